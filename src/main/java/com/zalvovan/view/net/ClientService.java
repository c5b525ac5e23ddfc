/*
 * Contract for the client's server link: set up with init, send requests either blocking for a
 * Response or asynchronously, register response processors, open a new session, and tear down with
 * destroy.
 */
package com.zalvovan.view.net;

import com.zalvovan.common.socket.handler.ResponseProcessor;
import com.zalvovan.common.socket.handler.ResponseProcessors;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;

public interface ClientService {
	public void init();

	public Response send(Request request);

	public void sendAsync(Request request);

	public void destroy();

	public void registerProcessor(ResponseProcessor processor);

	public ResponseProcessors getResponseProcessors();

	public boolean createNewSession();

}
