// Stand-in for the var3d UI framework's game: a small working replacement on libGDX.
package var3d.net.center;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.List.ListStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox.SelectBoxStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad.TouchpadStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import var3d.net.center.freefont.FreeBitmapFont;
import var3d.net.center.freefont.FreePaint;

/**
 * The game: shows StageLoad until the preloaded assets are in, then the stage init asked for.
 * Stages and dialogs are built once per class and reused; dialogs stack on a top stage drawn
 * over the current stage. All assets go through one AssetManager and load on demand when no
 * list queued them.
 */
public abstract class VGame implements ApplicationListener {
	private static final String PREFERENCES = "var3d";
	private static final Color PANEL = new Color(0, 0, 0, .6f);
	private static final Color SELECTION = new Color(.2f, .4f, .8f, 1);

	public static VGame game;
	public static PixmapPacker packer;
	public static TextureAtlas atlas;
	public static Texture.TextureFilter filter = Texture.TextureFilter.Linear;

	public enum Languages {
		zh
	}

	public int WIDTH, HEIGHT;
	public Preferences save;
	/** The 3D camera of the game screen. */
	public Camera camera;
	public int soundKind;
	public boolean isShowFps;
	/** A debug line shown after the frame rate. */
	public String logmsg;

	private FreePaint defaultPaint;
	private boolean closeShortcut;
	private final Color background = new Color(Color.BLACK);

	private AssetManager assetManager;
	private final TextureLoader.TextureParameter textureParameter = new TextureLoader.TextureParameter();
	private final Model sharedModel = new Model();
	private final Array<String> sharedPaths = new Array<>();
	private int merged;
	private TextureRegionDrawable white;
	private FreeBitmapFont font;
	private final Map<String, FreeBitmapFont> fonts = new HashMap<>();
	private LabelStyle labelStyle;
	private Music music;

	private StageLoad stageLoad;
	private Class<? extends VStage> pendingStage;
	private final Map<Class<?>, VStage> stages = new ConcurrentHashMap<>();
	private final Array<Class<? extends VStage>> history = new Array<>();
	private VStage current;
	private Stage topStage;
	private final HashMap<Class<?>, VDialog> dialogs = new HashMap<>();
	private final List<VDialog> shown = new ArrayList<>();
	private VDialog building;
	private VLabel fpsLabel;

	private final InputMultiplexer input = new InputMultiplexer();
	private final Array<InputProcessor> processors = new Array<>();
	private final InputProcessor keys = new InputAdapter() {
		@Override
		public boolean keyDown(int keycode) {
			if (!closeShortcut || (keycode != Input.Keys.BACK && keycode != Input.Keys.ESCAPE)) return false;
			if (!openDialogs().isEmpty()) {
				removeDialog();
			} else if (current != null) {
				current.back();
			}
			return true;
		}
	};

	/**
	 * Runs before libGDX is up (on Android inside the activity's onCreate), so it and the setters
	 * called with it only keep values. The project calls nothing on the listener.
	 */
	public VGame(VListener listener) {
		game = this;
	}

	public abstract void init();

	public void setSize(int width, int height) {
		WIDTH = width;
		HEIGHT = height;
	}

	public void setDefaultFont(FreePaint paint) {
		defaultPaint = paint;
	}

	/**
	 * The stand-in has one language and finds resources by path, so there is nothing to keep.
	 */
	public void setLanguage(Languages language) {
	}

	public void setResources(Class<?> resources) {
	}

	/**
	 * With it on, BACK or ESC closes the top dialog, or else goes to the current stage's back().
	 */
	public void setIsCloseShortcut(boolean closeShortcut) {
		this.closeShortcut = closeShortcut;
		Gdx.input.setCatchKey(Input.Keys.BACK, closeShortcut);
	}

