/*
 * Base for screens. Each instance creates its own root Group and attaches it to the game's stage
 * as soon as it is constructed, and hide() detaches it again. It also computes _leftX, the
 * horizontal inset that subclasses use to keep content inside the visible width. The lifecycle
 * methods are empty hooks for subclasses to override. createBgTexture() makes a one-pixel dark
 * texture for backgrounds.
 */
package com.aldeno.alias.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.aldeno.alias.AliasGame;
import com.aldeno.alias.utils.GfxUtils;

public class BaseScreen implements Screen {
	protected AliasGame _game;
	protected Group _root;
	protected float	_leftX;

	public BaseScreen(AliasGame game) {
		_game = game;
		_root = new Group();
		_game.getStage().addActor(_root);

		// Half the gap between the scaled design width and the real screen width, converted back
		// to design units. For example, width 100, scale 2 and screen 180 give (200-180)*0.5/2 =
		// 5.
		_leftX = (AliasGame.GAME_WIDTH* AliasGame.SCALE_FACTOR - Gdx.graphics.getWidth())*0.5f/ AliasGame.SCALE_FACTOR;
	}

	public Group getRoot() {
		return _root;
	}

	public boolean onBackPressed() {
		return false;
	}

	public void onMenuPressed() {

	}

	@Override
	public void show() {
	}

	@Override
	public void render(float delta) {

	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void hide() {
		// Only detaches the root from the stage; its actors are kept, not disposed.
		_root.remove();
	}

	@Override
	public void dispose() {

	}

	public void skuBoughtResult(String sku, boolean res){

	}

	protected Texture createBgTexture(){
		// The one-pixel pixmap is disposed once the texture is made; the caller owns the returned
		// texture and must dispose it.
		Pixmap pm = new Pixmap(1, 1, Pixmap.Format.RGBA4444);
		pm.setColor(GfxUtils.rgbToColor(10,10,10));
		pm.fill();
		Texture res = new Texture(pm);
		pm.dispose();
		return res;
	}

}
