/*
 * Drives the game from a canvas. start reads the screen size, builds the party with
 * GameData.newGame, opens the tab strip (scene 2) and starts a daemon thread that repaints every
 * 80 ms unless GameState.paused is set, which hideNotify and showNotify toggle. keyPressed turns
 * keys into game actions and routes them by scene: the strip goes to stripKey, the key code -6 to
 * back, and everything else to pageKey, which dispatches on menuState to one handler per page.
 * Within a page, nextScene marks the sub-step. The handlers move EquipmentPanel's cursors and call
 * GameData to change the bag, and the next repaint shows the result.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game's canvas: sets up the party and bag, runs the frame loop, paints the EquipmentPanel
 * and turns keys into its moves. The map is not part of this game, so digits on the tab strip
 * stand in for its shop and smith characters.
 */
public final class GameScreen extends Canvas implements Runnable {
    public static GameScreen instance;
    public int frameCount;
    public StatusView statusView = new StatusView();
    public EquipmentPanel equipmentPanel;
    /** The grade of the pieces the open equipment shop sells. */
    public byte shopType;

    public GameScreen() {
        instance = this;
        setFullScreenMode(true);
    }

    /** Sets up the starting party and bag, opens the tab strip and starts the frame loop. */
    public void start() {
        GameData.screenWidth = getWidth();
        GameData.screenHeight = getHeight();
        EquipmentPanel.roles = GameData.newGame();
        for (int i = 0; i < EquipmentPanel.roles.length; i++) {
            EquipmentPanel.applyEquipAt(EquipmentPanel.roles, i);
        }
        equipmentPanel = new EquipmentPanel();
        EquipmentPanel.layoutMode = 1;
        SceneManager.setScene(2);
        equipmentPanel.enterScene();
        equipmentPanel.ready = true;
        Thread loop = new Thread(this);
        // As a daemon, the loop does not keep the virtual machine running by itself.
        loop.setDaemon(true);
        loop.start();
    }

    public void run() {
        while (true) {
            // While paused the frame count and repaints stop, but the thread keeps sleeping and
            // checking.
            if (!GameState.paused) {
                frameCount++;
                repaint();
            }
            try {
                Thread.sleep(80);
            } catch (InterruptedException e) {
                // An interrupt ends the loop for good.
                return;
            }
        }
    }

    protected void paint(Graphics g) {
        if (equipmentPanel != null) {
            equipmentPanel.draw(g);
        }
    }

    protected void hideNotify() {
        GameState.paused = true;
    }

    protected void showNotify() {
        GameState.paused = false;
    }

    protected void keyPressed(int keyCode) {
        int action = 0;
        // Only negative codes get a game action; digit keys keep action 0 and are matched by key
        // code, so on a keypad they never also count as arrows or fire.
        if (keyCode < 0 && keyCode != -6 && keyCode != -7) {
            action = getGameAction(keyCode);
        }
        EquipmentPanel p = equipmentPanel;
        // Every key press drops the cached names and the scroll state before it is handled.
        p.namesCached = false;
        EquipmentPanel.resetScrollState();
        if (SceneManager.scene == 2) {
            // The strip has no case for -6, so that key does nothing there.
            stripKey(p, keyCode, action);
        } else if (keyCode == -6) {
            back(p);
        } else {
            pageKey(p, keyCode, action);
        }
        repaint();
    }

