/*
 * Keeps one MINA TCP session to the server address that init takes from UdpClient; init must run
 * first because it builds the connector. Decoded frames reach onResponse, which hands a reply to
 * the send waiting on its seq or otherwise parses it for the processor registered under its module
 * and cmd. send, sendAsync and createNewSession share the volatile session, which createNewSession
 * swaps when a fresh connection is needed.
 */
package com.zalvovan.view.net;

import com.zalvovan.common.socket.ISocketClient;
import com.zalvovan.common.socket.UdpClient;
import com.zalvovan.common.socket.codec.MessageCodecFactory;
import com.zalvovan.common.socket.filter.ReconnectionFilter;
import com.zalvovan.common.socket.handler.ResponseProcessor;
import com.zalvovan.common.socket.handler.ResponseProcessors;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.empire.modules.chat.handler.ChatHandler;
import com.zalvovan.empire.modules.fps.handler.FpsHandler;
import com.zalvovan.empire.modules.match.handler.MatchHandler;
import com.zalvovan.empire.modules.moba.handler.MobaHandler;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The TCP connection to the game server (frames of MessageCodecFactory). A synchronous send is
 * answered by the reply carrying its seq; every other message goes to the processor registered
 * for its module and cmd.
 */
public class ClientServiceImpl implements ClientService, ISocketClient {
	/**
	 * Both are milliseconds: the first bounds each connect attempt, the second how long send
	 * blocks for its reply.
	 */
	private static final long CONNECT_TIMEOUT = 5000;
	private static final long SEND_TIMEOUT = 5000;
	// Seconds without traffic before ReconnectionFilter sends its heartbeat.
	private static final int HEARTBEAT_IDLE = 30;

	private final ResponseProcessors responseProcessors = new ResponseProcessors();
	/**
	 * One single-slot queue per synchronous send in flight, keyed by its seq; an entry exists only
	 * while send is waiting.
	 */
	private final Map<Integer, BlockingQueue<Response>> waiting = new ConcurrentHashMap<>();
	/**
	 * Starts at 0, so the first seq is 1; past Integer.MAX_VALUE it wraps to negative ids, which
	 * only need to differ from pending ones.
	 */
	private final AtomicInteger seq = new AtomicInteger();
	private NioSocketConnector connector;
	/**
	 * Volatile because createNewSession replaces it while other threads read it; each method works
	 * on a local copy.
	 */
	private volatile IoSession session;
	private String host;
	private int port;

	@Override
	public void init() {
		host = UdpClient.getServerIp();
		port = UdpClient.getServerPort();
		connector = new NioSocketConnector();
		connector.setConnectTimeoutMillis(CONNECT_TIMEOUT);
		connector.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, HEARTBEAT_IDLE);
		connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new MessageCodecFactory(false)));
		connector.getFilterChain().addLast("reconnection", new ReconnectionFilter());
		connector.setHandler(new IoHandlerAdapter() {
			@Override
			public void messageReceived(IoSession session, Object message) throws Exception {
				onResponse(session, (Response) message);
			}

			@Override
			public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
				cause.printStackTrace();
			}
		});
		new ChatHandler(this).init();
		new MatchHandler(this).init();
		new FpsHandler(this).init();
		new MobaHandler(this).init();
		// Connecting comes last, after the handler is set, since MINA refuses to connect without
		// one and the first message must already reach onResponse.
		createNewSession();
	}

	private void onResponse(IoSession session, Response response) {
		// A reply whose seq is still waiting goes to its sender unparsed; one arriving after the
		// timeout finds no entry and falls through to processor dispatch.
		BlockingQueue<Response> reply = waiting.get(response.getSeq());
		if (reply != null) {
			// offer never blocks; with one slot, a second reply for the same seq is dropped.
			reply.offer(response);
			return;
		}
		ResponseProcessor processor = responseProcessors.getProcessor(response.getModule(), response.getCmd());
		// A message with no waiting sender and no processor is dropped.
		if (processor == null) {
			return;
		}
		// Without a type the processor gets the response unparsed; with one, the body bytes are
		// decoded into that type before the callback.
		if (processor.getType() != null) {
			response.setValue(ProtoUtil.parseObject(response.getValueBytes(), processor.getType()));
		}
		processor.callback(session, response);
	}

	/**
	 * Null when no connection can be made or no reply comes within SEND_TIMEOUT.
	 */
	@Override
	public Response send(Request request) {
		IoSession current = session;
		if (current == null || !current.isConnected()) {
			if (!createNewSession()) {
				return null;
			}
			current = session;
		}
		int id = seq.incrementAndGet();
		request.setSeq(id);
		BlockingQueue<Response> reply = new ArrayBlockingQueue<>(1);
		// Registered before the write so a reply that arrives at once still finds its queue.
		waiting.put(id, reply);
		try {
			current.write(request);
			return reply.poll(SEND_TIMEOUT, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			// An interrupt while waiting also yields null.
			return null;
		} finally {
			// Runs on every path, so a timed-out seq never stays in the map.
			waiting.remove(id);
		}
	}

	@Override
	public void sendAsync(Request request) {
		IoSession current = session;
		if (current != null && current.isConnected()) {
			// No seq is assigned and nothing waits; a request made while disconnected is dropped
			// without error.
			current.write(request);
		}
	}

	@Override
	public synchronized boolean createNewSession() {
		// Blocks for up to CONNECT_TIMEOUT; synchronized so two callers reconnecting at once do
		// not interleave their swaps.
		ConnectFuture future = connector.connect(new InetSocketAddress(host, port));
		future.awaitUninterruptibly();
		if (!future.isConnected()) {
			return false;
		}
		IoSession old = session;
		// The new session is published before the old one is closed, so readers never see null
		// during the swap.
		session = future.getSession();
		if (old != null) {
			old.closeNow();
		}
		return true;
	}

	@Override
	public void destroy() {
		IoSession current = session;
		if (current != null) {
			current.closeNow();
		}
		connector.dispose();
	}

	@Override
	public void registerProcessor(ResponseProcessor processor) {
		responseProcessors.registerProcessor(processor);
	}

	@Override
	public ResponseProcessors getResponseProcessors() {
		return responseProcessors;
	}
}
