/*
 * Loads game assets through a libGDX AssetManager and hands them out: one texture atlas, a
 * caller-supplied list of sound files, and string containers through a custom loader. Loading is
 * asynchronous. loadAllAssets queues everything, isLoaded is polled until it returns true, and
 * only then are the atlas and sound getters usable. Fonts are generated on demand from TTF files
 * and cached, which needs initialize to have run first.
 */
package com.aldeno.alias.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.aldeno.alias.utils.StringsContainer;
import com.aldeno.alias.utils.StringsContainerLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class AliasAssetsManager {

	private final String ATLAS_FILENAME = "atlases/allGfx.atlas";
	private final String SOUNDS_FOLDERNAME = "sounds/";
	private final String FONTS_FOLDERNAME = "fonts/";
	public static final String MAIN_FONT = "Lato-Regular.ttf";
	public static final String MAIN_FONT_BOLD = "Lato-Black.ttf";
	public static final String BORODA_FONT = "Hairy.ttf";
	
	private AssetManager _am;
	private HashMap<String,BitmapFont> _fonts;
	
	public AliasAssetsManager(){
		_am = new AssetManager();
		// Registers the custom loader so StringsContainer assets can be queued and fetched like
		// built-in types.
		_am.setLoader(StringsContainer.class, new StringsContainerLoader(new InternalFileHandleResolver()));
	}
	
	public void initialize(){
		_fonts = new HashMap<String,BitmapFont>();
	}
	
	/**
	 * Sound names arrive without a folder and each is prefixed with the sounds folder. getSound
	 * adds the same prefix, so both must be given the same bare filename.
	 */
	public void loadAllAssets(ArrayList<String> needSounds){
		_am.load(ATLAS_FILENAME, TextureAtlas.class);
		
		for (int i = 0; i < needSounds.size(); i++){
			_am.load(SOUNDS_FOLDERNAME+needSounds.get(i), Sound.class);
		}
		
		// One update call starts the queue; the remaining work happens in later isLoaded polls.
		_am.update();
		}
	
	public boolean isLoaded(){
		// Each call advances loading by a step and returns true once every queued asset is ready.
		return _am.update();
	}
	
	public float getProgress(){
		return _am.getProgress();
	}
	
	
	public void restoreOnResume(){
		// Blocks the calling thread until every queued asset has finished loading.
		_am.finishLoading();
	}
	
	public TextureRegion getTextureFromAtlas(String textureName){
		return _am.get(ATLAS_FILENAME, TextureAtlas.class).findRegion(textureName);
	}
	
	public Sound getSound(String soundFile){
		return _am.get(SOUNDS_FOLDERNAME+soundFile, Sound.class);
	}
	
	public Music getMusic(String musicFile){
		return _am.get(musicFile, Music.class);	
	}
	
	public BitmapFont getFont(String fontName, int fontSize){
		// The cache key joins name and size, e.g. Lato-Regular.ttf with 24 becomes
		// Lato-Regular.ttf24, so each size is generated only once.
		if (_fonts.containsKey(fontName+fontSize)){
			return _fonts.get(fontName+fontSize);
		} else {
		    FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(FONTS_FOLDERNAME+fontName));
		    FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		    parameter.size = fontSize;
		    parameter.characters = "абвгдежзийклмнопрстуфхцчшщъыьэюяabcdefghijklmnopqrstuvwxyzАБВГДЕЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯABCDEFGHIJKLMNOPQRSTUVWXYZÈÉùûüÿàâæçéèêëïîôœÙÛÜŸ€ÉÇÆÂÀÀÉÈÊËÏÎÔŒ0123456789][_!$%#@|\\\\/?-+=()*&.;:,{}\\\"´`'<>\";";

		    BitmapFont res = generator.generateFont(parameter);
		    res.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		    generator.dispose(); // don't forget to dispose to avoid memory leaks!
		    _fonts.put(fontName+fontSize, res);
		    
		    return res;
		}
	}
}
