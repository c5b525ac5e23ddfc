/*
 * Protostuff response pairing a player's data with a list of blocks, in tag order one and two.
 */
package com.zalvovan.empire.modules.world.model;

import com.zalvovan.empire.modules.mapblock.model.Block;
import com.zalvovan.empire.modules.player.model.PlayerDto;

import io.protostuff.Tag;

import java.util.List;

public class ResAllocation {
	@Tag(1)
	public PlayerDto playerDto;
	@Tag(2)
	public List<Block> blocks;
}
