/*
 * Keeps one side's state in a lockstep match: its units, gold, tech levels and the input it has
 * queued. Local input only sets the to* fields and their flags; collectFrameAction picks one of
 * them per frame and passes it to updateFrameUdp, which sends a frame number plus two action
 * bytes, or stores them in nextAction1/2 in single-player mode. fixedUpdate then decodes the two
 * bytes for a frame to spend gold and to create, select, move or upgrade units, and afterwards
 * steps every unit and removes hidden ones. When a side with camp above 0 has no action for more
 * than NO_ACTION_LIMIT frames, onPerFrame10 hands it to aiAction, which reuses the same create,
 * upgrade and attack helpers.
 */
package com.zalvovan.view.stages;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.R;
import com.zalvovan.common.socket.UdpClient;
import com.zalvovan.empire.modules.mapblock.model.BlockType;
import com.zalvovan.view.models.GameObject;
import com.zalvovan.view.models.army.AirPlane;
import com.zalvovan.view.models.army.Farmer;
import com.zalvovan.view.models.building.Center;
import com.zalvovan.view.models.building.House;
import com.zalvovan.view.stages.buff.ArmyBuff;
import com.zalvovan.view.stages.findload.astar.Coord;
import com.zalvovan.view.stages.tech.Tech;
import com.zalvovan.view.utils.AoiCheck;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

import var3d.net.center.VGame;
import var3d.net.center.freefont.FreeBitmapFont;

public class Team {
    /**
     * Cap on all alive units in units, buildings included, because getAliveSize counts every alive
     * object, not only soldiers.
     */
    public static final int MAX_ARMY_SIZE = 30;
    public static final int MAX_FARMER_SIZE = 3;
    public static final int MAX_TOWER_SIZE = 2;
    public static final int MAX_TECH_LEVEL = 5;
    public int index;
    public int camp;
    public boolean isMy;
    public Array<GameObject> units = new Array<>();
    public Color color = Color.OLIVE;
    /**
     * 127 in either action byte means "no action"; both at 127 is the empty frame that
     * updateFrameUdp sends as a short packet.
     */
    public byte nextAction1 = 127;
    public byte nextAction2 = 127;
    public StageGame stageGame;

    public House house;
    public Center center;
    public GameObject enemyCenter;
    public GameObject oneSelect;

    /**
     * Consecutive frames in which fixedUpdate saw no action, counted only when camp is above 0;
     * onPerFrame10 starts the AI once it passes NO_ACTION_LIMIT.
     */
    public int noActionCnt;
    public static final int NO_ACTION_LIMIT = 200;
    public int gold = 60;
    public Tech tech = new Tech();
    public ArmyBuff armyBuff = new ArmyBuff();
    public int showLineTime;
    /**
     * Has no default here and must be assigned before aiAction runs, since aiCreateAramy and
     * aiUpgradeLvl call nextInt on it.
     */
    public Random random;
    public boolean selectChange;
    public boolean toSelectAreaChange;
    public boolean toMoveChange;
    public boolean toNewMidChange;
    public boolean toUpgradeLvlChange;
    public boolean toSelectClear;
    public boolean toAtkEnemyCenterChange;
    public byte toSelectIndex = 127;
    public byte toNewMid = 127;
    public byte toUpgradeLvl = 127;
    public byte toSelectAreaI = 127;
    public byte toSelectAreaJ = 127;
    public byte toMoveI = 127;
    public byte toMoveJ = 127;
    /**
     * Reused send buffers: 4 bytes hold only the frame number, 6 bytes hold the frame number
     * followed by the two action bytes.
     */
    byte[] byte2 = new byte[4];
    byte[] byte4 = new byte[6];
    /**
     * Candidate types for the AI; aiCreateAramy and aiUpgradeLvl index it with nextInt(7), so it
     * must hold at least 7 entries.
     */
    public List<BlockType> armys = BlockType.armys();

    public void add(GameObject object) {
        units.add(object);
    }

    /**
     * Walks backwards and resets then disposes every unit before emptying the list, so nothing is
     * returned to a pool here.
     */
    public void realase() {
        for (int i = units.size - 1; i >= 0; i--) {
            GameObject object = units.get(i);
            object.reset();
            object.dispose();
        }
        units.clear();
    }