	@Override
	public void create() {
		save = Gdx.app.getPreferences(PREFERENCES);
		isShowFps = save.getBoolean("isShowFps", false);
		assetManager = new AssetManager(new InternalFileHandleResolver());
		textureParameter.minFilter = filter;
		textureParameter.magFilter = filter;
		packer = new PixmapPacker(1024, 1024, Pixmap.Format.RGBA8888, 2, false);
		atlas = new TextureAtlas();
		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap.setColor(Color.WHITE);
		pixmap.fill();
		white = new TextureRegionDrawable(new Texture(pixmap));
		pixmap.dispose();
		font = new FreeBitmapFont(this, defaultPaint);
		labelStyle = new LabelStyle(font, Color.WHITE);
		topStage = new Stage(new StretchViewport(WIDTH, HEIGHT));
		Gdx.input.setInputProcessor(input);
		updateInput();
		stageLoad = new StageLoad(this);
		init();
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(background.r, background.g, background.b, background.a);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		float delta = Gdx.graphics.getDeltaTime();
		if (stageLoad != null) {
			// StageLoad reads its act argument as the load progress.
			stageLoad.act(assetManager.getProgress());
			stageLoad.draw();
			if (assetManager.isFinished()) {
				stageLoad.dispose();
				stageLoad = null;
				if (pendingStage != null) setStage(pendingStage);
			}
		} else if (current != null) {
			current.act(delta);
			current.draw();
		}
		// Dialogs may have been cleared off the top stage by the caller.
		updateInput();
		updateFps();
		topStage.act(delta);
		topStage.draw();
	}

	@Override
	public void resize(int width, int height) {
		topStage.getViewport().update(width, height, true);
		if (stageLoad != null) stageLoad.getViewport().update(width, height, true);
		if (current != null) current.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
		if (current != null) current.pause();
	}

	@Override
	public void resume() {
		if (current != null) current.resume();
	}

	/**
	 * Stages are disposed only here: a stage left is kept for its next reStart.
	 */
	@Override
	public void dispose() {
		for (VStage stage : stages.values()) stage.dispose();
		topStage.dispose();
		assetManager.dispose();
		font.dispose();
		white.getRegion().getTexture().dispose();
		packer.dispose();
	}

	// Stages

	/**
	 * Asked for while loading, the stage comes once loading is done.
	 */
	public void setStage(Class<? extends VStage> type) {
		if (stageLoad != null) {
			pendingStage = type;
			return;
		}
		if (current != null && current.getClass() != type) history.add(current.getClass());
		enter(type);
	}

	public void goBack() {
		if (history.notEmpty()) enter(history.pop());
	}

	/**
	 * The stage is current before its init runs, so what init shows lands on it.
	 */
	private void enter(Class<? extends VStage> type) {
		VStage stage = stages.get(type);
		boolean first = stage == null;
		if (first) {
			stage = create(type);
			stages.put(type, stage);
		}
		current = stage;
		stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		updateInput();
		if (first) {
			stage.init();
		} else {
			stage.reStart();
		}
		stage.show();
	}

	public VStage getStage() {
		return current;
	}

	/**
	 * The stage built for the class, or null. May be called from any thread.
	 */
	public <T extends VStage> T getStage(Class<T> type) {
		return type.cast(stages.get(type));
	}

	public Stage getTopStage() {
		return topStage;
	}

	// Dialogs

	public <T extends VDialog> T showDialog(Class<T> type) {
		T dialog = type.cast(dialogs.get(type));
		if (dialog == null) {
			dialog = create(type);
			dialogs.put(type, dialog);
			VDialog outer = building;
			building = dialog;
			dialog.init();
			building = outer;
		} else {
			dialog.reStart();
		}
		shown.remove(dialog);
		shown.add(dialog);
		dialog.open(topStage);
		updateInput();
		// What show() puts on screen belongs to the dialog too (DialogInvite builds its rows there).
		VDialog outer = building;
		building = dialog;
		dialog.show();
		building = outer;
		return dialog;
	}

	public void removeDialog() {
		List<VDialog> open = openDialogs();
		if (open.isEmpty()) return;
		VDialog dialog = open.remove(open.size() - 1);
		dialog.pause();
		dialog.close();
		updateInput();
	}

	public void removeAllDialog() {
		while (!openDialogs().isEmpty()) removeDialog();
	}

	public <T extends VDialog> T getDialog(Class<T> type) {
		return type.cast(dialogs.get(type));
	}

	/**
	 * Every dialog built so far, open or not.
	 */
	public HashMap<Class<?>, VDialog> getDialogs() {
		return dialogs;
	}

	/**
	 * The shown dialogs still on the top stage, the top one last.
	 */
	private List<VDialog> openDialogs() {
		shown.removeIf(dialog -> dialog.getStage() == null);
		return shown;
	}

	private <T> T create(Class<T> type) {
		try {
			return type.getConstructor(VGame.class).newInstance(this);
		} catch (ReflectiveOperationException e) {
			throw new GdxRuntimeException("Cannot build " + type.getName(), e);
		}
	}

	// Input

