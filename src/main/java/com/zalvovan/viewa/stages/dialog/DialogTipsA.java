/*
 * Modal that shows one fixed text label on a 600 by 360 grey background, with an OK button that
 * closes it. All setup happens in init, and every other lifecycle hook is empty.
 */
package com.zalvovan.viewa.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;

import var3d.net.center.VDialog;
import var3d.net.center.VGame;

public class DialogTipsA extends VDialog {

    public DialogTipsA(VGame game) {
        super(game);
    }

    @Override
    public void init() {

        setAlignment(Align.center);
        setEndAlpha(0.5f);
        setBackground(600, 360, Color.GRAY);

        game.getTextButton("OK", Color.WHITE, Color.valueOf("ff2266")).setSize(100, 40).addClicAction()
                .setPosition(getWidth() / 2, 10, Align.bottom).show()
                .addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.removeDialog();
                    }
                });

        // The x position comes from getLeft(), so it depends on where the dialog itself sits,
        // while the OK button is placed from getWidth().
        game.getLabel(R.strings.defend).touchOff().setPosition(getLeft() + 60, getHeight() - 120).show();
    }

    @Override
    public void start() {

    }

    @Override
    public void show() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void reStart() {

    }
}
