/*
 * Keeps a 20 by 20 grid of GameObject lists and searches square rings around a cell, nearest ring
 * first. Ring n covers the cells whose larger offset from the centre is n-1, so ring 1 is the
 * centre itself and ring 4 reaches three cells out. The camp-aware findAround returns the first
 * living object of another camp, passing over any whose mid equals the mid of BlockType.Mine. The
 * boolean findAround instead looks for the first free cell and leaves its coordinates in the
 * shared static fields rx and rz. Both searches skip cells off the grid and cells whose blockMap
 * value is above zero.
 */
package com.zalvovan.view.utils;

import com.badlogic.gdx.utils.Array;
import com.zalvovan.empire.modules.mapblock.model.BlockType;
import com.zalvovan.view.models.GameObject;

public class AoiCheckx {
    /**
     * One list per cell, indexed [x][z] with both in 0..19 as isOkPoint enforces. Java leaves the
     * entries null, and the searches call isEmpty on them without a null check, so every cell must
     * hold an Array before any search runs. reset only clears lists that already exist.
     */
    public static final Array<GameObject>[][] areas = new Array[20][20];
    /**
     * Result of the boolean search: the x and z of the free cell tryFixed last found. Read them
     * right after a search returns true, because a false search leaves the earlier values in place
     * and every caller shares these static fields.
     */
    public static int rx;
    public static int rz;

    /**
     * Returns the cell's list itself rather than a copy, so changes the caller makes show up in
     * later searches.
     */
    public static Array<GameObject> getArray(int x, int z) {
        return areas[x][z];
    }

    /**
     * Scans rings startRound..targetRound in order and returns the first match, so a nearer ring
     * always wins over a farther one. A targetRound above 4 is cut to 4. Ring numbers below 1
     * match no branch and are skipped, so startRound 0 with targetRound 2 behaves like 1 to 2. If
     * startRound exceeds the capped targetRound, nothing is checked and the result is null.
     */
    public static GameObject findAround(int[][] blockMap, int x, int z, int startRound, int targetRound, int camp) {
        if (targetRound > 4) {
            targetRound = 4;
        }
        for (int i = startRound; i <= targetRound; i++) {
            if (i == 1) {
                GameObject check = round1(blockMap, x, z, camp);
                if (check != null) {
                    return check;
                }
            } else if (i == 2) {
                GameObject check = round2(blockMap, x, z, camp);
                if (check != null) {
                    return check;
                }
            } else if (i == 3) {
                GameObject check = round3(blockMap, x, z, camp);
                if (check != null) {
                    return check;
                }
            } else if (i == 4) {
                GameObject check = round4(blockMap, x, z, camp);
                if (check != null) {
                    return check;
                }
            }
        }
        return null;
    }

    /**
     * Checks rings 1 through round for a free cell, nearest first, and on success leaves that cell
     * in rx and rz. Only the values 1 to 4 are accepted; any other value prints a message
     * containing it and returns false without touching rx or rz. Example: round 2 around (0,0)
     * tries (0,0), then the in-grid neighbours (1,0), (0,1) and (1,1) in round2's order, because
     * negative coordinates fail isOkPoint.
     */
    public static boolean findAround(int[][] blockMap, int x, int z, int round) {
        if (round == 4) {
            if (round1(blockMap, x, z)) {
                return true;
            }
            if (round2(blockMap, x, z)) {
                return true;
            }
            if (round3(blockMap, x, z)) {
                return true;
            }
            if (round4(blockMap, x, z)) {
                return true;
            }
            return false;
        }
        if (round == 3) {
            if (round1(blockMap, x, z)) {
                return true;
            }
            if (round2(blockMap, x, z)) {
                return true;
            }
            if (round3(blockMap, x, z)) {
                return true;
            }
            return false;
        }
        if (round == 2) {
            if (round1(blockMap, x, z)) {
                return true;
            }
            if (round2(blockMap, x, z)) {
                return true;
            }
            return false;
        }
        if (round == 1) {
            if (round1(blockMap, x, z)) {
                return true;
            }
            return false;
        }
        System.out.println("圈数错误 只能1-4 圈 目前是" + round);
        return false;
    }

