/*
 * Defines a stationary tower that aims and fires by itself. fixedUpdate handles buffs and the
 * weapon on every tick and runs scanx on every tenth tick. scanx looks for an enemy around the
 * tower's cell and passes the integer offset to onAction, which turns the tower and sets key when
 * the weapon is ready. After death, onDeading sinks the tower a little on each call until it is
 * hidden.
 */
package com.zalvovan.viewy.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewy.effekseer.EffekUtilY;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.weapon.TowerShootY;
import com.zalvovan.viewy.stages.StageGameY;
import com.zalvovan.viewy.utils.AoiCheckY;

import var3d.net.center.VGame;

public class TowerY extends GameBlockY {
	public static final String[] parentNodeIds = new String[] { "bannerTowerRed"};

	public TowerY(Model model,float x,float y,float z) {
		super(model,x,y,z,false,parentNodeIds);
		init();
	}

	public void init()
	{
		scale(4);
		isBuilding = true;
		shadowRadius =3;
		attackRound = 4;
		scanRound = 4;
		hp = maxhp = 3000;
		mass = 2000;
		initWeapon();
	}
	
	public void initWeapon() {
		weapon = new TowerShootY(this);
	}
	
	@Override
	public void onModelFinish() {
		setPosition(position.x,-1f, position.z);
	}
	
	@Override
	public void fixedUpdate(int time, byte type,boolean effected) {
		this.effected = effected;
		//处理捡buff
		checkBuff(time);
		checkWeapon(time, effected);
		// With time 30 a scan runs and with 31 to 39 none does, so targets are picked up at most
		// once every ten ticks.
		if (time % 10 == 0) {
			scanx(time);
		}
	}

	@Override
	public void scanx(final int time) {
		countInView();
		target = AoiCheckY.findAround(StageGameY.maps, i, j, 1, attackRound, camp);
		if (target != null) {
			showInView();
			target.showInView();
			int dx = FixedMath.toInt(target.getX()) - FixedMath.toInt(getX());
			int dz = FixedMath.toInt(target.getZ()) - FixedMath.toInt(getZ());
			onAction(time, dx, dz);
		}
	}

	@Override
	public void onAction(int time,int dx, int dz) {
		// The fixed-point angle is divided by 3, shifted by adjustDegress and normalized by
		// norDegrees. The result indexes both FixedMath tables, so it must stay within their
		// range.
		int degrees = norDegrees(FixedMath.atan2_fp(dx, dz)/3+adjustDegress);
		yaw = degrees;
		final float venz = FixedMath.M00_M22[degrees];
		final float venx = FixedMath.M02_M20[degrees];
		characterDir.set(venx, 0, venz);
		if (canUseWeapon(time)) {
			key = -100;
		}
	}
	
	@Override
	public void onDead() {
		if (effected) {
			VGame.game.playSound("audio/explode/hitedexplode.mp3", position,isMy);
			ParticleEffekseer eff = EffekUtilY.get().lightningStrike;
			eff.transform.setTranslation(position);
			eff.play();
		}
	}
	
	@Override
	public void onDeading() {
		super.onDeading();
		float y = position.y-0.4f;
		setPosition(position.x,y, position.z);
		// Each call lowers y by 0.4. Starting from the -1 set in onModelFinish, the tower is
		// hidden after five or six calls, depending on float rounding near -3.
		if (y<-3) {
			visible=false;
		}
	}
}
