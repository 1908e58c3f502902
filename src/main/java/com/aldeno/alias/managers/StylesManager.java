/*
 * Builds and caches the scene2d styles the screens use for buttons, labels and a checkbox, each
 * assembled from atlas regions and fonts fetched through the game's getAM() accessor. Callers pick
 * a style by passing a STYLES constant to the getter for its kind, and a constant of the wrong
 * kind yields null. init() can build every style at once, or each getter builds its style on first
 * request because it treats a null field as not yet built. Later requests return the same cached
 * object, so all widgets given a style share it and changing its fields affects them all.
 */
package com.aldeno.alias.managers;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox.CheckBoxStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.aldeno.alias.AliasGame;
import com.aldeno.alias.utils.GfxUtils;

public class StylesManager
{
    /**
     * Only used to reach getAM() for atlas regions and fonts; nothing here checks it for null, so
     * it must be set before init() or any getter runs.
     */
    private AliasGame _game;

    /**
     * The getters each accept a range of these constants: GAMEPLAY_BUTTON through TO_MENU_BUTTON
     * go to getButtonStyle, TITLE_LABEL through MENU_LABEL go to getLabelStyle, and
     * CHECKBOX_TOGGLE goes only to getCheckboxStyle.
     */
    public enum STYLES
    {
        GAMEPLAY_BUTTON,
        WRONG_BUTTON,
        RIGHT_BUTTON,
        PAUSE_BUTTON,
        PLAY_BUTTON,
        NINE_PATCH_BUTTON,
        SMALL_NINE_PATCH_BUTTON,
        VK_BUTTON,
        FB_BUTTON,
        TW_BUTTON,
        SHARE_BUTTON,
        MINUS_MENU_BUTTON,
        PLUS_MENU_BUTTON,
        PLUS_BIG_BUTTON,
        TO_MENU_BUTTON,

        TITLE_LABEL,
        TITLE_RULES_TEXT,
        TITLE_RULES_CAPTION,
        SMALL_TEXT,
        MENU_LABEL,
        CHECKBOX_TOGGLE
    }


    //button styles
    private TextButtonStyle _gameplayButton;
    /**
     * Like every style field, this stays null until init() or the first matching getter call fills
     * it, and the getters rely on that null to decide whether to build.
     */
    private ButtonStyle _wrongButton;
    private ButtonStyle _rightButton;
    private ButtonStyle _pauseButton;
    private ButtonStyle _playButton;
    /**
     * The two nine-patch styles keep 10-pixel borders unscaled when the button is resized, whereas
     * the TextureRegionDrawable styles scale the whole region.
     */
    private TextButtonStyle _9PatchButton;
    private TextButtonStyle _small9PatchButton;
    private ButtonStyle _vkButton;
    private ButtonStyle _fbButton;
    private ButtonStyle _twButton;
    private ButtonStyle _shareButton;
    private ButtonStyle _minusMenuButton;
    private ButtonStyle _plusMenuButton;
    private ButtonStyle _plusBigButton;
    private ButtonStyle _toMenuButton;

    //label styles
    private LabelStyle _titleLabel;
    private LabelStyle _rulesTextLabel;
    private LabelStyle _rulesCaptionLabel;
    private LabelStyle _menuLabel;
    private LabelStyle _smallTextLabel;

    //checkboxes
    private CheckBoxStyle _toggle;

    /**
     * Stores the game only, so no atlas or font lookup happens until init() or a getter is called.
     */
    public StylesManager(AliasGame game)
    {
        _game = game;
    }

    /**
     * The three builders share no fields, so their order does not matter. Calling init() again
     * replaces every cached style with new objects, and widgets that already hold the old ones
     * keep them.
     */
    public void init()
    {
        initButtons();
        initLabels();
        initCheckboxes();
    }

