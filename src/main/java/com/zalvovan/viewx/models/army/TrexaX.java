/*
 * Defines a fast animated GameBlockX creature armed with TrexaGush. render uses angle and status
 * to switch between the looping run clip and the idle clip, once per change. weaponStart plays
 * only an attack clip. onDead plays a death clip and sound, or just hides the model. focus places
 * the camera behind and above the unit.
 */
package com.zalvovan.viewx.models.army;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.models.weapon.TrexaGush;
import com.zalvovan.viewx.models.weapon.Weapon;

import var3d.net.center.VGame;

public class TrexaX extends GameBlockX {

	public TrexaX(Model model,float x,float y,float z){
		super(model,x,y,z,true);
		init();
	}
	
	protected void init(){
		shadowRadius=2;
		hp=500;
		maxhp=500;
		attackRound=2;
		scanRound=4;
		speed=30;
		mass=60;
		onIdle();
		initWeapon();
	}
	public void initWeapon(){
		weapon=new TrexaGush(this);
	}
	
	@Override
	public void onModelFinish() {
		setPosition(position.x, -0.5f, position.z);
	};
	

	@Override
	public void render(ModelBatch modelBatch,Environment environment,float delta) {
		super.render(modelBatch,environment, delta);
		if (alive) {
			if(angle>=0 && angle<=120){
				if(status!=2){
					// Loops the run clip without end. As in TrexX, status 4 does not block it.
					animationController.animate("dg|run", -1, 1f, null, 0.2f);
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
		if(effected){
		// The idle state plays the clip named dg|walk once. status becomes 1 even when effected is
		// false.
		animationController.animate("dg|walk", 1, 1f, null, 0.2f);
		}
		status=1;
	}
	
	@Override
	public void weaponStart(Weapon weapon,boolean isStart) {
		if(isStart){
			animationController.animate("dg|attack_1", 1, 1f, null, 0.2f);
		}
	}

	@Override
	public void onDead() {
		if(effected){
			animationController.animate("dg|die", 1, 1f, null, 0.2f);
			VGame.game.playSound("audio/dragon/die.mp3", position);
		}
		else visible=false;
	}
	
	@Override
	public void focus(PerspectiveCamera camera) {
		camera.fieldOfView = 67;
		camera.position.set(position).add(tmpV.set(characterDir).scl(-2)).add(0, 3, 0);
		camera.direction.set(characterDir.x, camera.direction.y, characterDir.z);
		camera.update();
	}
}
