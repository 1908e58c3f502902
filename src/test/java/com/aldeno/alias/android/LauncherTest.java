/*
 * Robolectric tests that drive the AndroidLauncher activity through the game's native calls and
 * check what reaches Android (toasts, chooser intents, dialogs, permission requests, results) and
 * what is handed on to the game. Each test gets a freshly set-up activity from start(), which
 * stop() tears down. The game's thread never runs, so posted() reads the runnables queued for it
 * and rebuilds each as its enclosing method's name plus captured values. Tests can then compare
 * plain strings such as "wordsAdded words=[cat, dog, sun]".
 */
package com.aldeno.alias.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.aldeno.alias.AliasGame;
import com.aldeno.alias.ads.Interstitial;
import com.aldeno.alias.model.Constants;
import com.google.billing.util.IabHelper;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LauncherTest.ShadowAndroidGraphics.class)
public class LauncherTest {
	/** No GL here: the GL check passes and the GL thread is not waited for. */
	@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
	public static class ShadowAndroidGraphics {
		@Implementation
		protected boolean checkGL20() { return true; }
		@Implementation
		protected void destroy() { }
	}

	private ActivityController<AndroidLauncher> _controller;
	private AndroidLauncher _launcher;

	@Before
	public void start() {
		// setup() drives the activity through create, start and resume, so the game is already
		// hosted when a test begins.
		_controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		_launcher = _controller.get();
	}

	@After
	public void stop() {
		// Teardown runs pause, stop and destroy in lifecycle order; destroy reaches the shadowed
		// graphics destroy, which does nothing.
		_controller.pause().stop().destroy();
	}

