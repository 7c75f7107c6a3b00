/*
 * Shows m_jc, m_czdx and m_czfs per row, read under those same keys from a BaseList of string
 * maps. setData stores the list reference. getView fills each row through a ViewHolder cached in
 * the row's tag. release empties the list's m_ay and forgets it.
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

public class AnnounceBgczStockListLayoutAdapter2 extends BaseAdapter {
	private LayoutInflater mInflater;
	private int resource;
	private BaseList m_Data = null;

	public AnnounceBgczStockListLayoutAdapter2(Context context, int resouce) {
		this.resource = resouce;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Passing null keeps whatever list was set before.
	 */
	public void setData(BaseList data) {
		if (data != null) {
			m_Data = data;
		}
	}

	/**
	 * Returns null when no list is set or nPosition is outside 0 to size()-1.
	 */
	public HashMap<String, String> getData(int nPosition) {
		return (m_Data != null && nPosition >= 0 && nPosition < m_Data.size()) ? m_Data.m_ay.get(nPosition)
				: null;
	}

	public int getCount() {
		return (m_Data != null) ? m_Data.size() : 0;
	}

	public Object getItem(int position) {
		return (m_Data != null) ? m_Data.m_ay.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Lookups happen once per inflated row. Recycled rows reuse the holder stored with setTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(resource, null);

			holder.m_jc = (TextView) convertView.findViewById(R.id.text_jc);
			holder.m_czdx = (TextView) convertView.findViewById(R.id.text_czdx);
			holder.m_czfs = (TextView) convertView.findViewById(R.id.text_czfs);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.m_jc.setText(m_Data.m_ay.get(position).get("m_jc"));
		holder.m_czdx.setText(m_Data.m_ay.get(position).get("m_czdx"));
		holder.m_czfs.setText(m_Data.m_ay.get(position).get("m_czfs"));
		
		return convertView;
	}

	/**
	 * m_ay belongs to the object given to setData, so the caller sees it emptied. getCount returns
	 * 0 afterwards.
	 */
	public void release() {
		if (m_Data != null) {
			if (m_Data.m_ay != null)
				m_Data.m_ay.clear();
		}
		m_Data = null;
	}

	private static final class ViewHolder {
		public TextView m_jc;
		public TextView m_czdx;
		public TextView m_czfs;
	}

}
