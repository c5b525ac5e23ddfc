/*
 * Settings dialog that toggles sound and music, picks a drawcall value and, when opened from a
 * game, offers an exit button. Each control writes its change immediately: sound and music go to
 * the game's flags, and the drawcall choice goes to Config and the persistent save. The static
 * fromGame flag is read in show, so callers set it before the dialog appears.
 */
package com.zalvovan.viewy.stages.dialog;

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
import com.zalvovan.viewy.stages.StageGameY;

import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VSelectBox;

/**
 * 设置对话框
 *
 */
public class DialogConfigY extends VDialog {
    public static boolean fromGame;//是否从游戏里面
    private Button btn_exit;

    public DialogConfigY(VGame owner) {
        super(owner);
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
                .show()
                .addListener(new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        game.removeDialog();
                    }
                });

        // Both checkboxes share this single style, built from the on and off images and the game
        // font.
        CheckBox.CheckBoxStyle style = new CheckBox.CheckBoxStyle();
        style.checkboxOn = game.getDrawable("image/checkbox_on.png");
        style.checkboxOff = game.getDrawable("image/checkbox_off.png");
        style.font = game.getFont();
        game.getFont().appendText(R.strings.sound);
        final CheckBox cb_sound = new CheckBox(R.strings.sound, style);
        cb_sound.setPosition(getLeft() + 50, getHeight() - 100, Align.topLeft);
        addActor(cb_sound);
        // The initial state comes from the game's stored flag and is set before the listener is
        // attached, so this call does not run the handler.
        cb_sound.setChecked(game.isSound());
        cb_sound.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                game.setIsSound(cb_sound.isChecked());
            }
        });


        game.getFont().appendText(R.strings.music);
        final CheckBox cb_music = new CheckBox(R.strings.music, style);
        cb_music.setPosition(getLeft() + 50, getHeight() - 150, Align.topLeft);
        addActor(cb_music);
        cb_music.setChecked(game.isMusic());
        cb_music.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                game.setIsMusic(cb_music.isChecked());
                // Turning music on starts the background track at once; turning it off stops
                // whatever music is playing.
                if (cb_music.isChecked()) {
                    game.playMusic("audio/bg.mp3");
                } else {
                    game.stopMusic();
                }
            }
        });


        game.getLabel("drawcall").setPosition(getLeft() + 50, getHeight() - 200, Align.left).show();
        // The stored value defaults to 32 when nothing has been saved, which is the largest option
        // offered.
        int drawcall = game.save.getInteger("drawcall", 32);
        final VSelectBox<Integer> selectBox = (VSelectBox<Integer>) game.getSelectBox(R.ui.button_grey).getActor();
        selectBox.setItems(0, 1, 2, 4, 8, 16, 32);
        selectBox.setSelected(drawcall);
        selectBox.setAlignment(Align.top);
        selectBox.setPosition(getLeft() + 250, getHeight() - 160, Align.top);
        selectBox.setWidth(100);
        selectBox.setHeight(20);
        addActor(selectBox);
        selectBox.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                // The selection goes to Config.drawcall and to the save in one step, and the save
                // is flushed so the choice persists immediately.
                int drawcall = Config.drawcall = selectBox.getSelected();
                game.save.putInteger("drawcall", drawcall);
                game.save.flush();
            }
        });


        btn_exit = (Button) game.getTextButton(R.strings.exitGame, Color.WHITE, Color.valueOf("ff2266")).setSize(120, 40)
                .addClicAction()
                .setPosition(getWidth() / 2 - 50, 0, Align.bottom)
                .show();
        btn_exit.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                StageGameY stageGame = game.getStage(StageGameY.class);
                if (stageGame != null) {
                    // Single-player uses forceExitGame and multiplayer uses exitGame; if no game
                    // stage is found, only the dialog is closed.
                    if (StageGameY.singlePlayer) {
                        stageGame.forceExitGame();
                    } else {
                        stageGame.exitGame();
                    }
                }
                game.removeDialog();
            }
        });
    }

    @Override
    public void show() {
        // btn_exit is created in init, so show relies on init having run first.
        if (fromGame) {
            btn_exit.setVisible(true);
        } else {
            btn_exit.setVisible(false);
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void reStart() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void start() {

    }

}
