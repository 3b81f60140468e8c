/*
 * A font sampler. The MIDlet shows a FontCanvas that paints a white screen with one line of text
 * for each system font style in large, medium and small sizes. Any touch on the screen ends the
 * application through destroyApp and notifyDestroyed. Text rows are placed at fixed 15-pixel
 * steps, not by measured font height.
 */
package hello;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class HelloMIDlet extends MIDlet {

    private static RecordStore myStore; 
    
    Display display;
    String st = "";

    public void startApp() {
      
        display = Display.getDisplay(this); // this = MIDlet
        
        display.setCurrent(new FontCanvas(this)); // this = MIDlet
    }

    public void pauseApp() {
        
    }
    

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    static class FontCanvas extends Canvas
    {
        /**
         * Held so that a touch can reach the MIDlet's destroyApp.
         */
        private final HelloMIDlet midlet;

        FontCanvas(HelloMIDlet midlet)
        {
            this.midlet = midlet;
        }
        
        // Not a Canvas callback; exits without the unconditional flag
        public void pressPointer(int x, int y)
        {
            midlet.destroyApp(false);
        }
        
        // Canvas pointer callback
        public void pointerPressed(int x, int y)
        {
            // Any press anywhere ends the application; the coordinates are ignored.
            midlet.destroyApp(true);
        }
        
            
        public void paint(Graphics g)
        {
        
            g.setColor(0xffffff);
            // Covers the whole canvas so that each repaint starts from a blank white screen.
            g.fillRect(0, 0, this.getWidth(),  this.getHeight());
            
            g.setColor(0x000000);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 
                Font.SIZE_LARGE));
            // Each sample is anchored at its top-left corner, at x 0, with y rising by 15 per row;
            // for example, the fifth row is at 60.
            g.drawString("System Font", 0, 0, 
                Graphics.LEFT | Graphics.TOP);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 
                Font.SIZE_MEDIUM));
            g.drawString("Medium Size", 0, 15, 
                Graphics.LEFT | Graphics.TOP);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 
                Font.SIZE_MEDIUM));
            g.drawString("Bold Style", 0, 30, 
                Graphics.LEFT | Graphics.TOP);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, 
                Font.SIZE_MEDIUM)); 
            g.drawString("Italic Style", 0, 45, 
                Graphics.LEFT | Graphics.TOP);
            
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_UNDERLINED, 
                Font.SIZE_MEDIUM));
            g.drawString("Underlined Style", 0, 60, 
                Graphics.LEFT | Graphics.TOP);
            
            // The second block repeats the styles at small size, from y 75 to 135.
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 
                Font.SIZE_SMALL)); //Pequeño
            g.drawString("System Font. Pequeño", 0, 75, 
                Graphics.LEFT | Graphics.TOP);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 
                Font.SIZE_SMALL)); // Pequeño
            g.drawString("Medium Size. Pequeño", 0, 90, 
                Graphics.LEFT | Graphics.TOP);    
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 
                Font.SIZE_SMALL));
            g.drawString("Bold Style. Pequeño", 0, 105, 
                Graphics.LEFT | Graphics.TOP);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, 
                Font.SIZE_SMALL)); // Pequeño
            g.drawString("Italic Style. Pequeño", 0, 120,
                    Graphics.LEFT | Graphics.TOP);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_UNDERLINED, 
                Font.SIZE_SMALL));
            g.drawString("Underlined Style. Pequeño", 0, 135, 
                Graphics.LEFT | Graphics.TOP);
            
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 
                Font.SIZE_LARGE));
            // The prompt sits at y 210, below the samples, in large plain text.
            g.drawString("Pulsa PANTALLA para FINALIZAR", 0, 210, 
                Graphics.LEFT | Graphics.TOP);
                
        }
    }
}
