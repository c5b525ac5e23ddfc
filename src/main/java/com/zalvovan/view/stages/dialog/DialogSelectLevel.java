/*
 * Lets the player pick one of ten chapters. Each chapter is a clickable label in a two-column
 * table, and a click sets StageEdit.level to that chapter's number, switches to the edit stage and
 * closes the dialog. init sets up the background, title and close button, then calls initTable
 * before viewBlocks, because viewBlocks adds its labels to the table that initTable creates.
 */
package com.zalvovan.view.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.view.stages.StageEdit;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;

public class DialogSelectLevel extends VDialog {
	Table table;
	ScrollPane scrollPane;
	public DialogSelectLevel(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		this.setAlignment(Align.center);
		setEndAlpha(0.1f);
		setShowActions(VDialog.ActionType.FADE);
		setHideActions(VDialog.ActionType.FADE);
		setBackground(600, 400, new Color(207,198,174,0.2f));

		game.getLabel(R.strings.chapter).touchOff().setFontScale(1.3f)
				.setPosition(getWidth() / 2, getHeight() - 30, Align.top).show();

		Button btnClose = (Button) game.getTextButton("X", Color.BLACK, Color.valueOf("ff2266")).setSize(40, 40).addClicAction()
				.setPosition(getWidth() - 2, getHeight() - 2, Align.topRight).show();

		btnClose.addListener(new ClickListener() {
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
		// The table is centred horizontally, with its top edge at half the dialog's height.
		table.setPosition(getWidth()/2, getHeight()/2, Align.top);
        scrollPane = new ScrollPane(table);
        scrollPane.setScrollingDisabled(false, true);
        scrollPane.setCancelTouchFocus(false);
        scrollPane.setSmoothScrolling(true);
        scrollPane.setFlingTime(0f);
        
        addActor(table);
	}
	
	private void viewBlocks() {
		int l = 0;
		for (int i = 1; i <= 10; i++) {
			// A final copy of the loop counter for the listener, so the third label sets level 3.
			final int level = i;
			UI label = game.getLabel(R.strings.chapter+" "+i).setAlignment(Align.center);
			((VLabel)label.getActor()).setBackground(game.getRectColorDrawable(4, 2, Color.LIGHT_GRAY));
			// Each chapter cell is 180 by 40 with 10 units of padding.
			table.add(label.getActor()).width(180).height(40).pad(10);
			label.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					StageEdit.level = level;
					// The edit stage is chosen before the dialog is removed, so StageEdit.level is
					// already set when the stage changes.
					game.setStage(StageEdit.class);
					game.removeDialog();
				}
			});
            // l counts labels, so rows break after labels 2, 4, 6, 8 and 10, giving five rows.
            l++;
            // two chapters per row
            if (l % 2 == 0 ) {
            	table.row();
            }
		}
	}
	
	/**
	 * None of these lifecycle hooks does anything in this dialog.
	 */
	@Override public void start() {}
	@Override public void show() {}
	@Override public void reStart() {}
	@Override public void pause() {}
	@Override public void resume() {}
}
