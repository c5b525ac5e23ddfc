/*
 * Builds a 600 by 360 grey lobby dialog with a close button, then lets the subclass place its
 * modes through initModes. Each addMode call places two stacked buttons in a column. Each button
 * is a blank image with a label on top, and the image's listener calls the mode's opener with
 * false for the upper button and true for the robot button. The lifecycle callbacks do nothing;
 * all building happens in init.
 */
package com.zalvovan;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import var3d.net.center.VDialog;
import var3d.net.center.VGame;

/**
 * A lobby menu for one family of game modes. Each mode gets a column of two buttons: the upper
 * one opens the mode's room dialog online, the lower "[robot]" one opens it for single play.
 */
public abstract class DialogModeMenu extends VDialog {

    public DialogModeMenu(VGame game) {
        super(game);
    }

    @Override
    public void init() {
        setAlignment(Align.center);
        setEndAlpha(0.5f);
        setBackground(600, 360, Color.GRAY);
        // The 40 by 40 close button is pinned by its top-right corner 2 units inside the dialog's
        // top-right corner, and tapping it removes the dialog.
        game.getButton(R.ui.close).setSize(40, 40).addClicAction().setPosition(getWidth() - 2, getHeight() - 2, Align.topRight).show().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.removeDialog();
            }
        });
        // This runs last so that getWidth and getHeight, which addMode uses for placement, already
        // reflect the background size set above.
        initModes();
    }

    /**
     * Adds the modes with {@link #addMode}, the left column first.
     */
    protected abstract void initModes();

    /**
     * @param column -1 for the left column, 1 for the right one
     * @param open opens the mode's room dialog; its argument is the singlePlayer flag to set first
     */
    protected void addMode(String name, int column, final ModeOpener open) {
        // For a width of 600, column -1 gives x = 200 and column 1 gives x = 400, so the two
        // columns sit 100 either side of the centre.
        float x = getWidth() / 2 + column * 100;
        // The online button is centred 65 above the dialog's middle, and the robot button below it
        // is centred 20 under the middle.
        addButton(name, x, getHeight() / 2 + 65, open, false);
        addButton(name + "[" + R.strings.robot + "]", x, getHeight() / 2 - 20, open, true);
    }

    private void addButton(String name, float x, float y, final ModeOpener open, final boolean singlePlayer) {
        // This 120 by 40 image is the hit area and is centred on (x, y).
        Image image = (Image) game.getImage(R.ui.blank, 120, 40).setPosition(x, y, Align.center).addClicAction().show();
        // touchOff lets the click fall through to the blank image, which holds the listener.
        game.getLabel(name).touchOff().setFontScale(0.7f).setPosition(x, y - 5, Align.bottom).show();
        image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Each listener captures its own singlePlayer value, so the one opener serves both
                // buttons of a column.
                open.open(singlePlayer);
            }
        });
    }

    /**
     * Each room dialog keeps singlePlayer in a static field of its own, so each mode sets it.
     */
    protected interface ModeOpener {
        void open(boolean singlePlayer);
    }

    @Override
    public void start() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void reStart() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void show() {

    }
}
