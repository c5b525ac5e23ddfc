// Stand-in for the var3d UI framework's text button: a small working replacement on libGDX.
package var3d.net.center;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class VTextButton extends TextButton {

	public VTextButton(String text, TextButtonStyle style) {
		super(text, style);
	}
}
