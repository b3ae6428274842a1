/*
 * Keeps the results of finished games; the getter hands back the list itself, so callers add to it
 * directly.
 */
package org.valvivik.concord.snet.entities;

import java.util.ArrayList;

public class SnetPlayHistory {

	private ArrayList<SnetGameData> previousGames;
	
	public SnetPlayHistory(){
		previousGames = new ArrayList<SnetGameData>();
	}
	
	public ArrayList<SnetGameData> getPreviousGames(){
		return previousGames;
	}
}
