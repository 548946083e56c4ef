/*
 * Drives the equipment page of tab 4 through GameHarness key presses and checks what a role wears,
 * its attack and the weapon row of the bag. Each test starts a fresh game, reaches the tab with
 * RIGHT presses from the tab strip, and reads statics on EquipmentPanel, GameData and Role after
 * each key.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EquipTest extends GameHarness {
    /** Tab 4: wear a better sword in the weapon slot, then take it off again. */
    @Test
    public void wearsAPieceAndTakesItOff() throws Exception {
        start(240, 320, true);
        press(RIGHT, RIGHT, RIGHT, FIRE);
        assertEquals(8, panel.menuState);
        Role role = role(0);
        assertEquals(30, role.getAttack());
        press(FIRE, RIGHT, DOWN);
        assertEquals(6, EquipmentPanel.equipPage);
        press(FIRE, RIGHT, FIRE);
        // Wearing the piece with id 3 in slot 6 lifts attack from 30 to 38, and the weapon row of
        // the bag then reads 11, 1, 2, 3, 2, 1.
        assertEquals(3, role.equippedIds[6]);
        assertEquals(38, role.getAttack());
        assertArrayEquals(new byte[]{11, 1, 2, 3, 2, 1}, GameData.equipIndexInBag[6]);
        assertEquals(9, panel.nextScene);
        press(FIRE, FIRE);
        assertEquals(0, role.equippedIds[6]);
        assertEquals(null, role.equipped[6]);
        // Taking the piece off empties both the id and the object of slot 6 and appends id 3 to
        // the end of the bag row, while attack falls to 20, below the 30 the role began with.
        assertEquals(20, role.getAttack());
        assertArrayEquals(new byte[]{11, 1, 2, 3, 2, 1, 3}, GameData.equipIndexInBag[6]);
        press(BACK, BACK, BACK);
        assertEquals(1, panel.menuState);
    }

    /** Only the pieces of a kind the role may wear are offered: the second role has two staves. */
    @Test
    public void offersOnlyThePiecesOfTheRolesKinds() throws Exception {
        start(176, 208, false);
        press(RIGHT, RIGHT, RIGHT, FIRE, RIGHT);
        assertEquals(1, EquipmentPanel.currentRole);
        press(FIRE, RIGHT, DOWN, FIRE);
        for (int i = 0; i < 5; i++) {
            press(RIGHT);
        }
        // Five RIGHT presses over the two staves leave the cursor on the second one, index 1,
        // whose id 2 then goes into slot 6 while the bag row starts with a 3.
        assertEquals(1, EquipmentPanel.equippedIndex);
        press(FIRE);
        assertEquals(2, role(1).equippedIds[6]);
        assertArrayEquals(new byte[]{3, 11, 1, 2, 3, 2}, GameData.equipIndexInBag[6]);
    }
}
