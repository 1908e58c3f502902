package com.aldeno.alias.android.helpers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.IOException;

/**
 * Serves the app's asset files read-only, so another app can take an asset image that is shared
 * with it, e.g. content://com.aldeno.alias.assets/tw_image.png.
 */
public class AssetProvider extends ContentProvider {
	public static final String AUTHORITY = "com.aldeno.alias.assets";

	public static Uri uriFor(String asset) {
		return Uri.parse("content://" + AUTHORITY + "/" + asset);
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) {
		try {
			// Only the last path segment is used, so a subfolder in the URI is ignored; an asset
			// that cannot be opened gives null instead of an exception.
			return getContext().getAssets().openFd(uri.getLastPathSegment());
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public String getType(Uri uri) {
		// Every URI reports image/png, the type the launcher's share intent sets for assets.
		return "image/png";
	}

	@Override
	public boolean onCreate() { return true; }
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) { return null; }
	@Override
	public Uri insert(Uri uri, ContentValues values) { return null; }
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
}
