/*
 * Player profile fields tagged for protostuff, with getters and setters. It also keeps two
 * transient local fields that are never serialized: the isChapter flag and a map of blocks keyed
 * by their Point.
 */
package com.zalvovan.empire.modules.player.model;

import com.zalvovan.empire.modules.mapblock.model.Block;
import com.zalvovan.empire.modules.mapblock.model.Point;

import io.protostuff.Tag;

import java.util.HashMap;
import java.util.Map;

public class PlayerDto {
	@Tag(1)
	private long id;
	@Tag(2)
	private String name;
	@Tag(3)
	private int gold;
	@Tag(4)
	private int foods;
	@Tag(5)
	private int exp;
	@Tag(6)
	private int headId;
	/**
	 * level has a setter but no getter.
	 */
	@Tag(7)
	private int level;

	/**
	 * A chapter's map, loaded from a file, rather than a player's; local only.
	 */
	public transient boolean isChapter;
	/**
	 * Keyed by each block's point. Because Point hashes by its coordinates, a block's point must
	 * not change after it is added.
	 */
	private transient Map<Point, Block> blocks = new HashMap<>();

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public int getFoods() {
		return foods;
	}

	public void setFoods(int foods) {
		this.foods = foods;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public int getHeadId() {
		return headId;
	}

	public void setHeadId(int headId) {
		this.headId = headId;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void addBlock(Block block) {
		// A block at a point already present replaces the earlier one.
		blocks.put(block.point, block);
	}
}
