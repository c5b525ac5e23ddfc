/*
 * Protostuff request with a block id, a field name and an add flag.
 */
package com.zalvovan.empire.modules.mapblock.model;

import io.protostuff.Tag;

public class ReqUdateData {
	@Tag(1)
	public int id;
	@Tag(2)
	public String field;
	@Tag(3)
	public boolean add;
}
