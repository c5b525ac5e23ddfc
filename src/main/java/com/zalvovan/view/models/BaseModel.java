/*
 * Lazily builds one shared libGDX Model whose nodes each hold one mesh part under the same id: a
 * blended shadow quad, two thin textured slabs, two textured cubes, a capsule, a node named
 * sphere, a textured fireball sphere and a gold cylinder. The cylinder is keyed by the gold reward
 * block's mid. get() calls init() on first use, and init() returns at once once the model exists,
 * so every caller shares the same instance. The texture regions come from VGame.game, so its packs
 * must be loaded before the first call.
 */
package com.zalvovan.view.models;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.graphics.g3d.utils.shapebuilders.BoxShapeBuilder;
import com.badlogic.gdx.graphics.g3d.utils.shapebuilders.CapsuleShapeBuilder;
import com.badlogic.gdx.graphics.g3d.utils.shapebuilders.CylinderShapeBuilder;
import com.badlogic.gdx.graphics.g3d.utils.shapebuilders.SphereShapeBuilder;
import com.zalvovan.R;
import com.zalvovan.empire.modules.mapblock.model.BlockType;

import var3d.net.center.VGame;

public class BaseModel {
	/**
	 * Static and shared; stays null until init() finishes, because it is assigned only from
	 * modelBuilder.end().
	 */
	private static Model model;

	public static void init() {
		if (model != null)
			return;

		ModelBuilder modelBuilder = new ModelBuilder();
		modelBuilder.begin();

		// Each node() call opens a new node and the following part() lands in it; the node id and
		// part id are kept equal so a node can be picked by that id.
		modelBuilder.node().id = "shadow";
		TextureRegion shadow = VGame.game.getTextureRegion(R.packs.shadow);
		Material shadowMaterial = new Material(TextureAttribute.createDiffuse(shadow));
		// Standard alpha blending, so the transparent pixels of the shadow texture let the ground
		// show through.
		shadowMaterial.set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
		// Corners (-1,0,-1), (-1,0,1), (1,0,1), (1,0,-1) with normal (0,1,0) give a flat 2x2
		// square lying on y=0.
		modelBuilder.part("shadow", GL20.GL_TRIANGLES, VertexAttributes.Usage.TextureCoordinates | VertexAttributes.Usage.Position, shadowMaterial)
				.rect(-1f, 0, -1f, -1f, 0, 1f, 1f, 0, 1f, 1f, 0, -1f, 0, 1f, 0);

		TextureRegion concrete = VGame.game.getTextureRegion2(R.packs.concrete);
		modelBuilder.node().id = "plane_box";
		// A 4 x 0.1 x 4 slab with normals; the water slab below uses the same size and differs
		// only in texture.
		BoxShapeBuilder.build(modelBuilder.part("plane_box", GL20.GL_TRIANGLES, VertexAttributes.Usage.TextureCoordinates | Usage.Position | Usage.Normal, new Material(TextureAttribute.createDiffuse(concrete))), 4f, 0.1f, 4f);

		TextureRegion water = VGame.game.getTextureRegion2(R.packs.water);
		modelBuilder.node().id = "water_box";
		BoxShapeBuilder.build(modelBuilder.part("water_box", GL20.GL_TRIANGLES, VertexAttributes.Usage.TextureCoordinates | Usage.Position | Usage.Normal, new Material(TextureAttribute.createDiffuse(water))), 4f, 0.1f, 4f);

		TextureRegion brick = VGame.game.getTextureRegion2(R.packs.brick);
		modelBuilder.node().id = "brick_box";
		// The brick and iron parts are full 4x4x4 cubes and carry only texture coordinates and
		// positions, no normals.
		BoxShapeBuilder.build(modelBuilder.part("brick_box", GL20.GL_TRIANGLES, VertexAttributes.Usage.TextureCoordinates | VertexAttributes.Usage.Position, new Material(TextureAttribute.createDiffuse(brick))), 4f, 4f, 4f);

		TextureRegion iron = VGame.game.getTextureRegion2(R.packs.iron);
		modelBuilder.node().id = "iron_box";
		BoxShapeBuilder.build(modelBuilder.part("iron_box", GL20.GL_TRIANGLES, VertexAttributes.Usage.TextureCoordinates | Usage.Position, new Material(TextureAttribute.createDiffuse(iron))), 4f, 4f, 4f);

		modelBuilder.node().id = "capsule";
		// Untextured light-gray capsule: radius 0.1, height 1, 5 divisions.
		CapsuleShapeBuilder.build(modelBuilder.part("capsule", GL20.GL_TRIANGLES, Usage.Position | Usage.Normal, new Material(ColorAttribute.createDiffuse(Color.LIGHT_GRAY))), 0.1f, 1f, 5);

		modelBuilder.node().id = "sphere";
		BoxShapeBuilder.build(modelBuilder.part("sphere", GL20.GL_TRIANGLES, VertexAttributes.Usage .Position | Usage.Normal, new Material()), 1, 1, 1);

		TextureRegion fireball = VGame.game.getTextureRegion2(R.packs.fireball);
		modelBuilder.node().id = "fireball";
		// Textured sphere 4 units across on every axis, with 24 by 24 divisions.
		SphereShapeBuilder.build(modelBuilder.part("fireball", GL20.GL_TRIANGLES, VertexAttributes.Usage.TextureCoordinates | VertexAttributes.Usage.Position, new Material(TextureAttribute.createDiffuse(fireball))),
				4f, 4f, 4f, 24, 24);
		// goldbrick
		modelBuilder.node().id = String.valueOf(BlockType.Reward_GOLD.getMid());
		// Gold-coloured cylinder 1 wide, 0.2 high, 1 deep, with 16 divisions.
		CylinderShapeBuilder.build(modelBuilder.part(BlockType.Reward_GOLD.getMid() + "", GL20.GL_TRIANGLES, Usage.Position | Usage.Normal, new Material(ColorAttribute.createDiffuse(Color.GOLD))), 1f, 0.2f, 1f, 16);

		model = modelBuilder.end();
	}

	/**
	 * Lazy accessor: the first call builds the model and later calls return the cached one.
	 */
	public static Model get() {
		if (model == null)
			init();
		return model;
	}
}
