/*
 * Renders one stock-list row from a StockRealtimeData: the name and code on the left, an up or
 * down arrow, the latest price, and a ratio with an optional second figure on the right. setData
 * must run first. It divides the integer prices by 1000 for display, builds the strings that
 * onDraw paints, and uses sortId to choose the right-hand figure. onDraw draws nothing without
 * data, and it records the right-hand area that onTouchEvent uses to open QcStockDetailActivity.
 */
package com.brinora.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.brinora.Activity.QcStockDetailActivity;
import com.brinora.Model.StockRealtimeData;
import com.brinora.QcDataHelper;
import com.brinora.QcGraphicHelper;
import com.brinora.R;

import java.util.ArrayList;

public class QcStockItemView extends QcBaseView
{
	
	protected boolean m_bExpaned = false;
	/**
	 * The rightmost 51 scaled pixels of the row, rebuilt on each onDraw and hit-tested in
	 * onTouchEvent.
	 */
	protected RectF m_rcDetail = null;
	protected StockRealtimeData m_realData = null;
	protected String m_strNewPrice = null;
	protected String m_strPriceDiff = null;
	protected String m_strPriceRatio = null;
	protected boolean isSelfStock = false;
	/**
	 * Set by setData when the data carries its own difference string; this hides the detail icon
	 * and disables tap-to-detail.
	 */
	protected boolean isGlobalMarket = false;
	
	public QcStockItemView(Context context)
	{
		super(context);
		m_rawWidth = 320;
		m_rawHeight = 42;
	}

