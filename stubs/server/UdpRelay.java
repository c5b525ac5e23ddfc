// Stands in for the game server: the UDP side of the lock-step (register, member actions, one frame every 77 ms).
package server;

import com.zalvovan.view.utils.FrameHelper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Packets from a client: the 18-byte register (FF FF FF FF, room id, seat, kind, player id), then
 * its next frame id (4 bytes) with one action (5 bytes) or two (6 bytes). Packets to a client: the
 * register reply (FF FF FF FF or, for an unknown room, FF FF FF FE, then the kind), then frames in
 * the layout of FrameHelper.getPushBytes.
 */
class UdpRelay {
	// 13 frames a second, the client's clock.
	private static final int FRAME_MS = 77;
	// The client's receive buffer.
	private static final int MAX_PACKET = 2048;
	private static final int REGISTER_LENGTH = 18;

	private final Object lock;
	private final Rooms rooms;
	private final DatagramSocket socket;
	private final ScheduledExecutorService ticker;

	UdpRelay(Object lock, Rooms rooms, InetSocketAddress address) throws SocketException {
		this.lock = lock;
		this.rooms = rooms;
		socket = new DatagramSocket(address);
		Thread receiver = new Thread(this::receive, "udp-relay");
		receiver.setDaemon(true);
		receiver.start();
		ticker = Executors.newSingleThreadScheduledExecutor(runnable -> {
			Thread thread = new Thread(runnable, "udp-frames");
			thread.setDaemon(true);
			return thread;
		});
		ticker.scheduleAtFixedRate(this::tick, FRAME_MS, FRAME_MS, TimeUnit.MILLISECONDS);
	}

	private void receive() {
		byte[] buffer = new byte[MAX_PACKET];
		DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
		while (!socket.isClosed()) {
			try {
				socket.receive(packet);
			} catch (IOException e) {
				return;
			}
			ByteBuffer data = ByteBuffer.wrap(buffer, 0, packet.getLength());
			synchronized (lock) {
				if (packet.getLength() == REGISTER_LENGTH && data.getInt(0) == -1) {
					register(data, packet.getSocketAddress());
				} else if (packet.getLength() >= 4) {
					action(data, packet.getLength(), packet.getSocketAddress());
				}
			}
		}
	}

	/**
	 * The seat is known by its player id; the reply echoes the kind, which routes the client's
	 * later packets.
	 */
	private void register(ByteBuffer data, SocketAddress address) {
		Room room = rooms.get(data.getInt(4));
		int index = data.get(8) & 0xff;
		byte kind = data.get(9);
		long playerId = data.getLong(10);
		boolean known = room != null && index < room.seats.length && room.seats[index].playerId == playerId;
		if (known) {
			// One client socket is in one room at a time.
			for (Room other : rooms.all()) {
				for (Room.Seat seat : other.seats) {
					if (address.equals(seat.udp)) {
						seat.udp = null;
					}
				}
			}
			room.seats[index].udp = address;
		}
		send(new byte[] { -1, -1, -1, (byte) (known ? -1 : -2), kind }, address);
	}

	private void action(ByteBuffer data, int length, SocketAddress address) {
		for (Room room : rooms.all()) {
			for (Room.Seat seat : room.seats) {
				if (address.equals(seat.udp)) {
					seat.nextFrame = Math.max(seat.nextFrame, data.getInt(0));
					if (length > 4 && room.ticking && !room.over) {
						seat.actions.add(Arrays.copyOfRange(data.array(), 4, Math.min(length, 4 + room.width())));
					}
					return;
				}
			}
		}
	}

	private void tick() {
		synchronized (lock) {
			for (Room room : rooms.all()) {
				if (!room.ticking) {
					continue;
				}
				if (!room.over && room.frame < room.maxFrameId) {
					nextFrame(room);
				}
				// Each member gets every frame from the one it is at, so what it missed is sent again.
				for (Room.Seat seat : room.seats) {
					if (seat.udp != null && seat.nextFrame <= room.frame) {
						send(framePacket(room, seat.nextFrame), seat.udp);
					}
				}
			}
		}
	}

	/**
	 * Frame 0 never gets actions: the first frame made is 1.
	 */
	private void nextFrame(Room room) {
		room.frame++;
		int width = room.width();
		byte[] frame = null;
		for (int i = 0; i < room.seats.length; i++) {
			byte[] action = room.seats[i].actions.poll();
			if (action == null) {
				continue;
			}
			if (frame == null) {
				frame = new byte[room.seats.length * width];
				Arrays.fill(frame, (byte) 127);
			}
			System.arraycopy(action, 0, frame, i * width, action.length);
		}
		if (frame != null) {
			room.frames.put(room.frame, frame);
		}
	}

	/**
	 * The frames from one on, cut at the client's buffer size (the header then names the last frame
	 * the packet covers).
	 */
	private byte[] framePacket(Room room, int from) {
		int record = 4 + room.seats.length * room.width();
		int end = room.frame;
		int size = 4;
		for (int id = from; id <= room.frame; id++) {
			if (room.frames.containsKey(id)) {
				if (size + record > MAX_PACKET) {
					end = id - 1;
					break;
				}
				size += record;
			}
		}
		return FrameHelper.getPushBytes(room.frames, from, end, room.seats.length, room.width());
	}

	private void send(byte[] bytes, SocketAddress address) {
		try {
			socket.send(new DatagramPacket(bytes, bytes.length, address));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	void stop() {
		ticker.shutdownNow();
		socket.close();
	}
}
