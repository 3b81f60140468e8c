/*
 * Plays the Towers of Hanoi game Hanoi_2 through taps and drags. It checks the pegs both in the
 * game's postes strings and on screen. Each peg owns an 80 px third of the 240 px canvas: mueve
 * drags between those thirds, and torre counts disc-coloured pixels in each disc row of a peg to
 * rebuild its stack as digits, bottom first. Times are checked in the "hanoi" record store.
 */
package Hanoi;

import static emulador.Emulador.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;

import org.junit.Test;

public class Hanoi_2Test {

    private static final int DISCO = 0xFF5A5A;

    private Hanoi_2 hanoi;

    @Test
    public void menu() throws Exception {
        hanoi = (Hanoi_2) arranca("Hanoi.Hanoi_2");
        // Peg 1 holds its discs as digits, largest first; level 1 starts with three.
        assertEquals("321", hanoi.postes[1]);
        for (int nivel = 2; nivel <= 6; nivel++) {
            opcion(2);
            // Levels run 1 to 5 and then wrap to 1; level n is expected to have n+2 discs.
            int esperado = nivel == 6 ? 1 : nivel;
            assertTrue(boton("Nivel " + esperado, 2));
            assertEquals(esperado + 2, hanoi.postes[1].length());
        }

        sonidoYRecords(5);
        // Only five record rows exist, so no sixth row is drawn.
        assertFalse(boton("Nivel 6: 999.00", 6));
        opcion(2);
        assertTrue(boton("Nivel 1", 2));
        assertTrue(boton("Jugar", 1));

        opcion(5);
        assertTrue(terminado(hanoi));
    }

    @Test
    public void juego() throws Exception {
        hanoi = (Hanoi_2) arranca("Hanoi.Hanoi_2");
        opcion(1);
        assertTrue(escrito("Mueve la torre al palo de ", 0, 0, 0));
        toca(120, 200);
        assertTorres("321", "", "");

        mueve(1, 3);
        assertTorres("32", "", "1");
        mueve(1, 3);
        // Putting disc 1 on peg 3 again is refused with a message, and the pegs stay as they were.
        assertEquals("No se permite ese movimiento", hanoi.msg);
        assertTorres("32", "", "1");
        mueve(2, 1);
        // Peg 2 is empty, so a drag from it changes nothing.
        assertTorres("32", "", "1");

        toca(200, 10);
        assertEquals("Sonido ON", hanoi.Tmenu[3]);
        assertTrue(escrito("MUSIC ON", 240 - ancho("MUSIC OFF"), 0, 0));

        mueve(1, 2);
        // A legal move clears the message.
        assertEquals("", hanoi.msg);
        mueve(3, 2);
        mueve(1, 3);
        mueve(2, 1);
        mueve(2, 3);
        assertTorres("1", "", "32");
        mueve(1, 3);
        float tiempo = (Float) campo(hanoi, "tiempo");
        int alto = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE).getHeight();
        assertTrue(escrito("COMPLETADO. ", 0, 0, 0));
        assertTrue(escrito("Tiempo:" + tiempo / 100.0F, 0, alto + 2, 0));
        // The count of 10 is more than the seven legal moves of the solution.
        assertTrue(escrito("Movimientos:10", 0, (alto + 2) * 2, 0));
        assertEquals(tiempo / 100.0F + ";999.00;999.00;999.00;999.00;999.00;999.00;", guardado("hanoi"));
        hanoi.record[1] = "";
        hanoi.lee_fichero();
        assertEquals("" + tiempo / 100.0F, hanoi.record[1]);

        toca(120, 200);
        opcion(1);
        toca(120, 200);
        mueve(1, 2);
        assertTorres("32", "1", "");
        // A tap at the bottom right during play is expected to leave the game for the menu and put
        // all discs back on peg 1.
        toca(200, 256);
        assertTrue(boton("Jugar", 1));
        assertEquals("321", hanoi.postes[1]);
        assertEquals("", hanoi.postes[2]);
    }

    @Test
    public void soloUnTiempoMejorSobrescribeElRecordGuardado() throws Exception {
        hanoi = (Hanoi_2) arranca("Hanoi.Hanoi_2");
        soloUnTiempoMejorSobrescribe("hanoi", hanoi, hanoi::lee_fichero, Hanoi_2Test::resuelve);
    }

    @Test
    public void elBordeDerechoEsDelTercerPoste() throws Exception {
        // The default device's canvas is 176 px wide: a third is 58 px, and x=175 lies past 3*58.
        hanoi = (Hanoi_2) arranca("org/microemu/device/default/device.xml", "Hanoi.Hanoi_2");
        toca(88, 30);
        toca(88, 150);
        // No drag event is sent between this press and the release.
        pulsa(20, 100);
        suelta(175, 100);
        assertEquals("32", hanoi.postes[1]);
        assertEquals("1", hanoi.postes[3]);
    }

    private static void resuelve() {
        // From/to pairs: the seven moves that solve three discs.
        int[] movimientos = {1, 3, 1, 2, 3, 2, 1, 3, 2, 1, 2, 3, 1, 3};
        for (int i = 0; i < movimientos.length; i += 2) {
            mueve(movimientos[i], movimientos[i + 1]);
        }
    }

    /** Drags the top disc from one peg's third of the screen to another's. */
    private static void mueve(int desde, int hasta) {
        // Presses at the middle of the source third, drags to 20 px left of the target's middle,
        // then releases at that middle. For example, 1 to 3 presses at 40, drags to 180 and
        // releases at 200.
        pulsa(80 * desde - 40, 150);
        arrastra(80 * hasta - 60, 150);
        suelta(80 * hasta - 40, 150);
    }

    private static void assertTorres(String... torres) {
        for (int poste = 1; poste <= 3; poste++) {
            assertEquals("poste " + poste, torres[poste - 1], torre(poste));
        }
    }

    /** The discs that the screen shows on a peg, bottom first, by their widths at level 1. */
    private static String torre(int poste) {
        String torre = "";
        for (int i = 1; i <= 7; i++) {
            // Rows are 17 px high, counted up from 3 rows above the bottom, with 7 added to sample
            // inside the disc; i=1 gives y=205.
            int y = 266 - 17 * 3 - 17 * i + 7;
            int ancho = 0;
            for (int x = 80 * (poste - 1); x < 80 * poste; x++) {
                ancho += pixel(x, y) == DISCO ? 1 : 0;
            }
            if (ancho > 0) {
                // A width w reads as (w+2)/20, so 18 to 37 px read 1 and 38 to 57 px read 2.
                torre += (ancho + 2) / 20;
            }
        }
        return torre;
    }
}
