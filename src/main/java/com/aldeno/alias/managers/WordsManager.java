/*
 * Keeps shuffled word and celebrity decks for each supported language, stored in a libGDX
 * Preferences file so each deck and its read position persist between sessions. initialize builds
 * the decks from bundled assets on the first run, or reloads them from preferences later, and
 * merges in newer asset lines when the stored version is older. setLanguage must then be called
 * with one of AVAILABLE_LANGS before getWords, getHistoryWords or getCelebrities. Those methods
 * deal cards sequentially, advance and save the stored indices, and reshuffle a deck near its end.
 * addUserWordsToDict keeps a separate user-word deck that getWords mixes in at random.
 */
package com.aldeno.alias.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.aldeno.alias.AliasGame;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

public class WordsManager {

	/**
	 * These codes are the only keys that initialize puts into the three maps, so getWords and
	 * getCelebrities only work for these languages.
	 */
	public final static String[] 			AVAILABLE_LANGS = {"ru", "en", "fr"};
	/**
	 * ONE_NEW and ALL_NEW are mode tokens for getWords and are compared with equals.
	 */
	public final static String 				ONE_NEW = "WordsManager.ONE_NEW";
	public final static String 				ALL_NEW = "WordsManager.ALL_NEW";

	private AliasGame 						_game;
	private HashMap<String, String[]> 		_normalWords;
	private HashMap<String, String[]> 		_celebritiesWords;
	private HashMap<String, String[]>		_normalUserWords;

	private Preferences 					_wordsPrefs;
	private String 							_curLanguage;
	
	//number of normal words available on first initialization
	final private static int 				FREE_WORDS_NUM = 2000;

	/**
	 * Must run before any other method, because it creates the maps and the preferences handle.
	 */
	public void initialize (AliasGame game) {
		_game = game;
		_wordsPrefs = Gdx.app.getPreferences("AliasWordsSettings");

		_normalWords = new HashMap<String, String[]>();
		_normalUserWords = new HashMap<String, String[]>();
		_celebritiesWords = new HashMap<String, String[]>();
		
		boolean isTheFirstVersion = !_wordsPrefs.getBoolean("initialized", false);
		// On the first run no "ver" key exists, so the default equals VERSION and no update
		// follows; the update only happens when a lower version was saved earlier.
		boolean needToUpdate = _wordsPrefs.getFloat("ver", AliasGame.VERSION) < AliasGame.VERSION;
		Gdx.app.log("info", _wordsPrefs.getFloat("ver", AliasGame.VERSION) + " " + AliasGame.VERSION);

		if (isTheFirstVersion) {
			for (String lang : AVAILABLE_LANGS) {
				_wordsPrefs.putInteger("normalIndex_" + lang, 0);
				_wordsPrefs.putInteger("normalUserIndex_" + lang, 0);
				_wordsPrefs.putInteger("celebritiesIndex_" + lang, 0);			

				FileHandle normalWordsFile = Gdx.files.internal("words/" + lang + "/normal.dat");
				FileHandle celebritiesFile = Gdx.files.internal("words/" + lang + "/celebrities.dat");
				//limit free words
				String[] twoThousandWords = normalWordsFile.readString("UTF-8").split("\n");
				String[] newWords = new String[ FREE_WORDS_NUM > twoThousandWords.length ? twoThousandWords.length : FREE_WORDS_NUM ];
				for (int i = 0 ; i < FREE_WORDS_NUM && i < twoThousandWords.length; i++)
					newWords[i] = twoThousandWords[i];

				_normalWords.put(lang, newWords);
				_normalUserWords.put(lang, new String[0]);
				_celebritiesWords.put(lang, celebritiesFile.readString("UTF-8").split("\n"));
				
				Gdx.app.log("info", "if1 " + lang + " " + _normalWords.get(lang).length);
				shuffleArray(_normalWords.get(lang));
				shuffleArray(_celebritiesWords.get(lang));

				// Decks are saved as newline-joined strings, so they must be split on "\n" again
				// when loaded.
				_wordsPrefs.putString("normalWords_" + lang, joinArrayToString(_normalWords.get(lang), "\n"));
				_wordsPrefs.putString("normalUserWords_" + lang, "");
				_wordsPrefs.putString("celebritiesWords_" + lang, joinArrayToString(_celebritiesWords.get(lang), "\n"));
			}

			_wordsPrefs.putBoolean("initialized", true);
			_wordsPrefs.putFloat("ver", AliasGame.VERSION);
			_wordsPrefs.flush();
		}
		else {
			for (String lang : AVAILABLE_LANGS) {
				_normalWords.put(lang, _wordsPrefs.getString("normalWords_" + lang).split("\n"));
				// The empty check is needed because "".split("\n") returns one empty string, which
				// would count as one user word.
				if (!_wordsPrefs.getString("normalUserWords_" + lang, "").equals("")) {
					_normalUserWords.put(lang, _wordsPrefs.getString("normalUserWords_" + lang).split("\n"));
					Gdx.app.log("info", "user words " + lang + ": " + joinArrayToString(_normalUserWords.get(lang), ","));
				}
				else
					_normalUserWords.put(lang, new String[0]);
				_celebritiesWords.put(lang, _wordsPrefs.getString("celebritiesWords_" + lang).split("\n"));
				Gdx.app.log("info", "else " + _normalWords.get(lang).length);
			}
		}
		if (needToUpdate) {
			reloadWordsFromAssets();
		}

		System.out.println("TOTAL WORDS AVAILABLE" + _normalWords.get("ru").length);
	}
	
