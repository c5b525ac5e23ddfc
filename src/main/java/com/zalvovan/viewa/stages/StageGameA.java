/*
 * Runs one match of a lockstep strategy game on the render thread: it sets up loading, the map,
 * the teams, the per-frame simulation, rendering and touch commands. init queues loading Runnables
 * for shaders, models, UI and map; gameInit adds the match setup, and draw pops one Runnable per
 * frame, posts it and paints a progress screen until the queue is empty. Simulation advances in
 * numbered frames: perFixedUpdate hands each team two action bytes and moves bullets. A scheduled
 * timer drives those frames in single-player, while fixedUpdateDecode replays server frame batches
 * online. Static roomDto, singlePlayer, maps, bullets and effects are shared with other classes,
 * and roomDto must be set before init or reStart is called.
 */
package com.zalvovan.viewa.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelCache;
import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.R;
import com.zalvovan.StageHome;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.empire.modules.chat.model.ChatDto;
import com.zalvovan.empire.modules.fps.model.FpsMemberDto;
import com.zalvovan.empire.modules.fps.model.FpsRoomDto;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.shader.MyShaderProvider;
import com.zalvovan.sorter.MyRenderableSorter;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.view.stages.StageAdapter;
import com.zalvovan.view.stages.findload.astar.Coord;
import com.zalvovan.view.stages.findload.astar.MapInfo;
import com.zalvovan.view.stages.findload.astar.Node;
import com.zalvovan.view.utils.ExecutorHelper;
import com.zalvovan.view.utils.FrameHelper;
import com.zalvovan.view.utils.HeadImageUtil;
import com.zalvovan.view.utils.ICallback;
import com.zalvovan.view.utils.SocketUtil;
import com.zalvovan.viewa.effekseer.EffekUtilA;
import com.zalvovan.viewa.findroad.AStarFloor;
import com.zalvovan.viewa.findroad.AStarTower;
import com.zalvovan.viewa.models.GameBlockA;
import com.zalvovan.viewa.models.GameObjectA;
import com.zalvovan.viewa.models.building.FlagA;
import com.zalvovan.viewa.models.bullet.BaseBulletA;
import com.zalvovan.viewa.models.effect.BaseEffectA;
import com.zalvovan.viewa.stages.base.BaseCameraA;
import com.zalvovan.viewa.stages.base.BaseEnvironmentA;
import com.zalvovan.viewa.stages.dialog.DialogCenterA;
import com.zalvovan.viewa.stages.dialog.DialogChatA;
import com.zalvovan.viewa.stages.dialog.DialogConfigA;
import com.zalvovan.viewa.stages.dialog.DialogFightResultA;
import com.zalvovan.viewa.stages.dialog.DialogTipsA;
import com.zalvovan.viewa.stages.map.MapDataA;
import com.zalvovan.viewa.utils.AoiCheckA;
import com.zalvovan.viewa.utils.AreaA;
import com.zalvovan.viewa.utils.BaseFatoryA;
import com.zalvovan.viewa.utils.SoundUtilA;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import var3d.net.center.UI;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;
import var3d.net.center.freefont.FreeBitmapFont;

public class StageGameA extends StageAdapter {
    // 房间信息
    public static FpsRoomDto roomDto;
    // 是否是单机
    public static boolean singlePlayer;
    // 我的阵营
    public static int myCamp;
    /**
     * Grid of cell type codes indexed [i][j], reloaded from MapDataA for each match; i maps to
     * world x and j to world z, each cell being 4 units wide.
     */
    public static int[][] maps;
    /**
     * Built with width maps[0].length and height maps.length, so every row is assumed as long as
     * the first.
     */
    public static MapInfo mapInfo;
    // 是否正在运行
    public boolean running;
    // 帧ID
    public int frameId;
    // 帧数据字节数大小
    public int frameByteSize;
    // 是否各投资源完成
    public boolean inited;
    /**
     * One TeamA per room member, in the same order as roomDto.members, so team k reads action
     * bytes 2k and 2k+1.
     */
    public TeamA[] teams;
    public TeamA myTeam;
    // 帧行为
    public byte[] actions;
    /**
     * Becomes true once a drag lasts more than 8 events; touchUp then ends the gesture as a drag
     * instead of a tap.
     */
    public boolean touchDraggeding;
    public int touchDraggedCount;
    // 战旗
    public FlagA flag;
    /**
     * Seeded from roomDto.seed in gameInit and shared with every team, so clients with the same
     * seed and the same actions draw the same random sequence.
     */
    public Random random;
    /**
     * Single-player frame step, created once and reused by later restarts; it reads the myTeam
     * field each time it runs, so it follows the current team.
     */
    public Runnable runnable;
    private MiniMapA miniMap;
    private PerspectiveCamera camera;
    private ModelBatch modelBatch;
    private BaseEnvironmentA environment;
    /**
     * Static base geometry, rebuilt by basesAddToCache after createBases and drawn with one render
     * call per frame.
     */
    private final ModelCache modelCache = new ModelCache();
    /**
     * Left empty here and passed when bullets and effects are rendered, while the flag and teams
     * use the lit BaseEnvironmentA.
     */
    private final Environment env = new Environment();
    // 单机帧循环
    ScheduledFuture<?> future;
    /**
     * Static so bullets and effects created elsewhere land here; gameInit clears both so nothing
     * carries over into the next match.
     */
    public final static Array<BaseBulletA> bullets = new Array<BaseBulletA>();
    public final static Array<BaseEffectA> effects = new Array<BaseEffectA>();
    // 所有的基地对象
    public final Array<GameObjectA> bases = new Array<GameObjectA>();
    // 所有的可停留的平行面
    public final Array<GameObjectA> tiles = new Array<GameObjectA>();
    // 所有的可停留的直线面
    public final Array<GameObjectA> tileStraights = new Array<GameObjectA>();
    // 所有的墙
    public final Array<GameObjectA> walls = new Array<GameObjectA>();
    public GameBlockA team2Center;
    /**
     * Objects handed once to environment.render in renderShadow; later additions are not
     * re-rendered until the next gameInit.
     */
    public final Array<GameObjectA> shadows = new Array<GameObjectA>();
    /**
     * Used as a stack: draw pops from the end, so init and reStart reverse it after adding, which
     * makes tasks run in the order they were added.
     */
    private final Array<Runnable> initTasks = new Array<Runnable>();
    private Batch batch;
    private FreeBitmapFont font;
    /**
     * Share of loading tasks finished, from 0 to 1; drawn as this player's bar and sent to the
     * server as a whole percent online.
     */
    private float percent = 0;
    private final StringBuilder gold_sb = new StringBuilder();
    private final ShapeRenderer renderer = new ShapeRenderer();
    private final Vector3 tmp = new Vector3();
    private final Vector3 position = new Vector3();
    /**
     * Grid cell picked by getArea; areaI and areaJ are both -1 when a tap hits nothing or lands
     * outside the clickable band.
     */
    private int areaI = -1;
    private int areaJ = -1;
    /**
     * Last touch position used for drag deltas; it is updated only on events that actually move
     * the camera.
     */
    private int dragX;
    private int dragY;
    private final int[] armyIds = UnitTypeAHelper.armyIds;
    /**
     * Parallel to armyIds: images[k] is the button for armyIds[k], so onChangeMid can tint by
     * index.
     */
    private final Image[] images = new Image[armyIds.length];
    private Table table;
    private VLabel lb_gold;
    private Image loadingBg;
    private int initTaskSize;
    /**
     * Set when a unit button selects a type, so the stage touchUp treats that tap as a button
     * press and not as an area pick.
     */
    private boolean isClick;
    /**
     * Holds at most SHOW_NUM entries through addChat, with the oldest first; delayClearChat also
     * drops entries over time.
     */
    public LinkedList<ChatDto> chatQueue = new LinkedList<ChatDto>();
    private Table chatTable;
    private final int SHOW_NUM = 4; // 最多显示4个聊天记录


