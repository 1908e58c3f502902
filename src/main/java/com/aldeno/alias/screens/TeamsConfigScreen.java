/*
 * Screen where the player sets up teams before a game. The constructor builds the title, the back
 * and start buttons, and a vertical scroll of TeamPanel views. It then rebuilds the panels from
 * the team list held by getGCM(), or creates two default teams if that list is empty. The _teams
 * list and the getGCM() team list are kept in the same order, so index i in one matches index i in
 * the other. Each panel calls back through TeamConfigInterface, and the callbacks find their team
 * by color and then use that same index on the getGCM() list.
 */
package com.aldeno.alias.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.aldeno.alias.AliasGame;
import com.aldeno.alias.display.PlayerNameField;
import com.aldeno.alias.display.TeamPanel;
import com.aldeno.alias.interfaces.TeamConfigInterface;
import com.aldeno.alias.managers.StylesManager;
import com.aldeno.alias.managers.TextManager;
import com.aldeno.alias.model.TeamVO;

import java.util.Arrays;

public class TeamsConfigScreen extends GridScrollBaseScreen implements TeamConfigInterface {
	private Array<TeamPanel> _teams;
	/**
	 * One slot per panel color: 1 means a panel already uses that color index, 0 means it is free.
	 */
	private int[]			 _usedColors;
	private Button 			 _btnAddTeam, _btnRandomTeams;
	/**
	 * Row under the last team panel that holds the add-team and random-teams buttons.
	 */
	private Table 			 _subtable;
	
