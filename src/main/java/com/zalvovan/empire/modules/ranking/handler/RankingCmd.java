/*
 * Declares one byte constant, GET_PLAYER_UP_RANKING, whose value is 1.
 */
package com.zalvovan.empire.modules.ranking.handler;

public interface RankingCmd {

    byte GET_PLAYER_UP_RANKING = 1;
}
