/*
 * A request body with an id and a two-dimensional int array, both protostuff-tagged.
 */
package com.zalvovan.empire.modules.mapedit.model;

import io.protostuff.Tag;

/**
 * Saves the grid of map id.
 */
public class ReqEditMap {
	@Tag(1)
	public int id;
	@Tag(2)
	public int[][] data;
}
