/*
 * Lays out the circle of fifths as a graph of tappable key pips and drives the screen that shows
 * it. Major keys run right from C in two rows, sharps above the centre line and flats below, with
 * relative and parallel minor rows further out and lines joining related keys. resize rebuilds
 * every pip and line, then fits zoom, camera position and scroll limits to the rotation. render
 * draws the lines, then the pips under the world camera, advancing each pip's flip animation, and
 * in rotation 0 or 180 adds the scroller and back arrow under a fixed UI camera. Input passes
 * through a multiplexer: the gesture detector first, then this screen's raw touch handlers.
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
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.valvivik.concord.snet.entities.SnetLine;
import org.valvivik.concord.snet.entities.snetPip;
import org.valvivik.concord.snet.snetMain;
import org.valvivik.concord.ui.scrollWidget;

/** Key net screen showing the circle of fifths as selectable pips. **/
public class snetKeyNet implements Screen, InputProcessor, GestureDetector.GestureListener {

    // circle of fifths sharp side key names
    String[] sharpSideMajor = {"G", "D", "A", "E", "B", "F#", "C#"};
    /**
     * Index-aligned with sharpSideMajor: entry i is the relative (or parallel) minor of major i,
     * and generatePips relies on that to draw the link to the matching major.
     */
    String[] sharpSideRelMinor = {"e", "b", "f#", "c#", "g#", "d#", "a#"};
    String[] sharpSidePMinor = {"g", "d", "a", "e", "b", "f#", "c#"};
    // circle of fifths flat side key names
    String[] flatSideMajor = {"F", "Bb" , "Eb", "Ab", "Db", "Gb", "Cb"};
    /**
     * flatSidePMinor holds only four entries, so only the first four flat majors get a
     * parallel-minor pip.
     */
    String[] flatSideRelMinor = {"d", "g", "c", "f", "bb", "eb", "ab"};
    String[] flatSidePMinor = {"f", "bb", "eb", "ab"};

    /**
     * Pips keyed by key name plus type string, e.g. "CMajor"; the two duplicated pips use "c2" and
     * "a2" as the name part so they don't overwrite the first copies.
     */
    HashMap<String, snetPip> pips = new HashMap<String, snetPip>();
    /**
     * Each line joins two pip centre points and is redrawn every frame in render.
     */
    List<SnetLine> lines = new ArrayList<SnetLine>();


    // game instance
    snetMain game;

    // ui items, scroller
    private boolean scrollDrag; // is the slider being dragged?
    /**
     * World units the camera moves per pixel of scroller drag, set only in the rotation 0/180
     * branch of resize.
     */
    private float scrollIncrement; // camera movement per scroller pixel
    /**
     * Last touch x in UI coordinates; touchDragged measures each drag step from it.
     */
    private int lastDragX; // used to calculate drag position amount
    scrollWidget scroller;

    // boundaries for scrolling
    private Vector3 rightBoundary;
    private Vector3 leftBoundary;

    // device info
    int lastRotation;
    /**
     * Set in show to the camera's x centre after setToOrtho, i.e. half the screen width.
     */
    int cameraLeftBounds;
    int cameraRightBounds;

    // back "arrow" button
    private Sprite arrowSprite;

    // references to pips
    snetPip selectedPip;
    snetPip flippedPip;
    private snetPip currentFlippedPip = null; // the pip that is currently flipped

    // accidental symbols
    Texture flat;
    Texture sharp;

    ShapeRenderer shapeRenderer;
    SpriteBatch batch;
    OrthographicCamera camera;
    OrthographicCamera uiCamera;

    /**
     * One font shared by every pip and the back arrow; its colour is changed in generatePips and
     * render, so each user sets the colour it needs before drawing.
     */
    private final BitmapFont keyFont; // key pips text

    private InputMultiplexer multiplexer;

