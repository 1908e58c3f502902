/*
 * Draws one 100x100 board cell from the atlas texture named "<type>_space", optionally with a
 * number glyph, and with up to six team chips placed around it. addColor and removeColor switch a
 * team's chip on and off by colour index. _colors records which teams are present. _colorsPics
 * caches each chip image, so adding a chip again reuses the same actor.
 */
package com.aldeno.alias.display;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.aldeno.alias.AliasGame;

import java.util.Arrays;

public class GameSpace extends Group {
	
	public static final String NORMAL = "normal";
	public static final String FINISH = "finish";
	public static final String MOTIONS = "motions";
	public static final String EMOTIONS = "emotions";
	public static final String STORY = "story";
	public static final String CELEBRITY = "celebrities";
	
	private AliasGame _game;
	private Image _bg;
	private int _num=-1;
	private String _type;
	private Image[] _colorsPics;
	private int[] _colors;
	
	public GameSpace(String type, AliasGame game) {
		this(type,game, -1);
	}
	
	public GameSpace(String type, AliasGame game, int num)
	{
		this._game=game;
		
		this._colors = new int[TeamPanel.TOTAL_COLORS];
		Arrays.fill(this._colors, 0);
		this._colorsPics = new Image[TeamPanel.TOTAL_COLORS];
		Arrays.fill(this._colorsPics, null);
		_type = type;
		
		_bg = new Image(_game.getAM().getTextureFromAtlas(type+"_space"));
		this.addActor(_bg);
		
		_num=num;
		// The number is drawn only when num is given and the type is not story, finish or
		// celebrities; the checks compare references with the constants.
		if (num!=-1&&_type!=STORY&&_type!=FINISH&&_type!=CELEBRITY)
		{
			Image cifra=new Image(_game.getAM().getTextureFromAtlas(num+"_alias_font"));
			if (_type==NORMAL){
				cifra.setPosition(27, 22);
			}
			else 
				if (_type==EMOTIONS || _type==MOTIONS)
			{
				cifra.setScale(0.8f);
				cifra.setPosition(12, 24);
			}
			this.addActor(cifra);
		}
	}
	
	public int getNum() {
		return _num;
	}
	
	public String getType() {
		return _type;
	}
	
	/**
	 * The size is fixed at 100 and ignores the chips that stick out past the cell edges.
	 */
	@Override
	public float getHeight()
	{
		return 100;
	}
	
	@Override
	public float getWidth()
	{
		return 100;
	}
	
	public void addColor(int cl)
	{
		// The shown code stores only 0 or 1 in _colors, so each call goes on; cl must lie in
		// 0..TOTAL_COLORS-1.
		if (_colors[cl]<=1)
		{
			_colors[cl]=1;
			
			if (_colorsPics[cl]==null)
			{
				_colorsPics[cl]=new Image(_game.getAM().getTextureFromAtlas("chip"+cl));
			
				// Chip slots: 0 and 1 at the bottom right and left, 2 and 3 at the top, 4 and 5 at
				// the right and left sides.
				switch(cl)
				{
					case 0:
						_colorsPics[cl].setPosition(55, -8);
						break;
					case 1:
						_colorsPics[cl].setPosition(5, -8);
						break;
					case 2:
						_colorsPics[cl].setPosition(55, 68);
						break;
					case 3:
						_colorsPics[cl].setPosition(5, 68);
						break;
					case 4:
						_colorsPics[cl].setPosition(75, 30);
						break;
					case 5: 
						_colorsPics[cl].setPosition(-15, 30);
						break;
				}
			}
			this.addActor(_colorsPics[cl]);
		}
	}
	
	public void removeColor(int cl)
	{
		// The image stays in the cache so a later addColor can put it back.
		this._colors[cl]=0;
		if (_colorsPics[cl]!=null)
			_colorsPics[cl].remove();
	}

	
}
