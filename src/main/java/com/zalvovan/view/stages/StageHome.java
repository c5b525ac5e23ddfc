/*
 * Builds the home screen: eight mode buttons in four columns, an online row above a robot row,
 * plus icon buttons that open store, chat, settings, rename, ranking and shop dialogs. The zombie,
 * moba and team buttons each set a static singlePlayer flag on their dialog class before showing
 * it. Offline war mode skips dialogs and hands a locally built room to StageTeamSelect through its
 * static fields. Name, gold and head come from the static playerDto, which StageLogin.loginAction
 * assigns before switching here, and the refresh methods update the widgets created from it.
 */
package com.zalvovan.view.stages;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.empire.modules.match.model.MemberDto;
import com.zalvovan.empire.modules.match.model.RoomDto;
import com.zalvovan.empire.modules.player.model.PlayerDto;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.view.stages.dialog.DialogChat;
import com.zalvovan.view.stages.dialog.DialogConfig;
import com.zalvovan.view.stages.dialog.DialogHeadImage;
import com.zalvovan.view.stages.dialog.DialogMatch;
import com.zalvovan.view.stages.dialog.DialogRanking;
import com.zalvovan.view.stages.dialog.DialogRename;
import com.zalvovan.view.stages.dialog.DialogShop;
import com.zalvovan.view.stages.dialog.DialogStore;
import com.zalvovan.view.utils.HeadImageUtil;
import com.zalvovan.view.utils.RandomUtil;
import com.zalvovan.viewx.stages.dialog.DialogRoomView;
import com.zalvovan.viewy.stages.dialog.DialogRoomViewY;
import com.zalvovan.viewz.stages.dialog.DialogRoomViewZ;

import var3d.net.center.VGame;
import var3d.net.center.VLabel;

public class StageHome extends StageAdapter {
	
	/**
	 * These three widgets are created only in initPlayerInfo, so they stay null when playerDto was
	 * null at init.
	 */
	private Image image_head;
	private VLabel lb_name;
	private VLabel lb_gold;
	
	/**
	 * Static so the login stage can hand over the logged-in player before this stage is built; a
	 * null value skips the player info row.
	 */
	public static PlayerDto playerDto;
	
	public StageHome(VGame game) {
		super(game);
	}
	
