/*
 * Draws a stock's intraday price line and running-average line on a grid centred on a base price.
 * Data arrives through onUpdateData: type 2 trend data is stored and its averages are recomputed,
 * and type 3 quotes set the high, low and previous close. Each arrival calls invalidate. onDraw
 * works out the base and one symmetric swing, then draws the grid, the axis labels and the lines
 * with that one scale. setStockInfo clears the previous stock's data through initData, so the
 * loading text shows until new trend data arrives.
 */
package com.brinora.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.brinora.Layout.QcBaseDetailLayout;
import com.brinora.Model.QcStockInfo;
import com.brinora.Model.StockRealtimeData;
import com.brinora.Model.StockTrendData;
import com.brinora.QcDataHelper;
import com.brinora.QcGraphicHelper;
import com.brinora.QcRequestHelper;
import com.brinora.Util.DataBaseUtil;

import java.util.ArrayList;

/**
 * 个股分时走势: the price line and the average price line of the day around the previous close,
 * with prices on the left axis and the change in percent on the right axis. The volume chart is
 * QcStockZlOrCjlView below it, which uses the same left and right axis widths.
 */
public class QcStockTrendView extends QcBaseView
{
    /** 一天的分时点数 (09:30-11:30, 13:00-15:00) */
    protected static final int TREND_POINT_COUNT = 241;

    /**
     * Grid colour, used both for the solid border lines and for the dashed lines drawn through
     * QcGraphicHelper.
     */
    private final int m_clrLine = Color.rgb(0xab, 0xaa, 0xaa);
    private final int m_clrPrice = Color.rgb(0x1e, 0x5f, 0xc8);		// 价格线
    private final int m_clrAverage = Color.rgb(0xFF, 0x80, 0);		// 均价线

    /**
     * Unscaled widths and margins. The getChart* methods multiply them by the view scale, so with
     * scale 2 the chart starts 84 px from the left.
     */
    protected float m_fLeftAxis = 42;
    protected float m_fRightAxis = 42;
    protected float m_fTopMargin = 8;
    protected float m_fBottomMargin = 8;

    /**
     * Prices are ints scaled by 1000, as drawAxisY shows by dividing by 1000 for display. Zero
     * means not known yet, and calcSwing ignores a zero high or low.
     */
    protected int m_nHiPrice = 0;
    protected int m_nLoPrice = 0;
    /**
     * Set from the trend data only while it is still 0, but a realtime quote with a positive close
     * always overwrites it, so the quote wins whichever arrives first.
     */
    protected int m_nPreClose = 0;
    protected int m_nNewPrice = 0;
    protected StockTrendData m_trendData = null;
    /** 均价: running mean of the minute prices, x1000 like the prices */
    protected double[] m_ayAverage = null;

    /**
     * Used only by refreshView; while it is null a refresh does nothing.
     */
    private QcBaseDetailLayout stockLayout;

    public QcStockTrendView(Context context)
    {
        super(context);
    }

    public QcStockTrendView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public QcStockTrendView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Only stores the raw size in the base-class fields; it does not redraw.
     */
    public void setWidthAndHeight(float width, float height)
    {
        m_rawWidth = width;
        m_rawHeight = height;
    }

    public void setStockLayout(QcBaseDetailLayout stockLayout)
    {
        this.stockLayout = stockLayout;
    }

    /**
     * Largest distance of the day's prices from the previous close, e.g. hi 1050, low 980, base
     * 1000 gives 50. A flat day uses 1% of the close so the line sits in the middle.
     */
    protected int calcSwing()
    {
        // Worked case: base 1000, high 1040, low 990, one minute price 1060 gives a swing of 60,
        // so the chart spans 940 to 1060. Averages are rounded up, so an average of 1000.4 counts
        // as 1.
        int nBase = getBasePrice();
        int nSwing = 0;
        if (m_nHiPrice > 0)
            nSwing = Math.max(nSwing, Math.abs(m_nHiPrice - nBase));
        if (m_nLoPrice > 0)
            nSwing = Math.max(nSwing, Math.abs(m_nLoPrice - nBase));
        if (m_trendData != null && m_trendData.m_ayMinData != null)
        {
            for (int i = 0; i < m_trendData.size(); i++)
            {
                int nPrice = m_trendData.getPrice(i);
                // A minute price of 0 or less is a gap; skipping it keeps a gap from counting as a
                // distance equal to the whole base.
                if (nPrice <= 0)
                    continue;
                nSwing = Math.max(nSwing, Math.abs(nPrice - nBase));
            }
        }
        if (m_ayAverage != null)
        {
            for (int i = 0; i < m_ayAverage.length; i++)
            {
                if (m_ayAverage[i] > 0)
                    nSwing = Math.max(nSwing, (int) Math.ceil(Math.abs(m_ayAverage[i] - nBase)));
            }
        }
        // Ensures calcYByPrice never divides by zero. With a base of 0 and no data, nBase / 100 is
        // 0, so the swing becomes 1.
        if (nSwing == 0)
            nSwing = Math.max(1, nBase / 100);
        return nSwing;
    }

