/*
 * Shows a paged list of news for the current stock and opens a detail screen when an item is
 * tapped. News arrives through onUpdateData as type 8, is appended to the adapter and rebound into
 * the list. The "more" text hides once a page comes back short. requestData fetches the next page
 * of five, while getRequestData adds a first-page request only when the list is empty. The
 * constructor's context must be a QcStockDetailActivity, since progress dialogs are shown and
 * dismissed through it.
 */
package com.brinora.Layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brinora.Activity.QcNewsDetailActivity;
import com.brinora.Activity.QcStockDetailActivity;
import com.brinora.Adapter.ListLayoutAdapter;
import com.brinora.Model.BaseList;
import com.brinora.Model.QcStockInfo;
import com.brinora.QcRequestHelper;
import com.brinora.QcRequestServer;
import com.brinora.R;

import java.util.ArrayList;
import java.util.HashMap;

public class QcVerticalTrendListViewLayout  extends QcBaseRelativeLayout
{
	public QcBaseListLayout m_listStockNews;
	public ListLayoutAdapter m_adapterNews;
	protected String m_stockCode;
	public TextView m_tvMore;
	private QcVerticalTrendLayout superLayout;
	protected ScrollView m_scrollview;
	protected RelativeLayout m_svContent;

	protected static int TRADE_BUY = 1;//buy
	protected static int TRADE_SELL = 2;//sell

	protected int tradeStatus = TRADE_BUY;
	private Context context;

	public QcVerticalTrendListViewLayout(Context context) {
		super(context);
		this.context = context;
	}

	public QcVerticalTrendListViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public QcVerticalTrendListViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public void setSuperLayout(QcVerticalTrendLayout trendlayout){
		this.superLayout = trendlayout;
	}

	@Override
	public void initializeLayout(View convertView) {

		m_vConvertView = convertView;

		if (m_vConvertView != null)
		{
			m_tvMore = (TextView)findViewById(R.id.tv_more);
			m_tvMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					requestData();
				}
			});

			m_listStockNews = (QcBaseListLayout)m_vConvertView.findViewById(R.id.trend_news_list);

			m_adapterNews = new ListLayoutAdapter(m_Context, R.layout.newsitem_layout);

			m_listStockNews.setOnclickLinstener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The tapped item's tag holds its adapter position. That position fetches the
					// title, time and content id passed to the detail screen.
					int nPosition = (Integer)view.getTag();
					HashMap<String, String> newdata = (HashMap<String, String>)m_adapterNews.getNewsData(nPosition);

					Intent newIntent = new Intent();
					newIntent.setClass(m_Context, QcNewsDetailActivity.class);

					// The screen heading depends on the code prefix: SH00 and SZ39 codes, checked
					// case-insensitively, get a different title from other stocks.
					Bundle data = new Bundle();
					//个股资讯
					if (m_siStockInfo.m_strCode.toUpperCase().startsWith("SH00") || m_siStockInfo.m_strCode.toUpperCase().startsWith("SZ39"))
						data.putString("acttitle", "股市头条");
					else
						data.putString("acttitle", "个股资讯");
					data.putInt("type", 0);

					data.putString("title", newdata.get("m_strTitle"));
					data.putString("time", newdata.get("m_strTime"));
					data.putString("contentId", newdata.get("m_strContendId"));

					newIntent.putExtras(data);
					// Starting the screen requires m_Context to be an Activity.
					Activity act = (Activity)m_Context;
					act.startActivity(newIntent);
				}
			});

			m_listStockNews.setAdapter(m_adapterNews);
		}
	}

	@Override
	public void onUpdateData(Object obj, int nDataType) {
		if (obj == null)
			return;

		switch(nDataType)
		{
			case 8:
			{
				try
				{
					BaseList projects = (BaseList)obj;
					m_adapterNews.addNewsData(projects);
					m_listStockNews.bindLinearLayout();

					// Pages hold five items, so a total of zero or one that is not a multiple of
					// five means the last page was short. For example, after 10 items a page of 3
					// gives 13 and hides "more".
					if (m_adapterNews.getCount() == 0 || m_adapterNews.getCount() % 5 != 0){
						m_tvMore.setVisibility(View.INVISIBLE);
					}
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

		// The progress dialog is dismissed for every non-null update, whatever its type, even if
		// handling it threw.
		QcStockDetailActivity actStockDetail;
		actStockDetail = (QcStockDetailActivity)context;
		actStockDetail.dismissProgressDialog();
	}

	public void requestData()
	{
		ArrayList<String> ayRequest = new ArrayList<String>();
		ArrayList<Integer> ayRequestType = new ArrayList<Integer>();
		String strNews;

		int nPageSize = 5;
		// More is requested only when the count is a multiple of five. Page numbers start at 1, so
		// 10 items request page 3, and a count of 13 requests nothing.
		if (m_adapterNews.getCount() % nPageSize == 0)
		{
			strNews = QcRequestHelper.getStockNewDataRequest(m_siStockInfo.m_strCode, m_adapterNews.getCount() / nPageSize + 1, nPageSize);
			ayRequest.add(strNews);
			ayRequestType.add(Integer.valueOf(8));

			if (ayRequestType.size() > 0)
			{
				QcStockDetailActivity actStockDetail;
				actStockDetail = (QcStockDetailActivity)context;
				actStockDetail.showProgressDialog("正在加载数据……");
			}

			for (int i = 0; i < ayRequestType.size(); ++i)
			{
				// Each request is queued on the shared request server with this layout's context.
				QcRequestServer.m_This.appendRequst(ayRequest.get(i), context, ayRequestType.get(i).intValue(), false);
			}
		}
	}

	public void getRequestData(ArrayList<String> ayRequest, ArrayList<Integer> ayRequestType){
		String strNews;

		if (ayRequest != null && ayRequestType != null && m_siStockInfo != null)
		{
			// Only the unpaged first request is added, and only while the list is empty.
			if (m_adapterNews != null && m_adapterNews.getCount() <= 0)
			{
				strNews = QcRequestHelper.getStockNewDataRequest(m_siStockInfo.m_strCode);
				ayRequest.add(strNews);
				ayRequestType.add(Integer.valueOf(8));
			}

			// The dialog is shown if the list holds any request, including ones other callers
			// added earlier.
			if (ayRequestType.size() > 0)
			{
				QcStockDetailActivity actStockDetail;
				actStockDetail = (QcStockDetailActivity)context;
				actStockDetail.showProgressDialog("正在加载数据……");
			}
		}
	}

	public void getRefreshTask(ArrayList<String> ayRequest, ArrayList<Integer> ayRequestType) {

	}

	public boolean setStockInfo(QcStockInfo si){
		if (super.setStockInfo(si))
		{
			// A new stock clears the news list and shows "more" again, so paging restarts at page
			// 1.
			m_adapterNews.setNewsData(null);
			m_listStockNews.bindLinearLayout();
			m_tvMore.setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}

	public void release() {
		if (m_adapterNews != null)
			m_adapterNews.release();
	}

	public void setStockCode(String strCode){
		m_stockCode = strCode;
	}
}
