/*
 * Drives the moba and X-Hero matches end to end through the GameHarness client. In robot mode the
 * match ticks locally. Online, a RawClient joins the host's room over TCP as seat 1, and a UdpSeat
 * acknowledges the relayed frames and carries that seat's heading. play waits for the match stage
 * to pass a frame and dismisses the first-game tips; each test then moves or steers a hero and
 * leaves. The other and seat fields keep the online helpers so backToLobby can close them whatever
 * the test did.
 */
package com.zalvovan;

import static com.zalvovan.GameHarness.click;
import static com.zalvovan.GameHarness.clickImage;
import static com.zalvovan.GameHarness.find;
import static com.zalvovan.GameHarness.game;
import static com.zalvovan.GameHarness.isOpen;
import static com.zalvovan.GameHarness.leaveGame;
import static com.zalvovan.GameHarness.onRender;
import static com.zalvovan.GameHarness.tap;
import static com.zalvovan.GameHarness.touch;
import static com.zalvovan.GameHarness.waitFor;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.view.utils.SocketUtil;
import com.zalvovan.viewt.stages.StageGameT;
import com.zalvovan.viewt.stages.dialog.DialogTipsT;
import com.zalvovan.viewz.stages.StageGameZ;
import com.zalvovan.viewz.stages.StageTeamSelectZ;
import com.zalvovan.viewz.stages.dialog.DialogTipsZ;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.function.Supplier;
import java.util.function.ToIntFunction;

import var3d.net.center.VDialog;
import var3d.net.center.VStage;

/**
 * The moba (viewz) and X-Hero (viewt) modes, reached from the lobby's moba menu: each played alone
 * against the bots on the local tick, and online with the test as the second seat.
 */
public class MobaModesTest {
	/**
	 * Only used to pick the kind byte the UdpSeat registers with: 3 for MOBA, 4 otherwise.
	 */
	private static final int MOBA = 0, X_HERO = 1;
	// A stick heading (degrees / 3), as the touchpad sends it.
	private static final byte HEADING = 30;
	// GreenHat, one of the heroes of the team-select grid.
	private static final int HERO = 15;

	/**
	 * Null in the robot tests; hostWithSecondSeat sets it, and backToLobby sends its leave and
	 * closes it.
	 */
	private RawClient other;
	/**
	 * Null in the robot tests; closing it ends its acknowledging thread.
	 */
	private UdpSeat seat;

	@Before
	public void toLobby() throws Exception {
		GameHarness.toLobby();
	}

	/** Whatever a test did, no game timer runs, no dialog is open and nobody is left in a room. */
	@After
	public void backToLobby() throws Exception {
		// The UDP seat goes first, so no more frames are acknowledged for seat 1 while the room is
		// torn down.
		if (seat != null) seat.close();
		if (other != null) {
			// Seat 1 leaves the room (20/8, the leave leaveOnline also uses) before its connection
			// is closed.
			other.send(20, 8, null);
			other.close();
		}
		// Stage and dialog state is only touched on the render thread, through onRender.
		onRender(() -> {
			if (game.getStage() instanceof StageGameZ) {
				((StageGameZ) game.getStage()).forceExitGame();
			} else if (game.getStage() instanceof StageGameT) {
				((StageGameT) game.getStage()).forceExitGame();
			}
			game.removeAllDialog();
			// The game's own connection sends the same 20/8 leave, without waiting for a reply, in
			// case a test left it in a room.
			SocketUtil.sendAsync(Request.valueOf((byte) 20, (byte) 8, null));
			return null;
		});
		GameHarness.toLobby();
	}

	@Test
	public void mobaAgainstBots() throws Exception {
		startAgainstBots(R.strings.mobaMode);
		// Passes once the local tick has run beyond frame 2, i.e. frameId is at least 3.
		StageGameZ stage = play(StageGameZ.class, DialogTipsZ.class, s -> s.frameId, 2);
		// The supplier reads the hero each time it is called, so moveAndLeave sees the live
		// position, not one captured now.
		moveAndLeave(() -> stage.getMyHero().position);
	}

	@Test
	public void xHeroAgainstBots() throws Exception {
		startAgainstBots("X-Hero");
		StageGameT stage = play(StageGameT.class, DialogTipsT.class, s -> s.frameId, 2);
		moveAndLeave(() -> stage.getMyHero().position);
	}

	/** The frames come from the relay only; the second seat's heading reaches its hero. */
	@Test
	public void mobaOnline() throws Exception {
		int roomId = hostWithSecondSeat(R.strings.mobaMode, MOBA);
		// With no local tick online, a frameId above 13 proves the relay is delivering frames.
		StageGameZ stage = play(StageGameZ.class, DialogTipsZ.class, s -> s.frameId, 13);
		// heros[1] is seat 1, the RawClient's, so its mid must be the hero that seat picked with
		// 20/11.
		assertEquals(HERO, (int) onRender(() -> stage.heros[1].mid));
		// The heading goes out with the next frame acknowledgement only; the wait below passes
		// once the relay has applied it.
		seat.act(HEADING);
		waitFor(() -> stage.heros[1].angle == HEADING);
		leaveOnline(roomId);
	}

