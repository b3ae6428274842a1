/*
 * Tests the options screen and the sound and clef settings behind it. Unlike the other suites, it
 * restarts the game and clears the stored preferences before every test, so each test begins from
 * the defaults: sound on and Treble. Taps go through the screen's world camera, except for the
 * back arrow, which lives in UI space. Stored values are checked both through the game and by
 * reading the preferences file anew.
 */
package org.valvivik.concord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.valvivik.concord.GameRunner.clearPrefs;
import static org.valvivik.concord.GameRunner.field;
import static org.valvivik.concord.GameRunner.game;
import static org.valvivik.concord.GameRunner.key;
import static org.valvivik.concord.GameRunner.onGame;
import static org.valvivik.concord.GameRunner.open;
import static org.valvivik.concord.GameRunner.run;
import static org.valvivik.concord.GameRunner.screen;
import static org.valvivik.concord.GameRunner.touch;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;

import org.junit.Before;
import org.junit.Test;
import org.valvivik.concord.snet.screens.snetKeyNet;
import org.valvivik.concord.snet.screens.snetMainMenu;
import org.valvivik.concord.snet.screens.snetOptionsScreen;

public class OptionsTest {

    @Before
    public void startGame() throws Exception {
        GameRunner.start();
        run(GameRunner::clearPrefs);
    }

    private static void touchPip(snetOptionsScreen options, String sprite) throws Exception {
        Camera camera = field(options, "camera");
        run(() -> touch(camera, field(options, sprite)));
    }

    private static String clefPicture(snetOptionsScreen options) throws Exception {
        Sprite clef = field(options, "clefSprite");
        return game.getManager().getAssetFileName(clef.getTexture());
    }

    @Test
    public void soundAndClefPipsChangeTheStoredOptions() throws Exception {
        snetOptionsScreen options = open(() -> new snetOptionsScreen(game));
        // Waits until the screen has stored SoundState, since the last test shows that changes
        // made while nothing is stored do not take effect.
        GameRunner.waitFor(() -> game.getPrefs().contains("SoundState"));
        touchPip(options, "soundSprite");
        assertFalse(game.isSoundOn());
        touchPip(options, "soundSprite");
        assertTrue(game.isSoundOn());
        // Three taps leave sound off, which is what the stored file must show below.
        touchPip(options, "soundSprite");

        // Clefs cycle Treble, Alto, Bass starting from the Treble default, so four taps end on
        // Alto again. The pip's picture follows the clef through its file name.
        for (String clef : new String[]{"Alto", "Bass", "Treble", "Alto"}) {
            touchPip(options, "clefSprite");
            assertEquals(clef, game.currentClef());
            assertEquals("gfx/menu/RedPipDS-" + clef + ".png", clefPicture(options));
        }

        // The stored file, read anew as at a restart, and a new options screen both keep them.
        Preferences stored = new HeadlessPreferences("ScaleNet Prefs", ".prefs/");
        assertFalse(stored.getBoolean("SoundState"));
        assertEquals("Alto", stored.getString("CurrentClef"));
        snetOptionsScreen again = open(() -> new snetOptionsScreen(game));
        assertEquals("gfx/menu/RedPipDS-Alto.png", clefPicture(again));
    }

    @Test
    public void playOpensTheKeyNetAndBackReturnsToTheMenu() throws Exception {
        touchPip(open(() -> new snetOptionsScreen(game)), "playSprite");
        assertSame(snetKeyNet.class, screen().getClass());

        snetOptionsScreen options = open(() -> new snetOptionsScreen(game));
        Camera ui = field(options, "uiCamera");
        run(() -> touch(ui, field(options, "arrowSprite")));
        assertSame(snetMainMenu.class, screen().getClass());

        open(() -> new snetOptionsScreen(game));
        key(Input.Keys.BACK);
        assertSame(snetMainMenu.class, screen().getClass());
    }

    @Test
    public void soundAndClefDefaultAndChangeOnlyOnceStored() throws Exception {
        onGame(() -> {
            Preferences prefs = clearPrefs();
            game.changeSound();
            game.changeClef("Bass");
            // With the preferences just cleared, these first changes write neither key.
            assertFalse(prefs.contains("SoundState"));
            assertFalse(prefs.contains("CurrentClef"));

            // The getters still give the defaults, so the changes above had no effect. After these
            // reads, the same two calls do change both values.
            assertTrue(game.isSoundOn());
            assertEquals("Treble", game.currentClef());
            game.changeSound();
            game.changeClef("Bass");
            assertFalse(game.isSoundOn());
            assertEquals("Bass", game.currentClef());
            return null;
        });
    }
}
