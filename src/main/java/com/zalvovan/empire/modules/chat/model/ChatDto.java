/*
 * A chat message with tagged fields for room type, sender name and text. roomType is fixed at
 * construction and has no setter, while name and content can be replaced afterwards.
 */
package com.zalvovan.empire.modules.chat.model;

import io.protostuff.Tag;

/**
 * One chat line. roomType routes an in-room line to the stages of that room type.
 */
public class ChatDto {
    @Tag(1)
    private int roomType;
    @Tag(2)
    private String name;
    @Tag(3)
    private String content;

    /**
     * Empty constructor for decoding, leaving all fields at their defaults.
     */
    public ChatDto() {
    }

    /**
     * Sets all three fields, including roomType, which cannot be changed later.
     */
    public ChatDto(int roomType, String name, String content) {
        this.roomType = roomType;
        this.name = name;
        this.content = content;
    }

    public int getRoomType() {
        return roomType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
