/*
 * Byte command codes for the chat module's requests and server pushes.
 */
package com.zalvovan.empire.modules.chat.handler;

public interface ChatCmd {

    byte INFO = 0x01;

    byte SAY = 0x02;

    byte PUSH_CENTENT = 0x64;
}
