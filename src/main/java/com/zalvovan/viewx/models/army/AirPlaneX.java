/*
 * Runs a flying unit through a climb, a timed flight and a fall. The fixed-tick fixedUpdate sets
 * fly the first time angle falls in 0..120, then counts flyTime down once per tick and calls
 * dead() when it reaches zero. The per-frame render starts a looping propeller animation and, once
 * alive is false, moves the transform along characterDir plus a vertical step taken from
 * takeoffSpeed. takeoffSpeed is the state these methods share: fixedUpdate zeroes it once the
 * height passes maxHeight, dead() sets it to -2, and revive() restores it along with fly, flyTime
 * and maxHeight so the cycle can run again.
 */
package com.zalvovan.viewx.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewx.effekseer.EffekUtilX;
import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.models.weapon.AirplaneDrop;
import com.zalvovan.viewx.stages.StageGameX;
import com.zalvovan.viewx.utils.AoiCheckX;

import var3d.net.center.VGame;

//直升飞机
public class AirPlaneX extends GameBlockX {
	public static final String[] parentNodeIds = {"Cylinder.002", "propeller"};
	public boolean fly;
	/**
	 * Counts flight ticks. fixedUpdate takes one off per tick after fly is set, so with 120 the
	 * unit dies 120 ticks after its first move.
	 */
	public int flyTime=120;
	/**
	 * Compared with transform.val[Matrix4.M13], the y translation of the transform. Above this
	 * height takeoffSpeed drops to 0 and the weapon is allowed to fire.
	 */
	public int maxHeight = 8;

	public AirPlaneX(Model m, float x, float y, float z) {
		super(m, x, y, z,true,parentNodeIds);
		init();
	}

	public void init() {
		shadowRadius = 6f;
		takeoffSpeed = 1;
		hp = 20;
		maxhp = 20;
		speed = 100;
		scanRound = 4;
		initWeapon();
	}

	public void initWeapon() {
		weapon = new AirplaneDrop(this);
	}

	public void onModelFinish() {
		super.onModelFinish();
		// Keeps x and z but puts y at 1.6 after the base setup has run.
		setPosition(position.x, 1.6f, position.z);
	}

	public void render(ModelBatch batch, Environment environment, float deltaTime) {
		super.render(batch, environment, deltaTime);
		// Setting status to 2 keeps the looping propeller animation from restarting on every
		// frame. The -1 loop count plays it until something replaces it.
		if (status != 2 && !animationController.inAction) {
			animationController.animate((String) "propeller|" + "spinning", -1, 2.0f, null, 0.2f);
			status = 2;
		}
		if(!alive) {
			// This movement only runs once alive is false, so the vertical part is whatever dead()
			// left, normally -2.
			walkDir.set(0f, takeoffSpeed, 0f);
			walkDir.add(characterDir);
			// The step length scales with frame time. With speed 100 and deltaTime 1/60, gt = 0.1,
			// so walkDir (0,-2,0)+characterDir moves 0.2 down plus a tenth of characterDir each
			// frame.
			float gt = speed * deltaTime * 0.06f;
			walkDir.scl(gt);
			transform.trn(walkDir);
		}
	}

	public void fixedUpdate(int tickCnt, byte joystickAngle, boolean my) {
		super.fixedUpdate(tickCnt, joystickAngle, my);
		if(transform.val[Matrix4.M13]>maxHeight) {
			takeoffSpeed=0;
		}
		// The !fly test makes this branch run once per life: leaving the area, showing in view and
		// playing the sound (local player only) happen a single time.
		if(angle>=0&&angle<=120&&!fly) {
			fly=true;
			removeFromArea();
			showInView();
			if(my)VGame.game.playSound("audio/fly.mp3", position,isMy);
		}
		if(fly) {
			flyTime--;
			// alive must be cleared before dead(), because render only applies the falling
			// movement while alive is false.
			if(flyTime<=0) {
				alive=false;
				dead();
			}
		}else {
			countInView();
		}
	}

	public void revive() {
		super.revive();
		maxHeight=8;
		fly=false;
		flyTime=120;
		takeoffSpeed = 1;
	}

	@Override
	public void scanx(int delta) {
		// No scanning while heroIndex is set, while a driver is aboard, or while buffs[1] is
		// positive.
		if(heroIndex>=0||driver!=null) {
			return;
		}
		if (buffs[1] > 0) {
			return;
		}
		if(target!=null) {
			onAction(delta);
			return;
		}
		// The search can return null, and flyTo accepts that and just stores it, so the scan
		// repeats on the next call.
		this.target=AoiCheckX.findAround(StageGameX.maps, i, j, 4, scanRound, camp);
		this.flyTo(target);
	}
	
	public void flyTo(GameBlockX target){
		this.target=target;
		if(target==null) {
			return;
		}
		// Turns toward the target from the integer x/z differences only when angle is nonzero.
		// Setting angle to 0 makes later calls skip the turn.
		if(angle!=0) {
			justSetYaw(FixedMath.toInt(target.getX())-FixedMath.toInt(getX()), FixedMath.toInt(target.getZ())-FixedMath.toInt(getZ()));
			angle=0;
		}
	}
	
	public void onAction(int count) {
		if(canUseWeapon(count)) {
			// key is set to -100 only when canUseWeapon passes, which for this unit also requires
			// being above maxHeight.
			key=-100;
		}
	}

	public void focus(PerspectiveCamera camera) {
		camera.fieldOfView = 67;
		// Places the camera 1.6 units behind along characterDir and 1 unit below the unit. The
		// direction, characterDir with -10 added to y, points steeply downward.
		camera.position.set(position).add(tmpV.set(characterDir).scl(-1.6f)).add(0, -1f, 0);
		camera.direction.set(tmpV.set(characterDir).add(0, -10f, 0));
		camera.update();
	}
	
	public boolean canUseWeapon(int count) {
		// Blocks firing until the y translation exceeds maxHeight. With maxHeight 8, a height of
		// exactly 8 still returns false.
		if(transform.val[Matrix4.M13]<=maxHeight){
			return false;
		}
		return super.canUseWeapon(count);
	}

	public boolean isCollision(Vector3 position) {
		return false;
	}

	public void onDead() {
		dead();
	}
	
	public void dead() {
		takeoffSpeed=-2;
		// The crash animation and lightning effect play only when effects are on and flyTime is
		// below 100, which means at least 21 flight ticks have passed. Otherwise the unit is
		// simply hidden. dead() reached through onDead before flying, with flyTime at 120,
		// therefore only hides it.
		if(effected&&flyTime<100) {
			animationController.animate((String) "Cylinder.002|" + "spinning", 1, 1.0f, null, 0.2f);
			ParticleEffekseer p=EffekUtilX.get().lightningStrike;
			p.transform.setTranslation(position);
			p.play();
		}else {
			visible=false;
		}
	}

}
