/*
 * Draws a four-row order panel. Row one shows 委比 and 委差 from the summed price-level volumes, row
 * two the total buy and sell amounts with a ratio bar, and rows three and four bars for the orders
 * queued at 买一 and 卖一. checkAuthority decides whether the ten-level volumes count and whether the
 * totals and queues appear; without it, a grey label replaces the queues, and when the view is
 * marked authorised, touches open the prompt. Type 4 updates supply the price levels and type 6
 * the queue; setStockInfo clears both, and refreshView hands control to the owning layout.
 */
package com.brinora.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.brinora.Layout.QcBaseDetailLayout;
import com.brinora.Model.MultiPriceData;
import com.brinora.Model.QcStockInfo;
import com.brinora.Model.StockOrderQueueData;
import com.brinora.Model.StockPriceData;
import com.brinora.QcDataHelper;
import com.brinora.QcGraphicHelper;
import com.brinora.QcRequestHelper;
import com.brinora.Util.DataBaseUtil;

import java.util.ArrayList;

/**
 * 委比、委差与买卖队列: the first row shows 委比 and 委差 of the ten price levels, the second the total
 * buy and sell volumes (StockOrderQueueData.m_dTotalBuy/m_dTotalSell) as a red/green ratio bar,
 * the last rows the orders queued at 买一 and 卖一. The view is marked authorised by its layout:
 * without the right the queue part is hidden and a tap opens the authorisation prompt.
 */
public class QcStockOrderView extends QcBaseView
{
    /**
     * Grey for the bottom separator line.
     */
    private final int m_clrLine = Color.rgb(0xab, 0xaa, 0xaa);
    /**
     * Green for the sell side: the total-sell text, the sell part of the ratio bar and the 卖一
     * queue bars.
     */
    private final int m_clrDown = Color.rgb(84, 145, 95);

    /**
     * Source of the level volumes behind 委比 and 委差; set only by type 4.
     */
    protected StockPriceData m_priceData = null;
    /**
     * Totals and queues; type 4 and type 6 can both set it.
     */
    protected StockOrderQueueData m_orderData = null;

    /**
     * Owning layout, used only by refreshView; while null, refreshView does nothing.
     */
    private QcBaseDetailLayout stockLayout;

    public QcStockOrderView(Context context)
    {
        super(context);
        initConfig();
    }

