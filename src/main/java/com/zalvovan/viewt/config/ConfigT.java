package com.zalvovan.viewt.config;

/**
 * Fixed tuning values: the camera height and its follow offsets on x and z; the button width,
 * height, offset and font scale; the image width, height and offset; and the mountain map's tile
 * counts along x and z plus its radius. A 21 by 21 map gives 441 tiles.
 */
public class ConfigT {
    /** 相机高度 */
    public static final float cameraHeight = 40f;
    
    /** 相机跟随点x分量 */
    public static final float followOffsetX = -38f;
    
    /** 相机跟随点z分量 */
    public static final float followOffsetZ = -24f;
    
    //=============================================
    
    /** ICON按钮默认宽度 */
    public static final float btn_width = 100f;
    
    /** ICON按钮默认高度 */
    public static final float btn_height = 40f;
    
    /** ICON按钮之间的偏移 */
    public static final float btn_offset = 20f;
    
    /** ICON默认缩放*/
    public static final float btn_fontScale = 0.8f;
    
    //=============================================
    
    /** ICON按钮默认宽度 */
    public static final float img_width = 26f;
    
    /** ICON按钮默认高度 */
    public static final float img_height = 26f;
    
    /** ICON按钮之间的偏移 */
    public static final float img_offset = 50f;
    
    //===============================================
    
    /** 山地游戏X地图块数 */
    public static final int newX = 21;
    
    /** 山地游戏Z地图块数 */
    public static final int newZ = 21;
    
    /** 山地半径 */
    public static final int newR = 4;
}
