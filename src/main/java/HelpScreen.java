/*
 * Shows a scrollable help page on a 176x208 full-screen canvas. show() measures the page from a
 * small system font, wraps the help text into lines and starts a thread with a ScreenRunner
 * wrapping this screen. run() repaints every 50 ms and performs any state change that a key press
 * has queued. paint draws the Level scene behind shadowed text, a scrollbar and a footer.
 * keyPressed pages through the lines, toggles music and matches a key sequence. hide() drops the
 * wrapped lines and font, so the next show() wraps the text again.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class HelpScreen extends FullCanvas implements GameState, Runnable {
    public final int startIndex = 1;
    /**
     * Font height plus one pixel of spacing, set in show().
     */
    public int lineHeight;
    public Timer scrollTimer;
    public boolean showing;
    /**
     * Picks the text to wrap in show(); only 0 selects helpText.
     */
    public int source;
    /**
     * Filled by keyPressed and consumed by run(), so the state change happens on the repaint
     * thread rather than inside the key handler.
     */
    public String pendingCommand;
    public boolean commandPending;
    /**
     * Index of the line drawn at the top; paint offsets each line by (i - scrollPos) rows.
     */
    public int scrollPos = 0;
    /**
     * Set to -1 by show() and copied from scrollPos on each paint.
     */
    public int lastScrollPos = 0;
    public String helpText;
    public int totalLines = 0;
    /**
     * Null until show() wraps the text, and null again after hide().
     */
    public Vector lines = null;
    public Font font;
    public boolean running = false;
    /**
     * Pixel height of the text area above the footer band, 202 minus the font height.
     */
    public int viewHeight;
    public int linesPerPage;
    /**
     * First line index paint draws; the paging keys keep scrollPos equal to it.
     */
    public int firstLine;
    public int lineCount;
    /**
     * Seven key codes that must be typed in order.
     */
    public int[] cheatCode = new int[]{50, 52, 56, 55, 52, 51, 51};
    /**
     * Position reached in cheatCode: 7 means the sequence is complete, and 23 lies past the last
     * index so no further key is compared until show() resets it to 0.
     */
    public int cheatIndex = 0;

    public void run() {
        while (this.running) {
            try {
                Thread.sleep(50L);
                // The flag is cleared and running set false before setState, so this pass is the
                // loop's last.
                if (this.commandPending) {
                    this.commandPending = false;
                    this.running = false;
                    Main.stateMachine.setState(this.pendingCommand);
                }
                // Exceptions are swallowed so one failed repaint or sleep does not end the loop.
                repaint();
                serviceRepaints();
            } catch (Exception unused) {
            }
        }
    }

    public HelpScreen() {
        loadHelpText();
    }

    public void loadHelpText() {
        this.helpText = Main.getText(6);
        this.helpText += "ARTH_100_ER_EN_SB";
        // Until show() sets this, paint draws the loading message instead of the text.
        this.showing = false;
    }

    public void show() {
        this.scrollPos = 0;
        // -1 differs from every real scroll position.
        this.lastScrollPos = -1;
        this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.lineHeight = this.font.getHeight() + 1;
        // Example: a font 14 pixels high gives viewHeight 188, lineHeight 15 and linesPerPage 188
        // / 15 = 12.
        this.viewHeight = 202 - this.font.getHeight();
        this.linesPerPage = this.viewHeight / this.lineHeight;
        this.firstLine = 0;
        String str = null;
        if (this.source == 0) {
            str = this.helpText;
        }
        // Lines are wrapped once per show, and hide() clears them so the next show wraps again.
        // Width 171 keeps text clear of the 2-pixel scrollbar at x 174.
        if (this.lines == null) {
            this.lines = wrapText(str, this.font, 171);
            this.totalLines = this.lines.size();
            this.lineCount = this.lines.size();
        }
        this.cheatIndex = 0;
        // running must be true before the thread starts, or run() would find its loop condition
        // false and return at once.
        this.running = true;
        new Thread(new ScreenRunner(this)).start();
        // Set before setCurrent so the first paint draws the text, not the loading screen.
        this.showing = true;
        Main.display.setCurrent(this);
        repaint();
        serviceRepaints();
    }

    public void hide() {
        this.showing = false;
        this.lines = null;
        this.font = null;
        // Cancelling the timer here leaves nothing scheduled once the screen is gone.
        if (this.scrollTimer != null) {
            this.scrollTimer.cancel();
            this.scrollTimer = null;
        }
    }

    public String getStateName() {
        return "Help";
    }

    public static Vector wrapText(String text, Font font, int width) {
        return Main.wrapText(text, font, width);
    }

    @Override
    public void paint(Graphics graphics) {
        try {
            if (this.showing) {
                this.lastScrollPos = this.scrollPos;
                Font font = this.font;
                graphics.setFont(font);
                graphics.setClip(0, 0, 176, 208);
                graphics.setColor(0);
                graphics.fillRect(0, 0, 176, 203);
                graphics.setColor(0);
                graphics.fillRect(0, 202 - font.getHeight(), 176, 208);
                graphics.setColor(16772748);
                graphics.drawString(Main.footerText, 3, 205, Graphics.BOTTOM | Graphics.LEFT);
                graphics.setClip(0, 0, 176, 202 - font.getHeight());
                // The Level state is fetched from the state machine and drawn as a backdrop with
                // its view set to -2000,-2000, clipped to the text area.
                Level level = (Level) Main.stateMachine.states.elementAt(Main.stateMachine.indexOf("Level"));
                level.viewX = -2000;
                level.viewY = -2000;
                level.draw(graphics, 70, 70);
                // Text is drawn twice: a shadow pass, then the foreground pass.
                graphics.setColor(6574121);
                // Only lines from firstLine up to one page later and below lineCount are drawn.
                // With a 14-pixel font, the line at scrollPos lands at y 4 in the shadow pass and
                // y 3 in the foreground pass, which also sits one pixel further left.
                for (int i = this.firstLine; i < this.firstLine + this.linesPerPage && i < this.lineCount; i++) {
                    graphics.drawString((String) this.lines.elementAt(i), 5, ((i - this.scrollPos) * (1 + font.getHeight())) + 1 + 3, Graphics.TOP | Graphics.LEFT);
                }
                graphics.setColor(14868963);
                for (int i = this.firstLine; i < this.firstLine + this.linesPerPage && i < this.lineCount; i++) {
                    graphics.drawString((String) this.lines.elementAt(i), 4, ((i - this.scrollPos) * (1 + font.getHeight())) + 3, Graphics.TOP | Graphics.LEFT);
                }
                // Thumb top is scrollPos * track / lines and thumb height is track * track /
                // textHeight. Example: 40 lines of a 14-pixel font give textHeight 560 and track
                // 188, so the thumb is 63 pixels high and sits at y 51 when scrollPos is 11.
                int textHeight = this.lines.size() * font.getHeight();
                int trackHeight = 202 - font.getHeight();
                graphics.setColor(16706964);
                graphics.fillRect(174, 0, 2, trackHeight);
                graphics.setColor(3812899);
                graphics.fillRect(174, this.scrollPos * trackHeight / this.lines.size(), 2, trackHeight * trackHeight / textHeight);
                graphics.setClip(0, 0, 176, 208);
            } else {
                // Before show() has run, only the loading text is drawn.
                graphics.setClip(0, 0, 176, 208);
                graphics.setColor(0);
                graphics.fillRect(0, 0, 176, 208);
                graphics.setColor(16772748);
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                graphics.drawString(Main.loadingText, 15, 15, Graphics.TOP | Graphics.LEFT);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Held keys repeat the same action, so paging continues while a key stays down.
     */
    public void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

    public void keyPressed(int keyCode) {
        switch (keyCode) {
            // These three key codes queue a return to "Menu"; run() performs the switch on its
            // next pass.
            case -7:
            case -6:
            case -5:
                this.pendingCommand = "Menu";
                this.commandPending = true;
                return;
            // Pages down by linesPerPage - 1, so one line stays in view, and only while lines
            // remain below the page. Example: 12 lines per page and 30 lines: firstLine goes 0,
            // 11, 22, then stays at 22 because 22 + 12 is not below 30.
            case -2:
                if (this.firstLine + this.linesPerPage < this.lineCount) {
                    this.firstLine += this.linesPerPage - 1;
                }
                this.scrollPos = this.firstLine;
                return;
            // Pages up by the same step and clamps at 0; from 22 it goes to 11, then 0.
            case -1:
                if (this.firstLine > 0) {
                    this.firstLine -= this.linesPerPage - 1;
                    if (this.firstLine < 0) {
                        this.firstLine = 0;
                    }
                }
                this.scrollPos = this.firstLine;
                return;
            // Toggles music; playMusic is called with 0 and -1 when turning it back on.
            case KEY_POUND:
                if (Main.musicEnabled) {
                    Main.stopMusic();
                    Main.musicEnabled = false;
                } else {
                    Main.musicEnabled = true;
                    Main.playMusic(0, -1);
                }
                return;
            default:
                // Typing the full key sequence sets Main.cheatEnabled; a wrong key disables the check.
                if (this.cheatIndex <= 6) {
                    if (keyCode != this.cheatCode[this.cheatIndex]) {
                        this.cheatIndex = 23;
                    } else {
                        this.cheatIndex++;
                        if (this.cheatIndex == 7) {
                            Main.cheatEnabled = true;
                        }
                    }
                }
                return;
        }
    }
}
