/*
 * Builds the play screen for one key. The constructor turns each scale note from the key's data
 * into a NoteButton with a sprite, an accidental marker and a sound. The sound's file name is
 * built from a letter, an optional "#" and an octave digit. constructTables lays out the menu and
 * back buttons, the time and score labels and a StaffActor on a Stage, and it runs again for every
 * new set. render ticks the clock only while running is true and mirrors the time to the player
 * object, which holds the score, time and sets that the labels read back. The navigation methods
 * dispose the screen before switching to another one.
 */
package org.valvivik.concord.snet.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.ArrayList;

import org.valvivik.concord.snet.entities.SnetKeyData;
import org.valvivik.concord.snet.snetMain;
import org.valvivik.concord.ui.NoteButton;
import org.valvivik.concord.ui.NoteButton.Accidental;
import org.valvivik.concord.ui.SnetBackButtonActor;
import org.valvivik.concord.ui.SnetMenuButtonActor;
import org.valvivik.concord.ui.SnetScoreLabel;
import org.valvivik.concord.ui.SnetTimeLabel;
import org.valvivik.concord.ui.StaffActor;

/* 
 * The Gameplay screen; uses Stage, Table, and Actor
 */

public class snetGamePlayScreen implements Screen, InputProcessor {

    private Table masterTable, topTable;
    private SnetScoreLabel scoreLabel;
    private SnetTimeLabel timeLabel;
    private StaffActor staff;
    /**
     * Whole seconds shown on the time label; in countdown mode this starts at 45 and stops at
     * zero.
     */
    private int timeSeconds;
    /**
     * Seconds gathered from frame deltas; a clock tick happens when this reaches one.
     */
    private float timer;

    /**
     * Number of sets completed on this screen, copied to the player whenever it changes.
     */
    private int setsAccomplished = 0;

    //This array will keep track of our playable NoteButtons
    ArrayList<NoteButton> buttons = new ArrayList<>();

    /**
     * Only running is read; it gates the clock in render and is switched by startClock and
     * stopClock.
     */
    private boolean waiting, running;
    private final snetMain game;
    private SnetKeyData data;

    private String currentKey;

    float timerLineLength;

    private Stage stage;
    private ShapeRenderer shapeRenderer;
    private final BitmapFont keyFont;

    private InputMultiplexer multiplexer;

