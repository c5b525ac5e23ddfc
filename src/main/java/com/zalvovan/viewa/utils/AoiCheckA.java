/*
 * Keeps a shared 21 by 21 grid of areas, each scanned through 16 unit slots, and searches it in
 * square rings around a cell. Ring 1 is the cell itself, ring 2 the eight cells one step away,
 * ring 3 the sixteen cells two steps away and ring 4 the twenty-four cells three steps away. Three
 * searches reuse this ring walk: one returns the first free own unit, one returns the first living
 * unit of another camp that an attacker can reach by floor, and one finds an empty area and writes
 * its coordinates into rx and rz. Each probe passes through isOkPoint first, so cells off the grid
 * are simply skipped. selectMy2 marks nearby units as selected, which makes the own-unit search
 * pass over them later; all state is static, so every caller shares one grid and one rx/rz pair.
 */
package com.zalvovan.viewa.utils;

import com.zalvovan.viewa.models.GameBlockA;

public class AoiCheckA {

    /**
     * Column of the last cell that tryFixed accepted. It is written only on success, so after a
     * boolean search returns false it still holds an older result.
     */
    public static int rx;
    /**
     * Row partner of rx with the same rule: read it only right after a boolean search has returned
     * true.
     */
    public static int rz;

    /**
     * One area per grid cell, indexed [x][z] with both indices in 0..20 as isOkPoint enforces. The
     * array reference is final, but its entries start as null and are filled outside this class;
     * reset clears filled areas without replacing them.
     */
    public static final AreaA[][] areas = new AreaA[21][21];

    /**
     * No bounds check here: an index outside 0..20 throws ArrayIndexOutOfBoundsException, so every
     * caller in this class tests isOkPoint first.
     */
    public static AreaA getArea(int x, int z) {
        return areas[x][z];
    }


    /**
     * Tries rings from rounds up to checkRounds and returns the first own unit that tryFixedMy
     * accepts, so a nearer ring always wins over a farther one. With rounds 2 and checkRounds 9,
     * the cap makes checkRounds 4, so rings 2, 3 and 4 run and the centre cell is skipped. If
     * rounds exceeds checkRounds, no ring runs and null is returned.
     */
    public static GameBlockA findAroundMy(int[][] map, int x, int z, int rounds, int checkRounds, int range) {
        // Only four ring helpers exist, so larger values are clamped. Smaller start values need no
        // clamp, because the loop body does nothing for an i outside 1..4.
        if (checkRounds > 4) {
            checkRounds = 4;
        }
        for (int i = rounds; i <= checkRounds; i++) {
            GameBlockA one = null;
            if (i == 1) {
                if ((one = roundMy1(map, x, z, range)) != null) {
                    return one;
                }
            } else if (i == 2) {
                if ((one = roundMy2(map, x, z, range)) != null) {
                    return one;
                }
            } else if (i == 3) {
                if ((one = roundMy3(map, x, z, range)) != null) {
                    return one;
                }
            } else if (i == 4) {
                if ((one = roundMy4(map, x, z, range)) != null) {
                    return one;
                }
            }
        }
        return null;
    }

    /**
     * Ring 1 is the centre cell alone.
     */
    public static GameBlockA roundMy1(int[][] map, int x, int z, int range) {
        return tryFixedMy(map, x, z, range);
    }

    /**
     * Probes the eight neighbours one step away, row by row from z-1 to z+1 and left to right
     * within each row, returning on the first hit. This order is the tie-break between equally
     * near units.
     */
    public static GameBlockA roundMy2(int[][] map, int x, int z, int range) {
        int minX = x - 1;
        int maxX = x + 1;
        int minZ = z - 1;
        int maxZ = z + 1;
        GameBlockA one = null;

        if ((one = tryFixedMy(map, minX, minZ, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, x, minZ, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, maxX, minZ, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, minX, z, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, maxX, z, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, minX, maxZ, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, x, maxZ, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, maxX, maxZ, range)) != null) {
            return one;
        }
        return null;
    }

