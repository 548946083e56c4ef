import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 装备/技能面板的绘制逻辑。
 */
public final class EquipmentPanel {
	private Image panelImage; // 数字图片
	private Image[] cutBorderImages; // 切图模式下的数字图片
	private Image borderImage;
	private Image cardImage;
	private Image expImg;
	private Image iconImage;
	private Image barImage2; // 箭头图片

	public byte menuState; // 菜单状态
	private byte arrowOffset; // 箭头偏移
	public byte nextScene; // 确认子状态
	public byte itemIndex; // 左列当前索引
	public byte levelCount; // 右列当前索引
	public MapLoader[][] itemGrid; // 物品网格
	public static Role[] roles; // 角色引用
	public static byte currentRole; // 角色选择索引
	public static Effect[] effects; // 效果列表
	public static byte phase = 1;
	byte pageOffset = 0; // 滚动页偏移
	private static byte rowCount2 = 3; // 可见行数
	public static byte maxLevel = 6;
	public static byte activeColumn = 1; // 当前选中的列（1=左列，2=右列）
	private short leftPad = 0;
	private short offsetY = 0;
	private short offsetZ = 0;
	private short bottomPad = 0;
	private short gapX = 0;
	private short gapY = 0;

	private Image barImage; // 等级栏图片
	private Image[] cutIcons; // 切图模式下的图标
	/**
	 * 效果加载函数
	 */
	private static void loadEffects() {
		// Reset first so appends start from an empty list. phase picks which equipLevels groups
		// are added, in index order. Null groups are skipped.
		effects = null; // 清空现有效果
		switch (phase) {
			case 1:
				if (GameData.equipLevels[6] != null) {
					for (int i = 0; i < GameData.equipLevels[6].length; i++) {
						effects = GraphicsUtil.appendEffect(effects, GameData.equipLevels[6][i]);
					}
				}
				break;
	
			case 2:
				if (GameData.equipLevels[0] != null) {
					for (int i = 0; i < GameData.equipLevels[0].length; i++) {
						effects = GraphicsUtil.appendEffect(effects, GameData.equipLevels[0][i]);
					}
				}
				if (GameData.equipLevels[1] != null) {
					for (int i = 0; i < GameData.equipLevels[1].length; i++) {
						effects = GraphicsUtil.appendEffect(effects, GameData.equipLevels[1][i]);
					}
				}
				if (GameData.equipLevels[2] != null) {
					for (int i = 0; i < GameData.equipLevels[2].length; i++) {
						effects = GraphicsUtil.appendEffect(effects, GameData.equipLevels[2][i]);
					}
				}
				break;
	
			case 3:
				if (GameData.equipLevels[3] != null) {
					for (int i = 0; i < GameData.equipLevels[3].length; i++) {
						effects = GraphicsUtil.appendEffect(effects, GameData.equipLevels[3][i]);
					}
				}
				if (GameData.equipLevels[4] != null) {
					for (int i = 0; i < GameData.equipLevels[4].length; i++) {
						effects = GraphicsUtil.appendEffect(effects, GameData.equipLevels[4][i]);
					}
				}
				if (GameData.equipLevels[5] != null) {
					for (int i = 0; i < GameData.equipLevels[5].length; i++) {
						effects = GraphicsUtil.appendEffect(effects, GameData.equipLevels[5][i]);
					}
				}
				if (GameData.equipLevels[7] != null) {
					for (int i = 0; i < GameData.equipLevels[7].length; i++) {
						effects = GraphicsUtil.appendEffect(effects, GameData.equipLevels[7][i]);
					}
				}
				break;
		}
	}

	/**
	 * 绘制面板的基础框架
	 */
	public static void drawPanelFrame(Graphics g, int variantFlag, int top) {
		g.setColor(13225382); // 设置填充颜色
		// The bar height is the font image height plus 8, the same for fill and border.
		g.fillRoundRect(0, top, GameData.screenWidth, GraphicsUtil.fontImage.getHeight() + 8, 4, 4); // 填充圆角矩形
		g.setColor(0x000000); // 设置边框颜色
		g.drawRoundRect(0, top, GameData.screenWidth, GraphicsUtil.fontImage.getHeight() + 8, 4, 4); // 绘制矩形边框
	}