    /**
     * Only the local side moves the camera, and only while its selected unit is alive: viewState 1
     * follows the unit, viewState 2 focuses on it, other values leave the camera alone.
     */
    public void update(PerspectiveCamera camera) {
        if (isMy && oneSelect != null && oneSelect.alive) {
            if (StageGame.viewState == 1) {
                oneSelect.follow(camera);
            } else if (StageGame.viewState == 2) {
                oneSelect.focus(camera);
            }
        }
    }

    /**
     * Seconds gathered since the last periodic reprojection in render.
     */
    private float secondTime;

    /**
     * Draws visible units that are in view, and throttles projectx by gathering delta until more
     * than 0.12 s have passed, then sets isSecondTime for this one call and restarts the count.
     */
    public void render(Camera camera, ModelBatch batch, Environment environment, float delta, ShapeRenderer shapeRenderer) {
        boolean isSecondTime = false;
        secondTime += delta;
        if (secondTime > 0.12f) {
            isSecondTime = true;
        }
        if (isSecondTime) {
            secondTime = 0;
        }
        for (int i = units.size - 1; i >= 0; i--) {
            GameObject object = units.get(i);
            if (!object.visible) {
                continue;
            }
            if (object.inView && object.isVisible(camera)) {
                object.render(batch, environment, delta);
                // A kind 2 or 3 unit is projected once on its first drawn frame and skips draw
                // that frame; after that it is drawn each frame and reprojected only on throttled
                // frames when viewState is 1, or for kind 3 with angle between 0 and 120.
                if (!object.projected && (object.kind == 3 || object.kind == 2)) {
                    object.projectx(camera);
                    object.projected = true;
                } else {
                    object.draw(shapeRenderer);
                    if (isSecondTime && (StageGame.viewState == 1 || (object.kind == 3 && object.angle >= 0 && object.angle <= 120))) {
                        object.projectx(camera);
                    }
                }
            }
        }
    }

    /**
     * Reprojects alive, in-view kind 2 and 3 units whose angle lies outside 0..120, the ones
     * render does not refresh on its own outside viewState 1.
     */
    public void onTouchUp(Camera camera) {
        for (int i = units.size - 1; i >= 0; i--) {
            GameObject object = units.get(i);
            if (object.alive && object.inView && (object.kind == 3 || object.kind == 2) && !(object.angle >= 0 && object.angle <= 120)) {
                if (object.isVisible(camera)) {
                    object.projectx(camera);
                }
            }
        }
    }

    public int getAliveSize() {
        int size = 0;
        for (int i = units.size - 1; i >= 0; i--) {
            GameObject object = units.get(i);
            if (object.alive) {
                size++;
            }
        }
        return size;
    }

    /**
     * Counts alive units whose mid equals the Farmer mid; dead units still in the list are
     * ignored.
     */
    public int getFarmerSize() {
        int size = 0;
        for (int i = units.size - 1; i >= 0; i--) {
            GameObject object = units.get(i);
            if (object.alive && object.mid == BlockType.Farmer.mid) {
                size++;
            }
        }
        return size;
    }

    /**
     * fixedUpdate and aiCreateAramy compare this with MAX_TOWER_SIZE before building another
     * tower.
     */
    public int getTowerSize() {
        int size = 0;
        for (int i = units.size - 1; i >= 0; i--) {
            GameObject object = units.get(i);
            if (object.alive && object.mid == BlockType.Tower.mid) {
                size++;
            }
        }
        return size;
    }

    public void drawText(Camera camera, Batch batch, FreeBitmapFont font) {
        for (int i = units.size - 1; i >= 0; i--) {
            GameObject object = units.get(i);
            if (object.isVisible(camera)) {
                object.drawText(batch, font);
            }
        }
    }

    /**
     * Caches the first Center found in units; while none exists it returns null and scans again on
     * the next call.
     */
    public Center getCenter() {
        if (center != null) {
            return center;
        }
        for (int i = 0; i < units.size; i++) {
            GameObject object = units.get(i);
            if (object instanceof Center) {
                center = (Center) object;
                return center;
            }
        }
        return null;
    }

