/*
 * Base class for pooled projectiles that are drawn as 3D model instances and move one step per
 * fixedUpdate tick over a grid map. Each tick reads the translation back from the transform and
 * advances it by the drop speed plus dir, combined with speed. scanx then turns the world x and z
 * into a cell. It ends the bullet at the map edge or on a blocking cell, and passes enemies in
 * that cell to pointDo for direct hits or to aoeDo for a 3x3 blast. Subclasses override render,
 * onCollision and onThrough for effects, and free to return the bullet to their own pool, where
 * reset restores the combat defaults.
 */
package com.zalvovan.viewy.models.bullet;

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
import com.zalvovan.viewy.constant.ConfigY;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.stages.StageGameY;
import com.zalvovan.viewy.utils.AoiCheckY;
import com.zalvovan.viewy.utils.AreaY;

public class BaseBulletY extends ModelInstance implements Pool.Poolable{
    /**
     * Overwritten on every fixedUpdate from its argument; subclasses check it before playing
     * particles or sounds, while movement and hits run either way.
     */
    public boolean effected = true;

    public final Vector3 position = new Vector3();
    public float radius = 0.5f;
    public float scale = 1;
    /**
     * alive governs movement and hits; visible is cleared separately and can be false while alive
     * is still true.
     */
    public boolean alive = true;
    public boolean visible = true;
    public int atk = 4; //攻击力
    public int speed = 100; //子弹速度
    public int scanRound = 2; //扫描范围

    /**
     * When positive, scanx stays idle while aliveTime is above it, and an aoe bullet then blasts
     * on the first open cell it scans without waiting for an enemy.
     */
    public int startAliveTime;
    public float dropSpeed; //下落速度
    /**
     * Counts down once per fixedUpdate; at zero the bullet ends through overOnNothing, so the
     * default 4 allows four steps.
     */
    public int aliveTime = 4; //持续时间
    public int force;//推力

    public GameBlockY owner; //子弹的主人
    public int hitmax = 1; //最大命中数

    /**
     * Drops by one per tick in which pointDo hits anything, however many units were hit; at zero
     * or below the bullet ends.
     */
    public int power = 1; //可穿透次数

    /**
     * Units with the same camp are skipped by scanx and pointDo, but not by the blast in findArea.
     */
    public int camp;

    public BaseBulletY(Model model, float x,float y,float z){
        super(model);
        setPosition(x,y,z);
    }

    public BaseBulletY(Model model, float x,float y,float z, String[] rootNodeIds){
        super(model,rootNodeIds);
        setPosition(x,y,z);
    }

    public BaseBulletY(Model model, String rootNode,float x,float y,float z){
        super(model,rootNode);
        setPosition(x,y,z);
    }

    public int buffType = -1;

    public boolean aoe;



    @Override
    public void reset() {
        // Called by the libGDX Pool when the bullet is freed; position, dir, yaw, owner, radius
        // and scale are not restored, so whoever obtains a bullet must set them.
        alive = true;
        visible = true;
        effected = true;
        camp = 0;
        atk = 4;
        speed = 100;
        scanRound = 2;
        aliveTime = 4;
        hitmax = 1;
        startAliveTime = 0;
        dropSpeed = 0;
        force = 0;
        power = 1;
        buffType = -1;
        aoe = false;
    }

    //子弹的渲染
    public void render(ModelBatch batch, Environment environment, float delta){
        batch.render(this,environment);
    }

    public void setPosition(Vector3 vector){
        setPosition(vector.x, vector.y, vector.z);
    }

    public void setPosition(float x, float y, float z){
        position.set(x, y, z);
        // Keeps the position field and the transform translation in step; scanx reads the
        // transform through the getters, while culling and effects read position.
        transform.setTranslation(position);
    }

    public void onCollision(int base){
        // Base reaction only hides the bullet; every caller in this class clears alive first.
        this.visible=false;
    }

    /**
     * Scratch vectors shared by all bullets, overwritten at the start of each fixedUpdate and
     * holding nothing between calls.
     */
    public static final Vector3 nextPostion = new Vector3();
    public static final Vector3 walkDirection = new Vector3();
    public final Vector3 dir = new Vector3();

    //飞行，根据速度位移
    public void fixedUpdate(int base,boolean effected){
        // Refreshes position from the transform so the step starts wherever the transform actually
        // is.
        transform.getTranslation(position);

        this.effected = effected;

        walkDirection.set(0,dropSpeed,0);
        FixedMath.add(walkDirection,dir);
        FixedMath.scl(walkDirection,speed);

        transform.getTranslation(nextPostion);
        FixedMath.add(nextPostion,walkDirection);
        setPosition(nextPostion);
        // The cell is scanned after moving and before the countdown, so a bullet can still hit on
        // the tick its time runs out.
        scanx(base);
        aliveTime--;
        if(aliveTime<=0){
            overOnNothing();
        }
    }

    public void overOnNothing(){
        // Timeout ends the bullet without onCollision, so no hit effect plays.
        alive = false;
        visible = false;

            if (owner != null) owner.hitwall = 3;

    }

    public void free(){

    }

