/*
 * Boots one headless libGDX application for every test and lets test code act on the game through
 * that loop's own thread. start installs the GL, graphics, input and audio replacements inside
 * create, builds the game there, and waits until its assets are loaded. onGame posts work to the
 * loop and blocks on a latch for the answer; run, open, key and waitFor are all built on it. Any
 * throwable from create or render is kept in crash and fails the next onGame call.
 */
package org.valvivik.concord;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.valvivik.concord.snet.snetMain;

/**
 * Runs the real snetMain once per test run on libGDX's headless backend, with a GL20 stand-in
 * that reports shaders compiled and linked, a 480x800 window, an input that keeps the processor
 * that screens set, and sounds that note each play. Test actions run on the game thread.
 */
public final class GameRunner {

    /** The game that the headless loop renders; restart puts a new one in its place. */
    public static volatile snetMain game;
    /** Asset names of the sounds played, in order. */
    public static final List<String> played = new ArrayList<String>();
    /**
     * Written by the game thread and read by the test thread, so it is volatile to make the
     * failure visible.
     */
    private static volatile Throwable crash;

    private GameRunner() {
    }

    /** Starts the game once for the whole run and waits until every asset is loaded. */
    public static synchronized snetMain start() throws Exception {
        // The headless application sets Gdx.app when it is built, so later calls skip making a
        // second one and only wait.
        if (Gdx.app == null) {
            new HeadlessApplication(new ApplicationListener() {
                public void create() {
                    final Graphics base = Gdx.graphics;
                    // The proxy writes 1 into the IntBuffer of any call ending in "iv" that asks
                    // for the compile or link status; every other int call returns 1, boolean
                    // calls return false and the rest return null.
                    Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class}, (p, m, a) -> {
                        if (m.getName().endsWith("iv") && a[2] instanceof IntBuffer
                                && ((Integer) a[1] == GL20.GL_COMPILE_STATUS || (Integer) a[1] == GL20.GL_LINK_STATUS)) {
                            ((IntBuffer) a[2]).put(0, 1);
                        }
                        return m.getReturnType() == int.class ? 1 : m.getReturnType() == boolean.class ? false : null;
                    });
                    // Width and height are fixed at 480x800 for every screen, while the frame
                    // delta still comes from the headless graphics replaced here.
                    Gdx.graphics = new MockGraphics() {
                        public int getWidth() { return 480; }
                        public int getHeight() { return 800; }
                        public float getDeltaTime() { return base.getDeltaTime(); }
                    };
                    // Keeping the processor lets key and touch reach whichever screen set it last.
                    Gdx.input = new MockInput() {
                        private InputProcessor processor;
                        public void setInputProcessor(InputProcessor processor) { this.processor = processor; }
                        public InputProcessor getInputProcessor() { return processor; }
                    };
                    // Every Audio call returns a Sound proxy whose play adds the path of the
                    // FileHandle passed first to played; equals compares by identity, and long and
                    // int results are zero.
                    Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class[]{Audio.class}, (p, m, a) ->
                            Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class[]{Sound.class}, (s, sm, sa) -> {
                                if (sm.getName().equals("play")) played.add(((FileHandle) a[0]).path());
                                if (sm.getName().equals("equals")) return s == sa[0];
                                return sm.getReturnType() == long.class ? 0L : sm.getReturnType() == int.class ? 0 : null;
                            }));
                    // A failure while creating the game is stored rather than thrown, so the next
                    // onGame reports it.
                    try {
                        game = new snetMain();
                        game.create();
                    } catch (Throwable t) {
                        crash = t;
                    }
                }
                public void resize(int width, int height) { game.resize(width, height); }
                public void render() {
                    try {
                        game.render();
                    } catch (Throwable t) {
                        crash = t;
                    }
                }
                public void pause() { }
                public void resume() { }
                public void dispose() { }
            });
        }
        // game is null until create runs on the loop thread; each update loads one more step, and
        // polling until it returns true leaves every queued asset loaded.
        waitFor(() -> game != null && game.getManager().update());
        return game;
    }

    /**
     * Starts a new snetMain in place of the running one, as a restart of the game does, and
     * returns the screen that its create set.
     */
    public static Object restart() throws Exception {
        start();
        // The new game replaces the one in the field that the loop's render calls, so the loop
        // draws it from the next frame on.
        return onGame(() -> {
            game = new snetMain();
            game.create();
            return game.getScreen();
        });
    }

    /** Waits up to ten seconds for the condition, checked on the game thread. */
    public static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Each check is a round trip to the game thread, with 20 ms of sleep between checks.
        while (!onGame(condition::getAsBoolean)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Runs the call on the game thread and returns its result; a failure there fails the test. */
    public static <T> T onGame(final Callable<T> call) throws Exception {
        // A crash already stored fails every later call before anything is posted.
        if (crash != null) throw new AssertionError("the game thread failed", crash);
        // result[0] holds the value and result[1] any throwable; the latch's countdown makes both
        // writes visible to the waiting test thread.
        final Object[] result = new Object[2];
        final CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(() -> {
            try {
                result[0] = call.call();
            } catch (Throwable t) {
                result[1] = t;
            }
            done.countDown();
        });
        assertTrue("the game thread did not answer", done.await(10, TimeUnit.SECONDS));
        // Exceptions are rethrown as they are, while errors such as failed assertions are wrapped
        // in a new AssertionError.
        if (result[1] instanceof Exception) throw (Exception) result[1];
        if (result[1] != null) throw new AssertionError(result[1]);
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }

    /** A test action for the game thread. */
    public interface Action {
        void run() throws Exception;
    }

    public static void run(final Action action) throws Exception {
        onGame(() -> { action.run(); return null; });
    }

    /** Sets the screen made by the call, on the game thread, and returns it. */
    public static <T extends Screen> T open(final Callable<T> make) throws Exception {
        return onGame(() -> {
            // The screen is made on the game thread, since constructors such as the info screen's
            // build a SpriteBatch and set the input processor.
            T screen = make.call();
            game.setScreen(screen);
            return screen;
        });
    }

    public static Screen screen() {
        return game.getScreen();
    }

    /** Presses a key, as the phone's back key. */
    public static void key(final int keycode) throws Exception {
        run(() -> Gdx.input.getInputProcessor().keyDown(keycode));
    }

    /** The stored preferences, emptied. */
    public static Preferences clearPrefs() {
        Preferences prefs = game.getPrefs();
        // Flushing writes the emptied preferences back, so a game that reads them later finds
        // nothing stored.
        prefs.clear();
        prefs.flush();
        return prefs;
    }

    /** Reads a private field of a screen or actor. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) throws Exception {
        // The search walks up from the runtime class, so fields declared in a superclass, such as
        // the info screen's camera, are found too; the first class declaring the name wins.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The window point (y down) where the world point shows through the camera. */
    public static Vector3 onScreen(Camera camera, float x, float y) {
        Vector3 v = camera.project(new Vector3(x, y, 0));
        // camera.project counts y up from the bottom, while input events count y down from the
        // top: in the 800-high window, 600 becomes 200.
        v.y = Gdx.graphics.getHeight() - v.y;
        return v;
    }

    /** Presses and releases at the centre of the sprite, as seen through the camera. */
    public static void touch(Camera camera, Sprite s) {
        Vector3 v = onScreen(camera, s.getX() + s.getWidth() / 2, s.getY() + s.getHeight() / 2);
        touch((int) v.x, (int) v.y);
    }

    /** Presses and releases at a window point, each event going to the processor set then. */
    public static void touch(int x, int y) {
        Gdx.input.getInputProcessor().touchDown(x, y, 0, 0);
        // The processor is fetched again, so if touchDown changed the screen, touchUp reaches the
        // new one and not the one left behind.
        Gdx.input.getInputProcessor().touchUp(x, y, 0, 0);
    }
}
