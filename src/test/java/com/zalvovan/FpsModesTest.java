/*
 * Drives both fps modes end to end through the UI. Each test starts in the lobby, opens the fps
 * menu, creates a room and plays until a check on the running game passes; the after-step then
 * tears down any game, dialog and room. The Mode objects let one test body serve both modes by
 * reading each mode's own static room and stage fields. Against bots the test only clicks and
 * drags. Online, it also joins the room as a raw TCP client and sends the second seat's input over
 * UDP.
 */
package com.zalvovan;

import static com.zalvovan.GameHarness.click;
import static com.zalvovan.GameHarness.clickImage;
import static com.zalvovan.GameHarness.find;
import static com.zalvovan.GameHarness.game;
import static com.zalvovan.GameHarness.isOpen;
import static com.zalvovan.GameHarness.leaveGame;
import static com.zalvovan.GameHarness.onRender;
import static com.zalvovan.GameHarness.server;
import static com.zalvovan.GameHarness.shows;
import static com.zalvovan.GameHarness.tap;
import static com.zalvovan.GameHarness.touch;
import static com.zalvovan.GameHarness.type;
import static com.zalvovan.GameHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.empire.modules.fps.model.FpsRoomDto;
import com.zalvovan.view.utils.SocketUtil;
import com.zalvovan.viewx.models.GameObjectX;
import com.zalvovan.viewx.stages.StageGameX;
import com.zalvovan.viewx.stages.StageTeamSelectX;
import com.zalvovan.viewx.stages.dialog.DialogTipsX;
import com.zalvovan.viewy.stages.StageGameY;
import com.zalvovan.viewy.stages.StageTeamSelectY;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;


import var3d.net.center.VStage;

/**
 * The zombie (viewx) and team (viewy) modes, reached from the lobby's fps menu: each played
 * alone against the bots on the local tick, and online with the test as the second seat.
 */
public class FpsModesTest {

	/** What the test reads of a mode's stages, which the two modes do not share a type for. */
	private abstract static class Mode {
		/**
		 * The menu label. The bot entry is this label followed by the robot string in brackets.
		 */
		final String name;
		final Class<? extends VStage> teamSelect;
		final Class<? extends VStage> stage;
		// The UDP register kind, echoed by the server.
		final byte kind;

		Mode(String name, Class<? extends VStage> teamSelect, Class<? extends VStage> stage, int kind) {
			this.name = name;
			this.teamSelect = teamSelect;
			this.stage = stage;
			// Both modes pass small kinds (1 and 2), so the byte cast loses nothing.
			this.kind = (byte) kind;
		}

		abstract FpsRoomDto room();

		abstract boolean registered();

		abstract boolean running();

		abstract int frameId();

		abstract ModelInstance hero(int index);

		abstract int yaw(int index);

		/** The game stage is current, has loaded (a stage kept from a game before runs only then) and is past this frame. */
		boolean past(int frame) {
			// The bound is strict: past(2) holds only from frame 3 on.
			return stage.isInstance(game.getStage()) && running() && frameId() > frame;
		}
	}

	/**
	 * Reads the viewx types. TEAM below mirrors it with the viewy ones; the two differ only in
	 * those types and the kind.
	 */
	private static final Mode ZOMBIE = new Mode(R.strings.zombieMode, StageTeamSelectX.class, StageGameX.class, 1) {
		FpsRoomDto room() { return StageTeamSelectX.roomDto; }
		boolean registered() { return game.getStage(StageTeamSelectX.class).registered; }
		boolean running() { return game.getStage(StageGameX.class).running; }
		int frameId() { return game.getStage(StageGameX.class).frameId; }
		ModelInstance hero(int index) { return game.getStage(StageGameX.class).heros[index]; }
		int yaw(int index) { return game.getStage(StageGameX.class).heros[index].yaw; }
	};

	private static final Mode TEAM = new Mode(R.strings.teamMode, StageTeamSelectY.class, StageGameY.class, 2) {
		FpsRoomDto room() { return StageTeamSelectY.roomDto; }
		boolean registered() { return game.getStage(StageTeamSelectY.class).registered; }
		boolean running() { return game.getStage(StageGameY.class).running; }
		int frameId() { return game.getStage(StageGameY.class).frameId; }
		ModelInstance hero(int index) { return game.getStage(StageGameY.class).heros[index]; }
		int yaw(int index) { return game.getStage(StageGameY.class).heros[index].yaw; }
	};

	@Before
	public void toLobby() throws Exception {
		GameHarness.toLobby();
	}

	/** Whatever a test did, no game timer runs, no dialog is open and the player is in no room. */
	@After
	public void backToLobby() throws Exception {
		// Runs on the render thread so exiting, clearing dialogs and sending the leave request do
		// not race the game's own frame.
		onRender(() -> {
			if (game.getStage() instanceof StageGameX) {
				((StageGameX) game.getStage()).forceExitGame();
			} else if (game.getStage() instanceof StageGameY) {
				((StageGameY) game.getStage()).forceExitGame();
			}
			game.removeAllDialog();
			// The leave-room request goes out even if no room was joined, so a test that failed
			// inside a room still frees its seat on the server.
			SocketUtil.sendAsync(Request.valueOf((byte) 18, (byte) 8, null));
			return null;
		});
		// Leaving a game stage may not land in the lobby, so the usual login-or-lobby step
		// finishes the reset.
		GameHarness.toLobby();
	}

