/*
 * Shows a fixed 600 by 360 panel of four icon-and-label rows with an OK button that closes it;
 * everything is built once in init and the lifecycle methods do nothing.
 */
package com.zalvovan.viewx.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;

import var3d.net.center.VDialog;
import var3d.net.center.VGame;

public class DialogTipsX extends VDialog {
	

	public DialogTipsX(VGame game) {
		super(game);
	}


	@Override
	public void init() {
		setAlignment(Align.center);
		setEndAlpha(0.5f);
		setBackground(600, 360, Color.GRAY);

		((Button)game.getTextButton("OK", Color.WHITE, Color.valueOf("ff2266"))
			.setSize(100, 40)
			.addClicAction()
			.setPosition(getWidth()/2, 10, Align.bottom)
			.show()).addListener(new ClickListener(){

				@Override
				public void clicked(InputEvent event, float x, float y) {

					game.removeDialog();
				}
			
			});
		

		// Rows step down by 40 from getHeight()-120 to getHeight()-240; each 20 by 20 icon sits at
		// getLeft()+20 and its label 40 units further right.
		game.getImage(R.ui.changeweapon, 20, 20)
			.touchOff()
			.setPosition(getLeft()+20, getHeight()-120)
			.touchOff()
			.show();
		game.getLabel(R.strings.changeweapon)
			.touchOff()
			.setPosition(getLeft()+60, getHeight()-120)
			.show();
		
		game.getImage(R.ui.changemag, 20, 20)
			.touchOff()
			.setPosition(getLeft()+20, getHeight()-160)
			.touchOff()
			.show();
		game.getLabel(R.strings.changemag)
			.touchOff()
			.setPosition(getLeft()+60, getHeight()-160)
			.show();
		
		game.getImage(R.ui.sniperzoom, 20, 20)
			.touchOff()
			.setPosition(getLeft()+20, getHeight()-200)
			.touchOff()
			.show();
		game.getLabel(R.strings.sniperzoom)
			.touchOff()
			.setPosition(getLeft()+60, getHeight()-200)
			.show();
	
		game.getImage(R.ui.driver, 20, 20)
			.touchOff()
			.setPosition(getLeft()+20, getHeight()-240)
			.touchOff()
			.show();
		game.getLabel(R.strings.drive)
			.touchOff()
			.setPosition(getLeft()+60, getHeight()-240)
			.show();

	}
	

	@Override
	public void start() {

		
	}


	@Override
	public void reStart() {

		
	}


	/**
	 * Nothing is rebuilt here, so the panel shows the same content each time it appears.
	 */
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
