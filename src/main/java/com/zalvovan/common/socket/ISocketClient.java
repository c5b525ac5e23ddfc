/*
 * The single hook that HandlerSupport forwards processor registration to.
 */
package com.zalvovan.common.socket;

import com.zalvovan.common.socket.handler.ResponseProcessor;

/**
 * The connection the push handlers register their processors with.
 */
public interface ISocketClient {
	public void registerProcessor(ResponseProcessor processor);
}
