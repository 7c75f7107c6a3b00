package com.brinora.ExpressUtils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.brinora.QcRequestHelper;

import java.util.ArrayList;

/**
 * One indicator line: its values, the palette index of each value, the title format and the
 * drawing style.
 *
 * Style bits (changed with modifyStyle(remove, add), like MFC ModifyStyle):
 * 1 K线间距 (one point per bar, 6 design units apart), 2 分时间距 (241 minute points over the width),
 * 4 折线, 8 增减柱 (a bar from total - value to total, the total given as appendData's third
 * argument), 16 柱线 (a bar from the zero line, clamped into the area), 128 零值不画 (points whose
 * value is 0 are skipped). The default is 1 | 4.
 */
public class QcExpressLineData {
	//<<线条风格
	public static final int LS_KlineSpace = 1;
	public static final int LS_TrendSpace = 2;
	public static final int LS_Polyline = 4;
	public static final int LS_IncreaseBar = 8;
	public static final int LS_Stick = 16;
	public static final int LS_SkipZero = 128;
	//>>

	/** 一天分时点数 (09:30-11:30, 13:00-15:00) */
	public static final int TREND_POINT_COUNT = 241;
	/** 单根K线宽度(含间距)与K线实体半宽, 设计尺寸 */
	protected static final float KLINE_WIDTH = 6.0f;
	protected static final float KLINE_HALF_BODY = 2.5f;

	public ArrayList<Double> m_ayData = new ArrayList<Double>();			// 指标值
	protected ArrayList<Integer> m_ayColorIndex = new ArrayList<Integer>();	// 每个值的调色板序号
	protected ArrayList<Double> m_ayExtData = new ArrayList<Double>();		// 附加值(增减柱的累计值)
	protected ArrayList<Integer> m_ayPalette = new ArrayList<Integer>();	// 调色板

	protected String m_strTitleFormat = null;
	protected int m_clrTitle = Color.BLACK;
	protected double m_dTitleDivisor = 1.0;

	protected int m_nStartPos = 0;
	protected float m_fLineWidth = 1.0f;
	protected int m_nStyle = LS_KlineSpace | LS_Polyline;

	protected double m_dMaxBound = 0;
	protected double m_dMinBound = 0;
	/** First index hidden at the last draw (level-2 lines for users without rights), -1 none */
	protected int m_nHiddenFrom = -1;

	public QcExpressLineData() {
	}

	public void addColorToPalette(int nColor) {
		m_ayPalette.add(nColor);
	}

	/**
	 * nPaletteIndex selects the colour added by addColorToPalette, e.g. 0 red, 1 green.
	 */
	public void appendData(double dValue, int nPaletteIndex) {
		appendData(dValue, nPaletteIndex, 0.0);
	}

	/**
	 * dExtra is the running total that an increase bar (style 8) ends on.
	 */
	public void appendData(double dValue, int nPaletteIndex, double dExtra) {
		m_ayData.add(dValue);
		m_ayColorIndex.add(nPaletteIndex);
		m_ayExtData.add(dExtra);
	}

	/**
	 * The title value is the data divided by dDivisor, e.g. "MA5:%.2f" with 1000.0 shows 12345 as
	 * MA5:12.35.
	 */
	public void setTitleFormat(String strFormat, int nColor, double dDivisor) {
		m_strTitleFormat = strFormat;
		m_clrTitle = nColor;
		m_dTitleDivisor = (dDivisor == 0) ? 1.0 : dDivisor;
	}

	/**
	 * Title text for the point nIndex, or null without a format or for an index outside the data.
	 * A level-2 value that is hidden from the user shows "--".
	 */
	public String getCurTitle(int nIndex, boolean bLevel2) {
		if (m_strTitleFormat == null || nIndex < 0 || nIndex >= m_ayData.size())
			return null;
		if (bLevel2 && isLevel2Hidden() && m_nHiddenFrom >= 0 && nIndex >= m_nHiddenFrom) {
			int nPos = m_strTitleFormat.indexOf('%');
			String strPrefix = (nPos >= 0) ? m_strTitleFormat.substring(0, nPos) : m_strTitleFormat;
			return strPrefix + "--";
		}
		try {
			return String.format(m_strTitleFormat, m_ayData.get(nIndex) / m_dTitleDivisor);
		} catch (Exception e) {
			return null;
		}
	}

	public int getTitleColor() {
		return m_clrTitle;
	}

