/*
 * Matchmaking dialog with a title, close button, match button, a large seconds counter and a list
 * of online players with invite buttons. Pressing match sends a request through SocketUtil, with a
 * 5-second cooldown, and restarts a counter that draw advances once per second. show asks the
 * server for online players, and the reply rebuilds the list; updateOnlinePlayers adds players
 * pushed later and keeps at most five. onMatchSuccess, called from outside, clears the dialog and
 * switches to StageTeamSelect with the room. init creates table and btn_match, so it must run
 * before show, onMatchSuccess or updateOnlinePlayers.
 */
package com.zalvovan.view.stages.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.R;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.empire.modules.match.model.OnlinePlayerDto;
import com.zalvovan.empire.modules.match.model.ResOnlinePlayer;
import com.zalvovan.empire.modules.match.model.RoomDto;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.view.stages.StageTeamSelect;
import com.zalvovan.view.utils.ICallback;
import com.zalvovan.view.utils.SocketUtil;

import java.util.Iterator;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;
import var3d.net.center.VTextButton;

public class DialogMatch extends VDialog {
    private VLabel lb_timer;
    Button btn_match;
    /**
     * When true, each one-second tick writes second to lb_timer and advances it.
     */
    private boolean startClock;
    private int second;
    /**
     * True while a match request awaits its reply; it blocks a second send.
     */
    private boolean matching;
    /**
     * Time in milliseconds of the last accepted match send; 0 means none yet, which skips the
     * cooldown.
     */
    private long matchCd;

    /**
     * Frame time accumulated toward the next tick; period is the tick length in seconds.
     */
    private float timeSeconds = 0;
    private float period = 1f;

    /**
     * Backing list for onlineTable; replaced by the server reply and capped at five only by
     * updateOnlinePlayers.
     */
    private Array<OnlinePlayerDto> onlines = new Array<>();
    public Table table;
    public Table onlineTable;

    public DialogMatch(VGame game) {
        super(game);
    }

