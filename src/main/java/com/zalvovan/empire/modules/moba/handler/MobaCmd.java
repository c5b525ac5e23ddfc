/*
 * Byte command codes for the moba module, split into two groups: 1 to 11 and 101 to 110.
 */
package com.zalvovan.empire.modules.moba.handler;

public interface MobaCmd {

    public static final byte ACTION = 1;
    public static final byte CREATE = 2;
    public static final byte FRAME_LOG = 3;
    public static final byte CHAT = 4;
    public static final byte LOADING = 5;
    public static final byte ROOM_LIST = 6;
    public static final byte JOIN = 7;
    public static final byte EXIT = 8;
    public static final byte GAME_OVER = 9;
    public static final byte START = 10;
    public static final byte SELECT_HERO = 11;

    /**
     * MobaHandler registers a processor for each of these nine codes under module 20; no code 104
     * is defined.
     */
    public static final byte START_PUSH = 101;
    public static final byte CHAT_PUSH = 102;
    public static final byte JOIN_PUSH = 103;
    public static final byte LOADING_PUSH = 105;
    public static final byte READY_ALL_PUSH = 106;
    public static final byte NEW_ROOM_PUSH = 107;
    public static final byte EXIT_PUSH = 108;
    public static final byte HERO_UPDATE_PUSH = 109;
    public static final byte NEW_GAME_PUSH = 110;

}
