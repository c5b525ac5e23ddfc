/*
 * Holds one side's units, gold and tech, and runs a frame-numbered command pipeline for them.
 * Local input calls the to* methods to raise pending flags. collectFrameAction turns at most one
 * pending flag per call into two action bytes and either sends them over UDP with the frame number
 * or, in single-player, stores them in nextAction1/nextAction2. fixedUpdate later decodes such a
 * byte pair, applies the command, then steps or removes each unit. After more than NO_ACTION_LIMIT
 * consecutive empty updates, onPerFrame10 hands the team to the timer-driven ai* methods; render,
 * drawText and onTouchUp only draw or reproject units.
 */
package com.zalvovan.viewa.stages;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.common.socket.UdpClient;
import com.zalvovan.empire.modules.mapblock.model.BlockType;
import com.zalvovan.view.stages.findload.astar.Coord;
import com.zalvovan.viewa.models.GameBlockA;
import com.zalvovan.viewa.models.GameObjectA;
import com.zalvovan.viewa.stages.base.BaseCameraA;
import com.zalvovan.viewa.stages.dialog.DialogCenterA;
import com.zalvovan.viewa.stages.map.MapDataA;
import com.zalvovan.viewa.stages.tech.TechA;
import com.zalvovan.viewa.stages.tech.TechHelperA;
import com.zalvovan.viewa.utils.AoiCheckA;
import com.zalvovan.viewa.utils.AreaA;
import com.zalvovan.viewa.utils.UnitFatoryA;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

import var3d.net.center.VGame;
import var3d.net.center.freefont.FreeBitmapFont;

public class TeamA {
	public int camp;
	public int gold;
	public int idMaker;
	/**
	 * Chooses which MapDataA coordinate lists the AI uses (1 and 3 for defence, 0 and 2 for siege
	 * attacks) and is passed to tryFixedSelect as the team.
	 */
	public int index;
	public boolean isMy;
	public GameBlockA center;
	public GameBlockA enemyCenter;
	public Random random;
	public Array<GameBlockA> units = new Array<GameBlockA>();
	public StageGameA stageGame;
	public Color color = Color.OLIVE;
	
	//127 means "no action"
	public byte nextAction1 = (byte)127, nextAction2 = (byte)127;
	
	public byte toUpgradeLvl = (byte)127;
	public byte toSelectAreaI = (byte)127, toSelectAreaJ = (byte)127;
	public byte toSelectMid = (byte)127, toCreateI = (byte)127, toCreateJ = (byte)127;
	public byte toMoveI = (byte)127, toMoveJ = (byte)127;
	/**
	 * Each flag marks a command waiting to be sent; collectFrameAction sends one per call and
	 * clears only that flag.
	 */
	public boolean toUpgradeLvlChange;
	public boolean toSelectAreaChange;
	public boolean toSelectMidChange;
	public boolean toCreateChange;
	public boolean toAllSelectChange;
	public boolean toSelectClear;
	public boolean toMoveChange;
	
	public TechA tech = new TechA();
	public boolean effected = true;
	/**
	 * Unit type chosen for the next create command; 0 or less means none, which makes createArmy
	 * do nothing.
	 */
	public int selectedMid;
	
	//frame number only
	byte[] byte2 = new byte[4];
	//frame number plus two action bytes
	byte[] byte4 = new byte[6];
	public List<BlockType> armys = BlockType.armys();
	
	public static final int NO_ACTION_LIMIT = 200;
	/**
	 * Counts consecutive fixedUpdate calls without a command; any command resets it, and above
	 * NO_ACTION_LIMIT onPerFrame10 starts running the AI.
	 */
	public int noActionCnt;

	public TeamA() {
		
	}
	
	private float secondTime;
	
