/*
 * Holds a line's two end points; it keeps the very Vector2 objects it is given, so later changes
 * to them show through both getters.
 */
package org.valvivik.concord.snet.entities;

import com.badlogic.gdx.math.Vector2;

/*A line of the key net, joining the centres of two pips.*/
public class SnetLine {

	private Vector2 point1;
	private Vector2 point2;

	public SnetLine(Vector2 point1, Vector2 point2){
		this.point1 = point1;
		this.point2 = point2;
	}

	public Vector2 getPoint1(){
		return point1;
	}

	public Vector2 getPoint2(){
		return point2;
	}
}
