/*
 * MINA filter that retries the connection after a session closes, and sends a request when the
 * session has been idle in both directions.
 */
package com.zalvovan.common.socket.filter;

import com.zalvovan.common.socket.model.Request;
import com.zalvovan.view.utils.SocketUtil;

import org.apache.mina.core.filterchain.IoFilter;
import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class ReconnectionFilter extends IoFilterAdapter {
	/**
	 * Static, so it is shared by all instances. It is reset to 0 only once SocketUtil.heartbeat
	 * turns true, so after seven failures a later close with heartbeat still false returns at
	 * once.
	 */
	public static int tryCount;
    @Override
    public void sessionClosed(IoFilter.NextFilter nextFilter, IoSession session) throws Exception {
		super.sessionClosed(nextFilter, session);
		// Blocks the thread that delivers the close for up to seven 3-second waits, about 21 s.
		while(!SocketUtil.heartbeat){
			if(tryCount >= 7){
				SocketUtil.heartbeat = false;
				return;
            }
			Thread.sleep(3000);
			SocketUtil.get().offlineReconnect();
            tryCount++;
			System.out.println("reconnect after 3 socond...");
        }
		tryCount = 0;
    }
	
	@Override
    public void sessionIdle(IoFilter.NextFilter nextFilter, IoSession session, IdleStatus status) throws Exception {
    	// Only BOTH_IDLE sends the request (module 1, command 0, no body).
    	if(status == IdleStatus.BOTH_IDLE){
    		SocketUtil.get().sendAsync(Request.valueOf((byte)1,(byte)0,null));
    	}
    		
    	super.sessionIdle(nextFilter, session, status);
    }
}
