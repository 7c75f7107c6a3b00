/*
 * Lets the user pick a price-alert target on four wheels: the integer part of a price, its two
 * decimal digits, and a whole-percent rise from -20 to 20 over the current price. setValue parses
 * the current price and rise into the shared data array and builds the range of integer parts.
 * showAtLocation then binds the wheels and seats them from data, so setValue and setContentView
 * must be called before it. When any wheel stops scrolling, the listener updates that wheel's slot
 * in data and derives the other side (digits give the rise, or the rise gives the digits), then
 * refreshWheel re-seats every wheel. OK clamps the rise and sends data to the parent handler with
 * what 1201.
 */
package com.brinora.Components.wheel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import java.math.BigDecimal;
import java.math.RoundingMode;

import com.brinora.Components.wheel.adapters.AbstractWheelTextAdapter;
import com.brinora.R;
import com.brinora.Util.LogFactory;

/****************************************************
 *	股价预警的价格与涨幅选择窗体 
 ****************************************************/
public class StockWarningWheelPopup extends PopupWindow {
	/**
	 * Candidate integer parts, built in setValue as every whole number from 80% to 120% of the
	 * current price, each bound cut toward zero by an int cast.
	 */
	private int[] price1Rank;     //价格整数部分
	/**
	 * Filled by the instance initializer with digits 0 to 9, each at its own index, so an index
	 * equals its value.
	 */
	private int[] price2Rank;     //价格第一位小数
	private int[] price3Rank;     //价格第二位小数
	private int[] riseRatioRank; //涨幅模板
	private double price;           //现价
	private int riseRatio;              //涨幅比例
	/**
	 * Read and written by the scroll listener, refreshWheel and the OK button; OK hands this same
	 * array, not a copy, to the parent handler.
	 */
	private int data[] = new int[4];				 //选中的整数位、两位小数和涨幅
	private Button btnOk;								      //确定按钮
	private Button btnCancel;							  //取消按钮
	private WheelView wheel_price1;     //价格整数部分
	private WheelView wheel_price2;        //价格第一位小数
	private WheelView wheel_price3;       //价格第二位小数
	private WheelView wheel_riseRatio;       //涨幅
	
	private Context m_context;
	private Handler parentHandler;
	private View m_vConvertView = null;

	/**
	 * Must run before showAtLocation, since the adapters and refreshWheel read price1Rank and
	 * data. prices is a decimal string such as "10.00" and riseRatios a whole number; if either is
	 * null nothing is set and an error is logged, and a non-numeric string throws
	 * NumberFormatException from the parse.
	 */
	public void setValue(String prices,String riseRatios){
		if(null!=prices&&null!=riseRatios){
			price = Double.parseDouble(prices);
			riseRatio = Integer.parseInt(riseRatios);
			splitStringToInt(prices);
			data[3] = riseRatio;
			double old_price = Double.parseDouble(prices);
			// Example: price 10.00 gives max 12 and min 8, so price1Rank holds 8, 9, 10, 11, 12;
			// for 10.37 the casts cut 12.444 to 12 and 8.296 to 8.
			int max_price = (int)(old_price*(1+20.00/100));
			int min_price = (int)(old_price*(1-20.00/100));
			price1Rank = new int[max_price-min_price+1];
			for(int i=0;i<=max_price-min_price ;i++){
				price1Rank[i] = min_price+i;
			}
		}else{
			LogFactory.e(null, "StockWarningWheelPopup初始化出现异常");
		}
	}
	
