/*
 * Runs the team-select lobby for a multiplayer room: it shows the room's members and a small chat
 * panel, and offers back and start buttons. init builds the buttons and chat widgets and then
 * calls initTeamSelect, which reads the static roomDto, finds this player's seat and, outside
 * single-player, starts registerTick. registerTick resends the UDP registration packet every 3
 * seconds until onRisterSucces(-1) sets registered. Starting a game, whether by the owner's start
 * request or by a reconnect, ends in onServerGameStart, which hands roomDto to StageGameA through
 * static fields. add, exit and addNewChat let outside callers update the member list and the chat
 * as messages arrive.
 */
package com.zalvovan.viewa.stages;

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

public class StageTeamSelectA extends StageAdapter {
	public int index;
	public int roomId;
	public boolean registered;
	/**
	 * Reused 18-byte registration packet, overwritten on each registerUdp call: 4 header bytes, 4
	 * room-id bytes, the seat index, a kind byte and 8 player-id bytes.
	 */
	byte[] bytes = new byte[18];
	public static boolean singlePlayer;
	/**
	 * Shared with the rest of the game and must be set before init or reStart, because
	 * initTeamSelect dereferences it without a null check.
	 */
	public static FpsRoomDto roomDto;
	private Table memberTable;
	private Table chatTable;
	/**
	 * Handle of the periodic registration task, kept so that registerTick never schedules a second
	 * live copy and so that onRisterSucces can cancel it.
	 */
	ScheduledFuture<?> regFuture;
	/**
	 * The most recent chat messages, oldest first, capped at SHOW_NUM by addChat.
	 */
	public LinkedList<ChatDto> chatQueue = new LinkedList<>();
	private final int SHOW_NUM = 4;
	private final float chatTableLen = 20;
	private VTextField field_chat;
	/**
	 * Time the last chat message was sent locally, used by join to allow at most one message per
	 * second.
	 */
	private long time;
	/**
	 * Time the last start request was sent, giving startGame a 2-second cooldown.
	 */
	private long startClickCd;
	Button btn_start;
	
	
	public StageTeamSelectA(VGame game) {
		super(game);
	}
	
	public void startGame(){
		// A room marked reconnect is already in play, so a new start request is not sent for it.
		if (roomDto == null || roomDto.reconnect) {
			return;
		}
		// Seat 0 holds the room owner, and only the owner may start the game.
		final FpsMemberDto myself = roomDto.members[0];
		if(myself.playerId != Self.player.getId()){
			//不是房主禁止点击
			return ;
		}
		final long now = System.currentTimeMillis();
		
		// The request needs a finished UDP registration and a 2-second gap since the last one: a
		// click at 1000 followed by one at 2500 is ignored (3000 > 2500), while a click at 3100
		// goes through.
		if (!registered || (startClickCd > 0 && (startClickCd + 2000) > now)) {
			return;
		}
		Request req = Request.valueOf((byte) 18, (byte) 10, null);
		SocketUtil.get().send(req, new ICallback<Response>() {

			@Override
			public void callback(Response re) {
				if (re == null || re.getValueBytes() == null) {
					return;
				}
				FpsRoomDto room = ProtoUtil.parseObject(re.getValueBytes(), FpsRoomDto.class);
				if (room == null) {
					return;
				}
				StageTeamSelectA.roomDto = room;
				// The reply is a new room: this client's seat is marked again, as initTeamSelect does.
				room.myRoomIndex = index;
				room.members[index].isMy = true;
				// Setting reconnect and allLoadingDone lets onServerGameStart, and later
				// onRisterSucces, treat the room as already loaded.
				StageTeamSelectA.roomDto.reconnect = true;
				StageTeamSelectA.roomDto.allLoadingDone = true;
				btn_start.setVisible(false);
				if (registered) {
					onServerGameStart();
				}
			}
		});
		// The cooldown is stamped when the request is sent, not when the reply arrives.
		startClickCd = System.currentTimeMillis();
	}
	
