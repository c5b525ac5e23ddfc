package com.zalvovan.empire.modules.fps.handler;

/**
 * Command codes of the FPS module. Requests use 0x01 to 0x0A and server pushes use 0x65 and up.
 * 0x68 is not assigned.
 */
public interface FpsCmd {

    byte ACTION = 0x01;
    byte CREATE = 0x02;
    byte FRAME_LOG = 0x03;
    byte CHAT = 0x04;
    byte LOADING = 0x05;

    byte ROOM_LIST = 0x06;

    //FPS join
    byte JOIN = 0x07;


    //push 开始游戏 帧同步的开始
    byte START_PUSH = 0x65;

    //小队聊天信息push
    byte CHAT_PUSH = 0x66;

    //小队加入push
    byte JOIN_PUSH = 0x67;

    //战队中人都已准备 loading
    byte LOADING_PUSH = 0x69;

    //push 战队中人都已准备好 显示可以开始游戏
    byte READY_ALL_PUSH = 0x6a;

    //服务器推送新的游戏房间
    byte NEW_ROOM_PUSH = 0x6b;

    //退出小队的push
    byte EXIT_PUSH = 0x6c;

    //新团
    byte NEW_GAME_PUSH = 0x6d;

    // exit room
    byte EXIT = 0x08;

    // start game
    byte START = 0x0A;

    byte GAME_OVER = 0x09;


}
