/*
 * Shows a fixed, scrollable rules page: a title at the top, a back button at the bottom, and
 * between them a scroll pane holding the logo, four captioned sections and four images, each
 * followed by its description. All text comes from TextManager keys. Everything is built once in
 * the constructor. The back button, the device back key and the menu key all play the tap sound
 * and return to the main menu.
 */
package com.aldeno.alias.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.aldeno.alias.AliasGame;
import com.aldeno.alias.managers.StylesManager;
import com.aldeno.alias.managers.TextManager;

public class RulesScreen extends GridScrollBaseScreen {
	
	public RulesScreen(AliasGame game) {
		super (game);
		Label title = new Label(TextManager.getInstance().getText("rules").toUpperCase(), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_LABEL));
		title.setX((AliasGame.GAME_WIDTH-title.getWidth())*0.5f);
		title.setY(AliasGame.GAME_HEIGHT-25-title.getHeight());
		_root.addActor(title);

		// A local variable despite the underscore prefix; only the click listener and the layout
		// below use it.
		TextButton _btnBack;
		_btnBack = new TextButton("< "+TextManager.getInstance().getText("back"), (TextButton.TextButtonStyle) _game.getSM().getButtonStyle(StylesManager.STYLES.GAMEPLAY_BUTTON));
		_btnBack.setY(10);
		_btnBack.setX((AliasGame.GAME_WIDTH-_btnBack.getWidth())*0.5f);
		_btnBack.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
				_game.gotoMenu();
			}
	
		});
		
		_root.addActor(_btnBack);
		
		// The scroll area spans the gap between the title and the back button, with 10 units of
		// margin on each side.
		MAX_GROUP_Y = title.getY()-10;
		MIN_GROUP_Y = _btnBack.getY()+_btnBack.getHeight()+10;
		
		_table = new Table();
		
		_scroll = new ScrollPane(_table);
		// Unlike the random teams screen, the scroll pane spans the full screen width; the content
		// is narrowed by cell widths instead.
		_scroll.setBounds(0, MIN_GROUP_Y, AliasGame.GAME_WIDTH, MAX_GROUP_Y-MIN_GROUP_Y);
		// Only vertical scrolling is allowed, so wrapped labels never scroll sideways.
		_scroll.setScrollingDisabled(true, false);
		_root.addActor(_scroll);
		
		
		// An empty leading cell, so the row spacing that follows adds padding above the logo.
		_table.add();
		_table.row().space(30);
		
		Image _logo = new Image(_game.getAM().getTextureFromAtlas("logo"));
		// Every content cell gets the same width, GAME_WIDTH-2*_leftX-40, so wrapped labels break
		// at the same column.
		_table.add(_logo).width(AliasGame.GAME_WIDTH-2*_leftX-40);
		_table.row().space(30);
		
		
		Label lbl0 = new Label(TextManager.getInstance().getText("rules_text_caption_0"), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_CAPTION));
		// Wrapping needs the fixed cell width set on the next line; without it the label would
		// stay on one line.
		lbl0.setWrap(true);
		_table.add(lbl0).width(AliasGame.GAME_WIDTH-2*_leftX-40);
		_table.row().space(20);
		Label lbl0d = new Label(TextManager.getInstance().getText("rules_text_description_0"), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_TEXT));
		lbl0d.setWrap(true);
		_table.add(lbl0d).width(AliasGame.GAME_WIDTH-2*_leftX-40);
		_table.row().space(20);
		
		Label lbl1 = new Label(TextManager.getInstance().getText("rules_text_caption_1"), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_CAPTION));
		lbl1.setWrap(true);
		_table.add(lbl1).width(AliasGame.GAME_WIDTH-2*_leftX-40);
		_table.row().space(20);
		Label lbl1d = new Label(TextManager.getInstance().getText("rules_text_description_1"), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_TEXT));
		lbl1d.setWrap(true);
		_table.add(lbl1d).width(AliasGame.GAME_WIDTH-2*_leftX-40);
		_table.row().space(20);
		
		
		Label lbl2 = new Label(TextManager.getInstance().getText("rules_text_caption_2"), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_CAPTION));
		lbl2.setWrap(true);
		_table.add(lbl2).width(AliasGame.GAME_WIDTH-2*_leftX-40);
		_table.row().space(20);
		Label lbl2d = new Label(TextManager.getInstance().getText("rules_text_description_2"), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_TEXT));
		lbl2d.setWrap(true);
		_table.add(lbl2d).width(AliasGame.GAME_WIDTH-2*_leftX-40);
		_table.row().space(20);

		
		Label lbl3 = new Label(TextManager.getInstance().getText("rules_text_caption_3"), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_CAPTION));
		lbl3.setWrap(true);
		_table.add(lbl3).width(AliasGame.GAME_WIDTH-2*_leftX-40);
		_table.row().space(20);
		Label lbl3d = new Label(TextManager.getInstance().getText("rules_text_description_3"), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_TEXT));
		lbl3d.setWrap(true);
		_table.add(lbl3d).width(AliasGame.GAME_WIDTH-2*_leftX-40);
		_table.row().space(25);
		// Each image is followed by its description, with no spacing call between them, so the
		// text sits right under the image.
		Image img3_0 = new Image(_game.getAM().getTextureFromAtlas("emotions_on"));
		_table.add(img3_0);
		_table.row();
		Label lbl3_0d = new Label(TextManager.getInstance().getText("rules_text_description_3_0"), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_TEXT));
		lbl3_0d.setWrap(true);
		_table.add(lbl3_0d).width(AliasGame.GAME_WIDTH-2*_leftX-40);
		_table.row().space(25);
		
		Image img3_1 = new Image(_game.getAM().getTextureFromAtlas("motions_on"));
		_table.add(img3_1);
		_table.row();
		Label lbl3_1d = new Label(TextManager.getInstance().getText("rules_text_description_3_1"), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_TEXT));
		lbl3_1d.setWrap(true);
		_table.add(lbl3_1d).width(AliasGame.GAME_WIDTH-2*_leftX-40);
		_table.row().space(25);
		
		Image img3_2 = new Image(_game.getAM().getTextureFromAtlas("story_on"));
		_table.add(img3_2);
		_table.row();
		Label lbl3_2d = new Label(TextManager.getInstance().getText("rules_text_description_3_2"), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_TEXT));
		lbl3_2d.setWrap(true);
		_table.add(lbl3_2d).width(AliasGame.GAME_WIDTH-2*_leftX-40);
		_table.row().space(25);
		
		
		Image img3_3 = new Image(_game.getAM().getTextureFromAtlas("celebrities_on"));
		_table.add(img3_3);
		_table.row();
		Label lbl3_3d = new Label(TextManager.getInstance().getText("rules_text_description_3_3"), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_TEXT));
		lbl3_3d.setWrap(true);
		_table.add(lbl3_3d).width(AliasGame.GAME_WIDTH-2*_leftX-40);
		_table.row().space(10);
		
		
		// The extra spacing row before the trailing empty cell adds padding at the bottom of the
		// scroll.
		_table.row().space(30);
		
		
		_table.add();
		
		// Lays the table out now, so the scroll pane knows its content size before the first frame
		// is drawn.
		_scroll.layout();
		
		
	}
	
	@Override
	public boolean onBackPressed () {
		_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
		_game.gotoMenu();
		return false;
	}
	
	@Override
	public void onMenuPressed () {
		_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
		_game.gotoMenu();
	}
	
	
}
