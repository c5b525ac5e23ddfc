/*
 * Reconnect prompt with two buttons: "reconnect" calls SocketUtil.offlineReconnect and then
 * removes the dialog, while "close" only removes it. The dialog is centered, 400x100, with fade
 * transitions, and its lifecycle hooks are empty.
 */
package com.zalvovan.view.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.empire.modules.world.model.WorldLocation;
import com.zalvovan.view.utils.SocketUtil;

import var3d.net.center.VDialog;
import var3d.net.center.VGame;

/**
 * 断线重连
 */
public class DialogReconnet extends VDialog {
	public static WorldLocation location;
	public static int px = -100;
	/**
	 * Static, so these values are shared by every instance and persist between showings.
	 */
	public static int py = -100;

	public DialogReconnet(VGame game) {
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
		setEndAlpha(0.1f);

		setShowActions(ActionType.FADE);
		setHideActions(ActionType.FADE);
		setBackground(400, 100);

		// The reconnect button is centered horizontally 10 px above the bottom, and close sits 120
		// units to its right, leaving the left side empty.
		game.getTextButton("reconnect", Color.WHITE, Color.valueOf("ff2266")).setSize(100, 40).addClicAction().setPosition(getWidth() / 2, 10, Align.bottom).show()
				.addListener(new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						// The dialog is removed as soon as this call returns, without checking
						// whether reconnecting worked.
						SocketUtil.offlineReconnect();
						game.removeDialog();

					}
				});

		game.getTextButton("close", Color.WHITE, Color.valueOf("ff2266")).setSize(100, 40).addClicAction().setPosition(getWidth() / 2 + 120, 10, Align.bottom).show()
				.addListener(new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						game.removeDialog();
					}
				});
	}

}
