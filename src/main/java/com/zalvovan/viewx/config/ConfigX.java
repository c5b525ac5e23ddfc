/*
 * Holds compile-time constants for game setup, camera following and button and image layout.
 * Because they are static final primitives initialised with constants, Java inlines them into the
 * classes that read them.
 */
package com.zalvovan.viewx.config;

/**
 * 游戏配置数据类
 *
 */
public class ConfigX {
    public static final int newX = 17;
    public static final int newZ = 17;
    public static final int newR = 4;

    public static final float followOffsetZ = -22f;
    public static final float followOffsetX = -40f;

    public static final float cameraHeight = 40f;

    public static final float btn_width = 100f;
    public static final float btn_height = 40f;
    public static final float img_width = 26f;
    public static final float img_height = 26f;
    public static final float btn_offset = 20f;
    public static final float img_offset = 50f;
    public static final float btn_fontScale = 0.8f;
}
