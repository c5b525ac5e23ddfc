/*
 * Base for pooled projectiles: a ModelInstance advanced once per fixed tick by fixedUpdate. That
 * method moves it by dir scaled by speed through FixedMath. scanx then maps the position to a grid
 * cell 4 units wide and looks for live enemies in that cell through AoiCheckZ. A match leads to a
 * single-cell hit (pointDo) or a 3x3 area hit (aoeDo), which call onBulletCollision on units,
 * spend power, and call the onThrough and onCollision hooks that subclasses override for effects.
 * Leaving the grid or running out of aliveTime kills and hides the bullet and may set the owner's
 * hitwall. reset() restores the gameplay defaults when a pool reclaims the bullet.
 */
package com.zalvovan.viewz.models.bullet;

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
import com.zalvovan.viewz.models.GameBlockZ;
import com.zalvovan.viewz.stages.StageGameZ;
import com.zalvovan.viewz.utils.AoiCheckZ;
import com.zalvovan.viewz.utils.AreaZ;

/**
 * 基子弹
 */
public class BaseBulletZ extends ModelInstance implements Pool.Poolable {
    /**
     * A static scratch vector reused by every bullet's fixedUpdate; its value is only meaningful
     * within one call.
     */
    public static final Vector3 walkDirection = new Vector3();
    /**
     * A cached copy of the transform translation; setPosition writes both so they agree.
     */
    public final Vector3 position = new Vector3();
    public float radius = 0.5f;
    public float scale = 1;

    /**
     * 是否活着的.
     */
    public boolean alive = true;
    //是否可视的
    public boolean visible = true;
    /**
     * 是否播放特效
     */
    public boolean effected = true;
    /**
     * 攻击力
     */
    public int atk = 4;
    /**
     * 子弹飞行速度
     */
    public int speed = 100;
    /**
     * 存活时间
     */
    public int aliveTime = 4;

    //子弹最多可命中的角色数
    public int hitmax = 1;
    //剩余穿透次数
    public int power = 1;

    //子弹带着buff的值类型
    public int buffType = -1;
    //此子弹是带范围效果的子弹么?
    public boolean aoe;
    /**
     * The direction of travel; fixedUpdate copies it into walkDirection and scales it by speed
     * through FixedMath each tick.
     */
    public final Vector3 dir = new Vector3();
    //发射者阵营
    public int camp;
    //发射者
    public GameBlockZ owner;
    //子弹飞行的方向(yaw)
    public int yaw;
    /**
     * 冲量
     */
    public int force;

    public BaseBulletZ(Model model, float x, float y, float z,
                       String[] parentNodeIds) {
        super(model, parentNodeIds);
        setPosition(x, y, z);
    }

    public BaseBulletZ(final Model model, String rootNodeId, float x, float y, float z) {
        super(model, rootNodeId);
        setPosition(x, y, z);
    }

    public BaseBulletZ(final Model model, float x, float y, float z) {
        super(model);
        setPosition(x, y, z);
    }

    /**
     * Leaves owner, dir, yaw, position, scale and radius untouched, so a reused bullet keeps those
     * from its last flight unless they are set again.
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

    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        modelBatch.render(this, environment);
    }

    public void setPosition(Vector3 vector) {
        setPosition(vector.x, vector.y, vector.z);
    }

    public void setPosition(float x, float y, float z) {
        position.set(x, y, z);
        transform.setTranslation(position);
    }

    public void fixedUpdate(int frameId, boolean effected) {
        // Re-reads the translation first, so position follows any direct change made to transform
        // since the last tick.
        transform.getTranslation(position);
        this.effected = effected;
        //处理飞行的子弹
        walkDirection.set(dir);
        FixedMath.scl(walkDirection, speed);
        FixedMath.add(position, walkDirection);
        setPosition(position);
        //扫描障碍物
        scanx(frameId);
        // aliveTime counts ticks: with the default 4, the fourth fixedUpdate drops it to 0 and
        // calls overOnNothing unless a hit or an edge stopped the bullet first.
        aliveTime--;
        if (aliveTime <= 0) {
            overOnNothing();
        }
    }

    /**
     * Ends the flight without a hit; the owner's hitwall is set to 3 only when its checkHitwall
     * flag is on.
     */
    public void overOnNothing() {
        alive = false;
        visible = false;
        if (owner != null) {
            //如果子弹攻击过什么东西,记一次hitwall
            if (owner.checkHitwall) {
                owner.hitwall = 3;
            }
        }
    }

