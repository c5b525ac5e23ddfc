/*
 * A sword-armed ground unit with 300 hp. It uses the four-argument base constructor, with no
 * parent node ids. Its walk or idle clip is chosen from angle and status, and it draws no extra
 * weapon model.
 */
package com.zalvovan.viewy.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.weapon.SwordY;
import com.zalvovan.viewy.models.weapon.WeaponY;

import var3d.net.center.VGame;

/**
 * 骑士
 * 
 */
public class KnightY extends GameBlockY{
	
	public KnightY(Model model,float px, float py, float pz) {
		super(model, px,py,pz,true);
		init();
	}
	
	protected void init() {
		uselod=true;
		maxhp=hp=300;
		scanRound=4;
		// onIdle runs before the sword is created and only sets the animation and status.
		onIdle();
		initWeapon();
	}
	
	@Override
	public void onModelFinish() {
		setPosition(position.x,-0.4f,position.z);
	}
	
	public void initWeapon() {
		weapon=new SwordY(this);
	}
	
	@Override
	public void render(ModelBatch modelBatch, Environment environment, float deltaTime) {
		super.render(modelBatch, environment, deltaTime);
		if (alive) {
			if(angle>=0 && angle<=120){
				// Unlike units that check inAction, this walk switch can replace a running attack
				// clip whenever status is neither 2 nor 4.
				if(status!=2 && status!=4){
					animationController.animate("knight|walk", -1, 1f, null, 0.2f);
					status=2;
				}
			}else{
				// Angle 121 returns to idle unless status is already 1 or is 4.
				if(angle==121 && status!=1 && status != 4){
					onIdle();
				}
			}
		}
	}
	
	@Override
	public void onIdle() {
		if(effected){
			animationController.animate("knight|idle", 1, 1f, null, 0.2f);
		}
		status=1;
	}
	
	@Override
	public void renderOther(ModelBatch modelBatch, Environment environment, float deltaTime) {
		//不要
	}
	
	@Override
	public void weaponStart(WeaponY weapon,boolean isNormal) {
		if(isNormal){
			// Normal attacks play at 1.6 times speed.
			animationController.animate("knight|attack", 1, 1.6f, null, 0.2f);
		}
	}
	
	@Override
	public void onDead() {
		if(effected){
			// setAnimation switches to the die clip without the 0.2 blend time used by the other
			// clips here.
			animationController.setAnimation("knight|die", 1, 1f, null);
			VGame.game.playSound("audio/death.mp3", position, isMy);
		}else{
			visible=false;
		}
	}
	
}
