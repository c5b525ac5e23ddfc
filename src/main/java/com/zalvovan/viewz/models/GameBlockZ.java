/*
 * Simulates one combat unit on a 21x21 grid of cells, each four world units wide, stepped once per
 * fixed frame id (fid). fixedUpdate is the entry point each frame. It applies any control code,
 * moves along the facing, advances skill cooldowns, expires buffs, and on every tenth frame calls
 * scanx. scanx runs the unit's AI: it targets enemies, follows an A* road and buys equipment. The
 * unit keeps its cell (i, j) in step with its AoiCheckZ area list, so every cell change or death
 * must move or remove it there. Damage, buffs, experience, gold and equipment all live on the
 * unit; render and draw only show that state.
 */
package com.zalvovan.viewz.models;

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
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.StringBuilder;
import com.zalvovan.view.constant.ColorAttrType;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.view.stages.findload.astar.AStar;
import com.zalvovan.view.stages.findload.astar.Coord;
import com.zalvovan.view.stages.findload.astar.MapInfo;
import com.zalvovan.view.stages.findload.astar.Node;
import com.zalvovan.view.stages.findload.astar.Road;
import com.zalvovan.viewz.effekseer.EffekUtilZ;
import com.zalvovan.viewz.models.army.equip.Equip;
import com.zalvovan.viewz.models.army.equip.EquipHelper;
import com.zalvovan.viewz.models.army.equip.EquipType;
import com.zalvovan.viewz.models.army.skill.SkillZ;
import com.zalvovan.viewz.models.bullet.BaseBulletZ;
import com.zalvovan.viewz.stages.StageGameZ;
import com.zalvovan.viewz.stages.base.BaseCameraZ;
import com.zalvovan.viewz.stages.dialog.DialogEquip;
import com.zalvovan.viewz.stages.map.MapDataZ;
import com.zalvovan.viewz.utils.AoiCheckZ;
import com.zalvovan.viewz.utils.AreaZ;

import var3d.net.center.VGame;
import var3d.net.center.freefont.FreeBitmapFont;

public class GameBlockZ extends GameObjectZ {
    /**
     * Scratch vector shared by every instance; its contents are only meaningful inside a single
     * move call.
     */
    public final static Vector3 nextPostion = new Vector3();

    /**
     * Values stored in status; only attack is assigned in this class, while idle is compared
     * against it in idle().
     */
    public static final int idle = 1;
    public static final int walk = 2;
    public static final int back = 3;
    public static final int attack = 4;

    public int mass;// 体重
    public boolean angleChange;
    public boolean keyChange;
    public boolean isMy;
    public Road path;
    public boolean isGod;
    public int type;// 1 玩家控制 0 机器 2基地 3巡逻兵
    /**
     * 127 means no action in key, angle and nextAction; the same value means no input in control
     * codes.
     */
    public byte key = 127;
    public byte angle = 127;
    public byte nextAction = 127;
    /**
     * Frames since death, counted by onDeading; the unit is hidden once it passes 80.
     */
    public int deadCount;
    /**
     * Consecutive fixed frames in which a player-controlled unit received code 127; once it
     * reaches NO_ACTION_LIMIT, scanx drives the unit like a machine.
     */
    public int noActionCnt;

    public int reviveI;
    public int reviveJ;
    public int reviveTime;
    public int reviveTimeMax = 200;
    public int heroIndex = -1;
    public int exp;
    public int level = 1;
    public int levelExp = 1000;
    public int gold;
    /**
     * hp is initialised from maxhp's default of 50; a later change to maxhp does not update hp
     * until revive or addHp.
     */
    public int maxhp = 50;
    public int hp = maxhp;
    public int scanRound = 2;
    public int attackRound = 1;// >1 为远程攻击
    public int speed = 16;
    public int camp;// 1 攻方 2 守方
    public boolean isAutoDir = true;
    public int status;// 1 idle 2 walk 4 attack
    public int id;
    public String name;
    public int atk;
    public int road;
    public boolean checkHitwall = true;
    public boolean inView = true;
    public boolean visible = true;
    /**
     * Counted down once per scanx, which runs every 10 frames, so a value of 8 keeps an enemy
     * visible for about 80 frames.
     */
    public int viewCounter;
    public boolean effected = true;
    public Vector3 characterDir = new Vector3(0, 0, 1);
    public Vector3 walkDir = new Vector3();
    public Array<SkillZ> skills = new Array<SkillZ>(4);
    public Equip[] equips = new Equip[6];
    /**
     * Each slot holds the frame id at which that buff ends, and 0 means inactive. Slot 0 alters
     * speed, 1 freezes the unit and bounces it, 2 halves the damage its shots deal, 3 burns it
     * every 20 frames, and 4 blocks incoming damage.
     */
    public int[] buffs = new int[5];
    public GameBlockZ target;
    public Vector3 deathDir = new Vector3();
    public int backSpeed;
    /**
     * While positive, fixedUpdate moves the unit opposite to its facing; scanx sets it to 10 for
     * ranged machines that are too close to a target.
     */
    public int backCount;
    /**
     * While 2 or more, scanx skips targeting and only decrements this; nothing in this class
     * raises it.
     */
    public int hitwall;
    /**
     * Consecutive blocked moves; after more than 10 the current road is marked done so a new path
     * gets chosen.
     */
    public int stuck;

