/*
 * Searches a fixed 21 by 21 grid outward from a centre cell in square rings, either for a free
 * cell to place something or for a living unit of another camp. Each cell pairs an entry of the
 * caller's occupy array, where a value above zero blocks the cell, with an AreaT from the static
 * areas grid that holds the units standing there. Ring n covers the cells whose larger axis
 * distance from the centre is n-1, so rings 1 to 4 hold 1, 8, 16 and 24 cells, and the two ring
 * searches scan them nearest first. The free-cell search reports its hit through the static rx and
 * rz fields, while the enemy search returns the unit itself; reset empties every existing area.
 */
package com.zalvovan.viewt.utils;

import com.zalvovan.viewt.models.GameBlockT;

public class AoiCheckT {
    /**
     * Column of the last free cell found by tryFixed. Together with rz it is the only output of
     * the boolean search and is shared by every caller. It keeps its old value when a search
     * returns false, so read it straight after a true result.
     */
    public static int rx;
    /**
     * Row of the last free cell found by tryFixed, paired with rx.
     */
    public static int rz;

    /**
     * Per-cell unit holders indexed [x][z]. The array is created here, but its elements start null
     * and the lookups call methods on them directly for any in-bounds cell, so each one must be
     * filled before searching.
     */
    public static final AreaT[][] areas = new AreaT[21][21];

    /**
     * No bounds check here; every caller in this class passes only coordinates already accepted by
     * isOkPoint.
     */
    public static AreaT getArea(int x, int z) {
        return areas[x][z];
    }

    /**
     * Tries rings 1 up to round in order and stops at the first free cell, so the hit is the
     * nearest free ring cell and, within a ring, the first in that ring's scan order. Around (0,0)
     * with round 2, if (0,0) is taken, ring 2 rejects the four cells left of or above the grid and
     * tries (1,0) first. A round outside 1 to 4 prints a message and returns false without
     * touching rx or rz.
     */
    public static boolean findAround(final int[][] occupy, int bx, int bz, int round) {
        if (round == 4) {
            if (round1(occupy, bx, bz)) {
                return true;
            }
            if (round2(occupy, bx, bz)) {
                return true;
            }
            if (round3(occupy, bx, bz)) {
                return true;
            }
            if (round4(occupy, bx, bz)) {
                return true;
            }
        } else if (round == 3) {
            if (round1(occupy, bx, bz)) {
                return true;
            }
            if (round2(occupy, bx, bz)) {
                return true;
            }
            if (round3(occupy, bx, bz)) {
                return true;
            }
        } else if (round == 2) {
            if (round1(occupy, bx, bz)) {
                return true;
            }
            if (round2(occupy, bx, bz)) {
                return true;
            }
        } else if (round == 1) {
            if (round1(occupy, bx, bz)) {
                return true;
            }
        } else {
            System.out.println("圈数错误 只能1-4 圈 目前是" + round);
        }
        return false;
    }

    /**
     * Ring 1 is just the centre cell itself.
     */
    public static boolean round1(final int[][] occupy, int bx, int bz) {
        return tryFixed(occupy, bx, bz);
    }

    /**
     * Order is row bz-1 from left to right, then (bx-1,bz) and (bx+1,bz), then row bz+1 from left
     * to right; the first free cell wins.
     */
    public static boolean round2(final int[][] occupy, int bx, int bz) {
        // the 8 cells at distance 1
        int x1 = bx - 1;
        int x2 = bx + 1;
        int z1 = bz - 1;
        int z2 = bz + 1;
        if (tryFixed(occupy, x1, z1)) {
            return true;
        }
        if (tryFixed(occupy, bx, z1)) {
            return true;
        }
        if (tryFixed(occupy, x2, z1)) {
            return true;
        }
        if (tryFixed(occupy, x1, bz)) {
            return true;
        }
        if (tryFixed(occupy, x2, bz)) {
            return true;
        }
        if (tryFixed(occupy, x1, z2)) {
            return true;
        }
        if (tryFixed(occupy, bx, z2)) {
            return true;
        }
        if (tryFixed(occupy, x2, z2)) {
            return true;
        }
        return false;
    }

