/*
 * Runs a 3D home screen where the player arranges blocks on a grid split into two halves: cells
 * with z greater than 0 belong to targetDto and the rest to playerDto. init builds the floor, a
 * tree, one GameBlock per stored Block, the HUD and a menu of block types; draw renders the shared
 * instances list each frame. A gesture runs touchDown, then touchDragged, then touchUp. touchDown
 * picks a block or empty space, touchDragged pans the camera or drags the selected block along the
 * ground plane, and touchUp either commits the drop through exchangePoint or snaps the block back.
 * The indices selected, selecting and newselecting all point into instances and must be reset
 * whenever entries are removed.
 */
package com.zalvovan.view.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.R;
import com.zalvovan.empire.modules.mapblock.model.Block;
import com.zalvovan.empire.modules.mapblock.model.BlockType;
import com.zalvovan.empire.modules.mapblock.model.Point;
import com.zalvovan.empire.modules.player.model.PlayerDto;
import com.zalvovan.view.config.Config;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.view.models.GameBlock;
import com.zalvovan.view.models.GameObj;
import com.zalvovan.view.models.Shadow;
import com.zalvovan.view.models.natural.Plane;
import com.zalvovan.view.models.natural.Tree;
import com.zalvovan.view.stages.base.BaseCamera;
import com.zalvovan.view.stages.base.BaseEnvironment;
import com.zalvovan.view.stages.base.EnvironmentCubemap;
import com.zalvovan.view.stages.base.Skybox;
import com.zalvovan.view.stages.dialog.DialogBlock;
import com.zalvovan.view.stages.dialog.DialogConfig;
import com.zalvovan.view.utils.BlockUtil;
import com.zalvovan.view.utils.PointUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import var3d.net.center.UI;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;

public class StageHome2 extends StageAdapter{

	//玩家和对手
	public static PlayerDto playerDto = new PlayerDto();
	/**
	 * Static, so other stages see the same objects; flip negates the z of this side's blocks when
	 * the player attacks, and reStart flips again, so going to StageGame and back restores the
	 * original z values.
	 */
	public static PlayerDto targetDto = new PlayerDto();
	
	private ModelBatch    modelBatch;
	/**
	 * Orange diffuse material copied onto whichever block is highlighted.
	 */
	private Material selectionMaterial;
	/**
	 * Holds a copy of the highlighted block's own attributes so they can be written back on
	 * deselection; it is a single slot, so it must be refilled before each new highlight.
	 */
	private Material originalMaterial;
	private PerspectiveCamera camera;
	private EnvironmentCubemap envCubemap;
	private BaseEnvironment environment;
	private static final float    tableLen = 40;

	/**
	 * Static list of every scene object; removing an entry shifts the indices of later entries,
	 * which is why the selection indices are reset after removals.
	 */
	public static Array<GameObj> instances = new Array<GameObj>();
	
	public boolean isPause;
	
	/**
	 * -1 means none; selected is the highlighted block, selecting is the block under the current
	 * touch (-1 makes a drag pan the camera), newselecting is a block just spawned from the menu
	 * that touchUp discards if it cannot be placed.
	 */
	private int selected = -1, selecting = -1,newselecting = -1;
	
	private Button btn_attack,btn_return,btn_hero,btn_config,btn_delete,btn_clear;
	private VLabel lb_name,lb_gold,lb_food;
	
	/**
	 * While true, touching a block removes it instead of selecting it.
	 */
	private boolean isDelete;
	
	/**
	 * Scratch vector shared by toVector3, getObject, the drag code and the menu listener; each
	 * overwrites it, so its value must be read right after it is set.
	 */
	private Vector3 position = new Vector3();
	
	/**
	 * Last touch position in screen pixels, used to compute pan deltas.
	 */
	private int dragX,dragY;
	
	/**选中的方块是否被拖动过 */
	private boolean isSelectedAndTouDragged;
	
