/*
 * Keeps a static grid of AreaY cells, indexed by the same (x, z) as the map, and searches square
 * rings around a tile (i, j) for either a living enemy or a free tile. Ring 1 is the tile itself
 * and ring r holds the tiles at Chebyshev distance r-1, so rings 1 to 4 cover a 7x7 block. Each
 * ring is scanned in a fixed order and the first hit wins. The int[][] map passed in marks blocked
 * tiles with values above 0, and isOkPoint bounds every coordinate against ConfigY.newX and
 * ConfigY.newZ before the map or grid is read. The boolean search reports the free tile it finds
 * through the static rx and rz fields, so callers read them right after a true result and before
 * another search overwrites them.
 */
package com.zalvovan.viewy.utils;

import com.zalvovan.viewy.constant.ConfigY;
import com.zalvovan.viewy.models.GameBlockY;

/**
 * 攻击 AOI检测
 */
public class AoiCheckY {

    /**
     * new AreaY[..][..] leaves every cell null. tryFixedEnemy, tryFixed and canOccupy call methods
     * on the cell they read, so each in-range cell must hold an AreaY before those searches run.
     */
    public static AreaY[][] areas = new AreaY[ConfigY.newX][ConfigY.newZ];
    /**
     * Output of tryFixed: the last free tile it found. They are written only on success, so after
     * a false result they still hold an earlier tile.
     */
    public static int rx, rz;

    public static AreaY getArea(int x, int z) {
        return areas[x][z];
    }

    /**
     * Scans rings fromRound through toRound, with toRound capped at 4, and returns the first
     * living unit whose camp is above 0 and differs from ignoreCamp, or null. Example: fromRound 2
     * with toRound 9 is capped to 4, so it checks the 8 tiles at distance 1, then the 16 at
     * distance 2, then the 24 at distance 3, stopping at the first match. Values of r below 1
     * match no branch and are skipped, and a fromRound above toRound checks nothing.
     */
    public static GameBlockY findAround(final int[][] map, final int i, final int j, int fromRound, int toRound, int ignoreCamp) {
        if (toRound > 4)
            toRound = 4;
        GameBlockY ret;
        // 每个阶段单独拿出来执行判断 提前返回
        for (int r = fromRound; r <= toRound; r++) {
            if (r == 1) {
                if ((ret = round1(map, i, j, ignoreCamp)) != null)
                    return ret;
            } else if (r == 2) {
                if ((ret = round2(map, i, j, ignoreCamp)) != null)
                    return ret;
            } else if (r == 3) {
                if ((ret = round3(map, i, j, ignoreCamp)) != null)
                    return ret;
            } else if (r == 4) {
                if ((ret = round4(map, i, j, ignoreCamp)) != null)
                    return ret;
            }
        }
        return null;
    }

    /**
     * Ring 1 tests only the tile (i, j) itself.
     */
    public static GameBlockY round1(final int[][] map, final int i, final int j, int ignoreCamp) {
        return tryFixedEnemy(map, i, j, ignoreCamp);
    }

    /**
     * Ring 2 covers the 8 tiles around (i, j): row j-1 from i-1 to i+1, then (i-1, j) and (i+1,
     * j), then row j+1.
     */
    public static GameBlockY round2(final int[][] map, final int i, final int j, int ignoreCamp) {
        GameBlockY ret;
        // Round2 8个点
        int x0 = i - 1, x1 = i + 1;
        int z0 = j - 1, z1 = j + 1;
        if ((ret = tryFixedEnemy(map, x0, z0, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, i, z0, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, x1, z0, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, x0, j, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, x1, j, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, x0, z1, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, i, z1, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, x1, z1, ignoreCamp)) != null)
            return ret;
        return null;
    }

    /**
     * Ring 3 covers the 16 tiles at distance 2. It first tries the four corners and four axis
     * tiles, where each coordinate is offset by 0 or ±2. It then tries the eight tiles with one
     * offset of ±2 and the other of ±1.
     */
    public static GameBlockY round3(final int[][] map, final int i, final int j, int ignoreCamp) {
        GameBlockY ret;
        // Round3 16个点
        int x0 = i - 2, x1 = i + 2;
        int z0 = j - 2, z1 = j + 2;
        // 外圈
        if ((ret = tryFixedEnemy(map, x0, z0, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, i, z0, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, x1, z0, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, x0, j, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, x1, j, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, x0, z1, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, i, z1, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, x1, z1, ignoreCamp)) != null)
            return ret;
        // 内圈
        int z2 = j - 1;
        int z3 = j + 1;
        int x2 = i + 1;
        int x3 = i - 1;

        if ((ret = tryFixedEnemy(map, x0, z2, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, x0, z3, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, x3, z1, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, x2, z1, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, x1, z3, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, x1, z2, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, x2, z0, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, x3, z0, ignoreCamp)) != null)
            return ret;
        return null;
    }

