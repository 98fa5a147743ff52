import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: starts the splash screen and holds what the screens share (strings, images, music,
 * text drawing and the state machine).
 */
public class Main extends MIDlet {
    public static Main instance;
    public static Display display;
    public static StateMachine stateMachine;

    public static Vector texts;
    public static String loadingText;
    public static String footerText;
    public static String promptText;
    public static String scoreTitle;
    public static String pointsText;
    public static String labelNewGame;
    public static String labelContinue;
    public static String labelHelp;
    public static String labelScores;
    public static String labelExit;

    public static boolean musicEnabled = true;
    public static Player player;
    public static boolean cheatEnabled = false;
    public static StringBuffer playerName = null;
    public static int progress = 0;

    public void startApp() {
        // startApp runs again when the MIDlet resumes from pauseApp; the game is already up then.
        if (instance != null) {
            return;
        }
        instance = this;
        display = Display.getDisplay(this);
        try {
            texts = readLines("/text.txt");
        } catch (IOException ex) {
            throw new RuntimeException("/text.txt");
        }
        loadingText = getText(0);
        footerText = getText(1);
        promptText = getText(2);
        scoreTitle = getText(3);
        pointsText = getText(4);
        labelNewGame = getText(5);
        labelContinue = getText(7);
        labelHelp = getText(8);
        labelScores = getText(9);
        labelExit = getText(10);
        new SplashScreen().start();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        stopMusic();
    }

    /**
     * The lines of a UTF-8 text resource.
     */
    public static Vector readLines(String name) throws IOException {
        InputStream in = Main.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException(name);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        String text = new String(out.toByteArray(), "UTF-8");
        Vector lines = new Vector();
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end == -1) {
                end = text.length();
            }
            lines.addElement(text.substring(start, end));
            start = end + 1;
        }
        return lines;
    }

    public static String getText(int n) {
        return (String) texts.elementAt(n);
    }

    /**
     * The image resource numbered n; throws when it is missing.
     */
    public static Image loadImage(int n) throws IOException {
        return Image.createImage("/" + n + ".png");
    }

    /**
     * Splits the text at spaces into lines no wider than width; a single word wider than that
     * stands on a line of its own.
     */
    public static Vector wrapText(String text, Font font, int width) {
        Vector lines = new Vector();
        StringBuffer line = new StringBuffer();
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf(' ', start);
            if (end == -1) {
                end = text.length();
            }
            String word = text.substring(start, end);
            if (line.length() > 0 && font.stringWidth(line.toString() + " " + word) > width) {
                lines.addElement(line.toString());
                line.setLength(0);
            }
            if (line.length() > 0) {
                line.append(' ');
            }
            line.append(word);
            start = end + 1;
        }
        if (line.length() > 0) {
            lines.addElement(line.toString());
        }
        return lines;
    }

    /**
     * Draws a line of text with its top left at x, y, over a shadow 1 pixel down and right.
     */
    public static void drawText(String text, Graphics g, int x, int y) {
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0x00645029);
        g.drawString(text, x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
        g.setColor(0x00E2E1E3);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static String formatScore(int score) {
        return Integer.toString(score);
    }

    /**
     * Plays sound resource n, loops times (-1 for ever), in place of any music playing, when the
     * music is on. A sound the phone can't play is left silent.
     */
    public static void playMusic(int n, int loops) {
        if (!musicEnabled) {
            return;
        }
        stopMusic();
        try {
            player = Manager.createPlayer(Main.class.getResourceAsStream("/" + n + ".mid"), "audio/midi");
            player.setLoopCount(loops);
            player.start();
        } catch (Exception ex) {
        }
    }

    public static void stopMusic() {
        if (player != null) {
            player.close();
            player = null;
        }
    }

    /**
     * Sets progress to the number of treasure items the game has collected.
     */
    public static void updateProgress() {
        Level level = (Level) stateMachine.getState("Level");
        progress = level.coins + level.marbles + level.ingots + level.diamonds;
    }
}
