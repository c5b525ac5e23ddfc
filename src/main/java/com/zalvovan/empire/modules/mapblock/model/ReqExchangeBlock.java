/*
 * Protostuff request naming two block points, from and to, for an exchange.
 */
package com.zalvovan.empire.modules.mapblock.model;

import io.protostuff.Tag;

public class ReqExchangeBlock {
	@Tag(1)
	public Point from;
	@Tag(2)
	public Point to;
}
