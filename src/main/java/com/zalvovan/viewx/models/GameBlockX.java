/*
 * Represents one unit on the game's 17-by-17 cell grid, where each cell is 4 world units wide, and
 * runs its movement, weapons, timed buffs, vehicle boarding and computer-controlled behaviour one
 * fixed frame at a time. fixedUpdate is the per-frame entry point: it routes the frame's input
 * byte to onControl, moves the unit, advances the current weapon, expires buffs, and every tenth
 * frame calls scanx for the AI. Input arrives as byte codes: 127 means no input, 0 to 123 are
 * angle or turn codes, and -104 to -99 are action keys. Any move that changes cell goes through
 * isCollision and onCoordChange, which keep the unit registered in the AoiCheckX area of its cell
 * i (x) and j (z). Driving pairs two units through the driver and car fields.
 */
package com.zalvovan.viewx.models;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.common.basedb.BasedbService;
import com.zalvovan.empire.modules.fps.model.WeaponFightDto;
import com.zalvovan.empire.modules.weapon.model.basedb.WeaponConfig;
import com.zalvovan.view.constant.ColorAttrType;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.view.stages.findload.astar.AStar;
import com.zalvovan.view.stages.findload.astar.Coord;
import com.zalvovan.view.stages.findload.astar.MapInfo;
import com.zalvovan.view.stages.findload.astar.Node;
import com.zalvovan.view.stages.findload.astar.Road;
import com.zalvovan.viewx.effekseer.EffekUtilX;
import com.zalvovan.viewx.models.bullet.BaseBulletX;
import com.zalvovan.viewx.models.reward.RewardX;
import com.zalvovan.viewx.models.weapon.FlamethrowerX;
import com.zalvovan.viewx.models.weapon.Machinegun;
import com.zalvovan.viewx.models.weapon.Rocketlauncher;
import com.zalvovan.viewx.models.weapon.ShotgunX;
import com.zalvovan.viewx.models.weapon.Sniper;
import com.zalvovan.viewx.models.weapon.ThrowerX;
import com.zalvovan.viewx.models.weapon.UziGoldLong;
import com.zalvovan.viewx.models.weapon.UziLong;
import com.zalvovan.viewx.models.weapon.Weapon;
import com.zalvovan.viewx.stages.StageGameX;
import com.zalvovan.viewx.stages.base.BaseCameraX;
import com.zalvovan.viewx.stages.map.MapDataX;
import com.zalvovan.viewx.utils.AoiCheckX;
import com.zalvovan.viewx.utils.Area;

import java.util.Iterator;

import var3d.net.center.VGame;

public class GameBlockX extends GameObjectX {

	/**
	 * Number of consecutive no-input frames after which a hero's movement and scanning switch to
	 * the AI paths in fixedUpdate and scanx.
	 */
	public static final int NO_ACTION_LIMIT = 200;

	/**
	 * Values for status; checkWeapon sets attack, and idle() calls onIdle only when status differs
	 * from idle.
	 */
	public static final int idle = 1;
	public static final int walk = 2;
	public static final int back = 3;
	public static final int attack = 4;

	/**
	 * Negative scale puts the follow camera behind the unit along characterDir; camY is its height
	 * offset.
	 */
	public static final float camScale = -2f;
	public static final float camY = 2.0f;

	/**
	 * Static scratch vector shared by every instance for the candidate position in move and
	 * moveControl.
	 */
	public final static Vector3 nextPostion = new Vector3();

	public int id;
	public int camp;
	public int reviveCount;
	public int reviveTime;
	public int maxRevive = 1;
	public int heroIndex = -1;
	public int maxhp = 100;
	public int hp = maxhp;
	public int scanRound = 2;
	public int attackRound = 1;
	public int speed = 20;
	public int orgSpeed;
	public int adjustDegress;

	private int deadCount;
	/**
	 * 127 means no input in all these byte fields; key holds the active action code (-104 to -99)
	 * and angle the movement code, where 0 to 120 makes fixedUpdate walk.
	 */
	public byte toKey = 127;
	public byte key = 127;
	public byte toAngle = 127;
	public byte angle = 127;
	public byte nextAction = 127;
	/**
	 * 不用动作的次数
	 */
	public int noActionCnt;
	public float gunpositionY = 0.9f;
	public int status = 0;

	/** 寻路 **/
	public Road path;

	public int exp;
	public int level = 1;

	public boolean up;
	public boolean down;

	/**
	 * When false, sounds, particles and UI refreshes are skipped; fixedUpdate overwrites it each
	 * frame.
	 */
	public boolean effected = true;

	public String name = "";

	/**角色方向向量 **/
	public Vector3 characterDir = new Vector3(0, 0, 1);
	public Vector3 walkDir = new Vector3();

	/**
	 * Dirty flags set with toKey/toAngle by the input methods.
	 */
	public boolean leftChange, rightChange, angleChange, keyChange;

	public Array<Weapon> weapons = new Array<>(4);

	/** 武器 **/
	public Weapon weapon;

	public int backCount;
	/**
	 * While at 2 or more, scanx skips the close-range target search and decrements it once per
	 * scan.
	 */
	public int hitwall;

	public GameBlockX(Model model, float x, float y, float z) {
		super(model, x, y, z);
	}

	public GameBlockX(Model model, float x, float y, float z, boolean isBlend) {
		super(model, x, y, z, isBlend);
	}

	public GameBlockX(Model model, float x, float y, float z, boolean isBlend,
			String... texurePath) {
		super(model, x, y, z, isBlend, texurePath);
	}

	public GameBlockX(Model model, String texurePath, float x, float y, float z) {
		super(model, texurePath, x, y, z);
	}

	// 各类状态效果的结束帧
	public int[] buffs = new int[4];

	/**
	 * Subtracted from a bullet's force in onAttack, so heavier units are knocked back less.
	 */
	public int mass;

	/**
	 * Counts consecutive blocked moves; past 10 the current path is abandoned.
	 */
	public int stuck;
	public boolean isHero;
	public boolean isGod;
	public boolean isMy;
	/**
	 * For a drivable unit, the unit driving it; for a unit, car is what it is driving.
	 */
	public GameBlockX driver;
	public GameBlockX car;
	public boolean toHolder;

