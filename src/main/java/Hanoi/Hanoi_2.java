/*
 * Runs a touch-screen Towers of Hanoi game. The Hanoi_2 class holds all game state, loads the best
 * times from a record store, prepares a looping MIDI player and shows a PointerCanvas. The canvas
 * turns pointer presses and releases into changes on the shared fields of the app. Its paint
 * method both draws the current screen and advances the state held in estado: 50 menu, 60 records,
 * 0 rules, 1 waiting, 2 first board, 3 playing, 4 finished, 99 exit. A move is a press over one
 * peg followed by a release over another. When the right peg holds every disc in order, paint
 * shows the result and saves the time if it beats the stored one for that level.
 */
package Hanoi;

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

public class Hanoi_2 extends MIDlet{
    private Display display;
    private int estado=0;	// estado delApp (inicializando, durante el juego, finalizando)
    private Date ahora,hfin;
    private Random rand;
    private int intentos;	// nº de movimientos durante el juego
    private int discos; 	// el número de discos del juego
    private int nivel;  	// nivel 1,2,..5
    private boolean depura;
    private long inicio; 	// inicio del conteo del tiempo
    private float tiempo; 	// acumulador del tiempo
    private long hfinal; 	//  fin del conteo del tiempo
    private Image fondo;
    private Player player; 	// objeto musica
    private boolean playmusica; 		// cierto si hay musica
    /**
     * Menu row index set by a release in the menu state and acted on by the next paint, which then
     * resets it to 0.
     */
    private int opcmenu=0;		// opcion elegida en el menu
    String[] Tmenu=new String[9];
    private static RecordStore myStore;
    /**
     * Indices 1 to 7 hold best times in seconds as text, with 999.00 meaning no record yet; index
     * 0 is not used.
     */
    String[] record=new String[8]; 	// record de cada nivel
    String Trecord;
    String st_err;
    /**
     * Index 0 holds a text for the debug overlay. Indices 1 to 3 are the pegs, each a string of
     * single-digit disc sizes from bottom to top, so the top disc is the last character; a full
     * left peg with three discs is "321".
     */
    String[] postes=new String[4];
    /**
     * Width in pixels of each peg's third of the screen.
     */
    int tercio;

    int torigen;	// indice del poste origen
    int tdestino;	// indice del poste destino.

    String msg;	// mensaje de error

    /**
     * Resets the board for the current disc count and clears the move count. The loop prepends
     * each number, so for discos=3 the left peg becomes "321" with disc 1 on top, and the other
     * pegs are emptied.
     */
    public void inicializa() {
	postes[1]="";
	for (int i=1;i<=discos;i++){
	    postes[1]=i+postes[1];
	}
	postes[2]="";
	postes[3]="";
	intentos=0;
	// las 2 posiciones que hay que mover la torre
	torigen=1;
	tdestino=1;
    }

    /**
     * Sets the menu labels and level 1 with three discs, builds the board, loads the records and
     * the background, then shows the canvas. The music flag is cleared before musica(), so the
     * player is made but not started. If the image fails to load, fondo is null and the board
     * shows only the orange fill.
     */
    public void startApp() {
	depura=false;
	estado=50;				// menu principal
	intentos=0;
	nivel=1;
	discos=3; //discos=nivel+2
	postes[0]="";
	Tmenu[0]="Torres de HANOI";
	Tmenu[1]="Jugar";
	Tmenu[2]="Nivel 1";
	Tmenu[3]="Sonido OFF";
	Tmenu[4]="Puntuaciones";
	Tmenu[5]="Salir";
	Tmenu[6]="";
	rand = new Random();
	inicio=0;
	hfinal=0;
	tiempo=0;
	inicializa();			// inicializamos los postes
	lee_fichero();
	  try {
	       fondo=Image.createImage("/fondo.jpg");
	     } catch(Exception e) {
	       fondo=null;
	     }
	// obtener display y establecer canvas actual
	display = Display.getDisplay(this);
	display.setCurrent(new PointerCanvas(this));
	playmusica=false;
	musica();

    }

    public void pauseApp() {}
    public void destroyApp(boolean forced) {notifyDestroyed();}

