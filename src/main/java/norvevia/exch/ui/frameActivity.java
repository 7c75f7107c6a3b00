/*
 * Hosts the trading screens as embedded child activities inside one container, and drives them
 * from a row of bottom buttons plus an about image. onClick swaps the child window through the
 * LocalActivityManager, reads the child's current sub-tab, refreshes that sub-tab's data and
 * restyles the buttons. As a TradeCallback it sends error text to a toast or dialog and puts
 * type-40 query results into the PMLightL marquee; a thread started in onCreate and an optional
 * 60-second timer issue those queries. The static instance, the shared dialog fields and the
 * progress dialog are all set or used across methods, so onCreate must run before any dialog or
 * tab method.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvodor.stock.trade.Logger;
import com.cyvodor.stock.trade.FeedbackDialogListener;
import com.cyvodor.stock.trade.ServiceAgreementDialogListener;
import com.cyvodor.stock.trade.TradeHelpDialogListener;
import com.cyvodor.stock.trade.FrameOkListener;
import com.cyvodor.stock.trade.FrameDismissListener;
import com.cyvodor.stock.trade.WirelessSettingsListener;
import com.cyvodor.stock.trade.FrameNoOpListener;
import com.cyvodor.stock.trade.FrameRequestPmdThread;
import com.cyvodor.stock.trade.FrameMessageHandler;
import com.cyvodor.stock.trade.FrameMenuKeyListener;
import com.cyvodor.stock.trade.TradeCallback;
import com.cyvodor.stock.trade.QuitConfirmListener;
import com.cyvodor.stock.trade.CancelListener;
import com.cyvodor.stock.trade.ConfirmListener;
import com.cyvodor.stock.trade.DismissListener;
import com.cyvodor.stock.trade.ExitOkListener;
import com.cyvodor.stock.trade.ResultOkListener;
import com.cyvodor.stock.trade.StockQueryPacket;
import com.cyvodor.stock.trade.BackKeyListener;
import com.cyvodor.stock.trade.InitiateClickListener;
import com.cyvodor.stock.trade.PmdRequestTask;
import com.cyvodor.stock.trade.AppConstants;
import com.cyvodor.stock.trade.QuoteMediator;
import com.cyvodor.stock.trade.AppSession;
import com.cyvodor.stock.trade.AbstractPacketHandler;
import com.cyvodor.stock.trade.VectorHolder;
import com.trade.lthj.link.Lthjlink;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import lthj.exchangestock.NineGridActv;

/**
 *交易的界面入口，显示四个大的功能
 **/
public class frameActivity extends ActivityGroup implements View.OnClickListener, TradeCallback
{
	/**
	 * Assigned in both onCreate branches before any tab switch; it keeps the embedded children
	 * under the ids "newbuy", "QueryMoney", "TradeTransfer" and "CheckRecord".
	 */
	public LocalActivityManager manager;
	/**
	 * Set by onClick to the child instance that matches the selected sub-tab; it can be null if
	 * that child has not yet set its static instance.
	 */
	public Activity currentActivity = null;
	/**
	 * Read and cleared only in the entrust branch of onClick: when true, the today-entrust sub-tab
	 * is shown without refreshData, and the flag always goes back to false afterwards.
	 */
	public boolean isChangeTab = false;
	// 全局变量
	public static frameActivity instance = null;
	/**
	 * Assigned from getWindowManager in onCreate; it is static so other classes can reach it
	 * without a reference to this activity.
	 */
	public static WindowManager win;
	/**
	 * The marquee view; its timer task is cancelled in onDestroy, while responseCallBack writes to
	 * it through PMLightL.instance.
	 */
	private PMLightL light;

	/**
	 * Five of these buttons are wired to this activity in onCreate; quotButton is matched by
	 * reference in onClick and the rest by view id.
	 */
	private Button quotButton, entrustButton, queryButton, yinZhengButton, recordButton, logoutButton;
	private ImageView aboutImage;
	public LinearLayout container; // 存放功能的容器
	private TabHost newBuySellTabHost, queryMoneyTabHost, transferTabHost;

