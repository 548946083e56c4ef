/*
 * Opens each of the six tabs on three screen sizes in both image modes and comes back, checking
 * the menuState each tab opens and that SceneManager.scene changes from 2 to 3 on opening and back
 * again on BACK.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends GameHarness {
    /** Walks the six tabs on each screen size and image mode, opening each page and coming back. */
    @Test
    public void walksTheTabsAndOpensEveryPage() throws Exception {
        int[][] sizes = {{240, 320}, {176, 208}, {128, 160}};
        // pages[tab] is the menuState that FIRE opens on tab number tab, in the order RIGHT walks
        // along the strip.
        byte[] pages = {2, 3, 6, 8, 16, 9};
        for (int[] size : sizes) {
            for (boolean cutImg : new boolean[]{true, false}) {
                start(size[0], size[1], cutImg);
                for (int tab = 0; tab < 6; tab++) {
                    press(FIRE);
                    assertEquals(pages[tab], panel.menuState);
                    assertEquals(3, SceneManager.scene);
                    press(BACK);
                    assertEquals(1, panel.menuState);
                    assertEquals(2, SceneManager.scene);
                    press(RIGHT);
                }
            }
        }
    }
}
