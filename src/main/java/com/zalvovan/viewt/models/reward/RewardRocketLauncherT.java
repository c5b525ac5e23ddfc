/*
 * Shows a reward pickup built from the two rocketlauncher nodes of the shared model, scaled by 10
 * and tagged type 2, that turns a step on each render call.
 */
package com.zalvovan.viewt.models.reward;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;

public class RewardRocketLauncherT extends RewardT {
	public static final String[] parentNodeIds={
		"rocketlauncher_Mesh1",
		"rocketlauncher_Mesh2"
	};
	public RewardRocketLauncherT(Model model, float x, float y, float z) {  
        super(model,x,y,z,false,parentNodeIds);
        init();
    }
	
	protected void init() {
		scale(10);
		
		type=2;
		
	}
	
	@Override
	public void render(ModelBatch batchs, Environment light,float delta) {
		super.render(batchs, light,delta);
		// yaw rises by one per call and wraps to 0 once it passes 120, so setYaw sees 0 through
		// 120.
		yaw++;
		if(yaw>120){
			yaw=0;
		}
		setYaw(yaw);
		
	}
	
}
