/*
 * A drivable flying unit built on GameBlockY. Once its angle first falls in 0–120 it leaves its
 * area and plays a flight sound. From then on it loses one hp per fixed update until it dies,
 * unless isGod is set. It climbs only up to maxHeight and may use its drop weapon only at or above
 * that height. On death it sets its driver down on a free grid cell when one is open, otherwise it
 * kills the driver, then plays a die clip or hides.
 */
package com.zalvovan.viewy.models.army;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.zalvovan.viewy.constant.ConfigY;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.weapon.DragonDropY;
import com.zalvovan.viewy.models.weapon.WeaponY;
import com.zalvovan.viewy.stages.StageGameY;
import com.zalvovan.viewy.utils.AoiCheckY;
import com.zalvovan.viewy.utils.AreaY;

import var3d.net.center.VGame;

/**
 * 飞龙
 * 
 */
public class DragonY extends GameBlockY{
	
	public static final String parentNodeIds[] = {"Wyvern", "WyvernArmature",};
	/**
	 * Set the first time angle falls in 0–120 and cleared only by revive(); while it is set, hp
	 * drains every fixed update.
	 */
	public boolean fly;
	/**
	 * Ceiling on the Y translation: climbing stops above it, and canUseWeapon refuses while below
	 * it.
	 */
	public int maxHeight=5;

	public DragonY(Model model, float px, float py, float pz) {
		super(model, px, py, pz,true,parentNodeIds);
		init();
	}

	public void init() {
		shadowRadius=6f;
		uselod=true;
		reviveMax=500;
		takeoffSpeed=1;
		// While flying, hp drops by one per fixedUpdate, so 400 hp lasts 400 ticks.
		hp=maxhp=400;
		speed=40;
		scanRound=4;
		mass=10000;
		canDrive=true;
		initWeapon();
	}

	public void initWeapon() {
		weapon=new DragonDropY(this);
	}

	@Override
	public void onModelFinish() {
		super.onModelFinish();
		// Sinks the model to y = -4 after the base setup has run.
		setPosition(position.x, -4, position.z);//下沉
	}
	
	@Override
	public void render(ModelBatch modelBatch,Environment environment,float deltatime){
		super.render(modelBatch, environment, deltatime);
		if (alive) {
			// Angle 0–120 starts the looping Fly clip once and marks status 2, but not while
			// another action is playing. Angle 121 falls back to onIdle. Status 4 blocks both
			// switches.
			if (angle>=0 && angle<=120) {
				if (status != 2 && status != 4 && !animationController.inAction) {
					animationController.animate("WyvernArmature|Fly", -1, 0.2f, null, 0.2f);
					status = 2;
				}
			}else{
				if (angle==121 && status != 1 && status != 4) {
					onIdle();
				}
			}
		}else{
			// A dead dragon sinks 0.05 units on every rendered frame.
			transform.trn(0, -0.05f, 0);
		}
	}
	
	@Override
	public void fixedUpdate(int deltatime,byte range,boolean soundFlag) {
		super.fixedUpdate(deltatime,range,soundFlag);
		// M13 is the Y translation. Once it passes maxHeight, takeoffSpeed drops to 0 and the
		// climb stops.
		if(transform.val[Matrix4.M13]>maxHeight)takeoffSpeed=0;
		if(angle>=0 && angle<=120 && !fly){
			fly=true;
			removeFromArea();
			if(soundFlag){
				VGame.game.playSound("audio/dragon/dragonfly.mp3", position, isMy);
			}
		}
		// The decrement comes first, so at hp 1 this tick brings it to 0 and kills the dragon.
		if(fly && !isGod&&(--hp)<=0){
			alive=false;
			dead();
		}
	}
	
	@Override
	public void onIdle() {
		// Idle replays the Fly clip once instead of using a separate idle clip.
		if(effected){
			animationController.animate("WyvernArmature|Fly", 1, 0.1f, null, 0.2f);
		}
		status=1;
	}
	
	@Override
	public void weaponStart(WeaponY weapon,boolean isNormal) {
		if(isNormal){
			animationController.animate("WyvernArmature|Hover", 1,0.2f, null, 4f);
			VGame.game.playSound("audio/dragon/dragonatk.mp3", position, isMy);
		}
	}
	
	@Override
	public void scanx(int range) {
		countInView();
	}
	
	@Override
	public void removeDriver() {
		if(driver==null)return;
		// Truncating to int and then dividing by 4 gives the grid cell. For example, x 10.7 gives
		// 10, which is cell 2, and the driver lands at the cell centre 2*4+2 = 10.
		int i=(int) getX();
		int j=(int) getZ();
		if(i<0 || j<0){
			driver.doDropDead();
			onRemoveDriver();
			return;
		}
		i=i/4;
		j=j/4;
		// If the cell is outside the grid or StageGameY.maps marks it above 0, the driver dies
		// instead of landing.
		if(i>=ConfigY.newX || j>=ConfigY.newZ || StageGameY.maps[i][j]>0){
			driver.doDropDead();
			onRemoveDriver();
			return;
		}
		AreaY area=AoiCheckY.getArea(i, j);
		if(area.isFull()){
			driver.doDropDead();
			onRemoveDriver();
			return;
		}
		driver.setPosition(i*4+2, 0, j*4+2);
		// Runs the driver's own onModelFinish after the move so its ground offset applies. Its
		// cell indices are then set and it is registered in the area.
		driver.onModelFinish();
		driver.i=i;
		driver.j=j;
		area.add(driver);
		// Every branch past the null check ends with onRemoveDriver.
		onRemoveDriver();
	}
	
	@Override
	public void revive() {
		super.revive();
		fly=false;
		// Resets the flight state so the hp drain and the climb start over after reviving.
		maxHeight=5;
		takeoffSpeed=1;
	}
	
	@Override
	public void focus(PerspectiveCamera camera){
		camera.fieldOfView=67;
		// Places the camera 16 units above the dragon, looking along characterDir tilted down by
		// 10 in y.
		camera.position.set(position).add(0,16,0);
		camera.direction.set(tmpV.set(characterDir).add(0,-10,0));
		camera.update();
	}
	
	@Override
	public boolean canUseWeapon(int index) {
		if(transform.val[Matrix4.M13]<maxHeight)return false;
		return super.canUseWeapon(index);
	}
	
	@Override
	public void onDead() {
		// fixedUpdate reaches dead() too once hp runs out.
		dead();
	}
	
	@Override
	public boolean isCollision(Vector3 direction) {
		return false;
	}
	
	public void dead() {
		// The driver is unloaded before the die clip plays or the model is hidden.
		removeDriver();
		if(effected){
			animationController.animate("WyvernArmature|Die", 1, 0.2f, null, 2f);
		}else{
			visible=false;
		}
	}
	
}
