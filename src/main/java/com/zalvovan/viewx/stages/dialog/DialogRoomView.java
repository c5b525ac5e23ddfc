/*
 * Lets the player set up or join a match, then switches the game to StageTeamSelectX, handing over
 * the room through that stage's static roomDto and singlePlayer fields. init builds the panel, the
 * two select boxes and the empty room table. show clears that table and, outside single-player
 * mode, asks the server for the room list. The create button either builds a room locally or asks
 * the server for one, and each listed room gets a join button. Each successful path closes all
 * dialogs before changing stage.
 */
package com.zalvovan.viewx.stages.dialog;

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
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.view.utils.ICallback;
import com.zalvovan.view.utils.RandomUtil;
import com.zalvovan.view.utils.SocketUtil;
import com.zalvovan.viewx.stages.StageTeamSelectX;

import java.util.Iterator;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;
import var3d.net.center.VSelectBox;

public class DialogRoomView extends VDialog {
	
	VSelectBox<Integer> memeberSizeSelect;
	VSelectBox<Integer> timeSelect;

	/**
	 * Static, so every instance shares it; show and the create button read it to choose between
	 * the local path and the server path.
	 */
	public static boolean singlePlayer;
	
	public DialogRoomView(VGame game) {
		super(game);
	}


	@Override
	public void init() {
		setAlignment(Align.center);
		setEndAlpha(0.6f);
		setBackground(800, 400, Color.GRAY);

		game.getLabel(R.strings.createGame)
			.touchOff()
			.setFontScale(1.3f)
			.setPosition(getWidth()/2-100, getHeight()-30, Align.top)
			.show();
		
		((Button) game.getButton(R.ui.close)
			.addClicAction()
			.setPosition(getWidth()-2, getHeight()-2, Align.topRight)
			.show()).addListener(new ClickListener(){

				@Override
				public void clicked(InputEvent event, float x, float y) {
					game.removeDialog();
				}

			});
			
		// The table is created here, and show and viewRooms both clear and refill it, so they rely
		// on init having run first.
		initTable();
		
		((Button) game.getTextButton(R.strings.createGame, Color.WHITE, Color.valueOf("ff2266"))
			.setSize(100, 40)
			.addClicAction()
			.setPosition(getWidth()*0.4f, 30, Align.bottom)
			.show()).addListener(new ClickListener(){

				@Override
				public void clicked(InputEvent event, float x, float y) {
					// The local path needs no server reply: the room is built in memory and the
					// team-select stage is entered at once.
					if(singlePlayer) {
						FpsRoomDto roomDto = createFpsRoomDto();
						
						game.removeAllDialog();
						
						StageTeamSelectX.roomDto = roomDto;
						StageTeamSelectX.singlePlayer = true;
						
						game.setStage(StageTeamSelectX.class);
					}else{
						getFpsRoomFromServer();
					}
				}
				
			});
		
		game.getLabel(R.strings.playerNumber)
			.setPosition(getWidth()-300, getHeight()/2+60)
			.show();
		memeberSizeSelect = (VSelectBox<Integer>) game.getSelectBox(R.ui.button_grey).getActor();
		memeberSizeSelect.setItems(2, 4, 8, 10);
		// Defaults to 2; only the server request reads this value, since a local room always holds
		// just the local member.
		memeberSizeSelect.setSelected(2);
		memeberSizeSelect.setAlignment(Align.center);
		memeberSizeSelect.setPosition(getWidth()-200, getHeight()/2+60);
		addActor(memeberSizeSelect);
		
		game.getLabel(R.strings.time)
			.setPosition(getWidth()-300, getHeight()/2-60)
			.show();
		timeSelect = (VSelectBox<Integer>) game.getSelectBox(R.ui.button_grey).getActor();
		timeSelect.setItems(5, 10, 20, 30);
		// Defaults to 5; the selection is multiplied by 13*60 into maxFrameId, so 5 gives 3900 and
		// 30 gives 23400.
		timeSelect.setSelected(5);
		timeSelect.setAlignment(Align.center);
		timeSelect.setPosition(getWidth()-200, getHeight()/2-60);
		addActor(timeSelect);
		
	}
	

	
	/**
	 * Builds a one-member room with a random seed below 20000000 and the local player at index 0
	 * marked isMy; myRoomIndex 0 points at that same member.
	 */
	private FpsRoomDto createFpsRoomDto(){

		int mapIndex = RandomUtil.nextInt(20000000);
		FpsRoomDto roomDto = new FpsRoomDto();
		roomDto.seed = mapIndex;
		roomDto.myRoomIndex = 0;
		roomDto.maxFrameId = timeSelect.getSelected()*13*60;
		
		FpsMemberDto member = new FpsMemberDto();
		member.index = 0;
		member.isMy = true;
		member.playerId = Self.player.getId();
		member.playerName = Self.player.getName();
		member.headId = Self.player.getHeadId();
		game.getFont().appendText(Self.player.getName());
		
		roomDto.members = new FpsMemberDto[]{member};
		return roomDto;
	}
	
	
	/**
	 * If the response is null or its body fails to parse, the callback returns early and the
	 * dialog stays open.
	 */
	private void getFpsRoomFromServer(){
		
		ReqCreateFpsRoom req = new ReqCreateFpsRoom();
		req.memberSize = memeberSizeSelect.getSelected();
		req.maxFrameId = timeSelect.getSelected()*13*60;
		
		SocketUtil.get().send(Request.valueOf((byte)18, (byte)2, req), new ICallback<Response>(){

			@Override
			public void callback(Response t) {
				
				if(t == null){
					return;
				}
				FpsRoomDto roomDto = ProtoUtil.parseObject(t.getValueBytes(), FpsRoomDto.class);
				
				if(roomDto == null){
					return;
				}
				
				game.removeAllDialog();
				
				// A room with status 1 is flagged reconnect before the team-select stage receives
				// it; the join path applies the same rule.
				if(roomDto.status == 1){
					roomDto.reconnect = true;
				}
				StageTeamSelectX.roomDto = roomDto;
				StageTeamSelectX.singlePlayer = false;
				
				game.setStage(StageTeamSelectX.class);
				
			}
			
		});
		
	}
	
