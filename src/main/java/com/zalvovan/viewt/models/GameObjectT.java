/*
 * A libGDX model instance for scene objects. It keeps a position vector in step with the
 * transform's translation, an optional animation controller, a radius for frustum checks and an
 * optional shadow. Every constructor funnels into create, which places the object and builds the
 * controller only when animating is true. render draws the instance, advances its animation, then
 * moves the shadow to position and draws it. getRenderables caps how many node parts one object
 * may contribute at Config.drawcall. The rest are scale helpers, node tree helpers and console
 * dumps of animations and nodes.
 */
package com.zalvovan.viewt.models;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.model.Animation;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.model.NodePart;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.config.Config;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.view.models.Shadow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import var3d.net.center.VGame;
import var3d.net.center.freefont.FreeBitmapFont;

public class GameObjectT extends ModelInstance{
    /**
     * Matches the transform translation only when the object is moved through setPosition; getX,
     * getY and getZ read the transform itself.
     */
    public final Vector3 position = new Vector3();
    public Shadow shadow;
    public int partCount;
    /**
     * Sphere radius used by isVisible; each scale call multiplies it, so repeated calls compound.
     */
    public float radius = 1.0f;

    public float orgY;

    protected static final Vector3 tmpV = new Vector3();
    protected static final Vector3 tmpDir = new Vector3();
    /** The animation controller, see {@link AnimationController} for more information. */
    public AnimationController animationController;

    public float scale = 1f;
    public int lodLevel;

    public boolean animating = false;

    public float shadowRadius = 1.0f;

    public GameObjectT(Model model, float x, float y, float z) {
        super(model);
        create(x, y, z, true);
    }

    public GameObjectT(Model model, float x, float y, float z, boolean animating,
                       String... rootNodeIds) {
        super(model, rootNodeIds);
        create(x, y, z, animating);
    }

    public GameObjectT(Model model, float x, float y, float z, boolean animating) {
        super(model);
        create(x, y, z, animating);
    }

    public GameObjectT(Model model, String rootNodeId, float x, float y, float z) {
        super(model, rootNodeId);
        create(x, y, z, true);
    }

    /**
     * This is the only place the controller is created, so it exists only for objects built with
     * animating true; allowSameAnimation lets an animation be started again while it is already
     * playing.
     */
    protected void create(float x, float y, float z, boolean animating) {
        setPosition(x, y, z);
        this.animating = animating;
        if (this.animating) {
            animationController = new AnimationController(this);
            animationController.allowSameAnimation = true;
        }
    }

    /**
     * Stores the level, then calls the onLodLevelChange hook, which is empty here and exists for
     * subclasses to fill.
     */
    public void setLodLevel(int newLodLevel) {
        lodLevel = newLodLevel;
        onLodLevelChange(lodLevel);
    }

    public void onLodLevelChange(int newLodLevel) {

    }

    public Vector3 v3 = new Vector3();


    /**
     * With recursive false, getNode searches only the root nodes, so nodeId must name a root node
     * or node is null when the loop reads it.
     */
    public void setNodeVisble(String nodeId,boolean visbale){
       Node node= getNode(nodeId,false);
        for (int i = 0; i < node.parts.size; i++) {
          node.parts.get(i).enabled=visbale;
        }

    }

    /**
     * 坐标，偏航角度
     */
    public void setPositionAndYaw(float x, float y, float z, int yaw) {
         setPosition(x, y, z);
         setYaw(yaw);
    }

    public void setPosition(Vector3 v3){
        setPosition(v3.x,v3.y,v3.z);
    }
    /**
     * setTranslation writes only the translation entries, so any rotation or scale already in
     * transform is kept.
     */
    public void setPosition(float x, float y, float z) {
        this.position.set(x, y, z);
        this.transform.setTranslation(position);
    }

    public int yaw;

    public void setYaw(int angle) {
        this.yaw = angle;
        FixedMath.setYaw(transform, angle);
    }

    /**
     * Leaves screen coordinates in v3, projected over a viewport that starts at the origin and
     * spans the whole stage; each call overwrites v3.
     */
    public void projectx(Camera cam) {
        v3.set(position);
        float viewPortWidth = VGame.game.getStage().getWidth();
        float viewPortHeigh = VGame.game.getStage().getHeight();
        cam.project(v3, 0, 0, viewPortWidth, viewPortHeigh);
    }

    /**
     * The model is drawn before doAnimate advances it, so each frame shows the pose from the
     * previous update; the shadow is moved to position before it is drawn.
     */
    public void render(final ModelBatch batchNor, Environment env, float delta) {
        batchNor.render(this, env);
        doAnimate(delta);
        if (shadow != null) {
            shadow.update(position);
            batchNor.render(shadow.modelInstance, env);
        }
    }

    public int i = 0, j = 0, mid = 0;
    /** Collects the renderables of the selected nodes, stopping once {@link Config#drawcall} node parts were visited. */
    public void getRenderables(Array<Renderable> renderables, Pool<Renderable> pool) {
        // Reset on every call, so the cap applies to each collection pass on its own.
        partCount = 0;
        for (final Node node : nodes) {
            if (partCount >=  Config.drawcall) {
                break;
            }
            getRenderables(node, renderables, pool);
        }
    }

