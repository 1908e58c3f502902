/*
 * Drives the Enter promo code button, using text queued in Harness.typed, against three outcomes:
 * an empty code, a code refused by a local PromoServer, and a port where nothing listens. pointAt
 * sets the alias.server property to localhost on the given port. stop() shuts the server and
 * clears the property after each test.
 */
package com.aldeno.alias;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.aldeno.alias.server.PromoServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

public class PromoTest {
	private HttpServer _server;

	@After
	public void stop() {
		if (_server != null) _server.stop(0);
		System.clearProperty("alias.server");
	}

	private void pointAt(int port) {
		System.setProperty("alias.server", "http://localhost:" + port + "/");
	}

	@Test
	public void emptyCodeIsToastedAndButtonStaysUsable() {
		Harness.Phone phone = new Harness.Phone();
		AliasGame game = Harness.options(phone);
		// Empty text is answered with a toast, and the button is left touchable.
		Harness.typed.add("");
		Harness.click(game, "Enter promo code");
		assertTrue(phone.called("toast: No promo code entered"));
		TextButton promo = Harness.find(game, "Enter promo code");
		assertTrue(promo.getTouchable() == Touchable.enabled);
	}

	@Test
	public void codeSentToServerIsRefusedAndPremiumStaysOff() throws Exception {
		// Port 0 lets the system choose a free port, which is then read back from the server
		// address.
		_server = PromoServer.start(0);
		pointAt(_server.getAddress().getPort());
		Harness.Phone phone = new Harness.Phone();
		AliasGame game = Harness.options(phone);
		Harness.typed.add("FREE2024");
		Harness.click(game, "Enter promo code");
		// The refusal arrives after the wait toast, so frames run until it is recorded. One more
		// frame runs before checking that the button is touchable again.
		assertTrue(phone.called("toast: Please wait"));
		Harness.waitUntil(game, () -> phone.called("toast: Promo code FREE2024 is not valid"));
		assertFalse(game.getGCM().isAvailableProFeatures());
		Harness.frames(game, 1);
		TextButton promo = Harness.find(game, "Enter promo code");
		assertTrue(promo.getTouchable() == Touchable.enabled);
	}

	@Test
	public void noServerGivesNetworkError() throws Exception {
		// Starting and then stopping a server gives a port with nothing listening, so the request
		// fails as a network error.
		HttpServer gone = PromoServer.start(0);
		int port = gone.getAddress().getPort();
		gone.stop(0);
		pointAt(port);
		Harness.Phone phone = new Harness.Phone();
		AliasGame game = Harness.options(phone);
		Harness.typed.add("FREE2024");
		Harness.click(game, "Enter promo code");
		Harness.waitUntil(game, () -> phone.called("toast: Network error"));
		assertFalse(game.getGCM().isAvailableProFeatures());
	}
}
