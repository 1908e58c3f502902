/*
 * Exercises the options screen, user-added words, the premium offer and store callbacks, the
 * rating popup and the effect volume. Each test clicks widgets through Harness, then reads the
 * calls recorded by Harness.Phone, the URLs in Harness.opened, the sounds in Harness.played and
 * the state of the managers. Each test builds its own AliasGame with Harness.options, Harness.menu
 * or Harness.start. Premium is switched on either directly through activatePro or through the
 * store result methods.
 */
package com.aldeno.alias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.aldeno.alias.display.popups.OfferPopup;
import com.aldeno.alias.display.popups.RateUsPopup;
import com.aldeno.alias.model.Constants;
import com.aldeno.alias.screens.AddWordsScreen;
import com.aldeno.alias.screens.OptionsScreen;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class OptionsTest {
	@Test
	public void optionsCallThePhoneWithTheirTexts() {
		Harness.Phone phone = new Harness.Phone();
		AliasGame game = Harness.options(phone);
		// The button is found by the start of its label, since the price follows "Buy for". The
		// recorded purchase must carry both the pro SKU and the pro request id.
		Harness.click(game, "Buy for");
		assertTrue(phone.called("buySKU: " + Constants.SKU_PRO + " " + Constants.PRO_REQUEST_ID));
		Harness.click(game, Harness.button(game, "fb_up"));
		assertTrue(phone.called("shareFB: https://goo.gl/snXoM7 Alias party game Explain words to your friends! http://"));
		Harness.click(game, Harness.button(game, "tw_up"));
		assertTrue(phone.called("shareTW: Explain words to your friends! https://goo.gl/snXoM7 tw_image.png"));
		Harness.click(game, Harness.button(game, "share_other_up"));
		assertTrue(phone.called("shareText: Alias party game Explain words to your friends! https://goo.gl/snXoM7"));
		Harness.click(game, "Report a bug");
		assertTrue(phone.called("sendEmail: support@"));
		// The email call just made is the last one recorded, so its tail holds the bug report
		// subject.
		assertTrue(phone.calls.get(phone.calls.size() - 1).endsWith(" Bug report "));
		Harness.click(game, "Privacy policy");
		assertTrue(Harness.opened.get(0).endsWith("/privacy.html"));

		Harness.click(game, "Add words");
		// Without premium, Add words shows the offer instead of the input dialog. BACK closes the
		// offer, so the second click, after activatePro, reaches the dialog.
		assertTrue(Harness.offerShown(game));
		assertFalse(phone.called("showWordsInputDialog"));
		Harness.key(game, Input.Keys.BACK);
		game.getGCM().activatePro();
		Harness.click(game, "Add words");
		assertFalse(Harness.offerShown(game));
		assertTrue(phone.called("showWordsInputDialog: Add words"));
	}

	@Test
	public void addedWordsAreStoredForTheChosenLanguageAndDrawn() {
		Harness.Phone phone = new Harness.Phone();
		final AliasGame game = Harness.options(phone);
		game.getGCM().activatePro();
		Harness.click(game, "Add words");
		// wordsAdded hands in the dialog's text. The entries are split on commas, trimmed and
		// shown joined as "zebrafish,quokka" once the screen switch, which takes frames, has
		// happened.
		game.wordsAdded("zebrafish, quokka\n");
		Harness.waitUntil(game, () -> game.getScreen() instanceof AddWordsScreen);
		assertNotNull(Harness.find(game, "You added: zebrafish,quokka"));
		// Choosing the fr flag stores the words for French, shows a toast and returns to the
		// options screen.
		Harness.click(game, game.getStage().getRoot().findActor("fr"));
		assertTrue(phone.called("toast: Words added"));
		assertTrue(game.getScreen() instanceof OptionsScreen);

		game.getWM().setLanguage("fr");
		Set<String> drawn = new HashSet<String>();
		// Both added words must show up among 300 French draws, while 100 English draws below
		// never give quokka, so added words belong to one language only.
		for (int i = 0; i < 300; i++) drawn.add(game.getWM().getWords("WordsManager.ONE_NEW", 0)[0]);
		assertTrue(drawn.contains("zebrafish"));
		assertTrue(drawn.contains("quokka"));
		game.getWM().setLanguage("en");
		for (int i = 0; i < 100; i++) assertFalse(game.getWM().getWords("WordsManager.ONE_NEW", 0)[0].equals("quokka"));
	}

	@Test
	public void offerBuysAndTheStoreAnswersSetPremium() {
		Harness.Phone phone = new Harness.Phone();
		phone.price = "$1";
		AliasGame game = Harness.options(phone);
		// With the store marked as ready, the offer's button shows the price taken from
		// phone.price, here "$1".
		game.setIapInited(true);
		Harness.click(game, "Add words");
		Harness.click(game, Harness.find(Harness.first(game.getStage().getRoot(), OfferPopup.class), "Buy for $1"));
		assertTrue(phone.called("buySKU: " + Constants.SKU_PRO));
		Harness.key(game, Input.Keys.BACK);
		assertFalse(Harness.offerShown(game));

		Harness.click(game, "Add words");
		// skuBoughtResult reports a finished purchase. After one frame premium is real, the offer
		// is gone, payment.mp3 has played at volume 1.0 and the thanks label is up.
		game.skuBoughtResult(Constants.SKU_PRO, true);
		Harness.frames(game, 1);
		assertTrue(game.getGCM().isRealPro());
		assertFalse(Harness.offerShown(game));
		assertTrue(Harness.played.contains("payment.mp3@1.0"));
		assertNotNull(Harness.find(game, "You have premium. Thank you!"));

		// setSkuBought reflects what the store says is owned: false takes all pro features away,
		// and true gives real premium back.
		game.setSkuBought(Constants.SKU_PRO, false);
		Harness.frames(game, 1);
		assertFalse(game.getGCM().isAvailableProFeatures());
		game.setSkuBought(Constants.SKU_PRO, true);
		Harness.frames(game, 1);
		assertTrue(game.getGCM().isRealPro());

		// With the SKU not owned, a promo code active and the store down, the price is empty and
		// the reopened options screen reports the store as unavailable.
		game.setSkuBought(Constants.SKU_PRO, false);
		game.getGCM().activatePromocode();
		game.setIapInited(false);
		Harness.frames(game, 1);
		assertEquals("", game.getSKUPrice(Constants.SKU_PRO));
		Harness.click(game, "< Back");
		Harness.click(game, "3. Options");
		assertNotNull(Harness.find(game, "The store is not available now."));
	}

	@Test
	public void ratePopupRatesNowNeverButNotLater() {
		AliasGame game = Harness.menu(new Harness.Phone());
		game.showRatePopup();
		// Later only closes the popup. Never sets the rated flag without opening a URL. Rate now
		// opens the rating URL, sets the flag and closes the popup.
		Harness.click(game, "Later");
		assertNull(Harness.first(game.getStage().getRoot(), RateUsPopup.class));
		assertFalse(game.getGCM().getRated());
		game.showRatePopup();
		Harness.click(game, "Never");
		assertTrue(game.getGCM().getRated());
		assertTrue(Harness.opened.isEmpty());

		game = Harness.menu(new Harness.Phone());
		game.showRatePopup();
		Harness.click(game, "Rate now");
		assertEquals("https://rate.example/app", Harness.opened.get(0));
		assertTrue(game.getGCM().getRated());
		assertNull(Harness.first(game.getStage().getRoot(), RateUsPopup.class));
	}

	@Test
	public void effectsFollowTheStoredLevelAndTheSoundSwitch() {
		AliasGame game = Harness.menu(new Harness.Phone());
		Harness.click(game, "2. Rules");
		// Harness.played records each sound as name@volume, so the default effect level shows as
		// 1.0 and the level set below shows as 0.5.
		assertTrue(Harness.played.contains("tap_button.mp3@1.0"));
		game.getSndM().setFxLevel(0.5f);
		Harness.click(game, "< Back");
		Harness.click(game, "3. Options");
		assertTrue(Harness.played.contains("tap_button.mp3@0.5"));
		// The sound switch is the checkbox_off CheckBox, checked while sound is on. Turning it off
		// makes taps play at 0.0, and after Harness.start it still reads off, so the choice is
		// stored.
		CheckBox sound = (CheckBox) Harness.button(game, "checkbox_off");
		assertTrue(sound.isChecked());
		Harness.click(game, sound);
		Harness.played.clear();
		Harness.click(game, "< Back");
		assertEquals("tap_button.mp3@0.0", Harness.played.get(0));

		game = Harness.start(new Harness.Phone());
		Harness.click(game, "3. Options");
		assertFalse(((CheckBox) Harness.button(game, "checkbox_off")).isChecked());
		assertEquals("tap_button.mp3@0.0", Harness.played.get(0));
	}
}
