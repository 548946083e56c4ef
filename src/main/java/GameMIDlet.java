/*
 * Starts the game: the constructor reads the application properties with defaults, trimming them,
 * and keeps itself in self so that other code can reach it, for example for exit. startApp builds
 * the GameScreen and starts it on the first call, and later calls only show it again.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// The MIDlet the phone (here MicroEmulator) starts: reads its settings and shows the game's canvas.
public class GameMIDlet extends MIDlet {
    public static GameMIDlet self;
    public boolean debug;
    public boolean cutImg;
    public boolean allowMusic;
    public boolean playMusic;
    public String phonemodel;
    private GameScreen screen;

    public GameMIDlet() {
        self = this;
        debug = property("debug", "false").equals("true");
        cutImg = property("cutImg", "true").equals("true");
        allowMusic = property("allowMusic", "true").equals("true");
        // Music plays only when it is allowed and playMusic is not "false".
        playMusic = allowMusic && property("playMusic", "true").equals("true");
        phonemodel = property("phonemodel", "");
    }

    private String property(String key, String otherwise) {
        String value = getAppProperty(key);
        return value == null ? otherwise : value.trim();
    }

    protected void startApp() {
        // The screen is created once, so resuming does not restart the game.
        if (screen == null) {
            screen = new GameScreen();
            Display.getDisplay(this).setCurrent(screen);
            screen.start();
        } else {
            Display.getDisplay(this).setCurrent(screen);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        SoundPlayer.stop();
    }

    /** Leaves the game (离开游戏 on the system page). */
    public void exit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
