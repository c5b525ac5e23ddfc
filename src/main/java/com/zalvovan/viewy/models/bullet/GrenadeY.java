/*
 * Pooled grenade using the grenade model, enlarged eightfold at construction. On impact it plays
 * an explosion sound and a blast when effected, and it always hides.
 */
package com.zalvovan.viewy.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.viewy.effekseer.EffekUtilY;

import var3d.net.center.VGame;

public class GrenadeY extends BaseBulletY {

    public static final Model model_3;

    static {
        model_3 = VGame.game.getModel(R.model.grenade);
    }

    public static final GrenadePool pool = new GrenadePool();

    public GrenadeY(Model model, float x, float y, float z){
        super(model,x,y,z);

        // Runs once per pooled object, so radius goes from 0.5 to 4 and keeps that value across
        // reuse.
        scale(8);
    }


    @Override
    public void onCollision(int base) {
        if(effected) {
            VGame.game.playSound("audio/explode/explode.mp3", position);
            //火焰
            ParticleEffekseer boom = EffekUtilY.get().boom;
            boom.transform.setTranslation(position);
            boom.play();
        }

        visible = false;
    }

    public static class GrenadePool extends Pool<GrenadeY> {
        @Override
        protected GrenadeY newObject () {
            GrenadeY obj=new GrenadeY(model_3,0, 0, 0);
            return obj;
        }
    };

    @Override
    public void free(){
        pool.free(this);
    }

    public static GrenadeY obtain() {
        return pool.obtain();
    }

    public static void free(GrenadeY taction) {
        pool.free(taction);
    }



}
