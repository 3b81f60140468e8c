/*
 * Draws two strokes on Pizarra_2's canvas with press, drag and release, then checks the status
 * text and black pixels along each stroke. A bottom-right tap is expected to clear the board, and
 * a bottom-left tap to end the MIDlet.
 */
package Pizarra;

import static emulador.Emulador.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class Pizarra_2Test {

    private static final int BLANCO = 0xFFFFFF;

    @Test
    public void dibujaTrazosBorraYSale() throws Exception {
        Pizarra_2 midlet = (Pizarra_2) arranca("Pizarra.Pizarra_2");
        Pizarra_2.PointerCanvas pizarra = (Pizarra_2.PointerCanvas) actual();

        pulsa(40, 60);
        arrastra(60, 60);
        arrastra(60, 100);
        assertEquals("Arrastrando", pizarra.action);
        assertTrue(escrito("Arrastrando 60/100", 0, 0, 0));
        suelta(60, 100);
        assertTrue(escrito("Libre 60/100", 0, 0, 0));
        // Both points lie midway along the two drag segments, so the line is drawn between drag
        // points.
        assertEquals(0, pixel(50, 60));
        assertEquals(0, pixel(60, 80));

        pulsa(100, 150);
        arrastra(120, 150);
        suelta(120, 150);
        assertEquals(0, pixel(110, 150));
        // This point lies between the first stroke's end at 60,100 and the second's start at
        // 100,150.
        assertEquals("the new stroke does not join the old one", BLANCO, pixel(80, 125));

        toca(200, 260);
        assertEquals(BLANCO, pixel(50, 60));
        assertEquals(BLANCO, pixel(110, 150));
        assertFalse(terminado(midlet));

        toca(20, 260);
        assertTrue(terminado(midlet));
    }
}
