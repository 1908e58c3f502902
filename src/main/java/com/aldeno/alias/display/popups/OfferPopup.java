/*
 * Builds a full-screen premium offer panel as a scene2d group, entirely inside the constructor. A
 * near-black backdrop and a tiled grid cover the game area, a centred title sits at the top, and a
 * buy button sits at the bottom. Between them, a vertically scrolling table lists the premium
 * features as wrapped text, with rows of atlas icons. Text comes from TextManager keys, styles
 * from the game's style manager, and images and sounds from its asset manager. Clicking the buy
 * button plays a tap sound and hands over to the game's purchase call.
 */
package com.aldeno.alias.display.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.badlogic.gdx.utils.Align;
import com.aldeno.alias.AliasGame;
import com.aldeno.alias.managers.StylesManager;
import com.aldeno.alias.managers.TextManager;
import com.aldeno.alias.utils.GfxUtils;

public class OfferPopup extends Group {
	private AliasGame _game;

	/**
	 * Holds the texture made by createBgTexture, so the generated backdrop stays referenced after
	 * construction.
	 */
	protected Texture _bgBlackTexture;

	public OfferPopup(final AliasGame game) {
		_game = game;

		// The 1x1 texture is stretched by the Image to the full game area, giving an opaque
		// backdrop behind the popup.
		_bgBlackTexture = createBgTexture();
		Image _bg = new Image(_bgBlackTexture);
		_bg.setWidth(AliasGame.GAME_WIDTH);
		_bg.setHeight(AliasGame.GAME_HEIGHT);
		addActor(_bg);


		TextureRegion gridTile = _game.getAM().getTextureFromAtlas("grid_tile");
		// TiledDrawable repeats the grid tile across whatever size the image is given instead of
		// stretching it.
		TiledDrawable grid = new TiledDrawable(gridTile);
		Image _bgOver = new Image(grid);
		_bgOver.setWidth(AliasGame.GAME_WIDTH);
		_bgOver.setHeight(AliasGame.GAME_HEIGHT);
		addActor(_bgOver);


		Label title = new Label(TextManager.getInstance().getText("premium").toUpperCase(), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_LABEL));
		// Centring uses the label's width taken from its text at construction; the title's top
		// edge sits 25 units below the top of the game area.
		title.setX((AliasGame.GAME_WIDTH - title.getWidth()) * 0.5f);
		title.setY(AliasGame.GAME_HEIGHT - 25 - title.getHeight());
		addActor(title);


		// A nine-patch with 1-pixel borders lets the delimiter stretch to full width without
		// distorting its edges. Its y positions are fixed in game units and do not follow the
		// title or button sizes.
		Image delim = new Image(new NinePatchDrawable(new NinePatch(_game.getAM().getTextureFromAtlas("delimiter"), 1, 1, 1, 1)));
		delim.setWidth(AliasGame.GAME_WIDTH);
		delim.setY(1175);
		addActor(delim);


		Image delim1 = new Image(new NinePatchDrawable(new NinePatch(_game.getAM().getTextureFromAtlas("delimiter"), 1, 1, 1, 1)));
		delim1.setWidth(AliasGame.GAME_WIDTH);
		delim1.setY(105);
		addActor(delim1);


