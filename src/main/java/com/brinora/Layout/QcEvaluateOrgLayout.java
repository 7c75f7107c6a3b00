/*
 * Shows the shareholder and institution section of a stock evaluation. initializeLayout binds five
 * text lines and a list with its adapter. onUpdateData turns type 11 data into five summary lines,
 * taken from the chip and rating parts, and into list rows from m_jgcgList. Other types and null
 * data are ignored. changeStock passes a stock code to the owner set through setSuperLayout.
 */
package com.brinora.Layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.brinora.Adapter.EvalJgcgStockLayoutAdapter;
import com.brinora.Model.StockEvaluate.StockEvaluateData;
import com.brinora.QcDataHelper;
import com.brinora.R;

import java.util.ArrayList;

public class QcEvaluateOrgLayout extends QcBaseRelativeLayout
{
	protected StockEvaluateData m_evalueData = null;
    protected TextView text1;
    protected TextView text2;
    protected TextView text3;
    protected TextView text4;
    protected TextView text5;
    protected QcBaseListLayout m_listStock = null;
    protected EvalJgcgStockLayoutAdapter m_adapterStock = null;
    
    private QcStockEvaluateLayout superLayout;

	public QcEvaluateOrgLayout(Context context) 
	{
		super(context);
	}
	
    public QcEvaluateOrgLayout(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
    }
    
    public QcEvaluateOrgLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
	public void initializeLayout(View convertView) 
    {
        m_vConvertView = convertView;

		if(m_vConvertView!=null)
		{  
            text1 = (TextView)m_vConvertView.findViewById(R.id.text_text1);
            text2 = (TextView)m_vConvertView.findViewById(R.id.text_text2);
            text3 = (TextView)m_vConvertView.findViewById(R.id.text_text3);
            text4 = (TextView)m_vConvertView.findViewById(R.id.text_text4);
            text5 = (TextView)m_vConvertView.findViewById(R.id.text_text5);
            
            m_listStock = (QcBaseListLayout)findViewById(R.id.list_stockeval);
            // The adapter is created with its row layout, attached to the list, and given this
            // layout as its owner.
            m_adapterStock = new EvalJgcgStockLayoutAdapter(m_Context, R.layout.eval_stock_jgcg_item_layout);
            m_listStock.setAdapter(m_adapterStock);
            
            m_adapterStock.setSuperLayout(this);
		}
	}
	

    @Override
    public void onUpdateData(Object data, int nDataType) 
    {
        if (data != null)
        {
            switch (nDataType)
            {
                case 11:
                {
                    try 
                    {
                        // All steps share one try. A failure such as a null m_gdcmData stops the
                        // update and leaves the remaining lines unchanged.
                        m_evalueData = (StockEvaluateData)data;
                        StringBuffer sb = new StringBuffer("持股：");
                        sb.append("人均持股" + QcDataHelper.double2StrLimited(m_evalueData.m_gdcmData.m_rjcg, 2, 15) + "，较上期");
                        Double dRjcgIncrease = m_evalueData.m_gdcmData.m_rjcgIncrease;
                        // Only a positive change counts as an increase. Zero or a negative change
                        // selects the decrease word, and the number printed after it is the same
                        // stored value.
                        if (dRjcgIncrease > 0)
                        {
                            sb.append("增加");
                        }
                        else
                        {
                            sb.append("减少");
                        }
                        // The change is formatted with the helper's arguments 2 and 5, unlike the
                        // 2 and 15 used for the per-holder figure, and a percent sign follows.
                        sb.append(QcDataHelper.double2StrLimited(m_evalueData.m_gdcmData.m_rjcgIncrease, 2, 5) + "%");
                        
                        text1.setText(sb.toString());
                        
                        sb = new StringBuffer("筹码：");
                        sb.append("筹码" + m_evalueData.m_gdcmData.getRjcgStatus() + "。");
                        text2.setText(sb.toString());
                        
                        sb = new StringBuffer("控盘：");
                        sb.append("主力控盘度" + m_evalueData.m_gdcmData.getZlkpStatus() + "。");
                        text3.setText(sb.toString());
                        
                        sb = new StringBuffer("增持：最近期报告新增" + m_evalueData.m_gdcmData.m_jgzc + "家机构。");
                        text4.setText(sb.toString()); 
                        
                        sb = new StringBuffer("评级：");
                        // The rating line reads from the rating part, not from the chip part used
                        // above.
                        sb.append("最新评级为 - " + m_evalueData.m_ratingaData.getRecentAgencyName());
                        text5.setText(sb.toString());
                        
                        // The list is bound after setData so its rows come from the new
                        // institution list.
                        m_adapterStock.setData(m_evalueData.m_jgcgList);
                        m_listStock.bindLinearLayout();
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
    
    public void changeStock(String strCode)
    {
        // Throws a NullPointerException if setSuperLayout was never called.
        superLayout.changeStock(strCode);
    }
}
