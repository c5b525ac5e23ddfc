/*
 * A singleton for two helpers: showMsg posts a message to VGame on the render thread, and
 * getLocalMsg looks a text up by reflection.
 */
package com.zalvovan.view.utils;

import com.badlogic.gdx.Gdx;
import com.zalvovan.R;

import var3d.net.center.VGame;

public class MsgUtil {
	private static final MsgUtil ins = new MsgUtil();

	public static MsgUtil getInstance() {
		return ins;
	}

	/**
	 * Callers run on the socket executor, so the message is handed to the render thread.
	 */
	public void showMsg(final String msg) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				VGame.game.showMessege(msg);
			}
		});
	}

	/**
	 * The display text R.strings holds under that name, or the key itself when it holds none.
	 */
	public String getLocalMsg(String key) {
		try {
			// getField finds only public fields, and get(null) reads the field as a static one.
			return (String) R.strings.class.getField(key).get(null);
		} catch (NoSuchFieldException | IllegalAccessException e) {
			return key;
		}
	}
}
