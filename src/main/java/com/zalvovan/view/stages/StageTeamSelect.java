/*
 * Runs the multiplayer team-selection screen. It reads the room and this client's seat from the
 * shared static roomDto, shows the members and a short chat, and hands the room to StageGame once
 * play begins. Pressing start sends request (18,10), and the reply replaces roomDto. The game
 * starts only once UDP registration has been acknowledged through onRisterSucces(-1). registerTick
 * resends an 18-byte registration packet every 3 seconds until registered; during a running
 * multiplayer game it clears registered after 20 seconds without UDP traffic, so registration
 * resumes. In single-player mode the stage itself sends nothing over the sockets.
 */
package com.zalvovan.view.stages;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.common.socket.UdpClient;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.empire.modules.chat.model.ChatDto;
import com.zalvovan.empire.modules.fps.model.FpsMemberDto;
import com.zalvovan.empire.modules.fps.model.FpsRoomDto;
import com.zalvovan.empire.modules.player.model.Self;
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

/**
 * 组队
 * */
public class StageTeamSelect extends StageAdapter {

	public StageTeamSelect(VGame game) {
		super(game);
	}

	/**
	 * Reused by registerUdp on every send: 4 marker bytes, 4 bytes of roomId, 1 seat index, 1 kind
	 * byte, then 8 bytes of playerId.
	 */
	byte[] bytes = new byte[18];
	public int roomId;
	public int index;
	/**
	 * Static and shared with StageGame; it must be set before init or reStart, because
	 * initTeamSelect reads roomDto.id without a null check.
	 */
	public static FpsRoomDto roomDto;
	public boolean registered;
	Button btn_start;
	public static boolean singlePlayer;
	private VTextField field_chat;
	/**
	 * Only the player in seat 0 may start, only after UDP registration, and not while the room is
	 * already marked as reconnecting.
	 */
	public void startGame(){
		if(roomDto == null || roomDto.reconnect) return;
		if(roomDto.members[0].playerId != Self.player.getId()) return;
		if(!registered) return;
		//点击开始按钮,等待2秒
		if(startClickCd > 0 && startClickCd + 2000 > System.currentTimeMillis()) return;
		
		// The reply is flagged reconnect and allLoadingDone. If registration has not finished yet,
		// onRisterSucces(-1) starts the game later, because it sees reconnect set.
		SocketUtil.get().send(Request.valueOf((byte)18, (byte)10, null), new ICallback<com.zalvovan.common.socket.model.Response>() {
			@Override
			public void callback(com.zalvovan.common.socket.model.Response response) {
				if(response == null || response.getValueBytes() == null) return;
				FpsRoomDto exd = ProtoUtil.parseObject(response.getValueBytes(), FpsRoomDto.class);
				if(exd == null) return;
				roomDto = exd;
				// The reply is a new room: this client's seat is marked again, as initTeamSelect does.
				roomDto.myRoomIndex = index;
				roomDto.members[index].isMy = true;
				roomDto.reconnect = true;
				roomDto.allLoadingDone = true;
				btn_start.setVisible(false);
				if(registered) onServerGameStart();
			}
		});
		// The cooldown is stamped when the request is sent, not when the reply arrives. A click at
		// time t blocks further clicks until t+2000 ms.
		startClickCd = System.currentTimeMillis();
	}
	@Override
	public void init() {
		Button btn_back = (Button) game.getButton(R.ui.back).setSize(60, 40).addClicAction().setPosition(getLeft()+ 20, getHeight() - 30, Align.left).show();
		btn_back.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(singlePlayer) game.goBack();
				else SocketUtil.get().send(Request.valueOf((byte)18, (byte)8, null), new ICallback<com.zalvovan.common.socket.model.Response>() {
					@Override
					public void callback(com.zalvovan.common.socket.model.Response response) {
						if(response == null || response.getValueBytes() == null) {game.goBack(); return;}
						if(response.getValueBytes()[0] == 0) game.goBack();
					}
				});
			}
		});
		
		btn_start = (Button) game.getTextButton(R.strings.start, Color.WHITE, Color.valueOf("ff2266")).setSize(100, 40).addClicAction().setPosition(getWidth()*0.8f, 30, Align.bottom).show();
		btn_start.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Single-player mode skips the server and opens StageGame directly with the
				// current room.
				if(singlePlayer) {
					StageGame.singlePlayer = true;
					StageGame.roomDto = roomDto;
					game.setStage(StageGame.class);
				}else startGame();
			}
		});
		// Stays hidden until initTeamSelect finds that this client holds seat 0.
		btn_start.setVisible(false);
		
		initChatView();
		initTeamSelect();
	}
	
	public void registerUdp(){
		// Four bytes of 255 lead the packet, then roomId big-endian. For example, roomId 258 gives
		// bytes 4..7 = 0,0,1,2. The kind byte is always 0 here.
		bytes[0] = (byte) 255;
		bytes[1] = (byte) 255;
		bytes[2] = (byte) 255;
		bytes[3] = (byte) 255;
		bytes[4] = (byte) (roomId >> 24 & 255);
		bytes[5] = (byte) (roomId >> 16 & 255);
		bytes[6] = (byte) (roomId >> 8 & 255);
		bytes[7] = (byte) (roomId & 255);
		bytes[8] = (byte) index;
		bytes[9] = (byte) 0;
		long playerId = Self.player.getId();
		// playerId is written big-endian across 8 bytes; the byte casts keep only the low 8 bits
		// of each shift.
		bytes[10] = (byte) (playerId >> 56);
		bytes[11] = (byte) (playerId >> 48);
		bytes[12] = (byte) (playerId >> 40);
		bytes[13] = (byte) (playerId >> 32);
		bytes[14] = (byte) (playerId >> 24);
		bytes[15] = (byte) (playerId >> 16);
		bytes[16] = (byte) (playerId >> 8);
		bytes[17] = (byte) playerId;
		UdpClient.get().send(bytes);
		System.out.println("发起UDP注册！kind = " + bytes[9]);
	}
	
	ScheduledFuture<?> regFuture;
	public void registerTick(){
		// A second timer is not scheduled while the previous one is still active.
		if(regFuture != null && !regFuture.isDone()) return;
		// The first run comes after 1 ms, then one every 3000 ms, until onRisterSucces(-2) cancels
		// it.
		regFuture = ExecutorHelper.executor.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				if(!registered){
					registerUdp();
				}else{
					StageGame stageGame = VGame.game.getStage(StageGame.class);
					// The disconnect timeout applies only while a multiplayer StageGame is
					// running.
					if(stageGame == null || !stageGame.running || StageGame.singlePlayer) return;
					// If the last UDP receive was, say, 21 s ago, registered becomes false and the
					// next tick sends registerUdp again.
					if(System.currentTimeMillis() - UdpClient.get().receiveTime > 20000){
						registered = false;
						System.out.println("游戏过程断线了,发起重连, 即重新注册.");
					}
				}
			}
		}, 1, 3000, TimeUnit.MILLISECONDS);
		System.out.println("发起定时注册");
	}
	
	/**
	 * kind -1 means registration succeeded and -2 stops the timer; other values are ignored.
	 */
	public void onRisterSucces(int kind){
		if(kind == -1){
			System.out.println("注册成功");
			registered = true;
			//是回线需要立即开始
			if(roomDto != null && roomDto.reconnect) onServerGameStart();
		}else if(kind == -2){
			//停止注册
			if(regFuture != null) regFuture.cancel(true);
		}
	}
	
	public void onServerGameStart(){
		if(roomDto == null) return;
		System.out.println("服务器开始了。。");
		StageGame.roomDto = roomDto;
		StageGame.singlePlayer = false;
		// A reconnecting room skips the loading wait in StageGame.
		if(StageGame.roomDto.reconnect) StageGame.roomDto.allLoadingDone = true;
		game.setStage(StageGame.class);
	}
	
	public void onAllLoadingDone(){
		if(roomDto != null) roomDto.allLoadingDone = true;
	}

	@Override
	public void reStart() {
		// Rebuilds the seats from the current roomDto and drops the chat history from any earlier
		// room.
		initTeamSelect();
		chatQueue.clear();
		refreshChatView();
	}

	public void initTeamSelect(){
		// Cleared so that each new room needs its own UDP registration before it can start.
		registered = false;
		roomId = roomDto.id;
		if(roomDto.reconnect){
			roomDto.allLoadingDone = true;
			for(FpsMemberDto member : roomDto.members){
				//重连后，非自己的加载全按成功进度
				if(member != null && member.playerId > 0 && member.playerId != Self.player.getId()) member.percent = 100;
			}
		}
		
		for(FpsMemberDto member : roomDto.members){
			if(member == null) continue;
			// Each member name is passed to the font's appendText before labels for these names
			// are built.
			game.getFont().appendText(member.playerName);
			// index is updated only when a member matches this player; otherwise it keeps its
			// earlier value.
			if(member.playerId == Self.player.getId()) {
				index = member.index;
				member.isMy = true;
			}
		}
		// If the room is not reconnecting and this client is not in seat 0, the button keeps
		// whatever visibility it already had.
		if(roomDto.reconnect) btn_start.setVisible(false);
		else if(index == 0) btn_start.setVisible(true);
		roomDto.myRoomIndex = index;
		refreshMemberView();
		
		if(singlePlayer) return;
		registerTick();
	}
	
	public void refreshMemberView(){
		// The table is created once, then emptied and refilled on every refresh.
		if(memberTable == null){
			memberTable = new Table();
			memberTable.setFillParent(true);
			memberTable.padLeft(50);
			memberTable.setPosition(0, getHeight() / 2 - 200, Align.left);
			addActor(memberTable);
		}
		memberTable.clearChildren();
		// count advances only for shown seats, so a new row begins after every fourth visible
		// member, whatever the seat indices.
		int count = 1;
		for(int i=0;i<roomDto.members.length;i++){
			FpsMemberDto member = roomDto.members[i];
			if(member == null || member.playerId == 0) continue;
			String headPath = HeadImageUtil.getHeadPath(member.headId);
			UI image = game.getImage(headPath);
			image.setScale(0.5f);
			memberTable.add(image.getActor());
			UI label = game.getLabel(member.playerName).setFontScale(0.5f);
			// The negative left pad pulls the name back toward the head image added just before
			// it.
			memberTable.add(label.getActor()).minSize(60).padLeft(-100).padTop(100);
			if(count % 4 == 0) memberTable.row();
			count++;
		}
	}
	
	private Table memberTable;
	public void add(FpsMemberDto member){
		if(roomDto != null){
			// The member is stored at its own index, replacing whatever occupied that seat.
			roomDto.members[member.index] = member;
		}
		refreshMemberView();
	}
	
	public void exit(FpsMemberDto member){
		if(roomDto != null){
			FpsMemberDto oldDto = roomDto.members[member.index];
			// The slot is blanked rather than set to null, so refreshMemberView skips it through
			// playerId 0. The slot must already be non-null.
			oldDto.playerId = 0;
			oldDto.headId = 0;
			oldDto.playerName = "";
		}
		refreshMemberView();
	}
	
	private long time;
	private final float chatTableLen = 20;
	private void initChatView(){
		field_chat = (VTextField) game.getTextField("").setSize(80, 30).setPosition(getWidth()/2, 2, Align.bottom).show();
		field_chat.setKeyboardType(KeyboardType.ASCIICapable);
		field_chat.setReturnKeyType(ReturnKeyType.Next);
		field_chat.setVTextFieldListener(new VTextField.VTextFieldListener() {
			@Override
			public void keyboardWillShow(VTextField field, boolean willShow, float transformY) {
			}
			@Override
			public String onEditingChanged(VTextField field) {
				return null;
			}
			@Override
			public boolean shouldReturn(VTextField field) {
				join(field_chat.getText());
				return true;
			}
			@Override
			public void didBeginEditing(VTextField field) {}
			@Override
			public void didEndEditing(VTextField field) {}
		});
		Button btn_join = (Button) game.getTextButton(R.strings.send, Color.WHITE, Color.valueOf("ff2266")).setSize(60, 30).addClicAction().setPosition(getWidth()/2 + 100, 2, Align.bottom).show();
		btn_join.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				join(field_chat.getText());
			}
		});
		initChatTable();
	}
	
	protected void join(String ct) {
		// Empty text is rejected, as is text longer than 20 characters after trimming, though the
		// untrimmed text is what gets sent. Sends closer than 1 second apart are dropped.
		if(ct == null || ct.equals("") || ct.trim().length() > chatTableLen) return;
		if(time > 0 && System.currentTimeMillis() - time < 1000) return;
		time = System.currentTimeMillis();
		String name = Self.player.getName();
		// Names are cut to 9 characters, the same limit addNewChat applies to incoming chat.
		if(name.length() > 9) name = name.substring(0, 9);
		// The message appears locally before the fire-and-forget request (18,4) is sent.
		addChat(new ChatDto(0, name, ct));
		refreshChatView();
		field_chat.setText("");
		if(singlePlayer) return;
		SocketUtil.get().sendAsync(Request.valueOf((byte)18, (byte)4, ct));
	}

	public void addNewChat(ChatDto chat) {
		if(chat.getName() != null && chat.getName().length() > 9) chat.setName(chat.getName().substring(0, 9));
		addChat(chat);
		refreshChatView();
	}
	
	private Table chatTable;
	private void initChatTable(){
		chatTable = new Table();
		chatTable.bottom();
		chatTable.padLeft(getWidth()/2 - 50).padBottom(2);
		addActor(chatTable);
	}
	
	private final int SHOW_NUM = 4;
	public LinkedList<ChatDto> chatQueue = new LinkedList<ChatDto>();
	public void addChat(ChatDto dto) {
		// Only the newest four messages are kept; adding a fifth evicts the oldest.
		chatQueue.add(dto);
		if(chatQueue.size() > SHOW_NUM) chatQueue.removeFirst();
	}
	
	public void refreshChatView(){
		// The chat table is rebuilt in full, one name and content row per message.
		chatTable.clearChildren();
		if(chatQueue.isEmpty()) return;
		
		for (ChatDto chatDto : chatQueue) {
			if(chatDto == null) continue;
			UI chat = game.getLabel(chatDto.getName() + ": ").setFontScale(0.7f).setAlignment(Align.topLeft);
			chatTable.add(chat.getActor()).minSize(20);
			UI content = game.getLabel(chatDto.getContent()).setColor(Color.GREEN).setFontScale(0.7f).setAlignment(Align.topLeft);
			chatTable.add(content.getActor()).minSize(20).padLeft(60);
			chatTable.row();
		}
	}
	
	/**
	 * A value of 0 means start has never been pressed, and then startGame skips its cooldown
	 * check.
	 */
	private long startClickCd;
}
