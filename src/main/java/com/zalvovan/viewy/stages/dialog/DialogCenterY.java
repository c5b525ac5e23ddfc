/*
 * Shows a dialog with one purchasable unit tile for each entry in UnitTypeYHelper.armyIds, each
 * drawn with its image and labelled with its price. A click does not create a unit directly. It
 * checks the member count, the gold and PositionUtil, then writes an encoded unit index into the
 * static myHero and raises keyChange for other code to act on. myHero must be assigned before any
 * tile is clicked.
 */
package com.zalvovan.viewy.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.stages.UnitTypeYHelper;
import com.zalvovan.viewy.utils.PositionUtil;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;

public class DialogCenterY extends VDialog {
    public static GameBlockY myHero;
    private Table table;

    public DialogCenterY(VGame owner) {
        super(owner);
    }

    @Override
    public void init() {
        setAlignment(Align.center);
        setEndAlpha(0.5f);
        setBackground(600, 200, new Color(207, 198, 174, 0.5f));

        game.getLabel(R.strings.hero).touchOff()
                .setPosition(getWidth() / 2, getHeight() - 10, Align.top)
                .show();

        game.getButton(R.ui.close).setSize(40, 40).addClicAction()
                .setPosition(getWidth() - 2, getHeight() - 2, Align.topRight)
                .show()
                .addListener(new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        game.removeDialog();
                    }
                });
        initTable();
    }

    private void initTable() {
        table = new Table();
        table.setPosition(getWidth() / 2, getHeight() / 2, Align.top);
        addActor(table);

        initBlocks();
    }

    private void initBlocks() {
        // Clearing first means a rebuild never leaves duplicate tiles in the row.
        table.clear();
        for (int i = 0; i < UnitTypeYHelper.armyIds.length; i++) {
            // prices and images are read with the same index as armyIds, so both need at least as
            // many entries as armyIds.
            final UI<VLabel> ui = game.getLabel("\n" + UnitTypeYHelper.prices[i]);
            ui.setFontScale(0.6f)
                    .setAlignment(Align.bottom);
            ui.getActor().setBackground(game.getDrawable(UnitTypeYHelper.images[i]));
            table.add(ui.getActor()).minSize(40).pad(10);
            // A final copy of i lets each listener keep its own tile's index.
            final int index = i;
            ui.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    // Six added members is the cap, and further clicks are ignored silently,
                    // unlike the gold check, which shows a message.
                    if (myHero.addMemeberCnt >= 6) {
                        return;
                    }
                    if (myHero.gold < UnitTypeYHelper.prices[index]) {
                        game.showMessege(R.strings.notenoughgold);
                        return;
                    }
                    if (!PositionUtil.canCreateArmy(myHero)) {
                        return;
                    }

                    //client传入生成兵种的型号
                    myHero.toKey = (byte) (-(byte) (index) - 1);
                    myHero.keyChange = true;
                }
            });
        }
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

    @Override
    public void start() {

    }
}
