/*
 * Holds the fixed settings for one musical key: its scale notes, a transposition for each clef,
 * the count and kind of accidentals, whether it is major, and a display name, all exposed through
 * read-only getters.
 */
package org.valvivik.concord.snet.entities;

public class SnetKeyData {

	private int transposition;
	private int bassTransposition;
	private int altoTransposition;
	private String[] notes;
	private boolean sharp;
	private boolean major;
	private boolean complete;
	private int accidentals;
	private String sphereName;
	private String name;

	/*Simple Getters Methods*/
	public String[] getScaleNotes(){
		return notes;
	}

	public int getTransposition(){
		return transposition;
	}

	/**
	 * Matches the clef name exactly and by case, so "Bass" and "Alto" pick their own offsets and
	 * any other name, such as "Treble", falls back to the default transposition; a null clef
	 * throws.
	 */
	public int getTransposition(String clef){
		if(clef.contentEquals("Bass")){
			return bassTransposition;
		} else if(clef.contentEquals("Alto")){
			return altoTransposition;
		} else {
			return transposition;
		}
	}

	public boolean isSharp(){
		return sharp;
	}

	public int getAccidentals(){
		return accidentals;
	}

	public boolean isMajor(){
		return major;
	}

	public String getName(){
		return name;
	}
}
