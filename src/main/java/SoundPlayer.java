import javax.microedition.media.Manager;
import javax.microedition.media.Player;

// Plays the game's music through javax.microedition.media while GameMIDlet.self.playMusic is on.
public final class SoundPlayer {
    private static Player player;
    private static int track;

    /** Starts music track n (/music/<n>.wav), looping; does nothing while music is off. */
    public static void play(int n) {
        // Kept even while music is off, so toggle can start this track later.
        track = n;
        if (!GameMIDlet.self.allowMusic || !GameMIDlet.self.playMusic) {
            return;
        }
        // Closes any earlier player first, so two tracks never play at once.
        stop();
        try {
            player = Manager.createPlayer(GameMIDlet.class.getResourceAsStream("/music/" + n + ".wav"), "audio/x-wav");
            // A loop count of -1 repeats the track until stop closes the player.
            player.setLoopCount(-1);
            player.start();
        } catch (Exception e) {
            System.out.println("music " + n + ": " + e);
            // After a failure no player is kept, so stop has nothing to close.
            player = null;
        }
    }

    public static void stop() {
        if (player != null) {
            player.close();
            player = null;
        }
    }

    /** Flips GameMIDlet.self.playMusic and starts or stops the last track. */
    public static void toggle() {
        GameMIDlet.self.playMusic = !GameMIDlet.self.playMusic;
        if (GameMIDlet.self.playMusic) {
            play(track);
        } else {
            stop();
        }
    }
}
