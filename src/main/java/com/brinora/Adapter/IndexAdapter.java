/*
 * Backs one two-column grid of home-page tiles: the icon, label and background arrays are indexed
 * by position, and rowNum together with the tile position decides where a click goes. getView
 * sizes each tile from the screen dimensions and attaches an IndexClick, which starts the matching
 * Activity and logs an analytics event through MobclickAgent. DealRotate is a second click handler
 * that plays a two-stage 3D flip (applyRotation, then SwapViews, then DisplayNextView) before the
 * same dispatch. The checkAuthority methods store currNewsType and gate on login and
 * QcRequestHelper.m_authCode before refreshView, which reads currNewsType to pick the news
 * Activity.
 */
package com.brinora.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinora.Activity.QcBullEyeActivity;
import com.brinora.Activity.QcHfMoneyActivity;
import com.brinora.Activity.QcHomePageActivity;
import com.brinora.Activity.QcJztjgpcActivity;
import com.brinora.Activity.QcMarketRankActivity;
import com.brinora.Activity.QcNewsZdfbActivity;
import com.brinora.Activity.QcNewsZhinengXuangu;
import com.brinora.Activity.QcNewsZzdActivity;
import com.brinora.Activity.QcSirendingzhiActivity;
import com.brinora.Activity.QcSjpjkActivity;
import com.brinora.Components.animation.Rotate3d;
import com.brinora.Layout.QcHomePageMultiLayout;
import com.brinora.QcRequestHelper;
import com.brinora.R;
import com.brinora.View.QcIndexScrollView;
import com.umeng.analytics.MobclickAgent;

public class IndexAdapter extends AuthorityAdapter{
	/**
	 * Drawable resource ids for the tile icons; its length is the item count, so imgItemDesc and
	 * backcolors need at least as many entries.
	 */
	private int[] imgItemRes;
	private String[] imgItemDesc;
	private LayoutInflater inflater;
	private int[]     backcolors;
	/**
	 * Selects which set of destinations the tiles open; only values 0 to 3 lead anywhere in the
	 * click handlers.
	 */
	private int       rowNum;
	private Handler handler;
	private Resources r;
	private QcIndexScrollView m_scrollView;
	private QcIndexScrollView trueScrollView;
	private QcHomePageMultiLayout multiLayout;
	private int sendAlready = 0;
	private final int STOCKDETAIL = 10;
	/**
	 * Written by checkAuthority and read by refreshView, so refreshView must not run before a
	 * checkAuthority call has set it.
	 */
	private String currNewsType;
	
	private int gvSpacing = 20;		//两个item之间的间隔，为左右、上下mPadding 
	public IndexAdapter(Context context, int[] item, String[] desc, int[]  backcolors,Handler h,int rowNum)
	{
		super(context);
		this.imgItemRes = item;
		this.imgItemDesc = desc;
		this.context = context;
		this.backcolors = backcolors;
		inflater = (LayoutInflater)this.context.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		this.handler = h;
		this.rowNum = rowNum;
		r = context.getResources();
	}
	public void setGvSpacing(int spacing){ gvSpacing=spacing;}
	public QcIndexScrollView getM_scrollView() 
	{
		return m_scrollView;
	}
	public int getCount() 
	{
		return imgItemRes.length;
	}
	public Object getItem(int position) 
	{
		return null;
	}
	public long getItemId(int position) 
	{
		return 0;
	}
	
	public View getView(int position, View convertView, ViewGroup viewGroup) 
	{		
		View view = null;
		// Reserves three times 50dp in pixels; with density 2 that is 300 px, and with
		// scrrenHeight 1280 and gvSpacing 20 the height is (1280 - 300 - 60) / 3 = 306 after
		// truncation.
		float padding = (float) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, r.getDisplayMetrics())*3;
		int viewHeight = (int)((QcHomePageActivity.scrrenHeight-padding-3*gvSpacing)/3f);
		