    public static GameObject round1(int[][] blockMap, int x, int z, int camp) {
        GameObject check = tryFixed(blockMap, x, z, camp);
        if (check != null) {
            return check;
        }
        return null;
    }

    /**
     * Ring at offset 1, the eight neighbours. It reads the bottom row (z-1) from left to right,
     * then the left and right cells of the centre row, then the top row (z+1). The first enemy
     * found in that order is returned.
     */
    public static GameObject round2(int[][] blockMap, int x, int z, int camp) {
        int leftX = x - 1;
        int rightX = x + 1;
        int bottomZ = z - 1;
        int topZ = z + 1;
        GameObject check = tryFixed(blockMap, leftX, bottomZ, camp);
        if (check != null) {
            return check;
        }
        check = tryFixed(blockMap, x, bottomZ, camp);
        if (check != null) {
            return check;
        }
        check = tryFixed(blockMap, rightX, bottomZ, camp);
        if (check != null) {
            return check;
        }

        check = tryFixed(blockMap, leftX, z, camp);
        if (check != null) {
            return check;
        }

        check = tryFixed(blockMap, rightX, z, camp);
        if (check != null) {
            return check;
        }

        check = tryFixed(blockMap, leftX, topZ, camp);
        if (check != null) {
            return check;
        }
        check = tryFixed(blockMap, x, topZ, camp);
        if (check != null) {
            return check;
        }
        check = tryFixed(blockMap, rightX, topZ, camp);
        if (check != null) {
            return check;
        }
        return null;
    }

    /**
     * Ring at offset 2, 16 cells. It checks the four corners and the four cells straight out along
     * the axes first, then the eight cells one step off those. This order decides which enemy is
     * returned when several share the ring.
     */
    public static GameObject round3(int[][] blockMap, int x, int z, int camp) {
        int leftX2 = x - 2;
        int rightX2 = x + 2;
        int bottomZ2 = z - 2;
        int topZ2 = z + 2;
        GameObject check = tryFixed(blockMap, leftX2, bottomZ2, camp);
        if (check != null) {
            return check;
        }
        check = tryFixed(blockMap, x, bottomZ2, camp);
        if (check != null) {
            return check;
        }
        check = tryFixed(blockMap, rightX2, bottomZ2, camp);
        if (check != null) {
            return check;
        }

        check = tryFixed(blockMap, leftX2, z, camp);
        if (check != null) {
            return check;
        }

        check = tryFixed(blockMap, rightX2, z, camp);
        if (check != null) {
            return check;
        }

        check = tryFixed(blockMap, leftX2, topZ2, camp);
        if (check != null) {
            return check;
        }
        check = tryFixed(blockMap, x, topZ2, camp);
        if (check != null) {
            return check;
        }
        check = tryFixed(blockMap, rightX2, topZ2, camp);
        if (check != null) {
            return check;
        }
        //2-2 2线 第二个角
        int leftX = x - 1;
        int rightX = x + 1;
        int bottomZ = z - 1;
        int topZ = z + 1;

        // The remaining ring cells pair an offset of 2 on one axis with an offset of 1 on the
        // other; for centre (5,5) the first one tried is (3,4).
        check = tryFixed(blockMap, leftX2, bottomZ, camp);
        if (check != null) {
            return check;
        }
        check = tryFixed(blockMap, leftX2, topZ, camp);
        if (check != null) {
            return check;
        }
        check = tryFixed(blockMap, leftX, topZ2, camp);
        if (check != null) {
            return check;
        }
        check = tryFixed(blockMap, rightX, topZ2, camp);
        if (check != null) {
            return check;
        }
        check = tryFixed(blockMap, rightX2, topZ, camp);
        if (check != null) {
            return check;
        }
        check = tryFixed(blockMap, rightX2, bottomZ, camp);
        if (check != null) {
            return check;
        }
        check = tryFixed(blockMap, rightX, bottomZ2, camp);
        if (check != null) {
            return check;
        }
        check = tryFixed(blockMap, leftX, bottomZ2, camp);
        if (check != null) {
            return check;
        }
        return null;
    }

