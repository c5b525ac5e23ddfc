/*
 * Drives a sword-and-shield knight unit whose movement runs through a Bullet kinematic character
 * controller instead of the rigid body the base class is given. init builds the ghost capsule and
 * controller, but only when a physics world exists. onPhysicsFinish then registers both with that
 * world. Each update turns held keys into a per-step walk vector and a possible sword attack, then
 * copies the ghost's transform back into the model transform. render attaches the sword and shield
 * models to skeleton nodes every frame. keyDown and keyUp only record the current key, and update
 * and render act on it.
 */
package com.zalvovan.view.models.army;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.btCapsuleShape;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;
import com.badlogic.gdx.physics.bullet.collision.btConvexShape;
import com.badlogic.gdx.physics.bullet.collision.btPairCachingGhostObject;
import com.badlogic.gdx.physics.bullet.dynamics.btDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btKinematicCharacterController;
import com.zalvovan.empire.modules.mapblock.model.Block;
import com.zalvovan.empire.modules.mapblock.model.KnightxData;
import com.zalvovan.view.config.Config;
import com.zalvovan.view.constant.CampType;
import com.zalvovan.view.models.GameBlock;
import com.zalvovan.view.models.GameObj;
import com.zalvovan.view.models.bullet.Spark;
import com.zalvovan.view.stages.StageGame;

import var3d.net.center.VGame;

public class Knightx extends GameBlock {
    public static final String[] parentNodeIds = {"knight","Armature"};
    /**
     * Values for status, which tracks the running looping animation so render and
     * onScanResultEmpty do not restart one that is already playing.
     */
    static final int idle = 1, walk = 2, back = 3, attack = 4;
    private btKinematicCharacterController characterController;
    private btPairCachingGhostObject ghostObject;
    ModelInstance basicSword;
    Node basicSwordNode;
    ModelInstance shield;
    Node shieldNode;
    private Vector3 characterDirection = new Vector3();
    private Vector3 walkDirection = new Vector3();
    private final Matrix4 tmpM = new Matrix4();
    /**
     * Vertical offset between the ghost capsule's centre and the model's feet. The 3.5 default
     * applies when there is no physics world; init sets 1.4 when the capsule exists.
     */
    private float halfHeight = 3.5f;
    int status = 0;
    private KnightxData data;


    public Knightx(Model model, btCollisionShape shape, float x, float y, float z, btDynamicsWorld world, float mass, boolean isShow, Block block) {
        super(model, shape, x, y, z, world, mass, true, false, parentNodeIds);
        this.isShow = isShow;
        this.block = block;
        data = (KnightxData) block.obtainData();
        init();
    }

    protected void init() {
        // scanRange is 1.5 times the attack range, so a range of 10 gives a scan radius of 15.
        kind = 3;
        showDiffHight = -3.5f;
        scale = 0.4f;
        // Scaling is applied only when isShow is false.
        if (!isShow) {
            scale(scale);
        }
        range = data.range;
        scanRange = range * 1.5f;
        minRange = 1f;

        Model basicSwordModel = VGame.game.getModel("models/sword/BasicSword.g3db");
        basicSword = new ModelInstance(basicSwordModel);
        // The sword and shield nodes come from the knight's skeleton, and render uses their global
        // transforms to place the separate weapon models.
        basicSwordNode = getNode("attach_r", true, true);
        Model shieldModel = VGame.game.getModel("models/sword/Shield.g3db");
        shield = new ModelInstance(shieldModel);
        shieldNode = getNode("shield", true, true);

        animationController.animate("idle", -1, 1f, null, 0.2f);
        status = idle;
        // Without a world there is no ghost object or controller, and onFixed and dispose both
        // check for this.
        if (world == null) return;
        shootCd -= data.attackSpeed;

        ghostObject = new btPairCachingGhostObject();
        // The ghost's starting transform is the model transform turned 90 degrees about X, built
        // in tmpM so transform itself is left unchanged.
        ghostObject.setWorldTransform(tmpM.set(transform).rotate(Vector3.X, 90));
        // The capsule is a 2-unit cylinder capped by two hemispheres of radius 0.4, so it is 2 + 2
        // × 0.4 = 2.8 tall, and half of that is 1.4.
        halfHeight = 1.4f;
        shape = new btCapsuleShape(0.4f, 2f);
        ghostObject.setCollisionShape(shape);
        ghostObject.setCollisionFlags(btCollisionObject.CollisionFlags.CF_CHARACTER_OBJECT);
        // The flag and filter decide which contacts raise contact callbacks on this ghost.
        ghostObject.setContactCallbackFlag(Config.BLOCK_FLAG);
        ghostObject.setContactCallbackFilter(Config.BULLETX_FLAG);
        ghostObject.userData = this;
        // 0.35 is the step height the controller can climb, and Y is its up axis.
        characterController = new btKinematicCharacterController(ghostObject, (btConvexShape) shape, 0.35f, Vector3.Y);
        characterController.setUseGhostSweepTest(false);
    }

    @Override
    public void onPhysicsFinish(int group) {
        super.onPhysicsFinish(group);
        // The ghost's mask lets it collide with the opposite camp, its own group, group 0x20 (the
        // group Spark bodies are added with in shoot) and group 1.
        world.addCollisionObject(ghostObject, group, CampType.flip(group) | group | 0x20 | 1);
        world.addAction(characterController);
    }

