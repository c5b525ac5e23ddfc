/*
 * Defines a siege tower that has no skills and moves only along a path. fixedUpdate reads the
 * position from the transform, turns and moves when the angle is from 0 to 120, checks buffs, and
 * calls scanx every tenth tick. scanx follows an unfinished path or falls back to idle, and
 * buffs[1] above zero stops both movement and scanning. onDead has a type 3 branch that kills the
 * units in its area, rewrites the map cell and sinks the model in onDeading. The constructor sets
 * type 2, so that branch applies only if type is changed elsewhere.
 */
package com.zalvovan.viewa.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.view.constant.ColorAttrType;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewa.effekseer.EffekUtilA;
import com.zalvovan.viewa.findroad.AStarFloor;
import com.zalvovan.viewa.models.GameBlockA;
import com.zalvovan.viewa.stages.StageGameA;
import com.zalvovan.viewa.utils.AoiCheckA;
import com.zalvovan.viewa.utils.AreaA;

import var3d.net.center.VGame;

public class SiegeTowerA extends GameBlockA{
    
    public SiegeTowerA(Model model, float x, float y, float z) {
        super(model, x, y, z, false);
        type = 2;
        init();
    }
    
    public void init(){
        shadowRadius = 3;
        hp = 420;
        maxhp = 420;
        mass = 1000;
        speed = 16;
    }

    @Override
    public void fixedUpdate(int time, boolean effected) {
        transform.getTranslation(position);
        this.effected = effected;
        // Types 3 and above never turn or move here, and neither does any unit while buffs[1] is
        // non-zero.
        if(type < 3 && buffs[1] == 0){
            FixedMath.rot(characterDir,transform);
            if (angle >= 0 && angle <= 120) {
                move(characterDir,getSpeed());
            }
        }
        checkBuff(time);
        // Scanning runs at ticks 0, 10, 20 and so on, not on every tick.
        if( time % 10 == 0){
            scanx(time);
        }
    }
    
    @Override
    public void scanx(int time){
        if(buffs[1] > 0){
            return;
        }
        if(selected && path != null && !path.isDone()){
            moveOnPath(path);
            return;
        }
        // An unselected unit on a path gets key 127 before moving; a selected one keeps its
        // current key.
        if(path != null && !path.isDone()){
            key = (byte) 127;
            moveOnPath(path);
            return;
        }
        idle();
    }
    
    @Override
    public void onDead() {
        if(type == 3){
            AreaA area = AoiCheckA.getArea(i,j);
            area.floor = 0;
            GameBlockA block;
            // The loop's i shadows the field of the same name only inside the loop, so the getArea
            // call above and the maps write below use the field. Each of the 16 units is killed,
            // runs its death handlers and is dropped by 2 before area.clear empties the area.
            for (int i = 0; i < 16; i++) {
                block = area.units[i];
                if (block != null) {
                    block.alive = false;
                    block.deathState();
                    block.onDead();
                    block.setPosition(block.position.x,block.position.y - 2,block.position.z);
                }
            }
            area.clear();
            StageGameA.maps[i][j] = 10;
            // path_map is cleared after the map cell becomes 10, so later pathfinding does not
            // start from entries made before the change.
            AStarFloor.path_map.clear();
        }
        if(effected){
            VGame.game.playSound("audio/explode/hitedexplode.mp3", position, isMy);
            if(type == 3){
                ParticleEffekseer particleEffekseer = EffekUtilA.get().water;
                particleEffekseer.transform.setTranslation(position.x,position.y + 1,position.z);
                particleEffekseer.play();
            }else{
                // The non-type-3 death paints the unit black, plays a strike effect and hides it
                // immediately, and only when effected is set.
                setColorAttribute(ColorAttrType.COLOR_BLACK);
                ParticleEffekseer particleEffekseer = EffekUtilA.get().lightningStrike;
                particleEffekseer.transform.setTranslation(position.x,position.y+2,position.z);
                particleEffekseer.play();
                visible = false;
            }
        }
    }
    
    @Override
    public void onDeading(){
        super.onDeading();
        // A type 3 tower sinks by 0.1 per call and is hidden once y is below -5. From y 0 that
        // takes about fifty calls.
        if(type == 3){
            float y = position.y;
            y -= 0.1f;
            setPosition(position.x,y,position.z);
            if(y < -5){
                visible = false;
            }
        }
    }
}
