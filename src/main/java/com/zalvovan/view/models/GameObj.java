/*
 * Pairs a libGDX model instance with an optional Bullet rigid body and a shadow. The body's
 * MotionState holds the very same transform matrix the instance renders with, so physics steps
 * move the model directly; update copies that matrix back into position and rotation, and every
 * pose setter writes the matrix and pushes it to the body through onFixed. Instances are poolable:
 * reset revives a dead object and stops its motion, free takes the body out of the world, and
 * dispose releases the native body, shape and motion state.
 */
package com.zalvovan.view.models;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.model.Animation;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.physics.bullet.collision.btBoxShape;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;
import com.badlogic.gdx.physics.bullet.dynamics.btDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.physics.bullet.linearmath.btMotionState;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.empire.modules.mapblock.model.Block;
import com.zalvovan.view.stages.base.BaseCamera;

import java.util.ArrayList;
import java.util.List;

import var3d.net.center.VGame;
import var3d.net.center.freefont.FreeBitmapFont;

public class GameObj extends ModelInstance implements Disposable, Pool.Poolable {

	/**
	 * Bridge Bullet uses to read and write a body's pose; transform must be set before the body is
	 * stepped, and sync set to false turns both directions into no-ops so physics and the matrix
	 * stop affecting each other.
	 */
	public static class MotionState extends btMotionState {
		public Matrix4 transform;
		public boolean sync = true;

		@Override
		public void getWorldTransform(Matrix4 worldTrans) {
			if (sync)
				worldTrans.set(transform);
		}

		@Override
		public void setWorldTransform(Matrix4 worldTrans) {
			if (sync)
				transform.set(worldTrans);
		}
	}

	/**
	 * Scratch vector shared by all instances for isVisible, overwritten on every call.
	 */
	protected static Vector3 tmpV = new Vector3();
	/**
	 * Shared scratch matrix for setCameraRotation, overwritten on every call.
	 */
	public static final Matrix4 mtx = new Matrix4();

	protected btDynamicsWorld world;
	protected BoundingBox boundingBox = new BoundingBox();
	protected AnimationController animationController;
	protected Vector3 inertia = new Vector3();
	/**
	 * Cached pose, refreshed from transform by update and setRotation and written by the setters.
	 */
	public final Vector3 position = new Vector3();
	public final Quaternion rotation = new Quaternion();
	public Vector3 center = new Vector3();
	public Vector3 dimensions = new Vector3();
	/**
	 * Half the bounding box diagonal, set in create and used as the visibility sphere radius.
	 */
	public float radius;
	public float showDiffHight;

	public String name;
	public int posType;

	/**
	 * Factor applied to dimensions to get box half extents when create builds its own shape.
	 */
	public float scalar = 0.5f;

	public float scale = 1;
	public boolean isShow;

	public float mass;
	public btRigidBody body;
	public MotionState motionState;
	public btCollisionShape shape;

	public boolean animating = false;

	/**
	 * Volatile so a change made on one thread is seen by others; update clears both when the
	 * object leaves the play area and reset sets both back.
	 */
	public volatile boolean alive = true, visible = true;// 是否已经死亡
	public float aliveTime = 10;
	public float shadowRadius = 1f;
	public int kind;//种类
	public Shadow shadow;
	public Vector3 v3 = new Vector3();

	public Block block;

	/**
	 * Bounds are computed before create because create derives center, dimensions and radius from
	 * them.
	 */
	public GameObj(Model obj, btCollisionShape shape, float x, float y, float z, btDynamicsWorld world, float mass) {
		super(obj);
		obj.calculateBoundingBox(boundingBox);
		create(shape, mass, x, y, z, world, false, true);
	}

	public GameObj(Model obj, btCollisionShape shape, float x, float y, float z, btDynamicsWorld world, float mass,
			boolean animating) {
		super(obj);
		obj.calculateBoundingBox(boundingBox);
		create(shape, mass, x, y, z, world, animating, true);
	}