    private void stripKey(EquipmentPanel p, int keyCode, int action) {
        if (action == LEFT) {
            p.selectPrevious();
        } else if (action == RIGHT) {
            p.selectNext();
        } else if (action == FIRE) {
            p.resetState();
            // resetState chooses the page; the status page also gets its focus area set to 1.
            if (p.menuState == 2) {
                statusView.focusArea = 1;
            }
        } else if (keyCode == '1' || keyCode == '3') {
            // '1' and '3' open the shop page (state 10) with actionMode 1 or 3, at level 1 and an
            // empty quantity.
            p.actionMode = (byte) (keyCode - '0');
            p.shopLevel = 1;
            p.loadShopData();
            p.itemQuantity = 0;
            open(p, 10);
        } else if (keyCode == '5') {
            // Layout 0 makes the bag's fire key sell instead of offering use or drop; back sets
            // layout 1 again on the way out.
            EquipmentPanel.layoutMode = 0;
            open(p, 6);
        } else if (keyCode >= '7' && keyCode <= '9') {
            // '7'..'9' give phase 1..3 and open states 13..15, which upgradeKey maps to weapon,
            // armour and jewellery materials.
            EquipmentPanel.phase = (byte) (keyCode - '6');
            // A new upgrade page starts with three empty material slots and every cursor at the
            // top.
            EquipmentPanel.bonusSlots = new byte[3];
            EquipmentPanel.listOffset = EquipmentPanel.equipScroll = 0;
            EquipmentPanel.rowIndex = EquipmentPanel.itemScroll = EquipmentPanel.colIndex = 0;
            open(p, 12 + EquipmentPanel.phase);
        }
    }

    private void open(EquipmentPanel p, int state) {
        p.menuState = (byte) state;
        // A page always opens without a pending confirmation.
        p.confirmMode = 0;
        SceneManager.setScene(3);
        p.enterScene();
    }

    private void toStrip(EquipmentPanel p) {
        p.menuState = 1;
        SceneManager.setScene(2);
        p.enterScene();
    }

    /** The left soft key: one step back, through the navigation table where it has a row. */
    private void back(EquipmentPanel p) {
        // The back key is recorded before any branch, including the ones that return early.
        Settings.navigateKey = Keys.BACK;
        switch (p.menuState) {
            case 2:
                // On the status page, sub-step 2 goes back to 1 after returnItems instead of
                // leaving the page.
                if (p.nextScene == 2) {
                    EquipmentPanel.returnItems(EquipmentPanel.roles);
                    p.nextScene = 1;
                    statusView.focusArea = 1;
                    return;
                }
                break;
            case 4:
                if (p.nextScene == 4) {
                    p.nextScene = 3;
                    return;
                }
                break;
            case 6:
                // From the bag's action menu, a message or a confirmation, back returns to the
                // grid (5); from the plain grid it restores layout 1 and leaves the page.
                if (p.nextScene != 5 || p.confirmMode == 1) {
                    p.nextScene = 5;
                    p.confirmMode = 0;
                    clearBagMessages();
                    return;
                }
                EquipmentPanel.layoutMode = 1;
                break;
            case 8:
                // The equipment page steps back one sub-step at a time from 10 to 9 to 8 before
                // leaving.
                if (p.nextScene > 8) {
                    p.nextScene--;
                    return;
                }
                break;
            case 9:
                if (p.selectedRow != 0) {
                    p.selectedRow = 0;
                    return;
                }
                break;
            case 10:
                // Back first cancels a pending purchase and only leaves the shop when none is
                // open.
                if (p.confirmMode == 1) {
                    p.confirmMode = 0;
                } else {
                    toStrip(p);
                }
                return;
            case 13:
            case 14:
            case 15:
                // Each filled slot holds one material taken from the bag by upgradeKey, so each
                // one is given back before leaving.
                for (int i = 0; i < EquipmentPanel.bonusSlots.length; i++) {
                    if (EquipmentPanel.bonusSlots[i] != 0) {
                        GameData.addMaterial(EquipmentPanel.bonusSlots[i], 1);
                        EquipmentPanel.bonusSlots[i] = 0;
                    }
                }
                toStrip(p);
                return;
            case 16:
                if (EquipmentPanel.layoutVariant == 1) {
                    EquipmentPanel.layoutVariant = 0;
                    return;
                }
                break;
        }
        // Pages with no special case, or whose case fell through, go back through stepPhaseByStep.
        p.stepPhaseByStep();
    }

