// The navigation key that stepPhaseByStep hands to GraphicsUtil.moveCursor.
public final class Settings {
    /**
     * Holds the BACK key code until something assigns another.
     */
    public static byte navigateKey = Keys.BACK;
}