    /**
     * Applies one frame's decoded action, then steps the units, so an order given here takes
     * effect in the same frame's unit updates. Every peer must call it with the same bytes per
     * frame for the sides to stay in step.
     */
    public void fixedUpdate(int frame, byte action1, byte action2, boolean isLeader) {
        if (camp > 0) {
            if (action1 == action2 && action1 == 127) {
                noActionCnt++;
            } else {
                noActionCnt = 0;
            }
        }
        // 0-23 ->select
        if (action2 != 127) {
            // action2 0..23 is a select: action1 and action2 give a cell whose objects come from
            // AoiCheck.getArray.
            if (action2 < 24) {
                Array<GameObject> array = AoiCheck.getArray(action1, action2);
                if (array != null && array.size > 0) {
                    boolean selected = false;
                    GameObject selectMe = null;
                    for (int k = 0; k < array.size; k++) {
                        GameObject object = array.get(k);
                        // A house without a live farmer takes priority over selection: if gold
                        // covers the farmer price and one is spawned, gold is charged, the loop
                        // stops and no unit is selected.
                        if (object.mid == BlockType.House.mid) {
                            House house = (House) object;
                            if (house.farmer == null || !house.farmer.alive) {
                                if (gold >= BlockType.Farmer.getPrice()) {
                                    if (houseCreateFarmer(house)) {
                                        gold -= BlockType.Farmer.getPrice();
                                        if (isMy) {
                                            stageGame.refreshResouce();
                                            stageGame.refreshTable(BlockType.Farmer.mid, true);
                                        }
                                        selected = true;
                                        break;
                                    }
                                }
                            }
                        }
                        // Otherwise keeps the first alive kind-3 unit of this team in the cell,
                        // skipping towers, farmers and airplanes.
                        if (selectMe == null
                                && object.alive
                                && object.team.index == this.index
                                && object.kind == 3
                                && object.mid != BlockType.Tower.mid
                                && object.mid != BlockType.Farmer.mid
                                && object.mid != BlockType.Airplane.mid) {
                            selectMe = object;
                        }
                    }
                    if (!selected) {
                        if (selectMe != null) {
                            selectMe.selected = true;
                            oneSelect = selectMe;
                        }
                    }
                }
            } else if (action2 >= 24 && action2 < 48) {
                //flag
                boolean isSelect = false;
                // action2 24..47 is a move; 24 is subtracted from both bytes, e.g. action1 27 and
                // action2 30 give cell (3, 6).
                int moveI = action1 - 24;
                int moveJ = action2 - 24;
                for (int round = 0; round < units.size; round++) {
                    GameObject object = units.get(round);
                    if (object.selected) {
                        // Ends any current path before findLoad so a selected unit drops its old
                        // route.
                        if (object.path != null) {
                            object.path.done();
                        }
                        object.findLoad(moveI, moveJ);
                        isSelect = true;
                    }
                }
                if (isLeader && isMy) {
                    if (isSelect) {
                        // Flag is placed at cell*4+2 on each axis, e.g. cell 3 gives 14, and only
                        // on the local leader's screen when at least one unit received the move.
                        stageGame.flag.fixed(moveI * 4 + 2, 0, moveJ * 4 + 2);
                    }
                }
            } else if (action2 >= 48 && action2 < 72) {
                // action2 48..71 is an area select handed to AoiCheck.selectMy2 with 48 subtracted
                // from both bytes.
                AoiCheck.selectMy2(StageGame.maps, action1 - 48, action2 - 48, index);
            }
        } else {
            // With no second byte, action1 picks the command: -40..-1 does nothing, -57..-51
            // creates a unit, -67..-61 upgrades one, 124 attacks the enemy center, 125 clears
            // selection.
            if (action1 >= -40 && action1 <= -1) {
                //城市
            } else if (action1 >= -57 && action1 <= -51) {
                //创建兵
                if (getAliveSize() < MAX_ARMY_SIZE) {
                    BlockType blockType = BlockType.valueOf(action1);
                    boolean createOk = true;
                    // Farmers cannot be bought here, only spawned from a house, and towers stop at
                    // MAX_TOWER_SIZE.
                    if (blockType == BlockType.Farmer) {
                        createOk = false;
                    }
                    if (blockType == BlockType.Tower) {
                        if (getTowerSize() >= MAX_TOWER_SIZE) {
                            createOk = false;
                        }
                    }
                    int price = blockType.getPrice();
                    // findAround is checked before charging so gold is only taken when a free spot
                    // next to the center exists; createArmy runs the search again to get the spot.
                    if (createOk && gold >= price && center != null && center.alive
                            && AoiCheck.findAround(StageGame.maps, center.i, center.j, 4)) {
                        gold -= price;
                        createArmy(action1);
                    }
                }
            } else if (action1 >= -67 && action1 <= -61) {
                //升级兵
                int actionId = action1 + 10;
                BlockType blockType = BlockType.valueOf(actionId);
                // Price depends on the current level, which is read before upgradeLvl raises it.
                int price = blockType.getUpgradePrice(getLevel(blockType));
                if (gold >= price) {
                    gold -= price;
                    upgradeLvl(blockType);
                    if (isMy) {
                        VGame.game.showMessege(blockType.getName() + R.strings.upgradesuccess);
                        stageGame.refreshResouce();
                        if (center != null) {
                            VGame.game.playSound("audio/3.ogg", center.position);
                        }
                    }
                }
            } else if (action1 == 124) {
                //攻击地方城市
                attackEnemyCenter(3);
            } else if (action1 == 125) {
                selectClear();
            }
        }

        // Iterator removal lets hidden units leave the list during the pass; pooled ones go back
        // to their pool, others are disposed.
        Iterator<GameObject> iterator = units.iterator();
        while (iterator.hasNext()) {
            GameObject object = iterator.next();
            if (!object.visible) {
                iterator.remove();
                if (object.pooled) {
                    object.free();
                } else {
                    object.dispose();
                }
                continue;
            }
            if (object.alive) {
                if (object.kind == 3 || object.kind == 2 || object.kind == 1) {
                    object.fixedUpdate(frame, action1, action2, isLeader);
                }
            }
            // A unit that is dead but still visible plays out its death here; once it turns
            // invisible a later frame removes it.
            if (!object.alive && object.visible) {
                object.onDeading();
            }
        }
    }

