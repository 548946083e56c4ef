import javax.microedition.lcdui.Image;

/**
 * One cell of the skill grid, and the skill tables of /txt/skill.txt with the icons' raw data.
 * A cell keeps the icon bytes it was built with; the Image is made from them on first draw.
 */
public final class MapLoader {
    public static String[] skillNames;
    private static String[] skillTexts;
    private static byte[][] iconData;

    public Image cachedImage;
    public byte[] imageData;
    public byte level;
    /** 1-based skill id into skillNames. */
    public byte nameIndex;

    /** The skill's name and its description with the level: {"火球术", " 等级2：..."}. */
    public static String[] getItemText(MapLoader cell) {
        loadText();
        // nameIndex 0, or one beyond the loaded names, throws. Level 2 of id 3 shows skillNames[2]
        // with " 等级2：" and skillTexts[2].
        return new String[]{skillNames[cell.nameIndex - 1], " 等级" + cell.level + "：" + skillTexts[cell.nameIndex - 1]};
    }

    static void loadText() {
        // Null marks the texts as not loaded; clearCache resets it. A missing skill.txt leaves
        // empty arrays, not null, so the file is not read again.
        if (skillNames == null) {
            String txt = GraphicsUtil.readText("/txt/skill.txt");
            skillNames = GraphicsUtil.split(GraphicsUtil.getValue(txt, "name"), ",");
            skillTexts = GraphicsUtil.split(GraphicsUtil.getValue(txt, "desc"), ",");
        }
    }

    /** Reads every skill icon's bytes, for the grid about to be built. */
    public static void loadImages() {
        loadText();
        // One slot per skill name, where slot i holds /skill/(i+1).png. A missing file leaves its
        // slot null.
        iconData = new byte[skillNames.length][];
        for (int i = 0; i < iconData.length; i++) {
            iconData[i] = GraphicsUtil.readBytes("/skill/" + (i + 1) + ".png");
        }
    }

    /** Drops the icon bytes; built cells keep their own. */
    public static void releaseImages() {
        iconData = null;
    }

    /** Drops the skill texts and icon bytes, so the next build reads them again. */
    public static void clearCache() {
        skillNames = null;
        skillTexts = null;
        iconData = null;
    }

    /** The icon bytes of skill id, read now when loadImages has not run. */
    static byte[] icon(int id) {
        if (iconData != null) {
            // id is 1-based. An id above skillNames.length throws here, though the direct read
            // would not.
            return iconData[id - 1];
        }
        return GraphicsUtil.readBytes("/skill/" + id + ".png");
    }
}
