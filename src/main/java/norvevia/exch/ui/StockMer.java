/*
 * Lets the user pick a broker and saves that broker's settings into the shared AppSession.
 * queryMerchants sends the list request; its reply stores the entries in merchants and posts the
 * record count to recordHandler. showMerchantNames fills the list from merchants. A tap sends a
 * detail request for the chosen entry, and that reply overwrites the session's broker fields,
 * resets both sessions and shows a confirmation. The requesting flag keeps taps from sending
 * another detail request while one is out.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.cyvodor.stock.trade.AppConstants;
import com.cyvodor.stock.trade.BlockBackKeyListener;
import com.cyvodor.stock.trade.Logger;
import com.cyvodor.stock.trade.TradePacket;
import com.cyvodor.stock.trade.ExchangeCallback;
import com.cyvodor.stock.trade.StockMerConfirmListener;
import com.cyvodor.stock.trade.StockMerExitListener;
import com.cyvodor.stock.trade.StockMerHandler;
import com.cyvodor.stock.trade.StockMerKeyListener;
import com.cyvodor.stock.trade.StockMerProceedListener;
import com.cyvodor.stock.trade.StockMerThread;
import com.cyvodor.stock.trade.StockMerTimeoutTask;
import com.cyvodor.stock.trade.StockMerUpdateHandler;
import com.cyvodor.stock.trade.StockMerWirelessSettingsListener;
import com.cyvodor.stock.trade.AppSession;
import com.cyvodor.stock.trade.TradeUtil;
import com.trade.lthj.link.Lthjlink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import norvevia.exch.protocol.CmdStockMer;
import norvevia.exch.protocol.CmdStockMerInfo;
import norvevia.tradeProxy;

/**
 * Broker selection screen. It loads the broker list over quoteSessionB and shows the names. When a
 * broker is picked, it fetches that broker's settings into AppSession.
 */
public class StockMer extends Activity implements AdapterView.OnItemClickListener, ExchangeCallback {
	/**
	 * Starts true and is cleared by any response, including a null one.
	 */
	public boolean errorFlag = true;
	AlertDialog alertDialog;
	public DialogInterface.OnKeyListener alertKeyListener = new StockMerKeyListener(this);
	AlertDialog.Builder errorDialogBuilder;
	AlertDialog errorDialog;
	/**
	 * Returned by getHandler.
	 */
	private Handler handler = new StockMerHandler(this);
	/**
	 * Receives the record count after a broker list reply.
	 */
	private Handler recordHandler = new StockMerUpdateHandler(this);
	private ListView listView = null;
	/**
	 * Broker entries as name:id strings: showMerchantNames shows the part before the first colon,
	 * and onItemClick sends the part after it.
	 */
	private Vector merchants;
	public ProgressDialog progressDialog;
	/**
	 * True while a request is out, and onItemClick ignores taps then. A list reply, a failed send,
	 * errorExchCallBack and showAlertDialog clear it.
	 */
	private boolean requesting = false;
	private AlertDialog.Builder dialogBuilder;

	
	public static Handler getHandler(StockMer stockmer) {
		return stockmer.handler;
	}

