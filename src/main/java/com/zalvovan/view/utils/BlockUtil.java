/*
 * Turns a block id (mid), a grid position and a camp into a game object. It picks the model class
 * by comparing mid against each BlockType. It then sets the shader tag, ids and camp, and for some
 * kinds a shadow, before calling onModelFinish.
 */
package com.zalvovan.view.utils;

import com.zalvovan.R;
import com.zalvovan.empire.modules.mapblock.model.BlockType;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.view.models.GameObject;
import com.zalvovan.view.models.Shadow;
import com.zalvovan.view.models.army.AirPlane;
import com.zalvovan.view.models.army.Archer;
import com.zalvovan.view.models.army.Farmer;
import com.zalvovan.view.models.army.Knight;
import com.zalvovan.view.models.army.Tank;
import com.zalvovan.view.models.army.Trex;
import com.zalvovan.view.models.building.Center;
import com.zalvovan.view.models.building.House;
import com.zalvovan.view.models.building.Mine;
import com.zalvovan.view.models.building.Tower;
import com.zalvovan.view.models.building.Wall;
import com.zalvovan.view.models.natural.Flower;
import com.zalvovan.view.models.natural.Grass;
import com.zalvovan.view.models.natural.Tree;
import com.zalvovan.view.models.reward.RewardGold;

import var3d.net.center.VGame;

public class BlockUtil {
    public static GameObject createGameBlock(int x,int y,int z,int mid,int camp){
        VGame game=VGame.game;
        GameObject gameObject=null;
        // kind comes from the BlockType for mid and decides below whether a shadow is attached.
        BlockType blockType=BlockType.valueOf(mid);
        int kind=blockType.getKind();
        // x and z are shifted by 2 before any object is built, so grid (0, y, 0) is placed at (2,
        // y, 2); y passes unchanged except for the gold reward, which sits one higher.
        x+=2;
        z+=2;
        //building
        if(mid==BlockType.Center.getMid()) gameObject=new Center(game.getModel(R.model.center),x,y,z);
        else if(mid==BlockType.Wall.getMid()) gameObject=new Wall(game.getModel(R.model.wall),x,y,z);
        else if(mid==BlockType.Tree.getMid()) gameObject=new Tree(game.getModel(R.model.tree),x,y,z);
        else if(mid==BlockType.Grass.getMid()) gameObject=new Grass(game.getModel(R.model.grass1),x,y,z);
        else if(mid==BlockType.Flower.getMid()) gameObject=new Flower(game.getModel(R.model.flower),x,y,z);
        else if(mid==BlockType.House.getMid()) gameObject=new House(game.getModel(R.model.house13),x,y,z);
        else if(mid==BlockType.Tower.getMid()) gameObject=new Tower(game.getModel(R.model.tower),x,y,z);
        else if(mid==BlockType.Mine.getMid()) gameObject=new Mine(game.getModel(R.model.mine),x,y,z);
        else if(mid==BlockType.Reward_GOLD.getMid()) gameObject=new RewardGold(BaseModel.get(),String.valueOf(mid),x,y+1,z);
            //unit
        else if(mid==BlockType.Knight.getMid()) gameObject=new Knight(game.getModel(R.model.knightc),x,y,z);
        else if(mid==BlockType.Tank.getMid()) gameObject=new Tank(game.getModel(R.model.tank),x,y,z);
        else if(mid==BlockType.Airplane.getMid()) gameObject=new AirPlane(game.getModel(R.model.airplane),x,y,z);
        else if(mid==BlockType.Trex.getMid()) gameObject=new Trex(game.getModel(R.model.trex),x,y,z);
        else if(mid==BlockType.Farmer.getMid()) gameObject=new Farmer(game.getModel(R.model.soldier),x,y,z);
        else if(mid==BlockType.Archer.getMid()) gameObject=new Archer(game.getModel(R.model.archerc),x,y,z);
        // Every type except Center, Tower, Reward_GOLD, House and Mine gets the UNIT shader tag,
        // Wall, Tree, Grass and Flower included. A mid matching none of the branches above leaves
        // gameObject null and the assignments below then fail, so callers must pass one of the
        // listed types.
        if (mid==BlockType.Center.getMid()||mid==BlockType.Tower.getMid()||mid==BlockType.Reward_GOLD.getMid()||mid==BlockType.House.getMid()||mid==BlockType.Mine.getMid()){}else
            gameObject.userData= ShaderType.UNIT;
        gameObject.mid=mid;
        gameObject.kind=kind;
        gameObject.camp=camp;
        // Only kinds 3 and 4 get a shadow, scaled by the object's shadowRadius and moved to its
        // position, which already includes the offset of 2.
        if(kind==3||kind==4){
            gameObject.shadow= Shadow.obtain();
            gameObject.shadow.setScale(gameObject.shadowRadius);
            gameObject.shadow.update(gameObject.position);
        }

        // Runs last, after mid, kind, camp, shader tag and any shadow are assigned.
        gameObject.onModelFinish();
        return gameObject;
    }
}
