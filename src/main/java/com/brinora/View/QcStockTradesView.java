package com.brinora.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
public class QcStockTradesView extends QcBaseView
{
    private final int m_clrLine = Color.rgb(0xab, 0xaa, 0xaa);
    private final int m_clrMarket = Color.rgb(0x1e, 0x5f, 0xc8);

    protected StockEvaluateData m_evalueData = null;

    public QcStockTradesView(Context context)
    {
        super(context);
        initConfig();
    }

    public QcStockTradesView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initConfig();
    }

    public QcStockTradesView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initConfig();
    }

    private void initConfig()
    {
        m_rawWidth = 320f;
        m_rawHeight = 200f;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float fScale = getViewWidthScale();
        Paint font = new Paint();
        font.setAntiAlias(true);
        font.setColor(Color.BLACK);
        font.setTextSize(12 * fScale);

        String strTitle = "个股与大盘涨幅对比(%)";
        if (m_evalueData != null && m_evalueData.m_fundData != null
                && m_evalueData.m_fundData.m_strBlock != null && m_evalueData.m_fundData.m_strBlock.length() > 0)
        {
            strTitle = "所属板块：" + m_evalueData.m_fundData.m_strBlock;
            if (m_evalueData.m_fundData.m_nAssetsRank > 0)
                strTitle += "  行业排名：" + m_evalueData.m_fundData.m_nAssetsRank;
        }
        QcGraphicHelper.drawText(strTitle, canvas, font, 5 * fScale, 5 * fScale, 9);

        if (m_evalueData == null || m_evalueData.m_techData == null)
            return;

        float fLeft = 10 * fScale;
        float fRight = getWidth() - 10 * fScale;
        float fTop = 25 * fScale;
        float fBottom = getHeight() - 20 * fScale;
        if (fBottom <= fTop || fRight <= fLeft)
            return;
        float fZero = (fTop + fBottom) / 2;
        float fHalf = (fBottom - fTop) / 2 - 14 * fScale;

        Paint line = new Paint();
        line.setColor(m_clrLine);
        line.setStrokeWidth(1);
        canvas.drawLine(fLeft, fZero, fRight, fZero, line);

        // [period][0 stock, 1 market]
        String[] strPeriods = new String[] { "近一月", "近一年" };
        double[][] dValues = new double[][] {
                { m_evalueData.m_techData.m_monthRangeDataStock, m_evalueData.m_techData.m_monthRangeData },
                { m_evalueData.m_techData.m_yearRangeDataStock, m_evalueData.m_techData.m_yearRangeData } };
        double dMax = 0;
        for (int i = 0; i < dValues.length; i++)
            for (int j = 0; j < 2; j++)
                dMax = Math.max(dMax, Math.abs(dValues[i][j]));

        Paint bar = new Paint();
        bar.setAntiAlias(true);
        bar.setStyle(Paint.Style.FILL);
        float fStep = (fRight - fLeft) / strPeriods.length;
        float fBarWidth = fStep * 0.22f;
        for (int i = 0; i < strPeriods.length; i++)
        {
            float xCenter = fLeft + fStep * i + fStep / 2;
            for (int j = 0; j < 2; j++)
            {
                double v = dValues[i][j];
                float x = (j == 0) ? xCenter - fBarWidth * 1.1f : xCenter + fBarWidth * 0.1f;
                float h = (dMax > 0) ? (float) (fHalf * Math.abs(v) / dMax) : 0;
                // the stock bar is red or green by sign, the market bar blue
                int nColor = (j == 1) ? m_clrMarket : ((v > 0) ? Color.RED : Color.rgb(84, 145, 95));
                bar.setColor(nColor);
                font.setColor(QcGraphicHelper.getTextColor(v > 0 ? 1 : (v < 0 ? -1 : 0)));
                String strValue = QcDataHelper.double2String(v, 2) + "%";
                if (v > 0)
                {
                    canvas.drawRect(x, fZero - h, x + fBarWidth, fZero, bar);
                    QcGraphicHelper.drawText(strValue, canvas, font, x + fBarWidth / 2, fZero - h - 2 * fScale, 20);
                }
                else
                {
                    canvas.drawRect(x, fZero, x + fBarWidth, fZero + Math.max(h, 1), bar);
                    QcGraphicHelper.drawText(strValue, canvas, font, x + fBarWidth / 2, fZero + h + 2 * fScale, 12);
                }
            }
            font.setColor(Color.BLACK);
            QcGraphicHelper.drawText(strPeriods[i], canvas, font, xCenter, getHeight() - 4 * fScale, 20);
        }

        // legend
        float xLegend = getWidth() - 5 * fScale;
        font.setColor(m_clrMarket);
        QcGraphicHelper.drawText("■大盘", canvas, font, xLegend, fTop, 10);
        font.setColor(Color.RED);
        QcGraphicHelper.drawText("■个股", canvas, font, xLegend - font.measureText("■大盘") - 6 * fScale, fTop, 10);
    }

    /**
     * Type 11 is the StockEvaluateData of the evaluation page.
     */
    @Override
    public void onUpdateData(Object pObject, int nDataType)
    {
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
