/*
 * Shows four news lists as swipeable tabs and opens a detail screen when a row is tapped.
 * getRequestData adds four requests, one per QcNewsZzdAct feed, tagged with types 72 to 75 in that
 * order. onUpdateData turns each type into a page position, parses the response and stores the
 * list in m_adapterNews under that position. instantiateItem reads the same map when it builds a
 * page. The shared map is what links responses to pages.
 */
package com.brinora.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.brinora.Adapter.ListLayoutAdapter;
import com.brinora.Components.PagerSlidingTabStrip;
import com.brinora.Layout.QcBaseListLayout;
import com.brinora.Model.BaseList;
import com.brinora.QcDataHelper;
import com.brinora.QcRequestHelper;
import com.brinora.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QcNewsZzdActivity extends QcBaseActivity
{
	private QcNewsZzdAct curTba = QcNewsZzdAct.DSYP;

	/**
	 * The four feeds, in the same order as the page positions 0 to 3; getRequestData passes each
	 * one to QcRequestHelper to build its URL.
	 */
	public enum QcNewsZzdAct
	{
		DSYP, YWZZ, GSYJ, HYYJ,
	}

	private Button m_return;
	/**
	 * Keyed by page position 0 to 3. onUpdateData fills it and instantiateItem reads it; a
	 * position whose response has not arrived returns null.
	 */
	private Map<Integer, BaseList> m_adapterNews = new HashMap<Integer, BaseList>();
	protected LayoutInflater m_Inflater;
	/**
	 * Set from the display width in onCreate and used to size each page's list adapter.
	 */
	public static int screenWidth;
	public static int screenHeight;

	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private pagerAdapter adapter;

	public static QcNewsZzdActivity newInstance()
	{
		QcNewsZzdActivity f = new QcNewsZzdActivity();
		return f;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android rejects window features requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_zzd_layout);

		m_Inflater = LayoutInflater.from(this);

		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels;

		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		m_return = (Button) findViewById(R.id.ib_return);
		m_return.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		requestData();
	}

	@Override
	public void onStart()
	{
		super.onStart();

	}

	@Override
	public void onUpdateData(Object data, int nRequestType)
	{
		// A request type outside 72 to 75 keeps this default, so its response is stored at
		// position 0 and replaces the first tab's list.
		int index = 0;
		// The mapping follows the order in getRequestData; for example, type 74 (the GSYJ feed)
		// gives index 2, the third tab.
		switch (nRequestType)
		{
		case 72:
			index = 0;
			break;
		case 73:
			index = 1;
			break;
		case 74:
			index = 2;
			break;
		case 75:
			index = 3;
			break;
		}

		// The response is cast to String, so each of types 72 to 75 must deliver text that
		// QcDataHelper can parse into a BaseList.
		m_adapterNews.put(index, QcDataHelper.extractNewMarketNewsData((String) data, "news508", 0));
		// The tabs and pager are wired up only once the map holds three distinct positions. A
		// repeated response for a position replaces its entry and does not raise the count. A
		// response after that rebuilds the pages already made, so a page made before its list
		// arrived is filled.
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
		else if (m_adapterNews.size() == 3)
		{
			// The loading dialog shown by requestData closes here, when the pager is first built.
			dismissProgressDialog();
			tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
			tabs.setIndicatorColorResource(R.color.tabs_color_blue);
			tabs.setUnderlineColorResource(R.color.tabs_color_blue);
			pager = (ViewPager) findViewById(R.id.pager);
			adapter = new pagerAdapter();
			pager.setAdapter(adapter);
			tabs.setViewPager(pager);

		}
	}

	public class pagerAdapter extends PagerAdapter
	{
		/**
		 * The length of this array fixes the page count at four; each title's index is the page
		 * position used as the key in m_adapterNews.
		 */
		private final String[] TITLES =
		{ "大势研判", "要闻追踪", "公司研究", "行业研究", };
		/**
		 * Per-position id passed to the detail screen as "act"; for example, a tap on page 1 sends
		 * "626".
		 */
		private final String[] NEWSID =
		{ "625", "626", "627", "628", };

		@Override
		public int getCount()
		{
			return TITLES.length;
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return TITLES[position];
		}

		@Override
		public void finishUpdate(ViewGroup container)
		{
			super.finishUpdate(container);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position)
		{
			// A new view is inflated for each call; pages are not reused.
			View v = m_Inflater.inflate(R.layout.news_pqzdd_layout, null);

			v.setBackgroundResource(R.color.white);
			final QcBaseListLayout listLayout = (QcBaseListLayout) v.findViewById(R.id.list_news);

			// This local adapter hides the outer pager adapter field inside this method. The width
			// hint is 40% of the screen, so a 1080-pixel screen gives (int) 432.0 = 432.
			final ListLayoutAdapter adapter = new ListLayoutAdapter(QcNewsZzdActivity.this, R.layout.newsitem_layout, (int) (screenWidth * 0.4f));
			adapter.setShowReadStatus(false);
			listLayout.setAdapter(adapter);
			listLayout.setOnclickLinstener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// The tapped row's tag holds its index into this page's news data, and the
					// fields sent below are read from that entry.
					int nPosition = (Integer) v.getTag();
					HashMap<String, String> item = adapter.getNewsData(nPosition);

					Intent newIntent = new Intent();
					newIntent.setClass(QcNewsZzdActivity.this, QcNewsDetailActivity.class);

					Bundle data = new Bundle();
					data.putString("acttitle", QcNewsZzdActivity.this.getResources().getString(R.string.title_pqzdd));
					data.putString("act", NEWSID[position]);
					data.putString("title", item.get("m_strTitle"));
					data.putString("time", item.get("m_strTime"));
					data.putString("contentId", item.get("catid"));
					data.putString("id", item.get("id"));
					data.putInt("type", 2000);

					newIntent.putExtras(data);
					startActivityForResult(newIntent, 15);
				}
			});
			// This may be null if the list for this position has not arrived yet.
			adapter.setNewsData(m_adapterNews.get(position));

			listLayout.bindLinearLayout();

			container.addView(v, 0);
			return v;
		}

		@Override
		public int getItemPosition(Object object)
		{
			// Returning POSITION_NONE makes notifyDataSetChanged destroy every page and call
			// instantiateItem again, so each page picks up its current list from the map.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object view)
		{
			container.removeView((View) view);
		}

		@Override
		public boolean isViewFromObject(View v, Object o)
		{
			// Each page's key object is the page view itself, as returned by instantiateItem.
			return v == ((View) o);
		}
	}

	public void requestData()
	{
		// The dialog stays up until onUpdateData builds the pager.
		showProgressDialog("正在加载资讯列表……");
		super.requestData();
	}

	@Override
	public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType)
	{
		super.getRequestData(ayRequestURL, ayRequestType);

		// The request entries are added only when both lists are supplied, after the base class
		// has added its own.
		if (ayRequestURL != null && ayRequestType != null)
		{
			String strRequest = null;
			int requestType = 0;

			// Each URL goes in the same position as its type, so ayRequestURL and ayRequestType
			// stay index-aligned.
			strRequest = QcRequestHelper.getNewsZzdDataRequest(QcNewsZzdAct.DSYP);
			requestType = 72;
			ayRequestURL.add(strRequest);
			ayRequestType.add(requestType);

			strRequest = QcRequestHelper.getNewsZzdDataRequest(QcNewsZzdAct.YWZZ);
			requestType = 73;
			ayRequestURL.add(strRequest);
			ayRequestType.add(requestType);

			strRequest = QcRequestHelper.getNewsZzdDataRequest(QcNewsZzdAct.GSYJ);
			requestType = 74;
			ayRequestURL.add(strRequest);
			ayRequestType.add(requestType);

			strRequest = QcRequestHelper.getNewsZzdDataRequest(QcNewsZzdAct.HYYJ);
			requestType = 75;
			ayRequestURL.add(strRequest);
			ayRequestType.add(requestType);
		}
	}

}
