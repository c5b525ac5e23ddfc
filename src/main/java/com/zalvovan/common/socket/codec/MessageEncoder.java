/*
 * Turns an outgoing Request or Response into one buffer. It writes module, cmd, seq, status and
 * length as big-endian fields, followed by the body. A null body is written as length -1 with no
 * bytes. Any message that is not a Request is cast to Response, so other types throw
 * ClassCastException.
 */
package com.zalvovan.common.socket.codec;

import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.ProtoUtil;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * Writes a Request (status 0, body encoded by ProtoUtil) or a Response (its valueBytes) as one
 * frame; see MessageCodecFactory.
 */
public class MessageEncoder extends ProtocolEncoderAdapter {
	/**
	 * The header is 2 single bytes plus 3 ints: 1 + 1 + 4 + 4 + 4 = 14.
	 */
	static final int HEADER_LENGTH = 14;

	@Override
	public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
		byte module;
		byte cmd;
		int seq;
		int status;
		byte[] body;
		if (message instanceof Request) {
			Request request = (Request) message;
			module = request.getModule();
			cmd = request.getCmd();
			seq = request.getSeq();
			status = 0;
			// A null value becomes a null body here, and later length -1.
			body = ProtoUtil.toPbBytes(request.getValue());
		} else {
			Response response = (Response) message;
			module = response.getModule();
			cmd = response.getCmd();
			seq = response.getSeq();
			status = response.getStatus();
			body = response.getValueBytes();
		}
		// The buffer is sized exactly. A 4-byte Integer body gives 14 + 4 = 18 bytes.
		IoBuffer buffer = IoBuffer.allocate(HEADER_LENGTH + (body == null ? 0 : body.length));
		buffer.put(module).put(cmd).putInt(seq).putInt(status);
		if (body == null) {
			buffer.putInt(-1);
		} else {
			buffer.putInt(body.length).put(body);
		}
		// Flipping sets the limit at the end of the written data and the position to 0, so MINA
		// sends what was put.
		buffer.flip();
		out.write(buffer);
	}
}
