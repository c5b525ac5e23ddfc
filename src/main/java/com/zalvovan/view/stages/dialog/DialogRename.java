/*
 * Modal dialog for changing the local player's name. The rename button and the keyboard return key
 * both send the field's text into join. join runs local checks in order: unchanged name, gold,
 * special characters, emoji, then length. Only after all pass does it send a rename request, whose
 * reply updates the cached Self.player name and gold, refreshes the home stage and closes the
 * dialog. show and pause hand keyboard focus to and from the field.
 */
package com.zalvovan.view.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.StageHome;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.EmojiUtils;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.view.utils.ICallback;
import com.zalvovan.view.utils.SocketUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import var3d.net.center.KeyboardType;
import var3d.net.center.ReturnKeyType;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;
import var3d.net.center.VTextField;

public class DialogRename extends VDialog {

	/**
	 * Created in init; join, show and pause all dereference it, so init must run first.
	 */
	private VTextField field_user;

	public DialogRename(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		setBackground(400, 200, Color.GRAY);

		VLabel title = (VLabel) game.getLabel(R.strings.inputNewName).touchOff().setFontScale(1.3f)
				.setPosition(this.getWidth() / 2, this.getHeight() - 30, Align.top).show();

		Button buttonClose = (Button) game.getButton(R.ui.close).setSize(40, 40).addClicAction().setPosition(this.getWidth() - 2,
				this.getHeight() - 2, Align.topRight).show();
		buttonClose.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.removeDialog();
			}
		});

		Button buttonRename = (Button) game.getTextButton(R.strings.rename, Color.WHITE, Color.valueOf("ff2266"))
				.setSize(100, 40).addClicAction().setPosition(this.getWidth() * 0.5f, 30, Align.bottom).show();
		buttonRename.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				join(field_user.getText());
			}
		});

		// Placed 20 units below the title's y, so the title has to be positioned before this line
		// runs.
		field_user = (VTextField) game.getTextField("").setSize(200, 40).setPosition(this.getWidth() / 2, title.getY() - 20, Align.top)
				.show();
		field_user.setMessageText(R.strings.inputNewName);
		field_user.setKeyboardType(KeyboardType.ASCIICapable);
		field_user.setReturnKeyType(ReturnKeyType.Next);
		field_user.setVTextFieldListener(new VTextField.VTextFieldListener() {
			@Override
			public String onEditingChanged(VTextField sender) {
				return null;
			}

			@Override
			public boolean shouldReturn(VTextField sender) {
				// The return key submits the same way as the rename button.
				join(field_user.getText());
				return true;
			}

			@Override
			public void keyboardWillShow(VTextField sender, boolean willshow, float h) {
			}

			@Override
			public void didEndEditing(VTextField sender) {
			}

			@Override
			public void didBeginEditing(VTextField sender) {
			}
		});
	}

	public void join(String text) {
		if (text == null) {
			return;
		}
		// Submitting the current name does nothing: no message and no request.
		if (text.equals(Self.player.getName())) {
			return;
		}
		// The 10-gold cost is checked locally here and deducted locally only after the server
		// reports success.
		if (Self.player.getGold() < 10) {
			game.showMessege("not enough gold");
			return;
		}
		if (stringFilter(text)) {
			game.showMessege("name is illegal");
			return;
		}
		if (EmojiUtils.isContainEmoji(text)) {
			game.showMessege("not allow emoji");
			return;
		}
		// Length is measured after trimming, so "  ab  " passes with 2 characters, while the
		// untrimmed text is what gets sent and stored.
		if (text.trim().length() < 2 || text.trim().length() > 10) {
			game.showMessege("name is too long or too short");
			return;
		}
		SocketUtil.get().send(Request.valueOf((byte) 1, (byte) 16, text),
				new ICallback<Response>() {
					@Override
					public void callback(Response data) {
						// Success needs both status 0 and a first value byte of 0, and any other
						// byte is shown as its number. A null reply or nonzero status does
						// nothing.
						if (data != null && data.getStatus() == 0) {
							byte result = data.getValueBytes()[0];
							if (result == 0) {
								Self.player.setName(text);
								int gold = Self.player.getGold() - 10;
								Self.player.setGold(gold);
								
								StageHome stage = game.getStage(StageHome.class);
								stage.refreshPlayerInfo();
								
								game.removeDialog();
							} else {
								game.showMessege("" + result);
							}
						}
					}
				});
	}

	// 非法字符检查
	private boolean stringFilter(String str) throws PatternSyntaxException {
		// 匹配特殊字符
		String regEx = "[`~!@#$%^&*()+=|{}\':;\',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		// find returns true as soon as any one character from the bracket class occurs anywhere in
		// str, so a single symbol rejects the whole name.
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.find();
	}

	@Override
	public void show() {
		// Gives the text field focus when the dialog is shown; pause releases it.
		field_user.becomeFirstResponder();
	}

	@Override
	public void start() {
	}

	@Override
	public void pause() {
		field_user.resignFirstResponder();
	}

	@Override
	public void resume() {
	}

	@Override
	public void reStart() {
	}
}