    /**
     * Tries the four corners and the four axis midpoints of the ring first. It then tries the
     * eight cells one step off an axis, walking the x-2 edge, the z+2 edge, the x+2 edge and the
     * z-2 edge; together these are all 16 cells at larger axis distance 2.
     */
    public static boolean round3(final int[][] occupy, int bx, int bz) {
        // the 16 cells at distance 2
        int x1 = bx - 2;
        int x2 = bx + 2;
        int z1 = bz - 2;
        int z2 = bz + 2;
        if (tryFixed(occupy, x1, z1)) {
            return true;
        }
        if (tryFixed(occupy, bx, z1)) {
            return true;
        }
        if (tryFixed(occupy, x2, z1)) {
            return true;
        }
        if (tryFixed(occupy, x1, bz)) {
            return true;
        }
        if (tryFixed(occupy, x2, bz)) {
            return true;
        }
        if (tryFixed(occupy, x1, z2)) {
            return true;
        }
        if (tryFixed(occupy, bx, z2)) {
            return true;
        }
        if (tryFixed(occupy, x2, z2)) {
            return true;
        }
        //次
        int z_1 = bz - 1;
        // These one-step offsets pair with the ±2 edges to reach the eight cells that are neither
        // corners nor axis midpoints.
        int z_2 = bz + 1;
        int x_2 = bx + 1;
        int x_1 = bx - 1;
        //x1
        if (tryFixed(occupy, x1, z_1)) {
            return true;
        }
        if (tryFixed(occupy, x1, z_2)) {
            return true;
        }
        //z2
        if (tryFixed(occupy, x_1, z2)) {
            return true;
        }
        if (tryFixed(occupy, x_2, z2)) {
            return true;
        }
        //x2
        if (tryFixed(occupy, x2, z_2)) {
            return true;
        }
        if (tryFixed(occupy, x2, z_1)) {
            return true;
        }
        //z1
        if (tryFixed(occupy, x_2, z1)) {
            return true;
        }
        if (tryFixed(occupy, x_1, z1)) {
            return true;
        }
        return false;
    }

    /**
     * Same scheme as round3 at distance 3: corners and axis midpoints, then the eight cells two
     * off an axis, then the eight cells one off an axis, covering all 24 ring cells. For a centre
     * at (18,18) every cell with x or z equal to 21 fails isOkPoint, so only cells on the x=15 and
     * z=15 edges can match.
     */
    public static boolean round4(final int[][] occupy, int bx, int bz) {
        // the 24 cells at distance 3
        int x1 = bx - 3;
        int x2 = bx + 3;
        int z1 = bz - 3;
        int z2 = bz + 3;
        if (tryFixed(occupy, x1, z1)) {
            return true;
        }
        if (tryFixed(occupy, bx, z1)) {
            return true;
        }
        if (tryFixed(occupy, x2, z1)) {
            return true;
        }
        if (tryFixed(occupy, x1, bz)) {
            return true;
        }
        if (tryFixed(occupy, x2, bz)) {
            return true;
        }
        if (tryFixed(occupy, x1, z2)) {
            return true;
        }
        if (tryFixed(occupy, bx, z2)) {
            return true;
        }
        if (tryFixed(occupy, x2, z2)) {
            return true;
        }
        // Two-step offsets pair with the ±3 edges to cover the cells at (x±3, z±2) and (x±2, z±3).
        int x_1 = bx - 2;
        int x_2 = bx + 2;
        int z_1 = bz - 2;
        int z_2 = bz + 2;
        if (tryFixed(occupy, x1, z_1)) {
            return true;
        }
        if (tryFixed(occupy, x1, z_2)) {
            return true;
        }
        if (tryFixed(occupy, x_1, z2)) {
            return true;
        }
        if (tryFixed(occupy, x_2, z2)) {
            return true;
        }
        if (tryFixed(occupy, x2, z_2)) {
            return true;
        }
        if (tryFixed(occupy, x2, z_1)) {
            return true;
        }
        if (tryFixed(occupy, x_2, z1)) {
            return true;
        }
        if (tryFixed(occupy, x_1, z1)) {
            return true;
        }
        //次
        int zz = bz - 1;
        // One-step offsets give the last eight ring cells, at (x±3, z±1) and (x±1, z±3).
        int zzz = bz + 1;
        int xxz = bx - 1;
        int xxx = bx + 1;
        if (tryFixed(occupy, x1, zz)) {
            return true;
        }
        if (tryFixed(occupy, x2, zz)) {
            return true;
        }
        if (tryFixed(occupy, x1, zzz)) {
            return true;
        }
        if (tryFixed(occupy, x2, zzz)) {
            return true;
        }
        if (tryFixed(occupy, xxz, z1)) {
            return true;
        }
        if (tryFixed(occupy, xxz, z2)) {
            return true;
        }
        if (tryFixed(occupy, xxx, z1)) {
            return true;
        }
        if (tryFixed(occupy, xxx, z2)) {
            return true;
        }
        return false;
    }