    private void pageKey(EquipmentPanel p, int keyCode, int action) {
        switch (p.menuState) {
            case 2:
                statusKey(p, action);
                break;
            case 3:
                if (action == LEFT) {
                    p.selectPrevious();
                } else if (action == RIGHT) {
                    p.selectNext();
                } else if (action == FIRE) {
                    // Confirming a role opens the skill grid with the left column active and both
                    // cursors and the page at the top.
                    EquipmentPanel.activeColumn = 1;
                    p.itemIndex = 0;
                    p.levelCount = 0;
                    p.pageOffset = 0;
                    p.stepPhase();
                }
                break;
            case 4:
                skillKey(p, action);
                break;
            case 6:
                bagKey(p, action);
                break;
            case 7:
                if (action == UP || action == DOWN) {
                    // Picks which role receives the item, staying within the party.
                    int row = p.equipLevels[0] + (action == UP ? -1 : 1);
                    if (row >= 0 && row < EquipmentPanel.roles.length) {
                        p.equipLevels[0] = (byte) row;
                    }
                } else if (action == FIRE) {
                    // useItem returns false for an item it cannot use; the result is ignored and
                    // the page moves on either way.
                    GameData.useItem(EquipmentPanel.goodsIndex, EquipmentPanel.roles[p.equipLevels[0]]);
                    p.countsReady = false;
                    p.stepPhase();
                }
                break;
            case 8:
                equipKey(p, action);
                break;
            case 9:
                systemKey(p, action);
                break;
            case 10:
                shopKey(p, action);
                break;
            case 13:
            case 14:
            case 15:
                upgradeKey(p, keyCode, action);
                break;
            case 16:
                taskKey(p, action);
                break;
        }
    }

    private void statusKey(EquipmentPanel p, int action) {
        if (p.nextScene == 1) {
            if (action == LEFT) {
                p.selectPrevious();
            } else if (action == RIGHT) {
                p.selectNext();
            } else if (action == FIRE) {
                // Fire moves focus from the role tabs to the four rows of the role's details.
                p.nextScene = 2;
                p.selectedRow2 = 0;
                statusView.focusArea = 2;
            }
        } else if (p.nextScene == 2) {
            if (action == UP && p.selectedRow2 > 0) {
                p.selectedRow2--;
            } else if (action == DOWN && p.selectedRow2 < 3) {
                p.selectedRow2++;
            } else if (action == LEFT) {
                p.selectPrevious();
            } else if (action == RIGHT) {
                p.selectNext();
            } else if (action == FIRE) {
                EquipmentPanel.applyItemStats(EquipmentPanel.roles);
                p.nextScene = 1;
                statusView.focusArea = 1;
            }
        }
    }

    private void skillKey(EquipmentPanel p, int action) {
        if (p.nextScene == 4) {
            if (action == FIRE) {
                Role role = EquipmentPanel.roles[EquipmentPanel.currentRole];
                int column = EquipmentPanel.activeColumn - 1;
                int index = column == 0 ? p.itemIndex : p.levelCount;
                // Raising a skill costs its current level plus one: a level 2 skill costs 3
                // points, and nothing changes without enough.
                int cost = p.itemGrid[column][index].level + 1;
                if (role.equipLevels.level >= cost) {
                    role.equipLevels.level -= cost;
                    role.gridData[column][index][1]++;
                    // The grid is rebuilt from gridData so that the new level shows.
                    p.itemGrid = GridBuilder.build(role.gridData);
                }
                p.nextScene = 3;
            }
            return;
        }
        if (action == LEFT) {
            p.selectPrevious();
        } else if (action == RIGHT) {
            p.selectNext();
        } else if (action == FIRE) {
            p.nextScene = 4;
        } else if (action == UP || action == DOWN) {
            boolean left = EquipmentPanel.activeColumn == 1;
            // The grid is two cells wide, so up and down move by 2: itemIndex 3 moving up becomes
            // 1, and a move off either end is ignored.
            int index = (left ? p.itemIndex : p.levelCount) + (action == UP ? -2 : 2);
            MapLoader[] column = p.itemGrid[left ? 0 : 1];
            if (index < 0 || index >= column.length) {
                return;
            }
            if (left) {
                p.itemIndex = (byte) index;
            } else {
                p.levelCount = (byte) index;
            }
            // The page follows the cursor by one row of two cells once the cursor leaves the
            // rowCount2 visible rows.
            if (index < p.pageOffset) {
                p.pageOffset -= 2;
            } else if (index >= p.pageOffset + 2 * EquipmentPanel.rowCount2) {
                p.pageOffset += 2;
            }
        }
    }

