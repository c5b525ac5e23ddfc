/*
 * Registers nine push processors for the moba module and routes each server push to whichever
 * libGDX stage or dialog is currently available. Each processor pairs module 20 with one MobaCmd
 * push code and a payload class. Its callback posts a Runnable, so all stage and dialog work runs
 * on the libGDX application thread. Five of the payloads carry a roomType or type field: 0 selects
 * the Z stage or dialog, 1 the T one, and any other value is ignored. NEW_GAME_PUSH also calls the
 * private forceExitGame helper to stop any running game stage before switching to team selection.
 */
package com.zalvovan.empire.modules.moba.handler;

import com.badlogic.gdx.Gdx;
import com.zalvovan.common.socket.ISocketClient;
import com.zalvovan.common.socket.handler.HandlerSupport;
import com.zalvovan.common.socket.handler.ResponseProcessorAdapter;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.empire.modules.chat.model.ChatDto;
import com.zalvovan.empire.modules.moba.model.MobaMemberDto;
import com.zalvovan.empire.modules.moba.model.MobaRoomDto;
import com.zalvovan.empire.modules.moba.model.MobaRoomView;
import com.zalvovan.empire.modules.moba.model.ResHeroUpdate;
import com.zalvovan.empire.modules.rts.model.ResLoading;
import com.zalvovan.view.stages.StageGame;
import com.zalvovan.viewa.stages.StageGameA;
import com.zalvovan.viewt.stages.StageGameT;
import com.zalvovan.viewt.stages.dialog.DialogRoomViewT;
import com.zalvovan.viewx.stages.StageGameX;
import com.zalvovan.viewy.stages.StageGameY;
import com.zalvovan.viewz.stages.StageGameZ;
import com.zalvovan.viewz.stages.StageTeamSelectZ;
import com.zalvovan.viewz.stages.dialog.DialogRoomViewZ;

import org.apache.mina.core.session.IoSession;

import var3d.net.center.VGame;

public class MobaHandler extends HandlerSupport {

    public MobaHandler(ISocketClient socketClient) {
        super(socketClient);
    }

