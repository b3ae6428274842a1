/*
 * Reuses the info screen's cameras, back arrow and render order, replacing only drawContent and
 * adding page turning on touch. The index page picks one entry from each of the two parallel
 * arrays, and showPage rebuilds the picture sprite whenever the page changes, starting at page 0
 * in the constructor.
 */
package org.valvivik.concord.snet.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;

import org.valvivik.concord.snet.snetMain;

/**
 * Help screen: one page for each help picture, with a line of text under it. A touch turns to
 * the next page, after the last back to the first; the back arrow and back key return to the
 * main menu, as on the info screen.
 */
public class SnetHelpScreen extends SnetInfoScreen {

    /**
     * PICTURES and TEXTS must keep the same length and order, since the page count comes from
     * PICTURES alone and a shorter TEXTS would throw on its last pages.
     */
    private static final String[] PICTURES = {"PipKey", "PipFlipIllustration", "ScaleEx", "GamePlayExample", "pads", "ClefEx"};
    private static final String[] TEXTS = {
            "Salmon pips are the major keys, red pips their relative minors, blue pips the parallel minors.",
            "Flick a pip to flip it over and see its key signature; flick it again to flip it back.",
            "Tap or hold a pip to play a phrase in its key.",
            "The phrase is shown on the staff: play its eight notes in order.",
            "A right pad scores 10 and plays its note; after a wrong pad the next right one scores nothing.",
            "Change the clef in options: treble, alto or bass."};

    private int page = 0;
    private Sprite picture;

    public SnetHelpScreen(snetMain gam) {
        super(gam);
        showPage(0);
    }

    private void showPage(int p) {
        page = p;
        // The texture is fetched from the game's asset manager under gfx/help/ with a .png ending,
        // so every listed picture must already be loaded; the top of the sprite sits at y 330, as
        // the info logo's does.
        picture = new Sprite(game.getManager().get("gfx/help/" + PICTURES[page] + ".png", Texture.class));
        picture.setPosition(-picture.getWidth() / 2, 330 - picture.getHeight());
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        super.touchDown(screenX, screenY, pointer, button);
        // A touch that did not go back to the menu turns the page.
        if (game.getScreen() == this) {
            // The modulo wraps round: with six pictures, a touch on page index 5 gives (5 + 1) % 6
            // = 0, the first page.
            showPage((page + 1) % PICTURES.length);
        }
        return false;
    }

    @Override
    protected void drawContent() {
        picture.draw(batch);
        font.setColor(Color.BLACK);
        font.drawWrapped(batch, TEXTS[page], -220, picture.getY() - 30, 440, BitmapFont.HAlignment.CENTER);
        font.draw(batch, (page + 1) + "/" + PICTURES.length, -font.getBounds("1/6").width / 2, -370);
    }
}