	/**
	 * Used as the y component of every walk step before scaling.
	 */
	public int takeoffSpeed;

	public boolean inView = false;
	public int viewCounter;
	public boolean visible = true;
	// 侦查到了对方
	public boolean found;
	public GameBlockX target;

	@Override
	public void render(ModelBatch modelBatch, Environment env, float delta) {
		super.render(modelBatch, env, delta);
		if (!alive) {
			return;
		}
		// Buff slot 1 makes the unit bob up and down while it lasts.
		if (buffs[1] > 0) {
			// 飞行模式 上下运动
			if (up) {
				// Climbs 1 per frame up to 5, then 0.1 per frame; from 0 it reaches 6 in six
				// frames and then creeps past 8.
				if (transform.val[Matrix4.M13] > 5f) {
					transform.val[Matrix4.M13] += 0.1f;
				} else {
					transform.val[Matrix4.M13] += 1.0f;
				}
				// The peak is 2 * camY + 4 = 8; once above it the unit descends 1 per frame.
				if (transform.val[Matrix4.M13] > 2f * camY + 4f) {
					down = true;
					up = false;
				}
			} else if (down) {
				transform.val[Matrix4.M13] -= 1.0f;
				// Clamps at orgY so the descent ends exactly on the ground height.
				if (transform.val[Matrix4.M13] < orgY) {
					transform.val[Matrix4.M13] = orgY;
					down = false;
				}
			}
		}
	}

	public boolean isMaxReviveCnt() {
		return reviveCount >= maxRevive;
	}

	/**
	 * scanx calls this on frames divisible by 10, so when only scanx drives it the counter of 20
	 * set by showInView lasts about 200 frames.
	 */
	public void countInView() {
		if (inView) {
			viewCounter--;
			if (viewCounter <= 0) {
				inView = false;
			}
		}
	}

	public void showInView() {
		inView = true;
		viewCounter = 20;
	}

	/**
	 * Clears all input codes so fixedUpdate stops walking; onIdle runs only when status is not
	 * already idle.
	 */
	public void idle() {
		key = 127;
		toKey = 127;
		angle = 127;
		toAngle = 127;
		if (status != idle) {
			onIdle();
		}
	}

	public void deathState() {
		weapon.state = 0;
		weapon.magazineYaw = 0;
		key = 127;
		toKey = 127;
		angle = 127;
		toAngle = 127;
	}

	/**
	 * The first argument becomes the end column (ex) and the second the end row (ey), while the
	 * start is row j, column i; callers pass (target.i, target.j), so both ends use j as row and i
	 * as column.
	 */
	public void findLoad(int gy, int gx) {
		findLoad(StageGameX.mapInfo, this.j, this.i, gx, gy);
	}

	/**
	 * 开始寻路
	 */
	public void findLoad(MapInfo info, int sy, int sx, int ey, int ex) {
		// When already at the goal the existing path is kept unchanged.
		if (sy == ey && sx == ex) {
			return;
		}
		// The start and end nodes are written into the shared MapInfo before AStar runs, and the
		// result replaces any previous path.
		info.start = Node.obtain(sy, sx);
		info.end = Node.obtain(ey, ex);
		path = AStar.get().start(info);
	}

	/**
	 * Only units currently marked inView are drawn into the shadow pass.
	 */
	public void renderShadow(ModelBatch modelBatch) {
		if (!inView) {
			return;
		}
		modelBatch.render(this);
	}

	/**
	 * 121 lies in onControl's angle range but triggers no yaw change, and fixedUpdate walks only
	 * for 0 to 120, so this stops movement.
	 */
	public void touchPadKeyUp() {
		if (!alive) {
			return;
		}
		toAngle = 121;
		angleChange = true;
	}

	/**
	 * Returns true when the position is off the grid or inside a cell with a positive map value;
	 * as a side effect, entering a new free cell re-registers the unit there and updates i and j.
	 */
	public boolean isCollision(Vector3 newPosition) {
		int px = (int) newPosition.x;
		int pz = (int) newPosition.z;
		if (pz < 0 || px < 0) {
			return true;
		}
		// Example: position (9.5, 0, 14.2) truncates to (9, 14) and maps to cell (2, 3).
		int nextX = px / 4;
		int nextZ = pz / 4;
		if (nextX >= 17 || nextZ >= 17) {
			return true;
		}
		boolean stop = false;

		if (StageGameX.maps[nextX][nextZ] > 0) {
			stop = true;
		}
		if (!stop) {
			// 进入新的格子
			if (this.i != nextX || this.j != nextZ) {
				// A full area blocks entry just like a wall.
				Area nextArea = AoiCheckX.getArea(nextX, nextZ);

				if (nextArea.isFull()) {
					return true;
				}
				onCoordChange(this.i, this.j, nextX, nextZ);
				this.i = nextX;
				this.j = nextZ;
			}
		}
		return stop;
	}

	/**
	 * Restores hp, clears path, target, holder flag, backing and buffs, and counts the revive for
	 * isMaxReviveCnt.
	 */
	public void revive() {
		alive = true;
		visible = true;
		reviveCount++;
		hp = maxhp;
		// Camp 0 units grow 50 max hp per revive, so a 100 hp unit comes back with 150.
		if (camp == 0) {
			maxhp = maxhp + 50;
			hp = maxhp;
		}
		angle = 127;
		if (this.path != null) {
			this.path.done();
		}
		this.target = null;
		this.toHolder = false;
		backCount = 0;
		this.clearBuff();
		if (isMy && effected) {
			BaseCameraX.resetDir();
			StageGameX stage = (StageGameX) VGame.game.getStage(StageGameX.class);
			stage.refreshHpInfo();
			if (mid == 3) {
				VGame.game.playSound("audio/6.ogg", position, isMy);
			} else {
				VGame.game.playSound("audio/7.ogg", position, isMy);
			}
		}
	}

