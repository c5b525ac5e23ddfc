/*
 * Runs one match, single-player or networked, on a libGDX stage. init and reStart queue setup
 * runnables, and draw() runs them one per frame behind a loading screen; the match then advances
 * in numbered fixed frames. Frames come from a scheduled 77 ms task in single player, or from
 * server packets passed to fixedUpdateDecode. Each frame, perFixedUpdate applies one action byte
 * per room member to the units, bullets and rewards in the shared static arrays. Touch input only
 * sets flags on the player's hero; collectFrameAction turns one flag per frame into the byte that
 * updateFrameUdp stores or sends. Map spawns, reward drops and revives read the maps grid and a
 * Random seeded from roomDto.seed, so the result depends on the seed and the exact order of draws.
 */
package com.zalvovan.viewy.stages;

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
import com.zalvovan.viewx.stages.base.BaseCameraX;
import com.zalvovan.viewx.stages.dialog.DialogTipsX;
import com.zalvovan.viewy.constant.ConfigY;
import com.zalvovan.viewy.effekseer.EffekUtilY;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.GameObjectY;
import com.zalvovan.viewy.models.bullet.BaseBulletY;
import com.zalvovan.viewy.models.natural.TileStraightY;
import com.zalvovan.viewy.models.natural.TileY;
import com.zalvovan.viewy.models.natural.WaterY;
import com.zalvovan.viewy.models.reward.RewardFatory;
import com.zalvovan.viewy.models.reward.RewardY;
import com.zalvovan.viewy.stages.base.BaseEnvironmentY;
import com.zalvovan.viewy.stages.dialog.DialogCenterY;
import com.zalvovan.viewy.stages.dialog.DialogChatY;
import com.zalvovan.viewy.stages.dialog.DialogConfigY;
import com.zalvovan.viewy.stages.dialog.DialogFightResultY;
import com.zalvovan.viewy.stages.map.MapDataBase;
import com.zalvovan.viewy.stages.map.MapHepler;
import com.zalvovan.viewy.utils.AoiCheckY;
import com.zalvovan.viewy.utils.AreaY;
import com.zalvovan.viewy.utils.BaseFatoryY;
import com.zalvovan.viewy.utils.SoundUtilY;
import com.zalvovan.viewy.utils.UnitFatoryY;
import com.zalvovan.viewy.utils.WeaponUtil;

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

/**
 * Keeps the whole match state in fields. roomDto must be assigned before the first gameInit task
 * runs, because that task reads its seed, members and myRoomIndex.
 */
public class StageGameY extends StageAdapter {
    /**
     * Static, so these lists outlive a stage instance; the first gameInit task clears all three
     * before a new map is built.
     */
    public static final Array<GameBlockY> units = new Array<>();
    public static final Array<BaseBulletY> bullets = new Array<>();
    public static final Array<RewardY> rewards = new Array<>();
    public static FpsRoomDto roomDto;
    public static boolean singlePlayer;
    public static MapInfo mapInfo;
    /**
     * Grid of cell types indexed maps[i][j], with each cell 4 world units wide. It comes from
     * mapDataBase.cloneArray(), and closeSmallGate and countRevive write cell values back into it
     * during play.
     */
    public static int[][] maps;
    /**
     * Holds the static geometry in bases; it is filled once per match by basesAddToCache and drawn
     * with one render call per frame.
     */
    private final ModelCache modelCache = new ModelCache();
    /**
     * No lights are added to this Environment in this class. It is used for the player's own hero,
     * bullets, rewards and every renderOther call, while other units render with environment.
     */
    private final Environment ev = new Environment();
    /**
     * Everything static from createBases goes here: floor tiles, water, map objects and border
     * pieces.
     */
    public final Array<ModelInstance> bases = new Array<>();
    /**
     * Only objects whose map value is above zero; draw() hands this list to the mini map.
     */
    public final Array<GameObjectY> walls = new Array<>();
    /**
     * Objects whose shadows are drawn by the single environment.render call in renderShadow.
     */
    public final Array<GameObjectY> shadows = new Array<>();
    /**
     * Setup steps, added in call order and then reversed, so that draw()'s pop(), which takes from
     * the end, runs them in the order they were added.
     */
    private final Array<Runnable> initTasks = new Array<>();
    /**
     * Type pools for random picks: armyIds for camp units in createRandom, rewardIds for rewards
     * there and in dropReward, trees for the middle band of the map.
     */
    private final int[] armyIds = {1, 2};
    private final int[] rewardIds = {1, 3, 2, 5, 6, 7};
    private final int[] trees = {-19, -18};
    public int memberSize;
    /**
     * Bytes per frame in a packet: a 4-byte frame id plus one action byte per member. For 4
     * members that is 8.
     */
    public int frameByteSize;
    public int myIndex;
    public GameBlockY[] heros;
    /**
     * One action byte per room member for the frame being simulated; 127 means no action.
     */
    public byte[] actions;
    public Random random;
    /**
     * Number of the next frame to simulate; perFixedUpdate runs with it and increaseFrameId
     * advances it by one.
     */
    public int frameId;
    /**
     * True from the end of setup until the match ends or the player exits. collectFrameAction and
     * showResult return at once while it is false.
     */
    public boolean running;
    /**
     * Block id counter, reset per match. Ids follow creation order, so centers, gates and towers
     * get the lowest ids, then half blocks, random spawns and finally heroes.
     */
    public int idMaker;
    public MapDataBase mapDataBase;
    /**
     * Drawables per weapon type, so onChangeWeapon looks each one up from the game only once.
     */
    public Map<Integer, Drawable> weapon_map = new HashMap<>();
    /**
     * Single-player frame step. It is created once and kept across matches.
     */
    public Runnable runnable;
    public boolean inited;
    /**
     * Handle of the single-player schedule; cancelled on exit, on match end, and before a new
     * schedule starts.
     */
    ScheduledFuture<?> f;
    /**
     * Maximum number of chat lines kept in chatQueue.
     */
    private final int SHOW_NUM = 4;
    private PerspectiveCamera camera;
    private BaseEnvironmentY environment;
    private ModelBatch modelBatch;
    private Batch batch;
    private Touchpad touchpad;
    /**
     * Time gathered since the last projectx pass; draw() resets it after 0.1 s.
     */
    private float secondTime;
    private MiniMapY miniMap;
    private Image crosshair;
    private Image loadingBg;
    /**
     * Local loading progress from 0 to 1, drawn as the player's own bar and sent to the server as
     * a whole percent.
     */
    private float percent = 0;
    private int initTaskSize;
    /**
     * Last touch position in screen pixels, used to compute drag deltas.
     */
    private int dragX;
    private int dragY;
    private FreeBitmapFont font;
    private Image img_attack;
    private Image img_one;
    private Image img_two;
    private Image img_three;
    private Image img_four;
    private VLabel lb_gold;
    private Image img_weapon;
    private VLabel lb_weapon;
    private VLabel lb_time;
    private VLabel lb_exp;
    private StringBuilder gold_info = new StringBuilder();
    private StringBuilder weaponInfo = new StringBuilder();
    private StringBuilder expInfo = new StringBuilder();
    private StringBuilder timeInfo = new StringBuilder();
    private Table chatTable;
    private GameBlockY center1, center2;
    private Vector2 v2 = new Vector2();
    private ShapeRenderer renderer = new ShapeRenderer();
    private Vector3 tmp = new Vector3();
    /**
     * Reusable send buffers: 4 bytes carry an idle frame id, 5 bytes carry a frame id plus an
     * action.
     */
    byte[] byte2 = new byte[4];
    byte[] byte3 = new byte[5];
    /**
     * Visible chat lines, oldest first, capped at SHOW_NUM and trimmed by one every 400 frames.
     */
    public LinkedList<ChatDto> chatQueue = new LinkedList<>();

