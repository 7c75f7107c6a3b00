/*
 * Shows a stock's candlestick chart, a one-row grid of four price values below it, and a pop-out
 * menu of chart periods. initializeLayout binds the chart and grid from the inflated view, then
 * wires the menu through setUpViews. Call setSuperLayout before initializeLayout, because the
 * chart receives the parent layout during initialization. onUpdateData caches finance data as type
 * 12 and stamps it, with the stock code, onto incoming candle data before forwarding to the chart.
 * onSelectChanged fills the grid and the volume/turnover line for a selected bar, and each period
 * button changes the chart type and asks the parent layout to request data again.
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
import com.brinora.View.QcStockKlineView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class QcVerticalKlineLayout extends QcBaseRelativeLayout
{
	public QcStockKlineView m_viewStockKline;
	public QcStockGridView m_viewStockInfo;
	private QcBaseDetailLayout superLayout;

	/**
	 * These chart and grid sizes are handed to the views in initializeLayout. The grid height
	 * equals the row height of 28 set there, so the four cells fit in a single row.
	 */
	private float m_gridWidth = 320;
	private float m_gridHeight = 28;
	private float m_kWidth = 320;
	private float m_kHeight = 273;

	public QcVerticalKlineLayout(Context context) {
		super(context);
	}

	public QcVerticalKlineLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QcVerticalKlineLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setSuperLayout(QcBaseDetailLayout superLay) {
		this.superLayout = superLay;
	}

	@Override
	public void initializeLayout(View convertView) {
		m_vConvertView = convertView;

		if (m_vConvertView != null)
		{
			// The chart receives superLayout as it is at this moment, so setSuperLayout must
			// already have been called or the chart gets null.
			m_viewStockKline = (QcStockKlineView)m_vConvertView.findViewById(R.id.view_tech);
			m_viewStockKline.setWidthAndHeight(m_kWidth, m_kHeight);
			m_viewStockKline.setStockLayout(this.superLayout);
			m_viewStockKline.m_parentLayout = this;
			m_viewStockKline.setFocusable(true);
			m_viewStockKline.requestFocus();
			m_viewStockKline.setLongClickable(true);

			// The grid is set up as one row of four columns. Every value starts as "-" until
			// onSelectChanged supplies real prices.
			m_viewStockInfo = (QcStockGridView)m_vConvertView.findViewById(R.id.view_stockinfo);
			m_viewStockInfo.setWidthAndHeight(m_gridWidth, m_gridHeight);
			m_viewStockInfo.setRowHeight(28);
			m_viewStockInfo.setTextSize(14.0f);
			m_viewStockInfo.setColNum(4);
			m_viewStockInfo.addNewCell("开", "-", Color.BLACK, Color.BLACK, false);
			m_viewStockInfo.addNewCell("高", "-", Color.BLACK, Color.RED, false);
			m_viewStockInfo.addNewCell("低", "-", Color.BLACK, Color.RED, false);
			m_viewStockInfo.addNewCell("收", "-", Color.BLACK, Color.BLACK, false);

			// setUpViews finds the menu views on this layout itself, not on convertView, and only
			// runs when convertView is non-null.
			setUpViews();
		}
	}

	@Override
	public void onUpdateData(Object obj, int nDataType) {
		if (obj == null)
			return;

		switch(nDataType)
		{
			// Candle data is forwarded only after finance data has been cached by a type 12
			// update. Data that arrives before that is dropped, not queued. Any exception, such as
			// one from a null m_siStockInfo, is printed and swallowed.
			case 3:
			case 49:
			case 50:
			case 7:
			{
				try
				{
					if (m_viewStockKline != null && m_stockFinanceData != null && obj instanceof StockKlineData)
					{
						StockKlineData dayData = (StockKlineData)obj;
						// The share value from the cached finance data and the current stock code
						// are written into the incoming object before the chart reads it.
						dayData.m_dAStock = m_stockFinanceData.m_dAStock;
						dayData.m_strStockCode = m_siStockInfo.m_strCode;

						m_viewStockKline.onUpdateData(obj, nDataType);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
				break;
			case 12:
			{
				try
				{
					// An object of the wrong type throws ClassCastException here. It is caught, so
					// the previously cached finance data stays in place.
					m_stockFinanceData = (StockFinanceData)obj;
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
				break;
			default:
				break;
		};
	}

	/**
	 * Prices are stored in thousandths, so an open of 12340 shows as 12.34. Each colour comes from
	 * comparing that price with nPreClose.
	 */
	public void onSelectChanged(StockDayData dayData, int nPreClose) {
		if (dayData == null)
			return;

		String[] strAryValues = new String[4];
		int[] nAryColors = new int[4];
		strAryValues[0] = String.format("%.2f", dayData.m_nOpenPrice / 1000.0f);
		nAryColors[0] = QcGraphicHelper.getTextColor(dayData.m_nOpenPrice, nPreClose);
		strAryValues[1] = String.format("%.2f", dayData.m_nHiPrice / 1000.0f);
		nAryColors[1] = QcGraphicHelper.getTextColor(dayData.m_nHiPrice, nPreClose);
		strAryValues[2] = String.format("%.2f", dayData.m_nLoPrice / 1000.0f);
		nAryColors[2] = QcGraphicHelper.getTextColor(dayData.m_nLoPrice, nPreClose);
		strAryValues[3] = String.format("%.2f", dayData.m_nClosePrice / 1000.0f);
		nAryColors[3] = QcGraphicHelper.getTextColor(dayData.m_nClosePrice, nPreClose);

		StringBuffer m_sVoExValue = new StringBuffer("成交: ");
		String strValue = "-";
		// Volume formatting depends on the code prefix. For BK codes, a volume of 250000000 shows
		// as 2.50亿, and at or below 100000000 the 万 unit is used. For SH00 and SZ39 codes, 万 is
		// used above 10000 and raw units otherwise. For all other codes 万 is always used, so 35000
		// shows as 3.50万.
		if (m_siStockInfo.m_strCode.startsWith("BK") || m_siStockInfo.m_strCode.startsWith("SH00") || m_siStockInfo.m_strCode.startsWith("SZ39")){
			if (m_siStockInfo.m_strCode.startsWith("BK")){
				if (dayData.m_nVolumn > 100000000)
					strValue = String.format("%.2f亿", dayData.m_nVolumn / 100000000f);
				else
					strValue = String.format("%.2f万", dayData.m_nVolumn / 10000.0f);
			}
			else
			{
				if (dayData.m_nVolumn > 10000)
				{
					strValue = String.format("%.2f万", dayData.m_nVolumn / 10000.0f);
				}
				else
				{
					strValue = String.format("%.2f", dayData.m_nVolumn / 1.0f);
				}

			}
		}
		else
		{
			strValue = String.format("%.2f万", dayData.m_nVolumn / 10000.0f);
		}
		m_sVoExValue.append(strValue + "      换手: ");

		String strExhand = "-";
		// Turnover needs cached finance data and is skipped for the same three prefixes, leaving
		// "-".
		if (m_stockFinanceData != null && !m_siStockInfo.m_strCode.startsWith("BK") && !m_siStockInfo.m_strCode.startsWith("SH00") && !m_siStockInfo.m_strCode.startsWith("SZ39")){
			double dExhand = QcDataHelper.calcExhand(m_siStockInfo, dayData.m_nVolumn, m_stockFinanceData);
			strExhand = String.format("%.2f", dExhand);
			strExhand += "%";
		}
		m_sVoExValue.append(strExhand);
		// The chart view is used here without a null check, so initializeLayout must have run and
		// release must not yet have been called.
		m_viewStockKline.setM_sVoExValue(m_sVoExValue.toString());

		m_viewStockInfo.setCellValues(strAryValues, nAryColors);

		//acquire the focus by the stock k line content view
		m_viewStockKline.requestFocus();
	}

	public void getRequestData(ArrayList<String> ayRequest, ArrayList<Integer> ayRequestType){
		if (ayRequest != null && ayRequestType != null && m_viewStockKline != null)
			m_viewStockKline.getRequestData(ayRequest, ayRequestType);
	}

	/**
	 * composerLayout is assigned only in setUpViews, so initializeLayout with a non-null view must
	 * run first. The period menu is hidden for BK, SH00 and SZ39 codes and shown for all others.
	 */
	public boolean setStockInfo(QcStockInfo si){
		if (super.setStockInfo(si))
		{
			if (m_viewStockKline != null)
				m_viewStockKline.setStockInfo(si);

			if (si.m_strCode.startsWith("BK") || si.m_strCode.startsWith("SH00") || si.m_strCode.startsWith("SZ39")){
				composerLayout.setVisibility(View.GONE);
			}
			else{
				composerLayout.setVisibility(View.VISIBLE);
			}

			return true;
		}
		return false;
	}

	/**
	 * Once the chart reference is null, onUpdateData forwards nothing. Candle data is also dropped
	 * until a fresh type 12 update arrives.
	 */
	public void release() {
		m_stockFinanceData = null;

		if (m_viewStockKline != null)
			m_viewStockKline.release();
		m_viewStockKline = null;
	}


	protected ComposerLayout composerLayout;
	private Animation rotateStoryAddButtonIn;
	private Animation rotateStoryAddButtonOut;

	private ViewGroup composerButtonsWrapper;
	private View composerButtonsShowHideButton;
	private View composerButtonsShowHideButtonIcon;

	protected InOutImageButton m_5Btn;
	protected InOutImageButton m_30Btn;
	protected InOutImageButton m_60Btn;
	protected InOutImageButton m_dayBtn;
	protected InOutImageButton m_weekBtn;
	protected InOutImageButton m_monthBtn;

	protected StockFinanceData m_stockFinanceData = null;//exhand data use

	/**
	 * Tracks whether the period menu is expanded. It flips on every toggle, whether the show/hide
	 * button or a period button started it.
	 */
	private boolean areButtonsShowing = false;

	private void registerComposerButtonListeners() {
		composerButtonsShowHideButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleComposerButtons();
				// Logs an analytics event for each press of the show/hide button.
				MobclickAgent.onEvent(m_Context, "klineComposerButton");
			}
		});
	}

	/**
	 * Passes 1 to the wrapper animation while the menu is showing and 0 while it is hidden. It
	 * plays the matching icon rotation, then flips the flag.
	 */
	private void toggleComposerButtons() {
		if (areButtonsShowing) {
			ComposerButtonAnimation.startAnimations(composerButtonsWrapper, 1);
			composerButtonsShowHideButtonIcon.startAnimation(rotateStoryAddButtonOut);
		} else {
			ComposerButtonAnimation.startAnimations(composerButtonsWrapper, 0);
			composerButtonsShowHideButtonIcon.startAnimation(rotateStoryAddButtonIn);
		}

		areButtonsShowing = !areButtonsShowing;
	}

	private void setUpViews(){

		composerLayout = (ComposerLayout)findViewById(R.id.composer);

		rotateStoryAddButtonIn = AnimationUtils.loadAnimation(m_vConvertView.getContext(), R.anim.rotate_story_add_button_in);
		rotateStoryAddButtonOut = AnimationUtils.loadAnimation(m_vConvertView.getContext(), R.anim.rotate_story_add_button_out);

		composerButtonsWrapper = (ViewGroup) findViewById(R.id.composer_buttons_wrapper);
		composerButtonsShowHideButton = findViewById(R.id.composer_buttons_show_hide_button);
		composerButtonsShowHideButtonIcon = findViewById(R.id.composer_buttons_show_hide_button_icon);

		m_5Btn = (InOutImageButton) findViewById(R.id.composer_button_5);
		// Each period button closes the menu and shows its own image on the show/hide icon. It
		// then sets the chart's type code (46, 47, 48, 7, 44 or 45 across the six buttons) and
		// asks superLayout to request data.
		m_5Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleComposerButtons();
				composerButtonsShowHideButtonIcon.setBackgroundResource(R.drawable.minute_5_red);

				m_viewStockKline.setM_nKlineType(46);
				superLayout.requestData();
			}
		});

		m_30Btn = (InOutImageButton) findViewById(R.id.composer_button_30);
		m_30Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleComposerButtons();
				composerButtonsShowHideButtonIcon.setBackgroundResource(R.drawable.minute_30_red);

				m_viewStockKline.setM_nKlineType(47);
				superLayout.requestData();
			}
		});

		m_60Btn = (InOutImageButton) findViewById(R.id.composer_button_60);
		m_60Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleComposerButtons();
				composerButtonsShowHideButtonIcon.setBackgroundResource(R.drawable.minute_60_red);

				m_viewStockKline.setM_nKlineType(48);
				superLayout.requestData();
			}
		});

		m_dayBtn = (InOutImageButton) findViewById(R.id.composer_button_day);
		m_dayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleComposerButtons();
				composerButtonsShowHideButtonIcon.setBackgroundResource(R.drawable.day_line_red);

				m_viewStockKline.setM_nKlineType(7);
				superLayout.requestData();
			}
		});

		m_weekBtn = (InOutImageButton) findViewById(R.id.composer_button_week);
		m_weekBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleComposerButtons();
				composerButtonsShowHideButtonIcon.setBackgroundResource(R.drawable.week_line_red);

				m_viewStockKline.setM_nKlineType(44);
				superLayout.requestData();
			}
		});

		m_monthBtn = (InOutImageButton) findViewById(R.id.composer_button_month);
		m_monthBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleComposerButtons();
				composerButtonsShowHideButtonIcon.setBackgroundResource(R.drawable.month_line_red);

				m_viewStockKline.setM_nKlineType(45);
				superLayout.requestData();
			}
		});

		registerComposerButtonListeners();
	}
}
