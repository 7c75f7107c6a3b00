/*
 * Draws one order-class money chart from the StockHFMoneyData that arrives through onUpdateData
 * for the type 5 request added by getRequestData. onDraw always draws the title. Only when every
 * slot is filled does it add the totals, a red and a green bar per slot over the base line, the
 * amounts, the class names and the nets. setStockInfo and release drop the data, so a later stock
 * does not show the previous stock's bars.
 */
package com.brinora.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.brinora.Model.QcStockInfo;
import com.brinora.Model.StockHFMoneyData;
import com.brinora.QcGraphicHelper;
import com.brinora.QcRequestHelper;

import java.util.ArrayList;

/**
 * 主力资金图: the buy (red) and sell (green) money of the four order classes of StockHFMoneyData
 * (slots 0-3: 超大单, 大单, 中单, 小单, amounts in 万元) as paired bars scaled to m_nMaxMoney, with
 * the net amount of each class and the totals of buying and selling in the title.
 */
public class QcStockMainMoneyView extends QcStockBarView
{
    protected static final String[] m_strClassNames = { "超大单", "大单", "中单", "小单" };

    protected StockHFMoneyData m_moneyData = null;

    public QcStockMainMoneyView(Context context)
    {
        super(context);
    }

    public QcStockMainMoneyView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public QcStockMainMoneyView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Every slot must be filled before the totals are computed.
     */
    protected boolean isDataComplete()
    {
        // An empty array also counts as complete. onDraw then computes and draws the totals and
        // the line, but its bar loop runs zero times.
        if (m_moneyData == null || m_moneyData.m_mdDataList == null)
            return false;
        for (int i = 0; i < m_moneyData.m_mdDataList.length; i++)
        {
            if (m_moneyData.m_mdDataList[i] == null)
                return false;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float fScale = getViewWidthScale();
        Paint font = drawTitle(canvas, "主力资金(万)");
        if (!isDataComplete())
            return;

        int nBuy = m_moneyData.calcTotalBuyMoney();
        int nSell = m_moneyData.calcTotalSellMoney();
        // Totals run left to right after the title: a 5 unit margin, plus the title width, plus a
        // 10 unit gap. Each text then advances by its own width and another 10.
        float x = 5 * fScale + font.measureText("主力资金(万)") + 10 * fScale;
        font.setColor(Color.RED);
        String strBuy = "流入" + nBuy;
        QcGraphicHelper.drawText(strBuy, canvas, font, x, 5 * fScale, 9);
        x += font.measureText(strBuy) + 10 * fScale;
        font.setColor(m_clrDown);
        String strSell = "流出" + nSell;
        QcGraphicHelper.drawText(strSell, canvas, font, x, 5 * fScale, 9);
        x += font.measureText(strSell) + 10 * fScale;
        font.setColor(QcGraphicHelper.getTextColor(nBuy, nSell));
        QcGraphicHelper.drawText("净额" + (nBuy - nSell), canvas, font, x, 5 * fScale, 9);

        // 44 units on top leave room for the title and the stacked amounts; the 36 below hold the
        // class names and the net amounts drawn near the bottom edge.
        RectF rcPlot = getPlotArea(44, 36);
        if (rcPlot == null)
            return;
        float fBottom = rcPlot.bottom;
        drawLine(canvas, rcPlot, fBottom);

        int nMax = m_moneyData.m_nMaxMoney;
        Paint bar = newBarPaint();
        int nCount = m_moneyData.m_mdDataList.length;
        // Example: 300 px over 4 slots gives a 75 px step and 18.75 px bars, with about 1.9 px
        // between the pair around the slot center.
        float fStep = rcPlot.width() / nCount;
        float fBarWidth = fStep * 0.25f;
        for (int i = 0; i < nCount; i++)
        {
            StockHFMoneyData.SingleMoneyData data = m_moneyData.m_mdDataList[i];
            float xCenter = rcPlot.left + fStep * i + fStep / 2;
            // Example: with a 120 px plot and a maximum of 5000, 2500 gives 60 px. Negative
            // amounts draw no bar but keep their printed value.
            float hBuy = (nMax > 0) ? rcPlot.height() * Math.max(0, data.m_nBuyMoney) / nMax : 0;
            float hSell = (nMax > 0) ? rcPlot.height() * Math.max(0, data.m_nSellMoney) / nMax : 0;

            bar.setColor(Color.RED);
            canvas.drawRect(xCenter - fBarWidth * 1.05f, fBottom - hBuy, xCenter - fBarWidth * 0.05f, fBottom, bar);
            bar.setColor(m_clrDown);
            canvas.drawRect(xCenter + fBarWidth * 0.05f, fBottom - hSell, xCenter + fBarWidth * 1.05f, fBottom, bar);

            // the two amounts stacked above the higher bar: buying over selling
            float fLabel = fBottom - Math.max(hBuy, hSell) - 1 * fScale;
            font.setTextSize(10 * fScale);
            font.setColor(Color.RED);
            QcGraphicHelper.drawText(String.valueOf(data.m_nBuyMoney), canvas, font, xCenter, fLabel - 11 * fScale, 20);
            font.setColor(m_clrDown);
            QcGraphicHelper.drawText(String.valueOf(data.m_nSellMoney), canvas, font, xCenter, fLabel, 20);

            font.setTextSize(12 * fScale);
            font.setColor(Color.BLACK);
            String strName = (i < m_strClassNames.length) ? m_strClassNames[i] : "";
            QcGraphicHelper.drawText(strName, canvas, font, xCenter, fBottom + 2 * fScale, 12);
            int nNet = data.m_nBuyMoney - data.m_nSellMoney;
            font.setColor(QcGraphicHelper.getTextColor(nNet));
            // Only positive nets get an explicit sign: 300 prints "+300", -200 prints "-200", and
            // 0 prints "0".
            QcGraphicHelper.drawText((nNet > 0 ? "+" : "") + nNet, canvas, font, xCenter, getHeight() - 2 * fScale, 20);
        }
    }

    /**
     * Type 5 is the StockHFMoneyData of the stock.
     */
    @Override
    public void onUpdateData(Object pObject, int nDataType)
    {
        // Other data types and objects are ignored; invalidate redraws with the new data.
        if (nDataType == 5 && pObject instanceof StockHFMoneyData)
        {
            m_moneyData = (StockHFMoneyData) pObject;
            invalidate();
        }
    }

    /**
     * 个股主力指标请求 (type 5).
     */
    @Override
    public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType)
    {
        // Without a stock nothing is added, so the URL and type lists stay the same length either
        // way.
        if (ayRequestURL == null || ayRequestType == null || m_curStock == null)
            return;
        ayRequestURL.add(QcRequestHelper.getStockMoneyDataRequest(m_curStock.m_strCode));
        ayRequestType.add(5);
    }

    /**
     * The comparison is by reference, so passing the same object keeps the drawn data. After a
     * change, the redraw shows only the title until new data arrives.
     */
    @Override
    public void setStockInfo(QcStockInfo stockInfo)
    {
        // The layout passes its stock once at start-up, possibly before it has one.
        if (stockInfo != m_curStock)
            m_moneyData = null;
        super.setStockInfo(stockInfo);
        invalidate();
    }

    @Override
    public void release()
    {
        m_moneyData = null;
    }
}
