/*
 * Runs the main board screen. The constructor builds 72 spaces, lays them out in a
 * sideways-scrolling table, marks each team's space and restores or picks whose turn it is. Play
 * opens the card popup, which reports back through onTurnComplete. That method stores pending
 * steps in _toMove and starts a repeating timer task that walks teams one space per tick. When the
 * walk ends, nextTurn passes the turn and explainer on, updates the header and saves progress; a
 * team passing the last space wins.
 */
package com.aldeno.alias.screens;

import com.badlogic.gdx.graphics.g2d.NinePatch;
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
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.aldeno.alias.AliasGame;
import com.aldeno.alias.display.GameSpace;
import com.aldeno.alias.display.popups.CardGamePopup;
import com.aldeno.alias.display.popups.GameWinPopup;
import com.aldeno.alias.interfaces.GameplayInterface;
import com.aldeno.alias.managers.StylesManager;
import com.aldeno.alias.managers.TextManager;
import com.aldeno.alias.model.TeamVO;
import com.aldeno.alias.utils.GfxUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class GameplayScreen extends GridBaseScreen implements GameplayInterface {
	/**
	 * Built on the first onTurnComplete and rescheduled by each later one; it cancels itself when
	 * no team moves or someone wins.
	 */
	private Timer.Task _updatePosTask;
	/**
	 * A team whose space index reaches this count wraps to space 0, the finish, and wins.
	 */
	private static final int TOTAL_SPACES = 72;
	// Game space index for each filled table cell, in the order the cells are added
	private static final int[] INDEXES_SEQUENCE = { 7, 8, 9, 21, 22, 23, 35, 36,
		37, 49, 50, 51, 6, 10, 20, 24, 34, 38, 48, 52, 5, 11, 19, 25, 33,
		39, 47, 53, 4, 12, 18, 26, 32, 40, 46, 54, 3, 13, 17, 27, 31, 41,
		45, 55, 2, 14, 15, 16, 28, 29, 30, 42, 43, 44, 56, 1, 57, 0, 71,
		70, 69, 68, 67, 66, 65, 64, 63, 62, 61, 60, 59, 58 };

	/**
	 * One background chip per team, in team order, so chip i belongs to turn i; nextTurn shows
	 * only the current team's chip.
	 */
	private Array<Image> _chips;
	private Label _lblTurn, _lblWho;
	private TextButton _btnExit, _btnPlay;
	private CardGamePopup _popup;
	private Table _gameField;
	private Array<GameSpace> _gameSpaces;
	private ScrollPane _scroll;
	/**
	 * Steps still to walk per team, indexed like the team list; each tick decrements every
	 * positive entry once.
	 */
	private int[] _toMove;
	/**
	 * Counts nextTurn calls; every fifth call shows an ad and resets the count.
	 */
	private int _adCounter = 0;
	/**
	 * Armed by a first exit or back press; a second press within 2 seconds goes to the menu,
	 * otherwise a timer clears it.
	 */
	private boolean _waitForExit = false;

	/**
	 * Builds the board from the current settings and restores or picks the turn. The field is
	 * filled with exactly 72 spaces in INDEXES_SEQUENCE order, so the layout loops must add
	 * exactly 72.
	 */
	public GameplayScreen(final AliasGame g) {
		super(g);

		Label.LabelStyle statusStyle = new Label.LabelStyle(_game.getAM()
				.getFont("Lato-Regular.ttf", 35), GfxUtils.rgbToColor(255,
				255, 255));
		_chips = new Array<Image>();
		for (int i = 0; i < _game.getGCM().getTeams().size; i++) {
			final Image chip = new Image(new NinePatchDrawable(
					new NinePatch(_game.getAM().getTextureFromAtlas(
							"team_bg" + _game.getGCM().getTeams().get(i).color),
							10, 10, 10, 10)));
			// Fills the header band above the delimiter at 1175, from y 1184 to 5 below the top
			// and 5 inside each side margin.
			chip.setX(_leftX + 5);
			chip.setY(1184.0f);
			chip.setWidth(AliasGame.GAME_WIDTH - 2.0f * _leftX - 10.0f);
			chip.setHeight(AliasGame.GAME_HEIGHT - 1179.0f - 10.0f);
			_chips.add(chip);
			_root.addActor(chip);
		}
		
		_lblTurn = new Label(TextManager.getInstance().getText("turn"),
				statusStyle);
		_lblTurn.setEllipsis(true);
		_lblTurn.setY(AliasGame.GAME_HEIGHT - 10.0f - _lblTurn.getHeight());
		_lblTurn.setX(15.0f + _leftX);
		_lblTurn.setWidth(AliasGame.GAME_WIDTH - 2.0f * _leftX - 10.0f - 20.0f);
		_lblTurn.setAlignment(Align.center);
		_root.addActor(_lblTurn);

		_lblWho = new Label(" ", statusStyle);
		_lblWho.setEllipsis(true);
		_lblWho.setY(1187.0f);
		_lblWho.setX(_lblTurn.getX());
		_lblWho.setWidth(_lblTurn.getWidth());
		_lblWho.setAlignment(Align.center);
		_root.addActor(_lblWho);

		_btnExit = new TextButton(TextManager.getInstance().getText("exit"),
				(TextButton.TextButtonStyle) _game.getSM().getButtonStyle(
						StylesManager.STYLES.GAMEPLAY_BUTTON));
		// Centres the button between _leftX and the screen middle; _btnPlay uses the same formula
		// shifted into the right half.
		_btnExit.setX((0.5f * AliasGame.GAME_WIDTH - _leftX - _btnExit
				.getWidth()) * 0.5f + _leftX);
		_btnExit.setY(10.0f);

		_btnPlay = new TextButton(TextManager.getInstance()
				.getText("play_ingame"),
				(TextButton.TextButtonStyle) _game.getSM().getButtonStyle(
						StylesManager.STYLES.GAMEPLAY_BUTTON));
		_btnPlay.setX((0.5f * AliasGame.GAME_WIDTH - _leftX - _btnPlay
				.getWidth()) * 0.5f + 0.5f * AliasGame.GAME_WIDTH);
		_btnPlay.setY(10.0f);

		_popup = new CardGamePopup(_game, this);

		ClickListener buttonListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				_game.getSndM().playSfx(
						_game.getAM().getSound("tap_button.mp3"));
				// Starts the current team's turn with its space's number minus one and the space
				// type.
				if (event.getListenerActor() == _btnPlay) {
					_popup.setVisible(true);
					GameSpace curSpace = _gameSpaces.get(_game.getGCM()
							.getTeams().get(_game.getGCM().getCurTurn()).curSpace);
					_popup.startTurn(_game.getGCM().getCurTurn(),
							curSpace.getNum() - 1, curSpace.getType());
				} else if (event.getListenerActor() == _btnExit) {
					if (_waitForExit) {
						_game.gotoMenu();
						_game.showAd();
					} else {
						_waitForExit = true;
						_game.toast(TextManager.getInstance().getText(
								"really_to_menu"));
						Timer.schedule(new Timer.Task() {
							@Override
							public void run() {
								_waitForExit = false;
							}
						}, 2.0f);
					}
				}
			}
		};
		_btnExit.addListener(buttonListener);
		_btnPlay.addListener(buttonListener);

		_root.addActor(_btnExit);
		_root.addActor(_btnPlay);

		_gameField = new Table();
		int counter = 1;
		_gameSpaces = new Array<GameSpace>();
		// Type comes from i modulo 12: 0 is the finish, 12, 24 and so on are motions, 9, 21
		// celebrities, 6, 18 emotions, 3, 15 story, each normal when its special is off. Numbered
		// spaces take counter, cycling 1 to 8; celebrity and story spaces take no number and don't
		// advance it, so with story on, spaces 2, 3, 4 get 2, none, 3.
		for (int i = 0; i < TOTAL_SPACES; i++) {
			if (i == 0) {
				_gameSpaces.add(new GameSpace("finish", _game,
						(int) Math.floor(Math.random() * 8) + 1));
			} else if (i % 12 == 0) {
				if (_game.getGCM().getSpecial("motions"))
					_gameSpaces.add(new GameSpace("motions", _game, counter));
				else
					_gameSpaces.add(new GameSpace("normal", _game, counter));
				counter++;
			} else if ((i - 9) % 12 == 0) {
				if (_game.getGCM().getSpecial("celebrity"))
					_gameSpaces.add(new GameSpace("celebrities", _game));
				else {
					_gameSpaces.add(new GameSpace("normal", _game, counter));
					counter++;
				}
			} else if ((i - 6) % 12 == 0) {
				if (_game.getGCM().getSpecial("emotions"))
					_gameSpaces.add(new GameSpace("emotions", _game, counter));
				else
					_gameSpaces.add(new GameSpace("normal", _game, counter));
				counter++;
			} else if ((i - 3) % 12 == 0) {
				if (_game.getGCM().getSpecial("story"))
					_gameSpaces.add(new GameSpace("story", _game));
				else {
					_gameSpaces.add(new GameSpace("normal", _game, counter));
					counter++;
				}
			} else {
				_gameSpaces.add(new GameSpace("normal", _game, counter));
				counter++;
			}
			if (counter > 8) {
				counter = 1;
			}
		}

		// curIndex walks INDEXES_SEQUENCE; every row has a 10-wide spacer, 15 cells 100 wide and
		// another spacer.
		int curIndex = 0;
		int specIndex = 1;
		_gameField.add().width(10.0f).height(150.0f).space(15.0f);
		// Every fourth cell is a gap, leaving four groups of three; specIndex meets curIndex at 1,
		// 4, 7 and 10, so each group's middle space is top-aligned in the 150-high row and its
		// neighbours sit at the bottom.
		for (int i = 1; i <= 15; i++) {
			if (i % 4 == 0) {
				_gameField.add().width(100.0f).height(150.0f).space(15.0f);
			} else {
				if (specIndex == curIndex) {
					specIndex += 3;
					_gameField
							.add(_gameSpaces.get(INDEXES_SEQUENCE[curIndex]))
							.width(100.0f).height(100.0f).top().space(15.0f);
				} else
					_gameField
							.add(_gameSpaces.get(INDEXES_SEQUENCE[curIndex]))
							.width(100.0f).height(100.0f).bottom().space(15.0f);
				curIndex++;
			}
		}
		_gameField.add().width(10.0f).height(100.0f).space(15.0f);
		_gameField.row().space(15.0f);

		// Spaces in the odd columns only, eight per row, 32 over four rows.
		for (int j = 0; j < 4; j++) {
			_gameField.add().width(10.0f).height(100.0f).space(15.0f);
			for (int i = 1; i <= 15; i++) {
				if (i % 2 != 0) {
					_gameField
							.add(_gameSpaces.get(INDEXES_SEQUENCE[curIndex]))
							.width(100.0f).height(100.0f).space(15.0f);
					curIndex++;
				} else {
					_gameField.add().width(100.0f).height(100.0f).space(15.0f);
				}
			}
			_gameField.add().width(10.0f).height(100.0f).space(15.0f);
			_gameField.row().space(15.0f);
		}

		_gameField.add().width(10.0f).height(100.0f).space(15.0f);
		for (int i = 1; i <= 15; i++) {
			// Gaps at columns 2, 6, 10 and 14, leaving 11 spaces.
			if ((i - 2) % 4 == 0) {
				_gameField.add().width(100.0f).height(100.0f).space(15.0f);
			} else {
				_gameField.add(_gameSpaces.get(INDEXES_SEQUENCE[curIndex]))
						.width(100.0f).height(100.0f).space(15.0f);
				curIndex++;
			}
		}
		_gameField.add().width(10.0f).height(100.0f).space(15.0f);
		_gameField.row().space(15.0f);
		_gameField.add().width(10.0f).height(100.0f).space(15.0f);
		for (int i = 1; i <= 15; i++) {
			// Only the first and last columns hold spaces.
			if (i == 1 || i == 15) {
				_gameField.add(_gameSpaces.get(INDEXES_SEQUENCE[curIndex]))
						.width(100.0f).height(100.0f).bottom().space(15.0f);
				curIndex++;
			} else {
				_gameField.add().width(100.0f).height(100.0f).space(15.0f);
			}
		}
		_gameField.add().width(10.0f).height(100.0f).space(15.0f);
		_gameField.row().space(15.0f);
		_gameField.add().width(10.0f).height(100.0f).space(15.0f);
		// A full row of 15 brings curIndex to 72.
		for (int i = 1; i <= 15; i++) {
			_gameField.add(_gameSpaces.get(INDEXES_SEQUENCE[curIndex]))
					.width(100.0f).height(100.0f).bottom().space(15.0f);
			curIndex++;
		}

		_scroll = new ScrollPane(_gameField);

		_scroll.setBounds(_leftX, 125.0f, AliasGame.GAME_WIDTH - 2.0f * _leftX,
				AliasGame.GAME_HEIGHT - 230.0f);
		_scroll.setScrollingDisabled(false, true);
		_root.addActor(_scroll);

		for (int i = 0; i < _game.getGCM().getTeams().size; i++) {
			_gameSpaces.get(_game.getGCM().getTeams().get(i).curSpace).addColor(_game.getGCM().getTeams().get(i).color);
		}
		// A negative turn means none is saved: a random team is stored and nextTurn advances it by
		// one. Otherwise the team and its explainer step back one with wrap, so nextTurn lands on
		// the same pair; turn 0 of 3 becomes 2, then 0 again.
		if (_game.getGCM().getCurTurn() < 0) {
			_game.getGCM().setCurTurn((int) Math.floor(Math.random()
					* _game.getGCM().getTeams().size));
		} else {
			int curTurn = _game.getGCM().getCurTurn();
			_game.getGCM().getTeams().get(curTurn).curExplaining--;
			if (_game.getGCM().getTeams().get(curTurn).curExplaining < 0) {
				_game.getGCM().getTeams().get(curTurn).curExplaining = _game
						.getGCM().getTeams().get(curTurn).players.size - 1;
			}
			_game.getGCM().setCurTurn(_game.getGCM().getCurTurn() - 1);
			if (_game.getGCM().getCurTurn() < 0) {
				_game.getGCM().setCurTurn(_game.getGCM().getTeams().size - 1);
			}
		}

		_root.addActor(_popup);
		_popup.setVisible(false);
		_toMove = new int[_game.getGCM().getTeams().size];
		Arrays.fill(_toMove, 0);
		nextTurn();
		_game.showAd();
	}

	/**
	 * Advances the turn and that team's explainer, each wrapping to 0, shows only its chip,
	 * updates both labels and saves progress, which the constructor's step-back later restores.
	 */
	private void nextTurn() {
		_game.getGCM().setCurTurn(_game.getGCM().getCurTurn() + 1);
		if (_game.getGCM().getCurTurn() >= _game.getGCM().getTeams().size)
			_game.getGCM().setCurTurn(0);
		int curTurn = _game.getGCM().getCurTurn();
		_game.getGCM().getTeams().get(curTurn).curExplaining++;
		if (_game.getGCM().getTeams().get(curTurn).curExplaining >= _game
				.getGCM().getTeams().get(curTurn).players.size)
			_game.getGCM().getTeams().get(curTurn).curExplaining = 0;
		_lblTurn.setVisible(true);
		for (int i = 0; i < _chips.size; i++) {
			if (i == curTurn) {
				_chips.get(i).setVisible(true);
			} else {
				_chips.get(i).setVisible(false);
			}
		}
		_lblTurn.setText(TextManager.getInstance().getText("turn") + "'"
				+ _game.getGCM().getTeams().get(curTurn).name + "'");
		_lblWho.setText(TextManager.getInstance().getText("explains", new String[] { _game
				.getGCM().getTeams().get(curTurn).players
				.get(_game.getGCM().getTeams().get(curTurn).curExplaining) }));
		_game.getGCM().saveProgress();
		// The constructor's own call makes the count 1, so its first ad here comes on the fifth
		// call.
		_adCounter++;
		if (_adCounter > 4) {
			_adCounter = 0;
			_game.showAd();
		}
	}

	@Override
	public void dispose() {
		_popup.dispose();
	}

	@Override
	public void onTurnComplete(int points, int bonusPointTeam) {
		// Buttons stay untouchable until the walk task calls nextTurn, so play and exit presses
		// are ignored mid-move.
		_btnExit.setTouchable(Touchable.disabled);
		_btnPlay.setTouchable(Touchable.disabled);
		_popup.setVisible(false);
		// Only positive entries are walked, so zero or negative points leave the team in place.
		_toMove[_game.getGCM().getCurTurn()] = points;
		_lblTurn.setVisible(false);
		for (int i = 0; i < _chips.size; i++) {
			_chips.get(i).setVisible(false);
		}
		_lblWho.setText("");
		// A bonus team, index above -1, gets one step.
		if (bonusPointTeam > -1) {
			_toMove[bonusPointTeam] = 1;
		}

		// Built once; it reads _toMove and the teams on every tick, so rescheduling it serves
		// later turns.
		if (_updatePosTask == null) {
			_updatePosTask = new Timer.Task() {
				@Override
				public void run() {
					boolean moved = false, win = false;
					ArrayList<Integer> whoWin = new ArrayList<Integer>();
					for (int i = 0; i < _toMove.length; i++) {
						// Moves each team with steps left by one space, shifting its colour from
						// the old space to the new one.
						if (_toMove[i] > 0) {
							_gameSpaces.get(_game.getGCM().getTeams().get(i).curSpace)
									.removeColor(_game.getGCM().getTeams().get(i).color);
							_toMove[i]--;
							_game.getGCM().getTeams().get(i).curSpace++;
							// Wrapping to the finish drops any steps left and records the winner;
							// several teams can win on one tick.
							if (_game.getGCM().getTeams().get(i).curSpace == _gameSpaces.size) {
								_game.getGCM().getTeams().get(i).curSpace = 0;
								_toMove[i] = 0;
								win = true;
								whoWin.add(i);
							}
							_gameSpaces.get(_game.getGCM().getTeams().get(i).curSpace).addColor(_game.getGCM().getTeams().get(i).color);
							moved = true;
							_game.getSndM().playSfx(_game.getAM().getSound("step.mp3"));
						}
					}
					// Stops only this repeating task, so a pending reset of the exit confirmation
					// still runs.
					if (!moved || win) {
						_updatePosTask.cancel();
						_btnExit.setTouchable(Touchable.enabled);
						_btnPlay.setTouchable(Touchable.enabled);
						nextTurn();
					}
					// nextTurn has already saved progress, so resetProgress clears it after the
					// win popup is added.
					if (win) {
						_game.getSndM().playSfx(_game.getAM().getSound("win.mp3"));
						_root.addActor(new GameWinPopup(_game, whoWin));
						_game.getGCM().resetProgress();
					}
				}
			};
		}

		// First tick 0.35 seconds after the turn ends, then every 0.35 seconds until the task
		// cancels itself.
		Timer.schedule(_updatePosTask, 0.35f, 0.35f);
	}

	@Override
	public boolean onBackPressed() {
		_game.getSndM().playSfx(_game.getAM().getSound("tap_button.mp3"));
		// An open popup takes the back press; otherwise the same two-press exit rule as the exit
		// button applies.
		if (_popup.isVisible()) {
			_popup.onBackPressed();
		} else {
			if (_waitForExit) {
				_game.gotoMenu();
				_game.showAd();
			} else {
				_waitForExit = true;
				_game.toast(TextManager.getInstance().getText("really_to_menu"));
				Timer.schedule(new Timer.Task() {
					@Override
					public void run() {
						_waitForExit = false;
					}
				}, 2.0f);
			}
		}
		return false;
	}
}
