/*
 * Holds one chart indicator made of several lines and draws it on a Canvas: a title row, every
 * line, then max and min labels on a left axis. Bounds are either pushed in through
 * setBoundValues, which makes drawExpress stop recomputing them, or computed on each draw by
 * calcBoundValues over the visible index range. In both cases they are handed to each line through
 * setExpressBound. drawTitles asks m_viewParent for the selected index to show each line's current
 * value, and release frees the lines and drops the list.
 */
package com.brinora.ExpressUtils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.brinora.QcDataHelper;
import com.brinora.QcGraphicHelper;
import com.brinora.View.QcBaseView;

import java.util.ArrayList;
import java.util.Collections;

public class QcExpressData {
	/**
	 * Bit flags for m_nExpressState; isState is true only when every bit of nDesState is set, e.g.
	 * isState(3, 1) is true and isState(2, 1) is false.
	 */
	public static final class QxExpressState {
		public static final int QES_Express_Selected = 1;
		public static final boolean isState(int nCurState, int nDesState) {
			return (nCurState & nDesState) == nDesState;
		}
	}
	
	/**
	 * Queried for the selected index in drawTitles whenever lines exist, so it must be set before
	 * drawing.
	 */
	public QcBaseView m_viewParent = null;
	
	/**
	 * Type code that picks the label format in drawAxis (3, 4, 5 and 13 have their own cases);
	 * with 4, calcBoundValues also forces a minimum of 0.
	 */
	public int m_nExpressType = 0;
	public ArrayList<QcExpressLineData> m_ayLines = null;
	public double m_dMaxValue, m_dMinValue;
	/**
	 * Set by setBoundValues; nothing here clears it, so from then on drawExpress keeps the given
	 * bounds.
	 */
	public boolean m_bOutterBound = false;
	/**
	 * With 0 the bounds are made symmetric around zero in both calcBoundValues and drawAxis.
	 */
	public int m_nEpressMaxType = 0;
	public String m_strExpressTitle = "Express";
	public int m_clrExpressTitle = Color.YELLOW;
	public boolean m_bShowAxis = true;
	/**
	 * Static, so hiding titles affects every instance.
	 */
	public static boolean m_bShowTitle = true;
	public boolean m_bShowMA = true;  //是否显示MA标识
	/**
	 * Last state passed to drawExpress; drawTitles checks it for the selected bit.
	 */
	public int m_nExpressState = 0;
	/**
	 * Passed through to each line when it draws and when it builds its title.
	 */
	public boolean m_bLevel2Exp = false;


    public int getExpressType() {
		return m_nExpressType;
	}
	
	public QcExpressData(int nExpressType) {
		this.m_nExpressType = nExpressType;
		
	}
	
	/**
	 * Null lines are ignored, and the list is created on the first append.
	 */
	public void appendLine(QcExpressLineData data) {
		if (data == null) return;
		if (m_ayLines == null) {
			m_ayLines = new ArrayList<QcExpressLineData>();
		}
		
		m_ayLines.add(data);
	}
	/**
	 * Only lines appended so far receive these bounds; a line appended later gets none until the
	 * bounds are set or computed again.
	 */
	public void setBoundValues(double dMax, double dMin) {
		m_dMaxValue = dMax;
		m_dMinValue = dMin;
		if (m_ayLines != null) {
			for (int i = 0; i < m_ayLines.size(); ++i) {
				m_ayLines.get(i).setExpressBound(dMax, dMin);
			}
		}
		
		m_bOutterBound = true;
	}
	/**
	 * Starts from the first line's range over nBeginPos..nStopPos and widens it with every other
	 * line that is not all zeros; the zero check counts the whole m_ayData, not just the visible
	 * range. Does nothing when there are no lines.
	 */
	public void calcBoundValues(int nBeginPos, int nStopPos) {
		if (m_ayLines != null && m_ayLines.size() > 0) {
			m_dMaxValue = m_ayLines.get(0).getMaxData(nBeginPos, nStopPos);
			m_dMinValue = m_ayLines.get(0).getMinData(nBeginPos, nStopPos);
			for (int i = 1; i < m_ayLines.size(); ++i) {
				// lines made up of zeros only do not widen the bounds
				if(Collections.frequency(m_ayLines.get(i).m_ayData,new Double(0))!=m_ayLines.get(i).m_ayData.size()){
					m_dMaxValue = Math.max(m_dMaxValue, m_ayLines.get(i).getMaxData(nBeginPos, nStopPos));
					m_dMinValue = Math.min(m_dMinValue, m_ayLines.get(i).getMinData(nBeginPos, nStopPos));
				}

			}
			if(m_nEpressMaxType==0){
				// Example: max 3 and min -5 become max 5 and min -5.
				double max=Math.max(Math.abs(m_dMaxValue), Math.abs(m_dMinValue));
                 m_dMaxValue=Math.abs(max);
				m_dMinValue = 0-m_dMaxValue;
			}

		} else {
			return;
		}
		// Applied after the symmetric step, so max 5, min -5 becomes max 5, min 0.
		if(getExpressType()==4){
			m_dMinValue=0;
		}
		if (m_ayLines != null) {
			for (int i = 0; i < m_ayLines.size(); ++i) {
				m_ayLines.get(i).setExpressBound(m_dMaxValue, m_dMinValue);
			}
		}
	}
	
