// Stand-in for the var3d UI framework's platform listener: a small working replacement on libGDX.
package var3d.net.center;

/**
 * The platform side a launcher hands to the game. The project calls none of its methods.
 */
public interface VListener {
}