	public TeamsConfigScreen(AliasGame game) {
		super(game);
		_teams = new Array<TeamPanel>();
		_usedColors = new int[TeamPanel.TOTAL_COLORS];
		Arrays.fill(_usedColors, 0);
		
		//заголовок
		Label title = new Label(TextManager.getInstance().getText("teams").toUpperCase(), _game.getSM().getLabelStyle(StylesManager.STYLES.TITLE_LABEL));
		title.setX((AliasGame.GAME_WIDTH - title.getWidth()) * 0.5f);
		title.setY(AliasGame.GAME_HEIGHT - 25 - title.getHeight());
		_root.addActor(title);
		
		//навигация
		final TextButton btnBack = new TextButton("< " + TextManager.getInstance().getText("back"), (TextButton.TextButtonStyle)_game.getSM().getButtonStyle(StylesManager.STYLES.GAMEPLAY_BUTTON));
		// Centers the button in the left half, between _leftX and the screen middle, giving
		// (GAME_WIDTH/2 - _leftX - w)/2 + _leftX.
		btnBack.setX(((AliasGame.GAME_WIDTH * 0.5f) - _leftX - btnBack.getWidth()) * 0.5f + _leftX);
		btnBack.setY(10);
		final TextButton btnPlay = new TextButton(TextManager.getInstance().getText("start") + "!", (TextButton.TextButtonStyle)_game.getSM().getButtonStyle(StylesManager.STYLES.GAMEPLAY_BUTTON));
		// Uses the same centering offset as the back button, shifted to start at the screen
		// middle, so the two buttons are mirrored.
		btnPlay.setX(((AliasGame.GAME_WIDTH * 0.5f) - _leftX - btnPlay.getWidth()) * 0.5f + AliasGame.GAME_WIDTH * 0.5f);
		btnPlay.setY(10);
		
		//рандом команд
		Button.ButtonStyle randomTeamStyle = new Button.ButtonStyle();
		randomTeamStyle.down = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("random_teams_down"));
		randomTeamStyle.up   = new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("random_teams_up"));
		_btnAddTeam = new Button(_game.getSM().getButtonStyle(StylesManager.STYLES.PLUS_BIG_BUTTON));
		_btnAddTeam.addListener(new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
				// Adding teams beyond the defaults and random teams are both gated behind the pro
				// check; otherwise the offer popup is shown.
				if (_game.getGCM().isAvailableProFeatures()) {
					addTeam();
				} else {
					_game.showOfferPopup();
				}
			}
		});
		_btnRandomTeams = new Button(randomTeamStyle);
		_btnRandomTeams.addListener(new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
				if (_game.getGCM().isAvailableProFeatures()) {
					_game.gotoRandomTeams();
				} else {
					_game.showOfferPopup();
				}
			}
		});
		
		ClickListener navigationListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
				// One listener serves both buttons and tells them apart by the actor it is
				// attached to.
				if (event.getListenerActor() == btnPlay) {
					//далее
					if (checkIfCorrect()) {
						for (int i = 0; i < _game.getGCM().getTeams().size; i++) {
							_game.getGCM().getTeams().get(i).curSpace = 0;
							// Picks a random starting explainer index in [0, players.size); for
							// example, 3 players and random 0.7 give floor(2.1) = 2.
							_game.getGCM().getTeams().get(i).curExplaining = (int)Math.floor(_game.getGCM().getTeams().get(i).players.size * Math.random());
						}
						_game.getGCM().saveProgress();
						_game.gotoGameplay();
					}
				} else if (event.getListenerActor() == btnBack) {
					//назад, к конфигурации игры
					_game.gotoGameConfig();
				}
			}
		};
		
		btnBack.addListener(navigationListener);
		btnPlay.addListener(navigationListener);
		_root.addActor(btnPlay);
		_root.addActor(btnBack);
		
		//все вьюхи команд храним в _table, ScrollPane указывает на _table
		MAX_GROUP_Y = title.getY() - 10.f;
		MIN_GROUP_Y = btnPlay.getY() + btnPlay.getHeight() + 10.f;
		_table = new Table();
		_subtable = new Table();
		_scroll = new ScrollPane(_table);
		_scroll.setBounds(0, MIN_GROUP_Y, AliasGame.GAME_WIDTH, MAX_GROUP_Y - MIN_GROUP_Y);
		// Only vertical scrolling is allowed.
		_scroll.setScrollingDisabled(true, false);
		_root.addActor(_scroll);
		
		Array<TeamVO> teamsData = _game.getGCM().getTeams();
		if (teamsData.size == 0) {
			// addToGCM is true so the two default teams are also stored in the game team list,
			// which is empty here.
			addTeam(false, true, -1, "");
			addTeam(false, true, -1, "");
		} else {
			for (int i = 0; i < teamsData.size; i++) {
				// The first two teams are restored without a remove option, as the default teams
				// are.
				if (i < 2) {
					addTeam(false, false, teamsData.get(i).color, teamsData.get(i).name);
				} else {
					addTeam(true, false, teamsData.get(i).color, teamsData.get(i).name);
				}
				Array<String> playersData = teamsData.get(i).players;
				for (int j = 0; j < playersData.size; j++) {
					// A new panel already has two player fields, so extra fields are added only
					// from the third stored name on.
					if (j > 1) {
						_teams.peek().addPlayer();
					}
					_teams.peek().getPlayersFields().get(j).setText(playersData.get(j));
				}
			}
		}
	}
	
	private void addTeam() {
		// Team added by the player: removable, stored in the game list, with a free color and a
		// random default name.
		addTeam(true, true, -1, "");
	}
	
	/**
	 * Creates a panel, then refreshes the layout and, if addToGCM, appends a matching TeamVO;
	 * color -1 means take the first free color and an empty name means pick a default one.
	 */
	private void addTeam(boolean mayRemove, boolean addToGCM, int color, String name) {
		String curName = name;
		
		//без имени - берём случайное стандартное имя, которого ещё нет среди команд
		if (curName.equals("")) {
			// The localized default names are one string separated by '*'.
			String[] defNames = TextManager.getInstance().getText("default_team_names").split("\\*");
			boolean unique = false;
			while (!unique) {
				curName = defNames[(int)Math.floor(defNames.length * Math.random())];
				int i;
				for (i = 0; i < _game.getGCM().getTeams().size; i++) {
					if (curName.equals(_game.getGCM().getTeams().get(i).name)) {
						unique = false;
						break;
					}
				}
				// i reaches the list size only when the loop ran without breaking, meaning no
				// existing team has this name.
				if (i == _game.getGCM().getTeams().size) {
					unique = true;
				}
			}
		}

		if (color == -1) {
			// Takes the lowest free color index and marks it used.
			for (int i = 0; i < _usedColors.length; i++) {
				if (_usedColors[i] == 0) {
					_usedColors[i] = 1;
					final TeamPanel team = new TeamPanel(i, curName, _game, this);
					team.setRemovable(mayRemove);
					_teams.add(team);
					break;
				}
			}
		} else {
			// A restored team keeps its stored color, which is marked used so new teams skip it.
			_usedColors[color] = 1;
			final TeamPanel team = new TeamPanel(color, curName, _game, this);
			team.setRemovable(mayRemove);
			_teams.add(team);
		}
		
		setTeamsView();
		// The layout runs before the scroll is set so that _table's height is current.
		_scroll.layout();
		if (addToGCM) {
			TeamVO newTeam = new TeamVO();
			newTeam.name = curName;
			newTeam.color = _teams.peek().getTeamColor();
			newTeam.players = new Array<String>();
			// The stored players are taken from the panel's first two fields, matching the two
			// fields every new panel starts with.
			newTeam.players.add(_teams.peek().getPlayersFields().get(0).getText());
			newTeam.players.add(_teams.peek().getPlayersFields().get(1).getText());
			_game.getGCM().getTeams().add(newTeam);
			// Scrolls to the bottom so the team just added is visible; restored teams leave the
			// view at the top.
			_scroll.setScrollY(_table.getHeight());
		} else {
			_scroll.setScrollY(0);
		}
	}
	
	/**
	 * Rebuilds the table from scratch: a spacer, the panels (30 units apart), the button row, then
	 * a closing spacer.
	 */
	private void setTeamsView() {
		//проставляем все команды
		_table.clear();
		_table.row().space(10.f);
		_table.add(); //пустая ячейка-отступ
		_table.row().space(10.f);
		for (int i = 0; i < _teams.size; i++) {
			_table.add(_teams.get(i));
			if (i < _teams.size - 1)
				_table.row().space(30.f);
			else
				_table.row().space(10.f);
		}
		_subtable.clear();
		// At 6 teams the add button is left out, and the random button loses its left padding so
		// it sits alone.
		if (_teams.size < 6)
			_subtable.add(_btnAddTeam).padRight(100.f);
		_subtable.add(_btnRandomTeams).padLeft((_teams.size < 6) ? 100.f : 0);
		_table.add(_subtable);
		_table.row().space(20.f);
		_table.add(); //пустая ячейка-отступ
	}
	
	private boolean checkIfCorrect() {
		boolean correct = true;
		
		// Every panel's check runs, without stopping at the first failure, and the result is true
		// only if all of them pass.
		for (int i = 0; i < _teams.size; i++) {
			boolean playerRes = _teams.get(i).checkIfCorrect();
			if (correct)
				correct = playerRes;
		}
		
		return correct;
	}

	@Override
	public boolean onBackPressed() {
		_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
		_game.gotoGameConfig();
		return false;
	}

	@Override
	public void updateTeamsView() {
		setTeamsView();
	}
	
	@Override
	public void updateTeamName(int color, String val) {
		for (int i = 0; i < _teams.size; i++) {
			if (_teams.get(i).getTeamColor() == color) {
				// Uses the panel's index in _teams as the index into the game team list, which
				// relies on both lists being in the same order.
				_game.getGCM().getTeams().get(i).name = val;
				break;
			}
		}
	}

	@Override
	public void updatePlayerName(int color, int index, String val) {
		for (int i = 0; i < _teams.size; i++) {
			if (_teams.get(i).getTeamColor() == color) {
				_game.getGCM().getTeams().get(i).players.set(index, val);
				break;
			}
		}
	}

	@Override
	public void removePlayer(int color, int index) {
		for (int i = 0; i < _teams.size; i++) {
			if (_teams.get(i).getTeamColor() == color) {
				_game.getGCM().getTeams().get(i).players.removeIndex(index);
				break;
			}
		}
	}

	@Override
	public void addPlayer(int color) {
		for (int i = 0; i < _teams.size; i++) {
			if (_teams.get(i).getTeamColor() == color) {
				// Stores the new field's text only if the panel has more fields than stored names,
				// so a repeated call adds no duplicate.
				if (_teams.get(i).getPlayersFields().size > _game.getGCM().getTeams().get(i).players.size) {
					_game.getGCM().getTeams().get(i).players.add(_teams.get(i).getPlayersFields().peek().getText());
				}
				break;
			}
		}
	}

	@Override
	public void removeTeam(int teamColor) {
		for (int i = 0; i < _teams.size; i++) {
			if (_teams.get(i).getTeamColor() == teamColor) {
				// Frees the color for later teams and removes the same index from both lists; i--
				// re-checks the slot that moved into position i.
				_usedColors[teamColor] = 0;
				_teams.removeIndex(i);
				_game.getGCM().getTeams().removeIndex(i);
				i--;
			}
		}
		setTeamsView();
	}
	
}