    /**
     * Builds the same objects as the button branches of getButtonStyle. A change to textures,
     * colours or fonts here must be mirrored there, or a style's look will depend on whether
     * init() or the getter built it first.
     */
    public void initButtons()
    {
        _gameplayButton = new TextButtonStyle();
        // Pressed text gets its own colour while idle text is white, and disabledFontColor reuses
        // white with a fourth argument of 0.5F.
        _gameplayButton.downFontColor = GfxUtils.rgbToColor(255, 226, 57);
        _gameplayButton.down = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("button_small_down"));
        _gameplayButton.fontColor = GfxUtils.rgbToColor(255, 255, 255);
        _gameplayButton.up = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("button_small_up"));
        _gameplayButton.disabledFontColor = GfxUtils.rgbToColor(255,255,255,0.5F);
        _gameplayButton.font = _game.getAM().getFont("Lato-Regular.ttf", 50);

        _wrongButton = new ButtonStyle();
        _wrongButton.down = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("wrong_down"));
        _wrongButton.up = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("wrong_up"));

        _rightButton = new ButtonStyle();
        _rightButton.down = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("correct_down"));
        _rightButton.up = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("correct_up"));

        _pauseButton = new ButtonStyle();
        _pauseButton.down = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("pause_down"));
        _pauseButton.up = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("pause_up"));

        _playButton = new ButtonStyle();
        _playButton.down = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("play_down"));
        _playButton.up = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("play_up"));

        _9PatchButton = new TextButtonStyle();
        // Both nine-patches reuse the gameplay button regions with 10-pixel left, right, top and
        // bottom borders. Corners stay unscaled, edges stretch in one direction and the centre
        // stretches in both, so a 300-pixel-wide button still has 10-pixel corners.
        _9PatchButton.up = new NinePatchDrawable(new NinePatch(_game.getAM().getTextureFromAtlas("button_small_up"),10,10,10,10));
        _9PatchButton.down = new NinePatchDrawable(new NinePatch(_game.getAM().getTextureFromAtlas("button_small_down"),10,10,10,10));
        _9PatchButton.downFontColor = GfxUtils.rgbToColor(255, 226, 57);
        _9PatchButton.fontColor = GfxUtils.rgbToColor(255, 255, 255);
        _9PatchButton.font = _game.getAM().getFont("Lato-Regular.ttf", 50);

        // Identical to _9PatchButton except that getFont receives 35 instead of 50.
        _small9PatchButton = new TextButtonStyle();
        _small9PatchButton.up = new NinePatchDrawable(new NinePatch(_game.getAM().getTextureFromAtlas("button_small_up"),10,10,10,10));
        _small9PatchButton.down = new NinePatchDrawable(new NinePatch(_game.getAM().getTextureFromAtlas("button_small_down"),10,10,10,10));
        _small9PatchButton.downFontColor = GfxUtils.rgbToColor(255, 226, 57);
        _small9PatchButton.fontColor = GfxUtils.rgbToColor(255, 255, 255);
        _small9PatchButton.font = _game.getAM().getFont("Lato-Regular.ttf", 35);

        _vkButton = new ButtonStyle();
        _vkButton.down = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("vk_down"));
        _vkButton.up = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("vk_up"));

        _fbButton = new ButtonStyle();
        _fbButton.down = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("fb_down"));
        _fbButton.up = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("fb_up"));

        _twButton = new ButtonStyle();
        _twButton.down = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("tw_down"));
        _twButton.up = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("tw_up"));

        _shareButton = new Button.ButtonStyle();
        _shareButton.down = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("share_other_down"));
        _shareButton.up = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("share_other_up"));

        _minusMenuButton = new Button.ButtonStyle();
        _minusMenuButton.up = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("minus_up"));
        _minusMenuButton.down = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("minus_down"));

        _plusMenuButton = new Button.ButtonStyle();
        _plusMenuButton.up = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("plus_up"));
        _plusMenuButton.down = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("plus_down"));

        _plusBigButton = new Button.ButtonStyle();
        _plusBigButton.down = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("add_team_down"));
        _plusBigButton.up = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("add_team_up"));

        _toMenuButton = new Button.ButtonStyle();
        _toMenuButton.down = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("exit_down"));
        _toMenuButton.up = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("exit_up"));
    }


    /**
     * Each label style pairs a font with white: Lato-Black for the title and rules caption,
     * Lato-Regular for the rest. These must match the branches in getLabelStyle.
     */
    private void initLabels()
    {
        _titleLabel = new Label.LabelStyle(_game.getAM().getFont("Lato-Black.ttf", 60), GfxUtils.rgbToColor(255, 255, 255));
        _rulesTextLabel = new Label.LabelStyle(_game.getAM().getFont("Lato-Regular.ttf", 35), GfxUtils.rgbToColor(255, 255, 255));
        _rulesCaptionLabel = new Label.LabelStyle(_game.getAM().getFont("Lato-Black.ttf", 40), GfxUtils.rgbToColor(255, 255, 255));
        _smallTextLabel = new Label.LabelStyle(_game.getAM().getFont("Lato-Regular.ttf", 25), GfxUtils.rgbToColor(255, 255, 255));
        _menuLabel = new Label.LabelStyle(_game.getAM().getFont("Lato-Regular.ttf", 50), GfxUtils.rgbToColor(255, 255, 255));
    }

    /**
     * CheckBox draws checkboxOn while checked and checkboxOff otherwise, next to text in this
     * font.
     */
    private void initCheckboxes()
    {
        _toggle = new CheckBox.CheckBoxStyle();
        _toggle.checkboxOn = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("checkbox_on"));
        _toggle.checkboxOff = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("checkbox_off"));
        _toggle.font = _game.getAM().getFont("Lato-Regular.ttf", 45);

    }

    /**
     * Returns the cached style for one of the five label constants, building it on first use with
     * the same font and colour as initLabels().
     */
    public LabelStyle getLabelStyle(STYLES what)
    {
        // A null argument throws NullPointerException here, because a Java switch on an enum
        // dereferences it, so null never reaches the final return.
        switch (what)
        {
            case TITLE_LABEL:
                if(_titleLabel == null)
                {
                    _titleLabel = new Label.LabelStyle(_game.getAM().getFont("Lato-Black.ttf", 60), GfxUtils.rgbToColor(255, 255, 255));
                }
                return _titleLabel;

            case TITLE_RULES_TEXT:
                if(_rulesTextLabel == null)
                {
                    _rulesTextLabel = new Label.LabelStyle(_game.getAM().getFont("Lato-Regular.ttf", 35), GfxUtils.rgbToColor(255, 255, 255));
                }
                return _rulesTextLabel;

            case TITLE_RULES_CAPTION:
                if(_rulesCaptionLabel == null)
                {
                    _rulesCaptionLabel = new Label.LabelStyle(_game.getAM().getFont("Lato-Black.ttf", 40), GfxUtils.rgbToColor(255, 255, 255));
                }
                return _rulesCaptionLabel;

            case SMALL_TEXT:
                if(_smallTextLabel == null)
                {
                    _smallTextLabel = new Label.LabelStyle(_game.getAM().getFont("Lato-Regular.ttf", 25), GfxUtils.rgbToColor(255, 255, 255));
                }
                return _smallTextLabel;
            case MENU_LABEL:
                if(_menuLabel == null)
                {
                    _menuLabel = new Label.LabelStyle(_game.getAM().getFont("Lato-Regular.ttf", 50), GfxUtils.rgbToColor(255, 255, 255));
                }
                return _menuLabel;
        }
        // Reached for every button or checkbox constant, because the switch has no default branch.
        return null;
    }


    /**
     * Returns the cached style for a button constant, building it on first request exactly as
     * initButtons() does. The declared type is ButtonStyle, but GAMEPLAY_BUTTON, NINE_PATCH_BUTTON
     * and SMALL_NINE_PATCH_BUTTON return TextButtonStyle objects, so a caller that needs the font
     * fields must cast. As in getLabelStyle, null throws at the switch.
     */
    public ButtonStyle getButtonStyle(STYLES what)
    {
        switch(what)
        {
            case GAMEPLAY_BUTTON:
                // Because of this null check, a screen can ask for a style even if init() never
                // ran; after the first call the same object comes back every time.
                if(_gameplayButton == null)
                {
                    _gameplayButton = new TextButtonStyle();
                    _gameplayButton.downFontColor = GfxUtils.rgbToColor(255, 226, 57);
                    _gameplayButton.down = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("button_small_down"));
                    _gameplayButton.fontColor = GfxUtils.rgbToColor(255, 255, 255);
                    _gameplayButton.up = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("button_small_up"));
                    _gameplayButton.disabledFontColor = GfxUtils.rgbToColor(255, 255, 255, 0.5F);
                    _gameplayButton.font = _game.getAM().getFont("Lato-Regular.ttf", 50);
                }
                return _gameplayButton;

            case WRONG_BUTTON:
                if(_wrongButton == null)
                {
                    _wrongButton = new ButtonStyle();
                    _wrongButton.down = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("wrong_down"));
                    _wrongButton.up = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("wrong_up"));
                }
                return _wrongButton;

            case RIGHT_BUTTON:
                if(_rightButton == null)
                {
                    _rightButton = new ButtonStyle();
                    _rightButton.down = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("correct_down"));
                    _rightButton.up = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("correct_up"));
                }
                return _rightButton;

            case PAUSE_BUTTON:
                if(_pauseButton == null)
                {
                    _pauseButton = new ButtonStyle();
                    _pauseButton.down = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("pause_down"));
                    _pauseButton.up = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("pause_up"));
                }
                return _pauseButton;

            case PLAY_BUTTON:
                if(_playButton == null)
                {
                    _playButton = new ButtonStyle();
                    _playButton.down = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("play_down"));
                    _playButton.up = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("play_up"));
                }
                return _playButton;

            case NINE_PATCH_BUTTON:
                if(_9PatchButton == null)
                {
                    _9PatchButton = new TextButtonStyle();
                    _9PatchButton.up = new NinePatchDrawable(new NinePatch(_game.getAM().getTextureFromAtlas("button_small_up"), 10, 10, 10, 10));
                    _9PatchButton.down = new NinePatchDrawable(new NinePatch(_game.getAM().getTextureFromAtlas("button_small_down"), 10, 10, 10, 10));
                    _9PatchButton.downFontColor = GfxUtils.rgbToColor(255, 226, 57);
                    _9PatchButton.fontColor = GfxUtils.rgbToColor(255, 255, 255);
                    _9PatchButton.font = _game.getAM().getFont("Lato-Regular.ttf", 50);
                }
                return _9PatchButton;

            case SMALL_NINE_PATCH_BUTTON:
                if(_small9PatchButton == null)
                {
                    _small9PatchButton = new TextButtonStyle();
                    _small9PatchButton.up = new NinePatchDrawable(new NinePatch(_game.getAM().getTextureFromAtlas("button_small_up"), 10, 10, 10, 10));
                    _small9PatchButton.down = new NinePatchDrawable(new NinePatch(_game.getAM().getTextureFromAtlas("button_small_down"), 10, 10, 10, 10));
                    _small9PatchButton.downFontColor = GfxUtils.rgbToColor(255, 226, 57);
                    _small9PatchButton.fontColor = GfxUtils.rgbToColor(255, 255, 255);
                    _small9PatchButton.font = _game.getAM().getFont("Lato-Regular.ttf", 35);
                }
                return _small9PatchButton;

            case VK_BUTTON:
                if(_vkButton == null)
                {
                    _vkButton = new ButtonStyle();
                    _vkButton.down = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("vk_down"));
                    _vkButton.up = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("vk_up"));
                }
                return _vkButton;

            case FB_BUTTON:
                if(_fbButton == null)
                {
                    _fbButton = new ButtonStyle();
                    _fbButton.down = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("fb_down"));
                    _fbButton.up = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("fb_up"));
                }
                return _fbButton;

            case TW_BUTTON:
                if(_twButton == null)
                {
                    _twButton = new ButtonStyle();
                    _twButton.down = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("tw_down"));
                    _twButton.up = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("tw_up"));
                }
                return _twButton;

            case SHARE_BUTTON:
                if(_shareButton == null)
                {
                    _shareButton = new Button.ButtonStyle();
                    _shareButton.down = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("share_other_down"));
                    _shareButton.up = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("share_other_up"));
                }

                return _shareButton;

            case MINUS_MENU_BUTTON:
                if(_minusMenuButton == null)
                {
                    _minusMenuButton = new Button.ButtonStyle();
                    _minusMenuButton.up = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("minus_up"));
                    _minusMenuButton.down = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("minus_down"));
                }

                return _minusMenuButton;

            case PLUS_MENU_BUTTON:
                if(_plusMenuButton == null)
                {
                    _plusMenuButton = new Button.ButtonStyle();
                    _plusMenuButton.up = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("plus_up"));
                    _plusMenuButton.down = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("plus_down"));
                }

                return _plusMenuButton;

            case PLUS_BIG_BUTTON:
                if(_plusBigButton == null)
                {
                    _plusBigButton = new Button.ButtonStyle();
                    _plusBigButton.down = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("add_team_down"));
                    _plusBigButton.up = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("add_team_up"));
                }

                return _plusBigButton;

            case TO_MENU_BUTTON:
                if(_toMenuButton == null)
                {
                    _toMenuButton = new Button.ButtonStyle();
                    _toMenuButton.down = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("exit_down"));
                    _toMenuButton.up = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("exit_up"));
                }

                return _toMenuButton;

            // Label and checkbox constants land here and get null, which a Button constructor
            // would then receive.
            default:
                return null;
        }
    }

    /**
     * Recognises only CHECKBOX_TOGGLE and builds it lazily, matching initCheckboxes(). Every other
     * constant returns null.
     */
    public CheckBoxStyle getCheckboxStyle(STYLES what)
    {
        switch(what)
        {
            case CHECKBOX_TOGGLE:
                if(_toggle == null)
                {
                    _toggle = new CheckBox.CheckBoxStyle();
                    _toggle.checkboxOn = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("checkbox_on"));
                    _toggle.checkboxOff = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("checkbox_off"));
                    _toggle.font = _game.getAM().getFont("Lato-Regular.ttf", 45);
                }
                return _toggle;
            default:
                return null;
        }
    }



}
