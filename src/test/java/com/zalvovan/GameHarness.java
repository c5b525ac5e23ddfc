/*
 * Boots one shared game client and server for all test classes and offers the helpers the tests
 * use. They run code on the render thread, poll until a condition holds, and find and touch actors
 * by text or texture. Every read or write of game state goes through onRender, because stage state
 * belongs to the render thread while the tests run on another thread and block on the result. The
 * first call to start, made through toLobby, creates everything, and later calls reuse it.
 */
package com.zalvovan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.SnapshotArray;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import server.Server;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;

/**
 * Runs the real game on libGDX's headless backend, once per JVM, against the game server
 * stand-in started in the same JVM on a free loopback port. The saved `ip`/`port` preferences
 * point the client at it. Clicks go through the stage's hit test, as a finger would.
 */
public final class GameHarness {
	public static TranceGame game;
	public static Server server;

	private GameHarness() {
	}

	/**
	 * Synchronized and guarded by game, so only the first caller starts the server and the app.
	 */
	public static synchronized void start() throws Exception {
		if (game != null) {
			return;
		}
		// Port 0 lets the system pick a free port, read back through getPort.
		server = Server.start(0);
		Gdx.gl = Gdx.gl20 = glDouble();
		Gdx.files = new HeadlessFiles();
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.preferencesDirectory = ".prefs-game-client-test/";
		Preferences prefs = new HeadlessPreferences("var3d", config.preferencesDirectory);
		// Clearing drops anything an earlier run left in the directory, so only ip and port are
		// saved at start.
		prefs.clear();
		prefs.putString("ip", "127.0.0.1");
		prefs.putInteger("port", server.getPort());
		// Flushed before the game is created, so the saved address is on disk when the client
		// starts.
		prefs.flush();
		game = new TranceGame(null);
		new HeadlessApplication(game, config);
		// Blocks until the first screen is up, so callers never touch a half-built game.
		waitFor(() -> game.getStage() instanceof StageLogin);
	}

