/*
 * Runs one match of a lane-and-tower battle game on a fixed 4-unit grid. Setup happens in Runnable
 * tasks that draw() pops one per frame while a loading screen shows. The tasks build ground, walls
 * and border models into a ModelCache, spawn towers, units and heroes, then start a lockstep
 * simulation. Each frame carries one action byte per room member and is fed to perFixedUpdate. In
 * multiplayer the frames come from the server through fixedUpdateDecode; in single-player a timer
 * steps them locally. The units, bullets and rewards lists and the tower flags are static and are
 * reset at the start of every match, and getMyHero only works once the map task has filled heros.
 */
package com.zalvovan.viewt.stages;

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
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.R;
import com.zalvovan.StageHome;
import com.zalvovan.common.socket.UdpClient;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.empire.modules.chat.model.ChatDto;
import com.zalvovan.empire.modules.moba.model.MobaMemberDto;
import com.zalvovan.empire.modules.moba.model.MobaRoomDto;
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
import com.zalvovan.view.utils.ICallback;
import com.zalvovan.view.utils.SocketUtil;
import com.zalvovan.viewt.effekseer.EffekUtilT;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.GameObjectT;
import com.zalvovan.viewt.models.bullet.BaseBulletT;
import com.zalvovan.viewt.models.natural.TileStraightT;
import com.zalvovan.viewt.models.natural.TileT;
import com.zalvovan.viewt.models.natural.WaterT;
import com.zalvovan.viewt.models.reward.RewardT;
import com.zalvovan.viewt.models.reward.RewardTFatory;
import com.zalvovan.viewt.stages.base.BaseEnvironmentT;
import com.zalvovan.viewt.stages.dialog.DialogChatT;
import com.zalvovan.viewt.stages.dialog.DialogConfigT;
import com.zalvovan.viewt.stages.dialog.DialogEquipT;
import com.zalvovan.viewt.stages.dialog.DialogFightResultT;
import com.zalvovan.viewt.stages.dialog.DialogTipsT;
import com.zalvovan.viewt.stages.map.MapDataT;
import com.zalvovan.viewt.utils.AoiCheckT;
import com.zalvovan.viewt.utils.AreaT;
import com.zalvovan.viewt.utils.BaseFatoryT;
import com.zalvovan.viewt.utils.SkillUtil;
import com.zalvovan.viewt.utils.SoundUtilT;
import com.zalvovan.viewt.utils.UnitFatoryT;
import com.zalvovan.viewz.models.army.skill.SkillZ;
import com.zalvovan.viewz.stages.StageTeamSelectZ;
import com.zalvovan.viewz.stages.UnitTypeZHelper;
import com.zalvovan.viewz.stages.base.BaseCameraZ;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import var3d.net.center.UI;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;
import var3d.net.center.freefont.FreeBitmapFont;

public class StageGameT extends StageAdapter {
    /**
     * Filled once per match by basesAddToCache with every static base model, so draw() renders all
     * ground, walls and border in one render call.
     */
    private final ModelCache modelCache = new ModelCache();
    /**
     * Selects the local timer loop, with input kept in hero.nextAction, instead of server frames
     * over UDP; it also skips loading reports to the server.
     */
    public static boolean singlePlayer;
    /**
     * Static and shared: createBlocks appends here, and perFixedUpdate removes units that are
     * dead, cannot revive and are no longer visible.
     */
    public static final Array<GameBlockT> units = new Array<>();
    public static final Array<BaseBulletT> bullets = new Array<>();
    public static final Array<RewardT> rewards = new Array<>();

    /**
     * A second Environment used only for bullets and rewards; units and the model cache are
     * rendered with the BaseEnvironmentT instance.
     */
    private Environment env = new Environment();
    public int chaper = 0;
    public final Array<ModelInstance> bases = new Array<>();
    public final Array<GameObjectT> walls = new Array<>();
    public final Array<GameObjectT> shadows = new Array<>();
    /**
     * Holds setup steps; init and reStart reverse the list so that pop() from the end hands them
     * out in the order they were added.
     */
    private final Array<Runnable> initTasks = new Array<>();
    /**
     * Task count at queue time, the denominator of the loading fraction in draw().
     */
    private int initTaskSize;
    private ModelBatch modelBatch;
    private BaseEnvironmentT environment;
    private PerspectiveCamera camera;
    private Batch batch;
    private FreeBitmapFont font;
    /**
     * Loading fraction from 0 to 1 for this client, shown as its own progress bar.
     */
    private float percent = 0;
    private Image loadingBg;

    public static int myCamp;
    public GameBlockT[] heros;
    /**
     * One flag per chapter-0 enemy road, indexed by the road numbers createTower gives;
     * createSoldier indexes it by team2Tower position, so that list must have at most 8 entries.
     */
    public static final boolean[] towerDistroys = new boolean[8];
    /**
     * Same role for the chapter-1 towers that onOpenChaper1 spawns along team2Tower2.
     */
    public static final boolean[] towerDistroys2 = new boolean[2];
    public boolean inited;
    private StringBuilder gold_info = new StringBuilder();
    private VLabel lb_gold;
    private VLabel lb_time;
    private VLabel lb_countdonw;
    private StringBuilder timeInfo = new StringBuilder();
    private StringBuilder countdownInfo = new StringBuilder();
    private GameBlockT center1;
    private GameBlockT bigBoss;
    private VLabel lb_space;
    private VLabel lb_one;
    private VLabel lb_two;
    private VLabel lb_three;
    private final StringBuilder space_sb = new StringBuilder();
    private final StringBuilder one_sb = new StringBuilder();
    private final StringBuilder two_sb = new StringBuilder();
    private final StringBuilder three_sb = new StringBuilder();
    private Image img_one;
    private Image img_two;
    private Image img_three;
    private TextureRegionDrawable commonDrawable;
    private TextureRegionDrawable autoDirDrawable;
    private Image img_autoDir;
    public Map<String, Drawable> skill_drawable_map = new HashMap<>();
    private final Vector2 v2 = new Vector2();
    private final ShapeRenderer renderer = new ShapeRenderer();
    public static MobaRoomDto roomDto;
    public boolean running;
    /**
     * Repeating single-player step schedule; it is cancelled by forceExitGame, at match end and
     * before a new one is scheduled.
     */
    ScheduledFuture<?> future;
    public int myIndex;
    /**
     * Number of the next frame to simulate; the frame step functions advance it by one per
     * simulated frame.
     */
    public int frameId;
    /**
     * Source of sequential unit ids, reset per match, so ids depend only on the order of
     * createBlocks calls.
     */
    public int idMaker;
    /**
     * Seeded from roomDto.seed, so the reward spot picks repeat for the same seed.
     */
    public Random random;
    public static int maps[][];
    public static MapInfo mapInfo;
    private MiniMapT miniMap;
    public boolean touchMinimap;
    public boolean touchDraggeding;
    private Table chatTable;
    public int memberSize;
    /**
     * Size of one frame record in a server buffer: a 4-byte frame id plus one action byte per
     * member.
     */
    public int frameByteSize;
    /**
     * Action byte per member for the frame being simulated, indexed by each hero's heroIndex; 127
     * is the value sent and used when there is no new input.
     */
    public byte[] actions;
    /**
     * Frame at which chapter 1 opened, rounded down to a multiple of 10 so the chapter-1 wave
     * checks can match it.
     */
    public int chaper1OpenFrameId;
    public Runnable runnable;
    /**
     * Accumulates frame delta so unit screen projection is refreshed at most about every 0.12
     * seconds.
     */
    private float secondTime;

    public StageGameT(VGame game) {
        super(game);
    }

