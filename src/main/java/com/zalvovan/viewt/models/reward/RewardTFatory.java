/*
 * Builds reward objects by id: mid 1 gives a RewardHpT on the shield model one unit higher, and
 * mid 2 gives a RewardBox. Both are shifted +2 on x and z, tagged with mid and finished, then
 * given a shadow sized by shadowRadius.
 */
package com.zalvovan.viewt.models.reward;

import com.zalvovan.R;
import com.zalvovan.view.models.Shadow;

import var3d.net.center.VGame;

public class RewardTFatory {

	/**
	 * 创建一个奖励对象
	 * @param x
	 * @param y
	 * @param z
	 * @param mid
	 * @return
	 */
	public static RewardT create(int x, int y, int z, int mid) {
		VGame game = VGame.game;
		RewardT obj = null;
		x += 2;
		z += 2;

		switch (mid) {
			case 1:
				obj = new RewardHpT(game.getModel(R.model.shield), x, y + 1, z);
				break;

			case 2:
				obj = new RewardBox(game.getModel(R.model.rewardbox), x, y, z);
				break;
		}

		/**写内存标志位*/
		obj.mid = mid;

		/**模型加载完毕调用*/
		obj.onModelFinish();

		obj.shadow = Shadow.obtain();
		obj.shadow.setScale(obj.shadowRadius);
		obj.shadow.update(obj.position);

		return obj;
	}

}
