/*
 * Gives subclasses a scroll pane, a table and vertical group limits on the grid backdrop; this
 * constructor leaves all of them unset.
 */
package com.aldeno.alias.screens;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.aldeno.alias.AliasGame;

public class GridScrollBaseScreen extends GridBaseScreen {
	protected ScrollPane _scroll;	
	protected Table _table;
	protected float MAX_GROUP_Y;
	protected float MIN_GROUP_Y;
	
	public GridScrollBaseScreen(AliasGame g) {
		super(g);
	}
}
