/*
 * Searches a 17 by 17 grid around a centre point, ring by ring, either for the first living unit
 * of another camp or for the first free cell. The caller's cells array marks blocking: any value
 * above zero blocks a cell. The shared areas table of Area objects, indexed the same way, gives
 * which units are in a cell. Each ring method walks one square ring at Chebyshev distance 0 to 3
 * from the centre (1, 8, 16 and 24 cells) and stops at the first hit, so scan order decides which
 * result wins. The free-cell search reports its hit through the static rx and rz, which the next
 * successful search overwrites.
 */
package com.zalvovan.viewx.utils;

import com.zalvovan.viewx.models.GameBlockX;

/**
 * 选择最合适的出生位置
 * 基于AOI的方法
 */
public class AoiCheckX {
    /**
     * Indexed [x][z] to match cells and shared by all callers; entries start as null and this
     * class never creates them, so every in-bounds cell that tryFixed, tryFixedEnemy or canOccupy
     * reaches must already hold an Area.
     */
    public static final Area[][] areas = new Area[17][17];

    // tryFixed 最近一次找到的位置
    public static int rx, rz;

    /**
     * No bounds check here: callers test isOkPoint first, and an index outside 0 to 16 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static Area getArea(int x, int z) {
        return areas[x][z];
    }

    /**
     * 以x,z为中心，从第start圈到第max圈(最多4圈)逐圈查找
     *
     * @return 第一个找到的非camp阵营的存活单位，没有则返回null
     */
    public static GameBlockX findAround(int[][] cells, int x, int z, int start, int max, int camp) {
        // Values above 4 are cut to 4 because only four ring methods exist. A start below 1
        // matches no branch for those i, so the loop just moves on. A start greater than max
        // returns null without scanning. Example: start 2, max 9 scans the 8 cells at distance 1,
        // then 16 at distance 2, then 24 at distance 3.
        if (max > 4) max = 4;
        for (int i = start; i <= max; i++) {
            if (i == 1) {
                GameBlockX u = round1(cells, x, z, camp);
                if (u != null) return u;
            } else if (i == 2) {
                GameBlockX u = round2(cells, x, z, camp);
                if (u != null) return u;
            } else if (i == 3) {
                GameBlockX u = round3(cells, x, z, camp);
                if (u != null) return u;
            } else if (i == 4) {
                GameBlockX u = round4(cells, x, z, camp);
                if (u != null) return u;
            }
        }
        return null;
    }

    /**
     * 以x，z为中心逐圈查找空位
     *
     * @return 找到时位置写入rx,rz并返回true
     */
    public static boolean findAround(int[][] cells, int x, int z, int loop) {
        // Loop n checks round1 up to round n, nearest ring first, and returns on the first free
        // cell, whose position is then in rx and rz. Example: loop 2 at (0,0) tries (0,0), then of
        // its distance-1 ring only (1,0), (0,1) and (1,1), since isOkPoint rejects the negative
        // neighbours.
        if (loop == 4) {
            if (round1(cells, x, z)) return true;
            if (round2(cells, x, z)) return true;
            if (round3(cells, x, z)) return true;
            if (round4(cells, x, z)) return true;
        } else if (loop == 3) {
            if (round1(cells, x, z)) return true;
            if (round2(cells, x, z)) return true;
            if (round3(cells, x, z)) return true;
        } else if (loop == 2) {
            if (round1(cells, x, z)) return true;
            if (round2(cells, x, z)) return true;
        } else if (loop == 1) {
            return round1(cells, x, z);
        } else {
            // Any loop outside 1 to 4 only prints this message and returns false, leaving rx and
            // rz unchanged.
            System.out.println("圈数错误 只能1-4 圈 目前是" + loop);
        }
        return false;
    }

    /**
     * Distance 0: only the centre cell itself.
     */
    public static GameBlockX round1(int[][] cells, int x, int z, int camp) {
        return tryFixedEnemy(cells, x, z, camp);
    }

