/*
 * Shows the money-flow section of a stock evaluation. initializeLayout binds four chart views,
 * four summary text lines and four info buttons. Each button opens a dialog whose title and hint
 * come from string resources. It also hands m_siStockInfo to the main-money and holdings views, so
 * that field must be set before it runs. onUpdateData dispatches by type: 11 feeds the flow and
 * trades views and writes three summary lines, 5 feeds only the main-money view, and 14 feeds the
 * holdings view and writes the fourth line. release frees the four chart views and drops them.
 */
package com.brinora.Layout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brinora.Model.StockEvaluate.StockEvaluateData;
import com.brinora.Model.StockEvaluate.StockMoneyFlowData;
import com.brinora.Model.StockMoneyHoldingsData;
import com.brinora.QcConfigHelper;
import com.brinora.R;
import com.brinora.View.QcStockHoldingsView;
import com.brinora.View.QcStockMainMoneyView;
import com.brinora.View.QcStockMoneyFlowView;
import com.brinora.View.QcStockTradesView;

import java.util.ArrayList;

public class QcEvaluateMoneyLayout extends QcBaseRelativeLayout
{
	protected StockEvaluateData m_evalueData = null;
	/**
	 * Money-flow part of the last type 11 update, and the source of the first three summary lines.
	 */
	protected StockMoneyFlowData m_flowData = null;
	/**
	 * Last type 14 object, and the source of the fourth summary line.
	 */
	protected StockMoneyHoldingsData m_holdingsData = null;
	protected ImageButton m_imgZlzj;
	protected ImageButton m_imgZlcc;
	protected ImageButton m_imgZjlx;
	protected ImageButton m_imgGghy;
	protected TextView zjm1;
	protected TextView zjm2;
	protected TextView zjm3;
	protected TextView zjm4;
	protected QcStockMoneyFlowView m_viewMoneyFlow = null;
	protected QcStockTradesView m_viewTrades = null;
	protected QcStockMainMoneyView m_viewMainMoneyFlow = null;
	protected QcStockHoldingsView m_viewHoldings = null;
	public QcEvaluateMoneyLayout(Context context) 
	{
		super(context);
	}
	
    public QcEvaluateMoneyLayout(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
    }
    
