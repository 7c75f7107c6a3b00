/*
 * Binds a BaseList of holding rows, each a HashMap of strings, to a list view.
 * setTgHoldGranaryData sets the rows, getCount and getView read them, and release clears and drops
 * them. getView shows the code and name as given and rounds the cost price to two decimals. It
 * colors profit and profit ratio red when positive and green otherwise, and shows the ratio as a
 * percentage.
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

public class TgAnalogPlateHoldGranaryAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private int resource;
	private BaseList holdgranary;
	/**
	 * Holds the six TextViews of one inflated row, stored as the row's tag for reuse.
	 */
	private static final class ViewHolder {
		public TextView stockcode;//代码
		public TextView costprice;//成本价
		public TextView stockname;//名称
		public TextView yk;//盈亏
		public TextView cansell;//可用
		public TextView ykbfb;//盈亏比例
	}
	public TgAnalogPlateHoldGranaryAdapter(Context context,int resouce) {
		this.resource=resouce;
		this.mInflater = LayoutInflater.from(context);
	}
	/**
	 * Returns null when no list is set or the position is out of range, else the row map; the
	 * result is the same as getTgHoldGranaryData.
	 */
	public HashMap<String,String> getNewsData(int nPosition){
		if(holdgranary == null || nPosition < 0 || nPosition >= holdgranary.size()){
			return null;
		}
		return holdgranary.m_ay.get(nPosition);
	}
	@Override
	public int getCount() {
		if(holdgranary != null){
			return holdgranary.size();
		}
		return 0;
	}
	@Override
	public Object getItem(int position) {
		if(holdgranary != null){
			return holdgranary.m_ay.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder holder;
	    // Views are inflated and cached only when no recycled row is offered; otherwise the tagged
	    // holder is reused.
	    if (convertView == null) {
	        holder = new ViewHolder();
	        convertView = mInflater.inflate(resource, null);
	        holder.stockcode = (TextView) convertView.findViewById(R.id.stockcode);
	        holder.costprice = (TextView) convertView.findViewById(R.id.costprice);
	        holder.stockname = (TextView) convertView.findViewById(R.id.stockname);
	        holder.yk = (TextView) convertView.findViewById(R.id.yk);
	        holder.cansell = (TextView) convertView.findViewById(R.id.cansell);
	        holder.ykbfb = (TextView) convertView.findViewById(R.id.ykbfb);
	        convertView.setTag(holder);
	    }
	    else {
	        holder = (ViewHolder) convertView.getTag();
	    }
	    // Code and name are neither trimmed nor comma-stripped, unlike the numeric fields that
	    // follow.
	    String stockcodevalue = holdgranary.m_ay.get(position).get("stockcode");
	    String costpricevalue = holdgranary.m_ay.get(position).get("costprice").trim().replaceAll(",", "");
	    String stocknamevalue = holdgranary.m_ay.get(position).get("stockname");
	    String ykvalue = holdgranary.m_ay.get(position).get("yk").trim().replaceAll(",", "");
	    String cansellvalue = holdgranary.m_ay.get(position).get("cansell").trim().replaceAll(",", "");
	    String ykbfbvalue = holdgranary.m_ay.get(position).get("ykbfb").trim().replaceAll(",", "");
	    // Converts the ratio fraction to a whole percent held as a Double: "0.0567" gives
	    // Math.round(5.67) = 6, stored as 6.0, so the text set below reads "6.0%".
	    Double dykbfbvalue = (double)Math.round((Double.parseDouble(ykbfbvalue)*100));
	    holder.stockcode.setText(stockcodevalue);
	    // Rounds to cents: "12.345" gives Math.round(1234.5) = 1235, and dividing by 100.00 gives
	    // 12.35; trailing zeros are not kept, so "12.30" shows "12.3".
	    holder.costprice.setText(""+Math.round((Double.parseDouble(costpricevalue)*100))/100.00);
	    holder.stockname.setText(stocknamevalue);
	    // Zero profit is not positive and so shows green.
	    if(Double.parseDouble(ykvalue)>0)
			holder.yk.setTextColor(mInflater.getContext().getResources().getColor(R.color.hfred));
		else
			holder.yk.setTextColor(mInflater.getContext().getResources().getColor(R.color.hfgreen));
	    if(Double.parseDouble(ykbfbvalue)>0)
	    	holder.ykbfb.setTextColor(mInflater.getContext().getResources().getColor(R.color.hfred));
		else
			holder.ykbfb.setTextColor(mInflater.getContext().getResources().getColor(R.color.hfgreen));
	    holder.yk.setText(ykvalue);
	    holder.ykbfb.setText(""+dykbfbvalue+"%");
	    holder.cansell.setText(cansellvalue);
	    return convertView;
	}
	/**
	 * Empties the BaseList passed to setTgHoldGranaryData, which the caller also sees, then drops
	 * it so getCount returns 0.
	 */
	public void release(){
		if(holdgranary != null){
			if(holdgranary != null)
				holdgranary.clear();
		}
		holdgranary = null;
	}
	/**
	 * A null argument is ignored, keeping the previous rows.
	 */
	public void setTgHoldGranaryData(BaseList data){
		if(data != null){
			this.holdgranary = data;
		}
	}
	public HashMap<String,String> getTgHoldGranaryData(int nPosition){
		if(holdgranary == null || nPosition < 0 || nPosition >= holdgranary.size()){
			return null;
		}
		return holdgranary.m_ay.get(nPosition);
	}
}
