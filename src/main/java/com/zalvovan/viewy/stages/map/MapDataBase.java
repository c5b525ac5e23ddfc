/*
 * Declares what a map supplies as Coord values and lists: per-team centers, towers, team and
 * revive positions and gates. cloneArray returns a grid copy, and init fills the lists.
 */
package com.zalvovan.viewy.stages.map;

import com.zalvovan.view.stages.findload.astar.Coord;

import java.util.List;

public interface MapDataBase {
    List<Coord> getTeam1Gate();
    List<Coord> getTeam1SmallGate();
    List<Coord> getTeam2Gate();
    List<Coord> getTeam2SmallGate();
    public Coord getTeam1Center();
        public Coord getTeam2Center();
        public List<Coord> getTeam1Tower() ;

            public List<Coord> getTeam2Tower() ;

                public List<Coord> getTeam1() ;

                    public List<Coord> getTeam2();

    public List<Coord> getTeam1RevivePos();
    public List<Coord> getTeam2RevivePos() ;

    public int[][] cloneArray() ;

    public void init();
}
