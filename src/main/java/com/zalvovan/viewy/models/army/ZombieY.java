/*
 * Defines a melee unit with a HandY weapon. Its walk, attack and death clips are picked from fixed
 * lists by id, so different zombies vary. render starts walk or idle based on angle and status,
 * and weaponStart and onDead play a picked clip with a sound. focus follows the unit, hands the
 * camera to its car, or drifts the camera upward after death.
 */
package com.zalvovan.viewy.models.army;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.weapon.HandY;
import com.zalvovan.viewy.models.weapon.WeaponY;

import var3d.net.center.VGame;

public class ZombieY extends GameBlockY {
	public static final String[] anim_attack =	new String[] { "Armature|attack1_l","Armature|attack1_r","Armature|attack2","Armature|attack3" };
	public static final String[] anim_dead =	new String[] { "Armature|dead1" ,"Armature|dead2" ,"Armature|dead3" };
	public static final String[] anim_walk =	new String[] { "Armature|walk" ,"Armature|walk2" };
	
	public ZombieY(Model model,float x,float y,float z) {
		super(model,x,y,z,true);
		init();
	}
	
	protected void init()
	{
		scale(0.8f);
		uselod = true;
		hp = maxhp = 600;
		scanRound = 4;
		speed = 24;
		onIdle();
		initWeapon();
	}

	public void initWeapon() {
		weapon = new HandY(this);
	}
	
	@Override
	public void onModelFinish() {
		setPosition(position.x, -0.3f, position.z);
	}
	
	@Override
	public void render(ModelBatch modelBatch, Environment environment, float deltaTime) {
		super.render(modelBatch, environment, deltaTime);
		if (alive) {
			if (angle>=0 && angle<=120) {
				if (status!=2 && status!=4 && !animationController.inAction) {
					// The index is id modulo the list length, so id must be non-negative. For
					// example, id 5 gives walk2 here, attack1_r in weaponStart and dead3 in
					// onDead.
					String action = anim_walk[id%anim_walk.length];
					animationController.animate(action, -1, 1.6f, null, 0.2f);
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
			animationController.animate("Armature|idle", 1, 0.8f, null, 0.2f);
		}
		status = 1;
	}
	
	@Override
	public void weaponStart(WeaponY weapon, boolean attacked) {
		if (attacked) {
			String action = anim_attack[id%anim_attack.length];
			animationController.animate(action, 1, 1f, null, 0.2f);
			VGame.game.playSound("audio/zombie/attack.mp3",position,isMy);
		}
	}
	
	@Override
	public void onDead() {
		if (effected) {
			String action = anim_dead[id%anim_dead.length];
			// setAnimation switches at once, without the 0.2 blend that the other clips use.
			animationController.setAnimation(action, 1, 0.5f, null);
			VGame.game.playSound("audio/zombie/death.mp3",position,isMy);
		}else {
			visible = false;
		}
	}

	@Override
	public void focus(PerspectiveCamera camera) {
		if (alive) {
			if (car!=null) {
				car.focus(camera);
				return;
			}
			// These locals are camera offsets, along characterDir and on z. They hide the i and j
			// fields.
			float i=-0.18f;
			float j=0.25f;
			// With weapon.zoom 0.1, the camera moves 2 units along characterDir and the z lift is
			// dropped.
			if (weapon.zoom>0) {
				i=weapon.zoom*20;
				j=0;
			}
			camera.fieldOfView = 67f;
			camera.position.set(position).add(tmpV.set(characterDir).scl(i)).add(0, 3.5f, j);
			camera.direction.set(characterDir.x,camera.direction.y,characterDir.z);
			camera.update();
		}else {
			// After death, each call moves the camera back against characterDir by a tenth of it
			// and up by 0.02. The movement stops once y reaches 5.
			if(camera.position.y<5) {
				camera.position.add(-characterDir.x/10,0.02f,-characterDir.z/10);
				camera.update();
			}
		}
	}
	
}
