/*
 * Lets the user type in player names and pick a team count, then deals the players at random into
 * that many newly named teams. The constructor makes one name field for each player already in the
 * game's team list, and takes the team count from that list's size. setView rebuilds the scrolling
 * table from the field list whenever players or the team count change. Name fields call back into
 * removePlayer and changePlayerName through PlayersConfigInterface, using 1-based numbers.
 * Pressing OK checks the player count and every field, replaces the stored teams and returns to
 * team configuration.
 */
package com.aldeno.alias.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.aldeno.alias.AliasGame;
import com.aldeno.alias.display.PlayerNameField;
import com.aldeno.alias.interfaces.PlayersConfigInterface;
import com.aldeno.alias.managers.StylesManager;
import com.aldeno.alias.managers.TextManager;
import com.aldeno.alias.model.TeamVO;
import com.aldeno.alias.utils.GfxUtils;

import java.util.ArrayList;

public class RandomTeamsScreen extends GridScrollBaseScreen implements PlayersConfigInterface {

	/**
	 * Ordered name fields: the field at position i carries number i+1, and removePlayer and
	 * changePlayerName depend on that when they index with num-1.
	 */
	private ArrayList<PlayerNameField> _playerFields;
	private Label _lblMessage;
	private Label _lblTeams;
	private Table _subtableTeams;
	private Label _lblPlayers;
	private Button _btnAddPlayer;
	/**
	 * Team count chosen on this screen. The plus/minus listener only steps it within 2 to 6, and
	 * the stored teams are not touched until OK passes validation.
	 */
	private int _teamsNumber;
	
	public RandomTeamsScreen(AliasGame game) {
		super (game);
		
		_playerFields = new ArrayList<PlayerNameField>();
		_teamsNumber = _game.getGCM().getTeams().size;

		// Numbers fields from 1 across all teams in order, so teams with 3 and 2 players give
		// fields 1 to 5.
		int count = 1;
		for (int i = 0; i<_game.getGCM().getTeams().size; i++) {
			for (int j = 0; j<_game.getGCM().getTeams().get(i).players.size; j++) {
				_playerFields.add(new PlayerNameField(_game, this, count, true));
				_playerFields.get(_playerFields.size()-1).setText(_game.getGCM().getTeams().get(i).players.get(j));
				count++;
			}
		}
		
		Label title = new Label(TextManager.getInstance().getText("random_teams").toUpperCase(), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_RULES_CAPTION));
		title.setX((AliasGame.GAME_WIDTH-title.getWidth())*0.5f);
		title.setY(AliasGame.GAME_HEIGHT-35-title.getHeight());
		_root.addActor(title);
		
		final TextButton btnBack = new TextButton("< "+TextManager.getInstance().getText("back"), (TextButton.TextButtonStyle) _game.getSM().getButtonStyle(StylesManager.STYLES.GAMEPLAY_BUTTON));
		// Centres the back button in the left half, between _leftX and the screen middle; the OK
		// button below is centred the same way in the right half.
		btnBack.setX(((AliasGame.GAME_WIDTH*0.5f-_leftX)-btnBack.getWidth())*0.5f+_leftX);
		btnBack.setY(10);
		
		
		final TextButton btnRandom = new TextButton(TextManager.getInstance().getText("ok")+" >", (TextButton.TextButtonStyle) _game.getSM().getButtonStyle(StylesManager.STYLES.GAMEPLAY_BUTTON));
		btnRandom.setX(((AliasGame.GAME_WIDTH*0.5f-_leftX)-btnRandom.getWidth())*0.5f+AliasGame.GAME_WIDTH*0.5f);
		btnRandom.setY(10);