    // stores the first free cell in rx/rz
    public static boolean tryFixed(final int[][] occupy, int x, int z) {
        // A cell counts as free only when it is inside the grid, not blocked in occupy (value 0 or
        // below) and its area holds no units at all, because isEmpty counts filled slots whether
        // the units are alive or not. With occupy[4][6] equal to 1, that cell is skipped even if
        // its area is empty. The bounds check comes first, and && short-circuits, so occupy is
        // only indexed in 0 to 20 and must be at least 21 by 21.
        if (isOkPoint(x, z) && occupy[x][z] <= 0) {
            AreaT area = getArea(x, z);
            if (area.isEmpty()) {
                rx = x;
                rz = z;
                return true;
            }
        }
        return false;
    }


    /**
     * Accepts 0 to 20 on both axes to match the 21 by 21 areas grid: (20,20) passes, while (21,0)
     * and (-1,5) fail.
     */
    public static boolean isOkPoint(int x, int z) {
        if (x >= 0 && z >= 0) {
            if (x >= 21) {
                return false;
            } else {
                return z < 21;
            }
        }
        return false;
    }

    public static void reset() {
        // Clears the units and reward of every area that exists and skips null entries; the AreaT
        // objects stay in the grid.
        for (int i = 0; i < areas.length; i++) {
            for (int j = 0; j < areas[i].length; j++) {
                AreaT area = areas[i][j];
                if (area != null) {
                    area.clear();
                }
            }
        }
    }

    // finds a living unit of another camp, ring by ring from start to end
    public static GameBlockT findAround(final int[][] occupy, int x, int z, int start, int end, int camp) {
        // An end above 4 is cut to 4 because no wider ring is defined. A start below 1 is
        // tolerated, since the index matches no branch until it reaches 1. A start above end
        // returns null at once. For start 2 and end 9, rings 2, 3 and 4 are searched in that
        // order.
        if (end > 4) {
            end = 4;
        }
        for (int i = start; i <= end; i++) {
            if (i == 1) {
                GameBlockT u = round1(occupy, x, z, camp);
                if (u != null) {
                    return u;
                }
            } else if (i == 2) {
                GameBlockT u = round2(occupy, x, z, camp);
                if (u != null) {
                    return u;
                }
            } else if (i == 3) {
                GameBlockT u = round3(occupy, x, z, camp);
                if (u != null) {
                    return u;
                }
            } else if (i == 4) {
                GameBlockT u = round4(occupy, x, z, camp);
                if (u != null) {
                    return u;
                }
            }
        }
        return null;
    }

    //1
    public static GameBlockT round1(final int[][] occupy, int x, int z, int camp) {
        // Ring 1 finds a unit only on the centre cell.
        return tryFixedEnemy(occupy, x, z, camp);
    }

