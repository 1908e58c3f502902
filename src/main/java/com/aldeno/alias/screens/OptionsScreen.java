/*
 * Builds the options screen: a fixed title and back button, and a vertically scrolling table
 * holding the premium purchase and promo code section, a sound toggle, share buttons, add-words
 * and bug-report buttons, and a privacy link. The constructor creates every widget once and wires
 * its listener, then setView fills the table; setView runs again after a promo code is accepted
 * and after a purchase result, so the premium section follows the current state. A promo code is
 * read from a text dialog, signed with an MD5 digest and sent as a GET request. _promoReq holds
 * that request while it is pending so the back action can cancel it.
 */
package com.aldeno.alias.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.Timer;
import com.aldeno.alias.AliasGame;
import com.aldeno.alias.managers.StylesManager;
import com.aldeno.alias.managers.TextManager;
import com.aldeno.alias.model.Constants;

import java.security.MessageDigest;

public class OptionsScreen extends GridScrollBaseScreen{
	/**
	 * Widgets created once in the constructor and re-added by setView on each rebuild of _table,
	 * so their listeners and styles carry over between rebuilds.
	 */
	private Label _lblPro;
	private Label _lblAlreadyHavePremium;
	private Label _lblOrRestore;
	private TextButton _btnBuyRestore;
	private Label _lblOrPromo;
	private TextButton _btnPromo;
	private CheckBox _soundToggle;
	private Label _lblShare;	
	private Button _btnShareFB;	
	private Button _btnShareTW;	
	private Button _btnShareOther;	
	private Table _shareSubtable;
	private TextButton _btnReportBug;
	private TextButton _btnAddWords;
	private Label _lblPrivacy;	
	
	/**
	 * Non-null only while a promo request is pending; each completion path of the response
	 * listener sets it back to null.
	 */
	Net.HttpRequest _promoReq;
	
	public OptionsScreen(AliasGame game){
		super (game);
		
		Label title = new Label(TextManager.getInstance().getText("options").toUpperCase(), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_LABEL));
		title.setX((AliasGame.GAME_WIDTH - title.getWidth()) * 0.5f );
		title.setY(AliasGame.GAME_HEIGHT - 25f - title.getHeight() );
		_root.addActor(title);		
		
