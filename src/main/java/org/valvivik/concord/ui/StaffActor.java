/*
 * Renders a music staff for one set of notes and checks the player's taps on note buttons against
 * it. The constructor picks the staff image, clef offsets and key-signature glyph from the current
 * clef and key data. It then copies the set's notes, shifted by the clef's transposition, and
 * places one whole-note sprite per note. The touch listener and draw share the position index into
 * that scale. Each correct tap advances it, and after the eighth note the listener asks the parent
 * screen for the next set. draw uses the index to fade matched notes and lays each button out
 * beneath its note.
 */
package org.valvivik.concord.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.ArrayList;

import org.valvivik.concord.snet.entities.SnetKeyData;
import org.valvivik.concord.snet.entities.SnetSet;
import org.valvivik.concord.snet.screens.snetGamePlayScreen;

public class StaffActor extends Actor {
    ArrayList<Integer> scale = new ArrayList<Integer>(); //the scale - a set of 8 ints;
    ArrayList<Vector2> notePositions = new ArrayList<Vector2>();

    /**
     * Cleared by a wrong tap and restored by the next correct one, so a note that needed more than
     * one try plays its sound but adds no score.
     */
    private boolean awardPoint = true;

    /**
     * Vertical distance of one staff step; a note value n sits n+1 steps above DBottomSpace, and
     * two steps (26.5) separate stacked ledger lines.
     */
    float noteYOffset = 13.25f;
    /**
     * Every staff element is lifted this far above the actor's y; buttons sit at staffYOffset +
     * buttonYOffset, which is 20, or 40 when the button shows an accidental.
     */
    float staffYOffset = 200f;

    /**
     * Horizontal gap between notes; note i sits (i+1)*106 pixels past the key-signature area.
     */
    int noteXSpacing = 106;
    float DBottomSpace = -2.25f;
    float buttonYOffset = -180;
    float grayButtonYOffset = 20; //extra offset for buttons with an accidental

    float keySigXOffset = 104;
    /**
     * Staff-step heights for up to seven flats or sharps in drawing order; draw indexes these by
     * the accidental count, so that count must not exceed seven.
     */
    int[] flatKeySigPattern = {6, 9, 5, 8, 4, 7, 3};
    int[] sharpKeySigPattern = {9, 6, 10, 7, 4, 8, 5};

    /**
     * Step shift for the alto and bass staff images, which stays 0 for treble. It is added only
     * when drawing, while clefNoteTranspose is built into scale and is what the answer check and
     * ledger-line switch see.
     */
    int bassTranspose = -2;
    int altoTranspose = -1;
    int clefTranspose = 0;
    int clefNoteTranspose = 0;
    int[] keySigPattern = new int[7];
    float keySigXSpacing = 28;

    //buttons are positioned under their notes in draw()
    ArrayList<NoteButton> buttons = new ArrayList<NoteButton>();
    final ArrayList<Sprite> notes = new ArrayList<Sprite>(); //Sprites to display the notes on the screen
    snetGamePlayScreen parent;
    private int position;
    private final SnetKeyData data;

    Texture wholeNote;
    Texture staffTexture;
    Texture sigAccidental;
    ShapeRenderer shapeRenderer;

