/*
 * Flying ranged unit built only from the two listed root nodes. Each scan attacks a target within
 * attackRound, flies toward a stored grid cell, heads for a farther target, or idles. fixedUpdate
 * stops takeoff once the transform's y exceeds maxHeight, and render swaps the fly animations and
 * makes the dead dragon sink. Skill -100 fires a BulletFlamA that starts 200 units ahead at height
 * 8 and aims downward.
 */
package com.zalvovan.viewa.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewa.effekseer.EffekUtilA;
import com.zalvovan.viewa.models.GameBlockA;
import com.zalvovan.viewa.models.KeysA;
import com.zalvovan.viewa.models.bullet.BulletFlamA;
import com.zalvovan.viewa.stages.StageGameA;
import com.zalvovan.viewa.utils.AoiCheckA;
import com.zalvovan.viewz.models.army.skill.SkillZ;

import var3d.net.center.VGame;

public class DragonA extends GameBlockA
{

	/**
	 * Latch so the fly sound plays the first time the dragon moves; nothing here resets it.
	 */
	public boolean fisrtFly;

	/**
	 * Passed as rootNodeIds, so the instance holds only these two nodes.
	 */
	public static final String[] parentNodeIds = { "Wyvern", "WyvernArmature" };

	/**
	 * Compared with the transform's y translation in fixedUpdate.
	 */
	public int maxHeight = 4;

	public DragonA(Model model, float x, float y, float z)
	{
		super(model, x, y, z, true, parentNodeIds);
		init();
	}

	public void init()
	{
		shadowRadius = 8.0f;
		type = 1;
		ranged = true;

		attackFloor = 5;
		floor = 4;
		takeoffSpeed = 1;

		hp = 100;
		maxhp = 100;
		speed = 20;
		attackRound = 3;
		scanRound = 4;
		mass = 100;
		initSkill();
	}

	@Override
	public void onModelFinish()
	{
		// Starts 4 units below zero; takeoff is switched off once y passes maxHeight.
		setPosition(position.x, -4f, position.z);
	}

	private void initSkill()
	{
		SkillZ skill_0 = SkillZ.obtain();
		skill_0.id = -100;
		skill_0.level = 1;
		skill_0.cd = 80;
		skill_0.beforeCd = 20;
		skills.add(skill_0);
	}

	@Override
	public void render(ModelBatch modelBatch, Environment env, float dt)
	{
		super.render(modelBatch, env, dt);
		if (alive)
		{
			if (angle >= 0 && angle <= 120)
			{
				if (status != 2 && status != 4)
				{
					// Loops at 0.2 speed, reversed while backCount is positive; unlike ArcherA it
					// ignores inAction.
					animationController.animate("WyvernArmature|Fly", -1, (backCount > 0) ? -0.2f : 0.2f, null, 0.2f);
					status = 2;
				}
			}
			else if (angle == 121 && (status != 1 && status != 4))
			{
				onIdle();
			}
		}
		else
		{
			// 龙不断坠入地面
			transform.trn(0, -0.05f, 0);
		}

	}

	@Override
	public void fixedUpdate(int s, boolean effected)
	{
		super.fixedUpdate(s, effected);

		// Index 13 is the translation y; once above maxHeight, takeoffSpeed is 0 and nothing here
		// sets it back.
		if (transform.val[13] > maxHeight)
			takeoffSpeed = 0;

		if (angle >= 0 && angle <= 120 && !fisrtFly)
		{
			fisrtFly = true;
			if (effected)
				VGame.game.playSound("audio/dragon/dragonfly.mp3", position, isMy);
		}
	}

