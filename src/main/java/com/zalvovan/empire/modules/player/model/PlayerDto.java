package com.zalvovan.empire.modules.player.model;

import io.protostuff.Tag;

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
}