    public StaffActor(ArrayList<NoteButton> buttonList, SnetKeyData keyData, SnetSet set, snetGamePlayScreen parent) {

        this.parent = parent;
        buttons = buttonList;
        position = 0; //current note user must match...
        data = keyData;

        wholeNote = parent.getGame().getManager().get("gfx/play/wholeNote.png", Texture.class);
        // Clef names are matched exactly; any other name leaves staffTexture null and both
        // transpositions at 0.
        if (parent.getGame().currentClef().contentEquals("Treble")) {
            staffTexture = parent.getGame().getManager().get("gfx/play/TrebleClefStaff.png", Texture.class);
            clefNoteTranspose = keyData.getTransposition("Treble");
        }
        else if (parent.getGame().currentClef().contentEquals("Alto")) {
            staffTexture = parent.getGame().getManager().get("gfx/play/AltoClefStaff.png", Texture.class);
            clefTranspose = altoTranspose;
            clefNoteTranspose = keyData.getTransposition("Alto");
        }
        else if (parent.getGame().currentClef().contentEquals("Bass")) {
            staffTexture = parent.getGame().getManager().get("gfx/play/BassClefStaff.png", Texture.class);
            clefTranspose = bassTranspose;
            clefNoteTranspose = keyData.getTransposition("Bass");
        }

        // Sharps use the sharp glyph, sharpKeySigPattern and 36-pixel spacing, and anything else
        // uses flats with 28; the spacing also decides where the notes start (see xoff).
        if (data.isSharp()) {
            sigAccidental = parent.getGame().getManager().get("gfx/play/sharp.png", Texture.class);
            keySigPattern = sharpKeySigPattern;
            keySigXSpacing = 36;
        } else {
            sigAccidental = parent.getGame().getManager().get("gfx/play/flat.png", Texture.class);
            keySigPattern = flatKeySigPattern;
            keySigXSpacing = 28;
        }

        shapeRenderer = new ShapeRenderer();

        // Stored notes include the clef's transposition from the key data, so touches are checked
        // against these clef-adjusted numbers.
        ArrayList<Integer> tempScale = set.getSet();
        for (int i = 0; i < tempScale.size(); i++) {
            scale.add(tempScale.get(i) + clefNoteTranspose);
        }

        float xoff;
        // Reserves room for the key signature, at least four accidental widths and more for five
        // or more. With sharps (36+2=38) that is 152 pixels for up to four and 228 for six; with
        // flats (28+2=30) it is 120 for up to four.
        if (data.getAccidentals() <= 4) {
            xoff = (keySigXSpacing + 2) * 4;
        } else {
            xoff = (keySigXSpacing + 2) * data.getAccidentals();
        }

        for (int i = 0; i < scale.size(); i++) {
            int transposedNote = scale.get(i) + clefTranspose;

            // Example: treble, first note with value 0, four or fewer flats and the actor at the
            // origin gives x = 120 + 106 = 226 and y = -2.25 + 13.25 + 200 = 211. The sprite is
            // placed once here, using the actor's coordinates at construction time.
            Vector2 tempV = new Vector2(getX() + xoff + (i + 1) * noteXSpacing, getY() + DBottomSpace + ((transposedNote + 1)) * noteYOffset + staffYOffset);
            Sprite tempSprite = new Sprite(wholeNote);
            tempSprite.setPosition(tempV.x, tempV.y);
            notes.add(tempSprite);
        }

        setTouchable(Touchable.enabled);

        // x and y arrive in the actor's local coordinates and are tested against each button
        // sprite's rectangle; every button under the touch is processed.
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                for (final NoteButton noteButton : buttons) {
                    if (noteButton.getSprite().getBoundingRectangle().contains(x, y)) {

                        // The first tap of a session starts the clock; it is recognised by a
                        // stopped clock and a zero score.
                        if (!parent.isRunning() && parent.getGame().getPlayer().getScore() == 0) {
                            parent.startClock();
                        }
                        try {
                            if (parent.isRunning()) {
                                // The Integer from scale is unboxed for the comparison with the
                                // button's note number.
                                if (scale.get(position) == noteButton.getNoteNumber()) {
                                    if (awardPoint) {
                                        parent.getGame().getPlayer().incrementScore();
                                        if (parent.getGame().isSoundOn()) noteButton.getSound().play();
                                    }
                                    else {
                                        awardPoint = true;
                                        //play a sound if the note matches, regardless
                                        if (parent.getGame().isSoundOn()) noteButton.getSound().play();
                                    }
                                    // The index advances only on a correct tap and is copied into
                                    // the player's last position.
                                    position++;
                                    parent.getGame().getPlayer().setLastPosition(position);
                                } else {
                                    //mark the wrong answer; no point for this note
                                    noteButton.setWrongAnswer();
                                    awardPoint = false;
                                }

                                // After eight correct notes (indices 0 to 7) the set is finished,
                                // so the saved position is reset and the parent loads the next
                                // set.
                                if (position > 7 && parent.isRunning()) {
                                    parent.getGame().getPlayer().setLastPosition(0);
                                    parent.incrementSetsAccomplished();
                                    parent.getNextSet();
                                }
                            }
                        } catch (IndexOutOfBoundsException e) {
                            if (parent.isRunning()) {
                                parent.incrementSetsAccomplished();
                                parent.getNextSet();
                            }
                        }
                    }
                }

                // Returning false means this listener gets no touchUp or drag events for this
                // touch.
                return false;
            }
        });
    }

    /**
     * Draws the staff, then the key signature, then each note's sprite, ledger lines and button in
     * that order. Expects the batch to be active on entry and leaves it active.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(staffTexture, getX(), getY() + staffYOffset);
        float keySigDrawXOffset = keySigXOffset;
        int i;
        // Accidental i is drawn keySigXSpacing further right than the one before, at
        // keySigPattern[i] steps shifted by the clef.
        for (i = 0; i < data.getAccidentals(); i++) {

            batch.draw(sigAccidental, getX() + keySigDrawXOffset, getY() + (keySigPattern[i] + clefTranspose) * noteYOffset + staffYOffset);

            keySigDrawXOffset += keySigXSpacing;
        }

        // Recomputes the constructor's xoff so that tempV below follows each note's position.
        if (data.getAccidentals() <= 4) {
            keySigDrawXOffset = (keySigXSpacing + 2) * 4;
        }
        else {
            keySigDrawXOffset = (keySigXSpacing + 2) * data.getAccidentals();
        }

        for (i = 0; i < scale.size(); i++) {
            int transposedNote = scale.get(i);
            Vector2 tempV = new Vector2(getX() + keySigDrawXOffset + ((i + 1) * noteXSpacing), 
                    getY() + DBottomSpace + ((transposedNote + 1 + clefTranspose) * noteYOffset) + staffYOffset);
            // Notes already matched (index below position) are drawn at quarter alpha, and the
            // same factor fades their ledger lines.
            float alphaMod = 1;
            if(i < position) {
                alphaMod = .25f;
            }
            notes.get(i).draw(batch, (parentAlpha*alphaMod));

            // The sprite batch is ended before ShapeRenderer draws and restarted after it;
            // blending is enabled so the alpha in the line colour takes effect.
            batch.end();
            Gdx.gl20.glEnable(GL20.GL_BLEND);
            Gdx.gl20.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(0, 0, 0, alphaMod*parentAlpha);
            Gdx.gl20.glLineWidth(2);
            // Ledger lines depend on the stored note value, which has clefNoteTranspose but not
            // clefTranspose, and on the clef name. Each line overhangs the note by 7 pixels on
            // both sides: a line at the note's vertical middle crosses it, and one at its bottom
            // or top edge touches it. Values with no case, such as 3 to 11, get no lines.
            switch (transposedNote){
                // Example: value 16 in bass clef draws two lines, one through the note and one
                // 26.5 pixels below it.
                case 16:
                    if (parent.getGame().currentClef().contentEquals("Bass")) {
                        shapeRenderer.line(tempV.x - 7, tempV.y + wholeNote.getHeight() / 2 - noteYOffset * 2,
                                tempV.x + 7 + wholeNote.getWidth(), tempV.y + wholeNote.getHeight() / 2 - noteYOffset * 2);
                        shapeRenderer.line(tempV.x - 7, tempV.y + wholeNote.getHeight() / 2, tempV.x + 7
                                + wholeNote.getWidth(), tempV.y + wholeNote.getHeight() / 2);
                    }
                    break;
                case 15:
                    if (parent.getGame().currentClef().contentEquals("Bass")) {
                        shapeRenderer.line(tempV.x - 7, tempV.y, tempV.x + 7
                                + wholeNote.getWidth(), tempV.y);
                    }
                    break;
                case 14:
                    if(parent.getGame().currentClef().contentEquals("Bass")) {  //then we're in bass clef
                        shapeRenderer.line(tempV.x - 7, tempV.y + wholeNote.getHeight() / 2, tempV.x + 7
                                + wholeNote.getWidth(), tempV.y + wholeNote.getHeight() / 2);
                    }
                    else if(parent.getGame().currentClef().contentEquals("Alto")) {     //else if in alto clef...
                        shapeRenderer.line(tempV.x-7,tempV.y,tempV.x+7+wholeNote.getWidth(),tempV.y);
                    }
                    else {      //then we're in treble Clef
                        shapeRenderer.line(tempV.x-7,
                            tempV.y+wholeNote.getHeight()/2-noteYOffset*2,
                                tempV.x+7+wholeNote.getWidth(),
                                tempV.y+wholeNote.getHeight()/2-noteYOffset*2);
                        shapeRenderer.line(tempV.x-7,
                            tempV.y+wholeNote.getHeight()/2,
                            tempV.x+7+wholeNote.getWidth(),
                            tempV.y+wholeNote.getHeight()/2);
                    }
                    break;
                case 13:
                    if(parent.getGame().currentClef().contentEquals("Treble")) {
                        //draw the Top Ledger line
                        shapeRenderer.line(tempV.x-7,tempV.y,tempV.x+7+wholeNote.getWidth(),tempV.y);
                    }
                    if(parent.getGame().currentClef().contentEquals("Alto")) {
                        //draw the top ledger line through the note
                        shapeRenderer.line(tempV.x-7,tempV.y+wholeNote.getHeight()/2,tempV.x+7+wholeNote.getWidth(),
                                tempV.y+wholeNote.getHeight()/2);
                    }
                    break;
                case 12:
                    if(!parent.getGame().currentClef().contentEquals("Bass") && !parent.getGame().currentClef().contentEquals("Alto")) {
                        shapeRenderer.line(tempV.x-7,tempV.y+wholeNote.getHeight()/2,tempV.x+7+wholeNote.getWidth(),tempV.y+wholeNote.getHeight()/2);
                    }
                    break;
                case 2:
                    if(parent.getGame().currentClef().contentEquals("Bass")) {
                        shapeRenderer.line(tempV.x-7,tempV.y+wholeNote.getHeight()/2,tempV.x+7+wholeNote.getWidth(),tempV.y+wholeNote.getHeight()/2);
                    }
                    break;
                case 1:
                    if(parent.getGame().currentClef().contentEquals("Alto")) {
                        shapeRenderer.line(tempV.x-7,tempV.y+wholeNote.getHeight()/2,tempV.x+7+wholeNote.getWidth(),tempV.y+wholeNote.getHeight()/2);
                    }
                    break;
                case 0:
                    if(parent.getGame().currentClef().contentEquals("Alto")) {
                        shapeRenderer.line(tempV.x-7,tempV.y+wholeNote.getHeight(),tempV.x+7+wholeNote.getWidth(),tempV.y+wholeNote.getHeight());
                    }
                    else {
                        shapeRenderer.line(tempV.x-7,tempV.y+wholeNote.getHeight()/2,tempV.x+7+wholeNote.getWidth(),tempV.y+wholeNote.getHeight()/2);
                    }
                    break;
                // Values -1 and -2 get ledger lines in every clef.
                case -1:
                    shapeRenderer.line(tempV.x-7,tempV.y+wholeNote.getHeight(),tempV.x+7+wholeNote.getWidth(),tempV.y+wholeNote.getHeight());
                    break;
                case -2:
                    shapeRenderer.line(tempV.x-7,tempV.y+wholeNote.getHeight()/2+noteYOffset*2,tempV.x+7+wholeNote.getWidth(),tempV.y+wholeNote.getHeight()/2+noteYOffset*2);
                    shapeRenderer.line(tempV.x-7,tempV.y+wholeNote.getHeight()/2,tempV.x+7+wholeNote.getWidth(),tempV.y+wholeNote.getHeight()/2);
                    break;
                default:
                    break;

            }
            shapeRenderer.end();
            batch.begin();

            // Assumes buttons holds at least as many entries as scale, paired with the notes by
            // index.
            NoteButton button = buttons.get(i);
            float buttonY = staffYOffset + buttonYOffset;

            if (button.getAccidental() != NoteButton.Accidental.NATURAL){
                buttonY += grayButtonYOffset;
            }

            // Buttons are repositioned every frame, centred on the note's x plus 22.
            button.setPosition(tempV.x - button.getWidth() / 2f + 22, buttonY);
            button.draw(batch, Gdx.graphics.getDeltaTime());
        }
    }

    /**
     * Adds nothing to Actor's default action handling.
     */
    @Override
    public void act(float delta) {
            super.act(delta);
    }
}
