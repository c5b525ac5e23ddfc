/*
 * Registers eight socket processors for module 18 that carry server pushes to the UI: game start,
 * loading progress, all-players-loaded, chat, player join and exit, room-list changes, and entry
 * into a room. Each callback runs on the socket session's thread and reposts its work through
 * Gdx.app.postRunnable, so stages and dialogs are only touched on the libGDX render thread. Every
 * payload carries a room type that picks one UI family: 0 goes to the X classes, 1 to Y, 2 to the
 * unsuffixed classes in the view package, and 3 to A. Any other type value does nothing. Command
 * 109 also writes static room fields on a team-select stage before switching to it, and it first
 * uses forceExitGame to end any running game stage.
 */
package com.zalvovan.empire.modules.fps.handler;

import com.badlogic.gdx.Gdx;
import com.zalvovan.common.socket.ISocketClient;
import com.zalvovan.common.socket.handler.HandlerSupport;
import com.zalvovan.common.socket.handler.ResponseProcessorAdapter;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.empire.modules.chat.model.ChatDto;
import com.zalvovan.empire.modules.fps.model.FpsMemberDto;
import com.zalvovan.empire.modules.fps.model.FpsRoomDto;
import com.zalvovan.empire.modules.fps.model.FpsRoomView;
import com.zalvovan.empire.modules.rts.model.ResLoading;
import com.zalvovan.view.stages.StageGame;
import com.zalvovan.view.stages.StageTeamSelect;
import com.zalvovan.viewa.stages.StageGameA;
import com.zalvovan.viewa.stages.StageTeamSelectA;
import com.zalvovan.viewa.stages.dialog.DialogRoomViewA;
import com.zalvovan.viewt.stages.StageGameT;
import com.zalvovan.viewx.stages.StageGameX;
import com.zalvovan.viewx.stages.StageTeamSelectX;
import com.zalvovan.viewx.stages.dialog.DialogRoomView;
import com.zalvovan.viewy.stages.StageGameY;
import com.zalvovan.viewy.stages.StageTeamSelectY;
import com.zalvovan.viewy.stages.dialog.DialogRoomViewY;
import com.zalvovan.viewz.stages.StageGameZ;

import org.apache.mina.core.session.IoSession;

import var3d.net.center.VGame;

/**
 * Holds no state of its own; all routing is done through the processors registered in init and the
 * shared VGame.game instance.
 */
public class FpsHandler extends HandlerSupport {

  /**
   * The client is passed to HandlerSupport; no processor is registered until init is called.
   */
  public FpsHandler(ISocketClient client) {
    super(client);
  }