	/**
	 * Order: bounds (unless set from outside), title row, lines, then axis labels. The title band
	 * is fTitleHeight tall at the top of rcExpress and starts just right of fLeftAxis; the scale
	 * factors turn 1-unit gaps into pixels.
	 */
	public void drawExpress(Canvas c, RectF rcExpress, int nBeginPos, int nStopPos, 
			float fLeftAxis, float fTitleHeight, float fRightClear, int nState, int isBroad, float widthScale, float heightScale) {
		if (!m_bOutterBound) {
			calcBoundValues(nBeginPos, nStopPos);
		}
		
		m_nExpressState = nState;
		
		RectF rcTitle = new RectF();
		rcTitle.left = fLeftAxis + 1 * widthScale;
		rcTitle.top = rcExpress.top;
		rcTitle.right = rcExpress.right;
		rcTitle.bottom = rcTitle.top + fTitleHeight - 1 * heightScale;
		
		drawTitles(c, rcTitle, widthScale, heightScale);
		
		if (m_ayLines != null) {
			// An exception in one line stops the remaining lines and is swallowed, so the axis is
			// still drawn.
			try {
				for (int i= 0; i < m_ayLines.size(); ++i) {
					m_ayLines.get(i).drawExpressLine(c, rcExpress, nBeginPos, nStopPos, fLeftAxis, fTitleHeight, fRightClear, widthScale, heightScale, m_bLevel2Exp);
				}
			} catch (Exception ex) {
			}
		}
		
		if (m_bShowAxis) {
		    // The axis labels go in the strip left of fLeftAxis, below the title band.
		    RectF rcAxis = new RectF();
			rcAxis.left = 1 * widthScale;
			rcAxis.top = rcExpress.top + 1 * heightScale + fTitleHeight;
			rcAxis.right = fLeftAxis - 1 * widthScale;
			rcAxis.bottom = rcExpress.bottom - 1 * heightScale;
			drawAxis(c, rcAxis, isBroad, widthScale, heightScale);
		}
	}

	/**
	 * Draws the title, with a '*' prefix when selected. If an item is selected, each line's value
	 * label follows left to right in that line's color, stopping at the first label that would
	 * pass the right edge.
	 */
	protected void drawTitles(Canvas c, RectF rcTitle, float widthScale, float heightScale) {
		if (m_strExpressTitle == null || !m_bShowTitle) {
			return;
		}

		Paint pTitle = new Paint();
		pTitle.setAntiAlias(true);
		pTitle.setStyle(Paint.Style.FILL);
		pTitle.setColor(m_clrExpressTitle);

        pTitle.setTextSize(12 * heightScale);
        pTitle.setStrokeWidth(0.5f * heightScale);

		float x = rcTitle.left + 4 * heightScale;
		float y = rcTitle.top + rcTitle.height() / 2;
		String strTitle = m_strExpressTitle;
		if (QxExpressState.isState(m_nExpressState, QxExpressState.QES_Express_Selected)) {
			strTitle = "*" + m_strExpressTitle;
		}
		QcGraphicHelper.drawText(strTitle, c, pTitle, x, y, 33);

		if (m_ayLines != null && m_ayLines.size() > 0) {
			// The 4-pixel gap after the title is not scaled, unlike the 13*widthScale gap between
			// line labels.
			x += pTitle.measureText(strTitle) + 4;
            int nCurSel = -1;
			// -1 means nothing is selected, so only the title is drawn.
			if ((nCurSel = m_viewParent.getCurSelect()) != -1) {
				for (int i = 0; i < m_ayLines.size(); ++i) {
					try {
						QcExpressLineData curLine = m_ayLines.get(i);
						if (curLine != null) {

							String str = curLine.getCurTitle(nCurSel, m_bLevel2Exp);
							if (str != null) {
								float fCurWidth = pTitle.measureText(str);
								// The fit check uses the full label width even when an empty
								// string is drawn in its place.
								if (x + fCurWidth > rcTitle.right) { // out of boundary
									break;
								}
								int nColor = curLine.getTitleColor();
								pTitle.setColor(nColor);
								String strNode=str;
								// With MA hidden an empty string is drawn, so x advances only by
								// the 13*widthScale gap.
								if(!m_bShowMA){
									strNode="";
								}
								QcGraphicHelper.drawText(strNode, c, pTitle, x, y, 33);

								x += pTitle.measureText(strNode) + 13*widthScale;
							}
						}
					} catch(Exception ex) {
						// A failing line is skipped and the later lines are still tried.
						continue;
					}
				}
			}
		}
	}