    /**
     * Covers all sixteen cells exactly two steps away. It first checks the four corners and four
     * axis cells of the 5 by 5 square, then the eight cells at offsets (±2,±1) and (±1,±2), and
     * returns the first unit found.
     */
    public static GameBlockA roundMy3(int[][] map, int x, int z, int range) {
        //以当前为中心 1,2 格处
        int minX_2 = x - 2;
        int maxX_2 = x + 2;
        int minZ_2 = z - 2;
        int maxZ_2 = z + 2;
        GameBlockA one = null;
        if ((one = tryFixedMy(map, minX_2, minZ_2, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, x, minZ_2, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, maxX_2, minZ_2, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, minX_2, z, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, maxX_2, z, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, minX_2, maxZ_2, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, x, maxZ_2, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, maxX_2, maxZ_2, range)) != null) {
            return one;
        }
        // Second half of the ring: the cells between corners and axis cells, visited in a loop
        // around the centre starting at (x-2, z-1).
        int minZ_1 = z - 1;
        int maxZ_1 = z + 1;
        int maxX_1 = x + 1;
        int minX_1 = x - 1;
        //1,2开始
        if ((one = tryFixedMy(map, minX_2, minZ_1, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, minX_2, maxZ_1, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, minX_1, maxZ_2, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, maxX_1, maxZ_2, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, maxX_2, maxZ_1, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, maxX_2, minZ_1, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, maxX_1, minZ_2, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, minX_1, minZ_2, range)) != null) {
            return one;
        }
        return null;
    }

    /**
     * Covers all twenty-four cells exactly three steps away in three batches of eight. The batches
     * are corners and axis cells, then offsets (±3,±2) and (±2,±3), then offsets (±3,±1) and
     * (±1,±3). Within the ring, the first match in this order wins.
     */
    public static GameBlockA roundMy4(int[][] map, int x, int z, int range) {
        int minX_3 = x - 3;
        int maxX_3 = x + 3;
        int minZ_3 = z - 3;
        int maxZ_3 = z + 3;
        GameBlockA one = null;
        if ((one = tryFixedMy(map, minX_3, minZ_3, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, x, minZ_3, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, maxX_3, minZ_3, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, minX_3, z, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, maxX_3, z, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, minX_3, maxZ_3, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, x, maxZ_3, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, maxX_3, maxZ_3, range)) != null) {
            return one;
        }
        //以当前为中心 1,2 格处
        int minZ_2 = z - 2;
        int maxZ_2 = z + 2;
        int maxX_2 = x + 2;
        int minX_2 = x - 2;

        // Second batch: outer-edge cells two steps along the other axis, such as (x-3, z-2) and
        // (x-2, z+3).
        if ((one = tryFixedMy(map, minX_3, minZ_2, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, minX_3, maxZ_2, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, minX_2, maxZ_3, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, maxX_2, maxZ_3, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, maxX_3, maxZ_2, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, maxX_3, minZ_2, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, maxX_2, minZ_3, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, minX_2, minZ_3, range)) != null) {
            return one;
        }
        int minZ_1 = z - 1;
        int maxZ_1 = z + 1;
        int minX_1 = x - 1;
        int maxX_1 = x + 1;
        //3开始
        if ((one = tryFixedMy(map, minX_3, minZ_1, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, maxX_3, minZ_1, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, minX_3, maxZ_1, range)) != null) {
            return one;
        }

        if ((one = tryFixedMy(map, maxX_3, maxZ_1, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, minX_1, minZ_3, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, minX_1, maxZ_3, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, maxX_1, minZ_3, range)) != null) {
            return one;
        }
        if ((one = tryFixedMy(map, maxX_1, maxZ_3, range)) != null) {
            return one;
        }
        return null;
    }

