/*
 * Scene2d actor that draws a menu-button texture with the red word "Menu" centred on it and calls
 * gotoMainMenu on the owning gameplay screen when touched.
 */
package org.valvivik.concord.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import org.valvivik.concord.snet.screens.snetGamePlayScreen;

public class SnetMenuButtonActor extends Actor {

	  private BitmapFont font;
	  private Texture tx;
	  private final snetGamePlayScreen finalParent;

	public SnetMenuButtonActor(Texture inputTexture, final snetGamePlayScreen parent) {
		 this.finalParent = parent;
	    this.tx = inputTexture;
	    font =  parent.getGame().getManager().get("fonts/default100.fnt", BitmapFont.class);
	    // set the actor's bounds to be the same size as the texture
	   
	    setBounds(getX(), getY(), inputTexture.getWidth(), inputTexture.getHeight());
	    setTouchable(Touchable.enabled);
	    
	    addListener(new InputListener() {
	  	  public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {

	  	   finalParent.gotoMainMenu();
		  	  
	  	   // Returning false marks the touch as unhandled, so scene2d sends no touchUp or drag
	  	   // events for it.
	  	   return false;
	  	  }
	  	 });

	}
	 public void draw(Batch batch, float parentAlpha) {
		 
		 batch.draw(this.tx, getX(), getY());  
		 
		 BitmapFont.TextBounds bounds;
		 
		 font.setColor(0.87f, 0.2f, 0.21f, 1.0f);
		    // For centring, x is the actor's middle minus half the text width, and y is its middle
		    // plus half the text height, since the font draws downward from y.
		    bounds = font.getBounds("Menu");
		    font.draw(batch, "Menu", getX()+(getWidth()/2f)-(bounds.width/2f), getY()+(getHeight()/2f)+(bounds.height/2f));
		    // Black is restored because the asset manager gives this same font instance to other
		    // code.
		    font.setColor(0.0f, 0.0f, 0.0f, 1.0f);
		        
	  }
	}
