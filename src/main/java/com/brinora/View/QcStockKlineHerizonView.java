/*
 * Draws a landscape candlestick chart for one stock, with a moving-average overlay on the price
 * area, a lower indicator panel, zoom buttons and a selected-bar marker. getRequestData builds the
 * fetch request, and onUpdateData installs the reply, rebuilds both indicators and sets the
 * visible window. onDraw first calls resize to lay out every area for the current zoom, then
 * paints frame, axis, bars and indicators. Touch input goes through a GestureDetector: taps select
 * bars, drags shift the window and can fetch older bars on a worker thread, and the plus/minus
 * icons change the zoom level. The window fields (m_nBeginPos, m_nStopPos, m_nCurSelect, offset)
 * and the price bounds are shared by every path, so recalcMaxMin must run after the window moves.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Listens for gestures itself, so m_gestureHandler hands tap, press, scroll and fling callbacks
 * back to this instance.
 */
public class QcStockKlineHerizonView extends QcBaseView implements GestureDetector.OnGestureListener{
		
	/**
	 * Stores the given size in the base-class fields m_rawWidth and m_rawHeight.
	 */
	public void setWidthAndHeight(float width,float height){
		m_rawWidth = width;
		m_rawHeight = height;
	}
	
	private QcBaseDetailLayout stockLayout;
	public void setStockLayout(QcBaseDetailLayout stockLayout) {
		this.stockLayout = stockLayout;
	}


	protected static final int MAX_KLINE_COUNT = 600;
	/**
	 * Bars asked for per request: getRequestData sets it to 100 or 200, and older-bar fetches in
	 * onScroll reuse it.
	 */
	protected int m_nCount = 0;	
    /**
     * Number of bars between the right edge of the window and the newest bar, used to restore the
     * window after a zoom change.
     */
    protected int offset;
	/**
	 * Set once the indicator hint toast has been shown, so it appears only once per view instance.
	 */
	protected boolean clickAlertInfo = false;
	/**
	 * Set by a long press on the indicator panel, so the finger-up that ends it skips the
	 * tap-on-icon handling.
	 */
	protected boolean longClick = false;
	protected boolean state_down = false;
	/**
	 * Horizontal drag distance already turned into whole-bar moves during the current gesture;
	 * onDown resets it.
	 */
	private float m_fScrollApplied = 0f;
	
	protected boolean m_bShowExpress = true;
	private int m_clrLine = Color.rgb(171,170,170);
		
	protected QcExpressData m_expressB = null;
	protected QcExpressData m_expressMA = null;
	
	/**
	 * These sizes start in unscaled units; resize multiplies most of them by the view scale on the
	 * first draw only.
	 */
	protected float KLINE_MARGIN = 6f;
	protected float SINGLE_KLINE_WIDTH = 6f;
	protected float m_fBottomAxis = 5f;
	protected float m_fExpressHeight = 0f;
	protected float m_fExpressY = 0f;
	protected float m_fLeftAxis = 40f;
	protected float m_fMainHeight = 0f;
	protected float m_fRightMargin = 4f;
	protected float m_fTitleHeight = 0f;
	protected float m_fExBTitleHeight = 12f;
	protected float m_fTopMargin = 4f;
	protected float m_fLeftUnitWidth = 40f;
	protected float m_fVoExHeight = 25f;
	
	protected GestureDetector m_gestureHandler = new GestureDetector(this);
	protected StockKlineData m_klineData = null;
	/**
	 * Index of the first visible bar; m_nStopPos is one past the last visible bar.
	 */
	protected int m_nBeginPos = -1;
	protected int m_nCurSelect = -1;
	/**
	 * Which indicator panel has focus; 2 means the lower panel m_expressB, and 1 means an
	 * indicator A that this view never draws.
	 */
	protected int m_nCurSelExpress = 2;
	protected int m_nCurExpressA = 0;
	protected int m_nCurExpressB = 0;
	protected int m_nMaxDataCount = 0;
	/**
	 * Price bounds of the visible window, kept in the same integer units as the bar prices
	 * (thousandths, since the Y axis divides by 1000).
	 */
	protected int m_nMaxPrice = 0;
	protected int m_nMinPrice = 0;
	protected int m_nStopPos = -1;
	
	public QcBaseRelativeLayout m_parentLayout = null;
	protected RectF m_rcExpressB = new RectF();
	protected RectF m_rcKline = new RectF();
	protected long m_lTime = 0;
	/**
	 * Chart type; 44–45 and 46–48 pick the other request builders, and any other value uses the
	 * day-bar request.
	 */
	protected int m_nKlineType = 7;
	/**
	 * Cleared while an older-bar fetch is running, so no second fetch or scroll move starts until
	 * it ends.
	 */
	protected boolean m_nRquestFlag = true;
	/**
	 * Zoom level from 1 to 4, changed by the plus/minus icons and passed to getViewWidthScale to
	 * set the bar width.
	 */
	protected int upDown = 1;
	/**
	 * Set after a zoom change so the next drawKline rebuilds the window from offset.
	 */
	protected boolean isUpDown = false;
	/**
	 * Allows one "limit reached" alert; it is cleared after the alert and set again by the next
	 * successful zoom.
	 */
	protected boolean isDialog = true;
	protected String  m_sVoExValue              =""  ;
	protected String m_sCurTime = "";

	
	public void setM_nKlineType(int m_nKlineType) {
		this.m_nKlineType = m_nKlineType;
	}
	
	public void setM_sVoExValue(String m_sVoExValue) {
		this.m_sVoExValue = m_sVoExValue;
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return super.onKeyMultiple(keyCode, repeatCount, event);
	}
	
	/**
	 * Returns 1 when the loaded code starts with one of the three prefixes, otherwise 0, also when
	 * no data is loaded; the value is passed as a flag to both indicator draws.
	 */
	private int isBroadStock() {
		if(m_klineData != null) {
			if(m_klineData.m_strStockCode.startsWith("BK")
				 || m_klineData.m_strStockCode.startsWith("SH00") 
				 || m_klineData.m_strStockCode.startsWith("SZ39")) {
				return 1; 
			}
		}
		return 0;
	}
	
