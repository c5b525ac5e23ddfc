/*
 * Answers neighbourhood queries on a 24 by 24 grid of cells, each holding a libGDX Array bucket of
 * GameObject instances in the static areas table. Searches grow outward in square rings around a
 * centre cell: ring 1 is the centre, and rings 2, 3 and 4 lie at distance 1, 2 and 3. Cells are
 * tried in a fixed order and the search stops at the first hit, so a nearer ring always wins. Each
 * probe first passes isOkPoint and needs the caller's blocks grid to hold zero or less at that
 * cell. The boolean methods report an empty cell through the shared rx/rz fields, the GameObject
 * methods return the first matching enemy or own unit, and selectMy2 sets selected flags that
 * tryFixedMy then skips.
 */
package com.zalvovan.view.utils;

import com.badlogic.gdx.utils.Array;
import com.zalvovan.empire.modules.mapblock.model.BlockType;
import com.zalvovan.view.models.GameObject;

/**
 * 视野 锚点算法
 * 周身的九宫格
 */
public class AoiCheck {

    /**
     * Buckets are indexed [x][z]. The table starts with every bucket null and reset skips null
     * ones. The probe methods call size or isEmpty on getArray's result with no null test, so each
     * in-range bucket must be assigned before any search runs.
     */
    public static final Array<GameObject>[][] areas = new Array[24][24];

    /**
     * Column of the last empty cell found by tryFixed. It is shared by every caller and keeps its
     * old value when a search fails, so read it only straight after findAround returns true.
     */
    public static int rx;
    /**
     * Row partner of rx; tryFixed always writes the two together.
     */
    public static int rz;


    /**
     * Does no bounds check of its own. Indices outside 0 to 23 throw
     * ArrayIndexOutOfBoundsException, which is why every caller tests isOkPoint first.
     */
    public static Array<GameObject> getArray(int x,int z){
        return areas[x][z];
    }

    /**
     * Searches rings 1..rounds for a free cell; the found cell is stored in rx/rz.
     */
    public static boolean findAround(final int[][] blocks,final int pox_x,final int pos_z ,final int rounds){
        // Each branch walks the rings from the centre outward and returns at the first free cell.
        // With rounds 3, a free centre is reported before any free cell at distance 1, and that
        // before any at distance 2.
        if(rounds==4) {
            if (round1(blocks,pox_x,pos_z)) {
                return true;
            }
            if (round2(blocks,pox_x,pos_z)) {
                return true;
            }
            if (round3(blocks,pox_x,pos_z)) {
                return true;
            }
            if (round4(blocks,pox_x,pos_z)) {
                return true;
            }
        }else if(rounds==3){
            if (round1(blocks,pox_x,pos_z)) {
                return true;
            }
            if (round2(blocks,pox_x,pos_z)) {
                return true;
            }
            if (round3(blocks,pox_x,pos_z)) {
                return true;
            }
        }else if(rounds==2) {
            if (round1(blocks,pox_x,pos_z)) {
                return true;
            }
            if (round2(blocks,pox_x,pos_z)) {
                return true;
            }
        }else {
            // With rounds 1 only the centre cell is probed, and its result is returned directly.
            if(rounds==1) {
                return round1(blocks,pox_x,pos_z);
            }
            // Any other value, such as 0 or 5, probes no cell: it prints a message that includes
            // rounds and falls through to return false.
            System.out.println("\u5708\u6570\u9519\u8bef \u53ea\u80fd1-4 \u5708 \u76ee\u524d\u662f" + rounds);
        }

        return false;
    }

    /**
     * Returns the first living enemy found in rings start through end. end is clamped to 4, and
     * ring numbers below 1 match no branch. So start 0 with end 2 probes rings 1 and 2, start 2
     * with end 9 probes rings 2 to 4, and a start above the clamped end returns null without
     * probing.
     */
    public static GameObject findAround(final int[][] blocks,final int pox_x,final int pos_z ,final int start,final int end,int campIndex){

        int ends = end;
        if(ends>4) ends = 4;

        // Rings are tried in ascending order, so an enemy in a nearer ring is returned even when a
        // farther ring also holds one.
        for (int m = start;m<=ends;m++) {

            if(m==1) {
                GameObject e = round1(blocks,pox_x,pos_z,campIndex);
                if (e!=null) {
                    return e;
                }
            }else if(m==2){
                GameObject e = round2(blocks,pox_x,pos_z,campIndex);
                if (e!=null) {
                    return e;
                }
            }else if(m==3) {
                GameObject e = round3(blocks,pox_x,pos_z,campIndex);
                if (e!=null) {
                    return e;
                }
            }else if(m==4) {
                GameObject e = round4(blocks,pox_x,pos_z,campIndex);
                if (e!=null) {
                    return e;
                }
            }
        }

        return null;
    }

