/*
 * Shows the end-of-match dialog with a win or loss title taken from the static win flag. Its OK
 * button leaves the match and closes every open dialog. showStatus() runs both when the dialog is
 * built and on reStart(), so a reused instance shows the latest result.
 */
package com.zalvovan.viewz.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.viewz.stages.StageGameZ;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;

public class DialogFightResultZ extends VDialog {
	/**
	 * Must be set before the dialog is shown or restarted; the title is read only in showStatus().
	 */
	public static boolean win;

	private UI<VLabel> label;

	public DialogFightResultZ(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		setAlignment(Align.center);
		setEndAlpha(0.5f);
		setBackground(400, 200, Color.GRAY);

		label = game.getLabel("");
		label.touchOff().setFontScale(1.5f)
				.setPosition(getWidth() / 2 - 60, getHeight() - 30, Align.top)
				.show();

		game.getLabel("").touchOff()
				.setPosition(getWidth() / 2 - 80, getHeight() - 70, Align.top)
				.show();

		game.getTextButton("OK", Color.WHITE, Color.valueOf("ff2266"))
				.setSize(100, 40).addClicAction()
				.setPosition(getWidth() / 2, 10, Align.bottom).show()
				.addListener(new ClickListener() {

					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Single-player leaves at once through forceExitGame(), multiplayer
						// through exitGame(). removeAllDialog() then closes this dialog along with
						// any others still stacked.
						StageGameZ sg = game.getStage(StageGameZ.class);
						if (sg != null) {
							if(StageGameZ.singlePlayer)
								sg.forceExitGame();
							else
								sg.exitGame();
						}
						game.removeAllDialog();
					}
				});

		showStatus();
	}

	public void showStatus() {
		if (win) {
			label.getActor().setText(R.strings.win);
		} else {
			label.getActor().setText(R.strings.lost);
		}
	}

	@Override
	public void start() {

	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void show() {
	}

	@Override
	public void reStart() {
		showStatus();
	}
}
