/*
 * Protostuff response carrying player data, its blocks and an int version, in tag order one to
 * three.
 */
package com.zalvovan.empire.modules.world.model;

import com.zalvovan.empire.modules.mapblock.model.Block;
import com.zalvovan.empire.modules.player.model.PlayerDto;

import io.protostuff.Tag;

import java.util.List;

public class ResChangePlayer {
	@Tag(1)
	public PlayerDto playerDto;
	@Tag(2)
	public List<Block> blocks;
	@Tag(3)
	public int version;
}
