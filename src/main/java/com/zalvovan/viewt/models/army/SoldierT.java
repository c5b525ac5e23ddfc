/*
 * Infantry unit armed with GunT whose animation follows angle: 0..120 loops the walk clip and 121
 * returns it to idle. Its parentNodeIds use the sd_ names that onModelPack writes into the model,
 * so onModelPack has to run on the model before any soldier is built from it.
 */
package com.zalvovan.viewt.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.weapon.GunT;

public class SoldierT extends GameBlockT {
	public static final String[] parentNodeIds=new String[]{"sd_Armature","sd_Cube"};
	public SoldierT(Model model,float x,float y,float z){
		super(model, x, y, z,true,parentNodeIds);
		scale(0.9f);
		init();
	}
	/**初始化模型 更换节点id 提供通用的parentNodeId*/
	public static void onModelPack(Model model){
		// Both nodes are searched at the top level only, because the second argument is false.
		model.getNode("Armature", false).id="sd_Armature";
		model.getNode("Cube", false).id="sd_Cube";
	}
	protected void init(){
		hp=100;
		maxhp=100;
		scanRound=4;
		attackRound=4;
		// Lets onIdle restart the same clip that the walk state uses.
		animationController.allowSameAnimation=true;
		onIdle();
		orgSpeed=-12;
		speed=orgSpeed;
		adjustDegress=-60;
		initWeapon();
	}
	public void initWeapon(){
		weapon=new GunT(this);
	}
	@Override
	public void onModelFinish() {
		setYaw(60);
	}
	@Override
	public void render(ModelBatch batch, Environment environment, float delta) {
		super.render(batch, environment, delta);
		if(angle>=0&&angle<=120){
			//移动状态行为相同
			if(status!=2&&status!=4&&!animationController.inAction){
				animationController.animate("Armature|ArmatureAction", -1, 0.8f, null, 0.2f);
				status=2;
			}
		}else if(angle==121){
			if(status!=1&&status!=4){
				onIdle();
			}
		}
	}
	@Override
	public void renderOther(ModelBatch batch, Environment environment, float deltaTime) {
		if(alive){
			weapon.render(batch, environment, deltaTime);
		}
	}

	@Override
	public void onIdle() {
		// Without effects no clip plays, but status still becomes 1.
		if(effected){
			animationController.animate("Armature|ArmatureAction", 1, 1f, null, 0.2f);
		}
		status=1;
	}
	
}
