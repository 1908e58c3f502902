/*
 * Stand-in for the billing helper's store listing of one SKU (a billing service is not rebuilt
 * here).
 */
package com.google.billing.util;

public class SkuDetails {
	private final String _sku;
	private final String _price;

	/**
	 * Takes SKU and price directly; the real one parses store JSON.
	 */
	public SkuDetails(String sku, String price) {
		_sku = sku;
		_price = price;
	}

	public String getSku() {
		return _sku;
	}

	public String getPrice() {
		return _price;
	}
}
