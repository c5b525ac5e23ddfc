/*
 * Checks the lobby features by acting through the game's UI and comparing the result with the
 * server's own state. Each test first reaches the lobby through the harness, and most take their
 * expected values straight from the server's Lobby. Several bring in a RawClient as a second
 * player over TCP, closed by try-with-resources so its session ends with the test.
 */
package com.zalvovan;

import static com.zalvovan.GameHarness.click;
import static com.zalvovan.GameHarness.clickImage;
import static com.zalvovan.GameHarness.find;
import static com.zalvovan.GameHarness.game;
import static com.zalvovan.GameHarness.onRender;
import static com.zalvovan.GameHarness.server;
import static com.zalvovan.GameHarness.type;
import static com.zalvovan.GameHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalvovan.common.basedb.BasedbService;
import com.zalvovan.common.db.pk.ServerEntityIdRule;
import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.empire.model.Result;
import com.zalvovan.empire.modules.chat.model.ChatDto;
import com.zalvovan.empire.modules.chat.model.ResChat;
import com.zalvovan.empire.modules.fps.model.FpsRoomDto;
import com.zalvovan.empire.modules.player.model.GameType;
import com.zalvovan.empire.modules.player.model.InviteDto;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.empire.modules.ranking.model.RankDto;
import com.zalvovan.empire.modules.weapon.model.basedb.WeaponConfig;
import com.zalvovan.view.config.Config;
import com.zalvovan.view.stages.dialog.DialogChat;
import com.zalvovan.view.stages.dialog.DialogInvite;
import com.zalvovan.view.stages.dialog.DialogRanking;
import com.zalvovan.view.stages.dialog.DialogStore;
import com.zalvovan.view.utils.HeadImageUtil;
import com.zalvovan.view.utils.SocketUtil;
import com.zalvovan.viewy.stages.StageTeamSelectY;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import server.Lobby;
import server.Server;
import var3d.net.center.VSelectBox;
import var3d.net.center.VStage;

public class LobbyTest {

	@Test
	public void logsInAndAgainWithTheSavedName() throws Exception {
		GameHarness.toLobby();
		long me = myId();
		// The saved user name is the auto-increment part of the player id, which is what lets the
		// second login below find the same player.
		assertEquals(String.valueOf(ServerEntityIdRule.getAutoIncrPartFromUser(me)), onRender(() -> game.save.getString("userName")));
		assertTrue(lobby().isOnline(me));
		onRender(() -> {
			// Back to the login screen without clearing preferences, so the next login must reuse
			// the saved name and get the same id.
			game.setStage(StageLogin.class);
			return null;
		});
		click(R.strings.login);
		waitFor(() -> game.getStage() instanceof StageHome);
		assertEquals(me, myId());
		assertTrue(onRender(() -> shown(lobby().getPlayer(me).getName())));
	}

	@Test
	public void renamesForTenGoldAndRefusesATooShortName() throws Exception {
		GameHarness.toLobby();
		long me = myId();
		int gold = lobby().getPlayer(me).getGold();
		// nanoTime modulo 100000 keeps the name short and unlikely to repeat on the same server.
		String name = "hero" + System.nanoTime() % 100000;
		clickImage(R.ui.rename);
		type(R.strings.inputNewName, name);
		click(R.strings.rename);
		// Waits until the new name, a balance 10 lower and the closed rename dialog all show on
		// screen.
		waitFor(() -> shown(name) && shown(String.valueOf(gold - 10)) && !shown(R.strings.inputNewName));
		assertEquals(name, lobby().getPlayer(me).getName());
		assertEquals(gold - 10, lobby().getPlayer(me).getGold());

		clickImage(R.ui.rename);
		// A one-letter name is refused: the dialog stays open with the error and is closed by
		// hand, and name and gold stay as after the first rename.
		type(R.strings.inputNewName, "a");
		click(R.strings.rename);
		assertTrue(onRender(() -> shown("name is too long or too short")));
		clickImage(R.ui.close);
		assertEquals(name, lobby().getPlayer(me).getName());
		assertEquals(gold - 10, lobby().getPlayer(me).getGold());
	}

