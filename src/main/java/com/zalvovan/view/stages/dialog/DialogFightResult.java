/*
 * Shows a 400x200 result dialog whose title reads win or lost according to the static win flag.
 * showStatus() applies that flag in init() and again in reStart(), so win must be set before
 * either runs for the text to match. The OK button leaves the StageGame, force-exiting in
 * single-player and calling exitGame otherwise, then closes every dialog.
 */
package com.zalvovan.view.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.view.stages.StageGame;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;

public class DialogFightResult extends VDialog {

    public DialogFightResult(VGame game) {
        super(game);
    }

    @Override
    public void init() {
        setAlignment(Align.center);
        setEndAlpha(0.5f);
        setBackground(400 , 200 , Color.GRAY);

        label = game.getLabel("");
        label.touchOff().setFontScale(1.5f).setPosition(getWidth() / 2 - 20, getHeight() - 30 , Align.top).show();
        label_msg = game.getLabel("");
        label_msg.touchOff().setPosition(getWidth() / 2 - 80, getHeight() - 70 , Align.top).show();

        game.getTextButton("OK", Color.WHITE, Color.valueOf("ff2266")).setSize(100, 40)
                .addClicAction().setPosition(getWidth() / 2 , 10, Align.bottom).show()
                .addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // A single-player game has no room on the server to leave.
                        StageGame game_stage = game.getStage(StageGame.class);
                        if ( game_stage != null ) {
                            if ( StageGame.singlePlayer ) {
                                game_stage.forceExitGame();
                            } else {
                                game_stage.exitGame();
                            }
                        }
                        // removeAllDialog closes every open dialog, not only this one.
                        game.removeAllDialog();
                    }
                });

        // The text is set once here; reStart() repeats this when the dialog is shown again.
        showStatus();
    }

    private UI<VLabel> label;
    private UI<VLabel> label_msg;

    /**
     * Read on each showStatus() call, never cached, so the latest value always wins.
     */
    public static boolean win;

    public void showStatus() {
       if ( win ) {
           label.getActor().setText(R.strings.win);
       } else {
           label.getActor().setText(R.strings.lost);
       }
    }

    @Override
    public void show() {}

    @Override
    public void start() {}

    @Override
    public void pause() {}

    @Override
    public void resume() {}

    @Override
    public void reStart() {
        showStatus();
    }
}