	/**
	 * Points before nStartPos are placeholders: they are neither drawn nor used for the bounds.
	 */
	public void setStartPosition(int nStartPos) {
		m_nStartPos = Math.max(0, nStartPos);
	}

	public void setLineWidth(float fWidth) {
		m_fLineWidth = fWidth;
	}

	public void modifyStyle(int nRemove, int nAdd) {
		m_nStyle = (m_nStyle & ~nRemove) | nAdd;
	}

	protected boolean hasStyle(int nStyle) {
		return (m_nStyle & nStyle) == nStyle;
	}

	/**
	 * Out-of-range indexes give 0.
	 */
	public double getData(int nIndex) {
		if (nIndex < 0 || nIndex >= m_ayData.size())
			return 0;
		return m_ayData.get(nIndex);
	}

	protected double getExtData(int nIndex) {
		if (nIndex < 0 || nIndex >= m_ayExtData.size())
			return 0;
		return m_ayExtData.get(nIndex);
	}

	/**
	 * Largest value in [nBegin, nEnd), skipping the placeholder points. An increase bar counts
	 * both of its ends. An empty range gives 0.
	 */
	public double getMaxData(int nBegin, int nEnd) {
		int nFrom = Math.max(Math.max(nBegin, m_nStartPos), 0);
		int nTo = Math.min(nEnd, m_ayData.size());
		boolean bFirst = true;
		double dMax = 0;
		for (int i = nFrom; i < nTo; ++i) {
			double v = m_ayData.get(i);
			if (hasStyle(LS_IncreaseBar)) {
				double dExt = getExtData(i);
				v = Math.max(dExt, dExt - v);
			}
			if (bFirst || v > dMax) {
				dMax = v;
				bFirst = false;
			}
		}
		return dMax;
	}

	/**
	 * Smallest value in [nBegin, nEnd), see getMaxData.
	 */
	public double getMinData(int nBegin, int nEnd) {
		int nFrom = Math.max(Math.max(nBegin, m_nStartPos), 0);
		int nTo = Math.min(nEnd, m_ayData.size());
		boolean bFirst = true;
		double dMin = 0;
		for (int i = nFrom; i < nTo; ++i) {
			double v = m_ayData.get(i);
			if (hasStyle(LS_IncreaseBar)) {
				double dExt = getExtData(i);
				v = Math.min(dExt, dExt - v);
			}
			if (bFirst || v < dMin) {
				dMin = v;
				bFirst = false;
			}
		}
		return dMin;
	}

	/**
	 * Magnitude of the largest value over all points, e.g. values -50..200 give 200.
	 */
	public double getMaxAbsData() {
		return Math.abs(getMaxData(0, m_ayData.size()));
	}

	/**
	 * Magnitude of the smallest value over all points, e.g. values -50..200 give 50.
	 */
	public double getMinAbsData() {
		return Math.abs(getMinData(0, m_ayData.size()));
	}

	public void setExpressBound(double dMax, double dMin) {
		m_dMaxBound = dMax;
		m_dMinBound = dMin;
	}

	protected int getPointColor(int nIndex) {
		if (m_ayPalette.size() == 0)
			return Color.BLACK;
		int nColor = 0;
		if (nIndex >= 0 && nIndex < m_ayColorIndex.size())
			nColor = m_ayColorIndex.get(nIndex);
		if (nColor < 0 || nColor >= m_ayPalette.size())
			nColor = 0;
		return m_ayPalette.get(nColor);
	}

	/**
	 * Level-2 values are shown only to users whose first auth code is not 0, as the views do when
	 * they cover the hidden part with the Q&A image.
	 */
	protected boolean isLevel2Hidden() {
		return QcRequestHelper.m_authCode[0] == 0;
	}

