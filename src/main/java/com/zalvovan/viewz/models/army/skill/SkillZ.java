/*
 * Holds one skill's level, cooldown and wind-up timings, all counted in frame ids. obtain() hands
 * out instances from a single static pool, and free() puts them back, which triggers reset().
 * culcCdEndFrameId must run with the current frame before the isCdEnd and isBeforeCd checks mean
 * anything.
 */
package com.zalvovan.viewz.models.army.skill;

import com.badlogic.gdx.utils.Pool;

public class SkillZ implements Pool.Poolable {
    private static final SkillPool pool = new SkillPool();
    //id
    public int id;
    //当前等级
    public int level;
    //是否可射击的
    public boolean isShoot = true;
    //cd计时
    public int cd;
    //cd结束的时间点
    public int cdEndFrameId;
    //前摇骨骼动画的时候使用
    public int beforeCd;
    /**
     * Starts at -1, so before any calculation isBeforeCding and isBeforeCdEndPoint are false for
     * every frame id of 0 or more.
     */
    public int beforeCdEndFrameId = -1;

    /**
     * Example: cd 30, beforeCd 10, frame 100 gives cdEndFrameId 130 and beforeCdEndFrameId 110.
     * isBeforeCding is true below frame 110, isBeforeCdEndPoint is true only at 110, and isCdEnd
     * is true from 130 on.
     */
    public void culcCdEndFrameId(int frameId) {
        cdEndFrameId = cd + frameId;
        beforeCdEndFrameId = frameId + beforeCd;
    }

    //是否cd结束了(cd是0或结束点到了)
    public boolean isCdEnd(int frameId) {
        return frameId >= cdEndFrameId;
    }

    //是否正好到了前摇结束点
    public boolean isBeforeCdEndPoint(int frameId) {
        return frameId == beforeCdEndFrameId;
    }

    //是否发射前摇时间中
    public boolean isBeforeCding(int frameId) {
        return frameId < beforeCdEndFrameId;
    }

    @Override
    public void reset() {
        id = 0;
        level = 0;
        isShoot = true;
        cd = 0;
        cdEndFrameId = 0;
        beforeCd = 0;
        beforeCdEndFrameId = -1;
    }

    public void free() {
        pool.free(this);
    }

    public static SkillZ obtain() {
        return pool.obtain();
    }

    public static void free(SkillZ z) {
        pool.free(z);
    }

    private static class SkillPool extends Pool<SkillZ> {
        @Override
        protected SkillZ newObject() {
            return new SkillZ();
        }
    }
}
