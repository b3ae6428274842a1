/*
 * Options screen that shows three linked pips (a sound toggle, a clef cycler and a play button)
 * plus a back arrow pinned to the top-left corner. The constructor fetches textures and fonts from
 * the game's asset manager and routes input through a multiplexer. resize() lays out the pips for
 * portrait or landscape and sets the main camera's zoom and position. render() draws the pips
 * through that camera and the arrow through an unzoomed one, and touchDown() hit-tests each group
 * through its own camera. Leaving the screen disposes its batch and shape renderer before the next
 * screen is set.
 */
package org.valvivik.concord.snet.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import org.valvivik.concord.snet.entities.SnetOptionPip;
import org.valvivik.concord.snet.snetMain;

/**
 * Acts as its own raw input processor and as the listener for a GestureDetector, so both kinds of
 * callback are served here.
 */
public class snetOptionsScreen implements Screen, InputProcessor, GestureDetector.GestureListener{

    private final snetMain game;
    // the SpriteBatch used to draw the option pips, labels and back arrow
    private SpriteBatch batch;
    /**
     * Clef name used to build the clef pip's texture path and cycled by touchDown; it starts from
     * the game's stored clef.
     */
    private String currentClef;
    private Sprite soundSprite;
    private Sprite playSprite;
    private Sprite clefSprite;
    private Sprite arrowSprite;
    private BitmapFont font;
    private BitmapFont smfont;
    private BitmapFont musicFont;

    // ShapeRenderer to draw the lines connecting the pips
    private ShapeRenderer shapeRenderer;
    // main camera used to display the option pips
    private OrthographicCamera camera;
    // fixed camera for the back arrow
    private OrthographicCamera uiCamera;
    private String sound;
    /**
     * Starts null and is read only by fling.
     */
    private SnetOptionPip selectedPip = null;
    private InputMultiplexer multiplexer;

    public snetOptionsScreen(snetMain sm){
        // Catches the Android back key so it reaches keyDown as Input.Keys.BACK.
        Gdx.input.setCatchBackKey(true);
        game = sm;
        currentClef = game.currentClef();

        // The texture path is built from the clef name, so "Alto" gives
        // gfx/menu/RedPipDS-Alto.png; the asset must already be loaded, because AssetManager.get
        // throws for assets that are not loaded.
        clefSprite = new Sprite(game.getManager().get("gfx/menu/RedPipDS-" + currentClef + ".png", Texture.class));
        font = game.getManager().get("fonts/default50.fnt", BitmapFont.class);
        smfont = game.getManager().get("fonts/default50.fnt", BitmapFont.class);
        musicFont = game.getManager().get("fonts/musicFont.fnt", BitmapFont.class);
        // create a SpriteBatch for rendering
        batch = new SpriteBatch();
        // Both cameras start at screen size; resize later zooms and moves only this one, while
        // uiCamera stays 1:1 with pixels so the arrow keeps its corner.
        camera = new OrthographicCamera();
        camera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.update();
        uiCamera = new OrthographicCamera();
        uiCamera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        uiCamera.update();
        shapeRenderer = new ShapeRenderer();

        soundSprite = new Sprite(game.getManager().get("gfx/menu/BluePipDS.png", Texture.class));
        // Pip sizes are set here, before resize runs, because resize centres each pip using its
        // width and height.
        soundSprite.setSize(128, 128);

        clefSprite.setSize(128, 128);

        playSprite = new Sprite(game.getManager().get("gfx/menu/PinkGradientPipDS.png", Texture.class));
        playSprite.setSize(128, 128);

        arrowSprite = new Sprite(game.getManager().get("gfx/BackArrow.png", Texture.class));
        arrowSprite.setSize(73, 70);

        // The gesture detector is added first, so it sees each event before this screen's raw
        // handlers do.
        multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(new GestureDetector(this));
        multiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(multiplexer);
    }

    @Override
    public boolean keyDown(int keycode){
        if(keycode == Input.Keys.BACK){
            // Disposes this screen's batch and shape renderer first, because the screen is
            // replaced and not used again.
            this.dispose();
            game.setScreen(new snetMainMenu(game));

        }
        // Returns false so the key event is not marked as handled.
        return false;
    }

    @Override
    public boolean keyUp(int keycode){
        return false;
    }

