/*
 * Acts as a second seat's UDP side against the harness server. The constructor sends an 18-byte
 * register (int -1, room id, seat index, kind byte, player id: 4 + 4 + 1 + 1 + 8) and expects a
 * reply that starts with -1 followed by the same kind. A daemon thread then answers every incoming
 * frame packet with that frame's number plus one, followed by whatever act stored, which is sent
 * once and then cleared. close ends the thread by closing the socket.
 */
package com.zalvovan;

import static org.junit.Assert.assertEquals;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A second seat's UDP side, as the game's UdpClient does it: the 18-byte register, then every
 * frame packet acknowledged with the next frame to simulate, carrying the pending action once.
 */
final class UdpSeat implements AutoCloseable {
	private final DatagramSocket socket = new DatagramSocket();
	private final AtomicReference<byte[]> action = new AtomicReference<>(new byte[0]);

	UdpSeat(int roomId, int index, int kind, long playerId) throws Exception {
		// Both the register reply and each frame wait at most 10 s; a timeout in the acknowledging
		// loop ends the thread.
		socket.setSoTimeout(10000);
		socket.connect(new InetSocketAddress("127.0.0.1", GameHarness.server.getPort()));
		send(ByteBuffer.allocate(18).putInt(-1).putInt(roomId).put((byte) index).put((byte) kind).putLong(playerId));
		ByteBuffer reply = receive();
		assertEquals(-1, reply.getInt(0));
		assertEquals(kind, reply.get(4));
		Thread acks = new Thread(this::acknowledge, "udp-seat");
		acks.setDaemon(true);
		acks.start();
	}

	/** Sends the action with the next acknowledgement: a byte a seat, or two in the war and siege modes. */
	void act(byte... bytes) {
		// Replaces any action not yet sent; only the last one before the next frame goes out.
		action.set(bytes);
	}

	private void acknowledge() {
		while (!socket.isClosed()) {
			try {
				// A frame numbered 41 is answered with 42.
				int next = receive().getInt(0) + 1;
				// getAndSet takes the action and clears it in one step, so an act made meanwhile
				// is sent with the next frame instead.
				byte[] pending = action.getAndSet(new byte[0]);
				send(ByteBuffer.allocate(4 + pending.length).putInt(next).put(pending));
			} catch (Exception e) {
				return;
			}
		}
	}

	private void send(ByteBuffer bytes) throws Exception {
		// Every buffer here is allocated to exactly its content, so its capacity is the length to
		// send.
		socket.send(new DatagramPacket(bytes.array(), bytes.capacity()));
	}

	private ByteBuffer receive() throws Exception {
		// Datagrams longer than 2048 bytes are truncated to that size.
		DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
		socket.receive(packet);
		// The wrap has position 0, so the absolute getInt(0) and get(4) read from the packet's
		// start.
		return ByteBuffer.wrap(packet.getData(), 0, packet.getLength());
	}

	@Override
	public void close() {
		socket.close();
	}
}
