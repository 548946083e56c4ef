/*
 * Exercises the shops opened by digit keys 1 and 3 and the parser for shop sections. The
 * key-driven tests check money and bag counts after each confirm. The last test calls
 * GraphicsUtil.parseShorts directly on a small text, needing no screen or key presses.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ShopTest extends GameHarness {
    /** Digit 1: buy two of the first item; a purchase the money cannot cover changes nothing. */
    @Test
    public void buysItemsWithinTheMoney() throws Exception {
        start(240, 320, true);
        press('1');
        assertEquals(10, panel.menuState);
        assertEquals(7, panel.itemData.length);
        press(RIGHT, RIGHT, FIRE, RIGHT, FIRE);
        assertEquals(500, GameData.money);
        press(FIRE, LEFT, FIRE);
        // Two of the first item cost 40 together, 20 each, taking money from 500 to 460 and the
        // bag count of that item to 7.
        assertEquals(460, GameData.money);
        assertEquals(7, GameData.itemsInBag[0][1]);
        press(DOWN);
        for (int i = 0; i < 6; i++) {
            press(RIGHT);
        }
        press(FIRE, LEFT, FIRE);
        // The item reached by DOWN and six RIGHT presses costs more than the 460 that is left, so
        // money stays at 460 and that item's count stays at 2.
        assertEquals(460, GameData.money);
        assertEquals(2, GameData.itemsInBag[1][1]);
        press(BACK);
        assertEquals(1, panel.menuState);
    }

    /** Digit 3: a bought piece goes into its slot row of the bag. */
    @Test
    public void buysEquipmentIntoItsBagRow() throws Exception {
        start(176, 208, false);
        // On the equipment shop this sequence buys a piece for 60, taking money from 500 to 440,
        // and bag row 0 then holds id 4 in each of its five places.
        press('3', DOWN, DOWN, DOWN, RIGHT, RIGHT, FIRE, LEFT, FIRE);
        assertEquals(440, GameData.money);
        assertArrayEquals(new byte[]{4, 4, 4, 4, 4}, GameData.equipIndexInBag[0]);
    }

    @Test
    public void listScrollsWithinItsEntries() throws Exception {
        start(176, 208, true);
        press('1');
        for (int i = 0; i < 8; i++) {
            press(DOWN);
        }
        // Eight DOWN presses leave itemOffset at 4 and listScroll at 2, which together point at
        // entry 6, the last of the seven entries; the same number of UP presses brings both back
        // to 0.
        assertEquals(4, EquipmentPanel.itemOffset);
        assertEquals(2, EquipmentPanel.listScroll);
        for (int i = 0; i < 8; i++) {
            press(UP);
        }
        assertEquals(0, EquipmentPanel.itemOffset);
        assertEquals(0, EquipmentPanel.listScroll);
    }

    @Test
    public void parsesAShopSection() {
        String txt = "itemShop1:1=2=3end\r\nequipShop2:4= 5end\r\n";
        // Each section runs from its label to the next end marker with its numbers split on '=',
        // so the space in ' 5' is accepted, the order of sections in the text does not matter, and
        // a label that is absent gives null.
        assertArrayEquals(new short[]{4, 5}, GraphicsUtil.parseShorts(txt, "equipShop2:", "end", "="));
        assertArrayEquals(new short[]{1, 2, 3}, GraphicsUtil.parseShorts(txt, "itemShop1:", "end", "="));
        assertEquals(null, GraphicsUtil.parseShorts(txt, "itemShop3:", "end", "="));
    }
}
