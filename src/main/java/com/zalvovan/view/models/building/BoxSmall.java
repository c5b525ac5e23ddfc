/*
 * Wraps a map block as a small box with a physics body that takes part in contact callbacks; the
 * constructor stores the block and runs init, and the body joins the world only when
 * onPhysicsFinish is called.
 */
package com.zalvovan.view.models.building;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.physics.bullet.collision.Collision;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;
import com.badlogic.gdx.physics.bullet.dynamics.btDynamicsWorld;
import com.zalvovan.empire.modules.mapblock.model.Block;
import com.zalvovan.view.config.Config;
import com.zalvovan.view.constant.CampType;
import com.zalvovan.view.models.GameBlock;

public class BoxSmall  extends GameBlock
{
	
	public BoxSmall(Model model,String name, btCollisionShape constructionInfo, float x, float y, float z, btDynamicsWorld world, float mass, Block block) {
		super(model, name, constructionInfo, x, y, z, world, mass);
		this.block=block;
		init();
	}
	public void init(){
		this.kind=2;
		// kind is set even without a world; only the body setup is skipped.
		if(world==null)return;
		body.setCollisionFlags(body.getCollisionFlags()|btCollisionObject.CollisionFlags.CF_CUSTOM_MATERIAL_CALLBACK);
		body.setContactCallbackFlag(Config.BLOCK_FLAG);
		body.setContactCallbackFilter(Config.BULLETX_FLAG);
		body.setActivationState(Collision.DISABLE_DEACTIVATION);
		// Points the body back to this object for code that handles its contacts.
		body.userData=this;
	}

	@Override
	public void onPhysicsFinish(int camp) {
		super.onPhysicsFinish(camp);
		// The collision mask joins the flipped camp, the camp itself and two fixed bits; the
		// body's group is camp.
		int flag=CampType.flip(camp) | camp | 0x20 | 1;
		world.addRigidBody(body, camp,flag);
	}
}
