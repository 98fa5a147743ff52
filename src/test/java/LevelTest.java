/*
 * Plays the shipped level through the running MIDlet: Game sends each key through the emulator's
 * display and waits until it is handled, then the test reads Level and ScoreScreen fields
 * directly. Every test starts at the menu through Game.toMenu. All tests share one MIDlet in the
 * JVM, so the score store, cheatEnabled and playerName carry over from test to test, and the tests
 * that depend on them reset them first.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/** Jobs 4 to 7: playing, leaving and continuing, the end of a game and the high-score entry. */
public class LevelTest {
    /** From the start to the exit of the shipped map, over a marble, two coins and a diamond. */
    public static final String PATH_TO_EXIT = "88886666666886668866688666666886688";

    public Level level;
    public ScoreScreen score;

    @Before
    public void atMenu() {
        Game.toMenu();
        level = (Level) Game.screen("Level");
        score = (ScoreScreen) Game.screen("Score");
    }

    @Test
    public void newGameWalksAndPicksUpCoins() {
        Game.pick(0, "Level");
        // The 'S' cell of the shipped map is at column 1, row 1.
        assertEquals(1, level.playerX);
        assertEquals(1, level.playerY);
        // Each 6 goes to keyPressed as KEY_NUM6 and calls move(1, 0), so the player ends at x 4,
        // and the coin cells passed on the way become floor.
        Game.keys("666");
        assertEquals(4, level.playerX);
        assertEquals(2, level.coins);
        assertEquals('.', level.map[1][3]);
    }

    @Test
    public void aWallStopsThePlayer() {
        Game.pick(0, "Level");
        // Left and then up both hit walls, so move returns early. The -3 press is the other left
        // code in keyPressed and is stopped as well.
        Game.keys("42");
        Game.press(-3);
        assertEquals(1, level.playerX);
        assertEquals(1, level.playerY);
    }

    @Test
    public void continueKeepsTheGameAndNewGameStartsOver() {
        Game.pick(0, "Level");
        Game.keys("666");
        // The soft key only queues the switch. Level's run thread makes it within about 50 ms, so
        // the test has to wait for the menu.
        Game.press(Game.SOFT);
        Game.waitFor(() -> Game.current() == Game.screen("Menu"), 3000);
        MenuScreen menu = (MenuScreen) Game.screen("Menu");
        assertEquals(1, menu.menuVariant);
        assertEquals(1, menu.cursorIndex);
        Game.keys("88888");
        assertEquals(4, menu.cursorIndex);
        // Three presses of 2 bring the cursor from 4 back to 1, Continue, and 5 picks it. The
        // coins and position checked next show that newGame did not run.
        Game.keys("2225");
        Game.waitFor(() -> Game.current() == level, 3000);
        assertEquals(2, level.coins);
        assertEquals(4, level.playerX);
        Game.press(-7);
        Game.waitFor(() -> Game.current() == Game.screen("Menu"), 3000);
        // pick adds no Continue offset for entry 0, so this picks New game. newGame rebuilds the
        // map from rows, which puts the coin back at [1][3].
        Game.pick(0, "Level");
        assertEquals(0, level.coins);
        assertEquals(1, level.playerX);
        assertEquals('c', level.map[1][3]);
    }

    @Test
    public void theExitEndsTheGameWithTheTally() {
        Game.pick(0, "Level");
        Game.keys(PATH_TO_EXIT);
        Game.waitFor(() -> Game.current() == score, 3000);
        assertEquals(2, level.coins);
        assertEquals(1, level.marbles);
        assertEquals(1, level.diamonds);
        assertEquals(Level.COMPLETION_BONUS, level.bonus);
        assertEquals(0, ((MenuScreen) Game.screen("Menu")).menuVariant);
        // finish set state 0; state 1 is awaited before the total is read.
        Game.waitFor(() -> score.state == 1, 5000);
        // Two coins, a marble and a diamond, each counted once, and the bonus.
        assertEquals(200 + 500 + 10000 + Level.COMPLETION_BONUS, score.totalScore);
    }

