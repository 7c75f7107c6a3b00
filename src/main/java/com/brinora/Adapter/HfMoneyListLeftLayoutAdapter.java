/*
 * Binds a two-column stock list in which each row map supplies m_stockCode, shown without its
 * first two characters, and m_stockName. setData refills a BaseList owned by the adapter instead
 * of keeping the caller's object, so the list is never null and release has nothing to free.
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

public class HfMoneyListLeftLayoutAdapter extends BaseAdapter {
	private int resource;   
	private LayoutInflater mInflater;  
  
    private BaseList m_hfData;
    
    public HfMoneyListLeftLayoutAdapter(Context context, int resouce) {    
    	resource = resouce;
    	mInflater = LayoutInflater.from(context);
    	// Created up front so that every count and lookup has a list to read even before the first
    	// setData.
    	m_hfData = new BaseList();
    }

    public void setData(BaseList data) {    
    	if( data != null ) {
    		// Emptying first means each call replaces the rows rather than appending; a null
    		// argument keeps the current rows.
    		this.m_hfData.clear();
    		this.m_hfData.addAll(data.m_ay);
    	}
    }
    
    public HashMap<String, String> getData(int nPosition) {
    	if( m_hfData != null && nPosition >= 0 && nPosition < m_hfData.size()) {
    		return m_hfData.m_ay.get(nPosition);
    	}
    	return null;
    }
    
	
	public int getCount() {  
		if( m_hfData != null ) {
			return m_hfData.size();
		} else {
			return 0;
		}
    }
  
    public Object getItem(int position) {  
    	if( m_hfData != null) {
    		return m_hfData.m_ay.get(position);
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
            holder.m_stockCode = (TextView) convertView.findViewById(R.id.text_StockCode);
            holder.m_stockName = (TextView) convertView.findViewById(R.id.text_StockName);
            convertView.setTag(holder);
        } else {  
            // 将convertView中的tag中的ViewHolder取出来。这样子，省去了为每一个getView中  
            // 都要查找控件的麻烦。  
            holder = (ViewHolder) convertView.getTag();  
        }  
  
        // substring(2) drops the first two characters, so a value of eight characters shows its
        // last six; the value must have at least two characters or substring throws.
        holder.m_stockCode.setText(m_hfData.m_ay.get(position).get("m_stockCode").substring(2));
        holder.m_stockName.setText(m_hfData.m_ay.get(position).get("m_stockName"));
        return convertView;
    }
    
    /**
     * Does nothing; the rows stay in the adapter's own list.
     */
    public void release() {
    }
    
    private final static class ViewHolder {  
    	public TextView m_stockCode;
    	public TextView m_stockName;
    }
}
