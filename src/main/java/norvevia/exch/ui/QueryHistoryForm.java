/*
 * Lets the user pick a start and an end date and checks them. If both dates are today it opens
 * TodayTrade; otherwise it sends a CmdQueryHistoryTrade with the dates as yyyyMMdd. The reply
 * arrives in responseExchCallBack, which keeps it in trades and starts QueryHistoryThread.
 * handleQueryResult reads trades, so it must run only after a reply has been stored. The date
 * fields take no keyboard input and are given touch listeners, and the month, week and day buttons
 * share one checked-change listener type.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyvodor.stock.trade.AppConstants;
import com.cyvodor.stock.trade.ExchangeCallback;
import com.cyvodor.stock.trade.HistoryDateTouchListener;
import com.cyvodor.stock.trade.QueryDateCheckedListener;
import com.cyvodor.stock.trade.QueryHistoryHandler;
import com.cyvodor.stock.trade.QueryHistoryThread;
import com.cyvodor.stock.trade.TradePacket;
import com.trade.lthj.link.Lthjlink;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import norvevia.exch.protocol.CmdQueryHistoryTrade;

/**
 * 成交: the trades between two dates (yyyy-MM-dd, picked on a calendar or by the month, week and
 * day buttons). History trades (CmdQueryHistoryTrade) are listed here; the dates of today alone
 * open today's trades (TodayTrade), which history doesn't hold (AppConstants.historyTradeNotice,
 * shown until the first query).
 */
public class QueryHistoryForm extends Activity implements ExchangeCallback, View.OnClickListener {
	public static QueryHistoryForm instance = null;

