/*
 * A hero unit whose active weapon is a shotgun, with a hand weapon added to its weapon list. Only
 * the active weapon is drawn, and only while the unit is alive. render picks between a looping
 * walk clip and idle by angle. weaponStart picks a boxing, throw or attack clip by weapon type.
 */
package com.zalvovan.viewy.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.weapon.HandY;
import com.zalvovan.viewy.models.weapon.ShotgunY;
import com.zalvovan.viewy.models.weapon.WeaponY;

import var3d.net.center.VGame;

public class Girl extends GameBlockY{

	public static final String parentNodeIds[] = {"Ch46", "girl"};

	public Girl(Model mod, float x, float y, float z) {
		super(mod, x, y, z,true,parentNodeIds);
		init();
	}
	
	@Override
	public void onModelFinish() {
		setPosition(position.x,-0.4f,position.z);
	}

	public void init() {
		isHero=true;
		uselod=true;
		maxhp=hp=200;
		attackRound=3;
		scanRound=4;
		speed=14;
		// Height offset for the gun, read by code outside this class.
		gunpositionY=0.6f;
		// onIdle runs before any weapon exists; it only touches the animation and status.
		onIdle();
		initWeapon();
	}
	
	public void initWeapon() {
		ShotgunY shotgun=new ShotgunY(this);
		// The shotgun is added first, so it sits ahead of the hand in the weapons list and is also
		// the active weapon.
		weapons.add(shotgun);
		weapon=shotgun;
		HandY hand=new HandY(this);
		weapons.add(hand);
	}

	@Override
	public void renderOther(ModelBatch modelBatch, Environment environment, float deltaTime) {
		if (alive) {
			weapon.render(modelBatch, environment, deltaTime);
		}
	}

	@Override
	public void render(ModelBatch modelBatch, Environment environment, float deltaTime) {
		super.render(modelBatch,environment,deltaTime);
		if (alive) {
			if (angle >= 0 && angle <= 120) {
				if (status != 2 && status != 4 && !animationController.inAction) {
					// The walk clip runs at speed -1, backwards, while backCount is above 0.
					animationController.animate("girl|walk", -1, backCount > 0 ? -1.0f : 1f, null, 0.2f);
					status = 2;
				}
			} else {
				if (angle == 121 && status != 1 && status != 4) {
					onIdle();
				}
			}
		}
	}
	
	@Override
	public void onIdle() {
		if(effected){
			animationController.animate("girl|idle", 1, 1f, null, 0.2f);
		}
		status=1;
	}
	
	@Override
	public void weaponStart(WeaponY weapon,boolean isNormal) {
		// Skips non-normal starts, and skips starts while an action clip plays, so one attack clip
		// never cuts off another.
		if(!isNormal || animationController.inAction)return;
		// Type 13 plays boxing at double speed, type 17 plays the throw clip, and any other type
		// plays attack.
		if(weapon.type==13){
			animationController.animate("girl|boxing", 1, 2f, null, 0.2f);
		}else if(weapon.type==17){
			animationController.animate("girl|throwh", 1, 1f, null, 0.2f);
		}else{
			animationController.animate("girl|attack", 1, 1f, null, 0.2f);
		}
	}
	
	@Override
	public void onDead() {
		// Without effects the unit is hidden instead of animated, and no death sound plays.
		if(effected){
			animationController.animate("girl|die", 1, 0.8f, null, 0.2f);
			VGame.game.playSound("audio/womandeath.mp3", position, isMy);
		}else{
			visible=false;
		}
	}
	
}
