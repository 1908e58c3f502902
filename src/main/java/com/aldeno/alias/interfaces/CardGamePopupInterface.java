/*
 * Callback that receives a point count to show rotation results.
 */
package com.aldeno.alias.interfaces;

public interface CardGamePopupInterface {
	public void showRotateResults(int pts);
}
