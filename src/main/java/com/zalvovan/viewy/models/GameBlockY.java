/*
 * Simulates one unit on a grid map (a soldier, hero, building or drivable vehicle), advanced one
 * fixed tick at a time. Each tick, fixedUpdate applies the tick's command (heroes send it to their
 * car if they ride one), moves the unit, and runs weapon and buff timers. Every tenth tick it runs
 * the scanx AI, which aims, fires, paths with A* or spawns soldiers. World positions map to 4-unit
 * grid cells (i, j). isCollision and onCoordChange keep each unit registered in exactly the
 * AoiCheckY area of its cell, and a driver leaves its area while linked to a car through car and
 * driver.
 */
package com.zalvovan.viewy.models;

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
import com.zalvovan.viewx.stages.base.BaseCameraX;
import com.zalvovan.viewy.constant.ConfigY;
import com.zalvovan.viewy.effekseer.EffekUtilY;
import com.zalvovan.viewy.models.bullet.BaseBulletY;
import com.zalvovan.viewy.models.reward.RewardY;
import com.zalvovan.viewy.models.weapon.FlamethrowerY;
import com.zalvovan.viewy.models.weapon.MachinegunY;
import com.zalvovan.viewy.models.weapon.RocketlauncherY;
import com.zalvovan.viewy.models.weapon.ShotgunY;
import com.zalvovan.viewy.models.weapon.SniperY;
import com.zalvovan.viewy.models.weapon.ThrowerY;
import com.zalvovan.viewy.models.weapon.UziGoldLongY;
import com.zalvovan.viewy.models.weapon.UziLongY;
import com.zalvovan.viewy.models.weapon.WeaponY;
import com.zalvovan.viewy.stages.StageGameY;
import com.zalvovan.viewy.stages.UnitTypeYHelper;
import com.zalvovan.viewy.utils.AoiCheckY;
import com.zalvovan.viewy.utils.AreaY;
import com.zalvovan.viewy.utils.PositionUtil;

import var3d.net.center.VGame;
import var3d.net.center.freefont.FreeBitmapFont;

/**
 * Base unit class; onIdle, onDeadEffect, weaponStart and weaponFire are empty hooks here, and the
 * rest of the class calls them at fixed points.
 */
public class GameBlockY extends GameObjectY {

    /**
     * Cap on createArmy spawns, checked against addMemeberCnt by both the command path and the
     * automatic path.
     */
    public static final int ADD_MEMBER_LIMIT = 6;
    /**
     * 127 is the no-command value. toKey is what input methods request; key is what onControl
     * applies. -100 makes checkWeapon fire, and -101 to -104 are handled by keyChange.
     */
    public byte     toKey = 127, key = 127;//键盘状态
    /**
     * 0 to 120 mean move, steering yaw+angle-30. 121 stops, and 122 and 123 turn by 4; any other
     * value leaves the unit standing.
     */
    public byte     toAngle = (byte) 127, angle = (byte) 127;//角度
    public byte     nextAction = 127;
    /**
     * Consecutive ticks in which a hero sent 127. Once it reaches NO_ACTION_LIMIT, the AI in
     * fixedUpdate and scanx takes the hero over.
     */
    public int      noActionCnt;
    public float gunpositionY = 0.9f;

    public WeaponY weapon;
    /**
     * Every weapon the unit carries; weapon is the equipped one and is expected to be among them.
     */
    public Array<WeaponY> weapons = new Array<WeaponY>(4);
    /**
     * Set on a driver while it rides; setDriver and onRemoveDriver always set or clear it together
     * with the car's driver field.
     */
    public GameBlockY car;
    public GameBlockY driver;

    public boolean uselod;
    public int heroIndex = -1;
    public int id;
    public String name;
    public int camp;
    public int level = 1;
    public int maxhp = 100;
    /**
     * Initialised from maxhp's initial value of 100, so a unit whose maxhp is changed later keeps
     * hp 100 until revive resets it.
     */
    public int hp = maxhp;
    public int mass;
    /**
     * Radius in cells of the outer search ring in scanx (attackRound+1 up to scanRound); onAttack
     * may raise it to a bullet's scanRound.
     */
    public int scanRound = 3;
    /**
     * Radius of the inner ring in which scanx fires at once instead of pathing.
     */
    public int attackRound = 1;
    public int gold = 3;
    public int exp;

    /**
     * Per-tick step scale fed to FixedMath.scl; buff 0 replaces it with plus or minus 8 in
     * getSpeed.
     */
    public int speed = 16;

    public boolean isHero;

    public boolean isGod;

    /**
     * checkWeapon sets 4 when a shot starts, and idle skips onIdle while it is 1; the constants at
     * the end of the class name these values.
     */
    public int status = 0;
    /**
     * showInView sets viewCounter to 10 and countInView decrements it once per scanx, that is once
     * every 10 ticks, so a unit stays in view for about 100 ticks.
     */
    public boolean inView = false;

    public boolean visible = true;
    /**
     * When false, sounds, particles, UI refreshes and cosmetic knockback are skipped, but the
     * simulation state still changes.
     */
    public boolean effected = true;
    public GameBlockY target;//目标

    public boolean isMy;

    public Vector3 characterDir = new Vector3(0, 0, 1);
    public Vector3 walkDir = new Vector3();
    public int viewCounter;
    public Road path;
    public boolean isBuilding;
    /**
     * Phases of the vertical bounce render plays while buff 1 is active.
     */
    public boolean up, down;
    /**
     * Each slot holds the gameIndex at which that buff expires, and 0 means inactive. Slot 0
     * overrides speed, slot 1 stuns and bounces, slot 2 halves this unit's bullet damage, and slot
     * 3 burns.
     */
    public int[] buffs = new int[4];
    /**
     * While 2 or more, scanx skips the attack-ring search and counts this down by one per scan.
     */
    public int hitwall;
    /**
     * Consecutive blocked steps in move; after more than 10 the current path is marked done so the
     * AI can choose again.
     */
    public int stuck;
    public Vector3 deathDir = new Vector3();
    /**
     * Knockback speed after death (bullet force minus mass), consumed by onDeading.
     */
    public int backSpeed;
    /**
     * Used as the y component of every walk step, in place of the caller's y value.
     */
    public int takeoffSpeed;
    /**
     * Ticks counted by onDeading; past 128 the unit is hidden and the count restarts.
     */
    public int deadCount;

