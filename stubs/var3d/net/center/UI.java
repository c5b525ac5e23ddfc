// Stand-in for the var3d UI framework's widget builder: a small working replacement on libGDX.
package var3d.net.center;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/**
 * Wraps an actor made by one of VGame's builders. Every setter acts on the actor at once; show
 * adds it to the dialog being set up, else to the current stage.
 */
public class UI<T extends Actor> {
	private static final float PRESSED = .9f;
	private final VGame game;
	private final T actor;

	UI(VGame game, T actor) {
		this.game = game;
		this.actor = actor;
	}

	public T show() {
		game.addToScreen(actor);
		return actor;
	}

	public T getActor() {
		return actor;
	}

	public UI<T> setPosition(float x, float y) {
		actor.setPosition(x, y);
		return this;
	}

	public UI<T> setPosition(float x, float y, int align) {
		actor.setPosition(x, y, align);
		return this;
	}

	public UI<T> setSize(float width, float height) {
		actor.setSize(width, height);
		return this;
	}

	public UI<T> setColor(Color color) {
		actor.setColor(color);
		return this;
	}

	/**
	 * Labels only. The label is resized to its new text size, so a later aligned setPosition uses it.
	 */
	public UI<T> setFontScale(float scale) {
		((Label) actor).setFontScale(scale);
		((Label) actor).pack();
		return this;
	}

	/**
	 * Labels only: where the text sits inside the label.
	 */
	public UI<T> setAlignment(int align) {
		((Label) actor).setAlignment(align);
		return this;
	}

	public UI<T> setScale(float scale) {
		actor.setScale(scale);
		return this;
	}

	public UI<T> setAlpha(float alpha) {
		actor.getColor().a = alpha;
		return this;
	}

	public UI<T> setOrigin(int align) {
		actor.setOrigin(align);
		return this;
	}

	public UI<T> touchOff() {
		actor.setTouchable(Touchable.disabled);
		return this;
	}

	/**
	 * Press feedback: the actor shrinks a little around its centre while it is held down.
	 */
	public UI<T> addClicAction() {
		// Groups (buttons) draw their scale only with a transform.
		if (actor instanceof Group) ((Group) actor).setTransform(true);
		actor.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				actor.setOrigin(Align.center);
				actor.setScale(actor.getScaleX() * PRESSED, actor.getScaleY() * PRESSED);
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				actor.setScale(actor.getScaleX() / PRESSED, actor.getScaleY() / PRESSED);
			}
		});
		return this;
	}

	public UI<T> addListener(EventListener listener) {
		actor.addListener(listener);
		return this;
	}
}
