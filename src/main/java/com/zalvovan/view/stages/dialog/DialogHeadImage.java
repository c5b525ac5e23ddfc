/*
 * Shows a 600x400 picker of twelve head images, ids 1 to 12, laid out four to a row in a table
 * built once during init(). Clicking an image other than the current head sends a (1, 6, headId)
 * request through SocketUtil. The callback ignores a null response and shows a nonzero first
 * status byte as a message. Only on status 0 does it update Self.player and ask StageHome to
 * refresh its head.
 */
package com.zalvovan.view.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.StageHome;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.view.utils.HeadImageUtil;
import com.zalvovan.view.utils.ICallback;
import com.zalvovan.view.utils.SocketUtil;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;

/**
 * 更换头像
 */
public class DialogHeadImage extends VDialog {

    public DialogHeadImage(VGame game) {
        super(game);
    }

    @Override
    public void init() {
        setAlignment(Align.center);
        setEndAlpha(0.1F);
        setBackground(600 , 400 , Color.GRAY);

        game.getButton(R.ui.close).setSize(40, 40).addClicAction().setPosition(getWidth() - 2, getHeight() - 2, Align.topRight).show()
                .addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.removeDialog();
                    }
                });

        // initTable() must run first because viewBlocks() adds every image to the table it
        // creates.
        initTable();
        viewBlocks();
    }

    Table table;

    private void initTable() {
        table = new Table();
        // The table is anchored by its top at the dialog's centre.
        table.setPosition(getWidth() / 2, getHeight() / 2, Align.top);
        addActor(table);
    }

    private void viewBlocks() {
        for ( int i = 1 ; i <= 12 ; i++ ) {
            final String path = HeadImageUtil.getHeadPath(i);
            final UI ui = game.getImage(path);
            table.add(ui.getActor()).width(40).height(40).pad(10);
            // A final copy of the loop index gives each listener its own id, since the changing
            // loop variable cannot be captured.
            final int headId = i;
            ui.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Clicking the head already in use sends nothing.
                    if ( Self.player.getHeadId() == headId ) {
                        return;
                    }
                    SocketUtil.get().send(Request.valueOf((byte) 1, (byte) 6, headId), new ICallback<Response>() {
                        @Override
                        public void callback(Response response) {
                            if ( response == null ) {
                                return;
                            }
                            // The first byte of the response is the status, and 0 means success.
                            byte status = response.getValueBytes()[0];
                            if ( status != 0 ) {
                                // The raw code is shown as text; for example, status 3 shows "3".
                                game.showMessege("" + status);
                                return;
                            }
                            // The local player changes only after the server accepts, so a failed
                            // request leaves the old head in place.
                            Self.player.setHeadId(headId);
                            game.getStage(StageHome.class).refreshHead();
                        }
                    });
                }
            });
            // A row ends after the 4th, 8th and 12th images, giving three rows of four.
            if ( i%4 == 0) {
                table.row();
            }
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
    public void reStart() {}

}
