/*
 * Checks the skill page of tab 2: upgrading a skill when the role's points cover it and moving the
 * cursor over the grid's two columns. FIRE on the tab opens menuState 3, a further FIRE opens the
 * grid in menuState 4, and the upgrade itself waits for a confirming FIRE.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SkillTest extends GameHarness {
    /** Tab 2: open the grid, upgrade a skill with enough points, fail without. */
    @Test
    public void upgradesASkillWhenThePointsCoverIt() throws Exception {
        start(240, 320, true);
        press(RIGHT, FIRE);
        assertEquals(3, panel.menuState);
        press(FIRE);
        assertEquals(4, panel.menuState);
        assertEquals(1, panel.itemGrid[0][0].level);
        press(FIRE);
        // The first FIRE on a skill only sets nextScene to 4; the next FIRE raises the skill from
        // level 1 to 2 in both the grid and the role's gridData.
        assertEquals(4, panel.nextScene);
        press(FIRE);
        assertEquals(2, panel.itemGrid[0][0].level);
        assertEquals(1, role(0).equipLevels.level);
        assertEquals(2, role(0).gridData[0][0][1]);
        press(FIRE, FIRE);
        // A second attempt leaves the skill at level 2 and sets nextScene to 3, the outcome when
        // the points no longer cover the upgrade.
        assertEquals(2, panel.itemGrid[0][0].level);
        assertEquals(1, role(0).equipLevels.level);
        assertEquals(3, panel.nextScene);
        press(BACK, RIGHT);
        assertEquals(1, EquipmentPanel.currentRole);
        // BACK followed by RIGHT switches to the second role, and the grid is rebuilt from that
        // role's skills, whose first has name index 12.
        assertEquals(12, panel.itemGrid[0][0].nameIndex);
        press(BACK);
        assertEquals(1, panel.menuState);
    }

    /** The cursor walks both columns and pages a long column down and back. */
    @Test
    public void cursorCrossesColumnsAndScrollsRows() throws Exception {
        start(176, 208, false);
        press(RIGHT, FIRE, FIRE, RIGHT);
        assertEquals(1, panel.itemIndex);
        press(RIGHT);
        // RIGHT from index 1 moves to column 2, which has no levels for this role; LEFT then
        // returns to column 1 with itemIndex still 1.
        assertEquals(2, EquipmentPanel.activeColumn);
        assertEquals(0, panel.levelCount);
        press(LEFT);
        assertEquals(1, EquipmentPanel.activeColumn);
        assertEquals(1, panel.itemIndex);
        press(DOWN, DOWN, DOWN);
        assertEquals(7, panel.itemIndex);
        // Each DOWN moves itemIndex on by 2, from 1 to 7, while the page scrolls by 2; a fourth
        // DOWN leaves it at 7, and three UP presses undo both.
        assertEquals(2, panel.pageOffset);
        press(DOWN);
        assertEquals(7, panel.itemIndex);
        press(UP, UP, UP);
        assertEquals(1, panel.itemIndex);
        assertEquals(0, panel.pageOffset);
    }
}
