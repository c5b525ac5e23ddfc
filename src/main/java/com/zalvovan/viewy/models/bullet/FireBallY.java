/*
 * Pooled fireball drawn from the fireball node of the base model. Each frame it is spun a step and
 * trailed by the fire effect, with a periodic burst, and it is held at or above a floor height.
 */
package com.zalvovan.viewy.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.viewy.effekseer.EffekUtilY;

public class FireBallY extends BaseBulletY {

    public static final String[] parentNodeIds = new String[]{"fireball"};

    private static final InnerPool pool = new InnerPool();

    public FireBallY(Model model, float x, float y, float z){
        super(model, x,y,z, parentNodeIds);
    }

    public static class InnerPool extends Pool<FireBallY> {
        @Override
        protected FireBallY newObject () {
            return new FireBallY(BaseModel.get(), 0,0,0);
        }
    }

    @Override
    public void free(){
        pool.free(this);
    }

    @Override
    public void render(ModelBatch batch, Environment environment,float delta) {
        super.render(batch, environment,delta);
        // yaw cycles 0 to 120 and feeds setYaw; a burst plays at 0, 40, 80 and 120, four per 121
        // calls.
        yaw++;
        if(yaw>120) yaw=0;
        setYaw(yaw);
        if(effected){
            if(yaw%40==0){
                ParticleEffekseer fireball = EffekUtilY.get().fireball;
                fireball.transform.setTranslation(position);
                fireball.play();
            }
            EffekUtilY.get().fire.transform.setTranslation(position);
        }
        //不低于最低高度
        if(position.y<1.4f){
            // Clamping at 1.4 also zeroes the vertical part of dir, so later fixedUpdate steps add
            // only dropSpeed vertically.
            dir.y = 0;
            setPosition(position.x, 1.4f, position.z);
        }


    }

    @Override
    public void onThrough() {
        if(effected){
            // Plays on every hit tick from pointDo, including the final one.
            ParticleEffekseer hit = EffekUtilY.get().hit_effx;
            hit.transform.setTranslation(position);
            hit.play();
        }
    }

    public static FireBallY obtain() {
        return pool.obtain();
    }

    public static void free(FireBallY taction) {
        pool.free(taction);
    }

}