	public void render(Camera camera, ModelBatch modelBatch, Environment lights, float delta, ShapeRenderer sr) {
		secondTime += delta;
		// toSecond becomes true roughly every 0.12 s, so units in status 0 or 2 are reprojected on
		// that throttled schedule rather than on each render.
		boolean toSecond = secondTime > 0.12f;
		if(toSecond) {
			secondTime = 0;
		}
		for(int i=units.size-1; i>=0; i--) {
			GameBlockA b = units.get(i);
			if(!b.visible) {
				continue;
			}
			if(!b.inView) {
				continue;
			}
			if(!b.isVisible(camera)) {
				continue;
			}
			b.render(modelBatch, lights, delta);
			if(b.alive) {
				// Shape overlays are skipped while the stage is being dragged.
				if(!stageGame.touchDraggeding) {
					b.draw(sr);
				}
				if(toSecond && (b.status == 0 || b.status == 2)) {
					b.projectx(camera);
				}
			}
		}
	}
	
	public void onTouchUp(Camera camera) {
		for(int i=units.size-1; i>=0; i--) {
			GameBlockA b = units.get(i);
			if(!b.alive) {
				continue;
			}
			if(!b.isVisible(camera)) {
				continue;
			}
			b.projectx(camera);
		}
	}
	
	/**
	 * Sums count, not bodies, of alive units with type below 3, so MAX_ARMY_SIZE caps a weighted
	 * size: a body with count 4 uses 4 of the 110.
	 */
	public int getAliveSize() {
		int cnt = 0;
		for(int i=units.size-1; i>=0; i--) {
			GameBlockA t = units.get(i);
			if(t.alive && t.type < 3) {
				cnt += t.count;
			}
		}
		return cnt;
	}
	
	public int getFarmerSize() {
		int cnt = 0;
		for(int i=units.size-1; i>=0; i--) {
			GameObjectA t = units.get(i);
			if(t.alive && t.mid == BlockType.Farmer.mid) {
				cnt ++;
			}
		}
		return cnt;
	}
	
	public int getTowerSize() {
		int cnt = 0;
		for(int i=units.size-1; i>=0; i--) {
			GameObjectA t = units.get(i);
			if(t.alive && t.mid == BlockType.Tower.mid) {
				cnt ++;
			}
		}
		return cnt;
	}
	
	public void drawText(Camera camera, Batch batch, FreeBitmapFont font) {
		for(int i=units.size-1; i>=0; i--) {
			GameObjectA b = units.get(i);
			if(!b.isVisible(camera)) {
				continue;
			}
			b.drawText(batch, font);
		}
	}
	
	public static final int MAX_ARMY_SIZE = 110;

	/**
	 * effected false still changes game state, but suppresses the sounds and UI callbacks gated on
	 * isMy && effected.
	 */
	public void fixedUpdate(int frame, byte a1, byte a2, boolean effected) {
		this.effected = effected;
		
		if(a1 == 127 && a2 == 127) {
			noActionCnt ++;
		}else {
			noActionCnt = 0;
		}
		// With a2 at 127, a1 alone is the command: 124 select all, 125 clear the selection, below
		// 40 an upgrade id; other a1 values do nothing here.
		if(a2 == 127) {
			if(a1 == (byte)124) {
				selectAll();
			}else if(a1 == (byte)125) {
				selectClear();
			}else if(a1 < 40) {
				upgrade(a1);
			}
			
		}else {
			//a2 range selects the command: <21 create, <42 move, <63 select area
			if(a1 == 127) {
				selectedMid = a2;
				if(isMy && effected) {
					stageGame.onChangeMid(selectedMid);
				}
			}else if(a2 < 21) {
				createArmy(a1, a2);
			}else if(a2 < 42) {
				// Move coordinates arrive offset by 21, so bytes (24, 26) decode to area (3, 5).
				a1 -= 21;//rx
				a2 -= 21;//rz
				AreaA area = AoiCheckA.getArea(a1, a2);
				boolean selected = false;
				for(int i=0; i<units.size; i++) {
					GameBlockA g = units.get(i);
					if(g.alive) {
						if(!g.selected) {
							continue;
						}
						if(g.type >= 3) {
							continue;
						}
						// An unfinished path is ended before findLoad so each selected unit heads
						// for the new area.
						if(g.path != null) {
							g.path.done();
						}
						g.findLoad(a1, a2);
						// Units with mid 22 lose their selection when the target area's mid is 10.
						if(g.mid == 22 && area.mid == 10) {
							g.selected = false;
						}
						selected = true;
					}
				}
				if(effected && isMy && selected) {
					int floor = AoiCheckA.getArea(a1, a2).floor;
					// The flag is placed at the area's centre: area (3, 5) becomes world x 14, z
					// 22, at that area's floor.
					stageGame.flag.fixed(a1*4+2, floor, a2*4+2);
				}
			}else if(a2 < 63) {
				// Selection coordinates are offset by 42, and picking units drops any chosen unit
				// type.
				AoiCheckA.tryFixedSelect(StageGameA.maps, a1-42, a2-42, index);
				if(selectedMid > 0) {
					selectedMid = 0;
					if(isMy && effected) {
						stageGame.onChangeMid(selectedMid);
					}
				}
			}
		}
		// Units whose visible is false are removed through the iterator and freed; alive units
		// step, dead ones run their dying update.
		Iterator<GameBlockA> it = units.iterator();
		while(it.hasNext()) {
			GameBlockA b = it.next();
			if(!b.visible) {
				it.remove();
				b.free();
				continue;
			}
			if(b.alive) {
				b.fixedUpdate(frame, effected);
			}else {
				b.onDeading();
			}
		}
	}