    /**
     * 从指定格子返回可用的单位
     * 此单位必须满足 alive true
     * 此单位必须为我方单位
     */
    public static GameBlockA tryFixedMy(int[][] map, int x0, int z0, int camp) {
        GameBlockA one = null;
        // Off-grid cells yield null, which lets the ring helpers probe past the grid edge without
        // checks of their own.
        if (isOkPoint(x0, z0)) {
            // The cell is read straight from the array with no null check, so every in-bounds cell
            // that a search can reach must already hold an area.
            AreaA area = areas[x0][z0];
            GameBlockA b = null;
            // Scans the 16 slots in index order and keeps the first match, so a lower slot wins
            // when several units qualify.
            for (int i = 0; i < 16; i++) {
                b = area.units[i];
                if (b != null) {
                    // The unit must be living, own, and not yet marked by selectMy2. Marked units
                    // are passed over until something clears selected.
                    if (b.alive && b.isMy && !b.selected) {
                        // Only unit types below 3 can be returned.
                        if (b.type < 3) {
                            one = b;
                            break;
                        }
                    }
                }
            }
        }
        return one;
    }

    /**
     * Same ring walk as findAroundMy, but it looks for a target for attacker through
     * tryFixedEnemy, and notBlind chooses which floor rules apply. checkRounds is clamped to 4,
     * and an empty span of rings returns null.
     */
    public static GameBlockA findAround(int[][] map, int x, int z, int rounds, int checkRounds, GameBlockA attacker, boolean notBlind) {
        if (checkRounds > 4) {
            checkRounds = 4;
        }
        for (int i = rounds; i <= checkRounds; i++) {
            GameBlockA one = null;
            if (i == 1) {
                if ((one = round1(map, x, z, attacker, notBlind)) != null) {
                    return one;
                }
            } else if (i == 2) {
                if ((one = round2(map, x, z, attacker, notBlind)) != null) {
                    return one;
                }
            } else if (i == 3) {
                if ((one = round3(map, x, z, attacker, notBlind)) != null) {
                    return one;
                }
            } else if (i == 4) {
                if ((one = round4(map, x, z, attacker, notBlind)) != null) {
                    return one;
                }
            }
        }
        return null;
    }

    /**
     * 找入方式 1周 2周 3周 4周中找，每层 左上 中上，右上
     * 有就返回坐标
     *
     * @param ringCount 1 or 2 or 3 or 4
     * @return true/false
     */
    public static boolean findAround(int[][] map, int x, int z, int ringCount) {
        // Each branch runs rings 1 up to ringCount and stops at the first empty area, leaving its
        // coordinates in rx and rz. For ringCount 3, the order is the centre, then the one-step
        // ring, then the two-step ring.
        if (ringCount == 4) {
            if (round1(map, x, z)) {
                return true;
            }
            if (round2(map, x, z)) {
                return true;
            }
            if (round3(map, x, z)) {
                return true;
            }
            if (round4(map, x, z)) {
                return true;
            }
        } else if (ringCount == 3) {
            if (round1(map, x, z)) {
                return true;
            }
            if (round2(map, x, z)) {
                return true;
            }
            if (round3(map, x, z)) {
                return true;
            }
        } else if (ringCount == 2) {
            if (round1(map, x, z)) {
                return true;
            }
            if (round2(map, x, z)) {
                return true;
            }
        } else if (ringCount == 1) {
            // Returns round1's answer directly; the other branches fall through to false when
            // nothing is found.
            return round1(map, x, z);
        } else {
            // Any count outside 1..4 only logs and returns false, and rx and rz are left
            // untouched.
            System.out.println("圈数错误 只能1-4 圈 目前是" + ringCount);
        }
        return false;
    }

    /**
     * Ring 1: only the centre cell is checked for a target.
     */
    public static GameBlockA round1(int[][] map, int x, int z, GameBlockA attacker, boolean notBlind) {
        return tryFixedEnemy(map, x, z, attacker, notBlind);
    }

