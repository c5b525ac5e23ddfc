/*
 * Pooled task that passes end, data and length to the StageGameY decoder. Callers obtain it and
 * fill the fields; running decodes only if the stage is live, then returns the task to the pool.
 */
package com.zalvovan.common.socket;

import com.badlogic.gdx.utils.Pool;
import com.zalvovan.viewy.stages.StageGameY;

import var3d.net.center.VGame;

public class PvpUdpRannable implements Runnable, Pool.Poolable {
    public static StageGameY stageGame;

    public static final PvpUdpRannablePool pool = new PvpUdpRannablePool();
    public int end;
    public byte[] data;
    public int length;

    public static PvpUdpRannable obtain() {
        return pool.obtain();
    }

    @Override
    public void run() {
        if (stageGame == null) stageGame = VGame.game.getStage(StageGameY.class);
        if (stageGame != null && stageGame.running) {
            stageGame.fixedUpdateDecode(end, data, length, true);
        }
        pool.free(this);
    }

    /**
     * Does nothing, so a reused instance keeps its previous end, data and length until the caller
     * assigns new ones.
     */
    @Override
    public void reset() {

    }

    public static class PvpUdpRannablePool extends Pool<PvpUdpRannable> {
        @Override
        protected PvpUdpRannable newObject() {
            return new PvpUdpRannable();
        }
    }
}
