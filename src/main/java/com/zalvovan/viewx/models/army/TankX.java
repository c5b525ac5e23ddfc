/*
 * Defines a non-animated GameBlockX tank at half scale, built from the listed nodes and armed with
 * a Barrel. onModelFinish lowers the tank and turns it to yaw 60, while init sets adjustDegress to
 * -60. Its camera sits in front of the tank looking back, and onDead adds an explosion after the
 * base death handling.
 */
package com.zalvovan.viewx.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewx.effekseer.EffekUtilX;
import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.models.weapon.Barrel;

import var3d.net.center.VGame;

public class TankX extends GameBlockX {

	public static final String[]parentNodeIds={"Box002","Line002","Line001"};
	
	public TankX(Model model,float x,float y,float z){
		super(model,x,y,z,false,parentNodeIds);
		init();
	}

	
	protected void init() {
		scale(0.5f);
		
		shadowRadius=3;
		attackRound=4;
		scanRound=4;
		hp=400;
		maxhp=400;
		mass=200;
		speed=-12;
		adjustDegress=-60;
		initWeapon();
	}
	public void initWeapon() {
		weapon=new Barrel(this);
	}
	


	@Override
	public void onModelFinish() {
		setPosition(position.x, -0.6f, position.z);
		setYaw(60);
	}

	@Override
	public void focus(PerspectiveCamera camera) {
		camera.fieldOfView = 67;
		// The camera sits 2 units ahead along characterDir and 3 up, then looks back along
		// -characterDir.
		camera.position.set(position).add(tmpV.set(characterDir).scl(2)).add(0, 3, 0);
		tmpV.set(characterDir).scl(-1);
		camera.direction.set(tmpV.x, camera.direction.y, tmpV.z);
		camera.update();
	}
	
	
	@Override
	public void onDead() {
		super.onDead();
		if(effected){
			VGame.game.playSound("audio/explode/tankdistroy.mp3",position,isMy);
			ParticleEffekseer fireLotus=EffekUtilX.get().lightningStrike;
			fireLotus.transform.setTranslation(position);
			fireLotus.play();
		}
	}
	@Override
	public int getBecomeGhostMid() {
		// Even ids return 5 and odd ids return 4.
		if(id%2==0)
		return 5;
		return 4;
	}
}
