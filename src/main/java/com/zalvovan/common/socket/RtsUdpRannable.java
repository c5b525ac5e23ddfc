/*
 * Pooled task that passes end, data and length to the StageGameA decoder. Callers obtain an
 * instance and set the fields; running decodes if the stage is live, then returns the task to the
 * pool.
 */
package com.zalvovan.common.socket;

import com.badlogic.gdx.utils.Pool;
import com.zalvovan.viewa.stages.StageGameA;

import var3d.net.center.VGame;

public class RtsUdpRannable implements Runnable, Pool.Poolable {
    public int end;
    public byte[] data;
    public int length;

    public static StageGameA stageGame;

    public static RtsUdpRannable obtain() {
        return pool.obtain();
    }

    public static final UdpRannablePool pool = new UdpRannablePool();

    @Override
    public void run() {
        if (stageGame == null) stageGame = VGame.game.getStage(StageGameA.class);
        // Decodes only while the stage reports running; otherwise the bytes are discarded, but the
        // task is still freed below.
        if (stageGame != null && stageGame.running) {
            stageGame.fixedUpdateDecode(end, data, length, true);
        }
        pool.free(this);
    }

    @Override
    public void reset() {

    }

    public static class UdpRannablePool extends Pool<RtsUdpRannable> {
        @Override
        protected RtsUdpRannable newObject() {
            return new RtsUdpRannable();
        }
    }
}
