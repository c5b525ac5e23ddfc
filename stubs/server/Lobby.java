// Stands in for the game server: players, login and the lobby's requests (modules 1, 4, 14, 16 and 19).
package server;

import com.zalvovan.common.basedb.BasedbService;
import com.zalvovan.common.db.pk.ServerEntityIdRule;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.empire.model.Result;
import com.zalvovan.empire.modules.chat.handler.ChatCmd;
import com.zalvovan.empire.modules.chat.model.ChatDto;
import com.zalvovan.empire.modules.chat.model.ResChat;
import com.zalvovan.empire.modules.match.model.OnlinePlayerDto;
import com.zalvovan.empire.modules.match.model.ResOnlinePlayer;
import com.zalvovan.empire.modules.player.model.InviteDto;
import com.zalvovan.empire.modules.player.model.PlayerDto;
import com.zalvovan.empire.modules.player.model.ReqLogin;
import com.zalvovan.empire.modules.player.model.ReqReconnect;
import com.zalvovan.empire.modules.player.model.ResLogin;
import com.zalvovan.empire.modules.ranking.handler.RankingCmd;
import com.zalvovan.empire.modules.ranking.model.RankDto;
import com.zalvovan.empire.modules.shop.model.ReqBuy;
import com.zalvovan.empire.modules.weapon.model.WeaponDto;
import com.zalvovan.empire.modules.weapon.model.WeaponInfoDto;
import com.zalvovan.empire.modules.weapon.model.basedb.WeaponConfig;
import com.zalvovan.view.utils.TimeConstant;

import org.apache.mina.core.session.IoSession;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Result codes go back as one raw byte (the client reads getValueBytes()[0]): 0 done, negative
 * refused.
 */
public class Lobby {
	static final Byte OK = 0;
	private static final Byte REFUSED = -1;
	// The invite target is offline (1/21); the client drops it from its list.
	private static final Byte OFFLINE = -1;
	// The reconnect's user name is unknown (1/4); the client stops trying.
	private static final Byte UNKNOWN_USER = -25;
	private static final Byte NOT_ENOUGH_GOLD = -2;
	private static final int START_GOLD = 1000;
	// What DialogRename checks and takes for a new name.
	private static final int RENAME_GOLD = 10;
	private static final int NAME_MIN = 2, NAME_MAX = 10;
	// DialogChat shows the last 10 lines.
	private static final int CHAT_HISTORY = 10;
	private static final int RANKING_SIZE = 10;
	private static final int MATCH_MODULE = 7, INVITE_PUSH = 101;
	private static final String PLAYER = "player";

	static class Player {
		final PlayerDto dto = new PlayerDto();
		final WeaponInfoDto weapons = new WeaponInfoDto();
		IoSession session;
		// Only a client that has built its chat dialog (it asked for the history) can take a push.
		boolean chatOpen;
	}

	private final Object lock;
	Rooms rooms;
	private final Map<Long, Player> players = new LinkedHashMap<>();
	private final LinkedList<ChatDto> chats = new LinkedList<>();
	// The last invite each player got, by invitee id; an accept must match it.
	private final Map<Long, InviteDto> invites = new HashMap<>();
	private long lastAutoIncr;

	Lobby(Object lock) {
		this.lock = lock;
	}

	Player playerOf(IoSession session) {
		return (Player) session.getAttribute(PLAYER);
	}

	void sessionClosed(IoSession session) {
		Player player = playerOf(session);
		if (player != null && player.session == session) {
			player.session = null;
		}
	}

