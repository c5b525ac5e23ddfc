/*
 * Protostuff message carrying a list of chat entries under tag 1.
 */
package com.zalvovan.empire.modules.chat.model;

import io.protostuff.Tag;

import java.util.ArrayList;
import java.util.List;

public class ResChat {

    @Tag(1)
    public List<ChatDto> chats = new ArrayList<>();
}
