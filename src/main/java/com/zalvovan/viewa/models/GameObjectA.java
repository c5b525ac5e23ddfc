/*
 * Wraps a libGDX model instance so that a world position vector and integer yaw, pitch and roll
 * stay in step with its transform, with the angles written through FixedMath. It adds an optional
 * AnimationController, which render advances after the instance is submitted. It limits how many
 * node parts are submitted per frame to Config.drawcall. It also offers helpers to hide, remove,
 * disable, collect and print nodes in the model's tree. Subclasses override the empty hooks and
 * reuse the shared scratch vectors.
 */
package com.zalvovan.viewa.models;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import var3d.net.center.VGame;
import var3d.net.center.freefont.FreeBitmapFont;

public class GameObjectA extends ModelInstance
{
	public int		i, j;

	public int		floor, mid;

	/**
	 * Rest height; GateA sinks back down to this value after opening.
	 */
	public float	orgY;

	/**
	 * Node parts visited in the current getRenderables pass, disabled parts included; reset at the
	 * start of each pass.
	 */
	public int		partCount;

	/**
	 * The values last given to setPitch, setRoll and setYaw.
	 */
	public int		pitch, roll, yaw;

	/**
	 * Scratch vectors shared by every instance and subclass, so their contents last only until the
	 * next method that writes them.
	 */
	protected static final Vector3	tmpV	= new Vector3();
	protected static final Vector3	tmpDir	= new Vector3();

	/**
	 * Kept equal to the transform's translation only through setPosition; moving the transform
	 * directly (as DragonA does with trn) leaves this stale, while getX/getY/getZ read the
	 * transform itself.
	 */
	public final Vector3			position;
	/**
	 * Bounding-sphere radius used by isVisible; each scale call multiplies it, so repeated calls
	 * compound.
	 */
	public float					radius	= 1;
	public float					scale	= 1;

	public AnimationController		animationController;
	public boolean					animating;

	public boolean					alive;

	public GameObjectA(final Model model, final float x, final float y, final float z)
	{
		super(model);
		this.animating = false;
		this.alive = true;
		position = new Vector3();
		// This constructor always passes true, so an AnimationController is always created.
		create(x, y, z, true);
	}

	public GameObjectA(final Model model, final float x, final float y, final float z, final boolean animating)
	{
		super(model);
		this.animating = false;
		this.alive = true;
		position = new Vector3();
		create(x, y, z, animating);
	}

	public GameObjectA(final Model model, final float x, final float y, final float z, final boolean animating, final String... rootNodeIds)
	{
		super(model, rootNodeIds);
		this.animating = false;
		this.alive = true;
		position = new Vector3();
		create(x, y, z, animating);
	}

	public GameObjectA(final Model model, final String rootNode, final float x, final float y, final float z)
	{
		super(model, rootNode);
		this.animating = false;
		this.alive = true;
		position = new Vector3();
		// Never animates, so animationController stays null for instances built this way.
		create(x, y, z, false);
	}

	/**
	 * The controller exists only when animating is true, and allowSameAnimation lets animate()
	 * restart an animation that is already playing.
	 */
	protected void create(final float x, final float y, final float z, final boolean animating)
	{
		setPosition(x, y, z);
		this.animating = animating;
		if (this.animating)
		{
			this.animationController = new AnimationController(this);
			this.animationController.allowSameAnimation = true;
		}
	}

	/**
	 * Clears every attribute of the first material and leaves only a diffuse colour; other
	 * materials keep theirs, and nothing happens when there are no materials.
	 */
	public void setColor(final Color color)
	{
		if (this.materials.size > 0)
		{
			final Material material = this.materials.get(0);
			material.clear();
			material.set(ColorAttribute.createDiffuse(color));
		}
	}

	public void setNodeVisble(final String id, final boolean visble)
	{
		// The recursive flag is false, so only top-level nodes are searched by id.
		final Node node = this.getNode(id, false);
		for (int i = 0; i < node.parts.size; ++i)
			node.parts.get(i).enabled = visble;
	}

	public void setPositionAndYaw(final float x, final float y, final float z, final int yaw)
	{
		setPosition(x, y, z);
		setYaw(yaw);
	}

