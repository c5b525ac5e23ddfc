/*
 * Builds the lobby screen from three parts: mode tiles that open the RTS, MOBA and FPS dialogs, a
 * right-hand column of icons that open other dialogs, and a header with the static playerDto's
 * head image, name and gold. It also keeps a list of online players in onlines, fetched over
 * SocketUtil and drawn into onlineTable as name-plus-invite rows. Other code adds or removes
 * entries through updateOnlinePlayers and removeOnline. Both of those, like the fetch callback,
 * redraw through viewOnlinePlayers, so they need onlineTable, which only initTable inside init
 * creates.
 */
package com.zalvovan;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.empire.modules.match.model.OnlinePlayerDto;
import com.zalvovan.empire.modules.match.model.ResOnlinePlayer;
import com.zalvovan.empire.modules.player.model.PlayerDto;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.select.DialogGameSelect;
import com.zalvovan.view.stages.StageAdapter;
import com.zalvovan.view.stages.dialog.DialogChat;
import com.zalvovan.view.stages.dialog.DialogConfig;
import com.zalvovan.view.stages.dialog.DialogHeadImage;
import com.zalvovan.view.stages.dialog.DialogRanking;
import com.zalvovan.view.stages.dialog.DialogRename;
import com.zalvovan.view.stages.dialog.DialogShop;
import com.zalvovan.view.stages.dialog.DialogStore;
import com.zalvovan.view.utils.HeadImageUtil;
import com.zalvovan.view.utils.ICallback;
import com.zalvovan.view.utils.SocketUtil;

import java.util.Iterator;

import var3d.net.center.UI;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;

/**
 * 大厅主界面
 */
public class StageHome extends StageAdapter {
	
	/**
	 * Shared static state set outside this class; initPlayerInfo draws nothing while it is null,
	 * and refreshHead reads it without a check.
	 */
	public static PlayerDto playerDto;
	
	public StageHome(VGame game) {
		super(game); 
	}

