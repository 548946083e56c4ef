/*
 * Tests tab 6: saving into record-store slots and the slot summary read back into GameData, the
 * music toggle, and the shorter list shown when music is not allowed. The save tests first delete
 * the stores save0 to save2, so slot contents do not carry over from earlier runs.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SystemTest extends GameHarness {
    private void clearSlots() {
        for (int slot = 0; slot < 3; slot++) {
            try {
                // Deleting a store that does not exist throws; the exception is swallowed so that
                // each of the three slots is still tried.
                RecordStore.deleteRecordStore("save" + slot);
            } catch (Exception e) {
                // the slot was empty
            }
        }
    }

    /** Tab 6: save into slot 2 and see it in the list; toggle music; show the staff text. */
    @Test
    public void savesIntoASlotAndTogglesMusic() throws Exception {
        clearSlots();
        start(240, 320, true);
        for (int i = 0; i < 5; i++) {
            press(RIGHT);
        }
        press(FIRE);
        assertEquals(9, panel.menuState);
        press(FIRE);
        assertEquals(3, panel.selectedRow);
        assertEquals(0, GameData.saveSlotUsed[1]);
        // DOWN then FIRE saves into slot 1, after which its used flag, its name and its level 5
        // are all filled in.
        press(DOWN, FIRE);
        assertTrue(panel.saveOkShown);
        assertEquals(1, GameData.saveSlotUsed[1]);
        assertEquals("李青", GameData.saveNames[1]);
        assertEquals(5, GameData.saveLevels[1]);
        press(BACK, DOWN);
        // The flag is read before FIRE, so the check holds whichever way the music started.
        boolean music = GameMIDlet.self.playMusic;
        press(FIRE);
        assertEquals(!music, GameMIDlet.self.playMusic);
        press(FIRE, DOWN, FIRE);
        assertEquals(1, panel.selectedRow);
        press(BACK, BACK);
        assertEquals(1, panel.menuState);
    }

    @Test
    public void aSecondSaveUpdatesItsSlotOnly() throws Exception {
        clearSlots();
        start(176, 208, false);
        GameData.save(0, EquipmentPanel.roles);
        role(0).labels[0] = 9;
        GameData.save(2, EquipmentPanel.roles);
        role(0).labels[0] = 12;
        GameData.save(2, EquipmentPanel.roles);
        GameData.loadSaveInfo();
        assertEquals(5, GameData.saveLevels[0]);
        assertEquals(0, GameData.saveSlotUsed[1]);
        assertEquals(12, GameData.saveLevels[2]);
        RecordStore store = RecordStore.openRecordStore("save2", false);
        // Two saves into slot 2 leave two records in its store, and the summary shows the later
        // level 12, while slot 0 keeps level 5 and slot 1 stays unused.
        assertEquals(2, store.getNumRecords());
        store.closeRecordStore();
    }

    @Test
    public void withoutMusicTheListHasFourEntries() throws Exception {
        start(176, 208, true);
        // With music not allowed the list has four labels, and the finally block restores the flag
        // because GameMIDlet.self is shared by every test in the run.
        GameMIDlet.self.allowMusic = false;
        try {
            for (int i = 0; i < 5; i++) {
                press(RIGHT);
            }
            press(FIRE, DOWN, FIRE);
            assertEquals(4, panel.labels.length);
            assertEquals(1, panel.selectedRow);
        } finally {
            GameMIDlet.self.allowMusic = true;
        }
    }
}
