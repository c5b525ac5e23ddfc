/*
 * Configures a drivable aircraft on top of GameBlockY and runs its flight cycle. The first
 * movement angle within 0..120 switches it into flight, calls removeFromArea and, if the key is
 * down, plays a sound; from then on each fixedUpdate costs one hp until it dies. Height is checked
 * against maxHeight both to stop the climb and to gate weapon use. Death hands the driver back to
 * the ground grid through removeDriver before showing an effect or hiding the plane.
 */
package com.zalvovan.viewy.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.zalvovan.viewy.constant.ConfigY;
import com.zalvovan.viewy.effekseer.EffekUtilY;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.KeysY;
import com.zalvovan.viewy.models.weapon.AirplaneDropY;
import com.zalvovan.viewy.stages.StageGameY;
import com.zalvovan.viewy.utils.AoiCheckY;
import com.zalvovan.viewy.utils.AreaY;

import var3d.net.center.VGame;

public class AirPlaneY   extends GameBlockY{
	/**
	 * Passed to the ModelInstance constructor, so only these nodes are copied from the model.
	 */
	public static final String[] parentNodeIds = {"Cylinder.002","propeller"};
	public boolean fly;
	public int maxHeight = 7;
	public float cameraY = 14;
	public AirPlaneY(Model model, float x, float y, float z) {
		super(model, x, y, z, true, parentNodeIds);
		init();
	}
	public void init() {
		shadowRadius = 6;
		uselod = true;
		reviveMax = 500;
		takeoffSpeed =1;
		hp= maxhp=400;
		speed = 40;
		scanRound =4;
		mass = 10000;
		canDrive = true;
		initWeapon();
	}
	public void initWeapon(){
		weapon = new AirplaneDropY(this);
	}
	public void onModelFinish(){
		super.onModelFinish();
		setPosition(position.x, 1.4f, position.z);
	}
	@Override
	public void render(ModelBatch modelBatch, Environment lights, float deltx) {
		super.render(modelBatch, lights, deltx);
		// Starts the looping propeller animation (loop count -1, speed 2) once; status 2 keeps it
		// from being restarted every frame.
		if (status != 2 && !animationController.inAction) {
			animationController.animate("propeller|spinning", -1, 2f, null, 0.2f);
			status = 2;
		}
		// After death the transform sinks by 0.1 each rendered frame; position is not updated, so
		// getY follows the fall but position.y does not.
		if (!alive) {
			transform.trn(0, -0.1f, 0);
		}
	}
	public void fixedUpdate(int frames, byte key,boolean kdown){
		super.fixedUpdate(frames, key, kdown);
		if(transform.val[Matrix4.M13]>maxHeight){
			takeoffSpeed =0;
		}
		if(angle>=0&&angle<=120){
			if(!fly){
				fly=true;
				removeFromArea();
				if (kdown) {
					VGame.game.playSound("audio/tank/fly.mp3", position,isMy);
				}
			}
		}
		// One hp is lost per fixed update in flight, so a full 400 lasts 400 updates if nothing
		// else changes it.
		if(fly){
			hp--;
			if(hp<=0){
				alive = false;
				dead();
			}
		}
	}
	@Override
	public void scanx(int round) {
		countInView();
	}
	/**
	 * Grid cells are 4 units wide: at x 10, z 7 the cell is (2, 1) and the driver lands at its
	 * centre (10, 0, 6). Negative coordinates, a cell beyond ConfigY.newX or newZ, a map value
	 * above 0 or a full area drop the driver dead instead; onRemoveDriver runs on every path once
	 * a driver exists.
	 */
	public void removeDriver(){
		if(driver==null) return;
		int x = (int)getX();
		int z = (int)getZ();
		if(x<0||z<0){
			driver.doDropDead();
			onRemoveDriver();
			return;
		}
		int ox = x/4;
		int oz = z/4;
		if(ox>=ConfigY.newX||oz>=ConfigY.newZ||StageGameY.maps[ox][oz]>0){
			driver.doDropDead();
			onRemoveDriver();
		}else{
		   AreaY area = AoiCheckY.getArea(ox, oz);
		   if(area.isFull()){
		    driver.doDropDead();
		    onRemoveDriver();
		   }else{
			driver.setPosition(4*ox+2, 0, 4*oz+2);
			driver.onModelFinish();
			driver.i = ox;
			driver.j = oz;
			area.add(driver);
			onRemoveDriver();
		   }
		}
	}
	@Override
	public void revive() {
		super.revive();
		fly = false;
		maxHeight = 7;
		takeoffSpeed = 1;
	}
	/**
	 * Puts the camera cameraY above the plane and aims it along characterDir tilted down by 10 on
	 * y, using the shared static tmpV.
	 */
	public void focus(PerspectiveCamera camera){
		   camera.fieldOfView = 67f;
		   camera.position.set(position).add(0, cameraY, 0);
		   camera.direction.set(tmpV.set(characterDir).add(0, -10, 0));
		   camera.update();
	}
	public void keyChange(int keys,byte key){
		super.keyChange(keys, key);
		// Key THREE toggles the camera height between 14 and 0.2.
		if(key==KeysY.THREE){
			if(cameraY==14){
				cameraY = 0.2f;
			}else cameraY = 14;
		}
	}
	@Override
	public boolean canUseWeapon(int attackBoxId) {
		// Weapons work only once the plane has climbed to maxHeight.
		if(transform.val[Matrix4.M13]<maxHeight){
			return false;
		}
		return super.canUseWeapon(attackBoxId);
	}
	@Override
	public boolean isCollision(Vector3 next) {
		return false;
	}
	@Override
	public void onDead() {
		dead();
	}
	public void dead(){
		 removeDriver();
		 if(effected){
		   ParticleEffekseer effect = EffekUtilY.get().lightningStrike;  
		   effect.transform.setTranslation(position);
		   effect.play();
		 }else visible = false;
	}	
}
