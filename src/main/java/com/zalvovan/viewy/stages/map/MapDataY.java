/*
 * Holds a fixed 17 by 17 grid of integer cell codes and the coordinate lists for two mirrored
 * teams. The lists start empty until init() appends each coordinate, and every getter returns the
 * field object itself, so changes made by a caller show up here. cloneArray gives callers their
 * own copy of the grid to modify. This map defines no gates, so its four gate getters return null.
 */
package com.zalvovan.viewy.stages.map;

import com.zalvovan.view.stages.findload.astar.Coord;

import java.util.ArrayList;
import java.util.List;

public class MapDataY implements  MapDataBase{
    /**
     * The centers mirror each other: the first component is 0 and 16, and the second is 8 for
     * both.
     */
    public Coord team1Center = new Coord(0,8);
    public Coord team2Center = new Coord(16,8);

    /**
     * Capacity 5 matches the five coordinates init adds to each of these four lists.
     */
    public List<Coord> team1Tower = new ArrayList<>(5);
    public List<Coord> team2Tower = new ArrayList<>(5);
    public List<Coord> team1 = new ArrayList<>(5);
    public List<Coord> team2 = new ArrayList<>(5);
    public List<Coord> team1RevivePos = new ArrayList<>();
    public List<Coord> team2RevivePos = new ArrayList<>();
    /**
     * All 17 rows hold 17 entries, and cloneArray depends on that square shape. This class only
     * copies the codes and never reads their meaning.
     */
    public int[][] base ={

            { -4 , -4  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  , 0   },
            { -4 , -4  , -7  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  2  , 0   },
            {  0 ,  0  , -7  ,  0  ,  0  ,  0  ,  0  , -7  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  , 0   },
            {  0 ,  0  , -7  ,  0  ,  0  ,  0  ,  0  , -7  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  2  , 0   },
            {  0 ,  0  ,  0  ,  0  ,  0  ,  0  ,  5  , -7  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  2  , 0   },
            {  0 ,  0  , -7  ,  16 ,  0  ,  0  ,  0  , -7  ,  0  ,  16 ,  0  ,  0  , -7  ,  16 , -4  ,  2  , 0   },
            {  0 ,  2  , -7  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  , -7  ,  0  ,  0  ,  0  , 0   },
            {  0 ,  0  , -7  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  , -7  , -7  ,  0  ,  0  , 0   },
            {  0 ,  0  ,  0  ,  0  ,  9  ,  9  ,  9  ,  9  ,  0  ,  9  ,  9  ,  9  ,  9  , -7  ,  0  ,  0  , 0   },
            {  2 ,  15 ,  16 ,  15 ,  2  ,  2  ,  9  ,  9  ,  16 ,  9  ,  9  ,  2  ,  2  , -7  ,  2  ,  2  , 2   },
            {  0 ,  0  ,  0  ,  0  ,  9  ,  9  ,  9  ,  9  ,  0  ,  9  ,  9  ,  9  ,  9  , -7  ,  0  ,  0  , 0   },
            {  0 ,  0  , -7  ,  0  ,  0  ,  0  ,  0  ,  0  , -7  ,  0  ,  0  ,  0  ,  0  , -7  ,  2  ,  2  , 0   },
            {  0 ,  0  , -7  ,  0  ,  2  ,  2  ,  2  ,  0  , -7  ,  0  ,  16 ,  0  ,  0  , -7  ,  0  ,  0  , 0   },
            {  0 ,  0  , -4  ,  16 , -4  ,  0  ,  0  , -4  ,  0  ,  0  ,  0  ,  0  ,  0  ,  16 ,  0  ,  0  , 0   },
            {  0 ,  0  , -7  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  , 0   },
            {  0 ,  0  , -7  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  , 0   },
            {  0 ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  , 0   }

    };

