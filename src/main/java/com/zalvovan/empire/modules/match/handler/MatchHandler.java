/*
 * Handles three server messages of module 7, each matched by a command byte and given a payload
 * class. Every callback posts its work to the libGDX application thread with postRunnable, so
 * dialogs are only changed on that thread. Command 100 closes all dialogs and opens the match
 * dialog with the room it received. Command 101 puts the invite in a static field of the invite
 * dialog and then shows that dialog. Command 102 updates the online player list, but only if a
 * match dialog already exists.
 */
package com.zalvovan.empire.modules.match.handler;

import com.badlogic.gdx.Gdx;
import com.zalvovan.common.socket.ISocketClient;
import com.zalvovan.common.socket.handler.HandlerSupport;
import com.zalvovan.common.socket.handler.ResponseProcessorAdapter;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.empire.modules.match.model.OnlinePlayerDto;
import com.zalvovan.empire.modules.match.model.RoomDto;
import com.zalvovan.empire.modules.player.model.InviteDto;
import com.zalvovan.view.stages.dialog.DialogInvite;
import com.zalvovan.view.stages.dialog.DialogMatch;

import org.apache.mina.core.session.IoSession;

import var3d.net.center.VGame;

public class MatchHandler extends HandlerSupport {

	public MatchHandler(ISocketClient socketClient) {
		super(socketClient);
	}

	@Override
	public void init() {
		registerProcessor(new ResponseProcessorAdapter<Object>() {
			@Override
			public byte getCmd() {
				return 100;
			}

			@Override
			public byte getModule() {
				return 7;
			}

			@Override
			public Class<?> getType() {
				return RoomDto.class;
			}

			@Override
			public void callback(IoSession session, Response response) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						// Closing every dialog first means any open dialog, including an invite,
						// is gone before the match dialog appears.
						VGame.game.removeAllDialog();
						final RoomDto value = (RoomDto) response.getValue();
						DialogMatch dialogMatch = (DialogMatch) VGame.game.showDialog(DialogMatch.class);
						dialogMatch.onMatchSuccess(value);
					}
				});
			}
		});

		registerProcessor(new ResponseProcessorAdapter<Object>() {
			@Override
			public byte getCmd() {
				return 101;
			}

			@Override
			public byte getModule() {
				return 7;
			}

			@Override
			public Class<?> getType() {
				return InviteDto.class;
			}

			@Override
			public void callback(IoSession session, Response response) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						// The payload is passed through a static field rather than an argument, so
						// it has to be set before showDialog runs.
						DialogInvite.dto = (InviteDto) response.getValue();
						VGame.game.showDialog(DialogInvite.class);
					}
				});
			}
		});

		registerProcessor(new ResponseProcessorAdapter<Object>() {
			@Override
			public byte getCmd() {
				return 102;
			}

			@Override
			public byte getModule() {
				return 7;
			}

			@Override
			public Class<?> getType() {
				return OnlinePlayerDto.class;
			}

			@Override
			public void callback(IoSession session, Response response) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						OnlinePlayerDto dto = (OnlinePlayerDto) response.getValue();
						// The dialog is looked up in the registry instead of being shown, so none
						// is created; if no match dialog is registered, the update is dropped.
						DialogMatch dialogMatch = (DialogMatch) VGame.game.getDialogs().get(DialogMatch.class);
						if (dialogMatch != null) {
							dialogMatch.updateOnlinePlayers(dto);
						}
					}
				});
			}
		});

	}
}
