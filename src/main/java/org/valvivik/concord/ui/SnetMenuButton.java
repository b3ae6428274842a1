/*
 * Sprite subclass that builds its own inner sprite from the given texture; its draw override
 * renders nothing.
 */
package org.valvivik.concord.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class SnetMenuButton extends Sprite {

	private Sprite sp;
	
	private BitmapFont font;
	
	
	
	public SnetMenuButton(Texture tx ) {
		sp = new Sprite(tx);
		
	}
	
	@Override
	public void draw(Batch batch) {
	}
}