    @Test
    public void aTopFiveScoreTakesANameAndSavesIt() throws Exception {
        Game.clearScores();
        Game.pick(0, "Level");
        Game.keys(PATH_TO_EXIT);
        Game.waitFor(() -> score.state == 1, 5000);
        Main.playerName = null;
        Game.pressUntil(Game.SOFT, () -> score.state == 2);
        // The total is 20700, above TRISTRAM's 10000 but below GAWAIN's 25000, so it takes the
        // last of the five places, index 4.
        assertEquals(4, score.selectedRank);
        Game.sleep(1000);
        // Down moves the first letter from space to A and right moves to the next letter. Three
        // taps of 2 give C, and the 3 moves on and gives D, which spells ACD.
        Game.press(-2);
        Game.press(-4);
        Game.keys("2223");
        Game.press(Game.SOFT);
        assertEquals(4, score.state);
        // The table is stored lowest first; TRISTRAM drops out.
        assertEquals("ACD:" + score.totalScore + " GAWAIN:25000 GALAHAD:50000 PERCIVAL:75000 LANCELOT:100000", Game.storedScores());
        Game.toMenu();
        Game.pick(2, "Score");
        assertTrue(Game.shownScores().contains("ACD:" + score.totalScore));
    }

    /** Ends a new game at once by the cheat key, with the given diamonds, and goes on from the tally. */
    public void endGame(int diamonds, int nextState) {
        Main.cheatEnabled = true;
        Game.pick(0, "Level");
        // With no diamond the tally is 5000 and misses the top five, which gives state 3. One
        // diamond adds 10000 and the tally passes TRISTRAM, which gives name entry, state 2.
        level.diamonds = diamonds;
        Game.keys("*");
        Game.waitFor(() -> Game.current() == score && score.state == 1, 5000);
        Main.playerName = null;
        Game.pressUntil(Game.SOFT, () -> score.state == nextState);
        // The score screen ignores keys for a second after each step.
        Game.sleep(1000);
    }

    @Test
    public void aScoreOutsideTheTopFiveLeavesTheStoreAsItWas() throws Exception {
        Game.clearScores();
        endGame(0, 3);
        String stored = Game.storedScores();
        assertEquals(ScreensTest.DEFAULTS, stored);
        Game.toMenu();
        assertEquals(stored, Game.storedScores());
    }

    @Test
    public void upAndDownStepTheLetterThroughSpaceAndAToZ() {
        Game.clearScores();
        endGame(1, 2);
        // Down steps space to A, up steps A back to space, up from space wraps to Z, and down from
        // Z wraps to space.
        Game.press(-2);
        assertEquals('A', Main.playerName.charAt(0));
        Game.press(-1);
        assertEquals(' ', Main.playerName.charAt(0));
        Game.press(-1);
        assertEquals('Z', Main.playerName.charAt(0));
        Game.press(-2);
        assertEquals(' ', Main.playerName.charAt(0));
        Main.playerName.setCharAt(0, 'B');
        Game.press(-1);
        assertEquals('A', Main.playerName.charAt(0));
    }

    @Test
    public void multiTapCyclesAKeysLettersThenMovesOn() {
        Game.clearScores();
        endGame(1, 2);
        Game.keys("777777");
        assertEquals('P', Main.playerName.charAt(0));
        // Repeated taps of one key stay on the same letter.
        assertEquals(0, score.selectedLetter);
        Game.keys("9");
        // A different key moves on at once.
        assertEquals(1, score.selectedLetter);
        assertEquals('W', Main.playerName.charAt(1));
        // With no key pressed, the cursor moves on to the next letter by itself.
        Game.waitFor(() -> score.selectedLetter == 2, 3000);
        Game.press(Canvas.KEY_NUM9);
        assertEquals('W', Main.playerName.charAt(2));
    }
}
