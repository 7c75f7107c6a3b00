/*
 * Binds a BaseList, whose rows are maps of string fields, to a list layout that shows stock name,
 * nickname, price, direction and time for each row. The caller supplies the list with
 * setAOPCpdtData. The list view then calls getCount and getView, and getView fills each row
 * through a ViewHolder kept in the row's tag. release empties that same list object and drops it.
 */
package com.brinora.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinora.Model.BaseList;
import com.brinora.R;

import java.util.HashMap;

public class AOPCpdtAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private int resource;

	private BaseList cpdt = null;

	public AOPCpdtAdapter(Context context, int resouce) {
		this.resource = resouce;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Returns the row map, or null when no list is set or nPosition is outside 0 to size()-1.
	 * getAOPCpdtData does exactly the same.
	 */
	public HashMap<String, String> getNewsData(int nPosition) {
		return (cpdt != null && nPosition >= 0 && nPosition < cpdt.size()) ? cpdt.m_ay.get(nPosition)
				: null;
	}

	public int getCount() {
		return (cpdt != null) ? cpdt.size() : 0;
	}

	public Object getItem(int position) {
		return (cpdt != null) ? cpdt.m_ay.get(position) : null;
	}

	/**
	 * The position doubles as the id, so ids follow row order and shift whenever the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a newly inflated row needs its TextViews looked up. A recycled convertView already
		// carries its holder in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(resource, null);

			holder.stockname = (TextView) convertView
					.findViewById(R.id.stockname);
			holder.nickname = (TextView) convertView.findViewById(R.id.teacher);
			holder.dealprice = (TextView) convertView.findViewById(R.id.price);
			holder.buyorsell = (TextView) convertView
					.findViewById(R.id.direction);
			holder.dealdate = (TextView) convertView.findViewById(R.id.time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Log.i("changdu", cpdt.m_ay.size() + "---" + position);

		// Nickname and date are trimmed and stripped of every comma, so " ab,c " shows as "abc".
		// The other fields are shown as stored.
		String nicknamevalue = cpdt.m_ay.get(position)
				.get("nickname").trim().replaceAll(",", "");
		String stocknameevalue = cpdt.m_ay.get(position).get(
				"stockname");
		String dealpricevalue = cpdt.m_ay.get(position).get(
				"dealprice");
		String dealdatevalue = cpdt.m_ay.get(position).get("dealdate")
				.trim().replaceAll(",", "");
		String buyorsellvalue = cpdt.m_ay.get(position)
				.get("buyorsell");

		holder.nickname.setText(nicknamevalue);
		holder.stockname.setText(stocknameevalue);
		holder.dealprice.setText(dealpricevalue);
		holder.dealdate.setText(dealdatevalue);

		// Only an exact match with the literal 買入 gets hfred. Any other value, including null,
		// gets hfgreen.
		if ("买入".equals(buyorsellvalue)) {
			holder.buyorsell.setTextColor(mInflater.getContext().getResources()
					.getColor(R.color.hfred));
		} else {
			holder.buyorsell.setTextColor(mInflater.getContext().getResources()
					.getColor(R.color.hfgreen));
		}

		holder.buyorsell.setText(buyorsellvalue);

		return convertView;
	}

	/**
	 * The field holds the very object given to setAOPCpdtData, so clearing it empties the caller's
	 * list as well. Afterwards getCount returns 0.
	 */
	public void release() {
		if (cpdt != null) {
			if (cpdt != null)
				cpdt.clear();
		}
		cpdt = null;
	}

	private static final class ViewHolder {
		public TextView stockname;
		public TextView nickname;
		public TextView dealprice;
		public TextView buyorsell;
		public TextView dealdate;
	}

	/**
	 * A null argument is ignored and the previous list is kept. Observers are not notified here.
	 */
	public void setAOPCpdtData(BaseList data) {
		if (data != null) {
			cpdt = data;
		}
	}

	public HashMap<String, String> getAOPCpdtData(int nPosition) {
		return (cpdt != null && nPosition >= 0 && nPosition < cpdt.size()) ? cpdt.m_ay.get(nPosition)
				: null;
	}
}
