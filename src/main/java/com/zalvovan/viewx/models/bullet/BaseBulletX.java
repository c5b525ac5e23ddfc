/*
 * A base class for pooled projectiles: a libGDX ModelInstance whose transform holds its place and
 * which moves and checks for hits once per fixed tick. fixedUpdate steps the bullet along dir plus
 * a vertical dropSpeed, scaled by speed. scanx then maps the new position to a 4-unit cell of
 * StageGameX.maps. The bullet ends if it leaves the 17 by 17 grid or enters a wall cell; otherwise
 * it hits enemy units listed in that cell's AoiCheckX area, either in one cell (pointDo) or in the
 * 3 by 3 block around it (aoeDo). Subclasses override onCollision, render and free, and reset
 * restores the defaults when a pool reuses an instance.
 */
package com.zalvovan.viewx.models.bullet;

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
import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.stages.StageGameX;
import com.zalvovan.viewx.utils.AoiCheckX;
import com.zalvovan.viewx.utils.Area;

import java.util.Iterator;

public class BaseBulletX extends ModelInstance implements Pool.Poolable {
    /**
     * These scratch vectors are static, so every bullet shares them while fixedUpdate runs.
     */
    public static final Vector3 nextPostion = new Vector3();
    public static final Vector3 walkDirection = new Vector3();
    /**
     * A cached copy of the transform's translation; setPosition writes both, and fixedUpdate
     * reloads it from the transform first.
     */
    public final Vector3 position = new Vector3();
    /**
     * The bounding sphere radius used by isVisible; scale() multiplies it rather than setting it.
     */
    public float radius = 0.5f;
    public float scale = 1;
    /**
     * Cleared when the bullet leaves the grid, hits a wall, uses up its power, runs out of time or
     * finishes an area attack; reset sets it back to true.
     */
    public boolean alive = true;
    public boolean effected = true;
    //阵营
    public int camp;
    //攻击力
    public int atk = 4;
    //子弹移动速度
    public int speed = 100;
    //方向
    public final Vector3 dir = new Vector3();
    /**
     * The last value passed to setYaw.
     */
    public int yaw;
    //扫描周期
    public int scanRound = 2;
    //存活时间
    public int aliveTime = 4;
    //最大攻击物体数量
    public int hitmax = 1;
    //下降速度
    public float dropSpeed;

    /**
     * May be null; when the bullet ends on a wall, off the grid or by timeout, its hitwall is set
     * to 3.
     */
    public GameBlockX owner;

    public int force;
    /**
     * The number of ticks with hits that a point bullet survives; each tick that hits at least one
     * enemy uses one.
     */
    public int power = 1;

    /**
     * -1 means no buff; BulletFlamX compares this field with BuffTypeX codes to choose its effect.
     */
    public int buffType = -1;
    //区域攻击
    public boolean aoe;

    public BaseBulletX(Model model, float x, float y, float z) {
        super(model);
        setPosition(x, y, z);
    }

    /**
     * Builds the instance from only the listed node ids of the model, then places it.
     */
    public BaseBulletX(Model model, float x, float y, float z, String[] nodeIds) {
        super(model, nodeIds);
        setPosition(x, y, z);
    }


    /**
     * Builds the instance from the single named node of the model, then places it.
     */
    public BaseBulletX(Model model, String nodeId, float x, float y, float z) {
        super(model, nodeId);
        setPosition(x, y, z);
    }

    @Override
    public void reset() {
        // Restores the gameplay fields for pool reuse; position, dir, yaw, owner, radius and scale
        // are not touched and keep their previous values.
        alive = true;
        effected = true;
        camp = 0;
        atk = 4;
        speed = 100;
        scanRound = 2;
        aliveTime = 4;
        hitmax = 1;
        dropSpeed = 0;
        force = 0;
        power = 1;
        buffType = -1;
        aoe = false;
    }

    public void render(ModelBatch batch, Environment environment, float cd) {
        // This default draws the mesh; subclasses override it to draw nothing or only to move a
        // particle effect.
        batch.render(this, environment);
    }

