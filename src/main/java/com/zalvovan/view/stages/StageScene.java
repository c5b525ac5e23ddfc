/*
 * A libGDX stage that runs a Bullet physics battle scene. init builds the camera, lighting,
 * physics world, particle singletons, floor, a tree and one archer block per scene player, then
 * adds the UI buttons. Each draw steps the physics, renders the shared static lists bases,
 * attackers and defends, then 2D overlays, particles and an optional wireframe. Objects whose
 * visible flag turns false are removed from their list during rendering. Touches either pan the
 * camera or, while the control view is on, pick an attacker by ray so the touchpad and attack
 * image can steer it.
 */
package com.zalvovan.view.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.physics.bullet.DebugDrawer;
import com.badlogic.gdx.physics.bullet.dynamics.btDynamicsWorld;
import com.badlogic.gdx.physics.bullet.linearmath.btIDebugDraw;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.R;
import com.zalvovan.empire.modules.mapblock.model.Block;
import com.zalvovan.empire.modules.mapblock.model.BlockType;
import com.zalvovan.empire.modules.scene.model.ScenePlayer;
import com.zalvovan.view.config.Config;
import com.zalvovan.view.models.GameBlock;
import com.zalvovan.view.models.GameObj;
import com.zalvovan.view.models.natural.Tree;
import com.zalvovan.view.particle.BoomBigParticle;
import com.zalvovan.view.particle.BoomParticle;
import com.zalvovan.view.particle.BurningParticle;
import com.zalvovan.view.particle.SparkParticle;
import com.zalvovan.view.stages.base.BaseCamera;
import com.zalvovan.view.stages.base.BaseEnvironment;
import com.zalvovan.view.stages.base.BaseFloor;
import com.zalvovan.view.stages.base.BaseWorld;
import com.zalvovan.view.stages.base.EnvironmentCubemap;
import com.zalvovan.view.stages.base.Skybox;
import com.zalvovan.view.stages.dialog.DialogConfig;
import com.zalvovan.view.stages.listener.MyContactListener;
import com.zalvovan.view.utils.BlockUtil;
import com.zalvovan.view.utils.RandomUtil;
import com.zalvovan.view.utils.RayUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import var3d.net.center.VGame;

public class StageScene extends StageAdapter {

    /**
     * When false, renderAndUpdate still draws every object but skips its update call; init and
     * reStart set it back to true.
     */
    public static volatile boolean running = true;
    /**
     * Read by initBlocks, which spawns one archer block per entry.
     */
    public static List<ScenePlayer> players = new ArrayList<>();

    /**
     * Shared static lists that draw renders in the order bases, attackers, defends; only attackers
     * and defends get the 2D pass.
     */
    public static final Array<GameObj> bases = new Array<>();
    public static final Array<GameObj> attackers = new Array<>();
    public static final Array<GameObj> defends = new Array<>();

    private Batch batch;
    private ModelBatch modelBatch;
    private PerspectiveCamera camera;
    private BaseEnvironment environment;
    private EnvironmentCubemap envCubemap;

    private btDynamicsWorld world;
    MyContactListener contactListener;

    private DebugDrawer debugDrawer;

    private GameObj floor;

    private Touchpad touchpad;
    private Image img_attack;

    /**
     * The block currently steered; its isControl flag is true while selected and is cleared
     * whenever it is replaced or the control view is switched off.
     */
    private GameBlock touchpadTarget;
    private boolean showControlView;

    public StageScene(VGame game) {
        super(game);

    }

