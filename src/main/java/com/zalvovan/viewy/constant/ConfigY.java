/*
 * Shared layout and camera settings: block dimensions, camera height, follow offsets, and sizes
 * for the right-panel buttons and images.
 */
package com.zalvovan.viewy.constant;

public class ConfigY {
    //新形成的小方块宽度,y轴高度，长度
    public static int newX =17;
    public static int newZ =17;
    public static final int newR = 4;
    public static final float cameraHeight = 40;
    /**
     * Both follow offsets are negative, so the camera sits on the negative x and z side of its
     * target.
     */
    public static final float followOffsetZ = - (float) (22);
    public static final float followOffsetX = - (float) (40);
    //右边面板上按钮宽
    public static final float btn_width = 100;
    //高
    public static final float btn_height = 40;
    //间距
    public static final float btn_offset = 20;

    public static final float btn_fontScale = 0.8f;

    public static final float img_width = 26;
    public static final float img_height = 26;
    public static final float img_offset = 50;
}
