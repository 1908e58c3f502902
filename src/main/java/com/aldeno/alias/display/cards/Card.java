/*
 * Draws a fixed-size card as a scene2d group: a nine-patch background picked by card type, with a
 * tiled grid image inset on top of it. The constructor builds the grid and then calls init, which
 * subclasses override; the base init ends in setType, which builds the background.
 */
package com.aldeno.alias.display.cards;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.aldeno.alias.AliasGame;

public class Card extends Group {
	public static final int CARD_HEIGHT = 950;
	public static final int CARD_WIDTH = 640;
	public static final int CARD_STROKE = 15;
	
	protected AliasGame _game;
	protected Image _bg;
	protected Image _bgOver;
	protected String _type;
	
	public Card(AliasGame game, String type) {
		_game = game;
		_type = type;
		
		TextureRegion gridTile = _game.getAM().getTextureFromAtlas("grid_tile_card");
        TiledDrawable grid = new TiledDrawable(gridTile);
        _bgOver = new Image(grid);
        
        // The grid is inset by the stroke on every side (610 by 920 at 15,15), so the nine-patch
        // border stays visible around it.
        _bgOver.setWidth(CARD_WIDTH-CARD_STROKE*2);
		_bgOver.setHeight(CARD_HEIGHT-CARD_STROKE*2);
		_bgOver.setX(CARD_STROKE);
		_bgOver.setY(CARD_STROKE);
		
		addActor(_bgOver);
		// init runs inside this constructor, before any subclass constructor body, so overrides
		// build their own actors there and call super.init last.
		init();
	}
	
	protected void init() {
		setType(_type);
	}
	
	/*
	 * set type of card
	 */
	public void setType(String type) {
		_type = type;
		/* story card is type of normal */ 
		if(_type.equals("story")) _type = "normal";
		
		if(_bg!=null) _bg.remove();
		_bg = new Image(new NinePatchDrawable(new NinePatch(_game.getAM().getTextureFromAtlas("card_back_"+_type), CARD_STROKE, CARD_STROKE, CARD_STROKE, CARD_STROKE)));
		_bg.setWidth(CARD_WIDTH);
		_bg.setHeight(CARD_HEIGHT);
		// Index 0 keeps the new background beneath the grid and any subclass actors, whatever
		// order they were added in.
		addActorAt(0, _bg);
	}
	
	
	@Override
	public float getWidth() {
		// Size comes from the background, so it reads 0 until setType has run.
		return _bg != null? _bg.getWidth() : 0;
	}
	
	@Override
	public float getHeight() {
		return _bg != null? _bg.getHeight() : 0;
	}
	
	public String getType() {
		return _type;
	}
}
