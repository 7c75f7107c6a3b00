/*
 * Binds a BaseList of string maps to rows of six texts: price, rise ratio and four further values
 * read by key. The rise ratio, parsed as a double, picks red when positive and green when
 * negative, and that color is applied to both the price and the ratio text. setHfRedData stores
 * the caller's list itself. release clears that list's rows before dropping it, so getCount is
 * zero until new data is set.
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

public class HfRedListLayoutAdapter extends BaseAdapter {
	private int resource;   
	private LayoutInflater mInflater;  
  
    /**
     * Null until setHfRedData is called, which makes getCount report zero so that no rows are
     * requested.
     */
    private BaseList m_hfRedData = null;
    
    public HfRedListLayoutAdapter(Context context, int resouce) {    
    	resource = resouce;
    	mInflater = LayoutInflater.from(context);
    }

    public void setHfRedData(BaseList data) {    
    	// A null argument is ignored, keeping the earlier data.
    	if( data != null ) {
    		m_hfRedData = data;
    	}
    }
    
    public HashMap<String, String> getHfRedData(int nPosition) {
    	// Bounds are checked here, so out-of-range positions give null; getItem has no such check.
    	if( m_hfRedData != null && nPosition >= 0 && nPosition < m_hfRedData.size()) {
    		return m_hfRedData.m_ay.get(nPosition);
    	}
    	return null;
    }
    
	
	public int getCount() {  
		if( m_hfRedData != null ) {
			return m_hfRedData.size();
		} else {
			return 0;
		}
    }
  
    public Object getItem(int position) {  
    	if( m_hfRedData != null) {
    		return m_hfRedData.m_ay.get(position);
    	} else {
    		return null;
    	}
    }  
  
    public long getItemId(int position) {  
        return position;  
    }  
  
    public View getView(int position, View convertView, ViewGroup parent) {  
        ViewHolder holder;  
        // 如果convertView为空，则将布局文件实例化为一个View对象  
        if (convertView == null) {  
            holder = new ViewHolder();  
            convertView = mInflater.inflate(resource, null);  
            holder.m_stockPrice = (TextView) convertView.findViewById(R.id.text_StockPrice);
            holder.m_stockRiseRatio = (TextView) convertView.findViewById(R.id.text_RiseRatio);
            holder.m_jglh = (TextView) convertView.findViewById(R.id.text_jglh);
            holder.m_dhlh = (TextView) convertView.findViewById(R.id.text_dhlh);
            holder.m_zhlv = (TextView) convertView.findViewById(R.id.text_zhlv);
            holder.m_shlv = (TextView) convertView.findViewById(R.id.text_shlv);
            convertView.setTag(holder);
        } else {  
            // 将convertView中的tag中的ViewHolder取出来。这样子，省去了为每一个getView中  
            // 都要查找控件的麻烦。  
            holder = (ViewHolder) convertView.getTag();  
        }  
  
        holder.m_stockPrice.setText(m_hfRedData.m_ay.get(position).get("m_stockPrice"));
        // rr must be a number Double.valueOf accepts, such as "1.25" or "-0.8"; a non-numeric
        // value throws NumberFormatException.
        String rr = m_hfRedData.m_ay.get(position).get("m_riseRatio");
        holder.m_stockRiseRatio.setText(rr);
        holder.m_jglh.setText(m_hfRedData.m_ay.get(position).get("m_jglh"));
        holder.m_dhlh.setText(m_hfRedData.m_ay.get(position).get("m_dhlh"));
        holder.m_zhlv.setText(m_hfRedData.m_ay.get(position).get("m_zhlv"));
        holder.m_shlv.setText(m_hfRedData.m_ay.get(position).get("m_shlv"));
        // The price takes the ratio's color, so a row with ratio 1.25 shows both in red, while a
        // ratio of 0 changes neither color.
        if (Double.valueOf(rr) > 0) {
			holder.m_stockPrice.setTextColor(mInflater.getContext().getResources().getColor(R.color.hfred));
			holder.m_stockRiseRatio.setTextColor(mInflater.getContext().getResources().getColor(R.color.hfred));
		} else if( Double.valueOf(rr) < 0){
			holder.m_stockPrice.setTextColor(mInflater.getContext().getResources().getColor(R.color.hfgreen));
			holder.m_stockRiseRatio.setTextColor(mInflater.getContext().getResources().getColor(R.color.hfgreen));
		}
        return convertView;
    }
    
    /**
     * Clearing m_ay also empties the caller's BaseList, since setHfRedData stored that same
     * object.
     */
    public void release() {
		if (m_hfRedData != null) {
			if (m_hfRedData.m_ay != null) {
				m_hfRedData.m_ay.clear();
			}
		}
		m_hfRedData = null;
	}
    
    private final static class ViewHolder {  
    	public TextView m_stockPrice; 
    	public TextView m_stockRiseRatio;
    	public TextView m_jglh;
    	public TextView m_dhlh;
    	public TextView m_zhlv;
    	public TextView m_shlv;
    }
}
