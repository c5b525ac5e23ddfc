/*
 * Shares one instance and one LRU cache of 1000 paths; that cache is separate from AStarFloor's,
 * so paths found under the two blocking rules never mix.
 */
package com.zalvovan.view.stages.findload.astar;

import com.zalvovan.viewa.findroad.AStarTower;

/**
 * AStarTower's search with the rule the units of every mode move by: a cell above 0 is blocked.
 */
public class AStar extends AStarTower {
	public static final LRULinkedHashMap<RoadKey, Road> path_map = new LRULinkedHashMap<>(1000);
	public static AStar inst = new AStar();

	public static AStar get() {
		return inst;
	}

	@Override
	protected boolean isBlocked(int value) {
		return value > 0;
	}

	@Override
	protected LRULinkedHashMap<RoadKey, Road> cache() {
		return path_map;
	}
}
