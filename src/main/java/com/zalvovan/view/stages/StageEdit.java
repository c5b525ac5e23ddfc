/*
 * A level editor screen that shows blocks for two sides on a 3D field and lets the user add,
 * select, drag and delete them, load and save a chapter per level, and start a test battle. The
 * player side holds points with z <= 0 and the target side holds points with z > 0; each side is a
 * map from Point to Block. init builds the camera, lighting, floor, tree, block views, a palette
 * of block types and the buttons. The touch handlers share the indices selected, selecting and
 * newselecting into the static instances array, plus the scratch vector position. touchDown picks
 * a block, touchDragged pans the camera or moves the picked block, and touchUp either commits the
 * move through exchangePoint or puts the block back.
 */
package com.zalvovan.view.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Material;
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
import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.empire.modules.chapter.Chapter;
import com.zalvovan.empire.modules.mapblock.model.Block;
import com.zalvovan.empire.modules.mapblock.model.BlockType;
import com.zalvovan.empire.modules.mapblock.model.Point;
import com.zalvovan.empire.modules.player.model.PlayerDto;
import com.zalvovan.view.config.Config;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.view.models.GameBlock;
import com.zalvovan.view.models.GameObj;
import com.zalvovan.view.models.natural.Plane;
import com.zalvovan.view.models.natural.Tree;
import com.zalvovan.view.stages.base.BaseCamera;
import com.zalvovan.view.stages.base.BaseEnvironment;
import com.zalvovan.view.stages.base.EnvironmentCubemap;
import com.zalvovan.view.stages.base.Skybox;
import com.zalvovan.view.stages.dialog.DialogBlock;
import com.zalvovan.view.stages.dialog.DialogConfig;
import com.zalvovan.view.stages.dialog.DialogModelView;
import com.zalvovan.view.stages.dialog.DialogSelectLevel;
import com.zalvovan.view.utils.BlockUtil;
import com.zalvovan.view.utils.PointUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import var3d.net.center.UI;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;

/**
 * 编辑
 */
public class StageEdit extends StageAdapter {

	/**
	 * Static, so the edited blocks outlive this stage instance; the attack button hands this same
	 * object to StageGame.
	 */
	public static PlayerDto playerDto = new PlayerDto();
	public static PlayerDto targetDto = new PlayerDto();
	/**
	 * Chapter number read by init, reStart and the save button to pick which chapter_<level> file
	 * to use.
	 */
	public static int level = 1;// 层
	public static Chapter chapter;
	
	public StageEdit(VGame game) {
		super(game);
	}

	/**
	 * Holds every rendered object: two floor planes, a tree and one GameBlock per block. Entries
	 * of kind 2 or 3 are treated as blocks by initBlocks and getObject. The selection fields store
	 * indices into this array, so any removal shifts the entries after it.
	 */
	public static Array<GameObj> instances = new Array<GameObj>();

	private EnvironmentCubemap envCubemap;

	private PerspectiveCamera camera;
	private ModelBatch modelBatch;
	private BaseEnvironment environment;

	/**
	 * Last touch position, kept so touchDragged can turn pointer movement into a camera pan.
	 */
	private int dragX;
	private int dragY;

	public boolean isPause;
	private Button btn_return;// 保存
	private Button btn_attack;// 测攻
	
	private Button btn_clear;
	
	private Button btn_hero;// 英雄类
	private Button btn_config;// 设置
	private Button btn_delete;// 删除元素
	
	private VLabel lb_food;
	private VLabel lb_gold;
	private VLabel lb_name;
	
	/**
	 * Minimum size of a palette cell; the palette table also sits tableLen * 3 = 120 units left of
	 * the right edge.
	 */
	private static final float tableLen = 40;
	Color color = new Color(1.0f, 0, 0, .4f);// 普通颜色
	private boolean isDelete;// 开启删除模式

	/**
	 * Gives both sides fixed test values with distinct ids; their block maps are left alone.
	 */
	public void initPlayer(){
		playerDto.setFoods(100000);
		playerDto.setGold(10);
		playerDto.setId(1L);
		playerDto.setName("test1");
		
		targetDto.setFoods(100000);
		targetDto.setGold(10);
		targetDto.setId(2L);
		targetDto.setName("test2");
	}

