/*
 * Builds a 400x300 settings dialog in which each control reads its starting value from the game or
 * its save store and writes changes straight back. The sound and music toggles update the game's
 * flags, and the music toggle also starts or stops the background track. The FPS toggle and
 * draw-call choice are stored under "isShowFps" and "drawcall" and flushed at once. The exit
 * button leaves the StageGame and closes the dialog, and show() uses the static fromGame flag to
 * decide whether that button is visible.
 */
package com.zalvovan.view.stages.dialog;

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
import com.zalvovan.view.stages.StageGame;

import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VSelectBox;

/**
 * 设置
 */
public class DialogConfig extends VDialog {

    /**
     * Read only in show(): true makes the exit button visible, false hides it.
     */
    public static boolean fromGame;

    public DialogConfig(VGame game) {
        super(game);
    }

    @Override
    public void init() {
        setAlignment(Align.center);
        setEndAlpha(0.5f);
        setBackground(400 , 300 , Color.GRAY);

        game.getLabel(R.strings.setting).touchOff().setFontScale(1.3f).setPosition(getWidth() / 2, getHeight() - 30, Align.top).show();
        game.getButton(R.ui.close).setSize(40, 40).addClicAction().setPosition(getWidth() - 2, getHeight() - 2, Align.topRight).show()
                .addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.removeDialog();
                    }
                });

        // One style object is shared by all three checkboxes, so a change to it affects each of
        // them.
        CheckBox.CheckBoxStyle style = new CheckBox.CheckBoxStyle();
        style.checkboxOn  = game.getDrawable("image/checkbox_on.png");
        style.checkboxOff = game.getDrawable("image/checkbox_off.png");
        style.font = game.getFont();

        game.getFont().appendText(R.strings.sound);
        final CheckBox soundCheckBox = new CheckBox(R.strings.sound, style);
        soundCheckBox.setPosition(getLeft() + 50 , getHeight() - 50 , Align.topLeft);
        addActor(soundCheckBox);
        // The initial state is set before the listener is attached, so the change event that
        // setChecked can fire does not write the value back or restart music.
        soundCheckBox.setChecked(game.isSound());
        soundCheckBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.setIsSound(soundCheckBox.isChecked());
            }
        });

        game.getFont().appendText(R.strings.music);
        final CheckBox musicCheckBox = new CheckBox(R.strings.music, style);
        musicCheckBox.setPosition(getLeft() + 50 , getHeight() - 100 , Align.topLeft);
        addActor(musicCheckBox);
        musicCheckBox.setChecked(game.isMusic());
        musicCheckBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.setIsMusic(musicCheckBox.isChecked());
                // The track is started or stopped here as well as the flag being set, so the
                // change is heard at once rather than on the next launch.
                if ( musicCheckBox.isChecked() ) {
                    game.playMusic("audio/bg.mp3");
                } else {
                    game.stopMusic();
                }
            }
        });

        game.getFont().appendText("FPS");
        final CheckBox shadowCheckBox = new CheckBox("FPS", style);
        // Each time init() runs, the saved value (false if absent) is pushed onto the global
        // VGame.game, not only when the box is toggled.
        final boolean isFps = game.save.getBoolean("isShowFps" , false);
        VGame.game.isShowFps = isFps;
        shadowCheckBox.setChecked(isFps);
        shadowCheckBox.setPosition(getLeft() + 50 , getHeight() - 150 , Align.topLeft);
        addActor(shadowCheckBox);
        shadowCheckBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                VGame.game.isShowFps = shadowCheckBox.isChecked();
                game.save.putBoolean("isShowFps" , VGame.game.isShowFps);
                // Flushing right away keeps the choice even if the game closes before anything
                // else flushes the save store.
                game.save.flush();
            }
        });

        game.getLabel("drawcall").setPosition(getLeft() + 50 , getHeight() - 200 , Align.left).show();
        // When nothing is saved the box starts on 32; Config.drawcall itself is assigned only in
        // the listener below.
        final int drawcall = game.save.getInteger("drawcall" , 32);
        final VSelectBox drawCallSelectBox = (VSelectBox) game.getSelectBox(R.ui.button_grey).getActor();
        drawCallSelectBox.setItems(new Integer[]{0, 1, 2, 4, 8, 16, 32});
        // As with the checkboxes, the saved choice is applied before the listener is added, so it
        // is not re-saved.
        drawCallSelectBox.setSelected(drawcall);
        drawCallSelectBox.setAlignment(Align.top);
        drawCallSelectBox.setPosition(getLeft() + 250 , getHeight() - 160 , Align.top);
        drawCallSelectBox.setWidth(100);
        drawCallSelectBox.setHeight(20);
        addActor(drawCallSelectBox);
        drawCallSelectBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The cast holds because every item given to setItems is an Integer.
                Config.drawcall = (Integer) drawCallSelectBox.getSelected();
                game.save.putInteger("drawcall", Config.drawcall);
                game.save.flush();
            }
        });

        // Kept in a field because show() changes its visibility after init() has built it.
        btn_exit = (Button) game.getTextButton(R.strings.exitGame, Color.WHITE, Color.valueOf("ff2266")).setSize(120, 40)
                .addClicAction().setPosition(getWidth() / 2 - 50 , 0, Align.bottom).show();
        btn_exit.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                StageGame stageGame = game.getStage(StageGame.class);
                if ( stageGame != null ) {
                    // The static singlePlayer flag picks forceExitGame for a single-player game
                    // and exitGame otherwise.
                    if ( StageGame.singlePlayer ) {
                        stageGame.forceExitGame();
                    } else {
                        stageGame.exitGame();
                    }
                }
                // The dialog is removed whether or not a StageGame was found.
                game.removeDialog();
            }
        });
    }

    private Button btn_exit;

    @Override
    public void show() {
        if ( fromGame ) {
            btn_exit.setVisible(true);
        } else {
            btn_exit.setVisible(false);
        }
    }

    /**
     * The remaining lifecycle hooks need no work for this dialog.
     */
    @Override
    public void start() {}

    @Override
    public void pause() {}

    @Override
    public void resume() {}

    @Override
    public void reStart() {}

}
