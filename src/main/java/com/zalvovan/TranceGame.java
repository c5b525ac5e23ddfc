/*
 * Configures the game at 854x480 with a size-14 FreePaint font and Chinese language, then
 * registers resources, initialises sockets and the base database, and opens StageLogin.
 */
package com.zalvovan;

import com.zalvovan.common.basedb.BasedbService;
import com.zalvovan.view.utils.SocketUtil;

import var3d.net.center.VGame;
import var3d.net.center.VListener;
import var3d.net.center.freefont.FreePaint;

public class TranceGame extends VGame {
	public TranceGame(VListener listener) {
		super(listener);
		setSize(854, 480);
		setDefaultFont(new FreePaint(14));
		setLanguage(Languages.zh);
	}

	@Override
	public void init() {

		this.setIsCloseShortcut(true);
		
		this.setResources(R.class);
		
		// Socket setup runs on its own thread, so the login stage can show before it finishes.
		new Thread(){
			public void run() {
				SocketUtil.get().init();
			}
		}.start();
		
		BasedbService.init();
		
		setStage(StageLogin.class);
	}

}
