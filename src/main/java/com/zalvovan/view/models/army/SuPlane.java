/*
 * Runs an aircraft unit that climbs while flying forward, fires missile volleys, and falls burning
 * after it dies. Like Knightx, it moves a ghost capsule through a kinematic character controller.
 * Its own key field starts at W, so each update climbs by takeoffSpeed, adds the forward vector,
 * and copies the ghost transform back into the model. After the plane passes maxHeight, the climb
 * stops and it tries to fire every frame, with canShoot limiting the rate. Any collision makes it
 * call onDead, which turns the climb into a descent and enables falling.
 */
package com.zalvovan.view.models.army;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.btCapsuleShape;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;
import com.badlogic.gdx.physics.bullet.collision.btConvexShape;
import com.badlogic.gdx.physics.bullet.collision.btPairCachingGhostObject;
import com.badlogic.gdx.physics.bullet.dynamics.btDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btKinematicCharacterController;
import com.zalvovan.empire.modules.mapblock.model.Block;
import com.zalvovan.empire.modules.mapblock.model.SuPlaneData;
import com.zalvovan.view.config.Config;
import com.zalvovan.view.constant.CampType;
import com.zalvovan.view.models.GameBlock;
import com.zalvovan.view.models.GameObj;
import com.zalvovan.view.models.bullet.Missile;
import com.zalvovan.view.particle.BurningParticle;
import com.zalvovan.view.stages.StageGame;

import var3d.net.center.VGame;

public class SuPlane extends GameBlock {
    public static String[] parentNodeIds = { "Su-27_Flanker_root"};
    static final int idle = 1,walk= 2,back = 3,attack= 4;
    private btKinematicCharacterController characterController;
    private btPairCachingGhostObject ghostObject;
    private Vector3 characterDirection = new Vector3();
    private Vector3 walkDirection = new Vector3();
    final Matrix4 tmpM = new Matrix4();
    int status = 0;
    /**
     * This class's own key field, which update reads. init sets it to W so the plane flies forward
     * without input.
     */
    int key;
    int[] actions = new int[]{Input.Keys.A,Input.Keys.SPACE,Input.Keys.W};
    float maxHeight = 20;//起飞最大高度
    float takeoffSpeed = 0.5f;//起飞速度
    float fallSpeed = 5f;//坠机速度
    /**
     * Makes sure the takeoff sound plays only on the first update.
     */
    boolean hasflysound=false;
    private SuPlaneData data;

    public SuPlane(Model model, btCollisionShape shape, float x, float y, float z, btDynamicsWorld world, float mass, boolean isShow, Block block) {
        super(model, shape, x, y, z, world, mass, true, false, parentNodeIds);
        this.isShow = isShow;
        this.block = block;
        data = (SuPlaneData) block.obtainData();
        init();
    }

    public void init(){
        kind = 3;
        posType = 1;
        shadowRadius=6;
        // Instances without a world get no ghost or controller, and their key stays unset.
        if (world==null) return;
        this.key = Input.Keys.W;
        shootCd-= data.attackSpeed;
        atk = 100;

        ghostObject = new btPairCachingGhostObject();
        ghostObject.setWorldTransform(transform);
        // Capsule of radius 2 with a 3-unit cylinder.
        shape=new btCapsuleShape(2,3);
        ghostObject.setCollisionShape(shape);
        ghostObject.setContactCallbackFlag(Config.BLOCK_FLAG);
        // Contact callbacks here respond to both BULLETX_FLAG and BLOCK_FLAG objects.
        ghostObject.setContactCallbackFilter(Config.BULLETX_FLAG|Config.BLOCK_FLAG);
        ghostObject.userData=this;
        characterController = new btKinematicCharacterController(ghostObject, (btConvexShape)shape, .35f, Vector3.Y);
        characterController.setUseGhostSweepTest(false);
        // A fall speed of 0 keeps the plane at height while flying. onDead raises it to fallSpeed.
        characterController.setFallSpeed(0);
    }

