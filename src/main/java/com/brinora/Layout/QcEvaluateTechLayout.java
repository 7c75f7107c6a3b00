/*
 * Fills a stock's technical-evaluation panel from a StockEvaluateData object. It writes five
 * summary lines (performance, trend, price-volume energy with a tappable icon, candlestick
 * patterns, indicator) and colours four percentage labels red or green. It then fetches realtime
 * data for the evaluation's code list on a background thread and hands the result to a Handler,
 * which fills the list adapter on the handler's thread. initializeLayout must run before
 * onUpdateData, because it looks up every view that onUpdateData writes to.
 */
package com.brinora.Layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.brinora.Adapter.EvalQsgStockLayoutAdapter;
import com.brinora.Components.DialogSpan;
import com.brinora.Model.BaseList;
import com.brinora.Model.StockEvaluate.StockEvaluateData;
import com.brinora.QcDataHelper;
import com.brinora.QcRequestHelper;
import com.brinora.R;

import java.util.ArrayList;

public class QcEvaluateTechLayout  extends QcBaseRelativeLayout {

	protected StockEvaluateData m_evalueData = null;
	protected TextView text1;
	protected TextView text2;
	protected TextView text3;
	protected TextView text4;
	protected TextView text5;
	protected TextView yearData;
	protected TextView yearData2;
	protected TextView monthData;
	protected TextView monthData2;
	/**
	 * Thirty-two pattern names; position i matches character i of m_techData.m_klineFrom, whose
	 * digit flags whether that pattern applies.
	 */
	protected String m_KlineFrom[] = {"早晨之星","黄昏之星","十字星","长十字","垂死十字","早晨十字星","黄昏十字星","射击之星","倒转锤头","锤头","吊颈","乌云盖顶","曙光初现","身怀六甲","十字胎","平顶","平底","大阳烛","大阴烛","好友反攻","跳空缺口","三个白武士","三只乌鸦","双飞乌鸦","上升三部曲","下跌三部曲","长下影","长上影","分离","光头阳线","光脚阴线","孕育线"};	
	/**
	 * Nine labels, indexed by m_priceVolumeRelationship minus one; m_PriceVolumeRelationshipHint
	 * holds the matching explanation at the same index.
	 */
	protected String m_PriceVolumeRelationship[] = {"价涨量增","价涨量平","价涨量缩","价稳量增","价稳量平","价稳量缩","价跌量增","价跌量平","价跌量缩"};
	protected String m_PriceVolumeRelationshipHint[] = {
			"在上涨趋势初期，若成交量随股价上涨而放大，则涨势已成，投资者可跟进；若股价经过一段大涨之后，突然出现极大的成交量，价格却未能进一步上涨，这一般表示多头转弱，行情随时可能逆转。",
			"若在涨势初期，极可能昙花一现，不宜跟进。",
			"呈背离现象，意味着股价偏高，跟进愿意不强，此时要对日后成交量变化加以观察，若继续上涨且量增，则量缩属于惜售面象；反之，则应减仓，以免高位套牢。",
			"若在涨势初期，显示有主力介入，股价随时可能变化，可跟进。",
			"多空势均力敌，将继续呈盘整状态。",
			"说明投资者仍在观望中，若在跌势中，表示逐步在筑底，可逐步建仓。",
			"在连跌一段后，价微跌量剧增，这可视为底部，可介入；若在跌势初期，则日后将形成跌势；在持续涨势中，则为反转为跌势的讯号。",
			"表示股价开始下跌，减仓；若已跌了一段时间，底部可能出现，密切注意后市发展。",
			"若在跌势初期，表示跌势不改；若在长期下跌后，则表示行情可能将止跌回稳。"};
	protected QcBaseListLayout m_listStock = null;
	protected EvalQsgStockLayoutAdapter m_adapterStock = null;
	private QcStockEvaluateLayout superLayout;
	protected ArrayList<String> ayStock = null;

	public QcEvaluateTechLayout(Context context) {
		super(context);
	}

	public QcEvaluateTechLayout(Context context, AttributeSet attrs) {
		super(context,attrs);
	}

