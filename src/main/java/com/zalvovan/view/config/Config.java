/*
 * Process-wide settings held in static fields: a few mutable flags and strings that other code may
 * change at run time, plus final camera offsets, grid numbers and button and image sizes.
 */
package com.zalvovan.view.config;

import com.badlogic.gdx.graphics.Color;

public class Config {
    /**
     * Not final and not initialised, so these start as false, false and null until other code
     * assigns them.
     */
    public static boolean test;
    public static boolean debug;
    public static String testIp;

    public static boolean shadow = true;
    public static String platform = "tap";

    public static final float followOffsetX = -40;

    public static final float followOffsetZ = -22;

    public static final float cameraHeight = 40;

    public static final int newX = 24;
    public static final int newZ = 24;
    public static final int newR = 4;

    /**
     * Parsed once, when the class loads, from a hex string by Color.valueOf.
     */
    public static final Color btn_color = Color.valueOf("ff2266");
    public static final float btn_height = 40;
    public static final float btn_width = 100;
    public static final float btn_offset = 20;
    public static final float btn_fontScale = 0.8f;
    public static final float img_width = 40;
    public static final float img_height = 40;

    public static final float img_offset = 50;

    /**
     * Mutable, unlike the final sizes above.
     */
    public static int drawcall = 32;

}
