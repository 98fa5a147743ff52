/*
 * Checks the start, the menu, music, help, the score table and the cheat through the running
 * MIDlet, starting each test at the menu. Score records are 17 bytes: a name padded to 9
 * characters, followed by the padded score.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/** Jobs 1 to 3 and 8 to 10: start, menu, music, score table, help and cheat. */
public class ScreensTest {
    /**
     * The table used when the store is missing or does not hold five records, written best first.
     */
    public static final String DEFAULTS = "LANCELOT:100000 PERCIVAL:75000 GALAHAD:50000 GAWAIN:25000 TRISTRAM:10000";

    @Before
    public void atMenu() {
        Game.toMenu();
    }

    @Test
    public void startLoadsTheLevelThenShowsTheMenu() {
        Level level = (Level) Game.screen("Level");
        // The level's map rows and all tile images, the player's among them, are loaded before the
        // menu appears.
        assertEquals(17, level.map.length);
        for (int i = 0; i < level.tileImages.length; i++) {
            assertNotNull(level.tileImages[i]);
        }
        assertTrue(((MenuScreen) Game.screen("Menu")).visible);
    }

    @Test
    public void menuCursorStopsAtTheFirstAndLastEntry() {
        MenuScreen menu = (MenuScreen) Game.screen("Menu");
        assertEquals(0, menu.menuVariant);
        // -1 and KEY_NUM2 move up, -2 and KEY_NUM8 move down. The cursor stays put at either end
        // of the four entries.
        Game.press(-1);
        assertEquals(0, menu.cursorIndex);
        Game.keys("888");
        assertEquals(3, menu.cursorIndex);
        Game.press(-2);
        Game.press(Canvas.KEY_NUM8);
        assertEquals(3, menu.cursorIndex);
        Game.press(Canvas.KEY_NUM2);
        assertEquals(2, menu.cursorIndex);
    }

    @Test
    public void poundTurnsTheMusicOffAndOnOnEachScreen() {
        assertTrue(Main.musicEnabled);
        assertNotNull(Main.player);
        // Turning music off closes the player and leaves it null, and turning it on starts a new
        // one. The toggle works on the menu, help and score screens.
        Game.keys("#");
        assertFalse(Main.musicEnabled);
        assertNull(Main.player);
        Game.pick(1, "Help");
        Game.keys("#");
        assertTrue(Main.musicEnabled);
        assertNotNull(Main.player);
        Game.toMenu();
        Game.pick(2, "Score");
        Game.keys("#");
        assertFalse(Main.musicEnabled);
        Game.keys("#");
        assertTrue(Main.musicEnabled);
    }

    @Test
    public void scoresShowTheStoredTableBestFirst() throws Exception {
        Game.clearScores();
        RecordStore store = RecordStore.openRecordStore("TROYSCORES", true);
        // The records are stored in no particular order, and the screen sorts them best first.
        String[] records = {"BORS     300     ", "KAY      900     ", "BEDIVERE 500     ", "ECTOR    100     ", "GARETH   700     "};
        for (int i = 0; i < records.length; i++) {
            store.addRecord(records[i].getBytes(), 0, 17);
        }
        store.closeRecordStore();
        Game.pick(2, "Score");
        assertEquals("KAY:900 GARETH:700 BEDIVERE:500 BORS:300 ECTOR:100", Game.shownScores());
        Game.press(Game.SOFT);
        Game.waitFor(() -> Game.current() == Game.screen("Menu"), 3000);
    }

    @Test
    public void aMissingStoreOrOneOfOtherThanFiveRecordsGivesTheDefaults() throws Exception {
        Game.clearScores();
        Game.pick(2, "Score");
        assertEquals(DEFAULTS, Game.shownScores());
        Game.toMenu();
        Game.clearScores();
        RecordStore store = RecordStore.openRecordStore("TROYSCORES", true);
        // A store with a single record is replaced by the defaults, both on screen and in storage.
        store.addRecord("MORDRED  999999  ".getBytes(), 0, 17);
        store.closeRecordStore();
        Game.pick(2, "Score");
        assertEquals(DEFAULTS, Game.shownScores());
        assertEquals(DEFAULTS, Game.storedScores());
    }

    @Test
    public void helpPagesThroughTheTextAndGoesBack() {
        Game.pick(1, "Help");
        HelpScreen help = (HelpScreen) Game.screen("Help");
        assertTrue(help.lineCount > help.linesPerPage);
        Game.press(-2);
        // One page down advances by one line less than a page, so the last line shown stays in
        // view.
        assertEquals(help.linesPerPage - 1, help.firstLine);
        Game.press(-1);
        assertEquals(0, help.firstLine);
        Game.press(-5);
        Game.waitFor(() -> Game.current() == Game.screen("Menu"), 3000);
    }

    @Test
    public void helpPagingStopsAtTheFirstAndLastPage() {
        Game.pick(1, "Help");
        HelpScreen help = (HelpScreen) Game.screen("Help");
        Game.press(-1);
        assertEquals(0, help.firstLine);
        // lineCount presses are more than enough to reach the last page, where paging stops.
        for (int i = 0; i < help.lineCount; i++) {
            Game.press(-2);
        }
        assertTrue(help.firstLine + help.linesPerPage >= help.lineCount);
        assertTrue(help.firstLine < help.lineCount);
        assertEquals(help.firstLine, help.scrollPos);
    }

    @Test
    public void wrapKeepsEachLineWithinTheWidth() {
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // "ccc" cannot join "a bb" or "dd" within this width.
        Vector lines = Main.wrapText("a bb ccc dd", font, font.stringWidth("a bb"));
        assertEquals("[a bb, ccc, dd]", lines.toString());
        // "abcdefgh" is wider than the limit but still keeps a line of its own.
        lines = Main.wrapText("abcdefgh ij", font, font.stringWidth("abc"));
        assertEquals("[abcdefgh, ij]", lines.toString());
    }

    @Test
    public void typing2487433OnHelpSetsTheCheatAndAWrongKeyStopsIt() {
        Main.cheatEnabled = false;
        Game.pick(1, "Help");
        // The 1 breaks the code, and the full code typed on the same visit then has no effect.
        Game.keys("2481");
        Game.keys("2487433");
        assertFalse(Main.cheatEnabled);
        Game.toMenu();
        Game.pick(1, "Help");
        // On a new visit to Help, the code sets the cheat.
        Game.keys("2487433");
        assertTrue(Main.cheatEnabled);
    }

    @Test
    public void anUnknownStateNameThrows() {
        assertNull(Main.stateMachine.getState("Nowhere"));
        try {
            // An unknown name throws and leaves the menu showing.
            Main.stateMachine.setState("Nowhere");
            fail();
        } catch (RuntimeException expected) {
        }
        assertTrue(((MenuScreen) Game.screen("Menu")).visible);
    }
}
