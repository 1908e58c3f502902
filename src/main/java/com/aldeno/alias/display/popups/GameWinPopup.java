/*
 * Shows the end-of-game result as an overlay and offers ways out. A translucent backdrop covers
 * the screen. A card centred near the top holds a scroll pane with a win caption and one or two
 * display-only badges, named and coloured after the winning teams looked up by the indices in
 * whoWin. The Back button returns to the menu, may ask for a rating and shows an ad, and the Rate
 * button opens a store page. The owner must call dispose to free the backdrop texture.
 */
package com.aldeno.alias.display.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.aldeno.alias.AliasGame;
import com.aldeno.alias.display.cards.Card;
import com.aldeno.alias.managers.StylesManager;
import com.aldeno.alias.managers.TextManager;
import com.aldeno.alias.utils.GfxUtils;

import java.util.ArrayList;

public class GameWinPopup extends Group {
    /**
     * Owned by this popup and released only in dispose.
     */
    private Texture _bgBlackTexture;

    /**
     * whoWin holds indices into the game's team list. It needs at least one entry, and only the
     * first two are shown.
     */
    public GameWinPopup(final AliasGame game, ArrayList<Integer> whoWin) {

        Pixmap pm = new Pixmap(1, 1, Pixmap.Format.RGBA4444);
        pm.setColor(Color.valueOf("000000df"));
        pm.fill();
        _bgBlackTexture = new Texture(pm);
        Image _bg = new Image(_bgBlackTexture);
        // The pixmap is disposed only after the texture has been built from it.
        pm.dispose();
        _bg.setWidth(AliasGame.GAME_WIDTH);
        _bg.setHeight(AliasGame.GAME_HEIGHT);
        addActor(_bg);

        Card card = new Card(game, "normal");
        // Centres the card; its top ends 50 units below the screen top.
        card.setX((AliasGame.GAME_WIDTH - Card.CARD_WIDTH) * 0.5f);
        card.setY(AliasGame.GAME_HEIGHT - Card.CARD_HEIGHT - 50);
        addActor(card);

        Table table = new Table();
        ScrollPane scroll = new ScrollPane(table);
        // The bounds are in the card's coordinates because the pane is added to the card and not
        // to the popup. Its width of 560 matches the caption cell below.
        scroll.setBounds(40, 15, 560, 920);
        scroll.setScrollingDisabled(true, false);
        card.addActor(scroll);

        // An empty first row with 10 units of spacing pads the top of the list.
        table.row().space(10);
        table.add();
        table.row();
        Label lblWin = new Label(TextManager.getInstance().getText("win"), game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_LABEL));
        lblWin.setAlignment(Align.center);
        table.add(lblWin).width(560);
        table.row().space(50);

        TextButton.TextButtonStyle winnerStyle = new TextButton.TextButtonStyle();
        // The team's colour value picks the atlas region, so a color of 2 loads "team_bg2". Up and
        // down use the same patch, so the badge looks the same whether or not it is pressed.
        winnerStyle.up = new NinePatchDrawable(new NinePatch(game.getAM().getTextureFromAtlas("team_bg" + game.getGCM().getTeams().get(whoWin.get(0)).color), 10, 10, 10, 10));
        winnerStyle.down = new NinePatchDrawable(new NinePatch(game.getAM().getTextureFromAtlas("team_bg" + game.getGCM().getTeams().get(whoWin.get(0)).color), 10, 10, 10, 10));
        winnerStyle.fontColor = GfxUtils.rgbToColor(255, 255, 255);
        winnerStyle.downFontColor = GfxUtils.rgbToColor(255, 226, 57);
        winnerStyle.font = game.getAM().getFont("Lato-Regular.ttf", 40);
        TextButton winFakeButton = new TextButton(game.getGCM().getTeams().get(whoWin.get(0)).name, winnerStyle);
        winFakeButton.setWidth(600);
        winFakeButton.setHeight(60);
        winFakeButton.setX(AliasGame.GAME_WIDTH / 2 - winFakeButton.getWidth() / 2);
        // With touch disabled, the button serves only as a coloured name badge.
        winFakeButton.setTouchable(Touchable.disabled);
        table.add(winFakeButton).width(600);
        table.row().space(50);

        // A second entry in whoWin adds a second badge; otherwise only the row spacing is added.
        if (whoWin.size() > 1) {
            TextButton.TextButtonStyle winnerStyle1 = new TextButton.TextButtonStyle();
            winnerStyle1.up = new NinePatchDrawable(new NinePatch(game.getAM().getTextureFromAtlas("team_bg" + game.getGCM().getTeams().get(whoWin.get(1)).color), 10, 10, 10, 10));
            winnerStyle1.down = new NinePatchDrawable(new NinePatch(game.getAM().getTextureFromAtlas("team_bg" + game.getGCM().getTeams().get(whoWin.get(1)).color), 10, 10, 10, 10));
            winnerStyle1.fontColor = GfxUtils.rgbToColor(255, 255, 255);
            winnerStyle1.downFontColor = GfxUtils.rgbToColor(255, 226, 57);
            winnerStyle1.font = game.getAM().getFont("Lato-Regular.ttf", 40);
            TextButton winFakeButton1 = new TextButton(game.getGCM().getTeams().get(whoWin.get(1)).name, winnerStyle1);
            winFakeButton1.setWidth(600);
            winFakeButton1.setHeight(60);
            winFakeButton1.setX(AliasGame.GAME_WIDTH / 2 - winFakeButton1.getWidth() / 2);
            winFakeButton1.setTouchable(Touchable.disabled);
            table.add(winFakeButton1).width(600);
            table.row().space(50);
        } else
            table.row().space(50);


        // Back and Rate are added to the popup itself, outside the scrolling card, so they stay in
        // fixed places.
        TextButton btnBack = new TextButton("< " + TextManager.getInstance().getText("back"), (TextButton.TextButtonStyle)game.getSM().getButtonStyle(StylesManager.STYLES.GAMEPLAY_BUTTON));
        btnBack.setY(10);
        btnBack.setX((AliasGame.GAME_WIDTH - btnBack.getWidth()) * 0.5f);
        addActor(btnBack);
        btnBack.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Going to the menu comes first. The rating prompt follows only if the player has
                // not rated and pro features are available. The ad is shown on every tap.
                game.gotoMenu();

                if (!game.getGCM().getRated() && game.getGCM().isAvailableProFeatures())
                    game.showRatePopup();

                game.showAd();
            }
        });

        TextButton btnRate = new TextButton(" " + TextManager.getInstance().getText("rate") + " ", (TextButton.TextButtonStyle)game.getSM().getButtonStyle(StylesManager.STYLES.NINE_PATCH_BUTTON));
        // Rate sits 40 units above the top edge of Back.
        btnRate.setY(btnBack.getY() + btnBack.getHeight() + 40);
        btnRate.setX((AliasGame.GAME_WIDTH - btnRate.getWidth()) * 0.5f);
        addActor(btnRate);
        btnRate.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.net.openURI("https://rate.example/app");
            }
        });
    }


    public void dispose() {
        // Frees the texture made in the constructor, which removing the popup from the stage does
        // not do.
        _bgBlackTexture.dispose();
    }
}
