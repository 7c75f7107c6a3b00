/*
 * Feeds a list from a BaseList of string maps, one map per row, reading the keys m_strTitle,
 * m_strTime, m_strContendId and id. Rows are inflated from the layout resource given at
 * construction, and each reuses its child views through a ViewHolder stored as the row's tag.
 * Callers load rows with setNewsData or addNewsData before the list calls getCount and getView,
 * and release empties the rows afterwards. Titles are cut and coloured by row kind, and a row
 * whose id DataBaseUtil reports as read turns grey while showReadStatus is on. The separate
 * stockData list is only stored and looked up by position.
 */
package com.brinora.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinora.Model.BaseList;
import com.brinora.R;
import com.brinora.Util.DataBaseUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ListLayoutAdapter extends BaseAdapter
{

    private Context	    context = null;
    private LayoutInflater              mInflater = null;
    private int resource;
    /**
     * Held by reference: addNewsData appends into this same object, so the BaseList first handed
     * in is itself extended.
     */
    private BaseList                    	m_newsData = null;
    private ArrayList<HashMap<String, String>> stockData;
    private boolean showReadStatus = true;
    /**
     * Stays 0 with the two-argument constructor, so the icon margin step in getView is skipped.
     */
    private int screenWidth;
    
    public ListLayoutAdapter(Context context, int resouce)
    {
        this.resource = resouce;
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }
    
    public ListLayoutAdapter(Context context, int resouce, int screenWidth)
    {
    	this.resource = resouce;
    	mInflater = LayoutInflater.from(context);
    	this.context = context;
    	this.screenWidth = screenWidth;
    }
    
    public void setShowReadStatus(boolean showReadStatus){
        this.showReadStatus = showReadStatus;
    }
    
    public void setNewsData(BaseList data)
    {
        m_newsData = data;
    }

    /**
     * With nothing held yet, the given list becomes the data itself. Otherwise its m_ay rows are
     * appended to the held list. A null argument is ignored.
     */
    public void addNewsData(BaseList data)
    {
        if (data != null)
        {
            if (m_newsData == null)
            {
                m_newsData = data;
            }
            else
            {
                m_newsData.addAll(data.m_ay);
            }
        }
    }

    /**
     * Returns null for any position outside 0..size-1. getItem has no such check.
     */
    public HashMap<String, String> getNewsData(int nPosition)
    {
        return (m_newsData != null && nPosition >= 0 && nPosition < m_newsData.size()) ? m_newsData.m_ay.get(nPosition) : null;
    }

    @Override
    public int getCount()
    {
        return ((m_newsData != null) ? m_newsData.size() : 0);
    }

    @Override
    public Object getItem(int position)
    {
        return ((m_newsData != null) ? m_newsData.m_ay.get(position) : null);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = mInflater.inflate(resource, null);

            holder.m_textTitle = (TextView)convertView.findViewById(R.id.text_newstitle);
            holder.m_textTime = (TextView)convertView.findViewById(R.id.text_newstime);
            holder.m_contentId = (TextView)convertView.findViewById(R.id.text_contentId);
            // Runs only when a row is first inflated, because a recycled row keeps its params.
            // Worked example: screenWidth 670 gives (670-480)/1.9-7 = 93 dip, so the icon gets a
            // left margin of 103 dip and a right margin of 10 dip, both converted to pixels.
            if(screenWidth > 480){
            	float dip10 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
            	
            	float dipchange = (float) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (screenWidth - 480)/1.9f - 7, context.getResources().getDisplayMetrics()));
            	ImageView imageView = (ImageView) convertView.findViewById(R.id.tv_icon_go);
            	LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            	imageParams.setMargins((int) (dip10+dipchange), 0, (int) dip10, 0);

            }
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }


        // Stock-news rows and plain rows keep at most 19 characters, while F10 rows keep 23. The
        // cut happens before the bracket check, so a 】 past that length no longer counts.
        String title = m_newsData.m_ay.get(position).get("m_strTitle");
        if(m_newsData.m_ay.get(position).get("m_strStockNews") != null) {
        	if(title.length() > 19) title = title.substring(0, 19);
        	holder.m_textTitle.setTextColor(Color.BLACK);
        	// Text between the brackets turns red, and text from 】 to the end is black. For
        	// "【ab】cd", 【 is at 0 and 】 is at 3, so "ab" (1..3) is red and "】cd" (3..6) is black.
        	if(title.indexOf('【') != -1 && title.indexOf('】') != -1) {
        		SpannableString sp = new SpannableString(title);        
        		sp.setSpan(new ForegroundColorSpan(Color.RED), title.indexOf('【') + 1, title.indexOf('】'), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
        		sp.setSpan(new ForegroundColorSpan(Color.BLACK), title.indexOf('】'), title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);    
            	holder.m_textTitle.setText(sp); 
        	}else {
        		holder.m_textTitle.setText(title); 
        	}
        }else if(m_newsData.m_ay.get(position).get("m_strF10News") != null) {
        	if(title.length() > 23) title = title.substring(0, 23);
        	holder.m_textTitle.setTextColor(Color.BLACK);
    		holder.m_textTitle.setText(title); 
        }else {
        	if(title.length() > 19) title = title.substring(0, 19);
        	holder.m_textTitle.setText(title); 
        }
        holder.m_textTime.setText(m_newsData.m_ay.get(position).get("m_strTime"));
        holder.m_contentId.setText(m_newsData.m_ay.get(position).get("m_strContendId"));

        // 已读未读功能
        if (m_newsData.m_ay.get(position).get("id") != null)
        {
            try
            {
                if (DataBaseUtil.newsIsReaded(m_newsData.m_ay.get(position).get("id")) && showReadStatus){
                	holder.m_textTitle.setTextColor(Color.GRAY);
                	holder.m_textTime.setTextColor(Color.GRAY);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return convertView;
    }

    /**
     * Clears m_ay in place, so any other holder of the same BaseList also sees it empty.
     */
    public void release()
    {
        if (m_newsData != null && m_newsData.m_ay != null)
        {
            m_newsData.m_ay.clear();
        }

        m_newsData = null;
    }

    private static final class ViewHolder
    {
        public TextView m_textTitle;
        public TextView m_textTime;
        public TextView m_contentId;
    }
    
    /**
     * Stored by reference. getView never reads it.
     */
    public void setStockData(ArrayList<HashMap<String, String>> jrcl){
    	stockData = jrcl;
    }
    
    public HashMap<String, String> getStockData(int nPosition){
    	return (stockData != null && nPosition >= 0 && nPosition < stockData.size()) ? stockData.get(nPosition) : null;
    }

}