    public Material originalMaterial = new Material();
    public StringBuilder showInfo = new StringBuilder();

    public GameBlockZ(Model model, float x, float y, float z) {
        super(model, x, y, z);
    }

    public GameBlockZ(Model model, float x, float y, float z, boolean isStaticObj) {
        super(model, x, y, z, isStaticObj);
    }

    public GameBlockZ(Model model, float x, float y, float z, boolean isStaticObj, String... ids) {
        super(model, x, y, z, isStaticObj, ids);
    }

    public GameBlockZ(Model model, String nodeId, float x, float y, float z) {
        super(model, nodeId, x, y, z);
    }

    public boolean up;
    public boolean down;
    public int takeoffSpeed;

    @Override
    public void render(ModelBatch batch, Environment environments, float dt) {
        // The bounce below runs at render rate, not fixed-frame rate, and only while buff 1 is
        // active. checkBuff snaps the height back to orgY when the buff ends.
        super.render(batch, environments, dt);
        if (alive) {
            if (buffs[1] > 0) {
                if (up) {
                    // Rising takes steps of 1 until the height is above 5, then steps of 0.4. Once
                    // above 8 it falls at 1 per call and is clamped to orgY, so the bob happens
                    // once per addBuff(1), which sets up.
                    if (transform.val[Matrix4.M13] > 5) {
                        transform.val[Matrix4.M13] += 0.4f;
                    } else {
                        transform.val[Matrix4.M13] += 1f;
                    }
                    if (transform.val[Matrix4.M13] > 8f) {
                        down = true;
                        up = false;
                    }
                } else if (down) {
                    transform.val[Matrix4.M13] -= 1f;
                    if (transform.val[Matrix4.M13] < orgY) {
                        transform.val[Matrix4.M13] = orgY;
                        down = false;
                    }
                }
            }
        }
    }

    /**
     * True while any skill is in its pre-cooldown window; fixedUpdate uses this to keep the unit
     * still, and checkSkill uses it to ignore new keys.
     */
    private boolean isBeforeSkillCding(int fid) {
        for (int i = skills.size - 1; i >= 0; i--) {
            SkillZ skill = skills.get(i);
            if (skill.isBeforeCding(fid)) {
                return true;
            }
        }
        return false;
    }

    public void checkSkill(int fid) {
        if (isBeforeSkillCding(fid)) {
            return;
        }
        // Scans skills from the last to the first. A skill reaching its cooldown end point fires
        // and idles the unit first. Otherwise only the skill whose id equals key is handled, and
        // the method returns after that skill whether or not its cooldown had ended.
        for (int i = skills.size - 1; i >= 0; i--) {
            SkillZ skill = skills.get(i);
            if (skill.isBeforeCdEndPoint(fid)) {
                skillFire(fid, skill);
                onIdle();
                return;
            }
            if (skill.id != key) {
                continue;
            }
            if (skill.isCdEnd(fid)) {
                // The cooldown end frame is recorded before skillStart, so later frames see this
                // skill as cooling down.
                skill.culcCdEndFrameId(fid);
                skillStart(skill, effected);
                status = attack;
                // Only a shooting skill of a player unit turns toward the nearest enemy in range
                // 1..attackRound, and only when auto direction is on.
                if (skill.isShoot && heroIndex >= 0) {
                    target = AoiCheckZ.findAround(StageGameZ.maps, this.i, j, 1, attackRound, camp);
                    if (target != null) {
                        showInView();
                        target.showInView();
                        if (isAutoDir) {
                            justSetYaw(
                                    FixedMath.toInt(target.getX()) - FixedMath.toInt(getX()),
                                    FixedMath.toInt(target.getZ()) - FixedMath.toInt(getZ()));
                        }
                    }
                }
            }
            // The key is consumed after use, except that a player's key of -100 stays set.
            if (heroIndex == -1) {
                key = 127;
            } else {
                // 玩家控制
                if (key != -100) {
                    key = 127;
                }
            }
            return;
        }
    }

    /**
     * Empty hooks: the skill's start and release (fire) effects are supplied by overriding them.
     */
    public void skillStart(SkillZ skill, boolean isMy) {
    }

    public void skillFire(int fid, SkillZ skill) {
    }

    /**
     * Returns the id of the highest-index skill that has a level and whose cooldown has ended, or
     * 127 if none qualifies or the unit is frozen by buff 1.
     */
    public int canUseSkill(int fid) {
        if (buffs[1] > 0) {
            return 127;
        }
        for (int i = skills.size - 1; i >= 0; i--) {
            SkillZ skill = skills.get(i);
            if (skill.level <= 0) {
                continue;
            }
            if (skill.isCdEnd(fid)) {
                return skill.id;
            }
        }
        return 127;
    }

