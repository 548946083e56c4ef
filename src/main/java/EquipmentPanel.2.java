import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Main draw routine of the in-game menu: paints the panel for the current menu state.
public final class EquipmentPanel {
   private Image digitSheet;
   private Image[] digitImages;
   private Image titleImage;
   private Image panelImage;
   private Image[] panelImages;
   private Image frameImage;
   private Image cornerImage;
   private Image iconImage;
   private Image headerImage;
   private Image[] headerImages;
   private Image buttonImage;
   private Image arrowImage;
   private Image countMarkImage;
   private Image[] countMarkImages;
   private Image backImage;
   boolean imagesLoaded = false;
   private Image[] faceImages;
   private Image barImage2;
   private Image moneyImage;
   private Image goldBarImage;
   public byte menuState;
   public byte selectedRow;
   public byte subMenu;
   public byte confirmMode;
   public byte confirmChoice;
   public static byte layoutMode;
   public static byte pageMode;
   private byte[][] layoutTable = null;
   public boolean ready;
   private boolean active;
   private byte arrowOffset;
   public byte nextScene;
   public byte menuCursor;
   public SkillSlot[][] itemGrid;
   public static byte selectedSlot;
   private Effect[][] equipSlots;
   public String[] labels;
   public byte menuCount;
   public byte progressCount;
   public short[][] valueTable;
   private short[] valueList;
   public static Role[] roles;
   public static byte currentRole;
   public byte[] equipLevels;
   public boolean saveOkShown;
   public byte hoverIndex;
   private Image cursorImg;
   private String[] helpLines;
   private String[] creditLines;
   /**
    * Vertical pitch of the role cards, in pixels.
    */
   private byte lineHeight = 54;
   private short scrollOffset = 0;
   private int tick = 0;
   public static byte goodsIndex;
   public byte selectedRow2;
   public byte dropAction;
   public byte actionCount;
   /**
    * Grid columns per row, shared by drawing and input; it becomes 8 on 240-wide screens.
    */
   public static byte columns = 6;
   public static byte pageStart = 0;
   /**
    * True once the goods totals have been counted.
    */
   boolean countsReady = false;
   public static short equipCount;
   public static short goodsCountB;
   public static short goodsCountC;
   private byte lastEntry;
   public static byte[] statusBytes = new byte[3];
   public static Effect[] equipBuffer;
   private short cursorRow = 0;
   private short cursorCol = 0;
   private short listX = 0;
   private short listY = 0;
   public static short gridStep = 0;
   public static boolean cannotUse = false;
   public static boolean isSaving = false;
   public static boolean isPaused = false;
   public static boolean advancedItemDrop = false;
   public static boolean isFinished = false;
   private short leftBound = 0;
   private short moneyY = 0;
   private short goldX = 0;
   private short bottomBound = 0;
   private short dialogX = 0;
   private short dialogY = 0;
   private Image buttonSheet;
   private Image[] buttonImages;
   private Image barImage;
   private Image[] cutIcons;
   private Image cursorImage;
   private String[] itemNameParts = new String[2];
   public boolean namesCached = false;
   private static String[] wrappedLines;

   /**
    * Draws nothing until ready is set. The background and slots are painted first, then the panel
    * for menuState on top. Most states add their own border on screens at least 176 wide.
    */
   public final void draw(Graphics graphics) {
      if (!ready) {
         return;
      }
      // Blink the selection arrow every fourth frame
      if (GameScreen.instance.frameCount % 4 == 0) {
         // Toggles between 0 and 3 pixels, so every arrow and cursor that adds arrowOffset nudges
         // together.
         if (arrowOffset == 0) {
            arrowOffset = 3;
         } else {
            arrowOffset = 0;
         }
      }

      // Clears the whole screen to the panel colour before anything else is drawn.
      graphics.setColor(12760193);
      graphics.drawRect(0, 0, GameData.screenWidth, GameData.screenHeight);
      graphics.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);

      // The background image is mirrored into the four quarters of the screen
      if (backImage == null) {
         backImage = Tools.loadImage("/sys/new/back.png");
      }
      // Each copy is anchored at the screen centre with a different corner, so the four meet
      // there. Mirrored, bottom-right anchor: top-left quarter. Plain, bottom-left: top-right.
      // Transform 5, top-left: bottom-right. Rotated 180, top-right: bottom-left.
      graphics.drawRegion(backImage, 0, 0, backImage.getWidth(), backImage.getHeight(), 2, GameData.screenWidth >> 1, GameData.screenHeight >> 1, 40);
      graphics.drawImage(backImage, GameData.screenWidth >> 1, GameData.screenHeight >> 1, 36);
      graphics.drawRegion(backImage, 0, 0, backImage.getWidth(), backImage.getHeight(), 5, GameData.screenWidth >> 1, GameData.screenHeight >> 1, 20);
      graphics.drawRegion(backImage, 0, 0, backImage.getWidth(), backImage.getHeight(), 3, GameData.screenWidth >> 1, GameData.screenHeight >> 1, 24);