	/**
	 * Charges TechHelperA's price only when canUpgrade allows it; too little gold or a refused
	 * upgrade leaves gold and tech unchanged.
	 */
	public void upgrade(byte action) {
		if(gold <= 0) {
			return;
		}
		int price = TechHelperA.getPrice(action);
		if(gold < price) {
			return;
		}
		boolean canUpgrade = TechHelperA.canUpgrade(tech, action);
		if(canUpgrade) {
			gold -= price;
			TechHelperA.upgradeLvl(tech, action);
			if(isMy && effected) {
				stageGame.refreshResouce();
				VGame.game.playSound("audio/3.ogg", center.position, true);
				DialogCenterA dialog = (DialogCenterA)VGame.game.getDialog(DialogCenterA.class);
				if(dialog != null) {
					dialog.refreshData();
				}
			}
		}
	}

	/**
	 * Rejects the command unless the own centre is alive, a unit type is selected, gold covers its
	 * price, the weighted army is below MAX_ARMY_SIZE, and the target area exists and is empty;
	 * the price is charged once, before placement.
	 */
	private void createArmy(byte a1, byte a2) {
		if(center == null || !center.alive) {
			return;
		}
		int mid = selectedMid;
		if(mid <= 0) {
			return;
		}
		int price = UnitTypeAHelper.getPrice(mid);
		if(gold < price) {
			return;
		}
		int alive = getAliveSize();
		if(alive >= MAX_ARMY_SIZE) {
			return;
		}
		
		AreaA area = AoiCheckA.getArea(a1, a2);
		if(area == null || !area.isEmpty()) {
			return;
		}
		int num = UnitTypeAHelper.getNum(mid);
		gold -= price;
		// Area coordinates scale by 4 to world coordinates; area (3, 5) starts at x 12, z 20.
		int sx = a1*4;
		int sz = a2*4;
		create(sx, sz, num, mid, a1, a2);
	}
	
