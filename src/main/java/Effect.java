import javax.microedition.lcdui.Image;

// One equipment piece (an instance) and the equipment tables of /txt/equip.txt (the statics).
public final class Effect {
    /** How many upgrades a piece may take. */
    public static final byte MAX_UPGRADES = 3;
    /** Name colours by grade: plain, shop-bought better grade, upgraded. */
    private static final int[] GRADE_COLORS = {0xffffff, 0x66ff66, 0x66ccff};

    public static String[] names;
    public static String[] descriptions;
    public static short[] prices;
    /** The kind of each piece, matched against Role.equipKinds (0: anyone may wear it). */
    public static byte[] kinds;
    /** The 1-based bag row (equipment slot) of each piece. */
    public static byte[] categories;
    /** Whether a piece may be dropped from the bag (0) or not (1). */
    public static byte[] noDrop;
    /** hp, mp, attack and defence bonus of each piece. */
    public static short[][] bonuses;
    public static String[] iconBackgrounds;
    public static Image[] icons;

    /** 1-based id into the tables. */
    public byte id;
    public int color = 0xffffff;
    public byte upgrades;
    private short[] bonus;

    public Effect() {
    }

    /** A new piece of table entry id in the given grade. */
    public Effect(int id, int grade) {
        // Fills the tables on first use, so bonuses is ready for the copy below.
        loadData();
        this.id = (byte) id;
        this.bonus = new short[4];
        // The piece gets its own copy, so upgrades change only this piece, never the table row.
        // Ids are 1-based: id 1 reads row 0.
        System.arraycopy(bonuses[id - 1], 0, bonus, 0, 4);
        // Grades past the last colour use the last one; a negative grade gives a negative index
        // and throws.
        color = GRADE_COLORS[Math.min(grade, GRADE_COLORS.length - 1)];
    }

    public int getHpBonus() {
        return bonus[0];
    }

    public int getMpBonus() {
        return bonus[1];
    }

    public int getAttackBonus() {
        return bonus[2];
    }

    public int getDefenseBonus() {
        return bonus[3];
    }

    /** Raises each bonus the piece has by amount and counts the upgrade. */
    public void upgrade(int amount) {
        for (int i = 0; i < bonus.length; i++) {
            // Only bonuses the piece already has grow, and zero or negative ones stay as they are:
            // {0, 0, 12, 5} upgraded by 4 gives {0, 0, 16, 9}.
            if (bonus[i] > 0) {
                bonus[i] += amount;
            }
        }
        upgrades++;
        // Any upgrade switches to the upgraded colour, whatever grade the piece was bought in.
        color = GRADE_COLORS[GRADE_COLORS.length - 1];
    }

    /** The name and, once upgraded, the upgrade count: {"铁剑", "+1"}. */
    public static String[] getNameParts(Effect effect) {
        loadData();
        // The second part is empty until the first upgrade.
        return new String[]{names[effect.id - 1], effect.upgrades > 0 ? "+" + effect.upgrades : ""};
    }

    public static void loadData() {
        // names serves as the loaded flag, so the file is read only once.
        if (names != null) {
            return;
        }
        String txt = GraphicsUtil.readText("/txt/equip.txt");
        names = GraphicsUtil.split(GraphicsUtil.getValue(txt, "name"), ",");
        descriptions = GraphicsUtil.split(GraphicsUtil.getValue(txt, "desc"), ",");
        iconBackgrounds = GraphicsUtil.split(GraphicsUtil.getValue(txt, "icon"), ",");
        prices = GameData.shorts(txt, "price");
        kinds = GameData.bytes(txt, "kind");
        categories = GameData.bytes(txt, "category");
        noDrop = GameData.bytes(txt, "nodrop");
        short[][] columns = {GameData.shorts(txt, "hp"), GameData.shorts(txt, "mp"),
                GameData.shorts(txt, "attack"), GameData.shorts(txt, "defense")};
        // Turns the four per-stat columns into one {hp, mp, attack, defence} row per piece; every
        // column needs at least as many entries as names.
        bonuses = new short[names.length][4];
        for (int i = 0; i < names.length; i++) {
            for (int j = 0; j < 4; j++) {
                bonuses[i][j] = columns[j][i];
            }
        }
    }

    public static void loadIcons() {
        loadData();
        // Images load once, from the paths in the table loaded just above.
        if (icons == null) {
            icons = new Image[iconBackgrounds.length];
            for (int i = 0; i < icons.length; i++) {
                icons[i] = GraphicsUtil.loadImage(iconBackgrounds[i]);
            }
        }
    }
}
