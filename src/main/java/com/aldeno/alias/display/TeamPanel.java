/*
 * An editable panel for one team, with a coloured name bar, a stack of player name fields, an
 * add-player button and a remove-team button. The team is identified by its colour index, which
 * goes with every change sent to the TeamConfigInterface so the owner keeps its model in step.
 * After each add or remove, updateView rebuilds the layout from the bottom up, grows the
 * background and asks the owner to refresh. The panel implements PlayersConfigInterface, so each
 * field sends rename and remove requests back here with its 1-based number.
 */
package com.aldeno.alias.display;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.aldeno.alias.AliasGame;
import com.aldeno.alias.interfaces.PlayersConfigInterface;
import com.aldeno.alias.interfaces.TeamConfigInterface;
import com.aldeno.alias.managers.TextManager;
import com.aldeno.alias.utils.GfxUtils;

public class TeamPanel extends Group implements PlayersConfigInterface {
	/**
	 * Number of team colours; GameSpace also uses it to size its per-team chip arrays.
	 */
	public static final int TOTAL_COLORS = 6;
	public static final float WIDTH = 680;
	private AliasGame _game;
	private TeamConfigInterface _tci;
	private Array<PlayerNameField> _players;
	private Label _lblNameCaption;
	private Label _lblName;
	private Label _lblPlayers;
	private Button _btnRemove;
	private Button _btnAddPlayer;
	private Image _bg;
	private Image _teamNameBG;
	/**
	 * Stays -1 until the constructor copies cl into it.
	 */
	private int _teamColor=-1;

