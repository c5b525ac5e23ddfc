/*
 * Mirrors the viewt unit types as enum constants, each carrying the matching int id. valueOf(int)
 * maps an id back to its constant by a linear scan over values().
 */
package com.zalvovan;

import com.zalvovan.viewt.stages.UnitTypeT;

/**
 * The viewt unit types as values StageTest can hold and name; the ids are UnitTypeT's, the mids
 * UnitFatoryT.create takes.
 */
public enum UnitTypeTT {
	Knight(UnitTypeT.Knight),
	Archer(UnitTypeT.Archer),
	Tank(UnitTypeT.Tank),
	Trex(UnitTypeT.Trex),
	Center(UnitTypeT.Center),
	Tower(UnitTypeT.Tower),
	Orc(UnitTypeT.Orc),
	Zombie(UnitTypeT.Zombie),
	Mech(UnitTypeT.Mech),
	Stone(UnitTypeT.Stone),
	GreenHat(UnitTypeT.GreenHat),
	Low(UnitTypeT.Low),
	Trexa(UnitTypeT.Trexa),
	Human(UnitTypeT.Human),
	Kulou(UnitTypeT.Kulou),
	Slime(UnitTypeT.Slime);

	public final int id;

	UnitTypeTT(int id) {
		this.id = id;
	}

	/**
	 * Returns null for an id no type has.
	 */
	public static UnitTypeTT valueOf(int id) {
		// The scan returns the first constant in declaration order whose id matches. If two
		// constants shared an id, the later one would never be found.
		for (UnitTypeTT t : values()) {
			if (t.id == id) {
				return t;
			}
		}
		return null;
	}
}
