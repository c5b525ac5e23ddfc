/*
 * Drives the war (StageGame) and siege (StageGameA) modes end to end through the GameHarness
 * client, each against local bots and online with a RawClient and UdpSeat as seat 1. Robot tests
 * check that a local match ticks and takes orders: the attack button gives knights a path, and a
 * map tap retargets knights. Online tests check that an order sent through the UDP seat changes
 * seat 1's team in the relayed match. The room-list test checks that the war list drops a closed
 * room. backToLobby waits until the host has left its room before seat 1 leaves.
 */
package com.zalvovan;

import static com.zalvovan.GameHarness.click;
import static com.zalvovan.GameHarness.clickImage;
import static com.zalvovan.GameHarness.game;
import static com.zalvovan.GameHarness.isOpen;
import static com.zalvovan.GameHarness.leaveGame;
import static com.zalvovan.GameHarness.onRender;
import static com.zalvovan.GameHarness.server;
import static com.zalvovan.GameHarness.shows;
import static com.zalvovan.GameHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Vector3;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.empire.modules.fps.model.FpsRoomDto;
import com.zalvovan.empire.modules.fps.model.ReqCreateFpsRoom;
import com.zalvovan.empire.modules.mapblock.model.BlockType;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.view.models.GameObject;
import com.zalvovan.view.stages.StageGame;
import com.zalvovan.view.stages.StageTeamSelect;
import com.zalvovan.view.stages.Team;
import com.zalvovan.view.stages.dialog.DialogRoomView;
import com.zalvovan.view.stages.dialog.DialogTips;
import com.zalvovan.view.utils.SocketUtil;
import com.zalvovan.viewa.models.GameBlockA;
import com.zalvovan.viewa.models.GameObjectA;
import com.zalvovan.viewa.stages.StageGameA;
import com.zalvovan.viewa.stages.StageTeamSelectA;
import com.zalvovan.viewa.stages.base.BaseCameraA;
import com.zalvovan.viewa.stages.dialog.DialogTipsA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.function.BooleanSupplier;

/**
 * The war (view) and siege (viewa) modes, reached from the lobby's rts menu: each played alone
 * against the bots on the local tick, and online with the test as the second seat.
 */
public class RtsModesTest {
	/**
	 * Set by hostRoom or the room-list test; leaveOnline nulls it after its own leave, so
	 * backToLobby does not leave or close it twice.
	 */
	private RawClient second;
	private UdpSeat seat;

	@Before
	public void toLobby() throws Exception {
		GameHarness.toLobby();
	}

	/** Whatever a test did, no game timer runs, no dialog is open and nobody is left in a room. */
	@After
	public void backToLobby() throws Exception {
		// Ends any match timer and dialogs on the render thread, then sends the rts leave, 18/8,
		// from the game's connection.
		onRender(() -> {
			if (game.getStage() instanceof StageGame) {
				((StageGame) game.getStage()).forceExitGame();
			} else if (game.getStage() instanceof StageGameA) {
				((StageGameA) game.getStage()).forceExitGame();
			}
			game.removeAllDialog();
			SocketUtil.sendAsync(Request.valueOf((byte) 18, (byte) 8, null));
			return null;
		});
		// The player is out of its room before the second seat leaves, else that exit is pushed to it.
		long self = onRender(() -> Self.player.getId());
		// getRoomId gives 0 once the server holds no room for the player.
		waitFor(() -> server.getRooms().getRoomId(self) == 0);
		if (seat != null) {
			seat.close();
		}
		if (second != null) {
			// Same 18/8 leave, from seat 1; send blocks for the reply before the connection
			// closes.
			second.send(18, 8, null);
			second.close();
		}
		GameHarness.toLobby();
	}

	/** The robot button builds a local room with bots; its match ticks alone and takes an attack order. */
	@Test
	public void warModeAgainstBots() throws Exception {
		clickImage(R.ui.rts);
		click(R.strings.warMode + "[" + R.strings.robot + "]");
		click(R.strings.createGame);
		waitFor(() -> game.getStage() instanceof StageTeamSelect);
		// The robot room fills seat 1 with a bot named "bot-1"; singlePlayer tells it from an
		// online room.
		assertTrue(onRender(() -> StageTeamSelect.singlePlayer && StageTeamSelect.roomDto.members[1].playerName.equals("bot-1")));
		click(R.strings.start);
		// frameId above 2 shows the match ticking with nobody relaying frames.
		waitFor(() -> game.getStage() instanceof StageGame && war().frameId > 2);
		closeTips();
		clickImage(R.ui.attack);
		// The order counts once the team has an enemy center and at least one knight has a path.
		waitFor(() -> war().getMyTeam().enemyCenter != null && hasPath(war().getMyTeam()));
		leave();
	}

