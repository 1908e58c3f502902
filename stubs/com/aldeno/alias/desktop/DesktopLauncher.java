/*
 * Stand-in for the phone: opens the real AliasGame in an LWJGL3 desktop window and answers the
 * game's native calls in plain form, printing what the phone would show or send. There is no
 * store here (the game shows its no-store texts and a purchase comes back unpaid) and no ads.
 * Text input, which LWJGL3 lacks, is asked in a Swing dialog. ESCAPE is the back key.
 */
package com.aldeno.alias.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.aldeno.alias.AliasGame;
import com.aldeno.alias.interfaces.AndroidNativeInterface;

import javax.swing.JOptionPane;

public class DesktopLauncher implements AndroidNativeInterface {
	private AliasGame _game;

	public static void main(String[] args) {
		DesktopLauncher launcher = new DesktopLauncher();
		launcher._game = new AliasGame(launcher);
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Alias");
		config.setWindowedMode(AliasGame.GAME_WIDTH * 3 / 4, AliasGame.GAME_HEIGHT * 3 / 4);
		new Lwjgl3Application(launcher._game, config) {
			@Override
			public Lwjgl3Input createInput(Lwjgl3Window window) {
				return new DefaultLwjgl3Input(window) {
					@Override
					public void getTextInput(final TextInputListener listener, final String title, final String text, String hint) {
						new Thread(new Runnable() {
							public void run() {
								final String answer = (String) JOptionPane.showInputDialog(null, title, "Alias", JOptionPane.PLAIN_MESSAGE, null, null, text);
								Gdx.app.postRunnable(new Runnable() {
									public void run() {
										if (answer == null) listener.canceled();
										else listener.input(answer);
									}
								});
							}
						}).start();
					}
				};
			}
		};
	}

	private static void say(String what) {
		System.out.println("[phone] " + what);
	}

	public boolean buySKU(String sku, int id) {
		say("purchase of " + sku + " asked; no store here, unpaid");
		_game.skuBoughtResult(sku, false);
		return false;
	}

	public void initPurchaseSystem() {
		say("no store here");
		_game.setIapInited(false);
	}

	public void showAd() {
		say("an ad would show now");
	}

	public void adWorkaround(int day) {
	}

	public void toast(String msg) {
		say("toast: " + msg);
	}

	public void shareTW(String message, String url) {
		say("share on Twitter: " + message + " [" + url + "]");
	}

	public void shareFB(String name, String caption, String descr, String url) {
		say("share on Facebook: " + name + " | " + caption + " | " + descr + " [" + url + "]");
	}

	public void shareVK(String message, String desc, String url) {
		say("share on VK: " + message + " | " + desc + " [" + url + "]");
	}

	public void shareText(String text) {
		say("share: " + text);
	}

	public String getSKUPrice(String sku) {
		return "";
	}

	public void sendEmail(String addressTo, String subject, String text) {
		say("e-mail to " + addressTo + ": " + subject + " | " + text);
	}

	public void showWordsInputDialog(final String stringToCopy, final String title, final String message, String hint) {
		new Thread(new Runnable() {
			public void run() {
				String answer = (String) JOptionPane.showInputDialog(null, message, title, JOptionPane.PLAIN_MESSAGE, null, null, stringToCopy);
				if (answer != null) _game.wordsAdded(answer);
			}
		}).start();
	}
}
