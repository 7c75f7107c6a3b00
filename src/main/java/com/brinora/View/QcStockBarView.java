package com.brinora.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.brinora.QcGraphicHelper;

/**
 * The bar charts of the money pages (QcStockMainMoneyView, QcStockMoneyFlowView,
 * QcStockTradesView): a 320x200 design size, a title at the top left and bars over a grey line in
 * a plot area 10 in from each side.
 */
public abstract class QcStockBarView extends QcBaseView
{
    protected final int m_clrLine = Color.rgb(0xab, 0xaa, 0xaa);
    protected final int m_clrDown = Color.rgb(84, 145, 95);

    public QcStockBarView(Context context)
    {
        super(context);
        initConfig();
    }

    public QcStockBarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initConfig();
    }

    public QcStockBarView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initConfig();
    }

    private void initConfig()
    {
        m_rawWidth = 320f;
        m_rawHeight = 200f;
    }

    /**
     * Draws the title at the top left and returns its paint (black, 12 design units) for the
     * other texts.
     */
    protected Paint drawTitle(Canvas canvas, String strTitle)
    {
        float fScale = getViewWidthScale();
        Paint font = new Paint();
        font.setAntiAlias(true);
        font.setColor(Color.BLACK);
        font.setTextSize(12 * fScale);
        QcGraphicHelper.drawText(strTitle, canvas, font, 5 * fScale, 5 * fScale, 9);
        return font;
    }

    /**
     * The plot area, fTop design units below the top and fBottom above the bottom, or null when
     * the view is too small for it.
     */
    protected RectF getPlotArea(float fTop, float fBottom)
    {
        float fScale = getViewWidthScale();
        RectF rcPlot = new RectF(10 * fScale, fTop * fScale, getWidth() - 10 * fScale, getHeight() - fBottom * fScale);
        if (rcPlot.bottom <= rcPlot.top || rcPlot.right <= rcPlot.left)
            return null;
        return rcPlot;
    }

    /**
     * The grey line across the plot area at y.
     */
    protected void drawLine(Canvas canvas, RectF rcPlot, float y)
    {
        Paint line = new Paint();
        line.setColor(m_clrLine);
        line.setStrokeWidth(1);
        canvas.drawLine(rcPlot.left, y, rcPlot.right, y, line);
    }

    protected static Paint newBarPaint()
    {
        Paint bar = new Paint();
        bar.setAntiAlias(true);
        bar.setStyle(Paint.Style.FILL);
        return bar;
    }

    /**
     * A bar of height h at x from the zero line, up with its value above for a rise, otherwise
     * down (at least 1 px) with its value below.
     */
    protected void drawSignedBar(Canvas canvas, Paint bar, Paint font, String strValue, boolean bUp, float x, float fBarWidth,
            float fZero, float h)
    {
        float fScale = getViewWidthScale();
        if (bUp)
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
}
