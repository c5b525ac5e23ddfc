/*
 * Holds the ammo, cooldown and reload state that weapon subclasses share, with every timing stored
 * as an absolute frame id and compared against the current frame. canFireShoot gates each shot,
 * and culcCdEndFrameId sets the cooldown and windup end frames from a given frame. An empty clip
 * with reserve left starts changeMagazine, which sets state 1. changeMagazineDo then has to be
 * called on exactly frame changeEndTime to refill the clip and return state to 0. Subclasses
 * override initParms, shoot and render.
 */
package com.zalvovan.viewt.models.weapon;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.math.Vector3;
import com.zalvovan.viewt.models.GameBlockT;

import var3d.net.center.VGame;

public class WeaponT {
	/**
	 * These vectors are static and shared by every weapon, so a value held in them lasts only
	 * until another weapon call overwrites it.
	 */
	public static final Vector3 tmpV=new Vector3();
	public static final Vector3 tmpDir=new Vector3();
	/**武器类型*/
	public int type;
	
	public GameBlockT owner;
	/**弹夹数量*/
	public int magazine;
	/**弹夹最大容量*/
	public int bulletMax;
	/**子弹数量*/
	public int bulletSize;
	/**剩余备用子弹数量*/
	public int remainBulletSize;
	/**换弹夹cd*/
	public int changeCd;
	/**换弹夹结束时间*/
	public int changeEndTime;
	/**换弹夹的时候的旋转*/
	public int magazineYaw;
	/**换弹状态 (0:正常, 1:换弹夹中)*/
	public int state;
	/**武器攻击cd*/
	public int cd;
	/**开枪前摇*/
	public int beforeCd;
	/**武器攻击的配置cd*/
	public int configCd;
	/**cd结束时间*/
	public int cdEndFrameId;
	/**cd前摇结束时间*/
	public int beforeCdEndFrameId;
	/**伤害*/
    public int atk;
    /**倍索*/
    public int zoom;
    
    public WeaponT(GameBlockT o){
		magazine=1;
		bulletMax=30;
		changeCd=40;
		changeEndTime=-1;
		configCd=20;
		cd=configCd;
		cdEndFrameId=-1;
		beforeCd=12;
		beforeCdEndFrameId=-1;
		atk=4;
    	owner=o;
    	// initParms runs inside this constructor, so an override runs before the subclass
    	// constructor body; initMagazine then sizes the reserve from the magazine count that
    	// initParms may have changed.
    	initParms();
    	initMagazine();
    }
    public void initParms(){}
    public void initMagazine(){
    	// The reserve holds magazine full clips on top of the loaded one, e.g. 1×30 = 30 in
    	// reserve and 30 loaded by default.
    	remainBulletSize=magazine*bulletMax;
    	bulletSize=bulletMax;
    }
    
    public void addMagazie(){
    	magazine+=1;
    	// Adds one clip and then refills both the loaded and the reserve counts from scratch,
    	// discarding whatever was there before.
    	initMagazine();
    }
    
    public void culcCdEndFrameId(int frameId){
    	// For example, firing at frame 100 with cd 80 and beforeCd 30 ends the windup at frame 130
    	// and the cooldown at frame 180.
    	cdEndFrameId=frameId+cd;
    	beforeCdEndFrameId=frameId+beforeCd;
    }
    
    /**cd是否减玩*/
    public boolean isCdEnd(int frameId){
    	return frameId>=cdEndFrameId;
    }
    
    /**释放技能前摇结束点*/
    public boolean isBeforeCdEndPoint(int frameId){
    	// True on that one frame only; a frame id that skips past it never matches.
    	return frameId==beforeCdEndFrameId;
    }
    /**释放技能前摇中*/
    public boolean isBeforeCding(int frameId){
    	return frameId<beforeCdEndFrameId;
    }
    
    public boolean isEmpty(){
    	return bulletSize<=0 && remainBulletSize<=0;
    }
    
    public boolean canFireShoot(int frameId){
		// changeEndTime starts at -1, so this blocks shots only while a reload is still running.
		if(frameId<changeEndTime){
			return false;
		}
    	if(bulletSize<=0){
			if(remainBulletSize>0){
				// An empty clip with reserve left starts a reload as a side effect, and the call
				// still returns false for this frame.
				changeMagazine(frameId);
			}
    		return false;
    	}
    	
    	return isCdEnd(frameId);
    }
    
    /** 减少子弹*/
    public void reduceShoot(){
    	// God-mode owners and camp 1 fire without using up rounds.
    	if(!owner.isGod && owner.camp!=1){
    		bulletSize-=1;
    	}
    }
    
    /**能否换弹夹*/
    public boolean canChangeMagazine(int frameId){
    	return remainBulletSize>0 && bulletSize<bulletMax && frameId>=changeEndTime;
    }
    
    /**换弹夹*/
    public void changeMagazine(int frameId){
    	changeEndTime=frameId+changeCd;
    	if(owner.effected){
    		//只有这些武器类型播放换弹音效
    		if(type==9 ||
    		type==7 ||	
    		type==8 ||
    		type==10 || type==3){
        		VGame.game.playSound("audio/fire/changemag.mp3", owner.position,owner.isMy);
    		}
    	}
    	state=1;
    	magazineYaw=0;
    }
    
    public boolean changeMagazineDo(int frameId){
    	// The check is an exact match; if this frame id is never passed in, the reload never
    	// completes and state stays 1.
    	if(frameId==changeEndTime){
    		int needblockSize=bulletMax-bulletSize;
    		// Example: 12 loaded, 30 max and 10 in reserve need 18 rounds, so size is -8; the clip
    		// becomes 22 and the reserve 0.
    		int size=remainBulletSize-needblockSize;
    		if(size>=0){
    			bulletSize=bulletMax;
    			remainBulletSize=size;
    		}else{
    			bulletSize+=remainBulletSize;
    			remainBulletSize=0;
    		}
        	state=0;
        	magazineYaw=0;
        	return true;
    	}
    	return false;
    }

    public void shoot(int frameId,boolean effected){}
    
  //-------------------------------render------------------------------
    public void render(ModelBatch modelBatch, Environment environment,float spf){}
    
  //-------------------------------获取攻击数值信息------------------------------
    public int getAddAttck(){
    	// The attack bonus equals the owner's level.
    	return owner.level;
    }
}
