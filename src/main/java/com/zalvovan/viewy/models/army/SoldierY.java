/*
 * A gun-armed unit with 100 hp, scaled to 0.5. One clip, "Armature|ArmatureAction", serves both
 * idle (played once) and walk (looped at 0.8). It draws its gun only while alive. Its model nodes
 * must be renamed by onModelPack so they match parentNodeIds.
 */
package com.zalvovan.viewy.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.weapon.GunY;

public class SoldierY extends GameBlockY {
	
	/**
	 * These ids exist in the model only after onModelPack has renamed "Armature" and "Cube".
	 */
	public static final String parentNodeIds[] = {"sd_Armature", "sd_Cube"};
	
	public SoldierY(Model mod,float x, float y, float z) {
		super(mod,x,y,z,true,parentNodeIds);
		scale(0.5f);
		init();
	}
	
	public static void onModelPack(Model model){
		// Renames the nodes in place on the shared Model, so every unit built from that model sees
		// the prefixed ids.
		model.getNode("Armature",false).id="sd_Armature";
		model.getNode("Cube",false).id="sd_Cube";
	}
	
	protected void init() {
		hp=maxhp=100;
		scanRound=4;
		attackRound=4;
		// Walk and idle share one clip, so replaying the same animation has to be allowed.
		animationController.allowSameAnimation=true;
		onIdle();
		// Negative speed and the -60 adjustDegress are paired with the setYaw(60) in
		// onModelFinish.
		speed=-20;
		adjustDegress=-60;
		initWeapon();
	}
	
	@Override
	public void onModelFinish() {
		// Raises the model to y 1.8, unlike the sunken units here.
		setPosition(position.x, 1.8f, position.z);
		setYaw(60);
	}
	
	public void initWeapon() {
		weapon=new GunY(this);
	}

	@Override
	public void render(ModelBatch modelBatch, Environment environment, float deltaTime) {
		super.render(modelBatch, environment, deltaTime);
		if (alive) {
			if (angle>=0 && angle<=120) {
				// Walk loops the shared clip and does not start while an action is playing.
				if (status != 2 && status != 4 && !animationController.inAction) {
					animationController.animate("Armature|ArmatureAction", -1, 0.8f, null, 0.2f);
					status = 2;
				}
			}else{
				if (angle==121 && status != 1 && status != 4) {
					onIdle();
				}
			}
		}
	}
	
	@Override
	public void renderOther(ModelBatch modelBatch, Environment environment, float deltaTime) {
		if (alive) {
			// The gun is drawn only while the unit is alive.
			weapon.render(modelBatch, environment, deltaTime);
		}
	}
	
	@Override
	public void onIdle() {
		if(effected){
			// Idle plays the shared clip once at normal speed.
			animationController.animate("Armature|ArmatureAction", 1, 1f, null,0.2f);
		}
		status=1;
	}
	
}
