package com.zalvovan;

import static com.zalvovan.GameHarness.game;
import static com.zalvovan.GameHarness.onRender;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LobbyTest {

	@Test
	public void logsIn() throws Exception {
		GameHarness.toLobby();
		assertTrue(onRender(() -> game.getStage() instanceof StageHome));
	}
}
