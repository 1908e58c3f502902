/*
 * Stand-in for the interstitial ad service (ads are not rebuilt here): shows nothing, but counts
 * and logs each interstitial asked for.
 */
package com.aldeno.alias.ads;

import android.util.Log;

public class Interstitial {
	private static int _asked = 0;

	public static void show() {
		_asked++;
		Log.i("Interstitial", "interstitial ad asked for (" + _asked + " so far)");
	}

	public static int getAsked() {
		return _asked;
	}
}
