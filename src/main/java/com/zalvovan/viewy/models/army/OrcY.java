/*
 * A drivable, hammer-armed unit with 1500 hp. It switches walk and idle clips by angle, and plays
 * an attack clip with a sound on normal weapon starts. While alive, its camera follows 2 units
 * behind and 7 above. After death the camera drifts back and up.
 */
package com.zalvovan.viewy.models.army;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.weapon.HammerY;
import com.zalvovan.viewy.models.weapon.WeaponY;

import var3d.net.center.VGame;

public class OrcY extends GameBlockY {

	/**
	 * Node ids passed to the base constructor along with the model.
	 */
	public static final String parentNodeIds[] = {"armaorc", "orc", "warhammer"};
	
	public OrcY(Model model, float x, float y, float z) {
		super(model, x, y, z,true,parentNodeIds);
		init();
	}
	
	@Override
	public void onModelFinish() {
		setPosition(position.x,-0.4f,position.z);//下沉
	}

	protected void init() {
		uselod=true;
		shadowRadius=2;
		hp=maxhp=1500;
		scanRound=4;
		attackRound=2;
		// Mass 50, against 90 for the mech and 10000 for the dragon.
		mass=50;
		canDrive=true;
		onIdle();
		initWeapon();
	}
	
	public void initWeapon() {
		weapon=new HammerY(this);
	}
	
	@Override
	public void render(ModelBatch modelBatch, Environment environment, float deltaTime) {
		super.render(modelBatch, environment, deltaTime);
		if (alive) {
			if (angle>=0 && angle<=120) {
				// Walk loops at 0.8 speed and can replace a running attack clip, since inAction is
				// not checked.
				if (status != 2 && status != 4) {
					animationController.animate("armaorc|walk", -1, 0.8f, null, 0.2f);
					status = 2;
				}
			}else{
				if (angle==121 && status != 1 && status != 4) {
					onIdle();
				}
			}
		}
	}
	
	@Override
	public void onIdle() {
		if(effected){
			// Idle plays the "wait" clip at double speed.
			animationController.animate("armaorc|wait", 1, 2f, null, 0.2f);
		}
		status=1;
	}
	
	@Override
	public void weaponStart(WeaponY weapon,boolean isNormal) {
		// Non-normal starts produce neither a clip nor a sound.
		if(!isNormal)return;
		animationController.animate("armaorc|attack", 1, 1f, null, 0.2f);
		VGame.game.playSound("audio/orc/attack.mp3", position, isMy);
	}
	
	@Override
	public void onDead() {
		if(effected){
			// setAnimation switches to the die clip without a blend time.
			animationController.setAnimation("armaorc|die", 1, 0.8f, null);
			VGame.game.playSound("audio/orc/death.mp3", position, isMy);
		}else{
			visible=false;
		}
	}
	
	@Override
	public void focus(PerspectiveCamera camera){
		if (alive) {
			camera.fieldOfView=67;
			// The camera sits at the position minus 2 times characterDir, raised 7 units. It keeps
			// its current vertical direction and faces the unit's heading.
			camera.position.set(position).add(tmpV.set(characterDir).scl(-2)).add(0,7,0);
			camera.direction.set(characterDir.x,camera.direction.y,characterDir.z);
			camera.update();
		}else if(camera.position.y<4){
			// Once dead, the camera moves back by characterDir/16 and up 0.02 each call until its
			// y reaches 4.
			camera.position.add(-characterDir.x/16,0.02f,-characterDir.z/16);
			camera.update();
		}
	}
	
}
