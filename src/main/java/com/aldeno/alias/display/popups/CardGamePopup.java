/*
 * Runs one team's timed turn of a word-guessing game as a full-screen scene2d Group: a word card,
 * right and wrong buttons, a countdown, pausing, choosing who guessed the last word, a results
 * card and an optional bonus spin. startTurn resets everything and slides the card in, act counts
 * the time down and calls roundFinished at zero, and the team buttons or the "nobody" button call
 * roundComplete, which tallies points and shows CardResults. ok then either reports to
 * GameplayInterface.onTurnComplete or opens the CasinoPopup stage, whose rotate and exit buttons
 * end the turn. _state tracks the current phase so onBackPressed can route the back key. Two
 * GameCard actors swap places for the card-change slide, and _moving blocks answers while that
 * slide runs.
 */
package com.aldeno.alias.display.popups;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.aldeno.alias.AliasGame;
import com.aldeno.alias.display.cards.Card;
import com.aldeno.alias.display.cards.CardResults;
import com.aldeno.alias.display.cards.GameCard;
import com.aldeno.alias.interfaces.CardGamePopupInterface;
import com.aldeno.alias.interfaces.GameplayInterface;
import com.aldeno.alias.managers.StylesManager;
import com.aldeno.alias.managers.TextManager;
import com.aldeno.alias.managers.WordsManager;
import com.aldeno.alias.utils.ActorAccessor;
import com.aldeno.alias.utils.GfxUtils;

import java.util.ArrayList;

public class CardGamePopup extends Group implements CardGamePopupInterface {
	/**
	 * _curTeam indexes the GCM team list. _wordNum is both passed to WordsManager and used as the
	 * card's highlight index. After roundComplete, _totalPoints holds the turn score and _whoLast
	 * holds the index of the team that guessed the last word, or -1.
	 */
	private int _curTeam, _wordNum, _totalPoints, _whoLast; 
	private String _gameType;
	
	private Texture _bgBlackTexture;
	private Array<Image> _chips;
	private Label _lblInfo;
	private GameCard _card, _cardTmp;
	private CardResults _cardResults;
	private TextButton _btnWrong, _btnCorrect;
	private Button _btnPause, _btnPlay, _btnToMenu;
	
	private Label _lblTime, _lblAddInfo;
	
	private TextButton _btnComplete, _btnOk, _btnRotate, _btnExit;
	private Array<TextButton> _whosRight;
	
	private CasinoPopup _casinoPopup;
	private AliasGame _game;
	private GameplayInterface _gpi;
	
	/**
	 * _isPlaying is true from startTurn until the time runs out, and _isPaused freezes the
	 * countdown in act. _waitForExit arms the two-tap exit to the menu, and _moving is true while
	 * a card slide tween is running.
	 */
	private boolean _isPlaying, _isPaused, _waitForExit, _moving;
	private float _time;
	private ArrayList<String> _rightWords, _wrongWords;
	
	private STATE _state;
	
