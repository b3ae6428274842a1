/*
 * Draws a note button: a sprite with its name centred, an optional sharp or flat glyph beside it,
 * and a flipbook that plays once after setWrongAnswer. setSprite and setFont must run before draw,
 * setTextureAtlas before setWrongAnswer, and setAccidentalTexture before drawing a SHARP or FLAT
 * note.
 */
package org.valvivik.concord.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

public class NoteButton {

	public enum Accidental {
		SHARP, FLAT, NATURAL
	}
	
	Sprite button;
	Animation wrongAnimation;
	float animationTime = 0;
	Sound sound;
	int noteNumber;
	private boolean wrong;
	ShapeRenderer shapeRenderer;
	BitmapFont font;
	Texture buttonTx;
	String name;
	Texture accidentalTx;
	AssetManager manager;
	private Accidental accidental;
	
	public NoteButton(String name) {
		
		this.name = name;
		wrong = false;
	}
	
	public void draw(Batch batch, float deltaTime) {
		
		// While flagged, the clock advances by deltaTime and the sprite shows that frame; once
		// finished, the flag clears and the region is reset to the whole of buttonTx.
		if(wrong) {
			if(!wrongAnimation.isAnimationFinished(animationTime)) {
				animationTime += deltaTime;
				button.setRegion(wrongAnimation.getKeyFrame(animationTime));
			}else {
				animationTime = 0;
				wrong = false;
				button.setRegion(buttonTx);
			}
		}
		
		button.draw(batch);
		// Set on every draw because the font keeps whatever colour its last user left.
		font.setColor(0f,0f,0f,1.0f);
		BitmapFont.TextBounds bounds = font.getBounds(name);
		
		// Shifts the name and its accidental left by half the scaled accidental width so the pair
		// stays centred. For example, a 40px glyph scaled to 26px gives an offset of 13.
		float offset = 0;
		
		// SHARP and FLAT draw alike: the glyph at 65% size, right of the centred name and a third
		// of the way up the button; NATURAL or null leaves offset at 0 and draws no glyph.
		if(accidental == Accidental.SHARP) {
			offset = accidentalTx.getWidth() * 0.65f / 2f;
			batch.draw(accidentalTx, (button.getX()+(button.getWidth( )/2f))+(bounds.width /2f) - offset, button.getY()+(button.getHeight()/3f), (accidentalTx.getWidth()*0.65f), (accidentalTx.getHeight()*0.65f));
			
		}else if(accidental == Accidental.FLAT) {
			offset = accidentalTx.getWidth() * 0.65f / 2f;
			batch.draw(accidentalTx, (button.getX()+(button.getWidth( )/2f))+(bounds.width /2f) - offset, button.getY()+(button.getHeight()/3f), (accidentalTx.getWidth()*0.65f), (accidentalTx.getHeight()*0.65f));
			
		}
		
		
		// Adding half the text height to the button's middle puts the text's top there, which
		// centres it vertically.
		font.draw(batch, name, (button.getX()+(button.getWidth( )/2f) - (bounds.width/2f)) - offset, button.getY() + (button.getHeight( )/2f) + (bounds.height /2f));
		
	}
	
	public void setPosition(Vector2 pos) {
		button.setPosition(pos.x, pos.y);
	}
	
	public void setPosition(float x, float y) {
		button.setPosition(x, y);
	}
	
	public float getWidth() {
		return button.getWidth();
	}
	
	public Accidental getAccidental() {
		return accidental;
	}

	public void setAccidental(Accidental accidental) {
		this.accidental = accidental;
	}

	public String getName() {
		return name;
	}

	public Sprite getSprite() {
		return button;
	}

	public void setSprite(Sprite b) {
		buttonTx = b.getTexture();
		button = b;
	}

	public int getNoteNumber() {
		return noteNumber;
	}

	public void setNoteNumber(int noteNumber) {
		this.noteNumber = noteNumber;
	}

	public Sound getSound() {
		return sound;
	}

	public void setSound(Sound sound) {
		this.sound = sound;
	}

	public void setTextureAtlas(TextureAtlas anim) {
		// Each atlas region becomes one frame of 1/60 s, so 30 regions play for 0.5 s.
		wrongAnimation = new Animation(1f/60f, anim.getRegions());
	}

	/**
	 * Calling this again mid-animation does not restart it, since animationTime is left as is.
	 */
	public void setWrongAnswer() {
		wrong = true;
		
	}

	public void setFont(BitmapFont font) {
		this.font = font;
	}

	public void setAccidentalTexture(Texture accidentalTx) {
		this.accidentalTx = accidentalTx;
	}

	public void setName(String name) {
		this.name = name;
	}
}
