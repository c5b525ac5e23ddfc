/*
 * Builds a scenery or building object from an integer id at grid position (x, y, z). The id picks
 * both the model class and the loaded model. The object is then tagged with its id and its setup
 * is finished.
 */
package com.zalvovan.viewa.utils;

import com.zalvovan.R;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.viewa.models.GameObjectA;
import com.zalvovan.viewa.models.building.House03A;
import com.zalvovan.viewa.models.building.House51A;
import com.zalvovan.viewa.models.building.HouseA;
import com.zalvovan.viewa.models.building.LadderA;
import com.zalvovan.viewa.models.building.TowerHightA;
import com.zalvovan.viewa.models.building.TowerSquareA;
import com.zalvovan.viewa.models.building.WallA;
import com.zalvovan.viewa.models.building.WallCornerA;
import com.zalvovan.viewa.models.natural.GrassA;
import com.zalvovan.viewa.models.natural.TileA;
import com.zalvovan.viewa.models.natural.TileStraightA;
import com.zalvovan.viewa.models.natural.TreeA;
import com.zalvovan.viewa.models.natural.TreePalmA;
import com.zalvovan.viewa.models.natural.WaterA;

import var3d.net.center.VGame;

public class BaseFatoryA {
    
    public static GameObjectA create(int x, int y, int z, int id){
        VGame game = VGame.game;
        GameObjectA g = null;
        // Both horizontal coordinates are shifted by 2 before construction, so an input of (0, y,
        // 0) places the object at (2, y, 2); y is passed on unchanged.
        x = x + 2;
        z = z + 2;
        if(id == 0){
            g = new TileA(game.getModel(R.model.tile), x, y, z);
        }
        if(id == 2) {
            g = new TileStraightA(game.getModel(R.model.tile_straight), x, y, z);
        }
        // Ids 1 and 3 both produce a ladder.
        if(id == 1 || id == 3){
            g = new LadderA(game.getModel(R.model.ladder), x, y, z);
        }
        if(id == 4){
            g = new WallA(game.getModel(R.model.wall), x, y, z);
        }
        if(id == 5){
            g = new WallCornerA(game.getModel(R.model.wallCorner), x, y, z);
        }
        if(id == 6){
            g = new TowerHightA(game.getModel(R.model.towerHight), x, y, z);
        }
        if(id == -2){
            g = new TreePalmA(game.getModel(R.model.tree_palm), x, y, z);
        }
        if(id==-1){
            g = new GrassA(game.getModel(R.model.grass1), x , y , z);
        }
        if(id==-3){
            g = new TreeA(game.getModel(R.model.tree), x , y , z);
        }
        if(id==11){
            g = new TowerSquareA(game.getModel(R.model.towerSquare), x , y , z);    
        }
        // Water is built from BaseModel.get() rather than from a model loaded by resource id.
        if(id==10){
            g = new WaterA(BaseModel.get(), x , y , z);
        }
        if(id==20){
            g = new HouseA(game.getModel(R.model.house), x , y , z);
        }
        if(id==23){
            g = new House03A(game.getModel(R.model.house03), x , y , z);
        }
        if(id==51){
            g = new House51A(game.getModel(R.model.house51), x , y , z);
        }
        // An id that matches none of the branches leaves g null, so this line throws a
        // NullPointerException; callers must pass one of the listed ids. mid is assigned before
        // onModelFinish runs.
        g.mid = id;
        g.onModelFinish();
        return g;
    }
}
