/*
 * A map unit that is simulated frame by frame with fixed-point maths. fixedUpdate rotates the
 * facing vector from the transform, steps forward while angle is between 0 and 120 and no skill is
 * in its pre-cooldown window, and runs skills when key matches a skill id. It then expires buffs
 * and, every 10 frames, runs scanx. scanx picks one action in order: follow a selected path, act
 * on an enemy in attack range, keep following a path, path toward an enemy in scan range, or go
 * idle. Bullets deal damage through onBulletCollision, and the unit's position is kept in AoiCheck
 * cell lists.
 */
package com.zalvovan.view.models;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.view.constant.ColorAttrType;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.view.models.army.skill.Skill;
import com.zalvovan.view.models.bullet.BaseBullet;
import com.zalvovan.view.stages.StageGame;
import com.zalvovan.view.stages.base.BaseCamera;
import com.zalvovan.view.stages.findload.astar.Coord;
import com.zalvovan.view.stages.findload.astar.Road;
import com.zalvovan.view.utils.AoiCheck;

import var3d.net.center.freefont.FreeBitmapFont;

public class GameBlock extends GameObject {
	/**
	 * Used by focus: the camera sits 2 units behind characterDir and 4 units above the unit.
	 */
	public static final float	camScale = -2f;
	public static final float	camY = 4f;

	/**
	 * checkSkill sets status to attack, and focus only makes the camera follow the facing
	 * direction while status is walk.
	 */
	public static final int	idle = 1, walk = 2, back = 3, attack = 4;
	public int				status = 0;
	public Vector3			characterDir = new Vector3(), walkDir = new Vector3();
	public Array<Skill>		skills = new Array<Skill> (2);
	public GameObject		target;
	/**
	 * Each slot holds the frame at which that buff expires, and 0 means inactive. Slot 0 fixes the
	 * speed at 8, slot 1 blocks moving, skills and scanning, and slot 2 halves the damage of
	 * bullets this unit owns.
	 */
	public int 				buffs[] = new int[4];

	/**
	 * Added to every yaw that moveOnPath and justSetYaw compute; its sign also picks the sign of
	 * the speed while buff 0 is active.
	 */
	protected int adjustDegress;
	
	public GameBlock(Model model, float x, float y, float z) {
		super(model, x, y, z);
	}
	
	public GameBlock(Model model, float x, float y, float z,boolean noUseColor) {
		super(model, x, y, z,noUseColor);
	}

	public GameBlock(Model model, float x, float y, float z, boolean nouseColor,String... rootNodeIds) {
		super(model, x, y, z,nouseColor,rootNodeIds);
	}
	
	public GameBlock(Model model, String rootNodeIds, float x, float y, float z) {
		super(model, rootNodeIds, x, y, z);
	}
				
	@Override
	public void setColor (Color color) {
		super.setColor(color);
	}
	
	/**
	 * Only the first material is changed, and a model with no materials is left as it is.
	 */
	public void setColorAttribute (ColorAttribute attr) {
		if (materials.size > 0) {
			Material mm = materials.get(0);
			mm.set(attr);
		}
	}
	
	@Override
	public void reset () {
		super.reset();
		isControl = false;
		key = 127;
		// Returns the skills and the path to their pools through Skill.free and Road.free.
		freeAll();
	}
	
	public void freeAll() {
		for (int i = 0; i < skills.size; i++) {
			Skill.free(skills.get(i));
		}
		if (path != null)
			Road.free(path);
	}
	
	@Override
	public void fixedUpdate (int frameId, byte conYaw, byte conPitch, boolean meIntoOther) {
		// Order matters: skills are handled before checkBuff, so a stun that expires this frame
		// still blocks them for this frame.
		super.fixedUpdate(frameId, conYaw,conPitch, meIntoOther);
		if (buffs[1] == 0) {
			characterDir.set(0,0,1);
			// characterDir becomes the local forward axis (0,0,1) turned by the current transform.
			FixedMath.rot(characterDir, transform);
			if (angle >=0 && angle <= 120 && !isBeforeSkillCding(frameId)) move();
			checkSkill(frameId, meIntoOther);
		}
		checkBuff(frameId);
		// scan surroundings every 10 frames
		if (frameId % 10 == 0) {
			scanx(frameId);
		}
	}
	
