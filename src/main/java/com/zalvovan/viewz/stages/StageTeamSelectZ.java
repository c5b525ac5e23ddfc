/*
 * Runs the pre-match hero selection screen. Room members are listed in two tables, even slots on
 * the left and odd slots on the right, with a row of hero icons, a 3D preview of the player's own
 * hero that can be turned by dragging, and a short chat. init builds the widgets and ends with
 * initTeamSelect, which needs btn_start and reads the static roomDto. initTeamSelect finds this
 * player's slot, fills the member tables and, outside single-player mode, starts a repeating tick
 * that sends UDP registration until onRisterSucces(-1) sets registered. onServerGameStart passes
 * roomDto to StageGameZ for type 0 or StageGameT for type 1. In single-player mode the start
 * button switches screens directly, without any network call.
 */
package com.zalvovan.viewz.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.model.Animation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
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
import com.zalvovan.empire.modules.moba.model.ResHeroUpdate;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.view.stages.StageAdapter;
import com.zalvovan.view.utils.ExecutorHelper;
import com.zalvovan.view.utils.ICallback;
import com.zalvovan.view.utils.RandomUtil;
import com.zalvovan.view.utils.SocketUtil;
import com.zalvovan.viewt.stages.StageGameT;
import com.zalvovan.viewz.models.GameBlockZ;
import com.zalvovan.viewz.utils.UnitFatoryZ;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import var3d.net.center.KeyboardType;
import var3d.net.center.ReturnKeyType;
import var3d.net.center.UI;
import var3d.net.center.VGame;
import var3d.net.center.VTextField;

/**
 * 选人界面
 */
public class StageTeamSelectZ extends StageAdapter {
	public StageTeamSelectZ(VGame game) {
		super(game);
	}

	/**
	 * Copied from roomDto.id in initTeamSelect and written big-endian into the registration
	 * packet.
	 */
	public int roomId;
	/**
	 * Static, so it holds across screens; when true, start, hero picks and chat skip the network
	 * and no registration tick is scheduled.
	 */
	public static boolean singlePlayer;// 单机模式
	public static MobaRoomDto roomDto;
	/**
	 * This player's slot in roomDto.members, found by matching the player id; it is also sent in
	 * the registration packet and copied to roomDto.myRoomIndex.
	 */
	public int index;
	/** true表示本地已经注册了udp **/
	public boolean registered;
	/**
	 * Handle of the repeating registration task; registerTick schedules a new one only when this
	 * is null or finished, and onRisterSucces(-2) cancels it.
	 */
	ScheduledFuture<?> regFuture;

	Button btn_start;
	/**
	 * Time of the last locally sent chat message, used to allow at most one message per 1000 ms.
	 */
	private long time;
	/**
	 * Time of the last start request; clicks within the next 2000 ms are ignored.
	 */
	private long startClickCd;

	/**
	 * Only the member in slot 0 can start, and only after UDP registration and when the room is
	 * not a reconnect. Example: a click 1500 ms after the previous one is dropped, because
	 * startClickCd + 2000 is still in the future.
	 */
	public void startGame() {
		if (roomDto == null || roomDto.reconnect) {
			return;
		}
		if (roomDto.members[0].playerId != Self.player.getId()) {
			return;
		}
		if (registered == false) {
			return;
		}
		/** 按钮cd之内不允许重复点 */
		if (startClickCd > 0 && startClickCd + 2000 > System.currentTimeMillis()) {
			return;
		}
		// Request 20/10 has no payload; the reply's room replaces the static roomDto and is
		// flagged reconnect and allLoadingDone, so a later registration success also enters the
		// game.
		SocketUtil
				.get()
				.send(Request.valueOf((byte) 20, (byte) 10,
						null), new ICallback<Response>() {
					@Override
					public void callback(Response response) {
						if (response == null
								|| response.getValueBytes() == null) {
							return;
						}
						MobaRoomDto roomDto2 = ProtoUtil.parseObject(
								response.getValueBytes(), MobaRoomDto.class);
						if (roomDto2 == null) {
							return;
						}
						roomDto = roomDto2;
						roomDto2.reconnect = true;
						roomDto2.allLoadingDone = true;
						btn_start.setVisible(false);
						if (registered) {// 在收协议时检测是不是断线过,如有断线也触发进入游戏
							onServerGameStart();
						}
					}
				});
		// The cooldown is stamped when the request is sent, not when the reply arrives, so a slow
		// reply still blocks repeated clicks.
		startClickCd = System.currentTimeMillis();
	}