    /**
     * Ring 1 is the centre cell alone, checked by tryFixedEnemy.
     */
    public static GameObject round1(final int[][] blocks,int pox_x,int pos_z,int campIndex) {

        GameObject e = tryFixedEnemy(blocks,pox_x,pos_z,campIndex);
        if (e!=null) {
            return e;
        }
        return null;
    }
    /**
     * Ring 2 is the eight cells at distance 1, probed row by row from (x-1,z-1) to (x+1,z+1) with
     * the centre left out. For centre (5,5) the first probe is (4,4) and the last is (6,6).
     */
    public static GameObject round2(final int[][] blocks,int pox_x,int pos_z,int campIndex) {

        int x0 = pox_x-1;
        int x1 = pox_x+1;
        int z0 = pos_z-1;
        int z1 = pos_z+1;

        GameObject e0 = tryFixedEnemy(blocks,x0,z0,campIndex);
        if (e0!=null) {
            return e0;
        }

        GameObject e1 = tryFixedEnemy(blocks,pox_x,z0,campIndex);
        if (e1!=null) {
            return e1;
        }

        GameObject e2 = tryFixedEnemy(blocks,x1,z0,campIndex);
        if (e2!=null) {
            return e2;
        }

        GameObject e3 = tryFixedEnemy(blocks,x0,pos_z,campIndex);
        if (e3!=null) {
            return e3;
        }

        GameObject e4 = tryFixedEnemy(blocks,x1,pos_z,campIndex);
        if (e4!=null) {
            return e4;
        }

        GameObject e5 = tryFixedEnemy(blocks,x0,z1,campIndex);
        if (e5!=null) {
            return e5;
        }


        GameObject e6 = tryFixedEnemy(blocks,pox_x,z1,campIndex);
        if (e6!=null) {
            return e6;
        }


        GameObject e7 = tryFixedEnemy(blocks,x1,z1,campIndex);
        if (e7!=null) {
            return e7;
        }

        return null;
    }
    /**
     * Ring 3 is the 16-cell border of the 5 by 5 square. Its four corners and four axis points at
     * offset 2 come first, then the eight edge cells at offset 1. For centre (10,10) the first
     * probe is (8,8) and the last is (9,8).
     */
    public static GameObject round3(final int[][] blocks,int pox_x,int pos_z,int campIndex) {

        int x0 = pox_x-2;
        int x1 = pox_x+2;
        int z0 = pos_z-2;
        int z1 = pos_z+2;

        GameObject e0 = tryFixedEnemy(blocks,x0,z0,campIndex);
        if (e0!=null) {
            return e0;
        }

        GameObject e1 = tryFixedEnemy(blocks,pox_x,z0,campIndex);
        if (e1!=null) {
            return e1;
        }

        GameObject e2 = tryFixedEnemy(blocks,x1,z0,campIndex);
        if (e2!=null) {
            return e2;
        }

        GameObject e3 = tryFixedEnemy(blocks,x0,pos_z,campIndex);
        if (e3!=null) {
            return e3;
        }

        GameObject e4 = tryFixedEnemy(blocks,x1,pos_z,campIndex);
        if (e4!=null) {
            return e4;
        }

        GameObject e5 = tryFixedEnemy(blocks,x0,z1,campIndex);
        if (e5!=null) {
            return e5;
        }


        GameObject e6 = tryFixedEnemy(blocks,pox_x,z1,campIndex);
        if (e6!=null) {
            return e6;
        }


        GameObject e7 = tryFixedEnemy(blocks,x1,z1,campIndex);
        if (e7!=null) {
            return e7;
        }

        // These offsets pick out the edge cells that lie between each corner and the axis point
        // next to it.
        int z2 = pos_z-1;
        int z3 = pos_z+1;
        int x2 = pox_x+1;
        int x3 = pox_x-1;

        GameObject e8 = tryFixedEnemy(blocks,x0,z2,campIndex);
        if (e8!=null) {
            return e8;
        }

        GameObject e9 = tryFixedEnemy(blocks,x0,z3,campIndex);
        if (e9!=null) {
            return e9;
        }

        GameObject e10 = tryFixedEnemy(blocks,x3,z1,campIndex);
        if (e10!=null) {
            return e10;
        }

        GameObject e11 = tryFixedEnemy(blocks,x2,z1,campIndex);
        if (e11!=null) {
            return e11;
        }

        GameObject e12 = tryFixedEnemy(blocks,x1,z3,campIndex);
        if (e12!=null) {
            return e12;
        }

        GameObject e13 = tryFixedEnemy(blocks,x1,z2,campIndex);
        if (e13!=null) {
            return e13;
        }

        GameObject e14 = tryFixedEnemy(blocks,x2,z0,campIndex);
        if (e14!=null) {
            return e14;
        }

        GameObject e15 = tryFixedEnemy(blocks,x3,z0,campIndex);
        if (e15!=null) {
            return e15;
        }

        return null;
    }
    /**
     * Ring 4 is the 24-cell border of the 7 by 7 square, probed in three groups of eight: corners
     * and axis points, then edge cells at offset 2, then edge cells at offset 1. Near the grid
     * edge, cells off the grid are skipped by tryFixedEnemy, so fewer than 24 are actually read.
     */
    public static GameObject round4(final int[][] blocks,int pox_x,int pos_z,int campIndex) {

        int x0 = pox_x-3;
        int x1 = pox_x+3;
        int z0 = pos_z-3;
        int z1 = pos_z+3;

        GameObject e0 = tryFixedEnemy(blocks,x0,z0,campIndex);
        if (e0!=null) {
            return e0;
        }

        GameObject e1 = tryFixedEnemy(blocks,pox_x,z0,campIndex);
        if (e1!=null) {
            return e1;
        }

        GameObject e2 = tryFixedEnemy(blocks,x1,z0,campIndex);
        if (e2!=null) {
            return e2;
        }

        GameObject e3 = tryFixedEnemy(blocks,x0,pos_z,campIndex);
        if (e3!=null) {
            return e3;
        }

        GameObject e4 = tryFixedEnemy(blocks,x1,pos_z,campIndex);
        if (e4!=null) {
            return e4;
        }

        GameObject e5 = tryFixedEnemy(blocks,x0,z1,campIndex);
        if (e5!=null) {
            return e5;
        }


        GameObject e6 = tryFixedEnemy(blocks,pox_x,z1,campIndex);
        if (e6!=null) {
            return e6;
        }


        GameObject e7 = tryFixedEnemy(blocks,x1,z1,campIndex);
        if (e7!=null) {
            return e7;
        }

        int z2 = pos_z-2;
        int z3 = pos_z+2;
        int x2 = pox_x+2;
        int x3 = pox_x-2;

        GameObject e8 = tryFixedEnemy(blocks,x0,z2,campIndex);
        if (e8!=null) {
            return e8;
        }

        GameObject e9 = tryFixedEnemy(blocks,x0,z3,campIndex);
        if (e9!=null) {
            return e9;
        }

        GameObject e10 = tryFixedEnemy(blocks,x3,z1,campIndex);
        if (e10!=null) {
            return e10;
        }

        GameObject e11 = tryFixedEnemy(blocks,x2,z1,campIndex);
        if (e11!=null) {
            return e11;
        }

        GameObject e12 = tryFixedEnemy(blocks,x1,z3,campIndex);
        if (e12!=null) {
            return e12;
        }

        GameObject e13 = tryFixedEnemy(blocks,x1,z2,campIndex);
        if (e13!=null) {
            return e13;
        }

        GameObject e14 = tryFixedEnemy(blocks,x2,z0,campIndex);
        if (e14!=null) {
            return e14;
        }

        GameObject e15 = tryFixedEnemy(blocks,x3,z0,campIndex);
        if (e15!=null) {
            return e15;
        }

        // This last group of eight sits one step to either side of each axis point, completing the
        // 8 + 8 + 8 = 24 border cells.
        int z4 = pos_z-1;
        int z5 = pos_z+1;
        int x4 = pox_x-1;
        int x5 = pox_x+1;

        GameObject e16 = tryFixedEnemy(blocks,x0,z4,campIndex);
        if (e16!=null) {
            return e16;
        }

        GameObject e17 = tryFixedEnemy(blocks,x1,z4,campIndex);
        if (e17!=null) {
            return e17;
        }

        GameObject e18 = tryFixedEnemy(blocks,x0,z5,campIndex);
        if (e18!=null) {
            return e18;
        }

        GameObject e19 = tryFixedEnemy(blocks,x1,z5,campIndex);
        if (e19!=null) {
            return e19;
        }

        GameObject e20 = tryFixedEnemy(blocks,x4,z0,campIndex);
        if (e20!=null) {
            return e20;
        }

        GameObject e21 = tryFixedEnemy(blocks,x4,z1,campIndex);
        if (e21!=null) {
            return e21;
        }

        GameObject e22 = tryFixedEnemy(blocks,x5,z0,campIndex);
        if (e22!=null) {
            return e22;
        }

        GameObject e23 = tryFixedEnemy(blocks,x5,z1,campIndex);
        if (e23!=null) {
            return e23;
        }

        return null;
    }

