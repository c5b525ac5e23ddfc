/*
 * Pooled fire projectile that draws no model. While effected, it moves the laserFire effect to
 * follow the bullet, and on impact it plays a fire burst and hides.
 */
package com.zalvovan.viewy.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.viewy.effekseer.EffekUtilY;

public class Fire extends BaseBulletY {

    public static final FirePool pool = new FirePool();

    public Fire(Model model, String rootNode, float x, float y, float z){
        super(model,rootNode, x,y,z);
    }

    public static class FirePool extends Pool<Fire> {
        @Override
        protected Fire newObject () {
            return new Fire(BaseModel.get(),"sphere", 0,0,0);
        }
    }

    @Override
    public void free(){
        pool.free(this);
    }

    @Override
    public void render(ModelBatch batch, Environment environment,float delta) {
        if(effected){
            ParticleEffekseer laserFire = EffekUtilY.get().laserFire;
            // Height comes from the owner's gun, not the bullet, so owner must be set before
            // render runs with effected true.
            laserFire.transform.setTranslation(position.x, owner.gunpositionY, position.z);
        }

    }

    @Override
    public void onCollision(int base) {
        if(effected){
            //火焰
            ParticleEffekseer fire = EffekUtilY.get().fire;
            fire.transform.setTranslation(position);
            fire.play();
        }
        // Hides even with effects off; alive is cleared by the scanx paths that call this.
        visible = false;
    }

    public static Fire obtain() {
        return pool.obtain();
    }

    public static void free(Fire taction) {
        pool.free(taction);
    }

}
