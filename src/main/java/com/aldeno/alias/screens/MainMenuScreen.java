/*
 * Builds the main menu: a background, an overlay and a logo, three numbered buttons for play,
 * rules and options, a clickable credit label, and a popup on first launch, all added to `_root`
 * in drawing order. Each button plays the tap sound before switching screens through the game
 * object. The back key needs two presses: the first shows a toast and opens a three-second window,
 * and only a second press inside that window returns true. `dispose` frees the background texture
 * and the pending timer tasks.
 */
package com.aldeno.alias.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.aldeno.alias.AliasGame;
import com.aldeno.alias.display.popups.FirstPopup;
import com.aldeno.alias.managers.TextManager;
import com.aldeno.alias.utils.GfxUtils;

public class MainMenuScreen extends BaseScreen implements Screen {
    private boolean _waitForBackToExit = false;
    /**
     * Built by `createBgTexture` when the field is initialised, before the constructor body runs,
     * and freed in `dispose`. Atlas images are not freed here.
     */
    private Texture _bgBlackTexture = createBgTexture();
    private Label _lblBoroda;

    public MainMenuScreen(final AliasGame game) {
        super(game);

        Image _bg = new Image(_bgBlackTexture);
        _bg.setWidth(AliasGame.GAME_WIDTH);
        _bg.setHeight(AliasGame.GAME_HEIGHT);
        _root.addActor(_bg);

        Image _bgOver = new Image(_game.getAM().getTextureFromAtlas("back_confetti"));
        _root.addActor(_bgOver);

        Image _logo = new Image(_game.getAM().getTextureFromAtlas("logo"));
        // Centres the logo horizontally and places its top edge 130 units below the top of the
        // game area.
        _logo.setX((AliasGame.GAME_WIDTH - _logo.getWidth()) * 0.5f);
        _logo.setY(AliasGame.GAME_HEIGHT - _logo.getHeight() - 130f);
        _root.addActor(_logo);

        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.up = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("button_up"));
        style.down = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("button_down"));
        style.fontColor = GfxUtils.rgbToColor(255, 255, 255);
        style.downFontColor = GfxUtils.rgbToColor(255, 226, 57);
        style.font = _game.getAM().getFont("Lato-Regular.ttf", 50);

        // Rules sits at `centerY`, with Play 200 above it and Options 200 below. `centerX` centres
        // a 640-wide column, so all three buttons share one left edge and are spaced evenly.
        float centerY = (AliasGame.GAME_HEIGHT - 140) * 0.5f - 175f;
        float centerX = (AliasGame.GAME_WIDTH - 640f) * 0.5f;

        TextButton _btnPlay = new TextButton("  1. " + TextManager.getInstance().getText("play"), style);
        _btnPlay.setY(centerY + 200f);
        _btnPlay.setX(centerX);
        // Left-aligning the label keeps the leading spaces and numbers in one column across all
        // three buttons.
        _btnPlay.getLabel().setAlignment(Align.left);
        // Play branches on the saved game state: with a game in progress it offers
        // new-or-continue, otherwise it goes straight to game setup.
        _btnPlay.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                _game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
                if (_game.getGCM().isGameInProgress()) {
                    _game.gotoNewContinueScreen();
                } else {
                    _game.gotoGameConfig();
                }
            }
        });

        TextButton _btnRules = new TextButton("  2. " + TextManager.getInstance().getText("rules"), style);
        _btnRules.setY(centerY);
        _btnRules.setX(centerX);
        _btnRules.getLabel().setAlignment(Align.left);
        _btnRules.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                _game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
                _game.gotoRules();
            }
        });

        TextButton _btnOptions = new TextButton("  3. " + TextManager.getInstance().getText("options"), style);
        _btnOptions.setY(centerY - 200f);
        _btnOptions.setX(centerX);
        _btnOptions.getLabel().setAlignment(Align.left);
        _btnOptions.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                _game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
                _game.gotoOptions();
            }
        });

        _root.addActor(_btnPlay);
        _root.addActor(_btnRules);
        _root.addActor(_btnOptions);

        Label.LabelStyle lblStyle = new Label.LabelStyle(_game.getAM().getFont("Hairy.ttf", 50), GfxUtils.rgbToColor(255, 255, 255));
        _lblBoroda = new Label(TextManager.getInstance().getText("by_boroda"), lblStyle);
        _lblBoroda.setX((AliasGame.GAME_WIDTH - _lblBoroda.getWidth()) * 0.5f);
        _lblBoroda.setY(20);
        // This overrides `touchDown` instead of `clicked`, so the page opens on press rather than
        // on release. Returning true makes this listener take the touch.
        _lblBoroda.addListener(new ClickListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                _game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
                Gdx.net.openURI("https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
                return true;
            }
        });
        _root.addActor(_lblBoroda);

        // The popup is added after every other actor, so it is drawn on top of the menu.
        // `demoInfoShown` is called right after it is added.
        if (_game.getGCM().isFirstLaunch()) {
            _root.addActor(new FirstPopup(_game));
            _game.getGCM().demoInfoShown();
        }
    }

    /**
     * The first press sets the flag, shows the "really_exit" toast, schedules a reset after 3
     * seconds and returns false. A second press before the reset returns true. After the 3 seconds
     * pass, the cycle starts again from the first press.
     */
    @Override
    public boolean onBackPressed() {
        _game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
        if (!_waitForBackToExit) {
            _waitForBackToExit = true;
            _game.toast(TextManager.getInstance().getText("really_exit"));

            // reset _waitForBackToExit after a while
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    _waitForBackToExit = false;
                }
            }, 3f);

            return false;
        }
        return true;
    }

    @Override
    public void onMenuPressed() {
        _game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
        _game.gotoOptions();
    }

    /**
     * `Timer.schedule` uses the shared `Timer` instance, and clearing that instance also drops a
     * pending flag reset. The task then cannot fire after the screen is gone.
     */
    @Override
    public void dispose() {
        _bgBlackTexture.dispose();
        Timer.instance().clear();
    }

    @Override
    public void render(float delta) {
    }
}
