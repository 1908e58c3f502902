/*
 * Persists settings and the state of an unfinished game in a libGDX preferences store, and keeps
 * the current teams and the motions and emotions already drawn in memory. initialize must run
 * first: it writes every default once, guarded by an initialized flag, and creates the in-memory
 * lists. saveProgress flattens the in-memory state into indexed keys and marks a game in progress;
 * loadProgress rebuilds that state only while the mark is set, and resetProgress clears the mark.
 * Setters flush at once, so each change is written to storage straight away.
 */
package com.aldeno.alias.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.aldeno.alias.model.TeamVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class GameConfigManager {
	public static final String SPACE_STORY = "story";
	public static final String SPACE_CELEBRITY = "celebrity";
	public static final String SPACE_MOTIONS = "motions";
	public static final String SPACE_EMOTIONS = "emotions";
	private static final int TOTAL_MOTIONS = 8;
	private static final int TOTAL_EMOTIONS = 13;
	private static final int TRIAL_TIME = 2 * 24 * 60 * 60 * 1000;
	private Preferences _locPrefs;
	private Array<TeamVO> _teamsData;
	//variables for already used emotions or motions 
	private ArrayList<Integer> _usedMotions, _usedEmotions;

	public void initialize(){
		_locPrefs = Gdx.app.getPreferences("AliasGameSettings");
		
		// Defaults are written only on the first run; later runs keep whatever the player changed.
		if (!_locPrefs.getBoolean("initialized", false)){
			_locPrefs.putBoolean("initialized", true);
			_locPrefs.putBoolean(SPACE_CELEBRITY, false);
			_locPrefs.putBoolean(SPACE_STORY, false);
			_locPrefs.putBoolean(SPACE_EMOTIONS, false);
			_locPrefs.putBoolean(SPACE_MOTIONS, false);
			_locPrefs.putInteger("time", 60);
			_locPrefs.putBoolean("pro", false);
			_locPrefs.putBoolean("proOnPromo", false);
			_locPrefs.putBoolean("demoInfoShown", false);
			_locPrefs.putBoolean("trial", false);
			_locPrefs.putBoolean("gameInProgress", false);
			_locPrefs.putInteger("curTurn", -1);
			_locPrefs.putBoolean("rated", false);
			_locPrefs.putLong("trial_start_time", new Date().getTime());
			_locPrefs.putInteger("gdpr", -1);
			// Takes the first two characters of the default locale, e.g. ru_RU gives ru. Any other
			// language, such as de_DE, selects the en dictionary.
			String loc = Locale.getDefault().toString().substring(0, 2);
			
			//set dictionary language
			if (loc.equals("ru") || loc.equals("fr")){
				_locPrefs.putString("dictionary", loc);
			} else {
				_locPrefs.putString("dictionary", "en");
			}
			
			_locPrefs.flush();
		}
		
		_teamsData = new Array<TeamVO>();
		_usedMotions = new ArrayList<Integer>();
		_usedEmotions = new ArrayList<Integer>();
	}
	
	public int getGDPRDecision(){
		return _locPrefs.getInteger("gdpr", -1);
	}
	
	public void setGDPRDecision(int val){
		_locPrefs.putInteger("gdpr", val);
		_locPrefs.flush();
	}
	
	public String getDictionaryLang(){
		return _locPrefs.getString("dictionary", "en");
	}
	
	public void setDictionaryLang(String value){
		_locPrefs.putString("dictionary", value);
		_locPrefs.flush();
	}
	
	public void setSpecial(String kind, boolean value){
		_locPrefs.putBoolean(kind, value);
		_locPrefs.flush();
	}
	
	public boolean getSpecial(String kind){
		// No default is passed, so a kind that was never set reads as false.
		return _locPrefs.getBoolean(kind);
	}
	
	public void setRoundTime(int val){
		_locPrefs.putInteger("time", val);
		_locPrefs.flush();
	}
	
	public void demoInfoShown(){
		_locPrefs.putBoolean("demoInfoShown", true);
		_locPrefs.flush();
	}
	
	public boolean isFirstLaunch(){
		// demoInfoShown is set to false on the first run and to true by demoInfoShown(). If the
		// key is absent, the default true makes this return false.
		return !_locPrefs.getBoolean("demoInfoShown", true);
	}
	
	public int getRoundTime(){
		// Set to 60 on the first run; an absent key would read as 0.
		return _locPrefs.getInteger("time");
	}
	
	public Array<TeamVO> getTeams(){
		// Returns the live array, so callers edit the teams in place and saveProgress sees those
		// edits.
		return _teamsData;
	}
	
	public int getRandomEmotion(){
		//check if all emotions were already used
		if (_usedEmotions.size() == TOTAL_EMOTIONS){
			_usedEmotions.clear();
		}
		//get next unused emotion
		int rnd;
		// Keeps drawing until an unused index appears, e.g. with 12 used, only the single
		// remaining value ends the loop.
		do {
			rnd = (int)Math.floor(Math.random() * TOTAL_EMOTIONS);
		} while (_usedEmotions.indexOf(Integer.valueOf(rnd)) != -1);
		
		_usedEmotions.add(Integer.valueOf(rnd));
		return rnd;
	}
	
	public int getRandomMotion(){
		//check if all motion were already used
		if (_usedMotions.size() == TOTAL_MOTIONS){
			_usedMotions.clear();
		}
		//get next unused motion
		int rnd;
		do {
			rnd = (int)Math.floor(Math.random() * TOTAL_MOTIONS);
		} while (_usedMotions.indexOf(Integer.valueOf(rnd)) != -1);
		
		_usedMotions.add(Integer.valueOf(rnd));
		return rnd;
	}
	
	public void resetSpecials(){
		_usedEmotions.clear();
		_usedMotions.clear();
	}
	
	public boolean isGameInProgress(){
		return _locPrefs.getBoolean("gameInProgress");
	}
	
	public void saveProgress(){
		_locPrefs.putBoolean("gameInProgress", true);
		String data = "";
		//save used motions
		for (int i = 0; i<_usedMotions.size(); i++){
			data += String.valueOf(_usedMotions.get(i));
			if (i < _usedMotions.size() - 1) data += ",";
		}
		
		_locPrefs.putString("usedMotions", data);
		
		//save used emotions
		data = "";
		for (int i = 0; i<_usedEmotions.size(); i++){
			data += String.valueOf(_usedEmotions.get(i));
			if (i < _usedEmotions.size() - 1) data += ",";
		}
		
		_locPrefs.putString("usedEmotions", data);
		
		//save teams
		_locPrefs.putInteger("teamsNumber", _teamsData.size);
		
		// Each team is stored under keys suffixed with its index, e.g. team 0 uses teamName0 and
		// its second player uses teamplayer0_1. teamsNumber bounds how many teams are read back.
		for (int i = 0; i < _teamsData.size; i++){
			_locPrefs.putString("teamName" + i, _teamsData.get(i).name);
			_locPrefs.putInteger("teamcolor" + i, _teamsData.get(i).color);
			_locPrefs.putInteger("teamcurExplaining" + i, _teamsData.get(i).curExplaining);
			_locPrefs.putInteger("teamcurSpace" + i, _teamsData.get(i).curSpace);
			
			_locPrefs.putInteger("teamPlayersNum" + i, _teamsData.get(i).players.size);
			
			for (int j = 0; j < _teamsData.get(i).players.size; j++){
				_locPrefs.putString("teamplayer" + i +"_" + j, _teamsData.get(i).players.get(j) + "");
			}
		}
		
		_locPrefs.flush();
	}
	
	public void resetProgress(){
		// Only the flag and the turn are reset. Stored team keys stay, but loadProgress ignores
		// them while the flag is false.
		_locPrefs.putBoolean("gameInProgress", false);
		_locPrefs.putInteger("curTurn", -1);
		_locPrefs.flush();
	}
	
	public void loadProgress(){
		if (isGameInProgress()){
			String[] splitData = _locPrefs.getString("usedMotions").split(",");
			_usedMotions = new ArrayList<Integer>();
			
			for (String aSplitData : splitData) {
				// Splitting a value that holds no indices yields one empty piece, and this check
				// skips it instead of parsing it.
				if (!aSplitData.isEmpty()) _usedMotions.add(Integer.valueOf(aSplitData));
			}
			
			splitData = _locPrefs.getString("usedEmotions").split(",");
			_usedEmotions = new ArrayList<Integer>();

			for (String aSplitData : splitData) {
				if (!aSplitData.isEmpty()) _usedEmotions.add(Integer.valueOf(aSplitData));
			}
			
			_teamsData = new Array<TeamVO>();
			
			// The loop bounds come from the saved counts, so keys left over from a larger earlier
			// save are never read.
			for (int i = 0; i < _locPrefs.getInteger("teamsNumber"); i++){
				TeamVO tmpVO = new TeamVO();
				// A missing name falls back to Team plus the index, e.g. Team2.
				tmpVO.name = _locPrefs.getString("teamName" + i, "Team" + i);
				tmpVO.color = _locPrefs.getInteger("teamcolor" + i);
				tmpVO.curExplaining = _locPrefs.getInteger("teamcurExplaining" + i);
				tmpVO.curSpace = _locPrefs.getInteger("teamcurSpace" + i);
				tmpVO.players = new Array<String>();
				
				for (int j = 0; j < _locPrefs.getInteger("teamPlayersNum" + i); j++){
					tmpVO.players.add(_locPrefs.getString("teamplayer" + i +"_" + j));
				}
				
				_teamsData.add(tmpVO);
			}
		}
	}
	
	public int getCurTurn(){
		return _locPrefs.getInteger("curTurn");
	}
	
	public void setCurTurn(int val){
		_locPrefs.putInteger("curTurn", val);
		_locPrefs.flush();
	}
	
	public boolean isAvailableProFeatures(){
		// Pro features unlock through either a purchase or a promo code. isRealPro checks only the
		// purchase, and deactivatePro leaves a promo unlock in place.
		return _locPrefs.getBoolean("pro", false) || _locPrefs.getBoolean("proOnPromo", false);
	}
	
	public void activatePro(){
		_locPrefs.putBoolean("pro", true);
		_locPrefs.flush();
	}
	
	public void activatePromocode(){
		_locPrefs.putBoolean("proOnPromo", true);
		_locPrefs.flush();
	}
	
	public void deactivatePro(){
		_locPrefs.putBoolean("pro", false);
		_locPrefs.flush();
	}
	
	public boolean isRealPro(){
		return _locPrefs.getBoolean("pro", false);
	}
	
	public boolean getRated(){
		return _locPrefs.getBoolean("rated", false);
	}
	
	public void setRated(){
		_locPrefs.putBoolean("rated", true);
		_locPrefs.flush();
	}
}
