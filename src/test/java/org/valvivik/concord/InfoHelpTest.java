/*
 * Drives the info and help screens through GameRunner's shared game by tapping sprites or screen
 * points and sending the back key, then checking which screen is current. Pictures are checked by
 * asking the asset manager which file a sprite's texture came from. Every test opens its own
 * screen first, since leaving one replaces it with the main menu.
 */
package org.valvivik.concord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.valvivik.concord.GameRunner.field;
import static org.valvivik.concord.GameRunner.game;
import static org.valvivik.concord.GameRunner.key;
import static org.valvivik.concord.GameRunner.open;
import static org.valvivik.concord.GameRunner.run;
import static org.valvivik.concord.GameRunner.screen;
import static org.valvivik.concord.GameRunner.touch;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.valvivik.concord.snet.screens.SnetHelpScreen;
import org.valvivik.concord.snet.screens.SnetInfoScreen;
import org.valvivik.concord.snet.screens.snetMainMenu;

public class InfoHelpTest {

    @BeforeClass
    public static void startGame() throws Exception {
        GameRunner.start();
    }

    /**
     * Reads the named Sprite field by reflection and maps its texture back to the asset path it
     * was loaded from, so a test can compare pictures by file name.
     */
    private static String picture(Object screen, String sprite) throws Exception {
        return game.getManager().getAssetFileName(((Sprite) field(screen, sprite)).getTexture());
    }

    @Test
    public void infoShowsTheLogoAndBackArrowOrKeyLeavesInfoAndHelp() throws Exception {
        assertEquals("gfx/info/UDlogoGreen.png", picture(open(() -> new SnetInfoScreen(game)), "logoSprite"));
        // Both screens are checked the same way, and each is opened twice because the first exit,
        // by the arrow, leaves it for the menu before the back key can be tried.
        for (Callable<SnetInfoScreen> make : new Callable[]{() -> new SnetInfoScreen(game), () -> new SnetHelpScreen(game)}) {
            SnetInfoScreen screen = open(make);
            Camera ui = field(screen, "uiCamera");
            run(() -> touch(ui, field(screen, "arrowSprite")));
            assertSame(snetMainMenu.class, screen().getClass());
            open(make);
            key(Input.Keys.BACK);
            assertSame(snetMainMenu.class, screen().getClass());
        }
    }

    @Test
    public void helpPagesTurnOnTouchAndComeRound() throws Exception {
        SnetHelpScreen help = open(() -> new SnetHelpScreen(game));
        // There are seven entries for six pages: after the sixth tap the first picture returns,
        // and the final tap shows the cycle keeps going without leaving the screen.
        String[] pages = {"PipKey", "PipFlipIllustration", "ScaleEx", "GamePlayExample", "pads", "ClefEx", "PipKey"};
        for (String page : pages) {
            assertEquals("gfx/help/" + page + ".png", picture(help, "picture"));
            run(() -> touch(240, 400));
        }
        assertSame(help, screen());
    }
}