    /**
     * Ring 4 covers the 24 tiles at distance 3 in three groups of eight: corners and axis tiles,
     * then offsets (±3, ±2), then offsets (±3, ±1). For example, around (5, 5) the first tile
     * tried is (2, 2) and the last is (6, 8).
     */
    public static GameBlockY round4(final int[][] map, final int i, final int j, int ignoreCamp) {
        GameBlockY ret;
        // Round4 24个点
        int x0 = i - 3, x1 = i + 3;
        int z0 = j - 3, z1 = j + 3;
        // 外圈
        if ((ret = tryFixedEnemy(map, x0, z0, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, i, z0, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, x1, z0, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, x0, j, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, x1, j, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, x0, z1, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, i, z1, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, x1, z1, ignoreCamp)) != null)
            return ret;
        // 中圈
        int z2 = j - 2;
        int z3 = j + 2;
        int xx = i + 2;
        int xx3 = i - 2;
        if ((ret = tryFixedEnemy(map, x0, z2, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, x0, z3, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, xx3, z1, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, xx, z1, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, x1, z3, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, x1, z2, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, xx, z0, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, xx3, z0, ignoreCamp)) != null)
            return ret;
        // 里圈
        int z4 = j - 1;
        int z5 = j + 1;
        // xx3 and xx are reused for the ±1 offsets, so the middle group must run before these
        // reassignments.
        xx3 = i - 1;
        xx = i + 1;
        if ((ret = tryFixedEnemy(map, x0, z4, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, x1, z4, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, x0, z5, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, x1, z5, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, xx3, z0, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, xx3, z1, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, xx, z0, ignoreCamp)) != null)
            return ret;
        if ((ret = tryFixedEnemy(map, xx, z1, ignoreCamp)) != null)
            return ret;
        return null;
    }

    // 四个ROUND 寻找符合条件的可占据进攻目标
    public static boolean findAround(final int[][] map, final int i, final int j, int round) {
        // Returns true as soon as any ring from 1 up to round holds a free tile, leaving that tile
        // in rx and rz. For example, round 3 tries the centre, then the 8 neighbours, then the 16
        // tiles at distance 2. A round outside 1 to 4 prints a message and returns false.
        if (round == 4) {
            if (round1(map, i, j))
                return true;
            if (round2(map, i, j))
                return true;
            if (round3(map, i, j))
                return true;
            if (round4(map, i, j))
                return true;

        } else if (round == 3) {
            if (round1(map, i, j))
                return true;
            if (round2(map, i, j))
                return true;
            if (round3(map, i, j))
                return true;

        } else if (round == 2) {
            if (round1(map, i, j))
                return true;
            if (round2(map, i, j))
                return true;
        } else if (round == 1) {
            return round1(map, i, j);
        } else
            System.out.println("圈数错误 只能1-4 圈 目前是" + round);

        return false;
    }

    // 兵找可占的空闲点
    public static boolean round1(final int[][] map, final int i, final int j) {
        return tryFixed(map, i, j);
    }

    // Round2 8个点

    public static boolean round2(final int[][] map, final int i, final int j) {
        // Uses the same 8 tiles and order as the GameBlockY round2, but a tile counts when it is
        // in range, unblocked and its cell has size 0.
        int x0 = i - 1, x1 = i + 1;
        int z0 = j - 1, z1 = j + 1;

        if (tryFixed(map, x0, z0))
            return true;
        if (tryFixed(map, i, z0))
            return true;
        if (tryFixed(map, x1, z0))
            return true;
        if (tryFixed(map, x0, j))
            return true;
        if (tryFixed(map, x1, j))
            return true;
        if (tryFixed(map, x0, z1))
            return true;
        if (tryFixed(map, i, z1))
            return true;
        if (tryFixed(map, x1, z1))
            return true;
        return false;
    }

