/*
 * Defines a GameBlockX melee unit built from the nodes in parentNodeIds and armed with a Hammer.
 * Construction sets its stats, the idle clip and the weapon. render then uses angle and status to
 * move between the looping walk and the idle wait clip. The remaining overrides play attack and
 * death clips with sound and place a follow camera behind the unit.
 */
package com.zalvovan.viewx.models.army;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.models.weapon.Hammer;
import com.zalvovan.viewx.models.weapon.Weapon;

import var3d.net.center.VGame;

public class Orc  extends GameBlockX {

	public static final String[] parentNodeIds={"armaorc","orc","warhammer"};

	public Orc(Model model,float x,float y,float z){
		super(model,x,y,z,true,parentNodeIds);
		init();
	}
	
	@Override
	public void onModelFinish() {
		setPosition(position.x, -0.4f, position.z);
	};
	
	protected void init(){
		shadowRadius=2;
		hp=1000;
		maxhp=1000;
		scanRound=4;
		attackRound=2;
		mass=50;
		
		animationController.allowSameAnimation=true;
		onIdle();
		initWeapon();
	}
	
	public void initWeapon(){
		weapon=new Hammer(this);
	}

	@Override
	public void render(ModelBatch modelBatch,Environment environment,float delta) {
		super.render(modelBatch,environment, delta);
		if (alive) {
			if(angle>=0 && angle<=120){
				if(status!=2&&status!=4){
					// Loops without end at 0.8 speed. Status 2 marks the walk as playing, so later
					// frames skip this call.
					animationController.animate("armaorc|walk", -1,0.8f, null, 0.2f);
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
		if(effected)
		animationController.animate("armaorc|wait", 1, 2f, null, 0.2f);
		// status becomes 1 even when effected is false and no clip plays, so render stops calling
		// onIdle in either case.
		status=1;
	}
	
	@Override
	public void weaponStart(Weapon weapon,boolean isStart) {
		if(isStart){
			animationController.animate("armaorc|attack", 1, 1f, null, 0.2f);
			VGame.game.playSound("audio/orc/attack.mp3", position, isMy);
		}
	}

	@Override
	public void onDead() {
		if(effected){
			// setAnimation switches at once, without the 0.2 blend used elsewhere. When effected
			// is false, the unit is only hidden.
			animationController.setAnimation("armaorc|die", 1, 0.8f, null);
			VGame.game.playSound("audio/orc/death.mp3", position, isMy);
		}else{visible=false;}
	}
	
	public static void onModelPack(Model model){
		
	}
	
	@Override
	public void focus(PerspectiveCamera camera) {
		if(alive){
			if(car!=null){
				car.focus(camera);
			}else{
				float caX=-2f;
				float caY=0.25f;
				// A positive zoom moves the camera forward by zoom*20 along characterDir instead
				// of 2 units back.
				if(weapon.zoom>0){
					caX=weapon.zoom*20;
					caY=0;
				}
				camera.fieldOfView = 67;
				camera.position.set(position).add(tmpV.set(characterDir).scl(caX)).add(0, 2f, caY);
				camera.direction.set(characterDir.x, camera.direction.y, characterDir.z);
				camera.update();
			}
		}else if(camera.position.y<4){
			camera.position.add(-characterDir.x / 16, 0.02f, -characterDir.z / 16);
			camera.update();
		}
	}
}
