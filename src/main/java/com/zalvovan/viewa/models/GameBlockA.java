/*
 * Runs one game unit on a grid of 4-unit cells: each fixed tick it moves it, ticks its buffs and
 * skills, and every tenth tick picks a target or path; per rendered frame it draws its shadow,
 * lift and death animation. Movement goes through isCollision, which blocks the move and also
 * moves the unit between AoiCheckA areas and updates its cell (i, j) and floor. Combat arrives
 * through onBulletCollision and onBurning, which lower hp and may call the death chain
 * (removeFromArea, deathState, onDead). The value 127 in key and angle means nothing is queued and
 * the unit does not walk. Buff slots hold the frame at which each buff ends.
 */
package com.zalvovan.viewa.models;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.view.config.Config;
import com.zalvovan.view.constant.ColorAttrType;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.view.models.Shadow;
import com.zalvovan.view.stages.findload.astar.Coord;
import com.zalvovan.view.stages.findload.astar.MapInfo;
import com.zalvovan.view.stages.findload.astar.Node;
import com.zalvovan.view.stages.findload.astar.Road;
import com.zalvovan.viewa.effekseer.EffekUtilA;
import com.zalvovan.viewa.findroad.AStarFloor;
import com.zalvovan.viewa.findroad.AStarTower;
import com.zalvovan.viewa.models.bullet.BaseBulletA;
import com.zalvovan.viewa.stages.StageGameA;
import com.zalvovan.viewa.stages.TeamA;
import com.zalvovan.viewa.stages.base.BaseCameraA;
import com.zalvovan.viewa.utils.AoiCheckA;
import com.zalvovan.viewa.utils.AreaA;
import com.zalvovan.viewz.models.army.skill.SkillZ;

import var3d.net.center.VGame;
import var3d.net.center.freefont.FreeBitmapFont;

public class GameBlockA extends GameObjectA {

	public int level = 1;
	/**
	 * hp starts at 50 because field initializers run in order and maxhp is already set when hp is
	 * assigned.
	 */
	public int maxhp = 50, hp = maxhp;
	public GameBlockA target;
	public Road path;
	public int stuck;
	public int attackRound = 1;
	public int scanRound = 2;
	public int adjustDegress;
	public int speed = 14;
	/**
	 * 127 is the no-skill value; canUseSkill returns it and checkSkill resets key to it once a
	 * skill has been handled.
	 */
	public byte key = 127;
	/**
	 * fixedUpdate walks only while angle is between 0 and 120, so 127 keeps the unit still.
	 */
	public byte angle = 127;
	public int targetI = -1;
	public int targetJ = -1;
	public int attackFloor;// ranged attack floor level
	public boolean up,down;
	public boolean checkHitwall = true;
	public int hitwall;
	public int backCount;
	public int id;
	public int atk;
	public int road;
	public TeamA team;

	/**
	 * Counts down once per scanx call; showInView sets it to 8.
	 */
	public int viewCounter;
	public boolean inView = true;
	/**
	 * Only units outside StageGameA.myCamp lose visibility, after 8 scans with no contact; because
	 * viewCounter starts at 0, the first call hides a unit that was never shown.
	 */
	public void countInView() {
		if (inView && camp != StageGameA.myCamp) {
			this.viewCounter --;
			if (viewCounter < 1) {
				inView = false;
			}
		}
	}
	
	public void showInView() {
		this.inView = true;
		this.viewCounter = 8;
	}

	public static final int idle = 1;
	public static final int walk = 2;
	public static final int back = 3;
	public static final int attack = 4;

	public int status = 0;
	public int type; // 0 ground 1 air 2 fixTower 3 hinder

