/*
 * Carries a room's id, current and maximum size, type and name as protostuff-tagged fields.
 */
package com.zalvovan.empire.modules.moba.model;

import io.protostuff.Tag;

public class MobaRoomView {
    @Tag(1)
    public int id;
    @Tag(2)
    public int size;
    @Tag(3)
    public int maxSize;
    @Tag(4)
    public int type;
    @Tag(5)
    public String name;
}
