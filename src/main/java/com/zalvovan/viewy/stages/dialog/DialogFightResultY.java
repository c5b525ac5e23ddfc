/*
 * Shows the end-of-fight result from the static win flag, with an OK button that leaves the game.
 * The flag is read when the dialog is built and again in reStart, so it must be set before either
 * runs.
 */
package com.zalvovan.viewy.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.viewy.stages.StageGameY;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;

/**
 * 战斗结果
 *
 */
public class DialogFightResultY extends VDialog {
    /**
     * Set by callers: true selects the win text and false the loss text.
     */
    public static boolean win;
    private UI<VLabel> label;

    public DialogFightResultY(VGame owner) {
        super(owner);
    }

    @Override
    public void init() {
        setAlignment(Align.center);
        setEndAlpha(0.5f);
        setBackground(400, 200, Color.GRAY);

        label = game.getLabel("");
        label.touchOff().setFontScale(1.5f).setPosition(getWidth() / 2 - 60, getHeight() - 30, Align.top).show();

        game.getLabel("").touchOff().setPosition(getWidth() / 2 - 80, getHeight() - 70, Align.top).show();

        game.getTextButton("OK", Color.WHITE, Color.valueOf("ff2266")).setSize(100, 40)
                .addClicAction()
                .setPosition(getWidth() / 2, 10, Align.bottom)
                .show()
                .addListener(new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        StageGameY stageGame = game.getStage(StageGameY.class);
                        if (stageGame != null) {
                            // Single-player forces the exit and multiplayer calls exitGame; with
                            // no game stage, only the dialogs are closed.
                            if (StageGameY.singlePlayer) {
                                stageGame.forceExitGame();
                            } else {
                                stageGame.exitGame();
                            }
                        }
                        // Every open dialog is removed, not only this one.
                        game.removeAllDialog();
                    }
                });


        showStatus();
    }

    public void showStatus() {
        if (win) {
            label.getActor().setText(R.strings.win);
        } else {
            label.getActor().setText(R.strings.lost);
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void reStart() {
        // When reStart runs, the label is refreshed, so a changed win flag shows without
        // rebuilding the dialog.
        showStatus();
    }

    @Override
    public void resume() {

    }

    @Override
    public void show() {

    }

    @Override
    public void start() {

    }

}