    public snetGamePlayScreen(snetMain snetGame, String theKey) {
        // Catching the back key makes Android deliver it to keyDown as Input.Keys.BACK instead of
        // leaving the app.
        Gdx.input.setCatchBackKey(true);
        waiting = false;
        running = false;
        game = snetGame;
        data = game.getDataForKey(theKey);


        //Build our array of scale notes and corresponding buttons
        //for this particular key

        int count = 0;
        ArrayList<Integer> buttonNums = new ArrayList<>();
        // A note's staff number is its position in the scale (count) plus the clef's
        // transposition; for example, position 2 with transposition 7 gives 9.
        for (String s : data.getScaleNotes()) {
            // Indexes 0 to 6 map a staff number modulo 7 to a letter, so number 9 gives index 2,
            // which is "e".
            String[] numToName = {"c", "d", "e", "f", "g", "a", "b"};
            String sfname = "";
            NoteButton button = new NoteButton(s);

            int noteNumber = count + data.getTransposition(game.currentClef());
            button.setNoteNumber(noteNumber);
            buttonNums.add(noteNumber);
            // Java's remainder keeps the sign of a negative number, so negative numbers are
            // handled separately below by adding 7. That needs noteNumber to be at least -7, or at
            // least -6 for flats.
            int noteIndex = noteNumber % 7;
            if (noteNumber < 0) {
                // Names marked "(#)" or "(b)" get a gray button with an accidental texture, and
                // the marker is cut off so the button shows only the note name.
                if (s.contains("(#)")) {
                    button.setSprite(new Sprite(game.getManager().get("gfx/play/ButtonGray.png", Texture.class)));
                    button.setAccidental(Accidental.SHARP);
                    button.setAccidentalTexture(game.getManager().get("gfx/play/sharp.png", Texture.class));
                    sfname = sfname + numToName[noteNumber + 7];
                    sfname = sfname + "#";
                    s = s.substring(0, s.indexOf("("));
                    button.setName(s);
                } else if (s.contains("(b)")) {
                    button.setSprite(new Sprite(game.getManager().get("gfx/play/ButtonGray.png", Texture.class)));
                    button.setAccidental(Accidental.FLAT);
                    button.setAccidentalTexture(game.getManager().get("gfx/play/flat.png", Texture.class));
                    // A flat is spelled as the sharp of the letter below, so the file name uses
                    // index noteNumber - 1 + 7 plus "#"; for -2 that is index 4, giving "g#".
                    sfname = sfname + numToName[noteNumber - 1 + 7];
                    sfname = sfname + "#";
                    s = s.substring(0, s.indexOf("("));
                    button.setName(s);
                } else {
                    button.setSprite(new Sprite(game.getManager().get("gfx/play/ButtonWhite.png", Texture.class)));
                    button.setAccidental(Accidental.NATURAL);
                    sfname = sfname + numToName[noteNumber + 7];
                }
            } else {
                //Set the correct texture
                //Set the correct soundPath
                if (s.contains("(#)")) {
                    button.setSprite(new Sprite(game.getManager().get("gfx/play/ButtonGray.png", Texture.class)));
                    button.setAccidental(Accidental.SHARP);
                    button.setAccidentalTexture(game.getManager().get("gfx/play/sharp.png", Texture.class));
                    // E# and B# move up to the next letter with no "#": index 2 becomes 3 ("f"),
                    // and index 6 wraps to 0 ("c").
                    if (noteIndex != 2 && noteIndex != 6) {
                        sfname = (sfname + numToName[noteIndex % 7]) + "#";
                    } else {
                        noteIndex = (noteIndex + 1) % 7;
                        sfname = sfname + numToName[noteIndex];
                    }
                    s = s.substring(0, s.indexOf("("));
                    button.setName(s);
                } else if (s.contains("(b)")) {
                    button.setAccidental(Accidental.FLAT);
                    button.setSprite(new Sprite(game.getManager().get("gfx/play/ButtonGray.png", Texture.class)));
                    button.setAccidentalTexture(game.getManager().get("gfx/play/flat.png", Texture.class));
                    // Flats also use sharp names. Cb (index 0) becomes "b" and Fb (index 3)
                    // becomes "e"; any other letter takes the letter below plus "#", so Bb at
                    // index 6 gives "a#".
                    if (noteIndex == 0) {
                        noteIndex = 6;
                        sfname = sfname + numToName[noteIndex];
                    } else if (noteIndex == 3) {
                        noteIndex = 2;
                        sfname = sfname + numToName[noteIndex];
                    } else {
                        noteIndex = (noteIndex - 1) % 7;
                        sfname = (sfname + numToName[noteIndex]) + "#";
                    }
                    s = s.substring(0, s.indexOf("("));
                    button.setName(s);
                } else {
                    button.setSprite(new Sprite(game.getManager().get("gfx/play/ButtonWhite.png", Texture.class)));
                    button.setAccidental(Accidental.NATURAL);
                    sfname = sfname + numToName[noteIndex];
                }
            }
            // The octave digit depends on the clef and on three bands of noteNumber (below 7, 7 to
            // 13, above 13), and some named keys override certain bands. For example, a note
            // numbered 8 in a clef other than Bass or Alto, in a key not listed, gets 4, so a
            // natural at index 1 yields "d4.wav".
            int octave;
            if (game.currentClef().contentEquals("Bass")) {
                if (noteNumber > 13) {

                    //ACCOUNTING FOR THE SPECIAL CASE IN Cb Major
                    if (data.getName().contentEquals("Cb Major")) {
                        octave = 2;
                    } else {
                        octave = 3;
                    }
                } else if (noteNumber > 6) {
                    if (noteNumber == 7 && (data.getName().contentEquals("Cb Major")
                            || data.getName().contentEquals("Gb Major")
                            || data.getName().contentEquals("ab minor")
                            || data.getName().contentEquals("eb minor"))) {
                        octave = 1;
                    } else {
                        octave = 2;
                    }
                } else {
                    octave = 1;
                }
            } else if (game.currentClef().contentEquals("Alto")) {
                if (noteNumber > 13) {
                    if (data.getName().contentEquals("Cb Major")) {
                        octave = 3;
                    } else {
                        octave = 2;
                    }
                } else if (noteNumber > 6) {
                    if (noteNumber == 7 && (data.getName().contentEquals("Cb Major")
                            || data.getName().contentEquals("Gb Major")
                            || data.getName().contentEquals("ab minor")
                            || data.getName().contentEquals("eb minor"))) {
                        octave = 2;
                    } else {
                        octave = 3;
                    }
                } else {
                    octave = 2;
                }

            } else {
                if (noteNumber > 13) {
                    if (data.getName().contentEquals("Cb Major")) {
                        octave = 4;
                    } else {
                        octave = 3;
                    }
                } else if (noteNumber > 6) {
                    if (noteNumber == 7 && (data.getName().contentEquals("Cb Major")
                            || data.getName().contentEquals("Gb Major")
                            || data.getName().contentEquals("ab minor")
                            || data.getName().contentEquals("eb minor"))) {
                        octave = 3;
                    } else {
                        octave = 4;
                    }
                } else {
                    octave = 3;
                }
            }
            // These per-key corrections apply after the clef table. C# Major and a# minor raise
            // numbers 6 and 13 by one octave. ab minor number 0 and eb minor number 14 drop one,
            // and numbers -2 and -1 drop one in every key.
            if((noteNumber == 6 || noteNumber == 13) && (data.getName().contentEquals("C# Major") || data.getName().contentEquals("a# minor")))
                octave++;
            if(noteNumber == 0 && data.getName().contentEquals("ab minor"))
                octave--;
            if(noteNumber == 14 && data.getName().contentEquals("eb minor"))
                octave--;
            if(noteNumber == -2 || noteNumber == -1)
                octave--;

            sfname = sfname + octave + ".wav"; 
            // The sound must already be loaded in the asset manager under
            // audio/<instrument>/<name>, because AssetManager.get throws if it is not.
            button.setSound(game.getManager().get("audio/" + game.getInstrument() + "/" + sfname, Sound.class));
            button.setFont(game.getManager().get("fonts/default100.fnt", BitmapFont.class));
            button.setTextureAtlas(game.getManager().get("gfx/wrongButton.pack", TextureAtlas.class));
            // The same list is passed to every StaffActor, so the buttons outlive each set.
            buttons.add(button);
            count++;
        }

        // Score, time, phrases and the last position start from zero for each new screen;
        // constructTables and the after-play screen read them back from the player.
        game.getPlayer().resetScore();
        game.getPlayer().resetTime();
        game.getPlayer().setSetsAccomplished(setsAccomplished);
        game.getPlayer().setLastPosition(0);
        currentKey = theKey;
        timerLineLength = 0;
        // The stage works in a 1200 by 675 virtual space scaled to fit the window, matching the
        // 1200 staff width set in constructTables.
        stage = new Stage(new FitViewport(1200, 675));
        shapeRenderer = new ShapeRenderer();
        keyFont = game.getManager().get("fonts/default100.fnt", BitmapFont.class);
        constructTables();

        // The stage comes first so its actors get touches; this screen comes after it and reacts
        // only to the back key.
        multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(multiplexer);
    }