	@Test
	public void showsTheRanking() throws Exception {
		GameHarness.toLobby();
		List<String> expected = new ArrayList<>();
		expected.add(R.strings.ranking);
		// A second client fetches the ranking, so the expected list comes from the same server
		// data the dialog shows.
		try (RawClient other = new RawClient(server.getPort())) {
			Result<?> ranking = ProtoUtil.parseObject(other.send(4, 1, null).getValueBytes(), Result.class);
			int n = 1;
			// The dialog title comes first, then each entry adds its 1-based rank and its name:
			// for two players the list is title, "1", name, "2", name.
			for (Object dto : (List<?>) ranking.getContent()) {
				expected.add(String.valueOf(n++));
				expected.add(((RankDto) dto).name);
			}
		}
		clickImage(R.ui.rank);
		// Labels are compared in drawing order, so an extra label or a different order fails the
		// wait.
		waitFor(() -> texts(game.getDialog(DialogRanking.class)).equals(expected));
		clickImage(R.ui.close);
	}

	@Test
	public void buysInTheShopThenEquipsInTheStore() throws Exception {
		GameHarness.toLobby();
		long me = myId();
		int gold = lobby().getPlayer(me).getGold();
		// Config id 4 is the sniper, whose price sets the expected balance.
		WeaponConfig sniper = BasedbService.get(WeaponConfig.class, 4);
		clickImage(R.ui.shop);
		click(R.strings.sniper);
		click(R.strings.buy);
		int left = gold - sniper.getPrice();
		waitFor(() -> shown("buy success") && shown(String.valueOf(left)));
		assertEquals(left, lobby().getPlayer(me).getGold());
		// Two closes: the result dialog first, then the shop, each found top first.
		click("X");
		click("X");

		clickImage(R.ui.store);
		waitFor(() -> shown(R.strings.sniper));
		// The weapon in use shows the time it has left: a new player's lasts a day.
		assertTrue(onRender(() -> find(a -> a instanceof Label && ((Label) a).getText().toString().startsWith(R.strings.uzi + " " + R.strings.open + " \n23:")) != null));
		click(R.strings.sniper);
		waitFor(() -> shown("use success"));
		// useMid is the server's record of the weapon in use.
		assertEquals(sniper.getId(), lobby().getWeapons(me).useMid);
		click("X");
	}

	@Test
	public void chatsWithAnotherPlayer() throws Exception {
		GameHarness.toLobby();
		String myName = lobby().getPlayer(myId()).getName();
		try (RawClient other = new RawClient(server.getPort())) {
			// Only a player who has fetched the history gets the pushes.
			other.send(16, 1, 0);
			clickImage(R.ui.chat);
			type("", "hello all");
			click(R.strings.send);
			// push waits for the chat pushed to the second client; its first entry is the line
			// just sent.
			ChatDto heard = ProtoUtil.parseObject(other.push(16, 100).getValueBytes(), ResChat.class).chats.get(0);
			assertEquals(myName, heard.getName());
			assertEquals("hello all", heard.getContent());

			// sendAsync does not wait for a reply. The check is that the open chat dialog shows
			// the name and the text as separate labels.
			other.sendAsync(16, 2, "hello back");
			String otherName = other.login.getPlayerDto().getName();
			waitFor(() -> texts(game.getDialog(DialogChat.class)).containsAll(List.of(otherName + ": ", "hello back")));
			List<ChatDto> chats = lobby().getChats();
			// The reply must be the last chat the server holds.
			assertEquals("hello back", chats.get(chats.size() - 1).getContent());
		}
		clickImage(R.ui.close);
	}

	@Test
	public void scansTheOnlinePlayers() throws Exception {
		GameHarness.toLobby();
		try (RawClient other = new RawClient(server.getPort())) {
			String name = other.login.getPlayerDto().getName();
			// Before the scan the other player is not listed, even though it is online.
			assertFalse(onRender(() -> shown(name)));
			clickImage(R.ui.scan);
			waitFor(() -> shown(name));
		}
	}

