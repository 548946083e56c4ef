/*
 * Holds the game's shared static state and the routines that change it. Text tables are parsed
 * from /txt files through shorts and bytes, most of them only once. The bag lives in jagged arrays
 * that grow and shrink by whole-row copies, with null standing for an empty row. save and
 * loadSaveInfo move that state into and out of record stores named "save" plus the slot number.
 * The bag grid counts items first, then equipment row by row, then materials kind by kind, and
 * locateEquip, locateMaterial and takeFromBag all depend on that order. newGame resets the bag
 * arrays and loads the item and equipment tables that useItem and addEquipment read.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The game's data: screen size, money, the bag (items, equipment by slot row, materials by kind),
 * the item and material tables, the open tasks and the save slots' headers.
 */
public final class GameData {
    public static int screenWidth;
    public static int screenHeight;
    public static int money;

    /** Items in the bag: {id, count}, ids 1-based into the item tables. */
    public static short[][] itemsInBag;
    /** Equipment in the bag by slot row (Effect.categories - 1): ids and the pieces themselves. */
    public static byte[][] equipIndexInBag = new byte[8][];
    public static Effect[][] equipsInBag = new Effect[8][];
    /** Materials by kind (0 armour, 1 jewellery, 2 weapon): {kind * 10 + quality, count}. */
    public static short[][][] materials = new short[3][][];
    /**
     * Ids of the open tasks from start.txt; null when the file has no tasks value.
     */
    public static byte[] taskIds;

    public static String[] itemNames;
    public static String[] itemDescriptions;
    public static short[] itemPrices;
    /** What using an item does: 0 cannot be used, 1 restores HP, 2 restores MP, 3 quest item, 4 skill book. */
    public static byte[] itemTypes;
    /**
     * The amount an HP or MP item restores; useItem adds it and caps the result at the role's
     * maximum.
     */
    public static short[] itemValues;
    private static String[] itemIconPaths;
    public static Image[] itemIcons;

    public static String[] materialNames;
    public static String[] materialImagePaths;
    public static short[] materialPrices;
    public static Image[] materialIcons;

    /**
     * Set by loadSaveInfo once every slot has been checked.
     */
    public static boolean saveInfoLoaded;
    /**
     * 1 once a slot's header has been read; loadSaveInfo resets it to 0 first, so a slot whose
     * store is missing or unreadable shows as empty.
     */
    public static byte[] saveSlotUsed = new byte[3];
    public static String[] saveNames = new String[3];
    public static int[] saveLevels = new int[3];
    public static int[] saveYears = new int[3];
    public static int[] saveMonths = new int[3];
    public static int[] saveDays = new int[3];
    public static int[] saveHours = new int[3];
    public static int[] saveMinutes = new int[3];
    public static int[] saveSeconds = new int[3];

    /**
     * Splits the key's value on commas, trims each part and parses it, so "10, 20" gives {10, 20};
     * a part that is not a number throws NumberFormatException.
     */
    static short[] shorts(String txt, String key) {
        String[] parts = GraphicsUtil.split(GraphicsUtil.getValue(txt, key), ",");
        short[] out = new short[parts.length];
        for (int i = 0; i < out.length; i++) {
            out[i] = Short.parseShort(parts[i].trim());
        }
        return out;
    }

