/*
 * Acts as a second player over its own MINA TCP connection, using the client's codec. The
 * constructor connects to the harness server on loopback and logs in. send numbers each request
 * and blocks for the next reply, sendAsync writes without a number, and push scans the server's
 * pushes. The handler sorts each incoming Response by seq (0 to pushes, anything else to replies),
 * and each queue keeps arrival order. send takes whatever reply comes next, not one matched by
 * seq, so only one send should be waiting at a time.
 */
package com.zalvovan;

import static org.junit.Assert.assertNotNull;

import com.zalvovan.common.socket.codec.MessageCodecFactory;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.empire.model.Result;
import com.zalvovan.empire.modules.player.model.ReqLogin;
import com.zalvovan.empire.modules.player.model.ResLogin;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A second player for the tests: the client's own codec over its own connection to the server
 * stand-in, with the replies and pushes it receives kept in order.
 */
public class RawClient implements AutoCloseable {
	private final NioSocketConnector connector = new NioSocketConnector();
	private final BlockingQueue<Response> replies = new LinkedBlockingQueue<>();
	private final BlockingQueue<Response> pushes = new LinkedBlockingQueue<>();
	/**
	 * incrementAndGet makes the first numbered request 1, so a numbered request never uses seq 0,
	 * which marks pushes.
	 */
	private final AtomicInteger seq = new AtomicInteger();
	/**
	 * Set once in the constructor; every send and push goes through it.
	 */
	private final IoSession session;
	/**
	 * The login reply's content, kept for playerId.
	 */
	public final ResLogin login;

	/** Connects and logs in as a new player. */
	public RawClient(int port) throws Exception {
		// false selects the client side of the codec; ProtocolTest pairs it with true for the
		// server side.
		connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new MessageCodecFactory(false)));
		connector.setHandler(new IoHandlerAdapter() {
			@Override
			public void messageReceived(IoSession session, Object message) {
				// The client-side decoder yields Responses only, so the cast holds.
				Response response = (Response) message;
				(response.getSeq() == 0 ? pushes : replies).offer(response);
			}
		});
		ConnectFuture future = connector.connect(new InetSocketAddress("127.0.0.1", port));
		future.awaitUninterruptibly();
		// Waits without a timeout for the connect; getSession fails if the connect did.
		session = future.getSession();
		ReqLogin body = new ReqLogin();
		// Server 1 and no user name: the server makes a new player, whose id playerId then
		// returns.
		body.setServerId(1);
		// The reply body is a protobuf Result whose content is the ResLogin.
		Result<?> result = ProtoUtil.parseObject(send(1, 3, body).getValueBytes(), Result.class);
		login = (ResLogin) result.getContent();
	}

	public long playerId() {
		return login.getPlayerDto().getId();
	}

	/** Sends and waits for the reply. */
	public Response send(int module, int cmd, Object body) throws InterruptedException {
		Request request = Request.valueOf((byte) module, (byte) cmd, body);
		// Each numbered request gets the next seq: 1, 2, 3 and so on.
		request.setSeq(seq.incrementAndGet());
		session.write(request);
		// At most 10 s, and then the assert fails with the module/cmd pair in its message.
		Response reply = replies.poll(10, TimeUnit.SECONDS);
		assertNotNull("no reply to " + module + "/" + cmd, reply);
		return reply;
	}

	/** Sends with no reply (seq 0), as the client's async requests. */
	public void sendAsync(int module, int cmd, Object body) {
		// The seq counter is not advanced, so numbered requests keep their own sequence.
		session.write(Request.valueOf((byte) module, (byte) cmd, body));
	}

	/** The next push of this module and cmd; earlier pushes of others are dropped. */
	public Response push(int module, int cmd) throws InterruptedException {
		// A 10 s deadline, polled in 100 ms slices so it is checked even while no push arrives.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			Response push = pushes.poll(100, TimeUnit.MILLISECONDS);
			// Pushes of other module/cmd pairs are taken off the queue here and lost, so a later
			// push call cannot see them.
			if (push != null && push.getModule() == module && push.getCmd() == cmd) {
				return push;
			}
		}
		throw new AssertionError("no push " + module + "/" + cmd);
	}

	@Override
	public void close() {
		// closeNow waits for the session to close; dispose then releases the connector's IO
		// threads.
		session.closeNow().awaitUninterruptibly();
		connector.dispose();
	}
}
