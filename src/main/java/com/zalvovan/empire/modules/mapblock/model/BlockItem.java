/*
 * Plain pair of a block mid and a count, with no serialization tags.
 */
package com.zalvovan.empire.modules.mapblock.model;

public class BlockItem {
	public int mid, num;
}