	/**
	 * Shown with the history notice on the first query only: requestData shows it while
	 * isfirstPromt is true and then clears the flag, so every later query hides it.
	 */
	public View firstPromt;
	public boolean isfirstPromt = true;
	public EditText startDate;
	public EditText endDate;
	private RadioGroup dateRange;
	private CompoundButton prevButton, nextButton, todayButton;
	private ListView list;
	private CmdQueryHistoryTrade trades;
	private Handler handler = new QueryHistoryHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(Lthjlink.getLayoutxct_lthj_tradequeryhistoryform_portrait());
		firstPromt = findViewById(Lthjlink.getIdxct_lthj_firstPromt());
		((TextView) firstPromt).setText(AppConstants.historyTradeNotice);
		startDate = (EditText) findViewById(Lthjlink.getIdxct_lthj_hisStarDateET());
		endDate = (EditText) findViewById(Lthjlink.getIdxct_lthj_hisEndDateET());
		dateRange = (RadioGroup) findViewById(Lthjlink.getIdxct_lthj_shortcut_data());
		prevButton = (CompoundButton) findViewById(Lthjlink.getIdxct_lthj_oneMonth());
		nextButton = (CompoundButton) findViewById(Lthjlink.getIdxct_lthj_oneWeek());
		todayButton = (CompoundButton) findViewById(Lthjlink.getIdxct_lthj_theDay());
		list = (ListView) findViewById(Lthjlink.getIdxct_lthj_historyMyListView());
		// TYPE_NULL keeps the soft keyboard from editing the field, so the text is set from code,
		// as showDateDialog does, rather than typed.
		for (EditText date : new EditText[] { startDate, endDate }) {
			date.setInputType(InputType.TYPE_NULL);
			date.setOnTouchListener(new HistoryDateTouchListener(this, date));
		}
		// The listeners are attached before todayButton is checked, because setChecked notifies
		// only a listener that is already attached, so the check below reaches one.
		for (CompoundButton b : new CompoundButton[] { prevButton, nextButton, todayButton })
			b.setOnCheckedChangeListener(new QueryDateCheckedListener(this, null));
		todayButton.setChecked(true);
		findViewById(Lthjlink.getIdxct_lthj_historyQueryButton()).setOnClickListener(this);
	}

	public static RadioGroup getDateRangeGroup(QueryHistoryForm form) {
		return form.dateRange;
	}

	public static CompoundButton getPrevButton(QueryHistoryForm form) {
		return form.prevButton;
	}

	public static CompoundButton getNextButton(QueryHistoryForm form) {
		return form.nextButton;
	}

	public static CompoundButton getTodayButton(QueryHistoryForm form) {
		return form.todayButton;
	}

	public static Handler getHandler(QueryHistoryForm form) {
		return form.handler;
	}

	/** Today, yyyy-MM-dd: the end of the ranges of the month, week and day buttons. */
	public static String getDefaultDate(QueryHistoryForm form) {
		// The form argument is not used. The pattern zero-pads every field, so the result is
		// always 10 characters long, which is the length requestData checks for.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	/** A calendar for the date field, set to its date. */
	public void showDateDialog(Context context, final EditText field) {
		// Falls back to today when the field doesn't split into three parts, for example while it
		// is still empty. DatePickerDialog counts months from 0: a field month of 03 opens the
		// picker at 2, and a picked month of 2 is written back as 03.
		String[] ymd = field.getText().toString().split("-");
		if (ymd.length != 3)
			ymd = getDefaultDate(this).split("-");
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int month, int day) {
				field.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day));
			}
		}, Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2])).show();
	}

	public void onClick(View v) {
		requestData();
	}

	/** The trades between the two dates: today's alone open today's trades. */
	public void requestData() {
		if (firstPromt != null)
			firstPromt.setVisibility(isfirstPromt ? View.VISIBLE : View.GONE);
		isfirstPromt = false;
		String start = startDate.getText().toString(), end = endDate.getText().toString();
		// Both dates must be full yyyy-MM-dd strings, but the check is on length only.
		if (start.length() != 10 || end.length() != 10) {
			TradeRows.alert("提示", "请选择起止日期");
			return;
		}
		// Zero-padded yyyy-MM-dd strings sort in the same order as the dates, so a plain string
		// comparison finds a start that falls after the end.
		if (start.compareTo(end) > 0) {
			TradeRows.alert("提示", "起始日期不能晚于结束日期");
			return;
		}
		String today = getDefaultDate(this);
		// A range of today alone is shown by TodayTrade instead of the history query, and this
		// returns before any packet is sent.
		if (start.equals(today) && end.equals(today)) {
			frameActivity.instance.startActivity(new Intent(frameActivity.instance, TodayTrade.class));
			return;
		}
		CmdQueryHistoryTrade query = new CmdQueryHistoryTrade();
		// The dashes are dropped, so a 10-character date becomes 8 digits, yyyyMMdd.
		query.m_strBegDate = start.replace("-", "");
		query.m_strEndDate = end.replace("-", "");
		TradeRows.send(query, this);
	}

	public void responseExchCallBack(TradePacket packet) {
		// The wait bar is stopped for any reply, and a packet of another type is then ignored.
		frameActivity.instance.stopWaitBar();
		if (packet instanceof CmdQueryHistoryTrade) {
			trades = (CmdQueryHistoryTrade) packet;
			new QueryHistoryThread(this).start();
		}
	}

	public void errorExchCallBack(String message) {
		TradeRows.error(message);
	}

	/** Lists the trades found: date, code and name, then the other fields. */
	public static void handleQueryResult(QueryHistoryForm form) {
		CmdQueryHistoryTrade t = form.trades;
		// The name column is found by its title. Column 0 and the m_iStkCodeIndex column are
		// passed together with it.
		int name = TradeRows.column(t.m_vecTitle, "证券名称");
		TradeRows.show(form, form.list, TradeRows.records(t.m_vecTitle, t.m_vecData, new int[] { 0, t.m_iStkCodeIndex, name }, 0, t.m_iStkCodeIndex, name));
		// A null or an empty data vector both count as no trades.
		if (t.m_vecData == null || t.m_vecData.size() == 0)
			TradeRows.alert("成交", "该时间段内没有成交记录");
	}
}
