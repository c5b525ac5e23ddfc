/*
 * A gate building that rises to let friendly units through and fires a falling-down projectile
 * when it dies. Every tenth fixed tick scanx checks the gate's area cell and calls open or close,
 * which only set the opening counter. Render then moves the model: it raises it 0.1 per frame
 * while the counter lasts and y is under 4, and otherwise lowers it toward orgY. After death,
 * render rolls the model during the early death frames, in a direction that depends on camp.
 */
package com.zalvovan.viewy.models.building;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewy.effekseer.EffekUtilY;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.bullet.FallingDownY;
import com.zalvovan.viewy.stages.StageGameY;
import com.zalvovan.viewy.utils.AoiCheckY;
import com.zalvovan.viewy.utils.AreaY;

public class GateY extends GameBlockY {
    /**
     * Frames of rising left. Open sets it to 50 and close zeroes it, and render takes one off per
     * rising frame, so one open lifts at most 5 units, less where the y < 4 cap stops it first.
     */
    private int opening;
    /**
     * Last deadCount applied as roll, so the roll is set once per new deadCount value rather than
     * on every frame.
     */
    private int scnt;

    public GateY(Model model, float x, float y, float z) {
        super(model, x, y, z, false);
        // scale
        this.scale(0.6f, 0.4f, 0.6f);
        this.isBuilding = true;
        this.mass = 10000;
        this.maxhp = 3000;
        this.hp = 3000;
    }

    @Override
    public void onModelFinish() {
        setPosition(position.x, -0.5f, position.z);
    }

    @Override
    public void fixedUpdate(int time, byte frame, boolean effected) {
        this.effected = effected;
        checkBuff(time);
        // Scans only on ticks 0, 10, 20 and so on.
        if (time % 10 == 0) {
            scanx(time);
        }
    }

    // Opens while a friendly non-building unit is in the gate's area, closes otherwise
    @Override
    public void scanx(int time) {
        // When the area holds no units, neither open nor close is called, so opening simply runs
        // down in render.
        AreaY _area = AoiCheckY.getArea(i, j);
        if (_area.notEmpty()) {
            boolean flag = false;
            // Looks at the first eight unit slots of the area.
            for (int b = 0; b < 8; b++) {
                GameBlockY s = _area.units[b];
                if (s != null && !s.isBuilding && s.camp == this.camp) {
                    flag = true;
                    break;
                }
            }
            if (flag) {
                open();
            } else {
                close();
            }
        }
    }

    public void open() {
        opening = 50;
    }

    public void close() {
        opening = 0;
    }

    @Override
    public void revive() {
        super.revive();
        setRoll(0);
    }

    @Override
    public void onDead() {
        shoot();
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        super.render(modelBatch, environment, delta);
        if (alive) {
            if (opening > 0 && position.y < 4.0f) {
                setPosition(position.x, position.y + 0.1f, position.z);
                opening--;
            } else {
                if (position.y > orgY) {
                    setPosition(position.x, position.y - 0.1f, position.z);
                }
            }
        }
        if (deadCount > 0) {
            // Camp 1 rolls by deadCount and other camps by 120 - deadCount. For example, deadCount
            // 10 gives a roll of 10 in one case and 110 in the other.
            if (camp == 1) {
                if (deadCount < 30 && scnt != deadCount) {
                    setRoll(deadCount);
                    scnt = deadCount;
                }
            } else {
                if (deadCount < 30 && scnt != deadCount) {
                    setRoll(120 - deadCount);
                    scnt = deadCount;
                }
            }
        }
    }

    private void shoot() {
        FallingDownY bullet = FallingDownY.obtain();
        bullet.owner = this;
        bullet.setPosition(position.x, position.y, position.z);
        bullet.camp = this.camp;
        bullet.atk = 100;
        bullet.effected = this.effected;
        bullet.aliveTime = 20;
        bullet.speed = 38;
        bullet.power = 30;
        bullet.force = 100;
        bullet.hitmax = 10;
        FixedMath.rot(this.characterDir, this.transform);
        // The shot travels along -x for camp 1 and +x otherwise, a direction set without reading
        // characterDir.
        if (camp == 1) {
            bullet.dir.set(-1, 0, 0);
        } else {
            bullet.dir.set(1, 0, 0);
        }
        StageGameY.bullets.add(bullet);
        if (effected) {
            ParticleEffekseer eff = EffekUtilY.get().smoke;
            eff.transform.setTranslation(position);
            eff.play();
        }
    }
}
