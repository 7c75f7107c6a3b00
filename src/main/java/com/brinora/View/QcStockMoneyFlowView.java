package com.brinora.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.brinora.Model.StockEvaluate.StockEvaluateData;
import com.brinora.Model.StockEvaluate.StockMoneyFlowData;
import com.brinora.QcDataHelper;
import com.brinora.QcGraphicHelper;

import java.util.ArrayList;

/**
 * 资金流向图: the main-force money of the last 3, 5 and 10 days and the amount of the current
 * run (StockEvaluateData.m_moneyfData, in 万元) as bars around a zero line, red for inflow and
 * green for outflow.
 */
public class QcStockMoneyFlowView extends QcStockBarView
{
    protected StockMoneyFlowData m_flowData = null;

    public QcStockMoneyFlowView(Context context)
    {
        super(context);
    }

    public QcStockMoneyFlowView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public QcStockMoneyFlowView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        Paint font = drawTitle(canvas, "主力资金流向(万)");

        if (m_flowData == null)
            return;

        String[] strNames = new String[] { "3日", "5日", "10日", "连续" + m_flowData.MainMoneyDay + "日" };
        double[] dValues = new double[] { m_flowData.ThreeMainMoney, m_flowData.FiveMainMoney,
                m_flowData.TenMainMoney, m_flowData.MainMoneyAcount };
        drawBars(canvas, font, strNames, dValues);
    }

    /**
     * Bars around a zero line in the middle of the plot area, scaled to the largest magnitude,
     * each with its value above (inflow) or below (outflow) and its name under the plot.
     */
    protected void drawBars(Canvas canvas, Paint font, String[] strNames, double[] dValues)
    {
        float fScale = getViewWidthScale();
        RectF rcPlot = getPlotArea(25, 20);
        if (rcPlot == null)
            return;
        float fZero = rcPlot.centerY();
        float fHalf = rcPlot.height() / 2 - 14 * fScale;
        drawLine(canvas, rcPlot, fZero);

        double dMax = 0;
        for (int i = 0; i < dValues.length; i++)
            dMax = Math.max(dMax, Math.abs(dValues[i]));

        Paint bar = newBarPaint();
        float fStep = rcPlot.width() / dValues.length;
        float fBarWidth = fStep * 0.4f;
        for (int i = 0; i < dValues.length; i++)
        {
            float xCenter = rcPlot.left + fStep * i + fStep / 2;
            float h = (dMax > 0) ? (float) (fHalf * Math.abs(dValues[i]) / dMax) : 0;
            int nColor = (dValues[i] > 0) ? Color.RED : m_clrDown;
            bar.setColor(nColor);
            String strValue = (dValues[i] % 1 == 0) ? String.format("%.0f", dValues[i]) : QcDataHelper.double2String(dValues[i], 2);
            font.setColor(nColor);
            drawSignedBar(canvas, bar, font, strValue, dValues[i] > 0, xCenter - fBarWidth / 2, fBarWidth, fZero, h);
            font.setColor(Color.BLACK);
            QcGraphicHelper.drawText(strNames[i], canvas, font, xCenter, getHeight() - 4 * fScale, 20);
        }
    }

    /**
     * Type 11 is the StockEvaluateData of the evaluation page.
     */
    @Override
    public void onUpdateData(Object pObject, int nDataType)
    {
        if (nDataType == 11 && pObject instanceof StockEvaluateData)
        {
            m_flowData = ((StockEvaluateData) pObject).m_moneyfData;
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
        m_flowData = null;
    }
}
