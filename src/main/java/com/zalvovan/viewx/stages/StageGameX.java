/*
 * Runs one match on a tile grid: it builds floor, blocks, units and rewards from the map grid and
 * a room-wide random seed, then advances every unit, bullet and reward one fixed frame at a time
 * from one action byte per room member. Setup is split into Runnables that draw() hands to the
 * render thread one per frame behind a loading screen, and draw() switches to rendering the scene
 * once that queue is empty. Online, fixedUpdateDecode turns received frame packets into
 * perFixedUpdate steps and collectFrameAction sends this player's next input over UDP; in
 * single-player a scheduled task posts the same step every 77 ms. The static units, bullets,
 * rewards and maps are shared state that gameInit clears or replaces, and that the HUD, minimap
 * and touch handlers read.
 */
package com.zalvovan.viewx.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelCache;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.R;
import com.zalvovan.StageHome;
import com.zalvovan.common.socket.UdpClient;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.empire.modules.chat.model.ChatDto;
import com.zalvovan.empire.modules.fps.model.FpsMemberDto;
import com.zalvovan.empire.modules.fps.model.FpsRoomDto;
import com.zalvovan.shader.MyShaderProvider;
import com.zalvovan.sorter.MyRenderableSorter;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.view.stages.StageAdapter;
import com.zalvovan.view.stages.findload.astar.AStar;
import com.zalvovan.view.stages.findload.astar.Coord;
import com.zalvovan.view.stages.findload.astar.MapInfo;
import com.zalvovan.view.stages.findload.astar.Node;
import com.zalvovan.view.utils.ExecutorHelper;
import com.zalvovan.view.utils.FrameHelper;
import com.zalvovan.view.utils.HeadImageUtil;
import com.zalvovan.view.utils.ICallback;
import com.zalvovan.view.utils.SocketUtil;
import com.zalvovan.viewx.effekseer.EffekUtilX;
import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.models.GameObjectX;
import com.zalvovan.viewx.models.bullet.BaseBulletX;
import com.zalvovan.viewx.models.natural.TileStraight;
import com.zalvovan.viewx.models.natural.TileX;
import com.zalvovan.viewx.models.natural.Water;
import com.zalvovan.viewx.models.reward.RewardFatory;
import com.zalvovan.viewx.models.reward.RewardX;
import com.zalvovan.viewx.stages.base.BaseCameraX;
import com.zalvovan.viewx.stages.base.BaseEnvironmentX;
import com.zalvovan.viewx.stages.dialog.DialogChatX;
import com.zalvovan.viewx.stages.dialog.DialogConfigX;
import com.zalvovan.viewx.stages.dialog.DialogFightResultX;
import com.zalvovan.viewx.stages.dialog.DialogTipsX;
import com.zalvovan.viewx.stages.map.MapDataX;
import com.zalvovan.viewx.utils.AoiCheckX;
import com.zalvovan.viewx.utils.Area;
import com.zalvovan.viewx.utils.BaseFatory;
import com.zalvovan.viewx.utils.SoundUtilX;
import com.zalvovan.viewx.utils.UnitFatory;
import com.zalvovan.viewy.utils.WeaponUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import var3d.net.center.UI;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;
import var3d.net.center.freefont.FreeBitmapFont;