      if (menuState == 1) {
         graphics.setColor(14734248);
         graphics.drawRect(0, 0, GameData.screenWidth, 21);
         graphics.setColor(12760193);
      }
      // Only the 176 and 240 widths use the 176 slot layout. Every other width falls back to 128.
      if (GameData.screenWidth == 176 || GameData.screenWidth == 240) {
         drawSlots(graphics, 176);
      } else {
         drawSlots(graphics, 128);
      }
      // While not active, only the background and slots are shown.
      if (active) {
         switch (menuState) {
            case 1: {
               int offsetY = 0;
               // On this phone model the role list is raised 6 pixels. The translate after the
               // loop must undo exactly this offset.
               if (GameMIDlet.self.phonemodel.equals("KG77")) {
                  offsetY = -6;
               }
               graphics.translate(0, offsetY);
               // Role cards are lineHeight (54) pixels apart, starting at y = 37.
               for (int index = 0; roles != null && index < roles.length; index++) {
                  drawRoleCard(graphics, roles[index], 25, 37 + index * lineHeight);
               }
               graphics.translate(0, -offsetY);
               // This state draws a shorter border than the others and returns without the shared
               // border call.
               if (GameData.screenWidth >= 176) {
                  drawBorder(graphics, 21, GameData.screenHeight - 22, 0);
               }
               return;
            }
            case 2: {
               int left;
               int top;
               // Everything in this state is drawn only on screens at least 176 wide.
               if (GameData.screenWidth >= 176) {
                  left = 16;
                  top = 35;
               } else {
                  left = 10;
                  top = 5;
               }

               Role role = roles[currentRole];
               if (GameData.screenWidth >= 176) {
                  if (GameData.screenWidth == 240) {
                     cursorRow = 0;
                     cursorCol = 20;
                     listX = 10;
                     listY = 30;
                  } else {
                     cursorRow = 0;
                     cursorCol = 0;
                     listX = 0;
                     listY = 0;
                  }

                  if (role.portrait != null) {
                     // The height is narrowed to byte, so the name placement below holds only for
                     // portraits up to 127 pixels tall.
                     byte portraitHeight = (byte) role.portrait.getHeight();
                     graphics.drawImage(role.portrait, left, top + 3 + cursorCol, 20);
                     Tools.drawOutlinedString(graphics, role.name, left + 16, top + 3 + portraitHeight + cursorCol, 14902310, 16777215, 17);
                  } else {
                     graphics.setColor(0);
                     Tools.drawOutlinedString(graphics, role.name, left + 16, top + 29 + cursorCol, 14902310, 16777215, 17);
                  }
                  if (GameMIDlet.self.cutImg) {
                     drawSliderFromArray(graphics, role, digitImages, GameData.screenWidth - 122, left + 35, top + 20 + cursorCol);
                  } else {
                     drawSlider(graphics, role, digitSheet, GameData.screenWidth - 122, left + 35, top + 20 + cursorCol);
                  }
                  drawSideButtons(graphics, role, GameData.screenWidth - 60, top + 3 + cursorCol);
                  if (GameScreen.current.statusView.focusArea == 1) {
                     graphics.drawImage(barImage2, left + 3 + roles[currentRole].portrait.getWidth() + arrowOffset, top + 3 + cursorCol, 20);
                  }

                  // 240 >> 1 = 120 still fits in a byte. It is the x of the right attribute
                  // column.
                  byte halfWidth = (byte) (GameData.screenWidth >> 1);
                  byte rowHeight = (byte) Tools.lineHeight;
                  if (GameScreen.current.statusView.focusArea == 2) {
                     // Highlight the selected attribute row
                     graphics.setColor(178351225);
                     switch (selectedRow2) {
                        case 0:
                           // Highlights sit 3 pixels above each label row. Rows 1 to 4 lie at
                           // listY + 105 + k * rowHeight, so selectedRow2 0 to 3 maps to rows 1 to
                           // 4. Any other value draws no highlight.
                           graphics.fillRect(0, listY + 105 - 3 + rowHeight, GameData.screenWidth, rowHeight);
                           break;
                        case 1:
                           graphics.fillRect(0, listY + 105 - 3 + (rowHeight << 1), GameData.screenWidth, rowHeight);
                           break;
                        case 2:
                           graphics.fillRect(0, listY + 105 - 3 + rowHeight * 3, GameData.screenWidth, rowHeight);
                           break;
                        case 3:
                           graphics.fillRect(0, listY + 105 - 3 + (rowHeight << 2), GameData.screenWidth, rowHeight);
                           break;
                        default:
                           break;
                     }
                  }

                  // With cutImg set, every glyph and label is a separate Image. Otherwise the same
                  // pieces are cut from one sheet with drawRegion. Both branches must place things
                  // identically.
                  if (GameMIDlet.self.cutImg) {
                     graphics.drawImage(cutIcons[1], listX + 16, listY + 105 - 5, 20);
                     Tools.drawDigits(graphics, roles[currentRole].stats.level, listX + 16 + 52, listY + 105 - 5 + 5, digitImages, 6, 20);
                  } else {
                     // Cuts the 37x13 region at x = 37 from barImage as the level label.
                     graphics.drawRegion(barImage, 37, 0, 37, 13, 0, listX + 16, listY + 105 - 5, 20);
                     Tools.drawDigitsFromSheet(graphics, roles[currentRole].stats.level, listX + 16 + 52, listY + 105 - 5 + 5, digitSheet, 6, 7, 20);
                  }
                  if (GameMIDlet.self.cutImg) {
                     graphics.drawImage(buttonImages[0], listX + 16, listY + 105 + rowHeight, 20);
                     graphics.drawImage(buttonImages[1], listX + 16, listY + 105 + (rowHeight << 1), 20);
                     graphics.drawImage(buttonImages[2], listX + 16, listY + 105 + rowHeight * 3, 20);
                     graphics.drawImage(buttonImages[3], listX + 16, listY + 105 + (rowHeight << 2), 20);
                     graphics.drawImage(buttonImages[4], listX + halfWidth + 6, listY + 105 + rowHeight, 20);
                     graphics.drawImage(buttonImages[5], listX + halfWidth + 6, listY + 105 + (rowHeight << 1), 20);
                     graphics.drawImage(buttonImages[6], listX + halfWidth + 6, listY + 105 + rowHeight * 3, 20);
                     graphics.drawImage(buttonImages[7], listX + halfWidth + 6, listY + 105 + (rowHeight << 2), 20);

                     // Attribute slots 27 to 30 fill the left column and 31 to 34 the right, top
                     // to bottom.
                     Tools.drawDigits(graphics, roles[currentRole].attributes[27], listX + 16 + 30, listY + 105 + rowHeight + 5, digitImages, 6, 20);
                     Tools.drawDigits(graphics, roles[currentRole].attributes[28], listX + 16 + 30, listY + 105 + (rowHeight << 1) + 5, digitImages, 6, 20);
                     Tools.drawDigits(graphics, roles[currentRole].attributes[29], listX + 16 + 30, listY + 105 + rowHeight * 3 + 5, digitImages, 6, 20);
                     Tools.drawDigits(graphics, roles[currentRole].attributes[30], listX + 16 + 30, listY + 105 + (rowHeight << 2) + 5, digitImages, 6, 20);
                     Tools.drawDigits(graphics, roles[currentRole].attributes[31], listX + halfWidth + 6 + 30, listY + 105 + rowHeight + 5, digitImages, 6, 20);
                     Tools.drawDigits(graphics, roles[currentRole].attributes[32], listX + halfWidth + 6 + 30, listY + 105 + (rowHeight << 1) + 5, digitImages, 6, 20);
                     Tools.drawDigits(graphics, roles[currentRole].attributes[33], listX + halfWidth + 6 + 30, listY + 105 + rowHeight * 3 + 5, digitImages, 6, 20);
                     Tools.drawDigits(graphics, roles[currentRole].attributes[34], listX + halfWidth + 6 + 30, listY + 105 + (rowHeight << 2) + 5, digitImages, 6, 20);
                     if (roles[currentRole].strengthBonus > 0) {
                        // Bonuses are drawn right-aligned at x + 60, raised 3 pixels above the
                        // base value. The mark goes 7 pixels further left per digit, so for a
                        // bonus of 12 its right edge is at x + 60 - 14. Only positive bonuses are
                        // shown.
                        graphics.drawImage(countMarkImages[0], listX + 16 + 60 - Tools.digitCount(roles[currentRole].strengthBonus) * 7, listY + 105 + rowHeight - 3, 24);
                        Tools.drawDigits(graphics, roles[currentRole].strengthBonus, listX + 16 + 60, listY + 105 + rowHeight - 3, digitImages, 6, 24);
                     }
                     if (roles[currentRole].staminaBonus > 0) {
                        graphics.drawImage(countMarkImages[0], listX + 16 + 60 - Tools.digitCount(roles[currentRole].staminaBonus) * 7, listY + 105 + (rowHeight << 1) - 3, 24);
                        Tools.drawDigits(graphics, roles[currentRole].staminaBonus, listX + 16 + 60, listY + 105 + (rowHeight << 1) - 3, digitImages, 6, 24);
                     }
                     if (roles[currentRole].agilityBonus > 0) {
                        graphics.drawImage(countMarkImages[0], listX + 16 + 60 - Tools.digitCount(roles[currentRole].agilityBonus) * 7, listY + 105 + rowHeight * 3 - 3, 24);
                        Tools.drawDigits(graphics, roles[currentRole].agilityBonus, listX + 16 + 60, listY + 105 + rowHeight * 3 - 3, digitImages, 6, 24);
                     }
                     if (roles[currentRole].intellectBonus > 0) {
                        graphics.drawImage(countMarkImages[0], listX + 16 + 60 - Tools.digitCount(roles[currentRole].intellectBonus) * 7, listY + 105 + (rowHeight << 2) - 3, 24);
                        Tools.drawDigits(graphics, roles[currentRole].intellectBonus, listX + 16 + 60, listY + 105 + (rowHeight << 2) - 3, digitImages, 6, 24);
                     }
                     if (roles[currentRole].attackBonus > 0) {
                        graphics.drawImage(countMarkImages[0], listX + halfWidth + 6 + 60 - Tools.digitCount(roles[currentRole].attackBonus) * 7, listY + 105 + rowHeight - 3, 24);
                        Tools.drawDigits(graphics, roles[currentRole].attackBonus, listX + halfWidth + 6 + 60, listY + 105 + rowHeight - 3, digitImages, 6, 24);
                     }
                     if (roles[currentRole].defenseBonus > 0) {
                        graphics.drawImage(countMarkImages[0], listX + halfWidth + 6 + 60 - Tools.digitCount(roles[currentRole].defenseBonus) * 7, listY + 105 + (rowHeight << 1) - 3, 24);
                        Tools.drawDigits(graphics, roles[currentRole].defenseBonus, listX + halfWidth + 6 + 60, listY + 105 + (rowHeight << 1) - 3, digitImages, 6, 24);
                     }
                     if (roles[currentRole].speedBonus > 0) {
                        graphics.drawImage(countMarkImages[0], listX + halfWidth + 6 + 60 - Tools.digitCount(roles[currentRole].speedBonus) * 7, listY + 105 + rowHeight * 3 - 3, 24);
                        Tools.drawDigits(graphics, roles[currentRole].speedBonus, listX + halfWidth + 6 + 60, listY + 105 + rowHeight * 3 - 3, digitImages, 6, 24);
                     }
                     if (roles[currentRole].luckBonus > 0) {
                        graphics.drawImage(countMarkImages[0], listX + halfWidth + 6 + 60 - Tools.digitCount(roles[currentRole].luckBonus) * 7, listY + 105 + (rowHeight << 2) - 3, 24);
                        Tools.drawDigits(graphics, roles[currentRole].luckBonus, listX + halfWidth + 6 + 60, listY + 105 + (rowHeight << 2) - 3, digitImages, 6, 24);
                     }
                  } else {
                     // The sheet holds eight 25x13 labels side by side, at x = 0, 25, ..., 175, in
                     // the same order as buttonImages 0 to 7.
                     graphics.drawRegion(buttonSheet, 0, 0, 25, 13, 0, listX + 16, listY + 105 + rowHeight, 20);
                     graphics.drawRegion(buttonSheet, 25, 0, 25, 13, 0, listX + 16, listY + 105 + (rowHeight << 1), 20);
                     graphics.drawRegion(buttonSheet, 50, 0, 25, 13, 0, listX + 16, listY + 105 + rowHeight * 3, 20);
                     graphics.drawRegion(buttonSheet, 75, 0, 25, 13, 0, listX + 16, listY + 105 + (rowHeight << 2), 20);
                     graphics.drawRegion(buttonSheet, 100, 0, 25, 13, 0, listX + halfWidth + 6, listY + 105 + rowHeight, 20);
                     graphics.drawRegion(buttonSheet, 125, 0, 25, 13, 0, listX + halfWidth + 6, listY + 105 + (rowHeight << 1), 20);
                     graphics.drawRegion(buttonSheet, 150, 0, 25, 13, 0, listX + halfWidth + 6, listY + 105 + rowHeight * 3, 20);
                     graphics.drawRegion(buttonSheet, 175, 0, 25, 13, 0, listX + halfWidth + 6, listY + 105 + (rowHeight << 2), 20);

                     Tools.drawDigitsFromSheet(graphics, roles[currentRole].attributes[27], listX + 16 + 30, listY + 105 + rowHeight + 5, digitSheet, 6, 7, 20);
                     Tools.drawDigitsFromSheet(graphics, roles[currentRole].attributes[28], listX + 16 + 30, listY + 105 + (rowHeight << 1) + 5, digitSheet, 6, 7, 20);
                     Tools.drawDigitsFromSheet(graphics, roles[currentRole].attributes[29], listX + 16 + 30, listY + 105 + rowHeight * 3 + 5, digitSheet, 6, 7, 20);
                     Tools.drawDigitsFromSheet(graphics, roles[currentRole].attributes[30], listX + 16 + 30, listY + 105 + (rowHeight << 2) + 5, digitSheet, 6, 7, 20);
                     Tools.drawDigitsFromSheet(graphics, roles[currentRole].attributes[31], listX + halfWidth + 6 + 30, listY + 105 + rowHeight + 5, digitSheet, 6, 7, 20);
                     Tools.drawDigitsFromSheet(graphics, roles[currentRole].attributes[32], listX + halfWidth + 6 + 30, listY + 105 + (rowHeight << 1) + 5, digitSheet, 6, 7, 20);
                     Tools.drawDigitsFromSheet(graphics, roles[currentRole].attributes[33], listX + halfWidth + 6 + 30, listY + 105 + rowHeight * 3 + 5, digitSheet, 6, 7, 20);
                     Tools.drawDigitsFromSheet(graphics, roles[currentRole].attributes[34], listX + halfWidth + 6 + 30, listY + 105 + (rowHeight << 2) + 5, digitSheet, 6, 7, 20);
                     if (roles[currentRole].strengthBonus > 0) {
                        graphics.drawRegion(countMarkImage, 0, 0, 7, 7, 0, listX + 16 + 60 - Tools.digitCount(roles[currentRole].strengthBonus) * 7, listY + 105 + rowHeight - 3, 24);
                        Tools.drawDigitsFromSheet(graphics, roles[currentRole].strengthBonus, listX + 16 + 60, listY + 105 + rowHeight - 3, digitSheet, 6, 7, 24);
                     }
                     if (roles[currentRole].staminaBonus > 0) {
                        graphics.drawRegion(countMarkImage, 0, 0, 7, 7, 0, listX + 16 + 60 - Tools.digitCount(roles[currentRole].staminaBonus) * 7, listY + 105 + (rowHeight << 1) - 3, 24);
                        Tools.drawDigitsFromSheet(graphics, roles[currentRole].staminaBonus, listX + 16 + 60, listY + 105 + (rowHeight << 1) - 3, digitSheet, 6, 7, 24);
                     }
                     if (roles[currentRole].agilityBonus > 0) {
                        graphics.drawRegion(countMarkImage, 0, 0, 7, 7, 0, listX + 16 + 60 - Tools.digitCount(roles[currentRole].agilityBonus) * 7, listY + 105 + rowHeight * 3 - 3, 24);
                        Tools.drawDigitsFromSheet(graphics, roles[currentRole].agilityBonus, listX + 16 + 60, listY + 105 + rowHeight * 3 - 3, digitSheet, 6, 7, 24);
                     }
                     if (roles[currentRole].intellectBonus > 0) {
                        graphics.drawRegion(countMarkImage, 0, 0, 7, 7, 0, listX + 16 + 60 - Tools.digitCount(roles[currentRole].intellectBonus) * 7, listY + 105 + (rowHeight << 2) - 3, 24);
                        Tools.drawDigitsFromSheet(graphics, roles[currentRole].intellectBonus, listX + 16 + 60, listY + 105 + (rowHeight << 2) - 3, digitSheet, 6, 7, 24);
                     }
                     if (roles[currentRole].attackBonus > 0) {
                        graphics.drawRegion(countMarkImage, 0, 0, 7, 7, 0, listX + halfWidth + 6 + 60 - Tools.digitCount(roles[currentRole].attackBonus) * 7, listY + 105 + rowHeight - 3, 24);
                        Tools.drawDigitsFromSheet(graphics, roles[currentRole].attackBonus, listX + halfWidth + 6 + 60, listY + 105 + rowHeight - 3, digitSheet, 6, 7, 24);
                     }
                     if (roles[currentRole].defenseBonus > 0) {
                        graphics.drawRegion(countMarkImage, 0, 0, 7, 7, 0, listX + halfWidth + 6 + 60 - Tools.digitCount(roles[currentRole].defenseBonus) * 7, listY + 105 + (rowHeight << 1) - 3, 24);
                        Tools.drawDigitsFromSheet(graphics, roles[currentRole].defenseBonus, listX + halfWidth + 6 + 60, listY + 105 + (rowHeight << 1) - 3, digitSheet, 6, 7, 24);
                     }
                     if (roles[currentRole].speedBonus > 0) {
                        graphics.drawRegion(countMarkImage, 0, 0, 7, 7, 0, listX + halfWidth + 6 + 60 - Tools.digitCount(roles[currentRole].speedBonus) * 7, listY + 105 + rowHeight * 3 - 3, 24);
                        Tools.drawDigitsFromSheet(graphics, roles[currentRole].speedBonus, listX + halfWidth + 6 + 60, listY + 105 + rowHeight * 3 - 3, digitSheet, 6, 7, 24);
                     }
                     if (roles[currentRole].luckBonus > 0) {
                        graphics.drawRegion(countMarkImage, 0, 0, 7, 7, 0, listX + halfWidth + 6 + 60 - Tools.digitCount(roles[currentRole].luckBonus) * 7, listY + 105 + (rowHeight << 2) - 3, 24);
                        Tools.drawDigitsFromSheet(graphics, roles[currentRole].luckBonus, listX + halfWidth + 6 + 60, listY + 105 + (rowHeight << 2) - 3, digitSheet, 6, 7, 24);
                     }
                  }

                  if (GameData.screenWidth >= 176) {
                     drawBorder(graphics, 0, GameData.screenHeight, 1);
                  }
               }
               return;
            }
            case 3:
               // Rebuild the slot grid when another role is shown
               if (lastEntry != currentRole) {
                  lastEntry = currentRole;
                  SkillSlot.clearCache();
                  itemGrid = SkillTable.buildSlots(roles[currentRole].skillSetId);
               }
               drawSkillPanel(graphics, roles[currentRole]);
               if (GameData.screenWidth >= 176) {
                  drawBorder(graphics, 0, GameData.screenHeight, 1);
               }
               break;
            case 4:
               // Same panel as state 3, without rebuilding the grid.
               drawSkillPanel(graphics, roles[currentRole]);
               if (GameData.screenWidth >= 176) {
                  drawBorder(graphics, 0, GameData.screenHeight, 1);
               }
               break;
            case 6: {
               if (GameData.screenWidth >= 176) {
                  short boxWidth = 150;
                  int confirmShiftX = 0;
                  int priceShiftX = 0;
                  int priceShiftY = 0;
                  if (GameData.screenWidth == 240) {
                     leftBound = 19;
                     moneyY = 20;
                     goldX = 9;
                     bottomBound = 30;
                     dialogX = 9;
                     dialogY = 40;
                     // columns is static and set only here for 240-wide screens. Other widths keep
                     // its initial 6.
                     columns = 8;
                     confirmShiftX = -25;
                     priceShiftX = 40;
                     priceShiftY = 6;
                  } else {
                     leftBound = 0;
                     moneyY = 0;
                     goldX = 0;
                     bottomBound = 0;
                     dialogX = 0;
                     dialogY = 0;
                     if (GameMIDlet.self.phonemodel.equals("KG77")) {
                        priceShiftY = -5;
                     }
                  }
                  // Images are loaded on first use and kept afterwards.
                  if (moneyImage == null) {
                     moneyImage = Tools.loadImage("/sys/new/money.png");
                  }
                  if (goldBarImage == null) {
                     goldBarImage = Tools.loadImage("/sys/new/gbc.png");
                  }
                  // This shift and the extra one for layoutMode 0 must be undone in step: the 7
                  // comes back just before the price line and the 13 only at the end of this
                  // block. The price and dialog therefore sit 13 pixels up, while the grid sits 20
                  // up in layoutMode 0.
                  graphics.translate(0, -13);
                  if (layoutMode == 0) {
                     graphics.translate(0, -7);
                  }
                  graphics.drawImage(moneyImage, leftBound + 50, moneyY + 35, 20);
                  if (GameMIDlet.self.cutImg) {
                     Tools.drawDigits(graphics, GameData.money, leftBound + 55 + moneyImage.getWidth(), moneyY + 35 + 5, digitImages, 6, 20);
                  } else {
                     Tools.drawDigitsFromSheet(graphics, GameData.money, leftBound + 55 + moneyImage.getWidth(), moneyY + 35 + 5, digitSheet, 6, 7, 20);
                  }
                  graphics.setColor(7631446);
                  if (GameData.screenWidth == 240) {
                     // On 240-wide screens the box fills the width less a margin on each side. The
                     // shift binds looser than the addition, so this is 240 - ((9 + 13) << 1) =
                     // 196; other screens keep 150.
                     boxWidth = (short) (GameData.screenWidth - (goldX + 13 << 1));
                  }
                  graphics.fillRect(goldX + 13, bottomBound + 55, boxWidth, 103);
                  // The corner piece is placed at all four corners: plain at bottom-left, mirrored
                  // at bottom-right, transform 1 at top-left and transform 4 at top-right.
                  graphics.drawImage(goldBarImage, goldX + 13, bottomBound + 55 + 103, 36);
                  graphics.drawRegion(goldBarImage, 0, 0, goldBarImage.getWidth(), goldBarImage.getHeight(), 2, goldX + 13 + boxWidth, bottomBound + 55 + 103, 40);
                  graphics.drawRegion(goldBarImage, 0, 0, goldBarImage.getWidth(), goldBarImage.getHeight(), 1, goldX + 13, bottomBound + 55, 20);
                  graphics.drawRegion(goldBarImage, 0, 0, goldBarImage.getWidth(), goldBarImage.getHeight(), 4, goldX + 13 + boxWidth, bottomBound + 55, 24);
                  graphics.setColor(10128995);
                  graphics.fillRect(goldX + 13 + 5, bottomBound + 55, boxWidth - 10, 9);
                  graphics.fillRect(goldX + 13, bottomBound + 55 + 5, 7, 93);
                  graphics.fillRect(goldX + 13 + 5, bottomBound + 55 + 95, boxWidth - 10, 8);
                  graphics.fillRect(goldX + 13 + boxWidth - 8, bottomBound + 55 + 5, 8, 93);
                  // Cells are 23 pixels wide and 22 tall. There are columns - 1 vertical dividers
                  // and 3 horizontal ones between the 4 rows.
                  for (int column = 0; column < columns - 1; column++) {
                     graphics.fillRect(goldX + 40 + column * 23, bottomBound + 55 + 9, 3, 86);
                  }
                  for (int row = 0; row < 3; row++) {
                     graphics.fillRect(goldX + 13 + 7, bottomBound + 84 + row * 22, boxWidth - 15, 2);
                  }
                  // Count items, equipment and materials once
                  if (!countsReady) {
                     goodsCountB = 0;
                     if (GameData.items != null) {
                        goodsCountB = (short) GameData.items.length;
                     } else {
                        goodsCountB = 0;
                     }
                     equipCount = 0;
                     if (GameData.equipIds != null) {
                        for (int index = 0; index < GameData.equipIds.length; index++) {
                           if (GameData.equipIds[index] != null) {
                              equipCount += GameData.equipIds[index].length;
                           }
                        }
                     } else {
                        equipCount = 0;
                     }
                     goodsCountC = 0;
                     if (GameData.materials != null) {
                        for (int index = 0; index < GameData.materials.length; index++) {
                           if (GameData.materials[index] != null) {
                              goodsCountC += GameData.materials[index].length;
                           }
                        }
                     } else {
                        goodsCountC = 0;
                     }
                     countsReady = true;
                  }

                  // The cursor is hidden while the learned-skill message is shown, and also when
                  // there is nothing to select.
                  if (!isFinished && equipCount + goodsCountB + goodsCountC > 0) {
                     // The cursor cell is relative to the page. With columns 6, pageStart 0 and
                     // goodsIndex 8, that is line 1, column 2. goodsIndex must lie in [pageStart,
                     // pageStart + 4 * columns) to land inside the four drawn rows.
                     byte cursorLine = (byte) ((goodsIndex - pageStart) / columns);
                     byte cursorColumn = (byte) ((goodsIndex - pageStart) % columns);
                     graphics.drawImage(cursorImage, goldX + 20 + cursorColumn * 23 - 4, bottomBound + 64 + cursorLine * 22 - 2, 20);
                  }
                  if (equipCount + goodsCountB + goodsCountC > 0) {
                     for (int row = 0; row < 4; row++) {
                        for (int column = 0; column < columns; column++) {
                           // The grid is one flat index over three sections in fixed order: items
                           // [0, B), equipment [B, B+E), then materials [B+E, B+E+C). B, E and C
                           // are goodsCountB, equipCount and goodsCountC. With B = 5 and E = 3,
                           // index 6 is equipment offset 1.
                           if (pageStart + row * columns + column < goodsCountB) {
                              byte kindIndex = (byte) GameData.items[pageStart + row * columns + column][0];
                              byte itemCount = (byte) GameData.items[pageStart + row * columns + column][1];
                              // items[i][0] is a 1-based kind, hence the -1. Anchor 3 centres the
                              // icon in its cell, and the count is right-aligned at the cell's
                              // lower right.
                              graphics.drawImage(GameData.itemIcons[kindIndex - 1], goldX + 10 + 20 + column * 23, bottomBound + 10 + 64 + row * 22, 3);
                              if (GameMIDlet.self.cutImg) {
                                 Tools.drawDigits(graphics, itemCount, goldX + 1 + 16 + 20 + column * 23, bottomBound + 1 + 9 + 64 + row * 22, digitImages, 6, 24);
                              } else {
                                 Tools.drawDigitsFromSheet(graphics, itemCount, goldX + 1 + 16 + 20 + column * 23, bottomBound + 1 + 9 + 64 + row * 22, digitSheet, 6, 7, 24);
                              }
                           } else if (pageStart + row * columns + column < equipCount + goodsCountB) {
                              // locateEquip and locateMaterial take an offset within their own
                              // section, so the earlier section sizes are subtracted first.
                              int[] position = GameData.locateEquip(pageStart + row * columns + column - goodsCountB);
                              byte slotIndex = (byte) position[0];
                              byte equipIndex = (byte) position[1];
                              byte equipId = GameData.equipIds[slotIndex][equipIndex];
                              graphics.drawImage(Effect.icons[equipId - 1], goldX + 10 + 20 + column * 23, bottomBound + 10 + 64 + row * 22, 3);
                           } else if (pageStart + row * columns + column < equipCount + goodsCountB + goodsCountC) {
                              int[] position = GameData.locateMaterial(pageStart + row * columns + column - (goodsCountB + equipCount));
                              byte kindIndex = (byte) position[0];
                              byte materialIndex = (byte) position[1];
                              // Material code: tens give the kind, units the quality
                              byte materialKind = (byte) (GameData.materials[kindIndex][materialIndex][0] / 10);
                              // Material kinds without an icon leave the cell blank but still show
                              // the count.
                              if (GameData.materialIcons[materialKind] != null) {
                                 graphics.drawImage(GameData.materialIcons[materialKind], goldX + 10 + 20 + column * 23, bottomBound + 10 + 64 + row * 22, 3);
                              }
                              if (GameMIDlet.self.cutImg) {
                                 Tools.drawDigits(graphics, GameData.materials[kindIndex][materialIndex][1], goldX + 1 + 16 + 20 + column * 23, bottomBound + 1 + 9 + 64 + row * 22, digitImages, 6, 24);
                              } else {
                                 Tools.drawDigitsFromSheet(graphics, GameData.materials[kindIndex][materialIndex][1], goldX + 1 + 16 + 20 + column * 23, bottomBound + 1 + 9 + 64 + row * 22, digitSheet, 6, 7, 24);
                              }
                           }
                        }
                     }
                  }
                  // This undoes the extra 7-pixel shift before the price is drawn.
                  if (layoutMode == 0) {
                     graphics.translate(0, 7);
                     if (goodsCountB + equipCount > 0) {
                        // gridStep holds the unit price of the selected entry. The sell
                        // confirmation below reuses it, so it is only as current as the last draw
                        // in layoutMode 0.
                        if (goodsIndex < goodsCountB) {
                           gridStep = GameData.itemPrices[GameData.items[goodsIndex][0] - 1];
                        } else if (goodsIndex < goodsCountB + equipCount) {
                           int[] position = GameData.locateEquip(goodsIndex - goodsCountB);
                           byte slotIndex = (byte) position[0];
                           byte equipIndex = (byte) position[1];
                           gridStep = Effect.prices[GameData.equipment[slotIndex][equipIndex].id - 1];
                        } else if (goodsIndex < goodsCountB + equipCount + goodsCountC) {
                           int[] position = GameData.locateMaterial(goodsIndex - goodsCountB - equipCount);
                           byte kindIndex = (byte) position[0];
                           gridStep = GameData.materialPrices[kindIndex];
                        }
                        graphics.setColor(0);
                        graphics.drawString(new StringBuffer().append("单价:").append(gridStep).toString(), goldX + 163 + priceShiftX, bottomBound + 156 + 13 + priceShiftY, 40);
                     }
                  }
                  // The dialog is two text lines plus 6 pixels tall. textY is the bottom of the
                  // first line, since the strings use a bottom-left anchor.
                  drawFilledBox(graphics, dialogX + 13, dialogY + 158 + 10, boxWidth, 2 * Tools.lineHeight + 6);
                  graphics.setColor(16777215);
                  short textY = (short) (dialogY + 158 + 10 + Tools.lineHeight);
                  if (nextScene == 5) {
                     if (layoutMode == 1 || confirmMode == 0) {
                        StringBuffer stringBuffer = new StringBuffer();
                        int color = 16777215;
                        if (goodsIndex < goodsCountB) {
                           stringBuffer.append(GameData.itemNames[GameData.items[goodsIndex][0] - 1]);
                           stringBuffer.append(new StringBuffer().append(",").append(GameData.itemDescriptions[GameData.items[goodsIndex][0] - 1]).toString());
                           color = 16777215;
                        } else if (goodsIndex < goodsCountB + equipCount) {
                           int[] position = GameData.locateEquip(goodsIndex - goodsCountB);
                           byte slotIndex = (byte) position[0];
                           byte equipIndex = (byte) position[1];
                           Effect equipItem = GameData.equipment[slotIndex][equipIndex];
                           if (equipItem != null) {
                              // The name parts are cached from whichever equipment is shown first.
                              // namesCached must be cleared when the selection moves, or the old
                              // name stays.
                              if (!namesCached) {
                                 itemNameParts = Effect.nameParts(equipItem);
                                 namesCached = true;
                              }
                              stringBuffer.append(itemNameParts[0]);
                              stringBuffer.append(itemNameParts[1]);
                              color = equipItem.color;
                           }
                        } else if (goodsIndex < goodsCountB + equipCount + goodsCountC) {
                           if (GameData.materialNames == null) {
                              GameData.loadMaterialNames();
                           }
                           int[] position = GameData.locateMaterial(goodsIndex - goodsCountB - equipCount);
                           byte kindIndex = (byte) position[0];
                           byte materialIndex = (byte) position[1];
                           // The material code's tens digit gives the name index and its units
                           // digit the quality.
                           byte materialKind = (byte) (GameData.materials[kindIndex][materialIndex][0] / 10);
                           stringBuffer.append(GameData.materialNames[materialKind]);
                           stringBuffer.append(new StringBuffer().append("，品质").append(GameData.materials[kindIndex][materialIndex][0] % 10).toString());
                           color = 16777215;
                        }
                        // The wrapped lines are dropped after drawing, so they are rebuilt every
                        // frame.
                        wrappedLines = Tools.wrapText(stringBuffer.toString(), boxWidth - 4);
                        drawScrollingText(graphics, wrappedLines, dialogX + 16, dialogY + 158 + 10, boxWidth - 4, 10, 2, color);
                        wrappedLines = null;
                     } else if (confirmMode == 1) {
                        // Sell confirmation with a yes/no choice
                        graphics.setColor(0);
                        graphics.drawString(new StringBuffer().append("单个").append(gridStep).append("分不要,是否出售？").toString(), dialogX + 16, textY, 36);
                        // confirmChoice 1 highlights the first option, any other value the second.
                        // The blinking arrow sits 15 pixels left of the highlighted one.
                        if (confirmChoice == 1) {
                           Tools.drawOutlinedString(graphics, "是", dialogX + GameData.screenWidth - 35 + confirmShiftX, textY + Tools.lineHeight, 14902310, 16777215, 40);
                           graphics.setColor(0);
                           graphics.drawString("否", dialogX + GameData.screenWidth - 15 + confirmShiftX, textY + Tools.lineHeight, 40);
                           graphics.drawImage(buttonImage, dialogX + GameData.screenWidth - 35 - 15 + confirmShiftX + arrowOffset, textY + Tools.lineHeight, 40);
                        } else {
                           graphics.setColor(0);
                           graphics.drawString("是", dialogX + GameData.screenWidth - 35 + confirmShiftX, textY + Tools.lineHeight, 40);
                           Tools.drawOutlinedString(graphics, "否", dialogX + GameData.screenWidth - 15 + confirmShiftX, textY + Tools.lineHeight, 14902310, 16777215, 40);
                           graphics.drawImage(buttonImage, dialogX + GameData.screenWidth - 15 - 15 + confirmShiftX + arrowOffset, textY + Tools.lineHeight, 40);
                        }
                     }
                  } else if (nextScene == 6) {
                     // actionCount tells input handling how many rows exist. Items offer two
                     // actions, equipment and materials one.
                     if (goodsIndex < goodsCountB) {
                        actionCount = 2;
                        graphics.drawString("使用", dialogX + 16, textY, 36);
                        graphics.drawString("丢弃", dialogX + 16, textY + Tools.lineHeight, 36);
                     } else if (goodsIndex < goodsCountB + equipCount) {
                        actionCount = 1;
                        graphics.drawString("丢弃", dialogX + 16, textY, 36);
                     } else if (goodsIndex < goodsCountB + equipCount + goodsCountC) {
                        actionCount = 1;
                        graphics.drawString("丢弃", dialogX + 16, textY, 36);
                     }
                     if (goodsCountB + equipCount > 0) {
                        // Redraw the chosen action in red
                        graphics.setColor(16711680);
                        if (goodsIndex < goodsCountB) {
                           // For items, dropAction 0 is the first row and 1 the second.
                           switch (dropAction) {
                              case 0:
                                 graphics.drawString("使用", dialogX + 16, textY, 36);
                                 break;
                              case 1:
                                 graphics.drawString("丢弃", dialogX + 16, textY + Tools.lineHeight, 36);
                                 break;
                              default:
                                 break;
                           }
                        } else if (goodsIndex < goodsCountB + equipCount) {
                           graphics.drawString("丢弃", dialogX + 16, textY, 36);
                        } else if (goodsIndex < goodsCountB + equipCount + goodsCountC) {
                           graphics.drawString("丢弃", dialogX + 16, textY, 36);
                        }
                        graphics.setColor(16777215);
                     }
                  } else if (nextScene == 7) {
                     StringBuffer stringBuffer = new StringBuffer();
                     int color = 16777215;
                     // The two message parts are built independently, so a use message and a drop
                     // message can appear together. In each part the first true flag wins.
                     if (cannotUse) {
                        stringBuffer.append("不能使用！");
                     } else if (isSaving) {
                        stringBuffer.append("任务道具，不能使用！");
                     }
                     if (isPaused) {
                        stringBuffer.append("任务道具，不能丢弃！");
                     } else if (advancedItemDrop) {
                        stringBuffer.append("高级装备，不能丢弃！");
                     } else if (isFinished) {
                        // The learned-skill message is drawn in 0x00FFFF.
                        color = 65535;
                        stringBuffer.append("习得新技能，在世界地图上按确定键使用该技能，可以加快行走速度。再次按确定键停止使用。");
                     }
                     wrappedLines = Tools.wrapText(stringBuffer.toString(), boxWidth - 4);
                     drawScrollingText(graphics, wrappedLines, dialogX + 16, dialogY + 158 + 10, boxWidth - 4, 30, 2, color);
                     wrappedLines = null;
                  }
                  // This undoes the 13-pixel shift applied at the start of this block.
                  graphics.translate(0, 13);
               }
               if (GameData.screenWidth >= 176) {
                  drawBorder(graphics, 0, GameData.screenHeight, 1);
               }
               break;
            }
            case 7: {
               int boxWidth = GameData.screenWidth - 30;
               graphics.setColor(13225382);
               graphics.fillRoundRect(15, 10, boxWidth, Tools.font.getHeight() + 8, 4, 4);
               graphics.setColor(0);
               graphics.drawRoundRect(15, 10, boxWidth, Tools.font.getHeight() + 8, 4, 4);
               graphics.setColor(0);
               // The title reads the item section at goodsIndex, so this state expects the
               // selection to be an item.
               graphics.drawString(new StringBuffer().append(GameData.itemNames[GameData.items[goodsIndex][0] - 1]).append("对谁使用？").toString(), GameData.screenWidth >> 1, 14, 17);
               int listTop = Tools.font.getHeight() + 8 + 20;
               for (int index = 0; roles != null && index < roles.length; index++) {
                  drawRoleCard(graphics, roles[index], 15, listTop + index * lineHeight);
               }
               if (GameMIDlet.self.cutImg) {
                  // equipLevels holds role row indices. Each marks the matching card with an arrow
                  // at that row's pitch.
                  for (int index = 0; equipLevels != null && index < equipLevels.length; index++) {
                     graphics.drawImage(arrowImage, 42 + arrowOffset, listTop + 6 + equipLevels[index] * lineHeight, 20);
                  }
               } else {
                  for (int index = 0; equipLevels != null && index < equipLevels.length; index++) {
                     // Transform 2 mirrors buttonImage so it can stand in for arrowImage when
                     // images are not cut.
                     graphics.drawRegion(buttonImage, 0, 0, buttonImage.getWidth(), buttonImage.getHeight(), 2, 42 + arrowOffset, listTop + 6 + equipLevels[index] * lineHeight, 20);
                  }
               }
               if (GameData.screenWidth >= 176) {
                  drawBorder(graphics, 0, GameData.screenHeight, 1);
               }
               break;
            }
            case 8:
               drawEquipPanel(graphics, roles[currentRole]);
               if (GameData.screenWidth >= 176) {
                  drawBorder(graphics, 0, GameData.screenHeight, 1);
               }
               break;
            case 9:
               if (selectedRow == 0) {
                  // This centres the list in the area below a 20-pixel header. With height 320, 5
                  // labels and a 20-pixel font: (320 - 20 - 100) / 2 + 20 = 120.
                  short top = (short) ((GameData.screenHeight - 20 - labels.length * Tools.font.getHeight()) / 2 + 20);
                  for (int index = 0; labels != null && index < labels.length; index++) {
                     if (index == menuCount) {
                        Tools.drawOutlinedString(graphics, labels[index], GameData.screenWidth / 2, top + index * Tools.font.getHeight(), 14902310, 16777215, 17);
                     } else {
                        graphics.setColor(16777215);
                        graphics.drawString(labels[index], GameData.screenWidth / 2, top + index * Tools.font.getHeight(), 17);
                     }
                     if (GameMIDlet.self.allowMusic) {
                        graphics.setColor(16777215);
                        // The on/off value sits beside label row 1.
                        graphics.drawString(GameMIDlet.self.playMusic ? "开" : "关", GameData.screenWidth / 2 + Tools.font.stringWidth("声音开"), top + 1 * Tools.font.getHeight(), 17);
                     }
                  }
                  if (buttonImage != null) {
                     graphics.drawImage(buttonImage, GameData.screenWidth / 2 - Tools.font.stringWidth("储存") + arrowOffset, top + menuCount * Tools.font.getHeight() + 3, 24);
                  }
               } else if (selectedRow == 3) {
                  int clipHeight = 0;
                  if (GameData.screenWidth == 240) {
                     clipHeight = 60;
                  }
                  // On 240-wide screens the slot list is pushed down 60 pixels. The shift is
                  // undone before the banner, so the banner stays centred on the real screen.
                  graphics.translate(0, clipHeight);
                  graphics.setColor(0);
                  graphics.drawString("选择存档", GameData.screenWidth >> 1, 32, 33);
                  int boxWidth = GameData.screenWidth - 30;
                  // The three save boxes are 52 pixels apart. progressCount 0 to 2 picks the box
                  // framed in yellow.
                  for (int slot = 0; slot < 3; slot++) {
                     drawFilledBox(graphics, 15, 40 + slot * 52, boxWidth, 2 * Tools.lineHeight + 6);
                     graphics.setColor(0);
                     if (GameData.saveInfoLoaded) {
                        // A slot counts as filled only when its flag is 1.
                        if (GameData.saveSlotUsed[slot] == 1) {
                           String title = new StringBuffer().append(GameData.saveNames[slot]).append(" 等级 ").append(GameData.saveLevels[slot]).toString();
                           // The time fields are appended without zero padding, so 9:05:03 shows
                           // as 9:5:3.
                           String savedAt = new StringBuffer().append(GameData.saveYears[slot])
                                 .append("/")
                                 .append(GameData.saveMonths[slot])
                                 .append("/")
                                 .append(GameData.saveDays[slot])
                                 .append(" ")
                                 .append(GameData.saveHours[slot])
                                 .append(":")
                                 .append(GameData.saveMinutes[slot])
                                 .append(":")
                                 .append(GameData.saveSeconds[slot]).toString();
                           graphics.drawString(title, GameData.screenWidth >> 1, 40 + slot * 52 + 3, 17);
                           graphics.drawString(savedAt, GameData.screenWidth >> 1, 40 + slot * 52 + 3 + Tools.lineHeight, 17);
                        } else {
                           graphics.drawString(new StringBuffer().append("存档").append(slot + 1).append(":").toString(), GameData.screenWidth >> 1, 40 + slot * 52 + 3, 17);
                           graphics.drawString("", GameData.screenWidth >> 1, 40 + slot * 52 + 3 + Tools.lineHeight, 17);
                        }
                     } else {
                        graphics.drawString(new StringBuffer().append("存档").append(slot + 1).append(":").toString(), GameData.screenWidth >> 1, 40 + slot * 52 + 3, 17);
                        graphics.drawString("", 16, 40 + slot * 52 + 3 + Tools.lineHeight, 17);
                     }
                  }
                  graphics.setColor(16776960);
                  graphics.drawRect(15, 40 + progressCount * 52, boxWidth, 2 * Tools.lineHeight + 6);
                  graphics.translate(0, -clipHeight);
                  // Show the "saved" banner for a few frames
                  if (saveOkShown) {
                     if (cursorImg == null) {
                        cursorImg = Tools.loadImage("/sys/savebar_ok.ps");
                     }
                     if (cursorImg != null) {
                        graphics.drawImage(cursorImg, GameData.screenWidth / 2, GameData.screenHeight / 2, 3);
                     }
                     hoverIndex--;
                     if (hoverIndex <= 0) {
                        saveOkShown = false;
                        cursorImg = null;
                     }
                  }
               } else if (selectedRow == 1) {
                  short top = (short) ((GameData.screenHeight - 20 - helpLines.length * Tools.lineHeight) / 2 + 20);
                  for (int index = 0; index < helpLines.length; index++) {
                     // Even lines are drawn outlined and odd lines plain, so the help text must
                     // alternate heading and body lines.
                     if (index % 2 == 0) {
                        Tools.drawOutlinedString(graphics, helpLines[index], GameData.screenWidth / 2, top + Tools.lineHeight * index, 14902310, 16777215, 17);
                     } else {
                        graphics.setColor(0);
                        graphics.drawString(helpLines[index], GameData.screenWidth / 2, top + Tools.lineHeight * index, 17);
                     }
                  }
               } else if (selectedRow == 2) {
                  for (int index = 0; index < creditLines.length; index++) {
                     // The credits start at the screen centre with a bottom-centre anchor and run
                     // downward one font height per line.
                     Tools.drawOutlinedString(graphics, creditLines[index], GameData.screenWidth / 2, GameData.screenHeight / 2 + Tools.font.getHeight() * index, 14902310, 16777215, 33);
                  }
               }
               if (GameData.screenWidth >= 176) {
                  drawBorder(graphics, 0, GameData.screenHeight, 1);
               }
               break;
            case 10:
               drawUpgradeList(graphics);
               if (GameData.screenWidth >= 176) {
                  drawBorder(graphics, 0, GameData.screenHeight, 1);
               }
               break;
            case 13:
               drawSlotPanel(graphics, 2);
               return;
            case 14:
               drawSlotPanel(graphics, 0);
               return;
            case 15:
               drawSlotPanel(graphics, 1);
               break;
            case 16:
               graphics.setColor(0);
               graphics.drawString("正在进行的任务", GameData.screenWidth >> 1, 32, 33);
               drawMenuList(graphics);
               if (GameData.screenWidth >= 176) {
                  drawBorder(graphics, 0, GameData.screenHeight, 1);
               }
               break;
            default:
               break;
         }
      }
   }
}
