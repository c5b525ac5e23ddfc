/*
 * Chat input dialog: a grey panel with a close button, a text field and a send button. Pressing
 * return and clicking send both pass the field text to join. join filters and rate-limits the text
 * and applies single-player commands. It then posts the message to the game stage's chat list
 * under the local player's name, forwards it to the server in multiplayer, and clears the field.
 */
package com.zalvovan.viewx.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zalvovan.R;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.empire.modules.chat.model.ChatDto;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.view.utils.SocketUtil;
import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.stages.StageGameX;

import var3d.net.center.KeyboardType;
import var3d.net.center.ReturnKeyType;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VTextField;

public class DialogChatX extends VDialog {

    private VTextField field_chat;
    /**
     * Time in milliseconds of the last accepted message. It stays zero until the first message,
     * which lets the first send skip the throttle.
     */
    private long time;

    public DialogChatX(VGame game) {
        super(game);
    }

    @Override
    public void start() {

    }

    @Override
    public void init() {
        setAlignment(1);
        setEndAlpha(0.8f);
        setBackground(400, 100, Color.GRAY);

        ((Button) game.getButton(R.ui.close).setSize(40, 40).addClicAction()
                .setPosition(getWidth() - 2, getHeight() - 2, 1 << 4 | 1 << 1).show())
                .addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.removeDialog();
                    }
                });

        field_chat = (VTextField) game.getTextField("").setSize(200, 40)
                .setPosition(getWidth() / 2 - 50, 5, 1 << 2)
                .show();
        field_chat.setKeyboardType(KeyboardType.ASCIICapable);
        field_chat.setReturnKeyType(ReturnKeyType.Next);
        field_chat.setVTextFieldListener(new VTextField.VTextFieldListener() {
            @Override
            public void keyboardWillShow(VTextField vTextField, boolean b, float v) {

            }

            @Override
            public void didBeginEditing(VTextField vTextField) {

            }

            @Override
            public void didEndEditing(VTextField vTextField) {

            }

            @Override
            public boolean shouldReturn(VTextField vTextField) {
                join(field_chat.getText());
                return true;
            }
            @Override
            public String onEditingChanged(VTextField vTextField) {
                return null;
            }
        });
        Button sendBtn = (Button) game.getTextButton(R.strings.send, Color.WHITE, Color.valueOf("ff2266")).setSize(80, 40)
                .addClicAction()
                .setPosition(getWidth() - 50, 5, 1 << 2)
                .show();
        sendBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                join(field_chat.getText());
            }
        });
    }

    protected void join(String temp) {
        // Rejects null, the exact empty string, and text longer than 20 characters after trimming.
        // The limit counts the trimmed text, but the untrimmed text is what gets posted and sent.
        if(temp == null || temp.equals("") || temp.trim().length() > 20) return;
        // Drops a message that arrives within 500 ms of the last accepted one, and only accepted
        // messages move the timestamp. For example, after a send at 1000 ms, one at 1300 ms is
        // dropped and one at 1600 ms goes through.
        if(time > 0) {
            long t = System.currentTimeMillis();
            if(t - time < 500) {
                return;
            }
            time = System.currentTimeMillis();
        }else {
            time = System.currentTimeMillis();
        }
        StageGameX stage = game.getStage(StageGameX.class);

        // In single player, typing power refills the hero's weapon magazine and refreshes the
        // weapon display, and god toggles the hero's isGod flag. The command text is still posted
        // as chat below.
        if(StageGameX.singlePlayer) {
            if("power".equalsIgnoreCase(temp)) {
                GameBlockX gameBlockX = stage.getMyHero();
                if(gameBlockX.weapon != null) {
                    gameBlockX.weapon.initMagazine();
                    stage.refreshWeapInfo();
                }
            }
            if("god".equalsIgnoreCase(temp)) {
                stage.getMyHero().isGod = !(stage.getMyHero().isGod);
            }
        }

        String name = Self.player.getName();
        // Cuts the sender name to its first 9 characters, so abcdefghijkl becomes abcdefghi.
        if(name.length() > 9) name = name.substring(0, 9);
        stage.addChat(new ChatDto(0, name, temp));
        stage.refreshChatView();
        // Only multiplayer sends the text on to the server; single-player chat stays local.
        if(!StageGameX.singlePlayer){
            SocketUtil.get().sendAsync(Request.valueOf((byte) 18, (byte) 4, temp));
        }
        field_chat.setText("");
    }

    @Override
    public void show() {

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