    @Override
    public void onPhysicsFinish(int group) {
        // Camp group 8 faces one way and any other group faces the opposite way, the reverse of
        // the block.point.z choice in onModelFinish.
        if (group==8){
            setRotation(90,270,90);
        }else {
            setRotation(90,270,270);
        }
        // The ghost collides with the opposite camp, its own group, 0x20 and group 1.
        world.addCollisionObject(ghostObject, group, CampType.flip(group) | group | 0x20 | 1);
        world.addAction(characterController);
    }

    @Override
    public void onModelFinish() {
        if (block.point.z>0){
            setRotation(90,270,270);
        }else {
            setRotation(90,270,90);
        }
    }

    @Override
    public void onFixed() {
        if (ghostObject!=null){
            ghostObject.setWorldTransform(transform);
        }
    }

    @Override
    public void onCollision(GameObj obj) {
        super.onCollision(obj);
        alive = false;
        // Every collision is fatal. alive is cleared here, not in onDead, and the plane is hidden
        // right away.
        onDead(obj);
        visible = false;
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // M13 is the world Y translation. Above 20 the climb stops and firing is attempted each
        // frame.
        if (transform.val[Matrix4.M13]>maxHeight){
            takeoffSpeed = 0;
            shoot();
        }
        if (!hasflysound){
            VGame.game.playSound("audio/takeoff.mp3",position);
            hasflysound = true;
        }
        if (key==Input.Keys.A){
            // The roll is 0.5 degrees about local Z per frame, not scaled by delta.
            transform.rotate(0, 0, 1, 0.5f);
            ghostObject.setWorldTransform(transform);
        }
        if (key==Input.Keys.D){
            transform.rotate(0, 0, 1, -0.5f);
            ghostObject.setWorldTransform(transform);
        }

        // Forward is the model's local +Y axis in world space.
        characterDirection.set(0, 1, 0).rot(transform).nor();
        // The climb is added to every step. With speed 10, delta 0.02 and a level forward vector
        // of (1,0,0), W gives (1,0.5,0) × 0.2 = (0.2,0.1,0).
        walkDirection.set(0, takeoffSpeed, 0);
        if (key==Input.Keys.W){
            walkDirection.add(characterDirection);
        }
        if (key==Input.Keys.S){
            walkDirection.add(-characterDirection.x,-characterDirection.y,-characterDirection.z);
        }
        if (key==Input.Keys.SPACE&&status!=attack){
            shoot();
        }
        walkDirection.scl(data.speed*delta);
        characterController.setWalkDirection(walkDirection);
        ghostObject.getWorldTransform(transform);
    }

    private void shoot(){
        if (!canShoot()) return;
        throwMissile(position.x,position.y, position.z);
        // The three missiles are spaced 5 units apart along world X, whatever the plane's heading.
        throwMissile(position.x+5,position.y, position.z);
        throwMissile(position.x-5,position.y, position.z);
    }

    public final Vector3 dir = new Vector3();
    private void throwMissile(float x,float y,float z){
        Missile missile = Missile.obtain();
        missile.camp=camp;
        missile.setPositionAndYaw(x,y,z,rotation.getYaw());
        // With atk set to 100 in init, a level-3 plane's missile carries 300.
        missile.atk = atk*data.level;
        world.addRigidBody(missile.body,32,CampType.flip(camp)|1);
        // The copy goes into dir so that scaling it does not change characterDirection.
        dir.set(characterDirection);//基于人物方向
        missile.body.setLinearVelocity(dir.scl(data.impulse));
        StageGame.bases.add(missile);
    }

    @Override
    public void onDead(GameObj perpetrator) {
        isControl = false;
        // A negative climb plus the nonzero fall speed makes the wreck descend.
        takeoffSpeed = -0.2f;
        characterController.setFallSpeed(fallSpeed);
        BurningParticle.get().addEmitter(position.x,position.y, position.z);
    }

    @Override
    public void dispose() {
        if (world != null){
            world.removeAction(characterController);
            world.removeCollisionObject(ghostObject);
            ghostObject.dispose();
            characterController.dispose();
        }
        super.dispose();
    }
}
