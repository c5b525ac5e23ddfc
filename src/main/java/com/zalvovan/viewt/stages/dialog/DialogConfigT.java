/*
 * Builds the settings dialog with sound and music checkboxes, a draw-call selector and an exit
 * button. Each control writes straight back to game state, and the draw-call choice is also stored
 * in game.save and flushed at once. init builds every widget, while show only toggles the exit
 * button from the static fromGame flag, so the flag must be set before the dialog is shown.
 */
package com.zalvovan.viewt.stages.dialog;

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
import com.zalvovan.viewt.stages.StageGameT;

import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VSelectBox;

/**
 * 设置界面
 */
public class DialogConfigT extends VDialog {
	private Button btn_exit;
	/**
	 * Set by whoever opens the dialog. When true, the exit-game button is shown.
	 */
	public static boolean fromGame;

	public DialogConfigT(VGame game) {
		super(game);
	}

	@Override
	public void init() {

		setAlignment(Align.center);
		setEndAlpha(0.5f);
		//背景
		setBackground(400, 300, Color.GRAY);

		//标题
		game.getLabel(R.strings.setting).touchOff()
				.setFontScale(1.3f)
				.setPosition(getWidth() / 2, getHeight() - 30, Align.top)
				.show();

		//关闭
		((Button) game.getButton(R.ui.close)
				.setSize(40, 40)
				.addClicAction()
				.setPosition(getWidth() - 2, getHeight() - 2, Align.topRight)
				.show())
				.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						game.removeDialog();
					}
				});

		//声音Checkbox
		CheckBox.CheckBoxStyle csStyle = new CheckBox.CheckBoxStyle();
		csStyle.checkboxOn = game.getDrawable("image/checkbox_on.png");
		csStyle.checkboxOff = game.getDrawable("image/checkbox_off.png");
		csStyle.font = game.getFont();
		game.getFont().appendText(R.strings.sound);
		CheckBox soundCheckBox = new CheckBox(R.strings.sound, csStyle);
		soundCheckBox.setPosition(getLeft() + 50, getHeight() - 100, Align.topLeft);
		addActor(soundCheckBox);
		// The state is set before the listener is attached, so loading the current setting does
		// not trigger a write back.
		soundCheckBox.setChecked(game.isSound());
		soundCheckBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.setIsSound(soundCheckBox.isChecked());
			}
		});

		//音乐Checkbox
		game.getFont().appendText(R.strings.music);
		CheckBox musicCheckBox = new CheckBox(R.strings.music, csStyle);
		musicCheckBox.setPosition(getLeft() + 50, getHeight() - 150, Align.topLeft);
		addActor(musicCheckBox);
		// Same order as sound: the current music setting is loaded before the listener exists.
		musicCheckBox.setChecked(game.isMusic());
		musicCheckBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.setIsMusic(musicCheckBox.isChecked());
				// Turning music on also starts the background track, and turning it off stops
				// playback.
				if (musicCheckBox.isChecked()) {
					game.playMusic("audio/bg.mp3");
				} else {
					game.stopMusic();
				}
			}
		});

		//Drawcall数量
		game.getLabel("drawcall")
				.setPosition(getLeft() + 50, getHeight() - 200, Align.left)
				.show();
		// Loads the stored draw-call count, defaulting to 32, the last option, when none is saved.
		int drawcall = game.save.getInteger("drawcall", 32);
		VSelectBox<Integer> widgetSelectBox = (VSelectBox<Integer>) game.getSelectBox(R.ui.button_grey).getActor();
		widgetSelectBox.setItems(0, 1, 2, 4, 8, 16, 32);
		// Selected before the listener is added, so the initial value is not saved again.
		widgetSelectBox.setSelected(drawcall);
		widgetSelectBox.setAlignment(Align.top);
		widgetSelectBox.setPosition(getLeft() + 250, getHeight() - 160, Align.top);
		widgetSelectBox.setWidth(100);
		widgetSelectBox.setHeight(20);
		addActor(widgetSelectBox);
		widgetSelectBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Each change updates Config.drawcall for the running game and flushes save so the
				// value persists.
				Config.drawcall = widgetSelectBox.getSelected();
				game.save.putInteger("drawcall", Config.drawcall);
				game.save.flush();
			}
		});

		//退出
		(btn_exit = (Button) game.getTextButton(R.strings.exitGame, Color.WHITE, Color.valueOf("ff2266"))
				.setSize(120, 40)
				.addClicAction()
				.setPosition(getWidth() / 2 - 50, 0, Align.bottom)
				.show())
				.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Exit depends on the mode: single player calls forceExitGame, multiplayer
						// calls exitGame. Without a game stage, only the dialog closes.
						StageGameT stage = game.getStage(StageGameT.class);
						if (stage != null) {
							if (StageGameT.singlePlayer) {
								stage.forceExitGame();
							} else {
								stage.exitGame();
							}
						}
						game.removeDialog();
					}

				});
	}

	@Override
	public void show() {
		// Runs on each show, reading the current fromGame, so the same dialog can hide or show
		// exit depending on where it is opened from.
		if (fromGame) {
			btn_exit.setVisible(true);
		} else {
			btn_exit.setVisible(false);
		}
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
	public void pause() {

	}
}
