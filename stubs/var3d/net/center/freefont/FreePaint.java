// Stand-in for the var3d UI framework's font paint: a small working replacement on libGDX.
package var3d.net.center.freefont;

/**
 * The pixel size a font is drawn at.
 */
public class FreePaint {
	final int size;

	public FreePaint(int size) {
		this.size = size;
	}
}