    /**
     * Same cell order as the boolean round2: row z-1 left to right, the two side cells, then row
     * z+1.
     */
    public static GameBlockT round2(final int[][] occupy, int x, int z, int camp) {
        int zz = z - 1;
        int zzz = z + 1;
        int xxz = x - 1;
        int xxx = x + 1;
        GameBlockT u1 = tryFixedEnemy(occupy, xxz, zz, camp);
        if (u1 != null) {
            return u1;
        }
        GameBlockT u2 = tryFixedEnemy(occupy, x, zz, camp);
        if (u2 != null) {
            return u2;
        }
        GameBlockT u3 = tryFixedEnemy(occupy, xxx, zz, camp);
        if (u3 != null) {
            return u3;
        }
        GameBlockT u4 = tryFixedEnemy(occupy, xxz, z, camp);
        if (u4 != null) {
            return u4;
        }
        GameBlockT u5 = tryFixedEnemy(occupy, xxx, z, camp);
        if (u5 != null) {
            return u5;
        }
        GameBlockT u6 = tryFixedEnemy(occupy, xxz, zzz, camp);
        if (u6 != null) {
            return u6;
        }
        GameBlockT u7 = tryFixedEnemy(occupy, x, zzz, camp);
        if (u7 != null) {
            return u7;
        }
        GameBlockT u8 = tryFixedEnemy(occupy, xxx, zzz, camp);
        if (u8 != null) {
            return u8;
        }
        return null;
    }

    //3圈
    public static GameBlockT round3(final int[][] occupy, int x, int z, int camp) {
        int x1 = x - 2;
        int x2 = x + 2;
        int z1 = z - 2;
        int z2 = z + 2;
        GameBlockT u1 = tryFixedEnemy(occupy, x1, z1, camp);
        if (u1 != null) {
            return u1;
        }
        GameBlockT u2 = tryFixedEnemy(occupy, x, z1, camp);
        if (u2 != null) {
            return u2;
        }
        GameBlockT u3 = tryFixedEnemy(occupy, x2, z1, camp);
        if (u3 != null) {
            return u3;
        }
        GameBlockT u4 = tryFixedEnemy(occupy, x1, z, camp);
        if (u4 != null) {
            return u4;
        }
        GameBlockT u5 = tryFixedEnemy(occupy, x2, z, camp);
        if (u5 != null) {
            return u5;
        }
        GameBlockT u6 = tryFixedEnemy(occupy, x1, z2, camp);
        if (u6 != null) {
            return u6;
        }
        GameBlockT u7 = tryFixedEnemy(occupy, x, z2, camp);
        if (u7 != null) {
            return u7;
        }
        GameBlockT u8 = tryFixedEnemy(occupy, x2, z2, camp);
        if (u8 != null) {
            return u8;
        }

        //次
        int z_1 = z - 1;
        int z_2 = z + 1;
        int x_2 = x + 1;
        int x_1 = x - 1;
        //x1
        GameBlockT ux1z1 = tryFixedEnemy(occupy, x1, z_1, camp);
        if (ux1z1 != null) {
            return ux1z1;
        }
        GameBlockT ux1z2 = tryFixedEnemy(occupy, x1, z_2, camp);
        if (ux1z2 != null) {
            return ux1z2;
        }
        //z2
        GameBlockT ux_1z2 = tryFixedEnemy(occupy, x_1, z2, camp);
        if (ux_1z2 != null) {
            return ux_1z2;
        }
        GameBlockT ux_2z2 = tryFixedEnemy(occupy, x_2, z2, camp);
        if (ux_2z2 != null) {
            return ux_2z2;
        }
        //x2
        GameBlockT ux2z2 = tryFixedEnemy(occupy, x2, z_2, camp);
        if (ux2z2 != null) {
            return ux2z2;
        }
        GameBlockT ux2z_1 = tryFixedEnemy(occupy, x2, z_1, camp);
        if (ux2z_1 != null) {
            return ux2z_1;
        }
        //z1
        GameBlockT ux_2z1 = tryFixedEnemy(occupy, x_2, z1, camp);
        if (ux_2z1 != null) {
            return ux_2z1;
        }
        GameBlockT ux_1z1 = tryFixedEnemy(occupy, x_1, z1, camp);
        if (ux_1z1 != null) {
            return ux_1z1;
        }
        return null;
    }

