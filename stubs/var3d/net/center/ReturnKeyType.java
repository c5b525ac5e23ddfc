// Stand-in for the var3d UI framework's return key labels: a small working replacement on libGDX.
package var3d.net.center;

public enum ReturnKeyType {
	Next, Join
}
