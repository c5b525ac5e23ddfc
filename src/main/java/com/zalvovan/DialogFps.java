/*
 * Adds the two FPS modes to the lobby menu. Team mode goes in the left column and opens
 * DialogRoomViewY. Zombie mode goes in the right column and opens the viewx DialogRoomView. Each
 * opener stores the tapped button's singlePlayer flag before showing its room.
 */
package com.zalvovan;

import com.zalvovan.viewy.stages.dialog.DialogRoomViewY;
import com.zalvovan.viewx.stages.dialog.DialogRoomView;

import var3d.net.center.VGame;

/**
 * The FPS modes: team and zombie.
 */
public class DialogFps extends DialogModeMenu {

    public DialogFps(VGame game) {
        super(game);
    }

    @Override
    protected void initModes() {
        addMode(R.strings.teamMode, -1, new ModeOpener() {
            @Override
            public void open(boolean singlePlayer) {
                // The flag is written before showDialog so it is already in place when the room
                // dialog comes up.
                DialogRoomViewY.singlePlayer = singlePlayer;
                game.showDialog(DialogRoomViewY.class);
            }
        });
        addMode(R.strings.zombieMode, 1, new ModeOpener() {
            @Override
            public void open(boolean singlePlayer) {
                DialogRoomView.singlePlayer = singlePlayer;
                game.showDialog(DialogRoomView.class);
            }
        });
    }
}
