/*
 * Runs one match as a deterministic frame-stepped simulation, with its HUD, loading screen, camera
 * controls and tap selection. init() builds the buttons and queues setup runnables, and gameInit()
 * appends two more. draw() pops one queued task per frame and posts it to run after that frame, so
 * the loading bar advances while models, map and teams are built. Once running, frames arrive
 * through fixedUpdateDecode (network or reconnect) or from a scheduled single-player ticker. Each
 * frame goes through perFixedUpdate to every Team, and collectFrameAction checks for a winner
 * after each batch. The static fields carry per-match state (room, map grid, camp, neutral team)
 * that gameInit and initTeams overwrite for every match.
 */
package com.zalvovan.view.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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
import com.zalvovan.empire.modules.mapblock.model.BlockType;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.shader.MyShaderProvider;
import com.zalvovan.sorter.MyRenderableSorter;
import com.zalvovan.view.effekseer.EffekUtil;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.view.models.GameObject;
import com.zalvovan.view.models.army.Farmer;
import com.zalvovan.view.models.building.Flag;
import com.zalvovan.view.models.building.House;
import com.zalvovan.view.models.building.Mine;
import com.zalvovan.view.stages.base.BaseCamera;
import com.zalvovan.view.stages.base.BaseEnvironment;
import com.zalvovan.view.stages.dialog.DialogCenter;
import com.zalvovan.view.stages.dialog.DialogChatA;
import com.zalvovan.view.stages.dialog.DialogConfig;
import com.zalvovan.view.stages.dialog.DialogFightResult;
import com.zalvovan.view.stages.dialog.DialogTips;
import com.zalvovan.view.stages.findload.astar.AStar;
import com.zalvovan.view.stages.findload.astar.Coord;
import com.zalvovan.view.stages.findload.astar.MapInfo;
import com.zalvovan.view.stages.findload.astar.Node;
import com.zalvovan.view.stages.map.MapData;
import com.zalvovan.view.utils.AoiCheck;
import com.zalvovan.view.utils.BlockUtil;
import com.zalvovan.view.utils.ExecutorHelper;
import com.zalvovan.view.utils.FrameHelper;
import com.zalvovan.view.utils.HeadImageUtil;
import com.zalvovan.view.utils.ICallback;
import com.zalvovan.view.utils.MapUtil;
import com.zalvovan.view.utils.SocketUtil;
import com.zalvovan.view.utils.SoundUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import var3d.net.center.UI;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;
import var3d.net.center.freefont.FreeBitmapFont;

/**
 * roomDto and singlePlayer are read by the queued setup task and by draw(), so they must be set
 * before the stage starts drawing; nothing in this class assigns them.
 */
public class StageGame extends StageAdapter {
    private final ModelCache modelCache = new ModelCache();
    private Batch batch;
    private FreeBitmapFont font;
    private PerspectiveCamera camera;
    /**
     * Camera mode cycled by the control button: 0 follows a unit or the center, 1 sets the far
     * plane to 128, 2 sets it to 40 and makes drags rotate the view instead of panning it.
     */
    public static int viewState;
    /**
     * 单人
     */
    public static boolean singlePlayer;
    // Robot level that DialogChapter picks for a chapter match.
    public static int aiLevel;

    //阻挡
    public static int[][] maps;

    /**
     * teams[i] matches roomDto.members[i] and stays null for an empty member slot, so every loop
     * over it skips nulls.
     */
    public Team[] teams;
    /**
     * Owner of neutral map objects: createBlocks puts anything created with camp -1 here, and
     * initTeams replaces it with a fresh team whose index is -1.
     */
    public static Team baseTeam = new Team();
    /**
     * Set once more than 8 drag events arrive; touchUp then treats the gesture as a drag rather
     * than a tap and clears the flag.
     */
    public static boolean touchDraggeding;
    private int dragX, dragY;
    public int touchDraggedCount;
    /**
     * Ground tiles (kind -1, used only for tap picking) plus static blocks from createBase; baked
     * into modelCache once per match.
     */
    public final Array<GameObject> bases = new Array<GameObject>();
    /**
     * Subset of bases holding Wall blocks, passed to the mini map each frame.
     */
    public final Array<GameObject> walls = new Array<GameObject>();
    /**
     * Objects handed to environment.render once per match in renderShadow: static blocks, team
     * centers and kind-5 objects.
     */
    public final Array<GameObject> shadows = new Array<GameObject>();
    public final Array<House> houses = new Array<House>();

    private ModelBatch modelBatch;
    private BaseEnvironment environment;
    public static MapInfo mapInfo;

    /**
     * Number of the next frame to simulate; only the loops that call perFixedUpdate advance it,
     * one step per simulated frame.
     */
    public int frameId;
    public boolean running;

    public static FpsRoomDto roomDto;
    public static int myCamp;
    public int myIndex;
    public int frameByteSize;
    public Random random;
    /**
     * Spawn points copied from MapData and shuffled with the room-seeded random, so a given seed
     * always gives the same assignment of centers to member slots.
     */
    public static List<Coord> centers;
    /**
     * Two action bytes per team slot for the frame being simulated; 127 is the value written for
     * frames with no recorded input.
     */
    public byte[] actions;
    /**
     * Toggled by the select-area button; touchUp consumes one tap in this mode and then turns it
     * off.
     */
    public boolean isSelectArea;
    private Image img_selectArea;

    /**
     * Single-player frame step, created once and reused across restarts; the ticker in f posts it
     * to the render thread.
     */
    public Runnable runnable;
    public boolean inited;
    /**
     * Setup steps run one per drawn frame; after reverse(), pop() returns them in the order they
     * were added.
     */
    private final Array<Runnable> initTasks = new Array<Runnable>();
    /**
     * Local loading fraction from 0 to 1, shown as the player's own bar and sent to the server as
     * a whole percent.
     */
    private float percent = 0;
    private int initTaskSize;
    private Image loadingBg;
    private final StringBuilder gold_sb = new StringBuilder();
    private VLabel lb_gold;
    private Table table;
    private List<BlockType> rewards = BlockType.rewards();
    private List<BlockType> armys = BlockType.armys();
    private List<BlockType> naturals = BlockType.naturals();
    public Flag flag;

    private ShapeRenderer renderer = new ShapeRenderer();
    private Vector3 tmp = new Vector3();
    private Vector3 position = new Vector3();

    /**
     * Tile picked by getArea; -1 means the tap hit no ground tile.
     */
    private int areaI = -1;
    private int areaJ = -1;
    /**
     * Handle of the single-player ticker; cancelled on a win, on forced exit and before a new
     * ticker is scheduled.
     */
    ScheduledFuture<?> f;

