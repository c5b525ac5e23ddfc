/*
 * Protostuff-tagged room summary carrying id, size, maxSize and type.
 */
package com.zalvovan.empire.modules.fps.model;

import io.protostuff.Tag;

public class FpsRoomView {

	@Tag(1)
	public int id;
	@Tag(2)
	public int size;
	@Tag(3)
	public int maxSize;
	@Tag(4)
	public int type;

}