    /**
     * Uses the same eight-cell order as roundMy2, row by row from z-1, applied to enemy targets.
     */
    public static GameBlockA round2(int[][] map, int x, int z, GameBlockA attacker, boolean notBlind) {
        int minX = x - 1;
        int maxX = x + 1;
        int minZ = z - 1;
        int maxZ = z + 1;
        GameBlockA one = null;

        if ((one = tryFixedEnemy(map, minX, minZ, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, x, minZ, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, maxX, minZ, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, minX, z, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, maxX, z, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, minX, maxZ, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, x, maxZ, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, maxX, maxZ, attacker, notBlind)) != null) {
            return one;
        }
        return null;
    }

    /**
     * Uses the same sixteen-cell order as roundMy3: corners and axis cells first, then the (±2,±1)
     * and (±1,±2) offsets.
     */
    public static GameBlockA round3(int[][] map, int x, int z, GameBlockA attacker, boolean notBlind) {
        //以当前为中心 1,2 格处
        int minX_2 = x - 2;
        int maxX_2 = x + 2;
        int minZ_2 = z - 2;
        int maxZ_2 = z + 2;
        GameBlockA one = null;
        if ((one = tryFixedEnemy(map, minX_2, minZ_2, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, x, minZ_2, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, maxX_2, minZ_2, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, minX_2, z, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, maxX_2, z, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, minX_2, maxZ_2, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, x, maxZ_2, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, maxX_2, maxZ_2, attacker, notBlind)) != null) {
            return one;
        }
        int minZ_1 = z - 1;
        int maxZ_1 = z + 1;
        int maxX_1 = x + 1;
        int minX_1 = x - 1;
        //1,2开始
        if ((one = tryFixedEnemy(map, minX_2, minZ_1, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, minX_2, maxZ_1, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, minX_1, maxZ_2, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, maxX_1, maxZ_2, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, maxX_2, maxZ_1, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, maxX_2, minZ_1, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, maxX_1, minZ_2, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, minX_1, minZ_2, attacker, notBlind)) != null) {
            return one;
        }
        return null;
    }

    /**
     * Uses the same twenty-four-cell order as roundMy4, in three batches of eight, returning the
     * first reachable target.
     */
    public static GameBlockA round4(int[][] map, int x, int z, GameBlockA attacker, boolean notBlind) {
        int minX_3 = x - 3;
        int maxX_3 = x + 3;
        int minZ_3 = z - 3;
        int maxZ_3 = z + 3;
        GameBlockA one = null;
        if ((one = tryFixedEnemy(map, minX_3, minZ_3, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, x, minZ_3, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, maxX_3, minZ_3, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, minX_3, z, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, maxX_3, z, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, minX_3, maxZ_3, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, x, maxZ_3, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, maxX_3, maxZ_3, attacker, notBlind)) != null) {
            return one;
        }
        //以当前为中心 1,2 格处
        int minZ_2 = z - 2;
        int maxZ_2 = z + 2;
        int maxX_2 = x + 2;
        int minX_2 = x - 2;

        if ((one = tryFixedEnemy(map, minX_3, minZ_2, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, minX_3, maxZ_2, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, minX_2, maxZ_3, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, maxX_2, maxZ_3, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, maxX_3, maxZ_2, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, maxX_3, minZ_2, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, maxX_2, minZ_3, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, minX_2, minZ_3, attacker, notBlind)) != null) {
            return one;
        }
        int minZ_1 = z - 1;
        int maxZ_1 = z + 1;
        int minX_1 = x - 1;
        int maxX_1 = x + 1;
        //3开始
        if ((one = tryFixedEnemy(map, minX_3, minZ_1, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, maxX_3, minZ_1, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, minX_3, maxZ_1, attacker, notBlind)) != null) {
            return one;
        }

        if ((one = tryFixedEnemy(map, maxX_3, maxZ_1, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, minX_1, minZ_3, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, minX_1, maxZ_3, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, maxX_1, minZ_3, attacker, notBlind)) != null) {
            return one;
        }
        if ((one = tryFixedEnemy(map, maxX_1, maxZ_3, attacker, notBlind)) != null) {
            return one;
        }
        return null;
    }

