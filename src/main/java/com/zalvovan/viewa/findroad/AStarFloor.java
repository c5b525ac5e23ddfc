/*
 * One shared floor search with its own 1000-path cache, separate from AStar's, whose rule blocks
 * every cell above 0.
 */
package com.zalvovan.viewa.findroad;

import com.zalvovan.view.stages.findload.astar.LRULinkedHashMap;
import com.zalvovan.view.stages.findload.astar.Road;
import com.zalvovan.view.stages.findload.astar.RoadKey;

/**
 * AStarTower's search with the floor rule of GameBlockA.isCollision: a cell above 9 is blocked.
 */
public class AStarFloor extends AStarTower {
    public static final LRULinkedHashMap<RoadKey, Road> path_map = new LRULinkedHashMap<>(1000);
    public static AStarFloor inst = new AStarFloor();

    public static AStarFloor get() {
        return inst;
    }

    @Override
    protected boolean isBlocked(int value) {
        // Cells 0 to 9 are walkable, so a cell of 5 is open here while AStar treats it as blocked.
        return value > 9;
    }

    @Override
    protected LRULinkedHashMap<RoadKey, Road> cache() {
        return path_map;
    }
}
