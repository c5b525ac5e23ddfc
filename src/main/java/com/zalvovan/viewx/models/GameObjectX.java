/*
 * Extends a libGDX ModelInstance with game state: a position mirrored into the transform, an
 * integer yaw, a culling radius, an optional shadow and an optional animation controller. Every
 * constructor goes through create, which positions the instance and builds the controller only
 * when animation is requested. Each frame, render queues the model, advances the animation and
 * moves the shadow to follow the position. The overridden getRenderables caps the number of node
 * parts submitted at Config.drawcall. Static helpers remove or disable named nodes, and the print
 * methods dump animation and node ids to standard output.
 */
package com.zalvovan.viewx.models;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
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

import var3d.net.center.freefont.FreeBitmapFont;

public class GameObjectX extends ModelInstance {
    protected static Vector3 tmpV = new Vector3();
    /**
     * Kept equal to the transform's translation only through setPosition; getX, getY and getZ read
     * the transform instead.
     */
    public final Vector3 position = new Vector3();
    /**
     * Bounding-sphere radius used by isVisible. Each scale call multiplies it, so repeated scaling
     * compounds.
     */
    public float radius = 1f;
    public int yaw;
    public int mid;
    public float scale = 1f;

    public float shadowRadius = 1;
    public float orgY;
    public Shadow shadow;

    public boolean animating = false;
    public AnimationController animationController;

    public boolean alive = true;
    public int conYawIndex;
    public int i;
    public int j;

    /**
     * Running count of node parts visited in the current getRenderables pass; it is reset at the
     * start of each pass.
     */
    public int partCount;

    public GameObjectX(Model model, float x, float y, float z, boolean animating) {
        super(model);
        this.create(x, y, z, animating);
    }

    public GameObjectX(Model model, float x, float y, float z) {
        super(model);
        this.create(x, y, z, true);
    }

    public GameObjectX(Model model, float x, float y, float z, boolean useAnimation, String... rootNodeIds) {
        super(model, rootNodeIds);
        this.create(x, y, z, useAnimation);
    }

    public GameObjectX(Model model, String rootNode, float x, float y, float z) {
        super(model, rootNode);
        this.create(x, y, z, true);
    }

    protected void create(float x, float y, float z, boolean animating) {
        this.setPosition(x, y, z);
        this.animating = animating;
        // The controller exists only when animating is true, and doAnimate checks the same flag
        // before using it.
        if (this.animating) {
            animationController = new AnimationController(this);
            // A request for the animation that is already playing is accepted rather than ignored.
            animationController.allowSameAnimation = true;
        }
    }

    public void setPositionAndYaw(float x, float y, float z, int yaw) {
        this.setPosition(x, y, z);
        this.setYaw(yaw);
    }

    public void setPosition(Vector3 position) {
        this.setPosition(position.x, position.y, position.z);
    }

    public void setPosition(float x, float y, float z) {
        this.position.set(x, y, z);
        // setTranslation replaces only the translation, so any rotation and scale already in the
        // transform are kept.
        this.transform.setTranslation(this.position);
    }

    public void setYaw(int degrees) {
        this.yaw = degrees;
        FixedMath.setYaw(this.transform, degrees);
    }

    public void render(ModelBatch modelBatch, Environment environment, float deltaTime) {
        modelBatch.render(this, environment);
        // The model is queued before the animation advances. The shadow is moved to the current
        // position before it is drawn.
        doAnimate(deltaTime);
        if (shadow != null) {
            shadow.update(position);
            modelBatch.render(shadow.modelInstance, environment);
        }

    }

    public void renderOther(ModelBatch modelBatch, Environment environment, float deltaTime) {

    }


    @Override
    public void getRenderables(Array<Renderable> renderables, Pool<Renderable> pool) {
        // Parts are counted whether or not they are enabled, so disabled parts still use up the
        // cap. With a cap of 3, a node with two parts and a child with two parts submits the first
        // three parts visited, then stops.
        partCount = 0;
        for (final Node node : nodes) {
            if (partCount >= Config.drawcall) {
                break;
            }
            getRenderables(node, renderables, pool);
        }
    }


    @Override
    protected void getRenderables(Node node, Array<Renderable> renderables, Pool<Renderable> pool) {
        if (partCount >= Config.drawcall) {
            return;
        }
        if (node.parts.size > 0) {
            for (NodePart part : node.parts) {
                if (part.enabled) {
                    renderables.add(getRenderable(pool.obtain(), node, part));
                }
                partCount++;
                if (partCount >= Config.drawcall) {
                    return;
                }
            }
        }

        for (Node child : node.getChildren()) {
            getRenderables(child, renderables, pool);
        }
    }

    public void doAnimate(float deltaTime) {
        if (animating) {
            animationController.update(deltaTime);
        }
    }

