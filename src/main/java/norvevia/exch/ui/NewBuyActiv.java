package norvevia.exch.ui;

import android.app.Activity;
import android.app.TabActivity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.cyvodor.stock.trade.NewBuyCancelListener;
import com.cyvodor.stock.trade.NewBuyCodeWatcher;
import com.cyvodor.stock.trade.NewBuyConfirmListener;
import com.cyvodor.stock.trade.NewBuyConfirmListener2;
import com.cyvodor.stock.trade.NewBuyFocusListener;
import com.cyvodor.stock.trade.NewBuyLongClickEater;
import com.cyvodor.stock.trade.NewBuyLongClickIgnorer;
import com.cyvodor.stock.trade.NewBuyLongClickSwallower;
import com.cyvodor.stock.trade.NewBuyRefreshHandler;
import com.cyvodor.stock.trade.NewBuyScrollListener;
import com.cyvodor.stock.trade.NewBuyTouchListener;
import com.trade.lthj.link.Lthjlink;

import norvevia.exch.protocol.CmdEntrust;

/**
 * 委托: the entrust screen of frameActivity, tabs buy (its own form, OrderForm), sell (NewSellActiv)
 * and today's entrusts (TodayEntrust, loaded when its tab is shown).
 */
public class NewBuyActiv extends TabActivity implements TradeTabs.Host {
	public static NewBuyActiv instance = null;
	public TabHost tabHost;
	public RadioGroup main_radio;
	public EditText stkCode;
	private OrderForm form;
	/** The code watcher asks for the quote once the code has six digits, and again after it got shorter. */
	private boolean codeCheckPending = true;
	private boolean codeChecked;
	private Handler refreshHandler = new NewBuyRefreshHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		main_radio = TradeTabs.build(this, new int[] { Lthjlink.getStringxct_lthj_tab_buy(), Lthjlink.getStringxct_lthj_tab_sell(),
				Lthjlink.getStringxct_lthj_tab_entrust() }, NewSellActiv.class, TodayEntrust.class);
		tabHost = getTabHost();
		ViewGroup tab = (ViewGroup) findViewById(Lthjlink.getIdxct_lthj_linearLayoutTab1());
		View root = LayoutInflater.from(this).inflate(Lthjlink.getLayoutxct_lthj_newtradebuy_portrait(), tab, false);
		tab.addView(root);
		form = new OrderForm(this, root, CmdEntrust.BUY);
		form.confirmListener = new NewBuyConfirmListener(this);
		form.cancelListener = new NewBuyCancelListener(this);
		form.answerListener = new NewBuyConfirmListener2(this);
		stkCode = form.code;
		stkCode.addTextChangedListener(new NewBuyCodeWatcher(this));
		stkCode.setOnLongClickListener(new NewBuyLongClickEater(this));
		form.price.setOnLongClickListener(new NewBuyLongClickIgnorer(this));
		form.count.setOnLongClickListener(new NewBuyLongClickSwallower(this));
		form.price.setOnFocusChangeListener(new NewBuyFocusListener(this));
		form.price.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				refreshHandler.sendEmptyMessage(0); // the most that can be bought at the new price
			}
		});
		form.count.setOnFocusChangeListener(new NewBuyFocusListener(this));
		root.setOnTouchListener(new NewBuyTouchListener(this));
		((ListView) root.findViewById(Lthjlink.getIdxct_lthj_MyListViewL())).setOnScrollListener(new NewBuyScrollListener(this, null));
		((ListView) root.findViewById(Lthjlink.getIdxct_lthj_MyListViewR())).setOnScrollListener(new NewBuyScrollListener(this, null));
		if (frameActivity.instance != null) {
			frameActivity.instance.setNewBuySellTabHost(tabHost);
			frameActivity.instance.currentActivity = this;
		}
	}

	public void tabShown(int index, Activity tab) {
		form.dismissKeyboard();
		if (index == 2 && tab instanceof TodayEntrust)
			((TodayEntrust) tab).refreshData();
	}

	/** The order handed over by the host (extras market and code). */
	public void initView(Bundle bundle) {
		form.handOver(bundle.getString("code"));
	}

	public void setStockCode(String code) {
		form.setCode(code);
	}

	public void clearCodeInfo() {
		form.clear();
	}

	/** A complete code: its quote, then the most that can be bought. */
	public void codeTextLostFocus() {
		form.requestQuote();
	}

	public static boolean isCodeCheckPending(NewBuyActiv a) {
		return a.codeCheckPending;
	}

	public static void setCodeCheckPending(NewBuyActiv a, boolean pending) {
		a.codeCheckPending = pending;
	}

	public static void setCodeChecked(NewBuyActiv a, boolean checked) {
		a.codeChecked = checked;
	}

	/** The most that can be bought at the price now in the form. */
	public static void refreshStockInfo(NewBuyActiv a) {
		a.form.showLimit();
	}

	public static void submitOrder(NewBuyActiv a) {
		a.form.submit();
	}
}
