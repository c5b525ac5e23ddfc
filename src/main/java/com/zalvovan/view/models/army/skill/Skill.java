/*
 * Keeps one skill's cooldown timing as absolute frame numbers and reuses instances through a
 * static libGDX Pool. culcCdEndFrameId must be called when the skill is used; the three checks
 * then compare a frame against the stored end frames.
 */
package com.zalvovan.view.models.army.skill;

import com.badlogic.gdx.utils.Pool;

//技能
public class Skill implements Pool.Poolable {
    private static final SkillPool pool = new SkillPool();

    public int id;
    public int beforeCd;
    /**
     * -1 before the first use, so for frames 0 and above the before-cooldown checks are false.
     */
    public int beforeCdEndFrameId = -1;
    public int cd;
    public int cdEndFrameId;

    public void culcCdEndFrameId(int now) {
        cdEndFrameId = now + cd;
        beforeCdEndFrameId = now + beforeCd;
    }

    /**
     * A fresh skill has cdEndFrameId 0, so it is ready from frame 0 on.
     */
    public boolean isCdEnd(int now) {
        return now >= cdEndFrameId;
    }

    /**
     * Exact equality: true on one frame only, and never if that frame is not checked.
     */
    public boolean isBeforeCdEndPoint(int now) {
        return now == beforeCdEndFrameId;
    }

    public boolean isBeforeCding(int now) {
        return now < beforeCdEndFrameId;
    }

    @Override
    public void reset() {
        this.id = 0;
        this.cd = 0;
        this.cdEndFrameId = 0;
        this.beforeCd = 0;
        // Restores -1 to match the field's initial value, so a pooled skill acts like a new one.
        beforeCdEndFrameId = -1;
    }

    public static Skill obtain() {
        return pool.obtain();
    }

    public static void free(Skill skill) {
        pool.free(skill);
    }

    private static class SkillPool extends Pool<Skill> {
        @Override
        protected Skill newObject() {
            return new Skill();
        }
    }
}
