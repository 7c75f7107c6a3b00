/*
 * Draws an intraday chart panel that shows either a volume series or a second indicator series,
 * both computed from one stock trend data set. The host supplies data through getRequestData and
 * then onUpdateData. A type-2 update stores the trend data and builds both series through
 * QcExpressHelper. A type-3 update copies realtime prices. On each onDraw, resize recomputes the
 * plot size from the view size, then the grid, the series selected by isVolumnLines, a label in
 * the supplied TextView and the time axis are drawn in that order. setStockInfo and initData reset
 * the margins and drop the old data, so the loading text shows until new trend data arrives.
 */
package com.brinora.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.brinora.ExpressUtils.QcExpressData;
import com.brinora.ExpressUtils.QcExpressHelper;
import com.brinora.Layout.QcBaseDetailLayout;
import com.brinora.Model.QcStockInfo;
import com.brinora.Model.StockRealtimeData;
import com.brinora.Model.StockTrendData;
import com.brinora.QcGraphicHelper;
import com.brinora.QcRequestHelper;
import com.brinora.R;
import com.brinora.Util.DataBaseUtil;

import java.util.ArrayList;

public class QcStockZlOrCjlView extends QcBaseView
{
    protected Context m_contextParent = null;
    private final int m_clrLine = Color.rgb(0xab, 0xaa, 0xaa);

    /**
     * Both series are rebuilt together from each new trend data set; onDraw draws only one of
     * them, chosen by isVolumnLines.
     */
    protected QcExpressData m_expressSecond = null;
    protected QcExpressData m_expressVOL = null;
    
    /**
     * Margins are in unscaled units. The bottom axis and the title height are scaled in place once
     * by resize. The left and right margins are multiplied by the width scale at every use.
     */
    protected float m_fBottomAxis = 20;
    protected float m_fExpHeight = 0;
    protected float m_fExpTitle = 16;
    protected float m_fLeftAxis = 42;
    protected float m_fMainHeight = 0;
    protected float m_fMainWidth = 0;
    protected float m_fRightAxis = 42;
    /**
     * Recomputed by resize on every draw; it is the height of the plot area measured down from the
     * top of the view.
     */
    protected float m_fVolHeight = 0;
    
    /**
     * Copied from type-3 updates and reset to zero by initData.
     */
    protected int m_nHiPrice = 0;
    protected int m_nLoPrice = 0;
    protected int m_nPreClose = 0;
    protected StockTrendData m_trendData = null;
    
    /**
     * Selects the volume series when true and the second series when false; it also gates the auth
     * prompt in onTouchEvent.
     */
    public boolean isVolumnLines = Boolean.TRUE;

    private boolean axisX = true;
    /**
     * Guards the one-time in-place scaling in resize; initData sets it back so the scaling happens
     * again after the margins are restored.
     */
    private boolean first = true;

    private QcBaseDetailLayout stockLayout;

    public QcStockZlOrCjlView(Context context)
    {
        super(context);
        m_contextParent = context;
    }

