package com.cyvodor.stock.trade;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class CanvasPainter {

	/**
	 * 当前所使用的画布
	 */
	public Canvas canvas = null;

	/**
	 * 画笔对象
	 */
	public Paint paint = null;
	
	public CanvasPainter child = null;

	public CanvasPainter(Canvas canvas) {
		this.canvas = canvas;
		if (paint == null) {
			// Always true here; each painter owns one Paint that is reused for every call.
			paint = new Paint();
		}
	}
	

	/**
	 * 设置字体大小
	 * 
	 * @param textSize
	 *            字体大小
	 */
	public void setTextSize(float textSize) {
		paint.setTextSize(textSize);
	}

	/**
	 * 设置画笔颜色
	 * 
	 * @param color
	 *            画笔颜色
	 */
	public void setColor(int color) {
		paint.setColor(color);
	}

	/**
	 * 裁剪绘制区域
	 * 
	 * @param x
	 *            开始的x值
	 * @param y
	 *            开始的y值
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 */
	public void clipRect(int x, int y, int width, int height) {
		// Converts width and height to right and bottom: (10, 20, 100, 50) clips to (10, 20, 110,
		// 70).
		canvas.clipRect(x, y, x + width, y + height);
	}

	/**
	 * 画字符串
	 * 
	 * @param text
	 * @param x
	 * @param y
	 * @param align
	 *            低8位为水平对齐方式，高8位为垂直对齐方式
	 */
	public void drawText(String text, int x, int y, int align) {
		// With RIGHT alignment, x is the text's right edge. Low byte 1 shifts right by the full
		// width, making x the left edge; 2 makes x the center. High byte 0x1000 makes y the top
		// and 0x2000 the middle; otherwise y is the baseline.
		paint.setTextAlign(Paint.Align.RIGHT);
		int strWidth = (int) paint.measureText(text);
		int strHeight = (int) paint.getTextSize();
		paint.setTypeface(Typeface.DEFAULT);
		switch (align & 0xFF) {
		case 1:
			x += strWidth;
			break;
		case 2:
			x += strWidth / 2;
			break;
		default:
			break;
		}
		switch (align & 0xFF00) {
		case 0x1000:
			y += strHeight;
			break;
		case 0x2000:
			y += strHeight / 2;
		default:
			break;
		}
		// Anti-aliasing is switched on for this draw only.
		paint.setAntiAlias(true);
		canvas.drawText(text, x, y, paint);
		paint.setAntiAlias(false);

	}
}
