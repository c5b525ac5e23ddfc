/*
 * Gate that every 10th fixed tick looks in its area for a type-0 unit of its own camp. Finding one
 * starts a 50-frame opening countdown, and not finding one in a non-empty area cancels it. Render
 * raises the gate by 0.1 per frame while opening and otherwise lowers it toward orgY. onDeading
 * sinks it until it is hidden.
 */
package com.zalvovan.viewa.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewa.effekseer.EffekUtilA;
import com.zalvovan.viewa.models.GameBlockA;
import com.zalvovan.viewa.utils.AoiCheckA;
import com.zalvovan.viewa.utils.AreaA;

import var3d.net.center.VGame;

public class GateA extends GameBlockA
{

	/**
	 * Frames of rising left; open sets 50 and close sets 0.
	 */
	private int opening;

	public GateA(Model model, float x, float y, float z)
	{
		super(model, x, y, z, false);
		type = 3;
		init();
	}

	public void init()
	{
		this.hp = 4000;
		this.maxhp = 4000;
		this.mass = 1000;
	}

	@Override
	public void onCreateFinish()
	{
		setPosition(position.x, position.y + 1.0f, position.z);
		// Gates in row j 8 are turned to yaw 30.
		if (j == 8)
			setYaw(30);
	}

	@Override
	public void render(ModelBatch modelBatch, Environment env, float dt)
	{
		super.render(modelBatch, env, dt);
		// While opening is positive it rises to about 4, then stays near 4 as the branches
		// alternate; at 0 it steps down 0.1 at a time until it is no longer above orgY.
		if (opening > 0 && position.y < 4)
		{
			setPosition(position.x, position.y + 0.1f, position.z);
			opening--;
		}
		else if (position.y > orgY)
		{
			setPosition(position.x, position.y - 0.1f, position.z);
		}
	}

	@Override
	public void fixedUpdate(int s, boolean effected)
	{
		this.effected = effected;
		checkBuff(s);
		// Scans only when s is a multiple of 10, s 0 included.
		if (s % 10 == 0)
			scanx(s);
	}

	@Override
	public void scanx(int s)
	{
		AreaA area = AoiCheckA.getArea(this.i, j);
		// An empty area leaves opening unchanged; only the 16 unit slots are checked.
		if (area.notEmpty())
		{
			boolean trigger = false;
			for (int i = 0; i < 16; i++)
			{
				final GameBlockA source = area.units[i];
				if (source == null)
					continue;
				if (source.type == 0 && source.camp == camp)
				{
					trigger = true;
					break;
				}
			}

			if (trigger)
				open();
			else
				close();
		}
	}

	public void open()
	{
		opening = 50;
	}

	public void close()
	{
		opening = 0;
	}

	@Override
	public void onDead()
	{
		if (effected)
		{
			VGame.game.playSound("audio/explode/hitedexplode.mp3", position, isMy);

			ParticleEffekseer lightningStrike = EffekUtilA.get().lightningStrike;
			lightningStrike.transform.setTranslation(position);
			lightningStrike.play();
		}
	}

	@Override
	public void onDeading()
	{
		super.onDeading();
		// Sinks 0.4 per call after the base handling and is hidden once below -3.
		float y = position.y - 0.4f;
		setPosition(position.x, y, position.z);
		if (y < -3)
			this.visible = false;
	}
}
