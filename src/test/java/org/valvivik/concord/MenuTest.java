/*
 * Checks that tapping each of the main menu's four pips opens the matching screen, looking each
 * sprite up by field name and touching it through the menu's world camera.
 */
package org.valvivik.concord;

import static org.junit.Assert.assertEquals;
import static org.valvivik.concord.GameRunner.field;
import static org.valvivik.concord.GameRunner.game;
import static org.valvivik.concord.GameRunner.open;
import static org.valvivik.concord.GameRunner.run;
import static org.valvivik.concord.GameRunner.screen;
import static org.valvivik.concord.GameRunner.touch;

import com.badlogic.gdx.graphics.Camera;

import org.junit.BeforeClass;
import org.junit.Test;
import org.valvivik.concord.snet.screens.SnetHelpScreen;
import org.valvivik.concord.snet.screens.SnetInfoScreen;
import org.valvivik.concord.snet.screens.snetKeyNet;
import org.valvivik.concord.snet.screens.snetMainMenu;
import org.valvivik.concord.snet.screens.snetOptionsScreen;

public class MenuTest {

    @BeforeClass
    public static void startGame() throws Exception {
        GameRunner.start();
    }

    @Test
    public void eachMenuPipOpensItsScreen() throws Exception {
        Object[][] pips = {{"playSprite", snetKeyNet.class}, {"optionSprite", snetOptionsScreen.class},
                {"infoSprite", SnetInfoScreen.class}, {"helpSprite", SnetHelpScreen.class}};
        for (Object[] pip : pips) {
            // A new menu is opened every round because the previous tap replaced it with another
            // screen.
            snetMainMenu menu = open(() -> new snetMainMenu(game));
            Camera camera = field(menu, "camera");
            // pip[0] is the Sprite field name and pip[1] is the screen class expected once the tap
            // has been handled.
            run(() -> touch(camera, field(menu, (String) pip[0])));
            assertEquals(pip[1], screen().getClass());
        }
    }
}
