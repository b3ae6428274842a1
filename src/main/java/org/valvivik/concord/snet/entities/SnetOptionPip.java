/*
 * A tappable option pip whose sprite plays a flip animation through every region of a texture
 * atlas and then returns to its resting face. setAtlas must run before setPosition, getSprite or
 * getKeyFrame give anything usable. The caller advances time with updateAnimationTime and polls
 * getKeyFrame each frame until it returns null. setState keeps the previous state so callers can
 * see what changed.
 */
package org.valvivik.concord.snet.entities;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SnetOptionPip {
	
	public static enum STATE {STATIC, ANIMATING, KEYSIG};
	public static enum TYPE {
		CLEFOPT, SOUNDOPT;

		/**
		 * Gives a display label, "Clef" or "Sound", in place of the constant's own name.
		 */
		@Override
		public String toString(){
			switch(this){
			case CLEFOPT:
				return "Clef";
			case SOUNDOPT:
				return "Sound";
			default:
				return null;
			}
		}
	};
	private STATE state;
	private STATE lastState;
	private String key;
	private float animationTime;
	private Sprite sp;
	private Sprite whiteSprite;
	private TextureAtlas pipAtlas;
	private Animation flipAnimation;
	private SnetKeyData keyData;
	private TYPE type;
		
	public SnetOptionPip(String key, BitmapFont fnt, TYPE type){
		this.key = key;
		this.state = STATE.STATIC;
		animationTime = 0f;
		this.type = type;
	}
	
	public SnetOptionPip(String key, TYPE type){
		this.key = key;
		this.state = STATE.STATIC;
		animationTime = 0f;
		this.type = type;
	}
	
	/**
	 * The region named "001" is the resting face, and the animation steps through all atlas
	 * regions at 1/60 s each, so an atlas of 30 regions flips in half a second.
	 */
	public void setAtlas(TextureAtlas atlas){
		this.pipAtlas = atlas;
		sp = new Sprite(pipAtlas.findRegion("001"));
		flipAnimation = new Animation(1f/60f, pipAtlas.getRegions());
	}
	
	public void updateAnimationTime(float delta){
		animationTime+=delta;
	}
	
	/**
	 * Returns the frame for the elapsed time while the flip runs. Once it is done, it returns
	 * null, rewinds the clock to 0 and swaps in a fresh "001" sprite at the old position, sized
	 * 128 by 128. A null therefore marks the end of one flip.
	 */
	public TextureRegion getKeyFrame(){
		TextureRegion frame;
		if(!flipAnimation.isAnimationFinished(animationTime)){
			frame = flipAnimation.getKeyFrame(animationTime);
		} else{
			Sprite oldSprite = this.sp;
			this.sp = new Sprite(pipAtlas.findRegion("001"));
			sp.setPosition(oldSprite.getX(), oldSprite.getY());
			sp.setSize(128, 128);
			frame = null;
			animationTime=0;
		}
		return frame;
	}
	
	public Sprite getSprite(){
		return sp;
	}
	
	public STATE getState() {
		return state;
	}

	/**
	 * The state being replaced is kept as the last state, so getLastState is null until the first
	 * call.
	 */
	public void setState(STATE state) {
		lastState = this.state;
		this.state = state;
	}
	
	public STATE getLastState(){
		return lastState;
	}
	
	public void setPosition(int x, int y){
		sp.setPosition(x, y);
	}

	public TYPE getType() {
		return type;
	}

	public void setType(TYPE type) {
		this.type = type;
	}

}
