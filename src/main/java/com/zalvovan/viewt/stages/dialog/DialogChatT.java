/*
 * Shows a small chat dialog with a close button, a text field and a send button. Pressing return
 * and pressing send both pass the field text to join. join validates and throttles the text,
 * applies single-player cheat words, adds the message to the game stage's chat list, and sends it
 * to the server only in multiplayer.
 */
package com.zalvovan.viewt.stages.dialog;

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
import com.zalvovan.viewt.stages.StageGameT;

import var3d.net.center.KeyboardType;
import var3d.net.center.ReturnKeyType;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VTextField;

public class DialogChatT extends VDialog {
	private VTextField field_chat;
	/**
	 * Time of the last accepted message in milliseconds. It stays 0 until the first message, which
	 * leaves the throttle off.
	 */
	private long time;

	public DialogChatT(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		setAlignment(Align.center);
		setEndAlpha(0.8f);
		//背景
		setBackground(400, 100, Color.GRAY);

		((Button) game.getButton(R.ui.close)
				.setSize(40, 40)
				.addClicAction()
				.setPosition(getWidth() - 2, getHeight() - 2, Align.topRight)
				.show())
				.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						game.removeDialog();
					}
				});

		//聊天输入框
		field_chat = (VTextField) game.getTextField("").setSize(200, 40)
				.setPosition(getWidth() / 2 - 50, 5, Align.bottom)
				.show();
		field_chat.setKeyboardType(KeyboardType.ASCIICapable);
		field_chat.setReturnKeyType(ReturnKeyType.Next);
		field_chat.setVTextFieldListener(new VTextField.VTextFieldListener() {
			@Override
			public void didBeginEditing(VTextField textField) {

			}

			@Override
			public void didEndEditing(VTextField textField) {

			}

			@Override
			public String onEditingChanged(VTextField textField) {
				return null;
			}

			@Override
			public boolean shouldReturn(VTextField textField) {
				// Return sends exactly as the button does, reading field_chat rather than the
				// textField argument.
				join(field_chat.getText());
				return true;
			}

			@Override
			public void keyboardWillShow(VTextField textField, boolean isShow, float keyboardHeight) {

			}
		});

		//发送
		((Button) game.getTextButton(R.strings.send, Color.WHITE, Color.valueOf("ff2266"))
				.setSize(80, 40)
				.addClicAction()
				.setPosition(getWidth() - 50, 5, Align.bottom)
				.show())
				.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						join(field_chat.getText());
					}
				});
	}

	protected void join(String text) {
		// Rejects null, empty, and text longer than 20 characters after trimming. Text of only
		// spaces is not empty, so it passes.
		if (text == null || text.equals("") || text.trim().length() > 20) return;
		// A message within 500 ms of the last accepted one is dropped. The timestamp updates only
		// for messages that get past this check.
		if (time > 0) {
			//太快
			if (System.currentTimeMillis() - time < 500)
				return;
		}

		time = System.currentTimeMillis();

		StageGameT stage = game.getStage(StageGameT.class);
		if (StageGameT.singlePlayer) {
			// In single player, god toggles the hero's isGod flag, gold adds 10000 and exp adds
			// 1000. These words are still posted as chat afterwards.
			if ("god".equalsIgnoreCase(text)) {
				stage.getMyHero().isGod = !stage.getMyHero().isGod;
			}
			if ("gold".equalsIgnoreCase(text)) {
				stage.getMyHero().gold += 10000;
			}
			if ("exp".equalsIgnoreCase(text)) {
				stage.getMyHero().addExp(1000);
			}
		}

		String name = Self.player.getName();
		// The sender name shown is cut to its first 9 characters.
		if (name.length() > 9) {
			name = name.substring(0, 9);
		}

		// The message is added to the local chat list before any network send, so it appears at
		// once.
		stage.addChat(new ChatDto(0, name, text));
		stage.refreshChatView();

		if (StageGameT.singlePlayer == false) {
			SocketUtil.get().sendAsync(Request.valueOf((byte) 20, (byte) 4, text));
		}

		// Cleared only after handling, so text rejected by the early returns stays in the field.
		field_chat.setText("");
	}

	/**
	 * Nothing to do here, since all widgets are built in init.
	 */
	@Override
	public void show() {
	}

	@Override
	public void start() {

	}

	@Override
	public void reStart() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void pause() {

	}


}
