/*
 * Tests the upgrade pages opened by digits 7, 8 and 9 and the result codes of GameData.upgrade.
 * EquipmentPanel.bonusSlots holds up to three material ids: slotting one takes it from
 * GameData.materials, BACK hands it back, and UPGRADE spends them on the chosen piece in
 * EquipmentPanel.effects.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UpgradeTest extends GameHarness {
    /** Digit 7: slot two weapon materials and upgrade the first weapon. */
    @Test
    public void upgradesAWeaponWithSlottedMaterials() throws Exception {
        start(240, 320, true);
        press('7');
        assertEquals(13, panel.menuState);
        assertEquals(6, EquipmentPanel.effects.length);
        press(DOWN, FIRE);
        // Slotting material 21 puts it in the first slot and leaves 2 of it in the bag.
        assertEquals(21, EquipmentPanel.bonusSlots[0]);
        assertEquals(2, GameData.materials[2][0][1]);
        press(RIGHT, RIGHT, FIRE, DOWN, RIGHT, FIRE);
        // This sequence adds nothing to the slots; the UP, FIRE that follows puts 23 in the second
        // slot, so the slots fill from the left.
        assertArrayEquals(new byte[]{21, 0, 0}, EquipmentPanel.bonusSlots);
        assertEquals(2, GameData.materials[2][2][1]);
        press(UP, FIRE);
        assertArrayEquals(new byte[]{21, 23, 0}, EquipmentPanel.bonusSlots);
        // With two materials slotted, UPGRADE succeeds: shopDefaults[0] becomes 1, the sword has
        // one upgrade and an attack bonus of 22, and the slots are empty again. The next UPGRADE
        // closes the result, setting subState back to 0, and one more with empty slots sets
        // shopDefaults[0] to -1, the same code that upgrade returns for empty slots.
        press(UPGRADE);
        assertEquals(1, EquipmentPanel.shopDefaults[0]);
        Effect sword = EquipmentPanel.effects[0];
        assertEquals(1, sword.upgrades);
        assertEquals(22, sword.getAttackBonus());
        assertArrayEquals(new byte[3], EquipmentPanel.bonusSlots);
        assertEquals(1, panel.subState);
        press(UPGRADE);
        assertEquals(0, panel.subState);
        press(UPGRADE);
        assertEquals(-1, EquipmentPanel.shopDefaults[0]);
    }

    /** Digit 8 after 7: the armour materials, listed and slotted, show their own icon. */
    @Test
    public void drawsEachMaterialWithItsOwnIcon() throws Exception {
        start(176, 208, false);
        press('7', BACK, '8');
        // The icon's pixel at 5,5 must match the frame where the list draws the armour material
        // and, once it is slotted, where its slot draws it.
        int armourMaterial = colour(GraphicsUtil.loadImage("/material/0.png"), 5, 5);
        assertEquals(armourMaterial, colour(frame, 78, 71));
        press(DOWN, FIRE);
        assertEquals(2, EquipmentPanel.bonusSlots[0]);
        assertEquals(armourMaterial, colour(frame, 61, 126));
    }

    /**
     * getRGB gives 0xAARRGGBB, and keeping only the low 24 bits compares colour alone, whatever
     * the alpha.
     */
    private static int colour(javax.microedition.lcdui.Image image, int x, int y) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        return pixel[0] & 0xFFFFFF;
    }

    @Test
    public void backReturnsSlottedMaterials() throws Exception {
        start(176, 208, false);
        press('7', DOWN, RIGHT, FIRE);
        // Slotting the only 22 removes its entry from materials[2] altogether, and BACK adds it
        // back with a count of 1.
        assertEquals(null, find(22));
        press(BACK);
        assertEquals(1, panel.menuState);
        assertEquals(1, find(22)[1]);
    }

    private static short[] find(int id) {
        // A linear search of the weapon materials by id, returning null when the row is null or
        // nothing matches.
        for (int i = 0; GameData.materials[2] != null && i < GameData.materials[2].length; i++) {
            if (GameData.materials[2][i][0] == id) {
                return GameData.materials[2][i];
            }
        }
        return null;
    }

    @Test
    public void upgradeOutcomes() throws Exception {
        start(176, 208, true);
        Effect piece = new Effect(3, 0);
        // Upgrade gives -1 when there is no piece or the slots are empty, 1 on success, 0 on
        // failure and -2 at MAX_UPGRADES; both 1 and 0 clear the slots, but -2 leaves them as they
        // were.
        assertEquals(-1, GameData.upgrade(null, new byte[]{21, 0, 0}));
        assertEquals(-1, GameData.upgrade(piece, new byte[3]));
        byte[] slots = {21, 22, 0};
        assertEquals(1, GameData.upgrade(piece, slots));
        assertArrayEquals(new byte[3], slots);
        slots = new byte[]{25, 0, 0};
        // Material 25 fails: upgrade returns 0 and the piece stays at one upgrade, yet the
        // material is still used up.
        assertEquals(0, GameData.upgrade(piece, slots));
        assertEquals(1, piece.upgrades);
        assertArrayEquals(new byte[3], slots);
        piece.upgrades = Effect.MAX_UPGRADES;
        slots = new byte[]{29, 0, 0};
        assertEquals(-2, GameData.upgrade(piece, slots));
        assertArrayEquals(new byte[]{29, 0, 0}, slots);
    }

    /** Digit 9: the bag holds no jewellery, so the page only explains and goes back. */
    @Test
    public void aKindWithoutPiecesOnlyGoesBack() throws Exception {
        start(240, 320, false);
        press('9');
        assertEquals(15, panel.menuState);
        // With no jewellery, effects is null; DOWN, FIRE and UPGRADE leave activePanel at 0, and
        // BACK still returns to the tab strip.
        assertEquals(null, EquipmentPanel.effects);
        press(DOWN, FIRE, UPGRADE);
        assertEquals(0, panel.activePanel);
        press(BACK);
        assertEquals(1, panel.menuState);
    }
}