	public QcEvaluateTechLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void initializeLayout(View convertView) 
	{
		m_vConvertView = convertView;
		if(m_vConvertView!=null){
			text1 = (TextView)m_vConvertView.findViewById(R.id.text_text1);
			text2 = (TextView)m_vConvertView.findViewById(R.id.text_text2);
			text3 = (TextView)m_vConvertView.findViewById(R.id.text_text3);
			text4 = (TextView)m_vConvertView.findViewById(R.id.text_text4);
			text5 = (TextView)m_vConvertView.findViewById(R.id.text_text5);
			
			yearData = (TextView)m_vConvertView.findViewById(R.id.label_year_data);
			yearData2 = (TextView)m_vConvertView.findViewById(R.id.label_year_data2);
			monthData = (TextView)m_vConvertView.findViewById(R.id.label_month_data);
			monthData2 = (TextView)m_vConvertView.findViewById(R.id.label_month_data2);
			
			// Looked up on this layout itself rather than on m_vConvertView, unlike the text views
			// above.
			m_listStock = (QcBaseListLayout)findViewById(R.id.list_stockeval);
			m_adapterStock = new EvalQsgStockLayoutAdapter(m_Context,R.layout.eval_stock_qsg_item_layout);
			m_listStock.setAdapter(m_adapterStock);

			// Gives the adapter a reference back to this layout.
			m_adapterStock.setSuperLayout(this);
		}
	}
	

