/*
 * Groups a player DTO, a game object and verson, which begins at -1.
 */
package com.zalvovan.empire.modules.world.model;

import com.zalvovan.empire.modules.player.model.PlayerDto;
import com.zalvovan.view.models.GameObject;

public class WorldLocation {
    public int verson = -1;
    public PlayerDto playerDto;
    public GameObject block;
}
