/*
 * Builds a game block from a numeric model id. It shifts the x and z coordinates, picks the unit
 * or building class and model for the id, then applies shared setup in a fixed order. The unit
 * shader tag, the stored id, initOrginaMeterial and the onModelFinish hook all run before orgY is
 * read from the transform, so a hook that moves the model changes the stored height. A shadow is
 * attached for every id except 5, 6 and 11.
 */
package com.zalvovan.viewt.utils;

import com.badlogic.gdx.math.Matrix4;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.view.models.Shadow;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.army.ArcherT;
import com.zalvovan.viewt.models.army.CenterT;
import com.zalvovan.viewt.models.army.GreenHatT;
import com.zalvovan.viewt.models.army.HumanT;
import com.zalvovan.viewt.models.army.KnightT;
import com.zalvovan.viewt.models.army.KulouT;
import com.zalvovan.viewt.models.army.LowT;
import com.zalvovan.viewt.models.army.MechT;
import com.zalvovan.viewt.models.army.OrcT;
import com.zalvovan.viewt.models.army.SlimeT;
import com.zalvovan.viewt.models.army.TankT;
import com.zalvovan.viewt.models.army.TowerT;
import com.zalvovan.viewt.models.army.TrexT;
import com.zalvovan.viewt.models.army.TrexaT;
import com.zalvovan.viewt.models.army.ZombieT;
import com.zalvovan.viewt.models.building.StoneT;

import var3d.net.center.VGame;

public class UnitFatoryT {

    public static GameBlockT create(int x, int y, int z, int mid) {

        GameBlockT block = null;

        VGame g = VGame.game;
        // Both horizontal coordinates are offset by 2 before construction, so x=3, z=5 places the
        // block at 5, 7. The y value is passed unchanged.
        x += 2;
        z += 2;


        // Id 2 is tested in its own if. No branch of the chain below matches 2, so the archer is
        // kept.
        if (mid == 2) {
            block = new ArcherT(g.getModel(R.model.archerc), x, y, z);
        }

        if (mid == 1) {
            block = new KnightT(g.getModel(R.model.knightc), x, y, z);
        } else if (mid == 3) {
            block = new TankT(g.getModel(R.model.tank), x, y, z);
        } else if (mid == 4) {
            block = new TrexT(g.getModel(R.model.trex), x, y, z);
        } else if (mid == 5) {
            block = new CenterT(g.getModel(R.model.center), x, y, z);
        } else if (mid == 6) {
            block = new TowerT(g.getModel(R.model.tower), x, y, z);
        } else if (mid == 7) {
            block = new OrcT(g.getModel(R.model.orc), x, y, z);
        } else if (mid == 8) {
            block = new ZombieT(g.getModel(R.model.zombie), x, y, z);
        } else if (mid == 10) {
            block = new MechT(g.getModel(R.model.mech), x, y, z);
        } else if (mid == 15) {
            block = new GreenHatT(g.getModel(R.model.greenhat), x, y, z);
        } else if (mid == 11) {
            // Id 11 is the only case built on BaseModel.get() rather than on a model looked up
            // from the game.
            block = new StoneT(BaseModel.get(), x, y, z);
        } else if (mid == 16) {
            block = new LowT(g.getModel(R.model.low), x, y, z);
        } else if (mid == 17) {
            block = new TrexaT(g.getModel(R.model.trexa), x, y, z);
        } else if (mid == 18) {
            block = new HumanT(g.getModel(R.model.human), x, y, z);
        } else if (mid == 19) {
            block = new KulouT(g.getModel(R.model.kulou), x, y, z);
        } else if (mid == 20) {
            block = new SlimeT(g.getModel(R.model.slime), x, y, z);
        }


        // Ids 5 and 6 keep their default userData instead of the unit shader tag.
        if (mid != 5 && mid != 6) {
            block.userData = ShaderType.UNIT;
        }

        block.mid = mid;
        block.initOrginaMeterial();
        block.onModelFinish();
        block.orgY = block.transform.val[Matrix4.M13];

        // The shadow is sized from the block's shadowRadius and placed at its current position
        // once, here.
        if (mid != 6 && mid != 5 && mid != 11) {
            block.shadow = Shadow.obtain();
            block.shadow.setScale(block.shadowRadius);
            block.shadow.update(block.position);
        }
        return block;
    }





}
