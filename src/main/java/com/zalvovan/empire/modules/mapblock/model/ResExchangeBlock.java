/*
 * Protostuff response carrying the from and to points of a block exchange.
 */
package com.zalvovan.empire.modules.mapblock.model;

import io.protostuff.Tag;

public class ResExchangeBlock {
	@Tag(1)
	public Point from;
	@Tag(2)
	public Point to;
}
