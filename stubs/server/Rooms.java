// Stands in for the game server: the FPS rooms (module 18) and MOBA rooms (module 20).
package server;

import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.empire.modules.chat.model.ChatDto;
import com.zalvovan.empire.modules.fps.handler.FpsCmd;
import com.zalvovan.empire.modules.fps.model.FpsRoomDto;
import com.zalvovan.empire.modules.fps.model.FpsRoomView;
import com.zalvovan.empire.modules.fps.model.ReqCreateFpsRoom;
import com.zalvovan.empire.modules.fps.model.ResRoomList;
import com.zalvovan.empire.modules.moba.handler.MobaCmd;
import com.zalvovan.empire.modules.moba.model.MobaRoomDto;
import com.zalvovan.empire.modules.moba.model.MobaRoomView;
import com.zalvovan.empire.modules.moba.model.ReqCreateMobaRoom;
import com.zalvovan.empire.modules.moba.model.ResHeroUpdate;
import com.zalvovan.empire.modules.moba.model.ResMobaRoomList;
import com.zalvovan.empire.modules.player.model.GameType;
import com.zalvovan.empire.modules.player.model.InviteDto;
import com.zalvovan.empire.modules.rts.model.ResLoading;
import com.zalvovan.viewz.stages.UnitTypeZHelper;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Both families share one room id space and the same command numbers (FpsCmd); a player is in
 * one room at most. The host is seat 0.
 */
public class Rooms {
	private static final int FPS = 18, MOBA = 20;
	// The seed bound of the client's local rooms.
	private static final int SEED_BOUND = 20000000;
	// A failed join or start: the reply has no body, which the client reads as no room.
	static final Object NO_ROOM = new Object();

	private final Object lock;
	private final Lobby lobby;
	private final Map<Integer, Room> rooms = new LinkedHashMap<>();
	private final Map<Long, Room> roomOfPlayer = new HashMap<>();
	private final Random random = new Random();
	private int lastRoomId;

	Rooms(Object lock, Lobby lobby) {
		this.lock = lock;
		this.lobby = lobby;
	}

	/**
	 * The reply to send, or null for none. Module 11 is the war mode's in-game chat.
	 */
	Object handle(Lobby.Player player, int module, int cmd, byte[] body) {
		boolean moba = module == MOBA;
		if (module != FPS && !moba) {
			if (cmd == FpsCmd.CHAT) {
				chat(player, ProtoUtil.parseObject(body, String.class));
			}
			return null;
		}
		switch (cmd) {
		case FpsCmd.CREATE:
			return create(player, moba, body);
		case FpsCmd.ROOM_LIST:
			return list(moba, ProtoUtil.parseObject(body, Integer.class));
		case FpsCmd.JOIN:
			return join(player, moba, ProtoUtil.parseObject(body, Integer.class));
		case FpsCmd.CHAT:
			chat(player, ProtoUtil.parseObject(body, String.class));
			return null;
		case FpsCmd.LOADING:
			loading(player, ProtoUtil.parseObject(body, Integer.class));
			return null;
		case FpsCmd.EXIT:
			leave(player);
			return Lobby.OK;
		case FpsCmd.GAME_OVER:
			Room room = roomOfPlayer.get(player.dto.getId());
			if (room != null) {
				room.over = true;
			}
			return null;
		case FpsCmd.START:
			return start(player);
		case MobaCmd.SELECT_HERO:
			return selectHero(player, ProtoUtil.parseObject(body, Integer.class));
		}
		return null;
	}

	private Object create(Lobby.Player player, boolean moba, byte[] body) {
		Room room;
		if (moba) {
			ReqCreateMobaRoom req = ProtoUtil.parseObject(body, ReqCreateMobaRoom.class);
			room = create(true, req.type, req.memberSize, req.maxFrameId, req.mapId, player);
		} else {
			ReqCreateFpsRoom req = ProtoUtil.parseObject(body, ReqCreateFpsRoom.class);
			room = create(false, req.type, req.memberSize, req.maxFrameId, req.mapId, player);
		}
		lobby.pushOthers(player, moba ? MOBA : FPS, FpsCmd.NEW_ROOM_PUSH, room.view());
		return room.dto();
	}

	private Room create(boolean moba, int type, int memberSize, int maxFrameId, int mapId, Lobby.Player host) {
		Room room = new Room(++lastRoomId, moba, type, memberSize, maxFrameId, mapId, random.nextInt(SEED_BOUND));
		rooms.put(room.id, room);
		seat(room, 0, host);
		return room;
	}

	/**
	 * The accepted invite's room, host the inviter, pushed to both.
	 */
	void createForInvite(InviteDto invite, Lobby.Player inviter, Lobby.Player invitee) {
		boolean moba = invite.gameType == GameType.MOBA.id;
		Room room = create(moba, invite.kind, invite.memberSize, invite.maxFrameId, 0, inviter);
		seat(room, 1, invitee);
		pushRoom(room, 0, moba ? MobaCmd.NEW_GAME_PUSH : FpsCmd.NEW_GAME_PUSH, room.dto());
	}

	private void seat(Room room, int index, Lobby.Player player) {
		leave(player);
		Room.Seat seat = room.seats[index];
		seat.playerId = player.dto.getId();
		seat.name = player.dto.getName();
		seat.headId = player.dto.getHeadId();
		seat.weaponMid = player.weapons.useMid;
		roomOfPlayer.put(seat.playerId, room);
	}

