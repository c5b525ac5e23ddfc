/*
 * Pooled task that passes end, data and length to the StageGameT decoder. Callers obtain it and
 * set the fields; running decodes only while the stage is live, then frees the task back to the
 * pool.
 */
package com.zalvovan.common.socket;

import com.badlogic.gdx.utils.Pool;
import com.zalvovan.viewt.stages.StageGameT;

import var3d.net.center.VGame;

public class RpgUdpRannable implements Runnable, Pool.Poolable {
    public static StageGameT stageGame;

    public static final RpgUdpRannablePool pool = new RpgUdpRannablePool();
    public int end;
    public byte[] data;
    public int length;

    public static RpgUdpRannable obtain() {
        return pool.obtain();
    }

    @Override
    public void run() {
        // The static cache is shared by all instances, so the lookup happens only while it is
        // still null and is retried on later runs if the stage is not found yet.
        if (stageGame == null) stageGame = VGame.game.getStage(StageGameT.class);
        if (stageGame != null && stageGame.running) {
            stageGame.fixedUpdateDecode(end, data, length, true);
        }
        pool.free(this);
    }

    @Override
    public void reset() {

    }

    public static class RpgUdpRannablePool extends Pool<RpgUdpRannable> {
        @Override
        protected RpgUdpRannable newObject() {
            return new RpgUdpRannable();
        }
    }
}