    public void musica() {
	// startApp runs again on resume: the player made before is closed, not left playing.
	if (player!=null) player.close();
	player=null;
        try {
	    try {
	        InputStream is=this.getClass().getResourceAsStream( "/every.mid" );
	        player=Manager.createPlayer(is,"audio/midi");
	    } catch(IOException err) {
		st_err=err.getMessage();
	    } catch (MediaException err) {
		st_err=err.getMessage();
	    }
	    if (player==null) return;	// no player: the game goes on without sound
	    // A loop count of 5 plays the tune five times in all.
	    player.setLoopCount(5);
	    if (playmusica) {
		player.start();
	    }
        } catch (MediaException ex) {
	}
    }

    /**
     * Brings the player in line with playmusica. It is called on every press, so start or stop is
     * requested again even when the flag did not change.
     */
    public void PlayMusic() {	// pulsado musica/effect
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

    /**
     * Reads the level records from record 1 of the store "hanoi", creating the store if it is
     * absent. When the store is empty, all seven levels default to 999.00. The stored text is
     * seven fields, each ended by a semicolon, split in order into record[1..7].
     */
    public void lee_fichero() {
	myStore=null;
	try {
	    myStore= RecordStore.openRecordStore("hanoi",true);
	    int nreg=myStore.getNumRecords();
	    Trecord="999.00;999.00;999.00;999.00;999.00;999.00;999.00;";
	    int i, j;
	    for (i=1;i<=7;i++){
		record[i]="999.00";
	    }
	    if (nreg>0){
	        Trecord=new String(myStore.getRecord(1));
	    }

	    // por cada nivel hay un record
	    for (i=1;i<=7;i++){
		j=Trecord.indexOf(";");
		record[i]=Trecord.substring(0, j);
		Trecord=Trecord.substring(j+1);
	    }
	    myStore.closeRecordStore();
	    // Clearing the reference after a successful close keeps the second close below from
	    // running, so that close only acts when an exception left the store open.
	    myStore=null;
	} catch (RecordStoreException ex) {
	    st_err=ex.getMessage();
	}
	try {
	    if (myStore!=null) myStore.closeRecordStore();
	} catch (RecordStoreException frse) {
	    st_err=frse.getMessage();
	}
    }

    /**
     * Stores the finished time for the current level in record[nivel], then writes the whole table
     * back as one text of semicolon-ended fields. It is added as the first record when the store
     * is empty and otherwise overwrites record 1, which lee_fichero reads. tiempo is in
     * hundredths, so 1234 is saved as "12.34".
     */
    public void graba_fichero() {
	myStore=null;
	try {
	    myStore= RecordStore.openRecordStore( "hanoi",true);
	    int nreg=myStore.getNumRecords();
	    if (nreg==0){
	    	// no hay registros creamos uno nuevo
		record[nivel]=""+tiempo/100.0F;
		Trecord="";
		for (int i=1;i<=7;i++){
		    Trecord=Trecord+record[i]+";";
		}
		byte [] bytes = Trecord.getBytes();
	        myStore.addRecord(bytes,0,bytes.length );
	    } else {
	    	// ya hay registros creados lo graba
	    	record[nivel]=""+tiempo/100.0F;
		Trecord="";
		for (int i=1;i<=7;i++){
		    Trecord=Trecord+record[i]+";";
		}
		byte [] bytes = Trecord.getBytes();
	        myStore.setRecord(1,bytes,0,bytes.length );
	    }
	    myStore.closeRecordStore();
	    myStore=null;
	} catch (RecordStoreException ex) {
	    st_err=ex.getMessage();
	}
	try {
            if (myStore!=null) myStore.closeRecordStore();
	} catch (RecordStoreException frse) {
	    st_err=st_err+"\n"+frse.getMessage();
	}
    }

////////////////////////////////////////////////////////////
////	MAIN APP

static class PointerCanvas extends Canvas {

    String action;
    int x, y;
    int xold, yold;
    private final Hanoi_2 app;

    PointerCanvas(Hanoi_2 midlet) {

        app = midlet;
	action = "Pulsa en la pantalla. "+ getWidth()+"/"+getHeight();

    }

    /**
     * Handles a touch down and keeps the point in xold/yold as the origin peg of the move. The
     * top-right strip (x over 150, y under 20) toggles music. The bottom-right strip goes back to
     * the menu and resets the board, which matches the ABANDONAR label. Both checks run in every
     * state.
     */
    public void procesa_pulsado(int x, int y) {
	action = "Pulsado";
	this.x = x;
	this.y = y;
	xold=x;
	yold=y;
	// musica ON SRC
	if (x>150 && y<20){
	    app.playmusica=!app.playmusica;
	    if (app.playmusica)
	    	app.Tmenu[3]="Sonido ON";
	    else
	        app.Tmenu[3]="Sonido OFF";
	}
	app.PlayMusic();

	// pulsado salir el juego
	if (x>150 && y>getHeight()-20){
	    app.estado=50;
	    app.inicializa();
	    repaint();
	}
    }

    /**
     * Handles a touch up. The state checks run in order, and each can feed the next. In state 1
     * the start tap records the start time, moves to state 2 and zeroes the move count that the
     * increment above had just raised. The move step at the end runs in every state.
     */
    public void procesa_libre(int x, int y)  {
	action = "Libre";
	this.x = x;	// posicion donde se suelta la pulsacion
	this.y = y;
	app.intentos++;

	// estamos en menu principal 50
	if (app.estado==50){
	    // Row i of the menu starts at 0.12*i of the height, as menu() draws it. With a height of
	    // 320 a row is 38.4 pixels tall, so y=100 gives 2, the level option.
	    app.opcmenu=(int)(y/(getHeight()*0.12));
	}

	// pantalla de records 60
	if (app.estado==60){
	    // On the record screen, any release returns to the menu.
	    app.estado=50;
	}

	if (app.estado==1) {
	    app.ahora=new Date();
	    app.inicio=app.ahora.getTime();
	    app.rand.setSeed(app.ahora.getTime());
	    app.estado=2;		// estamos jugando
	    app.intentos=0;
        }
	if (app.estado==4){
	    // The finished screen stays for one second before the menu. The sleep blocks the thread
	    // that delivers the event.
	    retardo(1000); //1seg
	    app.estado=50;
	}

        // Peg index from a screen third: the press x chooses the origin and the release x the
        // destination. For example, with width 240, tercio is 80, so x=170 gives peg 3. The few
        // pixels past 3*tercio, when the width is not a multiple of three, belong to peg 3.
        app.torigen=Math.min(xold/app.tercio+1,3);
	app.tdestino=Math.min(x/app.tercio+1,3);
	// 99 stands for an empty peg. It is larger than any disc digit, so an empty origin never gives
	// a disc and an empty destination accepts any disc.
	double forigen=99;
	double fdestino=99;
	app.postes[0]="";
	if (app.postes[app.torigen].length()>0){
	    String st=app.postes[app.torigen].substring(app.postes[app.torigen].length()-1,app.postes[app.torigen].length());
	    forigen=Double.valueOf(st).doubleValue();
	}
	if (app.postes[app.tdestino].length()>0){
	    String st=app.postes[app.tdestino].substring(app.postes[app.tdestino].length()-1,app.postes[app.tdestino].length());
	    fdestino=Double.valueOf(st).doubleValue();
	}

	app.postes[0]=app.torigen+"-"+app.tdestino;
	app.msg="";
	// comprobar si se quiere mover la torre
	if (app.torigen!=app.tdestino && forigen<fdestino) {
	    app.postes[0]=forigen+"-"+(int)fdestino;
	    app.postes[app.tdestino]=app.postes[app.tdestino]+(int)forigen;
	    if (app.postes[app.torigen].length()==1)
	        app.postes[app.torigen]="";
	    else
	        app.postes[app.torigen]=app.postes[app.torigen].substring(0,app.postes[app.torigen].length()-1);
	} else
	    if (app.estado==3) app.msg="No se permite ese movimiento";
    }

    public void pressPointer(int x, int y) {
	procesa_pulsado(x,y);
	repaint();
    }

    /**
     * Platform callback for a touch down; the repaint shows any state change made by the handler.
     */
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
	this.x = x;
	this.y = y;
	repaint();
    }

    public void pointerDragged(int x, int y) {
	action = "Arrastrando";
	this.x = x;
	this.y = y;
	repaint();
    }
    /**
     * Packs the channels as 0xRRGGBB, so (255,128,0) gives 0xFF8000.
     */
    public int color_RGB(int r, int g, int b ){
	return (r<<16) | (g<<8) | b;
    }

    /**
     * Draws the background, the poles and their bases, the discs and the error message. bloquex is
     * the unit of disc width: a third of the width split into one more part than there are discs.
     * With width 240 at level 1 it is 80/4=20, so disc 3 is 60 pixels wide. bloquey, a fifteenth
     * of the height, is one disc row.
     */
    private void pinta_tablero(Graphics g){
	int pancho=getWidth();
	int palto=getHeight();
	int bloquex=(pancho/3)/(app.nivel+2+1);
	int bloquey=palto/15;
	int ancho;
	int dx, dy;

	// pintar fondo
	g.setColor(color_RGB(255, 128, 0));	// naranja
	g.fillRect(0,0,pancho,palto);
	if (app.fondo==null) {
	} else {
	    if (!app.depura)
	    g.drawImage(app.fondo,0,0,g.TOP|g.LEFT);
	}

	// pintar los 3 pilares
	g.setColor(color_RGB(100, 50, 0));	// marron
	for (int i=1;i<=3;i++){
	    dx=app.tercio*(i-1);  // desplazamiento de los postes
	    ancho=pancho/3/14;
	    g.fillRoundRect(dx+(app.tercio-ancho)/2,palto-bloquey*11,ancho,bloquey*8+4,8,8);
	    g.fillRoundRect(dx+ancho/2,palto-bloquey*3,app.tercio-ancho,ancho,8,8);
	}

	// pintar los discos
	for (int j=1;j<=3;j++){
	    dx=app.tercio*(j-1);
	    dy=palto-bloquey*3;
	    // Character i of a peg string is drawn i rows above the base line at palto-3*bloquey, so
	    // the last character ends up on top.
	    for (int i=1;i<=app.postes[j].length();i++){
	       g.setColor(color_RGB(255, 90, 90));	// rojo
	       double tam=Double.valueOf(app.postes[j].substring(i-1,i)).doubleValue();

	       ancho=(int)(bloquex*tam);
	       g.fillRoundRect(dx+(app.tercio-ancho)/2,dy-bloquey*i,ancho,bloquey-3,10,10);
	       g.setColor(0,0,0);
	       g.drawRoundRect(dx+(app.tercio-ancho)/2,dy-bloquey*i,ancho-1,bloquey-3-1,10,10);
	    }
	}

	// texto informacion
	g.setColor(color_RGB(192, 192, 128));	// amarillo pastel
	g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_UNDERLINED, Font.SIZE_SMALL));
	g.drawString(app.msg,(getWidth() - g.getFont().stringWidth(app.msg)) / 2, getHeight()-40,g.TOP|g.LEFT);

