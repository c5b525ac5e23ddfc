/*
 * Shows the room lobby before a match: member heads and names, a start button for the room owner,
 * and a small chat area, and it switches to StageGameT once the game starts. The static roomDto
 * must be set before the stage is shown, because init builds the widgets and then initTeamSelect
 * reads it to find the player's own slot. Unless the game is single-player, initTeamSelect also
 * starts a repeating UDP registration tick. The tick sends registration every 3 s until
 * onRisterSucces sets registered, and during a running networked game it clears registered after
 * 20 s of UDP silence so that registration resumes. The game opens from the start response, from
 * onServerGameStart, or from onRisterSucces when roomDto.reconnect is set.
 */
package com.zalvovan.viewt.stages;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.common.socket.UdpClient;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.empire.modules.chat.model.ChatDto;
import com.zalvovan.empire.modules.moba.model.MobaMemberDto;
import com.zalvovan.empire.modules.moba.model.MobaRoomDto;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.view.stages.StageAdapter;
import com.zalvovan.view.utils.ExecutorHelper;
import com.zalvovan.view.utils.HeadImageUtil;
import com.zalvovan.view.utils.ICallback;
import com.zalvovan.view.utils.SocketUtil;

import java.util.LinkedList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import var3d.net.center.KeyboardType;
import var3d.net.center.ReturnKeyType;
import var3d.net.center.UI;
import var3d.net.center.VGame;
import var3d.net.center.VTextField;

public class StageTeamSelectT extends StageAdapter {

	/** 是否单机游戏 */
	public static boolean singlePlayer;
	/**
	 * Shared room state; initTeamSelect dereferences it, so it must be set before init or reStart
	 * runs, and the start response replaces it.
	 */
	public static MobaRoomDto roomDto;// 房间,队伍
	/**
	 * Own slot in the room, copied from the matching member in initTeamSelect and sent in the UDP
	 * registration.
	 */
	public int index;
	public int roomId;
	/** 开始游戏按钮 */
	Button btn_start;
	/** ---------------------聊天---------------------- */
	/** 聊天输入框 */
	private VTextField field_chat;
	/** 聊天框宽，长 */
	private final float chatTableLen = 20;
	/** 聊天框 */
	private Table chatTable;
	/** 聊天记录队列 */
	public LinkedList<ChatDto> chatQueue = new LinkedList<>();
	/**
	 * Time of the last local chat send, used for the one-second throttle in join.
	 */
	private long time;
	private Table memberTable;
	/**
	 * Maximum number of chat lines that addChat keeps in chatQueue.
	 */
	private final int SHOW_NUM = 4;
	/**
	 * Set by onRisterSucces and cleared by initTeamSelect or by the tick after 20 s of UDP
	 * silence; it gates startGame and the switch to the game after the start response.
	 */
	public boolean registered;
	/**
	 * Handle of the repeating registration task; while it is non-null and not done, registerTick
	 * will not schedule a second one.
	 */
	ScheduledFuture<?> regFuture;

	/** 上次点击开始的时间，2秒内不重复发送 */
	private long startClickCd;
	/**
	 * Reused 18-byte registration packet, fully rewritten by every registerUdp call.
	 */
	byte[] bytes = new byte[18];

	public StageTeamSelectT(VGame game) {
		super(game);
	}

	/** 点击了开始游戏按钮 */
	public void startGame() {
		if (roomDto == null || roomDto.reconnect) {
			return;// 重连时，不需要手动开始游戏
		}
		// Only the player in slot 0 may send the start request.
		if (roomDto.members[0].playerId != Self.player.getId()) {
			return;
		}
		if (!registered) {
			return;
		}
		// Example: a click at 10000 ms followed by a click at 11500 is ignored, since 10000 + 2000
		// > 11500; a click at 12100 goes through. The cooldown is set after sending rather than in
		// the callback, so an unanswered request still blocks clicks for 2 s.
		if (startClickCd > 0 && startClickCd + 2000 > System.currentTimeMillis()) {
			return;
		}
		Request req = Request.valueOf((byte) 18, (byte) 10, null);
		SocketUtil.get().send(req, new ICallback<Response>() {
			@Override
			public void callback(Response response) {
				if (response == null || response.getValueBytes() == null) {
					return;
				}
				MobaRoomDto dto = ProtoUtil.parseObject(response.getValueBytes(), MobaRoomDto.class);
				if (dto == null) {
					return;
				}
				roomDto = dto;
				// Marking reconnect hides the start button on a later initTeamSelect and lets
				// onRisterSucces open the game if registration completes after this reply.
				roomDto.reconnect = true;
				roomDto.allLoadingDone = true;// 直接开始了，所有人自动资源继续结束，无需再等待了。
				btn_start.setVisible(false);

				// If the player is not registered yet, the switch waits for onRisterSucces, which
				// checks reconnect.
				if (registered) {
					onServerGameStart();
				}
			}
		});
		startClickCd = System.currentTimeMillis();
	}

