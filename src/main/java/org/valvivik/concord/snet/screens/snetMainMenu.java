/*
 * Shows the main menu: four round buttons (play, options, help, info) and a title label, joined by
 * two black lines, play to info and options to help. The sprites stay at the origin until resize
 * places them. resize lays them out in a region capped at 480 by 800 in portrait or 800 by 480 in
 * landscape, centred in the window, and sets the camera position and zoom to frame it. touchDown
 * maps each touch back through the same camera and opens the screen of the first button hit,
 * disposing this screen first.
 */
package org.valvivik.concord.snet.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import org.valvivik.concord.snet.snetMain;

/**
 *
 * A libGDX screen class for the Main menu.
 *
 */
public class snetMainMenu implements Screen, InputProcessor {

    private ShapeRenderer shapeRenderer;
    /**
     * One camera serves both drawing and touch mapping, so the two always agree on positions.
     */
    private OrthographicCamera camera;
    private final snetMain game;
    private final SpriteBatch batch;
    private final BitmapFont font;
    private Sprite playSprite;
    private Sprite optionSprite;
    private Sprite infoSprite;
    private Sprite helpSprite;
    private Sprite titleSprite;

    /**
     * Constructor for the snetMainMenu
     *
     * @param gam snetMain
     */
    public snetMainMenu(snetMain gam) {
        // The back key is left to the system on this screen, undoing the catch set by the play
        // screen.
        Gdx.input.setCatchBackKey(false);
        shapeRenderer = new ShapeRenderer();
        camera = new OrthographicCamera();
        // The first projection covers the window in pixels; resize later replaces the position and
        // zoom.
        camera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.update();

        game = gam;
        batch = new SpriteBatch();
        // The font and textures come from the asset manager and are not disposed here.
        font = game.getManager().get("fonts/default50.fnt", BitmapFont.class);

        //Make all of the buttons
        playSprite = new Sprite(game.getManager().get("gfx/menu/PinkGradientPipDS.png", Texture.class));
        optionSprite = new Sprite(game.getManager().get("gfx/menu/BluePipDS.png", Texture.class));
        infoSprite = new Sprite(game.getManager().get("gfx/menu/BluePipDS.png", Texture.class));
        helpSprite = new Sprite(game.getManager().get("gfx/menu/RedPipDS.png", Texture.class));

        //Make the title sprite
        titleSprite = new Sprite(game.getManager().get("gfx/Labels.png", Texture.class));

        //Set the sprite size for everything
        playSprite.setSize(128, 128);
        optionSprite.setSize(128, 128);
        helpSprite.setSize(128, 128);
        // The info button is smaller (96) than the three 128-pixel buttons.
        infoSprite.setSize(96, 96);
        titleSprite.setSize(234, 70);

        // This screen alone receives input, since no stage is involved.
        Gdx.input.setInputProcessor(this);
    }

