package com.aldeno.alias;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessNet;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.audio.MockSound;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Timer;
import com.aldeno.alias.display.popups.OfferPopup;
import com.aldeno.alias.interfaces.AndroidNativeInterface;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Runs the real game headless on the test thread: a GL that accepts everything, a 720x1280
 * screen, clicks through the stage and a phone side that records what the game asks of it.
 */
public class Harness {
	public static float delta = 1 / 60f;
	public static boolean exited;
	public static final LinkedList<String> typed = new LinkedList<String>();
	/** Links opened, and sounds played as "file@volume". */
	public static final List<String> opened = new CopyOnWriteArrayList<String>();
	public static final List<String> played = new CopyOnWriteArrayList<String>();
	private static HeadlessApplication app;

	/** The phone side: records every call as "name: arguments". */
	public static class Phone implements AndroidNativeInterface {
		public final List<String> calls = new CopyOnWriteArrayList<String>();
		public String price = "";

		private void rec(String name, Object... args) {
			StringBuilder sb = new StringBuilder(name).append(":");
			for (Object a : args) sb.append(' ').append(a);
			calls.add(sb.toString());
		}

		/** How many calls start with the prefix. */
		public long count(String prefix) {
			return calls.stream().filter(c -> c.startsWith(prefix)).count();
		}

		public boolean called(String prefix) {
			return count(prefix) > 0;
		}

		public boolean buySKU(String sku, int id) { rec("buySKU", sku, id); return false; }
		public void initPurchaseSystem() { rec("initPurchaseSystem"); }
		public void showAd() { rec("showAd"); }
		public void adWorkaround(int day) { rec("adWorkaround", day); }
		public void toast(String msg) { rec("toast", msg); }
		public void shareTW(String message, String url) { rec("shareTW", message, url); }
		public void shareFB(String name, String caption, String descr, String url) { rec("shareFB", name, caption, descr, url); }
		public void shareVK(String message, String desc, String url) { rec("shareVK", message, desc, url); }
		public void shareText(String text) { rec("shareText", text); }
		public String getSKUPrice(String sku) { return price; }
		public void sendEmail(String addressTo, String subject, String text) { rec("sendEmail", addressTo, subject, text); }
		public void showWordsInputDialog(String stringToCopy, String title, String message, String hint) { rec("showWordsInputDialog", title); }
	}

