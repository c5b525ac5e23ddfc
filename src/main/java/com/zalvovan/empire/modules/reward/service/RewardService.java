/*
 * Applies reward results to the local player and builds a readable summary of them. executeRewards
 * changes the shared Self.player in place, adding each result's actual count to gold, foods or
 * experience, and then shows the whole summary once through MsgUtil. getRewardMsg parses a JSON
 * array of simple rewards and returns the same kind of text without touching the player. Both
 * methods format each entry as a localized label, " : ", a "+" for positive counts, the count and
 * a trailing space.
 */
package com.zalvovan.empire.modules.reward.service;

import com.alibaba.fastjson.JSON;
import com.zalvovan.empire.constant.RewardType;
import com.zalvovan.empire.modules.player.model.PlayerDto;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.empire.modules.reward.model.SimpleReward;
import com.zalvovan.empire.modules.reward.result.RewardResult;
import com.zalvovan.empire.modules.reward.result.ValueResultSet;
import com.zalvovan.view.utils.MsgUtil;

import java.util.List;

public class RewardService {

	/**
	 * 执行真实加成
	 * @param set
	 */
	public static void executeRewards(ValueResultSet set) {
		List<RewardResult> results = set.getResults();
		if (results == null || results.isEmpty())
			return;
		// The player object is changed in place, so any other code holding Self.player sees the
		// new totals at once.
		PlayerDto playerDto = Self.player;

		StringBuilder sb = new StringBuilder("");

		for (RewardResult rewardResult : results) {
			int actualCount = rewardResult.getActualCount();
			RewardType type = RewardType.valueOf(rewardResult.getType());
			switch (type) {
			case GOLD:
				playerDto.setGold(playerDto.getGold() + actualCount);
				sb.append(MsgUtil.getInstance().getLocalMsg("gold"));
				sb.append(" : ");
				break;
			case FOODS:
				playerDto.setFoods(playerDto.getFoods() + actualCount);
				sb.append(MsgUtil.getInstance().getLocalMsg("foods"));
				sb.append(" : ");

				break;
			case PLAYER_EXP:
				playerDto.setExp(playerDto.getExp() + actualCount);
				sb.append(MsgUtil.getInstance().getLocalMsg("exp"));
				sb.append(" : ");

				break;
			// Types other than these three change no stat and add no label, but their count is
			// still appended below.
			default:
				break;
			}
			// Only positive counts get an explicit "+"; negative counts already print with "-",
			// and zero prints as "0". Example: gold 50 then foods -10 gives "<gold> : +50 <foods>
			// : -10 ".
			if (actualCount > 0) {
				sb.append("+");
			}
			sb.append(actualCount);
			sb.append(" ");
		}
		// Shown once after the loop, so several rewards appear together in one message.
		MsgUtil.getInstance().showMsg(sb.toString());

	}

	/**
	 * 简单封装
	 * @param json
	 */
	public static String getRewardMsg(String json) {
		// Null or empty input returns the text "0", not an empty summary.
		if (json == null || json.equals(""))
			return "0";
		StringBuilder sb = new StringBuilder("");

		// Each array element becomes one SimpleReward; an empty array "[]" gives an empty string.
		List<SimpleReward> results = JSON.parseArray(json, SimpleReward.class);
		for (SimpleReward simpleReward : results) {
			int count = simpleReward.getCount();
			RewardType type = simpleReward.getType();
			switch (type) {
			case GOLD:
				sb.append(MsgUtil.getInstance().getLocalMsg("gold"));
				sb.append(" : ");
				break;
			case FOODS:

				sb.append(MsgUtil.getInstance().getLocalMsg("foods"));
				sb.append(" : ");
				break;
			case PLAYER_EXP:

				sb.append(MsgUtil.getInstance().getLocalMsg("exp"));
				sb.append(" : ");
				break;
			default:
				break;
			}
			if (count > 0) {
				sb.append("+");
			}
			sb.append(count);
			sb.append(" ");
		}
		return sb.toString();
	}

}