	public QcStockKlineHerizonView(Context context) {
		super(context);

	}

	public QcStockKlineHerizonView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public QcStockKlineHerizonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}
	/**
	 * Gives a bar's x offset from the first visible bar, e.g. begin 10, index 13 and width 6 give
	 * 18; an index outside the window returns 0.
	 */
	protected float calcXByIndex(int nIndex)
	{
		float f = 0;
		
		if(nIndex >= m_nBeginPos && nIndex <= m_nBeginPos + m_nMaxDataCount && nIndex <= m_klineData.size())
		{
			f = (nIndex - m_nBeginPos)*SINGLE_KLINE_WIDTH;
		}
			
		return f;
	}
	
	/**
	 * Exceptions thrown by either indicator are caught here, so a failing indicator still lets
	 * onDraw paint the icons that follow.
	 */
	protected void drawExpresses(Canvas canvas)
	{
		if(m_bShowExpress)
		{
			try
			{
				if(this.m_expressMA != null)
				{		
					// The MA overlay shares the price rectangle and the bar window, so its curves
					// line up with the candles.
					this.m_expressMA.m_bShowMA = false;
					
					m_expressMA.drawExpress(canvas, m_rcKline, m_nBeginPos, m_nStopPos, 
							m_fLeftUnitWidth + m_fLeftAxis, 
							m_fTitleHeight, KLINE_MARGIN, 0, isBroadStock(),getViewWidthScale(upDown),getViewHeightScale());
				}
				
				if(this.m_expressB != null)
				{
					// nState is 1 only when the lower panel has focus (m_nCurSelExpress 2).
					int nState = 0;
					if(m_nCurSelExpress == 2)
					{
						nState = 1;
					}
					m_expressB.drawExpress(canvas, m_rcExpressB, m_nBeginPos, m_nStopPos, 
							m_fLeftUnitWidth + m_fLeftAxis, 
							m_fExBTitleHeight, KLINE_MARGIN, nState, isBroadStock(),getViewWidthScale(upDown),getViewHeightScale());
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
					
		}
	}
	
	/**
	 * Writes the m_sVoExValue text at the left of the strip between the price area and the lower
	 * panel.
	 */
	protected void drawVoEx(Canvas canvas)
	{
		Paint paint = new Paint();
		paint.setColor(Color.rgb(0,0,0));
		paint.setStyle(Paint.Style.STROKE);
		paint.setTextSize(12*getViewWidthScale());
		
		float x = m_fLeftAxis + m_fLeftUnitWidth;
		// The y sits two extra top margins below the bottom of the price area, inside the strip
		// above the lower panel.
		float y = 3 * m_fTopMargin + m_fTitleHeight + m_fMainHeight;
		
		QcGraphicHelper.drawText(m_sVoExValue, canvas, paint, x, y, 33);
	}
	
	
	/**
	 * Outlines the price area from the top margin to m_fExpressY, then the lower panel, and draws
	 * a rule under the panel's title row.
	 */
	protected void drawFrame(Canvas canvas)
	{
		Paint paint = new Paint();
		paint.setColor(m_clrLine);
		paint.setStrokeWidth(1*getViewWidthScale());
		paint.setStyle(Paint.Style.STROKE);
		
		RectF rc = new RectF();
		rc.top = m_fTopMargin;
		rc.left = m_fLeftAxis + m_fLeftUnitWidth;
		rc.bottom = m_fExpressY;
		rc.right = getWidth() - m_fRightMargin;
		
		canvas.drawRect(rc, paint);
		
		// The lower rectangle begins m_fVoExHeight below the price area, less 5 pixels, leaving
		// room for the volume text.
		rc.top =m_fExpressY + m_fVoExHeight -5;
		rc.left = m_fLeftAxis + m_fLeftUnitWidth;
		rc.bottom = getHeight() - m_fBottomAxis;
		rc.right = getWidth() - m_fRightMargin;
		canvas.drawRect(rc, paint);
		canvas.drawLine(rc.left, m_rcExpressB.top+m_fExBTitleHeight+getViewHeightScale(), rc.right, m_rcExpressB.top+m_fExBTitleHeight+getViewHeightScale(), paint);
	}
	
	/**
	 * Paints each visible bar as a body from pts[0] to pts[3] and a wick from pts[1] to pts[2],
	 * then the marker and date label for the selected bar.
	 */
	protected void drawKline(Canvas canvas)
	{	
		if(m_klineData != null)
		{
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(true);
			
			// After a zoom the bar width changes, so the start is rebuilt from the distance to the
			// newest bar, e.g. size 200, offset 10 and 57 visible bars give 133.
			if(isUpDown){
				m_nBeginPos = Math.max(0, m_klineData.size()-offset-m_nMaxDataCount);
				recalcMaxMin(true);
			}
			int nLastIndex = Math.min(m_klineData.size(), m_nBeginPos + m_nMaxDataCount) - 1;
			for(int i = m_nBeginPos; i <= nLastIndex; ++i)
			{										
				float[] pts = QcGraphicHelper.calcKlinePts(m_klineData.m_ayDayData.get(i), m_nMaxPrice, m_nMinPrice, m_fMainHeight, m_fTitleHeight + m_fTopMargin);
				int nDiff = m_klineData.m_ayDayData.get(i).m_nClosePrice - m_klineData.m_ayDayData.get(i).m_nOpenPrice;
				// Red for a close at or above the open, green for a lower close.
				if(nDiff >= 0)
				{
					paint.setColor(Color.RED);
					// A flat body would vanish, so it is given one scaled pixel of height, upward
					// for rising bars and downward for falling ones.
					if(pts[3] - pts[0] == 0)
					{
						pts[3] = pts[0] + 1*getViewHeightScale();
					}
				}
				else
				{
					paint.setColor(Color.rgb(84,145,95));
					if(pts[3] - pts[0] == 0)
					{
						pts[3] = pts[0] - 1*getViewHeightScale();
					}
				}
				
				// Bars start after the left axis, the label column and KLINE_MARGIN.
				float x = KLINE_MARGIN+m_fLeftAxis + calcXByIndex(i) + m_fLeftUnitWidth;
		
				paint.setStrokeWidth(1*getViewWidthScale());
				
				canvas.drawRect(x, pts[0], x + 5*getViewWidthScale(upDown), pts[3], paint);
				paint.setStrokeWidth(1*getViewWidthScale());
				canvas.drawLine(x + 2.5f*getViewWidthScale(upDown), pts[1], x + 2.5f*getViewWidthScale(upDown), pts[2], paint);
				
				if(i == m_nCurSelect)
				{
					//选中K线的竖线及日期标签
					int nColor = Color.MAGENTA;
					if(isFocused()) nColor = Color.BLACK;
					QcGraphicHelper.paintDashLine(x + 2.5f*getViewWidthScale(upDown),
							m_fTopMargin+m_fTitleHeight+1*getViewHeightScale(), x + 2.5f*getViewWidthScale(upDown), m_rcExpressB.bottom, 0.5f*getViewWidthScale(upDown), canvas, nColor, QcGraphicHelper.QcDashLineType.DT_DotDot2);
					// The date label is centred on the bar, then clamped so it stays at least 7
					// scaled pixels from the left and clear of the right edge.
					float datex = x - paint.measureText(m_sCurTime)/2 -  2.5f*getViewWidthScale();
					float datey = m_fTopMargin*3.5f + m_fTitleHeight+m_fMainHeight;
					
					if(datex <= 7*getViewWidthScale()){
						datex = 7*getViewWidthScale();
					}else if(paint.measureText(m_sCurTime)+datex+30 >= getWidth()-23*getViewWidthScale() ){
						datex = (getWidth()-23*getViewWidthScale())-paint.measureText(m_sCurTime)-30;
					}
					
					paint = new Paint();
					paint.setAntiAlias(true);
					paint.setColor(Color.BLACK);
					paint.setStyle(Paint.Style.STROKE);
					paint.setTextSize(12*getViewWidthScale());
					paint.setStrokeWidth(1*getViewWidthScale());
			        // The label box is first stroked in black and then filled white, so only the
			        // text drawn afterwards shows inside it.
			        RectF rectF = new RectF(datex-5,datey-12,paint.measureText(m_sCurTime)+ datex + 5, datey+12);  
			        // 画圆角矩形
			        canvas.drawRoundRect(rectF, 5, 5, paint); 
			        paint.setColor(Color.WHITE);
			        paint.setStyle(Paint.Style.FILL);
			        canvas.drawRoundRect(rectF, 5, 5, paint);
			        paint.setColor(Color.BLACK);					
					QcGraphicHelper.drawText(m_sCurTime, canvas, paint, datex, datey, 33);
				}
			}
			// Cleared so later draws keep the window the scroll and step code set.
			isUpDown = false;
		}
	}
	
	/**
	 * Labels the dates of the first and last visible bars; the first four digits of each date
	 * number are dropped, so an eight-digit value keeps its last four.
	 */
	protected void drawKlineAxisX(Canvas canvas)
	{
		if(m_klineData != null)
		{
			//画x轴 坐标
			Paint paint = new Paint();
			paint.setAntiAlias(true);
	
			// Pulls the start back onto the last bar when it has run past the end of the data.
			if(m_nBeginPos >= m_klineData.m_ayDayData.size())
				m_nBeginPos = m_klineData.m_ayDayData.size() - 1;
			int nDate = m_klineData.m_ayDayData.get(m_nBeginPos).m_nDate;
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(12*getViewWidthScale());
			paint.setStrokeWidth(1*getViewWidthScale());

			String str = String.format("%d", nDate);
				str = str.substring(4);
			
			float x = m_fLeftAxis + m_fLeftUnitWidth;
			float y = (getHeight()-m_fBottomAxis/2);
			
			QcGraphicHelper.drawText(str, canvas, paint, x, y, 33);
			
			//nLastIndex 取nBeginPos + m_nMaxDataCount 和 m_klineData.size()的最小值
			int nLastIndex = Math.min(m_klineData.size(), m_nBeginPos + m_nMaxDataCount) - 1;
			nDate = m_klineData.m_ayDayData.get(nLastIndex).m_nDate;
			str = String.format("%d", nDate);
				str = str.substring(4);
				
			x = m_fLeftAxis + m_fLeftUnitWidth + KLINE_MARGIN + calcXByIndex(nLastIndex);
			QcGraphicHelper.drawText(str, canvas, paint, x, y,  34);
			
		}
	}
	
	/**
	 * Draws five price labels with dashed grid lines, splitting the price area into six equal
	 * bands.
	 */
	protected void drawKlineAxisY(Canvas canvas)
	{
		//画y轴 坐标
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		float fVStep = m_fMainHeight / 6f;
		double dPriceStep = 0;
		// The range is divided by 6000 to get one sixth of it in display units, e.g. max 12000 and
		// min 6000 give a step of 1.0 and labels 11.00, 10.00 and so on; with no prices the step
		// stays 0.
		if(m_nMaxPrice != 0)
			dPriceStep = (m_nMaxPrice - m_nMinPrice) / 6000.0;
		
		float x = m_fLeftAxis; 
		float f = m_fTopMargin + m_fTitleHeight;
		paint.setTextSize(12*getViewWidthScale());
		
		for(int i = 1; i < 6; ++i)
		{
			float y = m_fTopMargin + m_fTitleHeight + i*fVStep;
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.FILL);
			
			paint.setStrokeWidth(1*getViewWidthScale());
			
			String str = QcDataHelper.double2String(m_nMaxPrice / 1000.0 - i * dPriceStep, 2);
			 
			// Labels sit at the left edge of the view, in the left label column.
			QcGraphicHelper.drawText(str, canvas, paint, 1*getViewWidthScale(), y, 9);
			paint.setColor(m_clrLine);
			
			QcGraphicHelper.paintDashLine(m_fLeftUnitWidth + x+1*getViewWidthScale(), y, getWidth() - m_fRightMargin, y, 0.5f*getViewWidthScale(), canvas, m_clrLine, QcGraphicHelper.QcDashLineType.DT_DashDash);
		}
	}
	
	@Override
	public int getCurSelect()
	{
		return m_nCurSelect;
	}
	
	/**
	 * Appends one request URL and its reply type, which onUpdateData later receives; it does
	 * nothing without a current stock or lists.
	 */
	@Override
	public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType)
	{
		if(this.m_curStock == null || ayRequestURL == null || ayRequestType == null)
			return;
		//横屏K线布局取200条数据
		m_nCount = 100;
		// The class check is exact, so a subclass of QcHorizonKlineLayout still gets 100 bars.
		if(this.m_parentLayout != null && this.m_parentLayout.getClass() == QcHorizonKlineLayout.class) m_nCount = 200;
		String strRequest;
		// The default 7 is the day-bar reply type, while 50 marks date-based replies and 49
		// time-based ones; onUpdateData accepts all three.
		int nRequestType = 7;
		switch(m_nKlineType)
		{
		case 44:
    	case 45:
    		strRequest = QcRequestHelper.getStockDateDataRequest(this.m_curStock.m_strCode, 0, m_nCount, m_nKlineType);
    		nRequestType = 50;
    		break;
		case 46:
		case 47:
    	case 48:
    		strRequest = QcRequestHelper.getStockTimeDataRequest(m_curStock.m_strCode, 0, 0, m_nCount, m_nKlineType);
    		nRequestType = 49;
    		break;
			default:
				strRequest = QcRequestHelper.getStockDayDataRequest(this.m_curStock.m_strCode, 0, m_nCount);
		}
		ayRequestURL.add(strRequest);
		ayRequestType.add(nRequestType);
	}
	
	/**
	 * Turns an x position into a bar index, e.g. x 100 with axis 3, label column 40, margin 6 and
	 * width 6 gives 8 bars past the start; it returns -1 outside the view width, without data, or
	 * past the last bar.
	 */
	protected int hitTest(float x)
	{
		int nCurSel = -1;
		if(x < 0 || x > this.getWidth())
			nCurSel = -1;
		else
		{
			nCurSel = (int)(((x-m_fLeftAxis - m_fLeftUnitWidth - KLINE_MARGIN) / SINGLE_KLINE_WIDTH)) + m_nBeginPos; 
			if(m_klineData == null)
			{
				nCurSel = -1;
			}
			else if(nCurSel >= m_klineData.size())
			{
				nCurSel = -1;
			}
		}
		return nCurSel;
	}
	
	/**
	 * Reports the selected bar and the previous bar's close to the parent layout, and builds the
	 * date label that drawKline shows.
	 */
	protected void notifyParentLayout()
	{
		if(m_parentLayout != null && m_nCurSelect != -1 && m_klineData != null)
		{
			// A selection beyond the data is reset to the first bar rather than skipped.
			if(m_nCurSelect >= m_klineData.m_ayDayData.size() || m_nCurSelect < 0)
				m_nCurSelect = 0;
			StockDayData curData = m_klineData.m_ayDayData.get(m_nCurSelect);
			m_sCurTime = caculateTime(curData);
			StockDayData preData;
			// The first bar has no previous bar, so its own close is the reference price.
			if(m_nCurSelect == 0) preData = m_klineData.m_ayDayData.get(m_nCurSelect);
			else preData = m_klineData.m_ayDayData.get(m_nCurSelect-1);
			m_parentLayout.onSelectChanged(curData, preData.m_nClosePrice);
			// Taking focus turns the selection line from magenta to black in drawKline.
			requestFocus();
		}
	}

	/**
	 * Chart types 46–48 give a month-day and hour:minute label, while every other type gives the
	 * full date number.
	 */
	private String caculateTime(StockDayData curData) {
		int nRequestType = 50;
		switch(m_nKlineType)
		{
		case 7:
		case 44:
    	case 45:
    		nRequestType = 50;
    		break;
		case 46:
		case 47:
    	case 48:
    		nRequestType = 49;
    		break;
		default:
			break;
		}
		String curTime = null;
		switch(nRequestType){
		case 49:
			// Times are zero-padded to four digits, e.g. 935 becomes "0935" and prints as "09:35",
			// after the date's last four digits and a dash.
			curTime = new StringBuilder(
					String.format("%08d", curData.m_nDate)
						.substring(4))
					.append("-")
					.append(String.format("%04d", curData.m_nTime).substring(0, 2))
					.append(":")
					.append(String.format("%04d", curData.m_nTime).substring(2))
					.toString();
			break;
		case 50:
			curTime = String.format("%d", curData.m_nDate);
			break;
		}
		
		return curTime;
	}
	
	/**
	 * A press on the lower panel also moves it to the next indicator name, wrapping to the first
	 * after the last one.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		
		float x = e.getX();
		float y = e.getY();
		if(m_rcExpressB.contains(x, y))
		{
			m_nCurSelExpress = 2;
			if(m_nCurExpressB >= QcExpressHelper.m_ayExpressName.length - 1)
				m_nCurExpressB = 0;
			else
				m_nCurExpressB++;
			
			switchExpress(QcExpressHelper.getExpressByName(QcExpressHelper.m_ayExpressName[m_nCurExpressB]));
			
		}
		
		// A new gesture starts measuring its drag from zero.
		m_fScrollApplied = 0f;
		int nCurSel = hitTest(e.getX());
		if(nCurSel != -1)
		{
			m_nCurSelect = nCurSel;
		}
		invalidate();
		return true;
	}
	
    /**
     * The first layout (old size zero) is skipped, since the first draw will lay out anyway.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);
    	if(oldw == 0 || oldh == 0)
    		return;
    	invalidate();
    }
    
	private boolean reDraw = true;
	private boolean first = true;
	@Override
	protected void onDraw(Canvas canvas) {
		System.out.println("getheight===" + getHeight() + ",/ngetwidth===" + getWidth() +
				",/ngetViewHeightScale==" + getViewHeightScale() +
				",/ngetViewWidthScale===" + getViewWidthScale());
		if(reDraw){
			invalidate();
			reDraw = false;
		}else{
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
			
			// resize must run before drawing, because it computes the bar width, panel sizes and
			// visible count from the current view size and zoom.
			resize(paint);
			
			//画框
			drawFrame(canvas);
			//画Y坐标
			drawKlineAxisY(canvas);
			//画VO
			drawVoEx(canvas);
			//画K线
			this.drawKline(canvas);//绘制K线图
			//画指标
			this.drawExpresses(canvas);//绘制指标
			
			drawUpOrDown(canvas);
	    	
			// The locked-indicator icon is drawn only when the first auth code is 0.
			if(QcRequestHelper.m_authCode[0]==0){
				drawAuth(canvas);
			}
		}
	}

	/**
	 * Draws the plus and minus icons at 4/5 of the chart width; the rectangles must match the ones
	 * onTouchEvent tests, or taps miss the icons.
	 */
	protected void drawUpOrDown(Canvas canvas) {
		RectF rc = new RectF();
    	rc.left = m_rcKline.right/5*4 + 10*getViewHeightScale();
    	rc.right = m_rcKline.right/5*4 + 35*getViewHeightScale();
    	rc.top = m_fTitleHeight + m_rcKline.top + (m_rcKline.bottom/1.8f);
    	rc.bottom = m_rcKline.bottom + 1*getViewHeightScale();
    	// Each icon is decoded on every draw and recycled straight after use.
    	Bitmap upbitmap = BitmapFactory.decodeResource(m_contextParent.getResources(),R.drawable.plus);
    	QcGraphicHelper.drawBitmapCenter(canvas, upbitmap, rc, 255);
    	upbitmap.recycle();
    	
    	RectF rc2 = new RectF();
    	rc2.left = m_rcKline.right/5*4 + 40*getViewHeightScale();
    	rc2.right = m_rcKline.right/5*4 + 55*getViewHeightScale();
    	rc2.top = m_fTitleHeight + m_rcKline.top + (m_rcKline.bottom/1.8f);
    	rc2.bottom = m_rcKline.bottom + 1*getViewHeightScale();
    	Bitmap downbitmap = BitmapFactory.decodeResource(m_contextParent.getResources(),R.drawable.minus);
    	QcGraphicHelper.drawBitmapCenter(canvas, downbitmap, rc2, 255);
    	downbitmap.recycle();
	}

	/**
	 * Shows the icon only for a level-2 indicator, in the right third of the lower panel;
	 * onTouchEvent uses the same rectangle to open the login prompt.
	 */
	protected void drawAuth(Canvas canvas) {
		RectF rc = new RectF();
    	rc.left = m_fLeftAxis + m_fLeftUnitWidth + 1*getViewWidthScale();
    	rc.right = m_rcExpressB.right - 1*getViewWidthScale();
    	rc.left += (rc.right - rc.left) / 3 * 2;
    	rc.top = m_fTitleHeight + m_rcExpressB.top +  1*getViewHeightScale();
    	rc.bottom = m_rcExpressB.bottom + 1*getViewHeightScale();
    	if(m_expressB != null && m_expressB.m_bLevel2Exp)
    	{
    		Bitmap bitmap = BitmapFactory.decodeResource(m_contextParent.getResources(),R.drawable.q_and_a);
    		QcGraphicHelper.drawBitmapCenter(canvas, bitmap, rc, 255);
    		bitmap.recycle();	
    	}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
		float velocityY) {
	
	return true;
	}

	/**
	 * A long press on the lower panel vibrates, then offers a dialog listing every indicator name.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		if(m_rcExpressB.contains(x, y))
		{
			longClick = true;
			Vibrator vibrator = (Vibrator)m_contextParent.getSystemService(Context.VIBRATOR_SERVICE);
			// With repeat -1 the pattern runs once: 200 ms off, then 50 ms of vibration.
			long[] pattern = {200,50};
			vibrator.vibrate(pattern, -1);
			try {
				Thread.sleep(200);
			} catch (Exception ex) {
				// 忽略中断
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(m_contextParent);
			builder.setTitle("请选择指标");
			builder.setItems(QcExpressHelper.m_ayExpressName,
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the lower panel's index and indicator change here, since
							// switchExpress ignores panel 1.
							if(m_nCurSelExpress == 1)
							{
								m_nCurExpressA = which;
								
							}
							else
							{
								m_nCurExpressB = which;
							}
							int nExpress = QcExpressHelper.getExpressByName(QcExpressHelper.m_ayExpressName[which]);
							switchExpress(nExpress);
						}
					});
			builder.show();
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if(m_klineData != null)
		{
			float diff = e2.getX() - e1.getX() - m_fScrollApplied;
			// The distance is measured from the gesture's first down event, less the part already
			// applied by earlier scroll callbacks. A drag of 20 pixels right with 6-pixel bars gives floor(20/6) = 3,
			// so the window moves 3 bars earlier.
			int nMoveCount = (int)Math.floor(diff / SINGLE_KLINE_WIDTH);//移动K线的根数
			if(nMoveCount != 0)
			{
				m_fScrollApplied += nMoveCount * SINGLE_KLINE_WIDTH;
				int nNewBegin = m_nBeginPos - nMoveCount;
				// Dragging left past the newest bars pins the window to the end, and offset
				// becomes 0.
				if(nNewBegin >= m_klineData.size() - m_nMaxDataCount){
					
					nNewBegin = m_klineData.size() - m_nMaxDataCount;
					offset = 0;
				}
				
				// Scrolling past the first bar loads an older batch on a thread; the reply is merged
				// on the UI thread. m_nRquestFlag blocks a second load and every other scroll move
				// until this one finishes or fails.
				if(nNewBegin < 0 && m_nRquestFlag)
				{
					// While the fetch runs, offset holds the bar count beyond the window, which
					// starts at bar 0.
					offset = m_klineData.size() - m_nMaxDataCount;
					try
					{
						m_nRquestFlag = false;
						String strRequest;
						int nRequestType = 7;
						
						switch(m_nKlineType)
						{
						case 44:
	                	case 45:
	                		// Each older-bar request is anchored on the date (and time) of the
	                		// current first bar.
	                		strRequest = QcRequestHelper.getStockDateDataRequest(this.m_klineData.m_strStockCode, m_klineData.m_ayDayData.get(0).m_nDate, m_nCount, m_nKlineType);
	                		break;
						case 46:
						case 47:
	                	case 48:
	                		nRequestType = 49;
	                		strRequest = QcRequestHelper.getStockTimeDataRequest(this.m_klineData.m_strStockCode, m_klineData.m_ayDayData.get(0).m_nDate, m_klineData.m_ayDayData.get(0).m_nTime, m_nCount, m_nKlineType);
	                		break;
						default:
							strRequest = QcRequestHelper.getStockDayDataRequest(this.m_klineData.m_strStockCode, m_klineData.m_ayDayData.get(0).m_nDate, m_nCount);
						}
						
						final String strQuery = strRequest;
						final int nType = nRequestType;
						// The data instance is captured so the reply can tell whether the chart
						// was reloaded meanwhile.
						final StockKlineData data = m_klineData;
						new Thread(new Runnable() {
							public void run() {
								final String strReply = QcRequestHelper.requestWithNet(strQuery, QcRequestHelper.REQUEST_GZIP);
								post(new Runnable() {
									public void run() {
										try
										{
											// A chart reloaded meanwhile keeps its new bars.
											if(data != m_klineData)
											{
												m_nRquestFlag = true;
												return;
											}
											StockKlineData kline; 
											if(nType == 49)
												kline = QcDataHelper.extractStockTimeKlineData(strReply);
											else 
												kline = QcDataHelper.extractStockKlineData(strReply);
											// The current first bar is dropped and the fetched
											// batch is inserted at the front.
											m_klineData.m_ayDayData.remove(0);
											m_klineData.m_ayDayData.addAll(0, kline.m_ayDayData);
											// Both indicators are rebuilt because their series
											// must cover the longer data.
											m_expressMA = QcExpressHelper.calcKlineExpress(1, m_klineData,getViewWidthScale(upDown),getViewHeightScale());
											if(m_expressMA != null)m_expressMA.m_viewParent = QcStockKlineHerizonView.this;
											m_expressB = QcExpressHelper.calcKlineExpress(QcConfigHelper.getKExpressB(), m_klineData,getViewWidthScale(upDown),getViewHeightScale());
											if(m_expressB != null)m_expressB.m_viewParent = QcStockKlineHerizonView.this;
											// The window starts at the last fetched bar, right
											// before the bars that were shown before.
											m_nBeginPos = Math.max(0, kline.m_ayDayData.size()-1);
											int m_nBeginPos = QcStockKlineHerizonView.this.m_nBeginPos;
											invalidate();
											recalcMaxMin(true);
											notifyParentLayout();
											m_nRquestFlag = true;
										}
										catch(Exception e)
										{
											m_nRquestFlag = true;
											e.printStackTrace();
										}
									}
								});
							}
						}).start();
					}
					catch(Exception e)
					{
						m_nRquestFlag = true;
						e.printStackTrace();
					}

				}
				else if(m_nRquestFlag)
				{
					if(m_nBeginPos != nNewBegin)
					{
						// A drag to the right (positive count) moves the window back in time, so
						// the distance to the newest bar grows by the same count.
						offset += nMoveCount;
						m_nBeginPos = nNewBegin;
						
						notifyParentLayout();
						recalcMaxMin(true);
						invalidate();
					}
				}
			}
		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		return;
	}

	/**
	 * A tap reports the bar onDown selected to the parent layout.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		notifyParentLayout();//通知父布局刷新选中K线的行情
		return true;
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int nAction = event.getAction();
		// Zoom, auth and indicator actions happen on finger-up, before the event also reaches the
		// gesture detector.
		if(nAction == MotionEvent.ACTION_UP)//手指抬起时有效
		{
			
			RectF uprc = new RectF();
			uprc.left = m_rcKline.right/5*4 + 10*getViewHeightScale();
			uprc.right = m_rcKline.right/5*4 + 35*getViewHeightScale();
			uprc.top = m_fTitleHeight + m_rcKline.top + (m_rcKline.bottom/1.8f);
			uprc.bottom = m_rcKline.bottom + 1*getViewHeightScale();
			RectF downrc = new RectF();
			downrc.left = m_rcKline.right/5*4 + 40*getViewHeightScale();
			downrc.right = m_rcKline.right/5*4 + 55*getViewHeightScale();
			downrc.top = m_fTitleHeight + m_rcKline.top + (m_rcKline.bottom/1.8f);
			downrc.bottom = m_rcKline.bottom + 1*getViewHeightScale();
			if(uprc.contains(event.getX(), event.getY())){
					
					// Zoom goes up to level 4; each step rebuilds the indicators at the new width
					// and makes drawKline rebuild the window.
					if (upDown<4) {
						upDown ++;
						refreshZBData();
						isUpDown = true;
						isDialog = true;
					} else{
						if (isDialog) {
							showAdAlert("温馨提示", "已经放大到最大级别了");
							isDialog = false;
						}
					}
					invalidate();
			}
			if(downrc.contains(event.getX(), event.getY())){

				if (upDown>1) {
					upDown --;
					refreshZBData();
					isUpDown = true;
					isDialog = true;
				} else {
					if (isDialog) {
						showAdAlert("温馨提示", "已经缩小到最小级别了");
						isDialog = false;
					}
				}
				invalidate();
			}
			state_down = false;
			// Without auth code 1, a tap on the level-2 icon opens the login or authorization
			// prompt, unless the gesture was a long press.
			if(QcRequestHelper.m_authCode[0] != 1 && !longClick)
			{
				float x = event.getX();
				float y = event.getY();
				
		    	RectF rc = new RectF();
		    	rc.left = m_fLeftAxis + m_fLeftUnitWidth + 1*getViewWidthScale();
		    	rc.right = m_rcExpressB.right - 1*getViewWidthScale();
		    	rc.left += (rc.right - rc.left) / 3 * 2;
		    	rc.top = m_fTitleHeight + m_rcExpressB.top +  1*getViewHeightScale();
		    	rc.bottom = m_rcExpressB.bottom + 1*getViewHeightScale();
		    	if(m_expressB != null && m_expressB.m_bLevel2Exp && rc.contains(x, y))
		    	{
		    		boolean isLogin = QcRequestHelper.isLogined();
		    		showAuthAlert(isLogin);
		    	}
				invalidate();
			}
			else if(QcRequestHelper.m_authCode[0] == 1)
			{
				// With auth code 1, the indicators are shown and the parent is told about the
				// selection again.
				m_bShowExpress = true;
				notifyParentLayout();
				invalidate();
			}
		}
		else if(nAction == MotionEvent.ACTION_DOWN)
		{
			float x = event.getRawX();
			// A press outside the lower panel's horizontal band returns false, so the view does
			// not take that gesture.
			if(x <= m_rcExpressB.left + 3*getViewWidthScale() || x >= m_rcExpressB.right- 1*getViewWidthScale(upDown))
			{
				return false;
			}
			else 
			{
				longClick = false;
			}
			state_down = true;
			
			invalidate();
		}
		return m_gestureHandler.onTouchEvent(event);
	}

	/**
	 * Trackball moves step the selection one bar; the direction comes from the first history
	 * sample, or the raw x when there is none.
	 */
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_MOVE)
		{
			float fDistance = event.getHistorySize() > 0 ? event.getX() - event.getHistoricalX(0) : event.getX();
			if(fDistance > 0)
			{
				stepRight();//轨迹球向右
			}
			else if(fDistance < 0)
			{
				stepLeft();//轨迹球向左
			}
		}
		return true;
	}
	
	/**
	 * Types 7, 49 and 50 replace the whole data set; type 3 updates day bars in place under the
	 * conditions below.
	 */
	@Override
	public void onUpdateData(Object data, int nDataType) {
		if(nDataType == 7 
				|| nDataType == 49
				|| nDataType == 50
				|| nDataType == 3)
		{
			StockKlineData tempKline = (StockKlineData)data;
			int nSize = tempKline.size();
			
			if(nDataType == 7 
					|| nDataType == 49
					|| nDataType == 50){
				m_klineData = tempKline;
				
				m_expressMA = QcExpressHelper.calcKlineExpress(1, m_klineData,getViewWidthScale(upDown),getViewHeightScale());
				if(m_expressMA != null)
					m_expressMA.m_viewParent = this;
				
				m_expressB = QcExpressHelper.calcKlineExpress(QcConfigHelper.getKExpressB(), m_klineData,getViewWidthScale(upDown),getViewHeightScale());
				if(m_expressB != null)
					m_expressB.m_viewParent = this;
				// A fresh load shows the newest bars, e.g. 200 bars with 57 visible start at 153.
				m_nBeginPos = Math.max(0, nSize-m_nMaxDataCount);
				offset = 0;
				invalidate();
				recalcMaxMin(true);
				notifyParentLayout();
			}else if(tempKline != null  && m_nKlineType == 7){
				// A type 3 update is applied only when the bar just before m_nStopPos is dated
				// today and the first auth code is 1.
				int tempDay = (m_nStopPos > 0 && m_nStopPos <= nSize) ? tempKline.m_ayDayData.get(m_nStopPos-1).m_nDate : 0;
				SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
				int today = Integer.valueOf(sdf.format(new Date()));
				if (today==tempDay&&QcRequestHelper.m_authCode[0]==1) {
					m_klineData = tempKline;
				
					m_expressMA = QcExpressHelper.calcKlineExpress(1, m_klineData,getViewWidthScale(upDown),getViewHeightScale());
					if(m_expressMA != null)
						m_expressMA.m_viewParent = this;
					
					m_expressB = QcExpressHelper.calcKlineExpress(QcConfigHelper.getKExpressB(), m_klineData,getViewWidthScale(upDown),getViewHeightScale());
					if(m_expressB != null)
						m_expressB.m_viewParent = this;
					invalidate();
					// false keeps the current window and selection, so an update does not move
					// what the user is looking at.
					recalcMaxMin(false);
					// The parent is only told when the newest bar is selected, since that is the
					// bar the update changes.
					if(getCurSelect()+1 == m_klineData.size()){//最后一根线被选中
						notifyParentLayout();
					}
				}
				
			}
			
			if(!clickAlertInfo)
			{
				clickAlertInfo = true;
				Toast.makeText(m_contextParent, "你知道吗？点击或者长按指标可以切换哦~", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Starts from the first visible bar's high and low, widens them over [m_nBeginPos, m_nStopPos)
	 * and the MA bounds, then hands the result back to the MA overlay. m_nBeginPos must index an
	 * existing bar.
	 */
	protected void recalcMaxMin(boolean location)
	{
		if(m_klineData != null)
		{
			m_nMaxPrice = m_klineData.m_ayDayData.get(m_nBeginPos).m_nHiPrice;
			m_nMinPrice = m_klineData.m_ayDayData.get(m_nBeginPos).m_nLoPrice;
			// true also moves m_nStopPos to the end of the window and selects its last bar.
			if(location)
			{
				m_nStopPos = Math.min(m_klineData.size(), m_nBeginPos + m_nMaxDataCount);//最后一根K线之后的位置
				m_nCurSelect = m_nStopPos - 1;//最后一根K线的序号
			}
			
			for(int i = m_nBeginPos; i < m_nStopPos; ++i)//K线的最大最小值
			{
				m_nMaxPrice = Math.max(m_klineData.m_ayDayData.get(i).m_nHiPrice, m_nMaxPrice);
				m_nMinPrice = Math.min(m_klineData.m_ayDayData.get(i).m_nLoPrice, m_nMinPrice);
			}
			if(m_expressMA != null)
			{
				m_expressMA.calcBoundValues(m_nBeginPos, m_nStopPos);
				m_nMaxPrice = Math.max((int)m_expressMA.m_dMaxValue, m_nMaxPrice);
				m_nMinPrice = Math.min((int)m_expressMA.m_dMinValue, m_nMinPrice);
			}
		}
		else
		{
			m_nMaxPrice = 0;
			m_nMinPrice = 0;
		}
		if(m_expressMA != null)
			m_expressMA.setBoundValues(m_nMaxPrice, m_nMinPrice);
	}

	/**
	 * Frees the data and both indicators; only m_klineData is set to null afterwards.
	 */
	@Override
	public void release() {
		if(m_klineData != null)
			m_klineData.release();
		m_klineData = null;
		if(m_expressMA != null)
			m_expressMA.release();
		if(m_expressB != null)
			m_expressB.release();
	}
	
	/**
	 * Lays out the chart from the view size; fixed margins are scaled only on the first call,
	 * while bar width and right margin are recomputed each call for the zoom level.
	 */
	protected void resize(Paint paint)
	{
		//固定尺寸只在首次绘制时按比例缩放
		if (first) {
			m_fLeftAxis=3f;
			KLINE_MARGIN*=getViewWidthScale();
			//底部位置
			m_fBottomAxis*=getViewHeightScale();
			//左边位置
			m_fLeftAxis*=getViewWidthScale();
			m_fTitleHeight*=getViewHeightScale();
			m_fTopMargin*=getViewHeightScale();
			m_fLeftUnitWidth*=getViewHeightScale();
			//VO数字所在的位置
			m_fVoExHeight*=getViewHeightScale();
			m_fExBTitleHeight*=getViewHeightScale();
			first=false;
		}
		
		// These two are reset before scaling, so repeated draws do not multiply them again.
		SINGLE_KLINE_WIDTH = 6f;
		m_fRightMargin = 4f;
		SINGLE_KLINE_WIDTH*=getViewWidthScale(upDown);
		m_fRightMargin*=getViewWidthScale(upDown);
		float nWidth = getWidth()-m_fRightMargin;
		float nHeight = getHeight() - m_fTopMargin;
		//画分割线
		m_fMainHeight = (nHeight - m_fBottomAxis - 3 * m_fTitleHeight)/2;
		m_fExpressHeight = (nHeight - m_fBottomAxis - 3 * m_fTitleHeight)/4;
		m_fExpressY = m_fTopMargin+m_fTitleHeight+m_fMainHeight;
		//最多显示的K线根数
		m_nMaxDataCount = (int)((nWidth - m_fLeftAxis - m_fLeftUnitWidth - KLINE_MARGIN) / SINGLE_KLINE_WIDTH);
		
		//K线区域
		m_rcKline.left = 0;
		m_rcKline.right = getWidth();
		m_rcKline.top = m_fTopMargin;
		m_rcKline.bottom = m_fTopMargin + m_fTitleHeight + m_fMainHeight-1*getViewHeightScale();
		//副图指标区域
		m_rcExpressB.left = m_fLeftUnitWidth+0;
		m_rcExpressB.right = getWidth() - 1*getViewWidthScale();
		m_rcExpressB.top = m_fExpressY + m_fVoExHeight;
		m_rcExpressB.bottom = getHeight() - m_fBottomAxis;
	}	

	/**
	 * Clearing the data makes the next draws show an empty frame until onUpdateData delivers bars
	 * for the new stock.
	 */
	@Override
	public void setStockInfo(QcStockInfo stockInfo) {
		super.setStockInfo(stockInfo);
		m_klineData = null;
		m_expressMA = null;
		m_expressB = null;
		invalidate();
	}
	
	/**
	 * Moves the selection one bar earlier, scrolling the window by one when it leaves the left
	 * edge.
	 */
	protected void stepLeft()
	{
		int nNext = m_nCurSelect - 1;
		if(nNext >= 0)
		{
			if(nNext < m_nBeginPos)
			{
				m_nBeginPos--;
				recalcMaxMin(true);
			}
			if(m_nCurSelect != nNext)
			{
				m_nCurSelect = nNext;
				invalidate();
				notifyParentLayout();
			}
		}
	}
	
	/**
	 * Moves the selection one bar later, scrolling the window by one when it passes m_nStopPos; at
	 * the last bar nothing changes.
	 */
	protected void stepRight()
	{
		int nNext = m_nCurSelect + 1;
		if(nNext < m_klineData.size())
		{
			int nPrev = m_nCurSelect;
			if(nNext >= m_nStopPos)
			{
				m_nBeginPos++;
				recalcMaxMin(true);
			}
			if(nPrev != nNext)
			{
				m_nCurSelect = nNext;
				invalidate();
				notifyParentLayout();
			}
		}
	}
	
	/**
	 * Acts only on the lower panel and only when it has an indicator; a different type is rebuilt,
	 * saved as the stored choice, and a toast shows if saving fails.
	 */
	public void switchExpress(int nNewExpress)
	{
		QcExpressData curExpress = null;
		if(m_nCurSelExpress != 1)
			curExpress = m_expressB;
		
		if(curExpress != null)
		{
			int nCurExpType = curExpress.getExpressType();
			if(nCurExpType != nNewExpress && m_nCurSelExpress != 1)
			{
				m_expressB = QcExpressHelper.calcKlineExpress(nNewExpress, m_klineData,getViewWidthScale(upDown),getViewHeightScale());
				m_expressB.m_viewParent = this;
				if(!QcConfigHelper.saveKExpressB(nNewExpress))
				{
					Toast.makeText(m_contextParent, "Express Save Fail", Toast.LENGTH_SHORT).show();
				}
			}
			
			invalidate();
		}
	}

	/**
	 * Rebuilds both indicators at the current zoom, because each is computed with the view's width
	 * scale.
	 */
	protected void refreshZBData() {
		m_expressMA = QcExpressHelper.calcKlineExpress(1, m_klineData,getViewWidthScale(upDown),getViewHeightScale());
		if(m_expressMA != null)
			m_expressMA.m_viewParent = this;
		
		m_expressB = QcExpressHelper.calcKlineExpress(QcConfigHelper.getKExpressB(), m_klineData,getViewWidthScale(upDown),getViewHeightScale());
		if(m_expressB != null)
			m_expressB.m_viewParent = this;
	}

	/**
	 * Switches the detail layout to view 3, reloads the current stock from the database marked for
	 * refresh, and requests fresh data.
	 */
	@Override
	protected void refreshView() {
		if(stockLayout != null){
			stockLayout.switchStockDetail(3, true);
			QcStockInfo stockInfo = DataBaseUtil.getStock(m_curStock.m_strCode);
			stockInfo.m_nRefresh = true;
			stockLayout.setStockInfo(stockInfo);
			stockLayout.requestData();
			invalidate();
			}
	}
}