	/**
	 * The reply to send (a Byte code or a DTO), or null for none.
	 */
	Object handle(IoSession session, Player player, int module, int cmd, byte[] body) {
		if (module == 1) {
			switch (cmd) {
			case 3:
				return login(session, ProtoUtil.parseObject(body, ReqLogin.class));
			case 4:
				return reconnect(session, ProtoUtil.parseObject(body, ReqReconnect.class));
			case 6:
				player.dto.setHeadId(ProtoUtil.parseObject(body, Integer.class));
				return OK;
			case 16:
				return rename(player, ProtoUtil.parseObject(body, String.class));
			case 20:
				ResOnlinePlayer res = new ResOnlinePlayer();
				for (Player other : online(player)) {
					OnlinePlayerDto dto = new OnlinePlayerDto();
					dto.playerId = other.dto.getId();
					dto.name = other.dto.getName();
					res.players.add(dto);
				}
				return res;
			case 21:
				return invite(player, ProtoUtil.parseObject(body, InviteDto.class));
			case 22:
				accept(player, ProtoUtil.parseObject(body, InviteDto.class));
				return null;
			}
		} else if (module == 4 && cmd == RankingCmd.GET_PLAYER_UP_RANKING) {
			return ranking();
		} else if (module == 14 && cmd == 1) {
			return buy(player, ProtoUtil.parseObject(body, ReqBuy.class));
		} else if (module == 16 && cmd == ChatCmd.INFO) {
			player.chatOpen = true;
			ResChat res = new ResChat();
			res.chats.addAll(chats);
			return res;
		} else if (module == 16 && cmd == ChatCmd.SAY) {
			say(player, ProtoUtil.parseObject(body, String.class));
		} else if (module == 19 && cmd == 1) {
			return player.weapons;
		} else if (module == 19 && cmd == 2) {
			return use(player, ProtoUtil.parseObject(body, Integer.class));
		}
		return null;
	}

	/**
	 * The saved user name is the auto-increment part of the player id; an unknown or missing one
	 * creates a player.
	 */
	private Result<ResLogin> login(IoSession session, ReqLogin req) {
		Player player = find(req.getServerId(), req.getUserName());
		if (player == null) {
			player = create(req.getServerId());
		}
		player.chatOpen = false;
		bind(session, player);
		ResLogin res = new ResLogin();
		res.setPlayerDto(player.dto);
		res.setServerTime(System.currentTimeMillis());
		return new Result<>(0, res);
	}

	private Byte reconnect(IoSession session, ReqReconnect req) {
		Player player = find(req.getServer(), req.getUserName());
		if (player == null) {
			return UNKNOWN_USER;
		}
		bind(session, player);
		return OK;
	}

