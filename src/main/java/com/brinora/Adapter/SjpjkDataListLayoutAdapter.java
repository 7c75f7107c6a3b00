/*
 * Feeds a list from a BaseList of string maps, each row showing its industry, issue and stock
 * values. The QcActivityType given at construction decides how the two rating rows are handled.
 * For Bdk5Act and Pxk5Act, each rating row gets one ImageView per point taken from curRat and
 * orgRat. For any other type, both rating rows are hidden. setData replaces the data unless given
 * null, and release empties it.
 */
package com.brinora.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinora.Activity.QcSjpjkActivity.QcActivityType;
import com.brinora.Model.BaseList;
import com.brinora.R;

import java.util.HashMap;

public class SjpjkDataListLayoutAdapter extends BaseAdapter
{
    private Context	    				context = null;
    private LayoutInflater              mInflater = null;
    private int 						resource;
    /**
     * The default is overwritten by every constructor call, since the constructor always assigns
     * act.
     */
    private QcActivityType curAct = QcActivityType.BdkAct;
    
    private BaseList m_Data = null;
    
    
    public SjpjkDataListLayoutAdapter(Context context, int resouce, QcActivityType act)
    {
        this.resource = resouce;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.curAct = act;
    }
    
    /**
     * A null argument is ignored, so the current data stays.
     */
    public void setData(BaseList data){
    	if(data != null) m_Data = data;
    }
    
    public HashMap<String, String> getData(int nPosition)
    {
        return (m_Data != null && nPosition >= 0 && nPosition < m_Data.size()) ? m_Data.m_ay.get(nPosition) : null;
    }

    @Override
    public int getCount()
    {
        return ((m_Data != null) ? m_Data.size() : 0);
    }

    @Override
    public Object getItem(int position)
    {
        return ((m_Data != null) ? m_Data.m_ay.get(position) : null);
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

        if (convertView == null){
        	holder = new ViewHolder();
            convertView = mInflater.inflate(resource, null);

            holder.pj = (LinearLayout)convertView.findViewById(R.id.view_pj);
            holder.pj2 = (LinearLayout)convertView.findViewById(R.id.view_pj2);
            holder.industry = (TextView)convertView.findViewById(R.id.text_industry);
            holder.sj = (TextView)convertView.findViewById(R.id.text_sj);
            holder.gg = (TextView)convertView.findViewById(R.id.text_gg);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }


        holder.industry.setText(m_Data.m_ay.get(position).get("industry"));
        holder.sj.setText(m_Data.m_ay.get(position).get("issue"));
        holder.gg.setText(m_Data.m_ay.get(position).get("stock"));
        
        switch(curAct){
        case Bdk5Act:
        case Pxk5Act:
        	// curRat and orgRat must be present as integer strings, or Integer.valueOf throws. For
        	// example, a curRat of "3" adds three images to pj.
        	int curRat = Integer.valueOf(m_Data.m_ay.get(position).get("curRat"));
            for(int i=0; i<curRat; i++){
            	ImageView curRatIv = new ImageView(context);
                curRatIv.setImageResource(R.drawable.orgrat);
            	holder.pj.addView(curRatIv);
            }

            int orgRat = Integer.valueOf(m_Data.m_ay.get(position).get("orgRat"));
            for(int i=0; i<orgRat; i++){
            	ImageView orgRatIv = new ImageView(context);
                orgRatIv.setImageResource(R.drawable.currat);
            	holder.pj2.addView(orgRatIv);
            }
            break;
        // Rating rows are hidden for every activity type other than the two five-rating ones.
        default:
        	holder.pj.setVisibility(View.GONE);
        	holder.pj2.setVisibility(View.GONE);
        	break;
        }
        
        
        return convertView;
    }

    /**
     * Clears m_ay in place, so other holders of the same BaseList also see it empty.
     */
    public void release()
    {
        if (m_Data != null && m_Data.m_ay != null)
        {
            m_Data.m_ay.clear();
        }

        m_Data = null;
    }

    private static final class ViewHolder
    {
        public LinearLayout pj;
        public LinearLayout pj2;
        public TextView industry;
        public TextView sj;
        public TextView gg;
    }


}