	/**
	 * 绘制角色卡片信息
	 */
	private void drawRoleCard(Graphics g, Role role, int x, int y) {
		// 仅在屏幕宽度足够时绘制角色信息
		if (GameData.screenWidth >= 176) {
			if (role.equipCount != null) {
				g.drawImage(role.equipCount, x, y + 3, Graphics.LEFT | Graphics.TOP); // 绘制角色图标
				GraphicsUtil.drawByteText(g, role.byteGrid, x + role.equipCount.getWidth() / 2, y + 3 + role.equipCount.getHeight(), 0xE36426, 0xFFFFFF, Graphics.HCENTER | Graphics.TOP); // 绘制角色名称
			} else {
				GraphicsUtil.drawByteText(g, role.byteGrid, x, y, 0xE36426, 0xFFFFFF, Graphics.LEFT | Graphics.TOP); // 绘制角色名称
			}
			// Cut-image mode draws digits from the image array; otherwise digits are cut from the
			// single panelImage strip.
			if (GameMIDlet.self.cutImg)
			//绘制经验条数据
			drawSliderFromArray(g, role, cutBorderImages, GameData.screenWidth - 122, x + 35, y + 20);
			else 
			drawSlider(g, role, panelImage, GameData.screenWidth - 122, x + 35, y + 20); // 绘制经验条数据
			drawSideButtons(g, role, GameData.screenWidth - 60, y + 3); // 绘制侧边按钮
		}
	}