    private static void clearBagMessages() {
        EquipmentPanel.cannotUse = EquipmentPanel.isSaving = EquipmentPanel.isPaused = false;
        EquipmentPanel.advancedItemDrop = EquipmentPanel.isFinished = false;
    }

    private void bagKey(EquipmentPanel p, int action) {
        // Grid length in grid order: items, equipment, materials.
        int total = EquipmentPanel.bagItemCount + EquipmentPanel.equipCount + EquipmentPanel.bagMaterialCount;
        int columns = EquipmentPanel.columns;
        // While a message shows (7), any key clears it and returns to the grid.
        if (p.nextScene == 7) {
            clearBagMessages();
            p.nextScene = 5;
        } else if (p.nextScene == 6) {
            if (action == UP && p.dropAction > 0) {
                p.dropAction--;
            } else if (action == DOWN && p.dropAction < p.actionCount - 1) {
                p.dropAction++;
            } else if (action == FIRE) {
                useOrDrop(p);
            }
        } else if (p.confirmMode == 1) {
            if (action == LEFT || action == RIGHT) {
                // LEFT selects yes (1) and RIGHT selects no (0).
                p.confirmChoice = (byte) (action == LEFT ? 1 : 0);
            } else if (action == FIRE) {
                if (p.confirmChoice == 1) {
                    GameData.money += EquipmentPanel.gridStep;
                    // A sale takes only one unit of the entry, since whole is false.
                    GameData.takeFromBag(EquipmentPanel.goodsIndex, false);
                    bagChanged(p);
                }
                p.confirmMode = 0;
            }
        } else if (action == LEFT) {
            p.selectPrevious();
        } else if (action == RIGHT) {
            p.selectNext();
        } else if (action == UP && EquipmentPanel.goodsIndex - columns >= 0) {
            EquipmentPanel.goodsIndex -= columns;
            if (EquipmentPanel.goodsIndex < EquipmentPanel.pageStart) {
                EquipmentPanel.pageStart -= columns;
                EquipmentPanel.atPageEnd = false;
            }
        } else if (action == DOWN && EquipmentPanel.goodsIndex + columns < total) {
            EquipmentPanel.goodsIndex += columns;
            if (EquipmentPanel.goodsIndex >= EquipmentPanel.pageStart + 4 * columns) {
                EquipmentPanel.pageStart += columns;
                // atPageEnd is set once the cursor reaches the last row of the grid.
                if ((total - 1) / columns == EquipmentPanel.goodsIndex / columns) {
                    EquipmentPanel.atPageEnd = true;
                }
            }
        } else if (action == FIRE && total > 0) {
            // Layout 1 opens the use or drop menu; layout 0 asks to confirm a sale.
            if (EquipmentPanel.layoutMode == 1) {
                p.nextScene = 6;
                p.dropAction = 0;
            } else {
                p.confirmMode = 1;
                p.confirmChoice = 0;
            }
        }
    }

    /** Carries out 使用 or 丢弃 on the selection, or shows why it cannot be done. */
    private void useOrDrop(EquipmentPanel p) {
        int index = EquipmentPanel.goodsIndex;
        boolean item = index < EquipmentPanel.bagItemCount;
        // Equipment and materials count as type 0 here, so the use branch never applies to them.
        byte type = item ? GameData.itemTypes[GameData.itemsInBag[index][0] - 1] : 0;
        // The result defaults to showing a message (7); the branches that finish quietly set 5
        // again.
        p.nextScene = 7;
        if (item && p.dropAction == 0) {
            // HP and MP items open the role picker, with equipLevels reused as a one-entry role
            // cursor starting at 0.
            if (type == 1 || type == 2) {
                p.nextScene = 5;
                p.equipLevels = new byte[1];
                p.stepPhase();
            } else if (type == 3) {
                EquipmentPanel.isSaving = true;
            } else if (type == 4) {
                // A skill book is only taken from the bag here.
                GameData.takeItem(index, 1);
                bagChanged(p);
                EquipmentPanel.isFinished = true;
            } else {
                EquipmentPanel.cannotUse = true;
            }
        } else if (item && type == 3) {
            // Quest items cannot be dropped.
            EquipmentPanel.isPaused = true;
        } else if (!item && index < EquipmentPanel.bagItemCount + EquipmentPanel.equipCount
                && Effect.noDrop[dropPiece(index - EquipmentPanel.bagItemCount).id - 1] == 1) {
            EquipmentPanel.advancedItemDrop = true;
        } else {
            GameData.takeFromBag(index, true);
            bagChanged(p);
            p.nextScene = 5;
        }
    }

