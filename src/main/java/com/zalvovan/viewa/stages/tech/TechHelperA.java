/*
 * Static lookups for unit tech: price and image by army id, plus reading, checking and raising a
 * level stored in a TechA. armyIds, prices and images are parallel arrays matched by index, while
 * getLevel and upgradeLvl switch on the same four ids.
 */
package com.zalvovan.viewa.stages.tech;

import com.zalvovan.R;

public class TechHelperA {

    public static final int MAX_TECH_LEVEL = 4;
    /**
     * The order 3, 7, 10, 4 pairs each id with prices and images by index, so getPrice(10) finds
     * index 2 and returns 20.
     */
    public static final int[] armyIds = new int[]{3, 7, 10, 4};
    public static final int[] prices = new int[]{15, 15, 20, 20};

    public static final String[] images = new String[]{
            R.packs.tank,
            R.packs.orc,
            R.packs.mech,
            R.packs.trex
    };


    public static int getPrice(int armyId) {
        for (int i = 0; i < armyIds.length; i++) {
            if (armyId == armyIds[i]) {
                return prices[i];
            }
        }
        // An id not in armyIds falls back to index 0, so getPrice(99) returns 15.
        return prices[0];
    }

    public static String getImage(int armyId) {
        for (int i = 0; i < armyIds.length; i++) {
            if (armyId == armyIds[i]) {
                return images[i];
            }
        }
        return images[0];
    }

    /**
     * With a maximum of 4, a unit at level 3 can upgrade and one at level 4 cannot. Unknown ids
     * read as level 1, so they always report true.
     */
    public static boolean canUpgrade(TechA tech, int armyId) {
        return getLevel(tech, armyId) < MAX_TECH_LEVEL;
    }

    public static int getLevel(TechA tech, int armyId) {
        int level = 1;
        switch (armyId) {
            case 3:// tank
                level = tech.tankLevel;
                break;
            case 4:// trex
                level = tech.trexLevel;
                break;
            case 7:// orc
                level = tech.orcLevel;
                break;
            case 10:// mech
                level = tech.mechLevel;
                break;
        }
        return level;
    }

    /**
     * Does not check the level cap itself, and unknown ids change nothing.
     */
    public static void upgradeLvl(TechA tech, int armyId) {
        switch (armyId) {
            case 3:// tank
                tech.tankLevel++;
                break;
            case 4:// trex
                tech.trexLevel++;
                break;
            case 7:// orc
                tech.orcLevel++;
                break;
            case 10:// mech
                tech.mechLevel++;
                break;
        }
    }
}
