/*
 * Serves as a base screen that draws fixed content through a world camera zoomed to fit, and a
 * back arrow through a pixel camera that does not zoom. The constructor takes over input, so
 * touches and the back key arrive here, and both end in goBack, which releases the batch and sets
 * a new main menu. render clears to white, draws drawContent through camera, then the arrow and
 * its "<" through uiCamera; subclasses override drawContent and may extend touchDown.
 */
package org.valvivik.concord.snet.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

import org.valvivik.concord.snet.snetMain;

/**
 * Info screen: the logo, the game's title and what the game is, with a back arrow. The content
 * sits in a 480x800 box centred on the origin of the camera.
 */
public class SnetInfoScreen extends InputAdapter implements Screen {

    protected final snetMain game;
    protected SpriteBatch batch;
    protected BitmapFont font;
    protected OrthographicCamera camera;
    // fixed camera for the back arrow
    protected OrthographicCamera uiCamera;
    private Sprite logoSprite;
    private Sprite arrowSprite;

    public SnetInfoScreen(snetMain gam) {
        // Catching the back key routes it to keyDown, which returns to the main menu.
        Gdx.input.setCatchBackKey(true);
        game = gam;
        batch = new SpriteBatch();
        // The font and textures come from the game's asset manager, so they must be loaded before
        // this screen is built; dispose releases only the batch, never these.
        font = game.getManager().get("fonts/default50.fnt", BitmapFont.class);
        camera = new OrthographicCamera();
        uiCamera = new OrthographicCamera();
        logoSprite = new Sprite(game.getManager().get("gfx/info/UDlogoGreen.png", Texture.class));
        logoSprite.setPosition(-logoSprite.getWidth() / 2, 330 - logoSprite.getHeight());
        arrowSprite = new Sprite(game.getManager().get("gfx/BackArrow.png", Texture.class));
        arrowSprite.setSize(73, 70);
        Gdx.input.setInputProcessor(this);
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK) {
            goBack();
        }
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector3 vec = new Vector3(screenX, screenY, 0);
        // Touches arrive in window pixels with y down; unprojecting through uiCamera turns them
        // into the same y-up pixel space where resize placed the arrow.
        uiCamera.unproject(vec);
        if (arrowSprite.getBoundingRectangle().contains(vec.x, vec.y)) {
            goBack();
        }
        return false;
    }

    protected void goBack() {
        // The batch is released before the switch, so once goBack runs this screen must not render
        // again.
        dispose();
        game.setScreen(new snetMainMenu(game));
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();
        uiCamera.update();

        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        drawContent();
        batch.end();

        // The arrow stays in the screen corner, as on the options screen.
        batch.setProjectionMatrix(uiCamera.combined);
        batch.begin();
        arrowSprite.draw(batch);
        font.setColor(0.87f, 0.2f, 0.21f, 1);
        // The "<" is centred on the arrow: half the arrow's size less half the text width across,
        // and plus half the text height upward, because BitmapFont.draw places text by its top
        // edge.
        font.draw(batch, "<", arrowSprite.getX() + arrowSprite.getWidth() / 2 - font.getBounds("<").width / 2,
                arrowSprite.getY() + arrowSprite.getHeight() / 2 + font.getBounds("<").height / 2);
        batch.end();
    }

    /**
     * Draws the logo, the title and the text below them, in world units around the origin.
     */
    protected void drawContent() {
        logoSprite.draw(batch);
        font.setColor(Color.BLACK);
        font.draw(batch, "ScaleNet", -font.getBounds("ScaleNet").width / 2, logoSprite.getY() - 20);
        font.drawWrapped(batch, "A music theory game: read the key signatures and play the scales of every major and minor key.",
                -220, logoSprite.getY() - 100, 440, BitmapFont.HAlignment.CENTER);
    }

    @Override
    public void resize(int width, int height) {
        Gdx.gl.glViewport(0, 0, width, height);
        camera.setToOrtho(false, width, height);
        uiCamera.setToOrtho(false, width, height);
        uiCamera.update();
        // Zoom so the whole content box, with a margin above and below, fits the screen in either
        // orientation.
        camera.zoom = Math.max(480f / width, 850f / height);
        camera.position.set(0, 0, 0);
        camera.update();
        // Window y is up here, so the arrow sits 15 pixels from the left and 20 below the top
        // edge; setting it in resize keeps it there when the height changes.
        arrowSprite.setPosition(15, height - (arrowSprite.getHeight() + 20));
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        batch.dispose();
    }
}