	@Override
	public void scanx(int s)
	{

		countInView();
		// While buffs[1] is positive, only the view count runs.
		if (this.buffs[1] > 0)
			return;
		// A selected dragon with a stored cell flies there and ignores nearby enemies.
		if (selected && canFlying())
		{
			fly();
			return;
		}
		// Searches rings 1 to attackRound around the dragon's cell.
		target = AoiCheckA.findAround(StageGameA.maps, this.i, j, 1, attackRound, this, true);
		if (target != null)
		{
			showInView();
			target.showInView();
			int tx = FixedMath.toInt(target.getX());
			int tz = FixedMath.toInt(target.getZ());
			int xx = tx - FixedMath.toInt(this.getX());
			int zx = tz - FixedMath.toInt(this.getZ());
			// Grid distance between the cells; below attackRound the dragon faces the target, sets
			// backCount 10 and angle 0, and queues a usable skill key; otherwise onAction moves it
			// using the x/z offsets.
			int hit = FixedMath.calcH(this.i, this.j, target.i, target.j);
			if (hit < attackRound)
			{
				justSetYaw(xx, zx);
				backCount = 10;
				angle = 0;
				int skillKey = canUseSkill(s);
				if (skillKey != KeysA.NONE)
					key = (byte) skillKey;
				return;
			}
			onAction(s, xx, zx);
			return;
		}
		// With no target in range the key is cleared, and a stored cell takes priority over
		// searching further.
		key = KeysA.NONE;
		if (this.canFlying())
		{
			key = KeysA.NONE;
			fly();
			return;
		}

		// Searches the outer band from attackRound+1 to scanRound; with 3 and 4 that is ring 4
		// only, and a hit becomes the fly destination.
		if (scanRound > attackRound)
		{
			target = AoiCheckA.findAround(StageGameA.maps, this.i, j, attackRound + 1, scanRound, this, false);
			if (target != null)
			{
				showInView();
				target.showInView();
				flyTo(target);
				return;
			}
		}

		idle();
	}

	/**
	 * A cell is stored only while both coordinates are at least 0; stop resets both to -1.
	 */
	public boolean canFlying()
	{
		return targetI > -1 && targetJ > -1;
	}

	public void flyTo(GameBlockA b)
	{
		targetI = b.i;
		targetJ = b.j;
	}

	public void fly()
	{
		// Grid offset to the stored cell; zero on both axes means arrival, which clears the cell
		// and idles.
		int xx = targetI - this.i;
		int zx = targetJ - this.j;
		if (xx == 0 && zx == 0)
			stop();
		else
		{
			justSetYaw(xx, zx);
			angle = 0;
		}

	}

	public void stop()
	{
		targetI = -1;
		targetJ = -1;
		idle();
	}

	@Override
	public void skillStart(SkillZ skill, boolean first)
	{
		if (first)
		{
			// Hover with a 4-second blend, started once per skill use.
			animationController.animate("WyvernArmature|Hover", 1, 0.2f, null, 4.0f);
			VGame.game.playSound("audio/dragon/dragonatk.mp3", position, isMy);
		}
	}

	@Override
	public void skillFire(int step, SkillZ skill)
	{
		// Only -100 has an effect; the other three handlers have empty bodies.
		if (skill.id == -100)
			shoot();
		else if (skill.id == -101)
			shootOne();
		else if (skill.id == -102)
			shootTwo();
		else if (skill.id == -103)
			shootThree();
	}

	@Override
	public void onIdle()
	{
		if (effected)
			animationController.animate("WyvernArmature|Fly", -1, 0.1f, null, 0.2f);
		status = 1;
	}

	@Override
	public void onDead()
	{
		dead();
	}

	public void dead()
	{
		if (effected)
			animationController.animate("WyvernArmature|Die", 1, 0.2f, null, 2.0f);
		else
			this.visible = false;
	}

	public void shoot()
	{
		this.transform.getTranslation(tmpV);

		// Scales a copy of characterDir by 200 with FixedMath and adds it to the translation to
		// get the spawn point.
		tmpDir.set(characterDir);
		FixedMath.scl(tmpDir, 200);
		FixedMath.add(tmpV, tmpDir);

		// 子弹释放
		BulletFlamA bullet = BulletFlamA.obtain();
		bullet.owner = this;
		// The height is fixed at 8 whatever the dragon's own y.
		bullet.setPosition(tmpV.x, 8.0f, tmpV.z);
		bullet.camp = camp;
		bullet.atk = atk + 5;
		bullet.effected = effected;
		bullet.aliveTime = 10;
		bullet.speed = 150;
		bullet.power = 30;
		bullet.force = 100;
		bullet.hitmax = 10;
		bullet.buffType = 3;
		tmpDir.set(characterDir);
		// Lowering the direction's y by 0.5 makes the flame travel downward from 8.
		FixedMath.add(tmpDir, 0, -0.5f, 0);
		bullet.dir.set(tmpDir);
		StageGameA.bullets.add(bullet);

		if (effected)
		{
			// Plays the shared fire effect at the bullet's spawn point when effects are on.
			ParticleEffekseer fire = EffekUtilA.get().fire;
			fire.transform.setTranslation(bullet.position);
			fire.play();
		}

	}

	public void shootOne()
	{

	}

	public void shootTwo()
	{

	}

	public void shootThree()
	{

	}

}