    public StageGameY(VGame game) {
        super(game);
    }
    /**
     * Builds the fixed buttons at once and queues the heavy setup as tasks. Nothing 3D exists
     * until draw() has popped the first task.
     */
    @Override
    public void init() {
        // With inited false, input is ignored and draw() shows the loading screen until every
        // queued task has been posted.
        inited = false;
        percent = 0;
        if (game.getTopStage().getActors().size > 0) {
            game.getTopStage().clear();
        }
        // guidex stays 1 once written, so the tips dialog opens automatically only on the first
        // run with this save.
        if (game.save.getInteger("guidex", 0) == 0) {
            game.save.putInteger("guidex", 1);
            game.save.flush();
            game.showDialog(DialogTipsX.class);
        }
        batch = this.getBatch();
        font = game.getFont();
        // Not passed to show(); draw() paints it by hand behind the progress bars while loading.
        loadingBg =
                (Image) game.getImage(getWidth(), getHeight(), Color.GRAY).touchOff().getActor();
        crosshair =
                (Image) game.getImage(R.ui.crosshair).touchOff().setPosition(getWidth() / 2,
                        getHeight() / 2, Align.center).setScale(0.8f).setAlpha(0.05f).show();
        Image im =
                (Image) game.getImage(R.ui.setting, 26, 26).setPosition(getWidth() * 0.8f,
                        getHeight() - 5, Align.topLeft).addClicAction().show();
        im.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Tells the config dialog that it was opened from inside a match.
                DialogConfigY.fromGame = true;
                game.showDialog(DialogConfigY.class);
            }
        });
        Image re =
                (Image) game.getImage(R.ui.rename, 26, 26).setPosition(getWidth() * 0.7f,
                        getHeight() - 5, Align.topLeft).addClicAction().show();
        re.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.showDialog(DialogTipsX.class);
            }
        });
        Image ch =
                (Image) game.getImage(R.ui.chat, 25, 25).setPosition(getRight() - 50, getHeight() -
                        150, Align.right).addClicAction().show();
        ch.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.showDialog(DialogChatY.class);
            }
        });
        // These four tasks come before gameInit's two, and the list is reversed afterwards. pop()
        // then yields camera and shader setup, model loading, the HUD, the pool fill, the map
        // build and the match start, in that order. The map build writes lb_weapon, which exists
        // only once the HUD task has run.
        initTasks.clear();
        initTasks.add(new Runnable() {
            @Override
            public void run() {
                // One directional light and no point lights, with GLSL sources read from internal
                // files. camera and environment are assigned here because every later task uses
                // them.
                DefaultShader.Config defaultConfig = new DefaultShader.Config();
                defaultConfig.numDirectionalLights = 1;
                defaultConfig.numPointLights = 0;

                defaultConfig.fragmentShader =
                        Gdx.files.internal("shader/default.fragment.glsl").readString();
                defaultConfig.vertexShader =
                        Gdx.files.internal("shader/default.vertex.glsl").readString();

                MyShaderProvider shaderProvider = new MyShaderProvider(defaultConfig);
                modelBatch = new ModelBatch(shaderProvider, new MyRenderableSorter());
                environment = BaseEnvironmentY.get();
                camera = BaseCameraX.get();
            }
        });
        initTasks.add(new Runnable() {
            @Override
            public void run() {
                // Effects and the later mini map both take the camera that the previous task set.
                EffekUtilY.get().init(camera);
                loadModelFinish();
                SoundUtilY.loadSync();
            }
        });
        initTasks.add(new Runnable() {
            @Override
            public void run() {
                initTouchpad();
                initMiniMap();
                initChatView();
                initResouce();
            }
        });
        initTasks.add(new Runnable() {
            @Override
            public void run() {
                // Passes 40 fresh Node and Coord instances to their free methods before any path
                // search runs.
                for (int i = 0; i < 40; i++) {
                    Node.free(new Node());
                    Coord.free(new Coord());
                }
                System.out.println("初始化Node和Coord数量 = " + 40);
            }
        });
        // Adds the two match tasks after the four above, so there are 6 tasks and percent moves in
        // steps of 1/6.
        gameInit();
        initTasks.reverse();
        initTaskSize = initTasks.size;
    }

    /**
     * Sends request (18, 8) and leaves for the home stage only when the reply's first value byte
     * is 0. Any other reply, or none, keeps the match running.
     */
    public void exitGame() {
        SocketUtil.get().send(Request.valueOf((byte) 18, (byte) 8,
                null), new ICallback<Response>() {
            @Override
            public void callback(Response data) {
                if (data != null && data.getValueBytes() != null
                        && data.getValueBytes()[0] == 0) {
                    running = false;
                    inited = false;
                    game.setStage(StageHome.class);
                }
            }
        });
    }

    /**
     * Leaves with no server round trip. Cancelling f stops the single-player schedule from posting
     * more frames.
     */
    public void forceExitGame() {
        running = false;
        if (f != null) {
            f.cancel(true);
        }
        inited = false;
        game.setStage(StageHome.class);
    }

    /**
     * Creates the gold icon and the gold, weapon, exp and time labels with empty text; the refresh
     * methods fill them in later.
     */
    private void initResouce() {
        gold_info.setLength(0);
        game.getImage(R.ui.gold, 26, 26).touchOff().setPosition(getWidth() / 4,
                getHeight(), Align.topLeft).show();
        lb_gold =
                (VLabel) game.getLabel(gold_info.toString()).touchOff().setPosition(getWidth() / 4 + 40,
                        getHeight() - 5, Align.topLeft).show();
        weaponInfo.setLength(0);
        lb_weapon =
                (VLabel) game.getLabel(weaponInfo.toString()).touchOff().setPosition(getRight() -
                        120, getHeight() / 2, Align.right).show();
        img_weapon =
                (Image) game.getImage(R.weapon.sniper, 50, 30).touchOff().setPosition(getRight() -
                        140, getHeight() / 2, Align.right).show();
        expInfo.setLength(0);
        lb_exp =
                (VLabel) game.getLabel(expInfo.toString()).touchOff().setFontScale(0.6f).setPosition(getLeft(),
                        getHeight() / 2 + 60, Align.left).show();
        timeInfo.setLength(0);
        lb_time =
                (VLabel) game.getLabel(timeInfo.toString()).touchOff().setPosition(getWidth() / 4 +
                        300, getHeight() - 5, Align.topLeft).show();
    }

    /**
     * Types without an image name leave the current weapon picture unchanged.
     */
    public void onChangeWeapon(int type) {
        String name = WeaponUtil.getWeaponImg(type);
        if (name != null) {
            Drawable drawable = weapon_map.get(type);
            if (drawable == null) {
                drawable = game.getDrawable(name);
                weapon_map.put(type, drawable);
            }
            img_weapon.setDrawable(drawable);
        }
    }

    public void initMiniMap() {
        miniMap = new MiniMapY(this, this.camera);
    }

    /**
     * Needs heros to be built, so it is first called from the match-start task.
     */
    public void refreshGold() {
        GameBlockY hero = getMyHero();
        gold_info.setLength(0);
        gold_info.append(hero.gold);
        lb_gold.setText(gold_info.toString());
    }

    /**
     * While the hero rides a vehicle, the vehicle's weapon is shown. The label reads
     * bulletSize/remainBulletSize, and nothing changes when there is no weapon.
     */
    public void refreshWeapInfo() {
        GameBlockY hero = getMyHero();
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

    /**
     * Lists camp 1 heroes, then a blank line, then camp 2 heroes, one line each as "name :
     * exp/level". A rider shows its vehicle's name and values.
     */
    public void refreshExp() {
        expInfo.setLength(0);
        for (int i = 0; i < heros.length; i++) {
            GameBlockY hero = heros[i];
            if (hero.camp == 1) {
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
        }
        expInfo.append("\n");
        for (int i = 0; i < heros.length; i++) {
            GameBlockY hero = heros[i];
            if (hero.camp == 2) {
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
        }
        lb_exp.setText(expInfo.toString());
    }

    /**
     * Seconds are not zero-padded, so 65 seconds left shows as "1:5".
     */
    public void refreshTime(int minute, int second) {
        timeInfo.setLength(0);
        timeInfo.append(minute);
        timeInfo.append(":");
        timeInfo.append(second);
        lb_time.setText(timeInfo.toString());
    }

    /**
     * Indexed by the room position from roomDto, so it is valid only after the first gameInit task
     * has filled heros.
     */
    public GameBlockY getMyHero() {
        return heros[myIndex];
    }

    @Override
    public void show() {
        game.setBackgroundColor(Color.SKY);
    }
    /**
     * Queues only gameInit's two tasks, so percent jumps to 0.5 after the first pop. The camera,
     * models and HUD from the earlier init are reused.
     */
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
     * Queues the map build and the match start; the caller reverses initTasks afterwards.
     */
    public void gameInit() {
        initTasks.add(new Runnable() {
            @Override
            public void run() {
                // The first gameInit task: resets the camera direction and the cached A* paths,
                // then rebuilds all per-match state from roomDto.
                BaseCameraX.resetDir();
                AStar.path_map.clear();
                game.camera = camera;
                game.soundKind = 1;
                EffekUtilY.get().manager.setCamera(camera);
                int imyRoomIndex = roomDto.myRoomIndex;
                System.out.println("我的房间位置= " + imyRoomIndex);
                System.out.println("随机seed = " + roomDto.seed);
                // All later random draws come from this seed, in a fixed order: spawns in
                // createRandom, then drops in dropReward.
                random = new Random(roomDto.seed);
                myIndex = imyRoomIndex;
                memberSize = roomDto.members.length;
                // Example: 6 members gives 10 bytes per frame in a packet.
                frameByteSize = memberSize + 4;
                actions = new byte[memberSize];
                // Every member starts with the idle byte until real actions arrive.
                for (int i = 0; i < actions.length; i++) {
                    actions[i] = 127;
                }
                heros = new GameBlockY[memberSize];
                System.out.println("singlePlayer= " + singlePlayer);
                // Map 1 is loaded whatever mapId the room held.
                roomDto.mapId = 1;
                System.out.println(" roomDto.mapId =" + roomDto.mapId);
                mapDataBase = MapHepler.getMapData(roomDto.mapId);
                maps = mapDataBase.cloneArray();

                mapInfo = new MapInfo(maps, maps[0].length, maps.length);
                // newX is the row count and newZ the column count; createBases loops over them.
                ConfigY.newX = maps.length;
                ConfigY.newZ = maps[0].length;
                // Areas are reset here and created again inside createBases, before createMap
                // places any unit into them.
                AoiCheckY.reset();
                idMaker = 0;
                bases.clear();
                walls.clear();
                shadows.clear();
                // Clears the static lists so nothing from a previous match is simulated or drawn.
                units.clear();
                bullets.clear();
                rewards.clear();
                // Must run before createMap, because createBlocks and createReward look up the
                // areas that createBases creates.
                createBases(maps);
                lb_weapon.setText("0");
                createMap(maps);
                System.out.println("walls.size = " + walls.size);
                System.out.println("rewards.size = " + rewards.size);
            }
        });
        initTasks.add(new Runnable() {
            @Override
            public void run() {
                // The second gameInit task: fills the HUD, draws the static shadows, caches the
                // floor, replays missed frames, then starts the match.
                refreshGold();
                refreshWeapInfo();
                refreshExp();
                chatQueue.clear();
                refreshChatView();
                renderShadow();
                // Runs after createBases has filled bases; objects added to bases later are not in
                // the cache.
                basesAddToCache();
                frameId = 0;
                // Replays frames while running is still false, so collectFrameAction and
                // showResult do nothing during the replay.
                fixedUpdateOld();
                running = true;
                if (singlePlayer) {
                    // Created once and reused by later matches.
                    if (runnable == null) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                GameBlockY hero = getMyHero();
                                // The hero's action gathered after frame N becomes slot 0 of frame
                                // N+1. collectFrameAction below stores it in hero.nextAction
                                // through updateFrameUdp.
                                actions[0] = hero.nextAction;
                                perFixedUpdate(frameId, true, actions);
                                increaseFrameId(true);
                                collectFrameAction();
                            }
                        };
                    }
                    // Stops a schedule left over from an earlier match so that two tickers never
                    // post frames at once.
                    if (f != null && !f.isCancelled()) {
                        f.cancel(true);
                    }
                    // The executor thread only posts the step, so simulation runs on the render
                    // thread. It starts after 1 s, then every 77 ms, which is about the 13 frames
                    // per second that tick assumes.
                    f = ExecutorHelper.executor.scheduleAtFixedRate(new Runnable() {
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
     * Loads every unit, weapon and projectile model up front, inside the second setup task.
     */
    private void loadModelFinish() {
        game.loadToModelAllFinishLoding(R.model.low, R.model.dragon, R.model.airplane,
                R.model.exocet, R.model.bullet, R.model.missile, R.model.ammo_rocket,
                R.model.arrow, R.model.sniper, R.model.rocketlauncher, R.model.flamethrower,
                R.model.uziLong, R.model.shotgun, R.model.grenade);
    }
    /**
     * ModelCache groups the static instances once, so draw() renders them in one call instead of
     * one per tile.
     */
    private void basesAddToCache() {
        System.out.println("basesAddToCache() bases.size= " + bases.size);
        modelCache.begin();
        modelCache.add(bases);
        modelCache.end();
    }
    /**
     * Floor pieces sit at cell centres: cell (3, 5) becomes position (14, -0.6, 22). Cells of type
     * 2 get no floor; 9 gets water, -7 a straight tile, and all other values a regular tile.
     */
    private void createBases(int[][] maps) {
        Model model = BaseModel.get();
        for (int i = 0; i < ConfigY.newX; i++) {
            for (int j = 0; j < ConfigY.newZ; j++) {
                int idType = maps[i][j];
                if (idType == 2) continue;
                if (idType == 9) {
                    WaterY water = new WaterY(model, i * 4 + 2, -0.6f, j * 4 + 2);
                    bases.add(water);
                } else if (idType == -7) {
                    TileStraightY tile = new TileStraightY(game.getModel(R.model.tile_straight),
                            i * 4 + 2, -0.6f, j * 4 + 2);
                    bases.add(tile);
                } else {
                    TileY tile = new TileY(game.getModel(R.model.tile), i * 4 + 2, -0.6f, j * 4 + 2);
                    bases.add(tile);
                }
            }
        }
        // Only cells with a value of 0 or below, or 15 or 16, get an AreaY. Units, rewards and
        // revives can only be tracked in those cells.
        int areaCount = 0;
        for (int i = 0; i < maps.length; i++) {
            for (int j = 0; j < maps[i].length; j++) {
                int mid = maps[i][j];
                if (mid <= 0 || mid == 15 || mid == 16) {
                    AoiCheckY.areas[i][j] = new AreaY();
                    areaCount++;
                }
                // Empty cells, 15/16 cells (filled later as units), water and straight tiles get
                // no static object. Every other value, type 2 included, becomes a map object.
                if (mid == 0 || mid == 15 || mid == 16 || mid == 9 || mid == -7) continue;
                createBase(i, j, mid);
            }
        }
        System.out.println("new AreaY size = " + areaCount);

        // border walls around the map
        int imax = maps.length;
        int jmax = maps[0].length;
        // Border pieces of type 2 sit one cell outside the grid: along z = -4 and z = jmax*4 for i
        // from -1, and along x = -4 and x = imax*4 for j up to jmax.
        for (int i = -1; i < imax; i++) {
            GameObjectY obj = BaseFatoryY.create(i * 4, 0, -4, 2);
            bases.add(obj);
            shadows.add(obj);
            obj = BaseFatoryY.create(i * 4, 0, jmax * 4, 2);
            bases.add(obj);
            shadows.add(obj);
        }
        for (int j = 0; j <= jmax; j++) {
            GameObjectY obj = BaseFatoryY.create(-4, 0, j * 4, 2);
            bases.add(obj);
            shadows.add(obj);
            obj = BaseFatoryY.create(imax * 4, 0, j * 4, 2);
            bases.add(obj);
            shadows.add(obj);
        }
    }
    /**
     * Every map object is drawn and casts a shadow, but only positive values count as walls on the
     * mini map.
     */
    private void createBase(int i, int j, int mid) {
        GameObjectY obj = BaseFatoryY.create(i * 4, 0, j * 4, mid);
        bases.add(obj);
        if (mid > 0) {
            walls.add(obj);
        }
        shadows.add(obj);
    }
    /**
     * Placement order matters for ids and areas: centers, gates and towers first, then half blocks
     * on 15/16 cells, random spawns, and heroes last. A cell whose area is full yields null and
     * nothing is placed.
     */
    private void createMap(int[][] maps) {
        createCenter();
        createGate();
        createTower();
        for (int i = 0; i < maps.length; i++) {
            for (int j = 0; j < maps[i].length; j++) {
                int type = maps[i][j];
                if (type == 15 || type == 16) {
                    GameBlockY half = createBlocks(i, j, 0, type);
                    if (half != null) {
                        shadows.add(half);
                    }
                }
            }
        }
        System.out.println("units size =" + units.size);
        createRandom(maps);
        System.out.println("units end size =" + units.size);


        // Even room indexes go to team 1 and odd ones to team 2, each at spawn slot i/2. Example:
        // i=0 is team1[0] with model 12, i=1 is team2[0] with 14, i=2 is team1[1] with 11, i=3 is
        // team2[1] with 13.
        for (int i = 0; i < memberSize; i++) {
            GameBlockY block;
            if (i % 2 == 0) {
                int mTeam1 = i / 2;
                Coord obj = mapDataBase.getTeam1().get(mTeam1);
                int mod = 11;
                if (mTeam1 % 2 == 0) {
                    mod = 12;
                }
                block = createBlocks(obj.x, obj.y, 1, mod);
            } else {
                int mTeam2 = i / 2;
                Coord obj = mapDataBase.getTeam2().get(mTeam2);
                int mod = 13;
                if (mTeam2 % 2 == 0) {
                    mod = 14;
                }
                block = createBlocks(obj.x, obj.y, 2, mod);
            }
            // heroIndex links the block to its slot in each frame's action bytes.
            block.heroIndex = i;
            heros[i] = block;
            configWeapon(block);
            String name = roomDto.members[i].playerName;
            // Names are cut to 9 characters; an empty or null name keeps the "bot-<id>" default.
            if (name != null && !name.equals("")) {
                int maxLength = 9;
                if (name.length() > maxLength) {
                    name = name.substring(0, maxLength);
                }
                block.name = name;
                font.appendText(name);
            }
        }
        // Marks the local hero; draw() and its name labels treat this block differently.
        getMyHero().isMy = true;
    }
    /**
     * One center per camp, both of type 6. perFixedUpdate ends the match when either center dies.
     */
    private void createCenter() {
        Coord obj = mapDataBase.getTeam1Center();
        center1 = createBlocks(obj.x, obj.y, 1, 6);
        shadows.add(center1);
        obj = mapDataBase.getTeam2Center();
        center2 = createBlocks(obj.x, obj.y, 2, 6);
        shadows.add(center2);
    }
    /**
     * Gates of type -20 for each camp. perFixedUpdate removes them from units once they are dead
     * and no longer visible.
     */
    private void createGate() {
        for (Coord obj : mapDataBase.getTeam1Gate()) {
            GameBlockY gate = createBlocks(obj.x, obj.y, 1, -20);
            shadows.add(gate);
        }
        for (Coord obj : mapDataBase.getTeam2Gate()) {
            GameBlockY gate = createBlocks(obj.x, obj.y, 2, -20);
            shadows.add(gate);
        }
    }
    /**
     * Towers of type 7, handled like gates once destroyed.
     */
    private void createTower() {
        for (Coord coord : mapDataBase.getTeam1Tower()) {
            GameBlockY tower = createBlocks(coord.x, coord.y, 1, 7);
            shadows.add(tower);
        }
        for (Coord coord : mapDataBase.getTeam2Tower()) {
            GameBlockY tower = createBlocks(coord.x, coord.y, 2, 7);
            shadows.add(tower);
        }
    }
    /**
     * Gives the hero the weapon that its room member entry carries, if any.
     */
    private void configWeapon(GameBlockY block) {
        FpsMemberDto memberDto = roomDto.members[block.heroIndex];
        if (memberDto.weapon != null) {
            block.addWeapon(memberDto.weapon);
        }
    }

    /**
     * Each empty cell draws 0..127. A value above 114 (13 in 128) spawns something, and below 7 (7
     * in 128) places a reward. With 40 rows, midIndex is 20: rows 0-15 get camp 1 units, rows
     * 25-39 camp 2, and rows 16-24 trees.
     */
    private void createRandom(int[][] maps) {
        int midIndex = maps.length / 2;
        for (int i = 0; i < maps.length; i++) {
            for (int j = 0; j < maps[i].length; j++) {
                int type = maps[i][j];
                if (type == 0) {
                    int rand = random.nextInt(128);
                    if (rand > 114) {
                        if (i < midIndex - 4) {
                            int item = random.nextInt(armyIds.length);
                            GameBlockY block = createBlocks(i, j, 1, armyIds[item]);
                            // Picks revive spot 0, 1 or 2 from the block id, so each team needs at
                            // least three revive positions.
                            int rand_rev = block.id % 3;
                            Coord coord = mapDataBase.getTeam1RevivePos().get(rand_rev);
                            block.reviveI = coord.x;
                            block.reviveJ = coord.y;
                        } else if (i > midIndex + 4) {
                            int item = random.nextInt(armyIds.length);
                            GameBlockY block = createBlocks(i, j, 2, armyIds[item]);
                            int rand_rev = block.id % 3;
                            Coord coord = mapDataBase.getTeam2RevivePos().get(rand_rev);
                            block.reviveI = coord.x;
                            block.reviveJ = coord.y;
                        } else {
                            int item = random.nextInt(trees.length);
                            GameBlockY half = createBlocks(i, j, 0, trees[item]);
                            if (half != null) {
                                shadows.add(half);
                            }
                        }
                    } else if (rand < 7) {
                        int item = random.nextInt(rewardIds.length);
                        createReward(i, j, rewardIds[item]);
                    }
                }
            }
        }
    }

    /**
     * Returns null when the cell's area is full. Placement is the cell corner (i*4, j*4), unlike
     * the +2 centres used by tiles and revives.
     */
    public GameBlockY createBlocks(int i, int j, int campId, int type) {
        AreaY area = AoiCheckY.getArea(i, j);
        if (area.isFull()) {
            return null;
        }
        GameBlockY block = UnitFatoryY.create(i * 4, 0, j * 4, type);
        // Every block starts as "bot-<id>" and spawns again at its creation cell unless the caller
        // changes reviveI and reviveJ.
        block.id = idMaker++;
        block.name = "bot-" + block.id;
        block.camp = campId;
        block.i = i;
        block.j = j;
        block.reviveI = i;
        block.reviveJ = j;
        units.add(block);
        area.add(block);
        return block;
    }
    /**
     * Keeps at most one reward per area; a cell that already holds one is skipped, although the
     * random draws were still used.
     */
    public void createReward(int i, int j, int type) {
        AreaY area = AoiCheckY.getArea(i, j);
        if (area.reward == null) {
            RewardY reward = RewardFatory.create(i * 4, 0, j * 4, type);
            reward.i = i;
            reward.j = j;
            rewards.add(reward);
            area.reward = reward;
        }
    }
    /**
     * Built only once per stage instance, so reStart keeps the same controls.
     */
    private void initTouchpad() {
        if (touchpad != null) {
            return;
        }
        touchpad =
                (Touchpad) game.getTouchpad(25, R.image.touchpad_bg, R.image.touchpad_center).setPosition(getLeft() + 30, getBottom() + 25).show();
        touchpad.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Knob percents run from -1 to 1 on each axis; move turns them into a heading.
                move(touchpad.getKnobPercentX(), touchpad.getKnobPercentY());
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                GameBlockY hero = getMyHero();
                hero.touchPadKeyUp();
            }

        });
        img_attack =
                (Image) game.getImage(R.image.touchpad_center).setSize(120, 120).setPosition(getRight() - 25 - 120,
                        getBottom() + 25 + 60, Align.center).addClicAction().show();
        img_attack.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Press and release send separate codes, -100 and -99, so a held attack lasts
                // until the finger lifts.
                getMyHero().actionKeyDown(frameId, (byte) -100);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                getMyHero().actionKeyUp(frameId, (byte) -99);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        img_one =
                (Image) game.getImage(R.ui.changeweapon).setSize(50, 50).setPosition(getRight() - 190 - 55, getBottom() + 130 - 10).addClicAction().show();
        img_one.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Each button sends its own negative action code for the current frame; the hero
                // decides what the code means.
                getMyHero().actionKeyDown(frameId, (byte) -101);
            }

        });
        img_two =
                (Image) game.getImage(R.ui.changemag).setSize(50, 50).setPosition(getRight() - 120 - 60, getBottom() + 160 - 10).addClicAction().show();
        img_two.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                getMyHero().actionKeyDown(frameId, (byte) -102);
            }
        });
        img_three =
                (Image) game.getImage(R.ui.sniperzoom).setSize(50, 50).setPosition(getRight() - 60 - 55,
                        getBottom() + 150 - 10).addClicAction().show();
        img_three.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                getMyHero().actionKeyDown(frameId, (byte) -103);
            }
        });
        img_four =
                (Image) game.getImage(R.ui.driver).setSize(50, 50).setPosition(getRight() - 200 - 65, getBottom() + 70 - 10).addClicAction().show();
        img_four.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                getMyHero().actionKeyDown(frameId, (byte) -104);
            }
        });

        Image img_five =
                (Image) game.getImage(R.ui.hero).setSize(50, 50).setPosition(getRight() - 285 - 65, getBottom() + 70 - 10).addClicAction().show();
        img_five.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Passes the current hero to the dialog through a static field before opening it.
                DialogCenterY.myHero = getMyHero();
                game.showDialog(DialogCenterY.class);
            }
        });
    }
    /**
     * A dead hero pans the camera instead: a knob angle above 180 degrees moves it by (-0.2, 0,
     * -0.2), otherwise by (+0.2, 0, +0.2).
     */
    private void move(float dx, float dy) {
        GameBlockY block = getMyHero();
        if (block == null || !block.alive) {
            v2.set(dx, dy);
            float angle = v2.angleDeg();
            if (angle > 180) {
                camera.position.add(-0.2f, 0, -0.2f);
            } else {
                camera.position.add(0.2f, 0, 0.2f);
            }
            camera.update();
        } else {
            v2.set(dx, dy);
            // angles are sent in steps of 3 degrees
            byte mode = (byte) (v2.angleDeg() / 3);
            // Nothing is queued when the hero already faces that way or has it pending, so a held
            // knob does not resend each drag event.
            if (block.angle != mode && block.toAngle != mode) {
                // A block or vehicle of mid 3 only snaps to 30 (90 degrees) for modes 16-44 or to
                // 90 (270 degrees) for modes 75-104. Other directions are dropped.
                if (block.mid == 3 || (block.car != null && block.car.mid == 3)) {
                    if (mode > 15 && mode < 45) {
                        block.toAngle = 30;
                        block.angleChange = true;
                    } else if (mode >= 75 && mode < 105) {
                        block.toAngle = 90;
                        block.angleChange = true;
                    }
                } else if (block.mid == 5 || (block.car != null && block.car.mid == 5)) {
                    // mid 5 only accepts the snap to 30; every other direction is ignored.
                    if (mode > 15 && mode < 45) {
                        block.toAngle = 30;
                        block.angleChange = true;
                    }
                } else {
                    block.toAngle = mode;
                    block.angleChange = true;
                }
            }
        }
    }
    /**
     * Shadows are drawn once from the shadows list at match start.
     */
    private void renderShadow() {
        System.out.println("renderShadow() shadows.size = " + shadows.size);
        environment.render(camera, shadows);
    }
    /**
     * Two rows of portraits, 120 px apart: even counters sit 100 px above the screen middle and
     * odd ones 100 px below. Example: the fourth shown member (counter 3) sits at x=220,
     * y=HEIGHT/2-100.
     */
    public void drawProgress() {
        if (roomDto == null) return;
        batch.begin();
        int index = 0;
        int y;
        for (FpsMemberDto dto : roomDto.members) {
            if (dto == null) continue;
            int x = (index / 2) * 120 + 100;
            y = game.HEIGHT / 2;
            if (index % 2 == 0) {
                y += 100;
            } else {
                y -= 100;
            }
            String headPath = HeadImageUtil.getHeadPath(dto.headId);
            TextureRegion textureRegion = game.getTextureRegion(headPath);
            batch.draw(textureRegion, x, y, 100, 100);
            font.draw(batch, dto.playerName, x, y - 10);
            index++;
        }
        batch.end();
        renderer.setProjectionMatrix(batch.getProjectionMatrix());
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.setColor(Color.GREEN);
        int tag = 0;
        // Same skipping and counter as the portrait pass, so each bar lands under its portrait.
        // The player's own bar uses local percent, others use dto.percent/100, and a full bar is
        // 100 px wide.
        for (FpsMemberDto dto : roomDto.members) {
            if (dto == null) continue;
            float percentx = 0;
            if (dto.isMy) {
                percentx = percent;
            } else {
                percentx = dto.percent / 100f;
            }
            int x = (tag / 2) * 120 + 100;
            y = game.HEIGHT / 2;
            if (tag % 2 == 0) {
                y += 100;
            } else {
                y -= 100;
            }
            renderer.rect(x, y - 40, percentx * 100, 2);
            tag++;
        }
        renderer.end();
    }
    /**
     * Stores another member's loading percent; only the first member with that index is updated.
     */
    public void loadingUpdate(int index, int percent) {
        for (FpsMemberDto dto : roomDto.members) {
            if (dto == null) continue;
            if (dto.index == index) {
                dto.percent = percent;
                break;
            }
        }
    }
    /**
     * Three states: waiting for other players after local setup, running setup tasks, and playing.
     */
    @Override
    public void draw() {
        // In multiplayer, setup can finish before everyone else has loaded; the loading screen
        // stays until roomDto reports all loading done.
        if (inited && !singlePlayer && !roomDto.allLoadingDone) {
            super.draw();
            batch.begin();
            loadingBg.draw(batch, 1f);
            batch.end();
            drawProgress();
            return;
        }
        if (initTasks.size > 0) {
            // The popped task runs at the start of the next frame through postRunnable, before the
            // next render, so the code below still draws the loading screen.
            Runnable runnable = initTasks.pop();
            Gdx.app.postRunnable(runnable);
            super.draw();
            // Example with 6 tasks: after the first pop, 5 remain and percent is 1 - 5/6 ≈ 0.17,
            // sent as 16.
            percent = 1f - initTasks.size * 1f / initTaskSize;
            batch.begin();
            loadingBg.draw(batch, 1f);
            batch.end();
            drawProgress();
            // A reconnecting client does not report load progress.
            if (!singlePlayer && !roomDto.reconnect) {
                int loadPercent = (int) (percent * 100);
                SocketUtil.get().sendAsync(Request.valueOf((byte) 18,
                        (byte) 5, loadPercent));
            }
            // inited turns true as the last task is posted. That task runs before the next draw,
            // so the next frame already finds the match built.
            if (initTasks.isEmpty()) {
                inited = true;
            }
            return;
        }
        GameBlockY hero = getMyHero();
        hero.focus(camera);
        float delta = Gdx.graphics.getDeltaTime();
        modelBatch.begin(camera);
        modelBatch.render(modelCache, environment);
        // Screen projection is refreshed only when more than 0.1 s has passed, not every frame.
        secondTime += delta;
        boolean need = secondTime > 0.1f;
        if (need) {
            secondTime = 0;
        }
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        // Blocks with a car set are skipped; a rider is not drawn on its own. The player's own
        // hero is always drawn; other units are drawn only when inside the camera view.
        for (int i = 0; i < units.size; i++) {
            GameBlockY block = units.get(i);
            if (!block.visible) continue;
            if (block.car != null) continue;
            if (block.isMy) {
                block.render(modelBatch, ev, delta);
                block.renderOther(modelBatch, ev, delta);
                if (block.alive) {
                    if (need) {
                        if (block.status < 4) {
                            block.projectx(camera);
                        }
                    }
                    block.draw(renderer);
                }
            } else {
                if (block.isVisible(camera)) {
                    block.render(modelBatch, environment, delta);
                    block.renderOther(modelBatch, ev, delta);
                    if (block.alive) {
                        if (need) {
                            if (block.status < 4) {
                                block.projectx(camera);
                            }
                        }
                        block.draw(renderer);
                    }
                }
            }
        }
        for (int i = 0; i < bullets.size; i++) {
            BaseBulletY bullet = bullets.get(i);
            if (!bullet.alive) continue;
            if (!bullet.isVisible(camera)) continue;
            bullet.render(modelBatch, ev, delta);
        }
        for (int i = 0; i < rewards.size; i++) {
            RewardY reward = rewards.get(i);
            if (!reward.alive) continue;
            if (!reward.isVisible(camera)) continue;
            reward.render(modelBatch, ev, delta);
        }
        modelBatch.end();
        batch.begin();
        // Name labels belong to heroes only (heroIndex set), never the player's own, and only for
        // alive and visible ones.
        for (int i = 0; i < units.size; i++) {
            GameBlockY block = units.get(i);
            if (!block.alive) continue;
            if (block.isMy) continue;
            if (block.heroIndex >= 0) {
                if (block.isVisible(camera)) {
                    block.drawText(batch, font);
                }
            }
        }
        batch.end();
        EffekUtilY.get().draw(delta);
        // The shape renderer opened before the unit pass stays open until the mini map has used
        // it.
        super.draw();
        miniMap.render(renderer, walls, units, hero.camp);
        renderer.end();
    }
    /**
     * Records where a drag starts; all touches are ignored until setup is done.
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        if (!inited) {
            return false;
        }
        dragX = x;
        dragY = y;

        return super.touchDown(x, y, pointer, button);
    }
    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        if (!inited) {
            return false;
        }
        if (isDragArea(x, y)) {
            // Deltas as fractions of the screen size. Screen y grows downward, so dragging up
            // gives a positive deltaY.
            float deltaX = (x - dragX) * 1f / Gdx.graphics.getWidth();
            float deltaY = (dragY - y) * 1f / Gdx.graphics.getHeight();
            dragX = x;
            dragY = y;
            boolean consume = false;
            GameBlockY block = getMyHero();
            // With a dead or missing hero the drag is a free-look: yaw about camera.up and pitch
            // about the right axis, 0.5 degrees per pixel.
            if (block == null || !block.alive) {
                float deltaXR = -Gdx.input.getDeltaX() * 0.5f;
                float deltaYR = -Gdx.input.getDeltaY() * 0.5f;
                camera.direction.rotate(camera.up, deltaXR);
                tmp.set(camera.direction).crs(camera.up).nor();
                camera.direction.rotate(tmp, deltaYR);
                camera.update();
                return super.touchDragged(x, y, pointer);
            }
            // Any horizontal movement queues a turn flag and consumes the drag; pitch changes only
            // on drags with no horizontal part.
            if (deltaX < 0) {
                consume = true;
                block.rightChange = true;
            } else if (deltaX > 0) {
                consume = true;
                block.leftChange = true;
            }
            if (!consume) {
                if (deltaY > 0) {
                    // Each vertical drag event tilts the view by 0.05.
                    camera.direction.y += 0.05f;
                    camera.update();
                } else if (deltaY < 0) {
                    camera.direction.y -= 0.05f;
                    camera.update();
                }
                // The crosshair shows only while the view is near level, with direction.y between
                // -0.5 and 0.5.
                if (camera.direction.y > -0.5f && camera.direction.y < 0.5f) {
                    crosshair.setVisible(true);
                } else {
                    crosshair.setVisible(false);
                }
            }
        }
        return super.touchDragged(x, y, pointer);
    }
    /**
     * After a reconnect, replays every stored frame from 0 up to the highest id in roomDto.frames,
     * with f_self false, then sends an idle byte for the current frame.
     */
    private void fixedUpdateOld() {
        if (roomDto != null && roomDto.reconnect) {
            int endFrameId = 0;
            for (int frameId : roomDto.frames.keySet()) {
                if (frameId > endFrameId) {
                    endFrameId = frameId;
                }
            }
            byte[] frameBytes = FrameHelper.getPushBytes(roomDto.frames, 0, endFrameId,
                    memberSize, 1);
            System.out.println("开始重连旧帧... 帧大小 = " + frameBytes.length + " frameId = " + frameId);
            fixedUpdateDecode(endFrameId, frameBytes, frameBytes.length, false);
            updateFrameUdp(frameId, (byte) 127);
            System.out.println("完成重连旧帧... frameId =" + frameId);
            // Clears the team-select stage's room and registration so a later match starts fresh.
            StageTeamSelectY.roomDto = null;
            StageTeamSelectY stageTeamSelect = game.getStage(StageTeamSelectY.class);
            stageTeamSelect.registered = false;
        }
    }
    /**
     * Advances the simulation through endFrameId using the packed frames in frameBytes, filling
     * any frame without data with idle actions. With f_self false, ticks and drop sounds are
     * suppressed.
     */
    public void fixedUpdateDecode(int endFrameId, byte[] frameBytes, int length,
                                  boolean f_self) {
        // Already past endFrameId: only an idle byte is sent for the current frame, and nothing is
        // simulated.
        if (endFrameId < this.frameId) {
            updateFrameUdp(frameId, (byte) 127);
            return;
        }
        // No frame data after the 4-byte header, so frameId through endFrameId all run idle.
        // Example: frameId 10, endFrameId 12 runs frames 10, 11 and 12.
        if (length <= 4) {
            for (int i = 0; i < actions.length; i++) {
                actions[i] = 127;
            }
            for (int i = this.frameId; i <= endFrameId; i++) {
                perFixedUpdate(this.frameId, f_self, actions);
                increaseFrameId(f_self);
            }
        } else {
            // each frame: 4-byte big-endian frame id followed by one action byte per member
            int limit = Math.min(length, frameBytes.length);
            // The loop stops before a frame that would run past the data. Example: bytes 00 00 01
            // 02 give frame 258.
            for (int k = 4; k + frameByteSize <= limit; k += frameByteSize) {
                int frameOfPacket = (frameBytes[k + 3] & 0xff) | ((frameBytes[k + 2] & 0xff) << 8) | ((frameBytes[k + 1] & 0xff) << 16) | ((frameBytes[k] & 0xff) << 24);
                if (frameOfPacket > endFrameId) {
                    break;
                }
                int actionIndex = k + 4;
                // Frames already simulated are skipped, so overlapping packets are harmless.
                if (frameOfPacket < this.frameId) {
                    continue;
                } else if (frameOfPacket > this.frameId) {
                    for (int i = 0; i < actions.length; i++) {
                        actions[i] = 127;
                    }
                    for (int i = this.frameId; i < frameOfPacket; i++) {
                        perFixedUpdate(this.frameId, f_self, actions);
                        increaseFrameId(f_self);
                    }
                }
                for (int i = 0; i < actions.length; i++, actionIndex++) {
                    actions[i] = frameBytes[actionIndex];
                }
                // Example: frameId 10, endFrameId 12, packet holds only frame 11. Frame 10 runs
                // idle, frame 11 runs with its actions, and the tail runs 12 idle, leaving frameId
                // at 13.
                perFixedUpdate(this.frameId, f_self, actions);
                increaseFrameId(f_self);
            }
            if (this.frameId <= endFrameId) {
                for (int i = 0; i < actions.length; i++) {
                    actions[i] = 127;
                }
                for (int i = this.frameId; i <= endFrameId; i++) {
                    perFixedUpdate(this.frameId, f_self, actions);
                    increaseFrameId(f_self);
                }
            }
        }
        // One local action is gathered and sent for the new frameId once the batch is done.
        collectFrameAction();
    }
    /**
     * The countdown ticks every 13 frames, and only for frames this client runs with f_self true.
     */
    public void increaseFrameId(boolean f_self) {
        frameId++;
        if (f_self) {
            if (frameId % 13 == 0) {
                tick();
            }
        }
    }
    /**
     * Assumes 13 frames per second. Example: maxFrameId 7800 at frame 13 leaves 7787 frames, which
     * is 599 s and shows "9:59".
     */
    private void tick() {
        int remain = roomDto.maxFrameId - frameId;
        if (remain > 0) {
            int second = remain / 13;
            refreshTime(second / 60, second % 60);
        }
    }
    /**
     * Sends at most one change per frame, in priority order: turn left, turn right, key, angle.
     * Flags not sent stay set for later frames, and a dead hero sends idle.
     */
    public void collectFrameAction() {
        if (!running) {
            return;
        }
        GameBlockY hero = getMyHero();
        if (hero != null && hero.alive) {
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
        } else {
            updateFrameUdp(frameId, (byte) 127);
        }
    }
    /**
     * Example: frame 258 is sent as 00 00 01 02, plus the action byte when there is one. Single
     * player skips the network and keeps the byte for the next local frame.
     */
    public void updateFrameUdp(int frameId, byte byte1) {
        if (singlePlayer) {
            GameBlockY hero = getMyHero();
            hero.nextAction = byte1;
        } else {
            // an idle frame is sent without an action byte
            if (byte1 == 127) {
                byte2[0] = (byte) ((frameId >> 24) & 0xff);
                byte2[1] = (byte) ((frameId >> 16) & 0xff);
                byte2[2] = (byte) ((frameId >> 8) & 0xff);
                byte2[3] = (byte) (frameId & 0xff);
                UdpClient.get().send(byte2);
            } else {
                byte3[0] = (byte) ((frameId >> 24) & 0xff);
                byte3[1] = (byte) ((frameId >> 16) & 0xff);
                byte3[2] = (byte) ((frameId >> 8) & 0xff);
                byte3[3] = (byte) (frameId & 0xff);
                byte3[4] = byte1;
                UdpClient.get().send(byte3);
            }
        }
    }
    /**
     * Simulates one frame for every unit, bullet and reward, checks for match end, then runs the
     * timed events.
     */
    public void perFixedUpdate(int frameId, boolean f_self, byte[] array) {
        for (Iterator<GameBlockY> iterator = units.iterator(); iterator.hasNext(); ) {
            GameBlockY block = iterator.next();
            if (block.alive) {
                if (block.heroIndex >= 0) {
                    // Heroes read their member's byte; every other unit gets the idle byte.
                    byte key = array[block.heroIndex];
                    block.fixedUpdate(frameId, key, f_self);
                } else {
                    block.fixedUpdate(frameId, (byte) 127, f_self);
                }
            } else {
                // Dead blocks play their death step while still visible.
                if (block.visible) {
                    block.onDeading();
                }
                // Dead blocks of mid 7 or -20 are dropped from units once invisible; all other
                // dead blocks wait to revive.
                if (block.mid == 7 || block.mid == -20) {
                    if (!block.visible) {
                        iterator.remove();
                    }
                } else {
                    countRevive(block);
                }
            }
        }
        for (Iterator<BaseBulletY> iterator = bullets.iterator(); iterator.hasNext(); ) {
            BaseBulletY bullet = iterator.next();
            if (bullet.alive) {
                bullet.fixedUpdate(frameId, f_self);
            } else {
                // Dead bullets leave the list and are handed to free().
                iterator.remove();
                bullet.free();
            }
        }
        for (Iterator<RewardY> iterator = rewards.iterator(); iterator.hasNext(); ) {
            RewardY reward = iterator.next();
            if (!reward.alive) {
                reward.removeFromArea();
                iterator.remove();
            }
        }
        // Ends on the first frame where either center is dead or maxFrameId is reached. Reaching
        // the time limit counts as a loss for every player. Otherwise it is a win only when
        // the center of the player's own camp survives.
        if (!center1.alive || !center2.alive || frameId >= roomDto.maxFrameId) {
            if (frameId >= roomDto.maxFrameId) {
                showResult(false);
            } else if ((center1.camp == getMyHero().camp ? center1 : center2).alive) {
                showResult(true);
            } else {
                showResult(false);
            }
            // Stopping running here keeps showResult from firing again on later frames and stops
            // input from being sent.
            running = false;
            if (f != null) {
                f.cancel(true);
            }
            // Multiplayer clients report the end with request (18, 9).
            if (!singlePlayer) {
                SocketUtil.get().sendAsync(Request.valueOf((byte) 18,
                        (byte) 9, null));
            }
        }
        // Reward drops come every 1000 frames (about 77 s at 13 frames per second), and every
        // 6000th frame also closes the small gates.
        if (frameId > 0 && frameId % 1000 == 0) {
            dropReward(maps, f_self);
            if (frameId % 6000 == 0) {
                closeSmallGate();
            }
        }
        delayClearChat(frameId);
    }
    /**
     * Fills each empty small-gate cell with a type 15 blocker for that cell's camp and marks the
     * cell 15 in maps. Cached A* paths are cleared only if the grid changed.
     */
    private void closeSmallGate() {
        boolean change = false;
        for (Coord coord : mapDataBase.getTeam1SmallGate()) {
            AreaY area = AoiCheckY.getArea(coord.x, coord.y);
            if (area.isEmpty()) {
                GameBlockY half = createBlocks(coord.x, coord.y, 1, 15);
                if (half != null) {
                    change = true;
                    maps[coord.x][coord.y] = 15;
                }
            }
        }
        for (Coord coord : mapDataBase.getTeam2SmallGate()) {
            AreaY area = AoiCheckY.getArea(coord.x, coord.y);
            if (area.isEmpty()) {
                GameBlockY half = createBlocks(coord.x, coord.y, 2, 15);
                if (half != null) {
                    change = true;
                    maps[coord.x][coord.y] = 15;
                }
            }
        }
        if (change) {
            AStar.path_map.clear();
        }
    }

    /**
     * Each empty cell gets a reward with chance 6/128, using the seeded random. The sound plays
     * only for frames run with f_self true.
     */
    private void dropReward(int[][] maps, boolean f_self) {
        for (int i = 0; i < maps.length; i++) {
            for (int j = 0; j < maps[i].length; j++) {
                int type = maps[i][j];
                if (type == 0) {
                    int rand = random.nextInt(128);
                    if (rand < 6) {
                        int item = random.nextInt(rewardIds.length);
                        createReward(i, j, rewardIds[item]);
                    }
                }
            }
        }
        if (f_self) {
            game.playSoundMp3("audio/fly.mp3");
        }
    }
    /**
     * Adds one frame to the dead block's counter. Once it exceeds reviveMax, the counter resets
     * before the placement try, so a blocked cell means another full wait.
     */
    public void countRevive(GameBlockY block) {
        block.reviveTime++;
        if (block.reviveTime > block.reviveMax) {
            block.reviveTime = 0;
            if (randomPosition(block)) {
                // A revived 15/16 block fills its cell again, so the grid is marked and cached A*
                // paths are cleared.
                if (block.mid == 15 || block.mid == 16) {
                    maps[block.i][block.j] = block.mid;
                    AStar.path_map.clear();
                }
                block.revive();
                block.onIdle();
            }
        }
    }
    /**
     * Places the block at its revive cell's centre. Example: cell (3, 5) becomes (14, 0, 22). It
     * fails when the area is full, and for 15/16 blocks also when anything is in the area.
     */
    public boolean randomPosition(GameBlockY block) {
        int mi = block.reviveI;
        int mj = block.reviveJ;
        AreaY area = AoiCheckY.getArea(mi, mj);
        if (area.isFull()) {
            return false;
        }
        if (block.mid == 15 || block.mid == 16) {
            if (area.notEmpty()) {
                return false;
            }
        }
        block.setPosition(mi * 4 + 2, 0, mj * 4 + 2);
        block.onModelFinish();
        area.add(block);
        block.i = mi;
        block.j = mj;
        return true;
    }

    /**
     * Every 400 frames the oldest chat line is removed, one at a time.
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
     * Does nothing once running is false, so only the first end frame shows a result.
     */
    public void showResult(boolean win) {
        if (!running) {
            return;
        }
        DialogFightResultY.win = win;
        game.showDialog(DialogFightResultY.class);
        game.playSoundMp3("audio/5.ogg", 1f);
        System.out.println(" AStar.path_map.size() -->  " + AStar.path_map.size());
    }
    /**
     * Drag-to-aim area in screen pixels, with y from the top: right of 40% of the width, leaving
     * out the lower-right button block. Example on 1000x600: x under 400 is refused, and so is x
     * over 710 with y over 348.
     */
    private boolean isDragArea(int x, int y) {
        int width = Gdx.graphics.getWidth();
        int height = Gdx.graphics.getHeight();
        if (x < width * 0.4) {
            return false;
        }
        if (x > width * 0.71) {
            if (y > height * 0.58) {
                return false;
            }
        }
        return true;
    }
    private void initChatView() {
        initChatTable();
    }
    /**
     * Names longer than 9 characters are cut before the chat list is updated and redrawn.
     */
    public void addNewChat(ChatDto dto) {
        if (dto.getName() != null && dto.getName().length() > 9) {
            dto.setName(dto.getName().substring(0, 9));
        }
        addChat(dto);
        refreshChatView();
    }
    /**
     * Ignores members who arrive before heros exists or with an index outside it. Otherwise it
     * sets the hero's name, cut to 9 characters.
     */
    public void addNewMember(FpsMemberDto dto) {
        if (heros == null) {
            return;
        }
        if (dto.index < 0 || dto.index >= heros.length) {
            return;
        }
        String name = dto.playerName;
        if (name.length() > 9) {
            name = name.substring(0, 9);
        }
        heros[dto.index].name = name;
        font.appendText(name);
    }
    /**
     * A table anchored at the bottom and shifted right by half the screen width less 50, which
     * holds the chat lines.
     */
    private void initChatTable() {
        chatTable = new Table();
        chatTable.bottom();
        chatTable.padLeft(getWidth() / 2 - 50).padBottom(2);
        this.addActor(chatTable);
    }
    /**
     * Adding a fifth line drops the oldest, so at most SHOW_NUM lines remain.
     */
    public void addChat(ChatDto dto) {
        chatQueue.add(dto);
        if (chatQueue.size() > SHOW_NUM) {
            chatQueue.removeFirst();
        }
    }
    /**
     * Rebuilds every row from chatQueue: a white name label, then the green message text.
     */
    public void refreshChatView() {
        chatTable.clearChildren();
        if (chatQueue.isEmpty()) {
            return;
        }
        for (ChatDto dto : chatQueue) {
            if (dto == null) continue;
            UI label = game.getLabel(dto.getName() + ": ").setFontScale(0.7f).setAlignment(Align.topLeft);
            chatTable.add(label.getActor()).minSize(16).padLeft(300);
            label = game.getLabel(dto.getContent()).setColor(Color.GREEN).setFontScale(0.7f).setAlignment(Align.topLeft);
            chatTable.add(label.getActor()).minSize(16).padLeft(60);
            chatTable.row();
        }
    }
    /**
     * Frees the ModelBatch built by the first setup task.
     */
    @Override
    public void dispose() {
        System.out.println("StageGame dispose call!");
        modelBatch.dispose();

    }
}
