/*
 * Base projectile: a ModelInstance kept in a pool that moves along dir by speed each fixed tick
 * using FixedMath. After moving, it finds its 4-unit grid cell through AoiCheckA and tests the
 * units there. Point bullets hit up to hitmax enemy units in their own cell, while aoe bullets
 * touch every unit in the 3x3 block of cells around them. Each round of hits costs one power and
 * calls onThrough, and at zero power onCollision ends the bullet. Running out of aliveTime or
 * leaving the grid ends it without onCollision.
 */
package com.zalvovan.viewa.models.bullet;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewa.models.GameBlockA;
import com.zalvovan.viewa.utils.AoiCheckA;
import com.zalvovan.viewa.utils.AreaA;

public class BaseBulletA extends ModelInstance implements Pool.Poolable{
    /**
     * Shared scratch vector reused by every instance, so its content is only meaningful within a
     * single call.
     */
    public static final Vector3 walkDirection = new Vector3();
    public final Vector3 position = new Vector3();
    public final Vector3 dir = new Vector3();
    public boolean alive = true;
    public boolean inFrustum;
    public boolean visible = true;
    public boolean effected = true;
    /**
     * Frustum-culling radius; scale() multiplies it.
     */
    public float radius = 0.5f;
    public float scale = 1.0f;
    public int atk = 4;
    public int pitch;
    public int camp;
    /**
     * Used as a FixedMath factor each tick; onDeading divides it by 100, so the default 100 gives
     * unit steps there.
     */
    public int speed = 100;
    public int aliveTime = 4;

    public int force;
    /**
     * hitmax caps the units hit per tick in point mode; power counts hit rounds before the bullet
     * ends.
     */
    public int hitmax = 1;
    public int power = 1;
    public int yaw;

    public int buffType = -1;

    public boolean aoe;
    public boolean onlyLand;

    public GameBlockA owner;

    /**
     * Counts onDeading calls; it returns to 0 only after passing 10, and reset() does not clear
     * it.
     */
    private int deadCount;

    public BaseBulletA(Model model, float x, float y, float z) {
        super(model);
        setPosition(x, y, z);
    }

    public BaseBulletA(Model model, String rootNode, float x, float y, float z) {
        super(model, rootNode);
        setPosition(x, y, z);
    }

    public BaseBulletA(Model model, float x, float y, float z, String[] parentNodeIds) {
        super(model, parentNodeIds);
        setPosition(x, y, z);
    }

    @Override
    public void reset() {
        alive = true;
        visible = true;
        effected = true;
        camp = 0;
        atk = 4;
        speed = 100;
        aliveTime = 4;
        hitmax = 1;
        force = 0;
        power = 1;
        buffType = -1;
        aoe = false;
        onlyLand = false;
        yaw = 0;
    }

    public void render(ModelBatch modelBatch, Environment environment) {
        modelBatch.render(this, environment);
    }

    public void setPosition(Vector3 p){
        setPosition(p.x, p.y, p.z);
    }

    public void setPosition(float x, float y, float z) {
        position.set(x, y, z);
        // Keeps the position vector and the transform translation equal, since other methods read
        // one or the other.
        transform.setTranslation(position);
    }

    public void onCollision(int tick) {
        visible = false;
    }

    public void fixedUpdate(int tick, boolean effected) {
        // The translation is read back first, so direct changes to transform are picked up before
        // moving.
        transform.getTranslation(position);
        this.effected = effected;

        walkDirection.set(dir);
        FixedMath.scl(walkDirection, speed);
        FixedMath.add(position, walkDirection);
        setPosition(position);
        scanx(tick);

        // The lifetime drops after the hit scan, so aliveTime 4 gives four scans before
        // overOnNothing.
        aliveTime--;
        if (aliveTime <= 0){
            overOnNothing();
        }
    }

    /**
     * Ends the flight without a hit, so no onCollision effect plays; an owner with checkHitwall
     * gets hitwall set to 3.
     */
    public void overOnNothing(){
        alive = false;
        visible = false;
        if (owner != null && owner.checkHitwall){
            owner.hitwall = 3;
        }
    }

    public boolean scanx(int tick){
        int ix = (int) getX();
        int iz = (int) getZ();

        // Only x or z of -1 and below fail here; values between -1 and 0 truncate to 0 and land in
        // cell 0.
        if (ix < 0 || iz < 0){
            alive = false;
            visible = false;
            if (owner != null && owner.checkHitwall){
                owner.hitwall = 3;
            }
            return false;
        }

        // world units to area grid cells (cell size 4, grid 21 x 21)
        int mx = ix / 4;
        // For example, x = 37.9 gives ix 37 and cell 9, while x = 84 gives cell 21, which the next
        // check rejects.
        int mz = iz / 4;

        if (mx >= 21 || mz >= 21){
            alive = false;
            visible = false;
            if (owner != null && owner.checkHitwall){
                owner.hitwall = 3;
            }
            return false;
        }

        // area is used only in point mode; aoe mode looks up each of the nine cells itself.
        AreaA area = AoiCheckA.getArea(mx, mz);
        if (aoe){
            aoeDo(tick, mx, mz);
        }else {
            pointDo(tick, area);
        }

        return true;
    }

