/*
 * Draws a scrollable candlestick chart for one stock, with a moving-average overlay on the price
 * area and a switchable indicator pane (the B area) below it, and turns touch, trackball and
 * long-press input into scrolling, bar selection and indicator changes. Data arrives through
 * onUpdateData, which stores the series, builds both indicators through QcExpressHelper, places
 * the visible window, and then has recalcMaxMin set the price bounds and the selected bar before
 * notifyParentLayout reports that bar to the parent layout. Each onDraw first runs resize to lay
 * out the regions, then draws the frame, axes, candles, indicators and extra text in that order,
 * because the drawing steps read the layout that resize produces. Dragging past the oldest bar
 * fetches earlier bars on a background thread and merges them on the UI thread, and m_nRquestFlag
 * blocks a second fetch and any scrolling until the first one finishes.
 */
package com.brinora.View;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.brinora.ExpressUtils.QcExpressData;
import com.brinora.ExpressUtils.QcExpressHelper;
import com.brinora.Layout.QcBaseDetailLayout;
import com.brinora.Layout.QcBaseRelativeLayout;
import com.brinora.Layout.QcHorizonKlineLayout;
import com.brinora.Model.QcStockInfo;
import com.brinora.Model.StockDayData;
import com.brinora.Model.StockKlineData;
import com.brinora.QcConfigHelper;
import com.brinora.QcDataHelper;
import com.brinora.QcGraphicHelper;
import com.brinora.QcRequestHelper;
import com.brinora.R;
import com.brinora.Util.DataBaseUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 个股K线
 */

