/*
 * Shows an 800x400 gray dialog where the user picks a team size of 2 or 4 and sends an invite to
 * the player held in the static onlinePlayerDto. init builds the title, the close and send buttons
 * and the size select box. The send button calls send, which fills an InviteDto from
 * onlinePlayerDto and the selected size and passes it to SocketUtil. The reply callback reads a
 * status byte and then closes every dialog. onlinePlayerDto must be set before send is pressed, or
 * the press does nothing.
 */
package com.zalvovan.select;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.StageHome;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.empire.modules.match.model.OnlinePlayerDto;
import com.zalvovan.empire.modules.player.model.GameType;
import com.zalvovan.empire.modules.player.model.InviteDto;
import com.zalvovan.view.utils.ICallback;
import com.zalvovan.view.utils.SocketUtil;

import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VSelectBox;

public class DialogSelectT extends VDialog {

	/**
	 * Static, so all instances share it; send reads it when building the invite and again when the
	 * reply arrives.
	 */
	public static OnlinePlayerDto onlinePlayerDto;

	public DialogSelectT(VGame game) {
		super(game);
	}

	VSelectBox<Integer> memeberSizeSelect;

	@Override
	public void init() {
		setAlignment(Align.center);
		setEndAlpha(0.6F);
		setBackground(800, 400, Color.GRAY);
		game.getLabel("X-Hero").touchOff().setFontScale(1.3F).setPosition(getWidth() / 2 - 100, getHeight() - 30, Align.top).show();
		((Button) game.getButton(R.ui.close).addClicAction().setPosition(getWidth() - 2, getHeight() - 2, Align.topRight).show()).addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.removeDialog();
			}
		});
		((Button) game.getTextButton(R.strings.send, Color.WHITE, Color.valueOf("ff2266")).setSize(100, 40).addClicAction().setPosition(getWidth() * 0.4F, 30F, Align.bottom).show()).addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				send();
			}
		});
		game.getLabel(R.strings.playerNumber).setPosition(getWidth() - 300, getHeight() / 2 + 60).show();
		Integer memeberSize = 2;
		// The select box is unwrapped with getActor() and attached with addActor, unlike the
		// labels and buttons, which are placed through show().
		memeberSizeSelect = (VSelectBox<Integer>) this.game.getSelectBox(R.ui.button_grey).getActor();
		memeberSizeSelect.setItems(memeberSize, 4);
		memeberSizeSelect.setSelected(memeberSize);
		memeberSizeSelect.setAlignment(Align.center);
		memeberSizeSelect.setPosition(getWidth() - 200, getHeight() / 2 + 60);
		this.addActor(memeberSizeSelect);
	}


	private void send() {
		if (onlinePlayerDto == null)
			return;
		InviteDto inviteDto = new InviteDto();
		inviteDto.gameType = GameType.MOBA.id;
		inviteDto.kind = 1;
		inviteDto.playerId = onlinePlayerDto.playerId;
		inviteDto.name = onlinePlayerDto.name;
		inviteDto.memberSize = memeberSizeSelect.getSelected();
		// Fixed at 60*60*13 = 46800, since this dialog offers no time choice.
		inviteDto.maxFrameId=60*60*13;
		SocketUtil.get().send(Request.valueOf((byte) 1, (byte) 21, inviteDto), new ICallback<Response>() {
			@Override
			public void callback(Response response) {
				if (response == null)
					return;
				// Status 0 shows the invitesend message, and -1 drops the invited player from
				// StageHome's online list. A null response returns early and leaves the dialog
				// open.
				byte state = response.getValueBytes()[0];
				if (state == 0)
					game.showMessege(R.strings.invitesend);
				if (state == -1) {
					StageHome stageHome = game.getStage(StageHome.class);
					stageHome.removeOnline(onlinePlayerDto.playerId);
				}
				game.removeAllDialog();
			}
		});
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
