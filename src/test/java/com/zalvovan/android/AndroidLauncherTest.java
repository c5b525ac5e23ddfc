/*
 * Runs AndroidLauncher under Robolectric and checks its first-start consent dialog. One test
 * checks that the activity is the launcher entry, that its listener is TranceGame, and that
 * agreeing closes the dialog, stores P_KEY as true and shows no dialog on the next start. The
 * other checks that the dialog's text view opens a view intent, and that the negative button
 * finishes the activity without storing consent.
 */
package com.zalvovan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.zalvovan.TranceGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

	private static AndroidLauncher start() {
		// setup runs the activity through its create, start and resume steps before the dialog is
		// looked for.
		return Robolectric.buildActivity(AndroidLauncher.class).setup().get();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Runs the work the click posted to the main looper, so the dialog and preferences are
		// settled before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void agreeingOnFirstStartIsAskedOnce() {
		AndroidLauncher launcher = start();
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.zalvovan");
		// Resolves a launcher intent for the package to prove the manifest names this activity as
		// its entry.
		ResolveInfo manifestEntry = launcher.getPackageManager().resolveActivity(home, 0);
		assertEquals(AndroidLauncher.class.getName(), manifestEntry.activityInfo.name);
		assertTrue(launcher.getApplicationListener() instanceof TranceGame);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("同意", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
		// The agreement is stored in the activity's private preferences under P_KEY.
		assertTrue(launcher.getPreferences(Context.MODE_PRIVATE).getBoolean(AndroidLauncher.P_KEY, false));

		start();
		// Shown dialogs add up across the test, so a count of 1 after the second start means that
		// start showed none.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void policyLinkOpensThePolicyAndExitFinishes() {
		AndroidLauncher launcher = start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

		// The dialog's custom view is the policy text, which acts as the link.
		TextView link = (TextView) shadowOf(dialog).getView();
		assertEquals("隐私政策", link.getText().toString());
		link.performClick();
		// The click starts an activity, which the shadow records rather than launching.
		Intent opened = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(Uri.parse("https://policy.example/privacy/"), opened.getData());

		assertEquals("退出应用", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(launcher.isFinishing());
		// P_KEY stays false, so the next start would ask again.
		assertFalse(launcher.getPreferences(Context.MODE_PRIVATE).getBoolean(AndroidLauncher.P_KEY, false));
	}
}
