/*
 * A ranking dialog that asks the server for the ranking each time it is shown and lists the
 * entries in a two-column table of position and name. init lays out the title, close button and an
 * empty table. show calls syncRanking, which sends the request through SocketUtil. Its callback
 * parses the reply into a list of RankDto and rebuilds the table through viewBlocks.
 */
package com.zalvovan.view.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.empire.model.Result;
import com.zalvovan.empire.modules.ranking.model.RankDto;
import com.zalvovan.view.utils.ICallback;
import com.zalvovan.view.utils.SocketUtil;

import java.util.List;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;

/**
 * Ranking popup; the table it shows is rebuilt after each server reply.
 */
public class DialogRanking extends VDialog {
    public DialogRanking(VGame game) {
        super(game);
    }

    @Override
    public void start() {

    }

    @Override
    public void init() {
        this.setAlignment(Align.center);
        this.setEndAlpha(0.2f);
        this.setBackground(300f, 350f, Color.GRAY);
        // title
        game.getLabel(R.strings.ranking).touchOff()
                .setPosition(getWidth() / 2, getHeight() - 30, Align.top)
                .show();
        //close button
        Button closeButton = (Button) game.getButton(R.ui.close)
                .setSize(40, 40)
                .addClicAction()
                .setPosition(getWidth() - 2, getHeight() - 2, Align.topRight)
                .show();
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.removeDialog();
            }
        });
        initTable();
    }
    Table table;
    /**
     * Table is anchored top-center, 30 below the middle, under the title, and filled later by
     * viewBlocks.
     */
    private void initTable(){
        table = new Table();
        table.setPosition(getWidth()/2, getHeight()/2 - 30, Align.top);
        addActor(table);
    }

    /**
     * Minimum cell size for both columns.
     */
    private static final float tableLen = 20;
    /**
     * Replaced by each reply; viewBlocks reads it.
     */
    public List<RankDto> list;
    private void syncRanking(){
        // Request built from byte codes 4 and 1 with no body; the reply is handled in the
        // callback.
        SocketUtil.get().send(Request.valueOf((byte)4, (byte)1, null), new ICallback<Response>() {
            public void callback(Response response){
                Result result = ProtoUtil.parseObject(response.getValueBytes(), Result.class);
                // The Result content is cast to a list of RankDto without a check.
                list = (List<RankDto>) result.getContent();
                viewBlocks();
            }
        });
    }
    private void viewBlocks(){
        // Clearing first keeps repeated shows from stacking duplicate rows.
        table.clear();
        // n counts only non-null entries, e.g. [a, null, b] gives rows "1 a" and "2 b".
        int n = 1;
        for(RankDto dto : list){
            if(dto == null) continue;
            UI label = game.getLabel(n + "").setFontScale(0.6f).setAlignment(Align.left);
            table.add(label.getActor()).minSize(tableLen).pad(5);

            label = game.getLabel(dto.name).setFontScale(0.6f).setAlignment(Align.left);
            table.add(label.getActor()).minSize(tableLen).pad(5);
            table.row();
            n++;
        }
    }

    @Override
    public void show() {
        // Fetches again on every show, so the list is current each time.
        syncRanking();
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