public class StageGameX extends StageAdapter {
	private PerspectiveCamera camera;
	private ModelBatch modelBatch;
	private BaseEnvironmentX environment;
	/**
	 * Holds every static base model (floor tiles, blocks, border) once basesAddToCache has run, so
	 * draw() renders them in one call with the lit environment.
	 */
	private final ModelCache modelCache = new ModelCache();
	/**
	 * Units, bullets and rewards are rendered with this Environment, to which nothing is added
	 * here, while the cached bases use the lit environment field.
	 */
	private final Environment ev = new Environment();
	public final Array<ModelInstance> bases = new Array<>();
	private Batch batch;
	private FreeBitmapFont font;
	private VLabel lb_weapon, lb_hp, lb_exp, lb_time;
	private StringBuilder weaponInfo = new StringBuilder();
	private StringBuilder hpInfo = new StringBuilder();
	private StringBuilder expInfo = new StringBuilder();
	private StringBuilder timeInfo = new StringBuilder();
	private Image crosshair, img_weapon, loadingBg, img_one, img_two, img_three, img_attack, img_four;
	private MiniMapX miniMap;
	private Table chatTable;
	// 障碍物
	public final Array<GameObjectX> walls = new Array<>();
	// 影子
	public final Array<GameObjectX> shadows = new Array<>();
	/**
	 * One action byte per room member, indexed by a hero's heroIndex; it is overwritten before
	 * each perFixedUpdate, and 127 fills the slots of members who sent nothing for that frame.
	 */
	public byte[] actions;
	/**
	 * The next frame to simulate; only increaseFrameId advances it, and the decode loops compare
	 * received frame ids against it.
	 */
	public int frameId;
	/**
	 * Seeded from roomDto.seed in gameInit; map creation, reward drops, hero shuffling and revive
	 * positions all draw from it, so clients with the same seed and the same frame inputs make the
	 * same choices only while they draw in the same order.
	 */
	public Random random;
	/**
	 * Static and shared with unit, bullet and minimap code; gameInit clears these lists before
	 * each match is built.
	 */
	public static final Array<GameBlockX> units = new Array<GameBlockX>();
	public static final Array<BaseBulletX> bullets = new Array<BaseBulletX>();
	public static final Array<RewardX> rewards = new Array<RewardX>();
	/**
	 * Setup steps popped by draw() one per frame; stored reversed so pop() returns them in the
	 * order they were added.
	 */
	private final Array<Runnable> initTasks = new Array<>();
	private float percent = 0;
	public boolean inited;
	public boolean running;
	private Touchpad touchpad;
	/**
	 * dragX and dragY hold the last touch position for drag deltas; initTaskSize is the full queue
	 * length, the denominator of the loading percentage.
	 */
	private int dragX, dragY, initTaskSize;
	public int memberSize;
	public GameBlockX[] heros;
	public int myIndex;
	/**
	 * Size of one frame record in a received packet: a 4-byte frame id plus one action byte per
	 * member, so 4 members give 8 bytes.
	 */
	public int frameByteSize;
	public static int[][] maps;
	public static boolean singlePlayer;
	/**
	 * Next unit id handed out by createBlocks; reset to 0 in gameInit so ids restart with each
	 * match.
	 */
	public int idMaker;
	public static FpsRoomDto roomDto;
    public static MapInfo mapInfo;
    public Map<Integer, Drawable> weapon_map=new HashMap<>();
    /**
     * createRandom picks one entry uniformly; the ids 4, 5, 8 and 9 get camp 0, all others camp 1.
     */
    private final int[] armyIds = { 3, 5, 9, 8, 10, 12, 11, 14, 13};
    /**
     * Reward mids that createRandom and dropReward choose from uniformly.
     */
    private final int[] rewardIds = { 1, 3, 2, 5, 6,  7};
    private Vector2 v2=new Vector2();
	private ShapeRenderer renderer = new ShapeRenderer();
	private Vector3 tmp=new Vector3();
	/**
	 * Handle of the single-player fixed-rate task; cancelled when the match ends, on a forced
	 * exit, and before a new one is scheduled.
	 */
	ScheduledFuture<?> future;
	public Runnable runnable;
	/**
	 * Chat lines shown at the bottom, oldest first; addChat caps it at SHOW_NUM and delayClearChat
	 * drops the oldest every 400 frames.
	 */
	public LinkedList<ChatDto> chatQueue=new LinkedList<ChatDto>();
	public StageGameX(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		inited = false;
		percent = 0;
		// Removes actors left on the top stage, such as dialogs, before this match's UI is built.
		if (game.getTopStage().getActors().size > 0) {
			game.getTopStage().clear();
		}
		// The tips dialog opens by itself only while the saved "guidex" flag is still 0; the flag
		// is set to 1 and flushed at once, so later runs skip it.
		int guide = game.save.getInteger("guidex", 0);
		if (guide == 0) {
			game.save.putInteger("guidex", 1);
			game.save.flush();
			game.showDialog(DialogTipsX.class);
		}

		batch = getBatch();
		batch.setColor(Color.SKY);
		font = game.getFont();
		loadingBg = (Image) game.getImage(getWidth(), getHeight(), Color.GRAY).touchOff().getActor();
		crosshair = (Image) game.getImage(R.ui.crosshair).touchOff()
				.setPosition(getWidth() / 2, this.getHeight() / 2, Align.center).setScale(0.8f).setAlpha(0.05f).show();
		Image img_setting = (Image) game.getImage(R.ui.setting, 26, 26)
				.setPosition(getWidth() * 0.8f, getHeight() - 5, Align.topLeft).addClicAction().show();
		img_setting.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				DialogConfigX.fromGame = true;
				game.showDialog(DialogConfigX.class);
			}
		});
		Image img_guide = (Image) game.getImage(R.ui.rename, 26, 26)
				.setPosition(getWidth() * 0.7f, getHeight() - 5, Align.topLeft).addClicAction().show();
		img_guide.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.showDialog(DialogTipsX.class);
			}
		});
		Image img_chat = (Image) game.getImage(R.ui.chat, 25, 25)
				.setPosition(getRight() - 50, getHeight() - 150, Align.right).addClicAction().show();
		img_chat.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.showDialog(DialogChatX.class);
			}
		});
		// Queued in this order: renderer and camera, then effects, models and sounds, then
		// on-screen controls and labels, then pathfinding pools; gameInit appends two more that
		// depend on all of them.
		initTasks.clear();
		initTasks.add(new Runnable() {
			@Override
			public void run() {
				// The shared shader reads its GLSL from two internal files and is configured for
				// one directional light and no point lights.
				DefaultShader.Config config = new DefaultShader.Config();
				config.numDirectionalLights = 1;
				config.numPointLights = 0;
				config.fragmentShader = Gdx.files.internal("shader/default.fragment.glsl").readString();
				config.vertexShader = Gdx.files.internal("shader/default.vertex.glsl").readString();
				MyShaderProvider provider = new MyShaderProvider(config);
				modelBatch = new ModelBatch(provider, new MyRenderableSorter());
				environment = BaseEnvironmentX.get();
				camera = BaseCameraX.get();
			}
		});
		initTasks.add(new Runnable() {
			@Override
			public void run() {
				// Needs the camera made by the previous task, which is why the queue order
				// matters.
				EffekUtilX.get().init(camera);
				loadModelFinish();
				SoundUtilX.loadSync();
			}
		});
		initTasks.add(new Runnable() {

			@Override
			public void run() {
				// Must run before the gameInit tasks, since they set text on lb_weapon and the
				// other HUD labels created by initResouce.
				initTouchpad();
				initMiniMap();
				initChatView();
				initResouce();
			}
		});
		initTasks.add(new Runnable() {

			@Override
			public void run() {
				// Creating and freeing 40 Node and Coord objects up front fills their free lists
				// before pathfinding first asks for them.
				int size = 40;
				//预先加载Node和Coord到缓存里面
				for (int i = 0; i < size; i++) {
					Node.free(new Node());
					Coord.free(new Coord());
				}
				System.out.println("初始化Node和Coord数量 = " + size);
			}
		});
		// After gameInit adds its two tasks the whole queue is reversed; with six tasks, pop()
		// first returns the shader task and last returns the one that sets running.
		gameInit();
		initTasks.reverse();
		initTaskSize = initTasks.size;
	}

	/**
	 * 离开游戏
	 */
	public void exitGame() {
		// Asks the server to leave with request (18, 8); only a response whose first value byte is
		// 0 stops the match and returns home, while any other or empty reply leaves the stage as
		// it is.
		SocketUtil.get().send(Request.valueOf((byte) 18, (byte) 8, null), new ICallback<Response>() {
			@Override
			public void callback(Response rep) {
				if (rep != null && rep.getValueBytes() != null) {
					if (rep.getValueBytes()[0] == 0) {
						running = false;
						inited = false;
						game.setStage(StageHome.class);
					}
				}
			}
		});

	}

	/**
	 * Leaves without waiting for the server: stops the simulation and the single-player timer,
	 * then switches to the home stage.
	 */
	public void forceExitGame() {
		running = false;
		if (future != null) {
			future.cancel(true);
		}
		inited = false;
		game.setStage(StageHome.class);
	}

	/**
	 * Builds the HUD labels and the weapon picture; each label starts empty and is filled later by
	 * the refresh methods.
	 */
	private void initResouce() {
		weaponInfo.setLength(0);
		lb_weapon = (VLabel) game.getLabel("").touchOff().setPosition(getRight() - 120, getHeight() / 2, Align.right)
				.show();
		img_weapon = (Image) game.getImage(R.weapon.sniper).setSize(50, 30).touchOff()
				.setPosition(getRight() - 140, getHeight() / 2, Align.right).show();
		hpInfo.setLength(0);
		lb_hp = (VLabel) game.getLabel(hpInfo.toString()).touchOff()
				.setPosition(getRight() - 120, getHeight() / 2 + 30, Align.right).show();
		expInfo.setLength(0);
		lb_exp = (VLabel) game.getLabel(expInfo.toString()).touchOff().setFontScale(0.6f)
				.setPosition(getLeft(), getHeight() / 2, Align.left).show();
		timeInfo.setLength(0);
		lb_time = (VLabel) game.getLabel(timeInfo.toString()).touchOff()
				.setPosition(getWidth() / 4 + 300, getHeight(), Align.topLeft).show();
	}

	
	/**
	 * Weapon types for which WeaponUtil returns no image path leave the picture unchanged; each
	 * type's Drawable is loaded once and then reused from weapon_map.
	 */
	public void onChangeWeapon(int weaponType) {
		String weaponImg=WeaponUtil.getWeaponImg(weaponType);
		if(weaponImg==null) return;
		Drawable drawable=weapon_map.get(weaponType);
		if(drawable==null) {
			drawable=	game.getDrawable(weaponImg);
			weapon_map.put(weaponType, drawable);
		}
		this.img_weapon.setDrawable(drawable);
	}
	
	public void initMiniMap() {
		miniMap = new MiniMapX(this, camera);
	}

	public void refreshWeapInfo() {
		// While the hero is in a car the car's weapon is shown; the label reads
		// bulletSize/remainBulletSize, such as 30/90, and nothing changes when there is no weapon.
		GameBlockX hero = getMyHero();
		if (hero.car != null) {
			hero = hero.car;
		}
		if (hero.weapon != null) {
			weaponInfo.setLength(0);
			weaponInfo.append(hero.weapon.bulletSize);
			weaponInfo.append("/");
			weaponInfo.append(hero.weapon.remainBulletSize);
			lb_weapon.setText(weaponInfo.toString());
			onChangeWeapon(hero.weapon.type);
		}
	}

	public void refreshHpInfo() {
		GameBlockX hero = getMyHero();
		if (hero.car != null) {
			hero = hero.car;
		}
		// Shows hp, max hp and revive count separated by slashes, again taken from the car while
		// the hero rides one.
		hpInfo.setLength(0);
		hpInfo.append(hero.hp);
		hpInfo.append("/");
		hpInfo.append(hero.maxhp);
		hpInfo.append("/");
		hpInfo.append(hero.reviveCount);
		lb_hp.setText(hpInfo.toString());
	}

	public void refreshExp() {
		expInfo.setLength(0);
		// One line per hero in heros order, "name : exp/level", using the car when the hero rides
		// one.
		for (int i = 0; i < heros.length; i++) {
			GameBlockX hero = heros[i];
			if (hero.car != null) {
				hero = hero.car;
			}
			expInfo.append(hero.name);
			expInfo.append(" : ");
			expInfo.append(hero.exp);
			expInfo.append("/");
			expInfo.append(hero.level);
			expInfo.append("\n");
		}
		lb_exp.setText(expInfo.toString());
	}


	/**
	 * Values are not padded, so 8 minutes 5 seconds shows as 8:5.
	 */
	public void refreshTime(int minute, int sec) {
		timeInfo.setLength(0);
		timeInfo.append(minute);
		timeInfo.append(":");
		timeInfo.append(sec);
		lb_time.setText(timeInfo.toString());
	}

	public GameBlockX getMyHero() {
		return heros[this.myIndex];
	}

	@Override
	public void show() {
		game.setBackgroundColor(Color.SKY);
	}

	@Override
	public void reStart() {
		inited = false;
		percent = 0;
		if (game.getTopStage().getActors().size > 0) {
			game.getTopStage().clear();
		}
		initTasks.clear();
		gameInit();
		initTasks.reverse();
		initTaskSize = initTasks.size;
	}

	/**
	 * Both tasks read roomDto, so it must be set before the queue starts running; the second needs
	 * the heroes the first creates.
	 */
	public void gameInit() {
		initTasks.add(new Runnable() {
			@Override
			public void run() {
				BaseCameraX.resetDir();
				AStar.path_map.clear();
				game.camera = camera;
				game.soundKind = 1;
				EffekUtilX.get().manager.setCamera(camera);
				int myIndex = roomDto.myRoomIndex;
				System.out.println("我的房间位置= " + myIndex);
				System.out.println("随机seed = " + roomDto.seed);
				random= new Random(roomDto.seed);
				StageGameX.this.myIndex = myIndex;
				memberSize = roomDto.members.length;
				frameByteSize = memberSize + 4;
				actions = new byte[memberSize];

				// Every slot starts at 127, the value collectFrameAction sends when nothing
				// changed.
				for (int i = 0; i < actions.length; i++) {
					actions[i] = 127;
				}
				heros = new GameBlockX[memberSize];
				System.out.println("singlePlayer= " + singlePlayer);
				maps = MapDataX.cloneArray();
				// mapInfo wraps the same grid with its row length as width and its row count as
				// height.
				mapInfo = new MapInfo(StageGameX.maps, StageGameX.maps[0].length, StageGameX.maps.length);

				idMaker = 0;
				bases.clear();
				walls.clear();
				shadows.clear();
				createBases(maps);
				lb_weapon.setText("");
				AoiCheckX.reset();
				// These lists are cleared before createMap refills them, so a restart keeps no
				// units, bullets or rewards from the previous match.
				units.clear();
				bullets.clear();
				rewards.clear();
				createMap(maps);
				System.out.println("walls.size = " + walls.size);
				System.out.println("rewards.size = " + rewards.size);
			}
		});
		initTasks.add(new Runnable() {

			@Override
			public void run() {
				// Runs after the world exists: the HUD reads the heroes, the shadow pass and model
				// cache take the bases and shadows built above, and any reconnect replay happens
				// before running is set, so the replay's collectFrameAction sends nothing.
				refreshWeapInfo();
				refreshHpInfo();
				refreshExp();
				chatQueue.clear();
				refreshChatView();
				renderShadow();
				basesAddToCache();
				frameId = 0;
				fixedUpdateOld();
				StageGameX.this.running = true;
				// In single-player no server sends frames, so a timer posts one step to the render
				// thread every 77 ms after a 1 s delay, about 13 frames per second, matching the
				// 13 frames per second tick() assumes.
				if (singlePlayer == true) {
					if (runnable == null) {
						runnable = new Runnable() {
							@Override
							public void run() {
								GameBlockX hero = getMyHero();
								// The hero's latest action, stored by updateFrameUdp, becomes slot
								// 0 of this frame's actions.
								actions[0] = hero.nextAction;
								perFixedUpdate(frameId, true, actions);
								increaseFrameId(true);
								collectFrameAction();
							}
						};
					}
					// Cancels a timer left by an earlier match, so only one loop steps the frames.
					if (future != null) {
						if (!future.isCancelled())
							future.cancel(true);
					}
					future = ExecutorHelper.executor.scheduleAtFixedRate(new Runnable() {
						@Override
						public void run() {
							Gdx.app.postRunnable(runnable);
						}
					}, 1000, 77, TimeUnit.MILLISECONDS);
				}
			}
		});

	}

	private void loadModelFinish() {
		game.loadToModelAllFinishLoding(R.model.zombie, R.model.trexa, R.model.exocet, R.model.bullet,
				R.model.missile, R.model.ammo_rocket, R.model.sniper, R.model.rocketlauncher, R.model.flamethrower,
				R.model.uziLong, R.model.shotgun, R.model.grenade);
	}

	/**
	 * Puts all bases into the ModelCache in one begin/end pass; it must run after createBases and
	 * again for each new match.
	 */
	private void basesAddToCache() {
		System.out.println("basesAddToCache() bases.size= " + bases.size);
		this.modelCache.begin();
		this.modelCache.add(bases);
		this.modelCache.end();
	}

	
	/**
	 * Lays floor tiles, then blocks for cells holding neither 0, 9 nor -7, then a ring of border
	 * blocks; floor tiles sit at the cell centre i*4+2, blocks at the cell corner i*4.
	 */
	private void createBases(int[][] maps) {
		Model model = BaseModel.get();
		// The floor pass covers a fixed 17 by 17 grid, so the map must have at least that many
		// rows and columns.
		for (int i = 0; i < 17; i++) {
			for (int j = 0; j < 17; j++) {
				int value = maps[i][j];
				// Cells holding 2 get no floor tile, cells holding 9 a Water tile, -7 a straight
				// tile, and all others the plain tile.
				if (value == 2) {
					continue;
				}
				if (value == 9) {
					Water base = new Water(model, i * 4 + 2, -0.6f, j * 4 + 2);
					bases.add(base);
				} else if (value == -7) { // 地板塌方路
					TileStraight base = new TileStraight(game.getModel(R.model.tile_straight), i * 4 + 2, -0.6f,
							j * 4 + 2);
					bases.add(base);
				} else {
					TileX base = new TileX(game.getModel(R.model.tile), i * 4 + 2, -0.6f, j * 4 + 2);
					bases.add(base);
				}
			}
		}
		int count = 0;
		for (int i = 0; i < maps.length; i++) {
			int[] items = maps[i];
			for (int j = 0; j < items.length; j++) {
				int value = maps[i][j];
				// Only cells whose value is 0 or below get an Area, so units and rewards can be
				// placed only there.
				if (value <= 0) {
					AoiCheckX.areas[i][j] = new Area();
					count++;
				}
				if (value == 0 || value == 9 || value == -7) {
					continue;
				}
				createBase(i, j, value);
			}
		}
		System.out.println("new Area size = " + count);
		// Border blocks around the grid: for 17 rows the first loop runs i from -1 to 16 along x =
		// -4 and z = -4, the second from 0 to 17 along x = 68 and z = 68, closing the square.
		for (int i = -1; i < maps.length; i++) {
			GameObjectX base = BaseFatory.create(i * 4, 0, -4, 2);
			bases.add(base);
			shadows.add(base);
			base = BaseFatory.create(-4, 0, i * 4, 2);
			bases.add(base);
			shadows.add(base);
		}
		for (int i = 0; i <= maps.length; i++) {
			GameObjectX base = BaseFatory.create(maps.length * 4, 0, i * 4, 2);
			bases.add(base);
			shadows.add(base);
			base = BaseFatory.create(i * 4, 0, maps.length * 4, 2);
			bases.add(base);
			shadows.add(base);
		}
	}

	/**
	 * Every block casts a shadow, but only positive map values also become walls for the minimap.
	 */
	private void createBase(int i, int j, int index) {
		GameObjectX base = BaseFatory.create(i * 4, 0, j * 4, index);
		bases.add(base);
		if (index > 0) {
			walls.add(base);
		}
		shadows.add(base);
	}

	private void createMap(int[][] maps) {
		System.out.println("units size =" + units.size);
		// 这里写随机创建
		createRandom(maps);
		System.out.println("units end size =" + units.size);
		// Heroes are chosen among units with mid 12 to 14; if the random pass made too few, extra
		// mid-11 units are added on empty cells, scanning row by row from cell (0,0).
		List<GameBlockX> dwarfs = new ArrayList<GameBlockX>(memberSize);
		for (int i = 0; i < units.size; i++) {
			GameBlockX unit = units.get(i);
			if (unit.mid >= 12 && unit.mid <= 14) {
				dwarfs.add(unit);
			}
		}
		System.out.println("archers size =" + dwarfs.size());
		if (dwarfs.size() < memberSize) {
			left: for (int i = 0; i < maps.length; i++) {
				for (int j = 0; j < maps[i].length; j++) {
					if (maps[i][j] == 0) {
						dwarfs.add(createBlocks(i, j, 1, 11));
						if (dwarfs.size() >= memberSize) {
							break left;
						}
					}
				}
			}
		}
		// Shuffling with the seeded generator gives every client the same hero order, and entry i
		// goes to room member i.
		Collections.shuffle(dwarfs, random);
		for (int i = 0; i < memberSize; i++) {
			GameBlockX unit = dwarfs.get(i);
			unit.heroIndex = i;
			heros[i] = unit;
			configWeapon(unit);
			String name = roomDto.members[i].playerName;
			// Names longer than 9 characters are cut to 9; empty or null names keep the "bot-"
			// name createBlocks gave.
			if(name!=null&&!name.equals("")) {
				if(name.length()>9) {
					name=name.substring(0,9);
				}
				unit.name=name;
				this.font.appendText(name);
			}
		}
		getMyHero().isMy = true;
	}

	private void configWeapon(GameBlockX unit) {
		// The hero's weapon comes from the room member at the same index; a member with no weapon
		// leaves the unit as created.
		FpsMemberDto member = roomDto.members[unit.heroIndex];
		if (member.weapon != null) {
			unit.addWeapon(member.weapon);
		}
	}

	/**
	 * Visits every cell holding 0 in row order and draws one number from 0 to 127: 108 to 127 (20
	 * of 128, about 16%) create a unit, 0 to 5 (6 of 128, about 5%) a reward, the rest nothing.
	 */
	private void createRandom(int[][] maps) {
		for (int i = 0; i < maps.length; i++) {
			for (int j = 0; j < maps[i].length; j++) {
				if (maps[i][j] == 0) {
					int rate = random.nextInt(128);
					if (rate > 107) {
						int mid = random.nextInt(armyIds.length);
						int index = armyIds[mid];
						boolean isBot = !(index == 8 || index == 9 || index == 4 || index == 5);
						createBlocks(i, j, isBot?1:0, index);
					} else if (rate < 6) {
						int index = random.nextInt(rewardIds.length);
						createReward(i, j, rewardIds[index]);
					}
				}
			}
		}
	}

	/**
	 * Places a unit in cell (i, j), or, when that cell's Area is full, in a cell
	 * AoiCheckX.findAround finds within 4 and reports through rx and rz; returns null when none is
	 * found.
	 */
	public GameBlockX createBlocks(int i, int j, int camp, int mid) {
		Area area = AoiCheckX.getArea(i, j);
		if (area.isFull()) {
			boolean find = AoiCheckX.findAround(maps, i, j, 4);
			if (!find) {
				System.out.println("四周空的都没有位置啊");
				return null;
			}
			i = AoiCheckX.rx;
			j = AoiCheckX.rz;
			area = AoiCheckX.getArea(i, j);
		}
		// Units sit at the cell corner i*4, j*4 and are registered both in units and in the cell's
		// Area.
		GameBlockX unit = UnitFatory.create(i * 4, 0, j * 4, mid);
		unit.id = idMaker++;
		unit.name="bot-"+unit.id;
		unit.camp = camp;
		unit.i = i;
		unit.j = j;
		units.add(unit);
		area.add(unit);
		return unit;
	}

	/**
	 * Each Area holds at most one reward; a request for a cell that already has one is dropped,
	 * though the caller has still drawn its random numbers.
	 */
	public void createReward(int i, int j, int mid) {
		Area area = AoiCheckX.getArea(i, j);
		if (area.reward == null) {
			RewardX reward = RewardFatory.create(i * 4, 0, j * 4, mid);
			reward.i = i;
			reward.j = j;
			rewards.add(reward);
			area.reward = reward;
		}
	}

	/**
	 * Built once; a restart keeps the existing touchpad and buttons. Each button calls
	 * actionKeyDown on the player's hero with its own fixed code and the current frameId.
	 */
	private void initTouchpad() {
		if (touchpad != null) {
			return;
		}
		touchpad = (Touchpad) game.getTouchpad(25, R.image.touchpad_bg, R.image.touchpad_center)
				.setPosition(getLeft() + 30, getBottom() + 25).show();
		touchpad.addListener(new InputListener() {
			// Every drag turns the knob offset into a facing request; lifting the finger tells the
			// hero the touchpad was released.
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				move(touchpad.getKnobPercentX(), touchpad.getKnobPercentY());
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				GameBlockX hero = getMyHero();
				hero.touchPadKeyUp();
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}
		});

		// The attack button sends one code when pressed and another when released, so holding it
		// spans several frames.
		img_attack = (Image) game.getImage(R.image.touchpad_center).setSize(120, 120)
				.setPosition(getRight() - 25 - 120, getBottom() + 25 + 60, Align.center).addClicAction().show();
		img_attack.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				GameBlockX hero = getMyHero();
				hero.actionKeyDown(frameId, (byte) -100);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				GameBlockX hero = getMyHero();
				hero.actionKeyUp(frameId, (byte) -99);
				super.touchUp(event, x, y, pointer, button);
			}

		});
		img_one = (Image) game.getImage(R.ui.changeweapon).setSize(50, 50)
				.setPosition(getRight() - 245, getBottom() + 120).addClicAction().show();
		img_one.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameBlockX hero = getMyHero();
				hero.actionKeyDown(frameId, (byte) -101);
			}
		});
		img_two = (Image) game.getImage(R.ui.changemag).setSize(50, 50).setPosition(getRight() - 180, getBottom() + 150)
				.addClicAction().show();
		img_two.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameBlockX hero = getMyHero();
				hero.actionKeyDown(frameId, (byte) -102);
			}
		});
		img_three = (Image) game.getImage(R.ui.sniperzoom).setSize(50, 50)
				.setPosition(getRight() - 115, getBottom() + 140).addClicAction().show();
		img_three.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameBlockX hero = getMyHero();
				hero.actionKeyDown(frameId, (byte) -103);
			}
		});
		img_four = (Image) game.getImage(R.ui.driver).setSize(50, 50).setPosition(getRight() - 265, getBottom() + 60)
				.addClicAction().show();
		img_four.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameBlockX hero = getMyHero();
				hero.actionKeyDown(frameId, (byte) -104);
			}
		});
	}

	/**
	 * Converts the knob direction into a target angle in 3-degree steps that collectFrameAction
	 * later sends; while the hero is dead the knob pans the camera instead.
	 */
	private void move(float percentX, float percentY) {
		GameBlockX hero = getMyHero();
		if (hero != null && hero.alive) {
			v2.set(percentX, percentY);
			float angle = v2.angleDeg();
			// angleDeg is 0 to under 360, so dividing by 3 gives 0 to 119, which fits a byte; a
			// knob pushed straight up, 90 degrees, gives 30.
			byte toAngle = (byte) (angle / 3);
			// A request is only flagged when the new value differs from both the current angle and
			// the pending target, so holding the knob still sends nothing new.
			if (hero.angle != toAngle && hero.toAngle != toAngle) {
				// For mid 3, or a car with mid 3, only two ranges count: 16 to 44 snaps to 30 and
				// 75 to 104 snaps to 90; other directions are ignored.
				if (hero.mid == 3||(hero.car!=null&&hero.car.mid==3)) {
					if (toAngle > 15 && toAngle < 45) {
						hero.toAngle = 30;// 检查左前方
						hero.angleChange = true;
					} else if (toAngle >= 75 && toAngle < 105) {
						hero.toAngle = 90;// 检查前方
						hero.angleChange = true;
					}
				} else {
					hero.toAngle = toAngle;
					hero.angleChange = true;
				}
			}
		} else {
			// With no live hero the camera moves 0.2 along both x and z, backwards when the knob
			// points into the lower half.
			v2.set(percentX, percentY);
			if (v2.angleDeg() > 180) {
				camera.position.add(-0.2f, 0f, -0.2f);
			} else {
				camera.position.add(0.2f, 0f, 0.2f);
			}
			camera.update();
		}
	}

	private void renderShadow() {
		System.out.println("renderShadow() shadows.size = " + shadows.size);
		environment.render(camera, shadows);
	}

	/**
	 * Draws each member's head picture, name and a green loading bar; null members are skipped
	 * without using a slot.
	 */
	public void drawProgress() {
		if (roomDto == null)
			return;
		batch.begin();
		for (int i = 0, j = 0; i < roomDto.members.length; i++) {
			FpsMemberDto member = roomDto.members[i];
			if (member == null)
				continue;
			// Slots fill columns of two, 120 apart from x = 100: slot 0 is 100 above mid-height,
			// slot 1 100 below, slot 2 starts the next column at x = 220.
			int x = (j / 2) * 120 + 100;
			int y = game.HEIGHT / 2;
			if (j % 2 == 0) {
				y += 100;
			} else {
				y -= 100;
			}
			String imgPath = HeadImageUtil.getHeadPath(member.headId);
			TextureRegion textureRegion = game.getTextureRegion(imgPath);
			batch.draw(textureRegion, x, y, 100, 100);
			font.draw(batch, member.playerName, x, y - 10);
			j++;
		}
		batch.end();

		// The bars are drawn after the batch has ended, using its projection, so the batch and the
		// ShapeRenderer are never active together.
		renderer.setProjectionMatrix(batch.getProjectionMatrix());
		renderer.begin(ShapeRenderer.ShapeType.Filled);
		renderer.setColor(Color.GREEN);
		for (int i = 0, j = 0; i < roomDto.members.length; i++) {
			FpsMemberDto member = roomDto.members[i];
			if (member == null)
				continue;
			// The local player's bar uses this stage's own 0 to 1 progress; others use the
			// server-reported 0 to 100 value, scaled to a bar up to 100 pixels wide.
			float percent = member.isMy ? this.percent : member.percent / 100f;
			int x = (j / 2) * 120 + 100;
			int y = game.HEIGHT / 2;
			if (j % 2 == 0) {
				y += 100;
			} else {
				y -= 100;
			}
			renderer.rect(x, y - 50 + 10, percent * 100, 2);
			j++;
		}
		renderer.end();
	}

	/**
	 * Records the first member whose index matches; an unknown index changes nothing.
	 */
	public void loadingUpdate(int index, int percent) {
		for (FpsMemberDto member : roomDto.members) {
			if (member != null && member.index == index) {
				member.percent = percent;
				break;
			}
		}
	}

	/**
	 * Three phases: online, after own setup, only the loading screen until the room reports
	 * everyone loaded; while tasks remain, one is posted per frame with progress shown; then the
	 * 3D scene, effects, UI and minimap.
	 */
	@Override
	public void draw() {
		if (inited && !singlePlayer && !roomDto.allLoadingDone) {
			super.draw();
			batch.begin();
			loadingBg.draw(batch, 1);
			batch.end();
			drawProgress();
			return;
		}
		if (initTasks.size > 0) {
			// postRunnable runs the task on the render thread at the start of a later frame, so
			// each heavy setup step gets a frame of its own.
			Runnable task = initTasks.pop();
			Gdx.app.postRunnable(task);
			super.draw();
			// With 6 tasks, after the first pop 5 remain and percent is 1 - 5/6, about 0.17,
			// reported as 16; the last pop gives 1.0 and 100.
			percent = 1 - (initTasks.size * 1f / initTaskSize);
			batch.begin();
			loadingBg.draw(batch, 1);
			batch.end();
			drawProgress();
			if (!singlePlayer) {
				// Progress goes to the server with request (18, 5), except on a reconnect.
				if (!roomDto.reconnect) {
					int progress = (int) (percent * 100);
					SocketUtil.get().sendAsync(Request.valueOf((byte) 18, (byte) 5, progress));
				}
			}
			if (initTasks.isEmpty()) {
				inited = true;
			}
			return;
		}
		GameBlockX hero = getMyHero();
		// The camera follows the player's hero before anything is drawn.
		hero.focus(camera);

		float delta = Gdx.graphics.getDeltaTime();
		modelBatch.begin(camera);
		modelBatch.render(modelCache, environment);

		for (int i = 0; i < units.size; i++) {
			GameBlockX unit = units.get(i);
			if (!unit.visible) {
				continue;
			}
			// Units whose car is set are not drawn here; the own hero skips the camera visibility
			// test, others are drawn only when isVisible says so.
			if (unit.car != null)
				continue;
			if (unit.isMy) {
				unit.render(modelBatch, ev, delta);
				unit.renderOther(modelBatch, ev, delta);
			} else {
				if (unit.isVisible(camera)) {
					unit.render(modelBatch, ev, delta);
					unit.renderOther(modelBatch, ev, delta);
				}
			}
		}
		for (int i = 0; i < bullets.size; i++) {
			BaseBulletX bullet = bullets.get(i);
			if (!bullet.alive) {
				continue;
			}
			if (bullet.isVisible(camera)) {
				bullet.render(modelBatch, ev, delta);
			}
		}
		for (int i = 0; i < rewards.size; i++) {
			RewardX reward = rewards.get(i);
			if (!reward.alive) {
				continue;
			}
			if (reward.isVisible(camera)) {
				reward.render(modelBatch, ev, delta);
			}
		}
		modelBatch.end();
		EffekUtilX.get().draw(delta);
		super.draw();

		// The minimap is drawn last, over the scene and UI, with the hero's camp passed along.
		renderer.begin(ShapeRenderer.ShapeType.Filled);
		miniMap.render(renderer, walls, units, hero.camp);
		renderer.end();
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Touches are ignored until setup has finished; otherwise the position is stored as the
		// start of a drag.
		if (!inited) {
			return false;
		}
		dragX = screenX;
		dragY = screenY;
		return super.touchDown(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (!inited) {
			return false;
		}
		// Only touches inside isDragArea turn the view; deltas are fractions of the screen size
		// and the stored position moves with each event.
		if (isDragArea(screenX, screenY)) {
			float deltaX = (float) (screenX - dragX) / Gdx.graphics.getWidth();
			float deltaY = (float) (dragY - screenY) / Gdx.graphics.getHeight();
			dragX = screenX;
			dragY = screenY;
			boolean onDrag = false;
			GameBlockX hero = getMyHero();
			if (hero != null && hero.alive) {
				// A drag to the left flags rightChange and to the right leftChange;
				// collectFrameAction sends them as 123 and 122.
				if (deltaX < 0) {
					onDrag = true;
					hero.rightChange = true;
				} else if (deltaX > 0) {
					onDrag = true;
					hero.leftChange = true;
				}
				// Pitch changes only when there was no horizontal movement, by 0.05 per event; the
				// crosshair shows only while direction.y is between -0.5 and 0.5.
				if (!onDrag) {
					if (deltaY > 0) {
						camera.direction.y += 0.05f;
						camera.update();
					} else if (deltaY < 0) {
						camera.direction.y -= 0.05f;
						camera.update();
					}
					if (camera.direction.y > -0.5f && camera.direction.y < 0.5f) {
						crosshair.setVisible(true);
					} else {
						crosshair.setVisible(false);
					}
				}
			} else {
				// With no live hero the view turns freely: 0.5 degree per pixel around the up
				// axis, then around the right axis taken from direction × up.
				float horizontalAngle = -Gdx.input.getDeltaX() * 0.5f;
				float verticalAngle = -Gdx.input.getDeltaY() * 0.5f;
				camera.direction.rotate(camera.up, horizontalAngle);
				tmp.set(camera.direction).crs(camera.up).nor();
				camera.direction.rotate(tmp, verticalAngle);
				camera.update();
			}
		}
		return super.touchDragged(screenX, screenY, pointer);
	}

	/**
	 * 尝试重连旧帧
	 */
	private void fixedUpdateOld() {
		// On a reconnect, every stored frame from 0 to the highest id is replayed at once without
		// real-time effects, then an empty input is sent for the current frame and the team-select
		// stage's room state is cleared.
		if (roomDto == null) {
			return;
		}
		if (roomDto.reconnect) {
			int maxFrameId = 0;
			for (int id : roomDto.frames.keySet()) {
				if (id > maxFrameId) {
					maxFrameId = id;
				}
			}
			// FrameHelper packs the stored frames; the result is read with fixedUpdateDecode's
			// packet layout.
			byte[] xx = FrameHelper.getPushBytes(roomDto.frames, 0, maxFrameId, memberSize, 1);
			System.out.println("开始重连旧帧... 帧大小 = " + xx.length + " frameId = " + frameId);
			fixedUpdateDecode(maxFrameId, xx, xx.length, false);
			updateFrameUdp(frameId, (byte) 127);
			System.out.println("完成重连旧帧... frameId = " + frameId);
			StageTeamSelectX.roomDto = null;
			game.getStage(StageTeamSelectX.class).registered = false;
		}
	}

	/**
	 * Steps the simulation up to and including nextId. Packet layout: 4 header bytes, then records
	 * of frameByteSize, each a big-endian frame id and one action per member; frames without a
	 * record run with every action 127.
	 */
	public void fixedUpdateDecode(int nextId, byte[] xx, int len, boolean isOnline) {
		// A packet for frames already simulated only repeats an empty input for the current frame
		// and collects no new input.
		if (nextId < frameId) {
			updateFrameUdp(frameId, (byte) 127);
			return;
		}
		// A packet with no records runs frames from frameId through nextId with every action 127.
		if (len <= 4) {
			for (int j = 0; j < actions.length; j++) {
				actions[j] = 127;
			}
			for (int i = frameId; i <= nextId; i++) {
				perFixedUpdate(frameId, isOnline, actions);
				increaseFrameId(isOnline);
			}
		} else {
			// With 3 members frameByteSize is 7: the first record's id is bytes 4 to 7, its
			// actions bytes 8 to 10, and the next record starts at 11.
			for (int i = 4; i < len; i += frameByteSize) {
				int newFrameId = ((xx[i] & 0xff) << 24) | ((xx[i + 1] & 0xff) << 16) | ((xx[i + 2] & 0xff) << 8)
						| (xx[i + 3] & 0xff);
				int index = i + 4;
				// Records past nextId end the loop, and records older than frameId are skipped.
				if (newFrameId > nextId)
					break;
				if (newFrameId < frameId)
					continue;
				// Example: frameId 10, nextId 12 and one record for frame 11 — frame 10 runs
				// empty, frame 11 with the record, and the tail below runs frame 12, leaving
				// frameId at 13.
				if (newFrameId > frameId) {
					for (int k = 0; k < actions.length; k++) {
						actions[k] = 127;
					}
					for (int j = frameId; j < newFrameId; j++) {
						perFixedUpdate(frameId, isOnline, actions);
						increaseFrameId(isOnline);
					}
				}
				for (int j = 0; j < actions.length; j++) {
					actions[j] = xx[index++];
				}
				perFixedUpdate(frameId, isOnline, actions);
				increaseFrameId(isOnline);
			}
			if (frameId <= nextId) {
				for (int k = 0; k < actions.length; k++) {
					actions[k] = 127;
				}
				for (int j = frameId; j <= nextId; j++) {
					perFixedUpdate(frameId, isOnline, actions);
					increaseFrameId(isOnline);
				}
			}
		}
		// After catching up, this player's next input is sent for the new frameId.
		collectFrameAction();
	}

	/**
	 * Only real-time steps update the timer, every 13 frames; replayed frames pass false and skip
	 * it.
	 */
	public void increaseFrameId(boolean isOnline) {
		frameId++;
		if (isOnline) {
			if (frameId % 13 == 0) {
				tick();
			}
		}
	}

	/**
	 * Treats 13 frames as one second: with maxFrameId 7800 and frameId 1300, 6500 frames remain,
	 * 500 seconds, shown as 8:20. The label keeps its last value once no frames remain.
	 */
	private void tick() {
		int left = roomDto.maxFrameId - frameId;
		if (left > 0) {
			left = left / 13;
			int minutes = left / 60;
			int seconds = left % 60;
			refreshTime(minutes, seconds);
		}
	}

	/**
	 * Sends at most one input per frame, in priority order: turn left, turn right, key, angle,
	 * else 127; flags not sent stay set for later frames.
	 */
	public void collectFrameAction() {
		if (!running) {
			return;
		}
		GameBlockX hero = getMyHero();
		// A missing or dead hero always sends 127.
		if(hero==null||!hero.alive) {
			updateFrameUdp(frameId, (byte) 127);
			return;
		}
		if (hero.leftChange) {
			updateFrameUdp(frameId, (byte) 122);
			hero.leftChange = false;
		} else if (hero.rightChange) {
			updateFrameUdp(frameId, (byte) 123);
			hero.rightChange = false;
		} else if (hero.keyChange) {
			updateFrameUdp(frameId, hero.toKey);
			hero.keyChange = false;
		} else if (hero.angleChange) {
			updateFrameUdp(frameId, hero.toAngle);
			hero.angleChange = false;
		} else {
			updateFrameUdp(frameId, (byte) 127);
		}
	}

	/**
	 * Reused send buffers, so no array is allocated per frame.
	 */
	byte[] byte2 = new byte[4];
	byte[] byte3 = new byte[5];

	/**
	 * Single-player keeps the action for the scheduled step; online, 127 is sent as 4 bytes
	 * holding only the frame id, any other action as 5 bytes with the action last. Frame 300
	 * becomes 00 00 01 2C.
	 */
	public void updateFrameUdp(int newframeId, byte action) {
		if (singlePlayer) {
			getMyHero().nextAction = action;
			return;
		}
		if (action == 127) {
			byte2[0] = (byte) ((newframeId >> 24) & 0xFF);
			byte2[1] = (byte) ((newframeId >> 16) & 0xFF);
			byte2[2] = (byte) ((newframeId >> 8) & 0xFF);
			byte2[3] = (byte) (newframeId & 0xFF);
			UdpClient.get().send(byte2);
		} else {
			byte3[0] = (byte) ((newframeId >> 24) & 0xFF);
			byte3[1] = (byte) ((newframeId >> 16) & 0xFF);
			byte3[2] = (byte) ((newframeId >> 8) & 0xFF);
			byte3[3] = (byte) (newframeId & 0xFF);
			byte3[4] = action;
			UdpClient.get().send(byte3);
		}
	}

	/**
	 * Advances one frame: units, then bullets, then reward cleanup, then the end-of-match test,
	 * reward drops and chat expiry.
	 */
	public void perFixedUpdate(int frameId, boolean realTime, byte[] actions) {
		Iterator<GameBlockX> units2 = units.iterator();
		int team1 = 0, team2 = 0;
		while (units2.hasNext()) {
			GameBlockX unit = units2.next();
			if (unit.alive) {
				// Heroes take the action at their heroIndex; all other units get 127.
				if (unit.heroIndex >= 0) {
					unit.fixedUpdate(frameId, actions[unit.heroIndex], realTime);
				} else {
					unit.fixedUpdate(frameId, (byte) 127, realTime);
				}
				// Live units in camp 1 count as team1 and every other camp as team2; createMap
				// picks its heroes only from camp 1 units.
				if (unit.camp == 1) {
					team1++;
				} else {
					team2++;
				}
			} else {
				// Dead camp 0 units always count toward revival; other camps turn into a ghost
				// unit once isMaxReviveCnt is true and are removed from units.
				if (unit.visible) {
					unit.onDeading();
				}
				if (unit.camp == 0) {
					countRevive(unit);
				} else {
					if (unit.isMaxReviveCnt() == true) {
						becomeGhost(unit);
						units2.remove();
					} else {
						countRevive(unit);
					}
				}
			}
		}
		Iterator<BaseBulletX> bullets2 = bullets.iterator();
		while (bullets2.hasNext()) {
			BaseBulletX bullet = bullets2.next();
			if (bullet.alive) {
				bullet.fixedUpdate(frameId, realTime);
			} else {
				// Dead bullets are removed and then freed; dead rewards leave their Area and the
				// list.
				bullets2.remove();
				bullet.free();
			}
		}
		Iterator<RewardX> rewards2 = rewards.iterator();
		while (rewards2.hasNext()) {
			RewardX reward = rewards2.next();
			if (!reward.alive) {
				reward.removeFromArea();
				rewards2.remove();
			}
		}

		// Reaching maxFrameId or team2 having no live units is a win, even if team1 is also empty;
		// team1 empty with team2 alive before the limit is a loss.
		if (team1 <= 0 || team2 <= 0 || frameId >= roomDto.maxFrameId) {
			if (team2 <= 0 || frameId >= roomDto.maxFrameId) { // 敌方全灭或帧数到了，显示我方胜利
				showResult(true);
			} else if (team2 > 0 && frameId < roomDto.maxFrameId) { // 我方全灭，敌方还有单位且没到结束时间，显示失败
				showResult(false);
			}
			// Simulation stops and the single-player timer is cancelled; online, request (18, 9)
			// tells the server the match ended.
			running = false;
			if (future != null) {
				future.cancel(true);
			}
			if (!singlePlayer) {
				SocketUtil.get().sendAsync(Request.valueOf((byte) 18, (byte) 9, null));
			}
		}
		// Every 1000 frames, about 77 seconds at 13 frames per second, rewards may drop.
		if (frameId > 0 && frameId % 1000 == 0) {
			dropReward(maps, realTime);
		}
		delayClearChat(frameId);
	}

	/**
	 * Same 6-in-128 chance per empty cell as createRandom; the drop sound plays only in real time.
	 */
	private void dropReward(int[][] maps, boolean realTime) {
		for (int i = 0; i < maps.length; i++) {
			for (int j = 0; j < maps[i].length; j++) {
				if (maps[i][j] == 0) {
					int rate = random.nextInt(128);
					if (rate < 6) {
						int index = random.nextInt(rewardIds.length);
						createReward(i, j, rewardIds[index]);
					}
				}
			}
		}
		if (realTime) {
			game.playSoundMp3("audio/fly.mp3");// 掉落声音
		}
	}

	/**
	 * Replaces a unit out of revives with a camp 0 unit at its cell and moves its hero slot,
	 * heroIndex and isMy over, so the player's actions now drive the new unit; if no cell is free
	 * nothing changes.
	 */
	public void becomeGhost(GameBlockX unit) {
		int i = unit.i;
		int j = unit.j;
		int ghostMid = unit.getBecomeGhostMid();
		GameBlockX npc = createBlocks(i, j, 0, ghostMid);
		if (npc == null)
			return;
		for (int m = 0; m < heros.length; m++) {
			if (heros[m].id == unit.id) {
				heros[m] = npc;
				break;
			}
		}
		npc.heroIndex = unit.heroIndex;
		npc.isMy = unit.isMy;
		// Sound and HUD refreshes happen only when the dead unit's effected flag is set.
		if (unit.effected) {
			game.playSound("audio/death.mp3", unit.position, unit.isMy);
			if (unit.isMy) {
				refreshHpInfo();
			}
			if (unit.heroIndex >= 0) {
				refreshExp();
			}
		}
	}

	/**
	 * Counts dead frames; on the 101st, about 7.8 seconds at 13 frames per second, it tries a
	 * revive position and resets the counter, so a failed try waits another 101 frames.
	 */
	public void countRevive(GameBlockX unit) {
		unit.reviveTime++;
		if (unit.reviveTime > 100) {
			unit.reviveTime = 0;
			boolean success = randomPosition(unit);
			if (success) {
				unit.revive();
				unit.onIdle();
			}
		}
	}

	/**
	 * Moves the unit to a random revive cell's centre x*4+2 and adds it to that Area; fails when
	 * the cell has no Area or it is full.
	 */
	public boolean randomPosition(GameBlockX unit) {
		int size = MapDataX.revivePos.size();
		// nextInt needs a positive bound, so revivePos must hold at least two entries.
		int index=random.nextInt(size - 1);
		Coord coordinate = MapDataX.revivePos.get(index);
		int x = coordinate.x;
		int z = coordinate.y;
		Area area = AoiCheckX.getArea(x, z);
		if (area == null) {
			System.out.println(x + " - " + z + " not exit list");
			return false;
		}
		if (area.isFull()) {
			return false;
		}
		unit.setPosition(x * 4 + 2, 0, z * 4 + 2);
		unit.onModelFinish();
		area.add(unit);
		unit.i = x;
		unit.j = z;
		return true;
	}

	/**
	 * Every 400 frames, about 31 seconds at 13 frames per second, the oldest chat line is removed.
	 */
	public void delayClearChat(int frameId) {
		if (frameId > 0 && frameId % 400 == 0) {
			if (chatQueue.size() > 0) {
				chatQueue.removeFirst();
				refreshChatView();
			}
		}
	}

	/**
	 * Shows the result dialog and sound only while running; perFixedUpdate clears running right
	 * after, so the dialog appears once per match.
	 */
	public void showResult(boolean win) {
		if (!running) {
			return;
		}
		DialogFightResultX.win = win;
		game.showDialog(DialogFightResultX.class);
		game.playSoundMp3("audio/5.ogg", 1);
		System.out.println( " AStar.path_map.size() -->  "+ AStar.path_map.size());
	}

	@Override
	public void dispose() {
		System.out.println("StageGame dispose call!");
		// Only the ModelBatch is released here.
		modelBatch.dispose();
	}

	/**
	 * Rejects the left 40% of the screen, and the area right of 71% and below 58% of the height
	 * (screen y grows downward); on 1000×600, (800, 400) is rejected and (600, 400) accepted.
	 */
	private boolean isDragArea(int x, int y) {
		int sw = Gdx.graphics.getWidth();
		int sh = Gdx.graphics.getHeight();
		if (x < sw * 0.4) {
			return false;
		}
		if (x > sw * 0.71) {
			if (y > sh * 0.58) {
				return false;
			}
		}
		return true;
	}

	private void initChatView() {
		initChatTable();
	}

	/**
	 * 这里往聊天面板插入一条消息就处理
	 * 
	 * @param chatDto
	 */
	public void addNewChat(ChatDto chatDto) {
		// Names are cut to 9 characters before the line is queued and the table rebuilt.
		if (chatDto.getName() != null && chatDto.getName().length() > 9) {
			chatDto.setName(chatDto.getName().substring(0, 9));
		}
		addChat(chatDto);
		refreshChatView();
	}

	public void addNewMember(FpsMemberDto memberDto) {
		// Ignored until heroes exist or when the index is out of range; a longer name is cut to 9
		// characters.
		if (heros != null && memberDto.index < heros.length) {
			String name = memberDto.playerName;
			if (name.length() > 9) {
				name = name.substring(0, 9);
			}
			heros[memberDto.index].name = name;
		}
	}

	private void initChatTable() {
		// Chat table anchored to the bottom and shifted right by half the stage width less 50.
		chatTable = new Table();
		chatTable.bottom();
		chatTable.padLeft(getWidth() / 2 - 50).padBottom(2);
		addActor(chatTable);
	}

	private final int SHOW_NUM = 4;

	/**
	 * Keeps at most SHOW_NUM lines by dropping the oldest after each add.
	 */
	public void addChat(ChatDto dto) {
		chatQueue.add(dto);
		if (chatQueue.size() > SHOW_NUM) {
			chatQueue.removeFirst();
		}
	}

	/**
	 * Rebuilds the table from scratch: one row per queued line, a name label then the content in
	 * green, null entries skipped.
	 */
	public void refreshChatView() {
		chatTable.clearChildren();
		if (chatQueue.isEmpty()) {
			return;
		}
		Iterator<ChatDto> it = chatQueue.iterator();
		while (it.hasNext()) {
			ChatDto dto = it.next();
			if (dto == null)
				continue;
			UI ui = game.getLabel(dto.getName() + ": ").setFontScale(0.7f).setAlignment(Align.topLeft);
			chatTable.add(ui.getActor()).minSize(16).padLeft(300);
			UI cc = game.getLabel(dto.getContent()).setColor(Color.GREEN).setFontScale(0.7f).setAlignment(Align.topLeft);
			chatTable.add(cc.getActor()).minSize(16).padLeft(60);
			chatTable.row();
		}
	}
}
