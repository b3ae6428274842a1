/*
 * Tracks the current run: score, time, completed sets and the position reached in the set under
 * way. Each incrementScore adds 10, so eight calls give 80. The resets clear only score and time,
 * and sets and position start at 0 by default.
 */
package org.valvivik.concord.snet.entities;

public class SnetPlayer {

	private int score;
	private int time;
	private int setsAccomplished;
	private int lastPosition;
	
	public SnetPlayer(){
		score = 0;
		time = 0;
	}
	
	public void incrementScore(){
		score+=10;
	}
	
	public int getScore(){
		return score;
	}
	
	public void setTime(int t){
		this.time = t;
	}
	
	public int getTime(){
		return time;
	}
	
	public void resetTime(){
		time = 0;
	}
	
	public void resetScore(){
		score = 0;
	}
	
	public void setSetsAccomplished(int s){
		this.setsAccomplished = s;
	}
	
	public int getSetsAccomplished(){
		return setsAccomplished;
	}

	public void setLastPosition(int lastPosition) {
		this.lastPosition = lastPosition;
	}
	
	public int getLastPosition(){
		return lastPosition;
	}
}
