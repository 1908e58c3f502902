/*
 * Shows a choice between starting a new game and continuing a saved one, with a title at the top,
 * a back button at the bottom and a vertical scroll pane between them that holds the two buttons.
 * New game goes to game setup. Continue works only when pro features are available: it loads
 * progress and sets the word language before entering gameplay, and otherwise shows an offer
 * popup.
 */
package com.aldeno.alias.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.aldeno.alias.AliasGame;
import com.aldeno.alias.managers.StylesManager;
import com.aldeno.alias.managers.TextManager;

public class NewContinueScreen extends GridScrollBaseScreen {
    public NewContinueScreen(final AliasGame game) {
        super(game);

        TextButton _btnBack = new TextButton("< " + TextManager.getInstance().getText("back"),
                (TextButton.TextButtonStyle)_game.getSM().getButtonStyle(StylesManager.STYLES.GAMEPLAY_BUTTON));
        _btnBack.setY(10);
        _btnBack.setX((AliasGame.GAME_WIDTH - _btnBack.getWidth()) * 0.5f);
        _root.addActor(_btnBack);
        _btnBack.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                _game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
                _game.gotoMenu();
            }
        });

        TextButton _btnNew = new TextButton(" " + TextManager.getInstance().getText("new_game") + " ",
                (TextButton.TextButtonStyle)_game.getSM().getButtonStyle(StylesManager.STYLES.NINE_PATCH_BUTTON));
        _btnNew.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                _game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
                _game.gotoGameConfig();
            }
        });

        TextButton _btnContinue = new TextButton(" " + TextManager.getInstance().getText("continue") + " ",
                (TextButton.TextButtonStyle)_game.getSM().getButtonStyle(StylesManager.STYLES.NINE_PATCH_BUTTON));
        _btnContinue.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                _game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
                // `loadProgress` runs before `getDictionaryLang` is read, so the language passed
                // on is read after loading. Without pro features nothing is loaded and the screen
                // stays in place under the popup.
                if (_game.getGCM().isAvailableProFeatures()) {
                    _game.getGCM().loadProgress();
                    _game.getWM().setLanguage(_game.getGCM().getDictionaryLang());
                    _game.gotoGameplay();
                } else {
                    _game.showOfferPopup();
                }
            }
        });

        Label title = new Label(TextManager.getInstance().getText("your_choice").toUpperCase(),
                _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_LABEL));
        title.setX((AliasGame.GAME_WIDTH - title.getWidth()) * 0.5f);
        title.setY(AliasGame.GAME_HEIGHT - 25 - title.getHeight());
        _root.addActor(title);

        // The scroll band runs from 10 below the title down to 10 above the back button. For
        // example, a button at y=10 that is 60 high gives a `MIN_GROUP_Y` of 80.
        MAX_GROUP_Y = title.getY() - 10;
        MIN_GROUP_Y = _btnBack.getY() + _btnBack.getHeight() + 10;

        _table = new Table();
        // scroll init
        _scroll = new ScrollPane(_table);
        // `_leftX` is used as the margin on both sides, so the pane is centred. Its height is the
        // band computed above.
        _scroll.setBounds(_leftX, MIN_GROUP_Y, AliasGame.GAME_WIDTH - 2 * _leftX,
                MAX_GROUP_Y - MIN_GROUP_Y);
        // no h scroll
        _scroll.setScrollingDisabled(true, false);
        _root.addActor(_scroll);

        _table.add(_btnNew);
        // Starts a second row with 150 units of space above it, which stacks Continue below New
        // game.
        _table.row().space(150f);
        _table.add(_btnContinue);
    }

    /**
     * Plays the tap sound and returns to the main menu, the same as the on-screen back button.
     */
    @Override
    public boolean onBackPressed() {
        _game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
        _game.gotoMenu();
        return false;
    }

    @Override
    public void onMenuPressed() {
        _game.gotoMenu();
    }
}
