/*
 * Dialog for entering the server ip and port. The fields are filled from saved settings. join()
 * saves them and starts a new connection in the background. OK and the port field's return key
 * both go through join(), which closes every dialog only when the port parses.
 */
package com.zalvovan.view.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.common.socket.UdpClient;
import com.zalvovan.view.utils.SocketUtil;

import var3d.net.center.KeyboardType;
import var3d.net.center.ReturnKeyType;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;
import var3d.net.center.VTextField;

/**
 * 服务器地址配置
 */
public class DialogAddress extends VDialog {
	private VTextField ip;
	private VTextField port;

	public DialogAddress(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		this.setBackground(400, 300, Color.LIGHT_GRAY);
		//标题
		VLabel title = (VLabel) game.getLabel("select server").touchOff().setFontScale(1.3f)
				.setPosition(this.getWidth() / 2, this.getHeight() - 30, Align.top).show();
		// Closes only this dialog, without saving anything typed.
		game.getTextButton("X", Color.BLACK, Color.valueOf("ff2266")).setSize(40, 40).addClicAction()
				.setPosition(this.getWidth() - 2, this.getHeight() - 2, Align.topRight).show().addListener(new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						game.removeDialog();
					}
				});

		//确定
		game.getTextButton("OK", Color.WHITE, Color.valueOf("ff2266")).setSize(100, 40).addClicAction()
				.setPosition(this.getWidth() * 0.5f, 30, Align.bottom).show().addListener(new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						join(ip.getText(),port.getText());
					}
				});
		//ip配置
		ip = (VTextField)  game.getTextField("").setSize(200,40)
				.setPosition(this.getWidth() / 2, title.getY()-20, Align.top).show();
		game.getLabel("ip:").setPosition(pref().getX(),pref().getY(Align.center),Align.right).show();
		ip.setMessageText("input new ip");
		ip.setKeyboardType(KeyboardType.ASCIICapable);
		ip.setReturnKeyType(ReturnKeyType.Next);
		// Shows the saved ip, or the built-in default when nothing has been saved.
		ip.setText(game.save.getString("ip","203.0.113.10"));
		//port配置
		port = (VTextField)  game.getTextField("").setSize(200,40)
				.setPosition(this.getWidth() / 2, ip.getY()-10, Align.top).show();
		game.getLabel("port:").setPosition(pref().getX(),pref().getY(Align.center),Align.right).show();
		port.setMessageText("input new port");
		port.setKeyboardType(KeyboardType.ASCIICapable);
		port.setReturnKeyType(ReturnKeyType.Join);
		// Shows the last saved port, or the default when none has been saved.
		port.setText(String.valueOf(UdpClient.getServerPort()));
		port.setVTextFieldListener(new VTextField.VTextFieldListener() {
			@Override
			public void keyboardWillShow(VTextField textField,boolean isLandscape, float keyboardHeight) {

			}

			@Override
			public boolean shouldReturn(VTextField textField) {
				// Returning true after join lets the keyboard close even when join rejected the
				// port.
				join(ip.getText(),port.getText());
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
	}
	/**
	 * 保存服务器地址并连接
	 * @param _ip
	 * @param _port
	 */
	public void join(String _ip, String _port) {
		// Empty or null input falls back to the defaults. For example, join("", "") saves the
		// default ip and port 10001.
		if(_ip == null || _ip.equals("")) {
			_ip = "203.0.113.10";
		}
		if(_port == null || _port.equals("")) {
			_port = "10001";
		}
		// The port must parse as an integer. Otherwise nothing is saved and the dialog stays
		// open.
		int portNumber;
		try {
			portNumber = Integer.parseInt(_port);
		} catch (NumberFormatException e) {
			// For example, a port of "abc" returns here. The saved ip and port stay as they were.
			return;
		}
		// Settings are flushed before the connection starts, so the new connection can read the
		// values just saved.
		game.save.putString("ip", _ip);
		game.save.putInteger("port", portNumber);
		game.save.flush();
		game.removeAllDialog();
		//异步连接服务器
		SocketUtil.executor.execute(new Runnable() {
			public void run() {
				SocketUtil.get().init();
			}
		});
	}
	@Override
	public void show() {
		// On show, focus moves to the ip field first, so the keyboard opens for the ip.
		port.resignFirstResponder();
		ip.becomeFirstResponder();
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
		// Pausing drops focus from the ip field only.
		ip.resignFirstResponder();
	}

}
