/*
 * Keeps at most one processor per module and command pair in a concurrent map, looked up by the
 * same packed key. The ConcurrentHashMap lets registration and lookup happen on different threads.
 */
package com.zalvovan.common.socket.handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The registered processors, one per module and command; a later one replaces an earlier one.
 */
public class ResponseProcessors {
	private final Map<Integer, ResponseProcessor> processors = new ConcurrentHashMap<>();

	public void registerProcessor(ResponseProcessor processor) {
		processors.put(key(processor.getModule(), processor.getCmd()), processor);
	}

	public ResponseProcessor getProcessor(byte module, byte cmd) {
		return processors.get(key(module, cmd));
	}

	private static int key(byte module, byte cmd) {
		// module fills the upper byte and cmd the lowest. Module 7, cmd 101 gives 7 * 256 + 101 =
		// 1893. Masking with 0xff stops a negative cmd from sign-extending, so cmd -1 contributes
		// 255.
		return (module << 8) | (cmd & 0xff);
	}
}
