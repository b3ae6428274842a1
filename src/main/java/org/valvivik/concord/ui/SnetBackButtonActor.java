/*
 * Scene2d actor that draws a back-button texture with a red "<" centred on it and, when touched,
 * calls goBackToKeySpheres on the owning gameplay screen.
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

public class SnetBackButtonActor extends Actor {

	private BitmapFont font;

	private Texture tx;

	private final snetGamePlayScreen finalParent;

	public SnetBackButtonActor(Texture tx, final snetGamePlayScreen parent) {


		this.finalParent = parent;
		this.tx = tx;

		font =  parent.getGame().getManager().get("fonts/default100.fnt", BitmapFont.class);

		// Sizes the actor to the texture at its current position, so touches hit anywhere on the
		// image.
		setBounds(getX(), getY(), tx.getWidth(), tx.getHeight());

		setTouchable(Touchable.enabled);

		addListener(new InputListener() {
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {

				finalParent.goBackToKeySpheres();
				// Returning false marks the touch as unhandled, so scene2d sends no touchUp or
				// drag events for this pointer.
				return false;
			}
		});
	}

	//// graphics from back button
	public void draw(Batch batch, float parentAlpha) {
		 batch.draw(tx, getX(), getY());  

		 BitmapFont.TextBounds bounds;

		 font.setColor(0.87f, 0.2f, 0.21f, 1.0f);
		 bounds = font.getBounds("<");
		 font.draw(batch, "<", (getX()+(getWidth()/2f))-(bounds.width/2f), (getY()+(getHeight()/2f))+(bounds.height/2f));

		 // Black is restored because the asset manager hands this same font instance to other
		 // code.
		 font.setColor(0.0f, 0.0f, 0.0f, 1.0f);        
	}
}
