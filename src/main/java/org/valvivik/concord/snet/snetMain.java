/*
 * Bootstraps a libGDX game: it reads level and key data from a bundled JSON file, creates the
 * player object, opens the stored preferences, queues every texture, atlas, font and sound with
 * one shared AssetManager, and then hands control to a splash screen. Screens receive this object
 * and reach the shared state through its getters, for example building sound paths from
 * getInstrument() and fetching them from getManager(). The sound and clef settings live in
 * preferences, and each getter writes its default the first time it finds no stored key. The
 * matching change methods only overwrite a key that already exists, so the getter has to run
 * before the change method.
 */
package org.valvivik.concord.snet;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Json;

import org.valvivik.concord.snet.entities.SnetData;
import org.valvivik.concord.snet.entities.SnetKeyData;
import org.valvivik.concord.snet.entities.SnetLevel;
import org.valvivik.concord.snet.entities.SnetPlayer;
import org.valvivik.concord.snet.entities.SnetSet;
import org.valvivik.concord.snet.entities.SnetSubLevel;
import org.valvivik.concord.snet.screens.snetSplashScreen;

public class snetMain extends Game {
	
	//Game variables
	private AssetManager manager;
	/**
	 * Root of the deserialized scales.json tree; assigned once in create and shared with every
	 * caller of getGameData and getDataForKey.
	 */
	private SnetData data;
	/**
	 * Built in create with its no-argument constructor and returned by getPlayer, so all screens
	 * share one instance.
	 */
	private SnetPlayer player;
	/**
	 * Starts null and is filled lazily by getPrefs; isSoundOn, changeSound, currentClef,
	 * changeClef and dispose read it directly, so they work only after create has run.
	 */
	private Preferences prefs;
	/**
	 * Folder name under audio/ for every sound queued in create; the sound paths are built only
	 * there, so a later change to this field would not load a different set of files.
	 */
	private String instrument = "eguitar";
	