    //复活时间
    public int reviveI, reviveJ;
    public int reviveTime;
    public int reviveMax = 240;
    /**
     * Raised by the input methods whenever toAngle or toKey is written.
     */
    public boolean angleChange, keyChange;//角度是否需要改变
    public boolean leftChange, rightChange;
    /**
     * Soldiers spawned so far, compared with ADD_MEMBER_LIMIT.
     */
    public int addMemeberCnt;
    public boolean canDrive;
    /**
     * Ticks left to walk backwards; scanx sets 10 when a hero fights at close range, and any real
     * hero command clears it.
     */
    public int backCount;
    /**
     * Snapshot of the first material, taken by initOrginaMeterial, that setOrgColor restores when
     * buff tints end.
     */
    public Material originalMaterial = new Material();
    /**
     * Added to every computed yaw in moveOnPath and justSetYaw; its sign also picks the direction
     * of the buff 0 speed.
     */
    public int adjustDegress;

    public GameBlockY(Model model, float x, float y, float z, boolean clone, String... ids){
        super(model, x, y, z, clone, ids);
    }

    public GameBlockY(Model model, float x, float y, float z, boolean clone){
        super(model, x, y, z, clone);
    }

    public GameBlockY(Model model, float x, float y, float z){
        super(model, x, y, z);
    }

    public GameBlockY(Model model, String id, float x, float y, float z){
        super(model, id, x, y, z);
    }

    /**
     * Runs per rendered frame, not per tick. transform.val[13] is the matrix's Y translation.
     * Example with orgY 0: it rises 1 per frame to 6, then 0.04 per frame until it passes 8 (about
     * 50 frames), then drops 0.6 per frame and is clamped back to orgY.
     */
    @Override public void render(ModelBatch modelBatch, Environment environment, float delta){
        super.render(modelBatch, environment, delta);
        if(alive && !isBuilding && buffs[1] > 0){
            if(up){
                if(transform.val[13] > 5){
                    transform.val[13] += 0.04f;
                }else{
                    transform.val[13] += 1;
                }
                if(transform.val[13] > 8){
                    down = true;
                    up = false;
                }
            }else if(down){
                transform.val[13] -= 0.6f;
                if(transform.val[13] < orgY){
                    transform.val[13] = orgY;
                    down = false;
                }
            }
        }
    }

    /**
     * Picks LOD 1 when the FixedMath.calcH value between the camera and the unit, on truncated x
     * and z, exceeds 15, and LOD 0 otherwise; setLodLevel is called only when the level changes.
     */
    public void doLod(Camera camera){
        if(!uselod)
            return;
        if(FixedMath.calcH((int) camera.position.x, (int) camera.position.z, (int) getX(), (int) getZ()) > 15){
            if(lodLevel != 1){
                setLodLevel(1);
            }
        }else{
            if(lodLevel != 0){
                setLodLevel(0);
            }
        }
    }

    public void countInView(){
        if(inView){
            viewCounter--;
            if(viewCounter <= 0){
                inView = false;
            }
        }
    }

    public void showInView(){
        inView = true;
        viewCounter = 10;
    }

    /**
     * Clears both current and requested key and angle, so fixedUpdate stops moving and firing the
     * unit.
     */
    public void idle(){
        key = 127;
        toKey = 127;
        angle = 127;
        toAngle = 127;
        if(status != 1){
            onIdle();
        }
    }

    public void onIdle(){

    }

    /**
     * Stops the weapon's state and magazine animation and clears input, so a dead unit neither
     * fires nor moves.
     */
    public void deathState(){
        if(weapon != null){
            weapon.state = 0;
            weapon.magazineYaw = 0;
        }
        key = 127;
        toKey = 127;
        angle = 127;
        toAngle = 127;
    }

    /**
     * The grid is handed to A* column first: the start node is (j, i) and the goal is (j1, i1).
     * moveOnPath compares Coord.y with i and Coord.x with j for the same reason.
     */
    public void findLoad(int i1, int j1){
        findLoad(StageGameY.mapInfo, this.j, i, j1, i1);
    }

    /**
     * Identical start and goal leave path untouched, so an earlier route stays active.
     */
    public void findLoad(MapInfo mapInfo, int i0, int j0, int i1, int j1){
        if(i0 == i1 && j0 == j1)
            return;
        mapInfo.start = Node.obtain(i0, j0);
        mapInfo.end = Node.obtain(i1, j1);
        path = AStar.get().start(mapInfo);
    }

    public void renderShadow(ModelBatch modelBatch){
        if(!inView)
            return;
        modelBatch.render(this);
    }

    public void touchPadKeyUp(){
        if(!alive)
            return;
        toAngle = (byte) 121;
        angleChange = true;
    }

    /**
     * Maps a world position to a cell by truncation and division by 4; for example x 9.7, z 3.2
     * gives cell (2, 0). Out-of-range cells, walls (maps > 0) and full areas count as blocked.
     * When the target is a free new cell, this check also moves the unit's area registration and
     * i, j, so callers must then actually move the unit there.
     */
    public boolean isCollision(Vector3 pos){
        int iNext = (int) pos.x;
        int jNext = (int) pos.z;
        if(iNext < 0 || jNext < 0)
            return true;
        iNext /= 4;
        jNext /= 4;
        if(iNext >= ConfigY.newX || jNext >= ConfigY.newZ)
            return true;
        boolean isCollision = StageGameY.maps[iNext][jNext] > 0;
        if(!isCollision && (i != iNext || j != jNext)){
            AreaY area = AoiCheckY.getArea(iNext, jNext);
            if(area.isFull())
                return true;
            onCoordChange(i, j, iNext, jNext);
            i = iNext;
            j = jNext;
        }
        return isCollision;
    }

    /**
     * Resets health, targeting, path, knockback and buffs. Heroes keep their current ammunition,
     * while other units get a full magazine.
     */
    public void revive(){
        alive = true;
        visible = true;
        hp = maxhp;
        angle = 127;
        if(path != null){
            path.done();
        }
        target = null;
        deadCount = 0;
        backSpeed = 0;
        backCount = 0;
        if(!isHero && weapon != null){
            weapon.initMagazine();
        }
        clearBuff();
        if(isMy && effected){
            BaseCameraX.resetDir();
        }
    }

