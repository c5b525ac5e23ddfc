/*
 * Shows the end-of-match dialog: a title label that reads win or lost from the static win flag,
 * and an OK button that leaves the match and closes every dialog. win must be set before the
 * dialog is shown, and reStart() reruns showStatus() so a reused dialog picks up the new result.
 */
package com.zalvovan.viewa.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.viewa.stages.StageGameA;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;

public class DialogFightResultA extends VDialog {
	public static boolean win;
	private UI<VLabel> label;

	public DialogFightResultA(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		setAlignment(Align.center);
		setEndAlpha(0.5f);
		setBackground(400, 200, Color.GRAY);

		label = game.getLabel("");
		label.touchOff().setFontScale(1.5f)
				.setPosition(getWidth() / 2 - 60, getHeight() - 30, Align.top).show();

		// This second label starts empty, and no field keeps a reference to it, so nothing here
		// changes its text.
		game.getLabel("").touchOff().setPosition(getWidth() / 2 - 80, getHeight() - 70, Align.top).show();

		((Button) game
				.getTextButton("OK", Color.WHITE,
						Color.valueOf("ff2266"))
				.setSize(100, 40).addClicAction()
				.setPosition(getWidth() / 2, 10, Align.bottom).show())
				.addListener(new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						StageGameA sg = game.getStage(StageGameA.class);
						if (sg != null) {
							// Single-player matches end with forceExitGame() and others with
							// exitGame(); removeAllDialog() then clears this dialog and any dialog
							// under it.
							if (StageGameA.singlePlayer) {
								sg.forceExitGame();
							} else {
								sg.exitGame();
							}
						}
						game.removeAllDialog();
					}
				});
		showStatus();
	}
	
	public void showStatus(){
		if (win) {
			label.getActor().setText(R.strings.win);
		}else {
			label.getActor().setText(R.strings.lost);
		}
	}

	
	public void start() {

	}

	
	public void reStart() {
		showStatus();
	}

	
	public void pause() {
		
	}

	
	public void resume() {
		
	}

	
	public void show() {
		
	}

}