	/**
	 * Runs once at startup. It deserializes the data and sets up the player and preferences,
	 * queues the assets, and only then sets the splash screen, so that screen's constructor can
	 * already use the manager, data and preferences.
	 */
	@Override
	public void create() {
		
		// Reads the whole JSON file as a string from the internal, read-only asset area.
		Json json = new Json();
		FileHandle file  = Gdx.files.internal("data/scales.json");
		String jsonString = file.readString();
		
		// Each tag maps a short class name written in the JSON to an entity class, so typed
		// objects in the file deserialize into the right classes; these must be registered before
		// fromJson is called.
		json.addClassTag("KeyData", SnetKeyData.class);
    	json.addClassTag("SnetData", SnetData.class);
    	json.addClassTag("SnetLevel", SnetLevel.class);
    	json.addClassTag("SnetSubLevel", SnetSubLevel.class);
    	json.addClassTag("SnetSet", SnetSet.class);

    	// fromJson throws if the text does not parse, which would abort create before any asset is
    	// queued.
    	data = json.fromJson(SnetData.class, jsonString);
    	
    	player = new SnetPlayer();
		// prefs is still null here, so this call opens the store and caches it in the field.
		prefs = getPrefs();
    	
		// assetManager loads anything we need to use
    	manager = new AssetManager();
    	
		// One parameter object is shared by every Texture load below; the sound, atlas and font
		// loads do not take it.
		TextureLoader.TextureParameter params = new TextureLoader.TextureParameter();
		params.minFilter = Texture.TextureFilter.MipMapLinearLinear;
		// Mipmaps must be generated for the MipMapLinearLinear min filter to have lower levels to
		// blend, which keeps textures smooth when drawn smaller than their source size.
		params.genMipMaps = true;
		
		//Title screen and related assets
		manager.load("gfx/networkSplash.png", Texture.class, params);
		manager.load("fonts/default100.fnt", BitmapFont.class);
				
		//first set of sounds
		manager.load("audio/"+instrument+"/a#1.wav", Sound.class);
		// load only queues a path. Nothing is decoded until the manager is updated or
		// finishLoading is called, and get on a path that is still queued fails. Each file name is
		// a note letter, an optional sharp sign and a digit, so a caller can rebuild the path as
		// "audio/" + getInstrument() + "/" + name + ".wav".
		manager.load("audio/"+instrument+"/a#2.wav", Sound.class);
		manager.load("audio/"+instrument+"/a#3.wav", Sound.class);
		manager.load("audio/"+instrument+"/a#4.wav", Sound.class);
		manager.load("audio/"+instrument+"/a1.wav", Sound.class);
		manager.load("audio/"+instrument+"/a2.wav", Sound.class);
		manager.load("audio/"+instrument+"/a3.wav", Sound.class);
		manager.load("audio/"+instrument+"/a4.wav", Sound.class);
		manager.load("audio/"+instrument+"/b1.wav", Sound.class);
		manager.load("audio/"+instrument+"/b2.wav", Sound.class);
		manager.load("audio/"+instrument+"/b#2.wav", Sound.class);
		manager.load("audio/"+instrument+"/b3.wav", Sound.class);
		manager.load("audio/"+instrument+"/b4.wav", Sound.class);
		manager.load("audio/"+instrument+"/c#2.wav", Sound.class);
		manager.load("audio/"+instrument+"/c#3.wav", Sound.class);
		manager.load("audio/"+instrument+"/c#4.wav", Sound.class);
		manager.load("audio/"+instrument+"/c2.wav", Sound.class);
		manager.load("audio/"+instrument+"/c3.wav", Sound.class);
		manager.load("audio/"+instrument+"/c4.wav", Sound.class);
		manager.load("audio/"+instrument+"/d#2.wav", Sound.class);
		manager.load("audio/"+instrument+"/d#3.wav", Sound.class);
		manager.load("audio/"+instrument+"/d#4.wav", Sound.class);
		manager.load("audio/"+instrument+"/d2.wav", Sound.class);
		manager.load("audio/"+instrument+"/d3.wav", Sound.class);
		manager.load("audio/"+instrument+"/d4.wav", Sound.class);
		manager.load("audio/"+instrument+"/e1.wav", Sound.class);
		manager.load("audio/"+instrument+"/e2.wav", Sound.class);
		manager.load("audio/"+instrument+"/e3.wav", Sound.class);
		manager.load("audio/"+instrument+"/e4.wav", Sound.class);
		manager.load("audio/"+instrument+"/f#1.wav", Sound.class);
		manager.load("audio/"+instrument+"/f#2.wav", Sound.class);
		manager.load("audio/"+instrument+"/f#3.wav", Sound.class);
		manager.load("audio/"+instrument+"/f#4.wav", Sound.class);
		manager.load("audio/"+instrument+"/f1.wav", Sound.class);
		manager.load("audio/"+instrument+"/f2.wav", Sound.class);
		manager.load("audio/"+instrument+"/f3.wav", Sound.class);
		manager.load("audio/"+instrument+"/f4.wav", Sound.class);
		manager.load("audio/"+instrument+"/g#1.wav", Sound.class);
		manager.load("audio/"+instrument+"/g#2.wav", Sound.class);
		manager.load("audio/"+instrument+"/g#3.wav", Sound.class);
		manager.load("audio/"+instrument+"/g#4.wav", Sound.class);
		manager.load("audio/"+instrument+"/g1.wav", Sound.class);
		manager.load("audio/"+instrument+"/g2.wav", Sound.class);
		manager.load("audio/"+instrument+"/g3.wav", Sound.class);
		manager.load("audio/"+instrument+"/g4.wav", Sound.class);
		
		//pips for menu icons
		manager.load("gfx/menu/BluePipDS.png", Texture.class, params);
		// Menu textures use the mipmapped parameters like every other single image.
		manager.load("gfx/menu/PinkGradientPipDS.png", Texture.class, params);
		manager.load("gfx/menu/RedPipDS.png", Texture.class, params);
		manager.load("gfx/menu/RedPipDS-Alto.png", Texture.class, params);
		manager.load("gfx/menu/RedPipDS-Bass.png", Texture.class, params);
		manager.load("gfx/menu/RedPipDS-Treble.png", Texture.class, params);
		manager.load("gfx/menu/ScaleNet.png", Texture.class, params);
		
		//pips
		manager.load("gfx/SalmonPip.pack", TextureAtlas.class);
		// Atlases are loaded without the texture parameters, so their filtering comes from the
		// pack files rather than from params.
		manager.load("gfx/redPips.pack", TextureAtlas.class);
		manager.load("gfx/bluePips.pack", TextureAtlas.class);
		
		//wrongButton
		manager.load("gfx/wrongButton.pack", TextureAtlas.class);
		
		//keySigs Bass
		manager.load("gfx/keysigs/Bass/CMajor.png", Texture.class, params);
		// The Bass, Treble and Alto groups queue the same file names under three folders. A caller
		// can pick the folder with the clef string, whose default "Treble" matches the folder
		// spelling, and then add the key name.
		manager.load("gfx/keysigs/Bass/GMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Bass/DMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Bass/AMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Bass/EMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Bass/BMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Bass/F#Major.png", Texture.class, params);
		manager.load("gfx/keysigs/Bass/C#Major.png", Texture.class, params);
		manager.load("gfx/keysigs/Bass/FMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Bass/BbMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Bass/EbMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Bass/AbMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Bass/DbMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Bass/GbMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Bass/CbMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Bass/a#Minor.png", Texture.class, params);
		manager.load("gfx/keysigs/Bass/abMinor.png", Texture.class, params);
		manager.load("gfx/keysigs/Bass/bbMinor.png", Texture.class, params);
		manager.load("gfx/keysigs/Bass/bMinor.png", Texture.class, params);
		manager.load("gfx/keysigs/Bass/cMinor.png", Texture.class, params);
		manager.load("gfx/keysigs/Bass/c#Minor.png", Texture.class, params);
		manager.load("gfx/keysigs/Bass/dMinor.png", Texture.class, params);
		manager.load("gfx/keysigs/Bass/eMinor.png", Texture.class, params);
		manager.load("gfx/keysigs/Bass/ebMinor.png", Texture.class, params);
		manager.load("gfx/keysigs/Bass/fMinor.png", Texture.class, params);
		manager.load("gfx/keysigs/Bass/f#Minor.png", Texture.class, params);
		manager.load("gfx/keysigs/Bass/d#Minor.png", Texture.class, params);
		manager.load("gfx/keysigs/Bass/gMinor.png", Texture.class, params);
		manager.load("gfx/keysigs/Bass/g#Minor.png", Texture.class, params);
		manager.load("gfx/keysigs/Bass/aMinor.png", Texture.class, params);
		
		//keySigs Treble
		manager.load("gfx/keysigs/Treble/CMajor.png", Texture.class, params);
		// The same key names as the Bass group, under the Treble folder.
		manager.load("gfx/keysigs/Treble/GMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Treble/DMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Treble/AMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Treble/EMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Treble/BMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Treble/F#Major.png", Texture.class, params);
		manager.load("gfx/keysigs/Treble/C#Major.png", Texture.class, params);
		manager.load("gfx/keysigs/Treble/FMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Treble/BbMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Treble/EbMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Treble/AbMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Treble/DbMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Treble/GbMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Treble/CbMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Treble/a#Minor.png", Texture.class, params);
		manager.load("gfx/keysigs/Treble/abMinor.png", Texture.class, params);
		manager.load("gfx/keysigs/Treble/bbMinor.png", Texture.class, params);
		manager.load("gfx/keysigs/Treble/bMinor.png", Texture.class, params);
		manager.load("gfx/keysigs/Treble/cMinor.png", Texture.class, params);
		manager.load("gfx/keysigs/Treble/c#Minor.png", Texture.class, params);
		manager.load("gfx/keysigs/Treble/dMinor.png", Texture.class, params);
		manager.load("gfx/keysigs/Treble/eMinor.png", Texture.class, params);
		manager.load("gfx/keysigs/Treble/ebMinor.png", Texture.class, params);
		manager.load("gfx/keysigs/Treble/fMinor.png", Texture.class, params);
		manager.load("gfx/keysigs/Treble/f#Minor.png", Texture.class, params);
		manager.load("gfx/keysigs/Treble/d#Minor.png", Texture.class, params);
		manager.load("gfx/keysigs/Treble/gMinor.png", Texture.class, params);
		manager.load("gfx/keysigs/Treble/g#Minor.png", Texture.class, params);
		manager.load("gfx/keysigs/Treble/aMinor.png", Texture.class, params);
		
		//keySigs Alto
		manager.load("gfx/keysigs/Alto/CMajor.png", Texture.class, params);
		// The same key names again, for the Alto folder.
		manager.load("gfx/keysigs/Alto/GMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Alto/DMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Alto/AMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Alto/EMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Alto/BMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Alto/F#Major.png", Texture.class, params);
		manager.load("gfx/keysigs/Alto/C#Major.png", Texture.class, params);
		manager.load("gfx/keysigs/Alto/FMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Alto/BbMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Alto/EbMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Alto/AbMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Alto/DbMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Alto/GbMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Alto/CbMajor.png", Texture.class, params);
		manager.load("gfx/keysigs/Alto/a#Minor.png", Texture.class, params);
		manager.load("gfx/keysigs/Alto/abMinor.png", Texture.class, params);
		manager.load("gfx/keysigs/Alto/bbMinor.png", Texture.class, params);
		manager.load("gfx/keysigs/Alto/bMinor.png", Texture.class, params);
		manager.load("gfx/keysigs/Alto/cMinor.png", Texture.class, params);
		manager.load("gfx/keysigs/Alto/c#Minor.png", Texture.class, params);
		manager.load("gfx/keysigs/Alto/dMinor.png", Texture.class, params);
		manager.load("gfx/keysigs/Alto/eMinor.png", Texture.class, params);
		manager.load("gfx/keysigs/Alto/ebMinor.png", Texture.class, params);
		manager.load("gfx/keysigs/Alto/fMinor.png", Texture.class, params);
		manager.load("gfx/keysigs/Alto/f#Minor.png", Texture.class, params);
		manager.load("gfx/keysigs/Alto/d#Minor.png", Texture.class, params);
		manager.load("gfx/keysigs/Alto/gMinor.png", Texture.class, params);
		manager.load("gfx/keysigs/Alto/g#Minor.png", Texture.class, params);
		manager.load("gfx/keysigs/Alto/aMinor.png", Texture.class, params);
				
		//Menu buttons etc
		manager.load("gfx/Menu.png", Texture.class, params);
		// Paths are case sensitive on many file systems, so callers must use these exact strings
		// when they fetch the assets.
		manager.load("gfx/BackArrow.png", Texture.class, params);
		manager.load("gfx/Labels.png", Texture.class, params);
		manager.load("gfx/whiteMed.png", Texture.class, params);
	
		//sharps and flats for buttons
		manager.load("gfx/whiteLarge.png", Texture.class, params);
		manager.load("gfx/whiteSm.png", Texture.class, params);
		manager.load("gfx/play/wholeNote.png", Texture.class, params);
		manager.load("gfx/play/GreyButton.png", Texture.class, params);
		manager.load("gfx/play/ButtonGray.png", Texture.class, params);
		manager.load("gfx/play/WhiteButton.png", Texture.class, params);
		manager.load("gfx/play/ButtonWhite.png", Texture.class, params);
		manager.load("gfx/play/sharp.png", Texture.class, params);
		manager.load("gfx/play/flat.png", Texture.class, params);
		
		//Help Graphics
		manager.load("gfx/help/PipKey.png", Texture.class, params);
		manager.load("gfx/help/PipFlipIllustration.png", Texture.class, params);
		manager.load("gfx/help/GamePlayExample.png", Texture.class, params);
		manager.load("gfx/help/ClefEx.png", Texture.class, params);
		manager.load("gfx/help/ScaleEx.png", Texture.class, params);
		manager.load("gfx/help/pads.png", Texture.class, params);
		
		//info graphics
		manager.load("gfx/info/UDlogoGreen.png", Texture.class, params);
		
		//clef graphics
		manager.load("gfx/play/TrebleClefStaff.png", Texture.class, params);
		manager.load("gfx/play/AltoClefStaff.png", Texture.class, params);
		manager.load("gfx/play/BassClefStaff.png", Texture.class, params);
		
		//helpScreen Graphics
		manager.load("gfx/whiteFlat.png", Texture.class, params);
		manager.load("gfx/whiteSharp.png", Texture.class, params);
		
		//Text Fonts
		manager.load("fonts/default75.fnt", BitmapFont.class);
		// Fonts load with default parameters, so the mipmap settings above do not apply to their
		// page textures.
		manager.load("fonts/default50.fnt", BitmapFont.class);
		manager.load("fonts/musicFont.fnt", BitmapFont.class);
		
		// Passes this game to the splash screen, which can then reach the manager and start the
		// loading that was queued above.
		setScreen(new snetSplashScreen(this));
    }
	
