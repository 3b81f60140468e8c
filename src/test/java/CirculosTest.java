/*
 * Drives the Circulos game on the large device's 240 by 266 canvas using the Emulador helpers. It
 * taps menu rows and targets, then checks what was painted, the game's fields (read by reflection)
 * and the "dianas" record store. Targets are found by scanning the screen for pure red: diana
 * gives their bounding box and acierta taps its centre, so each hit follows the target wherever
 * the game draws it next. Each test starts the MIDlet afresh with arranca before any tap, because
 * every helper acts on the MIDlet that is running now.
 */
import static emulador.Emulador.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;

import org.junit.Test;

public class CirculosTest {

    private static final int ROJO = 0xFF0000;

    private Circulos circulos;

    @Test
    public void menu() throws Exception {
        circulos = (Circulos) arranca("Circulos");
        assertTrue(boton("Nivel 1", 2));
        for (int nivel = 2; nivel <= 8; nivel++) {
            opcion(2);
            // Each tap of option 2 raises the level by one, and the test expects the tap after
            // level 7 to wrap back to 1. That is why the eighth pass checks for "Nivel 1".
            int esperado = nivel == 8 ? 1 : nivel;
            assertEquals("Nivel " + esperado, circulos.Tmenu[2]);
            assertTrue(boton("Nivel " + esperado, 2));
            // The test expects ten targets per level, e.g. 30 at level 3.
            assertEquals(esperado * 10, campo(circulos, "dianas"));
        }

        // Seven levels give seven record rows.
        sonidoYRecords(7);
        // The level is already 1 here, so this tap on the records screen is expected only to bring
        // the menu back.
        opcion(2);
        assertTrue(boton("Nivel 1", 2));
        assertTrue(boton("Jugar", 1));

        // Option 5 is expected to end the MIDlet.
        opcion(5);
        assertTrue(terminado(circulos));
    }

    @Test
    public void juego() throws Exception {
        circulos = (Circulos) arranca("Circulos");
        opcion(1);
        // Option 1 opens the instructions, and the tap at 120,200 starts the round.
        assertTrue(escrito("Elimina las 10 dianas", 0, 0, 0));
        toca(120, 200);
        int[] diana = diana();
        // The first target must fit in a box under 25 px on each side.
        assertTrue(diana[2] - diana[0] < 25 && diana[3] - diana[1] < 25);

        acierta();
        assertTrue(escrito("1/1", 0, 0, 0));
        // Each corner is packed as x + y*1000 so one comparison covers both coordinates; x < 240
        // keeps the packing unambiguous. The test expects the target to move after a hit.
        assertNotEquals(diana[0] + diana[1] * 1000, diana()[0] + diana()[1] * 1000);
        // The tap goes to the side away from the target. A left edge below 120 means the right
        // edge is below 145, so x=200 misses; otherwise x=20 misses. Either way only the attempt
        // count rises, giving 1/2.
        int x = diana()[0] < 120 ? 200 : 20;
        toca(x, 150);
        assertTrue(escrito("1/2", 0, 0, 0));

        // During play the top-right corner toggles sound. The label is right-aligned by the width
        // of "MUSIC OFF".
        toca(200, 10);
        assertEquals("Sonido ON", circulos.Tmenu[3]);
        assertTrue(escrito("MUSIC ON", 240 - ancho("MUSIC OFF"), 0, 0));

        // Nine more hits make ten. The miss and the sound tap bring the attempts to the 12 checked
        // below.
        for (int i = 2; i <= 10; i++) {
            acierta();
        }
        // The screen and the store both show tiempo divided by 100, in Java's float-to-string
        // form.
        float tiempo = (Float) campo(circulos, "tiempo");
        // The result lines are spaced by the large font's height plus 2 px.
        int alto = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE).getHeight();
        assertTrue(escrito("COMPLETADO. ", 0, 0, 0));
        assertTrue(escrito("Tiempo:" + tiempo / 100, 0, alto + 2, 0));
        assertTrue(escrito("Intentos:12", 0, (alto + 2) * 2, 0));
        assertTrue(nuevoRecord());
        // The store holds seven semicolon-separated times, level 1 first; unplayed levels keep
        // 999.00.
        assertEquals(tiempo / 100 + ";999.00;999.00;999.00;999.00;999.00;999.00;", guardado("dianas"));
        // Clearing the in-memory value before lee_fichero shows that the time is read back from
        // the store.
        circulos.record[1] = "";
        circulos.lee_fichero();
        assertEquals("" + tiempo / 100, circulos.record[1]);