	/** 无论当前在哪一个界面都接受服务器开始消息 */
	public void onServerGameStart() {
		if (roomDto == null) {
			return;
		}
		System.out.println("服务器开始了。。");
		// Type 0 opens StageGameZ and type 1 opens StageGameT, with the room handed over through
		// the target's static fields before setStage; any other type leaves this screen in place.
		if (roomDto.type == 0) {
			StageGameZ.roomDto = roomDto;
			StageGameZ.singlePlayer = false;
			if (StageGameZ.roomDto.reconnect) {
				StageGameZ.roomDto.allLoadingDone = true;
			}
			game.setStage(StageGameZ.class);
		} else if (roomDto.type == 1) {
			StageGameT.roomDto = roomDto;
			StageGameT.singlePlayer = false;
			if (StageGameT.roomDto.reconnect) {
				StageGameT.roomDto.allLoadingDone = true;
			}
			game.setStage(StageGameT.class);
		}
	}

	/** 标记房间内所有玩家已经LoadingDone */
	public void onAllLoadingDone() {
		if (roomDto == null) {
			return;
		}
		roomDto.allLoadingDone = true;
	}

	/**
	 * Runs on the executor thread, first after 1 ms and then every 3000 ms. Until registered it
	 * resends registerUdp. Once registered, if a networked game of the room's type is running and
	 * more than 20000 ms have passed since UdpClient last received data, registered is cleared so
	 * the next tick registers again.
	 */
	public void registerTick() {
		if (regFuture != null && regFuture.isDone() == false) {
			return;
		}
		regFuture = ExecutorHelper.executor.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				if (registered == false) {
					registerUdp();
				} else {
					if (roomDto != null) {
						if (roomDto.type == 0) {
							StageGameZ stageGame = VGame.game.getStage(StageGameZ.class);
							if (stageGame == null || stageGame.running == false
									|| StageGameZ.singlePlayer) {
								// singlePlayer单机模式不走这个逻辑了
							} else {// 检测如果过程断线,发生重连,是否需要重新注册到服务器,方便服务器主动通知
								long rtime = System.currentTimeMillis()
										- UdpClient.get().receiveTime;
								if (rtime > 20000) {
									registered = false;
									System.out.println("游戏过程断线了,发起重连, 即重新注册.");
								}
							}
						} else if (roomDto.type == 1) {
							StageGameT stageGame = VGame.game.getStage(StageGameT.class);
							if (stageGame == null || stageGame.running == false
									|| StageGameT.singlePlayer) {
								// singlePlayer单机模式不走这个逻辑了
							} else {// 检测如果过程断线,发生重连,是否需要重新注册到服务器,方便服务器主动通知
								long rtime = System.currentTimeMillis()
										- UdpClient.get().receiveTime;
								if (rtime > 20000) {
									registered = false;
									System.out.println("游戏过程断线了,发起重连, 即重新注册.");
								}
							}
						}
					}
				}
			}
		}, 1, 3000, TimeUnit.MILLISECONDS);
		System.out.println("发起定时注册");
	}

	/**
	 * udp注册结果: -1 注册成功, -2 房间不存在
	 * 
	 * @param result
	 */
	public void onRisterSucces(int result) {
		// -1 marks success and, if the room is already flagged reconnect, enters the game at once.
		// -2 stops the repeating registration. Any other value changes nothing.
		if (result == -1) {
			System.out.println("注册成功");
			registered = true;
			// 断线重连后会发协议通知重连，这时检测是不是已经重连过
			if (roomDto != null && roomDto.reconnect) {
				onServerGameStart();
			}
		} else if (result == -2) {// 房间不存在了
			if (regFuture != null) {
				regFuture.cancel(true);
				System.out.println("no room info so regFuture.cancel");
			}
		}
	}

	public void init() {
		setBackground(Color.GRAY);
		game.getButton(R.ui.back).setSize(60, 40).addClicAction()
				.setPosition(getLeft() + 20, getHeight() - 30, Align.left)
				.show().addListener(new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						if (singlePlayer) {
							game.goBack();
							return;
						}
						// Sends request 20/8 and leaves the screen when the reply is missing, has
						// no bytes, or its first byte is 0; any other first byte keeps the player
						// here.
						SocketUtil
								.get()
								.send(Request.valueOf((byte) 20,
										(byte) 8, null),

								new ICallback<Response>() {
									@Override
									public void callback(Response response) {
										if (response == null
												|| response.getValueBytes() == null) {
											game.goBack();
											return;
										}
										if (response.getValueBytes()[0] == 0) {
											game.goBack();
											return;
										}
									}
								});
					}
				});
		// Stays hidden until initTeamSelect finds that this player holds slot 0 and the room is
		// not a reconnect.
		btn_start = (Button) game
				.getTextButton(R.strings.start, Color.WHITE,
						Color.valueOf("ff2266")).setSize(100, 40)
				.addClicAction()
				.setPosition(getWidth() * 0.8f, 30, Align.bottom).show();
		btn_start.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				if (singlePlayer) {// 单机模式不连网
					if (StageTeamSelectZ.roomDto != null) {
						if (StageTeamSelectZ.roomDto.type == 0) {
							StageGameZ.singlePlayer = true;
							StageGameZ.roomDto = StageTeamSelectZ.roomDto;
							game.setStage(StageGameZ.class);
						} else if (StageTeamSelectZ.roomDto.type == 1) {
							StageGameT.singlePlayer = true;
							StageGameT.roomDto = StageTeamSelectZ.roomDto;
							game.setStage(StageGameT.class);
						}
					}
				} else {
					startGame();
				}
			}
		});
		btn_start.setVisible(false);
		initModelView();
		initTableCenter();
		initChatView();
		initTeamSelect();
	}

	/**
	 * The camera sits at x=8, z=8 looking at the origin, where selectHero creates models, with a
	 * 67 degree field of view.
	 */
	private void initModelView() {
		modelBatch = new ModelBatch();
		environment = new Environment();
		environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.4f,
				0.4f, 0.4f, 1f));
		camera = new PerspectiveCamera(67, Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight());
		camera.position.set(8, 0, 8);
		camera.lookAt(0, 0, 0);
		camera.near = 0.1f;
		camera.far = 100f;
		camera.update();
	}

	private Environment environment;
	private Camera camera;
	private ModelBatch modelBatch;

	/**
	 * Caches one model per unit type, so switching back to a hero reuses its model.
	 */
	private final Map<Integer, GameBlockZ> hero_map = new HashMap<Integer, GameBlockZ>();
	private GameBlockZ select;

	/**
	 * Creates the model at the origin the first time a type is chosen, then plays one random
	 * animation of it once, at speed 1 with a 0.2 s blend.
	 */
	private void selectHero(final int unitType) {
		GameBlockZ hero = hero_map.get(unitType);
		if (hero == null) {
			hero = UnitFatoryZ.create(0, 0, 0, unitType);
			hero_map.put(unitType, hero);
		}
		select = hero;
		final int size = select.animations.size;
		if (size > 0) {
			Animation a = select.animations.get(RandomUtil.nextInt(size));
			select.animationController.animate(a.id, 1, 1f, null, 0.2f);
		}
	}

	/**
	 * The model batch runs after the 2D stage draw, so the hero preview is drawn over the UI.
	 */
	public void draw() {
		super.draw();
		final float delta = Gdx.graphics.getDeltaTime();
		modelBatch.begin(camera);
		if (select != null) {
			select.render(modelBatch, environment, delta);
		}
		modelBatch.end();
	}

	/**
	 * Last x position seen while dragging; the local variable in touchDragged shadows this field.
	 */
	private int dragX;
	/**
	 * The 18-byte registration packet, reused on every send.
	 */
	byte[] bytes = new byte[18];

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (select != null) {
			// Only the sign of the movement matters: each drag event turns the model by 2 degrees
			// left or right, normalised through FixedMath.norDegrees, and an event with no
			// horizontal movement leaves it as it is.
			float dragX = (screenX - this.dragX) / (float) Gdx.graphics.getWidth();
			this.dragX = screenX;
			if (dragX < 0) {
				int degree = FixedMath.norDegrees(select.yaw - 2);
				select.setYaw(degree);
			} else if (dragX > 0) {
				int degree = FixedMath.norDegrees(select.yaw + 2);
				select.setYaw(degree);
			}
		}
		return super.touchDragged(screenX, screenY, pointer);
	}

	/**
	 * Packet layout: bytes 0 to 3 are 0xFF, bytes 4 to 7 hold roomId big-endian, byte 8 holds the
	 * slot index, byte 9 is 3 for type 0 and 4 for type 1, and bytes 10 to 17 hold the player id
	 * big-endian. Example: roomId 258 gives bytes 4 to 7 = 0, 0, 1, 2.
	 */
	public void registerUdp() {
		bytes[0] = (byte) 255;
		bytes[1] = (byte) 255;
		bytes[2] = (byte) 255;
		bytes[3] = (byte) 255;
		int _roomId = roomId;
		bytes[4] = (byte) (_roomId >> 24 & 0xff);
		bytes[5] = (byte) (_roomId >> 16 & 0xff);
		bytes[6] = (byte) (_roomId >> 8 & 0xff);
		bytes[7] = (byte) (_roomId & 0xff);
		bytes[8] = (byte) index;
		if(roomDto.type == 0){
			bytes[9] = 3;
		}else if(roomDto.type == 1){
			bytes[9] = 4;
		}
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
		System.out.println("registerUdp() kind = " + bytes[9]);
	}

	/**
	 * Re-reads the room into the screen and empties the chat shown.
	 */
	public void reStart() {
		initTeamSelect();
		this.chatQueue.clear();
		this.refreshChatView();
	}

	/**
	 * Requires the static roomDto to be set. On a reconnect every other occupied slot is shown as
	 * 100 percent loaded, because loading is already finished.
	 */
	public void initTeamSelect() {
		registered = false;
		roomId = roomDto.id;
		if(roomDto.reconnect){
			roomDto.allLoadingDone = true;
			for(MobaMemberDto member : roomDto.members){
				if(member != null && member.playerId > 0 && member.playerId != Self.player.getId()){
					member.percent = 100;
				}
			}
		}
		// Every name is appended to the font. If the player is not found, index keeps its previous
		// value.
		for (MobaMemberDto mem : roomDto.members) {
			if (mem == null) {
				continue;
			}
			game.getFont().appendText(mem.playerName);
			//记录下本人房间内序号，红蓝方
			if (mem.playerId == Self.player.getId()) {
				index = mem.index;
				mem.isMy = true;
			}
		}
		// The start button is shown only to slot 0 and only when not reconnecting; if neither
		// branch applies, its visibility is left as it was.
		if (roomDto.reconnect) {
			btn_start.setVisible(false);
		} else {
			// 如果自己是第一个玩家
			if (index == 0) {
				btn_start.setVisible(true);
			}
		}
		// 记录下本人房间内序号，红蓝方
		roomDto.myRoomIndex = index;
		refreshMemberView();
		if (!singlePlayer) {
			registerTick();
		}
		// The preview shows the hero in this player's own slot.
		selectHero(roomDto.members[roomDto.myRoomIndex].heroId);
	}

	/**
	 * Adds one 50x50 icon for each entry in UnitTypeZHelper.armyIds. row() runs after the icon at
	 * i=5, 10 and so on is added, so a first row would hold six icons; the current five fit on a
	 * single row.
	 */
	public void initTableCenter() {
		final Table table = new Table();
		table.setFillParent(true);
		table.align(Align.bottom);
		table.setY(80);
		table.pad(10);
		addActor(table);
		for (int i = 0; i < UnitTypeZHelper.armyIds.length; i++) {
			final int heroId = UnitTypeZHelper.armyIds[i];
			final String path = UnitTypeZHelper.images[i];
			final Image image = (Image) game.getImage(path).getActor();
			table.add(image).width(50).height(50).pad(2);
			if (i > 0 && i % 5 == 0) {
				table.row();
			}
			image.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					if (singlePlayer) {// 单机模式不连网
						changeHero(roomDto.myRoomIndex, heroId);
					} else {
						// Sends request 20/11 with the hero id, and the pick is applied locally
						// only when the reply's first byte is 0.
						SocketUtil
								.get()
								.send(Request.valueOf((byte) 20,
										(byte) 11, heroId),
										new ICallback<Response>() {
											@Override
											public void callback(
													Response response) {
												if (response == null) {
													return;
												}
												if (response.getValueBytes()[0] == 0) {
													changeHero(
															roomDto.myRoomIndex,
															heroId);
												}
											}
										});
					}
				}
			});
		}
	}

	/**
	 * Both tables are created once and then cleared and refilled on each call. Each slot gives a
	 * row with the hero icon at 0.8 scale and the player's name.
	 */
	public void refreshMemberView() {
		if (table1 == null) {
			table1 = new Table();
			table1.setFillParent(true);
			table1.align(Align.topLeft);
			table1.pad(80);
			addActor(table1);
		}
		table1.clearChildren();
		for (int i = 0; i < roomDto.members.length; i++) {
			MobaMemberDto mem = roomDto.members[i];
			if (i % 2 == 0) {
				final String path = UnitTypeZHelper.getHeroPath(mem.heroId);
				UI ui = game.getImage(path);
				ui.setScale(0.8f);
				table1.add(ui.getActor());
				UI ui2 = game.getLabel(mem.playerName).setFontScale(0.5f);
				table1.add(ui2.getActor()).width(60).height(60).pad(2);
				table1.row();
			}
		}
		if (table2 == null) {
			table2 = new Table();
			table2.setFillParent(true);
			table2.align(Align.topRight);
			table2.pad(80);
			addActor(table2);
		}
		table2.clearChildren();
		for (int i = 0; i < roomDto.members.length; i++) {
			MobaMemberDto mem = roomDto.members[i];
			if (i % 2 == 1) {
				final String path = UnitTypeZHelper.getHeroPath(mem.heroId);
				UI ui = game.getImage(path);
				ui.setScale(0.8f);
				table2.add(ui.getActor());
				UI ui2 = game.getLabel(mem.playerName).setFontScale(0.5f);
				table2.add(ui2.getActor()).width(60).height(60).pad(2);
				table2.row();
			}
		}
	}

	private Table table1;
	private Table table2;

	/**
	 * Applies a hero change pushed by the server for any slot.
	 */
	public void updateSelectHero(ResHeroUpdate proto) {
		this.changeHero(proto.index, proto.heroId);
	}

	/**
	 * index must lie within roomDto.members. Only a change to this player's own slot swaps the 3D
	 * preview.
	 */
	public void changeHero(int index, int heroId) {
		if (roomDto != null) {
			roomDto.members[index].heroId = heroId;
			refreshMemberView();
			// 自己切换更新英雄模型
			if (index == roomDto.myRoomIndex) {
				selectHero(heroId);
			}
		}
	}

	/**
	 * Puts the member into the slot given by its own index, replacing whatever was there.
	 */
	public void add(MobaMemberDto member) {
		if (roomDto == null) {
			return;
		}
		roomDto.members[member.index] = member;
		refreshMemberView();
	}

	/**
	 * Keeps the member object in its slot but clears its id, head and name, so the slot is still
	 * listed with an empty name.
	 */
	public void exit(MobaMemberDto member) {
		if (roomDto == null) {
			return;
		}
		MobaMemberDto surMemberDto = roomDto.members[member.index];
		surMemberDto.playerId = 0;
		surMemberDto.headId = 0;
		surMemberDto.playerName = "";
		refreshMemberView();
	}

	/**
	 * Holds at most SHOW_NUM of the newest messages.
	 */
	public LinkedList<ChatDto> chatQueue = new LinkedList<ChatDto>();
	private final int SHOW_NUM = 4;
	private Table chatTable;

	/**
	 * The return key and the send button both pass the field text to join.
	 */
	private void initChatView() {
		field_chat = (VTextField) game.getTextField("").setSize(80, 30)
				.setPosition(getWidth() / 2, 2, Align.bottom).show();
		field_chat.setKeyboardType(KeyboardType.ASCIICapable);
		field_chat.setReturnKeyType(ReturnKeyType.Next);
		field_chat
				.setVTextFieldListener(new VTextField.VTextFieldListener() {
					@Override
					public boolean shouldReturn(VTextField textField) {
						join(field_chat.getText());
						return true;
					}

					@Override
					public String onEditingChanged(VTextField textField) {
						return null;
					}

					@Override
					public void didBeginEditing(VTextField textField) {
					}

					@Override
					public void didEndEditing(VTextField textField) {

					}

					@Override
					public void keyboardWillShow(VTextField textField,
							boolean isKeyboardShow, float height) {

					}
				});
		game.getTextButton(R.strings.send, Color.WHITE, Color.valueOf("ff2266"))
				.setSize(60, 30)
				.addClicAction()
				.setPosition(getWidth() / 2 + 100, 2, Align.bottom)
				.show()
				.addListener(new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						join(field_chat.getText());
					}
				});
		initChatTable();
	}

	private VTextField field_chat;

	/**
	 * Rejects empty text and text whose trimmed length is over 20, and allows one send per 1000
	 * ms. The message is echoed locally before request 20/4 is sent asynchronously. The sender
	 * name is cut to 9 characters, so "abcdefghijk" shows as "abcdefghi".
	 */
	protected void join(String text) {
		if (text == null || text.equals("") || text.trim().length() > 20) {
			return;
		}
		if (time > 0 && System.currentTimeMillis() - time < 1000) {
			return;
		}
		time = System.currentTimeMillis();
		String name = Self.player.getName();
		name = name.length() > 9 ? name.substring(0, 9) : name;
		ChatDto msg = new ChatDto(0, name, text);
		addChat(msg);
		refreshChatView();
		field_chat.setText("");

		if (singlePlayer) {// 单机模式不连网

		} else {
			SocketUtil.get()
					.sendAsync(
							Request.valueOf((byte) 20, (byte) 4,
									text));
		}
	}

	/**
	 * Incoming messages get the same 9-character cut on the name as local ones.
	 */
	public void addNewChat(ChatDto chat) {
		if (chat.getName() != null && chat.getName().length() > 9) {
			chat.setName(chat.getName().substring(0, 9));
		}
		this.addChat(chat);
		this.refreshChatView();
	}

	private void initChatTable() {
		chatTable = new Table();
		chatTable.bottom();
		// The left padding of half the screen width minus 50 places the rows near the chat field
		// at the centre.
		chatTable.padLeft(getWidth() / 2 - 50).padBottom(2);
		this.addActor(chatTable);
	}

	/**
	 * With SHOW_NUM at 4, adding a fifth message drops the oldest one.
	 */
	public void addChat(ChatDto chat) {
		chatQueue.add(chat);
		if (chatQueue.size() > SHOW_NUM) {
			chatQueue.removeFirst();
		}
	}

	/**
	 * Rebuilds every row from the queue, one name label and one green content label per message.
	 */
	public void refreshChatView() {
		chatTable.clearChildren();
		if (chatQueue.isEmpty()) {
			return;
		}
		for (ChatDto chat : chatQueue) {
			if (chat == null) {
				continue;
			}
			UI labelUI = game.getLabel(chat.getName() + ": ").setFontScale(0.7f)
					.setAlignment(Align.topLeft);
			chatTable.add(labelUI.getActor()).minSize(20);
			UI labelUI_content = game.getLabel(chat.getContent())
					.setColor(Color.GREEN).setFontScale(0.7f)
					.setAlignment(Align.topLeft);
			chatTable.add(labelUI_content.getActor()).minSize(20).padLeft(60);
			chatTable.row();
		}
	}
}
