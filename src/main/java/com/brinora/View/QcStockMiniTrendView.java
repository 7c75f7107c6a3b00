/*
 * Draws a compact intraday line chart of minute prices against a base price. onMeasure takes the
 * parent's width and an 80 dp default height unless the parent fixes the height. onDraw draws a
 * frame, three vertical dotted lines and a dashed middle line, then the price path scaled
 * symmetrically around the base, a translucent fill back to the middle line, and the coloured line
 * on top. Data arrives through onUpdateData with type 1, which also redraws, or through
 * setMiniTrendData, which does not; getRequestData adds the matching type-1 request for the
 * current stock.
 */
package com.brinora.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.brinora.Model.MiniTrendData;
import com.brinora.QcGraphicHelper;
import com.brinora.QcRequestHelper;

import java.util.ArrayList;

/**
 * 列表展开行中的小分时图: the minute prices of the day (MiniTrendData.m_ayMinData, in the same unit as
 * m_nPreClose) against the previous close. The line is red while the last price is at or above
 * the previous close and green below it.
 */
public class QcStockMiniTrendView extends QcBaseView
{
    /** 一天的分时点数 */
    protected static final int TREND_POINT_COUNT = 241;
    /** 默认高度(dp), used when the parent does not fix the height (wrap_content) */
    protected static final int DEFAULT_HEIGHT_DP = 80;

    /**
     * Grey shared by the frame, the vertical dotted lines and the dashed middle line.
     */
    private final int m_clrLine = Color.rgb(0xab, 0xaa, 0xaa);

    /**
     * Null until data arrives and again after clearMiniTrendData or release; onDraw then stops
     * after drawing the empty grid.
     */
    protected MiniTrendData m_miniData = null;

    public QcStockMiniTrendView(Context context)
    {
        super(context);
    }

    public QcStockMiniTrendView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public QcStockMiniTrendView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * The caller invalidates the view afterwards.
     */
    public void setMiniTrendData(MiniTrendData data)
    {
        // Only stores the reference; nothing is redrawn here.
        m_miniData = data;
    }

