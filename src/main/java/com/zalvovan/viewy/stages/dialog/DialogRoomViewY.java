/*
 * Builds the dialog for starting a match: the player picks a member count and a time setting, then
 * either gets a locally built room filled with bots or asks the server to create one. When not in
 * single-player mode it also lists rooms to join. show() clears the room table and requests the
 * room list, and both that response and onNewRoomEvent refill the rooms cache and redraw through
 * viewRooms. Every path that yields a room stores it in the static StageTeamSelectY.roomDto and
 * singlePlayer fields before calling setStage, which receives only the class.
 */
package com.zalvovan.viewy.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.R;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.empire.modules.fps.model.FpsMemberDto;
import com.zalvovan.empire.modules.fps.model.FpsRoomDto;
import com.zalvovan.empire.modules.fps.model.FpsRoomView;
import com.zalvovan.empire.modules.fps.model.ReqCreateFpsRoom;
import com.zalvovan.empire.modules.fps.model.ResRoomList;
import com.zalvovan.empire.modules.player.model.PlayerDto;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.view.utils.ICallback;
import com.zalvovan.view.utils.RandomUtil;
import com.zalvovan.view.utils.SocketUtil;
import com.zalvovan.viewy.stages.StageTeamSelectY;

import java.util.Iterator;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VSelectBox;

public class DialogRoomViewY extends VDialog {
    /**
     * Static, so it is shared by every instance. It is read both in show() and when the create
     * button is clicked, so it must be set before the dialog is shown and left unchanged until the
     * click.
     */
    public static boolean singlePlayer = false;
    /**
     * Created in initTable and emptied by show(). viewRooms rebuilds it with one row per cached
     * room: a label cell, a join button cell, then row().
     */
    public Table table ;
    /**
     * Both boxes are read when a button is clicked, not when init runs, so the player's latest
     * choice is what gets sent.
     */
    VSelectBox<Integer> memeberSizeSelect,timeSelect;
    /**缓存最新的5条记录*/
    private Array<FpsRoomView> rooms = new Array<>();
    public DialogRoomViewY(VGame game) {
        super(game);
    }

