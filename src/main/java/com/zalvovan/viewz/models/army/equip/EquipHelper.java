/*
 * Static lookups over the EquipType catalog and over a unit's Equip slot array, in which null
 * marks an empty slot. The array itself must not be null, because each for-each loop would throw
 * on it.
 */
package com.zalvovan.viewz.models.army.equip;

public class EquipHelper {
    public static final EquipType[] equipTypes = new EquipType[]{
            EquipType.Attack, EquipType.HP, EquipType.DEFEND, EquipType.LIFE_STEAL
    };

    /**
     * Linear search over the four types; an id with no match, such as 5, returns null.
     */
    public static EquipType getEquipType(int id) {
        for (EquipType e : equipTypes) {
            if (e.id == id) {
                return e;
            }
        }
        return null;
    }

    /**
     * True as soon as any non-null slot holds the LIFE_STEAL id.
     */
    public static boolean hasLifeSteall(Equip[] equips) {
        for (Equip equip : equips) {
            if (equip != null && equip.id == EquipType.LIFE_STEAL.id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds 4 for each DEFEND item, so two of them give 8, matching the "+4" in that type's
     * description.
     */
    public static int getDefend(Equip[] equips) {
        int defend = 0;
        for (Equip equip : equips) {
            if (equip != null && equip.id == EquipType.DEFEND.id) {
                defend += 4;
            }
        }
        return defend;
    }

    /**
     * False at the first empty slot; an array of length zero counts as full.
     */
    public static boolean isFull(Equip[] equips) {
        for (Equip equip : equips) {
            if (equip == null) {
                return false;
            }
        }
        return true;
    }

    public static int getAttack(Equip[] equips){
        return 0;
    }
}
