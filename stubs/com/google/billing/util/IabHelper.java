/*
 * Stand-in for the in-app billing helper (a billing service is not rebuilt here). Setup always
 * succeeds; the inventory lists every asked SKU at PRICE and owns nothing. A purchase flow starts
 * ACTION_PURCHASE for a result and is paid only when that result comes back RESULT_OK with the
 * SKU in EXTRA_SKU; no store here sends one, so a purchase stays unpaid unless a test's own call
 * hands such a result. No key or signature is checked.
 */
package com.google.billing.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import java.util.List;

public class IabHelper {
	public static final String ACTION_PURCHASE = "com.google.billing.util.PURCHASE";
	public static final String EXTRA_SKU = "sku";
	public static final String PRICE = "$0.99";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	private int _requestCode = -1;
	private String _sku;
	private OnIabPurchaseFinishedListener _purchaseListener;

	public IabHelper(Activity act, String base64PublicKey) {
	}

	/**
	 * Calls back at once; the real helper first binds the billing service.
	 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(IabResult.OK));
	}

	/**
	 * Ignores querySkuDetails and answers at once, unlike the real helper.
	 */
	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
		Inventory inv = new Inventory();
		for (String sku : moreSkus) inv.addSkuDetails(new SkuDetails(sku, PRICE));
		listener.onQueryInventoryFinished(new IabResult(IabResult.OK), inv);
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		_requestCode = requestCode;
		_sku = sku;
		_purchaseListener = listener;
		try {
			act.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra(EXTRA_SKU, sku), requestCode);
		} catch (ActivityNotFoundException e) {
			_requestCode = -1;
			listener.onIabPurchaseFinished(new IabResult(IabResult.ERROR), null);
		}
	}

	/**
	 * Returns false for a result that is not this helper's purchase flow.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != _requestCode) return false;
		_requestCode = -1;
		if (resultCode == Activity.RESULT_OK && data != null && _sku.equals(data.getStringExtra(EXTRA_SKU))) {
			_purchaseListener.onIabPurchaseFinished(new IabResult(IabResult.OK), new Purchase(_sku));
		} else {
			_purchaseListener.onIabPurchaseFinished(new IabResult(IabResult.ERROR), null);
		}
		return true;
	}

	public void dispose() {
		_purchaseListener = null;
	}
}
