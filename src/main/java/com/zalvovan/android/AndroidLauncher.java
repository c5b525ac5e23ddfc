/*
 * Starts the game activity with accelerometer and compass turned off and passes the activity
 * itself to TranceGame. It then shows a consent dialog until the user accepts: accepting records a
 * flag in this activity's private preferences, quitting finishes the activity, and the policy item
 * opens its page through an ACTION_VIEW intent. Destroying the activity also exits the game loop
 * and the process.
 */
package com.zalvovan.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.zalvovan.TranceGame;

import var3d.net.center.android.VAndroidLauncher;

public class AndroidLauncher extends VAndroidLauncher {
	/**
	 * Preferences key for the consent flag; it reads as false while absent, so the dialog appears
	 * on every launch until accept is pressed.
	 */
	public static final String P_KEY="P_KEY";

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		initialize(new TranceGame(this), config);
		SharedPreferences setinfo = getPreferences(MODE_PRIVATE);
		// Show the privacy dialog until the user has agreed once
		if(!setinfo.getBoolean(P_KEY, false)) {
			PrivateDialog.getInstace().message("")
					.sure("同意").tips("隐私政策").cancle("退出应用")
					.setOnTipItemClickListener(new PrivateDialog.OnTipItemClickListener() {
						@Override
						public void cancleClick() {finish();}

						@Override
						public void sureClick() {
							setinfo.edit().putBoolean(P_KEY, true).apply();
						}

						@Override
						public void userClick() {
							Uri uri = Uri.parse("https://policy.example/privacy/");
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						}
						@Override
						public void termsClick() {

						}
					}).create(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Gdx.app.exit();
		System.exit(0);
	}
}
