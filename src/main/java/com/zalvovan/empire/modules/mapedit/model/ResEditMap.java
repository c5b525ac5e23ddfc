/*
 * A reply body carrying one two-dimensional int array under tag 1.
 */
package com.zalvovan.empire.modules.mapedit.model;

import io.protostuff.Tag;

public class ResEditMap {
	@Tag(1)
	public int[][] data;
}