	/**
	 * Every dialog method overwrites these two fields, so they refer only to the most recently
	 * built dialog.
	 */
	private AlertDialog.Builder dialogBuilder;
	private AlertDialog dialog;
	public TimerTask aTimerTask;
	private Timer timer;

	/**
	 * ARGB text colour for the buttons that are not selected; the selected button gets opaque
	 * white, 0xFFFFFFFF.
	 */
	private int unselectedColor = 0xFF5B5B60;

	/**
	 * Receives the delayed what=1 message from statusBarMessage, whose obj is the
	 * NotificationManager.
	 */
	private Handler handler = new FrameMessageHandler(this);

	/**
	 * Static access to a given activity's private handler, for code that holds the activity but
	 * not the field.
	 */
	public static Handler getHandler(frameActivity object)
	{
		return object.handler;
	}

	/**
	 * Runs the same switching as a tap by looking up the view and handing it to onClick; the id
	 * must belong to a Button in this layout.
	 */
	public void clickButton(int id)
	{
		Button btn = (Button) findViewById(id);
		onClick(btn);
	}

	public void closeApp()
	{
		finish();
	}

	@Override
	public void errorCallBack(String msg)
	{
		// Messages that contain AppConstants.toastMarker become a centred toast; all other text
		// goes to showAlertDialogNet, which may offer network settings.
		int num = msg.indexOf(AppConstants.toastMarker);
		if (num != -1)
			showToast(msg);
		else
			showAlertDialogNet(msg);
	}

	public void exitProcess()
	{
		// Quit confirmation: the positive button triggers InitiateClickListener and the negative
		// one CancelListener; the key listener is attached after show.
		dialogBuilder = new AlertDialog.Builder(instance);
		dialogBuilder.setTitle("退出交易").setMessage(Lthjlink.getStringxct_lthj_app_quitNotice_msg()).setPositiveButton(Lthjlink.getStringxct_lthj_str_ok(),
				new InitiateClickListener(this)).setNegativeButton(Lthjlink.getStringxct_lthj_str_no(), new CancelListener(this));
		dialog = dialogBuilder.create();
		dialog.show();
		dialog.setOnKeyListener(alertKeyListener);
	}

	public TabHost getNewBuySellTabHost()
	{
		return newBuySellTabHost;
	}

	public TabHost getQueryMoneyTabHost()
	{
		return queryMoneyTabHost;
	}

	public TabHost getTransferTabHost()
	{
		return transferTabHost;
	}

