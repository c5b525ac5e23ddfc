// Stand-in for the var3d UI framework's screen: a small working replacement on libGDX.
package var3d.net.center;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * One screen of the game, on the virtual size set in VGame. VGame builds it once and calls the
 * lifecycle callbacks: init then show the first time it is set, reStart then show later, pause
 * and resume with the application, back for the BACK key.
 */
public abstract class VStage extends Stage {
	protected VGame game;
	private Image background;

	public VStage(VGame game) {
		super(new StretchViewport(game.WIDTH, game.HEIGHT));
		this.game = game;
	}

	/**
	 * The flag's meaning is not known (only the login screens pass false); it changes nothing.
	 */
	public VStage(VGame game, boolean notModedGame) {
		this(game);
	}

	public abstract void init();

	public abstract void start();

	public abstract void show();

	public abstract void resume();

	public abstract void pause();

	public abstract void reStart();

	public abstract void changing(float deltaTime, float totalTime);

	public abstract void back();

	public void setBackground(String path) {
		setBackground(game.getDrawable(path), Color.WHITE);
	}

	public void setBackground(Color color) {
		setBackground(game.getWhite(), color);
	}

	/**
	 * One full-screen image behind every other actor.
	 */
	private void setBackground(Drawable drawable, Color color) {
		if (background == null) {
			background = new Image();
			background.setTouchable(Touchable.disabled);
		}
		background.setDrawable(drawable);
		background.setColor(color);
		background.setBounds(getLeft(), getBottom(), getWidth(), getHeight());
		getRoot().addActorAt(0, background);
	}

	/**
	 * The stretch viewport shows exactly the virtual area, so its edges are those of the stage.
	 */
	public float getLeft() {
		return 0;
	}

	public float getRight() {
		return getWidth();
	}

	public float getBottom() {
		return 0;
	}

	public float getCutAndHeight() {
		return getHeight();
	}
}