    public boolean canUseSkill(int fid, int key) {
        if (buffs[1] > 0) {
            return false;
        }
        // Control keys are negative; negating a key and taking it modulo 100 gives the skill slot,
        // so -101 maps to 99... rather, 101, which gives slot 1, and -100 gives slot 0.
        key = -key;
        int idx = key % 100;
        if (idx >= skills.size) {
            return false;
        }
        SkillZ skill = skills.get(idx);
        if (skill.level == 0) {
            return false;
        }
        return skill.isCdEnd(fid);
    }

    /**
     * Only units outside the local player's camp fade from view; allied units stay visible once
     * seen.
     */
    public void countInView() {
        if (inView == false) {
            return;
        }
        if (camp == StageGameZ.myCamp) {
            return;
        }
        viewCounter--;
        if (viewCounter <= 0) {
            inView = false;
        }
    }

    public void showInView() {
        inView = true;
        viewCounter = 8;
    }

    /**
     * Clears both the applied and the pending key and angle, and calls onIdle only if status is
     * not already idle.
     */
    public void idle() {
        key = 127;
        toKey = 127;
        angle = 127;
        toAngle = 127;
        if (status == idle) {
            return;
        }
        onIdle();
    }

    public void onIdle() {
    }

    /**
     * Drops all pending and applied input so a dead unit takes no further movement or skill
     * action.
     */
    public void deathState() {
        key = 127;
        toKey = 127;
        angle = 127;
        toAngle = 127;
    }

    /**
     * The unit's j and i are passed first, then the target's tj and ti in the same order;
     * moveOnPath reads coord.y against i and coord.x against j to match.
     */
    public void findLoad(int ti, int tj) {
        findLoad(StageGameZ.mapInfo, j, i, tj, ti);
    }

    public void findLoad(MapInfo mapInfo, int i1, int j1, int i2, int j2) {
        // If the start and goal are the same, the previous road is kept.
        if (i1 == i2 && j1 == j2) {
            return;
        }
        mapInfo.start = Node.obtain(i1, j1);
        mapInfo.end = Node.obtain(i2, j2);
        path = AStar.get().start(mapInfo);
    }

    public void renderShadow(ModelBatch modelBatch) {
        if (inView == false) {
            return;
        }
        modelBatch.render(this);
    }

    public byte toKey = 127;
    public byte toAngle = 127;
    public int adjustDegress;

    /**
     * 121 is the angle value onControl accepts without turning the unit, so it stops joystick
     * steering.
     */
    public void touchPadKeyUp() {
        if (alive == false) {
            return;
        }
        toAngle = 121;
        angleChange = true;
    }

    /**
     * Converts a world position to a cell by truncating and dividing by 4; for example x 37.5
     * gives 37, then cell 9. Negative coordinates, cells 21 or beyond, and cells with a map value
     * above 0 all block.
     */
    public boolean isCollision(Vector3 v) {
        int newI = (int) v.x;
        int newJ = (int) v.z;
        if (newI < 0 || newJ < 0) {
            return true;
        }
        newI = newI / 4;
        newJ = newJ / 4;
        if (newI >= 21 || newJ >= 21) {
            return true;
        }
        boolean collision = StageGameZ.maps[newI][newJ] > 0;
        if (collision == false) {
            // Entering a free neighbouring cell also blocks when that cell's area is full.
            // Otherwise the area membership and i, j are updated here, before move sets the new
            // position.
            if (i != newI || j != newJ) {
                AreaZ area = AoiCheckZ.getArea(newI, newJ);
                if (area.isFull()) {
                    return true;
                }
                onCoordChange(i, j, newI, newJ);
                i = newI;
                j = newJ;
            }
        }
        return collision;
    }

    public void revive() {
        alive = true;
        visible = true;
        hp = maxhp;
        angle = 127;
        inView = true;
        viewCounter = 0;
        backCount = 0;
        // Machines (type 0) restart their lane path; other units drop any road they had.
        if (type == 0) {
            firstPath();
        } else {
            if (path != null) {
                path.done();
            }
        }
        target = null;
        clearBuff();
        if (isMy && effected) {
            // For the local player's unit, the revive sound depends on the model id mid, and the
            // camera jumps to the unit.
            if (mid == 3 || mid == 10) {
                VGame.game.playSound("audio/6.ogg", position, isMy);
            } else {
                VGame.game.playSound("audio/7.ogg", position, isMy);
            }
            follow(BaseCameraZ.get());
        }
    }

    public void clearBuff() {
        boolean remove = false;
        // Clears every slot and restores the saved material only if some buff was actually active.
        for (int i = 0; i < buffs.length; i++) {
            if (buffs[i] > 0) {
                buffs[i] = 0;
                remove = true;
            }
        }
        if (remove) {
            setOrgColor();
        }
    }

    /**
     * Road 0, 1 and 2 lead to cells (1,19), (10,10) and (19,1); any other road value leaves path
     * unchanged.
     */
    public void firstPath() {
        if (road == 0) {
            findLoad(1, 19);
        } else if (road == 1) {
            findLoad(10, 10);
        } else if (road == 2) {
            findLoad(19, 1);
        }
    }

