/*
 * Starts the game on the desktop with the LWJGL3 backend in an 854 by 480 window, passing null to
 * TranceGame's constructor.
 */
package com.zalvovan.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.zalvovan.TranceGame;

public class DesktopLauncher {
	public static void main(String[] arg) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(854, 480);
		new Lwjgl3Application(new TranceGame(null), config);
	}
}
