/*
 * A protostuff message with public fields for a level number and a list of Block objects.
 */
package com.zalvovan.empire.modules.chapter;

import com.zalvovan.empire.modules.mapblock.model.Block;

import io.protostuff.Tag;

import java.util.List;

/**
 * A chapter map as stored in xml_local/chapter_N: its level and its blocks.
 */
public class Chapter {
	@Tag(1)
	public int level;
	@Tag(2)
	public List<Block> blocks;
}
