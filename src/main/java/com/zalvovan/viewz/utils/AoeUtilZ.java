/*
 * Applies an area effect to the units in a 3 by 3 block of map cells centred on a logic point.
 * aoeDo visits the nine cells, findArea filters each cell through AoiCheckZ and the map before
 * collecting its units, and fireEvent applies the event to each unit found.
 */
package com.zalvovan.viewz.utils;

import com.zalvovan.viewz.models.GameBlockZ;
import com.zalvovan.viewz.stages.StageGameZ;

public class AoeUtilZ {
    public static final int ADD_HP = 1;

    // Applies the event to the units in the given cell and its eight neighbours.
    public static void aoeDo(int logicX, int logicY, int event, int value) {
        // For aoeDo(5, 5, ADD_HP, 20) the cells cover x 4 to 6 and y 4 to 6, and each unit found
        // there gets addHp(20).
        findArea(logicX, logicY, event, value);
        int left = logicX - 1;
        int right = logicX + 1;
        int top = logicY - 1;
        int bottom = logicY + 1;
        findArea(left, top, event, value);
        findArea(logicX, top, event, value);
        findArea(right, top, event, value);
        findArea(left, logicY, event, value);
        findArea(right, logicY, event, value);
        findArea(left, bottom, event, value);
        findArea(logicX, bottom, event, value);
        findArea(right, bottom, event, value);
    }

    private static void findArea(int gameX, int gameY, int event, int value) {
        // Points rejected by AoiCheckZ.isOkPoint, and cells whose StageGameZ.maps value is above
        // zero, are skipped before the area lookup.
        if (!AoiCheckZ.isOkPoint(gameX, gameY))
            return;
        if (StageGameZ.maps[gameX][gameY] > 0) {
            return;
        }
        AreaZ area = AoiCheckZ.getArea(gameX, gameY);
        if (area == null || !area.notEmpty()) {
            return;
        }
        // Only the first ten unit slots are scanned, and empty slots are skipped.
        for (int i = 0; i < 10; i++) {
            GameBlockZ gameBlock = area.units[i];
            if (gameBlock == null) {
                continue;
            }
            fireEvent(gameBlock, event, value);
        }
    }

    private static void fireEvent(GameBlockZ gameBlock, int event, int value) {
        // ADD_HP is the only event handled; any other event code does nothing.
        if (event == ADD_HP) {
            gameBlock.addHp(value);
            return;
        }

    }
}