	private VLabel lb_gold,lb_name; 
	private Image image_head;
	private void initPlayerInfo(){
		// With no playerDto, lb_name, lb_gold and image_head stay null. refreshPlayerInfo creates
		// them once playerDto is set; refreshHead assumes they were created.
		if(playerDto==null)return;
		
		String path=HeadImageUtil.getHeadPath(playerDto.getHeadId());
		
		image_head =(Image)game.getImage(path).setPosition(50,getHeight()+75,10)
		.setScale(0.4f).show();
		
		image_head.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {  
				game.showDialog(DialogHeadImage.class);
			}
		});
		
		lb_name =(VLabel) game.getLabel(playerDto.getName()).touchOff().setPosition(getWidth()*0.15f,getHeight()-5,10).show();
		
		game.getImage(R.ui.gold,26,26).touchOff().setPosition(getWidth()*0.3f,getHeight(),10).show();
		lb_gold = (VLabel) game.getLabel(""+playerDto.getGold()).touchOff().setPosition(getWidth()*0.35f,getHeight()-5,10).show();
	}
	
	/**
	 * Earliest time in milliseconds at which the scan icon accepts another click; it starts at 0,
	 * so the first click always passes.
	 */
	private long scanTime;

	/**
	 * Builds the header lazily if init ran before playerDto existed; the second null check returns
	 * silently when playerDto is still missing.
	 */
	public void refreshPlayerInfo(){
		if(lb_name==null){
			initPlayerInfo();
			if(lb_name==null)return;
		}
		lb_name.setText(playerDto.getName());
		lb_gold.setText(playerDto.getGold()+"");
	}
	
	/**
	 * Swaps only the drawable of the existing head image, so it needs playerDto and a header
	 * already built by initPlayerInfo.
	 */
	public void refreshHead(){
		String path=HeadImageUtil.getHeadPath(playerDto.getHeadId());
		image_head.setDrawable(game.getDrawable(path));
	}
	
	@Override
	public void init() { 
		
		// Array position decides the click branch below: 0 opens DialogRts, 1 DialogMoba, 2
		// DialogFps, so reordering here must be matched there.
		String[] nodes=new String[]{R.ui.rts,R.ui.moba,R.ui.fps};
		
		Table table = new Table();
		table.setFillParent(true);
		table.align(Align.center);
		table.pad(10);
		addActor(table);
		
		UI go;
		Image image;
		
	   for(int i=0;i<nodes.length;i++){ 
			
			image=(Image) (go=game.getImage(nodes[i])).getActor();
			
			table.add(image).width(140).height(80).pad(4);
			
			// The listener runs after the loop ends, so it needs its own effectively final copy of
			// the index.
			final int finalI=i;
			image.addListener(new ClickListener(){ 
				@Override
				public void clicked(InputEvent arg0, float arg1, float arg2) { 
					if(finalI==0){
						game.showDialog(DialogRts.class);
					}else if(finalI==1){
						game.showDialog(DialogMoba.class);
					}else if(finalI==2){
						game.showDialog(DialogFps.class);
					}
				}
			});
		}
		
	   
	   game.getImage(R.ui.setting,80/3f,80/3f).setPosition(getWidth()*0.8f,getHeight()-5,10).addClicAction().show()
       .addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				
				// Set before showDialog so the config dialog reads false when opened from this
				// screen.
				DialogConfig.fromGame=false;
				
				game.showDialog(DialogConfig.class);
			}
		});
	   
		//右边导航
		float x=getRight()-20-50;
		//改名
		image = (Image)game.getImage(R.ui.rename,40,40).setPosition(x,getHeight()-50*2,Align.right).addClicAction().show();
		image.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.showDialog(DialogRename.class);
			}
		});
		//排行
		image = (Image)game.getImage(R.ui.rank,40,40).setPosition(x,getHeight()-50*3,Align.right).addClicAction().show();
		image.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.showDialog(DialogRanking.class);
			}
		});
		//商店
		image = (Image)game.getImage(R.ui.shop,40,40).setPosition(x,getHeight()-50*4,Align.right).addClicAction().show();
		image.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.showDialog(DialogShop.class);
			}
		});
		//仓库
		image = (Image)game.getImage(R.ui.store,40,40).setPosition(x,getHeight()-50*5,Align.right).addClicAction().show();
		image.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.showDialog(DialogStore.class);
			}
		});
		//聊天
		image = (Image)game.getImage(R.ui.chat,40,40).setPosition(x,getHeight()-50*6,Align.right).addClicAction().show();
		image.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.showDialog(DialogChat.class);
			}
		});
		//扫描
		image = (Image)game.getImage(R.ui.scan,40,40).setPosition(x,getHeight()-50*7,Align.right).addClicAction().show();
		image.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				
				long currentTime=System.currentTimeMillis();
				
				// Throttles scans to one per 5 s: a click at t=1000 sets scanTime to 6000, and
				// clicks until then return early.
				if(scanTime>currentTime){
					return;
				}
				
				scanTime=currentTime+5000;
				
				showOnliePlayers();
			}
		});
	   
	   // initTable must come before showOnliePlayers because the response callback redraws into
	   // onlineTable.
	   initPlayerInfo();
	   initTable();
	   showOnliePlayers();
	}

	@Override
	public void show() { 
		game.setBackgroundColor(Color.SLATE); 
	}
	
	/**
	 * Re-entering the lobby rebuilds or refreshes the header and asks the server again for the
	 * online list.
	 */
	@Override
	public void reStart(){ 
		
		refreshPlayerInfo();
		showOnliePlayers();
	}
	
	
	/**
	 * Model behind onlineTable; a server reply replaces it wholesale, while removeOnline and
	 * updateOnlinePlayers edit it in place.
	 */
	private final Array<OnlinePlayerDto> onlines = new Array<OnlinePlayerDto>();
	public Table onlineTable;
	
	private void showOnliePlayers(){

		// Queries the server with the player's own id. A null response, or a payload ProtoUtil
		// cannot parse, leaves the current list and table untouched.
		SocketUtil.get().send(Request.valueOf((byte) 1,(byte) 20
				,Self.player.getId()),new ICallback<Response>() {
					@Override
					public void callback(Response response){ 
             	 
						if(response == null)return; 
						
						ResOnlinePlayer resOnlinePlayer = 
								ProtoUtil.parseObject(response.getValueBytes(), ResOnlinePlayer.class);
						
						if(resOnlinePlayer == null)return; 
						
						onlines.clear();
						
						for(OnlinePlayerDto dto:resOnlinePlayer.players){
							onlines.add(dto);
						} 
						
						viewOnlinePlayers();
					}
				});
	}
	
	private void initTable(){
		this.onlineTable=new Table();
		onlineTable.setFillParent(true);
		onlineTable.left();
		addActor(onlineTable);
	}
	
	/**
	 * Redraws from scratch: clears the table, then adds one row per player with a scaled name
	 * label and an invite button.
	 */
	private void viewOnlinePlayers(){
		
		onlineTable.clear();
		
		UI label;
		UI button;
		for(OnlinePlayerDto onlinePlayer:onlines){
			
			label = game.getLabel(onlinePlayer.name).setFontScale(0.5f);
			onlineTable.add(label.getActor()).width(40).height(20).pad(5);
			
			button = game.getTextButton(R.strings.invite,Color.WHITE, R.ui.button_grey).addClicAction();
			onlineTable.add(button.getActor()).width(60).height(20).pad(5);
			
			button.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {

					long currentTime=System.currentTimeMillis();
					
					// Per-player invite throttle of 5 s, stored on the dto itself, so it lasts
					// only while the same dto object stays in onlines.
					if(onlinePlayer.inviteTime > currentTime){
						return;
					}
					
					onlinePlayer.inviteTime = currentTime+5000; 
					// Passes the chosen player to the dialog through a static field, so it must be
					// set before showDialog.
					DialogGameSelect.onlinePlayerDto=onlinePlayer;
					game.showDialog(DialogGameSelect.class);
				}
			});
			
			onlineTable.row();
		}
	}
	

	/**
	 * Drops every entry with the given id, not just the first, and redraws only if at least one
	 * was removed.
	 */
	public void removeOnline(long playerId){
		boolean  isRemove=false;
		
		Iterator<OnlinePlayerDto> it = this.onlines.iterator();
		OnlinePlayerDto dto;
		
		while(it.hasNext()){
			 dto=it.next();
			if(playerId==dto.playerId){
               it.remove();
               isRemove=true;
			}
		}
		
		if(isRemove){
			viewOnlinePlayers();
		}
	}
	
	/**
	 * Ignores a player already listed by playerId. Otherwise it appends and caps the list at five
	 * by dropping the oldest entry: with 5 entries, a new one makes 6 and removeIndex(0) brings it
	 * back to 5. The cap applies only here, so a server reply can still hold more than five.
	 */
	public void updateOnlinePlayers(OnlinePlayerDto onlinePlayerDto){
		 //先判断列表中是否已存在
		Iterator<OnlinePlayerDto> it = this.onlines.iterator();
		
		while(it.hasNext()){
			if(it.next().playerId==onlinePlayerDto.playerId){
				return;
			}
		}
		
		this.onlines.add(onlinePlayerDto);
		
		if(this.onlines.size>5){
			this.onlines.removeIndex(0);
		}
		
		viewOnlinePlayers();
	}

}
