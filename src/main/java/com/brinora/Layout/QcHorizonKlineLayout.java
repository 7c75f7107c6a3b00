/*
 * Shows a horizontal candlestick chart with a six-cell quote grid above it and a fan-out menu of
 * chart-period buttons. `setSuperLayout` must run before `initializeLayout`, because the parent
 * layout is handed to the chart at binding time and is later asked to refetch data when a period
 * is picked. Incoming data goes through `onUpdateData`: type 12 caches financial data, and
 * candlestick payloads are stamped and forwarded to the chart only once that cache exists. The
 * chart calls back into `onSelectChanged` with the selected bar, whose prices, turnover, volume
 * and amount are formatted into the grid and the chart's caption.
 */
package com.brinora.Layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brinora.Components.ComposerLayout;
import com.brinora.Components.InOutImageButton;
import com.brinora.Components.animation.ComposerButtonAnimation;
import com.brinora.Model.QcStockInfo;
import com.brinora.Model.StockDayData;
import com.brinora.Model.StockFinanceData;
import com.brinora.Model.StockKlineData;
import com.brinora.QcDataHelper;
import com.brinora.QcGraphicHelper;
import com.brinora.R;
import com.brinora.View.QcStockGridView;
import com.brinora.View.QcStockKlineHerizonView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class QcHorizonKlineLayout extends QcBaseRelativeLayout
{
    public QcStockGridView m_viewStockInfo = null;
    public QcStockKlineHerizonView m_viewStockKline = null;				//K线图
    
    /**
     * Parent detail layout that is passed to the chart and whose `requestData` every period button
     * calls, so it must be set before `initializeLayout`.
     */
    private QcBaseDetailLayout superLayout = null;
    /**
     * Pixel sizes handed to `setWidthAndHeight` for the grid and the chart.
     */
    private float m_gridWidth = 422;
    private float m_gridHeight = 32;
    private float m_kWidth = 422;
    private float m_kHeight = 235;
    
    //5, 30, 60, 日，周，月
    protected InOutImageButton m_5Btn; 
    protected InOutImageButton m_30Btn;
    protected InOutImageButton m_60Btn;
    protected InOutImageButton m_dayBtn; 
    protected InOutImageButton m_weekBtn; 
    protected InOutImageButton m_monthBtn;
    private Animation rotateStoryAddButtonIn;
    private Animation rotateStoryAddButtonOut;
    private ViewGroup composerButtonsWrapper;
    private View composerButtonsShowHideButton;
    private View composerButtonsShowHideButtonIcon;
    protected ComposerLayout composerLayout;
    /**
     * Whether the period menu is currently expanded; `toggleComposerButtons` picks the open or
     * close animation from it and then flips it.
     */
    private boolean areButtonsShowing = false;
    
    //个股财务数据
    protected StockFinanceData m_stockFinanceData = null;
	
	public  QcHorizonKlineLayout(Context context){
		super(context);
	}
	
	public QcHorizonKlineLayout(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	public QcHorizonKlineLayout(Context context, AttributeSet attrs, int defaultStyle){
		super(context, attrs, defaultStyle);
	}
	
	public void setSuperLayout(QcBaseDetailLayout superLayout)
	{
		this.superLayout = superLayout;
	}
	
	public void initializeLayout(View convertView)
	{
    	m_vConvertView = convertView;
    	// A null view leaves every child view unbound.
    	if (null != m_vConvertView)
    	{
        	//个股报价数据
			m_viewStockInfo = (QcStockGridView)m_vConvertView.findViewById(R.id.view_stockinfo);
			m_viewStockInfo.setWidthAndHeight(m_gridWidth, m_gridHeight, false, true);
			m_viewStockInfo.setRowHeight(16);
			m_viewStockInfo.setTextSize(12);
			m_viewStockInfo.setColNum(6);
			// Cell order fixes the indices used by `onSelectChanged`: 0 turnover, 1 open, 2 high,
			// 3 low, 4 close, 5 amplitude.
			m_viewStockInfo.addNewCell("换", "-", Color.BLACK, Color.RED, false);
			m_viewStockInfo.addNewCell("开", "-", Color.BLACK, Color.RED, false);
			m_viewStockInfo.addNewCell("高", "-", Color.BLACK, Color.RED, false);
			m_viewStockInfo.addNewCell("低", "-", Color.BLACK, Color.rgb(84, 145, 95), false);
			m_viewStockInfo.addNewCell("收", "-", Color.BLACK, Color.RED, false);
			m_viewStockInfo.addNewCell("振", "-", Color.BLACK, Color.BLACK, false);
			
			//K线图
			m_viewStockKline = (QcStockKlineHerizonView)m_vConvertView.findViewById(R.id.view_tech);
			m_viewStockKline.setWidthAndHeight(m_kWidth, m_kHeight);
			// Reads `superLayout` at this moment, which is why `setSuperLayout` must come first.
			m_viewStockKline.setStockLayout(superLayout);
			m_viewStockKline.m_parentLayout = this;
			m_viewStockKline.setFocusable(true);
			m_viewStockKline.requestFocus();
			m_viewStockKline.setLongClickable(true);
                                
			// The composer views are looked up on this layout itself rather than on `convertView`.
			setUpViews();
    	}
	}
	
	public void onUpdateData(Object objData, int nDataType)
	{
		if(null == objData) return;
		
    	// Any exception, including a failed cast, is swallowed and the update is dropped.
    	try{
	    	switch(nDataType)
	    	{
	    	// These four types are treated as candlestick payloads; they reach the chart only when
	    	// the chart exists and financial data is already cached, otherwise they are silently
	    	// ignored.
	    	case 3:
	    	case 7:
	    	case 49:
	    	case 50:
	    		//更新数据
	    		if(null != m_viewStockKline && null != m_stockFinanceData && objData instanceof StockKlineData)
	    		{
	    			((StockKlineData)objData).m_dAStock = m_stockFinanceData.m_dAStock;
	    			((StockKlineData)objData).m_strStockCode = m_siStockInfo.m_strCode;
	    			m_viewStockKline.onUpdateData(objData, nDataType);
	    		}
	    		break;
	    		
	    	// Caches financial data; a later candlestick update copies its A-share count into the
	    	// payload.
	    	case 12:
	    		//财务数据
	    		m_stockFinanceData = (StockFinanceData)objData;
	    		break;
	    	}
        } catch(Exception e){}
	}
	
	public void onSelectChanged(StockDayData selectData, int nLastClose)
	{
		if(null == selectData) return;
		
    	// Both arrays are filled in the grid's cell order.
    	String[] arySubContent = new String[6];
    	int[] aryContentColors = new int[6];
    	String strValue = "";
    	
		//换手率
    	if(null != m_stockFinanceData
    			&& !m_siStockInfo.m_strCode.startsWith("BK")
    			&& !m_siStockInfo.m_strCode.startsWith("SH00")
    			&& !m_siStockInfo.m_strCode.startsWith("SZ39"))
		{
    		double dExhand = QcDataHelper.calcExhand(m_siStockInfo, selectData.m_nVolumn, m_stockFinanceData);
    		strValue = String.format("%.2f", dExhand);
    		arySubContent[0] = strValue + "%";
		}
		else
		{
			arySubContent[0] = "-";
		}
		aryContentColors[0] = Color.BLACK;
		
		//开
		strValue = String.format("%.2f", (float)(selectData.m_nOpenPrice / 1000.0f));
		arySubContent[1] = strValue;
		aryContentColors[1] = QcGraphicHelper.getTextColor(selectData.m_nOpenPrice, nLastClose);
		//高
		strValue = String.format("%.2f", (float)(selectData.m_nHiPrice / 1000.0f));
		arySubContent[2] = strValue;
		aryContentColors[2] = QcGraphicHelper.getTextColor(selectData.m_nHiPrice, nLastClose);
		//低
		strValue = String.format("%.2f", (float)(selectData.m_nLoPrice / 1000.0f));
		arySubContent[3] = strValue;
		aryContentColors[3] = QcGraphicHelper.getTextColor(selectData.m_nLoPrice, nLastClose);
		//收
		strValue = String.format("%.2f", (float)(selectData.m_nClosePrice / 1000.0f));
		arySubContent[4] = strValue;
		aryContentColors[4] = QcGraphicHelper.getTextColor(selectData.m_nClosePrice, nLastClose);
		//振幅
		strValue = String.format("%.2f%%", ((float)(selectData.m_nHiPrice - selectData.m_nLoPrice) * 100.0f / (float)nLastClose));
		arySubContent[5] = strValue;
		aryContentColors[5] = Color.RED;
		
		//量额
		StringBuffer m_sVoExValue = new StringBuffer("成交: ");
		if(m_siStockInfo.m_strCode.startsWith("BK")
				|| m_siStockInfo.m_strCode.startsWith("SH00")
    			|| m_siStockInfo.m_strCode.startsWith("SZ39"))
		{
			// BK codes switch to 亿 units above 100,000,000, so 250,000,000 becomes "2.50亿"; SH00
			// and SZ39 codes switch to 万 above 10,000 and otherwise show the raw count.
			if(m_siStockInfo.m_strCode.startsWith("BK"))
			{
				if(selectData.m_nVolumn > 100000000)
				{
					strValue = String.format("%.2f亿", (float)(selectData.m_nVolumn / 100000000.0f));
				}
				else
				{
					strValue = String.format("%.2f万", (float)(selectData.m_nVolumn / 10000.0f));
				}
			}
			else
			{
				if(selectData.m_nVolumn > 10000)
				{
					strValue = String.format("%.2f万", (float)(selectData.m_nVolumn / 10000.0f));
				}
				else
				{
					strValue = String.format("%.2f", (float)(selectData.m_nVolumn / 1.0f));
				}
			}
		}
		else
		{
			// Ordinary stocks always show volume in 万, so 1,234,500 becomes "123.45万".
			strValue = String.format("%.2f万", (float)(selectData.m_nVolumn / 10000.0f));	
		}
		m_sVoExValue.append(strValue + "      总额: ");
		
		// Both branches use the same scaling: above 100,000 the amount is divided by 100,000 for 亿
		// (250,000 gives "2.50亿"), otherwise by 10 for 万 (5,000 gives "500.00万").
		if(m_siStockInfo.m_strCode.startsWith("BK")
				|| m_siStockInfo.m_strCode.startsWith("SH00")
    			|| m_siStockInfo.m_strCode.startsWith("SZ39"))
		{
			if(selectData.m_nMoney > 100000)
			{
				strValue = String.format("%.2f亿", (float)(selectData.m_nMoney / 100000.0f));
			}
			else
			{
				strValue = String.format("%.2f万", (float)(selectData.m_nMoney / 10.0f));
			}
		}
		else
		{
			if(selectData.m_nMoney > 100000)
			{
				strValue = String.format("%.2f亿", (float)(selectData.m_nMoney / 100000.0f));
			}
			else
			{
				strValue = String.format("%.2f万", (float)(selectData.m_nMoney / 10.0f));
			}
		}
		m_sVoExValue.append(strValue);
		
		// Updating the cells takes no focus, so focus is handed back to the chart afterward.
		m_viewStockKline.setM_sVoExValue(m_sVoExValue.toString());
		m_viewStockInfo.setCellValues(arySubContent, aryContentColors);
		m_viewStockKline.requestFocus();
	}
	
	public void switchExpress(int nNewExpress)
	{
		if(null != m_viewStockKline)
		{
			m_viewStockKline.switchExpress(nNewExpress);
		}
	}
	
	public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType)
	{
		// With either list null, nothing is appended.
		if((null == ayRequestURL) || (null == ayRequestType)) return;
		
		if(null != m_viewStockKline)
		{
			// The chart appends its own request URLs and types to the caller's lists.
			m_viewStockKline.getRequestData(ayRequestURL, ayRequestType);
		}
	}
	
	public boolean setStockInfo(QcStockInfo siStockInfo)
	{
		// The chart and menu are touched only when the base class accepts the new stock.
		if(super.setStockInfo(siStockInfo))
		{
			if(null != m_viewStockKline)
			{
				m_viewStockKline.setStockInfo(siStockInfo);
			}
			
			// The period menu is shown for ordinary stocks and hidden for codes starting with BK,
			// SH00 or SZ39.
			if(!siStockInfo.m_strCode.startsWith("BK")
					&& !siStockInfo.m_strCode.startsWith("SH00")
	    			&& !siStockInfo.m_strCode.startsWith("SZ39"))
			{
				composerLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				composerLayout.setVisibility(View.GONE);
			}
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * After this, `onUpdateData`, `switchExpress` and `getRequestData` become no-ops through their
	 * null checks on the chart.
	 */
	public void release()
	{
		m_stockFinanceData = null;
		
		if(null != m_viewStockKline)
		{
			m_viewStockKline.release();
		}
		m_viewStockKline = null;
	}
	
    private void registerComposerButtonListeners() {
    	// Each tap on the show/hide button toggles the menu and logs a "klineComposerButton" event
    	// through Umeng's `MobclickAgent`.
    	composerButtonsShowHideButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            	toggleComposerButtons();
            	MobclickAgent.onEvent(m_Context, "klineComposerButton");
            }
        });
    }
    
    private void toggleComposerButtons() {
	    // Mode 1 with the out-rotation collapses the menu, and mode 0 with the in-rotation expands
	    // it; the flag is flipped only after the animation for the old state has started.
	    if(areButtonsShowing) {
	        ComposerButtonAnimation.startAnimations(composerButtonsWrapper, 1);
	        composerButtonsShowHideButtonIcon.startAnimation(rotateStoryAddButtonOut);
	    } else {
	    	ComposerButtonAnimation.startAnimations(composerButtonsWrapper, 0);
	        composerButtonsShowHideButtonIcon.startAnimation(rotateStoryAddButtonIn);
	    }
	    areButtonsShowing = !areButtonsShowing;
    }
    
    private void setUpViews() {
    	composerLayout = (ComposerLayout)findViewById(R.id.composer);
        // Both rotations are loaded once and reused on every toggle.
        rotateStoryAddButtonIn = AnimationUtils.loadAnimation(m_vConvertView.getContext(), R.anim.rotate_story_add_button_in);
        rotateStoryAddButtonOut = AnimationUtils.loadAnimation(m_vConvertView.getContext(), R.anim.rotate_story_add_button_out);
        composerButtonsWrapper = (ViewGroup)findViewById(R.id.composer_buttons_wrapper);
        composerButtonsShowHideButton = findViewById(R.id.composer_buttons_show_hide_button);
        composerButtonsShowHideButtonIcon = findViewById(R.id.composer_buttons_show_hide_button_icon);
    	
        // Each period button follows the same steps: toggle the menu, show that period's icon on
        // the show/hide button, set the chart's K-line type, and ask the parent to refetch. The
        // type codes are 46 for 5 minutes, 47 for 30, 48 for 60, 7 for day, 44 for week and 45 for
        // month.
        m_5Btn = (InOutImageButton) findViewById(R.id.composer_button_5);
        m_5Btn.setOnClickListener(new OnClickListener() {
            @Override
			public void onClick(View view) {
            	toggleComposerButtons();
		    	composerButtonsShowHideButtonIcon.setBackgroundResource(R.drawable.minute_5_red);
		    	
		    	m_viewStockKline.setM_nKlineType(46);
		    	superLayout.requestData();
		    }
        });
        
        m_30Btn = (InOutImageButton) findViewById(R.id.composer_button_30);
        m_30Btn.setOnClickListener(new OnClickListener() {
            @Override
			public void onClick(View view) {
            	toggleComposerButtons();
		    	composerButtonsShowHideButtonIcon.setBackgroundResource(R.drawable.minute_30_red);
		    	
		    	m_viewStockKline.setM_nKlineType(47);
		    	superLayout.requestData();
		    }
        });
        
        m_60Btn = (InOutImageButton) findViewById(R.id.composer_button_60);
        m_60Btn.setOnClickListener(new OnClickListener() {
            @Override
			public void onClick(View view) {
            	toggleComposerButtons();
		    	composerButtonsShowHideButtonIcon.setBackgroundResource(R.drawable.minute_60_red);
		    	
		    	m_viewStockKline.setM_nKlineType(48);
		    	superLayout.requestData();
		    }
        });
        
        m_dayBtn = (InOutImageButton) findViewById(R.id.composer_button_day);
        m_dayBtn.setOnClickListener(new OnClickListener() {
            @Override
			public void onClick(View view) {
            	toggleComposerButtons();
		    	composerButtonsShowHideButtonIcon.setBackgroundResource(R.drawable.day_line_red);
		    	
		    	m_viewStockKline.setM_nKlineType(7);
		    	superLayout.requestData();
		    }
        });
        
        m_weekBtn = (InOutImageButton) findViewById(R.id.composer_button_week);
        m_weekBtn.setOnClickListener(new OnClickListener() {
            @Override
			public void onClick(View view) {
            	toggleComposerButtons();
		    	composerButtonsShowHideButtonIcon.setBackgroundResource(R.drawable.week_line_red);
		    	
		    	m_viewStockKline.setM_nKlineType(44);
		    	superLayout.requestData();
		    }
        });
        
        m_monthBtn = (InOutImageButton) findViewById(R.id.composer_button_month);
        m_monthBtn.setOnClickListener(new OnClickListener() {
            @Override
			public void onClick(View view) {
            	toggleComposerButtons();
		    	composerButtonsShowHideButtonIcon.setBackgroundResource(R.drawable.month_line_red);
		    	
		    	m_viewStockKline.setM_nKlineType(45);
		    	superLayout.requestData();
		    }
        });
        
        // Registered last, after the icon view it animates has been looked up.
        registerComposerButtonListeners();
    }
}