    public QcStockOrderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initConfig();
    }

    public QcStockOrderView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initConfig();
    }

    private void initConfig()
    {
        // Sets the base-class design size to 320 by 100.
        m_rawWidth = 320f;
        m_rawHeight = 100f;
    }

    public void setStockLayout(QcBaseDetailLayout stockLayout)
    {
        this.stockLayout = stockLayout;
    }

    /**
     * Negative volumes count as zero and null data or arrays give 0; e.g. {100, -5, 200} sums to
     * 300.
     */
    private static long sumVolumn(MultiPriceData data)
    {
        long lTotal = 0;
        if (data != null && data.m_mulVolumns != null)
        {
            for (int i = 0; i < data.m_mulVolumns.length; i++)
                lTotal += Math.max(0, data.m_mulVolumns[i]);
        }
        return lTotal;
    }

    /**
     * 委买总量 (all buy levels shown to the user: five, or ten with the right).
     */
    protected long calcTotalBuy(boolean bAllow)
    {
        if (m_priceData == null)
            return 0;
        // Without the right only the five visible levels are summed, so 委比 matches what the user
        // sees.
        long lTotal = sumVolumn(m_priceData.m_priceBuyFive);
        if (bAllow)
            lTotal += sumVolumn(m_priceData.m_priceBuyTen);
        return lTotal;
    }

    protected long calcTotalSell(boolean bAllow)
    {
        if (m_priceData == null)
            return 0;
        long lTotal = sumVolumn(m_priceData.m_priceSellFive);
        if (bAllow)
            lTotal += sumVolumn(m_priceData.m_priceSellTen);
        return lTotal;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float fScale = getViewWidthScale();
        float fWidth = getWidth();
        float fHeight = getHeight();
        // Four equal rows; the text size is capped at 80% of a row.
        float fRowHeight = fHeight / 4;
        // Checked once per draw so all rows agree on the right.
        boolean bAllow = checkAuthority();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(Math.min(13 * fScale, fRowHeight * 0.8f));

        // Only when both are missing; if either is present, the panel draws with zeros or "--" for
        // the other.
        if (m_priceData == null && m_orderData == null)
        {
            paint.setColor(Color.BLACK);
            QcGraphicHelper.drawText("正在加载数据...", canvas, paint, 10 * fScale, fRowHeight / 2, 33);
            return;
        }

        // 委比 = (委买 - 委卖) / (委买 + 委卖), 委差 = 委买 - 委卖
        long lBuy = calcTotalBuy(bAllow);
        long lSell = calcTotalSell(bAllow);
        long lDiff = lBuy - lSell;
        String strRatio = "--";
        if (lBuy + lSell > 0)
        {
            // E.g. buy 3000 and sell 1000 give a difference of 2000 and a ratio of 50.00%; with
            // both zero the ratio stays "--".
            double dRatio = lDiff * 100.0 / (lBuy + lSell);
            strRatio = QcDataHelper.double2String(dRatio, 2) + "%";
        }
        // The colour follows the sign of 委差 and is shared by the ratio and the difference text.
        int nColor = QcGraphicHelper.getTextColor(Long.signum(lDiff));
        float y = fRowHeight / 2;
        paint.setColor(Color.BLACK);
        QcGraphicHelper.drawText("委比", canvas, paint, 8 * fScale, y, 33);
        paint.setColor(nColor);
        QcGraphicHelper.drawText(strRatio, canvas, paint, fWidth / 2 - 8 * fScale, y, 34);
        paint.setColor(Color.BLACK);
        QcGraphicHelper.drawText("委差", canvas, paint, fWidth / 2 + 8 * fScale, y, 33);
        paint.setColor(nColor);
        QcGraphicHelper.drawText(String.valueOf(lDiff), canvas, paint, fWidth - 8 * fScale, y, 34);

        // 总买 / 总卖
        y = fRowHeight + fRowHeight / 2;
        double dTotalBuy = (m_orderData != null) ? m_orderData.m_dTotalBuy : 0;
        double dTotalSell = (m_orderData != null) ? m_orderData.m_dTotalSell : 0;
        // The totals row needs the right and a positive sum; the sum check also keeps the split
        // below from dividing by zero.
        if (bAllow && dTotalBuy + dTotalSell > 0)
        {
            paint.setColor(Color.RED);
            QcGraphicHelper.drawText("总买 " + formatVolumn(dTotalBuy), canvas, paint, 8 * fScale, y, 33);
            paint.setColor(m_clrDown);
            QcGraphicHelper.drawText("总卖 " + formatVolumn(dTotalSell), canvas, paint, fWidth - 8 * fScale, y, 34);

            // The bar spans 70% to 90% of the way down row two.
            RectF rc = new RectF(8 * fScale, fRowHeight * 2 - fRowHeight * 0.3f, fWidth - 8 * fScale, fRowHeight * 2 - fRowHeight * 0.1f);
            // The split follows the buy share, e.g. buy 3 and sell 1 put it at 75% of the bar
            // width.
            float fSplit = (float) (rc.left + rc.width() * dTotalBuy / (dTotalBuy + dTotalSell));
            Paint pBar = new Paint();
            pBar.setStyle(Paint.Style.FILL);
            pBar.setColor(Color.RED);
            canvas.drawRect(rc.left, rc.top, fSplit, rc.bottom, pBar);
            pBar.setColor(m_clrDown);
            canvas.drawRect(fSplit, rc.top, rc.right, rc.bottom, pBar);
        }

        // 买一 / 卖一 队列
        if (bAllow)
        {
            // Queue rows three and four; a missing queue draws "--" after the label.
            drawQueue(canvas, paint, "买一队列", (m_orderData != null) ? m_orderData.m_ayBuyQueue : null, Color.RED, fRowHeight * 2, fRowHeight);
            drawQueue(canvas, paint, "卖一队列", (m_orderData != null) ? m_orderData.m_aySellQueue : null, m_clrDown, fRowHeight * 3, fRowHeight);
        }
        else
        {
            paint.setColor(Color.GRAY);
            // The label is placed at y = 3 rows, the boundary between rows three and four.
            QcGraphicHelper.drawText("Level-2 买卖队列", canvas, paint, fWidth / 2, fRowHeight * 3, 36);
        }

        paint.setColor(m_clrLine);
        paint.setStrokeWidth(1);
        canvas.drawLine(0, fHeight - 1, fWidth, fHeight - 1, paint);
    }

    /**
     * One row: the label, then a bar per queued order scaled to the largest order of the row.
     */
    protected void drawQueue(Canvas canvas, Paint paint, String strLabel, ArrayList<Integer> ayQueue, int nColor, float fTop, float fRowHeight)
    {
        float fScale = getViewWidthScale();
        float yCenter = fTop + fRowHeight / 2;
        paint.setColor(Color.BLACK);
        QcGraphicHelper.drawText(strLabel, canvas, paint, 8 * fScale, yCenter, 33);
        // Bars start 6 scaled px after the measured label.
        float fLeft = 8 * fScale + paint.measureText(strLabel) + 6 * fScale;
        float fRight = getWidth() - 8 * fScale;
        if (ayQueue == null || ayQueue.size() == 0)
        {
            QcGraphicHelper.drawText("--", canvas, paint, fLeft, yCenter, 33);
            return;
        }
        int nMax = 0;
        for (int i = 0; i < ayQueue.size(); i++)
            nMax = Math.max(nMax, ayQueue.get(i));
        // At least ten slots per row, so a short queue keeps narrow bars; e.g. 3 orders each get
        // one tenth of the free width.
        float fStep = (fRight - fLeft) / Math.max(ayQueue.size(), 10);
        float fBarWidth = Math.max(1, fStep * 0.6f);
        Paint pBar = new Paint();
        pBar.setStyle(Paint.Style.FILL);
        pBar.setColor(nColor);
        float fBottom = fTop + fRowHeight * 0.9f;
        float fMaxHeight = fRowHeight * 0.8f;
        for (int i = 0; i < ayQueue.size(); i++)
        {
            float x = fLeft + i * fStep;
            // Stops when a bar would run past the right edge, which the 1 px minimum width or a
            // long label can cause in narrow rows.
            if (x + fBarWidth > fRight)
                break;
            // Heights scale to the row's largest order, and every bar is drawn at least 1 px tall;
            // if the largest order is not positive, all bars are 1 px.
            float h = (nMax > 0) ? fMaxHeight * ayQueue.get(i) / nMax : 0;
            canvas.drawRect(x, fBottom - Math.max(h, 1), x + fBarWidth, fBottom, pBar);
        }
    }

    private String formatVolumn(double dVolumn)
    {
        // E.g. 123456789 prints as "1.23亿", 45600 as "4.56万", and values under 10000 as whole
        // numbers.
        if (Math.abs(dVolumn) >= 100000000)
            return QcDataHelper.double2String(dVolumn / 100000000, 2) + "亿";
        if (Math.abs(dVolumn) >= 10000)
            return QcDataHelper.double2String(dVolumn / 10000, 2) + "万";
        return String.format("%.0f", dVolumn);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Only views marked authorised whose user lacks the right: every event is consumed, and
        // the prompt opens on finger lift with the current login state.
        if (m_bAuthorited && !checkAuthority())
        {
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                showAuthAlert(QcRequestHelper.isLogined());
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Type 4 is the whole StockPriceData (its m_orderData replaces the queue data when present),
     * type 6 the StockOrderQueueData of the order request.
     */
    @Override
    public void onUpdateData(Object pObject, int nDataType)
    {
        // A null object is ignored without a redraw.
        if (pObject == null)
            return;
        if (nDataType == 4 && pObject instanceof StockPriceData)
        {
            m_priceData = (StockPriceData) pObject;
            // Queue data inside the price data replaces the current queue only when present, so a
            // type 4 update without it keeps the queue from type 6.
            if (m_priceData.m_orderData != null)
                m_orderData = m_priceData.m_orderData;
        }
        else if (nDataType == 6)
        {
            // Type 6 accepts either the queue object itself or price data carrying one.
            if (pObject instanceof StockOrderQueueData)
                m_orderData = (StockOrderQueueData) pObject;
            else if (pObject instanceof StockPriceData && ((StockPriceData) pObject).m_orderData != null)
                m_orderData = ((StockPriceData) pObject).m_orderData;
        }
        // Redraws for any non-null object, even an unmatched type.
        invalidate();
    }

    /**
     * 委托队列请求 (type 6).
     */
    @Override
    public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType)
    {
        if (ayRequestURL == null || ayRequestType == null || m_curStock == null)
            return;
        ayRequestURL.add(QcRequestHelper.getStockOrderDataRequest(m_curStock.m_strCode));
        // Type 6 routes the reply to the queue branch of onUpdateData.
        ayRequestType.add(6);
    }

    @Override
    protected void refreshView()
    {
        if (stockLayout != null && m_curStock != null)
        {
            // Switches the layout with switchStockDetail(2, true), looks up the stock record by
            // code, marks it for refresh and makes the layout request data for it.
            stockLayout.switchStockDetail(2, true);
            QcStockInfo stockInfo = DataBaseUtil.getStock(m_curStock.m_strCode);
            stockInfo.m_nRefresh = true;
            stockLayout.setStockInfo(stockInfo);
            stockLayout.requestData();
            invalidate();
        }
    }

    @Override
    public void setStockInfo(QcStockInfo stockInfo)
    {
        super.setStockInfo(stockInfo);
        // On a stock change the old data is dropped, so the loading text shows until new replies
        // arrive.
        m_priceData = null;
        m_orderData = null;
        invalidate();
    }

    @Override
    public void release()
    {
        // Clears both data sets without a redraw.
        m_priceData = null;
        m_orderData = null;
    }
}
