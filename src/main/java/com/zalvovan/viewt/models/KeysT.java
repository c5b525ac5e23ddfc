/*
 * Byte constants for key and button input codes, kept in an interface so users can share them.
 */
package com.zalvovan.viewt.models;

/**
 * 按键值
 */
public interface KeysT {

    /**
     * 按键停止
     */
    byte NONE = 127;
    /** 按键空格发射 */
    byte SPACE = -100;
    /** 角度自动调整按钮 */
    byte AUTO_DIR = -105;

    byte ANGLE_STOP = 121;

    byte FIRE_STOP = -99;


    byte ONE = -101;
    byte TWO = -102;
    byte THREE = -103;
    byte FOUR = -104;

}
