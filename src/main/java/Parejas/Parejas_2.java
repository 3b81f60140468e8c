/*
 * A touch-screen memory game: a 4×5 board hides ten pairs of card images, and the player turns two
 * cards at a time until every pair is found, against the clock. startApp builds the menu text,
 * seeds the random generator, fills the board, loads the best times from a record store, cuts the
 * card images from one sheet and shows the canvas. The canvas's paint method runs a state machine
 * on estado (50 menu, 0 intro, 1 waiting to start, 2 first board draw, 3 playing, 4 finished, 60
 * records, 99 exit), and procesa_pulsado moves between states and turns cards on each tap. A
 * mismatch leaves both cards showing until a timer task turns them back. When the game is
 * finished, the time is checked against the stored best for the level and saved if it is lower.
 */
package Parejas;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Parejas_2 extends MIDlet {

    private Display display;
    /**
     * Screen state read by paint and procesa_pulsado: 50 menu, 0 intro, 1 waiting for the start
     * tap, 2 first board draw, 3 playing, 4 finished, 60 records list, 99 exit.
     */
    private int estado=0;
    private Date ahora,hfin;
    private Random rand;
    /**
     * intentos counts pairs of cards tried. nivel picks the slot in record, and the menu cycle
     * keeps it at 1.
     */
    private int intentos,nivel;
    private boolean depura;    
    private long inicio;
    /**
     * Elapsed play time in hundredths of a second (milliseconds divided by 10). Screens and
     * records show it divided by 100, as seconds.
     */
    private float tiempo;
    private long hfinal;
    private Player player;
    private boolean playmusica;
    /**
     * Menu row tapped, worked out in procesa_pulsado and acted on, then reset, in the next paint.
     */
    private int opcmenu=0;
    String[] Tmenu = new String[9];
  private static RecordStore myStore;
  /**
   * Best time per level as text, slots 1 to 7. Slot 0 is unused. "999.00" means no record yet.
   */
  String[] record=new String[8];
  String Trecord;
  String st_err;
   int parejas_encontradas;
   int parejas;
   String msg;

     int dimx=6;
     int dimy=5;

     /**
      * Only indices 1..dimy-1 and 1..dimx-1 are used, which gives 4 rows by 5 columns, or 20 cells
      * for 10 pairs. Row 0 and column 0 stay unused. tablero holds the card values. tablero_estado
      * holds each cell's state: 0 face down, 1 matched, 3 shown while waiting for a second card.
      */
     int[][] tablero=new int[dimy][dimx];
     int[][] tablero_estado=new int[dimy][dimx];

      private Image Fichas;
      /**
       * Slot 0 holds the card back. Slots 1 to 10 hold the faces, indexed by the values stored in
       * tablero.
       */
      private Image[] ficha=new Image[11];
      /**
       * 0 no card turned, 1 one card turned and waiting for a second, 2 a mismatched pair showing
       * until HideCardsTask turns it back.
       */
      private int moviendo;
      /**
       * fant/cant are the row and column of the first card turned. f/c are those of the latest
       * board tap.
       */
      int fant=0,cant=0 ,f,c;
 
    /* inicializa tablero */
public void inicializa() {

    // Resets the counters and clears the used cells, then deals the cards again. It runs from
    // startApp, the level option, the intro screen and every return to the menu.
    parejas=10;
    parejas_encontradas=0;
    intentos=0;
    moviendo=0;
    msg="";

    for (int j=1;j<dimy;j++) {
        for (int i=1;i<dimx;i++) {
            tablero[j][i]=0;
            tablero_estado[j][i]=0;
        }
    }
    // Each value 1 to 10 goes into two randomly chosen empty cells, retrying on occupied ones. Ten
    // pairs fill the 20 cells exactly, so parejas times two must not exceed 20 or the search never
    // ends.
    for (int i=1;i<=parejas;i++) {
    for (int j=0;j<2;) {
        int y=rand.nextInt(dimy-1)+1;
        int x=rand.nextInt(dimx-1)+1;
        if (tablero[y][x]==0) {
            tablero[y][x]=i;
            j=j+1;
        }
    }
}
}


 public void startApp() {                      
        depura=false;
        estado=50;
        nivel=1;
        Tmenu[0]="Juego de las Parejas";
        Tmenu[1]="Jugar";
        Tmenu[2]="Nivel 1";
        Tmenu[3]="Sonido OFF";
        Tmenu[4]="Puntuaciones";
        Tmenu[5]="Salir";
        Tmenu[6]="";
        rand = new Random();
        ahora=new Date();
        // The seed comes from the current time in milliseconds, so each launch deals a different
        // board.
        rand.setSeed(ahora.getTime());
        inicio=0; hfinal=0;tiempo=0;

        inicializa();

       // Best times must be loaded before any screen shows record[nivel].
       lee_fichero();

        try {
            Fichas=Image.createImage("/cuadricula11.jpg");
        }
        catch (Exception ex) {
            Fichas=null;
        }

        // Faces lie in a row on the sheet, 50 pixels apart, each cut as 49×59 from x=(i-1)*50+1.
        // For i=3 that is x=101.
        for (int i=1;i<=10;i++) {
            ficha[i]=Image.createImage(Fichas, ((i-1)*50)+1, 1, 49, 59, Sprite.TRANS_NONE);
        }

        // The card back is the eleventh tile, at x=501.
        ficha[0]=Image.createImage(Fichas, 501, 1, 49, 59, Sprite.TRANS_NONE);


        display = Display.getDisplay(this);
        display.setCurrent(new PointerCanvas(this));
        // Sound starts off, so musica only prepares the player. PlayMusic starts it when the
        // option is turned on.
        playmusica=false;
        musica();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean forced) {
        notifyDestroyed();
    }

    public void musica() {
        // startApp runs again on resume: the player made before is closed, not left playing.
        if (player!=null) player.close();
        player=null;
        try {
            try {
                InputStream is=this.getClass().getResourceAsStream("/every.mid");
                player=Manager.createPlayer(is,"audio/midi");
            } catch (IOException ex) {
                st_err=ex.getMessage();
            } catch (MediaException ex) {
                st_err=ex.getMessage();
            }
            if (player==null) return; // no player: the game goes on without sound
            // The MIDI tune plays five times and then stops.
            player.setLoopCount(5);
            if(playmusica) {
                player.start();
            }
        } catch (MediaException e) {
        }
    }

/**
 * Brings the player in line with playmusica, starting or stopping it. procesa_pulsado calls it on
 * every tap, so a start or stop is repeated even when the flag has not changed.
 */
public void PlayMusic() {
        if (player==null) return;
        if (playmusica) {
            try {
                player.start();
            } catch (MediaException ex) {
                ex.printStackTrace();
            }
        }
        else {
            try {
                player.stop();
            } catch (MediaException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reads the best times from the "parejas" store. Each slot gets "999.00" first, then the first
     * record, if there is one, replaces the text. The text is split at each ';': "12.34;999.00;…"
     * gives record[1]="12.34". The stored text must hold seven ';'-ended fields.
     */
    public void lee_fichero() {
    myStore = null;
    int j;
  try
  {
    myStore = RecordStore.openRecordStore("parejas", true);
    int nreg=myStore.getNumRecords();
    Trecord="999.00;999.00;999.00;999.00;999.00;999.00;999.00;";
    for (int i=1;i<=7;i++) {
        record[i]="999.00";
    }
    if (nreg >0) {
        Trecord=new String(myStore.getRecord(1));
    }

    for (int i=1;i<=7;i++) {
        j=Trecord.indexOf(";");
        record[i]=Trecord.substring(0, j);
        Trecord=Trecord.substring(j+1);
    }
    myStore.closeRecordStore();
    myStore=null;
   
  }
  catch (RecordStoreException ex)
  {
    st_err=ex.getMessage();
  }
    // This second close covers the case where an exception skipped the first one. On the normal
    // path, or if the store did not open, myStore is null and there is nothing to close.
    try
    {
      if (myStore!=null) myStore.closeRecordStore();
    }
    catch (RecordStoreException frse)
    {
        st_err=frse.getMessage();
    }

}

/**
 * Puts the current time in seconds into record[nivel], then writes all seven slots as one
 * ';'-joined string with a trailing ';'. The string is added as a new record when the store is
 * empty, or written over record 1 otherwise. Example: tiempo 1234 is stored as "12.34".
 */
public void graba_fichero() {
myStore = null;
  try
  {
    myStore = RecordStore.openRecordStore("parejas", true);
    int nreg=myStore.getNumRecords();

    if (nreg == 0) {
    record[nivel]=""+tiempo/100;
    Trecord="";
    for (int i=1;i<=7;i++) {
        Trecord=Trecord+record[i]+";";
    }
    byte[] bytes = Trecord.getBytes();
      myStore.addRecord(bytes, 0, bytes.length);
    }
    else {    // Si ya tenemos record grabado lo sobreescribimos.
      record[nivel]=""+tiempo/100;
      Trecord="";
      for (int i=1;i<=7;i++) {
        Trecord=Trecord+record[i]+";";
       }
    byte[] bytes = Trecord.getBytes();
    myStore.setRecord(1, bytes, 0, bytes.length);


    }
    myStore.closeRecordStore();
    myStore=null;

  }
  catch (RecordStoreException ex)
  {
    st_err=ex.getMessage();
  }
    try
    {
      if (myStore!=null) myStore.closeRecordStore();
    }
    catch (RecordStoreException frse)
    {
        st_err=st_err+"\n"+frse.getMessage();
    }

}


  /**
   * The canvas holds the MIDlet in juego and reads and changes its fields directly. Drawing and
   * input share that state.
   */
  static class PointerCanvas extends Canvas {
        String action;

        int x, y,xold,yold;

        private Timer timer;        // Timer
        private HideCardsTask task;    // Timer task

    private final Parejas_2 juego;



        PointerCanvas(Parejas_2 midlet) {
            super();
            juego = midlet;
            action = "Pulsa en la pantalla. "+getWidth()+"/"+getHeight();
        }

        public static class HideCardsTask extends TimerTask {

            private final PointerCanvas canvas;

            public HideCardsTask(PointerCanvas canvas) {
                this.canvas = canvas;
            }

            /**
             * This runs on the timer thread one second after a mismatch. f/c cannot change
             * meanwhile because procesa_pulsado ignores board taps while moviendo is 2.
             */
            public final void run() {
        canvas.repaint();
        canvas.juego.tablero_estado[canvas.juego.fant][canvas.juego.cant]=0;
        canvas.juego.tablero_estado[canvas.juego.f][canvas.juego.c]=0;
        canvas.juego.moviendo=0;
        canvas.repaint();
      }
    }


/**
 * Handles a tap. Several state checks run one after another on the same tap, so their order
 * matters. For example, state 1 becomes 2 here and the board is drawn in the following paint.
 */
public void procesa_pulsado(int x,int y) {
            action = "Pulsado";
            this.x = x;this.y = y;
            xold=x;yold=y;
            
            if (juego.estado==50) {
                // Menu rows are 12% of the screen height apart, the same step menu() draws them
                // with. At height 320, y=100 gives 100/38.4 = row 2, the level option.
                juego.opcmenu=(int) (y/(getHeight()*.12));
            }
            // On the records screen any tap returns to the menu.
            if (juego.estado==60) {
                juego.estado=50;
            }
            // A tap in the top-right corner during play turns the music on or off. It is the area
            // where paint shows MUSIC ON/OFF.
            if (x>150 && y<20 && juego.estado==3) {
                juego.playmusica=!juego.playmusica;
                if (juego.playmusica) {
                    juego.Tmenu[3]="Sonido ON";
                } else {
                    juego.Tmenu[3]="Sonido OFF";
                }
            }
            juego.PlayMusic();
            
            // A tap in the bottom-right corner, under "ABANDONAR", quits the game back to the menu
            // with a new board.
            if (x>150 && y>getHeight()-20 && juego.estado==3) {
                juego.estado=50;
                juego.inicializa();
                repaint();
            }
            
            // The start tap begins the clock. Time is measured from here, not from the intro
            // screen.
            if (juego.estado==1)   {
                juego.ahora=new Date();
                juego.inicio=juego.ahora.getTime();
                juego.rand.setSeed(juego.ahora.getTime());
                juego.estado=2;
                juego.intentos=0;
            }
            // After the finish screen, the tap waits one second on the event thread, then goes
            // back to the menu and deals a new board.
            if (juego.estado==4)   {
                retardo(1000);
                juego.estado=50;
                juego.inicializa();

            }            
            // Turns the tap into a board cell, the inverse of the drawing offsets. For x=120 and
            // y=100: f=72/60+1=2 and c=123/50+1=3.
            if (juego.estado==3 && juego.moviendo!=2)  {
                juego.f=(y-28) / 60+1;
                juego.c=(x+3) / 50+1;

                // ignore taps outside the board
                if (y>=28 && juego.f<juego.dimy && juego.c<juego.dimx && (juego.moviendo!=1 || juego.fant!=juego.f || juego.cant!=juego.c)) {
                    // Besides the bounds, the condition above also ignores a second tap on the
                    // card that is already turned.
                    if (juego.moviendo==1) {
                       // The first card was face down, so its partner still is. Equal values can
                       // only mean the true pair, and both cells become state 1 and stay face up.
                       if (juego.tablero[juego.fant][juego.cant]==juego.tablero[juego.f][juego.c]) {
                           juego.tablero_estado[juego.fant][juego.cant]=1;
                           juego.tablero_estado[juego.f][juego.c]=1;
                           juego.moviendo=0;
                           juego.intentos=juego.intentos+1;
                           juego.parejas_encontradas=juego.parejas_encontradas+1;
                       }
                       else {
                           // A mismatch counts only if the second card is face down. Tapping a
                           // matched card leaves the first card up and waiting.
                           if (juego.tablero_estado[juego.f][juego.c]==0) {
                            juego.tablero_estado[juego.fant][juego.cant]=3;
                            juego.tablero_estado[juego.f][juego.c]=3;
                            juego.intentos=juego.intentos+1;
                            juego.moviendo=2;
                            repaint();
                            // hide both cards again after a second, on the canvas's one timer
                            if (timer==null) timer = new Timer();
                            task = new HideCardsTask(this);
                            timer.schedule(task,1000);
                           }
                       }
                    }
                    else {
                        // A first card can only be one that is face down. Matched cards do not
                        // respond.
                        if (juego.tablero_estado[juego.f][juego.c]==0) {
                            juego.tablero_estado[juego.f][juego.c]=3;
                            juego.moviendo=1;
                            juego.fant=juego.f; juego.cant=juego.c;
                        }
                    }
                }
            }
        }

/**
 * Records where the finger was lifted. It changes no game state.
 */
public void procesa_libre(int x,int y) {
            action = "Libre";
            this.x = x;this.y = y;
}
        


        /**
         * pressPointer, releasePointer and dragPointer do the same work as the Canvas pointer
         * callbacks that follow them.
         */
        public void pressPointer(int x, int y) {
            procesa_pulsado(x,y);
            repaint();
        }
        
        public void pointerPressed(int x, int y) {
           procesa_pulsado(x,y);
            repaint();
        }        

        public void releasePointer(int x, int y) {
            procesa_libre(x,y);
            repaint();
        }

        
        public void pointerReleased(int x, int y) {
            procesa_libre(x,y);
            repaint();
        }

        public void dragPointer(int x, int y) {
            action = "Arrastrando";
            this.x = x;this.y = y;
            repaint();
        }

        
        public void pointerDragged(int x, int y) {
            action = "Arrastrando";
            this.x = x;this.y = y;
            repaint();
        }

/**
 * Packs the channels as 0xRRGGBB. (255,128,0) gives 0xFF8000.
 */
public int color_RGB(int r,int g,int b) {
    return (r<<16) | (g<<8)| b;
}


/**
 * Fills the background orange, then draws each cell. Only state 0 shows the back, so matched cells
 * (1) and turned cells (3) both show their face.
 */
private void pinta_tablero(Graphics g) {

    int pancho=getWidth();
    int palto=getHeight();
    
    g.setColor(color_RGB(255,128,0));
    g.fillRect(0,0, pancho, palto);
        
    for (int j = 1;j < juego.dimy;j++) {
        for (int i = 1;i < juego.dimx;i++) {
            if (juego.tablero_estado[j][i]==0) {
                // Cell (j,i) is drawn at x=(i-1)*50-3 and y=(j-1)*60+28. procesa_pulsado maps taps
                // back with the same offsets.
                g.drawImage(juego.ficha[0], ((i-1)*50)-3, ((j-1)*60)+28, Graphics.TOP|Graphics.LEFT);
            }
            else {
                    g.drawImage(juego.ficha[juego.tablero[j][i]], ((i-1)*50)-3, ((j-1)*60)+28, Graphics.TOP|Graphics.LEFT);
            }
        }
    }

                g.setColor(color_RGB(192,192,128));
                g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_UNDERLINED,Font.SIZE_SMALL));
                // The message is centred 40 pixels above the bottom edge.
                g.drawString(juego.msg, (getWidth() - g.getFont().stringWidth(juego.msg))/2,getHeight()-40,Graphics.TOP|Graphics.LEFT);
                g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_LARGE));

                Pdepura(g);                
}

/**
 * Debug overlay with tap positions, move count and the last store or media error. It draws only
 * when depura is set, and startApp clears it.
 */
private void Pdepura(Graphics g) {
    if (juego.depura) {
                g.setGrayScale(255);
                g.fillRect(0,0, getWidth(), g.getFont().getHeight()*3);
                g.setGrayScale(0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
                g.drawString("("+xold+":"+yold+")"+"-("+x+":"+y+")"+")/"+" Movimientos: "+juego.intentos, 0, 0, Graphics.TOP|Graphics.LEFT);
                g.drawString("",0,20,Graphics.TOP|Graphics.LEFT);
                g.drawString("error:"+juego.st_err,0,40,Graphics.TOP|Graphics.LEFT);
                g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_LARGE));
    }
}