	g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
	Pdepura(g);
    }

    /**
     * Only when depura is set, draws a white panel with the press and release points, the chosen
     * pegs, the move count, the peg strings and the last stored error.
     */
    private void Pdepura(Graphics g){
	if (app.depura) {
	    g.setGrayScale(255);	// fondo blanco
	    g.fillRect(0,0,getWidth(),g.getFont().getHeight()*3);
	    g.setGrayScale(0);	// texto de color negro
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
	    g.drawString("("+xold+":"+yold+")-("+x+":"+y+")"+
	    app.torigen+":"+
	    app.tdestino+")/"+
	    " Movimientos: "+app.intentos,0,0,g.TOP|g.LEFT);
	    g.drawString("Postes:"+app.postes[1]+"."+app.postes[2]+"."+
	    app.postes[3],0,20,g.TOP|g.LEFT);
	    g.drawString("error:"+app.st_err,0,40,g.TOP|g.LEFT);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
	}
    }

    /**
     * Lists the level records with the second colour set and switches to state 60. Five rows are
     * always drawn, so entries 1 to 5 must be filled, and callers pass 5.
     */
    private void Pinta_records(Graphics g,int n){
	String[] Tscores=new String[9];

	Tscores[0]="TOP RECORDS";
	for (int i=1; i<=n; i++)
	    Tscores[i]="Nivel "+i+": "+app.record[i];
	menu(g,5,Tscores,2);
	app.estado=60;
    }

    /**
     * Fills the screen, draws the title from Tmenu[0] and n buttons from Tmenu[1..n]. c picks the
     * colours: 1 for the main menu, 2 for the records. Each button is 3 pixels shorter than its
     * 12% row, so procesa_libre can map a y back to an option.
     */
    private void menu(Graphics g,int n,String[] Tmenu,int c){
	int tancho;
	int pancho=getWidth();
	int palto=getHeight();

	if (c==1) g.setColor(128,128,255);	// azul claro
	if (c==2) g.setColor(128,255,255);
	g.fillRect(0,0,pancho,palto);
	if (c==1) g.setColor(0,0,255);	// azul oscuro
	if (c==2) g.setColor(0,128,255);
	g.drawString("by Acme Games",getWidth()-g.getFont().stringWidth("by Acme Games"),getHeight()-20,g.TOP|g.LEFT);
	g.drawString("Juego TACTIL",0,getHeight()-20,g.TOP|g.LEFT);

	tancho=g.getFont().stringWidth(Tmenu[0]);
	g.drawString(Tmenu[0],(pancho - tancho) / 2,(int)(palto*0.05),g.TOP|g.LEFT);
	for (int i=1; i<=n; i++) {
	    if (c==1) g.setColor(92,92,148);	// gris azul
	    if (c==2) g.setColor(128,128,200);	// gris azul/verde
	    g.fillRoundRect((int)(pancho*0.15),(int)(palto*0.12*i),(int)(pancho*0.7),(int)(palto*0.12-3),10,10);
	    g.setColor(0,0,0);	
	    g.drawRoundRect((int)(pancho*0.15),(int)(palto*0.12*i),(int)(pancho*0.7),(int)(palto*0.12-3),10,10);
	    tancho=g.getFont().stringWidth(Tmenu[i]);
	    g.setColor(255,255,255);	// blanco
	    g.drawString(Tmenu[i],(pancho - tancho) / 2,(int)(palto*0.12*i)+5,g.TOP|g.LEFT);
	}
    }

    /**
     * The game is won when the right peg holds every disc, largest first; for level 1 the target
     * text is "321".
     */
    private boolean fin_partida() {
	String st="";
	boolean f=false;
	for (int i=1; i<=app.nivel+2; i++)
	    st=i+st;
	if (app.postes[3].equals(st))
	    f=true;
	return f;
    }

    // 1seg=1000
    private void retardo(int m){
        try {
	    Thread.sleep(m);
        } catch (Exception e) { }
    }

    /**
     * Draws the current state and also changes it. The blocks run in order within one pass, so a
     * change made early is drawn by a later block. For example, choosing Jugar sets state 0 in the
     * menu block, and the rules block then draws in the same pass.
     */
    public void paint( Graphics g ) {
	int i;
	// tercio is first set here, and procesa_libre divides by it, so a paint must come before any
	// release is handled.
	app.tercio=Math.abs(getWidth()/3);
	g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));

	// pintamos menu inicial 50
	if (app.estado==50){
	    menu(g,5,app.Tmenu,1);
	    if (app.opcmenu==1) app.estado=0;
	    if (app.opcmenu==2) {
	        // The level cycles from 1 to 5 with level plus two discs, so 3 to 7 discs.
	        app.nivel++;
	        if (app.nivel==6) app.nivel=1;
	        app.discos=app.nivel+2;
	        app.Tmenu[2]="Nivel "+app.nivel;
	        app.inicializa();
	        repaint();
	    }
	    if (app.opcmenu==3){
		app.playmusica=!app.playmusica;
		if (app.playmusica)
		    app.Tmenu[3]="Sonido ON";
		else
		    app.Tmenu[3]="Sonido OFF";
		app.PlayMusic();
		repaint();
	    }
	    if (app.opcmenu==4){
		 Pinta_records(g,5);
	    }
	    if (app.opcmenu==5)
		app.estado=99;
	    app.opcmenu=0;
	}
	if (app.estado==99){
	    retardo(800);
	    app.destroyApp(false);
	}


	if (app.estado==3) {
	    pinta_tablero(g);

	   // pintar tiempo
	   g.setGrayScale(0);	// texto de color negro
	   app.hfin=new Date();
	   app.hfinal=app.hfin.getTime();
	   // Elapsed time is kept in hundredths of a second. 12345 ms gives 1234, shown as 12 whole
	   // seconds after the move count.
	   app.tiempo=(app.hfinal-app.inicio)/10;
	   g.drawString(""+app.intentos+"/"+(int)(app.tiempo/100.0F),0,0,g.TOP|g.LEFT);
	   if (app.playmusica)
		g.drawString("MUSIC ON",getWidth()-g.getFont().stringWidth("MUSIC OFF"),0,g.TOP|g.LEFT);
	   else
		g.drawString("MUSIC OFF",getWidth()-g.getFont().stringWidth("MUSIC OFF"),0,g.TOP|g.LEFT);
	   g.drawString("ABANDONAR",getWidth()-g.getFont().stringWidth("ABANDONAR"),getHeight()-20,g.TOP|g.LEFT);

	}

	// final de partida
	if ( fin_partida() && app.estado==3 ) {

	    g.setGrayScale(255);	// fondo blanco
	    g.fillRect(0,0,getWidth(),getHeight());
	    g.setGrayScale(0);

	    app.hfin=new Date();
	    app.hfinal=app.hfin.getTime();
	    app.tiempo=(app.hfinal-app.inicio)/10;

	    g.drawString("COMPLETADO. ",0,0,g.TOP|g.LEFT);
	    g.drawString("Tiempo:"+app.tiempo/100.0F,0,g.getFont().getHeight()+2,g.TOP|g.LEFT);
	    g.drawString("Movimientos:"+app.intentos,0,(g.getFont().getHeight()+2)*2,g.TOP|g.LEFT);
	    g.drawString("Pulsa PANTALLA para ACABAR.",(getWidth() - g.getFont().stringWidth("Pulsa PANTALLA para ACABAR.")) / 2,(getHeight()/2)-g.getFont().getHeight(),g.TOP|g.LEFT);
	    app.estado=4;

	    // A time beats the record when it is smaller. The default 999.00 is beaten by any game
	    // under 999 seconds.
	    if (app.tiempo/100.0F<Double.valueOf(app.record[app.nivel]).doubleValue()){
	    	g.drawString("¡NUEVO RECORD!",(getWidth() - g.getFont().stringWidth("¡NUEVO RECORD!")) / 2,(getHeight()/2)+g.getFont().getHeight()*2,g.TOP|g.LEFT);
		app.graba_fichero();
	    }
         }

	// pantalla INTRODUCTORIA.

	if (app.estado==0) {
	 g.setGrayScale(192);	// fondo gris
	 g.fillRect(0,0,getWidth(),getHeight());
	 g.setGrayScale(0);	// texto de color negro
	 i=g.getFont().getHeight();

	 g.drawString("Mueve la torre al palo de ",0,0,g.TOP|g.LEFT);
	 g.drawString("la derecha.",0,i,g.TOP|g.LEFT);
	 g.drawString("Reglas:",0,i*2,g.TOP|g.LEFT);
	 g.drawString(" -Mover 1 ficha a la vez.",0,i*3,g.TOP|g.LEFT);
	 g.drawString(" -Siempre mover la superior.",0,i*4,g.TOP|g.LEFT);
	 g.drawString(" -No se puede poner una ficha ",0,i*5,g.TOP|g.LEFT);
	 g.drawString("   encima de una más pequeña.",0,i*6,g.TOP|g.LEFT);

	 g.drawString("Record nivel"+app.nivel+":  "+app.record[app.nivel],(getWidth() - g.getFont().stringWidth("Record nivel"+app.nivel+":  "+app.record[app.nivel])) / 2,i*9,g.TOP|g.LEFT);
	 g.drawString("Pulsa PANTALLA para EMPEZAR.",(getWidth() - g.getFont().stringWidth("Pulsa PANTALLA para EMPEZAR.")) / 2,i*12,g.TOP|g.LEFT);
	 // Resetting the board here means each game starts fresh. State 1 then waits for the tap that
	 // starts the timer.
	 app.inicializa();
	 app.estado=1;
        }


        // Draws the first board once after the start tap. After that, state 3 redraws the board
        // and the timer on each paint.
        if (app.estado==2){
    	    g.setGrayScale(255);	// fondo blanco
    	    g.fillRect(0,0,getWidth(),getHeight());
	    pinta_tablero(g);
	    app.estado=3;
        }
	Pdepura(g);

    }
 }
}
