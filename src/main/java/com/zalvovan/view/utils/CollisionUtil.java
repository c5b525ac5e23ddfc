/*
 * Geometric overlap tests on integer coordinates: circle against circle, point in rectangle, and
 * rectangle against rectangle.
 */
package com.zalvovan.view.utils;

public class CollisionUtil {
    /**
     * 圆型碰撞
     *
     * @param a_X    自己中心x坐标
     * @param a_Y    自己中心y坐标
     * @param b_X    被碰撞者中心x坐标
     * @param b_Y    被碰撞者中心y坐标
     * @param a_R    自己半径
     * @param b_R    被碰撞者半径
     * @return true为碰撞，否则为false
     */
    public boolean isCollisionWithCircle(int a_X, int a_Y, int b_X, int b_Y, int a_R, int b_R) {
        // Compares the distance between centres with the sum of the radii, so circles that only
        // touch count as colliding; centres 5 apart with radii 2 and 3 give 5 <= 5, which is true.
        return Math.sqrt(Math.pow(a_X - b_X, 2) + Math.pow(a_Y - b_Y, 2)) <= a_R + b_R;
    }

    /**
     * Edges are inclusive: a point at rectX + rectWidth still counts as inside.
     */
    public static boolean isCollision(int x, int y, int rectX, int rectY, int rectWidth, int rectHeight) {
        return x >= rectX && x <= rectX + rectWidth && y >= rectY && y <= rectY + rectHeight;
    }

    /**
     * 矩形碰撞，两矩形在任一方向上完全分离时不碰撞
     */
    public boolean isCollisionWithRect(int x1, int y1,
                                       int width1, int height1,
                                       int x2, int y2,
                                       int width2, int height2) {
        // Each check looks for a side where rect 1 lies wholly past rect 2. Sharing only an edge
        // counts as separate: x1 = 10 with x2 = 0 and width2 = 10 returns false.
        if (x1 >= x2 && x1 >= x2 + width2) {
            return false;
        }
        if (x1 <= x2 && x1 + width1 <= x2) {
            return false;
        }
        if (y1 >= y2 && y1 >= y2 + height2) {
            return false;
        }
        if (y1 <= y2 && y1 + height1 <= y2) {
            return false;
        }
        return true;
    }


}