/**
 * Lists the first n levels' best times in the second colour scheme. Setting state 60 makes the
 * next tap return to the menu.
 */
private void Pinta_records(Graphics g,int n) {
    String[] Tscores=new String[9];
    Tscores[0]="TOP RECORDS";
    for (int i=1;i<=n;i++) {
        Tscores[i]="Nivel "+i+": "+juego.record[i];
    }
    menu(g,n,Tscores,2);
    juego.estado=60;
}

/**
 * Draws a title and n rounded buttons. c picks the colour scheme: 1 menu, 2 records. Button i
 * starts at 12% of the height times i and is 3 pixels shorter than that step, which leaves a gap.
 */
private void menu(Graphics g,int n,String[] Tmenu,int c) {
    int pancho=getWidth();
    int palto=getHeight();
    
    if (c==1) g.setColor(128,128,255);
    if (c==2) g.setColor(128,255,255);
    
    g.fillRect(0,0, pancho, palto);
    if (c==1) g.setColor(0,0,255);
    if (c==2) g.setColor(0,128, 255);
    
    
    int tancho=g.getFont().stringWidth(Tmenu[0]);
    g.drawString(Tmenu[0], (pancho-tancho)/2,(int) (palto*.05), Graphics.TOP|Graphics.LEFT);
    
    for (int i=1;i<=n;i++) {
        if (c==1) g.setColor(92,92,148);
        if (c==2) g.setColor(128,128,200);
        
        g.fillRoundRect((int) (pancho*.15),(int)( palto*.12 * i),(int)( pancho*.7),(int)(palto*.12-3),10,10);
        
        g.setColor(0,0,0);
        g.drawRoundRect((int) (pancho*.15),(int)( palto*.12 * i),(int)( pancho*.7),(int)(palto*.12-3),10,10);
        tancho=g.getFont().stringWidth(Tmenu[i]);
        g.setColor(255,255,255);
        g.drawString(Tmenu[i], (pancho-tancho)/2, (int)(palto*.12*i)+5,Graphics.TOP|Graphics.LEFT);
    }    

    if (c==1) g.setColor(0,0,255);
    if (c==2) g.setColor(0,128, 255);

    g.drawString("by Acme Games",getWidth()-g.getFont().stringWidth("by Acme Games"),getHeight()-20,Graphics.TOP|Graphics.LEFT);
    g.drawString("Juego TACTIL",0,getHeight()-20,Graphics.TOP|Graphics.LEFT);

}


        /**
         * The game is over once the found pairs equal the ten dealt.
         */
        private boolean fin_partida() {
            boolean f=false;
            if (juego.parejas_encontradas==juego.parejas) f=true;
            return f;
        }

       /**
        * Sleeps the calling thread. Both callers run on the UI thread, so the screen freezes
        * during the wait.
        */
       private void retardo(int m) {
           try {
        Thread.sleep(m);
           } catch (Exception e) {}
       }

        /**
         * Draws the screen for the current state and also changes the state. The blocks run in
         * order, so one paint can pass through several states: choosing "Jugar" sets 0, and the
         * intro block further down draws in the same call.
         */
        public void paint(Graphics g) {
            g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_LARGE));
            if (juego.estado==50) {
                menu(g,5,juego.Tmenu,1);
                if (juego.opcmenu==1) juego.estado=0;
                if (juego.opcmenu==2) {
                    // The level goes up by one, and 2 wraps back to 1, so only level 1 is ever
                    // used.
                    juego.nivel=juego.nivel+1;
                    if (juego.nivel==2) juego.nivel=1;
                    juego.Tmenu[2]="Nivel "+juego.nivel;
                    juego.inicializa();
                    repaint();
                }
                if (juego.opcmenu==3) {
                    juego.playmusica=!juego.playmusica;
                    if (juego.playmusica) juego.Tmenu[3]="Sonido ON";
                    else juego.Tmenu[3]="Sonido OFF";
                    juego.PlayMusic();
                    repaint();
                    
                }
                if (juego.opcmenu==4) Pinta_records(g,1);
                if (juego.opcmenu==5) juego.estado=99;
                // Clearing the choice stops a later repaint from repeating the same action.
                juego.opcmenu=0;
            }

            if (juego.estado==99) {
                retardo(800);
                juego.destroyApp(false);
            }

            if (juego.estado==3)    {
                pinta_tablero(g);
                g.setGrayScale(0);
                juego.hfin=new Date();
                juego.hfinal=juego.hfin.getTime();
                // 12345 ms gives tiempo 1234, shown as (int)(12.34) = 12 seconds.
                juego.tiempo=(juego.hfinal-juego.inicio)/10;
                g.drawString(""+juego.intentos+"/"+(int)(juego.tiempo/100), 0, 0, Graphics.TOP|Graphics.LEFT);

                // Both labels are placed using the width of "MUSIC OFF", so they start at the same
                // x.
                if (juego.playmusica) g.drawString("MUSIC ON", getWidth()-g.getFont().stringWidth("MUSIC OFF"), 0, Graphics.TOP|Graphics.LEFT);
                else g.drawString("MUSIC OFF", getWidth()-g.getFont().stringWidth("MUSIC OFF"), 0, Graphics.TOP|Graphics.LEFT);

                g.drawString("ABANDONAR",getWidth()-g.getFont().stringWidth( "ABANDONAR"),getHeight()-20, Graphics.TOP|Graphics.LEFT);
            }

            if (fin_partida() && juego.estado==3) {
                
                g.setGrayScale(255);

                g.fillRect(0,0, getWidth(), getHeight());
                g.setGrayScale(0);
                juego.hfin=new Date();
                juego.hfinal=juego.hfin.getTime();
                juego.tiempo=(juego.hfinal-juego.inicio)/10;

                g.drawString("COMPLETADO. ", 0, 0, Graphics.TOP|Graphics.LEFT);
                g.drawString("Tiempo:"+juego.tiempo/100, 0, g.getFont().getHeight()+2, Graphics.TOP|Graphics.LEFT);
                g.drawString("Movimientos:"+juego.intentos, 0, (g.getFont().getHeight()+2)*2, Graphics.TOP|Graphics.LEFT);
                g.drawString("Pulsa PANTALLA para ACABAR.",(getWidth() - g.getFont().stringWidth("Pulsa PANTALLA para ACABAR."))/2, (getHeight()/2)-g.getFont().getHeight(),Graphics.TOP|Graphics.LEFT);


                // State 4 stops this block from running again, so the record is checked and saved
                // once per game.
                juego.estado=4;
                //comprobar record
                if (juego.tiempo/100 <Double.valueOf(juego.record[juego.nivel]).doubleValue())  {
                    g.drawString("¡NUEVO RECORD!", (getWidth() - g.getFont().stringWidth("¡NUEVO RECORD!"))/2,(getHeight()/2)+g.getFont().getHeight()*2,Graphics.TOP|Graphics.LEFT);
                    juego.graba_fichero();
                }

            }

            // The intro deals a fresh board and moves to state 1, so the next tap starts the
            // clock.
            if (juego.estado==0)    {
                g.setGrayScale(192);
                g.fillRect(0,0, getWidth(), getHeight());
                g.setGrayScale(0);
                int i=g.getFont().getHeight();
                g.drawString("Encuentra las parejas ", 0, 0,Graphics.TOP|Graphics.LEFT);
                g.drawString("en el menor tiempo posible.", 0, i,Graphics.TOP|Graphics.LEFT);
                g.drawString("Record nivel"+juego.nivel+":  "+juego.record[juego.nivel],(getWidth() - g.getFont().stringWidth("Record nivel"+juego.nivel+":  "+juego.record[juego.nivel]))/2,i*9,Graphics.TOP|Graphics.LEFT);
                g.drawString("Pulsa PANTALLA para EMPEZAR.",(getWidth() - g.getFont().stringWidth("Pulsa PANTALLA para EMPEZAR."))/2, i*12,Graphics.TOP|Graphics.LEFT);
                juego.inicializa();
                juego.estado=1;
            }

            // The first board draw after the start tap moves to state 3. From then on the board,
            // the counters and the corner buttons are drawn on every paint.
            if (juego.estado==2)    {
                g.setGrayScale(255);
                g.fillRect(0,0, getWidth(), getHeight());
                pinta_tablero(g);
                juego.estado=3;
            }

            // The overlay is drawn last so that it sits on top of whichever screen was drawn.
            Pdepura(g);
        }

    }
}
