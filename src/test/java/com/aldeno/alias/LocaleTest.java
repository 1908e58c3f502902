/*
 * Checks that the game takes its texts and dictionary from the phone's locale. Each test sets the
 * JVM default locale, clears stored settings and starts the game headless; the @After method
 * restores US so that later tests see English.
 */
package com.aldeno.alias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.XmlReader;
import com.aldeno.alias.managers.TextManager;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;

public class LocaleTest {
	@After
	public void english() {
		Locale.setDefault(Locale.US);
	}

	/**
	 * The locale is set before freshInstall and start, so create, where TextManager is
	 * initialized, already sees it.
	 */
	private AliasGame startIn(Locale locale) {
		Locale.setDefault(locale);
		Harness.freshInstall();
		return Harness.start(new Harness.Phone());
	}

	@Test
	public void russianPhoneShowsRussianMenuAndDictionary() {
		AliasGame game = startIn(new Locale("ru", "RU"));
		assertEquals(TextManager.LOCALES.RU, TextManager.getInstance().getLocale());
		assertNotNull(Harness.find(game, "1. Играть"));
		assertNotNull(Harness.find(game, "3. Настройки"));
		assertEquals("ru", game.getGCM().getDictionaryLang());
	}

	@Test
	public void frenchPhoneShowsFrenchMenuAndDictionary() {
		AliasGame game = startIn(Locale.FRANCE);
		assertNotNull(Harness.find(game, "1. Jouer"));
		assertNotNull(Harness.find(game, "2. Règles"));
		assertEquals("fr", game.getGCM().getDictionaryLang());
	}

	@Test
	public void everyEnglishAliasIsTranslated() {
		startIn(Locale.US);
		// en.xml is the reference: each child's name is a text alias and its value the English
		// text.
		XmlReader.Element en = new XmlReader().parse(Gdx.files.internal("texts/en.xml"));
		for (TextManager.LOCALES loc : new TextManager.LOCALES[] {TextManager.LOCALES.RU, TextManager.LOCALES.FR}) {
			assertTrue(TextManager.getInstance().setLocale(loc));
			for (int i = 0; i < en.getChildCount(); i++) {
				String alias = en.getChild(i).getName();
				String english = en.getChild(i).getAttribute("value");
				String text = TextManager.getInstance().getText(alias);
				assertFalse(loc + " lacks " + alias, text.isEmpty());
				// A translation must hold {0} and {1} exactly when the English does, so formatted
				// texts take the same arguments; e.g. an English value with {0} fails here if the
				// Russian lacks it.
				for (String param : new String[] {"{0}", "{1}"}) assertEquals(loc + " " + alias, english.contains(param), text.contains(param));
			}
			// Default team names are one '*'-separated string; each locale must give at least six.
			assertTrue(TextManager.getInstance().getText("default_team_names").split("\\*").length >= 6);
		}
	}
}