	/**
	 * Lays out num bodies one unit apart around (sx, sz): 1 at the point, 2 side by side at z+1, 4
	 * on the diagonal corners, and any other num as the full 3x3 block of 9.
	 */
	public void create(int sx, int sz, int num, int mid, int a1, int a2) {
		if(num == 1) {
			create(sx, sz, mid, a1, a2);
		}else if(num == 2) {
			int x1 = sx-1;
			int x2 = sx+1;
			int z1 = sz+1;
			create(x2, z1, mid, a1, a2);
			create(x1, z1, mid, a1, a2);
		}else if(num == 4) {
			int x1 = sx-1;
			int x2 = sx+1;
			int z1 = sz-1;
			int z2 = sz+1;
			create(x2, z2, mid, a1, a2);
			create(x1, z2, mid, a1, a2);
			create(x1, z1, mid, a1, a2);
			create(x2, z1, mid, a1, a2);
		}else{
			create(sx, sz, mid, a1, a2);
			int x1 = sx-1;
			int x2 = sx+1;
			int z1 = sz-1;
			int z2 = sz+1;
			create(x2, z2, mid, a1, a2);
			create(x1, z2, mid, a1, a2);
			create(x1, z1, mid, a1, a2);
			create(x2, z1, mid, a1, a2);
			create(sx, z2, mid, a1, a2);
			create(sx, z1, mid, a1, a2);
			create(x2, sz, mid, a1, a2);
			create(x1, sz, mid, a1, a2);
		}
		if(isMy && effected) {
			stageGame.refreshResouce();
			
			if(mid == 3 || mid == 10) {
				VGame.game.playSound("audio/6.ogg", center.position);
			}else {
				VGame.game.playSound("audio/7.ogg", center.position);
			}
		}
	}
	
	/**
	 * Places one body, returning null without creating it if the area is missing or full, so a
	 * group can end up smaller than num.
	 */
	public GameBlockA create(int x, int z, int mid, int a1, int a2) {
		AreaA area = AoiCheckA.getArea(a1, a2);
		if(area == null || area.isFull()) {
			return null;
		}
		GameBlockA b = UnitFatoryA.create(x, 0, z, mid);
		b.id = idMaker++;
		b.camp = this.camp;
		b.i = a1;
		b.j = a2;
		b.team = this;
		b.count = UnitTypeAHelper.getCount(mid);
		b.isMy = isMy;
		
		// Only types 0 and 3 take the area's floor; the model is then raised on y by whatever
		// floor it has.
		if(b.type == 0 || b.type == 3) {
			b.floor = area.floor;
		}
		if(b.ranged) {
			b.attackFloor += b.floor;
		}
		b.setPosition(b.position.x, b.position.y+b.floor, b.position.z);
		// New units start at the team's current tech level for this mid, so upgrades also apply to
		// units made later.
		int level = TechHelperA.getLevel(this.tech, mid);
		if(level > 1) {
			b.onLevelup(level);
		}
		b.onCreateFinish();
		
		PerspectiveCamera camera = BaseCameraA.get();
		if(b.isVisible(camera)) {
			b.projectx(camera);
		}
		
		units.add(b);
		area.add(b);
		
		return b;
	}
	
	/**
	 * Checks pending flags in a fixed priority (select type, create, select area, move, upgrade,
	 * select all, clear) and sends one per call; the others wait for later frames, and with none
	 * pending an empty action still goes out so the frame is reported.
	 */
	public void collectFrameAction(int frame) {
		if(toSelectMidChange) {
			updateFrameUdp(frame, (byte)127, toSelectMid);
			toSelectMidChange = false;
		}else if(toCreateChange) {
			updateFrameUdp(frame, toCreateI, toCreateJ);
			toCreateChange = false;
		}else if(toSelectAreaChange) {
			updateFrameUdp(frame, toSelectAreaI, toSelectAreaJ);
			toSelectAreaChange = false;
		}else if(toMoveChange) {
			updateFrameUdp(frame, toMoveI, toMoveJ);
			toMoveChange = false;
		}else if(toUpgradeLvlChange) {
			updateFrameUdp(frame, toUpgradeLvl, (byte)127);
			toUpgradeLvlChange = false;
		}else if(toAllSelectChange) {
			updateFrameUdp(frame, (byte)124, (byte)127);
			toAllSelectChange = false;
		}else if(toSelectClear) {
			updateFrameUdp(frame, (byte)125, (byte)127);
			toSelectClear = false;
		}else {
			updateFrameUdp(frame, (byte)127, (byte)127);
		}
	}
	