	/**
	 * Formats max and min by express type and isBroad, using the units 万 (ten thousand) and 亿
	 * (hundred million), then draws max at the top-left and min at the bottom-left of rcAxis.
	 */
	protected void drawAxis(Canvas c, RectF rcAxis, int isBroad, float widthScale, float heightScale) {
		Paint pAxis = new Paint();
		pAxis.setAntiAlias(true);
		pAxis.setStyle(Paint.Style.FILL);
		pAxis.setColor(Color.BLACK);

        pAxis.setTextSize(11 * heightScale);
        pAxis.setStrokeWidth(0.5f * heightScale);

		String strMax = null;
		String strMin = null;
		// Writes the symmetric values back to the fields, so with type 4 the 0 minimum from
		// calcBoundValues becomes -max again here.
		if(m_nEpressMaxType==0){
			double max=Math.max(Math.abs(m_dMaxValue), Math.abs(m_dMinValue));
			m_dMaxValue=Math.abs(max);
			m_dMinValue = 0-m_dMaxValue;
		}
		float x = rcAxis.left;
		float y = rcAxis.top;
		if (isBroad == 1 && getExpressType() == 4) {
			// Example: 250000000 is divided by 100000000 to give 2.5 before formatting and gets 亿;
			// 50000 gives 5 with 万.
			if (m_dMaxValue >= 100000000) {
				strMax = QcDataHelper.double2StrLimited((m_dMaxValue / 100000000), 2, 4) + "亿";
				strMin = QcDataHelper.double2StrLimited((m_dMinValue / 100000000), 2, 4) + "亿";
			} else {
				strMax = QcDataHelper.double2StrLimited((m_dMaxValue / 10000) , 1, 4) + "万";
				strMin = QcDataHelper.double2StrLimited((m_dMinValue / 10000) , 1, 4) + "万";				
			}
		}
		else if (isBroad == 1 && getExpressType() == 3) {
				strMax = QcDataHelper.double2StrLimited(m_dMaxValue , 1, 4) + "万";
				strMin = QcDataHelper.double2StrLimited(m_dMinValue , 1, 4) + "万";
		}
		else if (getExpressType() == 3) {
			// Type 3 without isBroad is scaled by 100, e.g. 0.0123 becomes 1.23.
			strMax = QcDataHelper.double2StrLimited(m_dMaxValue * 100, 1, 6);
			strMin = QcDataHelper.double2StrLimited(m_dMinValue * 100, 1, 6);
		} else if (getExpressType() == 5) {
			// Type 5 values are already counted in 万, so at 10000 or more they are divided by
			// 10000 and marked 亿.
			if (m_dMaxValue >= 10000) {
				strMax = QcDataHelper.double2StrLimited((m_dMaxValue / 10000), 1, 4) + "亿";
				strMin = QcDataHelper.double2StrLimited((m_dMinValue / 10000), 1, 4) + "亿";
			} else {
				strMax = QcDataHelper.double2StrLimited((m_dMaxValue), 1, 4) + "万";
				strMin = QcDataHelper.double2StrLimited((m_dMinValue), 1, 4) + "万";				
			}
		} else if(getExpressType() == 13){
			// A single space keeps the charAt(0) checks below in range.
			strMax =" ";
			strMin =" ";
		} else {
			if (m_dMaxValue >= 10000) {
				strMax = QcDataHelper.double2StrLimited((m_dMaxValue / 10000) , 1, 4) + "万";
				strMin = QcDataHelper.double2StrLimited((m_dMinValue / 10000) , 1, 4) + "万";
			} else {
				strMax = QcDataHelper.double2StrLimited(m_dMaxValue , 2, 5);
				strMin = QcDataHelper.double2StrLimited(m_dMinValue , 2, 5);				
			}
		}
		// The leading minus is dropped, so with symmetric bounds both labels show the same
		// magnitude.
		if (strMax.charAt(0) == '-') {
			strMax = strMax.substring(1);
		}
		if (strMin.charAt(0) == '-') {
			strMin = strMin.substring(1);
		}
		pAxis.setColor(Color.BLACK);
		QcGraphicHelper.drawText(strMax, c, pAxis, x, y, 9);
		
		x = rcAxis.left;
		y = rcAxis.bottom;
		pAxis.setColor(Color.BLACK);
		QcGraphicHelper.drawText(strMin, c, pAxis, x, y, 17);
	}

	
	/**
	 * Releases each non-null line, then clears and nulls the list; a later appendLine creates a
	 * new one.
	 */
	public void release() {
		if (m_ayLines != null) {
			for (int i = 0; i < m_ayLines.size(); ++i) {
				QcExpressLineData line = m_ayLines.get(i);
				if (line != null) {
					line.release();
				}
			}
			m_ayLines.clear();
			m_ayLines = null;
		}
	}
}
