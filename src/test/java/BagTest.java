import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BagTest extends GameHarness {
    /** Tab 3: use a potion on a role: its HP rises and one fewer stays in the bag. */
    @Test
    public void usesAPotionOnTheChosenRole() throws Exception {
        start(240, 320, true);
        press(RIGHT, RIGHT, FIRE);
        // Two RIGHTs reach the third tab, whose page is menuState 6.
        assertEquals(6, panel.menuState);
        // 苏月 starts with the 90 HP of role.txt, of a maximum of 120.
        assertEquals(90, role(1).labels[3]);
        press(FIRE, FIRE);
        assertEquals(7, panel.menuState);
        // DOWN moves from role 0 to role 1 before FIRE uses the potion.
        press(DOWN, FIRE);
        assertEquals(120, role(1).labels[3]);
        // The bag starts with five of entry 0, so one use leaves four.
        assertEquals(4, GameData.itemsInBag[0][1]);
        assertEquals(1, panel.menuState);
    }

    @Test
    public void healingStopsAtTheMaximumAndTheLastOneGoes() throws Exception {
        start(176, 208, false);
        role(0).labels[3] = role(0).getMaxHp() - 10;
        // A count of one makes this use the last, which removes the entry.
        GameData.itemsInBag[0][1] = 1;
        assertTrue(GameData.useItem(0, role(0)));
        assertEquals(role(0).getMaxHp(), role(0).labels[3]);
        // The table goes from eight entries to seven, and id 2 moves to the front.
        assertEquals(7, GameData.itemsInBag.length);
        assertEquals(2, GameData.itemsInBag[0][0]);
    }

    /** Drop removes a whole entry; a quest item and a no-drop piece stay with their message. */
    @Test
    public void dropsAnEntryButKeepsQuestItemsAndHeirlooms() throws Exception {
        start(176, 208, true);
        press(RIGHT, RIGHT, FIRE, FIRE, DOWN, FIRE);
        // The first drop removed entry 0 whole, so id 2 now leads.
        assertEquals(2, GameData.itemsInBag[0][0]);
        assertEquals(5, panel.nextScene);
        for (int i = 0; i < 3; i++) {
            press(RIGHT);
        }
        press(FIRE, FIRE);
        assertTrue(EquipmentPanel.isSaving);
        press(FIRE, FIRE, DOWN, FIRE);
        assertTrue(EquipmentPanel.isPaused);
        assertEquals(5, GameData.itemsInBag[3][0]);
        press(FIRE, RIGHT, FIRE, FIRE);
        assertTrue(EquipmentPanel.isFinished);
        // A second drop takes the table from seven entries to six.
        assertEquals(6, GameData.itemsInBag.length);
        press(FIRE);
        // One more FIRE closes the message after the drop.
        assertEquals(false, EquipmentPanel.isFinished);
        // The heirloom sword is the second weapon, after the nine hats, clothes and shoes.
        int sword = GameData.itemsInBag.length + 10;
        EquipmentPanel.goodsIndex = (byte) sword;
        press(FIRE, FIRE);
        assertTrue(EquipmentPanel.advancedItemDrop);
        press(FIRE);
        // The heirloom, id 11, is still at index 1 of the weapon row.
        assertEquals(11, GameData.equipIndexInBag[6][1]);
    }

    /** Digit 5 opens sell mode: 是 sells one for the unit price, 否 nothing. */
    @Test
    public void sellsOneForTheUnitPrice() throws Exception {
        start(240, 320, false);
        press('5');
        // layoutMode 0 is sell mode; BACK below restores 1.
        assertEquals(0, EquipmentPanel.layoutMode);
        // RIGHT picks 否, so money and count stay as they were.
        press(FIRE, RIGHT, FIRE);
        assertEquals(500, GameData.money);
        assertEquals(5, GameData.itemsInBag[0][1]);
        press(FIRE, LEFT, FIRE);
        // One sold at a unit price of 20: 500 + 20 = 520.
        assertEquals(520, GameData.money);
        assertEquals(4, GameData.itemsInBag[0][1]);
        press(BACK);
        assertEquals(1, panel.menuState);
        assertEquals(1, EquipmentPanel.layoutMode);
    }

    @Test
    public void gridIndexesMapIntoEquipmentRowsAndMaterialKinds() throws Exception {
        start(176, 208, true);
        // Indexes 0..8 fill rows 0..2 three at a time (8 gives row 2, column 2); 9 jumps to row 6.
        assertArrayEquals(new int[]{0, 2}, GameData.locateEquip(2));
        assertArrayEquals(new int[]{1, 0}, GameData.locateEquip(3));
        assertArrayEquals(new int[]{2, 2}, GameData.locateEquip(8));
        assertArrayEquals(new int[]{6, 0}, GameData.locateEquip(9));
        assertArrayEquals(new int[]{0, 0}, GameData.locateMaterial(0));
        assertArrayEquals(new int[]{2, 0}, GameData.locateMaterial(5));
        // An index past the materials gives null.
        assertEquals(null, GameData.locateMaterial(10));
    }

    /** DOWN pages the grid a row at a time and UP comes back. */
    @Test
    public void cursorPagesDownAndBack() throws Exception {
        start(176, 208, true);
        press(RIGHT, RIGHT, FIRE);
        for (int i = 0; i < 5; i++) {
            press(DOWN);
        }
        // Five rows of six columns: 5 × 6 = 30; pageStart 12 means two rows scrolled off.
        assertEquals(30, EquipmentPanel.goodsIndex);
        assertEquals(12, EquipmentPanel.pageStart);
        press(DOWN);
        // A sixth DOWN leaves the cursor on the same row.
        assertEquals(30, EquipmentPanel.goodsIndex);
        for (int i = 0; i < 5; i++) {
            press(UP);
        }
        assertEquals(0, EquipmentPanel.goodsIndex);
        assertEquals(0, EquipmentPanel.pageStart);
    }
}
