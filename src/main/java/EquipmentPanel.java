import javax.microedition.lcdui.Image;

// Menu, shop and equipment screens: loads shop data, menu images and per-scene state.
public final class EquipmentPanel {
    private Image panelImage;
    private Image[] cutBorderImages;
    private Image borderImage;
    private Image[] digitImagesSmall;
    private Image blueNumberImg;
    private Image[] blueNumberFrames;
    private Image cardImage;
    private Image[] infoMenuFrames;
    private Image infoSelectImg;
    private Image[] digitImages;
    private Image arrowImage;
    private Image expImg;
    private Image cellImage;
    private Image equipIcon;
    private Image arrowImage2;
    private Image[] arrowImages;
    private Image buttonImage;
    private Image checkImage;
    private Image addDelImg;
    private Image[] addDelFrames;
    private Image backImage;
    private Image borderImage2;
    private Image borderTopTile;
    private Image borderBottomCorner;
    private Image borderSideTile;
    boolean borderLoaded = false;
    private Image[] infoParamFrames;
    private byte progressMenuSpeed = 8;
    private Image barLeftEnd;
    private Image barMiddle;
    private Image panelImgH;
    private Image panelImgI;
    private Image panelImgJ;
    private Image weaponWordsImage;
    private Image[] weaponWordImages;
    private Image panelImgK;
    private Image barImage2;
    private Image moneyImage;
    private Image goldBarImage;
    private byte pageIndex;
    private byte cursorPos;
    private byte columnOffset = 0;
    private byte rowOffset = 1;
    private byte mode;
    public byte menuState;
    public byte lastMenuState;
    public byte actionMode;
    public byte itemAction;
    public byte levelCount;
    public byte subState;
    public static byte sceneMode;
    public static byte layoutVariant;
    private byte[][] byteGrid = null;
    public boolean ready;
    private boolean active;
    private byte menuCut;
    public byte nextScene;
    public byte selectedItem;
    public byte itemCount;
    public GridCell[][] itemGrid;
    public static byte equipPage;
    public static byte equipAction;
    private byte[][] equipIndexes;
    private Equipment[][] equipGrids;
    public String[] labels;
    public byte menuCount;
    public String[] progressNames;
    public byte progressCount;
    public byte shopLevel;
    public short[][] itemData;
    public byte shopPage;
    private short[] listCounts;
    public static Role[] roles;
    public static byte currentRole;
    public byte[] equipLevels;
    private short panelX;
    private short panelY;
    public boolean saveOkShown;
    public byte hoverIndex;
    private Image cursorImg;
    private String[] helpLines;
    private String[] creditLines;
    private byte lineHeight = 12 * 4 + 6;
    private short labelW = 0;
    private short labelH = 0;
    private int counter = 0;
    public static byte goodsIndex;
    public byte actionCount;
    public byte background;
    public byte taskIndex;
    public String[] menuItems;
    public static byte messageState = 0;
    public static byte messageIndex = 0;
    public static byte columns = 6;
    public static byte pageStart = 0;
    public static boolean atPageEnd = false;
    boolean countsLoaded = false;
    public static short equipCount;
    public static short goodsCountB;
    public static short goodsCountC;
    private byte lastEntry;
    public static byte equipScroll = 0;
    public static byte itemScroll = 0;
    public byte activePanel = 0;
    public static byte listOffset = 0;
    public static byte rowIndex = 0;
    public static byte colIndex = 0;
    public static byte[] bonusSlots = new byte[3];
    public static Equipment selectedEquip;
    public static short[] shopDefaults = {
            -3, 0, 0, 0};
    public static Equipment[] effects;
    public static byte phase = 1;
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
    byte pageOffset = 0;
    private static byte rowCount2 = 3;
    public static byte maxLevel = 6;
    public static byte activeColumn_L = 1;
    private short leftPad = 0;
    private short offsetY = 0;
    private short offsetZ = 0;
    private short bottomPad = 0;
    private short gapX = 0;
    private short gapY = 0;
    public static byte selectedIndex = -1;
    public static byte equippedIndex = -1;
    private Image menuWordsImage;
    private Image[] menuWordImages;
    private byte nemuWordCount = 8;
    private Image menuWordsWideImage;
    private Image[] menuWordWideImages;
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
    private Image itemIconCache;
    private short slot0X = 0;
    private short slot0Y = 0;
    private short slot1X = 0;
    private short slot1Y = 0;
    private short barX = 0;
    private short barY = 0;
    private short barW = 0;
    private short barH = 0;
    public static byte rowCount = 5;
    public static byte listScroll = 0;
    public static byte itemOffset = 0;
    private static byte hudGap = 16;
    private static byte hudHeight = 30;
    private short hudX = 0;
    private short hudY = 0;
    private short hudW = 0;
    private short hudSpeed = 0;
    private short hudCount = 0;
    private short confirmY = 0;
    private short hudMaxY = 122;
    private static byte dirtyFlag = 0;
    private static String[] wrappedLines;
    private static int lastTime = 0;
    private static byte menuIndex = 0;
    private static boolean hasDrawn = false;