    /**
     * Previous close of the trend data, or of the realtime quote when the trend has none.
     */
    protected int getBasePrice()
    {
        // The order is the stored close, then the trend's close, then the first minute price, then
        // 0. A close from a realtime quote therefore outranks the trend's own close.
        if (m_nPreClose > 0)
            return m_nPreClose;
        if (m_trendData != null && m_trendData.m_nPreClose > 0)
            return m_trendData.m_nPreClose;
        if (m_trendData != null && m_trendData.m_ayMinData != null && m_trendData.size() > 0)
            return m_trendData.getPrice(0);
        return 0;
    }

    protected float getChartLeft()
    {
        return m_fLeftAxis * getViewWidthScale();
    }

    protected float getChartRight()
    {
        return getWidth() - m_fRightAxis * getViewWidthScale();
    }

    protected float getChartTop()
    {
        return m_fTopMargin * getViewHeightScale();
    }

    protected float getChartBottom()
    {
        return getHeight() - m_fBottomMargin * getViewHeightScale();
    }

    protected float calcXByIndex(int nIndex)
    {
        float fLeft = getChartLeft();
        // Places 241 points over 240 equal steps, so index 0 sits on the left edge and index 240
        // on the right edge. With a 480 px chart that is 2 px per minute. drawTrendLines caps the
        // index so that no point is drawn past the right edge.
        return fLeft + nIndex * (getChartRight() - fLeft) / (TREND_POINT_COUNT - 1);
    }

    protected float calcYByPrice(double dPrice, int nBase, int nSwing)
    {
        float fTop = getChartTop();
        float fBottom = getChartBottom();
        float fMid = (fTop + fBottom) / 2;
        // Puts the base at mid-height and base plus or minus the swing at the top and bottom.
        // Example: top 8, bottom 208, base 1000, swing 50 and price 1025 give 108 - 25*200/2/50 =
        // 58, which is the first inner grid line.
        return (float) (fMid - (dPrice - nBase) * (fBottom - fTop) / 2 / nSwing);
    }

    protected void drawGrid(Canvas canvas)
    {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(m_clrLine);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0f * getViewWidthScale());

        float fLeft = getChartLeft();
        float fRight = getChartRight();
        float fTop = getChartTop();
        float fBottom = getChartBottom();
        // Four equal bands, so the five lines fall at base+swing, base+swing/2, base, base-swing/2
        // and base-swing, the same rows that drawAxisY labels.
        float fStep = (fBottom - fTop) / 4;

        // Five horizontal lines: solid at top and bottom, the previous close in the middle dashed.
        for (int i = 0; i < 5; i++)
        {
            float y = fTop + fStep * i;
            if (i == 0 || i == 4)
            {
                canvas.drawLine(fLeft, y, fRight, y, paint);
                continue;
            }
            // The inner lines at i = 1 and 3 use the dot-dash pattern.
            int nType = (i == 2) ? QcGraphicHelper.QcDashLineType.DT_DashDash : QcGraphicHelper.QcDashLineType.DT_DotDash;
            QcGraphicHelper.paintDashLine(fLeft, y, fRight, y, 1.0f * getViewWidthScale(), canvas, m_clrLine, nType);
        }

