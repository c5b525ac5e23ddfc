/*
 * Searches a 21 by 21 grid of AreaZ unit buckets, indexed [x][z], in square rings around a cell.
 * It looks either for the nearest living unit of another camp or for an empty cell. Ring 1 is the
 * cell itself, and ring n is the border of cells whose larger offset on either axis is n-1, so
 * rings 1 to 4 cover a 7 by 7 block of 49 cells. Inner rings are searched before outer ones, and
 * each ring's cells in a fixed order, so the first hit is the nearest by that square distance,
 * with ties broken by position in the ring. The cube array is indexed the same way and must span
 * at least 21 by 21; every check skips a cell whose cube value is positive. Empty-cell searches
 * report their result through the shared static fields rx and rz, so a caller must read them right
 * after a true result and before the next search.
 */
package com.zalvovan.viewz.utils;

import com.zalvovan.viewz.models.GameBlockZ;

/**
 * 敌人范围检测类 考虑到性能 这里以方形区域来计算周围4圈的范围
 * 21*21的区域
 * 分4个圈计算
 *
 * + + + + +
 * + + + + +
 * + + @ + +
 * + + + + +
 * + + + + +
 *
 */
public class AoiCheckZ {
    /**
     * Coordinates of the last empty cell found by tryFixed; a search that returns false leaves the
     * previous values in place.
     */
    public static int rx;
    public static int rz;

    /**
     * 窗口的区域
     */
    public static final AreaZ[][] areas = new AreaZ[21][21];

    /**
     * Direct lookup with no bounds check; the search methods call isOkPoint first. Every slot a
     * search reaches must already hold an AreaZ, because methods are called on the result.
     */
    public static AreaZ getArea(int x, int z) {
        return areas[x][z];
    }

    /**
     * 从第from圈到第to圈(最多4圈)搜索第一个非本阵营的存活单位
     *
     * @param cube
     * @param x
     * @param z
     * @param from
     * @param to
     * @param camp
     * @return 找到的单位 不存在返回null
     */
    public static GameBlockZ findAround(int[][] cube, int x, int z, int from, int to, int camp) {
        // Rings past 4 are clamped rather than rejected, so to = 9 searches up to ring 4. A from
        // below 1 makes the early loop passes do nothing, and from greater than to returns null
        // without any search.
        if (to > 4) {
            to = 4;
        }
        // Walking from the inner ring to the outer returns the nearest ring's match first. For
        // example, from=2, to=3 skips the center cell, checks the 8 cells at offset 1, then the 16
        // at offset 2.
        for (int a = from; a <= to; a++) {
            if (a == 1) {
                GameBlockZ block = round1(cube, x, z, camp);
                if (block != null) {
                    return block;
                }
            } else if (a == 2) {
                GameBlockZ block = round2(cube, x, z, camp);
                if (block != null) {
                    return block;
                }
            } else if (a == 3) {
                GameBlockZ block = round3(cube, x, z, camp);
                if (block != null) {
                    return block;
                }
            } else if (a == 4) {
                GameBlockZ block = round4(cube, x, z, camp);
                if (block != null) {
                    return block;
                }
            }
        }
        // No enemy was found in the requested rings, or the ring range was empty.
        return null;
    }

    /**
     * 在前idx圈内(第1圈为当前格)找一个空格 找到后记录到rx rz
     */
    public static boolean findAround(int[][] cube, int x, int z, int idx) {
        // Each branch checks rings 1 up to idx in order and stops at the first empty cell, so the
        // nearest free cell wins and rx, rz point to it. Because ring 1 is the starting cell, an
        // empty starting cell is itself the answer.
        if (idx == 4) {
            if (round1(cube, x, z)) {
                return true;
            }
            if (round2(cube, x, z)) {
                return true;
            }
            if (round3(cube, x, z)) {
                return true;
            }
            if (round4(cube, x, z)) {
                return true;
            }

        } else if (idx == 3) {
            if (round1(cube, x, z)) {
                return true;
            }
            if (round2(cube, x, z)) {
                return true;
            }
            if (round3(cube, x, z)) {
                return true;
            }

        } else if (idx == 2) {
            if (round1(cube, x, z)) {
                return true;
            }
            if (round2(cube, x, z)) {
                return true;
            }
        } else if (idx == 1) {
            // idx 1 checks only the starting cell.
            return round1(cube, x, z);
        } else {
            // Any idx outside 1 to 4 only logs and returns false, leaving rx and rz untouched;
            // unlike the enemy search, no clamping is done.
            System.out.println("圈数错误 只能1-4 圈 目前是" + idx);
        }
        return false;
    }

