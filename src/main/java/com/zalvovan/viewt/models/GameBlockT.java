/*
 * Drives one combat unit on a 21 by 21 grid of 4-unit cells: movement, skill casting, buffs,
 * damage, rewards, equipment trading, levelling and its health bar. Each tick the caller runs
 * fixedUpdate, which applies a player key (heroes only), moves along the facing unless a skill
 * wind-up blocks it, fires ready skills, expires buffs, and every tenth tick runs scanx for
 * targeting and pathing. Movement goes through isCollision, which both blocks cells and moves the
 * unit between AoiCheckT area buckets, so i and j always match the bucket it is in. The byte value
 * 127 marks "no input" throughout key, toKey, angle and toAngle, and canUseSkill returns it when
 * nothing is ready.
 */
package com.zalvovan.viewt.models;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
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
import com.zalvovan.view.constant.ColorAttrType;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.view.stages.findload.astar.AStar;
import com.zalvovan.view.stages.findload.astar.Coord;
import com.zalvovan.view.stages.findload.astar.MapInfo;
import com.zalvovan.view.stages.findload.astar.Node;
import com.zalvovan.view.stages.findload.astar.Road;
import com.zalvovan.viewt.effekseer.EffekUtilT;
import com.zalvovan.viewt.models.bullet.BaseBulletT;
import com.zalvovan.viewt.models.reward.RewardT;
import com.zalvovan.viewt.stages.StageGameT;
import com.zalvovan.viewt.stages.dialog.DialogEquipT;
import com.zalvovan.viewt.utils.AoiCheckT;
import com.zalvovan.viewt.utils.AreaT;
import com.zalvovan.viewz.models.army.equip.Equip;
import com.zalvovan.viewz.models.army.equip.EquipHelper;
import com.zalvovan.viewz.models.army.equip.EquipType;
import com.zalvovan.viewz.models.army.skill.SkillZ;
import com.zalvovan.viewz.stages.base.BaseCameraZ;

import var3d.net.center.VGame;
import var3d.net.center.freefont.FreeBitmapFont;

public class GameBlockT extends GameObjectT {
    /**
     * Scratch vector shared by every instance; move overwrites it on each call, so its value only
     * holds until the next move by any unit.
     */
    public static final Vector3 nextPostion = new Vector3();
    public static final int idle = 1;
    public static final int walk = 2;
    public static final int back = 3;
    public static final int attack = 4;
    /**
     * hp starts equal to the initial maxhp of 50; levelExp is multiplied by the current level to
     * get the threshold for the next level, and reviveTimeMax is recomputed as level * 200 on each
     * level up.
     */
    public int level = 1, levelExp = 800, camp = 0, type, atk, mass, maxhp = 50, hp = maxhp
            , speed = 16, stuck, backCount, deadCount, viewCounter,
            adjustDegress, scanRound = 2, attackRound = 1, id, hitwall, noActionCnt,
            chaperId, reviveTimeMax = 200, reviveTime, exp, gold;
    public boolean isMy, canRevive = true, keyChange, isGod;
    public int heroIndex = -1;
    public Road path;
    public boolean angleChange, checkHitwall = true, up, down;
    public int reviveI, reviveJ;
    /**
     * All five start at 127, the "nothing pressed / no direction" value; angle 0..120 means
     * walking in the facing direction, 121 means stop.
     */
    public byte toKey = 127, key = 127, toAngle = 127, angle = 127, nextAction = 127;
    public boolean isAutoDir = true;
    public GameBlockT attacker, target;
    public int status = 0;
    public boolean inView = true, visible = true;
    public boolean effected = true;
    /**
     * characterDir is refreshed from the transform every unfrozen tick, and walkDir is reused by
     * move and moveEffect as the step vector.
     */
    public Vector3 characterDir = new Vector3(0, 0, 1), walkDir = new Vector3();
    public String name;
    public Array<SkillZ> skills = new Array<>(4);
    public Equip[] equips = new Equip[6];
    /**
     * Each slot holds the tick at which that buff ends, or 0 when inactive; addBuff sets it to
     * counter + 64 and checkBuff clears it once counter reaches it.
     */
    public int[] buffs = new int[5];
    /**
     * A hero whose key stays 127 for this many consecutive ticks is no longer treated as fighting
     * in scanx, so the AI branch (paths, idle, auto-buying) takes over.
     */
    public static final int NO_ACTION_LIMIT = 400;

    public Vector3 deathDir = new Vector3();
    /**
     * takeoffSpeed becomes the y component of every move step; backSpeed is the knockback speed
     * set on death and used by onDeading.
     */
    public int takeoffSpeed, backSpeed;
    public int road;
    public Material originalMaterial = new Material();

    public GameBlockT(Model mesh, float i, float j, float k) {
        super(mesh, i, j, k);
    }

