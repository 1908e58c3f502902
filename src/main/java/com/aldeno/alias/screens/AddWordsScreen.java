/*
 * Screen that lets the player file a batch of words they entered into one language dictionary. The
 * constructor builds the title, the back button, the row of language buttons and the two labels.
 * It also fixes the vertical band that show() later fills with a scroll pane. show() creates a
 * table inside that pane, and setView() stacks the labels and buttons in it. Tapping a language
 * hands the words to the words manager under that button's name, shows a toast and returns to
 * options. The back button and the hardware back key both return to options without saving.
 */
package com.aldeno.alias.screens;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.aldeno.alias.AliasGame;
import com.aldeno.alias.managers.StylesManager;
import com.aldeno.alias.managers.TextManager;
import com.aldeno.alias.managers.WordsManager;

public class AddWordsScreen extends GridScrollBaseScreen {

    /**
     * Holds one button per language; each button's name is the language code that the shared click
     * listener passes to the dictionary.
     */
    private Group _langGroup;
    /**
     * Kept as given; the language listener does nothing beyond the tap sound when this is null or
     * empty.
     */
    private String[] _newWords;
    private Label   _lblSaveToDict;
    private Label   _lblWords;

    public AddWordsScreen(final AliasGame game, String[] words) {
        super(game);

        _newWords = words;

        Label title = new Label(TextManager.getInstance().getText("add_words").toUpperCase(), game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_LABEL));
        // Centred horizontally, with a 25-unit gap below the top edge of the design area.
        title.setX((AliasGame.GAME_WIDTH-title.getWidth())*0.5f);
        title.setY(AliasGame.GAME_HEIGHT-25f-title.getHeight());
        _root.addActor(title);

        TextButton btnBack = new TextButton("< " + TextManager.getInstance().getText("back"), (TextButton.TextButtonStyle) game.getSM().getButtonStyle(StylesManager.STYLES.GAMEPLAY_BUTTON));
        btnBack.setY(10f);
        btnBack.setX((AliasGame.GAME_WIDTH-btnBack.getWidth())*0.5f);
        btnBack.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                _game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
                _game.gotoOptions();
            }
        });
        _root.addActor(btnBack);

        // Languages buttons
        prepareLanguagesButtons();

        // These inherited bounds mark the band between the title and the back button, 10 units
        // from each; show() sizes the scroll pane from them, so the constructor must set them
        // first.
        MAX_GROUP_Y = title.getY()-10;
        MIN_GROUP_Y = btnBack.getY()+btnBack.getHeight()+10;


        _lblSaveToDict = new Label(TextManager.getInstance().getText("save_in").toUpperCase()+":", game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_CAPTION));
        _lblSaveToDict.setWrap(true);
        _lblSaveToDict.setAlignment(Align.center);

        // The words must be non-null here, because strJoin reads the array length. For example,
        // {"cat","dog"} shows as the prefix followed by "cat,dog".
        _lblWords = new Label(TextManager.getInstance().getText("you_added")+" "+strJoin(words, ","), game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_TEXT));
        _lblWords.setWrap(true);
        _lblWords.setAlignment(Align.left);
    }

    @Override
    public void show() {
        super.show();

        // A new table and scroll pane are built on each show; setView() then fills the table.
        _table = new Table();
        _scroll = new ScrollPane(_table);
        // Inset by _leftX on both sides and spans from MIN_GROUP_Y up to MAX_GROUP_Y.
        _scroll.setBounds(_leftX,  MIN_GROUP_Y,  AliasGame.GAME_WIDTH-2*_leftX,  MAX_GROUP_Y-MIN_GROUP_Y);
        // Only vertical scrolling is allowed.
        _scroll.setScrollingDisabled(true, false);
        _root.addActor(_scroll);

        setView();
    }

    /**
     * Puts the separator only between elements: {"a"} gives "a", {"a","b"} gives "a,b", and an
     * empty array gives an empty string.
     */
    public static String strJoin(String[] aArr, String sSep) {
        StringBuilder sbStr = new StringBuilder();
        for (int i = 0, il = aArr.length; i < il; i++) {
            if (i > 0)
                sbStr.append(sSep);
            sbStr.append(aArr[i]);
        }
        return sbStr.toString();
    }

    /**
     * Clears the table and adds rows in order: a spacer, the caption, the language group and the
     * word list. Each content cell is 100 units narrower than the scroll pane's width.
     */
    protected void setView() {
        _table.clear();

        _table.row().space(10f);
        _table.add();
        _table.row();
        _table.add(_lblSaveToDict).width(AliasGame.GAME_WIDTH-_leftX*2-100);
        _table.row().space(50f);
        _table.add(_langGroup).width(AliasGame.GAME_WIDTH-_leftX*2-100);
        _table.row().space(50f);
        _table.add(_lblWords).width(AliasGame.GAME_WIDTH-_leftX*2-100);
        _table.row().space(10f);
    }

    private void prepareLanguagesButtons(){
        // A bare Group has no size of its own, so these overrides give the table a fixed 750 by
        // 120 box to reserve for the buttons.
        _langGroup = new Group() {

            @Override
            public float getWidth() {
                return 750;
            }

            @Override
            public float getHeight() {
                return 120;
            }
        };

        final String[] langs = WordsManager.AVAILABLE_LANGS;
        // One listener serves every button; getListenerActor() returns the button it is attached
        // to, so its name selects the dictionary.
        ClickListener langListener = new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                _game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
                if(_newWords!=null && _newWords.length!=0) {
                    _game.getWM().addUserWordsToDict(_newWords, event.getListenerActor().getName());
                    _game.toast(TextManager.getInstance().getText("words_added"));
                    _game.gotoOptions();
                }
            }
        };

        for(int i=0; i<langs.length; i++){
            Button.ButtonStyle langBtnStyle = new Button.ButtonStyle();
            // The atlas key is the language code plus "_inactive"; up and down use the same image,
            // so a press shows no visual change.
            langBtnStyle.up = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas(langs[i] + "_inactive"));
            langBtnStyle.down = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas(langs[i] + "_inactive"));

            Button langBtn = new Button(langBtnStyle);
            langBtn.addListener(langListener);
            langBtn.setName(langs[i]);
            _langGroup.addActor(langBtn);
            // Buttons sit 250 units apart from the left edge, so the third one starts at x = 500.
            langBtn.setX(i*250);
        }
    }

    /**
     * The hardware back key acts like the on-screen back button and returns false.
     */
    @Override
    public boolean onBackPressed() {
        _game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
        _game.gotoOptions();
        return false;
    }
}
