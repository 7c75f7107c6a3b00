/*
 * Screen with a back button and two swipeable pages, each a QcBullEyeListFragment chosen by page
 * index and labelled by a tab strip. requestData collects requests through getRequestData, which
 * here adds only the base class's entries. It reports their count to checkUnReceivedCount, shows a
 * loading dialog if there are any, and queues each one on QcRequestServer. Results sent back to
 * onUpdateData are ignored.
 */
package com.brinora.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.brinora.Components.PagerSlidingTabStrip;
import com.brinora.QcRequestServer;
import com.brinora.R;

import java.util.ArrayList;

public class QcBullEyeActivity extends QcBaseFragmentActivity {
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private PagerAdapter pagerAdapter;
	private Button m_return;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);   
		setContentView(R.layout.bulleye_layout);
		
		m_return = (Button) findViewById(R.id.ib_return);
		m_return.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new PagerAdapter(getSupportFragmentManager());
		tabs.setIndicatorColorResource(R.color.tabs_color_red);
		tabs.setUnderlineColorResource(R.color.tabs_color_red);
		pager.setAdapter(pagerAdapter);
		// Converts 4 dp to pixels for the gap between pages; for example, at density 2.0 this
		// gives 8, and the cast drops any fraction.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		tabs.setViewPager(pager);
	}
	
	
	/**
	 * This activity does nothing with returned data.
	 */
	@Override
	public void onUpdateData(Object data, int nRequestType) {			
	}

	@Override
	public void getRequestData(ArrayList<String> ayRequestURL,ArrayList<Integer> ayRequestType) {
		super.getRequestData(ayRequestURL, ayRequestType);
	}

	/**
	 * The URL and type lists are filled in step, so entry i of each forms one request. The
	 * expected count is recorded before any request is queued, and the dialog appears only when at
	 * least one request will be sent.
	 */
	@Override
	public void requestData() {
		ArrayList<String> ayRequestURL = new ArrayList<String>();
		ArrayList<Integer>ayRequestType= new ArrayList<Integer>();
		getRequestData(ayRequestURL,ayRequestType);

		checkUnReceivedCount(ayRequestType.size());
		if (ayRequestType.size() > 0) {
			showProgressDialog("正在加载数据……");
		}
		for (int i = 0; i < ayRequestType.size(); i++) {
			QcRequestServer.m_This.appendRequst(ayRequestURL.get(i),this, ayRequestType.get(i), false);
		}
	}
	
	/**
	 * Two fixed pages: a strategy daily report at position 0 and a strategy weekly report at
	 * position 1.
	 */
	public class PagerAdapter extends FragmentPagerAdapter {
		private final String[] TITLES = {"策略日报","策略周报"};
		
		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// Positions run from 0 to getCount() - 1, so they always index TITLES.
			return TITLES[position];
		}
		@Override
		public int getCount() {
			return TITLES.length;
		}
		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when no fragment yet exists for the position;
			// after that the fragment manager reuses the one it created.
			return(QcBullEyeListFragment.newInstance(position));
		}
	}	
}
