/*
 * Chat input dialog in which both the text field's return key and the send button pass the typed
 * text to join. join filters and rate-limits the text, then adds it to the game stage's chat view
 * under the local player's name. It sends the text over the socket only in multiplayer. In
 * single-player, a few keywords also change the hero's state before being posted as ordinary chat.
 */
package com.zalvovan.viewy.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.empire.modules.chat.model.ChatDto;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.view.utils.SocketUtil;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.stages.StageGameY;

import var3d.net.center.KeyboardType;
import var3d.net.center.ReturnKeyType;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VTextField;

public class DialogChatY extends VDialog {
    private VTextField field_chat;
    /**
     * Millisecond timestamp of the last accepted message; 0 means nothing has been sent yet.
     */
    private long time;

    public DialogChatY(VGame owner) {
        super(owner);
    }

    @Override
    public void init() {
        setAlignment(Align.center);
        setEndAlpha(0.8f);
        setBackground(400, 100, Color.GRAY);

        game.getButton(R.ui.close).setSize(40, 40).addClicAction()
                .setPosition(getWidth() - 2, getHeight() - 2, Align.topRight)
                .show()
                .addListener(new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        game.removeDialog();
                    }
                });

        field_chat = (VTextField) game.getTextField("").setSize(200, 40)
                .setPosition(getWidth() / 2 - 50, 5, Align.bottom)
                .show();

        field_chat.setKeyboardType(KeyboardType.ASCIICapable);
        field_chat.setReturnKeyType(ReturnKeyType.Next);
        field_chat.setVTextFieldListener(new VTextField.VTextFieldListener() {
            @Override
            public void didBeginEditing(VTextField field) {

            }

            @Override
            public void didEndEditing(VTextField field) {

            }

            @Override
            public String onEditingChanged(VTextField field) {
                return null;
            }

            @Override
            public boolean shouldReturn(VTextField field) {
                // The return key sends the text the same way the send button does.
                join(field_chat.getText());
                return true;
            }

            @Override
            public void keyboardWillShow(VTextField field, boolean animated, float keyboardHeight) {

            }
        });

        game.getTextButton(R.strings.send, Color.WHITE, Color.valueOf("ff2266")).setSize(80, 40)
                .addClicAction()
                .setPosition(getWidth() - 50, 5, Align.bottom)
                .show()
                .addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        join(field_chat.getText());
                    }
                });
    }

    protected void join(String message) {
        // Only non-null, non-empty text whose trimmed length is at most 20 is accepted; a
        // 25-character message is dropped silently and stays in the field.
        if (message != null && !message.equals("") && message.trim().length() <= 20) {
            // A message within 500 ms of the last accepted one is dropped: last at 1000 ms and now
            // at 1300 ms gives 300 < 500, so nothing happens.
            if (time > 0 && System.currentTimeMillis() - time < 500) {
                return;
            }
            time = System.currentTimeMillis();
            StageGameY stageGame = game.getStage(StageGameY.class);
            if (StageGameY.singlePlayer) {
                // Keywords match regardless of case and are still posted to chat afterwards.
                // "power" refills the magazine only when a weapon is equipped, "god" flips isGod,
                // and "gold" adds 10000.
                if ("power".equalsIgnoreCase(message)) {
                    GameBlockY hero = stageGame.getMyHero();
                    if (hero.weapon != null) {
                        hero.weapon.initMagazine();
                        stageGame.refreshWeapInfo();
                    }
                }
                if ("god".equalsIgnoreCase(message)) {
                    stageGame.getMyHero().isGod = !stageGame.getMyHero().isGod;
                }
                if ("gold".equalsIgnoreCase(message)) {
                    stageGame.getMyHero().gold += 10000;
                }
            }
            String name = Self.player.getName();
            // Names longer than 9 characters are cut to their first 9, so "Commander01" becomes
            // "Commander".
            if (name.length() > 9) {
                name = name.substring(0, 9);
            }
            stageGame.addChat(new ChatDto(0, name, message));
            stageGame.refreshChatView();

            if (!StageGameY.singlePlayer) {
                // The send is asynchronous, so join does not wait on the network.
                SocketUtil.get().sendAsync(Request.valueOf((byte) 18, (byte) 4, message));
            }

            // The field is cleared only after an accepted message; rejected or throttled text
            // stays for editing.
            field_chat.setText("");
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
    public void show() {

    }

    @Override
    public void start() {

    }
}
