/*
 * Drives a tank as a Bullet raycast vehicle: a rigid box chassis with four suspension raycast
 * wheels instead of physical wheel bodies. init turns the model 180 degrees about Y, then creates
 * tuning, raycaster and vehicle, adds four wheels, and adds the chassis body to the world. Each
 * update eases the steering and engine force toward targets chosen by the held key. It sends them
 * only to wheels 2 and 3, and fires missiles along the negated forward vector when SPACE is held.
 * dispose removes the vehicle from the world before freeing it.
 */
package com.zalvovan.view.models.army;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.Collision;
import com.badlogic.gdx.physics.bullet.collision.btBoxShape;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;
import com.badlogic.gdx.physics.bullet.dynamics.btDefaultVehicleRaycaster;
import com.badlogic.gdx.physics.bullet.dynamics.btDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btRaycastVehicle;
import com.badlogic.gdx.physics.bullet.dynamics.btVehicleRaycaster;
import com.zalvovan.view.models.GameBlock;
import com.zalvovan.view.models.bullet.Missile;
import com.zalvovan.view.stages.StageGame;

public class Tank2 extends GameBlock {
    /**
     * One box shared by every instance from the first constructor, 1.96 × 1.16 × 4 units in full
     * size.
     */
    private static final btCollisionShape tankShape = new btBoxShape(new Vector3(0.98f,0.58f,2f));
    private float currentForce = 0;
    private float currentAngle = 0;
    private float maxForce = 50;
    private float acceleration = 150;
    private float maxAngle = 55;
    private float steerSpeed = 65;
    private float frictionSlip = 125;
    private float maxSuspensionForce = 8000;
    private float maxSuspensionTravelCm = 50;
    private float suspensionCompression = 2.4f;
    private float suspensionDamping = 2.3f;
    private float suspensionStiffness = 20;
    private Vector3 chassisHalfExtents;
    private Vector3 wheelHalfExtents;
    private btVehicleRaycaster raycaster;
    private btRaycastVehicle.btVehicleTuning tuning;
    private btRaycastVehicle vehicle;

    public Tank2(Model model,btCollisionShape shape,float x,float y,float z, btDynamicsWorld world,float mass){
        // This constructor ignores the shape argument and always uses tankShape.
        super(model,tankShape ,x,y,z,world,mass);
        init();
    }

    public Tank2(Model model,btCollisionShape shape,float x,float y,float z, btDynamicsWorld world,float mass,boolean isPlayer,boolean isShow){
        super(model,shape,x,y,z,world,mass,isPlayer,isShow);
        init();
    }

    private void init(){
        kind = 3;
        range = 40f;
        minRange = 15f;
        // The 180 degree turn runs before the world check, so display-only instances face the same
        // way.
        transform.rotate(Vector3.Y,180);
        if (world==null) return;
        loadAssets();
        setTuning();
        raycaster = new btDefaultVehicleRaycaster(world);
        vehicle = new btRaycastVehicle(tuning,body,raycaster);
        world.addVehicle(vehicle);
        // Right is X (0), up is Y (1) and forward is Z (2), matching the axes used for the wheel
        // offsets.
        vehicle.setCoordinateSystem(0,1,2);
        addWheels();
        // Without this, Bullet could put the body to sleep while it is still, and engine force
        // would no longer move it.
        body.setActivationState(Collision.DISABLE_DEACTIVATION);
        world.addRigidBody(body);
    }

    private void loadAssets(){
        // dimensions is taken as the full chassis size, so it is halved here.
        chassisHalfExtents = new Vector3(dimensions).scl(0.5f);
        wheelHalfExtents = new Vector3(0.0625f, 0.25f, 0.25f);
    }

    public void setTuning(){
        tuning = new btRaycastVehicle.btVehicleTuning();
        tuning.setFrictionSlip(frictionSlip);//防滑
        tuning.setMaxSuspensionForce(maxSuspensionForce);
        tuning.setMaxSuspensionTravelCm(maxSuspensionTravelCm);
        tuning.setSuspensionCompression(suspensionCompression);
        tuning.setSuspensionDamping(suspensionDamping);
        tuning.setSuspensionStiffness(suspensionStiffness);
    }

