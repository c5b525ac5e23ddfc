// Stands in for the var3d framework's Android host (its libGDX AndroidApplication activity).
package var3d.net.center.android;

import android.app.Activity;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import var3d.net.center.VListener;

/**
 * A plain Activity: libGDX's AndroidApplication needs native libraries and a GL surface that a JVM
 * host can't give, so initialize only keeps the game.
 */
public class VAndroidLauncher extends Activity implements VListener {
	private ApplicationListener listener;

	public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
		this.listener = listener;
	}

	public ApplicationListener getApplicationListener() {
		return listener;
	}
}
