/*
 * Scene2d stage scaled by a fill viewport at the game's design size, which hands every key press
 * to the game before normal stage key handling.
 */
package com.aldeno.alias.display;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.aldeno.alias.AliasGame;

public class AliasStage extends Stage {
	
	private AliasGame _game;
	
	public AliasStage(AliasGame game)
	{
		super(new FillViewport(AliasGame.GAME_WIDTH,AliasGame.GAME_HEIGHT) );
		
		this._game=game;
	}
	
	@Override
	public boolean keyDown(int keyCode)
	{
		_game.keyDown(keyCode);
		
		return super.keyDown(keyCode);
	}
}