	public GameObj(Model obj, btCollisionShape shape, float x, float y, float z, btDynamicsWorld world, float mass,
			boolean animating, boolean createBody) {
		super(obj);
		obj.calculateBoundingBox(boundingBox);
		create(shape, mass, x, y, z, world, animating, createBody);
	}

	public GameObj(Model obj, btCollisionShape shape, float x, float y, float z, btDynamicsWorld world, float mass,
			boolean animating, boolean createBody, String... rootNodeIds) {
		super(obj, rootNodeIds);
		// With root node ids, bounds come only from the node named by the first id; null falls
		// back to the whole model.
		if (rootNodeIds != null)
			obj.getNode(rootNodeIds[0]).calculateBoundingBox(boundingBox);
		else
			obj.calculateBoundingBox(boundingBox);
		create(shape, mass, x, y, z, world, animating, createBody);
	}

	// Node must contain MeshPart
	public GameObj(Model obj, String rootNodeId, btCollisionShape shape, float x, float y, float z, btDynamicsWorld world,
			float mass) {
		super(obj, rootNodeId);
		if (rootNodeId != null)
			obj.getNode(rootNodeId).calculateBoundingBox(boundingBox);
		else
			obj.calculateBoundingBox(boundingBox);
		create(shape, mass, x, y, z, world, false, true);
	}

	/**
	 * Revives a pooled object: restores the flags and, when a body exists, clears forces and
	 * velocities and zeroes the angular factor so physics no longer rotates it; position is left
	 * as is.
	 */
	@Override
	public void reset() {
		alive = true;
		visible = true;
		aliveTime = 10;
		isShow = false;
		if (body != null) {
			body.clearForces();
			body.setAngularFactor(Vector3.Zero);
			body.setAngularVelocity(Vector3.Zero);
			body.setLinearVelocity(Vector3.Zero);
		}
	}

	/**
	 * Derives bounds data and places the transform at x, y, z before the body is built, so the
	 * body starts at that pose. Example: dimensions (2, 4, 4) give a diagonal of 6 and radius 3.
	 */
	protected void create(btCollisionShape shape, float mass, float x, float y, float z, btDynamicsWorld world,
			boolean animating, boolean createBody) {
		this.world = world;
		boundingBox.getCenter(center);
		boundingBox.getDimensions(dimensions);
		radius = dimensions.len() / 2f;
		position.set(x, y, z);
		transform.setTranslation(x, y, z);
		if (createBody) {
			// scl changes dimensions in place, so with scalar 0.5 dimensions (2, 4, 2) become half
			// extents (1, 2, 1) and stay halved in the field.
			if (shape == null)
				shape = new btBoxShape(dimensions.scl(scalar));
			this.shape = shape;
			// A positive mass gives a dynamic body with inertia from the shape; otherwise inertia
			// is zero, the Bullet setup for a static body.
			if (mass > 0f)
				shape.calculateLocalInertia(mass, inertia);
			else
				inertia.set(0, 0, 0);
			this.mass = mass;
			// The motion state holds this instance's own transform object, which is how physics
			// moves the rendered model.
			motionState = new MotionState();
			motionState.transform = transform;
			btRigidBody.btRigidBodyConstructionInfo info = new btRigidBody.btRigidBodyConstructionInfo(mass, motionState,
					shape, inertia);
			body = new btRigidBody(info);

			// The construction info is only needed to build the body, so its native memory is
			// freed right away.
			info.dispose();
		}
		this.animating = animating;
		// The controller exists only when animating is true at creation; doAnimate relies on that
		// flag.
		if (this.animating)
			animationController = new AnimationController(this);
	}

	/**
	 * Reads back the pose physics may have written into transform. Leaving the box |x| <= 60, |z|
	 * <= 120, y >= -20 marks the object dead and hidden, for example at y = -25 or x = -61;
	 * returning inside does not set the flags back.
	 */
	public void update(float delta) {
		transform.getTranslation(position);
		transform.getRotation(rotation);
		// 超出范围则视为死亡并隐藏
		float x = Math.abs(position.x);
		float h = position.y;
		float z = Math.abs(position.z);
		if (h < -20 || x > 60 || z > 120) {
			alive = false;
			visible = false;
		}
	}

