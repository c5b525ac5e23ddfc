/*
 * Shows the end-of-fight result, with a heading that reads the win or lost string according to the
 * static win flag. An OK button leaves the game. The heading is only updated in showStatus, which
 * init and reStart call, so win has to be set before the dialog is built or restarted.
 */
package com.zalvovan.viewt.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.viewt.stages.StageGameT;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;

public class DialogFightResultT extends VDialog {

	private UI<VLabel> label;
	public static boolean win;

	public DialogFightResultT(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		setAlignment(Align.center);
		setEndAlpha(0.5f);
		setBackground(400, 200, Color.GRAY);
		label = game.getLabel("");
		label.touchOff().setFontScale(1.5f).setPosition(getWidth() / 2 - 60, getHeight() - 30, Align.top).show();
		game.getLabel("").touchOff().setPosition(getWidth() / 2 - 80, getHeight() - 70, Align.top).show();
		Color color=Color.valueOf("ff2266");
		Button button=game.getTextButton("OK", Color.WHITE, color).setSize(100, 40).addClicAction()
				.setPosition(getWidth() / 2, 10, Align.bottom).show();
		button.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// Single-player games leave through forceExitGame and others through exitGame;
				// with no StageGameT available, only the dialogs are closed.
				StageGameT stageState = game.getStage(StageGameT.class);
				if(stageState!=null){
					if(StageGameT.singlePlayer){
						stageState.forceExitGame();
					}else{
						stageState.exitGame();
					}
				}
				// Runs on both paths, so the result dialog and any others are removed after the
				// exit call.
				game.removeAllDialog();
			}
		});
		showStatus();
	}

	public void showStatus() {
		if (win)
			label.getActor().setText(R.strings.win);
		else
			label.getActor().setText(R.strings.lost);
	}

	@Override
	public void reStart() {
		showStatus();
	}

	@Override
	public void start() {
	}

	@Override
	public void show() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

}