    /**
     * Ring 1 is just the center cell.
     */
    public static GameBlockZ round1(int[][] cube, int x, int z, int camp) {
        int x_ = x;
        int z_ = z;
        return tryFixedEnemy(cube, x_, z_, camp);
    }

    /**
     * Ring 2: the 8 neighbours at offset 1. They are checked row by row from z-1 to z+1 and left
     * to right within each row, skipping the center.
     */
    public static GameBlockZ round2(int[][] cube, int x, int z, int camp) {
        int left = x - 1;
        int right = x + 1;
        int back = z - 1;
        int up = z + 1;
        GameBlockZ block = tryFixedEnemy(cube, left, back, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, x, back, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, right, back, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, left, z, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, right, z, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, left, up, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, x, up, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, right, up, camp);
        if (block != null) {
            return block;
        }

        return null;
    }

    /**
     * Ring 3: all 16 cells on the border of the 5 by 5 square at offset 2. The 4 corners and 4
     * edge midpoints come first, then the 8 cells one step off those midpoints.
     */
    public static GameBlockZ round3(int[][] cube, int x, int z, int camp) {
        int left = x - 2;
        int right = x + 2;
        int back = z - 2;
        int up = z + 2;
        GameBlockZ block = tryFixedEnemy(cube, left, back, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, x, back, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, right, back, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, left, z, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, right, z, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, left, up, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, x, up, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, right, up, camp);
        if (block != null) {
            return block;
        }

        // These offsets of 1 reach the edge cells between corners and midpoints; for center
        // (10,10) they include (8,9), (8,11) and (9,12).
        int back1 = z - 1;
        int up1 = z + 1;

        int right1 = x + 1;
        int left1 = x - 1;

        block = tryFixedEnemy(cube, left, back1, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, left, up1, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, left1, up, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, right1, up, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, right, up1, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, right, back1, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, right1, back, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, left1, back, camp);
        if (block != null) {
            return block;
        }


        return null;
    }

    /**
     * Ring 4: all 24 cells on the border of the 7 by 7 square at offset 3, in three batches of 8.
     * The batches are corners and midpoints, then cells 2 from a midpoint along the edge, then
     * cells 1 from it.
     */
    public static GameBlockZ round4(int[][] cube, int x, int z, int camp) {
        int left = x - 3;
        int right = x + 3;
        int back = z - 3;
        int up = z + 3;
        GameBlockZ block = tryFixedEnemy(cube, left, back, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, x, back, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, right, back, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, left, z, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, right, z, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, left, up, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, x, up, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, right, up, camp);
        if (block != null) {
            return block;
        }

        // Cells at offset 2 along each edge; for center (10,10) these include (7,8) and (12,13).
        int back2 = z - 2;
        int up2 = z + 2;

        int right2 = x + 2;
        int left2 = x - 2;

        block = tryFixedEnemy(cube, left, back2, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, left, up2, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, left2, up, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, right2, up, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, right, up2, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, right, back2, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, right2, back, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, left2, back, camp);
        if (block != null) {
            return block;
        }

        // Cells at offset 1 along each edge fill the last 8 of the 24, with opposite edges checked
        // in pairs.
        int back1 = z - 1;
        int up1 = z + 1;

        int left1 = x - 1;
        int right1 = x + 1;

        block = tryFixedEnemy(cube, left, back1, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, right, back1, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, left, up1, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, right, up1, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, left1, back, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, left1, up, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, right1, back, camp);
        if (block != null) {
            return block;
        }

        block = tryFixedEnemy(cube, right1, up, camp);
        if (block != null) {
            return block;
        }


        return null;
    }

