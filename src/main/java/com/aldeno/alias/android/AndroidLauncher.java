/*
 * Hosts the game on Android and serves its native calls: onCreate builds the AliasGame with this
 * activity as its native side, plus a purchase manager given both, then hands the game to libGDX.
 * Calls made from the game's thread queue their dialog, toast and intent work on the UI thread
 * with runOnUiThread; getSKUPrice alone runs on the caller's thread. Words typed into the input
 * dialog or read from a chosen file go back through AliasGame.wordsAdded. Reading a file may first
 * need a storage permission request, whose grant opens the chooser.
 */
package com.aldeno.alias.android;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.aldeno.alias.AliasGame;
import com.aldeno.alias.ads.Interstitial;
import com.aldeno.alias.android.helpers.AssetProvider;
import com.aldeno.alias.android.helpers.FileChooser;
import com.aldeno.alias.android.managers.AndroidPurchaseManager;
import com.aldeno.alias.interfaces.AndroidNativeInterface;
import com.aldeno.alias.managers.TextManager;
import com.aldeno.alias.model.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The activity the phone starts: hosts the game and answers its native calls. Calls come from the
 * game's thread, so their work runs on the UI thread.
 */
public class AndroidLauncher extends AndroidApplication implements AndroidNativeInterface {
	/**
	 * Request code for the storage permission, so onRequestPermissionsResult can tell its own
	 * answer from others.
	 */
	private static final int STORAGE_REQUEST_ID = 1;
	private AliasGame _game;
	private AndroidPurchaseManager _purchaseManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_game = new AliasGame(this);
		// The purchase manager is set before initialize starts the game, whose create calls
		// initPurchaseSystem; the queued work then finds the manager in place.
		_purchaseManager = new AndroidPurchaseManager(this, _game);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		initialize(_game, config);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The purchase manager sees every activity result first; only results it does not handle
		// reach the default handling.
		if (!_purchaseManager.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only a grant for this request code, with at least one result, opens the chooser; a
		// denial or an empty result array does nothing, and the user must press the file button
		// again.
		if (requestCode == STORAGE_REQUEST_ID && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			showFileChooser();
	}

	@Override
	protected void onDestroy() {
		_purchaseManager.dispose();
		super.onDestroy();
	}

	/**
	 * Queues the purchase on the UI thread and returns false at once, before the purchase has even
	 * started.
	 */
	public boolean buySKU(final String sku, final int id) {
		runOnUiThread(new Runnable() {
			public void run() {
				_purchaseManager.buySKU(sku, id);
			}
		});
		return false;
	}

	public void initPurchaseSystem() {
		runOnUiThread(new Runnable() {
			public void run() {
				_purchaseManager.initIAP(new ArrayList<String>(Arrays.asList(Constants.SKU_PRO)));
			}
		});
	}

	/**
	 * Answered synchronously, because the game needs the price as a return value; AliasGame asks
	 * only after setIapInited(true) has run and returns "" before that.
	 */
	public String getSKUPrice(String sku) {
		return _purchaseManager.getSKUPrice(sku);
	}

	public void showAd() {
		runOnUiThread(new Runnable() {
			public void run() {
				Interstitial.show();
			}
		});
	}

	public void adWorkaround(int day) {
	}

	public void toast(final String msg) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(AndroidLauncher.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * One path for all sharing. With no asset, the intent carries plain text; with an asset name,
	 * it is typed image/png and streams the file through AssetProvider's content URI. A null
	 * subject is left out, and the system chooser lets the user pick the target app.
	 */
	private void share(final String subject, final String text, final String asset) {
		runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType(asset == null ? "text/plain" : "image/png");
				if (subject != null) intent.putExtra(Intent.EXTRA_SUBJECT, subject);
				intent.putExtra(Intent.EXTRA_TEXT, text);
				if (asset != null) intent.putExtra(Intent.EXTRA_STREAM, AssetProvider.uriFor(asset));
				startActivity(Intent.createChooser(intent, null));
			}
		});
	}

	public void shareTW(String message, String url) {
		share(null, message, url);
	}

	public void shareFB(String name, String caption, String descr, String url) {
		// Caption becomes the subject; name, description and url are joined by line breaks into
		// the text.
		share(caption, name + "\n" + descr + "\n" + url, null);
	}

	public void shareVK(String message, String desc, String url) {
		share(message, desc + "\n" + url, null);
	}

	public void shareText(String text) {
		share(null, text, null);
	}

	public void sendEmail(final String addressTo, final String subject, final String text) {
		runOnUiThread(new Runnable() {
			public void run() {
				// ACTION_SENDTO with a mailto URI offers only mail apps; subject and text travel
				// as extras.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + addressTo));
				intent.putExtra(Intent.EXTRA_SUBJECT, subject);
				intent.putExtra(Intent.EXTRA_TEXT, text);
				startActivity(Intent.createChooser(intent, null));
			}
		});
	}

	public void showWordsInputDialog(final String stringToCopy, final String title, final String message, final String hint) {
		runOnUiThread(new Runnable() {
			public void run() {
				// AliasGame passes an empty stringToCopy, so the field starts empty and shows the
				// hint.
				final EditText input = new EditText(AndroidLauncher.this);
				input.setHint(hint);
				input.setText(stringToCopy);
				new AlertDialog.Builder(AndroidLauncher.this)
						.setTitle(title)
						.setMessage(message)
						.setView(input)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// OK hands the raw text to the game, which splits it on commas and
								// line breaks and posts the words to its own thread.
								_game.wordsAdded(input.getText().toString());
							}
						})
						.setNeutralButton(TextManager.getInstance().getText("words_from_file"), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// From API 23, reading storage needs a runtime grant. Without it,
								// the permission is requested and the chooser opens later from
								// onRequestPermissionsResult; otherwise it opens at once.
								if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
									requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_REQUEST_ID);
								else
									showFileChooser();
							}
						})
						.setNegativeButton(android.R.string.cancel, null)
						.show();
			}
		});
	}

	private void showFileChooser() {
		new FileChooser(this).setFileListener(new FileChooser.FileSelectedListener() {
			public void fileSelected(File file) {
				// The whole file is read as UTF-8 and passed on as if typed, so a file with one
				// word per line works, since line breaks also separate words.
				_game.wordsAdded(Gdx.files.absolute(file.getPath()).readString("UTF-8"));
			}
		}).showDialog();
	}
}
