/*
 * Defines an animated GameBlockX melee unit armed with a Hand; it sets only hp, scanRound and
 * speed itself. render uses angle and status to move between the looping walk and idle clips,
 * holding the walk back while the controller is inAction. renderOther draws the weapon while the
 * unit is alive. weaponStart and onDead add clips and sounds. focus follows the unit, delegates to
 * car when car is set, or drifts away after death.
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

public class Zombie extends GameBlockX {

	public Zombie(Model model,float x,float y,float z){
		super(model,x,y,z,true);
		init();
	}
	
	protected void init() {
		hp=500;
		maxhp=500;
		scanRound=4;
		speed=28;
		onIdle();
		initWeapon();
	}
	
	public void initWeapon(){
		weapon=new Hand(this);
	}
	
	@Override
	public void onModelFinish() {
		setPosition(position.x, -0.3f, position.z);
	}
	
	
	@Override
	public void render(ModelBatch modelBatch,Environment environment,float delta) {
		super.render(modelBatch,environment, delta);
		if (alive) {
			if(angle>=0 && angle<=120){
				if(status!=2&&status!=4&&!animationController.inAction){
					animationController.animate("zombie|walk", -1,1f, null, 0.2f);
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
	public void renderOther(ModelBatch modelBatch,Environment environment,float delta) {
		if(!alive) return;
		weapon.render(modelBatch, environment, delta);
	}
	
	
	@Override
	public void onIdle() {
		if(effected){
		animationController.animate("zombie|idle", 1, 1f, null, 0.2f);
		}
		status=1;
	}
	
	@Override
	public void weaponStart(Weapon weapon, boolean isStart) {
		if(isStart){
			// 36f/10 plays the attack clip at 3.6 times normal speed.
			animationController.animate("zombie|attack", 1, 36f/10, null, 0.2f);
			VGame.game.playSound("audio/zombie/attack.mp3", position, isMy);
		}
	}
	
	@Override
	public void onDead() {
		if(effected){
			// setAnimation switches straight to the death clip with no blend.
			animationController.setAnimation("zombie|die", 1, 0.6f, null);
			VGame.game.playSound("audio/zombie/death.mp3", position, isMy);
		}
		else visible=false;
	}
	

	@Override
	public void focus(PerspectiveCamera camera) {
		if(alive){
			if(car!=null){
				car.focus(camera);
			}else{
				camera.fieldOfView = 67;
				camera.position.set(position).add(tmpV.set(characterDir).scl(-2)).add(0, 2, 0.25f);
				camera.direction.set(characterDir.x, camera.direction.y, characterDir.z);
				camera.update();
			}
		}else if(camera.position.y<5){
			camera.position.add(-characterDir.x / 10, 0.02f, -characterDir.z / 10);
			camera.update();
		}
	}
}