	@Test
	public void acceptsAnInviteAndInvites() throws Exception {
		GameHarness.toLobby();
		long me = myId();
		try (RawClient other = new RawClient(server.getPort())) {
			String otherName = other.login.getPlayerDto().getName();
			InviteDto invite = new InviteDto();
			// An FPS invite of kind 1 for two members, sent by the other client to this player.
			invite.gameType = GameType.FPS.id;
			invite.kind = 1;
			invite.playerId = me;
			invite.memberSize = 2;
			invite.maxFrameId = 7800;
			// The reply's first byte is 0, the same answer the leave request gets below.
			assertEquals(0, other.send(1, 21, invite).getValueBytes()[0]);
			waitFor(() -> game.getDialog(DialogInvite.class) != null && texts(game.getDialog(DialogInvite.class)).contains(otherName));
			click(R.strings.agree);
			waitFor(() -> game.getStage() instanceof StageTeamSelectY);
			// The room is pushed to the other client, which holds seat 0 while this player holds
			// seat 1.
			FpsRoomDto room = ProtoUtil.parseObject(other.push(18, 109).getValueBytes(), FpsRoomDto.class);
			assertEquals(room.id, server.getRooms().getRoomId(me));
			assertEquals(other.playerId(), room.members[0].playerId);
			assertEquals(me, room.members[1].playerId);

			// Backing out clears this player's room at once, but the room is checked gone only
			// after the other client leaves too.
			clickImage(R.ui.back);
			waitFor(() -> game.getStage() instanceof StageHome);
			assertEquals(0, other.send(18, 8, null).getValueBytes()[0]);
			assertEquals(0, server.getRooms().getRoomId(me));
			assertEquals(null, server.getRooms().getFpsRoom(room.id));

			// Back in the lobby the online list holds the other player; invite it to the team mode.
			waitFor(() -> shown(otherName));
			onRender(() -> {
				Actor label = find(otherName);
				Group row = label.getParent();
				// The actor right after the name label in its row starts the invite for that
				// player, as the clicks that follow rely on.
				GameHarness.tap(row.getChildren().get(row.getChildren().indexOf(label, true) + 1));
				return null;
			});
			click(R.strings.teamMode);
			click(R.strings.send);
			// The other client receives the invite with this player's id and name; choosing the
			// team mode sends kind 1.
			InviteDto got = ProtoUtil.parseObject(other.push(7, 101).getValueBytes(), InviteDto.class);
			assertEquals(me, got.playerId);
			assertEquals(lobby().getPlayer(me).getName(), got.name);
			assertEquals(1, got.kind);
			// The dialog closes once the invite is sent, so the team mode entry is gone while the
			// sent message shows.
			waitFor(() -> shown(R.strings.invitesend) && !shown(R.strings.teamMode));
		}
	}

	@Test
	public void changesTheAvatar() throws Exception {
		GameHarness.toLobby();
		long me = myId();
		// The next head id in 1 to 12, wrapping: 5 becomes 6 and 12 becomes 1, so it always
		// differs from the current one.
		int head = lobby().getPlayer(me).getHeadId() % 12 + 1;
		// Clicking the current avatar opens the picker, and the second click picks from it.
		clickImage(HeadImageUtil.getHeadPath(lobby().getPlayer(me).getHeadId()));
		clickImage(HeadImageUtil.getHeadPath(head));
		// showsImage looks at the screen only, so the picker's own copy of the head does not
		// count.
		waitFor(() -> lobby().getPlayer(me).getHeadId() == head && showsImage(game.getStage(), HeadImageUtil.getHeadPath(head)));
		clickImage(R.ui.close);
	}

	@Test
	public void savesTheSettings() throws Exception {
		GameHarness.toLobby();
		// Starting values, so each pass can expect either the toggled or the restored state.
		boolean sound = onRender(game::isSound), music = onRender(game::isMusic), fps = onRender(() -> game.isShowFps);
		clickImage(R.ui.setting);
		// The first pass flips every setting and the second flips them back, leaving the settings
		// as they began.
		for (boolean back : new boolean[] { false, true }) {
			click(R.strings.sound);
			click(R.strings.music);
			click("FPS");
			// The test expects select index 4 to store 8 and index 6 to store 32.
			int drawcall = back ? 32 : 8;
			onRender(() -> {
				((VSelectBox<?>) find(a -> a instanceof VSelectBox)).setSelectedIndex(back ? 6 : 4);
				return null;
			});
			// No confirm is clicked, so each change must already be in the saved preferences and
			// in the live values.
			onRender(() -> {
				assertEquals(sound == back, game.save.getBoolean("isSound"));
				assertEquals(music == back, game.save.getBoolean("isMusic"));
				assertEquals(fps == back, game.save.getBoolean("isShowFps"));
				assertEquals(fps == back, game.isShowFps);
				assertEquals(drawcall, game.save.getInteger("drawcall"));
				assertEquals(drawcall, Config.drawcall);
				return null;
			});
		}
		clickImage(R.ui.close);
	}