    /**
     * Builds the center at the given cell, then a Knight and a Tower on spots found around it;
     * each is skipped when its search finds no free spot.
     */
    public void createAroundCenter(Coord c) {
        center = (Center) stageGame.createBlocks(c.x, c.y, index, camp, BlockType.Center.mid);
        if (AoiCheck.findAround(StageGame.maps, c.x, c.y, 4)) {
            stageGame.createBlocks(AoiCheck.rx, AoiCheck.rz, index, camp, BlockType.Knight.mid);
        }
        if (AoiCheck.round2(StageGame.maps, c.x, c.y)) {
            stageGame.createBlocks(AoiCheck.rx, AoiCheck.rz, index, camp, BlockType.Tower.mid);
        }
    }

    /**
     * Returns false if the house already has a live farmer or no free spot is found near it. On
     * success the farmer and house point at each other and the farmer takes the house's mine,
     * which is how later calls know the house is occupied.
     */
    public boolean houseCreateFarmer(House house) {
        if (house.farmer != null) {//只能卖一个
            if (house.farmer.alive) {
                return false;
            }
        }
        // round2 leaves the chosen spot in AoiCheck.rx and rz, which createBlocks reads right
        // away.
        if (AoiCheck.round2(StageGame.maps, house.i, house.j)) {
            Farmer farmer = (Farmer) stageGame.createBlocks(AoiCheck.rx, AoiCheck.rz, index, camp, BlockType.Farmer.mid);
            farmer.mine = house.mine;
            farmer.house = house;
            house.farmer = farmer;
            return true;
        }
        return false;
    }

