/*
 * Adds the two MOBA modes to the lobby menu. Moba mode goes in the left column and opens
 * DialogRoomViewZ. X-Hero goes in the right column and opens DialogRoomViewT. The X-Hero label is
 * a literal string, not an R.strings entry. Each opener sets its room's singlePlayer flag first.
 */
package com.zalvovan;

import com.zalvovan.viewz.stages.dialog.DialogRoomViewZ;
import com.zalvovan.viewt.stages.dialog.DialogRoomViewT;

import var3d.net.center.VGame;

/**
 * The MOBA modes: moba and X-Hero.
 */
public class DialogMoba extends DialogModeMenu {

    public DialogMoba(VGame game) {
        super(game);
    }

    @Override
    protected void initModes() {
        addMode(R.strings.mobaMode, -1, new ModeOpener() {
            @Override
            public void open(boolean singlePlayer) {
                // The flag is stored before showDialog, so the room sees the button's choice as
                // soon as it is shown.
                DialogRoomViewZ.singlePlayer = singlePlayer;
                game.showDialog(DialogRoomViewZ.class);
            }
        });
        addMode("X-Hero", 1, new ModeOpener() {
            @Override
            public void open(boolean singlePlayer) {
                DialogRoomViewT.singlePlayer = singlePlayer;
                game.showDialog(DialogRoomViewT.class);
            }
        });
    }
}