	/** 服务器通知开始游戏 */
	public void onServerGameStart() {
		if (roomDto == null) {
			return;
		}
		System.out.println("服务器开始了。。");
		// Hands the room to the game stage through its static field before switching to it.
		StageGameT.roomDto = roomDto;
		game.setStage(StageGameT.class);
	}

	public void onAllLoadingDone() {
		if (roomDto != null) {
			roomDto.allLoadingDone = true;
		}
	}

	/** 注册重连定时器 */
	public void registerTick() {
		// A cancelled or finished future counts as free, so a new tick can be scheduled after
		// stopRegisterTick.
		if (regFuture == null || regFuture.isDone()) {
			// The first run comes after 1 ms, then one every 3000 ms until cancelled.
			regFuture = ExecutorHelper.executor.scheduleAtFixedRate(new Runnable() {
				@Override
				public void run() {
					if (!registered) {
						registerUdp();
					} else {
						StageGameT stage = VGame.game.getStage(StageGameT.class);
						if (stage != null && stage.running && !StageGameT.singlePlayer) {
							// After 20 s without any UDP receipt in a running networked game,
							// registered drops, so a later tick, at most 3 s away, calls
							// registerUdp again.
							if (System.currentTimeMillis() - UdpClient.get().receiveTime > 1000 * 20) {
								registered = false;
								System.out.println("游戏过程断线了,发起重连, 即重新注册.");
							}
						}
					}
				}
			}, 1L, 3000L, TimeUnit.MILLISECONDS);
			System.out.println("发起定时注册");
		}
	}

	/**
	 * Called on registration success; if the room is already in the reconnect state, which
	 * includes after a start response, the game opens immediately.
	 */
	public void onRisterSucces() {
		System.out.println("注册成功");
		registered = true;
		if (roomDto != null) {
			if (roomDto.reconnect) {
				onServerGameStart();
			}
		}
	}

