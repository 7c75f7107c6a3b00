/*
 * Shows which of four price zones a stock falls in: a base bitmap split into four equal bands, a
 * coloured label under each band, and an arrow bitmap with the latest price placed over the
 * current zone. onUpdateData stores the zone from evaluation data (type 11) and the price text
 * from real-time data (type 3), then requests a redraw. onDraw loads the bitmaps on first use and
 * positions every element from the base bitmap's size through getXByArea.
 */
package com.brinora.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.brinora.Model.StockEvaluate.StockEvaluateData;
import com.brinora.Model.StockRealtimeData;
import com.brinora.QcDataHelper;
import com.brinora.QcGraphicHelper;
import com.brinora.R;

import java.util.ArrayList;

public class QcStockAreaView extends QcBaseView {
	/**
	 * 1-based zone number, used only to place the arrow and the price through getXByArea.
	 */
	protected int m_RiskArea = 0x1; // 风险区域
	protected String m_strNewPrice = "0.00"; // 最新价格
	protected Bitmap m_bmpAreaBase = null;
	protected Bitmap m_bmpAreaArrow = null;
	protected String[] m_PriceArea = { "安全区", "投资区", "投机区", "高风险区" };

	public QcStockAreaView(Context context) {
		super(context);

		initConfig();
	}

	public QcStockAreaView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initConfig();
	}

	public QcStockAreaView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initConfig();
	}

	private void initConfig() {
		m_rawWidth = 320;
		m_rawHeight = 80;
	}

	public void onUpdateData(Object data, int nDataType) {
		if (nDataType == 11
				&& data instanceof StockEvaluateData) {
			m_RiskArea = ((StockEvaluateData) data).m_fundData.m_nRiskArea;
			this.invalidate();
		} else if (nDataType == 3) {
			StockRealtimeData realData = (StockRealtimeData) data;
			// A zero latest price falls back to the previous close.
			if (realData.m_nNewPrice != 0) {
				m_strNewPrice = QcDataHelper.integer2String(
						realData.m_nNewPrice, 3, 2);
			} else {
				m_strNewPrice = QcDataHelper.integer2String(
						realData.m_nPreClose, 3, 2);
			}
			this.invalidate();
		}
	}

	public void getRequestData(ArrayList<String> ayRequestUrl,
			ArrayList<Integer> arRequestType) {
	};

	protected void onDraw(Canvas canvas) {
		// Must run first, because getXByArea and the vertical positions read the base bitmap's
		// size.
		loadBitmaps();
		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.RED);
		mPaint.setTextSize(14 * getViewWidthScale());
		
		// 左侧区域图片
		float x = 0;
		float y = getHeight() - m_bmpAreaBase.getHeight() - 20
				* getViewHeightScale();
		canvas.drawBitmap(m_bmpAreaBase, x, y, mPaint);

		// 区域名称
		for (int posArea = 1; posArea <= 4; posArea++) {
			x = getXByArea(posArea);
			y = getHeight();
			Paint mAreaPaint = new Paint();
			mAreaPaint.setAntiAlias(true);
			int nAreaColor = Color.LTGRAY;
			switch (posArea) {
			case 1:
				nAreaColor = Color.rgb(89, 161, 73);
				break;
			case 2:
				nAreaColor = Color.rgb(230, 169, 37);
				break;
			case 3:
				nAreaColor = Color.rgb(210, 44, 106);
				break;
			case 4:
				nAreaColor = Color.rgb(121, 3, 30);
				break;
			}
			mAreaPaint.setColor(nAreaColor);
			mAreaPaint.setTextSize(14 * getViewWidthScale());
			QcGraphicHelper.drawText(m_PriceArea[posArea - 1], canvas,
					mAreaPaint, x, y - 4 * getViewHeightScale(),
					20);
		}

		// 箭头图片
		x = getXByArea(m_RiskArea) - m_bmpAreaArrow.getWidth() / 2.0f;
		// The arrow sits directly on top of the base bitmap, which ends 20 scaled pixels above the
		// bottom. The price text is then drawn just above the arrow, centred on the same band.
		y = getHeight() - m_bmpAreaBase.getHeight() - m_bmpAreaArrow.getHeight()
				- 20 * getViewHeightScale();
		canvas.drawBitmap(m_bmpAreaArrow, x, y, mPaint);

		// 价格文字
		x = getXByArea(m_RiskArea);
		QcGraphicHelper.drawText(m_strNewPrice, canvas, mPaint, x, y - 4
				* getViewHeightScale(), 20);
	}

	protected void loadBitmaps() {
		// Each bitmap is decoded once and kept for later draws.
		if (m_bmpAreaBase == null) {
			m_bmpAreaBase = BitmapFactory.decodeResource(getResources(),
					R.drawable.area_base);
		}
		if (m_bmpAreaArrow == null) {
			m_bmpAreaArrow = BitmapFactory.decodeResource(getResources(),
					R.drawable.area_arrow);
		}
	}

	protected float getXByArea(int nArea) {
		// Gives the centre of band nArea. With a 200-pixel-wide bitmap, band 1 gives 50 - 25 = 25
		// and band 4 gives 200 - 25 = 175.
		float x = m_bmpAreaBase.getWidth() * nArea / 4.0f - m_bmpAreaBase.getWidth() / 8.0f;
		return x;
	}
}
