/*
 * Runs a team-selection screen before a match: it lists the room's members, relays short chat
 * lines, and lets the player in seat 0 ask the server to start. The static roomDto holds the room.
 * initTeamSelect finds this player's seat, stores it in index, and, unless singlePlayer is set,
 * starts a task that sends a UDP registration packet every 3 seconds until registered is true.
 * onRisterSucces sets registered, and from then on either the start reply or a reconnecting room
 * leads to onServerGameStart, which hands roomDto to StageGameX. init must run before
 * initTeamSelect, because initTeamSelect uses btn_start.
 */
package com.zalvovan.viewx.stages;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.common.socket.UdpClient;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.empire.modules.chat.model.ChatDto;
import com.zalvovan.empire.modules.fps.model.FpsMemberDto;
import com.zalvovan.empire.modules.fps.model.FpsRoomDto;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.view.stages.StageAdapter;
import com.zalvovan.view.utils.ExecutorHelper;
import com.zalvovan.view.utils.HeadImageUtil;
import com.zalvovan.view.utils.ICallback;
import com.zalvovan.view.utils.SocketUtil;

import java.util.LinkedList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import var3d.net.center.KeyboardType;
import var3d.net.center.ReturnKeyType;
import var3d.net.center.UI;
import var3d.net.center.VGame;
import var3d.net.center.VTextField;

public class StageTeamSelectX  extends StageAdapter {
    private VTextField field_chat;
    Button btn_start;

    public StageTeamSelectX(VGame game) {
        super(game);
    }