    /**
     * Rebuilding makes a new StaffActor with the next set from the game data, while time and score
     * are read back from the player.
     */
    public void getNextSet() {
        constructTables();
    }

    private void constructTables() {
        // On a rebuild, the previous actors are removed before the new master table is added.
        if (masterTable != null) {
            stage.clear();
        }

        masterTable = new Table();
        masterTable.setFillParent(true);

        topTable = new Table();
        topTable.add(new SnetMenuButtonActor(game.getManager().get("gfx/Menu.png", Texture.class), this));
        // Row one holds the menu button and an empty cell spanning two columns; row two holds
        // back, time, score and an empty cell.
        topTable.add().colspan(2);
        topTable.row();
        topTable.add(new SnetBackButtonActor(game.getManager().get("gfx/BackArrow.png", Texture.class), this));

        // A player time of 0 becomes 45 only while the clock is stopped; otherwise the stored time
        // carries over, as it always does in count-up mode.
        if (game.getGameData().isCountDown()) {
            timeSeconds = game.getPlayer().getTime();
            if (timeSeconds == 0 && !running) {
                timeSeconds = 45;
            }
        } else {
            timeSeconds = game.getPlayer().getTime();
        }   
        timeLabel = new SnetTimeLabel(game.getManager().get("gfx/Labels.png", Texture.class), game.getManager().get("fonts/default100.fnt", BitmapFont.class));
        timeLabel.setTime(timeSeconds);
        topTable.add(timeLabel).padRight(10);

        scoreLabel = new SnetScoreLabel(game.getManager().get("gfx/Labels.png", Texture.class), game.getManager().get("fonts/default100.fnt", BitmapFont.class));
        scoreLabel.setScore(game.getPlayer().getScore());
        topTable.add(scoreLabel).padLeft(10);
        topTable.add();
        masterTable.add(topTable).expand().left().top();
        masterTable.row();
        // The set is chosen by the key's major or minor flag, and the staff gets this screen so it
        // can call back into it.
        staff = new StaffActor(buttons, data, game.getGameData().getNextSet(data.isMajor()), this);
        masterTable.add(staff).height(402).width(1200).left();

        stage.addActor(masterTable);
    }

