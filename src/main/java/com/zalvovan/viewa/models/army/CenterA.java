/*
 * Fixed structure of type 3 with 2000 hp and mass 10000. Its fixedUpdate only records effected and
 * checks buffs, scanx is empty so it never targets, and onCreateFinish sets its height from its
 * camp.
 */
package com.zalvovan.viewa.models.army;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewa.models.GameBlockA;

public class CenterA extends GameBlockA
{

	public CenterA(Model model, float x, float y, float z)
	{
		super(model, x, y, z, false);
		type = 3;
		init();
	}

	public void init()
	{
		this.maxhp = 2000;
		this.hp = 2000;
		this.mass = 10000;
	}

	@Override
	public void fixedUpdate(int s, boolean effected)
	{
		this.effected = effected;
		checkBuff(s);
	}

	@Override
	public void scanx(int s)
	{

	}

	@Override
	public void onModelFinish()
	{

	}

	@Override
	public void onCreateFinish()
	{
		if (camp == 2)
		{
			// Camp 2 sits at 1.6, every other camp at -0.4.
			setPosition(position.x, 1.6f, position.z);
		}
		else
			setPosition(position.x, -0.4f, position.z);
	}
}
