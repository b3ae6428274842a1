/*
 * Wraps a list of pitchsets that starts out empty.
 */
package org.valvivik.concord.snet.entities;

import java.util.ArrayList;

public class SnetSubLevel {
	private ArrayList<SnetSet> pitchsets;

	public SnetSubLevel(){
		pitchsets = new ArrayList<SnetSet>();
	}
}
