/*
 * Defines a dinosaur unit that fights with a TrexGushY weapon. Each frame, render reads angle and
 * starts either the looping walk clip or the idle clip, and status makes sure each clip starts
 * only once. weaponStart, onDead and focus add the attack, death and camera behaviour.
 */
package com.zalvovan.viewy.models.army;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.weapon.TrexGushY;
import com.zalvovan.viewy.models.weapon.WeaponY;

import var3d.net.center.VGame;

public class TrexY extends GameBlockY {

	public TrexY(Model model,float x,float y,float z) {
		super(model,x,y,z,true);
		init();
	}
	
	protected void init()
	{
		shadowRadius =3;
		hp= maxhp = 2000;
		attackRound = 3;
		scanRound = 4;
		speed = 12;
		mass = 80;
		canDrive=true;
		onIdle();
		initWeapon();
	}

	public void initWeapon() {
		weapon = new TrexGushY(this);
	}
	
	@Override
	public void onModelFinish() {
		setPosition(position.x, -0.5f, position.z);
	}
	
	@Override
	public void render(ModelBatch modelBatch, Environment environment, float deltaTime) {
		super.render(modelBatch, environment, deltaTime);
		if (alive) {
			// An angle of 0 to 120 starts walking, and 121 returns the unit to idle. Status 2
			// marks walking, so the looped clip is not restarted every frame, and status 1 or 4
			// blocks the switch to idle.
			if (angle>=0 && angle<=120) {
				if (status!=2) {
					animationController.animate("trex|walk", -1, 0.6f, null, 0.2f);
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
	public void onIdle() {
		// The idle clip plays only when effected is set, but status becomes 1 either way, so
		// render does not call this again on every frame.
		if (effected) {
			animationController.animate("trex|idle", 1, 1, null, 0.2f);
		}
		status = 1;
	}
	
	@Override
	public void weaponStart(WeaponY weapon, boolean attacked) {
		if (attacked) {
			animationController.animate("trex|attack", 1, 0.5f, null, 0.2f);
			VGame.game.playSound("audio/fire/tiger.mp3",position,isMy);
		}
	}
	
	@Override
	public void onDead() {
		if (effected) {
			animationController.animate("trex|die", 1, 1, null, 0.2f);
			VGame.game.playSound("audio/fire/tiger.mp3",position,isMy);
		}else {
			visible = false;
		}
	}
	
	@Override
	public void focus(PerspectiveCamera camera) {
		camera.fieldOfView = 67f;
		// The camera trails 2 units behind along characterDir and 6 up, and looks in the unit's
		// facing direction.
		camera.position.set(position).add(tmpV.set(characterDir).scl(-2)).add(0, 6, 0);
		camera.direction.set(characterDir.x,camera.direction.y,characterDir.z);
		camera.update();
	}
}