	/**
	 * The original material is restored only when at least one buff was active, leaving other
	 * tints alone.
	 */
	public void clearBuff() {
		boolean hasAbillity = false;
		for (int i = 0; i < buffs.length; i++) {
			if (buffs[i] > 0) {
				buffs[i] = 0;
				hasAbillity = true;
			}
		}
		if (hasAbillity) {
			this.setOrgColor();
		}
	}

	/**
	 * Frame order matters: the position is read first, then input, movement, weapon, buffs and, on
	 * every tenth frame, scanx.
	 */
	public void fixedUpdate(int gameFrameId, byte action, boolean effected) {
		transform.getTranslation(position);
		this.effected = effected;
		// A driving hero's input goes to its car, so the car interprets angles and the exit key.
		if (heroIndex >= 0) {
			if (car != null) {
				car.onControl(gameFrameId, action);
			} else {
				onControl(gameFrameId, action);
			}
			// Consecutive frames with no input build up noActionCnt; any real input resets it and
			// cancels backing off.
			if (action == 127) {
				noActionCnt++;
			} else {
				noActionCnt = 0;
				backCount = 0;
			}
		}
		// All movement and weapon handling pauses while buff slot 1 is active.
		if (buffs[1] == 0) {
			FixedMath.rot(characterDir, transform);
			if (angle >= 0 && angle <= 120) {
				// AI-controlled units and idle heroes walk along their facing; a car driven by a
				// hero uses the player's steering instead.
				if (heroIndex < 0 || noActionCnt >= NO_ACTION_LIMIT) {
					if (driver == null || driver.heroIndex < 0) {
						// backCount frames are spent reversing, set by scanx when a camp 1 unit is
						// too close to its target.
						if (backCount > 0) {
							move(-characterDir.x, characterDir.y, -characterDir.z, getSpeed());
							backCount--;
						} else {
							move(characterDir, getSpeed());
						}
					} else {
						moveControl();
					}
				} else {
					moveControl();
				}
			}
			checkWeapon(gameFrameId, effected);
		}
		checkBuff(gameFrameId);
		if (gameFrameId % 10 == 0) {
			scanx(gameFrameId);
		}
	}

	/**
	 * Ignored if the vehicle already has a driver; the driver leaves its grid area because only
	 * the vehicle occupies the cell while driven.
	 */
	public void setDriver(GameBlockX unit) {
		if (driver != null) {
			return;
		}
		unit.removeFromArea();
		this.driver = unit;
		// The vehicle takes the driver's ownership and invulnerability flags so UI and damage
		// follow the vehicle.
		isMy = unit.isMy;
		isGod = unit.isGod;
		unit.car = this;
		this.idle();
		unit.idle();
		if (effected) {
			StageGameX stage = (StageGameX) VGame.game.getStage(StageGameX.class);
			if (isMy) {
				stage.refreshHpInfo();
				stage.refreshWeapInfo();
				VGame.game.playSound("audio/opencardoor.mp3", position, isMy);
			}
			if (heroIndex >= 0) {
				stage.refreshExp();
			}
		}
	}

	/**
	 * Places the driver back in the vehicle's cell; if that cell is full the driver dies instead
	 * via doDropDead, which skips area removal since the driver is not registered there.
	 */
	public void removeDriver() {
		if (driver == null) {
			return;
		}
		Area driverNewArea = AoiCheckX.getArea(this.i, this.j);
		if (driverNewArea.isFull()) {
			driver.doDropDead();
			onRemoveDriver();
			return;
		}
		int x2;
		int y2;
		// Cell centre: cell (3, 5) puts the driver at (14, 0, 22).
		x2 = this.i * 4 + 2;
		y2 = this.j * 4 + 2;
		driver.setPosition(x2, 0, y2);
		driver.onModelFinish();
		driver.i = this.i;
		driver.j = this.j;
		driverNewArea.add(driver);
		onRemoveDriver();
	}

	/**
	 * Unlinks both sides, clears invulnerability and refreshes the owner's UI; isMy is reset last
	 * so the refresh still sees it.
	 */
	public void onRemoveDriver() {
		this.driver.car = null;
		this.driver = null;
		this.isGod = false;
		onIdle();
		if (effected) {
			StageGameX stage = (StageGameX) VGame.game.getStage(StageGameX.class);
			if (isMy) {
				BaseCameraX.resetDir();
				stage.refreshHpInfo();
				stage.refreshWeapInfo();
				VGame.game.playSound("audio/opencardoor.mp3", position, isMy);
			}
			if (heroIndex >= 0) {
				stage.refreshExp();
			}
		}
		isMy = false;
	}

	/**
	 * Codes 0 to 120 set a steering direction relative to the current yaw, 122 and 123 turn by 4
	 * steps, and -104 to -99 are dispatched to keyChange.
	 */
	public void onControl(int frameId, byte key) {
		if (key == 127) {
			return;
		}
		if (key >= 0 && key <= 123) {
			this.angle = key;
			// The offset is key - 30: key 30 steers straight along yaw, key 0 steers 30 below it,
			// before norDegrees normalises.
			if (key < 121) {
				conYawIndex = norDegrees(yaw + key - 30);
			} else if (key == 122) {
				setYaw(norDegrees(yaw - 4));
			} else if (key == 123) {
				setYaw(norDegrees(yaw + 4));
			}

		}

		// -100 and -99 have no case in keyChange; the fire key -100 takes effect through the
		// stored key in checkWeapon.
		if (key >= -104 && key <= -99) {
			this.key = key;
			keyChange(frameId, key);
		}
	}

