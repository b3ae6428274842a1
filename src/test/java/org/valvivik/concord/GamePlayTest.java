/*
 * Drives the real game through GameRunner's headless loop and checks play that starts from the key
 * net: the pads each pip opens and what they sound, scoring and finishing a phrase, the clock, the
 * ways out of play and after play, the order in which levels hand out phrases, and transposition
 * by clef. Screens are built and touched on the game thread, and their private state is read back
 * with field. All tests share one running game, so play empties the stored preferences before each
 * session.
 */
package org.valvivik.concord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.valvivik.concord.GameRunner.clearPrefs;
import static org.valvivik.concord.GameRunner.field;
import static org.valvivik.concord.GameRunner.game;
import static org.valvivik.concord.GameRunner.key;
import static org.valvivik.concord.GameRunner.onGame;
import static org.valvivik.concord.GameRunner.onScreen;
import static org.valvivik.concord.GameRunner.open;
import static org.valvivik.concord.GameRunner.played;
import static org.valvivik.concord.GameRunner.run;
import static org.valvivik.concord.GameRunner.screen;
import static org.valvivik.concord.GameRunner.touch;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.valvivik.concord.snet.entities.SnetData;
import org.valvivik.concord.snet.entities.SnetGameData;
import org.valvivik.concord.snet.entities.SnetKeyData;
import org.valvivik.concord.snet.entities.SnetLevel;
import org.valvivik.concord.snet.entities.SnetSet;
import org.valvivik.concord.snet.entities.snetPip;
import org.valvivik.concord.snet.screens.SnetAfterPlayScreen;
import org.valvivik.concord.snet.screens.snetGamePlayScreen;
import org.valvivik.concord.snet.screens.snetKeyNet;
import org.valvivik.concord.snet.screens.snetMainMenu;
import org.valvivik.concord.ui.NoteButton;
import org.valvivik.concord.ui.SnetBackButtonActor;
import org.valvivik.concord.ui.SnetMenuButtonActor;
import org.valvivik.concord.ui.StaffActor;

public class GamePlayTest {

    /**
     * Semitones above C of the seven natural notes from C to B; both the written pitch and the
     * sounding pitch are counted with it.
     */
    private static final int[] SEMITONES = {0, 2, 4, 5, 7, 9, 11};

    @BeforeClass
    public static void startGame() throws Exception {
        GameRunner.start();
    }

    private static snetGamePlayScreen play(String clef, String pipName) throws Exception {
        return play(clef, pipName, false);
    }

    /** Sets the clef, then taps or long-presses the named pip on a new key net. */
    private static snetGamePlayScreen play(String clef, String pipName, boolean hold) throws Exception {
        run(() -> {
            // The preferences are emptied first, so the clef and other stored state start fresh
            // for every session.
            clearPrefs();
            game.currentClef();
            game.changeClef(clef);
        });
        snetKeyNet net = open(() -> new snetKeyNet(game));
        snetPip pip = ((Map<String, snetPip>) field(net, "pips")).get(pipName);
        Sprite s = pip.getSprite();
        // The pip's centre in world units becomes a window point, y down, through the key net's
        // camera, where a finger would press.
        Vector3 v = onScreen(field(net, "camera"), s.getX() + s.getWidth() / 2, s.getY() + s.getHeight() / 2);
        run(() -> {
            // A hold calls longPress directly with the window point; a tap sends touchDown and
            // then touchUp to the current input processor.
            if (hold) net.longPress(v.x, v.y);
            else touch((int) v.x, (int) v.y);
        });
        return (snetGamePlayScreen) screen();
    }

    /** Touches a point of the stage, through its viewport; call on the game thread. */
    private static void touchStage(snetGamePlayScreen play, Vector2 point) throws Exception {
        // project gives window coordinates with y up, while touch expects y down, so the height is
        // subtracted: in the 800-high window a point projected to y 100 is touched at y 700.
        Vector2 v = ((Stage) field(play, "stage")).getViewport().project(point);
        touch((int) v.x, Gdx.graphics.getHeight() - (int) v.y);
    }

