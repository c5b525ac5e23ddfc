/*
 * A callback for server messages of one module and command. getType names the class the body is
 * decoded to before callback receives the Response.
 */
package com.zalvovan.common.socket.handler;

import com.zalvovan.common.socket.model.Response;

import org.apache.mina.core.session.IoSession;

/**
 * Receives the server pushes of one module and command. getType is the class the body is
 * decoded to before callback runs (on the socket thread).
 */
public interface ResponseProcessor {
	/**
	 * Together with getCmd, this forms the key ResponseProcessors files the processor under.
	 */
	public byte getModule();

	public byte getCmd();

	public Class<?> getType();

	public void callback(IoSession session, Response response);
}
