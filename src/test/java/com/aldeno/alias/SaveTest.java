/*
 * Checks that a game in progress is saved: after leaving to the menu and starting anew, Continue
 * must restore teams, turn and used emotions. It also checks that Continue needs premium.
 * savedGameInMenu walks Play, Next and Start to put a game on the board, and exitToMenu presses
 * Exit twice to leave it.
 */
package com.aldeno.alias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.aldeno.alias.display.popups.OfferPopup;
import com.aldeno.alias.model.TeamVO;
import com.aldeno.alias.screens.GameConfigScreen;
import com.aldeno.alias.screens.GameplayScreen;
import com.aldeno.alias.screens.NewContinueScreen;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SaveTest {
	private static AliasGame savedGameInMenu(Harness.Phone phone, boolean pro) {
		AliasGame game = Harness.menu(phone);
		if (pro) game.getGCM().activatePro();
		Harness.click(game, "1. Play");
		Harness.click(game, "Next");
		Harness.click(game, "Start");
		return game;
	}

	private static void exitToMenu(AliasGame game) {
		// The first Exit only warns with a toast; the second leaves to the menu.
		Harness.click(game, "Exit");
		Harness.click(game, "Exit");
	}

	@Test
	public void continueRestoresTeamsTurnAndUsedEmotionsAfterARestart() {
		AliasGame game = savedGameInMenu(new Harness.Phone(), true);
		List<Integer> shown = new ArrayList<Integer>();
		// Twelve emotions drawn now must not come up again after the restart, so the used list is
		// part of the save.
		for (int i = 0; i < 12; i++) shown.add(game.getGCM().getRandomEmotion());
		Harness.click(game, "Play");
		Harness.frames(game, 30);
		// One frame with a delta of 1000 ends the round at once, and the delta goes back to 1/60
		// for later frames.
		Harness.delta = 1000;
		Harness.frames(game, 1);
		Harness.delta = 1 / 60f;
		Harness.click(game, "Nobody guessed");
		int playing = game.getGCM().getCurTurn();
		Harness.click(game, "OK");
		final AliasGame board = game;
		// Waiting for the turn to pass makes the saved state include the finished turn.
		Harness.waitUntil(game, () -> board.getGCM().getCurTurn() != playing);
		exitToMenu(game);
		List<String> before = new ArrayList<String>();
		// Each team becomes one string of name, players, explainer, space and color, so the two
		// lists can be compared with equals.
		for (TeamVO t : game.getGCM().getTeams()) before.add(t.name + " " + t.players + " " + t.curExplaining + " " + t.curSpace + " " + t.color);
		int turn = game.getGCM().getCurTurn();

		game = Harness.start(new Harness.Phone());
		assertTrue(game.getGCM().getTeams().isEmpty());
		Harness.click(game, "1. Play");
		assertTrue(game.getScreen() instanceof NewContinueScreen);
		Harness.click(game, "Continue");
		assertTrue(game.getScreen() instanceof GameplayScreen);
		List<String> after = new ArrayList<String>();
		for (TeamVO t : game.getGCM().getTeams()) after.add(t.name + " " + t.players + " " + t.curExplaining + " " + t.curSpace + " " + t.color);
		assertEquals(before, after);
		assertEquals(turn, game.getGCM().getCurTurn());
		assertNotNull(Harness.find(game, "Turn:'" + game.getGCM().getTeams().get(turn).name + "'"));
		assertFalse(shown.contains(game.getGCM().getRandomEmotion()));
	}

	@Test
	public void continueIsPremiumAndNewGameGoesToSettings() {
		// Without premium, Continue raises the offer and stays on the same screen, while New game
		// opens the settings and ends the game in progress.
		AliasGame game = savedGameInMenu(new Harness.Phone(), false);
		exitToMenu(game);
		Harness.click(game, "1. Play");
		Harness.click(game, "Continue");
		assertNotNull(Harness.first(game.getStage().getRoot(), OfferPopup.class));
		assertTrue(game.getScreen() instanceof NewContinueScreen);
		Harness.key(game, Input.Keys.BACK);
		Harness.click(game, "New game");
		assertTrue(game.getScreen() instanceof GameConfigScreen);
		assertFalse(game.getGCM().isGameInProgress());
	}
}