    //4 圈
    public static GameBlockT round4(final int[][] occupy, int x, int z, int camp) {
        int x1 = x - 3;
        int x2 = x + 3;
        int z1 = z - 3;
        int z2 = z + 3;
        GameBlockT u1 = tryFixedEnemy(occupy, x1, z1, camp);
        if (u1 != null) {
            return u1;
        }
        GameBlockT u2 = tryFixedEnemy(occupy, x, z1, camp);
        if (u2 != null) {
            return u2;
        }
        GameBlockT u3 = tryFixedEnemy(occupy, x2, z1, camp);
        if (u3 != null) {
            return u3;
        }
        GameBlockT u4 = tryFixedEnemy(occupy, x1, z, camp);
        if (u4 != null) {
            return u4;
        }
        GameBlockT u5 = tryFixedEnemy(occupy, x2, z, camp);
        if (u5 != null) {
            return u5;
        }
        GameBlockT u6 = tryFixedEnemy(occupy, x1, z2, camp);
        if (u6 != null) {
            return u6;
        }
        GameBlockT u7 = tryFixedEnemy(occupy, x, z2, camp);
        if (u7 != null) {
            return u7;
        }
        GameBlockT u8 = tryFixedEnemy(occupy, x2, z2, camp);
        if (u8 != null) {
            return u8;
        }
        int x_1 = x - 2;
        int x_2 = x + 2;
        int z_1 = z - 2;
        int z_2 = z + 2;
        GameBlockT ux1z1 = tryFixedEnemy(occupy, x1, z_1, camp);
        if (ux1z1 != null) {
            return ux1z1;
        }
        GameBlockT ux1z2 = tryFixedEnemy(occupy, x1, z_2, camp);
        if (ux1z2 != null) {
            return ux1z2;
        }
        //z2
        GameBlockT ux_1z2 = tryFixedEnemy(occupy, x_1, z2, camp);
        if (ux_1z2 != null) {
            return ux_1z2;
        }
        GameBlockT ux_2z2 = tryFixedEnemy(occupy, x_2, z2, camp);
        if (ux_2z2 != null) {
            return ux_2z2;
        }
        //x2
        GameBlockT ux2z_2 = tryFixedEnemy(occupy, x2, z_2, camp);
        if (ux2z_2 != null) {
            return ux2z_2;
        }
        GameBlockT ux2z_1 = tryFixedEnemy(occupy, x2, z_1, camp);
        if (ux2z_1 != null) {
            return ux2z_1;
        }
        //z1
        GameBlockT ux_2z1 = tryFixedEnemy(occupy, x_2, z1, camp);
        if (ux_2z1 != null) {
            return ux_2z1;
        }
        GameBlockT ux_1z1 = tryFixedEnemy(occupy, x_1, z1, camp);
        if (ux_1z1 != null) {
            return ux_1z1;
        }
        //次
        int zz = z - 1;
        int zzz = z + 1;
        int xxz = x - 1;
        int xxx = x + 1;
        GameBlockT ux1zz = tryFixedEnemy(occupy, x1, zz, camp);
        if (ux1zz != null) {
            return ux1zz;
        }
        GameBlockT ux2zz = tryFixedEnemy(occupy, x2, zz, camp);
        if (ux2zz != null) {
            return ux2zz;
        }
        GameBlockT ux1zzz = tryFixedEnemy(occupy, x1, zzz, camp);
        if (ux1zzz != null) {
            return ux1zzz;
        }
        GameBlockT ux2zzz = tryFixedEnemy(occupy, x2, zzz, camp);
        if (ux2zzz != null) {
            return ux2zzz;
        }
        GameBlockT uxxzz1 = tryFixedEnemy(occupy, xxz, z1, camp);
        if (uxxzz1 != null) {
            return uxxzz1;
        }
        GameBlockT uxxzz2 = tryFixedEnemy(occupy, xxz, z2, camp);
        if (uxxzz2 != null) {
            return uxxzz2;
        }
        GameBlockT uxxxz1 = tryFixedEnemy(occupy, xxx, z1, camp);
        if (uxxxz1 != null) {
            return uxxxz1;
        }
        GameBlockT uxxxz2 = tryFixedEnemy(occupy, xxx, z2, camp);
        if (uxxxz2 != null) {
            return uxxxz2;
        }
        return null;
    }