    @Override
    public void init() {
        /**
         * 读秒
         */
        registerProcessor(new ResponseProcessorAdapter<Object>() {

            @Override
            public byte getModule() {
                // All nine processors in init return module 20 and differ only in their getCmd
                // code and payload class.
                return 20;
            }

            @Override
            public byte getCmd() {
                return MobaCmd.READY_ALL_PUSH;
            }

            @Override
            public Class<?> getType() {
                return Integer.class;
            }

            @Override
            public void callback(final IoSession session, final Response response) {
                // postRunnable runs the Runnable on the libGDX application thread before the next
                // frame, so stage lookups and UI changes don't happen on the thread that delivered
                // the response. response is final so the Runnable can capture it, and every
                // callback below follows this pattern.
                Gdx.app.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        // When getStage yields null, the push is dropped with no effect. Every
                        // stage and dialog lookup below is guarded the same way.
                        StageTeamSelectZ stage = VGame.game.getStage(StageTeamSelectZ.class);
                        if (stage != null) {
                            stage.onServerGameStart();
                        }
                    }
                });
            }
        });
        /**
         * 更新加载进度
         */
        registerProcessor(new ResponseProcessorAdapter<Object>() {

            @Override
            public byte getModule() {
                return 20;
            }

            @Override
            public byte getCmd() {
                return MobaCmd.LOADING_PUSH;
            }

            @Override
            public Class<?> getType() {
                return ResLoading.class;
            }

            @Override
            public void callback(final IoSession session, final Response response) {
                Gdx.app.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        // The value is cast to the class getType returns; if the two ever
                        // disagree, the cast throws a ClassCastException on the application
                        // thread.
                        ResLoading info = (ResLoading) response.getValue();
                        int index = info.index;
                        int percent = info.percent;
                        // roomType picks the stage: 0 updates StageGameZ, 1 updates StageGameT,
                        // and any other value updates neither. For example, a push with index 2,
                        // percent 40 and roomType 1 calls StageGameT.loadingUpdate(2, 40).
                        if (info.roomType == 0) {
                            StageGameZ stage = VGame.game.getStage(StageGameZ.class);
                            if (stage != null) {
                                stage.loadingUpdate(index, percent);
                            }
                        } else if (info.roomType == 1) {
                            StageGameT stage = VGame.game.getStage(StageGameT.class);
                            if (stage != null) {
                                stage.loadingUpdate(index, percent);
                            }
                        }
                    }
                });
            }
        });

        /**
         * 所有人加载完毕,正式开始
         */
        registerProcessor(new ResponseProcessorAdapter<Object>() {

            @Override
            public byte getModule() {
                return 20;
            }

            @Override
            public byte getCmd() {
                return MobaCmd.START_PUSH;
            }

            @Override
            public Class<?> getType() {
                return Integer.class;
            }

            @Override
            public void callback(final IoSession session, final Response response) {
                Gdx.app.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        // READY_ALL_PUSH and START_PUSH both target StageTeamSelectZ. This one
                        // calls onAllLoadingDone; the earlier one calls onServerGameStart.
                        StageTeamSelectZ stage = VGame.game.getStage(StageTeamSelectZ.class);
                        if (stage != null) {
                            stage.onAllLoadingDone();
                        }
                    }
                });
            }
        });
        /**
         * 喊话
         */
        registerProcessor(new ResponseProcessorAdapter<Object>() {

            @Override
            public byte getModule() {
                return 20;
            }

            @Override
            public byte getCmd() {
                return MobaCmd.CHAT_PUSH;
            }

            @Override
            public Class<?> getType() {
                return ChatDto.class;
            }

            @Override
            public void callback(final IoSession session, final Response response) {
                Gdx.app.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        ChatDto chat = (ChatDto) response.getValue();
                        // A chat goes to the in-game stage only when that stage exists and its
                        // running flag is set. Otherwise it falls back to StageTeamSelectZ, so a
                        // roomType 1 chat outside a running StageGameT also lands in the Z
                        // team-selection stage. A roomType other than 0 or 1 is ignored.
                        if (chat.getRoomType() == 0) {
                            StageGameZ stage = VGame.game.getStage(StageGameZ.class);
                            if (stage != null && stage.running) {
                                stage.addNewChat(chat);
                            } else {
                                StageTeamSelectZ teamSelect = VGame.game.getStage(StageTeamSelectZ.class);
                                if (teamSelect != null) {
                                    teamSelect.addNewChat(chat);
                                }
                            }
                        } else if (chat.getRoomType() == 1) {
                            StageGameT stage = VGame.game.getStage(StageGameT.class);
                            if (stage != null && stage.running) {
                                stage.addNewChat(chat);
                            } else {
                                StageTeamSelectZ teamSelect = VGame.game.getStage(StageTeamSelectZ.class);
                                if (teamSelect != null) {
                                    teamSelect.addNewChat(chat);
                                }
                            }
                        }
                    }
                });
            }
        });

        /**
         * 本房间有成员加入
         */
        registerProcessor(new ResponseProcessorAdapter<Object>() {

            @Override
            public byte getModule() {
                return 20;
            }

            @Override
            public byte getCmd() {
                return MobaCmd.JOIN_PUSH;
            }

            @Override
            public Class<?> getType() {
                // JOIN_PUSH and EXIT_PUSH both decode to MobaMemberDto.
                return MobaMemberDto.class;
            }

            @Override
            public void callback(final IoSession session, final Response response) {
                Gdx.app.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        MobaMemberDto mem = (MobaMemberDto) response.getValue();
                        // In a running game the join takes two steps: a synthetic chat line goes
                        // in first, then the member is added to the stage. Before the game runs,
                        // the member is only added to the team-selection stage.
                        if (mem.roomType == 0) {
                            StageGameZ stage = VGame.game.getStage(StageGameZ.class);
                            if (stage != null && stage.running) {
                                // The synthetic ChatDto sets only name and content; all other
                                // fields keep whatever its constructor gives them.
                                ChatDto chat = new ChatDto();
                                chat.setName(mem.playerName);
                                chat.setContent("join the game");
                                stage.addNewChat(chat);
                                stage.addNewMember(mem);
                            } else {
                                StageTeamSelectZ teamSelect = VGame.game.getStage(StageTeamSelectZ.class);
                                if (teamSelect != null) {
                                    teamSelect.add(mem);
                                }
                            }
                        } else if (mem.roomType == 1) {
                            // This branch mirrors roomType 0 using StageGameT, and it also falls
                            // back to StageTeamSelectZ.
                            StageGameT stage = VGame.game.getStage(StageGameT.class);
                            if (stage != null && stage.running) {
                                ChatDto chat = new ChatDto();
                                chat.setName(mem.playerName);
                                chat.setContent("join the game");
                                stage.addNewChat(chat);
                                stage.addNewMember(mem);
                            } else {
                                StageTeamSelectZ teamSelect = VGame.game.getStage(StageTeamSelectZ.class);
                                if (teamSelect != null) {
                                    teamSelect.add(mem);
                                }
                            }
                        }
                    }
                });
            }
        });


        /**
         * 有新的房间
         */
        registerProcessor(new ResponseProcessorAdapter<Object>() {

            @Override
            public byte getModule() {
                return 20;
            }

            @Override
            public byte getCmd() {
                return MobaCmd.NEW_ROOM_PUSH;
            }

            @Override
            public Class<?> getType() {
                return MobaRoomView.class;
            }

            @Override
            public void callback(final IoSession session, final Response response) {
                Gdx.app.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        // Here the field is type, not roomType: 0 notifies DialogRoomViewZ and 1
                        // notifies DialogRoomViewT. Dialogs are looked up by class in
                        // VGame.game.getDialogs() and cast to that class. If nothing is registered
                        // under that class, the new room is not shown anywhere.
                        final MobaRoomView room = (MobaRoomView) response.getValue();
                        if (room.type == 0) {
                            DialogRoomViewZ dialog = (DialogRoomViewZ) VGame.game.getDialogs().get(DialogRoomViewZ
                                    .class);
                            if (dialog != null) {
                                dialog.onNewRoomEvent(room);
                            }
                        } else if (room.type == 1) {
                            DialogRoomViewT dialog = (DialogRoomViewT) VGame.game.getDialogs().get(DialogRoomViewT
                                    .class);
                            if (dialog != null) {
                                dialog.onNewRoomEvent(room);
                            }
                        }
                    }
                });
            }
        });
        /**
         * 有成员退出
         */
        registerProcessor(new ResponseProcessorAdapter<Object>() {

            @Override
            public byte getModule() {
                return 20;
            }

            @Override
            public byte getCmd() {
                return MobaCmd.EXIT_PUSH;
            }

            @Override
            public Class<?> getType() {
                // This callback reads roomType and playerName, and passes the whole dto on only in
                // the team-selection branch.
                return MobaMemberDto.class;
            }

            @Override
            public void callback(final IoSession session, final Response response) {
                Gdx.app.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        MobaMemberDto dto = (MobaMemberDto) response.getValue();
                        // In a running game an exit only produces an "exit the game" chat line;
                        // unlike the join path, no member method is called on the stage. Outside a
                        // running game, the dto is handed to StageTeamSelectZ.exit.
                        if (dto.roomType == 0) {

                            StageGameZ stage = VGame.game.getStage(StageGameZ.class);
                            if (stage != null && stage.running) {
                                ChatDto chat = new ChatDto();
                                chat.setName(dto.playerName);
                                chat.setContent("exit the game");
                                stage.addNewChat(chat);
                            } else {
                                StageTeamSelectZ teamSelect = VGame.game.getStage(StageTeamSelectZ.class);
                                if (teamSelect != null) {
                                    teamSelect.exit(dto);
                                }
                            }

                        } else if (dto.roomType == 1) {

                            // Same handling for StageGameT, again falling back to the Z
                            // team-selection stage.
                            StageGameT stage = VGame.game.getStage(StageGameT.class);
                            if (stage != null && stage.running) {
                                ChatDto chat = new ChatDto();
                                chat.setName(dto.playerName);
                                chat.setContent("exit the game");
                                stage.addNewChat(chat);
                            } else {
                                StageTeamSelectZ teamSelect = VGame.game.getStage(StageTeamSelectZ.class);
                                if (teamSelect != null) {
                                    teamSelect.exit(dto);
                                }
                            }
                        }
                    }
                });
            }
        });
        /**
         * 英雄选择更新
         */
        registerProcessor(new ResponseProcessorAdapter<Object>() {

            @Override
            public byte getModule() {
                return 20;
            }

            @Override
            public byte getCmd() {
                return MobaCmd.HERO_UPDATE_PUSH;
            }

            @Override
            public Class<?> getType() {
                return ResHeroUpdate.class;
            }

            @Override
            public void callback(final IoSession session, final Response response) {
                Gdx.app.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        // Hero updates go only to StageTeamSelectZ, with no roomType routing; if
                        // that stage is absent, the update is dropped.
                        ResHeroUpdate info = (ResHeroUpdate) response.getValue();
                        StageTeamSelectZ stage = VGame.game.getStage(StageTeamSelectZ.class);
                        if (stage != null) {
                            stage.updateSelectHero(info);
                        }
                    }
                });
            }
        });
        /**
         * 新游戏开始
         */
        registerProcessor(new ResponseProcessorAdapter<Object>() {

            @Override
            public byte getModule() {
                return 20;
            }

            @Override
            public byte getCmd() {
                return MobaCmd.NEW_GAME_PUSH;
            }

            @Override
            public Class<?> getType() {
                // NEW_GAME_PUSH carries a full MobaRoomDto rather than a view or a member.
                return MobaRoomDto.class;
            }

            @Override
            public void callback(final IoSession session, final Response response) {
                Gdx.app.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        // The steps run in a fixed order. First any running game stage is stopped
                        // and all dialogs are removed. Then the static roomDto and singlePlayer
                        // fields are set, before setStage runs. This way StageTeamSelectZ already
                        // has the new room and singlePlayer set to false when it is switched to.
                        forceExitGame();
                        MobaRoomDto room = (MobaRoomDto) response.getValue();
                        VGame.game.removeAllDialog();
                        // roomDto and singlePlayer are static, so they are shared across
                        // StageTeamSelectZ instances and keep their values until overwritten.
                        StageTeamSelectZ.roomDto = room;
                        StageTeamSelectZ.singlePlayer = false;
                        VGame.game.setStage(StageTeamSelectZ.class);
                    }
                });
            }
        });
    }

    /**
     * 强制终止游戏
     */
    private void forceExitGame() {
        // Checks six game stage classes in a fixed order (StageGame, A, X, Y, T, Z). It calls
        // forceExitGame on each one that exists and has running set. One call can stop more than
        // one stage, and stages that exist but are not running are left alone.
        VGame game = VGame.game;
        StageGame s1 = game.getStage(StageGame.class);
        if (s1 != null && s1.running) {
            s1.forceExitGame();
        }
        StageGameA s2 = game.getStage(StageGameA.class);
        if (s2 != null && s2.running) {
            s2.forceExitGame();
        }
        StageGameX s3 = game.getStage(StageGameX.class);
        if (s3 != null && s3.running) {
            s3.forceExitGame();
        }
        StageGameY s4 = game.getStage(StageGameY.class);
        if (s4 != null && s4.running) {
            s4.forceExitGame();
        }
        StageGameT s5 = game.getStage(StageGameT.class);
        if (s5 != null && s5.running) {
            s5.forceExitGame();
        }
        StageGameZ s6 = game.getStage(StageGameZ.class);
        if (s6 != null && s6.running) {
            s6.forceExitGame();
        }
    }
}