    @Override
    public void init() {
        modelBatch = new ModelBatch();

        environment = BaseEnvironment.get();
        camera = BaseCamera.get();
        BaseCamera.reset();

        world = BaseWorld.get();
        envCubemap = Skybox.get();
        contactListener = new MyContactListener();

        BoomParticle.get().init();
        BoomBigParticle.get().init();
        BurningParticle.get().init();
        SparkParticle.get().init();

        batch = getBatch();

        // These calls must come after BaseWorld.get, because the floor body and the player blocks
        // are added to that world.
        initFloor();
        initNatural();
        initBlocks();

        Button btn = (Button) game.getButton().setColor(Config.btn_color).setSize(100, 40)
                .setPosition(getLeft() + 20, getHeight(), Align.topLeft)
                .addClicAction().show();
        btn.add(game.getLabel(R.strings.back).setFontScale(.8f).getActor());
        btn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setStage(StageHome.class);
            }
        });

        btn = (Button) game.getButton().setColor(Config.btn_color).setSize(100, 40)
                .setPosition(getLeft() + 20, getHeight() - 180, Align.topLeft)
                .addClicAction().show();
        btn.add(game.getLabel(R.strings.setting).setFontScale(.8f).getActor());
        btn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.showDialog(DialogConfig.class);
            }
        });

        btn = (Button) game.getButton().setColor(Config.btn_color).setSize(100, 40)
                .setPosition(getRight() - 20, getHeight(), Align.topRight)
                .addClicAction().show();
        btn.add(game.getLabel(R.strings.control).setFontScale(.8f).getActor());
        btn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The touchpad and attack image are created on the first toggle and only hidden
                // afterwards; hiding them also releases the steered block.
                showControlView = !showControlView;
                if (showControlView) {
                    initTouchpad();
                    touchpad.setVisible(true);
                    img_attack.setVisible(true);
                } else {
                    touchpad.setVisible(false);
                    img_attack.setVisible(false);
                    if (touchpadTarget != null) touchpadTarget.isControl = false;
                    touchpadTarget = null;
                }
            }
        });

        btn = (Button) game.getButton().setColor(Config.btn_color).setSize(100, 40)
                .setPosition(getRight() - 20, getHeight() - 50, Align.topRight)
                .addClicAction().show();
        btn.add(game.getLabel("debug").setFontScale(.8f).getActor());
        btn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Config.debug = !Config.debug;
                if (Config.debug) initDebug();
            }
        });
        // The debug toggle is shown only when Config.test is set.
        if (Config.test) btn.setVisible(true);
        else btn.setVisible(false);
        running = true;
    }

    /**
     * Resets the camera and drops control, then respawns the players; initDebug returns early once
     * a drawer exists, so repeated restarts keep a single drawer.
     */
    @Override
    public void reStart() {
        BaseCamera.reset();
        if (touchpadTarget != null)
            touchpadTarget.isControl = false;
        touchpadTarget = null;

        running = true;

        initBlocks();

        if (Config.test) initDebug();
    }

    private void initDebug() {
        if (debugDrawer != null) return;
        debugDrawer = new DebugDrawer();
        world.setDebugDrawer(debugDrawer);
        debugDrawer.setDebugMode(btIDebugDraw.DebugDrawModes.DBG_DrawWireframe);
    }

    private void initFloor() {
        floor = BaseFloor.get();
        floor.transform.setTranslation(0, 0, 0);
        bases.add(floor);
        // Group 1 with mask -1 (all bits set), so the floor collides with every collision group.
        world.addRigidBody(floor.body, 1, -1);
    }

    private void initNatural() {
        // The tree only joins the render list here; no rigid body is added for it.
        Tree tree = new Tree(game.getModel(), null, 1, -.5f, -60, null, 0);
        bases.add(tree);
    }

    private void initTouchpad() {
        if (touchpad != null) return;
        touchpad = (Touchpad) game.getTouchpad(30, R.image.touchpad_bg, R.image.touchpad_center).setPosition(getLeft() + 25, getBottom() + 25).show();
        touchpad.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int p, int b) {
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int p) {
                // Knob percentages range from -1 to 1 on each axis, and move turns them into a
                // heading.
                move(touchpad.getKnobPercentX(), touchpad.getKnobPercentY());
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int p, int b) {
                if (touchpadTarget != null) touchpadTarget.keyUp(Input.Buttons.LEFT);
            }
        });

        // The 120-pixel image is centered 145 pixels left of the right edge and 85 above the
        // bottom.
        img_attack = (Image) game.getImage(R.image.touchpad_center).setSize(120, 120)
                .setPosition(getRight() - 25 - 120, getBottom() + 25 + 60, Align.center)
                .addClicAction()
                .show();
        img_attack.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (touchpadTarget == null) return;
                touchpadTarget.keyDown(Input.Keys.SPACE);
            }
        });
    }

    /**
     * Converts the knob offset to a heading in degrees, counterclockwise from +x: a knob pushed
     * straight up, (0, 1), gives 90. A target that is no longer alive is dropped instead.
     */
    private void move(float x, float y) {
        if (touchpadTarget == null) return;
        if (!touchpadTarget.alive) {
            touchpadTarget = null;
            return;
        }
        v2.set(x, y);
        touchpadTarget.onControl(v2.angle());
    }

    private void initBlocks() {
        // Walks backwards so that removeIndex does not shift entries that are still to be visited;
        // only kind-1 objects are removed, so the floor and tree of other kinds stay.
        for (int i = bases.size - 1; i >= 0; i--) {
            GameObj gameObject = bases.get(i);
            if (gameObject.kind == 1) {
                gameObject.alive = false;
                gameObject.visible = false;
                if (gameObject.pooled) gameObject.free();
                else gameObject.dispose();

                bases.removeIndex(i);
            }
        }

        // Unlike bases, attackers and defends are always disposed, never returned to a pool.
        for (GameObj gameObject : defends) {
            gameObject.alive = false;
            gameObject.visible = false;
            gameObject.dispose();
        }
        defends.clear();

        for (GameObj gameObject : attackers) {
            gameObject.alive = false;
            gameObject.visible = false;
            gameObject.dispose();
        }
        attackers.clear();

        initScenePlayer(players);
    }

    /**
     * Each player gets an archer block at y 0, with x between -20 and 20, z between -30 and 30 and
     * a random yaw, named after the player.
     */
    public void initScenePlayer(List<ScenePlayer> players) {
        for (ScenePlayer p : players) {
            int type = BlockType.Archer.getMid();

            int x = RandomUtil.betweenValue(-20, 20);
            int z = RandomUtil.betweenValue(-30, 30);

            Block block = new Block(x, 0, z, type);
            GameBlock gameBlock = BlockUtil.createGameBlock(block, world, 8);
            gameBlock.name = p.name;
            attackers.add(gameBlock);
            gameBlock.setYaw(RandomUtil.betweenValue(0, 360));
            gameBlock.onFixed();
            gameBlock.onPhysicsFinish(8);
        }
    }

    public int maxSubSteps = 2;
    public float fixedTimeStep = 1f / 60f;

    @Override
    public void draw() {
        float dt = Gdx.graphics.getDeltaTime();

        // At most two substeps of 1/60 s each, so frames longer than 2/60 s let the simulation
        // fall behind real time.
        world.stepSimulation(dt, maxSubSteps, fixedTimeStep);

        // The shadow pass runs before the main model batch so that its result is ready when the
        // models are drawn.
        if (Config.shadow) {
            environment.render(camera, bases, attackers, defends);
        }

        modelBatch.begin(camera);
        envCubemap.render(camera);
        renderAndUpdate(bases, dt);
        renderAndUpdate(attackers, dt);
        renderAndUpdate(defends, dt);
        modelBatch.end();

        batch.begin();
        draw2D(attackers);
        draw2D(defends);

        batch.end();

        // Particles are rendered after the 2D batch ends, and each singleton drives modelBatch
        // itself.
        BoomParticle.get().render(modelBatch, environment, dt);
        BoomBigParticle.get().render(modelBatch, environment, dt);
        BurningParticle.get().render(modelBatch, environment, dt);
        SparkParticle.get().render(modelBatch, environment, dt);

        // Draws the physics wireframe plus the last ray stored in RayUtil, using Vector3.X, (1, 0,
        // 0), as a red color.
        if (Config.debug && debugDrawer != null) {
            debugDrawer.begin(camera);
            world.debugDrawWorld();
            debugDrawer.drawLine(RayUtil.rayFrom, RayUtil.rayTo, Vector3.X);
            debugDrawer.end();
        }

        // The scene2d UI is drawn last, so it sits on top of the 3D scene.
        super.draw();
    }

    private ShapeRenderer renderer = new ShapeRenderer();

    /**
     * Objects whose visible flag is false are removed through the iterator and then freed or
     * disposed. Off-camera objects still get renderInvisible, and project runs only after a real
     * render.
     */
    private void renderAndUpdate(Array<GameObj> modObjs, float dt) {
        Iterator<GameObj> iterator = modObjs.iterator();
        while (iterator.hasNext()) {
            GameObj modObj = iterator.next();

            if (!modObj.visible) {
                iterator.remove();
                if (modObj.pooled) modObj.free();
                else modObj.dispose();
                continue;
            }

            if (running) modObj.update(dt);
            if (modObj.isVisible(camera)) {
                modObj.render(modelBatch, environment, dt);
                modObj.project();
            } else {
                modObj.renderInvisible(modelBatch, environment, dt);
            }
        }
    }

    /**
     * Only objects inside the camera frustum are drawn, so off-screen overlays are skipped.
     */
    private void draw2D(Array<GameObj> modObjs) {
        for (GameObj modObj : modObjs) {
            if (!modObj.isVisible(camera)) continue;
            modObj.draw(batch, null, renderer);
        }
    }

    private int dragX, dragY;

    @Override
    public boolean touchDown(int x, int y, int p, int b) {
        // The touch position is stored as the start of a camera drag.
        this.dragX = x;
        this.dragY = y;

        if (showControlView) {
            int index = getObject(x, y);
            // A miss leaves the current target selected; a hit on another attacker releases the
            // old one first.
            if (index >= 0) {
                if (touchpadTarget != null) touchpadTarget.isControl = false;
                touchpadTarget = (GameBlock) attackers.get(index);
                touchpadTarget.isControl = true;
            }
        }
        return super.touchDown(x, y, p, b);
    }

    @Override
    public boolean touchDragged(int x, int y, int p) {
        if (isDragArea(x, y)) {
            // Movement is a fraction of the screen size. On a 1000-pixel-wide screen, a 100-pixel
            // drag right gives p1 = 0.1, which moves the camera 3 units along +x. Dragging up
            // lowers y, so p2 is positive and z decreases.
            float p1 = (x - dragX) / (float) Gdx.graphics.getWidth();//x正方向
            float p2 = (dragY - y) / (float) Gdx.graphics.getHeight();//y负方向
            dragX = x;
            dragY = y;

            camera.position.add(p1 * 30f, 0, -p2 * 30f);
            // The camera stays within x from -120 to 120 and z from -240 to 240.
            camera.position.x = MathUtils.clamp(camera.position.x, -120f, 120f);
            camera.position.z = MathUtils.clamp(camera.position.z, -240f, 240f);
            camera.update();
        }

        return super.touchDragged(x, y, p);
    }

    @Override
    public boolean touchUp(int x, int y, int p, int b) {
        // Key code 0 equals Input.Buttons.LEFT, so releasing a finger anywhere ends the action
        // just as a touchpad release does.
        if (touchpadTarget != null) touchpadTarget.keyUp(0);
        return super.touchUp(x, y, p, b);
    }


    private Vector2 v2 = new Vector2();

    private Vector3 position = new Vector3();

    /**
     * Returns the index in attackers of the kind-3 object whose bounding sphere the pick ray
     * passes through, or -1 if none is hit or the touch lies in a control area.
     */
    public int getObject(int x, int y) {
        if (isControlArea(x, y)) return -1;
        Ray ray = camera.getPickRay(x, y);
        int result = -1;
        float distance = -1;

        for (int i = 0; i < attackers.size; ++i) {
            final GameObj instance = attackers.get(i);
            if (instance.kind != 3) continue;

            instance.transform.getTranslation(position);
            position.add(instance.center);
            // Projects the sphere center onto the ray; a negative length means the center is
            // behind the camera.
            final float len = ray.direction.dot(position.x - ray.origin.x, position.y - ray.origin.y, position.z - ray.origin.z);
            if (len < 0f) continue;
            // Squared distance from the center to the ray. With radius 2, a distance of 1.5 gives
            // 2.25 ≤ 4, so it counts as a hit.
            float dist2 = position.dst2(ray.origin.x + ray.direction.x * len, ray.origin.y + ray.direction.y * len, ray.origin.z + ray.direction.z * len);
            // Among hits, the smallest distance to the ray wins, not the one nearest the camera.
            if (distance >= 0f && dist2 > distance) continue;
            if (dist2 <= instance.radius * instance.radius) {
                result = i;
                distance = dist2;
            }
        }
        return result;
    }

    /**
     * Screen y grows downward, so this is the lower 40% of the screen outside the middle band. On
     * a 1000×800 screen, that means y > 480 with x < 320 or x > 600, where the touchpad and attack
     * image sit.
     */
    private boolean isControlArea(int x, int y) {
        if (!showControlView) return false;
        int width = Gdx.graphics.getWidth();
        if (y > Gdx.graphics.getHeight() * .6f) {
            if (x < width * .32f || x > width * .6f) {
                return true;
            }
        }
        return false;
    }

    /**
     * With the control view off the whole screen pans the camera; with it on, only touches with y
     * below 60% of the height and x beyond 60% of the width do.
     */
    private boolean isDragArea(int x, int y) {
        if (!showControlView) return true;
        int width = Gdx.graphics.getWidth();
        if (!(y < Gdx.graphics.getHeight() * .6f)) {
            return false;
        }
        if (x > width * .6f) {
            return true;
        }
        return false;
    }

    /**
     * Nothing is released here, including modelBatch, the renderer and the debug drawer.
     */
    @Override
    public void dispose() {
    }

}