	public void setPosition(final Vector3 vector3)
	{
		this.setPosition(vector3.x, vector3.y, vector3.z);
	}

	/**
	 * Only the translation part of the transform is replaced, so any rotation set through setYaw
	 * and the others is kept.
	 */
	public void setPosition(final float x, final float y, final float z)
	{
		this.position.set(x, y, z);
		this.transform.setTranslation(this.position);
	}

	public void setYaw(final int yaw)
	{
		this.yaw = yaw;
		FixedMath.setYaw(this.transform, yaw);
	}

	public void setPitch(final int pitch)
	{
		this.pitch = pitch;
		FixedMath.setPitch(this.transform, pitch);
	}

	public void setRoll(final int roll)
	{
		this.roll = roll;
		FixedMath.setRoll(this.transform, roll);
	}

	/**
	 * Wraps by a single period of 120 and returns 0 if still out of range: -30 gives 90 and 150
	 * gives 30, but 250 gives 130 and then 0; 120 itself is kept.
	 */
	public static int norDegrees(int y)
	{
		if (y < 0)
			y += 120;
		if (y > 120)
			y -= 120;
		return (y < 0 || y > 120) ? 0 : y;
	}

	/**
	 * Holds the screen coordinates written by projectx.
	 */
	public Vector3 v3 = new Vector3();

	public void projectx(final Camera camera)
	{
		v3.set(position);
		final float screenWidth = VGame.game.getStage().getWidth();
		final float screenHeight = VGame.game.getStage().getHeight();
		// Projects onto a viewport at origin 0,0 the size of the VGame stage, so v3 gets x and y
		// in stage units.
		camera.project(v3, 0, 0, screenWidth, screenHeight);
	}

	public void render(final ModelBatch modelBatch, final Environment env, final float dt)
	{
		modelBatch.render(this, env);
		// The instance is submitted before the animation advances, so this frame's update appears
		// on the next draw.
		doAnimate(dt);
	}

	@Override
	public void getRenderables(final Array<Renderable> renderables, final Pool<Renderable> pool)
	{
		// Reset every pass so the limit applies per frame; with Config.drawcall 3 and two
		// top-level nodes of two parts each, the first node uses 2 and the second stops after 1.
		partCount = 0;
		for (final Node node : this.nodes)
		{
			if (partCount >= Config.drawcall)
				break;
			this.getRenderables(node, renderables, pool);
		}
	}

	@Override
	protected void getRenderables(final Node node, final Array<Renderable> renderables, final Pool<Renderable> pool)
	{
		if (partCount >= Config.drawcall)
			return;
		if (node.parts.size > 0)
		{
			for (final NodePart nodePart : node.parts)
			{
				if (nodePart.enabled)
					renderables.add(getRenderable(pool.obtain(), node, nodePart));
				// Counted whether or not the part is enabled, so hidden parts still use up the
				// limit.
				partCount++;
				if (partCount >= Config.drawcall)
					return;
			}
		}
		// Children are walked depth-first after the node's own parts, and each call checks the
		// limit first.
		for (final Node child : node.getChildren())
			this.getRenderables(child, renderables, pool);
	}

	public void doAnimate(final float dt)
	{
		// Guarded by animating so a null controller is never touched.
		if (this.animating)
			this.animationController.update(dt);
	}

	public boolean isVisible(final Camera cam)
	{
		return cam.frustum.sphereInFrustum(this.position, this.radius);
	}

	public void draw(final ShapeRenderer shapeRenderer)
	{
	}

	public void drawText(final Batch batch, final FreeBitmapFont font)
	{
	}

	public void onCreateFinish()
	{
	}

	public void onModelFinish()
	{
	}

	/**
	 * Sets every top-level node's scale and recomputes transforms; the radius factor is 0.7 when
	 * scale is below 0.5, so radius 1 with scale(0.4) gives 0.7, and scale(2) gives 2.
	 */
	public void scale(final float scale)
	{
		for (final Node node : this.nodes)
			node.scale.set(scale, scale, scale);
		this.calculateTransforms();
		this.scale = scale;
		final float factor = scale < 0.5 ? 0.7f : scale;
		this.radius *= factor;
	}

