/*
 * Shows the login screen, plays background music, restores the saved user name and starts the UDP
 * client. A login tap either builds a fake response in test mode or sends a login request through
 * SocketUtil and, on success, saves a user name derived from the player id. loginAction then sets
 * server time, Self.player, the heartbeat flag and StageHome.playerDto before routing to a
 * reconnect stage or to the home stage. A hidden multi-finger touch count toggles Config.test and
 * reveals the server address button.
 */
package com.zalvovan.view.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.common.db.pk.ServerEntityIdRule;
import com.zalvovan.common.socket.UdpClient;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.empire.model.Result;
import com.zalvovan.empire.modules.fps.model.FpsRoomDto;
import com.zalvovan.empire.modules.match.model.RoomDto;
import com.zalvovan.empire.modules.moba.model.MobaRoomDto;
import com.zalvovan.empire.modules.player.model.PlayerDto;
import com.zalvovan.empire.modules.player.model.ReqLogin;
import com.zalvovan.empire.modules.player.model.ResLogin;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.view.config.Config;
import com.zalvovan.view.stages.dialog.DialogAddress;
import com.zalvovan.view.utils.ICallback;
import com.zalvovan.view.utils.SocketUtil;
import com.zalvovan.view.utils.TimeUtil;
import com.zalvovan.viewx.stages.StageTeamSelectX;
import com.zalvovan.viewy.stages.StageTeamSelectY;
import com.zalvovan.viewz.stages.StageTeamSelectZ;

import var3d.net.center.VGame;

public class StageLogin extends StageAdapter {
	
	private Button btn_startgame;
	private Button btn_select;
	/**
	 * Counts qualifying touches and is never reset, so the toggle at 10 fires only once per stage
	 * instance.
	 */
	private int downcnt;
	
	public StageLogin(VGame game) {
		super(game, false);
	}
		
