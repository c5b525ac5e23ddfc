/*
 * Defines an archer unit on top of GameBlockX. onModelPack renames the model's nodes to the ids
 * listed in parentNodeIds, and the constructor then runs init to set ranges, speed, the idle state
 * and a starting Bow. Each frame, render chooses the walk or idle animation from angle and status.
 * onPickedReward adds a new weapon or reloads one already held, while weaponStart and onDead play
 * the attack and death animations.
 */
package com.zalvovan.viewx.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.models.reward.RewardX;
import com.zalvovan.viewx.models.weapon.Bow;
import com.zalvovan.viewx.models.weapon.Machinegun;
import com.zalvovan.viewx.models.weapon.Rocketlauncher;
import com.zalvovan.viewx.models.weapon.Sniper;
import com.zalvovan.viewx.models.weapon.UziLong;
import com.zalvovan.viewx.models.weapon.Weapon;

import var3d.net.center.VGame;

public class ArcherC extends GameBlockX {
    /**
     * 需要子类实现, 在加载模型文件时取得需要的节点
     */
    public static final String[] parentNodeIds= { "ac_Armature", "ac_Cube" };

    /**
     * Searches only top-level nodes (recursive is false) and adds the ac_ prefix so they match
     * parentNodeIds.
     */
    public static void onModelPack(Model model) {
        model.getNode("Armature", false).id = "ac_Armature";
        model.getNode("Cube", false).id = "ac_Cube";
    }

    public ArcherC(Model model, float x, float y, float z) {
        super(model, x, y, z, true, parentNodeIds);

        init();
    }

    @Override
    public void onModelFinish() {
        // Keeps x and z and fixes the height at 1.8.
        setPosition(position.x, 1.8F, position.z);
    }

    public void init() {
        attackRound = 3;
        scanRound = 4;
        // orgSpeed and speed start equal at 14.
        orgSpeed = 14;
        speed    = 14;

        animationController.allowSameAnimation = true;

        // Sets status to 1 before the weapon exists.
        onIdle();

        initWeapon();
    }

    public void initWeapon() {
        Bow bow = new Bow(this);
        weapons.add(bow);
        weapon = bow;
    }

    @Override
    public boolean onPickedReward(RewardX reward) {
        // Each reward type asks getWeapon for its own number: 1 gives 7 (UziLong), 2 gives 9
        // (Rocketlauncher), 3 gives 10 (Sniper) and 4 gives 11 (Machinegun). A weapon already held
        // gains one magazine instead of being added twice, and either way it becomes the current
        // weapon. For example, picking type 1 twice adds an UziLong first and then raises its
        // magazine by 1.
        if (reward.type == 1) {
            Weapon weapon = getWeapon(7);
            if (weapon == null) {
                weapon = new UziLong(this);
                weapons.add(weapon);
            } else {
                weapon.magazine += 1;
                weapon.initMagazine();
            }

            this.weapon = weapon;
            return true;
        } else if (reward.type == 3) {
            Weapon weapon = getWeapon(10);
            if (weapon == null) {
                weapon = new Sniper(this);
                weapons.add(weapon);
            } else {
                weapon.magazine += 1;
                weapon.initMagazine();
            }

            this.weapon = weapon;
            return true;
        } else if (reward.type == 2) {
            Weapon weapon = getWeapon(9);
            if (weapon == null) {
                weapon = new Rocketlauncher(this);
                weapons.add(weapon);
            } else {
                weapon.magazine += 1;
                weapon.initMagazine();
            }

            this.weapon = weapon;
            return true;
        } else if (reward.type == 4) {
            Weapon weapon = getWeapon(11);
            if (weapon == null) {
                weapon = new Machinegun(this);
                weapons.add(weapon);
            } else {
                weapon.magazine += 1;
                weapon.initMagazine();
            }

            this.weapon = weapon;
            return true;
        }

        // Any other reward type leaves the weapons unchanged and reports the reward as not picked.
        return false;
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        super.render(modelBatch, environment, delta);

        // An angle from 0 to 120 starts a walk that loops forever (-1), but only if the unit is
        // not already walking (2), not in status 4 and not in an action. An angle of exactly 121
        // falls back to idle.
        if (angle >= 0 && angle <= 120) {
            if (status != 2 && status != 4 && !animationController.inAction) {
                animationController.animate("Armature|Walk", -1, 1f, null, 0.2f);
                status = 2;
            }
        } else if (angle == 121){
            if (status != 1 && status != 4) {
                onIdle();
            }
        }
    }

    @Override
    public void renderOther(ModelBatch modelBatch, Environment environment, float delta) {
        // The current weapon is drawn only while the unit is alive.
        if (alive)
            weapon.render(modelBatch, environment, delta);
    }

    @Override
    public void onIdle() {
        // The animation plays only when effected is set, but status becomes 1 in every case.
        if (effected)
            animationController.animate("Armature|Idle", 1, 1f, null, 0.2f);
        status = 1;
    }

    @Override
    public void weaponStart(Weapon weapon, boolean shot) {
        if (shot) {
            // A weapon of type 1 plays Attack and every other type plays Hit. Both run at 0.8
            // speed, and nothing plays when shot is false.
            if (weapon.type == 1) {
                animationController.animate("Armature|Attack", 1, 0.8f, null, 0.2f);
            } else {
                animationController.animate("Armature|Hit", 1, 0.8f, null, 0.2f);
            }
        }
    }

    @Override
    public void onDead() {
        // The death animation and sound play only while effected is set and the revive limit has
        // not been reached. Otherwise the unit is simply hidden.
        if (effected && !isMaxReviveCnt()) {
            animationController.animate("Armature|Die", 1, 0.5f, null, 0.2f);
            VGame.game.playSound("audio/death.mp3", position ,isMy);
        } else {
            visible = false;
        }
    }
}