    /**
     * Reports whether the target (taox,taoz) lies on the distance-3 ring around the centre and is
     * free. canOccupy succeeds only when the probe equals the target, so at most one of the 24
     * probes can return true. With centre (10,10), target (13,11) matches the probe (x1,z5) and
     * the cell's contents decide the result. Target (12,10) is at distance 2, matches no probe and
     * gives false.
     */
    public static boolean intRound4(final int[][] blocks,int pox_x,int pos_z,int taox,int taoz) {

        int x0 = pox_x-3;
        int x1 = pox_x+3;
        int z0 = pos_z-3;
        int z1 = pos_z+3;

        if (canOccupy(blocks,x0,z0,taox,taoz)) {
            return true;
        }

        if (canOccupy(blocks,pox_x,z0,taox,taoz)) {
            return true;
        }

        if (canOccupy(blocks,x1,z0,taox,taoz)) {
            return true;
        }

        if (canOccupy(blocks,x0,pos_z,taox,taoz)) {
            return true;
        }

        if (canOccupy(blocks,x1,pos_z,taox,taoz)) {
            return true;
        }

        if (canOccupy(blocks,x0,z1,taox,taoz)) {
            return true;
        }

        if (canOccupy(blocks,pox_x,z1,taox,taoz)) {
            return true;
        }

        if (canOccupy(blocks,x1,z1,taox,taoz)) {
            return true;
        }

        int z2 = pos_z-2;
        int z3 = pos_z+2;
        int x2 = pox_x+2;
        int x3 = pox_x-2;

        if (canOccupy(blocks,x0,z2,taox,taoz)) {
            return true;
        }

        if (canOccupy(blocks,x0,z3,taox,taoz)) {
            return true;
        }

        if (canOccupy(blocks,x3,z1,taox,taoz)) {
            return true;
        }

        if (canOccupy(blocks,x2,z1,taox,taoz)) {
            return true;
        }

        if (canOccupy(blocks,x1,z3,taox,taoz)) {
            return true;
        }

        if (canOccupy(blocks,x1,z2,taox,taoz)) {
            return true;
        }

        if (canOccupy(blocks,x2,z0,taox,taoz)) {
            return true;
        }

        if (canOccupy(blocks,x3,z0,taox,taoz)) {
            return true;
        }

        int z4 = pos_z-1;
        int z5 = pos_z+1;
        int x4 = pox_x-1;
        int x5 = pox_x+1;

        if (canOccupy(blocks,x0,z4,taox,taoz)) {
            return true;
        }

        if (canOccupy(blocks,x1,z4,taox,taoz)) {
            return true;
        }

        if (canOccupy(blocks,x0,z5,taox,taoz)) {
            return true;
        }

        if (canOccupy(blocks,x1,z5,taox,taoz)) {
            return true;
        }

        if (canOccupy(blocks,x4,z0,taox,taoz)) {
            return true;
        }

        if (canOccupy(blocks,x4,z1,taox,taoz)) {
            return true;
        }

        if (canOccupy(blocks,x5,z0,taox,taoz)) {
            return true;
        }

        if (canOccupy(blocks,x5,z1,taox,taoz)) {
            return true;
        }

        return false;
    }