	@Override
	public void render(ModelBatch mdBatch, Environment ment,float delta) {
		super.render(mdBatch, ment,delta);
		// When the unit is in the air, the shadow follows its height; otherwise it keeps its own
		// y, so it stays on the ground.
		if (shadow != null && Config.drawcall>1) {
			if (floor > 0) {// in air
				shadow.update(position.x, position.y, position.z);
			} else {
				shadow.update(position.x, shadow.y, position.z);
			}
			mdBatch.render(shadow.modelInstance, ment);
		}

		if (alive) {// move
			// Lift animation on matrix translation y (val[13]): it rises 1 per frame up to
			// floor+3, then 0.4 per frame until above floor+6, then falls 1 per frame and is
			// clamped to orgY+floor. For example, with floor 0 it goes 1, 2, 3, 4, 4.4 … 6.4, then
			// drops.
			if (this.buffs[1] > 0) {// takeoff: rise, then fall back to the ground
				if (up) {
					if (transform.val[13] > floor + 3) {
						transform.val[13] += 0.4f;
					} else {
						transform.val[13] += 1;
					}
					if (transform.val[13] > floor + 6) {
						down = true;
						up = false;
					}
				} else if (down) {
					transform.val[13] -= 1;
					if (transform.val[13] < orgY + floor) {
						transform.val[13] = orgY + floor;
						down = false;
					}
				}
			}
			// attacking is set to 2 by onAttackEffect; only type 3 uses it as a short roll wobble,
			// 2 then 1.
			if (attacking > 0 && yaw == 0) {//tower attack
				if (this.type == 3) { 
					this.setRoll(this.attacking);
					this.attacking--;
				}
			}
			// firecnt adds up frame delta, so a low-hp tower or obstacle plays the shared fireball
			// effect about every 2 seconds, 3 units above its floor.
			if ( (this.type == 2 || this.type == 3) //fire ball
					&& this.hp < 200  ) {//hp low 
					
				firecnt += delta;
				if (firecnt >2) {
					firecnt = 0;
					ParticleEffekseer p = EffekUtilA.get().fireball;
					p.transform.setTranslation(position.x, position.y+floor+3, position.z); 
					p.play();
				}
			}

		} else {
			// Death spin: pitch goes up by 5 each frame and wraps to 0 after 120, and only while
			// knocked back and within the first 10 dying ticks.
			if (visible && yaw == 0 && backSpeed > 0 && deadCount < 10) {// dead
				pitch += 5;
				if (pitch > 120) {
					pitch = 0;
				}
				this.setPitch(pitch);
			}
		}
	}
	
	private float firecnt;

	public float shadowRadius = 1;

	/**
	 * Rotated by the transform each tick in fixedUpdate to give the facing direction used for
	 * walking.
	 */
	public Vector3 characterDir = new Vector3(0, 0, 1); 

	public Vector3 walkDir = new Vector3();
	/**
	 * Static and shared by every unit; move fills it, and isCollision may change its y, before
	 * setPosition reads it.
	 */
	public static final Vector3 nextPostion = new Vector3();
	
	public Array<SkillZ> skills = new Array<SkillZ>(4);
	/**
	 * Skips everything while any skill is in its pre-cooldown phase. Otherwise it scans from the
	 * last skill: the first one at its cooldown end point fires and the unit goes idle; if the
	 * queued key matches a skill whose cooldown has ended, that skill starts and status becomes
	 * attack. key is cleared in either case, and only one skill is handled per call.
	 */
	public void checkSkill(int id1) {
		if (this.isBeforeSkillCding(id1)) {
			return;
		}
		for (int i = skills.size - 1; i >= 0; i--) {
			SkillZ s = skills.get(i);

			if (s.isBeforeCdEndPoint(id1)) {// cd ready slow
				skillFire(id1, s);
				onIdle();
				break;
			} else if (s.id == key) {
				if (s.isCdEnd(id1)) {
					s.culcCdEndFrameId(id1);
					skillStart(s,effected);
					status = attack;
				}
				key = 127;
				break;// do only one skill
			}
		}

	}

	/**
	 * Buff slots: 0 thunder, 1 flight, 2 cold, 3 burning; a value above 0 is the end frame.
	 */
	public int[] buffs = new int[4];

	public GameBlockA(Model model, float x, float y, float z) {
		super(model, x, y, z);
	}
	
	public GameBlockA(Model model, float x, float y, float z,boolean effected) {
        super(model, x, y, z,effected);
    }
	
