/*
 * Settings dialog: a grey panel with sound and music checkboxes, a drawcall select box and an
 * exit-game button. Each control starts from the game's current setting and writes changes
 * straight back. The drawcall choice is also written into Config and the saved preferences. The
 * static fromGame flag is read in show and decides whether the exit button is visible, so it must
 * be set before the dialog is shown, and init must already have created the button.
 */
package com.zalvovan.viewx.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zalvovan.R;
import com.zalvovan.view.config.Config;
import com.zalvovan.viewx.stages.StageGameX;

import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VSelectBox;

public class DialogConfigX extends VDialog {

    public static boolean fromGame;

    private Button btn_exit;

    public DialogConfigX(VGame game) {
        super(game);
    }

    @Override
    public void init() {
        setAlignment(1);
        setEndAlpha(0.5f);
        setBackground(400, 300, Color.GRAY);

        game.getLabel(R.strings.setting).touchOff()
                .setFontScale(1.3f)
                .setPosition(getWidth() / 2, getHeight() - 30, 1 << 1)
                .show();

        ((Button) game.getButton(R.ui.close).setSize(40, 40)
                .addClicAction()
                .setPosition(getWidth() - 2, getHeight() - 2, 1 << 4 | 1 << 1)
                .show())
                .addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.removeDialog();
                    }
                });

        // One style is shared by both checkboxes, with on and off images and the game's font.
        final CheckBox.CheckBoxStyle style = new CheckBox.CheckBoxStyle();
        style.checkboxOn = game.getDrawable("image/checkbox_on.png");
        style.checkboxOff = game.getDrawable("image/checkbox_off.png");
        style.font = game.getFont();

        boolean isSound = game.isSound();

        game.getFont().appendText(R.strings.sound);
        final CheckBox soundCheckBox = new CheckBox(R.strings.sound, style);
        soundCheckBox.setPosition(getLeft() + 50, getHeight() - 100, 1 << 3 | 1 << 1);
        addActor(soundCheckBox);
        // The initial state is set before the listener is added, so building the dialog does not
        // write the sound setting back.
        soundCheckBox.setChecked(isSound);

        soundCheckBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                game.setIsSound(soundCheckBox.isChecked());
            }
        });

        game.getFont().appendText(R.strings.music);
        final CheckBox musicCheckBox = new CheckBox(R.strings.music, style);
        musicCheckBox.setPosition(getLeft() + 50, getHeight() - 150, 1 << 3 | 1 << 1);
        addActor(musicCheckBox);
        // The order matters here as well: with the listener attached first, building the dialog
        // while music is enabled would call playMusic.
        musicCheckBox.setChecked(game.isMusic());

        musicCheckBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                game.setIsMusic(musicCheckBox.isChecked());

                // Checking the box starts the background track; unchecking it stops the music.
                if (musicCheckBox.isChecked()) {
                    game.playMusic("audio/bg.mp3");
                } else {
                    game.stopMusic();
                }
            }
        });


        game.getLabel("drawcall").setPosition(getLeft() + 50, getHeight() - 200, 1<<3).show();
        // Reads the saved drawcall value, or 32 when none is saved. The select box offers 0 and
        // the powers of two up to 32.
        int drawCall = game.save.getInteger("drawcall", 32);
        final VSelectBox drawCallSelectBox = (VSelectBox) game.getSelectBox(R.ui.button_grey).getActor();
        drawCallSelectBox.setItems(0, 1, 2, 4, 8, 16, 32);
        // Selected before the listener is attached, so opening the dialog rewrites neither
        // Config.drawcall nor the saved value.
        drawCallSelectBox.setSelected(drawCall);
        drawCallSelectBox.setAlignment(1 << 1);
        drawCallSelectBox.setPosition(getLeft() + 250, getHeight() - 200 + 40, 1 << 1);
        drawCallSelectBox.setWidth(100);
        drawCallSelectBox.setHeight(20);
        addActor(drawCallSelectBox);
        drawCallSelectBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                // Updates Config.drawcall and stores the choice; flush writes the preference out
                // so that it persists.
                int selected = Config.drawcall = (Integer) drawCallSelectBox.getSelected();
                game.save.putInteger("drawcall", selected);
                game.save.flush();
            }
        });

        btn_exit =(Button) game.getTextButton(R.strings.exitGame, Color.WHITE, Color.valueOf("ff2266"))
                .setSize(120, 40)
                .addClicAction()
                .setPosition(getWidth() / 2 - 50, 0, 1 << 2)
                .show();

        btn_exit.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Nothing is exited when no StageGameX is found. Single player calls forceExitGame
                // and multiplayer calls exitGame, and the dialog closes in either case.
                StageGameX stage = game.getStage(StageGameX.class);
                if(stage != null) {
                    if(StageGameX.singlePlayer) {
                        stage.forceExitGame();
                    }else {
                        stage.exitGame();
                    }
                }
                game.removeDialog();
            }
        });

    }

    @Override
    public void start() {

    }

    @Override
    public void show() {
        // The button's visibility follows fromGame at show time, not at init.
        if(fromGame) {
            btn_exit.setVisible(true);
        }else {
            btn_exit.setVisible(false);
        }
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
}
