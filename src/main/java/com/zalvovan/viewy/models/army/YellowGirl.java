/*
 * Defines a hero unit with two weapons: a ShotgunY that starts as the current weapon and a HandY
 * kept in weapons. render switches between the walk and idle clips based on angle and status.
 * renderOther draws the current weapon while she is alive. weaponStart picks an attack clip from
 * the weapon's type.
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

public class YellowGirl extends GameBlockY {
	
	public static final String[] parentNodeIds = new String[] { "yellowgirl","Ch02_Body","Ch02_Eyelashes","Ch02_Hair","Ch02_Cloth","Ch02_Sneakers","Ch02_Socks" };

	public YellowGirl(Model model,float x,float y,float z) {
		super(model,x,y,z,true,parentNodeIds);
		init();
	}
	
	@Override
	public void onModelFinish() {
		setPosition(position.x, -0.4f, position.z);
	}
	
	public void init(){
		isHero = true;
		uselod = true;
		hp = maxhp = 200;
		attackRound = 3;
		scanRound = 4;
		speed = 14;
		onIdle();
		initWeapon();
	}

	/**
	 * The shotgun is added first and made current. The HandY is only added to the list and is not
	 * made current.
	 */
	public void initWeapon() {
		var weapon1 = new ShotgunY(this);
		weapons.add(weapon1);
		weapon = weapon1;
		var weapon2 = new HandY(this);
		weapons.add(weapon2);
	}
	
	@Override
	public void render(ModelBatch modelBatch, Environment environment, float deltaTime) {
		super.render(modelBatch, environment, deltaTime);
		if (alive) {
			if (angle>=0 && angle<=120) {
				if (status!=2 && status!=4 && !animationController.inAction) {
					// A negative speed plays the walk clip backwards while backCount is positive.
					// Status 2 then blocks restarts, so a change in backCount during a walk only
					// takes effect after status leaves 2.
					animationController.animate("yellowgirl|walk", -1, backCount>0?-1:1, null, 0.2f);
					status= 2;
				}
			}else if (angle==121) {
				if (status!=1 && status!=4) {
					onIdle();
				}
			}
		}
	}
	
	@Override
	public void renderOther(ModelBatch modelBatch, Environment environment, float deltaTime) {
		//render weapon
		if (alive) {
			weapon.render(modelBatch, environment, deltaTime);
		}
	}
	
	@Override
	public void onIdle() {
		if (effected) {
			animationController.animate("yellowgirl|idle", 1, 1, null, 0.2f);
		}
		status = 1;
	}
	
	@Override
	public void weaponStart(WeaponY weapon, boolean attacked) {
		// Skipping while inAction stops a new attack clip from cutting off one that is already
		// playing. Type 13 plays boxing at double speed, 17 plays throwh, and any other type plays
		// the normal attack.
		if (attacked && !animationController.inAction) {
			if (weapon.type==13) {
				animationController.animate("yellowgirl|boxing", 1, 2, null, 0.2f);
			}else if (weapon.type==17) {
				animationController.animate("yellowgirl|throwh", 1, 1, null, 0.2f);
			}else {
				animationController.animate("yellowgirl|attack", 1, 0.8f, null, 0.2f);
			}
		}
	}
	
	@Override
	public void onDead() {
		if (effected) {
			animationController.animate("yellowgirl|die", 1, 0.8f, null, 0.2f);
			VGame.game.playSound("audio/womandeath.mp3",position,isMy);
		}else {
			visible = false;
		}
	}
	
}