    @Override
    public void show() {
        
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // unproject turns y-down pixel coordinates into world coordinates through the camera's
        // zoom and position, so they can be tested against the sprites' bounds.
        Vector3 temp = new Vector3(screenX, screenY, 0);
        camera.unproject(temp);
        // The checks run in order and only the first hit acts; a touch outside every button does
        // nothing.
        if (playSprite.getBoundingRectangle().contains(temp.x, temp.y)) {
            // Disposing before switching frees the batch and renderer, so this screen must not
            // render again.
            dispose();
            game.setScreen(new snetKeyNet(game));
        } else if (optionSprite.getBoundingRectangle().contains(temp.x, temp.y)) {
            dispose();
            game.setScreen(new snetOptionsScreen(game));
        } else if (infoSprite.getBoundingRectangle().contains(temp.x, temp.y)) {
            dispose();
            game.setScreen(new SnetInfoScreen(game));
        } else if (helpSprite.getBoundingRectangle().contains(temp.x, temp.y)) {
            dispose();
            game.setScreen(new SnetHelpScreen(game));
        }
        // Returning false leaves the event marked as unhandled.
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    /**
     * The Render call
     *
     * @param delta
     */
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();

        batch.setProjectionMatrix(camera.combined);
        shapeRenderer.setProjectionMatrix(camera.combined);

        // The lines are drawn before the batch, so the button sprites cover their ends.
        Gdx.gl.glLineWidth(2);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        shapeRenderer.setColor(0, 0, 0, 1);
        shapeRenderer.line(playSprite.getX() + playSprite.getWidth() / 2, playSprite.getY() + playSprite.getHeight() / 2, infoSprite.getX() + infoSprite.getWidth() / 2, infoSprite.getY() + infoSprite.getHeight() / 2);
        shapeRenderer.line(optionSprite.getX() + optionSprite.getWidth() / 2, optionSprite.getY() + optionSprite.getHeight() / 2, helpSprite.getX() + helpSprite.getWidth() / 2, helpSprite.getY() + helpSprite.getHeight() / 2);
        shapeRenderer.end();

        batch.begin();

        font.setColor(0, 0, 0, 1);
        titleSprite.draw(batch);
        // Text is centred by shifting it left by half its width and up by half its height, since
        // draw takes the top of the text as y.
        font.draw(batch, "ScaleNet", titleSprite.getX() + titleSprite.getWidth() / 2 - font.getBounds("ScaleNet").width / 2, titleSprite.getY() + titleSprite.getHeight() / 2 + font.getBounds("ScaleNet").height / 2);

        //Draw all of the sprites to the screen
        playSprite.draw(batch);
        playSprite.setBounds(playSprite.getX(), playSprite.getY(), playSprite.getWidth(), playSprite.getHeight());

        // The labels on the buttons are white; only the title is black.
        font.setColor(1, 1, 1, 1);
        font.draw(batch, "play", playSprite.getX() + playSprite.getWidth() / 2 - font.getBounds("play").width / 2, playSprite.getY() + playSprite.getHeight() / 2 + font.getBounds("play").height / 2);
        optionSprite.draw(batch);
        font.draw(batch, "options", optionSprite.getX() + optionSprite.getWidth() / 2 - font.getBounds("options").width / 2, optionSprite.getY() + optionSprite.getHeight() / 2 + font.getBounds("options").height / 2);
        helpSprite.draw(batch);
        font.draw(batch, "help", helpSprite.getX() + helpSprite.getWidth() / 2 - font.getBounds("help").width / 2, helpSprite.getY() + helpSprite.getHeight() / 2 + font.getBounds("help").height / 2);
        infoSprite.draw(batch);
        font.draw(batch, "i", infoSprite.getX() + infoSprite.getWidth() / 2 - font.getBounds("i").width / 2, infoSprite.getY() + infoSprite.getHeight() / 2 + font.getBounds("i").height / 2);
        batch.end();

    }

