/*
 * Plane unit that stays on the grid until its angle enters 0..120, then frees its cell and flies
 * for flyTime fixed frames before dying. Fixed updates stop the climb once it is above maxHeight,
 * and weapon use (an AirplaneDropT drop) is refused until then. scanx finds a target within
 * scanRound and turns toward it. dead() sets a negative takeoffSpeed, which render applies only
 * after death so the wreck sinks.
 */
package com.zalvovan.viewt.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewt.effekseer.EffekUtilT;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.bullet.BaseBulletT;
import com.zalvovan.viewt.models.weapon.AirplaneDropT;
import com.zalvovan.viewt.stages.StageGameT;
import com.zalvovan.viewt.utils.AoiCheckT;

import var3d.net.center.VGame;

public class AirPlaneT extends GameBlockT {
	public static final String[] parentNodeIds=new String[]{"Cylinder.002","propeller"};
	/**标记空中*/
	public boolean fly;
	/** 空中飞行剩余帧数  */
	public int flyTime=120;
	public int maxHeight=8;
	public AirPlaneT(Model model, float x, float y, float z) {
		super(model, x, y, z,true,parentNodeIds);
		init();
	}

	public void init() {
		shadowRadius=6f;
		takeoffSpeed=1;
		hp=20;
		maxhp=20;
		orgSpeed=100;
		speed=100;
		scanRound=4;
		initWeapon();
	}
	public void initWeapon(){
		weapon=new AirplaneDropT(this);
	}
	@Override
	public void onModelFinish() {
		super.onModelFinish();
		setPosition(position.x,1.6f,position.z);
	}
	@Override
	public void render(ModelBatch batch, Environment environment, float delta) {
		// After death the plane drifts along characterDir plus the vertical takeoffSpeed; speed
		// 100 and delta 1/60 give a scale of 0.1, so with takeoffSpeed -2 it drops 0.2 units per
		// frame.
		super.render(batch, environment, delta);
		if(status!=2&&!animationController.inAction){
			animationController.animate("propeller|spinning", -1, 2f, null, 0.2f);
			status=2;
		}
		if(!alive){
			 walkDir.set(0, takeoffSpeed, 0);
			walkDir.add(characterDir);
			float moveSpeed = speed*delta*0.06f;
			walkDir.scl(moveSpeed);
			transform.trn(walkDir);
		}
	}
	@Override
	public void fixedUpdate(int frameId, byte keyCode,boolean refresh) {
		super.fixedUpdate(frameId, keyCode,refresh);
		// M13 is the y translation of the transform.
		if(transform.val[Matrix4.M13]>maxHeight){
			//阻止飞机继续上行
			takeoffSpeed=0;
		}
		//离开初始区域
		if(angle>=0&&angle<=120&&!fly){
			fly=true;
			removeFromArea();
			if(refresh) {
				VGame.game.playSound("audio/fly.mp3", position,isMy);
			}
		}
		// flyTime is also decremented in the call that sets fly, so from 120 the plane dies on its
		// 120th fixed frame aloft.
		if(fly){
			flyTime--;
			if(flyTime<=0){
				alive=false;
				dead();
			}
		}
	}
	@Override
	public void revive() {
		super.revive();
		maxHeight=8;
		fly=false;
		flyTime=120;
		takeoffSpeed=1;
	}
	@Override
	public void scanx(int frameId) {
		// Acts only while heroIndex is negative and there is no driver; a buff in slot 1 suspends
		// scanning.
		if(heroIndex<0&&driver==null){
			if(buffs[1]!=null){
				return;
			}
			if(target!=null){
				onAction(frameId);
				return;
			}
			target=AoiCheckT.findAround(StageGameT.maps, i, j, 4, scanRound, camp);
			flyTo(target);
		}
	}
	public void flyTo(GameBlockT t){
		target=t;
		// Yaw comes from the integer-converted x and z differences, and setting angle to 0 stops
		// further turning while angle stays 0.
		if(target!=null&&angle!=0){
			justSetYaw(FixedMath.toInt(target.getX())-FixedMath.toInt(getX()), FixedMath.toInt(target.getZ())-FixedMath.toInt(getZ()));
			angle=0;
		}
	}
	public void onAction(int frameId) {
		if(canUseWeapon(frameId)){
			key=-100;
		}
	}
	@Override
	public void focus(PerspectiveCamera camera) {
		// The camera sits 1.6 units behind and 1 unit below the plane and looks along its heading,
		// tilted steeply down.
		camera.fieldOfView=67f;
		camera.position.set(position).add(tmpV.set(characterDir).scl(-1.6f)).add(0,-1,0);
		camera.direction.set(tmpV.set(characterDir).add(0, -10, 0));
		camera.update();
	}
	@Override
	public boolean isCollision(Vector3 v2) {
		return false;
	}
	/**
	 * Returns false at or below maxHeight, so a climbing plane cannot drop its load.
	 */
	@Override
	public boolean canUseWeapon(int frameId) {
		if(transform.val[Matrix4.M13]<=maxHeight){
			return false;
		}
		return super.canUseWeapon(frameId);
	}
	@Override
	public void onDead(BaseBulletT bullet) {
		dead();
	}
	public void dead(){
		takeoffSpeed=-2;
		// The explosion plays only after at least 21 frames aloft (flyTime under 100); a plane
		// shot down before that, or one without effects, is hidden at once.
		if(effected&&flyTime<100){
			//炸飞
			animationController.animate("Cylinder.002|spinning", 1, 1, null, 0.2f);
			ParticleEffekseer p=EffekUtilT.get().lightningStrike;
			p.transform.setTranslation(position);
			p.play();
		}else{
			visible=false;
		}
	}

}
