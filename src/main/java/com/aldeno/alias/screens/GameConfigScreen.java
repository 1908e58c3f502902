/*
 * Builds the pre-game settings screen: a fixed title, Back/Next buttons along the bottom, and a
 * scroll pane holding the round-time stepper, four special-field switches and a row of language
 * boxes. Every control reads its starting state from _game.getGCM() and writes changes back to the
 * same object from its click listener, so the screen keeps only _roundTime as state of its own.
 * The constructor must set _scrollY and create _group before calling the three prepare methods,
 * because each one places its actors in _group and offsets them by _scrollY. Leaving through Next
 * also copies the chosen dictionary language into _game.getWM().
 */
package com.aldeno.alias.screens;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox.CheckBoxStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.aldeno.alias.AliasGame;
import com.aldeno.alias.managers.StylesManager.STYLES;
import com.aldeno.alias.managers.TextManager;
import com.aldeno.alias.managers.WordsManager;
import com.aldeno.alias.utils.GfxUtils;

public class GameConfigScreen extends GridBaseScreen {
	/**
	 * Bounds and step for the round-time stepper, in seconds. From 30 the stepper can reach 35,
	 * 40, and so on up to 120, but it cannot go past either end.
	 */
	private static int MIN_ROUND_TIME = 30;
	private static int MAX_ROUND_TIME = 120;
	private static int CHANGE_ROUND_TIME_STEP = 5;
	
	/**
	 * Working copy of the round time, loaded from _game.getGCM(). It is written back to that
	 * object after every accepted step.
	 */
	private int _roundTime;
	/**
	 * Bottom edge of the scroll pane in screen coordinates. The prepare methods subtract it so
	 * that offsets measured from the screen top land in the group's own coordinates.
	 */
	private float _scrollY;
	/**
	 * Container for all the scrollable settings controls, which is wrapped by the scroll pane in
	 * the constructor.
	 */
	private Group _group;

