import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet from Main in MicroEmulator's Headless, once per test JVM, and sends keys to its
 * screens through the emulator's display, as the phone's keypad does.
 */
public class Game {
    public static final int SOFT = -6;

    /** Starts the game unless it runs, and brings it back to the menu by soft keys. */
    public static void toMenu() {
        if (Main.instance == null) {
            Headless.main(new String[] {"--appclassloader", "system", "Main"});
            waitFor(() -> Main.stateMachine != null && current() == screen("Menu"), 15000);
        }
        pressUntil(SOFT, () -> current() == screen("Menu"));
    }

    public static Displayable current() {
        return Main.display.getCurrent();
    }

    public static Object screen(String name) {
        return Main.stateMachine.getState(name);
    }

    public static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            sleep(20);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
            throw new RuntimeException(ex);
        }
    }

    /** Presses each digit, * or # of the string in turn. */
    public static void keys(String keys) {
        for (int i = 0; i < keys.length(); i++) {
            press(keys.charAt(i));
        }
    }

    /** Queues the key on the emulator's display, then waits until the screen has handled it. */
    public static void press(int keyCode) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
        final boolean[] handled = {false};
        Main.display.callSerially(() -> handled[0] = true);
        waitFor(() -> handled[0], 2000);
    }

    /** Presses the key until the screen acts on it: the score screen ignores keys for a while. */
    public static void pressUntil(int keyCode, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            press(keyCode);
            long settled = System.currentTimeMillis() + 700;
            while (!done.getAsBoolean() && System.currentTimeMillis() < settled) {
                sleep(20);
            }
        }
    }

    /**
     * Picks a menu entry by its place in the four-entry menu (0 New game, 1 Help, 2 Scores,
     * 3 Exit), stepping past Continue when the menu offers it, and waits for the target screen.
     */
    public static void pick(int entry, String target) {
        MenuScreen menu = (MenuScreen) screen("Menu");
        keys("22222");
        for (int i = 0; i < entry + (entry > 0 ? menu.menuVariant : 0); i++) {
            press(Canvas.KEY_NUM8);
        }
        press(Canvas.KEY_NUM5);
        waitFor(() -> current() == screen(target), 5000);
    }

    /** Deletes the score table, so the next read starts from the defaults. */
    public static void clearScores() {
        try {
            RecordStore.deleteRecordStore("TROYSCORES");
        } catch (Exception ex) {
        }
    }

    /** The score table as stored: one "name:score" a record. */
    public static String storedScores() throws Exception {
        RecordStore store = RecordStore.openRecordStore("TROYSCORES", false);
        StringBuffer text = new StringBuffer();
        for (int i = 1; i <= store.getNumRecords(); i++) {
            String record = new String(store.getRecord(i));
            text.append(record.substring(0, 9).trim()).append(':').append(record.substring(9).trim()).append(' ');
        }
        store.closeRecordStore();
        return text.toString().trim();
    }

    /** The score screen's table as shown: one "name:score" an entry. */
    public static String shownScores() {
        ScoreScreen scores = (ScoreScreen) screen("Score");
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < 5; i++) {
            ScoreScreen.ScoreEntry entry = (ScoreScreen.ScoreEntry) scores.scores.elementAt(i);
            text.append(entry.name.trim()).append(':').append(entry.score).append(' ');
        }
        return text.toString().trim();
    }
}
