/*
 * Draws a five-row order book column: a level label, a price, and a volume with a bar that grows
 * leftwards from the volume column. Each row reads one slot of the MultiPriceData given as type 4,
 * in reverse order when set. Prices are stored in thousandths and shown with two decimals,
 * coloured against m_nBasePrice. Bars scale to the larger of m_nMaxVolumn and the five volumes.
 * Without the right, rows show "--" under a grey Level-2 label, and views marked authorised open
 * the prompt on touch; setStockInfo clears the data, and refreshView hands control to the owning
 * layout.
 */
package com.brinora.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.brinora.Layout.QcBaseDetailLayout;
import com.brinora.Model.MultiPriceData;
import com.brinora.Model.QcStockInfo;
import com.brinora.QcDataHelper;
import com.brinora.QcGraphicHelper;
import com.brinora.QcRequestHelper;
import com.brinora.Util.DataBaseUtil;

import java.util.ArrayList;

/**
 * 五档买卖盘: five rows of level label, price and volume, with a bar for the volume against the
 * largest volume of the book. Row i shows slot i of MultiPriceData.m_mulPrices/m_mulVolumns, or
 * slot 4 - i when setM_bReverse(true) is set. The ten-level views are marked authorised: users
 * without the right see "--" and a tap opens the authorisation prompt.
 */
public class QcStockTransactionView extends QcBaseView
{
    /**
     * Number of rows drawn; setNumberText also normalises the labels to this length.
     */
    protected static final int ROW_COUNT = 5;

    private final int m_clrLine = Color.rgb(0xab, 0xaa, 0xaa);
    /**
     * Orange for the volume bars.
     */
    private final int m_clrBar = Color.rgb(0xf5, 0x86, 0x59);

    protected String[] m_strNumbers = new String[] { "", "", "", "", "" };	// 档位标签
    protected boolean m_bReverse = false;									// 反序显示
    /**
     * Null until type 4 arrives; all rows then show "--".
     */
    protected MultiPriceData m_priceData = null;

    /**
     * Owning layout, used only by refreshView.
     */
    private QcBaseDetailLayout stockLayout;

    public QcStockTransactionView(Context context)
    {
        super(context);
        initConfig();
    }

