/*
 * Builds the rows of a slide menu from parallel arrays of normal icons, pressed icons and labels,
 * and makes each row a click target. A click resets every row built so far to its normal look,
 * highlights the clicked row, and sends a Message to the handler of the hosting context, which
 * must be a QcNewsZhinengXuangu. Positions 0 to 3 send what 1 with a newsType string and then call
 * CommonUtils.dismissNew for that type. Positions 4 and 5 send what 2 and 3 with no data.
 */
package com.brinora.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinora.Activity.QcNewsZhinengXuangu;
import com.brinora.R;
import com.brinora.Util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SlideAdapter extends AuthorityAdapter {

	// **************************************************************************
	// 定义图标和文字
	String[] imgItemDesc;
	/**
	 * imgItemRes sets the row count. imgItemDesc and imgItemResPressed are read at the same
	 * positions, so both must be at least as long.
	 */
	int[] imgItemRes;
	int[] imgItemResPressed;
	/**
	 * Shared by all row listeners; holds the newsType sent by the most recent click on positions 0
	 * to 3.
	 */
	String currNewsType;
    /**
     * The click handler casts this to QcNewsZhinengXuangu, so the adapter only works inside that
     * activity.
     */
    Context context;
	/**
	 * Holds the latest row view built by getView for each position. restoreView pairs the i-th
	 * entry with imgItemRes[i]; a position not built yet holds null.
	 */
	List<View> convertViews;
	// **************************************************************************
	// 定义平铺LayoutInflater
	LayoutInflater inflater;

	// **************************************************************************
	// 构造函数
	public SlideAdapter(Context pcontext, int[] imgResList,int[] imgResListPressed,
			String[] descList) {
		super(pcontext);
		context = pcontext;
		imgItemDesc = descList;
		imgItemRes = imgResList;
		imgItemResPressed = imgResListPressed;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertViews = new ArrayList<View>();
	}

	public int getCount() {
		return this.imgItemRes.length;
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(int arg0, View arg1, ViewGroup arg2) {
		// A new row is inflated on every call and arg1 is never reused, so the entry stored for a
		// position is replaced by the latest row built for it.
		View vi = inflater.inflate(R.layout.slide_list_component, null);
		// Pads with nulls so set works for positions built out of order. A first call for position
		// 3 on an empty list adds four nulls and then fills index 3.
		while (convertViews.size() <= arg0) {
			convertViews.add(null);
		}
		convertViews.set(arg0, vi);
		ImageView img = (ImageView) vi.findViewById(R.id.slide_compo_imageView1);
		TextView textview = (TextView) vi
				.findViewById(R.id.slide_compo_textView1);
		img.setImageResource(imgItemRes[arg0]);
		textview.setText(imgItemDesc[arg0]);
		// The listener keeps this row's views and its position.
		vi.setOnClickListener(new SlideListener(context,vi,arg0));
		return vi;
	}
	
	private class SlideListener implements View.OnClickListener{
		
		int position;
		ImageView imageView;
		LinearLayout ly;
		TextView textView;
		Context context;
		
		public SlideListener(Context context,View convertView,int pos) {
			
			super();
			imageView = (ImageView) convertView.findViewById(R.id.slide_compo_imageView1);
			textView = (TextView) convertView
					.findViewById(R.id.slide_compo_textView1);
			ly = (LinearLayout)convertView.findViewById(R.id.slide_compo);
			position = pos;
			this.context = context;
		}
		
		/**
		 * Walks every stored row and restores its normal icon, its text colour and a fully
		 * transparent background on the row's parent; null slots are rows never built. Index i is
		 * used as the position for imgItemRes, which holds because getView stores each row at its
		 * own position.
		 */
		public void restoreView() {
			for(int i = 0; i < convertViews.size() ; i++) {
				View x = convertViews.get(i);
				if (x == null) {
					continue;
				}
				ImageView img = (ImageView) x.findViewById(R.id.slide_compo_imageView1);
				
				TextView textview = (TextView) x
						.findViewById(R.id.slide_compo_textView1);
				
				LinearLayout lyt = (LinearLayout)x.findViewById(R.id.slide_compo);
				img.setImageResource(imgItemRes[i]);
				textview.setTextColor(Color.rgb(49, 79, 128));
				((View) lyt.getParent()).setBackgroundColor(Color.argb(0, 255, 255, 255));
			}
		}

		@Override
		public void onClick(View v) {
			// Resetting first makes the clicked row the only highlighted one.
			restoreView();
			imageView.setImageResource(imgItemResPressed[position]);
			
			textView.setTextColor(Color.rgb(255, 255, 255));
			((View) ly.getParent()).setBackgroundColor(Color.rgb(49, 79, 128));
			// The bundle is filled only in cases 0 to 3; cases 4 and 5 send the message without
			// data.
			Bundle data = new Bundle();
			Message msg = Message.obtain();
			Intent intent = new Intent();
			// Positions above 5 match no case, so such a click only changes the highlight.
			switch (position) {
			case 0:// 涨跌分布
				currNewsType = "news515";
				data.putString("newsType", currNewsType);
				msg.setData(data);
				msg.what = 1;
				((QcNewsZhinengXuangu)this.context).getHandler().sendMessage(msg);
				CommonUtils.dismissNew(this.context,currNewsType);
				MobclickAgent.onEvent(this.context, "slideZdfb");
				break;
			case 1:
				currNewsType = "news508";
				data.putString("newsType", currNewsType);

				msg.setData(data);
				msg.what = 1;
				((QcNewsZhinengXuangu)this.context).getHandler().sendMessage(msg);
				CommonUtils.dismissNew(this.context,currNewsType);
				MobclickAgent.onEvent(this.context, "slideZzd");
				break;

			case 2:
				currNewsType = "news514";
				data.putString("newsType", currNewsType);
				msg.setData(data);
				msg.what = 1;
				((QcNewsZhinengXuangu)this.context).getHandler().sendMessage(msg);
				CommonUtils.dismissNew(this.context,currNewsType);
				MobclickAgent.onEvent(this.context, "slideGpjy");
				break;
			case 3:
				currNewsType = "news510";
				data.putString("newsType", currNewsType);
				msg.setData(data);
				msg.what = 1;
				((QcNewsZhinengXuangu)this.context).getHandler().sendMessage(msg);
				CommonUtils.dismissNew(this.context,currNewsType);
				MobclickAgent.onEvent(this.context,"slideTjhg");
				break;
			case 4:
				msg.what = 2;
				((QcNewsZhinengXuangu)this.context).getHandler().sendMessage(msg);
				MobclickAgent.onEvent(this.context,"slideHxll");
				break;
			case 5:// 关于
				msg.what = 3;
				((QcNewsZhinengXuangu)this.context).getHandler().sendMessage(msg);
				MobclickAgent.onEvent(this.context,"slideGywm");
				break;
		}
	}
	}
	/**
	 * Left empty; rows get their content only in getView.
	 */
	@Override
	protected void refreshView() {
		
	}
}
