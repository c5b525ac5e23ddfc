/*
 * Lobby chat dialog. On init it asks the server for recent messages. Server history and the
 * player's own sent lines both go into a queue capped at 10 entries, and the visible table is
 * rebuilt from that queue each time. Sending shows the line locally first, then sends it without
 * waiting for a reply.
 */
package com.zalvovan.view.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.empire.modules.chat.model.ChatDto;
import com.zalvovan.empire.modules.chat.model.ResChat;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.view.utils.ICallback;
import com.zalvovan.view.utils.SocketUtil;

import java.util.LinkedList;

import var3d.net.center.KeyboardType;
import var3d.net.center.ReturnKeyType;
import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VTextField;

/**
 * 聊天
 */
public class DialogChat extends VDialog {

	private static final float chatTableLen= 10f;
	private VTextField field_chat;
	/**
	 * Time of the last accepted send in milliseconds. 0 means nothing has been sent yet, so the
	 * first send is never throttled.
	 */
	private long time;
	/**
	 * Oldest messages are at the head, and addChat() keeps at most SHOW_NUM entries.
	 */
	public LinkedList<ChatDto> chatQueue  = new LinkedList<ChatDto>();
	Table chatTable;
	ScrollPane chatScrollPane;
	private final int SHOW_NUM=10;
	
	public DialogChat(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		this.setAlignment(Align.center);
		this.setEndAlpha(0.8f);
		this.setBackground(500, 350, Color.GRAY);
		Button btnClose = (Button) game.getButton(R.ui.close).setSize(40, 40).addClicAction()
				.setPosition(this.getWidth() - 2 , this.getHeight() - 2 , Align.topRight).show();
		btnClose.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				game.removeDialog();
			}
		});
		// 聊天框
		field_chat = (VTextField) game.getTextField("").setSize(160, 40)
				.setPosition(this.getWidth() / 2, 0, Align.bottom).show();
		field_chat.setKeyboardType(KeyboardType.ASCIICapable);
		field_chat.setReturnKeyType(ReturnKeyType.Next);
		field_chat.setVTextFieldListener(new VTextField.VTextFieldListener() {
			@Override
			public void keyboardWillShow(VTextField textField,boolean isLandscape, float keyboardHeight) {

			}

			@Override
			public boolean shouldReturn(VTextField textField) {
				join(field_chat.getText());
				return true;
			}

			@Override
			public void didEndEditing(VTextField textField) {

			}

			@Override
			public void didBeginEditing(VTextField textField) {

			}

			@Override
			public String onEditingChanged(VTextField textField) {
				return null;
			}

		});
		// 发送
		Button btn = (Button) game.getTextButton(R.strings.send, Color.WHITE, Color.valueOf("ff2266"))
				.setSize(100, 40).addClicAction().setPosition(this.getWidth() - 50, 0, Align.bottom)
				.show();
		btn.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				join(field_chat.getText());
			}
		});
		
		this.initChatTable();
	}
	
	//发送消息
	protected void join(String text) {
		// Rejects null or empty text, and text longer than 20 characters after trimming. A string
		// of spaces only is not empty, so it passes.
		if(text == null || text.equals("") || text.trim().length()>20){
			return;
		}
		//5秒内只能发送一次
		if(time >0 && System.currentTimeMillis() - time < 5000) {
			return;
		}
		time = System.currentTimeMillis();
		// 自己本地显示
		this.addChat(new ChatDto(0, Self.player.getName(), text));
		refreshChatView();
		// 发送消息
		SocketUtil.get().sendAsync(Request.valueOf((byte) 16, (byte) 2, text));
		field_chat.setText("");
	}
	
	/**
	 * 聊天
	 */
	private void initChatTable() {
		chatTable = new Table();
		chatScrollPane = new ScrollPane(chatTable);
		chatScrollPane.setPosition(chatTableLen,this.getHeight()-30, Align.topLeft);
		chatScrollPane.setBounds(0,60,400,250);
		// Horizontal scrolling is disabled and vertical scrolling stays on.
		chatScrollPane.setScrollingDisabled(true, false);
		chatScrollPane.setCancelTouchFocus(false);
		chatScrollPane.setSmoothScrolling(true);
		// A fling time of zero stops the list from coasting after a swipe.
		chatScrollPane.setFlingTime(0);
		this.addActor(chatScrollPane);
		// History is requested once, when the dialog is built.
		syncChatInfo();
	}
	
	/**
	 * 同步聊天数据
	 */
	private void syncChatInfo() {
		SocketUtil.get().send(
				Request.valueOf((byte) 16, (byte) 1, 0), new ICallback<Response>() {
					@Override
					public void callback(Response response) {
						// A missing or unparsable reply leaves the current view unchanged.
						if (response == null) {
							return;
						}
						ResChat resChat = ProtoUtil.parseObject(response.getValueBytes(), ResChat.class);
						if(resChat == null) return;
						// History goes through addChat(), so only the last 10 entries stay, with
						// older and newly sent messages mixed together.
						for(ChatDto dto:resChat.chats) {
							addChat(dto);
						}
						refreshChatView();
					}
				});
	}
	
	//添加新消息
	public void addChat(ChatDto dto){
		chatQueue.add(dto);
		// For example, the 11th message pushes out the first, so 10 remain.
		if(chatQueue.size()>SHOW_NUM){
			chatQueue.removeFirst();
		}
	}
	
	//刷新聊天数据
	public void refreshChatView() {
		// With an empty queue the old rows are left in place instead of being cleared.
		if(chatQueue.isEmpty()){
			return;
		}
		// The table is rebuilt from the whole queue each time rather than appended to.
		chatTable.clearChildren();
		for(ChatDto dto:chatQueue){
			if(dto==null){
				continue;
			}
			// Each message takes one table row, with the sender name and the green content in
			// separate cells.
			UI label1 = game.getLabel(dto.getName()+": ").setFontScale(0.7f).setAlignment(Align.topLeft);
			chatTable.add(label1.getActor()).minSize(10).pad(5);
			UI label2 = game.getLabel(dto.getContent()).setColor(Color.GREEN).setFontScale(0.7f).setAlignment(Align.topLeft);
			chatTable.add(label2.getActor()).minSize(10).pad(5);
			chatTable.row();
		}
	}
	
	
	public void show() {
	}
	@Override
	public void start() {
	}

	@Override
	public void resume() {

	}

	@Override
	public void reStart() {

	}

	@Override
	public void pause() {
		
	}

}