    /**
     * 扫描子弹所在格子,有敌方单位则进行碰撞处理
     * <p>
     * 越界时子弹死亡;格子是墙时不处理
     */
    public boolean scanx(int frameId) {
        // The cast truncates toward zero, so a coordinate such as -0.5 becomes 0, passes this
        // check and lands in cell 0.
        int x = (int) getX();
        int z = (int) getZ();
        if (x < 0 || z < 0) {
            alive = false;
            visible = false;
            //如果子弹攻击过什么东西,记一次hitwall
            if (owner != null) {
                if (owner.checkHitwall) {
                    owner.hitwall = 3;
                }
            }
            return false;
        }

        // Cells are 4 units wide: x 37.9 truncates to 37 and maps to cell 9. Valid cells are 0 to
        // 20, so coordinates of 84 or more count as out of bounds below.
        x = x / 4;
        z = z / 4;
        if (x >= 21 || z >= 21) {
            alive = false;
            visible = false;
            //如果子弹攻击过什么东西,记一次hitwall
            if (owner != null) {
                if (owner.checkHitwall) {
                    owner.hitwall = 3;
                }
            }
            return false;
        }
        // A map value above 0 is a wall; the bullet is neither killed nor hidden here and keeps
        // flying next tick.
        if ((StageGameZ.maps[x][z] > 0)) {
            //如果打到墙了.
            return false;
        } else {
            AreaZ area = AoiCheckZ.getArea(x, z);
            boolean ismove = false;
            //检查格子里是否有敌方单位
            for (int i = 0; i < 10; i++) {
                // Each area has 10 unit slots and null slots are skipped. This first pass only
                // detects a live enemy; the hits themselves are applied by pointDo or aoeDo.
                GameBlockZ unit = area.units[i];
                if (unit != null && unit.alive && unit.camp != camp)//检查是否是敌方存活单位.
                {
                    ismove = true;
                    break;
                }
            }
            if (ismove) {
                //子弹碰撞.
                if (aoe) {
                    // The area path is chosen purely by the aoe flag; hitmax plays no part in it.
                    aoeDo(frameId, x, z);
                } else {
                    //只打一个格子
                    pointDo(frameId, area, x, z);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 只打一个格子
     *
     * @param frameId
     * @param area
     * @param x
     * @param z
     */
    private void pointDo(int frameId, AreaZ area, int x, int z) {
        //最多命中hitmax个
        int targetnum = 0;
        // Only live enemies are hit and counted. Example: with hitmax 2 and three enemies in the
        // cell, the first two slots found get onBulletCollision and the loop stops.
        for (int i = 0; i < 10; i++) {
            GameBlockZ unit = area.units[i];
            if (unit != null && unit.alive && unit.camp != camp)//检查是否是敌方存活单位.
            {
                //子弹碰撞.
                unit.onBulletCollision(this, frameId);
                targetnum++;
                if (targetnum >= hitmax) {
                    break;
                }
            }
        }
        if (targetnum > 0) {

            // Power drops by one per tick with a hit, not per unit hit: power 2 lets the bullet
            // score on two separate ticks before onCollision ends it.
            power--;
            //穿透效果
            onThrough();

            if (power <= 0) {
                alive = false;
                onCollision(frameId);
            }

        }
    }

    /**
     * 打一片
     */
    private void aoeDo(int frameId, int x, int z) {

        //0格
        findArea(frameId, x, z);//自己
        // These are the eight neighbours of the 3x3 block; findArea checks each one with
        // AoiCheckZ.isOkPoint before indexing maps, so x - 1 = -1 at the left edge is passed in
        // safely.
        int x1 = x - 1;
        int x2 = x + 1;
        int z1 = z - 1;
        int z2 = z + 1;
        //1格
        findArea(frameId, x1, z1);
        findArea(frameId, x, z1);
        findArea(frameId, x2, z1);

        findArea(frameId, x1, z);
        findArea(frameId, x2, z);

        findArea(frameId, x1, z2);
        findArea(frameId, x, z2);
        findArea(frameId, x2, z2);

        // Each area hit spends exactly one power, whatever number of units it reached.
        power--;
        //穿透效果
        onThrough();

        if (power <= 0) {
            alive = false;
            onCollision(frameId);
        }

    }

    /**
     * 打一个格子里的所有单位
     *
     * @param frameId
     * @param x
     * @param y
     */
    private void findArea(int frameId, int x, int y) {
        // Guards the maps[x][y] access that follows against cells outside the grid.
        if (AoiCheckZ.isOkPoint(x, y)) {
            //检查此点是否是墙壁
            if (StageGameZ.maps[x][y] <= 0) {
                //不是墙壁
                AreaZ area = AoiCheckZ.getArea(x, y);
                if (area != null && area.notEmpty()) {
                    //子弹碰撞.
                    for (int i = 0; i < 10; i++) {
                        GameBlockZ unit = area.units[i];
                        // Every non-null unit gets onBulletCollision, with no alive, camp or
                        // hitmax check.
                        if (unit != null) {
                            //子弹碰撞.
                            unit.onBulletCollision(this, frameId);
                        }
                    }
                }
            }
        }
    }

    /**
     * 穿透时的特效
     */
    public void onThrough() {

    }

    /**
     * 碰撞时的特效，有则可继之
     */
    public void onCollision(int frameId) {
        // The default hook only hides the bullet; alive has already been set to false by the
        // caller.
        visible = false;
    }

    //设置方向
    public void setYaw(int yaw) {
        this.yaw = yaw;
        // yaw is an integer angle passed to FixedMath, which decides its unit and how the rotation
        // is written into transform.
        FixedMath.setYaw(transform, yaw);
    }

    //设置位置和方向
    public void setPositionAndYaw(float x, float y, float z, int yaw) {
        setPosition(x, y, z);
        setYaw(yaw);
    }

    public float getX() {
        // Reads the translation straight from the matrix, which matches position only while moves
        // go through setPosition.
        return transform.val[Matrix4.M03];
    }

    public float getY() {
        return transform.val[Matrix4.M13];
    }

    public float getZ() {
        return transform.val[Matrix4.M23];
    }

    public boolean isVisible(Camera cam) {
        // A frustum culling test using the scaled collision radius.
        return cam.frustum.sphereInFrustum(position, radius);
    }

    /**
     * Does nothing here; each pooled subclass overrides it to return itself to its own pool.
     */
    public void free() {

    }

    /**
     * 缩放
     *
     * @param scale
     */
    public void scale(float scale) {
        // Sets an absolute scale on each node, replacing any earlier one rather than multiplying
        // it.
        for (Node node : nodes) {
            node.scale.set(scale, scale, scale);
        }
        calculateTransforms();
        this.scale = scale;
        //缩放小于0.5时半径按0.7缩放
        if (scale < 0.5) {
            // Only the parameter is reassigned, after this.scale has already been stored. Radius
            // then multiplies: 0.2 gives 0.5 × 0.7 = 0.35, while 8 gives 0.5 × 8 = 4. Calling
            // scale again multiplies radius again.
            scale = 0.7f;
        }
        radius *= scale;
    }
}
