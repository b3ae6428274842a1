package org.valvivik.concord.snet.entities;

/*The SnetGameData object holds the final score and key of the concluded game.*/
public class SnetGameData {

	/**
	 * These are set only through the constructor. The class has no setters.
	 */
	int score;
	String key;

	/*Simple constructor*/
	public SnetGameData(int score, String key){
		this.score = score;
		this.key = key;
	}
	
	public int getScore(){
		return score;
	}
	
	public String getKey(){
		return key;
	}
}
