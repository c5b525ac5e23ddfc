/*
 * Sets up a hero unit that starts with an UziLong as its active weapon and also carries a Hand
 * weapon. render plays the walk loop or idle depending on angle and status, only while alive, and
 * reverses the walk when backCount is positive. weaponStart picks an animation by weapon type, and
 * onDead plays a death animation and sound or hides the unit when effects are off.
 */
package com.zalvovan.viewx.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.models.weapon.Hand;
import com.zalvovan.viewx.models.weapon.UziLong;
import com.zalvovan.viewx.models.weapon.Weapon;

import var3d.net.center.VGame;

public class BlackHat extends GameBlockX {
	public static final String[] parentNodeIds = {"Ch35", "blackhat"};

	public BlackHat(Model m, float x, float y, float z) {
		super(m, x, y, z,true,parentNodeIds);
		init();
	}

	public void onModelFinish() {
		// Lowers the model to y = -0.4 and keeps its x and z.
		setPosition(position.x, -0.4f, position.z);
	}
	
	public void init() {
		isHero=true;
		attackRound = 3;
		scanRound = 4;
		speed = 14;
		onIdle();
		initWeapon();
	}

	public void initWeapon() {
		UziLong g=new UziLong(this);
		weapons.add(g);
		weapon = g;
		Hand h=new Hand(this);
		// The Hand is stored in weapons but the active weapon stays the UziLong.
		weapons.add(h);
	}

	public void render(ModelBatch batch, Environment environment, float deltaTime) {
		super.render(batch, environment, deltaTime);
		if(alive) {
			if(angle>=0&&angle<=120) {
				if ((status != 2) && (status != 4) && !animationController.inAction) {
					// Speed -1 plays the walk backwards while backCount is positive. The direction
					// is chosen only when the loop starts (status changing to 2), so a later
					// change of backCount has no effect until the unit idles and walks again.
					animationController.animate((String) "blackhat|" + "walk", -1, backCount>0?-1.0f:1.0f, null, 0.2f);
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
			animationController.animate((String) "blackhat|" + "idle", 1, 1.0f, null, 0.2f);
		}
		status = 1;
	}

	public void weaponStart(Weapon weapon, boolean my) {
		// No new attack animation starts while another action is running. Type 13 plays boxing at
		// double speed with a chop sound, type 17 plays throwh, and any other type plays attack.
		if(my&&!animationController.inAction) {
			if (weapon.type == 13) {
				animationController.animate((String) "blackhat|" + "boxing", 1, 2.0f, null, 0.2f);
				VGame.game.playSound("audio/fire/chop.mp3", position);
			} else if (weapon.type == 17) {
				animationController.animate((String) "blackhat|" + "throwh", 1, 1.0f, null, 0.2f);
			} else {
				animationController.animate((String) "blackhat|" + "attack", 1, 1.0f, null, 0.2f);
			}
		}
	}

	public void onDead() {
		// When effects are off, the unit is hidden instead of animated.
		if(effected) {
			animationController.animate((String) "blackhat|" + "die", 1, 1.0f, null, 0.2f);
			VGame.game.playSound("audio/death.mp3", position,isMy);
		}else {
			visible=false;
		}
	}
}
