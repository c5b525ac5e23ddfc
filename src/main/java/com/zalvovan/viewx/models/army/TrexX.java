/*
 * Defines an animated GameBlockX creature with 2000 hp, armed with TrexGush. After the base
 * render, render uses angle to start the looping walk or return to idle, and status stops either
 * clip from restarting on each frame. weaponStart plays the attack clip and a sound, and focus
 * places the camera behind and above the unit.
 */
package com.zalvovan.viewx.models.army;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.models.weapon.TrexGush;
import com.zalvovan.viewx.models.weapon.Weapon;

import var3d.net.center.VGame;

public class TrexX extends GameBlockX {

	public TrexX(Model model,float x,float y,float z){
		super(model,x,y,z,true);
		init();
	}
	
	protected void init(){
		shadowRadius=3;
		hp=2000;
		maxhp=2000;
		attackRound=3;
		scanRound=4;
		speed=12;
		mass=100;
		onIdle();
		initWeapon();
	}
	public void initWeapon(){
		weapon=new TrexGush(this);
	}
	

	@Override
	public void onModelFinish() {
		super.onModelFinish();
		setPosition(position.x, -0.5f, position.z);
	}
	

	@Override
	public void render(ModelBatch modelBatch,Environment environment,float delta) {
		super.render(modelBatch,environment, delta);
		if (alive) {
			if(angle>=0 && angle<=120){
				// Unlike the idle check, this ignores status 4 and starts the walk whenever status
				// is not already 2.
				if(status!=2){
					animationController.animate("trex|walk", -1, 0.6f, null, 0.2f);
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
		animationController.animate("trex|idle", 1, 1f, null, 0.2f);
		}
		status=1;
	}
	
	@Override
	public void weaponStart(Weapon weapon,boolean isStart) {
		if(isStart){
			animationController.animate("trex|attack", 1, 0.5f, null, 0.2f);
			VGame.game.playSound("audio/fire/tiger.mp3", position,isMy);
		}
	}
	
	@Override
	public void focus(PerspectiveCamera camera) {
		camera.fieldOfView = 67;
		// The camera sits two units behind along characterDir and 6 up, facing along characterDir.
		camera.position.set(position).add(tmpV.set(characterDir).scl(-2)).add(0, 6, 0);
		camera.direction.set(characterDir.x, camera.direction.y, characterDir.z);
		camera.update();
	}
}
