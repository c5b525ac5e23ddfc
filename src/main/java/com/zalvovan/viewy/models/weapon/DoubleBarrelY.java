/*
 * Fires two pooled Exocet missiles side by side, plus a third from the centre when the owner has a
 * driver, all sharing one direction. createMissileX gives each missile the same stats and a yaw 30
 * degrees off the owner's. shoot computes the spawn points, sets each direction and adds each
 * missile to the stage bullet list.
 */
package com.zalvovan.viewy.models.weapon;

import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.bullet.Exocet;
import com.zalvovan.viewy.stages.StageGameY;

public class DoubleBarrelY extends WeaponY {

    public DoubleBarrelY(GameBlockY owner) {
        super(owner);
        type=15;
        init();
    }
    @Override
    public void initParms(){
        bulletMax=40;
    }
    public void init(){
        //cd
        initCd();

        atk=30;
    }
    public void initCd(){
        cd=20;
        configCd=20;
        beforeCd=5;
    }

    @Override
    public void shoot(int context, boolean effected) {
        owner.transform.getTranslation( tmpV);
        tmpDir.set(owner.characterDir);
        // The scaled tmpDir is used twice: its x and z move the centre forward while y gets a
        // fixed 4, and it becomes every missile's dir.
        FixedMath.scl(tmpDir,50);
        FixedMath.add(tmpV,tmpDir.x, 4, tmpDir.z );

        // The side points go through FixedMath.toInt, take an offset and go back through toFloat:
        // x shifts by -66 for both, and z shifts by +134 and -134. Example: a centre z of 0 gives
        // flank z values of +134 and -134 in int units, symmetric about the centre.
        float posx=FixedMath.toFloat(FixedMath.toInt(tmpV.x)-66);
        float posz=FixedMath.toFloat((FixedMath.toInt(tmpV.z)+134));
        float posNegZ=FixedMath.toFloat(FixedMath.toInt(tmpV.z)-134);

        Exocet missile = createMissileX(posx,tmpV.y, posz,effected);
        missile.dir.set(tmpDir);
        StageGameY.bullets.add(missile);

        missile = createMissileX(posx,tmpV.y, posNegZ,effected);
        missile.dir.set(tmpDir);
        StageGameY.bullets.add(missile);

        // a third missile from the centre when driven
        if(owner.driver!=null) {
            missile = createMissileX(tmpV.x, tmpV.y, tmpV.z,effected);
            missile.dir.set(tmpDir);
            StageGameY.bullets.add(missile);
        }
    }

    /**
     * Sets only the stats the missiles share; callers must set dir and add the missile to
     * StageGameY.bullets, as shoot does.
     */
    private Exocet createMissileX(float x,float y,float z,boolean effected){
        Exocet missile = Exocet.obtain();
        missile.owner=owner;
        missile.setPositionAndYaw(x, y, z, FixedMath.norDegrees(owner.yaw+30));
        missile.camp=owner.camp;
        missile.atk=atk;
        missile.effected=effected;
        missile.aliveTime=12;
        missile.scanRound=owner.scanRound;
        missile.speed=256;
        missile.force=200;
        missile.dropSpeed=-0.1f;

        return missile;

    }
}
