// Stand-in for the var3d UI framework's soft keyboard types: a small working replacement on libGDX.
package var3d.net.center;

public enum KeyboardType {
	ASCIICapable
}