    /**
     * Does not charge gold; callers do that first. Sound and table refresh happen only for the
     * local side and only when a unit was actually created.
     */
    public void createArmy(int mid) {
        if (center != null && center.alive) {
            if (AoiCheck.findAround(StageGame.maps, center.i, center.j, 4)) {
                GameObject object = stageGame.createBlocks(AoiCheck.rx, AoiCheck.rz, index, camp, mid);
                if (object != null && isMy) {
                    stageGame.refreshTable(object.mid, true);
                    stageGame.refreshResouce();
                    if (center != null) {
                        if (mid == BlockType.Tank.mid || mid == BlockType.Airplane.mid) {
                            VGame.game.playSound("audio/6.ogg", center.position);
                        } else {
                            VGame.game.playSound("audio/7.ogg", center.position);
                        }
                    }
                }
            }
        }
    }

    /**
     * Raises the matching tech level by one, capped at MAX_TECH_LEVEL; types not listed are left
     * unchanged.
     */
    private void upgradeLvl(BlockType blockType) {
        switch (blockType) {
            case Knight:
                if (tech.knightLevel < MAX_TECH_LEVEL) {
                    tech.knightLevel++;
                }
                break;
            case Archer:
                if (tech.archerLevel < MAX_TECH_LEVEL) {
                    tech.archerLevel++;
                }
                break;
            case Tank:
                if (tech.tankLevel < MAX_TECH_LEVEL) {
                    tech.tankLevel++;
                }
                break;
            case Trex:
                if (tech.trexLevel < MAX_TECH_LEVEL) {
                    tech.trexLevel++;
                }
                break;
            case Airplane:
                if (tech.airplaneLevel < MAX_TECH_LEVEL) {
                    tech.airplaneLevel++;
                }
                break;
            case Farmer:
                if (tech.farmerLevel < MAX_TECH_LEVEL) {
                    tech.farmerLevel++;
                }
                break;
            case Tower:
                if (tech.towerLevel < MAX_TECH_LEVEL) {
                    tech.towerLevel++;
                }
                break;
        }
    }

    /**
     * Sends at most one queued input per frame, in this order: area select, move, create, upgrade,
     * clear, attack. Any other raised flag stays set and goes out on a later frame. With nothing
     * queued an empty frame is still sent.
     */
    public void collectFrameAction(int nextFrame) {
        if (toSelectAreaChange) {
            updateFrameUdp(nextFrame, toSelectAreaI, toSelectAreaJ);
            toSelectAreaChange = false;
        } else if (toMoveChange) {
            updateFrameUdp(nextFrame, toMoveI, toMoveJ);
            toMoveChange = false;
        } else if (toNewMidChange) {
            updateFrameUdp(nextFrame, toNewMid, (byte) 127);
            toNewMidChange = false;
        } else if (toUpgradeLvlChange) {
            updateFrameUdp(nextFrame, toUpgradeLvl, (byte) 127);
            toUpgradeLvlChange = false;
        } else if (toSelectClear) {
            updateFrameUdp(nextFrame, (byte) 125, (byte) 127);
            toSelectClear = false;
        } else if (toAtkEnemyCenterChange) {
            updateFrameUdp(nextFrame, (byte) 124, (byte) 127);
            toAtkEnemyCenterChange = false;
        } else {
            updateFrameUdp(nextFrame, (byte) 127, (byte) 127);
        }
    }

    /**
     * In single-player mode the bytes are only stored. Otherwise the frame number goes out
     * big-endian, e.g. frame 300 becomes 0, 0, 1, 44, followed by the two action bytes unless both
     * are 127.
     */
    public void updateFrameUdp(int frame, byte next1, byte next2) {
        if (StageGame.singlePlayer) {
            nextAction1 = next1;
            nextAction2 = next2;
            return;
        }
        if (next1 == 127 && next2 == 127) {
            //send
            byte2[0] = (byte) (frame >> 24 & 0xff);
            byte2[1] = (byte) (frame >> 16 & 0xff);
            byte2[2] = (byte) (frame >> 8 & 0xff);
            byte2[3] = (byte) (frame & 0xff);
            UdpClient.get().send(byte2);
        } else {
            byte4[0] = (byte) (frame >> 24 & 0xff);
            byte4[1] = (byte) (frame >> 16 & 0xff);
            byte4[2] = (byte) (frame >> 8 & 0xff);
            byte4[3] = (byte) (frame & 0xff);
            byte4[4] = next1;
            byte4[5] = next2;
            UdpClient.get().send(byte4);
        }
    }