        // One vertical line per trading hour, at 09:30, 10:30, 11:30/13:00, 14:00 and 15:00.
        float fWidth = (fRight - fLeft) / 4;
        for (int i = 0; i < 5; i++)
        {
            float x = fLeft + fWidth * i;
            if (i == 0 || i == 4)
            {
                canvas.drawLine(x, fTop, x, fBottom, paint);
                continue;
            }
            QcGraphicHelper.paintDashLine(x, fTop, x, fBottom, 1.0f * getViewWidthScale(), canvas, m_clrLine, QcGraphicHelper.QcDashLineType.DT_DotDash);
        }
    }

    /**
     * Prices on the left and percentages on the right at the five grid lines: red above the
     * previous close, green below, black on it.
     */
    protected void drawAxisY(Canvas canvas, int nBase, int nSwing)
    {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(11 * getViewWidthScale());

        float fTop = getChartTop();
        float fStep = (getChartBottom() - fTop) / 4;
        for (int i = 0; i < 5; i++)
        {
            // Row i holds base + swing*(2-i)/2. Base 1000 and swing 50 give 1050, 1025, 1000, 975
            // and 950. Dividing by 2.0 keeps half values, so an odd swing of 51 gives 1025.5.
            double dPrice = nBase + nSwing * (2 - i) / 2.0;
            float y = fTop + fStep * i;
            int nAlign = 2;
            if (i == 0)
                nAlign |= 8;
            else if (i == 4)
                nAlign |= 16;
            else
                nAlign |= 32;

            // The argument is 2 - i: positive above the middle row, 0 on it and negative below it.
            paint.setColor(QcGraphicHelper.getTextColor(2 - i));
            String strPrice = QcDataHelper.double2String(dPrice / 1000.0, 2);
            QcGraphicHelper.drawText(strPrice, canvas, paint, getChartLeft() - 2 * getViewWidthScale(), y, nAlign);

            // With a base of 0 no ratio can be computed, so every row keeps this text and no
            // division by zero happens.
            String strRatio = "0.00%";
            if (nBase != 0)
            {
                double dRatio = (dPrice - nBase) * 100.0 / nBase;
                // Only the magnitude is printed, for example 1050 over a base of 1000 gives 5.00%,
                // because the row colour already shows the direction.
                strRatio = QcDataHelper.double2String(Math.abs(dRatio), 2) + "%";
            }
            // Swaps bit 2 for bit 1 and keeps the row's vertical flag, so the percentages sit just
            // right of the chart.
            int nRightAlign = (nAlign & ~2) | 1;
            QcGraphicHelper.drawText(strRatio, canvas, paint, getChartRight() + 2 * getViewWidthScale(), y, nRightAlign);
        }
    }

    protected void drawTrendLines(Canvas canvas, int nBase, int nSwing)
    {
        // With no minute data only the grid and the labels drawn before this call remain.
        if (m_trendData == null || m_trendData.m_ayMinData == null || m_trendData.size() == 0)
            return;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0f * getViewWidthScale());

        // Extra points beyond a full day are not plotted, so calcXByIndex never goes past the
        // right edge.
        int nCount = Math.min(m_trendData.size(), TREND_POINT_COUNT);
        // 价格线: minutes without a price (0) repeat the last price
        Path path = new Path();
        // Starting at the base makes leading minutes with no price lie on the middle line. Prices
        // 0, 0, 1010 plot at base, base, then 1010.
        int nLast = nBase;
        for (int i = 0; i < nCount; i++)
        {
            int nPrice = m_trendData.getPrice(i);
            if (nPrice <= 0)
                nPrice = nLast;
            nLast = nPrice;
            float x = calcXByIndex(i);
            float y = calcYByPrice(nPrice, nBase, nSwing);
            if (i == 0)
                path.moveTo(x, y);
            else
                path.lineTo(x, y);
        }
        paint.setColor(m_clrPrice);
        canvas.drawPath(path, paint);

        // 均价线
        if (m_ayAverage != null)
        {
            Path pathAvg = new Path();
            boolean bStarted = false;
            // Bounded by both lengths, because m_ayAverage was sized at the last calcAverage call.
            for (int i = 0; i < nCount && i < m_ayAverage.length; i++)
            {
                // Minutes before the first real price have an average of 0, so the average line
                // starts at the first traded minute and not at the bottom edge.
                if (m_ayAverage[i] <= 0)
                    continue;
                float x = calcXByIndex(i);
                float y = calcYByPrice(m_ayAverage[i], nBase, nSwing);
                if (!bStarted)
                {
                    pathAvg.moveTo(x, y);
                    bStarted = true;
                }
                else
                {
                    pathAvg.lineTo(x, y);
                }
            }
            paint.setColor(m_clrAverage);
            canvas.drawPath(pathAvg, paint);
        }
    }

    /**
     * Running mean of the minute prices, i.e. getMAPrice(i, i + 1) for every minute, summed in a
     * double so that long days of high prices do not overflow.
     */
    protected void calcAverage()
    {
        // Cleared first so that an early return leaves no averages from older data.
        m_ayAverage = null;
        if (m_trendData == null || m_trendData.m_ayMinData == null)
            return;
        int nCount = m_trendData.size();
        m_ayAverage = new double[nCount];
        double dTotal = 0;
        int nValid = 0;
        for (int i = 0; i < nCount; i++)
        {
            int nPrice = m_trendData.getPrice(i);
            if (nPrice > 0)
            {
                dTotal += nPrice;
                nValid++;
            }
            // A minute without a price repeats the previous average. Prices 1000, 0, 1020 give
            // 1000, 1000, 1010.
            m_ayAverage[i] = (nValid > 0) ? dTotal / nValid : 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // Only trend data ends the loading state; a realtime quote on its own does not draw the
        // chart.
        if (m_trendData == null)
        {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setTextSize(12 * getViewWidthScale());
            canvas.drawText("正在加载数据...", 30 * getViewWidthScale(), 30 * getViewHeightScale(), paint);
            return;
        }

        // Base and swing are computed once per draw so that the labels and the lines share one
        // scale. The lines are drawn last so they sit above the grid.
        int nBase = getBasePrice();
        int nSwing = calcSwing();
        drawGrid(canvas);
        drawAxisY(canvas, nBase, nSwing);
        drawTrendLines(canvas, nBase, nSwing);
    }

    @Override
    public void getRequestData(ArrayList<String> ayRequest, ArrayList<Integer> ayRequestType)
    {
        // Without a current stock nothing is added, so the caller's lists stay unchanged.
        if (ayRequest == null || ayRequestType == null || m_curStock == null)
            return;

        String strRequest = QcRequestHelper.getStockTrendRequest(m_curStock.m_strCode);
        ayRequest.add(strRequest);
        // Type 2 is the trend data that onUpdateData expects.
        ayRequestType.add(2);
    }

    /**
     * Type 2 is the day's StockTrendData, type 3 the realtime quote that gives the previous
     * close, the high and the low.
     */
    @Override
    public void onUpdateData(Object data, int nDataType)
    {
        if (data == null)
            return;
        // Data of another type or class is ignored, but the view still calls invalidate at the
        // end.
        if (nDataType == 2 && data instanceof StockTrendData)
        {
            m_trendData = (StockTrendData) data;
            if (m_trendData.m_nPreClose > 0 && m_nPreClose == 0)
                m_nPreClose = m_trendData.m_nPreClose;
            // Must come after the assignment, because calcAverage reads m_trendData.
            calcAverage();
        }
        else if (nDataType == 3 && data instanceof StockRealtimeData)
        {
            StockRealtimeData realtimeData = (StockRealtimeData) data;
            // A zero high or low is stored as it is; calcSwing then ignores it.
            m_nHiPrice = realtimeData.m_nHiPrice;
            m_nLoPrice = realtimeData.m_nLoPrice;
            m_nNewPrice = realtimeData.m_nNewPrice;
            if (realtimeData.m_nPreClose > 0)
                m_nPreClose = realtimeData.m_nPreClose;
        }
        invalidate();
    }

    @Override
    protected void refreshView()
    {
        if (stockLayout != null && m_curStock != null)
        {
            // The refresh goes through the detail layout, which is given a stock record marked for
            // refresh and then asked to request data. This view's current data stays until new
            // data arrives.
            stockLayout.switchStockDetail(1, true);

            QcStockInfo stockInfo = DataBaseUtil.getStock(this.m_curStock.m_strCode);
            stockInfo.m_nRefresh = true;
            stockLayout.setStockInfo(stockInfo);
            stockLayout.requestData();

            invalidate();
        }
    }

    @Override
    public void setStockInfo(QcStockInfo stock)
    {
        // The base class is updated first, then initData clears the old stock's prices and lines
        // so that the next draw shows the loading text.
        super.setStockInfo(stock);
        initData();
        invalidate();
    }

    @Override
    public void release()
    {
        // Frees the trend data and the averages but keeps the high, low and close, unlike
        // initData.
        if (m_trendData != null)
        {
            m_trendData.release();
        }
        m_trendData = null;
        m_ayAverage = null;
    }

    /**
     * Drops the data of the previous stock so the next draw shows the loading text.
     */
    protected void initData()
    {
        m_trendData = null;
        m_ayAverage = null;
        m_nHiPrice = 0;
        m_nLoPrice = 0;
        m_nPreClose = 0;
        m_nNewPrice = 0;
    }
}
