/*
 * Chapter picker that lists ten chapter labels in a two-column table and starts an offline match
 * against a robot when one is clicked. The click handler builds a two-member RoomDto with a random
 * seed and a random seat for the player. It stores that room and the AI level in StageGame's
 * static fields, then switches to StageGame. The time field throttles clicks and is reset to zero
 * each time the dialog is shown.
 */
package com.zalvovan.view.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.empire.modules.match.model.MemberDto;
import com.zalvovan.empire.modules.match.model.RoomDto;
import com.zalvovan.empire.modules.player.model.PlayerDto;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.view.stages.StageGame;
import com.zalvovan.view.utils.RandomUtil;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;

public class DialogChapter extends VDialog {
	Table table;
	/**
	 * Earliest System.currentTimeMillis value at which a chapter click is accepted; 0 lets the
	 * next click through.
	 */
	public long time;

	public DialogChapter(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		setAlignment(Align.center);
		setEndAlpha(0.1f);

		setShowActions(ActionType.FADE);
		setHideActions(ActionType.FADE);
		setBackground(R.ui.dialogbg, 600, 400, 10);
		game.getLabel(R.strings.chapter).touchOff().setFontScale(1.3f).setPosition(getWidth() / 2, getHeight() - 30, Align.top).show();

		game.getButton(R.ui.close).setSize(40, 40).addClicAction().setPosition(getWidth() - 2, getHeight() - 2, Align.topRight).show()

				.addListener(new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						game.removeDialog();
					}
				});

		// initTable must run first, because viewBlocks adds its cells to table.
		initTable();

		viewBlocks();

	}

	private void initTable() {
		table = new Table();
		table.setPosition(getWidth() / 2, getHeight() / 2, Align.top);

		addActor(table);

	}

	private void viewBlocks() {
		int col = 0;
		for (int i = 1; i <= 10; i++) {
			// Chapter i maps to AI level 2*i, so chapters 1 to 10 give levels 2 to 20.
			final int level = i * 2;
			final UI ui = game.getLabel(R.strings.chapter + " " + i).setAlignment(Align.center);
			((VLabel) ui.getActor()).setBackground(game.getRectColorDrawable(4, 2, Color.GRAY));
			table.add(ui.getActor()).width(180).height(40).pad(10);
			ui.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					long now = System.currentTimeMillis();
					// A click at time t sets time to t + 30000, so any click in the next 30
					// seconds is ignored.
					if (time > now) {
						return;
					}
					time = now + 30 * 1000;

					game.removeDialog();
					// Both static fields are assigned before the stage switch below, so they
					// already hold this match when StageGame is set.
					StageGame.aiLevel = level;

					PlayerDto playerDto = Self.player;
					final int seed = RandomUtil.nextInt(20000000);
					// The random seat picks which of the two members is the player; the other
					// member gets the robot settings.
					final int myRoomIndex = RandomUtil.nextInt(2);
					RoomDto roomDto = new RoomDto();
					roomDto.setId((short) 1);
					roomDto.setSeed(seed);
					roomDto.myRoomIndex = myRoomIndex;
					MemberDto[] members = new MemberDto[2];
					for (int i = 0; i < 2; i++) {
						MemberDto memberDto = new MemberDto();
						memberDto.setIndex((byte) i);
						if (i == myRoomIndex) {
							// 我
							memberDto.isMy = true;
							String name = playerDto.getName();
							memberDto.setPlayerName(name);
							memberDto.setHeadId(playerDto.getHeadId());
							game.getFont().appendText(name);

						} else {

							// 机器人
							memberDto.percent = 100;
							// The robot's name carries the level, e.g. level 6 gives the robot
							// text followed by "-6".
							String rname = R.strings.robot + "-" + level;
							memberDto.setPlayerName(rname);

							game.getFont().appendText(rname);
						}
						members[i] = memberDto;
					}
					roomDto.setMembers(members);

					StageGame.roomDto = roomDto;
					game.setStage(StageGame.class);
				}
			});
			col++;

			// col counts the labels added, so a row break after every second one gives five rows
			// of two.
			if (col % 2 == 0) {
				table.row();
			}

		}
	}

	@Override
	public void show() {
		// Resetting here lets the first click of a new showing through at once.
		time = 0;

	}

	@Override
	public void pause() {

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

}
