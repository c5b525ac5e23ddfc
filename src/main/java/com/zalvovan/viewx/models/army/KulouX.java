/*
 * Sets up a 500-hp unarmed unit that fights with a Hand weapon and moves at speed 28. render plays
 * the walk loop or idle by angle only while alive. weaponStart and onDead play their own
 * animations and sounds. focus places the camera: while alive it hands off to the car when one is
 * set and otherwise follows from behind; after death it drifts the camera back and up until y
 * reaches 5.
 */
package com.zalvovan.viewx.models.army;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.models.weapon.Hand;
import com.zalvovan.viewx.models.weapon.Weapon;

import var3d.net.center.VGame;

public class KulouX extends GameBlockX {
	
	public KulouX(Model m, float x, float y, float z) {
		super(m, x, y, z,true);
		init();
	}

	protected void init() {
		hp = 500;
		maxhp = 500;
		scanRound = 4;
		speed = 28;
		onIdle();
		initWeapon();
	}

	public void initWeapon() {
		// Hand is the only weapon and is not added to weapons.
		weapon = new Hand(this);
	}
	
	public void onModelFinish() {
		setPosition(position.x, -0.3f, position.z);
	}

	public void render(ModelBatch batch, Environment environment, float deltaTime) {
		super.render(batch, environment, deltaTime);
		if(alive) {
			if(angle>=0&&angle<=120) {
				if ((status != 2) && (status != 4) && !animationController.inAction) {
					animationController.animate((String) "kulou|" + "walk", -1, 1.0f, null, 0.2f);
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
			animationController.animate((String) "kulou|" + "idle", 1, 1.0f, null, 0.2f);
		}
		status = 1;
	}

	public void weaponStart(Weapon weapon, boolean my) {
		if(my) {
			// The attack plays at 1.6 speed with a sound, only when my is true, and even while
			// another action is running.
			animationController.animate((String) "kulou|" + "attack", 1, 1.6f, null, 0.2f);
			VGame.game.playSound("audio/zombie/attack.mp3", position,isMy);
		}
	}

	public void onDead() {
		if(effected) {
			// setAnimation switches to die at once, without the 0.2 blend.
			animationController.setAnimation((String) "kulou|" + "die", 1, 0.6f, null);
			VGame.game.playSound("audio/zombie/death.mp3", position,isMy);
		}else {
			visible=false;
		}
	}

	public void focus(PerspectiveCamera camera) {
		if(alive) {
			// While riding, the car's focus decides the camera and this method returns.
			if(car!=null) {
				car.focus(camera);
				return;
			}
			camera.fieldOfView = 67;
			// Puts the camera 2 units behind along characterDir, raised 2 and shifted 0.25 on z.
			// The direction takes x and z from characterDir but keeps the camera's current y
			// component.
			camera.position.set(position).add(tmpV.set(characterDir).scl(-2.0f)).add(0, 2f, 0.25f);
			camera.direction.set(characterDir.x, camera.direction.y, characterDir.z);
			camera.update();
		}else {
			// After death, each call moves the camera opposite characterDir by a tenth and 0.02
			// upward, until y is no longer below 5. Starting at y = 3, that takes 100 calls.
			if(camera.position.y<5) {
				camera.position.add(-characterDir.x/10, 0.02f,-characterDir.z/10);
				camera.update();
			}
		}
	}
}
