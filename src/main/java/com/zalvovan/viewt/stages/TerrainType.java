package com.zalvovan.viewt.stages;

/**
 * Values are compared with == in TerrainFatory.create, so they must stay distinct.
 */
public interface TerrainType {
	/** 砖块 */
	 public final int Brick = 1;
	/** 钢铁 */
	public final int Iron = 2;
	/** 冰面 */
	public final int Ice = -3;
	/** 草坪 */
	public final int Grass = -4;
	/** 水域 */
	public final int Water = 5;
	/** 中心殿堂 */
	public final int Center = 6;
}
