/*
 * Receives a login result through handleMessage, whose body does nothing.
 */
package com.zalvovan.view.stages.callback;

import com.zalvovan.empire.model.Result;
import com.zalvovan.empire.modules.player.model.ResLogin;

public class LoginCallback {

	public void handleMessage(Result<ResLogin> result) {
		
	}

}