    /**
     * Splits the current role's bag equipment into per-category rows it may wear. equipIndexes and
     * equipGrids stay parallel: entry j of a row in one matches entry j of the same row in the
     * other.
     */
    private void buildEquipTable() {
        System.out.println("-----------------------------");
        System.out.println((new StringBuffer()).append("角色").append(roles[currentRole].name).append("的可装备物品").toString());
        // A null equipKinds means the role may equip every kind, so each bag row is copied whole.
        if (roles[currentRole].equipKinds == null) {
            System.out.println("可装备全部");
            equipIndexes = new byte[GameData.equipIndexInBag.length][];
            equipGrids = new Equipment[GameData.equipIndexInBag.length][];
            for (int i = 0; i < equipIndexes.length; i++) {
                DynamicArray list = new DynamicArray();
                DynamicArray list2 = new DynamicArray();
                // A null bag row ends the loop at once and yields empty arrays for that category,
                // not null ones.
                for (int j = 0; GameData.equipIndexInBag[i] != null
                        && j < GameData.equipIndexInBag[i].length; j++) {
                    list.add(GameData.equipIndexInBag[i][j]);
                    list2.add(GameData.equipsInBag[i][j]);
                }
                equipIndexes[i] = list.toByteArray();
                equipGrids[i] = list2.toEquipmentArray();
            }
        } else {

            System.out.println(
                    (new StringBuffer()).append("可装备").append(Utils.arrayToString(roles[currentRole].equipKinds)).toString());
            equipIndexes = new byte[GameData.equipIndexInBag.length][];
            equipGrids = new Equipment[GameData.equipIndexInBag.length][];
            for (int i = 0; i < equipIndexes.length; i++) {

                DynamicArray k1 = new DynamicArray();
                DynamicArray k2 = new DynamicArray();
                for (int j = 0; GameData.equipIndexInBag[i] != null
                        && j < GameData.equipIndexInBag[i].length; j++) {
                    System.out.println((new StringBuffer()).append("GameData.equipIndexInBag[i][j]-1=").append(
                                    GameData.equipIndexInBag[i][j] - 1)
                            .toString());
                    // Bag ids are 1-based, so id 1 reads Equipment.kinds[0]; an id of 0 would
                    // throw.
                    byte k = Equipment.kinds[GameData.equipIndexInBag[i][j] - 1];
                    // Only items whose kind is in the role's equipKinds list are kept, in bag
                    // order.
                    if (Utils.contains(
                            roles[currentRole].equipKinds, k)) {
                        k1.add(GameData.equipIndexInBag[i][j]);
                        k2.add(GameData.equipsInBag[i][j]);
                    }
                }
                equipIndexes[i] = k1.toByteArray();
                equipGrids[i] = k2.toEquipmentArray();
            }

        }
    }

