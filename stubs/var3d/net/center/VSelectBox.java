// Stand-in for the var3d UI framework's select box: a small working replacement on libGDX.
package var3d.net.center;

import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;

public class VSelectBox<T> extends SelectBox<T> {

	public VSelectBox(SelectBoxStyle style) {
		super(style);
	}
}
