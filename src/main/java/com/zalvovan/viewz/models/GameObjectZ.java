/*
 * A libGDX ModelInstance base class for scene objects that keeps a position vector in step with
 * the transform and turns on an AnimationController when it is asked for. render submits the
 * model, advances the animation and draws an optional shadow. getRenderables is overridden to stop
 * after Config.drawcall node parts. Helpers scale the model and collision radius, remove or
 * disable nodes by id, and print a model's animations and node tree to standard output.
 */
package com.zalvovan.viewz.models;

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

public class GameObjectZ extends ModelInstance{
	
	protected static final Vector3 tmpV = new Vector3();
	protected static final Vector3 tmpDir = new Vector3();

	/**
	 * Kept equal to the transform translation by setPosition; getX, getY and getZ read the matrix
	 * instead, so writing the transform directly can make the two differ.
	 */
	public final Vector3 position = new Vector3();
	public Shadow shadow;
	public AnimationController animationController;
	/**
	 * Collision bound, also used as the sphere radius in isVisible; each scale call multiplies it.
	 */
	public float radius = 1;//代表碰撞边界
	public float scale = 1;
	public boolean animating = false;
	/**
	 * Counts node parts visited during one getRenderables pass; reset to 0 at the start of each
	 * pass.
	 */
	public int partCount;
	public int i,j;
	public float shadowRadius = 1;//代表影子的边界
	public int yaw,conYawIndex;
	public float orgY;
	public int mid;
	public boolean alive = true;
	/**
	 * Holds the last screen projection made by projectx.
	 */
	public Vector3 v3 = new Vector3();
	
	public GameObjectZ(Model model,float x, float y, float z){
		super(model);
		create(x, y, z, true);
	}
	
	public GameObjectZ(Model model,float x, float y, float z,boolean animating){
		super(model);
		create(x, y, z, animating);
	}
	
	public GameObjectZ(Model model,float x, float y, float z,boolean animating,String...strings){
		super(model,strings);
		create(x, y, z, animating);
	}
	
	public GameObjectZ (Model model,String rootNode,float x, float y, float z) {
		super(model, rootNode);
		create(x, y, z, true);
	}
	
	/**
	 * The AnimationController exists only when animating is true, which doAnimate relies on before
	 * calling update.
	 */
	protected void create(float x, float y, float z, boolean animating) {
		this.setPosition(x, y, z);
		this.animating = animating;
		if(this.animating){
			animationController = new AnimationController(this);
			animationController.allowSameAnimation = true;
		}
	}
	
	public void setPositionAndYaw(float x,float y,float z,int yaw){
		setPosition(x, y, z);
		setYaw(yaw);
	}
	
	public void setPosition (Vector3 position) {
		this.setPosition(position.x, position.y, position.z);
	}
	
	public void setPosition (float x, float y, float z) {
		this.position.set(x, y, z);
		this.transform.setTranslation(this.position);
	}
	
	/**
	 * The yaw value is stored, and FixedMath.setYaw applies it to the transform.
	 */
	public void setYaw(int yaw){
		this.yaw = yaw;
		FixedMath.setYaw(transform, yaw);
	}

	/**
	 * Projects a copy of position into v3 against a viewport at 0,0 the size of the stage, so
	 * position itself stays unchanged.
	 */
	public void projectx(Camera camera){
		v3.set(position);
		float rx = VGame.game.getStage().getWidth();
		float ry = VGame.game.getStage().getHeight();
		camera.project(v3,0,0,rx,ry);
	}
	
	public void draw(ShapeRenderer shapeRenderer){
		
	}
	
	public void drawText(Batch batch,FreeBitmapFont font){
		
	}
	
	/**
	 * The shadow, when present, is moved to the current position every frame before it is drawn.
	 */
	public void render(ModelBatch modelBatch,Environment env,float deltaTime){
		modelBatch.render(this, env);
		doAnimate(deltaTime);
		if(shadow != null){
			shadow.update(position);
			modelBatch.render(shadow.modelInstance, env);
		}
	}
	
	/**
	 * Parts are capped per object at Config.drawcall, e.g. with a cap of 3 and a first node of 5
	 * parts, only that node's first 3 parts are considered.
	 */
	@Override
	public void getRenderables(Array<Renderable> renderables, Pool<Renderable> pool) {
		partCount = 0;
		for (final Node node : nodes) {
			if(partCount >= Config.drawcall) break;
			getRenderables(node, renderables, pool);
		}
	}
	
