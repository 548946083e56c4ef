/*
 * Tests spending attribute points on the status page of tab 1. A role is chosen with LEFT and
 * RIGHT, FIRE then DOWN moves the focus onto its rows, RIGHT spends a point and LEFT refunds one,
 * and FIRE commits them while BACK drops them.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StatusTest extends GameHarness {
    /** Tab 1: switch roles, spend three points on a row, refund one and commit. */
    @Test
    public void spendsAndCommitsAttributePoints() throws Exception {
        start(240, 320, true);
        press(FIRE, RIGHT);
        assertEquals(1, EquipmentPanel.currentRole);
        press(LEFT, FIRE, DOWN);
        assertEquals(2, GameScreen.instance.statusView.focusArea);
        Role role = role(0);
        int defense = role.getDefense();
        press(RIGHT, RIGHT, RIGHT);
        assertEquals(3, role.spentPoints1);
        // Three points on the first row give statBonus1 6, two per point, and leave 2 of the
        // role's 5 points.
        assertEquals(6, role.statBonus1);
        assertEquals(2, role.equipLevels.statPoints);
        press(LEFT, FIRE);
        // After one refund, committing the remaining two points raises defense by 4, copies
        // labels[28] into labels[24], clears spentPoints1 and returns focus to choosing a role.
        assertEquals(defense + 4, role.getDefense());
        assertEquals(role.labels[24], role.labels[28]);
        assertEquals(3, role.equipLevels.statPoints);
        assertEquals(0, role.spentPoints1);
        assertEquals(1, GameScreen.instance.statusView.focusArea);
    }

    @Test
    public void backCancelsThePendingPointsAndNoPointsBuyNothing() throws Exception {
        start(176, 208, false);
        press(FIRE, FIRE, DOWN, DOWN, RIGHT, RIGHT);
        Role role = role(0);
        int maxHp = role.getMaxHp();
        // Two points on the second row show statBonus2 as 10, five per point; BACK discards them,
        // so max HP and all 5 points stay as they were.
        assertEquals(10, role.statBonus2);
        press(BACK);
        assertEquals(maxHp, role.getMaxHp());
        assertEquals(5, role.equipLevels.statPoints);
        assertEquals(0, role.statBonus2);
        assertEquals(2, panel.menuState);
        press(FIRE, DOWN, DOWN, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT);
        // Six RIGHT presses spend only the 5 points there are, and committing them adds 25 to max
        // HP.
        assertEquals(0, role.equipLevels.statPoints);
        assertEquals(5, role.spentPoints2);
        press(FIRE);
        assertEquals(maxHp + 25, role.getMaxHp());
        press(BACK);
        assertEquals(1, panel.menuState);
    }
}