	public void updateFrameUdp(int frame, byte a1, byte a2) {
		if(StageGameA.singlePlayer) {
			nextAction1 = a1;
			nextAction2 = a2;
			return;
		}
		// The packet is the frame number in big-endian order, 4 bytes for no action or 6 with the
		// two action bytes; frame 300 gives 0, 0, 1, 44. The same buffers are reused for each
		// send.
		if(a1 == (byte)127 && a2 == (byte)127) {
			byte2[0] = (byte) ((frame >> 24) & 0xFF);
			byte2[1] = (byte) ((frame >> 16) & 0xFF);
			byte2[2] = (byte) ((frame >> 8) & 0xFF);
			byte2[3] = (byte) ((frame >> 0) & 0xFF);
			UdpClient.get().send(byte2);
		}else {
			byte4[0] = (byte) ((frame >> 24) & 0xFF);
			byte4[1] = (byte) ((frame >> 16) & 0xFF);
			byte4[2] = (byte) ((frame >> 8) & 0xFF);
			byte4[3] = (byte) ((frame >> 0) & 0xFF);
			byte4[4] = a1;
			byte4[5] = a2;
			UdpClient.get().send(byte4);
		}
	}
	
	/**
	 * These setters only record bytes and raise a flag; nothing changes until the bytes come back
	 * through fixedUpdate, so coordinates must already carry the offsets fixedUpdate subtracts.
	 */
	public void toSelectMid(byte a1) {
		toSelectMid = a1;
		toSelectMidChange = true;
	}
	
	public void toCreate(byte a1, byte a2) {
		toCreateI = a1;
		toCreateJ = a2;
		toCreateChange = true;
	}
	
	public void toSelectArea(byte a1, byte a2) {
		toSelectAreaI = a1;
		toSelectAreaJ = a2;
		toSelectAreaChange = true;
	}
	
	public void toMoveArea(byte a1, byte a2) {
		toMoveI = a1;
		toMoveJ = a2;
		toMoveChange = true;
	}
	
	public void setToUpgradeLvl(int action) {
		toUpgradeLvl = (byte) action;
		toUpgradeLvlChange = true;
	}
	
	/**
	 * Raises the select-all request only if some alive unit of type 0 or 1 is still unselected.
	 */
	public void toAllSelect() {
		boolean hasUnSelected = false;
		for(int i=units.size-1; i>=0; i--) {
			GameBlockA t = units.get(i);
			if(t.alive && t.type < 2 && !t.selected) {
				hasUnSelected = true;
				break;
			}
		}
		if(hasUnSelected) {
			toAllSelectChange = true;
		}
	}
	
	/**
	 * Clear is requested when a unit type is chosen or any alive unit is selected.
	 */
	public void toSelectClear() {
		if(selectedMid > 0) {
			toSelectClear = true;
		}else {
			boolean hasSelected = false;
			for(int i=units.size-1; i>=0; i--) {
				GameBlockA t = units.get(i);
				if(t.alive && t.selected) {
					hasSelected = true;
					break;
				}
			}
			if(hasSelected) {
				toSelectClear = true;
			}
		}
	}
	
	/**
	 * Gold is added when frame is a multiple of 1100: 60 for camp 1, 40 for other camps.
	 */
	public void onPerFrame10(int frame) {
		if(frame > 0) {
			if(noActionCnt > NO_ACTION_LIMIT) {
				aiAction(frame);
			}
			if(frame % 1100 == 0) {
				if(camp == 1) {
					gold += 60;
				}else {
					gold += 40;
				}
				if(effected && isMy) {
					stageGame.refreshResouce();
				}
			}
		}
	}
	
	/**
	 * Runs only while the own centre is alive; frame multiples pick the action: 20 build, 300
	 * defend, 500 attack, 600 upgrade. Camp 1 can attack at any such frame, other camps only after
	 * frame 4000.
	 */
	public void aiAction(int frame) {
		if(center == null || !center.alive) {
			return;
		}
		if(frame % 20 == 0) {
			aiCreateAramy();
		}		
		if(frame % 300 == 0) {
			aiDefend();
		}
		
		if(frame % 500 == 0) {
			if(camp == 1) {
				attackEnemyCenter(frame, 40);
			}else {
				if(frame > 4000) {
					attackEnemyCenter(frame, 40);
				}
			}
		}
		if(frame % 600 == 0) {
			aiUpgradeLvl();
		}
	}

