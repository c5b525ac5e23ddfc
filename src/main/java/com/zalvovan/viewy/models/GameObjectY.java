/*
 * Wraps a libGDX ModelInstance as a placeable, optionally animated scene object that keeps a
 * position vector, integer yaw, pitch and roll, and a culling radius in step with its transform.
 * Every constructor passes through to create, which places the object and builds an
 * AnimationController only when animating is true. render then queues the instance, advances that
 * controller and queues the optional shadow at the current position. getRenderables is overridden
 * to stop collecting parts once Config.drawcall parts have been counted, and the rest are subclass
 * hooks, node helpers and console dumps of nodes and animations.
 */
package com.zalvovan.viewy.models;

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

import var3d.net.center.VGame;
import var3d.net.center.freefont.FreeBitmapFont;

public class GameObjectY extends ModelInstance{
	public AnimationController animationController;
	/**
	 * Angles in the integer units FixedMath takes; setYaw, setPitch and setRoll store them and
	 * pass them on to FixedMath with the transform.
	 */
	public int yaw;
	public int pitch;
	public int roll;
	public int conYawIndex;
	/**
	 * Static, so every instance and subclass, such as AirPlaneY.focus, shares this one scratch
	 * vector.
	 */
	protected static Vector3 tmpV = new Vector3();
	/**
	 * Copied into the transform translation by setPosition; moves made directly on transform, such
	 * as trn, are not copied back here, while getX, getY and getZ read the transform.
	 */
	public final Vector3 position = new Vector3();
	/**
	 * Running count shared by the recursive getRenderables calls of one pass; reset when each pass
	 * starts.
	 */
	public int partCount;
	public int i,j,mid,lodLevel;
	public float orgY;
	/**
	 * Sphere radius for isVisible; each scale call multiplies it again, so repeated calls
	 * compound.
	 */
	public float radius = 1;
	public float scale =1;
	public boolean animating = false;
	public Shadow shadow;
	public float shadowRadius = 1;
	public boolean alive = true;
	/**
	 * Receives the screen-space result of projectx.
	 */
	public Vector3 v3 = new Vector3();
	public GameObjectY(Model model, float x, float y, float z) {
		super(model);
		create(x, y, z, true);
	}
	public GameObjectY(Model model,float x, float y, float z, boolean animating) {
		super(model);
		create(x, y, z, animating);
	}
	public GameObjectY(Model model, float x, float y, float z, boolean animating, String  ...parentNodeIds){
		super(model,parentNodeIds);
		create(x, y, z, animating);
	}
	public GameObjectY(Model model,String parentNodeId, float x, float y, float z){
		super(model,parentNodeId);
		create(x, y, z, true);
	}
	/**
	 * animationController stays null when animating is false, so callers must check animating or
	 * go through doAnimate.
	 */
	protected void create(float x, float y, float z, boolean animating){
		setPosition(x, y, z);
		this.animating = animating;
		if(this.animating){
			animationController = new AnimationController(this);
			animationController.allowSameAnimation = true;
		}
	}
	
