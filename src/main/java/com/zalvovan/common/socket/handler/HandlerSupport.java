/*
 * Base for push handlers. A subclass implements init to build its processors and passes each to
 * registerProcessor, which forwards it to the ISocketClient given at construction.
 */
package com.zalvovan.common.socket.handler;

import com.zalvovan.common.socket.ISocketClient;

/**
 * Base of the push handlers: init registers their processors with the client.
 */
public abstract class HandlerSupport {
	private final ISocketClient socketClient;

	public HandlerSupport(ISocketClient socketClient) {
		this.socketClient = socketClient;
	}

	/**
	 * Processors registered here only receive pushes that arrive after init has run.
	 */
	public abstract void init();

	public void registerProcessor(ResponseProcessor processor) {
		socketClient.registerProcessor(processor);
	}
}
