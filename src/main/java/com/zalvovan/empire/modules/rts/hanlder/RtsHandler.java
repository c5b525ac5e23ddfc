/*
 * Handles eight server messages of module 11, with commands 100, 101, 102 and 105 to 109, during
 * team selection and game loading. Each processor gives a payload class, and its callback posts a
 * Runnable to the libGDX thread. That Runnable then forwards the value to StageTeamSelect or
 * StageGame. The handlers that target team selection use the stage without a null check, so they
 * expect it to exist. Loading progress and chat check StageGame for null before using it. Only
 * command 100 reads its value before posting.
 */
package com.zalvovan.empire.modules.rts.hanlder;

import com.badlogic.gdx.Gdx;
import com.zalvovan.common.socket.ISocketClient;
import com.zalvovan.common.socket.handler.HandlerSupport;
import com.zalvovan.common.socket.handler.ResponseProcessorAdapter;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.empire.modules.match.model.RoomDto;
import com.zalvovan.empire.modules.rts.model.ReqChangeAiLevel;
import com.zalvovan.empire.modules.rts.model.ReqChangeCamp;
import com.zalvovan.empire.modules.rts.model.ReqChangeOpen;
import com.zalvovan.empire.modules.rts.model.ResLoading;
import com.zalvovan.view.stages.StageGame;
import com.zalvovan.view.stages.StageTeamSelect;

import org.apache.mina.core.session.IoSession;

import var3d.net.center.VGame;

public class RtsHandler extends HandlerSupport {

	public RtsHandler(ISocketClient socketClient) {
		super(socketClient);
	}

	@Override
	public void init() {
		registerProcessor(new ResponseProcessorAdapter<Object>() {
			@Override
			public Class<?> getType() {
				return Long.class;
			}

			@Override
			public void callback(IoSession session, Response response) {
				// The value is unboxed on the calling thread; a null value would throw a
				// NullPointerException there, before anything is posted.
				final long playerId = (Long) response.getValue();
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						// The result of getStage is used without a null check, so a ready message
						// that arrives while team selection is absent throws on the render thread.
						StageTeamSelect stageTeamSelect = (StageTeamSelect) VGame.game.getStage(StageTeamSelect.class);
						stageTeamSelect.onReady(playerId);
					}
				});
			}

			@Override
			public byte getCmd() {
				return 100;
			}

			@Override
			public byte getModule() {
				return 11;
			}
		});

		registerProcessor(new ResponseProcessorAdapter<Object>() {
			@Override
			public Class<?> getType() {
				return RoomDto.class;
			}

			@Override
			public void callback(IoSession session, Response response) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						// The room payload goes to the team-select stage unchanged, and that stage
						// handles the start of the game.
						final RoomDto room = (RoomDto) response.getValue();
						StageTeamSelect stageTeamSelect = (StageTeamSelect) VGame.game.getStage(StageTeamSelect.class);
						stageTeamSelect.onServerGameStart(room);
					}
				});
			}

			@Override
			public byte getCmd() {
				return 106;
			}

			@Override
			public byte getModule() {
				return 11;
			}
		});

		registerProcessor(new ResponseProcessorAdapter<Object>() {
			@Override
			public Class<?> getType() {
				return ResLoading.class;
			}

			@Override
			public void callback(IoSession session, Response response) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						final ResLoading dto = (ResLoading) response.getValue();
						// The fields are copied and forwarded as they are; for example, index 2
						// and percent 50 become loadingUpdate(2, 50).
						int index = dto.index;
						int percent = dto.percent;
						StageGame stageGame = VGame.game.getStage(StageGame.class);
						// Progress that arrives while no game stage exists is ignored rather than
						// failing.
						if (stageGame != null)
							stageGame.loadingUpdate(index, percent);
					}
				});
			}

			@Override
			public byte getCmd() {
				return 105;
			}

			@Override
			public byte getModule() {
				return 11;
			}
		});

		registerProcessor(new ResponseProcessorAdapter<Object>() {
			@Override
			public Class<?> getType() {
				// A null type means this command carries no payload, and the callback never reads
				// response.getValue().
				return null;
			}

			@Override
			public void callback(IoSession session, Response response) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						StageTeamSelect stageTeamSelect = (StageTeamSelect) VGame.game.getStage(StageTeamSelect.class);
						stageTeamSelect.onAllLoadingDone();
					}
				});
			}

			@Override
			public byte getCmd() {
				return 101;
			}

			@Override
			public byte getModule() {
				return 11;
			}
		});

		registerProcessor(new ResponseProcessorAdapter<Object>() {
			@Override
			public Class<?> getType() {
				return String.class;
			}

			@Override
			public void callback(IoSession session, Response response) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						final String value = (String) response.getValue();
						StageGame stageGame = VGame.game.getStage(StageGame.class);
						// Chat goes to the game stage only when that stage exists and running is
						// true. In every other case it goes to team selection, for example before
						// the game stage starts running.
						if (stageGame != null && stageGame.running)
							stageGame.addNewChat(value);
						else {
							StageTeamSelect stageTeamSelect = (StageTeamSelect) VGame.game.getStage(StageTeamSelect.class);
							stageTeamSelect.addNewChat(value);
						}
					}
				});
			}

			@Override
			public byte getCmd() {
				return 102;
			}

			@Override
			public byte getModule() {
				return 11;
			}
		});

		registerProcessor(new ResponseProcessorAdapter<Object>() {
			@Override
			public Class<?> getType() {
				return ReqChangeCamp.class;
			}

			@Override
			public void callback(IoSession session, Response response) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						// The camp, AI level and open-slot handlers below follow the same pattern.
						// Each casts its DTO and passes it unchanged to the matching
						// StageTeamSelect method.
						ReqChangeCamp dto = (ReqChangeCamp) response.getValue();
						StageTeamSelect stageTeamSelect = (StageTeamSelect) VGame.game.getStage(StageTeamSelect.class);
						stageTeamSelect.onChangeCamp(dto);
					}
				});
			}

			@Override
			public byte getCmd() {
				return 107;
			}

			@Override
			public byte getModule() {
				return 11;
			}
		});

		registerProcessor(new ResponseProcessorAdapter<Object>() {
			@Override
			public Class<?> getType() {
				return ReqChangeAiLevel.class;
			}

			@Override
			public void callback(IoSession session, Response response) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						ReqChangeAiLevel dto = (ReqChangeAiLevel) response.getValue();
						StageTeamSelect stageTeamSelect = (StageTeamSelect) VGame.game.getStage(StageTeamSelect.class);
						stageTeamSelect.onChangeAiLevel(dto);
					}
				});
			}

			@Override
			public byte getCmd() {
				return 108;
			}

			@Override
			public byte getModule() {
				return 11;
			}
		});

		registerProcessor(new ResponseProcessorAdapter<Object>() {
			@Override
			public Class<?> getType() {
				return ReqChangeOpen.class;
			}

			@Override
			public void callback(IoSession session, Response response) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						ReqChangeOpen dto = (ReqChangeOpen) response.getValue();
						StageTeamSelect stageTeamSelect = (StageTeamSelect) VGame.game.getStage(StageTeamSelect.class);
						stageTeamSelect.onChangeOpen(dto);
					}
				});
			}

			@Override
			public byte getCmd() {
				return 109;
			}

			@Override
			public byte getModule() {
				return 11;
			}
		});

	}
}