    public void fixedUpdate(int fid, byte code, boolean effected) {
        // position is refreshed from the transform first, because later steps such as sounds and
        // effects read it.
        transform.getTranslation(position);
        this.effected = effected;
        if (heroIndex >= 0) {
            onControl(fid, code);
            if (code == 127) {
                noActionCnt += 1;
            } else {
                noActionCnt = 0;
            }
        }
        // A unit frozen by buff 1 neither moves nor handles skills, but its buffs still expire and
        // scanx still runs.
        if (buffs[1] == 0) {
            FixedMath.rot(characterDir, transform);
            // Angles 0..120 mean move along the facing; 121 and 127 mean stand still. Movement is
            // also held while a skill is in its pre-cooldown window.
            if (angle >= 0 && angle <= 120) {
                if (isBeforeSkillCding(fid) == false) {
                    if (backCount > 0) {
                        move(-characterDir.x, characterDir.y, -characterDir.z, getSpeed());
                        backCount -= 1;
                    } else {
                        move(characterDir, getSpeed());
                    }
                }
            }
            checkSkill(fid);
        }
        checkBuff(fid);
        // AI, view fading and tower healing run every 10th fixed frame.
        if (fid % 10 == 0) {
            scanx(fid);
        }
    }

    public void onControl(int fid, byte code) {
        if (code == 127) {
            return;
        }
        // Code ranges: 0..121 set the angle, -1..-19 buy the equipment type -code, -20..-39 sell
        // slot -code-20, and -99..-105 are skill or control keys; 127 is no input.
        if (code >= 0 && code <= 121) {
            angle = code;
            if (angle < 121) {
                // A new joystick angle clears any pending key, so movement input cancels a queued
                // skill.
                setYaw(norDegrees(angle + adjustDegress));
            }
            key = 127;
        }
        // 装备买卖
        if (code < 0 && code > -20) {// 买
            addEquip(code);
        }
        if (code <= -20 && code > -40) {// 卖
            sellEquip(code);
        }
        // 控制
        if (code >= -105 && code <= -99) {
            key = code;
            keyChange(fid, code);
        }
    }

    private void addEquip(byte code) {
        code = (byte) -code;
        // The code arrives negated, so -3 buys equipment type 3.
        EquipType equipType = EquipHelper.getEquipType(code);
        if (equipType == null) {
            return;
        }
        // Permanent items need a free slot before any gold is spent; consumables apply at once
        // through onBuyEquip and take no slot.
        if (equipType.isConsume == false) {
            if (EquipHelper.isFull(equips)) {
                return;
            }
        }
        if (gold < equipType.price) {
            return;
        }
        gold -= equipType.price;
        if (equipType.isConsume == false) {
            for (int i = 0; i < equips.length; i++) {
                if (equips[i] == null) {
                    Equip equip = new Equip();
                    equip.id = code;
                    equips[i] = equip;
                    break;
                }
            }
        } else {
            onBuyEquip(equipType);
        }
        // Gold, the equipment dialog and the sound are refreshed only for the local player's unit,
        // and only when effects are on.
        if (effected) {
            if (isMy) {
                VGame.game.getStage(StageGameZ.class).refreshGold();
                DialogEquip dialog = (DialogEquip) VGame.game.getDialogs().get(DialogEquip.class);
                if (dialog != null) {
                    dialog.refreshEquip();
                }
                VGame.game.playSound("audio/0.ogg", position, isMy);
            }
        }
    }

    private void sellEquip(byte code) {
        code = (byte) -code;
        // Sell codes -20..-39 map to slots 0..19, and only 0..5 exist. The refund is half the
        // price by integer division, so price 25 returns 12.
        int cell = code - 20;
        if (cell < 0 || cell >= equips.length) {
            return;
        }
        Equip equip = equips[cell];
        if (equip == null) {
            return;
        }
        EquipType equipType = EquipHelper.getEquipType(equip.id);
        int price = equipType.price / 2;
        gold += price;
        equips[cell] = null;
        if (effected) {
            if (isMy) {
                VGame.game.getStage(StageGameZ.class).refreshGold();
                DialogEquip dialog = (DialogEquip) VGame.game.getDialogs().get(DialogEquip.class);
                if (dialog != null) {
                    dialog.refreshEquip();
                }
                VGame.game.playSound("audio/0.ogg", position, isMy);
            }
        }
    }

    /**
     * A consumable HP item raises both maxhp and hp by 100; an Attack item adds 2 atk. Other
     * consumable types have no effect here.
     */
    private void onBuyEquip(EquipType equipType) {
        if (equipType == EquipType.HP) {
            maxhp += 100;
            hp += 100;
        } else if (equipType == EquipType.Attack) {
            atk += 2;
        }
    }

