/*
 * Plain mutable record of one team's name, players, turn state and colour.
 */
package com.aldeno.alias.model;

import com.badlogic.gdx.utils.Array;

public class TeamVO {
    public String name;
    public int curExplaining;
    public Array<String> players;
    public int curSpace;
    public int color;
}
