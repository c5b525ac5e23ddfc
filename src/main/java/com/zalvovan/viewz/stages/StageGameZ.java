/*
 * Runs one match of a two-camp lane battle in libGDX, from staged loading through lockstep
 * simulation to rendering and touch controls. init() or reStart() fills initTasks, and draw() pops
 * one task per frame while showing a progress screen; the tasks build shaders, camera, HUD, the
 * grid map, towers and heroes. Once loading ends, the game advances in fixed frames:
 * perFixedUpdate applies one action byte per member to every unit, and collectFrameAction then
 * reports the local hero's input for the next frame. That input goes out over UDP, or in
 * single-player is read back by a timer that posts a frame every 77 ms. Units, bullets, the map
 * and the room are held in public static fields.
 */
package com.zalvovan.viewz.stages;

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
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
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
import com.zalvovan.view.fixedmath.FixedMath;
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
import com.zalvovan.viewt.utils.SkillUtil;
import com.zalvovan.viewz.effekseer.EffekUtilZ;
import com.zalvovan.viewz.models.GameBlockZ;
import com.zalvovan.viewz.models.GameObjectZ;
import com.zalvovan.viewz.models.army.skill.SkillZ;
import com.zalvovan.viewz.models.bullet.BaseBulletZ;
import com.zalvovan.viewz.models.natural.TileStraightZ;
import com.zalvovan.viewz.models.natural.TileZ;
import com.zalvovan.viewz.models.natural.WaterZ;
import com.zalvovan.viewz.stages.base.BaseCameraZ;
import com.zalvovan.viewz.stages.base.BaseEnvironmentZ;
import com.zalvovan.viewz.stages.dialog.DialogChatZ;
import com.zalvovan.viewz.stages.dialog.DialogConfigZ;
import com.zalvovan.viewz.stages.dialog.DialogEquip;
import com.zalvovan.viewz.stages.dialog.DialogFightResultZ;
import com.zalvovan.viewz.stages.dialog.DialogTipsZ;
import com.zalvovan.viewz.stages.map.MapDataZ;
import com.zalvovan.viewz.utils.AoiCheckZ;
import com.zalvovan.viewz.utils.AreaZ;
import com.zalvovan.viewz.utils.BaseFatoryZ;
import com.zalvovan.viewz.utils.SoundUtilZ;
import com.zalvovan.viewz.utils.UnitFatoryZ;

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

public class StageGameZ extends StageAdapter {

    /**
     * Every live and dead unit in the match, kept in public static fields; perFixedUpdate removes
     * some dead units and draw iterates the rest each frame.
     */
    public static final Array<GameBlockZ> units = new Array<>();
    public static final Array<BaseBulletZ> bullets = new Array<>();
    /**
     * Path-finding view of maps, rebuilt by the first gameInit task with width maps[0].length and
     * height maps.length.
     */
    public static MapInfo mapInfo;
    public static boolean singlePlayer;
    public static MobaRoomDto roomDto;
    /**
     * Holds the static ground, border and wall models so they render in a single modelBatch call;
     * it is refilled by basesAddToCache for each game.
     */
    private final ModelCache modelCache;
    private final Environment env;
    /**
     * Every static object created by createBases: tiles, water, walls and the border ring.
     */
    public final Array<ModelInstance> bases;
    /**
     * Only the base objects whose map value is positive; these are passed to the minimap.
     */
    public final Array<GameObjectZ> walls;
    /**
     * Objects handed to the environment's shadow pass once per game by renderShadow.
     */
    public final Array<GameObjectZ> shadows;
    /**
     * Loading steps run one per draw call; the list is reversed after filling so pop() returns
     * them in the order they were added.
     */
    private final Array<Runnable> initTasks;
    /**
     * Number of tasks queued at the start of loading; the divisor for percent.
     */
    private int initTaskSize;
    private ModelBatch modelBatch;
    /**
     * Local loading progress from 0 to 1, drawn as this player's bar and sent to the server as a
     * whole percentage.
     */
    private float percent;
    public static int myCamp;
    /**
     * Grid of map cell values indexed [i][j]; cell (i, j) is centred at world x = i*4+2, z =
     * j*4+2.
     */
    public static int[][] maps;
    private BaseEnvironmentZ environment;
    /**
     * One hero per room member, indexed by room position; myIndex selects the local player's hero.
     */
    public GameBlockZ[] heros;
    private MiniMapZ miniMap;
    private Touchpad touchpad;
    private VLabel lb_gold;
    private VLabel lb_time;
    private StringBuilder gold_info;
    private StringBuilder timeInfo;
    private VLabel lb_countdonw;
    private StringBuilder countdownInfo;
    public boolean running;
    public int myIndex;
    public boolean inited;
    private Image loadingBg;
    /**
     * Seconds since the last health-bar reprojection; draw resets it once it passes 0.12.
     */
    private float secondTime;
    /**
     * The four builders below hold the cooldown text for skill slots 0 to 3 and are reused, so the
     * text is rebuilt without new builders.
     */
    private final StringBuilder space_sb;
    private final StringBuilder one_sb;
    private final StringBuilder two_sb;
    private final StringBuilder three_sb;
    private Image img_attack;
    private VLabel lb_space;
    private Image img_one;
    private VLabel lb_one;
    private Image img_two;
    private VLabel lb_two;
    private Image img_three;
    private VLabel lb_three;
    private Image img_autoDir;
    /**
     * Skill icons keyed as "innerId_skillId", filled by onSkillAdd.
     */
    public Map<String, Drawable> skill_drawable_map;
    /**
     * Next unit id; createBlocks hands it out and gameInit resets it to 0.
     */
    public int idMaker;
    public int memberSize;
    /**
     * Current lockstep frame; it is advanced only by increaseFrameId.
     */
    public int frameId;
    private Batch batch;
    private PerspectiveCamera camera;
    private final Vector2 v2;
    private ShapeRenderer renderer;
    /**
     * Maximum number of chat lines kept in chatQueue.
     */
    private final int SHOW_NUM;
    private Vector3 tmp;
    /**
     * Screen position of the previous drag event, used to turn each move into a delta.
     */
    private int dragX;
    private int dragY;
    /**
     * True while the camera is being dragged; draw stops following the hero until touchUp clears
     * it.
     */
    public boolean touchDraggeding;
    public boolean touchMinimap;
    /**
     * Action byte for each member in the frame being applied; 127 is written wherever no input was
     * received.
     */
    public byte[] actions;
    /**
     * Bytes per frame record in a pushed buffer: a 4-byte frame id plus one action byte per
     * member, e.g. 6 members give 10.
     */
    public int frameByteSize;
    /**
     * Reused packet buffers: byte2 carries only a frame id and byte3 carries a frame id plus an
     * action byte.
     */
    byte[] byte2;
    byte[] byte3;
    public Random random;
    /**
     * Handle of the single-player frame timer, cancelled when the match ends, restarts or is
     * force-exited.
     */
    ScheduledFuture<?> f;
    private FreeBitmapFont font;
    private Table chatTable;
    /**
     * Single-player frame step, created once and reused by every later schedule.
     */
    public Runnable runnable;