	@Override
	public void init() {
		// 设置背景
		setBackground("models/natural/skybox/ypos.png");
		
		// 对战模式
		Image btn_select = (Image) game.getImage(R.ui.blank, 120, 30).setPosition(getWidth() / 2 - 300, getHeight() / 2 + 65, Align.center).addClicAction().show();
		// Each mode column is a blank 120x30 button centred 65 above mid-height at width/2 plus an
		// offset (-300, -100, +100, +300; for a width of 854 the first column sits at 127). Its
		// label sits 5 lower, bottom-aligned, with touchOff so taps reach the button underneath.
		game.getLabel(R.strings.warMode).touchOff().setFontScale(0.7f).setPosition(getWidth() / 2 - 300, getHeight() / 2 + 60, Align.bottom).show();
		// Online war mode opens the match dialog and sets no singlePlayer flag, unlike the other
		// online buttons.
		btn_select.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				game.showDialog(DialogMatch.class);
			}
		});
		
		// 单机训练
		Image btn_select_single = (Image) game.getImage(R.ui.blank, 120, 30).setPosition(getWidth() / 2 - 300, getHeight() / 2 - 20, Align.center).addClicAction().show();
		// The robot-row labels reuse the mode name with the robot string in brackets and sit 85
		// below the online-row labels.
		game.getLabel(R.strings.warMode + "[" + R.strings.robot + "]").touchOff().setFontScale(0.7f).setPosition(getWidth() / 2 - 300, getHeight() / 2 - 25, Align.bottom).show();
		btn_select_single.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				// Offline war mode bypasses any dialog: the static flag and room are assigned
				// first so they are already in place when StageTeamSelect is set.
				StageTeamSelect.singlePlayer = true;
				// The room is rebuilt on every tap, so each offline match gets a fresh seed.
				StageTeamSelect.roomDto = createRoomDto();
				game.setStage(StageTeamSelect.class);
			}
		});
		
		// moba模式
		Image btn_select_moba = (Image) game.getImage(R.ui.blank, 120, 30).setPosition(getWidth() / 2 - 100, getHeight() / 2 + 65, Align.center).addClicAction().show();
		game.getLabel(R.strings.mobaMode).touchOff().setFontScale(0.7f).setPosition(getWidth() / 2 - 100, getHeight() / 2 + 60, Align.bottom).show();
		// The paired online and robot buttons open the same dialog class. The static flag is the
		// only difference between them, so it is assigned on every tap before showDialog.
		btn_select_moba.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				DialogRoomViewZ.singlePlayer = false;
				game.showDialog(DialogRoomViewZ.class);
			}
		});
		
		// 单机训练
		Image btn_select_moba_single = (Image) game.getImage(R.ui.blank, 120, 30).setPosition(getWidth() / 2 - 100, getHeight() / 2- 20, Align.center).addClicAction().show();
		game.getLabel(R.strings.mobaMode + "[" + R.strings.robot + "]").touchOff().setFontScale(0.7f).setPosition(getWidth() / 2 - 100, getHeight() / 2 - 25, Align.bottom).show();
		btn_select_moba_single.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				DialogRoomViewZ.singlePlayer = true;
				game.showDialog(DialogRoomViewZ.class);
			}
		});
		
		// 团队模式
		Image btn_select_fps = (Image) game.getImage(R.ui.blank, 120, 30).setPosition(getWidth() / 2 + 100, getHeight() / 2 + 65, Align.center).addClicAction().show();
		game.getLabel(R.strings.teamMode).touchOff().setFontScale(0.7f).setPosition(getWidth() / 2 + 100, getHeight() / 2 + 60, Align.bottom).show();
		// Same pattern as the moba column: the flag on DialogRoomViewY selects online or robot
		// play.
		btn_select_fps.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				DialogRoomViewY.singlePlayer = false;
				game.showDialog(DialogRoomViewY.class);
			}
		});
		
		// 单机训练
		Image btn_select_fps_single = (Image) game.getImage(R.ui.blank, 120, 30).setPosition(getWidth() / 2 + 100, getHeight() / 2- 20, Align.center).addClicAction().show();
		game.getLabel(R.strings.teamMode + "[" + R.strings.robot + "]").touchOff().setFontScale(0.7f).setPosition(getWidth() / 2 + 100, getHeight() / 2 - 25, Align.bottom).show();
		btn_select_fps_single.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				DialogRoomViewY.singlePlayer = true;
				game.showDialog(DialogRoomViewY.class);
			}
		});
		
		// 僵尸模式
		Image btn_select_zombie = (Image) game.getImage(R.ui.blank, 120, 30).setPosition(getWidth() / 2 + 300, getHeight() / 2 + 65, Align.center).addClicAction().show();
		game.getLabel(R.strings.zombieMode).touchOff().setFontScale(0.7f).setPosition(getWidth() / 2 + 300, getHeight() / 2 + 60, Align.bottom).show();
		// Same pattern again, with DialogRoomView's static flag.
		btn_select_zombie.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				DialogRoomView.singlePlayer = false;
				game.showDialog(DialogRoomView.class);
			}
		});
		
		// 单机训练
		Image btn_select_zombie_single = (Image) game.getImage(R.ui.blank, 120, 30).setPosition(getWidth() / 2 + 300, getHeight() / 2- 20, Align.center).addClicAction().show();
		game.getLabel(R.strings.zombieMode + "[" + R.strings.robot + "]").touchOff().setFontScale(0.7f).setPosition(getWidth() / 2 + 300, getHeight() / 2 - 25, Align.bottom).show();
		btn_select_zombie_single.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				DialogRoomView.singlePlayer = true;
				game.showDialog(DialogRoomView.class);
			}
		});
		
		// Store and chat icons are right-aligned 40 in from the right edge, 340 and 400 below the
		// top.
		Image image_store = (Image) game.getImage(R.ui.store, 40, 40).setPosition(getRight() - 20 - 20, this.getHeight() - 340, Align.right).addClicAction().show();
		image_store.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				game.showDialog(DialogStore.class);
			}
		});
		
		Image image_chat = (Image) game.getImage(R.ui.chat, 40, 40).setPosition(getRight() - 20 - 20, this.getHeight() - 400, Align.right).addClicAction().show();
		image_chat.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				game.showDialog(DialogChat.class);
			}
		});
		
		// The settings icon is 80/3 (about 26.7) square and top-left-anchored at 80% of the width.
		Image image_setting = (Image) game.getImage(R.ui.setting, 80f/3f, 80f/3f).setPosition(this.getWidth()*0.8f, this.getHeight() - 5, Align.topLeft).addClicAction().show();
		image_setting.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				// fromGame is static on DialogConfig, so it is reset to false here in case it was
				// left true when the dialog was opened elsewhere.
				DialogConfig.fromGame = false;
				game.showDialog(DialogConfig.class);
			}
		});
		
		// 改名
		Image image_rename = (Image) game.getImage(R.ui.rename, 40, 40).setPosition(this.getLeft() + 20, this.getHeight() - 210, Align.left).addClicAction().show();
		// Left-side icons sit 20 in from the left edge at 210, 270 and 330 below the top, 60
		// apart.
		image_rename.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				game.showDialog(DialogRename.class);
			}
		});
		
		// 排行榜
		Image image_rank = (Image) game.getImage(R.ui.rank, 40, 40).setPosition(this.getLeft() + 20, this.getHeight() - 270, Align.left).addClicAction().show();
		image_rank.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				game.showDialog(DialogRanking.class);
			}
		});
		
		// 商店
		Image image_shop = (Image) game.getImage(R.ui.shop, 40, 40).setPosition(this.getLeft() + 20, this.getHeight() - 330, Align.left).addClicAction().show();
		image_shop.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				game.showDialog(DialogShop.class);
			}
		});
		
		// 信息
		initPlayerInfo();
	}
	
	/**
	 * Builds a four-seat offline room with no server involved. Seat 0 is the local player and
	 * seats 1 to 3 are computers, and myRoomIndex 0 points at the player's seat.
	 */
	private RoomDto createRoomDto(){
		// The seed comes from RandomUtil.nextInt(20000000) and is stored on the room for the
		// match.
		int seed = RandomUtil.nextInt(20000000);
		
		RoomDto roomDto = new RoomDto();
		roomDto.seed = seed;
		roomDto.myRoomIndex = 0;

		MemberDto[] members = new MemberDto[4];
		// Trace of the open flags: i=0 (self, camp 1) open, i=1 (computer, camp 2) open, i=2 and
		// i=3 (computers) closed, so one computer opponent plays.
		for(byte i = 0; i < 4; i++){
			MemberDto memberDto = new MemberDto();
			memberDto.open = true;
			memberDto.setIndex(i);
			
			if(i == 0){// 我
				memberDto.camp = 1;
				// Reads Self.player, which loginAction assigns, so this needs a completed login.
				PlayerDto p = Self.player;
				memberDto.setPlayerId(p.getId());
				memberDto.setPlayerName(p.getName());
				memberDto.setHeadId(p.getHeadId());
				// Every name built here is passed to the font's appendText, the same step the
				// login code labels as the glyph search before a name is displayed.
				game.getFont().appendText(p.getName());
			} else {// 电脑
				memberDto.camp = 2;
				// Every computer seat gets aiLevel 1, including the closed ones.
				memberDto.aiLevel = 1;
				memberDto.percent = 100; // 出兵概率100%
				
				String name = R.strings.computer;
				memberDto.setPlayerName(name);
				game.getFont().appendText(name);
				if(i >= 2)
					memberDto.open = false;
			}
			members[i] = memberDto;
		}
		
		// All four seats are stored, including closed ones, so consumers must check open rather
		// than rely on the array length.
		roomDto.members = members;
		
		return roomDto;
	}
	
	@Override
	public void reStart() {
		refreshPlayerInfo();
	}
	
	/**
	 * Returns early when no player was handed over, which leaves image_head, lb_name and lb_gold
	 * null.
	 */
	private void initPlayerInfo(){
		if(playerDto == null)
			return;
		
		// HeadImageUtil maps the numeric head id to an image path; refreshHead uses the same
		// lookup later.
		String path = HeadImageUtil.getHeadPath(playerDto.getHeadId());
		// The head is scaled to 0.4, and tapping it opens the head picker dialog.
		image_head = (Image) game.getImage(path).setPosition(50, getHeight() + 75, Align.topLeft).setScale(0.4f).show();
		image_head.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				game.showDialog(DialogHeadImage.class);
			}
		});
		
		// Name, gold icon and gold amount are laid out at 15%, 30% and 35% of the width; for 854
		// that is 128.1, 256.2 and 298.9.
		lb_name = (VLabel) game.getLabel(playerDto.getName()).touchOff().setPosition(getWidth() * 0.15f, this.getHeight() - 5, Align.topLeft).show();
		
		game.getImage(R.ui.gold).setScale(0.34f).touchOff().setPosition(getWidth() * 0.30f, this.getHeight() + 58, Align.topLeft).show();
		// Gold is turned into text by concatenating an empty string.
		lb_gold = (VLabel) game.getLabel(playerDto.getGold() + "").touchOff().setPosition(getWidth() * 0.35f, this.getHeight() - 5, Align.topLeft).show();
	}
	
	/**
	 * Updates the labels in place rather than creating new ones, so existing layout and positions
	 * are kept.
	 */
	public void refreshPlayerInfo(){
		lb_name.setText(playerDto.getName());
		
		lb_gold.setText(playerDto.getGold() + "");
	}
	
	/**
	 * Swaps only the drawable on the existing head image, so its position, 0.4 scale and click
	 * listener stay as set up in initPlayerInfo.
	 */
	public void refreshHead(){
		String path = HeadImageUtil.getHeadPath(playerDto.getHeadId());
		Drawable drawable = game.getDrawable(path);
		image_head.setDrawable(drawable);
	}
}
