/*
 * Dialog for starting a match. In single-player mode it builds a room on the client with bot
 * members; otherwise it asks the server to create a room and also lists rooms that can be joined.
 * init builds the widgets and the member-count select box. show clears the room table and, unless
 * singlePlayer is set, requests the room list, whose reply fills rooms and redraws the table
 * through viewRooms; onNewRoomEvent adds rooms pushed one at a time. Every successful create or
 * join stores the room in StageTeamSelectA's static fields, closes all dialogs and switches to
 * that stage.
 */
package com.zalvovan.viewa.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.R;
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
import com.zalvovan.viewa.stages.StageTeamSelectA;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;
import var3d.net.center.VSelectBox;

public class DialogRoomViewA extends VDialog {

    /**
     * Static flag read both when the create button is clicked and in show, so it has to be set
     * before the dialog is shown to choose local play over server play.
     */
    public static boolean singlePlayer;
    /**
     * Offers 2 or 4 members; the selection sizes both the locally built room and the server create
     * request.
     */
    VSelectBox<Integer> memeberSizeSelect;
    public Table table;
    /**
     * Rooms behind the table: showRooms replaces the whole list, onNewRoomEvent appends to it, and
     * a failed join removes an entry.
     */
    private Array<FpsRoomView> rooms = new Array<>();

    public DialogRoomViewA(VGame game) {
        super(game);
    }

    @Override
    public void start() {

    }

