/*
 * Loads resources as text, bytes or images, parses key=value and separated-number text, wraps and
 * draws text and digit images, and grows or shrinks small arrays. readText, loadImage and
 * createImage build on readBytes, which returns null for a missing or unreadable resource, and
 * each caller turns that null into its own fallback. The parsers share split, and parseShorts also
 * goes through substringBetween. Both wrapText methods measure with the shared font field. The two
 * drawDigits methods turn a value into frame indexes with glyphs and place the row with leftEdge.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Text, image and array helpers shared by the game's screens.
public final class GraphicsUtil {
    public static Font font = Font.getDefaultFont();
    /**
     * Taken from font once, when the class is loaded, so assigning another font later leaves this
     * value unchanged.
     */
    public static int lineHeight = font.getHeight();

    /** Reads a UTF-8 resource into one string, or null when it is missing. */
    public static String readText(String path) {
        byte[] data = readBytes(path);
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform's default encoding when UTF-8 is not supported.
            return new String(data);
        }
    }

    /**
     * Copies the whole resource through a 1024-byte buffer; null means the resource is absent or
     * an IOException occurred while reading it.
     */
    static byte[] readBytes(String path) {
        InputStream in = GraphicsUtil.class.getResourceAsStream(path);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /** Loads an image resource; a missing or unreadable one becomes a blank placeholder. */
    public static Image loadImage(String path) {
        Image image = createImage(readBytes(path));
        if (image == null) {
            System.out.println("missing image " + path);
            image = Image.createImage(16, 16);
        }
        return image;
    }

    public static Image createImage(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return Image.createImage(data, 0, data.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The text between the first start marker and the end marker after it, or null. */
    public static String substringBetween(String text, String start, String end) {
        int from = text == null ? -1 : text.indexOf(start);
        if (from < 0) {
            return null;
        }
        from += start.length();
        int to = text.indexOf(end, from);
        // A missing end marker keeps everything to the end of the text, so
        // substringBetween("a[1,2", "[", "]") gives "1,2".
        return text.substring(from, to < 0 ? text.length() : to);
    }

    /** The rest of the line that starts with key=, or null. */
    public static String getValue(String text, String key) {
        String[] lines = split(text, "\n");
        for (int i = 0; i < lines.length; i++) {
            // Lines are trimmed first, so leading spaces and a trailing \r do not stop a match or
            // end up in the value.
            String line = lines[i].trim();
            if (line.startsWith(key + "=")) {
                return line.substring(key.length() + 1);
            }
        }
        return null;
    }

    /** The numbers of the section between start and end, divided by separator; null without it. */
    public static short[] parseShorts(String text, String start, String end, String separator) {
        String section = substringBetween(text, start, end);
        if (section == null) {
            return null;
        }
        // An empty or blank section splits into zero parts and yields an empty array; a part that
        // is not a number makes Short.parseShort throw NumberFormatException.
        String[] parts = split(section.trim(), separator);
        short[] values = new short[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Short.parseShort(parts[i].trim());
        }
        return values;
    }

    /**
     * Keeps empty pieces: split("a,,b", ",") gives "a", "", "b" and split("a,", ",") gives "a",
     * "". Null or empty text gives zero pieces.
     */
    public static String[] split(String text, String separator) {
        Vector parts = new Vector();
        if (text != null && text.length() > 0) {
            int from = 0;
            for (int at; (at = text.indexOf(separator, from)) >= 0; from = at + separator.length()) {
                parts.addElement(text.substring(from, at));
            }
            // The text after the last separator, or the whole text when there is none, is always
            // the final piece.
            parts.addElement(text.substring(from));
        }
        String[] out = new String[parts.size()];
        parts.copyInto(out);
        return out;
    }

    /** Splits text at each separator, then wraps every piece to width pixels. */
    public static String[] wrapText(String text, String separator, int width) {
        Vector lines = new Vector();
        String[] pieces = split(text, separator);
        for (int i = 0; i < pieces.length; i++) {
            // An empty piece wraps to zero lines, so "a\n\nb" yields only "a" and "b" and blank
            // lines disappear.
            String[] wrapped = wrapText(pieces[i], width);
            for (int j = 0; j < wrapped.length; j++) {
                lines.addElement(wrapped[j]);
            }
        }
        String[] out = new String[lines.size()];
        lines.copyInto(out);
        return out;
    }

    /** Breaks text into lines no wider than width pixels in the game font. */
    public static String[] wrapText(String text, int width) {
        Vector lines = new Vector();
        int start = 0;
        // Breaks at characters, not words: when the run from start to i gets wider than width, the
        // run without its last character becomes a line and that character starts the next one.
        // With room for three characters, "abcdefg" gives "abc", "def", "g".
        for (int i = 1; text != null && i <= text.length(); i++) {
            // The guard of more than one character makes a single character wider than width sit
            // on its own line instead of producing an empty line.
            if (i - start > 1 && font.substringWidth(text, start, i - start) > width) {
                lines.addElement(text.substring(start, i - 1));
                start = i - 1;
            }
        }
        if (text != null && start < text.length()) {
            lines.addElement(text.substring(start));
        }
        String[] out = new String[lines.size()];
        lines.copyInto(out);
        return out;
    }

    /** Draws text in color over a one-pixel outline in outlineColor. */
    public static void drawOutlinedString(Graphics g, String text, int x, int y, int color, int outlineColor, int anchor) {
        // The four shifted copies come first so the main copy is drawn over them; the graphics
        // color is left set to color afterwards.
        g.setColor(outlineColor);
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x, y - 1, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.setColor(color);
        g.drawString(text, x, y, anchor);
    }

    public static int digitCount(int value) {
        int count = 1;
        // The sign is not counted, so -120 gives 3 and 0 gives 1.
        for (value = Math.abs(value); value >= 10; value /= 10) {
            count++;
        }
        return count;
    }

    /** Draws value with digit frames 0..9 (frame 10 is the minus sign), w pixels apart. */
    public static void drawDigits(Graphics g, int value, int x, int y, Image[] frames, int w, int anchor) {
        int[] glyphs = glyphs(value);
        // Only the horizontal anchor bits are used; every frame is drawn with its top-left corner
        // at y.
        x = leftEdge(x, glyphs.length * w, anchor);
        for (int i = 0; i < glyphs.length; i++) {
            g.drawImage(frames[glyphs[i]], x + i * w, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /** The same, with the w x h frames cut from one strip. */
    public static void drawDigits(Graphics g, int value, int x, int y, Image sheet, int w, int h, int anchor) {
        int[] glyphs = glyphs(value);
        x = leftEdge(x, glyphs.length * w, anchor);
        for (int i = 0; i < glyphs.length; i++) {
            // Frame n lies at n*w in the strip, so the strip needs eleven frames across to draw
            // negative values.
            g.drawRegion(sheet, glyphs[i] * w, 0, w, h, 0, x + i * w, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    private static int[] glyphs(int value) {
        String digits = String.valueOf(value);
        int[] glyphs = new int[digits.length()];
        for (int i = 0; i < glyphs.length; i++) {
            char c = digits.charAt(i);
            // -45 gives the frame indexes 10, 4, 5.
            glyphs[i] = c == '-' ? 10 : c - '0';
        }
        return glyphs;
    }

    /**
     * With three glyphs 8 pixels wide at x = 100, RIGHT gives 76, HCENTER gives 88 and any other
     * anchor keeps 100.
     */
    private static int leftEdge(int x, int width, int anchor) {
        if ((anchor & Graphics.RIGHT) != 0) {
            return x - width;
        }
        return (anchor & Graphics.HCENTER) != 0 ? x - width / 2 : x;
    }

    /** The state that the row {state, key, next} of grid leads to, or -1 when no row matches. */
    public static byte moveCursor(byte[][] grid, int state, int key) {
        // Rows are searched in order and the first row matching both state and key wins.
        for (int i = 0; i < grid.length; i++) {
            if (grid[i][0] == state && grid[i][1] == key) {
                return grid[i][2];
            }
        }
        return -1;
    }

    public static boolean contains(byte[] values, byte value) {
        // A null array counts as empty and gives false.
        for (int i = 0; values != null && i < values.length; i++) {
            if (values[i] == value) {
                return true;
            }
        }
        return false;
    }

    public static String arrayToString(byte[] values) {
        StringBuffer out = new StringBuffer("[");
        // Null prints as "[]" and {1, 2} as "[1,2]".
        for (int i = 0; values != null && i < values.length; i++) {
            out.append(i > 0 ? "," : "").append(values[i]);
        }
        return out.append("]").toString();
    }

    public static byte[] appendId(byte[] ids, byte id) {
        // Null counts as an empty array, so the result is a new one-element array holding id.
        byte[] out = new byte[ids == null ? 1 : ids.length + 1];
        if (ids != null) {
            System.arraycopy(ids, 0, out, 0, ids.length);
        }
        out[out.length - 1] = id;
        return out;
    }

    /** Removes entry index; the last one leaves null, as an empty bag row is. */
    public static byte[] removeIdAt(byte[] ids, int index) {
        if (ids.length == 1) {
            return null;
        }
        byte[] out = new byte[ids.length - 1];
        // index must be within the array; {4, 7, 9} with index 1 copies {4} and then {9}, giving
        // {4, 9}.
        System.arraycopy(ids, 0, out, 0, index);
        System.arraycopy(ids, index + 1, out, index, out.length - index);
        return out;
    }

    public static Effect[] appendEffect(Effect[] effects, Effect effect) {
        // Same growth as appendId: null becomes a one-element array, otherwise the old entries are
        // copied and effect goes last.
        Effect[] out = new Effect[effects == null ? 1 : effects.length + 1];
        if (effects != null) {
            System.arraycopy(effects, 0, out, 0, effects.length);
        }
        out[out.length - 1] = effect;
        return out;
    }

    public static Effect[] removeEffectAt(Effect[] effects, int index) {
        // Mirrors removeIdAt: removing the only entry returns null rather than an empty array.
        if (effects.length == 1) {
            return null;
        }
        Effect[] out = new Effect[effects.length - 1];
        System.arraycopy(effects, 0, out, 0, index);
        System.arraycopy(effects, index + 1, out, index, out.length - index);
        return out;
    }
}