	@Test
	public void setsTheServerAddressInTestMode() throws Exception {
		GameHarness.toLobby();
		String ip = onRender(() -> game.save.getString("ip"));
		int port = server.getPort();
		String userName = Self.userName;
		// A second server on its own free port, for the address to be changed to.
		Server other = Server.start(0);
		try {
			onRender(() -> {
				game.setStage(StageLogin.class);
				// The hidden gesture: ten touches of a third finger near the origin.
				for (int i = 0; i < 10; i++) {
					game.getStage().touchDown(10, 10, 2, 0);
				}
				return null;
			});
			// The gesture turns test mode on, which offers the select entry clicked next.
			assertTrue(Config.test);
			click("select");
			// A port that is no number saves nothing and keeps the dialog open.
			type(String.valueOf(port), "port");
			click("OK");
			assertEquals(port, (int) onRender(() -> game.save.getInteger("port")));
			// The field now holds the text "port", which is how it is found again.
			type("port", String.valueOf(other.getPort()));
			click("OK");
			assertEquals(other.getPort(), (int) onRender(() -> game.save.getInteger("port")));
			assertEquals(ip, onRender(() -> game.save.getString("ip")));
			// In test mode login opens the test bench; off again, it logs in at the new address.
			Config.test = false;
			click(R.strings.login);
			waitFor(() -> game.getStage() instanceof StageHome);
			// The login reached the second server, and the first no longer counts this player
			// online.
			assertTrue(other.getLobby().isOnline(myId()));
			assertFalse(lobby().isOnline(myId()));
		} finally {
			// Restores test mode, the saved name and the port, then reconnects the socket, so
			// later tests log in to the first server again.
			Config.test = false;
			Self.userName = userName;
			onRender(() -> {
				game.save.putBoolean("test", false);
				game.save.putString("userName", userName);
				game.save.putInteger("port", port);
				game.save.flush();
				game.setStage(StageLogin.class);
				return null;
			});
			SocketUtil.executor.execute(() -> SocketUtil.get().init());
			GameHarness.toLobby();
			// Stopped last, after the client has moved back.
			other.stop();
		}
	}

	@Test
	public void reconnectsAfterTheServerDropsTheConnection() throws Exception {
		GameHarness.toLobby();
		long me = myId();
		// Closes the server side of every session, this client's included.
		server.closeSessions();
		waitFor(() -> !lobby().isOnline(me));
		// The first request finds the player gone and sends the reconnect; the next is answered.
		clickImage(R.ui.store);
		waitFor(() -> lobby().isOnline(me));
		click("X");
		clickImage(R.ui.store);
		// More than one label means the store's contents arrived, not only its title.
		waitFor(() -> texts(game.getDialog(DialogStore.class)).size() > 1);
		click("X");
	}

	private static Lobby lobby() {
		return server.getLobby();
	}

	private static long myId() throws Exception {
		// Read on the render thread, where the game sets Self.player.
		return onRender(() -> Self.player.getId());
	}

	/** Whether a visible label shows the text, dialogs first. */
	private static boolean shown(String text) {
		try {
			// find fails with an AssertionError when nothing matches, and that is turned into
			// false.
			find(text);
			return true;
		} catch (AssertionError e) {
			return false;
		}
	}

	/** The texts of the visible labels in the group, in drawing order. */
	private static List<String> texts(Group group) {
		List<String> texts = new ArrayList<>();
		for (Actor child : group.getChildren()) {
			if (!child.isVisible()) continue;
			// Labels are collected in child order, depth first; invisible actors and their
			// subtrees are left out.
			if (child instanceof Label) texts.add(((Label) child).getText().toString());
			else if (child instanceof Group) texts.addAll(texts((Group) child));
		}
		return texts;
	}

	/** Whether an image of the stage itself (no dialog) shows the file. */
	private static boolean showsImage(VStage stage, String path) {
		Texture texture = game.getAssetManager().get(path, Texture.class);
		// Only the stage's own top-level actors are checked, not nested groups or dialogs.
		for (Actor actor : stage.getActors()) {
			if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable
					&& ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion().getTexture() == texture) {
				return true;
			}
		}
		return false;
	}
}
