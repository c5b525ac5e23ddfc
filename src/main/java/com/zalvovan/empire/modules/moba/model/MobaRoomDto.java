/*
 * Holds room state as protostuff-tagged fields, with frames mapping integer keys to raw byte
 * arrays; the three transient fields stay out of serialization.
 */
package com.zalvovan.empire.modules.moba.model;

import io.protostuff.Tag;

import java.util.HashMap;
import java.util.Map;

public class MobaRoomDto {
    @Tag(1)
    public int id;
    @Tag(2)
    public MobaMemberDto[] members;
    @Tag(3)
    public int status;
    @Tag(4)
    public Map<Integer, byte[]> frames = new HashMap<>();
    @Tag(5)
    public int currFrameId;
    @Tag(6)
    public int seed;
    @Tag(7)
    public int maxFrameId;
    @Tag(8)
    public int type;
    @Tag(9)
    public int mapId;
    public transient int myRoomIndex;
    public transient boolean allLoadingDone;
    public transient boolean reconnect;
}
