/*
 * Cuts the MINA byte stream into frames. It waits until a full 14-byte header and the whole body
 * have arrived, then emits a Request or a Response.
 */
package com.zalvovan.common.socket.codec;

import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * Reads whole frames (see MessageCodecFactory) as Response, or as Request on the server, whose
 * value is then the body bytes.
 */
public class MessageDecoder extends CumulativeProtocolDecoder {
	private final boolean server;

	public MessageDecoder(boolean server) {
		this.server = server;
	}

	@Override
	protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
		// Returning false tells CumulativeProtocolDecoder to keep these bytes and call again when
		// more data arrives.
		if (in.remaining() < MessageEncoder.HEADER_LENGTH) {
			return false;
		}
		// The mark lets the header reads be undone when the body is not complete yet.
		in.mark();
		byte module = in.get();
		byte cmd = in.get();
		int seq = in.getInt();
		int status = in.getInt();
		int length = in.getInt();
		byte[] body = null;
		// Any negative length, including -1, yields a null body and consumes no body bytes.
		if (length >= 0) {
			if (in.remaining() < length) {
				// Rewinding to the mark means the next attempt rereads this header along with the
				// newly arrived bytes.
				in.reset();
				return false;
			}
			body = new byte[length];
			in.get(body);
		}
		if (server) {
			Request request = Request.valueOf(module, cmd, body);
			// valueOf leaves seq at 0, so the seq read from the frame is set afterwards.
			request.setSeq(seq);
			out.write(request);
		} else {
			out.write(new Response(module, cmd, seq, status, body));
		}
		// Returning true makes MINA call again on the remaining bytes, so several frames in one
		// read are all decoded.
		return true;
	}
}