    public void toSelect(byte id) {
        toSelectIndex = id;
        selectChange = true;
    }

    public void toSelectArea(byte barli, byte barlj) {
        toSelectAreaI = barli;
        toSelectAreaJ = barlj;
        toSelectAreaChange = true;
    }

    public void toMoveArea(byte barli, byte barlj) {
        toMoveI = barli;
        toMoveJ = barlj;
        toMoveChange = true;
    }

    /**
     * The id is cast to a byte, so it must fit in -128..127 to reach fixedUpdate unchanged.
     */
    public void setToNewMid(int mid) {
        toNewMid = (byte) mid;
        toNewMidChange = true;
    }

    public void setToUpgradeLvl(int mid) {
        toUpgradeLvl = (byte) mid;
        toUpgradeLvlChange = true;
    }

    /**
     * Queues the attack only if some alive, uncontrolled, grounded kind-3 unit other than a farmer
     * or tower is idle, the same filter attackTo uses to dispatch units.
     */
    public void toAttackEnemyCenter() {
        boolean can = false;
        for (int i = units.size - 1; i >= 0; i--) {
            GameObject object = units.get(i);
            if (object.alive && !object.isControl) {
                if (object.kind == 3) {
                    if (object.posType == 0 && (object.path == null || object.path.isDone())) {
                        if (object.mid != BlockType.Farmer.mid && object.mid != BlockType.Tower.mid) {
                            can = true;
                            break;
                        }
                    }
                }
            }
        }
        if (can) {
            toAtkEnemyCenterChange = true;
        }
    }

    /**
     * AI runs only for frames above 0 and only once noActionCnt exceeds NO_ACTION_LIMIT; any real
     * action resets the count in fixedUpdate.
     */
    public void onPerFrame10(int frame) {
        if (frame > 0) {
            if (noActionCnt > NO_ACTION_LIMIT) {
                aiAction(frame, 1);
            }
        }
    }

    /**
     * Frame multiples set the pace: every 20 frames try to buy a unit, every 100 upgrade and
     * refill the team's own house farmer, every 400 fill the first empty house, every 500 attack,
     * every 600 go for a house. The attack size grows with time, e.g. frame 1500 gives 1500 / 500
     * = 3. The house field must be set before frame 100.
     */
    public void aiAction(int frame, int mscount) {
        if (frame % 20 == 0) {
            aiCreateAramy();
        }
        if (frame % 100 == 0) {
            aiUpgradeLvl();
            if (house.farmer == null || !house.farmer.alive) {
                houseCreateFarmer(house);
            }
        }
        if (frame % 400 == 0) {
            aiHouseCreateFarmer();
        }
        if (frame % 500 == 0) {
            if (enemyCenter != null) {
                attackEnemyCenter(frame / 500);
            }
        }
        if (frame % 600 == 0) {
            //房子
            aiAttckHouse(3);
        }
    }

    /**
     * Targets only the first house that has no farmer or one from another camp, then stops.
     */
    public void aiAttckHouse(int size) {
        Array<House> houses = stageGame.houses;
        for (int i = 0; i < houses.size; i++) {
            House house = houses.get(i);
            if (house.farmer == null || house.farmer.camp != this.camp) {
                //去占有
                attackTo(house, size);
                break;
            }
        }
    }

    public void aiHouseCreateFarmer() {
        Array<House> houses = stageGame.houses;
        for (int i = 0; i < houses.size; i++) {
            House house = houses.get(i);
            if (house.farmer == null || !house.farmer.alive) {
                //去占有
                houseCreateFarmer(house);
                break;
            }
        }
    }

    /**
     * The 20-gold check is a quick early exit; the real price is checked later. Gold is charged
     * before the inited check, so an uninitialised stage still loses the gold. center must be
     * non-null here.
     */
    public void aiCreateAramy() {
        int cost = 20;
        if (gold < cost) {
            return;
        }
        if (getAliveSize() >= MAX_ARMY_SIZE) {
            return;
        }
        //创建
        BlockType blockType = armys.get(random.nextInt(7));
        if (blockType == BlockType.Farmer) {
            return;
        }
        if (blockType == BlockType.Tower) {
            if (getTowerSize() >= MAX_TOWER_SIZE) {
                return;
            }
        }
        if (!center.alive || !AoiCheck.findAround(StageGame.maps, center.i, center.j, 4)) {
            return;
        }
        int price = blockType.getPrice();
        if (gold < price) {
            return;
        }
        gold -= price;
        if (stageGame != null && stageGame.inited) {
            createArmy(blockType.getMid());
        }
    }