	private void move() {
		// The step is (characterDir + (0, takeoffSpeed, 0)) scaled by getSpeed(), and the unit
		// moves only if the target position is free of collisions.
		walkDir.set(0,takeoffSpeed,0);
		FixedMath.add(walkDir, characterDir);
		FixedMath.scl(walkDir, getSpeed());
		transform.getTranslation(nextPostion);
		FixedMath.add(nextPostion, walkDir);
		if (!isCollision(nextPostion)) {
			setPosition(nextPostion);	
		}
	}
	
	public void moveControl() {
		// Direction comes from the FixedMath tables indexed by the control yaw, not from the
		// transform, so input steering does not depend on the current rotation.
		int cc = conYawIndex;
		float forward = FixedMath.M00_M22[cc];
		float right =  FixedMath.M02_M20[cc];
		
		tmpV.set(right, 0, forward);
		walkDir.set(0, takeoffSpeed, 0);
		FixedMath.add(walkDir, tmpV);
		FixedMath.scl(walkDir, getSpeed());
		transform.getTranslation(nextPostion);
		FixedMath.add(nextPostion, walkDir);
		if (!isCollision(nextPostion)) {
			setPosition(nextPostion);	
		}
	}
	
	@Override
	public void onCoordChange (int oldIndex,int oldJIndex, int newIndex, int newJIndex) {
		// Moves this unit from its old AOI cell list to the new one, printing a message when the
		// old list did not hold it.
		if (!AoiCheck.getArray(oldIndex, oldJIndex).removeValue(this, true)) {
			System.out.println("not remove = " + oldIndex + " - " + oldJIndex);
		}
		Array<GameObject> ob = AoiCheck.getArray(newIndex, newJIndex);
		if (ob == null) {
			System.out.println(newIndex + " - " + newJIndex + " not exit list");
		}
		ob.add(this);
	}
	
	private int getSpeed() {
		int s = speed;
		if (buffs[0] > 0) {
			// While buff 0 is active the speed is always 8 or -8, whatever the base speed is.
			s = adjustDegress < 0 ? -8 : 8;
		}
		return s;
	}
	
	private boolean isBeforeSkillCding (int frameId) {
		for (int i = skills.size - 1; i >= 0; i--) {
			if (skills.get(i).isBeforeCding(frameId)) {
				return true;
			}
		}
		return false;
	}
	
	//================= skill start ======================
	public void checkSkill (int frameId, boolean meIntoOther) {
		// A skill reaching its cooldown-end point fires and sets the unit idle. Separately, a
		// skill whose id equals key starts only if its cooldown has ended, and key is reset to 127
		// whether or not it started.
		for (int i = skills.size - 1; i >= 0; i--) {
			Skill skill = skills.get(i);
			if (skill.isBeforeCdEndPoint(frameId)) {
				skillFire(frameId, skill, meIntoOther);
				onIdle();
			}
			if (skill.id == key) {
				if (skill.isCdEnd(frameId)) {
					skill.culcCdEndFrameId(frameId);
					skillStart(skill, meIntoOther);
					status = attack;
				}
				key = 127;
			}
		}
	}
	
	@Override
	public boolean canUseSkill(int frameId) {
		// True only when no stun is active and every skill's cooldown has ended; a unit with no
		// skills returns true.
		if (buffs[1] > 0) return false;
		
		boolean cdAll = true;
		for (int i = skills.size - 1; i >= 0; i--) {
			if (!skills.get(i).isCdEnd(frameId)) {
				cdAll = false;
				break;
			}
		}
		return cdAll;
	}
	
	public void skillStart (Skill skill, boolean meIntoOther) {
	}
	
	public void skillFire (int frameId, Skill skill, boolean meIntoOther) {
	}
	
	//================= skill end ======================
	public void checkBuff(int frameId) {
		boolean freeColor = false;
		int now = 0;
		// now counts slots that are empty after this pass. Example: buffs {0,164,0,0} at frame 164
		// clears slot 1 and now reaches 4, so the original colour is restored. If another buff
		// were still running, the tint would stay.
		for (int i = 0; i < buffs.length; i++) {
			if (buffs[i] > 0) {
				if (frameId >= buffs[i]) {
					buffs[i] = 0;
					freeColor = true;
					now++;
				}
				else {
					if (i == 3) {
						
					}
				}
			}
			else
				now++;
		}
		
		if (freeColor && now == buffs.length) {
			setOrgColor();
		}
	} 
	
