/*
 * Small centered 200x100 dialog with popup transitions that only shows a "loading..." label. Every
 * lifecycle hook is empty, and it has no close button, so it stays until the game removes it.
 */
package com.zalvovan.view.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;

import var3d.net.center.VDialog;
import var3d.net.center.VGame;

/**
 * 提示对话框
 * 
 */
public class DialogLoading extends VDialog {

	public DialogLoading(VGame game) {
		super(game);

	}

	@Override
	public void show() {
	}

	@Override
	public void init() {
		setAlignment(Align.center);
		setEndAlpha(0.1f);

		setShowActions(ActionType.POPUP);
		setHideActions(ActionType.POPUP);
		setBackground(200, 100, new Color(207f, 198f, 174f, 0.2f));
		game.getLabel("loading...").touchOff().setFontScale(1.3f).setPosition(getWidth() / 2, getHeight() - 30, Align.top).show();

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

}
