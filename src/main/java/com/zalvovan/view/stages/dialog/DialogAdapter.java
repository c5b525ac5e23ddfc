/*
 * Base dialog that gives every VDialog lifecycle hook an empty body and builds a shared frame in
 * init. The frame is centered and 400x300 gray, fades in and out, and has a close button. init
 * calls initEnd last, so subclasses add their content after the frame and close button already
 * exist.
 */
package com.zalvovan.view.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;

import var3d.net.center.VDialog;
import var3d.net.center.VGame;

/**
 * 对话框适配器
 * 
 */
public abstract class DialogAdapter extends VDialog {

	public DialogAdapter(VGame game) {
		super(game);
	}

	@Override
	public void show() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void start() {

	}

	@Override
	public void reStart() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void init() {
		setAlignment(Align.center);
		setEndAlpha(0.5f);

		setShowActions(ActionType.FADE);
		setHideActions(ActionType.FADE);
		setBackground(400, 300, Color.GRAY);

		// The button's top-right corner sits 2 px inside the dialog's top-right corner; a click
		// removes the current dialog.
		game.getButton(R.ui.close).setSize(40, 40).addClicAction().setPosition(getWidth() - 2, getHeight() - 2, Align.topRight).show()

				.addListener(new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						game.removeDialog();
					}
				});
		initEnd();

	}

	protected abstract void initEnd();

}