	private Player find(int server, String userName) {
		if (userName == null) {
			return null;
		}
		try {
			return players.get(ServerEntityIdRule.getUserId(server, Long.parseLong(userName)));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private Player create(int server) {
		lastAutoIncr++;
		Player player = new Player();
		player.dto.setId(ServerEntityIdRule.getUserId(server, lastAutoIncr));
		player.dto.setName("player" + lastAutoIncr);
		player.dto.setGold(START_GOLD);
		player.dto.setHeadId(1);
		// A new player owns and uses the first weapon of the base data.
		int mid = BasedbService.listAll(WeaponConfig.class).get(0).getId();
		own(player, mid, 1);
		player.weapons.useMid = mid;
		players.put(player.dto.getId(), player);
		return player;
	}

	private void bind(IoSession session, Player player) {
		if (player.session != null && player.session != session) {
			player.session.removeAttribute(PLAYER);
		}
		player.session = session;
		session.setAttribute(PLAYER, player);
	}

	private Byte rename(Player player, String name) {
		if (player.dto.getGold() < RENAME_GOLD) {
			return NOT_ENOUGH_GOLD;
		}
		if (name.equals(player.dto.getName()) || name.trim().length() < NAME_MIN || name.trim().length() > NAME_MAX) {
			return REFUSED;
		}
		player.dto.setName(name);
		player.dto.setGold(player.dto.getGold() - RENAME_GOLD);
		return OK;
	}

	/**
	 * The online players but one.
	 */
	private List<Player> online(Player except) {
		List<Player> list = new ArrayList<>();
		for (Player player : players.values()) {
			if (player != except && player.session != null) {
				list.add(player);
			}
		}
		return list;
	}

	/**
	 * The invitee gets the invite with the inviter's id and name, which it echoes on accept.
	 */
	private Byte invite(Player player, InviteDto req) {
		Player target = players.get(req.playerId);
		if (target == null || target.session == null) {
			return OFFLINE;
		}
		InviteDto invite = new InviteDto();
		invite.gameType = req.gameType;
		invite.kind = req.kind;
		invite.memberSize = req.memberSize;
		invite.maxFrameId = req.maxFrameId;
		invite.playerId = player.dto.getId();
		invite.name = player.dto.getName();
		invites.put(req.playerId, invite);
		push(target, MATCH_MODULE, INVITE_PUSH, invite);
		return OK;
	}

	private void accept(Player player, InviteDto req) {
		InviteDto invite = invites.get(player.dto.getId());
		if (invite == null || invite.playerId != req.playerId) {
			return;
		}
		Player inviter = players.get(invite.playerId);
		if (inviter.session == null) {
			return;
		}
		invites.remove(player.dto.getId());
		rooms.createForInvite(invite, inviter, player);
	}

	private Result<List<RankDto>> ranking() {
		List<Player> sorted = new ArrayList<>(players.values());
		sorted.sort(Comparator.comparingInt((Player p) -> p.dto.getGold()).reversed());
		List<RankDto> list = new ArrayList<>();
		for (Player player : sorted.subList(0, Math.min(RANKING_SIZE, sorted.size()))) {
			RankDto dto = new RankDto();
			dto.name = player.dto.getName();
			list.add(dto);
		}
		return new Result<>(0, list);
	}

	private Byte buy(Player player, ReqBuy req) {
		WeaponConfig config = BasedbService.get(WeaponConfig.class, req.id);
		if (config == null) {
			return REFUSED;
		}
		int cost = config.getPrice() * req.num;
		if (player.dto.getGold() < cost) {
			return NOT_ENOUGH_GOLD;
		}
		player.dto.setGold(player.dto.getGold() - cost);
		own(player, req.id, req.num);
		return OK;
	}

	/**
	 * Each weapon bought adds a day to its endTime, counted from now once it has run out.
	 */
	private void own(Player player, int mid, int num) {
		WeaponDto weapon = owned(player, mid);
		if (weapon == null) {
			weapon = new WeaponDto();
			weapon.mid = mid;
			player.weapons.weapons.add(weapon);
		}
		weapon.endTime = Math.max(weapon.endTime, System.currentTimeMillis()) + (long) num * TimeConstant.ONE_DAY_MILLISECOND;
	}

	private WeaponDto owned(Player player, int mid) {
		for (WeaponDto weapon : player.weapons.weapons) {
			if (weapon.mid == mid) {
				return weapon;
			}
		}
		return null;
	}

	private Byte use(Player player, int mid) {
		if (owned(player, mid) == null) {
			return REFUSED;
		}
		player.weapons.useMid = mid;
		return OK;
	}

	private void say(Player player, String content) {
		ChatDto chat = new ChatDto(0, player.dto.getName(), content);
		chats.add(chat);
		if (chats.size() > CHAT_HISTORY) {
			chats.removeFirst();
		}
		ResChat res = new ResChat();
		res.chats.add(chat);
		for (Player other : online(player)) {
			if (other.chatOpen) {
				push(other, 16, ChatCmd.PUSH_CENTENT, res);
			}
		}
	}

	void push(long playerId, int module, int cmd, Object value) {
		Player player = players.get(playerId);
		if (player != null) {
			push(player, module, cmd, value);
		}
	}

	void push(Player player, int module, int cmd, Object value) {
		if (player.session != null) {
			player.session.write(new Response((byte) module, (byte) cmd, 0, 0, ProtoUtil.toPbBytes(value)));
		}
	}

	/**
	 * Pushes to every online player but one.
	 */
	void pushOthers(Player except, int module, int cmd, Object value) {
		for (Player player : online(except)) {
			push(player, module, cmd, value);
		}
	}

	// Read-only views for tests: what the server holds.

	public PlayerDto getPlayer(long playerId) {
		synchronized (lock) {
			Player player = players.get(playerId);
			return player == null ? null : player.dto;
		}
	}

	public WeaponInfoDto getWeapons(long playerId) {
		synchronized (lock) {
			Player player = players.get(playerId);
			return player == null ? null : player.weapons;
		}
	}

	public boolean isOnline(long playerId) {
		synchronized (lock) {
			Player player = players.get(playerId);
			return player != null && player.session != null;
		}
	}

	public List<ChatDto> getChats() {
		synchronized (lock) {
			return new ArrayList<>(chats);
		}
	}
}