    /**
     * 检查第4圈上是否有可放置的格子
     *
     * @param cube
     * @param x
     * @param z
     * @param left0
     * @param back0
     * @return
     */
    public static boolean intRound4(int[][] cube, int x, int z, int left0, int back0) {
        // Walks the same 24 ring-4 cells as round4, but canOccupy can only succeed on the cell
        // equal to (left0, back0). The result is therefore true exactly when that target lies on
        // ring 4 around (x, z) and is free. Example: center (10,10) with target (7,9) matches
        // (left, back1) and is then tested for a cube value of 0 or less and no living unit.
        // Target (9,9) lies on ring 2 and gives false.
        int left = x - 3;
        int right = x + 3;
        int back = z - 3;
        int up = z + 3;
        if (canOccupy(cube, left, back, left0, back0)) {
            return true;
        }

        if (canOccupy(cube, x, back, left0, back0)) {
            return true;
        }

        if (canOccupy(cube, right, back, left0, back0)) {
            return true;
        }

        if (canOccupy(cube, left, z, left0, back0)) {
            return true;
        }

        if (canOccupy(cube, right, z, left0, back0)) {
            return true;
        }

        if (canOccupy(cube, left, up, left0, back0)) {
            return true;
        }

        if (canOccupy(cube, x, up, left0, back0)) {
            return true;
        }

        if (canOccupy(cube, right, up, left0, back0)) {
            return true;
        }

        int back2 = z - 2;
        int up2 = z + 2;

        int right2 = x + 2;
        int left2 = x - 2;

        if (canOccupy(cube, left, back2, left0, back0)) {
            return true;
        }

        if (canOccupy(cube, left, up2, left0, back0)) {
            return true;
        }

        if (canOccupy(cube, left2, up, left0, back0)) {
            return true;
        }

        if (canOccupy(cube, right2, up, left0, back0)) {
            return true;
        }

        if (canOccupy(cube, right, up2, left0, back0)) {
            return true;
        }

        if (canOccupy(cube, right, back2, left0, back0)) {
            return true;
        }

        if (canOccupy(cube, right2, back, left0, back0)) {
            return true;
        }

        if (canOccupy(cube, left2, back, left0, back0)) {
            return true;
        }

        int back1 = z - 1;
        int up1 = z + 1;

        int left1 = x - 1;
        int right1 = x + 1;

        if (canOccupy(cube, left, back1, left0, back0)) {
            return true;
        }

        if (canOccupy(cube, right, back1, left0, back0)) {
            return true;
        }

        if (canOccupy(cube, left, up1, left0, back0)) {
            return true;
        }

        if (canOccupy(cube, right, up1, left0, back0)) {
            return true;
        }

        if (canOccupy(cube, left1, back, left0, back0)) {
            return true;
        }

        if (canOccupy(cube, left1, up, left0, back0)) {
            return true;
        }

        if (canOccupy(cube, right1, back, left0, back0)) {
            return true;
        }

        if (canOccupy(cube, right1, up, left0, back0)) {
            return true;
        }

        // The target is not on ring 4, is out of bounds, is blocked in cube, or holds a living
        // unit.
        return false;
    }

    /**
     * Empties each populated bucket but keeps the AreaZ objects, so the grid can be refilled
     * without reallocating; null slots are skipped.
     */
    public static void reset() {
        for (int a = 0; a < areas.length; a++) {
            for (int b = 0; b < areas[a].length; b++) {
                AreaZ area = areas[a][b];
                if (area != null) {
                    area.clear();
                }
            }
        }
    }

