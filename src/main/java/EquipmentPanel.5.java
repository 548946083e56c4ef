import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * This class draws the equipment upgrade screen and the buy list. Most of the selection state
 * lives in static fields that input handling changes between draws.
 */
public final class EquipmentPanel {
    
    // 面板图片
    private Image panelImage;       // 数字图片
    private Image panelImgK;        // 武器面板背景
    private Image[] cutBorderImages;
    private Image borderImage;
    private Image cardImage;
    private Image iconImage;
    private Image arrowImage2;
    private Image[] arrowImages;
    private Image buttonImage;
    private Image addDelImg;
    
    // UI图片
    private Image levelSheet;
    private Image[] cutImages;
    private Image barImage2;    // 三角箭头
    private Image moneyImage;   // 金钱图标
    private Image cursorImage;  // 光标
    private Image itemIconCache;
    
    // 状态
    public byte menuState;
    public byte actionMode;
    public byte confirmMode;
    public byte confirmChoice;
    public byte subState;
    private byte arrowOffset;
    /**
     * Each row is {id, unit price}. Ids are 1-based, so the lookup tables are indexed with id - 1,
     * and a price of 0 or below marks the entry as not for sale.
     */
    public short[][] itemData;
    public byte itemQuantity;
    private short[] listCounts;
    
    // 列表索引
    public static byte equipScroll = 0;
    public static byte itemScroll = 0;
    public byte activePanel = 0;
    
    // 选择索引
    public static byte listOffset = 0;
    public static byte rowIndex = 0;
    public static byte colIndex = 0;
    
    // 三个装备栏槽位ID
    public static byte[] bonusSlots = new byte[3];
    // 升级结果
    public static short[] shopDefaults = {-3, 0, 0, 0};
    
    // 效果数组
    public static Effect[] effects;
    
    // 名称缓存
    private String[] itemNameParts = new String[2];
    public boolean namesCached = false;
    
    // 页面精灵位置
    private short slot0X = 0;
    private short slot0Y = 0;
    private short slot1X = 0;
    private short slot1Y = 0;
    private short barX = 0;
    private short barY = 0;
    private short barW = 0;
    private short barH = 0;
    
    // 列表行数与滚动
    public static byte rowCount = 5;
    public static byte listScroll = 0;
    public static byte itemOffset = 0;
    
    // 物品绘制间距
    private static byte hudGap = 16;
    private static byte hudHeight = 30;
    
    // 物品购买页面精灵位置
    private short hudX = 0;
    private short hudY = 0;
    private short hudW = 0;
    private short hudSpeed = 0;
    private short hudCount = 0;
    private short confirmY = 0;
    private short hudMaxY = 122;
    