    /**
     * Narrows each parsed short with a cast, so values outside -128..127 wrap, for example 200
     * becomes -56.
     */
    static byte[] bytes(String txt, String key) {
        short[] values = shorts(txt, key);
        byte[] out = new byte[values.length];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    public static void loadItemData() {
        // itemNames doubles as the loaded flag: the file is read only on the first call.
        if (itemNames == null) {
            String txt = GraphicsUtil.readText("/txt/item.txt");
            itemNames = GraphicsUtil.split(GraphicsUtil.getValue(txt, "name"), ",");
            itemDescriptions = GraphicsUtil.split(GraphicsUtil.getValue(txt, "desc"), ",");
            itemIconPaths = GraphicsUtil.split(GraphicsUtil.getValue(txt, "icon"), ",");
            itemPrices = shorts(txt, "price");
            itemTypes = bytes(txt, "type");
            itemValues = shorts(txt, "value");
        }
    }

    public static void loadItemImages() {
        loadItemData();
        // Icons are loaded once, after loadItemData has filled the paths they come from.
        if (itemIcons == null) {
            itemIcons = new Image[itemIconPaths.length];
            for (int i = 0; i < itemIcons.length; i++) {
                itemIcons[i] = GraphicsUtil.loadImage(itemIconPaths[i]);
            }
        }
    }

    public static void loadMaterialNames() {
        // Reads only the names, leaving materialImagePaths null so that loadMaterialImages still
        // loads the full table.
        materialNames = GraphicsUtil.split(GraphicsUtil.getValue(GraphicsUtil.readText("/txt/material.txt"), "name"), ",");
    }

    public static void loadMaterialData() {
        String txt = GraphicsUtil.readText("/txt/material.txt");
        materialImagePaths = GraphicsUtil.split(GraphicsUtil.getValue(txt, "icon"), ",");
        materialPrices = shorts(txt, "price");
        materialNames = GraphicsUtil.split(GraphicsUtil.getValue(txt, "name"), ",");
    }

    public static void loadMaterialImages() {
        // The table is read only when the paths are missing, but the icons are loaded again on
        // every call.
        if (materialImagePaths == null) {
            loadMaterialData();
        }
        materialIcons = new Image[materialImagePaths.length];
        for (int i = 0; i < materialIcons.length; i++) {
            materialIcons[i] = GraphicsUtil.loadImage(materialImagePaths[i]);
        }
    }

    /** The {row, index} in equipIndexInBag of the n-th piece of equipment, counted row by row. */
    public static int[] locateEquip(int n) {
        int[] lengths = new int[equipIndexInBag.length];
        for (int row = 0; row < lengths.length; row++) {
            // A null row counts as empty, matching the convention the bag arrays use.
            lengths[row] = equipIndexInBag[row] == null ? 0 : equipIndexInBag[row].length;
        }
        return locate(lengths, n);
    }

    /** The {kind, index} in materials of the n-th material entry, counted kind by kind. */
    public static int[] locateMaterial(int n) {
        int[] lengths = new int[materials.length];
        for (int kind = 0; kind < lengths.length; kind++) {
            lengths[kind] = materials[kind] == null ? 0 : materials[kind].length;
        }
        return locate(lengths, n);
    }

    /**
     * Walks the rows, subtracting each length until n falls inside one: lengths {2, 0, 3} and n =
     * 3 give 3-2 = 1, skip the empty row, then {2, 1}. Returns null when n is at or beyond the
     * total.
     */
    private static int[] locate(int[] lengths, int n) {
        for (int row = 0; row < lengths.length; row++) {
            if (n < lengths[row]) {
                return new int[]{row, n};
            }
            n -= lengths[row];
        }
        return null;
    }

    /** How many pieces of equipment the bag holds. */
    static int equipTotal() {
        int pieces = 0;
        for (int row = 0; row < equipIndexInBag.length; row++) {
            pieces += equipIndexInBag[row] == null ? 0 : equipIndexInBag[row].length;
        }
        return pieces;
    }

    public static void addItem(int id, int count) {
        // An entry with the same id only has its count raised; a new id is appended at the end.
        // Counts are shorts, so totals above 32767 wrap.
        for (int i = 0; itemsInBag != null && i < itemsInBag.length; i++) {
            if (itemsInBag[i][0] == id) {
                itemsInBag[i][1] += count;
                return;
            }
        }
        itemsInBag = appendRow(itemsInBag, new short[]{(short) id, (short) count});
    }

    /** Puts a new piece of equipment id, of the shop's grade, into its slot row of the bag. */
    public static void addEquipment(int id, int grade) {
        Effect piece = new Effect(id, grade);
        // The constructor call above runs Effect.loadData, so categories is filled before it is
        // read here; category 1 goes to row 0.
        int row = Effect.categories[id - 1] - 1;
        equipIndexInBag[row] = GraphicsUtil.appendId(equipIndexInBag[row], (byte) id);
        equipsInBag[row] = GraphicsUtil.appendEffect(equipsInBag[row], piece);
    }

    public static void addMaterial(int id, int count) {
        // The tens digit picks the kind and the units digit is the quality: id 23 is kind 2,
        // quality 3. An id of 30 or more has no kind and throws ArrayIndexOutOfBoundsException.
        int kind = id / 10;
        for (int i = 0; materials[kind] != null && i < materials[kind].length; i++) {
            if (materials[kind][i][0] == id) {
                materials[kind][i][1] += count;
                return;
            }
        }
        materials[kind] = appendRow(materials[kind], new short[]{(short) id, (short) count});
    }

    /** Takes count of the material at index of kind; the entry goes at zero. */
    public static void takeMaterial(int kind, int index, int count) {
        // At zero or below the entry is removed and later entries shift down by one, so indices
        // past index change.
        materials[kind][index][1] -= count;
        if (materials[kind][index][1] <= 0) {
            materials[kind] = removeRow(materials[kind], index);
        }
    }

    /** Takes count of the bag item at index; the entry goes at zero. */
    public static void takeItem(int index, int count) {
        itemsInBag[index][1] -= count;
        if (itemsInBag[index][1] <= 0) {
            itemsInBag = removeRow(itemsInBag, index);
        }
    }

    /**
     * Takes the bag grid's entry at index (items, then equipment, then materials): one of it, or
     * the whole entry.
     */
    public static void takeFromBag(int index, boolean whole) {
        // Items come first in the grid, so an index below their count is an item.
        int items = itemsInBag == null ? 0 : itemsInBag.length;
        if (index < items) {
            takeItem(index, whole ? itemsInBag[index][1] : 1);
            return;
        }
        // The index is rebased past the items; null means it lies past the equipment too, and it
        // falls through to the materials.
        int[] at = locateEquip(index - items);
        if (at != null) {
            equipIndexInBag[at[0]] = GraphicsUtil.removeIdAt(equipIndexInBag[at[0]], at[1]);
            equipsInBag[at[0]] = GraphicsUtil.removeEffectAt(equipsInBag[at[0]], at[1]);
            return;
        }
        // Rebased past both items and equipment to reach the material entries.
        at = locateMaterial(index - items - equipTotal());
        takeMaterial(at[0], at[1], whole ? materials[at[0]][at[1]][1] : 1);
    }

    /**
     * Uses bag item index on role: restores HP or MP by the item's value up to the maximum and
     * takes one. Returns false, changing nothing, for an item that cannot be used this way.
     */
    public static boolean useItem(int index, Role role) {
        // Bag ids are 1-based and the tables are 0-based.
        int id = itemsInBag[index][0] - 1;
        if (itemTypes[id] == 1) {
            // labels[3] holds the HP that getMaxHp caps, and labels[5] holds the MP that getMaxMp
            // caps.
            role.labels[3] = Math.min(role.labels[3] + itemValues[id], role.getMaxHp());
        } else if (itemTypes[id] == 2) {
            role.labels[5] = Math.min(role.labels[5] + itemValues[id], role.getMaxMp());
        } else {
            return false;
        }
        // One item is taken only after its effect applied, so an unusable item leaves the bag
        // untouched.
        takeItem(index, 1);
        return true;
    }

    private static short[][] appendRow(short[][] rows, short[] row) {
        // A null array counts as empty and gives a one-row result; the existing rows are shared
        // with the new array, not copied.
        short[][] out = new short[rows == null ? 1 : rows.length + 1][];
        if (rows != null) {
            System.arraycopy(rows, 0, out, 0, rows.length);
        }
        out[out.length - 1] = row;
        return out;
    }

    private static short[][] removeRow(short[][] rows, int index) {
        // Removing the last row gives null, the same empty marker appendRow and the callers
        // accept.
        if (rows.length == 1) {
            return null;
        }
        short[][] out = new short[rows.length - 1][];
        // Copies the rows before index, then the rows after it one place lower: four rows and
        // index 1 keep row 0 and move rows 2 and 3 to 1 and 2.
        System.arraycopy(rows, 0, out, 0, index);
        System.arraycopy(rows, index + 1, out, index, out.length - index);
        return out;
    }

    /**
     * Upgrades piece with the materials in slots (ids, 0 for an empty slot): -1 without a piece
     * or material, -2 when the piece has had all its upgrades; otherwise the materials are spent
     * and it succeeds (1) when their qualities add up to three times the upgrades it will then
     * have, failing (0) below that.
     */
    public static short upgrade(Effect piece, byte[] slots) {
        int quality = 0;
        // Quality is the sum of the units digits, so an empty slot adds 0: slots {13, 22, 0} give
        // 3 + 2 = 5.
        for (int i = 0; i < slots.length; i++) {
            quality += slots[i] % 10;
        }
        if (piece == null || quality == 0) {
            return -1;
        }
        if (piece.upgrades >= Effect.MAX_UPGRADES) {
            return -2;
        }
        // The slots are cleared before the threshold check, so a failed upgrade still spends its
        // materials.
        for (int i = 0; i < slots.length; i++) {
            slots[i] = 0;
        }
        // A piece with 1 upgrade needs 2 * 3 = 6; quality 5 fails and returns 0.
        if (quality < (piece.upgrades + 1) * 3) {
            return 0;
        }
        // The whole quality is added to each bonus above zero: quality 6 raises an attack of 10 to
        // 16.
        piece.upgrade(quality);
        return 1;
    }

    /** Works out a role's shown totals (labels 27..34) from its base values and its equipment. */
    public static void refreshStats(Role role) {
        // Bonus order is attack, defence, HP, MP, paired with base labels 11..14 below.
        int[] bonus = new int[4];
        for (int slot = 0; slot < role.equipped.length; slot++) {
            Effect piece = role.equipped[slot];
            if (piece != null) {
                bonus[0] += piece.getAttackBonus();
                bonus[1] += piece.getDefenseBonus();
                bonus[2] += piece.getHpBonus();
                bonus[3] += piece.getMpBonus();
            }
        }
        for (int i = 0; i < 4; i++) {
            // Labels 27..30 are copied from 23..26 unchanged; labels 31..34 are base labels 11..14
            // plus the equipment bonus.
            role.labels[27 + i] = role.labels[23 + i];
            role.labels[31 + i] = role.labels[11 + i] + bonus[i];
        }
    }

    /** Keeps each role's HP and MP within their maxima. */
    public static void refreshRoles(Role[] roles) {
        for (int i = 0; i < roles.length; i++) {
            roles[i].labels[3] = Math.min(roles[i].labels[3], roles[i].getMaxHp());
            roles[i].labels[5] = Math.min(roles[i].labels[5], roles[i].getMaxMp());
        }
    }

    /** Puts role index of roles into the equipment it starts in (/txt/role.txt). */
    public static void setupRoles(Role[] roles, int index) {
        Role role = roles[index];
        // role.key already ends in the separator, for example "role1.", giving the key
        // "role1.equip".
        short[] worn = shorts(GraphicsUtil.readText("/txt/role.txt"), role.key + "equip");
        for (int i = 0; i < worn.length; i++) {
            // The slot comes from the piece's category; a later piece of the same category
            // replaces an earlier one.
            int slot = Effect.categories[worn[i] - 1] - 1;
            role.equippedIds[slot] = (byte) worn[i];
            role.equipped[slot] = new Effect(worn[i], 0);
        }
        refreshStats(role);
    }

    private static Role readRole(String txt, String key) {
        Role role = new Role();
        role.key = key;
        role.name = GraphicsUtil.getValue(txt, key + "name");
        role.imagePath = GraphicsUtil.getValue(txt, key + "image");
        short[] labels = shorts(txt, key + "labels");
        // Only as many labels as the file lists are copied; the rest keep their defaults.
        for (int i = 0; i < labels.length; i++) {
            role.labels[i] = labels[i];
        }
        role.equipLevels.statPoints = shorts(txt, key + "points")[0];
        role.equipLevels.level = shorts(txt, key + "skillPoints")[0];
        // The kinds value is optional; without it equipKinds stays null.
        role.equipKinds = GraphicsUtil.getValue(txt, key + "kinds") == null ? null : bytes(txt, key + "kinds");
        role.gridData = new byte[2][][];
        for (int column = 0; column < 2; column++) {
            // Each skill column holds "a:b" pairs; the second number is the one skillKey raises
            // and save writes.
            String[] skills = GraphicsUtil.split(GraphicsUtil.getValue(txt, key + "skills" + column), ",");
            role.gridData[column] = new byte[skills.length][];
            for (int i = 0; i < skills.length; i++) {
                String[] skill = GraphicsUtil.split(skills[i], ":");
                role.gridData[column][i] = new byte[]{Byte.parseByte(skill[0].trim()), Byte.parseByte(skill[1].trim())};
            }
        }
        refreshStats(role);
        return role;
    }

    /** Reads the starting party, money, bag and tasks from /txt/start.txt. */
    public static Role[] newGame() {
        String txt = GraphicsUtil.readText("/txt/start.txt");
        // The equipment and item tables are loaded before the bag is filled, because addEquipment
        // and useItem read them.
        Effect.loadData();
        loadItemData();
        money = shorts(txt, "money")[0];
        // Cleared so that addItem merges only the start file's entries.
        itemsInBag = null;
        String[] items = GraphicsUtil.split(GraphicsUtil.getValue(txt, "items"), ",");
        for (int i = 0; i < items.length; i++) {
            String[] item = GraphicsUtil.split(items[i], ":");
            addItem(Integer.parseInt(item[0].trim()), Integer.parseInt(item[1].trim()));
        }
        // Fresh row arrays, so nothing from an earlier game stays in the bag.
        equipIndexInBag = new byte[8][];
        equipsInBag = new Effect[8][];
        short[] equips = shorts(txt, "equips");
        for (int i = 0; i < equips.length; i++) {
            addEquipment(equips[i], 0);
        }
        materials = new short[3][][];
        String[] owned = GraphicsUtil.split(GraphicsUtil.getValue(txt, "materials"), ",");
        for (int i = 0; i < owned.length; i++) {
            String[] material = GraphicsUtil.split(owned[i], ":");
            addMaterial(Integer.parseInt(material[0].trim()), Integer.parseInt(material[1].trim()));
        }
        taskIds = GraphicsUtil.getValue(txt, "tasks") == null ? null : bytes(txt, "tasks");
        short[] party = shorts(txt, "party");
        Role[] roles = new Role[party.length];
        String roleText = GraphicsUtil.readText("/txt/role.txt");
        for (int i = 0; i < roles.length; i++) {
            // Party entries are role numbers, giving key prefixes such as "role2.".
            roles[i] = readRole(roleText, "role" + party[i] + ".");
        }
        return roles;
    }

    /**
     * Saves money, bag and party into slot's record store: record 1 is the header the slot list
     * shows (first role's name and level, the time), record 2 the progress.
     */
    public static void save(int slot, Role[] roles) throws IOException, RecordStoreException {
        Calendar now = Calendar.getInstance();
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(header);
        out.writeUTF(roles[0].name);
        // The header stores labels[0] as the level that the slot list shows.
        out.writeInt(roles[0].labels[0]);
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
        for (int i = 0; i < fields.length; i++) {
            // Calendar.MONTH counts from 0, so 1 is added and January is stored as 1.
            out.writeInt(now.get(fields[i]) + (fields[i] == Calendar.MONTH ? 1 : 0));
        }
        ByteArrayOutputStream progress = new ByteArrayOutputStream();
        out = new DataOutputStream(progress);
        out.writeInt(money);
        // Every list is written as a short count followed by its entries, in a fixed order that a
        // reader must follow.
        out.writeShort(itemsInBag == null ? 0 : itemsInBag.length);
        for (int i = 0; itemsInBag != null && i < itemsInBag.length; i++) {
            out.writeShort(itemsInBag[i][0]);
            out.writeShort(itemsInBag[i][1]);
        }
        // All eight equipment rows are written through writePieces, empty ones as a count of 0.
        for (int row = 0; row < equipsInBag.length; row++) {
            writePieces(out, equipsInBag[row]);
        }
        for (int kind = 0; kind < materials.length; kind++) {
            out.writeShort(materials[kind] == null ? 0 : materials[kind].length);
            for (int i = 0; materials[kind] != null && i < materials[kind].length; i++) {
                out.writeShort(materials[kind][i][0]);
                out.writeShort(materials[kind][i][1]);
            }
        }
        // The role count fits in one byte.
        out.writeByte(roles.length);
        for (int r = 0; r < roles.length; r++) {
            for (int i = 0; i < roles[r].labels.length; i++) {
                out.writeInt(roles[r].labels[i]);
            }
            out.writeInt(roles[r].equipLevels.level);
            out.writeInt(roles[r].equipLevels.statPoints);
            writePieces(out, roles[r].equipped);
            for (int column = 0; column < roles[r].gridData.length; column++) {
                for (int i = 0; i < roles[r].gridData[column].length; i++) {
                    // Only each skill's second number is written; the first always comes from
                    // role.txt.
                    out.writeByte(roles[r].gridData[column][i][1]);
                }
            }
        }
        // The store is created when it does not exist yet.
        RecordStore store = RecordStore.openRecordStore("save" + slot, true);
        try {
            byte[][] records = {header.toByteArray(), progress.toByteArray()};
            for (int id = 1; id <= records.length; id++) {
                // Records 1 and 2 are overwritten when present and added otherwise; in a new store
                // added records get ids 1 and 2 in turn.
                if (store.getNumRecords() >= id) {
                    store.setRecord(id, records[id - 1], 0, records[id - 1].length);
                } else {
                    store.addRecord(records[id - 1], 0, records[id - 1].length);
                }
            }
        } finally {
            // The store is closed even when writing fails.
            store.closeRecordStore();
        }
    }

    private static void writePieces(DataOutputStream out, Effect[] pieces) throws IOException {
        // A null array writes a count of 0; an empty slot writes id 0 and nothing more, so a
        // reader must check the id before reading the bonuses.
        out.writeShort(pieces == null ? 0 : pieces.length);
        for (int i = 0; pieces != null && i < pieces.length; i++) {
            out.writeByte(pieces[i] == null ? 0 : pieces[i].id);
            if (pieces[i] != null) {
                out.writeByte(pieces[i].upgrades);
                out.writeShort(pieces[i].getHpBonus());
                out.writeShort(pieces[i].getMpBonus());
                out.writeShort(pieces[i].getAttackBonus());
                out.writeShort(pieces[i].getDefenseBonus());
            }
        }
    }

    /** Reads the three slots' headers for the slot list. */
    public static void loadSaveInfo() {
        // listRecordStores returns null when the MIDlet has no stores, which the loop below allows
        // for.
        String[] stores = RecordStore.listRecordStores();
        for (int slot = 0; slot < 3; slot++) {
            // Cleared first, so a slot stays unused unless its header is read successfully.
            saveSlotUsed[slot] = 0;
            for (int i = 0; stores != null && i < stores.length; i++) {
                if (stores[i].equals("save" + slot)) {
                    readHeader(slot);
                }
            }
        }
        saveInfoLoaded = true;
    }

    /**
     * Any failure is only printed; since saveSlotUsed is set last, a partly read header leaves the
     * slot marked unused.
     */
    private static void readHeader(int slot) {
        try {
            RecordStore store = RecordStore.openRecordStore("save" + slot, false);
            try {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                saveNames[slot] = in.readUTF();
                saveLevels[slot] = in.readInt();
                saveYears[slot] = in.readInt();
                saveMonths[slot] = in.readInt();
                saveDays[slot] = in.readInt();
                saveHours[slot] = in.readInt();
                saveMinutes[slot] = in.readInt();
                saveSeconds[slot] = in.readInt();
                saveSlotUsed[slot] = 1;
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            System.out.println("save slot " + slot + ": " + e);
        }
    }
}
