/*
 * Wraps a libGDX model instance as a pooled game unit with combat stats, a grid cell, queued input
 * and an optional ground shadow. Each constructor computes the model's bounds and then calls
 * create, which derives the center, radius, position, animation controller, a copy of the first
 * material and a sequential id. Each frame, fixedUpdate copies the position from the transform.
 * isCollision maps a position onto the shared 24 by 24 tile grid in StageGame and records the
 * cell. render draws the instance, advances its animation and moves the shadow. Several hooks
 * here, such as onIdle, onPicked and canUseSkill, do nothing or return false.
 */
package com.zalvovan.view.models;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.model.Animation;
import com.badlogic.gdx.graphics.g3d.model.NodePart;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.config.Config;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.view.models.bullet.BaseBullet;
import com.zalvovan.view.stages.StageGame;
import com.zalvovan.view.stages.Team;
import com.zalvovan.view.stages.findload.astar.AStar;
import com.zalvovan.view.stages.findload.astar.MapInfo;
import com.zalvovan.view.stages.findload.astar.Node;
import com.zalvovan.view.stages.findload.astar.Road;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import var3d.net.center.VGame;
import var3d.net.center.freefont.FreeBitmapFont;

public class GameObject extends ModelInstance implements Disposable,
		Pool.Poolable {
	/**
	 * Shared counter; create assigns its current value as the id and then increments it, so
	 * successive objects get consecutive ids.
	 */
	public static int idMaker;
	/**
	 * Static scratch vector shared by every instance, used by isVisible so no vector is allocated
	 * per call.
	 */
	protected static Vector3 tmpV = new Vector3();
	public static final Vector3 nextPostion = new Vector3();
	/**
	 * Bounds of the whole model or of one chosen root node, in model space; the constructors fill
	 * it before create reads it.
	 */
	protected BoundingBox boundingBox = new BoundingBox();
	public boolean found;
	
	public AnimationController animationController;
	public int camp;
	public int id;
	public Team team;
	public boolean isMy;
	/**
	 * Cell index along x (position.x / 4) last accepted by isCollision; j is the matching index
	 * along z.
	 */
	public int i;
	public int j;
	public int kind;
	public boolean pooled;
	public final Vector3 position = new Vector3();// 计算碰撞
	public Vector3 center = new Vector3();
	public Vector3 dimensions = new Vector3();
	public float radius;// 用于平截头体剔除
	public float scale = 1f;
	public boolean animating = false;
	/**存活*/
	public boolean alive = true;
	/**看的见不*/
	public boolean visible = true;
	/**最大血量*/
	public int maxhp = 50;
	/**血量*/
	public int hp = maxhp;
	/**攻击力*/
	public int atk = 4;
	/**击杀金币*/
	public int killedGold = 5;
	/**感知*/
	public int scanRound = 2;
	/**攻击*/
	public int attackRound = 1;
	/**速度*/
	public int speed = 14;
	/**控制速度*/
	public int controlSpeed = 18;
	
	public int yaw;
	public int pitch;
	public boolean inView = true;
	/**
	 * Calls left before an object outside the player's camp drops out of view; showInView sets it
	 * to 10 and countInView counts it down.
	 */
	public int viewCounter;
	public Shadow shadow;
	public float shadowRadius = 1;
	public String toast;
	
	public Vector3 v3 = new Vector3();//投影的记录临时变量
	
	public int takeoffSpeed;//起飞速度
	public int conYawIndex;
	
	public int aiLevel;
	
	public boolean effected = true;
	
	//不输入为127
	public byte toKey = Keys.NONE;
	public byte key = Keys.NONE;
	public boolean keyChange;
	
	public byte toAngle = Keys.NONE;
	public byte angle = Keys.NONE;
	public boolean angleChange;
	
	public boolean leftChange;
	public boolean rightChange;
	
	public Road path;
	public boolean isControl;
	
	public int showTextTime;
	//是否被投影
	public boolean projected;
	public boolean selected;
	public int mid;
	public int posType;
	
	public int partCount;
	
	/**
	 * Snapshot of the first material taken at creation, used by setOrgColor to undo setColor.
	 */
	private Material originalMaterial = new Material();
	/**
	 * Number of onDeading calls since the last reset; the object is hidden once this passes 80.
	 */
	private int deadCount;
	
	public GameObject(Model model, float x, float y, float z) {
		super(model);
		model.calculateBoundingBox(boundingBox);
		create(x, y, z, true);
	}

	public GameObject(Model model, float x, float y, float z, boolean animation) {
		super(model);
		model.calculateBoundingBox(boundingBox);
		create(x, y, z, animation);
	}

	/**
	 * When root node ids are given, only the first id's node supplies the bounding box, even
	 * though the instance holds every listed node.
	 */
	public GameObject(Model model, float x, float y, float z,
			boolean animation, String... rootNodeIds) {
		super(model, rootNodeIds);
		if (rootNodeIds != null) {
			model.getNode(rootNodeIds[0]).calculateBoundingBox(boundingBox);
		} else {
			model.calculateBoundingBox(boundingBox);
		}
		create(x, y, z, animation);
	}

	public GameObject(Model model, String rootNodeIds, float x, float y, float z) {
		super(model, rootNodeIds);
		if (rootNodeIds != null) {
			model.getNode(rootNodeIds).calculateBoundingBox(boundingBox);
		} else {
			model.calculateBoundingBox(boundingBox);
		}
		create(x, y, z, true);
	}

	@Override
	public void reset() {
		// Restores the combat stats and deadCount to their field defaults; id, position, cell and
		// materials are left unchanged.
		alive = true;
		deadCount = 0;
		visible = true;
		effected = true;
		camp = 0;
		
		//gameobj 重置逻辑
		maxhp = 50;
		hp = maxhp;
		atk = 4;
		attackRound = 1;
		scanRound = 2;
		speed = 14;
		takeoffSpeed = 0;
		team = null;
	}

	protected void create(float x, float y, float z, boolean animation) {
		boundingBox.getCenter(center);
		boundingBox.getDimensions(dimensions);
		// The radius is half the box diagonal, so the sphere encloses the box. For example,
		// dimensions 2, 2, 1 give a diagonal of 3 and a radius of 1.5.
		radius = dimensions.len() / 2f;
		setPosition(x, y, z);
		this.animating = animation;
		if (animating) {
			animationController = new AnimationController(this);
		}
		// Runs after super has built the materials, so the snapshot matches the loaded model.
		initOrginaMeterial();
		id = idMaker++;
	}

	/**
	 * Only copies the current translation into position and stores effected; the frame number, key
	 * and angle are ignored here.
	 */
	public void fixedUpdate(int f, byte key, byte angle, boolean effected) {
		transform.getTranslation(position);
		this.effected = effected;
	}
	
	public void focus(PerspectiveCamera camera) {
		
	}
	public void free() {
		if(shadow != null) {
			shadow.free();
		}
	}

	/**
	 * Counts down once per call, but only for objects outside StageGame.myCamp. After 10 calls
	 * with no showInView in between, inView turns false and renderShadow skips the object.
	 */
	public void countInView() {
		if (inView && camp != StageGame.myCamp) {
			viewCounter--;
			if (viewCounter <= 0) {
				inView = false;
			}
		}
	}

	public void showInView() {
		inView = true;
		viewCounter = 10;
	}

	public void idle() {
		// Clears both the applied and the pending key and angle to NONE before the onIdle hook
		// runs.
		key = angle = toKey = toAngle = Keys.NONE;
		onIdle();
	}

	public void findLoad(int targetI, int targetJ) {
		// The search takes cells as (row j, column i), so source and target are both passed in
		// that swapped order.
		findLoad(StageGame.mapInfo, j, i, targetJ, targetI);
	}

	public void findLoad(MapInfo mapInfo, int srcY, int srcX, int desY,
			int desX) {
		// When start and goal are the same cell, the previous path is kept rather than cleared.
		if (srcY == desY && srcX == desX) {
			return;
		}
		// Start and end are written onto the shared map info, where they stay after the search.
		mapInfo.start = Node.obtain(srcY, srcX);
		mapInfo.end = Node.obtain(desY, desX);
		path = AStar.get().start(mapInfo);
	}

	public void actionKeyDown(int skill, byte idx) {
		// The base canUseSkill always returns false, so nothing is queued unless an override
		// allows the skill.
		if (!canUseSkill(skill)) {
			return;
		}
		// Stores idx as the pending key and sets keyChange; applying it is left to later
		// processing.
		toKey = idx;
		keyChange = true;
	}

	public void onIdle() {

	}

	public boolean canUseSkill(int skill) {
		return false;
	}

	public void onCoordChange(int oldI, int oldJ, int newI, int newJ) {

	}
	
	/**越界或格子值大于0视为碰撞；可通行时更新所在格子*/
	public boolean isCollision(Vector3 position) {
		// Coordinates are truncated to ints and split into cells 4 units wide. For example, x 10
		// and z 37 give cell i 2, j 9. Any cell outside the 24 by 24 grid counts as a collision
		// and leaves the recorded cell unchanged.
		int x = (int) position.x;
		int y = (int) position.z;
		int i = x / 4;
		int j = y / 4;
		boolean collision = true;
		if(i >= 0 && i < 24 && j >= 0 && j < 24) {
			int tileValue = StageGame.maps[i][j];
			// Tile values from -100 to -90 mark a pickup. The reward is handed out and the tile is
			// cleared to 0, but this call still uses the old value and so treats the tile as
			// passable.
			if( tileValue >= -100 && tileValue <= -90) {
				onCollisionReward(i, j);
			}
			collision = tileValue > 0;
			if(!collision) {
				// onCoordChange fires only when the cell actually changes, and it sees the old
				// cell before i and j are overwritten.
				if(this.i != i || this.j != j) {
					onCoordChange(this.i, this.j, i, j);
					this.i = i;
					this.j = j;
				}
			}
		}
		return collision;
	}
	
	/**拾取奖励*/
	private void onCollisionReward(int i, int j) {
		// Every living unit of the base team already recorded on cell (i, j) gets onPicked with
		// this object as the argument; the list is walked from the end.
		Team userTeam = StageGame.baseTeam;
		for(int k = userTeam.units.size -1; k >= 0; k--) {
			GameObject gameObject = userTeam.units.get(k);
			if(gameObject.alive &&gameObject.i == i && gameObject.j == j) {
				gameObject.onPicked(this);
			}
		}
		// Clearing the tile makes each pickup one-time, even if no unit stood on the cell.
		StageGame.maps[i][j] = 0;
	}

	
	public void onPicked(GameObject pickingObj) {
		
	}

	
	public void onModelFinish() {

	}

	/**
	 * The position is set first; setYaw then writes only rotation entries, so the translation is
	 * kept.
	 */
	public void setPositionAndYaw(float x, float y, float z, int yaw) {
		setPosition(x, y, z);
		setYaw(yaw);
	}

	public void setPosition(Vector3 position) {
		setPosition(position.x, position.y, position.z);
	}

	public void setPosition(float x, float y, float z) {
		position.set(x, y, z);
		// Keeps the position field and the transform's translation in step; every other transform
		// entry is left as it is.
		transform.setTranslation(position);
	}

	public void setYaw(int yaw) {
		this.yaw = yaw;
		// Uses yaw as an index into two lookup tables, which must be valid for them. One table
		// fills M00 and M22; the other fills M02 and, negated, M20, the layout of a rotation about
		// Y. Any scale held in those four entries is replaced.
		float m00 = FixedMath.M00_M22[yaw];
		float m02 = FixedMath.M02_M20[yaw];
		transform.val[0] = m00;
		transform.val[8] = m02;
		transform.val[2] = -m02;
		transform.val[10] = m00;
	}

	public void setPitch(int pitch) {
		this.pitch = pitch;
		FixedMath.setPitch(transform, pitch);
	}

	public void draw(ShapeRenderer render) {

	}

	public void drawText(Batch batch, FreeBitmapFont font) {
		
	}
	
	public void project(Camera camera) {
		// Projects a copy, because camera.project works in place; position stays as it is and v3
		// receives the screen coordinates.
		v3.set(position);
		camera.project(v3);
	}
	
	public void onBulletCollision(BaseBullet bullet, int key) {
		
	}
	
	public void projectx(Camera camera) {
		v3.set(position);
		float screenX = VGame.game.getStage().getWidth();
		float screenY = VGame.game.getStage().getHeight();
		// Projects against a viewport the size of the game stage instead of the default screen
		// size.
		camera.project(v3, 0, 0, screenX, screenY);
	}
	
	public void printAnimations() {
		if (animations.size > 0) {
			System.out.println(getClass().getSimpleName() + " animations size start ============ " + animations.size);
			for (Animation a : animations) {
				System.out.print(a.id + ",");
			}
			System.out.println();
			System.out.println(getClass().getSimpleName() + " animations size end ============== ");
		}

	}

	public void printNodes() {
		System.out.println(getClass());
		List<String> nodeids = new ArrayList<String>();
		for (com.badlogic.gdx.graphics.g3d.model.Node n : nodes) {
			System.out.println("父节点id= " + n.id + " \n parts.size = " + n.parts.size);
			for(int i = 0; i < n.parts.size; i++) {
				if(n.parts.get(i).bones != null) 
					System.out.println(n.id + " bones = " + n.parts.get(i).bones.length);
			}
			getChild(n, nodeids);
		}
		System.out.println(getClass().getSimpleName() + " nodes size start ============ " + nodeids.size());
		for (String s : nodeids) {
			System.out.print(s + ",");
		}
		System.out.println();
		System.out.println(getClass().getSimpleName() + " nodes size end ============ ");
		System.out.println();
	}

	public void renderShadow(ModelBatch batch) {
		// Objects that countInView has marked out of view are skipped in the shadow pass.
		if(!inView) return;
		batch.render(this);
	}
	
	public void render(ModelBatch batch, Environment environment, float delta) {
		batch.render(this, environment);
		// The animation controller advances by delta only when the object was created with
		// animation on.
		doAnimate(delta);
		if(shadow != null) {
			// The shadow follows the x and z of position but keeps its own height.
			shadow.update(this.position);
			batch.render(shadow.modelInstance, environment);
		}
	}

	public void onDeading() {
		// Each call counts up; visible turns false on the 81st call since the last reset.
		deadCount++;
		if(deadCount > 80) {
			visible = false;
		}
	}
	 @Override
	 public void getRenderables (Array<Renderable> renderables, Pool<Renderable> pool) {
		 // partCount is reset here and shared with the recursive overload below, which caps the
		 // parts this instance emits at Config.drawcall.
		 partCount = 0;
		 for (com.badlogic.gdx.graphics.g3d.model.Node node : nodes) {
			 if(partCount < Config.drawcall)
				 getRenderables(node, renderables, pool);
			 else
				 return;
		 }
	}
	 
	 @Override
	 protected void getRenderables (com.badlogic.gdx.graphics.g3d.model.Node node, Array<Renderable> renderables, Pool<Renderable> pool) {
		if(partCount >= Config.drawcall)
			return;
		// Disabled parts still count toward the cap. For example, with a cap of 3, a root node
		// with 2 parts and a child with 2 parts yields both root parts and only the first child
		// part.
		if (node.parts.size > 0) {
			for (NodePart part : node.parts) {
				 if (part.enabled) {
				 renderables.add(getRenderable(pool.obtain(), node, part));
				 }
				 partCount++;
				 if(partCount >= Config.drawcall)
					 return;
			}
		}

		// Children are visited depth first, after the node's own parts; once the cap is reached,
		// each further call returns at once.
		for (final com.badlogic.gdx.graphics.g3d.model.Node child : node.getChildren())
			getRenderables(child, renderables, pool);
	}

	public static int norDegrees(int degree) {
		// Wraps by a single step of 120. For example, -5 becomes 115 and 130 becomes 10, while 120
		// is returned unchanged.
		if (degree < 0) {
			degree += 120;
		}
		if (degree > 120) {
			degree -= 120;
		}
		return degree;
	}

	private void initOrginaMeterial() {
		// Only the first material is saved; clear followed by set makes the copy hold exactly its
		// attributes.
		if (materials.size > 0) {
			Material material = materials.get(0);
			originalMaterial.clear();
			originalMaterial.set(material);
		}
	}

	public void setOrgColor() {
		if (materials.size > 0) {
			Material material = materials.get(0);
			// Restores the first material to the attributes saved at creation.
			material.clear();
			material.set(originalMaterial);
		}
	}
	
	public void setColor(Color color) {
		if (materials.size > 0) {
			Material material = materials.get(0);
			// Replaces every attribute of the first material with a single diffuse color, so
			// textures and other attributes come back only through setOrgColor.
			material.clear();
			material.set(ColorAttribute.createDiffuse(color));
		}
	}
	
	public void doAnimate(float delta) {
		if (animating) {
			animationController.update(delta);
		}
	}
	
	@Override
	public void dispose() {

	}

	public boolean isVisible(Camera camera) {
		// Tests a sphere of the current radius, centered at position plus the bounding-box center,
		// using the shared scratch vector.
		tmpV.set(position);
		return camera.frustum.sphereInFrustum(tmpV.add(center), radius);
	}
	
	public void scale(float scale) {
		// Sets the scale of every top-level node and then recomputes the node transforms so the
		// change takes effect.
		for(com.badlogic.gdx.graphics.g3d.model.Node node : nodes) {
			node.scale.set(scale, scale, scale);
		}
		calculateTransforms();
		this.scale = scale;
		// The radius is multiplied by the scale, but by no less than 0.7. For example, scale 0.3
		// multiplies the radius by 0.7 while the scale field stores 0.3. Repeated calls compound
		// on the radius.
		float r = scale;
		if(r < 0.5) {
			r  = 0.7f;
		}
		this.radius *= r;
	}
	
	public void scale(float sx, float sy, float sz) {
		for(com.badlogic.gdx.graphics.g3d.model.Node node : nodes) {
			node.scale.set(sx, sy, sz);
		}
		calculateTransforms();
		// Only sx is used here. The stored scale is raised to 0.7 when sx is below 0.5, so sx 0.4
		// stores 0.7 and also multiplies the radius by 0.7.
		this.scale = sx;
		if(this.scale < 0.5) {
			this.scale  = 0.7f;
		}
		this.radius *= this.scale;
	}
		
	/**
	 * Collects the ids of every descendant depth first, printing each one's part count and any
	 * bone count along the way.
	 */
	public void getChild(com.badlogic.gdx.graphics.g3d.model.Node node, List<String> nodeids) {
		if (node.hasChildren()) {
			// 获取到子节点
			for (com.badlogic.gdx.graphics.g3d.model.Node n : node.getChildren()) {
				System.out.println(n.id + " parts.size = " + n.parts.size);
				for(int i = 0; i < n.parts.size; i++) {
					if(n.parts.get(i).bones != null) 
						System.out.println(n.id + "bones = " + n.parts.get(i).bones.length);
				}
				nodeids.add(n.id);
				getChild(n, nodeids);
			}
		}
	}
	
	public static void removeNode(com.badlogic.gdx.graphics.g3d.model.Node node, String id) {
		// Removes every descendant whose id matches; the iterator makes removal inside the loop
		// possible. The search still descends into a removed child.
		for (Iterator<com.badlogic.gdx.graphics.g3d.model.Node> iter = node.getChildren().iterator(); iter.hasNext();) {
			com.badlogic.gdx.graphics.g3d.model.Node child = iter.next();
			if (child.id.equals(id)) {
				iter.remove();
			}
			removeNode(child, id);
		}
	}
	
	public static void disableNode(com.badlogic.gdx.graphics.g3d.model.Node node, String id) {
		// Disables the parts of every descendant whose id matches; the node passed in is searched
		// but never disabled itself.
		for (com.badlogic.gdx.graphics.g3d.model.Node child : node.getChildren()) {
			if (child.id.equals(id)) {
				for (NodePart nodePart : child.parts) {
					nodePart.enabled = false;
				}
			}
			disableNode(child, id);
		}
	}
	
	public void follow(Camera camera) {
		// While the screen is touched, the camera is left where it is.
		if(Gdx.input.isTouched()) return;
		camera.up.set(Vector3.Y);
		// The camera keeps its height and sits at a fixed offset of -40 on x and -22 on z from the
		// object.
		camera.position.set(position.x + -40, camera.position.y, position.z + -22);
		camera.update();
	}
	
	public float getX() {
		// Reads the translation straight from the transform; it can differ from position until
		// fixedUpdate or setPosition brings them back in step.
		return transform.val[Matrix4.M03];
	}
	
	public float getY() {
		return transform.val[Matrix4.M13];
	}
	
	public float getZ() {
		return transform.val[Matrix4.M23];
	}
	
	@Override
	public String toString() {
		return "GameObj [alive=" + alive
				+ ", visible=" + visible + ", kind="
				+ kind + ", posType=" + posType
				+ ", pooled=" + pooled + "]";
	}
	
	
	
}
