import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/** Starts the game once under MicroEmulator's headless host, then gives each test a fresh game. */
abstract class GameHarness {
    /**
     * Raw key codes for keyPressed; digit keys are sent as their characters, as in '5'.
     */
    static final int LEFT = -3, RIGHT = -4, UP = -1, DOWN = -2, FIRE = -5, BACK = -6, UPGRADE = -7;

    GameScreen screen;
    EquipmentPanel panel;
    Image frame;

    /**
     * synchronized so that tests running together start only one host.
     */
    static synchronized void host() throws InterruptedException {
        if (GameScreen.instance == null) {
            // Runs once per JVM; later calls find GameScreen.instance set and skip it.
            Headless.main(new String[]{"--appclassloader", "system", "--resizableDevice", "240", "320", "GameMIDlet"});
            // Waits up to 100 × 50 ms = 5 s for the MIDlet to build its screen and panel.
            for (int i = 0; i < 100 && (GameScreen.instance == null || GameScreen.instance.equipmentPanel == null); i++) {
                Thread.sleep(50);
            }
            // Parks the host's game loop so it paints nothing between test keys.
            GameState.paused = true;
            // The host's own canvas was built in the other image mode than some tests use.
            GameScreen.instance.equipmentPanel = null;
        }
    }

    /** A new game on a width x height screen in the given image mode, on the tab strip. */
    void start(int width, int height, boolean cutImg) throws InterruptedException {
        host();
        // Set before new GameScreen so the panel is built in this image mode.
        GameMIDlet.self.cutImg = cutImg;
        EquipmentPanel.currentRole = 0;
        // Layout statics that a 240-wide screen widens and the same run never narrows again.
        EquipmentPanel.rowCount2 = 3;
        EquipmentPanel.columns = 6;
        EquipmentPanel.rowCount = 5;
        EquipmentPanel.columnCount = 3;
        // The item tables as a freshly started program has them: not loaded.
        GameData.itemNames = null;
        GameData.itemPrices = null;
        screen = new GameScreen();
        screen.start();
        // The tests paint the frames themselves: the loop stays as when the canvas is hidden.
        GameState.paused = true;
        GameData.screenWidth = width;
        GameData.screenHeight = height;
        panel = screen.equipmentPanel;
        // An off-screen image of the test's size receives every frame.
        frame = Image.createImage(width, height);
        paint();
    }

    void paint() {
        screen.paint(frame.getGraphics());
    }

    /** Presses each key in turn, painting a frame after each as the game loop does. */
    void press(int... keys) {
        for (int key : keys) {
            screen.keyPressed(key);
            paint();
        }
    }

    Role role(int index) {
        return EquipmentPanel.roles[index];
    }
}