    /**
     * Ring at offset 3, 24 cells, the full border of the 7 by 7 square. It checks corners and axis
     * cells first, then cells at offset 2 on the short axis, then cells at offset 1.
     */
    public static GameObject round4(int[][] blockMap, int x, int z, int camp) {
        int leftX3 = x - 3;
        int rightX3 = x + 3;
        int bottomZ3 = z - 3;
        int topZ3 = z + 3;
        GameObject check = tryFixed(blockMap, leftX3, bottomZ3, camp);
        if (check != null) {
            return check;
        }
        check = tryFixed(blockMap, x, bottomZ3, camp);
        if (check != null) {
            return check;
        }
        check = tryFixed(blockMap, rightX3, bottomZ3, camp);
        if (check != null) {
            return check;
        }

        check = tryFixed(blockMap, leftX3, z, camp);
        if (check != null) {
            return check;
        }

        check = tryFixed(blockMap, rightX3, z, camp);
        if (check != null) {
            return check;
        }

        check = tryFixed(blockMap, leftX3, topZ3, camp);
        if (check != null) {
            return check;
        }
        check = tryFixed(blockMap, x, topZ3, camp);
        if (check != null) {
            return check;
        }
        check = tryFixed(blockMap, rightX3, topZ3, camp);
        if (check != null) {
            return check;
        }
        //3-3 第二个角

        int leftX2 = x - 2;
        int rightX2 = x + 2;
        int bottomZ2 = z - 2;
        int topZ2 = z + 2;

        // Cells with offset 3 on one axis and 2 on the other; around (5,5) the first one tried is
        // (2,3).
        check = tryFixed(blockMap, leftX3, bottomZ2, camp);
        if (check != null) {
            return check;
        }
        check = tryFixed(blockMap, leftX3, topZ2, camp);
        if (check != null) {
            return check;
        }
        check = tryFixed(blockMap, leftX2, topZ3, camp);
        if (check != null) {
            return check;
        }
        check = tryFixed(blockMap, rightX2, topZ3, camp);
        if (check != null) {
            return check;
        }
        check = tryFixed(blockMap, rightX3, topZ2, camp);
        if (check != null) {
            return check;
        }
        check = tryFixed(blockMap, rightX3, bottomZ2, camp);
        if (check != null) {
            return check;
        }
        check = tryFixed(blockMap, rightX2, bottomZ3, camp);
        if (check != null) {
            return check;
        }
        check = tryFixed(blockMap, leftX2, bottomZ3, camp);
        if (check != null) {
            return check;
        }
        //3-3 三线 第二个角

        int leftX = x - 1;
        int rightX = x + 1;
        int bottomZ = z - 1;
        int topZ = z + 1;

        // The last eight cells have offset 3 on one axis and 1 on the other, for example (2,4)
        // around (5,5).
        check = tryFixed(blockMap, leftX3, bottomZ, camp);
        if (check != null) {
            return check;
        }

        check = tryFixed(blockMap, rightX3, bottomZ, camp);
        if (check != null) {
            return check;
        }

        check = tryFixed(blockMap, leftX3, topZ, camp);
        if (check != null) {
            return check;
        }
        check = tryFixed(blockMap, rightX3, topZ, camp);
        if (check != null) {
            return check;
        }
        check = tryFixed(blockMap, leftX, bottomZ3, camp);
        if (check != null) {
            return check;
        }
        check = tryFixed(blockMap, leftX, topZ3, camp);
        if (check != null) {
            return check;
        }
        check = tryFixed(blockMap, rightX, bottomZ3, camp);
        if (check != null) {
            return check;
        }
        check = tryFixed(blockMap, rightX, topZ3, camp);
        if (check != null) {
            return check;
        }

        return null;
    }