    public QcEvaluateMoneyLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
	public void initializeLayout(View convertView) 
    {
        // With a null convertView nothing is bound, and every later update fails inside its try
        // block without effect.
        m_vConvertView = convertView;

		if(m_vConvertView!=null)
		{
		    
            m_viewMainMoneyFlow = (QcStockMainMoneyView)m_vConvertView.findViewById(R.id.view_main_money);
            m_viewHoldings = (QcStockHoldingsView)m_vConvertView.findViewById(R.id.view_main_holdings);
            zjm1 = (TextView)m_vConvertView.findViewById(R.id.text_zjm1);
            zjm2 = (TextView)m_vConvertView.findViewById(R.id.text_zjm2);
            zjm3 = (TextView)m_vConvertView.findViewById(R.id.text_zjm3);
            zjm4 = (TextView)m_vConvertView.findViewById(R.id.text_zjm4);
            // Both views receive the stock info as it stands at this moment. A later assignment to
            // m_siStockInfo does not reach them through this call.
            m_viewMainMoneyFlow.setStockInfo(m_siStockInfo);
            m_viewHoldings.setStockInfo(m_siStockInfo);
            
		    m_imgZlzj = (ImageButton)m_vConvertView.findViewById(R.id.image_zlzj);
		    // Each click builds a new dialog from the convert view's context. The four button
		    // listeners differ only in their title and message resources.
		    m_imgZlzj.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {   
                    new AlertDialog.Builder(m_vConvertView.getContext()).setTitle(R.string.label_zlzj).setMessage(R.string.hint_zlzj)
                    .setPositiveButton("确定",new DialogInterface.OnClickListener()
                    { 
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            // The OK button only passes the dialog to QcConfigHelper.setDialogShow
                            // with true. Closing the dialog is left to the standard
                            // positive-button behaviour.
                            QcConfigHelper.setDialogShow(dialog, true);
                        }
                    }).show();
                }
            });
		    
		    m_imgZlcc = (ImageButton)m_vConvertView.findViewById(R.id.image_zlcc);
		    m_imgZlcc.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {   
                    new AlertDialog.Builder(m_vConvertView.getContext()).setTitle(R.string.label_zlcc).setMessage(R.string.hint_zlcc)
                    .setPositiveButton("确定",new DialogInterface.OnClickListener()
                    { 
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            QcConfigHelper.setDialogShow(dialog, true);
                        }
                    }).show();
                }
            });
		    
            // These two views are looked up here. The null checks in onUpdateData cover a layout
            // where either one is absent.
            m_viewMoneyFlow = (QcStockMoneyFlowView)m_vConvertView.findViewById(R.id.view_money_flow);
            m_viewTrades = (QcStockTradesView)m_vConvertView.findViewById(R.id.view_trades);
            
            m_imgZjlx = (ImageButton)m_vConvertView.findViewById(R.id.image_zjlx);
            m_imgZjlx.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {   
                    new AlertDialog.Builder(m_vConvertView.getContext()).setTitle(R.string.label_zjlx).setMessage(R.string.hint_zjlx)
                    .setPositiveButton("确定",new DialogInterface.OnClickListener()
                    { 
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            QcConfigHelper.setDialogShow(dialog, true);
                        }
                    }).show();
                }
            });
            
            m_imgGghy = (ImageButton)m_vConvertView.findViewById(R.id.image_gghy);
            m_imgGghy.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {   
                    new AlertDialog.Builder(m_vConvertView.getContext()).setTitle(R.string.label_gghy).setMessage(R.string.hint_gghy)
                    .setPositiveButton("确定",new DialogInterface.OnClickListener()
                    { 
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            QcConfigHelper.setDialogShow(dialog, true);
                        }
                    }).show();
                }
            });
		}
	}
	

    @Override
    public void onUpdateData(Object data, int nDataType) 
    {
        if (data != null)
        {
            // Null data is ignored. Types other than 11, 5 and 14 are dropped by the default
            // branch.
            switch (nDataType)
            {
                case 11:
                {
                    try
                    {
                        // The child views are updated before the summary text. If the cast or
                        // m_moneyfData fails below, the charts already show the new data while the
                        // text keeps its old value.
                        if (m_viewMoneyFlow != null)
                        {
                            m_viewMoneyFlow.onUpdateData(data, nDataType);
                        }
                        
                        if (m_viewTrades != null)
                        {
                            m_viewTrades.onUpdateData(data, nDataType);
                        }
                        
                        m_flowData = ((StockEvaluateData)data).m_moneyfData;
                        StringBuffer sb = new StringBuffer("资金流向：");
                        // Each period is judged by sign alone. A positive amount reads as inflow,
                        // and zero or a negative amount reads as outflow, so a three-day figure of
                        // 0 is reported as outflow.
                        if(m_flowData.ThreeMainMoney > 0)
                        {
                            sb.append("3日流入,");
                        }
                        else
                        {
                            sb.append("3日流出,");
                        }
                        if(m_flowData.FiveMainMoney > 0)
                        {
                            sb.append("5日流入,");
                        }
                        else
                        {
                            sb.append("5日流出,");
                        }
                        if(m_flowData.TenMainMoney > 0)
                        {
                            sb.append("10日流入");
                        }
                        else
                        {
                            sb.append("10日流出");
                        }
                        
                        zjm1.setText(sb.toString());
                        
                        sb = new StringBuffer("资金热度：");
                        // The day count is printed as stored. It is followed by the inflow or
                        // outflow word, chosen from the sign of the accumulated amount.
                        sb.append("连续" + m_flowData.MainMoneyDay + "日");
                        if(m_flowData.MainMoneyAcount > 0)
                        {
                            sb.append("流入，");
                        }
                        else
                        {
                            sb.append("流出，");
                        }
                        // Math.abs drops the sign because the word before it already gives the
                        // direction. For example, -1200 prints as outflow with an amount of 1200.
                        sb.append("累计金额" + Math.abs(m_flowData.MainMoneyAcount) + "万元");

                        zjm2.setText(sb.toString());
                        sb = new StringBuffer("资金趋势：");
                        // The trend wording comes entirely from getMoneyTrendName on the flow
                        // data.
                        sb.append(m_flowData.getMoneyTrendName());
                        zjm3.setText(sb.toString());
                    } 
                    catch (Exception e)
                    {
                        
                    }
                }
                    break;
                    
                case 5:
                {
                    try
                    {
                        // Type 5 only reaches the main-money chart and changes no summary text.
                        if (m_viewMainMoneyFlow != null)
                        {
                            m_viewMainMoneyFlow.onUpdateData(data, nDataType);
                        }

                    } 
                    catch (Exception e)
                    {
                        
                    }
                }
                    break;

                    
                case 14:
                {
                    try
                    {
                        // The holdings view is updated before the cast. Data of another class
                        // therefore still reaches the view, while the ClassCastException is
                        // swallowed and zjm4 keeps its text.
                        if (m_viewHoldings != null)
                        {
                            m_viewHoldings.onUpdateData(data, nDataType);
                        }
                        m_holdingsData = (StockMoneyHoldingsData)data;
                        // The evaluation result from the holdings data is appended after the fixed
                        // prefix.
                        StringBuffer sb = new StringBuffer("主力持仓：较上交易日主力" + m_holdingsData.getHoldingsEvalResult());
                        zjm4.setText(sb.toString());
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
        // Each view is released once and then set to null, so a second call finds only nulls and
        // does nothing. After release, updates skip the charts through their null checks but still
        // rewrite the text lines.
        if( m_viewMoneyFlow != null )
        {
            m_viewMoneyFlow.release();
        }
        m_viewMoneyFlow = null;
        
        if( m_viewTrades != null )
        {
            m_viewTrades.release();
        }
        m_viewTrades = null;
        
        if( m_viewMainMoneyFlow != null )
        {
            m_viewMainMoneyFlow.release();
        }
        m_viewMainMoneyFlow = null;
        if( m_viewHoldings != null )
        {
            m_viewHoldings.release();
        }
        m_viewHoldings = null;
	}
}