    public void setPosition(Vector3 val) {
        setPosition(val.x, val.y, val.z);
    }

    public void setPosition(float x, float y, float z) {
        // Keeps the cached position and the matrix translation in step; Matrix4.setTranslation
        // leaves the rotation and scale parts untouched.
        position.set(x, y, z);
        transform.setTranslation(position);
    }

    public void fixedUpdate(int cd, boolean effected) {
        // Resyncs the cache first, because code may have changed the transform directly.
        transform.getTranslation(position);
        this.effected = effected;
        // The step is built from (0, dropSpeed, 0) and dir, scaled by speed through FixedMath, and
        // then added to the current translation.
        walkDirection.set(0, dropSpeed, 0);
        FixedMath.add(walkDirection, dir);
        FixedMath.scl(walkDirection, speed);
        transform.getTranslation(nextPostion);
        FixedMath.add(nextPostion, walkDirection);
        setPosition(nextPostion);
        // The hit check runs at the new position before the lifetime counts down, so a bullet can
        // still hit on its last tick.
        scanx(cd);
        // Counts ticks: with the default of 4, a bullet not stopped earlier ends on its fourth
        // fixedUpdate, since the value goes 3, 2, 1, 0.
        aliveTime--;
        if (aliveTime <= 0) {
            overOnNothing();
        }
    }

    /**
     * Ends a bullet that expired without an impact: onCollision is not called, so no effect plays,
     * but owner.hitwall is still set.
     */
    public void overOnNothing() {
        alive = false;
        if (owner != null) {
            owner.hitwall = 3;
        }
    }

    public void scanx(int cd) {
        // Cell index is the truncated world coordinate divided by 4; for example x = 37.9, z = 10
        // gives i = 37 / 4 = 9 and j = 10 / 4 = 2.
        int i = (int) getX();
        int j = (int) getZ();
        // Checked before dividing, because integer division would turn -3 into cell 0; values
        // between -1 and 0 still truncate to 0 and pass.
        if (i < 0 || j < 0) {
            alive = false;
            if (owner != null) {
                owner.hitwall = 3;
            }
            return;
        }
        i /= 4;
        j /= 4;
        // The grid is 17 cells per side, so any coordinate of 68 or more lies outside it.
        if (i >= 17 || j >= 17) {
            alive = false;
            if (owner != null) {
                owner.hitwall = 3;
            }
            return;
        }
        int b = StageGameX.maps[i][j];
        // A map value of 9 makes the bullet skip both the wall test and the unit test for this
        // tick.
        if (b == 9) {
            return;
        }
        // Any other positive value ends the bullet with its impact hook, and owner.hitwall is set
        // as well.
        if (b > 0) {
            //碰到墙壁
            alive = false;
            onCollision(cd);
            if (owner != null) {
                owner.hitwall = 3;
            }
            return;
        }
        // A first pass over the area's 10 slots only looks for one live unit of another camp; with
        // none found, the bullet flies on untouched.
        Area area = AoiCheckX.getArea(i, j);
        int iscan = 0;
        if (area.notEmpty()) {
            for (int m = 0; m < 10; m++) {
                GameBlockX hp = area.units[m];
                if (hp != null && hp.alive) {
                    if (hp.camp != camp) {
                        //敌人
                        iscan = 1;
                        break;
                    }
                }
            }
        }
        if (iscan == 0) {
            return;
        }
        // Area bullets strike the 3 by 3 cell block around this cell; other bullets strike units
        // in this cell only.
        if (aoe) {
            aoeDo(cd, i, j);
        } else {
            pointDo(cd, area, i, j);
        }
    }