    /**
     * 找到一个可以移动的格子返回true
     * 往四方移动 1-3格
     * 括号表示 来 回
     * 1(2)
     * 1(2)
     * 1(2)
     * 全没有就原位不动
     *
     * @return true/false
     */
    public static boolean intRound4(int[][] map, int x0, int z0, int xMy, int zMy) {
        // Walks the 24 cells three steps from (x0, z0) in roundMy4 order, but canOccupy only
        // answers true for the probe equal to (xMy, zMy). The result is therefore true only when
        // that cell lies on this ring and is free. Example: with x0 5, z0 5, xMy 8 and zMy 6, the
        // probe (maxX_3, maxZ_1) matches; with xMy 6 and zMy 5, no probe matches and the result is
        // false.
        int minX_3 = x0 - 3;
        int maxX_3 = x0 + 3;
        int minZ_3 = z0 - 3;
        int maxZ_3 = z0 + 3;
        if (canOccupy(map, minX_3, minZ_3, xMy, zMy)) {
            return true;
        }
        if (canOccupy(map, x0, minZ_3, xMy, zMy)) {
            return true;
        }
        if (canOccupy(map, maxX_3, minZ_3, xMy, zMy)) {
            return true;
        }
        if (canOccupy(map, minX_3, z0, xMy, zMy)) {
            return true;
        }
        if (canOccupy(map, maxX_3, z0, xMy, zMy)) {
            return true;
        }
        if (canOccupy(map, minX_3, maxZ_3, xMy, zMy)) {
            return true;
        }
        if (canOccupy(map, x0, maxZ_3, xMy, zMy)) {
            return true;
        }
        if (canOccupy(map, maxX_3, maxZ_3, xMy, zMy)) {
            return true;
        }
        //以当前为中心 1,2 格处
        int minZ_2 = z0 - 2;
        int maxZ_2 = z0 + 2;
        int maxX_2 = x0 + 2;
        int minX_2 = x0 - 2;

        // Second batch: outer-edge cells two steps off an axis.
        if (canOccupy(map, minX_3, minZ_2, xMy, zMy)) {
            return true;
        }
        if (canOccupy(map, minX_3, maxZ_2, xMy, zMy)) {
            return true;
        }
        if (canOccupy(map, minX_2, maxZ_3, xMy, zMy)) {
            return true;
        }
        if (canOccupy(map, maxX_2, maxZ_3, xMy, zMy)) {
            return true;
        }
        if (canOccupy(map, maxX_3, maxZ_2, xMy, zMy)) {
            return true;
        }
        if (canOccupy(map, maxX_3, minZ_2, xMy, zMy)) {
            return true;
        }
        if (canOccupy(map, maxX_2, minZ_3, xMy, zMy)) {
            return true;
        }
        if (canOccupy(map, minX_2, minZ_3, xMy, zMy)) {
            return true;
        }
        int minZ_1 = z0 - 1;
        int maxZ_1 = z0 + 1;
        int minX_1 = x0 - 1;
        int maxX_1 = x0 + 1;
        //3开始
        if (canOccupy(map, minX_3, minZ_1, xMy, zMy)) {
            return true;
        }
        if (canOccupy(map, maxX_3, minZ_1, xMy, zMy)) {
            return true;
        }
        if (canOccupy(map, minX_3, maxZ_1, xMy, zMy)) {
            return true;
        }

        if (canOccupy(map, maxX_3, maxZ_1, xMy, zMy)) {
            return true;
        }
        if (canOccupy(map, minX_1, minZ_3, xMy, zMy)) {
            return true;
        }
        if (canOccupy(map, minX_1, maxZ_3, xMy, zMy)) {
            return true;
        }
        if (canOccupy(map, maxX_1, minZ_3, xMy, zMy)) {
            return true;
        }
        if (canOccupy(map, maxX_1, maxZ_3, xMy, zMy)) {
            return true;
        }
        return false;
    }

