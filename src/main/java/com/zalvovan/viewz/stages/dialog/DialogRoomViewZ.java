/*
 * Shows the room dialog from which the player starts a match, either by building a room locally
 * with bot opponents or by asking the server to create or join one. The static singlePlayer flag
 * picks the path: show() fetches the server room list only when it is false, and the create button
 * either builds a MobaRoomDto through createMobaRoomDto or calls getMobaRoomFromServer. Room
 * summaries are kept in rooms and drawn into table by viewRooms, whether they come from the list
 * reply or from onNewRoomEvent. Each successful path hands its room to StageTeamSelectZ through
 * that stage's static roomDto and singlePlayer fields before switching stages.
 */
package com.zalvovan.viewz.stages.dialog;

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
import com.zalvovan.empire.modules.moba.model.MobaMemberDto;
import com.zalvovan.empire.modules.moba.model.MobaRoomDto;
import com.zalvovan.empire.modules.moba.model.MobaRoomView;
import com.zalvovan.empire.modules.moba.model.ReqCreateMobaRoom;
import com.zalvovan.empire.modules.moba.model.ResMobaRoomList;
import com.zalvovan.empire.modules.player.model.PlayerDto;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.view.utils.ICallback;
import com.zalvovan.view.utils.RandomUtil;
import com.zalvovan.view.utils.SocketUtil;
import com.zalvovan.viewz.stages.StageTeamSelectZ;
import com.zalvovan.viewz.stages.UnitTypeZHelper;

import java.util.Iterator;
import java.util.Random;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VSelectBox;

public class DialogRoomViewZ extends VDialog {
    /**
     * Holds one row per listed room; it is created by initTable from init and cleared by show()
     * and by every viewRooms call.
     */
    public Table table;
    /**
     * Room summaries known to the dialog, in arrival order; onNewRoomEvent caps the list at five
     * and viewRooms redraws table from it.
     */
    private Array<MobaRoomView> rooms = new Array<>();
    /**
     * Static, so it is shared by all instances; show() and the create button both read it.
     */
    public static boolean singlePlayer;
    /**
     * Member count chooser offering 2, 4, 8 or 10 with 2 preselected; both the local and the
     * server path read its selection.
     */
    VSelectBox<Integer> memeberSizeSelect;

    public DialogRoomViewZ(VGame game) {
        super(game);
    }