	@Override
	public void init() {
		String assetsPath = R.ui.loginbg;
		
		game.getImage(assetsPath).touchOff()
		.setOrigin(Align.center)
		.setScale(0.9f)
		.setPosition(getWidth() / 2, getHeight() / 2, Align.center)
		.show();
		
		btn_startgame = (Button) game.getTextButton(R.strings.login, Color.WHITE, Color.valueOf("ff2266"))
						.setSize(100, 40)
						.addClicAction()
						.setPosition(getWidth() / 2, getHeight() / 4, Align.bottom)
						.show();
		
		btn_startgame.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				login();
			}
		});
		
		btn_select = (Button) game.getTextButton("select", Color.WHITE, Color.valueOf("ff2266"))
				.setSize(100, 40)
				.addClicAction()
				.setPosition(getWidth() / 2, getHeight() / 16, Align.bottom)
				.show();

		btn_select.addListener(new ClickListener(){ // 服务器地址选项
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.showDialog(DialogAddress.class);
			}
		});
		// The server address button stays hidden until the touch sequence turns test mode on.
		btn_select.setVisible(false);
		
		// 音效
		game.playMusic("audio/bg.mp3");
		
		// The saved name is used only when non-empty; otherwise Self.userName keeps its current
		// value.
		String userName = game.save.getString("userName");
		if(userName != null && !userName.equals(""))
			Self.userName = userName;
		
		UdpClient.get().start();
		
		game.showFps();
	}
	
	private void login(){
		// Test mode skips the network and feeds loginAction a response holding only a player with
		// id 1 and name "test".
		if(Config.test){
			ResLogin resLogin = new ResLogin();
			PlayerDto playerDto = new PlayerDto();
			playerDto.setId(1L);
			playerDto.setName("test");
			resLogin.setPlayerDto(playerDto);
			
			loginAction(resLogin);
			return;
		}
		
		ReqLogin reqLogin = new ReqLogin();
		reqLogin.setServerId(1);
		reqLogin.setUserName(Self.userName);
		// The platform is sent only when no user name is known yet, which is the case on a first
		// login.
		if(Self.userName == null)
			reqLogin.setPlatform(Config.platform);
			
		// The callback runs only the success path: a null response, a non-zero status, an
		// unparsable result or a non-zero result code each return without changing any state,
		// leaving this stage shown.
		SocketUtil.get().send(Request.valueOf((byte) 1, (byte) 3, reqLogin), new ICallback<Response>(){
			@Override
			public void callback(Response resEntity) {
				if(resEntity == null)
					return;
				
				if(resEntity.getStatus() == 0){
					Result result = ProtoUtil.parseObject(resEntity.getValueBytes(), Result.class);
					if(result == null)
						return;
					if(result.getCode() != 0)
						return;
					ResLogin doc = (ResLogin) result.getContent();
					
					// The stored user name is the auto-increment part of the player id extracted
					// by ServerEntityIdRule, not the name the player sees.
					String userName = String.valueOf(ServerEntityIdRule.getAutoIncrPartFromUser(doc.getPlayerDto().getId()));
					
					// Flushing right away persists the name, so the next init restores it and the
					// request carries it instead of the platform.
					game.save.putString("userName", userName);
					game.save.flush();
					
					Self.userName = userName;
					game.getFont().appendText(doc.getPlayerDto().getName()); // 搜索字集
					
					loginAction(doc);
				}
			}
		});
	}
	
	// 登陆成功后
	public void loginAction(ResLogin doc){
		// Time sync happens only for a positive server time; otherwise the error is only logged
		// and TimeUtil is left uninitialized.
		long time = doc.getServerTime();
		if(time > 0)
			TimeUtil.init(time);
		else
			Gdx.app.log("trance", "同步服务器时间错误");
		
		// The player is published to Self and StageHome before any stage switch, so whichever
		// stage opens next can read it.
		PlayerDto playerDto = Self.player = doc.getPlayerDto();
		SocketUtil.heartbeat = true; // 启动心跳
		
		StageHome.playerDto = playerDto;
		
		// Reconnect priority is war room, then FPS room, then moba room, then home, and only the
		// first non-null room is used.
		RoomDto recRoomDto = doc.getRecRoomDto();
		FpsRoomDto recFpsRoomDto = doc.getRecFpsRoomDto();
		MobaRoomDto recMobaRoomDto = doc.getRecMobaRoomDto();
		// 是否重连
		if(recRoomDto != null){
			recRoomDto.reconnect = true;
			StageTeamSelect.singlePlayer = false;
			StageTeamSelect.roomDto = recRoomDto;
			game.setStage(StageTeamSelect.class);
		} else if(recFpsRoomDto != null) {
			// An FPS room is flagged for reconnect only when its status is 1, but it is routed to
			// its team select stage either way.
			if(recFpsRoomDto.status == 1)
				recFpsRoomDto.reconnect = true;
			// Type 0 goes to the X stage and type 1 to the Y stage; any other type leaves this
			// login stage in place.
			if(recFpsRoomDto.type == 0){
				StageTeamSelectX.singlePlayer = false;
				StageTeamSelectX.roomDto = recFpsRoomDto;
				game.setStage(StageTeamSelectX.class);
			} else if(recFpsRoomDto.type == 1){
				StageTeamSelectY.singlePlayer = false;
				StageTeamSelectY.roomDto = recFpsRoomDto;
				game.setStage(StageTeamSelectY.class);
			}
		} else if(recMobaRoomDto != null) {
			// Same status rule as the FPS branch.
			if(recMobaRoomDto.status == 1)
				recMobaRoomDto.reconnect = true;
			StageTeamSelectZ.singlePlayer = false;
			StageTeamSelectZ.roomDto = recMobaRoomDto;
			game.setStage(StageTeamSelectZ.class);
		} else
			game.setStage(StageHome.class);
	}
	
	// 服务器选择
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Only touches with a pointer index above 1, with x and y below a third of the stage width
		// and height, are counted.
		if(pointer > 1 && x < getWidth() / 3 && y < getHeight() / 3){
			downcnt ++;
			// The fifth counted touch shows the raw touch values as a message.
			if(downcnt == 5)
				game.showMessege(x + "  " + y + "   " + pointer + "  " + button + "  = " + downcnt);
			if(downcnt == 10){
				game.showMessege(" " + downcnt);
				
				// Enabling test mode also reveals the server address button and the fps display;
				// disabling it only clears the flag and leaves the button as it is.
				if(Config.test){
					Config.test = false;
					game.save.putBoolean("test", false);
				} else {
					Config.test = true;
					btn_select.setVisible(true);
					game.showFps();
					game.save.putBoolean("test", true);
				}
				// Flushes the saved test flag once, for either branch.
				game.save.flush();
			}
		}
		// Every touch is still passed on to the parent, so normal input handling continues.
		return super.touchDown(x, y, pointer, button);
	}
	
}
