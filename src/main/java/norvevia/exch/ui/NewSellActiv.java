/*
 * Sell tab of the entrust screen, built on a shared OrderForm with the SELL direction. onCreate
 * inflates the order layout as the whole content and hands the confirm, cancel and answer dialog
 * listeners to the form. It also hooks the code, price and amount fields and the position button.
 * The public and static methods pass straight to the form: handing over and setting a code,
 * clearing, asking the quote, showing how many shares can be sold and submitting. Their listener
 * classes read and write two flags through static accessors.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvodor.stock.trade.CodeTextWatcher;
import com.cyvodor.stock.trade.NewSellBlankLongClickListener;
import com.cyvodor.stock.trade.NewSellCancelListener;
import com.cyvodor.stock.trade.NewSellConfirmListener;
import com.cyvodor.stock.trade.NewSellConfirmListener2;
import com.cyvodor.stock.trade.NewSellFocusListener;
import com.cyvodor.stock.trade.NewSellIgnoreLongClickListener;
import com.cyvodor.stock.trade.NewSellNoopLongClickListener;
import com.cyvodor.stock.trade.NewSellScrollListener;
import com.cyvodor.stock.trade.NewSellTouchListener;
import com.trade.lthj.link.Lthjlink;

import norvevia.exch.protocol.CmdEntrust;

/**
 * 卖出: the sell tab of NewBuyActiv (OrderForm); the position button lists the holdings
 * (QueryStock_Sell) to pick the stock from.
 */
public class NewSellActiv extends Activity implements View.OnClickListener {
	/**
	 * Set in onCreate. OrderForm.open reaches the sell tab through this field.
	 */
	public static NewSellActiv instance = null;

	public EditText stkCode;
	private OrderForm form;
	private boolean codeWatchEnabled = true;
	private boolean codeHandled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// Inflated without a parent because the layout is the whole content of this tab activity.
		View root = LayoutInflater.from(this).inflate(Lthjlink.getLayoutxct_lthj_newtradebuy_portrait(), null);
		setContentView(root);
		// For SELL the form labels the limit as 可卖数量 and shows the position button.
		form = new OrderForm(this, root, CmdEntrust.SELL);
		form.confirmListener = new NewSellConfirmListener(this);
		form.cancelListener = new NewSellCancelListener(this);
		// answerListener is used for the OK of the success dialog after an order is sent.
		form.answerListener = new NewSellConfirmListener2(this);
		stkCode = form.code;
		stkCode.addTextChangedListener(new CodeTextWatcher(this));
		stkCode.setOnLongClickListener(new NewSellBlankLongClickListener(this));
		form.price.setOnLongClickListener(new NewSellIgnoreLongClickListener(this));
		form.count.setOnLongClickListener(new NewSellNoopLongClickListener(this));
		// Price and amount each get their own instance of the same focus listener class.
		form.price.setOnFocusChangeListener(new NewSellFocusListener(this));
		form.count.setOnFocusChangeListener(new NewSellFocusListener(this));
		root.setOnTouchListener(new NewSellTouchListener(this));
		((ListView) root.findViewById(Lthjlink.getIdxct_lthj_MyListViewL())).setOnScrollListener(new NewSellScrollListener(this, null));
		((ListView) root.findViewById(Lthjlink.getIdxct_lthj_MyListViewR())).setOnScrollListener(new NewSellScrollListener(this, null));
		// The form shows this button only for sell, so the listener matters only here.
		root.findViewById(Lthjlink.getIdxct_lthj_stkCodePosition()).setOnClickListener(this);
	}

	/** The position button: the holdings to pick from. */
	public void onClick(View v) {
		// The number keyboard is closed before the holdings screen opens over it.
		form.dismissKeyboard();
		// The holdings screen is built on the frame, not on this tab, and the object is not kept.
		new QueryStock_Sell(frameActivity.instance);
	}

	/** The order handed over by the host (extras market and code). */
	public void initView(Bundle bundle) {
		// A null or empty code is ignored. A non-empty one empties the form before it is set.
		form.handOver(bundle.getString("code"));
	}

	public void setStockCode(String code) {
		// Setting the code already shown empties the form first, so its quote is asked for again.
		form.setCode(code);
	}

	public void clearCodeInfo() {
		form.clear();
	}

	/** A complete code: its quote, then the shares of it that can be sold. */
	public void codeTextLostFocus() {
		// requestQuote resets the quote and the sellable count. The quote's reply then asks for
		// the holdings that give the sellable count.
		form.requestQuote();
	}

	/**
	 * Static accessors for the listener classes, which keep these flags between text changes.
	 */
	public static boolean isCodeWatchEnabled(NewSellActiv a) {
		return a.codeWatchEnabled;
	}

	public static void setCodeWatchEnabled(NewSellActiv a, boolean enabled) {
		a.codeWatchEnabled = enabled;
	}

	public static void setCodeHandled(NewSellActiv a, boolean handled) {
		a.codeHandled = handled;
	}

	public static void refreshView(NewSellActiv a) {
		// Shows the sellable count, or an empty field while it is -1.
		a.form.showLimit();
	}

	public static void onConfirmed(NewSellActiv a) {
		// The order is sent only when the session has a shareholder account for the stock's
		// market; otherwise an alert is shown.
		a.form.submit();
	}
}
