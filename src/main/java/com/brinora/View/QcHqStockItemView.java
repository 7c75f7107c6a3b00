/*
 * Draws one quote row for a stock or index: name and code on the left, the latest price, an up or
 * down arrow, the change, and a detail bitmap on the right. setData() takes a map of strings and
 * parses the latest price ("zxj") and previous close ("zs"), which are in thousandths. It formats
 * the price, percentage and difference, then invalidates so onDraw() paints them. Layout is in
 * units of a 320×42 design, scaled by the view's width through the base-class helpers.
 */
package com.brinora.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.brinora.QcDataHelper;
import com.brinora.QcGraphicHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个股页面 行情（各个股票页面）
 */
public class QcHqStockItemView extends QcBaseView {
	/**
	 * Right-hand strip 51 design units wide, rebuilt on every draw so it follows the current
	 * width.
	 */
	protected  RectF m_rcDetail = null;														//  状态区域 		
	protected HashMap<String, String> m_realData = null;  						// 即时数据

	protected String m_strNewPrice = null;												// 最新价格
	protected String m_strPriceDiff = null;												// 价格差
	protected String m_strPriceRatio = null;											// 价格差分比
	/**
	 * Raw latest price in thousandths; 0 means there is no latest price yet.
	 */
	private double zxj=0.0;
	private double zs=0.0;
	protected boolean isSelfStock=false;
	public QcHqStockItemView(Context context) {
		super(context);
		// Design size the scale helpers divide by; only the width affects scaling.
		this.m_rawWidth = 320;
		this.m_rawHeight = 42;
	}