	/**
	 * Draws the points nBegin..nEnd-1 into rc below a title row of fTitleHeight.
	 * K-line spacing puts point i at fLeftAxis + fRightClear + (i - nBegin) * 6 * wScale + 2.5 *
	 * wScale, the centre of the candle drawn by the K-line views. Trend spacing spreads the 241
	 * minutes of a day from fLeftAxis to rc.right - fRightClear. Values map from the bounds set
	 * by setExpressBound (top) to the bottom of rc. For a level-2 K-line indicator the last third
	 * of the window is left out for users without rights (the views draw the Q&A image there).
	 */
	public void drawExpressLine(Canvas canvas, RectF rc, int nBegin, int nEnd, float fLeftAxis, float fTitleHeight,
			float fRightClear, float fWidthScale, float fHeightScale, boolean bLevel2) {
		if (canvas == null || rc == null || m_ayData == null)
			return;
		int nStop = Math.min(nEnd, m_ayData.size());
		int nFrom = Math.max(Math.max(nBegin, m_nStartPos), 0);
		m_nHiddenFrom = -1;
		if (bLevel2 && isLevel2Hidden() && hasStyle(LS_KlineSpace)) {
			m_nHiddenFrom = nBegin + (nEnd - nBegin) * 2 / 3;
			nStop = Math.min(nStop, m_nHiddenFrom);
		}
		if (nFrom >= nStop)
			return;

		float fTop = rc.top + fTitleHeight;
		float fBottom = rc.bottom;
		if (fBottom <= fTop)
			return;

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(m_fLineWidth);

		boolean bSkipZero = hasStyle(LS_SkipZero);
		if (hasStyle(LS_Stick) || hasStyle(LS_IncreaseBar)) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			float fZero = calcY(0, fTop, fBottom);
			for (int i = nFrom; i < nStop; ++i) {
				double v = m_ayData.get(i);
				if (bSkipZero && v == 0)
					continue;
				float x = calcX(i, nBegin, rc, fLeftAxis, fRightClear, fWidthScale);
				float y1, y2;
				if (hasStyle(LS_IncreaseBar)) {
					double dExt = getExtData(i);
					y1 = calcY(dExt - v, fTop, fBottom);
					y2 = calcY(dExt, fTop, fBottom);
				} else {
					y1 = fZero;
					y2 = calcY(v, fTop, fBottom);
				}
				if (y1 == y2)
					y2 = y1 - 0.5f * fHeightScale;
				paint.setColor(getPointColor(i));
				canvas.drawLine(x, y1, x, y2, paint);
			}
		}

		if (hasStyle(LS_Polyline)) {
			paint.setStyle(Paint.Style.STROKE);
			Path path = null;
			int nPathColor = 0;
			for (int i = nFrom; i < nStop; ++i) {
				double v = m_ayData.get(i);
				if (bSkipZero && v == 0) {
					path = flushPath(canvas, paint, path, nPathColor);
					continue;
				}
				float x = calcX(i, nBegin, rc, fLeftAxis, fRightClear, fWidthScale);
				float y = calcY(v, fTop, fBottom);
				int nColor = getPointColor(i);
				if (path == null) {
					path = new Path();
					path.moveTo(x, y);
					nPathColor = nColor;
				} else if (nColor != nPathColor) {
					// a colour change ends the current path at this point and starts a new one
					path.lineTo(x, y);
					flushPath(canvas, paint, path, nPathColor);
					path = new Path();
					path.moveTo(x, y);
					nPathColor = nColor;
				} else {
					path.lineTo(x, y);
				}
			}
			flushPath(canvas, paint, path, nPathColor);
		}
	}

	private Path flushPath(Canvas canvas, Paint paint, Path path, int nColor) {
		if (path != null) {
			paint.setColor(nColor);
			canvas.drawPath(path, paint);
		}
		return null;
	}

	protected float calcX(int nIndex, int nBegin, RectF rc, float fLeftAxis, float fRightClear, float fWidthScale) {
		if (hasStyle(LS_TrendSpace)) {
			float fWidth = rc.right - fRightClear - fLeftAxis;
			return fLeftAxis + (nIndex - nBegin) * fWidth / (TREND_POINT_COUNT - 1);
		}
		return fLeftAxis + fRightClear + (nIndex - nBegin) * KLINE_WIDTH * fWidthScale + KLINE_HALF_BODY * fWidthScale;
	}

	protected float calcY(double dValue, float fTop, float fBottom) {
		double dRange = m_dMaxBound - m_dMinBound;
		float y;
		if (dRange <= 0 || Double.isNaN(dRange) || Double.isInfinite(dRange)) {
			y = (fTop + fBottom) / 2;
		} else {
			y = (float) (fBottom - (dValue - m_dMinBound) * (fBottom - fTop) / dRange);
		}
		if (Float.isNaN(y))
			y = (fTop + fBottom) / 2;
		// keep bars and lines inside the area
		return Math.max(fTop, Math.min(fBottom, y));
	}

	public void release() {
		m_ayData.clear();
		m_ayColorIndex.clear();
		m_ayExtData.clear();
	}
}