    public QcStockZlOrCjlView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        m_contextParent = context;
    }

    public QcStockZlOrCjlView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        m_contextParent = context;
    }

    public void setStockLayout(QcBaseDetailLayout stockLayout)
    {
        this.stockLayout = stockLayout;
    }
    
    /**
     * Returns the larger distance of the high or the low from the base, for example hi 1050, low
     * 980, base 1000 gives max(50, 20) = 50.
     */
    protected int calcSwing(int nHi, int nLow, int nBase)
    {
        int nDiff = Math.abs(nHi - nBase);

        return Math.max(nDiff, Math.abs(nLow - nBase));
    }
    
    protected void drawGrid(Canvas canvas)
    {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(this.m_clrLine);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0f * getViewWidthScale());
        
        // Four equal horizontal bands (five lines) and seven columns (eight lines). The outer
        // lines are solid and the inner ones dot-dash. With width 400, scale 1 and left margin 42,
        // m_fMainWidth is 316 and each column is about 45.1 wide.
        float fStep = this.m_fVolHeight / 4;
        float fWidth = this.m_fMainWidth / 7;
        paint.setStyle(Paint.Style.FILL);
        
        int i=0;
        for(i=0; i<5; i++)
        {
            if(i==0 || i==4)//绘制实线
            {
                paint.setStrokeWidth(1.0f * getViewWidthScale());
                canvas.drawLine(this.m_fLeftAxis * getViewWidthScale(), fStep * i, this.getWidth() - this.m_fRightAxis * getViewWidthScale(), fStep * i, paint);
                continue;
            }
            
            QcGraphicHelper.paintDashLine(this.m_fLeftAxis * getViewWidthScale(), fStep * i, this.getWidth() - this.m_fRightAxis * getViewWidthScale(), fStep * i, 1.0f * getViewWidthScale(), canvas, this.m_clrLine, QcGraphicHelper.QcDashLineType.DT_DotDash);
        }
        
        for(i=0; i<8; i++)
        {
            if(i==0 || i==7)
            {
                paint.setStrokeWidth(1.0f * getViewWidthScale());
                canvas.drawLine(this.m_fLeftAxis * getViewWidthScale() + i * fWidth, 0, this.m_fLeftAxis * getViewWidthScale() + i * fWidth, this.m_fVolHeight, paint);
                continue;
            }
            
            QcGraphicHelper.paintDashLine(this.m_fLeftAxis * getViewWidthScale() + i * fWidth, 0, this.m_fLeftAxis * getViewWidthScale() + i * fWidth, this.m_fVolHeight, 1.0f * getViewWidthScale(), canvas, this.m_clrLine, QcGraphicHelper.QcDashLineType.DT_DotDash);
        }
    }
    
    protected void drawAxisX(Canvas canvas)
    {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setTextSize(12 * getViewWidthScale());
        
        String[] strTime = new String[]{"09:30", "10:30", "11:30", "14:00", "15:00"};
        // Five labels are spread over four equal steps between the margins, for example (400 - 42
        // - 42) / 4 = 79, placing labels at x = 42, 121, 200, 279 and 358.
        float fStep = (this.getWidth() - this.m_fRightAxis * getViewWidthScale() - this.m_fLeftAxis * getViewWidthScale())/4;
        
        //09:30
        float fXPos = this.m_fLeftAxis * getViewWidthScale();
        // The label baseline sits half the already-scaled bottom margin above the view's bottom
        // edge.
        QcGraphicHelper.drawText(strTime[0], canvas, paint, fXPos, this.getHeight() - this.m_fBottomAxis/2, 33);
        for(int i=1; i<4; i++)
        {
            fXPos = this.m_fLeftAxis * getViewWidthScale() + i * fStep;
            QcGraphicHelper.drawText(strTime[i], canvas, paint, fXPos, this.getHeight() - this.m_fBottomAxis/2, 36);
        }
        
        fXPos = this.getWidth() - this.m_fRightAxis * getViewWidthScale();
        QcGraphicHelper.drawText(strTime[4], canvas, paint, fXPos, this.getHeight() - this.m_fBottomAxis/2, 34);
    }
    
    public void setWidthAndHeight(float width, float height)
    {
        // Stores the raw size into the base class fields; nothing else in this class reads them
        // directly.
        m_rawWidth = width;
        m_rawHeight = height;
    }

    protected void drawExpressSecond(Canvas canvas)
    {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        float fStep = this.m_fVolHeight / 4;
        
        paint.setColor(this.m_clrLine);
        paint.setStrokeWidth(0.5f * getViewWidthScale());
        // The midline at half the plot height is drawn even when there is no second series.
        QcGraphicHelper.paintDashLine(this.m_fLeftAxis * getViewWidthScale(), fStep * 2, this.getWidth() - this.m_fRightAxis * getViewWidthScale(), fStep * 2, 1.0f * getViewWidthScale(), canvas, this.m_clrLine, QcGraphicHelper.QcDashLineType.DT_DotDot2);
        
        if(m_expressSecond != null)
        {
            RectF rc = new RectF();
            rc.top = 0;
            rc.left = 0;
            // The rectangle height, title plus m_fExpHeight, equals m_fVolHeight because resize
            // derives m_fExpHeight as m_fVolHeight minus the title.
            rc.bottom = rc.top + m_fExpTitle + m_fExpHeight;
            rc.right = this.getWidth() - this.m_fRightAxis * getViewWidthScale();
            
            int size = this.m_trendData.size();
            // When the first auth code is 0, drawing stops 15 points short of the data end and an
            // image fills the rightmost area. Its left edge is six sevenths of the width less two
            // right margins, for example (400 - 84) / 7 * 6 ≈ 270.9.
            if(0 == (QcRequestHelper.m_authCode[0].intValue()))
            {
                // 非VIP用户屏蔽掉最后15条数据
                size -= 15;
                
                // 画”Q&A“图片
                RectF rcImg = new RectF();
                rcImg.top = rcImg.top;
                rcImg.left = (this.getWidth() - 2*this.m_fRightAxis*getViewWidthScale())/7 * 6;
                rcImg.bottom = rcImg.top + m_fVolHeight;
                rcImg.right = this.getWidth() - this.m_fRightAxis * getViewWidthScale();
                
                Context parent = m_contextParent;
                Bitmap bitmap = BitmapFactory.decodeResource(parent.getResources(), R.drawable.q_and_a2);
                QcGraphicHelper.drawBitmapRight(canvas, bitmap, rcImg, 0xFF);
                // The bitmap is decoded again on every draw and recycled right after it is drawn.
                bitmap.recycle();
            }
            
            // The flag is static, so while it is false no QcExpressData draws its title; it is
            // restored right after this one call.
            QcExpressData.m_bShowTitle = false;
            m_expressSecond.drawExpress(canvas, rc, 0, size, (this.m_fLeftAxis + 1.0f) * getViewWidthScale(), 0.0f, 0.0f, 0, isBroadStock(), getViewWidthScale(), getViewHeightScale());
            QcExpressData.m_bShowTitle = true;
        }
    }

    /**
     * 成交量线
     * 
     * @param canvas
     */
    protected void drawVolumnLines(Canvas canvas)
    {
        if(m_expressVOL != null)
        {
            RectF rc = new RectF();
            rc.top = 0;
            rc.left = 0;
            // The bottom stops one scaled unit above the plot bottom.
            rc.bottom = rc.top + m_fVolHeight - 1 * getViewHeightScale();
            rc.right = this.getWidth() - this.m_fRightAxis * getViewWidthScale();
            
            QcExpressData.m_bShowTitle = false;
            m_expressVOL.drawExpress(canvas, rc, 0, m_trendData.size(), this.m_fLeftAxis * getViewWidthScale() + 1 * getViewHeightScale(), 0.0f, 0.0f, 0, isBroadStock(), getViewWidthScale(), getViewHeightScale());
            QcExpressData.m_bShowTitle = true;
        }
    }
    
    /**
     * Returns 1 for codes starting "SH00" or "SZ39", 2 for "BK" and 0 otherwise, including when no
     * trend data is held. The value is passed unchanged to drawExpress.
     */
    private int isBroadStock()
    {
        int isBroad = 0;
        if(null != m_trendData)
        {
            if(m_trendData.m_strStockCode.startsWith("SH00") || m_trendData.m_strStockCode.startsWith("SZ39"))
            {
                isBroad = 1;
            }
            else if(m_trendData.m_strStockCode.startsWith("BK"))
            {
                isBroad = 2;
            }
        }
        return isBroad;
    }

    @Override
    public void getRequestData(ArrayList<String> ayRequest, ArrayList<Integer> ayRequestType)
    {
        // Adds nothing when either list or the current stock is missing. Otherwise it appends one
        // trend request paired with type 2, which is the type onUpdateData treats as trend data.
        if(ayRequest==null || ayRequestType==null || m_curStock == null)
            return;
        
        String strRequest = QcRequestHelper.getStockTrendRequest(m_curStock.m_strCode);
        ayRequest.add(strRequest);
        ayRequestType.add(2);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // Until trend data arrives, only the loading text is drawn.
        if(m_trendData == null)
        {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setTextSize(12 * getViewWidthScale());
            canvas.drawText("正在加载数据...", 30 * getViewWidthScale(), 30 * getViewHeightScale(), paint);
            return;
        }
        
        // resize must run first, because the grid, the series and the axis all read the sizes it
        // computes.
        resize(canvas, paint);
        drawGrid(canvas);
        String express = null;
        // Any exception while drawing the series or setting the label is printed and swallowed, so
        // the ratio label and the time axis below still run.
        try
        {
            if (isVolumnLines) {
                drawVolumnLines(canvas);
                express = "";
                if (volumnRatio == null) this.textView.setText("成交量:" + turnover);
            } else {
                drawExpressSecond(canvas);
                express = m_expressSecond.m_strExpressTitle;
                if (volumnRatio == null) this.textView.setText(m_expressSecond.m_strExpressTitle);
            }
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        // When a ratio string was supplied, this replaces the label set above with ratio, turnover
        // and the series title, which is empty in volume mode.
        if (this.volumnRatio != null) this.textView.setText("量比: " + this.volumnRatio + "\t总额: " + this.turnover + "\t" + express);
        if(this.m_trendData != null)
        {
            if (axisX) drawAxisX(canvas);
        }
    }

    public void disableAxisX()
    {
        axisX = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int nAction = event.getAction();

        // Only finger-up is checked. The hit area matches the image rectangle in
        // drawExpressSecond. The prompt appears when the auth code is not 1 or the user is not
        // logged in, and only in second-series mode. Every event is consumed by returning true.
        if(nAction == MotionEvent.ACTION_UP)
        {
            //计算"分析"按钮的展示区域
            RectF rcImg = new RectF();
            rcImg.top = rcImg.top;
            rcImg.left = (this.getWidth() - 2*this.m_fRightAxis*getViewWidthScale()) / 7 * 6;
            rcImg.bottom = rcImg.top + m_fVolHeight;
            rcImg.right = this.getWidth() - this.m_fRightAxis * getViewWidthScale();
            
            // 非收费用户弹出授权提示
            boolean bIsLogin = QcRequestHelper.isLogined();
            if (rcImg.contains(event.getX(), event.getY()))
            {
                if (1 != QcRequestHelper.m_authCode[0].intValue() || !bIsLogin) 
                {
                	if (!isVolumnLines) showAuthAlert(bIsLogin);
                }
            }
        }

        return true;
    }
    
    @Override
    protected void refreshView()
    {
    	// Does nothing without a layout. Otherwise it switches the layout, reloads the current
    	// stock from the database with its refresh flag set, asks the layout for new data and
    	// redraws.
    	if (stockLayout != null) {
        	stockLayout.switchStockDetail(1, true);

        	QcStockInfo stockInfo = DataBaseUtil.getStock(this.m_curStock.m_strCode);
        	stockInfo.m_nRefresh = true;
        	stockLayout.setStockInfo(stockInfo);
        	stockLayout.requestData();
			
			invalidate();
		}
    }
    
    /**
     * Redraws with current data, for example after isVolumnLines is changed.
     */
    public void refreshZlorCjl() {
    	invalidate();
	}

    
    @Override
    public void onUpdateData(Object data, int nDataType)
    {
        // Type 2 replaces the trend data and rebuilds both series, pointing each one back to this
        // view. Type 3 copies the realtime prices. Any type triggers a redraw.
        if(nDataType == 2)
        {
            m_trendData = (StockTrendData)data;
            m_expressVOL = QcExpressHelper.calcTrendExpress(3, m_trendData, getViewWidthScale(), getViewHeightScale());
            m_expressVOL.m_viewParent = this;
            
            m_expressSecond = QcExpressHelper.calcTrendExpress(5, m_trendData, getViewWidthScale(), getViewHeightScale());
            m_expressSecond.m_viewParent = this;
        }
        else if (nDataType == 3) 
        {
            StockRealtimeData realtimeData = (StockRealtimeData) data;
            m_nHiPrice = realtimeData.m_nHiPrice;
            m_nLoPrice = realtimeData.m_nLoPrice;
            m_nPreClose = realtimeData.m_nPreClose;
        }
        invalidate();
    }
    
    private TextView textView;
    private String turnover;
    private String volumnRatio; // 量比
    
    /**
     * Same handling as the other overload. It also stores the label view and its strings for
     * onDraw, and overwrites them on every call, even with null.
     */
    public void onUpdateData(Object data, int nDataType, TextView textView, String turnover, String volumnRatio)
    {
        if (nDataType == 2)
        {
            m_trendData = (StockTrendData)data;
            m_expressVOL = QcExpressHelper.calcTrendExpress(3, m_trendData, getViewWidthScale(), getViewHeightScale());
            m_expressVOL.m_viewParent = this;
            
            m_expressSecond = QcExpressHelper.calcTrendExpress(5, m_trendData, getViewWidthScale(), getViewHeightScale());
            m_expressSecond.m_viewParent = this;
        }
        else if (nDataType == 3) 
        {
            StockRealtimeData realtimeData = (StockRealtimeData) data;
            m_nHiPrice = realtimeData.m_nHiPrice;
            m_nLoPrice = realtimeData.m_nLoPrice;
            m_nPreClose = realtimeData.m_nPreClose;
        }
        this.turnover = turnover;
        this.volumnRatio = volumnRatio;
        this.textView = textView;
        invalidate();
    }
    
    protected void resize(Canvas canvas, Paint paint)
    {
    	// The values are multiplied in place, so repeating this on each draw would compound the
    	// scale; the flag keeps it to once until initData.
    	if (first) {
    		m_fBottomAxis *= getViewHeightScale();
    		m_fExpTitle *= getViewHeightScale();
    		first = false;
		}
        m_fMainHeight = getHeight();
        // The left margin is subtracted twice; both margins start at 42.
        m_fMainWidth = getWidth() - m_fLeftAxis * getViewWidthScale() * 2;
        if (axisX) {
			// With the time axis shown, room for the bottom axis is left. Without it, only one
			// scaled unit is left.
			m_fVolHeight = getHeight() - m_fBottomAxis;
		} else {
			m_fVolHeight = getHeight() - getViewHeightScale();
		}
        m_fExpHeight = m_fVolHeight - m_fExpTitle;
    }

    @Override
    public void setStockInfo(QcStockInfo stock)
    {
        // initData drops the previous stock's data and margins before the redraw, so the loading
        // text shows until new trend data arrives.
        super.setStockInfo(stock);
        initData();
        invalidate();
    }

    @Override
    public void release()
    {
        // Each held object is released if present, then cleared so onDraw falls back to the
        // loading text.
        if(m_trendData != null)
        {
            m_trendData.release();
        }
        m_trendData = null;
        
        if(m_expressVOL != null)
        {
            m_expressVOL.release();
        }
        m_expressVOL = null;
        
        if(m_expressSecond != null)
        {
            m_expressSecond.release();
        }
        m_expressSecond = null;
    }
    
    protected void initData()
    {
        m_trendData = null;
        m_expressVOL = null;
        m_expressSecond = null;
        
        first = true;
        m_fBottomAxis = 20;
        m_fExpHeight = 0;
        m_fExpTitle = 16;
        m_fLeftAxis = 42;
        m_fMainHeight = 0;
        m_fMainWidth = 0;
        m_fRightAxis = 42;
        m_fVolHeight = 0;
        
        m_nHiPrice = 0;
        m_nLoPrice = 0;
        m_nPreClose = 0;
    }
}
