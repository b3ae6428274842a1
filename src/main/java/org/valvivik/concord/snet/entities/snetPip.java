/*
 * A key pip whose sprite plays a flip animation through every region of a texture atlas, with a
 * white sprite kept at the same spot. It carries the key's name, a SnetKeyData and a mode type.
 * setAtlas must run before setPosition or getKeyFrame, since both use the sprites and animation it
 * builds. Callers advance time with updateAnimationTime and poll getKeyFrame until it returns
 * null.
 */
package org.valvivik.concord.snet.entities;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class snetPip {
	
	public static enum STATE {STATIC, ANIMATING, KEYSIG};
	public static enum TYPE {
		MAJOR, RMINOR, PMINOR;

		/**
		 * Gives the mode labels "Major", "ParallelMinor" and "RelativeMinor" in place of the
		 * constant names.
		 */
		@Override
		public String toString(){
			switch(this){
			case MAJOR:
				return "Major";
			case PMINOR:
				return "ParallelMinor";
			case RMINOR:
				return "RelativeMinor";
			default:
				return null;
			}
		}
	};
	private STATE state;
	private STATE lastState;
	private String key;
	private float animationTime;
	private Sprite sp, whiteSprite;
	private TextureAtlas pipAtlas;
	private Animation flipAnimation;
	private SnetKeyData keyData;
	private TYPE type;
		
	public snetPip(String key, BitmapFont fnt, TYPE type){
		this.key = key;
		this.state = STATE.STATIC;
		this.animationTime = 0f;
		this.type = type;
	}
	
	public snetPip(String key, TYPE type){
		this.key = key;
		this.state = STATE.STATIC;
		this.animationTime = 0f;
		this.type = type;
	}
	
	public void setKeyData(SnetKeyData data){
		keyData = data;
	}
	
	/**
	 * Builds the white sprite from a plain texture and the main sprite from region "001". The
	 * animation plays all atlas regions at 1/60 s each, so 60 regions take one second.
	 */
	public void setAtlas(TextureAtlas atlas, Texture whiteTex){
		whiteSprite = new Sprite(whiteTex);
		this.pipAtlas = atlas;
		sp = new Sprite(pipAtlas.findRegion("001"));
		flipAnimation = new Animation(1f/60f, pipAtlas.getRegions());
	}
	
	public void updateAnimationTime(float delta){
		animationTime+=delta;
	}
	
	/**
	 * Returns the frame for the elapsed time while the flip runs. Once it ends, it returns null
	 * and rewinds the clock to 0 but leaves the sprite as it was.
	 */
	public TextureRegion getKeyFrame(){
		TextureRegion frame;
		if(!flipAnimation.isAnimationFinished(animationTime)){
			frame = flipAnimation.getKeyFrame(animationTime);
		} else{
			frame = null;
			animationTime=0;
		}
		return frame;
	}
	
	public Sprite getSprite(){
		return sp;
	}
	
	public Sprite getWhiteSprite(){
		return whiteSprite;
	}
	
	public String getKeyName(){
		return key;
	}
	
	public STATE getState() {
		return state;
	}

	/**
	 * The replaced state becomes the last state, which stays null until the first change.
	 */
	public void setState(STATE state) {
		this.lastState = this.state;
		this.state = state;
	}
	
	public STATE getLastState(){
		return lastState;
	}
	
	/**
	 * Moves both sprites together so the white one stays lined up under the key pip.
	 */
	public void setPosition(int x, int y){
		sp.setPosition(x, y);
		whiteSprite.setPosition(x, y);
	}

	public TYPE getType() {
		return type;
	}

	public void setType(TYPE type) {
		this.type = type;
	}

}
