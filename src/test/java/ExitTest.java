import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 11, in a JVM of its own: Exit ends the MIDlet. */
public class ExitTest {
    @Test
    public void exitStopsTheMusicAndEndsTheMidlet() {
        Game.toMenu();
        assertNotNull(Main.player);
        Game.keys("22222888");
        // The display takes no more events once the MIDlet ends, so this key is not waited for.
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(-5);
        Game.waitFor(() -> MIDletBridge.getCurrentMIDlet() != Main.instance, 5000);
        assertNull(Main.player);
    }
}
