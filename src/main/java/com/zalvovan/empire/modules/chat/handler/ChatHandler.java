/*
 * Registers one response processor for server-pushed chat messages (module 16, command
 * PUSH_CENTENT), decoded as ResChat. The callback only posts work to the render thread through
 * Gdx.app.postRunnable. There, DialogChat is fetched and the received chats are added to it.
 */
package com.zalvovan.empire.modules.chat.handler;

import com.badlogic.gdx.Gdx;
import com.zalvovan.common.socket.ISocketClient;
import com.zalvovan.common.socket.handler.HandlerSupport;
import com.zalvovan.common.socket.handler.ResponseProcessorAdapter;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.empire.modules.chat.model.ChatDto;
import com.zalvovan.empire.modules.chat.model.ResChat;
import com.zalvovan.view.stages.dialog.DialogChat;

import org.apache.mina.core.session.IoSession;

import var3d.net.center.VGame;

public class ChatHandler extends HandlerSupport {
    public ChatHandler(ISocketClient socketClient) {
        super(socketClient);
    }

    @Override
    public void init() {
        this.registerProcessor(new ResponseProcessorAdapter<ResChat>() {

            @Override
            public Class<ResChat> getType() {
                // Tells the processor which class the response value is decoded into; callback
                // casts getValue to it.
                return ResChat.class;
            }

            @Override
            public void callback(IoSession ioSession, final Response response) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            DialogChat dialogChat = (DialogChat) VGame.game.getDialog(DialogChat.class);
                            ResChat resChat = (ResChat) response.getValue();
                            // A null message or null list leaves the dialog untouched. Otherwise
                            // every chat is added before one refresh, so a push with three entries
                            // redraws the view once.
                            if (resChat != null && resChat.chats != null) {
                                for (ChatDto chat : resChat.chats) {
                                    dialogChat.addChat(chat);
                                }
                                dialogChat.refreshChatView();
                            }
                        }


                    });
            }

            @Override
            public byte getCmd() {
                return ChatCmd.PUSH_CENTENT;
            }

            @Override
            public byte getModule() {
                // Paired with getCmd to identify the pushes this processor handles.
                return 16;
            }
        });

    }
}