    @Override
    public void init() {
        inited = false;
        percent = 0;
        if (game.getTopStage().getActors().size > 0) game.getTopStage().clear();
        // A stored value of 0 means the guide has never been shown; the flag is written and
        // flushed first so the tips dialog opens only once.
        if (game.save.getInteger("guidet", 0) == 0) {
            game.save.putInteger("guidet", 1);
            game.save.flush();
            game.showDialog(DialogTipsT.class);
        }
        batch = getBatch();
        font = game.getFont();
        loadingBg = (Image) game.getImage(getWidth(), getHeight(), Color.GRAY).touchOff().getActor();

        game.getImage(R.ui.setting, 26, 26).setPosition(getWidth() * 0.8f, getHeight() - 5, 10).addClicAction().show().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                DialogConfigT.fromGame = true;
                game.showDialog(DialogConfigT.class);
            }
        });
        game.getImage(R.ui.rename, 26, 26).setPosition(getWidth() * 0.7f, getHeight() - 5, 10).addClicAction().show().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.showDialog(DialogTipsT.class);
            }
        });
        game.getImage(R.ui.hero, 35, 35).setPosition(getRight() - 50, getHeight() - 100, Align.right).addClicAction().show().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // heros is not filled until loading ends, so the equip dialog is blocked until
                // then.
                if (!inited) return;
                GameBlockT myHero = getMyHero();
                if (myHero == null) return;
                DialogEquipT.myHero = myHero;
                game.showDialog(DialogEquipT.class);
            }
        });
        game.getImage(R.ui.chat, 25, 25).setPosition(getRight() - 50, getHeight() - 150, Align.right).addClicAction().show().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.showDialog(DialogChatT.class);
            }
        });

        // The queue may hold tasks from an earlier call, so it is emptied before new ones are
        // added.
        initTasks.clear();
        // 预先初始化显卡
        initTasks.add(new Runnable() {
            @Override
            public void run() {
                // The custom shader sources are read from internal files and handed to
                // MyShaderProvider, and the ModelBatch uses them with the project's renderable
                // sorter.
                DefaultShader.Config config = new DefaultShader.Config();
                // 平行光源的数量。
                config.numDirectionalLights = 1;
                // 点光源的数量
                config.numPointLights = 0;
                config.fragmentShader = Gdx.files.internal("shader/default.fragment.glsl").readString();
                config.vertexShader = Gdx.files.internal("shader/default.vertex.glsl").readString();
                MyShaderProvider shaderProvider = new MyShaderProvider(config);
                modelBatch = new ModelBatch(shaderProvider, new MyRenderableSorter());
                environment = BaseEnvironmentT.get();
                // camera is set here because the effects task, the minimap and every per-match
                // task read it.
                camera = BaseCameraZ.get();
            }
        });
        // 初始化Effkseer信息
        initTasks.add(new Runnable() {
            @Override
            public void run() {
                // Needs the camera created by the previous task.
                EffekUtilT.get().init(camera);
                loadModelFinish();
                SoundUtilT.loadSync();
            }
        });
        initTasks.add(new Runnable() {
            @Override
            public void run() {
                // Creates the touchpad and skill buttons that resetSkillImage in the first
                // gameInit task writes to, so this task must run earlier.
                initTouchpad();
                initMiniMap();
                initChatView();
                initResouce();
            }
        });
        initTasks.add(new Runnable() {
            @Override
            public void run() {
                // Hands 40 new Node and Coord objects to their static free methods before play,
                // the same count printed below.
                for (int i = 0; i < 40; i++) {
                    Node.free(new Node());
                    Coord.free(new Coord());
                }
                System.out.println("初始化Node和Coord数量 = " + 40);
            }
        });

        // Appends the two per-match tasks after the four above, so the world is built only after
        // graphics and controls exist.
        gameInit();
        // Without the reverse, pop() would run the map task first, before the camera or the
        // buttons exist.
        initTasks.reverse();
        initTaskSize = initTasks.size;
    }

    /**
     * Asks the server for leave permission with request 20/8 and leaves only when the reply's
     * first byte is 0; a null or empty reply keeps the player in the match.
     */
    public void exitGame() {
        SocketUtil.get().send(Request.valueOf((byte) 20, (byte) 8, null), new ICallback<Response>() {
            @Override
            public void callback(Response rs) {
                if (rs != null && rs.getValueBytes() != null) {
                    // code 0 为允许退出
                    if (rs.getValueBytes()[0] == 0) {
                        running = false;
                        inited = false;
                        game.setStage(StageHome.class);
                    }
                }
            }
        });
    }

    /**
     * Leaves at once without asking the server, stopping the local frame timer first.
     */
    public void forceExitGame() {
        running = false;
        if (future != null) future.cancel(true);
        inited = false;
        game.setStage(StageHome.class);
    }

    /**
     * Creates the gold, clock and revive countdown labels empty; refreshGold, refreshTime and tick
     * later refill the same builders in place.
     */
    private void initResouce() {
        gold_info.setLength(0);
        game.getImage(R.ui.gold, 26, 26).touchOff().setPosition(getWidth() / 4, getHeight(), 10).show();
        lb_gold = (VLabel) game.getLabel(gold_info.toString()).touchOff().setPosition(getWidth() / 4 + 40, getHeight() - 5, 10).show();
        timeInfo.setLength(0);
        lb_time = (VLabel) game.getLabel(timeInfo.toString()).touchOff().setPosition(getWidth() / 4 + 300, getHeight() - 5, 10).show();
        countdownInfo.setLength(0);
        lb_countdonw = (VLabel) game.getLabel(countdownInfo.toString()).touchOff().setPosition(getWidth() / 4 + 200, getHeight() - 5, 10).show();
    }

    /**
     * Needs the camera, so it runs after the first setup task.
     */
    public void initMiniMap() {
        miniMap = new MiniMapT(this, camera);
    }

    /**
     * Requires heros to be filled; it is first called in the second gameInit task, after
     * createMap.
     */
    public void refreshGold() {
        GameBlockT myHero = getMyHero();
        gold_info.setLength(0);
        gold_info.append(myHero.gold);
        lb_gold.setText(gold_info.toString());
    }

    /**
     * Numbers are appended unpadded, so 1 minute 5 seconds shows as "1:5".
     */
    public void refreshTime(int minute, int second) {
        timeInfo.setLength(0);
        timeInfo.append(minute).append(":").append(second);
        lb_time.setText(timeInfo.toString());
    }

    /**
     * Throws until the map task has created heros; myIndex is this client's room position.
     */
    public GameBlockT getMyHero() {
        return heros[myIndex];
    }

    @Override
    public void show() {
        game.setBackgroundColor(Color.SKY);
    }

    @Override
    public void reStart() {
        inited = false;
        percent = 0;
        if (game.getTopStage().getActors().size > 0) game.getTopStage().clear();
        initTasks.clear();
        gameInit();
        initTasks.reverse();
        initTaskSize = initTasks.size;
    }

    /**
     * Queues two per-match tasks. The first resets every shared list and flag and builds the
     * world, and the second refreshes the HUD, replays stored frames on reconnect and starts the
     * single-player timer.
     */
    public void gameInit() {
        initTasks.add(new Runnable() {
            @Override
            public void run() {
                resetSkillImage();
                AStar.path_map.clear();
                game.camera = camera;
                EffekUtilT.get().manager.setCamera(camera);
                int myRoomIndex = roomDto.myRoomIndex;
                System.out.println("我的房间位置= " + myRoomIndex);
                System.out.println("随机seed = " + roomDto.seed);
                // Every client in the room seeds from the same value, so timeToReward draws the
                // same positions everywhere.
                random = new Random(roomDto.seed);
                myIndex = myRoomIndex;
                memberSize = roomDto.members.length;
                // With 4 members each frame record is 4 + 4 = 8 bytes.
                frameByteSize = 4 + memberSize;
                actions = new byte[memberSize];
                for (int i = 0; i < actions.length; i++) {
                    actions[i] = 127;
                }
                heros = new GameBlockT[memberSize];
                System.out.println("singlePlayer= " + singlePlayer);
                // mapInfo takes width from the first row and height from the row count.
                maps = MapDataT.cloneArray();
                mapInfo = new MapInfo(maps, maps[0].length, maps.length);
                idMaker = 0;
                chaper = 0;
                // The tower flags are static, so a previous match's values would otherwise carry
                // over.
                for (int i = 0; i < towerDistroys.length; i++) {
                    towerDistroys[i] = false;
                }
                for (int i = 0; i < towerDistroys2.length; i++) {
                    towerDistroys2[i] = false;
                }
                // The lists are cleared before createBases and createMap refill them; the static
                // ones survive between matches.
                bases.clear();
                walls.clear();
                shadows.clear();
                units.clear();
                bullets.clear();
                rewards.clear();
                // createBases allocates the AreaT cells that createMap's spawns look up through
                // AoiCheckT.getArea, so it has to run first.
                createBases(maps);
                AoiCheckT.reset();
                createMap(maps);
                System.out.println("walls.size = " + walls.size);
            }
        });
        initTasks.add(new Runnable() {
            @Override
            public void run() {
                // Relies on heros created by createMap in the previous task.
                refreshGold();
                chatQueue.clear();
                refreshChatView();
                // Runs once per match, after every shadow-casting base, tower and the center are
                // in shadows.
                renderShadow();
                basesAddToCache();
                // Reset before fixedUpdateOld, which on reconnect replays stored frames and
                // advances frameId past them.
                frameId = 0;
                fixedUpdateOld();
                running = true;
                if (singlePlayer) {
                    // The step reads the input that updateFrameUdp stored in nextAction, simulates
                    // one frame, and then collects the next input, which closes the local loop.
                    if (runnable == null) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                GameBlockT hero = getMyHero();
                                actions[myIndex] = hero.nextAction;
                                perFixedUpdate(frameId, true, actions);
                                increaseFrameId(true);
                                collectFrameAction();
                            }
                        };
                    }
                    // A timer left from an earlier match would step frames alongside the new one.
                    if (future != null && !future.isCancelled()) {
                        future.cancel(true);
                    }
                    // The executor thread only posts the step to the render thread, so simulation
                    // runs on the same thread as drawing; a 77 ms period gives about 13 frames per
                    // second, which matches tick() firing every 13 frames.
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

    /**
     * Called in the second setup task, so the listed models are requested before the per-match
     * task spawns anything.
     */
    private void loadModelFinish() {
        game.loadToModelAllFinishLoding(R.model.archerc, R.model.airplane, R.model.knightc, R.model.zombie
            , R.model.low, R.model.trexa, R.model.exocet, R.model.bullet, R.model.ship, R.model.arrow
            , R.model.missile, R.model.shield, R.model.rewardbox);
    }

    /**
     * ModelCache needs begin, add and end in that order; it runs after createBases so the cache
     * holds every base.
     */
    private void basesAddToCache() {
        System.out.println("basesAddToCache() bases.size= " + bases.size);
        modelCache.begin();
        modelCache.add(bases);
        modelCache.end();
    }

    /**
     * The first pass lays a 21x21 ground floor at cell centers, row*4+2 by col*4+2; cell (3,5),
     * for example, lands at x 14, z 22. Cells equal to 2 get no floor, -9 gets water and -7 a
     * straight tile. The grid must be at least 21x21 or this pass throws.
     */
    private void createBases(int[][] maps) {
        Model model = BaseModel.get();
        for (int row = 0; row < 21; row++) {
            for (int col = 0; col < 21; col++) {
                int value = maps[row][col];
                if (value == 2) continue;
                if (value == -9) {
                    WaterT water = new WaterT(model, row * 4 + 2, -0.6f, col * 4 + 2);
                    bases.add(water);
                } else if (value == -7) {
                    TileStraightT tile = new TileStraightT(game.getModel(R.model.tile_straight), row * 4 + 2, -0.6f, col * 4 + 2);
                    bases.add(tile);
                } else {
                    TileT tile = new TileT(game.getModel(R.model.tile), row * 4 + 2, -0.6f, col * 4 + 2);
                    bases.add(tile);
                }
            }
        }
        // Second pass: cells with value 0 or less, or exactly 11, get an AreaT so units and
        // rewards can be registered there.
        int areaCount = 0;
        for (int row = 0; row < maps.length; row++) {
            for (int col = 0; col < maps[row].length; col++) {
                int value = maps[row][col];
                // Value 11 needs an area because createMap spawns units on those cells and
                // createBlocks looks the area up.
                if (value <= 0 || value == 11) {
                    AoiCheckT.areas[row][col] = new AreaT();
                    areaCount++;
                }
                // Positive values other than 11, and negatives other than -9 and -7, become base
                // objects through createBase.
                if (value == 0 || value == -9 || value == -7 || value == 11) continue;
                createBase(row, col, value);
            }
        }
        System.out.println("new AreaT size = " + areaCount);
        // Builds the border from value-2 objects: one row at z -4 and one column at x -4, each
        // from -4 to 80 for a 21-row grid.
        for (int row = -1; row < maps.length; row++) {
            GameObjectT base = BaseFatoryT.create(row * 4, 0, -4, 2);
            bases.add(base);
            shadows.add(base);
            base = BaseFatoryT.create(-4, 0, row * 4, 2);
            bases.add(base);
            shadows.add(base);
        }
        // Far border rows at x and z equal to maps.length*4, for example 84, spanning 0 to 84;
        // these go into bases and shadows but not into walls.
        for (int row = 0; row <= maps.length; row++) {
            GameObjectT base = BaseFatoryT.create(maps.length * 4, 0, row * 4, 2);
            bases.add(base);
            shadows.add(base);
            base = BaseFatoryT.create(row * 4, 0, maps.length * 4, 2);
            bases.add(base);
            shadows.add(base);
        }
    }

    /**
     * Positive values also go to walls, which the minimap draws; every base casts a shadow.
     */
    private void createBase(int row, int col, int value) {
        GameObjectT base = BaseFatoryT.create(row * 4, 0, col * 4, value);
        bases.add(base);
        if (value > 0) {
            walls.add(base);
        }
        shadows.add(base);
    }

    /**
     * Spawn order is center, towers, wild units, value-11 units, then heroes, and ids come from
     * idMaker in that order, so changing the order changes every unit's id.
     */
    private void createMap(int[][] maps) {
        createCenter();
        createTower();
        createWild();
        for (int row = 0; row < maps.length; row++) {
            for (int col = 0; col < maps[row].length; col++) {
                int value = maps[row][col];
                if (value == 11) {
                    GameBlockT cp = createBlocks(row, col, 0, value);
                    // Units spawned on value-11 cells belong to camp 0 and never revive.
                    cp.canRevive = false;
                }
            }
        }
        System.out.println("units size =" + units.size);
        for (int i = 0; i < memberSize; i++) {
            MobaMemberDto memberDto = roomDto.members[i];
            // Member i spawns at the i-th camp-1 revive point, and heroIndex ties the hero to
            // actions[i].
            Coord coord = MapDataT.heroRevivePos1.get(i);
            GameBlockT hero = createBlocks(coord.x, coord.y, 1, memberDto.heroId);
            hero.heroIndex = i;
            heros[i] = hero;
            configRune(hero);
            String name = memberDto.playerName;
            // An empty name keeps the "bot-id" name that createBlocks set.
            if (name == null || name.equals("")) continue;

            // Names are capped at 9 characters, and appendText adds their glyphs so the font can
            // draw them.
            if (name.length() > 9) name = name.substring(0, 9);
            hero.name = name;
            font.appendText(name);
        }
        GameBlockT myHero = getMyHero();
        myHero.isMy = true;
        myCamp = myHero.camp;
        // Camera framing and sound set depend on this client's camp.
        if (myHero.camp == 1) {
            BaseCameraZ.resetInCamp1();
            game.soundKind = 3;
        } else {
            BaseCameraZ.resetInCamp2();
            game.soundKind = 4;
        }
        myHero.follow(camera);
        System.out.println("units end size =" + units.size);
    }

    private void configRune(GameBlockT hero) {
    }

    /**
     * Spawns one camp-2 soldier per chapter-0 road and tags it with the road index; if that road's
     * tower is already down, the soldier never revives.
     */
    private void createSoldier(int typeId) {
        for (int i = 0; i < MapDataT.team2Tower.size(); i++) {
            Coord coord = MapDataT.team2Tower.get(i);
            GameBlockT soldier = createBlocks(coord.x, coord.y, 2, typeId);
            if (soldier != null) {
                soldier.road = i;
                if (towerDistroys[i]) soldier.canRevive = false;
            }
        }
    }

    /**
     * Even-indexed roads only, for example 0, 2, 4 and 6 when there are eight.
     */
    private void createSoldierHalf0(int typeId) {
        for (int i = 0; i < MapDataT.team2Tower.size(); i++) {
            if (i % 2 != 0) continue;
            Coord coord = MapDataT.team2Tower.get(i);
            GameBlockT soldier = createBlocks(coord.x, coord.y, 2, typeId);
            if (soldier != null) {
                soldier.road = i;
                if (towerDistroys[i]) soldier.canRevive = false;
            }
        }
    }

    /**
     * Odd-indexed roads only, the complement of createSoldierHalf0.
     */
    private void createSoldierHalf1(int typeId) {
        for (int i = 0; i < MapDataT.team2Tower.size(); i++) {
            if (i % 2 == 0) continue;
            Coord coord = MapDataT.team2Tower.get(i);
            GameBlockT soldier = createBlocks(coord.x, coord.y, 2, typeId);
            if (soldier != null) {
                soldier.road = i;
                if (towerDistroys[i]) soldier.canRevive = false;
            }
        }
    }

    /**
     * A sneak unit revives after 3000 dead frames, about 230 seconds at 13 frames per second; when
     * spawned after chapter 0 it does not revive at all.
     */
    private void createSneak(int index, int typeId) {
        Coord coord = MapDataT.team2Sneak.get(index);
        GameBlockT g = createBlocks(coord.x, coord.y, 2, typeId);
        if (g != null) {
            g.reviveTimeMax = 30 * 100;
            g.atk = 30;
            g.road = index;
            if (chaper > 0) g.canRevive = false;
        }
    }

    /**
     * Chapter-1 soldiers along the team2Tower2 roads; hp is set after onLevelup, so 600 overrides
     * whatever the level-up assigned.
     */
    private void createSoldier2(int typeId) {
        for (int i = 0; i < MapDataT.team2Tower2.size(); i++) {
            Coord coord = MapDataT.team2Tower2.get(i);
            GameBlockT soldier = createBlocks(coord.x, coord.y, 2, typeId);
            if (soldier != null) {
                soldier.road = i;
                soldier.chaperId = 1;
                soldier.onLevelup();
                soldier.maxhp = 600;
                soldier.hp = 600;
                if (towerDistroys2[i]) soldier.canRevive = false;
            }
        }
    }

    /**
     * The camp-1 center; its death ends the match as a loss in perFixedUpdate.
     */
    private void createCenter() {
        Coord coord = MapDataT.center;
        center1 = createBlocks(coord.x, coord.y, 1, 5);
        shadows.add(center1);
    }

    /**
     * Camp-1 towers get 300 hp; camp-2 towers get road numbers in team2Tower order, which
     * onTowerDistroy uses as indexes into towerDistroys.
     */
    private void createTower() {
        for (Coord coord : MapDataT.team1Tower) {
            GameBlockT g = createBlocks(coord.x, coord.y, 1, 6);
            g.canRevive = false;
            g.maxhp = 300;
            g.hp = 300;
            shadows.add(g);
        }
        int i = 0;
        for (Coord coord : MapDataT.team2Tower) {
            GameBlockT g = createBlocks(coord.x, coord.y, 2, 6);
            g.canRevive = false;
            g.road = i;
            g.atk = 40;
            i++;
            shadows.add(g);
        }
    }

    /**
     * Marks the road's tower as down in the flag array for the chapter and stops revival of
     * camp-2, type-0 units on that road; once every flag of the chapter is set, it opens the next
     * chapter.
     */
    public void onTowerDistroy(int chapter, int road) {
        if (chapter == 0) {
            towerDistroys[road] = true;
            for (int i = 0; i < units.size; i++) {
                GameBlockT block = units.get(i);
                if (block.type == 0 && block.camp == 2 && block.road == road) {
                    block.canRevive = false;
                }
            }
            if (isAllChaper0Distroy()) {
                onOpenChaper1();
            }
        } else if (chapter == 1) {
            towerDistroys2[road] = true;
            for (int i = 0; i < units.size; i++) {
                GameBlockT block = units.get(i);
                if (block.type == 0 && block.camp == 2 && block.road == road) {
                    block.canRevive = false;
                }
            }
            if (isAllChaper1Distroy()) {
                onOpenChaper2();
            }
        }
    }

    /**
     * Rounds the open frame down to a multiple of 10: frame 1237 gives 1230, so the +200 wave at
     * 1430 falls on a frame where the every-10-frames schedule runs.
     */
    private void onOpenChaper1() {
        chaper = 1;
        chaper1OpenFrameId = frameId - frameId % 10;
        for (int i = 0; i < units.size; i++) {
            GameBlockT block = units.get(i);
            // Wild units, type 1, and units with mid 8 stop reviving once chapter 1 opens.
            if (block.type == 1) {
                block.canRevive = false;
            }
            if (block.mid == 8) {
                block.canRevive = false;
            }
        }
        int road = 0;
        // Spawns the chapter-1 towers with 2000 hp, numbered by road like the chapter-0 towers.
        for (Coord coord : MapDataT.team2Tower2) {
            GameBlockT g = createBlocks(coord.x, coord.y, 2, 6);
            g.chaperId = 1;
            g.canRevive = false;
            g.road = road++;
            g.attackRound = 4;
            g.scanRound = 4;
            g.hp = 2000;
            g.maxhp = 2000;
        }
    }

    /**
     * Chapter 2 only spawns bosses; the win check in perFixedUpdate watches bigBoss.
     */
    private void onOpenChaper2() {
        System.out.println(" on open chaper2 ");
        chaper = 2;
        createBoss();
    }

    /**
     * Spawns five camp-2 bosses and the big boss, none of which revive. Each boss's level field is
     * set to match its number of onLevelup calls, and hp, attack and ranges are written after the
     * level-ups so those values override them. The fifth boss gets 4000 hp.
     */
    private void createBoss() {
        GameBlockT boss = createBlocks(MapDataT.boss1.x, MapDataT.boss1.y, 2, 3);
        boss.canRevive = false;
        boss.chaperId = 2;
        boss.type = 2;
        boss.onLevelup();
        boss.onLevelup();
        boss.onLevelup();
        boss.level = 3;
        boss.maxhp = 2000;
        boss.hp = 2000;
        boss.attackRound = 3;
        boss.scanRound = 4;
        boss.atk = 60;

        boss = createBlocks(MapDataT.boss2.x, MapDataT.boss2.y, 2, 10);
        boss.canRevive = false;
        boss.chaperId = 2;
        boss.type = 2;
        boss.onLevelup();
        boss.onLevelup();
        boss.onLevelup();
        boss.level = 3;
        boss.maxhp = 2000;
        boss.hp = 2000;
        boss.attackRound = 3;
        boss.scanRound = 4;
        boss.atk = 60;

        boss = createBlocks(MapDataT.boss3.x, MapDataT.boss3.y, 2, 15);
        boss.canRevive = false;
        boss.chaperId = 2;
        boss.type = 2;
        boss.onLevelup();
        boss.onLevelup();
        boss.onLevelup();
        boss.level = 3;
        boss.maxhp = 2000;
        boss.hp = 2000;
        boss.attackRound = 3;
        boss.scanRound = 4;
        boss.atk = 60;

        boss = createBlocks(MapDataT.boss4.x, MapDataT.boss4.y, 2, 17);
        boss.canRevive = false;
        boss.chaperId = 2;
        boss.type = 2;
        boss.onLevelup();
        boss.onLevelup();
        boss.level = 2;
        boss.maxhp = 2000;
        boss.hp = 2000;
        boss.attackRound = 2;
        boss.scanRound = 4;
        boss.atk = 60;

        boss = createBlocks(MapDataT.boss5.x, MapDataT.boss5.y, 2, 7);
        boss.canRevive = false;
        boss.chaperId = 2;
        boss.type = 2;
        boss.onLevelup();
        boss.onLevelup();
        boss.onLevelup();
        boss.level = 3;
        boss.maxhp = 4000;
        boss.hp = 4000;
        boss.attackRound = 3;
        boss.scanRound = 4;
        boss.atk = 60;

        // Kept in a field because its death is the only win condition.
        bigBoss = createBlocks(MapDataT.bigBoss.x, MapDataT.bigBoss.y, 2, 4);
        bigBoss.canRevive = false;
        bigBoss.chaperId = 2;
        bigBoss.type = 2;
        bigBoss.onLevelup();
        bigBoss.onLevelup();
        bigBoss.onLevelup();
        bigBoss.level = 3;
        bigBoss.maxhp = 5000;
        bigBoss.hp = 5000;
        bigBoss.speed = 30;
        bigBoss.atk = 100;
    }

    /**
     * True only when every chapter-0 flag is set; with the count capped at the length, >= acts as
     * ==.
     */
    public boolean isAllChaper0Distroy() {
        int total = 0;
        for (boolean b : towerDistroys) {
            if (b) total++;
        }
        return total >= towerDistroys.length;
    }

    public boolean isAllChaper1Distroy() {
        int total = 0;
        for (boolean b : towerDistroys2) {
            if (b) total++;
        }
        return total >= towerDistroys2.length;
    }

    /**
     * Two camp-2 wild units, type 1, that revive after 600 dead frames, about 46 seconds; only the
     * first one gets an onLevelup call.
     */
    private void createWild() {
        GameBlockT g = createBlocks(MapDataT.wild.x, MapDataT.wild.y, 2, 4);
        g.onLevelup();
        g.level = 3;
        g.scanRound = 4;
        g.type = 1;
        g.reviveTimeMax = 600;
        g.atk = 10;
        g = createBlocks(MapDataT.wild2.x, MapDataT.wild2.y, 2, 7);
        g.level = 3;
        g.scanRound = 4;
        g.type = 1;
        g.reviveTimeMax = 600;
    }

    /**
     * Keeps at most one reward per area; a cell that already holds one is left unchanged.
     */
    public void createReward(int i, int j, int kind) {
        AreaT bg = AoiCheckT.getArea(i, j);
        if (bg.reward == null) {
            RewardT reward = RewardTFatory.create(i * 4, 0, j * 4, kind);
            reward.i = i;
            reward.j = j;
            rewards.add(reward);
            bg.reward = reward;
        }
    }

    /**
     * Returns null when the cell's area is full, and idMaker advances only on success. The unit
     * spawns at the cell corner i*4, j*4, while randomPosition places revivals at the cell center.
     */
    public GameBlockT createBlocks(int i, int j, int camp, int type) {
        AreaT value = AoiCheckT.getArea(i, j);
        if (value.isFull()) return null;
        GameBlockT g = UnitFatoryT.create(i * 4, 0, j * 4, type);
        g.id = idMaker++;
        g.name = "bot-" + g.id;
        g.camp = camp;
        g.i = i;
        g.j = j;
        g.reviveI = i;
        g.reviveJ = j;
        units.add(g);
        value.add(g);
        return g;
    }

    private Touchpad touchpad;
    /**
     * Last screen point of a camera-pan drag, updated on every drag step so each move uses only
     * the change since the previous event.
     */
    private int dragX, dragY;

    private void initTouchpad() {
        // Guards against building a second set of controls if init runs again.
        if (touchpad != null) return;
        touchpad = (Touchpad) game.getTouchpad(25, R.image.touchpad_bg, R.image.touchpad_center).setPosition(getLeft() + 30, getBottom() + 25).show();
        touchpad.addListener(new InputListener() {
            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Knob offsets are turned into a facing angle, not a position.
                move(touchpad.getKnobPercentX(), touchpad.getKnobPercentY());
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                GameBlockT myHero = getMyHero();
                myHero.touchPadKeyUp();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // scene2d delivers touchDragged and touchUp only to a listener whose touchDown
                // returns true.
                return true;
            }
        });
        game.getImage(R.skill.skill0).setSize(120, 120).setPosition(getRight() - 25 - 120, getBottom() + 25 + 60, Align.center).addClicAction().show()
            .addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // The main skill sends -100 on press and -99 on release, stamped with the
                    // current frame; skill codes are negative, while facing angles are 0 to 119.
                    getMyHero().actionKeyDown(frameId, (byte) -100);
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    getMyHero().actionKeyUp(frameId, (byte) -99);
                    super.touchUp(event, x, y, pointer, button);
                }
            });
        lb_space = (VLabel) game.getLabel("").setColor(Color.PURPLE).touchOff().setPosition(getRight() - 150, getBottom() + 75).show();

        // The three smaller buttons send -101, -102 and -103; onSkillAdd swaps their images when
        // the matching skill id appears.
        img_one = (Image) game.getImage(R.image.touchpad_center).setSize(50, 50).setPosition(getRight() - 245, getBottom() + 120).addClicAction().show();
        img_one.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                getMyHero().actionKeyDown(frameId, (byte) -101);
            }
        });
        lb_one = (VLabel) game.getLabel("").setColor(Color.PURPLE).touchOff().setPosition(getRight() - 226, getBottom() + 133).show();

        img_two = (Image) game.getImage(R.image.touchpad_center).setSize(50, 50).setPosition(getRight() - 180, getBottom() + 150).addClicAction().show();
        img_two.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                getMyHero().actionKeyDown(frameId, (byte) -102);
            }
        });
        lb_two = (VLabel) game.getLabel("").setColor(Color.PURPLE).touchOff().setPosition(getRight() - 160, getBottom() + 163).show();

        img_three = (Image) game.getImage(R.image.touchpad_center).setSize(50, 50).setPosition(getRight() - 115, getBottom() + 140).addClicAction().show();
        img_three.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                getMyHero().actionKeyDown(frameId, (byte) -103);
            }
        });
        lb_three = (VLabel) game.getLabel("").setColor(Color.PURPLE).touchOff().setPosition(getRight() - 95, getBottom() + 153).show();
        img_autoDir = (Image) game.getImage(R.skill.autodir).setSize(50, 50).setPosition(getLeft() + 210, getBottom() + 25).addClicAction().show();
        img_autoDir.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                getMyHero().changeAutoDir();
            }
        });
    }

    /**
     * Caches each skill image under "heroId_skillId", for example "3_-101"; only ids -101 to -103
     * change a button, and other ids are cached without being shown.
     */
    public void onSkillAdd(int heroId, SkillZ skill) {
        String skillImg = SkillUtil.getSkillImg(heroId, skill.id);
        if (skillImg != null) {
            String key = heroId + "_" + skill.id;
            Drawable drawable = skill_drawable_map.get(key);
            if (drawable == null) {
                drawable = game.getDrawable(skillImg);
                skill_drawable_map.put(key, drawable);
            }
            if (skill.id == -101) {
                img_one.setDrawable(drawable);
            } else if (skill.id == -102) {
                img_two.setDrawable(drawable);
            } else if (skill.id == -103) {
                img_three.setDrawable(drawable);
            }
        }
    }

    /**
     * Loads both drawables lazily, then puts the blank image back on the three skill buttons and
     * the default image on the auto-direction button at match start.
     */
    private void resetSkillImage() {
        if (commonDrawable == null) commonDrawable = game.getDrawable(R.image.touchpad_center);
        img_one.setDrawable(commonDrawable);
        img_two.setDrawable(commonDrawable);
        img_three.setDrawable(commonDrawable);
        if (autoDirDrawable == null) autoDirDrawable = game.getDrawable(R.skill.autodir);
        img_autoDir.setDrawable(autoDirDrawable);
    }

    /**
     * When auto direction is off, the button shows the plain knob image.
     */
    public void onChangeAutoDir(boolean flag) {
        if (flag) {
            img_autoDir.setDrawable(autoDirDrawable);
        } else {
            img_autoDir.setDrawable(commonDrawable);
        }
    }

    /**
     * Quantizes the knob direction into 3-degree steps that fit in a byte: up (0,1) is 90 degrees,
     * giving 30, and left (-1,0) gives 60. Nothing is queued if the hero already faces that way or
     * the same turn is pending; collectFrameAction consumes angleChange.
     */
    private void move(float x, float y) {
        GameBlockT myHero = getMyHero();
        if (myHero == null || !myHero.alive) return;
        v2.set(x, y);
        byte newAngle = (byte) (v2.angleDeg() / 3);
        if (myHero.angle == newAngle) return;
        if (myHero.toAngle == newAngle) return;
        myHero.toAngle = newAngle;
        myHero.angleChange = true;
    }

    private void renderShadow() {
        System.out.println("renderShadow() shadows.size = " + shadows.size);
        this.environment.render(camera, shadows);
    }

    /**
     * Draws each member's portrait, name and progress bar in columns of two: member i sits at x
     * 100+120*(i/2), with even members 100 px above the middle and odd members 100 px below, so
     * member 3 is at x 220 below the middle. This client's bar uses percent, and other bars use
     * the 0 to 100 server value.
     */
    public void drawProgress() {
        if (roomDto == null) return;
        batch.begin();
        for (int i = 0; i < roomDto.members.length; i++) {
            MobaMemberDto member = roomDto.members[i];
            String leaderPath = UnitTypeZHelper.getHeroPath(member.heroId);
            TextureRegion leader = game.getTextureRegion(leaderPath);
            int x = i / 2 * 120 + 100;
            int y = game.HEIGHT / 2;
            if (i % 2 == 0) {
                y += 100;
            } else {
                y -= 100;
            }
            batch.draw(leader, x, y, 100, 100);
            font.draw(batch, member.playerName, x, y - 10);
        }
        batch.end();
        renderer.setProjectionMatrix(batch.getProjectionMatrix());
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.setColor(Color.GREEN);
        for (int i = 0; i < roomDto.members.length; i++) {
            MobaMemberDto member = roomDto.members[i];
            float p = member.isMy ? percent : member.percent / 100f;
            int x = i / 2 * 120 + 100;
            int y = game.HEIGHT / 2;
            if (i % 2 == 0) {
                y += 100;
            } else {
                y -= 100;
            }
            renderer.rect(x, y - 40, p * 100, 2);
        }
        renderer.end();
    }

    /**
     * Stores the server-reported loading percent for the member with that room index, skipping
     * null slots and stopping at the first match.
     */
    public void loadingUpdate(int index, int per) {
        for (MobaMemberDto member : roomDto.members) {
            if (member == null) continue;
            if (member.index == index) {
                member.percent = per;
                break;
            }
        }
    }

    @Override
    public void draw() {
        // In multiplayer, once local loading is done, the loading screen stays until the room
        // reports every member loaded.
        if (inited && !singlePlayer && !roomDto.allLoadingDone) {
            super.draw();
            batch.begin();
            loadingBg.draw(batch, 1);
            batch.end();
            drawProgress();
            return;
        }
        if (initTasks.size > 0) {
            Runnable task = initTasks.pop();
            // The task runs through postRunnable before the next frame, so only one setup step
            // happens per frame and the loading screen updates in between.
            Gdx.app.postRunnable(task);
            super.draw();
            // With 6 tasks, the first pop leaves 5, giving 1-5/6, about 0.17; the last pop gives
            // 1.0.
            percent = 1 - initTasks.size * 1f / initTaskSize;
            batch.begin();
            loadingBg.draw(batch, 1);
            batch.end();
            drawProgress();
            // Each step reports the load percentage with request 20/5, but not when reconnecting
            // into a running match.
            if (!singlePlayer && !roomDto.reconnect) {
                int p = (int) (percent * 100);
                SocketUtil.get().sendAsync(Request.valueOf((byte) 20, (byte) 5, p));
            }
            if (initTasks.isEmpty()) {
                // Set as the last task is popped; that task runs on the next loop iteration,
                // before the next draw.
                inited = true;
            }
            return;
        }
        GameBlockT myHero = getMyHero();
        if (myHero.alive) {
            // The camera tracks the hero unless the player is panning by drag or minimap, and only
            // while angle holds a value in the 0 to 120 range that move produces.
            if (!touchDraggeding && !touchMinimap && myHero.angle >= 0 && myHero.angle <= 120) {
                myHero.follow(camera);
            }
        }
        float delta = Gdx.graphics.getDeltaTime();
        modelBatch.begin(camera);
        modelBatch.render(modelCache, environment);
        secondTime += delta;
        // At 60 fps this is true about every eighth frame, so screen projection is refreshed a few
        // times a second instead of every frame.
        boolean timeRange = secondTime > 0.12f;
        if (timeRange) {
            this.secondTime = 0;
        }
        // One filled ShapeRenderer batch covers the unit overlays and the minimap, and it is ended
        // only after miniMap.render.
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        for (int i = 0; i < units.size; i++) {
            GameBlockT g = units.get(i);
            if (!g.visible || !g.inView) continue;
            if (g.isVisible(camera)) {
                g.render(modelBatch, environment, delta);
                if (g.alive) {
                    if (timeRange) g.projectx(camera);
                    g.draw(renderer);
                }
            }
        }
        for (int i = 0; i < bullets.size; i++) {
            BaseBulletT g = bullets.get(i);
            if (g.alive && g.isVisible(camera)) {
                g.render(modelBatch, env, delta);
            }
        }
        for (int i = 0; i < rewards.size; i++) {
            RewardT g = rewards.get(i);
            if (g.alive && g.isVisible(camera)) {
                g.render(modelBatch, env, delta);
            }
        }
        modelBatch.end();
        batch.begin();
        for (int i = 0; i < units.size; i++) {
            GameBlockT g = units.get(i);
            // Text is drawn only for living heroes, units with heroIndex 0 or more, that are in
            // view.
            if (!g.alive || !g.inView || g.heroIndex < 0) continue;
            if (g.isVisible(camera)) {
                g.drawText(batch, font);
            }
        }
        batch.end();
        EffekUtilT.get().draw(delta);
        // Scene2d UI is drawn after the 3D scene and effects, and the minimap is drawn on top of
        // everything.
        super.draw();
        miniMap.render(renderer, walls, units, myHero.camp);
        renderer.end();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (!inited) return false;
        if (isDragArea(screenX, screenY)) {
            dragX = screenX;
            dragY = screenY;
        }
        GameBlockT myHero = getMyHero();
        if (myHero != null) {
            touchMinimap = miniMap.touchDown(screenX, screenY);
        }
        return super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (!inited) return false;
        if (isDragArea(screenX, screenY)) {
            touchDraggeding = true;
            float xf = Gdx.graphics.getWidth();
            float yf = Gdx.graphics.getHeight();
            float moveX = (screenX - dragX) / xf;
            float moveY = (dragY - screenY) / yf;
            dragX = screenX;
            dragY = screenY;
            GameBlockT m = getMyHero();
            if (m != null) {
                if (m.alive) {
                    camera.position.add(-moveX * 40, 0, moveY * 30);
                } else {
                    camera.position.add(moveX * 40, 0, -moveY * 30);
                }
                camera.update();
            }
        }
        return super.touchDragged(screenX, screenY, pointer);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (!inited) return false;
        // Clearing both flags lets draw() resume following the hero.
        touchDraggeding = false;
        touchMinimap = false;
        return super.touchUp(screenX, screenY, pointer, button);
    }

    /**
     * On reconnect, finds the highest stored frame id, builds one buffer of frames 0 to that id
     * and replays it with isTick false, so the clock and countdown are not refreshed during
     * catch-up. It then reports the reached frame and clears the team-select stage's room and
     * registration.
     */
    private void fixedUpdateOld() {
        if (roomDto != null && roomDto.reconnect) {
            int tempId = 0;
            for (Integer id : roomDto.frames.keySet()) {
                if (id > tempId) tempId = id;
            }
            byte[] temps = FrameHelper.getPushBytes(roomDto.frames, 0, tempId, memberSize, 1);
            System.out.println("开始重连旧帧... 帧大小 = " + temps.length);
            fixedUpdateDecode(tempId, temps, temps.length, false);
            updateFrameUdp(frameId, (byte) 127);
            System.out.println("完成重连旧帧...并向服务端要的开始帧ID = " + frameId);

            StageTeamSelectZ.roomDto = null;
            StageTeamSelectZ stageTeam = (StageTeamSelectZ) game.getStage(StageTeamSelectZ.class);
            stageTeam.registered = false;
        }
    }

    /**
     * The buffer has a 4-byte header, then records of frameByteSize bytes: a big-endian frame id
     * and one action per member. Missing frames run with idle actions, so from frameId 10 with
     * tempId 13 and records for 11 and 13, the frames run idle 10, 11, idle 12, 13, and frameId
     * ends at 14. A target older than frameId only re-sends the current frame to the server.
     */
    public void fixedUpdateDecode(int tempId, byte[] temps, int length, boolean isTick) {
        if (tempId < frameId) {
            updateFrameUdp(frameId, (byte) 127);
            return;
        }
        // A header-only buffer means no input in the range, so every frame from frameId through
        // tempId runs idle.
        if (length <= 4) {
            for (int i = 0; i < actions.length; i++) {
                actions[i] = 127;
            }
            for (int tempId2 = frameId; tempId2 <= tempId; tempId2++) {
                perFixedUpdate(frameId, isTick, actions);
                increaseFrameId(isTick);
            }
        } else {
            for (int i = 4; i < length; i += frameByteSize) {
                // Big-endian decode: bytes 0, 0, 1, 2 give 258.
                int moduloFrameId = (temps[i + 3] & 0xff) | ((temps[i + 2] & 0xff) << 8) | ((temps[i + 1] & 0xff) << 16) | ((temps[i] & 0xff) << 24);
                int offset = i + 4;
                // Records past the target stop the loop, and records already simulated are
                // skipped.
                if (moduloFrameId > tempId) {
                    break;
                } else if (moduloFrameId < frameId) {
                    continue;
                } else {
                    if (moduloFrameId > frameId) {
                        for (int j = 0; j < actions.length; j++) {
                            actions[j] = 127;
                        }
                        for (int j = frameId; j < moduloFrameId; j++) {
                            perFixedUpdate(frameId, isTick, actions);
                            increaseFrameId(isTick);
                        }
                    }
                    for (int j = 0; j < actions.length; j++, offset++) {
                        actions[j] = temps[offset];
                    }
                    perFixedUpdate(frameId, isTick, actions);
                    increaseFrameId(isTick);
                }
            }
            // Runs idle frames up to tempId when the buffer ended before reaching it.
            if (frameId <= tempId) {
                for (int i = 0; i < actions.length; i++) {
                    actions[i] = 127;
                }
                for (int tempId2 = frameId; tempId2 <= tempId; tempId2++) {
                    perFixedUpdate(frameId, isTick, actions);
                    increaseFrameId(isTick);
                }
            }
        }
        // After catching up, sends this client's input for the new frameId.
        collectFrameAction();
    }

    /**
     * Every 13th frame counts as one game second; replay passes false so the HUD is not refreshed
     * for each old second.
     */
    public void increaseFrameId(boolean isTick) {
        this.frameId++;
        if (isTick && frameId % 13 == 0) {
            tick();
        }
    }

    /**
     * The clock derives from frames: frame 1560 is 120 seconds, shown as "2:0". While dead, the
     * countdown shows remaining revive frames in seconds modulo 60, so 390 frames shows 30.
     */
    private void tick() {
        if (frameId > 0) {
            int second = frameId / 13;
            int minute = second / 60;
            second = second % 60;
            refreshTime(minute, second);
            GameBlockT myHero = getMyHero();
            if (myHero.alive) {
                if (countdownInfo.length() > 0) {
                    countdownInfo.setLength(0);
                    lb_countdonw.setText("");
                }
            } else {
                int diff = myHero.reviveTimeMax - myHero.reviveTime;
                if (diff > 0) {
                    int d = diff / 13 % 60;
                    countdownInfo.setLength(0);
                    countdownInfo.append(d);
                    lb_countdonw.setText(countdownInfo.toString());
                }
            }
        }
    }

    /**
     * Reused send buffers: 4 bytes report a frame with no input, and 5 bytes carry an action after
     * the frame id.
     */
    byte[] byte2 = new byte[4];
    byte[] byte3 = new byte[5];

    /**
     * Sends at most one input per frame. A key change wins over a turn, and a pending turn is sent
     * on a later frame because only keyChange is cleared; a dead or missing hero always sends no
     * input.
     */
    public void collectFrameAction() {
        if (!running) return;
        GameBlockT myHero = getMyHero();
        if (myHero != null && myHero.alive) {
            if (myHero.keyChange) {
                updateFrameUdp(frameId, myHero.toKey);
                myHero.keyChange = false;
            } else if (myHero.angleChange) {
                updateFrameUdp(frameId, myHero.toAngle);
                myHero.angleChange = false;
            } else {
                updateFrameUdp(frameId, (byte) 127);
            }
        } else {
            updateFrameUdp(frameId, (byte) 127);
        }
    }

    /**
     * Single-player keeps the action for the timer step; multiplayer sends the frame id
     * big-endian, so 258 becomes 00 00 01 02.
     */
    public void updateFrameUdp(int tempId, byte action) {
        if (singlePlayer) {
            getMyHero().nextAction = action;
        } else {
            if (action == 127) {
                byte2[0] = (byte) ((tempId >> 24) & 0xff);
                byte2[1] = (byte) ((tempId >> 16) & 0xff);
                byte2[2] = (byte) ((tempId >> 8) & 0xff);
                byte2[3] = (byte) (tempId & 0xff);
                UdpClient.get().send(byte2);
            } else {
                byte3[0] = (byte) ((tempId >> 24) & 0xff);
                byte3[1] = (byte) ((tempId >> 16) & 0xff);
                byte3[2] = (byte) ((tempId >> 8) & 0xff);
                byte3[3] = (byte) (tempId & 0xff);
                byte3[4] = action;
                UdpClient.get().send(byte3);
            }
        }
    }

    /**
     * Steps one frame in a fixed order: units, bullets, rewards, the end check, then the
     * every-10-frames schedule. A dead unit plays its death while still visible, counts toward
     * revival if allowed, and otherwise is removed once it is invisible. Heroes read their
     * member's action and other units get 127.
     */
    public void perFixedUpdate(int tempId, boolean isTick, byte[] actions) {
        for (Iterator<GameBlockT> it = units.iterator(); it.hasNext(); ) {
            GameBlockT b = it.next();
            if (!b.alive) {
                if (b.visible) b.onDeading();
                if (b.canRevive) {
                    countRevive(b);
                    continue;
                }
                if (!b.visible) {
                    it.remove();
                }
                continue;
            }
            if (b.heroIndex >= 0) {
                b.fixedUpdate(tempId, actions[b.heroIndex], isTick);
                continue;
            }
            b.fixedUpdate(tempId, (byte) 127, isTick);
        }
        for (Iterator<BaseBulletT> it = bullets.iterator(); it.hasNext(); ) {
            BaseBulletT b = it.next();
            if (b.alive) {
                b.fixedUpdate(tempId, isTick);
            } else {
                it.remove();
                // Removed from the list before free, so the list no longer holds the bullet when
                // free runs.
                b.free();
            }
        }
        for (Iterator<RewardT> it = rewards.iterator(); it.hasNext(); ) {
            RewardT b = it.next();
            if (!b.alive) {
                b.removeFromArea();
                it.remove();
            }
        }
        // The match ends when the center dies, the room's frame limit is reached, or the big boss
        // dies in chapter 2; only the boss case is a win. Because showResult checks running, the
        // result dialog opens once.
        if (!center1.alive || tempId >= roomDto.maxFrameId || (chaper == 2 && !bigBoss.alive)) {
            if (chaper == 2 && !bigBoss.alive) {
                showResult(true);
            } else {
                showResult(false);
            }
            running = false;
            if (future != null) future.cancel(true);
            if (!singlePlayer) {
                SocketUtil.get().sendAsync(Request.valueOf((byte) 20, (byte) 9, null));
            }
        }
        // Spawn checks compare exact frames, and every scheduled frame is a multiple of 10, so
        // they are reached here; a reward appears every 1000 frames after frame 0.
        if (tempId % 10 == 0) {
            //10帧执行一次
            if (chaper == 0) {
                timeToChaper0Soldier();
                timeToChaper0Sneak();
            }
            if (chaper == 1) {
                timeToChaper2Soldier();
            }
            if (tempId > 0 && tempId % 1000 == 0) {
                timeToReward();
            }
            onMyPerFrame10(tempId);
            delayClearChat(tempId);
        }
    }

    /**
     * Waves by frame: 80, 300, 600 (even roads), 1200, 2000, 3000, 4000 (even roads), then 6000
     * (odd roads).
     */
    private void timeToChaper0Soldier() {
        if (frameId == 80) {
            createSoldier(16);
        } else if (frameId == 300) {
            createSoldier(2);
        } else if (frameId == 600) {
            createSoldierHalf0(17);
        } else if (frameId == 1200) {
            createSoldier(1);
        } else if (frameId == 2000) {
            createSoldier(2);
        } else if (frameId == 3000) {
            createSoldier(2);
        } else if (frameId == 4000) {
            createSoldierHalf0(3);
        } else if (frameId == 6000) {
            createSoldierHalf1(3);
        }
    }

    private void timeToChaper0Sneak() {
        if (frameId == 1000) {
            createSneak(0, 8);
        } else if (frameId == 2000) {
            createSneak(1, 8);
        } else if (frameId == 3000) {
            createSneak(2, 8);
        } else if (frameId == 4000) {
            createSneak(3, 8);
        }
    }

    /**
     * Chapter-1 waves come 200, 400, 600 and 800 frames after the rounded open frame.
     */
    private void timeToChaper2Soldier() {
        if (frameId == chaper1OpenFrameId + 200) {
            createSoldier2(8);
        } else if (frameId == chaper1OpenFrameId + 400) {
            createSoldier2(3);
        } else if (frameId == chaper1OpenFrameId + 600) {
            createSoldier2(10);
        } else if (frameId == chaper1OpenFrameId + 800) {
            createSoldier2(7);
        }
    }

    /**
     * The draw uses the seeded random, so it repeats for the same seed; createReward skips a cell
     * that already holds a reward.
     */
    private void timeToReward() {
        int path = random.nextInt(MapDataT.rewardPos.size());
        Coord coord = MapDataT.rewardPos.get(path);
        createReward(coord.x, coord.y, 1);
    }

    /**
     * Counts dead frames: with a limit of 600, revival is tried on the 601st. If the revive cell
     * is full, the counter resets and a full period passes before the next try.
     */
    public void countRevive(GameBlockT block) {
        block.reviveTime++;
        if (block.reviveTime > block.reviveTimeMax) {
            block.reviveTime = 0;
            if (randomPosition(block)) {
                block.revive();
                block.onIdle();
            }
        }
    }

    /**
     * Uses the block's fixed revive cell, not a random one, and places it at the cell center,
     * i*4+2 by j*4+2. It fails when the cell has no area or the area is full.
     */
    public boolean randomPosition(GameBlockT block) {
        int i = block.reviveI;
        int j = block.reviveJ;
        AreaT area = AoiCheckT.getArea(i, j);
        if (area == null) {
            System.out.println(i + " - " + j + " not exit list");
            return false;
        }
        boolean isFull = area.isFull();
        if (isFull) {
            return false;
        } else {
            block.setPosition(i * 4 + 2, 0, j * 4 + 2);
            block.onModelFinish();
            area.add(block);
            block.i = i;
            block.j = j;
            return true;
        }
    }

    /**
     * Shows the cooldown of the first four skills in tens of frames: main skill in slot 0, buttons
     * in slots 1 to 3. With cdEndFrameId 250 at frame 180 it shows 7; a label is cleared only if
     * it still has text.
     */
    public void onMyPerFrame10(int tempId) {
        GameBlockT myHero = getMyHero();
        for (int i = 0; i < myHero.skills.size; i++) {
            SkillZ skill = myHero.skills.get(i);
            if (skill.level <= 0 || skill.isCdEnd(tempId)) {
                if (i == 0) {
                    if (space_sb.length() > 0) {
                        space_sb.setLength(0);
                        lb_space.setText(space_sb.toString());
                    }
                } else if (i == 1) {
                    if (one_sb.length() > 0) {
                        one_sb.setLength(0);
                        lb_one.setText(one_sb.toString());
                    }
                } else if (i == 2) {
                    if (two_sb.length() > 0) {
                        two_sb.setLength(0);
                        lb_two.setText(two_sb.toString());
                    }
                } else if (i == 3) {
                    if (three_sb.length() > 0) {
                        three_sb.setLength(0);
                        lb_three.setText(three_sb.toString());
                    }
                }
            } else {
                int termCount = (skill.cdEndFrameId - tempId) / 10;
                if (i == 0) {
                    space_sb.setLength(0);
                    space_sb.append(termCount);
                    lb_space.setText(space_sb.toString());
                } else if (i == 1) {
                    one_sb.setLength(0);
                    one_sb.append(termCount);
                    lb_one.setText(one_sb.toString());
                } else if (i == 2) {
                    two_sb.setLength(0);
                    two_sb.append(termCount);
                    lb_two.setText(two_sb.toString());
                } else if (i == 3) {
                    three_sb.setLength(0);
                    three_sb.append(termCount);
                    lb_three.setText(three_sb.toString());
                }
            }
        }
    }

    /**
     * Every 400 frames, about 31 seconds, drops the oldest chat line.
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
     * Returns early once running is false, which perFixedUpdate sets after the first result.
     */
    public void showResult(boolean win) {
        if (!running) return;
        DialogFightResultT.win = win;
        game.showDialog(DialogFightResultT.class);
        game.playSoundMp3("audio/5.ogg", 1);
        System.out.println(" AStar.path_map.size() -->  " + AStar.path_map.size());
    }

    /**
     * The pan region is the right 40 percent of the screen, minus its lower-right corner where the
     * skill buttons are. Screen y grows downward, so on a 1000x500 screen (650, 400) pans, while
     * (800, 400) does not.
     */
    private boolean isDragArea(int screenX, int screenY) {
        int width = Gdx.graphics.getWidth();
        int height = Gdx.graphics.getHeight();
        if (screenX < width * 0.6) {
            return false;
        }
        if (screenX > width * 0.71) {
            if (screenY > height * 0.58) {
                return false;
            }
        }
        return true;
    }

    /**
     * At most 4 chat lines stay in the queue.
     */
    private final int SHOW_NUM = 4;
    public LinkedList<ChatDto> chatQueue = new LinkedList<>();

    private void initChatView() {
        initChatTable();
    }

    /**
     * Caps the sender name at 9 characters, then stores the message and rebuilds the view.
     */
    public void addNewChat(ChatDto chat) {
        if (chat.getName() != null && chat.getName().length() > 9) {
            chat.setName(chat.getName().substring(0, 9));
        }
        addChat(chat);
        refreshChatView();
    }

    /**
     * Renames an existing hero when a member's name arrives; it ignores calls before heros exists
     * or with an index beyond it, and the name must not be null.
     */
    public void addNewMember(MobaMemberDto roomMember) {
        if (heros == null) return;
        if (roomMember.index < heros.length) {
            String name = roomMember.playerName;
            if (name.length() > 9) name = name.substring(0, 9);
            heros[roomMember.index].name = name;
            font.appendText(name);
        }
    }

    /**
     * Anchors chat to the bottom, starting 50 px left of the screen middle.
     */
    private void initChatTable() {
        chatTable = new Table();
        chatTable.bottom();
        float offsetX = getWidth() / 2;
        chatTable.padLeft(offsetX - 50);
        chatTable.padBottom(2);
        addActor(chatTable);
    }

    /**
     * Keeps only the newest SHOW_NUM messages by dropping the oldest.
     */
    public void addChat(ChatDto chat) {
        chatQueue.add(chat);
        if (chatQueue.size() > SHOW_NUM) {
            chatQueue.removeFirst();
        }
    }

    /**
     * Rebuilds all rows from the queue, each row holding a name label and a green content label at
     * 0.7 scale.
     */
    public void refreshChatView() {
        chatTable.clearChildren();
        if (chatQueue.isEmpty()) return;
        for (ChatDto chat : chatQueue) {
            if (chat == null) continue;
            UI nameLb = game.getLabel(chat.getName() + ": ").setFontScale(0.7f).setAlignment(Align.topLeft);
            chatTable.add(nameLb.getActor()).minSize(16).padLeft(300);
            UI ui = game.getLabel(chat.getContent()).setColor(Color.GREEN).setFontScale(0.7f).setAlignment(Align.topLeft);
            chatTable.add(ui.getActor()).minSize(16).padLeft(60);
            chatTable.row();
        }
    }

    @Override
    public void dispose() {
        System.out.println("StageGame dispose call!");
        this.modelBatch.dispose();
    }
}