    @Override
    public void init() {
        this.setAlignment(Align.center);
        this.setEndAlpha(0.6f);
        this.setShowActions(ActionType.FADE);
        this.setHideActions(ActionType.FADE);

        setBackground(R.ui.dialogbg, 800, 400, Align.topLeft);

        // Positions are computed from the dialog's current width and height, so they depend on the
        // size left by the background call above.
        game.getLabel(R.strings.match).touchOff().setFontScale(1.3f).setPosition(getWidth() / 2 - 100, getHeight() - 30, Align.top).show();
        Button close = (Button) game.getButton(R.ui.close).addClicAction().setPosition(getWidth() - 2, getHeight() - 2, Align.topRight).show();

        close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Resetting the counter before the dialog is removed means it starts from zero the
                // next time.
                stopClock();
                game.removeDialog();
            }
        });

        initTable();


        btn_match = (Button) game.getTextButton(R.strings.match, Color.WHITE, Color.valueOf("ff2266")).setSize(100, 40).addClicAction().setPosition(getWidth() * 0.4f, 30, Align.bottom).show();
        btn_match.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                match();
            }
        });
        btn_match.setVisible(true);

        lb_timer = (VLabel) game.getLabel("").touchOff().setPosition(getWidth() * 0.4f, getHeight() / 2, Align.center).setFontScale(3).show();

    }

    public void match() {
        // Cooldown example: a send at 10000 ms blocks clicks until 15000; a click at 14000 returns
        // here, one at 15001 passes.
        if (matchCd > 0 && matchCd + 5000 > System.currentTimeMillis()) {
            return;// 5 seconds
        }
        if (matching) {
            return;
        }
        matching = true;
        // The cooldown runs from the send, not from the reply.
        matchCd = System.currentTimeMillis();
        SocketUtil.get().send(Request.valueOf((byte) 7, (byte) 1, Byte.valueOf((byte) 2)), new ICallback<Response>() {
            @Override
            public void callback(Response data) {
                // Any reply, whatever its content, frees the dialog for another send once the
                // cooldown has passed.
                matching = false;
            }
        });
        // Each accepted send restarts the on-screen count at zero.
        resetClock();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Subtracting period keeps the remainder, e.g. 1.03 s leaves 0.03 s, so ticks stay near
        // one per second; a long frame still gives only one tick.
        this.timeSeconds += Gdx.graphics.getDeltaTime();
        if (timeSeconds > period) {
            timeSeconds -= period;
            handleEvent();
        }
        super.draw(batch, parentAlpha);
    }


    private void handleEvent() {
        // Post-increment shows the current value first, so the counter reads 0, 1, 2 on successive
        // ticks.
        if (startClock)
            lb_timer.setText(second++ + "");
    }

    public void resetClock() {
        startClock = true;
        second = 0;
    }

    public void stopClock() {
        startClock = false;
        second = 0;
    }

    public void onMatchSuccess(RoomDto roomDto) {
        // A null room is only logged; the dialog and its state stay as they are.
        if (roomDto == null) {
            System.out.println("roomDto == null! ");
            return;
        }
        System.out.println("匹配成功 " + roomDto.id);
        // Local state and both tables are cleared before the dialog is removed, and the static
        // fields on StageTeamSelect are set before setStage is called.
        stopClock();
        lb_timer.setText("");
        matching = false;
        btn_match.setVisible(false);
        onlineTable.clear();
        table.clear();
        game.removeDialog();
        StageTeamSelect.singlePlayer = false;
        StageTeamSelect.roomDto = roomDto;
        game.setStage(StageTeamSelect.class);
    }

    private void showOnliePlayers() {
        // The request carries this player's id; a null response leaves the current list untouched.
        SocketUtil.get().send(Request.valueOf((byte) 7, (byte) 2, Self.player.getId()), new ICallback<Response>() {

            @Override
            public void callback(Response response) {
                if (response == null)
                    return;
                // The parsed server list replaces onlines entirely rather than merging with it.
                ResOnlinePlayer rop = ProtoUtil.parseObject(response.getValueBytes(), ResOnlinePlayer.class);
                onlines.clear();
                for (OnlinePlayerDto r : rop.players) {
                    onlines.add(r);
                }
                viewOnlinePlayers();
            }
        });
    }


    /**
     * table fills the dialog and aligns left; onlineTable is only attached to it later by
     * viewOnlinePlayers.
     */
    private void initTable() {
        table = new Table();
        table.setFillParent(true);
        table.left();
        addActor(table);
        onlineTable = new Table();
    }

    /**
     * Rebuilds onlineTable from onlines, with one row per player holding a name label and an
     * invite button.
     */
    private void viewOnlinePlayers() {
        onlineTable.clear();
        table.add(onlineTable);
        for (final Iterator it = onlines.iterator(); it.hasNext(); ) {
            final OnlinePlayerDto dto = (OnlinePlayerDto) it.next();
            // The label and button actors are kept in finals so the invite reply can remove
            // exactly this row.
            final UI label = game.getLabel(dto.name);
            final VLabel ui_label = (VLabel) label.getActor();
            onlineTable.add(label.getActor()).minSize(10).pad(5);
            UI btn = game.getTextButton(R.strings.invite, Color.WHITE, R.ui.button_grey).addClicAction();
            onlineTable.add(btn.getActor()).minSize(10).pad(5);
            final VTextButton ui_btn_label = (VTextButton) btn.getActor();
            btn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    long cd = System.currentTimeMillis();
                    // inviteTime is the earliest time of the next allowed invite: a click at 20000
                    // ms sets 25000, and clicks before then return here. It lives on the dto, so
                    // it survives rebuilds for as long as the same object stays in the list.
                    if (dto.inviteTime > cd)
                        return;
                    dto.inviteTime = cd + 5000;
                    SocketUtil.get().send(Request.valueOf((byte) 7, (byte) 3, dto.playerId), new ICallback<Response>() {
                        @Override
                        public void callback(Response response) {
                            if (response == null)
                                return;
                            // The first byte of the reply is a status: 0 confirms the invite, -1
                            // removes the row, and any other value does nothing.
                            byte res = response.getValueBytes()[0];
                            if (res == 0)
                                game.showMessege(R.strings.invitesend);
                            if (res == -1) {
                                // player is no longer online: drop its row and entry
                                onlineTable.removeActor(ui_label);
                                onlineTable.removeActor(ui_btn_label);
                                onlines.removeValue(dto, true);
                            }
                        }
                    });

                }
            });
            // Ends the row, so each player gets a line of its own.
            onlineTable.row();
        }
    }

    public void updateOnlinePlayers(OnlinePlayerDto lop) {
        // A player already in the list, matched by playerId, is ignored with no redraw.
        for (Iterator<OnlinePlayerDto> it = onlines.iterator(); it.hasNext(); ) {
            OnlinePlayerDto dto = it.next();
            if (dto.playerId == lop.playerId) {
                return;
            }
        }
        onlines.add(lop);
        // The oldest entry is dropped: five entries plus a new one gives six, and index 0 goes.
        if (onlines.size > 5)
            onlines.removeIndex(0);
        viewOnlinePlayers();
    }

    @Override
    public void show() {
        // Clearing table detaches the old onlineTable until the server reply rebuilds it;
        // btn_match is shown again because onMatchSuccess hides it.
        table.clear();
        showOnliePlayers();
        btn_match.setVisible(true);
    }

    @Override
    public void start() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void reStart() {
    }

}
