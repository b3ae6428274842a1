/*
 * Results screen shown after a game: three round pips show how many phrases were completed, the
 * key played, and the score out of the highest score possible, with lines joining them. Touching
 * any pip frees this screen's renderers and returns to the key net screen. The constructor takes
 * the player's score at that moment. resize places the pips for portrait or landscape and sets the
 * camera zoom. render draws the lines, then the pips and their text, each frame.
 */
package org.valvivik.concord.snet.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import org.valvivik.concord.snet.entities.SnetGameData;
import org.valvivik.concord.snet.snetMain;

public class SnetAfterPlayScreen implements Screen, InputProcessor {
	
	private snetMain game;
	private OrthographicCamera camera;
	private ShapeRenderer shapeRenderer;
	private BitmapFont font, smfont;
	private SpriteBatch batch;
	private Sprite countPip, keyPip, scorePip, arrowSprite;
	SnetGameData lastGame;
	
	/**
	 * Every texture and the font must already be loaded in the game's asset manager. The pips get
	 * their size here but no position until resize runs.
	 */
	public SnetAfterPlayScreen(snetMain game, String key){
		this.game = game;
		smfont = game.getManager().get("fonts/default50.fnt", BitmapFont.class);
		batch = new SpriteBatch();
		camera = new OrthographicCamera();
		camera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		camera.update();
		shapeRenderer = new ShapeRenderer();
		countPip = new Sprite(game.getManager().get("gfx/menu/BluePipDS.png", Texture.class));
		countPip.setSize(128, 128);
		keyPip = new Sprite(game.getManager().get("gfx/menu/RedPipDS.png", Texture.class));
		keyPip.setSize(128, 128);
		scorePip = new Sprite(game.getManager().get("gfx/menu/PinkGradientPipDS.png", Texture.class));
		scorePip.setSize(128, 128);
		arrowSprite = new Sprite(game.getManager().get("gfx/BackArrow.png", Texture.class));
		arrowSprite.setSize(73, 70);
		// Copies the score now, so later changes to the player's score do not show on this screen.
		lastGame = new SnetGameData(game.getPlayer().getScore(), key);
		
		// Routes input here so touches reach touchDown; the other input callbacks return false and
		// do nothing.
		Gdx.input.setInputProcessor(this);
	}

