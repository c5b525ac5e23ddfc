// Stand-in for the var3d UI framework's text field: a small working replacement on libGDX.
package var3d.net.center;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;

/**
 * A scene2d text field whose focus changes and typed keys are reported to a VTextFieldListener.
 */
public class VTextField extends TextField {
	private VTextFieldListener listener;

	public VTextField(String text, TextFieldStyle style) {
		super(text, style);
		setTextFieldListener(new TextFieldListener() {
			@Override
			public void keyTyped(TextField textField, char c) {
				if (listener == null) return;
				if (c == '\r' || c == '\n') {
					listener.shouldReturn(VTextField.this);
				} else {
					listener.onEditingChanged(VTextField.this);
				}
			}
		});
		addListener(new FocusListener() {
			@Override
			public void keyboardFocusChanged(FocusEvent event, Actor actor, boolean focused) {
				if (listener == null) return;
				if (focused) {
					listener.didBeginEditing(VTextField.this);
				} else {
					listener.didEndEditing(VTextField.this);
				}
			}
		});
	}

	public void setVTextFieldListener(VTextFieldListener listener) {
		this.listener = listener;
	}

	/**
	 * libGDX's on-screen keyboard has one layout and no return key label, so the keyboard and
	 * return key types change nothing here.
	 */
	public void setKeyboardType(KeyboardType type) {
	}

	public void setReturnKeyType(ReturnKeyType type) {
	}

	public void becomeFirstResponder() {
		getStage().setKeyboardFocus(this);
		getOnscreenKeyboard().show(true);
	}

	public void resignFirstResponder() {
		Stage stage = getStage();
		if (stage != null && stage.getKeyboardFocus() == this) stage.setKeyboardFocus(null);
		getOnscreenKeyboard().show(false);
	}

	public interface VTextFieldListener {
		void keyboardWillShow(VTextField textField, boolean isLandscape, float keyboardHeight);

		boolean shouldReturn(VTextField textField);

		void didEndEditing(VTextField textField);

		void didBeginEditing(VTextField textField);

		String onEditingChanged(VTextField textField);
	}
}
