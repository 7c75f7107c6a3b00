/*
 * Draws a main-force holdings line chart, in ten-thousands per its title. onUpdateData stores a
 * StockMoneyHoldingsData arriving as data type 14 and invalidates, and onDraw then replots it.
 * onDraw works in design units, multiplied by the base view's width and height scales: zero
 * holdings sit at y 126 and the largest magnitude at y 40. Once setStockLayout has supplied a
 * layout, refreshView reloads the current stock through that layout.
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
import com.brinora.Model.QcStockInfo;
import com.brinora.Model.StockMoneyHoldingsData;
import com.brinora.QcGraphicHelper;
import com.brinora.Util.DataBaseUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class QcStockHoldingsView extends QcBaseView
{
	/**
	 * Stays null until type-14 data arrives; until then onDraw draws only the title, frame and
	 * grid.
	 */
	protected StockMoneyHoldingsData m_moneyHoldingsData = null;
	/**
	 * Bottom and right frame edges in design units; the top and left edges are fixed at 40.
	 */
	protected float m_fHeight = 210;
	protected float m_fWidth = 305;
	private QcBaseDetailLayout stockLayout;
	
	public void setStockLayout(QcBaseDetailLayout stockLayout)
	{
		this.stockLayout = stockLayout;
	}
	
	public QcStockHoldingsView(Context context)
	{
		super(context);
		initConfig();
	}

	public QcStockHoldingsView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initConfig();
	}

	public QcStockHoldingsView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initConfig();
	}

	private void initConfig()
	{
		m_rawWidth = 320f;
		m_rawHeight = 270f;
	}
	
	
	protected void onDraw(Canvas canvas)
	{
		//边框画笔
		Paint paint = new Paint();
		paint.setARGB(0,0,0,0);

		Paint font_Paint = new Paint();
		font_Paint.setAntiAlias(true);
		font_Paint.setColor(Color.BLACK);
		font_Paint.setTextSize(getViewWidthScale()*12);

		Paint line_Paint = new Paint();
		line_Paint.setStyle(Paint.Style.STROKE);
		line_Paint.setStrokeWidth(1.5f * getViewWidthScale());

		Paint circle_Paint = new Paint();
		circle_Paint.setARGB(100,245,134,89);
		circle_Paint.setStyle(Paint.Style.STROKE);
		
		QcGraphicHelper.drawText("主力持仓路线(万)", canvas, font_Paint, 5*getViewWidthScale(), 30*getViewHeightScale(), 1);

		paint.setARGB(100,54,125,141);
		paint.setStyle(Paint.Style.STROKE);

		canvas.drawRect(m_fWidth*getViewWidthScale(), m_fHeight*getViewHeightScale(), 40*getViewWidthScale(), 40*getViewHeightScale(), paint);
		
		for (int i = 0; i <= 4; i++)
		{
			QcGraphicHelper.paintDashLine(41*getViewWidthScale(), (70+i*28)*getViewHeightScale(), (m_fWidth-1)*getViewWidthScale(), (70+i*28)*getViewHeightScale(), 1, canvas, Color.GRAY, QcGraphicHelper.QcDashLineType.DT_DotDot2);
		}

		RectF rc = new RectF();
		rc.left = 40*getViewWidthScale();
		rc.top = 40*getViewHeightScale();
		rc.right = m_fWidth*getViewWidthScale();
		rc.bottom = m_fHeight*getViewHeightScale();

		
		
		
		if (null != m_moneyHoldingsData)
		{
			String[] datesArea = m_moneyHoldingsData.getHoldingsDates();

			QcGraphicHelper.drawText("0", canvas, font_Paint, 38*getViewWidthScale(), 124*getViewHeightScale(), 2);
			
			// Only the magnitude is used, so the scale runs symmetrically from -maxD to +maxD.
			double maxD = m_moneyHoldingsData.getMaxHoldings();

			if(maxD<0)
			{
				maxD=0-maxD;
			}
			
			// Rounds to three decimals with a US-locale point so that Float.valueOf can parse it
			// under any device locale; maxF is the plotting divisor, while maxD feeds the labels.
			DecimalFormat decfmt=new DecimalFormat("0.000", new DecimalFormatSymbols(Locale.US));  
			float maxF = Float.valueOf(decfmt.format(maxD));
			
			//画坐标左侧的数值
			DecimalFormat decfmt1=new DecimalFormat("0"); 
			
			// Positive labels maxD/3, 2maxD/3 and maxD sit at y 105, 77 and 49, mirrored below as
			// negatives at 154, 182 and 210; maxD 300 gives 100, 200, 300 and -100, -200, -300.
			for (int i = 1; i <= 3; i++)
			{
				QcGraphicHelper.drawText(String.valueOf(decfmt1.format((maxD / 3.0 * i))), canvas, font_Paint, 38*getViewWidthScale(), (105 - (i-1) * 28)*getViewHeightScale(), 2);
			}

			for (int i = 1; i <= 3; i++)
			{
				QcGraphicHelper.drawText(String.valueOf(decfmt1.format((0-maxD / 3.0 * i))), canvas, font_Paint, 38*getViewWidthScale(), (154 + (i-1) * 28)*getViewHeightScale(), 2);
			}
			
			//画持仓折线
			for (int j = 0; j < m_moneyHoldingsData.m_mdDataList.length - 1; j++)
			{
				// Each value becomes a rounded percentage of maxF, and then y = 126 -
				// percent*86/100 in integer math: +maxF gives 40, 0 gives 126, -maxF gives 212,
				// and 50% gives 126-43 = 83.
				double lineheight= m_moneyHoldingsData.m_mdDataList[j].m_nHoldings / maxF;
				double lineheight2 = m_moneyHoldingsData.m_mdDataList[j+1].m_nHoldings /maxF;
				int percent = (int) Math.round(100 *lineheight);
				int percent2 = (int) Math.round(100 *lineheight2);
				float y = ((126 - percent * 86 / 100) * getViewHeightScale());
				float y2 = ((126 - percent2 * 86 / 100) * getViewHeightScale());
				
				// Falling segments are green; rising or flat ones are red.
				if (lineheight > lineheight2)
				{
					line_Paint.setColor(Color.rgb(84, 145, 95));
				}
				else
				{
					line_Paint.setColor(Color.RED);
				}

				// Points are (m_fWidth-40)/20 = 13.25 units apart, so index 20 reaches the right
				// edge at 305.
				canvas.drawLine((40 + j * (m_fWidth - 40) / 20) * getViewWidthScale(), y, (40 + (j + 1) * (m_fWidth - 40) / 20) * getViewWidthScale(), y2, line_Paint);
				
				canvas.drawCircle((40 + j * (m_fWidth - 40) / 20) * getViewWidthScale(), y, 2, circle_Paint);
				canvas.drawCircle((40 + (j + 1) * (m_fWidth - 40) / 20) * getViewWidthScale(), y2, 2, circle_Paint);
			}

			//画日期
			for (int i = 0; i < datesArea.length - 1; i++)
			{
				String date = datesArea[i];
				// Dates go every five points (66.25 units) from x 15, skipping the last entry.
				QcGraphicHelper.drawText(date, canvas, font_Paint, ( 15 + i * 5 * (m_fWidth - 40) / 20) * getViewWidthScale(), (m_fHeight+30)*getViewHeightScale(), 1);
			}

			// The fifth date is pinned near the right edge at x 270, so datesArea needs at least
			// five entries.
			String date = datesArea[4];
			QcGraphicHelper.drawText(date, canvas, font_Paint, (15 + 20 * (m_fWidth - 40) / 20 - 10)*getViewWidthScale(), (m_fHeight+30)*getViewHeightScale(), 1);
		}
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		boolean bRet = super.onTouchEvent(event);
		
		return bRet;
	}
	
	/**
	 * Does nothing without a layout; otherwise it switches the layout to detail page 5, hands it
	 * the current stock's database record with its refresh flag set, and has it request data.
	 */
	protected void refreshView()
	{
		if(stockLayout != null)
		{
			stockLayout.switchStockDetail(5, true);
			QcStockInfo stockInfo = DataBaseUtil.getStock(m_curStock.m_strCode);
			stockInfo.m_nRefresh = true;
			stockLayout.setStockInfo(stockInfo);
			stockLayout.requestData();
			invalidate();
		}
	}
	
	public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType)
	{

	}
	/**
	 * Any type other than 14 is ignored and the previous data is kept.
	 */
	public void onUpdateData(Object dataObject, int nDataType)
	{
		// 14: 主力持仓数据
		if(nDataType == 14)
		{
			this.m_moneyHoldingsData = (StockMoneyHoldingsData) dataObject;
			invalidate();
		}
	}
}
