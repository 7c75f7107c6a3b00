/*
 * Button that draws a red circular badge with text in its top-right corner, on top of the normal
 * button drawing. Sizes are given in units of an 80-wide reference width and scaled by width over
 * m_rawWidth, so a button 160 pixels wide doubles every offset. setBadgeValue stores the text and
 * invalidates. onDraw skips the badge when the value is null, empty or "0".
 */
package com.brinora.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.Button;

import com.brinora.QcGraphicHelper;

public class TabButton extends Button {
	
	public TabButton(Context context) {
	    super(context);
	    initConfig();
	}
	
	public TabButton(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    initConfig();
	}
	
	public TabButton(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    initConfig();
	}
	
	/**
	 * This returns the same width-based ratio as getViewWidthScale, and falls back to 1 only when
	 * m_rawWidth is 0.
	 */
	protected float getViewHeightScale() {
		return m_rawWidth != 0 ? getWidth() / m_rawWidth : 1;
	}
	
	protected String m_badgeValue = null;
	protected float m_rawWidth = 0;
	protected float m_rawHeight = 0;
	
	private void initConfig() {
		m_rawWidth = 80;
		m_rawHeight = 90;
	}

	protected float getViewWidthScale() {
		return m_rawWidth != 0 ? getWidth() / m_rawWidth : 1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (m_badgeValue == null || "".equals(m_badgeValue) || "0".equals(m_badgeValue))
			return;

		// The fill radius is 13 units, and the white ring is drawn at 13.5 units so it sits just
		// around the fill. At width 80 (scale 1), the fill centre is at (80-13-3, 3+13) = (64,
		// 16).
		float circleStorke = (float) 13 * getViewWidthScale();
		float circleSoild = (float) 13.5 * getViewWidthScale();
		
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		// rc only supplies the gradient end points, running from 3 to 29 units down, so the shade
		// goes from light red at the top of the circle to dark red at the bottom.
		RectF rc = new RectF();
		rc.left = getWidth() - 13 * getViewWidthScale() * 2 - 3 * getViewWidthScale();
		rc.top = (float) 3 * getViewWidthScale();
		rc.right = getWidth() - 3 * getViewWidthScale();
		rc.bottom = 2 * circleStorke + 3 * getViewWidthScale();
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1 * getViewWidthScale());
		paint.setColor(0xFFFF0000);
		paint.setShader(new LinearGradient(rc.left, rc.top, rc.left, rc.bottom,
				Color.rgb(243, 90, 97), Color.rgb(223, 1, 12),
				Shader.TileMode.MIRROR));
		paint.setStyle(Paint.Style.FILL);
		
		// The centre sits one radius plus a 3-unit margin in from the right and top edges.
		canvas.drawCircle(getWidth() - circleStorke - 3 * getViewWidthScale(), 3 * getViewWidthScale() + circleStorke,
				circleStorke, paint);
		
		Paint paint2 = new Paint();
		paint.setAntiAlias(true);
		paint2.setColor(0xFFFFFFFF);
		paint2.setStyle(Paint.Style.STROKE);
		paint2.setStrokeWidth(2 * getViewWidthScale());
		canvas.drawCircle(getWidth() - circleSoild - 3 * getViewWidthScale(), 3 * getViewWidthScale() + circleSoild,
				circleSoild,paint2);

		paint2.setTextSize(16 * getViewWidthScale());		
		paint2.setStyle(Paint.Style.FILL);
		// The badge text is drawn at the centre of the filled circle.
		QcGraphicHelper.drawText(m_badgeValue, canvas, paint2, getWidth()
				- circleStorke - 3 * getViewWidthScale(), circleStorke
				+ 3 * getViewWidthScale(), 36);
	}
	
	/**
	 * Passing null, an empty string or "0" hides the badge on the next draw.
	 */
	public void setBadgeValue(String text)
	{
		m_badgeValue = text;
		this.invalidate();
	}
}
