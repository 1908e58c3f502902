/*
 * Drives the main menu through real taps on a headless game: the screen each button opens, the
 * studio link, the rules screen and the exit that needs two back presses.
 */
package com.aldeno.alias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.aldeno.alias.screens.GameConfigScreen;
import com.aldeno.alias.screens.MainMenuScreen;
import com.aldeno.alias.screens.NewContinueScreen;
import com.aldeno.alias.screens.OptionsScreen;
import com.aldeno.alias.screens.RulesScreen;

import org.junit.Test;

public class MenuTest {
	@Test
	public void menuLeadsToEachScreenAndTheStudioLink() {
		AliasGame game = Harness.menu(new Harness.Phone());
		Harness.click(game, "1. Play");
		assertTrue(game.getScreen() instanceof GameConfigScreen);
		Harness.click(game, "< Back");
		Harness.click(game, "3. Options");
		assertTrue(game.getScreen() instanceof OptionsScreen);
		Harness.click(game, "< Back");
		assertTrue(game.getScreen() instanceof MainMenuScreen);

		// The harness records Gdx.net.openURI calls instead of opening them, so the link can be
		// checked without a browser.
		Harness.click(game, "made by our studio");
		assertEquals(1, Harness.opened.size());
		assertTrue(Harness.opened.get(0).startsWith("https://play.google.com/store/apps/dev"));

		// With saved progress, Play leads to the choice between a new and a continued game rather
		// than straight to configuration.
		game.getGCM().saveProgress();
		Harness.click(game, "1. Play");
		assertTrue(game.getScreen() instanceof NewContinueScreen);
	}

	@Test
	public void rulesShowAndBackReturnsToMenu() {
		AliasGame game = Harness.menu(new Harness.Phone());
		Harness.click(game, "2. Rules");
		assertTrue(game.getScreen() instanceof RulesScreen);
		assertNotNull(Harness.find(game, "Explaining"));
		// The hardware BACK key on the rules screen returns to the menu, the same as the on-screen
		// Back button.
		Harness.key(game, Input.Keys.BACK);
		assertTrue(game.getScreen() instanceof MainMenuScreen);
		Harness.click(game, "2. Rules");
		Harness.click(game, "< Back");
		assertTrue(game.getScreen() instanceof MainMenuScreen);
	}

	@Test
	public void backTwiceWithinThreeSecondsExits() {
		Harness.Phone phone = new Harness.Phone();
		AliasGame game = Harness.menu(phone);
		Harness.key(game, Input.Keys.BACK);
		assertTrue(phone.called("toast: Press back again to exit"));
		assertFalse(Harness.exited);
		// After more than three seconds, the next back press counts as a first press again and
		// only shows the toast; the ESCAPE that follows is the second press and exits.
		Harness.wait(game, 3.3f);
		Harness.key(game, Input.Keys.BACK);
		assertFalse(Harness.exited);
		Harness.key(game, Input.Keys.ESCAPE);
		assertTrue(Harness.exited);
	}
}