    private void pointDo(int tick, AreaA area){
        var hitx = 0;
        for (int i = 0; i < 16; i++) {
            var posi = area.units[i];
            // Each cell holds 16 unit slots; empty, dead and same-camp units are skipped.
            if (posi == null || !posi.alive || posi.camp == camp) continue;
            if (posi.onBulletCollision(this, tick)){
                hitx++;
                if (hitx >= hitmax){
                    break;
                }
            }
        }
        // A tick with at least one hit costs one power, however many units were hit.
        if (hitx > 0){
            power--;
            onThrough();
            if (power<=0){
                alive = false;
                onCollision(tick);
            }
        }
    }

    private void aoeDo(int tick, int mx, int mz){
        // The centre cell comes first, then the eight neighbours; findArea drops cells outside the
        // grid.
        findArea(tick, mx, mz);
        var mxm = mx-1;
        var mxp = mx+1;
        var mzm = mz-1;
        var mzp = mz+1;
        findArea(tick, mxm, mzm);
        findArea(tick, mx, mzm);
        findArea(tick, mxp, mzm);

        findArea(tick, mxm, mz);
        findArea(tick, mxp, mz);

        findArea(tick, mxm, mzp);
        findArea(tick, mx, mzp);
        findArea(tick, mxp, mzp);

        // Power is spent every aoe tick even when nothing was in range, so an aoe bullet with
        // power 1 ends on its first scan.
        power--;
        onThrough();
        if (power<=0){
            alive = false;
            onCollision(tick);
        }
    }

    private void findArea(int tick, int mx, int mz){
        if (AoiCheckA.isOkPoint(mx, mz)){
            AreaA area = AoiCheckA.getArea(mx, mz);
            if (area != null && area.notEmpty()){
                for (int i = 0; i < 16; i++) {
                    var posi = area.units[i];
                    // Unlike pointDo, units are not filtered by alive or camp here, and the return
                    // value is ignored.
                    if (posi == null) continue;

                    posi.onBulletCollision(this, tick);
                }
            }
        }
    }

    public void onDeading() {
        // On the 11th call the bullet is hidden and the counter restarts at 0.
        deadCount++;
        if (deadCount > 10) {
            visible = false;
            deadCount = 0;
        }
        // Hiding still happens off-screen; only the falling motion is skipped when effects are off
        // or the last isVisible check failed.
        if (!effected || !inFrustum) return;

        // It falls by lowering dir.y by 0.1 each call, scaled by speed/100, using plain float math
        // instead of FixedMath.
        walkDirection.set(dir.x, dir.y - 0.1f, dir.z);
        walkDirection.scl(speed/100f);
        position.add(walkDirection);
        setPosition(position);

        // From the fifth call on it tumbles: an odd owner id adds 10 (115 becomes 125, which wraps
        // to 0), and an even id subtracts 6 and wraps below 0 to 120.
        if (deadCount > 4){
            if (owner != null){
                if ((owner.id & 1) == 1){
                    yaw += 10;
                    if (yaw > 120)
                        yaw = 0;
                }else {
                    yaw -= 6;
                    if (yaw < 0)
                        yaw = 120;
                }
                setYaw(yaw);
            }
        }
    }

    public void setYaw(int i){
        yaw = i;
        FixedMath.setYaw(transform, yaw);
    }

    public void setPitch(int i){
        pitch = i;
        FixedMath.setPitch(transform, pitch);
    }

    public void setPositionAndYaw(float x, float y, float z, int cw) {
        setPosition(x, y, z);
        setYaw(cw);
    }

    public float getX(){
        // Reads the translation straight from the matrix, which setPosition keeps equal to
        // position.
        return transform.val[Matrix4.M03];
    }

    public float getY(){
        return transform.val[Matrix4.M13];
    }

    public float getZ(){
        return transform.val[Matrix4.M23];
    }

    public boolean isVisible(final Camera camera) {
        // The result is stored in inFrustum, which onDeading reads later.
        inFrustum = camera.frustum.sphereInFrustum(position, radius);
        return inFrustum;
    }

    public void scale(float v) {
        for (var node : nodes) {
            node.scale.set(v,v,v);
        }
        calculateTransforms();
        this.scale = v;
        // The radius is multiplied rather than set, so calling scale twice compounds it.
        float v1 = v < 0.5 ? 0.7f : v;
        this.radius *= v1;
    }

    /**
     * Subclasses return themselves to their own pool here; the base version does nothing.
     */
    public void free() {

    }

    /**
     * Hook called after each round of hits, once power has already been decremented.
     */
    public void onThrough() {
    }
}