    @Override
    public void renderShadow(ModelBatch modelBatch) {
        super.renderShadow(modelBatch);
        modelBatch.render(basicSword);
        modelBatch.render(shield);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float totalTime) {
        super.render(modelBatch, environment, totalTime);
        if (basicSword != null) {
            // Each weapon's transform is the model transform times its attachment node's global
            // transform, turned -90 degrees about Z. The shield is drawn only when the sword
            // exists.
            basicSword.transform.set(transform).mul(basicSwordNode.globalTransform);
            basicSword.transform.rotate(Vector3.Z, -90);
            modelBatch.render(basicSword, environment);
            if (shield != null) {
                shield.transform.set(transform).mul(shieldNode.globalTransform);
                shield.transform.rotate(Vector3.Z, -90);
                modelBatch.render(shield, environment);
            }
        }
        // The walk loop starts for W, A or D, but not S, and only while no one-shot action such as
        // the attack is playing.
        if ((key == Input.Keys.W || key == Input.Keys.D || key == Input.Keys.A) && status != walk && !animationController.inAction) {
            animationController.animate("walk", -1, 1f, null, 0.2f);
            status = walk;
        }
    }

    public void update(float delta) {
        super.update(delta);
        scan();
        if (key == (Input.Keys.A)) {
            // Turning changes the model transform directly, so onFixed must push it into the
            // ghost. Otherwise the ghost transform copied back at the end of update would undo the
            // turn.
            transform.rotate(0, 1, 0, degrees);
            onFixed();
        }
        if (key == (Input.Keys.D)) {
            transform.rotate(0, 1, 0, -degrees);
            onFixed();
        }

        // Forward is the model's local +Z axis rotated into world space.
        characterDirection.set(0, 0, 1).rot(transform).nor();
        walkDirection.set(0, 0, 0);
        if (key == (Input.Keys.W)) {
            walkDirection.add(characterDirection);
        }
        if (key == (Input.Keys.S)) {
            // Walking backward moves at half the forward speed.
            walkDirection.add(-characterDirection.x * 0.5f, -characterDirection.y * 0.5f, -characterDirection.z * 0.5f);
        }
        if (key == (Input.Keys.SPACE)) {
            if (canShoot()) {
                // shoot changes characterDirection, but walkDirection has already taken the
                // forward vector above, so this frame's movement is unaffected.
                shoot();
                animationController.action("AttackSword", 1, 0.8f, attackListener, 0.2f);
            }
        }
        // The controller takes a displacement for each simulation step. With speed 4 and delta
        // 0.016, W moves 0.064 units and S moves 0.032.
        walkDirection.scl(data.speed * delta);
        characterController.setWalkDirection(walkDirection);

        ghostObject.getWorldTransform(transform);
        // The ghost holds the capsule centre, so the model is lowered by halfHeight. A ghost at y
        // = 1.4 draws the model at y = 0.
        transform.trn(0, -halfHeight, 0);
    }

    private AnimationController.AnimationListener attackListener = new AnimationController.AnimationListener() {
        @Override
        public void onEnd(AnimationController.AnimationDesc anim) {

        }

        @Override
        public void onLoop(AnimationController.AnimationDesc anim) {

        }
    };
    /**
     * When the one-shot die animation ends, the animation is frozen and the unit is hidden.
     */
    private AnimationController.AnimationListener dieListener = new AnimationController.AnimationListener() {
        @Override
        public void onEnd(AnimationController.AnimationDesc anim) {
            animationController.paused = true;
            visible = false;
        }

        @Override
        public void onLoop(AnimationController.AnimationDesc anim) {

        }
    };

    @Override
    public void onScanResultEmpty() {
        super.onScanResultEmpty();
        animationController.animate("idle", -1, 1f, null, 0.2f);
        status = idle;
    }

    @Override
    public void onFixed() {
        if (ghostObject != null) {
            // The Y translation is set to halfHeight, not offset by it, which puts the capsule
            // centre at that height above y = 0.
            transform.val[Matrix4.M13] = halfHeight;
            ghostObject.setWorldTransform(transform);
        }
    }

    public void shoot() {
        tmpM.set(transform).mul(basicSwordNode.globalTransform);
        // The spark starts at the sword's world position, and the shared position field is reused
        // to hold it.
        tmpM.getTranslation(position);
        Spark spark = Spark.obtain();
        spark.setPosition(position.x, position.y, position.z);
        spark.camp = camp;
        spark.atk = atk;
        spark.atk *= data.level;
        // Group 32 matches the 0x20 bit in the knight's own mask. The spark's mask lets it hit the
        // opposite camp and group 1.
        world.addRigidBody(spark.body, 32, CampType.flip(camp) | 1);
        // add changes characterDirection in place, so facing (0,0,1) gives an impulse of
        // (0,-0.2,1), a slight downward throw. update recomputes the vector at its start, and
        // scl(1) leaves it unchanged.
        spark.body.applyCentralImpulse(characterDirection.add(0, -0.2f, 0).scl(1));
        StageGame.bases.add(spark);
    }

    @Override
    public void onDead(GameObj perpetrator) {
        alive = false;
        isControl = false;
        // Clearing key stops update from turning, walking or attacking after death.
        key = 0;
        animationController.setAnimation("die", 1, 0.3f, dieListener);
    }

    @Override
    public void dispose() {
        if (world != null) {
            // The action and ghost are removed from the world before their native objects are
            // disposed.
            world.removeAction(characterController);
            world.removeCollisionObject(ghostObject);
            ghostObject.dispose();
            characterController.dispose();
        }
        super.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        key = keycode;
        // Returning false leaves the event unconsumed for other input processors.
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        // Any release sets key to 1, which matches none of W, A, S, D or SPACE, so all movement
        // and attacks stop.
        key = 1;
        return false;
    }
}