		TextButton _btnBack = new TextButton("< "+TextManager.getInstance().getText("back"), (TextButton.TextButtonStyle)_game.getSM().getButtonStyle(StylesManager.STYLES.GAMEPLAY_BUTTON));
		_btnBack.setY(10f);
		_btnBack.setX((AliasGame.GAME_WIDTH - _btnBack.getWidth()) * 0.5f );
		_btnBack.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
				_game.gotoMenu();
			}
		});
		_root.addActor(_btnBack);
		
		// The scroll area fills the gap between the title and the back button, with a 10-unit
		// margin on each side.
		MAX_GROUP_Y = title.getY() - 10f;
		MIN_GROUP_Y = _btnBack.getY() + _btnBack.getHeight() + 10f;
		
		_table = new Table();
		_scroll = new ScrollPane(_table);
		_scroll.setBounds(_leftX, MIN_GROUP_Y, AliasGame.GAME_WIDTH - 2f * _leftX, MAX_GROUP_Y - MIN_GROUP_Y);
		// Only vertical scrolling is allowed, so wrapped labels must be given explicit widths in
		// setView.
		_scroll.setScrollingDisabled(true, false);
		_root.addActor(_scroll);

		_lblPro = new Label(TextManager.getInstance().getText("premium"), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_CAPTION));
		_lblPro.setWrap(true);
		_lblPro.setAlignment(Align.center);
		
		_lblAlreadyHavePremium = new Label(TextManager.getInstance().getText("have_premium"), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_TEXT));
		_lblAlreadyHavePremium.setWrap(true);
		_lblAlreadyHavePremium.setAlignment(Align.center);
		
		_lblOrRestore = new Label(TextManager.getInstance().getText("resore_text"), _game.getSM().getLabelStyle(StylesManager.STYLES.SMALL_TEXT));
		_lblOrRestore.setWrap(true);		
		_lblOrRestore.setAlignment(Align.center);		
		
	    _btnBuyRestore = new TextButton(" "+TextManager.getInstance().getText("buy_for")+" ", (TextButton.TextButtonStyle)_game.getSM().getButtonStyle(StylesManager.STYLES.NINE_PATCH_BUTTON));
		_btnBuyRestore.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
				_game.buyPro();
			}
		});
		
		
		_lblOrPromo = new Label(TextManager.getInstance().getText("or"),_game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_TEXT));
		_lblOrPromo.setAlignment(Align.center);
		_lblOrPromo.setWrap(true);
		_btnPromo = new TextButton(" "+TextManager.getInstance().getText("enter_promo")+" ", (TextButton.TextButtonStyle)_game.getSM().getButtonStyle(StylesManager.STYLES.SMALL_NINE_PATCH_BUTTON));
		_btnPromo.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				// Disabled at once so repeated taps cannot open a second dialog or send a second
				// request; every exit path of the dialog and of the request enables it again.
				_btnPromo.setTouchable(Touchable.disabled);
				_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
				Gdx.input.getTextInput(new Input.TextInputListener() {
				  @Override
				  public void input (String text) {
					  // An empty entry sends nothing and only shows a toast.
					  if (text.equals("")) {
						  _game.toast(TextManager.getInstance().getText("no_promocode"));
						  _btnPromo.setTouchable(Touchable.enabled);
					  }else {						  
						  String reqString = "act=promo&code=" + text;
						  try {
							 // sign the query with an MD5 hex digest of the query plus a salt
							 MessageDigest md = MessageDigest.getInstance("MD5");
						     md.reset();
			 				 md.update((reqString + "PROMO_SIGNATURE_SALT").getBytes());
						     byte byteData[] = md.digest();
						     StringBuffer sb = new StringBuffer();
						     for (byte aByteData : byteData) {
						    	 // Masking with 0xff turns the signed byte into 0 to 255 before
						    	 // formatting, so byte -1 becomes "ff" and byte 10 becomes "0a";
						    	 // the 16 digest bytes give 32 hex characters.
						    	 sb.append(String.format("%02x", aByteData & 0xff));
						     }
			 				 reqString += "&sig=" + sb.toString();  
						  } catch (Exception e) {
							   _game.toast("Some system error occured");
							   _btnPromo.setTouchable(Touchable.enabled);
						  };
							
						   // For a GET request libGDX appends the content to the URL as the query
						   // string; the alias.server system property, if set, replaces the
						   // default server URL.
						   _promoReq = new Net.HttpRequest(Net.HttpMethods.GET);  
						   _promoReq.setHeader("X-Requested-With", "XMLHttpRequest");   
						   _promoReq.setUrl(System.getProperty("alias.server", Constants.SERVER_URL));  
						   _promoReq.setContent(reqString); 
						   _game.toast(TextManager.getInstance().getText("please_wait"));
						   Gdx.net.sendHttpRequest (_promoReq, new Net.HttpResponseListener() {
							   public void handleHttpResponse(Net.HttpResponse httpResponse) {
								   Json json = new Json();		    
								   json.setTypeName(null);
								   json.setUsePrototypes(false);
								   json.setIgnoreUnknownFields(true);
								   json.setOutputType(JsonWriter.OutputType.json); 
								   // Unknown fields in the reply are ignored; only status,
								   // error_id and data are read.
								   ServerPromoAnswer answer = json.fromJson(ServerPromoAnswer.class, httpResponse.getResultAsString());
								   Gdx.app.log("ServerPromoAnswer", httpResponse.getResultAsString());
								   _btnPromo.setTouchable(Touchable.enabled);
								   // On success the promo code is activated and setView rebuilds
								   // the premium section to match the new state.
								   if (answer.status.equals("success")) {
									   _game.getGCM().activatePromocode();
									   _game.toast(TextManager.getInstance().getText("promocode_ok"));
									   setView();
								   }else {
									   // On failure error_id is used as a text key and data is
									   // passed in as its argument, so the server chooses which
									   // message is shown.
									   _game.toast(TextManager.getInstance().getText(answer.error_id, new String[]{answer.data}));
								   }
								   _promoReq = null;
						       }
							   
						       // Network failure shows a generic error, enables the button again
						       // and clears the pending request.
						       public void failed(Throwable t) {
						    	   _game.toast(TextManager.getInstance().getText("error_network"));
						    	   _btnPromo.setTouchable(Touchable.enabled);
						    	   _promoReq = null;
						      }
							   
						      // Left empty; the only cancel shown, in onBackPressed, is followed
						      // at once by leaving the screen.
						      @Override  
							  public void cancelled() { }	 
						   });							  
					  }
				  }
				
				  @Override
				  public void canceled () {
					  // Closing the dialog without input only enables the button again.
					  _btnPromo.setTouchable(Touchable.enabled);
				  }
				}, TextManager.getInstance().getText("enter_promo")+":", "", "");
			}
		});
		
		_soundToggle = new CheckBox("   "+TextManager.getInstance().getText("sound"),_game.getSM().getCheckboxStyle(StylesManager.STYLES.CHECKBOX_TOGGLE));
		// Checked means sound effects are on, so the box shows the inverse of the mute flag.
		_soundToggle.setChecked(!_game.getSndM().getFxMute());
		ClickListener soundListener = new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
				// The checkbox's own listener, added when it was constructed, runs before this
				// one, so isChecked already holds the new state here.
				_game.getSndM().setSfxMute(!_soundToggle.isChecked());
			}
		};
		_soundToggle.addListener(soundListener);
		
	
		_lblShare = new Label(TextManager.getInstance().getText("share"), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_CAPTION));
		_lblShare.setWrap(true);
		_lblShare.setAlignment(Align.center);
		
		_btnShareFB = new Button(_game.getSM().getButtonStyle(StylesManager.STYLES.FB_BUTTON));
		_btnShareTW = new Button(_game.getSM().getButtonStyle(StylesManager.STYLES.TW_BUTTON));
		_btnShareOther = new Button(_game.getSM().getButtonStyle(StylesManager.STYLES.SHARE_BUTTON));

		// One listener serves all three share buttons; getListenerActor returns the button the
		// listener is attached to, even when the touch lands on a child.
		ClickListener shareListener = new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
				if  (event.getListenerActor() ==  _btnShareFB) _game.shareFB("https://goo.gl/snXoM7", TextManager.getInstance().getText("share_message"), TextManager.getInstance().getText("share_description"), "http://games-studio.example/images/aliasmobile/fb.png");
				else if  (event.getListenerActor() ==  _btnShareTW) _game.shareTW(TextManager.getInstance().getText("share_description")+" https://goo.gl/snXoM7", "tw_image.png");
				else _game.shareText(TextManager.getInstance().getText("share_message")+" "+TextManager.getInstance().getText("share_description")+" https://goo.gl/snXoM7");
			}			
		};
		_btnShareFB.addListener(shareListener);
		_btnShareTW.addListener(shareListener);
		_btnShareOther.addListener(shareListener);

		_shareSubtable = new Table();
		_shareSubtable.add(_btnShareFB).padLeft(30f).padRight(30f);
		_shareSubtable.add(_btnShareTW).padLeft(30f).padRight(30f);
		_shareSubtable.add(_btnShareOther).padLeft(30f).padRight(30f);
		
		_btnReportBug = new TextButton(" "+TextManager.getInstance().getText("report_bug")+" ", (TextButton.TextButtonStyle)_game.getSM().getButtonStyle(StylesManager.STYLES.SMALL_NINE_PATCH_BUTTON));
		_btnReportBug.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
				_game.sendEmail("support@games-studio.example", TextManager.getInstance().getText("email_theme"), "");
			}
		});

		_btnAddWords = new TextButton(" "+TextManager.getInstance().getText("add_words")+" ", (TextButton.TextButtonStyle)_game.getSM().getButtonStyle(StylesManager.STYLES.SMALL_NINE_PATCH_BUTTON));
		_btnAddWords.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
				// Users with pro features get the words entry popup; others get the offer popup.
				if (_game.getGCM().isAvailableProFeatures()) _game.showWordsEnterPopup();
				else _game.showOfferPopup();
			}
		});		
		
		_lblPrivacy = new Label(TextManager.getInstance().getText("privacy"), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_CAPTION));
		_lblPrivacy.setWrap(true);
		_lblPrivacy.setAlignment(Align.center);
		_lblPrivacy.addListener(new ClickListener(){
			// Reacts on touchDown rather than on click, so the page opens as soon as the label is
			// pressed; returning true claims the touch.
			public boolean touchDown(InputEvent event, float x, float y,  int pointer, int button) {
				_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
				Gdx.net.openURI("http://games-studio.example/privacy.html");
				return true;
			}
		});	
		
		setView();
	}
	
	public void wordsAdded(final String[] words) {
		// Input is blocked and the screen switch is deferred briefly through the Timer, so it runs
		// outside the caller and taps during the delay are ignored.
		_root.setTouchable(Touchable.disabled);
		Timer.schedule(new Timer.Task(){
			@Override
			public void run() {
				_game.gotoAddWords(words);
			}
		}, 0.01f);		
	}
	
	@Override
	public void dispose (){
		// Only the scroll pane is torn down; the fixed title and back button stay in _root.
		_scroll.clear();
		_scroll.remove();
		_scroll = null;
	}
	
	@Override
	public void skuBoughtResult(String sku, boolean res) {
		// The result itself is not checked; the layout is rebuilt from the current premium state.
		setView();
	}
	
	/**
	 * Rebuilds the table from scratch: clearing removes the actors, and the same widgets are then
	 * added again in order, each row's space setting the gap above it.
	 */
	private void setView() {
		_table.clear();
		_table.row().space(10f);
		_table.add();
		_table.row();
		// Wrapped labels get a fixed width, for example 720 - 2 × 20 - 100 = 580 when GAME_WIDTH
		// is 720 and _leftX is 20; narrower texts subtract 200 instead.
		_table.add(_lblPro).width(AliasGame.GAME_WIDTH - _leftX * 2f - 100f);
		_table.row().space(30f);
		// An empty price string means no price is known for the product, and the branches below
		// use it to decide whether to show the buy button.
		String price = _game.getSKUPrice("com.aldeno.alias.pro");
		if (_game.getGCM().isAvailableProFeatures()) {
			// When isRealPro is true only the "have premium" text is shown; otherwise the buy
			// button with its price appears, or, without a price, the restore label with its text
			// replaced by the "sorry_no_pro" message.
			if (_game.getGCM().isRealPro()) {
				_table.add(_lblAlreadyHavePremium).width(AliasGame.GAME_WIDTH - _leftX * 2f - 200f);
			}else {	
				if (price.equals("")) {
					_table.add(_lblOrRestore).width(AliasGame.GAME_WIDTH - _leftX * 2f - 200f);
					_lblOrRestore.setText(TextManager.getInstance().getText("sorry_no_pro"));
				}else {
					_btnBuyRestore.setText(" "+TextManager.getInstance().getText("buy_for")+" "+price+" ");
					_table.add(_btnBuyRestore);
					_table.row().space(10f);
					_table.add(_lblOrRestore).width(AliasGame.GAME_WIDTH - _leftX * 2f - 200f);
					_table.row().space(30f);
				}
			}
		}else {		
			// Without pro features the buy button, the restore text and the promo code entry are
			// all shown.
			if (price.equals("")) {
			};
			_btnBuyRestore.setText(" "+TextManager.getInstance().getText("buy_for")+" "+price+" ");
			_table.add(_btnBuyRestore);
			_table.row().space(10f);
			_table.add(_lblOrRestore).width(AliasGame.GAME_WIDTH - _leftX * 2f - 200f);
			_table.row().space(30f);
			_table.add(_lblOrPromo).width(AliasGame.GAME_WIDTH - _leftX * 2f - 200f);
			_table.row().space(10f);
			_table.add(_btnPromo);
		}
		
		// The sections below appear in every state, after a 70-unit gap.
		_table.row().space(70f);
		_table.add(_soundToggle);
		_table.row().space(10f);
		_table.add(_lblShare).width(AliasGame.GAME_WIDTH - _leftX * 2f - 100f);
		_table.row().space(30f);
		_table.add(_shareSubtable);
		_table.row().space(50f);
		_table.add(_btnAddWords);
		_table.row().space(30f);
		_table.add(_btnReportBug);
		_table.row().space(50f);
		_table.add(_lblPrivacy).width(AliasGame.GAME_WIDTH - _leftX * 2f - 100f);
	}
	
	@Override
	public boolean onBackPressed() {
		_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
		// Cancels a pending promo request so its response no longer updates this screen after it
		// is left.
		if (_promoReq != null) Gdx.net.cancelHttpRequest(_promoReq);
		_game.gotoMenu();
		return false;
	}
}