		// Two tiles per row: width (screenWidth - 10) / 2, e.g. 355 px on a 720 px screen.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams((QcHomePageActivity.screenWidth-10)/2, viewHeight);
		
		// A new view is inflated on every call, so convertView is never reused and each tile gets
		// a fresh IndexClick.
		view = inflater.inflate(R.layout.index_gridviewcomponent, null);
		view.setOnClickListener(new IndexClick(view, position));
		view.setLayoutParams(params);
		
		// backcolors holds drawable resource ids, not color values, since each entry is resolved
		// with getDrawable.
		view.setBackgroundDrawable(context.getResources().getDrawable(this.backcolors[position]));	
		
		ImageView iv = (ImageView) view.findViewById(R.id.iv1);
		TextView tv = (TextView) view.findViewById(R.id.tv1);
		iv.setImageDrawable(context.getResources().getDrawable(imgItemRes[position]));
		tv.setText(imgItemDesc[position]);
		tv.setGravity(17);

		return view;	
	}
	
	protected void refreshView()	
	{
		// Only entitlement slot 0 is checked here, whatever currNewsType is; without it
		// showAuthAlert(true, "") is called and nothing starts.
		if(QcRequestHelper.m_authCode[0] != 1)
		{
			this.showAuthAlert(true, "");
		}
		else
		{
			// Defaults to QcNewsZhinengXuangu; only "news508" and "news515" choose a different
			// Activity, and the type is passed on as the "newsType" extra.
			Intent newIntent = new Intent(context, QcNewsZhinengXuangu.class);
			if(currNewsType.equals("news508"))
				newIntent = new Intent(context, QcNewsZzdActivity.class);
			else if(currNewsType.equals("news510"))
				newIntent = new Intent(context, QcNewsZhinengXuangu.class);
			else if(currNewsType.equals("news515"))
				newIntent = new Intent(context, QcNewsZdfbActivity.class);
			else if(currNewsType.equals("news619"))
				newIntent = new Intent(context, QcNewsZhinengXuangu.class);
			else if(currNewsType.equals("news623"))
				newIntent = new Intent(context, QcNewsZhinengXuangu.class);
			Bundle data = new Bundle();
			data.putString("newsType", currNewsType);
			newIntent.putExtras(data);
			context.startActivity(newIntent);
		}
	}
	
	/**
	 * The rotation centre comes from the view's current width and height, so the view should
	 * already have been laid out when clicked.
	 */
	class DealRotate implements View.OnClickListener
	{
		private View convertView;
		private int position;
		
		protected DealRotate(View view, int position) 
		{
			this.convertView = view;
			this.position = position;
		}
		
		public void onClick(View v) 
		{
			// The first argument fills applyRotation's own position parameter, which shadows the
			// field, so SwapViews always gets 0; the tile index travels as pos.
			applyRotation(0, 0, 90, position, 500);
		}
		
		private void applyRotation(int position, float start, float end, int pos, int duration) 
		{
			// Find the center of the container
			final float centerX = convertView.getWidth() / 2.0f;
			final float centerY = convertView.getHeight() / 2.0f;

			// Create a new 3D rotation with the supplied parameter
			// The animation listener is used to trigger the next animation
			final Rotate3d rotation = new Rotate3d(start, end, centerX, centerY, 0.0f, true);
			// Turns the view from 0 to 90 degrees about its centre in 500 ms, accelerating;
			// setFillAfter holds it edge-on until SwapViews starts the second half.
			rotation.setDuration(duration);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new AccelerateInterpolator());
			rotation.setAnimationListener(new Animation.AnimationListener() 
			{
				public void onAnimationStart(Animation animation) {}

				public void onAnimationEnd(Animation animation) 
				{
					// Posting runs SwapViews on the UI thread after this callback returns rather
					// than inside it.
					convertView.post(new SwapViews(position, pos));
				}

				public void onAnimationRepeat(Animation animation) {}
			});

			convertView.startAnimation(rotation);
		}
		
		private void checkAuthority(String newsType)
		{
			currNewsType = newsType;
			// Not logged in gives showAuthAlert(false, ""), and logged in without slot 0 gives
			// showAuthAlert(true, ""); otherwise refreshView runs and checks slot 0 again.
			if(!QcRequestHelper.isLogined())
			{
				showAuthAlert(false, "");
			}
			else
			{
				if(QcRequestHelper.m_authCode[0] != 1)
				{
					showAuthAlert(true, "");
				}
				else
					refreshView();
			}
		}
		
		private final class SwapViews implements Runnable 
		{
			private final int mPosition;
			private int viewPosition;

			public SwapViews(int position, int pos) 
			{
				mPosition = position;
				viewPosition = pos;
			}

			public void run() 
			{
				final float centerX = convertView.getWidth() / 2.0f;
				final float centerY = convertView.getHeight() / 2.0f;
				Rotate3d rotation;

				// With the 0 passed from onClick this branch always runs: the view stays visible
				// and finishes the flip from 270 to 360 degrees, decelerating.
				if (mPosition > -1) 
				{
					convertView.setVisibility(View.VISIBLE);
					convertView.requestFocus();
					rotation = new Rotate3d(270, 360, centerX, centerY, 100.0f, false);
				} 
				else 
				{
					convertView.setVisibility(View.GONE);
					rotation = new Rotate3d(90, 0, centerX, centerY, 310.0f, false);
				}

				rotation.setDuration(500);
				rotation.setFillAfter(true);
				rotation.setInterpolator(new DecelerateInterpolator());
				// DisplayNextView dispatches the click only once this second half ends.
				rotation.setAnimationListener(new DisplayNextView(position, viewPosition));

				convertView.startAnimation(rotation);
			}
			
			
		}
		
		private final class DisplayNextView implements Animation.AnimationListener 
		{
			private final int mPosition;
			private int viewPosition;
			private DisplayNextView(int position, int pos) 
			{
				mPosition = position;
				viewPosition = pos;
			}

			public void onAnimationStart(Animation animation) {}

			public void onAnimationEnd(Animation animation) 
			{
				Intent newIntent = new Intent();
				// The tile position picks the outer case and rowNum the inner one, e.g. position 1
				// with rowNum 0 calls checkAuthority("news508"); pairs with no case, such as
				// position 2 with rowNum 0, do nothing.
				switch(viewPosition)
				{
				case 0:
					switch(rowNum)
					{
					case 0:
						newIntent.setClass(context, QcSjpjkActivity.class);
						context.startActivity(newIntent);
						MobclickAgent.onEvent(context, "12sjpjk");
						break;
					case 1:
						newIntent.setClass(context, QcJztjgpcActivity.class);
						context.startActivity(newIntent);
						MobclickAgent.onEvent(context, "12jzgptjc");
						break;
					case 2:
						// Unlike IndexClick, the news tiles here go through checkAuthority instead
						// of starting an Activity directly.
						checkAuthority("news510");
						MobclickAgent.onEvent(context, "12tjhg");
						break;
					case 3:
						newIntent.setClass(context, QcBullEyeActivity.class);
						context.startActivity(newIntent);
						break;
					}
					break;
				case 1:
					switch(rowNum)
					{
					case 0:
						checkAuthority("news508");
						MobclickAgent.onEvent(context, "12pqzzd");
						break;
					case 1:
						checkAuthority("news515");
						MobclickAgent.onEvent(context, "12phzdfb");
						break;
					case 2:
						newIntent.setClass(context, QcSirendingzhiActivity.class);
						context.startActivity(newIntent);
						MobclickAgent.onEvent(context, "12sirendingzhi");
						break;
					case 3:
						newIntent.setClass(context, QcHfMoneyActivity.class);
						context.startActivity(newIntent);
						MobclickAgent.onEvent(context, "12zlzjjc");
						break;
					}
					break;
				case 2:
					switch(rowNum)
					{
					case 2:
						newIntent.setClass(context, QcMarketRankActivity.class);
						context.startActivity(newIntent);
						MobclickAgent.onEvent(context, "12gywm");
						break;
					// The cast requires the adapter's context to be a QcHomePageActivity.
					case 3:
						((QcHomePageActivity)context).returnService();
						MobclickAgent.onEvent(context, "12zxkf");
						break;
					}
					break;
				}
			}

			public void onAnimationRepeat(Animation animation) {}
		}
	}
	
	class IndexClick implements View.OnClickListener
	{
		private View convertView;
		private int viewPosition;
		
		protected IndexClick(View view, int position) 
		{
			this.convertView = view;
			this.viewPosition = position;
		}
		
		public void onClick(View v) 		
		{
			// The Intent starts out aimed at QcNewsZhinengXuangu, but each case sets its own class
			// before starting it; one Bundle is shared and only filled for news tiles.
			Intent newIntent = new Intent();
			newIntent.setClass(context, QcNewsZhinengXuangu.class);
			Bundle data = new Bundle();
			switch(viewPosition)
			{
			case 0:
				switch(rowNum)
				{
				case 0:
					newIntent.setClass(context, QcSjpjkActivity.class);
					context.startActivity(newIntent);
					break;
				case 1:
					newIntent.setClass(context, QcJztjgpcActivity.class);
					context.startActivity(newIntent);
					break;
				case 2:
					newIntent.setClass(context, QcNewsZhinengXuangu.class);
					// Passes the news type under the "newsType" key, the same key refreshView
					// uses.
					data.putString("newsType", "news510");
					newIntent.putExtras(data);
					context.startActivity(newIntent);
					MobclickAgent.onEvent(context, "12tjhg");
					break;
				case 3:
					newIntent.setClass(context, QcBullEyeActivity.class);
					context.startActivity(newIntent);
					break;
				}
				break;
			case 1:
				switch(rowNum)
				{
				case 0:
					newIntent.setClass(context, QcNewsZzdActivity.class);
					data.putString("newsType", "news508");
					newIntent.putExtras(data);
					context.startActivity(newIntent);
					MobclickAgent.onEvent(context, "12pqzzd");
					break;
				case 1:
					newIntent.setClass(context, QcNewsZdfbActivity.class);
					data.putString("newsType", "news515");
					newIntent.putExtras(data);
					context.startActivity(newIntent);
					MobclickAgent.onEvent(context, "12phzdfb");
					break;
				case 2:
					newIntent.setClass(context, QcSirendingzhiActivity.class);
					context.startActivity(newIntent);
					MobclickAgent.onEvent(context, "12sirendingzhi");
					break;
				case 3:
					newIntent.setClass(context, QcHfMoneyActivity.class);
					context.startActivity(newIntent);
					MobclickAgent.onEvent(context, "12zlzjjc");
					break;
				}
				break;
			case 2:
				switch(rowNum)
				{
				case 2:
					newIntent.setClass(context, QcMarketRankActivity.class);
					context.startActivity(newIntent);
					MobclickAgent.onEvent(context, "12gywm");
					break;
				case 3:
					((QcHomePageActivity)context).returnService();
					MobclickAgent.onEvent(context, "12zxkf");
					break;
				}
				break;
			}
		}
		
		private void checkAuthority(String newsType)
		{
			currNewsType = newsType;
			if(!QcRequestHelper.isLogined())
			{
				showAuthAlert(false, "");
			}
			else
			{
				// Here the gate depends on the type: "news623" needs slot 1 and "news619" slot 2,
				// while any other type goes straight to refreshView, which still requires slot 0.
				if(QcRequestHelper.m_authCode[1] != 1 && currNewsType.equals("news623"))
				{
					showAuthAlert(true, "");
				}
				else if(QcRequestHelper.m_authCode[2] != 1 && currNewsType.equals("news619"))
				{
					showAuthAlert(true, "");
				}
				else
					refreshView();
			}
		}
		
	}
	
	
}