        int radio = (Integer) campo(circulos, "radio");
        // A tap inside the globe at globox,globoy plus half the radius is expected to return to
        // the menu and reset explotados.
        toca((Integer) campo(circulos, "globox") + radio / 2, (Integer) campo(circulos, "globoy") + radio / 2);
        assertTrue(boton("Jugar", 1));
        assertEquals(0, campo(circulos, "explotados"));

        opcion(1);
        toca(120, 200);
        Thread.sleep(500);
        for (int i = 1; i <= 10; i++) {
            acierta();
        }
        assertTrue(escrito("COMPLETADO. ", 0, 0, 0));
        assertTrue(escrito("Intentos:10", 0, (alto + 2) * 2, 0));
        // After the second round the test expects no new-record banner and the first round's time
        // to stay in the store.
        assertFalse(nuevoRecord());
        assertEquals(tiempo / 100 + ";999.00;999.00;999.00;999.00;999.00;999.00;", guardado("dianas"));
    }

    @Test
    public void unTiempoMejorSobrescribeElRecordGuardado() throws Exception {
        circulos = (Circulos) arranca("Circulos");
        // Level 1 stored at 500.0 and level 2 at 20.5; lee_fichero loads them before play.
        guarda("dianas", "500.0;20.5;999.00;999.00;999.00;999.00;999.00;");
        circulos.lee_fichero();

        opcion(1);
        // The instruction screen shows the level's record centred at y=45.
        assertTrue(escrito("Record nivel 1: 500.0", (240 - ancho("Record nivel 1: 500.0")) / 2, 45, 0));
        toca(120, 200);
        for (int i = 1; i <= 10; i++) {
            acierta();
        }
        assertTrue(nuevoRecord());
        float tiempo = (Float) campo(circulos, "tiempo");
        // Only level 1's entry is replaced; 20.5 for level 2 stays.
        assertEquals(tiempo / 100 + ";20.5;999.00;999.00;999.00;999.00;999.00;", guardado("dianas"));
    }

    @Test
    public void unToqueFueraDeLasOpcionesNoCambiaElMenu() throws Exception {
        circulos = (Circulos) arranca("Circulos");
        toca(200, 10);
        toca(120, 250);
        // On the menu the sound corner does nothing, and a tap at y=250, below option 5's row at
        // y=173, changes no label.
        assertEquals("Sonido OFF", circulos.Tmenu[3]);
        assertTrue(boton("Nivel 1", 2));
        assertTrue(boton("Sonido OFF", 3));
        assertFalse(terminado(circulos));
    }

    private static boolean nuevoRecord() {
        int alto = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE).getHeight();
        // The banner is centred at y = 133 plus two large-font heights.
        return escrito("\u00a1NUEVO RECORD!", (240 - ancho("\u00a1NUEVO RECORD!")) / 2, 133 + alto * 2, 0);
    }

    /** The box that the target's red pixels fill: left, top, right, bottom. */
    private static int[] diana() {
        // Starts as an inverted box (left and top past the screen, right and bottom at -1) and
        // widens it at each red pixel. With no red on screen, that inverted box is returned as it
        // is.
        int[] caja = {240, 266, -1, -1};
        for (int y = 0; y < 266; y++) {
            for (int x = 0; x < 240; x++) {
                if (pixel(x, y) == ROJO) {
                    caja = new int[] {Math.min(caja[0], x), Math.min(caja[1], y), Math.max(caja[2], x), Math.max(caja[3], y)};
                }
            }
        }
        return caja;
    }

    private static void acierta() {
        int[] diana = diana();
        // Taps the box's centre, e.g. box 100,50,120,70 gives a tap at 110,60.
        toca((diana[0] + diana[2]) / 2, (diana[1] + diana[3]) / 2);
    }
}
