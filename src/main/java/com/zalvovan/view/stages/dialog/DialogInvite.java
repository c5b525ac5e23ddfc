/*
 * Shows an invite dialog for the static dto. init() builds the fixed title and close button, while
 * show() rebuilds the inviter's name label and an agree button each time it runs. Agreeing
 * force-exits each of the six game stage kinds that is present and running, then sends a (1, 22)
 * request carrying dto asynchronously and closes the dialog. If dto is null, show() removes the
 * previous name and button and adds nothing new.
 */
package com.zalvovan.view.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.empire.modules.player.model.InviteDto;
import com.zalvovan.view.stages.StageGame;
import com.zalvovan.view.utils.SocketUtil;
import com.zalvovan.viewa.stages.StageGameA;
import com.zalvovan.viewt.stages.StageGameT;
import com.zalvovan.viewx.stages.StageGameX;
import com.zalvovan.viewy.stages.StageGameY;
import com.zalvovan.viewz.stages.StageGameZ;

import var3d.net.center.VDialog;
import var3d.net.center.VGame;

/**
 * 邀请
 */
public class DialogInvite extends VDialog {

    public DialogInvite(VGame game) {
        super(game);
    }

    @Override
    public void init() {
        setAlignment(Align.center);
        setEndAlpha(0.1F);
        setBackground(400 , 200 , Color.GRAY);

        game.getLabel(R.strings.challenge).touchOff().setPosition(getWidth() / 2, getHeight() - 30, Align.top).show();
        game.getButton(R.ui.close).setSize(40, 40).addClicAction().setPosition(getWidth() - 2, getHeight() - 2, Align.topRight).show()
                .addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.removeDialog();
                    }
                });
    }

    @Override
    public void show() {
        // The name label and agree button are built on each show from the current dto, not once in
        // init(), and replace those of the previous invite.
        viewInfo();
    }

    /**
     * Holds the actors from the last show() so the next show() can remove them before building new
     * ones.
     */
    private Actor nameLabel, agreeButton;

    private void viewInfo() {
        // Both fields are assigned together, so checking nameLabel alone is enough to know
        // agreeButton exists too.
        if ( nameLabel != null ) {
            nameLabel.remove();
            agreeButton.remove();
        }
        // With no dto the dialog keeps only its title and close button.
        if ( dto == null ) {
            return;
        }
        nameLabel = game.getLabel(dto.name).touchOff().setPosition(getWidth() / 2, getHeight() / 2 , Align.center).setScale(4F).show();
        agreeButton = game.getTextButton(R.strings.agree, Color.WHITE, Color.valueOf("ff2266")).setSize(100, 40)
                .addClicAction().setPosition(getWidth() / 2, getHeight() / 2 - 60 , Align.center).show();
        agreeButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Each stage is checked for null and running before it is exited, so
                        // stages that are absent or idle are left alone.
                        StageGame stageGame = game.getStage(StageGame.class);
                        if ( stageGame != null && stageGame.running ) {
                            stageGame.forceExitGame();
                        }
                        StageGameA stageGameA = game.getStage(StageGameA.class);
                        if ( stageGameA != null && stageGameA.running ) {
                            stageGameA.forceExitGame();
                        }
                        StageGameX stageGameX = game.getStage(StageGameX.class);
                        if ( stageGameX != null && stageGameX.running ) {
                            stageGameX.forceExitGame();
                        }
                        StageGameY stageGameY = game.getStage(StageGameY.class);
                        if ( stageGameY != null && stageGameY.running ) {
                            stageGameY.forceExitGame();
                        }
                        StageGameT stageGameT = game.getStage(StageGameT.class);
                        if ( stageGameT != null && stageGameT.running ) {
                            stageGameT.forceExitGame();
                        }
                        StageGameZ stageGameZ = game.getStage(StageGameZ.class);
                        if ( stageGameZ != null && stageGameZ.running ) {
                            stageGameZ.forceExitGame();
                        }
                        // The static dto is read at click time, so the request carries whatever
                        // invite is stored when agree is pressed.
                        final Request request = Request.valueOf((byte) 1, (byte) 22, dto);
                        // The send has no callback, and the dialog closes without waiting for a
                        // reply.
                        SocketUtil.get().sendAsync(request);
                        game.removeDialog();
                    }
                });
    }

    /**
     * Read both by viewInfo() and by the agree listener when it fires.
     */
    public static InviteDto dto;

    @Override
    public void start() {}

    @Override
    public void pause() {}

    @Override
    public void resume() {}

    @Override
    public void reStart() {}

}
