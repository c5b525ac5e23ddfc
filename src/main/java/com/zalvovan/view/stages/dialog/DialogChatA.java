/*
 * Short chat input bar used during a match. Accepted text is added to the game stage's chat list
 * and shown there. It is sent to the server only in multiplayer. In single-player mode, typing
 * "gold" also adds gold to the player's team.
 */
package com.zalvovan.view.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.empire.modules.chat.model.ChatDto;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.view.stages.StageGame;
import com.zalvovan.view.stages.Team;
import com.zalvovan.view.utils.SocketUtil;

import var3d.net.center.KeyboardType;
import var3d.net.center.ReturnKeyType;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VTextField;

/**
 * 对战聊天输入
 */
public class DialogChatA extends VDialog {

	private VTextField field_chat;
	/**
	 * Time of the last accepted send in milliseconds. 0 means nothing has been sent yet.
	 */
	private long time;

	public DialogChatA(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		this.setAlignment(Align.center);
		this.setEndAlpha(0.8f);
		this.setBackground(400, 100, Color.GRAY);
		((Button) game.getButton(R.ui.close).setSize(40, 40).addClicAction()
				.setPosition(this.getWidth() - 2 , this.getHeight() - 2 , Align.topRight).show()).addListener(new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						game.removeDialog();
					}
				});
		// 聊天框
		field_chat = (VTextField) game.getTextField("").setSize(200, 40)
				.setPosition(this.getWidth() / 2 - 50, 5 , Align.bottom).show();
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
				.setSize(80, 40).addClicAction().setPosition(this.getWidth() - 50, 5 , Align.bottom)
				.show();
		btn.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				join(field_chat.getText());
			}
		});
	}

	protected void join(String text) {
		// Same input rules as the lobby chat: non-empty, and at most 20 characters after trimming.
		if(text == null || text.equals("") || text.trim().length()>20){
			return;
		}
		// The cooldown here is only 500 ms, so sends 0.3 seconds apart keep only the first.
		if(time >0 && System.currentTimeMillis() - time < 500) {
			return;
		}
		time = System.currentTimeMillis();
		// The stage holds the chat list, so this dialog keeps no queue of its own.
		StageGame stage = game.getStage(StageGame.class);
		// 单机模式下输入 gold 增加金币
		if (StageGame.singlePlayer && "gold".equalsIgnoreCase(text)) {
			Team team = stage.getMyTeam();
			if(team!=null){
				// Adds 2000 gold, then refreshes the stage's resource display so the new total is
				// shown.
				team.gold += 2000;
				stage.refreshResouce();
			}
		}
		//自己本地显示
		String selfName = Self.player.getName();
		// Names are cut to 9 characters for the in-match chat. For example, a 12-character name
		// keeps its first 9.
		if ( Self.player.getName().length() > 9) {
			selfName = selfName.substring(0, 9);
		}
		stage.addChat(new ChatDto(0, selfName, text));
		stage.refreshChatView();
		// 发送消息
		if (!StageGame.singlePlayer) {
			SocketUtil.get().sendAsync(Request.valueOf((byte) 11, (byte) 4, text));
		}
		field_chat.setText("");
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
