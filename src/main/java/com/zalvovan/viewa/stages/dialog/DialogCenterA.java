/*
 * Shows a dialog with two rows of unit tiles for the static team. The first row shows each unit's
 * image and price; the second shows an upgrade tile with the price and current tech level.
 * Clicking an upgrade tile checks the team's gold and whether its tech allows the upgrade, then
 * asks the team to upgrade. team must be set before the dialog is built, otherwise no tiles are
 * made; reStart() rewrites the level texts from team.tech.
 */
package com.zalvovan.viewa.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.viewa.stages.TeamA;
import com.zalvovan.viewa.stages.tech.TechHelperA;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;

public class DialogCenterA extends VDialog {
	public static TeamA team;
	private Table table;
	/**
	 * Tiles follow this order of unit ids, and labels[i] holds the upgrade tile for armys[i].
	 */
	private final int[] armys = TechHelperA.armyIds;
	private final VLabel[] labels =new VLabel[armys.length];
	public DialogCenterA(VGame game) {
		super(game);
	}
	
	@Override
	public void init() {
		setAlignment(Align.center);
		setEndAlpha(.1f);
		setBackground(600,200, Color.GRAY);
		game.getLabel(R.strings.level).touchOff()
				.setPosition(getWidth() / 2, getHeight() - 10,
						Align.top)
				.show();
		
		((Button)game.getButton(R.ui.close).setSize(40,40)
			.addClicAction().setPosition(getWidth()-2, getHeight()-2, Align.topRight).show())
			.addListener(new ClickListener(){
				public void clicked(InputEvent event, float x, float y) {
					game.removeDialog();
				}
		});
		initTable();
	}
	
	private void initTable(){
		table = new Table();
		table.setPosition(getWidth()/2, getHeight()/2, Align.top);
		addActor(table);
		initBlocks();
	}
	
	private void initBlocks(){
		if (team == null)
			return;
		table.clear();
		int x = 1;
		for (final int armyId : armys) {
			int price = TechHelperA.getPrice(armyId);
			String image = TechHelperA.getImage(armyId);
			UI label = game.getLabel("\n"+price).setFontScale(0.6f).setAlignment(Align.bottom);
			((VLabel) label.getActor()).setBackground(game.getDrawable(image)); 
			table.add(label.getActor()).minSize(40).pad(10);
			// x counts from 1, so the row break falls only after the last tile; with four ids, x
			// reaches 4 on the fourth tile and the price row ends there.
			if(x % armys.length == 0){
				table.row();
			}
			x++;
		}
		x = 1;
		for (final int armyId : armys) {
			int level = TechHelperA.getLevel(team.tech, armyId);
			final int price = TechHelperA.getPrice(armyId);
			UI label = game.getLabel("\n"+price+"\n"+level).setFontScale(0.6f).setAlignment(Align.bottom);
			((VLabel) label.getActor()).setBackground(game.getDrawable(R.ui.levelup)); 
			labels[x-1] = (VLabel) label.getActor();
			table.add(label.getActor()).minSize(40).pad(10);
			label.addListener(new ClickListener(){
				public void clicked(InputEvent event, float x, float y) {
					// Gold is checked before the tech rule, so a team short of gold sees the
					// message even for a unit that could not be upgraded.
					if (team.gold < TechHelperA.getPrice(armyId)) {
						game.showMessege(R.strings.notenoughgold);
						return;
					}
					if (!TechHelperA.canUpgrade(team.tech, armyId)) {
						return;
					}
					team.setToUpgradeLvl(armyId);
				}
			});
			if(x % armys.length == 0){
				table.row();
			}
			x++;
		}
	}
	
	public void refreshData(){
		if (team == null)
			return;
		int i = 0;
		for (int armyId : armys) {
			int a = TechHelperA.getLevel(team.tech, armyId);
			// The price line is replaced by an empty line, so after a refresh the tile shows only
			// the level.
			labels[i].setText("\n\n"+a);
			i++;
		}
	}

	public void start() {
	}

	public void reStart() {
		refreshData();
	}

	public void pause() {
	}

	public void resume() {
	}

	public void show() {
	}

}