    /**
     * Empties each existing list in place. The lists stay allocated, so getArray keeps returning
     * the same objects, and null entries stay null.
     */
    public static void reset() {
        for (int i = 0; i < areas.length; i++) {
            for (int j = 0; j < areas[i].length; j++) {
                Array<GameObject> array = areas[i][j];
                if (array != null) {
                    array.clear();
                }
            }
        }
    }

    /**
     * Returns the first object in the cell that is alive, belongs to a camp other than camp, and
     * whose mid is not the mine's; same-camp objects, dead ones and mines are passed over. Cells
     * off the grid, or with a blockMap value above zero, give null without reading the list. The
     * bounds check keeps areas in range, and blockMap must also be at least 20 by 20.
     */
    public static GameObject tryFixed(int[][] blockMap, int x, int z, int camp) {
        if (!isOkPoint(x, z)) {
            return null;
        }
        //如果是障碍物 就不管了
        if (blockMap[x][z] > 0) {
            return null;
        }
        Array<GameObject> array = getArray(x, z);
        //如果不是空 就说明有英雄
        if (!array.isEmpty()) {
            for (int i = 0; i < array.size; i++) {
                GameObject checkObject = array.get(i);
                if (checkObject.alive) {
                    if (checkObject.camp != camp) {
                        // Mines belong to another camp yet are never returned, so a cell holding
                        // only a mine reads as having no enemy.
                        if (checkObject.mid == BlockType.Mine.getMid()) {
                            continue;
                        }
                        // 找到对立方
                        return checkObject;
                    }
                }
            }
        }
        return null;
    }