	/**
	 * Returns the cached Preferences and opens the "ScaleNet Prefs" store on first use; renaming
	 * that store would start from empty settings.
	 */
	public Preferences getPrefs(){
		
		if(prefs == null){
			prefs = Gdx.app.getPreferences("ScaleNet Prefs");
		}
		return prefs;
	}
	
	public boolean isSoundOn(){
		boolean isOn;
		// If the key is missing, sound defaults to on, and the default is written and flushed so
		// later reads and changeSound find the key.
		if (prefs.contains("SoundState")){
			isOn = prefs.getBoolean("SoundState");
		}else{
			isOn = true;
			prefs.putBoolean("SoundState", isOn);
			prefs.flush();
		}
		return isOn;
	}
	
	/**
	 * Flips the stored SoundState and flushes at once. If the key was never written, for example
	 * when isSoundOn has not yet been called, nothing happens.
	 */
	public void changeSound(){
		if (prefs.contains("SoundState")){
			if(prefs.getBoolean("SoundState")){
				prefs.putBoolean("SoundState", false);
				prefs.flush();
			}else{
				prefs.putBoolean("SoundState", true);
				prefs.flush();
			}
		}
	}
	
	/**
	 * Returns the stored clef name, or on first use stores and flushes "Treble" as the default.
	 */
	public String currentClef(){
		String clef;
		//default: treble
		if (prefs.contains("CurrentClef")){
			clef = prefs.getString("CurrentClef");
		}else{
			clef = "Treble";
			prefs.putString("CurrentClef", clef);
			prefs.flush();
		}
		return clef;
	}
	
