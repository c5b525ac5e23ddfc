/*
 * A dialog for creating a new player. A text field starts with a random name, and both the login
 * button and the keyboard return key pass its text to join. join rejects names with listed
 * punctuation, strips emoji and requires a trimmed length of 2 to 22. It then sends a
 * ReqCreatePlayer through SocketUtil. On success it stores the id-derived user name in the save
 * data and Self, passes the login result to StageLogin and closes all dialogs. show and pause give
 * the field keyboard focus and take it away.
 */
package com.zalvovan.view.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.StageLogin;
import com.zalvovan.common.db.pk.ServerEntityIdRule;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.EmojiUtils;
import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.empire.model.Result;
import com.zalvovan.empire.modules.player.model.ReqCreatePlayer;
import com.zalvovan.empire.modules.player.model.ResLogin;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.view.utils.CharUtil;
import com.zalvovan.view.utils.ICallback;
import com.zalvovan.view.utils.SocketUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import var3d.net.center.KeyboardType;
import var3d.net.center.ReturnKeyType;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;
import var3d.net.center.VTextField;

public class DialogRegister extends VDialog {
    /**
     * Created in init; join's callers, show and pause all read it.
     */
    private VTextField field_user;
    public DialogRegister(VGame game) {
        super(game);
    }

    @Override
    public void start() {

    }


    public void init() {
        this.setBackground(400f, 200f, Color.LIGHT_GRAY);
        // Popup animation on both opening and closing.
        this.setShowActions(ActionType.POPUP);
        this.setHideActions(ActionType.POPUP);
        VLabel label_title = (VLabel) game.getLabel("input new name").touchOff()
                .setFontScale(1.3f)
                .setPosition(getWidth()/2, getHeight() - 30, Align.top)
                .show();
        Button closeButton = (Button) game.getTextButton("X", Color.BLACK, Color.valueOf("ff2266"))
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
        Button joinButton = (Button) game.getTextButton(R.strings.login, Color.WHITE, Color.valueOf("ff2266"))
                .setSize(100, 40)
                .addClicAction()
                .setPosition(getWidth() * 0.5f, 30, Align.bottom)
                .show();
        joinButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                join(field_user.getText());
            }
        });
        field_user = (VTextField) game.getTextField("").setSize(200, 40)
                .setPosition(getWidth()/2, label_title.getY() - 20, Align.top)
                .show();
        game.getLabel("user:").setPosition(pref().getX(), pref().getY(1), Align.right).show();
        field_user.setMessageText("input new name");
        field_user.setKeyboardType(KeyboardType.ASCIICapable);
        field_user.setReturnKeyType(ReturnKeyType.Next);
        // Prefilled with a random name so the user can submit without typing.
        field_user.setText(CharUtil.getRandomName());
        field_user.setVTextFieldListener(new VTextField.VTextFieldListener() {
            @Override
            public void didBeginEditing(VTextField textField) {
            }
            @Override
            public void didEndEditing(VTextField textField) {
            }
            @Override
            public String onEditingChanged(VTextField field) {
                return null;
            }
            @Override
            public void keyboardWillShow(VTextField textField, boolean isShow, float y) {
            }
            @Override
            public boolean shouldReturn(VTextField textField) {
                // The return key submits the same way as the login button.
                join(field_user.getText());
                return true;
            }
        });
    }

    public void join(String name){
        // A null name is ignored without a message.
        if(name == null) return;
        // Checked before emoji removal, so one listed character rejects the whole name, e.g.
        // "bob!" fails while "bob_1" passes.
        if(stringFilter(name)) {
            game.showMessege("name is illegal");
            return;
        }
        final String playerName = removeEmoji(name);
        // Catches input that becomes empty once emoji are removed, such as a name made only of
        // emoji.
        if(playerName.isEmpty()){
            game.showMessege("not allow emoji");
            return;
        }
        // Trimmed length must be 2 to 22 inclusive: "a" fails, "ab" passes, and 23 characters
        // fail.
        if(playerName.trim().length() < 2 || playerName.trim().length() > 22){
            game.showMessege("name is too long or too short");
            return;
        }
        ReqCreatePlayer rcp = new ReqCreatePlayer();
        // The trimmed name is sent, with server 1 and platform "tap" fixed.
        rcp.setPlayerName(playerName.trim());
        rcp.setServer(1);
        rcp.setPlatform("tap");
        SocketUtil.get().send(Request.valueOf((byte)1, (byte)2, rcp), new ICallback<Response>() {
            @Override
            public void callback(Response response) {
                // A null response or a non-zero status is reported as a network failure.
                if(response != null && response.getStatus() == 0){
                    Result ret = ProtoUtil.parseObject(response.getValueBytes(), Result.class);
                    int code = ret.getCode();
                    // Result code 0 means success; any other code is shown as a bare number.
                    if(code == 0){
                        ResLogin resLogin = (ResLogin) ret.getContent();
                        // 存到本地
                        String userName = String.valueOf(ServerEntityIdRule.getAutoIncrPartFromUser(resLogin.getPlayerDto().getId()));
                        game.save.putString("userName", userName);
                        // Flushing writes the saved user name to storage.
                        game.save.flush();
                        Self.userName = userName;
                        game.getFont().appendText(playerName);
                        // The login result is handed over before the dialogs are closed.
                        game.getStage(StageLogin.class).loginAction(resLogin);
                        game.removeAllDialog();
                    }else{
                        game.showMessege(code + "");
                    }
                }else{
                    // 打印连网失败
                    game.showMessege("Network connection failure \u8fde\u7f51\u5931\u8d25");
                }
            }
        });
    }

    /**
     * 过滤特殊字符
     * @param str
     * @return
     */
    private boolean stringFilter(String str)throws PatternSyntaxException {
        // A character class of ASCII and full-width punctuation; find() reports a match anywhere
        // in the string.
        String regEx="[`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * 去除表情符号
     * @param source
     * @return
     */
    private String removeEmoji(String source) {
        // Delegates to EmojiUtils; join treats an empty result as an emoji-only name.
        return EmojiUtils.removeEmoji(source);
    }

    @Override
    public void show() {
        // Gives the field keyboard focus as soon as the dialog shows.
        field_user.becomeFirstResponder();
    }

    @Override
    public void reStart() {

    }

    @Override
    public void pause() {
        // Takes keyboard focus away from the field while the dialog is paused.
        field_user.resignFirstResponder();
    }

    @Override
    public void resume() {

    }
}
