/*
 * Decides whether a unit can be placed on the tile in front of a block. When it can, that tile is
 * left in targetX and targetZ; after a false result they keep their old values.
 */
package com.zalvovan.viewy.utils;

import com.zalvovan.viewy.models.GameBlockY;

/**
 * 位移简单运算
 */
public class PositionUtil {
    public static int targetX, targetZ;

    // 判断是否可以在前方创建士兵
    public static boolean canCreateArmy(GameBlockY center) {
        // 按阵营限制可创建的行
        if (center.camp == 1 && center.i > 4)
            return false;
        if (center.camp == 2 && center.i < 12)
            return false;

        int tx = center.i;
        int tz = center.j;
        // Yaw picks the neighbour: [15, 45) gives i+1, [45, 75) gives j-1, [75, 105) gives i-1,
        // and every other value, negatives included, gives j+1. For example, yaw 60 at (3, 7)
        // gives (3, 6).
        if ((center.yaw >= 15 && center.yaw < 45)) {
            tx++;
        } else if (center.yaw >= 45 && center.yaw < 75) {
            tz--;
        } else if (center.yaw >= 75 && center.yaw < 105) {
            tx--;
        } else {
            tz++;
        }
        // 越界判断
        if (!AoiCheckY.isOkPoint(tx, tz)) {
            return false;
        }
        // 其他阻挡判断
        AreaY area = AoiCheckY.getArea(tx, tz);
        if (area == null) {
            return false;
        }
        GameBlockY[] units = area.units;
        // Only living units block the tile; dead ones left in slots do not.
        for (GameBlockY unit : units) {
            if (unit != null && unit.alive) {
                return false;
            }
        }
        targetX = tx;
        targetZ = tz;
        return true;
    }
}