	/**
	 * Picks a random army id, skipping id 22 for camp 2, and builds it in the free area that
	 * findAround finds within range 4 of the centre; if gold is short for the pick, nothing is
	 * built that turn.
	 */
	public void aiCreateAramy() {
		int price, army_id, num, mid;
		{//gold
			if(gold < 1) 
				return;
		}
		if(getAliveSize() >= MAX_ARMY_SIZE) 
			return;
		//free area around the center, result in AoiCheckA.rx/rz
		{
			int rx1 = center.i;
			int rz1 = center.j;
			if(!AoiCheckA.findAround(StageGameA.maps, rx1, rz1, 4)) {
				return;
			}
		}
		{
			army_id = UnitTypeAHelper.armyIds[random.nextInt(UnitTypeAHelper.armyIds.length)];
			if(army_id == 22 && this.camp == 2) {
				return;
			}
		}
		price = UnitTypeAHelper.getPrice(army_id);
		if(gold < price)
			return;
		gold -= price;

	    mid = army_id;
		int rx = AoiCheckA.rx;
		int rz = AoiCheckA.rz;
		int sx = rx*4;
		int sz = rz*4;
		num = UnitTypeAHelper.getNum(mid);
		this.create(sx, sz, num, mid, rx, rz);
	}
	
	/**
	 * Only camp 2 defends: idle alive units of type 0 on floor 2, or of type 1, walk to a random
	 * defend point of team index 1 or 3; other indexes do nothing.
	 */
	public void aiDefend() {
		int i, num;
		if(this.camp != 2) {
			return;
		}
		for(i=this.units.size-1; i>=0; i--) {
			GameBlockA t = this.units.get(i);
			if(!t.alive) {
				continue;
			}
			if(t.type >= 2) {
				continue;
			}
			if(t.path != null && !t.path.isDone()) {
				continue;
			}
			
			if(t.floor == 2 || t.type == 1) {
				if(this.index == 1) {
					num = random.nextInt(MapDataA.team1Defend.size);
					Coord c2 = MapDataA.team1Defend.get(num);
					t.findLoad(c2.x, c2.y);
				}else if(this.index == 3) {
					num = random.nextInt(MapDataA.team3Defend.size);
					Coord c2 = MapDataA.team3Defend.get(num);
					t.findLoad(c2.x, c2.y);
				}
			}
		}
	}
	
	public void aiUpgradeLvl() {
		if(gold <= 0) {
			return;
		}
		int action = TechHelperA.armyIds[random.nextInt(TechHelperA.armyIds.length)];
	
		int price = TechHelperA.getPrice(action);
		if(gold < price) {
			return;
		}
		boolean canUpgrade = TechHelperA.canUpgrade(tech, action);
		if(canUpgrade) {
			gold -= price;
			TechHelperA.upgradeLvl(tech, action);
			if(isMy && effected) {
				stageGame.refreshResouce();
			}
		}
	}
	
	/**
	 * Asks stageGame again for the enemy centre when the cached one is missing or dead. Camp 2
	 * after frame 6000 uses attackToAll, which ignores floor.
	 */
	public void attackEnemyCenter(int frame, int maxCount) {
		if(center == null || !center.alive) {
			return;
		}
		
		if(enemyCenter == null || !enemyCenter.alive) {
			enemyCenter = stageGame.getEnemyCenter(camp);
		}
		if(enemyCenter == null) {
			System.out.println("enemyCenter is null");
			return;
		}
		if(!enemyCenter.alive) {
			return;
		}
		
		if(camp == 1) {
			aiSiegeTowerAttack();
		}
		
		if(camp == 2 && frame > 6000) {
			attackToAll(enemyCenter.i, enemyCenter.j, maxCount);
		}else{
			attackTo(enemyCenter.i, enemyCenter.j, maxCount);
		}
	}
	
