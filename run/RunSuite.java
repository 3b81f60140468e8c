import java.lang.reflect.Field;

import org.microemu.app.Common;
import org.microemu.app.Main;

/*
 * Start of the suite in MicroEmulator's window: the same arguments as org.microemu.app.Main.
 * MicroEmulator 2.0.4 opens the jar that it was given once more each time its launcher starts a
 * MIDlet; that builds a new launcher list, so Start would always run MIDlet-1. Once the window
 * shows the launcher, this forgets the jar's path, and the launcher starts the chosen MIDlet from
 * the entries that it has already loaded.
 */
public class RunSuite {

    public static void main(String[] args) throws Exception {
        Main.main(args);
        Field instance = Common.class.getDeclaredField("instance");
        Field url = Common.class.getDeclaredField("midletClassOrUrl");
        instance.setAccessible(true);
        url.setAccessible(true);
        url.set(instance.get(null), null);
    }
}