    public boolean isVisible(Camera cam) {
        return cam.frustum.sphereInFrustum(position, radius);
    }

    public void onModelFinish() {
    }

    /**
     * Hook a subclass calls from its own constructor.
     */
    protected void init() {
    }

    /**
     * Sets each top-level node's scale to k and recomputes the transforms. The radius is
     * multiplied by k, except that below 0.5 it is multiplied by 0.7 instead. Radius 1 with k 0.3
     * gives scale 0.3 and radius 0.7.
     */
    public void scale(float k) {
        for (Node node : nodes) {
            node.scale.set(k, k, k);
        }
        calculateTransforms();
        scale = k;
        if(scale <0.5){
            k = 0.7f;
        }
        radius *= k;
    }

    /**
     * Stores x as the scale but raises it to 0.7 when x is below 0.5, then multiplies the radius
     * by that value. The y and z values never affect the radius.
     */
    public void scale(float x,float y,float z) {
        for (Node node : nodes) {
            node.scale.set(x, y, z);
        }
        calculateTransforms();
        scale = x;
        if(scale <0.5){
            scale = 0.7f;
        }
        radius *= scale;
    }

    public void focus(PerspectiveCamera camera) {

    }

    /**
     * Walks the descendants depth-first, appending each child id to list in visit order and
     * printing its part and bone counts. The starting node's own id is not added.
     */
    public void getChild(Node node, List<String> list) {
        if (node.hasChildren()) {
            for (Node child : node.getChildren()) {
                System.out.println(child.id + " parts.size = " + child.parts.size);
                for (int i = 0; i < child.parts.size; i++) {
                    if (child.parts.get(i).bones != null) {
                        System.out.println(child.id + "bones = " + child.parts.get(i).bones.length);
                    }
                }
                list.add(child.id);
                getChild(child, list);
            }
        }
    }

    /**
     * Removes each descendant at any depth whose id equals name, using the children iterator. The
     * recursion still walks into a removed child's subtree.
     */
    public static void removeNode(Node node, String name) {
        Iterator<Node> iterator = node.getChildren().iterator();
        while (iterator.hasNext()) {
            Node next = iterator.next();
            if (next.id.equals(name)) {
                iterator.remove();
            }
            removeNode(next, name);
        }
    }

    /**
     * Disables every part of each matching descendant without removing the node. The node passed
     * in is never checked itself.
     */
    public static void disableNode(Node node, String name) {
        for (Node next : node.getChildren()) {
            if (next.id.equals(name)) {
                for (NodePart part : next.parts) {
                    part.enabled = false;
                }
            }
            disableNode(next, name);
        }

    }

    /**
     * Reads the transform's translation column, so the result reflects changes made to transform
     * directly.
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

    public void draw(ShapeRenderer shapeRenderer) {

    }

    public void drawText(Batch batch, FreeBitmapFont font) {

    }

    public void printDetail() {
        printAnimations();
        printNodes();
    }

    /**
     * Wraps degrees into 0..120 with one addition or one subtraction of 120, and falls back to 0
     * if the value is still out of range. For example, -30 gives 90, 150 gives 30, and 300 gives
     * 180 and then 0.
     */
    public static int norDegrees(int degress) {
        if (degress < 0) {
            degress = 120 + degress;
        }
        if (degress > 120) {
            degress = degress - 120;
        }
        if (degress < 0 || degress > 120) {
            degress = 0;
        }
        return degress;
    }

    /**
     * Prints nothing when there are no animations; otherwise prints their ids on one
     * comma-separated line.
     */
    public void printAnimations() {
        if (animations.size > 0) {
            System.out.println(getClass().getSimpleName() + " animations size start ============ " + animations.size);
            for (Animation animation : animations) {
                System.out.print(animation.id + ",");
            }
            System.out.println();
            System.out.println(getClass().getSimpleName() + " animations size end ============== ");
        }
    }

    /**
     * Prints each top-level node's id with its part and bone counts. It then collects all
     * descendant ids through getChild and prints their count and a comma-separated list, which
     * leaves out the top-level ids.
     */
    public void printNodes() {
        List<String> nodes = new ArrayList<>();
        System.out.println(this.getClass());
        for (Node node : this.nodes) {
            System.out.println("父节点id= " + node.id + " \n parts.size = " + node.parts.size);
            for (int i = 0; i < node.parts.size; i++) {
                if (node.parts.get(i).bones != null) {
                    System.out.println(node.id + " bones = " + node.parts.get(i).bones.length);
                }
            }
            getChild(node, nodes);
        }
        System.out.println(getClass().getSimpleName() + " nodes size start ============ " + nodes.size());
        for (String nodeId : nodes) {
            System.out.print(nodeId + ",");
        }
        System.out.println();
        System.out.println(getClass().getSimpleName() + " nodes size end ============ ");
        System.out.println();
    }
}
