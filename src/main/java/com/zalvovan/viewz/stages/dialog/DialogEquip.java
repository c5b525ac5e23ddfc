/*
 * Displays an equipment shop and the hero's equipment slots, along with that hero's hp, attack and
 * defence. Buying and selling do not change the hero here. A click only stores a negative request
 * code in myHero.toKey and sets keyChange, for game code to act on. refreshEquip() rebuilds the
 * slot row and the stats, and reStart() calls it so the dialog shows the hero's current state each
 * time it is reused.
 */
package com.zalvovan.viewz.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.viewz.models.GameBlockZ;
import com.zalvovan.viewz.models.army.equip.Equip;
import com.zalvovan.viewz.models.army.equip.EquipHelper;
import com.zalvovan.viewz.models.army.equip.EquipType;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;

public class DialogEquip extends VDialog {
	/**
	 * Must be set before the dialog is shown; with null, the slot row stays empty and every shop
	 * or sell click is ignored.
	 */
	public static GameBlockZ myHero;

	private VLabel lb_hp;
	private VLabel lb_atk;
	private VLabel lb_def;

	private Table table;
	private Table heroEquipTable;

	/**
	 * Index into myHero.equips of the slot highlighted for selling; -1 means no slot is selected.
	 */
	public int selectIndex = -1;
	private UI<Image> pre_ui;

	public DialogEquip(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		setAlignment(Align.center);
		setEndAlpha(1f);
		setBackground(650, 400, Color.GRAY);

		game.getLabel(R.strings.equip).touchOff()
				.setPosition(getWidth() / 2, getHeight() - 10, Align.top)
				.show();

		game.getButton(R.ui.close).setSize(40, 40).addClicAction()
				.setPosition(getWidth() - 2, getHeight() - 2, Align.topRight)
				.show().addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						game.removeDialog();
					}
				});

		game.getLabel(R.strings.hp).touchOff()
				.setPosition(getLeft() + 50, getHeight() / 2, Align.left)
				.show();
		lb_hp = (VLabel) game.getLabel("0/0").touchOff()
				.setPosition(getLeft() + 150, getHeight() / 2, Align.left)
				.show();
		game.getLabel(R.strings.attack).touchOff()
				.setPosition(getLeft() + 50, getHeight() / 2 - 20, Align.left)
				.show();
		lb_atk = (VLabel) game.getLabel("0").touchOff()
				.setPosition(getLeft() + 150, getHeight() / 2 - 20, Align.left)
				.show();
		game.getLabel(R.strings.defend).touchOff()
				.setPosition(getLeft() + 50, getHeight() / 2 - 40, Align.left)
				.show();
		lb_def = (VLabel) game.getLabel("0").touchOff()
				.setPosition(getLeft() + 150, getHeight() / 2 - 40, Align.left)
				.show();

		game.getImage(R.ui.sell, 30, 30)
				.setPosition(getWidth() - 150, 50, Align.bottom)
				.show()
				.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Selling needs a selected slot, a living hero and an item still in that
						// slot, because the slot may have emptied since it was selected.
						if (selectIndex < 0)
							return;
						if (myHero == null || !myHero.alive)
							return;
						Equip oneEquip = myHero.equips[selectIndex];
						if (oneEquip == null)
							return;
						// selling is requested with key -(slot + 20)
						myHero.toKey = (byte) -(selectIndex + 20);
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
		if (heroEquipTable == null) {
			heroEquipTable = new Table();
			heroEquipTable.setFillParent(true);
			heroEquipTable.align(Align.bottom);
			heroEquipTable.pad(40);
			addActor(heroEquipTable);
		}

		// The slot images are recreated below, so any earlier selection would point at an image no
		// longer shown.
		selectIndex = -1;
		heroEquipTable.clearChildren();
		if (myHero != null) {
			int index;
			Equip equip;
			EquipType equipType;
			int size;
			int def = 0;
			for (index = 0, size = myHero.equips.length; index < size; index++) {
				equip = myHero.equips[index];
				// Empty slots get a blank image with no listener, so they can never be selected
				// for selling.
				if (equip == null) {
					UI<Image> ui = game.getImage(R.ui.blank);
					heroEquipTable.add(ui.getActor()).width(40).height(40)
							.pad(2);
				} else {
					equipType = EquipHelper.getEquipType(equip.id);
					UI<Image> ui = game.getImage(equipType.img);
					heroEquipTable.add(ui.getActor()).width(40).height(40)
							.pad(2);
					// Defence shown is 4 per DEFEND item: two such items give 8, and other items
					// add nothing.
					if (equip.id == EquipType.DEFEND.id) {
						def += 4;
					}
					// A final copy of the loop index is needed so each click listener keeps its
					// own slot number.
					final int i = index;
					ui.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							selectIndex = i;
							// The new choice is coloured red and the previous one reset to white,
							// so at most one slot stays highlighted.
							ui.setColor(Color.RED);
							if (pre_ui != null)
								pre_ui.setColor(Color.WHITE);
							pre_ui = ui;
						}
					});
				}
			}
			lb_hp.setText(myHero.hp + "/" + myHero.maxhp);
			lb_atk.setText(myHero.atk);
			lb_def.setText(def);
		}
	}

	private void initEquipConfig() {
		table.clearChildren();
		int i;
		int size;
		// Each equipment type adds two cells, its image and a price-and-description label. A new
		// row starts after index 5 and then after every fifth index: 6 types (12 cells) in the
		// first row, then 5 types per row.
		for (i = 0, size = EquipHelper.equipTypes.length; i < size; i++) {
			EquipType e = EquipHelper.equipTypes[i];
			UI<Image> ui = game.getImage(e.img);
			table.add(ui.getActor()).width(40).height(40).pad(10);
			ui.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (myHero == null || !myHero.alive)
						return;
					// Consumable items can be bought even when every slot is full; other items
					// need a free slot.
					if (!e.isConsume && EquipHelper.isFull(myHero.equips)) {
						return;
					}
					if (myHero.gold < e.price) {
						game.showMessege(R.strings.notenoughgold);
						return;
					}
					// buying is requested with key -id
					myHero.toKey = (byte) -e.id;
					myHero.keyChange = true;
				}
			});

			UI<VLabel> label = game.getLabel(e.price + "\n" + e.desc).setFontScale(0.8f);
			table.add(label.getActor()).width(40).height(40).pad(4);
			if (i > 0 && i % 5 == 0) {
				table.row();
			}
		}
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
	public void show() {
	}

	@Override
	public void reStart() {
		refreshEquip();
	}
}
