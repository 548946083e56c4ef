import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EquipmentPanel {
	private Image menuBackground;
	private Image[] iconImages;
	private Image cursorImage;
	private Image arrowImage;
	private Image frameImage;
	private Image titleImage;
	private Image barImage;
	private Image slotImage;
	private Image buttonImage;
	private byte cursorPos;
	private byte columnOffset = 0;
	private byte rowOffset = 1;
	public byte menuState;
	public byte actionMode;
	private boolean imagesLoaded;
	public byte nextScene;
	public byte itemIndex;
	public byte levelCount;
	public GridItem[][] itemGrid;
	public static byte equipPage;
	public static byte equipAction;
	private byte[][] equipIndexes;
	public short[][] itemData;
	public byte itemQuantity;
	private short[] shopItems;
	public static Role[] roles;
	public static byte currentRole;
	public byte[] slotTypes;
	private int frameCounter = 0;
	public static byte goodsIndex;
	public byte selectedRow2;
	public static byte columns = 6;
	public static byte pageStart = 0;
	public static boolean atPageEnd = false;
	public static short equipCount;
	public static short goodsCountB;
	public static short goodsCountC;
	public static byte activeColumn = 1;
	public static byte noSelection = -1;
	public static byte equippedIndex = -1;
	public boolean active = false;
	public static byte listScroll = 0;
	public static byte itemOffset = 0;
	private static byte dirtyFlag = 0;
	private static int lastTime = 0;
	private static byte menuIndex = 0;
	private static boolean hasDrawn = false;

	public final void selectNext() {
		switch (menuState) {
		case 1: // '\001'
			// Wide screens cycle cursorPos through 1..6. Narrow screens show a four-slot window:
			// rowOffset (1..4) is the place inside it, columnOffset (0..2) is where it starts, and
			// cursorPos = columnOffset + rowOffset. Example: columnOffset 2 with rowOffset 4 gives
			// 6, and the next step wraps to 0 and 1, which gives 1.
			if (GameData.screenWidth >= 176) {
				if (cursorPos < 6)
					cursorPos++;
				else
					cursorPos = 1;
			} else if (rowOffset < 4) {
				rowOffset++;
				cursorPos = (byte) (columnOffset + rowOffset);
			} else if (rowOffset == 4) {
				columnOffset++;
				if (columnOffset + rowOffset > 6) {
					columnOffset = 0;
					rowOffset = 1;
				}
				cursorPos = (byte) (columnOffset + rowOffset);
			}
			break;

		case 2: // '\002'
			if (nextScene == 1) {
				if (currentRole < roles.length - 1) {
					currentRole++;
					itemIndex = 0;
				}
			} else if (nextScene == 2) {
				// spend one free point on the selected stat row
				switch (selectedRow2) {
				case 0: // '\0'
					// Each point costs one statPoint and raises the bonus by 1, 2, 5 or 5
					// depending on the row. spentPoints counts the points so they can be taken
					// back one by one.
					if (roles[currentRole].equipLevels.statPoints > 0) {
						roles[currentRole].statBonus0++;
						roles[currentRole].spentPoints0++;
						roles[currentRole].equipLevels.statPoints--;
					}
					break;

				case 1: // '\001'
					if (roles[currentRole].equipLevels.statPoints > 0) {
						roles[currentRole].statBonus1 += 2;
						roles[currentRole].spentPoints1++;
						roles[currentRole].equipLevels.statPoints--;
					}
					break;

				case 2: // '\002'
					if (roles[currentRole].equipLevels.statPoints > 0) {
						roles[currentRole].statBonus2 += 5;
						roles[currentRole].spentPoints2++;
						roles[currentRole].equipLevels.statPoints--;
					}
					break;

				case 3: // '\003'
					if (roles[currentRole].equipLevels.statPoints > 0) {
						roles[currentRole].statBonus3 += 5;
						roles[currentRole].spentPoints3++;
						roles[currentRole].equipLevels.statPoints--;
					}
					break;
				}
			}
			break;

		case 3: // '\003'
			if (currentRole < roles.length - 1)
				currentRole++;
			else
				currentRole = 0;
			itemIndex = 0;
			break;

		case 4: // '\004'
			if (nextScene == 3) {
				if (activeColumn == 1) {
					// Column 1 holds two cells per row, with odd indexes on the right. From a
					// right cell the cursor jumps to column 2 at the left cell of the same row.
					// From a left cell it moves right, or jumps to column 2 if that row has no
					// right cell.
					if (itemIndex % 2 == 1) {
						if (itemGrid[1] != null && itemIndex - 1 < itemGrid[1].length) {
							activeColumn = 2;
							levelCount = (byte) (itemIndex - 1);
						}
					} else if (itemIndex + 1 < itemGrid[0].length)
						itemIndex++;
					else if (itemGrid[1] != null && itemIndex < itemGrid[1].length) {
						activeColumn = 2;
						levelCount = itemIndex;
					}
				} else if (activeColumn == 2 && levelCount % 2 == 0 && levelCount + 1 < itemGrid[1].length)
					levelCount++;
			}
			break;

		case 6: // '\006'
			if (nextScene == 5) {
				byte totalGood = (byte) (goodsCountB + equipCount + goodsCountC);
				System.out.println((new StringBuffer()).append("totalGood=").append(totalGood).toString());
				if (goodsIndex < totalGood - 1) {
					// The grid shows 24 cells (four rows of columns). Moving past the last visible
					// cell scrolls the page by one row. Example: pageStart 0 with goodsIndex 23
					// gives pageStart 6 and goodsIndex 24.
					if (goodsIndex == pageStart + 23) {
						pageStart += columns;
						if ((totalGood - 1) / columns == goodsIndex / columns)
							atPageEnd = true;
					}
					goodsIndex++;
					System.out.println((new StringBuffer()).append("R goodsIndex=").append(goodsIndex).toString());
				}
			}
			break;

		case 8: // '\b'
			if (nextScene == 8) {
				if (currentRole < roles.length - 1) {
					currentRole++;
					buildEquipTable();
				}
			} else if (nextScene == 9) {
				// move to the neighbouring equipment slot
				if (roles[currentRole].listCounts != null)
					switch (equipPage) {
					case 0: // '\0'
						equipPage = 7;
						break;

					case 1: // '\001'
						equipPage = 6;
						break;

					case 2: // '\002'
						equipPage = 3;
						break;

					case 3: // '\003'
						equipPage = 4;
						break;

					case 4: // '\004'
						equipPage = 5;
						break;

					case 5: // '\005'
						equipPage = 2;
						break;

					case 6: // '\006'
						equipPage = 1;
						break;

					case 7: // '\007'
						equipPage = 0;
						break;
					}
			} else if (nextScene == 10) {
				System.out.println((new StringBuffer()).append("right 1---firstPos=").append(noSelection)
						.append(" equipReplaceChooseIndex=").append(equippedIndex).toString());
				byte equipLength;
				if (equipIndexes[equipPage] == null)
					equipLength = 0;
				else
					equipLength = (byte) equipIndexes[equipPage].length;
				System.out.println((new StringBuffer()).append("equipLength=").append(equipLength).toString());
				// The cursor stays in the three rows noSelection .. noSelection + 2. Reaching the
				// bottom row while more entries remain scrolls the window down by one.
				if (equippedIndex <= noSelection + 2) {
					if (equippedIndex == noSelection + 2 && noSelection + 2 < equipIndexes[equipPage].length)
						noSelection++;
					if (equippedIndex < equipLength - 1 && equippedIndex < noSelection + 2)
						equippedIndex++;
				}
				System.out.println((new StringBuffer()).append("right 2---firstPos=").append(noSelection)
						.append(" equipReplaceChooseIndex=").append(equippedIndex).toString());
			}
			break;
		}
		// Every move clears active, whatever the menu state.
		active = false;
	}

	public final void selectPrevious() {
		switch (menuState) {
		case 1: // '\001'
			if (GameData.screenWidth >= 176) {
				if (cursorPos > 1)
					cursorPos--;
				else
					cursorPos = 6;
			} else if (rowOffset > 1) {
				rowOffset--;
				cursorPos = (byte) (columnOffset + rowOffset);
			} else if (rowOffset == 1) {
				columnOffset--;
				if (columnOffset + rowOffset < 1) {
					columnOffset = 2;
					rowOffset = 4;
				}
				cursorPos = (byte) (columnOffset + rowOffset);
			}
			break;

		case 2: // '\002'
			if (nextScene == 1) {
				if (currentRole > 0) {
					currentRole--;
					itemIndex = 0;
				}
			} else if (nextScene == 2) {
				// take back one point from the selected stat row
				switch (selectedRow2) {
				case 0: // '\0'
					// Refunds return one statPoint and remove exactly what the matching increase
					// added.
					if (roles[currentRole].statBonus0 > 0) {
						roles[currentRole].statBonus0--;
						roles[currentRole].spentPoints0--;
						roles[currentRole].equipLevels.statPoints++;
					}
					break;

				case 1: // '\001'
					if (roles[currentRole].spentPoints1 > 0) {
						roles[currentRole].statBonus1 -= 2;
						roles[currentRole].spentPoints1--;
						roles[currentRole].equipLevels.statPoints++;
					}
					break;

				case 2: // '\002'
					if (roles[currentRole].spentPoints2 > 0) {
						roles[currentRole].statBonus2 -= 5;
						roles[currentRole].spentPoints2--;
						roles[currentRole].equipLevels.statPoints++;
					}
					break;

				case 3: // '\003'
					if (roles[currentRole].spentPoints3 > 0) {
						roles[currentRole].statBonus3 -= 5;
						roles[currentRole].spentPoints3--;
						roles[currentRole].equipLevels.statPoints++;
					}
					break;
				}
			}
			break;

		case 3: // '\003'
			if (currentRole > 0)
				currentRole--;
			else
				currentRole = (byte) (roles.length - 1);
			itemIndex = 0;
			break;

		case 4: // '\004'
			if (nextScene == 3) {
				if (activeColumn == 1) {
					if (itemIndex % 2 == 1)
						itemIndex--;
				} else if (activeColumn == 2)
					if (levelCount % 2 == 0) {
						if (itemGrid[0] != null)
							if (levelCount + 1 < itemGrid[0].length) {
								activeColumn = 1;
								itemIndex = (byte) (levelCount + 1);
							} else if (levelCount < itemGrid[0].length) {
								activeColumn = 1;
								itemIndex = levelCount;
							}
					} else {
						levelCount--;
					}
			}
			break;

		case 6: // '\006'
			if (nextScene == 5 && goodsIndex > 0) {
				if (goodsIndex == pageStart) {
					pageStart -= columns;
					atPageEnd = false;
				}
				goodsIndex--;
				System.out.println((new StringBuffer()).append("L goodsIndex=").append(goodsIndex).toString());
			}
			break;

		case 8: // '\b'
			if (nextScene == 8) {
				if (currentRole > 0) {
					currentRole--;
					buildEquipTable();
				}
			} else if (nextScene == 9) {
				// move to the neighbouring equipment slot
				if (roles[currentRole].listCounts != null)
					switch (equipPage) {
					case 0: // '\0'
						equipPage = 7;
						break;

					case 1: // '\001'
						equipPage = 6;
						break;

					case 2: // '\002'
						equipPage = 5;
						break;

					case 3: // '\003'
						equipPage = 2;
						break;

					case 4: // '\004'
						equipPage = 3;
						break;

					case 5: // '\005'
						equipPage = 4;
						break;

					case 6: // '\006'
						equipPage = 1;
						break;

					case 7: // '\007'
						equipPage = 0;
						break;
					}
			} else if (nextScene == 10) {
				System.out.println((new StringBuffer()).append("left 1---firstPos=").append(noSelection)
						.append(" equipReplaceChooseIndex=").append(equippedIndex).toString());
				// The mirror of selectNext: on the top row the window scrolls up until noSelection
				// is -1.
				if (equippedIndex >= noSelection) {
					if (equippedIndex == noSelection && noSelection > -1)
						noSelection--;
					if (equippedIndex > noSelection)
						equippedIndex--;
				}
				System.out.println((new StringBuffer()).append("left 2---firstPos=").append(noSelection)
						.append(" equipReplaceChooseIndex=").append(equippedIndex).toString());
			}
			break;
		}
		active = false;
	}

	/**
	 * equipAction 0 takes off the item in equipPage. Any other value puts on stock entry
	 * equipAction - 1 and sends the old item, if there was one, back to the stock. Stats are
	 * refreshed in both cases.
	 */
	public final void equipItem() {
		if (equipAction == 0) {
			// unequip the item in the current slot and return it to the stock
			if (roles[currentRole].listCounts[equipPage] > 0) {
				System.out.println("\u5378\u4e0b");
				GameData.itemData[equipPage] = GraphicsUtil.appendId(
						GameData.itemData[equipPage], roles[currentRole].listCounts[equipPage]);
				GameData.equipLevels[equipPage] = GraphicsUtil.appendEffect(
						GameData.equipLevels[equipPage], roles[currentRole].counter[equipPage]);
				buildEquipTable();
				roles[currentRole].listCounts[equipPage] = 0;
				roles[currentRole].counter[equipPage] = null;
			}
		} else if (equipAction > 0) {
			int one = 1;
			EquipmentPanel panel = this;
			// The old id and effect must be read before the slot is overwritten, otherwise they
			// cannot go back to the stock.
			byte oldCount = roles[currentRole].listCounts[equipPage];
			Effect oldEffect = roles[currentRole].counter[equipPage];
			roles[currentRole].listCounts[equipPage] = panel.equipIndexes[equipPage][equipAction - one];
			roles[currentRole].counter[equipPage] = new Effect();
			roles[currentRole].counter[equipPage] = GameData.equipLevels[equipPage][equipAction
					- one];
			// The id and the effect are removed at the same index, so both stock arrays stay
			// aligned.
			GameData.itemData[equipPage] = GraphicsUtil.removeIdAt(
					GameData.itemData[equipPage], equipAction - one);
			GameData.equipLevels[equipPage] = GraphicsUtil.removeEffectAt(
					GameData.equipLevels[equipPage], equipAction - one);
			if (oldCount > 0) {
				GameData.itemData[equipPage] = GraphicsUtil.appendId(
						GameData.itemData[equipPage], oldCount);
				GameData.equipLevels[equipPage] = GraphicsUtil.appendEffect(
						GameData.equipLevels[equipPage], oldEffect);
				panel.buildEquipTable();
			} else {
				panel.buildEquipTable();
				equipAction = 0;
			}
			roles[currentRole].active = 0;
		}
		GameData.refreshStats(roles[currentRole]);
		GameData.refreshRoles(new Role[] { roles[currentRole] });
		equipAction = 0;
	}

	public static void applyEquipAt(Role[] roleList, int index) {
		GameData.setupRoles(roleList, index);
		GameData.refreshRoles(roleList);
	}

	public final void useConsumables() {
		int need;
		if (actionMode == 1) {
			// Total price is unit price times quantity. Nothing changes unless money covers the
			// whole amount, and the quantity resets only after a purchase.
			need = itemData[listScroll + itemOffset][1] * itemQuantity;
			if (GameData.money >= need) {
				short item;
				GameData.addItem(item = itemData[listScroll + itemOffset][0],
						itemQuantity);
				GameData.money -= need;
				itemQuantity = 0;
				computeShopCounts(itemData);
			}
			return;
		}
		if (actionMode == 3) {
			need = itemData[listScroll + itemOffset][1] * itemQuantity;
			if (GameData.money >= need) {
				short item = itemData[listScroll + itemOffset][0];
				// Equipment is added one piece at a time, once for each unit bought.
				for (int n = 0; n < itemQuantity; n++)
					GameData.addEquipment(item, GameContext.current.shopType);

				GameData.money -= need;
				itemQuantity = 0;
				computeShopCounts(itemData);
			}
		}
	}

	// draws two visible lines and scrolls through the rest after the given delay
	private static void drawScrollingText(Graphics g, String[] lines, int x, int top, int lineHeight,
			int delay, int unused, int color) {
		// The clip is lineHeight wide and two font heights tall, so only two lines show at once.
		g.setClip(x, top, lineHeight, 2 * GraphicsUtil.fontHeight);
		// Text of two lines or fewer never scrolls. Longer text waits delay frames, then rises one
		// pixel every third frame. After fontHeight pixels the next line reaches the top, and
		// after the last line it wraps to the first. Example: with fontHeight 12, each line takes
		// 36 frames plus the delay.
		if (2 < lines.length) {
			lastTime++;
			if (!hasDrawn) {
				if (lastTime >= delay)
					hasDrawn = true;
			} else {
				if (lastTime % 3 == 0)
					menuIndex++;
				if (menuIndex >= GraphicsUtil.fontHeight) {
					hasDrawn = false;
					dirtyFlag++;
					menuIndex = 0;
					lastTime = 0;
					if (dirtyFlag == lines.length)
						dirtyFlag = 0;
				}
			}
		}
		g.setColor(color);
		// Lines are placed relative to the current top line dirtyFlag and shifted up by the scroll
		// offset menuIndex.
		for (int idx = dirtyFlag; idx < lines.length; idx++) {
			g.drawString(lines[idx], x, top
					+ GraphicsUtil.fontHeight * (idx - dirtyFlag)
					- menuIndex, 20);
		}

		g.setColor(0xffffff);
		g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
	}

	/**
	 * The scroll state is static, so call this before showing different text or it will start
	 * mid-scroll.
	 */
	public static void resetScrollState() {
		dirtyFlag = 0;
		lastTime = 0;
		menuIndex = 0;
		hasDrawn = false;
	}

	/**
	 * This commits the pending points and bonuses into labels 23..26 and 11..14. refreshStats runs
	 * before the pending values are cleared.
	 */
	public static void applyItemStats(Role[] roleList) {
		for (int i = 0; i < roleList.length; i++) {
			Role r = roleList[i];
			r.labels[23] += r.spentPoints0;
			r.labels[24] += r.spentPoints1;
			r.labels[25] += r.spentPoints2;
			r.labels[26] += r.spentPoints3;
			r.labels[11] += r.statBonus0;
			r.labels[12] += r.statBonus1;
			r.labels[13] += r.statBonus2;
			r.labels[14] += r.statBonus3;
			GameData.refreshStats(roleList[i]);
			roleList[i].spentPoints0 = 0;
			roleList[i].spentPoints1 = 0;
			roleList[i].spentPoints2 = 0;
			roleList[i].spentPoints3 = 0;
			roleList[i].statBonus0 = 0;
			roleList[i].statBonus1 = 0;
			roleList[i].statBonus2 = 0;
			roleList[i].statBonus3 = 0;
		}
	}

	/**
	 * This cancels the pending allocation: spent points go back to statPoints and the bonuses are
	 * dropped.
	 */
	public static void returnItems(Role[] roleList) {
		for (int i = 0; i < roleList.length; i++) {
			if (roleList[i].spentPoints0 > 0) {
				roleList[i].equipLevels.statPoints += roleList[i].spentPoints0;
				roleList[i].spentPoints0 = 0;
			}
			if (roleList[i].spentPoints1 > 0) {
				roleList[i].equipLevels.statPoints += roleList[i].spentPoints1;
				roleList[i].spentPoints1 = 0;
			}
			if (roleList[i].spentPoints2 > 0) {
				roleList[i].equipLevels.statPoints += roleList[i].spentPoints2;
				roleList[i].spentPoints2 = 0;
			}
			if (roleList[i].spentPoints3 > 0) {
				roleList[i].equipLevels.statPoints += roleList[i].spentPoints3;
				roleList[i].spentPoints3 = 0;
			}
			roleList[i].statBonus0 = 0;
			roleList[i].statBonus1 = 0;
			roleList[i].statBonus2 = 0;
			roleList[i].statBonus3 = 0;
		}
	}

	private static void drawIcon(Graphics g, Image icon, String path, int x, int y,
			int anchor) {
		// A null path draws nothing. The image is drawn centred, since 3 is HCENTER | VCENTER.
		if (path == null)
			return;
		if (icon == null)
			icon = GraphicsUtil.loadImage(path);
		g.drawImage(icon, x, y, 3);
	}
}