	/**
	 * 绘制技能面板
	 */
	private void drawSkillPanel(Graphics g, Role role) {
		if (GameData.screenWidth >= 176) {
			byte offsetX = 22; // 左列X偏移
			short rightColumnX = 98; // 右列X偏移
			byte spacing = 32; // 物品间距
			byte panelHeightExtra = 0; // 面板高度附加值
			// Only a 240-wide screen changes the layout. rowCount2 and maxLevel are static, so
			// this setting is shared by every panel.
			if (GameData.screenWidth == 240) {
				// 240宽屏适配
				this.leftPad = 30;
				this.offsetY = 10;
				this.offsetZ = 0;
				this.bottomPad = 20;
				this.gapX = 0;
				this.gapY = 30;
				rowCount2 = 5; // 增加行数
				EquipmentPanel.maxLevel = 10;
				spacing = 46; // 增加列间距
				offsetX += 8; // 左列偏移调整
				// On a 240-wide screen the right column starts at 240 / 2 + 22 = 142.
				rightColumnX = (short) (GameData.screenWidth / 2 + 22); // 右列偏移调整
				panelHeightExtra = 60; // 面板高度增加
			} else {
				this.leftPad = 0;
				this.offsetY = 0;
				this.offsetZ = 0;
				this.bottomPad = 0;
				this.gapX = 0;
				this.gapY = 0;
			}

			// 绘制角色头像
			if (role.equipCount != null) {
				g.drawImage(role.equipCount, leftPad + 42, offsetY + 17 - 7, Graphics.LEFT | Graphics.TOP);
			}

			// Everything drawn before the matching translate back is shifted 16 px right. The two
			// translate calls must stay paired, or every later drawing is offset.
			g.translate(16, 0); // 临时移动画布
			if (GameMIDlet.self.cutImg) {
				//绘制等级栏
				g.drawImage(cutIcons[0], leftPad + 42 + 25, offsetY + 17 + 15, Graphics.LEFT | Graphics.TOP);
				//绘制当前等级
				GraphicsUtil.drawLevelDigits(g, roles[EquipmentPanel.currentRole].equipLevels.level, leftPad + 42 + 25 + 47, offsetY + 17 + 15, cutBorderImages, 6, Graphics.LEFT | Graphics.TOP);
			} else {
				g.drawRegion(barImage, 0, 0, 37, 13, 0, leftPad + 42 + 25, offsetY + 17 + 15, Graphics.LEFT | Graphics.TOP); // 绘制等级栏图片
				GraphicsUtil.drawLevelDigits(g, roles[EquipmentPanel.currentRole].equipLevels.level, leftPad + 42 + 25 + 47, offsetY + 17 + 15, panelImage, 6, 7, Graphics.LEFT | Graphics.TOP); // 绘制当前等级
			}
			g.translate(-16, 0); // 恢复画布

			if (menuState == 3) {
				g.drawImage(barImage2, leftPad + 3 + 42 + roles[currentRole].equipCount.getWidth() + arrowOffset, offsetY + 17 - 7, Graphics.LEFT | Graphics.TOP); // 绘制箭头
			}

			// Width minus 22 leaves 11 px on each side, matching the box x of 11. For example, 240
			// gives 218.
			short textWidth = (short) (GameData.screenWidth - 22); // 文本宽度计算
			// The box is tall enough for two text lines plus 6 px.
			drawFilledBox(g, 11, 50 + bottomPad, textWidth, 2 * GraphicsUtil.lineHeight + 6); // 绘制文本背景框

			g.setColor(0xFFFFFF); // 设置文字颜色为白色
			if (menuState == 4) {
				StringBuffer confirmText = new StringBuffer(); // 确认提示文本
				if (nextScene == 3) {
					if (activeColumn == 1) {
						String[] itemDesc = MapLoader.getItemText(itemGrid[0][itemIndex]); // 获取物品描述
						confirmText.append(itemDesc[0] + itemDesc[1]); // 添加描述
					} else if (activeColumn == 2) {
						String[] skillDesc = MapLoader.getItemText(itemGrid[1][levelCount]); // 获取技能描述
						confirmText.append(skillDesc[0] + skillDesc[1]); // 添加描述
					}
				} else if (nextScene == 4) {
					if (activeColumn == 1) {
						// Upgrading needs the role's level to be at least the item's level plus
						// one, otherwise the shortage text is shown.
						if (roles[currentRole].equipLevels.level >= itemGrid[0][itemIndex].level + 1) {
							// nameIndex counts from 1, so it is shifted down by one to index
							// skillNames.
							confirmText.append("升级[" + MapLoader.skillNames[itemGrid[0][itemIndex].nameIndex - 1] + "]？");
							confirmText.append( "请确定！");
						} else {
							confirmText.append( "技能点不足！"); // 技能点不足提示
						}
					} else if (activeColumn == 2) {
						if (roles[currentRole].equipLevels.level >= itemGrid[1][levelCount].level + 1) {
							confirmText.append("升级[" + MapLoader.skillNames[itemGrid[1][levelCount].nameIndex - 1] + "]？");
							confirmText.append( "请确定！");
						} else {
							confirmText.append( "技能点不足！"); // 技能点不足提示
						}
					}
				}
				drawScrollingText(g, GraphicsUtil.wrapText(confirmText.toString(), textWidth - 2), 15 , 34 + bottomPad + 17, textWidth - 2, 10, 2, 0xFFFFFF);
			}
			short panelWidth = (short) (GameData.screenWidth - 22); // 面板宽度计算

			// The panel is 102 px high, plus 60 on a 240-wide screen to fit the extra rows.
			drawPanel(g, 11, 95 + gapY, panelWidth, 102 + panelHeightExtra); // 绘制主技能面板
			g.setColor(0xFF00FF); // 设置颜色为洋红
			if (itemGrid != null) {
				int row, col;
				for (row = 0; row < rowCount2; ++row) {
					for (col = 0; col < 2; ++col) {
						// Grid index is pageOffset + row * 2 + col, two items per row: pageOffset
						// 2, row 1, col 1 gives index 5. The break leaves only the column loop, so
						// each later row is checked again.
						if (itemGrid[0] == null || pageOffset + (row << 1) + col >= itemGrid[0].length || itemGrid[0][pageOffset + (row << 1) + col] == null) {
							break; // 跳出检查循环
						}
						// The icon image is built on first draw and kept on the item, so later
						// frames reuse it.
						if (itemGrid[0][pageOffset + (row << 1) + col].cachedImage == null) {
							itemGrid[0][pageOffset + (row << 1) + col].cachedImage =  GraphicsUtil.createImage(itemGrid[0][pageOffset + (row << 1) + col].imageData); // 加载图片
						}
						int _x = offsetX + 0 + spacing * col;
						// Rows are 28 px apart. On a 240-wide screen, row 2 sits at 112 + 30 + 56
						// = 198.
						int _y = 112 + gapY + row * 28;
						g.drawImage(itemGrid[0][pageOffset + (row << 1) + col].cachedImage,_x , _y, Graphics.LEFT | Graphics.TOP); // 绘制物品图片
						if (GameMIDlet.self.cutImg)
							GraphicsUtil.drawLevelDigits(g, itemGrid[0][pageOffset + (row << 1) + col].level, _x+26 , 9 + _y, cutBorderImages, 6, Graphics.RIGHT | Graphics.TOP); // 绘制等级数字
						else
						GraphicsUtil.drawLevelDigits(g, itemGrid[0][pageOffset + (row << 1) + col].level, _x+26 , 9 + _y, panelImage, 6, 7, Graphics.RIGHT | Graphics.TOP); // 绘制等级数字
					}
				}

				for (row = 0; row < rowCount2; ++row) {
					for (col = 0; col < 2; ++col) {
						if (itemGrid[1] == null || pageOffset + (row << 1) + col >= itemGrid[1].length || itemGrid[1][pageOffset + (row << 1) + col] == null) {
							break; // 跳出检查循环
						}

						if (itemGrid[1][pageOffset + (row << 1) + col].cachedImage == null) {
							itemGrid[1][pageOffset + (row << 1) + col].cachedImage = GraphicsUtil.createImage(itemGrid[1][pageOffset + (row << 1) + col].imageData); // 加载图片
						}
						int _x = rightColumnX + 0 + spacing * col;
						int _y = 112 + gapY + row * 28;
						g.drawImage(itemGrid[1][pageOffset + (row << 1) + col].cachedImage, _x, _y,Graphics.LEFT | Graphics.TOP); // 绘制技能图标
						if (GameMIDlet.self.cutImg)
							GraphicsUtil.drawLevelDigits(g, itemGrid[1][pageOffset + (row << 1) + col].level,_x+26 , 9 + _y, cutBorderImages,  6,Graphics.RIGHT | Graphics.TOP); // 绘制等级数字
						else
						GraphicsUtil.drawLevelDigits(g, itemGrid[1][pageOffset + (row << 1) + col].level, _x+26 , 9 + _y, panelImage, 6, 7,  Graphics.RIGHT | Graphics.TOP); // 绘制等级数字
					}
				}
			}

			if (menuState == 4) {
				if (activeColumn == 1) {
					// The highlight position comes from the offset within the visible page:
					// itemIndex 5 with pageOffset 2 gives 3, which is row 1, column 1. It lines up
					// with the drawn grid only when itemIndex is not below pageOffset.
					int offsetRow = (itemIndex - pageOffset) / 2; // 计算行索引
					int offsetCol = (itemIndex - pageOffset) % 2; // 计算列索引
					g.setColor(0xFF0000); // 设置红色
					g.drawRect(offsetX + 0 + spacing * offsetCol, 112 + gapY + offsetRow * 28, 16, 16); // 绘制选中物品矩形
				} else if (activeColumn == 2) {
					// Same mapping as the left column, but using levelCount and rightColumnX.
					int offsetRow = (levelCount - pageOffset) / 2; // 计算行索引
					int offsetCol = (levelCount - pageOffset) % 2; // 计算列索引
					g.setColor(0xFF0000); // 设置红色
					g.drawRect(rightColumnX + 0 + spacing * offsetCol, 112 + gapY + offsetRow * 28, 16, 16); // 绘制选中技能矩形
				}
			}
		}
	}

}