    /**
     * Picks a random type and pays its level-based price; upgradeLvl ignores types already at
     * MAX_TECH_LEVEL.
     */
    public void aiUpgradeLvl() {
        int cost = 20;
        if (gold < cost) {
            return;
        }
        BlockType blockType = armys.get(random.nextInt(7));
        int price = blockType.getUpgradePrice(getLevel(blockType));
        if (gold < price) {
            return;
        }
        gold -= price;
        upgradeLvl(blockType);
    }

    /**
     * Needs a live own center, asks stageGame to refresh enemyCenter when it is missing or dead,
     * and attacks only if a live one is found.
     */
    public void attackEnemyCenter(int size) {
        if (center == null || !center.alive) {
            return;
        }
        if (enemyCenter == null || !enemyCenter.alive) {
            stageGame.findEnemyCenter(this);
        }
        if (enemyCenter != null && enemyCenter.alive) {
            attackTo(enemyCenter, size);
        } else {
            System.out.println(" center = null");
        }
    }

    /**
     * Sends idle eligible units toward the target's cell; the check runs after counting, so size +
     * 1 units go, e.g. size 3 sends 4. Airplanes reached before the loop stops are also told to
     * fly at the target.
     */
    public void attackTo(GameObject enemyCenter, int size) {
        int count = 0;
        for (int i = units.size - 1; i >= 0; i--) {
            GameObject object = units.get(i);
            if (object.alive && !object.isControl) {
                if (object.kind == 3) {
                    if (object.posType == 0 && (object.path == null || object.path.isDone())) {
                        if (object.mid != BlockType.Farmer.mid && object.mid != BlockType.Tower.mid) {
                            count++;
                            object.findLoad(enemyCenter.i, enemyCenter.j);
                            if (count > size) {
                                break;
                            }
                        }
                    }
                }
            }
            if (object.mid == BlockType.Airplane.mid) {
                AirPlane airPlane = (AirPlane) object;
                airPlane.flyTo(enemyCenter);
            }
        }
        // showLineTime is set to 200 whenever at least one unit was sent; the sound plays only for
        // the local side's center.
        if (count > 0) {
            showLineTime = 200;
            if (center != null && center.isMy) {
                VGame.game.playSound("audio/scan.mp3", center.position, true);
            }
        }
    }

    public void selectClear() {
        for (int k = 0; k < units.size; k++) {
            GameObject object = units.get(k);
            object.selected = false;
        }
    }

    /**
     * Returns the tech level for the seven listed types and 1 for any other type.
     */
    public int getLevel(BlockType blockType) {
        int lvl = 1;
        switch (blockType) {
            case Knight:
                lvl = tech.knightLevel;
                break;
            case Archer:
                lvl = tech.archerLevel;
                break;
            case Tank:
                lvl = tech.tankLevel;
                break;
            case Trex:
                lvl = tech.trexLevel;
                break;
            case Airplane:
                lvl = tech.airplaneLevel;
                break;
            case Farmer:
                lvl = tech.farmerLevel;
                break;
            case Tower:
                lvl = tech.towerLevel;
                break;
        }
        return lvl;
    }

    /**
     * Same lookup keyed by creation id, -51 Knight through -57 Tower; other ids give 1.
     */
    public int getLevel(int mid) {
        int lvl = 1;
        switch (mid) {
            case -51:
                lvl = tech.knightLevel;
                break;
            case -52:
                lvl = tech.archerLevel;
                break;
            case -53:
                lvl = tech.tankLevel;
                break;
            case -54:
                lvl = tech.trexLevel;
                break;
            case -55:
                lvl = tech.airplaneLevel;
                break;
            case -56:
                lvl = tech.farmerLevel;
                break;
            case -57:
                lvl = tech.towerLevel;
                break;
        }
        return lvl;
    }
}
