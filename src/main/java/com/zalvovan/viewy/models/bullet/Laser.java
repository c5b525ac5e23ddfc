/*
 * Pooled laser bolt that draws no model. While effected, it moves the laser effect to its position
 * on each render call, and on impact it plays laserHit and hides.
 */
package com.zalvovan.viewy.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.viewy.effekseer.EffekUtilY;

public class Laser extends BaseBulletY {

    public static final LaserPool pool = new LaserPool();

    public Laser(Model model, String rootNode, float x, float y, float z){
        super(model,rootNode, x,y,z);
    }

    public static class LaserPool extends Pool<Laser> {
        @Override
        protected Laser newObject () {
            return new Laser(BaseModel.get(),"sphere", 0,0,0);
        }
    }

    @Override
    public void free(){
        pool.free(this);
    }

    @Override
    public void render(ModelBatch batch, Environment environment,float delta) {
        if(effected){
            ParticleEffekseer laser = EffekUtilY.get().laser;
            // No play call is made here; the effect is only moved to the bullet.
            laser.transform.setTranslation(position.x, position.y, position.z);
        }

    }

    @Override
    public void onCollision(int base) {
        if(effected){
            ParticleEffekseer laserHit = EffekUtilY.get().laserHit;
            laserHit.transform.setTranslation(position);
            laserHit.play();
        }
        // Hides even with effects off; alive is cleared by the caller.
        visible = false;
    }

    public static Laser obtain() {
        return pool.obtain();
    }

    public static void free(Laser taction) {
        pool.free(taction);
    }



}
