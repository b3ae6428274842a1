/*
 * Scene2d actor showing a countdown panel: the texture, a "Time: 0:SS" label and a red line scaled
 * to the seconds left, starting at 45. updateTime and setTime both store the value for the next
 * draw.
 */
package org.valvivik.concord.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class SnetTimeLabel extends Actor {

	private Texture tx;
	private BitmapFont font;
	private int time;
	ShapeRenderer shapeRenderer;
	
	public SnetTimeLabel(Texture tx, BitmapFont font) {
		this.tx = tx;
		this.font = font;
		this.time = 45;
		
		shapeRenderer = new ShapeRenderer();
		
		setBounds(getX(), getY(), tx.getWidth(), tx.getHeight());
	}

	public void draw(Batch batch, float parentAlpha) {
		
        batch.draw(tx, getX(), getY());        
        String str = "Time: 0:";
        
        // Single digits are zero-padded, so 7 shows as "Time: 0:07" and 45 as "Time: 0:45".
        if(time < 10) {
        	str += "0" + time;
        }else {
        	str += time;
        }
        
        font.draw(batch, str, this.getX() + 40, this.getY() + this.getHeight()/2f +(font.getBounds(str).height/2f) +5);
        
        // The batch is ended before ShapeRenderer draws and begun again afterwards, since the
        // stage expects it to still be active when this returns.
        batch.end();
        
        Gdx.gl.glLineWidth(3);
        shapeRenderer.setProjectionMatrix(getStage().getCamera().combined);
        
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        shapeRenderer.setColor(1, 0, 0, 1);
        
        // At time 45 the line spans the width minus 45 px; for example, a 245 px panel gives 200
        // px when full and 40 px at 9 seconds.
        float timerLineLength = (this.getWidth() - 45) * (time / 45f);
        
        int xoff = 22;
        int yoff = 15;
        
        shapeRenderer.line(getX() + xoff, getY() + yoff + 2, getX() + xoff + timerLineLength, getY() + yoff + 2);
        shapeRenderer.end();
        
        
        
        
        batch.begin();
        
	}
	
	public void updateTime(int time) {
		this.time = time;
	}
	
	public void setTime(int time) {
		this.time = time;
	}
}
