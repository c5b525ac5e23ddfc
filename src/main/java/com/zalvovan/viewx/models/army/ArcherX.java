/*
 * Sets up a bow-armed foot unit that can switch to a gun picked up as a reward. onPickedReward
 * maps each reward type to a weapon type, reusing and reloading a weapon already owned or creating
 * and storing a new one, and makes it the active weapon. render switches between the walk loop and
 * idle from angle and status. weaponStart and onDead play attack and death animations that depend
 * on weapon type and revive count.
 */
package com.zalvovan.viewx.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.models.reward.RewardX;
import com.zalvovan.viewx.models.weapon.Bow;
import com.zalvovan.viewx.models.weapon.Machinegun;
import com.zalvovan.viewx.models.weapon.Rocketlauncher;
import com.zalvovan.viewx.models.weapon.Sniper;
import com.zalvovan.viewx.models.weapon.UziLong;
import com.zalvovan.viewx.models.weapon.Weapon;

import var3d.net.center.VGame;

//弓箭手
public class ArcherX extends GameBlockX {
	
	public ArcherX(Model m, float x, float y, float z) {
		super(m, x, y, z,true);
		init();
	}

	public void onModelFinish() {
		// Only resets the height to 1.8. The x and z positions are kept.
		setPosition(position.x, 1.8f, position.z);
	}
	
	public void init() {
		attackRound = 3;
		scanRound = 4;
		speed = 14;
		// Lets animate restart an animation that is already playing, so repeated Attack or Idle
		// calls replay it.
		animationController.allowSameAnimation=true;
		// onIdle runs before initWeapon, so status is 1 before any weapon exists.
		onIdle();
		initWeapon();
	}

	public void initWeapon() {
		Bow g=new Bow(this);
		weapons.add(g);
		weapon = g;
	}
	
	/**
	 * Maps reward type 1→weapon 7 (UziLong), 3→10 (Sniper), 2→9 (Rocketlauncher), 4→11
	 * (Machinegun). If that weapon is already held, its magazine count goes up and initMagazine
	 * reloads it; otherwise a new one is added to weapons. Either way it becomes the active
	 * weapon. Picking type 3 twice creates a Sniper, then adds a magazine to it. Any other type
	 * returns false and changes nothing.
	 */
	public boolean onPickedReward(RewardX reward) {
		if(reward.type==1) {
			Weapon w=getWeapon(7);
			if(w==null) {
				w=new UziLong(this);
				weapons.add(w);
			}else {
				w.magazine++;
				w.initMagazine();
			}
			weapon=w;
			return true;
		}else if(reward.type==3) {
			Weapon w=getWeapon(10);
			if(w==null) {
				w=new Sniper(this);
				weapons.add(w);
			}else {
				w.magazine++;
				w.initMagazine();
			}
			weapon=w;
			return true;
		}else if(reward.type==2) {
			Weapon w=getWeapon(9);
			if(w==null) {
				w=new Rocketlauncher(this);
				weapons.add(w);
			}else {
				w.magazine++;
				w.initMagazine();
			}
			weapon=w;
			return true;
		}else if(reward.type==4) {
			Weapon w=getWeapon(11);
			if(w==null) {
				w=new Machinegun(this);
				weapons.add(w);
			}else {
				w.magazine++;
				w.initMagazine();
			}
			weapon=w;
			return true;
		}
		return false;
	}

	public void render(ModelBatch batch, Environment environment, float deltaTime) {
		super.render(batch, environment, deltaTime);
		// When angle is in 0..120 the walk loop starts unless it is already running, status is 4,
		// or an action animation is playing. When angle is 121 the unit returns to idle. Status 4
		// is never overridden here.
		if(angle>=0&&angle<=120) {
			if ((status != 2) && (status != 4) && !animationController.inAction) {
				animationController.animate((String) "Armature|" + "Walk", -1, 1.0f, null, 0.2f);
				status = 2;
			}
		}else if(angle==121) {
			if ((status != 1) && (status != 4)) {
				onIdle();
			}
		}
	}

	public void renderOther(ModelBatch batch, Environment environment, float deltaTime) {
		// The weapon is drawn only while the unit is alive.
		if(alive) {
			weapon.render(batch, environment, deltaTime);
		}
	}

	public void onIdle() {
		if(effected) {
			// Idle plays once (loop count 1). status becomes 1 even when effects are off, so
			// render does not keep calling onIdle.
			animationController.animate((String) "Armature|" + "Idle", 1, 1.0f, null, 0.2f);
		}
		status = 1;
	}

	public void weaponStart(Weapon weapon, boolean my) {
		if(my) {
			// Weapon type 1 gets the Attack animation and every other type gets Hit. Both play
			// only when my is true.
			if(weapon.type==1) {
				animationController.animate((String) "Armature|" + "Attack", 1, 0.8f, null, 0.2f);
			}else {
				animationController.animate((String) "Armature|" + "Hit", 1, 0.8f, null, 0.2f);
			}
		}
	}

	public void onDead() {
		// Once the revive limit is reached, the unit is hidden instead of playing the death
		// animation and sound.
		if(effected&&!isMaxReviveCnt()) {
			animationController.animate((String) "Armature|" + "Die", 1, 0.5f, null, 0.2f);
			VGame.game.playSound("audio/death.mp3", position,isMy);
		}else {
			visible=false;
		}
	}
}