	/**
	 * All textures, atlases and the font come from the game's asset manager and must already be
	 * loaded. No pips exist until resize calls generatePips.
	 */
	public snetKeyNet(snetMain main) {
        // Catches the Android BACK key so keyDown can return to the main menu instead of the app
        // closing.
        Gdx.input.setCatchBackKey(true);
		game = main;

        scrollDrag = false;
        lastDragX = 0;
        lastRotation = Gdx.input.getRotation();

        // pip references
        selectedPip = null;
        flippedPip = null;

        // get pointers
        flat = game.getManager().get("gfx/whiteFlat.png", Texture.class);
        sharp = game.getManager().get("gfx/whiteSharp.png", Texture.class);
        arrowSprite = new Sprite(game.getManager().get("gfx/BackArrow.png", Texture.class));
        arrowSprite.setSize(73, 70);

        shapeRenderer = new ShapeRenderer();
        batch = new SpriteBatch();
        camera = new OrthographicCamera();
        camera.position.set(0, Gdx.graphics.getHeight() / 2, 0);
        camera.update();
        uiCamera = new OrthographicCamera();
        keyFont = game.getManager().get("fonts/default75.fnt", BitmapFont.class);
        scroller = new scrollWidget(game.getManager().get("gfx/whiteLarge.png", Texture.class));

        multiplexer = new InputMultiplexer();
        // The gesture detector goes first so its fling callback runs before this screen's touchUp
        // clears selectedPip; touchDown still reaches this screen because the gesture listener's
        // touchDown returns false.
        multiplexer.addProcessor(new GestureDetector(this));
        multiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(multiplexer);
	}

