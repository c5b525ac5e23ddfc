package com.zalvovan.empire.modules.player.model;

/**
 * The logged-in player: Self.player and Self.userName are Player's two statics.
 */
public class Self extends Player {
}