    /**
     * Only the host may ask to start. It returns early when there is no room, the room is
     * reconnecting, seat 0 belongs to someone else, UDP is not yet registered, or the last attempt
     * was less than 2000 ms ago. startClickCd is 0 until the first send, so the first click always
     * passes that last check.
     */
    public void startGame() {
        if (roomDto == null||roomDto.reconnect)//断线重连
            return;
        if (roomDto.members[0].playerId!= Self.player.getId())//不是房主
            return;
        if(!registered)
            return;
        if(startClickCd>0&& startClickCd+2000>System.currentTimeMillis())//防连点
            return;
        // Sends request (18,10) with no payload. The callback replaces roomDto with the parsed
        // reply and does nothing on a null response, an empty body or a body that fails to parse.
        SocketUtil.get().send(Request.valueOf((byte) 18, (byte) 10, null),
                new ICallback<Response>() {
                    @Override
                    public void callback(Response t) {
                        if(t==null||t.getValueBytes()==null)
                            return;
                        FpsRoomDto room = ProtoUtil.parseObject(t.getValueBytes(), FpsRoomDto.class);
                        if(room==null)
                            return;
                        roomDto = room;
                        // The reply is a new room: this client's seat is marked again, as
                        // initTeamSelect does (the loading screen draws its own bar by it).
                        roomDto.myRoomIndex = index;
                        roomDto.members[index].isMy = true;
                        // Setting reconnect makes any later startGame call return at its first
                        // check.
                        roomDto.reconnect = true;
                        roomDto.allLoadingDone = true;
                        btn_start.setVisible(false);
                        // The tick may have cleared registered on a timeout before this reply
                        // arrives. In that case nothing starts here, and onRisterSucces enters the
                        // game once re-registration succeeds, because reconnect is now true.
                        if(registered)
                            onServerGameStart();
                    }
                });
        // The cooldown counts from when the request is sent, not from when the reply arrives.
        startClickCd = System.currentTimeMillis();
    }
    public void onServerGameStart() {
        if(roomDto==null)
            return;
        System.out.println("服务器开始了。。");
        // StageGameX reads these static fields, so they must be set before setStage switches to
        // it.
        StageGameX.roomDto = roomDto;//记录roomDto;
        StageGameX.singlePlayer = false;
        if(roomDto.reconnect)
        {
            roomDto.allLoadingDone = true;
        }
        game.setStage(StageGameX.class);
    }
    public void onAllLoadingDone() {
        if(roomDto!=null)
            roomDto.allLoadingDone = true;
    }
    public int roomId;
    public int index;
    public static boolean singlePlayer;
    public static FpsRoomDto roomDto;
    public boolean registered;
    public void registerTick()
    {
        // A cancelled future reports done, so a call after code -2 stopped the tick schedules a
        // fresh one. A task that is still live is never duplicated.
        if(regFuture==null||regFuture.isDone())
        regFuture = ExecutorHelper.executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if(!registered) {
                  registerUdp();
                }else
                {
                    StageGameX stage = VGame.game.getStage(StageGameX.class);
                    if(stage==null||!stage.running||StageGameX.singlePlayer)
                        return;
                    // For example, if the last UDP packet arrived 21 s ago while a networked
                    // StageGameX is running, registered becomes false. The next run, 3 s later,
                    // calls registerUdp again.
                    if (System.currentTimeMillis() - UdpClient.get().receiveTime > 20000) {
                        registered = false;
                        System.out.println("游戏过程断线了,发起重连, 即重新注册.");
                    }
                }
            }
        },1L,3000,TimeUnit.MILLISECONDS);
        System.out.println("发起定时注册");
    }
    /**
     * An 18-byte packet buffer that every registerUdp call overwrites and reuses.
     */
    byte[] bytes = new byte[18];
    /**
     * Code -1 marks registration done and, when the room is already flagged reconnect, goes
     * straight into the game. Code -2 stops the tick. Any other code changes nothing.
     */
    public void onRisterSucces(int code){
        if(code==-1)
        {
            System.out.println("注册成功");
            registered = true;
            if(roomDto!=null&&roomDto.reconnect)
            {
                onServerGameStart();
            }
        }else if(code==-2)
        {
            if(regFuture!=null)
                regFuture.cancel(true);
        }
    }
    ScheduledFuture<?> regFuture;
    private long startClickCd;
    private Table memberTable,chatTable;

    @Override
    public void init() {
        ((Button) game.getButton(R.ui.back).setSize(60,40).addClicAction().setPosition(getLeft() + 20, getHeight() - 30, Align.left).show()).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // In single player the screen leaves at once. Otherwise it sends request (18,8)
                // and leaves when the reply has no body or its first byte is 0. A nonzero first
                // byte keeps the player here.
                if (singlePlayer) {
                    game.goBack();
                    return;
                }
                SocketUtil.get().send(Request.valueOf((byte) 18, (byte) 8, null), new ICallback<Response>() {
                    @Override
                    public void callback(Response t) {
                        if(t!=null&&t.getValueBytes()!=null) {
                            if (t.getValueBytes()[0] == 0) {
                                game.goBack();
                            }
                        }else {
                            game.goBack();
                        }
                    }
                });
            }
        });

        //开始
        btn_start = (Button) game.getTextButton(R.strings.start, Color.WHITE, Color.valueOf("ff2266"))
                .setSize(100, 40).addClicAction()
                .setPosition(getWidth() * 0.8f, 30, Align.bottom).show();
        btn_start.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(singlePlayer)
                {
                    StageGameX.singlePlayer = true;
                    StageGameX.roomDto = roomDto;
                    game.setStage(StageGameX.class);
                }else
                {
                    startGame();
                }
            }
        });
        // Stays hidden until initTeamSelect shows it for seat 0.
        btn_start.setVisible(false);
        initChatView();
        initTeamSelect();
    }


    /**
     * Packet layout: bytes 0-3 are a fixed header, 4-7 hold roomId big-endian, 8 holds the seat
     * index, 9 holds kind 1, and 10-17 hold the player id big-endian. For example, roomId 258
     * fills bytes 4-7 with 0, 0, 1, 2.
     */
    public void registerUdp(){
        bytes[0]=(byte)0xff;
        bytes[1]=(byte)0xff;
        bytes[2]=(byte)0xff;
        bytes[3]=(byte)0xff;
        bytes[4]=(byte)((roomId>>24)&0xff);
        bytes[5]=(byte)((roomId>>16)&0xff);
        bytes[6]=(byte)((roomId>>8)&0xff);
        bytes[7]=(byte)((roomId>>0)&0xff);
        bytes[8]=(byte)index;// in room
        bytes[9] = 1;// 1: register
        long id = Self.player.getId();
        bytes[10] = (byte) (id >> 56);
        bytes[11] = (byte) (id >> 48);
        bytes[12] = (byte) (id >> 40);
        bytes[13] = (byte) (id >> 32);
        bytes[14] = (byte) (id >> 24);
        bytes[15] = (byte) (id >> 16);
        bytes[16] = (byte) (id >> 8);
        bytes[17] = (byte) (id >> 0);
        UdpClient.get().send(bytes);
        System.out.println("发起UDP注册！kind = 1");
    }

    @Override
    public void reStart() {
        // Re-reads roomDto and drops the chat history of the previous visit.
        initTeamSelect();
        chatQueue.clear();
        refreshChatView();
    }

    /**
     * roomDto must already be set. For a reconnecting room, every other real member's percent is
     * forced to 100.
     */
    public void initTeamSelect() {
        registered = false;
        roomId = roomDto.id;
        if(roomDto.reconnect) {
            roomDto.allLoadingDone = true;
            for (FpsMemberDto dto : roomDto.members) {
                if(dto!=null&&dto.playerId>0&&dto.playerId!=Self.player.getId())
                    dto.percent = 100;
            }
        }
        for (FpsMemberDto dto : roomDto.members) {
            if(dto==null)
                continue;
            game.getFont().appendText(dto.playerName);
            // Every name is appended; index is the player's own entry's slot.
            if(dto.playerId==Self.player.getId())
            {
                index = dto.index;
                dto.isMy = true;
            }
        }
        // Reconnecting hides the start button. Otherwise only seat 0 turns it on.
        if(roomDto.reconnect)
        {
            btn_start.setVisible(false);
        }else if(index==0)
        {
            btn_start.setVisible(true);
        }

        roomDto.myRoomIndex = index;
        refreshMemberView();
        if(!singlePlayer) {
            // Once the player is registered, the tick keeps running as the disconnect watchdog.
            registerTick();
        }
    }

    /**
     * Creates the table on first use and rebuilds it from scratch on every call. Null seats and
     * seats with playerId 0, which exit leaves behind, are skipped.
     */
    public void refreshMemberView(){
        if(memberTable==null)
        {
            memberTable = new Table();
            memberTable.setFillParent(true);
            memberTable.padLeft(50);
            memberTable.setPosition(0, getHeight()/2-200,8);
            addActor(memberTable);
        }
        memberTable.clearChildren();
        int num = 1;
        for (int i=0;i<roomDto.members.length;i++) {
            FpsMemberDto dto = roomDto.members[i];
            if(dto==null||dto.playerId==0)
                continue;
            String headPath = HeadImageUtil.getHeadPath(dto.headId);
            UI head = game.getImage(headPath);
            head.setScale(0.5f);
            memberTable.add(head.getActor());
            UI name = game.getLabel(dto.playerName).setFontScale(0.5f);
            memberTable.add(name.getActor()).minSize(60).padLeft(-100).padTop(100);

            // num counts only the members shown, so a row breaks after every fourth one. With 5
            // members, 4 go on the first row and 1 on the second.
            if(num++%4==0)
                memberTable.row();
        }
    }
    public void add(FpsMemberDto dto) {
        if(roomDto!=null)
            roomDto.members[dto.index] = dto;
        refreshMemberView();
    }
    public void exit(FpsMemberDto dto) {
        if(roomDto!=null) {
            // The seat is blanked in place rather than set to null, so refreshMemberView skips it
            // through playerId 0.
            FpsMemberDto currDto = roomDto.members[dto.index];
            currDto.playerId = 0;
            currDto.headId = 0;
            currDto.playerName = "";
        }
        refreshMemberView();
    }

    private void initChatView() {
        field_chat = (VTextField) game.getTextField("")
                .setSize(80, 30).setPosition(getWidth() / 2, 2, Align.bottom).show();
        field_chat.setKeyboardType(KeyboardType.ASCIICapable);
        field_chat.setReturnKeyType(ReturnKeyType.Next);
        field_chat.setVTextFieldListener(new VTextField.VTextFieldListener() {
            @Override
            public String onEditingChanged(VTextField f) {
                return null;
            }

            @Override
            public boolean shouldReturn(VTextField f) {
                // The return key sends the text the same way the send button does.
                join(field_chat.getText());
                return true;
            }

            @Override
            public void keyboardWillShow(VTextField field, boolean flag, float keyboardHeight) {
            }

            @Override
            public void didBeginEditing(VTextField f) {
            }

            @Override
            public void didEndEditing(VTextField f) {
            }
        });

        ((Button) game.getTextButton(R.strings.send, Color.WHITE, Color.valueOf("ff2266")).setSize(60, 30).addClicAction()
                .setPosition(getWidth() / 2 + 100, 2, Align.bottom).show()).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                join(field_chat.getText());
            }

        });
        initChatTable();
    }
    private long time;

    protected void join(String chat) {
        // Rejects null or empty text and text longer than 20 characters after trimming. A second
        // send within 1000 ms of the previous one is also rejected.
        if (chat == null || chat.equals("") || chat.trim().length() > 20)
            return;
        if (time > 0 && System.currentTimeMillis() - time < 1000L)
            return;
        time = System.currentTimeMillis();
        String name = Self.player.getName();
        // Names are cut to 9 characters, and addNewChat does the same for incoming messages.
        if (name.length() > 9)
            name = name.substring(0, 9);
        // The message is shown locally before it is sent. Request (18,4) goes out asynchronously,
        // and only in networked mode.
        addChat(new ChatDto(0, name, chat));
        refreshChatView();
        field_chat.setText("");
        if(!singlePlayer) {
            SocketUtil.get().sendAsync(Request.valueOf((byte) 18, (byte) 4, chat));
        }
    }

    public void addNewChat(ChatDto dto) {
        if (dto.getName() != null && dto.getName().length() > 9) {
            dto.setName(dto.getName().substring(0, 9));
        }
        addChat(dto);
        refreshChatView();
    }

    private final float chatTableLen = 20;

    private void initChatTable() {
        chatTable = new Table();
        chatTable.bottom();
        chatTable.padLeft(getWidth() / 2 - 50).padBottom(2);
        addActor(chatTable);
    }

    /**
     * Holds the newest SHOW_NUM (4) messages. Adding a fifth drops the oldest.
     */
    public LinkedList<ChatDto> chatQueue = new LinkedList<>();
    private final int SHOW_NUM = 4;
    public void addChat(ChatDto chat) {
        chatQueue.add(chat);
        if (chatQueue.size() > SHOW_NUM)
            chatQueue.removeFirst();
    }

    /**
     * Rebuilds the table on every call, with one row per message: the name label, then the content
     * label in green.
     */
    public void refreshChatView(){
        chatTable.clearChildren();
        if (chatQueue.isEmpty())
            return;
        for (ChatDto sp : chatQueue) {
            if(sp==null)
                continue;
            String name = sp.getName() + ": ";
            UI label = game.getLabel(name).setFontScale(0.7f).setAlignment(Align.topLeft);
            chatTable.add(label.getActor()).minSize(chatTableLen);

            String others = sp.getContent();
            UI label2 = game.getLabel(others).setColor(Color.GREEN).setFontScale(0.7f).setAlignment(Align.topLeft);

            chatTable.add(label2.getActor()).minSize(chatTableLen).padLeft(60);
            chatTable.row();
        }
    }
}
