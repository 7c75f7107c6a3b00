/*
 * Shows a stock's fundamentals summary. initializeLayout binds an area chart, five text lines and
 * a list with its adapter from the given view. onUpdateData then sends type 3 data only to the
 * area chart, and sends type 11 data to the chart, the five text lines and the list. m_evalueData
 * keeps the last type 11 object. changeStock forwards a stock code to the owner layout, so
 * setSuperLayout has to be called before it.
 */
package com.brinora.Layout;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.brinora.Adapter.EvalZyywStockLayoutAdapter;
import com.brinora.Model.StockEvaluate.StockEvaluateData;
import com.brinora.Model.StockEvaluate.StockMoneyFlowData;
import com.brinora.QcDataHelper;
import com.brinora.R;
import com.brinora.View.QcStockAreaView;

import java.util.ArrayList;

public class QcEvaluateBaseLayout extends QcBaseRelativeLayout
{
	protected StockEvaluateData m_evalueData = null;
	protected StockMoneyFlowData m_flowData = null;
    protected QcStockAreaView m_areaView = null;
    protected TextView jbm1;
    protected TextView jbm2;
    protected TextView jbm3;
    protected TextView jbm4;
    protected TextView jbm5;
    protected QcBaseListLayout m_listZyywStock = null;
    protected EvalZyywStockLayoutAdapter m_adapterZyywStock = null;
 
    /**
     * Owner layout set by setSuperLayout. It stays null until then, and changeStock depends on it.
     */
    private QcStockEvaluateLayout superLayout;
	public QcEvaluateBaseLayout(Context context) 
	{
		super(context);
	}
	
    public QcEvaluateBaseLayout(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
    }
    
    public QcEvaluateBaseLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
	public void initializeLayout(View convertView) 
    {
        m_vConvertView = convertView;

		if(m_vConvertView!=null)
		{
            m_areaView = (QcStockAreaView)m_vConvertView.findViewById(R.id.view_area);
            jbm1 = (TextView)m_vConvertView.findViewById(R.id.text_jbm1);
            jbm2 = (TextView)m_vConvertView.findViewById(R.id.text_jbm2);
            jbm3 = (TextView)m_vConvertView.findViewById(R.id.text_jbm3);
            jbm4 = (TextView)m_vConvertView.findViewById(R.id.text_jbm4);
            jbm5 = (TextView)m_vConvertView.findViewById(R.id.text_jbm5);
            
            m_listZyywStock = (QcBaseListLayout)findViewById(R.id.list_stockeval);
            m_adapterZyywStock = new EvalZyywStockLayoutAdapter(m_Context, R.layout.eval_stock_zyyw_item_layout);
            m_listZyywStock.setAdapter(m_adapterZyywStock);
            
            // The adapter gets this layout as its owner, so it holds a reference back to this
            // section.
            m_adapterZyywStock.setSuperLayout(this);
		}
	}
	

    @Override
    public void onUpdateData(Object data, int nDataType) 
    {
        // Null data is ignored for every type. Types other than 3 and 11 reach the default branch
        // and do nothing.
        if (data != null)
        {
            switch (nDataType)
            {
                case 3:
                {
                    // Exceptions are swallowed, for example a null area view before
                    // initialization, so a bad update leaves the screen as it was.
                    try
                    {
                        m_areaView.onUpdateData(data, 3);
                    }
                    catch (Exception e)
                    {
                        
                    }
                }
                    break;
                case 11:
                {
                    try 
                    {
                        // The cast and every step below share one try. A failure partway, such as
                        // a null m_fundData, leaves the later lines showing their earlier text.
                        m_evalueData = (StockEvaluateData)data;
                        m_areaView.onUpdateData(data, 11);
                        StringBuffer sb = new StringBuffer("概况：");
                        sb.append("为" + m_evalueData.m_fundData.getGbqkName());
                        sb.append("，市盈率" + m_evalueData.m_fundData.getSylqkName());
                        sb.append("，属" + m_evalueData.m_fundData.getGjqkName() + "。");
                        jbm1.setText(sb.toString());
                        
                        sb = new StringBuffer("业绩：");
                        // The major income is divided by 10 before it is formatted with the
                        // helper's arguments 2 and 15. The result is placed before the unit text.
                        sb.append("主营收入" + QcDataHelper.double2StrLimitedNotAbs(m_evalueData.m_fundData.m_dMaijorIncome/10, 2, 15) + "万元，较上期" + m_evalueData.m_fundData.getYjqkName() + "。");
                        jbm2.setText(sb.toString()); 

                        sb = new StringBuffer("行业：");
                        sb.append(m_evalueData.m_fundData.m_strBlock + "板块，行业排名第" + m_evalueData.m_fundData.m_nAssetsRank + "。");
                        String strIndustry = sb.toString();
                        // Highlight the block name (after the 3-char prefix) in red
                        SpannableString msp = new SpannableString(strIndustry);
                        // The offsets assume the three-character prefix built above. For a
                        // four-character block name the span covers indices 3 to 7, end exclusive.
                        // Changing the prefix length means changing both uses of 3 here.
                        msp.setSpan(new ForegroundColorSpan(-65536), 3, m_evalueData.m_fundData.m_strBlock.length()+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        jbm3.setText(msp);
                        
                        sb = new StringBuffer("成长性：");
                        sb.append("成长性" + m_evalueData.m_fundData.getCzxName() + "。");
                        jbm4.setText(sb.toString());
                        
                        sb = new StringBuffer("价值评估：");
                        sb.append("股价水平处" + m_evalueData.m_fundData.getRiskAreaName() + "。");
                        jbm5.setText(sb.toString());
                        
                        // bindLinearLayout is called after setData so the rows are built from the
                        // new m_zyywList.
                        m_adapterZyywStock.setData(m_evalueData.m_zyywList);
                        m_listZyywStock.bindLinearLayout();
                    }
                    catch (Exception e) 
                    {
                    }
                }
                    break;
                default:
                    break;
            }
        }
    }
    
    
    
	@Override
	public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType) 
	{
	}
	
	@Override
	public void release() 
	{

	}
	
	public void setSuperLayout(QcStockEvaluateLayout owner)
	{
        superLayout = owner;
	}
	
	/**
	 * Forwards to the owner layout. Calling this before setSuperLayout throws a
	 * NullPointerException that nothing here catches.
	 */
	public void changeStock(String strCode)
	{
        superLayout.changeStock(strCode);
	}
}