	@Override
	public void render (float delta) {
        // White background; line width 2 applies to the connecting lines drawn below.
        Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl20.glLineWidth(2);

        camera.update();
        uiCamera.update();

        // draw the pips
        keyFont.setColor(1f, 1f, 1f, 1f);

        // Lines are drawn before the sprite batch so pips cover the line ends at their centres.
        shapeRenderer.setProjectionMatrix(camera.combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        shapeRenderer.setColor(0f, 0f, 0f, 1f);
        for(SnetLine l: lines) {shapeRenderer.line(l.getPoint1().x, l.getPoint1().y, l.getPoint2().x, l.getPoint2().y);}
        shapeRenderer.end();

        batch.setProjectionMatrix(camera.combined);
        batch.begin();

        // Each pip is drawn according to its state: STATIC shows the sprite and key name,
        // ANIMATING shows the current flip frame, KEYSIG shows the white key-signature sprite.
        for(snetPip p: pips.values()) {
            Sprite s = p.getSprite();
            if (p.getState() == snetPip.STATE.STATIC) {
                s.draw(batch);
                // special cases for sharps and flats
                String keyName = p.getKeyName();
                // Bounds of the full name centre the first letter; for two-character names such as
                // "F#" or "Bb", only the letter is text, and the accidental texture is drawn 5
                // units right of the sprite's centre. Any second character other than "#" gets the
                // flat texture.
                BitmapFont.TextBounds bnds = keyFont.getBounds(keyName);
                if(keyName.length() > 1) {
                    // first letter
                    keyFont.draw(batch, keyName.substring(0,1), s.getX() + s.getWidth() / 2 - bnds.width / 2, s.getY() + s.getHeight() / 2 + bnds.height / 2);
                    // accidental
                    if(keyName.substring(1).equals("#"))
                        batch.draw(sharp, s.getX() + s.getWidth() / 2 + 5, s.getY() + s.getHeight() / 2 - bnds.height / 2);
                    else
                        batch.draw(flat, s.getX() + s.getWidth() / 2 + 5, s.getY() + s.getHeight() / 2 - bnds.height / 2);
                }
                else
                    keyFont.draw(batch, keyName, s.getX() + s.getWidth() / 2 - bnds.width / 2, s.getY() + s.getHeight() / 2 + bnds.height / 2);
            }
            else if(p.getState() == snetPip.STATE.ANIMATING) {
                // Animation time advances by the frame delta. The code treats a null key frame as
                // the end of the flip: a pip that was STATIC becomes KEYSIG, any other returns to
                // STATIC, and nothing is drawn for it that frame.
                p.updateAnimationTime(Gdx.graphics.getDeltaTime());
                TextureRegion tx = p.getKeyFrame();
                if(tx != null)
                    batch.draw(tx, s.getX(), s.getY());
                else {
                    if(p.getLastState() == snetPip.STATE.STATIC)
                        p.setState(snetPip.STATE.KEYSIG);
                    else
                        p.setState(snetPip.STATE.STATIC);
                }
            }
            else if(p.getState() == snetPip.STATE.KEYSIG) {
              // KEYSIG pips show only the white key-signature sprite, without the name text.
              p.getWhiteSprite().draw(batch);
            }
        }

        // The batch must be ended here because scroller.draw is handed the same batch and shape
        // renderer.
        batch.end();

        // different ui if portrait
        if(Gdx.input.getRotation() == 0 || Gdx.input.getRotation() == 180) {
            // The scroller gets the UI camera, so it stays fixed while the world camera pans.
            scroller.draw(batch, shapeRenderer, uiCamera);

            // back button
            batch.setProjectionMatrix(uiCamera.combined);
            batch.begin();
            arrowSprite.draw(batch); // draw the back arrow
            // Red "<" centred on the arrow using the font's bounds for that glyph, then the colour
            // goes back to white for the next frame's users.
            keyFont.setColor(0.87f, 0.20f, 0.21f, 1f);
            keyFont.draw(batch, "<", arrowSprite.getX() + arrowSprite.getWidth() / 2 - keyFont.getBounds("<").width / 2, arrowSprite.getY() + arrowSprite.getHeight() / 2 + keyFont.getBounds("<").height / 2);
            keyFont.setColor(Color.WHITE);
            batch.end();
        }
	}

	@Override
	public void resize (int width, int height)
	{
        // Both cameras are reset to the new size before generatePips, which positions pips from
        // Gdx.graphics.getHeight rather than the height argument.
        Gdx.gl.glViewport(0, 0, width, height);
        camera.setToOrtho(false, width, height);
        uiCamera.setToOrtho(false, width, height);
        uiCamera.update();
        camera.update();

        // Rebuilding replaces every pip, so any flip state or selection held on the old pips is
        // lost on each resize.
        generatePips(); // generate pips based on resolution

        // C major is the left anchor and c# parallel minor the rightmost pip, since its x is 0.6
        // of a major width further right than the last sharp major or relative minor column.
        snetPip p = pips.get("CMajor");
        snetPip cs = pips.get("c#ParallelMinor");
        if(Gdx.input.getRotation() == 0 || Gdx.input.getRotation() == 180) {
            // e relative minor sits in the top row, 215 above the centre line, so its top edge
            // sets the needed height.
            snetPip ermin = pips.get("eRelativeMinor");
            // reset scroller pip
            scroller.setWidth(width);
            // lastDragX is zeroed with the scroller pip so the next drag starts from a clean
            // reference.
            scroller.resetPip();
            lastDragX = 0;

            // zoom to fit if key net height is bigger than screen
            float eMinHeight = ermin.getSprite().getY() + ermin.getSprite().getHeight() + 175;
            if(eMinHeight > Gdx.graphics.getHeight()) {
                camera.zoom = eMinHeight/Gdx.graphics.getHeight();
            } else {
                camera.zoom = 850f/Gdx.graphics.getHeight();
            }

            // back arrow in the top left corner
            arrowSprite.setPosition(15, height - (arrowSprite.getHeight() + 20));
            // start the camera just right of C major
            camera.position.set(p.getSprite().getX() + p.getSprite().getWidth() * 2, p.getSprite().getY() + p.getSprite().getHeight() / 2, 0);
            camera.update();

            // scrolling boundaries
            rightBoundary = new Vector3(cs.getSprite().getX() - (width * camera.zoom / 2), 0, 0);
            leftBoundary = new Vector3(p.getSprite().getX() - (width * camera.zoom / 2), p.getSprite().getY(), 0);
            // set the scroll increment for camera movement
            scrollIncrement = rightBoundary.x / scroller.getWidth();

        }
        else {
            // landscape: zoom out so the whole key net fits the width
            camera.zoom = (cs.getSprite().getX() + cs.getSprite().getWidth() * 2)/Gdx.graphics.getWidth();
            rightBoundary = new Vector3(cs.getSprite().getX() - (cs.getSprite().getWidth() + Gdx.graphics.getWidth()), 0, 0);
            leftBoundary = new Vector3(p.getSprite().getX() - p.getSprite().getWidth() * 2, p.getSprite().getY(), 0);
            camera.position.set((cs.getSprite().getX() + cs.getSprite().getWidth() * 2)/2f, p.getSprite().getY() + p.getSprite().getHeight() / 2, 0);
            camera.update();
        }
	}

	@Override
    public void show()
    {
        camera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.update();
        // Taken after setToOrtho, so this is half the screen width.
        cameraLeftBounds = (int)camera.position.x;
        uiCamera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        uiCamera.update();
    }

    @Override
    public void hide()
    {

    }

    @Override
    public void pause()
    {

    }

    @Override
    public void resume()
    {

    }

	@Override
	public void dispose()
	{
		// Only the batch and shape renderer belong to this screen; textures, atlases and the font
		// stay with the asset manager.
		batch.dispose();
        shapeRenderer.dispose();
	}

    /**
     * Type picks the pip atlas: salmon for MAJOR, red for RMINOR, blue for PMINOR. The
     * key-signature texture is read from the current clef's folder, e.g.
     * "gfx/keysigs/<clef>/GMajor.png". Only these three types produce a pip, and setKeyData below
     * needs one.
     */
    private snetPip makePip(String name, snetPip.TYPE t, String keysigfile) {
        snetPip pip = null;
        if(t == snetPip.TYPE.MAJOR) {
            pip = new snetPip(name, keyFont, snetPip.TYPE.MAJOR);
            pip.setAtlas(game.getManager().get("gfx/SalmonPip.pack", TextureAtlas.class), game.getManager().get("gfx/keysigs/" + game.currentClef() + "/" + keysigfile, Texture.class));
        } else if(t == snetPip.TYPE.RMINOR) {
            pip = new snetPip(name, keyFont, snetPip.TYPE.RMINOR);
            pip.setAtlas(game.getManager().get("gfx/redPips.pack", TextureAtlas.class), game.getManager().get("gfx/keysigs/" + game.currentClef() + "/" + keysigfile, Texture.class));
        }else if(t == snetPip.TYPE.PMINOR) {
            pip = new snetPip(name, keyFont, snetPip.TYPE.PMINOR);
            pip.setAtlas(game.getManager().get("gfx/bluePips.pack", TextureAtlas.class), game.getManager().get("gfx/keysigs/" + game.currentClef() + "/" + keysigfile, Texture.class));
        }
        // set the key data
        pip.setKeyData(game.getDataForKey(pip.getKeyName() + pip.getType().toString()));
        return pip;
    }

    /**
     * Coordinates are world units with y up; every row is placed relative to half the screen
     * height. Spacing per column is one major pip width plus 30.
     */
    private void generatePips() {
        pips.clear(); // clear pips and lines for regenerating on resize
        lines.clear();

        int centerline = Gdx.graphics.getHeight()/2;

        // center pip: C major
        keyFont.setColor(0.0f, 0.0f, 0.0f, 1f);
        // The font is set to black before any pip is created from it.
        snetPip p = makePip("C", snetPip.TYPE.MAJOR, "CMajor.png");
        int xoff = 15; // X OFFSET
        // C major sits at x 15, vertically centred on the centre line.
        p.setPosition(xoff, (int)(centerline - (p.getSprite().getHeight() / 2)));
        pips.put("C" + p.getType().toString(), p);

        // Centre of C major, start of the sharp-side line chain.
        Vector2 vector1 = new Vector2(p.getSprite().getX() + p.getSprite().getWidth()/2, p.getSprite().getY() + p.getSprite().getHeight()/2);

        // now draw pips up and down from the center
        xoff = 120;
        // Two identical c parallel-minor pips at x 120, one 45 above the centre line and one whose
        // top edge is 45 below it, both linked to C major.
        p = makePip("c", snetPip.TYPE.PMINOR, "cMinor.png");
        p.setPosition(xoff, centerline + 45);
        pips.put("c" + p.getType().toString(), p);

        Vector2 vector2 = new Vector2(p.getSprite().getX() + p.getSprite().getWidth()/2, p.getSprite().getY() + p.getSprite().getHeight()/2);
        lines.add(new SnetLine(vector1, vector2));

        p = makePip("c", snetPip.TYPE.PMINOR, "cMinor.png");
        p.setPosition(xoff, centerline - 45 - (int)p.getSprite().getHeight());
        pips.put("c2" + p.getType().toString(), p);
        Vector2 vector21 = new Vector2(p.getSprite().getX() + p.getSprite().getWidth()/2, p.getSprite().getY() + p.getSprite().getHeight()/2);
        lines.add(new SnetLine(vector1, vector21));

        // draw the circle of fifths from C
        // sharp side
        xoff = 211;
        for(String s: sharpSideMajor) {
            p = makePip(s, snetPip.TYPE.MAJOR, s + "Major.png");
            p.setPosition(xoff, (int)centerline + 9);
            pips.put(s + p.getType().toString(), p);

            xoff = (int)(xoff + (p.getSprite().getWidth() + 30));

            Vector2 vector22 = new Vector2(p.getSprite().getX() + p.getSprite().getWidth()/2, p.getSprite().getY() + p.getSprite().getHeight()/2);
            lines.add(new SnetLine(vector1, vector22));
            //draw the line from last
            vector1 = vector22;
        }
        // flat side
        snetPip p1 = pips.get("CMajor");
        // The flat chain restarts from C's centre, mirroring the sharp row with top edges 9 below
        // the centre line.
        Vector2 vector11 = new Vector2(p1.getSprite().getX() + p1.getSprite().getWidth()/2, p1.getSprite().getY() + p1.getSprite().getHeight()/2);
        //draw the line from c major (beginning)
        xoff = 211;
        for(String s: flatSideMajor) {
            p1 = makePip(s, snetPip.TYPE.MAJOR, s + "Major.png");
            p1.setPosition(xoff, (int)centerline - 9 - (int)p1.getSprite().getHeight());
            pips.put(s + p1.getType().toString(), p1);
            xoff = (int)(xoff + (p1.getSprite().getWidth() + 30));
            Vector2 vector22 = new Vector2(p1.getSprite().getX() + p1.getSprite().getWidth()/2, p1.getSprite().getY() + p1.getSprite().getHeight()/2);
            // draw the line from the last pip
            lines.add(new SnetLine(vector11, vector22));
            vector11 = vector22;
        }
        // sharp side minor pips
        snetPip p2 = pips.get("CMajor");
        Vector2 vector12 = new Vector2(p2.getSprite().getX() + p2.getSprite().getWidth()/2, p2.getSprite().getY() + p2.getSprite().getHeight()/2);
        // a relative minor sits just right of C's midpoint, 105 above the centre line, linked to
        // C.
        xoff = (int)(pips.get("CMajor").getSprite().getWidth()/2) + 5;
        p2 = makePip("a", snetPip.TYPE.RMINOR, "aMinor.png");
        p2.setPosition(xoff, centerline + 105);
        pips.put("a" + p2.getType().toString(), p2);
        Vector2 vector22 = new Vector2(p2.getSprite().getX() + p2.getSprite().getWidth()/2, p2.getSprite().getY() + p2.getSprite().getHeight()/2);
        lines.add(new SnetLine(vector12, vector22));
        // width of a major pip, used for spacing the minor pips
        snetPip tempPip = pips.get("GMajor");
        int majorPipWidth = (int)tempPip.getSprite().getWidth();
        vector12 = vector22;
        xoff = 221;
        // Each relative minor on the row 215 above the centre line gets two lines: one from the
        // previous minor (a for the first) and one from a point a fifth of the way across its
        // matching major. Example i=0: a to e and G to e.
        for(int i = 0; i < sharpSideRelMinor.length; i++) {
            String s = sharpSideRelMinor[i];
            p2 = makePip(s, snetPip.TYPE.RMINOR, s + "Minor.png");
            p2.setPosition(xoff, centerline + 215);
            pips.put(s + p2.getType().toString(), p2);

            xoff += majorPipWidth + 30;
            Vector2 vector23 = new Vector2(p2.getSprite().getX() + p2.getSprite().getWidth()/2, p2.getSprite().getY() + p2.getSprite().getHeight()/2);
            lines.add(new SnetLine(vector12, vector23));
            tempPip = pips.get(sharpSideMajor[i] + snetPip.TYPE.MAJOR.toString());
            vector12 = new Vector2(tempPip.getSprite().getX() + tempPip.getSprite().getWidth()/5, tempPip.getSprite().getY() + tempPip.getSprite().getHeight()/2);
            lines.add(new SnetLine(vector12, vector23));
            vector12 = vector23;
        }
        // Parallel minors sit 130 above the centre line, starting 0.6 of a major width past 221,
        // between the major and relative-minor rows. Each is linked only to its major's centre,
        // e.g. g to G.
        xoff = (int)(majorPipWidth * 0.6) + 221;
        for(int i = 0; i < sharpSidePMinor.length; i++) {
            String s = sharpSidePMinor[i];
            p2 = makePip(s, snetPip.TYPE.PMINOR, s + "Minor.png");
            p2.setPosition(xoff, centerline + 130);
            pips.put(s +p2.getType().toString(), p2);

            xoff += majorPipWidth + 30;
            Vector2 vector23 = new Vector2(p2.getSprite().getX() + p2.getSprite().getWidth()/2, p2.getSprite().getY() + p2.getSprite().getHeight()/2);
            tempPip = pips.get(sharpSideMajor[i] + snetPip.TYPE.MAJOR.toString());
            Vector2 vector13 = new Vector2(tempPip.getSprite().getX() + tempPip.getSprite().getWidth()/2, tempPip.getSprite().getY() + tempPip.getSprite().getHeight()/2);
            lines.add(new SnetLine(vector13, vector23));
        }
        // flat side minor pips
        snetPip p3 = pips.get("CMajor");
        // Flat side repeats the sharp layout mirrored below the centre line, starting from a
        // second a minor stored as "a2".
        Vector2 vector13 = new Vector2(p3.getSprite().getX() + p3.getSprite().getWidth()/2, p3.getSprite().getY() + p3.getSprite().getHeight()/2);
        xoff = (int)(pips.get("CMajor").getSprite().getWidth()/2) + 5;
        p3 = makePip("a", snetPip.TYPE.RMINOR, "aMinor.png");
        p3.setPosition(xoff, centerline - 105 - (int)p3.getSprite().getHeight());
        pips.put("a2" + p3.getType().toString(), p3);

        Vector2 vector23 = new Vector2(p3.getSprite().getX() + p3.getSprite().getWidth()/2, p3.getSprite().getY() + p3.getSprite().getHeight()/2);
        lines.add(new SnetLine(vector13, vector23));
        vector13 = vector23;
        xoff = 221;
        for(int i = 0; i < flatSideRelMinor.length; i++) {
            String s = flatSideRelMinor[i];
            p3 = makePip(s, snetPip.TYPE.RMINOR, s + "Minor.png");
            // The flat relative-minor row sits 215 below centerline, as the sharp row sits 215
            // above it.
            p3.setPosition(xoff, centerline - 215 - (int)p3.getSprite().getHeight());
            pips.put(s +p3.getType().toString(), p3);

            xoff += majorPipWidth + 30;
            Vector2 vector24 = new Vector2(p3.getSprite().getX() + p3.getSprite().getWidth()/2, p3.getSprite().getY() + p3.getSprite().getHeight()/2);
            lines.add(new SnetLine(vector13, vector24));

            tempPip = pips.get(flatSideMajor[i] + snetPip.TYPE.MAJOR.toString());
            vector13 = new Vector2(tempPip.getSprite().getX() + tempPip.getSprite().getWidth()/5, tempPip.getSprite().getY() + tempPip.getSprite().getHeight()/2);
            lines.add(new SnetLine(vector13, vector24));
            vector13 = vector24;
        }
        xoff = (int)(majorPipWidth * 0.6) + 221;
        // Runs over the four flat parallel minors, so only F, Bb, Eb and Ab get one.
        for(int i = 0; i < flatSidePMinor.length; i++) {
            String s = flatSidePMinor[i];
            p3 = makePip(s, snetPip.TYPE.PMINOR, s + "Minor.png");
            p3.setPosition(xoff, centerline - 130 - (int)p3.getSprite().getHeight());
            pips.put(s +p3.getType().toString(), p3);

            xoff += majorPipWidth + 30;
            Vector2 vector24 = new Vector2(p3.getSprite().getX() + p3.getSprite().getWidth()/2, p3.getSprite().getY() + p3.getSprite().getHeight()/2);

            tempPip = pips.get(flatSideMajor[i] + snetPip.TYPE.MAJOR.toString());
            Vector2 vector14 = new Vector2(tempPip.getSprite().getX() + tempPip.getSprite().getWidth()/2, tempPip.getSprite().getY() + tempPip.getSprite().getHeight()/2);
            lines.add(new SnetLine(vector14, vector24));
        }

    }

    @Override
    public boolean keyDown(int keycode) {
        // back button pressed on keynet screen
        if(keycode == Input.Keys.BACK) {
            // The screen's own renderers are disposed before switching to the main menu.
            dispose(); // dispose and change the screen
            game.setScreen(new snetMainMenu(game));
        }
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
        // for keymaps
        Vector3 touchedAt = new Vector3(screenX, screenY, 0);
        camera.unproject(touchedAt);
        for(snetPip p: pips.values()) {
            Rectangle r = p.getSprite().getBoundingRectangle();
            if(r.contains(touchedAt.x, touchedAt.y)) {
                selectedPip = p;
            }
        }

        // for UI
        touchedAt = new Vector3(screenX, screenY, 0);
        // UI hits use the UI camera, since the arrow and scroller are drawn with it and never move
        // with the world camera.
        uiCamera.unproject(touchedAt);
        if(arrowSprite.getBoundingRectangle().contains(touchedAt.x, touchedAt.y)) {
            dispose(); // dispose and change screen
            game.setScreen(new snetMainMenu(game));
        }
        // A drag starts only when the touch lands on the scroller's pip.
        if(scroller.getPipBounds().contains(touchedAt.x, touchedAt.y)) { lastDragX = (int)touchedAt.x; scrollDrag = true; }

        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Runs after the gesture detector has handled fling, so clearing the selection here does
        // not cut off a flip.
        if(scrollDrag) {
            scrollDrag = false;
        }
        if(selectedPip != null) {
            selectedPip = null;
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if(scrollDrag) {
            // The camera moves only when setPipPosition reports a non-zero offset. It moves by the
            // full pixel delta times scrollIncrement, e.g. 10 px times 2.78 gives 27.8 world
            // units.
            float delta = screenX - lastDragX;
            float offset = scroller.setPipPosition(delta);
            if(offset != 0f) {
                camera.translate(scrollIncrement * delta, 0);
            }
            // Reads pointer 0's current x rather than the screenX argument.
            lastDragX = Gdx.input.getX();
        }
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
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        // Every pip under the tap starts gameplay for its key through gotoGamePlay, which also
        // leaves this screen.
        Vector3 touchedAt = new Vector3(x, y, 0);
        camera.unproject(touchedAt);
        for(snetPip p: pips.values()) {
            Rectangle r = p.getSprite().getBoundingRectangle();
            if(r.contains(touchedAt.x, touchedAt.y)) {
                selectedPip = p;
                gotoGamePlay(p);
            }
        }
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        // A long press behaves the same as a tap.
        Vector3 touchedAt = new Vector3(x, y, 0);
        camera.unproject(touchedAt);
        for(snetPip p: pips.values()) {
            Rectangle r = p.getSprite().getBoundingRectangle();
            if(r.contains(touchedAt.x, touchedAt.y)) {
                selectedPip = p;
                gotoGamePlay(p);
            }
        }
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        // flip the selected pip, flipping any shown key signatures back
        if(selectedPip != null) {
            if(selectedPip.getState() == snetPip.STATE.STATIC) {
                for(snetPip p: pips.values()) {
                    if( p.getState() == snetPip.STATE.KEYSIG)
                        p.setState(snetPip.STATE.ANIMATING);
                }
            }
            selectedPip.setState(snetPip.STATE.ANIMATING);
            selectedPip = null;
        }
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

    public void gotoGamePlay(snetPip pip) {
        // Same name-plus-type string as the map keys, e.g. "GMajor" or "eRelativeMinor".
        String keyString = pip.getKeyName() + pip.getType().toString();
        // Level progress is reset before this screen's renderers are disposed and the gameplay
        // screen is opened for the chosen key.
        game.getGameData().resetLevel();
        dispose();
        game.setScreen(new snetGamePlayScreen(game, keyString));
    }

}
