/*
 * Binds a BaseList of account-summary rows, each a HashMap of strings, to a list view through the
 * BaseAdapter contract. setTgAssetData supplies the rows, getCount and getView read them, and
 * release clears the list and drops it so the adapter reports zero rows. getView strips commas
 * from each numeric string and parses it as a double to choose red or green text. It shows the two
 * ratio fields as rounded whole percentages.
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

public class TgAnalogPlateAssetsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private int resource;
	private BaseList assets;
	/**
	 * Caches the seven TextViews of one row layout on the row's tag, so recycled rows skip the
	 * findViewById lookups.
	 */
	private static final class ViewHolder {
		public TextView cszj;//初始资金
		public TextView gpsz;//股票市值
		public TextView kyzj;//可用资金
		public TextView zhzz;//账户总资产
		public TextView dqyk;//当前盈亏
		public TextView ykbl;//盈亏比例
		public TextView cw;//仓位
	}
	public TgAnalogPlateAssetsAdapter(Context context,int resouce) {
		this.resource=resouce;
		this.mInflater = LayoutInflater.from(context);
	}
	/**
	 * Returns null when no list is set or the position is outside 0..size-1; otherwise it returns
	 * the same row map as getTgAssetData.
	 */
	public HashMap<String,String> getNewsData(int nPosition){
		if(assets == null || nPosition < 0 || nPosition >= assets.size()){
			return null;
		}
		return assets.m_ay.get(nPosition);
	}
	@Override
	public int getCount() {
		if(assets != null){
			return assets.size();
		}
		return 0;
	}
	@Override
	public Object getItem(int position) {
		if(assets != null){
			return assets.m_ay.get(position);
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
	    // A null convertView means there is no row to recycle, so the layout passed to the
	    // constructor is inflated and its views cached; otherwise the holder stored by setTag is
	    // reused.
	    if (convertView == null) {
	        holder = new ViewHolder();
	        convertView = mInflater.inflate(resource, null);
	        holder.cszj = (TextView) convertView.findViewById(R.id.cszj);
	        holder.gpsz = (TextView) convertView.findViewById(R.id.gpsz);
	        holder.kyzj = (TextView) convertView.findViewById(R.id.kyzj);
	        holder.zhzz = (TextView) convertView.findViewById(R.id.zhzz);
	        holder.dqyk = (TextView) convertView.findViewById(R.id.dqyk);
	        holder.ykbl = (TextView) convertView.findViewById(R.id.ykbl);
	        holder.cw = (TextView) convertView.findViewById(R.id.cw);
	        convertView.setTag(holder);
	    }
	    else {
	        holder = (ViewHolder) convertView.getTag();
	    }
	    // Trimming and removing thousands separators lets Double.parseDouble read the values
	    // below, e.g. " 1,250.50" becomes "1250.50"; the stripped text is also what is displayed.
	    String cszjvalue = assets.m_ay.get(position).get("cszj").trim().replaceAll(",", "");
	    String gpszvalue = assets.m_ay.get(position).get("gpsz").trim().replaceAll(",", "");
	    String kyzjvalue = assets.m_ay.get(position).get("kyzj").trim().replaceAll(",", "");
	    String zhzzvalue = assets.m_ay.get(position).get("zhzz").trim().replaceAll(",", "");
	    String dqykvalue = assets.m_ay.get(position).get("dqyk").trim().replaceAll(",", "");
	    String ykblvalue = assets.m_ay.get(position).get("ykbl").trim().replaceAll(",", "");
	    String cwvalue = assets.m_ay.get(position).get("cw").trim().replaceAll(",", "");
	    holder.cszj.setText(cszjvalue);
	    holder.gpsz.setText(gpszvalue);
	    holder.kyzj.setText(kyzjvalue);
	    // Total assets above initial funds turn red, and anything else, equal included, turns
	    // green; e.g. 105000 against 100000 is red, and 100000 against 100000 is green.
	    if(Double.parseDouble(zhzzvalue)>Double.parseDouble(cszjvalue))
		    holder.zhzz.setTextColor(mInflater.getContext().getResources().getColor(R.color.hfred));
	    else
		    holder.zhzz.setTextColor(mInflater.getContext().getResources().getColor(R.color.hfgreen));
	    // Zero is not positive, so a flat result shows green.
	    if(Double.parseDouble(dqykvalue)>0)
			holder.dqyk.setTextColor(mInflater.getContext().getResources().getColor(R.color.hfred));
		else
			holder.dqyk.setTextColor(mInflater.getContext().getResources().getColor(R.color.hfgreen));
	    if(Double.parseDouble(ykblvalue)>0)
			holder.ykbl.setTextColor(mInflater.getContext().getResources().getColor(R.color.hfred));
		else
			holder.ykbl.setTextColor(mInflater.getContext().getResources().getColor(R.color.hfgreen));
	    holder.zhzz.setText(zhzzvalue);
	    holder.dqyk.setText(dqykvalue);
	    // Ratios are fractions scaled to whole percents: "0.1234" gives Math.round(12.34) = 12 and
	    // shows "12%"; the color chosen above came from the unrounded value.
	    holder.ykbl.setText(""+Math.round((Double.parseDouble(ykblvalue)*100))+"%");
	    holder.cw.setText(""+Math.round((Double.parseDouble(cwvalue)*100))+"%");
	    return convertView;
	}
	
	/**
	 * Clears the list object handed to setTgAssetData, so the caller's BaseList is emptied as
	 * well, then drops the reference so getCount returns 0.
	 */
	public void release(){
		if(assets != null){
			if(assets != null)
				assets.clear();
		}
		assets = null;
	}
	/**
	 * A null argument is ignored and the previous rows stay in place; release is the way to empty
	 * the adapter.
	 */
	public void setTgAssetData(BaseList data){
		if(data != null){
			this.assets = data;
		}
	}
	public HashMap<String,String> getTgAssetData(int nPosition){
		if(assets == null || nPosition < 0 || nPosition >= assets.size()){
			return null;
		}
		return assets.m_ay.get(nPosition);
	}
}
