/*
 * Defines a stationary GameBlockX tower at scale 4 armed with TowerShoot. Its fixedUpdate only
 * checks buffs and the weapon on each tick. On ticks divisible by 10 it calls scanx, which looks
 * for a target nearby, turns the tower toward it through onAction, and sets key when canUseWeapon
 * allows. After death, onDeading sinks the tower until it is hidden.
 */
package com.zalvovan.viewx.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewx.effekseer.EffekUtilX;
import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.models.weapon.TowerShoot;
import com.zalvovan.viewx.stages.StageGameX;
import com.zalvovan.viewx.utils.AoiCheckX;

import var3d.net.center.VGame;

public class TowerX extends GameBlockX {
	
	public static final String []parentNodeIds={"bannerTowerRed"};

	
	public TowerX(Model model,float x,float y,float z){
		super(model,x,y,z,false,parentNodeIds);
		init();
	}

	
	public void init(){
		scale(4.0f);
		
		shadowRadius=3;
		attackRound=4;
		scanRound=4;
		hp=200;
		maxhp=200;
		mass=1000;
		initWeapon();
	}
	
	public void initWeapon() {
		weapon=new TowerShoot(this);
	}
	
	@Override
	public void onModelFinish() {
		setPosition(position.x, -1f, position.z);
	};
	
	
	@Override
	public void fixedUpdate(int t, byte action, boolean isMd) {
		checkBuff(t);
		checkWeapon(t, isMd);
		if(t%10==0) scanx(t);
	}
	@Override
	public void scanx(int t) {
		countInView();
		// Searches StageGameX.maps around cell i, j within attackRound, passing camp. A null
		// result skips both turning and firing.
		target=AoiCheckX.findAround(StageGameX.maps, i, j,1,attackRound, camp);
		if(target!=null){
			showInView();
			target.showInView();
			int s1=FixedMath.toInt(target.getX())-FixedMath.toInt(getX());
			int s2=FixedMath.toInt(target.getZ())-FixedMath.toInt(getZ());
			onAction(t,s1,s2);
		}
	}
	
	@Override
	public void onAction(int t, int tag, int tag2) {
		int degress=FixedMath.atan2_fp(tag, tag2);
		// The atan2 result is divided by 3, offset by adjustDegress and normalised, so it can
		// index the two direction tables below.
		degress=norDegrees(degress/3+adjustDegress);
		yaw=degress;
		float newdirZ=FixedMath.M00_M22[degress];
		float newdirX=FixedMath.M02_M20[degress];
		characterDir.set(newdirX, 0, newdirZ);
		if(canUseWeapon(t)){
			key=-100;
		}
	}
	
	@Override
	public void onDead() {
		if(effected){
			VGame.game.playSound("audio/explode/hitedexplode.mp3",position,isMy);
			ParticleEffekseer fireLotus=EffekUtilX.get().lightningStrike;
			fireLotus.transform.setTranslation(position);
			fireLotus.play();
		}
	}

	@Override
	public void onDeading() {
		super.onDeading();
		float t=position.y-0.4f;
		setPosition(position.x, t, position.z);
		// Starting from the -1 set in onModelFinish, about five drops of 0.4 take the tower past
		// -3, after which it is hidden.
		if(t<-3){
			visible=false;
		}
	}
	
}
