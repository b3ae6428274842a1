/*
 * Restarts the game and checks that the splash screen comes first, then waits for it to hand over
 * to the main menu. On the game thread it confirms the asset manager has nothing queued and
 * reports full progress, and that key data for CMajor exists.
 */
package org.valvivik.concord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.valvivik.concord.snet.screens.snetMainMenu;
import org.valvivik.concord.snet.screens.snetSplashScreen;

public class StartTest {

    @Test
    public void splashLoadsEveryAssetThenOpensTheMainMenu() throws Exception {
        assertTrue(GameRunner.restart() instanceof snetSplashScreen);
        GameRunner.waitFor(() -> GameRunner.game.getScreen() instanceof snetMainMenu);
        assertEquals(0, GameRunner.onGame(() -> GameRunner.game.getManager().getQueuedAssets()).intValue());
        assertEquals(1f, GameRunner.onGame(() -> GameRunner.game.getManager().getProgress()), 0f);
        assertTrue(GameRunner.game.getDataForKey("CMajor") != null);
    }
}
