/*
 * Sets up a 200-hp sword unit that scales itself to 0.2 in init. Unlike the other walkers, its
 * render starts the Walk loop without checking for a running action. Its death uses setAnimation,
 * so Die replaces the current animation without the 0.2 blend that animate uses.
 */
package com.zalvovan.viewx.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.models.weapon.Sword;
import com.zalvovan.viewx.models.weapon.Weapon;

import var3d.net.center.VGame;

//骑士
public class KnightX extends GameBlockX {
	
	public KnightX(Model m, float x, float y, float z) {
		super(m, x, y, z,true);
		init();
	}
	
	protected void init() {
		// Scaling happens inside init here, before the stats and idle animation are set.
		scale(0.2f);
		hp = 200;
		maxhp = 200;
		scanRound = 4;
		animationController.allowSameAnimation=true;
		onIdle();
		initWeapon();
	}

	public void onModelFinish() {
		setPosition(position.x, 1.4f, position.z);
	}
	
	public void initWeapon() {
		// The Sword is set only as the active weapon and is not added to weapons.
		weapon = new Sword(this);
	}

	public void render(ModelBatch batch, Environment environment, float deltaTime) {
		super.render(batch, environment, deltaTime);
		if(alive) {
			if(angle>=0&&angle<=120) {
				// No inAction test here, so entering the walk range can replace an Attack still in
				// progress.
				if ((status != 2) && (status != 4)) {
					animationController.animate((String) "Walk", -1, 0.8f, null, 0.2f);
					status = 2;
				}
			}else if(angle==121) {
				if ((status != 1) && (status != 4)) {
					onIdle();
				}
			}
		}
	}

	public void renderOther(ModelBatch batch, Environment environment, float deltaTime) {
		if(alive) {
			weapon.render(batch, environment, deltaTime);
		}
	}

	public void onIdle() {
		if(effected) {
			animationController.animate((String) "Idle", 1, 1.0f, null, 0.2f);
		}
		status = 1;
	}

	public void weaponStart(Weapon weapon, boolean my) {
		if(my) {
			// Every weapon type plays the same Attack animation, and only when my is true.
			animationController.animate((String) "Attack", 1, 1.0f, null, 0.2f);
		}
	}

	public void onDead() {
		if(effected) {
			// setAnimation switches to Die at once, with no transition time.
			animationController.setAnimation((String) "Die", 1, 0.8f, null);
			VGame.game.playSound("audio/death.mp3", position,isMy);
		}else {
			visible=false;
		}
	}
}
