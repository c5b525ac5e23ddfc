/*
 * A sword-armed ground unit with 300 hp and two detail levels. Level 0 shows node "Cube" and level
 * 1 shows "Cube.lod1". It starts at level 0. It chooses its walk, idle and attack clips from
 * angle, status and weapon starts, and on death plays a die clip with a sound or hides.
 */
package com.zalvovan.viewy.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.weapon.SwordY;
import com.zalvovan.viewy.models.weapon.WeaponY;

import var3d.net.center.VGame;

public class LowY extends GameBlockY {

	public LowY(Model model, float x, float y, float z) {
		super(model, x, y, z,true);
		init();
	}

	protected void init() {
		// Sets level 0 before anything else in init, so the full-detail node shows from the start.
		initLodLevel();
		hp=maxhp=300;
		onIdle();
		initWeapon();
	}
	
	public void initLodLevel() {
		setLodLevel(0);
	}
	
	@Override
	public void onLodLevelChange(int lodLevel){
		// Each level shows one node and hides the other. Levels other than 0 and 1 leave node
		// visibility as it is.
		if (lodLevel == 0) {
			setNodeVisble("Cube", true);
			setNodeVisble("Cube.lod1", false);
		} else if (lodLevel == 1) {
			setNodeVisble("Cube.lod1", true);
			setNodeVisble("Cube", false);
		}
	}
	
	private void initWeapon() {
		weapon=new SwordY(this);
	}
	
	@Override
	public void onModelFinish() {
		// Lowers the model to y = -0.4 once it has loaded.
		setPosition(position.x,-0.4f,position.z);
	}
	
	@Override
	public void render(ModelBatch modelBatch, Environment environment, float deltaTime) {
		super.render(modelBatch, environment, deltaTime);
		if (alive) {
			if(angle>=0 && angle<=120){
				// Walk starts only when status is neither 2 nor 4, and loops at double speed.
				if(status!=2 && status!=4){
					animationController.animate("Samurai|walk", -1, 2f, null, 0.2f);
					status=2;
				}
			}else{
				// Angle 121 goes back to idle unless status is already 1 or is 4.
				if(angle==121 && status!=1 && status != 4){
					onIdle();
				}
			}
		}
	}
	
	@Override
	public void weaponStart(WeaponY weapon,boolean isNormal) {
		// Only normal weapon starts play the attack clip.
		if(isNormal){
			animationController.animate("Samurai|attack", 1, 1f, null, 0.2f);
		}
	}
	
	@Override
	public void onIdle() {
		if(effected){
			animationController.animate("Samurai|idle", 1, 1f, null, 0.2f);
		}
		status=1;
	}
	
	@Override
	public void onDead() {
		if(effected){
			// setAnimation switches to the die clip without a blend time and plays it at 0.8
			// speed.
			animationController.setAnimation("Samurai|die", 1, 0.8f, null);
			VGame.game.playSound("audio/low/death.mp3", position, isMy);
		}else{
			visible=false;
		}
	}
}