    // 描述文本缓冲
    private static String[] wrappedLines;
    
    
    // 装备栏面板
    private void drawSlotPanel(Graphics g, int slot) {
        // This is an early exit. When there are no effects, or no owned materials and all three
        // bonus slots are empty, only an explanation and a back label are drawn.
        if (effects == null || (GameData.ownedMaterials[slot] == null && bonusSlots[0] == 0 && bonusSlots[1] == 0 && bonusSlots[2] == 0))
        {
            StringBuffer descBuf = new StringBuffer();

            if(effects == null)
            {
                descBuf.append("没有");
                // Slot values 0, 1 and 2 select the three equipment kinds named in the message.
                // Any other value adds no kind name.
                switch (slot) {
                    case 0: descBuf.append("防具"); break;
                    case 1: descBuf.append("首饰"); break;
                    case 2: descBuf.append("武器"); break;
                }
            }

            // 检查是否有可用物品
            if (GameData.ownedMaterials[slot] == null && bonusSlots[0] == 0 && bonusSlots[1] == 0 && bonusSlots[2] == 0) {
                if (GameData.materialImagePaths == null) GameData.loadMaterialData();
                short length = (short)descBuf.length();
                // descBuf is non-empty only when the effects message was already added, so the
                // joining phrase is inserted only when both reasons apply.
                if(length > 0)
                    descBuf.append("，也");
                descBuf.append("没有");
                descBuf.append(GameData.materialNames[slot]);
            }

             // This suffix is always appended, whatever caused the early exit.
             descBuf.append("，不能进行升级操作！");

            g.setColor(0x000000);
            // The wrap width leaves an 8px margin on each side, which matches the x = 8 start.
            String[] descLines = GraphicsUtil.wrapText(descBuf.toString(), GameData.screenWidth - 16);
            for (int i = 0; i < descLines.length; i++) {
                g.drawString(descLines[i], 8, i * GraphicsUtil.lineHeight, 20);
            }
            // Anchor 36 is BOTTOM|LEFT, which pins the label to the bottom edge of the screen.
            g.drawString("返回", 2, GameData.screenHeight, 36);
            return;
        }
        // Only screens at least 176px wide draw this panel. Only the 240px width sets non-zero
        // offsets, and every other width uses the base coordinates.
        if (GameData.screenWidth >= 176) {
            if (GameData.screenWidth >= 176) {
                if (GameData.screenWidth == 240) {
                    slot0X = 32;
                    slot0Y = 30;
                    slot1X = 32;
                    slot1Y = 50;
                    barX = 32;
                    barY = 70;
                    barW = 0;
                    barH = 90;
                } else {
                    slot0X = 0;
                    slot0Y = 0;
                    slot1X = 0;
                    slot1Y = 0;
                    barX = 0;
                    barY = 0;
                    barW = 0;
                    barH = 0;
                }
                
                // 加载图片
                loadNemuImages();
                
                if (barImage2 == null) barImage2 = GraphicsUtil.loadImage("/sys/new/lTriangle.png");
                if (panelImgK == null) panelImgK = GraphicsUtil.loadImage("/sys/new/weaponBack.png");
                if (cursorImage == null) cursorImage = GraphicsUtil.loadImage("/sys/new/selectBox.png");
                
                // 绘制背景
                g.drawImage(panelImgK, 7, 13, 20);
                // Transform 2 is Sprite.TRANS_MIRROR and anchor 24 is TOP|RIGHT. The background is
                // repeated as a mirror image whose right edge sits at x = 167.
                g.drawRegion(panelImgK, 0, 0, panelImgK.getWidth(), panelImgK.getHeight(),
                        2, 167, 13, 24);
          
                drawTitleBar(g, slot0X + 15, slot0Y + 28, 145, 26);
          
                if (GameMIDlet.self.cutImg) {
                    g.drawImage(cutImages[0], slot0X + 23, slot0Y + 35, 20);
                } else {
                    g.drawRegion(levelSheet, 0, 0, 25, 13, 0, slot0X + 23, slot0Y + 35, 20);
                }
             
                g.drawImage(barImage2, slot0X + 55, slot0Y + 37, 20);
                g.drawRegion(barImage2, 0, 0, barImage2.getWidth(), barImage2.getHeight(),
                        Sprite.TRANS_MIRROR, slot0X + 145, slot0Y + 37, 20);
                
                // 绘制装备栏第1组
                for (int i = 0; i < 3; i++) {
                    // Cells are 19px squares at a 26px pitch, which leaves a 7px gap. The three
                    // cells start at x offsets 68, 94 and 120.
                    drawSquareIcon(g, slot0X + 68 + i * 26, slot0Y + 31, 19);
                }
                
                // 绘制当前光标
                if (activePanel == 0) {
                    switch (listOffset) {
                        // The cursor image is drawn 4px left of and 2px above the cell, so it
                        // frames the 19px square.
                        case 0: g.drawImage(cursorImage, slot0X + 68 - 4, slot0Y + 31 - 2, 20); break;
                        case 1: g.drawImage(cursorImage, slot0X + 68 - 4 + 26, slot0Y + 31 - 2, 20); break;
                        case 2: g.drawImage(cursorImage, slot0X + 68 - 4 + 52, slot0Y + 31 - 2, 20); break;
                        case 3: g.drawImage(cursorImage, slot0X + 68 - 4 + 78, slot0Y + 31 - 2, 20); break;
                    }
                } else {
                    // When another group has focus, this group keeps a yellow outline on its last
                    // selection in place of the cursor image.
                    g.setColor(0xffff00);
                    switch (listOffset) {
                        case 0: g.drawRect(slot0X + 68, slot0Y + 31, 19, 19); break;
                        case 1: g.drawRect(slot0X + 68 + 26, slot0Y + 31, 19, 19); break;
                        case 2: g.drawRect(slot0X + 68 + 52, slot0Y + 31, 19, 19); break;
                        case 3: g.drawRect(slot0X + 68 + 78, slot0Y + 31, 19, 19); break;
                    }
                }
                
                // 绘制装备栏第1组物品图标
                for (int i = 0; i < 3; i++) {
                    // Effect ids are 1-based, so icons[id - 1] is used. Anchor 3 (HCENTER|VCENTER)
                    // at cell + 10 centres the icon in the 19px cell.
                    if (effects != null && (equipScroll + i) < effects.length) {
                        if (Effect.icons[effects[equipScroll + i].id - 1] != null) {
                            g.drawImage(Effect.icons[effects[equipScroll + i].id - 1],
                                    slot0X + 10 + 68 + i * 26, slot0Y + 10 + 31, 3);
                        }
                    }
                }
                
                // 绘制装备栏第2组
                drawTitleBar(g, slot1X + 15, slot1Y + 58, 145, 26);
                
                if (GameMIDlet.self.cutImg) {
                    g.drawImage(cutImages[1], slot1X + 23, slot1Y + 65, 20);
                } else {
                    g.drawRegion(levelSheet, 25, 0, 25, 13, 0, slot1X + 23, slot1Y + 65, 20);
                }
                
                g.drawImage(barImage2, slot1X + 55, slot1Y + 67, 20);
                g.drawRegion(barImage2, 0, 0, barImage2.getWidth(), barImage2.getHeight(),
                        Sprite.TRANS_MIRROR, slot1X + 145, slot1Y + 67, 20);
                
                // 绘制装备栏第2组
                for (int i = 0; i < 3; i++) {
                    drawSquareIcon(g, slot1X + 68 + i * 26, slot1Y + 61, 19);
                }
                
                // 绘制当前光标
                if (activePanel == 1) {
                    switch (rowIndex) {
                        case 0:
                            // Row 0 of the material group shows a cursor only when materials of
                            // this slot exist.
                            if (GameData.ownedMaterials[slot] != null) {
                                g.drawImage(cursorImage, slot1X + 68 - 4, slot1Y + 61 - 2, 20);
                            }
                            break;
                        case 1: g.drawImage(cursorImage, slot1X + 68 - 4 + 26, slot1Y + 61 - 2, 20); break;
                        case 2: g.drawImage(cursorImage, slot1X + 68 - 4 + 52, slot1Y + 61 - 2, 20); break;
                        case 3: g.drawImage(cursorImage, slot1X + 68 - 4 + 78, slot1Y + 61 - 2, 20); break;
                    }
                }
                
                if (GameData.materialImagePaths == null) GameData.loadMaterialData();
                // 绘制装备栏第2组物品图标
                for (int i = 0; i < 3; i++) {
                    if (GameData.ownedMaterials[slot] != null && (itemScroll + i) < GameData.ownedMaterials[slot].length) {
                        if (itemIconCache == null) {
                            // The image path uses the same code / 10 index as the material names.
                            itemIconCache = GraphicsUtil.loadImage(GameData.materialImagePaths[GameData.ownedMaterials[slot][itemScroll + i][0] / 10]);
                        }
                        g.drawImage(itemIconCache,
                                slot1X + 10 + 68 + i * 26, slot1Y + 10 + 61, 3);
                    }
                }
                
                // 绘制底部装备栏
                drawRectPanel(g, barX + 32, barY + 94, 113, 48);
                
                if (GameMIDlet.self.cutImg) {
                    g.drawImage(cutImages[2], barX + 63, barY + 99, 20);
                    g.drawImage(cutImages[1], barX + 63 + 25, barY + 99, 20);
                } else {
                    g.drawRegion(levelSheet, 50, 0, 25, 13, 0, barX + 63, barY + 99, 20);
                    g.drawRegion(levelSheet, 25, 0, 25, 13, 0, barX + 63 + 25, barY + 99, 20);
                }
                
                // 绘制底部装备栏物品
                for (int i = 0; i < 3; i++) {
                    drawSquareIcon(g, barX + 51 + i * 26, barY + 116, 19);
                }
                
                // 绘制当前光标（第3组）
                if (activePanel == 2) {
                    switch (colIndex) {
                        case 0: g.drawImage(cursorImage, barX + 51 - 4, barY + 116 - 2, 20); break;
                        case 1: g.drawImage(cursorImage, barX + 51 - 4 + 26, barY + 116 - 2, 20); break;
                        case 2: g.drawImage(cursorImage, barX + 51 - 4 + 52, barY + 116 - 2, 20); break;
                    }
                }
                
                // 绘制槽位1
                if (bonusSlots[0] != 0) {
                    // Occupied bonus slots are drawn with the cached material icon, centred in
                    // their cells.
                    g.drawImage(itemIconCache, barX + 10 + 51, barY + 10 + 116, 3);
                }
                
                // 绘制槽位2
                if (bonusSlots[1] != 0) {
                    g.drawImage(itemIconCache, barX + 10 + 51 + 26, barY + 10 + 116, 3);
                }
                
                // 绘制槽位3
                if (bonusSlots[2] != 0) {
                    g.drawImage(itemIconCache, barX + 10 + 51 + 52, barY + 10 +  116, 3);
                }
                
                // 底部描述面板
                short panelW = (short)(GameData.screenWidth - 26);
                // The box holds two text lines plus 6px padding. barH moves it down on 240px
                // screens, for example to y = 240 when barH is 90.
                drawFilledBox(g, 13, barH + 150, panelW, 2 * GraphicsUtil.lineHeight + 6);
                
                // 绘制文本
                int textColor = 0xffffff;
                g.setColor(textColor);
                
                switch (subState) {
                    case 0:
                        switch (GameContext.instance.equipmentPanel.activePanel) {
                            case 0:
                            { // 第1组
                                StringBuffer descBuf = new StringBuffer();

                                if (effects[equipScroll + listOffset] != null) {
                                    // The name parts are computed once and reused until
                                    // namesCached is cleared, so whoever moves listOffset or
                                    // equipScroll must reset the flag or the old name stays on
                                    // screen.
                                    if (!namesCached) {
                                        itemNameParts = Effect.getNameParts(effects[equipScroll + listOffset]);
                                        namesCached = true;
                                    }
                                    descBuf.append(itemNameParts[0]);
                                    descBuf.append(itemNameParts[1]);
                                    
                                    textColor = effects[equipScroll + listOffset].color;
                                }

                                // The text is wrapped 2px narrower than the box. wrappedLines is
                                // cleared after drawing, so it only holds lines for the duration
                                // of one call.
                                wrappedLines = GraphicsUtil.wrapText(descBuf.toString(), panelW - 2);
                                drawScrollingText(g, wrappedLines, 17, barH + 152,
                                        panelW - 2, 30, 2, textColor);
                                wrappedLines = null;
                                break;
                            }
                            case 1:
                            { // 第2组
                                if (GameData.ownedMaterials[slot] != null) {
                                    StringBuffer descBuf = new StringBuffer();
                                    // Material codes pack two values: code / 10 picks the name and
                                    // image, and code % 10 is the quality. For example, 37 shows
                                    // materialNames[3] with quality 7.
                                    descBuf.append(GameData.materialNames[GameData.ownedMaterials[slot][itemScroll + rowIndex][0] / 10]);
                                    descBuf.append("，品质");
                                    descBuf.append(GameData.ownedMaterials[slot][itemScroll + rowIndex][0] % 10);

                                    wrappedLines = GraphicsUtil.wrapText(descBuf.toString(), panelW - 2);
                                    // The text colour comes from the selected effect in the first
                                    // group, even while the material group has focus.
                                    textColor = effects[equipScroll + listOffset].color;

                                    drawScrollingText(g, wrappedLines, 17, barH + 152,
                                            panelW - 2, 30, 2, textColor);
                                    wrappedLines = null;
                                }
                                break;
                            }
                            case 2:
                            { // 底部栏
                                if (bonusSlots[colIndex] != 0) {
                                    StringBuffer descBuf = new StringBuffer();
                                    descBuf.append(GameData.materialNames[bonusSlots[colIndex] / 10]);
                                    descBuf.append("，品质");
                                    descBuf.append(bonusSlots[colIndex] % 10);

                                    wrappedLines = GraphicsUtil.wrapText(descBuf.toString(), panelW - 2);
                                    textColor = effects[equipScroll + listOffset].color;

                                    drawScrollingText(g, wrappedLines, 17, barH + 152,
                                            panelW - 2, 30, 2, textColor);
                                    wrappedLines = null;
                                }
                                break;
                            }
                        }
                        break;
                    case 1:
                    { // 升级结果
                        StringBuffer resultBuf = new StringBuffer();
                        // shopDefaults[0] holds the last upgrade result: -2 means the upgrade
                        // limit is reached, -1 means materials are missing or no weapon is chosen,
                        // 0 means failure and 1 means success. The initial -3 matches no case, so
                        // the panel shows empty text.
                        switch (shopDefaults[0]) {
                            case -2: resultBuf.append("升级次数已满"); break;
                            case -1: resultBuf.append("材料不足或没选择升级武器"); break;
                            case 0: resultBuf.append("升级失败，继续努力!"); break;
                            case 1: resultBuf.append("恭喜，升级成功！"); break;
                        }
                        wrappedLines = GraphicsUtil.wrapText(resultBuf.toString(), panelW - 2);
                        drawScrollingText(g, wrappedLines, 17, barH + 152,
                                panelW - 2, 30, 2, textColor);
                        wrappedLines = null;
                        break;
                    }
                }
                
                // 按钮
                g.setColor(0xffffff);
                // While a result is shown (subState 1), only the back label is drawn, because the
                // upgrade action is not offered.
                switch (subState) {
                    case 0:
                        g.drawString("返回", 7, GameData.screenHeight - 7, 36);
                        g.drawString("升级", GameData.screenWidth - 7, GameData.screenHeight - 9, 40);
                        break;
                    case 1:
                        g.drawString("返回", 7, GameData.screenHeight - 7, 36);
                        break;
                }
                
                if (GameData.screenWidth >= 176) {
                    drawBorder(g, 0, GameData.screenHeight, 1);
                }
            }
        }
    }
    
    
    // 物品列表
    private void drawUpgradeList(Graphics g) {
        if (GameData.screenWidth >= 176) {
            if (GameData.screenWidth >= 176) {
                // On 240px screens this sets the list offsets and the row count. On other widths
                // the offsets are zero and rowCount keeps its current value.
                if (GameData.screenWidth == 240) {
                    hudX = 30;
                    hudY = 8;
                    hudW = 0;
                    hudSpeed = 12;
                    hudCount = 0;
                    
                    // confirmY moves the description and confirmation box down to y = 256 on 240px
                    // screens.
                    confirmY = 106;
                    rowCount = 9;
                    
                    // Two specific phone models get shorter lists, presumably so the list fits
                    // their usable height.
                    boolean isN73 = GameMIDlet.self.phonemodel.equals("N73");
                    boolean isV8 = GameMIDlet.self.phonemodel.equals("V8");
                    if (isN73) rowCount = 8;
                    if (isV8) rowCount = 7;
                    
                } else {
                    hudX = 0;
                    hudY = 0;
                    hudW = 0;
                    hudSpeed = 0;
                    hudCount = 0;
                    confirmY = 0;
                }
                
                // 金钱显示
                g.setColor(0x000000);
                if (moneyImage == null) moneyImage = GraphicsUtil.loadImage("/sys/new/money.png");
                g.drawImage(moneyImage, hudX + 50, hudY + 10, 20);
                if (GameMIDlet.self.cutImg) {
                    GraphicsUtil.drawCutNumber(g, GameData.money,
                            hudX + 50 + 5 + moneyImage.getWidth(), hudY + 10 + 5,
                            cutBorderImages, 6, 20);
                } else {
                    GraphicsUtil.drawNumber(g, GameData.money,
                            hudX + 50 + 5 + moneyImage.getWidth(), hudY + 10 + 5,
                            panelImage, 6, 7, 20);
                }
                // The money line is drawn even without list data. Everything below needs itemData.
                if (itemData == null) return;
                
                // 主列表
                short panelW = (short)(GameData.screenWidth - 22);
                // Row y positions are panel top + 5 + row * lineH. The icon sits at hudGap and the
                // name 22px to its right.
                byte lineH = (byte)GraphicsUtil.lineHeight;
                // The panel height covers one extra row plus 10px padding. For example, 9 rows at
                // lineH 16 give (9 + 1) * 16 + 10 = 170. lineHeight is narrowed to a byte here, so
                // it must stay below 128.
                hudMaxY = (short)((rowCount + 1) * lineH + 10);
                int extraY = 0;
                if (GameMIDlet.self.phonemodel.equals("KG77")) {
                    extraY = 5;
                }
                
                drawRectPanel(g, 11, hudSpeed + hudHeight, panelW, hudMaxY + extraY);
                
                for (int i = 0; i < rowCount; i++) {
                    if (i < itemData.length) {
                        // actionMode 1 reads the GameData item tables, and actionMode 3 reads the
                        // Effect tables. Any other mode draws no rows.
                        if (actionMode == 1) {
                            // 绘制物品图标
                            if (GameData.itemIcons[itemData[listScroll + i][0] - 1] != null) {
                                g.drawImage(GameData.itemIcons[itemData[listScroll + i][0] - 1],
                                        0 + hudGap, hudSpeed + hudHeight + 5 + i * lineH, 20);
                            }
                            // 物品名称
                            if (i == itemOffset) {
                                GraphicsUtil.drawOutlinedString(g, GameData.itemNames[itemData[listScroll + i][0] - 1],
                                        0 + hudGap + 22, hudSpeed + hudHeight + 5 + i * lineH,
                                        0xe36426, 0xffffff, 20);
                            } else {
                                g.setColor(0x000000);
                                g.drawString(GameData.itemNames[itemData[listScroll + i][0] - 1],
                                        0 + hudGap + 22, hudSpeed + hudHeight + 5 + i * lineH, 20);
                            }
                        } else if (actionMode == 3) {
                            // 绘制物品图标
                            if (Effect.icons[itemData[listScroll + i][0] - 1] != null) {
                                g.drawImage(Effect.icons[itemData[listScroll + i][0] - 1],
                                        0 + hudGap, hudSpeed + hudHeight + 5 + i * lineH, 20);
                            }
                            // 物品名称
                            if (i == itemOffset) {
                                GraphicsUtil.drawOutlinedString(g, Effect.names[itemData[listScroll + i][0] - 1],
                                        0 + hudGap + 22, hudSpeed + hudHeight + 5 + i * lineH,
                                        0xe36426, 0xffffff, 20);
                            } else {
                                g.setColor(0x000000);
                                g.drawString(Effect.names[itemData[listScroll + i][0] - 1],
                                        0 + hudGap + 22, hudSpeed + hudHeight + 5 + i * lineH, 20);
                            }
                        }
                    }
                }
                
                // 数量选择箭头
                if (GameMIDlet.self.cutImg) {
                    g.drawImage(arrowImages[3], GameData.screenWidth - 26 - 25,
                            hudSpeed + hudHeight + 5 + itemOffset * GraphicsUtil.lineHeight, 20);
                    g.drawImage(arrowImages[2], GameData.screenWidth - 5 - 25,
                            hudSpeed + hudHeight + 5 + itemOffset * GraphicsUtil.lineHeight, 20);
                    // Anchor 24 right-aligns the quantity so it stays between the two arrows
                    // however many digits it has.
                    GraphicsUtil.drawCutNumber(g, itemQuantity, GameData.screenWidth - 8 - 25,
                            hudSpeed + hudHeight + 5 + 2 + itemOffset * GraphicsUtil.lineHeight, cutBorderImages, 6, 24);
                } else {
                    // Transform 6 is Sprite.TRANS_ROT270 and transform 5 is Sprite.TRANS_ROT90.
                    // They turn the same 11x7 arrow into the left and right quantity arrows.
                    g.drawRegion(arrowImage2, 0, 0, 11, 7, 6,
                            GameData.screenWidth - 26 - 25,
                            hudSpeed + hudHeight + 5 + itemOffset * GraphicsUtil.lineHeight, 20);
                    g.drawRegion(arrowImage2, 0, 0, 11, 7, 5,
                            GameData.screenWidth - 5 - 25,
                            hudSpeed + hudHeight + 5 + itemOffset * GraphicsUtil.lineHeight, 20);
                    GraphicsUtil.drawNumber(g, itemQuantity, GameData.screenWidth - 8 - 25,
                            hudSpeed + hudHeight + 5 + 2 + itemOffset * GraphicsUtil.lineHeight,
                            panelImage, 6, 7, 24);
                }
                
                // 滚动箭头
                if (listScroll > 0) {
                    if (GameMIDlet.self.cutImg) {
                        g.drawImage(arrowImages[0], GameData.screenWidth / 2,
                                hudSpeed + hudHeight -5 + arrowOffset, 17);
                    } else {
                        g.drawRegion(arrowImage2, 0, 0, 11, 7, 0,
                                GameData.screenWidth / 2,
                                hudSpeed + hudHeight - 5 + arrowOffset, 17);
                    }
                }
                
                // 底部箭头
                if (listScroll + rowCount <= itemData.length - 1) {
                    if (GameMIDlet.self.cutImg) {
                        g.drawImage(arrowImages[1], GameData.screenWidth / 2,
                                hudSpeed + hudHeight + rowCount * GraphicsUtil.lineHeight + arrowOffset + 3, 17);
                    } else {
                        // The non-cut down arrow is the second 11x7 frame of arrowImage2, starting
                        // at x = 11.
                        g.drawRegion(arrowImage2, 11, 0, 11, 7, 0,
                                GameData.screenWidth / 2,
                                hudSpeed + hudHeight + rowCount * GraphicsUtil.lineHeight + arrowOffset + 3, 17);
                    }
                }
                
                // 价格显示
                g.setColor(0x000000);
                // Unit price times quantity is computed in int. A short price times a byte
                // quantity cannot overflow it.
                g.drawString("单价:" + itemData[listScroll + itemOffset][1] +
                                " 总价:" + itemData[listScroll + itemOffset][1] * itemQuantity,
                        GameData.screenWidth - 16,
                        hudSpeed + hudHeight + hudMaxY - 2, 40);
                
                // 底部描述面板
                short infoW = (short)(GameData.screenWidth - 22);
                short infoY = (short)(confirmY + 150);
                drawFilledBox(g, 11, infoY, infoW, 2 * GraphicsUtil.lineHeight + 6);
                
                g.setColor(0x000000);
                if (actionMode == 1) {
                    // The description is drawn only while no confirmation is open, and only for
                    // ids that have an entry in itemDescriptions.
                    if (confirmMode == 0 &&
                            itemData[listScroll + itemOffset][0] - 1 < GameData.itemDescriptions.length) {
                        StringBuffer descBuf = new StringBuffer();
                        
                        if (itemData[listScroll + itemOffset][1] > 0) {
                            descBuf.append(GameData.itemDescriptions[itemData[listScroll + itemOffset][0] - 1]);
                        } else {
                            descBuf.append(GameData.itemDescriptions[itemData[listScroll + itemOffset][0] - 1] + "(非卖品)");
                        }
                        // listCounts runs parallel to itemData. A positive count is appended in
                        // parentheses.
                        if (actionMode == 1 && listCounts[listScroll + itemOffset] > 0) {
                            descBuf.append("(" + listCounts[listScroll + itemOffset] + ")");
                        }
                        wrappedLines = GraphicsUtil.wrapText(descBuf.toString(), infoW - 2);
                        drawScrollingText(g, wrappedLines, 16, infoY, infoW - 2, 30, 2, 0x000000);
                        wrappedLines = null;
                    }
                } else if (actionMode == 3) {
                    if (confirmMode == 0) {
                        StringBuffer descBuf = new StringBuffer();
                        
                        descBuf.append(Effect.descriptions[itemData[listScroll + itemOffset][0] - 1]);
                        if (actionMode == 3 && listCounts[listScroll + itemOffset] > 0) {
                            descBuf.append("(" + listCounts[listScroll + itemOffset] + ")");
                        }
                        wrappedLines = GraphicsUtil.wrapText(descBuf.toString(), infoW - 2);
                        drawScrollingText(g, wrappedLines, 16, infoY, infoW - 2, 30, 2, 0x000000);
                        wrappedLines = null;
                    }
                }
                
                // 确认面板
                if (confirmMode == 1) {
                    g.setColor(0x000000);
                    if (actionMode == 1) {
                        g.drawString("一共" +
                                        itemData[listScroll + itemOffset][1] * itemQuantity +
                                        "分不要,是否买入？",
                                16, infoY + GraphicsUtil.lineHeight, 36);
                    } else if (actionMode == 3) {
                        g.drawString("一共" +
                                        itemData[listScroll + itemOffset][1] * itemQuantity +
                                        "分不要,是否买入？",
                                16, infoY + GraphicsUtil.lineHeight, 36);
                    }
                    
                    // confirmChoice 1 highlights "yes", and any other value highlights "no". The
                    // pointer image sits 15px left of the highlighted word and moves with
                    // arrowOffset.
                    if (confirmChoice == 1) {
                        GraphicsUtil.drawOutlinedString(g, "是",
                                0 + GameData.screenWidth - 35, infoY + 2 * GraphicsUtil.lineHeight,
                                0xe36426, 0xffffff, 40);
                        g.setColor(0x000000);
                        g.drawString("否",
                                0 + GameData.screenWidth - 15, infoY + 2 * GraphicsUtil.lineHeight,
                                40);
                        g.drawImage(buttonImage,
                                0 + GameData.screenWidth - 35 - 15 + arrowOffset,
                                infoY + 2 * GraphicsUtil.lineHeight, 40);
                    } else {
                        g.setColor(0x000000);
                        g.drawString("是",
                                0 + GameData.screenWidth - 35, infoY + 2 * GraphicsUtil.lineHeight,
                                40);
                        GraphicsUtil.drawOutlinedString(g, "否",
                                0 + GameData.screenWidth - 15, infoY + 2 * GraphicsUtil.lineHeight,
                                0xe36426, 0xffffff, 40);
                        g.drawImage(buttonImage,
                                0 + GameData.screenWidth - 15 - 15 + arrowOffset,
                                infoY + 2 * GraphicsUtil.lineHeight, 40);
                    }
                }
            }
        }
    }
}
