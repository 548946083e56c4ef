/*
 * Runs the in-game pause menu: a tab row of six pages, then role status and stat-point allocation,
 * the skill grid, the bag grid with use, drop and sell, equipment swapping, the system page with
 * save and credits, the task list, the shop list and three upgrade panels. menuState picks the
 * page; resetState and stepPhase change it, and each change calls enterScene, which loads that
 * page's images and data and sets active, while draw renders page content only when ready and
 * active are both set. selectNext and selectPrevious move the page's cursor and clear namesCached
 * so the next draw fetches the shown name again. Statics such as roles, currentRole, goodsIndex,
 * equipPage and the scroll fields are shared with other classes and outlive a single panel. With
 * cutImg set, every image sheet is cut into frame arrays at load time and the sheet dropped;
 * otherwise the sheet is kept and frames are drawn by region, so the two draw paths must stay in
 * step.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Menu, shop and equipment screens: loads shop data, menu images and per-scene state.
public final class EquipmentPanel {
    /**
     * White digit sheet. With cutImg it is split into cutBorderImages and set to null, so only the
     * non-cut draw paths may read it.
     */
    private Image panelImage;
    /**
     * Eleven 6x7 frames cut from the white digit sheet at x = i * 6; every cut-mode number on the
     * status, bag, skill and shop views is drawn from these.
     */
    private Image[] cutBorderImages;
    /**
     * Red digit sheet, kept only when images are not cut; drawEquipPanel draws the stat changes
     * from it in that mode.
     */
    private Image borderImage;
    /**
     * Eleven 6x7 frames of the red digit sheet, used for the stat changes in cut mode.
     */
    private Image[] digitImagesSmall;
    private Image blueNumberImg;
    private Image[] blueNumberFrames;
    /**
     * Tab sheet of six 23x12 labels; drawSlots reads it by region when images are not cut.
     */
    private Image infoMenuImg;
    /**
     * Six 23x12 tab frames, frame i cut at x = i * 23, one per page of the tab row.
     */
    private Image[] infoMenuFrames;
    /**
     * Highlighted tab sheet with the same six 23x12 layout as the plain one; drawn over the tab
     * under cursorPos.
     */
    private Image infoSelectImg;
    /**
     * Six highlighted tab frames, read at index cursorPos - 1 by drawSlots.
     */
    private Image[] digitImages;
    private Image arrowImage;
    private Image expImg;
    private Image cellImage;
    private Image equipIcon;
    private Image arrowsImage;
    /**
     * Four 11x7 arrow frames: 0 and 1 are the sheet's two cells, 2 and 3 the first cell turned by
     * transforms 5 and 6 (TRANS_ROT90 and TRANS_ROT270).
     */
    private Image[] arrowImages;
    private Image cloudCursorImage;
    /**
     * Mirror of cloudCursorImage (transform 2), made at the same moment the cursor is first
     * loaded; marks the chosen roles in the use-on-whom view.
     */
    private Image checkImage;
    private Image addDelImg;
    /**
     * Three 7x7 frames cut from the add/del sheet; frame 0 is drawn to the left of every positive
     * pending or changed value.
     */
    private Image[] addDelFrames;
    private Image backImage;
    /**
     * Corner image for drawBorder, chosen by its style argument; borderLoaded tells whether it has
     * been loaded for the current page.
     */
    private Image borderTopCorner;
    private Image borderTopTile;
    private Image borderBottomCorner;
    private Image borderSideTile;
    /**
     * Cleared by enterScene and resetState so drawBorder loads the corner image again for the
     * style the next page asks for.
     */
    boolean borderLoaded = false;
    /**
     * Eight frame images loaded on first use by drawPanel from ImagePaths.paths; drawPlaces them
     * as corners, edge centres, sides, centre line and edges.
     */
    private Image[] infoParamFrames;
    private byte infoParamCount = 8;
    private Image barCapImage;
    private Image barEdgeImage;
    private Image rectCornerImage;
    private Image rectSideImage;
    private Image rectTopImage;
    private Image weaponWordsImage;
    private Image[] weaponWordImages;
    private Image weaponBackImage;
    private Image triangleImage;
    private Image moneyImage;
    private Image goldBarImage;
    /**
     * Copy of cursorPos taken by resetState; it decides which page menuState is set to.
     */
    private byte pageIndex;
    /**
     * Tab under the cursor, from 1 to 6. On narrow screens it is kept equal to columnOffset +
     * rowOffset.
     */
    private byte cursorPos;
    /**
     * First tab shown on narrow screens, where only four of the six tabs fit; ranges 0 to 2.
     */
    private byte columnOffset = 0;
    /**
     * Position of the cursor inside the four visible narrow-screen tabs, 1 to 4.
     */
    private byte rowOffset = 1;
    /**
     * 1 while the tab row has focus, 2 inside a page; drawSlots draws the tab highlight only in
     * mode 1.
     */
    private byte mode;
    /**
     * Current page. 1 is the tab row; other values pick the view in draw, the loading in
     * enterScene and the cursor rules in selectNext and selectPrevious.
     */
    public byte menuState;
    public byte selectedRow;
    public byte actionMode;
    public byte confirmMode;
    public byte confirmChoice;
    /**
     * Step of the upgrade panels: 0 while choosing, 1 while the result text for shopDefaults[0] is
     * shown.
     */
    public byte subState;
    public static byte layoutMode;
    public static byte layoutVariant;
    /**
     * Fourteen rows of three bytes handed to GraphicsUtil.moveCursor with menuState and a key
     * code; each row holds two state numbers around a key code, 8 or Keys.BACK.
     */
    private byte[][] byteGrid = null;
    public boolean ready;
    private boolean active;
    /**
     * Horizontal nudge of the blinking cursors and arrows, toggled between 0 and 3 by draw.
     */
    private byte arrowOffset;
    /**
     * Sub-step inside a page. enterScene sets the first one: 1 for status, 3 for skill upgrades, 5
     * for the bag, 8 for equipment; the bag then uses 5 to 7 and equipment 8 to 10.
     */
    public byte nextScene;
    /**
     * Selected cell in the left skill grid, itemGrid[0]; odd values are the right cell of a row.
     */
    public byte itemIndex;
    /**
     * Selected cell in the right skill grid, itemGrid[1], counted like itemIndex.
     */
    public byte levelCount;
    /**
     * Two skill grids for the shown role, built by GridBuilder: row 0 is drawn as the left grid,
     * row 1 as the right.
     */
    public MapLoader[][] itemGrid;
    /**
     * Selected equipment slot 0 to 7; it indexes the role's equipped arrays, the bag rows and
     * equipIndexes alike.
     */
    public static byte equipPage;
    /**
     * 0 makes equipItem unequip the slot; n > 0 makes it equip candidate n - 1 of
     * equipGrids[equipPage].
     */
    public static byte equipAction;
    /**
     * Per bag row, ids of the pieces the current role may wear, parallel to equipGrids; rebuilt by
     * buildEquipTable.
     */
    private byte[][] equipIndexes;
    private Effect[][] equipGrids;
    public String[] labels;
    public byte menuCount;
    public String[] progressNames;
    public byte progressCount;
    public byte shopLevel;
    /**
     * Shop rows of {item id, price}; ids are 1-based into the price, name and icon tables.
     */
    public short[][] itemData;
    public byte itemQuantity;
    /**
     * Owned count for each row of itemData, same length and order; rebuilt by computeShopCounts.
     */
    private short[] ownedCounts;
    public static Role[] roles;
    public static byte currentRole;
    public byte[] equipLevels;
    private short panelX;
    private short panelY;
    public boolean saveOkShown;
    /**
     * Countdown in frames for the saved banner; draw lowers it once per frame and hides the banner
     * at 0.
     */
    public byte hoverIndex;
    private Image savedBannerImage;
    private String[] helpLines;
    private String[] creditLines;
    /**
     * Vertical distance between role cards, 12 * 4 + 6 = 54 pixels.
     */
    private byte roleCardHeight = 12 * 4 + 6;
    private short labelW = 0;
    private short labelH = 0;
    private int counter = 0;
    /**
     * Flat index into the bag grid, counting items first, then equipment, then materials.
     */
    public static byte goodsIndex;
    public byte selectedRow2;
    public byte dropAction;
    public byte actionCount;
    public String[] menuItems;
    public static byte messageState = 0;
    public static byte messageIndex = 0;
    /**
     * Cells per bag row: 6, set to 8 by draw on 240-pixel screens.
     */
    public static byte columns = 6;
    /**
     * Flat index of the first bag cell shown; moves by one row of columns cells.
     */
    public static byte pageStart = 0;
    /**
     * Set when the last row of the bag has scrolled into view, cleared when scrolling back up.
     */
    public static boolean atPageEnd = false;
    /**
     * Guards the one-time count of bag items, equipment and materials in draw.
     */
    boolean countsReady = false;
    public static short equipCount;
    public static short bagItemCount;
    public static short bagMaterialCount;
    private byte gridRole;
    /**
     * First entry of effects shown in the three upgrade cells.
     */
    public static byte equipScroll = 0;
    /**
     * First material of the current group shown in the three material cells.
     */
    public static byte itemScroll = 0;
    /**
     * Row with focus on the upgrade panel: 0 the effects row, 1 materials, 2 the three bonus
     * slots.
     */
    public byte activePanel = 0;
    public static byte listOffset = 0;
    public static byte rowIndex = 0;
    public static byte colIndex = 0;
    /**
     * Material codes placed in the three bonus slots; 0 means empty, otherwise tens give the kind
     * and units the quality.
     */
    public static byte[] bonusSlots = new byte[3];
    public static Effect selectedEquip;
    /**
     * Element 0 is the upgrade result code shown when subState is 1: -2, -1, 0 and 1 have texts;
     * -3 matches none, so no result text is drawn.
     */
    public static short[] shopDefaults = {
            -3, 0, 0, 0};
    /**
     * Pieces listed on the upgrade panel, gathered from bag rows by loadEffects according to
     * phase.
     */
    public static Effect[] effects;
    /**
     * Which bag rows loadEffects gathers: 1 takes row 6, 2 rows 0 to 2, 3 rows 3, 4, 5 and 7.
     */
    public static byte phase = 1;
    private short cursorRow = 0;
    private short roleOffsetY = 0;
    private short listX = 0;
    private short listY = 0;
    /**
     * Unit price of the selected bag entry, set while the bag is drawn and reused by the sell
     * question.
     */
    public static short gridStep = 0;
    /**
     * These five flags choose the message shown in bag step 7.
     */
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
    byte pageOffset = 0;
    /**
     * Visible rows in each skill grid; raised to 5 on 240-pixel screens.
     */
    static byte rowCount2 = 3;
    public static byte maxLevel = 6;
    /**
     * Skill grid with the cursor: 1 the left grid (itemIndex), 2 the right (levelCount).
     */
    public static byte activeColumn = 1;
    private short leftPad = 0;
    private short offsetY = 0;
    private short offsetZ = 0;
    private short bottomPad = 0;
    private short gapX = 0;
    private short gapY = 0;
    /**
     * First candidate index shown in the three-cell equipment strip; -1 puts the unequip entry in
     * the first cell.
     */
    public static byte noSelection = -1;
    /**
     * Candidate under the cursor: -1 for unequip, else an index into equipGrids[equipPage].
     * selectNext and selectPrevious keep it between noSelection and noSelection + 2.
     */
    public static byte equippedIndex = -1;
    private Image menuWordsImage;
    private Image[] menuWordImages;
    private byte menuWordCount = 8;
    private Image menuWordsWideImage;
    private Image[] menuWordWideImages;
    private Image cursorImage;
    /**
     * Two name parts of the shown piece, fetched by Effect.getNameParts and reused while
     * namesCached is true.
     */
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
    /**
     * Task boxes shown at once: 3 on 176-pixel screens, 5 on 240.
     */
    public static byte columnCount = 3;
    private short slot0X = 0;
    private short slot0Y = 0;
    private short slot1X = 0;
    private short slot1Y = 0;
    private short barX = 0;
    private short barY = 0;
    private short barW = 0;
    private short barH = 0;
    /**
     * Visible rows of the shop list: 9 on 240-pixel screens, lowered to 8 or 7 for two phone
     * models.
     */
    public static byte rowCount = 5;
    /**
     * First shop row shown; itemOffset is the cursor row relative to it.
     */
    public static byte listScroll = 0;
    public static byte itemOffset = 0;
    private static byte hudIconX = 16;
    private static byte hudListTop = 30;
    private short hudX = 0;
    private short hudY = 0;
    private short hudW = 0;
    private short hudOffsetY = 0;
    private short hudCount = 0;
    private short confirmY = 0;
    /**
     * Height of the shop list frame, worked out again from rowCount on every draw.
     */
    private short hudListHeight = 122;
    /**
     * Scroll state of drawScrollingText; static, so every text box that calls it shares one
     * position.
     */
    private static byte scrollLine = 0;
    private static String[] wrappedLines;
    private static int scrollFrames = 0;
    private static byte scrollPixels = 0;
    private static boolean scrolling = false;

    /**
     * Rebuilds equipIndexes and equipGrids for roles[currentRole] from the bag: one row per bag
     * row, with ids and pieces kept at matching positions. A role whose equipKinds is null keeps
     * every piece; otherwise a piece stays only when its kind, Effect.kinds at id - 1, is listed
     * in equipKinds. A null bag row gives an empty row. It must run again whenever currentRole or
     * the bag changes, which is why enterScene, selectNext, selectPrevious and equipItem call it.
     */
    private void buildEquipTable() {
        System.out.println("-----------------------------");
        System.out.println("角色" + roles[currentRole].name + "的可装备物品");
        if (roles[currentRole].equipKinds == null) {
            System.out.println("可装备全部");
            // Both tables get as many rows as the bag, so equipPage indexes the bag row and the
            // table row alike.
            equipIndexes = new byte[GameData.equipIndexInBag.length][];
            equipGrids = new Effect[GameData.equipIndexInBag.length][];
            for (int i = 0; i < equipIndexes.length; i++) {
                DynamicArray ids = new DynamicArray();
                DynamicArray pieces = new DynamicArray();
                for (int j = 0; GameData.equipIndexInBag[i] != null
                        && j < GameData.equipIndexInBag[i].length; j++) {
                    ids.add(GameData.equipIndexInBag[i][j]);
                    pieces.add(GameData.equipsInBag[i][j]);
                }
                equipIndexes[i] = ids.toByteArray();
                equipGrids[i] = pieces.toEquipmentArray();
            }
        } else {

            System.out.println(
                    "可装备" + GraphicsUtil.arrayToString(roles[currentRole].equipKinds));
            equipIndexes = new byte[GameData.equipIndexInBag.length][];
            equipGrids = new Effect[GameData.equipIndexInBag.length][];
            for (int i = 0; i < equipIndexes.length; i++) {

                DynamicArray ids = new DynamicArray();
                DynamicArray pieces = new DynamicArray();
                for (int j = 0; GameData.equipIndexInBag[i] != null
                        && j < GameData.equipIndexInBag[i].length; j++) {
                    System.out.println("GameData.equipIndexInBag[i][j]-1=" + (GameData.equipIndexInBag[i][j] - 1));
                    // Bag ids are 1-based, so id 1 reads Effect.kinds[0]; an id of 0 would
                    // throw.
                    byte kind = Effect.kinds[GameData.equipIndexInBag[i][j] - 1];
                    // Example: with equipKinds {1, 3}, a piece of kind 3 is kept while a kind-2
                    // piece is left out of both tables together, so they stay parallel.
                    if (GraphicsUtil.contains(
                            roles[currentRole].equipKinds, kind)) {
                        ids.add(GameData.equipIndexInBag[i][j]);
                        pieces.add(GameData.equipsInBag[i][j]);
                    }
                }
                equipIndexes[i] = ids.toByteArray();
                equipGrids[i] = pieces.toEquipmentArray();
            }

        }
    }

    /**
     * Builds itemData for the shop chosen by actionMode, 1 for items and 3 for equipment, from
     * /txt/shop.txt. The section key joins the shop kind with shopLevel, for example itemShop2: up
     * to end, and each parsed id becomes a row {id, price} with the price read at id - 1. If the
     * section is missing, itemData keeps its earlier value. The matching item or equipment tables
     * are then loaded and the owned counts worked out.
     */
    public final void loadShopData() {
        if (GameMIDlet.self.debug) {
            System.out.println("读取商店数据");
        }
        if (actionMode == 1) {
            String txt = GraphicsUtil.readText("/txt/shop.txt");
            short[] ids;
            // Example: ids {4, 7} give itemData {{4, itemPrices[3]}, {7, itemPrices[6]}}.
            if ((ids = GraphicsUtil.parseShorts(txt, "itemShop" + shopLevel + ":", "end", "=")) != null) {
                itemData = new short[ids.length][2];
                for (int i = 0; i < ids.length; i++) {
                    itemData[i][0] = ids[i];
                    itemData[i][1] = GameData.itemPrices[itemData[i][0] - 1];
                }
            }
            GameData.loadItemData();
        } else
            if (actionMode == 3) {
            String txt = GraphicsUtil.readText("/txt/shop.txt");
            short[] ids;
            // Same as the item shop, but the equipShop section is read and prices come from
            // Effect.prices.
            if ((ids = GraphicsUtil.parseShorts(txt, "equipShop" + shopLevel + ":", "end", "=")) != null) {
                itemData = new short[ids.length][2];
                for (int i = 0; i < ids.length; i++) {
                    itemData[i][0] = ids[i];
                    itemData[i][1] = Effect.prices[itemData[i][0] - 1];
                }
            }
            Effect.loadData();
        }
        // Runs for every actionMode, so ownedCounts always matches the current itemData, or is left
        // alone when itemData is null.
        computeShopCounts(itemData);

        if (GameMIDlet.self.debug) {
            System.out.println("读取商店数据完毕");
        }
    }

    // Counts how many of each shop entry the player already owns.
    private void computeShopCounts(short[][] shopData) {
        // Keeps ownedCounts the same length as shopData; a null shop leaves ownedCounts as it was.
        if (shopData == null) {
            return;
        }
        int count;
        ownedCounts = new short[shopData.length];
        if (actionMode == 1) {

            // Item bag rows hold {id, count}; the count of the last row with a matching id is
            // used, and an item absent from the bag stays 0.
            for (int i = 0; i < shopData.length; i++) {
                for (int j = 0; GameData.itemsInBag != null
                        && j < GameData.itemsInBag.length; j++) {
                    if (GameData.itemsInBag[j][0] == shopData[i][0]) {
                        ownedCounts[i] = GameData.itemsInBag[j][1];
                    }
                }
            }
        } else if (actionMode == 3) {
            ownedCounts = new short[shopData.length];

            for (int i = 0; i < shopData.length; i++) {
                // Example: a shop id of category 2 is counted in bag row 1; three copies of that
                // id there give 3.
                count = 0;
                // Effect is counted in the bag row of its category. Categories are 1-based, so
                // category 1 reads row 0; a null row leaves the count at 0.
                for (int j = 0; GameData.equipIndexInBag != null && GameData.equipIndexInBag[Effect.categories[shopData[i][
                        0] - 1] -
                        1] !=
                        null && j < GameData.equipIndexInBag[Effect.categories[shopData[i][0] - 1] -
                        1].length;
                     j++) {
                    if (GameData.equipIndexInBag[Effect.categories[shopData[i][0] - 1] - 1][j] == shopData[i][0]) {
                        count++;
                    }
                }
                ownedCounts[i] = (short) count;
            }
        }
    }

    /**
     * Starts with the tab row focused on the first tab: columnOffset 0 and rowOffset 1 give
     * cursorPos 1. menuState 1 and mode 1 let drawSlots draw the tabs, and active stays false
     * until enterScene runs. The byteGrid rows are built here once, then sound 2 plays and the
     * shared system images are loaded.
     */
    public EquipmentPanel() {
        GameState.paused = false;
        mode = 1;
        columnOffset = 0;
        rowOffset = 1;
        cursorPos = (byte) (columnOffset + rowOffset);
        menuState = 1;
        active = false;
        byteGrid = new byte[14][];
        byteGrid[0] = new byte[]{
                2, Keys.BACK, 1};
        byteGrid[1] = new byte[]{
                3, 8, 4};
        byteGrid[2] = new byte[]{
                4, 8, 5};
        byteGrid[3] = new byte[]{
                5, 8, 1};
        byteGrid[4] = new byte[]{
                5, Keys.BACK, 4};
        byteGrid[5] = new byte[]{
                4, Keys.BACK, 3};
        byteGrid[6] = new byte[]{
                3, Keys.BACK, 1};
        byteGrid[7] = new byte[]{
                6, 8, 7};
        byteGrid[8] = new byte[]{
                7, 8, 1};
        byteGrid[9] = new byte[]{
                7, Keys.BACK, 6};
        byteGrid[10] = new byte[]{
                6, Keys.BACK, 1};
        byteGrid[11] = new byte[]{
                8, Keys.BACK, 1};
        byteGrid[12] = new byte[]{
                9, Keys.BACK, 1};
        byteGrid[13] = new byte[]{
                16, Keys.BACK, 1};

        SoundPlayer.play(2);

        loadSysImages();
    }

    /**
     * Loads the digit sheets, tab sheets, arrows, add/del marks, cursors and the level and
     * experience labels used across the pages. In cut mode each sheet is sliced into a frame array
     * and the sheet nulled; otherwise only the sheet is kept. Draw code picks frames or regions by
     * the same cutImg flag, so the flag must not change while the panel lives.
     */
    private void loadSysImages() {

        panelImage = GraphicsUtil.loadImage("/sys/white_number_s.ps");
        if (GameMIDlet.self.cutImg) {
            cutBorderImages = new Image[11];
            for (int i = 0; i < cutBorderImages.length; i++) {
                // Frame i starts at x = i * 6; frame 3, for example, covers x 18 to 23 of the
                // sheet.
                cutBorderImages[i] = Image.createImage(panelImage, i *
                        6, 0, 6, 7, 0);
            }
            panelImage = null;
        }

        borderImage = GraphicsUtil.loadImage("/sys/red_number_s.ps");
        if (GameMIDlet.self.cutImg) {
            digitImagesSmall = new Image[11];
            for (int i = 0; i < digitImagesSmall.length; i++) {
                digitImagesSmall[i] = Image.createImage(borderImage, i *
                        6, 0, 6, 7, 0);
            }
            borderImage = null;
        }

        blueNumberImg = GraphicsUtil.loadImage("/sys/blue_number_s.ps");
        if (GameMIDlet.self.cutImg) {
            blueNumberFrames = new Image[11];
            for (int i = 0; i < blueNumberFrames.length; i++) {
                blueNumberFrames[i] = Image.createImage(blueNumberImg, i *
                        6, 0, 6, 7, 0);
            }
            blueNumberImg = null;
        }
        // Loaded only once; checkImage is made from it at the same moment, so both exist or
        // neither does.
        if (cloudCursorImage == null) {
            cloudCursorImage = GraphicsUtil.loadImage("/sys/cloudCursor.ps");
            checkImage = Image.createImage(cloudCursorImage, 0, 0,
                    cloudCursorImage.getWidth(), cloudCursorImage.getHeight(), 2);
        }
        infoMenuImg = GraphicsUtil.loadImage("/sys/info_command_menu.ps");
        if (GameMIDlet.self.cutImg) {
            infoMenuFrames = new Image[6];
            for (int i = 0; i < infoMenuFrames.length; i++) {
                // Tab frames are 23 pixels wide; frame 2 starts at x = 46.
                infoMenuFrames[i] = Image.createImage(infoMenuImg, i *
                        23, 0, 23, 12, 0);
            }
            infoMenuImg = null;
        }

        infoSelectImg = GraphicsUtil.loadImage("/sys/info_command_select.ps");
        if (GameMIDlet.self.cutImg) {
            digitImages = new Image[6];
            for (int i = 0; i < digitImages.length; i++) {
                digitImages[i] = Image.createImage(infoSelectImg, i *
                        23, 0, 23, 12, 0);
            }
            infoSelectImg = null;
        }

        arrowImage = GraphicsUtil.loadImage("/sys/lv.ps");
        expImg = GraphicsUtil.loadImage("/sys/exp.ps");

        Effect.loadIcons();
        equipIcon = GraphicsUtil.loadImage("/equipIcon/xiezai.png");

        arrowsImage = GraphicsUtil.loadImage("/sys/arrow.ps");
        if (GameMIDlet.self.cutImg) {
            arrowImages = new Image[4];
            for (int i = 0; i < 2; i++) {
                arrowImages[i] = Image.createImage(arrowsImage, i *
                        11, 0, 11, 7, 0);
            }
            // Frames 2 and 3 reuse the first arrow cell with transforms 5 and 6; the non-cut draw
            // paths apply the same transforms to that cell of the sheet.
            arrowImages[2] = Image.createImage(arrowsImage, 0, 0, 11,
                    7, 5);
            arrowImages[3] = Image.createImage(arrowsImage, 0, 0, 11,
                    7, 6);

            arrowsImage = null;
        }
        addDelImg = GraphicsUtil.loadImage("/sys/adddel.ps");
        if (GameMIDlet.self.cutImg) {
            addDelFrames = new Image[3];
            for (int i = 0; i < 3; i++) {
                addDelFrames[i] = Image.createImage(addDelImg, i *
                        7, 0, 7, 7, 0);
            }
            addDelImg = null;
        }
        // Also loaded on demand by enterScene and drawSlotPanel when still null.
        if (triangleImage == null) {
            triangleImage = GraphicsUtil.loadImage("/sys/new/lTriangle.png");
        }
    }

    /**
     * Loads the three label sheets used by the status, skill, equipment and upgrade pages, each
     * sheet once. The frame arrays are allocated again on every call; in non-cut mode their
     * entries stay null and the draw code reads regions of the sheets instead.
     */
    private void loadMenuWordImages() {
        if (menuWordsImage == null) {
            menuWordsImage = GraphicsUtil.loadImage("/sys/new/nemuWords.png");
        }
        menuWordImages = new Image[menuWordCount];
        if (GameMIDlet.self.cutImg) {
            for (int i = 0; i < menuWordCount; i++) {
                // Eight 25x13 labels; frame n starts at x = n * 25.
                menuWordImages[i] = Image.createImage(menuWordsImage, i *
                        25, 0, 25, 13, 0);
            }
        }
        if (menuWordsWideImage == null) {
            menuWordsWideImage = GraphicsUtil.loadImage("/sys/new/nemuWords_1.png");
        }
        menuWordWideImages = new Image[2];
        if (GameMIDlet.self.cutImg) {
            for (int i = 0; i < 2; i++) {
                // Two 37x13 labels: 0 is drawn before the level on the skill page, 1 before the
                // free stat points on the status page.
                menuWordWideImages[i] = Image.createImage(menuWordsWideImage, i *
                        37, 0, 37, 13, 0);
            }
        }
        if (weaponWordsImage == null) {
            weaponWordsImage = GraphicsUtil.loadImage("/sys/new/weaponWords.png");
        }
        weaponWordImages = new Image[3];
        if (GameMIDlet.self.cutImg) {
            for (int i = 0; i < 3; i++) {
                // Three 25x13 labels drawn by drawSlotPanel on the rows of the upgrade page.
                weaponWordImages[i] = Image.createImage(weaponWordsImage, i *
                        25, 0, 25, 13, 0);
            }
        }
    }

    /**
     * Loads each role's portrait from its imagePath once; a portrait already set is kept, and a
     * null roles array does nothing.
     */
    private static void loadRoleImages() {
        for (int i = 0; roles != null && i < roles.length; i++) {
            if (roles[i].portrait == null) {
                roles[i].portrait = GraphicsUtil.loadImage(roles[i].imagePath);
            }
        }
    }

    /**
     * Prepares the page named by menuState. active is false while loading and set true at the end,
     * so draw leaves page content out until loading is done; borderLoaded is cleared so the next
     * drawBorder loads the corner for its style. labelW and labelH grow with the width of one CJK
     * character: a 12-pixel glyph gives 15 + 48 + 10 = 73 and 15 + 48 + 35 = 98. Each case sets
     * the first nextScene and resets its page's cursors; unlisted states only get the collection
     * and the flags.
     */
    public final void enterScene() {
        System.gc();
        active = false;
        borderLoaded = false;
        labelW = (short) (15 + (GraphicsUtil.font.stringWidth("字") << 2) + 10);
        labelH = (short) (15 + (GraphicsUtil.font.stringWidth("字") << 2) + 35);
        switch (menuState) {
            // Role list: only the portraits are needed.
            case 1: {
                loadRoleImages();
                break;
            }
            case 2: {
                // Status and stat-point page: starts on role 0 with nextScene 1 and focus area 0.
                Effect.loadData();
                loadMenuWordImages();

                if (cellImage == null) {
                    cellImage = GraphicsUtil.loadImage(
                            "/sys/info_params.ps");
                }
                nextScene = 1;

                GameScreen.instance.statusView.focusArea = 0;
                currentRole = 0;

                break;
            }
            case 3: {
                // Skill page: the grid for role 0 is built while MapLoader's images are loaded,
                // and they are released right after; drawSkillPanel later makes each cell's
                // cachedImage from its imageData.
                loadRoleImages();
                currentRole = 0;
                GameScreen.instance.statusView.focusArea = 0;

                loadMenuWordImages();

                MapLoader.loadImages();

                itemGrid = GridBuilder.build(
                        roles[currentRole].gridData);
                MapLoader.releaseImages();
                break;
            }
            case 4: {
                // Skill upgrade step: the grid is rebuilt for the role already shown, and
                // nextScene 3 starts in description mode.
                loadRoleImages();
                MapLoader.loadImages();

                itemGrid = GridBuilder.build(
                        roles[currentRole].gridData);

                loadMenuWordImages();

                nextScene = 3;

                MapLoader.releaseImages();
                break;
            }
            case 6: {
                // Bag page: item, material and equipment tables and icons are all loaded because
                // the grid mixes the three; the cursor and page go back to the first cell.
                GameData.loadItemData();
                GameData.loadMaterialData();
                Effect.loadData();
                Effect.loadIcons();

                GameData.loadMaterialImages();
                GameData.loadItemImages();
                nextScene = 5;
                goodsIndex = 0;
                pageStart = 0;
                atPageEnd = false;
                if (cursorImage == null) {
                    cursorImage = GraphicsUtil.loadImage(
                            "/sys/new/selectBox.png");
                }
                break;
            }
            case 7: {
                loadRoleImages();
                break;
            }

            case 8: {
                // Equipment page: starts on role 0 and slot 0 and builds the wearable table for
                // that role.
                loadRoleImages();

                Effect.loadData();
                loadMenuWordImages();

                Effect.loadIcons();

                if (triangleImage == null) {
                    triangleImage = GraphicsUtil.loadImage(
                            "/sys/new/lTriangle.png");
                }
                if (cursorImage == null) {
                    cursorImage = GraphicsUtil.loadImage(
                            "/sys/new/selectBox.png");
                }

                currentRole = 0;
                equipPage = 0;
                buildEquipTable();

                nextScene = 8;
                // Example: a 14-pixel line gives panelY 48; panelX stays 112 unless 112 + 48
                // exceeds the screen height minus one font line and 4, in which case it drops to
                // 18.
                panelY = (short) (GraphicsUtil.lineHeight *
                        3 +
                        5 + 1);
                panelX = 112;
                if (panelX + panelY > GameData.screenHeight -
                        (GraphicsUtil.font.getHeight() + 4)) {
                    panelX = (18);
                }
                break;
            }
            case 9: {
                // System page: the staff and version texts are wrapped once and kept. The menu
                // labels are made only while null, so whether the music entry appears is fixed by
                // allowMusic the first time this page opens.
                if (helpLines == null) {
                    String txt = GraphicsUtil.readText("/txt/about.txt");
                    helpLines = GraphicsUtil.wrapText(GraphicsUtil.substringBetween(txt, "staff:", "staffEnd"), "\r\n", GameData.screenWidth - 4 - 6);
                    creditLines = GraphicsUtil.wrapText(GraphicsUtil.substringBetween(txt, "ver:", "verEnd"), "\r\n", GameData.screenWidth - 4 - 6);
                }
                if (GameMIDlet.self.allowMusic) {
                    if (labels == null) {
                        labels = new String[]{"储存进度", "音乐开关", "制作人员", "版本说明", "离开游戏"};
                    }
                } else {
                    if (labels == null) {
                        labels = new String[]{"储存进度", "制作人员", "版本说明", "离开游戏"};
                    }
                }
                if (progressNames == null) {
                    progressNames = new String[]{"进度一", "进度二", "进度三"};
                }
                break;
            }
            case 10: {

                // Shop page: loads the tables for the shop kind and puts the list at its top with
                // the default icon and list positions.
                if (actionMode == 1) {
                    GameData.loadItemData();
                    GameData.loadItemImages();
                } else
                    if (actionMode == 3) {
                    Effect.loadData();
                }
                listScroll = 0;
                itemOffset = 0;
                hudIconX = 16;
                hudListTop = 30;
                break;
            }
            case 13: {
                // Upgrade pages 13 to 15 gather the candidate list from the bag by phase and give
                // focus to the effects row.
                Effect.loadData();
                Effect.loadIcons();

                loadEffects();
                subState = 0;
                activePanel = 0;
                break;
            }
            case 14: {
                Effect.loadData();
                Effect.loadIcons();

                loadEffects();
                subState = 0;
                activePanel = 0;
                break;
            }
            case 15: {
                Effect.loadData();
                Effect.loadIcons();
                loadEffects();
                subState = 0;
                activePanel = 0;
                break;
            }
            case 16: {
                // Task page: starts at the first task; each title is read from /txt/task.txt under
                // the key taskN for task id N. No task ids leave menuItems null, which
                // drawMenuList treats as an empty list.
                messageState = 0;
                messageIndex = 0;
                layoutVariant = 0;
                if (GameData.taskIds != null) {
                    byte n = (byte) GameData.taskIds.length;
                    menuItems = new String[n];
                    String txt = GraphicsUtil.readText("/txt/task.txt");
                    for (int i = 0; i < n; i++) {
                        menuItems[i] = GraphicsUtil.getValue(
                                txt,
                                "task" + GameData.taskIds[i]);
                    }
                } else {
                    menuItems = null;
                }
                break;
            }
        }
        System.gc();
        active = true;
    }
   /**
    * Paints one frame: background and mirrored backdrop, the tab row, then the page chosen by
    * menuState. Nothing is drawn until ready is set, and page content waits for active, which
    * enterScene sets after loading. Most pages finish with drawBorder; the upgrade pages draw
    * their own.
    */
   public final void draw(Graphics graphics) {
      if (!ready) {
         return;
      }
      // Blink the selection arrow every fourth frame
      if (GameScreen.instance.frameCount % 4 == 0) {
         // arrowOffset flips every fourth frame, so cursors shift 3 pixels and back over an
         // eight-frame cycle.
         if (arrowOffset == 0) {
            arrowOffset = 3;
         } else {
            arrowOffset = 0;
         }
      }

      graphics.setColor(12760193);
      graphics.drawRect(0, 0, GameData.screenWidth, GameData.screenHeight);
      graphics.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);

      // The background image is mirrored into the four quarters of the screen
      if (backImage == null) {
         backImage = GraphicsUtil.loadImage("/sys/new/back.png");
      }
      // One image fills four quarters around the centre: anchor BOTTOM|RIGHT (40) mirrored for the
      // top left, BOTTOM|LEFT (36) plain for the top right, TOP|LEFT (20) with TRANS_ROT90 for the
      // bottom right and TOP|RIGHT (24) with TRANS_ROT180 for the bottom left.
      graphics.drawRegion(backImage, 0, 0, backImage.getWidth(), backImage.getHeight(), 2, GameData.screenWidth >> 1, GameData.screenHeight >> 1, 40);
      graphics.drawImage(backImage, GameData.screenWidth >> 1, GameData.screenHeight >> 1, 36);
      graphics.drawRegion(backImage, 0, 0, backImage.getWidth(), backImage.getHeight(), 5, GameData.screenWidth >> 1, GameData.screenHeight >> 1, 20);
      graphics.drawRegion(backImage, 0, 0, backImage.getWidth(), backImage.getHeight(), 3, GameData.screenWidth >> 1, GameData.screenHeight >> 1, 24);

      // The role list gets an outline along the 21-pixel tab strip.
      if (menuState == 1) {
         graphics.setColor(14734248);
         graphics.drawRect(0, 0, GameData.screenWidth, 21);
         graphics.setColor(12760193);
      }
      // drawSlots only tests panelWidth >= 176, so 176 picks the six-tab layout and 128 the
      // four-tab one.
      if (GameData.screenWidth == 176 || GameData.screenWidth == 240) {
         drawSlots(graphics, 176);
      } else {
         drawSlots(graphics, 128);
      }
      if (active) {
         switch (menuState) {
            case 1: {
               // One phone model moves the role list up 6 pixels; the translate is undone right
               // after the loop.
               int offsetY = 0;
               if (GameMIDlet.self.phonemodel.equals("KG77")) {
                  offsetY = -6;
               }
               graphics.translate(0, offsetY);
               // Role cards are roleCardHeight (54) pixels apart, starting at y = 37.
               for (int index = 0; roles != null && index < roles.length; index++) {
                  drawRoleCard(graphics, roles[index], 25, 37 + index * roleCardHeight);
               }
               graphics.translate(0, -offsetY);
               if (GameData.screenWidth >= 176) {
                  drawBorder(graphics, 21, GameData.screenHeight - 22, 0);
               }
               return;
            }
            // Status page: portrait and name, the two sliders, the side numbers, then two columns
            // of four stat rows with the free points above them. Rows sit at listY + 105 + k *
            // rowHeight for k from 1 to 4.
            case 2: {
               int left;
               int top;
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
                     roleOffsetY = 20;
                     listX = 10;
                     listY = 30;
                  } else {
                     cursorRow = 0;
                     roleOffsetY = 0;
                     listX = 0;
                     listY = 0;
                  }

                  if (role.portrait != null) {
                     byte portraitHeight = (byte) role.portrait.getHeight();
                     graphics.drawImage(role.portrait, left, top + 3 + roleOffsetY, 20);
                     GraphicsUtil.drawOutlinedString(graphics, role.name, left + 16, top + 3 + portraitHeight + roleOffsetY, 14902310, 16777215, 17);
                  } else {
                     graphics.setColor(0);
                     GraphicsUtil.drawOutlinedString(graphics, role.name, left + 16, top + 29 + roleOffsetY, 14902310, 16777215, 17);
                  }
                  if (GameMIDlet.self.cutImg) {
                     drawSliderFromArray(graphics, role, cutBorderImages, GameData.screenWidth - 122, left + 35, top + 20 + roleOffsetY);
                  } else {
                     drawSlider(graphics, role, panelImage, GameData.screenWidth - 122, left + 35, top + 20 + roleOffsetY);
                  }
                  drawSideButtons(graphics, role, GameData.screenWidth - 60, top + 3 + roleOffsetY);
                  // Focus area 1 marks the portrait with the triangle; focus area 2 highlights a
                  // stat row.
                  if (GameScreen.instance.statusView.focusArea == 1) {
                     graphics.drawImage(triangleImage, left + 3 + role.portrait.getWidth() + arrowOffset, top + 3 + roleOffsetY, 20);
                  }

                  byte halfWidth = (byte) (GameData.screenWidth >> 1);
                  byte rowHeight = (byte) GraphicsUtil.lineHeight;
                  if (GameScreen.instance.statusView.focusArea == 2) {
                     // Highlight the selected attribute row
                     graphics.setColor(178351225);
                     // selectedRow2 n highlights row n + 1, 3 pixels above its text. Example:
                     // rowHeight 16 and listY 0 put row 0's bar at 105 - 3 + 16 = 118.
                     switch (selectedRow2) {
                        case 0:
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

                  // The free stat points are drawn 52 pixels right of the second wide label.
                  if (GameMIDlet.self.cutImg) {
                     graphics.drawImage(menuWordWideImages[1], listX + 16, listY + 105 - 5, 20);
                     GraphicsUtil.drawDigits(graphics, roles[currentRole].equipLevels.statPoints, listX + 16 + 52, listY + 105 - 5 + 5, cutBorderImages, 6, 20);
                  } else {
                     // Cuts the 37x13 region at x = 37 from menuWordsWideImage as the level label.
                     graphics.drawRegion(menuWordsWideImage, 37, 0, 37, 13, 0, listX + 16, listY + 105 - 5, 20);
                     GraphicsUtil.drawDigits(graphics, roles[currentRole].equipLevels.statPoints, listX + 16 + 52, listY + 105 - 5 + 5, panelImage, 6, 7, 20);
                  }
                  if (GameMIDlet.self.cutImg) {
                     graphics.drawImage(menuWordImages[0], listX + 16, listY + 105 + rowHeight, 20);
                     graphics.drawImage(menuWordImages[1], listX + 16, listY + 105 + (rowHeight << 1), 20);
                     graphics.drawImage(menuWordImages[2], listX + 16, listY + 105 + rowHeight * 3, 20);
                     graphics.drawImage(menuWordImages[3], listX + 16, listY + 105 + (rowHeight << 2), 20);
                     graphics.drawImage(menuWordImages[4], listX + halfWidth + 6, listY + 105 + rowHeight, 20);
                     graphics.drawImage(menuWordImages[5], listX + halfWidth + 6, listY + 105 + (rowHeight << 1), 20);
                     graphics.drawImage(menuWordImages[6], listX + halfWidth + 6, listY + 105 + rowHeight * 3, 20);
                     graphics.drawImage(menuWordImages[7], listX + halfWidth + 6, listY + 105 + (rowHeight << 2), 20);

                     // The left column shows labels[27] to [30] and the right column labels[31] to
                     // [34], 30 pixels right of each row label.
                     GraphicsUtil.drawDigits(graphics, roles[currentRole].labels[27], listX + 16 + 30, listY + 105 + rowHeight + 5, cutBorderImages, 6, 20);
                     GraphicsUtil.drawDigits(graphics, roles[currentRole].labels[28], listX + 16 + 30, listY + 105 + (rowHeight << 1) + 5, cutBorderImages, 6, 20);
                     GraphicsUtil.drawDigits(graphics, roles[currentRole].labels[29], listX + 16 + 30, listY + 105 + rowHeight * 3 + 5, cutBorderImages, 6, 20);
                     GraphicsUtil.drawDigits(graphics, roles[currentRole].labels[30], listX + 16 + 30, listY + 105 + (rowHeight << 2) + 5, cutBorderImages, 6, 20);
                     GraphicsUtil.drawDigits(graphics, roles[currentRole].labels[31], listX + halfWidth + 6 + 30, listY + 105 + rowHeight + 5, cutBorderImages, 6, 20);
                     GraphicsUtil.drawDigits(graphics, roles[currentRole].labels[32], listX + halfWidth + 6 + 30, listY + 105 + (rowHeight << 1) + 5, cutBorderImages, 6, 20);
                     GraphicsUtil.drawDigits(graphics, roles[currentRole].labels[33], listX + halfWidth + 6 + 30, listY + 105 + rowHeight * 3 + 5, cutBorderImages, 6, 20);
                     GraphicsUtil.drawDigits(graphics, roles[currentRole].labels[34], listX + halfWidth + 6 + 30, listY + 105 + (rowHeight << 2) + 5, cutBorderImages, 6, 20);
                     // Pending points show as add/del frame 0 then the number, anchored TOP|RIGHT
                     // at column x + 60. The frame moves 7 pixels left per digit: 12 has two
                     // digits, so the frame's right edge lands at column x + 46.
                     if (roles[currentRole].spentPoints0 > 0) {
                        graphics.drawImage(addDelFrames[0], listX + 16 + 60 - GraphicsUtil.digitCount(roles[currentRole].spentPoints0) * 7, listY + 105 + rowHeight - 3, 24);
                        GraphicsUtil.drawDigits(graphics, roles[currentRole].spentPoints0, listX + 16 + 60, listY + 105 + rowHeight - 3, cutBorderImages, 6, 24);
                     }
                     if (roles[currentRole].spentPoints1 > 0) {
                        graphics.drawImage(addDelFrames[0], listX + 16 + 60 - GraphicsUtil.digitCount(roles[currentRole].spentPoints1) * 7, listY + 105 + (rowHeight << 1) - 3, 24);
                        GraphicsUtil.drawDigits(graphics, roles[currentRole].spentPoints1, listX + 16 + 60, listY + 105 + (rowHeight << 1) - 3, cutBorderImages, 6, 24);
                     }
                     if (roles[currentRole].spentPoints2 > 0) {
                        graphics.drawImage(addDelFrames[0], listX + 16 + 60 - GraphicsUtil.digitCount(roles[currentRole].spentPoints2) * 7, listY + 105 + rowHeight * 3 - 3, 24);
                        GraphicsUtil.drawDigits(graphics, roles[currentRole].spentPoints2, listX + 16 + 60, listY + 105 + rowHeight * 3 - 3, cutBorderImages, 6, 24);
                     }
                     if (roles[currentRole].spentPoints3 > 0) {
                        graphics.drawImage(addDelFrames[0], listX + 16 + 60 - GraphicsUtil.digitCount(roles[currentRole].spentPoints3) * 7, listY + 105 + (rowHeight << 2) - 3, 24);
                        GraphicsUtil.drawDigits(graphics, roles[currentRole].spentPoints3, listX + 16 + 60, listY + 105 + (rowHeight << 2) - 3, cutBorderImages, 6, 24);
                     }
                     // statBonus values use the right column with the same layout.
                     if (roles[currentRole].statBonus0 > 0) {
                        graphics.drawImage(addDelFrames[0], listX + halfWidth + 6 + 60 - GraphicsUtil.digitCount(roles[currentRole].statBonus0) * 7, listY + 105 + rowHeight - 3, 24);
                        GraphicsUtil.drawDigits(graphics, roles[currentRole].statBonus0, listX + halfWidth + 6 + 60, listY + 105 + rowHeight - 3, cutBorderImages, 6, 24);
                     }
                     if (roles[currentRole].statBonus1 > 0) {
                        graphics.drawImage(addDelFrames[0], listX + halfWidth + 6 + 60 - GraphicsUtil.digitCount(roles[currentRole].statBonus1) * 7, listY + 105 + (rowHeight << 1) - 3, 24);
                        GraphicsUtil.drawDigits(graphics, roles[currentRole].statBonus1, listX + halfWidth + 6 + 60, listY + 105 + (rowHeight << 1) - 3, cutBorderImages, 6, 24);
                     }
                     if (roles[currentRole].statBonus2 > 0) {
                        graphics.drawImage(addDelFrames[0], listX + halfWidth + 6 + 60 - GraphicsUtil.digitCount(roles[currentRole].statBonus2) * 7, listY + 105 + rowHeight * 3 - 3, 24);
                        GraphicsUtil.drawDigits(graphics, roles[currentRole].statBonus2, listX + halfWidth + 6 + 60, listY + 105 + rowHeight * 3 - 3, cutBorderImages, 6, 24);
                     }
                     if (roles[currentRole].statBonus3 > 0) {
                        graphics.drawImage(addDelFrames[0], listX + halfWidth + 6 + 60 - GraphicsUtil.digitCount(roles[currentRole].statBonus3) * 7, listY + 105 + (rowHeight << 2) - 3, 24);
                        GraphicsUtil.drawDigits(graphics, roles[currentRole].statBonus3, listX + halfWidth + 6 + 60, listY + 105 + (rowHeight << 2) - 3, cutBorderImages, 6, 24);
                     }
                  } else {
                     // The sheet holds eight 25x13 labels side by side, at x = 0, 25, ..., 175, in
                     // the same order as menuWordImages 0 to 7.
                     graphics.drawRegion(menuWordsImage, 0, 0, 25, 13, 0, listX + 16, listY + 105 + rowHeight, 20);
                     graphics.drawRegion(menuWordsImage, 25, 0, 25, 13, 0, listX + 16, listY + 105 + (rowHeight << 1), 20);
                     graphics.drawRegion(menuWordsImage, 50, 0, 25, 13, 0, listX + 16, listY + 105 + rowHeight * 3, 20);
                     graphics.drawRegion(menuWordsImage, 75, 0, 25, 13, 0, listX + 16, listY + 105 + (rowHeight << 2), 20);
                     graphics.drawRegion(menuWordsImage, 100, 0, 25, 13, 0, listX + halfWidth + 6, listY + 105 + rowHeight, 20);
                     graphics.drawRegion(menuWordsImage, 125, 0, 25, 13, 0, listX + halfWidth + 6, listY + 105 + (rowHeight << 1), 20);
                     graphics.drawRegion(menuWordsImage, 150, 0, 25, 13, 0, listX + halfWidth + 6, listY + 105 + rowHeight * 3, 20);
                     graphics.drawRegion(menuWordsImage, 175, 0, 25, 13, 0, listX + halfWidth + 6, listY + 105 + (rowHeight << 2), 20);

                     GraphicsUtil.drawDigits(graphics, roles[currentRole].labels[27], listX + 16 + 30, listY + 105 + rowHeight + 5, panelImage, 6, 7, 20);
                     GraphicsUtil.drawDigits(graphics, roles[currentRole].labels[28], listX + 16 + 30, listY + 105 + (rowHeight << 1) + 5, panelImage, 6, 7, 20);
                     GraphicsUtil.drawDigits(graphics, roles[currentRole].labels[29], listX + 16 + 30, listY + 105 + rowHeight * 3 + 5, panelImage, 6, 7, 20);
                     GraphicsUtil.drawDigits(graphics, roles[currentRole].labels[30], listX + 16 + 30, listY + 105 + (rowHeight << 2) + 5, panelImage, 6, 7, 20);
                     GraphicsUtil.drawDigits(graphics, roles[currentRole].labels[31], listX + halfWidth + 6 + 30, listY + 105 + rowHeight + 5, panelImage, 6, 7, 20);
                     GraphicsUtil.drawDigits(graphics, roles[currentRole].labels[32], listX + halfWidth + 6 + 30, listY + 105 + (rowHeight << 1) + 5, panelImage, 6, 7, 20);
                     GraphicsUtil.drawDigits(graphics, roles[currentRole].labels[33], listX + halfWidth + 6 + 30, listY + 105 + rowHeight * 3 + 5, panelImage, 6, 7, 20);
                     GraphicsUtil.drawDigits(graphics, roles[currentRole].labels[34], listX + halfWidth + 6 + 30, listY + 105 + (rowHeight << 2) + 5, panelImage, 6, 7, 20);
                     if (roles[currentRole].spentPoints0 > 0) {
                        graphics.drawRegion(addDelImg, 0, 0, 7, 7, 0, listX + 16 + 60 - GraphicsUtil.digitCount(roles[currentRole].spentPoints0) * 7, listY + 105 + rowHeight - 3, 24);
                        GraphicsUtil.drawDigits(graphics, roles[currentRole].spentPoints0, listX + 16 + 60, listY + 105 + rowHeight - 3, panelImage, 6, 7, 24);
                     }
                     if (roles[currentRole].spentPoints1 > 0) {
                        graphics.drawRegion(addDelImg, 0, 0, 7, 7, 0, listX + 16 + 60 - GraphicsUtil.digitCount(roles[currentRole].spentPoints1) * 7, listY + 105 + (rowHeight << 1) - 3, 24);
                        GraphicsUtil.drawDigits(graphics, roles[currentRole].spentPoints1, listX + 16 + 60, listY + 105 + (rowHeight << 1) - 3, panelImage, 6, 7, 24);
                     }
                     if (roles[currentRole].spentPoints2 > 0) {
                        graphics.drawRegion(addDelImg, 0, 0, 7, 7, 0, listX + 16 + 60 - GraphicsUtil.digitCount(roles[currentRole].spentPoints2) * 7, listY + 105 + rowHeight * 3 - 3, 24);
                        GraphicsUtil.drawDigits(graphics, roles[currentRole].spentPoints2, listX + 16 + 60, listY + 105 + rowHeight * 3 - 3, panelImage, 6, 7, 24);
                     }
                     if (roles[currentRole].spentPoints3 > 0) {
                        graphics.drawRegion(addDelImg, 0, 0, 7, 7, 0, listX + 16 + 60 - GraphicsUtil.digitCount(roles[currentRole].spentPoints3) * 7, listY + 105 + (rowHeight << 2) - 3, 24);
                        GraphicsUtil.drawDigits(graphics, roles[currentRole].spentPoints3, listX + 16 + 60, listY + 105 + (rowHeight << 2) - 3, panelImage, 6, 7, 24);
                     }
                     if (roles[currentRole].statBonus0 > 0) {
                        graphics.drawRegion(addDelImg, 0, 0, 7, 7, 0, listX + halfWidth + 6 + 60 - GraphicsUtil.digitCount(roles[currentRole].statBonus0) * 7, listY + 105 + rowHeight - 3, 24);
                        GraphicsUtil.drawDigits(graphics, roles[currentRole].statBonus0, listX + halfWidth + 6 + 60, listY + 105 + rowHeight - 3, panelImage, 6, 7, 24);
                     }
                     if (roles[currentRole].statBonus1 > 0) {
                        graphics.drawRegion(addDelImg, 0, 0, 7, 7, 0, listX + halfWidth + 6 + 60 - GraphicsUtil.digitCount(roles[currentRole].statBonus1) * 7, listY + 105 + (rowHeight << 1) - 3, 24);
                        GraphicsUtil.drawDigits(graphics, roles[currentRole].statBonus1, listX + halfWidth + 6 + 60, listY + 105 + (rowHeight << 1) - 3, panelImage, 6, 7, 24);
                     }
                     if (roles[currentRole].statBonus2 > 0) {
                        graphics.drawRegion(addDelImg, 0, 0, 7, 7, 0, listX + halfWidth + 6 + 60 - GraphicsUtil.digitCount(roles[currentRole].statBonus2) * 7, listY + 105 + rowHeight * 3 - 3, 24);
                        GraphicsUtil.drawDigits(graphics, roles[currentRole].statBonus2, listX + halfWidth + 6 + 60, listY + 105 + rowHeight * 3 - 3, panelImage, 6, 7, 24);
                     }
                     if (roles[currentRole].statBonus3 > 0) {
                        graphics.drawRegion(addDelImg, 0, 0, 7, 7, 0, listX + halfWidth + 6 + 60 - GraphicsUtil.digitCount(roles[currentRole].statBonus3) * 7, listY + 105 + (rowHeight << 2) - 3, 24);
                        GraphicsUtil.drawDigits(graphics, roles[currentRole].statBonus3, listX + halfWidth + 6 + 60, listY + 105 + (rowHeight << 2) - 3, panelImage, 6, 7, 24);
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
               if (gridRole != currentRole) {
                  // The grid is rebuilt only when currentRole differs from the role it was built
                  // for, after MapLoader.clearCache.
                  gridRole = currentRole;
                  MapLoader.clearCache();
                  itemGrid = GridBuilder.build(roles[currentRole].gridData);
               }
               drawSkillPanel(graphics, roles[currentRole]);
               if (GameData.screenWidth >= 176) {
                  drawBorder(graphics, 0, GameData.screenHeight, 1);
               }
               break;
            case 4:
               drawSkillPanel(graphics, roles[currentRole]);
               if (GameData.screenWidth >= 176) {
                  drawBorder(graphics, 0, GameData.screenHeight, 1);
               }
               break;
            case 6: {
               // Bag page on wide screens: the money line, the item grid with dividers, the
               // selected entry's price, and a two-line text box whose content depends on
               // nextScene 5 to 7.
               if (GameData.screenWidth >= 176) {
                  short boxWidth = 150;
                  int confirmShiftX = 0;
                  int priceShiftX = 0;
                  int priceShiftY = 0;
                  // 240-pixel screens shift every part and widen the grid to 8 columns; other wide
                  // screens keep offset 0.
                  if (GameData.screenWidth == 240) {
                     leftBound = 19;
                     moneyY = 20;
                     goldX = 9;
                     bottomBound = 30;
                     dialogX = 9;
                     dialogY = 40;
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
                  if (moneyImage == null) {
                     moneyImage = GraphicsUtil.loadImage("/sys/new/money.png");
                  }
                  if (goldBarImage == null) {
                     goldBarImage = GraphicsUtil.loadImage("/sys/new/gbc.png");
                  }
                  // The page is raised 13 pixels, plus 7 more in layoutMode 0; the +7 at the price
                  // line and the +13 at the end undo these, so the three translates must stay
                  // paired.
                  graphics.translate(0, -13);
                  if (layoutMode == 0) {
                     graphics.translate(0, -7);
                  }
                  graphics.drawImage(moneyImage, leftBound + 50, moneyY + 35, 20);
                  if (GameMIDlet.self.cutImg) {
                     GraphicsUtil.drawDigits(graphics, GameData.money, leftBound + 55 + moneyImage.getWidth(), moneyY + 35 + 5, cutBorderImages, 6, 20);
                  } else {
                     GraphicsUtil.drawDigits(graphics, GameData.money, leftBound + 55 + moneyImage.getWidth(), moneyY + 35 + 5, panelImage, 6, 7, 20);
                  }
                  graphics.setColor(7631446);
                  if (GameData.screenWidth == 240) {
                     // + binds tighter than <<, so this is width - (goldX + 13) * 2: at 240 it
                     // gives 240 - 44 = 196.
                     boxWidth = (short) (GameData.screenWidth - (goldX + 13 << 1));
                  }
                  graphics.fillRect(goldX + 13, bottomBound + 55, boxWidth, 103);
                  // One corner image is drawn at the four box corners with transforms 0, 2, 1 and
                  // 4 and matching anchors.
                  graphics.drawImage(goldBarImage, goldX + 13, bottomBound + 55 + 103, 36);
                  graphics.drawRegion(goldBarImage, 0, 0, goldBarImage.getWidth(), goldBarImage.getHeight(), 2, goldX + 13 + boxWidth, bottomBound + 55 + 103, 40);
                  graphics.drawRegion(goldBarImage, 0, 0, goldBarImage.getWidth(), goldBarImage.getHeight(), 1, goldX + 13, bottomBound + 55, 20);
                  graphics.drawRegion(goldBarImage, 0, 0, goldBarImage.getWidth(), goldBarImage.getHeight(), 4, goldX + 13 + boxWidth, bottomBound + 55, 24);
                  graphics.setColor(10128995);
                  graphics.fillRect(goldX + 13 + 5, bottomBound + 55, boxWidth - 10, 9);
                  graphics.fillRect(goldX + 13, bottomBound + 55 + 5, 7, 93);
                  graphics.fillRect(goldX + 13 + 5, bottomBound + 55 + 95, boxWidth - 10, 8);
                  graphics.fillRect(goldX + 13 + boxWidth - 8, bottomBound + 55 + 5, 8, 93);
                  // columns - 1 vertical dividers 23 pixels apart and three horizontal ones 22
                  // pixels apart split the box into four rows of cells.
                  for (int column = 0; column < columns - 1; column++) {
                     graphics.fillRect(goldX + 40 + column * 23, bottomBound + 55 + 9, 3, 86);
                  }
                  for (int row = 0; row < 3; row++) {
                     graphics.fillRect(goldX + 13 + 7, bottomBound + 84 + row * 22, boxWidth - 15, 2);
                  }
                  // Count items, equipment and materials once
                  if (!countsReady) {
                     // The three totals are kept after the first count and reused until
                     // countsReady is cleared; an absent table counts as 0.
                     bagItemCount = 0;
                     if (GameData.itemsInBag != null) {
                        bagItemCount = (short) GameData.itemsInBag.length;
                     } else {
                        bagItemCount = 0;
                     }
                     equipCount = 0;
                     if (GameData.equipIndexInBag != null) {
                        for (int index = 0; index < GameData.equipIndexInBag.length; index++) {
                           if (GameData.equipIndexInBag[index] != null) {
                              equipCount += GameData.equipIndexInBag[index].length;
                           }
                        }
                     } else {
                        equipCount = 0;
                     }
                     bagMaterialCount = 0;
                     if (GameData.materials != null) {
                        for (int index = 0; index < GameData.materials.length; index++) {
                           if (GameData.materials[index] != null) {
                              bagMaterialCount += GameData.materials[index].length;
                           }
                        }
                     } else {
                        bagMaterialCount = 0;
                     }
                     countsReady = true;
                  }

                  // The cursor cell is the offset from pageStart split into row and column.
                  // Example: columns 6, pageStart 6 and goodsIndex 15 give row 1, column 3.
                  if (!isFinished && equipCount + bagItemCount + bagMaterialCount > 0) {
                     byte cursorLine = (byte) ((goodsIndex - pageStart) / columns);
                     byte cursorColumn = (byte) ((goodsIndex - pageStart) % columns);
                     graphics.drawImage(cursorImage, goldX + 20 + cursorColumn * 23 - 4, bottomBound + 64 + cursorLine * 22 - 2, 20);
                  }
                  if (equipCount + bagItemCount + bagMaterialCount > 0) {
                     // Four rows of columns cells are shown from pageStart; cells past the last
                     // entry stay empty.
                     for (int row = 0; row < 4; row++) {
                        for (int column = 0; column < columns; column++) {
                           // The grid is one flat index over three sections in fixed order: items
                           // [0, B), equipment [B, B+E), then materials [B+E, B+E+C). B, E and C
                           // are bagItemCount, equipCount and bagMaterialCount. With B = 5 and E = 3,
                           // index 6 is equipment offset 1.
                           if (pageStart + row * columns + column < bagItemCount) {
                              // Item rows hold {id, count}; the icon table is indexed by id - 1.
                              byte kindIndex = (byte) GameData.itemsInBag[pageStart + row * columns + column][0];
                              byte itemCount = (byte) GameData.itemsInBag[pageStart + row * columns + column][1];
                              graphics.drawImage(GameData.itemIcons[kindIndex - 1], goldX + 10 + 20 + column * 23, bottomBound + 10 + 64 + row * 22, 3);
                              if (GameMIDlet.self.cutImg) {
                                 GraphicsUtil.drawDigits(graphics, itemCount, goldX + 1 + 16 + 20 + column * 23, bottomBound + 1 + 9 + 64 + row * 22, cutBorderImages, 6, 24);
                              } else {
                                 GraphicsUtil.drawDigits(graphics, itemCount, goldX + 1 + 16 + 20 + column * 23, bottomBound + 1 + 9 + 64 + row * 22, panelImage, 6, 7, 24);
                              }
                           } else if (pageStart + row * columns + column < equipCount + bagItemCount) {
                              // locateEquip turns an offset inside the equipment section into {bag
                              // row, index in that row}.
                              int[] position = GameData.locateEquip(pageStart + row * columns + column - bagItemCount);
                              byte slotIndex = (byte) position[0];
                              byte equipIndex = (byte) position[1];
                              byte equipId = GameData.equipIndexInBag[slotIndex][equipIndex];
                              graphics.drawImage(Effect.icons[equipId - 1], goldX + 10 + 20 + column * 23, bottomBound + 10 + 64 + row * 22, 3);
                           } else if (pageStart + row * columns + column < equipCount + bagItemCount + bagMaterialCount) {
                              // locateMaterial turns an offset inside the material section into
                              // {kind row, index in that row}.
                              int[] position = GameData.locateMaterial(pageStart + row * columns + column - (bagItemCount + equipCount));
                              byte kindIndex = (byte) position[0];
                              byte materialIndex = (byte) position[1];
                              // Material code: tens give the kind, units the quality
                              byte materialKind = (byte) (GameData.materials[kindIndex][materialIndex][0] / 10);
                              if (GameData.materialIcons[materialKind] != null) {
                                 graphics.drawImage(GameData.materialIcons[materialKind], goldX + 10 + 20 + column * 23, bottomBound + 10 + 64 + row * 22, 3);
                              }
                              if (GameMIDlet.self.cutImg) {
                                 GraphicsUtil.drawDigits(graphics, GameData.materials[kindIndex][materialIndex][1], goldX + 1 + 16 + 20 + column * 23, bottomBound + 1 + 9 + 64 + row * 22, cutBorderImages, 6, 24);
                              } else {
                                 GraphicsUtil.drawDigits(graphics, GameData.materials[kindIndex][materialIndex][1], goldX + 1 + 16 + 20 + column * 23, bottomBound + 1 + 9 + 64 + row * 22, panelImage, 6, 7, 24);
                              }
                           }
                        }
                     }
                  }
                  // Only layoutMode 0 shows the unit price. gridStep is set per section: item
                  // price by id, equipment price by the piece's id, material price by kind row.
                  if (layoutMode == 0) {
                     graphics.translate(0, 7);
                     if (bagItemCount + equipCount > 0) {
                        if (goodsIndex < bagItemCount) {
                           gridStep = GameData.itemPrices[GameData.itemsInBag[goodsIndex][0] - 1];
                        } else if (goodsIndex < bagItemCount + equipCount) {
                           int[] position = GameData.locateEquip(goodsIndex - bagItemCount);
                           byte slotIndex = (byte) position[0];
                           byte equipIndex = (byte) position[1];
                           gridStep = Effect.prices[GameData.equipsInBag[slotIndex][equipIndex].id - 1];
                        } else if (goodsIndex < bagItemCount + equipCount + bagMaterialCount) {
                           int[] position = GameData.locateMaterial(goodsIndex - bagItemCount - equipCount);
                           byte kindIndex = (byte) position[0];
                           gridStep = GameData.materialPrices[kindIndex];
                        }
                        graphics.setColor(0);
                        graphics.drawString("单价:" + gridStep, goldX + 163 + priceShiftX, bottomBound + 156 + 13 + priceShiftY, 40);
                     }
                  }
                  drawFilledBox(graphics, dialogX + 13, dialogY + 158 + 10, boxWidth, 2 * GraphicsUtil.lineHeight + 6);
                  graphics.setColor(16777215);
                  short textY = (short) (dialogY + 158 + 10 + GraphicsUtil.lineHeight);
                  // nextScene 5 is browsing, 6 the use/drop choice and 7 a message.
                  if (nextScene == 5) {
                     // Browsing shows the name and description; in layoutMode 0 with confirmMode 1
                     // the sell question shows instead.
                     if (layoutMode == 1 || confirmMode == 0) {
                        StringBuffer stringBuffer = new StringBuffer();
                        int color = 16777215;
                        if (goodsIndex < bagItemCount) {
                           stringBuffer.append(GameData.itemNames[GameData.itemsInBag[goodsIndex][0] - 1]);
                           stringBuffer.append("," + GameData.itemDescriptions[GameData.itemsInBag[goodsIndex][0] - 1]);
                           color = 16777215;
                        } else if (goodsIndex < bagItemCount + equipCount) {
                           int[] position = GameData.locateEquip(goodsIndex - bagItemCount);
                           byte slotIndex = (byte) position[0];
                           byte equipIndex = (byte) position[1];
                           Effect piece = GameData.equipsInBag[slotIndex][equipIndex];
                           if (piece != null) {
                              // The name parts are fetched once and reused until a cursor move
                              // clears namesCached.
                              if (!namesCached) {
                                 itemNameParts = Effect.getNameParts(piece);
                                 namesCached = true;
                              }
                              stringBuffer.append(itemNameParts[0]);
                              stringBuffer.append(itemNameParts[1]);
                              color = piece.color;
                           }
                        } else if (goodsIndex < bagItemCount + equipCount + bagMaterialCount) {
                           if (GameData.materialNames == null) {
                              GameData.loadMaterialNames();
                           }
                           int[] position = GameData.locateMaterial(goodsIndex - bagItemCount - equipCount);
                           byte kindIndex = (byte) position[0];
                           byte materialIndex = (byte) position[1];
                           byte materialKind = (byte) (GameData.materials[kindIndex][materialIndex][0] / 10);
                           // Example: code 37 gives name 3 and the text 品质7 (quality 7).
                           stringBuffer.append(GameData.materialNames[materialKind]);
                           stringBuffer.append("，品质" + (GameData.materials[kindIndex][materialIndex][0] % 10));
                           color = 16777215;
                        }
                        wrappedLines = GraphicsUtil.wrapText(stringBuffer.toString(), boxWidth - 4);
                        drawScrollingText(graphics, wrappedLines, dialogX + 16, dialogY + 158 + 10, boxWidth - 4, 10, 2, color);
                        wrappedLines = null;
                     } else if (confirmMode == 1) {
                        // Sell confirmation with a yes/no choice
                        graphics.setColor(0);
                        graphics.drawString("单个" + gridStep + "分不要,是否出售？", dialogX + 16, textY, 36);
                        // confirmChoice 1 marks 是 (yes), anything else 否 (no); the cursor sits 15
                        // pixels left of the marked word.
                        if (confirmChoice == 1) {
                           GraphicsUtil.drawOutlinedString(graphics, "是", dialogX + GameData.screenWidth - 35 + confirmShiftX, textY + GraphicsUtil.lineHeight, 14902310, 16777215, 40);
                           graphics.setColor(0);
                           graphics.drawString("否", dialogX + GameData.screenWidth - 15 + confirmShiftX, textY + GraphicsUtil.lineHeight, 40);
                           graphics.drawImage(cloudCursorImage, dialogX + GameData.screenWidth - 35 - 15 + confirmShiftX + arrowOffset, textY + GraphicsUtil.lineHeight, 40);
                        } else {
                           graphics.setColor(0);
                           graphics.drawString("是", dialogX + GameData.screenWidth - 35 + confirmShiftX, textY + GraphicsUtil.lineHeight, 40);
                           GraphicsUtil.drawOutlinedString(graphics, "否", dialogX + GameData.screenWidth - 15 + confirmShiftX, textY + GraphicsUtil.lineHeight, 14902310, 16777215, 40);
                           graphics.drawImage(cloudCursorImage, dialogX + GameData.screenWidth - 15 - 15 + confirmShiftX + arrowOffset, textY + GraphicsUtil.lineHeight, 40);
                        }
                     }
                  } else if (nextScene == 6) {
                     if (goodsIndex < bagItemCount) {
                        // actionCount records how many actions are listed: use and drop for items,
                        // drop only for equipment and materials.
                        actionCount = 2;
                        graphics.drawString("使用", dialogX + 16, textY, 36);
                        graphics.drawString("丢弃", dialogX + 16, textY + GraphicsUtil.lineHeight, 36);
                     } else if (goodsIndex < bagItemCount + equipCount) {
                        actionCount = 1;
                        graphics.drawString("丢弃", dialogX + 16, textY, 36);
                     } else if (goodsIndex < bagItemCount + equipCount + bagMaterialCount) {
                        actionCount = 1;
                        graphics.drawString("丢弃", dialogX + 16, textY, 36);
                     }
                     // The chosen action is drawn again in red over the white text; equipment and
                     // materials have only the drop line to mark.
                     if (bagItemCount + equipCount > 0) {
                        // Redraw the chosen action in red
                        graphics.setColor(16711680);
                        if (goodsIndex < bagItemCount) {
                           switch (dropAction) {
                              case 0:
                                 graphics.drawString("使用", dialogX + 16, textY, 36);
                                 break;
                              case 1:
                                 graphics.drawString("丢弃", dialogX + 16, textY + GraphicsUtil.lineHeight, 36);
                                 break;
                              default:
                                 break;
                           }
                        } else if (goodsIndex < bagItemCount + equipCount) {
                           graphics.drawString("丢弃", dialogX + 16, textY, 36);
                        } else if (goodsIndex < bagItemCount + equipCount + bagMaterialCount) {
                           graphics.drawString("丢弃", dialogX + 16, textY, 36);
                        }
                        graphics.setColor(16777215);
                     }
                  } else if (nextScene == 7) {
                     StringBuffer stringBuffer = new StringBuffer();
                     int color = 16777215;
                     // A use message and a drop message can appear together; the drop messages are
                     // checked in a fixed order and only the first flag set adds its text.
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
                        color = 65535;
                        // The new-skill text uses another colour from the other messages.
                        stringBuffer.append("习得新技能，在世界地图上按确定键使用该技能，可以加快行走速度。再次按确定键停止使用。");
                     }
                     wrappedLines = GraphicsUtil.wrapText(stringBuffer.toString(), boxWidth - 4);
                     drawScrollingText(graphics, wrappedLines, dialogX + 16, dialogY + 158 + 10, boxWidth - 4, 30, 2, color);
                     wrappedLines = null;
                  }
                  graphics.translate(0, 13);
               }
               if (GameData.screenWidth >= 176) {
                  drawBorder(graphics, 0, GameData.screenHeight, 1);
               }
               break;
            }
            case 7: {
               // Title box naming the chosen item, then the role cards spaced by roleCardHeight.
               int boxWidth = GameData.screenWidth - 30;
               graphics.setColor(13225382);
               graphics.fillRoundRect(15, 10, boxWidth, GraphicsUtil.font.getHeight() + 8, 4, 4);
               graphics.setColor(0);
               graphics.drawRoundRect(15, 10, boxWidth, GraphicsUtil.font.getHeight() + 8, 4, 4);
               graphics.setColor(0);
               graphics.drawString(GameData.itemNames[GameData.itemsInBag[goodsIndex][0] - 1] + "对谁使用？", GameData.screenWidth >> 1, 14, 17);
               int listTop = GraphicsUtil.font.getHeight() + 8 + 20;
               for (int index = 0; roles != null && index < roles.length; index++) {
                  drawRoleCard(graphics, roles[index], 15, listTop + index * roleCardHeight);
               }
               if (GameMIDlet.self.cutImg) {
                  // equipLevels lists the role indices to mark. Example: {1} puts a mark at
                  // listTop + 6 + 54.
                  for (int index = 0; equipLevels != null && index < equipLevels.length; index++) {
                     graphics.drawImage(checkImage, 42 + arrowOffset, listTop + 6 + equipLevels[index] * roleCardHeight, 20);
                  }
               } else {
                  for (int index = 0; equipLevels != null && index < equipLevels.length; index++) {
                     // Transform 2 mirrors cloudCursorImage so it can stand in for checkImage when
                     // images are not cut.
                     graphics.drawRegion(cloudCursorImage, 0, 0, cloudCursorImage.getWidth(), cloudCursorImage.getHeight(), 2, 42 + arrowOffset, listTop + 6 + equipLevels[index] * roleCardHeight, 20);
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
                  // The labels are centred in the space below the 20-pixel top strip. Example:
                  // height 208, five labels and a 16-pixel font give (208 - 20 - 80) / 2 + 20 =
                  // 74.
                  short top = (short) ((GameData.screenHeight - 20 - labels.length * GraphicsUtil.font.getHeight()) / 2 + 20);
                  for (int index = 0; labels != null && index < labels.length; index++) {
                     // menuCount is the highlighted entry.
                     if (index == menuCount) {
                        GraphicsUtil.drawOutlinedString(graphics, labels[index], GameData.screenWidth / 2, top + index * GraphicsUtil.font.getHeight(), 14902310, 16777215, 17);
                     } else {
                        graphics.setColor(16777215);
                        graphics.drawString(labels[index], GameData.screenWidth / 2, top + index * GraphicsUtil.font.getHeight(), 17);
                     }
                     // The on/off word sits on row 1 beside the music entry, offset by the width
                     // of 声音开.
                     if (GameMIDlet.self.allowMusic) {
                        graphics.setColor(16777215);
                        graphics.drawString(GameMIDlet.self.playMusic ? "开" : "关", GameData.screenWidth / 2 + GraphicsUtil.font.stringWidth("声音开"), top + 1 * GraphicsUtil.font.getHeight(), 17);
                     }
                  }
                  if (cloudCursorImage != null) {
                     // The cursor sits left of centre by the width of two characters, on the
                     // highlighted row.
                     graphics.drawImage(cloudCursorImage, GameData.screenWidth / 2 - GraphicsUtil.font.stringWidth("储存") + arrowOffset, top + menuCount * GraphicsUtil.font.getHeight() + 3, 24);
                  }
               } else if (selectedRow == 3) {
                  // Save slot list: three boxes 52 pixels apart from y 40, moved 60 pixels down on
                  // 240-pixel screens.
                  int shiftY = 0;
                  if (GameData.screenWidth == 240) {
                     shiftY = 60;
                  }
                  graphics.translate(0, shiftY);
                  graphics.setColor(0);
                  graphics.drawString("选择存档", GameData.screenWidth >> 1, 32, 33);
                  int boxWidth = GameData.screenWidth - 30;
                  for (int slot = 0; slot < 3; slot++) {
                     drawFilledBox(graphics, 15, 40 + slot * 52, boxWidth, 2 * GraphicsUtil.lineHeight + 6);
                     graphics.setColor(0);
                     // A used slot shows the save name, level and save time; an empty slot, or any
                     // slot before the save info is loaded, shows only its number.
                     if (GameData.saveInfoLoaded) {
                        if (GameData.saveSlotUsed[slot] == 1) {
                           String title = GameData.saveNames[slot] + " 等级 " + GameData.saveLevels[slot];
                           String savedAt = GameData.saveYears[slot] + "/" + GameData.saveMonths[slot] + "/" + GameData.saveDays[slot]
                                 + " " + GameData.saveHours[slot] + ":" + GameData.saveMinutes[slot] + ":" + GameData.saveSeconds[slot];
                           graphics.drawString(title, GameData.screenWidth >> 1, 40 + slot * 52 + 3, 17);
                           graphics.drawString(savedAt, GameData.screenWidth >> 1, 40 + slot * 52 + 3 + GraphicsUtil.lineHeight, 17);
                        } else {
                           graphics.drawString("存档" + (slot + 1) + ":", GameData.screenWidth >> 1, 40 + slot * 52 + 3, 17);
                           graphics.drawString("", GameData.screenWidth >> 1, 40 + slot * 52 + 3 + GraphicsUtil.lineHeight, 17);
                        }
                     } else {
                        graphics.drawString("存档" + (slot + 1) + ":", GameData.screenWidth >> 1, 40 + slot * 52 + 3, 17);
                        graphics.drawString("", 16, 40 + slot * 52 + 3 + GraphicsUtil.lineHeight, 17);
                     }
                  }
                  graphics.setColor(16776960);
                  // progressCount is the slot outlined in yellow.
                  graphics.drawRect(15, 40 + progressCount * 52, boxWidth, 2 * GraphicsUtil.lineHeight + 6);
                  graphics.translate(0, -shiftY);
                  // Show the "saved" banner for a few frames
                  if (saveOkShown) {
                     if (savedBannerImage == null) {
                        savedBannerImage = GraphicsUtil.loadImage("/sys/savebar_ok.ps");
                     }
                     if (savedBannerImage != null) {
                        graphics.drawImage(savedBannerImage, GameData.screenWidth / 2, GameData.screenHeight / 2, 3);
                     }
                     // The banner is shown while hoverIndex counts down one per frame; at zero it
                     // is hidden and its image released.
                     hoverIndex--;
                     if (hoverIndex <= 0) {
                        saveOkShown = false;
                        savedBannerImage = null;
                     }
                  }
               } else if (selectedRow == 1) {
                  // Help lines are centred vertically; even lines use the outlined style, odd ones
                  // plain black.
                  short top = (short) ((GameData.screenHeight - 20 - helpLines.length * GraphicsUtil.lineHeight) / 2 + 20);
                  for (int index = 0; index < helpLines.length; index++) {
                     if (index % 2 == 0) {
                        GraphicsUtil.drawOutlinedString(graphics, helpLines[index], GameData.screenWidth / 2, top + GraphicsUtil.lineHeight * index, 14902310, 16777215, 17);
                     } else {
                        graphics.setColor(0);
                        graphics.drawString(helpLines[index], GameData.screenWidth / 2, top + GraphicsUtil.lineHeight * index, 17);
                     }
                  }
               } else if (selectedRow == 2) {
                  // Version lines start at the screen's vertical centre, one font height apart,
                  // anchored BOTTOM|HCENTER (33).
                  for (int index = 0; index < creditLines.length; index++) {
                     GraphicsUtil.drawOutlinedString(graphics, creditLines[index], GameData.screenWidth / 2, GameData.screenHeight / 2 + GraphicsUtil.font.getHeight() * index, 14902310, 16777215, 33);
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
               // drawSlotPanel draws its own border. Its slot argument picks 2 weapons, 0 armour
               // or 1 jewellery, as its empty-page messages name them.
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
               // Task boxes below the title; drawMenuList handles both the list and the detail
               // view.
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

	/**
	 * 效果加载函数
	 */
	private static void loadEffects() {
		// Reset first so appends start from an empty list. phase picks which equipsInBag rows
		// are added, in index order. Null groups are skipped.
		effects = null; // 清空现有效果
		// With phase outside 1 to 3, or every chosen row null, effects stays null, and
		// drawSlotPanel then shows the nothing-to-upgrade text. The bag must have at least eight
		// rows.
		switch (phase) {
			case 1:
				if (GameData.equipsInBag[6] != null) {
					for (int i = 0; i < GameData.equipsInBag[6].length; i++) {
						effects = GraphicsUtil.appendEffect(effects, GameData.equipsInBag[6][i]);
					}
				}
				break;
	
			case 2:
				if (GameData.equipsInBag[0] != null) {
					for (int i = 0; i < GameData.equipsInBag[0].length; i++) {
						effects = GraphicsUtil.appendEffect(effects, GameData.equipsInBag[0][i]);
					}
				}
				if (GameData.equipsInBag[1] != null) {
					for (int i = 0; i < GameData.equipsInBag[1].length; i++) {
						effects = GraphicsUtil.appendEffect(effects, GameData.equipsInBag[1][i]);
					}
				}
				if (GameData.equipsInBag[2] != null) {
					for (int i = 0; i < GameData.equipsInBag[2].length; i++) {
						effects = GraphicsUtil.appendEffect(effects, GameData.equipsInBag[2][i]);
					}
				}
				break;
	
			case 3:
				if (GameData.equipsInBag[3] != null) {
					for (int i = 0; i < GameData.equipsInBag[3].length; i++) {
						effects = GraphicsUtil.appendEffect(effects, GameData.equipsInBag[3][i]);
					}
				}
				if (GameData.equipsInBag[4] != null) {
					for (int i = 0; i < GameData.equipsInBag[4].length; i++) {
						effects = GraphicsUtil.appendEffect(effects, GameData.equipsInBag[4][i]);
					}
				}
				if (GameData.equipsInBag[5] != null) {
					for (int i = 0; i < GameData.equipsInBag[5].length; i++) {
						effects = GraphicsUtil.appendEffect(effects, GameData.equipsInBag[5][i]);
					}
				}
				if (GameData.equipsInBag[7] != null) {
					for (int i = 0; i < GameData.equipsInBag[7].length; i++) {
						effects = GraphicsUtil.appendEffect(effects, GameData.equipsInBag[7][i]);
					}
				}
				break;
		}
	}

	/**
	 * 绘制面板的基础框架
	 */
	public static void drawPanelFrame(Graphics g, int variantFlag, int top) {
		// A full-width title strip one font height plus 8 tall, filled then outlined; variantFlag
		// is not read.
		g.setColor(13225382); // 设置填充颜色
		g.fillRoundRect(0, top, GameData.screenWidth, GraphicsUtil.font.getHeight() + 8, 4, 4); // 填充圆角矩形
		g.setColor(0x000000); // 设置边框颜色
		g.drawRoundRect(0, top, GameData.screenWidth, GraphicsUtil.font.getHeight() + 8, 4, 4); // 绘制矩形边框
	}

	/**
	 * 绘制角色卡片信息
	 */
	private void drawRoleCard(Graphics g, Role role, int x, int y) {
		// 仅在屏幕宽度足够时绘制角色信息
		if (GameData.screenWidth >= 176) {
			// Nothing is drawn below 176 pixels. The name is centred under the portrait, or starts
			// at the card's corner without one. The sliders start 35 pixels right and 20 down, and
			// the three side numbers sit 60 pixels from the right edge.
			if (role.portrait != null) {
				g.drawImage(role.portrait, x, y + 3, Graphics.LEFT | Graphics.TOP); // 绘制角色图标
				GraphicsUtil.drawOutlinedString(g, role.name, x + role.portrait.getWidth() / 2, y + 3 + role.portrait.getHeight(), 0xE36426, 0xFFFFFF, Graphics.HCENTER | Graphics.TOP); // 绘制角色名称
			} else {
				GraphicsUtil.drawOutlinedString(g, role.name, x, y, 0xE36426, 0xFFFFFF, Graphics.LEFT | Graphics.TOP); // 绘制角色名称
			}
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
		// Skill page: portrait, level label and number, a text box, then two grids side by side
		// with two cells per row. Cell k of a grid is drawn at row (k - pageOffset) / 2 and column
		// (k - pageOffset) % 2. In menuState 4 the text box explains or confirms the selected
		// skill and a red frame marks it.
		if (GameData.screenWidth >= 176) {
			byte offsetX = 22; // 左列X偏移
			short rightColumnX = 98; // 右列X偏移
			byte spacing = 32; // 物品间距
			byte panelHeightExtra = 0; // 面板高度附加值
			// 240-pixel screens use five rows per grid, wider cell spacing and a taller panel;
			// rowCount2 and maxLevel are statics and keep these values afterwards.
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
			if (role.portrait != null) {
				g.drawImage(role.portrait, leftPad + 42, offsetY + 17 - 7, Graphics.LEFT | Graphics.TOP);
			}

			// The level label and number are drawn 16 pixels to the right by translating, undone
			// right after.
			g.translate(16, 0); // 临时移动画布
			if (GameMIDlet.self.cutImg) {
				//绘制等级栏
				g.drawImage(menuWordWideImages[0], leftPad + 42 + 25, offsetY + 17 + 15, Graphics.LEFT | Graphics.TOP);
				//绘制当前等级
				GraphicsUtil.drawDigits(g, roles[EquipmentPanel.currentRole].equipLevels.level, leftPad + 42 + 25 + 47, offsetY + 17 + 15, cutBorderImages, 6, Graphics.LEFT | Graphics.TOP);
			} else {
				g.drawRegion(menuWordsWideImage, 0, 0, 37, 13, 0, leftPad + 42 + 25, offsetY + 17 + 15, Graphics.LEFT | Graphics.TOP); // 绘制等级栏图片
				GraphicsUtil.drawDigits(g, roles[EquipmentPanel.currentRole].equipLevels.level, leftPad + 42 + 25 + 47, offsetY + 17 + 15, panelImage, 6, 7, Graphics.LEFT | Graphics.TOP); // 绘制当前等级
			}
			g.translate(-16, 0); // 恢复画布

			// On the skill page itself the triangle beside the portrait shows that the role is
			// being chosen.
			if (menuState == 3) {
				g.drawImage(triangleImage, leftPad + 3 + 42 + role.portrait.getWidth() + arrowOffset, offsetY + 17 - 7, Graphics.LEFT | Graphics.TOP); // 绘制箭头
			}

			short textWidth = (short) (GameData.screenWidth - 22); // 文本宽度计算
			drawFilledBox(g, 11, 50 + bottomPad, textWidth, 2 * GraphicsUtil.lineHeight + 6); // 绘制文本背景框

			g.setColor(0xFFFFFF); // 设置文字颜色为白色
			if (menuState == 4) {
				StringBuffer confirmText = new StringBuffer(); // 确认提示文本
				// nextScene 3 shows the selected skill's text; nextScene 4 asks to confirm an
				// upgrade.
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
						// The upgrade is offered only when the role's level is at least the
						// skill's level + 1. Example: a level-2 skill needs role level 3;
						// otherwise the text reports too few points.
						if (roles[currentRole].equipLevels.level >= itemGrid[0][itemIndex].level + 1) {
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
				// Two lines show at once; longer text starts scrolling after 10 frames.
				drawScrollingText(g, GraphicsUtil.wrapText(confirmText.toString(), textWidth - 2), 15 , 34 + bottomPad + 17, textWidth - 2, 10, 2, 0xFFFFFF);
			}
			short panelWidth = (short) (GameData.screenWidth - 22); // 面板宽度计算

			drawPanel(g, 11, 95 + gapY, panelWidth, 102 + panelHeightExtra); // 绘制主技能面板
			g.setColor(0xFF00FF); // 设置颜色为洋红
			if (itemGrid != null) {
				int row, col;
				// The inner break ends only the current row, so the outer loop still tries the
				// next row.
				for (row = 0; row < rowCount2; ++row) {
					for (col = 0; col < 2; ++col) {
						// Example: pageOffset 0, row 2 and column 1 read cell 5.
						if (itemGrid[0] == null || pageOffset + (row << 1) + col >= itemGrid[0].length || itemGrid[0][pageOffset + (row << 1) + col] == null) {
							break; // 跳出检查循环
						}
						// Each cell's image is made from its imageData on first draw and kept in
						// cachedImage.
						if (itemGrid[0][pageOffset + (row << 1) + col].cachedImage == null) {
							itemGrid[0][pageOffset + (row << 1) + col].cachedImage =  GraphicsUtil.createImage(itemGrid[0][pageOffset + (row << 1) + col].imageData); // 加载图片
						}
						// Cells are spacing pixels apart across and 28 apart down from y 112 +
						// gapY; the level is right-aligned 26 pixels in and 9 down.
						int cellX = offsetX + 0 + spacing * col;
						int cellY = 112 + gapY + row * 28;
						g.drawImage(itemGrid[0][pageOffset + (row << 1) + col].cachedImage,cellX , cellY, Graphics.LEFT | Graphics.TOP); // 绘制物品图片
						if (GameMIDlet.self.cutImg)
							GraphicsUtil.drawDigits(g, itemGrid[0][pageOffset + (row << 1) + col].level, cellX+26 , 9 + cellY, cutBorderImages, 6, Graphics.RIGHT | Graphics.TOP); // 绘制等级数字
						else
						GraphicsUtil.drawDigits(g, itemGrid[0][pageOffset + (row << 1) + col].level, cellX+26 , 9 + cellY, panelImage, 6, 7, Graphics.RIGHT | Graphics.TOP); // 绘制等级数字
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
						int cellX = rightColumnX + 0 + spacing * col;
						int cellY = 112 + gapY + row * 28;
						g.drawImage(itemGrid[1][pageOffset + (row << 1) + col].cachedImage, cellX, cellY,Graphics.LEFT | Graphics.TOP); // 绘制技能图标
						if (GameMIDlet.self.cutImg)
							GraphicsUtil.drawDigits(g, itemGrid[1][pageOffset + (row << 1) + col].level,cellX+26 , 9 + cellY, cutBorderImages,  6,Graphics.RIGHT | Graphics.TOP); // 绘制等级数字
						else
						GraphicsUtil.drawDigits(g, itemGrid[1][pageOffset + (row << 1) + col].level, cellX+26 , 9 + cellY, panelImage, 6, 7,  Graphics.RIGHT | Graphics.TOP); // 绘制等级数字
					}
				}
			}

			// The red 16x16 frame uses the same row and column split as the drawing loop.
			if (menuState == 4) {
				if (activeColumn == 1) {
					int offsetRow = (itemIndex - pageOffset) / 2; // 计算行索引
					int offsetCol = (itemIndex - pageOffset) % 2; // 计算列索引
					g.setColor(0xFF0000); // 设置红色
					g.drawRect(offsetX + 0 + spacing * offsetCol, 112 + gapY + offsetRow * 28, 16, 16); // 绘制选中物品矩形
				} else if (activeColumn == 2) {
					int offsetRow = (levelCount - pageOffset) / 2; // 计算行索引
					int offsetCol = (levelCount - pageOffset) % 2; // 计算列索引
					g.setColor(0xFF0000); // 设置红色
					g.drawRect(rightColumnX + 0 + spacing * offsetCol, 112 + gapY + offsetRow * 28, 16, 16); // 绘制选中技能矩形
				}
			}
		}
	}


	/**
	 * Equipment page: portrait, eight slot cells around it, the worn pieces, four stat lines and a
	 * text box. nextScene 8 picks the role, 9 the slot and 10 a replacement from a strip of three
	 * candidates, with stat changes shown beside the totals. equipIndexes and equipGrids are read
	 * as built by buildEquipTable for this role.
	 */
	private void drawEquipPanel(Graphics g, Role selectedRole) {
		if (GameData.screenWidth >= 176) {
			// halfGap is read from menuLeft before menuLeft is set below, so it holds the previous
			// call's value: 0 on the first draw, then 5 at width 240 and 2 at other widths.
			short halfGap = (short) (this.menuLeft / 2);
			// 240-pixel screens move the parts down and right; other wide screens use only a
			// 5-pixel side gap.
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
			short centerX = (short) (GameData.screenWidth >> 1);
			int iconShift = 0;
			if (this.nextScene == 8) {
				iconShift = 2;
			}
			if (selectedRole.portrait != null) {
				g.drawImage(selectedRole.portrait, centerX - iconShift, this.menuTop + 2
						+ 4 + 10, Graphics.TOP | Graphics.HCENTER);
			}
			// Eight equipment slots: left column (0-2), bottom row (3-4), right column (5-7)
			drawSquareIcon(g, centerX - halfGap - 22 - this.menuLeft - 22, this.menuTop
					+ 2 + 10, 19);
			// Slot cells: 0 to 2 run down the left column at y 12, 36 and 60 past menuTop, 3 and 4
			// sit along the bottom, 5 to 7 run up the right column. selectNext and selectPrevious
			// move across these positions.
			drawSquareIcon(g, centerX - halfGap - 22 - this.menuLeft - 22, this.menuTop
					+ 2 + 22 + 2 + 10, 19);
			drawSquareIcon(g, centerX - halfGap - 22 - this.menuLeft - 22, this.menuTop
					+ 2 + 48 + 10, 19);
			drawSquareIcon(g, centerX - halfGap - 22, this.menuTop + 2 + 48 + 10, 19);
			drawSquareIcon(g, centerX + halfGap, this.menuTop + 2 + 48 + 10, 19);
			drawSquareIcon(g, centerX + halfGap + 20 + this.menuLeft, this.menuTop + 2
					+ 48 + 10, 19);
			drawSquareIcon(g, centerX + halfGap + 20 + this.menuLeft, this.menuTop + 2
					+ 24 + 10, 19);
			drawSquareIcon(g, centerX + halfGap + 20 + this.menuLeft, this.menuTop + 2
					+ 10, 19);
			// In slot choice the cursor frame is drawn 4 pixels left of and 2 above the slot cell.
			if (this.nextScene == 9) {
				switch (equipPage) {
				case 0:
					g.drawImage(this.cursorImage, centerX - halfGap - 22 - this.menuLeft
							- 22 - 4, this.menuTop + 12 - 2,
							Graphics.TOP | Graphics.LEFT);
					break;
				case 1:
					g.drawImage(this.cursorImage, centerX - halfGap - 22 - this.menuLeft
							- 22 - 4, this.menuTop + 36 - 2,
							Graphics.TOP | Graphics.LEFT);
					break;
				case 2:
					g.drawImage(this.cursorImage, centerX - halfGap - 22 - this.menuLeft
							- 22 - 4, this.menuTop + 60 - 2,
							Graphics.TOP | Graphics.LEFT);
					break;
				case 3:
					g.drawImage(this.cursorImage, centerX - halfGap - 22 - 4, this.menuTop
							+ 60 - 2, Graphics.TOP | Graphics.LEFT);
					break;
				case 4:
					g.drawImage(this.cursorImage, centerX + halfGap - 4, this.menuTop + 60
							- 2, Graphics.TOP | Graphics.LEFT);
					break;
				case 5:
					g.drawImage(this.cursorImage, centerX + halfGap + 20 + this.menuLeft - 4,
							this.menuTop + 60 - 2, Graphics.TOP
									| Graphics.LEFT);
					break;
				case 6:
					g.drawImage(this.cursorImage, centerX + halfGap + 20 + this.menuLeft - 4,
							this.menuTop + 36 - 2, Graphics.TOP
									| Graphics.LEFT);
					break;
				case 7:
					g.drawImage(this.cursorImage, centerX + halfGap + 20 + this.menuLeft - 4,
							this.menuTop + 12 - 2, Graphics.TOP
									| Graphics.LEFT);
				default:
					break;
				}
			}
			// Worn pieces are drawn centred in their cells; drawIcon skips an entry whose path is
			// null and loads from that path when the icon is missing.
			if (selectedRole.equipped[0] != null) {
				drawIcon(g, Effect.icons[selectedRole.equipped[0].id - 1],
						Effect.iconBackgrounds[selectedRole.equipped[0].id - 1], centerX - halfGap - 22 - this.menuLeft - 22
								+ 10, this.menuTop + 2 + 10 + 10,
						Graphics.HCENTER | Graphics.VCENTER);
			}
			if (selectedRole.equipped[1] != null) {
				drawIcon(g, Effect.icons[selectedRole.equipped[1].id - 1],
						Effect.iconBackgrounds[selectedRole.equipped[1].id - 1], centerX - halfGap - 22 - this.menuLeft - 22
								+ 10, this.menuTop + 2 + 22 + 2 + 10 + 10,
						Graphics.HCENTER | Graphics.VCENTER);
			}
			if (selectedRole.equipped[2] != null) {
				drawIcon(g, Effect.icons[selectedRole.equipped[2].id - 1],
						Effect.iconBackgrounds[selectedRole.equipped[2].id - 1], centerX - halfGap - 22 - this.menuLeft - 22
								+ 10, this.menuTop + 2 + 48 + 10 + 10,
						Graphics.HCENTER | Graphics.VCENTER);
			}
			if (selectedRole.equipped[3] != null) {
				drawIcon(g, Effect.icons[selectedRole.equipped[3].id - 1],
						Effect.iconBackgrounds[selectedRole.equipped[3].id - 1], centerX - halfGap - 22
								+ 10, this.menuTop + 2 + 48 + 10 + 10,
						Graphics.HCENTER | Graphics.VCENTER);
			}
			if (selectedRole.equipped[4] != null) {
				drawIcon(g, Effect.icons[selectedRole.equipped[4].id - 1],
						Effect.iconBackgrounds[selectedRole.equipped[4].id - 1], centerX + halfGap + 10,
						this.menuTop + 2 + 48 + 10 + 10, Graphics.HCENTER
								| Graphics.VCENTER);
			}
			if (selectedRole.equipped[5] != null) {
				drawIcon(g, Effect.icons[selectedRole.equipped[5].id - 1],
						Effect.iconBackgrounds[selectedRole.equipped[5].id - 1], centerX + halfGap + 20 + this.menuLeft
								+ 10, this.menuTop + 2 + 48 + 10 + 10,
						Graphics.HCENTER | Graphics.VCENTER);
			}
			if (selectedRole.equipped[6] != null) {
				drawIcon(g, Effect.icons[selectedRole.equipped[6].id - 1],
						Effect.iconBackgrounds[selectedRole.equipped[6].id - 1], centerX + halfGap + 20 + this.menuLeft
								+ 10, this.menuTop + 2 + 24 + 10 + 10,
						Graphics.HCENTER | Graphics.VCENTER);
			}
			if (selectedRole.equipped[7] != null) {
				drawIcon(g, Effect.icons[selectedRole.equipped[7].id - 1],
						Effect.iconBackgrounds[selectedRole.equipped[7].id - 1], centerX + halfGap + 20 + this.menuLeft
								+ 10, this.menuTop + 2 + 10 + 10,
						Graphics.HCENTER | Graphics.VCENTER);
			}
			// Role choice shows the triangle by the portrait; replacement choice frames the slot
			// in red.
			if (this.nextScene == 8) {
				// The arrow sits right of the role image's centre. Example: centre 120, shift 2,
				// image width 40 and arrowOffset 0 give x = 3 + 118 + 20 + 0 = 141.
				int arrowX = 3 + (centerX - iconShift)
						+ (selectedRole.portrait.getWidth() >> 1)
						+ this.arrowOffset;
				g.drawImage(this.triangleImage, arrowX, this.menuTop + 2 + 4 + 10,
						Graphics.TOP | Graphics.LEFT);
			} else if (this.nextScene == 10) {
				g.setColor(16711680);
				switch (equipPage) {
				case 0:
					g.drawRect(centerX - halfGap - 22 - this.menuLeft - 22, this.menuTop + 2
							+ 10, 19, 19);
					break;
				case 1:
					g.drawRect(centerX - halfGap - 22 - this.menuLeft - 22, this.menuTop + 2
							+ 22 + 2 + 10, 19, 19);
					break;
				case 2:
					g.drawRect(centerX - halfGap - 22 - this.menuLeft - 22, this.menuTop + 2
							+ 48 + 10, 19, 19);
					break;
				case 3:
					g.drawRect(centerX - halfGap - 22, this.menuTop + 2 + 48 + 10, 19, 19);
					break;
				case 4:
					g.drawRect(centerX + halfGap, this.menuTop + 2 + 48 + 10, 19, 19);
					break;
				case 5:
					g.drawRect(centerX + halfGap + 20 + this.menuLeft, this.menuTop + 2 + 48 + 10,
							19, 19);
					break;
				case 6:
					g.drawRect(centerX + halfGap + 20 + this.menuLeft, this.menuTop + 2 + 24 + 10,
							19, 19);
					break;
				case 7:
					g.drawRect(centerX + halfGap + 20 + this.menuLeft, this.menuTop + 2 + 10,
							19, 19);
				default:
					break;
				}
			}
			// Labels for the four stat lines: rows at +0, +14 and +28 in the left column, and one
			// more right of centre on the third row.
			if (GameMIDlet.self.cutImg) {
				g.drawImage(this.menuWordImages[6], this.menuRight + 20, this.contentY
						+ 74 + 10, Graphics.TOP | Graphics.LEFT);
				g.drawImage(this.menuWordImages[7], this.menuRight + 20, this.contentY
						+ 74 + 10 + 14, Graphics.TOP | Graphics.LEFT);
				g.drawImage(this.menuWordImages[4], this.menuRight + 20, this.contentY
						+ 74 + 10 + 28, Graphics.TOP | Graphics.LEFT);
				g.drawImage(this.menuWordImages[5], this.menuRight + centerX + 6,
						this.contentY + 74 + 10 + 28, Graphics.TOP
								| Graphics.LEFT);
			} else {
				int firstFrame = 6;
				// The strip holds 25x13 frames, and frame n starts at x = n*25. Frames 6, 7, 4 and
				// 5 (x 150, 175, 100, 125) match menuWordImages[6], [7], [4] and [5] in the branch
				// above.
				g.drawRegion(this.menuWordsImage, firstFrame * 25, 0, 25, 13, 0,
						this.menuRight + 20, this.contentY + 74 + 10,
						Graphics.TOP | Graphics.LEFT);
				g.drawRegion(this.menuWordsImage, (firstFrame + 1) * 25, 0, 25, 13, 0,
						this.menuRight + 20, this.contentY + 74 + 10 + 14,
						Graphics.TOP | Graphics.LEFT);
				g.drawRegion(this.menuWordsImage, (firstFrame - 2) * 25, 0, 25, 13, 0,
						this.menuRight + 20, this.contentY + 74 + 10 + 28,
						Graphics.TOP | Graphics.LEFT);
				g.drawRegion(this.menuWordsImage, (firstFrame - 1) * 25, 0, 25, 13, 0,
						this.menuRight + centerX + 6, this.contentY + 74 + 10 + 28,
						Graphics.TOP | Graphics.LEFT);
			}
			// Separator strokes between current and maximum values
			g.setColor(3539200);
			// Each stroke slants between the current and maximum numbers of the first two lines.
			g.drawLine(this.menuRight + 16 + 20 + 50, this.contentY + 7 + 74 + 10 + 6,
					this.menuRight + 4 + 16 + 20 + 50, this.contentY + 74
							+ 10 + 6);
			g.drawLine(this.menuRight + 16 + 20 + 50, this.contentY + 7 + 74 + 10 + 6
					+ 14, this.menuRight + 4 + 16 + 20 + 50, this.contentY + 74
					+ 10 + 6 + 14);
			g.setColor(0);
			// The lines show labels[3] with getMaxHp, labels[5] with getMaxMp, then attack and
			// defense on the third row; current values are right-aligned and maxima left-aligned
			// around the stroke.
			if (GameMIDlet.self.cutImg) {
				GraphicsUtil.drawDigits(g, selectedRole.labels[3], this.menuRight + 20
						+ 60, this.contentY + 74 + 10 + 6, this.cutBorderImages, 6,
						Graphics.TOP | Graphics.RIGHT);
				GraphicsUtil.drawDigits(g, selectedRole.getMaxHp(), this.menuRight + 20 + 20
						+ 60, this.contentY + 74 + 10 + 6, this.cutBorderImages,
						6, Graphics.TOP | Graphics.LEFT);
				GraphicsUtil.drawDigits(g, selectedRole.labels[5], this.menuRight + 20
						+ 60, this.contentY + 74 + 10 + 6 + 14, this.cutBorderImages,
						6, Graphics.TOP | Graphics.RIGHT);
				GraphicsUtil.drawDigits(g, selectedRole.getMaxMp(), this.menuRight + 20 + 20
						+ 60, this.contentY + 74 + 10 + 6 + 14, this.cutBorderImages,
						6, Graphics.TOP | Graphics.LEFT);
				GraphicsUtil.drawDigits(g, selectedRole.getAttack(), this.menuRight + 20
						+ 60, this.contentY + 74 + 10 + 6 + 28, this.cutBorderImages,
						6, Graphics.TOP | Graphics.RIGHT);
				GraphicsUtil.drawDigits(g, selectedRole.getDefense(), this.menuRight + centerX
						+ 6 + 60, this.contentY + 74 + 10 + 6 + 28,
						this.cutBorderImages, 6, Graphics.TOP | Graphics.RIGHT);
			} else {
				GraphicsUtil.drawDigits(g, selectedRole.labels[3], this.menuRight + 20
						+ 60, this.contentY + 74 + 10 + 6, this.panelImage, 6, 7, Graphics.TOP | Graphics.RIGHT);
				GraphicsUtil.drawDigits(g, selectedRole.getMaxHp(), this.menuRight + 20 + 20
						+ 60, this.contentY + 74 + 10 + 6, this.panelImage, 6, 7,
						Graphics.TOP | Graphics.LEFT);
				GraphicsUtil.drawDigits(g, selectedRole.labels[5], this.menuRight + 20
						+ 60, this.contentY + 74 + 10 + 6 + 14, this.panelImage,
						6, 7, Graphics.TOP | Graphics.RIGHT);
				GraphicsUtil.drawDigits(g, selectedRole.getMaxMp(), this.menuRight + 20 + 20
						+ 60, this.contentY + 74 + 10 + 6 + 14, this.panelImage,
						6, 7, Graphics.TOP | Graphics.LEFT);
				GraphicsUtil.drawDigits(g, selectedRole.getAttack(), this.menuRight + 20
						+ 60, this.contentY + 74 + 10 + 6 + 28, this.panelImage,
						6, 7, Graphics.TOP | Graphics.RIGHT);
				GraphicsUtil.drawDigits(g, selectedRole.getDefense(), this.menuRight + centerX
						+ 6 + 60, this.contentY + 74 + 10 + 6 + 28,
						this.panelImage, 6, 7, Graphics.TOP | Graphics.RIGHT);
			}
			// Bonuses of the piece now in the slot, 0 when the slot is empty.
			short wornHp = 0;
			short wornMp = 0;
			short wornAttack = 0;
			short wornDefense = 0;
			if (this.nextScene == 10) {
				if (selectedRole.equipped[equipPage] != null) {
					wornHp = (short) selectedRole.equipped[equipPage].getHpBonus();
				}
				if (selectedRole.equipped[equipPage] != null) {
					wornMp = (short) selectedRole.equipped[equipPage].getMpBonus();
				}
				if (selectedRole.equipped[equipPage] != null) {
					wornAttack = (short) selectedRole.equipped[equipPage].getAttackBonus();
				}
				if (selectedRole.equipped[equipPage] != null) {
					wornDefense = (short) selectedRole.equipped[equipPage].getDefenseBonus();
				}
				// Stat change if the highlighted candidate replaced the current item
				short deltaHp = 0;
				short deltaMp = 0;
				short deltaAttack = 0;
				short deltaDefense = 0;
				// Example: worn attack 12 and candidate 20 give +8, drawn with the add/del frame;
				// candidate 5 gives -7, drawn without it. With the unequip entry each worn bonus
				// shows as a loss.
				if (equippedIndex == -1) {
					deltaHp = (short) -wornHp;
					deltaMp = (short) -wornMp;
					deltaAttack = (short) -wornAttack;
					deltaDefense = (short) -wornDefense;
				} else {
					short newHp = 0;
					short newMp = 0;
					short newAttack = 0;
					short newDefense = 0;
					// A null candidate leaves every change at 0, so nothing is drawn for it.
					if (this.equipGrids[equipPage][equippedIndex] != null) {
						newHp = (short) this.equipGrids[equipPage][equippedIndex]
								.getHpBonus();
						newMp = (short) this.equipGrids[equipPage][equippedIndex]
								.getMpBonus();
						newAttack = (short) this.equipGrids[equipPage][equippedIndex]
								.getAttackBonus();
						newDefense = (short) this.equipGrids[equipPage][equippedIndex]
								.getDefenseBonus();
						deltaHp = (short) (newHp - wornHp);
						deltaMp = (short) (newMp - wornMp);
						deltaAttack = (short) (newAttack - wornAttack);
						deltaDefense = (short) (newDefense - wornDefense);
					}
				}
				// Changes use the red digits, right-aligned; the plus frame sits 7 pixels left per
				// digit, as on the status page.
				if (GameMIDlet.self.cutImg) {
					if (deltaHp != 0) {
						if (deltaHp > 0) {
							g.drawImage(this.addDelFrames[0],
									(this.menuRight + 20 + 20 + 100)
											- GraphicsUtil.digitCount(deltaHp) * 7,
									this.contentY + 74 + 10
											- 1, Graphics.TOP | Graphics.RIGHT);
						}
						GraphicsUtil.drawDigits(g, deltaHp, this.menuRight + 20
								+ 20 + 100, this.contentY + 74 + 10 - 1,
								this.digitImagesSmall, 6, Graphics.TOP
										| Graphics.RIGHT);
					}
					if (deltaMp != 0) {
						if (deltaMp > 0) {
							g.drawImage(this.addDelFrames[0],
									(this.menuRight + 20 + 20 + 100)
											- GraphicsUtil.digitCount(deltaMp) * 7,
									this.contentY + 74 + 10
											- 1 + 14, Graphics.TOP | Graphics.RIGHT);
						}
						GraphicsUtil.drawDigits(g, deltaMp, this.menuRight + 20
								+ 20 + 100, this.contentY + 74 + 10 - 1
								+ 14, this.digitImagesSmall, 6,
								Graphics.TOP | Graphics.RIGHT);
					}
					if (deltaAttack != 0) {
						if (deltaAttack > 0) {
							g.drawImage(this.addDelFrames[0],
									(this.menuRight + 20 + 70)
											- GraphicsUtil.digitCount(deltaAttack) * 7,
									this.contentY + 74 + 10
											- 1 + 28, Graphics.TOP | Graphics.RIGHT);
						}
						GraphicsUtil.drawDigits(g, deltaAttack, this.menuRight + 20 + 70,
								this.contentY + 74 + 10 - 1 + 28,
								this.digitImagesSmall, 6, Graphics.TOP | Graphics.RIGHT);
					}
					if (deltaDefense != 0) {
						if (deltaDefense > 0) {
							g.drawImage(this.addDelFrames[0],
									(this.menuRight + centerX + 6 + 70)
											- GraphicsUtil.digitCount(deltaDefense) * 7,
									this.contentY + 74 + 10
											- 1 + 28, Graphics.TOP | Graphics.RIGHT);
						}
						GraphicsUtil.drawDigits(g, deltaDefense, this.menuRight + centerX + 6 + 70,
								this.contentY + 74 + 10 - 1 + 28,
								this.digitImagesSmall, 6, Graphics.TOP | Graphics.RIGHT);
					}
				} else {
					if (deltaHp != 0) {
						if (deltaHp > 0) {
							g.drawRegion(this.addDelImg, 0, 0, 7, 7, 0,
									(this.menuRight + 20 + 20 + 100)
											- GraphicsUtil.digitCount(deltaHp) * 7,
									this.contentY + 74 + 10
											- 1, Graphics.TOP | Graphics.RIGHT);
						}
						GraphicsUtil.drawDigits(g, deltaHp, this.menuRight + 20
								+ 20 + 100, this.contentY + 74 + 10 - 1,
								this.borderImage, 6, 7, Graphics.TOP | Graphics.RIGHT);
					}
					if (deltaMp != 0) {
						if (deltaMp > 0) {
							g.drawRegion(this.addDelImg, 0, 0, 7, 7, 0,
									(this.menuRight + 20 + 20 + 100)
											- GraphicsUtil.digitCount(deltaMp) * 7,
									this.contentY + 74 + 10
											- 1 + 14, Graphics.TOP | Graphics.RIGHT);
						}
						GraphicsUtil.drawDigits(g, deltaMp, this.menuRight + 20
								+ 20 + 100, this.contentY + 74 + 10 - 1
								+ 14, this.borderImage, 6, 7, Graphics.TOP | Graphics.RIGHT);
					}
					if (deltaAttack != 0) {
						if (deltaAttack > 0) {
							g.drawRegion(this.addDelImg, 0, 0, 7, 7, 0,
									(this.menuRight + 20 + 70)
											- GraphicsUtil.digitCount(deltaAttack) * 7,
									this.contentY + 74 + 10
											- 1 + 28, Graphics.TOP | Graphics.RIGHT);
						}
						GraphicsUtil.drawDigits(g, deltaAttack, this.menuRight + 20 + 70,
								this.contentY + 74 + 10 - 1 + 28,
								this.borderImage, 6, 7, Graphics.TOP | Graphics.RIGHT);
					}
					if (deltaDefense != 0) {
						if (deltaDefense > 0) {
							g.drawRegion(this.addDelImg, 0, 0, 7, 7, 0,
									(this.menuRight + centerX + 6 + 70)
											- GraphicsUtil.digitCount(deltaDefense) * 7,
									this.contentY + 74 + 10
											- 1 + 28, Graphics.TOP | Graphics.RIGHT);
						}
						GraphicsUtil.drawDigits(g, deltaDefense, this.menuRight + centerX + 6 + 70,
								this.contentY + 74 + 10 - 1 + 28,
								this.borderImage, 6, 7, Graphics.TOP | Graphics.RIGHT);
					}
				}
			}
			if (this.nextScene == 10) {
				int cell = 0;
				// Triangles at both ends of the strip, the right one mirrored.
				g.drawImage(this.triangleImage, this.contentX + 26, this.detailY
						+ 120 + 10 + 5, Graphics.TOP | Graphics.LEFT);
				g.drawRegion(this.triangleImage, 0, 0, this.triangleImage.getWidth(),
						this.triangleImage.getHeight(), 2, this.contentX + 130,
						this.detailY + 120 + 10 + 5, Graphics.TOP
								| Graphics.LEFT);
				g.setColor(255);
				// Cursor centres are 26 pixels apart: x 62, 88 and 114 for the first, second and
				// third visible candidate, each 10 pixels into a cell starting at 52, 78 or 104.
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
				// the unequip path instead of reading equipGrids.
				if (this.equipIndexes[equipPage] == null) {
					// With no candidates only the unequip icon is shown.
					g.drawImage(this.equipIcon, this.contentX + 26 + 26, this.detailY
							+ 120 + 10, Graphics.TOP | Graphics.LEFT);
					equippedIndex = -1;
				} else {
					// Three visible candidates; index -1 is the "unequip" entry
					for (cell = 0; cell < 3; cell++) {
						// noSelection is the first visible list index and may be -1, the unequip
						// entry, which is drawn as equipIcon. Only the upper bound is checked, so
						// a window start below -1 would index the array negatively.
						if (noSelection + cell < this.equipIndexes[equipPage].length) {
							// With the window at -1, cell 0 shows the unequip icon and cells 1 and
							// 2 show candidates 0 and 1; otherwise cell c shows candidate
							// noSelection + c. A null icon leaves its cell empty.
							if (noSelection == -1) {
								if (noSelection + cell == -1) {
									g.drawImage(this.equipIcon, this.contentX + 26
											+ 26, this.detailY + 120 + 10,
											Graphics.TOP | Graphics.LEFT);
								} else {
									if (Effect.icons[this.equipIndexes[equipPage][noSelection
											+ cell] - 1] != null) {
										g.drawImage(
												Effect.icons[this.equipIndexes[equipPage][noSelection
														+ cell] - 1], this.contentX
														+ 26 + 26 + cell * 26, this.detailY
														+ 120 + 10, Graphics.TOP
														| Graphics.LEFT);
									}
								}
							} else if (Effect.icons[this.equipIndexes[equipPage][noSelection
									+ cell] - 1] != null) {
								g.drawImage(
										Effect.icons[this.equipIndexes[equipPage][noSelection
												+ cell] - 1], this.contentX + 26
												+ 26 + cell * 26, this.detailY + 120 + 10,
										Graphics.TOP | Graphics.LEFT);
							}
						}
					}
				}
			}
			// Text box under the slots: a prompt, the slot's piece or kind name, or the
			// replacement's name.
			short boxWidth = (short) (GameData.screenWidth - 30);
			drawFilledBox(g, 15,
					this.iconH + 153, boxWidth, 2 * GraphicsUtil.lineHeight + 6);
			g.setColor(16777215);
			int textColor;
			switch (this.nextScene) {
			case 8:
				g.drawString("选择人物", GameData.screenWidth >> 1, this.iconH + 153,
						Graphics.TOP | Graphics.HCENTER);
				break;
			case 9:
				StringBuffer nameBuffer = new StringBuffer();
				textColor = 0;
				// An empty slot shows its kind: hat, clothes, shoes, ring, bracelet, pendant,
				// weapon or necklace for slots 0 to 7.
				if (selectedRole.equipped[equipPage] != null) {
					if (!this.namesCached) {
						this.itemNameParts = Effect.getNameParts(selectedRole.equipped[equipPage]);
						this.namesCached = true;
					}
					nameBuffer.append(this.itemNameParts[0]);
					nameBuffer.append(this.itemNameParts[1]);
					textColor = selectedRole.equipped[equipPage].color;
				} else {
					switch (equipPage) {
					case 0:
						nameBuffer.append("帽子");
						break;
					case 1:
						nameBuffer.append("衣服");
						break;
					case 2:
						nameBuffer.append("鞋子");
						break;
					case 3:
						nameBuffer.append("戒指");
						break;
					case 4:
						nameBuffer.append("手镯");
						break;
					case 5:
						nameBuffer.append("吊坠");
						break;
					case 6:
						nameBuffer.append("武器");
						break;
					case 7:
						nameBuffer.append("项链");
					}
					textColor = 16777215;
				}
				wrappedLines = GraphicsUtil.wrapText(nameBuffer.toString(),
						boxWidth - 2);
				drawScrollingText(g, wrappedLines, 16,
						this.iconH + 153, boxWidth - 2, 30, 2, textColor);
				wrappedLines = null;
				break;
			case 10:
				StringBuffer dialogBuffer = new StringBuffer();
				int dialogColor = 16777215;
				// The unequip entry reads 卸下装备 (take off) followed by the worn piece's name.
				if (equippedIndex == -1) {
					dialogBuffer.append("卸下装备.");
					if (selectedRole.equipped[equipPage] != null) {
						if (!this.namesCached) {
							this.itemNameParts = Effect.getNameParts(selectedRole.equipped[equipPage]);
							this.namesCached = true;
						}
						dialogBuffer.append(this.itemNameParts[0]);
						dialogBuffer.append(this.itemNameParts[1]);
						dialogColor = selectedRole.equipped[equipPage].color;
					}
				} else {
					// The candidate's name and colour come from the filtered table, equipGrids.
					if (!this.namesCached) {
						this.itemNameParts = Effect.getNameParts(this.equipGrids[equipPage][equippedIndex]);
						this.namesCached = true;
					}
					dialogBuffer.append(this.itemNameParts[0]);
					dialogBuffer.append(this.itemNameParts[1]);
					dialogColor = this.equipGrids[equipPage][equippedIndex].color;
				}
				wrappedLines = GraphicsUtil.wrapText(dialogBuffer.toString(),
						boxWidth - 2);
				drawScrollingText(g, wrappedLines, 16,
						this.iconH + 153, boxWidth - 2, 30, 2, dialogColor);
				wrappedLines = null;
			}
		}
	}

	/**
	 * Task list. layoutVariant 0 shows columnCount boxes from messageIndex, scrolling the selected
	 * task's text and showing two lines of the others; layoutVariant 1 shows the whole text of the
	 * selected task.
	 */
	private void drawMenuList(Graphics g) {
		int boxWidth = GameData.screenWidth - 30;
		// Other widths keep whatever columnCount was last set.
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
		int box;
		String[] lines;
		if (layoutVariant == 0) {
			for (box = 0; box < columnCount; box++) {
				drawFilledBox(g, 15, 40 + box * 52, boxWidth,
						2 * GraphicsUtil.lineHeight + 6);
				// Boxes past the last task stay empty.
				if ((this.menuItems != null)
						&& (messageIndex + box < this.menuItems.length)) {
					wrappedLines = GraphicsUtil.wrapText(
							this.menuItems[(messageIndex + box)], boxWidth - 2);
					if (messageIndex + box == messageState) {
						drawScrollingText(g, wrappedLines, 16, 40
								+ box * 52 + 3, boxWidth - 2, 30, 2, 0);
					} else {
						g.setColor(0);
						for (int line = 0; line < 2; line++) {
							if (line < wrappedLines.length) {
								g.drawString(wrappedLines[line], 16, 40 + box
										* 52 + 3 + line * GraphicsUtil.lineHeight,
										Graphics.TOP | Graphics.LEFT);
							}
						}
					}
					wrappedLines = null;
				}
			}
			// The yellow outline marks messageState relative to messageIndex, 52 pixels per box.
			// Example: messageState 4 and messageIndex 2 outline the third box.
			if (this.menuItems != null) {
				g.setColor(16776960);
				g.drawRect(15, 40
						+ (byte) (messageState - messageIndex) * 52, boxWidth,
						2 * GraphicsUtil.lineHeight + 6);
			}
		} else if (layoutVariant == 1) {
			// The selected task's full text, wrapped to the box width, one line per lineHeight.
			lines = GraphicsUtil.wrapText(
					this.menuItems[messageState], boxWidth);
			g.setColor(0);
			for (box = 0; box < lines.length; box++) {
				g.drawString(lines[box], 16, 40 + box * GraphicsUtil.lineHeight,
						Graphics.TOP | Graphics.LEFT);
			}
		}
	}

    
    
    // 装备栏面板
    private void drawSlotPanel(Graphics g, int slot) {
        // Upgrade page for one group: slot 0 armour, 1 jewellery, 2 weapons. Three rows take focus
        // in turn: effects from loadEffects, the group's materials, and three bonus slots. With no
        // effects, or with no materials and all bonus slots empty, only a message and a back label
        // are drawn.
        if (effects == null || (GameData.materials[slot] == null && bonusSlots[0] == 0 && bonusSlots[1] == 0 && bonusSlots[2] == 0))
        {
            StringBuffer descBuf = new StringBuffer();

            // The message joins the missing parts: 没有 and the kind, then ，也没有 and the material
            // name when materials are missing too, ending with the cannot-upgrade text.
            if(effects == null)
            {
                descBuf.append("没有");
                switch (slot) {
                    case 0: descBuf.append("防具"); break;
                    case 1: descBuf.append("首饰"); break;
                    case 2: descBuf.append("武器"); break;
                }
            }

            // 检查是否有可用物品
            if (GameData.materials[slot] == null && bonusSlots[0] == 0 && bonusSlots[1] == 0 && bonusSlots[2] == 0) {
                // Material names are loaded on demand for the message.
                if (GameData.materialImagePaths == null) GameData.loadMaterialData();
                short length = (short)descBuf.length();
                if(length > 0)
                    descBuf.append("，也");
                descBuf.append("没有");
                descBuf.append(GameData.materialNames[slot]);
            }

             descBuf.append("，不能进行升级操作！");

            g.setColor(0x000000);
            // Message lines start at the top of the screen, 8 pixels in.
            String[] descLines = GraphicsUtil.wrapText(descBuf.toString(), GameData.screenWidth - 16);
            for (int i = 0; i < descLines.length; i++) {
                g.drawString(descLines[i], 8, i * GraphicsUtil.lineHeight, 20);
            }
            g.drawString("返回", 2, GameData.screenHeight, 36);
            return;
        }
        if (GameData.screenWidth >= 176) {
            // 240-pixel screens move each row; other wide screens use offset 0.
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
            loadMenuWordImages();
            
            if (triangleImage == null) triangleImage = GraphicsUtil.loadImage("/sys/new/lTriangle.png");
            if (weaponBackImage == null) weaponBackImage = GraphicsUtil.loadImage("/sys/new/weaponBack.png");
            if (cursorImage == null) cursorImage = GraphicsUtil.loadImage("/sys/new/selectBox.png");
            
            // 绘制背景
            g.drawImage(weaponBackImage, 7, 13, 20);
            // The backdrop is drawn twice, the second copy mirrored and anchored TOP|RIGHT at x
            // 167.
            g.drawRegion(weaponBackImage, 0, 0, weaponBackImage.getWidth(), weaponBackImage.getHeight(),
                    2, 167, 13, 24);
          
            // Effects row: bar, label, triangles at both ends and three cells 26 pixels apart from
            // x 68.
            drawBar(g, slot0X + 15, slot0Y + 28, 145, 26);
          
            if (GameMIDlet.self.cutImg) {
                g.drawImage(weaponWordImages[0], slot0X + 23, slot0Y + 35, 20);
            } else {
                g.drawRegion(weaponWordsImage, 0, 0, 25, 13, 0, slot0X + 23, slot0Y + 35, 20);
            }
             
            g.drawImage(triangleImage, slot0X + 55, slot0Y + 37, 20);
            g.drawRegion(triangleImage, 0, 0, triangleImage.getWidth(), triangleImage.getHeight(),
                    Sprite.TRANS_MIRROR, slot0X + 145, slot0Y + 37, 20);
            
            // 绘制装备栏第1组
            for (int i = 0; i < 3; i++) {
                drawSquareIcon(g, slot0X + 68 + i * 26, slot0Y + 31, 19);
            }
            
            // 绘制当前光标
            if (activePanel == 0) {
                // With focus the cursor frame marks listOffset; without it a yellow frame keeps
                // the choice visible.
                switch (listOffset) {
                    case 0: g.drawImage(cursorImage, slot0X + 68 - 4, slot0Y + 31 - 2, 20); break;
                    case 1: g.drawImage(cursorImage, slot0X + 68 - 4 + 26, slot0Y + 31 - 2, 20); break;
                    case 2: g.drawImage(cursorImage, slot0X + 68 - 4 + 52, slot0Y + 31 - 2, 20); break;
                    case 3: g.drawImage(cursorImage, slot0X + 68 - 4 + 78, slot0Y + 31 - 2, 20); break;
                }
            } else {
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
                // Cell i shows effects[equipScroll + i], so equipScroll moves the window; cells
                // past the end stay empty.
                if (effects != null && (equipScroll + i) < effects.length) {
                    if (Effect.icons[effects[equipScroll + i].id - 1] != null) {
                        g.drawImage(Effect.icons[effects[equipScroll + i].id - 1],
                                slot0X + 10 + 68 + i * 26, slot0Y + 10 + 31, 3);
                    }
                }
            }
            
            // 绘制装备栏第2组
            drawBar(g, slot1X + 15, slot1Y + 58, 145, 26);
            
            // Materials row, built like the effects row.
            if (GameMIDlet.self.cutImg) {
                g.drawImage(weaponWordImages[1], slot1X + 23, slot1Y + 65, 20);
            } else {
                g.drawRegion(weaponWordsImage, 25, 0, 25, 13, 0, slot1X + 23, slot1Y + 65, 20);
            }
            
            g.drawImage(triangleImage, slot1X + 55, slot1Y + 67, 20);
            g.drawRegion(triangleImage, 0, 0, triangleImage.getWidth(), triangleImage.getHeight(),
                    Sprite.TRANS_MIRROR, slot1X + 145, slot1Y + 67, 20);
            
            // 绘制装备栏第2组
            for (int i = 0; i < 3; i++) {
                drawSquareIcon(g, slot1X + 68 + i * 26, slot1Y + 61, 19);
            }
            
            // 绘制当前光标
            if (activePanel == 1) {
                switch (rowIndex) {
                    case 0:
                        // At rowIndex 0 the cursor is drawn only when the group has materials.
                        if (GameData.materials[slot] != null) {
                            g.drawImage(cursorImage, slot1X + 68 - 4, slot1Y + 61 - 2, 20);
                        }
                        break;
                    case 1: g.drawImage(cursorImage, slot1X + 68 - 4 + 26, slot1Y + 61 - 2, 20); break;
                    case 2: g.drawImage(cursorImage, slot1X + 68 - 4 + 52, slot1Y + 61 - 2, 20); break;
                    case 3: g.drawImage(cursorImage, slot1X + 68 - 4 + 78, slot1Y + 61 - 2, 20); break;
                }
            }
            
            if (GameData.materialIcons == null) GameData.loadMaterialImages();
            // 绘制装备栏第2组物品图标
            for (int i = 0; i < 3; i++) {
                // Cell i shows material itemScroll + i of the group.
                if (GameData.materials[slot] != null && (itemScroll + i) < GameData.materials[slot].length) {
                    // The icon uses the same code / 10 index as the material names.
                    g.drawImage(GameData.materialIcons[GameData.materials[slot][itemScroll + i][0] / 10],
                            slot1X + 10 + 68 + i * 26, slot1Y + 10 + 61, 3);
                }
            }
            
            // 绘制底部装备栏
            drawRectFrame(g, barX + 32, barY + 94, 113, 48);
            
            // Bonus row: two labels and three cells 26 pixels apart from x 51.
            if (GameMIDlet.self.cutImg) {
                g.drawImage(weaponWordImages[2], barX + 63, barY + 99, 20);
                g.drawImage(weaponWordImages[1], barX + 63 + 25, barY + 99, 20);
            } else {
                g.drawRegion(weaponWordsImage, 50, 0, 25, 13, 0, barX + 63, barY + 99, 20);
                g.drawRegion(weaponWordsImage, 25, 0, 25, 13, 0, barX + 63 + 25, barY + 99, 20);
            }
            
            // 绘制底部装备栏物品
            for (int i = 0; i < 3; i++) {
                drawSquareIcon(g, barX + 51 + i * 26, barY + 116, 19);
            }
            
            // 绘制当前光标（第3组）
            if (activePanel == 2) {
                // The bonus cursor is drawn only while the bonus row has focus.
                switch (colIndex) {
                    case 0: g.drawImage(cursorImage, barX + 51 - 4, barY + 116 - 2, 20); break;
                    case 1: g.drawImage(cursorImage, barX + 51 - 4 + 26, barY + 116 - 2, 20); break;
                    case 2: g.drawImage(cursorImage, barX + 51 - 4 + 52, barY + 116 - 2, 20); break;
                }
            }
            
            // 绘制槽位1
            if (bonusSlots[0] != 0) {
                // Occupied bonus slots are drawn with their material's icon, centred in
                // their cells.
                g.drawImage(GameData.materialIcons[bonusSlots[0] / 10], barX + 10 + 51, barY + 10 + 116, 3);
            }
            
            // 绘制槽位2
            if (bonusSlots[1] != 0) {
                // Each filled bonus slot shows the icon of its material kind, code / 10.
                g.drawImage(GameData.materialIcons[bonusSlots[1] / 10], barX + 10 + 51 + 26, barY + 10 + 116, 3);
            }
            
            // 绘制槽位3
            if (bonusSlots[2] != 0) {
                g.drawImage(GameData.materialIcons[bonusSlots[2] / 10], barX + 10 + 51 + 52, barY + 10 +  116, 3);
            }
            
            // 底部描述面板
            short panelW = (short)(GameData.screenWidth - 26);
            // Text box and its contents; textColor starts white and may take the focused piece's
            // colour.
            drawFilledBox(g, 13, barH + 150, panelW, 2 * GraphicsUtil.lineHeight + 6);
            
            // 绘制文本
            int textColor = 0xffffff;
            g.setColor(textColor);
            
            // subState 0 describes the focused entry; subState 1 shows the result text for
            // shopDefaults[0].
            switch (subState) {
                case 0:
                    switch (activePanel) {
                        case 0:
                        { // 第1组
                            StringBuffer descBuf = new StringBuffer();

                            // The focused piece is effects[equipScroll + listOffset]; its name
                            // parts are cached as on the other pages.
                            if (effects[equipScroll + listOffset] != null) {
                                if (!namesCached) {
                                    itemNameParts = Effect.getNameParts(effects[equipScroll + listOffset]);
                                    namesCached = true;
                                }
                                descBuf.append(itemNameParts[0]);
                                descBuf.append(itemNameParts[1]);
                                
                                textColor = effects[equipScroll + listOffset].color;
                            }

                            wrappedLines = GraphicsUtil.wrapText(descBuf.toString(), panelW - 2);
                            drawScrollingText(g, wrappedLines, 17, barH + 152,
                                    panelW - 2, 30, 2, textColor);
                            wrappedLines = null;
                            break;
                        }
                        case 1:
                        { // 第2组
                            if (GameData.materials[slot] != null) {
                                StringBuffer descBuf = new StringBuffer();
                                // Example: a code of 37 shows material name 3 and 品质7.
                                descBuf.append(GameData.materialNames[GameData.materials[slot][itemScroll + rowIndex][0] / 10]);
                                descBuf.append("，品质");
                                descBuf.append(GameData.materials[slot][itemScroll + rowIndex][0] % 10);

                                wrappedLines = GraphicsUtil.wrapText(descBuf.toString(), panelW - 2);
                                // The text colour comes from the focused effects entry.
                                textColor = effects[equipScroll + listOffset].color;

                                drawScrollingText(g, wrappedLines, 17, barH + 152,
                                        panelW - 2, 30, 2, textColor);
                                wrappedLines = null;
                            }
                            break;
                        }
                        case 2:
                        { // 底部栏
                            // An empty bonus slot shows no text.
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
            // subState 0 offers back and upgrade; the result step offers only back.
            switch (subState) {
                case 0:
                    g.drawString("返回", 7, GameData.screenHeight - 7, 36);
                    g.drawString("升级", GameData.screenWidth - 7, GameData.screenHeight - 9, 40);
                    break;
                case 1:
                    g.drawString("返回", 7, GameData.screenHeight - 7, 36);
                    break;
            }
            
            // Frames the page with drawBorder style 1.
            if (GameData.screenWidth >= 176) {
                drawBorder(g, 0, GameData.screenHeight, 1);
            }
        }
    }
    
    
    // 物品列表
    private void drawUpgradeList(Graphics g) {
        // Shop list for item shops (actionMode 1) or equipment shops (3): money, rowCount rows
        // from listScroll, the quantity picker on the cursor row, scroll arrows, unit and total
        // price, and a text box with the description or the buy question.
        if (GameData.screenWidth >= 176) {
            if (GameData.screenWidth == 240) {
                hudX = 30;
                hudY = 8;
                hudW = 0;
                hudOffsetY = 12;
                hudCount = 0;
                
                confirmY = 106;
                // 240-pixel screens show 9 rows; two phone models get 8 and 7.
                rowCount = 9;
                
                boolean isN73 = GameMIDlet.self.phonemodel.equals("N73");
                boolean isV8 = GameMIDlet.self.phonemodel.equals("V8");
                if (isN73) rowCount = 8;
                if (isV8) rowCount = 7;
                
            } else {
                hudX = 0;
                hudY = 0;
                hudW = 0;
                hudOffsetY = 0;
                hudCount = 0;
                confirmY = 0;
            }
            
            // 金钱显示
            g.setColor(0x000000);
            if (moneyImage == null) moneyImage = GraphicsUtil.loadImage("/sys/new/money.png");
            g.drawImage(moneyImage, hudX + 50, hudY + 10, 20);
            if (GameMIDlet.self.cutImg) {
                GraphicsUtil.drawDigits(g, GameData.money,
                        hudX + 50 + 5 + moneyImage.getWidth(), hudY + 10 + 5,
                        cutBorderImages, 6, 20);
            } else {
                GraphicsUtil.drawDigits(g, GameData.money,
                        hudX + 50 + 5 + moneyImage.getWidth(), hudY + 10 + 5,
                        panelImage, 6, 7, 20);
            }
            // Without shop data only the money line is shown.
            if (itemData == null) return;
            
            // 主列表
            short panelW = (short)(GameData.screenWidth - 22);
            // Row y positions are panel top + 5 + row * lineH. The icon sits at hudIconX and the
            // name 22px to its right.
            byte lineH = (byte)GraphicsUtil.lineHeight;
            // Example: 5 rows of 14 pixels give (5 + 1) * 14 + 10 = 94, leaving a line under the
            // rows for the price.
            hudListHeight = (short)((rowCount + 1) * lineH + 10);
            int extraY = 0;
            // One phone model gets a frame 5 pixels taller.
            if (GameMIDlet.self.phonemodel.equals("KG77")) {
                extraY = 5;
            }
            
            drawRectFrame(g, 11, hudOffsetY + hudListTop, panelW, hudListHeight + extraY);
            
            for (int i = 0; i < rowCount; i++) {
                if (i < itemData.length) {
                    // Row i shows itemData[listScroll + i]; the cursor row itemOffset is drawn
                    // outlined and the others black.
                    if (actionMode == 1) {
                        // 绘制物品图标
                        if (GameData.itemIcons[itemData[listScroll + i][0] - 1] != null) {
                            g.drawImage(GameData.itemIcons[itemData[listScroll + i][0] - 1],
                                    0 + hudIconX, hudOffsetY + hudListTop + 5 + i * lineH, 20);
                        }
                        // 物品名称
                        if (i == itemOffset) {
                            GraphicsUtil.drawOutlinedString(g, GameData.itemNames[itemData[listScroll + i][0] - 1],
                                    0 + hudIconX + 22, hudOffsetY + hudListTop + 5 + i * lineH,
                                    0xe36426, 0xffffff, 20);
                        } else {
                            g.setColor(0x000000);
                            g.drawString(GameData.itemNames[itemData[listScroll + i][0] - 1],
                                    0 + hudIconX + 22, hudOffsetY + hudListTop + 5 + i * lineH, 20);
                        }
                    } else if (actionMode == 3) {
                        // 绘制物品图标
                        if (Effect.icons[itemData[listScroll + i][0] - 1] != null) {
                            // Equipment shops take icons and names from Effect, by the same
                            // 1-based id.
                            g.drawImage(Effect.icons[itemData[listScroll + i][0] - 1],
                                    0 + hudIconX, hudOffsetY + hudListTop + 5 + i * lineH, 20);
                        }
                        // 物品名称
                        if (i == itemOffset) {
                            GraphicsUtil.drawOutlinedString(g, Effect.names[itemData[listScroll + i][0] - 1],
                                    0 + hudIconX + 22, hudOffsetY + hudListTop + 5 + i * lineH,
                                    0xe36426, 0xffffff, 20);
                        } else {
                            g.setColor(0x000000);
                            g.drawString(Effect.names[itemData[listScroll + i][0] - 1],
                                    0 + hudIconX + 22, hudOffsetY + hudListTop + 5 + i * lineH, 20);
                        }
                    }
                }
            }
            
            // 数量选择箭头
            if (GameMIDlet.self.cutImg) {
                // Quantity picker on the cursor row: the two turned arrow frames with itemQuantity
                // between them.
                g.drawImage(arrowImages[3], GameData.screenWidth - 26 - 25,
                        hudOffsetY + hudListTop + 5 + itemOffset * GraphicsUtil.lineHeight, 20);
                g.drawImage(arrowImages[2], GameData.screenWidth - 5 - 25,
                        hudOffsetY + hudListTop + 5 + itemOffset * GraphicsUtil.lineHeight, 20);
                GraphicsUtil.drawDigits(g, itemQuantity, GameData.screenWidth - 8 - 25,
                        hudOffsetY + hudListTop + 5 + 2 + itemOffset * GraphicsUtil.lineHeight, cutBorderImages, 6, 24);
            } else {
                g.drawRegion(arrowsImage, 0, 0, 11, 7, 6,
                        GameData.screenWidth - 26 - 25,
                        hudOffsetY + hudListTop + 5 + itemOffset * GraphicsUtil.lineHeight, 20);
                g.drawRegion(arrowsImage, 0, 0, 11, 7, 5,
                        GameData.screenWidth - 5 - 25,
                        hudOffsetY + hudListTop + 5 + itemOffset * GraphicsUtil.lineHeight, 20);
                GraphicsUtil.drawDigits(g, itemQuantity, GameData.screenWidth - 8 - 25,
                        hudOffsetY + hudListTop + 5 + 2 + itemOffset * GraphicsUtil.lineHeight,
                        panelImage, 6, 7, 24);
            }
            
            // 滚动箭头
            if (listScroll > 0) {
                // Up arrow while rows are hidden above, bouncing with arrowOffset.
                if (GameMIDlet.self.cutImg) {
                    g.drawImage(arrowImages[0], GameData.screenWidth / 2,
                            hudOffsetY + hudListTop -5 + arrowOffset, 17);
                } else {
                    g.drawRegion(arrowsImage, 0, 0, 11, 7, 0,
                            GameData.screenWidth / 2,
                            hudOffsetY + hudListTop - 5 + arrowOffset, 17);
                }
            }
            
            // 底部箭头
            if (listScroll + rowCount <= itemData.length - 1) {
                // Down arrow while rows remain below. Example: 8 rows and rowCount 5 show it for
                // listScroll 0 to 2; at 3, 3 + 5 > 7 hides it.
                if (GameMIDlet.self.cutImg) {
                    g.drawImage(arrowImages[1], GameData.screenWidth / 2,
                            hudOffsetY + hudListTop + rowCount * GraphicsUtil.lineHeight + arrowOffset + 3, 17);
                } else {
                    // The non-cut down arrow is the second 11x7 frame of arrowsImage, starting
                    // at x = 11.
                    g.drawRegion(arrowsImage, 11, 0, 11, 7, 0,
                            GameData.screenWidth / 2,
                            hudOffsetY + hudListTop + rowCount * GraphicsUtil.lineHeight + arrowOffset + 3, 17);
                }
            }
            
            // 价格显示
            g.setColor(0x000000);
            // Unit price and total, price × itemQuantity, right-aligned at the bottom of the list
            // frame.
            g.drawString("单价:" + itemData[listScroll + itemOffset][1] +
                            " 总价:" + itemData[listScroll + itemOffset][1] * itemQuantity,
                    GameData.screenWidth - 16,
                    hudOffsetY + hudListTop + hudListHeight - 2, 40);
            
            // 底部描述面板
            short infoW = (short)(GameData.screenWidth - 22);
            short infoY = (short)(confirmY + 150);
            drawFilledBox(g, 11, infoY, infoW, 2 * GraphicsUtil.lineHeight + 6);
            
            g.setColor(0x000000);
            if (actionMode == 1) {
                // The description is drawn only when the id falls inside the description table.
                if (confirmMode == 0 &&
                        itemData[listScroll + itemOffset][0] - 1 < GameData.itemDescriptions.length) {
                    StringBuffer descBuf = new StringBuffer();
                    
                    // A price of 0 or less appends 非卖品 (not for sale).
                    if (itemData[listScroll + itemOffset][1] > 0) {
                        descBuf.append(GameData.itemDescriptions[itemData[listScroll + itemOffset][0] - 1]);
                    } else {
                        descBuf.append(GameData.itemDescriptions[itemData[listScroll + itemOffset][0] - 1] + "(非卖品)");
                    }
                    // ownedCounts runs parallel to itemData. A positive count is appended in
                    // parentheses.
                    if (actionMode == 1 && ownedCounts[listScroll + itemOffset] > 0) {
                        descBuf.append("(" + ownedCounts[listScroll + itemOffset] + ")");
                    }
                    wrappedLines = GraphicsUtil.wrapText(descBuf.toString(), infoW - 2);
                    drawScrollingText(g, wrappedLines, 16, infoY, infoW - 2, 30, 2, 0x000000);
                    wrappedLines = null;
                }
            } else if (actionMode == 3) {
                if (confirmMode == 0) {
                    StringBuffer descBuf = new StringBuffer();
                    
                    // Equipment descriptions come from Effect.descriptions, followed by the owned
                    // count when it is above 0.
                    descBuf.append(Effect.descriptions[itemData[listScroll + itemOffset][0] - 1]);
                    if (actionMode == 3 && ownedCounts[listScroll + itemOffset] > 0) {
                        descBuf.append("(" + ownedCounts[listScroll + itemOffset] + ")");
                    }
                    wrappedLines = GraphicsUtil.wrapText(descBuf.toString(), infoW - 2);
                    drawScrollingText(g, wrappedLines, 16, infoY, infoW - 2, 30, 2, 0x000000);
                    wrappedLines = null;
                }
            }
            
            // 确认面板
            if (confirmMode == 1) {
                // Buy question with the total price; the yes/no pair and cursor are placed like
                // the sell question.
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
                
                // confirmChoice 1 marks 是, anything else 否.
                if (confirmChoice == 1) {
                    GraphicsUtil.drawOutlinedString(g, "是",
                            0 + GameData.screenWidth - 35, infoY + 2 * GraphicsUtil.lineHeight,
                            0xe36426, 0xffffff, 40);
                    g.setColor(0x000000);
                    g.drawString("否",
                            0 + GameData.screenWidth - 15, infoY + 2 * GraphicsUtil.lineHeight,
                            40);
                    g.drawImage(cloudCursorImage,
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
                    g.drawImage(cloudCursorImage,
                            0 + GameData.screenWidth - 15 - 15 + arrowOffset,
                            infoY + 2 * GraphicsUtil.lineHeight, 40);
                }
            }
        }
    }


    /**
     * Draws the two label images at y and y + 21, then role.labels[0], [1] and [2] right-aligned
     * at x + 40 on y + 1, y + 16 and y + 30.
     */
    private void drawSideButtons(Graphics g, Role role, int x, int y) {
        g.drawImage(arrowImage, x, y, 20);
        g.drawImage(expImg, x, y + 21, 20);
        if (GameMIDlet.self.cutImg) {
            GraphicsUtil.drawDigits(g, role.labels[0], x + 40, y + 1, cutBorderImages, 6, 24);
        } else {
            GraphicsUtil.drawDigits(g, role.labels[0], x + 40, y + 1, this.panelImage, 6, 7, 24);
        }
        if (GameMIDlet.self.cutImg) {
            GraphicsUtil.drawDigits(g, role.labels[1], x + 40, y + 16, cutBorderImages, 6, 24);
        } else {
            GraphicsUtil.drawDigits(g, role.labels[1], x + 40, y + 16, this.panelImage, 6, 7, 24);
        }
        if (GameMIDlet.self.cutImg) {
            GraphicsUtil.drawDigits(g, role.labels[2], x + 40, y + 30, cutBorderImages, 6, 24);
        } else {
            GraphicsUtil.drawDigits(g, role.labels[2], x + 40, y + 30, this.panelImage, 6, 7, 24);
        }
    }

    /**
     * Draws two bars of trackWidth: labels[3] out of labels[33] at y + 8 and labels[5] out of
     * labels[34] at y + 21, with each current value beside a centre stroke and each maximum at the
     * right end. Each fill is current * (trackWidth - 2) / maximum in integer arithmetic: 50 of
     * 100 on a 54-pixel track fills 26 pixels. A maximum of 0 throws ArithmeticException.
     */
    public static void drawSlider(Graphics g, Role role, Image digits, int trackWidth, int x, int y) {
        short fillWidthHp = (short) (role.labels[3] * (trackWidth - 2) / role.labels[33]);
        short fillWidthMp = (short) (role.labels[5] * (trackWidth - 2) / role.labels[34]);
        int hpBarX = x;
        int hpBarY = y + 8;
        int mpBarX = x;
        int mpBarY = y + 21;
        // A short slanted stroke at the bar centre splits each line's two numbers.
        g.setColor(3539200);
        g.drawLine(x + trackWidth / 2 - 2, y + 6, x + trackWidth / 2 + 2, y + 2);
        g.drawLine(x + trackWidth / 2 - 2, y + 19, x + trackWidth / 2 + 2, y + 15);
        g.setColor(5709583);
        // Outline, then the dark track over the full inner width, then the lighter fill on top, so
        // the order matters.
        g.drawRect(hpBarX, hpBarY, trackWidth, 3);
        g.drawRect(mpBarX, mpBarY, trackWidth, 3);
        g.setColor(9830400);
        g.drawLine(hpBarX + 1, hpBarY + 1, hpBarX + 1 + trackWidth - 2, hpBarY + 1);
        g.drawLine(hpBarX + 1, hpBarY + 2, hpBarX + 1 + trackWidth - 2, hpBarY + 2);
        g.setColor(2509969);
        g.drawLine(mpBarX + 1, mpBarY + 1, mpBarX + 1 + trackWidth - 2, mpBarY + 1);
        g.drawLine(mpBarX + 1, mpBarY + 2, mpBarX + 1 + trackWidth - 2, mpBarY + 2);
        // A fill of 0 or less draws nothing and the track shows empty.
        if (fillWidthHp > 0) {
            g.setColor(16764108);
            g.drawLine(hpBarX + 1, hpBarY + 1, hpBarX + 1 + fillWidthHp, hpBarY + 1);
            g.setColor(16742006);
            g.drawLine(hpBarX + 1, hpBarY + 2, hpBarX + 1 + fillWidthHp, hpBarY + 2);
        }
        if (fillWidthMp > 0) {
            g.setColor(14543359);
            g.drawLine(mpBarX + 1, mpBarY + 1, mpBarX + 1 + fillWidthMp, mpBarY + 1);
            g.setColor(10469887);
            g.drawLine(mpBarX + 1, mpBarY + 2, mpBarX + 1 + fillWidthMp, mpBarY + 2);
        }
        GraphicsUtil.drawDigits(g, role.labels[3], x + trackWidth / 2 - 3, y, digits, 6, 7, 24);
        GraphicsUtil.drawDigits(g, role.labels[33], x + trackWidth, y, digits, 6, 7, 24);
        GraphicsUtil.drawDigits(g, role.labels[5], x + trackWidth / 2 - 3, y + 13, digits, 6, 7, 24);
        GraphicsUtil.drawDigits(g, role.labels[34], x + trackWidth, y + 13, digits, 6, 7, 24);
    }

    /**
     * Same bars as drawSlider, with the numbers drawn from cut frames.
     */
    public static void drawSliderFromArray(Graphics g, Role role, Image[] digitFrames, int trackWidth, int x, int y) {
        short fillWidthHp = (short) (role.labels[3] * (trackWidth - 2) / role.labels[33]);
        short fillWidthMp = (short) (role.labels[5] * (trackWidth - 2) / role.labels[34]);
        int hpBarX = x;
        int hpBarY = y + 8;
        int mpBarX = x;
        int mpBarY = y + 21;
        g.setColor(3539200);
        g.drawLine(x + trackWidth / 2 - 2, y + 6, x + trackWidth / 2 + 2, y + 2);
        g.drawLine(x + trackWidth / 2 - 2, y + 19, x + trackWidth / 2 + 2, y + 15);
        g.setColor(5709583);
        g.drawRect(hpBarX, hpBarY, trackWidth, 3);
        g.drawRect(mpBarX, mpBarY, trackWidth, 3);
        g.setColor(9830400);
        g.drawLine(hpBarX + 1, hpBarY + 1, hpBarX + 1 + trackWidth - 2, hpBarY + 1);
        g.drawLine(hpBarX + 1, hpBarY + 2, hpBarX + 1 + trackWidth - 2, hpBarY + 2);
        g.setColor(2509969);
        g.drawLine(mpBarX + 1, mpBarY + 1, mpBarX + 1 + trackWidth - 2, mpBarY + 1);
        g.drawLine(mpBarX + 1, mpBarY + 2, mpBarX + 1 + trackWidth - 2, mpBarY + 2);
        if (fillWidthHp > 0) {
            g.setColor(16764108);
            g.drawLine(hpBarX + 1, hpBarY + 1, hpBarX + 1 + fillWidthHp, hpBarY + 1);
            g.setColor(16742006);
            g.drawLine(hpBarX + 1, hpBarY + 2, hpBarX + 1 + fillWidthHp, hpBarY + 2);
        }
        if (fillWidthMp > 0) {
            g.setColor(14543359);
            g.drawLine(mpBarX + 1, mpBarY + 1, mpBarX + 1 + fillWidthMp, mpBarY + 1);
            g.setColor(10469887);
            g.drawLine(mpBarX + 1, mpBarY + 2, mpBarX + 1 + fillWidthMp, mpBarY + 2);
        }
        GraphicsUtil.drawDigits(g, role.labels[3], x + trackWidth / 2 - 3, y, digitFrames, 6, 24);
        GraphicsUtil.drawDigits(g, role.labels[33], x + trackWidth, y, digitFrames, 6, 24);
        GraphicsUtil.drawDigits(g, role.labels[5], x + trackWidth / 2 - 3, y + 13, digitFrames, 6, 24);
        GraphicsUtil.drawDigits(g, role.labels[34], x + trackWidth, y + 13, digitFrames, 6, 24);
    }

    /**
     * Frames the screen from y to y + height with 5-pixel tiles: top tiles at y and the same tile
     * turned 180 degrees along the bottom, side tiles on the left and mirrored on the right, then
     * four corners. The clip is reset to the full screen first so a clip left by earlier drawing
     * cannot cut the frame. Loop counts are byte casts of width / 5 and height / 5.
     */
    private void drawBorder(Graphics g, int y, int height, int style) {
        // Styles 0 and 1 each choose a corner image, loaded once until enterScene clears
        // borderLoaded. Any other style only prints a message.
        switch (style) {
            case 0:
                if (!this.borderLoaded) {
                    this.borderTopCorner = GraphicsUtil.loadImage("/sys/new/sysBorder/beauty.png");
                    this.borderLoaded = true;
                }
                break;
            case 1:
                if (!this.borderLoaded) {
                    this.borderTopCorner = GraphicsUtil.loadImage("/sys/new/sysBorder/simple.png");
                    this.borderLoaded = true;
                }
                break;
            default:
                System.out.println("drawBorder 传入参数错误");
                break;
        }
        // These three images load once and serve every style.
        if (this.borderTopTile == null) {
            this.borderTopTile = GraphicsUtil.loadImage("/sys/new/sysBorder/th.png");
        }
        if (this.borderBottomCorner == null) {
            this.borderBottomCorner = GraphicsUtil.loadImage("/sys/new/sysBorder/lbc.png");
        }
        if (this.borderSideTile == null) {
            this.borderSideTile = GraphicsUtil.loadImage("/sys/new/sysBorder/lv.png");
        }
        g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
        for (byte j = 0; j < (byte) (GameData.screenWidth / 5); j++) {
            g.drawImage(this.borderTopTile, 0 + j * 5, y, 20);
            g.drawRegion(this.borderTopTile, 0, 0, this.borderTopTile.getWidth(), this.borderTopTile.getHeight(), 3, 0 + j * 5, y + height, 36);
        }
        for (byte i = 0; i < (byte) (height / 5); i++) {
            g.drawImage(this.borderSideTile, 0, y + i * 5, 20);
            g.drawRegion(this.borderSideTile, 0, 0, this.borderSideTile.getWidth(), this.borderSideTile.getHeight(), 2, GameData.screenWidth, y + i * 5, 24);
        }
        // The top corners depend on style; the bottom corners are the same for all.
        g.drawImage(this.borderTopCorner, 0, y, 20);
        g.drawRegion(this.borderTopCorner, 0, 0, this.borderTopCorner.getWidth(), this.borderTopCorner.getHeight(), 2, GameData.screenWidth, y, 24);
        g.drawImage(this.borderBottomCorner, 0, y + height, 36);
        g.drawRegion(this.borderBottomCorner, 0, 0, this.borderBottomCorner.getWidth(), this.borderBottomCorner.getHeight(), 2, GameData.screenWidth, y + height, 40);
    }
    /**
     * Draws a filled panel with a tiled frame and a centre line. Frame 6 tiles the top and 7 the
     * bottom, frame 4 the left side and its mirror the right, frame 5 the vertical centre line;
     * frames 0 and 1 are the top and bottom corners, mirrored on the right, and frames 3 and 2
     * mark the centres of the top and bottom edges.
     */
    private void drawPanel(Graphics g, int x, int y, int width, int height) {
        if (this.infoParamFrames == null) {
            this.infoParamFrames = new Image[this.infoParamCount];
            for (int i = 0; i < this.infoParamCount; i++) {
                this.infoParamFrames[i] = GraphicsUtil.loadImage(ImagePaths.paths[i]);
            }
        }
        g.setColor(8886883);
        g.fillRect(x, y, width, height);
        for (byte j = 0; j < (byte) (width / 5); j++) {
            g.drawImage(this.infoParamFrames[6], x + j * 5, y, 20);
            g.drawImage(this.infoParamFrames[7], x + j * 5, y + height, 36);
        }
        for (byte i = 0; i < (byte) (height / 5); i++) {
            g.drawImage(this.infoParamFrames[4], x, y + i * 5, 20);
            g.drawImage(this.infoParamFrames[5], x + width / 2, y + i * 5, 17);
            g.drawRegion(this.infoParamFrames[4], 0, 0, this.infoParamFrames[4].getWidth(), this.infoParamFrames[4].getHeight(), 2, x + width, y + i * 5, 24);
        }
        g.drawImage(this.infoParamFrames[0], x, y, 20);
        g.drawRegion(this.infoParamFrames[0], 0, 0, this.infoParamFrames[0].getWidth(), this.infoParamFrames[0].getHeight(), 2, x + width, y, 24);
        g.drawImage(this.infoParamFrames[1], x, y + height, 36);
        g.drawRegion(this.infoParamFrames[1], 0, 0, this.infoParamFrames[1].getWidth(), this.infoParamFrames[1].getHeight(), 2, x + width, y + height, 40);
        g.drawImage(this.infoParamFrames[3], x + width / 2, y, 17);
        g.drawImage(this.infoParamFrames[2], x + width / 2, y + height, 33);
    }

    // Draws a bar of fixed size 145x26; the width and height arguments are not used.
    private void drawBar(Graphics g, int x, int y, int width, int height) {
        // Draws a 145x26 bar: fill between the two caps, edge tiles every 5 pixels along top and
        // bottom, then the caps. Example: a 6-pixel cap leaves 133 pixels of fill and 26 tiles.
        if (this.barCapImage == null) {
            this.barCapImage = GraphicsUtil.loadImage("/sys/new/ell.png");
        }
        if (this.barEdgeImage == null) {
            this.barEdgeImage = GraphicsUtil.loadImage("/sys/new/elb.png");
        }
        byte capWidth = (byte) this.barCapImage.getWidth();
        g.setColor(8089154);
        g.fillRect(x + capWidth, y, 145 - capWidth * 2, 26);
        byte tileCount = (byte) ((145 - capWidth * 2) / 5);
        for (int i = 0; i < tileCount; i++) {
            // The top edge is the edge image turned 180 degrees. The bottom edge is the same image
            // unrotated, anchored to the bar's bottom at y+26.
            g.drawRegion(this.barEdgeImage, 0, 0, this.barEdgeImage.getWidth(), this.barEdgeImage.getHeight(), 3, x + capWidth + i * 5, y, 20);
            g.drawImage(this.barEdgeImage, x + capWidth + i * 5, y + 26, 36);
        }
        g.drawImage(this.barCapImage, x, y, 20);
        // The right cap is the left cap mirrored, anchored TOP|RIGHT at x+145.
        g.drawRegion(this.barCapImage, 0, 0, this.barCapImage.getWidth(), this.barCapImage.getHeight(), 2, x + 145, y, 24);
    }

    /**
     * Draws a filled frame of width by height with 5-pixel top and side tiles and one corner image
     * in four orientations; the images load on first use.
     */
    private void drawRectFrame(Graphics g, int x, int y, int width, int height) {
        if (this.rectCornerImage == null) {
            this.rectCornerImage = GraphicsUtil.loadImage("/sys/new/RectBG/Rectltc.png");
        }
        if (this.rectTopImage == null) {
            this.rectTopImage = GraphicsUtil.loadImage("/sys/new/RectBG/Rectt.png");
        }
        if (this.rectSideImage == null) {
            this.rectSideImage = GraphicsUtil.loadImage("/sys/new/RectBG/Rectl.png");
        }
        g.setColor(9738851);
        g.fillRect(x, y, width, height);
        // This uses the same 5-pixel tiling as the border. The byte casts limit width and height to
        // 639.
        byte columns = (byte) (width / 5);
        for (int i = 0; i < columns; i++) {
            g.drawImage(this.rectTopImage, x + i * 5, y, 20);
            g.drawRegion(this.rectTopImage, 0, 0, this.rectTopImage.getWidth(), this.rectTopImage.getHeight(), 3, x + i * 5, y + height, 36);
        }
        byte rows = (byte) (height / 5);
        for (int i = 0; i < rows; i++) {
            g.drawImage(this.rectSideImage, x, y + i * 5, 20);
            g.drawRegion(this.rectSideImage, 0, 0, this.rectSideImage.getWidth(), this.rectSideImage.getHeight(), 2, x + width, y + i * 5, 24);
        }
        // One corner image, mirrored and rotated for the four corners.
        g.drawImage(this.rectCornerImage, x, y, 20);
        // Transforms 2, 1 and 3 place the corner at the top right, bottom left and bottom right.
        g.drawRegion(this.rectCornerImage, 0, 0, this.rectCornerImage.getWidth(), this.rectCornerImage.getHeight(), 2, x + width, y, 24);
        g.drawRegion(this.rectCornerImage, 0, 0, this.rectCornerImage.getWidth(), this.rectCornerImage.getHeight(), 1, x, y + height, 36);
        g.drawRegion(this.rectCornerImage, 0, 0, this.rectCornerImage.getWidth(), this.rectCornerImage.getHeight(), 3, x + width, y + height, 40);
    }

    /**
     * Text box background: fill, then a one-pixel outline. drawRect covers width + 1 by height +
     * 1, so the outline reaches one pixel past the fill on the right and bottom.
     */
    private static void drawFilledBox(Graphics g, int x, int y, int width, int height) {
        g.setColor(10128995);
        g.fillRect(x, y, width, height);
        g.setColor(8873028);
        g.drawRect(x, y, width, height);
    }

    /**
     * Empty item cell: a 19x19 fill and outline; size is not read, so every cell has the same
     * size.
     */
    private static void drawSquareIcon(Graphics g, int x, int y, int size) {
        g.setColor(9410267);
        g.fillRect(x, y, 19, 19);
        g.setColor(11949);
        g.drawRect(x, y, 19, 19);
    }

    /**
     * Draws the tab row. The wide layout (panelWidth >= 176) shows all six tabs, in states 1 to 9;
     * the narrow one shows four tabs from columnOffset, only in state 1, with arrows where tabs
     * are hidden. The plain tabs need active and menuState 1; the highlight for cursorPos needs
     * layoutMode 1 and mode 1.
     */
    private void drawSlots(Graphics g, int panelWidth) {
        int slotWidth;
        if (panelWidth >= 176) {
            if (this.menuState < 1 || this.menuState > 9)
                return;
            if (this.active && this.menuState == 1)
                for (int i = 0; i < 6; i++) {
                    // 138 is six 23-pixel tabs; the rest is split into 7 gaps. Example: width 176
                    // gives gap 5 and tabs at x 5, 33, 61, 89, 117 and 145.
                    int gap = (GameData.screenWidth - 138) / 7;
                    if (GameMIDlet.self.cutImg) {
                        g.drawImage(this.infoMenuFrames[i], (i + 1) * gap + i * 23, 4, 20);
                    } else {
                        g.drawRegion(this.infoMenuImg, i * 23, 0, 23, 12, 0, (i + 1) * gap + i * 23, 4, 20);
                    }
                }
            if (layoutMode == 1 && this.mode == 1) {
                int gap;
                gap = (GameData.screenWidth - 138) / 7;
                // The highlight for cursorPos n uses the same position as the nth tab, n*gap +
                // (n-1)*23. It is drawn after the tabs so it covers the selected one. A cursorPos
                // outside 1..6 draws no highlight.
                switch (this.cursorPos) {
                    case 1:
                        if (GameMIDlet.self.cutImg) {
                            g.drawImage(this.digitImages[0], gap, 4, 20);
                            break;
                        }
                        g.drawRegion(this.infoSelectImg, 0, 0, 23, 12, 0, gap, 4, 20);
                        break;
                    case 2:
                        if (GameMIDlet.self.cutImg) {
                            g.drawImage(this.digitImages[1], gap * 2 + 23, 4, 20);
                            break;
                        }
                        g.drawRegion(this.infoSelectImg, 23, 0, 23, 12, 0, gap * 2 + 23, 4, 20);
                        break;
                    case 3:
                        if (GameMIDlet.self.cutImg) {
                            g.drawImage(this.digitImages[2], gap * 3 + 46, 4, 20);
                            break;
                        }
                        g.drawRegion(this.infoSelectImg, 46, 0, 23, 12, 0, gap * 3 + 46, 4, 20);
                        break;
                    case 4:
                        if (GameMIDlet.self.cutImg) {
                            g.drawImage(this.digitImages[3], gap * 4 + 69, 4, 20);
                            break;
                        }
                        g.drawRegion(this.infoSelectImg, 69, 0, 23, 12, 0, gap * 4 + 69, 4, 20);
                        break;
                    case 5:
                        if (GameMIDlet.self.cutImg) {
                            g.drawImage(this.digitImages[4], gap * 5 + 92, 4, 20);
                            break;
                        }
                        g.drawRegion(this.infoSelectImg, 92, 0, 23, 12, 0, gap * 5 + 92, 4, 20);
                        break;
                    case 6:
                        if (GameMIDlet.self.cutImg) {
                            g.drawImage(this.digitImages[5], gap * 6 + 115, 4, 20);
                            break;
                        }
                        g.drawRegion(this.infoSelectImg, 115, 0, 23, 12, 0, gap * 6 + 115, 4, 20);
                        break;
                }
            }
        } else {
            if (this.menuState != 1)
                return;
            if (this.active && this.menuState == 1)
                for (int i = this.columnOffset; i < this.columnOffset + 4; i++) {
                    // 92 is four tabs; after a 5-pixel margin the rest gives 5 gaps. Example:
                    // width 128 gives (128 - 102) / 5 = 5, so the first visible tab is at 10 and
                    // the next at 38.
                    slotWidth = (GameData.screenWidth - 10 - 92) / 5;
                    if (GameMIDlet.self.cutImg) {
                        g.drawImage(this.infoMenuFrames[i], 5 + (i - this.columnOffset + 1) * slotWidth + (i - this.columnOffset) * 23, 4, 20);
                    } else {
                        g.drawRegion(this.infoMenuImg, i * 23, 0, 23, 12, 0, 5 + (i - this.columnOffset + 1) * slotWidth + (i - this.columnOffset) * 23, 4, 20);
                    }
                }
            if (layoutMode == 1 && this.mode == 1) {
                slotWidth = (GameData.screenWidth - 10 - 92) / 5;
                // The highlight uses the visible position cursorPos - columnOffset, the same spot
                // where that tab was drawn.
                switch (this.cursorPos) {
                    case 1:
                        if (GameMIDlet.self.cutImg) {
                            g.drawImage(this.digitImages[0], 5 + (this.cursorPos - this.columnOffset) * slotWidth + (this.cursorPos - this.columnOffset - 1) * 23, 4, 20);
                            break;
                        }
                        g.drawRegion(this.infoSelectImg, 0, 0, 23, 12, 0, 5 + (this.cursorPos - this.columnOffset) * slotWidth + (this.cursorPos - this.columnOffset - 1) * 23, 4, 20);
                        break;
                    case 2:
                        if (GameMIDlet.self.cutImg) {
                            g.drawImage(this.digitImages[1], 5 + (this.cursorPos - this.columnOffset) * slotWidth + (this.cursorPos - this.columnOffset - 1) * 23, 4, 20);
                            break;
                        }
                        g.drawRegion(this.infoSelectImg, 23, 0, 23, 12, 0, 5 + (this.cursorPos - this.columnOffset) * slotWidth + (this.cursorPos - this.columnOffset - 1) * 23, 4, 20);
                        break;
                    case 3:
                        if (GameMIDlet.self.cutImg) {
                            g.drawImage(this.digitImages[2], 5 + (this.cursorPos - this.columnOffset) * slotWidth + (this.cursorPos - this.columnOffset - 1) * 23, 4, 20);
                            break;
                        }
                        g.drawRegion(this.infoSelectImg, 46, 0, 23, 12, 0, 5 + (this.cursorPos - this.columnOffset) * slotWidth + (this.cursorPos - this.columnOffset - 1) * 23, 4, 20);
                        break;
                    case 4:
                        if (GameMIDlet.self.cutImg) {
                            g.drawImage(this.digitImages[3], 5 + (this.cursorPos - this.columnOffset) * slotWidth + (this.cursorPos - this.columnOffset - 1) * 23, 4, 20);
                            break;
                        }
                        g.drawRegion(this.infoSelectImg, 69, 0, 23, 12, 0, 5 + (this.cursorPos - this.columnOffset) * slotWidth + (this.cursorPos - this.columnOffset - 1) * 23, 4, 20);
                        break;
                    case 5:
                        if (GameMIDlet.self.cutImg) {
                            g.drawImage(this.digitImages[4], 5 + (this.cursorPos - this.columnOffset) * slotWidth + (this.cursorPos - this.columnOffset - 1) * 23, 4, 20);
                            break;
                        }
                        g.drawRegion(this.infoSelectImg, 92, 0, 23, 12, 0, 5 + (this.cursorPos - this.columnOffset) * slotWidth + (this.cursorPos - this.columnOffset - 1) * 23, 4, 20);
                        break;
                    case 6:
                        if (GameMIDlet.self.cutImg) {
                            g.drawImage(this.digitImages[5], 5 + (this.cursorPos - this.columnOffset) * slotWidth + (this.cursorPos - this.columnOffset - 1) * 23, 4, 20);
                            break;
                        }
                        g.drawRegion(this.infoSelectImg, 115, 0, 23, 12, 0, 5 + (this.cursorPos - this.columnOffset) * slotWidth + (this.cursorPos - this.columnOffset - 1) * 23, 4, 20);
                        break;
                }
            }
            // Left arrow while tabs lie before columnOffset; right arrow while columnOffset + 4 is
            // below 6.
            if (this.columnOffset > 0)
                if (GameMIDlet.self.cutImg) {
                    g.drawImage(this.arrowImages[3], 0 + this.arrowOffset, 4, 20);
                } else {
                    g.drawRegion(this.arrowsImage, 0, 0, 11, 7, 6, 0 + this.arrowOffset, 4, 20);
                }
            if (this.columnOffset + 4 < 6)
                if (GameMIDlet.self.cutImg) {
                    g.drawImage(this.arrowImages[2], GameData.screenWidth - this.arrowOffset, 4, 24);
                } else {
                    g.drawRegion(this.arrowsImage, 0, 0, 11, 7, 5, GameData.screenWidth - this.arrowOffset, 4, 24);
                }
        }
    }

    /**
     * Opens the page under the tab cursor: 1 status (2), 2 skills (3), 3 bag (6), 4 equipment (8),
     * 5 tasks (16), 6 system (9). mode becomes 2, SceneManager switches to scene 3 and enterScene
     * loads the page. A cursorPos outside 1 to 6 keeps the current menuState.
     */
    public final void resetState() {
        this.active = false;
        this.borderLoaded = false;
        this.pageIndex = this.cursorPos;
        this.mode = 2;
        switch (this.pageIndex) {
            case 1:
                this.menuState = 2;
                break;
            case 2:
                this.menuState = 3;
                break;
            case 3:
                this.menuState = 6;
                break;
            case 4:
                this.menuState = 8;
                break;
            case 5:
                this.menuState = 16;
                break;
            case 6:
                this.menuState = 9;
                break;
        }
        SceneManager.setScene(3);
        enterScene();
    }

    /**
     * Asks moveCursor with byteGrid and key 8 for the next state; a positive answer becomes
     * menuState, state 1 returns to the tab row in scene 2, any other opens scene 3, and
     * enterScene loads it. 0 or less changes nothing.
     */
    public final void stepPhase() {
        byte next;
        if ((next = GraphicsUtil.moveCursor(this.byteGrid, this.menuState, 8)) > 0) {
            this.active = false;
            this.menuState = next;
            if (this.menuState == 1) {
                this.mode = 1;
                SceneManager.setScene(2);
            } else {
                this.mode = 2;
                SceneManager.setScene(3);
            }
            enterScene();
        }
    }

    /**
     * Same as stepPhase, with the key taken from Settings.navigateKey.
     */
    public final void stepPhaseByStep() {
        byte next;
        if ((next = GraphicsUtil.moveCursor(this.byteGrid, this.menuState, Settings.navigateKey)) > 0) {
            this.active = false;
            this.menuState = next;
            if (this.menuState == 1) {
                this.mode = 1;
                SceneManager.setScene(2);
            } else {
                this.mode = 2;
                SceneManager.setScene(3);
            }
            enterScene();
        }
    }


	/**
	 * Moves the cursor of the current page one step forward; what moves depends on menuState and
	 * nextScene.
	 */
	public final void selectNext() {
		switch (menuState) {
		case 1:
			if (GameData.screenWidth >= 176) {
				// Wide screens wrap from tab 6 to tab 1.
				if (cursorPos < 6)
					cursorPos++;
				else
					cursorPos = 1;
			} else if (rowOffset < 4) {
				rowOffset++;
				cursorPos = (byte) (columnOffset + rowOffset);
			} else if (rowOffset == 4) {
				// Past the fourth visible tab the window scrolls. Example: columnOffset 2 and
				// rowOffset 4 (tab 6) become columnOffset 3; 3 + 4 > 6, so the window resets to
				// tab 1.
				columnOffset++;
				if (columnOffset + rowOffset > 6) {
					columnOffset = 0;
					rowOffset = 1;
				}
				cursorPos = (byte) (columnOffset + rowOffset);
			}
			break;

		case 2:
			// Role choice stops at the last role instead of wrapping.
			if (nextScene == 1) {
				if (currentRole < roles.length - 1) {
					currentRole++;
					itemIndex = 0;
				}
			} else if (nextScene == 2) {
				// spend one free point on the selected stat row
				switch (selectedRow2) {
				// Each free point adds 1, 2, 5 or 5 to the pending bonus of rows 0 to 3 and 1 to
				// that row's spent count; applyItemStats commits them and returnItems refunds
				// them.
				case 0:
					if (roles[currentRole].equipLevels.statPoints > 0) {
						roles[currentRole].statBonus0++;
						roles[currentRole].spentPoints0++;
						roles[currentRole].equipLevels.statPoints--;
					}
					break;

				case 1:
					if (roles[currentRole].equipLevels.statPoints > 0) {
						roles[currentRole].statBonus1 += 2;
						roles[currentRole].spentPoints1++;
						roles[currentRole].equipLevels.statPoints--;
					}
					break;

				case 2:
					if (roles[currentRole].equipLevels.statPoints > 0) {
						roles[currentRole].statBonus2 += 5;
						roles[currentRole].spentPoints2++;
						roles[currentRole].equipLevels.statPoints--;
					}
					break;

				case 3:
					if (roles[currentRole].equipLevels.statPoints > 0) {
						roles[currentRole].statBonus3 += 5;
						roles[currentRole].spentPoints3++;
						roles[currentRole].equipLevels.statPoints--;
					}
					break;
				}
			}
			break;

		// The skill page wraps around the role list.
		case 3:
			if (currentRole < roles.length - 1)
				currentRole++;
			else
				currentRole = 0;
			itemIndex = 0;
			break;

		case 4:
			if (nextScene == 3) {
				// Left grid: an odd cell jumps to the right grid at itemIndex - 1; an even cell
				// moves to its odd neighbour, or jumps to the right grid at the same index when
				// that neighbour is past the end. Example: itemIndex 3 moves to levelCount 2.
				if (activeColumn == 1) {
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

		case 6:
			if (nextScene == 5) {
				// total is cast to byte, so totals above 127 wrap.
				byte total = (byte) (bagItemCount + equipCount + bagMaterialCount);
				System.out.println("total=" + total);
				if (goodsIndex < total - 1) {
					// At pageStart + 23, the last cell of a 4 × 6 page, the page moves down one
					// row; atPageEnd is set when the next index lands in the last row. Example:
					// total 30 and goodsIndex 23 move pageStart to 6, and 29 / 6 equals 24 / 6, so
					// atPageEnd is set.
					if (goodsIndex == pageStart + 23) {
						pageStart += columns;
						if ((total - 1) / columns == (goodsIndex + 1) / columns)
							atPageEnd = true;
					}
					goodsIndex++;
					System.out.println("R goodsIndex=" + goodsIndex);
				}
			}
			break;

		case 8:
			// Role choice rebuilds the wearable table for the new role.
			if (nextScene == 8) {
				if (currentRole < roles.length - 1) {
					currentRole++;
					buildEquipTable();
				}
			} else if (nextScene == 9) {
				// move to the neighbouring equipment slot
				if (roles[currentRole].equippedIds != null)
					switch (equipPage) {
					// Ring move across the slots: left and right columns swap on the same row (0
					// and 7, 1 and 6), the bottom runs 2, 3, 4, 5, and 5 returns to 2. Nothing
					// moves when the role has no equippedIds.
					case 0:
						equipPage = 7;
						break;

					case 1:
						equipPage = 6;
						break;

					case 2:
						equipPage = 3;
						break;

					case 3:
						equipPage = 4;
						break;

					case 4:
						equipPage = 5;
						break;

					case 5:
						equipPage = 2;
						break;

					case 6:
						equipPage = 1;
						break;

					case 7:
						equipPage = 0;
						break;
					}
			} else if (nextScene == 10) {
				System.out.println("right 1---firstPos=" + noSelection + " equipReplaceChooseIndex=" + equippedIndex);
				// equipLength counts wearable pieces; the cursor stays within -1 to equipLength -
				// 1. At the window's right cell with more to come the window shifts first, then
				// the cursor follows. Example: length 5, window -1, cursor 1: the window moves to
				// 0 and the cursor to 2.
				byte equipLength;
				if (equipIndexes[equipPage] == null)
					equipLength = 0;
				else
					equipLength = (byte) equipIndexes[equipPage].length;
				System.out.println("equipLength=" + equipLength);
				if (equippedIndex <= noSelection + 2) {
					if (equippedIndex == noSelection + 2 && noSelection + 2 < equipLength - 1)
						noSelection++;
					if (equippedIndex < equipLength - 1 && equippedIndex < noSelection + 2)
						equippedIndex++;
				}
				System.out.println("right 2---firstPos=" + noSelection + " equipReplaceChooseIndex=" + equippedIndex);
			}
			break;
		}
		// Every move clears the name cache, whatever the menu state, so the shown name follows it.
		namesCached = false;
	}

	/**
	 * Moves the cursor of the current page one step back, the mirror of selectNext.
	 */
	public final void selectPrevious() {
		switch (menuState) {
		case 1:
			if (GameData.screenWidth >= 176) {
				if (cursorPos > 1)
					cursorPos--;
				else
					cursorPos = 6;
			} else if (rowOffset > 1) {
				rowOffset--;
				cursorPos = (byte) (columnOffset + rowOffset);
			} else if (rowOffset == 1) {
				// Before the first visible tab the window scrolls back; before tab 1 it wraps to
				// columnOffset 2 and rowOffset 4, tab 6.
				columnOffset--;
				if (columnOffset + rowOffset < 1) {
					columnOffset = 2;
					rowOffset = 4;
				}
				cursorPos = (byte) (columnOffset + rowOffset);
			}
			break;

		case 2:
			if (nextScene == 1) {
				if (currentRole > 0) {
					currentRole--;
					itemIndex = 0;
				}
			} else if (nextScene == 2) {
				// take back one point from the selected stat row
				switch (selectedRow2) {
				// Each row gives back one point with the step size selectNext used, only while
				// something is pending in that row.
				case 0:
					if (roles[currentRole].statBonus0 > 0) {
						roles[currentRole].statBonus0--;
						roles[currentRole].spentPoints0--;
						roles[currentRole].equipLevels.statPoints++;
					}
					break;

				case 1:
					if (roles[currentRole].spentPoints1 > 0) {
						roles[currentRole].statBonus1 -= 2;
						roles[currentRole].spentPoints1--;
						roles[currentRole].equipLevels.statPoints++;
					}
					break;

				case 2:
					if (roles[currentRole].spentPoints2 > 0) {
						roles[currentRole].statBonus2 -= 5;
						roles[currentRole].spentPoints2--;
						roles[currentRole].equipLevels.statPoints++;
					}
					break;

				case 3:
					if (roles[currentRole].spentPoints3 > 0) {
						roles[currentRole].statBonus3 -= 5;
						roles[currentRole].spentPoints3--;
						roles[currentRole].equipLevels.statPoints++;
					}
					break;
				}
			}
			break;

		case 3:
			if (currentRole > 0)
				currentRole--;
			else
				currentRole = (byte) (roles.length - 1);
			itemIndex = 0;
			break;

		case 4:
			if (nextScene == 3) {
				// Left grid: an odd cell moves to its even neighbour. Right grid: an even cell
				// jumps to the left grid at levelCount + 1, or at levelCount when that cell is
				// past the end; an odd cell moves left. Example: levelCount 2 goes to itemIndex 3.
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

		case 6:
			// At the first visible cell the page moves up one row.
			if (nextScene == 5 && goodsIndex > 0) {
				if (goodsIndex == pageStart) {
					pageStart -= columns;
					atPageEnd = false;
				}
				goodsIndex--;
				System.out.println("L goodsIndex=" + goodsIndex);
			}
			break;

		case 8:
			if (nextScene == 8) {
				if (currentRole > 0) {
					currentRole--;
					buildEquipTable();
				}
			} else if (nextScene == 9) {
				// move to the neighbouring equipment slot
				if (roles[currentRole].equippedIds != null)
					switch (equipPage) {
					// Reverse ring: 2 goes to 5, 5 to 4, 4 to 3, 3 to 2, and the left and right
					// columns swap as before.
					case 0:
						equipPage = 7;
						break;

					case 1:
						equipPage = 6;
						break;

					case 2:
						equipPage = 5;
						break;

					case 3:
						equipPage = 2;
						break;

					case 4:
						equipPage = 3;
						break;

					case 5:
						equipPage = 4;
						break;

					case 6:
						equipPage = 1;
						break;

					case 7:
						equipPage = 0;
						break;
					}
			} else if (nextScene == 10) {
				System.out.println("left 1---firstPos=" + noSelection + " equipReplaceChooseIndex=" + equippedIndex);
				// At the window's left cell, with the window above -1, the window shifts left,
				// then the cursor follows. Example: window 0 and cursor 0 become -1 and -1.
				if (equippedIndex >= noSelection) {
					if (equippedIndex == noSelection && noSelection > -1)
						noSelection--;
					if (equippedIndex > noSelection)
						equippedIndex--;
				}
				System.out.println("left 2---firstPos=" + noSelection + " equipReplaceChooseIndex=" + equippedIndex);
			}
			break;
		}
		namesCached = false;
	}

	/**
	 * Applies equipAction to slot equipPage of the current role: 0 takes the worn piece back to
	 * the bag, n > 0 wears candidate n - 1 and returns any previous piece to the bag. Stats are
	 * refreshed and equipAction is reset to 0 in every case.
	 */
	public final void equipItem() {
		if (equipAction == 0) {
			// unequip the item in the current slot and return it to the stock
			if (roles[currentRole].equippedIds[equipPage] > 0) {
				System.out.println("\u5378\u4e0b");
				// An empty slot changes nothing; otherwise the id and the piece go to the end of
				// the slot's bag row, the wearable table is rebuilt and the slot is cleared.
				GameData.equipIndexInBag[equipPage] = GraphicsUtil.appendId(
						GameData.equipIndexInBag[equipPage], roles[currentRole].equippedIds[equipPage]);
				GameData.equipsInBag[equipPage] = GraphicsUtil.appendEffect(
						GameData.equipsInBag[equipPage], roles[currentRole].equipped[equipPage]);
				buildEquipTable();
				roles[currentRole].equippedIds[equipPage] = 0;
				roles[currentRole].equipped[equipPage] = null;
			}
		} else if (equipAction > 0) {
			byte oldId = roles[currentRole].equippedIds[equipPage];
			Effect oldPiece = roles[currentRole].equipped[equipPage];
			// equipIndexes and equipGrids hold only the kinds the role may wear, so the chosen
			// piece's place in the stock row is found by the piece itself.
			int bagIndex = 0;
			// Compares references, so the very object from equipGrids is found in the bag row; the
			// candidate must be in that row.
			while (GameData.equipsInBag[equipPage][bagIndex] != equipGrids[equipPage][equipAction - 1]) {
				bagIndex++;
			}
			// Worn id and piece come from the candidate, and the bag entry at bagIndex is removed
			// from both parallel rows.
			roles[currentRole].equippedIds[equipPage] = equipIndexes[equipPage][equipAction - 1];
			roles[currentRole].equipped[equipPage] = GameData.equipsInBag[equipPage][bagIndex];
			GameData.equipIndexInBag[equipPage] = GraphicsUtil.removeIdAt(
					GameData.equipIndexInBag[equipPage], bagIndex);
			GameData.equipsInBag[equipPage] = GraphicsUtil.removeEffectAt(
					GameData.equipsInBag[equipPage], bagIndex);
			// A previous piece goes to the end of the row; both branches rebuild the table so its
			// indices match the changed bag.
			if (oldId > 0) {
				GameData.equipIndexInBag[equipPage] = GraphicsUtil.appendId(
						GameData.equipIndexInBag[equipPage], oldId);
				GameData.equipsInBag[equipPage] = GraphicsUtil.appendEffect(
						GameData.equipsInBag[equipPage], oldPiece);
				buildEquipTable();
			} else {
				buildEquipTable();
				equipAction = 0;
			}
			roles[currentRole].active = 0;
		}
		// Refreshes this role's stats and passes only this role to refreshRoles.
		GameData.refreshStats(roles[currentRole]);
		GameData.refreshRoles(new Role[] { roles[currentRole] });
		equipAction = 0;
	}

	/**
	 * Passes the list and index to GameData.setupRoles, then refreshes every role in the list.
	 */
	public static void applyEquipAt(Role[] roleList, int index) {
		GameData.setupRoles(roleList, index);
		GameData.refreshRoles(roleList);
	}

	/**
	 * Buys itemQuantity of the selected shop row when money is enough: cost is price × quantity,
	 * for example 30 × 3 = 90. Items are added as one stack, equipment one piece per unit with the
	 * shop type. On success the quantity returns to 0 and ownedCounts is recounted; otherwise
	 * nothing changes.
	 */
	public final void useConsumables() {
		int need;
		if (actionMode == 1) {
			need = itemData[listScroll + itemOffset][1] * itemQuantity;
			if (GameData.money >= need) {
				GameData.addItem(itemData[listScroll + itemOffset][0],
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
				// Effect is added one piece at a time, once for each unit bought.
				for (int n = 0; n < itemQuantity; n++)
					GameData.addEquipment(item, GameScreen.instance.shopType);

				GameData.money -= need;
				itemQuantity = 0;
				computeShopCounts(itemData);
			}
		}
	}

	// draws two visible lines and scrolls through the rest after the given delay
	private static void drawScrollingText(Graphics g, String[] lines, int x, int top, int width,
			int delay, int unused, int color) {
		// The clip is width wide and two font heights tall, so only two lines show at once.
		g.setClip(x, top, width, 2 * GraphicsUtil.lineHeight);
		// Scrolling runs only for more than two lines. After delay frames the text moves up one
		// pixel every third frame; after a full lineHeight the next line becomes the top one, and
		// after the last it wraps to the first. Example: delay 30 and 14-pixel lines give about 72
		// frames per line. The state is static, so every text box shares one scroll position, and
		// resetScrollState returns it to the first line.
		if (2 < lines.length) {
			scrollFrames++;
			if (!scrolling) {
				if (scrollFrames >= delay)
					scrolling = true;
			} else {
				if (scrollFrames % 3 == 0)
					scrollPixels++;
				if (scrollPixels >= GraphicsUtil.lineHeight) {
					scrolling = false;
					scrollLine++;
					scrollPixels = 0;
					scrollFrames = 0;
					if (scrollLine == lines.length)
						scrollLine = 0;
				}
			}
		}
		g.setColor(color);
		// Lines are placed relative to the current top line scrollLine and shifted up by the scroll
		// offset scrollPixels.
		for (int idx = scrollLine; idx < lines.length; idx++) {
			g.drawString(lines[idx], x, top
					+ GraphicsUtil.lineHeight * (idx - scrollLine)
					- scrollPixels, 20);
		}

		// Leaves the colour white and the clip at the full screen for the draw calls that follow.
		g.setColor(0xffffff);
		g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
	}

	/**
	 * Puts the shared scroll state back to the first line, at rest.
	 */
	public static void resetScrollState() {
		scrollLine = 0;
		scrollFrames = 0;
		scrollPixels = 0;
		scrolling = false;
	}

	/**
	 * Commits each role's pending allocation: spent counts go to labels[23] to [26] and bonuses to
	 * labels[11] to [14], stats are refreshed, and both sets are cleared so they cannot be added
	 * twice.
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
	 * Cancels each role's pending allocation: every positive spent count goes back to statPoints
	 * and every pending bonus is dropped. Example: spentPoints2 3 returns 3 points and drops the
	 * +15 in statBonus2.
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

	/**
	 * Draws icon centred at x, y with anchor 3; the anchor argument is not read. A null path draws
	 * nothing, even when icon is set. A null icon is loaded from path on each call and not kept.
	 */
	private static void drawIcon(Graphics g, Image icon, String path, int x, int y,
			int anchor) {
		if (path == null)
			return;
		if (icon == null)
			icon = GraphicsUtil.loadImage(path);
		g.drawImage(icon, x, y, 3);
	}
}