		ClickListener navigationListener = new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				_game.getSndM().playSfx(RandomTeamsScreen.this._game.getAM().getSound("tap_button.mp3"));
				if (event.getListenerActor() == btnBack) _game.gotoTeamsConfig();
				else if (event.getListenerActor() == btnRandom) {
					
					boolean correct = true;
					
					// The player total must lie between twice and four times the team count; for
					// example, 3 teams need 6 to 12 players. A failure turns the players label
					// red, and setView turns it white again.
					if (_playerFields.size() < _teamsNumber*2 || _playerFields.size() > _teamsNumber*4) {
						_lblPlayers.getStyle().fontColor = Color.valueOf("ff7373ff");
						correct = false;
					}
					
					// checkIfCorrect runs on every field, even after an earlier failure, because
					// it is called before correct is read; once correct is false it stays false.
					for (int i = 0; i<_playerFields.size(); i++) {
						boolean check = _playerFields.get(i).checkIfCorrect();
						if (correct) correct = check;
						else correct = false;
					}
					
					
					if (correct) {
						// Old teams are cleared only after every check has passed, so a failed OK
						// leaves them as they were.
						_game.getGCM().getTeams().clear();
						// Team names come from the localized list split on '*'. Each chosen entry
						// is blanked, so no two teams share a name. The retry loop below needs at
						// least _teamsNumber non-empty entries.
						String[] defNames = TextManager.getInstance().getText("default_team_names").split("\\*");
						for (int i = 0; i<_teamsNumber; i++) {
							TeamVO tmpvo = new TeamVO();
							int rnd = (int)Math.floor(defNames.length*Math.random());
							while (defNames[rnd].equals("")) rnd = (int)Math.floor(defNames.length*Math.random());
							tmpvo.name = defNames[rnd];
							defNames[rnd] = "";
							// The team's colour is its index, 0 to _teamsNumber-1.
							tmpvo.color = i;
							tmpvo.players = new Array<String>();
							_game.getGCM().getTeams().add(tmpvo);
						}
						
						ArrayList<String> tmpRndList = new ArrayList<String>();
						
						for (int i = 0; i<_playerFields.size(); i++) tmpRndList.add(_playerFields.get(i).getText());
						
						int tmpCounter = 0;
						
						// Round-robin deal: each step takes a random remaining name and gives it
						// to the next team in turn. For example, 7 players and 3 teams give teams
						// of 3, 2 and 2.
						while (tmpRndList.size()>0) {
							int tmpRnd = (int)Math.floor(Math.random()*tmpRndList.size());
							_game.getGCM().getTeams().get(tmpCounter).players.add(tmpRndList.remove(tmpRnd));
							tmpCounter++;
							if (tmpCounter>=_game.getGCM().getTeams().size) tmpCounter = 0;
						}
						
						_game.gotoTeamsConfig();
					}
				}
			}
		};
		
		
		
		_root.addActor(btnBack);
		btnBack.addListener(navigationListener);
		_root.addActor(btnRandom);
		btnRandom.addListener(navigationListener);
		
		_lblMessage = new Label(TextManager.getInstance().getText("random_message"), _game.getSM().getLabelStyle(StylesManager.STYLES.SMALL_TEXT));
		_lblMessage.setWrap(true);
		_lblMessage.setAlignment(Align.center);

		_lblTeams = new Label(TextManager.getInstance().getText("total_teams"), _game.getSM().getLabelStyle(StylesManager.STYLES.MENU_LABEL));
		_lblTeams.setAlignment(Align.center);
		
		_subtableTeams = new Table();
		
		final Button btnMinusTeam = new Button(_game.getSM().getButtonStyle(StylesManager.STYLES.MINUS_MENU_BUTTON));
		final Label lblTeamsNumber = new Label(""+_teamsNumber, _game.getSM().getLabelStyle(StylesManager.STYLES.MENU_LABEL));
		lblTeamsNumber.setAlignment(Align.center);
		final Button btnPlusTeam = new Button(_game.getSM().getButtonStyle(StylesManager.STYLES.PLUS_MENU_BUTTON));
		
		_subtableTeams.add(btnMinusTeam).padLeft(30).padRight(30);
		_subtableTeams.add(lblTeamsNumber).padLeft(30).padRight(30);
		_subtableTeams.add(btnPlusTeam).padLeft(30).padRight(30);

		ClickListener teamChangeListener = new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				_game.getSndM().playSfx(RandomTeamsScreen.this._game.getAM().getSound("tap_button.mp3"));
				// Changes the count only inside the bounds. Minus at 2 or plus at 6 still plays
				// the sound but does nothing else.
				if ((event.getListenerActor() == btnMinusTeam && _teamsNumber>2) || (event.getListenerActor() == btnPlusTeam && _teamsNumber<6)) {
					_teamsNumber += (event.getListenerActor() == btnMinusTeam)?-1:1;
					lblTeamsNumber.setText(""+_teamsNumber);
					// _lblPlayers is assigned further down, but this listener only runs on a click
					// after the constructor has finished.
					_lblPlayers.setText(TextManager.getInstance().getText("players", new String[] {""+(_teamsNumber*2), ""+(_teamsNumber*4)}));
					setView();
				}
			}
		};
		
		btnMinusTeam.addListener(teamChangeListener);
		btnPlusTeam.addListener(teamChangeListener);
		
		_lblPlayers = new Label(TextManager.getInstance().getText("players", new String[] {""+(_teamsNumber*2), ""+(_teamsNumber*4)}), _game.getSM().getLabelStyle(StylesManager.STYLES.MENU_LABEL));
		_lblPlayers.setAlignment(Align.center);		
		
		_btnAddPlayer = new Button(_game.getSM().getButtonStyle(StylesManager.STYLES.PLUS_BIG_BUTTON));
		_btnAddPlayer.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				_game.getSndM().playSfx(RandomTeamsScreen.this._game.getAM().getSound("tap_button.mp3"));
				addPlayer();
			}
		});
		
		// The scroll area fills the vertical gap between the title and the bottom buttons.
		MAX_GROUP_Y = title.getY()-25;
		MIN_GROUP_Y = btnBack.getY()+btnBack.getHeight()+10;
		
		_table = new Table();
		
		_scroll = new ScrollPane(_table);
		_scroll.setBounds(_leftX, MIN_GROUP_Y, AliasGame.GAME_WIDTH-2*_leftX, MAX_GROUP_Y-MIN_GROUP_Y);
		_scroll.setScrollingDisabled(true, false);
		_root.addActor(_scroll);
		
		
		setView();
		
	}
	
	/**
	 * Clears the table and adds every row again in a fixed order: message, team caption, team
	 * stepper, players label, one row per field, then the add button. It must run after any change
	 * to _playerFields or _teamsNumber.
	 */
	private void setView () {
		
		_table.clear();
		
		_table.row().space(10);
		_table.add();
		_table.row();
		_table.add(_lblMessage).width(AliasGame.GAME_WIDTH-_leftX*2-100);
		_table.row().space(30);
		_table.add(_lblTeams).width(AliasGame.GAME_WIDTH-_leftX*2-100);
		_table.row().space(30);
		_table.add(_subtableTeams);
		_table.row().space(50);
		// Resets any red warning left by a failed OK.
		_lblPlayers.getStyle().fontColor = GfxUtils.rgbToColor(255, 255, 255);
		_table.add(_lblPlayers);
		_table.row().space(20);
		for (int i = 0; i<_playerFields.size(); i++) {
			_table.add(_playerFields.get(i));
			_table.row().space(20);
		}
		
		// The add button shows only while there are fewer than four players per team.
		if (_playerFields.size() < _teamsNumber*4) _table.add(_btnAddPlayer);
		_table.row().space(20);
		_table.add();

	}
	
	/**
	 * A new, empty field is numbered after the last one.
	 */
	private void addPlayer () {
		_playerFields.add(new PlayerNameField(_game, this, _playerFields.size()+1, true));
		setView();
	}
	
	/**
	 * num is 1-based. The remaining fields are renumbered so numbering stays contiguous, e.g.
	 * removing 2 of 4 leaves 1, 2, 3.
	 */
	public void removePlayer (int num) {
		_playerFields.remove(num-1);
		for (int i = 0; i<_playerFields.size(); i++) {
			_playerFields.get(i).setNum(i+1);
		}
		setView();
	}

	/**
	 * Opens the platform text prompt. An empty answer keeps the old name, and cancelling does
	 * nothing.
	 */
	public void changePlayerName (final int num) {
		
		Input.TextInputListener lst = new Input.TextInputListener() {
			public void input(String text) {
				
				if (!text.equals("")) _playerFields.get(num-1).setText(text);
				
			}
			public void canceled() {
				
			}
		};
		Gdx.input.getTextInput(lst, TextManager.getInstance().getText("enter_player_name", new String[] {""+num})+":", "", "");
		
	}
	
	/**
	 * The device back key acts like the on-screen back button.
	 */
	public boolean onBackPressed() {
		_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
		_game.gotoTeamsConfig();
		return false;
	}

}