	/**
	 * Appends asset lines beyond the current deck length to the stored deck, because the deck came
	 * from the first lines of the same file. Example: a deck of 2000 and an asset of 3500 lines
	 * appends the 1500 lines at indices 2000..3499, shuffled among themselves. New normal words
	 * are added only when isAvailableProFeatures returns true, but new celebrities are always
	 * added.
	 */
	public void reloadWordsFromAssets() {
		//Concatenate current words with the software ones. Always latter ones with current.
		for (String lang : AVAILABLE_LANGS) {
			
			String[] newWords = Gdx.files.internal("words/" + lang + "/normal.dat").readString("UTF-8").split("\n");
			String[] newCelebritiesWords = Gdx.files.internal("words/" + lang + "/celebrities.dat").readString("UTF-8").split("\n");
			String[] wordsInternal = _normalWords.get(lang);
			String[] celebritiesInternal = _celebritiesWords.get(lang);
			
			if (newWords.length > wordsInternal.length) {
				if (_game.getGCM().isAvailableProFeatures()) {
					// concatenate all new words
					String[] diff = new String[newWords.length - wordsInternal.length];
					for (int i = wordsInternal.length; i < newWords.length; i++)
						diff[i - wordsInternal.length] = newWords[i];
					//random sort them
					shuffleArray(diff);
					_normalWords.put(lang, concatStringArrays(wordsInternal, diff));
					_wordsPrefs.putString("normalWords_" + lang, joinArrayToString(_normalWords.get(lang), "\n"));
				}
			}
			if (newCelebritiesWords.length > celebritiesInternal.length) {
				// concatenate all new words
				String[] diff = new String[newCelebritiesWords.length - celebritiesInternal.length];
				for (int i = celebritiesInternal.length; i < newCelebritiesWords.length; i++)
					diff[i - celebritiesInternal.length] = newCelebritiesWords[i];
				//random sort them
				shuffleArray(diff);
				_celebritiesWords.put(lang, concatStringArrays(celebritiesInternal, diff));
				_wordsPrefs.putString("celebritiesWords_" + lang, joinArrayToString(_celebritiesWords.get(lang), "\n"));
			}
			_wordsPrefs.putFloat("ver", AliasGame.VERSION);
			_wordsPrefs.flush();
		}
		System.out.println("AFTER RELOAD ASSETS" + _normalWords.get("ru").length);
	}
	/**
	 * Returns a new array holding ar1 followed by ar2; neither input is changed.
	 */
	private String[] concatStringArrays(String[] ar1, String[] ar2) {
		int len1 = ar1.length;
		int len2 = ar2.length;
		String[] result = new String[len1 + len2];
		System.arraycopy(ar1, 0, result, 0, len1);
		System.arraycopy(ar2, 0, result, len1, len2);
		return result;
	}
	
