package com.aldeno.alias;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.aldeno.alias.display.AliasStage;
import com.aldeno.alias.display.popups.OfferPopup;
import com.aldeno.alias.display.popups.RateUsPopup;
import com.aldeno.alias.interfaces.AndroidNativeInterface;
import com.aldeno.alias.managers.AliasAssetsManager;
import com.aldeno.alias.managers.GameConfigManager;
import com.aldeno.alias.managers.SoundManager;
import com.aldeno.alias.managers.StylesManager;
import com.aldeno.alias.managers.TextManager;
import com.aldeno.alias.managers.WordsManager;
import com.aldeno.alias.model.Constants;
import com.aldeno.alias.screens.AddWordsScreen;
import com.aldeno.alias.screens.BaseScreen;
import com.aldeno.alias.screens.GameConfigScreen;
import com.aldeno.alias.screens.GameplayScreen;
import com.aldeno.alias.screens.MainMenuScreen;
import com.aldeno.alias.screens.NewContinueScreen;
import com.aldeno.alias.screens.OptionsScreen;
import com.aldeno.alias.screens.RandomTeamsScreen;
import com.aldeno.alias.screens.RulesScreen;
import com.aldeno.alias.screens.TeamsConfigScreen;
import com.aldeno.alias.utils.ActorAccessor;

import java.util.ArrayList;

/**
 * The game: loads the assets, then runs one screen at a time on a single stage. Calls to the
 * phone go through the platform's AndroidNativeInterface; its billing callbacks come from the
 * platform's thread and are posted to the game's thread.
 */
public class AliasGame extends Game {
	public static final int GAME_WIDTH = 720;
	public static final int GAME_HEIGHT = 1280;
	/**
	 * Version of the word lists in the assets; a lower stored version makes WordsManager append the
	 * new asset words.
	 */
	public static final float VERSION = 1.0f;
	/**
	 * Scale of the FillViewport, max(screen width / GAME_WIDTH, screen height / GAME_HEIGHT); set
	 * in create before any screen is built.
	 */
	public static float SCALE_FACTOR = 1f;

	private AndroidNativeInterface _native;
	private AliasStage _stage;
	private AliasAssetsManager _am;
	private StylesManager _sm;
	private SoundManager _sndM;
	private GameConfigManager _gcm;
	private WordsManager _wm;
	private TweenManager _tm;
	private OfferPopup _offer;
	private boolean _iapInited = false;

	public AliasGame(AndroidNativeInterface nativeInterface) {
		_native = nativeInterface;
	}

	@Override
	public void create() {
		// Scale that fills the screen with no bars, e.g. 1080x1920 gives max(1.5, 1.5) = 1.5 and
		// 1080x2340 gives max(1.5, 1.83) = 1.83; a 720x1280 screen gives 1.
		SCALE_FACTOR = Math.max((float) Gdx.graphics.getWidth() / GAME_WIDTH, (float) Gdx.graphics.getHeight() / GAME_HEIGHT);

		TextManager.getInstance().initialize();
		_gcm = new GameConfigManager();
		_gcm.initialize();
		_sndM = new SoundManager();
		// The sound manager must be set up before loadAllAssets, which takes its list of needed
		// sounds.
		_sndM.initialize();
		_am = new AliasAssetsManager();
		_am.initialize();
		// This only queues the loading; render opens no screen until isLoaded is true.
		_am.loadAllAssets(_sndM.getAllNeedSounds());
		_wm = new WordsManager();
		_wm.initialize(this);
		_sm = new StylesManager(this);

		_tm = new TweenManager();
		// Must be registered before any tween on an Actor starts.
		Tween.registerAccessor(Actor.class, new ActorAccessor());

		_stage = new AliasStage(this);
		Gdx.input.setInputProcessor(_stage);
		// Caught so the system does not act on BACK and MENU itself; the stage gets them and
		// passes them to keyDown.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
		Gdx.input.setCatchKey(Input.Keys.MENU, true);

		// Started last, because its posted callbacks use _gcm, _sndM and _am.
		_native.initPurchaseSystem();
	}

	@Override
	public void render() {
		// Nothing but loading happens until every asset is in; then the main menu opens.
		if (getScreen() == null) {
			if (!_am.isLoaded()) return;
			gotoMenu();
		}
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		float delta = Gdx.graphics.getDeltaTime();
		_tm.update(delta);
		_stage.act(delta);
		_stage.draw();
		// The current screen's render runs each frame after the stage is drawn.
		super.render();
	}

	@Override
	public void resize(int width, int height) {
		// True re-centres the camera on the 720x1280 world.
		_stage.getViewport().update(width, height, true);
		super.resize(width, height);
	}

	@Override
	public void resume() {
		_am.restoreOnResume();
		super.resume();
	}

	public AliasStage getStage() { return _stage; }
	public AliasAssetsManager getAM() { return _am; }
	public StylesManager getSM() { return _sm; }
	public SoundManager getSndM() { return _sndM; }
	public GameConfigManager getGCM() { return _gcm; }
	public WordsManager getWM() { return _wm; }
	public TweenManager getTM() { return _tm; }

