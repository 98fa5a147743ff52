/*
 * Shows a logo, then a background with a progress bar, while it loads the Level state in eleven
 * steps, and finally switches to the menu. phase 3 is the logo phase: paint both draws it and
 * moves to phase 4 after two seconds, and any key jumps to phase 4 at once. update runs every 50
 * ms on a background thread and in phase 4 performs one load step per tick. start must run first,
 * because it creates the StateMachine that update relies on.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends FullCanvas implements Runnable {

    private Image placeholderImage = null;
    private Image logoImage = null;
    private Image backgroundImage = null;
    /**
     * Number of finished load steps, 0 to 11.
     */
    public int progress = 0;
    public boolean switchedToMenu = false;
    public boolean loadPending = true;
    public long startTime;
    public boolean running;
    public boolean drawPending = true;
    public boolean started;
    public int phase;
    public boolean phaseChanged;
    public int unusedCounter = 0;

    public void start() {
        try {
            logoImage = Main.loadImage(56);
        } catch (Exception ex) {
            // Without the logo the splash cannot start, so the failure is rethrown.
            throw new RuntimeException();
        }
        startTime = System.currentTimeMillis();
        phase = 3;
        phaseChanged = true;
        Main.display.setCurrent(this);
        repaint();

        // The StateMachine constructor creates every game state, which the load steps and the menu
        // switch look up later.
        Main.stateMachine = new StateMachine();

        running = true;
        new Thread(new ScreenRunner(this)).start();
        started = true;
        repaint();
        serviceRepaints();
    }

    public void run() {
        while (running) {
            try {
                Thread.sleep(50);
            } catch (Exception ex) {
            }
            update();
        }
    }

    public void update() {
        try {
            // The background is loaded once during the logo phase so that it is ready when phase 4
            // paints.
            if ((phase == 3) && (loadPending == true)) {
                loadPending = false;
                backgroundImage = Main.loadImage(74);
            }

            repaint();
            serviceRepaints();

            // startTime is reset by paint when the logo is drawn, so the menu appears no earlier
            // than 4 s after that, even if all 11 steps finish sooner. For example, logo at t,
            // phase 4 at t+2000 and the menu at t+4000 or later.
            if (phase == 4) {
                // All Loading complete? Change to MenuScreen
                if ((progress == 11) && (startTime + 4000 < System.currentTimeMillis()) && (switchedToMenu == false)) {
                    ((MenuScreen) Main.stateMachine.getState("Menu")).menuVariant = 0;
                    ((MenuScreen) Main.stateMachine.getState("Menu")).cursorIndex = 0;
                    Main.stateMachine.setState("Menu");
                    switchedToMenu = true;
                }

                // Load some stuff
                if (progress < 11) {
                    ((Level) Main.stateMachine.getState("Level")).loadStep(progress);
                    // progress only advances if loadStep returns normally; an exception skips this
                    // line and the same step runs again on the next tick.
                    progress++;
                }
            }
        } catch (Exception ex) {
        }
    }

    public void paint(Graphics g) {
        try {
            if (phase == 3) {
                // The logo is drawn only once and then released; later paints in phase 3 draw
                // nothing and only check the two-second limit.
                if (phaseChanged == true) {
                    g.setColor(0x00ffffff);
                    g.fillRect(0, 0, 176, 208);
                    if (logoImage != null) {
                        g.drawImage(logoImage, 88, 104, Graphics.HCENTER | Graphics.VCENTER);
                    }
                    logoImage = null;
                    phaseChanged = false;
                    startTime = System.currentTimeMillis();
                    return;
                }
                if (startTime + 2000 < System.currentTimeMillis()) {
                    phase = 4;
                    phaseChanged = true;
                }
                return;
            }

            // The background and the text are drawn once; after that each paint redraws only the
            // progress bar.
            if (drawPending == true) {
                g.setColor(0x00344238);
                g.fillRect(0, 0, 176, 208);
                if (backgroundImage != null) {
                    g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(Main.loadImage(74), 0, 0, Graphics.TOP | Graphics.LEFT);
                }
                backgroundImage = null;
                g.setClip(0, 0, 176, 208);

                g.setColor(0x00FF1111);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

                g.setColor(0x00645029);
                g.drawString(Main.loadingText, 172, 196, Graphics.BOTTOM | Graphics.RIGHT);
                g.setColor(0x00E2E1E3);
                g.drawString(Main.loadingText, 171, 195, Graphics.BOTTOM | Graphics.RIGHT);

                drawPending = false;
            }

            // Loading progress bar
            g.setColor(0xFEED94);
            g.fillRect(5, 199, 166, 6);
            g.setColor(0x3a2e23);
            // Bar width is 176 * progress / 11 - 12 in integer arithmetic: progress 5 gives 80 -
            // 12 = 68, and 11 gives 164, two pixels short of the 166-wide frame.
            g.fillRect(6, 200, (176 * progress) / 11 - 12, 4);
        } catch (Exception ex) {
        }
    }

    public void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

    public void keyPressed(int keyCode) {
        // Any key ends the logo phase; the next paint then draws the background.
        phase = 4;
        phaseChanged = true;
    }
}
