/*
 * Callbacks for editing teams and their players by team and player index, and for refreshing the
 * team view.
 */
package com.aldeno.alias.interfaces;

public interface TeamConfigInterface {
	public void removeTeam(int num);
		
	public void removePlayer(int team, int num);
	public void addPlayer(int team);
	
	public void updatePlayerName(int team, int ind, String name);
	public void updateTeamName(int team, String name);
	
	public void updateTeamsView();	
}