	/**
	 * Shows the new screen and disposes the one it replaces.
	 */
	private void changeScreen(BaseScreen screen) {
		Screen old = getScreen();
		// setScreen hides the old screen and shows the new one; the old one is disposed only after
		// that.
		setScreen(screen);
		if (old != null) old.dispose();
	}

	public void gotoMenu() { changeScreen(new MainMenuScreen(this)); }
	public void gotoRules() { changeScreen(new RulesScreen(this)); }
	public void gotoOptions() { changeScreen(new OptionsScreen(this)); }
	public void gotoGameConfig() { changeScreen(new GameConfigScreen(this)); }
	public void gotoTeamsConfig() { changeScreen(new TeamsConfigScreen(this)); }
	public void gotoRandomTeams() { changeScreen(new RandomTeamsScreen(this)); }
	public void gotoGameplay() { changeScreen(new GameplayScreen(this)); }
	public void gotoNewContinueScreen() { changeScreen(new NewContinueScreen(this)); }
	public void gotoAddWords(String[] words) { changeScreen(new AddWordsScreen(this, words)); }

	/**
	 * Back (BACK, or ESCAPE on a desktop) closes an open offer first, else goes to the screen,
	 * which returns true when the app may exit.
	 */
	public void keyDown(int keyCode) {
		// Keys are ignored while assets are still loading.
		if (getScreen() == null) return;
		if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE) {
			if (_offer != null) {
				closeOffer();
			} else if (((BaseScreen) getScreen()).onBackPressed()) {
				Gdx.app.exit();
			}
		} else if (keyCode == Input.Keys.MENU) {
			((BaseScreen) getScreen()).onMenuPressed();
		}
	}

	public void showOfferPopup() {
		_sndM.playSfx(_am.getSound(SoundManager.OFFER_SND));
		_offer = new OfferPopup(this);
		_stage.addActor(_offer);
	}

	private void closeOffer() {
		if (_offer != null) _offer.remove();
		_offer = null;
	}

	public void showRatePopup() {
		_stage.addActor(new RateUsPopup(this));
	}

	public void showWordsEnterPopup() {
		TextManager tm = TextManager.getInstance();
		_native.showWordsInputDialog("", tm.getText("words_dialog_title"), tm.getText("words_dialog_message"), tm.getText("words_dialog_hint"));
	}

	/**
	 * Text entered in the platform's words dialog, or read from a file: its words, split on commas
	 * and line breaks, reach the options screen on the game's thread.
	 */
	public void wordsAdded(String text) {
		final ArrayList<String> words = new ArrayList<String>();
		// Splits on single characters, so "a, b\r\nc" yields "a", " b", "", "c"; blanks are
		// dropped and the rest trimmed, giving a, b, c.
		for (String word : text.split("[,\r\n]")) {
			if (!word.trim().isEmpty()) words.add(word.trim());
		}
		// Called from the platform's thread. If the options screen has closed by the time this
		// runs, the words are dropped.
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				if (getScreen() instanceof OptionsScreen) ((OptionsScreen) getScreen()).wordsAdded(words.toArray(new String[0]));
			}
		});
	}

	public void toast(String msg) { _native.toast(msg); }
	public void showAd() { _native.showAd(); }
	public void shareFB(String name, String caption, String descr, String url) { _native.shareFB(name, caption, descr, url); }
	public void shareTW(String message, String url) { _native.shareTW(message, url); }
	public void shareText(String text) { _native.shareText(text); }
	public void sendEmail(String addressTo, String subject, String text) { _native.sendEmail(addressTo, subject, text); }

	public void buyPro() {
		_native.buySKU(Constants.SKU_PRO, Constants.PRO_REQUEST_ID);
	}

	/**
	 * "" while the store is not set up, so the screens show their no-store texts.
	 */
	public String getSKUPrice(String sku) {
		return _iapInited ? _native.getSKUPrice(sku) : "";
	}

	public void setIapInited(final boolean inited) {
		// The flag is written only on the game's thread, where getSKUPrice reads it.
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				_iapInited = inited;
			}
		});
	}

	/**
	 * The store's word on whether the SKU is owned; sets or clears the pro flag.
	 */
	public void setSkuBought(final String sku, final boolean owned) {
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				// Ownership reports for any other SKU are ignored.
				if (!sku.equals(Constants.SKU_PRO)) return;
				if (owned) _gcm.activatePro();
				else _gcm.deactivatePro();
			}
		});
	}

	public void skuBoughtResult(final String sku, final boolean res) {
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				if (res && sku.equals(Constants.SKU_PRO)) {
					_gcm.activatePro();
					_sndM.playSfx(_am.getSound(SoundManager.PAYMENT_SND));
					closeOffer();
				}
				// A failed purchase, or one for another SKU, still reaches the screen with its
				// result.
				if (getScreen() != null) ((BaseScreen) getScreen()).skuBoughtResult(sku, res);
			}
		});
	}
}