    @Override
    public boolean keyDown(int keycode) {
        // This returns false even after leaving, so the multiplexer treats the key as unhandled.
        if (keycode == Input.Keys.BACK) {
            goBackToKeySpheres();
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
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Seconds tick only between startClock and stopClock; while stopped, timer keeps its
        // partial value.
        if (running) {
            timer += delta;
            // timer is reset to zero instead of reduced by one, so each tick needs at least one
            // full second of frames.
            if (timer >= 1) {
                // In countdown mode the clock counts down from 45; otherwise it counts up from 0.
                if (game.getGameData().isCountDown()) {
                    timeSeconds--;
                } else {
                    timeSeconds++;
                }
                timeLabel.updateTime(timeSeconds);
                timer = 0;
                // In countdown mode, at zero the clock stops and the staff fades for 3 seconds;
                // then this screen is disposed and the after-play screen is shown. Because running
                // is now false, this branch fires only once.
                if (game.getGameData().isCountDown() && timeSeconds <= 0) {
                    timeSeconds = 0;
                    running = false;
                    game.getPlayer().setTime(timeSeconds);
                    timeLabel.updateTime(timeSeconds);
                    staff.addAction(Actions.sequence(Actions.fadeOut(3), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            snetGamePlayScreen.this.dispose();
                            game.setScreen(new SnetAfterPlayScreen(game, data.getName()));
                        }
                    })));
                } else {
                    // The player's time is updated on every tick, so a rebuild reads the current
                    // value.
                    game.getPlayer().setTime(timeSeconds);
                }
            }

        }
        // The score label is refreshed every frame from the player, because score changes happen
        // outside this method.
        scoreLabel.setScore(game.getPlayer().getScore());
        stage.act(delta);
        // The fade's end disposes this screen during act; a disposed stage is not drawn.
        if (game.getScreen() == this) {
            stage.draw();
        }
    }

    @Override
    public void resize(int width, int height) {
        // Passing true recentres the camera on the 1200 by 675 virtual space.
        stage.getViewport().update(width, height, true);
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
        // Frees only the renderer and stage created here; textures, fonts and sounds come from the
        // asset manager.
        shapeRenderer.dispose();
        stage.dispose();
    }

    public snetMain getGame() {
        return game;
    }

    public boolean isRunning() {
        return running;
    }

    public void startClock() {
        running = true;
    }
    
    public void stopClock() {
        running = false;
    }

    /**
     * Each completed set is counted here and pushed to the player at once, so the player's count
     * never lags this field.
     */
    public void incrementSetsAccomplished() {
        setsAccomplished++;
        game.getPlayer().setSetsAccomplished(setsAccomplished);
    }

    /**
     * dispose runs first, so nothing on this screen may be used after the call.
     */
    public void gotoAfterActionScreen() {
        dispose();
        game.setScreen(new SnetAfterPlayScreen(game, data.getName()));
    }

    public void goBackToKeySpheres() {
        dispose();
        game.setScreen(new snetKeyNet(game));
    }

    public void gotoMainMenu() {
        dispose();
        game.setScreen(new snetMainMenu(game));
    }

}
