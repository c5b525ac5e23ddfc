/*
 * A protostuff message of public fields only; index, percent and roomType travel under tags 1 to
 * 3.
 */
package com.zalvovan.empire.modules.rts.model;

import io.protostuff.Tag;

/**
 * Loading progress (percent) of the member at index, in a room of roomType.
 */
public class ResLoading {
	@Tag(1)
	public int index;
	@Tag(2)
	public int percent;
	@Tag(3)
	public int roomType;
}
