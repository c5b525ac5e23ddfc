/*
 * A mutable integer x, y, z triple that also serves as a protostuff message. It has value-based
 * equals and hashCode, and a clone that copies it. Because the fields are public and used in the
 * hash, changing one while the point is a key in a map or set strands that entry.
 */
package com.zalvovan.empire.modules.mapblock.model;

import io.protostuff.Tag;

/**
 * A block's cell. Used as a map and set key, so equality is by x, y and z.
 */
public class Point implements Cloneable {
	@Tag(1)
	public int x;
	@Tag(2)
	public int y;
	@Tag(3)
	public int z;

	public Point() {

	}

	public Point(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public int hashCode() {
		// Standard 31-multiplier mix. (1, 2, 3) gives ((31 + 1) * 31 + 2) * 31 + 3 = 30817.
		final int prime = 31;
		int result = 1;
		result = prime * result + x;
		result = prime * result + y;
		result = prime * result + z;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Matching on the exact class means a subclass instance never equals a plain Point with
		// the same coordinates.
		if (getClass() != obj.getClass())
			return false;
		Point other = (Point) obj;
		return x == other.x && y == other.y && z == other.z;
	}

	@Override
	public Point clone() {
		try {
			// The copy is shallow, which is enough because the fields are primitive ints.
			return (Point) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		// Only reached if cloning threw, which Cloneable rules out for this class.
		return null;
	}

	@Override
	public String toString() {
		return "Point [x=" + x + ", y=" + y + ", z=" + z + "]";
	}

}
