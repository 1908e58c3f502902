/*
 * Checks how word lists are kept in the AliasWordsSettings preferences. The first run stores each
 * asset list shuffled, under its name plus the language suffix. getHistoryWords draws eight words
 * from a stored index that survives restarts, and the list is reshuffled near its end. A store
 * written by an older version gets the missing asset words appended.
 */
package com.aldeno.alias;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class WordsTest {
	private static String[] asset(String name) {
		return Gdx.files.internal("words/en/" + name + ".dat").readString("UTF-8").split("\n");
	}

	private static Preferences store() {
		return Gdx.app.getPreferences("AliasWordsSettings");
	}

	private static String[] stored(String key) {
		// Each list is kept as one newline-joined string per key, such as normalWords_en.
		return store().getString(key + "_en").split("\n");
	}

	private static AliasGame startInEnglish() {
		AliasGame game = Harness.start(new Harness.Phone());
		game.getWM().setLanguage("en");
		return game;
	}

	@Test
	public void firstRunStoresTheWordsShuffledAndDrawsGoOnAfterARestart() {
		Harness.freshInstall();
		AliasGame game = startInEnglish();
		String[] words = stored("normalWords");
		assertEquals(new HashSet<String>(Arrays.asList(asset("normal"))), new HashSet<String>(Arrays.asList(words)));
		assertFalse(Arrays.equals(asset("normal"), words));
		// A start alone draws nothing: the first getHistoryWords call gives words 0 to 7, and
		// after a restart the next call gives 8 to 15.
		assertArrayEquals(Arrays.copyOfRange(words, 0, 8), game.getWM().getHistoryWords());

		game = startInEnglish();
		assertArrayEquals(Arrays.copyOfRange(words, 8, 16), game.getWM().getHistoryWords());
		assertArrayEquals(Arrays.copyOfRange(stored("celebritiesWords"), 0, 8), game.getWM().getCelebrities());
	}

	@Test
	public void nearTheEndTheWordsAreReshuffledAndReadFromTheStart() {
		Harness.freshInstall();
		AliasGame game = startInEnglish();
		String[] before = stored("normalWords");
		// Twelve draws of eight words move the index from 0 to 96.
		for (int i = 0; i < 12; i++) game.getWM().getHistoryWords();
		assertEquals(96, store().getInteger("normalIndex_en"));
		String[] card = game.getWM().getHistoryWords();
		String[] after = stored("normalWords");
		// The thirteenth draw takes the word at 96. The list is then reshuffled and the other
		// seven words come from its start, leaving the index at 7.
		assertEquals(before[96], card[0]);
		assertFalse(Arrays.equals(before, after));
		assertArrayEquals(Arrays.copyOfRange(after, 0, 7), Arrays.copyOfRange(card, 1, 8));
		assertEquals(7, store().getInteger("normalIndex_en"));
	}

	/** Makes the store look as an older version left it: fewer words than the assets hold. */
	private static String[] olderStore(int normal, int celebrities) {
		String[] words = Arrays.copyOf(stored("normalWords"), normal);
		store().putString("normalWords_en", String.join("\n", words));
		store().putString("celebritiesWords_en", String.join("\n", Arrays.copyOf(stored("celebritiesWords"), celebrities)));
		// A version half a step below AliasGame.VERSION makes the next start treat the store as
		// older.
		store().putFloat("ver", AliasGame.VERSION - 0.5f);
		store().flush();
		return words;
	}

	@Test
	public void anOlderStoreGetsTheNewAssetWordsAppendedNormalOnesOnlyWithPremium() {
		Harness.freshInstall();
		startInEnglish();
		String[] celebrities = Arrays.copyOf(stored("celebritiesWords"), 20);
		String[] words = olderStore(50, 20);
		AliasGame game = startInEnglish();
		// Without premium, the 50 normal words stay as they are. The 20 celebrities keep their
		// order and get the 10 further asset names appended, and the stored version becomes
		// current.
		assertArrayEquals(words, stored("normalWords"));
		assertEquals(30, stored("celebritiesWords").length);
		assertArrayEquals(celebrities, Arrays.copyOf(stored("celebritiesWords"), 20));
		assertEquals(new HashSet<String>(Arrays.asList(Arrays.copyOfRange(asset("celebrities"), 20, 30))),
				new HashSet<String>(Arrays.asList(Arrays.copyOfRange(stored("celebritiesWords"), 20, 30))));
		assertEquals(AliasGame.VERSION, store().getFloat("ver", 0), 0f);

		// With premium, the normal list is also filled up to the asset length, keeping the first
		// 50 words and appending the rest.
		game.getGCM().activatePro();
		olderStore(50, 30);
		startInEnglish();
		String[] updated = stored("normalWords");
		assertEquals(asset("normal").length, updated.length);
		assertArrayEquals(words, Arrays.copyOf(updated, 50));
		assertEquals(new HashSet<String>(Arrays.asList(Arrays.copyOfRange(asset("normal"), 50, asset("normal").length))),
				new HashSet<String>(Arrays.asList(Arrays.copyOfRange(updated, 50, updated.length))));
	}
}
