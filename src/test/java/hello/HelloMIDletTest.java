/*
 * Compares HelloMIDlet's screen pixel by pixel with a reference image drawn here from LINEAS: the
 * same texts, fonts and y positions, black on white, 240 by 266. Any change in text, font or
 * position fails at the first differing pixel, which the message names. A press is then expected
 * to end the MIDlet.
 */
package hello;

import static emulador.Emulador.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class HelloMIDletTest {

    /** Each sample line: y, style, size, text. */
    private static final Object[][] LINEAS = {
        {0, Font.STYLE_PLAIN, Font.SIZE_LARGE, "System Font"},
        {15, Font.STYLE_PLAIN, Font.SIZE_MEDIUM, "Medium Size"},
        {30, Font.STYLE_BOLD, Font.SIZE_MEDIUM, "Bold Style"},
        {45, Font.STYLE_ITALIC, Font.SIZE_MEDIUM, "Italic Style"},
        {60, Font.STYLE_UNDERLINED, Font.SIZE_MEDIUM, "Underlined Style"},
        {75, Font.STYLE_PLAIN, Font.SIZE_SMALL, "System Font. Pequeño"},
        {90, Font.STYLE_PLAIN, Font.SIZE_SMALL, "Medium Size. Pequeño"},
        {105, Font.STYLE_BOLD, Font.SIZE_SMALL, "Bold Style. Pequeño"},
        {120, Font.STYLE_ITALIC, Font.SIZE_SMALL, "Italic Style. Pequeño"},
        {135, Font.STYLE_UNDERLINED, Font.SIZE_SMALL, "Underlined Style. Pequeño"},
        {210, Font.STYLE_PLAIN, Font.SIZE_LARGE, "Pulsa PANTALLA para FINALIZAR"},
    };

    @Test
    public void muestraLasFuentesYUnToqueLoTermina() throws Exception {
        HelloMIDlet midlet = (HelloMIDlet) arranca("hello.HelloMIDlet");

        // A new mutable image starts filled white, matching the expected background.
        Image esperada = Image.createImage(240, 266);
        Graphics g = esperada.getGraphics();
        g.setColor(0x000000);
        for (Object[] linea : LINEAS) {
            g.setFont(Font.getFont(Font.FACE_SYSTEM, (Integer) linea[1], (Integer) linea[2]));
            g.drawString((String) linea[3], 0, (Integer) linea[0], Graphics.LEFT | Graphics.TOP);
        }
        int[] rgb = new int[240 * 266];
        esperada.getRGB(rgb, 0, 240, 0, 0, 240, 266);
        for (int y = 0; y < 266; y++) {
            for (int x = 0; x < 240; x++) {
                // The reference pixel is masked to 0xRRGGBB, the same form pixel returns.
                assertEquals("pixel " + x + "," + y, rgb[y * 240 + x] & 0xFFFFFF, pixel(x, y));
            }
        }

        // Only a press is sent, with no release, and it is expected to end the MIDlet.
        pulsa(120, 100);
        assertTrue(terminado(midlet));
    }
}
