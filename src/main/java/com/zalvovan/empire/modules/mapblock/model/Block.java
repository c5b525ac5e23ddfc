/*
 * Map block record serialized with protostuff, where each @Tag number fixes a field's position in
 * the encoded data, so renumbering breaks data already encoded. A block is identified by its id
 * and point, while mid selects which unit data field obtainData fills and returns.
 */
package com.zalvovan.empire.modules.mapblock.model;

import io.protostuff.Tag;

public class Block implements Cloneable {
	@Tag(1)
	public Point point;
	@Tag(2)
	public int id;

	@Tag(3)
	public int mid;

	@Tag(4)
	public ArcherData archerData;

	@Tag(5)
	public TrexData trexData;

	@Tag(6)
	public TankData tankData;

	@Tag(7)
	public KnightxData knightxData;

	@Tag(8)
	public AirPlaneData airPlaneData;

	public Block() {

	}

	public Block(Point point, int mid) {
		this.point = point;
		this.mid = mid;
	}

	public Block(int x, int y, int z, int mid) {
		this.point = new Point(x, y, z);
		this.mid = mid;
	}

	/**
	 * Maps mid to a BlockType and creates the matching data object only on first use, so repeated
	 * calls return the same instance; an unknown mid or an unmatched type returns null and touches
	 * no field.
	 */
	public Data obtainData() {
		BlockType blockType = BlockType.valueOf(mid);
		if (blockType == null) {
			return null;
		}
		switch (blockType) {
		case Archer:
			if (archerData == null) {
				archerData = new ArcherData();
			}
			return archerData;
		case Trex:
			if (trexData == null) {
				trexData = new TrexData();
			}
			return trexData;
		case Tank:
			if (tankData == null) {
				tankData = new TankData();
			}
			return tankData;
		case Airplane:
			if (airPlaneData == null) {
				airPlaneData = new AirPlaneData();
			}
			return airPlaneData;
		case Knight:
			if (knightxData == null) {
				knightxData = new KnightxData();
			}
			return knightxData;
		}
		return null;
	}

	/**
	 * Only id and point take part, matching equals; mid and the data fields are ignored.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		result = prime * result + ((point == null) ? 0 : point.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Block other = (Block) obj;
		if (id != other.id)
			return false;
		if (point == null) {
			if (other.point != null)
				return false;
		} else if (!point.equals(other.point))
			return false;
		return true;
	}

	/**
	 * Object.clone copies every field, then point is replaced by its own clone; the data objects
	 * stay shared with the original.
	 */
	@Override
	public Block clone() {
		try {
			Block b = (Block) super.clone();
			b.point = point.clone();
			return b;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String toString() {
		return "Block [point=" + point + ", id=" + id + ", mid=" + mid + "]";
	}

}
