/*
 * Shows rows of a plain ArrayList of string maps in a four-column list, each row holding a stock
 * code, a name, the "stj" value and a highest-gain percentage. setStockReportData replaces the
 * list outright, getView binds and colors the rows, and release clears the list and drops it.
 */
package com.brinora.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinora.R;

import java.util.ArrayList;
import java.util.HashMap;

// 策略报告页面收益指数数据适配器
public class TgReportZhhgAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private int resource;
	private ArrayList<HashMap<String, String>> stockReport;
	/**
	 * Field names and layout ids differ: stockcode binds to R.id.teacher, stockname to R.id.zyk,
	 * stj to R.id.syl and zgzf to R.id.lxdp, as set in getView.
	 */
	private static final class ViewHolder {
		public TextView stockcode;
		public TextView stj;
		public TextView stockname;
		public TextView zgzf;// 最高涨幅
	}
	public TgReportZhhgAdapter(Context context,int resouce) {
		this.resource=resouce;
		this.mInflater = LayoutInflater.from(context);
	}
	/**
	 * Returns null when no list is set or the index is out of range, else the row map; the result
	 * is the same as getStockReportData.
	 */
	public HashMap<String,String> getNewsData(int nPosition){
		if(stockReport == null || nPosition < 0 || nPosition >= stockReport.size()){
			return null;
		}
		return stockReport.get(nPosition);
	}
	@Override
	public int getCount() {
		if(stockReport != null){
			return stockReport.size();
		}
		return 0;
	}
	@Override
	public Object getItem(int position) {
		if(stockReport != null){
			return stockReport.get(position);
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
	    if (convertView == null) {
	        holder = new ViewHolder();
	        convertView = mInflater.inflate(resource, null);
	        holder.stockcode = (TextView) convertView.findViewById(R.id.teacher);
	        holder.stockname = (TextView) convertView.findViewById(R.id.zyk);
	        holder.stj = (TextView) convertView.findViewById(R.id.syl);
	        holder.zgzf = (TextView) convertView.findViewById(R.id.lxdp);
	        convertView.setTag(holder);
	    }
	    else {
	        holder = (ViewHolder) convertView.getTag();
	    }
	    String stockcodevalue = stockReport.get(position).get("stockcode");
	    String stjvalue = stockReport.get(position).get("stj");
	    String stocknamevalue = stockReport.get(position).get("stockname");
	    String zgzfvalue = stockReport.get(position).get("zgzf");
	    // The value arrives with a percent sign, which is removed only for parsing: "3.5%" parses
	    // as 3.5 and turns red, while "0%" or "-1.2%" turns green; the text set below keeps the
	    // original string.
	    if(Double.parseDouble(zgzfvalue.replace("%", "").trim())>0)
			holder.zgzf.setTextColor(mInflater.getContext().getResources().getColor(R.color.hfred));
		else
			holder.zgzf.setTextColor(mInflater.getContext().getResources().getColor(R.color.hfgreen));
	    holder.stockcode.setText(stockcodevalue);
	    holder.stockname.setText(stocknamevalue);
	    holder.stj.setText(stjvalue);
	    holder.zgzf.setText(zgzfvalue);
	    return convertView;
	}
	
	/**
	 * Clears the list the caller passed in, so that ArrayList is emptied too, then drops it.
	 */
	public void release(){
		if(stockReport != null){
			if(stockReport != null)
				stockReport.clear();
		}
		stockReport = null;
	}
	/**
	 * Unlike the other adapters, null is accepted here and leaves getCount at 0.
	 */
	public void setStockReportData(ArrayList<HashMap<String, String>> data){
			this.stockReport = data;
	}
	public HashMap<String,String> getStockReportData(int nPosition){
		if(stockReport == null || nPosition < 0 || nPosition >= stockReport.size()){
			return null;
		}
		return stockReport.get(nPosition);
	}
}
