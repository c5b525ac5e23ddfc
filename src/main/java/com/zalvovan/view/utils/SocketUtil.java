/*
 * Sends requests to a server through one shared ClientService on a single background thread and
 * hands replies back to the libGDX render thread. send allows one outstanding request. A missing
 * reply or status 3 starts offlineReconnect unless needReconnect exempts the request.
 * offlineReconnect runs on its own thread, tries reconnecting up to six times, and on success
 * clears the registered flag of each team select stage. init must run first, since every path uses
 * clientService.
 */
package com.zalvovan.view.utils;

import com.badlogic.gdx.Gdx;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.empire.modules.player.model.ReqReconnect;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.view.net.ClientService;
import com.zalvovan.view.net.ClientServiceImpl;
import com.zalvovan.view.stages.StageTeamSelect;
import com.zalvovan.viewa.stages.StageTeamSelectA;
import com.zalvovan.viewx.stages.StageTeamSelectX;
import com.zalvovan.viewy.stages.StageTeamSelectY;
import com.zalvovan.viewz.stages.StageTeamSelectZ;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import var3d.net.center.VGame;

public class SocketUtil {
	private static ClientService clientService;
	private static SocketUtil ins = new SocketUtil();
	public static Future<?> future;
	public static Future<?> future_rec;
	public static boolean heartbeat;
	/**
	 * The loops run from 1 while below this, giving six attempts each.
	 */
	public static final int trycount = 7;
	/**
	 * One worker with an unbounded queue, so send and sendAsync tasks run one at a time in
	 * submission order.
	 */
	public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
	/**
	 * A separate worker keeps reconnect attempts off the send thread.
	 */
	public static final ThreadPoolExecutor executor_rec = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

	public static SocketUtil get() {
		return ins;
	}

	/**
	 * Must run before send, sendAsync or offlineReconnect, which all read clientService.
	 */
	public void init() {
		// A new address (DialogAddress) replaces the service; the old connection is closed.
		if (clientService != null) {
			clientService.destroy();
		}
		clientService = new ClientServiceImpl();
		clientService.init();
	}

	/**
	 * send response request
	 * 
	 * @param request
	 * @param callback
	 */
	public static void send(final Request request, final ICallback<Response> callback) {
		// A request made while the previous one is still pending is dropped, not queued, and its
		// callback never runs; sendAsync does not check this.
		if (future != null && !future.isDone()) {
			MsgUtil.getInstance().showMsg("waiting....");
			return;
		}
		future = executor.submit(new Runnable() {
			@Override
			public void run() {
				final Response response = clientService.send(request);
				if (response == null) {
					MsgUtil.getInstance().showMsg("connection server failed reconnecting....");
					if (needReconnect(request)) {
						offlineReconnect();
					}
					return;
				}
				// Status 3 is handled like a missing reply but shows no message.
				if (response.getStatus() == 3) {
					if (needReconnect(request)) {
						offlineReconnect();
					}
					return;
				}
				// A reply without a body is dropped and the callback is not called.
				if (response.getValueBytes() == null) {
					return;
				}
				if (callback != null) {
					// The callback runs on the render thread via postRunnable, not on the worker.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							callback.callback(response);
						}
					});
				}
			}
		});
	}

	/**
	 * Returns false only for module 1 commands 2 and 3; for example, module 1 command 4 or module
	 * 2 command 3 returns true.
	 */
	public static boolean needReconnect(Request request) {
		if (request.getModule() == 1) {
			if (request.getCmd() == 3 || request.getCmd() == 2) {
				return false;
			}
		}
		return true;
	}

	public static void sendAsync(final Request request) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				clientService.sendAsync(request);
			}
		});
	}

	/**
	 * 断线重连
	 */
	public static void offlineReconnect() {
		// 重连中
		if (future_rec != null && !future_rec.isDone()) {
			// Only one reconnect task runs at a time; calls made while it is pending do nothing.
			return;
		}
		System.out.println("开始发起重连...");
		future_rec = executor_rec.submit(new Runnable() {
			@Override
			public void run() {
				ReqReconnect rr = new ReqReconnect();
				rr.setUserName(Self.userName);
				rr.setServer(1);
				// If all six attempts fail, the task simply ends, so a later call can start a new
				// one.
				for (int i = 1; i < trycount; i++) {
					Response response = clientService.send(Request.valueOf((byte) 1, (byte) 4, rr));
					// 失败
					if (response == null) {
						System.out.println("重连失败");
						// After a missing reply, createNewSession is tried up to six times,
						// stopping at the first success, before the next reconnect attempt.
						for (int j = 1; j < trycount; j++) {
							System.out.println(" 第" + j + "次尝试重连...");
							boolean b = clientService.createNewSession();
							if (b) {
								break;
							}
						}
						continue;
					}
					// The first body byte is the result code. Any reply with a body ends the loop; a
					// null or body-less reply retries.
					byte[] body = response.getValueBytes();
					if (body == null || body.length == 0) {
						System.out.println("重连失败");
						continue;
					}
					byte code = body[0];
					// 重连成功
					if (code == 0) {
						System.out.println("断线重连成功");
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								// 重新拉取各种数据
								StageTeamSelect d = VGame.game.getStage(StageTeamSelect.class);
								if (d != null) {
									d.registered = false;
								}
								StageTeamSelectX dx = VGame.game.getStage(StageTeamSelectX.class);
								if (dx != null) {
									dx.registered = false;
								}
								StageTeamSelectY dy = VGame.game.getStage(StageTeamSelectY.class);
								if (dy != null) {
									dy.registered = false;
								}
								StageTeamSelectZ dz = VGame.game.getStage(StageTeamSelectZ.class);
								if (dz != null) {
									dz.registered = false;
								}
								StageTeamSelectA da = VGame.game.getStage(StageTeamSelectA.class);
								if (da != null) {
									da.registered = false;
								}
							}
						});
						break;
					} else if (code == -25) {
						break;
					} else {
						// 特殊情况
						System.out.println("断线重连失败 code =" + code);
						break;
					}
				}
			}
		});
	}
}
