/*
 * Keeps the asset manager loading one step per frame and, meanwhile, draws the splash picture as
 * soon as that one file is in. Once the manager reports every queued asset loaded, the screen
 * releases its batch and hands over to a new main menu, drawing nothing more.
 */
package org.valvivik.concord.snet.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import org.valvivik.concord.snet.snetMain;

/**
 * Shown while the AssetManager loads what snetMain.create queued. The splash picture is drawn
 * once it is loaded; when everything is loaded the main menu opens.
 */
public class snetSplashScreen implements Screen {

    private final snetMain game;
    private SpriteBatch batch;
    private OrthographicCamera camera;
    private Sprite splashSprite;

    public snetSplashScreen(snetMain gam) {
        game = gam;
        batch = new SpriteBatch();
        camera = new OrthographicCamera();
        // setToOrtho puts the camera's centre at half the window size; resize later moves it to
        // the origin, where the splash sprite is centred.
        camera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.update();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // update loads a little more on each frame and returns true once every queued asset is
        // loaded.
        if (game.getManager().update()) {
            dispose();
            game.setScreen(new snetMainMenu(game));
            // Returning at once keeps this frame from drawing with the batch just disposed.
            return;
        }
        // The null check builds the sprite only once, and isLoaded lets the picture appear when
        // its own file is done, before the rest of the queue finishes.
        if (splashSprite == null && game.getManager().isLoaded("gfx/networkSplash.png")) {
            splashSprite = new Sprite(game.getManager().get("gfx/networkSplash.png", Texture.class));
            splashSprite.setPosition(-splashSprite.getWidth() / 2, -splashSprite.getHeight() / 2);
        }
        if (splashSprite != null) {
            camera.update();
            batch.setProjectionMatrix(camera.combined);
            batch.begin();
            splashSprite.draw(batch);
            batch.end();
        }
    }

    @Override
    public void resize(int width, int height) {
        Gdx.gl.glViewport(0, 0, width, height);
        // The splash picture is centred on the origin, so the camera looks at the origin.
        camera.setToOrtho(false, width, height);
        camera.position.set(0, 0, 0);
        camera.update();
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