	public void addBuff (int frameId, int attrType) {
		// A negative type means the bullet carries no buff. Each buff lasts 64 frames, so
		// addBuff(100, 1) sets buffs[1] = 164, and hitting again renews the expiry.
		if (attrType < 0) return;
		buffs[attrType] = frameId + 64;
		if (attrType == 1) {
			this.setColorAttribute(ColorAttrType.COLOR_SLATE);
		}
		else if (attrType == 0) {
			this.setColorAttribute(ColorAttrType.COLOR_OLIVE);
		}
		else if (attrType == 2) {
			this.setColorAttribute(ColorAttrType.COLOR_LIGHT_GRAY);
		}
		else if (attrType == 3) {
			this.setColorAttribute(ColorAttrType.COLOR_BLACK);
		}
	}

	public void scanx(int frameId) {
		// Controlled units and kind 2 units stop here, after the visibility count.
		countInView();
		if (isControl || kind == 2) return;
		
		if (buffs[1] > 0) return;
		// A selected unit with an unfinished path keeps walking even when enemies are in range.
		if (selected && path != null && !path.isDone()) {
			moveOnPath(path);
			return;
		}
		target = AoiCheck.findAround(StageGame.maps, i, j, 1, attackRound, camp);
		if (target != null) {
			showInView();
			target.showInView();
			onAction(frameId, FixedMath.toInt(target.getX()) - FixedMath.toInt(getX()), FixedMath.toInt(target.getZ()) - FixedMath.toInt(getZ()));
			return;
		}
		if (path != null) {
			if (!path.isDone()) {
				key = 127;
				moveOnPath(path);
				return;
			}
		}
		if (scanRound > attackRound) {
			target = AoiCheck.findAround(StageGame.maps, i, j, attackRound + 1, scanRound, camp);
			if (target != null) {
				// An enemy beyond attack range but within scanRound makes both units visible and
				// starts pathfinding to its cell.
				inView = true;
				target.inView = true;
				findLoad(target.i, target.j);
				return;
			}
		}
		idle();
		if (aiLevel > 0) {
			autoSearchReward();
		}
	}
	
	public void onAction (int frameId, int xx, int zz) {
		// angle 127 lies outside the 0..120 range that fixedUpdate needs before calling move(), so
		// the unit stops. If skills are ready, it turns toward the offset (xx, zz) and sets key to
		// -100.
		angle = 127;
		if (canUseSkill(frameId)) {
			justSetYaw(xx, zz);
			key = -100;
		}
	}

	public void autoSearchReward () {
		// Only odd ids search. At most one unfound kind 4 unit is claimed per call, and marking it
		// found keeps other units from pathing to the same one.
		if (id % 2 == 0) return;
		if (path != null) {
			if (!path.isDone())
				return;
		}
		Array<GameObject> reward = StageGame.baseTeam.units;
		for (int x = 0; x < reward.size; x++) {
			GameObject obj = reward.get(x);
			if (obj.alive && obj.kind == 4 && obj.found == false) {
				findLoad(obj.i, obj.j);
				obj.found = true;
				break;
			}
		}
	}
	
	public void moveOnPath (Road road) {
		if (road.isDone()) {
			angle = 127;
			key = 127;
			return;
		}
		Coord crd = road.peek();
		// Once the remaining distance to the next coordinate is 0 or less, the road advances.
		// Otherwise the unit turns toward it, and angle 0 lets move() run on the next fixed
		// update.
		if (FixedMath.calcH(i, j, crd.y, crd.x) <= 0) {
			road.next();
		}
		else {
			setYaw(norDegrees(FixedMath.calYaw(i, j, crd.y, crd.x) + adjustDegress));
			angle = 0;
		}
	}
	
	public void justSetYaw (int xx, int zz) {//x, z
		int f = FixedMath.atan2_fp(xx, zz);
		// The fixed-point angle from atan2_fp is divided by 3, then offset by adjustDegress and
		// normalized before it is applied.
		setYaw(norDegrees(f / 3 + adjustDegress));
	}

