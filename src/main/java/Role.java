import javax.microedition.lcdui.Image;

/**
 * One member of the party, read from /txt/role.txt. labels holds the numbers the pages show:
 * 0 level, 1 experience, 2 experience of the next level, 3 HP, 5 MP; 11..14 the base attack,
 * defence, max HP and max MP; 23..26 the base strength, stamina, agility and intellect; 27..34
 * the shown totals, which GameData.refreshStats works out.
 */
public final class Role {
    /** The prefix of the role's entries in /txt/role.txt, such as "role0.". */
    String key;
    public String name;
    public String imagePath;
    public Image portrait;
    /**
     * Slots 0..34; the getters below read the totals at 31..34.
     */
    public int[] labels = new int[35];
    /** Equipment kinds the role may wear; null means every kind. */
    public byte[] equipKinds;
    /** Skills by column: gridData[column][i] = {skill id, level}. */
    public byte[][][] gridData;
    public Levels equipLevels = new Levels();
    /** The equipped piece's id and the piece itself, by slot (0 when empty). */
    public byte[] equippedIds = new byte[8];
    /**
     * Parallel to equippedIds: both are indexed by the same slot, 0..7.
     */
    public Effect[] equipped = new Effect[8];
    /** Pending attribute points (left column) and the bonuses they buy (right column). */
    public byte spentPoints0, spentPoints1, spentPoints2, spentPoints3;
    public int statBonus0, statBonus1, statBonus2, statBonus3;
    /** Set back to 0 when the role's equipment changes. */
    public byte active;

    /** Skill points (level) and attribute points (statPoints) left to spend. */
    public static final class Levels {
        public int level;
        public int statPoints;
    }

    public int getAttack() {
        // The shown total, not the base attack at 11.
        return labels[31];
    }

    public int getDefense() {
        // The shown total, not the base defence at 12.
        return labels[32];
    }

    public int getMaxHp() {
        // The shown total, not the base max HP at 13.
        return labels[33];
    }

    public int getMaxMp() {
        // The shown total, not the base max MP at 14.
        return labels[34];
    }
}
