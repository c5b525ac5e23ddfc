/*
 * Dialog for starting a match, either locally against bots or through the server. The create
 * button reads the static singlePlayer flag. In single-player mode it builds a room locally;
 * otherwise it asks the server to create one. Both paths hand a FpsRoomDto to StageTeamSelect
 * through its static fields before switching stage. In multiplayer, show fetches the room list
 * into rooms, viewRooms draws one row per room with a join button, and onNewRoomEvent adds pushed
 * rooms to the same list.
 */
package com.zalvovan.view.stages.dialog;

import com.badlogic.gdx.graphics.Color;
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
import com.zalvovan.empire.modules.fps.model.FpsMemberDto;
import com.zalvovan.empire.modules.fps.model.FpsRoomDto;
import com.zalvovan.empire.modules.fps.model.FpsRoomView;
import com.zalvovan.empire.modules.fps.model.ReqCreateFpsRoom;
import com.zalvovan.empire.modules.fps.model.ResRoomList;
import com.zalvovan.empire.modules.player.model.PlayerDto;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.view.stages.StageTeamSelect;
import com.zalvovan.view.utils.ICallback;
import com.zalvovan.view.utils.RandomUtil;
import com.zalvovan.view.utils.SocketUtil;

import java.util.Iterator;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;
import var3d.net.center.VSelectBox;

public class DialogRoomView extends VDialog {

	/**
	 * Read by the create button and by show to choose between a local room and server rooms.
	 */
	public static boolean singlePlayer;
	public Table table;
	/**
	 * Local copy of the rooms drawn in table: replaced by showRooms, extended by onNewRoomEvent,
	 * and trimmed when a join reply cannot be read.
	 */
	private Array<FpsRoomView> rooms = new Array<FpsRoomView>();
	/**
	 * Offers only 2 or 4, defaulting to 2; its value sets the member count for both local and
	 * server rooms.
	 */
	VSelectBox<Integer> memeberSizeSelect;

