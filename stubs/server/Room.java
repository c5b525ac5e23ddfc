// Stands in for the game server: one FPS or MOBA room, its seats and its lock-step frames.
package server;

import com.zalvovan.empire.modules.fps.model.FpsMemberDto;
import com.zalvovan.empire.modules.fps.model.FpsRoomDto;
import com.zalvovan.empire.modules.fps.model.FpsRoomView;
import com.zalvovan.empire.modules.fps.model.WeaponFightDto;
import com.zalvovan.empire.modules.moba.model.MobaMemberDto;
import com.zalvovan.empire.modules.moba.model.MobaRoomDto;
import com.zalvovan.empire.modules.moba.model.MobaRoomView;
import com.zalvovan.viewz.stages.UnitTypeZHelper;

import java.net.SocketAddress;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * FPS types: 0 zombie, 1 team, 2 war, 3 siege; MOBA types: 0 moba, 1 X-Hero. A seat with player id
 * 0 is empty (a bot in the game).
 */
class Room {
	static class Seat {
		long playerId;
		String name = "";
		int headId;
		int heroId;
		int weaponMid;
		int percent;
		// Where the member's UDP register came from; frames go there.
		SocketAddress udp;
		// The next frame the member has to simulate, as its last UDP packet said.
		int nextFrame;
		// Action bytes not yet put in a frame, one entry a packet.
		final ArrayDeque<byte[]> actions = new ArrayDeque<>();

		void clear() {
			playerId = 0;
			name = "";
			headId = 0;
			weaponMid = 0;
			percent = 0;
			udp = null;
			nextFrame = 0;
			actions.clear();
		}
	}

	final int id;
	final boolean moba;
	final int type;
	final int maxFrameId;
	final int mapId;
	final int seed;
	final Seat[] seats;
	// 0 waiting, 1 started.
	int status;
	// Every member has loaded: frames are running.
	boolean ticking;
	// A member reported the game over: no new frames.
	boolean over;
	// Only frames with an action; the others are all 127 (no action).
	final Map<Integer, byte[]> frames = new HashMap<>();
	// The last frame sent.
	int frame;

	Room(int id, boolean moba, int type, int memberSize, int maxFrameId, int mapId, int seed) {
		this.id = id;
		this.moba = moba;
		this.type = type;
		this.maxFrameId = maxFrameId;
		this.mapId = mapId;
		this.seed = seed;
		seats = new Seat[memberSize];
		// Heroes are drawn from the seed, seat by seat, as the client's local rooms do.
		Random random = new Random(seed);
		for (int i = 0; i < memberSize; i++) {
			seats[i] = new Seat();
			seats[i].heroId = UnitTypeZHelper.armyIds[random.nextInt(UnitTypeZHelper.armyIds.length)];
		}
	}

	/**
	 * Action bytes a seat: 2 in the war and siege modes (their unsuffixed and A stages), else 1.
	 */
	int width() {
		return !moba && type >= 2 ? 2 : 1;
	}

	int seatOf(long playerId) {
		for (int i = 0; i < seats.length; i++) {
			if (seats[i].playerId == playerId) {
				return i;
			}
		}
		return -1;
	}

	int humans() {
		int n = 0;
		for (Seat seat : seats) {
			if (seat.playerId != 0) {
				n++;
			}
		}
		return n;
	}

	/**
	 * A FpsMemberDto or MobaMemberDto.
	 */
	Object member(int index) {
		Seat seat = seats[index];
		if (moba) {
			MobaMemberDto dto = new MobaMemberDto();
			dto.index = index;
			dto.playerId = seat.playerId;
			dto.playerName = seat.name;
			dto.headId = seat.headId;
			dto.heroId = seat.heroId;
			dto.roomType = type;
			return dto;
		}
		FpsMemberDto dto = new FpsMemberDto();
		dto.index = index;
		dto.playerId = seat.playerId;
		dto.playerName = seat.name;
		dto.headId = seat.headId;
		if (seat.weaponMid != 0) {
			dto.weapon = new WeaponFightDto();
			dto.weapon.mid = seat.weaponMid;
		}
		dto.roomType = type;
		return dto;
	}

	/**
	 * A FpsRoomDto or MobaRoomDto, every seat filled.
	 */
	Object dto() {
		Object dto = moba ? new MobaRoomDto() : new FpsRoomDto();
		Object[] members = moba ? new MobaMemberDto[seats.length] : new FpsMemberDto[seats.length];
		for (int i = 0; i < seats.length; i++) {
			members[i] = member(i);
		}
		// The two room DTOs are twins with the same public fields.
		Map<String, Object> fields = Map.of("id", id, "members", members, "status", status, "frames", new HashMap<>(frames),
				"currFrameId", frame, "seed", seed, "maxFrameId", maxFrameId, "type", type, "mapId", mapId);
		try {
			for (Map.Entry<String, Object> field : fields.entrySet()) {
				dto.getClass().getField(field.getKey()).set(dto, field.getValue());
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return dto;
	}

	/**
	 * A FpsRoomView or MobaRoomView, for the room lists.
	 */
	Object view() {
		if (moba) {
			MobaRoomView view = new MobaRoomView();
			view.id = id;
			view.size = humans();
			view.maxSize = seats.length;
			view.type = type;
			view.name = seats[0].name;
			return view;
		}
		FpsRoomView view = new FpsRoomView();
		view.id = id;
		view.size = humans();
		view.maxSize = seats.length;
		view.type = type;
		return view;
	}
}
