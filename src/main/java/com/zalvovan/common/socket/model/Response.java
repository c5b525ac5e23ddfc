/*
 * A decoded server frame with module, cmd, seq, status and raw body bytes. value starts null and
 * is set later through setValue. MessageEncoder sends valueBytes, never value.
 */
package com.zalvovan.common.socket.model;

/**
 * One message from the server: the reply to a request (same module, cmd and seq) or a push (seq
 * 0). valueBytes is the body as received; value is filled in with the body decoded to the type
 * of the processor the push goes to.
 */
public class Response {
	private byte module;
	private byte cmd;
	private int seq;
	private int status;
	private byte[] valueBytes;
	/**
	 * Null until setValue runs, and it may stay null if the body does not decode.
	 */
	private Object value;

	public Response(byte module, byte cmd, int seq, int status, byte[] valueBytes) {
		this.module = module;
		this.cmd = cmd;
		this.seq = seq;
		this.status = status;
		this.valueBytes = valueBytes;
	}

	public byte getModule() {
		return module;
	}

	public byte getCmd() {
		return cmd;
	}

	public int getSeq() {
		return seq;
	}

	public int getStatus() {
		return status;
	}

	public byte[] getValueBytes() {
		return valueBytes;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