	public GameConfigScreen(AliasGame game) {
		super(game);
		
		_roundTime = _game.getGCM().getRoundTime();
		
		// Layout
		Label title = new Label(TextManager.getInstance().getText("game_settings").toUpperCase(), _game.getSM().getLabelStyle(STYLES.TITLE_LABEL));
		// Centres the title horizontally and places its top 25 units below the top of the screen.
		title.setX((AliasGame.GAME_WIDTH - title.getWidth()) * 0.5f);
		title.setY(AliasGame.GAME_HEIGHT - 25 - title.getHeight());
		_root.addActor(title);
		
		final TextButton btnBack = new TextButton("< " + TextManager.getInstance().getText("back"), (TextButtonStyle)_game.getSM().getButtonStyle(STYLES.GAMEPLAY_BUTTON));
		// Centres Back within the left half, between _leftX and the middle of the screen. With a
		// width of 720, _leftX of 40 and a button 200 wide, x = (360 - 40 - 200) / 2 + 40 = 100.
		btnBack.setX((AliasGame.GAME_WIDTH * 0.5f - _leftX - btnBack.getWidth()) * 0.5f + _leftX);
		btnBack.setY(10);
	
		final TextButton btnNext = new TextButton(TextManager.getInstance().getText("next") + " >", (TextButtonStyle)_game.getSM().getButtonStyle(STYLES.GAMEPLAY_BUTTON));
		// Mirror image of Back: it is centred between the middle and width minus _leftX. With the
		// same numbers, x = 60 + 360 = 420, so the right edge is at 620, which leaves 60 before
		// 680.
		btnNext.setX((AliasGame.GAME_WIDTH * 0.5f - _leftX - btnNext.getWidth()) * 0.5f + AliasGame.GAME_WIDTH * 0.5f);
		btnNext.setY(10);
		
		// A single listener serves both buttons and tells them apart by comparing the listener
		// actor with btnNext.
		ClickListener navigationListener = new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
				if (event.getListenerActor() == btnNext) {
					// The language stored in _game.getGCM() is pushed to _game.getWM() before the
					// teams screen opens, so a language picked on this screen takes effect from
					// then on.
					_game.getWM().setLanguage(_game.getGCM().getDictionaryLang());
					_game.gotoTeamsConfig();
				} else {
					_game.gotoMenu();
				}
			}
		};
		btnBack.addListener(navigationListener);
		btnNext.addListener(navigationListener);
		
		// Must be computed before the prepare calls below, because they read it. It puts the pane
		// 5 units above the top of the Next button.
		_scrollY = btnNext.getY() + btnNext.getHeight() + 5;
		_group = new Group();
		prepareRoundTimeControls();
		prepareToggles();
		prepareLanguages();
		
		ScrollPane _scroll = new ScrollPane(_group);
		_scroll.setWidth(AliasGame.GAME_WIDTH);
		// The pane fills the gap between the top of the buttons and 10 units under the title.
		_scroll.setHeight(title.getY() - 10 - btnNext.getY() - btnNext.getHeight());
		_scroll.setY(_scrollY);
		// Scrolling is turned off on both axes, so the group stays put and the layout has to fit
		// within the pane's height.
		_scroll.setScrollingDisabled(true, true);
		_root.addActor(_scroll);
		
		// The buttons are added after the pane, so they draw above it.
		_root.addActor(btnNext);
		_root.addActor(btnBack);
		
		// Runs each time this screen is constructed, so progress is reset whenever a game setup
		// begins here.
		_game.getGCM().resetProgress();
	}
	
	private void prepareRoundTimeControls() {
		// Label Round Time
		LabelStyle lblRoundTimeStyle = new LabelStyle(_game.getAM().getFont("Lato-Regular.ttf", 50), GfxUtils.rgbToColor(255, 255, 255));
		Label lblRoundTime = new Label(TextManager.getInstance().getText("round_time") + ":", lblRoundTimeStyle);
		// Puts the label's top 140 units below the screen top, expressed in group coordinates by
		// subtracting _scrollY.
		lblRoundTime.setY(AliasGame.GAME_HEIGHT - lblRoundTime.getHeight() - 140 - _scrollY);
		_group.addActor(lblRoundTime);

		// Minus round time button
		final Button btnMinusTime = new Button(_game.getSM().getButtonStyle(STYLES.MINUS_MENU_BUTTON));
		// Centres the minus button vertically on the label's middle line. The plus button copies
		// this Y value.
		btnMinusTime.setY(lblRoundTime.getY() + lblRoundTime.getHeight() * 0.5f - btnMinusTime.getHeight() * 0.5f);
		_group.addActor(btnMinusTime);
		
		// Round time
		final Label txtRoundTime = new Label(_roundTime + TextManager.getInstance().getText("seconds"), lblRoundTimeStyle);
		// A fixed width with centred text keeps the two buttons from moving as the number of
		// digits changes.
		txtRoundTime.setWidth(120);
		txtRoundTime.setAlignment(Align.center);
		txtRoundTime.setY(lblRoundTime.getY());
		_group.addActor(txtRoundTime);

		// Plus round time
		final Button btnPlusTime = new Button(_game.getSM().getButtonStyle(STYLES.PLUS_MENU_BUTTON));
		btnPlusTime.setY(btnMinusTime.getY());
		
		// The listener is shared by minus and plus. A click at a bound plays the tap sound and
		// then returns with nothing changed. For example, at 120 a plus click is ignored, while a
		// minus click gives 115, updates the text and stores 115.
		ClickListener timeChangeListener = new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
				if (event.getListenerActor() == btnMinusTime && (_roundTime <= MIN_ROUND_TIME) ||
						event.getListenerActor() == btnPlusTime && (_roundTime >= MAX_ROUND_TIME)) {
					return;
				}
				_roundTime += event.getListenerActor() == btnMinusTime ? -CHANGE_ROUND_TIME_STEP : CHANGE_ROUND_TIME_STEP;
				txtRoundTime.setText(_roundTime + TextManager.getInstance().getText("seconds"));
				_game.getGCM().setRoundTime(_roundTime);
			}
		};
		btnMinusTime.addListener(timeChangeListener);
		btnPlusTime.addListener(timeChangeListener);
		
		// Total width of the row: label, a 25-unit gap, minus, a 15-unit gap, the value, another
		// 15-unit gap, and plus. Halving the leftover width centres the whole row, and each actor
		// is then placed after the one before it.
		float totalWidthForAlign = lblRoundTime.getWidth() + 25 + btnMinusTime.getWidth() + 15 + txtRoundTime.getWidth() + 15 + btnPlusTime.getWidth();
		lblRoundTime.setX((AliasGame.GAME_WIDTH - totalWidthForAlign) * 0.5f);
		btnMinusTime.setX(lblRoundTime.getX() + lblRoundTime.getWidth() + 25);
		txtRoundTime.setX(btnMinusTime.getX() + btnMinusTime.getWidth() + 15);
		btnPlusTime.setX(txtRoundTime.getX() + txtRoundTime.getWidth() + 15);
		// Added last, after its X is known. The other three actors were added earlier, and their X
		// is set just above.
		_group.addActor(btnPlusTime);
	}
	
	private void prepareToggles() {
		// Offset from the screen top where the special-fields section starts, converted into group
		// coordinates the same way as the round-time row.
		float startY = 450 - _scrollY;
		LabelStyle lblSpecialStyle = new LabelStyle(_game.getAM().getFont("Lato-Regular.ttf", 50), GfxUtils.rgbToColor(255, 255, 255));
		Label lblSpecial = new Label(TextManager.getInstance().getText("special_fields"), lblSpecialStyle);
		lblSpecial.setAlignment(Align.center);
		lblSpecial.setWidth(AliasGame.GAME_WIDTH);
		lblSpecial.setY(AliasGame.GAME_HEIGHT - lblSpecial.getHeight() - startY);
		_group.addActor(lblSpecial);
		
		CheckBoxStyle toggleStyle = _game.getSM().getCheckboxStyle(STYLES.CHECKBOX_TOGGLE);
		LabelStyle lblNamesStyle = new LabelStyle(_game.getAM().getFont("Lato-Regular.ttf", 40), GfxUtils.rgbToColor(255, 255, 255));
			
		// Celebrities
		CheckBoxStyle celebritiesStyle = new CheckBoxStyle();
		// Each special field is a pair of check boxes: an icon box with its own on and off
		// textures, and a switch in the shared toggle style on the right edge. The pair is kept in
		// sync so both always show the same state.
		celebritiesStyle.checkboxOn = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("celebrities_on"));
		celebritiesStyle.checkboxOff = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("celebrities_off"));
		celebritiesStyle.font = _game.getAM().getFont("Lato-Regular.ttf", 50);
		final CheckBox cbCelebrities = new CheckBox("", celebritiesStyle);
		cbCelebrities.setChecked(true);
		final CheckBox celebritiesToggle = new CheckBox("", toggleStyle);
		celebritiesToggle.setChecked(true);
		cbCelebrities.setX(_leftX + 20);
		cbCelebrities.setY(lblSpecial.getY() - 40 - cbCelebrities.getHeight());
		celebritiesToggle.setX(AliasGame.GAME_WIDTH - _leftX - 20 - celebritiesToggle.getWidth());
		celebritiesToggle.setY(cbCelebrities.getY() + cbCelebrities.getHeight() * 0.5f - celebritiesToggle.getHeight() * 0.5f);
		// The value from _game.getGCM() overrides the true set just above, so the stored setting
		// decides the starting state.
		cbCelebrities.setChecked(_game.getGCM().getSpecial("celebrity"));
		celebritiesToggle.setChecked(_game.getGCM().getSpecial("celebrity"));
		Label lblCelebrity = new Label(TextManager.getInstance().getText("celebrity"), lblNamesStyle);
		lblCelebrity.setAlignment(Align.left);
		lblCelebrity.setX(cbCelebrities.getX() + cbCelebrities.getWidth() + 20);
		lblCelebrity.setY(cbCelebrities.getY() + cbCelebrities.getHeight() * 0.5f - lblCelebrity.getHeight() * 0.5f);
		_group.addActor(lblCelebrity);
		// The box that was not clicked is first copied from the one that was, since the click has
		// already flipped the clicked box. The result is stored only when
		// getGCM().isAvailableProFeatures() is true. Otherwise both boxes are forced off, the
		// offer popup opens and the stored value is left unchanged.
		ClickListener celebritiesListener = new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
				if (event.getListenerActor() == cbCelebrities) {
					celebritiesToggle.setChecked(cbCelebrities.isChecked());
				} else if (event.getListenerActor() == celebritiesToggle) {
					cbCelebrities.setChecked(celebritiesToggle.isChecked());
				}
				if (_game.getGCM().isAvailableProFeatures()) {
					_game.getGCM().setSpecial("celebrity", celebritiesToggle.isChecked());
				} else {
					celebritiesToggle.setChecked(false);
					cbCelebrities.setChecked(false);
					_game.showOfferPopup();
				}
			}
		};
		cbCelebrities.addListener(celebritiesListener);
		celebritiesToggle.addListener(celebritiesListener);
		_group.addActor(cbCelebrities);
		_group.addActor(celebritiesToggle);
		
		// Story
		CheckBoxStyle storyStyle = new CheckBoxStyle();
		storyStyle.checkboxOn = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("story_on"));
		storyStyle.checkboxOff = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("story_off"));
		storyStyle.font = _game.getAM().getFont("Lato-Regular.ttf", 50);
		final CheckBox cbStory = new CheckBox("", storyStyle);
		cbStory.setChecked(true);
		final CheckBox storyToggle = new CheckBox("", toggleStyle);
		storyToggle.setChecked(true);
		cbStory.setX(cbCelebrities.getX());
		// Each later row sits 25 units below the one before it and reuses the celebrity row's X
		// positions for the icon, switch and label.
		cbStory.setY(cbCelebrities.getY() - cbStory.getHeight() - 25);
		storyToggle.setX(celebritiesToggle.getX());
		storyToggle.setY(cbStory.getY() + cbStory.getHeight() * 0.5f - storyToggle.getHeight() * 0.5f);
		cbStory.setChecked(_game.getGCM().getSpecial("story"));
		storyToggle.setChecked(_game.getGCM().getSpecial("story"));
		Label lblStory = new Label(TextManager.getInstance().getText("story"), lblNamesStyle);
		lblStory.setAlignment(Align.left);
		lblStory.setX(lblCelebrity.getX());
		lblStory.setY(cbStory.getY() + cbStory.getHeight() * 0.5f - lblStory.getHeight() * 0.5f);
		_group.addActor(lblStory);
		ClickListener storyListener = new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
				if (event.getListenerActor() == cbStory) {
					storyToggle.setChecked(cbStory.isChecked());
				} else if (event.getListenerActor() == storyToggle) {
					cbStory.setChecked(storyToggle.isChecked());
				}
				if (_game.getGCM().isAvailableProFeatures()) {
					// Reads the icon box rather than the switch, but both hold the same state once
					// the sync lines above have run.
					_game.getGCM().setSpecial("story", cbStory.isChecked());
				} else {
					storyToggle.setChecked(false);
					cbStory.setChecked(false);
					_game.showOfferPopup();
				}
			}
		};
		cbStory.addListener(storyListener);
		storyToggle.addListener(storyListener);
		_group.addActor(cbStory);
		_group.addActor(storyToggle);

		// Emotions
		CheckBoxStyle emotionsStyle = new CheckBoxStyle();
		emotionsStyle.checkboxOn = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("emotions_on"));
		emotionsStyle.checkboxOff = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("emotions_off"));
		emotionsStyle.font = _game.getAM().getFont("Lato-Regular.ttf", 50);
		final CheckBox cbEmotions = new CheckBox("", emotionsStyle);
		cbEmotions.setChecked(true);
		final CheckBox emotionsToggle = new CheckBox("", toggleStyle);
		emotionsToggle.setChecked(true);
		cbEmotions.setX(cbStory.getX());
		cbEmotions.setY(cbStory.getY() - cbEmotions.getHeight() - 25);
		emotionsToggle.setX(celebritiesToggle.getX());
		emotionsToggle.setY(cbEmotions.getY() + cbEmotions.getHeight() * 0.5f - emotionsToggle.getHeight() * 0.5f);
		cbEmotions.setChecked(_game.getGCM().getSpecial("emotions"));
		emotionsToggle.setChecked(_game.getGCM().getSpecial("emotions"));
		Label lblEmotions = new Label(TextManager.getInstance().getText("emotions"), lblNamesStyle);
		lblEmotions.setAlignment(Align.left);
		lblEmotions.setX(lblCelebrity.getX());
		lblEmotions.setY(cbEmotions.getY() + cbEmotions.getHeight() * 0.5f - lblEmotions.getHeight() * 0.5f);
		_group.addActor(lblEmotions);
		ClickListener emotionsListener = new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
				if (event.getListenerActor() == cbEmotions) {
					emotionsToggle.setChecked(cbEmotions.isChecked());
				} else if (event.getListenerActor() == emotionsToggle) {
					cbEmotions.setChecked(emotionsToggle.isChecked());
				}
				if (_game.getGCM().isAvailableProFeatures()) {
					_game.getGCM().setSpecial("emotions", cbEmotions.isChecked());
				} else {
					emotionsToggle.setChecked(false);
					cbEmotions.setChecked(false);
					_game.showOfferPopup();
				}
			}
		};
		cbEmotions.addListener(emotionsListener);
		emotionsToggle.addListener(emotionsListener);
		_group.addActor(cbEmotions);
		_group.addActor(emotionsToggle);
					
		// Motions
		CheckBoxStyle motionsStyle = new CheckBoxStyle();
		motionsStyle.checkboxOn = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("motions_on"));
		motionsStyle.checkboxOff = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("motions_off"));
		motionsStyle.font = _game.getAM().getFont("Lato-Regular.ttf", 50);
		final CheckBox cbMotions = new CheckBox("", motionsStyle);
		cbMotions.setChecked(true);
		final CheckBox motionsToggle = new CheckBox("", toggleStyle);
		motionsToggle.setChecked(true);
		cbMotions.setX(cbEmotions.getX());
		cbMotions.setY(cbEmotions.getY() - cbMotions.getHeight() - 25);
		motionsToggle.setX(celebritiesToggle.getX());
		motionsToggle.setY(cbMotions.getY() + cbMotions.getHeight() * 0.5f - motionsToggle.getHeight() * 0.5f);
		cbMotions.setChecked(_game.getGCM().getSpecial("motions"));
		motionsToggle.setChecked(_game.getGCM().getSpecial("motions"));
		Label lblMotions = new Label(TextManager.getInstance().getText("motions"), lblNamesStyle);
		lblMotions.setAlignment(Align.left);
		lblMotions.setX(lblCelebrity.getX());
		lblMotions.setY(cbMotions.getY() + cbMotions.getHeight() * 0.5f - lblMotions.getHeight() * 0.5f);
		_group.addActor(lblMotions);
		ClickListener motionsListener = new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
				if (event.getListenerActor() == cbMotions) {
					motionsToggle.setChecked(cbMotions.isChecked());
				} else if (event.getListenerActor() == motionsToggle) {
					cbMotions.setChecked(motionsToggle.isChecked());
				}
				if (_game.getGCM().isAvailableProFeatures()) {
					_game.getGCM().setSpecial("motions", cbMotions.isChecked());
				} else {
					motionsToggle.setChecked(false);
					cbMotions.setChecked(false);
					_game.showOfferPopup();
				}
			}
		};
		cbMotions.addListener(motionsListener);
		motionsToggle.addListener(motionsListener);
		_group.addActor(cbMotions);
		_group.addActor(motionsToggle);
	}
	
	private void prepareLanguages() {
		// Offset from the screen top for the language section, converted into group coordinates
		// like the other sections.
		float startY = 1170 - _scrollY;
		
		LabelStyle lblLanguageStyle = new LabelStyle(_game.getAM().getFont("Lato-Regular.ttf", 50), GfxUtils.rgbToColor(255, 255, 255));
		Label lblLanguage = new Label(TextManager.getInstance().getText("game_language"), lblLanguageStyle);
		lblLanguage.setAlignment(Align.center);
		lblLanguage.setWidth(AliasGame.GAME_WIDTH);
		lblLanguage.setY(AliasGame.GAME_HEIGHT - lblLanguage.getHeight() - startY);
		_group.addActor(lblLanguage);
		
		final String[] langs = WordsManager.AVAILABLE_LANGS;
		// Three fixed horizontal centres, at a quarter, a half and three quarters of the screen
		// width. Box i is centred on pos[i].
		float[] pos = new float[] { AliasGame.GAME_WIDTH * 0.25f, AliasGame.GAME_WIDTH * 0.5f, AliasGame.GAME_WIDTH * 0.75f };
		final CheckBox[] cbsLangs = new CheckBox[3];
		// The language code is taken from the clicked actor's name, which is set in the loop
		// below. With pro features, the clicked code is stored and only the clicked box stays
		// checked, which makes the boxes act as radio buttons.
		ClickListener langListener = new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
				if (_game.getGCM().isAvailableProFeatures()) {
					_game.getGCM().setDictionaryLang(event.getListenerActor().getName());
					for (CheckBox cbsLang : cbsLangs) {
						cbsLang.setChecked(cbsLang == event.getListenerActor());
					}
				} else if (!_game.getGCM().getDictionaryLang().equals(event.getListenerActor().getName())) {
					_game.showOfferPopup();
					((CheckBox)event.getListenerActor()).setChecked(false);				
				} else {
					((CheckBox)event.getListenerActor()).setChecked(true);				
				}
			}
		};
		
		for (int i = 0; i < langs.length; i++) {
			CheckBoxStyle langCBStyle = new CheckBoxStyle();
			// Texture names are built from the language code with an _active or _inactive suffix.
			langCBStyle.checkboxOn = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas(langs[i] + "_active"));
			langCBStyle.checkboxOff = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas(langs[i] + "_inactive"));
			langCBStyle.font = _game.getAM().getFont("Lato-Regular.ttf", 50);

			CheckBox cbLang = new CheckBox("", langCBStyle);
			// Only the box whose code equals the stored dictionary language starts checked.
			cbLang.setChecked(_game.getGCM().getDictionaryLang().equals(langs[i]));
			// The name links the box to its language code for the shared listener.
			cbLang.setName(langs[i]);
			cbLang.setX(pos[i] - cbLang.getWidth() * 0.5f);
			// All language boxes share one row, 140 units below the section label.
			cbLang.setY(lblLanguage.getY() - 140);
			cbLang.addListener(langListener);
			_group.addActor(cbLang);
			
			// Kept so the listener can uncheck the other boxes when a new language is picked.
			cbsLangs[i] = cbLang;
		}
	}
	
	@Override
	public boolean onBackPressed() {
		_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
		_game.gotoMenu();		
		return false;
	}
	
	@Override
	public void onMenuPressed() {
		// Returns to the menu without playing the tap sound.
		_game.gotoMenu();		
	}
	
	@Override
	public void dispose() {
		// Timer.instance() is libGDX's shared timer, so this cancels every task scheduled on it,
		// not only tasks that belong to this screen.
		Timer.instance().clear();
	}
}
