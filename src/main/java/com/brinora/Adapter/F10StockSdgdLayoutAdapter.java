/*
 * Lists rows with four shown fields from maps in a BaseList: m_gdmc, m_cg, m_bh and m_zjqk.
 * setData keeps the caller's list by reference, so release clears that list's rows before dropping
 * it, after which getCount returns zero.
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

public class F10StockSdgdLayoutAdapter extends BaseAdapter {
	private int resource;
	private LayoutInflater mInflater;
	private BaseList m_Data = null;

	public F10StockSdgdLayoutAdapter(Context context, int resource) {
		super();
		this.resource = resource;
		mInflater = LayoutInflater.from(context);
	}

	public void setData(BaseList data) {
		if (data != null)
			m_Data = data;
	}

	/**
	 * Returns null for a negative position, a position at or past the end, or when no data is set.
	 */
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

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(resource, null);

			holder.m_gdmc = (TextView) convertView.findViewById(R.id.text_gdmc);
			holder.m_cg = (TextView) convertView.findViewById(R.id.text_cg);
			// The m_bh holder field is bound to the text_zzgb view, so the "m_bh" value appears
			// there.
			holder.m_bh = (TextView) convertView.findViewById(R.id.text_zzgb);
			holder.m_zjqk = (TextView) convertView.findViewById(R.id.text_zjqk);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.m_gdmc.setText(m_Data.m_ay.get(position).get("m_gdmc"));
		holder.m_cg.setText(m_Data.m_ay.get(position).get("m_cg"));
		holder.m_bh.setText(m_Data.m_ay.get(position).get("m_bh"));
		holder.m_zjqk.setText(m_Data.m_ay.get(position).get("m_zjqk"));
		// m_rq is stored on the holder without being shown in any view.
		holder.m_rq = m_Data.m_ay.get(position).get("m_rq");

		return convertView;
	}

	public void release() {
		if (m_Data != null && m_Data.m_ay != null) {
			m_Data.m_ay.clear();
		}
		m_Data = null;
	}

	private static final class ViewHolder {
		public TextView m_gdmc;
		public TextView m_cg;
		public TextView m_bh;
		public TextView m_zjqk;
		public String m_rq;
	}
}