	public TeamPanel(int cl, String name, AliasGame game, TeamConfigInterface tci) {
		this._game=game;
		this._tci=tci;
		
		_players=new Array<PlayerNameField>();
		
		_bg=new Image(new NinePatchDrawable(new NinePatch(_game.getAM().getTextureFromAtlas("teams_panel_back"), 10, 10, 10, 10)));
		this.addActor(this._bg);
	
		// The name bar texture is chosen by colour index, e.g. cl=2 uses "team_bg2".
		_teamNameBG=new Image(new NinePatchDrawable(new NinePatch(_game.getAM().getTextureFromAtlas("team_bg"+cl), 10, 10, 10, 10)));
		_teamNameBG.setX(180);
		_teamNameBG.setWidth(440);
		_teamNameBG.setHeight(60);
		this.addActor(_teamNameBG);
		
		_teamNameBG.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				TeamPanel.this._game.getSndM().playSfx(TeamPanel.this._game.getAM().getSound("tap_button.mp3"));
				changeTeamName();
			}
	    });
		
		Label.LabelStyle ls=new Label.LabelStyle( _game.getAM().getFont("Lato-Regular.ttf", 35), GfxUtils.rgbToColor(255, 255, 255) );
		
		_lblNameCaption=new Label(TextManager.getInstance().getText("name")+":",ls);
		_lblNameCaption.setX(15);
		_lblNameCaption.setWidth(160);
		_lblNameCaption.setAlignment(Align.right);
		this.addActor(_lblNameCaption);
		
		_lblName=new Label(name,ls);
		_lblName.setTouchable(Touchable.disabled);
		_lblName.setColor(GfxUtils.rgbToColor(255, 255, 255));
		_lblName.setX(170+20);
		_lblName.setWidth(420);
		_lblName.setEllipsis(true);
		_lblName.setAlignment(Align.left);
		this.addActor(_lblName);
		
		_lblPlayers=new Label(TextManager.getInstance().getText("participants"),ls);
		_lblPlayers.setWidth(_bg.getWidth());
		_lblPlayers.setAlignment(Align.center);
		this.addActor(_lblPlayers);
		
		// Must be set before the addPlayer calls below, because they pass it to the owner.
		_teamColor=cl;
		
		Button.ButtonStyle removeBtnStyle=new Button.ButtonStyle();
		removeBtnStyle.up=new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("remove_team_up"));
		removeBtnStyle.down=new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("remove_team_down"));
        
		_btnRemove=new Button(removeBtnStyle);
		_btnRemove.setX(610-20);
		_btnRemove.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				TeamPanel.this._game.getSndM().playSfx(TeamPanel.this._game.getAM().getSound("tap_button.mp3"));
				_tci.removeTeam(_teamColor);
			}
	    });
		this.addActor(_btnRemove);
		
		Button.ButtonStyle addPlayerBtnStyle=new Button.ButtonStyle();
		addPlayerBtnStyle.up=new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("plus_player_up"));
		addPlayerBtnStyle.down=new TextureRegionDrawable(_game.getAM().getTextureFromAtlas("plus_player_down"));
        
		_btnAddPlayer=new Button(addPlayerBtnStyle);
		_btnAddPlayer.setX(310);
		_btnAddPlayer.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				TeamPanel.this._game.getSndM().playSfx(TeamPanel.this._game.getAM().getSound("tap_button.mp3"));
				// Extra players need pro features; otherwise the offer popup is shown.
				if (_game.getGCM().isAvailableProFeatures())
				{
					addPlayer();
				}
				else
				{
					_game.showOfferPopup();
				}
			}
	    });
		this.addActor(_btnAddPlayer);

		// The two starting players cannot be removed. Each call already notifies the owner and
		// calls updateTeamsView, so the owner must accept calls during construction.
		addPlayer(false);
		addPlayer(false);
	}
	public void addPlayer()
	{
		addPlayer(true);
	}

	public void addPlayer(boolean removable)
	{
		// The field number is 1-based, e.g. the third field gets 3.
		PlayerNameField player=new PlayerNameField(_game,this, _players.size+1,removable);
		
		_players.add(player);
		
		updateView();
		
		_tci.addPlayer(_teamColor);
	}
	private void updateView()
	{
		int i;
		float curY;
		// All fields are detached first so they can be re-added in layout order.
		for(i=0;i<_players.size;i++)
			_players.get(i).remove();
		// The add button shows below the fields only while there are fewer than 4 players; at 4 it
		// is taken off the panel.
		if (_players.size<4)
		{
			this.addActor(_btnAddPlayer);
			_btnAddPlayer.setY(27);
			curY=_btnAddPlayer.getY()+75;
		}
		else
		{
			_btnAddPlayer.remove();
			curY=25;
		}
		// Lays out from the bottom, last player lowest. With 2 players: button at 27, player 2 at
		// 102, player 1 at 182, then the label at 267.
		for(i=_players.size-1;i>=0;i--)
		{
			this.addActor(_players.get(i));
			_players.get(i).setX(32);
			_players.get(i).setY(curY);
			curY+=80;
		}
		curY+=5;
		_lblPlayers.setY(curY);
		curY+=_lblPlayers.getHeight()+15;
		this._teamNameBG.setY(curY);
		_lblName.setY(curY+7);
		_lblNameCaption.setY(curY+7);
		curY+=90;
		_bg.setHeight(curY);
		// The remove button sits 35 px below the top of the grown background.
		_btnRemove.setY(-35+_bg.getHeight());
		
		_tci.updateTeamsView();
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
	
	public void setRemovable(boolean val)
	{
		_btnRemove.setVisible(val);
	}
	
	public int getTeamColor()
	{
		return _teamColor;
	}
	
	public boolean checkIfCorrect()
	{
		// res never changes, so this always returns true. Fields that are empty or still show the
		// prompt get a default name instead of causing a rejection.
		boolean res=true;
		for(int i=0;i<_players.size;i++)
		{
			boolean playerRes=_players.get(i).checkIfCorrect();
			if (!playerRes){
				// The default name uses the 0-based index, e.g. the second field of team "Red"
				// becomes "<player text> Red 1", and the owner is told the same name.
				_players.get(i).setText(TextManager.getInstance().getText("player")+" "+_lblName.getText()+" "+i);
				
				_tci.updatePlayerName(this._teamColor, i, _players.get(i).getText()); 		
			}
		}
		return res;
	}
	
	public Array<PlayerNameField> getPlayersFields()
	{
		return _players;
	}
	
	@Override
	public void removePlayer(final int num)
	{
		// num is 1-based; removing field 2 removes index 1, and field 3 then becomes field 2
		// below.
		_players.get(num-1).remove();
		_players.removeIndex(num-1);
		
		for(int i=0; i<_players.size;i++)
		{
			// Renumbering keeps each remaining field's click listeners pointing at its new
			// position.
			_players.get(i).setNum(i+1);
		}
		
		updateView();
		
		// The owner receives the 0-based index of the removed player.
		_tci.removePlayer(_teamColor,num-1);
	}
	@Override
	public void changePlayerName(final int num)
	{
		Input.TextInputListener listener=new Input.TextInputListener() {

			@Override
			public void input(String text) {
				// Empty input is ignored and the previous name is kept.
				if (!text.equals(""))
				{
					_players.get(num-1).setText(text);
					_tci.updatePlayerName(_teamColor, (num-1), text);
				}
			}

			@Override
			public void canceled() {
				
			}
		};
		// The prompt shows the player's 1-based number, and the input starts empty.
		Gdx.input.getTextInput(listener, TextManager.getInstance().getText("enter_player_name",new String[]{""+num})+":","","");
	}
	protected void changeTeamName()
	{
		Input.TextInputListener listener=new Input.TextInputListener() {

			@Override
			public void input(String text) {
				if (!text.equals(""))
				{
					_lblName.setText(text);
					_tci.updateTeamName(_teamColor,text);
				}
			}

			@Override
			public void canceled() {
				
			}
		};
		// The input dialog is pre-filled with the current team name.
		Gdx.input.getTextInput(listener, TextManager.getInstance().getText("enter_team_name"),_lblName.getText().toString(),"");
	}

}