    public void keyChange(int fid, byte code) {
        // Only -105 is handled here; it toggles automatic facing and updates the local player's
        // screen.
        if (code == -105) {
            isAutoDir = !isAutoDir;
            if (isMy) {
                VGame.game.getStage(StageGameZ.class).onChangeAutoDir(isAutoDir);
            }
        }
    }

    public void move(Vector3 v, int speed) {
        move(v.x, v.y, v.z, speed);
    }

    /**
     * The vertical part of the step comes from takeoffSpeed, not from y. The step is scaled in
     * FixedMath with speed and then collision-tested as a whole; a blocked step leaves the unit in
     * place.
     */
    public void move(float x, float y, float z, int speed) {
        walkDir.set(x, takeoffSpeed, z);
        FixedMath.scl(walkDir, speed);
        transform.getTranslation(nextPostion);
        FixedMath.add(nextPostion, walkDir);
        if (isCollision(nextPostion) == false) {
            setPosition(nextPostion);
            stuck = 0;
        } else {
            stuck += 1;
            if (stuck > 10) {
                stuck = 0;
                if (path != null) {
                    path.done();
                }
            }
        }
    }

    /**
     * Visual-only displacement used during death knockback. It uses float scaling with speed /
     * 100, skips collision, and leaves i and j unchanged.
     */
    public void moveEffect(float x, float y, float z, int speed) {
        walkDir.set(x, y, z);
        walkDir.scl(speed / 100f);
        position.add(walkDir);
        setPosition(position);
    }

    /**
     * Keeps the AoiCheckZ area lists in step with the cell; when the unit is missing from its old
     * list, a message and stack trace are printed, but it is still added to the new list.
     */
    public void onCoordChange(int oi, int oj, int ni, int nj) {
        AreaZ oldArea = AoiCheckZ.getArea(oi, oj);
        if (oldArea.remove(this) == false) {
            System.out.println(mid + " not remove = " + oi + " - " + oj);
            Thread.dumpStack();
        }
        AreaZ area = AoiCheckZ.getArea(ni, nj);
        if (area == null) {
            System.out.println(ni + " - " + nj + " not exit list");
        }
        area.add(this);
    }

    /**
     * Buff 0 replaces the normal speed with 8 or -8, depending on the sign of adjustDegress.
     */
    private int getSpeed() {
        int speed = this.speed;
        if (buffs[0] > 0) {
            speed = adjustDegress < 0 ? -8 : 8;// 跑偏功能
        }
        return speed;
    }

    /**
     * Records a pressed key as pending in toKey only when its skill slot is usable now; this class
     * itself never reads keyChange.
     */
    public void actionKeyDown(int fid, byte key) {
        if (alive == false) {
            return;
        }
        if (canUseSkill(fid, key) == false) {
            return;
        }
        toKey = key;
        keyChange = true;
    }

    public void actionKeyUp(int fid, byte key) {
        if (alive == false) {
            return;
        }
        // While -99 is the pending key, key-up events are ignored, so that key stays pending.
        if (toKey == -99) {
            return;
        }
        toKey = key;
        keyChange = true;
    }

    public void changeAutoDir() {
        if (alive == false) {
            return;
        }
        toKey = -105;
        keyChange = true;
    }

    /**
     * count tallies slots that are inactive or expired this call. The original material returns
     * only when something expired now and every slot is empty, so a colour from a still-active
     * buff is kept.
     */
    public void checkBuff(int fid) {
        boolean remove = false;
        int count = 0;
        for (int i = 0; i < buffs.length; i++) {
            int endtime = buffs[i];
            if (endtime > 0) {
                if (fid >= endtime) {
                    buffs[i] = 0;
                    remove = true;
                    count += 1;
                    if (i == 1) {
                        transform.val[Matrix4.M13] = orgY;
                        up = false;
                        down = false;
                    }
                } else {
                    // While burning (slot 3) is active, damage is applied on frames divisible by
                    // 20.
                    if (i == 3) {
                        if (fid % 20 == 0) {
                            onBurning();
                        }
                    }
                }
            } else {
                count += 1;
            }
        }
        if (remove) {
            if (count == buffs.length) {
                setOrgColor();
            }
        }
    }

    public void addBuff(int fid, int buffId) {
        if (buffId < 0) {
            return;
        }
        // Every buff lasts 64 fixed frames from now; reapplying a buff restarts that window. The
        // colour attribute replaces the material until checkBuff or clearBuff restores it.
        buffs[buffId] = fid + 64;
        if (buffId == 1) {
            setColorAttribute(ColorAttrType.COLOR_SLATE);
            up = true;
        } else if (buffId == 0) {
            setColorAttribute(ColorAttrType.COLOR_OLIVE);
        } else if (buffId == 2) {
            setColorAttribute(ColorAttrType.COLOR_LIGHT_GRAY);
        } else if (buffId == 3) {
            setColorAttribute(ColorAttrType.COLOR_BLACK);
        } else if (buffId == 4) {
            setColorAttribute(ColorAttrType.COLOR_GOLD);
            if (effected) {
                ParticleEffekseer god = EffekUtilZ.get().god;
                god.transform.setTranslation(position.x, position.y + 1f, position.z);
                god.play();
            }
        }
    }