    /**
     * Turns the n-th equipment entry into its piece; n must lie within the equipment.
     */
    private static Effect dropPiece(int n) {
        int[] at = GameData.locateEquip(n);
        return GameData.equipsInBag[at[0]][at[1]];
    }

    /** Recounts the bag and keeps the cursor on it after an entry went. */
    private static void bagChanged(EquipmentPanel p) {
        p.countsReady = false;
        // Counted from GameData itself, since the panel's cached counts were just invalidated.
        int total = (GameData.itemsInBag == null ? 0 : GameData.itemsInBag.length) + GameData.equipTotal();
        for (int kind = 0; kind < GameData.materials.length; kind++) {
            total += GameData.materials[kind] == null ? 0 : GameData.materials[kind].length;
        }
        if (EquipmentPanel.goodsIndex >= total) {
            // The cursor moves to the new last entry, or 0 when the bag is empty.
            EquipmentPanel.goodsIndex = (byte) Math.max(0, total - 1);
            if (EquipmentPanel.goodsIndex < EquipmentPanel.pageStart) {
                EquipmentPanel.pageStart = (byte) Math.max(0, EquipmentPanel.pageStart - EquipmentPanel.columns);
                EquipmentPanel.atPageEnd = false;
            }
        }
    }

    private void equipKey(EquipmentPanel p, int action) {
        if (action == LEFT) {
            p.selectPrevious();
        } else if (action == RIGHT) {
            p.selectNext();
        } else if (action == FIRE && p.nextScene == 8) {
            p.nextScene = 9;
        } else if ((action == UP || action == DOWN) && p.nextScene == 9) {
            // Slots 0..2 run down the left column and 7..5 down the right one.
            int step = action == UP ? -1 : 1;
            int page = EquipmentPanel.equipPage;
            // Up and down stay within one column: left slots run 0..2, while the right column is
            // reversed, so UP from 6 gives 7. Slots 3 and 4 are not reached this way.
            if (page <= 2 && page + step >= 0 && page + step <= 2) {
                EquipmentPanel.equipPage = (byte) (page + step);
            } else if (page >= 5 && page - step >= 5 && page - step <= 7) {
                EquipmentPanel.equipPage = (byte) (page - step);
            }
        } else if (action == FIRE && p.nextScene == 9) {
            // The piece list opens with nothing chosen.
            EquipmentPanel.noSelection = -1;
            EquipmentPanel.equippedIndex = -1;
            p.nextScene = 10;
        } else if (action == FIRE && p.nextScene == 10) {
            // equipAction is the chosen index plus one, so no choice (-1) gives 0.
            EquipmentPanel.equipAction = (byte) (EquipmentPanel.equippedIndex + 1);
            p.equipItem();
            p.nextScene = 9;
        }
    }

