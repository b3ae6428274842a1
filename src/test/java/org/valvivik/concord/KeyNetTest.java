/*
 * Exercises the key net screen and its scroll widget. Tests open a fresh net and read its private
 * pips map, line list, cameras and scroller through field. Touches are converted from world to
 * screen coordinates with onScreen and then posted to the current input processor inside run. Pip
 * flips take time, so a fling's effect is checked once for the start of the animation and then
 * polled with waitFor.
 */
package org.valvivik.concord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.valvivik.concord.GameRunner.field;
import static org.valvivik.concord.GameRunner.game;
import static org.valvivik.concord.GameRunner.key;
import static org.valvivik.concord.GameRunner.onGame;
import static org.valvivik.concord.GameRunner.onScreen;
import static org.valvivik.concord.GameRunner.open;
import static org.valvivik.concord.GameRunner.run;
import static org.valvivik.concord.GameRunner.screen;
import static org.valvivik.concord.GameRunner.touch;
import static org.valvivik.concord.GameRunner.waitFor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.valvivik.concord.snet.entities.snetPip;
import org.valvivik.concord.snet.screens.snetKeyNet;
import org.valvivik.concord.snet.screens.snetMainMenu;
import org.valvivik.concord.ui.scrollWidget;

public class KeyNetTest {

    @BeforeClass
    public static void startGame() throws Exception {
        GameRunner.start();
    }

    /** A quick drag away from the pip and release, as a fling. */
    private static void fling(snetKeyNet net, snetPip pip) throws Exception {
        // The touch starts at the sprite's centre in world space, while the 60-pixel move to the
        // right is counted in screen pixels.
        Camera camera = field(net, "camera");
        Sprite s = pip.getSprite();
        Vector3 v = onScreen(camera, s.getX() + s.getWidth() / 2, s.getY() + s.getHeight() / 2);
        run(() -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            input.touchDown((int) v.x, (int) v.y, 0, 0);
            input.touchDragged((int) v.x + 60, (int) v.y, 0);
            input.touchUp((int) v.x + 60, (int) v.y, 0, 0);
        });
    }

    @Test
    public void netHoldsEveryKeyJoinedByLines() throws Exception {
        snetKeyNet net = open(() -> new snetKeyNet(game));
        Map<String, snetPip> pips = field(net, "pips");
        Set<String> keys = new HashSet<String>(), places = new HashSet<String>();
        for (snetPip p : pips.values()) {
            // Keys are counted as name plus type, the same form used as map keys such as GMajor,
            // so two pips of one key would count once toward the 42. Each key must also have data
            // in the game.
            keys.add(p.getKeyName() + p.getType());
            assertNotNull(p.getKeyName() + p.getType(), game.getDataForKey(p.getKeyName() + p.getType()));
            places.add(p.getSprite().getX() + "," + p.getSprite().getY());
        }
        // The flat side, below the centre line, mirrors the sharp side above it.
        float twiceCentre = Gdx.graphics.getHeight();
        for (Map.Entry<String, snetPip> e : pips.entrySet()) {
            Sprite s = e.getValue().getSprite();
            String mirror = s.getX() + "," + (twiceCentre - s.getY() - s.getHeight());
            // A pip passes if its centre lies above the line, meaning 2y + h > H. Any other pip
            // needs a partner at the same x with y' = H - y - h. With H = 800, a pip at y = 100
            // with h = 50 has its centre at 125, and its mirror sits at 650 with its centre at
            // 675. Positions are compared as formatted floats, so the match must be exact.
            assertTrue(e.getKey(), 2 * s.getY() + s.getHeight() > twiceCentre || places.contains(mirror));
        }
        assertEquals(42, keys.size());
        assertEquals(57, ((java.util.List<?>) field(net, "lines")).size());
    }

    @Test
    public void flingFlipsAPipToItsSignatureAndTheShownOneBack() throws Exception {
        snetKeyNet net = open(() -> new snetKeyNet(game));
        Map<String, snetPip> pips = field(net, "pips");
        snetPip g = pips.get("GMajor"), d = pips.get("DMajor");
        fling(net, g);
        // The state is read as soon as the fling returns, so the flip must already have started
        // during the touch handling.
        assertSame(snetPip.STATE.ANIMATING, g.getState());
        waitFor(() -> g.getState() == snetPip.STATE.KEYSIG);
        fling(net, d);
        // Flinging a second pip also sends the first back: G is animating again before D settles,
        // and the wait ends only when D shows its signature and G is static.
        assertSame(snetPip.STATE.ANIMATING, g.getState());
        waitFor(() -> d.getState() == snetPip.STATE.KEYSIG && g.getState() == snetPip.STATE.STATIC);
        assertSame(snetKeyNet.class, screen().getClass());
    }

    @Test
    public void scrollerDragMovesTheView() throws Exception {
        snetKeyNet net = open(() -> new snetKeyNet(game));
        Camera camera = field(net, "camera"), ui = field(net, "uiCamera");
        scrollWidget scroller = field(net, "scroller");
        float x = camera.position.x, increment = field(net, "scrollIncrement");
        // The touch lands 30 units right of the scroller's pip at height 55, in UI-camera space.
        // The expected shift is the 50-pixel drag times scrollIncrement, so an increment of 2
        // would move the camera 100 units.
        Vector3 v = onScreen(ui, scroller.getPipPosition() + 30, 55);
        run(() -> {
            Gdx.input.getInputProcessor().touchDown((int) v.x, (int) v.y, 0, 0);
            Gdx.input.getInputProcessor().touchDragged((int) v.x + 50, (int) v.y, 0);
            Gdx.input.getInputProcessor().touchUp((int) v.x + 50, (int) v.y, 0, 0);
        });
        assertEquals(x + 50 * increment, camera.position.x, 0.01f);
    }

    @Test
    public void backArrowAndBackKeyReturnToTheMenu() throws Exception {
        snetKeyNet net = open(() -> new snetKeyNet(game));
        Camera ui = field(net, "uiCamera");
        // The arrow sits in UI-camera space, so it is projected with uiCamera rather than the
        // world camera.
        run(() -> touch(ui, field(net, "arrowSprite")));
        assertSame(snetMainMenu.class, screen().getClass());
        open(() -> new snetKeyNet(game));
        key(Input.Keys.BACK);
        assertSame(snetMainMenu.class, screen().getClass());
    }

    @Test
    public void scrollerPipMovesOnlyAlongItsTrack() throws Exception {
        onGame(() -> {
            scrollWidget scroller = new scrollWidget(game.getManager().get("gfx/whiteLarge.png", Texture.class));
            scroller.setWidth(480);
            float start = scroller.getPipPosition();
            // A move of 100 stays on the 480-wide track and returns the new position. Moves of 300
            // and -200 return 0 and leave the pip where it was, as the final check shows.
            assertEquals(start + 100, scroller.setPipPosition(100), 0f);
            assertEquals(0f, scroller.setPipPosition(300), 0f);
            assertEquals(0f, scroller.setPipPosition(-200), 0f);
            assertEquals(start + 100, scroller.getPipPosition(), 0f);
            return null;
        });
    }
}
