/*
 * Fixed tuning values in three groups: camera height and follow offsets; the newX, newZ and newR
 * integers; and the offset, width, height and font scale of buttons and images.
 */
package com.zalvovan.viewz.config;

public class ConfigZ {

	public static final float cameraHeight = 40;
	
	public static final float followOffsetX = -38;
	public static final float followOffsetZ = -24;
	
	public static final int newX = 21;
	public static final int newZ = 21;
	public static final int newR = 4;
	
	public static final float btn_offset = 20;
	public static final float btn_width = 100;
	public static final float btn_height = 40;
	public static final float btn_fontScale = 0.8f;
	
	public static final float img_offset = 50;
	public static final float img_width = 26;
	public static final float img_height = 26;
	
}
