/*
 * Builds the siege-mode invite dialog, 800 by 400, with a title, a close button, a member-size
 * picker and a send button. Sending packs the static onlinePlayerDto and the chosen size into an
 * InviteDto with kind 3 and posts it over the socket. The reply's first byte decides whether to
 * show a message (0) or remove the player from the online list (-1), and then all dialogs close.
 */
package com.zalvovan.select;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.StageHome;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.empire.modules.match.model.OnlinePlayerDto;
import com.zalvovan.empire.modules.player.model.GameType;
import com.zalvovan.empire.modules.player.model.InviteDto;
import com.zalvovan.view.utils.ICallback;
import com.zalvovan.view.utils.SocketUtil;

import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VSelectBox;

/**
 * 攻防模式
 */
public class DialogSelectA extends VDialog {
    /**
     * DialogGameSelect assigns this before showing the dialog; both send and the reply callback
     * dereference it, so it must be non-null then.
     */
    public static OnlinePlayerDto onlinePlayerDto;
    VSelectBox<Integer> memeberSizeSelect;
    public DialogSelectA(VGame game) {
        super(game);
    }

    @Override
    public void init() {
        setAlignment(Align.center);
        setEndAlpha(0.6f);
        setBackground(800, 400, Color.GRAY);
        game.getLabel(R.strings.siegeMode).touchOff().setFontScale(1.3f).setPosition(getWidth()/2-100,getHeight()- 30,Align.top).show();
        game.getButton(R.ui.close).addClicAction().setPosition(getWidth() - 2, getHeight() - 2, Align.topRight).show().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.removeDialog();
            }
        });

        game.getTextButton(R.strings.send, Color.WHITE, Color.valueOf("ff2266")).setSize(100, 40).addClicAction().setPosition(getWidth()*0.4f, 30, Align.bottom).show().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                send();
            }
        });

        game.getLabel(R.strings.playerNumber).setPosition(getWidth() - 300, getHeight() / 2 + 60).show();
        //选择区域
        memeberSizeSelect = (VSelectBox<Integer>) game.getSelectBox(R.ui.button_grey).getActor();
        // The only choices are 2 and 4 members, and 2 is preselected, so an untouched picker sends
        // 2.
        memeberSizeSelect.setItems(2,4);
        memeberSizeSelect.setSelected(2);
        memeberSizeSelect.setAlignment(Align.center);
        memeberSizeSelect.setPosition(getWidth() - 200, getHeight() / 2 + 60);
        addActor(memeberSizeSelect);
    }

    private void send() {
        InviteDto dto = new InviteDto();
        dto.gameType = GameType.FPS.id;
        // Kind 3 and the siege-mode title are the only differences from DialogSelect, which sends
        // kind 2.
        dto.kind=3;
        dto.playerId = onlinePlayerDto.playerId;
        dto.name = onlinePlayerDto.name;
        dto.memberSize = memeberSizeSelect.getSelected();
        // Every invite from this dialog uses the same value, whatever size is picked.
        dto.maxFrameId = 46800;
        // module 1, command 21: send invite
        SocketUtil.get().send(Request.valueOf((byte) 1, (byte) 21, dto), new ICallback<Response>() {
            @Override
            public void callback(Response response) {
                // When no reply object arrives, the method returns early without closing anything.
                if (response == null) {
                    return;
                }
                // Indexing byte 0 requires the reply value to hold at least one byte.
                byte resultCode=response.getValueBytes()[0];
                if(resultCode == 0) {
                    game.showMessege(R.strings.invitesend);
                }

                // target player is no longer online
                if(resultCode == -1) {
                    // The static player is looked up again when the reply arrives and removed from
                    // the home stage.
                    game.getStage(StageHome.class).removeOnline(onlinePlayerDto.playerId);

                }
                // Any non-null reply ends here, whatever its code, and closes all open dialogs.
                game.removeAllDialog();
            }
        });
    }

    /**
     * These lifecycle hooks are empty; widgets and listeners come only from init.
     */
    @Override
    public void start() {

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
}
