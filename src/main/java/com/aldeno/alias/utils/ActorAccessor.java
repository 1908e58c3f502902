package com.aldeno.alias.utils;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Tween accessor for scene2d actors: type 1 is the x position (the sliding cards), type 4 the
 * rotation (the casino arrow); one value each.
 */
public class ActorAccessor implements TweenAccessor<Actor> {
	public static final int POSITION_X = 1;
	public static final int ROTATION = 4;

	@Override
	public int getValues(Actor target, int tweenType, float[] returnValues) {
		switch (tweenType) {
			case POSITION_X:
				returnValues[0] = target.getX();
				// Returns the number of values filled in returnValues.
				return 1;
			case ROTATION:
				returnValues[0] = target.getRotation();
				return 1;
			default:
				// Any other tween type fills nothing.
				return -1;
		}
	}

	@Override
	public void setValues(Actor target, int tweenType, float[] newValues) {
		// Any other tween type is ignored.
		switch (tweenType) {
			case POSITION_X:
				target.setX(newValues[0]);
				break;
			case ROTATION:
				target.setRotation(newValues[0]);
				break;
		}
	}
}
