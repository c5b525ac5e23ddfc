/*
 * Base for pooled projectiles that move on each fixed tick and test for hits on a 24x24 grid of
 * 4-unit cells. fixedUpdate moves the bullet by (dir plus a vertical dropSpeed) times speed. scanx
 * then looks up targets in the AoiCheck cell lists and calls onBulletCollision on them. On a hit,
 * the bullet ends and onCollision runs, which subclasses override for effects. aliveTime counts
 * the ticks left, and at zero the bullet ends through overOnNothing.
 */
package com.zalvovan.view.models.bullet;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.view.models.GameBlock;
import com.zalvovan.view.models.GameObject;
import com.zalvovan.view.stages.StageGame;
import com.zalvovan.view.utils.AoiCheck;

/** 基类子弹 */
public class BaseBullet extends GameObject {
	/**
	 * Shared scratch vector, overwritten on every fixedUpdate call of any bullet.
	 */
	public static final Vector3 walkDirection = new Vector3();
	/** 下落速度 */
	public float dropSpeed;
	/** 飞行方向 */
	public final Vector3 dir = new Vector3();
	/** 归属 */
	public GameBlock owner;
	/** 最多命中目标数 */
	public int hitmax = 1;
	/** 剩余存活帧数 */
	public int aliveTime = 4;
	/** 剩余帧数不大于此值时才开始检测碰撞 */
	public int startAliveTime;
	/**
	 * When true, scanx hits the 3x3 block of cells around the bullet and ends the bullet even if
	 * nothing was there.
	 */
	public boolean aoe;
	/** -1无效果 */
	public int buffType = -1;

	public BaseBullet(Model model, float x, float y, float z) {
		super(model, x, y, z);
		init();
	}

	public BaseBullet(Model model, float x, float y, float z, boolean users, String[] materialNames) {
		super(model, x, y, z, false, materialNames);
		init();
	}

	public BaseBullet(Model model, String subMesh, float x, float y, float z) {
		super(model, subMesh, x, y, z);
		init();
	}

	/**
	 * dropSpeed, dir, owner and aoe are not reset here, so they keep values from their last use
	 * unless they are set after obtain.
	 */
	public void reset() {
		super.reset();
		aliveTime = 4;
		camp = 0;
		speed = 100;
		hitmax = 1;
		startAliveTime = 0;
		buffType = -1;
	}

	protected void init() {
		kind = 1; // 子弹
		pooled = true;
		speed = 100;
	}

	/** 击中敌人后 */
	public void onCollision(int tick) {
		visible = false;
	}

	@Override
	public void fixedUpdate(int tick, byte dx, byte dy, boolean change) {
		super.fixedUpdate(tick, dx, dy, change);
		walkDirection.set(0, dropSpeed, 0);
		FixedMath.add(walkDirection, dir);
		// dropSpeed is added before scaling, so it is multiplied by speed too.
		FixedMath.scl(walkDirection, speed);
		transform.getTranslation(nextPostion);
		FixedMath.add(nextPostion, walkDirection);
		setPosition(nextPostion);
		// The scan runs before the decrement, so with aliveTime 4 the bullet scans on four ticks,
		// seeing 4, 3, 2 and 1.
		scanx(tick);
		aliveTime--;
		if (aliveTime <= 0) {
			overOnNothing();
		}
	}

	/** 没有东西释放完成 */
	public void overOnNothing() {
		alive = false;
		visible = false;
	}

	/** 子弹搜索 */
	public void scanx(int tick) {
		if (!alive) return;
		// Example: startAliveTime 2 skips the ticks where aliveTime is 4 and 3, so only the last
		// two ticks test for hits.
		if (startAliveTime > 0 && aliveTime > startAliveTime) return;
		int ix = (int) getX(), iz = (int) getZ();
		// 格子边长 4，地图 24x24 格
		int gx = ix / 4, gz = iz / 4;
		if (gx < 0 || gx >= 24 || gz < 0 || gz >= 24) {
			alive = false;
			visible = false;
			return;
		}
		if (!aoe) {
			int idx = StageGame.maps[gx][gz];
			// A positive map value blocks hits in this cell; the bullet stays alive and keeps
			// flying.
			if (idx > 0) return;
			Array<GameObject> a = AoiCheck.getArray(gx, gz);
			int size = 0;
			for (int i = 0; i < a.size; i++) {
				GameObject target = a.get(i);
				if (!target.alive) continue;
				if (target.camp == camp) continue;
				if (target.kind == 5) {
					continue;
				}
				target.onBulletCollision(this, tick);
				size++;
				// hitmax caps how many targets one shot reaches, taken in list order.
				if (size >= hitmax) break;
			}
			if (size > 0) {
				alive = false;
				onCollision(tick);
			}
		} else {
			// Checks the centre cell and its eight neighbours, then ends the bullet even when
			// nothing was hit.
			findArea(tick, gx, gz);
			findArea(tick, gx - 1, gz - 1);
			findArea(tick, gx, gz - 1);
			findArea(tick, gx + 1, gz - 1);
			findArea(tick, gx - 1, gz);
			findArea(tick, gx + 1, gz);
			findArea(tick, gx - 1, gz + 1);
			findArea(tick, gx, gz + 1);
			findArea(tick, gx + 1, gz + 1);
			alive = false;
			onCollision(tick);
		}
	}

	private void findArea(int tick, int px, int pz) {
		if (AoiCheck.isOkPoint(px, pz)) {
			int idx = StageGame.maps[px][pz];
			if (idx > 0) return;
			Array<GameObject> a = AoiCheck.getArray(px, pz);
			// Unlike the single-cell path, this skips no dead or same-camp objects; only kind 5 is
			// passed over.
			if (a == null) return;
			for (int i = 0; i < a.size; i++) {
				GameObject target = a.get(i);
				if (target.kind == 5) {
					continue;
				}
				target.onBulletCollision(this, tick);
			}
		}
	}
}