	/**
	 * Sends idle alive units of type 0 below floor 4, or of type 1; with the cnt > maxCount check
	 * up to maxCount + 1 go, so 41 for 40.
	 */
	public void attackTo(int i, int j, int maxCount) {
		int cnt = 0;
		for(int i2=units.size-1; i2>=0; i2--) {
			GameBlockA t = units.get(i2);
			if(!t.alive) {
				continue;
			}
			if(t.type >= 2) {
				continue;
			}
			if(t.path != null && !t.path.isDone()) {
				continue;
			}
			if(t.type == 0 && t.floor < 4 || t.type == 1) {
				t.findLoad(i, j);
				cnt ++;
				if(cnt > maxCount) {
					break;
				}
			}
		}
		if(cnt > 0) {
			if(this.center != null && this.isMy) {
				VGame.game.playSound("audio/scan.mp3", this.center.position, true);
			}
		}
	}
	
	/**
	 * Sends any idle alive unit of type 0 or 1 regardless of floor, stopping at exactly maxCount
	 * and playing no sound.
	 */
	public void attackToAll(int i, int j, int maxCount) {
		int cnt = 0;
		for(int i2=units.size-1; i2>=0; i2--) {
			GameBlockA t = units.get(i2);
			if(!t.alive) {
				continue;
			}
			if(t.type >= 2) {
				continue;
			}
			if(t.path != null && !t.path.isDone()) {
				continue;
			}
			t.findLoad(i, j);
			cnt ++;
			if(cnt >= maxCount) {
				break;
			}
		}
	}
	
	/**
	 * Each alive siege unit (type 2, mid 22) of team index 0 or 2 walks to a random siege point;
	 * when round2 succeeds for that point, attackTo targets the area it left in AoiCheckA.rx/rz.
	 */
	public void aiSiegeTowerAttack() {
		int num, i;
		for(i=units.size-1; i>=0; i--) {
			GameBlockA t = units.get(i);
			if(!t.alive) {
				continue;
			}
			if(t.type != 2) continue;
			if(t.mid != 22) continue;
			if(this.index == 0) {
				num = random.nextInt(MapDataA.team0SiegeAttack.size);
				Coord c2 = MapDataA.team0SiegeAttack.get(num);
				t.findLoad(c2.x, c2.y);
				if(AoiCheckA.round2(StageGameA.maps, c2.x, c2.y)) {
					attackTo(AoiCheckA.rx, AoiCheckA.rz, 40);
				}
			}else if(this.index == 2) {
				num = random.nextInt(MapDataA.team2SiegeAttack.size);
				Coord c2 = MapDataA.team2SiegeAttack.get(num);
				t.findLoad(c2.x, c2.y);
				if(AoiCheckA.round2(StageGameA.maps, c2.x, c2.y)) {
					attackTo(AoiCheckA.rx, AoiCheckA.rz, 40);
				}
			}
		}
	}
	
	/**
	 * Selects each unit of type below 2, alive or not; the horn plays only if at least one
	 * matched.
	 */
	public void selectAll() {
		int cnt = 0;
		for(int i=0; i<units.size; i++) {
			GameBlockA b = units.get(i);
			if(b.type < 2) {
				b.selected = true;
				cnt ++;
			}
		}
		if(isMy && effected && cnt > 0) {
			VGame.game.playSound("audio/haojiao.mp3", center.position, true);
		}
	}
	
	/**
	 * Deselects units of type below 3 and also drops the chosen unit type, notifying stageGame
	 * when one was set.
	 */
	public void selectClear() {
		int cnt = 0;
		for(int i=0; i<units.size; i++) {
			GameBlockA b = units.get(i);
			if(b.type < 3) {
				b.selected = false;
				cnt ++;
			}
		}
		if(isMy && effected && cnt > 0) {
			VGame.game.playSound("audio/1.ogg", center.position, true);
		}
		
		if(selectedMid > 0) {
			selectedMid = 0;
			if(isMy && effected) {
				stageGame.onChangeMid(selectedMid);
			}
		}
	}
	
}
