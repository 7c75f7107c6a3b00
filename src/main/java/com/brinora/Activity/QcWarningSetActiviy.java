/*
 * Edits the price warning for one stock. The stock comes from intent extras, and without a stock
 * code the screen closes at once. When the user is logged in, a worker thread loads any existing
 * warning. Tapping the price row opens a wheel popup, which reports the chosen values through
 * m_handler. Confirm runs saveWarning on a worker thread: it updates or adds the warning and then
 * reads it back to check it. m_record, m_strSetPrice and m_nSetRange are written only on the UI
 * thread.
 */
package com.brinora.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brinora.Components.wheel.StockWarningWheelPopup;
import com.brinora.Model.StockWarningRecordItem;
import com.brinora.QcRequestHelper;
import com.brinora.R;

import java.util.Locale;

/**
 * 设置单只股票的预警：用价格/涨幅轮子（StockWarningWheelPopup）选出预警价和涨跌幅，
 * 已有预警时修改它，没有时新增。
 * 启动时的 extras：m_nNewPrice、m_nPreClose（价格×1000）、m_strStockCode、m_strStockName。
 */
public class QcWarningSetActiviy extends QcBaseActivity {
	/** 轮子窗体点确定时发来的消息，obj 为 int[4]：整数位、两位小数、涨跌幅 */
	private static final int MSG_WHEEL_OK = 1201;
	/** 预警的产品编号（与消息中心 loadMsg 的 product=8848 同一产品） */
	private static final int WARNING_PRODUCT = 8848;

	/**
	 * Used by the worker threads to post results back to the UI thread.
	 */
	private Context m_Context;
	/**
	 * Prices are integers in thousandths of a yuan, so 12340 means 12.34; a missing extra leaves
	 * 0.
	 */
	private int m_nNewPrice;
	private int m_nPreClose;
	private String m_strStockCode;
	private String m_strStockName;

	private TextView m_txtPrice;      // 预警价
	private TextView m_txtRise;       // 预警涨跌幅
	private View m_vPriceLayout;
	private Button m_btnConfirm;

	/** 已有的预警记录，没有时为 null */
	private StockWarningRecordItem m_record = null;
	/** 选中的预警价（两位小数的文本），没选时为 null */
	private String m_strSetPrice = null;
	/**
	 * The warning change as a whole percent; it is only shown while m_strSetPrice is non-null.
	 */
	private int m_nSetRange = 0;

