/*
 * Defines a knight unit on top of GameBlockX. It renames the model's armature, scales the model
 * down, sets its hit points and holds a Sword. Each frame, render switches between walk and idle
 * based on angle and status, and attack and death animations play through weaponStart and onDead.
 */
package com.zalvovan.viewx.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.models.weapon.Sword;
import com.zalvovan.viewx.models.weapon.Weapon;

import var3d.net.center.VGame;

public class KnightA extends GameBlockX {
    /**
     * 需要子类实现, 在加载模型文件时取得需要的节点
     */
    public static final String[] parentNodeIds= { "Knight", "kn_Armature" };

    public static void onModelPack(Model model) {
        // Only the armature is renamed. The Knight node keeps its own id.
        model.getNode("Armature", false).id = "kn_Armature";
    }


    public KnightA(Model model, float x, float y, float z) {
        super(model, x, y, z, true, parentNodeIds);

        init();
    }

    protected void init() {
        // Shrinks the model to one fifth of its size.
        scale(0.2f);

        hp       = 200;
        maxhp    = 200;
        scanRound = 4;

        animationController.allowSameAnimation = true;

        onIdle();

        initWeapon();
    }

    @Override
    public void onModelFinish() {
        setPosition(position.x, 1.4f, position.z);
    }


    public void initWeapon() {
        // A Sword becomes the current weapon.
        weapon = new Sword(this);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        super.render(modelBatch, environment, delta);

        if (angle >= 0 && angle <= 120) {
            // Unlike the archer, the walk starts without checking whether an action is in
            // progress, and it runs at 0.8 speed.
            if (status != 2 && status != 4) {
                animationController.animate("Walk", -1, 0.8f, null, 0.2f);
                status = 2;
            }
        } else if (angle == 121) {
            if (status != 1 && status != 4) {
                onIdle();
            }
        }
    }

    @Override
    public void renderOther(ModelBatch modelBatch, Environment environment, float delta) {
        if (alive)
            weapon.render(modelBatch, environment, delta);
    }

    @Override
    public void onIdle() {
        if (effected)
            animationController.animate("Idle", 1, 1, null, 0.2f);

        status = 1;
    }

    @Override
    public void weaponStart(Weapon weapon, boolean shot) {
        if (shot)
            animationController.animate("Attack", 1, 1, null, 0.2f);
    }

    @Override
    public void onDead() {
        if (effected) {
            // setAnimation switches to the death animation at once with no blend, and it does not
            // check the revive count.
            animationController.setAnimation("Die", 1, 0.8f, null);
            VGame.game.playSound("audio/death.mp3", position ,isMy);
        } else {
            visible = false;
        }
    }
}
