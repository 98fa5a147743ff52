/**
 * The thread body the screens start: it runs the screen's own loop.
 */
public class ScreenRunner implements Runnable {
    public Runnable screen;

    public ScreenRunner(Runnable screen) {
        this.screen = screen;
    }

    public void run() {
        screen.run();
    }
}
