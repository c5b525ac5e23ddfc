/*
 * Shows a grey notice with one fixed text label and an OK button that closes it.
 */
package com.zalvovan.viewt.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;

import var3d.net.center.VDialog;
import var3d.net.center.VGame;

public class DialogTipsT extends VDialog {


	public DialogTipsT(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		setAlignment(Align.center);
		setEndAlpha(0.5f);
		setBackground(600, 360, Color.GRAY);
		Color color=Color.valueOf("ff2266");
		Button button=game.getTextButton("OK", Color.WHITE, color).setSize(100, 40).addClicAction()
				.setPosition(getWidth() / 2, 10, Align.bottom).show();
		button.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// OK calls game.removeDialog, whereas the fight result dialog calls
				// removeAllDialog.
				game.removeDialog();
			}
		});
		
		// The label shows R.strings.defend, placed 60 in from getLeft() and 120 below the top
		// edge, with no alignment argument.
		game.getLabel(R.strings.defend).touchOff().setPosition(getLeft()+60, getHeight()-120).show();
	}


	@Override
	public void reStart() {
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
