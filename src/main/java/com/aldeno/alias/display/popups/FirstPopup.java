/*
 * Builds a full-screen welcome overlay that closes itself when its OK button is tapped. A dark
 * backdrop and a tiled grid cover the game area, a title sits near the top, two delimiter lines
 * frame the content and the OK button sits at the bottom. Between the title and the button, a
 * vertically scrolling table holds wrapped, centred intro texts fetched by key from TextManager.
 * The title and button are built before the scroll pane because the pane's bounds come from their
 * positions.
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

public class FirstPopup extends Group {
    private AliasGame _game;

    /**
     * A one-pixel dark texture from createBgTexture, stretched by an Image over the whole game
     * area.
     */
    protected Texture _bgBlackTexture;
    public FirstPopup(AliasGame ref) {
        _game = ref;

        _bgBlackTexture = createBgTexture();
        Image _bg = new Image(_bgBlackTexture);
        _bg.setWidth(AliasGame.GAME_WIDTH);
        _bg.setHeight(AliasGame.GAME_HEIGHT);
        addActor(_bg);

        TextureRegion texReg = _game.getAM().getTextureFromAtlas("grid_tile");
        TiledDrawable grid = new TiledDrawable(texReg);

        Image _bgOver = new Image(grid);
        _bgOver.setWidth(AliasGame.GAME_WIDTH);
        _bgOver.setHeight(AliasGame.GAME_HEIGHT);
        addActor(_bgOver);

        Label popupTitle = new Label(TextManager.getInstance().getText("welcome").toUpperCase(), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_LABEL));
        popupTitle.setX((AliasGame.GAME_WIDTH - popupTitle.getWidth()) * 0.5f);
        // The title's top edge sits 25 units below the top of the game area.
        popupTitle.setY(AliasGame.GAME_HEIGHT - 25f - popupTitle.getHeight());
        addActor(popupTitle);

        // A nine-patch with one-pixel borders lets the delimiter stretch to the full game width
        // without distorting its ends.
        Image delim = new Image(new NinePatchDrawable(new NinePatch(_game.getAM().getTextureFromAtlas("delimiter"), 1, 1, 1, 1)));
        delim.setWidth(AliasGame.GAME_WIDTH);
        delim.setY(1175);
        addActor(delim);

        Image delim1 = new Image(new NinePatchDrawable(new NinePatch(_game.getAM().getTextureFromAtlas("delimiter"), 1, 1, 1, 1)));
        delim1.setWidth(AliasGame.GAME_WIDTH);
        delim1.setY(105);
        addActor(delim1);

        // The spaces around the text widen the nine-patch button.
        final TextButton _btnOk = new TextButton(" " + TextManager.getInstance().getText("ok") + " ", (TextButton.TextButtonStyle) _game.getSM().getButtonStyle(StylesManager.STYLES.NINE_PATCH_BUTTON));
        _btnOk.setY(10);
        _btnOk.setX((AliasGame.GAME_WIDTH - _btnOk.getWidth()) * 0.5f);
        _btnOk.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                _game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
                // Removes this popup from its parent, which closes the overlay after the tap sound
                // has started.
                remove();
            }
        });
        addActor(_btnOk);

        // The scroll pane fills the gap between the title's bottom and the button's top, with a
        // 10-unit margin at each end.
        float MAX_GROUP_Y = popupTitle.getY() - 10;
        float MIN_GROUP_Y = _btnOk.getY() + _btnOk.getHeight() + 10;

        // leftX is the part of the game width, in game units, cut off on each side when the scaled
        // game area is wider than the screen. For example, a width of 720, a scale of 1.5 and a
        // 1000-pixel screen give (1080 - 1000) * 0.5 / 1.5 ≈ 26.7, so the pane spans 26.7 to
        // 693.3. A wider screen makes leftX negative and the pane wider than the game area.
        float leftX = (AliasGame.GAME_WIDTH * AliasGame.SCALE_FACTOR - Gdx.graphics.getWidth()) * 0.5f / AliasGame.SCALE_FACTOR;
        Table table = new Table();
        ScrollPane scroll = new ScrollPane(table);
        scroll.setBounds(leftX, MIN_GROUP_Y, AliasGame.GAME_WIDTH - 2 * leftX, MAX_GROUP_Y - MIN_GROUP_Y);
        // Only vertical scrolling is allowed, so wrapped labels keep the pane's width and long
        // text scrolls downward.
        scroll.setScrollingDisabled(true, false);
        addActor(scroll);

        Label popupInfo = new Label(TextManager.getInstance().getText("intro_title"), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_CAPTION));
        popupInfo.setWrap(true);
        popupInfo.setAlignment(Align.center);
        // A wrapped label needs a fixed cell width to know where to break its lines. Captions are
        // 160 units narrower than the pane and body texts are 80 narrower.
        table.add(popupInfo).width(AliasGame.GAME_WIDTH - 2 * leftX - 160);
        // Starts a new row with 60 units of spacing from the previous one.
        table.row().space(60);

        Label popupInfo1 = new Label(TextManager.getInstance().getText("intro_info_0"), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_TEXT));
        popupInfo1.setWrap(true);
        popupInfo1.setAlignment(Align.center);
        table.add(popupInfo1).width(AliasGame.GAME_WIDTH - 2 * leftX - 80);
        table.row().space(60);

        Label popupInfo2 = new Label(TextManager.getInstance().getText("intro_info_1"), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_TEXT));
        popupInfo2.setWrap(true);
        popupInfo2.setAlignment(Align.center);
        table.add(popupInfo2).width(AliasGame.GAME_WIDTH - 2 * leftX - 80);
        table.row().space(60);

        Label popupInfo3 = new Label(TextManager.getInstance().getText("intro_info_2"), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_TEXT));
        popupInfo3.setWrap(true);
        popupInfo3.setAlignment(Align.center);
        table.add(popupInfo3).width(AliasGame.GAME_WIDTH - 2 * leftX - 80);
        table.row().space(60);

        Label popupInfo4 = new Label(TextManager.getInstance().getText("intro_info_3"), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_TEXT));
        popupInfo4.setWrap(true);
        popupInfo4.setAlignment(Align.center);

        Label popupInfo5 = new Label(TextManager.getInstance().getText("intro_info_4"), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_CAPTION));
        popupInfo5.setWrap(true);
        popupInfo5.setAlignment(Align.center);
        table.add(popupInfo5).width(AliasGame.GAME_WIDTH - 2 * leftX - 80);
        table.row().space(20);
    }

    /**
     * Protected so a subclass can supply a different backdrop; the result is stored in
     * _bgBlackTexture and stretched over the screen.
     */
    protected Texture createBgTexture() {
        // A 16-bit format is enough for a single flat colour.
        Pixmap pm = new Pixmap(1, 1, Pixmap.Format.RGBA4444);
        pm.setColor(GfxUtils.rgbToColor(10, 10, 10));
        pm.fill();

        Texture res = new Texture(pm);
        // Building the texture uploads the pixels, so the pixmap is not needed afterwards and is
        // disposed.
        pm.dispose();

        return res;
    }
}