public class QcStockKlineView extends QcBaseView 
	implements GestureDetector.OnGestureListener {
	
	protected static final int MAX_KLINE_COUNT = 600;
	
	/**
	 * Used only by refreshView; while it is null, refreshView does nothing.
	 */
	private QcBaseDetailLayout stockLayout;
	
	public void setWidthAndHeight (float width , float height) {
		m_rawWidth = width;
		m_rawHeight = height;
	}
	
	public void setStockLayout(QcBaseDetailLayout stockLayout) {
		this.stockLayout = stockLayout;
	}
	
	/**
	 * Bars asked for per request: 100, or 200 when the parent is a QcHorizonKlineLayout. It is set
	 * in getRequestData and reused by the scroll-back request in onScroll.
	 */
	protected int m_nCount = 0;
	/**
	 * Makes the hint toast in onUpdateData appear only once for each view instance.
	 */
	protected boolean clickAlertInfo = false;
	/**
	 * Set when a long press lands in the B area and cleared on the next ACTION_DOWN; while it is
	 * set, ACTION_UP skips the auth check.
	 */
	protected boolean longClick = false;
	protected boolean m_bShowExpress = true;
	private int m_clrLine = Color.rgb(171, 170, 170); // 线颜色
	protected QcExpressData m_expressB = null; // B区指标
	protected QcExpressData m_expressMA = null; // MA
	/**
	 * KLINE_MARGIN and SINGLE_KLINE_WIDTH start in unscaled units and are multiplied by the width
	 * scale once, on the first resize. hitTest and calcXByIndex give pixel positions only after
	 * that.
	 */
	protected float KLINE_MARGIN = 6f; // K线之间的间距
	protected float SINGLE_KLINE_WIDTH = 6f; // 单根K线的宽度，包括间距
	protected float m_fBottomAxis = 20.0f; // 底边距
	protected float m_fExpressHeight = 0; // 指标区高度
	/**
	 * Top of the indicator pane, computed by resize as top margin + title + main height +
	 * m_fVoExHeight.
	 */
	protected float m_fExpressY = 0;
	/**
	 * The first resize overwrites this with 3.0 before scaling it, so the 40 here is never used
	 * for drawing.
	 */
	protected float m_fLeftAxis = 40.0f; // 左边距
	protected float m_fMainHeight = 0; // K线图区域高度
	protected float m_fRightMargin = 4.0f; // 右边距
	protected float m_fTitleHeight = 20.0f; // 标题栏高度
	protected float m_fTopMargin = 10.0f; // 顶边距
	/**
	 * Not scaled. drawExpresses raises the MA rectangle's top by this amount, and the frame and
	 * the selection line start below it.
	 */
	protected float m_MAMargin = 15.0f; // MA
	/**
	 * Gap between the bottom of the main frame and the indicator pane, in which drawVoEx writes
	 * m_sVoExValue.
	 */
	protected float m_fVoExHeight = 30.0f;
	/**
	 * Registers this view as the listener. onTouchEvent feeds events to it, which leads to onDown,
	 * onScroll, onLongPress and onSingleTapUp.
	 */
	protected GestureDetector m_gestureHandler = new GestureDetector(this); // 手势处理类
	protected StockKlineData m_klineData = null; // K线数据
	/**
	 * Stays -1 until data arrives; after that it is the index of the leftmost visible bar in
	 * m_klineData.m_ayDayData.
	 */
	protected int m_nBeginPos = -1; // 开始点
	protected int m_nCurSelect = -1; // 当前选择点
	/**
	 * A value of 1 means area A; any other value means area B. onDown sets 2 when the B area is
	 * touched, and switchExpress changes nothing for area A.
	 */
	protected int m_nCurSelExpress = 2; // 当前选择的指标区
	protected int m_nCurExpressA = 0; // A区当前指标
	protected int m_nCurExpressB = 0; // B区当前指标
	protected int m_nMaxDataCount = 0; // 能容纳的数据数
	/**
	 * Prices are integers scaled by 1000, since drawKlineAxisY divides by 1000 before printing.
	 */
	protected int m_nMaxPrice = 0; // 最高价
	protected int m_nMinPrice = 0; // 最低价
	/**
	 * Exclusive end of the visible range. Only recalcMaxMin(true) sets it.
	 */
	protected int m_nStopPos = -1; // 停止点
	public QcBaseRelativeLayout m_parentLayout = null; // 父窗口层
	protected RectF m_rcExpressB = new RectF(); // B区域
	protected RectF m_rcKline = new RectF(); // K线显示区
	protected long m_lTime = 0;
	/**
	 * Chooses the request builder and the time label format: 44 and 45 use date requests, 46 to 48
	 * use time requests, and anything else uses day requests.
	 */
	protected int m_nKlineType = 7;
	/**
	 * True while no scroll-back fetch is running.
	 */
	protected boolean m_nRquestFlag = true; // 数据更新中标志

	public QcStockKlineView(Context context) {
		super(context);
	}
	
	public QcStockKlineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QcStockKlineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setM_nKlineType (int m_nKlineType) {
		this.m_nKlineType = m_nKlineType;
	}
	
	/**
	 * Text that drawVoEx draws between the main chart and the indicator pane; it is empty by
	 * default.
	 */
	protected String m_sVoExValue = "";
	
	public void setM_sVoExValue(String m_sVoExValue) {
		this.m_sVoExValue = m_sVoExValue;
	}
	
	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return super.onKeyMultiple(keyCode, repeatCount, event);
	}

	/**
	 * Returns 1 when the stock code starts with "BK", "SH00" or "SZ39", and 0 otherwise or when no
	 * data is loaded. drawExpress receives the result as an int argument.
	 */
	private int isBroadStock() {
		if (m_klineData != null
				&& (m_klineData.m_strStockCode.startsWith("BK")
				|| m_klineData.m_strStockCode.startsWith("SH00") || m_klineData.m_strStockCode
				.startsWith("SZ39"))) {
			return 1;
		} else {
			return 0;
		}
	}
	
	/**
	 * Gives the x offset of a bar from the first visible slot as the distance in bars times the
	 * slot width. For example, begin 10, index 13 and width 6 give 18. An index outside the window
	 * gets 0, the first slot's position.
	 */
	protected float calcXByIndex(int nIndex) {
		float xOffset = 0;
		if (nIndex >= m_nBeginPos
				&& nIndex <= m_nBeginPos + m_nMaxDataCount
				&& nIndex <= m_klineData.size()) {
			int nDiff = nIndex - m_nBeginPos;
			xOffset = nDiff * SINGLE_KLINE_WIDTH;
		}
		return xOffset;
	}
	
	protected void drawExpresses(Canvas canvas) {
		if (!m_bShowExpress)
			return;
		try {
			if (m_expressMA != null) {
				// m_MArcKline is the same object as m_rcKline, so this raises the shared
				// rectangle. resize sets its top again on every onDraw before this runs, so the
				// shift does not build up from frame to frame.
				RectF m_MArcKline = m_rcKline;
				m_MArcKline.top -= 1.0f * m_MAMargin;
				m_expressMA.drawExpress(canvas, m_MArcKline, m_nBeginPos,
						m_nStopPos, -3.0f, m_fTitleHeight, KLINE_MARGIN, 0,
						isBroadStock(), getViewWidthScale(),
						getViewHeightScale());
			}
			if (m_expressB != null) {
				// A state of 1 is passed only while the B area is the selected pane.
				int nState = 0;
				if (m_nCurSelExpress == 2) {
					nState = 1;
				}
				// The B pane gets m_fLeftAxis as its left offset, while the MA overlay above uses
				// -3.
				m_expressB.drawExpress(canvas, m_rcExpressB, m_nBeginPos,
						m_nStopPos, m_fLeftAxis, m_fTitleHeight, KLINE_MARGIN,
						nState, isBroadStock(), getViewWidthScale(),
						getViewHeightScale());
			}
		} catch (Exception e) {

		}
	}
    
	/**
	 * Places the text inside the m_fVoExHeight gap, 2.3 top margins plus the title and main
	 * heights below the view top, and uses the same anchor code 33 as the left axis date.
	 */
	protected void drawVoEx(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.rgb(0, 0, 0));
		paint.setStyle(Paint.Style.STROKE);

		paint.setTextSize(14.0f * getViewWidthScale());

		float x = m_fLeftAxis;
		float y = m_fTopMargin * 2.3f + m_fTitleHeight + m_fMainHeight;

		QcGraphicHelper.drawText(m_sVoExValue, canvas, paint, x, y, 33);
	}
	
	/**
	 * Draws two outlines. The first is the price area, from below the MA band down to
	 * m_fVoExHeight above the indicator pane. The second is the indicator pane, (express height +
	 * title) × 1.1 tall. A line under the pane's title row follows.
	 */
	protected void drawFrame(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(m_clrLine);
		paint.setStrokeWidth(1f * getViewWidthScale());
		paint.setStyle(Paint.Style.STROKE);

		RectF rc = new RectF();

		rc.top = m_fTopMargin + m_MAMargin;
		rc.left = m_fLeftAxis;
		rc.bottom = (m_fExpressY - m_fVoExHeight);
		rc.right = getWidth() - m_fRightMargin;
		canvas.drawRect(rc, paint);
		
		rc.top = m_fExpressY;
		rc.left = m_fLeftAxis;
		rc.bottom = (m_fExpressY + (m_fExpressHeight + m_fTitleHeight) * 1.1f);
		rc.right = getWidth() - m_fRightMargin;
		canvas.drawRect(rc, paint);
		
		canvas.drawLine(rc.left, m_rcExpressB.top + m_fTitleHeight + 1f
				* getViewHeightScale(), rc.right, m_rcExpressB.top
				+ m_fTitleHeight + 1f * getViewHeightScale(), paint);
		
		paint.setStyle(Paint.Style.FILL);
	}
    
	/**
	 * Draws one candle for each visible bar, from m_nBeginPos to the last index that both the data
	 * and the window allow, and also draws the selection marker and date label for m_nCurSelect.
	 */
	protected void drawKline(Canvas canvas) {
		if (m_klineData == null)
			return;
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		// For example, 150 bars, begin 100 and 60 slots give a last index of 149, so a short tail
		// of data never reads past the list.
		int nLastIndex = Math.min(m_klineData.size(), m_nBeginPos + m_nMaxDataCount) - 1;
		for (int i = m_nBeginPos; i <= nLastIndex; ++i) {
			// pts[0] and pts[3] are the body's top and bottom y, and pts[1] and pts[2] are the
			// wick ends, as the drawRect and drawLine calls below use them.
			float[] pts = QcGraphicHelper.calcKlinePts(m_klineData.m_ayDayData
					.get(i), m_nMaxPrice, m_nMinPrice, m_fMainHeight,
					m_fTitleHeight + m_fTopMargin);
			int nDiff = m_klineData.m_ayDayData.get(i).m_nClosePrice
					- m_klineData.m_ayDayData.get(i).m_nOpenPrice;
			// Bars whose close equals or exceeds the open are red; the others are green.
			if (nDiff >= 0) {
				paint.setColor(Color.RED);
				if (pts[3] - pts[0] == 0) // 起始点处开闭价一样,修正下y坐标
				{
					// Gives a flat body a one-scaled-pixel height so that drawRect still paints
					// something.
					pts[3] = pts[0] + 1f * getViewHeightScale();
				}
			} else {
				paint.setColor(Color.rgb(84, 145, 95));
				if (pts[3] - pts[0] == 0) // 起始点处开闭价一样,修正下y坐标
				{
					pts[3] = pts[0] - 1f * getViewHeightScale();
				}
			}

			// The body is 5 scaled units wide inside the 6-unit slot, and the wick runs down its
			// centre at 2.5.
			float x = KLINE_MARGIN + m_fLeftAxis + calcXByIndex(i);
			paint.setStrokeWidth(1f * getViewWidthScale());
			canvas.drawRect(x, pts[0], x + 5f * getViewWidthScale(), pts[3],
					paint);
			paint.setStrokeWidth(1f * getViewWidthScale());
			canvas.drawLine(x + 2.5f * getViewWidthScale(), pts[1], x + 2.5f
					* getViewWidthScale(), pts[2], paint);

			// The selected bar gets a dotted vertical line from below the MA band to the bottom
			// axis, black while the view has focus and magenta otherwise, plus a boxed label with
			// m_sCurTime.
			if (i == m_nCurSelect) {
				int nColor = Color.MAGENTA;
					if (isFocused())
						nColor = Color.BLACK;
					QcGraphicHelper.paintDashLine(x + 2.5f * getViewWidthScale(), m_fTopMargin + m_MAMargin, x + 2.5f * getViewWidthScale(), getHeight() - m_fBottomAxis, 0.5f * getViewWidthScale(), canvas, nColor, QcGraphicHelper.QcDashLineType.DT_DotDot2);
					// Centres the label on the bar, then keeps it at least 7 scaled units from the
					// left edge and 17 scaled units plus 5 from the right edge.
					float datex = x - paint.measureText(m_sCurTime) / 2;
					float datey = getHeight() - m_fBottomAxis / 2;
					if (datex <= 7f * getViewWidthScale()) {
						datex = 7f * getViewWidthScale();
					} else {
						if (paint.measureText(m_sCurTime) + datex + 5 >= getWidth() - 17f * getViewWidthScale()) {
							datex = getWidth() - 17f * getViewWidthScale() - paint.measureText(m_sCurTime) - 5;
						}
					}
					paint = new Paint();
					paint.setAntiAlias(true);
					paint.setColor(Color.BLACK);
					paint.setStyle(Paint.Style.STROKE);
					paint.setTextSize(12f * getViewWidthScale());
					paint.setStrokeWidth(1f * getViewWidthScale());

					// The box is stroked in black and then filled in white over the same rectangle
					// before the text is drawn on top.
					RectF rectF = new RectF(datex - 5, datey - 8, datex + paint.measureText(m_sCurTime) + 5, getHeight() - 3);
					canvas.drawRoundRect(rectF, 5, 5, paint);
					paint.setColor(Color.WHITE);
					paint.setStyle(Paint.Style.FILL);
					canvas.drawRoundRect(rectF, 5, 5, paint);
					paint.setColor(Color.BLACK);
					QcGraphicHelper.drawText(m_sCurTime, canvas, paint, datex, datey, 33);
			}
		}
	}
	
	/**
	 * Prints the dates of the first and last visible bars. A begin position past the end of the
	 * data is first pulled back to the last bar.
	 */
	protected void drawKlineAxisX (Canvas canvas) {
		if (m_klineData == null)
			return;
		Paint paint = new Paint();
		if (m_nBeginPos >= m_klineData.m_ayDayData.size()) {
			m_nBeginPos = m_klineData.m_ayDayData.size() - 1;
		}
		int nDate = m_klineData.m_ayDayData.get(m_nBeginPos).m_nDate;
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL);
		
		paint.setTextSize(12f * getViewWidthScale());
		paint.setStrokeWidth(1f * getViewWidthScale());

		// The date is printed as the raw m_nDate integer, with no reformatting.
		String str = String.format("%d", nDate);
		float x = m_fLeftAxis;
		float y = getHeight() - m_fBottomAxis / 2;
		QcGraphicHelper.drawText(str, canvas, paint, x, y, 33);
		int nLastIndex = Math.min(m_klineData.size(), m_nBeginPos + m_nMaxDataCount) - 1;
		nDate = m_klineData.m_ayDayData.get(nLastIndex).m_nDate;
		str = String.format("%d", nDate);
		// The last date is anchored with code 34 at that bar's x, while the first date uses code
		// 33 at the left axis.
		x = m_fLeftAxis + KLINE_MARGIN + calcXByIndex(nLastIndex);
		QcGraphicHelper.drawText(str, canvas, paint, x, y, 34);
	}
	
	/**
	 * Splits the main height into 6 bands and labels the 5 inner lines, counting down from the
	 * maximum. For example, a max of 12000 and a min of 6000 give a step of 6000/(1000×6) = 1.0
	 * and labels 11.00, 10.00, 9.00, 8.00 and 7.00. A max of 0 leaves the step at 0, so every
	 * label shows 0.00.
	 */
	protected void drawKlineAxisY (Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		int nAxisCount = 5;
		float fVStep = m_fMainHeight / (nAxisCount + 1);
		double dPriceStep = 0;
		if (m_nMaxPrice != 0)
			dPriceStep = (m_nMaxPrice - m_nMinPrice) / (1000d * (nAxisCount + 1));
		float x = m_fLeftAxis;
		float y = m_fTopMargin + m_fTitleHeight;
		
		paint.setTextSize(12f * getViewWidthScale());
		for (int i = 1; i < (nAxisCount + 1); ++i) {
			y = m_fTopMargin + m_fTitleHeight + i * fVStep;
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(1f * getViewWidthScale());
			String str = QcDataHelper.double2String(m_nMaxPrice / 1000d - i * dPriceStep, 2);
			QcGraphicHelper.drawText(str, canvas, paint, x - 1f * getViewWidthScale(), y, 9);
			paint.setColor(m_clrLine);
			QcGraphicHelper.paintDashLine(x + 1f * getViewWidthScale(), y, getWidth() - m_fRightMargin, y, 0.5f * getViewWidthScale(), canvas, m_clrLine, QcGraphicHelper.QcDashLineType.DT_DashDash);
		}
	}

	@Override
	public int getCurSelect() {
		return m_nCurSelect;
	}
	
	protected String m_sCurTime = "";

	/**
	 * Appends one URL and its matching type, starting from position 0. Kline types 44 and 45 give
	 * type 50, 46 to 48 give 49, and any other type gives 7, which are the types onUpdateData
	 * accepts as full loads.
	 */
	@Override
	public void getRequestData(ArrayList<String> ayRequestURL,
			ArrayList<Integer> ayRequestType) {
		if (m_curStock != null && ayRequestURL != null
				&& ayRequestType != null) {
			m_nCount = 100;
			if (m_parentLayout != null) {
				if (m_parentLayout.getClass() == QcHorizonKlineLayout.class) {
					m_nCount = 200;
				}
			}
			int requestType = 7;
			String strRequest = "";
			switch (m_nKlineType) {
			case 44:
			case 45:
				requestType = 50;
				strRequest = QcRequestHelper.getStockDateDataRequest(
						m_curStock.m_strCode, 0, m_nCount, m_nKlineType);
				break;
			case 46:
			case 47:
			case 48:
				requestType = 49;
				strRequest = QcRequestHelper.getStockTimeDataRequest(
						m_curStock.m_strCode, 0, 0, m_nCount, m_nKlineType);
				break;
			default:
				strRequest = QcRequestHelper.getStockDayDataRequest(
						m_curStock.m_strCode, 0, m_nCount);
				break;
			}
			ayRequestURL.add(strRequest);
			ayRequestType.add(Integer.valueOf(requestType));
		}
	}

	/**
	 * Maps an x coordinate to a bar index; the int cast truncates toward zero. With left axis 3,
	 * margin 6 and width 6, x = 40 gives (40 − 9)/6 = 5.17, so 5 + begin. The result is -1 outside
	 * the view, with no data, or past the last bar.
	 */
	protected int hitTest(float x) {
		int nCurSel = -1;
		if (x < 0 || x > getWidth()) { // 不在该类范围内
			nCurSel = -1;
		} else { // 在该类内及类边上
			nCurSel = ((int) ((x - m_fLeftAxis - KLINE_MARGIN) / SINGLE_KLINE_WIDTH));
			nCurSel += m_nBeginPos;
			if (m_klineData == null) {
				nCurSel = -1;
			} else if (nCurSel >= m_klineData.size()) {
				nCurSel = -1;
			}
		}
		return nCurSel;
	}

	/**
	 * Reports the selected bar and the previous bar's close to the parent; the first bar is paired
	 * with its own close. It also refreshes m_sCurTime for the label in drawKline and takes focus,
	 * which turns the selection line black.
	 */
	protected void notifyParentLayout() {
		if (m_parentLayout != null) {
			if (m_nCurSelect == -1) {
				return;
			}
			if (m_klineData != null) {
				StockDayData curData;
				StockDayData preData;
				if (m_nCurSelect >= m_klineData.m_ayDayData.size()
						|| m_nCurSelect < 0) {
					// An index that is out of range falls back to the first bar rather than
					// failing.
					m_nCurSelect = 0;
				}
				curData = m_klineData.m_ayDayData.get(m_nCurSelect);
				m_sCurTime = caculateTime(curData);
				if (m_nCurSelect == 0) {
					preData = m_klineData.m_ayDayData.get(m_nCurSelect);
				} else {
					preData = m_klineData.m_ayDayData.get(m_nCurSelect - 1);
				}
				m_parentLayout.onSelectChanged(curData, preData.m_nClosePrice);
				this.requestFocus();
			}
		}
	}
	
	/**
	 * Kline types 46 to 48 give a time label; every other type, including unlisted ones, gives the
	 * plain m_nDate, so the result is never null. The time form drops the first four digits of the
	 * 8-digit date and appends m_nTime as HH:MM, so a time of 930 becomes 09:30.
	 */
	private String caculateTime (StockDayData curData) {
		int requestType = 50;
		switch (m_nKlineType) {
		case 7:
		case 44:
		case 45:
			requestType = 50;
			break;
		case 46:
		case 47:
		case 48:
			requestType = 49;
			break;
		default:
			break;
		}
		String curTime = null;
		switch (requestType) {
		case 50:
			curTime = String.format("%d", curData.m_nDate);
			break;
		case 49:
			curTime = String.format("%08d", curData.m_nDate).substring(4) + "-" + String.format("%04d", curData.m_nTime).substring(0, 2) + ":" + (String.format("%04d", curData.m_nTime).substring(2));
			break;
		default:
			break;
		}
		return curTime;
	}

	/**
	 * A press inside the B area selects that pane and moves to the next indicator name, wrapping
	 * to 0 after the last. Any press on a bar also selects that bar.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		Log.e("QcStockKlineView", "MotionEvent");
		// Clears the drag remainder so that leftover fractions from the last drag do not shift the
		// new one.
		m_fScrollRest = 0;
		float x = e.getX();
		float y = e.getY();
		if (m_rcExpressB.contains(x, y)) {
			m_nCurSelExpress = 2;
			if (m_nCurExpressB >= QcExpressHelper.m_ayExpressName.length - 1) {
				m_nCurExpressB = 0;
			} else {
				m_nCurExpressB++;
			}
			switchExpress(QcExpressHelper
					.getExpressByName(QcExpressHelper.m_ayExpressName[m_nCurExpressB]));
		}
		int nCurSel = hitTest(e.getX());
		if (nCurSel != -1)
			m_nCurSelect = nCurSel;
		invalidate();	
		return true;
	}

	/**
	 * The first onDraw only calls invalidate and draws nothing, so real drawing starts on the
	 * second pass.
	 */
	private boolean reDraw = true;
	/**
	 * Guards the one-time scaling in resize.
	 */
	private boolean first = true;
	/**
	 * Part of a drag, below one bar's width, carried from one onScroll call to the next.
	 */
	private float m_fScrollRest = 0;
	
	/**
	 * Paints a white background and then runs resize before any drawing step, because those steps
	 * read the layout it computes. The auth overlay is drawn last, only when the first auth code
	 * is 0.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (reDraw) {
			reDraw = false;
			invalidate();
		} else {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
			resize(paint);
			drawFrame(canvas);
			drawKlineAxisY(canvas);
			drawKlineAxisX(canvas);
			drawKline(canvas);
			drawExpresses(canvas);
			drawVoEx(canvas);
			if (QcRequestHelper.m_authCode[0] == 0) {
				drawAuth(canvas);
			}
		}
	}
	/**
	 * Shows the q_and_a bitmap, centred in the right third of the B area below its title row, only
	 * while the current B indicator has m_bLevel2Exp set.
	 */
	protected void drawAuth(Canvas canvas) {
		RectF rc = new RectF();
		rc.left = m_fLeftAxis + 1f * getViewWidthScale();
		rc.right = m_rcExpressB.right - 1 * getViewWidthScale();
		rc.left += (rc.right - rc.left) / 3 * 2;
		rc.top = m_fTitleHeight + m_rcExpressB.top + 1f * getViewHeightScale();
		rc.bottom = m_rcExpressB.bottom + 1f * getViewHeightScale();
		if (m_expressB != null && m_expressB.m_bLevel2Exp) {
			Bitmap bitmap = BitmapFactory.decodeResource(m_contextParent.getResources(), R.drawable.q_and_a);
			QcGraphicHelper.drawBitmapCenter(canvas, bitmap, rc, 255);
		}
	}

	/**
	 * Consumes flings without acting on them; only onScroll moves the chart.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return true;
	}

	/**
	 * A long press in the B area vibrates once (Android reads the pattern as a 200 ms delay, then
	 * 50 ms on, with -1 for no repeat), sleeps 200 ms on the calling thread, and then opens a list
	 * of indicator names. longClick keeps the following ACTION_UP from raising the auth prompt.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		if (m_rcExpressB.contains(x, y)) {
			longClick = true;
			Vibrator vibrator = (Vibrator) m_contextParent
					.getSystemService(Context.VIBRATOR_SERVICE);
			long[] pattern = { 200, 50 };
			vibrator.vibrate(pattern, -1);
			try {
				Thread.sleep(200);
			} catch (Exception e1) {

			}
			new AlertDialog.Builder(m_contextParent)
					.setTitle("请选择指标")
					.setItems(QcExpressHelper.m_ayExpressName,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// For area A only the index is stored, and switchExpress then
									// returns without a change.
									if (m_nCurSelExpress == 1) {
										m_nCurExpressA = which;
									} else {
										m_nCurExpressB = which;
									}
									int nExpress = QcExpressHelper
											.getExpressByName(QcExpressHelper.m_ayExpressName[which]);
									switchExpress(nExpress);
									// Logs the indicator change as an analytics event.
									MobclickAgent.onEvent(m_contextParent, "klineExpressConvert");
								}
							}).show();
		}
	}

	/**
	 * Turns horizontal drags into whole-bar window moves and starts a fetch of older bars once the
	 * window would move before the first bar.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (this.m_klineData == null) {
			return true;
		}
		float diff = m_fScrollRest - distanceX;
		// The distance is the movement since the previous event plus the part not yet turned
		// into bars, and floor rounds toward the left. With a width of 6, a drag of +20 gives 3
		// bars and -20 gives -4. Dragging right lowers m_nBeginPos, showing older bars.
		int nMoveCount = (int) Math.floor(diff / SINGLE_KLINE_WIDTH);
		m_fScrollRest = diff - nMoveCount * SINGLE_KLINE_WIDTH;
		if (nMoveCount == 0)
			return true;
		// Clamps the window so that its end never passes the newest bar; 150 bars with 60 slots
		// allow a begin of at most 90. With fewer bars than slots the clamp itself goes negative,
		// which takes the fetch branch.
		int nNewBegin = this.m_nBeginPos - nMoveCount;
		if (nNewBegin >= m_klineData.size() - m_nMaxDataCount) {
			nNewBegin = m_klineData.size() - m_nMaxDataCount;
		}
		// 还有多余日数据,请求
		if (nNewBegin < 0 && m_nRquestFlag) {
			try {
				// Cleared before the thread starts, so later scroll events take neither branch
				// until the reply has been handled.
				m_nRquestFlag = false;
				int requestType = 7;
				String strRequest = "";
				switch (m_nKlineType) {
				case 44:
				case 45:
					requestType = 50;
					// Asks for m_nCount bars of the same kind, positioned from the current oldest
					// bar's date (and time, for 46 to 48).
					strRequest = QcRequestHelper.getStockDateDataRequest(
							m_klineData.m_strStockCode,
							m_klineData.m_ayDayData.get(0).m_nDate, 
							m_nCount,
							m_nKlineType);
					break;
				case 46:
				case 47:
				case 48:
					requestType = 49;
					strRequest = QcRequestHelper.getStockTimeDataRequest(
							m_klineData.m_strStockCode,
							m_klineData.m_ayDayData.get(0).m_nDate,
							m_klineData.m_ayDayData.get(0).m_nTime,
							m_nCount, m_nKlineType);
					break;
				default:
					strRequest = QcRequestHelper
							.getStockDayDataRequest(
									m_klineData.m_strStockCode,
									m_klineData.m_ayDayData.get(0).m_nDate,
									m_nCount);
					break;
				}
				final String strQuery = strRequest;
				final int nType = requestType;
				// The series is captured so the reply can tell whether the chart has been reloaded
				// while the request ran.
				final StockKlineData data = m_klineData;
				new Thread(new Runnable() {
					public void run() {
						// The network call runs off the UI thread, and post hands the result back
						// to the UI thread for merging.
						final String strReply = QcRequestHelper.requestWithNet(strQuery, QcRequestHelper.REQUEST_GZIP);
						post(new Runnable() {
							public void run() {
								try {
									// A chart reloaded meanwhile keeps its new bars.
									if (data != m_klineData) {
										m_nRquestFlag = true;
										return;
									}

									StockKlineData kline = null;
									if (nType == 49) {
										kline = QcDataHelper.extractStockTimeKlineData(strReply);
									} else {
										kline = QcDataHelper.extractStockKlineData(strReply);
									}

									// Drops the current oldest bar and inserts the fetched bars,
									// in order, in front of the remaining ones.
									m_klineData.m_ayDayData.remove(0);
									m_klineData.m_ayDayData.addAll(0, kline.m_ayDayData);
									// 重新计算
									m_expressMA = QcExpressHelper.calcKlineExpress(
											1, m_klineData,
											getViewWidthScale(), getViewHeightScale());
									if (m_expressMA != null) {
										m_expressMA.m_viewParent = QcStockKlineView.this;
									}
									m_expressB = QcExpressHelper.calcKlineExpress(
											QcConfigHelper.getKExpressB(), m_klineData,
											getViewWidthScale(), getViewHeightScale());

									if (m_expressB != null) {
										m_expressB.m_viewParent = QcStockKlineView.this;
									}
									// Starts the window at the last fetched bar. For example, 100
									// fetched bars give begin 99, followed by the older view.
									QcStockKlineView.this.m_nBeginPos = Math.max(0, kline.m_ayDayData.size() - 1);
									invalidate();
									// recalcMaxMin(true) runs before notifyParentLayout, so the
									// parent is told about the new last visible bar.
									recalcMaxMin(true);
									notifyParentLayout();
									m_nRquestFlag = true;
								} catch (Exception e) {
									// Resets the flag after a failed parse or merge so that later
									// drags can fetch again.
									m_nRquestFlag = true;
								}
							}
						});
					}
				}).start();
			} catch (Exception e) {
				m_nRquestFlag = true;
			}
		} else {
			// While a fetch is pending the window does not move.
			if (m_nRquestFlag) {
				if (this.m_nBeginPos != nNewBegin) {
					this.m_nBeginPos = nNewBegin;
					notifyParentLayout();
					recalcMaxMin(true);
					invalidate();
				}
			}
		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * Reports the bar that onDown selected.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		notifyParentLayout();
		return true;
	}

	/**
	 * On ACTION_UP without a long press, if the first auth code is not 1, a tap in the B area
	 * below its title row (rc.left stays 0, so the full width counts) with a level-2 indicator
	 * shows the auth alert. With an auth code of 1 the indicators are shown and the parent is
	 * notified. Every event except MOVE is then passed to the gesture detector.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int nAction = event.getAction();
		boolean z = false;
		if (nAction == MotionEvent.ACTION_UP) {
			if (QcRequestHelper.m_authCode[0] != 1 && !longClick) {
				RectF rc = new RectF();
				rc.right = m_rcExpressB.right - 1 * getViewWidthScale();
				rc.top = m_fTitleHeight + m_rcExpressB.top + 1f
						* getViewHeightScale();
				rc.bottom = m_rcExpressB.bottom + 1f * getViewHeightScale();
				if (m_expressB != null && m_expressB.m_bLevel2Exp) {
					if (rc.contains(event.getX(), event.getY())) {
						boolean isLogin = QcRequestHelper.isLogined();
						showAuthAlert(isLogin);
					}
				}
			} else {
				if (QcRequestHelper.m_authCode[0] == 1) {
					m_bShowExpress = true;
					notifyParentLayout();
					invalidate();
				}
			}
		} else if (nAction == MotionEvent.ACTION_DOWN) {
			longClick = false;
		} else if (nAction == MotionEvent.ACTION_MOVE) {
			// MOVE events go straight to m_gestureHandler.
			return m_gestureHandler.onTouchEvent(event);
		}
		z = m_gestureHandler.onTouchEvent(event);
		return z;
	}

	/**
	 * Uses the change from the first historical sample, or the raw x when there is no history, to
	 * step the selection one bar right or left.
	 */
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float fDistance = event.getHistorySize() > 0 ? event.getX() - event.getHistoricalX(0) : event.getX();
			if (fDistance > 0) {
				stepRight();
			} else if (fDistance
					< 0) {
				stepLeft();
			}
		}
		return true;
	}

	/**
	 * Types 7, 49 and 50 replace the whole series. Type 3 is a live update, applied only for kline
	 * type 7 and only when the last visible bar is dated today.
	 */
	@Override
	public void onUpdateData(Object data, int nDataType) {
		if (nDataType == 7
				|| nDataType == 49
				|| nDataType == 50
				|| nDataType == 3) {
			StockKlineData tempKline = (StockKlineData) data;
			int nSize = tempKline.size();
			if (nDataType == 50
					|| nDataType == 49
					|| nDataType == 7) {
				 m_klineData = tempKline;
	             // 重新计算
	             m_expressMA = QcExpressHelper.calcKlineExpress(1, m_klineData, getViewWidthScale(), getViewHeightScale());
	             if (m_expressMA != null)
	            	 m_expressMA.m_viewParent = this;
	             m_expressB = QcExpressHelper.calcKlineExpress(QcConfigHelper.getKExpressB(), m_klineData, getViewWidthScale(), getViewHeightScale());
	             if (m_expressB != null)
	            	 m_expressB.m_viewParent = this;
	             // Places the newest bar in the last slot: 150 bars with 60 slots give begin 90,
	             // and 40 bars give 0.
	             m_nBeginPos = Math.max(0, nSize - m_nMaxDataCount);
	             invalidate();
	             // Sets m_nStopPos and selects the last visible bar before notifyParentLayout
	             // reports it.
	             recalcMaxMin(true);
	             notifyParentLayout();
			} else if (tempKline != null 
					&& nDataType == 3
					&& m_nKlineType == 7) { // 实时更新，综合状态
				// The last visible bar's date is compared with today as a yyyyMMdd integer, and
				// nothing is replaced or recomputed unless they match, or before an earlier
				// recalcMaxMin(true) has set m_nStopPos.
				int tempDay = (m_nStopPos > 0 && m_nStopPos <= nSize) ? tempKline.m_ayDayData.get(m_nStopPos-1).m_nDate : 0;
				// Formats the device's current date in its default time zone as a yyyyMMdd integer
				// so that it can be compared with m_nDate.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				int today = Integer.valueOf(sdf.format(new Date()));
				if (today == tempDay) { // 实时行情提供了今天的信息
					this.m_klineData = tempKline;
					m_expressMA = QcExpressHelper.calcKlineExpress(1, m_klineData, getViewWidthScale(), getViewHeightScale());
		            if (m_expressMA != null)
		            	m_expressMA.m_viewParent = this;
		            m_expressB = QcExpressHelper.calcKlineExpress(QcConfigHelper.getKExpressB(), m_klineData, getViewWidthScale(), getViewHeightScale());
		            if (m_expressB != null)
		            	m_expressB.m_viewParent = this;
		            invalidate();
		            // Keeps the window and the selection and only recomputes the price bounds over
		            // the updated bars.
		            recalcMaxMin(false);
		            // The parent is told only when the selected bar is the newest one, the bar
		            // that live updates change.
		            if (this.getCurSelect()+1 == this.m_klineData.size()) {
		            	notifyParentLayout();
		            }
				}
			}
			
			if (!clickAlertInfo) {
				clickAlertInfo = true;
				Toast.makeText(m_contextParent, "你知道吗？点击或者长按指标可以切换哦~", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Seeds the bounds with the begin bar and widens them over [begin, stop). It then widens them
	 * to the MA's own bounds, truncated to int, and passes the result back to the MA so that
	 * candles and overlay share one scale. With true it also moves the stop to the window end and
	 * selects the last visible bar.
	 */
	protected void recalcMaxMin(boolean location) {
		if (m_klineData != null) {
			m_nMaxPrice = m_klineData.m_ayDayData.get(m_nBeginPos).m_nHiPrice;
			m_nMinPrice = m_klineData.m_ayDayData.get(m_nBeginPos).m_nLoPrice;
			if (location) {
				m_nStopPos = Math.min(m_klineData.size(), m_nBeginPos
						+ m_nMaxDataCount);
                m_nCurSelect = m_nStopPos - 1;
			}
			
			for (int i = m_nBeginPos; i < m_nStopPos; ++i) {
				m_nMaxPrice = Math
						.max(m_klineData.m_ayDayData.get(i).m_nHiPrice,
								m_nMaxPrice);
				m_nMinPrice = Math
						.min(m_klineData.m_ayDayData.get(i).m_nLoPrice,
								m_nMinPrice);
			}
			if (m_expressMA != null) {
				m_expressMA.calcBoundValues(m_nBeginPos, m_nStopPos);
				m_nMaxPrice = Math.max((int)m_expressMA.m_dMaxValue, m_nMaxPrice);
				m_nMinPrice = Math.min((int)m_expressMA.m_dMinValue, m_nMinPrice);
			}
		} else {
			m_nMaxPrice = 0;
			m_nMinPrice = 0;
		}
		if (m_expressMA != null)
			m_expressMA.setBoundValues(m_nMaxPrice, m_nMinPrice);
	}

	/**
	 * Releases the series and both indicators. m_klineData becomes null so that drawKline and
	 * drawKlineAxisX return early.
	 */
	@Override
	public void release() {
		if (m_klineData != null) {
			m_klineData.release();
		}
		m_klineData = null;
		if (m_expressMA != null) {
			m_expressMA.release();
		}
		if (m_expressB != null) {
			m_expressB.release();
		}
	}

	/**
	 * On the first call it scales the constant margins once. It then divides the height: with
	 * height 800, scale 1 and width 480, the base height is 790 − 20 − 60 = 710, the main area is
	 * 532.5, the pane is 142 and the pane's y is 592.5. The slot count is (476 − 3 − 6)/6,
	 * truncated to 77.
	 */
	protected void resize(Paint paint) {
		if (first) {
			m_fLeftAxis = 3.0f;
			SINGLE_KLINE_WIDTH = SINGLE_KLINE_WIDTH * getViewWidthScale();
			KLINE_MARGIN = KLINE_MARGIN * getViewWidthScale();
			m_fBottomAxis = m_fBottomAxis * getViewHeightScale();
			m_fLeftAxis = m_fLeftAxis * getViewWidthScale();
			m_fRightMargin = m_fRightMargin * getViewWidthScale();
			m_fTitleHeight = m_fTitleHeight * getViewHeightScale();
			m_fTopMargin = m_fTopMargin * getViewHeightScale();
			m_fVoExHeight = m_fVoExHeight * getViewHeightScale();
			first = false;
		}
		
		float nWidth = getWidth() - m_fRightMargin;
		float nHeight = getHeight() - m_fTopMargin;
		m_fMainHeight = (nHeight - m_fBottomAxis - m_fTitleHeight * 3f) * 3f / 4f;
        m_fExpressHeight = (nHeight - m_fBottomAxis - m_fTitleHeight * 3f) / 5f;
        m_fExpressY = m_fTopMargin + m_fTitleHeight + m_fMainHeight + m_fVoExHeight;
        m_nMaxDataCount = (int)((nWidth - m_fLeftAxis - KLINE_MARGIN) / SINGLE_KLINE_WIDTH);
        m_rcKline.left = 0;
        m_rcKline.right = getWidth();
        m_rcKline.top = m_fTopMargin;
        // The price rectangle spans the full width, and its bottom sits one scaled pixel above the
        // end of the main area.
        m_rcKline.bottom = m_fTopMargin + m_fTitleHeight + m_fMainHeight - 1f * getViewHeightScale();
        m_rcExpressB.left = 0;
        m_rcExpressB.right = getWidth() - 1f * getViewWidthScale();
        m_rcExpressB.top = m_fExpressY;
        m_rcExpressB.bottom = m_fExpressY + m_fTitleHeight + m_fExpressHeight - 1f * getViewHeightScale();
	}

	/**
	 * Clears the previous stock's series and indicators so that nothing from it is drawn before
	 * onUpdateData delivers new data.
	 */
	@Override
	public void setStockInfo(QcStockInfo stockInfo) {
		super.setStockInfo(stockInfo);
		m_klineData = null;
		m_expressMA = null;
		m_expressB = null;
		this.invalidate();
	}

	/**
	 * 向左移一位
	 */
	protected void stepLeft() {
		// Moves the selection one bar older. When it leaves the window, the window shifts left by
		// one; recalcMaxMin(true) then moves m_nCurSelect to the last visible bar, and the
		// assignment below puts it back on nNext.
		int nNext = m_nCurSelect - 1;
		if (nNext < 0)
			return;
		if (nNext < m_nBeginPos) {
			m_nBeginPos--;
			recalcMaxMin(true);
		}
		if (m_nCurSelect != nNext) {
			m_nCurSelect = nNext;
			invalidate();
			notifyParentLayout();
		}
	}

	/**
	 * 向右移一位
	 */
	protected void stepRight() {
		// Moves the selection one bar newer and stops at the last bar. Reaching the stop position
		// shifts the window right by one; nPrev is saved first because recalcMaxMin(true) rewrites
		// m_nCurSelect.
		int nNext = m_nCurSelect + 1;
		if (nNext >= m_klineData.size())
			return;
		int nPrev = m_nCurSelect;
		if (nNext >= m_nStopPos) {
			m_nBeginPos++;
			recalcMaxMin(true);
		}
		if (nPrev != nNext) {
			m_nCurSelect = nNext;
			invalidate();
			notifyParentLayout();
		}
	}

	/**
	 * 更换指标线
	 * 
	 * @param nNewExpress
	 */
	public void switchExpress(int nNewExpress) {
		// Only the B pane can be replaced. When the type differs, it is rebuilt over the current
		// series and saved as the default, and a toast reports a failed save. An unchanged type
		// only triggers a redraw.
		QcExpressData curExpress = null;
		if (m_nCurSelExpress == 1) { // 选定A区
			// TODO:待实现
		} else {
			curExpress = m_expressB;
		}
		if (curExpress == null) {
			return;
		}
		int nCurExpType = curExpress.getExpressType();
		if (nCurExpType != nNewExpress) {
			boolean bChanged = false;
			if (m_nCurSelExpress == 1) {
				// TODO:待实现
			} else {
				m_expressB = QcExpressHelper.calcKlineExpress(nNewExpress,
						m_klineData, getViewWidthScale(), getViewHeightScale());
				m_expressB.m_viewParent = this;
				bChanged = true;
			}
			if (bChanged) {
				if (!QcConfigHelper.saveKExpressB(nNewExpress)) {
					Toast.makeText(this.m_contextParent, "Express Save Fail",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
		invalidate();
	}

	/**
	 * Switches the detail layout to view 3, reloads the current stock from DataBaseUtil with
	 * m_nRefresh set, hands it to the layout and asks the layout for new data.
	 */
	@Override
	protected void refreshView() {
		if (stockLayout != null) {
			stockLayout.switchStockDetail(3, true);
			QcStockInfo stockInfo = DataBaseUtil.getStock(m_curStock.m_strCode);
			stockInfo.m_nRefresh = true;
			stockLayout.setStockInfo(stockInfo);
			stockLayout.requestData();
			invalidate();
		}
	}
}
