/*
 * Builds the settings dialog, with a sound checkbox, a music checkbox, a draw-call selector and an
 * exit button. Each control writes its change to the game straight away, so there is no apply
 * step. The draw-call choice is also saved to persistent storage and read back, default 32, on the
 * next build. The static fromGame flag, read in show(), decides whether the exit button is
 * visible.
 */
package com.zalvovan.viewz.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.view.config.Config;
import com.zalvovan.viewz.stages.StageGameZ;

import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VSelectBox;

public class DialogConfigZ extends VDialog {
	/**
	 * Set by the opener before showing the dialog; true only when the dialog is opened from a
	 * running match.
	 */
	public static boolean fromGame;

	private Button btn_exit;

	public DialogConfigZ(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		setAlignment(Align.center);
		setEndAlpha(0.5f);
		setBackground(400, 300, Color.GRAY);

		game.getLabel(R.strings.setting).touchOff().setFontScale(1.3f)
				.setPosition(getWidth() / 2, getHeight() - 30, Align.top)
				.show();

		game.getButton(R.ui.close).setSize(40, 40).addClicAction()
				.setPosition(getWidth() - 2, getHeight() - 2, Align.topRight)
				.show().addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						game.removeDialog();
					}
				});

		// One style object is shared by both checkboxes, so changing it changes both.
		CheckBox.CheckBoxStyle checkBoxStyle = new CheckBox.CheckBoxStyle();
		checkBoxStyle.checkboxOn = game.getDrawable("image/checkbox_on.png");
		checkBoxStyle.checkboxOff = game.getDrawable("image/checkbox_off.png");
		checkBoxStyle.font = game.getFont();

		final CheckBox chk_isSound;
		game.getFont().appendText(R.strings.sound);
		chk_isSound = new CheckBox(R.strings.sound, checkBoxStyle);
		chk_isSound.setPosition(getLeft() + 50, getHeight() - 100, Align.topLeft);
		addActor(chk_isSound);
		// Initial states are set before the listeners are attached, so opening the dialog fires no
		// change events: no music restarts and nothing is saved.
		chk_isSound.setChecked(game.isSound());
		chk_isSound.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.setIsSound(chk_isSound.isChecked());
			}
		});

		final CheckBox chk_isMusic;
		game.getFont().appendText(R.strings.music);
		chk_isMusic = new CheckBox(R.strings.music, checkBoxStyle);
		chk_isMusic.setPosition(getLeft() + 50, getHeight() - 150, Align.topLeft);
		addActor(chk_isMusic);
		chk_isMusic.setChecked(game.isMusic());
		chk_isMusic.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.setIsMusic(chk_isMusic.isChecked());
				// The music flag is stored first, then playback is started or stopped to match, so
				// the stored setting and the audio agree.
				if (chk_isMusic.isChecked()) {
					game.playMusic("audio/bg.mp3");
				} else {
					game.stopMusic();
				}
			}
		});

		game.getLabel("drawcall").setPosition(getLeft() + 50,
				getHeight() - 200, Align.left).show();
		// Falls back to 32 when no value has been saved yet, so a first launch shows the largest
		// option.
		int drawcall = game.save.getInteger("drawcall", 32);
		// The cast assumes getSelectBox returns a UI wrapping a VSelectBox of Integers; setItems
		// below fills it with Integer values only.
		final VSelectBox<Integer> drawCallSelectBox = (VSelectBox<Integer>) game
				.getSelectBox(R.ui.button_grey).getActor();
		drawCallSelectBox.setItems(new Integer[] { 0, 1, 2, 4, 8, 16, 32 });
		drawCallSelectBox.setSelected(drawcall);
		drawCallSelectBox.setAlignment(Align.top);
		drawCallSelectBox.setPosition(getLeft() + 250, getHeight() - 160,
				Align.top);
		drawCallSelectBox.setWidth(100);
		drawCallSelectBox.setHeight(20);
		addActor(drawCallSelectBox);
		drawCallSelectBox.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Config.drawcall takes the new value at once; flush() writes it to storage so the
				// choice survives a restart.
				int drawcall = drawCallSelectBox.getSelected();
				Config.drawcall = drawcall;

				game.save.putInteger("drawcall", drawcall);
				game.save.flush();
			}
		});

		btn_exit = game
				.getTextButton(R.strings.exitGame, Color.WHITE,
						Color.valueOf("ff2266")).setSize(120, 40).addClicAction()
				.setPosition(getWidth() / 2 - 50, 0, Align.bottom).show();
		btn_exit.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// With no game stage present, only the dialog closes. Single-player exits at once
				// through forceExitGame(); multiplayer goes through exitGame().
				StageGameZ sg = game.getStage(StageGameZ.class);
				if (sg != null) {
					if(StageGameZ.singlePlayer)
						sg.forceExitGame();
					else
						sg.exitGame();
				}
				game.removeDialog();
			}
		});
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
		// show() runs each time the dialog appears, so the button follows the current fromGame
		// value even when the dialog is reused.
		if (fromGame) {
			btn_exit.setVisible(true);
		} else {
			btn_exit.setVisible(false);
		}
	}

	@Override
	public void reStart() {
	}
}