	public void addProcessor(InputProcessor processor) {
		processors.add(processor);
		updateInput();
	}

	/**
	 * The top stage first, then the added processors; the current stage only while no dialog is
	 * open.
	 */
	private void updateInput() {
		input.clear();
		input.addProcessor(keys);
		input.addProcessor(topStage);
		input.getProcessors().addAll(processors);
		if (current != null && openDialogs().isEmpty()) input.addProcessor(current);
	}

	// Widgets

	/**
	 * Where UI.show puts an actor: the dialog whose init runs, else the current stage.
	 */
	void addToScreen(Actor actor) {
		if (building != null) {
			building.addActor(actor);
		} else {
			current.addActor(actor);
		}
	}

	TextureRegionDrawable getWhite() {
		return white;
	}

	public UI<VLabel> getLabel(String text) {
		return new UI<>(this, new VLabel(text, labelStyle));
	}

	public UI<Image> getImage(String path) {
		return new UI<>(this, new Image(getDrawable(path)));
	}

	public UI<Image> getImage(String path, float width, float height) {
		return getImage(path).setSize(width, height);
	}

	public UI<Image> getImage(float width, float height, Color color) {
		return new UI<>(this, new Image(white)).setSize(width, height).setColor(color);
	}

	/**
	 * A plain white button, for callers to tint.
	 */
	public UI<Button> getButton() {
		return new UI<>(this, new Button(white));
	}

	public UI<Button> getButton(String path) {
		return new UI<>(this, new Button(getDrawable(path)));
	}

	/**
	 * The text in the colour on no background.
	 */
	public UI<Button> getTextButton(String text, Color fontColor) {
		return textButton(text, fontColor, null);
	}

	public UI<Button> getTextButton(String text, Color fontColor, Color background) {
		return textButton(text, fontColor, white.tint(background));
	}

	public UI<Button> getTextButton(String text, Color fontColor, String background) {
		return textButton(text, fontColor, getDrawable(background));
	}

	private UI<Button> textButton(String text, Color fontColor, Drawable background) {
		TextButtonStyle style = new TextButtonStyle(background, null, null, font);
		style.fontColor = fontColor;
		return new UI<>(this, new VTextButton(text, style));
	}

	public UI<VTextField> getTextField(String text) {
		TextFieldStyle style = new TextFieldStyle(font, Color.WHITE, white, white.tint(SELECTION), white.tint(PANEL));
		return new UI<>(this, new VTextField(text, style));
	}

	@SuppressWarnings("rawtypes")
	public UI<VSelectBox> getSelectBox(String background) {
		ScrollPaneStyle scroll = new ScrollPaneStyle();
		scroll.background = white.tint(PANEL);
		ListStyle list = new ListStyle(font, Color.WHITE, Color.LIGHT_GRAY, white.tint(SELECTION));
		SelectBoxStyle style = new SelectBoxStyle(font, Color.WHITE, getDrawable(background), scroll, list);
		return new UI<>(this, new VSelectBox<>(style));
	}

	public UI<Touchpad> getTouchpad(float deadzoneRadius, String background, String knob) {
		return new UI<>(this, new Touchpad(deadzoneRadius, new TouchpadStyle(getDrawable(background), getDrawable(knob))));
	}

	public Drawable getRectColorDrawable(int width, int height, Color color) {
		Drawable drawable = white.tint(color);
		drawable.setMinWidth(width);
		drawable.setMinHeight(height);
		return drawable;
	}

	public float getCenterX() {
		return WIDTH / 2f;
	}

	public void setBackgroundColor(Color color) {
		background.set(color);
	}

	/**
	 * A message in the middle of the top stage that fades out.
	 */
	public void showMessege(String text) {
		VLabel label = new VLabel(text, labelStyle);
		label.setBackground(white.tint(PANEL));
		label.pack();
		label.setTouchable(Touchable.disabled);
		label.setPosition(WIDTH / 2f, HEIGHT / 3f, Align.center);
		label.addAction(Actions.sequence(Actions.delay(1.5f), Actions.fadeOut(.5f), Actions.removeActor()));
		topStage.addActor(label);
	}

	/**
	 * Makes the frame-rate label; it is shown while isShowFps is set.
	 */
	public void showFps() {
		if (fpsLabel != null) return;
		fpsLabel = new VLabel("FPS:", labelStyle);
		fpsLabel.setTouchable(Touchable.disabled);
		fpsLabel.setPosition(0, HEIGHT, Align.topLeft);
	}

