/*
 * Builds and runs the 3D world map stage. On init it loads the camera, lighting, skybox and font,
 * then fills the shared static instances list with the floor, one tree and a 4 by 4 grid of
 * blocks, each registered in locations under an "x_z" key. draw renders the shadow pass when it is
 * enabled, then the skybox and visible models, then their text, then the 2D stage actors. A touch
 * that starts on empty ground pans the camera. A touch that starts on a kind-2 object selects it
 * on release, swaps its first material for an orange one and opens DialogOperate for its location.
 */
package com.zalvovan.view.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.R;
import com.zalvovan.empire.modules.mapblock.model.Block;
import com.zalvovan.empire.modules.mapblock.model.Point;
import com.zalvovan.empire.modules.player.model.Player;
import com.zalvovan.empire.modules.player.model.PlayerDto;
import com.zalvovan.empire.modules.world.model.WorldLocation;
import com.zalvovan.view.config.Config;
import com.zalvovan.view.models.GameBlock;
import com.zalvovan.view.models.GameObj;
import com.zalvovan.view.models.natural.Tree;
import com.zalvovan.view.stages.base.BaseCamera;
import com.zalvovan.view.stages.base.BaseEnvironment;
import com.zalvovan.view.stages.base.BaseFloor;
import com.zalvovan.view.stages.base.EnvironmentCubemap;
import com.zalvovan.view.stages.base.Skybox;
import com.zalvovan.view.stages.dialog.DialogOperate;
import com.zalvovan.view.utils.BlockUtil;

import java.util.HashMap;
import java.util.Map;

import var3d.net.center.VGame;
import var3d.net.center.freefont.FreeBitmapFont;
import var3d.net.center.freefont.FreePaint;

public class StageWorld extends StageAdapter {
	private final static int BASE = 2;
	private ModelBatch modelBatch;
	/**
	 * True from the first drag event until the next touchUp.
	 */
	public static boolean isTouchDragged;
	private BaseEnvironment environment;
	/**
	 * Shared by every StageWorld; getObject returns indexes into this list, so selected and
	 * selecting depend on its order.
	 */
	public static Array<GameObj> instances = new Array<GameObj>();
	public final static Map<String, WorldLocation> locations = new HashMap<>();
	/**
	 * Players placed on the grid by key; initBlocks reads it, so it must be filled before init.
	 */
	public static Map<String, PlayerDto> playerDtos = new HashMap<>();
	private PerspectiveCamera camera;
	private EnvironmentCubemap envCubemap = null;
	private GameObj floor;
	private Material selectionMaterial;
	/**
	 * Copy of the selected object's own first material, restored when the selection moves or is
	 * cleared.
	 */
	private Material originalMaterial;
	/**
	 * selected is the highlighted object's index and selecting is the index picked at touchDown;
	 * -1 means none.
	 */
	private int selected = -1, selecting = -1;
	/**
	 * Last pointer position, updated on each drag event so panning uses per-event deltas.
	 */
	private int dragX;
	private int dragY;
	/**
	 * Scratch vector reused by getObject for each object's center.
	 */
	private Vector3 position = new Vector3();
	private Batch batch;
	public FreeBitmapFont font;

