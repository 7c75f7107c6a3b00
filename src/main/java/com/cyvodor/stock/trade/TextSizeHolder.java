/*
 * Keeps three shared static holders, for sizes 12, 18 and 25, each with its own Paint used to
 * measure text width in whole pixels. Because the holders are static, every caller of forSize with
 * the same size shares one Paint and one textSize.
 */
package com.cyvodor.stock.trade;

import android.graphics.Paint;

public class TextSizeHolder {

	public static TextSizeHolder text12 = new TextSizeHolder();
	public static TextSizeHolder text18 = new TextSizeHolder();
	public static TextSizeHolder text25 = new TextSizeHolder();

	public TextSizeHolder fallback = null;
	public Paint paint = new Paint();
	public int textSize;

	public static TextSizeHolder forSize(final int screenWeight, final int screenHeight, final int textSize) {
		TextSizeHolder result = null;

		// The int is widened to float. Only sizes of exactly 12, 18 or 25 change a Paint, so
		// forSize(w, h, 16) returns text25 with its paint size left unchanged.
		applyTextSize(textSize);
		if (12 == textSize) {
			text12.textSize = 12;
			result = text12;
		} else if (18 == textSize) {
			text18.textSize = 18;
			result = text18;
		} else {
			// any other size falls back to the 25 holder
			text25.textSize = 25;
			result = text25;
		}
		return result;
	}

	public static void applyTextSize(final float textSize) {
		if (12 == textSize) {
			text12.paint.setTextSize(textSize);
		} else if (18 == textSize) {
			text18.paint.setTextSize(textSize);
		} else if (25 == textSize) {
			text25.paint.setTextSize(textSize);
		}
	}

	/**
	 * The float width from Paint is truncated toward zero, e.g. 37.8 becomes 37.
	 */
	public int measureText(String text) {
		return (int) paint.measureText(text);
	}

}
