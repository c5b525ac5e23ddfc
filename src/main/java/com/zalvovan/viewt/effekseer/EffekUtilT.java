/*
 * Holds one shared Effekseer manager bound to a camera, plus a fixed set of particle effects
 * preloaded through it and exposed as public fields. init must run first, because draw uses the
 * manager and the manager does not exist before then. init starts the Effekseer runtime, builds
 * the manager from the camera, and then loads every effect. After that, draw passes each frame's
 * delta to the manager. The isLoad flag makes loadAll return at once after its first run.
 */
package com.zalvovan.viewt.effekseer;

import br.com.johnathan.gdx.effekseer.api.EffekseerManager;
import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.Camera;

public class EffekUtilT {
	public EffekseerManager manager;

	public ParticleEffekseer boom;
	public ParticleEffekseer water;
	public ParticleEffekseer fire;
	public ParticleEffekseer lightningStrike;
	public ParticleEffekseer smoke;
	public ParticleEffekseer hited;
	public ParticleEffekseer fireball;
	public ParticleEffekseer hit_eff;
	public ParticleEffekseer around;
	public ParticleEffekseer aroundb;
	public ParticleEffekseer laser;
	public ParticleEffekseer laserHit;
	public ParticleEffekseer laserFire;
	public ParticleEffekseer smallWater;
	public ParticleEffekseer aura;
	public ParticleEffekseer aura_green;
	public ParticleEffekseer aura_red;
	public ParticleEffekseer magicMeteo;
	public ParticleEffekseer hit_effx;
	public ParticleEffekseer hpadd;
	public ParticleEffekseer push;

	public ParticleEffekseer laserAll;
	public ParticleEffekseer god;
	public ParticleEffekseer oneSmoke;

	/**
	 * Created eagerly when the class loads; the private constructor makes get() the only way to
	 * reach it.
	 */
	private static final EffekUtilT ints = new EffekUtilT();

	private EffekUtilT() {
	}

	public static EffekUtilT get() {
		return ints;
	}

	/**
	 * The order matters: the runtime is initialized before the manager is built, and the manager
	 * must exist before loadAll, since every effect is constructed with it.
	 */
	public void init(Camera camera) {
		EffekseerManager.InitializeEffekseer();
		manager = new

				EffekseerManager(camera);
		loadAll();
	}

	/**
	 * Set at the end of loadAll whether or not every load succeeded, so a later init does not load
	 * the effects again.
	 */
	public boolean isLoad;

	private void loadAll() {
		if (isLoad) {
			return;
		}
		// Effects load one by one, and the first exception stops the rest: every field after the
		// failing one stays null and the exception is only printed.
		try {
			boom = new ParticleEffekseer(manager);
			boom.load("efks/01_Pierre01/boom.efk", true);

			water = new ParticleEffekseer(manager);
			water.load("efks/02_Tktk03/ToonWater.efk", true);

			smallWater = new ParticleEffekseer(manager);
			smallWater.load("efks/02_Tktk03/SmallWater.efk", true);

			hited = new ParticleEffekseer(manager);
			hited.load("efks/01_AndrewFM01/hited.efk", true);
			hited.setMagnification(0.6f);

			fire = new ParticleEffekseer(manager);
			fire.load("efks/01_Pierre01/fire.efk", true);

			lightningStrike = new ParticleEffekseer(manager);
			lightningStrike.load("efks/01_Pierre01/LightningStrike.efk", true);

			smoke = new ParticleEffekseer(manager);
			smoke.load("efks/01_Pierre01/PhantasmMeteor.efk", true);

			fireball = new ParticleEffekseer(manager);
			fireball.load("efks/01_Pierre01/frameball.efk", true);

			hit_eff = new ParticleEffekseer(manager);
			hit_eff.load("efks/00_Basic/hit_eff.efk", true);

			around = new ParticleEffekseer(manager);
			around.load("efks/01_Pierre02/around.efk", true);

			aroundb = new ParticleEffekseer(manager);
			aroundb.load("efks/01_Pierre02/aroundb.efk", true);

			laser = new ParticleEffekseer(manager);
			laser.load("efks/00_Basic/Laser01.efk", true);

			laserHit = new ParticleEffekseer(manager);
			laserHit.load("efks/00_Basic/Laser01Hit.efk", true);

			laserFire = new ParticleEffekseer(manager);
			laserFire.load("efks/00_Basic/Laser03.efk", true);

			aura = new ParticleEffekseer(manager);
			aura.load("efks/01_Suzuki01/aura.efk", true);

			aura_green = new ParticleEffekseer(manager);
			aura_green.load("efks/01_Suzuki01/aura_green.efk", true);

			aura_red = new ParticleEffekseer(manager);
			aura_red.load("efks/01_Suzuki01/aura_red.efk", true);
			// Among the loaded effects, only aura_red, push and laserAll get mustPlay set.
			aura_red.mustPlay = true;

			magicMeteo = new ParticleEffekseer(manager);
			magicMeteo.load("efks/01_NextSoft01/MagicMeteo.efk", true);

			hit_effx = new ParticleEffekseer(manager);
			hit_effx.load("efks/01_AndrewFM01/hit_effx.efk", true);

			hpadd = new ParticleEffekseer(manager);
			hpadd.load("efks/00_Basic/hpadd.efk", true);

			push = new ParticleEffekseer(manager);
			push.load("efks/01_Pierre02/push.efk", true);
			push.mustPlay = true;

			laserAll = new ParticleEffekseer(manager);
			laserAll.load("efks/00_Basic/LaserAll.efk", true);
			laserAll.mustPlay = true;

			god = new ParticleEffekseer(manager);
			god.load("efks/01_Pierre02/god.efk", true);

			oneSmoke = new ParticleEffekseer(manager);
			oneSmoke.load("efks/01_Pierre01/oneSmoke.efk", true);


		} catch (Exception e) {
			e.printStackTrace();
		}
		isLoad = true;
	}

	/**
	 * Requires init to have run first; delta goes to the manager unchanged.
	 */
	public void draw(float delta) {
		manager.draw(delta);
	}
}
