/*
 * Groups fixed layout constants that other code reads statically: button font scale, size and
 * spacing, image size and right spacing, three int values, two follow distances on Z and X, and a
 * camera height.
 */
package com.zalvovan.viewa.config;

public class ConfigA {
    // 常量：字体大小、按钮宽高、间距
    public static final float btn_fontScale = 0.8f;
    public static final float btn_width = 100f;
    public static final float btn_height = 40f;
    public static final float btn_offset = 20f;
    // 常量：图片宽高、图片右间距
    public static final float img_width = 30f;
    public static final float img_height = 30f;
    public static final float img_offset = 50f;
    public static final int newZ = 21;
    public static final int newX = 21;
    public static final int newR = 4;
    /*跟随：距离*/
    public static final float followOffsetZ = -24f;
    public static final float followOffsetX = -38f;
    public static final float cameraHeight = 40f;

}
