/*
 * Binds rows of an HfPlateDataList to a seven-view row: six text values from each row map, colored
 * red when positive and green when negative, plus a bar whose width is scaled from the row's
 * m_initiativeFlow. setHfPlateData refills lists owned by the adapter, the row list and its
 * separate m_ayInitiativeFlow list, and resets maxFlow. getView computes maxFlow lazily from the
 * second list and reuses it for every row. Every numeric value must parse: the rise ratio as a
 * double and the flow columns as integers.
 */
package com.brinora.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinora.Model.HfPlateDataList;
import com.brinora.QcDataHelper;
import com.brinora.R;

import java.util.HashMap;

public class HfPlateListLayoutAdapter extends BaseAdapter {
	private int resource;   
	private LayoutInflater mInflater;  
  
    private HfPlateDataList m_hfPlateData;
    /**
     * Divisor for the bar widths; null means it has not yet been computed for the current data.
     */
    private Double maxFlow = null;
    
    public HfPlateListLayoutAdapter(Context context, int resouce) {    
    	resource = resouce;
    	mInflater = LayoutInflater.from(context);
    	// Owned by the adapter so that count and lookups work before data arrives and
    	// setHfPlateData can refill it in place.
    	m_hfPlateData = new HfPlateDataList();
    }

    public void setHfPlateData(HfPlateDataList data) {    
    	if( data != null ) {
    		this.m_hfPlateData.clear();
    		// Both lists are emptied before refilling, so the rows and the flow list used for
    		// scaling come from the same data.
    		this.m_hfPlateData.m_ayInitiativeFlow.clear();
    		this.m_hfPlateData.addAll(data.m_ay);
    		this.m_hfPlateData.addAllInitiativeFlow(data.m_ayInitiativeFlow);
    		maxFlow = null;
    	}
    }
    
    /**
     * Returns null for positions outside 0..size-1 instead of throwing.
     */
    public HashMap<String, String> getHfPlateData(int nPosition) {
    	if( m_hfPlateData != null && nPosition >= 0 && nPosition < m_hfPlateData.size()) {
    		return m_hfPlateData.m_ay.get(nPosition);
    	}
    	return null;
    }
    
	
	public int getCount() {  
		if( m_hfPlateData != null ) {
			return m_hfPlateData.size();
		} else {
			return 0;
		}
    }
  