	public Table table;
	/**
	 * Rooms currently listed: showRooms replaces the contents, onNewRoomEvent appends with a cap
	 * of five, and a failed join removes an entry.
	 */
	private Array<FpsRoomView> rooms = new Array<>();
	
	private void showRooms(){
		SocketUtil.get().send(Request.valueOf((byte)18, (byte)6, 0), new ICallback<Response>(){

			@Override
			public void callback(Response t) {

				if(t == null || t.getValueBytes() == null){
					return;
				}

				ResRoomList value = ProtoUtil.parseObject(t.getValueBytes(), ResRoomList.class);
				if(value == null){
					return;
				}
				// Cleared only after a valid reply, so a failed request keeps the previous list.
				rooms.clear();

				for(FpsRoomView dto : value.rooms){
					rooms.add(dto);
				}

				viewRooms();

			}

		});
	}
	
	private void initTable(){
		table = new Table();
		table.setFillParent(true);
		table.left();
		addActor(table);
	}

	private void viewRooms(){
		// Rebuilds every row from rooms: a label made of the id, the room string and a count such
		// as [3/8], followed by a join button.
		table.clear();
		Iterator<FpsRoomView> it = rooms.iterator();
		while(it.hasNext()){

			FpsRoomView dto = it.next();

			UI<VLabel> actor = game.getLabel((dto.id+R.strings.room+"　[") + dto.size+"/"+dto.maxSize+"]");
			table.add(actor.getActor()).minSize(10).pad(5f);
			
			UI button = game.getTextButton(R.strings.join, Color.WHITE, R.ui.button_grey).addClicAction();
			table.add(button.getActor()).minSize(10).pad(5f);
			button.addListener(new ClickListener(){
				
				@Override
				public void clicked(InputEvent event, float x, float y) {
					
					// dto is captured per row, so each button asks for its own room id.
					SocketUtil.get().send(Request.valueOf((byte)18, (byte)7, dto.id), new ICallback<Response>(){

						@Override
						public void callback(Response t) {

							if(t == null){
								return;
							}

							byte[] bytes = t.getValueBytes();
							if(bytes == null){
								// An empty or unparsable reply drops this room, so the next
								// rebuild omits it.
								rooms.removeValue(dto, true);
								return;
							}

							FpsRoomDto roomDto = ProtoUtil.parseObject(bytes, FpsRoomDto.class);

							if(roomDto == null){
								rooms.removeValue(dto, true);
								return;
							}

							if(roomDto.status == 1){
								roomDto.reconnect = true;
							}

							game.removeAllDialog();
							StageTeamSelectX.singlePlayer = false;
							StageTeamSelectX.roomDto = roomDto;

							game.setStage(StageTeamSelectX.class);
						}
						
					});
					
				}
				
			});
			
			table.row();
			
		}
		
	}
	

	/**
	 * Ignores a room whose id is already listed. Otherwise it appends the room, and if that makes
	 * more than five, index 0 is dropped; for example, a sixth room evicts the first. The table is
	 * then redrawn.
	 */
	public void onNewRoomEvent(FpsRoomView view){

		Iterator<FpsRoomView> it = rooms.iterator();

		while(it.hasNext()){

			FpsRoomView dto = it.next();
			if(dto.id == view.id){
				return;
			}

		}

		rooms.add(view);

		if(rooms.size > 5){
			rooms.removeIndex(0);
		}

		viewRooms();

	}
	
	
	@Override
	public void start() {

		
	}


	@Override
	public void reStart() {

		
	}


	@Override
	public void show() {
		
		table.clear();
		
		// The table was just cleared: in single-player mode it stays empty, otherwise showRooms
		// fills it once the server replies.
		if(!singlePlayer){
			showRooms();
		}

	}

	@Override
	public void pause() {

		
	}


	@Override
	public void resume() {

		
	}

}