	/**
	 * The rooms of a type still open to join, as ResRoomList or ResMobaRoomList.
	 */
	private Object list(boolean moba, int type) {
		ResRoomList fps = new ResRoomList();
		ResMobaRoomList mobas = new ResMobaRoomList();
		for (Room room : rooms.values()) {
			if (room.moba == moba && room.type == type && !room.over) {
				if (moba) {
					mobas.rooms.add((MobaRoomView) room.view());
				} else {
					fps.rooms.add((FpsRoomView) room.view());
				}
			}
		}
		return moba ? mobas : fps;
	}

	/**
	 * Takes the first empty seat. A started room is joined like a reconnect: the member gets its
	 * frames and reports no loading.
	 */
	private Object join(Lobby.Player player, boolean moba, int roomId) {
		Room room = rooms.get(roomId);
		if (room == null || room.moba != moba || room.over) {
			return NO_ROOM;
		}
		long playerId = player.dto.getId();
		if (roomOfPlayer.get(playerId) == room) {
			return room.dto();
		}
		int index = room.seatOf(0);
		if (index < 0) {
			return NO_ROOM;
		}
		seat(room, index, player);
		if (room.status == 1) {
			room.seats[index].percent = 100;
		}
		pushRoom(room, playerId, FpsCmd.JOIN_PUSH, room.member(index));
		return room.dto();
	}

	private void chat(Lobby.Player player, String content) {
		Room room = roomOfPlayer.get(player.dto.getId());
		if (room != null) {
			pushRoom(room, player.dto.getId(), FpsCmd.CHAT_PUSH, new ChatDto(room.type, player.dto.getName(), content));
		}
	}

	private void loading(Lobby.Player player, int percent) {
		long playerId = player.dto.getId();
		Room room = roomOfPlayer.get(playerId);
		if (room == null) {
			return;
		}
		int index = room.seatOf(playerId);
		room.seats[index].percent = percent;
		ResLoading res = new ResLoading();
		res.index = index;
		res.percent = percent;
		res.roomType = room.type;
		pushRoom(room, playerId, FpsCmd.LOADING_PUSH, res);
		checkLoaded(room);
	}

	/**
	 * Once started and every member but the host (which starts without loading screen) has
	 * loaded, all get the start push and the frames begin.
	 */
	private void checkLoaded(Room room) {
		if (room.status != 1 || room.ticking) {
			return;
		}
		for (int i = 1; i < room.seats.length; i++) {
			if (room.seats[i].playerId != 0 && room.seats[i].percent < 100) {
				return;
			}
		}
		room.ticking = true;
		pushRoom(room, 0, FpsCmd.START_PUSH, room.type);
	}

	private Object start(Lobby.Player player) {
		long playerId = player.dto.getId();
		Room room = roomOfPlayer.get(playerId);
		if (room == null || room.seats[0].playerId != playerId) {
			return NO_ROOM;
		}
		if (room.status == 0) {
			room.status = 1;
			pushRoom(room, playerId, FpsCmd.READY_ALL_PUSH, room.type);
			checkLoaded(room);
		}
		return room.dto();
	}

	private Byte selectHero(Lobby.Player player, int heroId) {
		long playerId = player.dto.getId();
		Room room = roomOfPlayer.get(playerId);
		if (room == null || !room.moba || !isHero(heroId)) {
			return -1;
		}
		ResHeroUpdate res = new ResHeroUpdate();
		res.index = room.seatOf(playerId);
		res.heroId = heroId;
		room.seats[res.index].heroId = heroId;
		pushRoom(room, playerId, MobaCmd.HERO_UPDATE_PUSH, res);
		return Lobby.OK;
	}

	private static boolean isHero(int heroId) {
		for (int id : UnitTypeZHelper.armyIds) {
			if (id == heroId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Frees the player's seat; the others see it go unless the game is over (they may be in
	 * another room by then). The last one out closes the room.
	 */
	private void leave(Lobby.Player player) {
		long playerId = player.dto.getId();
		Room room = roomOfPlayer.remove(playerId);
		if (room == null) {
			return;
		}
		int index = room.seatOf(playerId);
		Object member = room.member(index);
		room.seats[index].clear();
		if (room.humans() == 0) {
			rooms.remove(room.id);
			return;
		}
		if (!room.over) {
			pushRoom(room, playerId, FpsCmd.EXIT_PUSH, member);
		}
		checkLoaded(room);
	}

	/**
	 * Pushes to every member of the room but one (0 = none).
	 */
	private void pushRoom(Room room, long exceptPlayerId, int cmd, Object value) {
		for (Room.Seat seat : room.seats) {
			if (seat.playerId != 0 && seat.playerId != exceptPlayerId) {
				lobby.push(seat.playerId, room.moba ? MOBA : FPS, cmd, value);
			}
		}
	}

	Room get(int roomId) {
		return rooms.get(roomId);
	}

	Collection<Room> all() {
		return rooms.values();
	}

	// Read-only views for tests: what the server holds.

	public FpsRoomDto getFpsRoom(int roomId) {
		synchronized (lock) {
			Room room = rooms.get(roomId);
			return room == null || room.moba ? null : (FpsRoomDto) room.dto();
		}
	}

	public MobaRoomDto getMobaRoom(int roomId) {
		synchronized (lock) {
			Room room = rooms.get(roomId);
			return room == null || !room.moba ? null : (MobaRoomDto) room.dto();
		}
	}

	/**
	 * The id of the player's room, 0 when none.
	 */
	public int getRoomId(long playerId) {
		synchronized (lock) {
			Room room = roomOfPlayer.get(playerId);
			return room == null ? 0 : room.id;
		}
	}
}