    /**
     * 查找该格中非本阵营的存活单位
     *
     * @param cube
     * @param x
     * @param z
     * @param camp
     * @return
     */
    public static GameBlockZ tryFixedEnemy(int[][] cube, int x, int z, int camp) {
        // Bounds are checked before either array is indexed, so offsets that fall off the 0 to 20
        // grid near an edge are skipped instead of throwing.
        if (isOkPoint(x, z)) {
            // A positive cube value rules the cell out, so a unit standing there is never
            // returned.
            if (cube[x][z] <= 0) {
                AreaZ area = getArea(x, z);
                if (area.notEmpty()) {
                    // The scan covers all MAX slots, not just size, because removals leave null
                    // gaps anywhere in the array. The first living unit of a different camp by
                    // slot order wins; dead units and same-camp units are passed over.
                    for (int a = 0; a < AreaZ.MAX; a++) {
                        GameBlockZ object = area.units[a];
                        if (object != null && object.alive && object.camp != camp) {
                            return object;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 判断能否放置
     *
     * @param x
     * @param z
     * @param left1
     * @param back1
     * @return
     */
    public static boolean canOccupy(int[][] cube, int x, int z, int left1, int back1) {
        // Only the single cell (left1, back1) can pass; any other (x, z) returns false at once,
        // which lets intRound4 test one target against a whole ring.
        if (x == left1 && z == back1) {
            if (isOkPoint(x, z)) {
                if (cube[x][z] <= 0) {
                    AreaZ area = getArea(x, z);
                    if (area.notEmpty()) {
                        for (int a = 0; a < AreaZ.MAX; a++) {
                            GameBlockZ object = area.units[a];
                            // Only living units block placement here, so dead units left in the
                            // bucket do not. tryFixed, by contrast, needs the bucket's size to be
                            // 0.
                            if (object != null && object.alive) {
                                return false;
                            }
                        }
                    }
                    // An empty bucket, or one whose units are all null or dead, counts as free.
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 第1圈 只检查当前格
     *
     * @param cube
     * @param x
     * @param z
     * @return
     */
    public static boolean round1(int[][] cube, int x, int z) {
        // Ring 1 for the empty-cell search is the starting cell alone.
        int x_ = x;
        int z_ = z;
        return tryFixed(cube, x_, z_);
    }

    /**
     * Same 8 cells and order as the enemy version of ring 2, so both searches break ties the same
     * way.
     */
    public static boolean round2(int[][] cube, int x, int z) {
        int left = x - 1;
        int right = x + 1;
        int back = z - 1;
        int up = z + 1;
        if (tryFixed(cube, left, back)) {
            return true;
        }

        if (tryFixed(cube, x, back)) {
            return true;
        }

        if (tryFixed(cube, right, back)) {
            return true;
        }

        if (tryFixed(cube, left, z)) {
            return true;
        }

        if (tryFixed(cube, right, z)) {
            return true;
        }

        if (tryFixed(cube, left, up)) {
            return true;
        }

        if (tryFixed(cube, x, up)) {
            return true;
        }

        if (tryFixed(cube, right, up)) {
            return true;
        }


        return false;
    }

    /**
     * Same 16 cells and order as the enemy version of ring 3.
     */
    public static boolean round3(int[][] cube, int x, int z) {
        int left = x - 2;
        int right = x + 2;
        int back = z - 2;
        int up = z + 2;
        if (tryFixed(cube, left, back)) {
            return true;
        }

        if (tryFixed(cube, x, back)) {
            return true;
        }

        if (tryFixed(cube, right, back)) {
            return true;
        }

        if (tryFixed(cube, left, z)) {
            return true;
        }

        if (tryFixed(cube, right, z)) {
            return true;
        }

        if (tryFixed(cube, left, up)) {
            return true;
        }

        if (tryFixed(cube, x, up)) {
            return true;
        }

        if (tryFixed(cube, right, up)) {
            return true;
        }

        int back1 = z - 1;
        int up1 = z + 1;

        int right1 = x + 1;
        int left1 = x - 1;

        if (tryFixed(cube, left, back1)) {
            return true;
        }

        if (tryFixed(cube, left, up1)) {
            return true;
        }

        if (tryFixed(cube, left1, up)) {
            return true;
        }

        if (tryFixed(cube, right1, up)) {
            return true;
        }

        if (tryFixed(cube, right, up1)) {
            return true;
        }

        if (tryFixed(cube, right, back1)) {
            return true;
        }

        if (tryFixed(cube, right1, back)) {
            return true;
        }

        if (tryFixed(cube, left1, back)) {
            return true;
        }

        return false;
    }

    /**
     * Same 24 cells and order as the enemy version of ring 4.
     */
    public static boolean round4(int[][] cube, int x, int z) {
        int left = x - 3;
        int right = x + 3;
        int back = z - 3;
        int up = z + 3;
        if (tryFixed(cube, left, back)) {
            return true;
        }

        if (tryFixed(cube, x, back)) {
            return true;
        }

        if (tryFixed(cube, right, back)) {
            return true;
        }

        if (tryFixed(cube, left, z)) {
            return true;
        }

        if (tryFixed(cube, right, z)) {
            return true;
        }

        if (tryFixed(cube, left, up)) {
            return true;
        }

        if (tryFixed(cube, x, up)) {
            return true;
        }

        if (tryFixed(cube, right, up)) {
            return true;
        }

        int back2 = z - 2;
        int up2 = z + 2;

        int right2 = x + 2;
        int left2 = x - 2;

        if (tryFixed(cube, left, back2)) {
            return true;
        }

        if (tryFixed(cube, left, up2)) {
            return true;
        }

        if (tryFixed(cube, left2, up)) {
            return true;
        }

        if (tryFixed(cube, right2, up)) {
            return true;
        }

        if (tryFixed(cube, right, up2)) {
            return true;
        }

        if (tryFixed(cube, right, back2)) {
            return true;
        }

        if (tryFixed(cube, right2, back)) {
            return true;
        }

        if (tryFixed(cube, left2, back)) {
            return true;
        }

        int back1 = z - 1;
        int up1 = z + 1;

        int left1 = x - 1;
        int right1 = x + 1;

        if (tryFixed(cube, left, back1)) {
            return true;
        }

        if (tryFixed(cube, right, back1)) {
            return true;
        }

        if (tryFixed(cube, left, up1)) {
            return true;
        }

        if (tryFixed(cube, right, up1)) {
            return true;
        }

        if (tryFixed(cube, left1, back)) {
            return true;
        }

        if (tryFixed(cube, left1, up)) {
            return true;
        }

        if (tryFixed(cube, right1, back)) {
            return true;
        }

        if (tryFixed(cube, right1, up)) {
            return true;
        }


        return false;
    }

    /**
     * 该格为空时记录到rx rz
     *
     * @param x
     * @param z
     * @return
     */
    public static boolean tryFixed(int[][] cube, int x, int z) {
        // A cell counts as empty only if it is in bounds, not blocked in cube, and its bucket
        // holds no units at all. Dead units count too, since size counts every stored reference.
        if (isOkPoint(x, z)) {
            if (cube[x][z] <= 0) {
                AreaZ area = getArea(x, z);
                if (area.isEmpty()) {
                    // The hit is written to the shared rx, rz before returning, so the last true
                    // call decides what callers read.
                    rx = x;
                    rz = z;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Valid coordinates are 0 to 20 on each axis, matching the 21 by 21 size of areas; for
     * example, (20,0) passes, while (21,5) and (-1,3) fail.
     */
    public static boolean isOkPoint(int x, int z) {
        if (x < 0 || z < 0) {
            return false;
        }
        if (x >= 21) {
            return false;
        }
        if (z >= 21) {
            return false;
        }
        return true;
    }

    public static void main(String[] args) {

    }

}
