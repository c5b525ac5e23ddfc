/*
 * Farmer is a worker that shuttles between a Mine and a House, gathering gold. scanx runs one step
 * per call: it follows any unfinished path first and otherwise calls farming. farming switches
 * targetTo between mine and house each time a path completes and plans the next route with
 * findLoad. gather is filled on reaching the mine and added to team gold on reaching the house.
 * Nothing happens until team, house and mine are all set.
 */
package com.zalvovan.view.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.empire.modules.mapblock.model.BlockType;
import com.zalvovan.view.models.GameBlock;
import com.zalvovan.view.models.GameObject;
import com.zalvovan.view.models.building.House;
import com.zalvovan.view.models.building.Mine;

/**
 * 农夫
 */
public class Farmer extends GameBlock {

    //当前目标
    public GameObject targetTo;
    public Mine mine;
    public House house;
    //收获资源
    public int gather;

    public Farmer(Model model, float x, float y, float z) {
        super(model, x, y, z, true);
        // The model is drawn at 30% scale.
        scale(0.3f);
        init();
    }

    @Override
    public void onModelFinish() {
        setPosition(position.x, -0.6f, position.z);
    }

    protected void init() {
        atk = 1;
        speed = 6;
        hp = 40;
        maxhp = 40;
        animationController.allowSameAnimation = true;
        onIdle();
    }


    @Override
    public void render(ModelBatch p3d, Environment environment, float deltaTime) {
        super.render(p3d, environment, deltaTime);
        if (angle >= 0 && angle <= 120) {
            //移动状态
            if (status != 2 && status != 4 && !animationController.inAction) {
                animationController.animate("Run", -1, 0.6f, null, 0.2f);
                status = 2;
            }
        } else {
            if (status != 1 && status != 4) {
                onIdle();
            }
        }
    }

    @Override
    public void onIdle() {
        //stare动画
        animationController.animate("Run", 1, 0.6f, null, 0.2f);
        status = 1;
    }


    @Override
    public void scanx(int f) {
        // Visibility is counted even while the unit is player-controlled or stunned.
        countInView();
        if(this.isControl)return;
        //buffs[1]生效时不行动
        if (buffs[1] > 0) {
            return;
        }

        // A path that is not finished is always followed before any farming decision.
        if (selected && path != null && !path.isDone()) {
            moveOnPath(path);
        } else {
            if (path != null && !path.isDone()) {
                moveOnPath(path);
            } else {
                farming();
            }
        }
    }

    //扫描收获
    public void farming() {
        if (isControl) return;
        if(team==null||house==null||mine==null)return;

        if (targetTo == null) {
            //走向矿
            targetTo = mine;
            findLoad(targetTo.i, targetTo.j);
        } else {
            if (path != null && path.isDone()) {

                // The destination is recognized by its mid. Arriving at a Mine turns the farmer
                // toward the house and loads gather, for example farmerLevel 3 and aiLevel 1 give
                // 30 + 2 = 32.
                if (targetTo.mid == BlockType.Mine.mid) {
                    //到达矿后目标换为房子
                    targetTo = house;
                    gather = team.tech.farmerLevel * 10+aiLevel*2;
                } else {
                    targetTo = mine;
                    //收获
                    onArrivedHouse();
                }
                // Each arrival immediately plans the route to the next destination.
                findLoad(targetTo.i, targetTo.j);
            }
        }

    }

    private void onArrivedHouse(){

        if(team!=null){
            // Adds the carried amount, then resets gather to 0 so that a repeated arrival adds
            // nothing. The resource display refreshes only for the player's own team.
            team.gold +=gather;
            gather=0;

            if(team.isMy&&team.stageGame!=null){
                team.stageGame.refreshResouce();
            }
        }

    }
}