    public static boolean round1(int[][] blockMap, int x, int z) {
        if (tryFixed(blockMap, x, z)) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same eight cells in the same order as the enemy-search round2, but stops at the
     * first free cell, so rx and rz end up at the earliest free cell in that order.
     */
    public static boolean round2(int[][] blockMap, int x, int z) {
        int leftX = x - 1;
        int rightX = x + 1;
        int bottomZ = z - 1;
        int topZ = z + 1;
        if (tryFixed(blockMap, leftX, bottomZ)) {
            return true;
        }
        if (tryFixed(blockMap, x, bottomZ)) {
            return true;
        }
        if (tryFixed(blockMap, rightX, bottomZ)) {
            return true;
        }

        if (tryFixed(blockMap, leftX, z)) {
            return true;
        }

        if (tryFixed(blockMap, rightX, z)) {
            return true;
        }

        if (tryFixed(blockMap, leftX, topZ)) {
            return true;
        }
        if (tryFixed(blockMap, x, topZ)) {
            return true;
        }
        if (tryFixed(blockMap, rightX, topZ)) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same 16 cells in the same order as the enemy-search round3.
     */
    public static boolean round3(int[][] blockMap, int x, int z) {
        int leftX2 = x - 2;
        int rightX2 = x + 2;
        int bottomZ2 = z - 2;
        int topZ2 = z + 2;
        if (tryFixed(blockMap, leftX2, bottomZ2)) {
            return true;
        }
        if (tryFixed(blockMap, x, bottomZ2)) {
            return true;
        }
        if (tryFixed(blockMap, rightX2, bottomZ2)) {
            return true;
        }

        if (tryFixed(blockMap, leftX2, z)) {
            return true;
        }

        if (tryFixed(blockMap, rightX2, z)) {
            return true;
        }

        if (tryFixed(blockMap, leftX2, topZ2)) {
            return true;
        }
        if (tryFixed(blockMap, x, topZ2)) {
            return true;
        }
        if (tryFixed(blockMap, rightX2, topZ2)) {
            return true;
        }
        //2-2 2线 第二个角
        int leftX = x - 1;
        int rightX = x + 1;
        int bottomZ = z - 1;
        int topZ = z + 1;

        if (tryFixed(blockMap, leftX2, bottomZ)) {
            return true;
        }
        if (tryFixed(blockMap, leftX2, topZ)) {
            return true;
        }
        if (tryFixed(blockMap, leftX, topZ2)) {
            return true;
        }
        if (tryFixed(blockMap, rightX, topZ2)) {
            return true;
        }
        if (tryFixed(blockMap, rightX2, topZ)) {
            return true;
        }
        if (tryFixed(blockMap, rightX2, bottomZ)) {
            return true;
        }
        if (tryFixed(blockMap, rightX, bottomZ2)) {
            return true;
        }
        if (tryFixed(blockMap, leftX, bottomZ2)) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same 24 cells in the same order as the enemy-search round4. Near the edge only
     * in-grid cells are tried; around (1,1) the first axis cells tried are (4,1) and (1,4).
     */
    public static boolean round4(int[][] blockMap, int x, int z) {
        int leftX3 = x - 3;
        int rightX3 = x + 3;
        int bottomZ3 = z - 3;
        int topZ3 = z + 3;
        if (tryFixed(blockMap, leftX3, bottomZ3)) {
            return true;
        }
        if (tryFixed(blockMap, x, bottomZ3)) {
            return true;
        }
        if (tryFixed(blockMap, rightX3, bottomZ3)) {
            return true;
        }

        if (tryFixed(blockMap, leftX3, z)) {
            return true;
        }

        if (tryFixed(blockMap, rightX3, z)) {
            return true;
        }

        if (tryFixed(blockMap, leftX3, topZ3)) {
            return true;
        }
        if (tryFixed(blockMap, x, topZ3)) {
            return true;
        }
        if (tryFixed(blockMap, rightX3, topZ3)) {
            return true;
        }
        //3-3 第二个角

        int leftX2 = x - 2;
        int rightX2 = x + 2;
        int bottomZ2 = z - 2;
        int topZ2 = z + 2;

        if (tryFixed(blockMap, leftX3, bottomZ2)) {
            return true;
        }
        if (tryFixed(blockMap, leftX3, topZ2)) {
            return true;
        }
        if (tryFixed(blockMap, leftX2, topZ3)) {
            return true;
        }
        if (tryFixed(blockMap, rightX2, topZ3)) {
            return true;
        }
        if (tryFixed(blockMap, rightX3, topZ2)) {
            return true;
        }
        if (tryFixed(blockMap, rightX3, bottomZ2)) {
            return true;
        }
        if (tryFixed(blockMap, rightX2, bottomZ3)) {
            return true;
        }
        if (tryFixed(blockMap, leftX2, bottomZ3)) {
            return true;
        }
        //3-3 三线 第二个角

        int leftX = x - 1;
        int rightX = x + 1;
        int bottomZ = z - 1;
        int topZ = z + 1;

        if (tryFixed(blockMap, leftX3, bottomZ)) {
            return true;
        }

        if (tryFixed(blockMap, rightX3, bottomZ)) {
            return true;
        }

        if (tryFixed(blockMap, leftX3, topZ)) {
            return true;
        }
        if (tryFixed(blockMap, rightX3, topZ)) {
            return true;
        }
        if (tryFixed(blockMap, leftX, bottomZ3)) {
            return true;
        }
        if (tryFixed(blockMap, leftX, topZ3)) {
            return true;
        }
        if (tryFixed(blockMap, rightX, bottomZ3)) {
            return true;
        }
        if (tryFixed(blockMap, rightX, topZ3)) {
            return true;
        }
        return false;
    }

    /**
     * A cell counts as free when it is on the grid, its blockMap value is zero or below, and its
     * list is empty. Dead objects still occupy a cell, because the list is not filtered by alive.
     * On success the cell is written to rx and rz before returning true.
     */
    public static boolean tryFixed(int[][] blockMap, int x, int z) {
        if (isOkPoint(x, z)) {
            if (blockMap[x][z] <= 0) {
                Array<GameObject> array = getArray(x, z);
                if (array.isEmpty()) {
                    rx = x;
                    rz = z;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Bounds check for the fixed 20 by 20 grid. The limit is written as 20 rather than read from
     * areas, so the two must change together.
     */
    public static boolean isOkPoint(int x, int z) {
        if (x >= 0) {
            if (z >= 0) {
                if (x < 20) {
                    if (z < 20) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void main(String[] args) {

    }

}
