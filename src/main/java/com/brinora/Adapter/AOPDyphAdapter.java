/*
 * Binds a BaseList of string-field maps to a layout that shows nickname, zyk, syl and lxdp for
 * each row, and colors zyk and syl by sign. Data comes in through setAOPDyphData. getView fills
 * rows through a ViewHolder cached in each row's tag. release empties the caller's list object and
 * drops it.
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

public class AOPDyphAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private int resource;
	
	private BaseList dyph = null;

	public AOPDyphAdapter(Context context, int resouce) {
		this.resource = resouce;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Returns the row map, or null if no list is set or nPosition is out of range. getAOPDyphData
	 * is identical.
	 */
	public HashMap<String, String> getNewsData(int nPosition) {
		return (dyph != null && nPosition >= 0 && nPosition < dyph.size()) ? dyph.m_ay
				.get(nPosition) : null;
	}

	public int getCount() {
		return (dyph != null) ? dyph.size() : 0;
	}

	public Object getItem(int position) {
		return (dyph != null) ? dyph.m_ay.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its TextViews cached. A recycled row reuses the holder from
		// its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(resource, null);

			holder.nickname = (TextView) convertView.findViewById(R.id.teacher);
			holder.zyk = (TextView) convertView.findViewById(R.id.zyk);
			holder.syl = (TextView) convertView.findViewById(R.id.syl);
			holder.lxdp = (TextView) convertView.findViewById(R.id.lxdp);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Log.i("changdu", dyph.m_ay.size() + "---" + position);

		// zyk and syl must be numeric text, because Double.parseDouble below throws on null or
		// non-numeric values.
		String nicknamevalue = dyph.m_ay.get(position).get("nickname");
		String zykvalue = dyph.m_ay.get(position).get("zyk");
		String sylvalue = dyph.m_ay.get(position).get("syl");
		String lxdpvalue = dyph.m_ay.get(position).get("lxdp");

		// Only values above zero get hfred. Zero and negatives get hfgreen, so both "0" and "-1.5"
		// are green. The same rule applies to syl.
		if (Double.parseDouble(zykvalue) > 0) {
			holder.zyk.setTextColor(mInflater.getContext().getResources()
					.getColor(R.color.hfred));
		} else {
			holder.zyk.setTextColor(mInflater.getContext().getResources()
					.getColor(R.color.hfgreen));
		}

		if (Double.parseDouble(sylvalue) > 0) {
			holder.syl.setTextColor(mInflater.getContext().getResources()
					.getColor(R.color.hfred));
		} else {
			holder.syl.setTextColor(mInflater.getContext().getResources()
					.getColor(R.color.hfgreen));
		}

		holder.nickname.setText(nicknamevalue);
		holder.zyk.setText(zykvalue);
		// syl and lxdp have a percent sign appended to their raw text, so "3.2" shows as "3.2%".
		// zyk is shown unchanged.
		holder.syl.setText(sylvalue + "%");
		holder.lxdp.setText(lxdpvalue + "%");

		return convertView;
	}

	/**
	 * Clears the same BaseList that was passed to setAOPDyphData, then drops it, so getCount
	 * returns 0.
	 */
	public void release() {
		if (dyph != null) {
			if (dyph != null)
				dyph.clear();
		}
		dyph = null;
	}
	
	private static final class ViewHolder {
		public TextView nickname;
		public TextView zyk;
		public TextView syl;
		public TextView lxdp;
	}
	
	/**
	 * Null is ignored and the previous list stays in place.
	 */
	public void setAOPDyphData(BaseList data) {
		if (data != null) {
			dyph = data;
		}
	}
	
	public HashMap<String, String> getAOPDyphData(int nPosition) {
		return (dyph != null && nPosition >= 0 && nPosition < dyph.size()) ? dyph.m_ay
				.get(nPosition) : null;
	}
}
