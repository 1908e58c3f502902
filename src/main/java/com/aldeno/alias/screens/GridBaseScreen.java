/*
 * Draws the shared backdrop for grid-style screens: a full-screen background from createBgTexture,
 * a tiled grid_tile overlay and two full-width delimiter lines at y 1175 and 105 bounding header
 * and footer bands. Actors draw in the order they are added, so subclass actors added after
 * super() appear above these. The screen owns _bgBlackTexture and disposes it.
 */
package com.aldeno.alias.screens;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.aldeno.alias.AliasGame;

public class GridBaseScreen extends BaseScreen {
	
	protected Texture _bgBlackTexture;
	
	public GridBaseScreen(AliasGame g) {
		super(g);
		_bgBlackTexture = createBgTexture();
		
		Image _bg = new Image(_bgBlackTexture);
		_bg.setWidth(AliasGame.GAME_WIDTH);
		_bg.setHeight(AliasGame.GAME_HEIGHT);
		_root.addActor(_bg);
		
		TextureRegion gridTile = _game.getAM().getTextureFromAtlas("grid_tile");
		TiledDrawable grid = new TiledDrawable(gridTile);
		Image _bgOver = new Image(grid);
		_bgOver.setWidth(AliasGame.GAME_WIDTH);
		_bgOver.setHeight(AliasGame.GAME_HEIGHT);
		_root.addActor(_bgOver);
		
		// One-pixel nine-patch borders let the delimiter stretch to full width with unscaled
		// edges.
		Image delim = new Image(new NinePatchDrawable(new NinePatch(_game.getAM().getTextureFromAtlas("delimiter"), 1, 1, 1, 1)));
		delim.setWidth(AliasGame.GAME_WIDTH);
		delim.setY(1175.0f);
		_root.addActor(delim);
		
		Image delim1 = new Image(new NinePatchDrawable(new NinePatch(_game.getAM().getTextureFromAtlas("delimiter"), 1, 1, 1, 1)));
		delim1.setWidth(AliasGame.GAME_WIDTH);
		delim1.setY(105);
		_root.addActor(delim1);
	}
	
	@Override
	public void dispose() {
		_bgBlackTexture.dispose();
	}
}