    public void addWheels(){
        Vector3 vec2 = new Vector3();
        Vector3 wheelDir = new Vector3(0, -1, 0);
        Vector3 wheelAxle = new Vector3(-1, 0, 0);
        // 参数: 悬挂静止长度, 车轮半径, 是否前轮
        vehicle.addWheel(vec2.set(chassisHalfExtents).scl(0.8f, -0.1f, 0.8f), wheelDir, wheelAxle, wheelHalfExtents.z*0.2f, wheelHalfExtents.z * 2, tuning, false);
        vehicle.addWheel(vec2.set(chassisHalfExtents).scl(-0.8f, -0.1f, 0.8f), wheelDir, wheelAxle, wheelHalfExtents.z*0.2f, wheelHalfExtents.z * 2, tuning, false);
        vehicle.addWheel(vec2.set(chassisHalfExtents).scl(0.8f, -0.1f, -0.5f), wheelDir, wheelAxle, wheelHalfExtents.z*0.2f, wheelHalfExtents.z * 2, tuning, true);
        vehicle.addWheel(vec2.set(chassisHalfExtents).scl(-0.8f, -0.1f, -0.5f), wheelDir, wheelAxle, wheelHalfExtents.z*0.2f, wheelHalfExtents.z * 2, tuning, true);
    }

    private Vector3 p = new Vector3();
    private Vector3 dir = new Vector3();
    public void shoot(){
        Vector3 pos = vehicle.getForwardVector();
        transform.getTranslation(p);
        // Given the 180 degree turn, the barrel faces the negated forward vector. The missile
        // starts 2.5 units up and 10 units out that way, clear of the chassis.
        p.add(0,2.5f,0).add(dir.set(pos).scl(-10));
        Missile missile = Missile.obtain();
        missile.setPositionAndYaw(p.x,p.y, p.z,rotation.getYaw());
        missile.camp = camp;
        // Added with no group or mask, unlike the missiles of the other units.
        world.addRigidBody(missile.body);
        StageGame.bases.add(missile);
        missile.body.applyCentralImpulse(dir.set(pos).scl(-10));
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        scan();//侦察
        float angle = currentAngle;
        if (key == Input.Keys.D) {
            // Reversing direction first snaps the angle to 0. With steerSpeed 65 and delta 0.1,
            // holding D moves 0 to -6.5 degrees per step and reaches the -55 limit in about 0.85
            // seconds.
            if (currentAngle > 0) angle = 0;
            angle = MathUtils.clamp(angle - steerSpeed * delta, -maxAngle, 0);
        } else if (key == Input.Keys.A) {
            if (currentAngle < 0) angle = 0;
            angle = MathUtils.clamp(angle + steerSpeed * delta, 0, maxAngle);
        } else
            angle = 0;
        // The vehicle is updated only on change, in radians, and only for the front wheels 2 and
        // 3.
        if (angle != currentAngle) {
            currentAngle = angle;
            vehicle.setSteeringValue(angle * MathUtils.degreesToRadians, 2);
            vehicle.setSteeringValue(angle * MathUtils.degreesToRadians, 3);
        }

        float force = currentForce;
        float goal = 0;
        if (key == Input.Keys.W) {
            if (currentForce > 0) force = 0;
            // W builds negative force. From 0 with acceleration 150 and delta 0.1 the force
            // becomes -15, and it reaches the -50 cap after about a third of a second.
            goal = MathUtils.clamp(force - acceleration * delta, -maxForce, 0);
        } else if (key == Input.Keys.S) {
            if (currentForce < 0) force = 0;
            goal = MathUtils.clamp(force + acceleration * delta, 0, maxForce);
        }
        // With no drive key the goal stays 0, so the engine force drops to zero immediately.
        if (goal != currentForce) {
            currentForce = goal;
            vehicle.applyEngineForce(goal, 2);
            vehicle.applyEngineForce(goal, 3);
        }
        if (key == Input.Keys.SPACE){
            if (canShoot()){
                shoot();
            }
        }
    }

    @Override
    public void dispose() {
        if (world != null){
            // The vehicle must leave the world before it is disposed. Its raycaster and tuning are
            // freed and every field is nulled. The shared tankShape is not disposed here.
            world.removeVehicle(vehicle);
            vehicle.dispose();
            vehicle = null;
            raycaster.dispose();
            raycaster = null;
            tuning.dispose();
            tuning = null;
        }
        super.dispose();
    }
}
