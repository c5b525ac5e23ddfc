/*
 * Gives each VStage lifecycle callback, from show through back, an empty body so concrete stages
 * override only the hooks they use; both constructors pass their arguments straight to VStage, and
 * the class stays abstract.
 */
package com.zalvovan.view.stages;

import var3d.net.center.VGame;
import var3d.net.center.VStage;

public abstract class StageAdapter extends VStage {
    public StageAdapter(VGame game) {
        super(game);
    }

    public StageAdapter(VGame game, boolean notModedGame) {
        super(game, notModedGame);
    }

    @Override
    public void show() {

    }

    @Override
    public void init() {

    }

    @Override
    public void start() {

    }

    @Override
    public void reStart() {

    }

    @Override
    public void changing(float deltaTime, float totalTime) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void back() {

    }
}