    /**
     * Empties each existing bucket in place and keeps the Array instances, so later getArray calls
     * see the same objects. Null buckets stay null.
     */
    public static void reset(){
        for (int i = 0; i < areas.length; i++) {
            for (int j = 0; j < areas[i].length; j++) {
                Array<GameObject> array = areas[i][j];
                if(array!=null){
                    array.clear();
                }
            }
        }
    }

    /**
     * Returns the first object, in bucket order, that is alive, has a camp other than campIndex
     * and has a kind other than 5. An out-of-range cell, or a blocked cell whose blocks value is
     * above zero, yields null even if it holds such objects.
     */
    public static GameObject tryFixedEnemy(final int[][] blocks,int x,int z,int campIndex){

        // The range check must come first. Because && short-circuits, blocks and areas are never
        // indexed with a negative or too large coordinate.
        if (isOkPoint(x, z) && blocks[x][z]<=0) {
            final Array<GameObject> array = getArray(x, z);

            for (int j = 0; j < array.size; j++) {
                GameObject gameObject = array.get(j);
                if (gameObject.alive) {
                    // Objects with kind 5 are never returned, whatever their camp.
                    if (gameObject.camp!=campIndex && gameObject.kind!= 5) {
                        return gameObject;
                    }
                }
            }
        }

        return null;
    }


    /**
     * Returns true only when (x,z) is the target, is in range, is not blocked and holds no alive
     * object that has a kind other than 5 or has the Center mid. An empty bucket, dead objects
     * only, or alive kind-5 objects with some other mid all leave the cell free.
     */
    public static boolean canOccupy(final int[][] blocks,int x,int z,int taox,int taoz){

        // Every probe that is not the target is rejected here, before the bucket is read.
        if (x == taox && z == taoz) {
            if (isOkPoint(x, z) && blocks[x][z]<=0) {

                Array<GameObject> array = getArray(x, z);
                for (int j = 0; j < array.size; j++) {
                    GameObject gameObject = array.get(j);
                    if (gameObject.alive && (gameObject.kind!= 5 || gameObject.mid== BlockType.Center.mid)) {
                        return false;
                    }
                }

                return true;
            }
        }

        return false;
    }


