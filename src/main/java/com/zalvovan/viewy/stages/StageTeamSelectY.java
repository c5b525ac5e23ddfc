/*
 * Runs the pre-match lobby stage, with a back button, a start button, a member list and a short
 * chat strip. Room data lives in the static roomDto. initTeamSelect reads roomDto, decides whether
 * the start button shows and, in multiplayer, starts a repeating timer that sends UDP registration
 * packets until onRisterSucces reports success. startGame enters the game stage after the server
 * confirms, if UDP is registered; on a reconnect, onRisterSucces enters it instead. add and exit
 * patch member slots and redraw the list.
 */
package com.zalvovan.viewy.stages;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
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
import com.zalvovan.empire.modules.fps.model.FpsMemberDto;
import com.zalvovan.empire.modules.fps.model.FpsRoomDto;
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

public class StageTeamSelectY extends StageAdapter {
	/**
	 * Set by whoever switches to this stage; initTeamSelect dereferences it without a null check,
	 * so it must be set before init or reStart runs.
	 */
	public static FpsRoomDto roomDto;
	/**
	 * When true, the back button leaves at once, start switches stages directly, chat stays local
	 * and no UDP registration is sent.
	 */
	public static boolean singlePlayer; // 单机模式还是联机模式
	public int roomId;
	/**
	 * This player's room slot, copied from their member entry; slot 0 is treated as the room
	 * owner, and the value is written into the UDP packet.
	 */
	public int index;
	private Table memberTable;
	/**
	 * Set by onRisterSucces(-1); cleared by initTeamSelect and by the tick after 20 seconds
	 * without UDP data. startGame and its callback both require it.
	 */
	public boolean registered;
	/** 上次点击开始游戏的时间戳， 2秒之内不能重复提交 */
	private long startClickCd;
	Button btn_start;

	
	private VTextField field_chat;
	private Table chatTable;

	public StageTeamSelectY(VGame game) {
		super(game);
	}