    /**
     * Parts are counted whether they are enabled or not, and children are visited depth-first
     * after the node's own parts. With drawcall 3 and parts enabled, disabled, enabled, enabled,
     * the first and third are added, the count reaches 3, and the fourth is skipped.
     */
    protected void getRenderables(Node node, Array<Renderable> renderables, Pool<Renderable> pool) {
        // Stops sibling and child calls that come after a deeper call has already reached the cap.
        if (partCount >= Config.drawcall) {
            return;
        }
        if (node.parts.size > 0) {
            for (NodePart part : node.parts) {
                if (part.enabled) {
                    renderables.add(getRenderable(pool.obtain(), node, part));
                }
                partCount++;
                if (partCount >=  Config.drawcall) {
                    return;
                }
            }
        }
        for (Node child : node.getChildren()) {
            getRenderables(child, renderables, pool);
        }
    }
    public int conYawIndex;

    public void doAnimate(float delta) {
        if (animating)
            animationController.update(delta);
    }

    public void onModelFinish() {

    }

    /** Set-up hook; subclasses override it and call it from their constructors. */
    protected void init() {

    }

    public boolean isVisible(Camera cam) {
        return cam.frustum.sphereInFrustum(position, radius);
    }

    /** is object alive */
    public boolean alive = true;

    /**
     * Sets the scale only on the root nodes, then recomputes the transforms. From radius 1,
     * scale(0.3) uses rstep 0.7, giving radius 0.7 while the scale field keeps 0.3; scale(2)
     * called twice gives radius 4.
     */
    public void scale(float scale){
        for (Node node : nodes) {
            node.scale.set(scale,scale,scale);
        }
        calculateTransforms();

        this.scale = scale;
        float rstep = this.scale < 0.5 ? 0.7f : this.scale;
        this.radius *= rstep;
    }

    /**
     * Unlike the one-argument version, the scale field stores the clamped value: x 0.4 gives scale
     * 0.7 and multiplies the radius by 0.7. y and z never affect the radius.
     */
    public void scale(float x,float y,float z){
        for (Node node : nodes) {
            node.scale.set(x,y,z);
        }
        calculateTransforms();

        this.scale = x;
        if (this.scale < 0.5) {
            this.scale = 0.7f;
        }
        this.radius *= this.scale;
    }

    /**
     * Appends the ids of all descendants in depth-first preorder, leaving out node's own id, and
     * prints the bone count of every part that has bones.
     */
    public  void getChild(Node node,List<String> nodeIds){
        if(node.hasChildren()){
            for (Node child : node.getChildren()) {
                for (int i = 0; i < child.parts.size; i++) {
                    if(child.parts.get(i).bones!=null)
                        System.out.println(child.id+"bones = "+child.parts.get(i).bones.length);
                }
                nodeIds.add(child.id);
                getChild(child,nodeIds);

            }
        }
    }

    /**
     * Removes every descendant with this id at any depth; the given node itself is never tested.
     */
    public static  void removeNode(Node node,String removeId){

        for (Iterator<Node> iterator = node.getChildren().iterator(); iterator.hasNext(); ) {
            Node child = iterator.next();
            if(child.id.equals(removeId)){
                iterator.remove();
            }
            removeNode(child,removeId);
        }
    }

    /**
     * Keeps matching nodes in the tree but disables all their parts, so they can be shown again by
     * setting enabled back to true.
     */
    public static  void disableNode(Node node,String removeId){
        for (Node child : node.getChildren()) {
            if(child.id.equals(removeId)){
                for (NodePart nodePart : child.parts) {
                    nodePart.enabled=false;
                }
            }
            disableNode(child,removeId);
        }
    }

    /**
     * Reads the translation column straight from the transform, not from position.
     */
    public float getX(){
        return this.transform.val[Matrix4.M03];
    }
    public float getY(){
        return this.transform.val[Matrix4.M13];
    }
    public float getZ(){
        return this.transform.val[Matrix4.M23];
    }

    /**
     * Wraps once into 0..120, and any value still outside becomes 0: -30 gives 90, 150 gives 30,
     * 250 goes to 130 and then 0, and -200 goes to -80 and then 0.
     */
    public static int norDegrees(int degree){
        if(degree<0){
            degree += 120;
        }
        if(degree>120){
            degree -= 120;
        }

        if(degree<0||degree>120){
            degree =0;
        }

        return degree;
    }

    public void draw(ShapeRenderer sr){

    }


    public void drawText(Batch batch, FreeBitmapFont f){

    }


    public void printDetail(){
        printAnimations();
        printNodes();
    }

    public void printAnimations(){
        if(animations.size>0){
            System.out.println(getClass().getSimpleName()+" animations size start ============ "+animations.size);
            for (Animation animation : animations) {
                System.out.print(animation.id+(","));
            }
            System.out.println();
            System.out.println(getClass().getSimpleName()+" animations size end ============== ");
        }
    }

    /**
     * Prints each root node's id, part count and bone counts, then every descendant id collected
     * by getChild.
     */
    public void printNodes(){
        System.out.println(getClass());
        List<String> nodeIds=new ArrayList<>();
        for (Node node : nodes) {
            System.out.println("父节点id= "+node.id+" \n parts.size = "+node.parts.size);
            for (int i = 0; i < node.parts.size; i++) {
                if(node.parts.get(i).bones!=null)
                    System.out.println(node.id+" bones = "+node.parts.get(i).bones.length);
            }
            getChild(node,nodeIds);
        }

        System.out.println(getClass().getSimpleName()+" nodes size start ============ "+nodeIds.size());
        for (String nodeId : nodeIds) {
            System.out.print(nodeId+",");
        }

        System.out.println();
        System.out.println(getClass().getSimpleName()+" nodes size end ============ ");
        System.out.println();
    }


}