	@Override
	public boolean keyDown(int keycode) {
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

	/**
	 * Unprojects the touch through the camera, which flips y and applies zoom and position, so it
	 * can be tested against the sprites' world rectangles. All three pips lead to the same screen.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		Vector3 vec = new Vector3(screenX, screenY, 0);
		camera.unproject(vec);
		if(countPip.getBoundingRectangle().contains(vec.x, vec.y)){
			// Disposes before switching screens; the batch and shape renderer are unusable
			// afterwards, so this screen must not render again.
			this.dispose();
			game.setScreen(new snetKeyNet(game));
		} else if(scorePip.getBoundingRectangle().contains(vec.x, vec.y)){
			this.dispose();
			game.setScreen(new snetKeyNet(game));
		} else if(keyPip.getBoundingRectangle().contains(vec.x, vec.y)){
			this.dispose();
			game.setScreen(new snetKeyNet(game));
		}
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

	/**
	 * The lines are drawn before the batch, so the pips cover the line ends that meet their
	 * centres.
	 */
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		shapeRenderer.setProjectionMatrix(camera.combined);
		Gdx.gl.glLineWidth(2);
		
		shapeRenderer.begin(ShapeType.Line);
		shapeRenderer.setColor(Color.BLACK);
		shapeRenderer.line(countPip.getX()+countPip.getWidth()/2, countPip.getY()+countPip.getHeight()/2, keyPip.getX()+keyPip.getWidth()/2, keyPip.getY()+keyPip.getHeight()/2);
		shapeRenderer.line(keyPip.getX()+keyPip.getWidth()/2, keyPip.getY()+keyPip.getHeight()/2, scorePip.getX()+scorePip.getWidth()/2, scorePip.getY()+scorePip.getHeight()/2);
		shapeRenderer.end();
		
		batch.begin();
		
		countPip.draw(batch);
		String sets = Integer.toString(game.getPlayer().getSetsAccomplished());
		smfont.setColor(Color.BLACK);
		// Each label is centred across its pip using the font's text bounds. The phrase count and
		// key labels sit 30 units above the pip top, while the score label below sits 10 units
		// under the pip.
		smfont.draw(batch, "Number of Melodic Phrases", countPip.getX()+countPip.getWidth()/2 - smfont.getBounds("Number of Melodic Phrases").width/2, countPip.getY()+countPip.getHeight()+30);
		smfont.setColor(Color.WHITE);
		// The value is centred in the pip by shifting half its width left and half its height up.
		smfont.draw(batch, sets, countPip.getX()+countPip.getWidth()/2 - smfont.getBounds(sets).width/2, countPip.getY()+countPip.getHeight()/2 + smfont.getBounds(sets).height/2);
		
		keyPip.draw(batch);
		smfont.setColor(Color.BLACK);
		smfont.draw(batch, "Key", keyPip.getX()+keyPip.getWidth()/2 - smfont.getBounds("Key").width/2, keyPip.getY()+keyPip.getHeight()+30);
		smfont.setColor(Color.WHITE);
		smfont.draw(batch, lastGame.getKey(), keyPip.getX()+keyPip.getWidth()/2 - smfont.getBounds(lastGame.getKey()).width/2, keyPip.getY()+keyPip.getHeight()/2+smfont.getBounds(lastGame.getKey()).height/2);
		
		scorePip.draw(batch);
		smfont.setColor(Color.BLACK);
		smfont.draw(batch, "Score", scorePip.getX()+scorePip.getWidth()/2 - smfont.getBounds("Score").width/2, scorePip.getY()-10);
		smfont.setColor(Color.WHITE);

		String score = ""+lastGame.getScore();
		String outOf = "out of";
		String totalPossible = "";
		// The total allows 80 per completed set. With a last position, it adds 10 per note reached
		// in the set under way. For example, 3 sets with position 2 gives 3*80 + 2*10 = 260; with
		// position 0 it gives 3*80 = 240.
		if(game.getPlayer().getLastPosition()==0){
			totalPossible += game.getPlayer().getSetsAccomplished()*80;
		}else{
			totalPossible += (game.getPlayer().getSetsAccomplished()*80)+(game.getPlayer().getLastPosition()*10);
		}
		// Three lines are stacked about the pip centre: the score above, "out of" in the middle
		// and the total below.
		smfont.draw(batch, score, scorePip.getX()+scorePip.getWidth()/2 - smfont.getBounds(score).width/2, scorePip.getY()+4+scorePip.getHeight()/2 + smfont.getBounds(score).height + smfont.getBounds(outOf).height/2);
		smfont.draw(batch, outOf, scorePip.getX()+scorePip.getWidth()/2 - smfont.getBounds(outOf).width/2, scorePip.getY()+scorePip.getHeight()/2 + smfont.getBounds(outOf).height/2);
		smfont.draw(batch, totalPossible, scorePip.getX()+scorePip.getWidth()/2 - smfont.getBounds(totalPossible).width/2, scorePip.getY()+scorePip.getHeight()/2 - smfont.getBounds(totalPossible).height);
		
		batch.end();
	}

