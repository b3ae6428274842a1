/*
 * Scene2d actor that draws a background texture with "Score: N" on it; setScore changes the number
 * shown on the next draw.
 */
package org.valvivik.concord.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class SnetScoreLabel extends Actor {

	Texture tx;
	BitmapFont font;
	int score;
	
	public SnetScoreLabel(Texture tx, BitmapFont font) {
		this.tx = tx;
		this.font = font;
		this.score = 0;
		
		setBounds(getX(), getY(), tx.getWidth(), tx.getHeight());
	}
	
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(tx, getX(), getY());        
        String str = "Score: " + score;
        // The text starts 40 px in from the left edge, is centred vertically, and is then raised 5
        // px.
        font.draw(batch, str, this.getX() + 40, this.getY() + this.getHeight()/2f +(font.getBounds(str).height/2f) +5);
        
    }
    
    public void setScore(int score) {
    	this.score = score;
    }
	
	
}
