/*
 * Callback fired when a turn ends, carrying attempts and score.
 */
package com.aldeno.alias.interfaces;

public interface GameplayInterface {
	public void onTurnComplete(int attempts, int score);
}
