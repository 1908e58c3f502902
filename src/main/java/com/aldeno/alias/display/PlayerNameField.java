/*
 * A tappable name slot for one player inside a team panel, made of a background image, a centred
 * label and an optional remove button. Tapping the background plays a sound and asks the owning
 * PlayersConfigInterface to rename player _num. The remove button asks the owner to remove that
 * player. _num is the 1-based position, and the owner changes it through setNum when other fields
 * are removed. The label starts with a prompt text, kept in _initialText so that checkIfCorrect
 * can tell whether a real name was entered.
 */
package com.aldeno.alias.display;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.aldeno.alias.AliasGame;
import com.aldeno.alias.interfaces.PlayersConfigInterface;
import com.aldeno.alias.managers.TextManager;
import com.aldeno.alias.utils.GfxUtils;

public class PlayerNameField extends Group {
	
	Image _bg;
	
	private int _num;
	private Label _lbl;
	private String _initialText;
	
	public PlayerNameField(final AliasGame game, final PlayersConfigInterface pci, int num, boolean removable) {
		super();
		
		this._num=num;
		
		this._bg=new Image( game.getAM().getTextureFromAtlas("player_name_bg") );
		this._bg.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				game.getSndM().playSfx(game.getAM().getSound("tap_button.mp3"));
				// _num is read when the tap happens, so the number reflects any renumbering done
				// through setNum.
				pci.changePlayerName(_num);
			}
	    });
		this.addActor(this._bg);
		
		Label.LabelStyle ls=new Label.LabelStyle( game.getAM().getFont("Lato-Regular.ttf", 30), GfxUtils.rgbToColor(25, 25, 25) );
		
		// The prompt is fetched with an empty argument, and any double space in the result is
		// collapsed to one.
		_lbl=new Label( TextManager.getInstance().getText("enter_player_name",new String[]{""}).replaceAll("  ", " "),ls);
		_lbl.setWidth(_bg.getWidth());
		// Centres the label vertically: y = (background height - label height) / 2.
		_lbl.setY((_bg.getHeight()-_lbl.getHeight())*0.5f);
		_lbl.setAlignment(Align.center);
		// The label ignores touches so taps fall through to the background listener.
		_lbl.setTouchable(Touchable.disabled);
		this.addActor(this._lbl);
		
		this._initialText=_lbl.getText().toString();
		
		if (removable)
		{
			Button.ButtonStyle removeBtnStyle=new Button.ButtonStyle();
			removeBtnStyle.up=new TextureRegionDrawable(game.getAM().getTextureFromAtlas("remove_player_up"));
			removeBtnStyle.down=new TextureRegionDrawable(game.getAM().getTextureFromAtlas("remove_player_down"));
	        
	        Button btnRemove=new Button(removeBtnStyle);
			// The remove button sits 37 px in from the right edge and 23 px above the bottom of
			// the background.
			btnRemove.setX(_bg.getWidth()-37);
			btnRemove.setY(_bg.getY()+3+20);
			btnRemove.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					pci.removePlayer(_num);
				}
		    });
			this.addActor(btnRemove);
		}
		
	}
	
	public boolean checkIfCorrect()
	{
		// An empty label or an unchanged prompt counts as no name entered.
		if 	(
				_lbl.getText().toString().equals("")
				||_lbl.getText().toString().equals(this._initialText)
			)
		{
			return false;
		}
		return true;
	}
	
	public void setNum(int num)
	{
		this._num=num;
	}
	
	public String getText()
	{
		return _lbl.getText().toString();
	}
	public void setText(String nm)
	{
		_lbl.setText(nm);
		// The dark grey font colour is set on the label's style object.
		_lbl.getStyle().fontColor=GfxUtils.rgbToColor(25, 25, 25);
	}
	
	@Override
	public float getHeight()
	{
		return _bg.getHeight();
	}
	
	@Override
	public float getWidth()
	{
		return _bg.getWidth();
	}

}