    @Override
    public void init() {
        Integer defaultSize = 2;
        setAlignment(Align.center);
        setEndAlpha(0.6f);
        setBackground(800, 400, Color.GRAY);
        game.getLabel(R.strings.createGame)
                .touchOff()
                .setFontScale(1.3f)
                .setPosition(getWidth() / 2 - 100, getHeight() - 30, Align.top)
                .show();
        game.getButton(R.ui.close)
                .addClicAction()
                .setPosition(getWidth() - 2, getHeight() - 2, Align.topRight)
                .show()
                .addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.removeDialog();
                    }
                });
        initTable();
        game.getTextButton(R.strings.createGame, Color.WHITE, Color.valueOf("ff2266"))
                .setSize(100, 40)
                .addClicAction()
                .setPosition(getWidth() * 0.4f, 30, Align.bottom)
                .show()
                .addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Local games never contact the server: the room is built here and handed
                        // to the team-select stage with singlePlayer set to true.
                        if (singlePlayer) {
                            MobaRoomDto roomDto = createMobaRoomDto();
                            game.removeAllDialog();
                            StageTeamSelectZ.roomDto = roomDto;
                            StageTeamSelectZ.singlePlayer = true;
                            game.setStage(StageTeamSelectZ.class);
                        } else {
                            getMobaRoomFromServer();
                        }
                    }
                });
        game.getLabel(R.strings.playerNumber)
                .setPosition(getWidth() - 300, getHeight() / 2 + 60)
                .show();
        memeberSizeSelect = (VSelectBox<Integer>) game.getSelectBox(R.ui.button_grey)
                .getActor();
        memeberSizeSelect.setItems(defaultSize, 4, 8, 10);
        memeberSizeSelect.setSelected(defaultSize);
        memeberSizeSelect.setAlignment(Align.center);
        memeberSizeSelect.setPosition(getWidth() - 200, getHeight() / 2 + 60);
        addActor(memeberSizeSelect);
    }

    private MobaRoomDto createMobaRoomDto() {
        // The seed is stored in the room and also seeds rand below, so the same seed yields the
        // same hero for each member index.
        int seed = RandomUtil.nextInt(20000000);
        MobaRoomDto dto = new MobaRoomDto();
        dto.seed = seed;
        dto.myRoomIndex = 0;
        // 3600 * 13 gives a frame limit of 46800; getMobaRoomFromServer sends the same value.
        dto.maxFrameId = 3600 * 13;
        Random rand = new Random(seed);
        int count = memeberSizeSelect.getSelected();
        MobaMemberDto[] members = new MobaMemberDto[count];
        for (int i = 0; i < count; i++) {
            MobaMemberDto memberDto = new MobaMemberDto();
            memberDto.index = i;
            // Slot 0 is the local player, filled from Self.player and marked isMy, which matches
            // myRoomIndex = 0 above.
            if (i == 0) {
                memberDto.isMy = true;
                PlayerDto player = Self.player;
                memberDto.playerId = player.getId();
                memberDto.playerName = player.getName();
                memberDto.headId = player.getHeadId();
                game.getFont().appendText(memberDto.playerName);
            } else {
                memberDto.playerName = "bot-" + i;
                memberDto.percent = 100;
            }
            // Each member, the local player included, gets a hero drawn from armyIds by the seeded
            // generator.
            int headIdIndex = rand.nextInt(UnitTypeZHelper.armyIds.length);
            memberDto.heroId = UnitTypeZHelper.armyIds[headIdIndex];
            members[i] = memberDto;
        }
        dto.members = members;
        return dto;
    }

    /**
     * Asks the server for a room with the chosen size and the same frame limit as local games; the
     * reply callback does the stage switch.
     */
    private void getMobaRoomFromServer() {
        ReqCreateMobaRoom req = new ReqCreateMobaRoom();
        req.memberSize = memeberSizeSelect.getSelected();
        req.maxFrameId = 3600 * 13;
        SocketUtil.get().send(Request.valueOf((byte) 20, (byte) 2, req),
                new ICallback<Response>() {
                    @Override
                    public void callback(Response result) {
                        // A null reply or a body that fails to parse leaves the dialog open and
                        // does nothing.
                        if (result == null) {
                            return;
                        }
                        MobaRoomDto roomDto = ProtoUtil.parseObject(result.getValueBytes(), MobaRoomDto.class);
                        if (roomDto == null) {
                            return;
                        }
                        // Members with playerId 0 get the same bot name and percent that
                        // createMobaRoomDto gives its bots, so both paths present bots alike.
                        for (int i = 0; i < roomDto.members.length; i++) {
                            MobaMemberDto memberDto = roomDto.members[i];
                            if (memberDto.playerId == 0) {
                                memberDto.playerName = "bot-" + i;
                                memberDto.percent = 100;
                            }
                        }
                        game.removeAllDialog();
                        // A room whose status is 1 is flagged reconnect before being handed on;
                        // the join handler in viewRooms does the same.
                        if (roomDto.status == 1) {
                            roomDto.reconnect = true;
                        }
                        StageTeamSelectZ.roomDto = roomDto;
                        StageTeamSelectZ.singlePlayer = false;
                        game.setStage(StageTeamSelectZ.class);
                    }
                });
    }

    /**
     * Requests the room list; a parsed reply replaces rooms entirely and redraws, while a failed
     * reply keeps the current list on screen.
     */
    private void showRooms() {
        SocketUtil.get()
                .send(Request.valueOf((byte) 20, (byte) 6, 0),
                        new ICallback<Response>() {

                            @Override
                            public void callback(Response result) {
                                // A failed reply or one with no body keeps the previous list.
                                if (result == null || result.getValueBytes() == null) {
                                    return;
                                }
                                ResMobaRoomList resMobaRoomList = ProtoUtil.parseObject(result.getValueBytes(),
                                        ResMobaRoomList.class);
                                if (resMobaRoomList == null) {
                                    return;
                                }
                                rooms.clear();
                                for (MobaRoomView dto : resMobaRoomList.rooms) {
                                    rooms.add(dto);
                                }
                                viewRooms();
                            }
                        });

    }

    /**
     * The table fills the dialog and left-aligns its rows; it is added once and reused by every
     * viewRooms call.
     */
    private void initTable() {
        table = new Table();
        table.setFillParent(true);
        table.left();
        addActor(table);
    }

    private void viewRooms() {
        // Rebuilds from scratch: each call clears the table and adds one row per room, a label
        // followed by a join button.
        table.clear();
        for (Iterator<MobaRoomView> it = rooms.iterator(); it.hasNext(); ) {
            MobaRoomView dto = it.next();
            // For a room with id 3 holding 2 of 4 players the label reads 3, then the room string,
            // an ideographic space and [2/4].
            table.add(game.getLabel(dto.id + R.strings.room + "\u3000[" + dto.size + "/" + dto.maxSize + "]").getActor()).minSize(10).pad(5);
            UI ui = game.getTextButton(R.strings.join, Color.WHITE, R.ui.button_grey).addClicAction();
            table.add(ui.getActor()).minSize(10).pad(5);
            ui.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Joining sends the room id; dto is captured per row, so each button targets
                    // its own room.
                    SocketUtil.get()
                            .send(Request.valueOf((byte) 20, (byte) 7, dto.id), new ICallback<Response>() {
                                @Override
                                public void callback(Response result) {
                                    if (result == null) {
                                        return;
                                    }
                                    byte[] value = result.getValueBytes();
                                    // A reply with no body, or one that fails to parse, removes
                                    // this room from rooms; the visible table changes only on the
                                    // next viewRooms call.
                                    if (value == null) {
                                        rooms.removeValue(dto, true);
                                        return;
                                    }
                                    MobaRoomDto roomDto = ProtoUtil.parseObject(value,
                                            MobaRoomDto.class);
                                    if (roomDto == null) {
                                        rooms.removeValue(dto, true);
                                        return;
                                    }
                                    if (roomDto.status == 1) {
                                        roomDto.reconnect = true;
                                    }
                                    game.removeAllDialog();
                                    StageTeamSelectZ.singlePlayer = false;
                                    StageTeamSelectZ.roomDto = roomDto;
                                    game.setStage(StageTeamSelectZ.class);
                                }
                            });
                }
            });

            table.row();
        }
    }

    /**
     * Adds a pushed room unless one with the same id is already listed; a duplicate returns before
     * any redraw.
     */
    public void onNewRoomEvent(MobaRoomView newRoom) {
        for (MobaRoomView room : rooms) {
            if (room.id == newRoom.id) {
                return;
            }
        }
        rooms.add(newRoom);
        // The list holds at most five rooms: adding a sixth removes the oldest at index 0, then
        // the table is redrawn.
        if (rooms.size > 5) {
            rooms.removeIndex(0);
        }
        viewRooms();
    }

    /**
     * Clears rows left from an earlier showing; in single-player mode the table stays empty
     * because no list is requested.
     */
    @Override
    public void show() {
        table.clear();
        if (!singlePlayer)
            showRooms();
    }

    @Override
    public void start() {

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
