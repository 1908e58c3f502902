/*
 * Stand-in for the billing helper's record of one bought SKU (a billing service is not rebuilt
 * here).
 */
package com.google.billing.util;

public class Purchase {
	private final String _sku;

	/**
	 * Built from the SKU alone; the real one parses purchase JSON.
	 */
	public Purchase(String sku) {
		_sku = sku;
	}

	public String getSku() {
		return _sku;
	}
}
