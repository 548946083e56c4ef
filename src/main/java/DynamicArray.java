import java.util.Vector;

// A growing list of bag ids or equipment pieces, turned into a plain array when complete.
public final class DynamicArray {
    /**
     * Holds Byte objects from add(byte) or Effect objects from add(Effect); each to...Array method
     * casts every element, so mixed contents throw.
     */
    private final Vector items = new Vector();

    public void add(byte id) {
        items.addElement(new Byte(id));
    }

    public void add(Effect effect) {
        items.addElement(effect);
    }

    public byte[] toByteArray() {
        byte[] out = new byte[items.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = ((Byte) items.elementAt(i)).byteValue();
        }
        return out;
    }

    public Effect[] toEquipmentArray() {
        Effect[] out = new Effect[items.size()];
        items.copyInto(out);
        return out;
    }
}
