// Stand-in for the var3d UI framework's dynamic font: a small working replacement on libGDX.
package var3d.net.center.freefont;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import var3d.net.center.VGame;

/**
 * libGDX's own default font (15 px), scaled to the paint's size.
 */
public class FreeBitmapFont extends BitmapFont {

	public FreeBitmapFont(VGame game, FreePaint paint) {
		getData().setScale(paint.size / 15f);
	}

	/**
	 * The default font has a fixed glyph set, so there are no glyphs to add; missing ones are
	 * skipped when drawing.
	 */
	public void appendText(String text) {
	}
}