	@Test
	public void xHeroOnline() throws Exception {
		int roomId = hostWithSecondSeat("X-Hero", X_HERO);
		StageGameT stage = play(StageGameT.class, DialogTipsT.class, s -> s.frameId, 13);
		assertEquals(HERO, (int) onRender(() -> stage.heros[1].mid));
		seat.act(HEADING);
		waitFor(() -> stage.heros[1].angle == HEADING);
		leaveOnline(roomId);
	}

	private static void startAgainstBots(String mode) throws Exception {
		clickImage(R.ui.moba);
		// The label with the robot suffix picks the local bot room rather than the online one.
		click(mode + "[" + R.strings.robot + "]");
		click(R.strings.createGame);
		// singlePlayer must be true here; hostWithSecondSeat waits for the same stage with it
		// false.
		waitFor(() -> game.getStage() instanceof StageTeamSelectZ && StageTeamSelectZ.singlePlayer);
		click(R.strings.start);
	}

	/**
	 * The game's player creates a room of two through the room dialog; the test joins it as seat 1,
	 * picks a hero and registers its UDP seat; the host starts and the test reports its loading done.
	 */
	private int hostWithSecondSeat(String mode, int type) throws Exception {
		clickImage(R.ui.moba);
		// The plain mode label, without the robot suffix, opens an online room.
		click(mode);
		click(R.strings.createGame);
		waitFor(() -> game.getStage() instanceof StageTeamSelectZ && !StageTeamSelectZ.singlePlayer);
		// The room id is read from the team-select stage on the render thread; the second seat
		// joins that room.
		int roomId = onRender(() -> StageTeamSelectZ.roomDto.id);
		other = new RawClient(GameHarness.server.getPort());
		// 20/7 joins the room by id; send blocks for the reply, so the join is done before the
		// hero pick.
		other.send(20, 7, roomId);
		other.send(20, 11, HERO);
		// The pick is visible in the host's own room view before the UDP seat registers.
		waitFor(() -> StageTeamSelectZ.roomDto.members[1].heroId == HERO);
		// Index 1 is the second seat; the kind byte is 3 for moba and 4 for X-Hero, and UdpSeat
		// asserts the server echoes it.
		seat = new UdpSeat(roomId, 1, type == MOBA ? 3 : 4, other.playerId());
		// The host's own UDP registration must also be done before start is pressed.
		waitFor(() -> game.getStage(StageTeamSelectZ.class).registered);
		click(R.strings.start);
		// Blocks up to 10 s for the server's 20/106 push to seat 1 after the start; this is the
		// push the loading report below follows.
		other.push(20, 106);
		other.sendAsync(20, 5, 100);
		return roomId;
	}

	/** The second seat leaves, then the game's player through the settings' exit: the room closes. */
	private void leaveOnline(int roomId) throws Exception {
		other.send(20, 8, null);
		leaveGame();
		// The room may outlive the leave briefly, so the test polls the server until it is gone.
		waitFor(() -> GameHarness.server.getRooms().getMobaRoom(roomId) == null);
	}

	/**
	 * Waits for the game stage to pass the frame, then closes the help dialog it opens by itself in
	 * the first game of the run.
	 */
	private static <T extends VStage> T play(Class<T> type, Class<? extends VDialog> tips, ToIntFunction<T> frame, int frameId)
			throws Exception {
		// The isInstance check comes first, so the cast in the same condition never fails; the
		// comparison is strict, so frameId must exceed the given frame.
		waitFor(() -> type.isInstance(game.getStage()) && frame.applyAsInt(type.cast(game.getStage())) > frameId);
		onRender(() -> {
			// The tips dialog opens only in the run's first game, so the tap depends on it being
			// open.
			if (isOpen(tips)) {
				tap(find("OK"));
			}
			return null;
		});
		return type.cast(game.getStage());
	}

	/** The touchpad held to the right moves the player's hero on the tick; then the settings' exit. */
	private static void moveAndLeave(Supplier<Vector3> hero) throws Exception {
		// A copy, so the start point stays fixed even if the hero's vector is updated in place.
		Vector3 from = onRender(() -> hero.get().cpy());
		onRender(() -> {
			Actor pad = find(a -> a instanceof Touchpad);
			// Sends touchDown then touchDragged at 0.4 of the pad's width, the hold that makes the
			// hero move.
			return touch(pad, pad.getWidth() * 0.4f, 0, InputEvent.Type.touchDown, InputEvent.Type.touchDragged);
		});
		// A distance of more than 0.5 from the start counts as moved.
		waitFor(() -> hero.get().dst(from) > 0.5f);
		leaveGame();
	}
}
