/*
 * Shows an intraday trend chart, a second chart whose mode a button toggles, and a six-cell quote
 * grid, and routes incoming data to them. initializeLayout looks up the three child views in the
 * supplied layout and hands each one the parent given to setSuperLayout, so setSuperLayout must be
 * called first. onUpdateData forwards type 2 data to both charts. For type 3 real-time quotes it
 * first formats the grid cells, then forwards the quote to both charts. Gathering requests and
 * releasing resources are delegated to the child views.
 */
package com.brinora.Layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinora.Model.QcStockInfo;
import com.brinora.Model.StockRealtimeData;
import com.brinora.QcDataHelper;
import com.brinora.QcGraphicHelper;
import com.brinora.R;
import com.brinora.View.QcStockGridView;
import com.brinora.View.QcStockTrendView;
import com.brinora.View.QcStockZlOrCjlView;

import java.util.ArrayList;

public class QcHorizonTrendLayout extends QcBaseRelativeLayout {
	// UI variable
	 private QcHorizonDetailLayout superLayout;
	
	public QcStockGridView m_viewStockGrid;
	public QcStockTrendView m_viewStockTrend;
	public QcStockZlOrCjlView m_viewStockZlOrCjl;
	
	public TextView zlorcjlTv;
	public Button zlorcjlBtn;
	
	
	private float m_gridWidth = 422;
	private float m_gridHeight = 32;
	
	private float m_trendWidth = 422;
	private float m_trendHeight = 235.0f;
	public QcHorizonTrendLayout(Context context) {
		super(context);
	}
	
	public QcHorizonTrendLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public QcHorizonTrendLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	/**
	 * 设置父窗口
	 */
	public void setSuperLayout(QcHorizonDetailLayout layout){
		superLayout = layout;
	}
	