	@Override
	protected void getRenderables(Node node, Array<Renderable> renderables, Pool<Renderable> pool) {
		if(partCount >= Config.drawcall) return;
		if (node.parts.size > 0) {
			for (NodePart nodePart : node.parts) {
				if (nodePart.enabled) {
					renderables.add(getRenderable(pool.obtain(), node, nodePart));
				}
				// Disabled parts count toward the cap too, so they can push enabled parts after
				// them past the limit.
				partCount++;
				if(partCount >= Config.drawcall) return;
			}
		}
		for (Node child : node.getChildren())
			getRenderables(child, renderables, pool);
	}
	
	public void doAnimate(float deltaTime) {
		if(animating)
			this.animationController.update(deltaTime);
	}
	
	
	public boolean isVisible (Camera cam) {
		return cam.frustum.sphereInFrustum(position, radius);
	}
	
	public void onModelFinish(){
		
	}
	
	/**
	 * Hook a subclass calls from its own constructor.
	 */
	protected void init() {
	}
	
	/**
	 * Stores scaleX as scale, raising it to 0.7 when it is below 0.5, then multiplies radius by
	 * it. The effect builds up over calls: radius 1, scale(0.4, ...) gives 0.7, and then scale(2,
	 * ...) gives 1.4.
	 */
	public void scale(float scaleX,float scaleY,float scaleZ) {
		for (final Node node : this.nodes) {
			node.scale.set(scaleX, scaleY, scaleZ);
		}
		calculateTransforms();
		this.scale = (float)scaleX;
		if(this.scale < 0.5) this.scale = 0.7f;
		radius *= this.scale;
	}
	
	/**
	 * Unlike the three-axis form, the scale field keeps the raw value and only the radius uses the
	 * clamp: scale(0.4) leaves scale 0.4 but radius times 0.7.
	 */
	public void scale(float value) {
		for (final Node node : this.nodes) {
			node.scale.set(value, value, value);
		}
		calculateTransforms();
		this.scale = (float)value;
		float realScale = scale < 0.5 ? 0.7f : scale;
		radius *= realScale;
	}
	
	/**
	 * Walks the tree depth-first, printing part and bone counts and adding each descendant id to
	 * nodeList; the node passed in is not added.
	 */
	public void getChild(Node node,List<String> nodeList) {
		if(node.hasChildren()) {
			Iterator<Node> iters = node.getChildren().iterator();  
			while(iters.hasNext()) {  
				Node child = iters.next();  
				System.out.println(child.id+" parts.size = "+child.parts.size);
				for (int i = 0; i < child.parts.size; i++) {
					if(child.parts.get(i).bones != null){
						System.out.println(child.id+"bones = "+child.parts.get(i).bones.length);
					}
				}
				nodeList.add(child.id);
				getChild(child,nodeList);
			} 
		}
	}
	
	/**
	 * Removes every child with the given id at any depth, through the iterator so the walk can go
	 * on.
	 */
	public static void removeNode(Node node, String id) {
		// 根据parent节点递归查找子节点对象
		Iterator<Node> iters = node.getChildren().iterator();
		while (iters.hasNext()) {
			Node child = iters.next();
			if (child.id.equals(id)) {
				iters.remove();
			}
			removeNode(child, id);
		}
	}
	
	/**
	 * Disables the parts of every node with the id at any depth, leaving the nodes in the tree.
	 */
	public static void disableNode(Node node, String id) {
		for (Node child : node.getChildren()) {
			if (child.id.equals(id)){
				for(NodePart nodePart : child.parts)
					nodePart.enabled = false;
			}
			disableNode(child, id);
		}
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
	
	public void printDetail(){
		printAnimations();
		printNodes();
	}
	
	public void printAnimations(){
		if(this.animations.size >  0){
			System.out.println(this.getClass().getSimpleName()+" animations size start ============ "+this.animations.size);
			for(Animation a : this.animations){
				System.out.print(a.id+",");
			}
			System.out.println();
			System.out.println(this.getClass().getSimpleName()+" animations size end ============== ");
		}
	}
	
	public void printNodes(){
		System.out.println(this.getClass());
		List<String> nodeList = new ArrayList<String>();
		for (Node node:this.nodes) {
			System.out.println("父节点id= "+node.id+" \n parts.size = " + node.parts.size);
			for (int i = 0; i < node.parts.size; i++) {
				if(node.parts.get(i).bones != null){
					System.out.println(node.id+" bones = "+node.parts.get(i).bones.length);
				}
			}
			getChild(node, nodeList);
		}
		System.out.println(this.getClass().getSimpleName()+" nodes size start ============ "+nodeList.size());
		for (String string : nodeList) {
			System.out.print(string+",");
		}
		System.out.println();
		System.out.println(this.getClass().getSimpleName()+" nodes size end ============ ");
		System.out.println();
	}

	//规范角度
	public static int norDegrees(int degrees){
		if(degrees<0) degrees+=120;
		if(degrees>120) degrees-=120;
		if(degrees<0 || degrees>120) degrees = 0;
		return degrees;
	}
	
}