	/**
	 * Puts the label back on the top stage if a caller cleared it away.
	 */
	private void updateFps() {
		if (fpsLabel == null) return;
		fpsLabel.setVisible(isShowFps);
		fpsLabel.setText("FPS:" + Gdx.graphics.getFramesPerSecond() + (logmsg == null ? "" : " " + logmsg));
		fpsLabel.pack();
		if (fpsLabel.getStage() == null) topStage.addActor(fpsLabel);
	}

	// Fonts

	public FreeBitmapFont getFont() {
		return font;
	}

	public FreeBitmapFont getFont(String key) {
		return fonts.get(key);
	}

	public void setFont(String key, FreeBitmapFont font) {
		fonts.put(key, font);
	}

	// Assets

	public AssetManager getAssetManager() {
		return assetManager;
	}

	/**
	 * Queues images; each is its own texture (no atlas is packed).
	 */
	public void loadToPackAll(String... paths) {
		for (String path : paths) assetManager.load(path, Texture.class, textureParameter);
	}

	/**
	 * Queues the images named by every static String field of the class.
	 */
	public void loadFolderToPack(Class<?> folder) {
		Array<String> paths = new Array<>(String.class);
		try {
			for (Field field : folder.getFields()) {
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) paths.add((String) field.get(null));
			}
		} catch (IllegalAccessException e) {
			throw new GdxRuntimeException(e);
		}
		loadToPackAll(paths.toArray());
	}

	/**
	 * Queues models; their nodes also go into the shared model of getModel().
	 */
	public void loadToModelAll(String... paths) {
		for (String path : paths) {
			assetManager.load(path, Model.class);
			sharedPaths.add(path);
		}
	}

	public void loadToModelAllFinishLoding(String... paths) {
		loadToModelAll(paths);
		assetManager.finishLoading();
	}

	public void loadMusicSync(String[] paths) {
		for (String path : paths) assetManager.load(path, Sound.class);
		assetManager.finishLoading();
	}

	public Model getModel(String path) {
		return get(path, Model.class, null);
	}

	/**
	 * One model holding copies of the nodes of every model queued through loadToModelAll*.
	 */
	public Model getModel() {
		while (merged < sharedPaths.size) {
			for (Node node : getModel(sharedPaths.get(merged++)).nodes) sharedModel.nodes.add(node.copy());
		}
		return sharedModel;
	}

	public TextureRegionDrawable getDrawable(String path) {
		return new TextureRegionDrawable(getTexture(path));
	}

	public TextureRegion getTextureRegion(String path) {
		return new TextureRegion(getTexture(path));
	}

	/**
	 * With no atlas, both flavours are the whole texture.
	 */
	public TextureRegion getTextureRegion2(String path) {
		return getTextureRegion(path);
	}

	private Texture getTexture(String path) {
		return get(path, Texture.class, textureParameter);
	}

	/**
	 * The asset, loaded at once if no list has loaded it yet.
	 */
	private <T> T get(String path, Class<T> type, AssetLoaderParameters<T> parameter) {
		if (!assetManager.isLoaded(path, type)) {
			assetManager.load(path, type, parameter);
			assetManager.finishLoadingAsset(path);
		}
		return assetManager.get(path, type);
	}

	// Sound

	public boolean isMusic() {
		return save.getBoolean("isMusic", true);
	}

	public void setIsMusic(boolean on) {
		save.putBoolean("isMusic", on);
		save.flush();
	}

	public boolean isSound() {
		return save.getBoolean("isSound", true);
	}

	public void setIsSound(boolean on) {
		save.putBoolean("isSound", on);
		save.flush();
	}

	/**
	 * Loops the music while music is on.
	 */
	public void playMusic(String path) {
		if (!isMusic()) return;
		Music next = get(path, Music.class, null);
		if (music != null && music != next) music.stop();
		music = next;
		music.setLooping(true);
		music.play();
	}

	public void stopMusic() {
		if (music != null) music.stop();
	}

	/**
	 * Sounds play at full volume wherever they come from.
	 */
	public void playSound(String path, Vector3 position) {
		playSoundMp3(path);
	}

	public void playSound(String path, Vector3 position, boolean isMy) {
		playSoundMp3(path);
	}

	public void playSoundMp3(String path) {
		playSoundMp3(path, 1);
	}

	public void playSoundMp3(String path, float volume) {
		if (isSound()) get(path, Sound.class, null).play(volume);
	}
}
