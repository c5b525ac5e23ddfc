/*
 * Central build menu for the player's team. It has one button per army type that asks to build
 * that unit, and one per type that asks to upgrade it. Each request passes local checks on the
 * static team before it is sent. The upgrade labels are kept in an array so that reStart() can
 * redraw prices and levels from the team's current data. team must be set before init(), since
 * building the upgrade buttons reads its levels.
 */
package com.zalvovan.view.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.empire.modules.mapblock.model.BlockType;
import com.zalvovan.view.stages.StageGame;
import com.zalvovan.view.stages.Team;
import com.zalvovan.view.utils.AoiCheck;

import java.util.List;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;

/**
 * 中央菜单
 */
public class DialogCenter extends VDialog {

	private Table table;
	/**
	 * The same list, in the same order, drives both button rows and refreshData(), so labels[k]
	 * always matches armys.get(k).
	 */
	private List<BlockType> armys = BlockType.armys();
	private VLabel[] labels = new VLabel[7];
	public static Team team;

	public DialogCenter(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		this.setAlignment(Align.center);
		this.setEndAlpha(0.1f);
		this.setBackground(600, 200, Color.GRAY);
		//标题
		game.getLabel(R.strings.hero).touchOff().setPosition(this.getWidth() / 2, this.getHeight() - 10 , Align.top).show();
		//关闭
		Button btnClose = (Button) game.getButton(R.ui.close).setSize(40, 40).addClicAction()
				.setPosition(this.getWidth() - 2 , this.getHeight() - 2 , Align.topRight).show();
		btnClose.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				game.removeDialog();
			}
		});
		initTable();
	}
	private void initTable() {
		table = new Table();
		table.setPosition(this.getWidth() / 2, this.getHeight() / 2 , Align.top);
		this.addActor(table);
		initBlocks();
	}
	private void initBlocks() {
		//建造单位
		table.clear();
		// The counter starts at 1, so a new table row begins after every seventh button.
		int i=1;
		for(final BlockType army:armys){
			UI btn = game.getLabel("\n"+army.getPrice()).setFontScale(0.6f).setAlignment(Align.bottom);
			((VLabel) btn.getActor()).setBackground(game.getDrawable(army.getImageName()));
			table.add(btn.getActor()).minSize(40).pad(10);
			btn.addListener(new ClickListener(){
				public void clicked(InputEvent event, float x, float y) {
					// Farmer buttons are shown but do nothing when clicked.
					if(army == BlockType.Farmer){
						return;
					}
					//人口受限
					if(DialogCenter.team.getAliveSize()>=30){
						game.showMessege(R.strings.unitsizelimit);
						return;
					}
					//防御塔限制
					if(army == BlockType.Tower && DialogCenter.team.getTowerSize()>=2){
						return;
					}
					//中心周围是否可建造
					int ci = DialogCenter.team.center.i;
					int cj = DialogCenter.team.center.j;
					boolean canBuild = AoiCheck.findAround(StageGame.maps, ci, cj, 4);
					if(!canBuild){
						return;
					}

					//是否足够建造单位
					if(DialogCenter.team.gold<army.getPrice()){
						game.showMessege(R.strings.notenoughgold);
						return;
					}
					// Only the request is sent here. Gold and units are not changed locally.
					DialogCenter.team.setToNewMid(army.getMid());//发送创建请求
				}});
			if(i % 7 ==0){
				table.row();
			}
			i++;
		}
		//兵营
		int j=1;
		for(final BlockType type:armys){
			int lvl = team.getLevel(type);
			int price = type.getUpgradePrice(lvl);
			UI btn = game.getLabel("\n"+price+"\n"+lvl).setFontScale(0.6f).setAlignment(Align.bottom);
			((VLabel) btn.getActor()).setBackground(game.getDrawable(R.ui.levelup));
			// Keeps a reference to each upgrade label so refreshData() can rewrite it in place.
			labels[j-1] = (VLabel) btn.getActor();
			table.add(btn.getActor()).minSize(40).pad(10);
			btn.addListener(new ClickListener(){
				public void clicked(InputEvent event, float x, float y) {
					int lvl = DialogCenter.team.getLevel(type);
					//是否足够升级
					if(DialogCenter.team.gold<type.getUpgradePrice(lvl)){
						game.showMessege(R.strings.notenoughgold);
						return;
					}
					//等级限制
					if(lvl>=5){
						return;
					}
					//升级
					int mid = type.getMid()-10;
					DialogCenter.team.setToUpgradeLvl(mid);
					// The label moves ahead locally. For example, at level 2 it now shows level 3
					// and the price for level 3, before the server answers.
					int price = type.getUpgradePrice(++lvl);
					((VLabel) btn.getActor()).setText("\n"+price+"\n"+lvl);
				}});
			if(j % 7 ==0){
				table.row();
			}
			j++;
		}
	}
	/**
	 * Rebuilds each upgrade label's text from the team's current levels. This fixes any label that
	 * moved ahead earlier.
	 */
	public void refreshData(){
		int j=0;
		for(final BlockType type:armys){
			int lvl = team.getLevel(type);
			int price = type.getUpgradePrice(lvl);
			labels[j].setText("\n"+price+"\n"+lvl);
			j++;
		}
	}
	
	public void show() {
	}
	@Override
	public void start() {
	}

	@Override
	public void resume() {

	}

	@Override
	public void reStart() {
		refreshData();
	}

	@Override
	public void pause() {
		
	}

}
