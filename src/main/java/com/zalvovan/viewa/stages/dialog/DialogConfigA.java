/*
 * Shows the settings dialog: sound and music check boxes that write straight to the game's
 * settings, a select box for the drawcall value that is stored in Config and saved, and an exit
 * button. The static fromGame flag is read in show() and decides whether the exit button is
 * visible, so it must be set before the dialog is shown. Exiting leaves a single-player match with
 * forceExitGame() and a networked one with exitGame(), then closes the dialog.
 */
package com.zalvovan.viewa.stages.dialog;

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
import com.zalvovan.viewa.stages.StageGameA;

import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VSelectBox;

public class DialogConfigA extends VDialog {
	
	private Button btn_exit;
	public static boolean fromGame;
	public DialogConfigA(VGame game) {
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
		
		((Button) game.getButton(R.ui.close)
				.setSize(40, 40)
				.addClicAction()
				.setPosition(getWidth() - 2, getHeight() - 2, 18)
				.show())
				.addListener(new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						game.removeDialog();
					}
				});
		
		// One style is shared by both check boxes, using the game's font and the on and off
		// images.
		final CheckBox.CheckBoxStyle style = new CheckBox.CheckBoxStyle();
		style.checkboxOn = game.getDrawable("image/checkbox_on.png");
		style.checkboxOff = game.getDrawable("image/checkbox_off.png");
		style.font = game.getFont();
		
		// The label text is added to the game font before the check box is built with that font.
		game.getFont().appendText(R.strings.sound);
		final CheckBox cb_sound = new CheckBox(R.strings.sound, style);
		cb_sound.setPosition(getLeft()+50, getHeight()-100, 10);
		addActor(cb_sound);
		cb_sound.setChecked(game.isSound());
		cb_sound.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.setIsSound(cb_sound.isChecked());
			}
		});
		
		game.getFont().appendText(R.strings.music);
		final CheckBox cb_music = new CheckBox(R.strings.music, style);
		cb_music.setPosition(getLeft()+50, getHeight()-150, 10);
		addActor(cb_music);
		cb_music.setChecked(game.isMusic());
		cb_music.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.setIsMusic(cb_music.isChecked());
				// Turning music on restarts the background track; turning it off stops whatever
				// music is playing.
				if (cb_music.isChecked()) {
					game.playMusic("audio/bg.mp3");
				}
				else
					game.stopMusic();
			}
		});
		
		game.getLabel("drawcall")
			.setPosition(
					getLeft() + 50, 
					getHeight()-200, 
					Align.left)
			.show();
		// The saved value, or 32 when nothing was saved, selects the matching item among the
		// allowed counts.
		int dc = game.save.getInteger("drawcall", 32);
		
		final VSelectBox box = (VSelectBox)
				game.getSelectBox(R.ui.button_grey)
				.getActor();
		box.setItems(0,1,2,4,8,16,32);
		box.setSelected(dc);
		box.setAlignment(Align.top);
		box.setPosition(getLeft() + 250, getHeight() - 160, Align.top);
		box.setWidth(100);
		box.setHeight(20);
		addActor(box);
		box.addListener(new ChangeListener() {
			
			public void changed(ChangeEvent event, Actor actor) {
				// The choice goes both to Config.drawcall for the running game and to the saved
				// preferences; flush() writes them out so the choice survives a restart.
				int i = Config.drawcall = (Integer)box.getSelected();
				game.save.putInteger("drawcall", i);
				game.save.flush();
			}
		});
		
		btn_exit = (Button) game
				.getTextButton(R.strings.exitGame, Color.WHITE,
						Color.valueOf("ff2266"))
				.setSize(120, 40).addClicAction()
				.setPosition(getWidth() / 2 - 50,0, Align.bottom).show();
		btn_exit.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				StageGameA sg=game.getStage(StageGameA.class);
				// With no game stage, only the dialog is closed.
				if (sg!=null) {
					if (StageGameA.singlePlayer) {
						sg.forceExitGame();
					}else {
						sg.exitGame();
					}
				}
				game.removeDialog();
			}
		});
	}

	
	public void start() {
		
	}

	
	public void reStart() {
		
	}

	
	public void pause() {
		
	}

	
	public void resume() {
		
	}

	
	public void show() {
		if (fromGame)
			btn_exit.setVisible(true);
		else
			btn_exit.setVisible(false);
	}

}