    public void clearMiniTrendData()
    {
        m_miniData = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The width follows the parent's spec unchanged; only the height gets special handling.
        int nWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Default height in pixels, e.g. 80 dp at density 2.0 gives 160 px.
        int nDefault = (int) (DEFAULT_HEIGHT_DP * getResources().getDisplayMetrics().density);
        int nMode = MeasureSpec.getMode(heightMeasureSpec);
        int nSize = MeasureSpec.getSize(heightMeasureSpec);
        int nHeight = nDefault;
        // EXACTLY uses the given size and AT_MOST caps the default, e.g. a default of 160 with
        // at-most 120 gives 120; UNSPECIFIED keeps the default.
        if (nMode == MeasureSpec.EXACTLY)
            nHeight = nSize;
        else if (nMode == MeasureSpec.AT_MOST)
            nHeight = Math.min(nDefault, nSize);
        setMeasuredDimension(nWidth, nHeight);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float fDensity = getResources().getDisplayMetrics().density;
        // Insets of 1 px at the sides and 2 dp at top and bottom; a view too small for them draws
        // nothing at all.
        float fLeft = 1;
        float fTop = 2 * fDensity;
        float fRight = getWidth() - 1;
        float fBottom = getHeight() - 2 * fDensity;
        if (fRight <= fLeft || fBottom <= fTop)
            return;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(m_clrLine);
        paint.setStrokeWidth(1);
        canvas.drawRect(fLeft, fTop, fRight, fBottom, paint);

        // This y stands for the base price: higher prices plot above it, lower ones below.
        float fMid = (fTop + fBottom) / 2;
        // hour lines and the previous close line
        for (int i = 1; i < 4; i++)
        {
            // For i = 1..3 the lines fall at 25%, 50% and 75% of the plot width.
            float x = fLeft + (fRight - fLeft) * i / 4;
            QcGraphicHelper.paintDashLine(x, fTop, x, fBottom, 1, canvas, m_clrLine, QcGraphicHelper.QcDashLineType.DT_DotDot2);
        }
        QcGraphicHelper.paintDashLine(fLeft, fMid, fRight, fMid, 1, canvas, m_clrLine, QcGraphicHelper.QcDashLineType.DT_DashDash);

        // Read once into a local so the checks and the drawing below use the same object.
        MiniTrendData data = m_miniData;
        if (data == null || data.m_ayMinData == null || data.m_ayMinData.size() == 0)
            return;

        ArrayList<Double> ayData = data.m_ayMinData;
        // The previous close is the base; when it is zero or negative, the first minute value
        // takes its place.
        double dBase = data.m_nPreClose;
        if (dBase <= 0)
            dBase = ayData.get(0);
        // The range is symmetric around the previous close, as in the big trend chart.
        double dSwing = 0;
        // Largest distance of any positive price from the base; non-positive entries are skipped.
        // E.g. base 10.00 with prices 9.80 and 10.30 gives a swing of 0.30, so the chart spans
        // 9.70 to 10.30.
        for (int i = 0; i < ayData.size(); i++)
        {
            double v = ayData.get(i);
            if (v > 0)
                dSwing = Math.max(dSwing, Math.abs(v - dBase));
        }
        // A flat day, or one with no positive price, would divide by zero below; the swing becomes
        // 1% of the base with a floor of 0.001, e.g. base 10 gives 0.1.
        if (dSwing == 0)
            dSwing = Math.max(dBase / 100, 0.001);

        // At most 241 points are drawn; later entries are ignored.
        int nCount = Math.min(ayData.size(), TREND_POINT_COUNT);
        Path path = new Path();
        // Non-positive prices repeat the last drawn value, starting from the base, so gaps draw as
        // flat segments.
        double dLast = dBase;
        float fLastX = fLeft;
        for (int i = 0; i < nCount; i++)
        {
            double v = ayData.get(i);
            if (v <= 0)
                v = dLast;
            dLast = v;
            // Points are spaced over 240 intervals of the full day, so a partial day covers only
            // the left part; e.g. point 120 lands in the middle.
            float x = fLeft + i * (fRight - fLeft) / (TREND_POINT_COUNT - 1);
            // The base maps to fMid and base ± swing to the top and bottom edges; e.g. a price of
            // base + swing/2 sits a quarter of the plot height above fMid.
            float y = (float) (fMid - (v - dBase) * (fBottom - fTop) / 2 / dSwing);
            if (i == 0)
                path.moveTo(x, y);
            else
                path.lineTo(x, y);
            fLastX = x;
        }

        // The colour uses the last drawn value, so a trailing non-positive entry keeps the
        // previous price; red at or above the base, green below.
        int nColor = (dLast >= dBase) ? Color.RED : Color.rgb(84, 145, 95);

        // light fill between the line and the previous close
        Path fill = new Path(path);
        // Closing along the middle line back to the left edge makes the shaded area lie between
        // the price line and the base.
        fill.lineTo(fLastX, fMid);
        fill.lineTo(fLeft, fMid);
        fill.close();
        Paint pFill = new Paint();
        pFill.setAntiAlias(true);
        pFill.setStyle(Paint.Style.FILL);
        // Same hue as the line at alpha 0x30.
        pFill.setColor(Color.argb(0x30, Color.red(nColor), Color.green(nColor), Color.blue(nColor)));
        canvas.drawPath(fill, pFill);

        paint.setColor(nColor);
        paint.setStrokeWidth(1.5f * fDensity);
        canvas.drawPath(path, paint);
    }

    /**
     * Type 1 is the MiniTrendData of the stock.
     */
    @Override
    public void onUpdateData(Object pObject, int nDataType)
    {
        // Any other type or object is ignored without a redraw.
        if (nDataType == 1 && pObject instanceof MiniTrendData)
        {
            setMiniTrendData((MiniTrendData) pObject);
            invalidate();
        }
    }

    @Override
    public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType)
    {
        // Nothing is requested without both target lists and a current stock.
        if (ayRequestURL == null || ayRequestType == null || m_curStock == null)
            return;
        ayRequestURL.add(QcRequestHelper.getStockMiniTrendDataRequest(m_curStock.m_strCode));
        // Type 1 routes the reply to the type-1 branch of onUpdateData.
        ayRequestType.add(1);
    }

    @Override
    public void release()
    {
        // Drops the data without a redraw; the next draw shows only the grid.
        m_miniData = null;
    }
}
