/*
 * Tests the task list of tab 5: stepping down and up through the tasks, showing one in full with
 * FIRE, and the page when there are no tasks.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TaskTest extends GameHarness {
    /** Tab 5: walk the tasks down and back, show one whole and return. */
    @Test
    public void walksTheTasksAndShowsOneWhole() throws Exception {
        start(176, 208, true);
        press(RIGHT, RIGHT, RIGHT, RIGHT, FIRE);
        assertEquals(16, panel.menuState);
        assertEquals(8, panel.menuItems.length);
        press(DOWN, DOWN, DOWN);
        // After three DOWN presses messageState is 3 but messageIndex only 1, so the two values
        // move apart while the cursor moves.
        assertEquals(3, EquipmentPanel.messageState);
        assertEquals(1, EquipmentPanel.messageIndex);
        press(FIRE);
        // FIRE shows the chosen task whole with layoutVariant 1; the first BACK returns to the
        // list and the second to the tab strip.
        assertEquals(1, EquipmentPanel.layoutVariant);
        press(BACK);
        assertEquals(0, EquipmentPanel.layoutVariant);
        press(BACK);
        assertEquals(1, panel.menuState);
    }

    @Test
    public void scrollingStopsAtBothEnds() throws Exception {
        start(240, 320, false);
        press(RIGHT, RIGHT, RIGHT, RIGHT, FIRE);
        for (int i = 0; i < 10; i++) {
            press(DOWN);
        }
        // Ten DOWN presses stop at messageState 7, the last of eight tasks, with messageIndex 3;
        // ten UP presses bring both back to 0.
        assertEquals(7, EquipmentPanel.messageState);
        assertEquals(3, EquipmentPanel.messageIndex);
        for (int i = 0; i < 10; i++) {
            press(UP);
        }
        assertEquals(0, EquipmentPanel.messageState);
        assertEquals(0, EquipmentPanel.messageIndex);
    }

    @Test
    public void noTasksShowEmptyBoxes() throws Exception {
        start(176, 208, true);
        // With taskIds cleared the page builds no menuItems, and FIRE does not switch to the
        // whole-task view.
        GameData.taskIds = null;
        press(RIGHT, RIGHT, RIGHT, RIGHT, FIRE, DOWN, FIRE);
        assertEquals(null, panel.menuItems);
        assertEquals(0, EquipmentPanel.layoutVariant);
    }
}