	@Override
	public void init() {
		setBackground("models/natural/skybox/ypos.png");

		// 返回
		((Button) game.getButton(R.ui.back).setSize(60, 40).addClicAction().setPosition(getLeft() + 20, getHeight() - 30, Align.left).show())
				.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Leaves the room; the tick stops and the stage goes back when the
						// response has no payload or its first byte is 0, and any other first byte
						// keeps the player here.
						Request req = Request.valueOf((byte) 18, (byte) 8, null);
						SocketUtil.get().send(req, new ICallback<Response>() {
							@Override
							public void callback(Response response) {
								if (response == null || response.getValueBytes() == null) {
									stopRegisterTick();
									game.goBack();
									return;
								}
								if (response.getValueBytes()[0] == 0) {
									stopRegisterTick();
									game.goBack();
								}
							}
						});
					}
				});

		// 开始游戏
		btn_start = (Button) game.getTextButton(R.strings.start, Color.WHITE, Color.valueOf("ff2266")).setSize(100, 40).addClicAction()
				.setPosition(getWidth() * 0.8f, 30, Align.bottom).show();
		btn_start.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Single-player skips the server and opens the game directly with the local room.
				if (singlePlayer) {
					StageGameT.singlePlayer = true;
					StageGameT.roomDto = roomDto;
					game.setStage(StageGameT.class);
				} else {
					startGame();
				}
			}
		});
		// Stays hidden until initTeamSelect shows it for slot 0 of a room that is not
		// reconnecting.
		btn_start.setVisible(false);

		initChatView();
		initTeamSelect();
	}

	/** 停止注册定时器，重新进入房间时由 registerTick 再次启动 */
	private void stopRegisterTick() {
		// cancel(false) lets a tick that is already running finish; clearing the field lets
		// registerTick schedule again.
		if (regFuture != null) {
			regFuture.cancel(false);
			regFuture = null;
		}
	}

	/** 发起注册 */
	public void registerUdp() {
		// Layout: four 0xFF bytes, then roomId big-endian in 4 bytes, the slot index, a constant
		// 1, and playerId big-endian in 8 bytes; for example, roomId 258 gives bytes 4 to 7 as 00
		// 00 01 02.
		bytes[0] = (byte) 0xFF;
		bytes[1] = (byte) 0xFF;
		bytes[2] = (byte) 0xFF;
		bytes[3] = (byte) 0xFF;
		bytes[4] = (byte) (0xff & (roomId >> 24));
		bytes[5] = (byte) (0xff & (roomId >> 16));
		bytes[6] = (byte) (0xff & (roomId >> 8));
		bytes[7] = (byte) (0xff & (roomId));
		bytes[8] = (byte) (index);
		bytes[9] = 1;
		long playerId = Self.player.getId();
		bytes[10] = (byte) (playerId >> 56);
		bytes[11] = (byte) (playerId >> 48);
		bytes[12] = (byte) (playerId >> 40);
		bytes[13] = (byte) (playerId >> 32);
		bytes[14] = (byte) (playerId >> 24);
		bytes[15] = (byte) (playerId >> 16);
		bytes[16] = (byte) (playerId >> 8);
		bytes[17] = (byte) (playerId >> 0);
		UdpClient.get().send(bytes);
		System.out.println("发起UDP注册！");
	}

	@Override
	public void reStart() {
		// Resets the stage on re-entry by rereading roomDto and clearing both the chat history and
		// its table.
		initTeamSelect();
		chatQueue.clear();
		refreshChatView();
	}

	public void initTeamSelect() {
		// Registration must be done again on every room entry.
		registered = false;
		this.roomId = roomDto.id;
		// On reconnect, loading counts as finished and every other occupied member is shown at 100
		// percent.
		if (roomDto.reconnect) {
			roomDto.allLoadingDone = true;
			for (MobaMemberDto dto : roomDto.members) {
				if (dto == null || dto.playerId <= 0) {
					continue;
				}
				if (dto.playerId != Self.player.getId()) {
					dto.percent = 100;
					continue;
				}
			}
		}
		// 找到自己在房间中的位置
		for (MobaMemberDto dto : roomDto.members) {
			if (dto == null) {
				continue;
			}
			game.getFont().appendText(dto.playerName);
			// If no member matches the player, index keeps its previous value.
			if (dto.playerId == Self.player.getId()) {
				this.index = dto.index;
				dto.isMy = true;
			}
		}
		if (roomDto.reconnect) {
			btn_start.setVisible(false);
		} else {
			if (index == 0) {
				btn_start.setVisible(true);
			}
		}
		roomDto.myRoomIndex = index;
		refreshMemberView();

		if (!singlePlayer) {
			registerTick();
		}
	}

	public void refreshMemberView() {
		// The table is created once and reused, and each refresh rebuilds its cells.
		if (memberTable == null) {
			memberTable = new Table();
			memberTable.setFillParent(true);
			memberTable.padLeft(50);
			memberTable.setPosition(0, getHeight() / 2 - 200, Align.left);
			addActor(memberTable);
		}
		memberTable.clearChildren();
		// i counts only the members shown, so a row break follows every fourth occupied slot
		// rather than every fourth array entry.
		int i = 1;
		for (int m = 0; m < roomDto.members.length; m++) {
			MobaMemberDto dto = roomDto.members[m];
			if (dto == null) {
				continue;
			}
			// playerId 0 marks an empty slot, which is the value exit sets.
			if (dto.playerId == 0) {
				continue;
			}

			String headPath = HeadImageUtil.getHeadPath(dto.headId);
			UI head = game.getImage(headPath);
			head.setScale(0.5f);
			memberTable.add(head.getActor());
			UI name = game.getLabel(dto.playerName).setFontScale(0.5f);
			// The name cell is shifted left by 100 and padded by 100 at the top, which places it
			// relative to the head image beside it.
			memberTable.add(name.getActor()).minSize(60).padLeft(-100).padTop(100);
			if (i % 4 == 0) {
				memberTable.row();
			}
			i++;
		}
	}

	public void add(MobaMemberDto m) {
		if (roomDto != null) {
			// m.index selects the slot, and any member already there is replaced.
			roomDto.members[m.index] = m;
		}
		refreshMemberView();
	}

	public void exit(MobaMemberDto m) {
		if (roomDto != null) {
			// The slot object is kept and blanked, and playerId 0 makes refreshMemberView skip it.
			MobaMemberDto dto = roomDto.members[m.index];
			dto.playerId = 0;
			dto.headId = 0;
			dto.playerName = "";
		}
		refreshMemberView();
	}

	private void initChatView() {
		field_chat = (VTextField) game.getTextField("").setSize(80f, 30).setPosition(getWidth() / 2, 2, Align.bottom).show();
		field_chat.setKeyboardType(KeyboardType.ASCIICapable);
		field_chat.setReturnKeyType(ReturnKeyType.Next);
		field_chat.setVTextFieldListener(new VTextField.VTextFieldListener() {
			@Override
			public boolean shouldReturn(VTextField textField) {
				// The return key sends the message the same way the send button does.
				join(field_chat.getText());
				return true;
			}

			@Override
			public void didEndEditing(VTextField textField) {
			}

			@Override
			public void didBeginEditing(VTextField textField) {
			}

			@Override
			public void keyboardWillShow(VTextField textField, boolean show, float keyboardHeight) {
			}

			@Override
			public String onEditingChanged(VTextField textField) {
				return null;
			}
		});
		((Button) game.getTextButton(R.strings.send, Color.WHITE, Color.valueOf("ff2266")).setSize(60, 30).addClicAction()
				.setPosition(getWidth() / 2 + 100, 2, Align.bottom).show()).addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						join(field_chat.getText());
					}
				});

		initChatTable();
	}

	/** 加入聊天 */
	protected void join(String text) {
		// Empty text is ignored, and text longer than 20 characters after trimming is rejected;
		// the untrimmed text is what gets stored and sent.
		if (text == null || text.equals("")) {
			return;
		}
		if (text.trim().length() > 20) {
			return;
		}

		if (time > 0 && System.currentTimeMillis() - time < 1000) {
			return;// 一秒后才可以继续创建聊天
		}
		time = System.currentTimeMillis();
		String name = Self.player.getName();
		// Names are cut to 9 characters, as addNewChat does for received messages.
		if (name.length() > 9) {
			name = name.substring(0, 9);
		}
		// The local message is shown at once, and the server receives only the text.
		ChatDto dto = new ChatDto(0, name, text);
		addChat(dto);

		refreshChatView();
		field_chat.setText("");
		if (!singlePlayer) {
			SocketUtil.get().sendAsync(Request.valueOf((byte) 18, (byte) 4, text));
		}
	}

	public void addNewChat(ChatDto dto) {
		// Incoming names longer than 9 characters are cut to 9, and null names pass through
		// unchanged.
		if (dto.getName() != null && dto.getName().length() > 9) {
			dto.setName(dto.getName().substring(0, 9));
		}
		addChat(dto);
		refreshChatView();
	}

	/** 聊天表格 */
	private void initChatTable() {
		chatTable = new Table();
		chatTable.bottom();
		chatTable.padLeft(getWidth() / 2 - 50);
		chatTable.padBottom(2);
		this.addActor(chatTable);
	}

	public void addChat(ChatDto dto) {
		chatQueue.add(dto);
		// The oldest entry is dropped once the queue exceeds SHOW_NUM, so at most 4 are kept.
		if (chatQueue.size() > SHOW_NUM) {
			chatQueue.removeFirst();
		}
	}

	/** 刷新聊天界面 */
	public void refreshChatView() {
		// The table is cleared first, so an empty queue leaves an empty chat area.
		chatTable.clearChildren();
		if (chatQueue.isEmpty()) {
			return;
		}
		for (ChatDto data : chatQueue) {
			if (data == null) {
				continue;
			}
			// Each message takes one row: a name label followed by a green content label.
			UI lb_name = game.getLabel(data.getName() + ": ").setFontScale(0.7f).setAlignment(Align.topLeft);
			chatTable.add(lb_name.getActor()).minSize(20);

			UI lb_content = game.getLabel(data.getContent()).setColor(Color.GREEN).setFontScale(0.7f).setAlignment(Align.topLeft);
			chatTable.add(lb_content.getActor()).minSize(chatTableLen).padLeft(60);
			chatTable.row();
		}

	}

}
