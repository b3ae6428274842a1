/*
 * One pitchset: an ordered list of integers, returned live so callers fill or read it, plus a
 * completed flag.
 */
package org.valvivik.concord.snet.entities;

import java.util.ArrayList;

public class SnetSet {

	private boolean completed;
	private ArrayList<Integer> set;
	
	public SnetSet(){
		set = new ArrayList<Integer>();
	}
	
	public boolean isCompleted(){
		return completed;
	}
	
	public ArrayList<Integer> getSet(){
		return set;
	}
}