    public QcStockTransactionView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initConfig();
    }

    public QcStockTransactionView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initConfig();
    }

    private void initConfig()
    {
        // design width of one column of the order book
        m_rawWidth = 320f;
        m_rawHeight = 100f;
    }

    public void setStockLayout(QcBaseDetailLayout stockLayout)
    {
        this.stockLayout = stockLayout;
    }

    /**
     * 设置档位标签, one per row from the top, e.g. {"⑤","④","③","②","①"}.
     */
    public void setNumberText(String[] strNumbers)
    {
        // Always builds five entries: missing or null labels become empty strings and extra ones
        // are ignored, so onDraw can index rows 0 to 4.
        m_strNumbers = new String[ROW_COUNT];
        for (int i = 0; i < ROW_COUNT; i++)
        {
            m_strNumbers[i] = (strNumbers != null && i < strNumbers.length && strNumbers[i] != null) ? strNumbers[i] : "";
        }
        invalidate();
    }

    public void setM_bReverse(boolean bReverse)
    {
        m_bReverse = bReverse;
        invalidate();
    }

    protected int getSlot(int nRow)
    {
        // E.g. when reversed, row 0 reads slot 4 and row 4 reads slot 0.
        return m_bReverse ? (ROW_COUNT - 1 - nRow) : nRow;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float fScale = getViewWidthScale();
        // Five equal rows filling the height.
        float fRowHeight = (float) getHeight() / ROW_COUNT;
        float fWidth = getWidth();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(Math.min(14 * fScale, fRowHeight * 0.8f));

        Paint pBar = new Paint();
        pBar.setAntiAlias(true);
        pBar.setStyle(Paint.Style.FILL);
        pBar.setColor(m_clrBar);

        boolean bAllow = checkAuthority();
        MultiPriceData data = m_priceData;
        int nMaxVolumn = 0;
        if (data != null && data.m_mulVolumns != null)
        {
            // Starts from the supplied maximum and takes any larger volume, so no bar exceeds
            // fBarMax; a maximum of 0 disables the bars.
            nMaxVolumn = data.m_nMaxVolumn;
            for (int i = 0; i < data.m_mulVolumns.length; i++)
                nMaxVolumn = Math.max(nMaxVolumn, data.m_mulVolumns[i]);
        }

        // columns: label | price | volume bar + volume
        float xLabel = 8 * fScale;
        // Price column at 45% of the width; the bar area runs from 50% of the width to the right
        // inset.
        float xPrice = fWidth * 0.45f;
        float xVolumn = fWidth - 8 * fScale;
        float fBarLeft = fWidth * 0.5f;
        float fBarMax = xVolumn - fBarLeft;

        for (int i = 0; i < ROW_COUNT; i++)
        {
            float yCenter = fRowHeight * i + fRowHeight / 2;
            paint.setColor(Color.BLACK);
            QcGraphicHelper.drawText(m_strNumbers[i], canvas, paint, xLabel, yCenter, 33);

            String strPrice = "--";
            String strVolumn = "--";
            int nColor = Color.BLACK;
            // Both arrays are indexed by slots 0 to 4.
            if (bAllow && data != null && data.m_mulPrices != null && data.m_mulVolumns != null)
            {
                int nSlot = getSlot(i);
                int nPrice = data.m_mulPrices[nSlot];
                int nVolumn = data.m_mulVolumns[nSlot];
                if (nPrice > 0)
                {
                    // E.g. a stored price of 12340 shows as "12.34"; non-positive prices stay "--"
                    // and black.
                    strPrice = QcDataHelper.double2String(nPrice / 1000.0, 2);
                    nColor = QcGraphicHelper.getTextColor(nPrice, data.m_nBasePrice);
                }
                // A zero or negative volume shows "--" with no bar.
                if (nVolumn > 0)
                {
                    strVolumn = String.valueOf(nVolumn);
                    if (nMaxVolumn > 0)
                    {
                        // E.g. a volume of 500 against a maximum of 2000 fills a quarter of the
                        // bar area, measured leftwards from xVolumn.
                        float fBar = fBarMax * nVolumn / nMaxVolumn;
                        canvas.drawRect(xVolumn - fBar, yCenter - fRowHeight * 0.2f, xVolumn, yCenter + fRowHeight * 0.2f, pBar);
                    }
                }
            }
            paint.setColor(nColor);
            QcGraphicHelper.drawText(strPrice, canvas, paint, xPrice, yCenter, 34);
            paint.setColor(Color.BLACK);
            QcGraphicHelper.drawText(strVolumn, canvas, paint, xVolumn, yCenter, 34);
        }

        // separator under the block
        paint.setColor(m_clrLine);
        paint.setStrokeWidth(1);
        canvas.drawLine(0, getHeight() - 1, fWidth, getHeight() - 1, paint);

        // Drawn on top of the "--" rows at the centre of the view.
        if (!bAllow)
        {
            paint.setColor(Color.GRAY);
            paint.setTextSize(12 * fScale);
            QcGraphicHelper.drawText("Level-2 十档行情", canvas, paint, fWidth / 2, getHeight() / 2f, 36);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Only views marked authorised whose user lacks the right: every event is consumed, and
        // the prompt opens on finger lift with the login state.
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
     * Type 4 carries one MultiPriceData block of the StockPriceData.
     */
    @Override
    public void onUpdateData(Object pObject, int nDataType)
    {
        // Only a MultiPriceData of type 4 is taken; other objects are ignored without a redraw.
        if (nDataType == 4 && pObject instanceof MultiPriceData)
        {
            m_priceData = (MultiPriceData) pObject;
            invalidate();
        }
    }

    @Override
    public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType)
    {
        // QcStockInfoLayout requests the price data for all blocks.
    }

    @Override
    protected void refreshView()
    {
        if (stockLayout != null && m_curStock != null)
        {
            // Switches the layout with switchStockDetail(2, true), looks up the stock by code,
            // marks it for refresh and makes the layout request data.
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
        // On a stock change the old book is dropped, so rows show "--" until new data arrives.
        m_priceData = null;
        invalidate();
    }

    @Override
    public void release()
    {
        m_priceData = null;
    }
}