    /**
     * Clears every area that exists and leaves null cells null; the areas array itself, rx and rz
     * are not changed here.
     */
    public static void reset() {
        for (int x = 0; x < areas.length; x++) {
            for (int z = 0; z < areas[x].length; z++) {
                if (areas[x][z] != null) {
                    areas[x][z].clear();
                }
            }
        }
    }

    /**
     * 从指定格子返回可用的单位
     * 此单位必须满足 alive true
     * 此单位必须与当前不是同一个阵营
     */
    public static GameBlockA tryFixedEnemy(int[][] map, int x0, int z0, GameBlockA my, boolean notBlind) {
        GameBlockA one = null;
        // Off-grid cells give null.
        if (isOkPoint(x0, z0)) {
            AreaA area = getArea(x0, z0);
            // An area that reports itself empty is skipped without scanning its slots.
            if (area.notEmpty()) {
                GameBlockA b = null;
                for (int i = 0; i < 16; i++) {
                    b = area.units[i];
                    if (b != null) {
                        // Any living unit whose camp differs from the attacker's is a candidate.
                        // The first of the 16 slots that also passes the floor rule below is
                        // returned.
                        if (b.alive && b.camp != my.camp) {
                            // The notBlind branch applies the stricter, symmetric floor checks.
                            if (notBlind) {
                                if (my.ranged) {
                                    // Ranged attacker: the target's floor must not exceed
                                    // attackFloor. For example, attackFloor 2 reaches floors 2, 1
                                    // and below, but not floor 3.
                                    if (my.attackFloor >= b.floor) {
                                        one = b;
                                        break;
                                    }
                                } else {
                                    // Melee attacker: the target type must not be 1, and the
                                    // floors must differ by at most 1. Floors 3 and 1 differ by 2,
                                    // so the target is rejected.
                                    if (b.type != 1 && Math.abs(b.floor - my.floor) < 2) {
                                        one = b;
                                        break;
                                    }
                                }
                            } else {
                                if (my.ranged) {
                                    // The difference here is signed, not absolute. With my.floor
                                    // 3, a target on floor 1 is rejected (3-1=2), but one on floor
                                    // 5 is accepted (3-5=-2).
                                    if ((my.floor - b.floor) < 2) {
                                        one = b;
                                        break;
                                    }
                                } else if (b.type != 1) {
                                    one = b;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return one;
    }

    /**
     * True only when the probe cell equals the caller's cell (xMy, zMy), lies in the grid, has a
     * map value of 0 or less, and holds no living unit; any other probe is false at once. map must
     * cover indices 0..20 on both axes, because it is read right after the isOkPoint test.
     */
    public static boolean canOccupy(int[][] map, int x0, int z0, int xMy, int zMy) {
        if (x0 == xMy && z0 == zMy && isOkPoint(x0, z0)) {
            if (map[x0][z0] <= 0) {
                AreaA area = getArea(x0, z0);
                // An area reporting empty counts as free without a scan. Otherwise, one living
                // unit in the 16 slots is enough to refuse the cell.
                if (area.notEmpty()) {
                    GameBlockA b = null;
                    for (int i = 0; i < 16; i++) {
                        b = area.units[i];
                        if (b != null) {
                            if (b.alive) {
                                return false;
                            }
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 找入方式 1周 2周 3周 4周中找，每层 左上 中上，右上
     * 有就返回坐标
     */
    public static boolean round1(int[][] map, int x, int z) {
        // Ring 1 asks whether the centre area itself is empty; on success, rx and rz equal x and
        // z.
        return tryFixed(map, x, z);
    }

    /**
     * Finds the first empty area among the eight neighbours, in row order from z-1, and leaves the
     * found cell in rx and rz.
     */
    public static boolean round2(int[][] map, int x, int z) {
        int minX = x - 1;
        int maxX = x + 1;
        int minZ = z - 1;
        int maxZ = z + 1;

        if (tryFixed(map, minX, minZ)) {
            return true;
        }
        if (tryFixed(map, x, minZ)) {
            return true;
        }
        if (tryFixed(map, maxX, minZ)) {
            return true;
        }
        if (tryFixed(map, minX, z)) {
            return true;
        }
        if (tryFixed(map, maxX, z)) {
            return true;
        }
        if (tryFixed(map, minX, maxZ)) {
            return true;
        }
        if (tryFixed(map, x, maxZ)) {
            return true;
        }
        if (tryFixed(map, maxX, maxZ)) {
            return true;
        }
        return false;
    }

    /**
     * Searches the sixteen-cell two-step ring in roundMy3 order and stops at the first empty area.
     */
    public static boolean round3(int[][] map, int x, int z) {
        //以当前为中心 1,2 格处
        int minX_2 = x - 2;
        int maxX_2 = x + 2;
        int minZ_2 = z - 2;
        int maxZ_2 = z + 2;

        if (tryFixed(map, minX_2, minZ_2)) {
            return true;
        }
        if (tryFixed(map, x, minZ_2)) {
            return true;
        }
        if (tryFixed(map, maxX_2, minZ_2)) {
            return true;
        }
        if (tryFixed(map, minX_2, z)) {
            return true;
        }
        if (tryFixed(map, maxX_2, z)) {
            return true;
        }
        if (tryFixed(map, minX_2, maxZ_2)) {
            return true;
        }
        if (tryFixed(map, x, maxZ_2)) {
            return true;
        }
        if (tryFixed(map, maxX_2, maxZ_2)) {
            return true;
        }
        int minZ_1 = z - 1;
        int maxZ_1 = z + 1;
        int maxX_1 = x + 1;
        int minX_1 = x - 1;
        //1,2开始
        if (tryFixed(map, minX_2, minZ_1)) {
            return true;
        }
        if (tryFixed(map, minX_2, maxZ_1)) {
            return true;
        }
        if (tryFixed(map, minX_1, maxZ_2)) {
            return true;
        }
        if (tryFixed(map, maxX_1, maxZ_2)) {
            return true;
        }
        if (tryFixed(map, maxX_2, maxZ_1)) {
            return true;
        }
        if (tryFixed(map, maxX_2, minZ_1)) {
            return true;
        }
        if (tryFixed(map, maxX_1, minZ_2)) {
            return true;
        }
        if (tryFixed(map, minX_1, minZ_2)) {
            return true;
        }
        return false;
    }

    /**
     * Searches the twenty-four-cell three-step ring in roundMy4 order and stops at the first empty
     * area.
     */
    public static boolean round4(int[][] map, int x, int z) {
        int minX_3 = x - 3;
        int maxX_3 = x + 3;
        int minZ_3 = z - 3;
        int maxZ_3 = z + 3;
        if (tryFixed(map, minX_3, minZ_3)) {
            return true;
        }
        if (tryFixed(map, x, minZ_3)) {
            return true;
        }
        if (tryFixed(map, maxX_3, minZ_3)) {
            return true;
        }
        if (tryFixed(map, minX_3, z)) {
            return true;
        }
        if (tryFixed(map, maxX_3, z)) {
            return true;
        }
        if (tryFixed(map, minX_3, maxZ_3)) {
            return true;
        }
        if (tryFixed(map, x, maxZ_3)) {
            return true;
        }
        if (tryFixed(map, maxX_3, maxZ_3)) {
            return true;
        }
        //以当前为中心 1,2 格处
        int minZ_2 = z - 2;
        int maxZ_2 = z + 2;
        int maxX_2 = x + 2;
        int minX_2 = x - 2;

        if (tryFixed(map, minX_3, minZ_2)) {
            return true;
        }
        if (tryFixed(map, minX_3, maxZ_2)) {
            return true;
        }
        if (tryFixed(map, minX_2, maxZ_3)) {
            return true;
        }
        if (tryFixed(map, maxX_2, maxZ_3)) {
            return true;
        }
        if (tryFixed(map, maxX_3, maxZ_2)) {
            return true;
        }
        if (tryFixed(map, maxX_3, minZ_2)) {
            return true;
        }
        if (tryFixed(map, maxX_2, minZ_3)) {
            return true;
        }
        if (tryFixed(map, minX_2, minZ_3)) {
            return true;
        }
        int minZ_1 = z - 1;
        int maxZ_1 = z + 1;
        int minX_1 = x - 1;
        int maxX_1 = x + 1;
        //3开始
        if (tryFixed(map, minX_3, minZ_1)) {
            return true;
        }
        if (tryFixed(map, maxX_3, minZ_1)) {
            return true;
        }
        if (tryFixed(map, minX_3, maxZ_1)) {
            return true;
        }

        if (tryFixed(map, maxX_3, maxZ_1)) {
            return true;
        }
        if (tryFixed(map, minX_1, minZ_3)) {
            return true;
        }
        if (tryFixed(map, minX_1, maxZ_3)) {
            return true;
        }
        if (tryFixed(map, maxX_1, minZ_3)) {
            return true;
        }
        if (tryFixed(map, maxX_1, maxZ_3)) {
            return true;
        }

        return false;
    }

    /**
     * Accepts 0..20 on both axes, which is the index range of areas. For example, (20, 0) passes,
     * while (21, 0) and (-1, 5) fail.
     */
    public static boolean isOkPoint(int x, int z) {
        return x < 0 || x >= 21 || z < 0 || z >= 21 ? false : true;
    }

    /**
     * 判断 x0 z0 格子 地图上是否有单位
     */
    public static boolean tryFixed(int[][] map, int x0, int z0) {
        // isOkPoint is tested first, so getArea never sees an out-of-range index; the area must
        // exist for isEmpty to be called. The coordinates are written only when the cell
        // qualifies.
        if (isOkPoint(x0, z0) && getArea(x0, z0).isEmpty() ) {
            rx = x0;
            rz = z0;
            return true;
        }
        return false;
    }

    public static void main(String[] args) {

    }

    /**
     * Marks units in the 3 by 3 block around (x, z), visiting the centre first and then the eight
     * neighbours. Unlike the searches, it does not stop at a match: every qualifying unit in every
     * in-bounds cell of the block is marked.
     */
    public static void selectMy2(int[][] map, int x, int z, int enemyCamp) {
        tryFixedSelect(map, x, z, enemyCamp);
        int minX = x - 1;
        int maxX = x + 1;
        int minZ = z - 1;
        int maxZ = z + 1;
        tryFixedSelect(map, minX, minZ, enemyCamp);
        tryFixedSelect(map, x, minZ, enemyCamp);
        tryFixedSelect(map, maxX, minZ, enemyCamp);
        tryFixedSelect(map, minX, z, enemyCamp);
        tryFixedSelect(map, maxX, z, enemyCamp);
        tryFixedSelect(map, minX, maxZ, enemyCamp);
        tryFixedSelect(map, x, maxZ, enemyCamp);
        tryFixedSelect(map, maxX, maxZ, enemyCamp);
    }

    public static void tryFixedSelect(int[][] map, int x0, int z0, int enemyCamp) {
        if (isOkPoint(x0, z0)) {
            AreaA area = getArea(x0, z0);
            // Unlike tryFixedMy, this helper tolerates a cell whose area was never filled.
            if (area != null) {
                GameBlockA b = null;
                for (int i = 0; i < 16; i++) {
                    b = area.units[i];
                    // Only living units of a type below 3 whose team index equals enemyCamp are
                    // marked. Their selected flag then makes tryFixedMy skip them, and nothing in
                    // this class sets it back to false.
                    if (b != null && b.alive && b.type < 3) {
                        if (b.team.index == enemyCamp) {
                            b.selected = true;
                        }
                    }
                }
            }
        }
    }
}