	/**
	 * Fisher-Yates shuffle done in place, so shuffling a deck taken from a map also changes that
	 * map's entry.
	 */
	public void shuffleArray(String[] ar) {
		Random rnd = new Random();
		for (int i = ar.length - 1; i > 0; i--) {
			int index = rnd.nextInt(i + 1);
			// Simple swap
			String a = ar[index];
			ar[index] = ar[i];
			ar[i] = a;
		}
	}
	public String joinArrayToString(String[] arr, String delim) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < arr.length; i ++) {
			sb.append(arr[i]);
			if (i < arr.length - 1)
				sb.append(delim);
		}
		return sb.toString();
	}

	/**
	 * Trims and shuffles the caller's array in place, then appends it to the stored user string
	 * with a newline separator. The in-memory deck is rebuilt from the whole string. The user read
	 * index is not reset, so earlier words that were already dealt stay skipped.
	 */
	public void addUserWordsToDict(String[] words, String lang) {
		String usersWords = _wordsPrefs.getString("normalUserWords_" + lang, "");
		if (usersWords.length() > 0)
			usersWords += "\n";
		for (int i = 0; i < words.length; i++)
			words[i] = words[i].trim();
		shuffleArray(words);
		String newWords = joinArrayToString(words, "\n");
		usersWords += newWords;

		_wordsPrefs.putString("normalUserWords_" + lang, usersWords);

		_normalUserWords.put(lang, usersWords.split("\n"));

		_wordsPrefs.flush();
	}

	public void setLanguage (String language) {
		_curLanguage = language;
	}
	
	/**
	 * Fixed eight-card deal.
	 */
	public String[] getWords(String type, int questions) {
		return getWords(8, type, questions);
	}
	public String[] getHistoryWords () {
		// In ALL_NEW mode the questions argument is not read, so 1 has no effect.
		return getWords(8, ALL_NEW, 1);
	}
	/**
	 * Precondition: in ONE_NEW mode questions must be between 0 and number-1. Indices are read
	 * from preferences and written back once at the end, so the deal persists.
	 */
	public String[] getWords(int number, String type, int questions) {
		String[] res = new String[number];
		int curIndex = _wordsPrefs.getInteger("normalIndex_" + _curLanguage);
		int curIndex_user = _wordsPrefs.getInteger("normalUserIndex_" + _curLanguage, 0);

		if (type.equals(ONE_NEW)) {
			//figure out if we need to use random user
			if (curIndex_user <= _normalUserWords.get(_curLanguage).length-1 && Math.random() > 0.90) {
				res[questions] = _normalUserWords.get(_curLanguage)[curIndex_user];
				curIndex_user++;
			}
			else {
				res[questions] = _normalWords.get(_curLanguage)[curIndex];
				curIndex++;

				boolean needToShuffle = checkWordsIfNeedToShuffle(curIndex);
				if (needToShuffle)
					curIndex = 0;
			}
		}
		for (int i = 0; i < number; i++) {
			if (type.equals(ONE_NEW)) {
				if (questions == i) {
					continue;
				}

				// The other ONE_NEW slots are random normal words, drawn again until no slot
				// already holds that word. Empty slots hold null, so they never match.
				String tmp = _normalWords.get(_curLanguage)[(int) Math.floor(_normalWords.get(_curLanguage).length * Math.random())];
				while (Arrays.asList(res).indexOf(tmp) != -1)
					tmp = _normalWords.get(_curLanguage)[(int) Math.floor(_normalWords.get(_curLanguage).length * Math.random())];
				res[i] = tmp;
			}
			else if (type.equals(ALL_NEW)) {
				//figure out if we need to use random user
				if (curIndex_user <= _normalUserWords.get(_curLanguage).length-1 && Math.random() > 0.85) {
					res[i] = _normalUserWords.get(_curLanguage)[curIndex_user];
					curIndex_user++;
				}
				else {
					res[i] = _normalWords.get(_curLanguage)[curIndex];
					curIndex++;

					boolean needToShuffle = checkWordsIfNeedToShuffle(curIndex);
					if (needToShuffle)
						curIndex = 0;
				}
			}
		}

		_wordsPrefs.putInteger("normalIndex_" + _curLanguage, curIndex);
		_wordsPrefs.putInteger("normalUserIndex_" + _curLanguage, curIndex_user);
		_wordsPrefs.flush();

		return res;
	}
	/**
	 * Reshuffles and saves the normal deck once the index passes length - 10. With 2000 words,
	 * reaching index 1991 triggers it, so positions 1991..1999 are skipped before the restart at
	 * 0.
	 */
	private boolean checkWordsIfNeedToShuffle(int curIndex) {
		if (curIndex > _normalWords.get(_curLanguage).length - 10) {
			shuffleArray(_normalWords.get(_curLanguage));
			_wordsPrefs.putString("normalWords_" + _curLanguage, joinArrayToString(_normalWords.get(_curLanguage), "\n"));
			_wordsPrefs.putInteger("normalIndex_" + _curLanguage, 0);
			_wordsPrefs.flush();
			return true;
		}
		return false;
	}


	/**
	 * Deals eight celebrities in sequence from the stored index, using the same near-end reshuffle
	 * rule as the word deck.
	 */
	public String[] getCelebrities() {
		String[] res = new String[8];
		int curIndex = _wordsPrefs.getInteger("celebritiesIndex_" + _curLanguage);
		for (int i = 0; i < 8; i++) {
			res[i] = _celebritiesWords.get(_curLanguage)[curIndex];
			curIndex++;

			boolean needToShuffle = checkCelebritiesIfNeedToShuffle(curIndex);
			if (needToShuffle)
				curIndex = 0;
		}

		_wordsPrefs.putInteger("celebritiesIndex_" + _curLanguage, curIndex);
		_wordsPrefs.flush();

		return res;
	}
	private boolean checkCelebritiesIfNeedToShuffle(int curIndex) {
		if (curIndex > _celebritiesWords.get(_curLanguage).length - 10) {
			shuffleArray(_celebritiesWords.get(_curLanguage));
			_wordsPrefs.putString("celebritiesWords_" + _curLanguage, joinArrayToString(_celebritiesWords.get(_curLanguage), "\n"));
			_wordsPrefs.putInteger("celebritiesIndex_" + _curLanguage, 0);
			_wordsPrefs.flush();
			return true;
		}
		return false;
	}
}
