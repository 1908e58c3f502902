/*
 * Converts 0–255 RGB channel values into a libgdx Color with channels in 0..1, with alpha 1 by
 * default.
 */
package com.aldeno.alias.utils;

import com.badlogic.gdx.graphics.Color;

public class GfxUtils {
	public static Color rgbToColor(int r, int g, int b) { return rgbToColor(r, g, b, 1.f); }
	public static Color rgbToColor(int r, int g, int b, float a) {
		//преобразуем rgb в формат 0..1
		return new Color(r / 255.f, g / 255.f, b / 255.f, a);
	}
}