	@Test
	public void zombieModeAgainstBots() throws Exception {
		playAgainstBots(ZOMBIE);
	}

	@Test
	public void teamModeAgainstBots() throws Exception {
		playAgainstBots(TEAM);
	}

	@Test
	public void zombieModeOnline() throws Exception {
		playOnline(ZOMBIE);
	}

	@Test
	public void teamModeOnline() throws Exception {
		playOnline(TEAM);
	}

	/**
	 * The robot button builds a local room; a line chatted there is gone from the next room. Its
	 * game ticks alone and the hero walks where the touchpad points.
	 */
	private static void playAgainstBots(Mode mode) throws Exception {
		// Two rooms in a row: the first sends "hi" and backs out, and the second is the one that
		// starts. The absence check runs in both, the first time proving a new room starts with no
		// chat.
		for (int room = 0; room < 2; room++) {
			clickImage(R.ui.fps);
			click(mode.name + "[" + R.strings.robot + "]");
			click(R.strings.createGame);
			waitFor(() -> mode.teamSelect.isInstance(game.getStage()));
			assertFalse(onRender(() -> shows("hi"::equals)));
			if (room == 0) {
				// An empty string matches the chat field by its empty text or its empty hint.
				type("", "hi");
				click(R.strings.send);
				assertTrue(onRender(() -> shows("hi"::equals)));
				clickImage(R.ui.back);
			}
		}
		// This is in the second room, since the loop backs out only of the first.
		click(R.strings.start);
		waitFor(() -> mode.past(2));
		closeTips();
		Vector3 from = onRender(() -> position(mode.hero(0)));
		onRender(() -> {
			Actor touchpad = find(a -> a instanceof Touchpad);
			// The drag goes to 0.4 of the pad's width right of its centre, level with it. No touch
			// up follows, so the knob stays held and the hero keeps walking.
			return touch(touchpad, touchpad.getWidth() * 0.4f, 0, InputEvent.Type.touchDown, InputEvent.Type.touchDragged);
		});
		// Before frame 100 neither the AI (which takes a hero idle for 200 frames) nor a revive moves it.
		waitFor(() -> position(mode.hero(0)).dst(from) > 0.5f || mode.frameId() > 100);
		// The wait also ends at frame 100, so a hero that never moved fails here with a clear
		// assertion rather than a timeout.
		assertTrue(onRender(() -> position(mode.hero(0)).dst(from) > 0.5f));
		leaveGame();
	}

	/**
	 * The game's player creates a room and starts it; the test takes the second seat over TCP and
	 * UDP. Relayed frames advance the game, and the seat's action turns its hero there.
	 */
	private static void playOnline(Mode mode) throws Exception {
		clickImage(R.ui.fps);
		click(mode.name);
		click(R.strings.createGame);
		waitFor(() -> mode.teamSelect.isInstance(game.getStage()));
		// Read only once the team-select stage is current.
		int roomId = onRender(() -> mode.room().id);
		RawClient raw = new RawClient(server.getPort());
		// The raw client joins this room over TCP, and the reply is the room as the server holds
		// it.
		FpsRoomDto room = ProtoUtil.parseObject(raw.send(18, 7, roomId).getValueBytes(), FpsRoomDto.class);
		assertEquals(raw.playerId(), room.members[1].playerId);
		// The seat is closed by try-with-resources even on failure. The game must see it
		// registered before start is clicked.
		try (UdpSeat seat = new UdpSeat(roomId, 1, mode.kind, raw.playerId())) {
			waitFor(mode::registered);
			click(R.strings.start);
			raw.push(18, 106);
			raw.sendAsync(18, 5, 100);
			waitFor(() -> mode.past(5));
			closeTips();
			// The exp list of the team mode is this room's, from the start.
			assertTrue(mode != TEAM || onRender(() -> shows(text -> text.contains(raw.login.getPlayerDto().getName() + " : "))));
			// The second hero's yaw is read before the action, so the expected value is that start
			// minus 4, passed through norDegrees.
			int yaw = onRender(() -> mode.yaw(1));
			// Turn left: 4 yaw steps (the two modes' norDegrees are the same).
			seat.act((byte) 122);
			waitFor(() -> mode.yaw(1) == GameObjectX.norDegrees(yaw - 4));
			leaveGame();
		} finally {
			// Sent even when the test failed, so the raw player always leaves and the room can go.
			raw.send(18, 8, null);
			raw.close();
		}
		// With both players out, the server must have dropped the room.
		assertNull(server.getRooms().getFpsRoom(roomId));
	}

	/** The help dialog opens by itself in the first game of the run. */
	private static void closeTips() throws Exception {
		// Does nothing when no tips dialog is open, so later games go straight on.
		onRender(() -> isOpen(DialogTipsX.class) ? tap(find("OK")) : null);
	}

	private static Vector3 position(ModelInstance unit) {
		// A new vector on each call, so a saved position is not overwritten by later reads.
		return unit.transform.getTranslation(new Vector3());
	}
}
