/*
 * Fixed coordinate lists for the siege mode, mirrored across column 10: a cell at column j has its
 * partner at column 20 minus j, and the gate and castle sit on column 10.
 */
package com.zalvovan.viewa.stages.map;

import com.badlogic.gdx.utils.Array;
import com.zalvovan.view.stages.findload.astar.Coord;

/**
 * 21 x 21 siege map: a flat field (every cell 0, a plain tile). Coord.x is the row i and Coord.y
 * the column j. Camp 1 (team indices 0 and 2) starts at the low rows, camp 2 (1 and 3) holds the
 * castle at the high rows.
 */
public class MapDataA {
    /**
     * Rows and columns run 0 to 20.
     */
    private static final int SIZE = 21;

    public static final Array<Coord> team1Center = Array.with(new Coord(3, 4), new Coord(3, 16));
    public static final Coord team2Center = new Coord(17, 10);

    /**
     * Camp 1's towers stand three rows ahead of its start cells, e.g. (6, 4) before (3, 4); camp
     * 2's stand one row before the gate row.
     */
    public static final Array<Coord> team0Tower = Array.with(new Coord(6, 4));
    public static final Array<Coord> team2Tower = Array.with(new Coord(6, 16));
    public static final Array<Coord> team1Tower = Array.with(new Coord(13, 6), new Coord(13, 14));

    public static final Array<Coord> team0InitArmy = Array.with(new Coord(5, 4));
    public static final Array<Coord> team2InitArmy = Array.with(new Coord(5, 16));
    /**
     * Initial defenders start on the first cell of their own defend list.
     */
    public static final Array<Coord> team1InitDefend = Array.with(new Coord(15, 8));
    public static final Array<Coord> team3InitDefend = Array.with(new Coord(15, 12));
    public static final Array<Coord> gate = Array.with(new Coord(14, 10));

    // AI targets: camp 2 guards these cells, camp 1 sends its siege towers to these.
    public static final Array<Coord> team1Defend = Array.with(new Coord(15, 8), new Coord(14, 10));
    /**
     * Both defend lists share the gate cell (14, 10) as their second entry.
     */
    public static final Array<Coord> team3Defend = Array.with(new Coord(15, 12), new Coord(14, 10));
    /**
     * Each attack cell lies one row before a camp-2 tower, e.g. (12, 6) before (13, 6).
     */
    public static final Array<Coord> team0SiegeAttack = Array.with(new Coord(12, 6));
    public static final Array<Coord> team2SiegeAttack = Array.with(new Coord(12, 14));

    /**
     * Each game writes into its grid (siege towers, grass), so every call hands out a new one.
     */
    public static int[][] cloneArray() {
        return new int[SIZE][SIZE];
    }
}