	private static void init() {
		if (app != null) return;
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// Negative: the headless app runs no frames of its own; the test thread calls render.
		config.updatesPerSecond = -1;
		// An empty listener; the game is created by start, so it runs on the test thread.
		app = new HeadlessApplication(new ApplicationAdapter() {}, config) {
			@Override
			public void exit() {
				// Exit is recorded rather than carried out, so the test can go on and check it.
				exited = true;
			}
		};
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] {GL20.class}, (proxy, m, args) -> {
			String n = m.getName();
			// Shaders and programs get the id 1, and compile and link report success, so shader
			// programs build; every other call returns 0, false, "" or null.
			if (n.equals("glCreateShader") || n.equals("glCreateProgram")) return 1;
			if ((n.equals("glGetShaderiv") || n.equals("glGetProgramiv")) && ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
				((IntBuffer) args[2]).put(0, 1);
			}
			Class<?> t = m.getReturnType();
			if (t == int.class) return 0;
			if (t == boolean.class) return false;
			if (t == String.class) return "";
			return null;
		});
		Gdx.net = new HeadlessNet(config) {
			@Override
			public boolean openURI(String uri) {
				opened.add(uri);
				return true;
			}
		};
		Gdx.audio = new MockAudio() {
			@Override
			public Sound newSound(final FileHandle file) {
				return new MockSound() {
					@Override
					public long play(float volume) {
						played.add(file.name() + "@" + volume);
						return 0;
					}
				};
			}
		};
		Gdx.graphics = new MockGraphics() {
			// Same size as the game, so SCALE_FACTOR is 1 and stage and screen coordinates match.
			@Override public int getWidth() { return AliasGame.GAME_WIDTH; }
			@Override public int getHeight() { return AliasGame.GAME_HEIGHT; }
			@Override public int getBackBufferWidth() { return AliasGame.GAME_WIDTH; }
			@Override public int getBackBufferHeight() { return AliasGame.GAME_HEIGHT; }
			@Override public float getDeltaTime() { return delta; }
		};
	}

	/** Forgets everything the game stored, as on a phone where it was never started. */
	public static void freshInstall() {
		init();
		// Clearing these preferences and flushing makes the next start a first run.
		for (String p : new String[] {"AliasGameSettings", "AliasSoundSettings", "AliasWordsSettings"}) {
			Gdx.app.getPreferences(p).clear();
			Gdx.app.getPreferences(p).flush();
		}
	}

	/** Starts the game as a platform does (create, resize, frames) until the first screen shows. */
	public static AliasGame start(Phone phone) {
		init();
		// Drops Timer tasks left over from an earlier game so they cannot fire in this one.
		Timer.instance().clear();
		exited = false;
		typed.clear();
		opened.clear();
		played.clear();
		delta = 1 / 60f;
		Gdx.input = new MockInput() {
			@Override
			public void getTextInput(TextInputListener listener, String title, String text, String hint) {
				// Each text prompt takes the next queued answer; an empty queue cancels it.
				if (typed.isEmpty()) listener.canceled();
				else listener.input(typed.poll());
			}
		};
		AliasGame game = new AliasGame(phone);
		game.create();
		game.resize(AliasGame.GAME_WIDTH, AliasGame.GAME_HEIGHT);
		// Waits for the assets, at most 500 frames 10 ms apart, about 5 s.
		for (int i = 0; i < 500 && game.getScreen() == null; i++) {
			game.render();
			try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
		return game;
	}

	/** A first start on a fresh phone, the welcome closed: the main menu. */
	public static AliasGame menu(Phone phone) {
		freshInstall();
		AliasGame game = start(phone);
		click(game, "OK");
		return game;
	}

	/** The main menu of a fresh phone, then the options screen. */
	public static AliasGame options(Phone phone) {
		AliasGame game = menu(phone);
		click(game, "3. Options");
		return game;
	}

	/** Runs n frames, then what the game posted to its thread. */
	public static void frames(AliasGame game, int n) {
		for (int i = 0; i < n; i++) {
			// Posted runnables run before each frame and once after the last, so work posted
			// during the last frame is done too.
			app.executeRunnables();
			game.render();
		}
		app.executeRunnables();
	}

	/** Runs frames for the given real time, so that Timer tasks come due. */
	public static void wait(AliasGame game, float seconds) {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (System.currentTimeMillis() < end) {
			frames(game, 1);
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	/** Runs frames until the condition holds (Timer tasks and other threads), at most 10 s. */
	public static void waitUntil(AliasGame game, BooleanSupplier condition) {
		// 500 waits of 0.02 s each, about 10 s.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) wait(game, 0.02f);
		if (!condition.getAsBoolean()) throw new AssertionError("still waiting after 10 s");
	}

	public static void key(AliasGame game, int keyCode) {
		game.getStage().keyDown(keyCode);
		frames(game, 1);
	}

	/** Every actor of the type, visible or not, under the root, in drawing order. */
	public static <T extends Actor> List<T> all(Group root, Class<T> type) {
		List<T> res = new ArrayList<T>();
		for (Actor a : root.getChildren()) {
			if (type.isInstance(a)) res.add(type.cast(a));
			if (a instanceof Group) res.addAll(all((Group) a, type));
		}
		return res;
	}

	public static <T extends Actor> T first(Group root, Class<T> type) {
		List<T> found = all(root, type);
		return found.isEmpty() ? null : found.get(0);
	}

	public static boolean offerShown(AliasGame game) {
		return first(game.getStage().getRoot(), OfferPopup.class) != null;
	}

	/** Name of the atlas region a drawable shows, or null. */
	private static String art(Drawable d) {
		if (d instanceof TextureRegionDrawable && ((TextureRegionDrawable) d).getRegion() instanceof AtlasRegion)
			return ((AtlasRegion) ((TextureRegionDrawable) d).getRegion()).name;
		return null;
	}

	/** The visible buttons (and checkboxes) drawn with the given atlas region when up or off. */
	public static List<Button> buttons(AliasGame game, String region) {
		List<Button> res = new ArrayList<Button>();
		for (Button b : all(game.getStage().getRoot(), Button.class)) {
			Drawable d = b instanceof CheckBox ? ((CheckBox) b).getStyle().checkboxOff : b.getStyle().up;
			boolean shown = true;
			// Counted as shown only if the button and every ancestor are visible.
			for (Actor a = b; a != null; a = a.getParent()) shown &= a.isVisible();
			if (shown && region.equals(art(d))) res.add(b);
		}
		return res;
	}

	public static Button button(AliasGame game, String region) {
		List<Button> found = buttons(game, region);
		if (found.isEmpty()) throw new AssertionError("no button shows " + region);
		return found.get(0);
	}

	/** The visible actor whose text (button or label) is the given text, else starts with it. */
	public static <T extends Actor> T find(Group root, String text) {
		// An exact match wins, so a prefix match on a longer text is used only when no text is
		// equal.
		T exact = find(root, text, true);
		return exact != null ? exact : find(root, text, false);
	}

	private static <T extends Actor> T find(Group root, String text, boolean exact) {
		for (Actor a : root.getChildren()) {
			if (!a.isVisible()) continue;
			String t = a instanceof TextButton ? ((TextButton) a).getText().toString() : a instanceof Label ? ((Label) a).getText().toString() : null;
			if (t != null && (exact ? t.trim().equals(text) : t.trim().startsWith(text))) return (T) a;
			if (a instanceof Group) {
				Actor found = find((Group) a, text, exact);
				if (found != null) return (T) found;
			}
		}
		return null;
	}

	public static <T extends Actor> T find(AliasGame game, String text) {
		return find(game.getStage().getRoot(), text);
	}

	/** Taps the middle of an actor through the stage, as a finger would, scrolled into view first. */
	public static void click(AliasGame game, Actor actor) {
		// Each enclosing scroll pane is scrolled to the actor, then a frame is run so its new
		// position applies.
		for (Actor p = actor.getParent(); p != null; p = p.getParent()) {
			if (p instanceof ScrollPane) {
				ScrollPane pane = (ScrollPane) p;
				Vector2 at = actor.localToAscendantCoordinates(pane.getActor(), new Vector2());
				pane.scrollTo(at.x, at.y, actor.getWidth(), actor.getHeight());
				pane.updateVisualScroll();
				frames(game, 1);
			}
		}
		// Stage coordinates are converted to screen coordinates, which have y pointing down,
		// because touchDown takes screen coordinates.
		Vector2 v = game.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		game.getStage().touchDown((int) v.x, (int) v.y, 0, 0);
		game.getStage().touchUp((int) v.x, (int) v.y, 0, 0);
	}

	public static void click(AliasGame game, String text) {
		// One frame first, so the latest layout and posted work are in place before the search.
		frames(game, 1);
		Actor a = find(game, text);
		if (a == null) throw new AssertionError("nothing shows " + text);
		click(game, a);
	}
}
