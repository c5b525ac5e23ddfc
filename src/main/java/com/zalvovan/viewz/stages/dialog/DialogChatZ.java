/*
 * Shows a small chat box with a close button, a text field and a send button. Pressing return in
 * the field or tapping send passes the field's text to join(). join() filters and throttles the
 * text, then adds it to the game stage's chat list and refreshes that view. In multiplayer it also
 * sends the text to the server. In single-player mode a few words also change the player's hero.
 */
package com.zalvovan.viewz.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.empire.modules.chat.model.ChatDto;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.view.utils.SocketUtil;
import com.zalvovan.viewz.stages.StageGameZ;

import var3d.net.center.KeyboardType;
import var3d.net.center.ReturnKeyType;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VTextField;

public class DialogChatZ extends VDialog {

	private VTextField field_chat;
	/**
	 * Time in milliseconds of the last accepted message; 0 means nothing has been sent yet.
	 */
	private long time;

	public DialogChatZ(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		setAlignment(Align.center);
		setEndAlpha(0.8f);
		setBackground(400, 100, Color.GRAY);

		game.getButton(R.ui.close).setSize(40, 40).addClicAction()
				.setPosition(getWidth() - 2, getHeight() - 2, Align.topRight)
				.show().addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						game.removeDialog();
					}
				});

		field_chat = game.getTextField("").setSize(200, 40)
				.setPosition(getWidth() / 2 - 50, 5, Align.bottom).show();
		field_chat.setKeyboardType(KeyboardType.ASCIICapable);
		field_chat.setReturnKeyType(ReturnKeyType.Next);
		field_chat
				.setVTextFieldListener(new VTextField.VTextFieldListener() {

					@Override
					public void keyboardWillShow(VTextField textField,
							boolean willShow, float keyboardHeight) {

					}

					@Override
					public void didEndEditing(VTextField textField) {

					}

					@Override
					public void didBeginEditing(VTextField textField) {

					}

					@Override
					public boolean shouldReturn(VTextField textField) {
						// Returning true accepts the return key after the text has been handed to
						// join(), whether or not join() used it.
						join(field_chat.getText());
						return true;
					}

					@Override
					public String onEditingChanged(VTextField textField) {
						return null;
					}
				});

		game.getTextButton(R.strings.send, Color.WHITE, Color.valueOf("ff2266"))
				.setSize(80, 40).addClicAction()
				.setPosition(getWidth() - 50, 5, Align.bottom).show()
				.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						join(field_chat.getText());
					}
				});
	}

	@Override
	public void start() {

	}

	/**
	 * Rejects null or empty text and text longer than 20 characters after trimming. Text made only
	 * of spaces passes, because the empty check looks at the untrimmed string.
	 */
	protected void join(String msg) {
		if (msg == null || msg.equals("")
				|| msg.trim().length() > 20)
			return;
		// Allows at most one message per 500 ms: a send at 1000 ms blocks one at 1300 ms, but
		// allows one at 1600 ms. The first message always passes because time starts at 0.
		if (time > 0 && System.currentTimeMillis() - time < 500)
			return;
		time = System.currentTimeMillis();

		StageGameZ sg = game.getStage(StageGameZ.class);
		// cheat commands, only honoured in single player
		if (StageGameZ.singlePlayer) {
			// None of these checks returns, so the command word is still posted as an ordinary
			// chat line below.
			if ("god".equalsIgnoreCase(msg)) {
				sg.getMyHero().isGod = !sg.getMyHero().isGod;
			}
			if ("gold".equalsIgnoreCase(msg)) {
				sg.getMyHero().gold += 10000;
			}
			if ("exp".equalsIgnoreCase(msg)) {
				sg.getMyHero().addExp(1000);
			}
		}
		String name = Self.player.getName();
		// Only the first 9 characters of the player name are shown; a 12-character name keeps its
		// first 9.
		if (name.length() > 9) {
			name = name.substring(0, 9);
		}
		// The message is echoed locally before any network send, so it appears even if the send
		// later fails.
		sg.addChat(new ChatDto(0, name, msg));
		sg.refreshChatView();

		if (!StageGameZ.singlePlayer) {
			SocketUtil
					.get()
					.sendAsync(
							Request.valueOf((byte) 20, (byte) 4,
									msg));
		}

		// The field is cleared only after an accepted message; rejected or throttled text stays
		// for the player to edit.
		field_chat.setText("");
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void show() {
	}

	@Override
	public void reStart() {
	}
}