    public StageGameZ(VGame game) {
        super(game);
        modelCache = new ModelCache();
        env = new Environment();
        bases = new Array<>();
        walls = new Array<>();
        shadows = new Array<>();
        initTasks = new Array<>();
        percent = 0.0f;
        gold_info = new StringBuilder();
        timeInfo = new StringBuilder();
        countdownInfo = new StringBuilder();
        space_sb = new StringBuilder();
        one_sb = new StringBuilder();
        two_sb = new StringBuilder();
        three_sb = new StringBuilder();
        skill_drawable_map = new HashMap<>();
        v2 = new Vector2();
        renderer = new ShapeRenderer();
        SHOW_NUM = 4;
        tmp = new Vector3();
        byte2 = new byte[4];
        byte3 = new byte[5];
        // The chat queue is created here because its field is declared further down the class.
        chatQueue = new LinkedList<>();
    }

    @Override
    public void init() {
        inited = false;
        percent = 0.0f;
        // Clears leftover top-stage actors, such as dialogs, from a previous screen before new HUD
        // elements are added.
        if (game.getTopStage().getActors().size > 0) {
            game.getTopStage().clear();
        }
        // The tips dialog opens automatically only on the first game; the stored flag then stays
        // at 1.
        int guide = game.save.getInteger("guidez", 0);
        if (guide == 0) {
            game.save.putInteger("guidez", 1);
            game.save.flush();
            game.showDialog(DialogTipsZ.class);
        }
        batch = getBatch();
        font = game.getFont();
        // Full-screen grey cover drawn behind the progress bars while tasks remain; it is not
        // added to the stage.
        loadingBg = (Image) game.getImage(getWidth(), getHeight(), Color.GRAY).touchOff().getActor();
        Image settingImg = (Image) game.getImage(R.ui.setting, 26, 26).setPosition(getWidth() * 0.8f, getHeight() - 5, 10).addClicAction().show();
        settingImg.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                DialogConfigZ.fromGame = true;
                game.showDialog(DialogConfigZ.class);
            }
        });
        Image rename = (Image) game.getImage(R.ui.rename, 26, 26).setPosition(getWidth() * 0.7f, getHeight() - 5, 10).addClicAction().show();
        rename.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.showDialog(DialogTipsZ.class);
            }
        });
        Image hero = (Image) game.getImage(R.ui.hero, 35, 35).setPosition(getRight() - 50, getHeight() - 100, 16).addClicAction().show();
        hero.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The equipment dialog needs heroes, which only exist once loading has finished.
                if (inited == false) {
                    return;
                }
                GameBlockZ myHero = getMyHero();
                if (myHero == null) {
                    return;
                }
                DialogEquip.myHero = myHero;
                game.showDialog(DialogEquip.class);
            }
        });
        Image dialog_chat = (Image) game.getImage(R.ui.chat, 25, 25).setPosition(getRight() - 50, getHeight() - 150, 16).addClicAction().show();
        dialog_chat.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.showDialog(DialogChatZ.class);
            }
        });
        initTasks.clear();
        // First task: it creates the model batch with custom shaders and the shared camera, which
        // every later task uses.
        initTasks.add(new Runnable() {
            @Override
            public void run() {
                DefaultShader.Config config = new DefaultShader.Config();
                config.numDirectionalLights = 1;
                config.numPointLights = 0;
                config.fragmentShader = Gdx.files.internal("shader/default.fragment.glsl").readString();
                config.vertexShader = Gdx.files.internal("shader/default.vertex.glsl").readString();
                MyShaderProvider myShaderProvider = new MyShaderProvider(config);
                modelBatch = new ModelBatch(myShaderProvider, new MyRenderableSorter());
                environment = BaseEnvironmentZ.get();
                camera = BaseCameraZ.get();
            }
        });
        // Effects need the camera from the previous task, and the listed models are loaded here
        // before any unit is built.
        initTasks.add(new Runnable() {
            @Override
            public void run() {
                EffekUtilZ.get().init(camera);
                loadModelFinish();
                SoundUtilZ.loadSync();
            }
        });
        // Builds the HUD; initTouchpad must run before gameInit's first task, because
        // resetSkillImage sets images on its skill buttons.
        initTasks.add(new Runnable() {
            @Override
            public void run() {
                initTouchpad();
                initMiniMap();
                initChatView();
                initResouce();
            }
        });
        // Hands 40 new Node and Coord objects to their static free methods ahead of play.
        initTasks.add(new Runnable() {
            @Override
            public void run() {
                int count = 40;
                for (int i = 0; i < count; i++) {
                    Node.free(new Node());
                    Coord.free(new Coord());
                }
                System.out.println("初始化Node和Coord数量 = " + count);
            }
        });
        // gameInit's two tasks come last, so the map and heroes are built after the camera, models
        // and HUD exist.
        gameInit();
        // Reversing turns the append order into the pop order used by draw, so the shader task
        // runs first.
        initTasks.reverse();
        initTaskSize = initTasks.size;
    }

    /**
     * Asks the server to leave and switches to the home stage only when the reply's first byte is
     * 0; with a null reply or null bytes the game keeps running.
     */
    public void exitGame() {
        Request request = Request.valueOf((byte) 20, (byte) 8, null);
        SocketUtil.get().send(request, new ICallback<Response>() {
            @Override
            public void callback(Response response) {
                if (response == null || response.getValueBytes() == null) {
                    return;
                }
                if (response.getValueBytes()[0] == 0) {
                    running = false;
                    inited = false;
                    game.setStage(StageHome.class);
                }
            }
        });
    }

    /**
     * Leaves without waiting for a server reply and stops the single-player timer, so no further
     * frames are posted.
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
     * Adds the gold icon and three empty labels along the top bar; refreshGold, refreshTime and
     * tick later fill in the text.
     */
    private void initResouce() {
        gold_info.setLength(0);
        game.getImage(R.ui.gold, 26, 26).touchOff().setPosition(getWidth() / 4, getHeight(), 10).show();
        this.lb_gold = (VLabel) game.getLabel(gold_info.toString()).touchOff().setPosition(getWidth() / 4 + 40, getHeight() - 5, 10).show();
        timeInfo.setLength(0);
        this.lb_time = (VLabel) game.getLabel(timeInfo.toString()).touchOff().setPosition(getWidth() / 4 + 300, getHeight() - 5, 10).show();
        countdownInfo.setLength(0);
        this.lb_countdonw = (VLabel) game.getLabel(countdownInfo.toString()).touchOff().setPosition(getWidth() / 4 + 200, getHeight() - 5, 10).show();
    }

    public void initMiniMap() {
        miniMap = new MiniMapZ(this, camera);
    }

    /**
     * Requires heros to be built, so it is first called from gameInit's second task.
     */
    public void refreshGold() {
        GameBlockZ myHero = getMyHero();
        gold_info.setLength(0);
        gold_info.append(myHero.gold);
        lb_gold.setText(gold_info.toString());
    }

    /**
     * Fields are not zero-padded: 2 minutes 5 seconds shows as "2:5".
     */
    public void refreshTime(int minute, int second) {
        timeInfo.setLength(0);
        timeInfo.append(minute);
        timeInfo.append(':');
        timeInfo.append(second);
        lb_time.setText(timeInfo.toString());
    }

    /**
     * Throws if heros is still null, which is why the touch handlers and the hero button check
     * inited first.
     */
    public GameBlockZ getMyHero() {
        return heros[myIndex];
    }

    @Override
    public void show() {
        game.setBackgroundColor(Color.SKY);
    }

    /**
     * Re-runs only gameInit's two tasks and reuses the camera, model batch, HUD and listeners
     * created by init.
     */
    @Override
    public void reStart() {
        inited = false;
        percent = 0.0f;
        if (game.getTopStage().getActors().size > 0) {
            game.getTopStage().clear();
        }
        initTasks.clear();
        gameInit();
        initTasks.reverse();
        initTaskSize = initTasks.size;
    }

    /**
     * Queues two loading tasks that reset per-match state, rebuild the map and units, and then
     * start the frame loop.
     */
    public void gameInit() {
        initTasks.add(new Runnable() {
            @Override
            public void run() {
                // Resets the skill button icons, whose images onSkillAdd may have changed in a
                // previous match.
                resetSkillImage();
                AStar.path_map.clear();
                game.camera = camera;
                EffekUtilZ.get().manager.setCamera(camera);
                int myIndex = roomDto.myRoomIndex;
                System.out.println("我的房间位置= " + myIndex);
                System.out.println("随机seed = " + roomDto.seed);
                // Seeded from the room seed, so the same seed always yields the same random
                // sequence.
                random = new Random(roomDto.seed);
                StageGameZ.this.myIndex = myIndex;
                memberSize = roomDto.members.length;
                // A frame record is 4 bytes of frame id plus one byte per member.
                frameByteSize = memberSize + 4;
                actions = new byte[memberSize];
                for (int i = 0; i < actions.length; i++) {
                    // Byte.MAX_VALUE is 127, the same idle value used by the decoder and the UDP
                    // sender.
                    actions[i] = Byte.MAX_VALUE;
                }
                heros = new GameBlockZ[memberSize];
                System.out.println("singlePlayer= " + singlePlayer);
                maps = MapDataZ.cloneArray();
                mapInfo = new MapInfo(maps, maps[0].length, maps.length);
                idMaker = 0;
                // Clears every collection first, so a restart does not keep units or tiles from
                // the last match.
                bases.clear();
                walls.clear();
                shadows.clear();
                units.clear();
                bullets.clear();
                // createBases fills AoiCheckZ.areas, which createMap needs when it places units
                // through createBlocks.
                createBases(StageGameZ.maps);
                AoiCheckZ.reset();
                createMap(maps);
                System.out.println("walls.size = " + walls.size);
            }
        });
        initTasks.add(new Runnable() {
            @Override
            public void run() {
                // Runs in a later task than createMap, so getMyHero and its gold are available.
                refreshGold();
                chatQueue.clear();
                refreshChatView();
                renderShadow();
                basesAddToCache();
                frameId = 0;
                // Replays the recorded frames when reconnecting; in that case frameId leaves this
                // call above 0.
                fixedUpdateOld();
                running = true;
                // With no server, a timer drives the frames: it waits 1000 ms and then fires every
                // 77 ms, about 13 frames per second, which matches the 13-frame second used by
                // tick.
                if (singlePlayer) {
                    if (runnable == null) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                // The local action was stored in nextAction by updateFrameUdp at
                                // the end of the previous step.
                                GameBlockZ myHero = getMyHero();
                                actions[myIndex] = myHero.nextAction;
                                perFixedUpdate(frameId, true, actions);
                                increaseFrameId(true);
                                collectFrameAction();
                            }
                        };
                    }
                    // Cancels a previous timer, so a restart never runs two frame loops at once.
                    if (f != null && f.isCancelled() == false) {
                        f.cancel(true);
                    }
                    f = ExecutorHelper.executor.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            // The step is posted to the render thread, so the simulation never
                            // runs alongside draw.
                            Gdx.app.postRunnable(runnable);
                        }
                    }, 1000, 77, TimeUnit.MILLISECONDS);
                }
            }
        });
    }

    /**
     * Loads every unit and bullet model in one call before any unit is created.
     */
    private void loadModelFinish() {
        game.loadToModelAllFinishLoding(R.model.archerc, R.model.airplane, R.model.knightc, R.model.zombie, R.model.low, R.model.exocet, R.model.bullet, R.model.ship, R.model.arrow, R.model.missile);
    }

    private void basesAddToCache() {
        System.out.println("basesAddToCache() bases.size= " + bases.size);
        modelCache.begin();
        modelCache.add(bases);
        modelCache.end();
    }

    /**
     * Builds the static scene from the map grid: a floor tile under each cell, base objects on
     * marked cells, and a ring of type-2 border pieces around the map.
     */
    private void createBases(int[][] arr) {
        Model model = BaseModel.get();
        // Floor pass over a fixed 21 by 21 area: value 2 gets no floor, -9 gets water, -7 gets a
        // straight tile and any other value a plain tile, all centred at i*4+2, j*4+2 and at
        // height -0.6.
        for (int i = 0; i < 21; i++) {
            for (int j = 0; j < 21; j++) {
                int pos = arr[i][j];
                if (pos == 2) {
                    continue;
                }
                if (pos == -9) {
                    WaterZ water = new WaterZ(model, i * 4 + 2, -0.6f, j * 4 + 2);
                    bases.add(water);
                } else if (pos == -7) {
                    TileStraightZ ts = new TileStraightZ(game.getModel(R.model.tile_straight), i * 4 + 2, -0.6f, j * 4 + 2);
                    bases.add(ts);
                } else {
                    TileZ tile = new TileZ(game.getModel(R.model.tile), i * 4 + 2, -0.6f, j * 4 + 2);
                    bases.add(tile);
                }
            }
        }
        int count = 0;
        for (int i = 0; i < arr.length; i++) {
            for (int j = 0; j < arr[i].length; j++) {
                int pos = arr[i][j];
                // Cells with a value of 0 or less get an area that tracks which units occupy them;
                // positive cells get none, so no unit can be placed there.
                if (pos <= 0) {
                    AoiCheckZ.areas[i][j] = new AreaZ();
                    count++;
                }
                // Plain ground (0), water (-9) and straight tiles (-7) get no object; every other
                // value goes to createBase, and only positive values become walls.
                if (pos == 0 || pos == -9 || pos == -7) {
                    continue;
                }
                createBase(i, j, pos);
            }
        }
        System.out.println("new AreaZ size = " + count);
        // Border ring: for a 21-row map, this loop places pieces at -4 to 80 along z = -4 and x =
        // -4, and the next loop places pieces at 0 to 84 along x = 84 and z = 84, which closes all
        // four corners.
        for (int i = -1; i < arr.length; i++) {
            GameObjectZ m1 = BaseFatoryZ.create(i * 4, 0, -4, 2);
            bases.add(m1);
            shadows.add(m1);
            GameObjectZ m2 = BaseFatoryZ.create(-4, 0, i * 4, 2);
            bases.add(m2);
            shadows.add(m2);
        }
        for (int i = 0; i <= arr.length; i++) {
            GameObjectZ m2 = BaseFatoryZ.create(arr.length * 4, 0, i * 4, 2);
            bases.add(m2);
            shadows.add(m2);
            GameObjectZ m3 = BaseFatoryZ.create(i * 4, 0, arr.length * 4, 2);
            bases.add(m3);
            shadows.add(m3);
        }
    }

    /**
     * Unlike floor tiles, the object sits at the cell corner, i*4 and j*4, with no +2 offset.
     */
    private void createBase(int i, int j, int type) {
        GameObjectZ go = BaseFatoryZ.create(i * 4, 0, j * 4, type);
        bases.add(go);
        if (type > 0) {
            walls.add(go);
        }
        shadows.add(go);
    }

    /**
     * Places the centres, super towers, towers and wild units first, then one hero per member, and
     * finally sets up the local hero's camera and sound.
     */
    private void createMap(int[][] arrow) {
        createCenter();
        createSuperTower();
        createTower();
        createWild();
        System.out.println("units size =" + units.size);
        for (int i = 0; i < memberSize; i++) {
            MobaMemberDto member = roomDto.members[i];
            GameBlockZ blocks;
            // Members alternate camps by index: even indices go to camp 1 and odd to camp 2,
            // taking spawn slot i % 5 from that camp's list; index 3, for example, goes to camp 2,
            // slot 3.
            if (i % 2 == 0) {
                Coord p1 = MapDataZ.heroRevivePos1.get(i % 5);
                blocks = createBlocks(p1.x, p1.y, 1, member.heroId);
            } else {
                Coord p2 = MapDataZ.heroRevivePos2.get(i % 5);
                blocks = createBlocks(p2.x, p2.y, 2, member.heroId);
            }
            blocks.heroIndex = i;
            heros[i] = blocks;
            // Lane is index % 3, so indices 0, 3 and 6 share lane 0.
            blocks.road = i % 3;
            blocks.firstPath();
            configRune(blocks);
            String playerName = member.playerName;
            // Names are cut to 9 characters and their glyphs are added to the font; empty or null
            // names keep the "bot-id" name from createBlocks.
            if (playerName != null && playerName.equals("") == false) {
                if (playerName.length() > 9) {
                    playerName = playerName.substring(0, 9);
                }
                blocks.name = playerName;
                font.appendText(playerName);
            }
        }
        GameBlockZ myHero = getMyHero();
        myHero.isMy = true;
        myCamp = myHero.camp;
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

    private void configRune(GameBlockZ hero) {
    }

    /**
     * Spawns one wave on each of the three lanes per camp with unit type 16; a lane is skipped
     * when its spawn area is full and createBlocks returns null.
     */
    private void createLow() {
        for (int i = 0; i < 3; i++) {
            Coord p1 = MapDataZ.soldierPos1.get(i);
            GameBlockZ blocks = createBlocks(p1.x, p1.y, 1, 16);
            if (blocks != null) {
                blocks.road = i;
                blocks.firstPath();
            }
        }
        for (int i = 0; i < 3; i++) {
            Coord p1 = MapDataZ.soldierPos2.get(i);
            GameBlockZ blocks = createBlocks(p1.x, p1.y, 2, 16);
            if (blocks != null) {
                blocks.road = i;
                blocks.firstPath();
            }
        }
    }

    /**
     * Same wave pattern as createLow, but with unit type 1.
     */
    private void createSoldier() {
        for (int i = 0; i < 3; i++) {
            Coord p1 = MapDataZ.soldierPos1.get(i);
            GameBlockZ blocks = createBlocks(p1.x, p1.y, 1, 1);
            if (blocks != null) {
                blocks.road = i;
                blocks.firstPath();
            }
        }
        for (int i = 0; i < 3; i++) {
            Coord p1 = MapDataZ.soldierPos2.get(i);
            GameBlockZ blocks = createBlocks(p1.x, p1.y, 2, 1);
            if (blocks != null) {
                blocks.road = i;
                blocks.firstPath();
            }
        }
    }

    /**
     * Same wave pattern, with unit type 2.
     */
    private void createArcher() {
        for (int i = 0; i < 3; i++) {
            Coord p1 = MapDataZ.soldierPos1.get(i);
            GameBlockZ blocks = createBlocks(p1.x, p1.y, 1, 2);
            if (blocks != null) {
                blocks.road = i;
                blocks.firstPath();
            }
        }
        for (int i = 0; i < 3; i++) {
            Coord p1 = MapDataZ.soldierPos2.get(i);
            GameBlockZ blocks = createBlocks(p1.x, p1.y, 2, 2);
            if (blocks != null) {
                blocks.road = i;
                blocks.firstPath();
            }
        }
    }

    /**
     * The two centres are kept in fields because perFixedUpdate ends the match when either one is
     * no longer alive.
     */
    private void createCenter() {
        Coord p1 = MapDataZ.center1;
        center1 = createBlocks(p1.x, p1.y, 1, 5);
        shadows.add(center1);
        Coord p2 = MapDataZ.center2;
        center2 = createBlocks(p2.x, p2.y, 2, 5);
        shadows.add(center2);
    }

    private GameBlockZ center1;
    private GameBlockZ center2;

    private void createSuperTower() {
        Coord p1 = MapDataZ.spuerTower1;
        GameBlockZ gameBlockZ = createBlocks(p1.x, p1.y, 1, 11);
        shadows.add(gameBlockZ);
        Coord p2 = MapDataZ.spuerTower2;
        GameBlockZ gameBlockZ2 = createBlocks(p2.x, p2.y, 2, 11);
        shadows.add(gameBlockZ2);
    }

    private void createTower() {
        for (Coord p1 : MapDataZ.team1Tower) {
            GameBlockZ gameBlockZ = createBlocks(p1.x, p1.y, 1, 6);
            shadows.add(gameBlockZ);
        }
        for (Coord p1 : MapDataZ.team2Tower) {
            GameBlockZ gameBlockZ = createBlocks(p1.x, p1.y, 2, 6);
            shadows.add(gameBlockZ);
        }
    }

    /**
     * Wild units have camp 0 and type 1.
     */
    private void createWild() {
        for (Coord p1 : MapDataZ.wildPos) {
            GameBlockZ blocks = createBlocks(p1.x, p1.y, 0, 8);
            blocks.type = 1;
        }
    }

    private void createDragon() {
        for (Coord p1 : MapDataZ.dragonPos) {
            GameBlockZ blocks = createBlocks(p1.x, p1.y, 0, 17);
            blocks.type = 1;
        }
    }

    /**
     * Spawns a type-18 unit at the index-th position of the given camp's list; any camp other than
     * 1 uses the camp-2 list.
     */
    public void createKulou(int camp, int index) {
        if (camp == 1) {
            Coord p1 = MapDataZ.kulouPos1.get(index);
            createBlocks(p1.x, p1.y, 1, 18);
        } else {
            Coord p1 = MapDataZ.kulouPos2.get(index);
            createBlocks(p1.x, p1.y, 2, 18);
        }
    }

    /**
     * Creates a unit at cell (i, j) and registers it in units and in that cell's area; returns
     * null without creating anything when the area is full. The cell is also stored as the unit's
     * revive cell.
     */
    public GameBlockZ createBlocks(int i, int j, int camp, int typeId) {
        AreaZ area = AoiCheckZ.getArea(i, j);
        if (area.isFull()) {
            return null;
        }
        GameBlockZ blocks = UnitFatoryZ.create(i * 4, 0, j * 4, typeId);
        blocks.id = idMaker++;
        blocks.name = "bot-" + blocks.id;
        blocks.camp = camp;
        blocks.i = i;
        blocks.j = j;
        blocks.reviveI = i;
        blocks.reviveJ = j;
        units.add(blocks);
        area.add(blocks);
        return blocks;
    }

    private void initTouchpad() {
        // The controls are built only once; restarts reuse them.
        if (touchpad != null) {
            return;
        }
        touchpad = (Touchpad) game.getTouchpad(25, R.image.touchpad_bg, R.image.touchpad_center).setPosition(getLeft() + 30, getBottom() + 25).show();
        touchpad.addListener(new InputListener() {
            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Each drag event turns the knob direction into a pending facing angle; see move.
                move(touchpad.getKnobPercentX(), touchpad.getKnobPercentY());
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                GameBlockZ myHero = getMyHero();
                myHero.touchPadKeyUp();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
        });


        img_attack = (Image) game.getImage(R.skill.skill0).
                setSize(120, 120).
                setPosition(getRight() - 25 - 120, getBottom() + 25 + 60, 1).addClicAction().show();
        img_attack.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                GameBlockZ hero = getMyHero();
                hero.actionKeyDown(frameId, (byte) -100);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                GameBlockZ hero = getMyHero();
                hero.actionKeyUp(frameId, (byte) -99);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        lb_space = (VLabel) game.getLabel("").setColor(Color.PURPLE).touchOff().setPosition(getRight() - 150, getBottom() + 75).show();

        img_one = (Image) game.getImage(R.image.touchpad_center).setSize(50, 50).setPosition(getRight() - 245, getBottom() + 120).addClicAction().show();
        img_one.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameBlockZ hero = getMyHero();
                // Skill buttons one to three send -101, -102 and -103; onSkillAdd assigns icons to
                // them using the same ids.
                hero.actionKeyDown(frameId, (byte) -101);
            }
        });
        lb_one = (VLabel) game.getLabel("").setColor(Color.PURPLE).touchOff().setPosition(getRight() - 226, getBottom() + 133).show();

        img_two = (Image) game.getImage(R.image.touchpad_center).setSize(50, 50).setPosition(getRight() - 180, getBottom() + 150).addClicAction().show();
        img_two.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameBlockZ hero = getMyHero();
                hero.actionKeyDown(frameId, (byte) -102);
            }
        });
        lb_two = (VLabel) game.getLabel("").setColor(Color.PURPLE).touchOff().setPosition(getRight() - 160, getBottom() + 163).show();

        img_three = (Image) game.getImage(R.image.touchpad_center).setSize(50, 50).setPosition(getRight() - 115, getBottom() + 140).addClicAction().show();
        img_three.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameBlockZ hero = getMyHero();
                hero.actionKeyDown(frameId, (byte) -103);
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
     * Caches the skill's icon the first time and shows it on the button whose id matches; skills
     * with no image, or with any other id, leave the buttons unchanged.
     */
    public void onSkillAdd(int innerId, SkillZ skill) {
        String skillImg = SkillUtil.getSkillImg(innerId, skill.id);
        if (skillImg != null) {
            String key = innerId + "_" + skill.id;
            Drawable cacheDrawable = skill_drawable_map.get(key);
            if (cacheDrawable == null) {
                TextureRegionDrawable drawable = game.getDrawable(skillImg);
                skill_drawable_map.put(key, drawable);
            }
            if (skill.id == -101) {
                img_one.setDrawable(game.getDrawable(skillImg));
            } else if (skill.id == -102) {
                img_two.setDrawable(game.getDrawable(skillImg));
            } else if (skill.id == -103) {
                img_three.setDrawable(game.getDrawable(skillImg));
            }
        }
    }

    private TextureRegionDrawable commonDrawable;

    /**
     * Both drawables are created once and reused; onChangeAutoDir switches between them.
     */
    private void resetSkillImage() {
        if (commonDrawable == null) {
            commonDrawable = game.getDrawable(R.image.touchpad_center);
        }
        img_one.setDrawable(commonDrawable);
        img_two.setDrawable(commonDrawable);
        img_three.setDrawable(commonDrawable);
        if (autoDirDrawable == null) {
            autoDirDrawable = game.getDrawable(R.skill.autodir);
        }
        img_autoDir.setDrawable(autoDirDrawable);
    }

    private TextureRegionDrawable autoDirDrawable;

    public void onChangeAutoDir(boolean autoDir) {
        if (autoDir) {
            img_autoDir.setDrawable(autoDirDrawable);
        } else {
            img_autoDir.setDrawable(commonDrawable);
        }
    }

    /**
     * Turns the knob direction into a one-byte angle in units of 3 degrees, 0 to 120. Straight up
     * is 90 degrees, which gives 30; camp 2 adds 60 units (180 degrees) and normalises, giving 90.
     */
    private void move(float x, float y) {
        GameBlockZ myHero = getMyHero();
        if (myHero == null || myHero.alive == false) {
            return;
        }
        v2.set(x, y);
        int angle = (byte) (v2.angleDeg() / 3);
        if (myHero.camp == 2) {
            angle = angle + 60;
            angle = (byte) FixedMath.norDegrees(angle);
        }
        // A change is flagged only when the angle differs from both the current and the pending
        // angle, so repeated drags in one direction send nothing new; collectFrameAction clears
        // the flag.
        if (myHero.angle != angle && myHero.toAngle != angle) {
            myHero.toAngle = (byte) angle;
            myHero.angleChange = true;
        }
    }

    private void renderShadow() {
        System.out.println("renderShadow() shadows.size = " + shadows.size);
        environment.render(camera, shadows);
    }

    /**
     * Loading screen: each member's hero portrait and name, with a bar under it. Members are laid
     * out in columns of two, with even indices 100 px above the screen centre and odd ones below;
     * index 2, for example, is at x = 220, above.
     */
    public void drawProgress() {
        if (roomDto == null) {
            return;
        }
        batch.begin();
        for (int i = 0; i < roomDto.members.length; i++) {
            MobaMemberDto member = roomDto.members[i];
            String heroPath = UnitTypeZHelper.getHeroPath(member.heroId);
            TextureRegion textureRegion = game.getTextureRegion(heroPath);
            int x = i / 2 * 120 + 100;
            int y = game.HEIGHT / 2;
            if (i % 2 == 0) {
                y = y + 100;
            } else {
                y = y - 100;
            }
            batch.draw(textureRegion, x, y, 100, 100);
            font.draw(batch, member.playerName, x, y - 10);
        }
        batch.end();
        renderer.setProjectionMatrix(batch.getProjectionMatrix());
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.setColor(Color.GREEN);
        for (int i = 0; i < roomDto.members.length; i++) {
            MobaMemberDto member = roomDto.members[i];
            // Other members report 0 to 100 through loadingUpdate, and the local bar uses percent
            // directly, so a full bar is 100 px either way.
            float f = member.percent / 100.0f;
            if (member.isMy) {
                f = percent;
            }
            int x = i / 2 * 120 + 100;
            int y = game.HEIGHT / 2;
            if (i % 2 == 0) {
                y = y + 100;
            } else {
                y = y - 100;
            }
            renderer.rect(x, y - 40, f * 100, 2);
        }
        renderer.end();
    }

    /**
     * Matches members by their index field, not by array position, and stops at the first match.
     */
    public void loadingUpdate(int memberIndex, int percent) {
        for (MobaMemberDto member : roomDto.members) {
            if (member != null && member.index == memberIndex) {
                member.percent = percent;
                break;
            }
        }
    }

    @Override
    public void draw() {
        // Multiplayer only: after local loading ends, the progress screen stays up until the room
        // reports that every member has finished loading.
        if (inited && singlePlayer == false && roomDto.allLoadingDone == false) {
            super.draw();
            batch.begin();
            loadingBg.draw(batch, 1);
            batch.end();
            drawProgress();
        } else if (initTasks.size > 0) {
            // Posting runs the task on the render thread before the next frame, so loading work is
            // spread over frames and the progress screen can update between them.
            Runnable poll = initTasks.pop();
            Gdx.app.postRunnable(poll);
            super.draw();
            // With 6 tasks, the first pop leaves 5 and gives 1 - 5/6, about 0.17; the last pop
            // gives 1.
            percent = 1 - initTasks.size * 1.0f / initTaskSize;
            batch.begin();
            loadingBg.draw(batch, 1);
            batch.end();
            drawProgress();
            if (singlePlayer == false && roomDto.reconnect == false) {
                int loadingPercent = (int) (percent * 100);
                SocketUtil.get().sendAsync(Request.valueOf((byte) 20, (byte) 5, loadingPercent));
            }
            if (initTasks.isEmpty()) {
                // The last task is still pending when inited turns true, but it runs before the
                // next draw.
                inited = true;
            }
        } else {
            boolean enableBloodBar = false;
            GameBlockZ myHero = getMyHero();
            // The camera follows the hero only while the player is not dragging the view or
            // touching the minimap.
            if (myHero.alive == true && touchDraggeding == false && touchMinimap == false) {
                if (myHero.angle >= 0 && myHero.angle <= 120) {
                    myHero.follow(camera);
                }
            }
            float deltaTime = Gdx.graphics.getDeltaTime();
            modelBatch.begin(camera);
            modelBatch.render(modelCache, environment);
            secondTime += deltaTime;
            // Health-bar screen positions are refreshed only about every 0.12 s, while the bars
            // are drawn every frame from the last projection.
            if (secondTime > 0.12f) {
                secondTime = 0;
                enableBloodBar = true;
            }
            // The shape renderer stays open from here through the minimap and is ended at the end
            // of the method, so health bars and the minimap share one pass.
            renderer.begin(ShapeRenderer.ShapeType.Filled);
            for (int i = 0; i < units.size; i++) {
                GameBlockZ o = units.get(i);
                if (o.visible && o.inView && o.isVisible(camera)) {
                    o.render(modelBatch, environment, deltaTime);
                    if (o.alive) {
                        if (enableBloodBar) {
                            o.projectx(camera);
                        }
                        o.draw(renderer);
                    }
                }
            }
            for (int i = 0; i < bullets.size; i++) {
                BaseBulletZ o = bullets.get(i);
                if (o.alive == true && o.isVisible(camera)) {
                    o.render(modelBatch, env, deltaTime);
                }
            }
            modelBatch.end();
            batch.begin();
            for (int i = 0; i < units.size; i++) {
                GameBlockZ o = units.get(i);
                // Name text is drawn only for heroes, meaning units with heroIndex 0 or higher.
                if (o.alive && o.inView && o.heroIndex >= 0 && o.isVisible(camera)) {
                    o.drawText(batch, font);
                }
            }
            batch.end();
            EffekUtilZ.get().draw(deltaTime);
            super.draw();
            miniMap.render(renderer, walls, units, myHero.camp);
            renderer.end();
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (inited == false) {
            return false;
        }
        // Only touches in the drag area start a camera drag; the same touch is also offered to the
        // minimap and the stage widgets.
        if (isDragArea(screenX, screenY)) {
            dragX = screenX;
            dragY = screenY;
        }
        GameBlockZ myHero = getMyHero();
        if (myHero != null) {
            touchMinimap = miniMap.touchDown(screenX, screenY, myHero.camp);
        }
        return super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (inited == false) {
            return false;
        }
        if (isDragArea(screenX, screenY)) {
            touchDraggeding = true;
            // Moves are scaled to the screen size: a drag across the full width moves the camera
            // 40 world units and across the full height 30, with the signs flipped by camp and by
            // whether the hero is alive.
            float deltaX = (float) (screenX - dragX) / Gdx.graphics.getWidth();
            float deltaY = (float) (dragY - screenY) / Gdx.graphics.getHeight();
            dragX = screenX;
            dragY = screenY;
            tmp.set(camera.position);
            GameBlockZ myHero = getMyHero();
            if (myHero != null) {
                if (myHero.alive) {
                    if (myHero.camp == 1) {
                        camera.position.add(-deltaX * 40, 0, deltaY * 30);
                    } else {
                        camera.position.add(deltaX * 40, 0, -deltaY * 30);
                    }
                } else {
                    if (myHero.camp == 1) {
                        camera.position.add(deltaX * 40, 0, -deltaY * 30);
                    } else {
                        camera.position.add(-deltaX * 40, 0, deltaY * 30);
                    }
                }
                camera.update();
            }
        }
        return super.touchDragged(screenX, screenY, pointer);
    }


    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (inited == false) {
            return false;
        }
        touchDraggeding = false;
        touchMinimap = false;
        return super.touchUp(screenX, screenY, pointer, button);
    }

    /**
     * On reconnect, replays every stored frame from 0 to the highest key as one pushed buffer,
     * without server-push effects, then reports idle for the reached frame.
     */
    private void fixedUpdateOld() {
        if (roomDto == null || roomDto.reconnect == false) {
            return;
        }
        int endFrameId = 0;
        // The highest frame key is the end of the replay; with no frames it stays 0.
        for (Integer t : roomDto.frames.keySet()) {
            if (t > endFrameId) {
                endFrameId = t;
            }
        }
        byte[] pushBytes = FrameHelper.getPushBytes(roomDto.frames, 0, endFrameId, memberSize, 1);
        System.out.println("开始重连旧帧... 帧大小 = " + pushBytes.length);
        fixedUpdateDecode(endFrameId, pushBytes, pushBytes.length, false);
        updateFrameUdp(frameId, (byte) 127);
        System.out.println("完成重连旧帧...");
        StageTeamSelectZ.roomDto = null;
        game.getStage(StageTeamSelectZ.class).registered = false;
    }

    /**
     * Applies server frames up to endFrameId in order. Missing frames run with every action at
     * 127, records below frameId are skipped, and the local input is collected afterwards.
     */
    public void fixedUpdateDecode(int endFrameId, byte[] buffer, int length, boolean useServerPush) {
        // A push for frames already applied only re-acknowledges the current frame.
        if (endFrameId < frameId) {
            updateFrameUdp(frameId, (byte) 127);
            return;
        }
        // A buffer of 4 bytes or fewer holds no records, so every frame from frameId to endFrameId
        // runs idle.
        if (length <= 4) {
            for (int i = 0; i < actions.length; i++) {
                actions[i] = (byte) 127;
            }
            for (int endId = frameId; endId <= endFrameId; endId++) {
                perFixedUpdate(frameId, useServerPush, actions);
                increaseFrameId(useServerPush);
            }
        } else {
            // each record: 4-byte big-endian frame id followed by one action byte per member
            int limit = Math.min(length, buffer.length);
            // Records start after the first four bytes of the buffer, and only complete records
            // are read.
            for (int i = 4; i + frameByteSize <= limit; i = i + frameByteSize) {
                int f = (0xFF & buffer[i + 3]) | (0xFF & buffer[i + 2]) << 8 | (0xFF & buffer[i + 1]) << 16 | (0xFF & buffer[i]) << 24;
                int index = i + 4;
                if (f > endFrameId) {
                    break;
                }
                if (f < frameId) {
                    continue;
                }
                // Fills a gap. With frameId 10 and a record for frame 12, frames 10 and 11 run
                // idle, frame 12 runs with the record's actions, and frameId ends at 13.
                if (f > frameId) {
                    for (int k = 0; k < actions.length; k++) {
                        actions[k] = (byte) 127;
                    }
                    for (int k = frameId; k < f; k++) {
                        perFixedUpdate(frameId, useServerPush, actions);
                        increaseFrameId(useServerPush);
                    }
                }
                for (int k = 0; k < actions.length; k++, index++) {
                    actions[k] = buffer[index];
                }
                perFixedUpdate(frameId, useServerPush, actions);
                increaseFrameId(useServerPush);
            }
            // After the last record, any frames still missing up to endFrameId run idle.
            if (frameId <= endFrameId) {
                for (int i = 0; i < actions.length; i++) {
                    actions[i] = (byte) 127;
                }
                for (int endId = frameId; endId <= endFrameId; endId++) {
                    perFixedUpdate(frameId, useServerPush, actions);
                    increaseFrameId(useServerPush);
                }
            }
        }
        collectFrameAction();
    }

    /**
     * The clock advances only on live frames, one second per 13 frames; replayed frames skip it.
     */
    public void increaseFrameId(boolean useServerPush) {
        frameId++;
        if (useServerPush) {
            if (frameId % 13 == 0) {
                tick();
            }
        }
    }

    private void tick() {
        if (frameId > 0) {
            // Frame 1573 is 121 s and shows "2:1". A dead hero's countdown is the remaining revive
            // frames / 13: 260 frames left shows 20.
            int i = frameId / 13;
            int second = i % 60;
            int minute = i / 60;
            refreshTime(minute, second);
            GameBlockZ hero = getMyHero();
            if (hero.alive == false) {
                i = hero.reviveTimeMax - hero.reviveTime;
                if (i > 0) {
                    second = i / 13 % 60;
                    countdownInfo.setLength(0);
                    countdownInfo.append(second);
                    lb_countdonw.setText(countdownInfo.toString());
                }
            } else {
                if (countdownInfo.length() > 0) {
                    countdownInfo.setLength(0);
                    lb_countdonw.setText("");
                }
            }
        }
    }

    /**
     * Sends at most one input byte per frame. A key change takes priority over an angle change,
     * and a pending angle keeps its flag until a frame with no key change; with no change, or when
     * the hero is dead, 127 is sent.
     */
    public void collectFrameAction() {
        if (running == false) {
            return;
        }
        GameBlockZ myHero = getMyHero();
        if (myHero != null && myHero.alive == true) {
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
     * In single-player, stores the byte for the timer's next step. Otherwise it sends the frame id
     * as 4 big-endian bytes, so frame 300 becomes 00 00 01 2C, with the action byte appended
     * unless it is 127.
     */
    public void updateFrameUdp(int f, byte b) {
        if (singlePlayer == true) {
            GameBlockZ hero = getMyHero();
            hero.nextAction = b;
            return;
        }
        if (b == 127) {
            byte2[0] = (byte) (0xFF & f >> 24);
            byte2[1] = (byte) (0xFF & f >> 16);
            byte2[2] = (byte) (0xFF & f >> 8);
            byte2[3] = (byte) (0xFF & f);
            UdpClient.get().send(byte2);
        } else {
            byte3[0] = (byte) (0xFF & f >> 24);
            byte3[1] = (byte) (0xFF & f >> 16);
            byte3[2] = (byte) (0xFF & f >> 8);
            byte3[3] = (byte) (0xFF & f);
            byte3[4] = b;
            UdpClient.get().send(byte3);
        }
    }

    /**
     * Advances every unit and bullet by one frame, then checks for the end of the match, spawns
     * waves and refreshes the HUD every 10 frames.
     */
    public void perFixedUpdate(int frameId, boolean useServerPush, byte[] actions) {
        Iterator<GameBlockZ> iterator = units.iterator();
        while (iterator.hasNext()) {
            GameBlockZ unitZ = iterator.next();
            if (unitZ.alive) {
                if (unitZ.heroIndex >= 0) {
                    // Heroes take their member's action byte from actions, and every other unit
                    // gets 127.
                    unitZ.fixedUpdate(frameId, actions[unitZ.heroIndex], useServerPush);
                } else {
                    unitZ.fixedUpdate(frameId, (byte) 127, useServerPush);
                }
            } else {
                if (unitZ.visible) {
                    unitZ.onDeading();
                }
                // Dead units with mid 6 are removed once they are no longer visible, and all other
                // dead units count toward reviving.
                if (unitZ.mid == 6) {
                    if (unitZ.visible == false) {
                        iterator.remove();
                    }
                } else {
                    countRevive(unitZ);
                }
            }
        }
        Iterator<BaseBulletZ> iterator2 = bullets.iterator();
        while (iterator2.hasNext()) {
            BaseBulletZ bullet = iterator2.next();
            if (bullet.alive) {
                bullet.fixedUpdate(frameId, useServerPush);
            } else {
                // Dead bullets are removed from the list before free() is called on them.
                iterator2.remove();
                bullet.free();
            }
        }
        // The match ends on either center falling or on reaching roomDto.maxFrameId. A timeout
        // always counts as a loss. Otherwise it is a win only if the center of this hero's camp
        // is still standing. showResult returns once running is false, so the dialog
        // appears only once.
        if (center1.alive == false || center2.alive == false || frameId >= roomDto.maxFrameId) {
            if (frameId >= roomDto.maxFrameId) {
                showResult(false);
            } else if ((center1.camp == getMyHero().camp ? center1 : center2).alive) {
                showResult(true);
            } else {
                showResult(false);
            }
            running = false;
            if (f != null) {
                f.cancel(true);
            }
            if (singlePlayer == false) {
                SocketUtil.get().sendAsync(Request.valueOf((byte) 20, (byte) 9, null));
            }
        }
        if (frameId % 10 == 0) {
            // Type-16 waves come every 500 frames from frame 0 to 3000 (7 waves), a type-1 wave
            // only at frame 600, and type-2 waves every 1000 frames from 1000 to 5000.
            if (frameId < 3100 && frameId % 500 == 0) {
                createLow();
            }
            if (frameId > 0 && frameId < 700 && frameId % 600 == 0) {
                createSoldier();
            }
            if (frameId > 0 && frameId < 5100 && frameId % 1000 == 0) {
                createArcher();
            }
            onMyPerFrame10(frameId);
            delayClearChat(frameId);
        }
    }

    /**
     * Counts one frame per call while dead. When the count passes reviveTimeMax it resets to 0 and
     * a respawn is tried; if the spawn cell is full, the unit waits another full period.
     */
    public void countRevive(GameBlockZ o) {
        o.reviveTime++;
        if (o.reviveTime > o.reviveTimeMax) {
            o.reviveTime = 0;
            if (randomPosition(o)) {
                o.revive();
                o.onIdle();
            }
        }
    }

    /**
     * Puts the unit back at the centre of its revive cell and registers it in that cell's area;
     * returns false, leaving the unit dead, when the area is missing or full.
     */
    public boolean randomPosition(GameBlockZ o) {
        int i = o.reviveI;
        int j = o.reviveJ;
        AreaZ area = AoiCheckZ.getArea(i, j);
        if (area == null) {
            System.out.println(i + " - " + j + " not exit list");
            return false;
        }
        if (area.isFull()) {
            return false;
        }
        o.setPosition(i * 4 + 2, 0, j * 4 + 2);
        o.onModelFinish();
        area.add(o);
        o.i = i;
        o.j = j;
        return true;
    }

    public void onMyPerFrame10(int frameId) {
        GameBlockZ hero = getMyHero();
        for (int i = 0, len = hero.skills.size; i < len; i++) {
            SkillZ skill = hero.skills.get(i);
            if (skill.level > 0 && skill.isCdEnd(frameId) == false) {
                // Remaining cooldown shown in units of 10 frames: an end at frame 250 seen at
                // frame 120 shows 13.
                int cd = (skill.cdEndFrameId - frameId) / 10;
                switch (i) {
                    case 0:
                        space_sb.setLength(0);
                        space_sb.append(cd);
                        lb_space.setText(space_sb.toString());
                        break;
                    case 1:
                        one_sb.setLength(0);
                        one_sb.append(cd);
                        lb_one.setText(one_sb.toString());
                        break;
                    case 2:
                        two_sb.setLength(0);
                        two_sb.append(cd);
                        lb_two.setText(two_sb.toString());
                        break;
                    case 3:
                        three_sb.setLength(0);
                        three_sb.append(cd);
                        lb_three.setText(three_sb.toString());
                        break;
                }
            } else {
                switch (i) {
                    case 0:
                        // A label is cleared only when it has text, so idle skills cause no
                        // repeated setText calls.
                        if (space_sb.length() > 0) {
                            space_sb.setLength(0);
                            lb_space.setText(space_sb.toString());
                        }
                        break;
                    case 1:
                        if (one_sb.length() > 0) {
                            one_sb.setLength(0);
                            lb_one.setText(one_sb.toString());
                        }
                        break;
                    case 2:
                        if (two_sb.length() > 0) {
                            two_sb.setLength(0);
                            lb_two.setText(two_sb.toString());
                        }
                        break;
                    case 3:
                        if (three_sb.length() > 0) {
                            three_sb.setLength(0);
                            lb_three.setText(three_sb.toString());
                        }
                        break;
                }
            }
        }
    }

    /**
     * Drops the oldest chat line every 400 frames, about 31 s at 77 ms per frame.
     */
    public void delayClearChat(int frameId) {
        if (frameId > 0 && frameId % 400 == 0) {
            if (chatQueue.size() > 0) {
                chatQueue.removeFirst();
                refreshChatView();
            }
        }
    }

    public void showResult(boolean result) {
        // Once the match has stopped running, later end checks show nothing.
        if (running == false) {
            return;
        }
        DialogFightResultZ.win = result;
        game.showDialog(DialogFightResultZ.class);
        game.playSoundMp3("audio/5.ogg", 1);
        System.out.println(" AStar.path_map.size() -->  " + AStar.path_map.size());
    }

    /**
     * The drag area is the right 40% of the screen minus its lower-right block (more than 71%
     * across and more than 58% down), where the skill buttons are. On a 1000x500 screen, (650,
     * 100) is a drag and (800, 400) is not.
     */
    private boolean isDragArea(int screenX, int screenY) {
        int width = Gdx.graphics.getWidth();
        int height = Gdx.graphics.getHeight();
        if (screenX < width * 0.6) {
            return false;
        }
        if (screenX > width * 0.71 && screenY > height * 0.58) {
            return false;
        }
        return true;
    }

    public LinkedList<ChatDto> chatQueue;

    private void initChatView() {
        initChatTable();
    }

    /**
     * Cuts sender names to 9 characters, as for hero names, before queueing and redrawing.
     */
    public void addNewChat(ChatDto chat) {
        if (chat.getName() != null && chat.getName().length() > 9) {
            chat.setName(chat.getName().substring(0, 9));
        }
        addChat(chat);
        refreshChatView();
    }

    /**
     * Renames the hero at the member's index, but only when heroes exist and the index is in
     * range.
     */
    public void addNewMember(MobaMemberDto member) {
        if (heros != null && member.index < heros.length) {
            String playerName = member.playerName;
            if (playerName.length() > 9) {
                playerName = playerName.substring(0, 9);
            }
            heros[member.index].name = playerName;
            font.appendText(playerName);
        }
    }

    private void initChatTable() {
        chatTable = new Table();
        chatTable.bottom();
        chatTable.padLeft(getWidth() / 2 - 50).padBottom(2);
        addActor(chatTable);
    }

    /**
     * Keeps the newest SHOW_NUM lines: adding a fifth drops the oldest.
     */
    public void addChat(ChatDto chat) {
        chatQueue.add(chat);
        int i = chatQueue.size();
        if (i > SHOW_NUM) {
            chatQueue.removeFirst();
        }
    }

    /**
     * Rebuilds every row from the queue, one name label and one green content label per message,
     * skipping null entries.
     */
    public void refreshChatView() {
        chatTable.clearChildren();
        if (chatQueue.isEmpty()) {
            return;
        }
        for (ChatDto chat : chatQueue) {
            if (chat == null) {
                continue;
            }
            UI name = game.getLabel(chat.getName() + ": ").setFontScale(0.7f).setAlignment(10);
            chatTable.add(name.getActor()).minSize(16).padLeft(300);
            UI content = game.getLabel(chat.getContent()).setColor(Color.GREEN).setFontScale(0.7f).setAlignment(10);
            chatTable.add(content.getActor()).minSize(16).padLeft(60);
            chatTable.row();
        }
    }

    @Override
    public void dispose() {
        System.out.println("StageGame dispose call!");
        // Only the model batch is disposed here.
        modelBatch.dispose();
    }
}