    // Round3 16个点
    public static boolean round3(final int[][] map, final int i, final int j) {
        // Uses the same 16 tiles and order as the GameBlockY round3.
        int x0 = i - 2, x1 = i + 2;
        int z0 = j - 2, z1 = j + 2;
        // 外圈
        if (tryFixed(map, x0, z0))
            return true;
        if (tryFixed(map, i, z0))
            return true;
        if (tryFixed(map, x1, z0))
            return true;
        if (tryFixed(map, x0, j))
            return true;
        if (tryFixed(map, x1, j))
            return true;
        if (tryFixed(map, x0, z1))
            return true;
        if (tryFixed(map, i, z1))
            return true;
        if (tryFixed(map, x1, z1))
            return true;
        // 内圈
        int z2 = j - 1;
        int z3 = j + 1;
        int x2 = i + 1;
        int x3 = i - 1;

        if (tryFixed(map, x0, z2))
            return true;
        if (tryFixed(map, x0, z3))
            return true;
        if (tryFixed(map, x3, z1))
            return true;
        if (tryFixed(map, x2, z1))
            return true;
        if (tryFixed(map, x1, z3))
            return true;
        if (tryFixed(map, x1, z2))
            return true;
        if (tryFixed(map, x2, z0))
            return true;
        if (tryFixed(map, x3, z0))
            return true;
        return false;
    }

    // Round4 24个点
    public static boolean round4(final int[][] map, final int i, final int j) {
        // Uses the same 24 tiles and order as the GameBlockY round4.
        int x0 = i - 3, x1 = i + 3;
        int z0 = j - 3, z1 = j + 3;
        // 外圈
        if (tryFixed(map, x0, z0))
            return true;
        if (tryFixed(map, i, z0))
            return true;
        if (tryFixed(map, x1, z0))
            return true;
        if (tryFixed(map, x0, j))
            return true;
        if (tryFixed(map, x1, j))
            return true;
        if (tryFixed(map, x0, z1))
            return true;
        if (tryFixed(map, i, z1))
            return true;
        if (tryFixed(map, x1, z1))
            return true;
        // 中圈
        int z2 = j - 2;
        int z3 = j + 2;
        int xx = i + 2;
        int xx3 = i - 2;
        if (tryFixed(map, x0, z2))
            return true;
        if (tryFixed(map, x0, z3))
            return true;
        if (tryFixed(map, xx3, z1))
            return true;
        if (tryFixed(map, xx, z1))
            return true;
        if (tryFixed(map, x1, z3))
            return true;
        if (tryFixed(map, x1, z2))
            return true;
        if (tryFixed(map, xx, z0))
            return true;
        if (tryFixed(map, xx3, z0))
            return true;
        // 里圈
        int z4 = j - 1;
        int z5 = j + 1;
        xx3 = i - 1;
        xx = i + 1;
        if (tryFixed(map, x0, z4))
            return true;
        if (tryFixed(map, x1, z4))
            return true;
        if (tryFixed(map, x0, z5))
            return true;
        if (tryFixed(map, x1, z5))
            return true;
        if (tryFixed(map, xx3, z0))
            return true;
        if (tryFixed(map, xx3, z1))
            return true;
        if (tryFixed(map, xx, z0))
            return true;
        if (tryFixed(map, xx, z1))
            return true;
        return false;
    }

    // 中心点圈数都是按照距离加1 所以 可填充区域的圈数覆盖了 i-3 j-3也就是覆盖了四个小角
    public static boolean intRound4(final int[][] map, final int i, final int j, int defenceRound, int defenceRound1) {
        // Every tile is passed to canOccupy with (defenceRound, defenceRound1), which rejects any
        // tile other than that one. The result is therefore true only when that point is one of
        // the 24 tiles at distance 3 from (i, j), lies in range, is unblocked and holds no living
        // unit. Example: around (5, 5), the point (8, 3) is (i+3, j-2) and is checked by
        // canOccupy(map, x1, z2, ...). The point (6, 6) is at distance 1 and always gives false.
        int x0 = i - 3, x1 = i + 3;
        int z0 = j - 3, z1 = j + 3;
        // 外圈
        if (canOccupy(map, x0, z0, defenceRound, defenceRound1))
            return true;
        if (canOccupy(map, i, z0, defenceRound, defenceRound1))
            return true;
        if (canOccupy(map, x1, z0, defenceRound, defenceRound1))
            return true;
        if (canOccupy(map, x0, j, defenceRound, defenceRound1))
            return true;
        if (canOccupy(map, x1, j, defenceRound, defenceRound1))
            return true;
        if (canOccupy(map, x0, z1, defenceRound, defenceRound1))
            return true;
        if (canOccupy(map, i, z1, defenceRound, defenceRound1))
            return true;
        if (canOccupy(map, x1, z1, defenceRound, defenceRound1))
            return true;
        // 中圈
        int z2 = j - 2;
        int z3 = j + 2;
        int xx = i + 2;
        int xx3 = i - 2;
        if (canOccupy(map, x0, z2, defenceRound, defenceRound1))
            return true;
        if (canOccupy(map, x0, z3, defenceRound, defenceRound1))
            return true;
        if (canOccupy(map, xx3, z1, defenceRound, defenceRound1))
            return true;
        if (canOccupy(map, xx, z1, defenceRound, defenceRound1))
            return true;
        if (canOccupy(map, x1, z3, defenceRound, defenceRound1))
            return true;
        if (canOccupy(map, x1, z2, defenceRound, defenceRound1))
            return true;
        if (canOccupy(map, xx, z0, defenceRound, defenceRound1))
            return true;
        if (canOccupy(map, xx3, z0, defenceRound, defenceRound1))
            return true;
        // 里圈
        int z4 = j - 1;
        int z5 = j + 1;
        xx3 = i - 1;
        xx = i + 1;
        if (canOccupy(map, x0, z4, defenceRound, defenceRound1))
            return true;
        if (canOccupy(map, x1, z4, defenceRound, defenceRound1))
            return true;
        if (canOccupy(map, x0, z5, defenceRound, defenceRound1))
            return true;
        if (canOccupy(map, x1, z5, defenceRound, defenceRound1))
            return true;
        if (canOccupy(map, xx3, z0, defenceRound, defenceRound1))
            return true;
        if (canOccupy(map, xx3, z1, defenceRound, defenceRound1))
            return true;
        if (canOccupy(map, xx, z0, defenceRound, defenceRound1))
            return true;
        return canOccupy(map, xx, z1, defenceRound, defenceRound1);
    }