	public QcStockItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		m_rawWidth = 320;
		m_rawHeight = 42;
	}

	public QcStockItemView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		m_rawWidth = 320;
		m_rawHeight = 42;
	}

	public void setSelfStock(boolean isSelfStock)
	{
		this.isSelfStock = isSelfStock;
	}
	
	public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType)
	{

	}

	protected void onDraw(Canvas canvas)
	{
		if (null == m_realData)
		{
			return;
		}

		RectF rcItem = new RectF();
		rcItem.left = 0;
		rcItem.right = getWidth();
		rcItem.top = 0;
		rcItem.bottom = getHeight();

		m_rcDetail = new RectF(rcItem);
		m_rcDetail.left = m_rcDetail.right - 51*getViewWidthScale();
		
		Paint pSymbol = new Paint();
		pSymbol.setAntiAlias(true);
		pSymbol.setStyle(Paint.Style.FILL);
		pSymbol.setColor(Color.rgb(57,57,57));
		pSymbol.setTextSize(12*getViewWidthScale());
		pSymbol.setFakeBoldText(false);

		// 画股票名称
		pSymbol.setTextSize(15 * getViewWidthScale());
		QcGraphicHelper.drawText(m_realData.m_strStockName, canvas, pSymbol, 10 * getViewWidthScale(), rcItem.centerY()/2+2*getViewHeightScale(),
				33);
		pSymbol.setTextSize(12 * getViewWidthScale());
		// 画股票代码
		QcGraphicHelper.drawText(m_realData.m_strStockCode, canvas, pSymbol, 10*getViewWidthScale(), rcItem.centerY()*3/2 - getViewHeightScale() *2, 33);

		// 画详情图标
		if(!isGlobalMarket)
		{
			RectF rc = new RectF(rcItem);
			rc.left = rc.right - QcGraphicHelper.getStockDetailBitmap(m_contextParent).getWidth() - 19*getViewWidthScale();
			QcGraphicHelper.drawBitmapCenter(canvas, QcGraphicHelper.getStockDetailBitmap(m_contextParent), rc, 255);
		}
		
		RectF rc = new RectF(rcItem);
		rc.top+=8*getViewHeightScale();
		rc.bottom-=9*getViewHeightScale();
		rc.right = getWidth() - 55*getViewWidthScale();
		rc.left = rc.right - 60*getViewWidthScale();
		
		// The arrow direction comes from the integer change, replaced by the sign of the supplied
		// difference string if there is one; zero counts as up.
		int nDiff = m_realData.m_nNewPrice - m_realData.m_nPreClose;
		if (null != m_realData.m_strPriceDiff)
		{
			double dD = Double.parseDouble(m_realData.m_strPriceDiff);
			if (dD < 0)
			{
				nDiff = -1;
			}
			else
			{
				nDiff = 1;
			}
		}
		
		// 画涨跌图标
		if (m_realData.m_nNewPrice != 0)
		{
			if (nDiff < 0)
			{
				RectF rc1 = new RectF(rcItem);
				rc1.left = rc1.right - QcGraphicHelper.getStockDetailBitmap(m_contextParent).getWidth() - 135 * getViewWidthScale();
				QcGraphicHelper.drawBitmapCenter(canvas, QcGraphicHelper.getStockShareDownBitmap(m_contextParent), rc1, 255);
			}
			else
			{
				RectF rc1 = new RectF(rcItem);
				rc1.left = rc1.right - QcGraphicHelper.getStockDetailBitmap(m_contextParent).getWidth() - 135 * getViewWidthScale();
				QcGraphicHelper.drawBitmapCenter(canvas, QcGraphicHelper.getStockShareUpBitmap(m_contextParent), rc1, 255);
			}
		}
		else
		{
			RectF rc1 = new RectF(rcItem);
			rc1.left = rc1.right - QcGraphicHelper.getStockDetailBitmap(m_contextParent).getWidth() - 135 * getViewWidthScale();
			QcGraphicHelper.drawBitmapCenter(canvas, QcGraphicHelper.getStockShareUpBitmap(m_contextParent), rc1, 255);
		}
	
		//自选股界面只显示一行比率
		if (isSelfStock)
		{
			pSymbol.setColor(Color.WHITE);
			pSymbol.setTextSize(17 * getViewWidthScale());
			pSymbol.setFakeBoldText(true);

			QcGraphicHelper.drawText(this.m_strPriceRatio, canvas, pSymbol,  getWidth() - 49 * getViewWidthScale(), rcItem.centerY(), 34);

		} 
		else
		{
			pSymbol.setColor(Color.WHITE);
			pSymbol.setTextSize(14 * getViewWidthScale());
			pSymbol.setFakeBoldText(true);

			QcGraphicHelper.drawText(m_strPriceRatio, canvas, pSymbol,  getWidth() - 52 * getViewWidthScale(), rcItem.centerY()/2+4*getViewHeightScale(), 34);

			pSymbol.setTextSize(13 * getViewWidthScale());
			pSymbol.setFakeBoldText(false);

			QcGraphicHelper.drawText(m_strPriceDiff, canvas, pSymbol,  getWidth() - 52 * getViewWidthScale(), rcItem.centerY()*3/2-4.5f*getViewHeightScale(), 34);

		}

		// 画最新价
		pSymbol.setTextSize(28*getViewWidthScale());
		pSymbol.setFakeBoldText(true);
		pSymbol.setColor(Color.BLACK);
		QcGraphicHelper.drawText(m_strNewPrice, canvas, pSymbol, getWidth() - 130*getViewWidthScale(), rcItem.centerY(), 34);

	}
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean bRet = true;
		int nAction = event.getAction();

		// Only a press inside the detail area, on a row with data and outside global-market mode,
		// opens the detail screen; every other event goes to the base class.
		if (nAction == MotionEvent.ACTION_DOWN&& !isGlobalMarket)
		{
			if (null != m_realData)
			{
				if (m_rcDetail.contains(event.getX(), event.getY()))
				{
					Intent newIntent = new Intent();
					newIntent.putExtra("stock", m_realData.m_strStockCode);
					if(isSelfStock)newIntent.putExtra("isSelf", "1");
					newIntent.setClass(m_contextParent, QcStockDetailActivity.class);
					// The parent context must be an Activity for this cast; the detail screen is
					// started with request code 4.
					Activity activity = (Activity)m_contextParent;
					activity.startActivityForResult(newIntent, 4);	
				}
				else
				{
					bRet = super.onTouchEvent(event);
				}
			} 
			else
			{
				bRet = super.onTouchEvent(event);
			}
		}
		else
		{
			bRet = super.onTouchEvent(event);
		}

		return bRet;
	}
	public void onUpdateData(Object dataObject, int nDataType)
	{

	}

	/**
	 * The shown price is the latest price, or the previous close when the latest is 0. A non-null
	 * m_strPriceDiff marks global-market data and forces sortId to 20.
	 */
	public void setData(StockRealtimeData stockPrice,int sortId)
	{
		m_realData = stockPrice;
		if (m_realData.m_nNewPrice != 0)
		{
			m_strNewPrice = QcDataHelper.double2String(m_realData.m_nNewPrice / 1000.0, 2);
		}
		else
		{
			m_strNewPrice = QcDataHelper.double2String(m_realData.m_nPreClose / 1000.0, 2);
		}

		// 计算涨幅和涨跌
		
		if (null != stockPrice.m_strPriceDiff)
		{
			sortId = 20;
			isGlobalMarket = true;
		}else{
			isGlobalMarket = false;
		}
		
		// sortId 3, 4 and 17 show amplitude, volume ratio and turnover with a caption in the
		// second slot, 20 uses the data's own strings, and any other value shows the change.
		// Example: new 10500 and close 10000 give nDiff 500, ratio 500*100/10000 = 5.0 and
		// difference 0.5 before formatting.
		switch (sortId)
		{
		default:
		{
			int nDiff = m_realData.m_nNewPrice - m_realData.m_nPreClose;
			if (m_realData.m_nNewPrice != 0)
			{
				m_strPriceRatio = QcDataHelper.double2String((double) (nDiff) * 100.0 / m_realData.m_nPreClose, 2)
						+ "%";
				m_strPriceDiff = QcDataHelper.double2String(nDiff / 1000.0, 2);
			}
			else
			{
				m_strPriceRatio = "0.00%";
				m_strPriceDiff = "0.00";
			}

		}
			break;
		case 3:
		{
			if (m_realData.m_fSwingRatio != 0)
			{
				m_strPriceRatio = QcDataHelper.double2String(m_realData.m_fSwingRatio, 2) + "%";
			}
			else
			{
				m_strPriceRatio = "0.00%";
			}

			m_strPriceDiff = "振幅";
		}
			break;
		case 4:
		{
			if (m_realData.m_fVolumnRatio != 0)
			{
				m_strPriceRatio = QcDataHelper.double2String(m_realData.m_fVolumnRatio, 2);
			}
			else
			{
				m_strPriceRatio = "0.00";
			}

			m_strPriceDiff = "量比";
		}
			break;
		case 17:
		{
			if (m_realData.m_fExhand != 0)
			{
				m_strPriceRatio = QcDataHelper.double2String(m_realData.m_fExhand, 2) + "%";
			}
			else
			{
				m_strPriceRatio = "0.00%";
			}

			m_strPriceDiff = "换手";
		}
			break;
			
		// Global-market strings are used as supplied, with only a percent sign appended to the
		// ratio.
		case 20:
			if (m_realData.m_nNewPrice != 0)
			{
				m_strPriceRatio = m_realData.m_strPriceRatio+"%";
				m_strPriceDiff = m_realData.m_strPriceDiff;
			}
			else
			{
				m_strPriceRatio = "0.00%";
				m_strPriceDiff = "0.00";
			}
			break;
		}

		invalidate();
		
	}
	
	

	
	/**
	 * Swaps between the focused and normal item backgrounds, then redraws.
	 */
	public void setExpanded(boolean bExpanded)
	{
		m_bExpaned = bExpanded;

		if (m_bExpaned)
		{
			setBackgroundResource(R.drawable.stock_bg_item_focus);
		}
		else
		{
			setBackgroundResource(R.drawable.stock_bg_item);
		}

		invalidate();
	}

}