    @Override
    public boolean keyTyped(char character){
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Screen pixels are unprojected through the zoomed camera, because the pips are placed in
        // its world coordinates.
        Vector3 vec = new Vector3(screenX, screenY, 0);
        camera.unproject(vec);
        if(soundSprite.getBoundingRectangle().contains(vec.x, vec.y)){
            game.changeSound();
        }
        else if(playSprite.getBoundingRectangle().contains(vec.x, vec.y)){
            this.dispose();
            game.setScreen(new snetKeyNet(game));
        }
        else if(clefSprite.getBoundingRectangle().contains(vec.x, vec.y)){
            // cycle Treble -> Alto -> Bass -> Treble
            if(currentClef.contentEquals("Treble")){
                currentClef = "Alto";
                game.changeClef(currentClef);
            }
            else if(currentClef.contentEquals("Alto")){
                currentClef = "Bass";
                game.changeClef(currentClef);
            }
            else if(currentClef.contentEquals("Bass")){
                currentClef = "Treble";
                game.changeClef(currentClef);
            }
            // Reloads the clef texture after the cycle; a clef name outside the three known ones
            // leaves the name unchanged and reloads the same texture.
            clefSprite.setTexture(game.getManager().get("gfx/menu/RedPipDS-" + currentClef + ".png", Texture.class));

        }
        // A fresh vector is needed because unproject overwrote the first one; the arrow is tested
        // in uiCamera pixel space, independently of the pip checks.
        vec = new Vector3(screenX, screenY, 0);
        uiCamera.unproject(vec);
        if(arrowSprite.getBoundingRectangle().contains(vec.x, vec.y)){
            this.dispose();
            game.setScreen(new snetMainMenu(game));
        }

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

    @Override
    public void render(float delta) {
        // clear the screen with white. The
        // arguments to glClearColor are the red, green
        // blue and alpha component in the range [0,1]
        // of the color to be used to clear the screen.
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // tell the camera to update its matrices.
        camera.update();
        uiCamera.update();

        // tell the SpriteBatch to render in the
        // coordinate system specified by the camera.
        batch.setProjectionMatrix(camera.combined);
        // Uses the same projection as the batch so the line ends land on the pip centres.
        shapeRenderer.setProjectionMatrix(camera.combined);

        Gdx.gl.glLineWidth(2);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        shapeRenderer.setColor(Color.BLACK);
        // Joins the sound pip's centre to the clef pip's centre, then the clef to the play pip;
        // the lines are drawn before the batch so the pips cover their ends.
        shapeRenderer.line(soundSprite.getX()+(soundSprite.getWidth()/2),
                soundSprite.getY()+(soundSprite.getHeight()/2),
                clefSprite.getX()+(clefSprite.getWidth()/2),
                clefSprite.getY()+(clefSprite.getHeight()/2));

        shapeRenderer.line(clefSprite.getX()+(clefSprite.getWidth()/2),
                clefSprite.getY()+(clefSprite.getHeight()/2),
                playSprite.getX()+(playSprite.getWidth()/2),
                playSprite.getY()+(playSprite.getHeight()/2));
        shapeRenderer.end();
        // begin a new batch and draw the pips and their labels
        batch.begin();

        smfont.setColor(Color.BLACK);

        soundSprite.draw(batch);
        // The label follows the game's live sound flag on each frame.
        String sound;
        if(game.isSoundOn()) sound = "on";
        else sound = "off";
        font.setColor(Color.WHITE);
        // Each label is centred horizontally at x + width/2 - textWidth/2; "Sound" sits above the
        // pip's middle and the on/off word just below it.
        font.draw(batch, "Sound", soundSprite.getX() + (soundSprite.getWidth()/2) -
                font.getBounds("Sound").width/2, soundSprite.getY() + (soundSprite.getHeight()/2) + font.getBounds("Sound").height);
        font.draw(batch, sound, soundSprite.getX() + (soundSprite.getWidth()/2) -
                font.getBounds(sound).width/2, soundSprite.getY()+ (soundSprite.getHeight()/2) -4);

        clefSprite.draw(batch);

        playSprite.draw(batch);
        font.draw(batch, "play", playSprite.getX() + (playSprite.getWidth()/2) -
                font.getBounds("play").width/2, playSprite.getY() + (playSprite.getHeight()/2) + (font.getBounds("play").height/2));
        batch.end();

        // Switches to the unzoomed camera so the arrow is drawn in raw pixel space.
        batch.setProjectionMatrix(uiCamera.combined);

        batch.begin();
        arrowSprite.draw(batch);
        // Red tint for the "<" glyph on the arrow.
        font.setColor(0.87f, 0.2f, 0.21f, 1);
        font.draw(batch, "<", arrowSprite.getX() + (arrowSprite.getWidth()/2) -
                font.getBounds("<").width/2, arrowSprite.getY() + (arrowSprite.getHeight()/2) + font.getBounds("<").height/2);
        batch.end();
    }

    @Override
    public void resize(int width, int height) {
        Gdx.gl.glViewport(0, 0, width, height);
        camera.setToOrtho(false, width, height);
        camera.update();
        uiCamera.setToOrtho(false, width, height);
        uiCamera.update();

        float heightScaling = 1;
        float widthScaling = 1;

        // Integer division, so a 1080x1920 screen gives a centre of (540, 960).
        Vector2 center = new Vector2(width/2, height/2);

        // Rotation 0 or 180 uses a portrait layout on a 480x800 reference box centred on the
        // screen; other rotations use an 800x480 box.
        if (Gdx.input.getRotation() == 0 || Gdx.input.getRotation() == 180){
            if (height > 800)
                heightScaling = 800f / height;
            if (width > 480)
                widthScaling = 480f / width;
            // For 1080x1920, the scales are 480/1080 and 800/1920, so sWidth is 480, sHeight is
            // 800 and the box's bottom-left is (300, 560).
            float botLeftY = center.y - 800/2;
            float botLeftX = center.x - 480/2;
            float sWidth = Gdx.graphics.getWidth() * widthScaling;
            float sHeight = Gdx.graphics.getHeight() * heightScaling;

            // For that screen the pips land at sound (476, 1096), clef (356, 896) and play (476,
            // 696), a column with the clef pip offset to the left.
            soundSprite.setPosition(botLeftX + sWidth/2 - soundSprite.getWidth()/2, botLeftY + sHeight * .75f - soundSprite.getHeight()/2);
            clefSprite.setPosition(botLeftX + .25f * sWidth - clefSprite.getWidth()/2, botLeftY + sHeight/2 - clefSprite.getHeight()/2);
            playSprite.setPosition(botLeftX + sWidth/2 - playSprite.getWidth()/2, botLeftY + sHeight * .25f - playSprite.getHeight()/2);

            // camTop here is 1096 + 400 = 1496, below 1920, so zoom becomes 850/1920 ≈ 0.44,
            // showing about 850 world units vertically around the box.
            float camTop = soundSprite.getY() + 400;
            if (camTop > Gdx.graphics.getHeight())
                camera.zoom = camTop/ Gdx.graphics.getHeight();
            else{
                camera.zoom = 850f/ Gdx.graphics.getHeight();
            }
            // The arrow is placed in uiCamera pixels: 15 from the left and 20 below the top edge.
            arrowSprite.setPosition(15, height-(arrowSprite.getHeight() + 20));
            camera.position.set(botLeftX + sWidth/2, botLeftY + sHeight/2, 0);
        }
        else{
            if (height > 480)
                heightScaling = 480f / height;
            if (width > 800)
                widthScaling = 800f / width;
            // For 1920x1080, sWidth is 800, sHeight is 480 and the bottom-left is (560, 300).
            float botLeftY = center.y - 480/2;
            float botLeftX = center.x - 800/2;
            float sWidth = Gdx.graphics.getWidth() * widthScaling;
            float sHeight = Gdx.graphics.getHeight() * heightScaling;

            // For that screen the pips are sound (696, 476), clef (896, 356) and play (1096, 476),
            // a row with the clef pip dropped below.
            soundSprite.setPosition(botLeftX + .25f * sWidth  - soundSprite.getWidth()/2, botLeftY + sHeight/2 - soundSprite.getHeight()/2);
            clefSprite.setPosition(botLeftX + sWidth/2 - clefSprite.getWidth()/2, botLeftY + sHeight*0.25f - clefSprite.getHeight()/2);
            playSprite.setPosition(botLeftX + .75f * sWidth - playSprite.getWidth()/2, botLeftY + sHeight/2 - playSprite.getHeight()/2);
            arrowSprite.setPosition(15, height-(arrowSprite.getHeight() + 20));
            // Here camTop is 476 + 128 + 75 = 679, so zoom is 679/(1080 - 400 + 679) ≈ 0.50.
            float camTop = soundSprite.getY() + soundSprite.getHeight() + 75;
            if (camTop > Gdx.graphics.getHeight())
                camera.zoom = camTop/ Gdx.graphics.getHeight();
            else camera.zoom = camTop/(Gdx.graphics.getHeight() - 400 + camTop);
            camera.position.set(botLeftX + sWidth/2, botLeftY + sHeight/2, 0);

        }
        // Applies the new zoom and position at once, so a touch arriving before the next render
        // unprojects with them.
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

    /**
     * Only the batch and shape renderer are created here; the textures and fonts come from the
     * game's asset manager and are not disposed.
     */
    @Override
    public void dispose() {
        // dispose of all the native resources
        shapeRenderer.dispose();
        batch.dispose();
    }

    /**
     * Gesture callbacks return false, so the events are not marked as handled.
     */
    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        return false;

    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {

        // Sets the pip animating only when one is selected.
        if (selectedPip != null)
            selectedPip.setState(SnetOptionPip.STATE.ANIMATING);

        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }
}