	private void queryMerchants() {
		try {
			// The timeout task is posted 20 seconds ahead, before sending, on a Handler bound to
			// the calling thread.
			new Handler().postDelayed(new StockMerTimeoutTask(this), 20000L);
			CmdStockMer cmdstockmer = new CmdStockMer();
			AppSession.getInstance().fillRequest(cmdstockmer);
			requesting = true;
			showProgressDialog();
			AppSession.getInstance().quoteSessionB.sendRequest(cmdstockmer, this);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Lists the first i entries by name, where i is the count from the reply; an empty merchants
	 * gives an empty list. Nothing changes while merchants is null.
	 */
	private void showMerchantNames(int i) {
		Vector vector = merchants;
		if (merchants != null) {
			ArrayList arraylist = new ArrayList();
			if (vector != null && vector.size() > 0) {
				for (int j = 0; j < i; j++) {
					HashMap hashmap = new HashMap();
					hashmap.put("ItemTitle", (String) TradeUtil.split((String) merchants.elementAt(j), ':').elementAt(0));
					arraylist.add(hashmap);
				}
			}

			SimpleAdapter simpleadapter = new SimpleAdapter(this, arraylist, Lthjlink.getLayoutxct_lthj_informationlist(), new String[] { "ItemTitle" }, new int[] { Lthjlink.getIdxct_lthj_ItemTitle() });
			listView.setAdapter(simpleadapter);
			listView.postInvalidate();
		}
	}

	public static void showMerchantNamesOf(StockMer stockmer, int i) {
		stockmer.showMerchantNames(i);
	}

	public static void queryMerchantsOf(StockMer stockmer) {
		stockmer.queryMerchants();
	}

	/**
	 * Clears requesting and the progress dialog before showing the message, so a later tap can
	 * send again.
	 */
	@Override
	public void errorExchCallBack(String s) {
		requesting = false;
		stopWait();
		showAlertDialog(s);
	}

	/**
	 * Passes stateR to a new tradeProxy, and opens LoadDepart with isSystemSet only once stateG is
	 * 1, which the broker detail reply sets.
	 */
	public void getDepart() {
		tradeProxy tProxy=new tradeProxy();
		tProxy.setImsgfalg(AppSession.getInstance().stateR);
		if (AppSession.getInstance().stateG == 1) {
			Intent intent = new Intent();
			Bundle b=new Bundle();
			b.putBoolean("isSystemSet", true);
			intent.putExtras(b);
			intent.setClass(this, LoadDepart.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(Lthjlink.getLayoutxct_lthj_information());
		listView = (ListView) findViewById(Lthjlink.getIdxct_lthj_MyListView());
		listView.setOnItemClickListener(this);
		setTitle("券商列表");
		new StockMerThread(this).start();
	}

	@Override
	/**
	 *选择券商
	 *
	 */
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
	{
		try {
			// Taps are ignored while a request is out. A tap before the list has loaded meets a
			// null merchants, and the resulting exception is only logged.
			if (!requesting && i >= 0) {
				CmdStockMerInfo merchantInfo = new CmdStockMerInfo();
				String merId = (String) merchants.elementAt(i);
				// Example: "abc:42" sends merId "42"; an entry with no colon sends the whole
				// string, because indexOf returns -1.
				merId = merId.substring(merId.indexOf(":") + 1, merId.length());
				merchantInfo.merId = merId;
				AppSession.getInstance().fillRequest(merchantInfo);

				try {
					requesting = true;
					showProgressDialog();
					AppSession.getInstance().quoteSessionB.sendRequest(merchantInfo, this);
				} catch (Exception e) {
					e.printStackTrace();
					// A failed send clears the flag and the progress dialog, so the next tap can
					// retry.
					requesting = false;
					stopWait();
				}
			}
		} catch (Exception e) {
			Logger.log("---StockMer-onItemClick-e=" + e);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the login screen with the stored default login mode and closes this one.
		// Returning true for every key keeps all keys from the default handling.
		if (android.view.KeyEvent.KEYCODE_BACK == keyCode) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("LoginMode", AppSession.getInstance().stateQ);
			intent.putExtras(bundle);
			intent.setClass(this, TradeLoginActv.class);
			startActivity(intent);
			finish();
		}

		return true;
	}

	@Override
	public void responseExchCallBack(final TradePacket exch) {
		try {
			errorFlag = false;
			stopWait();

			// A null reply resets the list session and shows a retry message.
			if (exch == null) {
				AppSession.getInstance().quoteSessionB.resetSession();
				showAlertDialog("联网错误,请重试!");
			} else {
				if (exch instanceof CmdStockMer) {
					requesting = false;
					CmdStockMer cmdstockmer = (CmdStockMer) exch;

					// A zero record count leaves merchants and the list unchanged.
					if (cmdstockmer.m_sRecordNum != 0) {
						merchants = cmdstockmer.m_vecData;
						Message msg = new Message();
						msg.obj = cmdstockmer.m_sRecordNum;
						recordHandler.sendMessage(msg);
					}
				}

				if (exch instanceof CmdStockMerInfo) {
					CmdStockMerInfo cmdStockMerInfo = (CmdStockMerInfo) exch;
					// stateG 1 marks that a broker has been chosen; getDepart checks it.
					AppSession.getInstance().stateG = 1;
					AppSession.getInstance().stateH = cmdStockMerInfo.m_isDepart;
					AppSession.getInstance().stateK = cmdStockMerInfo.m_isArea;
					AppSession.getInstance().stateL = cmdStockMerInfo.m_isAccType;
					AppSession.getInstance().sessionType = cmdStockMerInfo.m_deaultAccType; // 默认交易类型
					AppSession.getInstance().stateN = cmdStockMerInfo.m_isLoginType;
					AppSession.getInstance().stateQ = cmdStockMerInfo.m_deaultLoginType;
					String accTypeList = cmdStockMerInfo.m_AccTypeList.toString();
					// The account type list's string form loses its first and last characters and
					// is trimmed; for example "[a, b]" becomes "a, b".
					AppSession.getInstance().brokerName = accTypeList.substring(1, accTypeList.length() - 1).trim(); 
					// Takes the 256 characters from index 8. A shorter m_merKeyData throws, the
					// catch only logs, and the fields above stay set.
					AppSession.getInstance().lastAccountNumber = cmdStockMerInfo.m_merKeyData.substring(8, 264); 
					AppSession.getInstance().stateR = cmdStockMerInfo.m_isImsi;
					AppSession.getInstance().merchantName = cmdStockMerInfo.m_merName;
					AppSession.getInstance().merchantId = cmdStockMerInfo.m_merId;
					AppSession.getInstance().brokerId = cmdStockMerInfo.m_telephoneList;
					AppSession.getInstance().netUserName = cmdStockMerInfo.m_addInfoData; 

					// Department and bill fields from the previous broker are cleared,
					// networkReady is dropped, and quoteSessionA starts a new key exchange.
					AppSession.getInstance().exchMoneyBillno = "";
					AppSession.getInstance().departmentName = "";
					AppSession.getInstance().departmentId = "";
					AppSession.getInstance().networkReady = false;
					AppSession.getInstance().quoteSessionA.initKeyExchange(true);
					AppSession.getInstance().quoteSessionB.resetSession();
					// showAlertDialog also clears requesting, which re-enables taps after a detail
					// reply.
					showAlertDialog("您选择了" + cmdStockMerInfo.m_merName + "，保存成功!");
				}
			}
		} catch (Exception e) {
			Logger.log("---StockMer-responseExchCallBack-e=" + e);
		}
	}

	public void showAlertDialog(String s) {
		try {
			
			int indexOfErrorCode=s.indexOf("错误代码");
			// Skips the four-character marker and one more character, then compares the next three
			// characters with errorCode408. A match adds a network settings button. A message too
			// short for this gets the plain dialog.
			if(indexOfErrorCode!=-1&&s.length()>=indexOfErrorCode+8&&AppConstants.errorCode408.equals(s.substring(indexOfErrorCode+5, indexOfErrorCode+8))){
				dialogBuilder = (new AlertDialog.Builder(this)).setTitle("提示");
				dialogBuilder.setMessage(s).setPositiveButton("确定", new StockMerConfirmListener(this)).setNegativeButton("网络设置", new StockMerWirelessSettingsListener(this));
			}else{
				dialogBuilder = (new AlertDialog.Builder(this)).setTitle("提示");
				dialogBuilder.setMessage(s).setPositiveButton("确定", new StockMerProceedListener(this));
			}

			alertDialog = dialogBuilder.create();
			alertDialog.show();
			// While the dialog is up, keys go to BlockBackKeyListener.
			alertDialog.setOnKeyListener(new BlockBackKeyListener(this));
			requesting = false;
		} catch (Exception e) {
			Logger.log("---showAlertDialog-e=" + e);
		}
	}

	public void showAlertDialogError(String s) {
		try {
			// The builder is made once and reused; each call sets a new message and exit button.
			if (errorDialogBuilder == null) {
				errorDialogBuilder = new AlertDialog.Builder(this);
			}
			errorDialogBuilder.setTitle("提示");
			errorDialogBuilder.setMessage(s).setPositiveButton("确定", new StockMerExitListener(this));
			errorDialog = errorDialogBuilder.create();
			errorDialog.show();
			errorDialog.setOnKeyListener(alertKeyListener);
		} catch (Exception e) {
			Logger.log("--------------e=" + e);
		}
	}

	public void showProgressDialog() {
		// Indeterminate and cancelable, with the shared key listener.
		progressDialog = ProgressDialog.show(this, "请稍等片刻...", "正在获取券商数据...", true);
		progressDialog.setCancelable(true);
		progressDialog.setOnKeyListener(alertKeyListener);
	}

	public void stopWait() {
		// Nulling the field after dismiss makes repeated calls do nothing.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
