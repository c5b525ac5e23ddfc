/*
 * Holds the ammo, cooldown and reload state shared by every weapon, with all timing counted in
 * frame ids. render and shoot are empty hooks for subclasses. A caller checks canFireShoot, which
 * refuses during a reload and starts one when the magazine is empty but reserve rounds remain. It
 * then records the cooldown with culcCdEndFrameId and spends rounds with reduceShoot.
 * changeMagazineDo must be called on exactly the frame changeEndTime to finish a reload, because
 * it tests equality. A finished reload resets state and magazineYaw to 0.
 */
package com.zalvovan.viewy.models.weapon;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.math.Vector3;
import com.zalvovan.viewy.models.GameBlockY;

import var3d.net.center.VGame;

public class WeaponY {
	/**
	 * Static scratch vectors, shared by every weapon instance.
	 */
	public static final Vector3 tmpV = new Vector3();
	public static final Vector3 tmpDir = new Vector3();

	public GameBlockY owner;
	public int type;
	
	/** 是否是基础武器，自身没有的武器,拾取的武器，都是可丢弃的  */
	public boolean isBase = true;
	public int zoom;
	
	/** 弹夹 默认是1夹，拾取装备后，+1；*/
	public int magazine = 1;
	/** magazine * 弹匣容量bullet, */
	public int remainBulletSize;
	/** 每个弹夹子弹数量：默认30颗  */
	public int bulletMax = 30;
	/** 当前弹匣余量*/
	public int bulletSize;
	/** 换弹的cd */
	public int changeCd = 40;
	/** 换弹结束的frameCount,  */
	public int changeEndTime = -1;
	/** 下一次的射击 cd */
	public int configCd = 20;
	/** 开枪的cd*/
	public int cd = configCd;
	/**
	 * Starts at -1, so isCdEnd passes on any non-negative frame before the first shot.
	 */
	public int cdEndFrameId = -1;
	/** 前摇:开枪前的等待帧数*/
	public int beforeCd = 12;
	public int beforeCdEndFrameId = -1;
	/** 状态，换弹*/
	public int state;
	/** 换弹时的枪身偏转角度 */
	public int magazineYaw;
	/** 单个子弹的攻击力 */
	public int atk = 4;
	
	public WeaponY(GameBlockY owner) {
		super();
		this.owner = owner;
		// Both run before a subclass constructor body, so they see the default bulletMax and
		// cooldown values.
		initParms();
		initMagazine();
	}
	
	/** 初始化通用参数 */
	public void initParms(){}
	/** 初始化弹夹参数 : 再次捡起这个武器后，也需要调用这个来重置一下备用弹夹总量*/
	public void initMagazine() {
		// remainBulletSize counts only reserve rounds. With magazine 1 and bulletMax 30, the
		// weapon holds 30 loaded rounds plus 30 in reserve.
		this.remainBulletSize = magazine * bulletMax;
		this.bulletSize = this.bulletMax;
	}
	/** 捡起人物身上同样的该武器，弹夹+1并重置子弹  */
	public void addMagazie() {
		magazine++;
		initMagazine();
	}

	public void render(ModelBatch modelBatch,Environment environment,float deltaTime) {
		
	}
	
	public void shoot(int frameId, boolean effected) {
		
	}
	
	
	// ================= cd =================
	// ================= cd =================
	
	/** 计算所需要的cd */
	public void culcCdEndFrameId(int frameId) {
		// For example, frame 100 with cd 4 and beforeCd 1 gives a cooldown end at 104 and a
		// wind-up end at 101.
		cdEndFrameId = frameId + cd;
		beforeCdEndFrameId = frameId + beforeCd;
	}
	/**是否 前一次的  所有cd已经完成  */
	public boolean isCdEnd(int currentFrameId) {
		return currentFrameId >= cdEndFrameId;
	}
	public boolean isBeforeCdEndPoint(int currentFrameId) {
		// True on one frame only, so a check that skips that frame never sees it.
		return currentFrameId == beforeCdEndFrameId;
	}
	/** 是否还在前摇中 */
	public boolean isBeforeCding(int currentFrameId) {
		return currentFrameId < beforeCdEndFrameId;
	}

	
	// ================= shoot =================
	// ================= shoot =================
	
	/** 是否还有子弹  */
	public boolean isEmpty() {
		return bulletSize <= 0 && remainBulletSize <=0;
	}
	/** 是否可以开枪  */
	public boolean canFireShoot(int currentFrameId) {
		// 正在换弹
		if(currentFrameId < changeEndTime) {
			return false;
		}
		// 没子弹
		if(bulletSize <= 0) {
			if(remainBulletSize > 0) {
				// The reload starts here, but this call still returns false; firing resumes once
				// the reload has finished.
				changeMagazine(currentFrameId);
			}
			return false;
		}
		return isCdEnd(currentFrameId);
	}
	/**  减少子弹 */
	public void reduceShoot() {
		// A god-mode owner never uses up rounds.
		if(owner.isGod) {
			return;
		}
		bulletSize--;
	}

	// ================= changeMagazine =================
	// ================= changeMagazine =================
	
	/** 是否可以进行换弹：有弹匣备份 && 当前弹匣容量小于最大容量 && 当前不在换弹中*/
	public boolean canChangeMagazine(int currentFrameId) {
		return remainBulletSize > 0 && bulletSize < bulletMax &&
				currentFrameId >= changeEndTime;
	}
	
	/** 开始换子弹  */
	public void changeMagazine(int currentFrameId) {
		// With changeCd 40, a reload started on frame 100 ends on frame 140.
		changeEndTime = currentFrameId + changeCd;
		if(owner.effected) {
			// Only these types play the reload sound, and the long Uzi (type 7) is one of them.
			if(type == 9  || type == 7  || type == 8
					|| type == 10 || type == 3) {
				VGame.game.playSound("audio/fire/changemag.mp3", owner.position, owner.isMy);
			}
		}
		// state 1 is what makes UziLongY tilt the gun while reloading.
		state = 1;
		magazineYaw = 0;
	}
	
	/**
	 * 换弹结束，重置参数
	 * @param currentFrameId 当前帧id
	 * @return 是否已经完成换弹
	 */
	public boolean changeMagazineDo(int currentFrameId) {
		if(currentFrameId == changeEndTime) {
			// With bulletMax 30 and bulletSize 5, a reserve of 60 refills the magazine to 30 and
			// leaves 35. A reserve of 10 gives -15, so the branch below loads 15 and empties the
			// reserve.
			int remainTotal = remainBulletSize - (this.bulletMax - this.bulletSize);
			if(remainTotal >= 0) {
				this.bulletSize = bulletMax;
				this.remainBulletSize = remainTotal;
			}
			else {
				this.bulletSize += remainBulletSize;
				this.remainBulletSize = 0;
			}
			state = 0;
			magazineYaw = 0;
			return true;
		}
		return false;
	}
	
}
