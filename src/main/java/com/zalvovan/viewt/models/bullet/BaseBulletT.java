/*
 * A pooled model instance that moves in fixed ticks and hits units on a 21 x 21 grid of 4-unit
 * cells. Each tick, fixedUpdate moves the position by dir scaled by speed through FixedMath, then
 * scanx maps it to a cell and checks that cell's AreaT for enemies. A hit routes to pointDo or,
 * for aoe, to aoeDo over a 3 x 3 block. Both call onBulletCollision on units, spend one power and
 * end with onCollision when power is used up. Leaving the grid, or aliveTime reaching 0, ends the
 * bullet without a hit. Subclasses override render, onCollision, onThrough and free.
 */
package com.zalvovan.viewt.models.bullet;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.stages.StageGameT;
import com.zalvovan.viewt.utils.AoiCheckT;
import com.zalvovan.viewt.utils.AreaT;

/**
 * 基础子弹
 */

public class BaseBulletT extends ModelInstance implements Pool.Poolable {

    /**
     * May be null. When it is set and checkHitwall is true, every miss or exit writes hitwall = 3
     * on it.
     */
    public GameBlockT owner;// 持有者
    public final Vector3 position = new Vector3();
    /**
     * Used for frustum culling in isVisible and adjusted by scale().
     */
    public float radius = 0.5f;
    public int camp;// 阵营
    public float scale = 1;
    public boolean alive = true;
    public boolean visible = true;

    /**
     * The defaults here must match reset(), because pooled instances only get them back through
     * reset.
     */
    public int atk = 4;
    public int speed = 100;// 速度
    public boolean effected = true;
    // 生命周期
    public int aliveTime = 4;
    // 单次最多命中目标数
    public int hitmax = 1;
    /**
     * force is not reset, so a reused bullet keeps it unless the shooter sets it again.
     */
    public int force;// 穿刺力
    public boolean aoe;// 是否群攻
    /**
     * Spent once per tick that hits anything, not once per unit hit. When it reaches 0, alive is
     * cleared and onCollision runs.
     */
    public int power = 1;// 穿透次数
    public int buffType = -1;// 特殊状态类型
    public int yaw;// 子弹朝向

    /**
     * A static scratch vector reused by every bullet's fixedUpdate; it holds no value between
     * calls.
     */
    public static final Vector3 walkDirection = new Vector3();

    public final Vector3 dir = new Vector3();// 方向

    public BaseBulletT(Model model, float x, float y, float z) {
        super(model);
        this.setPosition(x, y, z);
    }

    public BaseBulletT(Model model, String rootNodeId, float x, float y, float z) {
        super(model, rootNodeId);
        this.setPosition(x, y, z);
    }

    public BaseBulletT(Model model, float x, float y, float z, final String[] nodeIds) {
        super(model, nodeIds);
        this.setPosition(x, y, z);
    }