    @Override
    public void init() {
        setAlignment(Align.center);
        setEndAlpha(0.6f);
        setBackground(800, 400, Color.GRAY);
        game.getLabel(R.strings.createGame).touchOff()
                .setFontScale(1.3f).setPosition(getWidth() / 2 - 100, getHeight() - 30, Align.top).show();
        game.getButton(R.ui.close).addClicAction().setPosition(getWidth() - 2, getHeight() - 2, Align.topRight).show()
                .addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.removeDialog();
                    }
                });
        // The table must exist before show() or viewRooms run, because both call methods on it
        // without a null check.
        initTable();
        game.getTextButton(R.strings.createGame, Color.WHITE, Color.valueOf("ff2266"))
                .setSize(100,40)
                .addClicAction()
                .setPosition(getWidth() * 0.4f, 30, Align.bottom)
                .show()
                .addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Single-player builds the room locally and switches stage at once;
                        // otherwise nothing changes until the server's callback arrives.
                        if (singlePlayer) {
                            FpsRoomDto roomDto = createFpsRoomDto();
                            game.removeAllDialog();
                            StageTeamSelectY.roomDto = roomDto;
                            StageTeamSelectY.singlePlayer = true;
                            game.setStage(StageTeamSelectY.class);
                        } else {
                            getFpsRoomFromServer();
                        }
                    }
                });

        game.getLabel(R.strings.playerNumber).setPosition(getWidth() - 300, getHeight() / 2 + 60).show();
        memeberSizeSelect = (VSelectBox<Integer>) game.getSelectBox(R.ui.button_grey).getActor();
        // The chosen value becomes the length of the member array in createFpsRoomDto and
        // memberSize in the server request.
        memeberSizeSelect.setItems(2, 4, 8, 10);
        memeberSizeSelect.setSelected(2);
        memeberSizeSelect.setAlignment(Align.center);
        memeberSizeSelect.setPosition(getWidth() - 200, getHeight() / 2 + 60);
        addActor(memeberSizeSelect);


        game.getLabel(R.strings.time).setPosition(getWidth() - 300, getHeight() / 2 - 60).show();
        timeSelect = (VSelectBox<Integer>) game.getSelectBox(R.ui.button_grey).getActor();
        // Each choice becomes maxFrameId as value × 13 × 60, so 10 gives 7800, 20 gives 15600 and
        // 30 gives 23400.
        timeSelect.setItems(10,20, 30);
        timeSelect.setSelected(10);
        timeSelect.setAlignment(Align.center);
        timeSelect.setPosition(getWidth() - 200, getHeight() / 2 - 60);
        addActor(timeSelect);

    }

    /**
     * Builds a room with a random seed in which member 0 is the local player and every other slot
     * is a bot.
     */
    private FpsRoomDto createFpsRoomDto() {
        int seed = RandomUtil.nextInt(20000000);
        FpsRoomDto roomDto = new FpsRoomDto();
        roomDto.seed = seed;
        // Index 0 matches the member marked isMy in the loop below.
        roomDto.myRoomIndex = 0;
        roomDto.maxFrameId = timeSelect.getSelected() * 13 * 60;
        roomDto.type = 1;
        // The Integer is unboxed to size the array, so choosing 4 gives slots 0 to 3.
        Integer count =  memeberSizeSelect.getSelected();//玩家人数
        FpsMemberDto[] mems = new FpsMemberDto[count];
        for (int i = 0; i < mems.length; i++) {
            FpsMemberDto memberDto = new FpsMemberDto();
            memberDto.index = i;
            if (i == 0) {
                memberDto.isMy = true;
                PlayerDto my = Self.player;
                memberDto.playerId = my.getId();
                memberDto.playerName = my.getName();
                memberDto.headId = my.getHeadId();
                game.getFont().appendText(memberDto.playerName);
            } else {
                // Bots are named from their index: with 4 members they are "bot-1", "bot-2" and
                // "bot-3".
                memberDto.playerName = "bot-" + i;
                memberDto.percent = 100;
            }
            mems[i] = memberDto;
        }
        roomDto.members = mems;
        return roomDto;
    }

    /**
     * Sends the same member count, frame limit and type that the local path uses, and leaves room
     * building to the server.
     */
    private void getFpsRoomFromServer() {
        ReqCreateFpsRoom createFpsRoom = new ReqCreateFpsRoom();
        createFpsRoom.memberSize = memeberSizeSelect.getSelected();
        createFpsRoom.maxFrameId = timeSelect.getSelected() * 13 * 60;
        createFpsRoom.type = 1;
        SocketUtil.get().send(Request.valueOf((byte) 18, (byte) 2, createFpsRoom), new ICallback<Response>() {
            @Override
            public void callback(Response ret) {
                // A null response or an unparseable body returns silently, so the dialog stays
                // open and the player can press the button again.
                if (ret == null) return;
                byte[] bs = ret.getValueBytes();
                FpsRoomDto dto = ProtoUtil.parseObject(bs, FpsRoomDto.class);
                if (dto == null) return;
                game.removeAllDialog();
                // A room with status 1 gets reconnect set before the handoff; any other status
                // leaves the flag as parsed.
                if (dto.status == 1) {
                    dto.reconnect = true;
                }
                StageTeamSelectY.roomDto = dto;
                StageTeamSelectY.singlePlayer = false;
                game.setStage(StageTeamSelectY.class);
            }
        });
    }


    /**
     * Asks the server for the room list and, when a parsed list arrives, replaces the cache and
     * redraws the table.
     */
    private void showRooms() {
        SocketUtil.get().send(Request.valueOf((byte) 18, (byte) 6, 1), new ICallback<Response>() {
            @Override
            public void callback(Response ret) {
                if (ret == null || ret.getValueBytes() == null) return;
                ResRoomList dto = ProtoUtil.parseObject(ret.getValueBytes(), ResRoomList.class);
                if (dto == null) return;
                // The cache is cleared before the copy, so rooms missing from the new list
                // disappear.
                rooms.clear();
                for (FpsRoomView it : dto.rooms)
                    rooms.add(it);
                viewRooms();
            }
        });

    }

    private void initTable() {
        table = new Table();
        table.setFillParent(true);
        table.left();
        addActor(table);
    }

    /**
     * Clears and rebuilds every row from the cache, so it must run after any change to rooms for
     * the screen to match.
     */
    private void viewRooms(){
        table.clear();
        for (Iterator<FpsRoomView> it = rooms.iterator(); it.hasNext(); ) {
            final FpsRoomView dto = it.next();
            // For id 12, size 3 and maxSize 4 this reads "12", then the room string, an
            // ideographic space and "[3/4]".
            UI label = game.getLabel(dto.id + R.strings.room + "\u3000[" + dto.size + "/" + dto.maxSize + "]");
            table.add(label.getActor()).minSize(10).pad(5);
            UI btn = game.getTextButton(R.strings.join, Color.WHITE, R.ui.button_grey).addClicAction();
            table.add(btn.getActor()).minSize(10).pad(5);
            btn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // dto is final so the listener sends the id of the room that belonged to this
                    // row.
                    SocketUtil.get().send(Request.valueOf((byte) 18, (byte) 7, dto.id), new ICallback<Response>() {
                        @Override
                        public void callback(Response ret) {
                            if (ret == null) return;
                            byte[] bs = ret.getValueBytes();
                            if (bs == null) {
                                // The room leaves the cache but viewRooms is not called, so its
                                // row stays visible until the next redraw.
                                rooms.removeValue(dto, true);
                                return;
                            }
                            FpsRoomDto di = ProtoUtil.parseObject(bs, FpsRoomDto.class);
                            if (di == null) {
                                rooms.removeValue(dto, true);
                                return;
                            }
                            if (di.status==1){
                                di.reconnect = true;
                            }
                            // The join path clears the dialogs and hands off the room in the same
                            // order as the create path.
                            game.removeAllDialog();
                            StageTeamSelectY.singlePlayer = false;
                            StageTeamSelectY.roomDto = di;
                            game.setStage(StageTeamSelectY.class);
                        }
                    });
                }
            });
            table.row();
        }
    }
    /**
     * Adds a pushed room unless a room with the same id is already cached; a duplicate returns
     * before any redraw.
     */
    public void onNewRoomEvent(FpsRoomView dto) {
        for (Iterator<FpsRoomView> it = rooms.iterator(); it.hasNext(); ) {
            FpsRoomView it1 = it.next();
            if (it1.id == dto.id) return;
        }
        rooms.add(dto);
        // The oldest entry is dropped: with five cached, a sixth brings size to 6, index 0 is
        // removed and five remain.
        if (rooms.size > 5)
            rooms.removeIndex(0);
        viewRooms();
    }

    @Override
    public void show() {
        // The clear happens first, so single-player mode shows an empty table and multiplayer
        // shows nothing until the list arrives.
        table.clear();
        if (!singlePlayer) {
            showRooms();
        }
    }

    /**
     * This lifecycle hook and the three after it do nothing.
     */
    @Override
    public void reStart() {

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

}
