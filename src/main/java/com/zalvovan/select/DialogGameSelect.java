/*
 * Shows a 600 by 360 grey picker with a close button and six captioned blank images in two columns
 * and three rows, and each image opens a different selection dialog. Every click handler copies
 * the static onlinePlayerDto into the static field of the dialog it opens, so that player must be
 * set here before any click. All widgets are built in init.
 */
package com.zalvovan.select;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.empire.modules.match.model.OnlinePlayerDto;

import var3d.net.center.VDialog;
import var3d.net.center.VGame;

public class DialogGameSelect extends VDialog {
    /**
     * Read only inside the click handlers below, at click time, so whatever it holds then is what
     * gets handed on.
     */
    public static OnlinePlayerDto onlinePlayerDto;

    public DialogGameSelect(VGame game) {
        super(game);
    }

    @Override
    public void init() {
        setAlignment(Align.center);
        setEndAlpha(0.5f);
        setBackground(600, 360, Color.GRAY);
        // The close button is 40 by 40 and sits with its top-right corner 2 pixels inside the
        // dialog's top-right corner; clicking it removes this dialog.
        game.getButton(R.ui.close).setSize(40, 40).addClicAction().setPosition(getWidth() - 2, getHeight() - 2, Align.topRight).show().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.removeDialog();
            }
        });

        // Grid math on the 600 by 360 background: the image centers fall at x 200 or 400 (300
        // minus or plus 100) and at y 245, 160 or 80 (180 plus 65, minus 20, minus 100), so each
        // 120 by 40 image takes one cell.
        Image teamModeImage=(Image) game.getImage(R.ui.blank,120,40).setPosition(getWidth()/2-100,getHeight()/2+65,Align.center).addClicAction().show();
        // The label's bottom edge sits 5 pixels below the image center, and the click listener is
        // attached to the image rather than to the label.
        game.getLabel(R.strings.teamMode).touchOff().setFontScale(0.7f).setPosition(getWidth()/2-100,getHeight()/2+60,Align.bottom).show();
        teamModeImage.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The copy runs before showDialog, so the target dialog's static field already
                // holds the player when that dialog is shown.
                DialogSelectY.onlinePlayerDto= DialogGameSelect.onlinePlayerDto;
                game.showDialog(DialogSelectY.class);
            }
        });

        Image zombieModeImage=(Image) game.getImage(R.ui.blank,120,40).setPosition(getWidth()/2-100,getHeight()/2-20,Align.center).addClicAction().show();
        game.getLabel(R.strings.zombieMode).touchOff().setFontScale(0.7f).setPosition(getWidth()/2-100,getHeight()/2-25,Align.bottom).show();
        zombieModeImage.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                DialogSelectX.onlinePlayerDto= DialogGameSelect.onlinePlayerDto;
                game.showDialog(DialogSelectX.class);
            }
        });

        Image warModeImage=(Image) game.getImage(R.ui.blank,120,40).setPosition(getWidth()/2+100,getHeight()/2+65,Align.center).addClicAction().show();
        game.getLabel(R.strings.warMode).touchOff().setFontScale(0.7f).setPosition(getWidth()/2+100,getHeight()/2+60,Align.bottom).show();
        warModeImage.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                DialogSelect.onlinePlayerDto= DialogGameSelect.onlinePlayerDto;
                // DialogSelect sends its invite with kind 2, using the player copied here.
                game.showDialog(DialogSelect.class);
            }
        });

        Image xHeroImage=(Image) game.getImage(R.ui.blank,120,40).setPosition(getWidth()/2+100,getHeight()/2-20,Align.center).addClicAction().show();
        // This is the only caption given as a literal string instead of a string resource.
        game.getLabel("X-Hero").touchOff().setFontScale(0.7f).setPosition(getWidth()/2+100,getHeight()/2-25,Align.bottom).show();
        xHeroImage.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                DialogSelectT.onlinePlayerDto= DialogGameSelect.onlinePlayerDto;
                game.showDialog(DialogSelectT.class);
            }
        });

        Image mobaModeImage=(Image) game.getImage(R.ui.blank,120,40).setPosition(getWidth()/2-100,getHeight()/2-100,Align.center).addClicAction().show();
        // Labels in the bottom row are center-aligned 105 pixels below mid-height, so their
        // centers sit 5 pixels below the image centers.
        game.getLabel(R.strings.mobaMode).touchOff().setFontScale(0.7f).setPosition(getWidth()/2-100,getHeight()/2-105,Align.center).show();
        mobaModeImage.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                DialogSelectZ.onlinePlayerDto= DialogGameSelect.onlinePlayerDto;
                game.showDialog(DialogSelectZ.class);
            }
        });

        Image siegeModeImage=(Image) game.getImage(R.ui.blank,120,40).setPosition(getWidth()/2+100,getHeight()/2-100,Align.center).addClicAction().show();
        game.getLabel(R.strings.siegeMode).touchOff().setFontScale(0.7f).setPosition(getWidth()/2+100,getHeight()/2-105,Align.center).show();
        siegeModeImage.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                DialogSelectA.onlinePlayerDto= DialogGameSelect.onlinePlayerDto;
                // DialogSelectA sends its invite with kind 3, using the player copied here.
                game.showDialog(DialogSelectA.class);
            }
        });


    }

    /**
     * These lifecycle hooks are empty, because all setup happens once in init.
     */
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