	public void setPositionAndRotation(float x, float y, float z, float yaw, float pitch, float roll) {
		position.set(x, y, z);
		rotation.setEulerAngles(yaw, pitch, roll);
		transform.set(position, rotation);
		onFixed();
	}

	/**
	 * Replaces only yaw, keeping the current pitch and roll.
	 */
	public void setPositionAndYaw(float x, float y, float z, float yaw) {
		position.set(x, y, z);
		this.rotation.setEulerAngles(yaw, this.rotation.getPitch(), this.rotation.getRoll());
		transform.set(position, this.rotation);
		onFixed();
	}

	public void setPosition(Vector3 v) {
		position.set(v);
		transform.setTranslation(position);
		onFixed();
	}

	public void setPosition(float x, float y, float z) {
		position.set(x, y, z);
		transform.setTranslation(position);
		onFixed();
	}

	/**
	 * Position is reloaded from transform first so the rotation is applied at the current,
	 * possibly physics-moved, translation.
	 */
	public void setRotation(float yaw, float pitch, float roll) {
		rotation.setEulerAngles(yaw, pitch, roll);
		transform.getTranslation(position);
		transform.set(position, rotation);
		onFixed();
	}

	/**
	 * Rebuilds the matrix from the cached position field and the new yaw.
	 */
	public void setYaw(float yaw) {
		rotation.setEulerAngles(yaw, rotation.getPitch(), rotation.getRoll());
		transform.set(position, rotation);
		onFixed();
	}

	/**
	 * Example: a current yaw of 30 and an argument of 15 call setYaw(45).
	 */
	public void setYawAdd(float yaw) {
		setYaw(rotation.getYaw() + yaw);
	}

	/**
	 * Pushes the matrix to the body so the next physics step starts from the new pose, not the
	 * body's old one.
	 */
	public void onFixed() {
		if (body != null)
			body.setWorldTransform(transform);
	}

	/**
	 * Writes the screen coordinates of position into v3 using the shared BaseCamera.
	 */
	public void project() {
		v3.set(position);
		BaseCamera.get().project(v3);
	}

	/**
	 * Same, but projects into a viewport of the stage's width and height.
	 */
	public void projectx() {
		v3.set(position);
		float w = VGame.game.getStage().getWidth();
		float h = VGame.game.getStage().getHeight();
		BaseCamera.get().project(v3, 0, 0, w, h);
	}

	/**
	 * Needs block and its point set; positive z faces yaw 180, anything else yaw 0.
	 */
	public void onModelFinish() {
		if (block.point.z > 0)
			setYaw(180f);
		else
			setYaw(0f);
	}

	/**
	 * Only y equal to 8 faces yaw 0; every other value faces 180.
	 */
	public void onPhysicsFinish(int y) {
		if (y == 8)
			setYaw(0f);
		else
			setYaw(180f);
	}

	public void onCollision(GameObj obj) {
	}

	// debug
	public void printAnimations() {
		if (animations.size > 0) {
			System.out.println(this.getClass().getSimpleName() + " animations size start ============ " + animations.size);
			for (Animation a : animations) {
				System.out.print(a.id + ",");
			}
			System.out.println();
			System.out.println(this.getClass().getSimpleName() + " animations size end ============== ");
		}
	}

	// debug
	public void printNodes() {
		// Prints each top-level node id, then the ids of all descendants gathered by getChild.
		System.out.println();
		List<String> temp = new ArrayList<String>();
		for (Node node : nodes) {
			System.out.println("父节点id= " + node.id);
			getChild(node, temp);
		}
		System.out.println(this.getClass().getSimpleName() + " nodes size start ============ " + temp.size());
		for (String s : temp) {
			System.out.print(s + ",");
		}
		System.out.println();
		System.out.println(this.getClass().getSimpleName() + " nodes size end ============ ");
		System.out.println();
	}

	public void renderShadow(ModelBatch modelBatch) {
		modelBatch.render(this);
	}

	public void renderShadow(ModelBatch modelBatch, Environment lights) {
		modelBatch.render(this, lights);
	}