    @Override
    public void init() {

        setAlignment(Align.center);
        setEndAlpha(0.6f);
        setBackground(800, 400, Color.GRAY);

        game.getLabel(R.strings.createGame).touchOff().setFontScale(1.3f).setPosition(getWidth() / 2 - 100, getHeight() - 30, Align.top).show();
        game.getButton(R.ui.close).addClicAction().setPosition(getWidth() - 2, getHeight() - 2, Align.topRight).show()
                .addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.removeDialog();
                    }
                });

        // The table is created here, and show and viewRooms use it without a null check.
        initTable();

        game.getTextButton(R.strings.createGame, Color.WHITE, Color.valueOf("ff2266")).setSize(100, 40)
                .addClicAction().setPosition(getWidth() * 0.4f, 30, Align.bottom).show()
                .addListener(new ClickListener() {

                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Single-player builds the room on the client and changes stage at once;
                        // multiplayer waits for the server reply in getFpsRoomFromServer before
                        // doing the same.
                        if (singlePlayer) {
                            FpsRoomDto fpsRoom = createFpsRoomDto();
                            game.removeAllDialog();
                            StageTeamSelectA.roomDto = fpsRoom;
                            StageTeamSelectA.singlePlayer = true;
                            game.setStage(StageTeamSelectA.class);
                        } else {
                            getFpsRoomFromServer();
                        }
                    }
                });

        game.getLabel(R.strings.playerNumber).setPosition(getWidth() - 300, getHeight() / 2 + 60).show();
        memeberSizeSelect = game.getSelectBox(R.ui.button_grey).getActor();
        memeberSizeSelect.setItems(2, 4);
        memeberSizeSelect.setSelected(2);
        memeberSizeSelect.setAlignment(Align.center);
        memeberSizeSelect.setPosition(getWidth() - 200, getHeight() / 2 + 60);
        addActor(memeberSizeSelect);

    }

    /**
     * Fills in the seed, the fixed maxFrameId and type, and as many members as are selected. Slot
     * 0 is the local player taken from Self.player and marked isMy; the other slots are bots. With
     * 4 selected, index 0 is the player, followed by "bot-1", "bot-2" and "bot-3", each with
     * percent 100.
     */
    private FpsRoomDto createFpsRoomDto() {
        int seed = RandomUtil.nextInt(20000000);
        FpsRoomDto fpsRoom = new FpsRoomDto();
        fpsRoom.seed = seed;
        fpsRoom.myRoomIndex = 0;
        fpsRoom.maxFrameId = 3600 * 13;
        fpsRoom.type = 3;
        int size = memeberSizeSelect.getSelected();
        FpsMemberDto[] fpsMemberDtos = new FpsMemberDto[size];
        for (int i = 0; i < size; i++) {
            FpsMemberDto fpsMember = new FpsMemberDto();
            fpsMember.index = i;
            if (i == 0) {
                fpsMember.isMy = true;
                PlayerDto self = Self.player;
                fpsMember.playerId = self.getId();
                String name = self.getName();
                fpsMember.playerName = name;
                fpsMember.headId = self.getHeadId();
                game.getFont().appendText(name);
            } else {
                fpsMember.playerName = "bot-" + i;
                fpsMember.percent = 100;
            }
            fpsMemberDtos[i] = fpsMember;
        }
        fpsRoom.members = fpsMemberDtos;
        return fpsRoom;
    }

    /**
     * Sends the selected member size with the same maxFrameId and type used for local rooms. A
     * null reply or an unparseable body returns early, so the dialog stays open and nothing
     * changes.
     */
    private void getFpsRoomFromServer() {
        ReqCreateFpsRoom req = new ReqCreateFpsRoom();
        req.memberSize = memeberSizeSelect.getSelected();
        req.maxFrameId = 3600 * 13;
        req.type = 3;
        com.zalvovan.common.socket.model.Request request = com.zalvovan.common.socket.model.Request.valueOf((byte) 18, (byte) 2, req);
        SocketUtil.get().send(request, new ICallback<Response>() {

            @Override
            public void callback(Response response) {
                if (response == null) {
                    return;
                }
                FpsRoomDto fpsRoom = ProtoUtil.parseObject(response.getValueBytes(), FpsRoomDto.class);
                if (fpsRoom == null) {
                    return;
                }
                game.removeAllDialog();
                // Status 1 sets reconnect on the returned room before it is handed to the
                // team-select stage.
                if (fpsRoom.status == 1) {
                    fpsRoom.reconnect = true;
                }
                StageTeamSelectA.roomDto = fpsRoom;
                StageTeamSelectA.singlePlayer = false;
                game.setStage(StageTeamSelectA.class);
            }
        });
    }

    /**
     * On a valid reply, rooms is replaced by the server's entries in the order received and the
     * table is redrawn. A null response, null body or failed parse keeps the old list. No size cap
     * applies here, unlike onNewRoomEvent.
     */
    private void showRooms() {
        com.zalvovan.common.socket.model.Request request = com.zalvovan.common.socket.model.Request.valueOf((byte) 18, (byte) 6, 3);
        SocketUtil.get().send(request, new ICallback<Response>() {
            @Override
            public void callback(Response response) {
                if (response == null || response.getValueBytes() == null) {
                    return;
                }
                ResRoomList res = ProtoUtil.parseObject(response.getValueBytes(), ResRoomList.class);
                if (res == null) {
                    return;
                }
                // Clearing first keeps repeated show calls from duplicating entries.
                rooms.clear();
                for (FpsRoomView r : res.rooms) {
                    rooms.add(r);
                }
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
     * Rebuilds the table from rooms, with one row per room holding a label and a join button. For
     * id 12, size 1 and maxSize 4 the label is "12", then the room string, an ideographic space
     * and "[1/4]".
     */
    private void viewRooms() {
        table.clear();
        // dto is final so that each join listener captures its own room.
        for (final FpsRoomView dto : rooms) {
            UI<VLabel> number = game.getLabel(dto.id + R.strings.room + "\u3000[" + dto.size + "/" + dto.maxSize + "]");
            table.add(number.getActor()).minSize(10).pad(5);

            UI<?> btnJoin = game.getTextButton(R.strings.join, Color.WHITE, R.ui.button_grey).addClicAction();
            table.add(btnJoin.getActor()).minSize(10).pad(5);
            btnJoin.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    com.zalvovan.common.socket.model.Request request = com.zalvovan.common.socket.model.Request.valueOf((byte) 18, (byte) 7, dto.id);
                    SocketUtil.get().send(request, new ICallback<Response>() {

                        @Override
                        public void callback(Response response) {
                            if (response == null) {
                                return;
                            }
                            byte[] bytes = response.getValueBytes();
                            // An empty or unparseable reply only removes the room from rooms; its
                            // row stays visible until the next viewRooms call.
                            if (bytes == null) {// no content
                                rooms.removeValue(dto, true);
                                return;
                            }
                            FpsRoomDto fpsRoom = ProtoUtil.parseObject(bytes, FpsRoomDto.class);
                            if (fpsRoom == null) {
                                rooms.removeValue(dto, true);
                                return;
                            }
                            if (fpsRoom.status == 1) {
                                fpsRoom.reconnect = true;
                            }
                            game.removeAllDialog();
                            StageTeamSelectA.singlePlayer = false;
                            StageTeamSelectA.roomDto = fpsRoom;
                            game.setStage(StageTeamSelectA.class);
                        }
                    });
                }
            });
            table.row();
        }
    }

    @Override
    public void show() {
        // Clearing here stops stale rows from showing while the list request is pending, and
        // leaves the table empty in single-player.
        table.clear();
        if (!singlePlayer) {
            showRooms();
        }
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

    /**
     * Skips a room whose id is already listed. Otherwise it appends the room, keeps at most five
     * by dropping the oldest, and redraws. With five rooms listed, a new id is appended and index
     * 0 is removed, which leaves five again.
     */
    public void onNewRoomEvent(FpsRoomView fpsRoom) {
        for (FpsRoomView dto : rooms) {
            if (dto.id == fpsRoom.id) {
                return;
            }
        }
        rooms.add(fpsRoom);
        if (rooms.size > 5) {
            rooms.removeIndex(0);
        }
        viewRooms();
    }
}