  /**
   * Each processor is identified by its module byte and command byte, and getType names the class
   * the response value is expected to hold. Registering two processors with the same pair would
   * make them compete for the same command, so new commands need unused cmd values.
   */
  @Override
  public void init() {

    // Command 106 is the server's game-start signal. Its value is the bare room type as an
    // Integer, and it is delivered to the team-select stage, not the game stage.
    registerProcessor(new ResponseProcessorAdapter<Object>() {
      @Override
      public byte getModule() {
        return 18;
      }
      
      @Override
      public byte getCmd() {
        return 106;
      }

      @Override
      public Class<?> getType() {
        return Integer.class;
      }

      @Override
      public void callback(final IoSession session, final Response response) {
        // The callback runs on the socket thread, while scene-graph objects belong to the render
        // thread. Posting defers the work to the start of the next frame.
        Gdx.app.postRunnable(new Runnable() {
          @Override
          public void run() {
            // The cast unboxes the Integer, so a null value would throw a NullPointerException
            // inside the posted runnable rather than being skipped.
            final int gameType = (int) response.getValue();
            if (gameType == 0) {
              StageTeamSelectX stage = VGame.game.getStage(StageTeamSelectX.class);
              // A null lookup is skipped, so a start signal that arrives while that stage is
              // absent is dropped without being queued.
              if (stage!=null) {
                stage.onServerGameStart();
              }
            }else if (gameType == 1) {
              StageTeamSelectY stage = VGame.game.getStage(StageTeamSelectY.class);
              if (stage!=null) {
                stage.onServerGameStart();
              }
            }else if (gameType == 2) {
              StageTeamSelect stage = VGame.game.getStage(StageTeamSelect.class);
              if (stage!=null) {
                stage.onServerGameStart();
              }
            }else if (gameType == 3) {
              StageTeamSelectA stage = VGame.game.getStage(StageTeamSelectA.class);
              if (stage!=null) {
                stage.onServerGameStart();
              }
            }
          }
        });
      }
    });

    // Command 105 reports loading progress. It goes to the in-game stage of the room's family, not
    // to the team-select stage that receives 106 and 101.
    registerProcessor(new ResponseProcessorAdapter<Object>() {
      @Override
      public byte getModule() {
        return 18;
      }
      
      @Override
      public byte getCmd() {
        return 105;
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
            ResLoading resLoading = ((ResLoading)response.getValue());
            // Both numbers are forwarded unchanged. For example, index 2 with percent 50 becomes
            // loadingUpdate(2, 50), and no range check is done here.
            int index = resLoading.index;
            int value = resLoading.percent;
            // Here the room type travels inside the ResLoading object, whereas 106 and 101 send it
            // as the whole value.
            int gameType = resLoading.roomType;
            if (gameType == 0) {
              StageGameX game = VGame.game.getStage(StageGameX.class);
              if (game != null) {
                game.loadingUpdate(index,value);
              }
            }else if (gameType == 1) {
              StageGameY game = VGame.game.getStage(StageGameY.class);
              if (game != null) {
                game.loadingUpdate(index,value);
              }
            }else if (gameType == 2) {
              StageGame game = VGame.game.getStage(StageGame.class);
              if (game != null) {
                game.loadingUpdate(index,value);
              }
            }else if (gameType == 3) {
              StageGameA game = VGame.game.getStage(StageGameA.class);
              if (game != null) {
                game.loadingUpdate(index,value);
              }
            }
            
          }
        });
      }
    });

    // Command 101 tells the team-select stage of the given room type that every player has
    // finished loading. It has the same Integer payload and the same routing as 106.
    registerProcessor(new ResponseProcessorAdapter<Object>() {
      @Override
      public byte getModule() {
        return 18;
      }
      
      @Override
      public byte getCmd() {
        return 101;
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
            final int gameType = (int) response.getValue();
            if (gameType == 0) {
              StageTeamSelectX stage = VGame.game.getStage(StageTeamSelectX.class);
              if (stage!=null) {
                stage.onAllLoadingDone();
              }
            }else if (gameType == 1) {
              StageTeamSelectY stage = VGame.game.getStage(StageTeamSelectY.class);
              if (stage!=null) {
                stage.onAllLoadingDone();
              }
            }else if (gameType == 2) {
              StageTeamSelect stage = VGame.game.getStage(StageTeamSelect.class);
              if (stage!=null) {
                stage.onAllLoadingDone();
              }
            }else if (gameType == 3) {
              StageTeamSelectA stage = VGame.game.getStage(StageTeamSelectA.class);
              if (stage!=null) {
                stage.onAllLoadingDone();
              }
            }
          }
        });
      }
    });

    // Command 102 delivers a chat line. A running game stage takes it first; otherwise it goes to
    // that family's team-select stage.
    registerProcessor(new ResponseProcessorAdapter<Object>() {
      @Override
      public byte getModule() {
        return 18;
      }
      
      @Override
      public byte getCmd() {
        return 102;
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
            final ChatDto dto = (ChatDto) response.getValue();
            if (dto.getRoomType() == 0) {
              StageGameX stage = VGame.game.getStage(StageGameX.class);
              // A game stage that exists but whose running flag is false counts as not playing, so
              // the chat falls through to the selection stage instead.
              if (stage != null && stage.running) {
                stage.addNewChat(dto);
              } else {
                StageTeamSelectX selectStage =  VGame.game.getStage(StageTeamSelectX.class);
                if (selectStage!=null) {
                  selectStage.addNewChat(dto);
                }
              }

            }else if(dto.getRoomType() == 1) {
              StageGameY stage = VGame.game.getStage(StageGameY.class);
              if (stage != null && stage.running) {
                stage.addNewChat(dto);
              } else {
                StageTeamSelectY selectStage =  VGame.game.getStage(StageTeamSelectY.class);
                if (selectStage!=null) {
                  selectStage.addNewChat(dto);
                }
              }
            }else if(dto.getRoomType() == 2) {
              StageGame stage = VGame.game.getStage(StageGame.class);
              if (stage != null && stage.running) {
                // Types 2 and 3 add the chat and then redraw the chat view in two separate calls,
                // while types 0 and 1 use a single addNewChat. Keep both calls when editing these
                // branches.
                stage.addChat(dto);
                stage.refreshChatView();
              } else {
                StageTeamSelect selectStage =  VGame.game.getStage(StageTeamSelect.class);
                if (selectStage!=null) {
                  selectStage.addNewChat(dto);
                }
              }
            }else if(dto.getRoomType() == 3) {
              StageGameA stage = VGame.game.getStage(StageGameA.class);
              if (stage != null && stage.running) {
                stage.addChat(dto);
                stage.refreshChatView();
              } else {
                StageTeamSelectA selectStage =  VGame.game.getStage(StageTeamSelectA.class);
                if (selectStage!=null) {
                  selectStage.addNewChat(dto);
                }
              }
            }
          }
        });
      }
    });

    // Command 103 announces that a player joined. During a running game it becomes a chat notice;
    // otherwise the member is added to the team-select list.
    registerProcessor(new ResponseProcessorAdapter<Object>() {
      @Override
      public byte getModule() {
        return 18;
      }
      
      @Override
      public byte getCmd() {
        return 103;
      }

      @Override
      public Class<?> getType() {
        return FpsMemberDto.class;
      }

      @Override
      public void callback(final IoSession session, final Response response) {

        Gdx.app.postRunnable(new Runnable() {
          @Override
          public void run() {
            final FpsMemberDto dto = (FpsMemberDto) response.getValue();
            if (dto.roomType == 0) {
              StageGameX stage = VGame.game.getStage(StageGameX.class);
              if (stage!=null && stage.running) {
                // The notice is a locally built ChatDto that sets only the player's name and a
                // fixed text. Nothing else from the member DTO is copied into it.
                ChatDto msg = new ChatDto();
                msg.setName(dto.playerName);
                msg.setContent("join the game");
                stage.addNewChat(msg);
                // Only the X and Y game stages also receive the member itself. The type 2 and 3
                // branches below post the chat notice but never add the member to the running
                // game.
                stage.addNewMember(dto);
              } else {
                StageTeamSelectX selectStage = VGame.game.getStage(StageTeamSelectX.class);
                if (selectStage!=null) {
                  // Outside a running game, the full member DTO goes to the selection stage
                  // through add, which is the counterpart of exit in command 108.
                  selectStage.add(dto);
                }
              }
            }else if (dto.roomType == 1) {
              StageGameY stage = VGame.game.getStage(StageGameY.class);
              if (stage!=null && stage.running) {
                ChatDto msg = new ChatDto();
                msg.setName(dto.playerName);
                msg.setContent("join the game");
                stage.addNewChat(msg);
                stage.addNewMember(dto);
              } else {
                StageTeamSelectY selectStage = VGame.game.getStage(StageTeamSelectY.class);
                if (selectStage!=null) {
                  selectStage.add(dto);
                }
              }
            }else if (dto.roomType == 2) {
              StageGame stage = VGame.game.getStage(StageGame.class);
              if (stage!=null && stage.running) {
                ChatDto msg = new ChatDto();
                msg.setName(dto.playerName);
                msg.setContent("join the game");
                stage.addChat(msg);
                stage.refreshChatView();
              } else {
                StageTeamSelect selectStage = VGame.game.getStage(StageTeamSelect.class);
                if (selectStage!=null) {
                  selectStage.add(dto);
                }
              }
            }else if (dto.roomType == 3) {
              StageGameA stage = VGame.game.getStage(StageGameA.class);
              if (stage!=null && stage.running) {
                ChatDto msg = new ChatDto();
                msg.setName(dto.playerName);
                msg.setContent("join the game");
                stage.addChat(msg);
                stage.refreshChatView();
              } else {
                StageTeamSelectA selectStage = VGame.game.getStage(StageTeamSelectA.class);
                if (selectStage!=null) {
                  selectStage.add(dto);
                }
              }
            }
          }
        });
      }
    });

    // Command 107 pushes a room-list update to the open room dialog of its type (0 is viewx's
    // DialogRoomView, 2 view's). A null result means that dialog is not open.
    registerProcessor(new ResponseProcessorAdapter<Object>() {
      @Override
      public byte getModule() {
        return 18;
      }
      
      @Override
      public byte getCmd() {
        return 107;
      }

      @Override
      public Class<?> getType() {
        return FpsRoomView.class;
      }

      @Override
      public void callback(final IoSession session, final Response response) {

        Gdx.app.postRunnable(new Runnable() {
          @Override
          public void run() {
            FpsRoomView view = (FpsRoomView) response.getValue();
            if (view.type == 0) {
              // Dialogs are looked up in a map keyed by their class, and the result is cast to
              // that class, so the key and the cast type must stay the same class.
              DialogRoomView dialog = (DialogRoomView)VGame.game.getDialogs().get(DialogRoomView.class);
              if (dialog!=null) {
                dialog.onNewRoomEvent(view);
              }
            }else if (view.type == 1) {
              DialogRoomViewY dialog = (DialogRoomViewY)VGame.game.getDialogs().get(DialogRoomViewY.class);
              if (dialog!=null) {
                dialog.onNewRoomEvent(view);
              }
            }else if (view.type == 2) {
              // The fully qualified name is needed because the simple name DialogRoomView is
              // already imported for viewx's dialog, which handles type 0.
              com.zalvovan.view.stages.dialog.DialogRoomView dialog = (com.zalvovan.view.stages.dialog.DialogRoomView)VGame.game.getDialogs().get(com.zalvovan.view.stages.dialog.DialogRoomView.class);
              if (dialog!=null) {
                dialog.onNewRoomEvent(view);
              }
            }else if (view.type == 3) {
              DialogRoomViewA dialog = (DialogRoomViewA)VGame.game.getDialogs().get(DialogRoomViewA.class);
              if (dialog!=null) {
                dialog.onNewRoomEvent(view);
              }
            }
          }
        });
      }
    });

    // Command 108 announces that a player left, with the same FpsMemberDto payload and the same
    // routing as 103.
    registerProcessor(new ResponseProcessorAdapter<Object>() {
      @Override
      public byte getModule() {
        return 18;
      }
      
      @Override
      public byte getCmd() {
        return 108;
      }

      @Override
      public Class<?> getType() {
        return FpsMemberDto.class;
      }

      @Override
      public void callback(final IoSession session, final Response response) {

        Gdx.app.postRunnable(new Runnable() {
          @Override
          public void run() {
            final FpsMemberDto dto = (FpsMemberDto) response.getValue();
            if (dto.roomType == 0) {
              StageGameX stage = VGame.game.getStage(StageGameX.class);
              if (stage!=null&&stage.running) {
                ChatDto msg = new ChatDto();
                msg.setName(dto.playerName);
                msg.setContent("exit the game");
                // Inside a running game the departure is only shown as a chat line, and no member
                // is removed from the game stage. The member list changes only through
                // selectStage.exit when no game is running.
                stage.addNewChat(msg);
              } else {
                StageTeamSelectX selectStage = VGame.game.getStage(StageTeamSelectX.class);
                if (selectStage!=null) {
                  selectStage.exit(dto);
                }
              }
            }else if (dto.roomType == 1) {
              StageGameY stage = VGame.game.getStage(StageGameY.class);
              if (stage!=null&&stage.running) {
                ChatDto msg = new ChatDto();
                msg.setName(dto.playerName);
                msg.setContent("exit the game");
                stage.addNewChat(msg);
              } else {
                StageTeamSelectY selectStage = VGame.game.getStage(StageTeamSelectY.class);
                if (selectStage!=null) {
                  selectStage.exit(dto);
                }
              }
            }else if (dto.roomType == 2) {
              StageGame stage = VGame.game.getStage(StageGame.class);
              if (stage!=null&&stage.running) {
                ChatDto msg = new ChatDto();
                msg.setName(dto.playerName);
                msg.setContent("exit the game");
                stage.addChat(msg);
                stage.refreshChatView();
              } else {
                StageTeamSelect selectStage = VGame.game.getStage(StageTeamSelect.class);
                if (selectStage!=null) {
                  selectStage.exit(dto);
                }
              }
            }else if (dto.roomType == 3) {
              StageGameA stage = VGame.game.getStage(StageGameA.class);
              if (stage!=null&&stage.running) {
                ChatDto msg = new ChatDto();
                msg.setName(dto.playerName);
                msg.setContent("exit the game");
                stage.addChat(msg);
                stage.refreshChatView();
              } else {
                StageTeamSelectA selectStage = VGame.game.getStage(StageTeamSelectA.class);
                if (selectStage!=null) {
                  selectStage.exit(dto);
                }
              }
            }
          }
        });
      }
    });

    // Command 109 places this client into a room. It tears down any running game and all open
    // dialogs, stores the room on the matching team-select stage, and switches to that stage.
    registerProcessor(new ResponseProcessorAdapter<Object>() {
      @Override
      public byte getModule() {
        return 18;
      }
      
      @Override
      public byte getCmd() {
        return 109;
      }

      @Override
      public Class<?> getType() {
        return FpsRoomDto.class;
      }

      @Override
      public void callback(final IoSession session, final Response response) {

        Gdx.app.postRunnable(new Runnable() {
          @Override
          public void run() {
            // The forced exit runs before any other step, so a game still running under any of the
            // six game stage classes is ended before the stage is replaced.
            forceExitGame();
            FpsRoomDto dto = (FpsRoomDto) response.getValue();
            // All dialogs are cleared before the stage switch. Room-list dialogs that command 107
            // would otherwise update are therefore closed too.
            VGame.game.removeAllDialog();
            if (dto.type == 0) {
              // The static fields are assigned before setStage, so the values are already in place
              // when the team-select stage is switched in.
              StageTeamSelectX.roomDto = dto;
              // Each branch sets singlePlayer to false, because a room received from the server is
              // always a networked session.
              StageTeamSelectX.singlePlayer = false;
              VGame.game.setStage(StageTeamSelectX.class);
            } else if (dto.type == 1) {
              // For types 1 to 3, a room with status 1 is marked as a reconnect. Type 0 never sets
              // the reconnect flag here, whatever its status.
              if (dto.status==1) {
                dto.reconnect = true;
              }
              StageTeamSelectY.roomDto = dto;
              StageTeamSelectY.singlePlayer = false;
              VGame.game.setStage(StageTeamSelectY.class);
            } else if (dto.type == 2) {
              if (dto.status==1) {
                dto.reconnect = true;
              }
              StageTeamSelect.roomDto = dto;
              StageTeamSelect.singlePlayer = false;
              VGame.game.setStage(StageTeamSelect.class);
            }else if (dto.type == 3) {
              if (dto.status==1) {
                dto.reconnect = true;
              }
              StageTeamSelectA.roomDto = dto;
              StageTeamSelectA.singlePlayer = false;
              VGame.game.setStage(StageTeamSelectA.class);
            }
          }
        });
      }
    });
  }

  /**
   * Checks six game stage classes, including T and Z, which none of the room-type branches above
   * route to. Every one found with running set is told to force-exit, so more than one can be
   * stopped in a single call.
   */
  private void forceExitGame(){
    VGame game = VGame.game;

    StageGame gameTwo = game.getStage(StageGame.class);
    // An absent stage and a stage that exists but is not running are both left alone; only running
    // stages receive forceExitGame.
    if (gameTwo!=null&&gameTwo.running) {
      gameTwo.forceExitGame();
    }
    StageGameA gameThree = game.getStage(StageGameA.class);
    if (gameThree!=null&&gameThree.running) {
      gameThree.forceExitGame();
    }
    StageGameX gameX = game.getStage(StageGameX.class);
    if (gameX!=null&&gameX.running) {
      gameX.forceExitGame();
    }
    StageGameY gameY = game.getStage(StageGameY.class);
    if (gameY!=null&&gameY.running) {
      gameY.forceExitGame();
    }
    StageGameT gameT = game.getStage(StageGameT.class);
    if (gameT!=null&&gameT.running) {
      gameT.forceExitGame();
    }
    StageGameZ gameZ = game.getStage(StageGameZ.class);
    if (gameZ!=null&&gameZ.running) {
      gameZ.forceExitGame();
    }
  }

}