	/**
	 * Draws with the current pose, then advances the animation, so the new pose shows next frame;
	 * the shadow is moved to position before it is drawn.
	 */
	public void render(ModelBatch modelBatch, Environment lights, float delta) {
		modelBatch.render(this, lights);
		if (animating)
			doAnimate(delta);
		if (shadow != null) {
			shadow.update(position);
			modelBatch.render(shadow.modelInstance, lights);
		}
	}

	public void renderInvisible(ModelBatch modelBatch, Environment lights, float delta) {

	}

	public void draw(Batch batch, FreeBitmapFont font, ShapeRenderer shape) {
	}

	public void drawText(Batch batch, FreeBitmapFont font) {
	}

	public void render(ModelBatch modelBatch, float delta) {
		modelBatch.render(this);
		if (animating)
			doAnimate(delta);
	}

	// yaw
	public static float norDegrees(float degrees) {
		// Adds 360 once to negative angles: -30 gives 330, but -400 gives -40; values 0 and above
		// pass unchanged.
		if (degrees < 0) {
			degrees = (float) (degrees + 360d);
		}
		return degrees;
	}

	/**
	 * Replaces the diffuse color of the first material only.
	 */
	public void setColor(Color color) {
		materials.get(0).set(ColorAttribute.createDiffuse(color));
	}

	public void doAnimate(float delta) {
		if (animating) {
			animationController.update(delta);
		}
	}

	/**
	 * Tests a sphere of radius around position plus the box center against the frustum; copying
	 * into tmpV keeps position unchanged.
	 */
	public boolean isVisible(Camera cam) {
		tmpV.set(position);
		return cam.frustum.sphereInFrustum(tmpV.add(center), radius);
	}

	/**
	 * Sets a uniform scale on each top-level node, recomputes node transforms and records it in
	 * scale; the three-axis overload leaves that field alone.
	 */
	public void scale(float scale) {
		for (Node n : nodes) {
			n.scale.set(scale, scale, scale);
		}
		calculateTransforms();
		this.scale = scale;
	}

	public void scale(float scaleX, float scaleY, float scaleZ) {
		for (Node n : nodes) {
			n.scale.set(scaleX, scaleY, scaleZ);
		}
		calculateTransforms();
	}

	/**
	 * Depth-first walk adding every descendant id, each parent before its children; the starting
	 * node itself is not added.
	 */
	public void getChild(Node parent, List<String> temp) {
		if (parent.hasChildren()) {
			for (Node n : parent.getChildren()) {
				temp.add(n.id);
				getChild(n, temp);
			}
		}
	}

	/**
	 * Places the camera 3 units above position, looking along the object's rotated Z axis with Y
	 * up.
	 */
	public void focus(Camera camera) {
		camera.up.set(Vector3.Y);
		camera.position.set(position.x, position.y + 3f, position.z);
		setCameraRotation(camera, rotation);
		camera.update();
	}

	/**
	 * Direction is the Z axis transformed by the rotation matrix built in shared mtx.
	 */
	public void setCameraRotation(Camera camera, Quaternion rotation) {
		mtx.set(rotation);
		camera.direction.set(Vector3.Z).prj(mtx);
	}

	/**
	 * Removes the body from the world but keeps its native objects, unlike dispose.
	 */
	public void free() {
		if (world != null)
			world.removeRigidBody(body);
	}

	/**
	 * Removes the body from the world before freeing it; the isDisposed checks keep each native
	 * object from being freed twice.
	 */
	@Override
	public void dispose() {
		if (body != null) {
			if (world != null) {
				world.removeRigidBody(body);
			}
			if (!body.isDisposed())
				body.dispose();
		}
		if (shape != null && !shape.isDisposed())
			shape.dispose();
		if (motionState != null && !motionState.isDisposed())
			motionState.dispose();
	}

	@Override
	public String toString() {
		return "GameObj [alive=" + alive + ", visible=" + visible + ", kind=" + kind + ", posType=" + posType + ", pooled="
				+ pooled + ", block=" + block + "]";
	}

	public boolean pooled;

}
