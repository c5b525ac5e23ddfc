/*
 * Base weapon state driven by frame ids: a shot waits for cdEndFrameId, a wind-up ends at
 * beforeCdEndFrameId, and a magazine change runs until changeEndTime. Callers check canFireShoot,
 * fire, then call reduceShoot. While a change is running they must call changeMagazineDo so it
 * completes on the exact end frame. Subclasses override initParms, render and shoot.
 */
package com.zalvovan.viewx.models.weapon;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.math.Vector3;
import com.zalvovan.viewx.models.GameBlockX;

import var3d.net.center.VGame;

public class Weapon {
	/**
	 * Scratch vectors shared by every weapon instance; their values must not be kept across calls.
	 */
	public static final Vector3 tmpV = new Vector3();
	public static final Vector3 tmpDir = new Vector3();
	public boolean isBase = true;

	public Weapon(GameBlockX owner) {
		this.owner = owner;
		initParms();
		initMagazine();
	}

	public void initMagazine() {
		remainBulletSize = magazine * bulletMax;
		bulletSize = bulletMax;
	}

	public void initParms() {
	}

	public int type;
	public int magazine = 1;
	public int bulletSize;// 子弹数量
	public int remainBulletSize;// 剩余子弹数量
	public int bulletMax = 30;
	public int magazineYaw;// 换弹夹
	// 换弹夹
	public int changeCd = 40;
	public int changeEndTime = -1;
	// 射击间隔
	public int configCd = 20;
	public int cd = configCd;
	public int cdEndFrameId = -1;

	// 射击前摇
	public int beforeCd = 12;
	public int beforeCdEndFrameId = -1;

	public void addMagazie() {
		magazine++;
		initMagazine();
	}

	/**
	 * With frameId 100, cd 20 and beforeCd 12, the next shot is allowed from frame 120 and the
	 * wind-up ends at frame 112.
	 */
	public void culcCdEndFrameId(int frameId) {
		cdEndFrameId = cd + frameId;
		beforeCdEndFrameId = frameId + beforeCd;
	}

	public boolean isCdEnd(int frameId) {
		return frameId >= cdEndFrameId;
	}

	public boolean isBeforeCdEndPoint(int frameId) {
		return frameId == beforeCdEndFrameId;
	}

	public boolean isBeforeCding(int frameId) {
		return frameId < beforeCdEndFrameId;
	}

	public boolean isEmpty() {
		return bulletSize <= 0 && remainBulletSize <= 0;
	}

	public boolean canFireShoot(int frameId) {
		if (frameId >= changeEndTime) {
			// An empty chamber with reserve left starts a change and still returns false, so the
			// shot waits until the change finishes.
			if (bulletSize <= 0) {// 检测是否可填装
				if (remainBulletSize > 0) {
					changeMagazine(frameId);
				}
				return false;
			}
			return isCdEnd(frameId);// 攻击间隔时间到
		}
		return false;
	}

	public void reduceShoot() {
		if (owner.isGod)
			return;
		bulletSize--;
	}

	// 可更换弹匣
	public boolean canChangeMagazine(int frameId) {
		return remainBulletSize > 0 && bulletSize < bulletMax && frameId >= changeEndTime;
	}

	public void changeMagazine(int frameId) {
		changeEndTime = frameId + changeCd;
		if (owner.effected) {
			if (type == 9 || type == 7 || type == 8
					|| type == 10 || type == 3)
				VGame.game.playSound("audio/fire/changemag.mp3", owner.position, owner.isMy);
		}
		state = 1;
		magazineYaw = 0;
	}

	public boolean changeMagazineDo(int frameId) {
		if (frameId == changeEndTime) {
			// With bulletMax 30, 5 loaded and 60 in reserve, 25 rounds are moved and 35 stay in
			// reserve; with only 10 in reserve, the load becomes 15 and the reserve 0.
			int need = bulletMax - bulletSize;
			int ret = remainBulletSize - need;
			if (ret >= 0) {
				bulletSize = bulletMax;
				remainBulletSize = ret;
			} else {
				bulletSize += remainBulletSize;
				remainBulletSize = 0;
			}
			state = 0;
			magazineYaw = 0;
			return true;
		}
		return false;
	}

	/** 状态 1更换子弹 **/
	public int state;
	public int zoom;
	public GameBlockX owner;
	public int atk = 4;

	public void render(ModelBatch batch, Environment env, float delta) {
	};

	public void shoot(int frameId, boolean effected) {
	};
}