	public GameBlockA(Model model, float x, float y, float z,boolean effected, String... attributes) {
        super(model, x, y, z,effected, attributes);
    }

	
	/**
	 * Skill ids are negative, -100 minus the index. For skill_index 2, skillid is -102, so every
	 * unlearned skill with an id of -101 or -100 is learned as well.
	 */
	public void onLevelup(int skill_index) {
		int skillid = -(100 + skill_index);
		for (int i = 0; i < this.skills.size; i++) {
			SkillZ s = skills.get(i);
			if (s.level == 0 && s.id > skillid) {
				s.level = 1;
			}
		}
	}
	
	public void skillStart(SkillZ s,boolean force) {
		
	}
	
	public void skillFire(int id,SkillZ s) {
		
	}

	public void free() {
		freeSkill();
		if (shadow != null) {
			shadow.free();
		}
	}

	public void freeSkill() {
		for (int i = 0; i < skills.size; i++) {
			skills.get(i).free();
		}
	}

	/**
	 * True if any skill is in its pre-cooldown window; fixedUpdate and checkSkill both wait on
	 * this.
	 */
	public boolean isBeforeSkillCding(int id1) {
		for (int i = skills.size - 1; i >= 0; i--) {
			SkillZ c = skills.get(i);
			if (c.isBeforeCding(id1)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the id of the last learned skill whose cooldown has ended, or 127 if none is ready
	 * or the unit is flying.
	 */
	public int canUseSkill(int id) {
		if (this.buffs[1] > 0) {// fly forbid skill
			return 127;
		}
		for (int i = skills.size - 1; i >= 0; i--) {
			SkillZ s = skills.get(i);
			if (s.level > 0 && s.isCdEnd(id)) {// and cd end
				return s.id;
			}
		}
		return 127;
	}

	public boolean canUseSkill(int id, int skillId) {
		if (this.buffs[1] > 0) {//fly
			return false;
		}
		// Unary minus binds before %, so -102 gives index 102 % 100 = 2.
		int index = -skillId % 100;
		if (index>=skills.size) {
			return false;
		}
		SkillZ s = skills.get(index);
		if (s.level == 0) {//not get this skill
			return false;
		}
		if (s.isCdEnd(id)) {// and cd end
			return true;
		}
		return false;
	}

	public void idle() {
		key = 127;
		angle = 127;
		if (this.status != GameBlockA.idle) {
			onIdle();
		}
	}
	
	public void deathState() {
		key = 127;
		angle = 127;
	}
	
	public void onIdle() {
		
	}

	/**
	 * Grid rows are i and columns j, so the A* call gets x=j and y=i; mid 22 units use the tower
	 * search rules.
	 */
	public void findLoad(int destI,int destJ) {
		targetI = destI;
		targetJ = destJ;
		if (mid == 22) {//地刺
			findLoadTower(StageGameA.mapInfo, j, i, destJ, destI);
		} else {
			findLoad(StageGameA.mapInfo, j, i, destJ, destI);
		}
	}
	
	/**
	 * Writes start and end into the shared MapInfo and replaces path; if the cell is already
	 * reached or the destination value is above 9, path is left as it was.
	 */
	public void findLoad(MapInfo info,int srcx,int srcy,int destx,int desty) {
		if (srcx == destx && srcy == desty) {//same
			return;
		}
		if (info.maps[desty][destx]>9) {//not need collosion
			return;
		}
		info.start = Node.obtain(srcx, srcy);
		info.end = Node.obtain(destx, desty);
		
		path = AStarFloor.get().start(info);
	}
	
	public void findLoadTower(MapInfo info,int srcx,int srcy,int destx,int desty) {
		if (srcx == destx && srcy == desty) {//same
			return;
		}
		
		int v = info.maps[desty][destx]; 
		// Only empty cells and cells of value 10 are valid destinations here.
		if (v>0 && v != 10) {//special is OK石头能攻击
			return;
		}
		info.start = Node.obtain(srcx, srcy);
		info.end = Node.obtain(destx, desty);
		
		path = AStarTower.get().start(info);
	}

	public void renderShadow(ModelBatch modelBatch) {//render model 
		modelBatch.render(this);
	}
	

	/**
	 * Besides answering whether the move is blocked, this moves the unit into the new area when it
	 * changes cell, so calling it commits the move. World x and z map to 4-unit cells on a 21x21
	 * grid: for example, x=37.9 gives cell 9, and x=84 gives 21, which counts as blocked.
	 */
	public boolean isCollision(Vector3 playerPosition) {
		if (!alive) {
			return false;
		}
		final int x = (int) playerPosition.x;
		final int z = (int) playerPosition.z;
		if (x < 0 || z < 0) {
			return true;
		}
		final int ii = x / 4;
		final int iv = z / 4;
		if (ii >= 21 || iv >= 21) {
			return true;
		}
		final AreaA a = AoiCheckA.getArea(ii, iv);
		int tempMid = StageGameA.maps[ii][iv];
		boolean wall = false;
		if (mid == 22) {// sharps  
			if (tempMid > 0 && tempMid != 10) {//special is OK  
				wall = true;
			}
		} else if (mid == 23) {//楼梯stairs,can in wall
			wall = false;
		} else if (tempMid > 9) {// can be blocked
			wall = true;
		}
		
		// Work below runs only when the cell is free and different from the current one; a move
		// inside the same cell returns false with no side effects.
		if (!wall && (this.i != ii || j != iv)) {//not sharps move over
			if (a.isFull()) {//full
				return true;
			}
			// Area units are scanned in 16 slots; a ranged ground unit of camp 1 may not share a
			// cell with a mid 21 unit.
			if (ranged && type == 0 && camp == 1 && a.notEmpty()) {//ranges cant overlap armor
				for(int xx=0;xx<16;xx++) {
					GameBlockA b = a.units[xx];
					if (b != null && b.mid == 21) {
						return true;
					}
				}
				
			}
			if (mid == 22 && a.mid == 10 && a.notEmpty()) {//cant grass sharps
				for(int xx=0;xx<16;xx++) {
					GameBlockA b = a.units[xx];
					if (b != null && b.mid == 22) {
						return true;
					}
				}
				
			}

			// The unit must leave its old area before joining the new one, or it would be listed
			// in both.
			if (!AoiCheckA.getArea(this.i, j).remove(this)) {
				System.out.println(mid+" not remove = " + this.i + " - " + j);
				Thread.dumpStack();
			}

			a.add(this);
			// Crossing into an area with another floor moves the target height by the difference,
			// and a ranged unit's attack floor moves by the same amount.
			if (type == 0) {//floor is 0 or 1
				int f = a.floor - floor;
				if (f != 0) {// floor change
					nextPostion.y += f;
					if (ranged) {
						attackFloor += f;// if floor change shiftError
					}
				}
			}
			//grass just can use once
			if (a.mid == 10 && mid == 22) {
				selected = false;
				type = 3;//this is wall
				StageGameA.maps[ii][iv] = 2;// on grass,
				AStarFloor.path_map.clear();// tempblock map only clear one
				a.floor = 2; 
				this.floor = 2;
			}
			//grass sharps floor =2
			if (type == 0) {//floor is 0 or 1
				this.floor = a.floor;
			}
			
			this.i = ii;
			this.j = iv;
		}

		return wall;
	}

	/**
	 * Restores full hp, ground floor and no target, ends any path and clears buffs; the player's
	 * own effected units also play a spawn sound and move the camera.
	 */
	public void revive() {
		alive = true;
		visible = true;
		hp = maxhp;
		angle = 127;
		floor = 0;
		if (path != null) {
			path.done();
		}
		target = null;
		backCount = 0;
		clearBuff();
		if (isMy && effected) {
		    if (mid == 3 || mid == 10) {
		        VGame.game.playSound("audio/6.ogg", position, isMy);
		    } else {
		        VGame.game.playSound("audio/7.ogg", position, isMy);
		    }
			follow(BaseCameraA.get());
		} 
		backSpeed = 0;
	}
	
	/**
	 * Restores the material only if some buff had tinted it.
	 */
	public void clearBuff() {
		boolean want = false;
		for(int i=0;i<buffs.length;i++) {
			if (this.buffs[i] > 0) {
				want = true;
				buffs[i] = 0;
			}
		}
		if (want) {
			setOrgColor();
		}
	}

	/**
	 * Takes position from the transform first, because the moves below start from it. A flying
	 * unit neither walks nor casts skills; buffs tick every frame; target search runs on every
	 * tenth frame.
	 */
	public void fixedUpdate(int frame,boolean effect) {
		this.transform.getTranslation(position);
		this.effected = effect;
		if (buffs[1] == 0) {
			FixedMath.rot(characterDir, transform);

			if (angle >= 0 && angle <= 120 && !isBeforeSkillCding(frame)) {
				// backCount makes the unit walk backwards, with x and z flipped, for that many
				// ticks; scanx sets it to 10 after a ranged unit faces its target.
				if (this.backCount > 0) {
					this.move(-characterDir.x, characterDir.y, -characterDir.z, getSpeed());
					backCount--;
				} else {
					this.move(characterDir,getSpeed()); 
				}
			}
			checkSkill(frame);
		} 
		checkBuff(frame);
		if (frame%10 == 0) {
			scanx(frame);
		}

	}

	public void move(Vector3 dir, int spd) {
		move(dir.x,dir.y,dir.z, spd);
	}
	
	/**
	 * The vertical part comes from takeoffSpeed, not diry. After more than 10 blocked moves in a
	 * row, the current path is dropped so a new one can be searched.
	 */
	public void move(float dirx,float diry,float dirz, int spd) {
		walkDir.set(dirx,takeoffSpeed, dirz);
		FixedMath.scl(walkDir, spd);
		
		this.transform.getTranslation(nextPostion);
		FixedMath.add(nextPostion, walkDir);
		
		if (!isCollision(nextPostion)) {
			this.setPosition(nextPostion);
			stuck = 0;
		} else {
			stuck++;
			if (stuck > 10) {
				stuck = 0;
				if (path != null) {
					path.done();
				}
			}
		}
	}
	
	/**
	 * Plain float move that skips collision and area updates; onDeading uses it for knockback,
	 * with spd given in hundredths.
	 */
	public void moveEffect(float dirx,float diry,float dirz, int spd) {
		walkDir.set(dirx,diry, dirz);
		walkDir.scl(spd/100f);
		position.add(walkDir);
		this.setPosition(position);
	}

	/**
	 * Thunder replaces the speed with 8, or -8 when adjustDegress is negative, so the unit then
	 * walks against its facing.
	 */
	public int getSpeed() {
		int spd = speed; 
		if (this.buffs[0]>0) {// thunder
			if (adjustDegress<0) {//right turn
				spd = -8;
			} else {
				spd = 8;
			}
			
		}
		return spd;
	}

	/**
	 * a counts the slots that are empty or expired this call, and the material is restored only
	 * when something expired and all four are now empty. Burning ticks on frames divisible by 20:
	 * added at frame 100 it ends at 164 and hits at 120, 140 and 160.
	 */
	public void checkBuff(int id) {
		boolean want = false;
		int a = 0;
		for(int i=0;i<this.buffs.length;i++) {
			int b = this.buffs[i];
			if (b > 0) {
				if (id >= b) {
					buffs[i] = 0;
					a ++;
					want = true;
					// Leaving flight puts the unit back to its rest height and stops the lift
					// animation.
					if (i == 1) {//fly
						transform.val[13] = orgY + floor;
						this.up = false;
						this.down = false;
					}
				} else if (i == 3) {//on burning
					if (id%20 == 0) {
						onBurning();
					}
				}
			} else {
				a++;
			}
		}
		if (want && a == buffs.length) {
			setOrgColor();
		}
	}

	/**
	 * Each buff lasts 64 frames from frame, and adding it again extends it. Its tint replaces the
	 * whole first material, and only ground units get the lift animation for flight.
	 */
	public void addBuff(int frame,int bufftype) {//0,云震1飞行,2 cold, 3火
		if (bufftype < 0 ) {//no buff
			return;
		}
		buffs[bufftype] = (int) (frame + 64);
		if (bufftype == 1) {//飞行
			setColorAttribute(ColorAttrType.COLOR_SLATE);
			if (type == 0) {
				up = true;
			}
		} else {
			if (bufftype == 0) {
				setColorAttribute(ColorAttrType.COLOR_OLIVE);
			} else if (bufftype == 2) {
				setColorAttribute(ColorAttrType.COLOR_LIGHT_GRAY);
			} else if (bufftype == 3) {
				setColorAttribute(ColorAttrType.COLOR_BLACK);
			}
		}
		
	}

	public int takeoffSpeed;

	public Shadow shadow;

	/**
	 * Order of priority: flying does nothing; a selected unit follows its path; a near target is
	 * searched with the bounds 1 and attackRound unless hitwall is counting down; an unfinished
	 * path is walked; a wider search with the bounds attackRound+1 and scanRound sets a path; high
	 * units, above floor 4, search far; else the unit idles.
	 */
	public void scanx(int frame) {
		this.countInView();
		if (this.buffs[1] > 0) {
			return;
		}
		if (selected && path != null && !path.isDone()) {
			this.moveOnPath(path);
			return;
		}
		if (hitwall<2) {//if hit wall can be change target when some time
			target = AoiCheckA.findAround(StageGameA.maps,i, j, 1, attackRound, this,true);
			if (target != null) {
				this.showInView();
				target.showInView();
				int dirX = FixedMath.toInt(target.getX()) - FixedMath.toInt(getX());
				int dirZ = FixedMath.toInt(target.getZ()) - FixedMath.toInt(getZ());
				// A ranged unit facing a ground or air target less than 2 floors away and inside
				// attackRound aims, backs off for 10 ticks and queues a ready skill.
				if (this.ranged && target.type < 2 && Math.abs(this.floor - target.floor)<2) {//can front attack
					int dis = FixedMath.calcH(i, j, target.i, target.j);
					if (dis < this.attackRound) {//can attack 
						justSetYaw(dirX, dirZ);
						backCount = 10;
						angle = 0;
						int upgrade = canUseSkill(frame);
						if (upgrade != 127) {
							key = (byte) upgrade;
						}
						return;
					}
				} 
				onAction(frame,dirX, dirZ);
				return;
			} else {
				key = 127;
			}
		} else {
			hitwall--;
		}
		
		if (path != null && !path.isDone()) {
			key = 127;
			moveOnPath(path);
			return;
		}
		
		if (scanRound > attackRound) {//round big then find
			target = AoiCheckA.findAround(StageGameA.maps,i, j, attackRound +1, scanRound, this,false);
			if (target != null) {
				this.showInView();
				target.showInView();
				findLoad(target.i, target.j);
				return;
			}
		}
		if (ranged) {//long distance find
			if (floor > 4 && frame % 70 == 0) {
				longShoot(frame);
				return;
			}
		} else if (floor > 4 && frame % 100 == 0) {
			longFind();
		}
		idle();
	}

	public void longShoot(int frame) {
		// Breaks only the inner loop, so it may act once per enemy team; each onAction overwrites
		// the previous facing and key.
		for(TeamA team : this.team.stageGame.teams) {
			if (team.camp != camp) {
				for(GameObjectA u : team.units) {
					GameBlockA b = (GameBlockA)u;
					if (b.alive && FixedMath.calcH(i, j, b.i, b.j)<8)  {// first near enemy of this team
						int dirX = FixedMath.toInt(b.getX())-FixedMath.toInt(getX());
						int dirZ = FixedMath.toInt(b.getZ())-FixedMath.toInt(getZ());
						onAction(frame,dirX,dirZ);
						break;
					}
				}
			}
		}
	}

	public void longFind() {
		// As in longShoot, every enemy team with a unit in range calls findLoad, and the last
		// one's path is kept.
		for(TeamA team : this.team.stageGame.teams) {
			if (team.camp != camp) {
				for(GameObjectA u : team.units) {
					GameBlockA b = (GameBlockA)u;
					if (b.alive && FixedMath.calcH(i, j, b.i, b.j)<8)  {// first near enemy of this team
						findLoad(b.i, b.j);
						break;
					}
				}
			}
		}
	}

	/**
	 * Stops walking and turns toward the target only if a skill is ready to queue.
	 */
	public void onAction(int frame,int dirX, int dirZ) {
		angle = 127;
		int upgrade = canUseSkill(frame);//use skill
		if (upgrade != 127) {
			justSetYaw(dirX, dirZ);
			key = (byte) upgrade;
		}
	}
	
	/**
	 * Path coordinates store the column in x and the row in y, matching findLoad. A reached node
	 * is popped without turning; the next tick then aims at the following node.
	 */
	public void moveOnPath(Road path) {
		if (path.isDone()) {
			angle = 127;
			key = 127;
		} else {
			Coord n = path.peek();
			if (FixedMath.calcH(i,j,n.y,n.x) <= 0) {
				path.next();
			} else {
				int d = norDegrees(FixedMath.calYaw(i,j,n.y,n.x)+this.adjustDegress);
				setYaw(d);
				angle = 0;
			}
		}
	}

	/**
	 * The angle is offset by adjustDegress and normalized before setYaw.
	 */
	public void justSetYaw(int dirX,int dirZ) {
		int d = norDegrees(FixedMath.atan2_fp(dirX,dirZ)/3+this.adjustDegress);
		this.setYaw(d);
	}

	/**
	 * Puts the camera at a fixed offset from the unit, -38 in x and -24 in z, and keeps its
	 * height.
	 */
	public void follow(Camera cam) {
		float deltaX = position.x +  -38 ;
		float deltaY = cam.position.y;
		float deltaZ = position.z +  -24;

		// set the position of the camera
		cam.position.set(deltaX, deltaY, deltaZ);

		// update and apply the camera
		cam.update();
	}

	public int mass;
	public int backSpeed;
	public Vector3 deathDir = new Vector3();
	public boolean visible = true;
	public int deadCount;
	/**
	 * Ignores the hit if this unit is dead, on the bullet's camp, an air unit hit by a land-only
	 * bullet, or an air unit hit by a non-ranged owner. A cold owner does half damage, with at
	 * least 1: atk 1 halves to 0 and is raised to 1. The return value is true whenever damage was
	 * applied.
	 */
	public boolean onBulletCollision(BaseBulletA bullet, int frame) {
		if (!alive) {
			return false;
		}
		if (bullet.camp == this.camp) {
			return false;
		}
		if (bullet.onlyLand && type == 1) {//only attack land
			return false;
		}
		
		int dmg = bullet.atk;
		
		if (bullet.owner != null) {
			if (this.type == 1 && !bullet.owner.ranged) {//air can only ranged attacked
				return false;
			}
			if (bullet.owner.buffs[2]>0) {//cool 减攻击力
				dmg = dmg/2;
			}
		}
		if (dmg < 1) {
			dmg = 1;
		} 
		hp -= dmg;
		if (hp > 0) {
			onAttack(bullet,frame);
		} else {
			alive = false;
			removeFromArea();

			deathState();
			onDead();
			if (effected) {
				// Knockback speed is force minus mass; if mass equals or exceeds force, there is
				// none.
				if (bullet.force > 0) {
					int f = bullet.force - this.mass;
					if (f > 0 ) {
						deathDir.set(bullet.dir);
						backSpeed = f;
					}
				}
				
				onDeadEffect();
			}
		}
		return true;
	}
	
	public void onDead() {
		visible = false;
	}
	
	public void onDeadEffect() {
		
	}

	/**
	 * Counts dying ticks and hides the body after 80. Knockback runs for the first 14: 0.2 up per
	 * step for ticks 1 to 5, then 0.1 down.
	 */
	public void onDeading() {
		deadCount++;
		if (deadCount > 80) {
			visible = false;
			deadCount = 0;
		}
		if (effected && backSpeed>0 && deadCount < 15) {
			float h = 0.2f;
			if (deadCount>5) {
				h = -0.1f;
			}
			this.moveEffect(deathDir.x, h, deathDir.z, backSpeed);
		}
	}

	/**
	 * Deals a fixed 10 damage; death here skips knockback and onDeadEffect.
	 */
	public void onBurning() {
		if (alive) {
			int dmg = 10;
			hp -= dmg;
			
			if (effected) {
				ParticleEffekseer p = EffekUtilA.get().fireball;
				p.transform.setTranslation(position.x, position.y, position.z); 
				p.play();
			}
			if (hp <= 0) {
				alive = false;
                removeFromArea();
                deathState();
                onDead();
	        }
		}
	}

	public void removeFromArea() {
		if (!AoiCheckA.getArea(i, j).remove(this)) {
			System.out.println(" error ! list not removeValue !!");
		}
	}

	/**
	 * Capped at maxhp; a negative amount is not floored at zero.
	 */
	public void addHp(int i) {
		hp += i;
		if (hp > maxhp) {
			hp = maxhp;
		}
	}

	/**
	 * Reveals both sides, applies the bullet's buff, and pushes the unit through normal move, so
	 * walls and full cells still stop the push.
	 */
	public void onAttack(BaseBulletA bullet,int id) {
		this.showInView();
		if (bullet.owner != null) {
			bullet.owner.showInView();
		}
		this.addBuff(id,bullet.buffType);
		if (bullet.force > 0) {
			int f = bullet.force - this.mass;
			if (f > 0 ) {
				this.move(bullet.dir.x,0, bullet.dir.z, f);
			}
		}
		onAttackEffect();
	}

	public void onAttackEffect() {
		if (yaw == 0 && attacking == 0) {
			this.attacking = 2;
		}
	}

	public boolean selected;
	public boolean isMy;
	private int attacking;

	@Override
	public void draw(ShapeRenderer sr) {
	    this.drawProgress(sr, hp, maxhp);
	}

	public Material originalMaterial = new Material();
	/**
	 * Must run before any tint, since setOrgColor copies this snapshot back into the first
	 * material.
	 */
	public void initOrginaMeterial() {
	    if (materials.size>0) {
	        Material myMaterial = materials.get(0);
            originalMaterial.clear();
            originalMaterial.set(myMaterial);
        }
	}
	
	public void setOrgColor() {
	    if (materials.size>0) {
            Material myMaterial = materials.get(0);
            myMaterial.clear();
            myMaterial.set(originalMaterial);
        }
	}
	
	/**
	 * Clears the first material and leaves only this attribute until setOrgColor restores it.
	 */
	public void setColorAttribute(ColorAttribute attr) {
	    if (materials.size>0) {
	        Material myMaterial = materials.get(0);
	        myMaterial.clear();
	        myMaterial.set(attr); //set color attribute
        }
	}

    /**
     * Bar width is 16 times hp/maxhp, with negative values clamped to 0: hp 25 of 50 gives 8.
     */
    private void drawProgress(ShapeRenderer sr, float p, float max) {
		if (isMy &&  selected) {// mySelected
			sr.setColor(Color.WHITE); 
		} else {
			sr.setColor(team.color);
		}
		
		float scale = p / max;
		if (scale < 0) {
			scale = 0;
		}
		sr.rect(v3.x - 6f, v3.y + 50, 16 * scale, 2);
		
	}

	public int count = 1;
	public int camp;
	
	public boolean ranged;
	 
	public boolean effected = true;
	
	public com.badlogic.gdx.utils.StringBuilder showInfo = new com.badlogic.gdx.utils.StringBuilder();
	
	@Override
	public void drawText(Batch batch, FreeBitmapFont font) {
		// Reuses one builder each call to avoid a new string per draw.
		showInfo.setLength(0);
		showInfo.append(level).append(" ");
		font.draw(batch, showInfo, v3.x - 20, v3.y + 62);
	}

	public void keyChange(int id, byte keyn) {
		
	}
}
