/*
 * Shows a list of string maps as rows of a title and an update time, using a layout id given at
 * construction. The adapter keeps the list passed to setStockData, not a copy, so release clears
 * the caller's list as well. getNewsData and getStockData perform the same range-checked lookup.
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

public class StockLayoutAdapter extends BaseAdapter {
    private int resource;
    private LayoutInflater mInflater;
    /**
     * Null until setStockData is called; until then getCount reports 0.
     */
    private ArrayList<HashMap<String, String>>   dataList;
    public StockLayoutAdapter(Context context, int resouce) {
        resource = resouce;
        mInflater = LayoutInflater.from (context);
    }

    public HashMap<String, String> getNewsData (int nPosition) {
        if ( dataList ==null || nPosition < 0 || nPosition >= dataList.size ()) {
            return null;
        }
        return dataList.get (nPosition);
    }
    @Override
    public int getCount () {
        return dataList == null ? 0 : dataList.size ();
    }

    @Override
    public Object getItem (int position) {
        // No range check here, unlike getNewsData and getStockData.
        return dataList == null ? null : dataList.get (position);
    }

    @Override
    public long getItemId (int position) {
        return (long) position;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // convertView为null的时候初始化convertView。
        if ( convertView == null ) {
            viewHolder = new ViewHolder ();
            // Inflated only when no recycled view is given; the holder goes in the tag for reuse.
            convertView = mInflater.inflate (resource, null);

            viewHolder.m_textTitle = (TextView) convertView.findViewById (R.id.stock_list_title);
            viewHolder.m_textTime = (TextView) convertView.findViewById (R.id.stock_list_time);
            convertView.setTag (viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag ();
        }
        // Rows read the keys title and updatetime; a missing key sets null text.
        String title =  dataList.get (position).get ("title");
        String updateTime =dataList.get (position).get ("updatetime");
        viewHolder.m_textTitle.setText (title);
        viewHolder.m_textTime.setText (updateTime);
        
        return convertView;
    }

    private final static class ViewHolder {
        public TextView m_textTitle;
        public TextView m_textTime;
        public TextView m_contentId;
    }

    /**
     * Empties the list held by reference and drops it, so the count becomes 0.
     */
    public void release () {
        if( dataList != null && dataList != null ){
            dataList.clear ();
        }
        dataList = null;
    }
    public void setStockData (  ArrayList<HashMap<String, String>>  dataList   ) {
        this.dataList = dataList;
    }
    /**
     * Returns null when no list is set or the position is out of range.
     */
    public HashMap<String, String> getStockData (  int  nPosition   ) {
        if ( dataList ==null || nPosition < 0 || nPosition >= dataList.size ()) {
            return null;
        }
        return dataList.get (nPosition);
    }
}