	@Override
	public void onClick(View v)
	{
		// Every branch runs inside this try, so an exception partway through a switch is only
		// logged and the earlier steps of that switch stay in effect.
		try
		{
			if (v == quotButton)
			{
				quitHQ();
			}
			else if (v.getId() == Lthjlink.getIdxct_lthj_entrustButton())
			{
				// Clearing first means the container holds exactly one child window after addView.
				container.removeAllViews();
				Intent intent = new Intent(this, NewBuyActiv.class);
				Window window = manager.startActivity("newbuy", intent);
				container.addView(window.getDecorView());

				// The tab index is read after the child starts, so the sub-tab shown last time is
				// restored; for example, with tab 1 currentActivity becomes NewSellActiv.instance
				// and radio_button1 is checked.
				int tabindex = NewBuyActiv.instance.tabHost.getCurrentTab();
				Logger.log("---tabindex=" + tabindex);
				if (tabindex == 0)
				{
					currentActivity = NewBuyActiv.instance;
					if (NewBuyActiv.instance != null)
					{
						if (NewBuyActiv.instance.stkCode != null)
							NewBuyActiv.instance.stkCode.clearFocus();
					}
					// Checking the radio button that matches the tab keeps the child's radio group
					// in step with its TabHost.
					NewBuyActiv.instance.main_radio.check(Lthjlink.getIdxct_lthj_radio_button0());
				}
				else if (tabindex == 1)
				{
					currentActivity = NewSellActiv.instance;
					if (NewSellActiv.instance != null)
					{
						if (NewSellActiv.instance.stkCode != null)
							NewSellActiv.instance.stkCode.clearFocus();
					}
					NewBuyActiv.instance.main_radio.check(Lthjlink.getIdxct_lthj_radio_button1());
				}
				else if (tabindex == 2)
				{
					currentActivity = TodayEntrust.instance;
					// When isChangeTab is set, the today-entrust list is shown as it is, with no
					// new request.
					if (!instance.isChangeTab)
					{
						currentActivity = TodayEntrust.instance;
						if (TodayEntrust.instance != null)
						{
							TodayEntrust.instance.refreshData();
						}
					}
					NewBuyActiv.instance.main_radio.check(Lthjlink.getIdxct_lthj_radio_button2());
				}
				instance.isChangeTab = false;

				// The same four-button restyle appears in each switching branch: the chosen button
				// gets white text and its own drawable, and the other three get unselectedColor
				// and their alternate drawables.
				entrustButton.setTextColor(0xFFFFFFFF);
				queryButton.setTextColor(unselectedColor);
				yinZhengButton.setTextColor(unselectedColor);
				recordButton.setTextColor(unselectedColor);
				entrustButton.setBackgroundResource(Lthjlink.getDrawablexct_lthj_trust());
				queryButton.setBackgroundResource(Lthjlink.getDrawablexct_lthj_queryselected());
				yinZhengButton.setBackgroundResource(Lthjlink.getDrawablexct_lthj_transferselected());
				recordButton.setBackgroundResource(Lthjlink.getDrawablexct_lthj_recordtselected());
			}
			else if (v.getId() == Lthjlink.getIdxct_lthj_queryButton())
			{
				container.removeAllViews();
				Intent intent = new Intent(this, QueryMoneyActivity.class);
				Window window = manager.startActivity("QueryMoney", intent);
				container.addView(window.getDecorView());

				// Each query sub-tab starts its own request when shown: money data for 0, stock
				// holdings refresh for 1, history data for 2.
				int tabindex = QueryMoneyActivity.instance.tabHost.getCurrentTab();
				if (tabindex == 0)
				{
					currentActivity = QueryMoneyActivity.instance;
					if (QueryMoneyActivity.instance != null)
					{
						QueryMoneyActivity.instance.requestMoneyData();
					}
					QueryMoneyActivity.instance.main_radio.check(Lthjlink.getIdxct_lthj_radio_button0());
				}
				else if (tabindex == 1)
				{
					currentActivity = QueryStock.instance;
					if (QueryStock.instance != null)
					{
						QueryStock.instance.refreshData();
					}
					QueryMoneyActivity.instance.main_radio.check(Lthjlink.getIdxct_lthj_radio_button1());
				}
				else if (tabindex == 2)
				{
					currentActivity = QueryHistoryForm.instance;
					if (QueryHistoryForm.instance != null)
					{
						// The first-use hint is hidden once isfirstPromt is false, before the
						// history request is sent.
						if (QueryHistoryForm.instance.firstPromt != null && !QueryHistoryForm.instance.isfirstPromt)
							QueryHistoryForm.instance.firstPromt.setVisibility(View.GONE);
						QueryHistoryForm.instance.requestData();
					}
					QueryMoneyActivity.instance.main_radio.check(Lthjlink.getIdxct_lthj_radio_button2());
				}

				entrustButton.setTextColor(unselectedColor);
				queryButton.setTextColor(0xFFFFFFFF);

				yinZhengButton.setTextColor(unselectedColor);
				recordButton.setTextColor(unselectedColor);
				entrustButton.setBackgroundResource(Lthjlink.getDrawablexct_lthj_trustselected());
				queryButton.setBackgroundResource(Lthjlink.getDrawablexct_lthj_query());
				yinZhengButton.setBackgroundResource(Lthjlink.getDrawablexct_lthj_transferselected());
				recordButton.setBackgroundResource(Lthjlink.getDrawablexct_lthj_recordtselected());
			}
			else if (v.getId() == Lthjlink.getIdxct_lthj_yinZhengButton())
			{
				// stateB 0 shows a "coming soon" notice and 1 opens the transfer screen; any other
				// value does nothing.
				if (AppSession.getInstance().stateB == 0)
				{
					showAlertDialog("提示", "您好，该功能即将上线，紧张内测中，敬请期待！");
				}
				else if (AppSession.getInstance().stateB == 1)
				{
					container.removeAllViews();
					Intent intent = new Intent(this, ToTradeActivity.class);
					Window window = manager.startActivity("TradeTransfer", intent);
					container.addView(window.getDecorView());
					int tabindex = ToTradeActivity.instance.tabHost.getCurrentTab();
					if (tabindex == 0)
					{
						currentActivity = ToTradeActivity.instance;
						if (ToTradeActivity.instance != null)
						{
							// Clearing focus on the bank password field stops it from opening the
							// soft keyboard when the screen comes back.
							if (ToTradeActivity.instance.bankPwdET != null)
								ToTradeActivity.instance.bankPwdET.clearFocus();
						}
						ToTradeActivity.instance.main_radio.check(Lthjlink.getIdxct_lthj_radio_button0());
					}
					else if (tabindex == 1)
					{
						currentActivity = ToBankActivity.instance;
						if (ToBankActivity.instance != null)
						{
							if (ToBankActivity.instance.bankPwdET != null)
								ToBankActivity.instance.bankPwdET.clearFocus();
						}
						ToTradeActivity.instance.main_radio.check(Lthjlink.getIdxct_lthj_radio_button1());
					}
					else if (tabindex == 2)
					{
						currentActivity = TransferInfoActivity.instance;
						if (TransferInfoActivity.instance != null)
						{
							TransferInfoActivity.instance.requestData();
						}
						ToTradeActivity.instance.main_radio.check(Lthjlink.getIdxct_lthj_radio_button2());
					}
					entrustButton.setTextColor(unselectedColor);
					queryButton.setTextColor(unselectedColor);
					yinZhengButton.setTextColor(0xFFFFFFFF);
					recordButton.setTextColor(unselectedColor);

					entrustButton.setBackgroundResource(Lthjlink.getDrawablexct_lthj_trustselected());
					queryButton.setBackgroundResource(Lthjlink.getDrawablexct_lthj_queryselected());
					yinZhengButton.setBackgroundResource(Lthjlink.getDrawablexct_lthj_transfer());
					recordButton.setBackgroundResource(Lthjlink.getDrawablexct_lthj_recordtselected());
				}
			}
			else if (v.getId() == Lthjlink.getIdxct_lthj_recordButton())
			{
				// stateA 1 opens the record screen and 0 shows the "coming soon" notice; any other
				// value leaves the screen as it is.
				if (AppSession.getInstance().stateA == 1)
				{
					container.removeAllViews();
					Intent intent = new Intent(this, CheckRecordActivity.class);
					Window window = manager.startActivity("CheckRecord", intent);
					container.addView(window.getDecorView());
					// The record screen has no sub-tabs, so its single instance becomes
					// currentActivity directly.
					currentActivity = CheckRecordActivity.instance;
					entrustButton.setTextColor(unselectedColor);
					queryButton.setTextColor(unselectedColor);
					yinZhengButton.setTextColor(unselectedColor);
					recordButton.setTextColor(0xFFFFFFFF);

					entrustButton.setBackgroundResource(Lthjlink.getDrawablexct_lthj_trustselected());
					queryButton.setBackgroundResource(Lthjlink.getDrawablexct_lthj_queryselected());
					yinZhengButton.setBackgroundResource(Lthjlink.getDrawablexct_lthj_transferselected());
					recordButton.setBackgroundResource(Lthjlink.getDrawablexct_lthj_record());
				}
				else if (AppSession.getInstance().stateA == 0)
				{
					showAlertDialog("提示", "您好，该功能即将上线，紧张内测中，敬请期待！");
				}
			}
			else if (v.getId() == Lthjlink.getIdxct_lthj_logoutButton())
			{
				exitProcess();
			}
			else if (v.getId() == Lthjlink.getIdxct_lthj_about())
			{
				// The version comes from NineGridActv's app string; showAboutDialog finds its link
				// targets by searching this text, so the site and phone lines must keep their
				// current form.
				String msg = "示例宝手机交易.掌股专家\n";
				msg += "版本号:" + NineGridActv.instance.getAppString(Lthjlink.getStringxct_lthj_app_version()) + "\n\n";
				showAboutDialog("关于示例宝", msg + "客服电话:\n" + "400-555-0100\n\n" + "示例宝官方网站：\nwww.stocktrade.example\n\n" + "本服务由示例科技集团提供\n\n" + "版权所有：\n示例科技集团\n" + "2002-2012保留所有权利");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("---framActivity--onClick-e=" + e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// instance and progressDialog are set first because the dialog methods, and children
		// started below, use them.
		instance = this;
		progressDialog = new ProgressDialog(instance);
		win = this.getWindowManager();
		// 设置输入模式
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// A window feature has to be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Lthjlink.getLayoutxct_lthj_frame_portrait()); // 加载布局文件

		// 行情按钮
		quotButton = (Button) findViewById(Lthjlink.getIdxct_lthj_quotButton());
		quotButton.setOnClickListener(this);
		quotButton.setTextColor(unselectedColor);

		// 交易按钮
		entrustButton = (Button) findViewById(Lthjlink.getIdxct_lthj_entrustButton());
		entrustButton.setOnClickListener(this);

		// 查询按钮
		queryButton = (Button) findViewById(Lthjlink.getIdxct_lthj_queryButton());
		queryButton.setOnClickListener(this);

		// 转账按钮
		yinZhengButton = (Button) findViewById(Lthjlink.getIdxct_lthj_yinZhengButton());
		yinZhengButton.setOnClickListener(this);

		// 记录按钮
		recordButton = (Button) findViewById(Lthjlink.getIdxct_lthj_recordButton());
		recordButton.setOnClickListener(this);

		// 退出按钮
		logoutButton = (Button) findViewById(Lthjlink.getIdxct_lthj_logoutButton());
		logoutButton.setOnClickListener(this);
		logoutButton.setTextColor(unselectedColor);
		// about按钮
		aboutImage = (ImageView) findViewById(Lthjlink.getIdxct_lthj_about());
		aboutImage.setOnClickListener(this);

		container = (LinearLayout) findViewById(Lthjlink.getIdxct_lthj_theWholeLinearLayout());
		// Emptied so that the child window added below is the only content.
		container.removeAllViews();

		// 跑马灯
		light = (PMLightL) findViewById(Lthjlink.getIdxct_lthj_light());

		// Extras from the launching intent are passed on to NewBuyActiv; getInt gives 0 when
		// buySellFlag is missing, so neither initView branch runs and no sub-tab is checked here.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			Intent intent = new Intent(this, NewBuyActiv.class);
			intent.putExtras(bundle);
			manager = this.getLocalActivityManager();
			Window window = manager.startActivity("newbuy", intent);
			container.addView(window.getDecorView());

			int buySellFlag = bundle.getInt("buySellFlag");
			if (buySellFlag == 1)
			{
				NewBuyActiv.instance.main_radio.check(Lthjlink.getIdxct_lthj_radio_button0());
				// 默认选買入Tab
				((NewBuyActiv) currentActivity).initView(bundle);
			}
			if (buySellFlag == 2)
			{
				NewBuyActiv.instance.main_radio.check(Lthjlink.getIdxct_lthj_radio_button1());
				// 默认选賣出Tab
				((NewSellActiv) currentActivity).initView(bundle);
			}
		}
		else
		{
			// Without extras the buy screen opens on its first sub-tab.
			Intent intent = new Intent(this, NewBuyActiv.class);
			manager = this.getLocalActivityManager();
			Window window = manager.startActivity("newbuy", intent);
			container.addView(window.getDecorView());
			NewBuyActiv.instance.main_radio.check(Lthjlink.getIdxct_lthj_radio_button0());
		}
		// The initial styling matches the entrust button being selected, the same pattern onClick
		// applies.
		entrustButton.setTextColor(0xFFFFFFFF);
		queryButton.setTextColor(unselectedColor);
		yinZhengButton.setTextColor(unselectedColor);
		recordButton.setTextColor(unselectedColor);

		entrustButton.setBackgroundResource(Lthjlink.getDrawablexct_lthj_trust());
		queryButton.setBackgroundResource(Lthjlink.getDrawablexct_lthj_queryselected());
		yinZhengButton.setBackgroundResource(Lthjlink.getDrawablexct_lthj_transferselected());
		recordButton.setBackgroundResource(Lthjlink.getDrawablexct_lthj_recordtselected());

		// Sends the first marquee request from a separate thread.
		Thread th = new FrameRequestPmdThread(this);
		th.start();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Closes the indicator database and stops both the marquee task and the refresh timer, if
		// processRefresh created one.
		AppSession.getInstance().closeIndicatorDb();
		light.cancelTimerTask();
		if (timer != null)
			timer.cancel();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The indicator database is closed on every pause, not only on destroy.
		AppSession.getInstance().closeIndicatorDb();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Dismisses any open progress dialog so none is left when the activity is no longer
		// visible.
		stopWaitBar();
	}

	public void processRefresh()
	{
		// The null check limits this activity to a single refresh timer: it first runs after 6,000
		// ms and then every 60,000 ms.
		if (aTimerTask == null)
		{
			timer = new Timer();
			aTimerTask = new PmdRequestTask(this);
			timer.schedule(aTimerTask, 6 * 1000, 60 * 1000);
		}
	}

	public void quitHQ()
	{
		// Leaves trading for the quote screen by sending an intent whose action is
		// AppConstants.emptyText and whose command extra is cmd_run_stock, adding the UI id only
		// when one is set.
		Intent intent = new Intent(AppConstants.emptyText);
		intent.putExtra("action_cmd", "cmd_run_stock");

		if (AppConstants.uiId != null)
		{
			Bundle bunder = new Bundle();
			bunder.putString("action_param_uiid", AppConstants.uiId);
			Logger.log("--GlobalInfo.UIFlag=" + AppConstants.uiId);
			intent.putExtras(bunder);
		}
		// The stocker database is closed before the other activity starts.
		AppSession.getInstance().closeStockerDb();

		startActivity(intent);
	}

	public void quitNotice()
	{
		// The same quit prompt as exitProcess, but the positive button uses QuitConfirmListener
		// and the negative one DismissListener.
		dialogBuilder = new AlertDialog.Builder(instance);
		dialogBuilder.setTitle("退出交易").setMessage(Lthjlink.getStringxct_lthj_app_quitNotice_msg()).setPositiveButton(Lthjlink.getStringxct_lthj_str_ok(),
				new QuitConfirmListener(this)).setNegativeButton(Lthjlink.getStringxct_lthj_str_no(), new DismissListener(this));
		dialog = dialogBuilder.create();
		dialog.show();
		dialog.setOnKeyListener(alertKeyListener);
	}

	/**
	 * Created in onCreate and shared by showProgressBar and stopWaitBar.
	 */
	ProgressDialog progressDialog;

	public void requestPmd()
	{
		try
		{

			// Builds a request-type-40 query with fixed field values and passes this activity as
			// the callback, so the reply reaches responseCallBack; a send failure is only logged.
			StockQueryPacket bd = new StockQueryPacket(40);
			bd.setQuantity(0);
			bd.setOrderSide((byte) 'W');
			bd.setPriceLimit(7);
			bd.setQueryType((byte) 1);
			QuoteMediator.getInstance().send(bd, this);
		}
		catch (Exception e)
		{
			Logger.log("---requestPmd--e=" + e);
		}
	}

	@Override
	public void responseCallBack(AbstractPacketHandler msg)
	{
		// Only replies of request type 40 are handled. Their items are stored in the session even
		// when null or empty, and the marquee is updated only when at least one holder exists,
		// using the first holder's items.
		StockQueryPacket bd = (StockQueryPacket) msg;
		// 请求PMD广播
		if (bd.requestType == 40)
		{
			Vector<VectorHolder> vec = bd.getItems();
			AppSession.getInstance().pendingEntries = vec;
			if (vec != null && vec.size() > 0)
			{
				try
				{
					VectorHolder rc = (VectorHolder) vec.elementAt(0);
					Vector str = rc.getItems();
					PMLightL.instance.setTextL(str);
				}
				catch (Exception e)
				{
					Logger.log("设置跑马灯出错!");
				}
			}
		}
	}

	/**
	 * These setters return their argument, so a caller can store the TabHost and use it in one
	 * expression.
	 */
	public TabHost setNewBuySellTabHost(TabHost tabHost)
	{
		this.newBuySellTabHost = tabHost;
		return tabHost;
	}

	public TabHost setQueryMoneyTabHost(TabHost tabHost)
	{
		this.queryMoneyTabHost = tabHost;
		return tabHost;
	}

	public TabHost setTransferTabHost(TabHost tabHost)
	{
		this.transferTabHost = tabHost;
		return tabHost;
	}

	public void showAboutDialog(String title, String msg)
	{
		// A white span over the whole text overrides the colour set in the layout.
		SpannableString sp = new SpannableString(msg);
		sp.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置Span颜色覆盖了XML中设置的属性

		String url = "http://www.stocktrade.example";
		// The link ranges come from indexOf on the text: the site link runs from the first "www"
		// to the end of the first "example" (+7 is the length of "example"), and the phone link
		// runs from the first "400" to the end of "0100" (+4). If a marker is absent, indexOf
		// returns -1 and setSpan throws.
		int idx1 = msg.indexOf("www");
		int idx2 = msg.indexOf("example");
		sp.setSpan(new URLSpan(url), idx1, idx2 + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		String tel = "tel:4005550100";
		idx1 = msg.indexOf("400");
		idx2 = msg.indexOf("0100");
		sp.setSpan(new URLSpan(tel), idx1, idx2 + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		LayoutInflater inflate = LayoutInflater.from(frameActivity.this);
		View textEntryView = inflate.inflate(Lthjlink.getLayoutxct_lthj_aboutdialog(), null);
		TextView textview = (TextView) textEntryView.findViewById(Lthjlink.getIdxct_lthj_dialogText());
		textview.setText(sp);
		// LinkMovementMethod makes the URLSpans tappable inside the TextView.
		textview.setMovementMethod(LinkMovementMethod.getInstance());

		dialogBuilder = new AlertDialog.Builder(frameActivity.this).setTitle(title);
		// Three buttons open help, the service agreement and feedback, each through its own
		// listener.
		dialogBuilder.setView(textEntryView).setPositiveButton("帮助信息", new TradeHelpDialogListener(this));
		dialogBuilder.setView(textEntryView).setNeutralButton("服务协议", new ServiceAgreementDialogListener(this));
		dialogBuilder.setView(textEntryView).setNegativeButton("意见反馈", new FeedbackDialogListener(this));
		dialog = dialogBuilder.create();
		dialog.show();
		dialog.setOnKeyListener(alertKeyListener);
	}

	public void showAlertDialog(String title, String msg)
	{
		dialogBuilder = new AlertDialog.Builder(instance);
		// A single confirm button backed by FrameNoOpListener.
		dialogBuilder.setTitle(title).setMessage(msg).setPositiveButton("确定", new FrameNoOpListener(this));
		dialog = dialogBuilder.create();
		dialog.show();
		dialog.setOnKeyListener(alertKeyListener);
	}

	public void showAlertDialogNet(String msg)
	{
		try
		{
			int idx = msg.indexOf("错误代码");
			// The label is four characters and is followed by one separator, so the code is the
			// three characters from idx + 5 to idx + 8; with the label at 10, characters 15 to 17
			// are compared. A message too short for that gets the plain dialog.
			if (idx != -1 && msg.length() >= idx + 8 && AppConstants.errorCode408.equals(msg.substring(idx + 5, idx + 8)))
			{
				dialogBuilder = new AlertDialog.Builder(instance);
				// For the matching error code, the "错误代码:" label is removed from the text and the
				// user gets cancel and wireless-settings buttons.
				dialogBuilder.setTitle("提示").setMessage(msg.replace("错误代码:", "")).setNegativeButton("取消",
						new FrameDismissListener(this)).setPositiveButton("设置网络", new WirelessSettingsListener(this));
			}
			else
			{
				dialogBuilder = new AlertDialog.Builder(instance);
				dialogBuilder.setTitle("提示").setMessage(msg).setPositiveButton("确定", new FrameOkListener(this));
			}
			dialog = dialogBuilder.create();
			dialog.show();
			// The key listener is read through instance, not this object, so it comes from the
			// most recently created activity.
			dialog.setOnKeyListener(instance.alertKeyListener);
		}
		catch (Exception e)
		{
			Logger.log("---NewBuySell--showAlert--e=" + e);
		}
	}

	/**
	 * 显示提示信息
	 */
	public void showDialog(String title, String msg)
	{
		dialogBuilder = new AlertDialog.Builder(instance).setTitle(title);
		// A single confirm button backed by ConfirmListener.
		dialogBuilder.setMessage(msg).setPositiveButton("确定", new ConfirmListener(this));
		dialog = dialogBuilder.create();
		dialog.show();
		dialog.setOnKeyListener(alertKeyListener);
	}

	/**
	 * 显示程序异常信息
	 */
	public void showExceptionsDialog(String title, String msg)
	{
		// Uses this instead of instance as the context, and its close button runs ExitOkListener.
		dialogBuilder = new AlertDialog.Builder(this).setTitle(title);
		dialogBuilder.setMessage(msg).setPositiveButton("关闭", new ExitOkListener(this));
		dialog = dialogBuilder.create();
		dialog.show();
		dialog.setOnKeyListener(alertKeyListener);
	}

	public void showFeedbackDialog()
	{
		// Feedback opens as a separate activity, not as an embedded child.
		Intent intent = new Intent(this, FeedbackActivity.class);
		startActivity(intent);
	}

	public void showHelpInfoDialog(String title, String msg)
	{
		dialogBuilder = new AlertDialog.Builder(instance).setTitle(title);
		// The return button runs ResultOkListener.
		dialogBuilder.setMessage(msg).setPositiveButton("返回", new ResultOkListener(this));
		dialog = dialogBuilder.create();
		dialog.show();
		dialog.setOnKeyListener(alertKeyListener);
	}

	/**
	 * 显示Http请求错误提示信息
	 */
	public void showHttpDialog(String title, String msg)
	{
		dialogBuilder = new AlertDialog.Builder(this);
		// With a null listener the button only dismisses the dialog.
		dialogBuilder.setTitle(title).setMessage(msg).setPositiveButton("确定", null);
		dialog = dialogBuilder.create();
		dialog.show();
		dialog.setOnKeyListener(alertKeyListener);
	}

	/**
	 * Created when the object is constructed, before onCreate, and shared by every dialog in this
	 * class.
	 */
	public DialogInterface.OnKeyListener alertKeyListener = new FrameMenuKeyListener(this);

	public void showProgressBar()
	{
		// The check prevents a second show while one is already on screen; the back-key listener
		// is attached again each time the dialog is shown.
		if (!progressDialog.isShowing())
		{
			progressDialog.setOnKeyListener(new BackKeyListener(this));
			progressDialog.setMessage("正在请求数据...");
			progressDialog.show();
		}
	}

	public void showToast(String msg)
	{
		// A long, centred toast that uses instance as its context.
		Toast toast = Toast.makeText(instance, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public void statusBarMessage(String msg)
	{
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Posts notification id 1 with this ticker text and empty title and content, so each call
		// replaces the previous one; tapping it fires a one-shot ACTION_ALL_APPS intent.
		Notification notification = new Notification();
		notification.icon = Lthjlink.getDrawablexct_lthj_ttt();
		notification.tickerText = msg;
		Intent intent = new Intent(Intent.ACTION_ALL_APPS);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
		notification.setLatestEventInfo(this, "", "", pendingIntent);
		notificationManager.notify(1, notification);
		// 2 秒后交给 handler 处理
		Message msg1 = new Message();
		msg1.what = 1;
		// The message carries the NotificationManager so the handler can act on this notification
		// once the delay is over.
		msg1.obj = notificationManager;
		handler.sendMessageDelayed(msg1, 2000);
	}

	public void stopWaitBar()
	{
		// The null check covers calls made before onCreate has created the dialog.
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
	}
}
