package org.valvivik.concord.snet.entities;

import java.util.ArrayList;
import java.util.Random;

/*This object represents a single level of the game, a collection of pitchsets at a particular difficulty level.*/
public class SnetLevel {

	private ArrayList<SnetSet> pitchsets;

	/*Default Constructor*/
	public SnetLevel(){
		pitchsets = new ArrayList<SnetSet>();
	}

	/*Returns a random pitchset from this level*/
	public SnetSet getNextSet(){
		Random rand = new Random();
		// nextInt requires a positive bound, so an empty level throws IllegalArgumentException.
		// The listed instance itself is returned.
		return pitchsets.get(rand.nextInt(pitchsets.size()));
	}
}
