// Key codes of the game's own navigation table (byteGrid rows); 8 is the fire key there.
public final class Keys {
    /**
     * Has to equal the key column (index 1) of the rows passed to moveCursor.
     */
    public static final byte BACK = 6;
}
