/*
 * Shows a chat input dialog with a text field and a send button, and both the keyboard return key
 * and the button pass the field text to join(). join() filters and throttles the message, then
 * adds it to the game stage's chat list and view. In multiplayer it also sends the message over
 * the socket, and it clears the field at the end.
 */
package com.zalvovan.viewa.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.empire.modules.chat.model.ChatDto;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.view.utils.SocketUtil;
import com.zalvovan.viewa.stages.StageGameA;

import var3d.net.center.KeyboardType;
import var3d.net.center.ReturnKeyType;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VTextField;

public class DialogChatA extends VDialog {
	/**
	 * Time in milliseconds of the last accepted message; zero means none has been accepted yet.
	 */
	private long time;
	private VTextField field_chat;

	public DialogChatA(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		setAlignment(Align.center);
		setEndAlpha(0.8f);
		setBackground(400, 100, Color.GRAY);

		((Button) game.getButton(R.ui.close).setSize(40, 40).addClicAction()
				.setPosition(getWidth() - 2, getHeight() - 2, Align.topRight).show())
				.addListener(new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						game.removeDialog();
					}
				});

		field_chat = (VTextField) game.getTextField("").setSize(200, 40)
				.setPosition(getWidth() / 2 - 50, 5, Align.bottom).show();
		field_chat.setKeyboardType(KeyboardType.ASCIICapable);
		field_chat.setReturnKeyType(ReturnKeyType.Next);
		field_chat.setVTextFieldListener(new VTextField.VTextFieldListener() {

			@Override
			public void keyboardWillShow(VTextField field, boolean smoth,
					float height) {

			}

			@Override
			public void didBeginEditing(VTextField field) {

			}

			@Override
			public void didEndEditing(VTextField field) {

			}

			@Override
			public String onEditingChanged(VTextField field) {
				return null;
			}

			@Override
			public boolean shouldReturn(VTextField field) {
				join(field_chat.getText());
				return true;
			}
		});
		((Button) game
				.getTextButton(R.strings.send, Color.WHITE,
						Color.valueOf("ff2266")).setSize(80, 40).addClicAction()
				.setPosition(getWidth() - 50, 5, Align.bottom).show())
				.addListener(new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						join(field_chat.getText());
					}
				});
	}

	protected void join(String text) {
		// Empty messages, and ones longer than 20 characters after trimming, are dropped;
		// whitespace-only text passes, since only the length is trimmed.
		if (text == null || text.equals("") || text.trim().length() > 20)
			return;
		// Messages less than 500 ms after the last accepted one are dropped. For example, a send
		// at 1200 ms after one at 1000 ms is ignored, and because time is not updated, a send at
		// 1500 ms goes through.
		if (time > 0 && System.currentTimeMillis() - time < 500) {
			return;
		}
		time = System.currentTimeMillis();
		StageGameA sg = game.getStage(StageGameA.class);
		// In single-player, typing gold in any letter case adds 10000 gold to the player's team,
		// and the text is still posted as chat.
		if (StageGameA.singlePlayer && "gold".equalsIgnoreCase(text)) {
			sg.myTeam.gold += 10000;
		}
		String name=Self.player.getName();
		// Names longer than nine characters keep only their first nine in the chat entry.
		if (name.length()>9) {
			name=name.substring(0, 9);
		}
		sg.addChat(new ChatDto(0,name,text));
		sg.refreshChatView();
		if (!StageGameA.singlePlayer) {
			SocketUtil.get().sendAsync(Request.valueOf((byte) 18, (byte) 4, text));
		}
		field_chat.setText("");
	}

	@Override
	public void pause() {

	}

	@Override
	public void reStart() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void show() {

	}

	@Override
	public void start() {

	}

}