    //格子扫描判定
    public void scanx(int base){

        // Arming delay: with startAliveTime 2 and aliveTime 4, the scans that see aliveTime 4 and
        // 3 return early, and those at 2 and 1 proceed.
        if(startAliveTime>0 && aliveTime>startAliveTime){
            return;
        }

        int bx = (int) getX();
        int bz = (int) getZ();


        if(bx<0|| bz<0) {
            alive = false;visible = false;
            if (owner != null) owner.hitwall = 3;
            return;
        }

        // Cells are 4 world units wide: an x of 10.7 truncates to 10 and falls in cell 2.
        int x = bx / 4;
        int z = bz / 4;


        if(x<ConfigY.newX && z<ConfigY.newZ){

        }else{
            alive = false;visible = false;
            if (owner != null) owner.hitwall = 3;
            return;
        }

        int m=StageGameY.maps[x][z];
        if(m==9){//该地块可以穿过
            return;
        }

        // Any other positive map value blocks; zero, negative values, 15 and 16 fall through to
        // the unit checks.
        if(m>0 && m!=15 && m!=16){
            //障碍物挡住
            alive = false;
            visible = false;
            onCollision(base);
            if (owner != null) owner.hitwall = 3;
            return;
        }
        if(startAliveTime>0){
            // 处理爆炸
            if(aoe){
                aoeDo(base,x,z);
                return;
            }
        }

        AreaY area = AoiCheckY.getArea(x, z);

        boolean is = false;

        if(area.notEmpty()){
            for(int i=0;i<8;i++){
                GameBlockY one = area.units[i];
                if(one!=null && one.alive && one.camp != camp) {
                    is = true;
                    break;
                }
            }
        }

        if(is){
            // Triggered by an enemy in this cell, but the blast reaches every unit in the 3x3
            // neighbourhood.
            if(aoe){
                aoeDo(base,x,z);
            }else{
                //直线子弹
                pointDo(base,area,x,z);
            }
        }
    }

    /**
     * Hits enemies in slot order up to hitmax; with hitmax 1 and power 2, the first hit tick calls
     * onThrough and continues, and the second drops power to 0, calls onThrough again and ends the
     * bullet.
     */
    private void pointDo(int base,AreaY area,int bx,int bz){

        int mk = 0;

        if(area.notEmpty()){
            for(int i=0;i<8;i++){
                GameBlockY one = area.units[i];
                if(one!=null && one.alive && one.camp != camp){
                    one.onBulletCollision(this, base);
                    mk++;
                    if(mk>=hitmax){
                        break;
                    }
                }
            }
        }

        if(mk>0){
            //命中过，子弹衰减
            power--;
            onThrough();
            if(power<=0){
                alive=false;
                onCollision(base);
            }
        }
    }

    public void onThrough(){

    }

    /**
     * Ends the bullet after covering the centre cell and its eight neighbours, even if none held a
     * unit.
     */
    private void aoeDo(int base, int bx, int bz) {

        findArea(base,bx,bz);
        int xx1 = bx-1;
        int xx2 = bx+1;
        int zz1 = bz-1;
        int zz2 = bz+1;

        findArea(base,xx1,zz1);
        findArea(base,bx,zz1);
        findArea(base,xx2,zz1);

        findArea(base,xx1,bz);
        findArea(base,xx2,bz);

        findArea(base,xx1,zz2);
        findArea(base,bx,zz2);
        findArea(base,xx2,zz2);

        alive = false;
        onCollision(base);
    }
    private void findArea(int base,int bx,int bz) {

        // Neighbour cells can fall off the map, so each is checked with isOkPoint before indexing
        // maps.
        if(AoiCheckY.isOkPoint(bx,bz)){


            int mm = StageGameY.maps[bx][bz];
            // Same passability rule as scanx, so blocked cells shield their units from the blast.
            if (mm <= 0 || mm == 15 || mm == 16) {

            }else{
                return;
            }

            AreaY area = AoiCheckY.getArea(bx, bz);
            if(area!=null && area.notEmpty()){
                for(int i=0;i<8;i++){
                    GameBlockY one = area.units[i];
                    // No camp or alive check here, unlike pointDo.
                    if(one!=null){
                        one.onBulletCollision(this,base);
                    }
                }
            }
        }



    }

    /**
     * Some subclasses reuse yaw as a frame counter.
     */
    public void setYaw(int yaw) {
        this.yaw = yaw;
        FixedMath.setYaw(transform, yaw);
    }

    public int yaw;
    public void setPositionAndYaw(float x, float y, float z, int yaw){
        setPosition(x, y, z);
        setYaw(yaw);
    }

    public float getX(){
        return transform.val[Matrix4.M03];
    }
    public float getY(){
        return transform.val[Matrix4.M13];
    }
    public float getZ(){
        return transform.val[Matrix4.M23];
    }

    public boolean isVisible(Camera cam){
        // Culling test on position and radius, independent of the visible flag.
        return cam.frustum.sphereInFrustum(position, radius);
    }

    /**
     * Scales every node and rebuilds the transforms. radius is multiplied by p, but a p below 0.5
     * uses 0.7 instead, so 0.5 becomes 4 after scale(8) and 0.35 after scale(0.3). Calls compound,
     * and reset leaves radius alone.
     */
    public void scale(float p){
        for (Node node : this.nodes) {
            node.scale.set(p, p, p);
        }
        calculateTransforms();
        scale=p;
        if(p<0.5) p = 0.7f;
        radius = radius * p;
    }

}
