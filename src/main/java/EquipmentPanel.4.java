import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EquipmentPanel {

	private Image borderImage;

	private Image[] cutBorderImages;

	private Image deltaDigitImage;

	private Image[] digitImagesSmall;

	private Image panelImage;

	private Image frameImage;

	private Image iconImage;

	private Image addDelImg;

	private Image[] addDelFrames;

	private Image barImage2;

	public byte menuState;

	public static byte layoutVariant;

	private byte arrowOffset;

	public byte nextScene;

	public static byte equipPage;

	private byte[][] equipIndexes;

	private Effect[][] equipGrid;

	public String[] menuItems;

	public static byte messageState = 0;

	public static byte messageIndex = 0;

	public static byte noSelection = -1;

	public static byte equippedIndex = -1;

	private Image digitImages;

	private Image[] buttonImages;

	private Image cursorImage;

	private String[] itemNameParts = new String[2];

	public boolean namesCached = false;

	private short menuLeft = 0;

	private short menuTop = 0;

	private short menuRight = 0;

	private short contentY = 0;

	private short contentX = 0;

	private short detailY = 0;

	private short detailX = 0;

	private short iconH = 0;

	public static byte columnCount = 3;

	private static String[] wrappedLines;

	/**
	 * Draws the equipment screen for one role. Nothing is drawn below 176 px width. Scene 8 is
	 * role choice with an arrow bar, scene 9 moves a cursor over the eight slots, and scene 10
	 * picks a replacement for slot equipPage.
	 */
	private void drawEquipPanel(Graphics g, Role selectedRole) {
		if ((GameData.screenWidth >= 176)
				&& (GameData.screenWidth >= 176)) {
			// i2 is read from menuLeft before menuLeft is set below, so it holds the previous
			// call's value: 0 on the first draw, then 5 at width 240 and 2 at other widths.
			short i2 = (short) (this.menuLeft / 2);
			if (GameData.screenWidth == 240) {
				this.menuLeft = 10;
				this.menuTop = 30;
				this.menuRight = 16;
				this.contentY = 50;
				this.contentX = 36;
				this.detailY = 70;
				this.detailX = 0;
				this.iconH = 90;
			} else {
				this.menuLeft = 5;
				this.menuTop = 0;
				this.menuRight = 0;
				this.contentY = 0;
				this.contentX = 0;
				this.detailY = 0;
				this.detailX = 0;
				this.iconH = 0;
			}
			// Horizontal screen centre, for example 120 at width 240.
			short i3 = (short) (GameData.screenWidth >> 1);
			int iconShift = 0;
			// In scene 8 the role image is nudged 2 px left, and the same shift feeds the arrow
			// bar's x below.
			if (this.nextScene == 8) {
				iconShift = 2;
			}
			if (selectedRole.equipCount != null) {
				g.drawImage(selectedRole.equipCount, i3 - iconShift, this.menuTop + 2
						+ 4 + 10, Graphics.TOP | Graphics.HCENTER);
			}
			// Eight equipment slots: left column (0-2), bottom row (3-4), right column (5-7)
			drawSquareIcon(g, i3 - i2 - 22 - this.menuLeft - 22, this.menuTop
					+ 2 + 10, 19);
			drawSquareIcon(g, i3 - i2 - 22 - this.menuLeft - 22, this.menuTop
					+ 2 + 22 + 2 + 10, 19);
			drawSquareIcon(g, i3 - i2 - 22 - this.menuLeft - 22, this.menuTop
					+ 2 + 48 + 10, 19);
			drawSquareIcon(g, i3 - i2 - 22, this.menuTop + 2 + 48 + 10, 19);
			drawSquareIcon(g, i3 + i2, this.menuTop + 2 + 48 + 10, 19);
			drawSquareIcon(g, i3 + i2 + 20 + this.menuLeft, this.menuTop + 2
					+ 48 + 10, 19);
			drawSquareIcon(g, i3 + i2 + 20 + this.menuLeft, this.menuTop + 2
					+ 24 + 10, 19);
			drawSquareIcon(g, i3 + i2 + 20 + this.menuLeft, this.menuTop + 2
					+ 10, 19);
			// The cursor is drawn 4 px left of and 2 px above each slot, whose tops are at offsets
			// 12, 36 and 60 from menuTop.
			if (this.nextScene == 9) {
				switch (equipPage) {
				case 0:
					g.drawImage(this.cursorImage, i3 - i2 - 22 - this.menuLeft
							- 22 - 4, this.menuTop + 12 - 2,
							Graphics.TOP | Graphics.LEFT);
					break;
				case 1:
					g.drawImage(this.cursorImage, i3 - i2 - 22 - this.menuLeft
							- 22 - 4, this.menuTop + 36 - 2,
							Graphics.TOP | Graphics.LEFT);
					break;
				case 2:
					g.drawImage(this.cursorImage, i3 - i2 - 22 - this.menuLeft
							- 22 - 4, this.menuTop + 60 - 2,
							Graphics.TOP | Graphics.LEFT);
					break;
				case 3:
					g.drawImage(this.cursorImage, i3 - i2 - 22 - 4, this.menuTop
							+ 60 - 2, Graphics.TOP | Graphics.LEFT);
					break;
				case 4:
					g.drawImage(this.cursorImage, i3 + i2 - 4, this.menuTop + 60
							- 2, Graphics.TOP | Graphics.LEFT);
					break;
				case 5:
					g.drawImage(this.cursorImage, i3 + i2 + 20 + this.menuLeft - 4,
							this.menuTop + 60 - 2, Graphics.TOP
									| Graphics.LEFT);
					break;
				case 6:
					g.drawImage(this.cursorImage, i3 + i2 + 20 + this.menuLeft - 4,
							this.menuTop + 36 - 2, Graphics.TOP
									| Graphics.LEFT);
					break;
				case 7:
					g.drawImage(this.cursorImage, i3 + i2 + 20 + this.menuLeft - 4,
							this.menuTop + 12 - 2, Graphics.TOP
									| Graphics.LEFT);
				default:
					break;
				}
			}
			if (selectedRole.counter[0] != null) {
				// Item ids are 1-based indexes into Effect.icons and iconBackgrounds. An id of 0
				// would index -1 and throw.
				drawIcon(g, Effect.icons[selectedRole.counter[0].id - 1],
						Effect.iconBackgrounds[selectedRole.counter[0].id - 1], i3 - i2 - 22 - this.menuLeft - 22
								+ 10, this.menuTop + 2 + 10 + 10,
						Graphics.HCENTER | Graphics.VCENTER);
			}
			if (selectedRole.counter[1] != null) {
				drawIcon(g, Effect.icons[selectedRole.counter[1].id - 1],
						Effect.iconBackgrounds[selectedRole.counter[1].id - 1], i3 - i2 - 22 - this.menuLeft - 22
								+ 10, this.menuTop + 2 + 22 + 2 + 10 + 10,
						Graphics.HCENTER | Graphics.VCENTER);
			}
			if (selectedRole.counter[2] != null) {
				drawIcon(g, Effect.icons[selectedRole.counter[2].id - 1],
						Effect.iconBackgrounds[selectedRole.counter[2].id - 1], i3 - i2 - 22 - this.menuLeft - 22
								+ 10, this.menuTop + 2 + 48 + 10 + 10,
						Graphics.HCENTER | Graphics.VCENTER);
			}
			if (selectedRole.counter[3] != null) {
				drawIcon(g, Effect.icons[selectedRole.counter[3].id - 1],
						Effect.iconBackgrounds[selectedRole.counter[3].id - 1], i3 - i2 - 22
								+ 10, this.menuTop + 2 + 48 + 10 + 10,
						Graphics.HCENTER | Graphics.VCENTER);
			}
			if (selectedRole.counter[4] != null) {
				drawIcon(g, Effect.icons[selectedRole.counter[4].id - 1],
						Effect.iconBackgrounds[selectedRole.counter[4].id - 1], i3 + i2 + 10,
						this.menuTop + 2 + 48 + 10 + 10, Graphics.HCENTER
								| Graphics.VCENTER);
			}
			if (selectedRole.counter[5] != null) {
				drawIcon(g, Effect.icons[selectedRole.counter[5].id - 1],
						Effect.iconBackgrounds[selectedRole.counter[5].id - 1], i3 + i2 + 20 + this.menuLeft
								+ 10, this.menuTop + 2 + 48 + 10 + 10,
						Graphics.HCENTER | Graphics.VCENTER);
			}
			if (selectedRole.counter[6] != null) {
				drawIcon(g, Effect.icons[selectedRole.counter[6].id - 1],
						Effect.iconBackgrounds[selectedRole.counter[6].id - 1], i3 + i2 + 20 + this.menuLeft
								+ 10, this.menuTop + 2 + 24 + 10 + 10,
						Graphics.HCENTER | Graphics.VCENTER);
			}
			if (selectedRole.counter[7] != null) {
				drawIcon(g, Effect.icons[selectedRole.counter[7].id - 1],
						Effect.iconBackgrounds[selectedRole.counter[7].id - 1], i3 + i2 + 20 + this.menuLeft
								+ 10, this.menuTop + 2 + 10 + 10,
						Graphics.HCENTER | Graphics.VCENTER);
			}
			if (this.nextScene == 8) {
				// This dereferences equipCount with no null check, so scene 8 requires it to be
				// set. Example: centre 120, shift 2, image width 40 and arrowOffset 0 give x = 3 +
				// 118 + 20 + 0 = 141.
				int i6 = 3 + (i3 - iconShift)
						+ (selectedRole.equipCount.getWidth() >> 1)
						+ this.arrowOffset;
				g.drawImage(this.barImage2, i6, this.menuTop + 2 + 4 + 10,
						Graphics.TOP | Graphics.LEFT);
			} else if (this.nextScene == 10) {
				// A red outline marks the slot whose item is being replaced.
				g.setColor(16711680);
				switch (equipPage) {
				case 0:
					g.drawRect(i3 - i2 - 22 - this.menuLeft - 22, this.menuTop + 2
							+ 10, 19, 19);
					break;
				case 1:
					g.drawRect(i3 - i2 - 22 - this.menuLeft - 22, this.menuTop + 2
							+ 22 + 2 + 10, 19, 19);
					break;
				case 2:
					g.drawRect(i3 - i2 - 22 - this.menuLeft - 22, this.menuTop + 2
							+ 48 + 10, 19, 19);
					break;
				case 3:
					g.drawRect(i3 - i2 - 22, this.menuTop + 2 + 48 + 10, 19, 19);
					break;
				case 4:
					g.drawRect(i3 + i2, this.menuTop + 2 + 48 + 10, 19, 19);
					break;
				case 5:
					g.drawRect(i3 + i2 + 20 + this.menuLeft, this.menuTop + 2 + 48 + 10,
							19, 19);
					break;
				case 6:
					g.drawRect(i3 + i2 + 20 + this.menuLeft, this.menuTop + 2 + 24 + 10,
							19, 19);
					break;
				case 7:
					g.drawRect(i3 + i2 + 20 + this.menuLeft, this.menuTop + 2 + 10,
							19, 19);
				default:
					break;
				}
			}
			// cutImg selects separate button images; otherwise the labels are cut from one digit
			// strip.
			if (GameMIDlet.self.cutImg) {
				g.drawImage(this.buttonImages[6], this.menuRight + 20, this.contentY
						+ 74 + 10, Graphics.TOP | Graphics.LEFT);
				g.drawImage(this.buttonImages[7], this.menuRight + 20, this.contentY
						+ 74 + 10 + 14, Graphics.TOP | Graphics.LEFT);
				g.drawImage(this.buttonImages[4], this.menuRight + 20, this.contentY
						+ 74 + 10 + 28, Graphics.TOP | Graphics.LEFT);
				g.drawImage(this.buttonImages[5], this.menuRight + i3 + 6,
						this.contentY + 74 + 10 + 28, Graphics.TOP
								| Graphics.LEFT);
			} else {
				int i16 = 6;
				// The strip holds 25x13 frames, and frame n starts at x = n*25. Frames 6, 7, 4 and
				// 5 (x 150, 175, 100, 125) match buttonImages[6], [7], [4] and [5] in the branch
				// above.
				g.drawRegion(this.digitImages, i16 * 25, 0, 25, 13, 0,
						this.menuRight + 20, this.contentY + 74 + 10,
						Graphics.TOP | Graphics.LEFT);
				g.drawRegion(this.digitImages, (i16 + 1) * 25, 0, 25, 13, 0,
						this.menuRight + 20, this.contentY + 74 + 10 + 14,
						Graphics.TOP | Graphics.LEFT);
				g.drawRegion(this.digitImages, (i16 - 2) * 25, 0, 25, 13, 0,
						this.menuRight + 20, this.contentY + 74 + 10 + 28,
						Graphics.TOP | Graphics.LEFT);
				g.drawRegion(this.digitImages, (i16 - 1) * 25, 0, 25, 13, 0,
						this.menuRight + i3 + 6, this.contentY + 74 + 10 + 28,
						Graphics.TOP | Graphics.LEFT);
			}
			// Separator strokes between current and maximum values
			g.setColor(3539200);
			// Each line runs from (x, y+7) up to (x+4, y), a slash between the current value drawn
			// right-aligned and the maximum drawn left-aligned.
			g.drawLine(this.menuRight + 16 + 20 + 50, this.contentY + 7 + 74 + 10 + 6,
					this.menuRight + 4 + 16 + 20 + 50, this.contentY + 74
							+ 10 + 6);
			g.drawLine(this.menuRight + 16 + 20 + 50, this.contentY + 7 + 74 + 10 + 6
					+ 14, this.menuRight + 4 + 16 + 20 + 50, this.contentY + 74
					+ 10 + 6 + 14);
			g.setColor(0);
			if (GameMIDlet.self.cutImg) {
				// Current HP and MP come from labels[3] and labels[5], right-aligned to end at the
				// slash, while their maxima start 20 px further right.
				GraphicsUtil.drawFrameNumber(g, selectedRole.labels[3], this.menuRight + 20
						+ 60, this.contentY + 74 + 10 + 6, this.cutBorderImages, 6,
						Graphics.TOP | Graphics.RIGHT);
				GraphicsUtil.drawFrameNumber(g, selectedRole.getMaxHp(), this.menuRight + 20 + 20
						+ 60, this.contentY + 74 + 10 + 6, this.cutBorderImages,
						6, Graphics.TOP | Graphics.LEFT);
				GraphicsUtil.drawFrameNumber(g, selectedRole.labels[5], this.menuRight + 20
						+ 60, this.contentY + 74 + 10 + 6 + 14, this.cutBorderImages,
						6, Graphics.TOP | Graphics.RIGHT);
				GraphicsUtil.drawFrameNumber(g, selectedRole.getMaxMp(), this.menuRight + 20 + 20
						+ 60, this.contentY + 74 + 10 + 6 + 14, this.cutBorderImages,
						6, Graphics.TOP | Graphics.LEFT);
				GraphicsUtil.drawFrameNumber(g, selectedRole.getAttack(), this.menuRight + 20
						+ 60, this.contentY + 74 + 10 + 6 + 28, this.cutBorderImages,
						6, Graphics.TOP | Graphics.RIGHT);
				GraphicsUtil.drawFrameNumber(g, selectedRole.getDefense(), this.menuRight + i3
						+ 6 + 60, this.contentY + 74 + 10 + 6 + 28,
						this.cutBorderImages, 6, Graphics.TOP | Graphics.RIGHT);
			} else {
				GraphicsUtil.drawStripNumber(g, selectedRole.labels[3], this.menuRight + 20
						+ 60, this.contentY + 74 + 10 + 6, this.borderImage, 6, 7, Graphics.TOP | Graphics.RIGHT);
				GraphicsUtil.drawStripNumber(g, selectedRole.getMaxHp(), this.menuRight + 20 + 20
						+ 60, this.contentY + 74 + 10 + 6, this.borderImage, 6, 7,
						Graphics.TOP | Graphics.LEFT);
				GraphicsUtil.drawStripNumber(g, selectedRole.labels[5], this.menuRight + 20
						+ 60, this.contentY + 74 + 10 + 6 + 14, this.borderImage,
						6, 7, Graphics.TOP | Graphics.RIGHT);
				GraphicsUtil.drawStripNumber(g, selectedRole.getMaxMp(), this.menuRight + 20 + 20
						+ 60, this.contentY + 74 + 10 + 6 + 14, this.borderImage,
						6, 7, Graphics.TOP | Graphics.LEFT);
				GraphicsUtil.drawStripNumber(g, selectedRole.getAttack(), this.menuRight + 20
						+ 60, this.contentY + 74 + 10 + 6 + 28, this.borderImage,
						6, 7, Graphics.TOP | Graphics.RIGHT);
				GraphicsUtil.drawStripNumber(g, selectedRole.getDefense(), this.menuRight + i3
						+ 6 + 60, this.contentY + 74 + 10 + 6 + 28,
						this.borderImage, 6, 7, Graphics.TOP | Graphics.RIGHT);
			}
			short i7 = 0;
			short i8 = 0;
			short i9 = 0;
			short i10 = 0;
			if (this.nextScene == 10) {
				// With an empty slot the current bonuses stay 0, so a candidate's deltas equal its
				// own bonuses.
				if (selectedRole.counter[equipPage] != null) {
					int i14 = selectedRole.counter[equipPage].getHpBonus();
					i7 = (short) i14;
				}
				if (selectedRole.counter[equipPage] != null) {
					int i14 = selectedRole.counter[equipPage].getMpBonus();
					i8 = (short) i14;
				}
				if (selectedRole.counter[equipPage] != null) {
					int i14 = selectedRole.counter[equipPage].getAttackBonus();
					i9 = (short) i14;
				}
				if (selectedRole.counter[equipPage] != null) {
					int i14 = selectedRole.counter[equipPage].getDefenseBonus();
					i10 = (short) i14;
				}
				// Stat change if the highlighted candidate replaced the current item
				short i11 = 0;
				short i12 = 0;
				short i13 = 0;
				short i15 = 0;
				// An equippedIndex of -1 is the unequip entry, so each delta is minus the current
				// bonus. For example, a worn item with attack 12 shows -12.
				if (equippedIndex == -1) {
					i11 = (short) -i7;
					i12 = (short) -i8;
					i13 = (short) -i9;
					i15 = (short) -i10;
				} else {
					short i14 = 0;
					short i17 = 0;
					short i18 = 0;
					short i19 = 0;
					// If the candidate cell is null, all deltas stay 0 and nothing is drawn for
					// them below.
					if (this.equipGrid[equipPage][equippedIndex] != null) {
						i14 = (short) this.equipGrid[equipPage][equippedIndex]
								.getHpBonus();
						i17 = (short) this.equipGrid[equipPage][equippedIndex]
								.getMpBonus();
						i18 = (short) this.equipGrid[equipPage][equippedIndex]
								.getAttackBonus();
						i19 = (short) this.equipGrid[equipPage][equippedIndex]
								.getDefenseBonus();
						// Deltas are cast to short, so a difference outside -32768..32767 wraps.
						i11 = (short) (i14 - i7);
						i12 = (short) (i17 - i8);
						i13 = (short) (i18 - i9);
						i15 = (short) (i19 - i10);
					}
				}
				if (GameMIDlet.self.cutImg) {
					// Only nonzero deltas are drawn. The plus mark goes only before positive
					// values, shifted left 7 px per digit (three digits give 21 px) so it sits
					// just left of the right-aligned number.
					if (i11 != 0) {
						if (i11 > 0) {
							g.drawImage(this.addDelFrames[0],
									(this.menuRight + 20 + 20 + 100)
											- GraphicsUtil.digitCount(i11) * 7,
									this.contentY + 74 + 10
											- 1, Graphics.TOP | Graphics.RIGHT);
						}
						GraphicsUtil.drawFrameNumber(g, i11, this.menuRight + 20
								+ 20 + 100, this.contentY + 74 + 10 - 1,
								this.digitImagesSmall, 6, Graphics.TOP
										| Graphics.RIGHT);
					}
					if (i12 != 0) {
						if (i12 > 0) {
							g.drawImage(this.addDelFrames[0],
									(this.menuRight + 20 + 20 + 100)
											- GraphicsUtil.digitCount(i12) * 7,
									this.contentY + 74 + 10
											- 1 + 14, Graphics.TOP | Graphics.RIGHT);
						}
						GraphicsUtil.drawFrameNumber(g, i12, this.menuRight + 20
								+ 20 + 100, this.contentY + 74 + 10 - 1
								+ 14, this.digitImagesSmall, 6,
								Graphics.TOP | Graphics.RIGHT);
					}
					// The attack and defence deltas sit 70 px into their own columns, while HP and
					// MP use 140 px.
					if (i13 != 0) {
						if (i13 > 0) {
							g.drawImage(this.addDelFrames[0],
									(this.menuRight + 20 + 70)
											- GraphicsUtil.digitCount(i13) * 7,
									this.contentY + 74 + 10
											- 1 + 28, Graphics.TOP | Graphics.RIGHT);
						}
						GraphicsUtil.drawFrameNumber(g, i13, this.menuRight + 20 + 70,
								this.contentY + 74 + 10 - 1 + 28,
								this.digitImagesSmall, 6, Graphics.TOP | Graphics.RIGHT);
					}
					if (i15 != 0) {
						if (i15 > 0) {
							g.drawImage(this.addDelFrames[0],
									(this.menuRight + i3 + 6 + 70)
											- GraphicsUtil.digitCount(i15) * 7,
									this.contentY + 74 + 10
											- 1 + 28, Graphics.TOP | Graphics.RIGHT);
						}
						GraphicsUtil.drawFrameNumber(g, i15, this.menuRight + i3 + 6 + 70,
								this.contentY + 74 + 10 - 1 + 28,
								this.digitImagesSmall, 6, Graphics.TOP | Graphics.RIGHT);
					}
				} else {
					if (i11 != 0) {
						if (i11 > 0) {
							g.drawRegion(this.addDelImg, 0, 0, 7, 7, 0,
									(this.menuRight + 20 + 20 + 100)
											- GraphicsUtil.digitCount(i11) * 7,
									this.contentY + 74 + 10
											- 1, Graphics.TOP | Graphics.RIGHT);
						}
						GraphicsUtil.drawStripNumber(g, i11, this.menuRight + 20
								+ 20 + 100, this.contentY + 74 + 10 - 1,
								this.deltaDigitImage, 6, 7, Graphics.TOP | Graphics.RIGHT);
					}
					if (i12 != 0) {
						if (i12 > 0) {
							g.drawRegion(this.addDelImg, 0, 0, 7, 7, 0,
									(this.menuRight + 20 + 20 + 100)
											- GraphicsUtil.digitCount(i12) * 7,
									this.contentY + 74 + 10
											- 1 + 14, Graphics.TOP | Graphics.RIGHT);
						}
						GraphicsUtil.drawStripNumber(g, i12, this.menuRight + 20
								+ 20 + 100, this.contentY + 74 + 10 - 1
								+ 14, this.deltaDigitImage, 6, 7, Graphics.TOP | Graphics.RIGHT);
					}
					if (i13 != 0) {
						if (i13 > 0) {
							g.drawRegion(this.addDelImg, 0, 0, 7, 7, 0,
									(this.menuRight + 20 + 70)
											- GraphicsUtil.digitCount(i13) * 7,
									this.contentY + 74 + 10
											- 1 + 28, Graphics.TOP | Graphics.RIGHT);
						}
						GraphicsUtil.drawStripNumber(g, i13, this.menuRight + 20 + 70,
								this.contentY + 74 + 10 - 1 + 28,
								this.deltaDigitImage, 6, 7, Graphics.TOP | Graphics.RIGHT);
					}
					if (i15 != 0) {
						if (i15 > 0) {
							g.drawRegion(this.addDelImg, 0, 0, 7, 7, 0,
									(this.menuRight + i3 + 6 + 70)
											- GraphicsUtil.digitCount(i15) * 7,
									this.contentY + 74 + 10
											- 1 + 28, Graphics.TOP | Graphics.RIGHT);
						}
						GraphicsUtil.drawStripNumber(g, i15, this.menuRight + i3 + 6 + 70,
								this.contentY + 74 + 10 - 1 + 28,
								this.deltaDigitImage, 6, 7, Graphics.TOP | Graphics.RIGHT);
					}
				}
			}
			if (this.nextScene == 10) {
				int i6 = 0;
				g.drawImage(this.barImage2, this.contentX + 26, this.detailY
						+ 120 + 10 + 5, Graphics.TOP | Graphics.LEFT);
				// Transform 2 is the MIDP mirror transform, so the right bar is the left bar
				// flipped horizontally.
				g.drawRegion(this.barImage2, 0, 0, this.barImage2.getWidth(),
						this.barImage2.getHeight(), 2, this.contentX + 130,
						this.detailY + 120 + 10 + 5, Graphics.TOP
								| Graphics.LEFT);
				g.setColor(255);
				// The cursor follows equippedIndex relative to the window start: offsets 0, 1 and
				// 2 map to x 62, 88 and 114, 26 px apart. An index outside the window draws no
				// cursor.
				if (equippedIndex == noSelection) {
					g.drawImage(this.cursorImage, this.contentX + 62, this.detailY
							+ 120 + 10 - 2, Graphics.TOP | Graphics.HCENTER);
				} else if (equippedIndex == noSelection + 1) {
					g.drawImage(this.cursorImage, this.contentX + 88, this.detailY
							+ 120 + 10 - 2, Graphics.TOP | Graphics.HCENTER);
				} else if (equippedIndex == noSelection + 2) {
					g.drawImage(this.cursorImage, this.contentX + 114, this.detailY
							+ 120 + 10 - 2, Graphics.TOP | Graphics.HCENTER);
				}
				g.setColor(16777215);
				// A page with no candidates forces equippedIndex to -1, so the text below takes
				// the unequip path instead of reading equipGrid.
				if (this.equipIndexes[equipPage] == null) {
					g.drawImage(this.iconImage, this.contentX + 26 + 26, this.detailY
							+ 120 + 10, Graphics.TOP | Graphics.LEFT);
					equippedIndex = -1;
				} else {
					// Three visible candidates; index -1 is the "unequip" entry
					for (i6 = 0; i6 < 3; i6++) {
						// noSelection is the first visible list index and may be -1, the unequip
						// entry, which is drawn as iconImage. Only the upper bound is checked, so
						// a window start below -1 would index the array negatively.
						if (noSelection + i6 < this.equipIndexes[equipPage].length) {
							if (noSelection == -1) {
								if (noSelection + i6 == -1) {
									g.drawImage(this.iconImage, this.contentX + 26
											+ 26, this.detailY + 120 + 10,
											Graphics.TOP | Graphics.LEFT);
								} else {
									if (Effect.icons[this.equipIndexes[equipPage][noSelection
											+ i6] - 1] != null) {
										g.drawImage(
												Effect.icons[this.equipIndexes[equipPage][noSelection
														+ i6] - 1], this.contentX
														+ 26 + 26 + i6 * 26, this.detailY
														+ 120 + 10, Graphics.TOP
														| Graphics.LEFT);
									}
								}
							} else if (Effect.icons[this.equipIndexes[equipPage][noSelection
									+ i6] - 1] != null) {
								g.drawImage(
										Effect.icons[this.equipIndexes[equipPage][noSelection
												+ i6] - 1], this.contentX + 26
												+ 26 + i6 * 26, this.detailY + 120 + 10,
										Graphics.TOP | Graphics.LEFT);
							}
						}
					}
				}
			}
			// The text box is the screen width less 30, for example 210 at width 240, and text
			// wraps 2 px narrower.
			short i4 = (short) (GameData.screenWidth - 30);
			drawFilledBox(g, 15,
					this.iconH + 153, i4, 2 * GraphicsUtil.lineHeight + 6);
			g.setColor(16777215);
			int i6;
			switch (this.nextScene) {
			case 8:
				g.drawString("选择人物", GameData.screenWidth >> 1, this.iconH + 153,
						Graphics.TOP | Graphics.HCENTER);
				break;
			case 9:
				StringBuffer IABuffer = new StringBuffer();
				i6 = 0;
				if (selectedRole.counter[equipPage] != null) {
					// The name parts are built once and reused while namesCached is true. Whatever
					// changes equipPage or equippedIndex must clear the flag, or the previous
					// item's name stays on screen.
					if (!this.namesCached) {
						this.itemNameParts = Effect.getNameParts(selectedRole.counter[equipPage]);
						this.namesCached = true;
					}
					IABuffer.append(this.itemNameParts[0]);
					IABuffer.append(this.itemNameParts[1]);
					i6 = selectedRole.counter[equipPage].nameColor;
				} else {
					// An empty slot shows its slot-type label in white; the case order follows the
					// eight slot positions above.
					switch (equipPage) {
					case 0:
						IABuffer.append("帽子");
						break;
					case 1:
						IABuffer.append("衣服");
						break;
					case 2:
						IABuffer.append("鞋子");
						break;
					case 3:
						IABuffer.append("戒指");
						break;
					case 4:
						IABuffer.append("手镯");
						break;
					case 5:
						IABuffer.append("吊坠");
						break;
					case 6:
						IABuffer.append("武器");
						break;
					case 7:
						IABuffer.append("项链");
					}
					i6 = 16777215;
				}
				wrappedLines = GraphicsUtil.wrapText(IABuffer.toString(),
						i4 - 2);
				drawScrollingText(g, wrappedLines, 16,
						this.iconH + 153, i4 - 2, 30, 2, i6);
				// wrappedLines is shared static scratch, cleared after each use.
				wrappedLines = null;
				break;
			case 10:
				StringBuffer dialogBuffer = new StringBuffer();
				int i14 = 16777215;
				if (equippedIndex == -1) {
					dialogBuffer.append("卸下装备.");
					if (selectedRole.counter[equipPage] != null) {
						if (!this.namesCached) {
							this.itemNameParts = Effect.getNameParts(selectedRole.counter[equipPage]);
							this.namesCached = true;
						}
						dialogBuffer.append(this.itemNameParts[0]);
						dialogBuffer.append(this.itemNameParts[1]);
						i14 = selectedRole.counter[equipPage].nameColor;
					}
				} else {
					// This path reads nameColor from the grid cell without a null check, so a
					// non-negative equippedIndex must point at a filled cell.
					if (!this.namesCached) {
						this.itemNameParts = Effect.getNameParts(this.equipGrid[equipPage][equippedIndex]);
						this.namesCached = true;
					}
					dialogBuffer.append(this.itemNameParts[0]);
					dialogBuffer.append(this.itemNameParts[1]);
					i14 = this.equipGrid[equipPage][equippedIndex].nameColor;
				}
				wrappedLines = GraphicsUtil.wrapText(dialogBuffer.toString(),
						i4 - 2);
				drawScrollingText(g, wrappedLines, 16,
						this.iconH + 153, i4 - 2, 30, 2, i14);
				wrappedLines = null;
			}
		}
	}

	/**
	 * Draws a scrolling list of menuItems (layout 0) or the selected item's full text (layout 1).
	 */
	private void drawMenuList(Graphics g) {
		int i3 = GameData.screenWidth - 30;
		// columnCount is the number of boxes stacked 52 px apart. Widths other than 176 and 240
		// keep the last value, 3 initially.
		switch (GameData.screenWidth) {
		case 176:
			columnCount = 3;
			break;
		case 240:
			columnCount = 5;
			break;
		default:
			break;
		}
		int i4;
		String[] ILabels;
		if (layoutVariant == 0) {
			for (i4 = 0; i4 < columnCount; i4++) {
				drawFilledBox(g, 15, 40 + i4 * 52, i3,
						2 * GraphicsUtil.lineHeight + 6);
				if ((this.menuItems != null)
						&& (messageIndex + i4 < this.menuItems.length)) {
					wrappedLines = GraphicsUtil.wrapText(
							this.menuItems[(messageIndex + i4)], i3 - 2);
					// messageState is the absolute selected index and messageIndex the top visible
					// one. The selected entry scrolls, while the others show at most two lines.
					if (messageIndex + i4 == messageState) {
						drawScrollingText(g, wrappedLines, 16, 40
								+ i4 * 52 + 3, i3 - 2, 30, 2, 0);
					} else {
						g.setColor(0);
						for (int i5 = 0; i5 < 2; i5++) {
							if (i5 < wrappedLines.length) {
								g.drawString(wrappedLines[i5], 16, 40 + i4
										* 52 + 3 + i5 * GraphicsUtil.lineHeight,
										Graphics.TOP | Graphics.LEFT);
							}
						}
					}
					wrappedLines = null;
				}
			}
			if (this.menuItems != null) {
				g.setColor(16776960);
				// The highlight box sits at the selection's row in the window. For example, state
				// 4 with top 2 gives y = 40 + 2*52 = 144.
				g.drawRect(15, 40
						+ (byte) (messageState - messageIndex) * 52, i3,
						2 * GraphicsUtil.lineHeight + 6);
			}
		} else if (layoutVariant == 1) {
			// Unlike layout 0, this path requires menuItems to be non-null and draws every wrapped
			// line.
			ILabels = GraphicsUtil.wrapText(
					this.menuItems[messageState], i3);
			g.setColor(0);
			for (i4 = 0; i4 < ILabels.length; i4++) {
				g.drawString(ILabels[i4], 16, 40 + i4 * GraphicsUtil.lineHeight,
						Graphics.TOP | Graphics.LEFT);
			}
		}
	}

}