	public void initializeLayout(View vLayout){
		m_vConvertView = vLayout;
		if (m_vConvertView != null){

			try{

				m_viewStockTrend = (QcStockTrendView) m_vConvertView.findViewById(R.id.view_trend);
				// The trend chart and the second chart get the same width and height, and both
				// receive superLayout as it is at this moment.
				m_viewStockTrend.setWidthAndHeight(m_trendWidth, m_trendHeight);
				m_viewStockTrend.setStockLayout(superLayout);
				
				m_viewStockZlOrCjl = (QcStockZlOrCjlView) m_vConvertView.findViewById(R.id.view_zlorcjl);
				m_viewStockZlOrCjl.setWidthAndHeight(m_trendWidth, m_trendHeight);
				m_viewStockZlOrCjl.disableAxisX();
				m_viewStockZlOrCjl.setStockLayout(superLayout);

				
				m_viewStockGrid = (QcStockGridView) m_vConvertView.findViewById(R.id.view_stockinfo);
				m_viewStockGrid.setWidthAndHeight(m_gridWidth, m_gridHeight, false, true);
				m_viewStockGrid.setRowHeight(16);
				m_viewStockGrid.setTextSize(12.0f);
				m_viewStockGrid.setColNum(6);
				// Cells are added in the column order 均 开 高 低 换 振, and indices 0 to 5 of the
				// arrays built in onUpdateData must follow this order.
				m_viewStockGrid.addNewCell("均", "-", Color.BLACK, Color.BLACK, false) ;
				m_viewStockGrid.addNewCell("开", "-", Color.BLACK, Color.RED, false) ;
				m_viewStockGrid.addNewCell("高", "-", Color.BLACK, Color.RED, false) ;
				m_viewStockGrid.addNewCell("低", "-", Color.BLACK, Color.rgb(84, 145, 95), false) ;
				m_viewStockGrid.addNewCell("换", "-", Color.BLACK, Color.BLACK, false) ;
				m_viewStockGrid.addNewCell("振", "-", Color.BLACK, Color.BLACK, false) ;
				// These two views are looked up on this layout itself, not on the supplied view.
				zlorcjlTv = (TextView) findViewById(R.id.view_zlorcjlTv);
				zlorcjlBtn = (Button) findViewById(R.id.view_zlorcjlBtn);
				zlorcjlBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The label is picked from the flag's value before the flip. When the flag
						// is true, the text becomes 主力 and the flag turns false, and then the
						// chart is redrawn in the new mode.
						if (m_viewStockZlOrCjl.isVolumnLines) {
							zlorcjlBtn.setText("主力");
						}else {
							zlorcjlBtn.setText("成交量");
						}
							
						m_viewStockZlOrCjl.isVolumnLines = !m_viewStockZlOrCjl.isVolumnLines;	
						m_viewStockZlOrCjl.refreshZlorCjl();

					}
				});
			}
			catch(Exception ex){}
		}
     
	}
	
	
	
	@Override
	public void onUpdateData(Object objData, int nDataType) {
		// Step 1: Check Whether params is valid
		if (objData == null) return;
		
		// Step 2: Update Data By dataType
		try
		{	
			// Any exception is caught and the update is dropped. This includes a child view that
			// is null after release and stock info that setStockInfo has not yet set.
			switch(nDataType)
			{
			case 2:
			{
				m_viewStockTrend.onUpdateData(objData, nDataType);
				m_viewStockZlOrCjl.onUpdateData(objData, nDataType);
				break;
			}
			case 3:
			{
				StockRealtimeData realtimeData = (StockRealtimeData) objData;
				
				String[] strCells = new String[6];
				int[] textColors = new int[6];
				// 更新 均 开 高 低 换手 振幅
				strCells[1] = QcDataHelper.integer2String(realtimeData.m_nOpenPrice + 5, 3, 2);
				textColors[1] = QcGraphicHelper.getTextColor(realtimeData.m_nOpenPrice, realtimeData.m_nPreClose);
				
				strCells[2] = QcDataHelper.integer2String(realtimeData.m_nHiPrice + 5, 3, 2);
				textColors[2] = QcGraphicHelper.getTextColor(realtimeData.m_nHiPrice, realtimeData.m_nPreClose);
				
				// Index codes (prefixes SH00 and SZ39) and sector codes (prefix BK) show -- for
				// turnover instead of a percentage.
				if (m_siStockInfo.m_strCode.startsWith("SH00") 
						||m_siStockInfo.m_strCode.startsWith("SZ39")
						||m_siStockInfo.m_strCode.startsWith("BK")) {
					strCells[4] = "--";
				}else {
					String strExhand = QcDataHelper.double2String(realtimeData.m_fExhand, 2) + "%";
					strCells[4] = strExhand;
				}
				textColors[4] = Color.BLACK;

				String strVr = QcDataHelper.double2String(realtimeData.m_fVolumnRatio, 2);
				// Amplitude is the high minus the low, scaled against the previous close. For
				// example, high 10500, low 10000 and previous close 10000 give 500*100000/10000 =
				// 5000, and then 5005 is passed to the formatter.
				float fZhenfu = realtimeData.m_nHiPrice - realtimeData.m_nLoPrice;
				strCells[5] = QcDataHelper.integer2String((int)(fZhenfu * 100000 / realtimeData.m_nPreClose) + 5, 3, 2) + "%";
				textColors[5] = Color.BLACK;
				
				
				strCells[3] = QcDataHelper.integer2String(realtimeData.m_nLoPrice + 5, 3, 2);
				textColors[3] = QcGraphicHelper.getTextColor(realtimeData.m_nLoPrice, realtimeData.m_nPreClose);
				
				
				//备注：采用分时接口时，沪深A 量 万 Amount 亿元 沪深B 量 断 Amount 断， 指数 量 断 Amount 亿元
				
				double volValue = 0.0;
				double amoValue = 0.0;
				String strVol = "";
				String strAmo="";
				
				// volValue and amoValue are kept only for the average-price step, and the display
				// strings are scaled separately for each magnitude. A sector code leaves volValue
				// at 0.
				if (m_siStockInfo.m_strCode.startsWith("SH00")
						||m_siStockInfo.m_strCode.startsWith("SZ39")) { // 指数
					if (realtimeData.m_nTotalVolumn < 100000000) {
						volValue = (double)realtimeData.m_nTotalVolumn / 10000.0;
						strVol = QcDataHelper.double2String(volValue, 2) + "万";
					} else {							
						volValue = (double)realtimeData.m_nTotalVolumn / 100000.0;
						strVol = QcDataHelper.double2String((double)realtimeData.m_nTotalVolumn / 100000000.0, 2) + "亿";
					}
				} else if (m_siStockInfo.m_strCode.startsWith("BK")) {
					// volValue stays 0 for sectors, so no average price is shown
					strVol = QcDataHelper.double2String(realtimeData.m_nTotalVolumn / 10000.0, 2) + "万";
				}else { // A股
					// For ordinary stocks, volValue is the total volume divided by 1,000,000 in
					// both branches, so the threshold only chooses the displayed unit.
					if (realtimeData.m_nTotalVolumn < 1000000000) {
						volValue = (double)realtimeData.m_nTotalVolumn / 1000000.0;		
						strVol = QcDataHelper.double2String(volValue, 2) + "万";
					} else {
						volValue = (double)realtimeData.m_nTotalVolumn / 1000000.0;
						strVol = QcDataHelper.double2String((double)realtimeData.m_nTotalVolumn / 1000000000.0, 2) + "亿";
					}
				}
				
				// Index codes leave amoValue at 0, so both indices and sectors end up with -- as
				// their average price.
				if (!m_siStockInfo.m_strCode.startsWith("SH00") 
						&& !m_siStockInfo.m_strCode.startsWith("SZ39")) {
					if (realtimeData.m_fTotalMoney < 100000000) {
						amoValue = (double)realtimeData.m_fTotalMoney / 10000.0;
						strAmo = QcDataHelper.double2String(amoValue, 2) + "万";
					} else {
						amoValue = (double)realtimeData.m_fTotalMoney / 10000.0;
						strAmo = QcDataHelper.double2String((double)realtimeData.m_fTotalMoney / 100000000.0, 2) + "亿";
					}
				}else {
					strAmo = QcDataHelper.double2String((double)realtimeData.m_fTotalMoney / 1000000.0, 2) + "亿";
				}
				
				// The scales cancel out: (money/10000)/(volume/1000000)/100 equals money/volume.
				// For example, money 1,000,000 and volume 100,000 give 100/0.1/100 = 10, and that
				// value is colored against the previous close.
				if (amoValue != 0.0 && volValue != 0.0) {
					double pravg = amoValue / volValue / 100;
					String strPravg = QcDataHelper.double2String(pravg, 2);
					strCells[0] = strPravg;
					textColors[0] = QcGraphicHelper.getTextColor(pravg, realtimeData.m_nPreClose);
				}else {
					strCells[0] = "--";
					textColors[0] = Color.BLACK;
				}
				m_viewStockGrid.setCellValues(strCells, textColors);
				
				
				m_viewStockTrend.onUpdateData(objData, nDataType);
				// Besides the quote, the second chart also receives the label view, the formatted
				// amount text and the volume-ratio text computed above.
				m_viewStockZlOrCjl.onUpdateData(realtimeData, nDataType,zlorcjlTv,strAmo,strVr);
				
				break;
			}
				default:
				break;
			}

		}
		catch(Exception ex){}
	}


	@Override
	public void getRequestData(ArrayList<String> ayRequestURL,
			ArrayList<Integer> ayRequestType) {
		// Only the trend chart adds requests here, whereas getRefreshTask also collects those of
		// the second chart into the same lists.
		if (ayRequestURL == null || ayRequestType == null || m_viewStockTrend == null) return;
		m_viewStockTrend.getRequestData(ayRequestURL, ayRequestType);
	}
	/**
	 * 设置股票对象
	 */
	public boolean setStockInfo(QcStockInfo siStock) {
		// The trend chart only receives the stock when the base class accepts it, and the result
		// of the base class is returned unchanged.
		if (super.setStockInfo(siStock)) {
			if (m_viewStockTrend != null) {
				m_viewStockTrend.setStockInfo(siStock);
			}			
			return true;
		} else {
			return false;
		}
	}
	
	public void getRefreshTask(ArrayList<String> ayRequest, ArrayList<Integer> ayRequestType) {
		if (ayRequest == null || ayRequestType == null || m_viewStockTrend == null) return;
		m_viewStockTrend.getRequestData(ayRequest, ayRequestType);
		m_viewStockZlOrCjl.getRequestData(ayRequest, ayRequestType);
	}

	@Override
	public void release() {
		// Both charts are released only while the trend chart exists, and both references are then
		// cleared, so a second call does nothing.
		if(m_viewStockTrend != null){
			m_viewStockTrend.release();
			m_viewStockZlOrCjl.release();
		}
		m_viewStockTrend  =  null;
		m_viewStockZlOrCjl = null;
	}
	
}