    public StageGameA(VGame game) {
        super(game);
    }

    /**
     * Builds the stage once per match screen: the HUD buttons first, then four loading tasks
     * (render setup, models and effects, UI, pathfinding pools), followed by the two gameInit
     * tasks. Example: tasks A,B,C,D,E,F are added in that order, reversed to F..A, and draw's pop
     * then returns A first.
     */
    public void init() {
        inited = false;
        percent = 0;
        // Removes HUD actors left on the top stage by an earlier match before new ones are added.
        if (game.getTopStage().getActors().size > 0) {
            game.getTopStage().clear();
        }

        // The tips dialog shows only while the saved "guidea" value is 0, and the value is set to
        // 1 at once, so it appears on the first launch only.
        if (game.save.getInteger("guidea", 0) == 0) {
            game.save.putInteger("guidea", 1);
            game.save.flush();
            game.showDialog(DialogTipsA.class);
        }
        batch = getBatch();
        font = game.getFont();
        loadingBg = (Image) game.getImage(getWidth(), getHeight(), Color.GRAY).touchOff().getActor();
        game.getImage(R.ui.setting, 20, 20).setPosition(getWidth() * 0.8f, getHeight() - 5, Align.topLeft).addClicAction().show().addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                DialogConfigA.fromGame = true;
                game.showDialog(DialogConfigA.class);
            }
        });
        game.getImage(R.ui.rename, 20, 20).setPosition(getWidth() * 0.7f, getHeight() - 5, Align.topLeft).addClicAction().show().addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                game.showDialog(DialogTipsA.class);
            }
        });
        // The HUD buttons below check inited because myTeam and camera are only filled in by the
        // loading tasks; a tap during loading would dereference null.
        game.getImage(R.ui.control, 30, 30).setPosition(getRight() - 15 - 50, getHeight() - 50, Align.right).addClicAction().show().addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (!inited)
                    return;
                GameBlockA center = myTeam.center;
                if (center != null) {
                    center.follow(camera);
                }
            }
        });

        game.getImage(R.ui.hero, 30, 30).setPosition(getRight() - 15 - 50, getHeight() - 100, Align.right).addClicAction().show().addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (!inited || myTeam == null)
                    return;
                DialogCenterA.team = myTeam;
                game.showDialog(DialogCenterA.class);
            }
        });

        game.getImage(R.ui.selectArea, 30, 30).setPosition(getRight() - 15 - 50, getHeight() - 200, Align.right).addClicAction().show().addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (!inited)
                    return;
                myTeam.toAllSelect();
            }
        });
        game.getImage(R.ui.selectCancel, 30, 30).setPosition(getRight() - 15 - 50, getHeight() - 250, Align.right).addClicAction().show().addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (!inited)
                    return;
                myTeam.toSelectClear();
            }
        });

        game.getImage(R.ui.chat, 25, 25).setPosition(getRight() - 15 - 50, getHeight() - 350, Align.right).addClicAction().show().addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                game.showDialog(DialogChatA.class);
            }
        });

        // The flag model is fetched synchronously, before any task runs, so flag exists when the
        // first gameInit task repositions it.
        Model model = game.getModel(R.model.centerFlag);
        flag = new FlagA(model, 0, 0, 0);
        initTasks.add(new Runnable() {

            // This task must run first: it creates modelBatch and assigns camera, and later tasks
            // pass camera to EffekUtilA, MiniMapA and the center-follow calls.
            @Override
            public void run() {
                //管线类
                DefaultShader.Config config = new DefaultShader.Config();
                //管线类添加一个平行光源
                config.numDirectionalLights = 1;
                // One directional light and no point lights; the custom vertex and fragment
                // shaders are read from internal assets and given to the shader provider.
                config.numPointLights = 0;
                config.fragmentShader = Gdx.files.internal("shader/default.fragment.glsl").readString();
                config.vertexShader = Gdx.files.internal("shader/default.vertex.glsl").readString();
                MyShaderProvider provider = new MyShaderProvider(config);
                modelBatch = new ModelBatch(provider, new MyRenderableSorter());
                environment = BaseEnvironmentA.get();
                camera = BaseCameraA.get();
            }
        });
        initTasks.add(new Runnable() {

            @Override
            public void run() {
                // Effekseer is bound to the camera made by the previous task, then the model list
                // and the sounds are loaded.
                EffekUtilA.get().init(camera);
                loadModelFinish();
                SoundUtilA.loadSync();
            }
        });
        // initResouce must run before gameInit's first task, which writes to lb_gold.
        initTasks.add(new Runnable() {

            @Override
            public void run() {
                // 资源
                initResouce();
                // 小地图
                initMiniMap();
                // 聊天界面
                initChatView();

            }
        });
        initTasks.add(new Runnable() {

            @Override
            public void run() {
                // Hands 40 new Node and 40 new Coord objects to their static free methods before
                // pathfinding starts.
                for (int i = 0; i < 40; i++) {
                    Node.free(new Node());
                    Coord.free(new Coord());
                }
                System.out.println("初始化Node和Coord数量 = " + 40);
            }
        });
        // gameInit appends its two tasks after these four, so the match is built only after
        // shaders, models and UI exist.
        gameInit();
        initTasks.reverse();
        // Reference count for percent; with six tasks, popping the first gives 1 - 5/6, about
        // 0.17.
        initTaskSize = initTasks.size;
    }

    public void exitGame() {
        // Leaves for the home stage only when the reply carries value bytes whose first byte is 0;
        // a null reply or any other value keeps the match open.
        SocketUtil.get().send(Request.valueOf((byte) 18, (byte) 8, null), new ICallback<Response>() {
            @Override
            public void callback(Response response) {
                if (response != null && response.getValueBytes() != null && response.getValueBytes()[0] == 0) {
                    running = false;
                    inited = false;
                    game.setStage(StageHome.class);
                }
            }
        });
    }

    // 强制退出游戏
    public void forceExitGame() {
        // Leaves without asking the server; cancelling the future stops the single-player timer
        // from posting more frames.
        running = false;
        if (future != null)
            future.cancel(true);
        inited = false;
        game.setStage(StageHome.class);

    }

    // 初始化资源图
    private void initResouce() {
        // The gold label starts empty; refreshResouce fills it once myTeam exists.
        gold_sb.setLength(0);
        game.getImage(R.ui.gold, 26, 26).touchOff().setPosition(getWidth() / 4f, getHeight(), Align.topLeft).show();
        lb_gold = (VLabel) game.getLabel(gold_sb.toString()).touchOff().setPosition(getWidth() / 4f + 40, getHeight() - 5, Align.topLeft).show();
    }

    // 初始化小地图
    public void initMiniMap() {
        // Requires camera, so it runs inside the third loading task, after the first has created
        // the camera.
        miniMap = new MiniMapA(this, camera);
    }

    /**
     * Needs both myTeam and lb_gold; it is called from gameInit's second task, after both are set.
     */
    public void refreshResouce() {
        gold_sb.setLength(0);
        gold_sb.append(myTeam.gold);
        lb_gold.setText(gold_sb.toString());
    }

    public void show() {
        game.setBackgroundColor(Color.SKY);
    }

    /**
     * Rebuilds only the match: shaders, models, HUD and chat built by init are kept, and only
     * gameInit's two tasks are queued. With two tasks, percent goes 0.5 and then 1.
     */
    public void reStart() {
        inited = false;
        percent = 0;
        if (game.getTopStage().getActors().size > 0) {
            game.getTopStage().clear();
        }
        gameInit();
        initTasks.reverse();
        initTaskSize = initTasks.size;
    }

    // 游戏初始化
    public void gameInit() {
        // First match task: resets caches and global bindings, sizes the frame buffers from the
        // member count, then builds the map, bases and teams.
        initTasks.add(new Runnable() {

            @Override
            public void run() {
                lb_gold.setText("0");
                // 清理寻路路径缓存
                AStarFloor.path_map.clear();
                // Both pathfinding caches are cleared so routes from the previous map layout are
                // not reused.
                AStarTower.path_map.clear();
                VGame.game.camera = camera;
                VGame.game.soundKind = 0;
                EffekUtilA.get().manager.setCamera(camera);
                AoiCheckA.reset();
                // 取出我的房间号
                int myRoomIndex = roomDto.myRoomIndex;
                // The seed and mode are logged because identical seeds and inputs must produce
                // identical runs across clients.
                System.out.println("我的房间位置= " + myRoomIndex);
                System.out.println("随机seed = " + roomDto.seed);
                random = new Random(roomDto.seed);
                System.out.println("singlePlayer= " + singlePlayer);
                // 重置帧数据
                int len = roomDto.members.length;
                // Four bytes of frame id plus two action bytes per member; for 4 members this
                // gives 12, and actions gets 8 slots.
                frameByteSize = len * 2 + 4;
                actions = new byte[len * 2];
                // Every slot starts at 127, the byte this class writes whenever a frame carries no
                // command.
                for (int i = 0; i < actions.length; i++)
                    actions[i] = (byte) 127;
                // 地图重置
                maps = MapDataA.cloneArray();
                // Rows are maps.length and columns maps[0].length, matching how createBases walks
                // maps[i][j].
                mapInfo = new MapInfo(maps, maps[0].length, maps.length);
                // 清空旧值
                bases.clear();
                // bases and every lookup list are emptied before createBases refills them;
                // otherwise a restart would duplicate hit tests and cached geometry. The order of
                // the calls that follow matters: createBases fills AoiCheckA.areas and tiles
                // first, initTeams then uses tiles and sets myTeam, and createMap follows
                // myTeam.center.
                tiles.clear();
                tileStraights.clear();
                walls.clear();
                shadows.clear();
                bullets.clear();
                effects.clear();
                // 创建基地
                createBases(maps);
                // 初始化队伍
                initTeams(roomDto);
                // 地图创建
                createMap(maps);

                System.out.println("walls.size = " + walls.size);
                // Parks the flag far outside the grid until it is placed.
                flag.setPosition(-100, 0, -100);
            }
        });

        initTasks.add(new Runnable() {

            @Override
            public void run() {
                // Second task: it depends on myTeam and lb_gold from the first and resets HUD
                // state before the clock starts.
                refreshTable();
                refreshResouce();
                chatQueue.clear();
                refreshChatView();
                // 帧ID重置，处理重连旧帧
                frameId = 0;
                // frameId is reset to 0 just before this call; on reconnect it replays stored
                // frames and leaves frameId past the last one, and otherwise it does nothing.
                fixedUpdateOld();

                // 渲染阴影
                renderShadow();
                // 重置摄像机
                BaseCameraA.reset();
                // 移动摄像机到中心点
                GameBlockA center = myTeam.center;
                // Camp-2 teams share one center and each team gets a center in initTeams, but the
                // null check keeps the camera call from failing.
                if (center != null) {
                    center.follow(camera);
                }
                // 基地装入缓存池
                basesAddToCache();
                // 循环
                running = true;
                // Only single-player runs a local timer; online frames arrive through
                // fixedUpdateDecode.
                if (singlePlayer) {
                    if (runnable == null) {
                        runnable = new Runnable() {

                            @Override
                            public void run() {
                                // Own queued bytes go into slots 0 and 1, which perFixedUpdate
                                // hands to teams[0]; the other slots keep the 127 that gameInit
                                // wrote.
                                actions[0] = myTeam.nextAction1;
                                actions[1] = myTeam.nextAction2;
                                perFixedUpdate(frameId, true, actions);
                                frameId++;
                                collectFrameAction();
                            }
                        };
                    }
                    // A restart cancels the old schedule first so two timers never post frames at
                    // once.
                    if (future != null && !future.isCancelled()) {
                        future.cancel(true);
                    }
                    // Waits 1000 ms, then fires every 77 ms, about 13 frames a second. The
                    // executor thread only posts the step, so the simulation runs on the render
                    // thread alongside draw.
                    future = ExecutorHelper.executor.scheduleAtFixedRate(new Runnable() {

                        @Override
                        public void run() {
                            Gdx.app.postRunnable(runnable);
                        }
                    }, 1000L, 77L, TimeUnit.MILLISECONDS);
                }

            }
        });
    }

    private void loadModelFinish() {
        game.loadToModelAllFinishLoding(R.model.archerc, R.model.airplane, R.model.tower, R.model.exocet, R.model.bullet, R.model.kulou,
                R.model.dragon, R.model.missile, R.model.spear, R.model.bow, R.model.siegeTower, R.model.trexa, R.model.low,
                R.model.arrow, R.model.sword);
    }

    // 基地装入缓存池
    private void basesAddToCache() {
        // begin, add, end builds the cache in one batch; the cache must be rebuilt whenever bases
        // changes.
        System.out.println("basesAddToCache() bases.size= " + bases.size);
        modelCache.begin();
        modelCache.add(bases);
        modelCache.end();
    }

    // 创建基地
    private void createBases(int[][] maps) {
        // First pass: every cell gets an AreaA whose mid is the raw code and whose floor comes
        // from the code (1→1, 2→2, 3→3, 4 or 5→4, 6→5); other codes keep the AreaA default.
        // Negative codes are first built as type 0. The second pass then adds another object for
        // each negative cell with its own code, so such a cell holds two bases.
        int size = 0;
        for (int i = 0; i < maps.length; i++) {
            for (int j = 0; j < maps[i].length; j++) {
                int type = maps[i][j];
                AreaA area = new AreaA();
                area.mid = type;
                if (type == 1) {
                    area.floor = 1;
                } else if (type == 2) {
                    area.floor = 2;
                } else if (type == 3) {// 墙
                    area.floor = 3;
                } else if (type == 4 || type == 5) {
                    area.floor = 4;
                } else if (type == 6) {
                    area.floor = 5;
                }
                AoiCheckA.areas[i][j] = area;
                size++;
                if (type < 0)
                    type = 0;
                // Clamping makes a negative cell get a type-0 object here, which createBase puts
                // in tiles, so it can be tapped and built on.
                createBase(i, j, type, area.floor);
            }
        }
        System.out.println("new AreaT size = " + size);
        for (int i = 0; i < maps.length; i++) {
            for (int j = 0; j < maps[i].length; j++) {
                int type = maps[i][j];
                if (type < 0) {
                    AreaA area = AoiCheckA.areas[i][j];
                    createBase(i, j, type, area.floor);
                }
            }
        }
    }

    // 创建一个基地
    private void createBase(int i, int j, int type, int floor) {
        // Grid to world: x = i*4, z = j*4, so cell (3,5) sits at (12, 0, 20). A type can land in
        // more than one list. For example, type 1 goes into walls and shadows; walls drive tap
        // picking and the minimap, tiles and tileStraights drive tap picking, and shadows is
        // rendered once.
        GameObjectA base = BaseFatoryA.create(i * 4, 0, j * 4, type);
        base.i = i;
        base.j = j;
        base.floor = floor;
        base.onCreateFinish();
        bases.add(base);
        // 墙壁
        if (type == 4 || type == 5 || type == 1 || type == 3 || type == 6) {
            walls.add(base);
        }
        if (type == 0 || type == 10) {// 平行面
            tiles.add(base);
        }
        if (type == 2) {// 直线地
            tileStraights.add(base);
        }
        // 阴影支持的墙
        if (type < 0 || type == 1 || type == 11 || type == 4 || type == 5 || type == 6) {
            shadows.add(base);
        }
    }

    // 创建队伍
    private void initTeams(FpsRoomDto dto) {
        // team2Center is reset so a restart creates a fresh shared center for camp 2.
        team2Center = null;
        teams = new TeamA[dto.members.length];
        // i is the position in members, which can differ from member.index; it picks camp-1 center
        // slots and fills teams.
        int i = 0;
        for (FpsMemberDto member : dto.members) {
            TeamA team = new TeamA();
            team.stageGame = this;
            team.random = random;
            team.index = member.index;
            // Even indices go to camp 1 and odd ones to camp 2; for example, index 3 gives 3 % 2 +
            // 1 = 2.
            team.camp = team.index % 2 + 1;
            team.isMy = member.isMy;
            teams[i] = team;
            if (team.isMy) {
                myTeam = team;
                myCamp = team.camp;
            }
            // Only indices 0 to 3 get a color here; any other index keeps whatever color TeamA
            // starts with.
            switch (team.index) {
                case 0:
                    team.color = Color.GREEN;
                    break;
                case 1:
                    team.color = Color.BLUE;
                    break;
                case 2:
                    team.color = Color.YELLOW;
                    break;
                case 3:
                    team.color = Color.SKY;
                    break;
            }
            if (team.camp == 1) {// 队伍0，2
                // 中心基地
                Coord coord = MapDataA.team1Center.get(i / 2);
                // Grid coordinates are scaled by 4 for the world position and also passed unscaled
                // as the cell; coord.x and coord.y here match the i and j of bases.
                GameBlockA center = team.create(coord.x * 4, coord.y * 4, 12, coord.x, coord.y);
                center.setColor(team.color);
                team.center = center;
                shadows.add(center);
                // 队伍塔
                createCamp1Tower(team);
                // 初始部队
                createCamp1Army(team);
                // 可建造平行面高亮
                setTeamCanBuildColor(team);
            } else { // 队伍1，3
                // The first camp-2 member builds the shared center; later camp-2 members point at
                // the same object, so losing it counts against all of them.
                if (team2Center == null) {
                    // 中心基地
                    Coord coord = MapDataA.team2Center;
                    team2Center = team.create(coord.x * 4, coord.y * 4, 5, coord.x, coord.y);
                    shadows.add(team2Center);
                }
                team.center = team2Center;
                // 守卫部队
                createDefendArmy(team);
                // 塔部队
                createCamp2Tower(team);
            }
            // Positions advance only here, after the team is stored, so teams[i] always matches
            // members[i].
            i++;
        }
        // 初始金币
        timeAddTeamGold();
    }

    /**
     * Only indices 0 and 2 get towers, each from its own coordinate list; every tower is added to
     * shadows.
     */
    private void createCamp1Tower(TeamA team) {
        if (team.index == 0) {
            for (int i = 0; i < MapDataA.team0Tower.size; i++) {
                Coord coord = MapDataA.team0Tower.get(i);
                GameBlockA tower = team.create(coord.x * 4, coord.y * 4, 6, coord.x, coord.y);
                shadows.add(tower);
            }
        } else if (team.index == 2) {
            for (int i = 0; i < MapDataA.team2Tower.size; i++) {
                Coord coord = MapDataA.team2Tower.get(i);
                GameBlockA tower = team.create(coord.x * 4, coord.y * 4, 6, coord.x, coord.y);
                shadows.add(tower);
            }
        }
    }

    /**
     * Only index 1 gets towers. At each tower cell a second create call with five arguments also
     * places a defending unit.
     */
    private void createCamp2Tower(TeamA team) {
        if (team.index == 1) {
            for (int i = 0; i < MapDataA.team1Tower.size; i++) {
                Coord coord = MapDataA.team1Tower.get(i);
                int x = coord.x * 4;
                int y = coord.y * 4;
                GameBlockA tower = team.create(x, y, 6, coord.x, coord.y);
                shadows.add(tower);
                // 防守塔部队
                team.create(x, y, 4, coord.x, coord.y);
            }
        }
    }

    /**
     * After each spawn the whole unit list is walked and type-0 units are marked selected, so the
     * starting army is selected when the match begins.
     */
    private void createCamp1Army(TeamA team) {
        if (team.index == 0) {
            for (int i = 0; i < MapDataA.team0InitArmy.size; i++) {
                Coord coord = MapDataA.team0InitArmy.get(i);
                team.create(coord.x * 4, coord.y * 4, 4, 1, coord.x, coord.y);
                for (GameBlockA unit : team.units) {
                    if (unit.type == 0) {
                        unit.selected = true;
                    }
                }
            }
        } else if (team.index == 2) {
            for (int i = 0; i < MapDataA.team2InitArmy.size; i++) {
                Coord coord = MapDataA.team2InitArmy.get(i);
                team.create(coord.x * 4, coord.y * 4, 4, 1, coord.x, coord.y);
                for (GameBlockA unit : team.units) {
                    if (unit.type == 0) {
                        unit.selected = true;
                    }
                }
            }
        }
    }

    /**
     * Indices 1 and 3 spawn their defenders from separate lists; create receives 2 where
     * createCamp1Army passes 1.
     */
    private void createDefendArmy(TeamA team) {
        if (team.index == 1) {
            for (int i = 0; i < MapDataA.team1InitDefend.size; i++) {
                Coord coord = MapDataA.team1InitDefend.get(i);
                team.create(coord.x * 4, coord.y * 4, 4, 2, coord.x, coord.y);
            }
        } else if (team.index == 3) {
            for (int i = 0; i < MapDataA.team3InitDefend.size; i++) {
                Coord coord = MapDataA.team3InitDefend.get(i);
                team.create(coord.x * 4, coord.y * 4, 4, 2, coord.x, coord.y);
            }
        }
    }

    // 初始可建造范围
    private void setTeamCanBuildColor(TeamA team) {
        // Tiles closer than 5 by FixedMath.calcH get a light gray tint; isCenterAround uses the
        // same threshold of 5 to allow building.
        GameBlockA center = team.center;
        for (GameObjectA gameObject : tiles) {
            int h = FixedMath.calcH(center.i, center.j, gameObject.i, gameObject.j);
            if (h < 5) {
                gameObject.setColor(Color.LIGHT_GRAY);
            }
        }
    }

    /**
     * Adds income to every team: camp 1 gets 30 and camp 2 gets 28. It is public, so each call
     * adds again on top of the current gold.
     */
    public void timeAddTeamGold() {
        for (TeamA team : teams) {
            if (team.camp == 1) {
                team.gold += 30;
            } else
                team.gold += 28;
        }
    }

    /**
     * The maps argument is not read; gates are created and the camera then centers on myTeam,
     * which initTeams must already have set.
     */
    private void createMap(int[][] maps) {
        createGate();
        myTeam.center.follow(camera);
    }

    // 创建城门
    private void createGate() {
        // Each gate is owned by the first camp-2 team in teams; the labelled break leaves the team
        // loop after one gate. With no camp-2 team, no gates are created.
        for (Coord coord : MapDataA.gate) {
            loop:
            for (TeamA team : teams) {
                if (team.camp == 2) {
                    GameBlockA gate = team.create(coord.x * 4, coord.y * 4, 21, coord.x, coord.y);
                    shadows.add(gate);
                    break loop;
                }
            }
        }
    }

    // 渲染阴影
    private void renderShadow() {
        // Shadows are computed once per match, after bases, centers, towers and gates have all
        // been added.
        System.out.println("renderShadow() shadows.size = " + shadows.size);
        environment.render(camera, shadows);
    }

    public void drawProgress() {
        // Before a room is assigned there is nothing to show.
        if (roomDto == null) {
            return;
        }
        // Members are laid out in columns of two: x = 100 + (n/2)*120, with even n 100 px above
        // mid-height and odd n 100 px below. For example, n = 3 gives x = 220 and y = HEIGHT/2 -
        // 100. Null members are skipped without using up a slot.
        batch.begin();

        int n = 0;
        for (FpsMemberDto member : roomDto.members) {
            if (member != null) {
                int x = 100 + n / 2 * 120;
                int y = game.HEIGHT / 2;
                if (n % 2 == 0) {
                    y += 100;
                } else {
                    y -= 100;
                }
                int headId = member.headId;
                String iconPath = HeadImageUtil.getHeadPath(headId);
                TextureRegion region = game.getTextureRegion(iconPath);
                batch.draw(region, x, y, 100, 100);
                font.draw(batch, member.playerName, x, y - 10);
                n++;
            }
        }
        batch.end();

        // The bar pass repeats the same layout so each bar sits 40 px under its head; a full bar
        // is 100 px wide, the width of the head image.
        renderer.setProjectionMatrix(batch.getProjectionMatrix());
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.setColor(Color.GREEN);
        n = 0;
        for (FpsMemberDto member : roomDto.members) {
            if (member != null) {
                // The local player uses its own task progress, from 0 to 1; others use the percent
                // reported through loadingUpdate, from 0 to 100, scaled down.
                float percent_ = 0;
                if (member.isMy) {
                    percent_ = percent;
                } else {
                    percent_ = member.percent / 100f;
                }
                int x = 100 + n / 2 * 120;
                int y = game.HEIGHT / 2;
                if (n % 2 == 0) {
                    y += 100;
                } else {
                    y -= 100;
                }
                renderer.rect(x, y - 40, percent_ * 100, 2);
                n++;
            }
        }
        renderer.end();
    }

    // 加载进度更新
    public void loadingUpdate(int index, int percent) {
        // Updates only the first member whose index matches; an unknown index changes nothing.
        for (FpsMemberDto member : roomDto.members) {
            if (member != null && member.index == index) {
                member.percent = percent;
                break;
            }
        }
    }

    public void draw() {
        // The loading branch runs while the task queue still has entries, because inited stays
        // false until then. Once loaded, online play renders only after roomDto.allLoadingDone;
        // until then the else branch shows the waiting screen.
        if (!inited || singlePlayer || roomDto.allLoadingDone) {
            // 进行加载
            if (initTasks.size > 0) {
                // One task per frame keeps the loading screen responsive; postRunnable runs it on
                // the render thread before the next frame.
                Runnable run = initTasks.pop();
                Gdx.app.postRunnable(run);
                super.draw();
                // Computed after the pop, so it counts the popped task as done even though it has
                // only been posted.
                percent = 1 - initTasks.size * 1f / initTaskSize;
                batch.begin();
                loadingBg.draw(batch, 1);
                batch.end();
                drawProgress();
                if (!singlePlayer) {
                    int percentInt = (int) (percent * 100);
                    // Online clients report whole-number progress every loading frame so the
                    // others can draw this player's bar.
                    SocketUtil.get().sendAsync(Request.valueOf((byte) 18, (byte) 5, (int) percentInt));
                }
                // inited turns true when the last task is popped; that posted task runs before the
                // next draw, so the first scene frame sees complete state.
                if (initTasks.isEmpty()) {
                    inited = true;
                }
                return;
            }
            float delta = Gdx.graphics.getDeltaTime();
            // The ShapeRenderer stays open across the model pass because teams draw markers with
            // it and the minimap reuses it before it is closed.
            renderer.begin(ShapeRenderer.ShapeType.Filled);
            modelBatch.begin(camera);
            // Draw order: cached bases, the flag, the teams, bullets, effects, then Effekseer, the
            // stage actors and the minimap.
            modelBatch.render(modelCache, environment);
            // 旗帜
            if (flag.alive) {
                flag.render(modelBatch, environment, delta);
            }
            // 队伍操作表现渲染
            for (int i = 0; i < teams.length; i++) {
                teams[i].render(camera, modelBatch, environment, delta, renderer);
            }
            //子弹
            BaseBulletA bullet;
            // Bullets are only culled here, never removed; removal happens in perFixedUpdate so
            // the list changes only on simulation frames.
            for (int i = bullets.size - 1; i >= 0; i--) {
                bullet = bullets.get(i);
                if (!bullet.visible) {
                    continue;
                }
                if (!bullet.isVisible(camera)) {
                    continue;
                }
                bullet.render(modelBatch, env);
            }
            //特效
            Iterator<BaseEffectA> it = effects.iterator();
            BaseEffectA effect;
            // Unlike bullets, an effect leaves the list and is freed as soon as it is hidden or
            // outside the camera view.
            while (it.hasNext()) {
                effect = it.next();
                if (!effect.visible) {
                    it.remove();
                    effect.free();
                    continue;
                }
                if (!effect.isVisible(camera)) {
                    it.remove();
                    effect.free();
                    continue;
                }
                effect.render(modelBatch, env);
            }
            modelBatch.end();
            // Effekseer draws after modelBatch.end so its particles are composited over the
            // finished 3D pass.
            EffekUtilA.get().draw(delta);
            super.draw();
            miniMap.render(renderer, walls, teams);
            renderer.end();
            return;
        } else {
            // 等待其他玩家加载完成
            super.draw();
            // Waiting screen: the UI, the gray backdrop and everyone's progress, with no scene
            // rendering.
            batch.begin();
            loadingBg.draw(batch, 1);
            batch.end();
            drawProgress();
        }
    }


    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (!inited)
            return false;
        // Stores the start point for drag deltas and passes the touch to the minimap before normal
        // stage handling.
        dragX = screenX;
        dragY = screenY;
        miniMap.touchDown(screenX, screenY);
        return super.touchDown(screenX, screenY, pointer, button);
    }

    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (!inited)
            return false;
        // 只处理第一个触点
        if (pointer > 0)
            return false;
        // The counter goes past 8, then sets the drag flag and drops back to 0. Events 2 to 8 of a
        // drag move the camera, while the first and the resetting ninth event do not.
        touchDraggedCount++;
        if (touchDraggedCount > 8) {
            touchDraggeding = true;
            touchDraggedCount = 0;
        }
        if (touchDraggedCount > 1) {
            // 判断是否在可拖动区域
            if (isDragArea(screenX, screenY)) {
                // Deltas are fractions of the screen, scaled by 30 world units: a drag of a tenth
                // of the width to the right moves x by +3. Dragging up moves toward negative z.
                float deltaX = (float) (screenX - dragX) / (float) Gdx.graphics.getWidth();
                float deltaY = (float) (dragY - screenY) / (float) Gdx.graphics.getHeight();
                dragX = screenX;
                dragY = screenY;
                // 摄像机移动
                tmp.set(camera.position);
                camera.position.add(deltaX * 30, 0, -deltaY * 30);

                // x and z are both kept within -64 to 148; a step that leaves that box restores
                // the saved position and skips camera.update.
                if (camera.position.x < -64) {
                    camera.position.set(tmp);
                    return super.touchDragged(screenX, screenY, pointer);
                }
                // 镜头z半边，超过
                if (camera.position.z < -64) {
                    camera.position.set(tmp);
                    return super.touchDragged(screenX, screenY, pointer);
                }

                // 镜头x半边，超过
                if (camera.position.x > 148) {
                    camera.position.set(tmp);
                    return super.touchDragged(screenX, screenY, pointer);
                }
                // 镜头z半边，超过
                if (camera.position.z > 148) {
                    camera.position.set(tmp);
                    return super.touchDragged(screenX, screenY, pointer);
                }
                camera.update();
            }
        }
        return super.touchDragged(screenX, screenY, pointer);
    }

    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (!inited)
            return false;
        // 只处理第一个触点
        if (pointer > 0)
            return false;

        // A finished drag goes to every team's onTouchUp and does not pick a cell.
        if (touchDraggeding) {// 移动
            TeamA team;
            for (int i = 0; i < teams.length; i++) {
                team = teams[i];
                if (team != null) {
                    team.onTouchUp(camera);
                }
            }
            touchDraggeding = false;
            return super.touchUp(screenX, screenY, pointer, button);
        }
        // A tap that just selected a unit button is consumed here once.
        if (isClick) {
            isClick = false;
            return super.touchUp(screenX, screenY, pointer, button);
        }
        // 未拖拽
        getArea(screenX, screenY);
        // After a pick there are three outcomes, checked in order: select an area near my units,
        // build while a unit type is selected, or move the selected units.
        if (areaI > -1) {
            // 选中区域
            if (AoiCheckA.findAroundMy(maps, areaI, areaJ, 1, 1, myTeam.index) != null) {
                // The area command adds 42 to each index before casting to a byte, so cell 3 is
                // sent as 45; move commands add 21 and build commands add nothing.
                byte add = 42;
                byte value1 = (byte) (areaI + add);
                byte value2 = (byte) (areaJ + add);
                myTeam.toSelectArea(value1, value2);
                return super.touchUp(screenX, screenY, pointer, button);
            } else if (myTeam.selectedMid > 0) {
                // 选中造兵
                if (isCenterAround(areaI, areaJ)) {
                    // Building needs an alive center, enough gold, fewer than 110 alive units and
                    // an empty target cell whose mid is below 10. A tap outside the 5-cell range
                    // cancels the selection instead of building.
                    if (myTeam.center == null || !myTeam.center.alive) {
                        return super.touchUp(screenX, screenY, pointer, button);
                    }
                    int price = UnitTypeAHelper.getPrice(myTeam.selectedMid);
                    if (myTeam.gold < price) {
                        game.showMessege(R.strings.notenoughgold);
                        return super.touchUp(screenX, screenY, pointer, button);
                    }
                    if (myTeam.getAliveSize() >= 110) {
                        game.showMessege(R.strings.unitsizelimit);
                        return super.touchUp(screenX, screenY, pointer, button);
                    }
                    AreaA area = AoiCheckA.getArea(areaI, areaJ);
                    if (area != null) {
                        if (area.isEmpty()) {
                            // 墙壁不能通过
                            if (area.mid >= 10) {
                                return super.touchUp(screenX, screenY, pointer, button);
                            }
                            // The build command carries the raw cell indices with no offset.
                            byte value1 = (byte) areaI;
                            byte value2 = (byte) areaJ;
                            myTeam.toCreate(value1, value2);
                        }
                    }
                } else {
                    // Tapping outside the build range drops the chosen unit type, which returns
                    // the next tap to move or select handling.
                    myTeam.toSelectMid((byte) 0);
                }
            } else {
                // 移动
                AreaA area = AoiCheckA.areas[areaI][areaJ];
                // A move is issued only when an alive, selected unit with type below 3 exists.
                // Cells with mid 10 also need a selected type-2 unit.
                if (area != null) {
                    boolean needMove = false;
                    boolean canUp = false;
                    // 检查选中的单位
                    for (GameBlockA block : myTeam.units) {
                        if (!block.alive)
                            continue;
                        if (!block.selected)
                            continue;
                        // The scan stops at the first selected type-2 unit, since that sets both
                        // flags.
                        if (block.type < 3) {
                            needMove = true;
                            if (block.type == 2) {// 远程可以打上坡
                                canUp = true;
                                break;
                            }
                        }
                    }
                    if (!canUp && area.mid == 10) {// 没有可上坡的单位时不能移动到该区域
                        return super.touchUp(screenX, screenY, pointer, button);
                    }
                    if (needMove) {
                        byte add = 21;
                        byte value1 = (byte) (areaI + add);
                        byte value2 = (byte) (areaJ + add);
                        myTeam.toMoveArea(value1, value2);
                    }
                }
            }
        }
        return super.touchUp(screenX, screenY, pointer, button);
    }

    /*
     * 判断中心基地附近的可选云区域， 允许五格以内造兵
     */
    public boolean isCenterAround(int i, int j) {
        // Returns false when there is no team or no center; it tests distance only, not whether
        // the center is alive.
        if (myTeam != null && myTeam.center != null) {
            int h = FixedMath.calcH(i, j, myTeam.center.i, myTeam.center.j);
            if (h < 5) {
                return true;
            }
        }
        return false;
    }

    // 重连影响帧+补全操作
    private void fixedUpdateOld() {
        // On reconnect, curFrame is the largest key in roomDto.frames, or 0 when the map is empty.
        // Frames 0 to curFrame are rebuilt as bytes and replayed with pre false, and myTeam then
        // reports frameId with two 127 bytes.
        if (roomDto != null && roomDto.reconnect) {
            int curFrame = 0;
            for (Integer frame : roomDto.frames.keySet()) {
                if (frame > curFrame) {
                    curFrame = frame;
                }
            }
            byte[] result = FrameHelper.getPushBytes(roomDto.frames, 0, curFrame, roomDto.members.length, 2);
            System.out.println("开始重连旧帧... 帧大小 = " + result.length);
            // The full byte length is passed as size so every rebuilt record is decoded.
            fixedUpdateDecode(curFrame, result, result.length, false);
            myTeam.updateFrameUdp(frameId, (byte) 127, (byte) 127);
            System.out.println("完成重连旧帧...并向服务端要的开始帧ID = " + frameId);
            // 重置队伍选择
            StageTeamSelectA.roomDto = null;
            // Clears the team-select stage's room and its registered flag after the reconnect
            // replay.
            game.getStage(StageTeamSelectA.class).registered = false;
        }
    }

    /**
     * Data layout: a 4-byte header that is skipped, then records made of a 4-byte big-endian frame
     * id followed by actions.length action bytes. Frames are replayed from frameId up to curFrame
     * inclusive, with gaps filled by 127 bytes. Example: frameId 5, curFrame 7, one record for
     * frame 6: frame 5 runs empty, 6 from data, 7 empty, and frameId ends at 8.
     */
    public void fixedUpdateDecode(int curFrame, byte[] datas, int size, boolean pre) {
        // A stale batch only reports frameId with 127 bytes and returns; collectFrameAction is not
        // called.
        if (curFrame < frameId) {
            myTeam.updateFrameUdp(frameId, (byte) 127, (byte) 127);
            return;
        }
        // 循环找出自己的命令执行
        int index = 4;
        // A batch of at most 4 bytes holds no records, so every frame up to curFrame runs empty.
        if (size <= index) {// 无命令
            for (int n = 0; n < actions.length; n++) {
                actions[n] = (byte) 127;
            }
            for (int i = frameId; i <= curFrame; i++) {
                perFixedUpdate(frameId, pre, actions);
                frameId++;
            }
        } else {// 有命令
            while (index < size) {
                // 计算帧ID
                int fid = 0;
                // Big-endian: bytes 00 00 01 02 give 2*1 + 1*256 = 258.
                fid += (datas[index + 3] & 0xFF);
                fid += ((datas[index + 2] & 0xFF) << 8);
                fid += ((datas[index + 1] & 0xFF) << 16);
                fid += ((datas[index] & 0xFF) << 24);
                index += 4;
                // 超过当前帧，终止
                if (fid > curFrame) {
                    // Records after curFrame stay unread; the padding below brings frameId to
                    // curFrame + 1.
                    break;
                }
                // 已执行过的帧，跳过
                if (fid < frameId) {
                    // Skips the rest of an already applied record, which is frameByteSize - 4 =
                    // actions.length bytes.
                    index += frameByteSize - 4;
                } else {// 服务端帧大于本地帧，补全命令
                    // Missing frames before this record run empty so frame numbers stay
                    // continuous.
                    if (fid > frameId) {
                        for (int n = 0; n < actions.length; n++) {
                            actions[n] = (byte) 127;
                        }
                        for (int i = frameId; i < fid; i++) {
                            perFixedUpdate(frameId, pre, actions);
                            frameId++;
                        }
                    }
                    // Copies one action byte per slot and moves index on to the next record.
                    for (int n = 0; n < actions.length; n++, index++) {
                        actions[n] = datas[index];
                    }
                    perFixedUpdate(frameId, pre, actions);
                    frameId++;
                }
            }
            // 不完整，补全
            if (frameId <= curFrame) {
                // Pads any frames after the last record up to curFrame with empty actions.
                for (int n = 0; n < actions.length; n++) {
                    actions[n] = (byte) 127;
                }
                // 补全数据到当前帧，终止
                for (int i = frameId; i <= curFrame; i++) {
                    perFixedUpdate(frameId, pre, actions);
                    frameId++;
                }
            }
        }
        // Ends by checking for a winner, or otherwise letting myTeam collect its next action for
        // the new frameId.
        collectFrameAction();
    }

    public void collectFrameAction() {
        // Once a result is out, running is false and later frames neither repeat the dialog nor
        // collect actions.
        if (!running)
            return;
        // A team counts while its center is null or alive. Camp 1 reaching zero sets winCamp to 1,
        // otherwise camp 2 reaching zero sets it to 2.
        int camp1Count = 0;
        int camp2Count = 0;
        for (int i = 0; i < teams.length; i++) {
            TeamA team = teams[i];
            // 排除掉中心基地不见的队伍
            if (team.camp == 1) {
                if (team.center == null || team.center.alive) {
                    camp1Count++;
                }
            } else {
                if (team.center == null || team.center.alive) {
                    camp2Count++;
                }
            }

        }
        int winCamp = 0;
        if (camp1Count == 0) {
            winCamp = 1;
        } else if (camp2Count == 0) {
            winCamp = 2;
        }

        // 已产生胜负
        if (winCamp > 0) {
            // winCamp equal to myCamp shows the dialog with win false; any other nonzero winCamp
            // shows it with win true.
            if (winCamp == myCamp) {
                showResult(false, true);
            } else {
                showResult(true, true);
            }
            running = false;
            if (future != null) {
                future.cancel(true);
            }
            // SOCKET通知房间内停止
            if (!singlePlayer) {
                // Only online games tell the server; the single-player timer was already cancelled
                // above.
                SocketUtil.get().sendAsync(Request.valueOf((byte) 18, (byte) 9, winCamp));
            }
            return;
        }
        myTeam.collectFrameAction(frameId);
    }

    // 每帧循环
    public void perFixedUpdate(int curFrame, boolean pre, byte[] actions) {
        // 所有玩家轮询检测
        for (int i = 0; i < teams.length; i++) {
            // Team i receives slots i*2 and i*2+1 of actions, which gameInit sized from the same
            // member count as teams.
            TeamA team = teams[i];
            fixedUpdateTeam(team, curFrame, actions[i * 2], actions[i * 2 + 1], pre);
        }
        // 子弹移动
        BaseBulletA bullet;
        Iterator<BaseBulletA> it = bullets.iterator();
        // A hidden bullet is removed and freed; a dead but still visible one gets onDeading every
        // frame until it hides; the rest advance one fixed step.
        while (it.hasNext()) {
            bullet = it.next();
            if (!bullet.visible) {
                it.remove();
                bullet.free();
                continue;
            }
            if (!bullet.alive) {
                bullet.onDeading();
                continue;
            }
            bullet.fixedUpdate(curFrame, pre);
        }
    }

    public void fixedUpdateTeam(TeamA team, int curFrame, byte a1, byte a2, boolean pre) {
        team.fixedUpdate(curFrame, a1, a2, pre);
        // Every tenth frame, including frame 0, each team also runs its periodic update.
        if (curFrame % 10 == 0)
            team.onPerFrame10(curFrame);
        // Chat expiry is tied to my team so it runs once per frame and not once per team.
        if (team.isMy)
            delayClearChat(curFrame);
    }

    // 每过400帧清理一个过期的聊天
    public void delayClearChat(int frameId) {
        // Drops the oldest chat every 400 frames; at the single-player rate of 77 ms a frame that
        // is about 30.8 s.
        if (frameId > 0 && frameId % 400 == 0 && chatQueue.size() > 0) {
            chatQueue.removeFirst();
            refreshChatView();
        }
    }

    public void showResult(boolean isWin, boolean isMy) {
        // Only calls with isMy true show the result dialog and play the sound; both calls in
        // collectFrameAction pass true.
        if (isMy) {
            DialogFightResultA.win = isWin;
            game.showDialog(DialogFightResultA.class);
            VGame.game.playSoundMp3("audio/5.ogg", 1);
        }
        System.out.println(" AStarFloor.path_map.size() -->  " + AStarFloor.path_map.size());
    }

    public GameBlockA getEnemyCenter(int myCamp) {
        // Returns the first team of another camp whose center is alive; camp-2 teams share a
        // center, so they return the same object.
        for (int i = 0; i < teams.length; i++) {
            TeamA team = teams[i];
            if (team.camp != myCamp && team.center.alive) {
                return team.center;
            }
        }
        return null;
    }

    private void getArea(int screenX, int screenY) {
        // Each list is tested as spheres around object centers. len projects the center onto the
        // pick ray, negative len means the center is behind the camera, and dist2 is the squared
        // gap to the closest ray point, a hit within radius squared. Walls are tested first, then
        // straight tiles, then flat tiles, and any hit returns before the later lists are tried.
        areaI = -1;
        areaJ = -1;
        if(!isCanClickArea(screenX, screenY)){
            return;
        }
        Ray ray = camera.getPickRay(screenX, screenY);
        GameObjectA result = null;
        float distance = -1;
        // 检测墙壁
        for (int i = 0; i < walls.size; ++i) {
            GameObjectA instance = walls.get(i);
            instance.transform.getTranslation(position);
            // 检测碰撞
            float radius = instance.radius;
            // Some wall codes shift the sphere center and use a fixed radius in place of
            // instance.radius; any other code uses the object origin and its own radius.
            if (instance.mid == 4) {
                position.add(-2.38f, 4, 0.01f);
                radius = 2.26f;
            } else if (instance.mid == 5) {
                position.add(-0.01f, 4, 0.01f);
                radius = 2.29f;
            } else if (instance.mid == 1 || instance.mid == 3) {
                position.add(-2.38f, 1, -0.7f);
                radius = 2.21f;
            } else if (instance.mid == 6) {
                position.add(-0.04f, 7, -0.04f);
                radius = 4.5f;
            }
            final float len = ray.direction.dot(position.x - ray.origin.x, position.y - ray.origin.y, position.z - ray.origin.z);
            if (len < 0f)
                continue;
            float dist2 = position.dst2(ray.origin.x + ray.direction.x * len, ray.origin.y + ray.direction.y * len,
                    ray.origin.z + ray.direction.z * len);
            // Within one list the kept hit is the one whose center passes closest to the ray, not
            // the one nearest the camera.
            if (distance >= 0f && dist2 > distance)
                continue;
            if (dist2 <= radius * radius) {
                result = instance;
                distance = dist2;
            }
        }
        if (result != null) {
            this.areaI = result.i;
            this.areaJ = result.j;
            return;
        }
        // 检测可站立直地面
        for (int i = 0; i < tileStraights.size; ++i) {
            GameObjectA instance = tileStraights.get(i);
            instance.transform.getTranslation(position);
            // 检测碰撞
            float radius = instance.radius;
            // Straight tiles raise their sphere 0.4 units, while flat tiles use their origin
            // unchanged.
            position.add(0, 0.4f, 0);
            final float len = ray.direction.dot(position.x - ray.origin.x, position.y - ray.origin.y, position.z - ray.origin.z);
            if (len < 0f)
                continue;
            float dist2 = position.dst2(ray.origin.x + ray.direction.x * len, ray.origin.y + ray.direction.y * len,
                    ray.origin.z + ray.direction.z * len);
            if (distance >= 0f && dist2 > distance)
                continue;
            if (dist2 <= radius * radius) {
                result = instance;
                distance = dist2;
            }
        }
        if (result != null) {
            this.areaI = result.i;
            this.areaJ = result.j;
            return;
        }


        // 检测可站立平地面
        for (int i = 0; i < tiles.size; ++i) {
            final GameObjectA instance = tiles.get(i);
            instance.transform.getTranslation(position);
            // 检测碰撞
            float radius = instance.radius;
            final float len = ray.direction.dot(position.x - ray.origin.x, position.y - ray.origin.y, position.z - ray.origin.z);
            if (len < 0f)
                continue;
            float dist2 = position.dst2(ray.origin.x + ray.direction.x * len, ray.origin.y + ray.direction.y * len, ray.origin.z + ray.direction.z * len);
            if (distance >= 0f && dist2 > distance)
                continue;
            if (dist2 <= radius * radius) {
                result = instance;
                distance = dist2;
            }
        }
        if (result != null) {
            this.areaI = result.i;
            this.areaJ = result.j;
        }
    }

    // 屏幕左右两侧和下方区域禁止点击选区域
    private boolean isCanClickArea(int screenX, int screenY){
        // Taps count only between 5% and 80% of the width and above the bottom 20% of the screen.
        // On 1000x600 that means x 50 to 800 and y up to 480, with screen y growing downward.
        int w = Gdx.graphics.getWidth();
        int h = Gdx.graphics.getHeight();
        if (screenX < (w * 0.05f) || screenX > (w * 0.8f)){
            return false;
        }
        if(screenY > (h * 0.8f)){
            return false;
        }
        return true;
    }

    private boolean isDragArea(int screenX, int screenY){
        // Drags starting in the left 20% of the screen move the camera only in that strip's bottom
        // 30%; everywhere else they are allowed.
        int w = Gdx.graphics.getWidth();
        int h = Gdx.graphics.getHeight();
        if (screenX < (w * 0.2f)){
            return screenY > (h * 0.7f);
        }
        return true;
    }

    /**
     * Builds the unit buttons once, each followed by its price label. Row breaks after indexes 6,
     * 12 and so on, so the first row holds seven buttons and later rows six.
     */
    private void initTable() {
        table = new Table();
        table.setPosition(getWidth() / 2, table.getHeight());
        table.bottom();
        addActor(table);
        for (int i = 0; i < armyIds.length; i++) {
            final int mid = armyIds[i];
            Image hero = (Image) game.getImage(UnitTypeAHelper.getHeroPath(mid)).getActor();
            table.add(hero).width(35).height(35).pad(10);
            images[i] = hero;
            hero.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    // Checks run in order: the center must be alive, unit 22 is refused to camp 2,
                    // tapping the selected type clears it, and then the 110-unit cap and the gold
                    // cost are checked.
                    if (myTeam.center == null || !myTeam.center.alive) {
                        return;
                    }
                    if (mid == 22 && myTeam.camp == 2)
                        return;
                    // 已经选中的点击去掉选中
                    if (mid == myTeam.selectedMid) {
                        myTeam.toSelectMid((byte) 0);
                        return;
                    }

                    if (myTeam.getAliveSize() >= 110) {
                        game.showMessege(R.strings.unitsizelimit);
                        return;
                    }
                    if (myTeam.gold < UnitTypeAHelper.getPrice(mid)) {
                        game.showMessege(R.strings.notenoughgold);
                        return;
                    }
                    myTeam.toSelectMid((byte) mid);
                    // This flag tells the stage touchUp to skip area picking for this tap.
                    isClick = true;
                }

                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Runs the default handling, which can fire clicked, and then clears isClick.
                    super.touchUp(event, x, y, pointer, button);
                    isClick = false;
                }
            });
            int price = UnitTypeAHelper.getPrice(mid);
            VLabel label = (VLabel) game.getLabel(price + "").setAlignment(Align.center).getActor();
            table.add(label).pad(5);
            if (i > 0 && i % 6 == 0) {
                table.row();
            }
        }
    }

    public void onChangeMid(int mid) {
        // A mid of 0 resets every tint. Otherwise the button at UnitTypeAHelper.getIndex turns
        // red; an index outside the array leaves every button white.
        if (mid == 0) {
            for (int i = 0; i < images.length; i++) {
                images[i].setColor(Color.WHITE);
            }
            return;
        }
        int index = UnitTypeAHelper.getIndex(mid);
        for (int i = 0; i < images.length; i++) {
            if (i == index) {
                images[i].setColor(Color.RED);
            } else {
                images[i].setColor(Color.WHITE);
            }
        }
    }

    public void refreshTable() {
        // The first call builds the buttons, and every call resets their tints so no selection
        // shows.
        if (table == null) {
            initTable();
        }
        for (int i = 0; i < images.length; i++) {
            images[i].setColor(Color.WHITE);
        }
    }

    private void initChatView() {
        initChatTable();
    }

    public void addNewChat(String chat) {
        // The sender name is the first member with a nonzero playerId other than my own, cut to 9
        // characters. It stays empty when no room or no such member exists.
        String name = "";
        if (roomDto != null) {
            for (FpsMemberDto dto : roomDto.members) {
                if (dto != null && dto.playerId != 0 && dto.playerId != Self.player.getId()) {
                    name = dto.playerName;
                    if (name != null && name.length() > 9) {
                        name = name.substring(0, 9);
                    }
                    break;
                }
            }
        }
        addChat(new ChatDto(0, name, chat));
        refreshChatView();
    }

    private void initChatTable() {
        chatTable = new Table();
        // Chat rows stack from the bottom with 100 px of left and 20 px of bottom padding.
        chatTable.bottom();
        chatTable.padLeft(100).padBottom(20);
        addActor(chatTable);
    }

    public void addChat(ChatDto dto) {
        // Keeps the newest SHOW_NUM entries; a fifth message pushes out the oldest.
        chatQueue.add(dto);
        if (chatQueue.size() > SHOW_NUM) {
            chatQueue.removeFirst();
        }
    }

    public void refreshChatView() {
        // Rebuilds every row from the queue: a scaled name label and green content, one row per
        // entry, skipping null entries.
        chatTable.clearChildren();
        if (chatQueue.isEmpty()) {
            return;
        }
        Iterator<ChatDto> it = chatQueue.iterator();
        while (it.hasNext()) {
            ChatDto dto = it.next();
            if (dto == null) {
                continue;
            }
            UI name = game.getLabel(dto.getName() + ": ").setFontScale(0.7f).setAlignment(Align.left);
            chatTable.add(name.getActor()).minSize(20);
            UI content = game.getLabel(dto.getContent()).setColor(Color.GREEN).setFontScale(0.7f).setAlignment(Align.left);
            chatTable.add(content.getActor()).minSize(20).padLeft(50);
            chatTable.row();
        }
    }

    public void dispose() {

        System.out.println("StageGame dispose call!");
        // modelBatch is created by the first loading task, so dispose expects init's tasks to have
        // run.
        modelBatch.dispose();
    }

}