    /**
     * Steps run in order: fading and healing first, then nearby targeting, then following a road,
     * then searching a wider ring, and finally idling with machine-only lane and shopping logic.
     */
    public void scanx(int fid) {
        countInView();
        checkAddHp();
        if (buffs[1] > 0) {
            return;
        }
        if (hitwall < 2) {
            boolean controlled = false;
            if (heroIndex >= 0) {// 玩家控制
                // A player unit counts as controlled until it has sent NO_ACTION_LIMIT consecutive
                // empty codes.
                if (noActionCnt < NO_ACTION_LIMIT) {// 有控制
                    controlled = true;
                }
            }
            boolean tryAI = false;
            if (controlled) {
                // A controlled player who is steering gets no auto-targeting; without steering,
                // targeting needs auto direction on.
                if (angle >= 0 && angle <= 120) {// 操纵摇杆
                } else {
                    if (isAutoDir) {// 自动模式&&未操纵摇杆
                        tryAI = true;
                    }
                }
            } else {
                tryAI = true;
            }
            if (tryAI) {
                target = AoiCheckZ.findAround(StageGameZ.maps, i, j, 1, attackRound, camp);
                if (target != null) {// 有敌人
                    showInView();
                    target.showInView();
                    int dx = FixedMath.toInt(target.getX()) - FixedMath.toInt(getX());
                    int dy = FixedMath.toInt(target.getZ()) - FixedMath.toInt(getZ());
                    if (controlled) {
                        onActionSkill0(fid, dx, dy);
                    } else {
                        // A ranged machine closer than attackRound turns to the target, gets
                        // backCount 10 and angle 0 so it backs away for the next 10 frames, and
                        // queues any ready skill.
                        if (attackRound > 1) {// 射手
                            int h = FixedMath.calcH(i, j, target.i, target.j);
                            if (h < attackRound) {
                                justSetYaw(dx, dy);
                                backCount = 10;
                                angle = 0;
                                int cuSKey = canUseSkill(fid);
                                if (cuSKey != 127) {
                                    key = (byte) cuSKey;
                                }
                                return;
                            }
                        }
                        onAction(fid, dx, dy);
                    }
                    return;
                } else {
                    key = 127;
                }
            }
        } else {
            hitwall -= 1;
        }
        // 跟随或寻路
        if (heroIndex >= 0 && noActionCnt < NO_ACTION_LIMIT) {
            return;
        }
        if (path != null && path.isDone() == false) {
            key = 127;
            moveOnPath(path);
            return;
        }
        // Targets in the outer ring attackRound+1..scanRound are approached by pathfinding instead
        // of attacked.
        if (scanRound > attackRound) {
            target = AoiCheckZ.findAround(StageGameZ.maps, i, j, attackRound + 1, scanRound, camp);
            if (target != null) {
                inView = true;
                target.inView = true;
                findLoad(target.i, target.j);
                return;
            }
        }
        idle();
        // Machines and type 4 start hunting and shopping only after fixed frame 101.
        if (type == 0 || type == 4) {// 城堡 机器
            if (fid > 101) {
                autoFindEachOther(fid);
                autoAddEquip(fid);
            }
        }
    }

    /**
     * Standing on the own camp's tower cell heals 20 per scan, capped at maxhp; for example 45/50
     * becomes 50. Units of other camps are never healed here.
     */
    private void checkAddHp() {
        if (camp == 1) {
            if (i == MapDataZ.spuerTower1.x && j == MapDataZ.spuerTower1.y) {
                if (hp < maxhp) {
                    hp += 20;
                    if (hp > maxhp) {
                        hp = maxhp;
                    }
                }
            }
        } else if (camp == 2) {
            if (i == MapDataZ.spuerTower2.x && j == MapDataZ.spuerTower2.y) {
                if (hp < maxhp) {
                    hp += 20;
                    if (hp > maxhp) {
                        hp = maxhp;
                    }
                }
            }
        }
    }

    /**
     * angle 127 stops movement; the unit turns to face only when a skill is ready.
     */
    public void onAction(int fid, int dx, int dy) {
        angle = 127;
        int cuSKey = canUseSkill(fid);
        if (cuSKey != 127) {
            justSetYaw(dx, dy);
            key = (byte) cuSKey;
        }
    }

    /**
     * A controlled player attacks only with skill slot 0, and only after it is levelled and its
     * cooldown is done.
     */
    public void onActionSkill0(int fid, int dx, int dy) {
        if (isAutoDir) {
            justSetYaw(dx, dy);
        }
        angle = 127;
        SkillZ skill = skills.get(0);
        if (skill.level > 0) {
            if (skill.isCdEnd(fid)) {
                key = (byte) skill.id;
            }
        }
    }

