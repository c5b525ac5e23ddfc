// Stands in for the game server: the TCP port (mina, the client's own codec) and the UDP relay on the same port, on loopback.
package server;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.zalvovan.common.basedb.BasedbService;
import com.zalvovan.common.socket.codec.MessageCodecFactory;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.empire.modules.weapon.model.basedb.WeaponConfig;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Answers the client's requests from its own in-memory state: module 1, 4, 14, 16 and 19 go to
 * the Lobby, modules 18, 20 (and the war mode's in-game chat 11/4) to the Rooms. All state is
 * guarded by one lock, shared with the UDP relay.
 */
public class Server {
	public static final int DEFAULT_PORT = 10001;
	// The status the client handles like a lost connection: it sends the reconnect request 1/4.
	private static final int STATUS_NOT_LOGGED_IN = 3;

	private final Object lock = new Object();
	private final Lobby lobby = new Lobby(lock);
	private final Rooms rooms = new Rooms(lock, lobby);
	private NioSocketAcceptor acceptor;
	private UdpRelay relay;

	/**
	 * args: the port, 10001 when none is given.
	 */
	public static void main(String[] args) throws IOException {
		Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("game server stand-in on 127.0.0.1:" + server.getPort());
	}

	/**
	 * Listens on 127.0.0.1, TCP and UDP; port 0 picks a free port (see getPort).
	 */
	public static Server start(int port) throws IOException {
		loadBaseData();
		Server server = new Server();
		server.bind(port);
		return server;
	}

	private static void loadBaseData() {
		if (!BasedbService.listAll(WeaponConfig.class).isEmpty()) {
			return;
		}
		// Run on its own, no libGDX backend has set Gdx.files; internal files then come from the
		// classpath, where the assets are.
		if (Gdx.files == null) {
			Gdx.files = new Lwjgl3Files();
		}
		BasedbService.init();
	}

	private Server() {
		lobby.rooms = rooms;
	}

	private void bind(int port) throws IOException {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		acceptor = new NioSocketAcceptor();
		acceptor.setReuseAddress(true);
		acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new MessageCodecFactory(true)));
		acceptor.setHandler(new IoHandlerAdapter() {
			@Override
			public void messageReceived(IoSession session, Object message) {
				onRequest(session, (Request) message);
			}

			@Override
			public void sessionClosed(IoSession session) {
				synchronized (lock) {
					lobby.sessionClosed(session);
				}
			}

			@Override
			public void exceptionCaught(IoSession session, Throwable cause) {
				cause.printStackTrace();
			}
		});
		acceptor.bind(new InetSocketAddress(loopback, port));
		relay = new UdpRelay(lock, rooms, new InetSocketAddress(loopback, getPort()));
	}

	private void onRequest(IoSession session, Request request) {
		byte module = request.getModule();
		byte cmd = request.getCmd();
		byte[] body = (byte[]) request.getValue();
		Object reply;
		synchronized (lock) {
			Lobby.Player player = lobby.playerOf(session);
			// Heartbeat, login and reconnect are the only requests of a session without a player.
			if (player == null && !(module == 1 && (cmd == 0 || cmd == 3 || cmd == 4))) {
				// Async requests (seq 0) get no reply.
				if (request.getSeq() != 0) {
					session.write(new Response(module, cmd, request.getSeq(), STATUS_NOT_LOGGED_IN, null));
				}
				return;
			}
			if (module == 18 || module == 20 || module == 11) {
				reply = rooms.handle(player, module, cmd, body);
			} else {
				reply = lobby.handle(session, player, module, cmd, body);
			}
		}
		if (reply != null) {
			session.write(new Response(module, cmd, request.getSeq(), 0, ProtoUtil.toPbBytes(reply == Rooms.NO_ROOM ? null : reply)));
		}
	}

	public int getPort() {
		return acceptor.getLocalAddress().getPort();
	}

	/**
	 * Drops every TCP connection; players, rooms and frames stay, so clients can reconnect.
	 */
	public void closeSessions() {
		for (IoSession session : acceptor.getManagedSessions().values()) {
			session.closeNow();
		}
	}

	public void stop() {
		relay.stop();
		acceptor.unbind();
		acceptor.dispose(true);
	}

	public Lobby getLobby() {
		return lobby;
	}

	public Rooms getRooms() {
		return rooms;
	}
}
