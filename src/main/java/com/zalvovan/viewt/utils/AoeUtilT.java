/*
 * Applies an area event around one cell: aoeDo fans out to nine findArea calls over the 3 by 3
 * block, each unit found there goes to fireEvent, and only ADD_HP does anything, adding value to
 * its HP.
 */
package com.zalvovan.viewt.utils;

import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.stages.StageGameT;

public class AoeUtilT {
    public static final int ADD_HP = 1;

    // Applies the event to the units in the given cell and its eight neighbours.
    public static void aoeDo(int logicX, int logicY, int event, int value) {
        findArea(logicX, logicY, event, value);
        int left = logicX - 1;
        int right = logicX + 1;
        int top = logicY - 1;
        int bottom = logicY + 1;
        // e.g. from (0, 0) the neighbours include (-1, -1); such cells are left to the isOkPoint
        // check at the top of findArea.
        findArea(left, top, event, value);
        findArea(logicX, top, event, value);
        findArea(right, top, event, value);
        findArea(left, logicY, event, value);
        findArea(right, logicY, event, value);
        findArea(left, bottom, event, value);
        findArea(logicX, bottom, event, value);
        findArea(right, bottom, event, value);
    }

    /**
     * Skips cells outside the map and cells whose maps value is above zero. Only slots 0 to 9 of
     * area.units are visited, and empty slots are skipped.
     */
    private static void findArea(int gameX, int gameY, int event, int value) {
        if (!AoiCheckT.isOkPoint(gameX, gameY))
            return;
        // The point check runs first, so StageGameT.maps is only indexed at coordinates it
        // accepted.
        if (StageGameT.maps[gameX][gameY] > 0) {
            return;
        }
        AreaT area = AoiCheckT.getArea(gameX, gameY);
        if (area == null || !area.notEmpty()) {
            return;
        }
        // A unit listed in two of the nine cells is hit twice; nothing here removes duplicates.
        for (int i = 0; i < 10; i++) {
            GameBlockT gameBlock = area.units[i];
            if (gameBlock == null) {
                continue;
            }
            fireEvent(gameBlock, event, value);
        }
    }

    /**
     * Only ADD_HP has an effect. Any other event value is ignored silently.
     */
    private static void fireEvent(GameBlockT gameBlock, int event, int value) {
        if (event == ADD_HP) {
            gameBlock.addHp(value);
            return;
        }

    }
}