	@Override
	public void init() {

		Button back_button = (Button) game.getButton(R.ui.back).setSize(60, 40).addClicAction()
				.setPosition(getLeft() + 20, getHeight() - 30, Align.left).show();
		back_button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (singlePlayer) {
					game.goBack();
					return;
				}
				// 离开房间失败则不返回上级
				SocketUtil.get().send(Request.valueOf((byte) 18, (byte) 8, null),
						new ICallback<Response>() {
							@Override
							public void callback(Response resp) {
								// A missing or empty reply still leaves the stage; only a status
								// byte other than 0 keeps the player here.
								if (resp == null || resp.getValueBytes() == null) {
									game.goBack(); 
									return;
								}
								byte status = resp.getValueBytes()[0];
								if (status == 0) {
									game.goBack();
								} 
							}
						});
			}
		});
		btn_start = (Button) game.getTextButton(R.strings.start, Color.WHITE, Color.valueOf("ff2266")).setSize(100, 40)
				.addClicAction().setPosition(getWidth() * 0.8f, 30, Align.bottom).show();
		btn_start.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (singlePlayer) {
					StageGameY.singlePlayer = true;
					StageGameY.roomDto =StageTeamSelectY.roomDto;
					game.setStage(StageGameY.class);
				} else {
					startGame();
				}
			}
		});
		// btn_start must exist before initTeamSelect runs, because initTeamSelect shows it only
		// for slot 0 in a fresh room.
		btn_start.setVisible(false);
		initChatView();
		initTeamSelect();
	}

	/** 房主向服务器发送开始游戏请求，返回成功且UDP已注册则进入游戏 */
	public void startGame() {
		// A reconnect room is already started, so the request is never resent; only the player in
		// members[0] may start.
		if (roomDto == null || roomDto.reconnect) {
			return;
		}
		if (roomDto.members[0].playerId != Self.player.getId()) {
			return;
		}
		if(!registered) {
			return;
		}

		// Two-second cooldown: after a click at t=10000, clicks up to t=11999 return. The
		// timestamp is set right after sending, without waiting for the reply.
		if (startClickCd > 0 && startClickCd + 2000 > System.currentTimeMillis()) {
			return;
		}
		SocketUtil.get().send(Request.valueOf((byte) 18, (byte) 10, null),
				new ICallback<Response>() {
					@Override
					public void callback(Response resp) {
						if (resp == null || resp.getValueBytes() == null) {
							return; // 开始失败了。
						}
						// The reply body is the whole room, which replaces the local copy.
						FpsRoomDto dto = ProtoUtil.parseObject(resp.getValueBytes(), FpsRoomDto.class);
						if (dto == null) {
							return;
						}
						StageTeamSelectY.roomDto = dto;
						// Flagging reconnect blocks further start requests. If UDP is not yet
						// registered, onRisterSucces(-1) later sees the flag and enters the game.
						StageTeamSelectY.roomDto.reconnect = true;
						StageTeamSelectY.roomDto.allLoadingDone = true;
						btn_start.setVisible(false);
						if (registered) {
							onServerGameStart();
						}
					}
				});
		startClickCd = System.currentTimeMillis();
	}



	/**以UPD注册决定是否开始游戏， 如果没有UDP注册，则不能开始游戏 */
	public void onServerGameStart() {
		if (roomDto == null) {
			return;
		}
		System.out.println("\u670d\u52a1\u5668\u5f00\u59cb\u4e86\u3002\u3002");
		// Hands the room to the game stage as a multiplayer match.
		StageGameY.roomDto = StageTeamSelectY.roomDto;
		StageGameY.singlePlayer = false;
		if (StageGameY.roomDto.reconnect) {
			StageGameY.roomDto.allLoadingDone = true;
		}
		game.setStage(StageGameY.class);
	}

	
	public void onAllLoadingDone() {
		if (roomDto != null) {
			roomDto.allLoadingDone = true;
		}
	}

	ScheduledFuture<?> regFuture;

	/**
	 * Keeps at most one repeating task, since an unfinished future blocks a second; a cancelled
	 * one allows a restart. Every 3000 ms it registers while unregistered; once registered, if the
	 * game stage runs in multiplayer, it clears registered after a silence, so the next tick
	 * registers again.
	 */
	public void registerTick() {   // 定时UDP注册
		if (regFuture != null && !regFuture.isDone()) {
			return;
		}
		regFuture = ExecutorHelper.executor.scheduleAtFixedRate(new Runnable() {
			public void run() {
				if (!registered) {
					registerUdp();
				} else {
					StageGameY stageGameY = VGame.game.getStage(StageGameY.class);
					if (stageGameY != null && stageGameY.running && !singlePlayer) {
						// With the last receive at t=0, the tick at 21 s sees 21000 > 20000 and
						// triggers re-registration.
						if (System.currentTimeMillis() - UdpClient.get().receiveTime > 20 * 1000) {
							registered = false; // 超时置为false
							System.out.println("\u6e38\u620f\u8fc7\u7a0b\u65ad\u7ebf\u4e86,\u53d1\u8d77\u91cd\u8fde, \u5373\u91cd\u65b0\u6ce8\u518c.");
						}
					}
				}
			}
		}, 1, 3000, TimeUnit.MILLISECONDS);
		System.out.println("\u53d1\u8d77\u5b9a\u65f6\u6ce8\u518c");
	}

	/** 
	 * -1 注册成功，如果是重连则直接开始游戏。
	 * -2 没有房间信息，取消定时注册。
	 */
	public void onRisterSucces(int result) {
		if (result == -1) {
			System.out.println("\u6ce8\u518c\u6210\u529f");
			registered = true;
			if (roomDto != null && roomDto.reconnect) {
				onServerGameStart();
			}
		} else if (result == -2) { // 没有房间信息
			// Any other result code is ignored.
			if (regFuture != null) {
				regFuture.cancel(true);
				System.out.println("no room info so regFuture.cancel");
			}
		}
	}
 
	/**
	 * Timestamp of the last sent chat, for the one-second throttle.
	 */
	private long time;
	/**
	 * Limit on the trimmed message length.
	 */
	private final float chatTableLen = 20f;
	public LinkedList<ChatDto> chatQueue = new LinkedList<ChatDto>();
	/**
	 * Chat lines kept on screen.
	 */
	private final int SHOW_NUM = 4;

	protected void join(String text) {
		// Length is measured after trimming, so 20 characters plus surrounding spaces still pass.
		if (text == null || text.equals("") || (text.trim().length() > chatTableLen)) {
			return;
		}
		// 1秒内不能重复发送
		if (time > 0 && System.currentTimeMillis() - time < 1000) {
			return;
		}
		time = System.currentTimeMillis();
		String name = Self.player.getName();
		// Names are cut to 9 characters, as in addNewChat, so local and remote lines match.
		if (name.length() > 9) {
			name = name.substring(0, 9);
		}
		// The local echo shows immediately; in multiplayer the server copy is sent afterwards
		// without waiting.
		addChat(new ChatDto(0, name, text));
		refreshChatView();
		field_chat.setText("");
		if(!singlePlayer) {
			SocketUtil.get().sendAsync(Request.valueOf((byte) 18, (byte) 4, text));
		}
		
	}

	public void addNewChat(ChatDto dto) {
		if (dto.getName() != null && dto.getName().length() > 9) {
			dto.setName(dto.getName().substring(0, 9));
		}
		addChat(dto);
		refreshChatView();
	}

	private void initChatTable() {
		chatTable = new Table();
		chatTable.bottom();
		// Left padding of half the width minus 50 places the lines near the chat field.
		chatTable.padLeft(getWidth() / 2 - 50).padBottom(2);
		addActor(chatTable);
	}

	public void addChat(ChatDto dto) {
		chatQueue.add(dto);
		// A bounded FIFO: the fifth message drops the oldest, so at most 4 remain.
		if (chatQueue.size() > SHOW_NUM) {
			chatQueue.removeFirst();
		}
	}

	public void refreshChatView() {
		// Rebuilt from scratch; each entry becomes one row holding a name label and a green
		// content label.
		chatTable.clearChildren();
		if (chatQueue.isEmpty()) {
			return;
		}
		for (ChatDto cdto : chatQueue) {
			if (cdto == null) {
				continue;
			}
			Actor actor_name = game.getLabel(cdto.getName() + ": ").setFontScale(0.7f).setAlignment(Align.topLeft)
					.getActor();
			chatTable.add(actor_name).minSize(20);
			Actor actor_content = game.getLabel(cdto.getContent()).setColor(Color.GREEN).setFontScale(0.7f)
					.setAlignment(Align.topLeft).getActor();
			chatTable.add(actor_content).minSize(20).padLeft(60);
			chatTable.row();
		}

	}

	@Override
	public void reStart() {
		// Re-reads roomDto and empties the chat; initTeamSelect also resets registered.
		initTeamSelect();
		chatQueue.clear();
		refreshChatView();
	}

	public void initTeamSelect() {
		this.registered = false;
		this.roomId = roomDto.id; // 房间ID
		// On reconnect, every other occupied slot is marked as fully loaded.
		if (roomDto.reconnect) {
			roomDto.allLoadingDone = true;
			FpsMemberDto[] members = roomDto.members;
			for (int i = 0; i < members.length; i++) {
				FpsMemberDto md = members[i];
				if (md != null && md.playerId > 0 && md.playerId != Self.player.getId()) {
					md.percent = 100; // 设置为100, 表示别人都加载好了。
				}
			}
		}
		// Every name is appended to the font. If the player is absent, index keeps its previous
		// value.
		for (FpsMemberDto dto : roomDto.members) {
			if (dto == null) {
				continue;
			}
			game.getFont().appendText(dto.playerName);
			// If this player is absent, isMy stays unset everywhere.
			if (dto.playerId == Self.player.getId()) {
				index = dto.index;
				dto.isMy = true;
			}
		}
		// 如果是玩家重连，则隐藏开始按钮
		if (roomDto.reconnect) {
			btn_start.setVisible(false);
		} else if (index == 0) {
			btn_start.setVisible(true); // 房主则显示开始按钮。
		}
		roomDto.myRoomIndex = index;

		refreshMemberView();
		if(!singlePlayer)  // 单机模式不发UDP注册
			registerTick(); 
	}

	public void refreshMemberView() {
		if (memberTable == null) {
			memberTable = new Table();
			memberTable.setFillParent(true);
			memberTable.padLeft(50);
			memberTable.setPosition(0, getHeight() / 2 - 200, Align.left);
			addActor(memberTable);
		}
		memberTable.clearChildren();
		// This local counter shadows the field. It counts only shown members from 1, so a row
		// break follows every 4th visible member; null slots and slots with playerId 0 are
		// skipped.
		int index = 1;
		for (int i = 0; i < roomDto.members.length; i++) {
			FpsMemberDto dto = roomDto.members[i];
			if(dto == null || dto.playerId == 0) {
				continue;
			}
			String fileStr = HeadImageUtil.getHeadPath(dto.headId);
			UI img = game.getImage(fileStr);
			img.setScale(0.5f);
			memberTable.add(img.getActor());
			UI label = game.getLabel(dto.playerName).setFontScale(0.5f);
			// The negative left pad pulls the name back toward the avatar cell.
			memberTable.add(label.getActor()).minSize(60).padLeft(-100).padTop(100);
			if (index % 4 == 0) {
				memberTable.row();
			}
			index++;
		}
	}
 
	
	/**
	 * One 18-byte buffer, overwritten on every send.
	 */
	byte[] bytes = new byte[18];

	/** 向服务器发送UDP注册包 */
	public void registerUdp() {
		// Layout: four 0xFF bytes, roomId big-endian, index, kind 2, then the player id as 8
		// big-endian bytes, 18 in all. For example, roomId 258 becomes 00 00 01 02.
		int k = 0;
		bytes[k++] = (byte) 0xFF;
		bytes[k++] = (byte) 0xFF;
		bytes[k++] = (byte) 0xFF;
		bytes[k++] = (byte) 0xFF;
		bytes[k++] = (byte) ((roomId >> 24) & 0xFF);
		bytes[k++] = (byte) ((roomId >> 16) & 0xFF);
		bytes[k++] = (byte) ((roomId >> 8) & 0xFF);
		bytes[k++] = (byte) (roomId & 0xFF);
		bytes[k++] = (byte) index;
		bytes[k++] = 2;
		long sessionId = Self.player.getId();
		bytes[k++] = (byte) (sessionId >> 56);
		bytes[k++] = (byte) (sessionId >> 48);
		bytes[k++] = (byte) (sessionId >> 40);
		bytes[k++] = (byte) (sessionId >> 32);
		bytes[k++] = (byte) (sessionId >> 24);
		bytes[k++] = (byte) (sessionId >> 16);
		bytes[k++] = (byte) (sessionId >> 8);
		bytes[k++] = (byte) (sessionId);
		UdpClient.get().send(bytes);
		System.out.println("\u53d1\u8d77UDP\u6ce8\u518c\uff01kind = " + 2);
	}

	public void add(FpsMemberDto dto) {
		if (roomDto != null) {
			// The member's own index picks the slot, so it must be within members.
			roomDto.members[dto.index] = dto;
		}
		refreshMemberView();
	}

	public void exit(FpsMemberDto dto) {
		if (roomDto != null) {
			FpsMemberDto re = roomDto.members[dto.index];
			// The slot object is kept but blanked; playerId 0 makes refreshMemberView skip it, and
			// add can fill it again.
			re.playerId = 0; // 房间现在还在。
			re.headId = 0;
			re.playerName = "";
		}
		refreshMemberView();
	}

	private void initChatView() {
		float width = 80, height = 30;
		field_chat = (VTextField) game.getTextField("").setSize(width, height).setPosition(getWidth() / 2, 2, Align.bottom).show();
		field_chat.setKeyboardType(KeyboardType.ASCIICapable);
		field_chat.setReturnKeyType(ReturnKeyType.Next);
		field_chat.setVTextFieldListener(new VTextField.VTextFieldListener() {

			@Override
			public boolean shouldReturn(VTextField textField) {
				// The return key submits just like the send button.
				join(field_chat.getText());
				return true;
			}

			@Override
			public void didBeginEditing(VTextField textField) {
			}

			@Override
			public String onEditingChanged(VTextField textField) {
				return null;
			}

			@Override
			public void didEndEditing(VTextField textField) {
			}

			@Override
			public void keyboardWillShow(VTextField textField, boolean showKeyboard, float keyboardTop) {
			}
		});

		Button textButton = (Button) game.getTextButton(R.strings.send, Color.WHITE, Color.valueOf("ff2266")).setSize(60, height)
				.addClicAction().setPosition(getWidth() / 2 + width + 20, 2, Align.bottom).show();
		textButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				join(field_chat.getText());
			}
		});
		// chatTable is created here, so this must run before any refreshChatView.
		initChatTable();
	}

}