	private void idle() {
		// Runs the tasks queued on the main looper, such as a shown toast or work posted by a
		// dialog click; asserting before this can see stale state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What was posted to the game's thread (which never runs here), as "method value=..." each. */
	private List<String> posted() throws Exception {
		List<String> res = new ArrayList<String>();
		for (Runnable r : _launcher.getRunnables()) {
			// Only runnables declared inside a method carry a method name to report; any others
			// are skipped.
			if (r.getClass().getEnclosingMethod() == null) continue;
			StringBuilder sb = new StringBuilder(r.getClass().getEnclosingMethod().getName());
			Field[] fields = r.getClass().getDeclaredFields();
			// getDeclaredFields gives no fixed order, so fields are sorted by name, e.g. "owned"
			// before "sku", to keep the strings stable.
			Arrays.sort(fields, Comparator.comparing(Field::getName));
			for (Field f : fields) {
				// Captured locals appear as synthetic fields named val$name; others such as this$0
				// are skipped.
				if (!f.getName().startsWith("val$")) continue;
				f.setAccessible(true);
				// Dropping the four-character prefix turns val$words holding a list into "
				// words=[cat, dog, sun]".
				sb.append(' ').append(f.getName().substring(4)).append('=').append(f.get(r));
			}
			res.add(sb.toString());
		}
		return res;
	}

	private Intent shared() {
		// Each call takes the next started intent from the queue, so consecutive shares are
		// checked one by one.
		Intent chooser = shadowOf(_launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real share intent in EXTRA_INTENT.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/**
	 * Depth-first, pre-order search; returns the first view of the type, or null if none.
	 */
	private static <T extends View> T findView(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = findView(((ViewGroup) v).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void launcherHostsTheGameAndShowsToasts() {
		assertTrue(Gdx.app.getApplicationListener() instanceof AliasGame);
		_launcher.toast("Press back again to exit");
		idle();
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharesAndEmailCarryTheirValues() {
		_launcher.shareText("text to share");
		assertEquals("text to share", shared().getStringExtra(Intent.EXTRA_TEXT));

		_launcher.shareTW("tweet", "tw_image.png");
		Intent tw = shared();
		assertEquals("tweet", tw.getStringExtra(Intent.EXTRA_TEXT));
		// The image name is appended to the content authority to form the stream URI.
		assertEquals(Uri.parse("content://com.aldeno.alias.assets/tw_image.png"), tw.getParcelableExtra(Intent.EXTRA_STREAM));

		_launcher.shareFB("https://link", "caption", "description", "http://picture");
		Intent fb = shared();
		assertEquals("caption", fb.getStringExtra(Intent.EXTRA_SUBJECT));
		// The caption becomes the subject; link, description and picture are joined by newlines.
		assertEquals("https://link\ndescription\nhttp://picture", fb.getStringExtra(Intent.EXTRA_TEXT));

		_launcher.shareVK("message", "description", "photo-1");
		Intent vk = shared();
		assertEquals("message", vk.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("description\nphoto-1", vk.getStringExtra(Intent.EXTRA_TEXT));

		// Unlike the shares, mail is checked as ACTION_SENDTO with a mailto URI built from the
		// address.
		_launcher.sendEmail("support@studio.example", "Bug report", "it broke");
		Intent mail = shared();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals(Uri.parse("mailto:support@studio.example"), mail.getData());
		assertEquals("Bug report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("it broke", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void wordsDialogHandsTypedWordsToTheGame() throws Exception {
		// The first argument prefills the input and the last becomes its hint, as the next asserts
		// show.
		_launcher.showWordsInputDialog("sun", "Add words", "Type words", "cat, dog");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText input = findView(shadowOf(dialog).getView(), EditText.class);
		assertEquals("sun", input.getText().toString());
		assertEquals("cat, dog", input.getHint().toString());
		// Commas and newlines separate words, pieces are trimmed and empty ones dropped, so this
		// becomes cat, dog, sun.
		input.setText("cat, dog\n sun ,,\n");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(posted().contains("wordsAdded words=[cat, dog, sun]"));
	}

	@Test
	public void fileChooserAsksForStorageThenListsFoldersThenTextFilesAndHandsOnPickedWords() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		new File(root, "lists").mkdirs();
		new File(root, "lists/inner.txt").createNewFile();
		try (FileWriter w = new FileWriter(new File(root, "animals.txt"))) {
			w.write("cat\r\ndog, sun\n");
		}
		// Root holds a folder with a text file inside, a text file with CRLF and comma separators,
		// and a non-text file.
		new File(root, "photo.png").createNewFile();

		_launcher.showWordsInputDialog("", "Add words", "Type words", "");
		AlertDialog words = ShadowAlertDialog.getLatestAlertDialog();
		// The neutral button asks for read permission before any file list is shown.
		words.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		ShadowActivity.PermissionsRequest asked = shadowOf(_launcher).getLastRequestedPermission();
		assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));
		assertEquals(words, ShadowDialog.getLatestDialog());
		_launcher.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		// A denial leaves the words dialog as the latest, so no chooser opened.
		assertEquals(words, ShadowDialog.getLatestDialog());

		// The shadow must also report the permission as granted, not just the result callback.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		_launcher.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		idle();
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertTrue(chooser.isShowing() && chooser != words);
		ListView list = findView(chooser.getWindow().getDecorView(), ListView.class);

		List<String> items = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) items.add((String) list.getItemAtPosition(i));
		assertEquals("..", items.get(0));
		// The parent entry comes first and folders are listed before text files.
		assertTrue(items.indexOf("lists") > 0 && items.indexOf("lists") < items.indexOf("animals.txt"));
		assertFalse(items.contains("photo.png"));

		list.performItemClick(null, items.indexOf("lists"), 0);
		assertEquals(Arrays.asList("..", "inner.txt"), Arrays.asList(list.getItemAtPosition(0), list.getItemAtPosition(1)));
		// Clicking ".." goes back up, giving the root's item count again.
		list.performItemClick(null, 0, 0);
		assertEquals(items.size(), list.getCount());

		// Picking the file reads "cat\r\ndog, sun\n" as cat, dog, sun and closes the chooser.
		list.performItemClick(null, items.indexOf("animals.txt"), 0);
		idle();
		assertTrue(posted().contains("wordsAdded words=[cat, dog, sun]"));
		assertFalse(chooser.isShowing());
	}

	@Test
	public void purchaseGoesThroughTheStoreAndOnlyAPaidResultIsReported() throws Exception {
		_launcher.initPurchaseSystem();
		// Setup and the inventory query answer straight away; idle runs what they post.
		idle();
		assertTrue(posted().contains("setIapInited inited=true"));
		assertTrue(posted().contains("setSkuBought owned=false sku=" + Constants.SKU_PRO));
		assertFalse(posted().contains("setSkuBought owned=true sku=" + Constants.SKU_PRO));
		assertEquals(IabHelper.PRICE, _launcher.getSKUPrice(Constants.SKU_PRO));

		_launcher.buySKU(Constants.SKU_PRO, Constants.PRO_REQUEST_ID);
		ShadowActivity.IntentForResult unpaid = shadowOf(_launcher).getNextStartedActivityForResult();
		assertEquals(Constants.PRO_REQUEST_ID, unpaid.requestCode);
		// A cancelled result reports nothing to the game.
		shadowOf(_launcher).receiveResult(unpaid.intent, Activity.RESULT_CANCELED, null);
		assertFalse(posted().toString().contains("skuBoughtResult"));

		_launcher.buySKU(Constants.SKU_PRO, Constants.PRO_REQUEST_ID);
		ShadowActivity.IntentForResult paid = shadowOf(_launcher).getNextStartedActivityForResult();
		// Only RESULT_OK carrying the same SKU counts as paid.
		shadowOf(_launcher).receiveResult(paid.intent, Activity.RESULT_OK, new Intent().putExtra(IabHelper.EXTRA_SKU, Constants.SKU_PRO));
		assertTrue(posted().contains("skuBoughtResult res=true sku=" + Constants.SKU_PRO));
	}

	@Test
	public void adGoesToTheAdService() {
		// The ad counter is static and survives across tests, so the count is compared with its
		// value before the call.
		int before = Interstitial.getAsked();
		_launcher.showAd();
		assertEquals(before + 1, Interstitial.getAsked());
	}
}
