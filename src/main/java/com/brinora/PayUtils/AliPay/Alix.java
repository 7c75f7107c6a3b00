/*
 * Runs one Alipay payment as an activity and hands the outcome back to its caller. onCreate checks
 * for the secure-pay component, then builds and RSA-signs the order string from the shared
 * AlixOrder. On a worker thread it registers the order with the app's server, and only a reply of
 * "1" lets it start the payer on the UI thread with mHandler as the callback. mHandler receives
 * RQF_PAY, reads resultStatus from the raw result, verifies the signature, puts a message in the
 * "alipay" extra, and finishes with result code 10. mProgress is shared by both paths and cleared
 * through closeProgress.
 */
package com.brinora.PayUtils.AliPay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.brinora.Activity.QcBaseActivity;
import com.brinora.Activity.QcPayTypeActivity;
import com.brinora.QcRequestHelper;
import com.brinora.R;

import java.net.URLEncoder;

public class Alix extends QcBaseActivity{
    private ProgressDialog mProgress = null;
	
    /**
     * Created during activity construction, so it is bound to the main thread's looper and its
     * callbacks can touch the UI.
     */
    private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				String strRet = (String) msg.obj;
				switch (msg.what) {
				case AlixId.RQF_PAY:
				{
					closeProgress();
									
					BaseHelper.log(TAG, strRet);
								
					Intent intent = new Intent();
					intent.setClass(Alix.this, QcPayTypeActivity.class);
					try {
						String tradeStatus = "resultStatus=";
						// 获取交易状态码
						int imemoStart = strRet.indexOf(tradeStatus);
						// Moves past the key so the substring starts at the value; for
						// "resultStatus={9000};memo=..." this yields "{9000}" with the braces
						// kept, which is why the comparisons below include them.
						imemoStart += tradeStatus.length();
						int imemoEnd = strRet.indexOf(";memo=");
						tradeStatus = strRet.substring(imemoStart, imemoEnd);

						// 先验签通知
						ResultChecker resultChecker = new ResultChecker(strRet);
						int retVal = resultChecker.checkSign();
						// A checkSign result of 1 is treated as a signature failure; any other
						// value goes on to the status mapping.
						if (retVal == 1) {
							intent.putExtra("alipay", "签名失败");
						} else {
							// Only 9000 is reported as success; a status that matches none of the
							// branches below leaves the extra unset.
							if (tradeStatus.equals("{9000}")) {
								intent.putExtra("alipay", "ok");
							}
							else if (tradeStatus.equals("{4000}"))	//请求数据格式错误
							{

							}
							else if (tradeStatus.equals("{4001}"))  //请求数据格式不正确
							{
								intent.putExtra("alipay", "数据格式不正确");
							}
							else if (tradeStatus.equals("{4003}"))  //该用户绑定的支付宝账户被冻结或不允许支付
							{
								intent.putExtra("alipay", "该用户绑定的支付宝账被冻结或不允许");
							}
							else if (tradeStatus.equals("{4004}"))  //该用户已解除绑定
							{
								intent.putExtra("alipay", "该用户已解除绑定");
							}
							else if (tradeStatus.equals("{4005}"))  //绑定失败或没有绑定
							{
								intent.putExtra("alipay", "绑定失败或没有");
							}
							else if (tradeStatus.equals("{4006}"))	//订单支付失败
							{
								intent.putExtra("alipay", "订单支付失败");
							}
							else if (tradeStatus.equals("{4010}"))	//重新绑定账户
							{
								intent.putExtra("alipay", "重新绑定账户");
							}
							else if (tradeStatus.equals("{6000}"))	//支付服务正在进行升级操作
							{
								intent.putExtra("alipay", "支付服务正在进行升级操作");
							}
							else if (tradeStatus.equals("{6001}"))	//用户中途取消支付操作
							{
								intent.putExtra("alipay", "用户中途取消支付操作");
							}
							else if (tradeStatus.equals("{6002}"))	//网络连接出错
							{
								intent.putExtra("alipay", "网络连接异常");
							}
						}

					} catch (Exception e) {
						// Any parse or check failure, such as a missing key making substring
						// throw, falls back to passing the raw result string to the caller.
						e.printStackTrace();
						intent.putExtra("alipay", strRet);
					}
					// Result code 10 lets the starting activity read the "alipay" extra; this
					// screen finishes whatever the outcome.
					Alix.this.setResult(10, intent);
					Alix.this.finish();
				}
					break;
				}

				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				// On an unexpected error the dialog is dismissed directly before finishing, so it
				// does not outlive the activity.
				if (mProgress != null) {
					mProgress.dismiss();
				}
				Alix.this.finish();
			}
		}
	};
	
    static String TAG = "alipayApp";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(this);
        mspHelper.detectMobile_sp();
        
        setContentView(R.layout.remote_service_binding);
        
        // 填充标头信息
        TextView mTitleName = (TextView) findViewById(R.id.AlipayTitleItemName);        
        mTitleName.setText(getString(R.string.app_name));
		
        boolean isMobile_spExist = mspHelper.detectMobile_sp();
        // When detection reports false, onCreate stops here without building or sending any order.
        if(!isMobile_spExist){
			return;
		}

        // Construct an order.
        String orderInfo =AlixOrder.getInstance(null).getOrderInfo();
        //sign_type="RSA"
        String signType =AlixOrder.getInstance(null).getSignType();
        // sign uses RSA with PartnerConfig.RSA_PRIVATE whatever signType holds.
        String strsign =AlixOrder.getInstance(null).sign(signType, orderInfo);
        
        // The signature is URL-encoded before being quoted into the request string.
        strsign = URLEncoder.encode(strsign);
        
        // The result is the order fields, then sign="...", then sign_type="RSA"; info is final so
        // the runnable below can capture it.
        final String info = orderInfo + "&sign=\"" + strsign + "\"&" + signType;
        
        new Thread(
        		new Runnable() {
	        		public void run() {
	        			try {
	        				// 先向服务器登记订单，返回 "1" 才发起支付
	        				String strXml = AlixOrder.getInstance(null).getOrderXml(QcRequestHelper.m_strUsername);
	        				// getOrderXml reuses the outTradeNo set by the getOrderInfo call
	        				// above, so the number registered with the server matches the signed
	        				// order.
	        				String strResponse = QcRequestHelper.requestWithNet(QcRequestHelper.m_strAlixOrder + strXml, QcRequestHelper.REQUEST_STRING);
	        				
	        				// A reply other than "1", a null reply or a network failure all end in
	        				// the catch, which shows a toast and finishes.
	        				if(!strResponse.equals("1")){
	        					throw new Exception();
	        				}
	        				
	        			    // Payment must start on the UI thread; a progress dialog appears only
	        			    // when pay reports that it launched.
	        			    runOnUiThread(new Runnable(){
	        			    	public void run(){
	    	        				MobileSecurePayer msp = new MobileSecurePayer();
	    	        				boolean bRet = msp.pay(info, mHandler, AlixId.RQF_PAY, Alix.this);
	    	        				
	    	        				if (bRet) {
	    	        					// Any earlier dialog is closed first so mProgress holds at
	    	        					// most one.
	    	        					closeProgress();
	    	        					mProgress = BaseHelper.showProgress(Alix.this, null,"正在进入支付宝，请稍候", false, true);
	    	        				}
	    	        			}
	        			    });
	        			    
	        			} catch (Exception ex) {
	        				runOnUiThread(new Runnable(){
	        					public void run(){
	        						Toast.makeText(Alix.this, R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
	        					}
	        				});
	        				Alix.this.finish();
	        			}
	        		}
        		}).start();
    }
	
	/**
	 * Does nothing when no dialog is held; an exception from dismiss is only printed.
	 */
	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overrides the base callback with no action; this screen takes no data updates.
	 */
	@Override
	public void onUpdateData(Object item,int nRequestType){
	}

	/**
	 * Turns cancelling a dialog into a back-key press on the given activity, passing a null event.
	 */
	static class AlixOnCancelListener implements DialogInterface.OnCancelListener {
		Activity mcontext;

		AlixOnCancelListener(Activity context) {
			mcontext = context;
		}

		public void onCancel(DialogInterface dialog) {
			mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);

		}
	}
}
