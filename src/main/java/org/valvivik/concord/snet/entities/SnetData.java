package org.valvivik.concord.snet.entities;

import com.badlogic.gdx.utils.ObjectMap;

/*This object represents the game's level data.
 *It stores the different levels and their subsequent pitchsets.
 */
public class SnetData {

	private ObjectMap<String, SnetKeyData> keys;
	private ObjectMap<String, SnetLevel> majorLevels;
	private ObjectMap<String, SnetLevel> minorLevels;
	private boolean countDown;
	private boolean trebleClef;
	private int level;

	/*Default constructor*/
	public SnetData(){
		keys = new ObjectMap<String, SnetKeyData>();
		majorLevels = new ObjectMap<String, SnetLevel>();
		minorLevels = new ObjectMap<String, SnetLevel>();
		level = 0;
	}

	/*This function returns the global data for this key.*/
	public SnetKeyData getDataForKey(String key){
		return keys.get(key);
	}

	/*Always returns null*/
	public SnetLevel getCurrentLevel(){
		return null;
	}

	/*This function returns a random pitchset from the current level and advances to the next level,
	 * wrapping back to level 0 after level 3.
	 */
	public SnetSet getNextSet(boolean major){
		// Valid level indices run 0 to 3. The wrap check runs before the lookup, so the call after
		// level 3 reads level 0.
		if(level>3){
			level=0;
		}
		SnetSet set = null;
		if(major){
			// Levels are keyed by the level number as a string, so level 2 looks up "2". A missing
			// level leaves the result null.
			if(majorLevels.containsKey(Integer.toString(level))){
				set = majorLevels.get(Integer.toString(level)).getNextSet();
			}
		} else {
			if(minorLevels.containsKey(Integer.toString(level))){
				set = minorLevels.get(Integer.toString(level)).getNextSet();
			}
		}
		// The level advances even when no set was found.
		level++;
		return set;
	}

	/*Sets this data's level to 0*/
	public void resetLevel(){
		level=0;
	}

	public boolean isCountDown(){
		return countDown;
	}

	public boolean isTrebleClef(){
		return trebleClef;
	}
}
