/*
 * Starts the harness game from scratch and checks that it reaches the login stage with the login
 * control visible.
 */
package com.zalvovan;

import static com.zalvovan.GameHarness.find;
import static com.zalvovan.GameHarness.game;
import static com.zalvovan.GameHarness.onRender;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

	/** The game loads its assets behind the loading stage, then shows the login screen. */
	@Test
	public void loadsToTheLoginScreen() throws Exception {
		GameHarness.start();
		// Checked on the render thread in one call, so the stage and the button are read in the
		// same frame.
		assertTrue(onRender(() -> game.getStage() instanceof StageLogin && find(R.strings.login).isVisible()));
	}
}