    /**
     * Called by the libGDX pool on free. owner, dir, position, yaw, scale, radius and force are
     * left as they were, so whoever calls obtain must set those it needs, as ZombieT.shoot does.
     */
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
    }

    public void render(ModelBatch modelBatch, Environment environment, float visibleTime) {
        modelBatch.render(this, environment);
    }

    public void setPosition(Vector3 v) {
        setPosition(v.x, v.y, v.z);
    }

    /**
     * Keeps the position field and the transform translation in step; the move, scan and cull code
     * read both.
     */
    public void setPosition(float x, float y, float z) {
        this.position.set(x, y, z);
        this.transform.setTranslation(position);
    }

    /**
     * The default response only hides the bullet; the caller has already cleared alive.
     */
    public void onCollision(int visibleTime) {
        this.visible = false;
    }

    public void onThrough() {
        // override
    }

    /**
     * One logic tick. The effected flag passed in overrides the bullet's own and controls every
     * effect played afterwards.
     */
    public void fixedUpdate(int visibleTime, boolean effected) {
        // Re-reads the position from the transform, so changes made straight to the matrix are
        // picked up before moving.
        this.transform.getTranslation(position);
        this.effected = effected;
        // move
        walkDirection.set(this.dir);
        // FixedMath does the scale and add, so the tick's movement comes from its arithmetic
        // rather than plain float math.
        FixedMath.scl(walkDirection, speed);
        FixedMath.add(position, walkDirection);
        this.setPosition(position);
        scanx(visibleTime);
        --this.aliveTime;
        // The scan runs before the countdown. With aliveTime 4, the bullet scans on four ticks and
        // can still hit on the last one before it expires.
        if (aliveTime <= 0) {
            this.overOnNothing();
        }
    }

    /**
     * Ends the bullet without a hit; this is used on expiry, and scanx does the same on leaving
     * the grid.
     */
    public void overOnNothing() {
        this.alive = false;
        this.visible = false;
        if (this.owner != null && this.owner.checkHitwall) {
            this.owner.hitwall = 3;
        }
    }

    public boolean scanx(int visibleTime) {
        // The casts truncate toward zero, so x in (-1, 0) becomes 0 and is treated as cell 0
        // instead of as out of range.
        int px = (int) (this.getX());
        int pz = (int) (this.getZ());
        if (px < 0 || pz < 0) {// border
            this.alive = false;
            this.visible = false;
            if (this.owner != null && this.owner.checkHitwall) {
                this.owner.hitwall = 3;
            }
            return false;
        }
        // 格子大小 4, 地图 21 x 21 格
        int xx = px / 4;
        // For example, x 37.9 gives px 37 and cell column 9; any coordinate of 84 or more gives an
        // index of at least 21.
        int zz = pz / 4;
        if (xx < 21 && zz < 21) {
            // A cell with a map value above 0 is skipped: the bullet keeps flying and nothing
            // there can be hit.
            if (StageGameT.maps[xx][zz] > 0) {
                return false;
            }
            AreaT area = AoiCheckT.getArea(xx, zz);
            boolean findEnemy = false;
            if (area.notEmpty()) {
                // Each AreaT is read as 10 unit slots.
                for (int i = 0; i < 10; i++) {
                    GameBlockT unit = area.units[i];
                    // An enemy is a non-null, alive unit whose camp differs from the bullet's.
                    if (unit != null && unit.alive && unit.camp != this.camp) {
                        findEnemy = true;
                        break;
                    }
                }
            }
            // Returns true only when a hit was processed; blocked or empty cells return false.
            if (findEnemy) {
                if (this.aoe) {
                    this.aoeDo(visibleTime, xx, zz);
                } else {
                    this.pointDo(visibleTime, area, xx, zz);
                }
                return true;
            } else {
                return false;
            }
        } else {// wall
            this.alive = false;
            this.visible = false;
            if (this.owner != null && this.owner.checkHitwall) {
                this.owner.hitwall = 3;
            }
            return false;
        }
    }

    /**
     * Hits enemies in slot order until hitmax is reached. With hitmax 1, only the first enemy slot
     * is struck. power drops by one whatever the number hit.
     */
    private void pointDo(int visibleTime, AreaT area, int xx, int zz) {
        int hited = 0;
        for (int i = 0; i < 10; i++) {
            GameBlockT unit = area.units[i];
            if (unit != null && unit.alive && unit.camp != this.camp) {
                unit.onBulletCollision(this, visibleTime);
                ++hited;
                if (hited >= hitmax) break;
            }
        }
        if (hited > 0) {
            --this.power;
            this.onThrough();
            if (this.power <= 0) {
                this.alive = false;
                this.onCollision(visibleTime);
            }
        }
    }

    /**
     * Only reached when the centre cell holds an enemy. It then touches that cell and its eight
     * neighbours, so power is spent even if no neighbour holds anyone.
     */
    private void aoeDo(int visibleTime, int xx, int zz) {
        // mid
        findArea(visibleTime, xx, zz);
        // around
        int hilftpx = xx - 1;
        // Neighbour indices can be -1 or 21 at the map edge; findArea screens them with isOkPoint
        // before the array access.
        int hofrpx = xx + 1;
        int hoftpz = zz - 1;
        int hilfpz = zz + 1;
        findArea(visibleTime, hilftpx, hoftpz);
        findArea(visibleTime, xx, hoftpz);
        findArea(visibleTime, hofrpx, hoftpz);
        findArea(visibleTime, hilftpx, zz);
        findArea(visibleTime, hofrpx, zz);
        findArea(visibleTime, hilftpx, hilfpz);
        findArea(visibleTime, xx, hilfpz);
        findArea(visibleTime, hofrpx, hilfpz);
        // power
        --this.power;
        // onThrough runs every hit tick before the power check, including the last one.
        this.onThrough();
        if (this.power <= 0) {
            this.alive = false;
            this.onCollision(visibleTime);
        }
    }

    /**
     * Unlike pointDo, this calls onBulletCollision on every non-null slot, with no alive, camp or
     * hitmax test here.
     */
    private void findArea(int visibleTime, int xx, int zz) {
        if (AoiCheckT.isOkPoint(xx, zz)) {
            if (StageGameT.maps[xx][zz] > 0) {
                return;
            }
            AreaT area = AoiCheckT.getArea(xx, zz);
            if (area != null) {
                if (area.notEmpty()) {
                    for (int i = 0; i < 10; i++) {
                        GameBlockT unit = area.units[i];
                        if (unit != null) {
                            unit.onBulletCollision(this, visibleTime);
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置朝向
     */
    public void setYaw(int yaw) {
        // The yaw is kept as an int and applied to the transform through FixedMath; position is
        // untouched.
        this.yaw = yaw;
        FixedMath.setYaw(this.transform, yaw);
    }

    /**
     * 同时设置位置和朝向
     */
    public void setPositionAndYaw(float x, float y, float z, int yaw) {
        // Position first and then yaw, both written into the same transform.
        this.setPosition(x, y, z);
        this.setYaw(yaw);
    }

    /**
     * These read the translation column of the transform, which matches position after any
     * setPosition.
     */
    public float getX() {
        return transform.val[Matrix4.M03];
    }

    public float getY() {
        return transform.val[Matrix4.M13];
    }

    public float getZ() {
        return transform.val[Matrix4.M23];
    }

    /**
     * A sphere test of position and radius against the camera frustum, used to cull drawing.
     */
    public boolean isVisible(final Camera cam) {
        return cam.frustum.sphereInFrustum(position, radius);
    }

    /**
     * Sets every node's scale and recomputes the transforms. The field keeps the given value, but
     * the radius is multiplied by it, or by 0.7 when it is below 0.5. Each call compounds the
     * radius again.
     */
    public void scale(float scale) {
        for (Node node : this.nodes) {
            node.scale.set(scale, scale, scale);
        }
        this.calculateTransforms();
        this.scale = scale;
        if (scale < 0.5) {
            scale = 0.7f;
        }
        this.radius *= scale;
    }

    /**
     * The base does nothing; each subclass returns itself to its own pool, so freeing through this
     * type reaches the right one.
     */
    public void free() {
        // override
    }

}