	/**
	 * Stores c verbatim, but only if CurrentClef already exists; before the first currentClef call
	 * this does nothing.
	 */
	public void changeClef(String c){
		if (prefs.contains("CurrentClef")){
			prefs.putString("CurrentClef", c);
			prefs.flush();
		}
	}
	
	/**
	 * Game.render draws the active screen, so without the super call nothing would appear.
	 */
	@Override
	public void render() {
		super.render();

	}

	/**
	 * Flushes preferences first so settings persist even if disposal fails later. It then disposes
	 * the manager, which unloads every asset it loaded, and finally lets Game hide the current
	 * screen.
	 */
	@Override
	public void dispose(){
		prefs.flush();
		manager.dispose();
		super.dispose();
	}
	
	/**
	 * Returns the shared manager itself, so callers can poll its loading progress and fetch assets
	 * by the exact paths queued in create.
	 */
	public AssetManager getManager(){
		return manager;
	}
	
	/**
	 * Delegates straight to the deserialized data; the lookup rules, including what an unknown key
	 * returns, belong to SnetData.
	 */
	public SnetKeyData getDataForKey(String key)
    {
    	return data.getDataForKey(key);
    }
	
	/**
	 * Returns the same player instance on every call.
	 */
	public SnetPlayer getPlayer()
    {
    	return player;
    }
	
	/**
	 * Returns the whole deserialized data tree, the same object that getDataForKey searches.
	 */
	public SnetData getGameData()
    {
    	return data;
    }
	
	/**
	 * Gives the audio folder name used when the sounds were queued, so screens can build matching
	 * sound paths.
	 */
	public String getInstrument(){
		return instrument;
	}
}