    /**
     * The boolean rings follow the GameObject rings above cell for cell, but call tryFixed, which
     * records the first empty cell in rx/rz.
     */
    public static boolean round1(final int[][] blocks,int pox_x, int pos_z) {

        int xx,zz;
        xx = pox_x ;
        zz = pos_z ;
        if (tryFixed(blocks,xx,zz)) {
            return true;
        }

        return false;
    }
    /**
     * The eight distance-1 cells, in the same row-by-row order as the enemy ring 2.
     */
    public static boolean round2(final int[][] blocks,int pox_x, int pos_z) {

        int x0 = pox_x-1;
        int x1 = pox_x+1;
        int z0 = pos_z-1;
        int z1 = pos_z+1;

        if (tryFixed(blocks,x0,z0)) {
            return true;
        }

        if (tryFixed(blocks,pox_x,z0)) {
            return true;
        }

        if (tryFixed(blocks,x1,z0)) {
            return true;
        }

        if (tryFixed(blocks,x0,pos_z)) {
            return true;
        }

        if (tryFixed(blocks,x1,pos_z)) {
            return true;
        }

        if (tryFixed(blocks,x0,z1)) {
            return true;
        }


        if (tryFixed(blocks,pox_x,z1)) {
            return true;
        }


        if (tryFixed(blocks,x1,z1)) {
            return true;
        }

        return false;
    }
    /**
     * Uses the same 16-cell order as the enemy ring 3, so both searches favour the same cell when
     * several qualify.
     */
    public static boolean round3(final int[][] blocks,int pox_x, int pos_z) {

        int x0 = pox_x-2;
        int x1 = pox_x+2;
        int z0 = pos_z-2;
        int z1 = pos_z+2;

        if (tryFixed(blocks,x0,z0)) {
            return true;
        }

        if (tryFixed(blocks,pox_x,z0)) {
            return true;
        }

        if (tryFixed(blocks,x1,z0)) {
            return true;
        }

        if (tryFixed(blocks,x0,pos_z)) {
            return true;
        }

        if (tryFixed(blocks,x1,pos_z)) {
            return true;
        }

        if (tryFixed(blocks,x0,z1)) {
            return true;
        }


        if (tryFixed(blocks,pox_x,z1)) {
            return true;
        }


        if (tryFixed(blocks,x1,z1)) {
            return true;
        }

        int z2 = pos_z-1;
        int z3 = pos_z+1;
        int x2 = pox_x+1;
        int x3 = pox_x-1;

        if (tryFixed(blocks,x0,z2)) {
            return true;
        }

        if (tryFixed(blocks,x0,z3)) {
            return true;
        }

        if (tryFixed(blocks,x3,z1)) {
            return true;
        }

        if (tryFixed(blocks,x2,z1)) {
            return true;
        }

        if (tryFixed(blocks,x1,z3)) {
            return true;
        }

        if (tryFixed(blocks,x1,z2)) {
            return true;
        }

        if (tryFixed(blocks,x2,z0)) {
            return true;
        }

        if (tryFixed(blocks,x3,z0)) {
            return true;
        }

        return false;
    }
    /**
     * Uses the same 24-cell order as ring 4 for enemies. A true result leaves rx/rz pointing at
     * the matching cell.
     */
    public static boolean round4(final int[][] blocks,int pox_x, int pos_z) {

        int x0 = pox_x-3;
        int x1 = pox_x+3;
        int z0 = pos_z-3;
        int z1 = pos_z+3;

        if (tryFixed(blocks,x0,z0)) {
            return true;
        }

        if (tryFixed(blocks,pox_x,z0)) {
            return true;
        }

        if (tryFixed(blocks,x1,z0)) {
            return true;
        }

        if (tryFixed(blocks,x0,pos_z)) {
            return true;
        }

        if (tryFixed(blocks,x1,pos_z)) {
            return true;
        }

        if (tryFixed(blocks,x0,z1)) {
            return true;
        }


        if (tryFixed(blocks,pox_x,z1)) {
            return true;
        }


        if (tryFixed(blocks,x1,z1)) {
            return true;
        }

        int z2 = pos_z-2;
        int z3 = pos_z+2;
        int x2 = pox_x+2;
        int x3 = pox_x-2;

        if (tryFixed(blocks,x0,z2)) {
            return true;
        }

        if (tryFixed(blocks,x0,z3)) {
            return true;
        }

        if (tryFixed(blocks,x3,z1)) {
            return true;
        }

        if (tryFixed(blocks,x2,z1)) {
            return true;
        }

        if (tryFixed(blocks,x1,z3)) {
            return true;
        }

        if (tryFixed(blocks,x1,z2)) {
            return true;
        }

        if (tryFixed(blocks,x2,z0)) {
            return true;
        }

        if (tryFixed(blocks,x3,z0)) {
            return true;
        }

        int z4 = pos_z-1;
        int z5 = pos_z+1;
        int x4 = pox_x-1;
        int x5 = pox_x+1;

        if (tryFixed(blocks,x0,z4)) {
            return true;
        }

        if (tryFixed(blocks,x1,z4)) {
            return true;
        }

        if (tryFixed(blocks,x0,z5)) {
            return true;
        }

        if (tryFixed(blocks,x1,z5)) {
            return true;
        }

        if (tryFixed(blocks,x4,z0)) {
            return true;
        }

        if (tryFixed(blocks,x4,z1)) {
            return true;
        }

        if (tryFixed(blocks,x5,z0)) {
            return true;
        }

        if (tryFixed(blocks,x5,z1)) {
            return true;
        }

        return false;
    }

