/*
 * An outgoing request, and on the server side a decoded one. valueOf sets module, cmd and value
 * and leaves seq at 0. Send code sets seq through setSeq, and the decoder does the same on the
 * server. MessageEncoder writes it with status 0.
 */
package com.zalvovan.common.socket.model;

/**
 * One client request: module and command pick the server action, value is the body that
 * ProtoUtil encodes. seq is 0 unless a synchronous send waits for the reply carrying it.
 */
public class Request {
	private byte module;
	private byte cmd;
	private int seq;
	/**
	 * On the server side (after decoding) this holds the body bytes as received, or null.
	 */
	private Object value;

	/**
	 * seq is not set here; callers that need a seq call setSeq after construction.
	 */
	public static Request valueOf(byte module, byte cmd, Object value) {
		Request request = new Request();
		request.module = module;
		request.cmd = cmd;
		request.value = value;
		return request;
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

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public Object getValue() {
		return value;
	}
}
