/*
 * Pooled task that passes one received UDP frame to StageGame's decoder on the render thread and
 * then returns itself to the pool.
 */
package com.zalvovan.common.socket;

import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.stages.StageGame;

import var3d.net.center.VGame;

public class UdpRannable implements Runnable, Pool.Poolable {
    public static final UdpRannablePool pool = new UdpRannablePool();
    public int end;
    public byte[] data;
    public int length;
    /**
     * Kept after the first successful lookup and never looked up again.
     */
    public static StageGame stageGame;

    @Override
    public void run() {
        if (stageGame == null) {
            stageGame = VGame.game.getStage(StageGame.class);
        }
        // Frames that arrive while the game is not running are dropped.
        if (stageGame != null && stageGame.running) {
            stageGame.fixedUpdateDecode(end, data, length, true);
        }
        // Freed after use, so the caller must not touch this object once run returns.
        pool.free(this);
    }

    public static UdpRannable obtain() {
        return pool.obtain();
    }

    @Override
    public void reset() {
    }

    public static class UdpRannablePool extends Pool<UdpRannable> {


        @Override
        protected UdpRannable newObject() {
            UdpRannable udpRannable = new UdpRannable();
            return udpRannable;
        }
    }
}