	public void setLodLevel(int lod){
		lodLevel = lod;
		onLodLevelChange(lodLevel);
	}
	public void onLodLevelChange(int lodLevel) {}
	/**
	 * getNode with recursive false searches only top-level nodes; every part of the found node
	 * gets the same enabled flag.
	 */
	public void setNodeVisble(String id,boolean v) {
		Node n = getNode(id,false);
		for (int i=0; i<n.parts.size; i++) {
			n.parts.get(i).enabled  = v;
		}
	}
	public void setPositionAndYaw(float x,float y,float z,int angle){
		setPosition(x, y, z);
		setYaw(angle);
	}
	public void setPosition(Vector3 position){
		setPosition(position.x, position.y, position.z);
	}
	/**
	 * Replaces only the translation of transform, so rotation already set through setYaw and the
	 * others is kept.
	 */
	public void setPosition(float x, float y, float z){
		position.set(x, y, z);
		transform.setTranslation(position);
	}
	public void setYaw(int angle){
		this.yaw = angle;
		FixedMath.setYaw(transform, angle);
	}
	public void setPitch(int angle){
		this.pitch = angle;
		FixedMath.setPitch(transform, angle);
	}
	public void setRoll(int angle){
		this.roll = angle;
		FixedMath.setRoll(transform, angle);
	}
	/**
	 * Projects position to screen coordinates over a viewport at 0,0 the size of the game stage
	 * and leaves the result in v3; position itself is untouched.
	 */
	public void projectx(Camera c) {
		v3.set(position);
		float vw = VGame.game.getStage().getWidth();
		float vh = 	VGame.game.getStage().getHeight();
		c.project(v3, 0, 0, vw, vh);
	}
	/**
	 * The instance is queued before the animation advances; the shadow is then moved to position
	 * and queued with the same lights.
	 */
	public void render(ModelBatch modelBatch,Environment lights,float delta){
		modelBatch.render(this,lights);
		doAnimate(delta);
		if(shadow!=null){
			shadow.update(position);
			modelBatch.render(shadow.modelInstance,lights);
		}
	}
	public void renderOther(ModelBatch modelBatch,Environment environment,float delta){
		
	}
	/**
	 * Starts a fresh count and stops visiting top-level nodes once the limit is reached.
	 */
	@Override
	public void getRenderables(Array<Renderable> renderables, Pool<Renderable> pool) {
			partCount = 0;
		    	for (final Node node : nodes) {
		    		if(partCount>=Config.drawcall)	break;
		    		getRenderables(node, renderables, pool);
		    	}
		    	
	}
	@Override  
	protected void getRenderables(Node node, Array<Renderable> renderables, Pool<Renderable> pool) {
		    	if(partCount>=Config.drawcall)	return;
		    	if (node.parts.size > 0) {
		    		for (final NodePart nodePart : node.parts) {
		    			if (nodePart.enabled) renderables.add(getRenderable(pool.obtain(), node, nodePart));
		    			partCount++;
		    			if(partCount>=Config.drawcall)	{
		    				return;
		    			}
		    		}
		    	}
		    	// Children are visited even when the node has no parts, using the same running
		    	// count.
		    	for (final Node child : node.getChildren())
		    		getRenderables(child, renderables, pool);
	}
	/**
	 * The guard skips objects built without animation, whose controller is null.
	 */
	public void doAnimate(float deltx){
		if(animating)
			animationController.update(deltx);
	}
	/**
	 * Tests the sphere of radius around position, not the model bounds, against the camera
	 * frustum.
	 */
	public boolean isVisible(final Camera cam) {
		return cam.frustum.sphereInFrustum(position, radius);
	}
	/**
	 * Sets the same scale on each top-level node and recomputes transforms; radius is multiplied
	 * by 0.7 when scale is below 0.5, otherwise by scale, so scale 0.4 turns radius 1 into 0.7
	 * while this.scale stays 0.4.
	 */
	public void scale(float scale){
		for(Node c:nodes){
			c.scale.set(scale, scale, scale);
		}
		calculateTransforms();
        this.scale = scale;
        radius *=scale<0.5?0.7f:scale;
 	}
	/**
	 * Only x drives this.scale and radius; an x below 0.5 is stored as 0.7, so scale(0.3, 2, 2)
	 * leaves this.scale at 0.7 and multiplies radius by 0.7.
	 */
	public void scale(float x,float y,float z){
		for(Node c:nodes){
			c.scale.set(x, y, z);
		}
		calculateTransforms();
        this.scale = x;
        if(this.scale<0.5){
        	this.scale = 0.7f;
        }
        radius *= this.scale;
 	}
	/**
	 * Appends the ids of all descendants of c depth-first, each child before its own children,
	 * printing part and bone counts on the way; the id of c itself is not added.
	 */
	public void getChild(Node c,List<String> list){
    	if(c.hasChildren()){
    		for(Node child:c.getChildren()){
    			System.out.println(child.id+" parts.size = "+child.parts.size);
    			for(int i=0;i<child.parts.size;i++){
   				   if(child.parts.get(i).bones!=null){
   					 System.out.println(child.id+"bones = "+ child.parts.get(i).bones.length);
   				   }
   				}
    			list.add(child.id);
    			  			getChild(child, list);
    		}
    	}
    }
	/**
	 * Uses the iterator so matching children can be deleted while walking; a match at any depth
	 * below child is removed, but child itself never is.
	 */
	public static void removeNode(Node child,String id) {
		for (Iterator<Node> it = child.getChildren().iterator(); it.hasNext();) {
			Node c = it.next();
			if (c.id.equals(id)) {
				it.remove();
			}
			removeNode(c, id);
		}
	}
	/**
	 * Disables all parts of every descendant with a matching id at any depth; the parent's own
	 * parts are left as they are.
	 */
	public static void disableNode(Node parent,String id) {
		for (Node c: parent.getChildren()) {
			if (c.id.equals(id)) {
				for (NodePart np: c.parts) np.enabled = false;
			}
			disableNode(c, id);
		}
	}
	public void onModelFinish(){}
	/**
	 * These getters read the translation column of transform, so they include moves that position
	 * does not record.
	 */
	public float getX(){
		return transform.val[Matrix4.M03];
	}
	public float getY(){
		return transform.val[Matrix4.M13];
	}
	public float getZ(){
		return transform.val[Matrix4.M23];
	}
	public void printDetail(){
		printAnimations();
		printNodes();
	}
	public void printAnimations(){
		   if(animations.size>0){
			   System.out.println(getClass().getSimpleName()+" animations size start ============ "+animations.size);
			   for(Animation a:animations){
				   System.out.print(a.id+",");
			   }
			System.out.println();
		    System.out.println(getClass().getSimpleName()+" animations size end ============== ");
		   }
	   }
	/**
	 * Prints each top-level node with its part and bone counts, then the descendant ids gathered
	 * by getChild; the top-level ids are not in that list.
	 */
	public void printNodes(){
		   System.out.println(getClass());
		   List<String> list = new ArrayList<>();
		   for(Node c:nodes){
			    System.out.println("父节点id= "+c.id +" \n parts.size = "+c.parts.size);
			    for(int i=0;i<c.parts.size;i++){
				   if(c.parts.get(i).bones!=null){
					 System.out.println(c.id+" bones = "+ c.parts.get(i).bones.length);
				   }
				}
			    getChild(c, list);
		   }
		    System.out.println(getClass().getSimpleName()+" nodes size start ============ "+list.size());
		    for(String s:list){
		    	System.out.print(s+",");
		    }
		    System.out.println();
		    System.out.println(getClass().getSimpleName()+" nodes size end ============ ");
		    System.out.println();
	   }
	public void draw(ShapeRenderer sr){
	}
	public void drawText(Batch batch,FreeBitmapFont drawer){
	}
	/**
	 * Shifts the angle by at most one step of 120 and falls back to 0 if it is still outside
	 * 0..120: -30 gives 90, 150 gives 30, 300 gives 180 and so becomes 0, and 120 stays 120.
	 */
	public static int norDegrees(int a){
		if(a<0) a+=120;
	    if(a>120) a-= 120;
	    if(a<0||a>120)
		   a = 0;
	    return a;
	}
	public void focus(PerspectiveCamera camera){}
}
