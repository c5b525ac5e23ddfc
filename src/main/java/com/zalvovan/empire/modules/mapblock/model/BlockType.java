/*
 * Enum of map block types. Each constant is fixed at declaration with a mid code, a kind group, a
 * price, and name and imageName values taken from R. Static helpers look a type up by mid, or
 * filter values() by kind or by a fixed set, and keep declaration order.
 */
package com.zalvovan.empire.modules.mapblock.model;

import com.zalvovan.R;

import java.util.ArrayList;
import java.util.List;

public enum BlockType {

	Center(1, 2, 200, R.strings.center, R.ui.attack),
	Wall(2, 0, 1, R.strings.box, R.ui.attack),

	Tree(-3, 0, 6, R.ui.foods, R.ui.foods),
	Grass(-4, 0, 1, R.ui.foods, R.ui.foods),
	House(-5, 5, 100, R.ui.hero, R.ui.foods),
	Flower(-6, 0, 1, R.ui.hero, R.ui.foods),
	Wheat(-7, 0, 1, R.ui.foods, R.ui.foods),
	Mine(-8, 5, 200, R.strings.center, R.ui.attack),

	Knight(-51, 3, 10, R.strings.knight, R.packs.knight),
	Archer(-52, 3, 10, R.strings.archer, R.packs.archer),
	Tank(-53, 3, 50, R.strings.tank, R.packs.tank),
	Trex(-54, 3, 50, R.strings.trex, R.packs.trex),
	Airplane(-55, 3, 50, R.strings.airplane, R.packs.airplane),
	Farmer(-56, 3, 20, R.strings.farmer, R.packs.farmer),

	Tower(-57, 3, 40, R.strings.tower, R.packs.tower),

	Reward_GOLD(-90, 4, 0, R.strings.gold, R.ui.gold), ;

	public final int mid;
	public final int kind;
	public final int price;
	public final String name;
	public final String imageName;

	BlockType(int mid, int kind, int price, String name, String imageName) {
		this.mid = mid;
		this.kind = kind;
		this.price = price;
		this.name = name;
		this.imageName = imageName;
	}

	public int getMid() {
		return mid;
	}

	public int getKind() {
		return kind;
	}

	public int getPrice() {
		return price;
	}

	/**
	 * The cost grows linearly with level. For example, Center (price 200) at level 3 costs 200 * 3
	 * * 2 = 1200, and level 0 gives 0.
	 */
	public int getUpgradePrice(int level) {
		return price * level * 2;
	}

	public String getName() {
		return name;
	}

	public String getImageName() {
		return imageName;
	}

	/**
	 * This int overload scans values() linearly and returns the first constant whose mid matches.
	 * When none matches it returns null instead of throwing, so valueOf(99) is null and callers
	 * have to check.
	 */
	public static BlockType valueOf(int mid) {
		for (BlockType blockType : BlockType.values()) {
			if (blockType.mid == mid) {
				return blockType;
			}
		}
		return null;
	}

	public static List<BlockType> rewards() {
		List<BlockType> list = new ArrayList<>();
		for (BlockType b : BlockType.values()) {
			if (b.kind == 4) {
				list.add(b);
			}
		}
		return list;
	}

	/**
	 * Kind 3 covers Knight through Tower, seven constants, in declaration order.
	 */
	public static List<BlockType> armys() {
		List<BlockType> list = new ArrayList<>();
		for (BlockType b : BlockType.values()) {
			if (b.kind == 3) {
				list.add(b);
			}
		}
		return list;
	}

	/**
	 * Membership is fixed to these three constants regardless of kind, so Wheat, which is also
	 * kind 0, is left out.
	 */
	public static List<BlockType> naturals() {
		List<BlockType> list = new ArrayList<>();
		for (BlockType b : BlockType.values()) {
			if (b == Tree || b == Grass || b == Flower) {
				list.add(b);
			}
		}
		return list;
	}
}
