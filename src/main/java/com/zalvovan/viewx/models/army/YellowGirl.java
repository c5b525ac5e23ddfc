/*
 * Defines the hero GameBlockX unit, built from the listed body nodes. It carries an UziLong as the
 * active weapon and a Hand in its weapons list. After the base render, render switches between
 * walk and idle by angle and status, and renderOther draws the active weapon while the unit is
 * alive. weaponStart picks an attack clip from the weapon's type and skips it while the controller
 * is inAction.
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

public class YellowGirl extends GameBlockX {

	public static final String[] parentNodeIds = { "yellowgirl", "Ch02_Body","Ch02_Eyelashes","Ch02_Hair","Ch02_Cloth","Ch02_Sneakers","Ch02_Socks"};

	public YellowGirl(Model model,float x,float y,float z){
		super(model,x,y,z,true,parentNodeIds);
		init();
	}
	@Override
	public void onModelFinish() {
		setPosition(position.x, -0.4f, position.z);
	};
	
	public void init(){
		isHero=true;
		attackRound=3;
		scanRound=4;
		speed=14;
		onIdle();
		initWeapon();
	}
	
	public void initWeapon(){
		UziLong ul=new UziLong(this);
		weapons.add(ul);
		// Both weapons go into weapons, but only UziLong is made current.
		weapon=ul;
		Hand hand=new Hand(this);
		weapons.add(hand);
	}
	
	@Override
	public void render(ModelBatch modelBatch,Environment environment,float delta) {
		super.render(modelBatch,environment, delta);
		if (alive) {
			if(angle>=0 && angle<=120){
				// Also waits while the controller is inAction, so a running clip is not replaced
				// by the walk.
				if(status!=2&&status!=4&&!animationController.inAction){
					animationController.animate("yellowgirl|walk", -1,backCount>0?-1f:1f, null, 0.2f);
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
		animationController.animate("yellowgirl|idle", 1, 1f, null, 0.2f);
		}
		status=1;
	}
	
	@Override
	public void weaponStart(Weapon weapon,boolean isStart) {
		if(isStart && !animationController.inAction){
			// Type 13 plays the boxing clip at double speed with a chop sound. Type 17 plays the
			// throw clip. Any other type plays the generic attack.
			if(weapon.type==13){
				animationController.animate("yellowgirl|boxing", 1,2f, null, 0.2f);
				VGame.game.playSound("audio/fire/chop.mp3", position);
			}else if(weapon.type==17){
				animationController.animate("yellowgirl|throwh", 1, 1, null, 0.2f);
			}else{
			animationController.animate("yellowgirl|attack", 1, 0.8f, null, 0.2f);
			}
		}
	}

	@Override
	public void onDead() {
		if(effected){
			animationController.animate("yellowgirl|die", 1, 0.8f, null, 0.2f);
			VGame.game.playSound("audio/womandeath.mp3", position, isMy);
		}
		else visible=false;
	}
}