    public GameBlockT(Model mesh, float i, float j, float k, boolean isCopy) {
        super(mesh, i, j, k, isCopy);
    }

    public GameBlockT(Model mesh, String nodeName, float i, float j, float k) {
        super(mesh, nodeName, i, j, k);
    }

    public GameBlockT(Model mesh, float i, float j, float k, boolean isCopy, String... val) {
        super(mesh, i, j, k, isCopy, val);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float deltaTime) {
        super.render(modelBatch, environment, deltaTime);
        if (alive) {
            if (buffs[1] > 0) {
                if (up) {
                    if (transform.val[Matrix4.M13] > 5) {
                        transform.val[Matrix4.M13] += 0.4f;
                    } else {
                        transform.val[Matrix4.M13] += 1f;
                    }
                    if (transform.val[Matrix4.M13] > 8) {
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
     * True while any skill is inside its wind-up window; during that time fixedUpdate does not
     * move the unit and checkSkill does nothing.
     */
    private boolean isBeforeSkillCding(int counter) {
        SkillZ skill;
        for (int i = this.skills.size - 1; i >= 0; i--) {
            skill = this.skills.get(i);
            if (skill.isBeforeCding(counter)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans skills from last to first: a skill reaching its cooldown end point fires and the unit
     * returns to idle; the skill whose id equals key starts its cooldown if ready, and a hero with
     * a ranged skill also picks a nearby enemy and, if auto-direction is on, turns to face it.
     */
    public void checkSkill(int counter) {
        if (isBeforeSkillCding(counter)) {
            return;
        }
        SkillZ skill;
        for (int i = this.skills.size - 1; i >= 0; i--) {
            skill = this.skills.get(i);
            if (skill.isBeforeCdEndPoint(counter)) {
                skillFire(counter, skill);
                onIdle();
            }
            if (skill.id == key) {
                if (skill.isCdEnd(counter)) {
                    skill.culcCdEndFrameId(counter);
                    skillStart(skill, this.effected);
                    status = attack;
                    if (skill.isShoot) {
                        if (heroIndex >= 0) {
                            target = AoiCheckT.findAround(StageGameT.maps, this.i, j, 1, attackRound, camp);
                            if (target != null) {
                                showInView();
                                target.showInView();
                                if (isAutoDir) {
                                    justSetYaw((FixedMath.toInt(target.getX()) - FixedMath.toInt(getX())), (FixedMath.toInt(target.getZ()) - FixedMath.toInt(getZ())));
                                }
                            }
                        }
                    }
                }
                // Key is consumed after one cast, except for a hero holding -100, which stays set
                // so the skill recasts on every tick its cooldown allows.
                if (heroIndex == -1) {
                    this.key = 127;
                } else if (this.key != -100) {
                    this.key = 127;
                }
            }
        }
    }

    /**
     * Returns the id of the last unlocked skill in the list whose cooldown has ended, or 127 when
     * frozen by buff 1 or nothing is ready, so later entries win over skill 0.
     */
    public int canUseSkill(int counter) {
        if (buffs[1] > 0) {
            return 127;
        }
        SkillZ skill;
        for (int i = this.skills.size - 1; i >= 0; i--) {
            skill = this.skills.get(i);
            if (skill.level > 0 && skill.isCdEnd(counter)) {
                return skill.id;
            }
        }
        return 127;
    }

    /**
     * Maps a negative key to a skill index by (-key) % 100, for example -102 gives index 2 and
     * -100 gives 0; the key is refused when frozen, out of range, or the skill is still locked at
     * level 0.
     */
    public boolean canUseSkill(int counter, int key) {
        if (this.buffs[1] > 0) {
            return false;
        }
        int index = (-key) % 100;
        if (index >= this.skills.size) {
            return false;
        }
        SkillZ skill = this.skills.get(index);
        if (skill.level == 0) {
            return false;
        }
        return skill.isCdEnd(counter);
    }

    /**
     * 隐藏玩家
     */
    public void countInView() {
        // Only units outside the local player's camp fade out; each scanx call counts viewCounter
        // down, so showInView's 8 keeps a unit visible for roughly 80 ticks since scanx runs every
        // tenth tick.
        if (this.inView && this.camp != StageGameT.myCamp) {
            if (--this.viewCounter <= 0) {
                this.inView = false;
            }
        }
    }

    public void showInView() {
        this.inView = true;
        this.viewCounter = 8;
    }

    /**
     * Clears all pending input and direction, and calls onIdle only on the transition into idle
     * status.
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
        key = 127;
        toKey = 127;
        angle = 127;
        toAngle = 127;
    }

    /**
     * 寻路
     */
    public void findLoad(int endx, int endy) {
        // Grid nodes use x for the j column and y for the i row, so both start and end are passed
        // swapped; calling with (target.i, target.j) builds an end node of (target.j, target.i),
        // matching how moveOnPath reads coord.y as i and coord.x as j.
        findLoad(StageGameT.mapInfo, j, i, endy, endx);
    }

    public void findLoad(MapInfo mapInfo, int x, int y, int endx, int endy) {
        // Asking for a path to the current cell leaves any existing path untouched.
        if (x == endx && y == endy) {
            return;
        }
        mapInfo.start = Node.obtain(x, y);
        mapInfo.end = Node.obtain(endx, endy);
        path = AStar.get().start(mapInfo);
    }

    /**
     * 绘制影子
     *
     * @param modelBatch
     */
    public void renderShadow(ModelBatch modelBatch) {
        // Units faded out by countInView cast no shadow either.
        if (!inView) {
            return;
        }
        modelBatch.render(this);
    }

    public void touchPadKeyUp() {
        if (!alive) {
            return;
        }
        // 121 is the stop direction: onControl does not rotate for it and fixedUpdate only moves
        // for angles 0..120.
        this.toAngle = 121;
        this.angleChange = true;
    }

    /**
     * Besides testing walkability this commits the move between cells: world x and z divide by 4
     * into i and j, for example (9.5, 3) gives cell (2, 0). Negative coordinates, indexes of 21 or
     * more, blocked map cells and full target areas all count as collisions; entering a new cell
     * updates i and j and the area buckets through onCoordChange.
     */
    public boolean isCollision(Vector3 nextPostion) {
        int x = (int) nextPostion.x, z = (int) nextPostion.z;
        if (x < 0 || z < 0) {
            return true;
        }
        int i = x / 4, j = z / 4;
        if (i >= 21 || j >= 21) {
            return true;
        }
        if (StageGameT.maps[i][j] > 0) {
            return true;
        }
        if (this.i != i || this.j != j) {
            AreaT area = AoiCheckT.getArea(i, j);
            if (area.isFull()) {
                return true;
            }
            onCoordChange(this.i, this.j, i, j);
            this.i = i;
            this.j = j;
        }
        return false;
    }


    public void revive() {
        this.alive = true;
        this.visible = true;
        this.hp = this.maxhp;
        this.angle = 127;
        this.inView = true;
        this.viewCounter = 0;
        this.backCount = 0;
        // Ending the old path keeps scanx from resuming a route planned before death.
        if (path != null) {
            path.done();
        }
        target = null;
        clearBuff();
        // Only the local player's unit plays the revive sound and recentres the camera.
        if (isMy && this.effected) {
            if (mid == 3 || mid == 10) {
                VGame.game.playSound("audio/6.ogg", position, isMy);
            } else {
                VGame.game.playSound("audio/7.ogg", position, isMy);
            }
            PerspectiveCamera camera = BaseCameraZ.get();
            follow(camera);
        }
    }

    /**
     * Restores the original material only if some buff was actually active, so an unbuffed unit
     * keeps any color set elsewhere.
     */
    public void clearBuff() {
        boolean isClear = false;
        for (int i = 0; i < buffs.length; i++) {
            if (buffs[i] > 0) {
                this.buffs[i] = 0;
                isClear = true;
            }
        }
        if (isClear) {
            setOrgColor();
        }
    }

    public void fixedUpdate(int counter, byte key, boolean effected) {
        // Position is read back from the transform first so the rest of the tick works from where
        // the unit really is.
        transform.getTranslation(position);
        this.effected = effected;
        if (this.heroIndex >= 0) {
            onControl(counter, key);
            // Any non-127 key resets the idle counter, so one input returns the hero to fighting
            // mode in scanx.
            if (key == 127) {
                noActionCnt++;
            } else {
                noActionCnt = 0;
            }
        }
        // Buff 1 freezes movement and skill handling but not buff expiry or scanning.
        if (this.buffs[1] == 0) {
            FixedMath.rot(this.characterDir,transform);
            if (this.angle >= 0 && this.angle <= 120) {
                if (!isBeforeSkillCding(counter)) {
                    // While backCount is positive the unit steps opposite to its facing, used by
                    // scanx to retreat while still aimed at a target.
                    if (backCount > 0) {
                        move(-this.characterDir.x, this.characterDir.y,
                                -this.characterDir.z, getSpeed());
                        backCount--;
                    } else {
                        move(characterDir, getSpeed());
                    }
                }
            }
            checkSkill(counter);
        }
        checkBuff(counter);
        if (counter % 10 == 0) {
            scanx(counter);
        }

    }

    /**
     * Decodes one input byte: 0..121 sets the walking direction (121 only stops), -1..-19 buys the
     * equip type with that id, -20..-39 sells a slot, and -99..-105 are skill or special keys
     * stored in key.
     */
    public void onControl(int counter, byte key) {
        if (key != 127) {
            if (key >= 0 && key <= 121) {
                this.angle = key;
                if (this.angle < 121) {
                    setYaw(GameObjectT.norDegrees(this.angle + adjustDegress));
                }
                this.key = 127;
            }
            if (key < 0 && key > -20) {
                addEquip(key, true);
            }
            if (key <= -20 && key > -40) {
                sellEquip(key);
            }
            if (key >= -105 && key <= -99) {
                this.key = key;
                keyChange(counter, this.key);
            }
        }
    }

    /**
     * Permanent equips need a free slot, checked before paying so a full inventory costs nothing;
     * consumables take no slot and apply their stat bonus at once. Purchases through rewards pass
     * isCharge false and skip the gold check.
     */
    private void addEquip(byte key, boolean isCharge) {
        key = (byte) -key;
        EquipType equipType = EquipHelper.getEquipType(key);
        if (equipType == null) {
            return;
        }
        if (!equipType.isConsume) {
            if (EquipHelper.isFull(equips)) {
                return;
            }
        }
        if (isCharge) {
            if (gold >= equipType.price) {
                this.gold -= equipType.price;
            } else {
                return;
            }
        }
        if (!equipType.isConsume) {
            for (int i = 0; i < equips.length; i++) {
                if (equips[i] == null) {
                    Equip equip = new Equip();
                    equip.id = key;
                    equips[i] = equip;
                    break;
                }
            }
        } else {
            onBuyEquip(equipType);
        }
        if (this.effected && isMy) {
            if (isCharge) {
                VGame.game.getStage(StageGameT.class).refreshGold();
            }
            DialogEquipT dialog = (DialogEquipT) VGame.game.getDialogs().get(DialogEquipT.class);
            if (dialog != null) {
                dialog.refreshEquip();
            }
            VGame.game.playSound("audio/0.ogg", position, isMy);
        }
    }

    /**
     * Key -20 sells slot 0 and -25 slot 5; keys mapping past the six slots are ignored. The refund
     * is half the price with integer division, so a price of 75 returns 37.
     */
    private void sellEquip(byte key) {
        key = (byte) -key;
        key -= 20;
        if (key < 0 || key >= this.equips.length) {
            return;
        }
        Equip equip = this.equips[key];
        if (equip == null) {
            return;
        }
        EquipType equipType = EquipHelper.getEquipType(equip.id);
        gold += equipType.price / 2;
        equips[key] = null;
        if (isMy && effected) {
            VGame.game.getStage(StageGameT.class).refreshGold();
            DialogEquipT dialog = (DialogEquipT) VGame.game.getDialogs().get(DialogEquipT.class);
            if (dialog != null) {
                dialog.refreshEquip();
            }
            VGame.game.playSound("audio/0.ogg", position, isMy);
        }
    }

    /**
     * HP raises both maximum and current health by 100; Attack raises atk by 2; other consumable
     * types have no effect here.
     */
    private void onBuyEquip(EquipType equipType) {
        if (equipType == EquipType.HP) {
            maxhp += 100;
            hp += 100;
        } else if (equipType == EquipType.Attack) {
            atk += 2;
        }
    }

    public void keyChange(int frameCount, byte keyDown) {
        // Only -105 is handled here; it flips automatic facing toward targets and tells the game
        // stage on the local player's unit.
        if (keyDown == -105) {
            isAutoDir = !isAutoDir;
            if (isMy) {
                VGame.game.getStage(StageGameT.class).onChangeAutoDir(isAutoDir);
            }
        }
    }


    public void move(Vector3 f, int speed) {
        move(f.x, f.y, f.z, speed);
    }

    /**
     * The given y is ignored and replaced by takeoffSpeed. On a blocked step the position stays
     * put, and after 11 blocked steps in a row the current path is abandoned so scanx can plan a
     * new one.
     */
    public void move(float x, float y, float z, int speed) {
        walkDir.set(x, takeoffSpeed, z);
        FixedMath.scl(walkDir, speed);
        this.transform.getTranslation(nextPostion);
        FixedMath.add(nextPostion, walkDir);
        if (!isCollision(nextPostion)) {
            this.setPosition(nextPostion);
            stuck = 0;
        } else {//被阻在障碍物了
            if (++stuck > 10) {
                stuck = 0;
                if (this.path != null) {
                    path.done();
                }
            }
        }
    }

    /**
     * Moves without collision or grid-cell updates, scaling speed by 1/100, so a backSpeed of 30
     * shifts the position 0.3 per frame; used only for the death knockback.
     */
    public void moveEffect(float x, float y, float z, int speed) {
        walkDir.set(x, y, z);
        walkDir.scl(speed / 100f);
        position.add(walkDir);
        this.setPosition(position);
    }

    /**
     * 角色在地图中坐标移动时的回调
     */
    public void onCoordChange(int oldi, int oldj, int i, int j) {
        // The unit must already be registered in the old area; a failed removal is reported with a
        // stack dump.
        if (!AoiCheckT.getArea(oldi, oldj).remove(this)) {
            System.out.println(this.mid + " not remove = " + oldi + " - " + oldj);
            Thread.dumpStack();
        }
        AreaT areaT = AoiCheckT.getArea(i, j);
        if (areaT == null) {
            System.out.println(i + " - " + j + " not exit list");
        }
        areaT.add(this);
        // A live reward in the entered area is picked up and disabled only when onPickedReward
        // accepts it.
        if (areaT.reward != null) {
            if (areaT.reward.alive) {
                if (onPickedReward(areaT.reward)) {
                    areaT.reward.alive = false;
                    if (effected) {
                        VGame.game.playSound("audio/0.ogg", position, isMy);
                    }
                }
            }
        }
    }

    /**
     * Type 1 heals 1000 capped at maxhp; type 2 grants a life-steal equip for free; any other type
     * is left on the ground.
     */
    public boolean onPickedReward(RewardT reward) {
        if (reward.type == 1) {
            this.hp += 1000;
            if (this.hp > this.maxhp) {
                this.hp = this.maxhp;
            }
            return true;
        } else if (reward.type == 2) {
            addEquip((byte) (-EquipType.LIFE_STEAL.id), false);
            return true;
        }
        return false;
    }

    /**
     * Buff 0 replaces the normal speed with 8, negated when adjustDegress is negative, so buff 0
     * units move at a fixed reduced pace.
     */
    private int getSpeed() {
        int speed = this.speed;
        if (this.buffs[0] > 0) {
            if (this.adjustDegress < 0) {
                speed = -8;
            } else {
                speed = 8;
            }
        }
        return speed;
    }

    public void actionKeyDown(int counter, byte key) {
        if (!alive) {
            return;
        }
        // Input is only recorded in toKey with the keyChange flag set, and only if that skill is
        // usable now.
        if (canUseSkill(counter, key)) {
            this.toKey = key;
            this.keyChange = true;
        }
    }

    public void actionKeyUp(int counter, byte key) {
        if (!alive) {
            return;
        }
        // A pending -99 is not overwritten by a key release.
        if (this.toKey != -99) {
            this.toKey = key;
            this.keyChange = true;
        }
    }

    public void changeAutoDir() {
        if (!alive) {
            return;
        }
        this.toKey = -105;
        this.keyChange = true;
    }

    /**
     * cleared counts slots that are zero after this pass; the base color returns only when
     * something expired this tick and all five slots are now empty, so with buffs 0 and 3 active,
     * expiry of 0 alone keeps the tint.
     */
    public void checkBuff(int counter) {
        boolean isClear = false;
        int cleared = 0;
        for (int i = 0; i < buffs.length; i++) {
            int endAt = buffs[i];
            if (endAt > 0) {
                if (counter >= endAt) {
                    buffs[i] = 0;
                    cleared++;
                    // Expiry of buff 1 snaps the bobbing unit back to its ground height.
                    if (i == 1) {
                        transform.val[Matrix4.M13] = orgY;
                        up = false;
                        down = false;
                    }
                    isClear = true;
                } else {
                    // Buff 3 deals burn damage every 20 ticks while it lasts.
                    if (i == 3 && counter % 20 == 0) {
                        onBurning();
                    }
                }
            } else {
                cleared++;
            }
        }
        if (isClear && cleared == buffs.length) {
            setOrgColor();
        }
    }

    /**
     * Negative buff types mean the bullet carries no buff. Re-applying a buff restarts its 64-tick
     * window and each type replaces the material with its own tint.
     */
    public void addBuff(int counter, int buffType) {
        if (buffType < 0) {
            return;
        }
        buffs[buffType] = (counter + 64);
        if (buffType == 1) {
            setColorAttribute(ColorAttrType.COLOR_SLATE);
            up = true;
        } else if (buffType == 0) {
            setColorAttribute(ColorAttrType.COLOR_OLIVE);
        } else if (buffType == 2) {
            setColorAttribute(ColorAttrType.COLOR_LIGHT_GRAY);
        } else if (buffType == 3) {
            setColorAttribute(ColorAttrType.COLOR_BLACK);
        } else if (buffType == 4) {
            setColorAttribute(ColorAttrType.COLOR_GOLD);
            if (effected) {
                ParticleEffekseer effekseer = EffekUtilT.get().god;
                effekseer.transform.setTranslation(position.x, position.y + 1, position.z);
                effekseer.play();
            }
        }
    }

    /**
     * Runs every tenth tick. With hitwall under 2 it looks for an enemy within attackRound: an
     * auto-aiming idle hero fires skill 0, a ranged AI unit already in range faces the target,
     * backs off for 10 ticks and fires any ready skill, and others call onAction. Without a
     * target, non-fighting units follow their path, chase an enemy in the wider scan ring, or idle
     * and run the per-type routines.
     */
    public void scanx(int counter) {
        countInView();
        if (buffs[1] > 0) {
            return;
        }
        if (hitwall < 2) {
            boolean isFighting = heroIndex >= 0 && noActionCnt < NO_ACTION_LIMIT;
            // A hero steering with the stick (angle 0..120) is not auto-aimed, even while
            // fighting.
            boolean isAutoAnimate = isFighting && !(angle >= 0 && angle <= 120) && isAutoDir;
            if (!isFighting || isAutoAnimate) {
                this.target = AoiCheckT.findAround(StageGameT.maps, i, j, 1, attackRound, camp);
                if (target != null) {
                    showInView();
                    target.showInView();
                } else {
                    key = 127;//进入巡逻状态
                }
                if (this.target != null) {
                    int x = FixedMath.toInt(this.target.getX()) - FixedMath.toInt(getX());
                    int z = FixedMath.toInt(this.target.getZ()) - FixedMath.toInt(getZ());
                    if (isFighting) {
                        onActionSkill0(counter, x, z);
                    } else {
                        if (attackRound > 1) {
                            if (FixedMath.calcH(i, j, target.i, target.j) < attackRound) {//攻击范围等待法术
                                justSetYaw(x, z);
                                this.backCount = 10;
                                this.angle = 0;//后退攻击
                                int canUseSkillKey = canUseSkill(counter);
                                if (canUseSkillKey != 127) {
                                    this.key = (byte) canUseSkillKey;
                                }
                                return;
                            }
                        }
                        onAction(counter, x, z);
                    }
                    return;
                }
            }
        } else {
            // While hitwall is 2 or more, target scanning is skipped and it counts down by one
            // each scan.
            hitwall--;
        }
        boolean isFighting = heroIndex >= 0 && noActionCnt < NO_ACTION_LIMIT;
        if (isFighting) {
            return;
        }
        //寻找路径
        if (path != null && !path.isDone()) {
            this.key = 127;//进入巡逻状态
            moveOnPath(path);
            return;
        }
        // Searches only the ring between attackRound + 1 and scanRound, since nearer targets were
        // handled above.
        if (scanRound > attackRound) {
            this.target = AoiCheckT.findAround(StageGameT.maps, i, j, attackRound + 1, scanRound, camp);
            if (target != null) {
                this.inView = true;
                this.target.inView = true;//锁定目标在视线范围内
                findLoad(target.i, target.j);
                return;
            }
        }
        idle();
        // Type 0 units start hunting and buying after tick 101; type 2 units wait past tick 1024
        // and then every 100 ticks path to whoever last hit them if no path is running.
        if (type == 0 && counter > 101) {
            autoFindEachOther(counter);
            autoAddEquip(counter);
        }
        if (type == 2) {//自动找攻击者攻击
            if (counter > 1024) {
                if (counter % 100 == 0) {
                    if (path == null || path.isDone()) {
                        if (attacker != null && attacker.alive) {
                            findLoad(attacker.i, attacker.j);
                        }
                    }
                }
            }
        }
    }

    public void onIdle() {

    }

    /**
     * Turns toward the target only when a skill is ready, and always clears the walking direction
     * so the unit stands while attacking.
     */
    public void onAction(int counter, int x, int z) {
        angle = 127;
        int canUseSkillKey = canUseSkill(counter);
        if (canUseSkillKey != 127) {
            justSetYaw(x, z);
            key = (byte) canUseSkillKey;
        }
    }

    /**
     * Expects at least one skill; only skill 0 is used here, once unlocked and off cooldown.
     */
    public void onActionSkill0(int counter, int x, int z) {
        if (this.isAutoDir) {
            justSetYaw(x, z);
        }
        angle = 127;
        SkillZ skill0 = this.skills.get(0);
        if (skill0.level > 0) {
            if (skill0.isCdEnd(counter)) {
                this.key = (byte) skill0.id;
            }
        }
    }

    public void skillFire(int counter, SkillZ skill) {
    }

    /**
     * Runs on ticks divisible by 40 with no active path. Living enemies in a positive camp other
     * than its own, excluding type 1, are scanned: the first one under distance 6 is chosen at
     * once, otherwise the nearest, for example distances 9 then 7 pick the 7.
     */
    private void autoFindEachOther(int counter) {
        if (path != null && !path.isDone()) {
            return;
        }
        if (counter % 40 != 0) {
            return;
        }
        Array<GameBlockT> list = StageGameT.units;
        //寻找最近的敌人
        GameObjectT gameBlock = null;
        GameBlockT temp;
        int minh = 0, h = 0;
        for (int j = 0; j < list.size; j++) {
            temp = list.get(j);
            if (!temp.alive) {
                continue;
            }
            if (temp.camp <= 0 || temp.camp == this.camp) {
                continue;
            }
            if (temp.type == 1) {
                continue;
            }
            h = FixedMath.calcH(this.i, this.j, temp.i, temp.j);
            if (h < 6) {
                gameBlock = temp;
                break;
            }
            if (minh == 0) {
                minh = h;
                gameBlock = temp;
            } else {
                if (h < minh) {
                    minh = h;
                    gameBlock = temp;
                }
            }
        }
        if (gameBlock != null) {
            findLoad(gameBlock.i, gameBlock.j);
        }
    }

    /**
     * Always buys the same equip type, chosen by id modulo the number of types, for example id 7
     * with 5 types gives index 2, every 100 ticks while gold is positive.
     */
    private void autoAddEquip(int counter) {
        if (gold <= 0) {
            return;
        }
        if (counter % 100 != 0) {
            return;
        }
        int pos = this.id % EquipHelper.equipTypes.length;
        addEquip((byte) -EquipHelper.equipTypes[pos].id, true);
    }


    /**
     * Arriving at the next waypoint advances the path and leaves facing unchanged for this call;
     * otherwise the unit turns toward the waypoint and angle 0 makes fixedUpdate walk forward.
     */
    public void moveOnPath(Road path) {
        if (path.isDone()) {
            this.angle = 127;
            this.key = 127;
            return;
        }
        Coord coord = path.peek();
        int h = FixedMath.calcH(i, j, coord.y, coord.x);
        if (h <= 0) {
            path.next();
            return;
        }
        int yaw = FixedMath.calYaw(i, j, coord.y, coord.x);
        setYaw(GameObjectT.norDegrees(yaw + adjustDegress));
        this.angle = 0;
    }


    /**
     * The fixed-point angle from atan2_fp is divided by 3 before adding adjustDegress and
     * normalizing.
     */
    public void justSetYaw(int x, int z) {
        int yaw = FixedMath.atan2_fp(x, z);
        setYaw(GameObjectT.norDegrees((yaw / 3) + adjustDegress));
    }

    /**
     * camera follow
     *
     * @param camera
     */
    public void follow(Camera camera) {
        // Camp 1 puts the camera 38 and 24 units below the unit on x and z; every other camp puts
        // it the same distance on the opposite side, keeping the camera height.
        if (this.camp == 1) {
            camera.position.set(position.x + -38, camera.position.y, position.z + -24);
        } else {
            camera.position.set(position.x - -38, camera.position.y, position.z - -24);
        }
        camera.update();
    }

    /**
     * Called each frame while dead: after 81 frames the body is hidden and the counter resets.
     * With knockback, the first nine frames push along deathDir, rising by 0.1 for three frames
     * and then sinking by 0.05.
     */
    public void onDeading() {
        deadCount++;
        if (this.deadCount > 80) {
            this.visible = false;
            this.deadCount = 0;
        }
        if (this.effected && this.backSpeed > 0) {
            if (deadCount < 10) {
                float ty = this.deadCount > 3 ? -0.05f : 0.1f;
                moveEffect(this.deathDir.x, ty, this.deathDir.z, this.backSpeed);
            }
        }
    }

    /**
     * 子弹碰撞检测
     */
    public void onBulletCollision(BaseBulletT baseBullet, int counter) {
        // Bullets never hurt their own camp. Damage is attack minus equip defence, halved if the
        // shooter has buff 2, never below 1: attack 30 against defence 12 gives 18, halved to 9. A
        // shooter with life steal heals a tenth of that (9 / 10 rounds to 0) unless this unit is
        // type 3. Buff 4 and isGod block the loss of health.
        if (baseBullet.camp == this.camp) {
            return;
        }
        if (alive) {
            if (buffs[4] == 0) {//not god
                int damage = baseBullet.atk - EquipHelper.getDefend(equips);//攻击
                if (baseBullet.owner != null && baseBullet.owner.buffs[2] > 0) {
                    damage /= 2;
                }
                if (damage < 1) {
                    damage = 1;
                }
                if (type != 3 && baseBullet.owner != null && EquipHelper.hasLifeSteall(baseBullet.owner.equips)) {
                    int val = damage / 10;
                    if (val > 0) {
                        baseBullet.owner.addHp(val);
                    }
                }
                if (!isGod) {
                    hp -= damage;
                }
            }
            // Death order matters: the unit leaves its area bucket before its input is cleared and
            // onDead runs, so later grid searches no longer find it.
            if (hp <= 0) {
                this.alive = false;
                removeFromArea();
                deathState();
                onDead();
                if (baseBullet.owner != null && baseBullet.owner.heroIndex >= 0) {
                    baseBullet.owner.addExp(80);
                }
                if (this.effected && baseBullet.force > 0) {
                    // Knockback only happens when the bullet's force exceeds this unit's mass, and
                    // the difference becomes the knockback speed.
                    int resuly = baseBullet.force - mass;
                    if (resuly > 0) {
                        deathDir.set(baseBullet.dir);
                        this.backSpeed = resuly;
                    }
                }
            } else {
                onAttack(baseBullet, counter);
            }

        }
    }

    /**
     * Burn tick for buff 3: 10 damage unless isGod, with the same death handling as a bullet kill.
     */
    public void onBurning() {
        if (!this.alive) {
            return;
        }
        if (!isGod) {
            this.hp -= 10;
        }
        if (effected) {
            ParticleEffekseer effekseer = EffekUtilT.get().fireball;
            effekseer.transform.setTranslation(position.x, position.y, position.z);
            effekseer.play();
        }
        if (hp <= 0) {
            this.alive = false;
            removeFromArea();
            deathState();
            onDead();
        }
    }

    /**
     * Relies on i and j still naming the bucket the unit was added to; a mismatch is only logged.
     */
    public void removeFromArea() {
        if (!AoiCheckT.getArea(i, j).remove(this)) {
            System.out.println(" error ! list not removeValue !!");
        }
    }

    public void addHp(int hpVal) {
        this.hp += hpVal;
        if (this.hp > maxhp) {
            hp = maxhp;
        }
    }

    /**
     * 战斗
     */
    public void onAttack(BaseBulletT baseBullet, int counter) {
        // Both sides become visible, and the shooter gets 40 experience for hitting a type 1 unit,
        // otherwise 16, and is remembered as attacker for type 2 retaliation.
        showInView();
        if (baseBullet.owner != null) {
            baseBullet.owner.showInView();
            int addexp = type == 1 ? 5 * 8 : 2 * 8;
            baseBullet.owner.addExp(addexp);
            attacker = baseBullet.owner;
        }
        addBuff(counter, baseBullet.buffType);
        // Surviving hits push the unit through move, so walls and full cells still stop the push.
        if (baseBullet.force > 0) {
            int result = baseBullet.force - mass;
            if (result > 0) {
                move(baseBullet.dir.x, 0, baseBullet.dir.z, result);
            }
        }
    }

    /**
     * Only heroes gain, and gold rises by the same amount as experience. Levelling stops once
     * level reaches the skill count; the threshold is levelExp * level, so 800 from level 1 and
     * 1600 from level 2, with at most one level per call and the remainder kept.
     */
    public void addExp(int add) {
        if (this.heroIndex < 0) {
            return;
        }
        this.gold += add;
        if (isMy && effected) {
            ((StageGameT) VGame.game.getStage(StageGameT.class)).refreshGold();
        }
        if (this.level < skills.size) {
            this.exp += add;
            if (this.exp >= levelExp * level) {
                this.exp -= levelExp * level;
                level++;
                onLevelup();
            }
        }

    }

    /**
     * Unlocks only the first still-locked skill, in list order, and raises the revive wait with
     * the new level.
     */
    public void onLevelup() {
        for (SkillZ skill : skills) {
            if (skill.level == 0) {
                skill.level = 1;
                if (isMy) {
                    ((StageGameT) VGame.game.getStage(StageGameT.class)).onSkillAdd(mid, skill);
                }
                break;
            }
        }
        this.reviveTimeMax = this.level * 200;
    }

    public void onDead() {
        this.visible = false;
    }

    @Override
    public void draw(ShapeRenderer shapeRenderer) {
        drawProgress(shapeRenderer, hp, maxhp);
    }

    /**
     * Must run before any tint so setOrgColor has the first material's original attributes to copy
     * back.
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

    public void setColorAttribute(ColorAttribute attr) {
        if (materials.size > 0) {
            Material material = materials.get(0);
            material.clear();
            material.set(attr);
        }
    }


    /**
     * The bar is 16 units wide at full health and scales with hp / maxhp, clamped at 0 so overkill
     * draws nothing: 25 of 50 draws a bar 8 wide. Camp 1 is green, camp 2 red, any other camp
     * yellow.
     */
    private void drawProgress(ShapeRenderer shapeRenderer, float val, float total) {
        if (camp == 1) {
            shapeRenderer.setColor(Color.GREEN);
        } else if (camp == 2) {
            shapeRenderer.setColor(Color.RED);
        } else {
            shapeRenderer.setColor(Color.YELLOW);
        }
        float num = (val / total);
        if (num < 0) {
            num = 0;
        }
        float len = 2;
        shapeRenderer.rect(v3.x - len * 3, v3.y + (50), len * 8 * num, len * 1);
    }

    @Override
    public void drawText(Batch batch, FreeBitmapFont bmfont) {
        bmfont.draw(batch, name, v3.x - 5 * 4, v3.y + (50 + 12));
    }

    public void skillStart(SkillZ skillZ, boolean effected) {
    }
}
