/*
 * Registers two entries in the mode menu, war and siege, and each opens its own room dialog class.
 * The single-player choice reaches that dialog through the class's static singlePlayer field,
 * which is set just before showDialog is called with the class.
 */
package com.zalvovan;

import com.zalvovan.view.stages.dialog.DialogRoomView;
import com.zalvovan.viewa.stages.dialog.DialogRoomViewA;

import var3d.net.center.VGame;

/**
 * The RTS modes: war and siege.
 */
public class DialogRts extends DialogModeMenu {

    public DialogRts(VGame game) {
        super(game);
    }

    @Override
    protected void initModes() {
        addMode(R.strings.warMode, -1, new ModeOpener() {
            @Override
            public void open(boolean singlePlayer) {
                DialogRoomView.singlePlayer = singlePlayer;
                game.showDialog(DialogRoomView.class);
            }
        });
        addMode(R.strings.siegeMode, 1, new ModeOpener() {
            @Override
            public void open(boolean singlePlayer) {
                // Siege uses the A variant of the room dialog, which has its own static flag,
                // separate from the war dialog's.
                DialogRoomViewA.singlePlayer = singlePlayer;
                game.showDialog(DialogRoomViewA.class);
            }
        });
    }
}
