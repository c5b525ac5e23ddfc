/*
 * Pooled flame or frost projectile that draws no model of its own. While effected is set, it moves
 * a particle effect held by EffekUtilY to the bullet on each render call. obtain and free go
 * through one static pool, whose reset restores the base defaults.
 */
package com.zalvovan.viewy.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.viewy.effekseer.EffekUtilY;

public class BulletFlamY  extends BaseBulletY {

    public static final BulletFlamPool pool = new BulletFlamPool();

    public BulletFlamY(Model model, String rootNode, float x, float y, float z) {
        super(model,rootNode, x,y,z);
    }



    @Override
    public void reset() {
        super.reset();
    }

    public static class BulletFlamPool extends Pool<BulletFlamY> {
        @Override
        protected BulletFlamY newObject () {
            return new BulletFlamY(BaseModel.get(),"sphere", 0,0,0);
        }
    }

    @Override
    public void render(ModelBatch batch, Environment environment, float delta) {

        // buffType 0 keeps the green aura at least 2 units high; any other value, including the
        // reset default -1, places the fire effect 2 units above the bullet.
        if(effected){
            //粒子渲染
            if(buffType==0) {//冰冻
                float y = position.y;
                if(y<2)y=2;
                ParticleEffekseer aura_green = EffekUtilY.get().aura_green;
                aura_green.transform.setTranslation(position.x, y,  position.z);
                // scl multiplies the aura's existing scale, so it grows 2% per render call, about
                // 1.22 times after ten calls.
                aura_green.transform.scl(1.02f);
            }else {
                //燃烧粒子渲染
                ParticleEffekseer fire = EffekUtilY.get().fire;
                fire.transform.setTranslation(position.x, position.y + 2,  position.z);
            }
        }
    }

    public void free(){
        pool.free(this);
    }

    public static BulletFlamY obtain() {
        return pool.obtain();
    }

    public static void free(BulletFlamY taction) {
        pool.free(taction);
    }
}
