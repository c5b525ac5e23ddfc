/*
 * Static grid objects that take bullet damage: onBulletCollision lowers hp and, when it reaches
 * zero, frees the object's AOI and map cell before calling the onDead hook that subclasses
 * override.
 */
package com.zalvovan.viewt.models;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.view.stages.findload.astar.AStar;
import com.zalvovan.viewt.models.bullet.BaseBulletT;
import com.zalvovan.viewt.stages.StageGameT;
import com.zalvovan.viewt.utils.AoiCheckT;

public class GameBase extends GameObjectT {

	public GameBase(Model model,float x,float y,float z){
		super(model, x, y, z);
	}
	public GameBase(Model model, float x, float y, float z,boolean effect) {
		super(model, x, y, z,effect);
	}
	public GameBase(Model model,String nodeId,float x,float y,float z){
		super(model, nodeId, x, y, z);
	}
	public GameBase(Model model, float x, float y, float z,boolean effect,
			String... parentNodeIds) {
		super(model, x, y, z,effect,parentNodeIds);
	}
	public void renderShadow(ModelBatch shadowBatch) {
		shadowBatch.render(this);
	}
	/**
	 * Damage is the bullet's atk, halved by integer division when the buff applies and never below
	 * 1; atk 1 with the buff gives 0, which is raised to 1. Hits on a dead object are ignored.
	 */
	public void onBulletCollision(BaseBulletT b, int id) {
		if (alive) {
			int decHp=b.atk;
			// buff slot 2 on the shooter halves the damage
			if(b.owner!=null&&b.owner.buffs[2]!=null){
				decHp/=2;
			}
			decHp=decHp<1?1:decHp;
			hp -= decHp;
			if (hp <= 0) {
				alive = false;
				removeFromArea();
				onDead(b);
			}
		}
	}

	public void removeFromArea() {
		AoiCheckT.getArea(i, j).base = null;
		// Only map codes for mid 1 or 2 are reset to 0, while AStar.path_map is emptied on every
		// removal.
		if(mid==1||mid==2){
			StageGameT.maps[i][j]=0;
		}
		AStar.path_map.clear();
	}

	public void onDead(BaseBulletT b) {
		visible = false;
	}
	/**
	 * Called once per frame while dying; it hides the object on the 81st call and resets the
	 * counter for reuse.
	 */
	public void onDeading() {
		deadCount++;
		if (deadCount > 80) {
			visible = false;
			deadCount = 0;
		}
	}
}