    public Object getItem(int position) {  
    	if( m_hfPlateData != null) {
    		return m_hfPlateData.m_ay.get(position);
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
            holder.m_stockRiseRatio = (TextView) convertView.findViewById(R.id.text_RiseRatio);
            holder.m_initiativeFlow = (TextView) convertView.findViewById(R.id.text_InitiativeFlow);
            holder.m_zhuli = (TextView) convertView.findViewById(R.id.text_zhuli);
            holder.m_jigou = (TextView) convertView.findViewById(R.id.text_jigou);
            holder.m_zhuli5 = (TextView) convertView.findViewById(R.id.text_zhuli5);
            holder.m_jigou5 = (TextView) convertView.findViewById(R.id.text_jigou5);
            holder.m_initiativeFlowImg = (TextView) convertView.findViewById(R.id.text_InitiativeFlowImg);
            convertView.setTag(holder);
        } else {  
            // 将convertView中的tag中的ViewHolder取出来。这样子，省去了为每一个getView中  
            // 都要查找控件的麻烦。  
            holder = (ViewHolder) convertView.getTag();  
        }  
  
        // rr is read once and reused for both the displayed text and the color test.
        String rr = m_hfPlateData.m_ay.get(position).get("m_riseRatio");
        holder.m_stockRiseRatio.setText(rr);
        holder.m_initiativeFlow.setText(m_hfPlateData.m_ay.get(position).get("m_initiativeFlow"));
        holder.m_zhuli.setText(m_hfPlateData.m_ay.get(position).get("m_zhuli"));
        holder.m_jigou.setText(m_hfPlateData.m_ay.get(position).get("m_jigou"));
        holder.m_zhuli5.setText(m_hfPlateData.m_ay.get(position).get("m_zhuli5"));
        holder.m_jigou5.setText(m_hfPlateData.m_ay.get(position).get("m_jigou5"));
        // A positive ratio turns red and a negative one green; zero sets no color, leaving
        // whatever color the recycled view last had.
        if (Double.valueOf(rr) > 0) {
			holder.m_stockRiseRatio.setTextColor(mInflater.getContext().getResources().getColor(R.color.hfred));
		} else if(Double.valueOf(rr)<0){
			holder.m_stockRiseRatio.setTextColor(mInflater.getContext().getResources().getColor(R.color.hfgreen));
		}
        // The same sign rule applies to each flow column, parsed with Integer.valueOf, so a
        // decimal or empty string there throws NumberFormatException.
        if (Integer.valueOf(m_hfPlateData.m_ay.get(position).get("m_initiativeFlow")) > 0) {
			holder.m_initiativeFlow.setTextColor(mInflater.getContext().getResources().getColor(R.color.hfred));
		} else if(Integer.valueOf(m_hfPlateData.m_ay.get(position).get("m_initiativeFlow")) < 0){
			holder.m_initiativeFlow.setTextColor(mInflater.getContext().getResources().getColor(R.color.hfgreen));
		}
        if (Integer.valueOf(m_hfPlateData.m_ay.get(position).get("m_zhuli")) > 0) {
			holder.m_zhuli.setTextColor(mInflater.getContext().getResources().getColor(R.color.hfred));
		} else if(Integer.valueOf(m_hfPlateData.m_ay.get(position).get("m_zhuli"))<0){
			holder.m_zhuli.setTextColor(mInflater.getContext().getResources().getColor(R.color.hfgreen));
		}
        if (Integer.valueOf(m_hfPlateData.m_ay.get(position).get("m_jigou")) > 0) {
			holder.m_jigou.setTextColor(mInflater.getContext().getResources().getColor(R.color.hfred));
		} else if( Integer.valueOf(m_hfPlateData.m_ay.get(position).get("m_jigou")) < 0){
			holder.m_jigou.setTextColor(mInflater.getContext().getResources().getColor(R.color.hfgreen));
		}
        if (Integer.valueOf(m_hfPlateData.m_ay.get(position).get("m_jigou5")) > 0) {
			holder.m_jigou5.setTextColor(mInflater.getContext().getResources().getColor(R.color.hfred));
		} else if(Integer.valueOf(m_hfPlateData.m_ay.get(position).get("m_jigou5"))<0){
			holder.m_jigou5.setTextColor(mInflater.getContext().getResources().getColor(R.color.hfgreen));
		}
        if (Integer.valueOf(m_hfPlateData.m_ay.get(position).get("m_zhuli5")) > 0) {
			holder.m_zhuli5.setTextColor(mInflater.getContext().getResources().getColor(R.color.hfred));
		} else if(Integer.valueOf(m_hfPlateData.m_ay.get(position).get("m_zhuli5"))<0){
			holder.m_zhuli5.setTextColor(mInflater.getContext().getResources().getColor(R.color.hfgreen));
		}
        
        // Computed once, when the first row is bound, and reused for every later row.
        // setHfPlateData resets it so new data is scaled against its own maximum.
        if( maxFlow == null ) {
        	// Taken from m_ayInitiativeFlow rather than from the row maps, so that list must hold
        	// the values the rows are scaled against.
        	maxFlow = QcDataHelper.CompareData(m_hfPlateData.m_ayInitiativeFlow);
        }
        // 资金流条宽度按最大流量缩放到70
        double width = 70 * Double.valueOf(m_hfPlateData.m_ay.get(position).get("m_initiativeFlow")) / maxFlow;
		if (Integer.valueOf(m_hfPlateData.m_ay.get(position).get("m_initiativeFlow")) > 0) {
			holder.m_initiativeFlowImg.setBackgroundColor(mInflater.getContext().getResources().getColor(R.color.hfred));
		} else if(Integer.valueOf(m_hfPlateData.m_ay.get(position).get("m_initiativeFlow"))<0){
			holder.m_initiativeFlowImg.setBackgroundColor(mInflater.getContext().getResources().getColor(R.color.hfgreen));
			// A negative flow gives a negative width, so it is flipped to keep the bar length
			// positive while green shows the direction.
			width = -width;
		}
		// With maxFlow 1000, a flow of 350 gives 70*350/1000 = 24.5, which rounds to 25; a flow of
		// -350 gives -24.5, is made positive above, and also rounds to 25.
		int iwidth = (int) Math.round(width); 
		// Only widths above 1 replace the layout params; otherwise the view keeps the params it
		// already had.
		if(iwidth > 1){ 
	        // The new params fix the bar width in pixels and let its height wrap its content.
	        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(iwidth/*宽度*/, LinearLayout.LayoutParams.WRAP_CONTENT/*高度*/); 
	        holder.m_initiativeFlowImg.setLayoutParams(p); 
		}
        return convertView;
    }
    
    /**
     * Does nothing; the adapter keeps its own lists.
     */
    public void release() {
    }
    
    private final static class ViewHolder {  
    	public TextView m_stockRiseRatio; 
    	public TextView m_initiativeFlow;
    	public TextView m_zhuli;
    	public TextView m_jigou;
    	public TextView m_zhuli5;
    	public TextView m_jigou5;
    	public TextView m_initiativeFlowImg;
    }
}
