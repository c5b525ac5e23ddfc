/*
 * Shows a fixed tips panel: a gray 600 by 360 dialog holding the tips text and an OK button that
 * closes it. All layout happens in init, and the lifecycle hooks below do nothing.
 */
package com.zalvovan.viewz.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;

import var3d.net.center.VDialog;
import var3d.net.center.VGame;

public class DialogTipsZ extends VDialog {

    public DialogTipsZ(VGame game) {
        super(game);
    }

    @Override
    public void init() {
        setAlignment(Align.center);
        setEndAlpha(0.5f);
        setBackground(600, 360, Color.GRAY);
        // The OK button is centred on the bottom edge, 10 units up, and removes this dialog
        // through game.removeDialog.
        game.getTextButton("OK", Color.WHITE, Color.valueOf("ff2266"))
                .setSize(100, 40)
                .addClicAction()
                .setPosition(getWidth() / 2, 10, Align.bottom)
                .show()
                .addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.removeDialog();
                    }
                });
        // The tips label is placed 60 units right of getLeft() and 120 below the dialog's top
        // edge.
        game.getLabel(R.strings.mobatips)
                .touchOff()
                .setPosition(getLeft() + 60, getHeight() - 120)
                .show();
    }

    @Override
    public void show() {

    }

    @Override
    public void start() {

    }

    @Override
    public void reStart() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