    /**
     * A cell counts as free only when it is in range, not blocked and its bucket holds no objects
     * at all, dead or alive. That is stricter than canOccupy, which ignores dead objects. rx and
     * rz change only on success.
     */
    public static boolean tryFixed(final int[][] blocks,int fx,int fz){

        if (isOkPoint(fx, fz) && blocks[fx][fz]<=0) {
            if(getArray(fx,fz).isEmpty()) {
                rx = fx;
                rz = fz;
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the same ring loop as the enemy search, with end clamped to 4, but probes with
     * tryFixedMy. Since tryFixedMy skips selected units, calling selectMy2 first makes this search
     * pass over the units it marked.
     */
    public static GameObject findAroundMy(final int[][] blocks,final int pox_x,final int pos_z ,final int start,final int end,int teamIndex){
        int ends = end;
        if(ends>4) ends = 4;

        // A start below 1 adds no probes, and a start above 4 skips the loop, so null is returned.
        for (int m = start;m<=ends;m++) {

            if(m==1) {
                GameObject e = roundMy1(blocks,pox_x,pos_z,teamIndex);
                if (e!=null) {
                    return e;
                }
            }else if(m==2){
                GameObject e = roundMy2(blocks,pox_x,pos_z,teamIndex);
                if (e!=null) {
                    return e;
                }
            }else if(m==3) {
                GameObject e = roundMy3(blocks,pox_x,pos_z,teamIndex);
                if (e!=null) {
                    return e;
                }
            }else if(m==4) {
                GameObject e = roundMy4(blocks,pox_x,pos_z,teamIndex);
                if (e!=null) {
                    return e;
                }
            }
        }

        return null;
    }
    /**
     * The centre cell only, with no early-exit chain needed.
     */
    public static GameObject roundMy1(final int[][] blocks,int pox_x, int pos_z,int teamIndex) {

        return tryFixedMy(blocks,pox_x ,  pos_z ,teamIndex);
    }
    /**
     * The eight distance-1 cells, in the same order as the enemy ring 2, so results line up with
     * the enemy search.
     */
    public static GameObject roundMy2(final int[][] blocks,int pox_x, int pos_z,int teamIndex) {

        int x0 = pox_x-1;
        int x1 = pox_x+1;
        int z0 = pos_z-1;
        int z1 = pos_z+1;

        GameObject p0 = tryFixedMy(blocks,x0,z0,teamIndex);
        if (p0!=null) {
            return p0;
        }

        GameObject p1 = tryFixedMy(blocks,pox_x,z0,teamIndex);
        if (p1!=null) {
            return p1;
        }

        GameObject p2 = tryFixedMy(blocks,x1,z0,teamIndex);
        if (p2!=null) {
            return p2;
        }

        GameObject p3 = tryFixedMy(blocks,x0,pos_z,teamIndex);
        if (p3!=null) {
            return p3;
        }

        GameObject p4 = tryFixedMy(blocks,x1,pos_z,teamIndex);
        if (p4!=null) {
            return p4;
        }

        GameObject p5 = tryFixedMy(blocks,x0,z1,teamIndex);
        if (p5!=null) {
            return p5;
        }


        GameObject p6 = tryFixedMy(blocks,pox_x,z1,teamIndex);
        if (p6!=null) {
            return p6;
        }


        GameObject p7 = tryFixedMy(blocks,x1,z1,teamIndex);
        if (p7!=null) {
            return p7;
        }

        return null;
    }
    /**
     * The 16-cell border at distance 2: corners and axis points first, then the offset-1 edge
     * cells.
     */
    public static GameObject roundMy3(final int[][] blocks,int pox_x, int pos_z,int teamIndex) {

        int x0 = pox_x-2;
        int x1 = pox_x+2;
        int z0 = pos_z-2;
        int z1 = pos_z+2;

        GameObject p0 = tryFixedMy(blocks,x0,z0,teamIndex);
        if (p0!=null) {
            return p0;
        }

        GameObject p1 = tryFixedMy(blocks,pox_x,z0,teamIndex);
        if (p1!=null) {
            return p1;
        }

        GameObject p2 = tryFixedMy(blocks,x1,z0,teamIndex);
        if (p2!=null) {
            return p2;
        }

        GameObject p3 = tryFixedMy(blocks,x0,pos_z,teamIndex);
        if (p3!=null) {
            return p3;
        }

        GameObject p4 = tryFixedMy(blocks,x1,pos_z,teamIndex);
        if (p4!=null) {
            return p4;
        }

        GameObject p5 = tryFixedMy(blocks,x0,z1,teamIndex);
        if (p5!=null) {
            return p5;
        }


        GameObject p6 = tryFixedMy(blocks,pox_x,z1,teamIndex);
        if (p6!=null) {
            return p6;
        }


        GameObject p7 = tryFixedMy(blocks,x1,z1,teamIndex);
        if (p7!=null) {
            return p7;
        }

        int z2 = pos_z-1;
        int z3 = pos_z+1;
        int x2 = pox_x+1;
        int x3 = pox_x-1;

        GameObject p8 = tryFixedMy(blocks,x0,z2,teamIndex);
        if (p8!=null) {
            return p8;
        }

        GameObject p9 = tryFixedMy(blocks,x0,z3,teamIndex);
        if (p9!=null) {
            return p9;
        }

        GameObject p10 = tryFixedMy(blocks,x3,z1,teamIndex);
        if (p10!=null) {
            return p10;
        }

        GameObject p11 = tryFixedMy(blocks,x2,z1,teamIndex);
        if (p11!=null) {
            return p11;
        }

        GameObject p12 = tryFixedMy(blocks,x1,z3,teamIndex);
        if (p12!=null) {
            return p12;
        }

        GameObject p13 = tryFixedMy(blocks,x1,z2,teamIndex);
        if (p13!=null) {
            return p13;
        }

        GameObject p14 = tryFixedMy(blocks,x2,z0,teamIndex);
        if (p14!=null) {
            return p14;
        }

        GameObject p15 = tryFixedMy(blocks,x3,z0,teamIndex);
        if (p15!=null) {
            return p15;
        }

        return null;
    }
    /**
     * The 24-cell border at distance 3, in three groups of eight as in round4. The first unit
     * found in bucket order ends the search.
     */
    public static GameObject roundMy4(final int[][] blocks,int pox_x, int pos_z,int teamIndex) {

        int x0 = pox_x-3;
        int x1 = pox_x+3;
        int z0 = pos_z-3;
        int z1 = pos_z+3;

        GameObject p0 = tryFixedMy(blocks,x0,z0,teamIndex);
        if (p0!=null) {
            return p0;
        }

        GameObject p1 = tryFixedMy(blocks,pox_x,z0,teamIndex);
        if (p1!=null) {
            return p1;
        }

        GameObject p2 = tryFixedMy(blocks,x1,z0,teamIndex);
        if (p2!=null) {
            return p2;
        }

        GameObject p3 = tryFixedMy(blocks,x0,pos_z,teamIndex);
        if (p3!=null) {
            return p3;
        }

        GameObject p4 = tryFixedMy(blocks,x1,pos_z,teamIndex);
        if (p4!=null) {
            return p4;
        }

        GameObject p5 = tryFixedMy(blocks,x0,z1,teamIndex);
        if (p5!=null) {
            return p5;
        }


        GameObject p6 = tryFixedMy(blocks,pox_x,z1,teamIndex);
        if (p6!=null) {
            return p6;
        }


        GameObject p7 = tryFixedMy(blocks,x1,z1,teamIndex);
        if (p7!=null) {
            return p7;
        }

        int z2 = pos_z-2;
        int z3 = pos_z+2;
        int x2 = pox_x+2;
        int x3 = pox_x-2;

        GameObject p8 = tryFixedMy(blocks,x0,z2,teamIndex);
        if (p8!=null) {
            return p8;
        }

        GameObject p9 = tryFixedMy(blocks,x0,z3,teamIndex);
        if (p9!=null) {
            return p9;
        }

        GameObject p10 = tryFixedMy(blocks,x3,z1,teamIndex);
        if (p10!=null) {
            return p10;
        }

        GameObject p11 = tryFixedMy(blocks,x2,z1,teamIndex);
        if (p11!=null) {
            return p11;
        }

        GameObject p12 = tryFixedMy(blocks,x1,z3,teamIndex);
        if (p12!=null) {
            return p12;
        }

        GameObject p13 = tryFixedMy(blocks,x1,z2,teamIndex);
        if (p13!=null) {
            return p13;
        }

        GameObject p14 = tryFixedMy(blocks,x2,z0,teamIndex);
        if (p14!=null) {
            return p14;
        }

        GameObject p15 = tryFixedMy(blocks,x3,z0,teamIndex);
        if (p15!=null) {
            return p15;
        }

        // The offset-1 edge cells close the ring. A candidate here is returned only if none of the
        // earlier 16 cells held one.
        int z4 = pos_z-1;
        int z5 = pos_z+1;
        int x4 = pox_x-1;
        int x5 = pox_x+1;

        GameObject p16 = tryFixedMy(blocks,x0,z4,teamIndex);
        if (p16!=null) {
            return p16;
        }

        GameObject p17 = tryFixedMy(blocks,x1,z4,teamIndex);
        if (p17!=null) {
            return p17;
        }

        GameObject p18 = tryFixedMy(blocks,x0,z5,teamIndex);
        if (p18!=null) {
            return p18;
        }

        GameObject p19 = tryFixedMy(blocks,x1,z5,teamIndex);
        if (p19!=null) {
            return p19;
        }

        GameObject p20 = tryFixedMy(blocks,x4,z0,teamIndex);
        if (p20!=null) {
            return p20;
        }

        GameObject p21 = tryFixedMy(blocks,x4,z1,teamIndex);
        if (p21!=null) {
            return p21;
        }

        GameObject p22 = tryFixedMy(blocks,x5,z0,teamIndex);
        if (p22!=null) {
            return p22;
        }

        GameObject p23 = tryFixedMy(blocks,x5,z1,teamIndex);
        if (p23!=null) {
            return p23;
        }

        return null;
    }

    /**
     * Returns the first object that is alive, has isMy set, is not yet selected, has kind 3 and
     * whose mid is not Farmer, Tower or Airplane. Whether a unit is the caller's own is read from
     * its isMy flag, and bucket order decides which of several candidates wins.
     */
    public static GameObject tryFixedMy(final int[][] blocks,int x,int z,int teamIndex){

        // Blocked or out-of-range cells are skipped before their bucket is touched, as in the
        // other probes.
        if (isOkPoint(x, z) && blocks[x][z]<=0) {
            final Array<GameObject> array = getArray(x, z);

            for (int j = 0; j < array.size; j++) {
                GameObject gameObject = array.get(j);
                if (gameObject.alive && gameObject.isMy) {
                    if (!gameObject.selected && gameObject.kind== 3 && gameObject.mid!=BlockType.Farmer.mid && gameObject.mid!=BlockType.Tower.mid && gameObject.mid!=BlockType.Airplane.mid) {
                        return gameObject;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Marks units in the 3 by 3 square around the centre, the centre first and then its eight
     * neighbours. There is no early exit, so every qualifying unit in those nine cells is
     * selected. Off-grid cells are skipped, so a corner centre such as (0,0) touches only four
     * cells.
     */
    public static void selectMy2(final int[][] blocks, int pox_x, int pos_z,int teamIndex){

        tryFixedSelect(blocks, pox_x, pos_z ,teamIndex);

        int x0 = pox_x-1;
        int x1 = pox_x+1;
        int z0 = pos_z-1;
        int z1 = pos_z+1;

        tryFixedSelect(blocks,x0,z0,teamIndex);
        tryFixedSelect(blocks,pox_x,z0,teamIndex);
        tryFixedSelect(blocks,x1,z0,teamIndex);
        tryFixedSelect(blocks,x0,pos_z,teamIndex);
        tryFixedSelect(blocks,x1,pos_z,teamIndex);
        tryFixedSelect(blocks,x0,z1,teamIndex);
        tryFixedSelect(blocks,pox_x,z1,teamIndex);
        tryFixedSelect(blocks,x1,z1,teamIndex);
    }


    /**
     * Sets selected on every object in the cell that passes the test, not just the first. Objects
     * already selected stay selected, and no flag is ever cleared here.
     */
    public static void tryFixedSelect(final int[][] blocks,int x,int z,int teamIndex){

        if (isOkPoint(x, z) && blocks[x][z]<=0) {

            final Array<GameObject> array = getArray(x, z);
            for (int n = 0; n < array.size; n++) {
                GameObject gameObject = array.get(n);
                // Unlike tryFixedMy, this test reads team.index against teamIndex and excludes
                // objects with isControl set. The kind and mid filters are the same as
                // tryFixedMy's.
                if (gameObject.alive && !gameObject.isControl && gameObject.team.index == teamIndex &&
                        gameObject.kind== 3 && gameObject.mid!=BlockType.Farmer.mid && gameObject.mid!=BlockType.Tower.mid && gameObject.mid!=BlockType.Airplane.mid) {
                    gameObject.selected = true;
                }
            }
        }
    }

    /**
     * Accepts 0 to 23 on both axes, matching the 24 by 24 size of areas: (23,23) passes, while
     * (24,0) and (-1,5) fail. The blocks grid is indexed with the same coordinates, so it must be
     * at least 24 by 24.
     */
    public static boolean isOkPoint(int x, int z){
        if(x<0 || z<0) return false;
        if(x>=24) return false;
        if(z>=24) return false;

        return true;
    }


    public static void main(String[] args) {
    }
}