    /**
     * Distance 1: the eight neighbours, scanned row by row from (x-1, z-1) to (x+1, z+1).
     */
    public static GameBlockX round2(int[][] cells, int x, int z, int camp) {
        int x1 = x - 1, x2 = x + 1, y1 = z - 1, y2 = z + 1;
        GameBlockX u;
        u = tryFixedEnemy(cells, x1, y1, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x, y1, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x2, y1, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x1, z, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x2, z, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x1, y2, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x, y2, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x2, y2, camp);
        if (u != null) return u;
        return null;
    }

    /**
     * Distance 2, 16 cells: first the four corners and four edge midpoints, then the eight cells
     * one step off the axes, so a unit on a corner wins over one next to a midpoint.
     */
    public static GameBlockX round3(int[][] cells, int x, int z, int camp) {
        int x1 = x - 2, x2 = x + 2, y1 = z - 2, y2 = z + 2;
        GameBlockX u;
        u = tryFixedEnemy(cells, x1, y1, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x, y1, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x2, y1, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x1, z, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x2, z, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x1, y2, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x, y2, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x2, y2, camp);
        if (u != null) return u;

        // 同一圈上剩余的格子
        int y3 = z - 1, y4 = z + 1, x3 = x + 1, x4 = x - 1;
        u = tryFixedEnemy(cells, x1, y3, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x1, y4, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x4, y2, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x3, y2, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x2, y4, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x2, y3, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x3, y1, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x4, y1, camp);
        if (u != null) return u;
        return null;
    }

    /**
     * Distance 3, 24 cells, in three passes: corners and midpoints, then cells at offset 2 along
     * each edge, then cells at offset 1; together they cover the border of the 7 by 7 square
     * exactly once.
     */
    public static GameBlockX round4(int[][] cells, int x, int z, int camp) {
        int x1 = x - 3, x2 = x + 3, y1 = z - 3, y2 = z + 3;
        GameBlockX u;
        u = tryFixedEnemy(cells, x1, y1, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x, y1, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x2, y1, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x1, z, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x2, z, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x1, y2, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x, y2, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x2, y2, camp);
        if (u != null) return u;
        int y3 = z - 2, y4 = z + 2, x3 = x + 2, x4 = x - 2;
        u = tryFixedEnemy(cells, x1, y3, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x1, y4, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x4, y2, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x3, y2, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x2, y4, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x2, y3, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x3, y1, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x4, y1, camp);
        if (u != null) return u;
        int y5 = z - 1, y6 = z + 1, x5 = x - 1, x6 = x + 1;
        u = tryFixedEnemy(cells, x1, y5, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x2, y5, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x1, y6, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x2, y6, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x5, y1, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x5, y2, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x6, y1, camp);
        if (u != null) return u;
        u = tryFixedEnemy(cells, x6, y2, camp);
        if (u != null) return u;
        return null;

    }