    /**
     * The resize call for the screen, repositions buttons for different
     * orientations
     *
     * @param width
     * @param height
     */
    @Override
    public void resize(int width, int height) {
        //Update our camera with the new width and height
        Gdx.gl.glViewport(0, 0, width, height);
        camera.setToOrtho(false, width, height);
        camera.update();

        float heightScaling = 1, widthScaling = 1;

        // Integer division gives the window centre in pixels, and the layout region is centred on
        // it.
        Vector2 center = new Vector2(width / 2, height / 2);
        //Portrait mode
        if (Gdx.input.getRotation() == 0 || Gdx.input.getRotation() == 180) {
            // For a 1080 by 1920 window, heightScaling is 800/1920 and widthScaling is 480/1080.
            // With the graphics size equal to those arguments, scaledWidth becomes 480 and
            // scaledHeight 800.
            if (height > 800) {
                heightScaling = 800f / height;
            }
            if (width > 480) {
                widthScaling = 480f / width;
            }

            // This is the region's bottom-left corner; for 1080 by 1920 it is (300, 560), which
            // puts play at (476, 660).
            float bottom = center.y - 400;
            float left = center.x - 240;
            float scaledWidth = Gdx.graphics.getWidth() * widthScaling;
            float scaledHeight = Gdx.graphics.getHeight() * heightScaling;

            //Set the sprite positions for portrait mode, scaled for odd aspect ratios
            playSprite.setPosition(center.x - playSprite.getWidth() / 2, 100 + bottom);
            optionSprite.setPosition((0.66f * scaledWidth) + left - optionSprite.getWidth() / 2, (scaledHeight / 2 + bottom - 50));
            infoSprite.setPosition((0.815f * scaledWidth) + left - infoSprite.getWidth() / 2, scaledHeight - 225 + bottom);
            helpSprite.setPosition((0.25f * scaledWidth) + left - helpSprite.getWidth() / 2, (scaledHeight / 2 + bottom + 50));

            //Set the zoom for the camera to fit the height of the infoSprite
            float infoSpriteY = infoSprite.getY() + infoSprite.getHeight() + 200;
            // For 1080 by 1920, info sits at y 1135, so 1135 + 96 + 200 = 1431, which is below
            // 1920. The zoom then becomes 850/1920, about 0.44, showing 850 world units of height.
            if (infoSpriteY > Gdx.graphics.getHeight()) {
                camera.zoom = infoSpriteY / Gdx.graphics.getHeight();
            } else {
                camera.zoom = 850f / Gdx.graphics.getHeight();
            }

            // The camera centres on the region, at (540, 960) in the 1080 by 1920 example.
            camera.position.set(scaledWidth / 2 + left, scaledHeight / 2 + bottom, 0);
            camera.update();
            // The title sits near the top edge of the region, centred horizontally.
            titleSprite.setPosition(center.x - titleSprite.getWidth() / 2, (bottom + scaledHeight) - (titleSprite.getHeight() - 35));
        } else { //Landscape mode
            // Landscape caps the region at 800 by 480 and lays it out from its bottom-left corner
            // (left, bottom).
            if (height > 480) {
                heightScaling = 480f / height;
            }
            if (width > 800) {
                widthScaling = 800f / width;
            }

            float bottom = center.y - 240;
            float left = center.x - 400;
            float scaledWidth = Gdx.graphics.getWidth() * widthScaling;
            float scaledHeight = Gdx.graphics.getHeight() * heightScaling;

            //Set the sprite positions for landscape mode, scaled for odd aspect ratios
            playSprite.setPosition(left + scaledWidth - 100 - playSprite.getWidth(), center.y - playSprite.getHeight() / 2);
            optionSprite.setPosition(scaledWidth / 2 + left - 50, (0.66f * scaledHeight) + bottom - optionSprite.getHeight() / 2);
            helpSprite.setPosition(scaledWidth / 2 + left - 50 - helpSprite.getWidth(), (0.25f * scaledHeight) + bottom - helpSprite.getHeight() / 2);
            infoSprite.setPosition(left + 225 - infoSprite.getWidth(), (0.815f * scaledHeight) + bottom - infoSprite.getHeight() / 2);
            //Set the zoom for the camera to fit the height of the infoSprite 
            float infoSpriteY = infoSprite.getY() + infoSprite.getHeight() + 75;
            // The zoom shows at least 520 world units of height, or more if needed to include 75
            // units above the info button.
            if (infoSpriteY > Gdx.graphics.getHeight()) {
                camera.zoom = infoSpriteY / Gdx.graphics.getHeight();
            } else {
                camera.zoom = 520f / Gdx.graphics.getHeight();
            }

            camera.position.set(scaledWidth / 2 + left, scaledHeight / 2 + bottom, 0);
            camera.update();
            // The title goes 300 units right of the info button, with its bottom at the button's
            // vertical centre.
            titleSprite.setPosition(infoSprite.getX() + infoSprite.getWidth() + 300, infoSprite.getY() + infoSprite.getHeight() / 2);
        }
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
        // Frees only the batch and renderer this screen created.
        batch.dispose();
        shapeRenderer.dispose();
        
    }

}