    private void autoFindEachOther(int fid) {
        if (path != null && path.isDone() == false) {
            return;
        }
        // Runs only every 40 frames, and only without an active road. The first enemy found closer
        // than 6 cells wins at once; otherwise the nearest enemy is chosen. Units with camp 0 or
        // below are skipped.
        if (fid % 40 != 0) {
            return;
        }
        Array units = StageGameZ.units;
        GameBlockZ enemy = null;
        int heri = 0;
        for (int i = 0; i < units.size; i++) {
            GameBlockZ unit = (GameBlockZ) units.get(i);
            if (unit.alive == false) {
                continue;
            }
            if (unit.camp <= 0) {
                continue;
            }
            if (unit.camp != camp) {
                int h = FixedMath.calcH(this.i, j, unit.i, unit.j);
                if (h < 6) {
                    enemy = unit;
                    break;
                }
                if (heri == 0 || h < heri) {
                    heri = h;
                    enemy = unit;
                }
            }
        }
        if (enemy != null) {
            findLoad(enemy.i, enemy.j);
        }
    }

    private void autoAddEquip(int fid) {
        if (heroIndex < 0) {
            return;
        }
        if (gold <= 0) {
            return;
        }
        if (fid % 100 != 0) {
            return;
        }
        // Each unit always buys the same type, chosen by id modulo the number of types; with 6
        // types, id 8 picks type 2. The id is negated because addEquip negates the code back.
        int typeLen = EquipHelper.equipTypes.length;
        int eTypeId = id % typeLen;
        byte equipId = (byte) -EquipHelper.equipTypes[eTypeId].id;
        addEquip(equipId);
    }

    public void moveOnPath(Road p) {
        if (p.isDone()) {
            angle = 127;
            key = 127;
            return;
        }
        // Once the unit has reached the next waypoint's cell, that waypoint is removed and no turn
        // is made this call. Otherwise the unit faces the waypoint and angle 0 makes fixedUpdate
        // move it.
        Coord coord = p.peek();
        int heri = FixedMath.calcH(i, j, coord.y, coord.x);
        if (heri <= 0) {
            p.next();
            return;
        }
        int yaw = FixedMath.calYaw(i, j, coord.y, coord.x);
        setYaw(norDegrees(yaw + adjustDegress));
        angle = 0;
    }

    public void justSetYaw(int dx, int dy) {
        // The FixedMath.atan2_fp result is divided by 3 before adjustDegress is added, and the sum
        // is normalised with norDegrees.
        int yaw = FixedMath.atan2_fp(dx, dy);
        yaw = yaw / 3;
        setYaw(norDegrees(yaw + adjustDegress));
    }

    public void follow(Camera camera) {
        // The camera keeps its height and sits 38 and 24 world units behind the unit on x and z,
        // on the side that depends on the camp.
        if (camp == 1) {
            camera.position.set(position.x + -38f, camera.position.y, position.z + -24f);
        } else {
            camera.position.set(position.x - -38f, camera.position.y, position.z - -24f);

        }
        camera.update();
    }

    public void onDeading() {
        // Called each frame while dead; the unit is hidden after 80 calls and deadCount resets to
        // 0.
        deadCount++;
        if (deadCount > 80) {
            visible = false;
            deadCount = 0;
        }
        if (effected == false) {
            return;
        }
        // Knockback lasts while deadCount is below 10. The unit rises by 0.1 per step for the
        // first three steps, then sinks by 0.05.
        if (backSpeed > 0) {
            if (deadCount < 10) {
                float sp = 0.1f;
                if (deadCount > 3) {
                    sp = -0.05f;
                }
                moveEffect(deathDir.x, sp, deathDir.z, backSpeed);
            }
        }
    }

    public void onBulletCollision(BaseBulletZ shell, int fid) {
        if (shell.camp == camp) {
            return;
        }
        if (alive) {
            if (buffs[4] == 0) {
                // Damage is the shot's atk minus equipment defence, halved when the shooter has
                // buff 2, with a floor of 1. For example atk 10 against defence 4 gives 6, then 3.
                int ck = shell.atk - EquipHelper.getDefend(equips);// 防守
                if (shell.owner != null && shell.owner.buffs[2] > 0) {
                    ck = ck / 2;
                }
                if (ck < 1) {
                    ck = 1;
                }
                if (type != 3) {// 巡逻兵 或城堡
                    if (shell.owner != null) {
                        // Life steal returns a tenth of the damage, so 25 damage heals 2 and
                        // anything under 10 heals nothing. It never applies when the target's type
                        // is 3.
                        if (EquipHelper.hasLifeSteall(shell.owner.equips)) {
                            int reck = ck / 10;
                            if (reck > 0) {
                                shell.owner.addHp(reck);
                            }
                        }
                    }
                }
                if (isGod == false) {
                    hp -= ck;
                }
            }
            // With buff 4 or isGod, no hp is lost, but the hit still triggers onAttack's buff and
            // push.
            if (hp > 0) {
                onAttack(shell, fid);
            } else {
                alive = false;
                // The unit leaves its area list before the death hooks so area scans stop finding
                // it. A player killer gains 80 experience.
                removeFromArea();
                deathState();
                onDead();
                if (shell.owner != null && shell.owner.heroIndex >= 0) {
                    shell.owner.addExp(80);
                }
                if (effected) {
                    // Knockback speed is the shot's force minus this unit's mass; for example
                    // force 30 and mass 20 give 10, and a zero or negative result means no push.
                    if (shell.force > 0) {
                        int speed = shell.force - mass;// 剩余
                        if (speed > 0) {
                            deathDir.set(shell.dir);
                            backSpeed = speed;
                        }
                    }
                }
            }
        }
    }

