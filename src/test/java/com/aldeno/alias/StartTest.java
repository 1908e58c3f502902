/*
 * From a fresh install, the start must finish loading assets, initialise the purchase system and
 * show the main menu with a WELCOME popup that OK closes. A second start without freshInstall
 * skips the welcome, so having seen it is stored.
 */
package com.aldeno.alias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.aldeno.alias.screens.MainMenuScreen;

import org.junit.Test;

public class StartTest {
	@Test
	public void startLoadsAssetsAndShowsMainMenuWithWelcomeOnce() {
		Harness.freshInstall();
		Harness.Phone phone = new Harness.Phone();
		AliasGame game = Harness.start(phone);

		assertTrue(game.getScreen() instanceof MainMenuScreen);
		assertEquals(1f, game.getAM().getProgress(), 0f);
		assertTrue(phone.called("initPurchaseSystem"));
		assertNotNull(Harness.find(game, "1. Play"));
		assertNotNull(Harness.find(game, "2. Rules"));
		assertNotNull(Harness.find(game, "3. Options"));
		assertNotNull(Harness.find(game, "WELCOME"));
		Harness.click(game, "OK");
		assertNull(Harness.find(game, "WELCOME"));

		game = Harness.start(new Harness.Phone());
		assertTrue(game.getScreen() instanceof MainMenuScreen);
		assertNull(Harness.find(game, "WELCOME"));
	}
}