	public StageWorld(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		// Shadows default to on when no value has been saved.
		Config.shadow = game.save.getBoolean("isShadow", true);
		modelBatch = new ModelBatch();
		environment = BaseEnvironment.get();
		camera = BaseCamera.get();
		BaseCamera.reset();
		envCubemap = Skybox.get();
		batch = getBatch();
		final FreeBitmapFont font = new FreeBitmapFont(game, new FreePaint(12));
		game.setFont("world", font);
		// The font is registered under "world" and read back, so the field holds whatever the game
		// stores under that name.
		this.font = game.getFont("world");
		selectionMaterial = new Material();
		ColorAttribute colorAttribute = ColorAttribute.createDiffuse(Color.ORANGE);
		selectionMaterial.set(colorAttribute);
		originalMaterial = new Material();
		
		// The call order sets the list order: floor first, then the tree, then the blocks.
		initFloor();
		initNatural();
		initBlocks();
		Image back = (Image) game.getImage(R.ui.back, 60, 60).setPosition(getLeft()+20, getHeight() -30, Align.left).addClicAction().show();
		game.getLabel(R.strings.back).setFontScale(.5f).setPosition(getLeft()+20+30, getHeight() -40, Align.bottom).show();
		back.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Hands the local player to StageHome before switching back.
				StageHome.playerDto = Player.player;
				game.setStage(StageHome.class);
			}
		});
	}

	@Override
	public void reStart() {
		// Returns the camera and floor to their start positions, then calls projectx on the
		// visible objects after that camera change.
		BaseCamera.reset();
		if (floor != null) {
			floor.transform.setTranslation(0, 0, 0);
		}
		for (GameObj obj : instances) {
			if (obj.isVisible(camera)) {
				obj.projectx();
			}
		}
	}

	/**
	 * 地图
	 */
	private void initFloor() {
		floor = BaseFloor.get();
		floor.transform.setTranslation(0, 0, 0);
		instances.add(floor);
	}

	/**
	 * 自然资源
	 */
	private void initNatural() {
		Tree tree = new Tree(game.getModel(), null, 1f, -.5f, 0, null, 0f);
		instances.add(tree);
	}

	/**
	 * 初始化城堡
	 */
	private void initBlocks() {
		// mx and mz each run from -2 to 1, which gives 16 blocks.
		for (int mx = -BASE; mx < BASE; mx++) {
			for (int mz = -BASE; mz < BASE; mz++) {
				WorldLocation worldLocation = new WorldLocation();
				Block block = new Block(mx, -1, mz, 1);
				// Java evaluates subtraction before ^, so py uses (2 - mx) ^ (2 - mz). For
				// example, mx = 1 and mz = 0 give px = 24 + (1 ^ 0) * 2 = 26 and py = 0 + (1 ^ 2)
				// * 4 = 12.
				int px = mx * 24 + (mx ^ mz) * 2;
				int py = mz * 40 + (BASE - mx ^ BASE - mz) * 4;
				String key = createKey(mx, mz);
				final PlayerDto playerDto = playerDtos.get(key);
				if (playerDto != null) {
					worldLocation.playerDto = playerDto;
				}
				locations.put(key, worldLocation);
				GameBlock gameBlock;

				gameBlock = BlockUtil.createGameBlock(block);
				worldLocation.block = gameBlock;
				gameBlock.setPosition(px, 0, py);
				if (playerDto != null) {
					// The name is passed to the world font and stored on the block for its text
					// label.
					font.appendText(playerDto.getName());
					gameBlock.name = playerDto.getName();
				}
				gameBlock.projectx();
				instances.add(gameBlock);
				// The origin cell is given to the local player, overriding the location's
				// playerDto, and is tinted gold; the name set above stays.
				if (mx == 0 && mz == 0) {
					worldLocation.playerDto = Player.player;
					gameBlock.setColor(Color.GOLD);
				}
			}
		}
	}

	@Override
	public void draw() {
		float delta = Gdx.graphics.getDeltaTime();
		 // The shadow pass runs before the main model pass.
		 if(Config.shadow)	environment.render(camera, instances);

		modelBatch.begin(camera);
		 envCubemap.render(camera);
		 
		for (final GameObj instance : instances) {
			if (instance.isVisible(camera)) {
				instance.render(modelBatch, environment, delta);
			}
		}
		modelBatch.end();
		// Text is drawn in a second, 2D pass over the models, and super.draw then puts the UI
		// actors on top.
		batch.begin();
		for (final GameObj instance : instances) {
			if (instance.isVisible(camera)) {
				instance.drawText(batch, font);
			}
		}
		batch.end();
		super.draw();
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Any touch closes open dialogs first.
		game.removeAllDialog();
		dragX = x;
		dragY = y;
		int vector = getObject(x, y);
		// A touch on empty space clears the highlight. selecting is left as it was, which is -1
		// after any touchUp, so a drag from here pans the camera.
		if (vector < 0 && selected >= 0) {
			Material mat = instances.get(selected).materials.get(0);
			mat.clear();
			mat.set(originalMaterial);
			selected = -1;
			return super.touchDown(x, y, pointer, button);
		}
		// This can be -1 when nothing was hit and nothing was selected.
		selecting = vector;
		return super.touchDown(x, y, pointer, button);
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		isTouchDragged = true;
		// Panning happens only when the touch began off any pickable object. The move is the
		// pointer's fraction of the screen size times 40 units, so dragging right by half the
		// width moves the camera 20 along x, and dragging up moves it toward -z.
		if (selecting < 0) {
			float xx = (float) (x - dragX) / (float) Gdx.graphics.getWidth();
			float yy = (float) (dragY - y) / (float) Gdx.graphics.getHeight();
			this.dragX = x;
			this.dragY = y;
			camera.position.add(xx * 40, 0, -yy * 40);
			camera.update();
		}
		return super.touchDragged(x, y, pointer);
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {

		// The pick made at touchDown decides the selection, even if the pointer moved before
		// release.
		if (selecting >= 0) {
			if (selected >= 0) {
				Material mat = instances.get(selected).materials.get(0);
				mat.clear();
				mat.set(originalMaterial);
			}
			selected = selecting;
			if (selected >= 0) {
				Material mat = instances.get(selected).materials.get(0);
				// Only one original is kept, so it must be saved before the selection material
				// replaces it.
				originalMaterial.clear();
				originalMaterial.set(mat);// 保存原始材质
				mat.clear();
				mat.set(selectionMaterial);// 使用选择材质
				handleEvent(instances.get(selected), x, y);
			}

			selecting = -1;
		}

		// The camera may have moved during the drag, so visible objects call projectx again.
		isTouchDragged = false;
		for (GameObj obj : instances) {
			if (obj.isVisible(camera) ) {
				obj.projectx() ;
			}
		}
		return super.touchUp(x, y, pointer, button);
	}

	private void handleEvent(GameObj gameObj, int x, int y) {

		if (gameObj == null) {
			return;
		}
		// Objects without a block, or whose block point has no location, are ignored. The lookup
		// uses point x and z in the createKey form.
		if (gameObj.block == null) {
			return;
		}
		Point point = gameObj.block.point;
		int px = point.x;
		int py = point.z;
		WorldLocation worldLocation = getWorldLocation(px, py);
		if (worldLocation == null) {
			return;
		}
	
		// DialogOperate reads these statics, so they are set before showDialog.
		DialogOperate.location = worldLocation;
		DialogOperate.px = px;
		DialogOperate.py = py;
		game.showDialog(DialogOperate.class);
		gameObj.projectx();
	}

	/**
	 * Returns the index of the kind-2 object whose center lies closest to the pick ray
	 * through the given screen point and within its radius, or -1 if none.
	 */
	public int getObject(int screenX, int screenY) {
		Ray ray = camera.getPickRay(screenX, screenY);
		int result = -1;
		float distance = -1;

		for (int i = 0; i < instances.size; ++i) {
			GameObj instance = instances.get(i);
			if (instance.kind == 2) {
				instance.transform.getTranslation(position);
				position.add(instance.center);
				// len is how far along the ray the center lies; a negative value means the center
				// is behind the camera.
				float len = ray.direction
						.dot(position.x - ray.origin.x,
								position.y - ray.origin.y, position.z
										- ray.origin.z);
				if (len < 0f) {
					continue;
				}
				// dist is the squared distance from the center to its closest point on the ray,
				// and it is compared with the squared radius so no square root is needed. For
				// example, origin (0,0,0), direction (0,0,-1) and center (1,0,-10) give len 10 and
				// dist 1, which is a hit if the radius is at least 1.
				float dist = position.dst2(
						ray.origin.x + ray.direction.x * len,
						ray.origin.y + ray.direction.y * len,
						ray.origin.z + ray.direction.z * len);
				// Because of <=, a later object at an equal distance wins.
				if ((distance < 0f || dist <= distance)
						&& dist <= (instance.radius * instance.radius)) {
					result = i;
					distance = dist;
				}
			}
		}
		return result;
	}

	private static WorldLocation getWorldLocation(int mx, int my) {
		String key = createKey(mx, my);
		return locations.get(key);
	}

	/**
	 * Replaces the whole entry for that cell.
	 */
	static void setWorldPlayerDto(int mx, int my, WorldLocation worldLocation) {
		String key = createKey(mx, my);
		locations.put(key, worldLocation);
	}
	
	/**
	 * Clears the player from a cell, sets verson to -1 and drops the block's label; unknown cells
	 * are ignored.
	 */
	public static void remove(int mx, int my){
		String key = createKey(mx, my);
		WorldLocation worldLocation = locations.get(key);
		if (worldLocation == null) {
			return;
		}
		worldLocation.playerDto = null;
		worldLocation.verson = -1;
		worldLocation.block.name = null;
	}

	/**
	 * For example, (-1, 0) gives "-1_0".
	 */
	private static String createKey(int mx, int my) {
		return new com.badlogic.gdx.utils.StringBuilder().append(mx).append("_").append(my).toString();
	}

	@Override
	public void dispose() {
		super.dispose();
	}
}