	@Override
	public void focus(PerspectiveCamera camera) {
		camera.fieldOfView = 67;
		camera.position.set(position).add(tmpV.set(characterDir).scl(camScale)).add(0, camY, 0);
		if (status == walk && !StageGame.touchDraggeding) {
			camera.direction.set(characterDir.x, camera.direction.y, characterDir.z);
		}
		camera.update();
	}
	
	@Override
	public void onBulletCollision(BaseBullet bb, int frameId) {
		// Example: atk 10 from an owner with buff 2 active gives 5, and a team level of 2 leaves
		// 3. Any result below 1 still deals 1, so every enemy hit costs at least 1 hp.
		if (bb.camp == camp) return;
		if (alive) {
			int damage = bb.atk;
			if (bb.owner != null && bb.owner.buffs[2] > 0) damage /= 2;
			if ( team != null) damage -= team.getLevel(mid);
			int oldHp = damage;
			if (oldHp < 1) oldHp = 1;
			onAttack(bb, frameId);
			hp -= oldHp;
			if (hp <= 0) {
				alive = false;
				isControl = false;
				kill(bb);
				removeFromArea();
				onDead(bb);
				freeAll();//dead to free skills
			}
			// The scan radius grows to the bullet's scan radius, so a unit hit from afar can later
			// find its attacker.
			if (bb.scanRound > scanRound) {
				scanRound = bb.scanRound;
			}
		}
	}
	
	public void kill (GameObject killer) {
		if (killer.team != null) {
			// The killer's team gains this unit's killedGold, and the resource display refreshes
			// only for the local player's team.
			killer.team.gold += killedGold;
			if (killer.team.isMy) {
				if (killer.team.stageGame != null)
					killer.team.stageGame.refreshResouce();
			}
		}
	}
	
	private void removeFromArea () {
		if (!AoiCheck.getArray(i, j).removeValue(this, true)) {
			System.out.println(" error ! list not removeValue !!");
		}
	}
	
	public void onAttack (BaseBullet killer, int frameId) {
		showInView();
		if (killer.owner != null) killer.owner.showInView();
		if (killer.team != null && killer.team.enemyCenter == null && team != null) {
			killer.team.enemyCenter = team.center;
		}
		if (team != null && team.enemyCenter == null && killer.team != null) {
			team.enemyCenter = killer.team.center;
		}
		addBuff(frameId, killer.buffType);
	}
	
	public void onDead(GameObject mob) {
		visible = false;
		if (isMy && kind == 3) {
			if (team != null) {
				if (team.stageGame != null)
					team.stageGame.refreshTable(mid, false);
			}
			if (isControl) {
				StageGame.viewState = 0;
			}
		}
	}

	@Override
	public void draw(ShapeRenderer shaper) {
		super.draw(shaper);
		
		if (!alive || !inView || StageGame.touchDraggeding) return;

		if (kind == 3 || kind == 2) {
			drawProgress(shaper, hp, maxhp);
		}
	}
	
	private void drawProgress(ShapeRenderer shaper, float hp, float maxhp) {
		if (isMy) {
			if (isControl) shaper.setColor(Color.GOLD);
			else {
				if (selected) shaper.setColor(Color.PURPLE);
				else shaper.setColor(team.color);
			}
		} else {
			shaper.setColor(team.color);
		}
		
		float w = hp / maxhp;
		if (w < 0) w = 0;
		// The bar is 16 pixels at full hp and shrinks in proportion, with a negative hp drawn as
		// empty. The olive circle's radius is the team level for this mid.
		shaper.rect(v3.x - 6, v3.y + 70, w * 16, 2);

		shaper.setColor(Color.OLIVE);
		int l = team.getLevel(mid);
		shaper.circle(v3.x - 14, v3.y + 70, l);
	}
	
	//======================================================================= draw text font
	@Override
	public void drawText (Batch batch, FreeBitmapFont font) {
		if (toast != null && showTextTime > 0) {
			// The position is projected once per toast and reused while the countdown runs, and
			// the flag is cleared when the toast expires.
			if (!projected) {
				project(BaseCamera.get());
				projected = true;
			}
			font.draw(batch, toast, v3.x - 20, v3.y + 20);
			showTextTime--;
			
			if (showTextTime <= 0) {
				toast = null;
				projected = false;
			}
		}
	}
}
