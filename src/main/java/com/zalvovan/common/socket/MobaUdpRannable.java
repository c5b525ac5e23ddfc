/*
 * Pooled task that passes end, data and length to the StageGameZ decoder. Callers obtain an
 * instance and set the three fields; after running, the task frees itself back to the shared pool.
 */
package com.zalvovan.common.socket;

import com.badlogic.gdx.utils.Pool;
import com.zalvovan.viewz.stages.StageGameZ;

import var3d.net.center.VGame;

public class MobaUdpRannable implements Runnable, Pool.Poolable {
    public static StageGameZ stageGame;

    public static final MobaUdpRannablePool pool = new MobaUdpRannablePool();
    public int end;
    public byte[] data;
    public int length;

    public static MobaUdpRannable obtain() {
        return pool.obtain();
    }

    @Override
    public void run() {
        if (stageGame == null) stageGame = VGame.game.getStage(StageGameZ.class);
        if (stageGame != null && stageGame.running) {
            stageGame.fixedUpdateDecode(end, data, length, true);
        }
        // Freed whether or not decoding happened, so bytes that arrive while the stage is missing
        // or stopped are dropped. Because reset is empty, the old field values stay until they are
        // overwritten.
        pool.free(this);
    }

    @Override
    public void reset() {

    }

    public static class MobaUdpRannablePool extends Pool<MobaUdpRannable> {
        @Override
        protected MobaUdpRannable newObject() {
            return new MobaUdpRannable();
        }
    }
}
