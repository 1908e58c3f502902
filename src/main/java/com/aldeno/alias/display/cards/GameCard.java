package com.aldeno.alias.display.cards;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.aldeno.alias.AliasGame;
import com.aldeno.alias.managers.TextManager;
import com.aldeno.alias.utils.GfxUtils;

/**
 * Game board card showing eight numbered words, one highlighted, and able to swap them for an
 * image-and-text special screen.
 */
public class GameCard extends Card {

	private Label.LabelStyle _styleNormal, _styleBold;
	private Array<Label> _words;
	private int _curHighlight;
	private Label _specialInfo;
	private Image _specialImg;
	
	public GameCard(AliasGame game, String type) {
		super(game, type);
	}

	
	@Override
	protected void init() {
		
		_words = new Array<Label>();
		
		_curHighlight = 0;
		
		_styleNormal = new Label.LabelStyle(_game.getAM().getFont("Lato-Regular.ttf", 45), GfxUtils.rgbToColor(255, 255, 255));
		_styleBold = new Label.LabelStyle(_game.getAM().getFont("Lato-Black.ttf", 45), GfxUtils.rgbToColor(255, 255, 255));
		
		/* prepare labels for drawing text */
		for(int i = 0;i < 8;i++) {
			Label word = new Label("", _styleNormal);
			word.setAlignment(Align.left);
			word.setX(45);
			word.setWidth(CARD_WIDTH-90);
			word.setWrap(true);
			word.setHeight(89);
			word.setY(820-i*110);
			addActor(word);
			_words.add(word);
		}
		
		// Created once but only added to the card by showSpecial; hideSpecial detaches it again.
		_specialInfo = new Label("", new Label.LabelStyle(_game.getAM().getFont("Lato-Regular.ttf", 60), GfxUtils.rgbToColor(255, 255, 255)));
		_specialInfo.setAlignment(Align.center);
		_specialInfo.setWrap(true);
		_specialInfo.setX(45);
		_specialInfo.setY(150);
		_specialInfo.setWidth(CARD_WIDTH-90);
		_specialInfo.setHeight(120);
		
		// Last, because setType, via the override below, highlights through _words and both
		// styles.
		super.init();
	}
	
	@Override
	public void setType(String type) {
		super.setType(type);
		
		// Reapplies colours, since the highlight palette depends on the card type.
		highlightWord(_curHighlight);
	}
	
	/*
	 * Sets up words and highlights the given one
	 */
	public void setWords(String[] words, int curHighlight) {
		// Extra words beyond the eight slots are ignored; with fewer words, later slots keep their
		// old text.
		for(int i = 0;i < _words.size && i < words.length;i++) {
			_words.get(i).setText((i+1)+". "+words[i]);
		}
		highlightWord(curHighlight);
	}
	
	public void setWords(String[] words) {
		setWords(words, _curHighlight);
	}
	
	/*
	 * Highlight of word at game board field
	 */
	public void highlightWord(int curHighlight) {
		_curHighlight = curHighlight;
		
		for(int i = 0;i < _words.size;i++) {
			if(curHighlight == i) {
				_words.get(i).setStyle(_styleBold);
				if(_type.equals("emotions")) {
					_words.get(i).setColor(Color.valueOf("4558e6ff"));	
				} else {
					_words.get(i).setColor(Color.valueOf("ffe239ff"));
				}
			} else {
				_words.get(i).setStyle(_styleNormal);
				if(_type.equals("emotions")) {
					_words.get(i).setColor(Color.valueOf("2020203f"));	
				} else {
					_words.get(i).setColor(Color.valueOf("ffffff3f"));
				}
			}
		}
	}
	
	/* Highlight next word */
	public void highlightNext() {
		// Stops at the last slot, index 7, instead of wrapping around.
		if(_curHighlight != 7) {
			highlightWord(_curHighlight+1);
		}
	}
	
	/* Get current state of board as array of string */
	public String[] getWords() {
		String[] words = new String[8];
		
		for(int i = 0;i < _words.size;i++) {
			// Strips the "N. " prefix added in setWords; three characters holds only for
			// single-digit numbers, which eight slots guarantee. A slot never set is empty.
			String text = _words.get(i).getText().toString();
			words[i] = text.isEmpty() ? "" : text.substring(3);
		}
		
		return words;
	}
	
	/* Method for showing random emotion at game board field */
	public void showRandomEmotion() {
		int rnd = _game.getGCM().getRandomEmotion();
		// Switching type first also recolours the highlight to match the special screen.
		setType("emotions");
		
		showSpecial("4558e6ff", "emotion_"+rnd+"_text", "emotion_"+rnd+"_img");
	}
	
	/* Method for showing random bit of motion at game board field */
	public void showRandomMotion() {
		int rnd = _game.getGCM().getRandomMotion();
		setType("motions");
		
		showSpecial("ffe239ff","motion_"+rnd+"_text", "motion_"+rnd+"_img");
	}
	
	/* Show information about the story */
	public void showStoryIntro() {
		showSpecial("ffffff","story_intro_text", "book");
	}
	
	/* Private method for showing screens at game field */
	private void showSpecial(String color, String textAlias, String imgAlias) {
		for(int i = 0;i < _words.size;i++) {
			_words.get(i).setVisible(false);
		}
		
		_specialInfo.setColor(Color.valueOf(color));
		_specialInfo.setText(TextManager.getInstance().getText(textAlias));
		
		// Drops any earlier image so repeated specials never leave a stale picture behind.
		if(_specialImg != null) {
			_specialImg.remove();
			_specialImg = null;
		}
		
		_specialImg = new Image(_game.getAM().getTextureFromAtlas(imgAlias));
		_specialImg.setX(CARD_WIDTH*0.5f-_specialImg.getWidth()*0.5f);
		// Image is centred horizontally and vertically around y=600.
		_specialImg.setY(600f-_specialImg.getHeight()*0.5f);
		
		addActor(_specialImg);
		addActor(_specialInfo);
	}
	
	/* Hides special screens such as "bit of motion", "bit of emotion" */
	public void hideSpecial() {
		if(_specialImg != null) {
			_specialImg.remove();
			_specialImg = null;
		}
		_specialInfo.remove();
		
		for(int i = 0;i < _words.size;i++) {
			_words.get(i).setVisible(true);
		}		
	}
	
	/* return index of highlight */
	public int getHighlight() { return _curHighlight; }
}
