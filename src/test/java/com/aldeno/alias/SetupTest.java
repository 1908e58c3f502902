/*
 * Walks the game settings, team setup and random teams screens. It checks the limits on round
 * time, which choices need premium, and how team and player names end up in the config manager.
 * Actions locked behind premium must raise the offer, which closeOffer checks and dismisses with
 * BACK. Once activatePro is called, the same clicks take effect.
 */
package com.aldeno.alias;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.aldeno.alias.display.TeamPanel;
import com.aldeno.alias.model.TeamVO;
import com.aldeno.alias.screens.GameplayScreen;
import com.aldeno.alias.screens.RandomTeamsScreen;
import com.aldeno.alias.screens.TeamsConfigScreen;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SetupTest {
	private static void closeOffer(AliasGame game) {
		assertTrue(Harness.offerShown(game));
		Harness.key(game, Input.Keys.BACK);
		assertFalse(Harness.offerShown(game));
	}

	@Test
	public void gameSettingsKeepTimeInRangeAndPremiumChoices() {
		AliasGame game = Harness.menu(new Harness.Phone());
		Harness.click(game, "1. Play");
		// Round time moves in steps of 5 within 30 to 120. One plus gives 65; ten minus clicks
		// would reach 15 but stop at 30, and twenty plus clicks would reach 130 but stop at 120.
		Harness.click(game, Harness.button(game, "plus_up"));
		assertNotNull(Harness.find(game, "65 s"));
		assertEquals(65, game.getGCM().getRoundTime());
		for (int i = 0; i < 10; i++) Harness.click(game, Harness.button(game, "minus_up"));
		assertEquals(30, game.getGCM().getRoundTime());
		for (int i = 0; i < 20; i++) Harness.click(game, Harness.button(game, "plus_up"));
		assertEquals(120, game.getGCM().getRoundTime());

		// The first checkbox_off box is the celebrity special. Without premium, both it and the fr
		// flag stay unchanged and raise the offer instead.
		CheckBox celebrities = (CheckBox) Harness.buttons(game, "checkbox_off").get(0);
		Harness.click(game, celebrities);
		assertFalse(celebrities.isChecked());
		assertFalse(game.getGCM().getSpecial("celebrity"));
		closeOffer(game);
		Harness.click(game, game.getStage().getRoot().findActor("fr"));
		assertEquals("en", game.getGCM().getDictionaryLang());
		closeOffer(game);

		// With premium, story_off switches the story special on and checks the second box, and fr
		// replaces en as the dictionary language without an offer.
		game.getGCM().activatePro();
		Harness.click(game, Harness.button(game, "story_off"));
		assertTrue(game.getGCM().getSpecial("story"));
		assertTrue(((CheckBox) Harness.buttons(game, "checkbox_off").get(1)).isChecked());
		Harness.click(game, game.getStage().getRoot().findActor("fr"));
		assertEquals("fr", game.getGCM().getDictionaryLang());
		assertFalse(((CheckBox) game.getStage().getRoot().findActor("en")).isChecked());
		assertFalse(Harness.offerShown(game));

		Harness.click(game, "Next");
		assertTrue(game.getScreen() instanceof TeamsConfigScreen);
		// The card drawn after Next must come from the French normal word asset, so the language
		// choice has reached the words manager.
		List<String> french = Arrays.asList(Gdx.files.internal("words/fr/normal.dat").readString("UTF-8").split("\n"));
		for (String word : game.getWM().getHistoryWords()) assertTrue(word, french.contains(word));
	}

	private static AliasGame teams(Harness.Phone phone) {
		AliasGame game = Harness.menu(phone);
		Harness.click(game, "1. Play");
		Harness.click(game, "Next");
		return game;
	}

	@Test
	public void teamsAreNamedEditedGrownAndStarted() {
		AliasGame game = teams(new Harness.Phone());
		// getTeams returns a libGDX Array, copied into a List here. A new game starts with two
		// teams with distinct names.
		List<TeamVO> teams = Arrays.asList(game.getGCM().getTeams().toArray(TeamVO.class));
		assertEquals(2, teams.size());
		assertNotEquals(teams.get(0).name, teams.get(1).name);
		assertNotNull(Harness.find(game, teams.get(1).name));

		// Each typed entry answers the input dialog opened by the next click: the team name gets
		// Lions and the first player field gets Ann.
		Harness.typed.add("Lions");
		Harness.click(game, teams.get(0).name);
		assertEquals("Lions", game.getGCM().getTeams().get(0).name);
		Harness.typed.add("Ann");
		Harness.click(game, Harness.first(game.getStage().getRoot(), TeamPanel.class).getPlayersFields().get(0));
		assertEquals("Ann", game.getGCM().getTeams().get(0).players.get(0));

		// Without premium, adding a team or a player only raises the offer, leaving two teams and
		// two players.
		Harness.click(game, Harness.button(game, "add_team_up"));
		closeOffer(game);
		Harness.click(game, Harness.button(game, "plus_player_up"));
		closeOffer(game);
		assertEquals(2, game.getGCM().getTeams().size);
		assertEquals(2, game.getGCM().getTeams().get(0).players.size);

		game.getGCM().activatePro();
		Harness.click(game, Harness.button(game, "add_team_up"));
		assertEquals(3, game.getGCM().getTeams().size);
		Harness.click(game, Harness.button(game, "plus_player_up"));
		assertEquals(3, game.getGCM().getTeams().get(0).players.size);
		Harness.click(game, Harness.button(game, "remove_player_up"));
		assertEquals(2, game.getGCM().getTeams().get(0).players.size);
		Harness.click(game, Harness.button(game, "remove_team_up"));
		assertEquals(2, game.getGCM().getTeams().size);

		// Start names empty player slots as "Player <team> <index>": Lions' second slot becomes
		// "Player Lions 1", and the other team's first slot gets index 0.
		Harness.click(game, "Start");
		assertTrue(game.getScreen() instanceof GameplayScreen);
		assertEquals("Ann", game.getGCM().getTeams().get(0).players.get(0));
		assertEquals("Player Lions 1", game.getGCM().getTeams().get(0).players.get(1));
		assertEquals("Player " + teams.get(1).name + " 0", game.getGCM().getTeams().get(1).players.get(0));
		assertTrue(game.getGCM().isGameInProgress());
	}

	@Test
	public void randomTeamsDealNamedPlayersOnlyWithinLimits() {
		AliasGame game = teams(new Harness.Phone());
		// Random teams opens only once premium is on.
		Harness.click(game, Harness.button(game, "random_teams_up"));
		closeOffer(game);
		game.getGCM().activatePro();
		Harness.click(game, Harness.button(game, "random_teams_up"));
		assertTrue(game.getScreen() instanceof RandomTeamsScreen);

		Harness.click(game, Harness.button(game, "plus_up"));
		Harness.click(game, Harness.button(game, "add_team_up"));
		String[] names = {"Ann", "Bob", "Cid", "Dan", "Eve", "Fay"};
		for (int i = 0; i < 5; i++) {
			Harness.typed.add(names[i]);
			Harness.click(game, "Enter the name of player");
		}
		// Five names are fewer than the six the label asks for, so OK keeps the screen, leaves the
		// two teams as they were and draws "Players: 6 to 12" in color ff7373ff.
		Harness.click(game, "OK");
		Label players = Harness.find(game, "Players: 6 to 12");
		assertEquals(Color.valueOf("ff7373ff"), players.getStyle().fontColor);
		assertEquals(2, game.getGCM().getTeams().size);
		assertTrue(game.getScreen() instanceof RandomTeamsScreen);

		Harness.click(game, Harness.button(game, "add_team_up"));
		Harness.typed.add(names[5]);
		Harness.click(game, "Enter the name of player");
		Harness.click(game, "OK");
		// With six names, OK deals them into three teams of two and returns to team setup.
		assertTrue(game.getScreen() instanceof TeamsConfigScreen);
		assertEquals(3, game.getGCM().getTeams().size);
		String[] dealt = new String[6];
		int n = 0;
		for (TeamVO team : game.getGCM().getTeams()) {
			assertEquals(2, team.players.size);
			for (String p : team.players) dealt[n++] = p;
		}
		// names is already in sorted order, so the sorted dealt names can be compared with it
		// directly.
		Arrays.sort(dealt);
		assertArrayEquals(names, dealt);
	}
}
