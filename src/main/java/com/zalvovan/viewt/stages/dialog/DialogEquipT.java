/*
 * Shows an equipment shop for the static myHero, laid out in three parts. A top table lists every
 * entry of EquipHelper.equipTypes with its price and description. A bottom table shows the hero's
 * equipment slots, and labels show hp, attack and a derived defence. Buying and selling do not
 * change the hero directly: both write a negative code into myHero.toKey and set keyChange.
 * Selling needs a slot picked first, and reStart re-runs refreshEquip to redraw slots and stats
 * from myHero's current state.
 */
package com.zalvovan.viewt.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewz.models.army.equip.Equip;
import com.zalvovan.viewz.models.army.equip.EquipHelper;
import com.zalvovan.viewz.models.army.equip.EquipType;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;

public class DialogEquipT extends VDialog {

	private Table table;
	/**
	 * Slot index of the owned item last clicked in the bottom table; -1 means nothing is picked,
	 * which makes the sell icon do nothing.
	 */
	public int selectIndex = -1;

	/**
	 * Static, so it has to be assigned before the dialog is built or restarted; while it is null
	 * the slot table stays empty and the stat labels keep their placeholder text.
	 */
	public static GameBlockT myHero;
	private Table heroEquipTable;
	private VLabel lb_hp, lb_atk, lb_def;
	private UI<Image> pre_ui;// 前一个UI，点后要改变颜色

	public DialogEquipT(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		setAlignment(Align.center);
		setEndAlpha(1.0f);
		setBackground(650, 400, Color.GRAY);
		game.getLabel(R.strings.equip).touchOff().setPosition(getWidth() / 2, getHeight() - 10, Align.top).show();
		Button button_close=game.getButton(R.ui.close).setSize(40, 40).addClicAction()
				.setPosition(getWidth() -2,getHeight()-2,Align.topRight).show();
		button_close.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				game.removeDialog();
			}
		});
		// 英雄状态
		game.getLabel(R.strings.hp).touchOff().setPosition(getLeft() + 50, getHeight() / 2, Align.left).show();
		lb_hp = game.getLabel("0/0").touchOff().setPosition(getLeft() + 150, getHeight() / 2, Align.left).show();
		game.getLabel(R.strings.attack).touchOff().setPosition(getLeft() + 50, getHeight() / 2 - 20, Align.left).show();
		lb_atk = game.getLabel("0").touchOff().setPosition(getLeft() + 150, getHeight() / 2 - 20, Align.left).show();
		game.getLabel(R.strings.defend).touchOff().setPosition(getLeft() + 50, getHeight() / 2 - 40, Align.left).show();
		lb_def = game.getLabel("0").touchOff().setPosition(getLeft() + 150, getHeight() / 2 - 40, Align.left).show();
		Image image_sell = game.getImage(R.ui.sell, 30, 30).setPosition(getWidth() - 150, 50, Align.bottom).show();
		image_sell.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// Selling is ignored when no slot is picked, the hero is missing or dead, or the
				// picked slot is empty.
				if (selectIndex < 0)
					return;
				if (myHero == null || !myHero.alive)
					return;
				if (myHero.equips[selectIndex] == null)
					return;
				// 售卖装备
				myHero.toKey = (byte) -(20 + selectIndex);
				myHero.keyChange = true;
			}
		});
		initTable();
	}

	private void initTable() {
		table = new Table();
		table.setFillParent(true);
		table.align(Align.top);
		table.pad(80);
		addActor(table);
		initEquipConfig();
		refreshEquip();
	}

	public void refreshEquip() {
		// The slot table is created on the first call and reused, so repeated refreshes only swap
		// its cells.
		if (heroEquipTable == null) {
			heroEquipTable = new Table();
			heroEquipTable.setFillParent(true);
			heroEquipTable.align(Align.bottom);
			heroEquipTable.pad(40);
			addActor(heroEquipTable);
		}
		// Cleared and refilled so the cells match myHero.equips, one 40x40 cell per slot; empty
		// slots show the blank image and get no listener.
		heroEquipTable.clearChildren();
		if (myHero != null) {
			//重新计算防御
			int def = 0;
			for (int i = 0; i < myHero.equips.length; i++) {
				Equip equip = myHero.equips[i];
				if (equip == null) {
					UI<Image> blank = game.getImage(R.ui.blank);
					heroEquipTable.add(blank.getActor()).width(40).height(40).pad(2);
				} else {
					EquipType equipType = EquipHelper.getEquipType(equip.id);
					UI<Image> ui = game.getImage(equipType.img);
					heroEquipTable.add(ui.getActor()).width(40).height(40).pad(2);
					if(equip.id==EquipType.DEFEND.id)//护甲
						def+=4;
					final int index = i;
					ui.addListener(new ClickListener() {
						public void clicked(InputEvent event, float x, float y) {
							// Records the slot for the sell icon, marks it red and turns the
							// previously picked icon back to white.
							selectIndex = index;
							ui.setColor(Color.RED);
							if (pre_ui != null)
								pre_ui.setColor(Color.WHITE);
							pre_ui = ui;
						}
					});
				}
			}
			lb_hp.setText(myHero.hp + "/"+myHero.maxhp);
			lb_atk.setText(myHero.atk);
			lb_def.setText(def);
		}
	}

	// 装备图
	private void initEquipConfig() {
		table.clearChildren();
		for (int i = 0; i < EquipHelper.equipTypes.length; i++) {
			final EquipType equipType = EquipHelper.equipTypes[i];
			UI<Image> equipBuy = game.getImage(equipType.img);
			table.add(equipBuy.getActor()).width(40).height(40).pad(10);
			equipBuy.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					// Purchase is refused for a missing or dead hero, and for a non-consumable
					// type when isFull reports the slots full; consumables skip that slot check.
					if(myHero==null || !myHero.alive)return;
					if(!equipType.isConsume && EquipHelper.isFull(myHero.equips))return;
					if (myHero.gold < equipType.price) {
						game.showMessege(R.strings.notenoughgold);
						return;
					}
					// 购买装备
					myHero.toKey = (byte) -equipType.id;
					myHero.keyChange = true;
				}
			});
			UI<VLabel> lb_price = game.getLabel(equipType.price + "\n" + equipType.desc);
			lb_price.setFontScale(0.8f);
			// Each type takes two cells, its icon and then its price and description label.
			table.add(lb_price.getActor()).width(40).height(40).pad(4);
			// The break comes after index 5, 10 and so on, so the first row holds six types (0 to
			// 5) and later rows five.
			if (i > 0 && i % 5 == 0)
				table.row();
		}
	}

	@Override
	public void reStart() {
		refreshEquip();
	}

	@Override
	public void start() {
	}

	@Override
	public void show() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

}
