/*
 * Byte constants naming direction-key and control states, implicitly public static final because
 * they are interface fields.
 */
package com.zalvovan.viewx.models;

/**
 * 方向键控制符
 */
public interface KeysX {
    byte RIGHT = 123;
    byte ONE = -101;
    byte TWO = -102;
    byte THREE = -103;
    byte FOUR = -104;
    byte NONE = 127;
    byte ANGLE_STOP = 121;
    byte FIRE_STOP = -99;
    byte SPACE = -100;
    byte LEFT = 122;
    byte END = 126;
}
