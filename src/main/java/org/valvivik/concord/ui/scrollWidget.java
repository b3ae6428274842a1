/*
 * Draws a horizontal slider: a black line at y=55 from x=110 to 110 pixels short of the screen's
 * right edge, with a pip that callers move by deltas. draw begins and ends both the renderer and
 * the batch, so neither may be active when it is called.
 */
package org.valvivik.concord.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;

public class scrollWidget {
    private Rectangle bounds = new Rectangle();
    private Sprite pip;
    private int maxPipPosition;
    private int minPipPosition;
    private int width;

    public scrollWidget (Texture texture) {
        pip = new Sprite(texture);
        // The pip starts centred on the line's left end.
        pip.setPosition(110f-pip.getWidth()/2f, 55f-pip.getHeight()/2f);
        bounds =  new Rectangle();
    }

    public void draw(SpriteBatch batch, ShapeRenderer renderer, OrthographicCamera camera) {
        Gdx.gl20.glLineWidth(2);
        renderer.setProjectionMatrix(camera.combined);
        renderer.begin(ShapeRenderer.ShapeType.Line);
        renderer.setColor(0, 0, 0, 1);
        renderer.line(110, 55, Gdx.graphics.getWidth()-110, 55);
        renderer.end();
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        pip.draw(batch);
        batch.end();
        bounds.set(110, 55, Gdx.graphics.getWidth()-220, 55);
        minPipPosition = (int)bounds.x;
        maxPipPosition = (int)bounds.getWidth();
    }

    public Rectangle getBoundingBox() {
        return bounds;
    }

    /**
     * Holds only until the next draw, which resets bounds from the screen width.
     */
    public void setWidth(int width) {
        bounds.set(110, 55, width-220, 55);
    }

    public Rectangle getPipBounds() {
        return pip.getBoundingRectangle();
    }

    /**
     * Moves the pip only if its new left edge stays between half a pip left of the line's start
     * and the end of bounds. Returns the new x, or 0 when the move is refused. Example: an
     * 800-wide screen and a 20-pixel pip allow left edges from 100 to 690.
     */
    public float setPipPosition(float x) {
        float nextX = pip.getX()+x;
        float result = 0;
        if(!(nextX < bounds.getX()-pip.getWidth()/2f || nextX > bounds.getX()+bounds.getWidth())) {
            pip.translate(x, 0);
            result = pip.getX();
        }

        return result;
    }

    public void resetPip() {
        pip.setPosition(110f-pip.getWidth()/2f, 55f-pip.getHeight()/2f);
    }

    public float getPipPosition() {
        return pip.getX();
    }

    public float getWidth() {
        return bounds.getWidth();
    }
}
