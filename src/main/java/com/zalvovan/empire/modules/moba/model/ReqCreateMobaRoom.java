/*
 * Protostuff-tagged request fields: member count, maximum frame id, type and map id.
 */
package com.zalvovan.empire.modules.moba.model;

import io.protostuff.Tag;

public class ReqCreateMobaRoom {
    @Tag(1)
    public int memberSize;
    @Tag(2)
    public int maxFrameId;
    @Tag(3)
    public int type;
    @Tag(4)
    public int mapId;
}
