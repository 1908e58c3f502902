/*
 * Shows a round's results on a normal card: a score line, then scrollable lists of right and wrong
 * words, each row with a button that moves the word to the other list. showResults keeps
 * references to the caller's lists and rebuilds the table from them. The shared click listener
 * changes those same lists and calls showResults again, so the caller sees every move. init must
 * run before showResults, because it creates the table, labels and listener.
 */
package com.aldeno.alias.display.cards;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.aldeno.alias.AliasGame;
import com.aldeno.alias.managers.StylesManager;
import com.aldeno.alias.managers.TextManager;
import com.aldeno.alias.utils.GfxUtils;

import java.util.ArrayList;

public class CardResults extends Card {

	private Label.LabelStyle _style;
	private Label _lblRightTitle;
	private Label _lblWrongTitle;
	private Label _lblTotalScore;
	private Table _table;
	private ScrollPane _scroll;
	private ArrayList<String> _rights, _wrongs;
	private Button.ButtonStyle _removeBtnStyle;
	
	private ClickListener _removeListener;
	
	public CardResults(AliasGame game) {
		super(game, "normal");
	}
	
	@Override
	protected void init() {
		_style = new Label.LabelStyle(_game.getAM().getFont("Lato-Regular.ttf", 45), GfxUtils.rgbToColor(255, 255, 255));
		
		// One listener serves every remove button; the clicked button's name says which list and
		// which index.
		_removeListener = new ClickListener() {
			public void clicked(InputEvent ev, float x, float y) {
				_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
				// A name such as "w2" gives index 2 from substring(1), and its first letter picks
				// the list; the word is appended to the end of the other list.
				int index = Integer.valueOf(ev.getListenerActor().getName().substring(1));  
				if(ev.getListenerActor().getName().charAt(0) == 'w') {
					_rights.add(_wrongs.get(index));
					_wrongs.remove(index);
				} else {
					_wrongs.add(_rights.get(index));
					_rights.remove(index);
				}
				// The rebuild is needed because removing a word shifts later indices, and the
				// button names must match the new positions.
				showResults(_rights, _wrongs);
			}
		};
		
		_removeBtnStyle = new Button.ButtonStyle();
		_removeBtnStyle.up = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("remove_team_up"));
		_removeBtnStyle.down = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("remove_team_down"));
		
		_lblRightTitle = new Label("", _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_CAPTION));
		_lblRightTitle.setAlignment(Align.left);
		_lblRightTitle.setWrap(true);
		_lblRightTitle.setText(TextManager.getInstance().getText("right_words"));
		_lblRightTitle.setColor(Color.valueOf("ffffffff"));
		
		_lblWrongTitle = new Label("", _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_CAPTION));
		_lblWrongTitle.setAlignment(Align.left);
		_lblWrongTitle.setWrap(true);
		_lblWrongTitle.setText(TextManager.getInstance().getText("wrong_words"));
		_lblWrongTitle.setColor(Color.valueOf("ffffffff"));
		
		_lblTotalScore = new Label("", _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_LABEL));
		_lblTotalScore.setAlignment(Align.center);
		_lblTotalScore.setWrap(true);
		
		_table = new Table();
		_scroll = new ScrollPane(_table);
		// The pane spans the full card width, is inset vertically by the stroke, and scrolls only
		// vertically.
		_scroll.setBounds(0, CARD_STROKE, CARD_WIDTH, CARD_HEIGHT-CARD_STROKE*2);
		_scroll.setScrollingDisabled(true, false);
		_scroll.layout();
		
		addActor(_scroll);
		
		super.init();
	}
	
	/*
	 * return total scores
	 */
	public int getResultPoints() {
		// This is right count minus wrong count, and it may be negative (2 right, 5 wrong gives
		// -3); call it only after showResults has supplied the lists.
		return _rights.size()-_wrongs.size();
	}
	
	/*
	 * Show collected results
	 */
	public void showResults(ArrayList<String> rights, ArrayList<String> wrongs) {
		_rights = rights;
		_wrongs = wrongs;
		
		// The title labels and score label are reused across rebuilds; only the rows are
		// recreated.
		_table.clear();
		int points = getResultPoints();
		
		/* scores could not be less then 0*/
		if(points < 0) points = 0;
		_lblTotalScore.setText(TextManager.getInstance().getText("scores")+" "+points);
		_table.add(_lblTotalScore).width(CARD_WIDTH-90).padTop(20).space(40);
		_table.row();
		
		// Each section title appears only when its list has words.
		if(rights.size() > 0) {
			_table.add(_lblRightTitle).width(CARD_WIDTH-90).pad(0).space(20);
			_table.row();
			
			for(int i = 0;i < rights.size();i++) {
				Label lblRightWord = new Label("", _style);
				lblRightWord.setAlignment(Align.left);
				lblRightWord.setWrap(true);
				lblRightWord.setText(rights.get(i));
				lblRightWord.setColor(Color.valueOf("67e667ff"));
				
				Button btnRemove = new Button(_removeBtnStyle);
				btnRemove.setName("r"+i);
				btnRemove.addListener(_removeListener);
				
				Table tmpTab = new Table();
				// The label takes the row width (640-90=550) minus the button width, so the word
				// and button share one row.
				tmpTab.add(lblRightWord).width(CARD_WIDTH-90-btnRemove.getWidth());
				tmpTab.add(btnRemove).width(btnRemove.getWidth());
				
				_table.add(tmpTab).width(CARD_WIDTH-90).pad(0).space(10);
				_table.row();
			}
		}
		
		if(wrongs.size() > 0) {
			_table.add(_lblWrongTitle).width(CARD_WIDTH-90).pad(0).space(20);
			_table.row();
			
			for(int i = 0;i < wrongs.size();i++) {
				Label lblWrongWord = new Label("", _style);
				lblWrongWord.setAlignment(Align.left);
				lblWrongWord.setWrap(true);
				lblWrongWord.setText(wrongs.get(i));
				lblWrongWord.setColor(Color.valueOf("ff7373ff"));
				
				Button btnRemove = new Button(_removeBtnStyle);
				btnRemove.setName("w"+i);
				btnRemove.addListener(_removeListener);
				
				Table tmpTab = new Table();
				tmpTab.add(lblWrongWord).width(CARD_WIDTH-90-btnRemove.getWidth());
				tmpTab.add(btnRemove).width(btnRemove.getWidth());
				
				_table.add(tmpTab).width(CARD_WIDTH-90).pad(0).space(10);
				_table.row();
			}
		}
		
		// An empty trailing row with spacing adds a gap at the bottom, and layout recomputes the
		// scroll extent after the rebuild.
		_table.row().space(60);
		_scroll.layout();
	}
}
