/*
 * Renders each item of a BaseAdapter as a direct child of a LinearLayout. bindLinearLayout
 * rebuilds the children, tags each one with its position and gives all of them the same click
 * listener, so setOnclickLinstener must be called before setAdapter.
 */
package com.brinora.Layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class QcListLayout extends LinearLayout{

	private BaseAdapter adapter = null;
	
	private View.OnClickListener onClickListener = null;
	
	public QcListLayout(Context context) {
		super(context);
	}
	
	public QcListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
			
	public void bindLinearLayout() {
		// This also removes any headers and footers, so they must be added again after each
		// binding.
		removeAllViews();
		// Requires a non-null adapter.
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			// No convertView is passed, so every binding asks the adapter for new item views.
			View v = adapter.getView(i, null, null);
			v.setTag(i);
			v.setOnClickListener(onClickListener);
			addView(v, i);
		}
	}

	public BaseAdapter getAdpater() {
		return adapter;
	}

	public void setAdapter(BaseAdapter adpater) {
		this.adapter = adpater;
		bindLinearLayout();
	}

	public OnClickListener getOnclickListner() {
		return onClickListener;
	}

	/**
	 * 设置头View
	 */
	public void addHeaderView(View view) {
		if (view != null ) {
			addView(view, 0);
		}
	}
	/**
	 * 设置尾部
	 */
	public void addFooterView(View view) {
		int nCount = getChildCount();
		if (view != null) {
			addView(view, nCount);
		}
	}
	public void setOnclickLinstener(OnClickListener data) {
		this.onClickListener = data;
	}
	
}
