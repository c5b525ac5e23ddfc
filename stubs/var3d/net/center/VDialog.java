// Stand-in for the var3d UI framework's dialog: a small working replacement on libGDX.
package var3d.net.center;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

/**
 * A dialog on VGame's top stage, over a dimming mask. VGame builds it once per class and calls
 * init then show the first time it is shown, reStart then show later, and pause when it closes.
 */
public abstract class VDialog extends Group {
	private static final float DURATION = .2f;

	public enum ActionType {
		FADE, POPUP
	}

	protected VGame game;
	private int alignment = Align.center;
	private ActionType showAction, hideAction;
	private float endAlpha = .5f;
	private Image panel;
	private final Image mask;

	public VDialog(VGame game) {
		this.game = game;
		mask = new Image(game.getWhite());
		mask.setColor(Color.BLACK);
	}

	public abstract void init();

	public abstract void start();

	public abstract void show();

	public abstract void pause();

	public abstract void resume();

	public abstract void reStart();

	/**
	 * Where the dialog sits on the top stage.
	 */
	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	/**
	 * The alpha the mask behind the dialog fades in to.
	 */
	public void setEndAlpha(float alpha) {
		endAlpha = alpha;
	}

	public void setShowActions(ActionType type) {
		showAction = type;
	}

	public void setHideActions(ActionType type) {
		hideAction = type;
	}

	public void setBackground(float width, float height) {
		setBackground(width, height, Color.DARK_GRAY);
	}

	/**
	 * Sizes the dialog and fills it with a panel of the colour, behind its other children.
	 */
	public void setBackground(float width, float height, Color color) {
		setBackground(game.getWhite(), width, height, color);
	}

	/**
	 * The same with the image as the panel, stretched as a nine-patch whose borders are patch
	 * pixels wide (both callers pass 10).
	 */
	public void setBackground(String path, float width, float height, int patch) {
		NinePatch ninePatch = new NinePatch(game.getTextureRegion(path), patch, patch, patch, patch);
		setBackground(new NinePatchDrawable(ninePatch), width, height, Color.WHITE);
	}

	private void setBackground(Drawable drawable, float width, float height, Color color) {
		setSize(width, height);
		if (panel == null) {
			panel = new Image();
			panel.setTouchable(Touchable.disabled);
		}
		panel.setDrawable(drawable);
		panel.setColor(color);
		panel.setSize(width, height);
		addActorAt(0, panel);
	}

	/**
	 * Children are placed in the dialog's own coordinates.
	 */
	public float getLeft() {
		return 0;
	}

	/**
	 * The actor shown last.
	 */
	public Actor pref() {
		return getChildren().peek();
	}

	/**
	 * Puts the mask and the dialog on top of the stage, placed by the alignment.
	 */
	void open(Stage stage) {
		clearActions();
		mask.clearActions();
		setTouchable(Touchable.enabled);
		getColor().a = 1;
		setScale(1);
		mask.setBounds(0, 0, stage.getWidth(), stage.getHeight());
		stage.addActor(mask);
		stage.addActor(this);
		float x = Align.isLeft(alignment) ? 0 : Align.isRight(alignment) ? stage.getWidth() : stage.getWidth() / 2;
		float y = Align.isBottom(alignment) ? 0 : Align.isTop(alignment) ? stage.getHeight() : stage.getHeight() / 2;
		setPosition(x, y, alignment);
		setOrigin(Align.center);
		mask.getColor().a = 0;
		mask.addAction(Actions.alpha(endAlpha, DURATION));
		if (showAction == ActionType.FADE) {
			getColor().a = 0;
			addAction(Actions.fadeIn(DURATION));
		} else if (showAction == ActionType.POPUP) {
			setScale(.5f);
			addAction(Actions.scaleTo(1, 1, DURATION, Interpolation.swingOut));
		}
	}

	/**
	 * Takes the mask and the dialog off the stage, after the hide action if one is set.
	 */
	void close() {
		if (hideAction == null) {
			mask.remove();
			remove();
			return;
		}
		setTouchable(Touchable.disabled);
		Action hide = hideAction == ActionType.FADE ? Actions.fadeOut(DURATION) : Actions.scaleTo(.5f, .5f, DURATION);
		addAction(Actions.sequence(hide, Actions.removeActor()));
		mask.addAction(Actions.sequence(Actions.fadeOut(DURATION), Actions.removeActor()));
	}
}
