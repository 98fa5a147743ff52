import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game: the player walks a tile map larger than the screen, picks up coins, marbles, ingots
 * and diamonds, and ends the game at the exit. The map and its tiles load one part per loading
 * step; the state switch is made on the run thread, as the other screens do.
 */
public class Level extends FullCanvas implements GameState, Runnable {
    public static final int TILE = 16;
    public static final int COMPLETION_BONUS = 5000;
    /**
     * Map characters in the order of their tile images, 81 onwards; the player's image follows.
     * 'S', the start, is floor once the player stands on it.
     */
    public static final String TILES = ".#Ecmid";

    public Vector rows;
    public char[][] map;
    public Image[] tileImages = new Image[TILES.length() + 1];
    public int playerX;
    public int playerY;
    public boolean resume;
    public int viewX;
    public int viewY;
    public int coins;
    public int marbles;
    public int ingots;
    public int diamonds;
    public int bonus;
    public boolean running = false;
    public String pendingState;
    public boolean transitionPending;

    /**
     * Step 0 reads the map, the next steps one tile image each.
     */
    public void loadStep(int step) throws IOException {
        if (step == 0) {
            rows = Main.readLines("/level.txt");
            newGame();
        } else if (step <= tileImages.length) {
            tileImages[step - 1] = Main.loadImage(80 + step);
        }
    }

    /**
     * The treasure back where the map has it, the player on the start and the counts at 0.
     */
    public void newGame() {
        map = new char[rows.size()][];
        for (int y = 0; y < map.length; y++) {
            map[y] = ((String) rows.elementAt(y)).toCharArray();
            for (int x = 0; x < map[y].length; x++) {
                if (map[y][x] == 'S') {
                    map[y][x] = '.';
                    playerX = x;
                    playerY = y;
                }
            }
        }
        coins = 0;
        marbles = 0;
        ingots = 0;
        diamonds = 0;
        bonus = 0;
    }

    public void show() {
        if (!resume) {
            newGame();
        }
        transitionPending = false;
        Main.display.setCurrent(this);
        running = true;
        new Thread(new ScreenRunner(this)).start();
        repaint();
        serviceRepaints();
    }

    public void hide() {
        running = false;
    }

    public String getStateName() {
        return "Level";
    }

    public void run() {
        while (running) {
            try {
                Thread.sleep(50);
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

    public void paint(Graphics g) {
        g.setClip(0, 0, 176, 208);
        g.setColor(0x000000);
        g.fillRect(0, 0, 176, 208);
        // The view keeps the player's tile in the middle of the screen.
        viewX = playerX * TILE - 80;
        viewY = playerY * TILE - 96;
        draw(g, 0, 0);
    }

    /**
     * Draws the map and the player as seen from viewX, viewY, with the view's top left at x, y;
     * only the tiles that fall on the 176x208 screen are drawn.
     */
    public void draw(Graphics g, int x, int y) {
        int left = x - viewX;
        int top = y - viewY;
        for (int row = Math.max(0, -top / TILE); row < map.length && top + row * TILE < 208; row++) {
            for (int col = Math.max(0, -left / TILE); col < map[row].length && left + col * TILE < 176; col++) {
                Image tile = tileImages[TILES.indexOf(map[row][col])];
                if (tile != null) {
                    g.drawImage(tile, left + col * TILE, top + row * TILE, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        Image player = tileImages[TILES.length()];
        if (player != null) {
            g.drawImage(player, left + playerX * TILE, top + playerY * TILE, Graphics.TOP | Graphics.LEFT);
        }
    }

    public void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

    public void keyPressed(int keyCode) {
        // Keys are ignored once a switch is queued for the run thread.
        if (transitionPending) {
            return;
        }
        switch (keyCode) {
            case KEY_NUM2:
            case -1:
                move(0, -1);
                break;
            case KEY_NUM8:
            case -2:
                move(0, 1);
                break;
            case KEY_NUM4:
            case -3:
                move(-1, 0);
                break;
            case KEY_NUM6:
            case -4:
                move(1, 0);
                break;
            case KEY_STAR:
                if (Main.cheatEnabled) {
                    finish();
                }
                break;
            case -6:
            case -7:
                // Back to the menu, which now offers Continue.
                ((MenuScreen) Main.stateMachine.getState("Menu")).menuVariant = 1;
                pendingState = "Menu";
                transitionPending = true;
                break;
        }
    }

    /**
     * Moves the player one cell unless a wall is there, picking up what lies on it.
     */
    public void move(int dx, int dy) {
        char c = map[playerY + dy][playerX + dx];
        switch (c) {
            case '#':
                return;
            case 'c':
                coins++;
                break;
            case 'm':
                marbles++;
                break;
            case 'i':
                ingots++;
                break;
            case 'd':
                diamonds++;
                break;
        }
        playerX += dx;
        playerY += dy;
        if (c == 'E') {
            finish();
        } else {
            map[playerY][playerX] = '.';
        }
    }

    /**
     * Ends the game: the score screen counts up this game's tally and the menu drops Continue.
     */
    public void finish() {
        bonus = COMPLETION_BONUS;
        ((ScoreScreen) Main.stateMachine.getState("Score")).state = 0;
        ((MenuScreen) Main.stateMachine.getState("Menu")).menuVariant = 0;
        pendingState = "Score";
        transitionPending = true;
    }
}
