/*
 * Fixed coordinate lists for the X-Hero mode, nearly all symmetric about the main diagonal: a cell
 * (i, j) pairs with (j, i), and cells such as (10, 10), (13, 13) and (18, 18) lie on it. The
 * heroes start at (2, 2) and the boss group fills the corner nearest (20, 20).
 */
package com.zalvovan.viewt.stages.map;

import com.zalvovan.view.stages.findload.astar.Coord;

import java.util.Arrays;
import java.util.List;

/**
 * 21 x 21 X-Hero map: a flat field (every cell 0, a plain tile; the border wall is added by
 * StageGameT). Coord.x is the row i and Coord.y the column j. The heroes (camp 1) start at the
 * low corner, camp 2 holds the rest, its chapter-1 towers and bosses in the far corner.
 */
public class MapDataT {
    private static final int SIZE = 21;

    public static final Coord center = new Coord(2, 2);
    /**
     * Four revive cells within two steps of center; like every list here it comes from
     * Arrays.asList, so it is fixed-size and add or remove throws.
     */
    public static final List<Coord> heroRevivePos1 = Arrays.asList(
            new Coord(4, 2), new Coord(2, 4), new Coord(4, 4), new Coord(3, 3));
    public static final List<Coord> team1Tower = Arrays.asList(new Coord(6, 3), new Coord(3, 6));

    // One entry per road: StageGameT keeps a destroyed flag for each (8 in chapter 0, 2 in
    // chapter 1), and its waves spawn on these cells.
    public static final List<Coord> team2Tower = Arrays.asList(
            new Coord(10, 4), new Coord(4, 10), new Coord(10, 10), new Coord(14, 6),
            new Coord(6, 14), new Coord(16, 9), new Coord(9, 16), new Coord(13, 13));
    public static final List<Coord> team2Tower2 = Arrays.asList(new Coord(17, 15), new Coord(15, 17));
    /**
     * Sneak cells sit one row or column in from the border, e.g. (12, 1) and (19, 10).
     */
    public static final List<Coord> team2Sneak = Arrays.asList(
            new Coord(12, 1), new Coord(1, 12), new Coord(19, 10), new Coord(10, 19));

    public static final Coord wild = new Coord(7, 10);
    public static final Coord wild2 = new Coord(10, 7);
    public static final Coord boss1 = new Coord(16, 18);
    public static final Coord boss2 = new Coord(18, 16);
    public static final Coord boss3 = new Coord(17, 19);
    public static final Coord boss4 = new Coord(19, 17);
    public static final Coord boss5 = new Coord(18, 18);
    /**
     * The five bosses and bigBoss all lie in rows and columns 16 to 19.
     */
    public static final Coord bigBoss = new Coord(19, 19);

    public static final List<Coord> rewardPos = Arrays.asList(new Coord(6, 6), new Coord(8, 12), new Coord(12, 8));

    /**
     * Every call hands out a new grid, so one game's writes never reach the next.
     */
    public static int[][] cloneArray() {
        return new int[SIZE][SIZE];
    }
}
