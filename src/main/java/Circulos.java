/*
 * Runs a touch target game as a MIDlet, with a numbered state in estado steering both the pointer
 * handler and the painter of one shared canvas. A tap goes to procesa, which moves estado on,
 * picks a menu row or flags a hit, and asks for a repaint. paint then draws what the current
 * estado calls for and often moves it on again in the same pass, so the order of its if blocks
 * matters. A round is timed from the tap that starts it to the paint that sees the last target
 * hit, and a better time for the level is written to a record store that lee_fichero reads at
 * start-up. Optional MIDI music is loaded once and started or stopped after each tap to match
 * playmusica.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/*
* Juego de dianas: pulsa sobre cada diana para eliminarla
*/
public class Circulos
        extends MIDlet    {
    private Display display;
    /**
     * Screen state: 50 main menu, 0 instructions to draw, 1 waiting for the starting tap, 2 first
     * target to place, 3 playing, 4 round finished, 60 records shown, 99 leaving; both procesa and
     * paint change it.
     */
    private int estado = 0;
    /**
     * Set by procesa when a tap lands on the target during play; paint consumes it by placing a
     * new target and counting the hit.
     */
    private boolean explotado;
    private Date ahora;
    private Date hfin;
    private Random rand ;
    /**
     * Top-left corner of the target's bounding square; radio is used as that square's side, the
     * full width of the disc.
     */
    private int globox;
    private int globoy;
    private int radio;
    /**
     * Hits in the current round; the round ends when this equals dianas.
     */
    private int explotados;
    /**
     * Taps counted by procesa; the starting tap clears it, so the figure shown covers only taps
     * during play.
     */
    private int intentos;
    /**
     * Targets per round, always nivel*10.
     */
    private int dianas;
    private int nivel;
    
    private boolean depura;
    private long inicio;
    /**
     * Round time in hundredths of a second; tiempo/100 is the seconds value shown and saved.
     */
    private float tiempo;
    private long hfinal;
    private Image fondo;
    private Player player;
    private boolean playmusica;
    /**
     * Row picked by the last tap on the main menu, 0 for none; paint acts on it and clears it.
     */
    private int opcmenu=0;
    /**
     * Index 0 is the title and 1 to 5 the buttons; entries 2 and 3 are rewritten when level or
     * sound change.
     */
    String[] Tmenu=new String[9];
    private static RecordStore myStore;
    /**
     * Best time per level as text, indexes 1 to 7; index 0 is not used.
     */
    String[] record=new String[8];
    String Trecord;
    /**
     * Last storage or media error message, shown only by the debug overlay.
     */
    String st_err;

    //=========================================================================
    private void inicializa()
    {
        explotados = 0;
        intentos = 0;
    }
    
    //==========================================================================
    public void startApp() {
        depura = false;
        // Begin on the main menu.
        estado = 50;
        explotado = false;
        nivel=1;
        // Level 1 gives 10 targets, the same nivel*10 rule used when the level is changed.
        dianas=10;
        radio = 25;
        inicializa();
        
        Tmenu[0]="DIANAS";
        Tmenu[1]="Jugar";
        Tmenu[2]="Nivel 1";
        Tmenu[3]="Sonido OFF";
        Tmenu[4]="Puntuaciones";
        Tmenu[5]="Salir";
        Tmenu[6]="";
        rand = new Random();
        inicio = 0;
        hfinal = 0;
        tiempo = 0;                  
        // Records are loaded before the canvas is shown, so the instructions screen can show the
        // level's best.
        lee_fichero();
        try
        {
            // The background is optional; when loading fails fondo stays null and pinta_diana
            // draws no image.
            fondo = Image.createImage("/fondo.jpg");
        } catch (Exception ex) {
            fondo=null;
        }
        display = Display.getDisplay(this);
        display.setCurrent(new PointerCanvas(this));
        // Sound starts off, so musica loads the player without starting it.
        playmusica=false;
        musica();
    }
    
    //=========================================================================
    public void pauseApp() {
    }
    
    //=========================================================================
    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
    
    //=========================================================================
    
    public void musica() {
        // startApp runs again on resume: the player made before is closed, not left playing.
        if (player!=null) player.close();
        player=null;
        try {
            try {
                // A failure here leaves player null and keeps the message in st_err.
                InputStream is=getClass().getResourceAsStream("/every.mid");
                player=Manager.createPlayer(is,"audio/midi");
            } catch (IOException ex) {
                st_err=ex.getMessage();
            } catch (MediaException ex) {
                st_err=ex.getMessage();
            }
            if (player==null) return; // no player: the game goes on without sound
            // The tune plays five times in a row once started.
            player.setLoopCount(5);
            if (playmusica) player.start();
        } catch (MediaException e) {
        } 
    }
    
    //====================================================================
    public void PlayMusic() {
        // Brings the player in line with playmusica, starting it when set and stopping it when
        // clear.
        if (player==null) return;
        if (playmusica) {
            try {
                player.start();
            } catch (MediaException ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                player.stop();
            } catch (MediaException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    //==================================================================0
    public void lee_fichero() {
        int nreg, j;
        myStore = null;
        try
        {
            // Opens the store, creating it if absent; only record 1 is used, and it holds every
            // level.
            myStore = RecordStore.openRecordStore("dianas", true);
            nreg = myStore.getNumRecords();
            // Defaults of 999.00 seconds, so any finish under that time counts as a record for an
            // unplayed level.
            Trecord="999.00;999.00;999.00;999.00;999.00;999.00;999.00;";
            int i;
            for(i=1;i<=7;i++) {
                record[i]="999.00";
            }
            // The stored text has the layout graba_fichero writes: seven fields, each ending in
            // ';'.
            if (nreg>0) Trecord=new String(myStore.getRecord(1));
            for(i=1;i<=7;i++) {
                // Each pass cuts the text before the first ';' into record[i] and keeps the rest;
                // from "12.34;999.00;" the first pass gives 12.34 and leaves "999.00;".
                j=Trecord.indexOf(";");
                record[i]=Trecord.substring(0,j);
                Trecord=Trecord.substring(j+1);
            }
            myStore.closeRecordStore();
            myStore=null;
        } catch (RecordStoreException ex)
        {
            st_err=ex.getMessage();
        }
        // Covers the path where an exception skipped the first close. After a normal close, or if
        // the store did not open, myStore is null and there is nothing to close.
        try
        {
            if (myStore!=null) myStore.closeRecordStore();
        } catch (RecordStoreException frse)
        {
            st_err=frse.getMessage();
        }        
    }
    
   //=========================================================================
    public void graba_fichero() {
        int nreg;
        myStore = null;
        try
        {
            myStore = RecordStore.openRecordStore("dianas", true);           
            nreg = myStore.getNumRecords();
            // In an empty store the record is added; otherwise record 1, the one lee_fichero
            // reads, is overwritten.
            if (nreg==0) {
                // The current round's seconds go under the current level; tiempo 1234 stores
                // "12.34".
                record[nivel]=""+tiempo/100;
                Trecord="";
                for(int i=1;i<=7;i++) {
                    Trecord=Trecord + record[i] +";";
                }
                byte[] bytes=Trecord.getBytes();
                myStore.addRecord(bytes, 0, bytes.length);
            } else {
                record[nivel]=""+tiempo/100;
                Trecord="";
                for(int i=1;i<=7;i++) {
                    Trecord=Trecord + record[i] +";";
                }
                byte[] bytes=Trecord.getBytes();
                myStore.setRecord(1, bytes, 0, bytes.length);
            }
            myStore.closeRecordStore();
            myStore=null;
        } catch (RecordStoreException ex)
        {
            st_err=ex.getMessage();
        }
        try
        {
            if (myStore!=null) myStore.closeRecordStore();
        } catch (RecordStoreException frse)
        {
            // Appends to any message already left by the write.
            st_err=st_err + "\n" + frse.getMessage();
        }
    }


    /**
     * Esta clase captura el puntero y pinta el menú y el juego.
     */
    //--------------------------------------------------------------------------
    static class PointerCanvas extends Canvas {

        /** Accion del ratón **/
        String action;
        /** posicion x-y **/
        int x, y;
        /** posición x-y anterior **/
        int xold, yold;
        /**
         * The game whose fields this canvas reads and changes directly.
         */
        private final Circulos circulos;

        //----------------------------------------------------------------------
        PointerCanvas(Circulos circulos) {
            this.circulos = circulos;
            action = "Pulsa en la pantalla."
                    + " " + getWidth() + "/" + getHeight();
        }

        /** Función para el proceso de pulsado del ratón **/
        public void procesa(int x, int y)
        {
            action = "Pulsado";
            this.x = x;
            this.y = y;
            xold = x;
            yold = y;
            // Every tap counts, menu taps included; the starting tap later resets it.
            circulos.intentos++;
            if(circulos.estado==50) {
                   // Row is y over one row height (12% of the screen), truncated, matching menu(),
                   // which draws row i at 0.12*h*i. With h=320 a row is 38.4 px, so y=100 gives 2,
                   // the level button, and y below 38 gives 0, the title, which does nothing.
                   circulos.opcmenu=(int)(y/(getHeight()*0.12));
            }

            if(circulos.estado==60) {
             // Any tap on the records screen returns to the menu; since the row check ran earlier,
             // this tap picks no row.
             circulos.estado=50;
            }
            //Mutear el sonido
            if(x>150 && y<20 && circulos.estado==3) {
             // A tap in the top strip right of x=150 during play toggles sound; a hit needs y
             // above globoy, which is at least radio, so this strip never overlaps the target.
             circulos.playmusica=!circulos.playmusica;
             if (circulos.playmusica) {
                 circulos.Tmenu[3]="Sonido ON";
             } else {
                circulos.Tmenu[3]="Sonido OFF";
            }
            }
            // Called on each tap, so the player follows playmusica whether or not it just changed.
            circulos.PlayMusic();

            if (circulos.estado == 1)
            {
                // Starting tap: clock and random seed come from now, and the tap count is cleared
                // so only taps during play count.
                circulos.ahora = new Date();
                circulos.inicio = circulos.ahora.getTime();
                circulos.rand.setSeed(circulos.ahora.getTime());
                circulos.estado = 2;
                circulos.intentos = 0;
            }
            if (circulos.estado == 4) {
               // Pauses one second before returning to the menu; explotados is cleared for the
               // next round.
               retardo(1000);
               circulos.estado=50;
               circulos.explotados=0;
            }

            //calcula si ha explotado un globo, solo durante el juego
            if (circulos.estado==3 && (Math.abs(circulos.globox - x + circulos.radio / 2) < circulos.radio / 2) &&
                    (Math.abs(circulos.globoy - y + circulos.radio / 2) < circulos.radio / 2))
            {
                // The hit test is a square around the target's centre, |x-(globox+radio/2)| <
                // radio/2 with integer halves. With radio 25 and globox 100 the centre is 112, so
                // x from 101 to 123 hits; y works the same way.
                circulos.explotado = true;
            }
        }

        //======================================================================
        /** Procesa la pulsación igual que pointerPressed **/
        public void pressPointer(int x, int y) {
            // Same path as pointerPressed, for calling directly.
            procesa(x, y);
            repaint();
        }

        //=====================================================================
        /** Este método sobreescribe el método para capturar el puntero **/
        public void pointerPressed(int x, int y) {
            // Touch callback; all game input goes through procesa.
            procesa(x, y);
            repaint();
        }

        //======================================================================
        public void releasePointer(int x, int y) {
            // Release and drag only record the position and repaint; they change no game state.
            action = "Libre";
            this.x = x;
            this.y = y;
            repaint();
        }

        //======================================================================
        /** Método sobreescrito para la liberación del puntero **/
        public void pointerReleased(int x, int y) {
            action = "Libre";
            this.x = x;
            this.y = y;
            repaint();
        }

        //======================================================================
        public void dragPointer(int x, int y) {
            action = "Arrastrando";
            this.x = x;
            this.y = y;
            repaint();
        }

        //======================================================================
        /** Método sobreescrito para la función pointerDragged **/
        public void pointerDragged(int x, int y)
        {
            action = "Arrastrando";
            this.x = x;
            this.y = y;
            repaint();
        }

        //construye un color RGB de 24 bits 0xRRGGBB
        //=====================================================================
        public int color_RGB(int r, int g, int b) {
      /* r es un entero 0-255 rojo
       * g es un entero 0-255 verde
       * b es un entero 0-255 azul
      */
         // Each component must be 0-255 or it spills into its neighbour; (255,255,0) gives
         // 0xFFFF00.
         return (r<<16) | (g<<8) | b ;
        }

       //======================================================================
        private void pinta_diana(Graphics g) {
             // When present, the background covers the whole screen and wipes the previous target.
             if (circulos.fondo!=null) g.drawImage(circulos.fondo,0,0,g.TOP|g.LEFT);

             g.setColor(color_RGB(255,0,0));
             g.fillArc(circulos.globox, circulos.globoy, circulos.radio, circulos.radio, 0, 360);

             // The rings share one centre: radio 25 gives radio/3 = 8, so the yellow disc sits 4
             // px in with width 17 and the inner red disc 8 px in with width 9, all centred 12.5
             // px in.
             g.setColor(color_RGB(255,255,0));
             g.fillArc(circulos.globox + circulos.radio / 3/2, circulos.globoy + circulos.radio / 3/2, circulos.radio - circulos.radio/3, circulos.radio - circulos.radio/3, 0, 360);

             g.setColor(color_RGB(255,0,0));
             g.fillArc(circulos.globox + circulos.radio / 3, circulos.globoy + circulos.radio / 3, circulos.radio - (circulos.radio / 3)*2, circulos.radio-(circulos.radio / 3)*2, 0, 360);

             g.setColor(color_RGB(0,0,0));
             // drawArc covers width+1 pixels, so radio-1 makes the outline the same radio pixels
             // as the filled disc.
             g.drawArc(circulos.globox, circulos.globoy, circulos.radio-1, circulos.radio-1, 0, 360);

        }

        //======================================================================
        private void Pinta_records(Graphics g,int n) {
            String[] Tscores=new String[9];
            Tscores[0]="TOP RECORDS";
            for(int i=1;i<=7;i++) {
                Tscores[i]="Nivel "+i+": "+circulos.record[i];
            }
            // Seven rows in the records palette, painted over the menu just drawn.
            menu(g,7, Tscores,2);
            // State 60 makes the next tap return to the menu.
            circulos.estado=60;
        }

        //======================================================================
        private void menu(Graphics g,int n, String[] Tmenu,int c) {

            int pancho=getWidth();
            int palto=getHeight();
            // c picks the palette: 1 for the main menu, 2 for records.
            if (c==1) g.setColor(128,128,255);
            if (c==2) g.setColor(128,255,255);
            g.fillRect(0,0,pancho,palto);
            if (c==1) g.setColor(0,0,255);
            if (c==2) g.setColor(0,128,255);
            g.drawString("by Estudio Ejemplo", getWidth()- g.getFont().stringWidth("by Estudio Ejemplo"), getHeight()-20, g.TOP|g.LEFT);
            g.drawString("Juego TACTIL", 0, getHeight()-20, g.TOP|g.LEFT);
            int tancho= g.getFont().stringWidth(Tmenu[0]);
            g.drawString(Tmenu[0], (pancho-tancho)/2, (int)(palto*0.05), g.TOP | g.LEFT);
            for(int i=1;i<=n;i++) {
                if (c==1) g.setColor(92,92,148);
                if (c==2) g.setColor(128,128,200);
                // Row i starts at 12% of the height times i and is 70% of the width, centred, with
                // 3 px cut from its height as a gap; procesa maps taps back using the same 12%.
                g.fillRoundRect((int)(pancho*0.15), (int)(palto*0.12*i), (int)(pancho*0.7), (int)(palto*0.12-3), 10, 10);
                g.setColor(0,0,0);
                g.drawRoundRect((int)(pancho*0.15), (int)(palto*0.12*i), (int)(pancho*0.7), (int)(palto*0.12-3), 10, 10);
                tancho= g.getFont().stringWidth(Tmenu[i]);
                g.setColor(255,255,255);
                g.drawString(Tmenu[i],(pancho-tancho)/2,((int)(palto*0.12*i))+5, g.TOP | g.LEFT);
            }
        }

        //======================================================================
        private void retardo(int m) {
          try {
      		// Blocks the calling thread, which handles no taps or repaints meanwhile.
      		Thread.sleep(m); // retardo en milisegundos
      	  } catch (Exception e) {}
        }

       //=============================================================================
        /** Método sobreescrito para el repintado del canvas;
         *  pinta la pantalla según el estado del juego */
        public void paint(Graphics g) {
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
            //MENU PRINCIPAL
            if (circulos.estado==50)
            {
              // The menu is drawn first, and the chosen row is acted on within this same pass.
              menu(g,5,circulos.Tmenu,1);
              // Falls through to the estado 0 block below in this paint, so the instructions
              // appear at once.
              if (circulos.opcmenu==1) circulos.estado=0;
              if (circulos.opcmenu==2) {
                  circulos.nivel++;
                  // Cycles levels 1 to 7: 7+1 wraps to 1, so dianas runs from 10 to 70.
                  if(circulos.nivel==8) circulos.nivel=1;
                  circulos.dianas=circulos.nivel*10;
                  circulos.Tmenu[2]="Nivel "+circulos.nivel;
                  // The menu was drawn with the old label, so another paint shows the new one.
                  repaint();
              }
              if (circulos.opcmenu==3) {
                  circulos.playmusica=!circulos.playmusica;
                  if (circulos.playmusica) {
                     circulos.Tmenu[3]="Sonido ON";
                  } else {
                        circulos.Tmenu[3]="Sonido OFF";
                  }
                  circulos.PlayMusic();
                  repaint();
              }
              if (circulos.opcmenu==4) Pinta_records(g,5);
              if (circulos.opcmenu==5) circulos.estado=99;
              // Cleared so the extra repaint only redraws the menu.
              circulos.opcmenu=0;
            }
            //SALIR
            if ((circulos.estado==99)) {
              retardo(800);
              // Exit follows a short pause on the menu screen.
              circulos.destroyApp(false);
            }
            //JUGAR
            if (circulos.explotado == true)
            {
                // Hit: blank the old disc, pick a new spot, draw there, and count the hit before
                // the completion check below reads the count.
                g.setColor(color_RGB(255,255,255));
                g.fillArc(circulos.globox, circulos.globoy, circulos.radio, circulos.radio, 0, 360);
                //colocamos otro globo en la pantalla
                circulos.globox = circulos.rand.nextInt(getWidth() - circulos.radio);
                circulos.globoy = circulos.rand.nextInt(getHeight() - circulos.radio - circulos.radio) + circulos.radio;
                pinta_diana(g);
                //Aumenta el contador de explotados
                circulos.explotado=false;
                circulos.explotados++;
            }
            if (circulos.estado == 3)
            {
                pinta_diana(g);
                g.setGrayScale(0);
                g.drawString("" + circulos.explotados + "/" + circulos.intentos + "", 0, 0, Graphics.TOP | Graphics.LEFT);
                if (circulos.playmusica) {
                    // Both labels start at the width of "MUSIC OFF", the longer text, so they line
                    // up at the same x.
                    g.drawString("MUSIC ON", getWidth()-g.getFont().stringWidth("MUSIC OFF"), 0, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawString("MUSIC OFF", getWidth()-g.getFont().stringWidth("MUSIC OFF"), 0, Graphics.TOP | Graphics.LEFT);                
                }
            }
            if (((circulos.explotados == circulos.dianas ) && (circulos.estado==3)))
            {
                g.setGrayScale(255);
                g.fillRect(0, 0, getWidth(), getHeight());
                g.setGrayScale(0);
                circulos.hfin = new Date();
                circulos.hfinal = circulos.hfin.getTime();
                // Integer division to hundredths: 12345 ms gives 1234, shown as 12.34 seconds.
                circulos.tiempo = (circulos.hfinal - circulos.inicio) / 10;
                g.drawString("COMPLETADO. ", 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawString("Tiempo:" + (circulos.tiempo/100), 0, g.getFont().getHeight()+2, Graphics.TOP | Graphics.LEFT);
                g.drawString("Intentos:" + circulos.intentos, 0,(g.getFont().getHeight()+2)*2, Graphics.TOP | Graphics.LEFT);
                g.drawString("Pulsa PANTALLA para ACABAR.", (getWidth()-g.getFont().stringWidth("Pulsa PANTALLA para ACABAR."))/2,(getHeight()/2)-g.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
                // State 4 waits for the tap that goes back to the menu.
                circulos.estado = 4;
                // Compares seconds with this level's stored best, which is 999.00 until a time has
                // been saved.
                if ((circulos.tiempo/100)<(Double.valueOf(circulos.record[circulos.nivel])))
                {
                    g.drawString("\u00a1NUEVO RECORD!", (getWidth()-g.getFont().stringWidth("\u00a1NUEVO RECORD!"))/2,(getHeight()/2)+(g.getFont().getHeight()*2), Graphics.TOP | Graphics.LEFT);
                    // Writes all seven times, including this level's new one.
                    circulos.graba_fichero();
                }
            }
            if (circulos.estado == 0)
            {
                g.setGrayScale(255);
                g.fillRect(0, 0, getWidth(), getHeight());
                g.setGrayScale(0);
                g.drawString("Elimina las "+circulos.dianas+" dianas", 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawString(" pinchando en ellas.", 0, 20, Graphics.TOP | Graphics.LEFT);
                g.drawString("Record nivel "+circulos.nivel+": " + circulos.record[circulos.nivel], (getWidth()-g.getFont().stringWidth("Record nivel "+circulos.nivel+": " + circulos.record[circulos.nivel]))/2, 45, Graphics.TOP | Graphics.LEFT);
                g.drawString("Pulsa PANTALLA para EMPEZAR.", (getWidth()-g.getFont().stringWidth("Pulsa PANTALLA para EMPEZAR."))/2,(getHeight()/2)-g.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
                // The next tap starts the clock through procesa's state 1 branch.
                circulos.estado = 1;
            }
            if (circulos.estado == 2)
            {
                //pinta todo el fondo de blanco
                g.setGrayScale(255);
                g.fillRect(0, 0, getWidth(), getHeight());
                //pinta un globo en un posicion determinada
                circulos.globox = circulos.rand.nextInt(getWidth() - circulos.radio);
                // Same placement ranges as after a hit.
                circulos.globoy = circulos.rand.nextInt(getHeight() - circulos.radio - circulos.radio) + circulos.radio;
                pinta_diana(g);
                circulos.estado = 3;
            }
            
            // Debug overlay, drawn only when depura is set.
            if (circulos.depura) {
                g.setGrayScale(255);
                g.fillRect(0, 0, 200, g.getFont().getHeight());
                g.setGrayScale(0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString("" + circulos.explotados + "/" + circulos.intentos + " " + x +":"+y+"/"+circulos.globox+":"+circulos.globoy+" Record: "+circulos.record, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawString("error:"+circulos.st_err, 0, 20, Graphics.TOP | Graphics.LEFT);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
            }
        }
    }
}
