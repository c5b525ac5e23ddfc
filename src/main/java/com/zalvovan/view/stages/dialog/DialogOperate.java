/*
 * Operation menu with three buttons along its bottom edge: spy, change and close. The spy button
 * passes the static location, px and py to spy and then closes the dialog. change runs without
 * closing it, and close only removes the dialog. The spy and change methods have empty bodies.
 */
package com.zalvovan.view.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.empire.modules.world.model.WorldLocation;

import var3d.net.center.VDialog;
import var3d.net.center.VGame;

/**
 * 操作菜单
 */
public class DialogOperate extends VDialog {
	public static WorldLocation location;
	/**
	 * These are static, so their values carry across dialog instances until they are assigned
	 * again.
	 */
	public static int px = -100;
	public static int py = -100;

	public DialogOperate(VGame game) {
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

		// The 100-wide buttons are centered at the middle minus 120, the middle and the middle
		// plus 120, 10 px above the bottom, leaving 20 px gaps.
		game.getTextButton(R.strings.spy, Color.WHITE, Color.valueOf("ff2266")).setSize(100, 40).addClicAction().setPosition(getWidth() / 2 - 120, 10, Align.bottom)
				.show().addListener(new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						// The static fields are read at click time, not when the dialog was built.
						spy(location, px, py);
						game.removeDialog();

					}
				});
		game.getTextButton(R.strings.change, Color.WHITE, Color.valueOf("ff2266")).setSize(100, 40).addClicAction().setPosition(getWidth() / 2, 10, Align.bottom).show()
				.addListener(new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						change();
					}
				});

		game.getTextButton(R.strings.close, Color.WHITE, Color.valueOf("ff2266")).setSize(100, 40).addClicAction().setPosition(getWidth() / 2 + 120, 10, Align.bottom)
				.show().addListener(new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						game.removeDialog();
					}
				});
	}

	private void change() {

	}

	/**
	 * 侦查
	 * 
	 * @param location
	 * @param px
	 * @param py
	 */
	private void spy(WorldLocation location, int px, int py) {

	}

}
