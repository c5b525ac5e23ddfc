/*
 * A hero unit with the shotgun as its active, rendered weapon and a hand weapon in its list. It
 * chooses walk or idle clips from angle and status, and attack clips from the weapon type. It uses
 * the greenhat clip names, and its death plays the die clip with a sound or hides the unit.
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

public class GreenHat extends GameBlockY{

	public static final String parentNodeIds[] = {"greenhat", "Ch49_body1", "Ch49_body2"};

	public GreenHat(Model mod, float x, float y, float z) {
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
		// Both hp and maxhp start at 200.
		maxhp=hp=200;
		attackRound=3;
		scanRound=4;
		speed=14;
		onIdle();
		initWeapon();
	}
	
	public void initWeapon() {
		ShotgunY shotgun=new ShotgunY(this);
		// The shotgun goes into the weapons list ahead of the hand weapon and becomes the active
		// weapon. The hand weapon is only listed.
		weapons.add(shotgun);
		weapon=shotgun;
		HandY hand=new HandY(this);
		weapons.add(hand);
	}

	@Override
	public void renderOther(ModelBatch modelBatch, Environment environment, float deltaTime) {
		// The active weapon is drawn only while the unit is alive.
		if (alive) {
			weapon.render(modelBatch, environment, deltaTime);
		}
	}

	@Override
	public void render(ModelBatch modelBatch, Environment environment, float deltaTime) {
		super.render(modelBatch,environment,deltaTime);
		if (alive) {
			if (angle >= 0 && angle <= 120) {
				// The walk clip starts only when status is neither 2 nor 4 and no action clip is
				// running. It loops backwards while backCount is above 0.
				if (status != 2 && status != 4 && !animationController.inAction) {
					animationController.animate("greenhat|walk", -1, backCount > 0 ? -1.0f : 1f, null, 0.2f);
					status = 2;
				}
			} else {
				// Angle 121 drops to idle, except when status is already 1 (idle) or is 4.
				if (angle == 121 && status != 1 && status != 4) {
					onIdle();
				}
			}
		}
	}
	
	@Override
	public void onIdle() {
		if(effected){
			animationController.animate("greenhat|idle", 1, 1f, null, 0.2f);
		}
		status=1;
	}
	
	@Override
	public void weaponStart(WeaponY weapon,boolean isNormal) {
		// Non-normal starts and starts during a running action are ignored.
		if(!isNormal || animationController.inAction)return;
		// Type 13 plays boxing at double speed, type 17 the throw clip, and any other type the
		// attack clip.
		if(weapon.type==13){
			animationController.animate("greenhat|boxing", 1, 2f, null, 0.2f);
		}else if(weapon.type==17){
			animationController.animate("greenhat|throwh", 1, 1f, null, 0.2f);
		}else{
			animationController.animate("greenhat|attack", 1, 1f, null, 0.2f);
		}
	}
	
	@Override
	public void onDead() {
		// The die clip plays at normal speed with the shared death sound. Without effects the unit
		// is just hidden.
		if(effected){
			animationController.animate("greenhat|die", 1, 1f, null, 0.2f);
			VGame.game.playSound("audio/death.mp3", position, isMy);
		}else{
			visible=false;
		}
	}
	
}