    /**
     * Walks the same 24 cells as round4 but through canOccupy, which rejects every cell except
     * (ox, oz). The result is therefore true only when (ox, oz) lies on the distance-3 ring around
     * (x, z), is in bounds, unblocked and holds no living unit. Example: centre (5,5) with target
     * (8,6) matches in the third pass.
     */
    public static boolean intRound4(int[][] cells, int x, int z, int ox, int oz) {
        int x1 = x - 3, x2 = x + 3, y1 = z - 3, y2 = z + 3;
        if (canOccupy(cells, x1, y1, ox, oz)) return true;
        if (canOccupy(cells, x, y1, ox, oz)) return true;
        if (canOccupy(cells, x2, y1, ox, oz)) return true;
        if (canOccupy(cells, x1, z, ox, oz)) return true;
        if (canOccupy(cells, x2, z, ox, oz)) return true;
        if (canOccupy(cells, x1, y2, ox, oz)) return true;
        if (canOccupy(cells, x, y2, ox, oz)) return true;
        if (canOccupy(cells, x2, y2, ox, oz)) return true;
        int y3 = z - 2, y4 = z + 2, x3 = x + 2, x4 = x - 2;
        if (canOccupy(cells, x1, y3, ox, oz)) return true;
        if (canOccupy(cells, x1, y4, ox, oz)) return true;
        if (canOccupy(cells, x4, y2, ox, oz)) return true;
        if (canOccupy(cells, x3, y2, ox, oz)) return true;
        if (canOccupy(cells, x2, y4, ox, oz)) return true;
        if (canOccupy(cells, x2, y3, ox, oz)) return true;
        if (canOccupy(cells, x3, y1, ox, oz)) return true;
        if (canOccupy(cells, x4, y1, ox, oz)) return true;
        int y5 = z - 1, y6 = z + 1, x5 = x - 1, x6 = x + 1;
        if (canOccupy(cells, x1, y5, ox, oz)) return true;
        if (canOccupy(cells, x2, y5, ox, oz)) return true;
        if (canOccupy(cells, x1, y6, ox, oz)) return true;
        if (canOccupy(cells, x2, y6, ox, oz)) return true;
        if (canOccupy(cells, x5, y1, ox, oz)) return true;
        if (canOccupy(cells, x5, y2, ox, oz)) return true;
        if (canOccupy(cells, x6, y1, ox, oz)) return true;
        if (canOccupy(cells, x6, y2, ox, oz)) return true;
        return false;
    }


    /**
     * Clears units and reward of each Area present; null entries are skipped and none are created,
     * so the table keeps its shape.
     */
    public static void reset() {
        for (int x = 0; x < areas.length; x++) {
            for (int y = 0; y < areas[x].length; y++) {
                Area ar = areas[x][y];
                if (ar != null) {
                    ar.clear();
                }
            }
        }
    }


    /**
     * Out-of-bounds or blocked cells give null. Otherwise it returns the first slot holding a
     * living unit whose camp differs from camp; dead and same-camp units are passed over while the
     * scan continues.
     */
    public static GameBlockX tryFixedEnemy(int[][] cells, int x, int z, int camp) {
        if (!isOkPoint(x, z)) return null;
        if (cells[x][z] > 0) return null;
        Area a = getArea(x, z);
        // notEmpty only saves the slot scan; slots are still null-checked because removed units
        // leave gaps anywhere in the array.
        if (a.notEmpty()) {
            for (int i = 0; i < Area.MAX; i++) {
                GameBlockX u = a.units[i];
                if (u != null && u.alive && u.camp != camp) {
                    return u;
                }
            }
        }
        return null;
    }

