/*
 * Protostuff-tagged response wrapping a list of FpsRoomView entries, empty by default.
 */
package com.zalvovan.empire.modules.fps.model;

import io.protostuff.Tag;

import java.util.ArrayList;
import java.util.List;

public class ResRoomList {
	
	@Tag(1)
	public List<FpsRoomView> rooms = new ArrayList<>();

}
