package com.zalvovan.common.socket.handler;

/**
 * Base of the processors the handlers register; T names the pushed value's type.
 */
public abstract class ResponseProcessorAdapter<T> implements ResponseProcessor {
}
