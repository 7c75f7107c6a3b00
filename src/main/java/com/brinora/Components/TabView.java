/*
 * Plain view that draws only a red circular badge with text in its top-right corner. Unlike a
 * button, it does not call super.onDraw, so nothing else is painted. Sizes are in units of an
 * 80-wide reference width and scale with the actual width. setBadgeValue stores the text and
 * invalidates. A null, empty or "0" value leaves the view blank. The Parcelable methods write no
 * state.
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
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.brinora.QcGraphicHelper;

public class TabView extends View implements Parcelable {
	
	public TabView(Context context) {
	    super(context);
	    initConfig();
	}
	
	public TabView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    initConfig();
	}
	
	public TabView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    initConfig();
	}
	
	/**
	 * This gives the same ratio as getViewWidthScale, width divided by m_rawWidth, with 1 used
	 * only when m_rawWidth is 0.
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
		if (m_badgeValue == null || "".equals(m_badgeValue) || "0".equals(m_badgeValue))
			return;

		// The fill radius is 35 units and the ring radius is 36. At width 80 (scale 1), the fill
		// centre is at (80-35-3, 3+35) = (42, 38), so the circle spans x from 7 to 77 and fills
		// most of the view.
		float circleStorke = 35 * getViewWidthScale();
		float circleSoild = 36 * getViewWidthScale();
		
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		// Only rc's vertical extent matters here, since it sets a vertical gradient from 3 to 73
		// units that covers the whole circle. Its left edge just gives the x position for both
		// gradient points.
		RectF rc = new RectF();
		rc.left = getWidth() - 13 * getViewWidthScale() * 2 - getViewWidthScale() * 3;
		rc.top = getViewWidthScale() * 3;
		rc.right = getWidth() - getViewWidthScale() * 3;
		rc.bottom = circleStorke * 2 + getViewWidthScale() * 3;
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1 * getViewWidthScale());
		paint.setColor(0xFFFF0000);
		paint.setShader(new LinearGradient(rc.left, rc.top, rc.left, rc.bottom,
				Color.rgb(243, 90, 97), Color.rgb(223, 1, 12),
				Shader.TileMode.MIRROR));
		paint.setStyle(Paint.Style.FILL);
		
		canvas.drawCircle(getWidth() - circleStorke - getViewWidthScale() * 3, getViewWidthScale() * 3 + circleStorke,
				circleStorke, paint);
		
		Paint paint2 = new Paint();
		paint.setAntiAlias(true);
		paint2.setColor(0xFFFFFFFF);
		paint2.setStyle(Paint.Style.STROKE);
		// The 4-unit white stroke on the 36-unit ring overlaps the edge of the fill and outlines
		// the badge.
		paint2.setStrokeWidth(4 * getViewWidthScale());
		canvas.drawCircle(getWidth() - circleSoild - getViewWidthScale() * 3, getViewWidthScale() * 3 + circleSoild,
				circleSoild,paint2);

		// 45-unit text is centred on the fill circle's centre.
		paint2.setTextSize(45 * getViewWidthScale());
		paint2.setStyle(Paint.Style.FILL);
		QcGraphicHelper.drawText(m_badgeValue, canvas, paint2, getWidth()
				- circleStorke - getViewWidthScale() * 3, circleStorke
				+ getViewWidthScale() * 3, 36);
	}
	
	public void setBadgeValue(String text)
	{
		m_badgeValue = text;
		this.invalidate();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {		
	}
}
