/*
 * Shop dialog that lists every configured weapon as a clickable tile in a grid five tiles wide.
 * Clicking a tile stores that weapon in DialogShopBuy's static weapon field and then opens that
 * dialog. That dialog reads the field, so the assignment has to come first.
 */
package com.zalvovan.view.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.common.basedb.BasedbService;
import com.zalvovan.empire.modules.weapon.model.basedb.WeaponConfig;
import com.zalvovan.viewx.utils.WeaponResUtil;

import java.util.Iterator;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;

public class DialogShop extends VDialog {
	Table table;

	public DialogShop(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		this.setAlignment(Align.center);
		this.setEndAlpha(0.8f);
		this.setBackground(800, 400, Color.GRAY);

		game.getLabel(R.strings.shop).touchOff().setPosition(this.getWidth() / 2, this.getHeight() - 30, Align.top).show();
		Button close = (Button) game.getTextButton("X", Color.BLACK, Color.valueOf("ff2266")).setSize(40, 40).addClicAction()
				.setPosition(this.getWidth() - 2, this.getHeight() - 2, Align.topRight).show();
		close.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.removeDialog();
			}
		});

		initTable();
		viewBlocks();
	}

	private void initTable() {
		table = new Table();
		table.setPosition(this.getWidth() / 2, this.getHeight() / 2, Align.top);
		this.addActor(table);
	}

	/**
	 * Minimum width and height of each weapon tile, with a further 10 units of padding on every
	 * side.
	 */
	private static final float tableLen = 60;

	private void viewBlocks() {
		int n = 1;
		// One tile per entry returned by BasedbService, in iteration order; an empty list leaves
		// the grid empty.
		Iterator<WeaponConfig> t = BasedbService.listAll(WeaponConfig.class).iterator();
		while (t.hasNext()) {
			final WeaponConfig w = t.next();

			final UI<VLabel> label = game.getLabel(WeaponResUtil.getName(w.getType())).setFontScale(0.6f).setAlignment(Align.bottom);
			// The weapon image becomes the label's background, and the weapon name sits at its
			// bottom at 0.6 scale.
			label.getActor().setBackground(game.getDrawable(WeaponResUtil.getImgPath(w.getType())));
			table.add(label.getActor()).minSize(tableLen).pad(10);
			label.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					DialogShopBuy.weapon = w;
					game.showDialog(DialogShopBuy.class);
				}
			});

			// n counts tiles from 1, so a row ends after the 5th, 10th, 15th tile and so on.
			if (n % 5 == 0) {
				table.row();
			}
			n++;
		}
	}

	@Override
	public void show() {
	}

	@Override
	public void start() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void reStart() {
	}
}