    /**
     * Replaces the whole grid with a fresh one whose cells are all null. The old AreaY objects are
     * no longer reachable through areas, and cells must be filled again before any search reads
     * them.
     */
    public static void reset() {
        areas = new AreaY[ConfigY.newX][ConfigY.newZ];
    }

    /**
     * Out-of-range or blocked tiles (map value above 0) yield null before the grid is read. The
     * parameters rx and rz shadow the static fields of the same name, and this method does not
     * write those fields.
     */
    public static GameBlockY tryFixedEnemy(final int[][] map, int rx, int rz, int ignore) {
        // 判断是否越界
        if (!isOkPoint(rx, rz))
            return null;
        // 判断地图是否阻挡
        if (map[rx][rz] > 0)
            return null;
        AreaY area = getArea(rx, rz);
        if (area.notEmpty()) {
            // All MAX slots are scanned rather than just size of them, because remove can leave
            // empty slots between filled ones. Dead units and camps of 0 or below never match.
            for (int k = 0; k < AreaY.MAX; k++) {
                GameBlockY gameBlockY = area.units[k];
                if (gameBlockY != null && gameBlockY.alive) {
                    int camp = gameBlockY.camp;
                    if (camp > 0 && camp != ignore) {
                        return gameBlockY;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A tile is free only when its cell has size 0, so a dead unit still in a slot keeps it
     * occupied. canOccupy differs here, because it looks only at living units.
     */
    public static boolean tryFixed(final int[][] map, int rx, int rz) {
        // 判断是否越界
        if (!isOkPoint(rx, rz))
            return false;
        // 判断地图是否阻挡
        if (map[rx][rz] > 0)
            return false;

        if (getArea(rx, rz).isEmpty()) {
            // Qualified with the class name because the parameters rx and rz hide the static
            // fields.
            AoiCheckY.rx = rx;
            AoiCheckY.rz = rz;
            return true;
        }
        return false;
    }

    // 只有与 (ex, ez) 相同、未阻挡且没有存活单位的点才可占据
    public static boolean canOccupy(final int[][] map, int rx, int rz, int ex, int ez) {
        // Checked first so that every tile other than (ex, ez) is rejected before any bounds or
        // grid access.
        if (rx != ex || rz != ez) {
            return false;
        }
        if (!isOkPoint(rx, rz))
            return false;
        if (map[rx][rz] > 0)
            return false;

        AreaY area = getArea(rx, rz);
        if (area.notEmpty()) {
            for (int k = 0; k < AreaY.MAX; k++) {
                GameBlockY gameBlockY = area.units[k];
                if (gameBlockY != null && gameBlockY.alive) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * True only for 0 <= rx < ConfigY.newX and 0 <= rz < ConfigY.newZ. For example, rx equal to
     * newX fails, while newX - 1 passes.
     */
    public static boolean isOkPoint(int rx, int rz) {
        if (rx >= 0 && rz >= 0) {
            if (rx >= ConfigY.newX)
                return false;
            return rz < ConfigY.newZ;
        }
        return false;
    }

    public static void main(String[] args) {
    }
}