    /**
     * 普通子弹攻击
     * @param cd
     * @param area
     * @param i
     * @param j
     */
    private void pointDo(int cd, Area area, int i, int j) {
        // Enemy units get onBulletCollision in slot order until c reaches hitmax; with hitmax 1
        // only the first live enemy in the cell is hit.
        int c = 0;
        for (int m = 0; m < 10; m++) {
            GameBlockX hp = area.units[m];
            if (hp != null && hp.alive) {
                if (hp.camp != camp) {
                    hp.onBulletCollision(this, cd);
                    c++;
                    if (c >= hitmax) {
                        break;
                    }
                }
            }
        }
        // One power point is used per tick with hits, however many units were struck; with the
        // default power of 1, the first hit ends the bullet and plays onCollision.
        if (c > 0) {
            power -= 1;
            if (power <=0) {
                alive = false;
                onCollision(cd);
            }
        }

    }

    /**
     * 范围子弹攻击
     * @param cd
     * @param i
     * @param j
     */
    private void aoeDo(int cd, int i, int j) {
        // The centre cell comes first, then its eight neighbours; neighbours off the map are
        // dropped by findArea. The bullet dies after a single area attack, whether or not any
        // neighbour held units.
        findArea(cd, i, j);
        int x1 = i - 1;
        int x2 = i + 1;
        int y1 = j - 1;
        int y2 = j + 1;
        findArea(cd, x1, y1);
        findArea(cd, i, y1);
        findArea(cd, x2, y1);
        findArea(cd, x1, j);
        findArea(cd, x2, j);
        findArea(cd, x1, y2);
        findArea(cd, i, y2);
        findArea(cd, x2, y2);
        alive = false;
        onCollision(cd);
    }

    /**
     * 攻击指定区域
     * @param cd
     * @param i
     * @param j
     */
    private void findArea(int cd, int i, int j) {
        // Unlike pointDo, this strikes every non-null unit in the cell, whatever its camp or alive
        // flag, and it ignores hitmax and power.
        if (!AoiCheckX.isOkPoint(i, j)) {
            return;
        }
        // Cells with any positive map value, 9 included, are skipped, although scanx lets a bullet
        // pass through 9.
        if (StageGameX.maps[i][j] > 0) return;
        Area block = AoiCheckX.getArea(i, j);
        if (block == null || !block.notEmpty()) return;
        for (int k = 0; k < 10; k++) {
            GameBlockX head = block.units[k];
            if (head != null) {
                head.onBulletCollision(this, cd);
            }
        }
    }

    /**
     * Pooled subclasses override this to put themselves back into their own pool; here it does
     * nothing.
     */
    public void free() {
    }

    /**
     * The impact hook, called when the bullet dies on a wall, after a point hit uses up its power,
     * or after an area attack.
     */
    public void onCollision(int cd) {
    }

    public void setYaw(int yaw) {
        // Stores the value and has FixedMath apply it to the transform.
        this.yaw = yaw;
        FixedMath.setYaw(transform, yaw);
    }

    public void setPositionAndYaw(float x, float y, float z, int yaw) {
        setPosition(x, y, z);
        setYaw(yaw);
    }

    public float getX() {
        // Reads the translation straight from the matrix, so it reflects direct transform changes
        // before the position cache is synced.
        return transform.val[Matrix4.M03];
    }

    public float getY() {
        return transform.val[Matrix4.M13];
    }

    public float getZ() {
        return transform.val[Matrix4.M23];
    }

    public boolean isVisible(final Camera cam) {
        // Uses the cached position and radius, so the result depends on both being current.
        return cam.frustum.sphereInFrustum(position, radius);
    }

    /**
     * @param scale 缩放系数
     */
    public void scale(float scale) {
        // Gives every node of this instance the same uniform local scale, then recomputes the node
        // transforms.
        Iterator<Node> it = nodes.iterator();
        while (it.hasNext()) {
            Node node = it.next();
            node.scale.set(scale, scale, scale);
        }
        calculateTransforms();
        this.scale = scale;
        // The field keeps the requested value, but the radius uses 0.7 for any request below 0.5;
        // for example 0.2 gives 0.5 * 0.7 = 0.35, while 8 gives 4. Since the radius is multiplied,
        // a second call compounds the first.
        if (scale < 0.5) {
            scale = 0.7f;
        }
        radius = radius * scale;
    }
}