    /**
     * Each call appends, so calling it twice doubles every list. Each team2 coordinate is the
     * team1 one with its first component replaced by 16 minus it, for example tower (2,6) and
     * (14,6) or revive (1,8) and (15,8). Both teams are listed in the same order, so index i of
     * one list pairs with index i of the other.
     */
    public void init(){
        team1Tower.add(new Coord(2,6));
        team1Tower.add(new Coord(3,8));
        team1Tower.add(new Coord(2,10));
        team1Tower.add(new Coord(0,7));
        team1Tower.add(new Coord(0,9));
        team2Tower.add(new Coord(14,6));
        team2Tower.add(new Coord(13,8));
        team2Tower.add(new Coord(14,10));
        team2Tower.add(new Coord(16,7));
        team2Tower.add(new Coord(16,9));
        // The five team positions skip second component 8, which is the team1Center cell.
        team1.add(new Coord(0,5));
        team1.add(new Coord(0,6));
        team1.add(new Coord(0,7));
        team1.add(new Coord(0,9));
        team1.add(new Coord(0,10));
        team2.add(new Coord(16,5));
        team2.add(new Coord(16,6));
        team2.add(new Coord(16,7));
        team2.add(new Coord(16,9));
        team2.add(new Coord(16,10));
        team1RevivePos.add(new Coord(0,3));
        team1RevivePos.add(new Coord(1,8));
        team1RevivePos.add(new Coord(0,13));
        team2RevivePos.add(new Coord(16,3));
        team2RevivePos.add(new Coord(15,8));
        team2RevivePos.add(new Coord(16,13));
    }

    /**
     * Sizes the copy from the row count alone, so it relies on the grid being square, here 17 by
     * 17. Cells are ints copied by value, so writes to the result never reach base.
     */
    public int[][] cloneArray() {
        final  int mapSize = base.length;
        int[][] ret = new int[mapSize][mapSize];
        for (int i = 0; i < mapSize; i++) {
            for (int j = 0; j < mapSize; j++) {
                ret[i][j]=base[i][j];
            }
        }
        return ret;
    }

    public Coord getTeam1Center() {
        return team1Center;
    }

    public Coord getTeam2Center() {
        return team2Center;
    }

    /**
     * This returns the live list, not a copy.
     */
    public List<Coord> getTeam1Tower() {
        return team1Tower;
    }

    public List<Coord> getTeam2Tower() {
        return team2Tower;
    }

    public List<Coord> getTeam1() {
        return team1;
    }

    public List<Coord> getTeam2() {
        return team2;
    }

    /**
     * This map has no gates. All four gate getters return null rather than an empty list, so
     * callers must check for null before iterating.
     */
    @Override
    public List<Coord> getTeam1Gate() {
        return null;
    }

    @Override
    public List<Coord> getTeam1SmallGate() {
        return null;
    }

    @Override
    public List<Coord> getTeam2Gate() {
        return null;
    }

    @Override
    public List<Coord> getTeam2SmallGate() {
        return null;
    }

    public List<Coord> getTeam1RevivePos() {
        return team1RevivePos;
    }

    public List<Coord> getTeam2RevivePos() {
        return team2RevivePos;
    }

    /**
     * Console helper: walks a grid cell by cell, skips zero cells and prints a team2RevivePos add
     * statement with the cell's indices, in the form init uses, for each cell matching the tested
     * code.
     */
    public static void main(String[] args) {
        System.out.println(10);
        MapDataY2 map = new MapDataY2();
        for (int i = 0; i < map.base.length; i++) {
            for (int j = 0; j < map.base[i].length; j++) {
                int t = map.base[i][j];
                if (t==0) continue;
                if (t==7) System.out.println("team2RevivePos.add(new Coord("+ i+","+ j+"));");
            }
        }

    }
    /**
     * Prints each row wrapped in braces. Every entry except the last is printed as its absolute
     * value followed by a comma, padded with two spaces when it is below 10; the last entry keeps
     * its sign and has no comma. The row {-4, 0, 12} prints as "{4  ,0  ,12  }," followed by a
     * blank line.
     */
    public static void printMap(int[][] a_map) {

        for (int i = 0; i <a_map.length; i++) {
            System.out.print("{");
            int bit = 0;
            for (int j = 0; j < a_map[i].length; j++) {
                if(j==a_map[i].length-1)
                    System.out.print(""+a_map[i][j]);
                else
                {
                    bit=Math.abs(a_map[i][j]);
                    if(bit>=10)
                        System.out.print(bit+",");
                    else if(bit>=100)
                        System.out.print(bit+" ,");
                    else
                        System.out.print(bit+"  ,");

                }

            }
            System.out.println("  },");
            System.out.println();
        }
    }
}
