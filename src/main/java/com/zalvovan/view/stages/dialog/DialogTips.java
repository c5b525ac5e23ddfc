/*
 * Shows a 600 by 360 help dialog with a tip message and a legend of five icons, each paired with a
 * text label. Everything is built once in init, and the lifecycle hooks below do nothing. The OK
 * button at the bottom centre closes the dialog.
 */
package com.zalvovan.view.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;

public class DialogTips extends VDialog {

	

	public DialogTips(VGame game) {
		super(game);
	}
	/**
	 * Label holding the guide tip text near the top of the dialog.
	 */
	private UI<VLabel> label_msg;
	@Override
	public void init() {
		this.setAlignment(Align.center);
		this.setEndAlpha(0.5f);
		this.setBackground(600, 360, Color.GRAY);
		// OK button anchored by its bottom centre 10 pixels above the dialog's bottom edge;
		// clicking it removes the dialog.
		game.getTextButton("OK", Color.WHITE, Color.valueOf("ff2266")).setSize(100, 40).addClicAction().setPosition(getWidth()/2, 10, Align.bottom).show().addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.removeDialog();
			}
		});
		label_msg=game.getLabel(R.strings.guideTips);
		label_msg.touchOff().setPosition(getLeft()+20, getHeight()-80).show();
		// Legend rows are spaced 40 pixels apart, from 120 to 280 below the top edge. Each 20 by
		// 20 icon sits 20 past getLeft(), and its label sits 40 pixels further right.
		game.getImage(R.ui.control, 20, 20).touchOff().setPosition(getLeft()+20, getHeight()-120).touchOff().show();
		game.getLabel(R.strings.control).touchOff().setPosition(getLeft()+60, getHeight()-120).show();
		game.getImage(R.ui.hero, 20, 20).touchOff().setPosition(getLeft()+20, getHeight()-160).touchOff().show();
		game.getLabel(R.strings.hero).touchOff().setPosition(getLeft()+60, getHeight()-160).show();
		game.getImage(R.ui.attack, 20, 20).touchOff().setPosition(getLeft()+20, getHeight()-200).touchOff().show();
		game.getLabel(R.strings.attack).touchOff().setPosition(getLeft()+60, getHeight()-200).show();
		game.getImage(R.ui.selectCancel, 20, 20).touchOff().setPosition(getLeft()+20, getHeight()-240).touchOff().show();
		game.getLabel(R.strings.selectCancel).touchOff().setPosition(getLeft()+60, getHeight()-240).show();
		game.getImage(R.ui.selectArea, 20, 20).touchOff().setPosition(getLeft()+20, getHeight()-280).touchOff().show();
		game.getLabel(R.strings.selectArea).touchOff().setPosition(getLeft()+60, getHeight()-280).show();
	}

	/**
	 * Nothing is refreshed here; the content stays as init built it.
	 */
	@Override
	public void show() {
		
	}

	@Override
	public void reStart() {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void start() {
		
	}

}
