/*
 * Defines a tank unit. The constructor hands the model and three node ids to GameBlockY, then init
 * sets its stats and gives it a BarrelY weapon. onModelFinish sets it to its ground height and
 * yaw. focus places a camera in front of it. onDead adds an explosion sound and a particle effect
 * on top of the base death handling.
 */
package com.zalvovan.viewy.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewy.effekseer.EffekUtilY;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.weapon.BarrelY;

import var3d.net.center.VGame;

public class TankY extends GameBlockY {
	
	public static final String[] parentNodeIds = new String[] { "Box002","Line002","Line001" };
	
	public TankY(Model model,float x,float y,float z) {
		super(model,x,y,z,false,parentNodeIds);
		init();
	}

	protected void init()
	{
		scale(0.5f);
		uselod = true;
		shadowRadius =3;
		attackRound = 4;
		scanRound = 4;
		hp = maxhp = 1000;
		mass = 200;
		speed = -12;
		adjustDegress = -60;
		canDrive = true;
		initWeapon();
	}

	public void initWeapon() {
		weapon = new BarrelY(this);
	}
	
	public void onModelFinish() {
		setPosition(position.x, -0.6f, position.z);
		setYaw(60);
	}
	
	@Override
	public void focus(PerspectiveCamera camera) {
		camera.fieldOfView = 67f;
		// The camera sits 2 units along characterDir and 3 up. The next line points it back along
		// the negated characterDir: tmpV still holds that negated vector when tmpV.z is read.
		camera.position.set(this.position).add(tmpV.set(characterDir).scl(2)).add(0, 3, 0);
		camera.direction.set(tmpV.set(characterDir).scl(-1).x,camera.direction.y,tmpV.z);
		camera.update();
	}

	@Override
	public void onDead() {
		super.onDead();
		if (effected) {
			VGame.game.playSound("audio/explode/tankdistroy.mp3", position, isMy);
			ParticleEffekseer eff = EffekUtilY.get().lightningStrike;
			eff.transform.setTranslation(position);
			eff.play();
		}
	}
	
	@Override
	public int getBecomeGhostMid() {
		return 4;
	}
}
