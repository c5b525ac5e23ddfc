/*
 * Defines a walking GameBlockX unit at 0.4 scale that is armed with a DoubleBarrel. The
 * constructor sets fixed stats, starts the idle pose and then creates the weapon. On each render,
 * after the base render, angle selects either the looping walk or the idle clip, and status keeps
 * either clip from restarting. The other overrides add reload feedback, a follow camera and a
 * death explosion.
 */
package com.zalvovan.viewx.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewx.effekseer.EffekUtilX;
import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.models.weapon.DoubleBarrel;
import com.zalvovan.viewx.models.weapon.Weapon;

import var3d.net.center.VGame;

public class Mech extends GameBlockX {
	
	public Mech(Model model, float x, float y, float z){
		super(model,x,y,z,true);
		init();
	}

	protected void init() {
		scale(0.4f);
		shadowRadius = 3f;
		hp=400;
		maxhp=400;
		attackRound=3;
		scanRound=3;
		mass=100;
		
		animationController.allowSameAnimation=true;
		onIdle();
		initWeapon();
	}
	
	@Override
	public void onModelFinish() {
		setPosition(position.x, -0.5f, position.z);
	};
	
	public void initWeapon(){
		weapon=new DoubleBarrel(this);
	}
	
	@Override
	public void render(ModelBatch modelBatch,Environment environment,float delta) {
		super.render(modelBatch,environment, delta);
		if (alive) {
			if(angle>=0 && angle<=120){
				if(status!=2&&status!=4){
					// Loops without end (-1). While backCount is positive, the speed of -1 plays
					// the walk backwards.
					animationController.animate("Armature|Walk2", -1,backCount>0?-1f:1f, null, 0.2f);
					status=2;
				}
			}else if(angle==121){
				if(status!=1&&status!=4){
					onIdle();
				}
			}
		}
	}
	
	@Override
	public void onIdle() {
		// Requires effected and a status other than 1, so repeated idle requests do not restart
		// Stand.
		if(effected&&status!=1){
			animationController.animate("Stand", 1, 1f, null, 0.2f);
			status=1;
		}
	}
	
	@Override
	public void weaponStart(Weapon weapon,boolean isStart) {
		if(isStart){
			animationController.animate("Armature|Reload", 1, 1f, null, 0.2f);
			VGame.game.playSound("audio/mech/attack.mp3", position);
		}
	}
	@Override
	public void focus(PerspectiveCamera camera) {
		if(alive){
			if(car!=null){
				car.focus(camera);
			}else{
				float caX=-0.12f;
				float caY=0.25f;
				// A positive zoom replaces the slight backward offset with a forward one: a zoom
				// of 0.1 gives caX 2, which places the camera 2 units ahead along characterDir
				// with no z shift.
				if(weapon.zoom>0){
					caX=weapon.zoom*20;
					caY=0;
				}
				camera.fieldOfView = 67;
				camera.position.set(position).add(tmpV.set(characterDir).scl(caX)).add(0, 4.6f, caY);
				camera.direction.set(characterDir.x, camera.direction.y, characterDir.z);
				camera.update();
			}
		}else if(camera.position.y<4){
			camera.position.add(-characterDir.x / 16, 0.02f, -characterDir.z / 16);
			camera.update();
		}
	}
	
	
	@Override
	public void onDead() {
		super.onDead();
		if(effected){
			VGame.game.playSound("audio/explode/tankdistroy.mp3",position,isMy);
			ParticleEffekseer fireLotus=EffekUtilX.get().lightningStrike;
			fireLotus.transform.setTranslation(position);
			fireLotus.play();
		}
	}
	@Override
	public int getBecomeGhostMid() {
		return 8;
	}
}
