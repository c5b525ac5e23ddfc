/*
 * Ranged ground unit that sets its GameBlockA stats and one skill with id -100 in init. Render
 * switches between looping walk and idle animations based on angle and status. skillFire turns the
 * skill into an ArrowA in StageGameA.bullets. Animation and sound run only when effected, while
 * status changes either way.
 */
package com.zalvovan.viewa.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewa.models.GameBlockA;
import com.zalvovan.viewa.models.bullet.ArrowA;
import com.zalvovan.viewa.models.effect.BowEffectA;
import com.zalvovan.viewa.stages.StageGameA;
import com.zalvovan.viewz.models.army.skill.SkillZ;

import var3d.net.center.VGame;

public class ArcherA extends GameBlockA
{

	public ArcherA(Model model, float x, float y, float z)
	{
		super(model, x, y, z);
		init();
	}

	@Override
	public void onModelFinish()
	{
		// Drops the model to a fixed height of -0.4 and keeps x and z.
		setPosition(position.x, -0.4f, position.z);
	}

	public void init()
	{
		this.attackRound = 3;
		this.scanRound = 4;
		this.mass = 5;
		this.attackFloor = 4;
		ranged = true;
		onIdle();
		// onIdle runs first so status starts at 1.
		initSkill();
	}

	private void initSkill()
	{
		SkillZ skill_0 = SkillZ.obtain();
		// Id -100 is the value skillFire matches to call shoot.
		skill_0.id = -100;
		skill_0.level = 1;
		skill_0.cd = 20;
		skill_0.beforeCd = 12;
		skills.add(skill_0);

	}

	@Override
	public void render(ModelBatch modelBatch, Environment env, float dt)
	{
		super.render(modelBatch, env, dt);
		if (alive)
		{
			// An angle from 0 to 120 means moving and 121 means idle; status 2 is walking, 1 is
			// idle, and status 4 blocks both switches.
			if (angle >= 0 && angle <= 120)
			{
				// Checking inAction keeps the walk loop from cutting off a one-shot action such as
				// the attack.
				if (status != 2 && status != 4 && !animationController.inAction)
				{
					// Loops with count -1 and plays backwards while backCount is positive.
					animationController.animate("ac|walk", -1, (backCount > 0) ? -1.0f : 1, null, 0.2f);
					status = 2;
				}
			}
			else if (angle == 121 && (status != 1 && status != 4))
			{
				onIdle();
			}
		}

	}

	@Override
	public void onIdle()
	{
		if (effected)
			animationController.animate("ac|idle", 1, 1.0f, null, 0.2f);
		// status is set even without an animation, so the render checks behave the same when
		// effects are off.
		status = 1;
	}

	@Override
	public void skillStart(SkillZ skill, boolean first)
	{
		// Only the first start of the skill plays the attack, at 1.6x speed.
		if (first)
			animationController.animate("ac|attack", 1, 1.6f, null, 0.2f);
	}

	@Override
	public void skillFire(int step, SkillZ skill)
	{
		if (skill.id == -100)
			shoot();
	}

	public void shoot()
	{
		// The arrow spawns one step along characterDir and one unit up from the transform's
		// translation, computed in the shared tmpV.
		transform.getTranslation(tmpV);
		FixedMath.add(tmpV, characterDir.x, 1.0f, characterDir.z);

		ArrowA bullet = ArrowA.obtain();
		bullet.owner = this;
		bullet.setPositionAndYaw(tmpV.x, tmpV.y, tmpV.z, yaw);
		bullet.camp = camp;
		// shoot gives atk+6 for 25 ticks; shootOne gives atk+10 for 12 and shootTwo atk+20 for 12
		// with buffType 2.
		bullet.atk = atk + 6;
		bullet.effected = effected;
		bullet.aliveTime = 25;
		bullet.buffType = 0;
		bullet.dir.set(characterDir);
		StageGameA.bullets.add(bullet);

		if (effected)
			VGame.game.playSound("audio/fire/1.ogg", position);
	}

	public void shootOne()
	{
		transform.getTranslation(tmpV);
		FixedMath.add(tmpV, characterDir.x, 1.0f, characterDir.z);

		ArrowA bullet = ArrowA.obtain();
		bullet.owner = this;
		bullet.setPositionAndYaw(tmpV.x, tmpV.y, tmpV.z, yaw);
		bullet.camp = camp;
		bullet.atk = atk + 10;
		bullet.effected = effected;
		bullet.aliveTime = 12;
		bullet.buffType = 0;
		bullet.dir.set(characterDir);
		StageGameA.bullets.add(bullet);

		if (effected)
			VGame.game.playSound("audio/fire/1.ogg", position);
	}

	public void shootTwo()
	{
		transform.getTranslation(tmpV);
		FixedMath.add(tmpV, characterDir.x, 1.0f, characterDir.z);

		ArrowA bullet = ArrowA.obtain();
		bullet.owner = this;
		bullet.setPositionAndYaw(tmpV.x, tmpV.y, tmpV.z, yaw);
		bullet.camp = camp;
		bullet.atk = atk + 20;
		bullet.effected = effected;
		bullet.aliveTime = 12;
		bullet.buffType = 2;
		bullet.dir.set(characterDir);
		StageGameA.bullets.add(bullet);

		if (effected)
			VGame.game.playSound("audio/fire/1.ogg", position);
	}

	@Override
	public void onDead()
	{
		// With effects on, plays the death animation and sound; otherwise the unit is hidden at
		// once.
		if (effected)
		{
			animationController.animate("ac|die", 1, 0.5f, null, 0.2f);
			VGame.game.playSound("audio/death.mp3", position, isMy);
		}
		else
		{
			this.visible = false;
		}
	}

	@Override
	public void onDeadEffect()
	{
		// Only when backSpeed is positive is the first part of node "Cube" hidden and a BowEffectA
		// launched from position along deathDir's x and z.
		if (backSpeed > 0)
		{
			this.getNode("Cube").parts.get(0).enabled = false;
			BowEffectA be = BowEffectA.obtain();
			be.transform.setTranslation(position);
			be.setAddX(deathDir.x);
			be.setAddZ(deathDir.z);
			StageGameA.effects.add(be);
		}

	}
}
