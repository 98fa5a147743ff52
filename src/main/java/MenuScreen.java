/*
 * Draws the main menu on a 176x208 full-screen canvas and turns key presses into cursor moves or
 * requests to switch game state. Key handling only stores the target name in pendingState and sets
 * transitionPending. A loop started in show checks that flag every 50 ms, performs the switch
 * through the state machine and then stops itself. While a switch is pending, paint shows only the
 * loading text. menuVariant 1 puts a continue entry between new game and help, which moves every
 * later entry's index up by one.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreen extends FullCanvas implements GameState, Runnable {

    public boolean visible;
    public int menuVariant;  // 0: standard menu, 1: menu with an extra continue entry

    private Image backgroundImage = null;
    private Image cursorImage = null;
    /**
     * Row of the highlighted entry, 0..3 in the standard menu or 0..4 with the continue entry; row
     * r is drawn at pixel y 110 + 20 * r.
     */
    public int cursorIndex;

    public Timer timer;
    public boolean running = false;

    public String pendingState;
    public boolean transitionPending;
    public Level level;

    public MenuScreen() {
        loadImages();
    }

    /**
     * A failed load is swallowed and leaves the image null, and paint then skips it; the flags are
     * reset either way.
     */
    public void loadImages() {
        try {
            backgroundImage = Main.loadImage(80);
            cursorImage = Main.loadImage(79);
        } catch (Exception ex) {
        }
        visible = false;
        transitionPending = false;
    }

    public void show() {
        transitionPending = false;
        // With the continue entry, the cursor starts on it at index 1 rather than on new game.
        if (menuVariant == 1) {
            cursorIndex = 1;
        } else {
            cursorIndex = 0;
        }

        Main.playMusic(0, -1);
        visible = true;
        Main.display.setCurrent(this);

        // Start Thread
        running = true;
        // running must be true before the thread starts, because run's loop exits as soon as it
        // reads false.
        new Thread(new ScreenRunner(this)).start();

        repaint();
        serviceRepaints();
    }

    /**
     * Called by the state machine when another state takes over; drops the level reference and
     * cancels the timer if one was set.
     */
    public void hide() {
        transitionPending = false;
        visible = false;
        level = null;

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void run() {
        while (running) {
            try {
                Thread.sleep(50);
                // The switch is made on this thread, not in keyPressed. running is cleared before
                // setState so this loop ends once the state machine hides this screen and shows
                // the target.
                if (transitionPending) {
                    transitionPending = false;
                    running = false;
                    Main.stateMachine.setState(pendingState);
                }
                repaint();
                serviceRepaints();
            } catch (Exception ex) {
            }
        }
    }

    public String getStateName() {
        return "Menu";
    }

    public void paint(Graphics g) {
        try {
            int y = 0;

            // Before show and while a switch is pending, only a black screen with the loading text
            // is drawn.
            if (!visible || transitionPending) {
                g.setClip(0, 0, 176, 208);
                g.setColor(0x000000);
                g.fillRect(0, 0, 176, 208);

                g.setColor(0xFFEE8C);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString(Main.loadingText, 15, 15, Graphics.TOP | Graphics.LEFT);
                return;
            }

            g.setClip(0, 0, 176, 208);
            g.setColor(0x000000);
            g.fillRect(0, 0, 176, 208);
            if (backgroundImage != null) {
                g.drawImage(backgroundImage, 0, 15, Graphics.TOP | Graphics.LEFT);
            }

            // Blacks out everything from y 108 down, so the entries are drawn on a plain
            // background below the image.
            g.setColor(0x000000);
            g.fillRect(0, 108, 176, 208);

            if (cursorImage != null) {
                // y is still 0 here, so the cursor sits one pixel above its row: index 2 gives 110
                // + 40 - 1 = 149 for the row at 150.
                g.drawImage(cursorImage, 0, 110 + y * 20 + cursorIndex * 20 - 1, Graphics.TOP | Graphics.LEFT);
            }

            Main.drawText(Main.labelNewGame, g, 65, 110 + y * 20);
            y++;
            // The continue row takes y 130, which pushes help, scores and exit down one row to
            // 150, 170 and 190.
            if (menuVariant == 1) {
                Main.drawText(Main.labelContinue, g, 65, 110 + y * 20);
                y++;
            }

            Main.drawText(Main.labelHelp, g, 65, 110 + y * 20);
            y++;
            Main.drawText(Main.labelScores, g, 65, 110 + y * 20);
            y++;
            Main.drawText(Main.labelExit, g, 65, 110 + y * 20);
        } catch (Exception ex) {
        }
    }

    public void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

    public void keyPressed(int keyCode) {
        if (visible == false) {
            return;
        }

        // Toggles the menu music
        if (keyCode == KEY_POUND) {
            // Turning music on restarts the menu track at once; turning it off stops playback
            // before clearing the flag.
            if (!Main.musicEnabled) {
                Main.musicEnabled = true;
                Main.playMusic(0, -1);
            } else {
                Main.stopMusic();
                Main.musicEnabled = false;
            }
            return;
        }

        switch (keyCode) {
            case KEY_NUM2:
            // The raw codes -1 and -2 are handled the same as keys 2 and 8.
            case -1:
                if (cursorIndex > 0) {
                    cursorIndex -= 1;
                }
                repaint();
                serviceRepaints();
                break;

            case KEY_NUM8:
            case -2:
                // The cursor stops at the last entry instead of wrapping.
                int maxIndex = 3;
                if (menuVariant == 1) {
                    maxIndex = 4;
                }
                if (cursorIndex < maxIndex) {
                    cursorIndex += 1;
                }
                repaint();
                serviceRepaints();
                break;

            case KEY_NUM5:
            case -5:
            case -6:
                // Both branches perform the same actions; in this one every entry after new game
                // has its index raised by one.
                if (menuVariant == 1) {
                    switch (cursorIndex) {
                        case 0:
                            // New game stops the music and marks the level as a fresh start
                            // (resume false), while case 1 sets resume true to continue.
                            Main.stopMusic();
                            ((Level) Main.stateMachine.getState("Level")).resume = false;
                            pendingState = "Level";
                            transitionPending = true;
                            break;
                        case 1:
                            Main.stopMusic();
                            ((Level) Main.stateMachine.getState("Level")).resume = true;
                            pendingState = "Level";
                            transitionPending = true;
                            break;
                        // The help and score screens are configured through their fields before
                        // the switch.
                        case 2:
                            ((HelpScreen) Main.stateMachine.getState("Help")).source = 0;
                            pendingState = "Help";
                            transitionPending = true;
                            break;
                        case 3:
                            ((ScoreScreen) Main.stateMachine.getState("Score")).state = 4;
                            pendingState = "Score";
                            transitionPending = true;
                            break;
                        // Exit leaves the application directly, without setting a pending state.
                        case 4:
                            Main.stopMusic();
                            Main.instance.notifyDestroyed();
                            break;
                    }
                } else {
                    switch (cursorIndex) {
                        case 0:
                            Main.stopMusic();
                            ((Level) Main.stateMachine.getState("Level")).resume = false;
                            pendingState = "Level";
                            transitionPending = true;
                            break;
                        case 1:
                            ((HelpScreen) Main.stateMachine.getState("Help")).source = 0;
                            pendingState = "Help";
                            transitionPending = true;
                            break;
                        case 2:
                            ((ScoreScreen) Main.stateMachine.getState("Score")).state = 4;
                            pendingState = "Score";
                            transitionPending = true;
                            break;
                        case 3:
                            Main.stopMusic();
                            Main.instance.notifyDestroyed();
                            break;
                    }
                }
                break;
        }
    }
}