    public void onBurning() {
        if (alive) {
            if (isGod == false) {
                hp -= 5;
            }
            if (effected) {
                ParticleEffekseer fireball = EffekUtilZ.get().fireball;
                fireball.transform.setTranslation(position);
                fireball.play();
            }
            if (hp <= 0) {
                alive = false;
                removeFromArea();
                deathState();
                onDead();
            }
        }
    }

    /**
     * Uses the current i and j, so it must run before those change; a failed removal only prints a
     * message.
     */
    public void removeFromArea() {
        boolean remove = AoiCheckZ.getArea(i, j).remove(this);
        if (remove == false) {
            System.out.println(" error ! list not removeValue !!");
        }
    }

    public void addHp(int b) {
        hp += b;
        if (hp > maxhp) {
            hp = maxhp;
        }
    }

    public void onAttack(BaseBulletZ shell, int fid) {
        showInView();
        if (shell.owner != null) {
            shell.owner.showInView();
            // The shooter gains gold and experience equal to atk for every hit that does not kill;
            // when the target dies, a kill gives 80 instead.
            shell.owner.addExp(shell.atk);
        }
        addBuff(fid, shell.buffType);
        if (shell.force > 0) {
            int speed = shell.force - mass;// 剩余
            if (speed > 0) {
                // A surviving target is pushed through the normal collision-checked move, using
                // force minus mass.
                move(shell.dir.x, 0, shell.dir.z, speed);
            }
        }
    }

    public void addExp(int e) {
        // Only player units collect gold and experience. Gold always grows by e, while experience
        // stops accumulating once level reaches the number of skills.
        if (heroIndex < 0) {
            return;
        }
        gold += e;
        if (isMy && effected) {
            VGame.game.getStage(StageGameZ.class).refreshGold();
        }
        if (level < skills.size) {
            exp += e;
            // The threshold grows with the level: level 1 needs 1000 and level 2 needs 2000. Any
            // excess carries over, and at most one level is gained per call.
            if (exp >= levelExp * level) {
                exp -= levelExp * level;
                level += 1;
                onLevelup();
            }
        }
    }

    private void onLevelup() {
        // Each level unlocks the first skill still at level 0 and sets the revive time to level
        // times 200.
        for (SkillZ skill : skills) {
            if (skill.level == 0) {
                skill.level = 1;
                if (isMy) {
                    VGame.game.getStage(StageGameZ.class).onSkillAdd(mid, skill);
                }
                break;
            }
        }
        reviveTimeMax = level * 200;
    }

    public void onDead() {
        visible = false;
    }

    @Override
    public void draw(ShapeRenderer shapeRenderer) {
        drawProgress(shapeRenderer, hp, maxhp);
    }

    /**
     * Copies the first material's current attributes so setOrgColor can undo buff colours; call it
     * before any buff colour is applied.
     */
    public void initOrginaMeterial() {
        if (materials.size > 0) {
            Material material = materials.get(0);
            originalMaterial.clear();
            originalMaterial.set(material);
        }
    }

    public void setOrgColor() {
        if (materials.size > 0) {
            Material material = materials.get(0);
            material.clear();
            material.set(originalMaterial);
        }
    }

    /**
     * Replaces every attribute of the first material with the single colour attribute.
     */
    public void setColorAttribute(ColorAttribute ca) {
        if (materials.size > 0) {
            Material material = materials.get(0);
            material.clear();
            material.set(ca);
        }
    }

    private void drawProgress(ShapeRenderer shapeRenderer, float value, float maxValue) {
        if (camp == 1) {
            shapeRenderer.setColor(Color.GREEN);
        } else if (camp == 2) {
            shapeRenderer.setColor(Color.RED);
        } else {
            shapeRenderer.setColor(Color.YELLOW);
        }
        // The bar is 16 units wide at full hp and shrinks in proportion, so 25 of 50 gives 8;
        // negative hp draws an empty bar.
        float progress = value / maxValue;
        if (progress < 0) {
            progress = 0f;
        }
        shapeRenderer.rect(v3.x - 6f, v3.y + 50f, progress * 16, 2);
    }

    @Override
    public void drawText(Batch batch, FreeBitmapFont font) {
        // The builder is reused and cleared on every call instead of building a new string each
        // frame.
        showInfo.setLength(0);
        showInfo.append(level).append(" ");
        showInfo.append(name);
        font.draw(batch, showInfo, v3.x - 20f, v3.y + 62f);
    }

    /**
     * 400 consecutive empty control frames before a player unit is driven by the AI.
     */
    public static final int NO_ACTION_LIMIT = 400;

}