	public DialogRoomView(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		this.setAlignment(Align.center);
		this.setEndAlpha(0.6f);
		this.setBackground(800, 400, Color.GRAY);
		game.getLabel(R.strings.createGame).touchOff().setFontScale(1.3f)
				.setPosition(this.getWidth() / 2 - 100, this.getHeight() - 30, Align.top).show();

		Button close = (Button) game.getButton(R.ui.close).addClicAction().setPosition(this.getWidth() - 2, this.getHeight() - 2, Align.topRight)
				.show();
		close.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.removeDialog();
			}
		});

		initTable();

		Button button = (Button) game.getTextButton(R.strings.createGame, Color.WHITE, Color.valueOf("ff2266")).setSize(100, 40)
				.addClicAction().setPosition((float) (this.getWidth() * 0.4f), 30, Align.bottom).show();
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (singlePlayer) {
					FpsRoomDto roomDto = createFpsRoomDto();
					game.removeAllDialog();
					StageTeamSelect.roomDto = roomDto;
					StageTeamSelect.singlePlayer = true;
					game.setStage(StageTeamSelect.class);
				} else {
					getFpsRoomFromServer();
				}
			}
		});

		game.getLabel(R.strings.playerNumber).setPosition(this.getWidth() - 300, this.getHeight() / 2 + 60).show();
		memeberSizeSelect = (VSelectBox<Integer>) game.getSelectBox(R.ui.button_grey).getActor();
		memeberSizeSelect.setItems(2, 4);
		memeberSizeSelect.setSelected(2);
		memeberSizeSelect.setAlignment(Align.center);
		memeberSizeSelect.setPosition(this.getWidth() - 200, this.getHeight() / 2 + 60);
		this.addActor(memeberSizeSelect);
	}

	/**
	 * Builds a room entirely on the client, with a random seed below 20000000, the local player in
	 * slot 0 and bots in the rest. With 4 selected, the members are the player at index 0 and
	 * "bot-1", "bot-2", "bot-3" at indexes 1 to 3, each bot with percent 100.
	 */
	private FpsRoomDto createFpsRoomDto() {
		int seed = RandomUtil.nextInt(20000000);
		FpsRoomDto dto = new FpsRoomDto();
		dto.seed = seed;
		dto.myRoomIndex = 0;
		// 60 * 60 * 13 = 46800; the same value goes into the server create request.
		dto.maxFrameId = 60 * 60 * 13;
		dto.type = 2;

		int size = memeberSizeSelect.getSelected();
		FpsMemberDto[] members = new FpsMemberDto[size];
		for (int i = 0; i < size; i++) {
			FpsMemberDto member = new FpsMemberDto();
			member.index = i;
			if (i == 0) {
				member.isMy = true;
				PlayerDto player = Self.player;
				member.playerId = player.getId();
				member.playerName = player.getName();
				member.headId = player.getHeadId();

				game.getFont().appendText(member.playerName);
			} else {
				member.playerName = "bot-" + i;
				member.percent = 100;
			}
			members[i] = member;
		}
		dto.members = members;
		return dto;
	}

	private void getFpsRoomFromServer() {
		ReqCreateFpsRoom req = new ReqCreateFpsRoom();
		req.memberSize = memeberSizeSelect.getSelected();
		req.maxFrameId = 60 * 60 * 13;
		req.type = 2;

		// The reply body is parsed as FpsRoomDto; a null reply or a failed parse leaves the dialog
		// open with no message.
		SocketUtil.get().send(Request.valueOf((byte) 18, (byte) 2, req), new ICallback<Response>() {
			@Override
			public void callback(Response data) {
				if (data == null) {
					return;
				}
				FpsRoomDto dto = ProtoUtil.parseObject(data.getValueBytes(), FpsRoomDto.class);
				if (dto == null) {
					return;
				}
				game.removeAllDialog();
				if (dto.status == 1) {
					dto.reconnect = true;
				}
				StageTeamSelect.roomDto = dto;
				StageTeamSelect.singlePlayer = false;
				game.setStage(StageTeamSelect.class);
			}
		});
	}

	private void showRooms() {
		// Asks the server for the room list; the argument 2 is the same value as the type field of
		// created rooms.
		SocketUtil.get().send(Request.valueOf((byte) 18, (byte) 6, 2),
				new ICallback<Response>() {
					@Override
					public void callback(Response data) {
						if (data == null || data.getValueBytes() == null) {
							return;
						}
						ResRoomList resp = ProtoUtil.parseObject(data.getValueBytes(), ResRoomList.class);
						if (resp == null) {
							return;
						}
						// The list is replaced wholesale by the server's rooms, without the
						// five-room cap that onNewRoomEvent applies.
						rooms.clear();
						for (FpsRoomView dto : resp.rooms) {
							rooms.add(dto);
						}
						viewRooms();
					}
				});
	}

	private void initTable() {
		// Fills the dialog with content aligned left; viewRooms fills it with rows and show
		// empties it.
		table = new Table();
		table.setFillParent(true);
		table.left();
		this.addActor(table);
	}

	/**
	 * Rebuilds the whole table from rooms, one row per room holding a label of the form id, room
	 * string, then "[size/maxSize]", plus a join button. The table is cleared first, so rows never
	 * pile up across calls.
	 */
	private void viewRooms() {
		table.clear();
		Iterator<FpsRoomView> t = rooms.iterator();
		while (t.hasNext()) {
			FpsRoomView dto = t.next();
			UI<VLabel> label = game.getLabel(dto.id + R.strings.room + "　[" + dto.size + "/" + dto.maxSize + "]");
			table.add(label.getActor()).minSize(10).pad(5);

			UI btn = game.getTextButton(R.strings.join, Color.WHITE, R.ui.button_grey).addClicAction();
			table.add(btn.getActor()).minSize(10).pad(5);
			btn.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Join sends this room's id. A reply that parses to a room opens
					// StageTeamSelect in multiplayer mode, as creating does, with status 1 marking
					// it for reconnection.
					SocketUtil.get().send(Request.valueOf((byte) 18, (byte) 7, dto.id),
							new ICallback<Response>() {
								@Override
								public void callback(Response data) {
									if (data == null) {
										return;
									}
									// A missing or unparsable reply drops that room from the local
									// list.
									byte[] value = data.getValueBytes();
									if (value == null) {
										rooms.removeValue(dto, true);
										return;
									}
									FpsRoomDto dto2 = ProtoUtil.parseObject(value, FpsRoomDto.class);
									if (dto2 == null) {
										rooms.removeValue(dto, true);
										return;
									}
									if (dto2.status == 1) {
										dto2.reconnect = true;
									}
									game.removeAllDialog();
									StageTeamSelect.singlePlayer = false;
									StageTeamSelect.roomDto = dto2;
									game.setStage(StageTeamSelect.class);
								}
							});
				}
			});
			table.row();
		}
	}

	/**
	 * Ignores a room whose id is already listed, then appends it and keeps at most five by
	 * dropping the oldest. With five rooms listed, a new id grows the list to six and index 0 is
	 * removed, leaving five.
	 */
	public void onNewRoomEvent(FpsRoomView view) {
		Iterator<FpsRoomView> t = rooms.iterator();
		while (t.hasNext()) {
			if (t.next().id == view.id) {
				return;
			}
		}
		rooms.add(view);
		if (rooms.size > 5) {
			rooms.removeIndex(0);
		}
		viewRooms();
	}

	@Override
	public void show() {
		// Old rows are cleared every time; in single-player mode the table stays empty and no
		// request is sent.
		table.clear();
		if (!singlePlayer) {
			showRooms();
		}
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
