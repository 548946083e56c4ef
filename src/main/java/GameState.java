// Whether the game loop is paused (the canvas is hidden).
public final class GameState {
    /**
     * A single static flag, shared by every screen of the game.
     */
    public static boolean paused;
}
