/*
 * Lets the user pick a stock and returns its code to the caller. The user types with an in-app
 * numeric or letter keyboard built by switchKeyboard, and each text change searches the stock
 * database for up to 10 matches; before any typing the list shows the saved history. Tapping a row
 * whose code has a supported prefix sets result 1 with the code and action, then finishes.
 * m_hMessageHandler answers messages 5 to 8 to confirm, clear, hide or switch the keyboard, and
 * leaving through onExitActivity sets result 2.
 */
package com.brinora.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinora.Adapter.SearchListAdapter;
import com.brinora.Layout.QcCharKeyboardLayout;
import com.brinora.Layout.QcNumKeyboardLayout;
import com.brinora.Model.QcStockInfo;
import com.brinora.QcConfigHelper;
import com.brinora.R;
import com.brinora.Util.DataBaseUtil;
import com.brinora.Util.KeyShowHelper;

import java.util.ArrayList;

public class QcFiveDimensionActivity extends QcBaseActivity {

	private TextView m_textTitle;
	private EditText m_editInput;
	private Button m_btnclearInput;
	private Button m_btnclearHistory;
	private LinearLayout relative_clearHistory;
	private LinearLayout m_layoutKeyboard;
	private ListView m_listStock;

	private SearchListAdapter m_adapterList;

	public Handler m_hMessageHandler;

