/*
 * A melee weapon whose shot depends on the owner's state. An owner with no driver and hp of at
 * least 400 gets a short-lived SparkY at its own position. A driven or lower-hp owner gets a
 * moving PushNoneY wave with speed, power, force, a hit cap of 20 and buff type 2. Both go along
 * characterDir onto the stage bullet list. Only the wave plays a push particle, turned to the
 * owner's yaw, when effected.
 */
package com.zalvovan.viewy.models.weapon;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewy.effekseer.EffekUtilY;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.bullet.PushNoneY;
import com.zalvovan.viewy.models.bullet.SparkY;
import com.zalvovan.viewy.stages.StageGameY;

    public class HammerY extends WeaponY {


        public HammerY(GameBlockY owner) {
            super(owner);
            type=12;

            init();
        }

        public void init() {
            initCd();
            atk = 60;
        }

        @Override
        public void initParms(){
            magazine=0;
            bulletMax=20;
        }

        public void initCd() {
            beforeCd = 6;
            configCd = 45;//劈砍cd
            cd = 45;
        }

        @Override
        public void shoot(int context, boolean effected) {

            // undriven and healthy: spark; otherwise a pushing wave
            if(owner.driver==null&&owner.hp>=400) {

                SparkY missile = SparkY.obtain();
                missile.owner = owner;
                missile.setPosition(owner.position);
                missile.camp = owner.camp;
                missile.atk = atk;
                missile.effected = effected;
                missile.scanRound = owner.scanRound;
                missile.dir.set(owner.characterDir);
                // The spark lives for aliveTime 4, against the wave's 20, and gets no speed, force
                // or hit cap here.
                missile.aliveTime = 4;
                StageGameY.bullets.add(missile);
            }
            else {
                PushNoneY pushNone = PushNoneY.obtain();
                pushNone.owner = owner;
                pushNone.setPosition(owner.position);
                pushNone.camp = owner.camp;
                pushNone.atk = atk;
                pushNone.effected = effected;
                pushNone.aliveTime=20;
                pushNone.speed=200;
                pushNone.power = 40;
                pushNone.hitmax = 20;
                pushNone.force = 200;
                pushNone.dir.set(owner.characterDir);
                pushNone.buffType=2;
                StageGameY.bullets.add(pushNone);

                if (effected) {
                    ParticleEffekseer e = EffekUtilY.get().push;
                    e.transform.setTranslation(owner.position);
                    FixedMath.setYaw(e.transform, owner.yaw);
                    e.play();
                }
            }
        }
    }
