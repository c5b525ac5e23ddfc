package com.zalvovan.empire.modules.mapblock.model;

/**
 * Base of the per-type block data that Block.obtainData returns.
 */
public class Data {
}