    /**
     * Cells blocked in occupy are skipped even if units stand in them. All MAX slots are scanned,
     * not just the first size, because AreaT.remove leaves null gaps without shifting the rest.
     * The first slot holding a living unit whose camp differs from camp is returned, so slot order
     * decides between several enemies in one cell.
     */
    public static GameBlockT tryFixedEnemy(int[][] occupy, int x, int z, int camp) {
        if (isOkPoint(x, z) && occupy[x][z] <= 0) {
            AreaT area = getArea(x, z);
            if (area.notEmpty()) {
                for (int i = 0; i < AreaT.MAX; i++) {
                    GameBlockT u = area.units[i];
                    if (u != null && u.alive && u.camp != camp) {
                        return u;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Checks whether the target (tx,tz) is one of the 24 cells at distance 3 from (x,z) and is
     * free. canOccupy answers false for every cell except the target, so the scan order does not
     * change the result and at most one call can succeed. For x=5 and z=5, a target of (8,6)
     * matches (x+3, z+1), while (7,6) lies at distance 2 and always gives false.
     */
    public static boolean intRound4(final int[][] occupy, int x, int z, int tx, int tz) {
        int x1 = x - 3;
        int x2 = x + 3;
        int z1 = z - 3;
        int z2 = z + 3;
        if (canOccupy(occupy, x1, z1, tx, tz)) {
            return true;
        }
        if (canOccupy(occupy, x, z1, tx, tz)) {
            return true;
        }
        if (canOccupy(occupy, x2, z1, tx, tz)) {
            return true;
        }
        if (canOccupy(occupy, x1, z, tx, tz)) {
            return true;
        }
        if (canOccupy(occupy, x2, z, tx, tz)) {
            return true;
        }
        if (canOccupy(occupy, x1, z2, tx, tz)) {
            return true;
        }
        if (canOccupy(occupy, x, z2, tx, tz)) {
            return true;
        }
        if (canOccupy(occupy, x2, z2, tx, tz)) {
            return true;
        }
        int x_1 = x - 2;
        int x_2 = x + 2;
        int z_1 = z - 2;
        int z_2 = z + 2;
        if (canOccupy(occupy, x1, z_1, tx, tz)) {
            return true;
        }
        if (canOccupy(occupy, x1, z_2, tx, tz)) {
            return true;
        }
        if (canOccupy(occupy, x_1, z2, tx, tz)) {
            return true;
        }
        if (canOccupy(occupy, x_2, z2, tx, tz)) {
            return true;
        }
        if (canOccupy(occupy, x2, z_2, tx, tz)) {
            return true;
        }
        if (canOccupy(occupy, x2, z_1, tx, tz)) {
            return true;
        }
        if (canOccupy(occupy, x_2, z1, tx, tz)) {
            return true;
        }
        if (canOccupy(occupy, x_1, z1, tx, tz)) {
            return true;
        }
        //次
        int zz = z - 1;
        int zzz = z + 1;
        int xxz = x - 1;
        int xxx = x + 1;
        if (canOccupy(occupy, x1, zz, tx, tz)) {
            return true;
        }
        if (canOccupy(occupy, x2, zz, tx, tz)) {
            return true;
        }
        if (canOccupy(occupy, x1, zzz, tx, tz)) {
            return true;
        }
        if (canOccupy(occupy, x2, zzz, tx, tz)) {
            return true;
        }
        if (canOccupy(occupy, xxz, z1, tx, tz)) {
            return true;
        }
        if (canOccupy(occupy, xxz, z2, tx, tz)) {
            return true;
        }
        if (canOccupy(occupy, xxx, z1, tx, tz)) {
            return true;
        }
        return canOccupy(occupy, xxx, z2, tx, tz);
    }

    // true only for the target cell when it is free of walls and living units
    public static boolean canOccupy(final int[][] occupy, int x, int z, int tx, int tz) {
        // Unlike tryFixed, an area holding only dead units or empty slots still counts as free,
        // because only slots with alive units block. A target outside the grid or blocked in
        // occupy gives false.
        if (x == tx && z == tz) {
            if (isOkPoint(x, z) && occupy[x][z] <= 0) {
                AreaT area = getArea(x, z);
                if (area.notEmpty()) {
                    for (int i = 0; i < AreaT.MAX; i++) {
                        GameBlockT u = area.units[i];
                        if (u != null && u.alive) {
                            return false;
                        }
                    }
                }
                return true;

            }
        }
        return false;
    }

    public static void main(String[] args) {
    }
}