    /**
     * actionMode 1 loads an item shop and 3 an equipment shop, each from the "itemShop<level>:" or
     * "equipShop<level>:" section of shop.txt, ending at "end".
     */
    public final void loadShopData() {
        if (GameMIDlet.self.debug) {
            System.out.println("读取商店数据");
        }
        if (actionMode == 1) {
            String txt = Utils.readText("/txt/shop.txt");
            short[] arr;
            // If the section is not found, itemData keeps whatever it held before, and the counts
            // below are worked out from that.
            if ((arr = Utils.parseShorts(txt, (new StringBuffer()).append("itemShop").append(shopLevel).append(":").toString(), "end", "=")) != null) {
                // Each row is {id, price}; ids are 1-based, so the price table is read at id - 1.
                itemData = new short[arr.length][2];
                for (int i = 0; i < arr.length; i++) {
                    itemData[i][0] = arr[i];
                    itemData[i][1] = GameData.itemPrices[itemData[i][0] - 1];
                }
            }
            GameData.loadItemData();
        } else
            if (actionMode == 3) {
            String txt = Utils.readText("/txt/shop.txt");
            short[] arr;
            if ((arr = Utils.parseShorts(txt, (new StringBuffer()).append("equipShop").append(shopLevel).append(":").toString(), "end", "=")) != null) {
                itemData = new short[arr.length][2];
                for (int i = 0; i < arr.length; i++) {
                    itemData[i][0] = arr[i];
                    itemData[i][1] = Equipment.prices[itemData[i][0] - 1];
                }
            }
            Equipment.loadData();
        }
        // Runs for every actionMode, so listCounts always matches the current itemData, or is left
        // alone when itemData is null.
        computeShopCounts(itemData);

        if (GameMIDlet.self.debug) {
            System.out.println("读取商店数据完毕");
        }
    }

    // Counts how many of each shop entry the player already owns.
    private void computeShopCounts(short[][] shopData) {
        if (shopData == null) {
            return;
        }
        int count;
        listCounts = new short[shopData.length];
        if (actionMode == 1) {

            for (int i = 0; i < shopData.length; i++) {
                for (int j = 0; GameData.itemsInBag != null
                        && j < GameData.itemsInBag.length; j++) {
                    // itemsInBag rows are {id, count}; if an id appears twice, the last match
                    // wins.
                    if (GameData.itemsInBag[j][0] == shopData[i][0]) {
                        listCounts[i] = GameData.itemsInBag[j][1];
                    }
                }
            }
        } else if (actionMode == 3) {
            listCounts = new short[shopData.length];

            for (int i = 0; i < shopData.length; i++) {
                count = 0;
                // Equipment is counted in the bag row of its category. Categories are 1-based, so
                // category 1 reads row 0; a null row leaves the count at 0.
                for (int j = 0; GameData.equipIndexInBag != null && GameData.equipIndexInBag[Equipment.categories[shopData[i][
                        0] - 1] -
                        1] !=
                        null && j < GameData.equipIndexInBag[Equipment.categories[shopData[i][0] - 1] -
                        1].length;
                     j++) {
                    // Each matching bag entry is one owned piece, so duplicates add up.
                    if (GameData.equipIndexInBag[Equipment.categories[shopData[i][0] - 1] - 1][j] == shopData[i][0]) {
                        count++;
                    }
                }
                listCounts[i] = (short) count;
            }
        }
    }

