/*
 * Binds a BaseList of trade records, each a HashMap of strings, to a list view. setTgRecordData
 * sets the rows and release clears and drops them. getView splits the submitdate string into a
 * month/day part and an hour:minute part. It shows deal price and amount with commas removed, and
 * maps the buyorsell code to a buy or sell label.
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

public class TgAnalogPlateRecordAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private int resource;
	private BaseList recoder;
	/**
	 * Caches the seven row TextViews, two of which show the split parts of the submit time.
	 */
	private static final class ViewHolder {
		public TextView dealprice;//成交价格
		public TextView month;//月
		public TextView hour;//时间
		public TextView buyorsell;//买入/卖出
		public TextView dealamount;//数量
		public TextView stockcode;//股票代码
		public TextView stockname;//股票名称
	}
	public TgAnalogPlateRecordAdapter(Context context,int resouce) {
		this.resource=resouce;
		this.mInflater = LayoutInflater.from(context);
	}
	/**
	 * Row lookup that returns null when no list is set or the position is out of range.
	 */
	public HashMap<String,String> getNewsData(int nPosition){
		if(recoder == null || nPosition < 0 || nPosition >= recoder.size()){
			return null;
		}
		return recoder.m_ay.get(nPosition);
	}
	@Override
	public int getCount() {
		if(recoder != null){
			return recoder.size();
		}
		return 0;
	}
	@Override
	public Object getItem(int position) {
		if(recoder != null){
			return recoder.m_ay.get(position);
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
	    // New rows inflate the constructor's layout; recycled rows reuse the holder from their
	    // tag.
	    if (convertView == null) {
	        holder = new ViewHolder();
	        convertView = mInflater.inflate(resource, null);
	        holder.dealamount = (TextView) convertView.findViewById(R.id.dealamount);
	        holder.hour = (TextView) convertView.findViewById(R.id.submitdate_hour_value);
	        holder.month = (TextView) convertView.findViewById(R.id.submitdate_month_value);
	        holder.buyorsell = (TextView) convertView.findViewById(R.id.buyorsell);
	        holder.dealprice = (TextView) convertView.findViewById(R.id.dealprice);
	        holder.stockcode = (TextView) convertView.findViewById(R.id.stockcode);
	        holder.stockname = (TextView) convertView.findViewById(R.id.stockname);
	        convertView.setTag(holder);
	    }
	    else {
	        holder = (ViewHolder) convertView.getTag();
	    }
	    // Logs the list size and position under the "changdu" tag each time a row is bound.
	    Log.i("changdu", ""+recoder.m_ay.size()+"---"+position);
	    String dealamountvalue = recoder.m_ay.get(position).get("dealamount").trim().replaceAll(",", "");
	    // Expects a date and a time separated by one space, the date as YYYY-MM-DD and the time as
	    // HH:MM:SS; index 0 is the date part and index 1 the time part.
	    String[] submitdatevalue = recoder.m_ay.get(position).get("submitdate").split(" ");
	    String buyorsellvalue = recoder.m_ay.get(position).get("buyorsell");
	    String dealpricevalue = recoder.m_ay.get(position).get("dealprice").trim().replaceAll(",", "");
	    String stockcodevalue = recoder.m_ay.get(position).get("stockcode");
	    String stocknamevalue = recoder.m_ay.get(position).get("stockname");
	    Log.i("changdu", ""+recoder.m_ay.size()+"----"+stockcodevalue+"--"+stocknamevalue);
	    holder.stockname.setText(stocknamevalue);
	    holder.stockcode.setText(stockcodevalue);
	    // Cuts at the last colon, so "09:31:45" shows "09:31".
	    holder.hour.setText(submitdatevalue[1].substring(0, submitdatevalue[1].lastIndexOf(":")));
	    // Drops everything up to the first hyphen and turns the remaining hyphens into slashes, so
	    // "YYYY-MM-DD" shows "MM/DD".
	    holder.month.setText((submitdatevalue[0].substring(submitdatevalue[0].indexOf("-")+1)).replaceAll("-", "/"));
	    holder.dealprice.setText(dealpricevalue);
	    holder.dealamount.setText(dealamountvalue);
	    // Only the exact string "0" is labeled buy (买入); every other value, null included, is
	    // labeled sell (卖出).
	    if("0".equals(buyorsellvalue))
	    	holder.buyorsell.setText("买入");
	    else
	    	holder.buyorsell.setText("卖出");
	    return convertView;
	}
	
	/**
	 * Clears the caller's BaseList in place and drops the reference so getCount returns 0.
	 */
	public void release(){
		if(recoder != null){
			if(recoder != null)
				recoder.clear();
		}
		recoder = null;
	}
	/**
	 * A null argument is ignored and the current rows stay.
	 */
	public void setTgRecordData(BaseList data){
		if(data != null){
			this.recoder = data;
		}
	}
	public HashMap<String,String> getTgRecordData(int nPosition){
		if(recoder == null || nPosition < 0 || nPosition >= recoder.size()){
			return null;
		}
		return recoder.m_ay.get(nPosition);
	}
}
