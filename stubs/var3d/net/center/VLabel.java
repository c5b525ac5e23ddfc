// Stand-in for the var3d UI framework's label: a small working replacement on libGDX.
package var3d.net.center;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class VLabel extends Label {

	public VLabel(CharSequence text, LabelStyle style) {
		super(text, style);
	}

	/**
	 * Draws the drawable behind the text. The style is copied because labels share one.
	 */
	public void setBackground(Drawable background) {
		LabelStyle style = new LabelStyle(getStyle());
		style.background = background;
		setStyle(style);
	}
}
