/*
 * Binds a BaseList of string maps to list rows with four text cells, read from the keys m_sy,
 * m_jj, m_wfplr and m_ltp. setData installs the list, and the count, item and row methods all read
 * that one m_Data field. release clears the list's m_ay and sets the field to null, so getCount
 * then returns 0. Inflated rows keep their four TextViews in a ViewHolder tag for reuse.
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

import java.util.HashMap;

public class YearGszqlStockListLayoutAdapter2 extends BaseAdapter {
	private BaseList m_Data = null;
	private int resource;
	private LayoutInflater mInflater;
	
	public YearGszqlStockListLayoutAdapter2(Context context, int resouce) {
		resource = resouce;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * A null argument leaves the current list in place, so release is the only way to empty the
	 * adapter.
	 */
	public void setData(BaseList data) {
		if (data != null) {
			this.m_Data = data;
		}
	}
	
	/**
	 * Gives null rather than an exception when no list is set or nPosition lies outside 0 to size
	 * minus 1.
	 */
	public HashMap<String, String> getData(int nPosition) {
		if (m_Data != null && nPosition >= 0 && nPosition < m_Data.size()) {
			return m_Data.m_ay.get(nPosition);
		}
		return null;
	}
	
	public int getCount() {
		return m_Data != null ? m_Data.size() : 0;
	}

	public Object getItem(int position) {
		return m_Data != null ? m_Data.m_ay.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * The first call for a slot inflates the layout and caches the views. Later calls reuse the
	 * tag and only reset the texts, so every cell must be set on each call, or stale values from
	 * another row would show.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(resource, null);
			holder.m_sy = (TextView)convertView.findViewById(R.id.text_sy);
			holder.m_jj = (TextView)convertView.findViewById(R.id.text_jj);
			holder.m_wfplr = (TextView)convertView.findViewById(R.id.text_wfplr);
			holder.m_ltp = (TextView)convertView.findViewById(R.id.text_ltp);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.m_sy.setText(m_Data.m_ay.get(position).get("m_sy"));
		holder.m_jj.setText(m_Data.m_ay.get(position).get("m_jj"));
		holder.m_wfplr.setText(m_Data.m_ay.get(position).get("m_wfplr"));
		holder.m_ltp.setText(m_Data.m_ay.get(position).get("m_ltp"));
		
		return convertView;
	}

	private static final class ViewHolder {
		public TextView m_sy;
		public TextView m_jj;
		public TextView m_wfplr;
		public TextView m_ltp;
	}
	
	public void release() {
		if (m_Data != null && m_Data.m_ay != null) {
			m_Data.m_ay.clear();
		}
		m_Data = null;
	}
}