	public CardGamePopup(AliasGame game, GameplayInterface gpi) {
		_game = game;
		_gpi = gpi;
		
		_isPlaying = false;
		_isPaused = false;
		
        //black bg
        Pixmap pm = new Pixmap(1, 1, Pixmap.Format.RGBA4444);
        // A single near-opaque black pixel is stretched over the whole game area to dim whatever
        // lies behind the popup.
        pm.setColor(Color.valueOf("000000ef"));
        pm.fill();
        _bgBlackTexture = new Texture(pm);
        Image _bg = new Image(_bgBlackTexture);
        // The pixmap can be disposed here because the Texture has already taken its pixel data.
        pm.dispose();
        _bg.setWidth(AliasGame.GAME_WIDTH);
        _bg.setHeight(AliasGame.GAME_HEIGHT);
        addActor(_bg);
        
        //chip team of play
		Label.LabelStyle infoStyle = new Label.LabelStyle(game.getAM().getFont("Lato-Regular.ttf", 45), GfxUtils.rgbToColor(255, 255, 255));
		// leftX is half the difference between the scaled game width and the real screen width,
		// converted back to game units, so the chips and label fit inside the visible area. For
		// example, a game width of 1000 scaled at 1 on an 800-pixel screen gives (1000-800)*0.5/1
		// = 100.
		float leftX = (AliasGame.GAME_WIDTH*AliasGame.SCALE_FACTOR - Gdx.graphics.getWidth())*0.5f/AliasGame.SCALE_FACTOR;
		
		_chips = new Array<Image>();
        for (int i=0; i<_game.getGCM().getTeams().size; i++) {
        	// Each team gets one chip, tinted by its colour's atlas region. The 10-unit nine-patch
        	// borders keep the corners sharp while the chip stretches. startTurn later shows only
        	// the current team's chip.
        	Image chip = new Image(new NinePatchDrawable(new NinePatch(_game.getAM().getTextureFromAtlas("team_bg"+_game.getGCM().getTeams().get(i).color), 10, 10, 10, 10)));
        	chip.setX(5+leftX);
        	chip.setY(1184);
        	chip.setWidth(AliasGame.GAME_WIDTH-2*leftX - 10);
        	// The chip spans from y=1184 up to 5 units below the top edge, the margin it keeps at
        	// the sides.
        	chip.setHeight(AliasGame.GAME_HEIGHT - 1179 - 10);
        	
        	_chips.add(chip);
        	addActor(chip);
        }
        
        //info label "'command N' plays"
        _lblInfo = new Label(TextManager.getInstance().getText("plays"), infoStyle);
        _lblInfo.setEllipsis(true);
        // Sits 10 units below the top edge, measured from the label's own height, plus another 10
        // units of padding.
        _lblInfo.setY(AliasGame.GAME_HEIGHT-10-_lblInfo.getHeight()-10);
        _lblInfo.setX(15+leftX);
        _lblInfo.setWidth(AliasGame.GAME_WIDTH-2*leftX-10-20);
        _lblInfo.setAlignment(Align.center);
        addActor(_lblInfo);
        
        //main card
        _card = new GameCard(game, "normal");
        // Centres the card horizontally; changeCard and startTurn use the same expression as the
        // resting position.
        _card.setX((AliasGame.GAME_WIDTH-Card.CARD_WIDTH)*0.5f); 
        _card.setY(AliasGame.GAME_HEIGHT-Card.CARD_HEIGHT-110);
        addActor(_card);
        
        //card for moving animation
        _cardTmp = new GameCard(game, "normal");
        // The spare card is parked one full game width to the left, off screen, until changeCard
        // uses it.
        _cardTmp.setX(_card.getX()-AliasGame.GAME_WIDTH);
        _cardTmp.setY(_card.getY());
        addActor(_cardTmp);
        
        //card results
        _cardResults = new CardResults(_game);
        _cardResults.setX(_card.getX());
        _cardResults.setY(_card.getY());
        _cardResults.setVisible(false);
        addActor(_cardResults);
	        
        //wrong button
        TextButton.TextButtonStyle wrongStyle = new TextButton.TextButtonStyle();
        wrongStyle.up = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("wrong_up"));
        wrongStyle.down = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("wrong_down"));
        wrongStyle.fontColor = GfxUtils.rgbToColor(255, 255, 255);
        wrongStyle.downFontColor = GfxUtils.rgbToColor(255, 226, 57);
        wrongStyle.font = _game.getAM().getFont("Lato-Regular.ttf", 40);
		_btnWrong = new TextButton(TextManager.getInstance().getText("wrong"), wrongStyle);
		_btnWrong.setY(5);
		_btnWrong.setX(_card.getX());
		// The bottom padding lifts the button text above the lower part of the button image.
		_btnWrong.getLabelCell().padBottom(100);
		addActor(_btnWrong);
        
	    //right button
	    TextButton.TextButtonStyle rightStyle = new TextButton.TextButtonStyle();
	    rightStyle.up = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("correct_up"));
	    rightStyle.down = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("correct_down"));
	    rightStyle.fontColor = GfxUtils.rgbToColor(255, 255, 255);
	    rightStyle.downFontColor = GfxUtils.rgbToColor(255, 226, 57);
	    rightStyle.font = _game.getAM().getFont("Lato-Regular.ttf", 40);
		_btnCorrect = new TextButton(TextManager.getInstance().getText("right"), rightStyle);
		_btnCorrect.setY(5);
		_btnCorrect.setX(_card.getX()+Card.CARD_WIDTH-_btnCorrect.getWidth());
		_btnCorrect.getLabelCell().padBottom(100);
		addActor(_btnCorrect);
		
		//pause and play button
		_btnPause = new Button(_game.getSM().getButtonStyle(StylesManager.STYLES.PAUSE_BUTTON));
		_btnPause.setY(5);
		_btnPause.setX((AliasGame.GAME_WIDTH-_btnPause.getWidth())*0.5f);
		addActor(_btnPause);
		
		// This measures the gap between the wrong button's right edge and the correct button's
		// left edge, less a 30-unit margin. If that is narrower than the pause button, each answer
		// button moves outward by half of it. For example, a 130 gap gives 100; against a 120-wide
		// pause button, each side moves 50 units and the gap becomes 230.
		float betweenDistance = _btnCorrect.getX() - (_btnWrong.getX()+_btnWrong.getWidth())-30; 
		if (betweenDistance < _btnPause.getWidth()) {
			_btnWrong.setX(_btnWrong.getX() - betweenDistance/2f);
			_btnCorrect.setX(_btnCorrect.getX() + betweenDistance/2f);
		}
		
		_btnPlay = new Button(_game.getSM().getButtonStyle(StylesManager.STYLES.PLAY_BUTTON));
		_btnPlay.setY(_btnPause.getY());
		_btnPlay.setX(_btnPause.getX());
		_btnPlay.setVisible(false);
		addActor(_btnPlay);
		
		//to menu button
		_btnToMenu = new Button(_game.getSM().getButtonStyle(StylesManager.STYLES.TO_MENU_BUTTON));
		_btnToMenu.setY(_btnPause.getY());
		_btnToMenu.setX(_card.getX());
		_btnToMenu.setVisible(false);
		addActor(_btnToMenu);
		
	    _waitForExit = false;
        // Going to the menu takes two taps within 2 seconds. The first tap shows a toast and sets
        // _waitForExit, and the timer clears the flag again after 2 seconds.
        ClickListener toMenuListener = new ClickListener() {
        	public void clicked(InputEvent event, float x, float y) {
				_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
				
				if (_waitForExit) {
					_game.gotoMenu();
					_game.showAd();
				} else {
					_waitForExit = true;
					_game.toast(TextManager.getInstance().getText("really_to_menu"));
					Timer.schedule(new Timer.Task(){
					    @Override
					    public void run() {
							_waitForExit = false;
					    }
					}, 2);
				}
        	}
        };
		_btnToMenu.addListener(toMenuListener);
        
		//add listener to buttons
	    ClickListener buttonsListener = new ClickListener() {
	    	public void clicked(InputEvent event, float x, float y) {
	    		// One listener serves all four buttons and picks its action by comparing the actor
	    		// it is attached to.
	    		if (event.getListenerActor() == _btnCorrect) {
	    			_game.getSndM().playSfx(_game.getAM().getSound("right_word.mp3"));
	    			
	    			//get word and add it to rightWords
	    			String rightWord = _card.getWords()[_card.getHighlight()];
	    			if (_gameType.equals("story") || _gameType.equals("celebrities")) {
	    				if (_card.getHighlight() >= 7) {
	    					if (changeCard()) {
	    						_rightWords.add(rightWord);
	    					} 
	    				} else {
	    					_card.highlightNext();
	    					_rightWords.add(rightWord);
	    				}
	    			} else {
	    				if (changeCard()) {
	    					_rightWords.add(rightWord);
	    				}
	    			}
	    		} else if (event.getListenerActor() == _btnWrong) {
	    			_game.getSndM().playSfx(_game.getAM().getSound("wrong_word.mp3"));
	    			
	    			//get word and add it to wrongWords
	    			String wrongWord = _card.getWords()[_card.getHighlight()];
	    			if (_gameType.equals("story") || _gameType.equals("celebrities")) {
	    				if (_card.getHighlight() >= 7) {
	    					if (changeCard()) {
		    					_wrongWords.add(wrongWord);
	    					}
	    				} else {
	    					_card.highlightNext();
	    					_wrongWords.add(wrongWord);
	    				}
	    			} else {
						if (changeCard()) {
	    					_wrongWords.add(wrongWord);
						}
	    			}
	    		} else if (event.getListenerActor() == _btnPause) {
	    			_game.getSndM().playSfx(_game.getAM().getSound("stop_timer.mp3"));
	    			pause();
	    		} else if (event.getListenerActor() == _btnPlay) {
	    			_game.getSndM().playSfx(_game.getAM().getSound("stop_timer.mp3"));
	    			play();
	    		}
	    	}
	    };
	    
	    _btnCorrect.addListener(buttonsListener);
	    _btnWrong.addListener(buttonsListener);
	    _btnPause.addListener(buttonsListener);
	    _btnPlay.addListener(buttonsListener);
        
        //time label
        _lblTime = new Label("", new Label.LabelStyle(_game.getAM().getFont("Lato-Regular.ttf", 40), GfxUtils.rgbToColor(255, 255, 255)));
        _lblTime.setX(_card.getX());
        _lblTime.setY(_btnPause.getY() + _btnPause.getHeight() + 30);
        _lblTime.setWidth(_card.getWidth());
        _lblTime.setAlignment(Align.center);
        _lblTime.setTouchable(Touchable.disabled);
        _lblTime.setVisible(false);
        addActor(_lblTime);
        
        //add info
        _lblAddInfo = new Label("", new Label.LabelStyle(_game.getAM().getFont("Lato-Regular.ttf", 40), GfxUtils.rgbToColor(255, 255, 255)));
        _lblAddInfo.setX(_card.getX());
        _lblAddInfo.setY(_lblTime.getY() + 40);
        _lblAddInfo.setWidth(_card.getWidth());
        _lblAddInfo.setAlignment(Align.center);
        _lblAddInfo.setWrap(true);
        _lblAddInfo.setTouchable(Touchable.disabled);
        _lblAddInfo.setVisible(false);
        addActor(_lblAddInfo);
        
        //"Nobody guesses word" button
        TextButton.TextButtonStyle nobodyStyle = new TextButton.TextButtonStyle();
        nobodyStyle.up = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("nobody_guess"));
        nobodyStyle.down = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("nobody_guess"));
        nobodyStyle.fontColor = GfxUtils.rgbToColor(255, 255, 255);
        nobodyStyle.downFontColor = GfxUtils.rgbToColor(255, 226, 57);
        nobodyStyle.font = _game.getAM().getFont("Lato-Regular.ttf", 30);
		_btnComplete = new TextButton(TextManager.getInstance().getText("nobody"), nobodyStyle);
		_btnComplete.setY(155);
		_btnComplete.setX(_card.getX()+Card.CARD_WIDTH-_btnComplete.getWidth());
		addActor(_btnComplete);
	    
		// The "nobody" button and every team button share this listener. Team buttons are named
		// "cl" plus the team colour, so substring(2) gives the colour back: "cl3" becomes 3.
		// "Nobody" passes -1.
		ClickListener afterTurnListener = new ClickListener() {
	    	public void clicked(InputEvent event, float x, float y) {
	    		if (event.getListenerActor() == _btnComplete) {
        			_game.getSndM().playSfx(_game.getAM().getSound("wrong_word.mp3"));
        			roundComplete();
	    		} else {
        			_game.getSndM().playSfx(_game.getAM().getSound("right_word.mp3"));
	    			roundComplete(Integer.parseInt(event.getListenerActor().getName().substring(2)));
	    		}
	    	}
	    };
	    
	    //add listener to "nobody..." button
	    _btnComplete.addListener(afterTurnListener);
		
		//"Ok" button
		_btnOk = new TextButton(TextManager.getInstance().getText("ok"), (TextButton.TextButtonStyle) _game.getSM().getButtonStyle(StylesManager.STYLES.GAMEPLAY_BUTTON));
		_btnOk.setX(AliasGame.GAME_WIDTH*0.5f-_btnOk.getWidth()*0.5f);
		_btnOk.setY(_btnPause.getY()+_btnPause.getHeight()/2-40);
		_btnOk.setVisible(false);
		addActor(_btnOk);
				
        //"rotate" button, "complete" button
		_btnRotate = new TextButton(TextManager.getInstance().getText("rotate"), (TextButton.TextButtonStyle) _game.getSM().getButtonStyle(StylesManager.STYLES.GAMEPLAY_BUTTON));
		_btnRotate.setX(_card.getX());
		_btnRotate.setY(_btnOk.getY());
		_btnRotate.setVisible(false);
		addActor(_btnRotate);
		
		_btnExit = new TextButton(TextManager.getInstance().getText("complete"), (TextButton.TextButtonStyle) _game.getSM().getButtonStyle(StylesManager.STYLES.GAMEPLAY_BUTTON));
		_btnExit.setX(_card.getX()+_card.getWidth()-_btnExit.getWidth());
		_btnExit.setY(_btnOk.getY());
		_btnExit.setVisible(false);
		addActor(_btnExit);
				
	    ClickListener afterResultsListener = new ClickListener() {
	    	public void clicked(InputEvent event, float x, float y) {
				_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
	    		ok();
	    	}
	    };
		
	    // Exit reports the current totals and ends the turn. Rotate spins the casino, adds the
	    // bonus to _totalPoints at once, and shows the result after 3.5 seconds. During that wait
	    // the state is STATE_CASINO_RUNNING, which makes the back key do nothing.
	    ClickListener afterRotateListener = new ClickListener() {
	    	public void clicked(InputEvent event, float x, float y) {
	    		_btnExit.setVisible(false);
	    		_btnRotate.setVisible(false);
	    		
	    		if (event.getListenerActor() == _btnExit) {
	    			_gpi.onTurnComplete(_totalPoints, _whoLast);
	    			_state = STATE.STATE_NONE;
		    		_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
	    		} else {
		    		_game.getSndM().playSfx(_game.getAM().getSound("spin.mp3"));
		        	_lblAddInfo.setText("");
		        	final int bonusPoints = _casinoPopup.run();
		        	_totalPoints += bonusPoints;

		    		Timer.schedule(new Timer.Task(){
		    		    @Override
		    		    public void run() {
		    		    	showRotateResults(bonusPoints);
		    		    }
		    		}, 3.5f);
		    		
		    		_state = STATE.STATE_CASINO_RUNNING;
	    		}
	    	}
	    };
	    _btnExit.addListener(afterRotateListener);
	    _btnRotate.addListener(afterRotateListener);
		
		//add listener to "ok" at results
	    _btnOk.addListener(afterResultsListener);
		
		//"teamX" is right button
		_whosRight = new Array<TextButton>();
		
		// Team buttons are laid out in rows of three, each 220 wide. Every row starts at the
		// card's centre minus 330 (three buttons times 220, halved), so each full row is centred
		// on the card.
		float curX = 0;
		for (int i=0; i<_game.getGCM().getTeams().size; i++) {
			if (i % 3 == 0) {
				curX = _card.getX()+_card.getWidth()/2f-330;
			}
			
		    TextButton.TextButtonStyle whoseRightStyle = new TextButton.TextButtonStyle();
		    whoseRightStyle.up = new NinePatchDrawable(new NinePatch(_game.getAM().getTextureFromAtlas("team_bg"+_game.getGCM().getTeams().get(i).color), 10, 10, 10, 10));
		    whoseRightStyle.down = new NinePatchDrawable(new NinePatch(_game.getAM().getTextureFromAtlas("team_bg"+_game.getGCM().getTeams().get(i).color), 10, 10, 10, 10));
		    whoseRightStyle.fontColor = GfxUtils.rgbToColor(255, 255, 255);
		    whoseRightStyle.downFontColor = GfxUtils.rgbToColor(255, 226, 57);
		    whoseRightStyle.font = _game.getAM().getFont("Lato-Regular.ttf", 35);
		    
		    String teamName = _game.getGCM().getTeams().get(i).name;
		    // Names longer than 11 characters are cut to their first 10 characters plus "...". A
		    // 14-character name, for example, shows as 10 characters and the ellipsis.
		    if (teamName.length() > 11) {
		    	teamName = teamName.substring(0, 10) + "...";
		    }
			TextButton whoRightButton = new TextButton(teamName, whoseRightStyle);
			whoRightButton.setWidth(220);
			whoRightButton.setHeight(70);
			whoRightButton.setName("cl" + _game.getGCM().getTeams().get(i).color);
			// The first three teams sit in an upper row; later teams sit 70 units lower, the
			// height of one button.
			whoRightButton.setY(i<3 ? (AliasGame.GAME_HEIGHT-1205) : (AliasGame.GAME_HEIGHT - 1275));
			whoRightButton.setX(curX);
			addActor(whoRightButton);
            
			whoRightButton.addListener(afterTurnListener);
			_whosRight.add(whoRightButton);
			curX += 220;
		}
		
		// The casino is centred on the game area and stays hidden until ok opens the bonus stage.
		_casinoPopup = new CasinoPopup(_game);
		_casinoPopup.setX(AliasGame.GAME_WIDTH*0.5f-_casinoPopup.getWidth()*0.5f);
		_casinoPopup.setY(AliasGame.GAME_HEIGHT*0.5f-_casinoPopup.getHeight()*0.5f);
		addActor(_casinoPopup);
		_casinoPopup.setVisible(false);
		
		_state = STATE.STATE_NONE;
	}
	
	/**
	 * Returns false without doing anything while a previous slide is still running. Otherwise it
	 * copies the current words and highlight onto _cardTmp at the centre, moves _card one card
	 * width to the left and loads new words into it. It then slides _card into the centre while
	 * _cardTmp slides one game width to the right. Both tweens last 0.3 s, so the single
	 * completion callback on _cardTmp re-enables the answer buttons and clears _moving.
	 */
	public boolean changeCard() {
		if (_moving) {
			return false;
		}
		
		_cardTmp.setWords(_card.getWords(), _card.getHighlight());
		_cardTmp.setX((AliasGame.GAME_WIDTH-Card.CARD_WIDTH)*0.5f);
		
		_card.setX(_cardTmp.getX()-Card.CARD_WIDTH);
		
		prepareNewCard();
		
		TweenCallback completeCB = new TweenCallback() {		
			public void onEvent(int type, BaseTween<?> source) {
				_btnCorrect.setTouchable(Touchable.enabled);
		        _btnWrong.setTouchable(Touchable.enabled);
		        
		        _moving = false;
			}
		};
		
		_btnCorrect.setTouchable(Touchable.disabled);
		_btnWrong.setTouchable(Touchable.disabled);
		
		_moving = true;
		Tween.to(_card, ActorAccessor.POSITION_X, 0.3f)
			 .target(_cardTmp.getX())
			 .ease(Quad.OUT)
			 .start(_game.getTM());
		Tween.to(_cardTmp, ActorAccessor.POSITION_X, 0.3f)
			 .target(_cardTmp.getX()+AliasGame.GAME_WIDTH)
			 .ease(Quad.OUT)
			 .setCallback(completeCB)
			 .setCallbackTriggers(TweenCallback.COMPLETE)
			 .start(_game.getTM());
		
		return true;
	}
	
	private void prepareNewCard() {
		if (_gameType.equals("celebrities")) {
			_card.setWords(_game.getWM().getCelebrities(), 0);
		} else if (_gameType.equals("story")) {
			_card.setWords(_game.getWM().getHistoryWords(), 0);
		} else {
			_card.setWords(_game.getWM().getWords(WordsManager.ONE_NEW, _wordNum), _wordNum);
		}
	}
	
	/**
	 * Must be called before each turn. It resets the timer, the word lists and the button
	 * visibility, then slides the card in from one card width left of centre. A "finish" game type
	 * is played as "normal" everywhere in this class.
	 */
	public void startTurn(int curTeam, int wordNum, String gameType) {
		_curTeam = curTeam;
		_wordNum = wordNum;
		_gameType = gameType;
		
		if (_gameType.equals("finish")) {
			_gameType = "normal";
		}
		
		for (int i=0; i<_chips.size; i++) {
			_chips.get(i).setVisible(i == curTeam);
		}
		
		_cardResults.setVisible(false);
		
		_lblInfo.setText(TextManager.getInstance().getText("plays") + " '" + _game.getGCM().getTeams().get(curTeam).name + "'");
		_card.setVisible(true);
		_card.setX((AliasGame.GAME_WIDTH-Card.CARD_WIDTH)*0.5f-Card.CARD_WIDTH);
		_card.setType(gameType.equals("finish") ? "normal" : gameType);
		_cardTmp.setType(gameType.equals("finish") ? "normal" : gameType);
		
		// Runs when the 0.3-second slide-in ends. Emotions, motions and story turns start paused
		// with only the play button visible; other types show pause, correct and wrong right away.
		TweenCallback showButtons = new TweenCallback() {		
			public void onEvent(int type, BaseTween<?> source) {
				CardGamePopup.this.setTouchable(Touchable.enabled);
				
				if (_gameType.equals("emotions") || _gameType.equals("motions") || _gameType.equals("story")) {
					_btnPlay.setVisible(true);
				} else {
					_btnPause.setVisible(true);
					_btnCorrect.setVisible(true);
					_btnWrong.setVisible(true);
				}
				
				_moving = false;
			}
		};
		
		Tween.to(_card, ActorAccessor.POSITION_X, 0.3f)
				 .target((AliasGame.GAME_WIDTH-Card.CARD_WIDTH)*0.5f)
				 .ease(Quad.OUT)
				 .setCallback(showButtons)
				 .setCallbackTriggers(TweenCallback.COMPLETE)
				 .start(_game.getTM());
		
		prepareNewCard();
	    	    
		// The countdown is reloaded from the round time configured in GCM.
		_time = _game.getGCM().getRoundTime();
		_lblTime.setText(getStringFromSeconds(_time));
		_lblTime.setY(_btnPause.getY() + _btnPause.getHeight() + 30);
		_lblTime.setVisible(true);
		
		// New lists each turn, so the results and points cover only this turn's words.
		_rightWords = new ArrayList<String>();
		_wrongWords = new ArrayList<String>();
		
		_isPlaying = true;
		_isPaused = false;
		// Every control is hidden first; the slide-in callback reveals the ones this game type
		// needs.
		_btnPlay.setVisible(false);
		_btnPause.setVisible(false);
		_btnCorrect.setVisible(false);
		_btnWrong.setVisible(false);
		_btnCorrect.setTouchable(Touchable.enabled);
		_btnWrong.setTouchable(Touchable.enabled);
		_btnPlay.setTouchable(Touchable.enabled);
		_btnPause.setTouchable(Touchable.enabled);
		_btnOk.setVisible(false);
		_btnExit.setVisible(false);
		_btnRotate.setVisible(false);
		_btnComplete.setVisible(false);
		_casinoPopup.setVisible(false);
		_lblAddInfo.setVisible(false);
		_btnToMenu.setVisible(false);
		_state = STATE.STATE_PLAYING;
		
		// The special types start paused, so act does not count down. The time label shows a
		// prompt instead, and the card shows its special view until play() hides it.
		if (_gameType.equals("emotions")) {
			_game.getSndM().playSfx(_game.getAM().getSound("emotions.mp3"));
			_card.showRandomEmotion();
			_lblTime.setText(TextManager.getInstance().getText("show_emotion"));
			_isPaused = true;
			_state = STATE.STATE_PAUSED;
		} else if (_gameType.equals("motions")) {
			_game.getSndM().playSfx(_game.getAM().getSound("motions.mp3"));
			_lblTime.setText(TextManager.getInstance().getText("show_motion"));
			_card.showRandomMotion();
			_isPaused = true;
			_state = STATE.STATE_PAUSED;
		} else if (_gameType.equals("story")) {
			_game.getSndM().playSfx(_game.getAM().getSound("story.mp3"));
			_lblTime.setText("");
			_card.showStoryIntro();
			_isPaused = true;
			_state = STATE.STATE_PAUSED;
		}

		_lblTime.setY(_btnPause.getY() + _btnPause.getHeight() + 30);
		
		for (int i=0; i<_whosRight.size; i++) {
			_whosRight.get(i).setVisible(false);
		}
	}
	
	/**
	 * The countdown runs only while playing and not paused. roundFinished clears _isPlaying, so
	 * reaching zero triggers it only once per turn. The results card is advanced explicitly here.
	 */
	public void act(float delta) {
		if (_isPlaying && !_isPaused) {
			_time -= delta;
					
			_lblTime.setText(getStringFromSeconds(_time));
					
			if (_time <= 0) {
				roundFinished();
			}
		}
		
		_cardResults.act(delta);
	}
	
	/**
	 * Stops answering and asks which team guessed the last word. It hides and disables the answer
	 * and timer buttons, then shows the "nobody" and team buttons in STATE_WHOSRIGHT.
	 */
	private void roundFinished() {
		_isPlaying = false;
		_isPaused = false;
		_game.getSndM().playSfx(_game.getAM().getSound("gong.mp3"));
		
		for (int i=0; i<_chips.size; i++) {
			_chips.get(i).setVisible(i == _curTeam);
		}
		
		_lblInfo.setText(TextManager.getInstance().getText("all_explain"));
		
		_btnCorrect.setTouchable(Touchable.disabled);
        _btnWrong.setTouchable(Touchable.disabled);
        _btnPlay.setTouchable(Touchable.disabled);
        _btnPause.setTouchable(Touchable.disabled);
        
		_btnCorrect.setVisible(false);
		_btnWrong.setVisible(false);
		_btnPlay.setVisible(false);
		_btnPause.setVisible(false);
		
		_lblTime.setText(TextManager.getInstance().getText("whoisright"));
		_lblTime.setY(_btnPause.getY() + _btnPause.getHeight() + 70);
		
		_btnComplete.setVisible(true);
		
		for (int i=0; i<_whosRight.size; i++) {
			_whosRight.get(i).setVisible(true);
		}
		
		_state = STATE.STATE_WHOSRIGHT;
	}
	
	/**
	 * Truncates to whole seconds and zero-pads both parts. For example, 125.7 becomes 125, giving
	 * minutes "2" and seconds "5", which are shown as "02:05".
	 */
	private String getStringFromSeconds(float seconds) {
		String mins = "" + (int) Math.floor(((int)seconds)/60);
		String secs = "" + ((int)seconds)%60;
		
		if (mins.length() == 1) {
			mins = "0" + mins;
		}
		
		if (secs.length() == 1) {
			secs = "0" + secs;
		}
				
		return mins + ":" + secs;
	}
	
	public void roundComplete() {
		roundComplete(-1);
	}
	
	/**
	 * Ignored while the turn is still playing or paused, so it acts only after the time has run
	 * out. The score is right words minus wrong words, clamped at 0. If the chosen colour belongs
	 * to the current team, the team gets one extra point and the highlighted word counts as right:
	 * 7 right and 3 wrong gives 4 + 1 = 5. Any other colour is turned into that team's index. -1
	 * stays -1 unless some team's colour is -1.
	 */
	public void roundComplete(int whoLast) {
		if (_isPaused || _isPlaying) {
			return;
		}
		
		_totalPoints = _rightWords.size() - _wrongWords.size();
		_whoLast = whoLast;
		if (whoLast == _game.getGCM().getTeams().get(_curTeam).color) {
			_totalPoints += 1;
			_whoLast = -1;
			_rightWords.add(_card.getWords()[_card.getHighlight()]);
		} else {
			for (int i=0; i<_game.getGCM().getTeams().size; i++) {
				if (_whoLast == _game.getGCM().getTeams().get(i).color) {
					_whoLast = i;
					break;
				}
			}
		}
		
		if (_totalPoints < 0) {
			_totalPoints = 0;
		}
		
		_lblTime.setText("");
		
		for (int i=0; i<_whosRight.size; i++) {
			_whosRight.get(i).setVisible(false);
		}
		
		_card.setVisible(false);
		_cardResults.setVisible(true);
		
		// Scores above 8 play the high-score sound, and scores below 4 play the low-score sound.
		// Scores from 4 to 8 play no sound.
		if (_totalPoints > 8) {
			_game.getSndM().playSfx(_game.getAM().getSound("hi_score.mp3"));
		} else if (_totalPoints < 4) {
			_game.getSndM().playSfx(_game.getAM().getSound("low_score.mp3"));
		}
		_cardResults.showResults(_rightWords, _wrongWords);

		_lblInfo.setText(TextManager.getInstance().getText("results").toUpperCase());

		_btnComplete.setVisible(false);
		_btnOk.setVisible(true);
		
		_state = STATE.STATE_RESULTS;
	}

	/**
	 * Called by the timer after a spin. It returns to STATE_RESULTS with OK showing, and since the
	 * casino is still visible, ok() then reports the boosted total.
	 */
	public void showRotateResults(int result) {
		_game.getSndM().playSfx(_game.getAM().getSound("bonus_points.mp3"));
        _btnOk.setVisible(true);
        _lblAddInfo.setText(TextManager.getInstance().getText("your_bonus" ) + " +" + result);
        
        _state = STATE.STATE_RESULTS;
	}
	
	/**
	 * Maps the back key to the action of the visible button in each phase. Nothing happens before
	 * a turn or while the casino is spinning.
	 */
	public void onBackPressed() {
		switch (_state) {
		case STATE_NONE:
			break;
		case STATE_CASINO:
			_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
			ok();
			break;
		case STATE_CASINO_RUNNING:
			break;
		case STATE_PAUSED:
			_game.getSndM().playSfx(_game.getAM().getSound("stop_timer.mp3"));
			play();
			break;
		case STATE_PLAYING:
			_game.getSndM().playSfx(_game.getAM().getSound("stop_timer.mp3"));
	    	pause();
			break;
		case STATE_RESULTS:
			_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
			ok();
			break;
		case STATE_WHOSRIGHT:
			_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
			roundComplete();
			break;
		}
	}
	
	/**
	 * Setting _isPaused freezes the countdown in act. The answer buttons are swapped for play and
	 * the menu button.
	 */
	private void pause() {
		_isPaused = true;
		_btnToMenu.setVisible(true);
		_btnCorrect.setVisible(false);
		_btnWrong.setVisible(false);
		_btnPlay.setVisible(true);
		_btnPause.setVisible(false);

		_state = STATE.STATE_PAUSED;
	}
	
	private void play() {
		_isPaused = false;
		
		// _btnCorrect is hidden both after pause() and at the start of a special-type turn, so
		// hideSpecial runs when resuming in either case.
		if (!_btnCorrect.isVisible()) {
			_btnCorrect.setVisible(true);
			_btnWrong.setVisible(true);
			_card.hideSpecial();
		}
		
		_btnToMenu.setVisible(false);
		_btnCorrect.setVisible(true);
		_btnWrong.setVisible(true);
		_btnPlay.setVisible(false);
		_btnPause.setVisible(true);

		_state = STATE.STATE_PLAYING;
	}
	
	/**
	 * If the casino is already showing, the turn's total (including any bonus) is reported.
	 * Otherwise the score is replaced by the CardResults figure. A "normal" turn ends right away,
	 * while the four special types open the casino stage.
	 */
	private void ok() {
  		_btnOk.setVisible(false);
  		_cardResults.setVisible(false);
  		
  		if (_casinoPopup.isVisible()) {
			_gpi.onTurnComplete(_totalPoints, _whoLast);
			_state = STATE.STATE_NONE;
  		} else {
			_totalPoints = _cardResults.getResultPoints();
			
			if (_gameType.equals("normal")) {
	    		_gpi.onTurnComplete(_totalPoints, _whoLast);
	    		_state = STATE.STATE_NONE;
			} 
			
			if (_gameType.equals("celebrities")) {
				_casinoPopup.setVisible(true);
				// For celebrities and story, a spin is offered only with at least 8 right entries,
				// which here are highlighted lines. Emotions and motions always offer a spin.
				_btnRotate.setVisible(_rightWords.size() >= 8);
				_lblAddInfo.setVisible(true);
				_lblAddInfo.setText(TextManager.getInstance().getText(_rightWords.size() >= 8 ? "may_spin_celebrities" : "no_spin_celebrities"));
				_btnExit.setVisible(true);
				_state = STATE.STATE_CASINO;
			} 
			else if (_gameType.equals("emotions")) {
				_casinoPopup.setVisible(true);
				_btnRotate.setVisible(true);
				_btnExit.setVisible(true);
				_lblAddInfo.setVisible(true);
				_lblAddInfo.setText(TextManager.getInstance().getText("may_spin_emotions"));
				_state = STATE.STATE_CASINO;
			} 
			else if (_gameType.equals("motions")) {
				_casinoPopup.setVisible(true);
				_btnRotate.setVisible(true);
				_btnExit.setVisible(true);
				_lblAddInfo.setVisible(true);
				_lblAddInfo.setText(TextManager.getInstance().getText("may_spin_motions"));
				_state = STATE.STATE_CASINO;
			}
			else if (_gameType.equals("story")) {
				_casinoPopup.setVisible(true);
				_btnRotate.setVisible(_rightWords.size() >= 8);
				_lblAddInfo.setVisible(true);
				_lblAddInfo.setText(TextManager.getInstance().getText(_rightWords.size() >= 8 ? "may_spin_story" : "no_spin_story"));
				_btnExit.setVisible(true);
				_state = STATE.STATE_CASINO;
			}
  		}
	}
	
	//free system resources
	public void dispose() {
		// Frees the black background texture created in the constructor, along with the casino
		// popup.
		_bgBlackTexture.dispose();
		_casinoPopup.dispose();
	}
	
	/**
	 * The phases onBackPressed switches on. They are set by the methods and listeners as the turn
	 * moves from playing through results to the casino stage.
	 */
	private enum STATE { STATE_NONE, STATE_PLAYING, STATE_PAUSED, STATE_CASINO, STATE_CASINO_RUNNING, STATE_RESULTS, STATE_WHOSRIGHT }
}