	/**
	 * A GL20 that does nothing but hand out ids and report every shader as compiled.
	 */
	static GL20 glDouble() {
		// Ids start at 1 and only grow, so no generated object gets 0, which GL reserves for none.
		AtomicInteger ids = new AtomicInteger(1);
		// Shader id to source text, and program id to the joined sources of the shaders attached
		// to it.
		Map<Integer, String> sources = new ConcurrentHashMap<>();
		Map<Integer, String> programs = new ConcurrentHashMap<>();
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class }, (proxy, m, args) -> {
			String n = m.getName();
			// A uniform its program's source never names is missing (-1), as on a real GL: shaders
			// shared by several materials set only the uniforms they have.
			if (n.equals("glShaderSource")) sources.put((Integer) args[0], (String) args[1]);
			if (n.equals("glAttachShader")) programs.merge((Integer) args[0], sources.getOrDefault(args[1], ""), String::concat);
			// Presence is a plain substring test on the joined source, so a name that appears
			// anywhere in it counts as found.
			if (n.equals("glGetUniformLocation") && !programs.getOrDefault(args[0], "").contains((String) args[1])) return -1;
			if (n.equals("glGetShaderiv") || n.equals("glGetProgramiv")) {
				((IntBuffer) args[2]).put(0, 1);
				return null;
			}
			// ModelBatch's texture binder sizes itself by the texture units.
			if (n.equals("glGetIntegerv") && (Integer) args[0] == GL20.GL_MAX_TEXTURE_IMAGE_UNITS) {
				((IntBuffer) args[1]).put(0, 16);
				return null;
			}
			if (n.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
			if (n.startsWith("glGen") || n.startsWith("glCreate")) return ids.getAndIncrement();
			// Any other call returns the zero value of its return type, or null for void and
			// object results.
			Class<?> t = m.getReturnType();
			if (t == int.class) return 0;
			if (t == boolean.class) return false;
			if (t == float.class) return 0f;
			if (t == String.class) return "";
			if (n.equals("hashCode")) return System.identityHashCode(proxy);
			if (n.equals("equals")) return proxy == args[0];
			return null;
		});
	}

	/** Runs the call on the render thread and returns its result. */
	public static <T> T onRender(Callable<T> call) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		// Queued for the next pass of the render loop. Calling onRender from the render thread
		// itself would therefore block that thread until the 20-second timeout.
		Gdx.app.postRunnable(() -> {
			try {
				result.complete(call.call());
			} catch (Throwable e) {
				// Catching Throwable also hands assertion errors to the caller, where get wraps
				// them in an ExecutionException, instead of throwing them on the render thread.
				result.completeExceptionally(e);
			}
		});
		// After 20 seconds get throws TimeoutException.
		return result.get(20, TimeUnit.SECONDS);
	}

	/** Waits until the condition, checked on the render thread, holds. */
	public static void waitFor(BooleanSupplier condition) throws Exception {
		// Each check costs a round trip to the render thread. A check that throws ends the wait at
		// once with that error.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			if (onRender(condition::getAsBoolean)) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out waiting");
	}

	/** Logs in from the login screen, unless the lobby is already current. */
	public static void toLobby() throws Exception {
		start();
		onRender(() -> {
			// Dialogs are cleared first, so a leftover one cannot match the login label before the
			// screen does or stay over the next test.
			game.removeAllDialog();
			if (!(game.getStage() instanceof StageHome)) {
				game.setStage(StageLogin.class);
			}
			return null;
		});
		// Read back on the render thread after the switch; only the login screen needs the click.
		if (!(onRender(game::getStage) instanceof StageHome)) {
			click(R.strings.login);
			waitFor(() -> game.getStage() instanceof StageHome);
		}
	}

	/** Leaves the game through its settings' exit button, back to the lobby. */
	public static void leaveGame() throws Exception {
		clickImage(R.ui.setting);
		click(R.strings.exitGame);
		waitFor(() -> game.getStage() instanceof StageHome);
	}

	/** The dialog has been shown and is still on the top stage. */
	public static boolean isOpen(Class<? extends VDialog> type) {
		return game.getDialog(type) != null && game.getDialog(type).getStage() != null;
	}

	/** Clicks the visible actor that shows this text (a label, or a button's label). */
	public static void click(String text) throws Exception {
		onRender(() -> tap(find(text)));
	}

	/** Clicks the visible image or image button that shows this file. */
	public static void clickImage(String path) throws Exception {
		onRender(() -> {
			Texture texture = game.getAssetManager().get(path, Texture.class);
			// Compared by texture, so any image drawing the same file matches whatever region it
			// shows. Actors without a texture give null and never match.
			return tap(find(a -> texture.equals(textureOf(a))));
		});
	}

	/** Types into the visible text field that holds this text (or shows it as its hint). */
	public static void type(String fieldText, String text) throws Exception {
		onRender(() -> {
			TextField field = (TextField) find(a -> a instanceof TextField
					&& (fieldText.equals(((TextField) a).getText()) || fieldText.equals(((TextField) a).getMessageText())));
			field.setText(text);
			return null;
		});
	}

	public static Actor find(String text) {
		// contentEquals compares against the label's whole text, so a label that only contains the
		// text is not found.
		return find(a -> a instanceof Label && text.contentEquals(((Label) a).getText()));
	}

	/** The first visible actor the test matches, dialogs (top stage) first. */
	public static Actor find(java.util.function.Predicate<Actor> test) {
		Actor found = shown(test);
		// Fails with an AssertionError when nothing matches. Callers that only ask use shows, or
		// catch the error.
		assertNotNull("not shown", found);
		return found;
	}

	/** Some visible label's text matches. */
	public static boolean shows(java.util.function.Predicate<String> text) {
		return shown(a -> a instanceof Label && text.test(((Label) a).getText().toString())) != null;
	}

	/** The first visible actor the test matches, dialogs (top stage) first, or null. */
	private static Actor shown(java.util.function.Predicate<Actor> test) {
		Actor found = find(game.getTopStage().getRoot(), test);
		// Dialogs live on the top stage, so a match there wins over the screen beneath.
		return found != null ? found : find(game.getStage().getRoot(), test);
	}

	private static Actor find(Group group, java.util.function.Predicate<Actor> test) {
		SnapshotArray<Actor> children = group.getChildren();
		// Children are walked from last to first: the last child is drawn on top, so the match a
		// finger would reach first is returned.
		for (int i = children.size - 1; i >= 0; i--) {
			Actor child = children.get(i);
			// An invisible actor hides its whole subtree, so its children are skipped as well.
			if (!child.isVisible()) continue;
			// A group that matches is returned before its own children are searched.
			if (test.test(child)) return child;
			if (child instanceof Group) {
				Actor found = find((Group) child, test);
				if (found != null) return found;
			}
		}
		return null;
	}

	private static Texture textureOf(Actor actor) {
		Object drawable = null;
		if (actor instanceof Image) drawable = ((Image) actor).getDrawable();
		else if (actor instanceof Button) drawable = ((Button) actor).getStyle().up;
		return drawable instanceof TextureRegionDrawable ? ((TextureRegionDrawable) drawable).getRegion().getTexture() : null;
	}

	/** A touch down and up at the actor's centre, delivered to what the stage's hit test finds there. */
	public static Void tap(Actor actor) {
		// Returns Void so tap and touch can be the body of an onRender callable.
		return touch(actor, 0, 0, InputEvent.Type.touchDown, InputEvent.Type.touchUp);
	}

	/** Touch events at (dx, dy) from the actor's centre (a drag on a touchpad), delivered to what the hit test finds there. */
	public static Void touch(Actor actor, float dx, float dy, InputEvent.Type... types) {
		Stage stage = actor.getStage();
		// Offsets are measured from the actor's centre in its own space, then turned into stage
		// coordinates for the hit test.
		Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2 + dx, actor.getHeight() / 2 + dy));
		// The hit test honours touchable flags and may return a child or a covering actor rather
		// than this actor. The events go to whatever it returns and bubble up from there.
		Actor target = stage.hit(at.x, at.y, true);
		assertNotNull("nothing to touch at " + at, target);
		for (InputEvent.Type type : types) {
			// A fresh event for each type, since a fired event keeps its handled and stopped
			// state.
			InputEvent event = new InputEvent();
			event.setType(type);
			event.setStage(stage);
			event.setStageX(at.x);
			event.setStageY(at.y);
			event.setPointer(0);
			event.setButton(0);
			target.fire(event);
			// The test delivers the touch up itself, so the focus a touch down takes is dropped: left
			// behind, a later Stage.clear() would hand its listeners a second touch up (and var3d's
			// press action would grow the button each time).
			if (type == InputEvent.Type.touchDown) {
				for (Actor a = target; a != null; a = a.getParent()) {
					for (EventListener listener : a.getListeners()) stage.removeTouchFocus(listener, a, target, 0, 0);
				}
			}
		}
		return null;
	}
}
