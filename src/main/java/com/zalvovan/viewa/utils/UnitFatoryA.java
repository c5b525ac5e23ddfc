/*
 * Creates a movable unit from a unit id at grid position (x, y, z), choosing the unit class and
 * its model. It then prepares the unit's shader tag, material, base height and shadow. The ids
 * match the constants in UnitTypeA. Every step after construction needs g to be non-null, so an id
 * outside the listed ones makes create throw a NullPointerException.
 */
package com.zalvovan.viewa.utils;

import com.badlogic.gdx.math.Matrix4;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.view.models.Shadow;
import com.zalvovan.viewa.models.GameBlockA;
import com.zalvovan.viewa.models.army.ArcherA;
import com.zalvovan.viewa.models.army.CenterA;
import com.zalvovan.viewa.models.army.DragonA;
import com.zalvovan.viewa.models.army.GateA;
import com.zalvovan.viewa.models.army.HumanA;
import com.zalvovan.viewa.models.army.KnightA;
import com.zalvovan.viewa.models.army.KulouA;
import com.zalvovan.viewa.models.army.LowA;
import com.zalvovan.viewa.models.army.MechA;
import com.zalvovan.viewa.models.army.OrcA;
import com.zalvovan.viewa.models.army.SiegeTowerA;
import com.zalvovan.viewa.models.army.SlimeA;
import com.zalvovan.viewa.models.army.TankA;
import com.zalvovan.viewa.models.army.TentA;
import com.zalvovan.viewa.models.army.TowerA;
import com.zalvovan.viewa.models.army.TrexA;
import com.zalvovan.viewa.models.army.TrexaA;
import com.zalvovan.viewa.models.army.ZombieA;
import com.zalvovan.viewa.models.building.StoneA;

import var3d.net.center.VGame;

public class UnitFatoryA {
    
    public static GameBlockA create(int x, int y, int z, int id){
        VGame game = VGame.game;
        GameBlockA g = null;
        // Horizontal coordinates are offset by 2, as in BaseFatoryA, so (0, y, 0) becomes (2, y,
        // 2).
        x = x + 2;
        z = z + 2;
        // Id 2 is tested in its own if, and the else-if chain below begins fresh. For id 2 none of
        // the chain's branches match, so the archer is kept.
        if(id == 2) {
            g = new ArcherA(game.getModel(R.model.archerc), x, y, z);
        }
        if(id == 1) {
            g = new KnightA(game.getModel(R.model.knightc), x, y, z);
        }else if(id == 3){
            g = new TankA(game.getModel(R.model.tank), x, y, z);
        }else if(id==4){
            g = new TrexA(game.getModel(R.model.trex), x, y, z);
        }else if(id==5){
            g = new CenterA(game.getModel(R.model.center), x, y, z);
        }else if(id==12){
            g = new TentA(game.getModel(R.model.tent), x, y, z);
        }else if(id==6){
            g = new TowerA(game.getModel(R.model.tower), x, y, z);
        }else if(id==7){
            g = new OrcA(game.getModel(R.model.orc), x, y, z);
        }else if(id==8){
            g = new ZombieA(game.getModel(R.model.zombie), x, y, z);
        }else if(id==10){
            g = new MechA(game.getModel(R.model.mech), x, y, z);
        }else if(id==11){
            // Stone is built from BaseModel.get() rather than from a model loaded by resource id.
            g = new StoneA(BaseModel.get(), x, y, z);            
        }else if(id==16){
            g = new LowA(game.getModel(R.model.low), x, y, z);
        }else if(id==17){
            g = new TrexaA(game.getModel(R.model.trexa), x, y, z);
        }else if(id==19){
            g = new KulouA(game.getModel(R.model.kulou), x, y, z);
        }else if(id==18){
            g = new HumanA(game.getModel(R.model.human), x, y, z);
        }else if(id==21){
            g = new GateA(game.getModel(R.model.gate1), x, y, z);
        }else if(id==22){
            g = new SiegeTowerA(game.getModel(R.model.siegeTower), x, y, z);
        }else if(id==23){
            g = new DragonA(game.getModel(R.model.dragon), x, y, z);
        }else if(id==20){
            g = new SlimeA(game.getModel(R.model.slime), x, y, z);
        }
        // Tanks and siege towers keep their default userData, and every other unit is tagged with
        // the UNIT shader type. The first test reads the unit's type field, while the second
        // compares the id.
        if(g.type != UnitTypeA.Tank && id != UnitTypeA.SiegeTower){
            g.userData = ShaderType.UNIT;
        }
        g.mid = id;
        g.initOrginaMeterial();
        g.onModelFinish();
        // Stores the transform's Y translation (M13), read after onModelFinish, as the unit's
        // original height.
        g.orgY = g.transform.val[Matrix4.M13];
        // Every unit except a tank gets a pooled shadow, scaled by shadowRadius and placed at the
        // unit's position.
        if(g.type != UnitTypeA.Tank)
        {
            g.shadow = Shadow.obtain();
            g.shadow.setScale(g.shadowRadius);
            g.shadow.update(g.position);
        }
        return g;
    }
}
