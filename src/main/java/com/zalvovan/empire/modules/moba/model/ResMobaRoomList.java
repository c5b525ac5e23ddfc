/*
 * Reply listing MobaRoomView entries under tag 1.
 */
package com.zalvovan.empire.modules.moba.model;

import io.protostuff.Tag;

import java.util.ArrayList;
import java.util.List;

public class ResMobaRoomList {
    /**
     * Initialised because an empty list is not written and would otherwise decode as null.
     */
    @Tag(1)
    public List<MobaRoomView> rooms = new ArrayList<>();
}