	@Override
	public void init() {
		// Fills the sides first so initBlocks further down has blocks to build views for.
		initPlayer();
		loadChapter(level);
		// Shadow setting comes from saved preferences and defaults to on.
		Config.shadow = game.save.getBoolean("isShadow", true);

		modelBatch = new ModelBatch();

		environment = BaseEnvironment.get();
		camera = BaseCamera.get();
		BaseCamera.reset();

		envCubemap = Skybox.get();
		// Both materials must exist before any touch, because every highlight change copies
		// through originalMaterial and selectionMaterial.
		selectionMaterial = new Material();
		selectionMaterial.set(ColorAttribute.createDiffuse(Color.ORANGE));
		originalMaterial = new Material();
		initFloor();
		initNatural();
		initBlocks();
		initTable();
		showPlayerInfo();

		btn_attack = (Button) game.getButton().setColor(Config.btn_color)
				.setSize(100f, 40f)
				.setPosition(getRight() - 50f - 20f, getHeight(), 18)
				.addClicAction().show();
		btn_attack.add(game.getLabel("attack").setFontScale(0.8f).getActor());
		// Starts a battle with the edited layout. flip changes the target's Block points in place,
		// so those blocks keep negative z in memory until reStart reloads the chapter.
		btn_attack.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				//开始战斗
				StageGame.playerDto = playerDto;
				flip(targetDto);
				StageGame.targetDto = targetDto;
				game.setStage(StageGame.class);
			}
		});
		
		Button btn_view = (Button) game.getButton().setColor(Config.btn_color)
				.setSize(100f, 40f)
				.setPosition(getRight() - 50f - 20f, getHeight() - 60f, 18)
				.addClicAction().show();
		btn_view.add(game.getLabel("view").setFontScale(0.8f).getActor());
		btn_view.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.showDialog(DialogModelView.class);
			}
		});

		btn_return = (Button) game.getButton().setColor(Config.btn_color)
				.setSize(100f, 40f)
				.setPosition(getLeft() + 20f, getHeight(), 10)
				.addClicAction().show();
		btn_return.add(game.getLabel("save").setFontScale(0.8f).getActor());
		btn_return.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				saveChapter(level);
			}
		});
		
		btn_hero = (Button) game.getButton().setColor(Config.btn_color)
				.setSize(100f, 40f)
				.setPosition(getLeft() + 20f, getHeight() - 60f, 10)
				.addClicAction().show();
		btn_hero.add(game.getLabel(R.strings.hero).setFontScale(0.8f).getActor());
		btn_hero.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The dialog receives a view of the player's current blocks just before it opens.
				DialogBlock.blocks = playerDto.getBlocks().values();
				game.showDialog(DialogBlock.class);
			}
		});
		
		btn_config = (Button) game.getButton().setColor(Config.btn_color)
				.setSize(100f, 40f)
				.setPosition(getLeft() + 20f, getHeight() - 180f, 10)
				.addClicAction().show();
		btn_config.add(game.getLabel("setting").setFontScale(0.8f).getActor());
		btn_config.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.showDialog(DialogConfig.class);
			}
		});
		
		btn_delete = (Button) game.getButton().setColor(Config.btn_color)
				.setSize(100f, 40f)
				.setPosition(getLeft() + 20f, getHeight() - 250f, 10)
				.addClicAction().show();
		btn_delete.add(game.getLabel("delete").setFontScale(0.8f).getActor());
		btn_delete.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Toggles delete mode, shown by a red button; while it is on, touchDown removes
				// any block that is tapped.
				isDelete = !isDelete;
				if (isDelete) {
					btn_delete.setColor(Color.RED);
				} else {
					btn_delete.setColor(Config.btn_color);
				}
			}
		});
		
		
		btn_clear = (Button) game.getButton().setColor(Config.btn_color)
				.setSize(100f, 40f)
				.setPosition(getLeft() + 20f, getHeight() - 300f, 10)
				.addClicAction().show();
		btn_clear.add(game.getLabel("clear").setFontScale(0.8f).getActor());
		btn_clear.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Removes only GameBlock entries, so the floors and the tree stay in the scene.
				Iterator<GameObj> iterator = instances.iterator();
				GameObj o;
				while (iterator.hasNext()) {
					o = iterator.next();
					if (o instanceof GameBlock) {
						o.alive = false;
						o.visible = false;
						o.dispose();
						iterator.remove();
					}
				}
				// All three indices are reset because the removals have left them pointing at
				// other objects or past the end.
				selected = -1;
				selecting = -1;
				newselecting = -1;
				
				// Only the in-memory maps are emptied; the chapter file changes only when save is
				// pressed.
				playerDto.getBlocks().clear();
				targetDto.getBlocks().clear();
			}
		});
		
		
		Button btn_debug = (Button) game.getButton().setColor(Config.btn_color)
				.setSize(100f, 40f)
				.setPosition(getLeft() + 20f, getHeight() - 350f, 10)
				.addClicAction().show();
		btn_debug.add(game.getLabel("debug").setFontScale(0.8f).getActor());
		btn_debug.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Config.debug = !Config.debug;
			}
		});
		
		Button btn_level = (Button) game.getButton().setColor(Config.btn_color)
				.setSize(100f, 40f)
				.setPosition(getLeft() + 20f, getHeight() - 400f, 10)
				.addClicAction().show();
		btn_level.add(game.getLabel("level").setFontScale(0.8f).getActor());
		btn_level.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.showDialog(DialogSelectLevel.class);
			}
		});
		
	}

	/**
	 * 设置关数
	 * @param level
	 */
	public void loadChapter(int level) {
		// Clears the target side first, so a missing or unreadable file leaves that side empty. If
		// the file is missing or empty, chapter keeps its previous value; if parsing returns null,
		// chapter becomes null. Level 3 reads "xml_local/chapter_3". The player side is never
		// touched here.
		targetDto.getBlocks().clear();
		FileHandle files = Gdx.files.internal("xml_local/chapter_" + level);
		if (files != null && files.exists()) {
			byte[] bs = files.readBytes();
			if(bs == null || bs.length == 0){
				return;
			}
			chapter = ProtoUtil.parseObject(bs, Chapter.class);
			if (chapter == null) {
				return;
			}
			if (chapter.blocks == null) {
				return;
			}
			for (Block b : chapter.blocks) {
				if (b == null) {
					continue;
				}
				targetDto.addBlock(b);
			}
		}
	}
	
	/**
	 * 保存 关卡
	 * @param level 关卡
	 */
	public void saveChapter(int level) {
		// Saves only the target side. The chapter object is created on first save, its block list
		// is rebuilt from the non-null target blocks, and the bytes are serialized once with
		// ProtoUtil. The same bytes go to the external and local paths, replacing any earlier file
		// because append is false.
		if (chapter == null) {
			chapter = new Chapter();
		}
		chapter.level = level;
		List<Block> blocks = new ArrayList<Block>();
		for(Block b : targetDto.getBlocks().values()){
			if (b == null) {
				continue;
			}
			blocks.add(b);
		}
		chapter.blocks = blocks;
		FileHandle files = Gdx.files.external("/aaa/chapter_" + level);
		byte[] bytes = ProtoUtil.toPbBytes(chapter);
		files.writeBytes(bytes, false);
		// 也需要保存到本地局部
		Gdx.files.local("xml_local/chapter_" + level).writeBytes(bytes, false);
	}
	/**
	 * 反转z轴
	 * @param playerDto
	 */
	public void flip(PlayerDto playerDto) {
		// Forces every z to be zero or negative: z 5 becomes -5, z -3 stays -3, and a second call
		// changes nothing.
		for (Block b : playerDto.getBlocks().values()) {
			if (b == null) {
				continue;
			}
			b.point.z = -Math.abs(b.point.z);
		}
	}
	
	@Override
	public void reStart() {
		// Indices are reset before initBlocks rebuilds the block views, because the old ones would
		// no longer match the rebuilt array.
		selected = -1;
		selecting = -1;
		newselecting = -1;
		BaseCamera.reset();
		loadChapter(level);
		initBlocks();
		refreshPlayerInfo();
	}

	private void initFloor() {
		// One plane on each side of the field, at z -60 and z 60.
		Plane floor = new Plane(BaseModel.get(), "plane", null, 0, -1.5f, -60, null, 0);
		instances.add(floor);
		floor = new Plane(BaseModel.get(), "plane", null, 0, -1.5f, 60, null, 0);
		instances.add(floor);
	}

	private void initNatural() {
		Tree plane = new Tree(game.getModel(), null, 1f, 0, -60, null, 0);
		instances.add(plane);
	}

	/**
	 * Removes every block view (kind 2 or 3) and rebuilds one GameBlock per non-null block, player
	 * blocks first and then target blocks. Floors and the tree are kept.
	 */
	private void initBlocks() {
		Iterator<GameObj> iterator = instances.iterator();
		GameObj g = null;
		while(iterator.hasNext()){
			g = iterator.next();
			if (g.kind == 2 || g.kind == 3) {
				iterator.remove();
				g.alive = false;
				g.visible = false;
				g.dispose();
			}
		}
		
		for (Block block : playerDto.getBlocks().values()) {
			if (block == null) {
				continue;
			}
			GameBlock gb = BlockUtil.createGameBlock(block);
			instances.add(gb);
		}
		for (Block block : targetDto.getBlocks().values()) {
			if (block == null) {
				continue;
			}
			GameBlock gb = BlockUtil.createGameBlock(block);
			instances.add(gb);
		}
	}

	/**
	 * Creates the name, gold and food labels. refreshPlayerInfo writes to these fields, so it can
	 * only run after this has created them.
	 */
	private void showPlayerInfo() {
		if (playerDto == null) {
			return;
		}
		lb_name = (VLabel) game.getLabel(playerDto.getName()).touchOff()
				.setPosition(getWidth() * 0.2f, getHeight(), 10).show();
		game.getImage(R.ui.gold).setScale(0.34f).touchOff()
				.setPosition(getWidth() * 0.5f, getHeight() + 60, 10).show();
		lb_gold = (VLabel) game.getLabel("" + playerDto.getGold()).touchOff()
				.setPosition(getWidth() * 0.55f, getHeight(), 10).show();
		game.getImage(R.ui.foods).setScale(0.32f).touchOff()
				.setPosition(getWidth() * 0.6f, getHeight() + 70, 10).show();
		lb_food = (VLabel) game.getLabel("" + playerDto.getFoods()).touchOff()
				.setPosition(getWidth() * 0.65f, getHeight(), 10).show();
	}

	public void refreshPlayerInfo() {
		lb_name.setText(playerDto.getName());
		lb_gold.setText("" + playerDto.getGold());
		lb_food.setText("" + playerDto.getFoods());
	}

	@Override
	public void draw() {
		final float delta = Gdx.graphics.getDeltaTime();
		// The shadow pass runs before the main batch when shadows are enabled.
		if (Config.shadow)
			environment.render(camera, instances);
		modelBatch.begin(camera);
		// The skybox is drawn first, and only objects inside the camera's view are rendered;
		// super.draw then paints the scene2d UI over the 3D scene.
		envCubemap.render(camera);
		for (GameObj gameObject : instances) {
			if (gameObject.isVisible(camera)) {
				gameObject.render(modelBatch, environment, delta);
			}
		}

		modelBatch.end();

		super.draw();
	}

	/** 选中 */
	private int selected = -1;
	/** 移动表示的物体 */
	private int selecting = -1;
	/** 新添加的物体id **/
	private int newselecting = -1;
	/** 新位置 */
	private Vector3 position = new Vector3();
	/** The original (non-highlighted) material. */
	private Material originalMaterial;
	/** 选中颜色 */
	private Material selectionMaterial;
	/** 是否选择位置 做了拖动处理的 */
	private boolean isSelectedAndTouDragged;

	@Override
	public boolean touchDown(int dragX, int dragY, int pointer, int button) {
		if (isPause) {
			return false;
		}
		// Only pointers 0 and 1 are handled; further fingers are ignored.
		if (pointer > 1) {
			return false;
		}
		this.dragX = dragX;
		this.dragY = dragY;
		int at = getObject(dragX, dragY);
		// In delete mode the previous highlight is undone first, because removeIndex shifts the
		// indices after the removed one. The cast holds because getObject returns only block
		// entries. The block is removed from both maps since it may belong to either side.
		if (at >= 0 && isDelete) {
			if (selected >= 0) {
				Material no = instances.get(selected).materials.get(0);
				no.clear();
				no.set(originalMaterial);
			}
			GameBlock b = (GameBlock) instances.removeIndex(at);
			playerDto.removeBlock(b.block);
			targetDto.removeBlock(b.block);
			b.visible = false;
			b.dispose();
			selected = -1;
			return super.touchDown(dragX, dragY, pointer, button);
		}

		// A tap on empty space clears the current highlight.
		if (at < 0 && selected >= 0) {
			// 出现取消选择
			if (selected < instances.size) {
				Material no = instances.get(selected).materials.get(0);
				no.clear();
				no.set(originalMaterial);
				selected = -1;
			} else {
				System.out.println("参数错误！");
			}
			return super.touchDown(dragX, dragY, pointer, button);
		}
		// Records which block is under the finger; -1 here makes touchDragged pan the camera.
		selecting = at;
		return super.touchDown(dragX, dragY, pointer, button);
	}

	@Override
	public boolean touchDragged(int dragX, int dragY, int pointer) {
		if (isPause) {
			return false;
		}
		if (pointer > 1) {
			return false;
		}
		if (selecting < 0) {
			// 如果选择的不是物体
			float deltaScreenX = (float) (dragX - this.dragX) / (float) Gdx.graphics.getWidth();
			float deltaScreenY = (float) (this.dragY - dragY) / (float) Gdx.graphics.getHeight();
			this.dragX = dragX;
			this.dragY = dragY;
			if (camera == null) {
				return false;
			}
			camera.position.add(deltaScreenX * 30f, 0, -deltaScreenY * 30f);

			camera.update();
			return super.touchDragged(dragX, dragY, pointer);
		}
		// A block follows the finger only if it was already selected before this press: the first
		// tap selects, the next press drags.
		if (selected == selecting) {
			// 应该是选中
			final Ray ray = camera.getPickRay(dragX, dragY);
			// Intersects the pick ray with the plane y = 0; for origin y 20 and direction y -0.5,
			// distance is 40 and the point lands at y 0.
			final float distance = -ray.origin.y / ray.direction.y;
			position.set(ray.direction).scl(distance).add(ray.origin);
			instances.get(selecting).setPosition(position);
			// Tells touchUp to treat this gesture as a move instead of a tap.
			isSelectedAndTouDragged = true;
		}

		return super.touchDragged(dragX, dragY, pointer);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (isPause) {
			return false;
		}
		if (pointer > 1) {
			return false;
		}
		if (selecting >= 0) {
			GameBlock gb = (GameBlock) instances.get(selecting);
			Point oldPoint = gb.block.point;
			boolean hasQianyi = false;
			// Changes are made only if the finger is released over the same block it pressed.
			if (selecting == getObject(screenX, screenY)) {
				// 体现高亮
				if (selected == selecting && isSelectedAndTouDragged) {
					final Ray ray = camera.getPickRay(screenX, screenY);
					final float distance = -ray.origin.y / ray.direction.y;
					position.set(ray.direction).scl(distance).add(ray.origin);
					Point newPoint = toPoint(position);
					// 开始移动物体
					// z 大于 0 属于目标区域
					if (newPoint.z > 0) {
						hasQianyi = exchangePoint(targetDto.getBlocks(), gb, newPoint);
						// After a move across sides, the old cells are freed in the other side's
						// map. A new palette block is skipped here because it has no cells in any
						// map yet.
						if (hasQianyi && oldPoint.z <= 0 && newselecting < 0) {
							PointUtil.remove(playerDto.getBlocks(), oldPoint, BlockType.valueOf(gb.block.mid).getOccupy());
						}
					} else {
						hasQianyi = exchangePoint(playerDto.getBlocks(), gb, newPoint);
						if (hasQianyi && oldPoint.z > 0 && newselecting < 0) {
							PointUtil.remove(targetDto.getBlocks(), oldPoint, BlockType.valueOf(gb.block.mid).getOccupy());
						}
					}
				} else {
					// 选中标识
					if (selected >= 0) {
						Material no = instances.get(selected).materials.get(0);
						no.clear();
						no.set(originalMaterial);
					}
					selected = selecting;
					if (selected >= 0) {
						Material no = instances.get(selected).materials.get(0);
						originalMaterial.clear();
						originalMaterial.set(no);
						no.clear();
						no.set(selectionMaterial);
					}
				}

			}
			// If nothing was committed, the view snaps back to the block's stored point. A block
			// just taken from the palette is removed instead, so it never appears in a map.
			if(!hasQianyi){
				toVector3(oldPoint);
				gb.setPosition(position);
				if(newselecting >= 0){// 清除 
					GameObj remobj = instances.removeIndex(newselecting);
					remobj.visible=false;
					remobj.dispose();
					selected = -1;
				}
			}
			selecting = -1;
		}
		// Reset on every release, so the next gesture starts clean; the palette hidden by a
		// palette press is shown again.
		newselecting = -1;
		isSelectedAndTouDragged = false;
		table.setVisible(true);
		return super.touchUp(screenX, screenY, pointer, button);

	}

	/**
	 * 可以 操作布局 不可交换 返回false
	 * 
	 * @param gb
	 *            被乾坤大挪移对象
	 * @param newPoint
	 *            目标点 乾坤大挪移 操作人类为 玩家的交换 以开始位置 为例子 可以不包括 点 Z值的允许
	 * @return 返回 是否可以交换
	 */
	public boolean exchangePoint(Map<Point, Block> map, GameBlock gb, Point newPoint) {
		// Moves a block within one side's map and reports whether it moved. PointUtil.canMove
		// returns -1 when the footprint would overlap, so the move fails. It returns -2 when the
		// footprint is left hanging; then only kind 2 types may move, and only if upFind finds a
		// free level higher up. Otherwise downFind lowers the point. upFind and downFind change
		// newPoint.y in place, so the adjusted point is what gets stored. A successful move frees
		// the old cells, fills the new ones and moves the view.
		Point oldPoint = gb.block.point;
		if (!PointUtil.isOkPoint(newPoint)) {
			return false;
		}
		BlockType type = BlockType.valueOf(gb.block.mid);
		int occupy = type.getOccupy();
		// 判断是否可以执行
		int move = PointUtil.canMove(map.keySet(), oldPoint, newPoint, occupy);
		if (move == -1) {
			// 出现情况 有交叉 则交换失败
			return false;
		}

		if (move == -2) {
			// 出现悬空
			if (type.getKind() != 2) {
				return false;
			}
			// 开始向上搜查位置
			if (!upFind(map.keySet(), oldPoint, newPoint, occupy)) {
				return false;
			}
		} else {
			// 开始向下搜查位置
			downFind(map.keySet(), oldPoint, newPoint, occupy);
		}
		// 执行交换
		gb.block.point = newPoint;
		PointUtil.remove(map, oldPoint, occupy);
		PointUtil.add(map, gb.block, occupy);
		toVector3(newPoint);
		gb.setPosition(position);
		gb.onModelFinish();
		return true;
	}

	/**
	 * 出现 悬空情况 一直向上找到最小值
	 * 
	 * @return 返回是否可以移动
	 */
	public boolean upFind(Set<Point> set, Point oldPoint, Point newPoint, int occupy) {
		// Climbs by one occupy step per call while canMove keeps returning -2. With occupy 2 and y
		// 0 it tries 2, 4, 6 and so on, and it fails once y + occupy would pass 60.
		if ((newPoint.y + occupy > 60)) {
			return false;
		}
		newPoint.y += occupy;
		// 执行获取是否有交叉
		int move = PointUtil.canMove(set, oldPoint, newPoint, occupy);
		if (move == -1) {
			return false;
		}
		if (move == -2) {
			return upFind(set, oldPoint, newPoint, occupy);
		}
		return true;
	}

	/**
	 * 向下 找 是否可以 悬空即表示 不可以
	 * 
	 * @return 返回是否可以移动
	 */
	public boolean downFind(Set<Point> set, Point oldPoint, Point newPoint, int occupy) {
		// Descends one occupy step per call while canMove returns 0. It stops at y 0, or when the
		// next step would go below 0, and fails on an overlap. From y 6 with occupy 2 it tries 4,
		// then 2.
		if (newPoint.y == 0 || ((newPoint.y - occupy) < 0)) {
			return false;
		}
		newPoint.y -= occupy;
		// 执行获取是否有交叉
		int move = PointUtil.canMove(set, oldPoint, newPoint, occupy);
		if (move == -1) {
			return false;
		}
		if (move == 0) {// 再次向下 查找
			return downFind(set, oldPoint, newPoint, occupy);
		}
		return true;
	}

	/**
	 * Writes into the shared position field rather than returning a new vector; callers read
	 * position right after, and any earlier ray result in it is overwritten.
	 */
	public void toVector3(Point point) {
		position.x = point.x;
		position.y = point.y;
		position.z = point.z;
	}

	public Point toPoint(Vector3 v) {
		// The int casts truncate toward zero: (2.7, 0.0, -1.6) becomes (2, 0, -1).
		return new Point((int) v.x, (int) v.y, (int) v.z);
	}

	/**
	 * Returns the index of the block whose bounding sphere the pick ray passes through, or -1 if
	 * none.
	 */
	public int getObject(int screenX, int screenY) {
		if (camera == null) {
			System.out.println("camera is null!!!");
			return -1;
		}
		final Ray ray = camera.getPickRay(screenX, screenY);

		// 取射线附近最近的方块
		int result = -1;
		float distance = -1;
		for (int i = 0; i < instances.size; ++i) {
			GameObj gameObject = instances.get(i);
			if (gameObject.kind != 2 && gameObject.kind != 3) {
				continue;
			}
			GameObj obj = instances.get(i);
			// The block's center in world space is its translation plus its center offset; this
			// uses position as scratch space.
			obj.transform.getTranslation(position);
			position.add(obj.center);
			// Projects the center onto the ray; a negative value means the block is behind the
			// camera, so it is skipped.
			float dist2 = ray.direction.dot(position.x - ray.origin.x, position.y - ray.origin.y, position.z - ray.origin.z);
			if (dist2 < 0f) {
				continue;
			}
			// Squared distance from the center to the nearest point on the ray. The block counts
			// as a hit when this is within radius squared: for radius 1, a distance of 0.8 gives
			// 0.64 and is a hit. Among hits, the block closest to the ray's line wins, which is
			// not always the one nearest the camera.
			float t = position.dst2(ray.origin.x + ray.direction.x * dist2, ray.origin.y + ray.direction.y * dist2,
					ray.origin.z + ray.direction.z * dist2);
			if (distance >= 0f && t > distance) {
				continue;
			}
			if (t <= obj.radius * obj.radius) {
				result = i;
				distance = t;
			}
		}

		return result;
	}

	ScrollPane scrollPane;
	Table table;

	private void initTable() {
		table = new Table();
		table.setPosition(getRight() - tableLen * 3f, getHeight() / 2);
		scrollPane = new ScrollPane(table);
		scrollPane.setScrollingDisabled(false, true);
		scrollPane.setCancelTouchFocus(false);
		scrollPane.setSmoothScrolling(true);
		scrollPane.setFlingTime(0);

		addActor(table);
		refreshTable();
	}

	public void refreshTable() {
		// One palette cell per BlockType, each showing its image, with a new row after every
		// second cell: i = 2, 4 and so on end a row.
		BlockType[] blocks = BlockType.values();
		int i = 1;
		for (final BlockType t : blocks) {
			UI btn = game.getLabel(t.name()).setFontScale(0.5f).setAlignment(Align.bottom);
			((VLabel) btn.getActor()).setBackground(game.getDrawable(t.getImageName()));
			table.add(btn.getActor()).minSize(tableLen).pad(10);
			btn.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// A new block appears where the ray through the screen's top-left corner meets
					// the ground plane y = 0.
					final Ray ray = camera.getPickRay(0, 0);
					final float distance = -ray.origin.y / ray.direction.y;
					position.set(ray.direction).scl(distance).add(ray.origin);

					// The new block goes into instances only, not into any map; touchUp adds it to
					// a map if the move succeeds, or removes it otherwise.
					GameBlock gb = BlockUtil.createGameBlock(new Block(toPoint(position), t.getMid()));
					instances.add(gb);
					if (selected >= 0) {
						Material no = instances.get(selected).materials.get(0);
						no.clear();
						no.set(originalMaterial);
					}
					// It was appended last, so its index is size - 1. Setting selected and
					// selecting to it lets the same drag move it at once. The palette is hidden
					// until touchUp, and returning true claims the touch.
					newselecting = instances.size - 1;
					selecting = selected = newselecting;
					Material no = gb.materials.get(0);
					originalMaterial.clear();
					originalMaterial.set(no);
					no.clear();
					no.set(selectionMaterial);
					table.setVisible(false);
					return true;
				}
			});
			if (i % 2 == 0) {// 一列2个
				table.row();
			}
			i++;
		}

	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void pause() {
		// While isPause is set, all three touch handlers return false without acting.
		isPause = true;
		super.pause();
	}

	@Override
	public void resume() {
		isPause = false;
		super.resume();
	}
}