	public void scale(final float sx, final float sy, final float sz)
	{
		for (final Node node : this.nodes)
			node.scale.set(sx, sy, sz);
		this.calculateTransforms();
		// Only sx feeds the scale field and the radius; below 0.5 the field itself becomes 0.7, so
		// scale(0.3, 1, 1) stores 0.7 and multiplies radius by 0.7.
		this.scale = sx;
		if (this.scale < 0.5)
			this.scale = 0.7f;
		this.radius *= this.scale;
	}

	/**
	 * Adds the ids of all descendants in depth-first pre-order, excluding the node passed in, and
	 * prints each one.
	 */
	public void getChild(final Node node, final List<String> nodes)
	{
		if (node.hasChildren())
		{
			for (final Node kid : node.getChildren())
			{
				System.out.println(kid.id + " parts.size = " + kid.parts.size);
				nodes.add(kid.id);
				this.getChild(kid, nodes);
			}
		}
	}

	/**
	 * Removes every child at any depth whose id matches, and still recurses into a removed child's
	 * subtree; the parent's own id is not checked.
	 */
	public static void removeNode(final Node parent, final String id)
	{
		final Iterator<Node> itor = parent.getChildren().iterator();
		while (itor.hasNext())
		{
			final Node kid = itor.next();
			if (kid.id.equals(id))
				itor.remove();
			removeNode(kid, id);
		}
	}

	/**
	 * Disables all parts of each descendant with a matching id at any depth; the parent itself is
	 * never checked.
	 */
	public static void disableNode(final Node parent, final String id)
	{
		for (final Node kid : parent.getChildren())
		{
			if (kid.id.equals(id))
				for (final NodePart part : kid.parts)
					part.enabled = false;
			disableNode(kid, id);
		}
	}

	/**
	 * Read straight from the transform's translation column, so these follow direct transform
	 * moves that position does not.
	 */
	public float getX()
	{
		return this.transform.val[Matrix4.M03];
	}

	public float getY()
	{
		return this.transform.val[Matrix4.M13];
	}

	public float getZ()
	{
		return this.transform.val[Matrix4.M23];
	}

	public void printDetail()
	{
		printAnimations();
		printNodes();
	}

	public void printAnimations()
	{
		if (this.animations.size > 0)
		{
			System.out.println(this.getClass().getSimpleName() + " animations size start ============ " + this.animations.size);
			for (final Animation node : this.animations)
				System.out.print(node.id + ",");
			System.out.println();
			System.out.println(this.getClass().getSimpleName() + " animations size end ============== ");
		}
	}

	public void printNodes()
	{
		System.out.println(this.getClass());
		final List<String> nodes = new ArrayList<String>();
		for (final Node node : this.nodes)
		{
			// Prints each top-level node, its part count and any bone counts, then collects all
			// descendant ids for the summary below.
			System.out.println("父节点id= " + node.id + " \n parts.size = " + node.parts.size);
			for (int i = 0; i < node.parts.size; i++)
			{
				if (node.parts.get(i).bones != null)
					System.out.println(node.id + " bones = " + node.parts.get(i).bones.length);
			}
			this.getChild(node, nodes);
		}
		System.out.println(this.getClass().getSimpleName() + " nodes size start ============ " + nodes.size());
		for (final String id : nodes)
			System.out.print(id + ",");
		System.out.println();
		System.out.println(this.getClass().getSimpleName() + " nodes size end ============ ");
		System.out.println();
	}

	/**
	 * Collects the descendants of each top-level node but not the top-level nodes themselves.
	 */
	public Array<Node> getAllNodes()
	{
		final Array<Node> allnodes = new Array<Node>();
		for (final Node node : this.nodes)
			this.getChildNode(node, allnodes);
		return allnodes;
	}

	public void getChildNode(final Node parent, final Array<Node> allnodes)
	{
		if (parent.hasChildren())
		{
			for (final Node node : parent.getChildren())
			{
				allnodes.add(node);
				this.getChildNode(node, allnodes);
			}
		}
	}
}
