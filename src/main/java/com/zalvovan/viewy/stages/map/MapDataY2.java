/*
 * Holds a 17-row, 11-column grid of integer cell codes, with coordinate lists for two teams that
 * include main and small gates. Every list is empty until init() appends the fixed coordinates.
 * The getters return those same list objects, while cloneArray returns a new copy of the grid.
 * Coordinates follow the grid's index order: the first component runs 0 to 16 across the rows and
 * the second stays within the 11 columns, the same i, j order that main prints.
 */
package com.zalvovan.viewy.stages.map;

import com.zalvovan.view.stages.findload.astar.Coord;

import java.util.ArrayList;
import java.util.List;

public class MapDataY2 implements  MapDataBase{
    /**
     * Second component 5 is the middle of the 11 columns, and the first components 0 and 16 are
     * the two end rows.
     */
    public Coord team1Center = new Coord(0,5);
    public Coord team2Center = new Coord(16,5);

    public List<Coord> team1Tower = new ArrayList<>(5);
    public List<Coord> team2Tower = new ArrayList<>(5);
    public List<Coord> team1 = new ArrayList<>(5);
    public List<Coord> team2 = new ArrayList<>(5);
    /**
     * The capacities match what init adds: five per tower and team list, three per revive and gate
     * list, and two per small-gate list.
     */
    public List<Coord> team1RevivePos = new ArrayList<>(3);
    public List<Coord> team2RevivePos = new ArrayList<>(3);
    public List<Coord> team1Gate = new ArrayList<>(3);
    public List<Coord> team2Gate = new ArrayList<>(3);
    public List<Coord> team1SmallGate = new ArrayList<>(2);
    public List<Coord> team2SmallGate = new ArrayList<>(2);
    /**
     * 17 rows of 11 entries, so the grid is not square and cloneArray must read both lengths.
     */
    public int[][] base ={

            { 0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  },
            { 0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  },
            { 0  ,  16 ,  0  ,  0  ,  0  , -7  ,  0  ,  0  ,  0  ,  16 ,  0  },
            { 0  ,  0  ,  0  ,  0  ,  0  , -7  ,  0  ,  0  ,  0  , -7  ,  0  },
            { 0  ,  0  ,  0  ,  0  , -7  , -7  ,  0  ,  0  ,  0  , -7  ,  0  },
            { 2  , -7  ,  2  ,  2  , -7  ,  0  ,  0  ,  2  ,  2  ,  0  ,  2  },
            { 0  , -7  ,  9  ,  9  , -7  ,  0  , -7  ,  9  ,  9  ,  0  ,  0  },
            { 0  , -7  , -7  , -7  , -7  ,  0  , -7  ,  0  ,  0  ,  0  ,  0  },
            { 0  , -7  ,  16 ,  0  ,  0  ,  16 ,  0  ,  0  ,  0  ,  16 ,  0  },
            { 0  ,  0  ,  0  , -4  ,  0  ,  0  ,  0  , -4  ,  0  ,  0  ,  0  },
            { 0  ,  0  ,  9  ,  9  ,  0  ,  0  ,  0  ,  9  ,  9  ,  0  ,  0  },
            { 2  ,  0  ,  2  ,  2  ,  0  ,  0  ,  0  ,  2  ,  2  ,  0  ,  2  },
            { 0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  },
            { 0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  },
            { 0  ,  16 ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  16 ,  0  },
            { 0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  },
            { 0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  ,  0  }

    };


    /**
     * Each call appends, so a second call doubles every list. Team2 mirrors team1 with the first
     * component replaced by 16 minus it: gates at 5 face gates at 11, and tower (2,3) faces
     * (14,3). Towers and revive points are listed in a different order for each team, so
     * team1Tower index 0 is (0,4) but team2Tower index 0 is (13,5). Team, gate and small-gate
     * lists keep matching order.
     */
    public void init(){
        team1Tower.add(new Coord(0,4));
        team1Tower.add(new Coord(0,6));
        team1Tower.add(new Coord(2,3));
        team1Tower.add(new Coord(2,7));
        team1Tower.add(new Coord(3,5));
        team2Tower.add(new Coord(13,5));
        team2Tower.add(new Coord(14,3));
        team2Tower.add(new Coord(14,7));
        team2Tower.add(new Coord(16,4));
        team2Tower.add(new Coord(16,6));
        // These sit between the tower cells (0,4) and (0,6), and (0,5) is the team1Center cell.
        team1.add(new Coord(0,2));
        team1.add(new Coord(0,3));
        team1.add(new Coord(0,5));
        team1.add(new Coord(0,7));
        team1.add(new Coord(0,8));
        team2.add(new Coord(16,2));
        team2.add(new Coord(16,3));
        team2.add(new Coord(16,5));
        team2.add(new Coord(16,7));
        team2.add(new Coord(16,8));
        team1RevivePos.add(new Coord(2,5));
        team1RevivePos.add(new Coord(3,1));
        team1RevivePos.add(new Coord(3,9));
        team2RevivePos.add(new Coord(13,1));
        team2RevivePos.add(new Coord(13,9));
        team2RevivePos.add(new Coord(14,5));
        team1Gate.add(new Coord(5,4));
        team1Gate.add(new Coord(5,5));
        team1Gate.add(new Coord(5,6));
        team2Gate.add(new Coord(11,4));
        team2Gate.add(new Coord(11,5));
        team2Gate.add(new Coord(11,6));
        team1SmallGate.add(new Coord(5,1));
        team1SmallGate.add(new Coord(5,9));
        team2SmallGate.add(new Coord(11,1));
        team2SmallGate.add(new Coord(11,9));
    }

    /**
     * Takes the row count from base.length and the column count from base[0].length, so it assumes
     * every row is as long as the first; here that gives a 17 by 11 copy. Cells are copied by
     * value, so changing the result leaves base untouched.
     */
    public int[][] cloneArray() {
        int[] size = new int[2];
        size[0] = base.length;
        size[1] = base[0].length;
        int[][] ret = new int[size[0]][size[1]];
        for (int i = 0; i < size[0]; i++) {
            for (int j = 0; j < size[1]; j++) {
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

    public List<Coord> getTeam1RevivePos() {
        return team1RevivePos;
    }

    public List<Coord> getTeam2RevivePos() {
        return team2RevivePos;
    }

    /**
     * The gate lists are never null, but they are empty until init runs.
     */
    @Override
    public List<Coord> getTeam1Gate() {
        return team1Gate;
    }

    @Override
    public List<Coord> getTeam2Gate() {
        return team2Gate;
    }

    @Override
    public List<Coord> getTeam1SmallGate() {
        return team1SmallGate;
    }

    @Override
    public List<Coord> getTeam2SmallGate() {
        return team2SmallGate;
    }

    /**
     * Console helper: scans this grid, skips zero cells and prints a team1SmallGate add statement
     * with the cell's indices for each cell matching the tested code.
     */
    public static void main(String[] args) {
        MapDataY2 map = new MapDataY2();
        for (int i = 0; i < map.base.length; i++) {
                for (int j = 0; j < map.base[i].length; j++) {
                    int t = map.base[i][j];
                    if (t==0) continue;
                    if (t==7) System.out.println("team1SmallGate.add(new Coord("+ i+","+ j+"));");
                }
        }

    }
    /**
     * Same row printer as in MapDataY: entries other than the last lose their sign and get a
     * comma, with two spaces of padding below 10. The row {2, -7, 16} prints as "{2  ,7  ,16  },".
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
