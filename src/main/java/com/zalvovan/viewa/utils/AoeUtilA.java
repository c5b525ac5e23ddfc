/*
 * Applies an effect to every unit in a 3x3 block of map cells centred on (tx, tz). aoeDo visits
 * the centre and then its eight neighbours, findArea filters each cell, and fireEvent applies the
 * effect to each unit it finds.
 */
package com.zalvovan.viewa.utils;

import com.zalvovan.viewa.models.GameBlockA;
import com.zalvovan.viewa.stages.StageGameA;

public class AoeUtilA {
    public static final int ADD_HP = 1;
    
    public static void aoeDo(int tx, int tz, int type, int meth){
        findArea(tx, tz, type, meth);
        int x1 = tx - 1;
        int x2 = tx + 1;
        int z1 = tz - 1;
        int z2 = tz + 1;
        findArea(x1, z1, type, meth);
        findArea(tx, z1, type, meth);
        findArea(x2, z1, type, meth);
        findArea(x1, tz, type, meth);
        findArea(x2, tz, type, meth);
        findArea(x1, z2, type, meth);
        findArea(tx, z2, type, meth);
        findArea(x2, z2, type, meth);
    }
    
    private static void findArea(int tx, int tz, int type, int meth){
        if(!AoiCheckA.isOkPoint(tx, tz))return;
        // Cells with a positive map value are skipped, so units on them are never affected.
        if(StageGameA.maps[tx][tz] > 0)return;
        AreaA sa = AoiCheckA.getArea(tx, tz);
        if(sa == null || !sa.notEmpty())return;
        for(int i=0;i<AreaA.MAX;++i){
            if(sa.units[i] != null){
                fireEvent(sa.units[i], type, meth);
            }
        }
    }
    
    private static void fireEvent(GameBlockA gv, int type, int meth){
        // Only ADD_HP is handled, with meth as the amount passed to addHp; any other type does
        // nothing.
        if(type == ADD_HP){
            gv.addHp(meth);
        }
    }
}
