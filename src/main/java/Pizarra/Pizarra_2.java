/*
 * A touch drawing board. The MIDlet shows a PointerCanvas whose pointer callbacks record the
 * latest point and an action label, then ask for a repaint. Each paint draws a line from the
 * previous point to the current one and then moves the previous point forward, so a run of drags
 * forms one stroke. Touching the right end of the bottom text strip wipes the board, and touching
 * its left end quits.
 */
package Pizarra;

import java.util.Date;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class Pizarra_2 extends MIDlet {

    private Display display;



    public void startApp() {
   
        display = Display.getDisplay(this); 

        display.setCurrent(new PointerCanvas(this));
    }

    public void pauseApp() {}
    

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    static class PointerCanvas extends Canvas
    {
        String action;
        int x;
        int y;
        int xold;
        int yold;
        /**
         * Kept so that paint can end the application when the bottom-left area is touched.
         */
        private final Pizarra_2 midlet;

        PointerCanvas(Pizarra_2 midlet)
        {
            this.midlet = midlet;
            // The text starts with the phrase that paint checks to know that no pointer event has
            // happened yet; the width/height suffix shows the canvas size.
            action = "Pulsa en la pantalla. " + this.getWidth() + "/" + this.getHeight();
        }
       
           
        
        
        // Same handling as pointerPressed
        public void pressPointer(int x, int y)
        {
            action = "Pulsado";
            this.x = x;
            this.y = y;
              xold = x;
            yold = y;
            repaint();
        }

        // Canvas pointer callback
        public void pointerPressed(int x, int y)
        {
            action = "Pulsado";
            this.x = x;
            this.y = y;
             // Setting the previous point to the press point makes the first segment zero length,
             // so a new stroke does not join the end of the last one.
             xold = x;
            yold = y;
            repaint();
        }

        // Same handling as pointerReleased
        public void releasePointer(int x, int y)
        {
            action = "Libre";
            this.x = x;
            this.y = y;
           
            repaint();
        }

        // Canvas pointer callback
        public void pointerReleased(int x, int y)
        {
            // The previous point is left as it is, so paint draws the last segment up to the
            // release point.
            action = "Libre";
            this.x = x;
            this.y = y;
              
            repaint();
        }

        // Same handling as pointerDragged
        public void dragPointer(int x, int y)
        {
            action = "Arrastrando";
            this.x = x;
            this.y = y;
            
             
            repaint();
        }

        // Canvas pointer callback
        public void pointerDragged(int x, int y)
        {
            // Only the current point moves; paint joins it to the point kept from the previous
            // paint.
            action = "Arrastrando";
            this.x = x;
            this.y = y;
            
              
            repaint();
        }

        public void paint(Graphics g)
        {
              //Random
 			Random rand = new Random();
 			Date ahora = new Date();
     		rand.setSeed(ahora.getTime());
     		// n is in 0..99 and picks one of five fonts in bands of 20; for example, n = 45 picks
     		// medium bold.
     		int n = rand.nextInt(100);
     		
     		//Tipografias
			if (n>=80) g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));     // Normal
			if ((n>=60) && (n<80)) g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));     // Normal
			if ((n>=40) && (n<60)) g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));  // Negrita
			if ((n>=20) && (n<40)) g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_MEDIUM)); // Cursiva 
			if (n<20) g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_UNDERLINED, Font.SIZE_MEDIUM)); // Subrayada 
         	g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM)); // Normal 
			// The font set last here is the one used for all text and for the strip heights below.
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE)); // Grande
 
 			//Colores
        	g.setGrayScale(255);
            // Before any touch the whole screen is whitened; after that, only a top strip one font
            // line high is cleared for the status text, and earlier strokes stay drawn.
            if (action.startsWith("Pulsa en la pantalla"))
            g.fillRect(0, 0, this.getWidth(),  this.getHeight());
            else g.fillRect(0, 0, this.getWidth(),  g.getFont().getHeight());
	        
    		g.setGrayScale(0);
            g.drawString("BORRA", this.getWidth() - g.getFont().stringWidth("BORRA"),  this.getHeight() - g.getFont().getHeight(), Graphics.LEFT | Graphics.TOP);
            g.setGrayScale(0);
            // Joins the previous point to the current one; the current point then becomes the
            // start of the next segment.
            g.drawLine(xold, yold, x, y);           
            xold = x;
            yold = y;
            
            // The 80-pixel-wide right end of the bottom strip clears the screen; for example, with
            // a 240x320 canvas and a 20-pixel font, a touch at (200, 310) passes both tests.
            if ((x > this.getWidth()-80) && (y >  this.getHeight() - g.getFont().getHeight()))
            {
            	g.setGrayScale(255);
            g.fillRect(0, 0, this.getWidth(),  this.getHeight());
            }
            
            // The matching 80-pixel left end of the same strip, where the credit text is drawn,
            // ends the application.
            if ((x < 80) && (y >  this.getHeight() - g.getFont().getHeight())) midlet.destroyApp(true) ;
            
            g.setGrayScale(0);
            g.drawString(action + " " + x + "/" + y, 0, 0, Graphics.LEFT | Graphics.TOP);
            g.drawString("by Demo Studio", 0, this.getHeight() - g.getFont().getHeight(), Graphics.LEFT | Graphics.TOP);
        }
    }
}
