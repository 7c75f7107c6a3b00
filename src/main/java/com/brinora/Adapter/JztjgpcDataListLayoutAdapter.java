/*
 * Binds rows of a BaseList, each a string map, into list items of a caller-supplied layout. The
 * values under "object", "pe", "eps14" and "reason" go into four TextViews, found once per
 * inflated view and cached in a ViewHolder tag. setData stores the list by reference, and release
 * empties that list and drops it, after which the count is 0.
 */
package com.brinora.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinora.Activity.QcJztjgpcActivity;
import com.brinora.Model.BaseList;
import com.brinora.R;

import java.util.HashMap;

public class JztjgpcDataListLayoutAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private int resource;
	private BaseList m_Data = null;
	private QcJztjgpcActivity.QcActivityType curAct = QcJztjgpcActivity.QcActivityType.BxcAct;
	public JztjgpcDataListLayoutAdapter(Context context, int resouce, QcJztjgpcActivity.QcActivityType act)
	{
		this.resource = resouce;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		curAct = act;
	}
	
	public void setData(BaseList data)
	{
		// A null argument is ignored, so the previous rows stay in place.
		if (null != data)
			m_Data = data;
	}
	
	public HashMap<String,String> getData(int nPosition)
	{
		// Unlike getItem, returns null for a missing list or any position outside 0 to size - 1.
		if (null == m_Data || nPosition < 0 || nPosition >= m_Data.size())
			return null;
			
		return m_Data.m_ay.get(nPosition);
	}

	@Override
	public int getCount() {
		return null != m_Data ? m_Data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null != m_Data ? m_Data.m_ay.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView){
			holder = new ViewHolder();
			// The layout given as resource must contain text_object, text_pe, text_eps and
			// text_reason, or the holder gets null fields.
			convertView = mInflater.inflate(resource, null);
			holder.object = (TextView)convertView.findViewById(R.id.text_object);
			holder.pe = (TextView)convertView.findViewById(R.id.text_pe);
			holder.eps = (TextView)convertView.findViewById(R.id.text_eps);
			holder.reason = (TextView)convertView.findViewById(R.id.text_reason);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.object.setText(m_Data.m_ay.get(position).get("object"));
		holder.pe.setText(m_Data.m_ay.get(position).get("pe"));
		holder.eps.setText(m_Data.m_ay.get(position).get("eps14"));
		holder.reason.setText(m_Data.m_ay.get(position).get("reason"));
		
		return convertView;
	}

	public void release()
	{
		// Clears the list in place, so anyone else holding the same BaseList also sees it emptied.
		if (null != m_Data && null != m_Data.m_ay)
			m_Data.m_ay.clear();
		m_Data = null;
	}
	
	private static final class ViewHolder {
		public TextView object, pe, eps, reason;
	}
}
