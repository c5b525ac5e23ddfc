/*
 * Fight result dialog: a grey panel whose large title shows the defender-win or the knight-win
 * string, depending on the static win flag. Its OK button leaves the game and then calls
 * removeAllDialog. showStatus sets the title at init and again on reStart, so win must be set
 * before the dialog is opened or restarted.
 */
package com.zalvovan.viewx.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zalvovan.R;
import com.zalvovan.viewx.stages.StageGameX;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;

public class DialogFightResultX extends VDialog {

    public static boolean win;
    /**
     * The title label is kept so that showStatus can change its text later.
     */
    private UI<VLabel> label;

    public DialogFightResultX(VGame game) {
        super(game);
    }

    @Override
    public void start() {

    }

    @Override
    public void init() {
        setAlignment(1);
        setEndAlpha(0.5f);


        setBackground(400, 200, Color.GRAY);

        label = game.getLabel("");
        label.touchOff()
                .setFontScale(1.5f)
                .setPosition(getWidth() / 2-60, getHeight() - 30, 1 << 1)
                .show();

        game.getLabel("").touchOff()
                .setPosition(getWidth() / 2-80, getHeight() - 70, 1 << 1)
                .show();

        ((Button) game.getTextButton("OK", Color.WHITE, Color.valueOf("ff2266"))
                .setSize(100, 40)
                .addClicAction()
                .setPosition(getWidth() / 2, 10, 1 << 2)
                .show())
                .addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Nothing is exited when no StageGameX is found. Single player calls
                        // forceExitGame and multiplayer calls exitGame, and then removeAllDialog
                        // is used rather than removeDialog.
                        StageGameX stage = game. getStage(StageGameX.class);
                        if(stage != null) {
                            if(StageGameX.singlePlayer) {
                                stage.forceExitGame();
                            }else {
                                stage.exitGame();
                            }
                        }
                        game.removeAllDialog();
                    }
                });
        showStatus();
    }

    public void showStatus() {
        if(win) {
            label.getActor().setText(R.strings.defenderWin);
        }else {
            label.getActor().setText(R.strings.knightWin);
        }
    }

    @Override
    public void reStart() {
        // Refreshes the title so that a reused dialog reflects the current win flag.
        showStatus();
    }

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
