/*
 * Callbacks to remove or rename a player, chosen by index.
 */
package com.aldeno.alias.interfaces;

public interface PlayersConfigInterface {
	public void removePlayer(int num);
	public void changePlayerName(int ind);
}
