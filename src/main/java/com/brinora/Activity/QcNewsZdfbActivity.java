/*
 * Shows three news lists in swipeable tabs. getRequestData queues one request per tab, with result
 * codes 72 to 74. onUpdateData parses each response into a BaseList keyed by tab index. Only when
 * all three lists are stored does it dismiss the progress dialog and attach the pager adapter and
 * tab strip. Tapping an item opens QcNewsDetailActivity as type 2000 with the tab's section id.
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

/**
 * @des 独家发布
 *
 */
public class QcNewsZdfbActivity extends QcBaseActivity {
	/**
	 * 独家发布标签类型
	 *
	 */
	public static enum QcNewsZdfbAct {
		/**
		 * The declaration order matches the request codes 72, 73 and 74 and tab indices 0 to 2.
		 */
		GPJY,
		WSDJ, //卫视点睛
		DJFB, //独家发布
	}

	private QcNewsZdfbAct curTba = QcNewsZdfbAct.GPJY;
	private Button m_return;
	/**标签栏**/
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private pagerAdapter adapter;
	protected LayoutInflater m_Inflater;//**布局填充*
	/**
	 * Maps tab index to parsed list. It is filled in onUpdateData and read in instantiateItem.
	 */
	private Map<Integer,BaseList> m_adapterNews = new HashMap<Integer,BaseList>();

	public static QcNewsZdfbActivity newInstance() {
		QcNewsZdfbActivity f = new QcNewsZdfbActivity();
		return f;
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_zdfb_layout);
		m_Inflater = LayoutInflater.from(this);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels;  // 屏幕宽度（像素）
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		m_return = (Button) findViewById(R.id.ib_return);
		m_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}
		);

		requestData();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Set in onCreate. List images are sized at 40% of it, e.g. 1080 pixels gives 432.
	 */
	public static int screenWidth;
	public static int screenHeight;

    @Override
    public void onUpdateData(Object data, int nRequestType) {
        // Maps each result code to a tab index. Any code outside 72 to 75 falls back to index 0.
        int index=0;
        switch(nRequestType) {
        case 72:
            index=0;
            break;
        case 73:
            index=1;
            break;
        case 74:
            index=2;
            break;
        case 75:
            index=3;
            break;
        }
        // put replaces an existing entry, so a repeated response for the same tab does not advance
        // the count toward three.
        m_adapterNews.put(index, QcDataHelper.extractNewMarketNewsData((String) data, "news508", 0));
        // The pager is built only here, so no page is instantiated before its list data exists.
        if(m_adapterNews.size() == 3) {
            dismissProgressDialog();
            tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
            tabs.setIndicatorColorResource(R.color.tabs_color_yellow);
            tabs.setUnderlineColorResource(R.color.tabs_color_yellow);
            pager = (ViewPager) findViewById(R.id.pager);
            adapter = new pagerAdapter();
            pager.setAdapter(adapter);
            tabs.setViewPager(pager);
        }
    }

	public void requestData() {
		showProgressDialog("正在加载资讯列表……");
		super.requestData();
	}

	@Override
	public void getRequestData(ArrayList<String> ayRequestURL,
			ArrayList<Integer> ayRequestType) {
		super.getRequestData(ayRequestURL, ayRequestType);
        if (ayRequestURL != null && ayRequestType != null) {
            // One request per tab, in tab order, each paired with its own result code.
            String strRequest = QcRequestHelper.getNewsZdfbDataRequest(QcNewsZdfbAct.GPJY);
            int requestType = 72;
            ayRequestURL.add(strRequest);
            ayRequestType.add(requestType);

            strRequest = QcRequestHelper.getNewsZdfbDataRequest(QcNewsZdfbAct.WSDJ);
            requestType = 73;
            ayRequestURL.add(strRequest);
            ayRequestType.add(requestType);

            strRequest = QcRequestHelper.getNewsZdfbDataRequest(QcNewsZdfbAct.DJFB);
            requestType = 74;
            ayRequestURL.add(strRequest);
            ayRequestType.add(requestType);
        }
	}


	public class pagerAdapter extends PagerAdapter {
		/** 标签标题 */
		private final String[] TITLES = new String[] { "高频交易", "卫视点睛", "独家发布"};
		/** 标签新闻版块ID */
		private final String[] NEWSID = new String[] { "514", "630", "631"};

		@Override
		public int getCount(){
			return TITLES.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
		    return TITLES[position];
		}

		@Override
		public void finishUpdate(ViewGroup container)
		{
		    super.finishUpdate(container);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View v = m_Inflater.inflate(R.layout.news_pqzdd_layout, null);
			v.setBackgroundResource(R.color.white);

			QcBaseListLayout listLayout = (QcBaseListLayout) v.findViewById(R.id.list_news);  //查找该控件
			// Each page gets its own adapter, so a click handler reads items only from its own
			// page's list.
			final ListLayoutAdapter adapter = new ListLayoutAdapter(QcNewsZdfbActivity.this, R.layout.newsitem_layout, (int)(screenWidth*0.4f));
			adapter.setShowReadStatus(false);
			listLayout.setAdapter(adapter);
	        listLayout.setOnclickLinstener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each row's tag holds its Integer position in the list.
					int nPosition = (Integer)v.getTag();
					HashMap<String,String> item = adapter.getNewsData(nPosition);

					final Intent newIntent = new Intent();
					newIntent.setClass(QcNewsZdfbActivity.this, QcNewsDetailActivity.class);

					Bundle data= new Bundle();
					data.putString("acttitle", getResources().getString(R.string.title_zdfb));
					// The tab's section id becomes the detail page's "act". Type 2000 makes that
					// page record the id and load through request code 59.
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
			adapter.setNewsData(m_adapterNews.get(position));
			listLayout.bindLinearLayout();

			// The inflated view itself is returned as the page key, which is why isViewFromObject
			// compares by identity and destroyItem removes it directly.
			container.addView(v, 0);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object view) {
			container.removeView((View) view);
		}

		@Override
		public boolean isViewFromObject(View v, Object o) {
			return v == ((View) o);
		}
	}
}
