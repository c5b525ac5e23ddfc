/*
 * Destructible block; on death it plays an explosion sound and effect when effects are on, then
 * sinks each dying frame until it is hidden.
 */
package com.zalvovan.viewt.models.building;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewt.effekseer.EffekUtilT;
import com.zalvovan.viewt.models.GameBase;
import com.zalvovan.viewt.models.bullet.BaseBulletT;

import var3d.net.center.VGame;

public class Brick extends GameBase {
	public static final String[] parentNodeIds=new String[]{"brick_box"};
	public Brick(Model model, float x, float y, float z) {
		super(model, x,y, z,false,parentNodeIds);
	}
	
	/**
	 * Empty, so none of the parent's model-finish setup runs.
	 */
	@Override
	public void onModelFinish() {
	}
	@Override
	public void onDead(BaseBulletT b) {
		if(effected){
			VGame.game.playSound("audio/explode/hitedexplode.mp3", position,false);
			ParticleEffekseer p=EffekUtilT.get().lightningStrike;
			p.transform.setTranslation(position);
			p.play();
		}
	}
	@Override
	public void onDeading() {
		super.onDeading();
		float y=position.y-0.4f;
		setPosition(position.x,y,position.z);
		if(y<-3){
			visible=false;
		}
	}

}
