/*
 * Shows the product passed in the "priceinfo" extra and lets the user pay for it, either through
 * the Alix activity or by opening QcBankTransferActivity, with a button that places a service
 * call. Replies come back in onActivityResult: result code 10 with an "alipay" string equal to
 * "ok", or extras carrying "xml" bytes whose respCode is "0000". Either one sets every
 * QcRequestHelper.m_authCode entry to 1 and, once the user confirms, finishes with result 10 and a
 * "pay" flag. The three Handlers share the static progress dialog. distributionHandler stores
 * parsed reply fields in the CoreProcess built in onResume, and payHandler hands received bytes to
 * PluginHelper.
 */
package com.brinora.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brinora.Model.PayProduct;
import com.brinora.PayUtils.AliPay.AliPayProduct;
import com.brinora.PayUtils.AliPay.Alix;
import com.brinora.PayUtils.AliPay.AlixOrder;
import com.brinora.PayUtils.BankPay.CoreProcess;
import com.brinora.PayUtils.BankPay.GlobalInfo;
import com.brinora.PayUtils.BankPay.Utils;
import com.brinora.QcRequestHelper;
import com.brinora.R;
import com.brinora.Util.LogFactory;
import com.unionpay.upomp.lthj.util.PluginHelper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class QcPayTypeActivity extends QcBaseActivity {
	protected Button m_btnAlipay;
	protected Button m_btnTransfer;
	protected Button m_btnService;
	protected TextView  m_txtPay;
	/**
	 * Copied from payProduct.price in onCreate. While it is zero, both pay buttons show the
	 * content_pay_auth_msg alert instead of starting a payment.
	 */
	protected int value = 0;
	/**
	 * Static, so it is shared by every instance. showProgressDialog replaces whatever dialog is
	 * still open, and stopProgressDialog dismisses it and nulls it.
	 */
	private static ProgressDialog progressDialog;
	/**
	 * Rebuilt on each onResume. parseXml writes respCode and respDesc into it and
	 * distributionHandler reads them back, so both rely on onResume having run first.
	 */
	private CoreProcess process;
	static String TAG = "alipayApp";
	public static final String CMD_PAY_PLUGIN = "cmd_pay_plugin";
	public static final String CMD_USERS_PLUGIN = "cmd_user_plugin";
	public static Bundle bundle = null;
	protected PayProduct payProduct = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_type_layout);
		// The launching intent must carry extras holding a PayProduct under "priceinfo"; name,
		// price and the price string all come from it.
		payProduct=(PayProduct) this.getIntent().getExtras().get("priceinfo");
		m_txtPay=(TextView)this.findViewById(R.id.text_paytext);		 
		 // The prefix before the name is 5 characters, so the blue span starts at index 5 and runs
		 // over the name plus the following newline. For a 4-character name it covers indices 5 to
		 // 10.
		 String paytext="开通功能："+this.payProduct.name+"\n支付金额：";
		 String paytext1=paytext+payProduct.getPriceString()+"元";
		 SpannableString ss = new SpannableString(paytext1);
		 ss.setSpan(new ForegroundColorSpan(Color.BLUE), 5,
					5+this.payProduct.name.length()+1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 // The red span starts where paytext ends, which is where the price string begins, and
		 // covers exactly that string, leaving the trailing unit character uncoloured.
		 ss.setSpan(new ForegroundColorSpan(Color.RED), 
					paytext.length(),
					paytext.length()+payProduct.getPriceString().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 m_txtPay.setText(ss);
		try {
			value = payProduct.price;
		} catch (Exception e) {
		}

		m_btnAlipay = (Button) findViewById(R.id.button_alipay);
		m_btnAlipay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The alert's positive button has an empty handler, so pressing it only closes the
				// dialog.
				if (value == 0) {
					new AlertDialog.Builder(QcPayTypeActivity.this)
							.setTitle(R.string.button_pay)
							.setMessage(R.string.content_pay_auth_msg)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int whichButton) {
										}
									}).show();
				} else {

					try {
						// The filled product is handed to AlixOrder.getInstance before Alix
						// starts, so Alix works on this order. onActivityResult branches on
						// resultCode and extras, not on request code 13.
						AliPayProduct alixproduct = new AliPayProduct();
						alixproduct.subject = "超级投顾 "+payProduct.name;// 这里变量根据不同的商品作添加
						alixproduct.price = "支付金额:"+payProduct.price;
						alixproduct.body = "开通功能:"+payProduct.name;
						alixproduct.payPrice=payProduct.getPriceString();
						alixproduct.payType = payProduct.productId; 
						
						alixproduct.resId = 30;//这里使用默认的图标
						//不同的订单生成不同的实例
						AlixOrder.getInstance(alixproduct);
						Intent intent = new Intent();
						intent.setClass(QcPayTypeActivity.this, Alix.class);
						QcPayTypeActivity.this.startActivityForResult(intent, 13);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}
		});

		m_btnTransfer = (Button) findViewById(R.id.button_bank_transfer);
		m_btnTransfer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				if (value == 0) {
					new AlertDialog.Builder(QcPayTypeActivity.this)
							.setTitle(R.string.button_pay)
							.setMessage(R.string.content_pay_auth_msg)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int whichButton) {
										}
									}).show();
				} else {
					// Passes the same PayProduct under the same "priceinfo" key, and uses
					// startActivity, so this screen gets no result back from the transfer.
					Intent intent=new Intent();
					Bundle b=new Bundle();
					b.putSerializable("priceinfo", payProduct);
					intent.putExtras(b);
					intent.setClass(QcPayTypeActivity.this, QcBankTransferActivity.class);
					QcPayTypeActivity.this.startActivity(intent);
				}
			}
		});

		m_btnService = (Button) findViewById(R.id.btnHfservice);
		// The label prefix is 5 characters, so the coloured span runs from index 5 to the end and
		// covers only the number taken from R.string.service_num.
		String showText = "服务热线:" + getResources().getString(R.string.service_num);
		SpannableString sp = new SpannableString(showText);
		sp.setSpan(new ForegroundColorSpan(Color.rgb(0xd7, 0x14, 0x40)), 5,
				showText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		m_btnService.setText(sp);
		m_btnService.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				try {
					// Any exception from starting the call intent, for example when no activity
					// can handle it, shows a toast instead.
					Intent callIntent = new Intent(
							"android.intent.action.CALL", Uri
									.parse("tel:4000000000"));
					startActivity(callIntent);
				} catch (Exception e) {
					Toast.makeText(QcPayTypeActivity.this, "您的设备无法呼出电话",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	@Override
	public void onUpdateData(Object data, int nRequestType) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			// This is the Alix path, taken only when the result code is 10. An "alipay" value
			// other than "ok" is shown as the alert text, and a missing value does nothing.
			if(bundle!=null&&resultCode==10){
				String alipay=bundle.getString("alipay");
				if (alipay!=null&&alipay.equals("ok")) {		
					// Every auth code is unlocked before the dialog appears, so the access is
					// granted even if the user never presses the button.
					for (int i = 0; i < QcRequestHelper.m_authCode.length; i++) {
						QcRequestHelper.m_authCode[i] = 1;
					}
					new AlertDialog.Builder(QcPayTypeActivity.this)
							.setTitle(R.string.app_name)
							.setMessage(R.string.content_pay_success)
							.setPositiveButton(
									"确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// Confirming returns result 10 with "pay" set to true
											// and raises fromPayTypeToShop before this activity
											// closes.
											resetValues();
											Intent retIntent = new Intent();
											retIntent.setClass(
													QcPayTypeActivity.this,
													QcShopActivity.class);
											retIntent
													.putExtra("pay", true);
											QcPayTypeActivity.this.setResult(10, retIntent);
											QcRequestHelper.fromPayTypeToShop=true;
											QcPayTypeActivity.this.finish();
										}
									}).show();
					
				}
				else if(alipay!=null ){		
					Utils.showAlertDialog(QcPayTypeActivity.this, alipay);
				}
			}
			else	if(bundle!=null){
				byte[] xml = bundle.getByteArray("xml");
				LogFactory.e(new String(xml));
				String respCode = parseUnionPayBackData(xml);
				// Only "0000" counts as success. Any other code, or a null from the parser, falls
				// through with no message.
				if (respCode != null && "0000".equals(respCode)) {
					for (int i = 0; i < QcRequestHelper.m_authCode.length; i++) {
						QcRequestHelper.m_authCode[i] = 1;
					}
					new AlertDialog.Builder(QcPayTypeActivity.this)
							.setTitle(R.string.app_name)
							.setMessage(payProduct.name+"支付成功")
							.setPositiveButton(
									"确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											resetValues();
											Intent retIntent = new Intent();
											retIntent.setClass(
													QcPayTypeActivity.this,
													QcShopActivity.class);
											retIntent
													.putExtra("pay", true);
											QcPayTypeActivity.this.setResult(10, retIntent);
											QcRequestHelper.fromPayTypeToShop=true;
											QcPayTypeActivity.this.finish();
										}
									}).show();
					
				}
			}

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Runs every time the activity leaves the foreground, including while Alix or the bank
		// transfer screen is shown.
		GlobalInfo.isShopButtonChecked = true;
	}
	private void resetValues() {
	}
    @Override
	protected void onResume() {
		super.onResume();
		 process = new CoreProcess(this);
	}

	/**
	 * Walks the start tags and returns the trimmed text of the first tag named respCode, matched
	 * without regard to case. For example, <r><respCode> 0000 </respCode></r> yields "0000". It
	 * returns null if no such tag exists or parsing throws.
	 */
	private String parseUnionPayBackData(byte[] xml) {
		try {
			InputStream inStream = new ByteArrayInputStream(xml);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inStream, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG: {
					String tagName = parser.getName();
					if (tagName.equalsIgnoreCase("respCode")) {
						return parser.nextText().trim();
					}
					break;
				}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Closes the progress dialog, then loads the reply into process. An alert with respDesc
	 * appears unless respCode is "0000". Tags missing from the reply leave the values process
	 * already held.
	 */
	private Handler distributionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			stopProgressDialog();
			if (msg.obj != null) {
				String din = (String) msg.obj;
				parseXml(din);
				
				if (!"0000".equals(process.respCode)) {
					Utils.showAlertDialog(QcPayTypeActivity.this, process.respDesc);
				}

			}
		}

	};

	/**
	 * Closes the progress dialog and shows msg.obj, when present, as the alert text.
	 */
	private Handler errorDistributionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			stopProgressDialog();
			if (msg.obj != null) {
				String content = (String) msg.obj;
				Utils.showAlertDialog(QcPayTypeActivity.this,
						content);
			}
		}

	};

	/**
	 * The dialog cannot be cancelled, so only stopProgressDialog, called from the handlers,
	 * removes it.
	 */
	public void showProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在处理，请稍候...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Unlike parseUnionPayBackData, this keeps scanning to the end of the document, so a later
	 * respCode or respDesc overwrites an earlier one, and it does not trim the text.
	 */
	public void parseXml(String buffer) {
		try {
			ByteArrayInputStream inStream = new ByteArrayInputStream(buffer
					.getBytes());
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inStream, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG: {
					String tagName = parser.getName();
					if (tagName.equalsIgnoreCase("respCode")) {
						process.respCode = parser.nextText();
					}
					if (tagName.equalsIgnoreCase("respDesc")) {
						process.respDesc = parser.nextText();
					}
				}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * what 1 carries the order bytes, which are launched into the plugin as a live pay command
	 * with "test" set to false. what 2 reports a network failure. Other values are ignored and
	 * leave the dialog open.
	 */
	private Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case 1:
					byte[] data = (byte[]) msg.obj;
					Bundle mbundle = new Bundle();
					mbundle.putByteArray("xml", data);
					mbundle.putString("action_cmd", GlobalInfo.CMD_PAY_PLUGIN);
					mbundle.putBoolean("test", false);
					PluginHelper.LaunchPlugin(QcPayTypeActivity.this, mbundle);
					stopProgressDialog();
					break;
				case 2:
					stopProgressDialog();
					Utils.showAlertDialog(QcPayTypeActivity.this, "支付失败，请检查您的网络连接后重新支付");
					break;
				}
			}
		}
	};

}
