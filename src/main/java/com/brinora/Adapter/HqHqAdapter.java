/*
 * Supplies list rows by handing each position's string map from a BaseList to a QcHqStockItemView
 * placed inside a fixed row layout, which does the drawing. setAOPRjdjData stores the caller's
 * BaseList. getNewsData and getAOPRjdjData both return a row by index with a bounds check. release
 * clears that list and drops it.
 */
package com.brinora.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinora.Model.BaseList;
import com.brinora.R;
import com.brinora.View.QcHqStockItemView;

import java.util.HashMap;

/**
 * 行情列表适配器类
 */
public class HqHqAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private BaseList hqhq;

	public HqHqAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public HashMap<String, String> getNewsData(int nPosition) {
		if (hqhq != null && nPosition >= 0 && nPosition < hqhq.size()) {
			return hqhq.m_ay.get(nPosition);
		}
		return null;
	}

	public int getCount() {
		if (hqhq != null) {
			return hqhq.size();
		} else {
			return 0;
		}
	}

	public Object getItem(int position) {
		if (hqhq != null) {
			return hqhq.m_ay.get(position);
		} else {
			return null;
		}
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		StockItemView item = null;
		if (convertView == null) {
			item = new StockItemView();
			// The layout is fixed to stockhqitem_layout; the constructor takes no layout id.
			convertView = mInflater.inflate(R.layout.stockhqitem_layout, null);
			item.m_viewStockItem = (QcHqStockItemView) convertView
					.findViewById(R.id.view_stockitem);
			convertView.setTag(item);
		} else {
			item = (StockItemView) convertView.getTag();
		}

		// All binding of the row is left to QcHqStockItemView.setData, which receives the row map
		// itself.
		item.m_viewStockItem.setData(hqhq.m_ay.get(position));

		return convertView;
	}

	/**
	 * 释放资源
	 */
	public void release() {
		// hqhq is the caller's object, so clear() empties it for the caller as well.
		if (hqhq != null) {
			if (hqhq != null) {
				hqhq.clear();
			}
		}
		hqhq = null;
	}

	public final class StockItemView {
		public QcHqStockItemView m_viewStockItem;
	}

	/**
	 * 列表数据设置
	 */
	public void setAOPRjdjData(BaseList data) {
		// Null is ignored, so the previous list stays shown.
		if (data != null) {
			hqhq = data;
		}
	}

	/**
	 * 列表数据提取
	 */
	public HashMap<String, String> getAOPRjdjData(int nPosition) {
		if (hqhq != null && nPosition >= 0 && nPosition < hqhq.size()) {
			return hqhq.m_ay.get(nPosition);
		}
		return null;
	}

	private final static class ViewHolder {
		public TextView code;
		public TextView stockname;
		public TextView drzf;
		public TextView drsy;
		public TextView username;
	}
}
