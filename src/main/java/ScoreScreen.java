/*
 * Shows the tallies at the end of a level and a five-entry high-score table kept in the
 * "TROYSCORES" record store. show() reloads the table and, in state 0, zeroes the tallies and
 * computes the total from the Level state's counts. A ScreenRunner thread is started, run()
 * repaints every 200 ms, and paint calls tick() before drawing, so the animation advances once per
 * repaint. The state moves from 0 (counting) to 1 (blinking prompt), then to 2 (name entry) or 3
 * (score not placed), and from 2 to 4 (table); in states 3 and 4 a key sets exitRequested and
 * run() switches to "Menu". Each record is a 17-byte string written by ScoreEntry.toString and
 * parsed by its constructor.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class ScoreScreen extends FullCanvas implements GameState, Runnable {
    /**
     * While false, paint draws only the loading text.
     */
    public boolean active;
    public Vector scores = null;
    /**
     * Only grows: show() takes the larger of it and Main.progress.
     */
    public int newEntryRank = 0;
    /**
     * Smallest score met by loadScores, which starts it at 9000000.
     */
    public int lowestEntryScore;
    public int rankCounter = 0;
    public ScoreEntry scoreEntry;
    /**
     * Screen phase, 0 to 4; the constructor path sets 4, so a show() without a finished level goes
     * straight to the table.
     */
    public int state;
    public Level level;
    private Image scoreBg = null;
    private Image diamondImage = null;
    private Image ingotImage = null;
    private Image coinImage = null;
    private Image emeraldImage = null;
    public int baseScore;
    public int totalScore;
    public int countedScore;
    public int coinCount;
    public int ingotCount;
    public int marbleCount;
    public int diamondCount;
    public int arrowCount;
    public int selectedRank;
    private Timer timer;
    /**
     * Time in ms before which keyPressed ignores every key.
     */
    private long scoreInputDelay;
    private long lastScrollTime;
    /**
     * Flipped on each tick to blink the prompt, the name cursor and the emeralds.
     */
    private boolean showArrows;
    /**
     * Multi-tap groups indexed by keyCode - KEY_NUM0; each group ends with its digit, and the
     * first group starts with a space.
     */
    private static final String[] letters = {" 0", ".,?!1@", "ABC2", "DEF3", "GHI4", "JKL5", "MNO6", "PQRS7", "TUV8", "WXYZ9"};
    private boolean firstRun = true;
    private long lastKeyDown;
    private long keyTapTime;
    /**
     * -4242 marks that no number key is being tapped; the starting value is not a number key
     * either.
     */
    public int selectedKey = -2323;
    /**
     * Taps on the same key so far; the letter used is the group entry at changeCount modulo the
     * group length.
     */
    public int changeCount = 0;
    /**
     * Cursor position within the 9-character player name, kept between 0 and 8 by keyPressed.
     */
    public int selectedLetter = -1;
    public String pendingCommand;
    public boolean exitRequested;
    public boolean running = false;

    public class ScoreEntry {
        public String name;
        public int score;

        public ScoreEntry() {
        }

        /**
         * Example: "LANCELOT 100000  " gives name "LANCELOT" and score 100000. A string shorter
         * than 17 characters or a score field that is not a number throws, which loadScores
         * catches.
         */
        public ScoreEntry(String entryText) {
            this.name = entryText.substring(0, 9).trim();
            this.score = Integer.valueOf(entryText.substring(9, 17).trim()).intValue();
        }

        // Fixed-width 17-byte record: 9 bytes of name followed by 8 bytes of score, space padded.
        public String toString() {
            byte[] nameBytes = new byte[9];
            byte[] scoreBytes = new byte[8];
            String name = this.name.trim();
            String score = Integer.toString(this.score);
            // Names longer than 9 characters and scores longer than 8 digits are cut; each char
            // keeps only its low byte, so 75000 becomes "75000" plus three spaces.
            int i = 0;
            while (i < 9 && i < name.length()) {
                nameBytes[i] = (byte) name.charAt(i);
                i++;
            }
            while (i < 9) {
                nameBytes[i] = 32;
                i++;
            }
            int i2 = 0;
            while (i2 < 8 && i2 < score.length()) {
                scoreBytes[i2] = (byte) score.charAt(i2);
                i2++;
            }
            while (i2 < 8) {
                scoreBytes[i2] = 32;
                i2++;
            }
            return new StringBuffer().append(new String(nameBytes)).append(new String(scoreBytes)).toString();
        }
    }

    public ScoreEntry parseEntry(String str) {
        return new ScoreEntry(str);
    }

    public ScoreScreen() {
        loadImages();
    }

    /**
     * An image that fails to load stays null, and paint checks each one before drawing it.
     */
    public void loadImages() {
        this.exitRequested = false;
        this.state = 4;
        try {
            this.scoreBg = Main.loadImage(67);
            this.diamondImage = Main.loadImage(69);
            this.ingotImage = Main.loadImage(68);
            this.coinImage = Main.loadImage(70);
            this.emeraldImage = Main.loadImage(71);
        } catch (Exception e) {
        }
        this.active = false;
    }

    public void show() {
        // A new list on each show; entries come back from the record store through loadScores.
        this.scores = new Vector(5);
        this.scoreEntry = new ScoreEntry();
        this.lastScrollTime = 0L;
        this.rankCounter = 0;
        Main.updateProgress();
        this.newEntryRank = Math.max(this.newEntryRank, Main.progress);
        this.level = (Level) Main.stateMachine.states.elementAt(Main.stateMachine.indexOf("Level"));
        Main.playMusic(1, 1);
        // Scores load before the state switch, so the table exists before any key can call
        // insertScore.
        loadScores();
        switch (this.state) {
            case 0:
                this.countedScore = 0;
                this.coinCount = 0;
                this.ingotCount = 0;
                this.marbleCount = 0;
                this.diamondCount = 0;
                this.arrowCount = 0;
                // Keys are ignored for 2 seconds so the count-up can begin before input is
                // accepted.
                this.scoreInputDelay = System.currentTimeMillis() + 2000;
                // Example: 12 coins, 1 marble, 2 ingots and no diamonds give 1200 + 500 + 2000 =
                // 3700, and totalScore adds level.bonus.
                this.baseScore = (this.level.coins * 100) + (this.level.marbles * 500) + (this.level.ingots * 1000) + (this.level.diamonds * 10000);
                this.totalScore = this.baseScore + this.level.bonus;
                break;
            case 4:
                this.scoreInputDelay = 0L;
                break;
            default:
                break;
        }
        // running must be set before the thread starts, or run() would leave its loop at once.
        this.running = true;
        new Thread(new ScreenRunner(this)).start();
        Main.display.setCurrent(this);
        this.active = true;
        repaint();
        serviceRepaints();
    }

    /**
     * Same loop as the help screen but with a 200 ms period; exceptions are swallowed so the loop
     * keeps going.
     */
    public void run() {
        while (this.running) {
            try {
                Thread.sleep(200L);
                if (this.exitRequested) {
                    this.exitRequested = false;
                    this.running = false;
                    Main.stateMachine.setState(this.pendingCommand);
                }
                repaint();
                serviceRepaints();
            } catch (Exception unused) {
            }
        }
    }

    public void hide() {
        this.active = false;
        this.level = null;
        this.scores = null;
        this.scoreEntry = null;
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    public String getStateName() {
        return "Score";
    }

    public void tick() {
        switch (this.state) {
            case 0:
                // Count the tallies up step by step, then settle the total score.
                if (this.coinCount < this.level.coins) {
                    // coinCount rises by 3 per tick and stops at level.coins; with 10 coins it
                    // counts 0, 3, 6, 9, 10. Marbles, ingots, then diamonds, count up by one,
                    // and only one tally moves per tick.
                    this.coinCount = Math.min(this.coinCount + 3, this.level.coins);
                    return;
                }
                if (this.marbleCount < this.level.marbles) {
                    this.marbleCount++;
                    return;
                }
                if (this.ingotCount < this.level.ingots) {
                    this.ingotCount++;
                    return;
                } else if (this.diamondCount < this.level.diamonds) {
                    this.diamondCount++;
                    return;
                } else {
                    // The total is recomputed from the counted tallies plus bonus, replacing the
                    // value set in show().
                    this.totalScore = this.level.bonus + (this.coinCount * 100) + (this.marbleCount * 500) + (this.ingotCount * 1000) + (this.diamondCount * 10000);
                    this.state = 1;
                    return;
                }
            case 1:
                // In state 1 only the prompt blink changes.
                this.showArrows = !this.showArrows;
                return;
            case 2:
                // Besides blinking the cursor, this moves to the next letter after 1100 ms without
                // a tap, but only if the last key was a number key and the cursor is not on the
                // last position; resetting selectedKey makes the next tap start a fresh letter.
                if (this.selectedLetter < 9) {
                    this.showArrows = !this.showArrows;
                    this.lastKeyDown = System.currentTimeMillis();
                    // After a pause in multi-tap input, move on to the next letter.
                    if (this.lastKeyDown - this.keyTapTime > 1100 && this.selectedKey > 47 && this.selectedKey < 59 && this.selectedLetter < 8) {
                        this.selectedLetter++;
                        this.selectedKey = -4242;
                        this.changeCount = 0;
                        return;
                    }
                    return;
                }
                return;
            case 3:
                this.showArrows = !this.showArrows;
                return;
            default:
                return;
        }
    }

    /**
     * paint calls tick() first, so the counting and blinking advance once per repaint.
     */
    public void paint(Graphics graphics) {
        try {
            // The loading screen also covers the moment between an exit request and the state
            // switch.
            if (!this.active || this.exitRequested) {
                graphics.setClip(0, 0, 176, 208);
                graphics.setColor(0);
                graphics.fillRect(0, 0, 176, 208);
                graphics.setColor(16772748);
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                graphics.drawString(Main.loadingText, 15, 15, Graphics.TOP | Graphics.LEFT);
                return;
            }
            tick();
            switch (this.state) {
                case 0:
                case 1:
                    int offset = 0;
                    graphics.setClip(0, 0, 176, 208);
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, 176, 208);
                    if (this.scoreBg != null) {
                        graphics.drawImage(this.scoreBg, 0, 0, Graphics.TOP | Graphics.LEFT);
                    }
                    // In state 1 the prompt band from y 193 down is drawn when showArrows is set
                    // and blanked otherwise, so it blinks.
                    if (this.state == 1) {
                        graphics.setClip(0, 193, 176, 208);
                        if (this.showArrows) {
                            Main.drawText(Main.promptText, graphics, 3, 196);
                        } else {
                            graphics.setColor(0);
                            graphics.fillRect(0, 193, 176, 208);
                        }
                    }
                    graphics.setClip(0, 0, 176, 208);
                    // Rows are 23 pixels apart from y 48; row 0 holds the title, and the coin row
                    // text sits at 48 + 23 + 7 = 78.
                    int pad = 7;
                    int row = 0;
                    Main.drawText(Main.scoreTitle, graphics, 22, 48 + (row * 23) + pad - 5);
                    row++;
                    if (this.coinImage != null) {
                        graphics.drawImage(this.coinImage, 22, 48 + (row * 23) + 1 + offset, Graphics.TOP | Graphics.LEFT);
                    }
                    Main.drawText(new StringBuffer().append(Main.formatScore(this.coinCount)).append(" X ").append(Main.formatScore(100)).toString(),
                            graphics, 50, 48 + (row * 23) + pad);
                    row++;
                    if (this.ingotImage != null) {
                        graphics.drawImage(this.ingotImage, 22, 48 + (row * 23) + 1 + offset, Graphics.TOP | Graphics.LEFT);
                    }
                    Main.drawText(new StringBuffer().append(Main.formatScore(this.ingotCount)).append(" X ").append(Main.formatScore(1000)).toString(),
                            graphics, 50, 48 + (row * 23) + pad);
                    row++;
                    if (this.diamondImage != null) {
                        graphics.drawImage(this.diamondImage, 22, 48 + (row * 23) + 1 + offset, Graphics.TOP | Graphics.LEFT);
                    }
                    Main.drawText(new StringBuffer().append(Main.formatScore(this.diamondCount)).append(" X ").append(Main.formatScore(10000)).toString(),
                            graphics, 50, 48 + (row * 23) + pad);
                    row++;
                    graphics.setColor(16772761);
                    // Double rule under the last tally row.
                    graphics.drawLine(5, 48 + (row * 23) + 5, 171, 48 + (row * 23) + 5);
                    graphics.drawLine(5, 48 + (row * 23) + 8, 171, 48 + (row * 23) + 8);
                    // Marbles count toward this sum but get no row of their own.
                    this.countedScore = (this.coinCount * 100) + (this.marbleCount * 500) + (this.ingotCount * 1000) + (this.diamondCount * 10000);
                    if (this.emeraldImage != null) {
                        // The total row uses base 62, 14 pixels below where the rule's row would
                        // be.
                        graphics.drawImage(this.emeraldImage, 22, 62 + (row * 23) + 1 + offset, Graphics.TOP | Graphics.LEFT);
                    }
                    Main.drawText(new StringBuffer().append(Main.formatScore(this.countedScore)).append(" ").append(Main.pointsText).toString(),
                            graphics, 50, 62 + (row * 23) + pad);
                    return;
                case 2:
                    graphics.setClip(0, 0, 176, 208);
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, 176, 208);
                    if (this.scoreBg != null) {
                        graphics.drawImage(this.scoreBg, 0, 0, Graphics.TOP | Graphics.LEFT);
                    }
                    Main.drawText(Main.promptText, graphics, 3, 196);
                    int pad2 = 7;
                    int row3 = 0;
                    // In name entry the selected rank shows Main.playerName instead of the stored
                    // name, with a caret replacing the letter under the cursor while showArrows is
                    // set; the name must be longer than selectedLetter.
                    for (int i = 0; i < 5 && i < this.scores.size(); i++) {
                        if (this.selectedRank == i) {
                            ScoreEntry entry = (ScoreEntry) this.scores.elementAt(i);
                            StringBuffer nameBuf = new StringBuffer(Main.playerName.toString());
                            if (this.showArrows) {
                                nameBuf.setCharAt(this.selectedLetter, '^');
                            }
                            Main.drawText(nameBuf.toString(), graphics, 31, 65 + (row3 * 23) + pad2);
                            Main.drawText(Main.formatScore(entry.score), graphics, 101, 65 + (row3 * 23) + pad2);
                        } else {
                            ScoreEntry entry = (ScoreEntry) this.scores.elementAt(i);
                            Main.drawText(entry.name, graphics, 31, 65 + (row3 * 23) + pad2);
                            Main.drawText(Main.formatScore(entry.score), graphics, 101, 65 + (row3 * 23) + pad2);
                        }
                        if (this.emeraldImage != null) {
                            graphics.drawImage(this.emeraldImage, 154, 65 + (row3 * 23) + 1, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(this.emeraldImage, 8, 65 + (row3 * 23) + 1, Graphics.TOP | Graphics.LEFT);
                        }
                        row3++;
                    }
                    return;
                case 3:
                case 4:
                    graphics.setClip(0, 0, 176, 208);
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, 176, 208);
                    if (this.scoreBg != null) {
                        graphics.drawImage(this.scoreBg, 0, 0, Graphics.TOP | Graphics.LEFT);
                    }
                    Main.drawText(Main.promptText, graphics, 3, 196);
                    int pad3 = 7;
                    int row4 = 0;
                    // State 3 shows the unplaced total with blinking emeralds on either side above
                    // the table.
                    if (this.state == 3) {
                        Main.drawText(Main.formatScore(this.totalScore), graphics, 58, 43 + pad3);
                        if (this.emeraldImage != null) {
                            if (this.showArrows) {
                                graphics.drawImage(this.emeraldImage, 30, 44, Graphics.TOP | Graphics.LEFT);
                            }
                            if (this.showArrows) {
                                graphics.drawImage(this.emeraldImage, 115, 44, Graphics.TOP | Graphics.LEFT);
                            }
                        }
                    }
                    // The table lists the first five entries from y 65, with emeralds at both ends
                    // of each row.
                    for (int i = 0; i < 5 && i < this.scores.size(); i++) {
                        ScoreEntry entry = (ScoreEntry) this.scores.elementAt(i);
                        if (this.emeraldImage != null) {
                            graphics.drawImage(this.emeraldImage, 8, 65 + (row4 * 23) + 1, Graphics.TOP | Graphics.LEFT);
                        }
                        Main.drawText(entry.name, graphics, 31, 65 + (row4 * 23) + pad3);
                        Main.drawText(Main.formatScore(entry.score), graphics, 101, 65 + (row4 * 23) + pad3);
                        if (this.emeraldImage != null) {
                            graphics.drawImage(this.emeraldImage, 154, 65 + (row4 * 23) + 1, Graphics.TOP | Graphics.LEFT);
                        }
                        row4++;
                    }
                    return;
                default:
                    return;
            }
        } catch (Exception e4) {
        }
    }

    public void keyPressed(int keyCode) {
        // Nothing, not even the music toggle, responds until the delay has passed.
        if (this.scoreInputDelay > System.currentTimeMillis()) {
            return;
        }
        if (keyCode == KEY_POUND) {
            if (Main.musicEnabled) {
                Main.stopMusic();
                Main.musicEnabled = false;
                return;
            } else {
                Main.musicEnabled = true;
                Main.playMusic(0, -1);
                return;
            }
        }
        switch (this.state) {
            case 0:
            case 1:
                switch (keyCode) {
                    // These keys start name entry: the player name becomes 9 spaces if it does not
                    // exist yet, and the total is inserted into the table. A rank of -1 means it
                    // missed the top five, so state 3 shows the score without entry. A 1-second
                    // delay follows.
                    case -7:
                    case -6:
                        this.state = 2;
                        this.selectedKey = -4242;
                        this.selectedLetter = 0;
                        if (Main.playerName == null) {
                            Main.playerName = new StringBuffer(9);
                            for (int i = 0; i < 9; i++) {
                                Main.playerName.append(" ");
                            }
                        }
                        this.scoreEntry.score = this.totalScore;
                        this.selectedRank = insertScore(this.scoreEntry);
                        if (this.selectedRank == -1) {
                            this.state = 3;
                        }
                        this.scoreInputDelay = System.currentTimeMillis() + 1000;
                        return;
                    default:
                        return;
                }
            case 2:
                switch (keyCode) {
                    // -4 moves the cursor right and -3 left, within 0 to 8.
                    case -4:
                        if (this.selectedLetter < 8) {
                            this.selectedLetter++;
                            return;
                        }
                        return;
                    case -3:
                        if (this.selectedLetter > 0) {
                            this.selectedLetter--;
                            return;
                        }
                        return;
                    // Steps the letter up through A to Z and wraps to a space; any character below
                    // 'A' jumps to 'A'. Example: 'Z' + 1 = 91 becomes 32, and a space + 1 = 33
                    // becomes 65.
                    case -2:
                        int next = Main.playerName.charAt(this.selectedLetter) + 1;
                        if (next > 90) {
                            next = 32;
                        } else if (next < 65) {
                            next = 65;
                        }
                        Main.playerName.setCharAt(this.selectedLetter, (char) next);
                        return;
                    // Steps down: 'A' - 1 = 64 becomes a space, and a space - 1 = 31 wraps to 'Z'.
                    case -1:
                        int previous = Main.playerName.charAt(this.selectedLetter) - 1;
                        if (previous <= 32) {
                            previous = 90;
                        } else if (previous < 65) {
                            previous = 32;
                        }
                        Main.playerName.setCharAt(this.selectedLetter, (char) previous);
                        return;
                    default:
                        // Multi-tap text entry on the number keys.
                        if (keyCode > 47 && keyCode < 59) {
                            this.lastKeyDown = System.currentTimeMillis();
                            // The first tap after a reset writes at the current position without
                            // advancing.
                            if (this.selectedKey == -4242) {
                                this.changeCount = 0;
                                this.selectedKey = keyCode;
                            } else if (keyCode != this.selectedKey) {
                                this.selectedKey = keyCode;
                                this.changeCount = 0;
                                if (this.selectedLetter < 8) {
                                    this.selectedLetter++;
                                }
                            } else {
                                this.changeCount++;
                            }
                            Main.playerName.setCharAt(this.selectedLetter, letters[keyCode - KEY_NUM0].charAt(this.changeCount % letters[keyCode - KEY_NUM0].length()));
                            // Recorded for the pause check in tick().
                            this.keyTapTime = this.lastKeyDown;
                            return;
                        }
                        switch (keyCode) {
                            case -7:
                            case -6:
                                ((ScoreEntry) this.scores.elementAt(this.selectedRank)).name = Main.playerName.toString();
                                this.state = 4;
                                saveScores();
                                return;
                            default:
                                return;
                        }
                }
            case 3:
            case 4:
                switch (keyCode) {
                    case -7:
                    case -6:
                        // run() performs the switch on its next pass.
                        this.pendingCommand = "Menu";
                        this.exitRequested = true;
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    /**
     * Clears the list and opens the store, recreating it with defaults if it is missing or holds
     * other than five records. Records of exactly 17 bytes are parsed and added through
     * insertScore, which orders them by score, and any entry that fails to parse is skipped.
     * Returns true once the store is read, or resets it and returns false on a
     * RecordStoreException.
     */
    public boolean loadScores() {
        RecordStore r;
        this.scores.removeAllElements();
        try {
            try {
                r = RecordStore.openRecordStore("TROYSCORES", false);
            } catch (Exception e) {
                resetScores();
                r = RecordStore.openRecordStore("TROYSCORES", false);
            }
            if (r == null) {
                return false;
            }
            if (r.getNumRecords() != 5) {
                r.closeRecordStore();
                resetScores();
                r = RecordStore.openRecordStore("TROYSCORES", false);
            }
            if (r == null) {
                return false;
            }
            this.lowestEntryScore = 9000000;
            // Record IDs start at 1, and at most five are read.
            for (int i = 1; i <= r.getNumRecords() && i <= 5; i++) {
                byte[] b = r.getRecord(i);
                if (b.length == 17) {
                    try {
                        ScoreEntry entry = parseEntry(new String(b));
                        if (entry.score < this.lowestEntryScore) {
                            this.lowestEntryScore = entry.score;
                        }
                        insertScore(entry);
                    } catch (Exception e3) {
                    }
                }
            }
            r.closeRecordStore();
            return true;
        } catch (RecordStoreException e4) {
            resetScores();
            return false;
        }
    }

    /**
     * Deletes the store, ignoring a failure such as its absence, then writes five default entries
     * from highest to lowest score, each as a 17-byte record from ScoreEntry.toString.
     */
    private void resetScores() {
        try {
            try {
                RecordStore.deleteRecordStore("TROYSCORES");
            } catch (RecordStoreException e) {
            }
            RecordStore r = RecordStore.openRecordStore("TROYSCORES", true);
            ScoreEntry e2 = new ScoreEntry();
            e2.score = 100000;
            e2.name = "LANCELOT";
            r.addRecord(e2.toString().getBytes(), 0, 17);
            e2.score = 75000;
            e2.name = "PERCIVAL";
            r.addRecord(e2.toString().getBytes(), 0, 17);
            e2.score = 50000;
            e2.name = "GALAHAD";
            r.addRecord(e2.toString().getBytes(), 0, 17);
            e2.score = 25000;
            e2.name = "GAWAIN";
            r.addRecord(e2.toString().getBytes(), 0, 17);
            e2.score = 10000;
            e2.name = "TRISTRAM";
            r.addRecord(e2.toString().getBytes(), 0, 17);
            r.closeRecordStore();
        } catch (RecordStoreException e3) {
        }
    }

    /**
     * Recreates the store and writes entries only when the list holds more than five, as it does
     * after insertScore has added to a full table. Indexes 4 down to 0 are written, and loadScores
     * re-sorts by score on reading. Returns true in every case.
     */
    public boolean saveScores() {
        try {
            RecordStore.deleteRecordStore("TROYSCORES");
        } catch (RecordStoreException e) {
        }
        try {
            RecordStore r = RecordStore.openRecordStore("TROYSCORES", true);
            if (this.scores.size() > 5) {
                for (int i = 4; i >= 0; i--) {
                    r.addRecord(((ScoreEntry) this.scores.elementAt(i)).toString().getBytes(), 0, 17);
                }
            }
            r.closeRecordStore();
        } catch (RecordStoreException e2) {
        }
        return true;
    }

    /**
     * Inserts before the first of the top five entries whose score is not higher, so ties rank
     * above older entries, or appends at position i if fewer than five were checked. Returns the
     * index, or -1 when the score misses the top five. Nothing is removed, so the list can grow
     * past five. Example: with 100000, 75000, 50000, 25000 and 10000 in the table, 30000 goes in
     * at 3, but 5000 reaches i = 5 and returns -1.
     */
    public int insertScore(ScoreEntry scoreEntry) {
        int index = -1;
        int i = 0;
        while (true) {
            if (i >= this.scores.size() || i >= 5) {
                break;
            }
            ScoreEntry e = (ScoreEntry) this.scores.elementAt(i);
            if (scoreEntry.score >= e.score) {
                this.scores.insertElementAt(scoreEntry, i);
                index = i;
                break;
            }
            i++;
        }
        if (index == -1 && i < 5) {
            this.scores.insertElementAt(scoreEntry, i);
            index = i;
        }
        return index;
    }
}