    /**
     * The constructor loads only the shared system images; scene-specific data is loaded later by
     * enterScene.
     */
    public EquipmentPanel() {
        GameState.paused = false;
        mode = 1;
        columnOffset = 0;
        rowOffset = 1;
        // Starts at 0 + 1 = 1.
        cursorPos = (byte) (columnOffset + rowOffset);
        menuState = 1;
        active = false;
        // Fourteen fixed three-byte rows. The middle byte is either Keys.BACK or 8.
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
     * With cutImg set, each strip is sliced into equal frames and the strip is dropped; otherwise
     * the strip is kept and the frame array stays null. Drawing code must handle both forms.
     */
    private void loadSysImages() {

        panelImage = Utils.loadImage("/sys/white_number_s.ps");
        if (GameMIDlet.self.cutImg) {
            cutBorderImages = new Image[11];
            for (int i = 0; i < cutBorderImages.length; i++) {
                // Eleven 6x7 frames side by side, so the strip is at least 66 px wide.
                cutBorderImages[i] = Image.createImage(panelImage, i *
                        6, 0, 6, 7, 0);
            }
            panelImage = null;
        }

        borderImage = Utils.loadImage("/sys/red_number_s.ps");
        if (GameMIDlet.self.cutImg) {
            digitImagesSmall = new Image[11];
            for (int i = 0; i < digitImagesSmall.length; i++) {
                digitImagesSmall[i] = Image.createImage(borderImage, i *
                        6, 0, 6, 7, 0);
            }
            borderImage = null;
        }

        blueNumberImg = Utils.loadImage("/sys/blue_number_s.ps");
        if (GameMIDlet.self.cutImg) {
            blueNumberFrames = new Image[11];
            for (int i = 0; i < blueNumberFrames.length; i++) {
                blueNumberFrames[i] = Image.createImage(blueNumberImg, i *
                        6, 0, 6, 7, 0);
            }
            blueNumberImg = null;
        }
        // Loaded once per panel. The check image is the same cursor passed through transform 2
        // (Sprite.TRANS_MIRROR), which gives its mirror image.
        if (buttonImage == null) {
            buttonImage = Utils.loadImage("/sys/cloudCursor.ps");
            checkImage = Image.createImage(buttonImage, 0, 0,
                    buttonImage.getWidth(), buttonImage.getHeight(), 2);
        }
        cardImage = Utils.loadImage("/sys/info_command_menu.ps");
        if (GameMIDlet.self.cutImg) {
            infoMenuFrames = new Image[6];
            for (int i = 0; i < infoMenuFrames.length; i++) {
                // Six 23x12 command frames, so the strip is at least 138 px wide.
                infoMenuFrames[i] = Image.createImage(cardImage, i *
                        23, 0, 23, 12, 0);
            }
            cardImage = null;
        }

        infoSelectImg = Utils.loadImage("/sys/info_command_select.ps");
        if (GameMIDlet.self.cutImg) {
            digitImages = new Image[6];
            for (int i = 0; i < digitImages.length; i++) {
                digitImages[i] = Image.createImage(infoSelectImg, i *
                        23, 0, 23, 12, 0);
            }
            infoSelectImg = null;
        }

        arrowImage = Utils.loadImage("/sys/lv.ps");
        expImg = Utils.loadImage("/sys/exp.ps");

        Equipment.loadIcons();
        equipIcon = Utils.loadImage("/equipIcon/xiezai.png");

        arrowImage2 = Utils.loadImage("/sys/arrow.ps");
        if (GameMIDlet.self.cutImg) {
            arrowImages = new Image[4];
            // Only the first two 11x7 frames come from the strip. Entries 2 and 3 reuse frame 0
            // rotated by transforms 5 and 6 (TRANS_ROT90 and TRANS_ROT270).
            for (int i = 0; i < 2; i++) {
                arrowImages[i] = Image.createImage(arrowImage2, i *
                        11, 0, 11, 7, 0);
            }
            arrowImages[2] = Image.createImage(arrowImage2, 0, 0, 11,
                    7, 5);
            arrowImages[3] = Image.createImage(arrowImage2, 0, 0, 11,
                    7, 6);

            arrowImage2 = null;
        }
        addDelImg = Utils.loadImage("/sys/adddel.ps");
        if (GameMIDlet.self.cutImg) {
            addDelFrames = new Image[3];
            for (int i = 0; i < 3; i++) {
                // Three 7x7 frames.
                addDelFrames[i] = Image.createImage(addDelImg, i *
                        7, 0, 7, 7, 0);
            }
            addDelImg = null;
        }
        if (barImage2 == null) {
            barImage2 = Utils.loadImage("/sys/new/lTriangle.png");
        }
    }

    /**
     * The source images are cached across calls and kept even after slicing. The frame arrays are
     * rebuilt each call and left full of nulls when cutImg is off.
     */
    private void loadNemuImages() {
        if (menuWordsImage == null) {
            menuWordsImage = Utils.loadImage("/sys/new/nemuWords.png");
        }
        menuWordImages = new Image[nemuWordCount];
        if (GameMIDlet.self.cutImg) {
            for (int i = 0; i < nemuWordCount; i++) {
                // Eight 25x13 word frames need a strip at least 200 px wide.
                menuWordImages[i] = Image.createImage(menuWordsImage, i *
                        25, 0, 25, 13, 0);
            }
        }
        if (menuWordsWideImage == null) {
            menuWordsWideImage = Utils.loadImage("/sys/new/nemuWords_1.png");
        }
        menuWordWideImages = new Image[2];
        if (GameMIDlet.self.cutImg) {
            for (int i = 0; i < 2; i++) {
                // Two wider 37x13 frames.
                menuWordWideImages[i] = Image.createImage(menuWordsWideImage, i *
                        37, 0, 37, 13, 0);
            }
        }
        if (weaponWordsImage == null) {
            weaponWordsImage = Utils.loadImage("/sys/new/weaponWords.png");
        }
        weaponWordImages = new Image[3];
        if (GameMIDlet.self.cutImg) {
            for (int i = 0; i < 3; i++) {
                weaponWordImages[i] = Image.createImage(weaponWordsImage, i *
                        25, 0, 25, 13, 0);
            }
        }
    }

    /**
     * Loads each role's portrait only once, and does nothing when roles is null.
     */
    private static void loadRoleImages() {
        for (int i = 0; roles != null && i < roles.length; i++) {
            if (roles[i].image == null) {
                roles[i].image = Utils.loadImage(roles[i].imagePath);
            }
        }
    }

    /**
     * active stays false while this scene's resources load and becomes true only after the switch
     * finishes. A collection runs before and after, so freed images can be reclaimed before the
     * new ones are loaded.
     */
    public final void enterScene() {
        System.gc();
        active = false;
        // Room for four glyphs plus fixed padding: with a 12 px glyph, labelW = 15 + 48 + 10 = 73
        // and labelH = 15 + 48 + 35 = 98.
        labelW = (short) (15 + (Utils.font.stringWidth("字") << 2) + 10);
        labelH = (short) (15 + (Utils.font.stringWidth("字") << 2) + 35);
        switch (menuState) {
            case 1: {
                loadRoleImages();
                break;
            }
            case 2: {
                Equipment.loadData();
                loadNemuImages();

                if (cellImage == null) {
                    cellImage = Utils.loadImage(
                            "/sys/info_params.ps");
                }
                nextScene = 1;

                GameCanvas.instance.scene.focusIndex = 0;
                // Every visit to this screen starts at the first role.
                currentRole = 0;

                break;
            }
            case 3: {
                loadRoleImages();
                // currentRole is reset before the grid is built, so the grid always belongs to
                // role 0 here.
                currentRole = 0;
                GameCanvas.instance.scene.focusIndex = 0;

                loadNemuImages();

                // Cell images are needed only while the grid is built and are released right
                // after.
                GridCell.loadImages();

                itemGrid = GridBuilder.build(
                        roles[currentRole].gridData);
                GridCell.releaseImages();
                break;
            }
            case 4: {
                // Unlike case 3, currentRole is not reset, so the grid belongs to whichever role
                // was last selected.
                loadRoleImages();
                GridCell.loadImages();

                itemGrid = GridBuilder.build(
                        roles[currentRole].gridData);

                loadNemuImages();

                nextScene = 3;

                GridCell.releaseImages();
                break;
            }
            case 6: {
                GameData.loadItemData();
                GameData.loadMaterialData();
                Equipment.loadData();
                Equipment.loadIcons();

                GameData.loadMaterialImages();
                GameData.loadItemImages();
                nextScene = 5;
                goodsIndex = 0;
                pageStart = 0;
                atPageEnd = false;
                if (cursorImage == null) {
                    cursorImage = Utils.loadImage(
                            "/sys/new/selectBox.png");
                }
                break;
            }
            case 7: {
                loadRoleImages();
                break;
            }

            case 8: {
                loadRoleImages();

                Equipment.loadData();
                loadNemuImages();

                Equipment.loadIcons();

                if (barImage2 == null) {
                    barImage2 = Utils.loadImage(
                            "/sys/new/lTriangle.png");
                }
                if (cursorImage == null) {
                    cursorImage = Utils.loadImage(
                            "/sys/new/selectBox.png");
                }

                currentRole = 0;
                equipPage = 0;
                // Needs currentRole and the equipment data loaded above; it filters the bag for
                // role 0.
                buildEquipTable();

                nextScene = 8;
                // Example: with a 12 px font, panelY = 36 + 6 = 42.
                panelY = (short) (Utils.fontHeight *
                        3 +
                        5 + 1);
                panelX = 112;
                // If 112 + panelY goes past the screen height minus one text line and 4 px, panelX
                // drops to 18. Example: with a 12 px font, 112 + 42 = 154 is over 160 - 16 = 144,
                // so panelX becomes 18.
                if (panelX + panelY > GameData.screenHeight -
                        (Utils.font.getHeight() + 4)) {
                    panelX = (18);
                }
                break;
            }
            case 9: {
                // The about text is read and wrapped only once per panel, at the screen width
                // minus 10 px.
                if (helpLines == null) {
                    String txt = Utils.readText("/txt/about.txt");
                    helpLines = Utils.wrapText(Utils.substringBetween(txt, "staff:", "staffEnd"), "\r\n", GameData.screenWidth - 4 - 6);
                    creditLines = Utils.wrapText(Utils.substringBetween(txt, "ver:", "verEnd"), "\r\n", GameData.screenWidth - 4 - 6);
                }
                // The music toggle entry appears only when music is allowed. Because labels is
                // built only once, a later change to allowMusic does not alter this list.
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

                // Only the data for the current shop kind is loaded; other actionMode values load
                // nothing here.
                if (actionMode == 1) {
                    GameData.loadItemData();
                    GameData.loadItemImages();
                } else
                    if (actionMode == 3) {
                    Equipment.loadData();
                }
                listScroll = 0;
                itemOffset = 0;
                // These are static, so they are set back to 16 and 30 on each entry in case
                // another screen changed them.
                hudGap = 2*8;
                hudHeight = 10 * 3;
                break;
            }
            case 13: {
                Equipment.loadData();
                Equipment.loadIcons();

                // Cases 13, 14 and 15 share the same setup and differ only in menuState.
                loadEffects();
                subState = 0;
                activePanel = 0;
                break;
            }
            case 14: {
                Equipment.loadData();
                Equipment.loadIcons();

                loadEffects();
                subState = 0;
                activePanel = 0;
                break;
            }
            case 15: {
                Equipment.loadData();
                Equipment.loadIcons();
                loadEffects();
                subState = 0;
                activePanel = 0;
                break;
            }
            case 16: {
                messageState = 0;
                messageIndex = 0;
                layoutVariant = 0;
                // Each task's text is looked up under "task<id>" in task.txt. With no task ids,
                // menuItems is null rather than an empty array.
                if (GameData.taskIds != null) {
                    byte n = (byte) GameData.taskIds.length;
                    menuItems = new String[n];
                    String txt = Utils.readText("/txt/task.txt");
                    for (int i = 0; i < n; i++) {
                        menuItems[i] = Utils.getValue(
                                txt,
                                (new StringBuffer()).append("task").append(GameData.taskIds[i]).toString());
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
}
