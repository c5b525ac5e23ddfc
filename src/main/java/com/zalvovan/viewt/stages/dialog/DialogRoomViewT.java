/*
 * Lets the player start a game. In single-player mode it builds a room locally with bot opponents;
 * otherwise it asks the server to create a room, lists open rooms and lets the player join one.
 * Every successful path stores a MobaRoomDto in StageTeamSelectZ.roomDto, sets that stage's
 * singlePlayer flag, closes all dialogs and switches to that stage. The rooms cache feeds
 * viewRooms and is filled by the room list reply and by pushed onNewRoomEvent calls. The static
 * singlePlayer flag is read in show and at click time, so it has to be set before either.
 */
package com.zalvovan.viewt.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.R;
import com.zalvovan.common.socket.model.Request;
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

import java.util.Random;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;
import var3d.net.center.VSelectBox;

public class DialogRoomViewT extends VDialog {

	public static boolean singlePlayer;

	VSelectBox<Integer> memeberSizeSelect;
	public Table table;
	
	/**
	 * Rooms shown in the table; onNewRoomEvent drops the oldest entry once the cache holds more
	 * than five.
	 */
	private Array<MobaRoomView> rooms = new Array<>();

	public DialogRoomViewT(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		setAlignment(Align.center);
		setEndAlpha(0.6f);
		Color color = Color.valueOf("ff2266");
		setBackground(800, 400, Color.GRAY);
		game.getLabel(R.strings.createGame).touchOff().setFontScale(1.3f)
				.setPosition(getWidth() / 2 - 100, getHeight() - 30, Align.top).show();

		Button button_close = game.getButton(R.ui.close).addClicAction()
				.setPosition(getWidth() - 2, getHeight() - 2, Align.topRight).show();
		button_close.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				game.removeDialog();
			}
		});
		initTable();
		Button button_againstAI = game.getTextButton(R.strings.createGame, Color.WHITE, color).setSize(100, 40)
				.addClicAction().setPosition(getWidth() * 0.4f, 30, Align.bottom).show();
		button_againstAI.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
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

		// 选择玩家数
		game.getLabel(R.strings.playerNumber).setPosition(getWidth() - 300, getHeight() / 2 + 60).show();
		memeberSizeSelect = game.getSelectBox(R.ui.button_grey).getActor();
		// Only 2 or 4 players can be chosen, with 2 preselected; the same choice sizes both the
		// local room and the server request.
		Integer memo = 2;
		memeberSizeSelect.setItems(memo, 4);
		memeberSizeSelect.setSelected(memo);
		memeberSizeSelect.setAlignment(Align.center);
		memeberSizeSelect.setPosition(getWidth() - 200, getHeight() / 2 + 60);
		addActor(memeberSizeSelect);
	}

	private MobaRoomDto createMobaRoomDto() {
		// The seed is stored in the room and also seeds the local Random below, so the same seed
		// and member count give the same hero picks.
		int seed = RandomUtil.nextInt(20000000);
		MobaRoomDto roomDto = new MobaRoomDto();
		roomDto.seed = seed;
		roomDto.myRoomIndex = 0;// 总是设置自己的index为0

		roomDto.maxFrameId = 46800;

		roomDto.type = 1;

		Random random = new Random(seed);

		int memberSize = memeberSizeSelect.getSelected();

		MobaMemberDto[] members = new MobaMemberDto[memberSize];
		for (int i = 0; i < memberSize; i++) {
			MobaMemberDto memberDto = new MobaMemberDto();
			memberDto.index = i;
			// Slot 0 is the local player, taken from Self.player; the other slots are bots named
			// bot-1, bot-2 and so on, with percent 100.
			if (i == 0) {
				memberDto.isMy = true;
				PlayerDto self = Self.player;
				memberDto.playerId = self.getId();
				memberDto.playerName =  self.getName();
				memberDto.headId = self.getHeadId();
				game.getFont().appendText(memberDto.playerName);
			} else {
				memberDto.playerName = "bot-" + i;
				memberDto.percent = 100;
			}
			// Every member, the player included, gets a hero id drawn from
			// UnitTypeZHelper.armyIds.
			int index_rdm = random.nextInt(UnitTypeZHelper.armyIds.length);
			memberDto.heroId = UnitTypeZHelper.armyIds[index_rdm];
			members[i] = memberDto;
		}
		roomDto.members = members;
		return roomDto;
	}

	private void getMobaRoomFromServer() {
		ReqCreateMobaRoom roomCreate = new ReqCreateMobaRoom();
		roomCreate.memberSize = memeberSizeSelect.getSelected();
		roomCreate.maxFrameId = 46800;
		roomCreate.type = 1;
		// The reply to this request is parsed as the created room; a null reply or a failed parse
		// leaves the dialog open.
		Request request = Request.valueOf((byte) 20, (byte) 2, roomCreate);
		SocketUtil.get().send(request, new ICallback<com.zalvovan.common.socket.model.Response>() {
			@Override
			public void callback(com.zalvovan.common.socket.model.Response t) {
				if (t == null)return;
				MobaRoomDto roomDto = ProtoUtil.parseObject(t.getValueBytes(), MobaRoomDto.class);
				if (roomDto == null)return;
				for (int i = 0; i < roomDto.members.length; i++) {
					MobaMemberDto member = roomDto.members[i];
					// Members with playerId 0 are filled in as bots, with the same bot-index name
					// and percent 100 as local bots.
					if (member.playerId == 0) {
						member.playerName = "bot-" + i;
						member.percent = 100;
					}
				}
				game.removeAllDialog();
				// A room with status 1 is flagged reconnect before it is handed on; the join reply
				// does the same.
				if(roomDto.status==1)
					roomDto.reconnect = true;
				StageTeamSelectZ.roomDto = roomDto;
				StageTeamSelectZ.singlePlayer = false;
				game.setStage(StageTeamSelectZ.class);
			}
		});
	}

	private void showRooms() {
		// The reply replaces the whole rooms cache and the table is then redrawn.
		Request request = Request.valueOf((byte) 20, (byte) 6, 1);
		SocketUtil.get().send(request, new ICallback<com.zalvovan.common.socket.model.Response>() {
			@Override
			public void callback(com.zalvovan.common.socket.model.Response t) {
				if(t==null || t.getValueBytes()==null)return;
				ResMobaRoomList resRoomDto = ProtoUtil.parseObject(t.getValueBytes(), ResMobaRoomList.class);
				if (resRoomDto == null)return;
				rooms.clear();
				for(MobaRoomView view:resRoomDto.rooms){
					rooms.add(view);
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

	private void viewRooms() {
		// Redraws one row per cached room: a label with the id, the room string and size/maxSize
		// (3 of 4 shows [3/4]), followed by a join button.
		table.clear();
		for (final MobaRoomView dto : rooms) {
			UI<VLabel> roomLb = this.game.getLabel(dto.id + R.strings.room + "　[" + dto.size + "/" + dto.maxSize + "]");
			table.add(roomLb.getActor()).minSize(10).pad(5);
			UI<Button> joinBtn = this.game.getTextButton(R.strings.join, Color.WHITE, R.ui.button_grey)
					.addClicAction();
			table.add(joinBtn.getActor()).minSize(10).pad(5);
			joinBtn.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					// Joining sends the room id, and a reply that parses as a room goes to team
					// selection the same way as a created room.
					Request request = Request.valueOf((byte) 20, (byte) 7, dto.id);
					SocketUtil.get().send(request, new ICallback<com.zalvovan.common.socket.model.Response>() {
						@Override
						public void callback(com.zalvovan.common.socket.model.Response t) {
							if (t == null)return;
							byte[] bytes = t.getValueBytes();
							if (bytes == null) {
								// A missing or unparsable join reply drops the room from the cache.
								// The table is only redrawn on the next viewRooms.
								rooms.removeValue(dto, true);
								return;
							}
							MobaRoomDto roomDto = ProtoUtil.parseObject(bytes, MobaRoomDto.class);
							if (roomDto == null) {
								rooms.removeValue(dto, true);
								return;
							}					
							if(roomDto.status==1)
								roomDto.reconnect = true;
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

	public void onNewRoomEvent(MobaRoomView dto) {
		// 接收推送房间信息，刷新房间表
		for (MobaRoomView _dto : rooms) {
			// Pushed rooms whose id is already cached are ignored, so repeated pushes add nothing.
			if (_dto.id == dto.id)
				return;
		}
		rooms.add(dto);
		// A sixth room pushes out index 0, which keeps the five most recently added rooms.
		if (rooms.size > 5)
			rooms.removeIndex(0);// 移除旧台房间
		viewRooms();
	}

	@Override
	public void show() {
		// Cleared on each show; in multiplayer, the list is requested again and drawn when the
		// reply arrives, while single-player leaves it empty.
		table.clear();
		if (!singlePlayer)
			showRooms();
	}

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