    private void systemKey(EquipmentPanel p, int action) {
        // Row 3 is the save-slot list: UP and DOWN pick one of the three slots and fire saves.
        if (p.selectedRow == 3) {
            if (action == UP && p.progressCount > 0) {
                p.progressCount--;
            } else if (action == DOWN && p.progressCount < 2) {
                p.progressCount++;
            } else if (action == FIRE) {
                try {
                    GameData.save(p.progressCount, EquipmentPanel.roles);
                    GameData.loadSaveInfo();
                    p.saveOkShown = true;
                    p.hoverIndex = 20;
                } catch (Exception e) {
                    System.out.println("save: " + e);
                }
            }
        } else if (p.selectedRow == 0) {
            if (action == UP && p.menuCount > 0) {
                p.menuCount--;
            } else if (action == DOWN && p.menuCount < p.labels.length - 1) {
                p.menuCount++;
            } else if (action == FIRE) {
                // Entries are matched by their label text: 储存进度 opens the slot list, 音乐开关 toggles
                // music, 制作人员 and 版本说明 open rows 1 and 2, and any other label exits the game.
                String entry = p.labels[p.menuCount];
                if (entry.equals("储存进度")) {
                    GameData.loadSaveInfo();
                    p.progressCount = 0;
                    p.selectedRow = 3;
                } else if (entry.equals("音乐开关")) {
                    SoundPlayer.toggle();
                } else if (entry.equals("制作人员")) {
                    p.selectedRow = 1;
                } else if (entry.equals("版本说明")) {
                    p.selectedRow = 2;
                } else {
                    GameMIDlet.self.exit();
                }
            }
        }
    }

    private void shopKey(EquipmentPanel p, int action) {
        // Keys are ignored until the shop's goods are loaded.
        if (p.itemData == null) {
            return;
        }
        if (p.confirmMode == 1) {
            if (action == LEFT || action == RIGHT) {
                p.confirmChoice = (byte) (action == LEFT ? 1 : 0);
            } else if (action == FIRE) {
                if (p.confirmChoice == 1) {
                    p.useConsumables();
                }
                p.confirmMode = 0;
            }
        } else if (action == UP) {
            // UP moves the cursor within the visible rows first and scrolls the list only at the
            // top.
            if (EquipmentPanel.itemOffset > 0) {
                EquipmentPanel.itemOffset--;
            } else if (EquipmentPanel.listScroll > 0) {
                EquipmentPanel.listScroll--;
            }
        } else if (action == DOWN && EquipmentPanel.listScroll + EquipmentPanel.itemOffset < p.itemData.length - 1) {
            if (EquipmentPanel.itemOffset < EquipmentPanel.rowCount - 1) {
                EquipmentPanel.itemOffset++;
            } else {
                EquipmentPanel.listScroll++;
            }
        } else if (action == LEFT && p.itemQuantity > 0) {
            p.itemQuantity--;
        } else if (action == RIGHT && p.itemQuantity < 99) {
            p.itemQuantity++;
        } else if (action == FIRE && p.itemQuantity > 0) {
            p.confirmMode = 1;
            p.confirmChoice = 0;
        }
    }