    /**
     * Unlike tryFixed, a cell holding only dead units counts as free here, because alive is
     * checked per slot instead of relying on size.
     */
    public static boolean canOccupy(int[][] cells, int x, int z, int ox, int oz) {
        if (x != ox || z != oz) return false;
        if (!isOkPoint(x, z)) return false;
        if (cells[x][z] > 0) return false;
        Area a = getArea(x, z);
        if (a.notEmpty()) {
            for (int i = 0; i < Area.MAX; i++) {
                GameBlockX u = a.units[i];
                if (u != null && u.alive) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Free-cell search at distance 0: only the centre.
     */
    public static boolean round1(int[][] cells, int x, int z) {
        return tryFixed(cells, x, z);
    }

    /**
     * Same eight-cell order as the enemy round2, so both searches prefer the same cells.
     */
    public static boolean round2(int[][] cells, int x, int z) {
        int x1 = x - 1, x2 = x + 1, y1 = z - 1, y2 = z + 1;
        if (tryFixed(cells, x1, y1)) return true;
        if (tryFixed(cells, x, y1)) return true;
        if (tryFixed(cells, x2, y1)) return true;
        if (tryFixed(cells, x1, z)) return true;
        if (tryFixed(cells, x2, z)) return true;
        if (tryFixed(cells, x1, y2)) return true;
        if (tryFixed(cells, x, y2)) return true;
        if (tryFixed(cells, x2, y2)) return true;
        return false;
    }

    /**
     * Same 16-cell order as the enemy round3.
     */
    public static boolean round3(int[][] cells, int x, int z) {
        int x1 = x - 2, x2 = x + 2, y1 = z - 2, y2 = z + 2;
        if (tryFixed(cells, x1, y1)) return true;
        if (tryFixed(cells, x, y1)) return true;
        if (tryFixed(cells, x2, y1)) return true;
        if (tryFixed(cells, x1, z)) return true;
        if (tryFixed(cells, x2, z)) return true;
        if (tryFixed(cells, x1, y2)) return true;
        if (tryFixed(cells, x, y2)) return true;
        if (tryFixed(cells, x2, y2)) return true;

        int y3 = z - 1, y4 = z + 1, x3 = x + 1, x4 = x - 1;
        if (tryFixed(cells, x1, y3)) return true;
        if (tryFixed(cells, x1, y4)) return true;
        if (tryFixed(cells, x4, y2)) return true;
        if (tryFixed(cells, x3, y2)) return true;
        if (tryFixed(cells, x2, y4)) return true;
        if (tryFixed(cells, x2, y3)) return true;
        if (tryFixed(cells, x3, y1)) return true;
        if (tryFixed(cells, x4, y1)) return true;
        return false;
    }

    /**
     * Same 24-cell order as the enemy round4 and intRound4.
     */
    public static boolean round4(int[][] cells, int x, int z) {
        int x1 = x - 3, x2 = x + 3, y1 = z - 3, y2 = z + 3;
        if (tryFixed(cells, x1, y1)) return true;
        if (tryFixed(cells, x, y1)) return true;
        if (tryFixed(cells, x2, y1)) return true;
        if (tryFixed(cells, x1, z)) return true;
        if (tryFixed(cells, x2, z)) return true;
        if (tryFixed(cells, x1, y2)) return true;
        if (tryFixed(cells, x, y2)) return true;
        if (tryFixed(cells, x2, y2)) return true;
        int y3 = z - 2, y4 = z + 2, x3 = x + 2, x4 = x - 2;
        if (tryFixed(cells, x1, y3)) return true;
        if (tryFixed(cells, x1, y4)) return true;
        if (tryFixed(cells, x4, y2)) return true;
        if (tryFixed(cells, x3, y2)) return true;
        if (tryFixed(cells, x2, y4)) return true;
        if (tryFixed(cells, x2, y3)) return true;
        if (tryFixed(cells, x3, y1)) return true;
        if (tryFixed(cells, x4, y1)) return true;
        int y5 = z - 1, y6 = z + 1, x5 = x - 1, x6 = x + 1;
        if (tryFixed(cells, x1, y5)) return true;
        if (tryFixed(cells, x2, y5)) return true;
        if (tryFixed(cells, x1, y6)) return true;
        if (tryFixed(cells, x2, y6)) return true;
        if (tryFixed(cells, x5, y1)) return true;
        if (tryFixed(cells, x5, y2)) return true;
        if (tryFixed(cells, x6, y1)) return true;
        if (tryFixed(cells, x6, y2)) return true;
        return false;
    }

    /**
     * A cell is free when in bounds, its cells value is zero or below, and its Area size is 0, so
     * dead units still counted in size keep it taken. Only a success writes rx and rz; a false
     * result leaves the previous position there.
     */
    public static boolean tryFixed(int[][] cells, int x, int z) {
        if (!isOkPoint(x, z)) return false;
        if (cells[x][z] > 0) return false;
        Area a = getArea(x, z);
        if (a.isEmpty()) {
            rx = x;
            rz = z;
            return true;
        }
        return false;
    }

    /**
     * Accepts 0 to 16 inclusive, matching the 17 by 17 areas table; the second argument is the z
     * index.
     */
    public static boolean isOkPoint(int x, int y) {
        return x >= 0 && y >= 0 && x < 17 && y < 17;
    }


    public static void main(String[] args) {
    }
}
