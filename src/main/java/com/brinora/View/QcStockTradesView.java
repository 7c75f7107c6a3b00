/*
 * Draws paired bars of month and year gains for the stock and the market around a zero line, from
 * StockEvaluateData delivered as type 11. The title becomes the block name, plus its rank when
 * positive, once a non-empty block name is present. All four bars share one scale set by the
 * largest magnitude. The stock bar is coloured by its sign and the market bar is always blue, with
 * a legend at the top of the plot. The view requests nothing itself.
 */
package com.brinora.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.brinora.Model.StockEvaluate.StockEvaluateData;
import com.brinora.QcDataHelper;
import com.brinora.QcGraphicHelper;

import java.util.ArrayList;

/**
 * 个股行业对比: the month and year gains of the stock against the market
 * (StockEvaluateData.m_techData, in percent) as paired bars around a zero line, with the block
 * of the stock and its rank in the block (m_fundData) as the caption. StockTradesData holds no
 * field yet, so the view reads the comparison values of the evaluation data.
 */
public class QcStockTradesView extends QcStockBarView
{
    /**
     * Blue for the market bars and their legend entry.
     */
    private final int m_clrMarket = Color.rgb(0x1e, 0x5f, 0xc8);

    /**
     * Null until type 11 arrives; until then only the title is drawn.
     */
    protected StockEvaluateData m_evalueData = null;

    public QcStockTradesView(Context context)
    {
        super(context);
    }

    public QcStockTradesView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public QcStockTradesView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float fScale = getViewWidthScale();
        String strTitle = "个股与大盘涨幅对比(%)";
        if (m_evalueData != null && m_evalueData.m_fundData != null
                && m_evalueData.m_fundData.m_strBlock != null && m_evalueData.m_fundData.m_strBlock.length() > 0)
        {
            // The block caption replaces the default title only for a non-empty block name, and
            // the rank is appended only when positive.
            strTitle = "所属板块：" + m_evalueData.m_fundData.m_strBlock;
            if (m_evalueData.m_fundData.m_nAssetsRank > 0)
                strTitle += "  行业排名：" + m_evalueData.m_fundData.m_nAssetsRank;
        }
        Paint font = drawTitle(canvas, strTitle);

        // The title is drawn first, so it shows even without data.
        if (m_evalueData == null || m_evalueData.m_techData == null)
            return;

        RectF rcPlot = getPlotArea(25, 20);
        if (rcPlot == null)
            return;
        float fZero = rcPlot.centerY();
        // The longest bar reaches 14 scaled px short of the half height of the plot.
        float fHalf = rcPlot.height() / 2 - 14 * fScale;
        drawLine(canvas, rcPlot, fZero);

        // [period][0 stock, 1 market]
        String[] strPeriods = new String[] { "近一月", "近一年" };
        double[][] dValues = new double[][] {
                { m_evalueData.m_techData.m_monthRangeDataStock, m_evalueData.m_techData.m_monthRangeData },
                { m_evalueData.m_techData.m_yearRangeDataStock, m_evalueData.m_techData.m_yearRangeData } };
        // One scale for both periods and both series; e.g. values 5, -2, 20 and 10 give a maximum
        // of 20, so the 5 bar gets a quarter of fHalf. If all are zero, every bar gets height 0.
        double dMax = 0;
        for (int i = 0; i < dValues.length; i++)
            for (int j = 0; j < 2; j++)
                dMax = Math.max(dMax, Math.abs(dValues[i][j]));

        Paint bar = newBarPaint();
        float fStep = rcPlot.width() / strPeriods.length;
        float fBarWidth = fStep * 0.22f;
        for (int i = 0; i < strPeriods.length; i++)
        {
            float xCenter = rcPlot.left + fStep * i + fStep / 2;
            for (int j = 0; j < 2; j++)
            {
                double v = dValues[i][j];
                // The stock bar sits left of the period centre and the market bar right of it, 0.2
                // bar widths apart.
                float x = (j == 0) ? xCenter - fBarWidth * 1.1f : xCenter + fBarWidth * 0.1f;
                float h = (dMax > 0) ? (float) (fHalf * Math.abs(v) / dMax) : 0;
                // the stock bar is red or green by sign, the market bar blue
                int nColor = (j == 1) ? m_clrMarket : ((v > 0) ? Color.RED : m_clrDown);
                bar.setColor(nColor);
                // The value text is coloured by sign for both bars, including the blue market bar.
                font.setColor(QcGraphicHelper.getTextColor(v > 0 ? 1 : (v < 0 ? -1 : 0)));
                // v > 0 tells drawSignedBar which side of the zero line to use.
                drawSignedBar(canvas, bar, font, QcDataHelper.double2String(v, 2) + "%", v > 0, x, fBarWidth, fZero, h);
            }
            font.setColor(Color.BLACK);
            QcGraphicHelper.drawText(strPeriods[i], canvas, font, xCenter, getHeight() - 4 * fScale, 20);
        }

        // legend
        float xLegend = getWidth() - 5 * fScale;
        font.setColor(m_clrMarket);
        // The market entry is placed at xLegend, and the stock entry to its left by the market
        // entry's text width plus 6 scaled px.
        QcGraphicHelper.drawText("■大盘", canvas, font, xLegend, rcPlot.top, 10);
        font.setColor(Color.RED);
        QcGraphicHelper.drawText("■个股", canvas, font, xLegend - font.measureText("■大盘") - 6 * fScale, rcPlot.top, 10);
    }

    /**
     * Type 11 is the StockEvaluateData of the evaluation page.
     */
    @Override
    public void onUpdateData(Object pObject, int nDataType)
    {
        // Any other type or object is ignored without a redraw.
        if (nDataType == 11 && pObject instanceof StockEvaluateData)
        {
            m_evalueData = (StockEvaluateData) pObject;
            invalidate();
        }
    }

    @Override
    public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType)
    {
        // QcStockEvaluateLayout requests the evaluation data.
    }

    @Override
    public void release()
    {
        m_evalueData = null;
    }
}
