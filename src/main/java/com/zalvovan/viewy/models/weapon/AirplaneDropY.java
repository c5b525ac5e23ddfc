/*
 * Spawns one pooled MissileBigY at the owner's position each time the weapon fires, aimed straight
 * down with area damage, force and a buff type. The constructor sets the type code and then calls
 * init, which fills the cooldown fields and atk. shoot passes the owner's coordinates to
 * throwMissile, which copies the owner-derived values onto the missile and adds it to the stage's
 * shared bullet list.
 */
package com.zalvovan.viewy.models.weapon;

import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.GameObjectY;
import com.zalvovan.viewy.models.bullet.MissileBigY;
import com.zalvovan.viewy.stages.StageGameY;

public class AirplaneDropY extends WeaponY {

    public AirplaneDropY(GameBlockY owner) {
        super(owner);
        type=6;
        init();
    }

    public void init(){
        //cd
        initCd();

        atk = 250;
    }
    @Override
    public void initParms(){
        magazine=0;
        bulletMax=10;
    }
    public void initCd(){
        // cd and configCd get the same value, so the current and configured cooldowns start equal.
        cd=24;
        configCd=24;
        beforeCd=1;
    }

    @Override
    public void shoot(int context, boolean effected) {
        throwMissile(owner.position.x, owner.position.y, owner.position.z,effected);
    }

    //impliment shoot
    private void throwMissile(float x, float y, float z,boolean effected)
    {
        MissileBigY missile = MissileBigY.obtain();
        // The yaw is the owner's plus 30, wrapped by norDegrees; the travel direction is set on
        // dir separately below.
        missile.setPositionAndYaw(x, y, z, GameObjectY.norDegrees(owner.yaw+30));
        missile.owner=owner;
        missile.camp=owner.camp;
        missile.effected=effected;
        missile.atk=atk;
        missile.aliveTime=16;
        missile.startAliveTime=2;
        // scanRound, camp and owner are taken from the owner at fire time, so a later change on
        // the owner does not reach missiles already in flight.
        missile.scanRound=owner.scanRound;
        missile.aoe=true;
        missile.force=200;
        missile.buffType=1;
        // drops straight down
        missile.dir.set(0,-1,0);
        StageGameY.bullets.add(missile);

    }
}