	public void onServerGameStart() {
		if (roomDto == null) {
			return;
		}
		System.out.println("服务器开始了。。");
		// The game stage reads the room only from these static fields, so they must be set before
		// the stage switch.
		StageGameA.roomDto = roomDto;
		StageGameA.singlePlayer = false;
		if (StageGameA.roomDto.reconnect) {
			StageGameA.roomDto.allLoadingDone = true;
		}
		game.setStage(StageGameA.class);
	}
	
	public void onAllLoadingDone() {
		if (roomDto != null) {
			roomDto.allLoadingDone = true;
		}
	}
	
	public void registerTick(){
		// A task that is still running or scheduled is left alone, so repeated calls do not stack
		// timers.
		if(regFuture != null && !regFuture.isDone()){
			return ;
		}
		// Runs first after 1 ms and then every 3000 ms. While unregistered it resends the packet.
		// Once registered, it treats more than 20000 ms without UDP traffic during a running
		// multiplayer game as a drop: a last receive at 10000 and now 31000 gives 21000, so
		// registered is cleared and the next tick registers again.
		regFuture = ExecutorHelper.executor.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				if(!registered){
					registerUdp();
				}else{
					StageGameA stage = VGame.game.getStage(StageGameA.class);
					if(stage != null && stage.running && !StageGameA.singlePlayer){
						long now = System.currentTimeMillis();
						long rt = UdpClient.get().receiveTime;
						if((now -rt) > 20000){
							registered = false;
							System.out.println("游戏过程断线了,发起重连, 即重新注册.");
						}
					}
				}
			}
		}, 1, 3000, TimeUnit.MILLISECONDS);
		System.out.println("发起定时注册");
	}
	
	public void onRisterSucces(int n){
		// -1 means registration succeeded and -2 stops the periodic task; any other value is
		// ignored.
		if(n == -1){
			System.out.println("注册成功");
			registered = true;
			// A reconnecting player goes straight back into the game once registered.
			if(roomDto != null && roomDto.reconnect){
				onServerGameStart();
			}
		}else if(n == -2){
			if(regFuture != null){
				regFuture.cancel(true);
			}
		}
	}
	
	
	@Override
	public void init() {
		Button back = (Button) game.getButton(R.ui.back).setSize(60, 40).addClicAction().setPosition(getLeft() + 20, getHeight() - 30, Align.left).show();
		back.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Single-player rooms leave without contacting the server.
				if (singlePlayer) {
					game.goBack();
					return;
				}
				SocketUtil.get().send(Request.valueOf((byte) 18, (byte) 8, null), new ICallback<Response>() {
					@Override
					public void callback(Response re) {
						if (re == null || re.getValueBytes() == null) {
							// 如果有异常 直接退出
							game.goBack();
							return;
						}
						// A first reply byte of 0 means the server accepted the leave; any other
						// value keeps the player in the lobby.
						boolean del = re.getValueBytes()[0] == 0;
						if (del) {
							game.goBack();
						}
					}
				});
			}
		});
		
		btn_start = (Button) game.getTextButton(R.strings.start, Color.WHITE, Color.valueOf("ff2266")).setSize(100, 40).addClicAction().setPosition(getWidth() * 0.8f, 30, Align.bottom).show();
		
		btn_start.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Single-player starts skip the server request and the registration check.
				if(singlePlayer){
					StageGameA.singlePlayer = true;
					StageGameA.roomDto = roomDto;
					game.setStage(StageGameA.class);
				}else{
					startGame();
				}
			}
		});
		// Hidden until initTeamSelect finds out whether this player owns the room; initTeamSelect
		// must therefore run after the button exists.
		btn_start.setVisible(false);
		initChatView();
		initTeamSelect();
	}
	public void registerUdp() {
		//头部4字节固定为0xff
		bytes[0] = (byte) 0xff;
		bytes[1] = (byte) 0xff;
		bytes[2] = (byte) 0xff;
		bytes[3] = (byte) 0xff;
		
		//roomid
		int roomid = roomId;
		// Room id in big-endian order; for example, roomId 258 gives 0, 0, 1, 2.
		bytes[4] = (byte) (roomid >> 24 & 0xff);
		bytes[5] = (byte) (roomid >> 16 & 0xff);
		bytes[6] = (byte) (roomid >> 8 & 0xff);
		bytes[7] = (byte) (roomid & 0xff);
		
		{
			//角色index
			bytes[8] = (byte) index;
			
			//kind
			bytes[9] = 5;
			
			//playerId(后8个字节是playerId)
			long playerId = Self.player.getId();
			// Player id in big-endian order; each byte cast keeps only the low 8 bits of the
			// shifted value.
			bytes[10] = (byte) (playerId >> 56);
			bytes[11] = (byte) (playerId >> 48);
			bytes[12] = (byte) (playerId >> 40);
			bytes[13] = (byte) (playerId >> 32);
			bytes[14] = (byte) (playerId >> 24);
			bytes[15] = (byte) (playerId >> 16);
			bytes[16] = (byte) (playerId >> 8);
			bytes[17] = (byte) (playerId);
		}
		
		UdpClient.get().send(bytes);
		System.out.println("发起UDP注册！kind = " + bytes[9]);
	}
	
	@Override
	public void reStart() {
		// Re-entering the stage reads roomDto again, restarts registration and empties the chat.
		initTeamSelect();
		chatQueue.clear();
		refreshChatView();
	}
	
	public void initTeamSelect(){
		// Cleared so that registerTick sends the packet again for this room.
		registered = false;
		roomId = roomDto.id;
		if(roomDto.reconnect){
			//这里对于重连的,是在此方法里告诉用户Loading完成了
			roomDto.allLoadingDone = true;
			// On reconnect, every other occupied seat is shown as fully loaded.
			for (FpsMemberDto m : roomDto.members) {
				if(m != null && m.playerId > 0 && m.playerId != Self.player.getId()){
					m.percent = 100;
				}
			}
		}
		// Appends every name and finds the player's own slot. If none matches, index keeps its
		// previous value.
		for (FpsMemberDto m : roomDto.members) {
			if (m == null) {
				continue;
			}
			game.getFont().appendText(m.playerName);
			if (m.playerId == Self.player.getId()) {
				index = m.index;
				m.isMy = true;
			}
		}
		if(roomDto.reconnect){
			btn_start.setVisible(false);
		}else{
			// Only the owner at seat 0 gets the start button; this branch never hides it.
			if(index == 0){
				btn_start.setVisible(true);
			}
		}
		// Recorded on the room so that the game stage knows which seat is this player's.
		roomDto.myRoomIndex = index;
		refreshMemberView();
		
		if(!singlePlayer){
			//发起定时注册
			registerTick();
		}
	}
	
	public void refreshMemberView(){
		// Created once and then reused; later calls only rebuild its contents.
		if(this.memberTable == null){
			this.memberTable = new Table();
			this.memberTable.setFillParent(true);
			this.memberTable.padLeft(50);
			this.memberTable.setPosition(0, getHeight()/2 - 200, Align.left);
			addActor(this.memberTable);
		}
		// cn counts the members shown and starts a new row after every fourth; with 5 members, 4
		// fill the first row and 1 goes on the second. Empty seats (playerId 0, as set by exit)
		// are skipped.
		int cn = 1;
		this.memberTable.clearChildren();
		int slen = roomDto.members.length;
		for (int index = 0;index<slen; index++) {
			FpsMemberDto mem = roomDto.members[index];
			if(mem == null || mem.playerId == 0){
				continue;
			}
			String headPath = HeadImageUtil.getHeadPath(mem.headId);
			UI headImage = game.getImage(headPath);
			headImage.setScale(0.5f);
			memberTable.add(headImage.getActor());
			UI nameLabel = game.getLabel(mem.playerName).setFontScale(0.5f);
			memberTable.add(nameLabel.getActor()).minSize(60).padLeft(-100).padTop(100);
			if(cn%4 == 0){
				memberTable.row();
			}
			cn++;
		}
	}
	
	public void add(FpsMemberDto m){
		if(roomDto != null){
			// The member's own index picks the seat, replacing whatever was there.
			roomDto.members[m.index] = m;
		}
		refreshMemberView();
	}
	
	public void exit(FpsMemberDto m){
		if(roomDto != null){
			// The seat object is kept but blanked to playerId 0, so refreshMemberView skips it.
			FpsMemberDto old = roomDto.members[m.index];
			old.playerId = 0;
			old.headId = 0;
			old.playerName = "";
		}
		refreshMemberView();
	}
	
	
	private void initChatView() {
		field_chat = (VTextField) game.getTextField("").setSize(80, 30).setPosition(getWidth()/2, 2, Align.bottom).show();
		field_chat.setKeyboardType(KeyboardType.ASCIICapable);
		field_chat.setReturnKeyType(ReturnKeyType.Next);
		field_chat.setVTextFieldListener(new VTextField.VTextFieldListener(){
			@Override
			public void didBeginEditing(VTextField textField) {
			}
			
			@Override
			public void keyboardWillShow(VTextField textField, boolean willAppear, float keyboardHeight) {
			}
			
			@Override
			public boolean shouldReturn(VTextField textField) {
				join(field_chat.getText());
				return true;
			}
			
			@Override
			public String onEditingChanged(VTextField textField){
				return null;
			}
			@Override
			public void didEndEditing(VTextField textField) {
				
			}

		});
		
		
		Button send = (Button) game.getTextButton(R.strings.send, Color.WHITE, Color.valueOf("ff2266")).setSize(60, 30).addClicAction().setPosition(getWidth()/2 + 100, 2, Align.bottom).show();
		send.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				join(field_chat.getText());
			}
		});
		this.initChatTable();
	}
	
	protected void join(String s){
		// Rejects null or empty text and text that is longer than 20 characters after trimming.
		if (s == null || s.equals("") || s.trim().length() > 20) {
			return;
		}
		// One message per second; a second send within 1000 ms is dropped.
		if (time > 0 && System.currentTimeMillis() - time < 1000) {
			return;
		}
		time = System.currentTimeMillis();
		String sd = Self.player.getName();
		// Sender names are cut to 9 characters, so a 12-character name keeps its first 9.
		if (sd.length() > 9) {
			sd = sd.substring(0, 9);
		}
		ChatDto dto = new ChatDto(0, sd, s);
		addChat(dto);
		refreshChatView();
		field_chat.setText("");
		// The message is shown locally first and then sent as module 18, command 4, except in
		// single-player.
		if(!StageTeamSelectA.singlePlayer){
			SocketUtil.get().sendAsync(Request.valueOf((byte) 18, (byte) 4, s));
		}
	}
	
	public void addNewChat(ChatDto dto) {
		// Names of incoming messages get the same 9-character cut as local ones.
		if (dto.getName() != null && dto.getName().length() > 9)  {
			dto.setName(dto.getName().substring(0, 9));
		}
		addChat(dto);
		refreshChatView();
	}
	
	private void initChatTable() {
		this.chatTable = new Table();
		this.chatTable.bottom();
		this.chatTable.padLeft(getWidth()/2 - 50).padBottom(2);
		addActor(this.chatTable);
	}
	
	public void addChat(ChatDto dto) {
		chatQueue.add(dto);
		// With SHOW_NUM at 4, adding a fifth message drops the oldest.
		if (chatQueue.size() > SHOW_NUM) {
			chatQueue.removeFirst();
		}
	}
	
	public void refreshChatView(){
		// Rebuilt from scratch on each call: one row per queued message, with the name first and
		// the content in green.
		chatTable.clearChildren();
		if (chatQueue.isEmpty()) {
			return ;
		}
		for (ChatDto dto : chatQueue) {
			if (dto == null) {
				continue;
			}
			UI nameHolder = game.getLabel(dto.getName() + ": ").setFontScale(0.7f).setAlignment(Align.topLeft);
			chatTable.add(nameHolder.getActor()).minSize(chatTableLen);
			UI chatHolder = game.getLabel(dto.getContent()).setColor(Color.GREEN).setFontScale(0.7f).setAlignment(Align.topLeft);
			chatTable.add(chatHolder.getActor()).minSize(chatTableLen).padLeft(60);
			chatTable.row();
		}
	}
}