    public StageGame(VGame game) {
        super(game);
    }

    @Override
    public void init() {
        // Resets the loading state and drops leftover top-stage actors from an earlier screen
        // before the HUD is rebuilt.
        inited = false;
        percent = 0;
        if (game.getTopStage().getActors().size > 0) {
            game.getTopStage().clear();
        }
        // The saved "guide" key gates the tips dialog so it opens automatically only while the key
        // is still 0.
        if (game.save.getInteger("guide", 0) == 0) {
            game.save.putInteger("guide", 1);
            game.save.flush();
            game.showDialog(DialogTips.class);
        }

        batch = getBatch();
        font = game.getFont();

        // Full-screen gray image drawn by draw() behind the progress bars while loading; touchOff
        // keeps it from taking input.
        loadingBg = (Image) game.getImage(getWidth(), getHeight(), Color.GRAY).touchOff().getActor();

        game.getImage(R.ui.setting, 20 * 4 / 3f, 20 * 4 / 3f)
                .setPosition(getWidth() * 0.8f, getHeight() - 5, 10).addClicAction().show().addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                DialogConfig.fromGame = true;
                game.showDialog(DialogConfig.class);
            }
        });

        game.getImage(R.ui.rename, 20 * 4 / 3f, 20 * 4 / 3f)
                .setPosition(getWidth() * 0.7f, getHeight() - 5, 10).addClicAction().show().addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                game.showDialog(DialogTips.class);
            }
        });
        // Control button: with no live selected unit it forces mode 0 and recenters on the team
        // center; otherwise it steps viewState 0→1→2→0.
        game.getImage(R.ui.control, 40, 40)
                .setPosition(getRight() - 20 - 50, getHeight() - 50, Align.right).addClicAction().show().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Teams and camera exist only after the setup tasks have run, so taps before that
                // are ignored.
                if (!inited)
                    return;
                Team my = getMyTeam();
                if (my.oneSelect == null || !my.oneSelect.alive) {
                    BaseCamera.reset();
                    GameObject is = my.center;
                    if (is != null) {
                        is.follow(camera);
                    }
                    viewState = 0;
                    return;
                }
                viewState++;
                if (viewState > 2) {
                    viewState = 0;
                }
                if (viewState == 0) {
                    BaseCamera.reset();
                    // Returning to mode 0 follows the selected unit when it is still alive and
                    // selected, otherwise the team center.
                    if (my.oneSelect != null && my.oneSelect.alive && my.oneSelect.selected)
                        my.oneSelect.follow(camera);
                    else {
                        GameObject is = my.center;
                        if (is != null) {
                            is.follow(camera);
                        }
                    }
                }
                if (viewState == 1) {
                    camera.far = 128;
                }
                if (viewState == 2) {
                    camera.far = 40;
                }
            }
        });

        game.getImage(R.ui.hero, 40, 40)
                .setPosition(getRight() - 20 - 50, getHeight() - 100, Align.right).addClicAction().show().addListener(
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (!inited)
                            return;
                        DialogCenter.team = getMyTeam();
                        game.showDialog(DialogCenter.class);
                    }
                }
        );
        game.getImage(R.ui.attack, 40, 40)
                .setPosition(getRight() - 20 - 50, getHeight() - 150, Align.right).addClicAction().show().addListener(
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        attackEnemyCenter();
                    }
                }
        );

        // Kept in a field because the listener and touchUp both recolor it: green while
        // select-area mode is on, white otherwise.
        img_selectArea = (Image) game.getImage(R.ui.selectArea, 40, 40)
                .setPosition(getRight() - 20 - 50, getHeight() - 200, Align.right)
                .addClicAction().show();
        img_selectArea.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                isSelectArea = !isSelectArea;
                if (isSelectArea) {
                    img_selectArea.setColor(Color.GREEN);
                } else {
                    img_selectArea.setColor(Color.WHITE);
                }
            }
        });
        game.getImage(R.ui.selectCancel, 40, 40)
                .setPosition(getRight() - 20 - 50, getHeight() - 250, Align.right).addClicAction().show()
                .addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (!inited)
                            return;
                        // Only raises a flag on the team; clearing the selection is left to the
                        // team's own processing.
                        getMyTeam().toSelectClear = true;
                    }
                });

        game.getImage(R.ui.chat, 25, 25)
                .setPosition(getRight() - 20 - 50, getHeight() - 350, Align.right)
                .addClicAction().show().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.showDialog(DialogChatA.class);
            }
        });
        Model cf = game.getModel(R.model.centerFlag);
        flag = new Flag(cf, 0, 0, 0);

        // First setup task: a shader with one directional light and no point lights, the model
        // batch with its custom sorter, the environment and the camera. Later tasks use this
        // camera, so it has to stay first.
        initTasks.add(new Runnable() {
            @Override
            public void run() {
                DefaultShader.Config config = new DefaultShader.Config();
                config.numDirectionalLights = 1;
                config.numPointLights = 0;
                config.fragmentShader = Gdx.files.internal("shader/default.fragment.glsl").readString();
                config.vertexShader = Gdx.files.internal("shader/default.vertex.glsl").readString();
                MyShaderProvider s = new MyShaderProvider(config);
                modelBatch = new ModelBatch(s, new MyRenderableSorter());
                environment = BaseEnvironment.get();
                camera = BaseCamera.get();
            }
        });
        initTasks.add(new Runnable() {
            @Override
            public void run() {
                // Needs the camera from the previous task, which ran on an earlier frame.
                EffekUtil.get().init(camera);
                loadModelFinish();
                SoundUtil.loadSync();
            }
        });
        initTasks.add(new Runnable() {
            @Override
            public void run() {
                // The mini map is built with the camera, so this task must follow the first one.
                initResouce();
                initMiniMap();
                initChatView();
            }
        });
        initTasks.add(new Runnable() {
            @Override
            public void run() {
                // Pre-fills the Node and Coord pools with 40 objects each by freeing fresh
                // instances into them.
                for (int i = 0; i < 40; i++) {
                    Node.free(new Node());
                    Coord.free(new Coord());
                }
                System.out.println("初始化Node和Coord数量 = " + 40);
            }
        });

        // gameInit appends its two tasks last; reversing then makes pop() run all six in insertion
        // order, and initTaskSize becomes the denominator of percent.
        gameInit();
        initTasks.reverse();
        initTaskSize = initTasks.size;
    }

    /**
     * Asks the server to leave (request 18/8) and switches to the home stage only if the reply's
     * first byte is 0; a null reply or null payload leaves the match running.
     */
    public void exitGame() {
        Request req = Request.valueOf((byte) 18, (byte) 8, null);
        SocketUtil.get().send(req, new ICallback<Response>() {
            @Override
            public void callback(Response r) {
                if (r == null || r.getValueBytes() == null)
                    return;
                byte[] bb = r.getValueBytes();
                if (bb[0] != 0)
                    return;
                running = false;
                inited = false;
                game.setStage(StageHome.class);
            }
        });
    }

    /**
     * Leaves without a server round trip, stopping the single-player ticker so it posts no more
     * frames.
     */
    public void forceExitGame() {
        running = false;
        if (f != null)
            f.cancel(true);
        inited = false;
        game.setStage(StageHome.class);
    }

    /**
     * Gold icon at a quarter of the width with its label beside it; the label starts empty until
     * refreshResouce fills it.
     */
    private void initResouce() {
        gold_sb.setLength(0);
        game.getImage(R.ui.gold, 26, 26)
                .touchOff()
                .setPosition(getWidth() / 4f, getHeight(), Align.topLeft).show();
        lb_gold = (VLabel) game.getLabel(gold_sb.toString()).touchOff()
                .setPosition(getWidth() / 4f + 40, getHeight() - 5, Align.topLeft).show();
    }

    public void initMiniMap() {
        miniMap = new MiniMap(this, camera);
    }

    private MiniMap miniMap;

    /**
     * Reuses gold_sb so the gold label update builds no new builder.
     */
    public void refreshResouce() {
        Team my = getMyTeam();
        gold_sb.setLength(0);
        gold_sb.append(my.gold);
        lb_gold.setText(gold_sb.toString());
    }

    public Team getMyTeam() {
        return teams[myIndex];
    }

    @Override
    public void show() {
        game.setBackgroundColor(Color.SKY);
    }

    /**
     * Like init() but keeps the HUD, table and pools and queues only gameInit's two tasks, so the
     * loading bar moves in two steps of 50%.
     */
    @Override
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

    /**
     * Queues two per-match tasks: the first builds the seeded world and teams, the second replays
     * reconnect frames, bakes static geometry and starts the simulation.
     */
    public void gameInit() {
        initTasks.add(new Runnable() {
            @Override
            public void run() {
                lb_gold.setText("0");
                // Clears state left by the previous match: cached paths, global camera and sound
                // settings, effect camera and AOI buckets.
                AStar.path_map.clear();
                VGame.game.camera = camera;
                VGame.game.soundKind = 0;
                EffekUtil.get().manager.setCamera(camera);
                AoiCheck.reset();

                int myIndex = roomDto.myRoomIndex;
                System.out.println("我的房间位置= " + myIndex);
                System.out.println("随机seed = " + roomDto.seed);
                // Every random draw during setup and in the teams comes from this one seeded
                // generator, so changing the number or order of calls changes the world a given
                // seed produces.
                random = new Random(roomDto.seed);
                StageGame.this.myIndex = myIndex;
                System.out.println("singlePlayer= " + singlePlayer);

                // 每帧: 4字节帧号 + 每个成员2字节动作
                frameByteSize = 4 + roomDto.members.length * 2;
                // actions excludes the 4-byte frame number: with 4 members frameByteSize is 12 and
                // actions holds 8 bytes, all preset to 127.
                actions = new byte[frameByteSize - 4];
                for (int i = 0; i < actions.length; i++) {
                    actions[i] = 127;
                }
                // Works on a clone because createBases and createRandom write into the grid and
                // MapData must stay intact for the next match.
                maps = MapData.cloneArray();

                centers = new ArrayList<>(MapData.centers);
                Collections.shuffle(centers, random);

                mapInfo = new MapInfo(maps, maps[0].length, maps.length);
                // Restarts object ids at 0 so each match numbers its objects the same way.
                GameObject.idMaker = 0;
                bases.clear();
                walls.clear();
                shadows.clear();
                houses.clear();
                // Order matters: createBases allocates the AOI buckets that initTeams and
                // createMap fill, and createMap needs the teams for the camera and the initial
                // selections.
                createBases(maps);
                initTeams(roomDto);
                createMap(maps);

                System.out.println("houses.size = " + houses.size);
                System.out.println("walls.size = " + walls.size);
                // Parks the shared flag at -100,-100, outside the 0..96 ground area, until it is
                // placed.
                flag.setPosition(-100, 0, -100);
                baseTeam.add(flag);
            }
        });
        initTasks.add(new Runnable() {
            @Override
            public void run() {
                refreshTable();
                refreshResouce();
                chatQueue.clear();
                refreshChatView();
                frameId = 0;
                // Replays stored frames first when reconnecting, so the shadow pass and the static
                // cache see the caught-up world.
                fixedUpdateOld();
                renderShadow();
                BaseCamera.reset();
                GameObject is = getMyTeam().center;
                if (is != null) {
                    is.follow(camera);
                }
                viewState = 0;
                // Bakes the static geometry once; objects added to bases later are not drawn from
                // the cache until it is rebuilt.
                basesAddToCache();
                running = true;
                if (singlePlayer) {
                    if (runnable == null) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                Team my = getMyTeam();
                                // Copies my team's pending actions into the first two action
                                // bytes; the remaining bytes keep whatever the array already
                                // holds.
                                actions[0] = my.nextAction1;
                                actions[1] = my.nextAction2;
                                perFixedUpdate(frameId, true, actions);
                                frameId++;
                                collectFrameAction();
                            }
                        };
                    }
                    // Cancels a ticker left from an earlier match so two tickers cannot run at
                    // once.
                    if (f != null && !f.isCancelled())
                        f.cancel(true);
                    // The executor thread only posts the step to the render thread, so the
                    // simulation runs on the GL thread every 77 ms after a one-second delay.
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

    private void loadModelFinish() {
        game.loadToModelAllFinishLoding(R.model.archerc
                , R.model.airplane, R.model.tower, R.model.exocet, R.model.bullet, R.model.missile, R.model.arrow);
    }

    private void basesAddToCache() {
        System.out.println("basesAddToCache() bases.size= " + bases.size);
        modelCache.begin();
        modelCache.add(bases);
        modelCache.end();
    }

    /**
     * Lays a 24x24 grid of ground tiles 4 units apart, centered at i*4+2 (tile 0 at 2, tile 23 at
     * 94), then scans the map grid. Every non-wall cell gets an AOI bucket of capacity 8. A cell
     * value v with -100 < v <= -90 is cleared to 0, and every other non-zero value goes to
     * createBase. For example, -95 becomes 0, while -120 and 7 are passed on.
     */
    private void createBases(int[][] maps) {
        Model cube = BaseModel.get();
        for (int i = 0; i < 24; i++) {
            for (int j = 0; j < 24; j++) {
                GameObject base = new GameObject(cube, "plane_box",
                        (i * 4 + 2), -0.6f, (j * 4 + 2));
                base.kind = -1;
                base.i = i;
                base.j = j;
                bases.add(base);
            }
        }
        int count = 0;
        for (int i = 0; i < maps.length; i++) {
            for (int j = 0; j < maps[i].length; j++) {
                int mid = maps[i][j];
                if (mid != BlockType.Wall.getMid()) {
                    AoiCheck.areas[i][j] = new Array<GameObject>(8);
                    count++;
                }
                if (mid <= -100 || mid > -90) {
                    if (mid != 0) {
                        createBase(i, j, mid);
                    }
                } else {
                    maps[i][j] = 0;
                }
            }
        }
        System.out.println("coord array count = " + count);

        // 生成地图边界
        for (int i = -1; i < maps.length; i++) {
            createBase(i, -1, BlockType.Wall.mid);
            createBase(-1, i, BlockType.Wall.mid);
        }
        for (int i = 0; i <= maps.length; i++) {
            createBase(maps.length, i, BlockType.Wall.mid);
            createBase(i, maps.length, BlockType.Wall.mid);
        }
        System.out.println("bases.size = " + bases.size);
    }

    /**
     * A value whose absolute size is at least 100 packs a model index with a base mid and is split
     * by MapUtil; an unknown mid throws. Only kind-0 (static) types are built here; createBlocks
     * refuses exactly those, so each mid is handled by one of the two methods.
     */
    private void createBase(int i, int j, int mid) {
        int absMid = Math.abs(mid);
        int index = 0;
        if (absMid >= 100) {
            index = MapUtil.parseIndex(absMid);
            mid = MapUtil.parseMid(mid);
        }
        BlockType b = BlockType.valueOf(mid);
        if (b == null) {
            throw new RuntimeException("mid 不存在 = " + mid);
        }
        if (b.getKind() != 0)
            return;
        var base = BlockUtil.createGameBlock(i * 4, 0, j * 4, mid, index);
        bases.add(base);
        if (b == BlockType.Wall)
            walls.add(base);
        shadows.add(base);
    }

    /**
     * Gives each occupied member slot a team: camp is index % 2 + 1, so indices 0 and 2 are camp 1
     * and indices 1 and 3 are camp 2, and the color is chosen by index. The team is seeded at
     * centers.get(i). When a free cell is found near that center, a neutral Mine and a neutral
     * House are placed, and the House becomes the team's house; otherwise team.house stays null.
     */
    private void initTeams(FpsRoomDto fpsRoomDto) {
        baseTeam = new Team();
        teams = new Team[fpsRoomDto.members.length];
        baseTeam.index = -1;

        for (int i = 0; i < fpsRoomDto.members.length; i++) {
            FpsMemberDto member = fpsRoomDto.members[i];
            if (member != null) {
                Team team = new Team();
                team.stageGame = this;
                team.random = random;
                team.index = member.index;
                team.camp = member.index % 2 + 1;
                team.isMy = member.isMy;
                teams[i] = team;
                if (team.isMy) {
                    myIndex = team.index;
                    myCamp = team.camp;
                }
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
                Coord c = centers.get(i);
                House h = null;
                // round2 leaves the found cell in the static AoiCheck.rx/rz, so those fields must
                // be read right after the call, before anything else searches.
                if (AoiCheck.round2(maps, c.x, c.y)) {
                    Mine m = (Mine) createBlocks(AoiCheck.rx, AoiCheck.rz, -1, 0, BlockType.Mine.mid);
                    h = mineCreateHouse(m, -1, 0);
                }
                team.house = h;
                team.createAroundCenter(c);
                team.houseCreateFarmer(h);
            }
        }
    }

    /**
     * Puts a House on a free cell next to the mine and links it to the mine; returns null when no
     * free cell is found. camp is passed on to createBlocks, where -1 means the neutral team.
     */
    public House mineCreateHouse(Mine mine, int camp, int index) {
        if (AoiCheck.round2(maps, mine.i, mine.j)) {
            var box = (House) createBlocks(AoiCheck.rx, AoiCheck.rz, camp, index, BlockType.House.mid);
            box.mine = mine;
            return box;
        } else {
            return null;
        }
    }

    /**
     * Builds a non-static object for every non-zero cell (kind-0 cells were already built by
     * createBase), adds random content, points the camera at my center, and pre-selects each
     * team's first kind-3 unit that is not a Mine, House or Tower.
     */
    private void createMap(int[][] maps) {
        for (int i = 0; i < maps.length; i++) {
            for (int j = 0; j < maps[i].length; j++) {
                int mid = maps[i][j];
                if (mid != 0) {
                    createBlocks(i, j, -1, 0, mid);
                }
            }
        }
        System.out.println("base 数量11111=" + baseTeam.units.size);
        createRandom(maps);
        System.out.println("base 数量=" + baseTeam.units.size);
        for (int i = 0; i < teams.length; i++) {
            Team team = teams[i];
            if (team != null) {
                System.out.println(team.index + "数量=" + team.units.size);
            }
        }

        getMyTeam().center.follow(camera);

        for (Team team : teams) {
            if (team == null)
                continue;
            for (GameObject unit : team.units) {
                if (unit.kind == 3) {
                    if (unit.mid != BlockType.Mine.mid && unit.mid != BlockType.House.mid
                            && unit.mid != BlockType.Tower.mid) {
                        unit.selected = true;
                        team.oneSelect = unit;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Rolls v from 0 to 99 for each empty cell farther than 4 from every center: 0–15 a natural
     * block (16%), 87–92 a reward (6%), 93–97 an army unit (5%, with Tower and Tank dropped),
     * 98–99 a neutral mine with a house, farmer and knight (2%). Values 16–86 leave the cell
     * empty. Only rewards are written back into maps.
     */
    private void createRandom(int[][] maps) {
        for (int i = 0; i < maps.length; i++) {
            for (int j = 0; j < maps[i].length; j++) {
                if (maps[i][j] == 0 && !MapData.isInCenterAround(i, j, 4)) {
                    int v = random.nextInt(100);
                    if (v > 86) { //reward
                        if (v < 93) {
                            int rindex = random.nextInt(rewards.size());
                            int mid = rewards.get(rindex).getMid();
                            maps[i][j] = mid;
                            createBlocks(i, j, -1, 0, mid);
                        } else if (v > 97) { // mine
                            Mine mine = (Mine) createBlocks(i, j, -1, 0, BlockType.Mine.mid);
                            House h = mineCreateHouse(mine, -1, 0);
                            if (h != null) {
                                if (AoiCheck.round2(maps, h.i, h.j))
                                    h.farmer = (Farmer) createBlocks(AoiCheck.rx, AoiCheck.rz, -1, 0, BlockType.Farmer.mid);
                                if (AoiCheck.round2(maps, h.i, h.j))
                                    createBlocks(AoiCheck.rx, AoiCheck.rz, -1, 0, BlockType.Knight.mid);
                            }
                        } else { //army
                            int armyIndex = random.nextInt(armys.size());
                            BlockType type = armys.get(armyIndex);
                            if (type != BlockType.Tower && type != BlockType.Tank) {
                                createBlocks(i, j, -1, 0, type.getMid());
                            }
                        }
                    } else if (v < 16) { //mapBox
                        int naturalIndex = random.nextInt(naturals.size());
                        createBase(i, j, naturals.get(naturalIndex).getMid());
                    }
                }
            }
        }
    }

    /**
     * Picks the first team, in index order, of the other camp whose center is alive; enemyCenter
     * keeps its old value when none qualifies.
     */
    public void findEnemyCenter(Team t) {
        for (int i = 0; i < teams.length; i++) {
            Team t2 = teams[i];
            if (t2 == null)
                continue;
            if (t2.camp != t.camp) {
                GameObject is = t2.getCenter();
                if (is != null && is.alive) {
                    t.enemyCenter = is;
                    break;
                }
            }
        }
    }

    /**
     * Places an object at cell (i,j), world position i*4, j*4. The camp argument is used as an
     * index into teams, with -1 for the neutral team, and the method returns null for static kinds
     * or an empty slot. Kind-2 and kind-3 objects whose camp differs from myCamp start hidden.
     * Kinds 2, 3 and 5 are registered in the cell's AOI bucket for area lookups.
     */
    public GameObject createBlocks(int i, int j, int camp, int index, int mid) {
        var b = BlockType.valueOf(mid);
        if (b.getKind() == 0)
            return null;
        Team team;
        if (camp == -1)
            team = baseTeam;
        else
            team = teams[camp];
        if (team == null)
            return null;
        var base = BlockUtil.createGameBlock(i * 4, 0, j * 4, mid, index);
        base.i = i;
        base.j = j;
        team.add(base);
        base.team = team;
        base.isMy = team.isMy;
        if (base.camp != myCamp)
            if (base.kind == 3 || base.kind == 2) {
                base.inView = false;
            }
        if (b == BlockType.Center || base.kind == 5) {
            shadows.add(base);
            if (base.mid == BlockType.House.mid) {
                houses.add((House) base);
            }
        }
        if (base.kind == 3 || base.kind == 2 || base.kind == 5) {
            AoiCheck.getArray(i, j).add(base);
        }
        return base;
    }

    /**
     * Runs once per match from the second setup task, so objects created afterwards are not part
     * of this pass.
     */
    private void renderShadow() {
        System.out.println("renderShadow() shadows.size = " + shadows.size);
        environment.render(camera, shadows);
    }

    /**
     * 绘制加载进度条
     */
    public void drawProgress() {
        if (roomDto == null)
            return;
        batch.begin();
        int row = 0;
        for (FpsMemberDto member : roomDto.members) {
            if (member == null)
                continue;
            int sx = 100 + row / 2 * 120;
            int sy = game.HEIGHT / 2;
            if (row % 2 == 0)
                sy = 100 + sy;
            else
                sy = sy - 100;
            String headPath = HeadImageUtil.getHeadPath(member.headId);
            TextureRegion headT = game.getTextureRegion(headPath);
            batch.draw(headT, sx, sy, 100, 100);
            font.draw(batch, member.playerName, sx, sy - 10);
            row++;
        }
        batch.end();
        renderer.setProjectionMatrix(batch.getProjectionMatrix());
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.setColor(Color.GREEN);
        row = 0;
        for (FpsMemberDto member : roomDto.members) {
            if (member == null)
                continue;
            float show = 0;
            if (member.isMy)
                show = percent;
            else
                show = member.percent / 100f;
            int sx = 100 + row / 2 * 120;
            int sy = game.HEIGHT / 2;
            if (row % 2 == 0)
                sy = 100 + sy;
            else
                sy = sy - 100;
            renderer.rect(sx, sy - 40, show * 100, 2);
            row++;
        }

        renderer.end();
    }

    /**
     * Matches by member.index rather than array position; an index that matches no member is
     * ignored.
     */
    public void loadingUpdate(int playIndex, int p) {
        for (FpsMemberDto dto : roomDto.members) {
            if (dto != null) {
                if (dto.index == playIndex) {
                    dto.percent = p;
                    break;
                }
            }
        }
    }

    /**
     * Has three phases. While tasks remain, it posts one per frame and reports progress: with 6
     * tasks the first pop leaves 5, so percent = 1 - 5/6 ≈ 0.17 and 16 is sent. Once local setup
     * is done, a multiplayer match keeps showing the loading screen until the room reports
     * allLoadingDone. After that it renders the world.
     */
    @Override
    public void draw() {
        if (inited && !singlePlayer && !roomDto.allLoadingDone) {
            super.draw();
            batch.begin();
            loadingBg.draw(batch, 1f);
            batch.end();
            drawProgress();
            return;
        }
        if (initTasks.size > 0) {
            var run = initTasks.pop();
            Gdx.app.postRunnable(run);
            super.draw();
            percent = 1f - initTasks.size * 1f / initTaskSize;
            batch.begin();
            loadingBg.draw(batch, 1f);
            batch.end();
            drawProgress();
            if (!singlePlayer) {
                int p = (int) (percent * 100);
                SocketUtil.get().sendAsync(Request.valueOf((byte) 18, (byte) 5, Integer.valueOf(p)));
            }
            if (initTasks.isEmpty())
                inited = true;
            return;
        }
        float delta = Gdx.graphics.getDeltaTime();
        // The shape renderer stays open from here until after the mini map, so team rendering and
        // the mini map share one filled batch.
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        modelBatch.begin(camera);
        modelBatch.render(modelCache, environment);
        baseTeam.render(camera, modelBatch, environment, delta, renderer);
        for (int i = 0; i < teams.length; i++) {
            Team team = teams[i];
            if (team != null) {
                team.update(camera);
                team.render(camera, modelBatch, environment, delta, renderer);
            }
        }
        modelBatch.end();
        EffekUtil.get().draw(delta);
        super.draw();

        miniMap.render(renderer, walls, teams, baseTeam);
        renderer.end();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (!inited)
            return false;
        // Start point for the drag deltas in touchDragged.
        dragX = screenX;
        dragY = screenY;
        miniMap.touchDown(screenX, screenY);
        return super.touchDown(screenX, screenY, pointer, button);
    }

    /**
     * Only the first pointer moves the camera. After 8 drag events the count resets to 0 and the
     * gesture counts as a drag, and panning needs a count above 1. Panning scales the drag by
     * screen size times 30: a full-width drag moves the camera 30 units in x. A step that would
     * put x or z outside -64..160 is undone for that event.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (!inited)
            return false;
        if (pointer > 0)
            return false;
        touchDraggedCount++;
        if (touchDraggedCount > 8) {
            touchDraggeding = true;
            touchDraggedCount = 0;
        }
        if (touchDraggedCount > 1 && isDragArea(screenX, screenY)) {
            if (viewState == 0 || viewState == 1) {
                float deltaX = (float) (screenX - dragX) / (float) Gdx.graphics.getWidth();
                float deltaY = (float) (dragY - screenY) / (float) Gdx.graphics.getHeight();
                dragX = screenX;
                dragY = screenY;
                tmp.set(camera.position);
                camera.position.add(deltaX * 30, 0, -deltaY * 30);
                if (camera.position.x < -64) {
                    camera.position.set(tmp);
                    return super.touchDragged(screenX, screenY, pointer);
                }
                if (camera.position.z < -64) {
                    camera.position.set(tmp);
                    return super.touchDragged(screenX, screenY, pointer);
                }
                if (camera.position.x > 160) {
                    camera.position.set(tmp);
                    return super.touchDragged(screenX, screenY, pointer);
                }
                if (camera.position.z > 160) {
                    camera.position.set(tmp);
                    return super.touchDragged(screenX, screenY, pointer);
                }
                camera.update();
            }
            if (viewState == 2) {
                //旋转
                float rotationAngle = -Gdx.input.getDeltaX() * 0.5f;
                float rotationAngle0 = -Gdx.input.getDeltaY() * 0.5f;
                camera.direction.rotate(camera.up, rotationAngle);
                tmp.set(camera.direction).crs(camera.up).nor();
                camera.direction.rotate(tmp, rotationAngle0);
            }
        }
        return super.touchDragged(screenX, screenY, pointer);
    }


    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (!inited)
            return false;
        if (pointer > 0) {
            return false;
        }
        // Ending a drag never counts as a tap: every team gets onTouchUp and no tile is picked.
        if (touchDraggeding) {
            baseTeam.onTouchUp(camera);
            for (int i = 0; i < teams.length; i++) {
                Team t = teams[i];
                if (t != null)
                    t.onTouchUp(camera);
            }
            touchDraggeding = false;
            return super.touchUp(screenX, screenY, pointer, button);
        }
        getArea(screenX, screenY);
        if (areaI > -1) {
            if (isSelectArea) {
                Team t = getMyTeam();
                GameObject gameObject = AoiCheck.findAroundMy(maps, areaI, areaJ, 1, 2, t.index);
                if (gameObject != null)
                    t.toSelectArea((byte) (areaI + 48), (byte) (areaJ + 48));
                isSelectArea = false;
                img_selectArea.setColor(Color.WHITE);
            } else {
                // A tile holding a house that can buy a farmer, or one of my unselected army
                // units, becomes a selection; otherwise the tap is a move order, sent only when
                // one of my units is alive and selected.
                Array<GameObject> selectObj = AoiCheck.getArray(areaI, areaJ);
                if (selectObj != null) {
                    boolean hasHouse = hasCanOptHouse(selectObj);
                    boolean hasNotSelect = !hasHouse && hasNotSelectArmy(selectObj);
                    Team t = getMyTeam();
                    if (hasHouse || hasNotSelect) {
                        t.toSelectArea((byte) areaI, (byte) areaJ);
                    } else {
                        boolean hasSelect = false;
                        for (GameObject unit : t.units) {
                            if (unit.alive && unit.selected) {
                                hasSelect = true;
                                break;
                            }
                        }
                        if (hasSelect)
                            t.toMoveArea((byte) (areaI + 24), (byte) (areaJ + 24));
                    }
                }
            }
        }
        return super.touchUp(screenX, screenY, pointer, button);
    }

    /**
     * True when the tile holds any House without a live farmer and my team can pay the Farmer
     * price; the house's owner is not checked.
     */
    private boolean hasCanOptHouse(Array<GameObject> selectObj) {
        for (int i = 0; i < selectObj.size; i++) {
            GameObject g = selectObj.get(i);
            if (g.mid == BlockType.House.mid) {
                House h = (House) g;
                if ((h.farmer == null || !h.farmer.alive)
                        && getMyTeam().gold >= BlockType.Farmer.getPrice())
                    return true;
            }
        }
        return false;
    }

    /**
     * Looks for one of my kind-3 units that is not selected, leaving out Tower, Farmer and
     * Airplane, which a tap does not select.
     */
    private boolean hasNotSelectArmy(Array<GameObject> selectObj) {
        for (int i = 0; i < selectObj.size; i++) {
            GameObject g = selectObj.get(i);
            if (g.isMy && !g.selected && g.kind == 3 &&
                    g.mid != BlockType.Tower.mid && g.mid != BlockType.Farmer.mid
                    && g.mid != BlockType.Airplane.mid)
                return true;
        }
        return false;
    }

    // 重连时 执行房间中已有的旧帧
    private void fixedUpdateOld() {
        // Only for reconnects: replays stored frames 0 up to the highest key, tells my team the
        // resume frame with neutral actions, and clears the team-select stage's room so it is not
        // reused.
        if (roomDto == null || !roomDto.reconnect)
            return;
        int toFrame = 0;
        for (Integer integer : roomDto.frames.keySet()) {
            if (integer > toFrame)
                toFrame = integer;
        }
        byte[] pushs = FrameHelper.getPushBytes(roomDto.frames, 0, toFrame, roomDto.members.length, 2);
        System.out.println("开始重连旧帧... 帧大小 = " + pushs.length);
        fixedUpdateDecode(toFrame, pushs, pushs.length, false);
        var myTeam = getMyTeam();
        myTeam.updateFrameUdp(frameId, (byte) 127, (byte) 127);
        System.out.println("完成重连旧帧...并向服务端要的开始帧ID = " + frameId);
        StageTeamSelect.roomDto = null;
        var matchingStage = game.getStage(StageTeamSelect.class);
        matchingStage.registered = false;
    }

    // 解码帧数据并逐帧执行到 toFrame
    public void fixedUpdateDecode(int toFrame, byte[] bytes, int decodeLen, boolean isUdp) {
        if (toFrame < frameId) {
            var myTeam = getMyTeam();
            myTeam.updateFrameUdp(frameId, (byte) 127, (byte) 127);
            return;
        }
        // Four bytes or fewer means a header with no records, so every frame up to toFrame runs
        // with empty input.
        if (decodeLen <= 4) {
            for (int i = 0; i < actions.length; i++) {
                actions[i] = 127;
            }
            for (int i = frameId; i <= toFrame; i++) {
                perFixedUpdate(frameId, isUdp, actions);
                frameId++;
            }
        } else {
            int p = 4;
            while (p < decodeLen) {
                // The local f is the record's frame number, separate from the ticker field f;
                // bytes 00 00 01 02 decode to 258.
                int f = (bytes[p + 3] & 0xff) | (bytes[p + 2] & 0xff) << 8
                        | (bytes[p + 1] & 0xff) << 16 | (bytes[p] & 0xff) << 24;
                p += 4;
                if (f > toFrame)
                    break;
                if (f < frameId) {
                    p += actions.length;
                    continue;
                }
                if (f > frameId) {
                    for (int i = 0; i < actions.length; i++) {
                        actions[i] = 127;
                    }
                    for (int i = frameId; i < f; i++) {
                        perFixedUpdate(frameId, isUdp, actions);
                        frameId++;
                    }
                }
                for (int i = 0; i < actions.length; i++) {
                    actions[i] = bytes[p++];
                }
                perFixedUpdate(frameId, isUdp, actions);
                frameId++;
            }
            if (frameId <= toFrame) {
                for (int i = 0; i < actions.length; i++) {
                    actions[i] = 127;
                }
                for (int i = frameId; i <= toFrame; i++) {
                    perFixedUpdate(frameId, isUdp, actions);
                    frameId++;
                }
            }
        }
        collectFrameAction();
    }

    /**
     * Counts teams per camp whose center is alive or missing; a null center counts as standing.
     * winCamp becomes 1 when the camp-1 count is 0, otherwise 2 when the other count is 0.
     * showResult gets false when winCamp equals myCamp and true otherwise. running is then
     * cleared, so the result is shown once. With no result, my team collects its input for the
     * current frame.
     */
    public void collectFrameAction() {
        if (!running)
            return;
        var myTeam = getMyTeam();
        int b1 = 0, b2 = 0;
        for (int i = 0; i < teams.length; i++) {
            Team t = teams[i];
            if (t == null)
                continue;
            if (t.camp == 1) {
                if (t.center == null || t.center.alive) {
                    b1++;
                }
            } else {
                if (t.center == null || t.center.alive)
                    b2++;
            }
        }
        int winCamp = 0;
        if (b1 == 0)
            winCamp = 1;
        else if (b2 == 0)
            winCamp = 2;
        if (winCamp > 0) {
            if (winCamp == myCamp)
                showResult(false, true);
            else
                showResult(true, true);
            running = false;
            if (f != null)
                f.cancel(true);
            if (!singlePlayer)
                SocketUtil.get().sendAsync(Request.valueOf((byte) 18, (byte) 9, Integer.valueOf(winCamp)));
        } else {
            myTeam.collectFrameAction(frameId);
        }

    }

    /**
     * The neutral team always gets 127,127 and team i reads bytes 2i and 2i+1; teams run in index
     * order after the neutral team, and changing that order changes the outcome.
     */
    public void perFixedUpdate(int frameId, boolean isUdp, byte[] bytes) {
        fixedUpdateTeam(baseTeam, frameId, (byte) 127, (byte) 127, isUdp);
        for (int i = 0; i < teams.length; i++) {
            var team = teams[i];
            if (team == null)
                continue;
            fixedUpdateTeam(team, frameId, bytes[2 * i], bytes[2 * i + 1], isUdp);
        }
    }

    public void fixedUpdateTeam(Team team, int frameId, byte action1, byte action2, boolean isUdp) {
        team.fixedUpdate(frameId, action1, action2, isUdp);
        // Frame 0 counts, so the ten-frame hook runs on frames 0, 10, 20 and so on.
        if (frameId % 10 == 0) {
            team.onPerFrame10(frameId);
        }
        if (team.isMy) {
            delayClearChat(frameId);
        }
    }

    /**
     * Drops the oldest chat line every 400 frames, which is about 30.8 seconds at the
     * single-player 77 ms tick; frame 0 is excluded.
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
     * needVoice gates both the result dialog and the sound; the path-cache size is printed either
     * way.
     */
    public void showResult(boolean isSuccess, boolean needVoice) {
        if (needVoice) {
            DialogFightResult.win = isSuccess;
            game.showDialog(DialogFightResult.class);
            VGame.game.playSoundMp3("audio/5.ogg", 1f);
        }
        System.out.println(" AStar.path_map.size() -->  " + AStar.path_map.size());
    }

    protected void attackEnemyCenter() {
        if (!inited)
            return;
        Team my = getMyTeam();
        if (my != null && my.center != null && my.center.alive) {
            my.toAttackEnemyCenter();
        }
    }

    /**
     * Casts a pick ray against ground tiles only. Each tile's center is projected onto the ray,
     * tiles behind the camera are skipped, and a tile is a hit when the squared distance from its
     * center to the ray is within its radius squared. The hit whose center lies closest to the ray
     * wins.
     */
    private void getArea(int screenX, int screenY) {
        areaI = -1;
        areaJ = -1;
        boolean flag = isCanClickArea(screenX, screenY);
        if (!flag)
            return;
        Ray clickRay = camera.getPickRay(screenX, screenY);
        float dstSquare = -1;
        GameObject pickObject = null;
        for (int i = 0; i < bases.size; i++) {
            GameObject b = bases.get(i);
            if (b.kind == -1) {
                b.transform.getTranslation(position);
                position.add(b.center);
                float len = clickRay.direction.dot(position.x - clickRay.origin.x,
                        position.y - clickRay.origin.y, position.z - clickRay.origin.z);
                if (len < 0f)
                    continue;
                float dist2 = position.dst2(clickRay.origin.x + clickRay.direction.x * len,
                        clickRay.origin.y + clickRay.direction.y * len,
                        clickRay.origin.z + clickRay.direction.z * len);
                if (dstSquare >= 0.f && dist2 > dstSquare)
                    continue;
                if (dist2 <= b.radius * b.radius) {
                    dstSquare = dist2;
                    pickObject = b;
                }
            }
        }
        if (pickObject != null) {
            areaI = pickObject.i;
            areaJ = pickObject.j;
        }
    }

    /**
     * Same ray test over my live kind-3 units except towers; returns the index into my team's
     * units, or -1.
     */
    public int getMyObject(int screenX, int screenY) {
        boolean flag = isCanClickArea(screenX, screenY);
        if (!flag)
            return -1;
        Ray clickRay = camera.getPickRay(screenX, screenY);
        int index = -1;
        float dstSquare = -1;
        Team t = getMyTeam();
        for (int i = 0; i < t.units.size; i++) {
            GameObject b = t.units.get(i);
            if (!b.alive)
                continue;
            if (b.kind != 3)
                continue;
            if (b.mid == BlockType.Tower.mid) // 塔不参与点击
                continue;
            b.transform.getTranslation(position);
            position.add(b.center);
            float len = clickRay.direction.dot(position.x - clickRay.origin.x,
                    position.y - clickRay.origin.y, position.z - clickRay.origin.z);
            if (len < 0f)
                continue;
            float dist2 = position.dst2(clickRay.origin.x + clickRay.direction.x * len,
                    clickRay.origin.y + clickRay.direction.y * len,
                    clickRay.origin.z + clickRay.direction.z * len);
            if (dstSquare >= 0.f && dist2 > dstSquare)
                continue;
            if (dist2 <= b.radius * b.radius) {
                index = i;
                dstSquare = dist2;
            }
        }
        return index;
    }

    // 点击区域判断
    private boolean isCanClickArea(int screenX, int screenY) {
        int w = Gdx.graphics.getWidth();
        int h = Gdx.graphics.getHeight();
        boolean result = false;
        if (screenX < 0.2f * w || screenX > 0.8f * w) {
            if (screenY > 0.7f * h)
                result = true;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Drags are blocked only in the upper 70% of the left 20% strip, where the unit table sits.
     */
    private boolean isDragArea(int x, int y) {
        int w = Gdx.graphics.getWidth();
        int h = Gdx.graphics.getHeight();
        boolean result = true;
        if (x < 0.2f * w) {
            if (!(y > 0.7f * h))
                result = false;
        }
        return result;
    }

    /**
     * One buy button for each mid from Knight down to Tower, skipping Farmer, with a new row after
     * each even mid. A click is rejected when the team has 30 or more living units, already has 2
     * towers when Tower is chosen, has no free cell within 4 of its center, or is short of gold;
     * otherwise the team receives the mid to build.
     */
    private void initTable() {
        table = new Table();
        table.setPosition(getLeft() + 10, getHeight() / 2f + 20);
        table.left();
        addActor(table);
        for (int i = BlockType.Knight.mid; i >= BlockType.Tower.mid; i--) {
            BlockType t = BlockType.valueOf(i);
            if (t == BlockType.Farmer)
                continue;
            UI ui = game.getImage(t.getImageName());
            table.add(ui.getActor()).minSize(24).pad(5);
            final BlockType finalT = t;
            ui.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    var team = getMyTeam();
                    if (team.getAliveSize() >= 30) {
                        game.showMessege(R.strings.unitsizelimit);
                        return;
                    }
                    if (finalT == BlockType.Farmer)
                        return;
                    if (finalT == BlockType.Tower && team.getTowerSize() >= 2)
                        return;
                    int i = team.center.i;
                    int j = team.center.j;
                    if (!AoiCheck.findAround(maps, i, j, 4))
                        return;
                    if (team.gold < finalT.getPrice()) {
                        game.showMessege(R.strings.notenoughgold);
                        return;
                    }
                    team.setToNewMid(finalT.getMid());
                }
            });
            if (i % 2 == 0) {
                table.row();
            }
        }
    }


    /**
     * Builds the table only on the first call; later matches reuse it.
     */
    public void refreshTable() {
        if (table == null) {
            initTable();
        }
    }

    public void refreshTable(int index, boolean isAdd) {
        if (table == null)
            return;
    }

    /**
     * Recent chat lines, oldest first, at most SHOW_NUM of them.
     */
    public LinkedList<ChatDto> chatQueue = new LinkedList<>();
    private Table chatTable;
    private final int SHOW_NUM = 4;

    private void initChatView() {
        initChatTable();
    }

    /**
     * Labels the message with the first other player in the room that has a non-zero id, truncated
     * to 9 characters ("ABCDEFGHIJKL" becomes "ABCDEFGHI"); the name stays empty when there is
     * none.
     */
    public void addNewChat(String content) {
        String other = "";
        if (roomDto != null) {
            for (FpsMemberDto member : roomDto.members) {
                if (member != null && member.playerId != 0 && member.playerId != Self.player.getId()) {
                    other = member.playerName;
                    if (other != null && other.length() > 9)
                        other = other.substring(0, 9);
                    break;
                }
            }
        }
        ChatDto dto = new ChatDto(0, other, content);
        addChat(dto);
        refreshChatView();
    }

    private void initChatTable() {
        chatTable = new Table();
        chatTable.bottom();
        chatTable.padLeft(getWidth() / 2f - 50).padBottom(2);
        addActor(chatTable);
    }

    /**
     * Adding a fifth line drops the oldest, so the queue holds the latest four.
     */
    public void addChat(ChatDto chatDto) {
        chatQueue.add(chatDto);
        if (chatQueue.size() > SHOW_NUM) {
            chatQueue.removeFirst();
        }
    }

    /**
     * Rebuilds the whole table on every change: name and green content in two columns, one row per
     * message.
     */
    public void refreshChatView() {
        chatTable.clearChildren();
        if (chatQueue.isEmpty())
            return;
        for (ChatDto chatDto : chatQueue) {
            if (chatDto == null)
                continue;
            UI lb_name = game.getLabel(chatDto.getName() + ": ").setFontScale(0.7f)
                    .setAlignment(Align.topLeft);
            chatTable.add(lb_name.getActor()).minSize(20);
            UI lb_content = game.getLabel(chatDto.getContent())
                    .setColor(Color.GREEN).setFontScale(0.7f).setAlignment(Align.topLeft);
            chatTable.add(lb_content.getActor()).minSize(20).padLeft(60);
            chatTable.row();
        }
    }

    /**
     * Releases only the model batch.
     */
    @Override
    public void dispose() {
        System.out.println("StageGame dispose call!");
        modelBatch.dispose();
    }
}
