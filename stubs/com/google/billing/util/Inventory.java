/*
 * Stand-in for the billing helper's inventory: the store listings of the asked SKUs; this store
 * owns nothing (a billing service is not rebuilt here).
 */
package com.google.billing.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	private final Map<String, SkuDetails> _skus = new HashMap<String, SkuDetails>();

	void addSkuDetails(SkuDetails details) {
		_skus.put(details.getSku(), details);
	}

	public Map<String, SkuDetails> getSkus() {
		return _skus;
	}

	public SkuDetails getSkuDetails(String sku) {
		return _skus.get(sku);
	}

	/**
	 * Always false; the real inventory checks its purchases.
	 */
	public boolean hasPurchase(String sku) {
		return false;
	}
}