	/**
	 * Action code taken from the "action" extra, default 2, and echoed back in every result intent
	 * that carries a code.
	 */
	protected int m_nActionType = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stocksearch_layout);
		m_textTitle = (TextView) findViewById(R.id.text_title);
		String strTitle = getIntent().getStringExtra("title");
		m_textTitle.setText(strTitle);
		
		
		m_editInput = (EditText) findViewById(R.id.edit_searchinput);
		
		m_btnclearInput = (Button) findViewById(R.id.btn_delete);
		// Rebuilds the keyboard of the kind last used, since bNumKeyboard records the last
		// switchKeyboard choice.
		m_btnclearInput.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				m_editInput.setText("");
				m_btnclearInput.setVisibility(View.INVISIBLE);
				m_layoutKeyboard.setVisibility(View.VISIBLE);
				switchKeyboard(bNumKeyboard);
			}
		});
		m_btnclearHistory = (Button) findViewById(R.id.clearHistory);
		relative_clearHistory = (LinearLayout) findViewById(R.id.relative_clearHistory);
		// The clear-history row is hidden while there is no history.
		if (QcConfigHelper.getHistoryStock().size() <= 0) {
			relative_clearHistory.setVisibility(View.GONE);
		}
		m_btnclearHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				relative_clearHistory.setVisibility(View.GONE);
				QcConfigHelper.clearHistoryStock();
				m_adapterList.setStockList(QcConfigHelper.getHistoryStock());
				m_adapterList.notifyDataSetChanged();
			}
		});
		m_nActionType = getIntent().getIntExtra("action", 2);
		m_editInput.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// The clear button is shown once text is present but is not hidden here when the text
			// empties. A null search result keeps the list as it was.
			public void afterTextChanged(Editable s) {
				String strText = s.toString();
				if (strText != null && strText.length() > 0) {
					m_btnclearInput.setVisibility(View.VISIBLE);
				}
				ArrayList<QcStockInfo> ayStock = DataBaseUtil.searchStock(
						strText, 10);
				m_layoutKeyboard.invalidate();
				if (ayStock != null) {
					m_adapterList.setStockList(ayStock);
					m_adapterList.notifyDataSetChanged();
				}
			}

		});
		m_editInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && !m_layoutKeyboard.isShown()) {
					m_layoutKeyboard.setVisibility(View.VISIBLE);
				}
			}
		});
		m_editInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!m_layoutKeyboard.isShown()) {
					m_layoutKeyboard.setVisibility(View.VISIBLE);
				}
			}
		});
		// Assigned after the listeners above that use it; they only run on user events, which come
		// after onCreate. It must be set before switchKeyboard, which fills it.
		m_layoutKeyboard = (LinearLayout) findViewById(R.id.linear_keyboard);

		switchKeyboard(true);

		m_listStock = (ListView) findViewById(R.id.list_stock);
		m_adapterList = new SearchListAdapter(this);
		m_listStock.setAdapter(m_adapterList);
		// Any scroll state change hides the keyboard to uncover the list.
		m_listStock.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (m_layoutKeyboard.isShown()) {
					m_layoutKeyboard.setVisibility(View.GONE);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		m_listStock.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The tapped row becomes the adapter's current stock, which getCurStock then
				// returns.
				m_adapterList.selectItem(arg2);
				m_adapterList.notifyDataSetInvalidated();
				if (m_adapterList.getCount() > 0) {
					QcStockInfo stockInfo = m_adapterList.getCurStock();
					// Only codes starting with SH60, SZ000, SZ002 or SZ300 are returned; for
					// example, a code starting SZ300 is accepted, while one starting SH90 gets the
					// unsupported-stock toast.
					if (stockInfo.m_strCode.startsWith("SH60")
							|| stockInfo.m_strCode.startsWith("SZ000")
							|| stockInfo.m_strCode.startsWith("SZ002")
							|| stockInfo.m_strCode.startsWith("SZ300")) {
						Intent intent = new Intent();
						intent.putExtra("key", stockInfo.m_strCode);
						intent.putExtra("action", m_nActionType);
						// Result code 1 carries "key" and "action", and the key state is reset
						// before finishing.
						setResult(1, intent);
						KeyShowHelper.instance.initKeyState(true);
						finish();
					} else {
						Toast.makeText(QcFiveDimensionActivity.this, "暂不支持该股票", Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(QcFiveDimensionActivity.this, "您还没有选择任何股票",
							Toast.LENGTH_SHORT).show();
				}

			}

		});
				
		// Message 5 returns the current stock with no prefix check and no key reset. Messages 6
		// and 8 empty the input and list, reset the keys and switch to letter or numeric keys
		// respectively, and 7 drops focus and hides the keyboard.
		m_hMessageHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 5) {
					if (m_adapterList.getCount() > 0) {
						QcStockInfo stockInfo = m_adapterList.getCurStock();
						Intent intent = new Intent();
						intent.putExtra("key", stockInfo.m_strCode);
						intent.putExtra("action", m_nActionType);
						setResult(1, intent);
						finish();
					} else {
						Toast.makeText(QcFiveDimensionActivity.this, "您还没有选择任何股票", Toast.LENGTH_SHORT).show();
					}
				} else if (msg.what == 6) {
					m_editInput.setText("");
					m_adapterList.setStockList(new ArrayList<QcStockInfo>());
					m_adapterList.notifyDataSetChanged();
					KeyShowHelper.instance.initKeyState(true);
					switchKeyboard(false);
				} else if (msg.what == 7) {
					m_editInput.clearFocus();
					m_layoutKeyboard.setVisibility(View.GONE);
				} else if (msg.what == 8) {
					m_editInput.setText("");
					m_adapterList.setStockList(new ArrayList<QcStockInfo>());
					m_adapterList.notifyDataSetChanged();
					KeyShowHelper.instance.initKeyState(true);
					switchKeyboard(true);
				}

			}
		};

		initStockList();
	};

	private boolean bNumKeyboard = true;

	/**
	 * Stores the choice so later rebuilds use the same kind, inflates the keyboard layout and
	 * binds its keyboard view to m_editInput. It then replaces whatever m_layoutKeyboard held, so
	 * only one keyboard is shown at a time.
	 */
	public void switchKeyboard(boolean bNumKeyboard) {
		this.bNumKeyboard = bNumKeyboard;
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout.LayoutParams lp;
		if (bNumKeyboard) {
			View convertView = inflater.inflate(R.layout.numkeyboard_layout,
					null);
			QcNumKeyboardLayout layout = (QcNumKeyboardLayout) convertView
					.findViewById(R.id.linear_numkeyboard);
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			layout.initializeKeyboar(convertView, m_editInput, "fivedimension");

			m_layoutKeyboard.removeAllViews();
			m_layoutKeyboard.addView(layout, lp);

		} else {
			View convertView = inflater.inflate(R.layout.engkeyboard_layout,
					null);
			QcCharKeyboardLayout layout = (QcCharKeyboardLayout) convertView
					.findViewById(R.id.linear_engkeyboard);
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			layout.initializeKeyboar(convertView, m_editInput);

			m_layoutKeyboard.removeAllViews();
			m_layoutKeyboard.addView(layout, lp);
		}
	}

	@Override
	public void onUpdateData(Object dataSourceManager, int nRequestType) {
	}

	/**
	 * Shows the saved history until the user types.
	 */
	protected void initStockList() {
		m_adapterList.setStockList(QcConfigHelper.getHistoryStock());
		m_adapterList.notifyDataSetChanged();
	}

	@Override
	public void onExitActivity() {
		Intent intent = new Intent();
		setResult(2, intent);
		KeyShowHelper.instance.initKeyState(true);
		finish();
	}

}