	/**
	 * Carries out an action that actionKeyDown already validated.
	 */
	public void keyChange(int frameId, byte key) {
		switch (key) {
			case -101:
				changeWeapon();
				break;
			case -102:
				if (weapon.canChangeMagazine(frameId)) {
					weapon.changeMagazine(frameId);
				}
				break;
			case -103:
				// Zoom only applies to weapon type 10 and toggles between 0 and 1.
				if (weapon.type == 10) {
					weapon.zoom++;
					if (weapon.zoom == 2) {
						weapon.zoom = 0;
					}
					if (effected) {
						VGame.game.playSound("audio/fire/sniperzoom.wav", position, isMy);
					}
				}
				break;
			// A vehicle receiving this key releases its driver; otherwise the unit tries to board.
			case -104:
				if (driver != null) {
					removeDriver();
					return;
				}
				// Scans the 10 unit slots of its own cell for an alive, driverless, same-camp unit
				// other than itself with mid 3 or 10, and boards the first one.
				if (car == null) {
					Area around = AoiCheckX.getArea(this.i, this.j);
					if (around.notEmpty()) {
						for (int n = 0; n < 10; n++) {
							GameBlockX block = around.units[n];
							if (block != null && block.alive && block.camp == camp && block.driver == null && block.id != id
									&& (block.mid == 3 || block.mid == 10)) {
								block.setDriver(this);
								break;
							}
						}
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Weapon types without a case here, or ids with no config, add nothing.
	 */
	public void addWeapon(WeaponFightDto gun) {
		WeaponConfig config = BasedbService.get(WeaponConfig.class, gun.mid);
		if (config == null) {
			return;
		}
		Weapon weap = null;
		switch (config.getType()) {
			case 7:
				weap = new UziLong((GameBlockX) this);
				break;
			case 8:
				weap = new UziGoldLong((GameBlockX) this);
				break;
			case 9:
				weap = new Rocketlauncher((GameBlockX) this);
				break;
			case 10:
				weap = new Sniper((GameBlockX) this);
				break;
			case 11:
				weap = new Machinegun((GameBlockX) this);
				break;
			default:
				break;
		}
		if (weap != null) {
			// Extra magazines are added before initMagazine so the initial ammo reflects them.
			weap.magazine += gun.addMagazine;
			weap.bulletMax = config.getBulletMax();
			weap.initMagazine();
			weapons.add(weap);
		}
	}

	/**
	 * Returns the first weapon of the given type, or null.
	 */
	public Weapon getWeapon(int type) {
		for (int n = 0; n < weapons.size; n++) {
			Weapon wea = weapons.get(n);
			if (wea.type == type) {
				return wea;
			}
		}
		return null;
	}

	/**
	 * Cycles to the weapon after the current one, wrapping: with three weapons and the current at
	 * index 2, the next is index 0.
	 */
	public void changeWeapon() {
		if (weapons.size > 1) {
			int nextIndex = -1;
			for (int n = 0; n < weapons.size; n++) {
				Weapon wp = weapons.get(n);
				if (wp.type == weapon.type) {
					nextIndex = n;
					break;
				}
			}
			if (nextIndex != -1) {
				// 切换武器
				int next = nextIndex + 1;
				// The old weapon's zoom is cleared so it is not zoomed when selected again.
				if (next >= weapons.size) {
					next = 0;
				}
				this.weapon.zoom = 0;
				this.weapon = weapons.get(next);
				weapon.state = 0;
				weapon.magazineYaw = 0;
				if (isMy && effected) {
					StageGameX stage = (StageGameX) VGame.game.getStage(StageGameX.class);
					stage.refreshWeapInfo();
					VGame.game.playSound("audio/fire/changeweapon.wav", position, isMy);
				}
			}
		}
	}

	private void move(Vector3 tmpDir, int speed) {
		move(tmpDir.x, tmpDir.y, tmpDir.z, speed);
	}

	/**
	 * Scales (x, takeoffSpeed, z) by speed with FixedMath, adds it to the current translation and
	 * moves there only if isCollision allows it.
	 */
	private void move(float x, float y, float z, int speed) {
		walkDir.set(x, takeoffSpeed, z);
		FixedMath.scl(walkDir, speed);
		transform.getTranslation(nextPostion);
		FixedMath.add(nextPostion, walkDir);
		if (!isCollision(nextPostion)) {
			setPosition(nextPostion);
			stuck = 0;
		} else {
			// After 11 consecutive blocked moves the path is marked done, so scanx can plan a new
			// one.
			stuck++;
			if (stuck > 10) {
				stuck = 0;
				if (this.path != null) {
					this.path.done();
				}
			}
		}
	}

	/**
	 * Direction comes from the precomputed FixedMath tables indexed by conYawIndex; blocked moves
	 * are simply dropped without touching stuck.
	 */
	public void moveControl() {
		float vdz = FixedMath.M00_M22[conYawIndex];
		float vdx = FixedMath.M02_M20[conYawIndex];
		walkDir.set(vdx, takeoffSpeed, vdz);
		FixedMath.scl(walkDir, getSpeed());
		transform.getTranslation(nextPostion);
		FixedMath.add(nextPostion, walkDir);
		if (!isCollision(nextPostion)) {
			setPosition(nextPostion);
		}
	}

	/**
	 * Moves the unit's registration from the old area to the new one, logging a stack trace if it
	 * was not found in the old area.
	 */
	public void onCoordChange(int gridX, int gridY, int newX, int newY) {
		if (!AoiCheckX.getArea(gridX, gridY).remove(this)) {
			System.out.println(mid + " ismy = " + isMy + " not remove = " + gridX + " - " + gridY);
			Thread.dumpStack();
		}
		/** 进入新的区域 **/
		Area nextArea = AoiCheckX.getArea(newX, newY);
		if (nextArea == null) {
			System.out.println(newX + " - " + newY + " not exit list");
		}
		nextArea.add(this);
		// Only heroes collect rewards; a pickup marks the reward dead so it cannot be taken twice.
		if (nextArea.reward != null && nextArea.reward.alive) {
			if (isHero && onPickedReward(nextArea.reward)) {
				nextArea.reward.alive = false;
				this.weapon.state = 0;
				this.weapon.magazineYaw = 0;
				if (effected) {
					VGame.game.playSound("audio/pickup.mp3", position, isMy);
					if (isMy) {
						StageGameX stage = (StageGameX) VGame.game.getStage(StageGameX.class);
						stage.refreshWeapInfo();
					}
				}
			}
		}
	}

	/**
	 * Reward types 1 to 7 map to weapon types 7, 9, 10, 11, 17, 18 and 19 (type 2 gives 9, type 3
	 * gives 10); an owned weapon gains one magazine, otherwise a new one is added, and it becomes
	 * current. Other types return false and leave the reward in place.
	 */
	public boolean onPickedReward(RewardX re) {
		if (re.type == 1) {
			Weapon gun = this.getWeapon(7);
			if (gun == null) {
				gun = new UziLong((GameBlockX) this);
				weapons.add(gun);
			} else {
				gun.magazine += 1;
				gun.initMagazine();
			}
			this.weapon = gun;
			return true;
		} else if (re.type == 3) {
			Weapon gun = this.getWeapon(10);
			if (gun == null) {
				gun = new Sniper((GameBlockX) this);
				weapons.add(gun);
			} else {
				gun.magazine += 1;
				gun.initMagazine();
			}
			this.weapon = gun;
			return true;
		} else if (re.type == 2) {
			Weapon gun = this.getWeapon(9);
			if (gun == null) {
				gun = new Rocketlauncher((GameBlockX) this);
				weapons.add(gun);
			} else {
				gun.magazine += 1;
				gun.initMagazine();
			}
			this.weapon = gun;
			return true;
		} else if (re.type == 4) {
			Weapon gun = this.getWeapon(11);
			if (gun == null) {
				gun = new Machinegun((GameBlockX) this);
				weapons.add(gun);
			} else {
				gun.magazine += 1;
				gun.initMagazine();
			}
			this.weapon = gun;
			return true;
		} else if (re.type == 5) {
			Weapon gun = this.getWeapon(17);
			if (gun == null) {
				gun = new ThrowerX((GameBlockX) this);
				weapons.add(gun);
			} else {
				gun.magazine += 1;
				gun.initMagazine();
			}
			this.weapon = gun;
			return true;
		} else if (re.type == 6) {
			Weapon gun = this.getWeapon(18);
			if (gun == null) {
				gun = new FlamethrowerX((GameBlockX) this);
				weapons.add(gun);
			} else {
				gun.magazine += 1;
				gun.initMagazine();
			}
			this.weapon = gun;
			return true;
		} else if (re.type == 7) {
			Weapon gun = this.getWeapon(19);
			if (gun == null) {
				gun = new ShotgunX((GameBlockX) this);
				weapons.add(gun);
			} else {
				gun.magazine += 1;
				gun.initMagazine();
			}
			this.weapon = gun;
			return true;
		}
		return false;
	}

	/**
	 * Buff slot 0 replaces the normal speed with 8, negated when adjustDegress is negative.
	 */
	private int getSpeed() {
		int c = this.speed;
		if (buffs[0] > 0) {
			c = adjustDegress < 0 ? -8 : 8;
		}
		return c;
	}

	/**
	 * Validates an action key before queuing it in toKey, so impossible actions never reach the
	 * frame input.
	 */
	public void actionKeyDown(int frameId, byte key) {
		if (!alive) {
			return;
		}
		if (key == -100) {
			if (!canUseWeapon(frameId)) {
				return;
			}
		}
		if (key == -101) {
			if (!canChangeWeapon(frameId)) {
				return;
			}
		}
		if (key == -102) {
			if (!canChangeMagazine(frameId)) {
				return;
			}
		}
		if (key == -103) {
			if (weapon.type != 10) {
				return;
			}
		}
		// Boarding needs a vehicle in the same cell; leaving is refused while the vehicle's cell
		// is full.
		if (key == -104) {
			if (this.car == null) {
				if (!this.hasCar()) {
					return;
				}
			} else {
				Area driverNewArea = AoiCheckX.getArea(car.i, car.j);
				if (driverNewArea != null && driverNewArea.isFull()) {
					return;
				}
			}
		}
		toKey = key;
		keyChange = true;
	}

	/**
	 * Same search as the boarding case in keyChange, used only to decide whether the key is
	 * accepted.
	 */
	private boolean hasCar() {
		Area around = AoiCheckX.getArea(this.i, this.j);
		if (around.notEmpty()) {
			for (int n = 0; n < 10; n++) {
				GameBlockX block = around.units[n];
				if (block != null && block.alive && block.camp == camp && block.driver == null && block.id != id
						&& (block.mid == 3 || block.mid == 10)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Key-up events are ignored while toKey holds -99.
	 */
	public void actionKeyUp(int frameId, byte key) {
		if (!alive) {
			return;
		}
		if (toKey != -99) {
			toKey = key;
			keyChange = true;
		}
	}

	/**
	 * Each frame finishes any magazine change, fires a pending shot at its cooldown point, then
	 * starts a new shot if the fire key is held.
	 */
	public void checkWeapon(int frameId, boolean effected) {
		if (weapon == null) {
			return;
		}
		if (weapon.changeMagazineDo(frameId)) {
			if (isMy && effected) {
				StageGameX stage = (StageGameX) VGame.game.getStage(StageGameX.class);
				stage.refreshWeapInfo();
			}
		}
		// reduceShoot comes before shoot so the round is counted before it is fired.
		if (weapon.isBeforeCdEndPoint(frameId)) {
			weapon.reduceShoot();
			weapon.shoot(frameId, effected);
			if (isMy && effected) {
				StageGameX stage = (StageGameX) VGame.game.getStage(StageGameX.class);
				stage.refreshWeapInfo();
			}
			onIdle();
		}
		// AI units (heroIndex -1) have the fire key cleared after one attempt, so they fire only
		// when scanx asks again.
		if (key == -100) {
			if (weapon.canFireShoot(frameId)) {
				weapon.culcCdEndFrameId(frameId);
				weaponStart(this.weapon, effected);
				status = attack;
			}
			if (heroIndex == -1) {
				key = 127;
			}
		}
	}

	public boolean canUseWeapon(int frameId) {
		if (buffs[1] > 0) {
			return false;
		}
		if (weapon == null) {
			return false;
		}
		// Only fails on ammo when both the loaded and reserve counts are empty, playing the empty
		// sound for the local unit.
		if (weapon.remainBulletSize <= 0) {
			if (weapon.bulletSize <= 0) {
				if (isMy && effected) {
					VGame.game.playSound("audio/fire/nonebullet.wav", position, isMy);
				}
				return false;
			}
		}
		if (!weapon.isCdEnd(frameId)) {
			return false;
		}
		return true;
	}

	public boolean canChangeWeapon(int frameId) {
		if (buffs[1] > 0) {
			return false;
		}
		if (weapon == null) {
			return false;
		}
		if (weapons.size < 2) {
			return false;
		}
		return true;
	}

	/**
	 * Returns false during buff slot 1 or when the unit has no weapon.
	 */
	public boolean canChangeMagazine(int frameId) {
		if (buffs[1] > 0) {
			return false;
		}
		if (weapon == null) {
			return false;
		}
		return weapon.canChangeMagazine(frameId);
	}

	/**
	 * Each slot stores the frame at which that buff ends; 0 means inactive.
	 */
	public void checkBuff(int frameId) {
		boolean reuseOrgiColor = false;
		int totalFinish = 0;
		for (int n = 0; n < buffs.length; n++) {
			if (buffs[n] > 0) {
				// Expiring slot 1 snaps the unit back to orgY and stops the bobbing.
				if (frameId >= buffs[n]) {
					buffs[n] = 0;
					reuseOrgiColor = true;
					totalFinish++;
					if (n == 1) {
						transform.val[Matrix4.M13] = orgY;
						up = false;
						down = false;
					}
				} else {
					if (n == 3) {
						// Slot 3 deals burn damage every 20 frames while active.
						if (frameId % 20 == 0) {
							this.onBurning();
						}
					}
				}
			} else {
				totalFinish++;
			}
		}
		// The tint is removed only when something expired this frame and every slot is now
		// inactive; with slot 1 expiring at frame 500 and the rest at 0, the count reaches 4 and
		// the colour resets.
		if (reuseOrgiColor) {
			if (totalFinish == buffs.length) {
				setOrgColor();
			}
		}
	}

	/**
	 * Negative types are ignored; type must be below 4, the length of buffs.
	 */
	public void addBuff(int frameId, int type) {
		if (type < 0) {
			return;
		}
		// Lasts 80 frames, so a buff added at frame 100 ends at 180; re-adding refreshes the end
		// frame.
		buffs[type] = frameId + 80;
		if (type == 1) {
			setColorAttribute(ColorAttrType.COLOR_SLATE);
			this.up = true;
		} else if (type == 0) {
			setColorAttribute(ColorAttrType.COLOR_OLIVE);
		} else if (type == 2) {
			setColorAttribute(ColorAttrType.COLOR_LIGHT_GRAY);
		} else if (type == 3) {
			setColorAttribute(ColorAttrType.COLOR_BLACK);
		}
	}

	/**
	 * 扫描周围
	 */
	public void scanx(int frameId) {
		// Decision order: close target, current path, wider search, then idle wandering chosen by
		// camp and frame.
		countInView();
		// A hero scans only after NO_ACTION_LIMIT frames without input.
		if (heroIndex >= 0) {
			if (this.noActionCnt < NO_ACTION_LIMIT) {
				return;
			}
		}
		// Units that are driving or being driven, and units in buff slot 1, do no AI scanning.
		if (this.driver != null) {
			return;
		} else if (car != null) {
			return;
		}
		if (buffs[1] > 0) {
			return;
		}
		checkWeaponChange();
		// The close search uses bounds 1 and attackRound around the unit's cell.
		if (this.hitwall < 2) {
			target = AoiCheckX.findAround(StageGameX.maps, this.i, this.j, 1, attackRound, camp);
			if (target != null) {
				showInView();
				target.showInView();
				// Integer x and z offsets to the target, used to aim.
				int adjustX = FixedMath.toInt(target.getX()) - FixedMath.toInt(getX());
				int adjustY = FixedMath.toInt(target.getZ()) - FixedMath.toInt(getZ());
				// Camp 1 units holding a weapon other than type 13 back away for 10 frames when
				// within distance 2, facing and firing at the target.
				if (camp == 1 && this.weapon.type != 13) {
					int h = FixedMath.calcH(this.i, this.j, target.i, target.j);
					if (h < 3) {
						justSetYaw(adjustX, adjustY);
						backCount = 10;
						angle = 0;
						if (canUseWeapon(frameId)) {
							key = -100;
						}
						return;
					}
				}
				// Otherwise the unit stops, faces and fires via onAction.
				this.onAction(frameId, adjustX, adjustY);
				found = true;
				return;
			}
		} else {
			this.hitwall = hitwall - 1;
		}
		// 搜索周围 但是中间有墙 就自己寻路
		if (path != null) {
			// An unfinished path is followed one step at a time, with the fire key cleared.
			if (!path.isDone()) {
				key = 127;
				moveOnPath(this.path);
				return;
			}
		}
		// 扩大区域 inflate
		if (!found) {
			// The wider search uses bounds attackRound + 1 and scanRound and plans a path to any
			// target found; scanRound can grow from bullets.
			if (scanRound > attackRound) {
				target = AoiCheckX.findAround(StageGameX.maps, this.i, this.j, attackRound + 1, scanRound, camp);
				if (target != null) {
					inView = true;
					target.inView = true;
					this.findLoad(target.i, target.j);
					found = true;
					return;
				}
			}
		}

		// 自动寻路
		idle();
		// Camp 1 heroes first prefer a loaded gun, then a nearby reward; after frame 301 (201 for
		// non-heroes) camp 1 heads to its holder point, while other camps keep hunting enemies.
		if (camp == 1) {
			if (isHero) {
				if (!useGunNotHand()) {
					if (!findweapon()) {
						if (frameId > 301) {
							gotoHolder();
						} else {
							// 寻路
							autoFindEachOther(frameId);
						}
					}
				}
			} else {
				if (frameId > 200 + 1) {
					gotoHolder();
				} else {
					autoFindEachOther(frameId);
				}
			}
		} else {
			autoFindEachOther(frameId);
		}
	}

	/**
	 * Swaps to the first non-empty weapon other than type 13, but only when the current one is
	 * type 13 and more than two weapons are carried.
	 */
	private boolean useGunNotHand() {
		if (weapon.type == 13 && weapons.size > 2) {
			for (Weapon gun : weapons) {
				if (gun.type != 13) {
					if (!gun.isEmpty()) {
						this.weapon = gun;
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * When the current weapon is empty, switches to the first non-empty weapon of a different
	 * type.
	 */
	private void checkWeaponChange() {
		if (weapons.size > 1) {
			if (this.weapon.isEmpty()) {
				for (Weapon gun : weapons) {
					if (gun.type != weapon.type) {
						if (!gun.isEmpty()) {
							this.weapon = gun;
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Plans the holder trip only once per life, since revive clears toHolder, and never replaces
	 * an active path.
	 */
	private void gotoHolder() {
		if (toHolder) {
			return;
		}
		if (path != null) {
			if (!path.isDone()) {
				return;
			}
		}
		// id & 3 picks one of four holder points; id 6 uses point 2.
		int holder = id & 3;
		Coord pos = MapDataX.holderPos.get(holder);
		this.findLoad(pos.x, pos.y);
		toHolder = true;
	}

	/**
	 * 朝目标攻击
	 *
	 * @param frameId
	 * @param i
	 * @param j
	 */
	public void onAction(int frameId, int i, int j) {
		// Setting angle to 127 stops walking while it turns to fire.
		angle = 127;
		if (canUseWeapon(frameId)) {
			key = -100;
			justSetYaw(i, j);
		}
	}

	/**
	 * Only a unit holding type 13 and not following a path looks for rewards; rewards at distance
	 * 1 or less are skipped.
	 */
	private boolean findweapon() {
		if (this.path != null) {
			if (!path.isDone()) {
				return false;
			}
		}
		if (weapon.type != 13) {
			// 只有空手的情况 下才找枪支
			return false;
		}
		Array<RewardX> list = StageGameX.rewards;
		RewardX nearBlock = null;
		int near = 0;
		// The first reward closer than 4 wins immediately, otherwise the nearest; for distances 7,
		// 5, 2 in list order, 7 then 5 are kept and 2 is taken.
		for (int n = 0; n < list.size; n++) {
			RewardX tb = list.get(n);
			if (tb.alive) {
				int h = FixedMath.calcH(this.i, this.j, tb.i, tb.j);
				if (h <= 1) {
					continue;
				}
				if (h < 4) {
					nearBlock = tb;
					break;
				}
				if (near == 0) {
					nearBlock = tb;
					near = h;
				} else {
					if (h < near) {
						near = h;
						nearBlock = tb;
					}
				}
			}
		}
		if (nearBlock != null) {
			findLoad(nearBlock.i, nearBlock.j);
			return true;
		}
		return false;
	}

	/**
	 * Camp 1 units only hunt after having found a target once; path planning happens on frames
	 * divisible by 40 and never replaces an active path.
	 */
	private void autoFindEachOther(int frameId) {
		if (!found && camp == 1) {
			return;
		}
		if (this.path != null) {
			if (!path.isDone()) {
				return;
			}
		}
		if (frameId % 40 != 0) {
			return;
		}
		Array<GameBlockX> list = StageGameX.units;
		GameBlockX nearBlock = null;
		int near = 0;
		for (int n = 0; n < list.size; n++) {
			GameBlockX tb = list.get(n);
			if (tb.alive) {
				if (tb.camp != camp && tb.car == null) {
					int h = FixedMath.calcH(this.i, this.j, tb.i, tb.j);
					// Any enemy not in a car within distance 5 is chosen at once; otherwise the
					// nearest such enemy.
					if (h < 6) {
						nearBlock = tb;
						break;
					}
					if (near == 0) {
						nearBlock = tb;
						near = h;
					} else {
						if (h < near) {
							near = h;
							nearBlock = tb;
						}
					}
				}
			}
		}
		if (nearBlock != null) {
			findLoad(nearBlock.i, nearBlock.j);
		}
	}

	/**
	 * Each call aims at the next path coordinate and sets angle 0 so fixedUpdate walks; reaching
	 * it pops it, and the next scan aims at the following one.
	 */
	public void moveOnPath(Road p) {
		if (p.isDone()) {
			angle = 127;
			key = 127;
			return;
		}
		Coord s = p.peek();
		int h = FixedMath.calcH(this.i, this.j, s.y, s.x);
		if (h <= 0) {
			p.next();
			return;
		}
		setYaw(norDegrees(FixedMath.calYaw(this.i, this.j, s.y, s.x) + adjustDegress));
		angle = 0;
	}

	/**
	 * Aims the yaw from the FixedMath.atan2_fp result, divided by 3, plus adjustDegress.
	 */
	public void justSetYaw(int adjustX, int adjustY) {
		setYaw(norDegrees(FixedMath.atan2_fp(adjustX, adjustY) / 3 + adjustDegress));
	}

	/**
	 * 焦点位置
	 *
	 * @param cam
	 */
	@Override
	public void focus(PerspectiveCamera cam) {
		// A dead unit's camera drifts back and up by 0.02 per call until it reaches height 5.
		if (!alive) {
			if (cam.position.y < 5f) {
				cam.position.add(-characterDir.x / 10, 0.02f, -characterDir.z / 10);
				cam.update();
			}
			return;
		}
		if (car != null) {
			car.focus(cam);
			return;
		}
		// Zoom puts the camera ahead of the unit instead of behind: zoom 1 gives scale 5, placing
		// it 5 units ahead along characterDir.
		float scale = camScale;
		float y = 0.4f;
		if (weapon.zoom > 0) {
			scale = weapon.zoom * 5;
			y = 0;
		}
		cam.fieldOfView = 67;
		cam.position.set(position).add(tmpV.set(characterDir).scl(scale)).add(0, camY, y);
		cam.direction.set(characterDir.x, cam.direction.y, characterDir.z);
		cam.update();
	}

	public int getBecomeGhostMid() {
		return 9;
	}

	/**
	 * 死亡时间
	 */
	public void onDeading() {
		// The body stays visible for 81 calls, then hides.
		deadCount++;
		if (deadCount > 80) {
			visible = false;
			deadCount = 0;
		}
	}

	/**
	 * 子弹碰撞
	 */
	public void onBulletCollision(BaseBulletX bullet, int frameId) {
		// 同阵营的子弹不造成伤害
		if (bullet.camp == camp) {
			return;
		}
		if (!alive) {
			return;
		}
		// Damage is the bullet's attack plus the owner's level bonus (at most 20), halved when the
		// owner has buff slot 2, and never below 1: 30 with a level 25 owner and buff 2 gives 25.
		int atk = bullet.atk;
		if (bullet.owner != null) {
			atk += bullet.owner.getAddAttck();
			if (bullet.owner.buffs[2] > 0) {
				atk /= 2;
			}
		}
		if (atk < 1) {
			atk = 1;
		}
		// An invulnerable unit takes no hp loss but still reacts through onAttack.
		if (!isGod) {
			hp -= atk;
		}
		onAttack(bullet, frameId);
		// Killing blows give the shooter 500 extra exp; the alive check above keeps later hits
		// from repeating this.
		if (hp <= 0) {
			doDead();
			if (bullet.owner != null) {
				bullet.owner.addExp(500);
			}
		}
		// Being hit widens the unit's search radius to the bullet's scan radius.
		if (bullet.scanRound > scanRound) {
			scanRound = bullet.scanRound;
		}
	}

	public int getAddAttck() {
		if (level > 20) {
			return 20;
		}
		return level;
	}

	/**
	 * Full death sequence: leaves its area, drops any driver, clears weapon state and calls the
	 * onDead hook.
	 */
	public void doDead() {
		alive = false;
		this.removeFromArea();
		if (weapon != null) {
			weapon.zoom = 0;
		}
		// 开着车的情况下
		this.removeDriver();
		this.deathState();
		onDead();
	}

	/**
	 * Death for a unit that is not registered in an area, such as a driver ejected into a full
	 * cell.
	 */
	public void doDropDead() {
		alive = false;
		if (weapon != null) {
			weapon.zoom = 0;
		}
		this.deathState();
		onDead();
	}

	/**
	 * 火焰伤及范围
	 */
	public void onBurning() {
		if (!alive) {
			return;
		}
		// Each burn tick removes 80 hp, plays the fireball effect and refreshes the local HUD.
		if (!isGod) {
			hp -= 80;
		}
		if (effected) {
			ParticleEffekseer p1 = EffekUtilX.get().fireball;
			p1.transform.setTranslation(position.x, position.y, position.z);
			p1.play();
			if (isMy) {
				StageGameX stage = (StageGameX) VGame.game.getStage(StageGameX.class);
				stage.refreshHpInfo();
			}
		}
		// Lethal burns follow the same steps as doDead.
		if (hp <= 0) {
			alive = false;
			this.removeFromArea();
			if (weapon != null) {
				weapon.zoom = 0;
			}
			// 开着车的情况下
			this.removeDriver();
			this.deathState();
			onDead();
		}
	}

	/**
	 * Prints an error instead of failing when the unit is missing from its cell's area.
	 */
	public void removeFromArea() {
		if (!AoiCheckX.getArea(this.i, this.j).remove(GameBlockX.this)) {
			System.out.println(" error ! list not removeValue !!");
		}
	}

	/**
	 * The shooter gains exp equal to the bullet's base attack, and the bullet's buff type is
	 * applied.
	 */
	public void onAttack(BaseBulletX bullet, int frameId) {
		showInView();
		if (bullet.owner != null) {
			bullet.owner.showInView();
			bullet.owner.addExp(bullet.atk);
		}
		// 是否有技能
		addBuff(frameId, bullet.buffType);
		// Knockback is the bullet's force minus mass along the bullet's direction, moved with
		// collision checks: force 10 and mass 4 push 6.
		if (bullet.force > 0) {
			// 反弹
			int force = bullet.force - mass;
			if (force > 0) {
				move(bullet.dir, force);
			}
		}
		if (isMy && effected) {
			StageGameX stage = (StageGameX) VGame.game.getStage(StageGameX.class);
			stage.refreshHpInfo();
		}
	}

	/**
	 * A call adds at most one level: 1800 + 500 becomes 300 with the level raised by one.
	 */
	public void addExp(int exp) {
		this.exp += exp;
		if (this.exp >= 2000) {
			this.exp -= 2000;
			level++;
		}
		if (heroIndex >= 0) {
			if (effected) {
				StageGameX stage = (StageGameX) VGame.game.getStage(StageGameX.class);
				stage.refreshExp();
			}
		}
	}

	/**
	 * Empty hooks for subclasses: firing start, death visuals, idling and firing.
	 */
	public void weaponStart(Weapon weapon, boolean effected) {
	}

	public void onDead() {
		visible = false;
	}

	public void onIdle() {
	}

	public void weaponFire(int frameId, Weapon weapon, boolean effected) {
	}

	@Override
	public void draw(ShapeRenderer shapes) {
	}

	/**
	 * Snapshot of the first material's attributes, restored whenever buff tints end.
	 */
	public Material originalMaterial = new Material();

	/**
	 * Copies the first material into originalMaterial; must run before any tint, or later restores
	 * bring back an empty material.
	 */
	public void initOrginaMeterial() {
		if (materials.size > 0) {
			Material mt = materials.get(0);
			originalMaterial.clear();
			originalMaterial.set(mt);
		}
	}

	public void setOrgColor(Color color) {
		originalMaterial.set(ColorAttribute.createDiffuse(color));
	}

	public void setOrgColorAttribute(ColorAttribute color) {
		originalMaterial.set(color);
	}

	/**
	 * Replaces the first material's attributes with the saved snapshot.
	 */
	public void setOrgColor() {
		if (materials.size > 0) {
			Material mt = materials.get(0);
			mt.clear();
			mt.set(originalMaterial);
		}
	}

	/**
	 * Replaces all attributes of the first material with a single diffuse colour.
	 */
	public void setColor(Color color) {
		if (materials.size > 0) {
			Material mt = materials.get(0);
			mt.clear();
			mt.set(ColorAttribute.createDiffuse(color));
		}
	}

	/**
	 * Adds or overrides one attribute on the first material, keeping the rest; addBuff tints this
	 * way.
	 */
	public void setColorAttribute(ColorAttribute color) {
		if (materials.size > 0) {
			Material mt = materials.get(0);
			mt.set(color);
		}
	}

}