	/** The siege robot room: the match ticks alone, and a tap on the map sends the selected knights there. */
	@Test
	public void siegeModeAgainstBots() throws Exception {
		clickImage(R.ui.rts);
		click(R.strings.siegeMode + "[" + R.strings.robot + "]");
		click(R.strings.createGame);
		waitFor(() -> game.getStage() instanceof StageTeamSelectA);
		assertTrue(onRender(() -> StageTeamSelectA.singlePlayer));
		click(R.strings.start);
		waitFor(() -> game.getStage() instanceof StageGameA && siege().frameId > 2);
		closeTips();
		// Cell (4, 8); the wait below looks for a knight whose target is that same cell.
		onRender(() -> tapCell(siege(), 4, 8));
		waitFor(() -> {
			for (GameBlockA unit : siege().myTeam.units) {
				// The knights (mid 1) the match starts with are selected.
				if (unit.mid == 1 && unit.targetI == 4 && unit.targetJ == 8) return true;
			}
			return false;
		});
		leave();
	}

	/** Relayed frames run the war match; the second seat's order to build a knight builds it there. */
	@Test
	public void warModeOnline() throws Exception {
		int roomId = hostRoom(R.strings.warMode, () -> game.getStage() instanceof StageTeamSelect
				&& game.getStage(StageTeamSelect.class).registered, 0);
		click(R.strings.start);
		// running, not a frame count: the frames only advance after seat 1's report below.
		waitFor(() -> game.getStage() instanceof StageGame && war().running);
		// Module 18, cmd 5, body 100 from seat 1; frames then pass 2 below.
		second.sendAsync(18, 5, 100);
		waitFor(() -> war().frameId > 2);
		// Seat 1's alive knights before the order; the build must add exactly one.
		int knights = onRender(() -> knights(war().teams[1]));
		// War seats send two bytes: the knight's mid, then 127.
		seat.act((byte) BlockType.Knight.mid, (byte) 127);
		waitFor(() -> knights(war().teams[1]) == knights + 1);
		// Checks the frame count, read on the render thread, against Team.NO_ACTION_LIMIT.
		assertTrue("built before the idle team's AI could", onRender(() -> war().frameId) < Team.NO_ACTION_LIMIT);
		// The second seat leaves; the match shows its exit line.
		second.send(18, 8, null);
		// The exit line is the only thing shown that proves seat 1's leave reached the match.
		waitFor(() -> shows("exit the game"::equals));
		leaveOnline(roomId);
	}

	/** A room closed while the war list showed it is gone from that list, so a new room is listed alone. */
	@Test
	public void closedRoomLeavesTheWarList() throws Exception {
		second = new RawClient(server.getPort());
		// 18/2 with warRoom() makes seat 1 open a two-member war room the list can show.
		second.send(18, 2, warRoom());
		clickImage(R.ui.rts);
		click(R.strings.warMode);
		// The list shows exactly that room.
		waitFor(() -> listedRooms() == 1);
		// Seat 1 leaves, closing its room; the dialog is then closed and reopened to list again.
		second.send(18, 8, null);
		clickImage(R.ui.close);
		click(R.strings.warMode);
		// The list request has been answered and its callback run.
		waitFor(() -> SocketUtil.executor.getQueue().isEmpty() && SocketUtil.executor.getActiveCount() == 0);
		second.send(18, 2, warRoom());
		// A second room is created; once any row shows, there must be exactly one, so the closed
		// room is not still listed.
		waitFor(() -> listedRooms() > 0);
		assertEquals(1, (int) onRender(RtsModesTest::listedRooms));
	}

	private static ReqCreateFpsRoom warRoom() {
		ReqCreateFpsRoom room = new ReqCreateFpsRoom();
		room.memberSize = 2;
		// 60 * 60 * 13 = 46800, the room's maxFrameId.
		room.maxFrameId = 60 * 60 * 13;
		// Type 2 is the room type the war list shows in this test.
		room.type = 2;
		return room;
	}

	private static int listedRooms() {
		// Counts the rows of the room dialog's table; the test reads it once per listed room.
		return game.getDialog(DialogRoomView.class).table.getRows();
	}

	/** Relayed frames run the siege match; the second seat's choice of unit reaches its team there. */
	@Test
	public void siegeModeOnline() throws Exception {
		int roomId = hostRoom(R.strings.siegeMode, () -> game.getStage() instanceof StageTeamSelectA
				&& game.getStage(StageTeamSelectA.class).registered, 5);
		click(R.strings.start);
		waitFor(() -> game.getStage() instanceof StageGameA && siege().running);
		second.sendAsync(18, 5, 100);
		waitFor(() -> siege().frameId > 2);
		// Siege seats also send two bytes: 127 first, then the unit mid 1, which must become
		// teams[1].selectedMid.
		seat.act((byte) 127, (byte) 1);
		waitFor(() -> siege().teams[1].selectedMid == 1);
		leaveOnline(roomId);
	}

