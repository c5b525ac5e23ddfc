/*
 * A bounded path cache built on LinkedHashMap's own eviction hook.
 */
package com.zalvovan.view.stages.findload.astar;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps entries in access order and drops the least recently used one once more than capacity
 * are held.
 */
public class LRULinkedHashMap<K, V> extends LinkedHashMap<K, V> {
	private final int capacity;

	public LRULinkedHashMap(int capacity) {
		// true selects access order, so each get moves its entry to the newest end.
		super(16, 0.75f, true);
		this.capacity = capacity;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		// Checked after every insert: with capacity 1000, the 1001st entry evicts the eldest.
		return size() > capacity;
	}
}
