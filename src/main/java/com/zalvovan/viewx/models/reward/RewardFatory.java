/*
 * Builds a map pickup from a reward id. The id selects the RewardX subclass and its model; the
 * pickup is then tagged for the color shader, given the id, finished with onModelFinish, and given
 * a shadow from Shadow.obtain that is scaled by shadowRadius and placed at its position.
 */
package com.zalvovan.viewx.models.reward;

import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.view.models.Shadow;

import var3d.net.center.VGame;

public class RewardFatory {

    public static RewardX create(int area_i, int area_j, int area_block_j, int id) {
        // Both grid indices are shifted by 2 before use, and area_j passes through unchanged; for
        // example area_i 3, area_j 0 and area_block_j 5 give constructor coordinates (5, 0, 7).
        int i = area_i + 2;
        int j = area_block_j + 2;
        RewardX reward;
        VGame game = VGame.game;
        // id must be one of the six RewardType constants matched below; RewardType.machinegun and
        // any other value have no branch here.
        if (id == RewardType.uziLong) {
            reward = new RewardUziLong(game.getModel(R.model.uziLong), i, area_j, j);
        } else if (id == RewardType.sniper) {
            reward = new RewardSniper(game.getModel(R.model.sniper), i, area_j, j);
        } else if (id == RewardType.rocketlauncher) {
            reward = new RewardRocketLauncher(game.getModel(R.model.rocketlauncher), i, area_j, j);
        } else if (id == RewardType.grenade) {
            reward = new RewardGrenadeX(game.getModel(R.model.grenade), i, area_j, j);
        } else if (id == RewardType.flamethrower) {
            reward = new RewardFlamethowerX(game.getModel(R.model.flamethrower), i, area_j, j);
        } else if (id == RewardType.shotgun) {
            reward = new RewardShotgunX(game.getModel(R.model.shotgun), i, area_j, j);
        } else {
            reward = null;
        }
        // Each subclass constructor has already called init() right after super, so scale and type
        // are set before these lines run.
        reward.userData = ShaderType.COLOR;
        reward.mid = id;
        reward.onModelFinish();
        reward.shadow = Shadow.obtain();
        reward.shadow.setScale(reward.shadowRadius);
        reward.shadow.update(reward.position);
        return reward;
    }
}