	private static StageGame war() {
		return game.getStage(StageGame.class);
	}

	private static StageGameA siege() {
		return game.getStage(StageGameA.class);
	}

	private static boolean hasPath(Team team) {
		// True once any knight has a path; other units and dead knights with a path count the same
		// way.
		for (GameObject unit : team.units) {
			if (unit.mid == BlockType.Knight.mid && unit.path != null) return true;
		}
		return false;
	}

	private static int knights(Team team) {
		int n = 0;
		for (GameObject unit : team.units) {
			// Dead knights are not counted, so a knight lost while the build is awaited would hide
			// the new one.
			if (unit.mid == BlockType.Knight.mid && unit.alive) n++;
		}
		return n;
	}

	/**
	 * The game's player creates a room of the mode online; the test joins it as seat 1 and
	 * registers that seat's UDP. Returns the room id.
	 */
	private int hostRoom(String mode, BooleanSupplier registered, int kind) throws Exception {
		clickImage(R.ui.rts);
		click(mode);
		click(R.strings.createGame);
		waitFor(registered);
		// The room id comes from the server's record for the host, not from the stage.
		int roomId = server.getRooms().getRoomId(onRender(() -> Self.player.getId()));
		second = new RawClient(server.getPort());
		// 18/7 joins by id; the reply is the room, and seat 1 must now be this client.
		FpsRoomDto room = ProtoUtil.parseObject(second.send(18, 7, roomId).getValueBytes(), FpsRoomDto.class);
		assertEquals(second.playerId(), room.members[1].playerId);
		// Index 1, with the kind byte of the mode; the constructor fails unless the server echoes
		// that kind.
		seat = new UdpSeat(roomId, 1, kind, second.playerId());
		return roomId;
	}

	/** The host leaves through the settings' exit button, then the second seat; the room is gone. */
	private void leaveOnline(int roomId) throws Exception {
		// The host leaves first, then seat 1.
		leave();
		second.send(18, 8, null);
		second.close();
		second = null;
		// No wait is needed: send has already had its reply, and the room must be gone by then.
		assertNull(server.getRooms().getFpsRoom(roomId));
	}

	/** The first match of a mode opens its tips over the map; the player closes them. */
	private static void closeTips() throws Exception {
		// Checked on the render thread, but clicked outside it.
		if (onRender(() -> isOpen(DialogTips.class) || isOpen(DialogTipsA.class))) {
			click("OK");
		}
	}

	/** Leaves through the settings' exit button. */
	private static void leave() throws Exception {
		// The first match may still show its tips over the map.
		closeTips();
		leaveGame();
	}

	/**
	 * Taps the siege map at a cell, as a finger would on a screen of 800x480: the headless screen
	 * has no size, so the screen and the camera get one for the tap.
	 */
	private static Void tapCell(StageGameA stage, int i, int j) {
		Vector3 at = new Vector3();
		// If no tile has the cell, at stays the origin and the tap goes to wherever the origin
		// projects.
		for (GameObjectA tile : stage.tiles) {
			if (tile.i == i && tile.j == j) tile.transform.getTranslation(at);
		}
		// The headless Graphics and the camera viewport are saved so the finally block can restore
		// both.
		Graphics headless = Gdx.graphics;
		PerspectiveCamera camera = BaseCameraA.get();
		float width = camera.viewportWidth, height = camera.viewportHeight;
		Gdx.graphics = new MockGraphics() {
			@Override
			public int getWidth() {
				return 800;
			}

			@Override
			public int getHeight() {
				return 480;
			}
		};
		try {
			camera.viewportWidth = 800;
			camera.viewportHeight = 480;
			// update rebuilds the matrices that project then uses with the 800x480 viewport.
			camera.update();
			camera.project(at);
			// project gives y from the bottom, while stage touches take y from the top: a
			// projected y of 100 becomes 480 - 100 = 380.
			int x = (int) at.x, y = 480 - (int) at.y;
			stage.touchDown(x, y, 0, 0);
			stage.touchUp(x, y, 0, 0);
		} finally {
			Gdx.graphics = headless;
			camera.viewportWidth = width;
			camera.viewportHeight = height;
			camera.update();
		}
		// Void so it can be passed to onRender as a value-returning lambda.
		return null;
	}
}
