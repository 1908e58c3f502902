/*
 * Plays sound effects at the stored volume and keeps sound and music volume and mute settings in a
 * preferences store. Looping effects are tracked by a caller-chosen id, so their volume follows
 * later level or mute changes and they can be stopped. One-shot effects are fired and not tracked.
 * initialize must run before any other call, because every method reads the preferences it opens.
 */
package com.aldeno.alias.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SoundManager {
	public static final String TAP_SND = "tap_button.mp3";
	public static final String OFFER_SND = "offer.mp3";
	public static final String PAYMENT_SND = "payment.mp3";
	public static final String STOP_TIMER_SND = "stop_timer.mp3";
	public static final String BONUS_POINTS_SND = "bonus_points.mp3";
	public static final String SPIN_SND = "spin.mp3";
	public static final String RIGHT_WORD_SND = "right_word.mp3";
	public static final String WRONG_WORD_SND = "wrong_word.mp3";
	public static final String MOTIONS_SND = "motions.mp3";
	public static final String STORY_SND = "story.mp3";
	public static final String EMOTIONS_SND = "emotions.mp3";
	public static final String CELEBRITIES_SND = "celebrities.mp3";
	public static final String END_ROUND_SND= "gong.mp3";
	public static final String WIN_SND= "win.mp3";
	public static final String HI_SCORE_SND = "hi_score.mp3";
	public static final String LOW_SCORE_SND = "low_score.mp3";
	public static final String STEP_SND = "step.mp3";
	/**
	 * Maps a caller id to a looping sound and the instance id its loop call returned. Playing a
	 * new loop under an existing id replaces the stored pair.
	 */
	private HashMap<String, SoundIdStruct> _loopedSounds = new HashMap<String, SoundIdStruct>();
	
	private Preferences _soundPref;
	
	public void initialize(){
		_soundPref = Gdx.app.getPreferences("AliasSoundSettings");
								
		// Writes back the current values, or the defaults (volume 1, not muted), so every key
		// exists in the store.
		_soundPref.putFloat("sfxLevel", getFxLevel());
		_soundPref.putFloat("musicLevel", getMusicLevel());
		_soundPref.putBoolean("sfxMute", getFxMute());
		_soundPref.putBoolean("musicMute", getMusicMute());
		
		_soundPref.flush();
	}
	
	/**
	 * Bare filenames for AliasAssetsManager.loadAllAssets, which adds the sounds folder; getSound
	 * must be called with these same names.
	 */
	public ArrayList<String> getAllNeedSounds(){
		ArrayList<String> need = new ArrayList<String>();
		need.add(TAP_SND);
		need.add(OFFER_SND);
		need.add(PAYMENT_SND);
		need.add(STOP_TIMER_SND);
		need.add(BONUS_POINTS_SND);
		need.add(SPIN_SND);
		need.add(RIGHT_WORD_SND);
		need.add(WRONG_WORD_SND);
		need.add(MOTIONS_SND);
		need.add(STORY_SND);
		need.add(EMOTIONS_SND);
		need.add(CELEBRITIES_SND);
		need.add(END_ROUND_SND);
		need.add(WIN_SND);
		need.add(HI_SCORE_SND);
		need.add(LOW_SCORE_SND);
		need.add(STEP_SND);
		return need;
	}
	
	public void setSfxMute(boolean val){
		_soundPref.putBoolean("sfxMute", val);
		_soundPref.flush();
		
		Iterator<String> k = _loopedSounds.keySet().iterator();
		while (k.hasNext()){
			String key = k.next();
			
			// Re-applies the volume to each running loop; muting sets the volume to 0 rather than
			// stopping the loop.
			_loopedSounds.get(key).sound.setVolume(_loopedSounds.get(key).id, 
				getFxMute() ? 0 : getFxLevel());
		}
	}
	
	public void setMusicMute(boolean val){
		_soundPref.putBoolean("musicMute", val);
		_soundPref.flush();
	}
	
	public boolean getFxMute(){
		return _soundPref.getBoolean("sfxMute", false);
	}
	
	public boolean getMusicMute(){
		return _soundPref.getBoolean("musicMute", false);
	}
	
	public void setFxLevel(float sfxLev){
		_soundPref.putFloat("sfxLevel", sfxLev);
		_soundPref.flush();
		
		Iterator<String> k = _loopedSounds.keySet().iterator();
		while (k.hasNext()){
			String key = k.next();
			
			_loopedSounds.get(key).sound.setVolume(_loopedSounds.get(key).id, 
				getFxMute() ? 0 : getFxLevel());
		}
	}
	
	/**
	 * Music settings are only stored here; nothing in this class applies them to playback.
	 */
	public void setMusicLevel(float musLev){
		_soundPref.putFloat("musicLevel", musLev);
		_soundPref.flush();
	}
	
	public float getFxLevel(){
		return _soundPref.getFloat("sfxLevel", 1);
	}
	
	
	public float getMusicLevel(){
		return _soundPref.getFloat("musicLevel", 1);
	}
	
	public void playSfx(Sound snd){
		// The id argument is unused for one-shot playback.
		playSfx(snd, false, "");
	}
	
	public void playSfx(Sound snd, boolean loop, String id){
		if (loop){
			// Muted effects still play, at volume 0; unmuted at level 0.5, they play at 0.5.
			long soundId = snd.loop(getFxMute() ? 0 : getFxLevel());
			_loopedSounds.put(id, new SoundIdStruct(snd, soundId));
		} else {
			snd.play(getFxMute() ? 0 : getFxLevel());
		}
	}
	
	public void stopSfxLoop(String id){
		if (_loopedSounds.containsKey(id)){
			// Stops only that loop instance, then drops it so later volume changes skip it.
			_loopedSounds.get(id).sound.stop(_loopedSounds.get(id).id);
			_loopedSounds.remove(id);
		}
	}
	
	private class SoundIdStruct{
		public Sound sound;
		public long id;
		
		public SoundIdStruct(Sound snd, long loopId){
			sound = snd;
			id = loopId;
		}
	}
}
