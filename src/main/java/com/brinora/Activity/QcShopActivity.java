/*
 * Lists paid products from QcRequestHelper.authPrices and drives loading through a main-thread
 * handler. What 1 shows a dialog and fetches prices on a thread, 2 refreshes the adapter and
 * closes the dialog, 3 shows a network error, and 4 opens the pay-type screen with the serialized
 * price info. The adapter receives the same handler, and this class never sends what 4 itself. On
 * resume after the pay screen, the server is checked for a risk questionnaire answer. If none is
 * found, a cached answer is resubmitted through a service, or else the questionnaire opens and its
 * result is shown in a dialog.
 */
package com.brinora.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.brinora.Adapter.ShopAdapter;
import com.brinora.QcConfigHelper;
import com.brinora.QcDataHelper;
import com.brinora.QcRequestHelper;
import com.brinora.R;
import com.brinora.Service.LoopSubmitAnswerService;

public class QcShopActivity extends QcBaseActivity {

	ListView lv;
	ShopAdapter adapter;
	//购买界面的两按钮
	Button ib_return;
	Button refresh;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_layout);
		lv = (ListView) findViewById(R.id.product_list);
		// The handler is shared with the adapter so rows can post messages back to this screen.
		adapter = new ShopAdapter(this, QcRequestHelper.authPrices, handler);
		lv.setAdapter(adapter);
		ib_return = (Button) findViewById(R.id.ib_return);
		ib_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onExitActivity();
			}
		});
		refresh = (Button) findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handler.sendEmptyMessage(1);
			}
		});
		// Loads the product list as soon as the screen is created.
		handler.sendEmptyMessage(1);
	}

	// 异步请求后的数据更新接口方法
	public void onUpdateData(Object data, int nRequestType) {

	}

	// 子线程更新数据
	private void reGetData() {
		// 请求已开通付费股票价格
		if (!QcRequestHelper.getPayPriceInfo()) {
			// On failure, message 3 is sent and message 2 still follows, so the dialog always
			// closes.
			Message msg = Message.obtain();
			msg.what = 3;
			handler.sendMessage(msg);
		} else {
			// Runs on the worker thread; the list is only redrawn later, by message 2 on the main
			// thread.
			adapter.setpList(QcRequestHelper.authPrices);
		}

		Message msg = Message.obtain();
		msg.what = 2;
		handler.sendMessage(msg);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				showProgressDialog("正在加载商品列表……");
				// The price request runs off the main thread.
				new Thread() {
					public void run() {
						reGetData();
					}
				}.start();
				break;
			case 2:
				adapter.notifyDataSetChanged();
				dismissProgressDialog();
				break;
			case 3:
				Toast toast = Toast.makeText(QcShopActivity.this,
						"您的网络出现异常，请检查网络链接！",
						2000);
				toast.show();
				break;
			case 4:
				Intent intent = new Intent();
				intent.setClass(QcShopActivity.this, QcPayTypeActivity.class);
				Bundle b = new Bundle();
				// The price info is forwarded unchanged to the pay-type screen.
				b.putSerializable("priceinfo", msg.getData().getSerializable("priceinfo"));
				intent.putExtras(b);
				startActivity(intent);
				break;
			}

		}
	};
	
	//在支付页点击return后触发此方法
	private void investigationCheck(){
		// Runs off the UI thread; the answer is checked back on it.
		new Thread() {
			public void run() {
				final String answer=QcRequestHelper.requestWithNet(QcRequestHelper.getInvestigationAnswer(),
						QcRequestHelper.REQUEST_GZIP);
				runOnUiThread(new Runnable() {
					public void run() {
						// Only acts when the server reply holds no answer.
						if(!QcDataHelper.existInvestigationAnswer(answer)){
							SharedPreferences sp = getSharedPreferences("investigation", Context.MODE_PRIVATE);
			
							String localAnswer = sp.getString("answer", "");
			
							//当缓存中存在风险调查答案时
							if (localAnswer!=null&&!"".equals(localAnswer)){
								QcConfigHelper.answer=new StringBuffer();
								QcConfigHelper.answer.append(localAnswer);
								Intent service = new Intent(QcShopActivity.this, LoopSubmitAnswerService.class);
								//启动service提交答案
								startService(service);
							}else{
								//开启风险调查页面
								Intent intent = new Intent(QcShopActivity.this, QcRiskInvestigationActivity.class);
								startActivityForResult(intent, 17);
							}	
						}
					}
				});
			}
		}.start();
			
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(QcRequestHelper.fromPayTypeToShop){
			investigationCheck();
			// Clearing the flag makes the check run once per return from the pay screen.
			QcRequestHelper.fromPayTypeToShop=false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 0 (cancelled) shows nothing. For example, code 2 shows the medium-risk
		// message.
		if(17==requestCode && 0!=resultCode){
			inforUser(resultCode);
		}
	}
	
	private void inforUser(int resultCode){
		//提示用户的风险承受能力
		String info="";
		// Codes outside 1–3 leave info empty, and the dialog is still shown.
		switch (resultCode) {
		case 1:
			// 可以接受中低风险的产品
			info = "您的风险承受能力较低，与本软件的风险评级不匹配，继续使用或致电4001234567！";
			break;
		case 2:
			// 可以接受中风险的产品
			info = "您的风险承受能力中等，请继续使用，谢谢！";
			break;
		case 3:
			// 可以接受中高风险的产品
			info = "您的风险承受能力较高，请继续使用，谢谢！";
			break;
		}
		new AlertDialog.Builder(this)
		.setTitle("风险承受能力评估")
		.setMessage(info)
		.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int whichButton) {
				
			}
		}).show();
	}

}