	ScrollPane scrollPane;      // 滚动Pane
	Table table;              // 表格
	Color color = new Color(1,0,0,0.4f);
	
	public StageHome2(VGame game) {
		super(game);
	}
	
	/**
	 * Overwrites name, gold, food and id on both static DTOs each time it runs; their block maps
	 * are left as they are.
	 */
	public void initPlayer(){
		playerDto.setFoods(100000);
		playerDto.setGold(10);
		playerDto.setId(1l);
		playerDto.setName("test1");
		
		targetDto.setFoods(100000);
		targetDto.setGold(10);
		targetDto.setId(2l);
		targetDto.setName("test2");
	}

	@Override
	public void init(){
		// Runs first so showPlayerInfo below reads the values set here; the floor and tree are
		// appended to the static instances list on every call.
		initPlayer();
		Config.shadow = game.save.getBoolean("isShadow", true);
		modelBatch = new ModelBatch();
		environment = BaseEnvironment.get();
		camera = BaseCamera.get();
		BaseCamera.reset();
		envCubemap = Skybox.get();
		Shadow.init();
		selectionMaterial = new Material();
		selectionMaterial.set(ColorAttribute.createDiffuse(Color.ORANGE));
		originalMaterial = new Material();
	
		
		initFloor();
		
		initNatural();
		
		initBlocks();
		
		initTable();
		
		showPlayerInfo();
		
		//btn 
		btn_attack = (Button) game.getButton().setColor(Config.btn_color).setSize(100, 40).setPosition(getRight()-50-20, this.getHeight(), Align.topRight).addClicAction().show();
		btn_attack.add(game.getLabel("attack").setFontScale(1).getActor());
		btn_attack.addListener(new ClickListener() {
				
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The target's z values are negated before the hand-off, so its blocks are
				// presented from the other side in StageGame.
				StageGame.playerDto = playerDto;
				flip(targetDto);
				StageGame.targetDto = targetDto;
				game.setStage(StageGame.class);
			}
		});
		btn_return = (Button) game.getButton().setColor(Config.btn_color).setSize(100, 40).setPosition(getLeft()+20, this.getHeight(), Align.topLeft).addClicAction().show();
		btn_return.add(game.getLabel(R.strings.back).setFontScale(1).getActor());
		btn_return.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				
			}
		});
		
		btn_hero = (Button) game.getButton().setColor(Config.btn_color).setSize(100, 40).setPosition(getLeft()+20, this.getHeight()-200+140, Align.topLeft).addClicAction().show();
		btn_hero.add(game.getLabel(R.strings.hero).setFontScale(1).getActor());
		btn_hero.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Passes the values view of the player's block map, not a separate list.
				DialogBlock.blocks = playerDto.getBlocks().values();
				game.showDialog(DialogBlock.class);
			}
		});
		
		btn_config = (Button) game.getButton().setColor(Config.btn_color).setSize(100, 40).setPosition(getLeft()+20, this.getHeight()-180, Align.topLeft).addClicAction().show();
		btn_config.add(game.getLabel("setting").setFontScale(1).getActor());
		btn_config.addListener(new ClickListener() {
				
			@Override
			public void clicked(InputEvent event, float x, float y) {
				
				game.showDialog(DialogConfig.class);
			}
		});
		
		//debug
		btn_delete = (Button) game.getButton().setColor(Config.btn_color).setSize(100, 40).setPosition(getLeft()+20, this.getHeight()-250, Align.topLeft).addClicAction().show();
		btn_delete.add(game.getLabel("delete").setFontScale(1).getActor());
		btn_delete.addListener(new ClickListener() {
				
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Red marks delete mode as on; the fixed blue marks it as off.
				isDelete = !isDelete;
				if (isDelete) {
					btn_delete.setColor(Color.RED);
				} else {
					btn_delete.setColor(Color.valueOf("0075ed"));
				}
			}
		});
		
		btn_clear = (Button) game.getButton().setColor(Config.btn_color).setSize(100, 40).setPosition(getLeft()+20, this.getHeight()-300, Align.topLeft).addClicAction().show();
		btn_clear.add(game.getLabel("clear").setFontScale(1).getActor());
		btn_clear.addListener(new ClickListener() {
				
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The Array iterator is used so GameBlocks can be removed while the loop walks the
				// list; other objects such as the floor stay.
				Iterator<GameObj> iterator = instances.iterator();
				
				while(iterator.hasNext()) {
					GameObj obj = iterator.next();
					if(obj instanceof GameBlock) {
						obj.alive = false;
						obj.visible = false;
						obj.dispose();
						iterator.remove();
					}
				}
				// All indices are stale once blocks are removed, and both maps are emptied so
				// initBlocks would not recreate them.
				selected = selecting = newselecting = -1;
				playerDto.getBlocks().clear();
				targetDto.getBlocks().clear();
			}
		});
		
		
		
		Button btn_debug = (Button) game.getButton().setColor(Config.btn_color).setSize(100, 40).setPosition(getLeft()+20, this.getHeight()-350, Align.topLeft).addClicAction().show();
		btn_debug.add(game.getLabel("debug").setFontScale(1).getActor());
		btn_debug.addListener(new ClickListener() {
				
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Config.debug = !Config.debug ;
			}
		});
	}
	
	/**翻转一方实现攻防互换 */
	public void flip(PlayerDto target){
		// Example: a block at z = 3 moves to z = -3, and a second flip returns it to 3. Null map
		// values are skipped.
		for (Block block : target.getBlocks().values()) {
			
			if(block == null) continue;
			
			block.point.z = -block.point.z;
		}
	}
	
	@Override
	public void reStart(){
		selected = selecting = newselecting = -1;
		BaseCamera.reset();

		// Undoes the flip applied when attack was pressed, before the blocks are rebuilt from the
		// maps.
		flip(targetDto);
		
		initBlocks();
		refreshPlayerInfo();
	
	}
	
	private void initFloor(){
		// One ground plane for each half, centered at z = -60 and z = 60.
		Plane plane = new Plane(BaseModel.get(), "plane", null, 0, -0.5f, -60, null, 0);
		instances.add(plane);
		plane = new Plane(BaseModel.get(), "plane", null, 0, -0.5f, 60, null, 0);
		instances.add(plane);
	}
	
	 
	private void initNatural(){
		Model model = game.getModel("models/natural/tree/funky_palm_tree.g3db");
		Tree tree = new Tree(model, null, 1, -0.5f, -60, null, 0);
		instances.add(tree);
	}
	
	/**
	 * Removes every object of kind 2 or 3 first, so calling this again rebuilds the blocks without
	 * duplicating them.
	 */
	private void initBlocks(){
		
		{
			Iterator<GameObj> iterator = instances.iterator();
			
			while(iterator.hasNext()) {
				GameObj obj = iterator.next();
				if(obj.kind == 2 || obj.kind == 3){
					iterator.remove();
					obj.alive = false;
					obj.visible = false;
					obj.dispose();
				}
			}
		}
		
		// One GameBlock per non-null Block, from both sides' maps.
		for (Block block : playerDto.getBlocks().values()) {
			
			if(block == null) continue;
			
				GameBlock gameBlock = BlockUtil.createGameBlock(block);
				instances.add(gameBlock);
		}
		
		for (Block block : targetDto.getBlocks().values()) {
				
			if(block == null) continue;
			
				GameBlock gameBlock = BlockUtil.createGameBlock(block);
				instances.add(gameBlock);
		}
	
		
		
		
	}
	
	private void showPlayerInfo(){
		if(playerDto == null) {
			return;
		}
		
		lb_name = (VLabel) game.getLabel(playerDto.getName()).touchOff().setPosition(this.getWidth()*0.2f, this.getHeight(), Align.topLeft).show();
		
		game.getImage(R.ui.gold).setScale(0.34f).touchOff().setPosition(this.getWidth()*0.5f, this.getHeight()+60, Align.topLeft).show();
		lb_gold = (VLabel) game.getLabel(""+playerDto.getGold()).touchOff().setPosition(this.getWidth()*0.55f, this.getHeight(), Align.topLeft).show();
		
		game.getImage(R.ui.foods).setScale(0.32f).touchOff().setPosition(this.getWidth()*0.6f, this.getHeight()+70, Align.topLeft).show();
		lb_food = (VLabel) game.getLabel(""+playerDto.getFoods()).touchOff().setPosition(this.getWidth()*0.65f, this.getHeight(), Align.topLeft).show();
	}
	
	/**
	 * Needs showPlayerInfo to have created the labels; if playerDto was null there, these fields
	 * are still null.
	 */
	public void refreshPlayerInfo(){
		lb_name.setText(playerDto.getName());
		lb_gold.setText(""+playerDto.getGold());
		lb_food.setText(""+playerDto.getFoods());
	}
	
	@Override
	public void draw(){
		
		final float delta = Gdx.graphics.getDeltaTime();

		// The shadow pass runs before the main batch so its output is ready when objects render.
		if(Config.shadow)
			environment.render(camera, instances);
		
		modelBatch.begin(camera);
		
		envCubemap.render(camera);
		
		for (GameObj instance : instances) {
			// Objects that fail the camera visibility test are skipped entirely.
			if(instance.isVisible(camera)){  // 可见才渲染
				instance.render(modelBatch, environment, delta);
			}
		}

		modelBatch.end();
		super.draw();
	
	}
	 
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button){
		if(isPause) return false;
		// Only pointers 0 and 1 are handled; further fingers are ignored.
		if (pointer > 1) {  // maxPointer = 2;
			return false;
		}
		dragX = screenX;
		dragY = screenY;
		

		// Index into instances of the picked block, or -1 for empty space.
		final int result = getObject(dragX, dragY);
		
		// The highlight is restored before removal because removeIndex shifts indices. The cast
		// holds because getObject only returns kind 2 or 3 entries. Only playerDto's map is
		// updated.
		if(result >= 0 && isDelete){
			if(selected >= 0){
				Material material = instances.get(selected).materials.get(0);
				material.clear();
				material.set(originalMaterial);
			}
			
			GameBlock gameBlock = (GameBlock) instances.removeIndex(result);
			
			playerDto.removeBlock(gameBlock.block);
			
			gameBlock.visible = false;
			gameBlock.dispose();
			selected = -1;
			
			return super.touchDown(screenX, screenY, pointer, button);
		}
		
		if(result < 0 && selected >= 0){
            // Guards against a selected index left stale by a removal from instances.
            if(selected >= instances.size){
                System.out.println("参数错误！");
                return super.touchDown(screenX, screenY, pointer, button);
            }
			Material material = instances.get(selected).materials.get(0);
			material.clear();
			material.set(originalMaterial);
			selected = -1;
			
			return super.touchDown(screenX, screenY, pointer, button);
		}
		
		
		// May be -1, which makes the following drag pan the camera.
		selecting = result;
	
		return super.touchDown(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer){
		if(isPause) return false;
		if (pointer > 1) {  // maxPointer = 2;
			return false;
		}
		
		if (selecting < 0){
			// Deltas are fractions of the screen, scaled by 30 world units. For example, dragging
			// 192 px right on a 1920 px screen moves the camera x by 3. Screen y grows downward,
			// so the y delta is reversed.
			final float deltaX = (float) (screenX - dragX) / Gdx.graphics.getWidth();
			final float deltaY = (float) (dragY - screenY) / Gdx.graphics.getHeight();
			
			dragX = screenX;
			dragY = screenY;
			if(camera == null)  // 防止空指针异常。
				return false;
			camera.position.add(deltaX * 30, 0, -deltaY * 30);
			camera.update();
			
			return super.touchDragged(screenX, screenY, pointer);
		}
		
		// Only a block that was already highlighted follows the finger; dragging any other block
		// does nothing until it is tapped.
		if(selected == selecting){  // 只有拖拽已选中的方块才会移动它
			final Ray ray = camera.getPickRay(screenX, screenY);
			
			// Intersects the pick ray with the plane y = 0. For example, origin y 10 and direction
			// y -0.5 give t = 20, and position = origin + 20·direction.
			float t = -ray.origin.y / ray.direction.y;
			
			position.set(ray.direction).scl(t).add(ray.origin);
			
			instances.get(selecting).setPosition(position);
			
			/**记录选中的方块已被拖动 */
			isSelectedAndTouDragged = true;
		
		}
		
		
		return super.touchDragged(screenX, screenY, pointer);
	}
	
	@Override
	public boolean touchUp(int screenX, int screenX2, int pointer, int button){
		if(isPause) return false;
		if (pointer > 1) {
			return false;
		}
		if(selecting >= 0){
			final GameBlock instance = (GameBlock) instances.get(selecting);
			
			Point oldPoint = instance.block.point;
			
			boolean isExchange = false;
			
			// Drop or tap logic runs only if the finger lifts over the same block it started on;
			// otherwise the block snaps back below.
			if(selecting == getObject(screenX, screenX2)){
				if(selected == selecting &&  isSelectedAndTouDragged){
					final Ray ray = camera.getPickRay(screenX, screenX2);
					
					float t = -ray.origin.y / ray.direction.y;
					
					position.set(ray.direction).scl(t).add(ray.origin);
					
					Point newPoint = toPoint(position);
					// The drop cell's z decides the destination map. If a player block dropped at
					// z = 3 is placed successfully, its old cells are removed from the player map,
					// and the reverse applies for target blocks.
					if(newPoint.z > 0){
						
						boolean fromPlayer = playerDto.getBlocks().containsValue(instance.block);
						isExchange = exchangePoint(targetDto.getBlocks(), instance, newPoint);
						if(isExchange && fromPlayer)
							PointUtil.remove(playerDto.getBlocks(), oldPoint, BlockType.valueOf(instance.block.mid).getOccupy());
					}
					else{
						boolean fromTarget = targetDto.getBlocks().containsValue(instance.block);
						isExchange = exchangePoint(playerDto.getBlocks(), instance, newPoint);
						if(isExchange && fromTarget)
							PointUtil.remove(targetDto.getBlocks(), oldPoint, BlockType.valueOf(instance.block.mid).getOccupy());
					
						
					}
				}
				else {
					// A tap, or lifting without dragging, moves the highlight: the old block gets
					// its attributes back, then the new block's attributes are saved and replaced
					// with orange.
					if(selected >= 0){
						Material material = instances.get(selected).materials.get(0);
						material.clear();
						material.set(originalMaterial);
					}
					
					selected = selecting;
					
					if(selected >= 0){
						Material material = instances.get(selected).materials.get(0);
					
						originalMaterial.clear();	// 应该是原始的材质
						originalMaterial.set(material);
						material.clear();
						material.set(selectionMaterial);
					}
					
				}
			}
			
				
			/*设置位置*/
			if(!isExchange){
				toVector3(oldPoint);
				
				instance.setPosition(position);
				if(newselecting >= 0){  // 新放置的方块未能放下，移除它
					
					GameObj gameObj = instances.removeIndex(newselecting);
					gameObj.visible = false;
					gameObj.dispose();
					selected = -1;
				}
			}
			selecting = -1;
		}
		
		// Per-gesture state is cleared, and the menu hidden by a spawn is shown again.
		newselecting = -1;
		isSelectedAndTouDragged = false;
		
		table.setVisible(true);
		
		
		return super.touchUp(screenX, screenX2, pointer, button);
	}
	
	/**
	 * 交换位置&&升级
	 * @param blocks
	 * @param gameBlock
	 * @param newPoint
	 */
	public boolean exchangePoint(Map<Point, Block> blocks,GameBlock gameBlock,Point newPoint){
		
		// Captured before the block's point is replaced, so the old cells can be removed from the
		// map afterwards.
		Point oldPoint = gameBlock.block.point;
		
		if(!PointUtil.isTestOkPoint(newPoint)) return false;
		
		BlockType blockType = BlockType.valueOf(gameBlock.block.mid);
		int occupy = blockType.getOccupy();
		
		// -1 rejects the cell. -2 means it is occupied, and only kind 2 types may stack upward
		// through upFind. Any other state lets downFind lower newPoint in place; its result is
		// ignored, and placement proceeds at the y it reached.
		int state = PointUtil.canMove(blocks.keySet(), oldPoint, newPoint, occupy);
		
		
		
		if(state == -1) {
			return false;	// 无效point
		} 
		else if(state == -2){	

			//只有kind为2的类型可以升级
			if(blockType.getKind() != 2)
				return false;
			
			if(!upFind(blocks.keySet(), oldPoint, newPoint, occupy))
				return false;
		}
		else {
			//跌落
			downFind(blocks.keySet(), oldPoint, newPoint, occupy);
		} 
		
		// Map entries are moved by occupy, so a block covering several cells is re-registered as a
		// whole.
		gameBlock.block.point = newPoint;
		PointUtil.remove(blocks, oldPoint, occupy);
		PointUtil.add(blocks, gameBlock.block, occupy);
		
		toVector3(newPoint);
		
		gameBlock.setPosition(position);
		
		gameBlock.onModelFinish();
		
		if(Config.debug)
			game.logmsg = position.toString();
		
		return true;
	}
	
	public boolean upFind(Set<Point> blocks,Point oldPoint,Point newPoint,int occupy){
		
		// Climbs in steps of occupy, changing newPoint.y in place. For example, with occupy 2 and
		// y 0 it tries 2, 4 and so on, and fails once y + occupy would exceed 60.
		if(newPoint.y + occupy > 60) return false;
		
		newPoint.y = newPoint.y + occupy;
		int state = PointUtil.canMove(blocks, oldPoint, newPoint, occupy);
		
		if(state == -1) {
			return false;	// 无效point
		} 
		else if(state == -2){	//还是有东西，还要再向上面找一个位置
			return upFind(blocks,oldPoint,newPoint,occupy);
		}
		
		return true;
	}
	
	
	public boolean downFind(Set<Point> blocks,Point oldPoint,Point newPoint,int occupy){
		
		// Descends in steps of occupy while canMove returns 0, changing newPoint.y in place. It
		// stops at y 0 or when the next step would go below 0.
		if(newPoint.y == 0 || newPoint.y - occupy < 0) return false;
		
		newPoint.y = newPoint.y-occupy;
		int state = PointUtil.canMove(blocks, oldPoint, newPoint, occupy);
		
		if(state == -1) {
			return false;	// 无效point
		}
		else if(state == 0){
			return downFind(blocks,oldPoint,newPoint,occupy);
		} 
		else if(state == 1){
			return true;
		} 
		
		return true;
	}
	
	public void  toVector3(Point p){
		position.x = p.x;
		position.y = p.y;
		position.z = p.z;
	}
	
	public Point  toPoint(Vector3 v){
		// Casting truncates toward zero, so 2.7 becomes 2 and -2.7 becomes -2; cells on both sides
		// of 0 therefore map to 0.
		return new Point((int)v.x,(int)v.y,(int)v.z);
	}
	
	/**
	 * 选择
	 * @param x
	 * @param y
	 * @return
	 */
	public int getObject(final int x, final int y) {
		// 根据点击像素坐标，camera和视口转换， 获得3D坐标下的摄像机射线。
		if(camera == null) {
			System.out.println("camera is null!!!");
			return -1;
		}
		
		// libGDX normalizes the pick ray direction, so the dot product below is the distance along
		// the ray to the point closest to each block's center.
		final Ray ray = camera.getPickRay(x, y);
		
		int result = -1;
		float distance = -1;
		
		
		for (int i = 0; i < instances.size; i++){
			GameObj instance = instances.get(i);
			// Only blocks (kind 2 or 3) can be picked; the floor and scenery are skipped.
			if(instance.kind != 2 && instance.kind != 3) continue;
			
			instance.transform.getTranslation(position);
			position.add(instance.center); //instance 几何中心点

			final float dist2 = ray.direction.dot(position.x - ray.origin.x, position.y - ray.origin.y,
				position.z - ray.origin.z);//求点乘

			// Centers behind the camera are ignored.
			if (dist2 < 0)
				continue;

			// Squared distance from the block center to the ray. A hit needs it to be within the
			// block's radius squared, and the smallest one wins, so the result is the block whose
			// center lies closest to the ray, not the one closest to the camera.
			float dSquare = position.dst2(ray.origin.x + ray.direction.x * dist2, 
										ray.origin.y + ray.direction.y * dist2, 
										ray.origin.z + ray.direction.z * dist2);//到center的距离
			if ((distance >= 0f && dSquare > distance))
				continue;
			
			if (dSquare <= instance.radius*instance.radius) {
				result = i;
				distance = dSquare;
			}
		}
		
		
		
		return result;
	}
	
	/**
	 * 初始化方块菜单
	 */
	private void initTable(){
		
		table = new Table();
			 
		// Anchored near the right edge, halfway up the stage.
		table.setPosition(getRight()-120, getHeight()/2);
		
		scrollPane = new ScrollPane(table);
		scrollPane.setScrollingDisabled(false, true);
		scrollPane.setCancelTouchFocus(false);
		scrollPane.setSmoothScrolling(true);
		scrollPane.setFlingTime(0f);

		addActor(table);
		
		refreshTable();
	}
	
	/**
	 * 刷新菜单
	 */
	public void refreshTable(){
		BlockType[] values = BlockType.values();
		// Starting at 1 ends a row after every second label. For example, three types lay out as
		// two on the first row and one on the second. Labels are appended on each call.
		int index = 1;
		for (final BlockType type : values) {
			
			final UI ui = game.getLabel(type.name()).setFontScale(0.5f).setAlignment(Align.left);
			((VLabel) ui.getActor()).setBackground(game.getRectColorDrawable(4, 2, color));
			
			table.add(ui.getActor()).minSize(40).pad(10);
			
			ui.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					
					// A new block spawns on the ground cell under screen pixel (0, 0), found with
					// the same y = 0 plane intersection as the drag code.
					final Ray ray = camera.getPickRay(0, 0);
				
					float t = -ray.origin.y / ray.direction.y;
					
					position.set(ray.direction).scl(t).add(ray.origin);
					
					Point point = toPoint(position);
					
					GameBlock gameBlock = BlockUtil.createGameBlock(new Block(point, type.getMid()));
					
					instances.add(gameBlock);
					
					// The previous highlight is restored before selected is reassigned to the new
					// block.
					if(selected >= 0){
						Material material = instances.get(selected).materials.get(0);
						material.clear();
						material.set(originalMaterial);
					}
					
					
					newselecting = instances.size-1;
					// Setting all three indices to the new entry lets the ongoing drag move it at
					// once, and lets touchUp discard it if it cannot be placed.
					selected = selecting = newselecting;
					
					Material material = gameBlock.materials.get(0);
				
					originalMaterial.clear();	// 应该是原始的材质
					originalMaterial.set(material);
					material.clear();
					material.set(selectionMaterial);
					
					table.setVisible(false);
					
					
					return true;
				}
			});
			
			
			if(index++%2 == 0)
				table.row();
		}
		
		
		
		
	}
	
	

	
	@Override
	public void dispose() {
		super.dispose();
	}
	
	
	@Override
	public void pause() {
		// While true, the touch handlers return false without acting.
		isPause = true;
		super.pause();
	}
	
	@Override
	public void resume() {
		isPause = false;
		super.resume();
	}
}
