/*
 * Protostuff request carrying the point and id of a block to add.
 */
package com.zalvovan.empire.modules.mapblock.model;

import io.protostuff.Tag;

public class ReqAddBlock {
	@Tag(1)
	public Point point;
	@Tag(2)
	public int id;
}