    /**
     * Colour is restored only if some buff was active, so the material is not rewritten
     * needlessly.
     */
    public void clearBuff(){
        boolean buffExist = false;
        for(int i = 0; i < buffs.length; i++){
            if(buffs[i] > 0){
                buffs[i] = 0;
                buffExist = true;
            }
        }
        if(buffExist){
            setOrgColor();
        }
    }

    /**
     * Order matters: the command is applied first, then movement and weapons unless stunned, then
     * buff expiry, and the AI scan on every tenth tick.
     */
    public void fixedUpdate(int gameIndex, byte command, boolean effected){
        transform.getTranslation(position);
        this.effected = effected;
        if(heroIndex >= 0){
            //手动
            if(car != null){
                car.onControl(gameIndex, command);
            }else{
                onControl(gameIndex, command);
            }
            // Only a real command resets the idle count and cancels backing up.
            if(command == 127){//没发送过指令
                noActionCnt++;
            }else{
                noActionCnt = 0;
                backCount = 0;
            }
        }

        //状态buff
        boolean stateBick = buffs[1] != 0;
        if(!stateBick){
            FixedMath.rot(characterDir, transform);
            //自动
            if(angle >= 0 && angle <= 120){
                //英雄无操作或者车有驾驶员
                if(heroIndex < 0 || noActionCnt >= NO_ACTION_LIMIT){
                    if(driver != null && driver.heroIndex >= 0){
                        moveControl();
                    }else if(backCount > 0){
                        move(-characterDir.x, characterDir.y, -characterDir.z, getSpeed());
                        backCount--;
                    }else{
                        move(characterDir, getSpeed());
                    }
                }else{
                    moveControl();
                }
            }
            //状态
            checkWeapon(gameIndex, effected);
        }
        checkBuff(gameIndex);
        if(gameIndex % 10 == 0){
            scanx(gameIndex);
        }
    }

    /**
     * A car takes only one driver. The driver leaves its grid area while inside, and the car takes
     * over its isMy and isGod flags. Both units are idled so stale input does not carry over.
     */
    public void setDriver(GameBlockY driver){
        if(this.driver != null)
            return;
        driver.removeFromArea();
        this.driver = driver;
        isMy = driver.isMy;
        isGod = driver.isGod;
        driver.car = this;
        idle();
        driver.idle();
        if(effected){
            StageGameY stage = VGame.game.getStage(StageGameY.class);
            if(isMy){
                stage.refreshWeapInfo();
                VGame.game.playSound("audio/opencardoor.mp3", position, isMy);
            }
            if(heroIndex >= 0){
                stage.refreshExp();
            }
        }
    }

    /**
     * If the car's cell area is full, the driver cannot be placed and dies through doDropDead,
     * which skips removeFromArea because the driver is in no area. Otherwise it is set at the cell
     * centre; for example cell (3, 5) gives world (14, 0, 22).
     */
    public void removeDriver(){
        if(driver == null)
            return;
        AreaY area = AoiCheckY.getArea(i, j);
        if(area.isFull()){
            driver.doDropDead();
            onRemoveDriver();
            return;
        }
        int x = i * 4 + 2;
        int z = j * 4 + 2;
        driver.setPosition(x, 0, z);
        driver.onModelFinish();
        driver.i = i;
        driver.j = j;
        area.add(driver);
        onRemoveDriver();
    }

    /**
     * Unlinks both sides and drops the car's inherited god and ownership flags; the camera is
     * reset before isMy is cleared.
     */
    public void onRemoveDriver(){
        driver.car = null;
        driver = null;
        isGod = false;
        onIdle();
        if(effected){
            StageGameY stage = VGame.game.getStage(StageGameY.class);
            if(isMy){
                stage.refreshWeapInfo();
                VGame.game.playSound("audio/opencardoor.mp3", position, isMy);
            }
            if(heroIndex >= 0){
                stage.refreshExp();
            }
        }
        if(isMy){
            BaseCameraX.resetDir();
        }
        isMy = false;
    }

    /**
     * Scratch vector shared by every unit; its contents are valid only until the next move or
     * moveControl call.
     */
    public static final Vector3 nextPostion = new Vector3();

    /**
     * Splits the command byte by range. 0 to 123 set angle; for example angle 30 gives conYawIndex
     * equal to yaw, and angle 0 gives yaw-30. -19 to -1 spawn a soldier, and -104 to -99 are keys.
     */
    public void onControl(int gameIndex, byte command){
        if(command == 127)
            return;
        if(command >= 0 && command <= 123){
            angle = command;
            if(angle < 121){
                conYawIndex = norDegrees(yaw + angle - 30);
            }else if(angle == 122){
                setYaw(norDegrees(yaw - 4));
            }else if(angle == 123){
                setYaw(norDegrees(yaw + 4));
            }
        }
        if(command < 0 && command > -20){
            createArmy(command);
        }
        if(command >= -104 && command <= -99){
            key = command;
            keyChange(gameIndex, command);
        }
    }