	/**
	 * Fits a reference box of 480x800 in portrait or 800x480 in landscape around the screen
	 * centre. Each scaling factor only shrinks a side larger than the reference. Worked portrait
	 * case at 720x1280: the factors are 0.667 and 0.625, so the scaled box is 480x800, bottom is
	 * 240 and left is 120. The count pip lands at (296, 751), camTop is 1151, which is below 1280,
	 * so the zoom is 850/1280.
	 */
	@Override
	public void resize(int width, int height) {
		Gdx.gl.glViewport(0, 0, width, height);
		camera.setToOrtho(false, width, height);
		camera.update();

		float heightScaling = 1f;
		float widthScaling = 1f;
		// Integer division, so an odd side drops its half, as 721/2 = 360.
		Vector2 center = new Vector2(width/2,height/2);
		
		// Rotation 0 or 180 is treated as portrait; any other rotation takes the landscape branch.
		if(Gdx.input.getRotation() == 0 || Gdx.input.getRotation() == 180){
			if(height > 800){
				heightScaling = 800f/height;
			}
			if(width > 480){
				widthScaling = 480f/width;
			}
			float bottom = center.y - 400f, left = center.x - 240f;

			float scaledWidth = Gdx.graphics.getWidth()*widthScaling;
			float scaledHeight = Gdx.graphics.getHeight()*heightScaling;

			// In portrait the pips zigzag down the box: count at 75% of height, key at 50% and
			// shifted left to 33% of width, score at 25%, each lowered by 25.
			countPip.setPosition(left + (.5f*scaledWidth) - countPip.getWidth()/2, bottom + (.75f * scaledHeight) - 25 - countPip.getHeight()/2);
			keyPip.setPosition(left + (.33f*scaledWidth) - keyPip.getWidth()/2, bottom + (.5f * scaledHeight) - 25 - keyPip.getHeight()/2);
			scorePip.setPosition(left + (scaledWidth/2) - scorePip.getWidth()/2, bottom + (.25f * scaledHeight) - 25 - scorePip.getHeight()/2);
			
			// When 400 units above the count pip's bottom would pass the screen top, the camera
			// zooms out just enough to show that height; a zoom above 1 shows more world.
			float camTop = countPip.getY() + 400f;
			if(camTop > Gdx.graphics.getHeight()){
				camera.zoom = camTop/Gdx.graphics.getHeight();
			}
			else {
				// Zoom is 850 over screen height. For example, a height of 1280 gives about 0.66.
				camera.zoom = 850f/Gdx.graphics.getHeight();
			}

			camera.position.set(left + (scaledWidth/2), bottom + (scaledHeight/2), 0f);
			camera.update();
		} else {
			if(height > 480){
				heightScaling = 480f/height;
			}
			if(width > 800){
				widthScaling = 800f/width;
			}
			float bottom = center.y - 240f, left = center.x - 400f;

			float scaledWidth = Gdx.graphics.getWidth()*widthScaling;
			float scaledHeight = Gdx.graphics.getHeight()*heightScaling;
			
			// In landscape the pips run left to right at 25%, 50% and 75% of width, with the key
			// pip lowered to 33% of height.
			countPip.setPosition(left + (.25f*scaledWidth) - countPip.getWidth()/2, bottom + (scaledHeight/2) - countPip.getHeight()/2);
			keyPip.setPosition(left + (.5f*scaledWidth) - keyPip.getWidth()/2, bottom + (.33f * scaledHeight) - keyPip.getHeight()/2);
			scorePip.setPosition(left + (.75f*scaledWidth) - countPip.getWidth()/2, bottom + (scaledHeight/2) - countPip.getHeight()/2);
			
			float camTop = countPip.getY() + 400f;
			if(camTop > Gdx.graphics.getHeight()){
				camera.zoom = camTop/Gdx.graphics.getHeight();
			}
			else {
				// Default landscape zoom; a 720-high screen gives 520/720, about 0.72.
				camera.zoom = 520f/Gdx.graphics.getHeight();
			}

			// Centres the camera on the middle of the scaled reference box.
			camera.position.set(left + (scaledWidth/2), bottom + (scaledHeight/2), 0f);
			camera.update();
			
		}
		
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

	/**
	 * Frees only what this screen created; the textures and font came from the asset manager and
	 * stay loaded.
	 */
	@Override
	public void dispose() {
		batch.dispose();
		shapeRenderer.dispose();
	}
	

}
