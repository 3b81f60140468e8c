/*
 * Plays the memory game Parejas_2. It reads the board from the game's tablero, rows 1 to 4 by
 * columns 1 to 5 holding card numbers 1 to 10, and taps cards on the same grid that carta reads.
 * Screen colours at card centres are compared with the same tile in cuadricula11.jpg, whose tile
 * 11 is the back. donde turns a card number into its places, so the test can pick matching or
 * unmatched cards; times go to the "parejas" store.
 */
package Parejas;

import static emulador.Emulador.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class Parejas_2Test {

    private Parejas_2 parejas;

    @Test
    public void menu() throws Exception {
        parejas = (Parejas_2) arranca("Parejas.Parejas_2");
        opcion(2);
        opcion(2);
        // Two taps on option 2 come back to level 1, and the records list one level.
        assertTrue(boton("Nivel 1", 2));

        sonidoYRecords(1);
        assertFalse(boton("Nivel 2: 999.00", 2));
        // On the records screen this tap only brings the menu back; sound stays off.
        opcion(3);
        assertTrue(boton("Sonido OFF", 3));
        assertTrue(boton("Jugar", 1));

        opcion(5);
        assertTrue(terminado(parejas));
    }

    @Test
    public void juego() throws Exception {
        parejas = (Parejas_2) arranca("Parejas.Parejas_2");
        opcion(1);
        assertTrue(escrito("Encuentra las parejas ", 0, 0, 0));
        toca(120, 200);
        // Index 0 is unused; each number from 1 to 10 must occur exactly twice.
        int[] veces = new int[11];
        for (int f = 1; f <= 4; f++) {
            for (int c = 1; c <= 5; c++) {
                assertEquals(dorso(), carta(f, c));
                veces[parejas.tablero[f][c]]++;
            }
        }
        for (int i = 1; i <= 10; i++) {
            assertEquals(2, veces[i]);
        }

        int[] a = donde(1, 0);
        int[] b = donde(2, 0);
        int[] otra = donde(3, 0);
        gira(a);
        assertEquals(cara(1), carta(a[0], a[1]));
        // A face must differ from the back, or the colour checks would prove nothing.
        assertNotEquals(dorso(), cara(1));
        gira(b);
        assertEquals(cara(2), carta(b[0], b[1]));
        gira(otra);
        // With two cards up, a third tap is expected to leave that card face down.
        assertEquals(dorso(), carta(otra[0], otra[1]));
        // Polls for up to 3 seconds for the unmatched pair to turn back.
        for (int i = 0; i < 30 && carta(a[0], a[1]) != dorso(); i++) {
            Thread.sleep(100);
        }
        assertEquals(dorso(), carta(a[0], a[1]));
        assertEquals(dorso(), carta(b[0], b[1]));

        gira(a);
        assertEquals(cara(1), carta(a[0], a[1]));
        gira(a);
        toca(100, 10);
        // After a second tap on the same card and a tap at the top of the screen, exactly one card
        // is still face up.
        assertEquals(1, bocaArriba());
        int[] pareja = donde(1, 1);
        gira(pareja);
        assertEquals(cara(1), carta(a[0], a[1]));
        assertEquals(cara(1), carta(pareja[0], pareja[1]));
        // The second card 1 completes a pair, so both stay face up.
        assertEquals(1, parejas.parejas_encontradas);

        // Taps both cards of every number in turn; card 1's pair is tapped again even though it
        // was already found.
        resuelve();
        float tiempo = (Float) campo(parejas, "tiempo");
        int alto = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE).getHeight();
        assertTrue(escrito("COMPLETADO. ", 0, 0, 0));
        assertTrue(escrito("Tiempo:" + tiempo / 100, 0, alto + 2, 0));
        assertTrue(escrito("Movimientos:11", 0, (alto + 2) * 2, 0));
        assertEquals(tiempo / 100 + ";999.00;999.00;999.00;999.00;999.00;999.00;", guardado("parejas"));
        parejas.record[1] = "";
        parejas.lee_fichero();
        assertEquals("" + tiempo / 100, parejas.record[1]);

        toca(120, 200);
        opcion(1);
        toca(120, 200);
        gira(donde(1, 0));
        // A bottom-right tap mid-game is expected to return to the menu.
        toca(200, 256);
        assertTrue(boton("Jugar", 1));
    }

    @Test
    public void soloUnTiempoMejorSobrescribeElRecordGuardado() throws Exception {
        parejas = (Parejas_2) arranca("Parejas.Parejas_2");
        soloUnTiempoMejorSobrescribe("parejas", parejas, parejas::lee_fichero, this::resuelve);
    }

    private void resuelve() {
        for (int i = 1; i <= 10; i++) {
            gira(donde(i, 0));
            gira(donde(i, 1));
        }
    }

    /** Row and column of the card's first (n=0) or second (n=1) place on the board. */
    private int[] donde(int carta, int n) {
        for (int f = 1; f <= 4; f++) {
            for (int c = 1; c <= 5; c++) {
                // n counts down on each match, so n=1 skips the first place in row order. Returns
                // null if the card is not found.
                if (parejas.tablero[f][c] == carta && n-- == 0) {
                    return new int[] {f, c};
                }
            }
        }
        return null;
    }

    private static int bocaArriba() throws Exception {
        int cartas = 0;
        for (int f = 1; f <= 4; f++) {
            for (int c = 1; c <= 5; c++) {
                cartas += carta(f, c) != dorso() ? 1 : 0;
            }
        }
        return cartas;
    }

    private static void gira(int[] sitio) {
        // Card centres are 50 px apart from x=21 and 60 px apart from y=57; for example, row 2,
        // column 3 gives 121,117.
        toca((sitio[1] - 1) * 50 + 21, (sitio[0] - 1) * 60 + 57);
    }

    /** The colour in the middle of the card that the board shows at row f, column c. */
    private static int carta(int f, int c) {
        return pixel((c - 1) * 50 + 21, (f - 1) * 60 + 57);
    }

    /** The colour of tile i (1 to 10 the faces, 11 the back) of the card strip. */
    private static int cara(int i) throws Exception {
        int[] rgb = new int[1];
        // Tile i's centre in the strip is at (i-1)*50+25, y=30. Alpha is masked off to match
        // pixel's 0xRRGGBB.
        Image.createImage("/cuadricula11.jpg").getRGB(rgb, 0, 1, (i - 1) * 50 + 25, 30, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    private static int dorso() throws Exception {
        return cara(11);
    }
}