	/**
	 * The rise of the price digits over price in whole percent, cut toward zero. Decimal
	 * arithmetic gives 10.20 over 10.00 as 2, where doubles give 1.999... and so 1. A zero price
	 * keeps the double result (infinite or NaN), which the callers clamp.
	 */
	private int riseFromDigits() {
		// Example: digits 12, 3, 5 build "12.35"; over a price of 10.00 that is 2.35 × 100 / 10 =
		// 23.5, cut to 23.
		String picked = ""+data[0]+"."+data[1]+data[2];
		if (price == 0)
			return (int)((Double.parseDouble(picked)-price) *100/price);
		// Scale 0 with RoundingMode.DOWN drops the fraction toward zero, so 9.95 over 10.00, a
		// fall of 0.5%, gives 0 rather than -1.
		return new BigDecimal(picked).subtract(BigDecimal.valueOf(price)).multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(price), 0, RoundingMode.DOWN).intValue();
	}

	/********************************************
	 *	将价格字符串分割为整数位和两位小数,分别存入data
	 ********************************************/
	private void splitStringToInt(String mprice) {
		// The dot is escaped because split takes a regular expression. Padding with "00" makes
		// "10.5" read as 10, 5, 0 and "10" as 10, 0, 0, while digits past the second are dropped,
		// so "10.567" reads as 10, 5, 6.
		String[] temp = mprice.split("\\.");
		// 小数部分不足两位时补0
		String decimals = (temp.length > 1 ? temp[1] : "") + "00";
		data[0] = Integer.parseInt(temp[0]);
		data[1] = Integer.parseInt(""+(decimals.charAt(0)));
		data[2] = Integer.parseInt(""+(decimals.charAt(1)));
	}
	
	/****************************************************
	 *	构造函数，调用setContentView之前，必须调用该函数
	 ****************************************************/
	public StockWarningWheelPopup(Context context, View contextView, int width,int height,Handler handler) {
		// Only stores the context, used for adapters and text sizes, and the handler that receives
		// the OK result.
		super(contextView, width, height);
		m_context = context;
		parentHandler = handler;
	}
	
	@Override
	public void setContentView(View contentView) {
		// Kept so showAtLocation can find the wheels and buttons inside this view; it must be set
		// before the popup is shown.
		m_vConvertView = contentView;
		super.setContentView(contentView);
	}
	
	/****************************************************
	 *	显示价格选择窗体的时候，必须调用该函数
	 ****************************************************/
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		//查找控件
		wheel_price1 = (WheelView) m_vConvertView.findViewById(R.id.wheel_price1);
		wheel_price2 = (WheelView) m_vConvertView.findViewById(R.id.wheel_price2);
		wheel_price3 = (WheelView) m_vConvertView.findViewById(R.id.wheel_price3);
		wheel_riseRatio  = (WheelView) m_vConvertView.findViewById(R.id.wheel_riseRatio);
		btnOk = (Button) m_vConvertView.findViewById(R.id.ok);
		btnCancel = (Button) m_vConvertView.findViewById(R.id.cancel);
		
		//创建适配器并设置适配器
		wheel_price1.setVisibleItems(5);
		// Each wheel gets its own adapter over the matching rank array, with 14sp turned into
		// pixels by the display metrics, and all four share one scroll listener that tells them
		// apart by view id.
		Price1Adapter startMonthAdapter = new Price1Adapter(m_context);
		startMonthAdapter.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, m_context.getResources().getDisplayMetrics()));
		wheel_price1.setViewAdapter(startMonthAdapter);
		//设置滚动监听器
		wheel_price1.addScrollingListener(onWheelScrollListener);
		
		//创建适配器并设置适配器
		wheel_price2.setVisibleItems(5);
		Price2Adapter startDayAdapter = new Price2Adapter(m_context);
		startDayAdapter.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, m_context.getResources().getDisplayMetrics()));
		wheel_price2.setViewAdapter(startDayAdapter);
		//设置滚动监听器
		wheel_price2.addScrollingListener(onWheelScrollListener);

		//创建适配器并设置适配器
		wheel_price3.setVisibleItems(5);
		Price3Adapter endMonthAdapter = new Price3Adapter(m_context);
		endMonthAdapter.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, m_context.getResources().getDisplayMetrics()));
		wheel_price3.setViewAdapter(endMonthAdapter);
		//设置滚动监听器
		wheel_price3.addScrollingListener(onWheelScrollListener);
		
		//创建适配器并设置适配器
		wheel_riseRatio.setVisibleItems(5);
		RiseRatioAdapter endDayAdapter = new RiseRatioAdapter(m_context);
		endDayAdapter.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, m_context.getResources().getDisplayMetrics()));
		wheel_riseRatio.setViewAdapter(endDayAdapter);
		//设置滚动监听器
		wheel_riseRatio.addScrollingListener(onWheelScrollListener);	
		// Runs only after every adapter is set, since it selects items on each wheel; it seats
		// every wheel on the entry matching data as filled by setValue.
		refreshWheel();
		
		//确定按钮添加点击监听器
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
			//将选择结果发送给父窗体
				Message msg = parentHandler.obtainMessage();
				msg.what = 1201;
				// Clamps the rise to -20..20 again before sending, so the parent never gets a
				// value outside the rise wheel's range.
				data[3] = data[3]<=20?data[3]:20;
				data[3] = data[3]<-20?-20:data[3];
				msg.obj = data;
				parentHandler.sendMessage(msg);
				dismiss();
			}
		});
		
		//取消按钮添加点击监听器
		btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		// The wheels, adapters and button listeners are all wired before the window appears.
		super.showAtLocation(parent, gravity, x, y);
	}

	/********************************************
	 * 滚动监听器（滚动结束事件，选择之后更新控件显示） 
	 *******************************************/ 
	OnWheelScrollListener onWheelScrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {}
		
		// Acts on scroll end, not on each step: the stopped wheel's slot in data is replaced, the
		// other side is derived, and refreshWheel re-seats all four wheels. An id outside the four
		// falls to default and changes nothing.
		public void onScrollingFinished(WheelView wheel) {		
			//获取选择的项
			int newValue = wheel.getCurrentItem();
			
			//根据不同的控件赋值不同的字段
			switch(wheel.getId()){
				
				case	R.id.wheel_price1:
					// price1Rank maps the stopped index to its whole number; the clamps after
					// riseFromDigits keep data[3] inside riseRatioRank, e.g. moving 10.00 to 12.50
					// gives 25, stored as 20.
					data[0] = price1Rank[newValue];
					data[3] = riseFromDigits();
					data[3] = (data[3])>20?20:data[3];
					data[3] = (data[3])<-20?-20:data[3];
					
					LogFactory.d(null,"涨幅1："+data[3]);
					
					//刷新轮子
					refreshWheel();
					break;
					
				case R.id.wheel_price2:
					data[1] = price2Rank[newValue];
					data[3] = riseFromDigits();
					data[3] = (data[3])>20?20:data[3];
					data[3] = (data[3])<-20?-20:data[3];
					LogFactory.d(null,"涨幅2："+data[3]);
					//刷新轮子
					refreshWheel();
					
					break;
					
				case R.id.wheel_price3:
					data[2] = price3Rank[newValue];
					data[3] = riseFromDigits();
					data[3] = (data[3])>20?20:data[3];
					data[3] = (data[3])<-20?-20:data[3];
					LogFactory.d(null,"涨幅3："+data[3]);

					//刷新轮子
					refreshWheel();
					break;

				case R.id.wheel_riseRatio:
					// Index i of riseRatioRank holds i - 20, so stopping at index 25 sets a rise
					// of 5.
					data[3] = riseRatioRank[newValue];				
					// The new price is worked out in decimal and cut to two decimals, so 10.00 at
					// -17% gives 8.30, not the 8.29 of doubles. Price 10.00 at 5% gives "10.50",
					// read as 10, 5, 0.
					splitStringToInt(BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(100 + data[3])).divide(BigDecimal.valueOf(100), 2, RoundingMode.DOWN).toPlainString());	
					LogFactory.d(null,"涨幅4："+data[3]);
					LogFactory.d(null,"现价："+(1.0+(data[3]*1.0)/100)*price);

					//刷新轮子
					refreshWheel();
					break;

				default:
					break;
			}

		}
	};

	/****************************************************
	 * 价格整数部分适配器 
	 ****************************************************/
	private class Price1Adapter extends AbstractWheelTextAdapter {	
		/**
		 * Constructor
		 */
		protected Price1Adapter(Context context) {
			// All four adapters share the area_layout row and write their text into its area_name
			// view.
			super(context, R.layout.area_layout, NO_RESOURCE);
			setItemTextResource(R.id.area_name);
		}

		@Override
		public int getItemsCount() {
			// Read at call time, so the wheel shows the range built by the latest setValue.
			return price1Rank.length;
		}

		@Override
		public CharSequence getItemText(int index) {
			return ""+price1Rank[index];
		}
	}

	/****************************************************
	 * 价格第一位小数适配器 
	 ****************************************************/
	private class Price2Adapter extends AbstractWheelTextAdapter {
		/**
		 * Constructor
		 */
		protected Price2Adapter(Context context) {
			super(context, R.layout.area_layout, NO_RESOURCE);
			setItemTextResource(R.id.area_name);
		}


		@Override
		public int getItemsCount() {
			return price2Rank.length;
		}
		
		@Override
		public CharSequence getItemText(int index) {	
			return ""+price2Rank[index];
		}
	}
	
	/****************************************************
	 * 价格第二位小数适配器 
	 ****************************************************/
	private class Price3Adapter extends AbstractWheelTextAdapter {
		/**
		 * Constructor
		 */
		protected Price3Adapter(Context context) {
			super(context, R.layout.area_layout, NO_RESOURCE);
			setItemTextResource(R.id.area_name);
		}
		
		@Override
		public int getItemsCount() {
			return price3Rank.length;
		}
		
		@Override
		public CharSequence getItemText(int index) {
			return ""+price3Rank[index];
		}
	}
	
	/****************************************************
	 * 涨幅适配器 
	 ****************************************************/
	private class RiseRatioAdapter extends AbstractWheelTextAdapter {	
		/**
		 * Constructor
		 */
		protected RiseRatioAdapter(Context context) {
			super(context, R.layout.area_layout, NO_RESOURCE);
			setItemTextResource(R.id.area_name);
		}
		
		@Override
		public int getItemsCount() {
			return riseRatioRank.length;
		}
		
		@Override
		public CharSequence getItemText(int index) {
			// Shown with a percent sign, e.g. index 25 reads "5%".
			return ""+riseRatioRank[index]+"%";
		}
	}
	/***************************************************
	 * 初始化每个轮子的数据源
	 * **************************************************/
	{
		// Runs as part of the constructor, before its body, so these tables exist before setValue
		// or showAtLocation; index 0 keeps Java's default 0.
		int price2Rank[] = new int [10];
		price2Rank[1] = 1;
		price2Rank[2] = 2;
		price2Rank[3] = 3;
		price2Rank[4] = 4;
		price2Rank[5] = 5;
		price2Rank[6] = 6;
		price2Rank[7] = 7;
		price2Rank[8] = 8;
		price2Rank[9] = 9;
		this.price2Rank = price2Rank;
		
		int price3Rank[] = new int [10];
		price3Rank[1] = 1;
		price3Rank[2] = 2;
		price3Rank[3] = 3;
		price3Rank[4] = 4;
		price3Rank[5] = 5;
		price3Rank[6] = 6;
		price3Rank[7] = 7;
		price3Rank[8] = 8;
		price3Rank[9] = 9;
		this.price3Rank = price3Rank;
		
		// Runs from -20 at index 0 to 20 at index 40, holding only the values set below; index 20
		// is the default 0.
		int riseRatioRank[] = new int[41];
		riseRatioRank[0] = -20;
		riseRatioRank[1] = -19;
		riseRatioRank[2] = -18;
		riseRatioRank[3] = -17;
		riseRatioRank[4] = -16;
		riseRatioRank[5] = -15;
		riseRatioRank[6] = -14;
		riseRatioRank[7] = -13;
		riseRatioRank[8] = -12;
		riseRatioRank[9] = -11;
		riseRatioRank[10] = -10;
		riseRatioRank[11] = -9;
		riseRatioRank[12] = -8;
		riseRatioRank[13] = -7;
		riseRatioRank[14] = -6;
		riseRatioRank[15] = -5;
		riseRatioRank[16] = -4;
		riseRatioRank[17] = -3;
		riseRatioRank[18] = -2;
		riseRatioRank[19] = -1;
		//riseRatioRank[20]保持默认值0
		riseRatioRank[21] = 1;
		riseRatioRank[22] = 2;
		riseRatioRank[23] = 3;
		riseRatioRank[24] = 4;
		riseRatioRank[25] = 5;
		riseRatioRank[26] = 6;
		riseRatioRank[27] = 7;
		riseRatioRank[28] = 8;
		riseRatioRank[29] = 9;
		riseRatioRank[30] = 10;
		riseRatioRank[31] = 11;
		riseRatioRank[32] = 12;
		riseRatioRank[33] = 13;
		riseRatioRank[34] = 14;
		riseRatioRank[35] = 15;
		riseRatioRank[36] = 16;
		riseRatioRank[37] = 17;
		riseRatioRank[38] = 18;
		riseRatioRank[39] = 19;
		riseRatioRank[40] = 20;
		this.riseRatioRank = riseRatioRank;
	}

	/***************************************************
	 * 按data中的值定位各个轮子
	 * **************************************************/
	private void refreshWheel(){
		// Each loop searches its table for the value in data and moves that wheel there; values
		// within each table are distinct, so at most one index matches, and a value not in the
		// table leaves the wheel where it was.
		LogFactory.d(null,data[0]+"  "+data[1]+"  "+data[2]+"  "+data[3]+"  ");
		//刷新价格整数部分
		for(int i=0;i<price1Rank.length;i++){
			if(data[0]==price1Rank[i]){
				wheel_price1.setCurrentItem(i);
			}
		}
		
		//刷新价格第一位小数
		for(int i=0;i<price2Rank.length;i++){
			if(data[1]==price2Rank[i]){
				wheel_price2.setCurrentItem(i);
			}
		}		
		
		//刷新价格第二位小数
		for(int i=0;i<price3Rank.length;i++){
			if(data[2]==price3Rank[i]){
				wheel_price3.setCurrentItem(i);
			}
		}
				
		//刷新涨幅
		for(int i=0;i<riseRatioRank.length;i++){
			if(data[3]==riseRatioRank[i]){
				wheel_riseRatio.setCurrentItem(i);
			}
		}
	}
}
