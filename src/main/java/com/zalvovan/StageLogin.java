/*
 * Runs the login screen, which sends a login request and on success stores the returned user name
 * and moves to StageHome. init builds the buttons, restores a saved user name into Self.userName
 * and starts the UDP client. login reads Self.userName, so the value init restored is the one
 * sent. A hidden multi-touch gesture in touchDown flips the persisted test flag, and while that
 * flag is set, login jumps straight to StageTest without any network call.
 */
package com.zalvovan;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.common.db.pk.ServerEntityIdRule;
import com.zalvovan.common.socket.UdpClient;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.empire.model.Result;
import com.zalvovan.empire.modules.player.model.PlayerDto;
import com.zalvovan.empire.modules.player.model.ReqLogin;
import com.zalvovan.empire.modules.player.model.ResLogin;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.view.config.Config;
import com.zalvovan.view.stages.StageAdapter;
import com.zalvovan.view.stages.dialog.DialogAddress;
import com.zalvovan.view.utils.ICallback;
import com.zalvovan.view.utils.SocketUtil;
import com.zalvovan.view.utils.TimeUtil;

import var3d.net.center.VGame;

public class StageLogin extends StageAdapter{
	private Button btn_select;
	/**
	 * Counts qualifying touches from touchDown and is never reset, so the toggle at 10 can fire
	 * only once per stage instance.
	 */
	private int downcnt;
	
	public StageLogin(VGame game) {
		super(game, false);
	}
	
	@Override
	public void init() {

		setBackground(R.ui.loginbg);
		game.getTextButton(R.strings.login, Color.WHITE, Color.valueOf("ff2266"))
		.setSize(100,40).addClicAction()
		.setPosition(getWidth()/2,getHeight() / 4,Align.bottom).show()
		.addListener(new ClickListener() {
			@Override
				public void clicked(InputEvent event, float x, float y) {
					login();
				}
			});
		
		// Kept as a field so touchDown can reveal it when test mode is switched on.
		btn_select = (Button) game.getTextButton("select", Color.WHITE, Color.valueOf("ff2266")).setSize(100,40).addClicAction().setPosition(getWidth()/2,getHeight() / 16,Align.bottom).show();
		btn_select.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.showDialog(DialogAddress.class);
			}
		});
		btn_select.setVisible(false);
		
		game.playMusic("audio/bg.mp3");
		// Both null and empty saved names are skipped, leaving whatever Self.userName already
		// held.
		final String userName = game.save.getString("userName");
		if(userName != null && !userName.equals(""))
			Self.userName = userName;
		
		UdpClient.get().start();
		game.showFps();
	}
	
	private void login(){
		if(Config.test) {
			game.setStage(StageTest.class);
			return;
		}
		// The request targets server 1. The platform is only attached when no user name is known
		// yet.
		ReqLogin body = new ReqLogin();
		body.setServerId(1);
		body.setUserName(Self.userName);
		if(Self.userName == null) body.setPlatform(Config.platform);
		final Request request = Request.valueOf((byte) 1, (byte) 3, body);
		SocketUtil.get().send(request, new ICallback<Response>(){
			@Override
			public void callback(Response i) {
				// Each failure (null response, non-zero status, unparsable result, non-zero result
				// code) returns silently, leaving the player on this screen.
				if(i == null) 
					return;
				if(i.getStatus() == 0){
					final Result result = ProtoUtil.parseObject(i.getValueBytes(),Result.class);
					if(result == null)
						return;
					if(result.getCode() != 0)
						return;
					ResLogin resLogin = (ResLogin)result.getContent();
					// The stored user name is the auto-increment part of the player id, not the
					// display name. It is flushed so the next init restores it.
					final String userName = String.valueOf(ServerEntityIdRule.getAutoIncrPartFromUser(resLogin.getPlayerDto().getId()));
					game.save.putString("userName", userName);
					game.save.flush();
					
					Self.userName = userName;
					game.getFont().appendText(resLogin.getPlayerDto().getName());
					loginAction(resLogin);
				}
			}
		});
	}
	
	public void loginAction(ResLogin resLogin){
		// The clock is only synced from a positive server time; otherwise an error is logged and
		// local time stays unsynced.
		final long serverTime = resLogin.getServerTime();
		if(serverTime > 0)
			TimeUtil.init(serverTime);
		else
			Gdx.app.log("trance", "同步服务器时间错误");
		// Self.player and StageHome.playerDto are set, and heartbeats are enabled, before setStage
		// so the home stage finds them ready.
		final PlayerDto playerDto = Self.player = resLogin.getPlayerDto();
		SocketUtil.heartbeat = true;
		StageHome.playerDto = playerDto;
		game.setStage(StageHome.class);
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// This needs a third-or-later pointer index (pointer > 1) touching the top-left third,
		// comparing screen coordinates against the stage size.
		if(pointer > 1 && screenX < getWidth() / 3 && screenY < (getHeight() / 3)){
			downcnt++;
			if(downcnt == 5)
				game.showMessege(screenX + "  " + screenY + "   " + pointer + "  " + button +"  = " + downcnt);
			// At exactly 10 the test flag flips and is persisted. Turning it on also shows
			// btn_select and the FPS, while turning it off does not hide them.
			if(downcnt == 10){
				game.showMessege(" " + downcnt);
				if(Config.test){
					Config.test = false;
					game.save.putBoolean("test", false);
				}else{
					Config.test = true;
					btn_select.setVisible(true);
					game.showFps();
					game.save.putBoolean("test", true);
				}
				game.save.flush();
			}
		}
		return super.touchDown(screenX, screenY, pointer, button);
	}
	
}
