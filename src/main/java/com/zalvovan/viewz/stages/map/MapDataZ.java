/*
 * Holds the fixed positions of the moba map as static lists that are filled once when the class
 * loads. It also hands out a fresh grid of the map's size for each game. Each camp 2 entry sits at
 * (20 - x, 20 - y) of its camp 1 partner, so camp 1's tower (1, 9) pairs with camp 2's (19, 11).
 */
package com.zalvovan.viewz.stages.map;

import com.zalvovan.view.stages.findload.astar.Coord;

import java.util.ArrayList;
import java.util.List;

/**
 * 21 x 21 map of the moba mode, read as maps[i][j], with camp 1 around cell (1, 1) and camp 2
 * around (19, 19). The layout is open floor (0 cells). Camp 2's cells mirror camp 1's through the
 * map centre, which swaps lanes 0 and 2.
 */
public class MapDataZ {
    /**
     * Side length of the grid. Valid indices run 0 to 20, the range every coordinate below stays
     * in.
     */
    private static final int SIZE = 21;

    public static Coord center1 = new Coord(1, 1);
    public static Coord center2 = new Coord(19, 19);
    public static Coord spuerTower1 = new Coord(3, 3);
    public static Coord spuerTower2 = new Coord(17, 17);

    /**
     * Index i of one team's tower list is the mirror of index i in the other's: (7, 7) pairs with
     * (13, 13), and (9, 1) with (11, 19).
     */
    public static List<Coord> team1Tower = new ArrayList<>(3);
    public static List<Coord> team2Tower = new ArrayList<>(3);
    public static List<Coord> heroRevivePos1 = new ArrayList<>(5);
    public static List<Coord> heroRevivePos2 = new ArrayList<>(5);
    public static List<Coord> soldierPos1 = new ArrayList<>(3);
    public static List<Coord> soldierPos2 = new ArrayList<>(3);
    public static List<Coord> wildPos = new ArrayList<>(2);
    public static List<Coord> dragonPos = new ArrayList<>();
    public static List<Coord> kulouPos1 = new ArrayList<>(3);
    public static List<Coord> kulouPos2 = new ArrayList<>(3);

    static {
        team1Tower.add(new Coord(1, 9));
        team1Tower.add(new Coord(7, 7));
        team1Tower.add(new Coord(9, 1));
        team2Tower.add(new Coord(19, 11));
        team2Tower.add(new Coord(13, 13));
        team2Tower.add(new Coord(11, 19));
        // Five cells per side, one per member, so no two heroes share a spawn.
        heroRevivePos1.add(new Coord(0, 2));
        heroRevivePos1.add(new Coord(1, 2));
        heroRevivePos1.add(new Coord(2, 2));
        heroRevivePos1.add(new Coord(2, 1));
        heroRevivePos1.add(new Coord(2, 0));
        heroRevivePos2.add(new Coord(20, 18));
        heroRevivePos2.add(new Coord(19, 18));
        heroRevivePos2.add(new Coord(18, 18));
        heroRevivePos2.add(new Coord(18, 19));
        heroRevivePos2.add(new Coord(18, 20));
        // Index = lane: 0 heads for (1, 19), 1 for (10, 10), 2 for (19, 1) (GameBlockZ.firstPath).
        soldierPos1.add(new Coord(1, 4));
        soldierPos1.add(new Coord(4, 4));
        soldierPos1.add(new Coord(4, 1));
        // Camp 2's list keeps lane order by index, so its entry 0, (16, 19), mirrors camp 1's
        // entry 2, (4, 1).
        soldierPos2.add(new Coord(16, 19));
        soldierPos2.add(new Coord(16, 16));
        soldierPos2.add(new Coord(19, 16));
        // The two wild spots mirror each other: (6, 14) maps to (14, 6).
        wildPos.add(new Coord(6, 14));
        wildPos.add(new Coord(14, 6));
        // The kulou lists start as copies of the soldier lists. They are separate lists holding
        // the same Coord objects, so adding to one list leaves the other unchanged.
        kulouPos1.addAll(soldierPos1);
        kulouPos2.addAll(soldierPos2);
    }

    /**
     * Every call hands out a new grid, so one game's writes never reach the next.
     */
    public static int[][] cloneArray() {
        // Nothing is copied: the array is built each time as SIZE rows of SIZE ints, which Java
        // fills with 0.
        return new int[SIZE][SIZE];
    }
}
