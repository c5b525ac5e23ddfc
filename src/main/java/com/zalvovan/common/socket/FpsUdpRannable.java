/*
 * Pooled task that passes end, data and length to the StageGameX decoder. Callers obtain it and
 * fill those fields before it runs; it then returns itself to the pool.
 */
package com.zalvovan.common.socket;

import com.badlogic.gdx.utils.Pool;
import com.zalvovan.viewx.stages.StageGameX;

import var3d.net.center.VGame;

public class FpsUdpRannable implements Runnable, Pool.Poolable {
    public static StageGameX stageGame;

    public static final FpsUdpRannablePool pool = new FpsUdpRannablePool();
    public int end;
    public byte[] data;
    public int length;

    public static FpsUdpRannable obtain() {
        return pool.obtain();
    }

    @Override
    public void run() {
        // The stage is looked up once and cached in a static field that every instance shares; if
        // the lookup returns null, the next run tries again.
        if (stageGame == null) stageGame = VGame.game.getStage(StageGameX.class);
        if (stageGame != null && stageGame.running) {
            stageGame.fixedUpdateDecode(end, data, length, true);
        }
        pool.free(this);
    }

    @Override
    public void reset() {

    }

    public static class FpsUdpRannablePool extends Pool<FpsUdpRannable> {
        @Override
        protected FpsUdpRannable newObject() {
            return new FpsUdpRannable();
        }
    }
}
