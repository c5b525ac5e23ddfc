/*
 * Builds a game unit from a numeric model id. Each id maps to one unit subclass and its model,
 * placed 2 units further along x and z than requested. The shared setup then runs in a fixed
 * order: tag the unit for the unit shader, store the id, snapshot its materials, run its
 * model-finished hook, record its resting height and attach a sized shadow.
 */
package com.zalvovan.viewx.utils;

import com.badlogic.gdx.math.Matrix4;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.view.models.Shadow;
import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.models.army.ArcherX;
import com.zalvovan.viewx.models.army.BlackHat;
import com.zalvovan.viewx.models.army.FarmerX;
import com.zalvovan.viewx.models.army.Girl;
import com.zalvovan.viewx.models.army.GreenHat;
import com.zalvovan.viewx.models.army.KnightX;
import com.zalvovan.viewx.models.army.KulouX;
import com.zalvovan.viewx.models.army.Mech;
import com.zalvovan.viewx.models.army.Orc;
import com.zalvovan.viewx.models.army.TankX;
import com.zalvovan.viewx.models.army.TowerX;
import com.zalvovan.viewx.models.army.TrexX;
import com.zalvovan.viewx.models.army.TrexaX;
import com.zalvovan.viewx.models.army.YellowGirl;
import com.zalvovan.viewx.models.army.Zombie;

import var3d.net.center.VGame;

public class UnitFatory {
    /**
     * Only ids 1 to 15 are handled; any other id leaves player null, and the next step throws a
     * NullPointerException. For example, create(10, 0, 5, 3) builds a TankX at (12, 0, 7).
     */
    public static GameBlockX create(int x, int y, int z,int mid){
        GameBlockX player=null;
        VGame game = VGame.game;
        // These first three checks stand apart from the else-if chain below, but no id is tested
        // twice, so at most one branch assigns the unit.
        if (mid == 6){
            player = new FarmerX(game.getModel(R.model.soldier), x + 2,y,
                    z + 2);
        }
        if (mid == 7){
            player = new TowerX(game.getModel(R.model.tower), x + 2,y,
                    z + 2);
        }
        if (mid == 2){
            player = new ArcherX(game.getModel(R.model.archerc), x + 2,y,
                    z + 2);
        }
        if (mid == 1){
            player = new KnightX(game.getModel(R.model.knightc), x+2, y, z+2);
        }else if (mid == 3){
            player = new TankX(game.getModel(R.model.tank), x+2, y, z+2);
        }else if (mid == 5){
            player = new TrexaX(game.getModel(R.model.trexa), x+2, y, z+2);
        }else if (mid == 4){
            player = new TrexX(game.getModel(R.model.trex), x+2, y, z+2);
        }else if (mid == 8){
            player = new Orc(game.getModel(R.model.orc), x+2, y, z+2);
        }else if (mid == 9){
            player = new Zombie(game.getModel(R.model.zombie), x+2, y, z+2);
        }else if (mid == 10){
            player = new Mech(game.getModel(R.model.mech), x+2, y, z+2);
        }else if (mid == 11){
            player = new YellowGirl(game.getModel(R.model.yellowgirl), x+2, y, z+2);
        }else if (mid == 12){
            player = new Girl(game.getModel(R.model.girl), x+2, y, z+2);
        }else if (mid == 13){
            player = new BlackHat(game.getModel(R.model.blackhat), x+2, y, z+2);
        }else if (mid == 14){
            player = new GreenHat(game.getModel(R.model.greenhat), x+2, y, z+2);
        }else if (mid == 15){
            player = new KulouX(game.getModel(R.model.kulou), x+2, y, z+2);
        }
        player.userData = ShaderType.UNIT;
        player.mid = mid;
        player.initOrginaMeterial();
        player.onModelFinish();
        // Reads the y translation from the transform after the model-finished hook has run, so
        // orgY reflects any change that hook makes.
        player.orgY = player.transform. val[Matrix4.M13];
        player.shadow = Shadow.obtain();
        // The shadow is scaled by the unit's own shadowRadius and placed at its position, so it is
        // correct from the first frame.
        player.shadow.setScale(player.shadowRadius);
        player.shadow.update(player.position);
        return player;
    }
}
