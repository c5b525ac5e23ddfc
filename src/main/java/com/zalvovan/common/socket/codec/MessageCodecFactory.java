/*
 * Hands MINA the same encoder and decoder for every session. Frames leave through MessageEncoder
 * and are read back by MessageDecoder. The constructor flag only decides whether decoded frames
 * become Request or Response objects.
 */
package com.zalvovan.common.socket.codec;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * The TCP codec of client and server. Both directions use one frame, big-endian:
 * byte module | byte cmd | int seq | int status | int bodyLength (-1 = no body) | body.
 * The client (server = false) decodes frames to Response, the server to Request.
 */
public class MessageCodecFactory implements ProtocolCodecFactory {
	/**
	 * One encoder serves all sessions; it keeps no fields, so sharing it holds no per-connection
	 * state.
	 */
	private final MessageEncoder encoder = new MessageEncoder();
	private final MessageDecoder decoder;

	public MessageCodecFactory(boolean server) {
		// The decoder is shared too; CumulativeProtocolDecoder keeps each session's pending bytes
		// in the session rather than in the decoder.
		decoder = new MessageDecoder(server);
	}

	@Override
	public ProtocolEncoder getEncoder(IoSession session) {
		return encoder;
	}

	@Override
	public ProtocolDecoder getDecoder(IoSession session) {
		return decoder;
	}
}