    /**
     * -103 toggles zoom between 0 and 1 for weapon type 10. -104 exits if this is a car with a
     * driver; otherwise an unmounted unit scans the 8 slots of its own area for a live, drivable,
     * driverless unit of its camp. Inside the loop, the loop variable i hides the field i.
     */
    public void keyChange(int gameIndex, byte command){
        switch(command){
            case -103:// 切换狙击镜
                if(weapon.type == 10){
                    weapon.zoom++;
                    if(weapon.zoom == 2){
                        weapon.zoom = 0;
                    }
                    if(effected){
                        VGame.game.playSound("audio/fire/sniperzoom.wav", position, isMy);
                    }
                }
                break;
            case -102://换弹
                if(weapon.canChangeMagazine(gameIndex)){
                    weapon.changeMagazine(gameIndex);
                }
                break;
            case -101:
                changeWeapon();
                break;
            case -104:
                if(driver != null){
                    removeDriver();
                    break;
                }
                if(car == null){
                    AreaY area = AoiCheckY.getArea(i, j);
                    if(area.notEmpty()){
                        for(int i = 0; i < 8; i++){
                            GameBlockY unit = area.units[i];
                            if(unit != null && unit.alive && unit.canDrive && unit.camp == camp && unit.driver == null && unit.id != id){
                                unit.setDriver(this);
                                return;
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Command -1 maps to index 0 and -19 to index 18. Gold is paid before the spawn, at
     * PositionUtil.targetX and targetZ, which are read right after canCreateArmy succeeds.
     */
    private void createArmy(byte cmd){
        //最高6个兵
        if(addMemeberCnt >= ADD_MEMBER_LIMIT)
            return;
        if(!PositionUtil.canCreateArmy(this))
            return;
        int index = -(cmd + 1);
        int price = UnitTypeYHelper.prices[index];
        if(gold < price)
            return;
        StageGameY stage = VGame.game.getStage(StageGameY.class);
        gold -= price;
        addMemeberCnt++;
        if(effected && isMy){
            stage.refreshGold();
        }
        stage.createBlocks(PositionUtil.targetX, PositionUtil.targetZ, camp, UnitTypeYHelper.armyIds[index]);
        if(isMy && effected){
            if(mid == 3 || mid == 5){
                VGame.game.playSound("audio/6.ogg", position, isMy);
            }else{
                VGame.game.playSound("audio/7.ogg", position, isMy);
            }
        }
    }

    /**
     * A WeaponConfig type not listed in the switch adds nothing. The extra magazines are added
     * before initMagazine so that it fills from the raised count.
     */
    public void addWeapon(WeaponFightDto dto){
        WeaponConfig config = BasedbService.get(WeaponConfig.class, dto.mid);
        if(config == null)
            return;
        WeaponY weaponY = null;
        switch(config.getType()){
            case 7:
                weaponY = new UziLongY(this);
                break;
            case 8:
                weaponY = new UziGoldLongY(this);
                break;
            case 10:
                weaponY = new SniperY(this);
                break;
            case 9:
                weaponY = new RocketlauncherY(this);
                break;
            case 11:
                weaponY = new MachinegunY(this);
                break;
        }
        if(weaponY != null){
            weaponY.magazine += dto.addMagazine;
            weaponY.bulletMax = config.getBulletMax();
            weaponY.initMagazine();
            weapons.add(weaponY);
        }
    }

    public WeaponY getWeapon(int type){
        for(int i = 0; i < weapons.size; i++){
            WeaponY weaponY = weapons.get(i);
            if(weaponY.type == type){
                return weaponY;
            }
        }
        return null;
    }

    /**
     * Moves to the entry after the first one whose type matches the equipped weapon, wrapping
     * around; with 3 weapons and index 2 equipped, index 0 is next. The old weapon's zoom is
     * cleared first.
     */
    public void changeWeapon(){
        int findIndex = -1;
        if(weapons.size > 1){
            for(int i = 0; i < weapons.size; i++){
                WeaponY ww = weapons.get(i);
                if(ww.type == weapon.type){
                    findIndex = i;
                    break;
                }
            }
            if(findIndex != -1){
                findIndex++;
                if(findIndex >= weapons.size){
                    findIndex = 0;
                }
                weapon.zoom = 0;
                weapon = weapons.get(findIndex);
                weapon.state = 0;
                weapon.magazineYaw = 0;
                if(isMy && effected){
                    VGame.game.getStage(StageGameY.class).refreshWeapInfo();
                    VGame.game.playSound("audio/fire/changeweapon.wav", position, isMy);
                }
            }
        }
    }

    private void move(Vector3 dir, int speed){
        move(dir.x, dir.y, dir.z, speed);
    }

    /**
     * The v2 argument is not used; the y step always comes from takeoffSpeed. A blocked step
     * leaves the position unchanged and counts toward stuck.
     */
    private void move(float v1, float v2, float v3, int speed){
        this.walkDir.set(v1, takeoffSpeed, v3);
        FixedMath.scl(this.walkDir, speed);
        transform.getTranslation(nextPostion);
        FixedMath.add(nextPostion, this.walkDir);
        if(!isCollision(nextPostion)){
            setPosition(nextPostion);
            stuck = 0;
        }else{
            stuck++;
            if(stuck > 10){
                stuck = 0;
                if(path != null){
                    path.done();
                }
            }
        }
    }

    /**
     * Float-based, outside FixedMath, and without collision or grid checks, so it suits only the
     * cosmetic death slide. For example, speed 30 moves 0.3 of walkDir per call.
     */
    public void moveEffect(float v1, float v2, float v3, int speed){
        this.walkDir.set(v1, v2, v3);
        this.walkDir.scl(speed / 100f);
        position.add(walkDir);
        setPosition(position);
    }

    /**
     * Steers by table lookups at conYawIndex. A blocked step is simply skipped, and stuck is not
     * counted.
     */
    public void moveControl(){
        float z = FixedMath.M00_M22[conYawIndex];
        float x = FixedMath.M02_M20[conYawIndex];
        this.walkDir.set(x, takeoffSpeed, z);
        FixedMath.scl(this.walkDir, getSpeed());
        transform.getTranslation(nextPostion);
        FixedMath.add(nextPostion, this.walkDir);
        if(!isCollision(nextPostion)){
            setPosition(nextPostion);
        }
    }

    /**
     * Failures to find the unit in its old area are logged with a stack dump rather than thrown.
     * Only heroes pick up a reward in the new cell, and the reward is consumed only when
     * onPickedReward accepts it.
     */
    public void onCoordChange(int iOld, int jOld, int iNew, int jNew){
        AreaY list = AoiCheckY.getArea(iOld, jOld);
        if(!list.remove(this)){
            System.out.println(mid + " not remove = " + iOld + " - " + jOld);
            System.out.println(list.size);
            Thread.dumpStack();
        }
        list = AoiCheckY.getArea(iNew, jNew);
        if(list == null){
            System.out.println(iNew + " - " + jNew + " not exit list");
        }
        list.add(this);
        if(list.reward != null && list.reward.alive && isHero){
            if(onPickedReward(list.reward)){
                list.reward.alive = false;
                weapon.state = 0;
                weapon.magazineYaw = 0;
                if(effected){
                    VGame.game.playSound("audio/pickup.mp3", position, isMy);
                    if(isMy){
                        VGame.game.getStage(StageGameY.class).refreshWeapInfo();
                    }
                }
            }
        }
    }

    /**
     * Reward types 1 to 7 map to weapon types 7, 10 (for type 3), 9 (for type 2), 11, 17, 18 and
     * 19. An owned weapon gains one magazine and is refilled, and the weapon is always equipped.
     * Any other reward type returns false and leaves the reward alive.
     */
    public boolean onPickedReward(RewardY reward){
        WeaponY weaponY = null;
        int type;
        if(reward.type == 1){
            type = 7;
            weaponY = getWeapon(type);
            if(weaponY == null){
                weaponY = new UziLongY(this);
                weapons.add(weaponY);
            }else{
                weaponY.magazine += 1;
                weaponY.initMagazine();
            }
            weapon = weaponY;
            return true;
        }else if(reward.type == 3){
            type = 10;
            weaponY = getWeapon(type);
            if(weaponY == null){
                weaponY = new SniperY(this);
                weapons.add(weaponY);
            }else{
                weaponY.magazine += 1;
                weaponY.initMagazine();
            }
            weapon = weaponY;
            return true;
        }else if(reward.type == 2){
            type = 9;
            weaponY = getWeapon(type);
            if(weaponY == null){
                weaponY = new RocketlauncherY(this);
                weapons.add(weaponY);
            }else{
                weaponY.magazine += 1;
                weaponY.initMagazine();
            }
            weapon = weaponY;
            return true;
        }else if(reward.type == 4){
            type = 11;
            weaponY = getWeapon(type);
            if(weaponY == null){
                weaponY = new MachinegunY(this);
                weapons.add(weaponY);
            }else{
                weaponY.magazine += 1;
                weaponY.initMagazine();
            }
            weapon = weaponY;
            return true;
        }else if(reward.type == 5){
            type = 17;
            weaponY = getWeapon(type);
            if(weaponY == null){
                weaponY = new ThrowerY(this);
                weapons.add(weaponY);
            }else{
                weaponY.magazine += 1;
                weaponY.initMagazine();
            }
            weapon = weaponY;
            return true;
        }else if(reward.type == 6){
            type = 18;
            weaponY = getWeapon(type);
            if(weaponY == null){
                weaponY = new FlamethrowerY(this);
                weapons.add(weaponY);
            }else{
                weaponY.magazine += 1;
                weaponY.initMagazine();
            }
            weapon = weaponY;
            return true;
        }else if(reward.type == 7){
            type = 19;
            weaponY = getWeapon(type);
            if(weaponY == null){
                weaponY = new ShotgunY(this);
                weapons.add(weaponY);
            }else{
                weaponY.magazine += 1;
                weaponY.initMagazine();
            }
            weapon = weaponY;
            return true;
        }
        return false;
    }

    /**
     * Buff 0 replaces the normal speed with 8, or with -8 when adjustDegress is negative.
     */
    private int getSpeed(){
        int speed = this.speed;
        if(buffs[0] > 0){
            if(adjustDegress < 0){
                speed = -8;
            }else{
                speed = 8;
            }
        }
        return speed;
    }

    /**
     * Validates a key before it is stored in toKey. -103 needs weapon type 10 or a car with mid 5
     * or 17. -104 needs a car to board when on foot, or room in the car's cell when riding.
     */
    public void actionKeyDown(int gameIndex, byte command){
        if(!alive)
            return;
        if(command == -100){
            if(!canUseWeapon(gameIndex))
                return;
        }
        if(command == -101 && !canChangeWeapon(gameIndex)){
            return;
        }
        if(command == -102 && !canChangeMagazine(gameIndex)){
            return;
        }
        if(command == -103){
            boolean isVehicleGun = false;
            if(car != null){
                isVehicleGun = car.mid == 5 || car.mid == 17;
            }
            if(weapon.type != 10 && !isVehicleGun){
                return;
            }
        }
        if(command == -104){
            if(car == null){
                if(!hasCar())
                    return;
            }else{
                AreaY area = AoiCheckY.getArea(car.i, car.j);
                if(area != null && area.isFull())
                    return;
            }
        }
        toKey = command;
        keyChange = true;
    }

    /**
     * Same search as the -104 branch of keyChange but without side effects; the two conditions
     * must stay identical.
     */
    private boolean hasCar(){
        AreaY area = AoiCheckY.getArea(i, j);
        if(area.notEmpty()){
            for(int i = 0; i < 8; i++){
                GameBlockY unit = area.units[i];
                if(unit != null && unit.alive && unit.canDrive && unit.camp == camp && unit.driver == null && unit.id != id){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Key releases are ignored while -99 is the requested key.
     */
    public void actionKeyUp(int gameIndex, byte command){
        if(!alive)
            return;
        if(toKey == -99)
            return;
        toKey = command;
        keyChange = true;
    }

    /**
     * Finishes any reload, then fires a shot that is due (isBeforeCdEndPoint), then starts a new
     * cooldown if fire is held. AI units (heroIndex -1) have key cleared, so each fire order is a
     * single attempt.
     */
    public void checkWeapon(int gameIndex, boolean effected){
        if(weapon == null)
            return;
        if(weapon.changeMagazineDo(gameIndex)){
            if(isMy && effected){
                VGame.game.getStage(StageGameY.class).refreshWeapInfo();
            }
        }
        if(weapon.isBeforeCdEndPoint(gameIndex)){
            weapon.reduceShoot();
            weapon.shoot(gameIndex, effected);
            if(isMy && effected){
                VGame.game.getStage(StageGameY.class).refreshWeapInfo();
            }
            onIdle();
        }
        if(key == -100){
            if(weapon.canFireShoot(gameIndex)){
                weapon.culcCdEndFrameId(gameIndex);
                weaponStart(weapon, effected);
                status = 4;
            }
            if(heroIndex == -1){
                key = 127;
            }
        }
    }

    /**
     * Out of both loaded and spare bullets plays an empty sound for the player's own unit; stun,
     * no weapon or cooldown also refuse.
     */
    public boolean canUseWeapon(int gameIndex){
        if(buffs[1] > 0)
            return false;
        if(weapon == null)
            return false;
        if(weapon.remainBulletSize <= 0 && weapon.bulletSize <= 0){
            if(isMy && effected){
                VGame.game.playSound("audio/fire/nonebullet.wav", position, isMy);
            }
            return false;
        }
        if(!weapon.isCdEnd(gameIndex))
            return false;
        return true;
    }

    public boolean canChangeWeapon(int gameIndex){
        if(buffs[1] > 0)
            return false;
        if(weapon == null || weapons.size < 2)
            return false;
        return true;
    }

    public boolean canChangeMagazine(int gameIndex){
        if(buffs[1] > 0)
            return false;
        return weapon != null && weapon.canChangeMagazine(gameIndex);
    }

    /**
     * A buff ends when gameIndex reaches its stored tick. buffEndCnt counts slots expired now and
     * slots already empty, so colour is restored only when something expired this tick and nothing
     * remains. Example: {0, 500, 0, 0} at tick 500 gives 4. Burning deals its damage on ticks
     * divisible by 20, about four times per 80-tick buff.
     */
    public void checkBuff(int gameIndex){
        boolean buffEnded = false;
        int buffEndCnt = 0;
        for(int i = 0; i < buffs.length; i++){
            if(buffs[i] > 0){
                if(gameIndex >= buffs[i]){
                    buffs[i] = 0;
                    buffEndCnt++;
                    if(i == 1){
                        transform.val[13] = orgY;
                        up = false;
                        down = false;
                    }
                    buffEnded = true;
                }else if(i == 3){
                    if(gameIndex % 20 == 0){
                        onBurning();
                    }
                }
            }else{
                buffEndCnt++;
            }
        }
        if(buffEnded && buffEndCnt == buffs.length){
            setOrgColor();
        }
    }

    /**
     * Every buff lasts 80 ticks from now, and re-adding one extends it. type must be below
     * buffs.length, and a negative type means none.
     */
    public void addBuff(int gameIndex, int type){
        if(type < 0)
            return;
        buffs[type] = gameIndex + 80;
        if(type == 1){
            setColorAttribute(ColorAttrType.COLOR_SLATE);
            up = true;
        }else if(type == 0){
            setColorAttribute(ColorAttrType.COLOR_OLIVE);
        }else if(type == 2){
            setColorAttribute(ColorAttrType.COLOR_LIGHT_GRAY);
        }else if(type == 3){//燃烧
            setColorAttribute(ColorAttrType.COLOR_BLACK);
        }
    }

    /**
     * Runs every tenth tick. Player-controlled heroes, ridden units and stunned units skip it.
     * Then, in order: attack a target in the inner ring, follow an active path, path toward a
     * target in the outer ring, or idle and wander.
     */
    public void scanx(int gameIndex){
        countInView();
        if(heroIndex >= 0){
            if(noActionCnt < NO_ACTION_LIMIT)
                return;
        }
        if(driver != null || car != null)
            return;//有人骑，不自动寻路
        //被眩晕
        boolean cantMove = buffs[1] > 0;
        if(cantMove)
            return;
        checkWeaponChange();
        if(hitwall < 2){
            target = AoiCheckY.findAround(StageGameY.maps, i, j, 1, attackRound, camp);
            if(target != null){
                showInView();
                target.showInView();
                // Target offset in FixedMath.toInt units, handed to justSetYaw or onAction to aim.
                int x = FixedMath.toInt(target.getX()) - FixedMath.toInt(getX());
                int z = FixedMath.toInt(target.getZ()) - FixedMath.toInt(getZ());
                //英雄在原处转动
                if(heroIndex >= 0 && weapon.type != 13 && FixedMath.calcH(i, j, target.i, target.j) < 3){
                    justSetYaw(x, z);
                    backCount = 10;
                    angle = 0;
                    if(canUseWeapon(gameIndex)){
                        key = -100;
                    }
                    return;
                }
                onAction(gameIndex, x, z);
                return;
            }
        }else{
            hitwall--;
        }
        if(path != null && !path.isDone()){
            key = 127;
            moveOnPath(path);
            return;
        }
        if(scanRound > attackRound){
            target = AoiCheckY.findAround(StageGameY.maps, i, j, attackRound + 1, scanRound, camp);
            if(target != null){
                inView = true;
                target.inView = true;
                findLoad(target.i, target.j);
                return;
            }
        }
        idle();
        if(isHero){
            if(!useGunNotHand() && !findweapon()){
                autoFindEachOther(gameIndex);
            }
            // scanx runs only on multiples of 10, so this test passes every 100 ticks.
            if(gameIndex % 100 == 0){//自动造兵
                autoCreateArmy();
            }
        }else if(gameIndex > 200){
            autoFindEachOther(gameIndex);
        }
    }

    /**
     * While weapon type 13 is equipped, switches to the first other weapon that is not empty.
     */
    private boolean useGunNotHand(){
        if(weapon.type == 13){
            for(WeaponY weaponY : weapons){
                if(weaponY.type != 13 && !weaponY.isEmpty()){
                    weapon = weaponY;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Picks a random soldier type and reuses createArmy by encoding the index as a command; index
     * 2 becomes -3, which createArmy maps back to 2.
     */
    private void autoCreateArmy(){
        if(gold <= 0)
            return;
        //最高6个兵
        if(addMemeberCnt >= ADD_MEMBER_LIMIT)
            return;
        if(!PositionUtil.canCreateArmy(this))
            return;
        StageGameY stage = VGame.game.getStage(StageGameY.class);
        int index = stage.random.nextInt(UnitTypeYHelper.armyIds.length);
        int price = UnitTypeYHelper.prices[index];
        if(gold < price)
            return;
        createArmy((byte) (-index - 1));
    }

    /**
     * When the equipped weapon is empty, switches to the first weapon of another type that still
     * has ammunition.
     */
    private void checkWeaponChange(){
        if(weapons.size > 1){
            if(weapon.isEmpty()){
                for(WeaponY weaponY : weapons){
                    if(weaponY.type != weapon.type){
                        if(weaponY.isEmpty())
                            continue;
                        weapon = weaponY;
                        return;
                    }
                }
            }
        }
    }

    public void onAction(int gameIndex, int x, int z){
        angle = 127;
        if(canUseWeapon(gameIndex)){
            justSetYaw(x, z);
            key = -100;
        }
    }

    /**
     * Skips rewards at distance 1 or less. The first alive reward closer than 5 in list order is
     * taken at once; otherwise the nearest one is chosen.
     */
    private boolean findweapon(){
        if(path != null && !path.isDone())
            return false;
        if(weapon.type != 13 && !weapon.isEmpty())
            return false;//持有枪
        Array<RewardY> rewards = StageGameY.rewards;
        int hh = 0;
        RewardY reward = null;
        int h;
        for(int i = 0; i < rewards.size; i++){//就近捡武器
            RewardY rewardY = rewards.get(i);
            if(rewardY.alive){
                h = FixedMath.calcH(this.i, j, rewardY.i, rewardY.j);
                if(h > 1){//大于一格
                    if(h < 5){
                        reward = rewardY;
                        break;
                    }
                    if(hh == 0){
                        hh = h;
                        reward = rewardY;
                    }else if(h < hh){
                        hh = h;
                        reward = rewardY;
                    }
                }
            }
        }
        if(reward != null){
            findLoad(reward.i, reward.j);
            return true;
        }
        return false;
    }

    /**
     * Runs every 40 ticks and only when no path is active. It ignores units with camp 0 or below,
     * allies and units inside cars; the first enemy closer than 6 wins, otherwise the nearest.
     */
    private void autoFindEachOther(int gameIndex){
        if(path != null && !path.isDone())
            return;
        if(gameIndex % 40 != 0){
            return;
        }
        Array<GameBlockY> units = StageGameY.units;
        int hh = 0;
        int h;
        GameObjectY roleDto = null;
        for(int i = 0; i < units.size; i++){
            GameBlockY unit = (GameBlockY) units.get(i);
            if(!unit.alive)
                continue;
            if(unit.camp <= 0)
                continue;
            if(unit.camp != camp){
                if(unit.car != null)
                    continue;
                h = FixedMath.calcH(this.i, j, unit.i, unit.j);
                if(h < 6){
                    roleDto = unit;
                    break;
                }
                if(hh == 0){
                    hh = h;
                    roleDto = unit;
                }else if(h < hh){
                    hh = h;
                    roleDto = unit;
                }
            }
        }
        if(roleDto != null){
            findLoad(roleDto.i, roleDto.j);
        }
    }

    /**
     * Arrival at the next node advances the path and waits for the next scan. Otherwise it faces
     * the node and sets angle 0, so fixedUpdate walks forward.
     */
    public void moveOnPath(Road path){
        if(path.isDone()){
            angle = 127;
            key = 127;
            return;
        }
        Coord next = path.peek();
        if(FixedMath.calcH(i, j, next.y, next.x) <= 0){
            path.next();
            return;
        }
        int x1 = FixedMath.calYaw(i, j, next.y, next.x);
        x1 += adjustDegress;
        x1 = norDegrees(x1);
        setYaw(x1);
        angle = 0;
    }

    /**
     * The FixedMath.atan2_fp result is divided by 3, offset by adjustDegress and normalised before
     * setYaw.
     */
    public void justSetYaw(int x1, int z1){
        int x = FixedMath.atan2_fp(x1, z1);
        x /= 3;
        x += adjustDegress;
        x = norDegrees(x);
        setYaw(x);
    }

    /**
     * Riders hand focus to their car. With camScale -2 the camera sits 2 units behind along
     * characterDir, raised by camY, and shifted 0.4 in z. Zoom places it 5 times zoom along
     * characterDir. When dead, the camera drifts back and up until y reaches 5.
     */
    @Override public void focus(PerspectiveCamera camera){
        if(alive){
            if(car != null){
                car.focus(camera);
                return;
            }
            float dis = camScale;
            float yy = 0.4f;
            if(weapon.zoom > 0){
                dis = 5 * weapon.zoom;
                yy = 0;
            }
            camera.fieldOfView = 67;
            camera.position.set(position).add(tmpV.set(characterDir).scl(dis)).add(0, camY, yy);
            camera.direction.set(characterDir.x, camera.direction.y, characterDir.z);
            camera.update();
        }else{
            if(camera.position.y < 5){
                camera.position.add(-characterDir.x / 10f, 0.02f, -characterDir.z / 10f);
                camera.update();
            }
        }
    }

    /**
     * The knockback slide runs for the first 14 ticks: rising 0.1 per tick up to tick 5, then
     * sinking 0.05 per tick.
     */
    public void onDeading(){
        deadCount++;
        if(deadCount > 128){
            visible = false;
            deadCount = 0;
        }
        if(effected){
            if(backSpeed > 0 && deadCount < 15){
                float py = 0.1f;
                if(deadCount > 5){
                    py = -0.05f;
                }
                moveEffect(deathDir.x, py, deathDir.z, backSpeed);
            }
        }
    }

    /**
     * Damage is atk plus the owner's level (capped at 20), halved when the owner has buff 2, and
     * at least 1; for example atk 10 with owner level 25 gives 30, or 15. God units lose no hp but
     * can still die if hp is already 0 or below.
     */
    public boolean onBulletCollision(BaseBulletY bullet, int gameIndex){
        if(bullet.camp == camp)
            return false;
        if(!alive)
            return false;
        int hurt = bullet.atk;
        if(bullet.owner != null){
            hurt += bullet.owner.getAddAttck();
            if(bullet.owner.buffs[2] > 0){
                hurt /= 2;
            }
        }
        if(hurt < 1){
            hurt = 1;
        }
        if(!isGod){
            hp -= hurt;
        }
        if(hp <= 0){
            if(bullet.owner != null && (mid == 16 || mid == -18 || mid == -19)){
                setYaw(bullet.owner.yaw);
            }
            doDead();
            // Units with mid 15 or 16 free their map cell and the A* path cache on death, so later
            // searches can route through.
            if(mid == 15 || mid == 16){
                AStar.path_map.clear();
                StageGameY.maps[this.i][j] = 0;
            }
            if(bullet.owner != null){
                bullet.owner.addExp(500);
            }
            if(effected){
                if(bullet.force > 0){
                    int damage = bullet.force - mass;
                    if(damage > 0){
                        deathDir.set(bullet.dir);
                        backSpeed = damage;
                        setYaw(0);
                        setRoll(0);
                    }
                }
                onDeadEffect();
            }
            return true;
        }else{
            onAttack(bullet, gameIndex);
        }
        return false;
    }

    /**
     * Level used as bonus damage, capped at 20.
     */
    public int getAddAttck(){
        int att = this.level;
        if(att > 20)
            return 20;
        return att;
    }

    /**
     * The car leaves its area before ejecting its driver, which frees a slot so removeDriver can
     * place the driver in the same cell.
     */
    public void doDead(){
        alive = false;
        removeFromArea();
        if(weapon != null){
            weapon.zoom = 0;
        }
        removeDriver();
        deathState();
        onDead();
    }

    /**
     * Death for a unit that is in no area, such as a driver inside a car, so removeFromArea is
     * skipped.
     */
    public void doDropDead(){
        alive = false;
        if(weapon != null){
            weapon.zoom = 0;
        }
        deathState();
        onDead();
    }

    /**
     * 10 damage per call, unless isGod; the fire effect is played only when effects are on.
     */
    public void onBurning(){
        if(!alive)
            return;
        if(!isGod){
            hp -= 10;
        }
        if(effected){
            ParticleEffekseer fireball = EffekUtilY.get().fireball;
            fireball.transform.setTranslation(position.x, position.y, position.z);
            fireball.play();
        }
        if(hp <= 0){
            doDead();
            if(mid == 15 || mid == 16){
                AStar.path_map.clear();
                StageGameY.maps[this.i][j] = 0;
            }
        }
    }

    public void removeFromArea(){
        AreaY area = AoiCheckY.getArea(i, j);
        if(!area.remove(this)){
            System.out.println(" error ! list not removeValue !! area.size = " + area.size);
            Thread.dumpStack();
        }
    }

    /**
     * The shooter gains exp equal to atk, except when this unit's mid is 16. Knockback goes
     * through move, so it respects walls and areas, unlike moveEffect. Raising scanRound lets the
     * unit notice targets farther away.
     */
    public void onAttack(BaseBulletY bullet, int gameIndex){
        showInView();
        if(bullet.owner != null){
            bullet.owner.showInView();
            if(mid != 16){
                bullet.owner.addExp(bullet.atk);
            }
        }
        addBuff(gameIndex, bullet.buffType);
        //击退
        int damage = bullet.force - mass;
        if(damage > 0){
            move(bullet.dir.x, 0, bullet.dir.z, damage);
        }
        if(bullet.scanRound > scanRound){
            scanRound = bullet.scanRound;
        }
    }

    public void onDead(){
        visible = false;
    }

    public void onDeadEffect(){

    }

    @Override public void draw(ShapeRenderer shapeRenderer){
        drawProgress(shapeRenderer, hp, maxhp);
    }

    /**
     * Copies the first material so later tints can be undone; a model with no materials keeps an
     * empty snapshot.
     */
    public void initOrginaMeterial(){
        if(materials.size > 0){
            Material m1 = materials.get(0);
            originalMaterial.clear();
            originalMaterial.set(m1);
        }
    }

    /**
     * Changes only the saved colour; it is seen at the next setOrgColor restore.
     */
    public void setOrgColor(Color color){
        originalMaterial.set(ColorAttribute.createEmissive(color));
    }

    public void setOrgColorAttribute(ColorAttribute attribute){
        originalMaterial.set(attribute);
    }

    /**
     * Replaces every attribute of the first material with the snapshot, removing buff tints.
     */
    public void setOrgColor(){
        if(materials.size > 0){
            Material m1 = materials.get(0);
            m1.clear();
            m1.set(originalMaterial);
        }
    }

    public void setColor(Color color){
        if(materials.size > 0){
            Material m1 = materials.get(0);
            m1.set(ColorAttribute.createEmissive(color));
        }
    }

    public void setColorAttribute(ColorAttribute attribute){
        if(materials.size > 0){
            Material m1 = materials.get(0);
            m1.set(attribute);
        }
    }

    /**
     * Colour by camp: 1 green, 2 red, others yellow. Width is 16 times the hp fraction, so 50 of
     * 100 hp gives 8, and negative hp gives 0. The player's bar is drawn 100 higher.
     */
    private void drawProgress(ShapeRenderer shapeRenderer, float value, float max){
        if(camp == 1){
            shapeRenderer.setColor(Color.GREEN);
        }else if(camp == 2){
            shapeRenderer.setColor(Color.RED);
        }else{
            shapeRenderer.setColor(Color.YELLOW);
        }
        float v = value / (float) max;
        if(v < 0){
            v = 0;
        }
        float y = v3.y + 50;
        if(isMy){
            y += 100;
        }
        shapeRenderer.rect(v3.x - 6, y, v * 16, 0.2f * 10);
    }

    @Override public void drawText(Batch batch, FreeBitmapFont tely){
        tely.draw(batch, name, v3.x - 20, v3.y + 62);
    }

    public int getBecomeGhostMid(){
        return 9;
    }

    public void weaponStart(WeaponY weaponY, boolean effected){

    }

    public void weaponFire(int gameIndex, WeaponY weaponY, boolean effected){

    }

    /**
     * Levels up at most once per call, carrying the excess; for example, 2400 exp becomes level +1
     * with 400 exp left. A car passes the level's gold to its driver.
     */
    public void addExp(int i){
        exp += i;
        if(exp >= LEVEL_EXP){
            exp -= LEVEL_EXP;
            level++;
            if(driver != null){
                driver.gold++;
            }else{
                gold++;
            }
            if(isMy && effected){
                VGame.game.getStage(StageGameY.class).refreshGold();
            }
        }
        if(heroIndex >= 0 && effected){
            VGame.game.getStage(StageGameY.class).refreshExp();
        }
    }

    /**
     * Exp per level used by addExp.
     */
    public static final int LEVEL_EXP = 2000;
    /**
     * Camera height offset and the distance behind the unit used by focus.
     */
    public static final float camY = 2f;
    public static final float camScale = -2f;
    
    /**
     * Values for status; 4 is set when firing, and idle checks for 1.
     */
    public static final int walk      = 2;
    public static final int idle      = 1;
    public static final int back      = 3;
    public static final int attack    = 4;
    /**
     * Idle ticks (240) after which a hero's AI takes over.
     */
    public static final int NO_ACTION_LIMIT = 240;
}
