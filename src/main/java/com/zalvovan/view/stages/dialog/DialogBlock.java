/*
 * Shows a centered, fading 600 by 400 panel with a title, a close button and a vertically
 * scrolling grid of block icons built from the static blocks collection, which callers set before
 * showing the dialog. Each icon is a label named after its BlockType, with that type's image as
 * its background. A click stores the block in DialogBlockDetail.block and opens that dialog.
 * reStart rebuilds the grid from the current collection.
 */
package com.zalvovan.view.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.empire.modules.mapblock.model.Block;
import com.zalvovan.empire.modules.mapblock.model.BlockType;

import java.util.Collection;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;

public class DialogBlock extends VDialog {
	private static final float tableLen = 60;
	ScrollPane scrollPane;
	Table table;
	/**
	 * Read on each init and reStart.
	 */
	public static Collection<Block> blocks;

	public DialogBlock(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		setAlignment(Align.center);
		setEndAlpha(.1f);

		setShowActions(ActionType.FADE);
		setHideActions(ActionType.FADE);
		setBackground(600, 400, new Color(207, 198, 174, .2f));
		game.getLabel(R.strings.hero).touchOff()
				.setFontScale(1.3f).setPosition(getWidth() / 2, getHeight() - 30, Align.top).show();
	
		Button b = (Button) game.getTextButton("X", Color.BLACK, Color.valueOf("ff2266"))
				.setSize(40, 40).addClicAction()
				.setPosition(getWidth() - 2, getHeight() - 2, Align.topRight).show();
		
		b.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.removeDialog();
			}
		});
		initTable();
		viewBlocks();
	}

	
	private void initTable() {
		table = new Table();
		table.setPosition(getWidth() / 2, getHeight() / 2, Align.top);
		scrollPane = new ScrollPane(table);
		scrollPane.setSize(getWidth(), getHeight() / 2);
		// Rows hold five blocks, so only vertical scrolling is allowed, and fling is turned off.
		scrollPane.setScrollingDisabled(true, false);
		scrollPane.setCancelTouchFocus(false);
		scrollPane.setSmoothScrolling(true);
		scrollPane.setFlingTime(0);
		addActor(scrollPane);
	}

	@Override
	public void start() {

	}

	@Override
	public void show() {

	}

	private void viewBlocks() {
		// A null collection returns before clearing, so the table keeps whatever it held.
		if (blocks == null) {
			return;
		}
		// Clearing first keeps reStart from adding a second copy of each icon.
		table.clear();
		// count numbers only the shown icons, so skipped null and kind-2 blocks do not break the
		// rows: seven shown icons give a row of five, then a row of two.
		int count = 1;
		for (final Block block : blocks) {
			if (block == null) {
				continue;
			}
			BlockType type = BlockType.valueOf(block.mid);
			// Blocks whose type has kind 2 are left out of the grid.
			if (type.getKind() == 2) {
				continue;
			}
			UI bac = game.getLabel(type.name()).setFontScale(0.6f)
					.setAlignment(Align.bottom);
			VLabel actor = (VLabel) bac.getActor();
			Drawable drawable = game.getDrawable(type.getImageName());
			actor.setBackground(drawable);
			table.add(bac.getActor()).minSize(tableLen).pad(10);
			bac.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// DialogBlockDetail reads this static, so it is set before the dialog opens.
					DialogBlockDetail.block = block;
					game.showDialog(DialogBlockDetail.class);

				}
			});
			// five blocks per row
			if (count % 5 == 0) {
				table.row();
			}
			count++;
		}
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void reStart() {
		viewBlocks();
	}
}
