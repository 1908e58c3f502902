/*
 * Plays turns on the board through the UI: specials setup, scoring and marker steps, the last word
 * going to another team, ads, special spaces with the casino bonus, winning, and BACK during a
 * round. board starts a two-team game, optionally with premium and all four specials set directly
 * in the config manager. turnAt puts a team on a chosen space and reopens gameplay for it. timeUp
 * ends the round with one large frame, and card reaches the word card inside the CardGamePopup.
 */
package com.aldeno.alias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.aldeno.alias.display.GameSpace;
import com.aldeno.alias.display.cards.GameCard;
import com.aldeno.alias.display.popups.CardGamePopup;
import com.aldeno.alias.display.popups.GameWinPopup;
import com.aldeno.alias.display.popups.RateUsPopup;
import com.aldeno.alias.managers.GameConfigManager;
import com.aldeno.alias.model.TeamVO;
import com.aldeno.alias.screens.MainMenuScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class TurnTest {
	/** Two teams on the board, with premium and every special on when asked. */
	private static AliasGame board(Harness.Phone phone, boolean specials) {
		AliasGame game = Harness.menu(phone);
		if (specials) {
			game.getGCM().activatePro();
			for (String kind : new String[] {GameConfigManager.SPACE_CELEBRITY, GameConfigManager.SPACE_STORY, GameConfigManager.SPACE_EMOTIONS, GameConfigManager.SPACE_MOTIONS})
				game.getGCM().setSpecial(kind, true);
		}
		Harness.click(game, "1. Play");
		Harness.click(game, "Next");
		Harness.click(game, "Start");
		return game;
	}

	/** The board again with the team on the given space and its turn next. */
	private static void turnAt(AliasGame game, int team, int space) {
		// Setting the space and the current turn before gotoGameplay makes the rebuilt board open
		// a turn of that space's kind. Thirty frames let the card popup appear.
		game.getGCM().getTeams().get(team).curSpace = space;
		game.getGCM().setCurTurn(team);
		game.gotoGameplay();
		Harness.click(game, "Play");
		Harness.frames(game, 30);
	}

	private static void timeUp(AliasGame game) {
		// A delta of 1000 in one frame runs the round clock out, and the normal 1/60 is restored
		// for later frames.
		Harness.delta = 1000;
		Harness.frames(game, 1);
		Harness.delta = 1 / 60f;
	}

	private static GameCard card(AliasGame game) {
		return Harness.first(Harness.first(game.getStage().getRoot(), CardGamePopup.class), GameCard.class);
	}

	private static TeamVO team(AliasGame game, int i) {
		return game.getGCM().getTeams().get(i);
	}

	@Test
	public void boardHasTheChosenSpecialsAndNamesTheTeamOnTurn() {
		Harness.Phone phone = new Harness.Phone();
		final AliasGame game = board(phone, true);
		Map<String, Integer> kinds = new HashMap<String, Integer>();
		for (GameSpace space : Harness.all(game.getStage().getRoot(), GameSpace.class)) kinds.merge(space.getType(), 1, Integer::sum);
		// Spaces are counted by type; with all specials on, the total is 72.
		assertEquals(72, kinds.values().stream().mapToInt(Integer::intValue).sum());
		assertEquals(Integer.valueOf(1), kinds.get("finish"));
		assertEquals(Integer.valueOf(5), kinds.get("motions"));
		assertEquals(Integer.valueOf(6), kinds.get("celebrities"));
		assertEquals(Integer.valueOf(6), kinds.get("emotions"));
		assertEquals(Integer.valueOf(6), kinds.get("story"));
		assertNotNull(Harness.find(game, "Turn:'" + team(game, game.getGCM().getCurTurn()).name + "'"));

		// The first Exit only shows a warning toast; the second leaves to the main menu.
		Harness.click(game, "Exit");
		assertTrue(phone.called("toast: Press again to leave to the menu"));
		Harness.click(game, "Exit");
		assertTrue(game.getScreen() instanceof MainMenuScreen);
	}

	@Test
	public void normalTurnScoresAndStepsTheMarker() {
		final AliasGame game = board(new Harness.Phone(), false);
		int me = game.getGCM().getCurTurn();
		GameSpace finish = null;
		for (GameSpace space : Harness.all(game.getStage().getRoot(), GameSpace.class)) if (space.getType().equals("finish")) finish = space;
		Harness.click(game, "Play");
		Harness.frames(game, 30);
		GameCard card = card(game);
		assertEquals(finish.getNum() - 1, card.getHighlight());
		String first = card.getWords()[card.getHighlight()];
		Harness.click(game, "Right");
		Harness.frames(game, 30);
		assertEquals(finish.getNum() - 1, card.getHighlight());
		Harness.click(game, "Wrong");
		Harness.frames(game, 30);
		timeUp(game);
		assertNotNull(Harness.find(game, "Who guessed the last word?"));
		// With the playing team taking the last word, Right, Wrong and that word together give 1
		// point. Clicking word w0 on the result list then raises the total to 3.
		Harness.click(game, team(game, me).name);
		assertNotNull(Harness.find(game, "Points: 1"));
		assertNotNull(Harness.find(game, first));
		Harness.click(game, game.getStage().getRoot().findActor("w0"));
		assertNotNull(Harness.find(game, "Points: 3"));
		Harness.click(game, "OK");
		// steps logs each new space the marker reaches, starting at 0. The sequence 0, 1, 2, 3
		// shows the 3 points walked one space at a time.
		List<Integer> steps = new ArrayList<Integer>(Arrays.asList(0));
		Harness.waitUntil(game, () -> {
			if (team(game, me).curSpace != steps.get(steps.size() - 1)) steps.add(team(game, me).curSpace);
			return game.getGCM().getCurTurn() != me;
		});
		assertEquals(Arrays.asList(0, 1, 2, 3), steps);
		assertEquals(1 - me, game.getGCM().getCurTurn());
		assertNotNull(Harness.find(game, "Turn:'" + team(game, 1 - me).name + "'"));

		// setWords pads a short list to the card's eight slots with empty strings.
		GameCard fresh = new GameCard(game, "normal");
		fresh.setWords(new String[] {first});
		assertEquals(Arrays.asList(first, "", "", "", "", "", "", ""), Arrays.asList(fresh.getWords()));
	}

	@Test
	public void anotherTeamGuessingTheLastWordMovesItOneSpace() {
		final AliasGame game = board(new Harness.Phone(), false);
		int me = game.getGCM().getCurTurn();
		Harness.click(game, "Play");
		Harness.frames(game, 30);
		timeUp(game);
		// When the other team takes the last word, it moves one space, and the playing team, with
		// no points, stays at 0.
		Harness.click(game, team(game, 1 - me).name);
		Harness.click(game, "OK");
		Harness.waitUntil(game, () -> game.getGCM().getCurTurn() != me);
		assertEquals(0, team(game, me).curSpace);
		assertEquals(1, team(game, 1 - me).curSpace);
	}

	@Test
	public void anAdEveryFifthTurn() {
		Harness.Phone phone = new Harness.Phone();
		final AliasGame game = board(phone, false);
		// The ad count reads 1 at the start of each of the first four turns and 2 once the fourth
		// turn is over.
		for (int turn = 1; turn <= 4; turn++) {
			assertEquals(1, phone.count("showAd"));
			Harness.click(game, "Play");
			Harness.frames(game, 30);
			timeUp(game);
			Harness.click(game, "Nobody guessed");
			int playing = game.getGCM().getCurTurn();
			Harness.click(game, "OK");
			Harness.waitUntil(game, () -> game.getGCM().getCurTurn() != playing);
		}
		assertEquals(2, phone.count("showAd"));
	}

	@Test
	public void specialTurnsShowTheirTaskAndTheCasinoAddsItsBonus() {
		final AliasGame game = board(new Harness.Phone(), true);
		// On this board, space 12 gives a motion task and space 6 an emotion task. The emotion
		// card hides Right until play_up is pressed.
		turnAt(game, 0, 12);
		assertNotNull(Harness.find(game, "Make the motion"));
		turnAt(game, 0, 6);
		assertNotNull(Harness.find(game, "Show the emotion"));
		assertNull(Harness.find(game, "Right"));
		Harness.click(game, Harness.button(game, "play_up"));
		assertNotNull(Harness.find(game, "Right"));
		timeUp(game);
		Harness.click(game, "Nobody guessed");
		Harness.click(game, "OK");
		// After the emotion turn, the casino offers a spin. Its bonus of 1 to 3 is added to the
		// space, so a bonus of 2 leaves team 0 on space 8.
		assertNotNull(Harness.find(game, "Spin for a bonus!"));
		Harness.click(game, "Spin");
		Harness.waitUntil(game, () -> Harness.find(game, "Your bonus: +") != null);
		Label bonus = Harness.find(game, "Your bonus: +");
		int points = Integer.parseInt(bonus.getText().toString().replace("Your bonus: +", ""));
		assertTrue(points >= 1 && points <= 3);
		Harness.click(game, "OK");
		Harness.waitUntil(game, () -> game.getGCM().getCurTurn() != 0);
		assertEquals(6 + points, team(game, 0).curSpace);

		// On story space 3, the card keeps its words while three Right clicks move the highlight
		// from 0 to 3.
		turnAt(game, 0, 3);
		Harness.click(game, Harness.button(game, "play_up"));
		String[] story = card(game).getWords();
		for (int i = 0; i < 3; i++) Harness.click(game, "Right");
		assertEquals(3, card(game).getHighlight());
		assertTrue(Arrays.equals(story, card(game).getWords()));

		// On celebrity space 9, the names come from the celebrity asset. Eight Right clicks use up
		// the card, which is refilled with other names at highlight 0, and the round ends with the
		// all-guessed message and the spin.
		turnAt(game, 0, 9);
		List<String> celebrities = Arrays.asList(Gdx.files.internal("words/en/celebrities.dat").readString("UTF-8").split("\n"));
		String[] names = card(game).getWords();
		for (String name : names) assertTrue(name, celebrities.contains(name));
		for (int i = 0; i < 8; i++) {
			Harness.click(game, "Right");
			Harness.frames(game, 30);
		}
		assertEquals(0, card(game).getHighlight());
		assertFalse(Arrays.equals(names, card(game).getWords()));
		timeUp(game);
		Harness.click(game, "Nobody guessed");
		Harness.click(game, "OK");
		assertNotNull(Harness.find(game, "All celebrities guessed"));
		assertNotNull(Harness.find(game, "Spin"));
	}

	@Test
	public void passingTheLastSpaceWinsAndBackAsksForARating() {
		Harness.Phone phone = new Harness.Phone();
		final AliasGame game = board(phone, true);
		// From space 71, one right answer carries team 0 past the last space. The win popup names
		// the team, the game is no longer in progress, and Back leads to the menu with the rate
		// popup and one more ad.
		turnAt(game, 0, 71);
		Harness.click(game, "Right");
		Harness.frames(game, 30);
		timeUp(game);
		Harness.click(game, "Nobody guessed");
		Harness.click(game, "OK");
		Harness.waitUntil(game, () -> Harness.first(game.getStage().getRoot(), GameWinPopup.class) != null);
		assertNotNull(Harness.find(game, "Victory!"));
		assertNotNull(Harness.find(game, team(game, 0).name));
		assertFalse(game.getGCM().isGameInProgress());
		long ads = phone.count("showAd");
		Harness.click(game, "< Back");
		assertTrue(game.getScreen() instanceof MainMenuScreen);
		assertNotNull(Harness.first(game.getStage().getRoot(), RateUsPopup.class));
		assertEquals(ads + 1, phone.count("showAd"));
	}

	@Test
	public void backPausesPlaysAndEndsThePick() {
		final AliasGame game = board(new Harness.Phone(), false);
		Harness.click(game, "Play");
		Harness.frames(game, 30);
		// BACK has four effects in turn: during the round it pauses (exit button shown, Right
		// hidden), then it resumes. After time is up it ends the pick with 0 points, and then it
		// hides the card popup.
		Harness.key(game, Input.Keys.BACK);
		assertNotNull(Harness.button(game, "exit_up"));
		assertNull(Harness.find(game, "Right"));
		Harness.key(game, Input.Keys.BACK);
		assertNotNull(Harness.find(game, "Right"));
		timeUp(game);
		Harness.key(game, Input.Keys.BACK);
		assertNotNull(Harness.find(game, "Points: 0"));
		Harness.key(game, Input.Keys.BACK);
		assertFalse(Harness.first(game.getStage().getRoot(), CardGamePopup.class).isVisible());
	}
}