	private final int UI_QSG_REALTIME = 1;
	/**
	 * Built with no Looper argument, so it handles messages on the thread that constructs this
	 * view; the worker thread posts here instead of touching views itself.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what){
			case UI_QSG_REALTIME:
				{
					// The BaseList comes from QcDataHelper.extractQsgRealtimeData in the worker
					// thread; bindLinearLayout then rebuilds the list rows from the adapter's new
					// data.
					BaseList list = (BaseList)msg.obj;
					m_adapterStock.setData(list);
					m_listStock.bindLinearLayout();
				}
				break;
			}
			
		}
	};

	@Override
	public void onUpdateData(Object data, int nDataType) 
	{
		if(data!=null)
		{
			switch (nDataType) {
			// Only data type 11 is handled; any other type, or null data, leaves the views
			// unchanged.
			case 11:
				{	
					try{
						StockEvaluateData eData = (StockEvaluateData)data;
						m_evalueData = (StockEvaluateData)eData;

						StringBuffer sb = new StringBuffer("表现：");
						sb.append("股价近一个月" + m_evalueData.m_fundData.getMonthTrendName() + "，");
						sb.append("活跃度"+ m_evalueData.m_techData.getMonthTrendFeatureName() + "，");
						sb.append("成交换手率" + m_evalueData.m_techData.getHandFeatureName() + "。");
						text1.setText(sb.toString());


						StringBuffer sb1 = new StringBuffer("趋势：");
						sb1.append(m_evalueData.m_techData.getTechFormName()+"。");
						text2.setText(sb1.toString());


						StringBuffer sb2 = new StringBuffer("能量：");
						// m_priceVolumeRelationship is 1-based: a value of 3 selects index 2. A
						// value outside 1..9 throws, and the catch below ends the update with
						// text1 and text2 already set.
						sb2.append(m_PriceVolumeRelationship[m_evalueData.m_techData.m_priceVolumeRelationship - 1]);
						sb2.append("[" + m_PriceVolumeRelationship[m_evalueData.m_techData.m_priceVolumeRelationship - 1] + "]");
						SpannableString sp = new SpannableString(sb2.toString());
						DialogSpan dialogSpan = new DialogSpan(m_PriceVolumeRelationship[m_evalueData.m_techData.m_priceVolumeRelationship - 1], m_PriceVolumeRelationshipHint[m_evalueData.m_techData.m_priceVolumeRelationship - 1], m_Context);
						// The text is "能量：" (3 chars) + name + "[" + name + "]". With a
						// 4-character name the bracketed copy spans 7 to 13 (4+3=7, 4*2+5=13),
						// which is the end of the string. So the span covers exactly "[name]",
						// brackets included.
						int[] imgTemp = {m_PriceVolumeRelationship[m_evalueData.m_techData.m_priceVolumeRelationship - 1].length() + 3, m_PriceVolumeRelationship[m_evalueData.m_techData.m_priceVolumeRelationship - 1].length() * 2 + 5};
						sp.setSpan(dialogSpan, imgTemp[0], imgTemp[1], Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						
						// The same range gets an ImageSpan, so the bracketed text is drawn as the
						// q_and_a icon and carries the DialogSpan built with the hint for this
						// relationship.
						Drawable drawable= getResources().getDrawable(R.drawable.q_and_a);
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
						ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
						sp.setSpan(span, imgTemp[0], imgTemp[1], Spannable.SPAN_INCLUSIVE_EXCLUSIVE);    //imgTemp 为方括号部分被图片替换的范围
						
						text3.setText(sp);
						text3.setMovementMethod(LinkMovementMethod.getInstance()); // 用來使得TextView內建的連結產生作用
					
					
						StringBuffer sb3 = new StringBuffer("形态：");
						StringBuffer klineStrb = new StringBuffer();

						// Each character must be a digit, or parseInt throws into the catch below.
						// Nonzero digits select the name at the same position, so "0010" gives
						// only the third name. The string may be at most 32 characters long to
						// stay within m_KlineFrom.
						for(int i=0; i<m_evalueData.m_techData.m_klineFrom.length(); i++){
							int tempInt = Integer.parseInt(m_evalueData.m_techData.m_klineFrom.substring(i,i+1));
								if(tempInt !=0){
									klineStrb.append(m_KlineFrom[i] + " ");
								}
						}
						String klineStr = klineStrb.toString();
						// Each selected name is followed by a space, so an empty builder means no
						// pattern was flagged.
						if(klineStr.toString().length() >0){
							sb3.append(String.format("呈%sK线形态。",klineStr));
						}
						else{sb3.append("没有符合条件的k线形态。");}
						text4.setText(sb3.toString());

						StringBuffer sb4 = new StringBuffer("指标：");
						sb4.append("资金动能指标呈"+ m_evalueData.m_techData.getZjdnZhibiaoName()+"。");
						text5.setText(sb4.toString());

						// Only strictly positive values get the red background; zero and negative
						// values get green. The same rule holds for the three labels below.
						if(m_evalueData.m_techData.m_yearRangeData > 0.00){
							yearData.setBackgroundDrawable(getResources().getDrawable(R.drawable.eval_tech_btn_red));
						}
						else{
							yearData.setBackgroundDrawable(getResources().getDrawable(R.drawable.eval_tech_btn_green));
						}
						yearData.setText(QcDataHelper.double2StrLimited(m_evalueData.m_techData.m_yearRangeData, 3, 6)+"%");

						if(m_evalueData.m_techData.m_yearRangeDataStock > 0.00){
							yearData2.setBackgroundDrawable(getResources().getDrawable(R.drawable.eval_tech_btn_red));
						}
						else{
							yearData2.setBackgroundDrawable(getResources().getDrawable(R.drawable.eval_tech_btn_green));
						}
						yearData2.setText(QcDataHelper.double2StrLimited(m_evalueData.m_techData.m_yearRangeDataStock, 3, 6)+"%");

						if(m_evalueData.m_techData.m_monthRangeData > 0.00){							
							monthData.setBackgroundDrawable(getResources().getDrawable(R.drawable.eval_tech_btn_red));
						}
						else{
							monthData.setBackgroundDrawable(getResources().getDrawable(R.drawable.eval_tech_btn_green));
						}
						monthData.setText(QcDataHelper.double2StrLimited(m_evalueData.m_techData.m_monthRangeData, 3, 6)+"%");


						if(m_evalueData.m_techData.m_monthRangeDataStock > 0.00){
							monthData2.setBackgroundDrawable(getResources().getDrawable(R.drawable.eval_tech_btn_red));
						}
						else{
							monthData2.setBackgroundDrawable(getResources().getDrawable(R.drawable.eval_tech_btn_green));
						}
						monthData2.setText(QcDataHelper.double2StrLimited(m_evalueData.m_techData.m_monthRangeDataStock, 3, 6)+"%");


						// The code list is kept in ayStock and copied into a final local so the
						// anonymous Runnable can use it.
						ayStock = m_evalueData.m_qsgCodeList;
						final ArrayList<String> ayCodes = ayStock;
						Thread t = new Thread(new Runnable() {
							public void run() {
								// The code list is captured when the thread is created, so a later
								// onUpdateData call that replaces ayStock does not change which
								// codes this request uses.
								if(ayCodes!=null){
									// The network request runs on this worker thread so it does
									// not block the thread that owns the views. A null code list
									// sends nothing and leaves the stock list as it was.
									String strRequest = QcRequestHelper.getStockRealtimeDataRequest(ayCodes);
								    strRequest = QcRequestHelper.requestWithNet(strRequest, QcRequestHelper.REQUEST_GZIP);
									BaseList list =	QcDataHelper.extractQsgRealtimeData(strRequest, ayCodes);
									Message msgHandle = Message.obtain(); 
									msgHandle.obj = list;  
									msgHandle.what = UI_QSG_REALTIME;
									handler.sendMessage(msgHandle);
								}
							}
						});

						// A new thread starts on every type-11 update, so overlapping updates can
						// each post a result. Whichever message arrives last sets the list.
						t.start();
					}catch (Exception e) {

						{
							break;
						}
					}
				}
				break;
			}
		}
	}

	@Override
	public void getRequestData(ArrayList<String> ayRequestURL, ArrayList<Integer> ayRequestType) {

	}

	@Override
	public void release() {

	}
	
	/**
	 * Stores the parent layout that changeStock forwards to.
	 */
	public void setSuperLayout(QcStockEvaluateLayout superLayout)
    {
    	this.superLayout = superLayout;
    }

	/**
	 * Needs setSuperLayout to have been called first; superLayout starts unset and is never
	 * assigned anywhere else in this class.
	 */
	public void changeStock(String stockCode) {
		superLayout.changeStock(stockCode);
	}




}