	/**
	 * Starts whatever intent it is given, so the caller must put the stock extras on it.
	 */
	public static void launch(Context c, Intent it) {
		c.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.warning_set_layout);
		m_Context = this;

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			m_nNewPrice = extras.getInt("m_nNewPrice", 0);
			m_nPreClose = extras.getInt("m_nPreClose", 0);
			m_strStockCode = extras.getString("m_strStockCode");
			m_strStockName = extras.getString("m_strStockName");
		}
		// The stock code is required: without it the screen closes before any view is wired.
		if (m_strStockCode == null) {
			finish();
			return;
		}

		Button btnReturn = (Button) findViewById(R.id.ib_return);
		btnReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView txtName = (TextView) findViewById(R.id.text_StockName);
		txtName.setText((m_strStockName == null ? "" : m_strStockName) + "  " + m_strStockCode);
		TextView txtNewPrice = (TextView) findViewById(R.id.text_StockPrice);
		// This uses the default locale, while the wheel value below forces Locale.US.
		txtNewPrice.setText("现价：" + String.format("%.2f", getBasePrice()));
		TextView txtRiseRatio = (TextView) findViewById(R.id.text_RiseRatio);
		// Both prices must be positive, which also avoids dividing by zero; e.g. preClose 10000
		// and newPrice 11000 give 1000*100.0/10000 = 10.00%.
		if (m_nPreClose > 0 && m_nNewPrice > 0) {
			txtRiseRatio.setText("涨跌幅：" + String.format("%.2f%%", (m_nNewPrice - m_nPreClose) * 100.0 / m_nPreClose));
		} else {
			txtRiseRatio.setText("涨跌幅：--");
		}

		m_txtPrice = (TextView) findViewById(R.id.price);
		m_txtRise = (TextView) findViewById(R.id.rise);
		m_vPriceLayout = findViewById(R.id.price_layout);
		m_vPriceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showWheel();
			}
		});
		m_btnConfirm = (Button) findViewById(R.id.confirm);
		m_btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveWarning();
			}
		});
		// Shows "未设置" until a loaded record or a wheel choice fills in the values.
		showSetting();

		// When not logged in nothing is loaded, and saveWarning refuses with a toast.
		if (QcRequestHelper.isLogined()) {
			loadRecord();
		}
	}

	/**
	 * 轮子的基准价：现价，没有现价（如停牌）时用昨收，单位元
	 */
	private double getBasePrice() {
		// For example, newPrice 0 and preClose 8560 give 8.56.
		int n = m_nNewPrice > 0 ? m_nNewPrice : m_nPreClose;
		return n / 1000.0;
	}

	private void showSetting() {
		if (m_strSetPrice != null) {
			m_txtPrice.setText(m_strSetPrice);
			m_txtRise.setText(m_nSetRange + "%");
		} else {
			m_txtPrice.setText("未设置");
			m_txtRise.setText("");
		}
	}

	/**
	 * 读出该股已有的预警，显示在界面上
	 */
	private void loadRecord() {
		showProgressDialog("正在加载数据……");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on the worker thread; only the UI-thread block below touches fields and
				// views.
				final StockWarningRecordItem record = QcRequestHelper.getsingleStockWarning(m_strStockCode);
				((Activity) m_Context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialog();
						// The record is kept even when it has no price, so that a later save can
						// still update it by its id.
						m_record = record;
						if (record != null && record.price != null) {
							m_strSetPrice = record.price;
							try {
								// A null or non-numeric range throws, and is caught as 0.
								m_nSetRange = Integer.parseInt(record.range.trim());
							} catch (Exception e) {
								m_nSetRange = 0;
							}
							showSetting();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 弹出价格/涨幅轮子，以现价、涨幅 0 为起点
	 */
	private void showWheel() {
		View wheelView = LayoutInflater.from(this).inflate(R.layout.stock_warning_wheel_layout, null);
		StockWarningWheelPopup popup = new StockWarningWheelPopup(this, wheelView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, m_handler);
		popup.setContentView(wheelView);
		// Locale.US keeps a dot as the decimal separator whatever the device locale; the wheel
		// always starts at the base price and 0%.
		popup.setValue(String.format(Locale.US, "%.2f", getBasePrice()), "0");
		popup.showAtLocation(m_vPriceLayout, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * The Handler is created with the activity on the main thread, so handleMessage runs there and
	 * may update views.
	 */
	private Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_WHEEL_OK && msg.obj instanceof int[]) {
				int[] data = (int[]) msg.obj;
				// String concatenation of the integer part and two single digits: 12, 3, 4 give
				// "12" + "." + 3 + 4 = "12.34".
				m_strSetPrice = data[0] + "." + data[1] + data[2];
				m_nSetRange = data[3];
				showSetting();
			}
		}
	};

	/**
	 * 提交预警：已有记录时修改，否则新增；提交后重新读出该股的预警，价格一致才算成功。
	 */
	private void saveWarning() {
		if (!QcRequestHelper.isLogined()) {
			Toast.makeText(this, "请先登录后再设置预警", Toast.LENGTH_SHORT).show();
			return;
		}
		if (m_strSetPrice == null) {
			Toast.makeText(this, "请先选择预警价格", Toast.LENGTH_SHORT).show();
			return;
		}
		// Values are copied into finals so that later changes on the UI thread cannot alter the
		// request in flight.
		final String price = m_strSetPrice;
		final int range = m_nSetRange;
		final StockWarningRecordItem record = m_record;
		showProgressDialog("正在提交预警……");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result;
				// An existing record with a non-empty id is updated; otherwise a new warning is
				// added under product 8848.
				if (record != null && record.id != null && record.id.length() > 0) {
					result = QcRequestHelper.updateStockWarning(m_strStockCode, price, range, record.id);
				} else {
					result = QcRequestHelper.addStockWarning(m_strStockCode, price, range, WARNING_PRODUCT);
				}
				StockWarningRecordItem saved = null;
				// A null result means the submit failed, so the read-back is skipped and ok ends
				// false.
				if (result != null) {
					saved = QcRequestHelper.getsingleStockWarning(m_strStockCode);
				}
				// Success requires that the stored price read back from the server match the
				// submitted one.
				final boolean ok = saved != null && samePrice(saved.price, price);
				final StockWarningRecordItem newRecord = saved;
				((Activity) m_Context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialog();
						if (ok) {
							m_record = newRecord;
							Toast.makeText(m_Context, "预警设置成功", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(m_Context, "预警设置失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}

	private static boolean samePrice(String a, String b) {
		try {
			// Tolerates formatting differences: "12.340" and "12.34" differ by 0, which is under
			// 0.001, so they match. Null or non-numeric text is caught and counts as no match.
			return Math.abs(Double.parseDouble(a.trim()) - Double.parseDouble(b.trim())) < 0.001;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * This screen issues its requests on its own threads, so base-class replies are ignored.
	 */
	@Override
	public void onUpdateData(Object data, int nRequestType) {
	}
}
