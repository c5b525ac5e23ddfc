/*
 * A drivable unit scaled to 0.4, with 600 hp and a double-barrel weapon. It switches walk and idle
 * clips by angle and plays a reload clip and sound on each normal attack. While alive, its camera
 * sits just behind and above it, or the camera work passes to the car it is in. After death the
 * camera drifts back and up. Its death adds a sound and a lightning effect on top of the base
 * death handling.
 */
package com.zalvovan.viewy.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewy.effekseer.EffekUtilY;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.weapon.DoubleBarrelY;
import com.zalvovan.viewy.models.weapon.WeaponY;

import var3d.net.center.VGame;

public class MechY extends GameBlockY{
	
	public MechY(Model model, float x, float y, float z) {
		super(model, x, y, z,true);
		init();
	}
	
	protected void init() {
		scale(0.4f);
		uselod=true;
		shadowRadius=3;
		hp=600;
		maxhp=hp;
		attackRound=3;
		scanRound=3;
		mass=90;
		canDrive=true;
		// Lets the controller restart a clip that is already playing, so the reload clip replays
		// on back-to-back attacks.
		animationController.allowSameAnimation=true;
		onIdle();
		initWeapon();
	}

	@Override
	public void onModelFinish() {
		setPosition(position.x,-0.5f,position.z);
	}
	
	public void initWeapon() {
		weapon=new DoubleBarrelY(this);
	}
	
	@Override
	public void render(ModelBatch modelBatch, Environment environment, float deltaTime) {
		super.render(modelBatch, environment, deltaTime);
		if (alive) {
			if(angle>=0 && angle<=120){
				if(status!=2 && status!=4){
					animationController.animate("Armature|Walk2", -1, 0.8f, null, 0.2f);
					status=2;
				}
			}else{
				if(angle==121 && status!=1 && status != 4){
					onIdle();
				}
			}
		}
	}
	
	@Override
	public void onIdle() {
		// Idle plays only when effects are on and status is not already 1. Without effects, status
		// stays unchanged here.
		if(effected && status!=1){
			animationController.animate("Stand", 1, 1f, null, 0.2f);
			status=1;
		}
	}
	
	@Override
	public void weaponStart(WeaponY weapon,boolean isNormal) {
		if(!isNormal)return;
		animationController.animate("Armature|Reload", 1, 1f, null, 0.2f);
		// This sound call passes no isMy flag, unlike the other unit sounds.
		VGame.game.playSound("audio/mech/attack.mp3", position);
	}
	
	@Override
	public void focus(PerspectiveCamera camera) {
		if (alive) {
			if (car == null) {
				camera.fieldOfView = 67;
				// The camera goes 0.12 units back along characterDir, then up 4.6 and 0.25 along
				// z. It keeps its own vertical direction and faces the unit's horizontal heading.
				camera.position.set(position).add(tmpV.set(characterDir).scl(-0.12f)).add(0, 4.6f, 0.25f);
				camera.direction.set(characterDir.x, camera.direction.y, characterDir.z);
				camera.update();
			} else {
				// When in a car, camera control passes to the car.
				car.focus(camera);
			}
		} else if (camera.position.y < 4) {
			// After death, each call moves the camera back by characterDir/16 and up 0.02 until it
			// reaches y 4.
			camera.position.add(-characterDir.x / 16, 0.02f, -characterDir.z / 16);
			camera.update();
		}
	}
	
	@Override
	public void onDead() {
		// The base death handling runs first. With effects on, a sound and a lightning strike at
		// the unit's position follow.
		super.onDead();
		if(effected){
			VGame.game.playSound("audio/explode/tankdistroy.mp3", position, isMy);
			ParticleEffekseer lightningStrike = EffekUtilY.get().lightningStrike;
			lightningStrike.transform.setTranslation(position);
			lightningStrike.play();
		}
	}
	
	@Override
	public int getBecomeGhostMid() {
		return 8;
	}
	
}
