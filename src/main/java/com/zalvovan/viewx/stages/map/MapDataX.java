/*
 * Fixed revive and holder cells for the zombie mode, filled once in the static block; list order
 * is the index callers use.
 */
package com.zalvovan.viewx.stages.map;

import com.zalvovan.view.stages.findload.astar.Coord;

import java.util.ArrayList;
import java.util.List;

/**
 * 17 x 17 map of the zombie mode, read as maps[i][j]. The layout is open floor (0 cells): units and
 * rewards are scattered over it from the room seed.
 */
public class MapDataX {
    private static final int SIZE = 17;

    public static List<Coord> revivePos = new ArrayList<>(5);
    public static List<Coord> holderPos = new ArrayList<>(4);

    static {
        // The four corners of the 0 to 16 grid and its middle, (8, 8).
        revivePos.add(new Coord(0, 0));
        revivePos.add(new Coord(0, 16));
        revivePos.add(new Coord(16, 0));
        revivePos.add(new Coord(16, 16));
        revivePos.add(new Coord(8, 8));
        // GameBlockX picks the holder by id & 3.
        holderPos.add(new Coord(4, 4));
        holderPos.add(new Coord(4, 12));
        holderPos.add(new Coord(12, 4));
        holderPos.add(new Coord(12, 12));
    }

    /**
     * Every call hands out a new grid, so one game's writes never reach the next.
     */
    public static int[][] cloneArray() {
        return new int[SIZE][SIZE];
    }
}
