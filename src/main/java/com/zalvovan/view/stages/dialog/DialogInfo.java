/*
 * Shows a scrollable list of attack records. init builds a table inside a ScrollPane and then
 * calls getInfo. getInfo either reuses the cached infos or sends request (8, 3) through
 * SocketUtil, decodes the reply's Result content as the list and renders it. Each record becomes
 * one left-aligned row: formatted time, name, "loot" and food amount. reStart redraws from the
 * cached list.
 */
package com.zalvovan.view.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.empire.model.Result;
import com.zalvovan.empire.modules.battle.model.AttackInfoDto;
import com.zalvovan.view.utils.ICallback;
import com.zalvovan.view.utils.SocketUtil;
import com.zalvovan.view.utils.TimeUtil;

import java.util.List;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;

public class DialogInfo extends VDialog {
	/**
	 * Cache of records from the server reply; while it is non-empty, opening the dialog again
	 * reuses it instead of sending a new request.
	 */
	public List<AttackInfoDto> infos;
	Table table;
	ScrollPane scrollPane;
	private static final float tableLen = 60;

	public DialogInfo(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		setAlignment(Align.center);
		setEndAlpha(0.1f);

		setShowActions(ActionType.FADE);
		setHideActions(ActionType.FADE);
		setBackground(600, 400, new Color(207f, 198f, 174f, 0.2f));
		game.getLabel(R.strings.info).touchOff().setFontScale(1.3f).setPosition(getWidth() / 2, getHeight() - 30, Align.top).show();

		game.getTextButton("X", Color.BLACK, Color.valueOf("ff2266")).setSize(40, 40).addClicAction().setPosition(getWidth() - 2, getHeight() - 2, Align.topRight)
				.show()

				.addListener(new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						game.removeDialog();
					}
				});

		// scroll
		initTable();
		getInfo();
	}

	public void getInfo() {
		// 没有刷新
		if (infos != null && !infos.isEmpty()) {
			viewBlocks();
			return;
		}

		Request request = Request.valueOf((byte) 8, (byte) 3, null);

		SocketUtil.send(request, new ICallback<Response>() {

			@Override
			public void callback(Response t) {
				// A null reply leaves infos as it was and adds no rows.
				if (t == null) {
					return;
				}
				Result r = ProtoUtil.parseObject(t.getValueBytes(), Result.class);
				// 消息数据
				infos = (List<AttackInfoDto>) r.getContent();
				viewBlocks();
			}
		});
	}

	private void initTable() {
		table = new Table();
		table.setPosition(getWidth() / 8, getHeight() / 2, Align.top);
		scrollPane = new ScrollPane(table);
		// The pane covers three quarters of the width and half the height, centered, and the table
		// scrolls inside it.
		scrollPane.setSize(getWidth() * 3 / 4, getHeight() / 2);
		scrollPane.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		// Horizontal and vertical scrolling are both allowed.
		scrollPane.setScrollingDisabled(false, false);
		// Touches that start a scroll do not cancel touch focus on the labels inside.
		scrollPane.setCancelTouchFocus(false);
		scrollPane.setSmoothScrolling(true);
		// A fling time of 0 stops scrolling as soon as the touch ends.
		scrollPane.setFlingTime(0);
		addActor(scrollPane);

	}

	private void viewBlocks() {
		if (infos == null)
			return;
		// Clearing first keeps repeated calls from reStart or the network callback from adding
		// duplicate rows.
		table.clear();

		for (AttackInfoDto object : infos) {
			String title = TimeUtil.getDateFormat(object.getTime()) + " " + object.getName() + " loot " + object.getFood();
			final UI ui = game.getLabel(title).setAlignment(Align.left);
			// Every row is at least 60 units in size, with 5 units of padding.
			table.add(ui.getActor()).minSize(tableLen).pad(5);
			table.row();
		}
	}

	@Override
	public void show() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void start() {

	}

	@Override
	public void reStart() {

		viewBlocks();
	}

	@Override
	public void resume() {

	}

}