	public QcHqStockItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.m_rawWidth=320;
		this.m_rawHeight=42;
	}

	public QcHqStockItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.m_rawWidth=320;
		this.m_rawHeight=42;
	}

	
	/**
	 * 获取数据，发送到Request接口队列中
	 */
	public void getRequestData(ArrayList<String> ayRequestURL,	ArrayList<Integer> ayRequestType) {
		}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until setData() has supplied a map.
		if(m_realData != null) {	
		
			RectF rcItem = new RectF();
			rcItem.left = 0;
			rcItem.right = this.getWidth();
			rcItem.top  = 0;
			rcItem.bottom = this.getHeight();
			
			m_rcDetail = new RectF(rcItem);
			m_rcDetail.left = m_rcDetail.right - getViewWidthScale(51);

			Paint pSymbol = new Paint();
			pSymbol.setAntiAlias(true);
			pSymbol.setStyle(Paint.Style.FILL);
			pSymbol.setColor(Color.rgb(57, 57, 57));
			pSymbol.setTextSize(getViewWidthScale(12));
			pSymbol.setFakeBoldText(false);
			pSymbol.setTextSize(getViewWidthScale(15));
			
			// The name sits in the upper half (baseline near a quarter of the height) and the code
			// in the lower half. Example: height 42 gives centerY 21, so baselines fall near 10.5
			// and 31.5, adjusted by 2 scaled units.
			QcGraphicHelper.drawText(m_realData.get("zsmc"), canvas, pSymbol,
					getViewWidthScale(10), rcItem.centerY() / 2 + getViewHeightScale(2), 33);
			pSymbol.setTextSize(getViewWidthScale(12));
			QcGraphicHelper.drawText( m_realData.get("zsmcid"),canvas, pSymbol,
					getViewWidthScale(10), rcItem.centerY() * 3 / 2 - getViewHeightScale(2), 33);
			
			RectF rc = new RectF(rcItem);
			// The detail bitmap is centred in a right-edge box as wide as the bitmap plus 19
			// design units.
			rc.left = rc.right - QcGraphicHelper.getStockDetailBitmap(m_contextParent).getWidth() - getViewWidthScale(19);
			
			QcGraphicHelper.drawBitmapCenter(canvas, QcGraphicHelper.getStockDetailBitmap(m_contextParent), rc, 255);

			RectF rc1 = new RectF(rcItem);
			rc1.top+=getViewHeightScale(8);
			rc1.bottom-=getViewHeightScale(9);
			rc1.right=this.getWidth()-getViewWidthScale(55);
			rc1.left=rc1.right-getViewWidthScale(60);
			
			// A down arrow shows only when the latest price is below the close; an equal price, or
			// no latest price, shows up.
			double nDiff = zxj - zs; 			
			if(zxj!=0) {
				if(nDiff<0) { // 跌
					RectF rc2 = new RectF(rcItem);
					rc2.left = rc2.right - QcGraphicHelper.getStockDetailBitmap(m_contextParent).getWidth() - getViewWidthScale(135);
					
					QcGraphicHelper.drawBitmapCenter(canvas, QcGraphicHelper.getStockShareDownBitmap(m_contextParent), rc2, 255);

				}
				else { // 涨
					RectF rc2 = new RectF(rcItem);
					rc2.left = rc2.right - QcGraphicHelper.getStockDetailBitmap(m_contextParent).getWidth() - getViewWidthScale(135);
					QcGraphicHelper.drawBitmapCenter(canvas, QcGraphicHelper.getStockShareUpBitmap(m_contextParent), rc2, 255);
					
				}				
			}
			else { // 无最新价时按涨显示
				RectF rc2 = new RectF(rcItem);
				rc2.left = rc2.right - QcGraphicHelper.getStockDetailBitmap(m_contextParent).getWidth() - getViewWidthScale(135);
				QcGraphicHelper.drawBitmapCenter(canvas, QcGraphicHelper.getStockShareUpBitmap(m_contextParent), rc2, 255);
			}
			
			// Own-list rows show only the percentage, larger and centred vertically; other rows
			// stack the percentage above the price difference.
			if(isSelfStock){
				pSymbol.setColor(Color.WHITE);
				
				pSymbol.setTextSize(getViewWidthScale(17));
				pSymbol.setFakeBoldText(true);
				QcGraphicHelper.drawText(m_strPriceRatio, canvas, pSymbol,
						this.getWidth() - getViewWidthScale(49), rcItem.centerY(), 34);
			}else{
				pSymbol.setColor(Color.WHITE);
				
				pSymbol.setTextSize(getViewWidthScale(14));
				pSymbol.setFakeBoldText(true);
				QcGraphicHelper.drawText(m_strPriceRatio, canvas, pSymbol,
						this.getWidth() - getViewWidthScale(52), rcItem.centerY() / 2 + getViewHeightScale(4), 34);
	
				pSymbol.setTextSize(getViewWidthScale(13));
				pSymbol.setFakeBoldText(false);
				QcGraphicHelper.drawText(m_strPriceDiff, canvas, pSymbol,
						this.getWidth() - getViewWidthScale(52), rcItem.centerY()*3/2 -getViewHeightScale()*4.5f, 34);
			}
			pSymbol.setTextSize(getViewWidthScale(28));
			pSymbol.setFakeBoldText(true);
			pSymbol.setColor(Color.BLACK);
			// The latest price is drawn last, largest and in black, 130 design units from the
			// right edge.
			QcGraphicHelper.drawText(m_strNewPrice, canvas, pSymbol,
					this.getWidth() - getViewWidthScale(130), rcItem.centerY(), 34);
			}
		}

		
	/**
	 * 驱动刷新数据
	 */
	public void onUpdateData(Object pObject, int nDataType) {

	}
	/**
	 * 设置大盘信息
	 */
	public void setData(HashMap<String, String> data){
		m_realData=data;
		// A missing key or a non-numeric value makes parseDouble throw, and m_realData has already
		// been replaced.
		zxj=Double.parseDouble(data.get("zxj"));
		zs=Double.parseDouble(data.get("zs"));
		
		if(zxj!=0) { 
			// Example: zxj 3125000 shows "3125.00". With zs 3100000 the difference is 25000, so
			// the ratio is 25000 × 100 / 3100000 ≈ 0.806, shown to two decimals with "%", and the
			// difference is "25.00".
			m_strNewPrice = QcDataHelper.double2String(zxj/1000, 2);
		}
		else { // 无最新价时使用昨收
			m_strNewPrice = QcDataHelper.double2String(zs/1000, 2);
		}
		
		double nDiff = zxj - zs;
		if(zxj!=0) {
			m_strPriceRatio = QcDataHelper.double2String(nDiff * 100 / zs, 2) + "%";
			m_strPriceDiff = QcDataHelper.double2String(nDiff / 1000, 2);
		}
		else {
			// With no latest price, the close is shown and the change is fixed at zero.
			m_strPriceRatio = "0.00%";
			m_strPriceDiff = "0.00";
		}
		// Schedules onDraw() so the new strings appear.
		this.invalidate();
	}


}
