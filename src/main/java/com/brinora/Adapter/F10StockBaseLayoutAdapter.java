/*
 * Shows one text per row, the "m_text" value of each map in a BaseList, using the layout passed to
 * the constructor. setData keeps the caller's list rather than copying it, so release clears that
 * list's rows too. getCount is zero until data is set and again after release.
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

public class F10StockBaseLayoutAdapter extends BaseAdapter {
	private int resource;
	private LayoutInflater mInflater;
	private BaseList m_Data = null;

	public F10StockBaseLayoutAdapter(Context context, int resource) {
		super();
		this.resource = resource;
		mInflater = LayoutInflater.from(context);
	}

	public void setData(BaseList data) {
		if (data != null)
			m_Data = data;
	}

	public HashMap<String, String> getData(int nPosition) {
		if (m_Data != null && nPosition >= 0 && nPosition < m_Data.size())
			return m_Data.m_ay.get(nPosition);
		return null;
	}

	@Override
	public int getCount() {
		return m_Data != null ? m_Data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return m_Data != null ? m_Data.m_ay.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Inflates once per new row and keeps the single TextView in the tag for recycled rows.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(resource, null);

			holder.text_f10Text = (TextView) convertView
					.findViewById(R.id.text_f10Text);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.text_f10Text.setText(m_Data.m_ay.get(position).get("m_text"));

		return convertView;
	}

	public void release() {
		if (m_Data != null && m_Data.m_ay != null) {
			m_Data.m_ay.clear();
		}
		m_Data = null;
	}

	private static final class ViewHolder {
		public TextView text_f10Text;
	}
}
