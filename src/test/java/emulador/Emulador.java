package emulador;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Shared by the tests: starts a MIDlet in MicroEmulator, headless, on the large device, sends it
 * pointer events as the emulator's window does, and reads the screen that the emulator painted.
 */
public final class Emulador {

    private Emulador() {
    }

    /** Starts the MIDlet class and returns it, with its first screen painted. */
    public static MIDlet arranca(String clase) throws InterruptedException {
        return arranca("org/microemu/device/large/device.xml", clase);
    }

    /** The same on another of MicroEmulator's devices. */
    public static MIDlet arranca(String dispositivo, String clase) throws InterruptedException {
        Headless.main(new String[] {"--device", dispositivo, "--usesystemclassloader", clase});
        for (int i = 0; i < 100 && pantalla().getDisplayImage() == null; i++) {
            Thread.sleep(50);
        }
        espera();
        return MIDletBridge.getCurrentMIDlet();
    }

    private static J2SEDeviceDisplay pantalla() {
        return (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static void pulsa(int x, int y) {
        display().pointerPressed(x, y);
        espera();
    }

    public static void arrastra(int x, int y) {
        display().pointerDragged(x, y);
        espera();
    }

    public static void suelta(int x, int y) {
        display().pointerReleased(x, y);
        espera();
    }

    /** A quick tap: press and release reach the MIDlet before it paints again. */
    public static void toca(int x, int y) {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        espera();
    }

    /**
     * Waits until the emulator's event thread has handled, and painted, what was sent to it; twice,
     * for the games that call repaint from paint.
     */
    public static void espera() {
        for (int vez = 0; vez < 2; vez++) {
            DisplayAccess display = display();
            if (display == null) {
                return; // the MIDlet has ended and the launcher is not showing yet
            }
            CountDownLatch hecho = new CountDownLatch(1);
            display.getDisplay().callSerially(hecho::countDown);
            try {
                hecho.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            display.serviceRepaints();
        }
    }

    /** The colour, 0xRRGGBB, that the screen shows at x, y of the Canvas. */
    public static int pixel(int x, int y) {
        Rectangle lienzo = pantalla().getDisplayPaintable();
        BufferedImage imagen = (BufferedImage) ((J2SEMutableImage) pantalla().getDisplayImage()).getImage();
        return imagen.getRGB(lienzo.x + x, lienzo.y + y) & 0xFFFFFF;
    }

    /** The screen the MIDlet shows now. */
    public static Object actual() {
        return display().getCurrent();
    }

    /** Width of the text in the games' large plain font. */
    public static int ancho(String texto) {
        return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE).stringWidth(texto);
    }

    /**
     * True if the screen shows the text at x, y (top left) in the games' large plain font and the
     * colour: every pixel that the text fills is that colour.
     */
    public static boolean escrito(String texto, int x, int y, int color) {
        Font fuente = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        int ancho = ancho(texto);
        int alto = fuente.getHeight();
        Image imagen = Image.createImage(ancho, alto);
        Graphics g = imagen.getGraphics();
        g.setFont(fuente);
        g.drawString(texto, 0, 0, Graphics.LEFT | Graphics.TOP);
        int[] rgb = new int[ancho * alto];
        imagen.getRGB(rgb, 0, ancho, 0, 0, ancho, alto);
        for (int i = 0; i < rgb.length; i++) {
            if ((rgb[i] & 0xFFFFFF) == 0 && pixel(x + i % ancho, y + i / ancho) != color) {
                return false;
            }
        }
        return true;
    }

    /** Taps option i of a game's menu, whose rows are 12% of the screen's height apart. */
    public static void opcion(int i) {
        toca(120, (int) (266 * 0.12 * i) + 14);
    }

    /** True if row i of a game's menu shows the text, white and centred. */
    public static boolean boton(String texto, int i) {
        return escrito(texto, (240 - ancho(texto)) / 2, (int) (266 * 0.12 * i) + 5, 0xFFFFFF);
    }

    /** True if the screen shows the records' title, as Puntuaciones draws it. */
    public static boolean puntuaciones() {
        return escrito("TOP RECORDS", (240 - ancho("TOP RECORDS")) / 2, 13, 0x0080FF);
    }

    /**
     * Option 3 of a game's menu turns the sound on and off; option 4 then shows the records, one
     * row for each of the game's levels, all 999.00 before any game.
     */
    public static void sonidoYRecords(int niveles) {
        opcion(3);
        assertTrue(boton("Sonido ON", 3));
        opcion(3);
        assertTrue(boton("Sonido OFF", 3));

        opcion(4);
        assertTrue(puntuaciones());
        for (int nivel = 1; nivel <= niveles; nivel++) {
            assertTrue(boton("Nivel " + nivel + ": 999.00", nivel));
        }
    }

    /** Stores a game's records as record 1 of the store, as an earlier game would have. */
    public static void guarda(String almacen, String records) throws RecordStoreException {
        RecordStore store = RecordStore.openRecordStore(almacen, true);
        store.addRecord(records.getBytes(), 0, records.length());
        store.closeRecordStore();
    }

    /** The records that a game keeps, all in the store's one record. */
    public static String guardado(String almacen) throws RecordStoreException {
        RecordStore store = RecordStore.openRecordStore(almacen, false);
        assertEquals(1, store.getNumRecords());
        String records = new String(store.getRecord(1));
        store.closeRecordStore();
        return records;
    }

    /**
     * With level 1 stored at 500 s, wins the game twice from the menu: the first, faster time
     * replaces the stored one, and the second, slower one leaves it.
     */
    public static void soloUnTiempoMejorSobrescribe(String almacen, MIDlet juego, Runnable lee,
            Runnable resuelve) throws Exception {
        guarda(almacen, "500.0;20.5;999.00;999.00;999.00;999.00;999.00;");
        lee.run();

        opcion(1);
        toca(120, 200);
        resuelve.run();
        float tiempo = (Float) campo(juego, "tiempo");
        String nuevo = tiempo / 100 + ";20.5;999.00;999.00;999.00;999.00;999.00;";
        assertEquals(nuevo, guardado(almacen));

        toca(120, 200);
        opcion(1);
        toca(120, 200);
        Thread.sleep(500);
        resuelve.run();
        assertTrue(escrito("COMPLETADO. ", 0, 0, 0));
        assertEquals(nuevo, guardado(almacen));
    }

    /** True once the MIDlet has ended and MicroEmulator's launcher has taken its place. */
    public static boolean terminado(MIDlet midlet) throws InterruptedException {
        for (int i = 0; i < 40 && MIDletBridge.getCurrentMIDlet() == midlet; i++) {
            Thread.sleep(50);
        }
        return MIDletBridge.getCurrentMIDlet() != midlet;
    }

    /** A private field that nothing on the screen shows. */
    public static Object campo(Object objeto, String nombre) throws ReflectiveOperationException {
        Field campo = objeto.getClass().getDeclaredField(nombre);
        campo.setAccessible(true);
        return campo.get(objeto);
    }
}