    private void upgradeKey(EquipmentPanel p, int keyCode, int action) {
        // Maps states 13, 14 and 15 to material kinds 2, 0 and 1.
        int kind = p.menuState == 13 ? 2 : p.menuState - 14;
        // While a result shows (1), any key dismisses it.
        if (p.subState == 1) {
            p.subState = 0;
            return;
        }
        if (EquipmentPanel.effects == null) {
            return;
        }
        // Key code -7, which keyPressed leaves without a game action, upgrades the selected piece;
        // the result code goes into shopDefaults[0].
        if (keyCode == -7) {
            EquipmentPanel.shopDefaults[0] = GameData.upgrade(
                    EquipmentPanel.effects[EquipmentPanel.equipScroll + EquipmentPanel.listOffset], EquipmentPanel.bonusSlots);
            p.subState = 1;
        } else if (action == UP && p.activePanel > 0) {
            p.activePanel--;
        } else if (action == DOWN && p.activePanel < 2) {
            p.activePanel++;
        } else if (action == LEFT || action == RIGHT) {
            int step = action == LEFT ? -1 : 1;
            if (p.activePanel == 0) {
                // Panel 0 scrolls the pieces, panel 1 the materials of this kind, and panel 2 the
                // three slots.
                int[] moved = scroll(EquipmentPanel.equipScroll, EquipmentPanel.listOffset, step, EquipmentPanel.effects.length);
                EquipmentPanel.equipScroll = (byte) moved[0];
                EquipmentPanel.listOffset = (byte) moved[1];
            } else if (p.activePanel == 1 && GameData.materials[kind] != null) {
                int[] moved = scroll(EquipmentPanel.itemScroll, EquipmentPanel.rowIndex, step, GameData.materials[kind].length);
                EquipmentPanel.itemScroll = (byte) moved[0];
                EquipmentPanel.rowIndex = (byte) moved[1];
            } else if (p.activePanel == 2) {
                EquipmentPanel.colIndex = (byte) Math.max(0, Math.min(2, EquipmentPanel.colIndex + step));
            }
        } else if (action == FIRE && p.activePanel == 1 && GameData.materials[kind] != null) {
            // The selected material goes into the first empty slot and one unit leaves the bag;
            // when all three slots are full nothing happens.
            for (int i = 0; i < EquipmentPanel.bonusSlots.length; i++) {
                if (EquipmentPanel.bonusSlots[i] == 0) {
                    int index = EquipmentPanel.itemScroll + EquipmentPanel.rowIndex;
                    EquipmentPanel.bonusSlots[i] = (byte) GameData.materials[kind][index][0];
                    GameData.takeMaterial(kind, index, 1);
                    // Pulls the cursor back within the entries left; when none are left, a length
                    // of 1 puts it at 0.
                    int left = GameData.materials[kind] == null ? 1 : GameData.materials[kind].length;
                    int[] kept = scroll(EquipmentPanel.itemScroll, EquipmentPanel.rowIndex, 0, left);
                    EquipmentPanel.itemScroll = (byte) kept[0];
                    EquipmentPanel.rowIndex = (byte) kept[1];
                    return;
                }
            }
        } else if (action == FIRE && p.activePanel == 2 && EquipmentPanel.bonusSlots[EquipmentPanel.colIndex] != 0) {
            // Taking a material out of a slot gives that unit back to the bag.
            GameData.addMaterial(EquipmentPanel.bonusSlots[EquipmentPanel.colIndex], 1);
            EquipmentPanel.bonusSlots[EquipmentPanel.colIndex] = 0;
        }
    }

    /**
     * Moves a cursor of three visible cells (offset within a window that starts at scroll) by
     * step over length entries: {scroll, offset}. A step of 0 only pulls it back within length.
     */
    static int[] scroll(int scroll, int offset, int step, int length) {
        // The target index is clamped to the list, and the window moves just enough to show it.
        // Example: scroll 0, offset 2, step 1 and length 10 give index 3, scroll 1 and the result
        // {1, 2}.
        int index = Math.max(0, Math.min(length - 1, scroll + offset + step));
        if (index < scroll) {
            scroll = index;
        } else if (index > scroll + 2) {
            scroll = index - 2;
        }
        // Lists shorter than three keep scroll at 0, since length - 3 is then negative.
        scroll = Math.max(0, Math.min(scroll, length - 3));
        return new int[]{scroll, index - scroll};
    }

    private void taskKey(EquipmentPanel p, int action) {
        if (p.menuItems == null) {
            return;
        }
        if (action == FIRE) {
            // Fire toggles the detail view of the selected task, and while it is open the other
            // keys do nothing.
            EquipmentPanel.layoutVariant = (byte) (1 - EquipmentPanel.layoutVariant);
        } else if (EquipmentPanel.layoutVariant == 1) {
            return;
        } else if (action == UP && EquipmentPanel.messageState > 0) {
            EquipmentPanel.messageState--;
            // The first visible row follows the cursor, and columnCount rows are visible at a
            // time.
            if (EquipmentPanel.messageState < EquipmentPanel.messageIndex) {
                EquipmentPanel.messageIndex--;
            }
        } else if (action == DOWN && EquipmentPanel.messageState < p.menuItems.length - 1) {
            EquipmentPanel.messageState++;
            if (EquipmentPanel.messageState >= EquipmentPanel.messageIndex + EquipmentPanel.columnCount) {
                EquipmentPanel.messageIndex++;
            }
        }
    }
}
