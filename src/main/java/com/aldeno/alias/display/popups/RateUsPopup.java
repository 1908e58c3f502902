/*
 * Shows a full-screen prompt asking the player to rate the app. It uses the same dark backdrop and
 * tiled grid as the offer popup, with a description and three buttons in a vertically scrolling
 * table that spans the whole game area. Every button plays a tap sound and detaches the popup from
 * its parent. "Now" also opens the rating page and records the game as rated, "never" records it
 * as rated without opening anything, and "later" only closes. dispose must be called separately to
 * release the generated background texture.
 */
package com.aldeno.alias.display.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.badlogic.gdx.utils.Align;
import com.aldeno.alias.AliasGame;
import com.aldeno.alias.managers.StylesManager;
import com.aldeno.alias.managers.TextManager;
import com.aldeno.alias.utils.GfxUtils;

public class RateUsPopup extends Group {
	private AliasGame _game;

	protected Texture _bgBlackTexture;

	public RateUsPopup(final AliasGame game) {
		_game = game;

		_bgBlackTexture = createBgTexture();
		Image _bg = new Image(_bgBlackTexture);
		_bg.setWidth(AliasGame.GAME_WIDTH);
		_bg.setHeight(AliasGame.GAME_HEIGHT);
		addActor(_bg);


		TextureRegion gridTile = _game.getAM().getTextureFromAtlas("grid_tile");
		TiledDrawable grid = new TiledDrawable(gridTile);
		Image _bgOver = new Image(grid);
		_bgOver.setWidth(AliasGame.GAME_WIDTH);
		_bgOver.setHeight(AliasGame.GAME_HEIGHT);
		addActor(_bgOver);

		// Unlike the offer popup, the scroll area spans the full height, because there is no title
		// or fixed button to leave room for.
		float MAX_GROUP_Y = AliasGame.GAME_HEIGHT ;
		float MIN_GROUP_Y = 0;
		// horizontal part of the game area cut off by the screen edge, in game units
		float leftX = (AliasGame.GAME_WIDTH * AliasGame.SCALE_FACTOR - Gdx.graphics.getWidth()) * .5f / AliasGame.SCALE_FACTOR;
		Table table = new Table();
		ScrollPane scroll = new ScrollPane(table);
		scroll.setBounds(leftX, MIN_GROUP_Y, AliasGame.GAME_WIDTH - leftX * 2.0f, MAX_GROUP_Y - MIN_GROUP_Y);
		scroll.setScrollingDisabled(true, false);
		addActor(scroll);

		Label lblInfo = new Label(TextManager.getInstance().getText("rate_description"), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_TEXT));
		lblInfo.setWrap(true);
		lblInfo.setAlignment(Align.center);
		// The label wraps at the scroll width minus 30, leaving about 15 units on each side.
		table.add(lblInfo).width(AliasGame.GAME_WIDTH - 2.0f* leftX - 30);
		// The large row spacings (100, 150, 100) spread the three buttons down the screen.
		table.row().space(100);

		TextButton btnNow = new TextButton(" " + TextManager.getInstance().getText("rate_now") + " ",
				(TextButton.TextButtonStyle) _game.getSM().getButtonStyle(StylesManager.STYLES.NINE_PATCH_BUTTON));
		table.add(btnNow);
		table.row().space(150);

		btnNow.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
				// remove only detaches the group from its parent; the background texture stays
				// allocated until dispose is called.
				remove();
				// Gdx.net.openURI hands the address to the platform, which opens it outside the
				// game.
				Gdx.net.openURI("https://rate.example/app");
				// Marks the game as rated through the manager returned by getGCM.
				_game.getGCM().setRated();
			}});


		TextButton btnLater = new TextButton(" " + TextManager.getInstance().getText("rate_later") + " ",
				(TextButton.TextButtonStyle) _game.getSM().getButtonStyle(StylesManager.STYLES.NINE_PATCH_BUTTON));
		table.add(btnLater);
		table.row().space(100);

		btnLater.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
				// Nothing is recorded here, so "later" only closes the prompt.
				remove();
			}});


		TextButton btnNever = new TextButton(" " + TextManager.getInstance().getText("rate_never") + " ",
				(TextButton.TextButtonStyle) _game.getSM().getButtonStyle(StylesManager.STYLES.NINE_PATCH_BUTTON));
		table.add(btnNever);

		btnNever.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
				remove();
				// Records the same rated state as "now", without opening the rating page.
				_game.getGCM().setRated();
			}});

	}



	protected Texture createBgTexture()
	{
		Pixmap pm = new Pixmap(1,1, Pixmap.Format.RGBA4444);
		pm.setColor(GfxUtils.rgbToColor(10, 10, 10));
		pm.fill();
		Texture res = new Texture(pm);
		pm.dispose();
		return res;
	}

	/**
	 * Releases only the generated background texture; atlas regions and sounds come from the
	 * game's managers. The popup should not be drawn after this call.
	 */
	public void dispose(){
		_bgBlackTexture.dispose();
	}
}