		// The price string is read once, here, and joined into the button text, so the caption
		// does not change if the price becomes known or changes later.
		TextButton _btnBuy = new TextButton(" " + TextManager.getInstance().getText("buy_for") +
				" " + _game.getSKUPrice("com.aldeno.alias.pro"),
				(TextButton.TextButtonStyle) _game.getSM().getButtonStyle(StylesManager.STYLES.NINE_PATCH_BUTTON));
		_btnBuy.setY(10);
		// Centring happens after construction because the button's width comes from its text and
		// style.
		_btnBuy.setX((AliasGame.GAME_WIDTH - _btnBuy.getWidth()) * 0.5f);
		_btnBuy.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
				_game.buyPro();
			}
		});
		addActor(_btnBuy);

		// The scroll area runs from 10 units below the title down to 10 units above the buy
		// button's top. For example, a button 80 high at y 10 gives MIN_GROUP_Y = 100.
		float MAX_GROUP_Y = title.getY() - 10;
		float MIN_GROUP_Y = _btnBuy.getY() + _btnBuy.getHeight() + 10;
		// horizontal part of the game area cut off by the screen edge, in game units
		float leftX = (AliasGame.GAME_WIDTH * AliasGame.SCALE_FACTOR - Gdx.graphics.getWidth()) * .5f / AliasGame.SCALE_FACTOR;
		Table table = new Table();
		ScrollPane scroll = new ScrollPane(table);
		// Insetting by leftX on both sides keeps the list inside the visible part of the screen
		// when the game area is wider than the display. For example, GAME_WIDTH 720, SCALE_FACTOR
		// 1.5 and a 1000-pixel display give leftX = (1080 - 1000) * 0.5 / 1.5 ≈ 26.7.
		scroll.setBounds(leftX, MIN_GROUP_Y, AliasGame.GAME_WIDTH - leftX * 2.0f, MAX_GROUP_Y - MIN_GROUP_Y);
		// The first argument disables horizontal scrolling, so only vertical scrolling remains;
		// content width is set by the cell widths below.
		scroll.setScrollingDisabled(true, false);
		addActor(scroll);



		Label lblBlocked = new Label(TextManager.getInstance().getText("blocked_funct"), _game.getSM().getLabelStyle(StylesManager.STYLES.SMALL_TEXT));
		lblBlocked.setWrap(true);
		lblBlocked.setAlignment(Align.center);
		// An empty cell in its own row, plus the row spacing, leaves a small gap above the first
		// text.
		table.row().space(10);
		table.add();
		table.row();

		// Wrapped labels break lines at their cell width, so each text cell gets the scroll width
		// minus 80. This leaves about 40 units of margin on each side of the centred cell.
		table.add(lblBlocked).width(AliasGame.GAME_WIDTH - 2.0f* leftX - 80);
		table.row().space(20);

		Label lblInfo = new Label(TextManager.getInstance().getText("permium_options_title"), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_CAPTION));
		lblInfo.setWrap(true);
		lblInfo.setAlignment(Align.center);
		table.add(lblInfo).width(AliasGame.GAME_WIDTH - 2.0f* leftX-80);
		table.row().space(25);

		// The leading "  +  " acts as a bullet marker for each feature line.
		Label lblInfo1 = new Label("  +  " + TextManager.getInstance().getText("premium_options_00"), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_TEXT));
		lblInfo1.setWrap(true);
		lblInfo1.setAlignment(Align.left);
		table.add(lblInfo1).width(AliasGame.GAME_WIDTH - 2.0f* leftX-80);
		table.row().space(25);

		Label lblInfo2 = new Label("  +  " +TextManager.getInstance().getText("premium_options_0"), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_TEXT));
		lblInfo2.setWrap(true);
		lblInfo2.setAlignment(Align.left);
	 	table.add(lblInfo2).width(AliasGame.GAME_WIDTH - 2.0f* leftX-80);
		table.row().space(25);

		Label lblInfo3 = new Label("  +  " +TextManager.getInstance().getText("premium_options_01"), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_TEXT));
		lblInfo3.setWrap(true);
		lblInfo3.setAlignment(Align.left);
		table.add(lblInfo3).width(AliasGame.GAME_WIDTH - 2.0f* leftX-80);
		table.row().space(25);

		Label lblInfo4 = new Label("  +  " +TextManager.getInstance().getText("premium_options_1"), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_TEXT));
		lblInfo4.setWrap(true);
		lblInfo4.setAlignment(Align.left);
		table.add(lblInfo4).width(AliasGame.GAME_WIDTH - 2.0f* leftX-80);
		// The smaller 5-unit spacing keeps the icon row close to the feature text it illustrates.
		table.row().space(5);


		// A nested table puts the icons in one row; padding of 20 on each side leaves 40 units
		// between neighbouring icons.
		Table subtableFields = new Table();
		Image img = new Image(_game.getAM().getTextureFromAtlas("celebrities_on"));
		subtableFields.add(img).padLeft(20).padRight(20);

		Image img1 = new Image(_game.getAM().getTextureFromAtlas("emotions_on"));
		subtableFields.add(img1).padLeft(20).padRight(20);

		Image img2 = new Image(_game.getAM().getTextureFromAtlas("motions_on"));
		subtableFields.add(img2).padLeft(20).padRight(20);

		Image img3 = new Image(_game.getAM().getTextureFromAtlas("story_on"));
		subtableFields.add(img3).padLeft(20).padRight(20);

		table.add(subtableFields);


		table.row().space(25);

		Label lblInfo5 = new Label("  +  " +TextManager.getInstance().getText("premium_options_2"), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_TEXT));
		lblInfo5.setWrap(true);
		lblInfo5.setAlignment(Align.left);
		table.add(lblInfo5).width(AliasGame.GAME_WIDTH - 2.0f* leftX-80);
		table.row().space(5);


		Table subtableFields1 = new Table();
		// img is reused for each language icon; every call creates a new Image, so each one is a
		// separate actor.
		img = new Image(_game.getAM().getTextureFromAtlas("en_inactive"));
		subtableFields1.add(img).padLeft(20).padRight(20);

		img = new Image(_game.getAM().getTextureFromAtlas("ru_inactive"));
		subtableFields1.add(img).padLeft(20).padRight(20);

		img = new Image(_game.getAM().getTextureFromAtlas("fr_inactive"));
		subtableFields1.add(img).padLeft(20).padRight(20);


		table.add(subtableFields1);

		table.row().space(25);

		Label lblInfo6 = new Label("  +  " +TextManager.getInstance().getText("premium_options_3"), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_TEXT));
		lblInfo6.setWrap(true);
		lblInfo6.setAlignment(Align.left);
		table.add(lblInfo6).width(AliasGame.GAME_WIDTH - 2.0f* leftX-80);
		table.row().space(25);

		Label lblInfo7 = new Label("  +  " +TextManager.getInstance().getText("premium_options_4"), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_TEXT));
		lblInfo7.setWrap(true);
		lblInfo7.setAlignment(Align.left);
		table.add(lblInfo7).width(AliasGame.GAME_WIDTH - 2.0f* leftX-80);
		table.row().space(5);

		Image img4 = new Image(_game.getAM().getTextureFromAtlas("random_teams_up"));
		table.add(img4);


		table.row().space(25);

		Label lblInfo8 = new Label("  +  " +TextManager.getInstance().getText("premium_options_5"), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_TEXT));
		lblInfo8.setWrap(true);
		lblInfo8.setAlignment(Align.left);
		table.add(lblInfo8).width(AliasGame.GAME_WIDTH - 2.0f* leftX-80);
		table.row().space(10);


		// A trailing empty cell after the 10-unit row spacing adds space below the last line when
		// scrolled to the end.
		table.add();
	}

	/**
	 * Fills a 1x1 RGBA4444 pixmap with a dark grey colour and uploads it as a texture. The pixmap
	 * can be disposed straight away because the texture keeps its own copy of the pixel data. The
	 * caller owns the returned texture.
	 */
	protected Texture createBgTexture()
	{
		Pixmap pm = new Pixmap(1,1, Pixmap.Format.RGBA4444);
		pm.setColor(GfxUtils.rgbToColor(10, 10, 10));
		pm.fill();
		Texture res = new Texture(pm);
		pm.dispose();
		return res;
	}
}
