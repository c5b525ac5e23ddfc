/*
 * Holds the single Effekseer manager and loads every particle effect from files under "efks/" into
 * public fields, which other code plays by name. init must run first with the scene camera; it
 * starts the native runtime, builds the manager on that camera and loads all effects. draw then
 * advances and renders all active effects through the same manager.
 */
package com.zalvovan.viewz.effekseer;

import br.com.johnathan.gdx.effekseer.api.EffekseerManager;
import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.Camera;

public class EffekUtilZ {
	
	/**
	 * One instance is created when the class loads; get hands out that shared instance, so every
	 * caller sees the same manager and effects.
	 */
	private static final EffekUtilZ ins = new EffekUtilZ();
	public ParticleEffekseer smoke,laser,laserHit,laserFire;
	public ParticleEffekseer water,smallWater,boom,hited,fire,fireball,lightningStrike,around,aroundb,hit_eff;
	public ParticleEffekseer aura,aura_green,god,aura_red,hit_effx,hpadd;
	public ParticleEffekseer magicMeteo;
	public ParticleEffekseer laserAll,push,oneSmoke;
	public EffekseerManager manager;
	/**
	 * Set once loading has run, so loadAll does nothing on later calls.
	 */
	public boolean isLoad;
	
	private EffekUtilZ(){};
	public static EffekUtilZ get(){
		return ins;
	}
	/**
	 * InitializeEffekseer must run before the manager is built, and the manager must exist before
	 * loadAll, since each effect is created against it.
	 */
	public void init(Camera camera){
		EffekseerManager.InitializeEffekseer();
		manager = new EffekseerManager(camera);
		loadAll();
	}
	private void loadAll() {
		if(isLoad) return;
		String path = "efks/";
		String fp;
		// A single try wraps all loads: if one throws, the rest are skipped and their fields stay
		// null. isLoad is still set afterward, so no reload is tried.
		try {
			//炮弹爆炸
			boom = new ParticleEffekseer(manager);
			fp = path+"01_Pierre01/boom.efk";
			boom.load(fp, true);
			//炮弹水花
			water = new ParticleEffekseer(manager);
			fp = path + "02_Tktk03/ToonWater.efk";
			water.load(fp, true);
			smallWater = new ParticleEffekseer(manager);
			fp = path + "02_Tktk03/SmallWater.efk";
			smallWater.load(fp, true);
			//炮弹爆炸2
			hited = new ParticleEffekseer(manager);
			fp = path + "01_AndrewFM01/hited.efk";
			hited.load(fp, true);
			// Shrinks this effect to 0.6 of its authored size.
			hited.setMagnification(0.6f);//设置特效大小
			//火
			fire = new ParticleEffekseer(manager);
			fp = path + "01_Pierre01/fire.efk";
			fire.load(fp, true);
			//闪电
			lightningStrike = new ParticleEffekseer(manager);
			fp = path + "01_Pierre01/LightningStrike.efk";
			lightningStrike.load(fp, true);
			//魔法陷阱
			smoke = new ParticleEffekseer(manager);
			fp = path+"01_Pierre01/PhantasmMeteor.efk";
			smoke.load(fp, true);
			
			fireball = new ParticleEffekseer(manager);
			fp = path+"01_Pierre01/frameball.efk";
			fireball.load(fp, true);
			
			hit_eff = new ParticleEffekseer(manager);
			fp = path+"00_Basic/hit_eff.efk";
			hit_eff.load(fp, true);
			
			around = new ParticleEffekseer(manager);
			fp = path+"01_Pierre02/around.efk";
			around.load(fp, true);
			
			aroundb = new ParticleEffekseer(manager);
			fp = path+"01_Pierre02/aroundb.efk";
			aroundb.load(fp, true);
			
			
			laser = new ParticleEffekseer(manager);
			fp = path+"00_Basic/Laser01.efk";
			laser.load(fp, true);
			
			laserHit = new ParticleEffekseer(manager);
			fp = path+"00_Basic/Laser01Hit.efk";
			laserHit.load(fp, true);
			
			laserFire = new ParticleEffekseer(manager);
			fp = path+"00_Basic/Laser03.efk";
			laserFire.load(fp, true);
			
			aura = new ParticleEffekseer(manager);
			fp = path+"01_Suzuki01/aura.efk";
			aura.load(fp, true);
			
			aura_green = new ParticleEffekseer(manager);
			fp = path+"01_Suzuki01/aura_green.efk";
			aura_green.load(fp, true);
			
			aura_red = new ParticleEffekseer(manager);
			fp = path+"01_Suzuki01/aura_red.efk";
			aura_red.load(fp, true);
			// mustPlay is set only on aura_red, push and laserAll.
			aura_red.mustPlay = true;
			
			magicMeteo = new ParticleEffekseer(manager);
			fp = path+"01_NextSoft01/MagicMeteo.efk";
			magicMeteo.load(fp, true);
			
			hit_effx = new ParticleEffekseer(manager);
			fp = path+"01_AndrewFM01/hit_effx.efk";
			hit_effx.load(fp, true);
			
			hpadd = new ParticleEffekseer(manager);
			fp = path+"00_Basic/hpadd.efk";
			hpadd.load(fp, true);
			
			push = new ParticleEffekseer(manager);
			fp = path+"01_Pierre02/push.efk";
			push.load(fp, true);
			push.mustPlay = true;
			
			laserAll = new ParticleEffekseer(manager);
			fp = path+"00_Basic/LaserAll.efk";
			laserAll.load(fp, true);
			laserAll.mustPlay = true;
			
			god = new ParticleEffekseer(manager);
			fp = path+"01_Pierre02/god.efk";
			god.load(fp, true);
			
			oneSmoke = new ParticleEffekseer(manager);
			fp = path+"01_Pierre01/oneSmoke.efk";
			oneSmoke.load(fp, true);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		isLoad = true;
	}
	/**
	 * Needs init to have run, or manager is still null.
	 */
	public void draw(float deltaTime){
		manager.draw(deltaTime);
	}
}
