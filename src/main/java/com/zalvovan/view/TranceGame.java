/*
 * Configures the game at 854x480 with a size-16 default font and zh language, then on init loads
 * resources from R, starts the socket, initializes the database service and opens the login stage.
 */
package com.zalvovan.view;

import com.zalvovan.R;
import com.zalvovan.common.basedb.BasedbService;
import com.zalvovan.view.stages.StageLogin;
import com.zalvovan.view.utils.SocketUtil;

import var3d.net.center.VGame;
import var3d.net.center.VListener;
import var3d.net.center.freefont.FreePaint;

public class TranceGame extends VGame {

	public TranceGame(VListener listener){
		super(listener);
		
		setSize(854, 480);
		setDefaultFont(new FreePaint(16));
		setLanguage(Languages.zh);
	}
	
	@Override
	public void init() {
		setIsCloseShortcut(true);
		
		setResources(R.class);
		
		// The socket setup runs on its own thread, so init reaches BasedbService.init and setStage
		// without waiting for it.
		new Thread(){
			public void run() {
				SocketUtil.get().init();
			}
		}.start();
		
		BasedbService.init();
		
		setStage(StageLogin.class);
	}
}
