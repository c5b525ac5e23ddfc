/*
 * Shows an 800 by 400 store dialog that lists the player's weapons from the server in a grid. init
 * builds the title, the close button and an empty table. Each show call sends a request with codes
 * 19 and 1, parses the reply into weapon entries and fills the table with one clickable label per
 * weapon. Clicking any weapon other than the one in use sends a request with codes 19 and 2
 * carrying that weapon's mid, then shows the result.
 */
package com.zalvovan.view.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.common.basedb.BasedbService;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.empire.modules.weapon.model.WeaponDto;
import com.zalvovan.empire.modules.weapon.model.WeaponInfoDto;
import com.zalvovan.empire.modules.weapon.model.basedb.WeaponConfig;
import com.zalvovan.view.utils.ICallback;
import com.zalvovan.view.utils.SocketUtil;
import com.zalvovan.view.utils.TimeUtil;
import com.zalvovan.viewx.utils.WeaponResUtil;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;

public class DialogStore extends VDialog{

	/**
	 * Minimum width and height, in pixels, of each weapon cell in the table.
	 */
	private static final float tableLen=60;
	Table table;
	public DialogStore(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		setAlignment(Align.center);
		setEndAlpha(0.8f);
		setBackground(800, 400, Color.GRAY);
		UI<VLabel> label=game.getLabel(R.strings.store);
		label.touchOff().setPosition(this.getWidth()/2, this.getHeight()-30, Align.top).show();
		game.getTextButton("X", Color.BLACK, Color.valueOf("ff2266")).setSize(40, 40).addClicAction().setPosition(getWidth()-2, getHeight()-2, Align.topRight).show().addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.removeDialog();
			}
		});
		initTable();
	}

	private void initTable() {
		table=new Table();
		// Placed with its top edge at the dialog's centre.
		table.setPosition(getWidth()/2,getHeight()/2,Align.top);
		addActor(table);
	}

	private void viewBlocks() {
		// Cleared first because show rebuilds the grid each time, so repeated opens do not append
		// duplicate cells. The table is created in initTable, so init must have run before this.
		table.clear();
		Request request=Request.valueOf((byte)19, (byte)1, null);
		SocketUtil.get().send(request,new ICallback<Response>() {
			
			@Override
			public void callback(Response t) {
				// A missing response or body leaves the table cleared and empty.
				if(t==null||t.getValueBytes()==null)
					return;
				WeaponInfoDto info=ProtoUtil.parseObject(t.getValueBytes(), WeaponInfoDto.class);
				// Copied to a final local so the click listeners created below can capture the mid
				// of the weapon in use.
				final int useMid=info.useMid;
				int index=1;
				for (final WeaponDto w : info.weapons) {
					WeaponConfig config=BasedbService.get(WeaponConfig.class, w.mid);
					// The name and the background image are both looked up by the config's type,
					// not by the mid.
					String str=WeaponResUtil.getName(config.getType());
					if(useMid==w.mid){
						// Time left until the equipped weapon's endTime by the server clock, shown
						// under its name.
						long intervalTime=w.endTime-TimeUtil.getServerTime();
						str+=" "+R.strings.open+" \n"+TimeUtil.getStringTime(intervalTime);
					}
					
					UI<VLabel> ui=game.getLabel(str).setFontScale(0.6f).setAlignment(Align.bottom);
					((VLabel)ui.getActor()).setBackground(game.getDrawable(WeaponResUtil.getImgPath(config.getType())));
					table.add(ui.getActor()).minSize(tableLen).pad(10);
					ui.addListener(new ClickListener(){
						@Override
						public void clicked(InputEvent event, float x, float y) {
							// Clicking the weapon already in use sends nothing.
							if(useMid==w.mid){
								return;
							}else{
								Request useRequest=Request.valueOf((byte)19, (byte)2, w.mid);
								SocketUtil.get().send(useRequest, new ICallback<Response>(){

									@Override
									public void callback(Response t) {
										if(t==null) return;
										// The first byte of the reply is the result code: 0 shows
										// a success message, and any other value is shown as its
										// number.
										byte result=t.getValueBytes()[0];
										if(result!=0){
											game.showMessege(result+"");
											return;
										}
										game.showMessege("use success");
									}
									
								});
							}
						}
						
					});
					// index starts at 1, so a row break is added after every fifth weapon. For
					// example, breaks follow weapons 5 and 10, and weapon 6 opens the second row.
					if(index%5==0)
						table.row();
					index++;
				}
				
			}
		});
	}

	@Override
	public void show() {
		// Reloads the list from the server every time the dialog is shown.
		viewBlocks();
	}

	@Override
	public void reStart() {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void start() {
		
	}

}
