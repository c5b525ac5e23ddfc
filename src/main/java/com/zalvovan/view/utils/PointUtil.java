/*
 * Helpers for a block grid in which a block at point p with size occupy covers the occupy³ cube
 * starting at p and extending in positive x, y and z. canAdd and canMove test such cubes against
 * taken points. add and remove keep a point-to-block map in which the origin holds the block and
 * the other covered cells hold null. isOkPoint bounds the grid, and map rescales a value linearly.
 */
package com.zalvovan.view.utils;

import com.zalvovan.empire.modules.mapblock.model.Block;
import com.zalvovan.empire.modules.mapblock.model.Point;
import com.zalvovan.view.config.Config;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PointUtil {

    /**
     * 创建Point（面积）.
     * @param x
     * @param y
     * @param z
     * @param occupy 范围(小于1非法)
     * @return
     */
    public static Set<Point> create(int x, int y, int z, int occupy) {
        if (occupy < 1) {
            throw new IllegalArgumentException("occupy must large than 0");
        }
        // For example, occupy 2 gives 8 cells, from (x,y,z) to (x+1,y+1,z+1).
        int num = (int) Math.pow(occupy, 3);
        Set<Point> points = new HashSet<Point>(num);
        for (int i = 0; i < occupy; i++) {
            for (int j = 0; j < occupy; j++) {
                for (int k = 0; k < occupy; k++) {
                    Point p = new Point(x + i, y + j, z + k);
                    points.add(p);
                }
            }
        }
        return points;
    }

    /**
     * 创建Point（面积）.
     * @param p
     * @param occupy
     * @return
     */
    public static Set<Point> create(Point p, int occupy) {
        return create(p.x, p.y, p.z, occupy);
    }

    /**
     * 创建Point（除了自身）.
     * @param p
     * @param occupy
     * @return
     */
    public static Set<Point> createNotSelf(Point p, int occupy) {
        Set<Point> set = create(p, occupy);
        set.remove(p);
        return set;
    }

    /**
     * 判断能否添加.
     * @param points
     * @param p
     * @param occupy
     * @return
     */
    public static boolean canAdd(Set<Point> points, Point p, int occupy) {
        if (!isOkPoint(p)) {
            return false;
        }
        // With nothing taken, any in-range point fits, and no cube is built.
        if (points.isEmpty()) {
            return true;
        }

        // A size of 1 or less is tested as the single point p, which also keeps 0 or negative
        // sizes from reaching create and throwing.
        if (occupy <= 1) {
            return !points.contains(p);
        }

        // Fails as soon as any taken point lies inside the cube the new block would cover.
        Set<Point> set = create(p, occupy);
        for (Point point : points) {
            if (set.contains(point)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断点是否在合法范围内.
     * @param p
     * @return
     */
    public static boolean isOkPoint(Point p) {
        // Accepts x and y in [-60, 60]. Outside test mode z must be in [-120, -1]; in test mode it
        // must be in [-120, 120].
        if (Math.abs(p.x) > 60) {
            return false;
        }
        if (Math.abs(p.y) > 60) {
            return false;
        }
        if (Config.test) {
            if (Math.abs(p.z) > 60 * 2) {
                return false;
            }
        } else {
            if (p.z >= 0) {
                return false;
            }
            if (p.z < -60 * 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断能否移动.
     * @param points
     * @param source
     * @param target
     * @param occupy
     * @return
     */
    public static int canMove(Set<Point> points, Point source, Point target, int occupy) {
        // Cells the block already covers are removed from the target cube, so only newly covered
        // cells can clash. For example, with occupy 2, source (0,0,0) and target (1,0,0), only the
        // 4 cells at x=2 remain. Returns -1 when nothing new is covered, -2 on a clash, and 0
        // otherwise.
        Set<Point> source0 = create(source, occupy);
        Set<Point> target0 = create(target, occupy);
        target0.removeAll(source0);// 去除包括自身
        if (target0.isEmpty()) {
            return -1;// 只移动到自身覆盖范围
        }
        for (Point point : points) {
            if (target0.contains(point)) {
                return -2;// 移动范围包括其它点
            }
        }
        return 0;
    }

    /**
     * 地块地图-放地块.
     * @param map
     * @param block
     * @param occupy
     */
    public static void add(Map<Point, Block> map, Block block, int occupy) {
        // Non-origin cells are stored with null values, so they exist as keys and mark the space
        // as taken while holding no block.
        map.put(block.point, block);
        for (Point point : createNotSelf(block.point, occupy)) {
            map.put(point, null);
        }
    }

    /**
     * 地块地图-拿地块.
     * @param map
     * @param point
     * @param occupy
     */
    public static void remove(Map<Point, Block> map, Point point, int occupy) {
        map.remove(point);
        // A size of 1 covers only the origin, so there is nothing more to remove.
        if (occupy <= 1) {
            return;
        }

        for (Point point0 : createNotSelf(point, occupy)) {
            map.remove(point0);
        }
    }

    public static void main(String[] args) {
        // Prints each step of canMove's set logic for one-cell blocks at (0,0,0) and (0,1,0).
        Point source = new Point(0, 0, 0);
        Point target = new Point(0, 1, 0);
        Set<Point> source0 = create(source, 1);
        Set<Point> target0 = create(target, 1);
        System.out.println(target0.size());
        System.out.println(target0);
        target0.removeAll(source0);// 去除包括自身
        System.out.println(target0.size());
        if (target0.isEmpty()) {
            return;
        }
        System.out.println(target0);
    }

    public static float map(float value, float fromLow, float fromHigh, float toLow, float toHigh) {
        // For example, map(5, 0, 10, 0, 100) gives 50. When fromLow equals fromHigh the float
        // division gives infinity or NaN.
        return (toLow + (toHigh - toLow) * (value - fromLow) / (fromHigh - fromLow));
    }

    /**
     * The int value is widened to float and then goes through the same formula.
     */
    public static float map(int value, float fromLow, float fromHigh, float toLow, float toHigh) {
        return (toLow + (toHigh - toLow) * (value - fromLow) / (fromHigh - fromLow));
    }

}