    private static void touchActor(snetGamePlayScreen play, Actor actor) throws Exception {
        run(() -> touchStage(play, actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2))));
    }

    private static NoteButton pad(snetGamePlayScreen play, int noteNumber) throws Exception {
        for (NoteButton b : (List<NoteButton>) field(play, "buttons")) {
            if (b.getNoteNumber() == noteNumber) return b;
        }
        throw new AssertionError("no pad " + noteNumber);
    }

    /** Touches the centre of a pad, where the staff last drew it. */
    private static void touchPad(snetGamePlayScreen play, NoteButton pad) throws Exception {
        run(() -> {
            Sprite s = pad.getSprite();
            touchStage(play, new Vector2(s.getX() + s.getWidth() / 2, s.getY() + s.getHeight() / 2));
        });
    }

    private static Actor topActor(snetGamePlayScreen play, Class<?> type) throws Exception {
        for (Actor a : ((Table) field(play, "topTable")).getChildren()) {
            if (type.isInstance(a)) return a;
        }
        throw new AssertionError(type);
    }

    @Test
    public void everyKeyPipOpensItsPadsOnRealPitchesInEveryClef() throws Exception {
        // Allowed note numbers per clef, matched to clefs by index; by the pitch formula below,
        // note number 0 is written C in octave 4 for treble, 3 for alto and 2 for bass.
        int[][] ranges = {{-2, 14}, {0, 14}, {2, 16}};
        String[] clefs = {"Treble", "Alto", "Bass"};
        for (int c = 0; c < 3; c++) {
            Map<String, snetPip> pips = field(open(() -> new snetKeyNet(game)), "pips");
            for (Map.Entry<String, snetPip> pip : pips.entrySet()) {
                // Only the bass pass (c == 2) uses a long press, so both the tap and the hold open
                // play.
                snetGamePlayScreen play = play(clefs[c], pip.getKey(), c == 2);
                String key = pip.getValue().getKeyName() + pip.getValue().getType();
                // assertSame demands the very object the game returns for the key name joined with
                // the pip's type, not an equal copy.
                assertSame(key, game.getDataForKey(key), field(play, "data"));
                List<NoteButton> pads = field(play, "buttons");
                assertEquals(key, 8, pads.size());
                for (NoteButton pad : pads) {
                    int n = pad.getNoteNumber();
                    String what = clefs[c] + " " + key + " " + n;
                    assertTrue(what, n >= ranges[c][0] && n <= ranges[c][1]);
                    // floorMod keeps steps below 0 in the right letter: n = -2 gives index 5, so
                    // the pad's name must begin with 'A'.
                    assertEquals(what, "CDEFGAB".charAt(Math.floorMod(n, 7)), pad.getName().charAt(0));
                    // Written pitch in semitones: in treble n = 9 gives 12 * (4 + 1) +
                    // SEMITONES[2] = 64, an E, then one more for a sharp or one less for a flat.
                    int written = 12 * (4 - c + Math.floorDiv(n, 7)) + SEMITONES[Math.floorMod(n, 7)]
                            + (pad.getAccidental() == NoteButton.Accidental.SHARP ? 1 : pad.getAccidental() == NoteButton.Accidental.FLAT ? -1 : 0);
                    // The guitar sounds an octave below the written note; its files are named by the sound.
                    String file = game.getManager().getAssetFileName(pad.getSound());
                    String note = file.substring(file.lastIndexOf('/') + 1, file.length() - 4);
                    // The name is read as a lowercase letter first, a '#' anywhere raising it, and
                    // a one-digit octave last: "e4" gives 12 * 4 + 4 = 52, which matches a written
                    // 64 less 12.
                    int sounding = 12 * (note.charAt(note.length() - 1) - '0') + SEMITONES["cdefgab".indexOf(note.charAt(0))]
                            + (note.contains("#") ? 1 : 0);
                    assertEquals(what + " " + file, written - 12, sounding);
                }
            }
        }
    }

    @Test
    public void rightPadsScoreWrongOnesForfeitTheNextPointAndEightFinishThePhrase() throws Exception {
        snetGamePlayScreen play = play("Treble", "CMajor");
        StaffActor staff = field(play, "staff");
        List<Integer> scale = field(staff, "scale");
        // played is emptied so its indexes count only the sounds of this test.
        played.clear();
        assertFalse(play.isRunning());

        NoteButton first = pad(play, scale.get(0));
        touchPad(play, first);
        assertTrue(play.isRunning());
        assertEquals(10, game.getPlayer().getScore());
        assertEquals(game.getManager().getAssetFileName(first.getSound()), played.get(0));

        // A pad other than the expected second note is touched; across it and the right pad that
        // follows, the list of sounds grows by only one.
        NoteButton wrong = pad(play, (scale.get(1) + 1) % 8);
        touchPad(play, wrong);
        assertTrue((Boolean) field(wrong, "wrong"));
        touchPad(play, pad(play, scale.get(1)));
        // The right pad after a wrong one scores nothing, so the score stays at 10.
        assertEquals(10, game.getPlayer().getScore());
        assertEquals(2, played.size());

        // After changeSound the remaining six right pads add no sounds, yet each scores 10: 10 + 6
        // * 10 = 70.
        run(game::changeSound);
        for (int i = 2; i < 8; i++) {
            touchPad(play, pad(play, scale.get(i)));
        }
        assertEquals(70, game.getPlayer().getScore());
        assertEquals(2, played.size());
        assertEquals(1, game.getPlayer().getSetsAccomplished());
        // The eighth note finishes the phrase, so one set is counted and the screen holds a new
        // staff for the next phrase.
        assertNotSame(staff, field(play, "staff"));
    }

    @Test
    public void clockStartsAtFirstTouchAndAtZeroOpensTheAfterPlayScreenWithTheTotalReached() throws Exception {
        snetGamePlayScreen play = play("Bass", "EbMajor");
        // A fresh Eb major session in bass starts its countdown at 45 seconds.
        assertEquals(45, (int) (Integer) field(play, "timeSeconds"));
        List<Integer> scale = field(field(play, "staff"), "scale");
        // The first right pad starts the clock and scores 10; the wrong pad then makes the second
        // right pad score nothing, so the game ends at 10 with two notes reached.
        touchPad(play, pad(play, scale.get(0)));
        for (NoteButton b : (List<NoteButton>) field(play, "buttons")) {
            if (b.getNoteNumber() != scale.get(1)) {
                touchPad(play, b);
                break;
            }
        }
        touchPad(play, pad(play, scale.get(1)));
        run(() -> {
            // Each render of one second ticks the clock, so 60 frames are more than the 45
            // seconds; the loop stops as soon as the screen changes.
            for (int i = 0; i < 60 && screen() == play; i++) play.render(1f);
        });
        SnetAfterPlayScreen after = (SnetAfterPlayScreen) screen();
        SnetGameData last = field(after, "lastGame");
        assertEquals("Eb Major", last.getKey());
        assertEquals(10, last.getScore());
        assertEquals(0, game.getPlayer().getSetsAccomplished());

        // Two notes of the phrase were reached, so 20 could have been scored. The loop goes on
        // drawing after this block, so the list stays on the game thread and a copy comes back.
        List<String> lastThree = onGame(() -> {
            List<String> drawn = new ArrayList<String>();
            // smfont is replaced through reflection by a font that records each string it draws,
            // so the numbers shown after play can be read back.
            Field font = SnetAfterPlayScreen.class.getDeclaredField("smfont");
            font.setAccessible(true);
            font.set(after, new BitmapFont(Gdx.files.internal("fonts/default50.fnt")) {
                public TextBounds draw(Batch batch, CharSequence str, float x, float y) {
                    drawn.add(str.toString());
                    return super.draw(batch, str, x, y);
                }
            });
            after.render(0);
            return new ArrayList<String>(drawn.subList(drawn.size() - 3, drawn.size()));
        });
        assertEquals(Arrays.asList("10", "out of", "20"), lastThree);

        // With the countdown off, the clock counts up from 0 and does not end the game.
        Field countDown = SnetData.class.getDeclaredField("countDown");
        countDown.setAccessible(true);
        run(() -> countDown.set(game.getGameData(), false));
        try {
            snetGamePlayScreen up = play("Bass", "EbMajor");
            assertEquals(0, (int) (Integer) field(up, "timeSeconds"));
            touchPad(up, pad(up, ((List<Integer>) field(field(up, "staff"), "scale")).get(0)));
            run(() -> {
                int start = field(up, "timeSeconds");
                // Sixty one-second frames must add exactly 60 and leave the same screen showing.
                for (int i = 0; i < 60; i++) up.render(1f);
                assertSame(up, screen());
                assertEquals(start + 60, (int) (Integer) field(up, "timeSeconds"));
            });
        } finally {
            run(() -> countDown.set(game.getGameData(), true));
        }
    }

    @Test
    public void menuButtonOpensTheMenuAndBackTheKeyNet() throws Exception {
        // Three sessions on the aRelativeMinor pip: the menu button goes to the main menu, while
        // the top-bar back button and the BACK key both return to the key net.
        snetGamePlayScreen play = play("Treble", "aRelativeMinor");
        touchActor(play, topActor(play, SnetMenuButtonActor.class));
        assertSame(snetMainMenu.class, screen().getClass());

        play = play("Treble", "aRelativeMinor");
        touchActor(play, topActor(play, SnetBackButtonActor.class));
        assertSame(snetKeyNet.class, screen().getClass());

        play("Treble", "aRelativeMinor");
        key(Input.Keys.BACK);
        assertSame(snetKeyNet.class, screen().getClass());
    }

    @Test
    public void afterPlayPipsOpenTheKeyNet() throws Exception {
        for (String pip : new String[]{"countPip", "keyPip", "scorePip"}) {
            // A new after-play screen is opened for each pip, since touching one leaves that
            // screen.
            SnetAfterPlayScreen after = open(() -> new SnetAfterPlayScreen(game, "C Major"));
            run(() -> {
                // The key net makes a batch and a shape renderer; the after-play screen releases its own two.
                String shaders = ShaderProgram.getManagedStatus();
                touch(field(after, "camera"), field(after, pip));
                assertEquals(shaders, ShaderProgram.getManagedStatus());
            });
            assertSame(snetKeyNet.class, screen().getClass());
        }
    }

    @Test
    public void phrasesComeFromLevelsZeroToThreeThenZeroAgain() throws Exception {
        SnetData data = game.getGameData();
        onGame(() -> {
            // Each pass resets the level, draws i sets, then checks that the next set belongs to
            // level i % 4, so with i = 4 the fifth draw comes from level 0 again.
            data.resetLevel();
            for (int i = 0; i < 5; i++) {
                for (boolean major : new boolean[]{true, false}) {
                    // Majors and minors keep separate level maps, keyed by the level number as a
                    // string, each level listing its pitch sets.
                    ObjectMap<String, SnetLevel> levels = field(data, major ? "majorLevels" : "minorLevels");
                    List<SnetSet> sets = field(levels.get(Integer.toString(i % 4)), "pitchsets");
                    data.resetLevel();
                    for (int l = 0; l < i; l++) data.getNextSet(major);
                    assertTrue(sets.contains(data.getNextSet(major)));
                }
            }
            return null;
        });
    }

    @Test
    public void transpositionFollowsTheClef() {
        // Json fills the three fields from the object literal; the call without a clef must give
        // the treble value.
        SnetKeyData key = new Json().fromJson(SnetKeyData.class, "{transposition:1,altoTransposition:2,bassTransposition:3}");
        assertEquals(1, key.getTransposition("Treble"));
        assertEquals(2, key.getTransposition("Alto"));
        assertEquals(3, key.getTransposition("Bass"));
        assertEquals(1, key.getTransposition());
    }
}
