/*
 * Lets the user find a stock by typing on an in-app keyboard, then either returns the chosen code
 * to the caller or adds it to the self-chosen stock list. The list starts with the history stocks
 * from QcConfigHelper, and each edit of the input replaces it with up to 10 matches from
 * DataBaseUtil.searchStock. The action extra decides what a tap on a row does: 2 (the default)
 * adds the stock, and any other value ends the activity with result code 1 and the code under
 * "key". m_hMessageHandler takes message codes 5 to 8, which confirm the selection, clear the
 * input and swap keyboards, or hide the keyboard.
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
import com.brinora.QcRequestHelper;
import com.brinora.R;
import com.brinora.Util.DataBaseUtil;
import com.brinora.Util.KeyShowHelper;

import java.util.ArrayList;

public class QcStockSearchActivity extends QcBaseActivity {
	
	/**
	 * Public so other objects can post codes 5, 6, 7 and 8 to it; it stays null until onCreate has
	 * set up the list and adapter.
	 */
	public Handler m_hMessageHandler = null;
	private TextView m_textTitle;
	private EditText m_editInput;
	private Button m_btnclearInput;
	private Button m_btnclearHistory;
	private LinearLayout m_layoutKeyboard;
	private ListView m_listStock =null;
	private SearchListAdapter m_adapterList = null;
	private LinearLayout relative_clearHistory;
	/**
	 * With the value 2 a tapped stock is added to the self-chosen list; with any other value its
	 * code is handed back to the caller.
	 */
	protected int m_nActionType = 2;
	/**
	 * Holds the keyboard kind last passed to switchKeyboard, so the clear-input button brings back
	 * that kind rather than always the numeric one.
	 */
	private boolean bNumKeyboard = true;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.stocksearch_layout);
        
        m_textTitle  = (TextView)findViewById(R.id.text_title);
        String strTitle = getIntent().getStringExtra("title");
        m_textTitle.setText(strTitle);
        
        m_editInput = (EditText)findViewById(R.id.edit_searchinput); 
        m_btnclearInput = (Button)findViewById(R.id.btn_delete);
        m_btnclearInput.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting empty text also fires afterTextChanged, so the list is refreshed by a
				// search for the empty string.
				m_editInput.setText("");
				m_btnclearInput.setVisibility(View.INVISIBLE);
				m_layoutKeyboard.setVisibility(View.VISIBLE);
				// Re-inflates a keyboard of the last chosen kind and puts it in place of the
				// current one.
				switchKeyboard(bNumKeyboard);
			}
		});
        
        m_btnclearHistory = (Button)findViewById(R.id.clearHistory);
        relative_clearHistory = (LinearLayout)findViewById(R.id.relative_clearHistory);
        ArrayList<QcStockInfo> ayStock = QcConfigHelper.getHistoryStock();
        // Nothing in this activity makes the row visible again, so it stays hidden once the
        // history is empty at start or has been cleared.
        if(ayStock.size() <= 0)
        	relative_clearHistory.setVisibility(View.GONE);
        	
        m_btnclearHistory.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				relative_clearHistory.setVisibility(View.GONE);
				QcConfigHelper.clearHistoryStock();
				// The list is reloaded from the now-cleared history so that the screen matches
				// what is stored.
				m_adapterList.setStockList(QcConfigHelper.getHistoryStock());
				m_adapterList.notifyDataSetChanged();
				
			}
		});
        
        m_nActionType = getIntent().getIntExtra("action",
				2);
        
        m_editInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				
				// The clear button is shown here but never hidden here; only its own click hides
				// it again.
				if(str !=null && str.length() > 0)
				{
					m_btnclearInput.setVisibility(View.VISIBLE);
				}
				
				// A null result leaves the previous rows on screen, while an empty list clears
				// them.
				ArrayList<QcStockInfo> ayStock = DataBaseUtil.searchStock(str, 10);
				m_layoutKeyboard.invalidate();
				if(ayStock != null)
				{
					m_adapterList.setStockList(ayStock);
					m_adapterList.notifyDataSetChanged();
				}
			}
		});
        
        // The focus and click listeners together cover a first tap that gives focus and later taps
        // on a field that already has it.
        m_editInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus && !m_layoutKeyboard.isShown())
				{
					m_layoutKeyboard.setVisibility(View.VISIBLE);
				}
			
			}
		});
        
        m_editInput.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!m_layoutKeyboard.isShown())
				{
					m_layoutKeyboard.setVisibility(View.VISIBLE);
				}
			}
		});
        // The listeners above read m_layoutKeyboard, but they only fire on user input after
        // onCreate returns, by which time this assignment has run.
        m_layoutKeyboard = (LinearLayout)findViewById(R.id.linear_keyboard);
        // The numeric keyboard is the one shown first.
        switchKeyboard(true);
        m_listStock = (ListView)findViewById(R.id.list_stock);
        m_adapterList = new SearchListAdapter(this);
        m_listStock.setAdapter(m_adapterList);
        
        m_listStock.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any change of scroll state, including the start of a drag, hides the keyboard.
				if(m_layoutKeyboard.isShown())
				{
					m_layoutKeyboard.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
        
        m_listStock.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The tapped row is marked as selected in the adapter, and the stock is then read
				// back through getCurStock rather than by position.
				m_adapterList.selectItem(arg2);
				m_adapterList.notifyDataSetInvalidated();
				// An empty list leads to the toast saying that no stock has been chosen.
				if(m_adapterList.getCount() > 0)
				{
					QcStockInfo stockInfo = m_adapterList.getCurStock();
					// For any action other than 2, the code and action go back with result code 1,
					// and the key state is reset before finishing.
					if(m_nActionType != 2)
					{	
						Intent intent = new Intent();
						intent.putExtra("key", stockInfo.m_strCode);
						intent.putExtra("action", m_nActionType);
						setResult(1, intent);
						KeyShowHelper.instance.initKeyState(true);
						finish();
					}else{
						// A stock that is already self-chosen only gets a toast saying so, and no
						// request is sent.
						if(QcConfigHelper.isSelfStock(stockInfo.m_strCode))
						{
							Toast.makeText(QcStockSearchActivity.this, "股票("+stockInfo.m_strCode+")已经是自选股了",Toast.LENGTH_SHORT).show();
						}else{
							// The requests run off the UI thread; the toast is shown back on it.
							new Thread(new Runnable(){
								public void run(){
									String strD27File = null;
									// The user stock list is fetched only when logged in and
									// m_bSelfStockUpdated is false; otherwise strD27File stays
									// null and searchAaddSelfStock receives null.
									if(QcRequestHelper.isLogined() && !QcConfigHelper.m_bSelfStockUpdated)
									{
										String strUrl = QcRequestHelper.getUserStockRequest("list");
										strD27File = QcRequestHelper.requestWithNet(strUrl,QcRequestHelper.REQUEST_STRING);
									}
									// Declared final so that the UI-thread runnable can read it
									// for the success or failure toast.
									final boolean bRet = QcConfigHelper.searchAaddSelfStock(stockInfo.m_strCode, strD27File);
									runOnUiThread(new Runnable(){
										public void run(){
											if(bRet)
											{
												Toast.makeText(QcStockSearchActivity.this, "添加成功",Toast.LENGTH_SHORT).show();
											}else{
												Toast.makeText(QcStockSearchActivity.this, "添加失败",Toast.LENGTH_SHORT).show();
											}
										}
									});
								}
							}).start();
						}
					}
					
				}else{
					Toast.makeText(QcStockSearchActivity.this, "您还没有选择任何股票",Toast.LENGTH_SHORT).show();
				}
			}
		});
        
        m_hMessageHandler = new Handler(){
        	
        	@Override
        	public void handleMessage(Message msg) {
        		
        		switch(msg.what)
        		{
				// 确认当前选中的股票
				case 5:
				{
					// Unlike a tap on a row, this path returns the code whatever m_nActionType is
					// and does not reset KeyShowHelper.
					if(m_adapterList.getCount() > 0)
					{
						QcStockInfo stockInfo = m_adapterList.getCurStock();
						Intent intent = new Intent();
						intent.putExtra("key", stockInfo.m_strCode);
						intent.putExtra("action", m_nActionType);
						setResult(1, intent);
						finish();
					}
					else
					{
						Toast.makeText(QcStockSearchActivity.this, "您还没有选择任何股票",Toast.LENGTH_SHORT).show();
					}	
				}
					break;
				// 清空输入并切换到字母键盘
				case 6:
				{
					System.out.println("search stock触发！！！！");
					// setText first runs the watcher's search; the list is then replaced with an
					// empty one, so the screen ends up empty whatever that search returned.
					m_editInput.setText("");
					m_adapterList.setStockList(new ArrayList<QcStockInfo>());
					m_adapterList.notifyDataSetChanged();
					KeyShowHelper.instance.initKeyState(true);
					switchKeyboard(false);
				}
					break;
				// 清空输入并切换到数字键盘
				case 8:
				{
					m_editInput.setText("");
					m_adapterList.setStockList(new ArrayList<QcStockInfo>());
					m_adapterList.notifyDataSetChanged();
					KeyShowHelper.instance.initKeyState(true);
					switchKeyboard(true);
				}
					break;
				// 隐藏键盘
				case 7:
				{
					// Clearing focus means a later tap on the field gains focus again and fires
					// the focus listener that shows the keyboard.
					m_editInput.clearFocus();
					m_layoutKeyboard.setVisibility(View.GONE);
				}
					break;
        		}
        	}
        };
        initStockList();
    }
    
    
    public void switchKeyboard(boolean bNumKeyboard)
    {
    	// Stored before inflating, so that later clears restore this kind.
    	this.bNumKeyboard = bNumKeyboard;
    	LayoutInflater vi = LayoutInflater.from(this);
    	if(bNumKeyboard)
    	{
    		// Each call inflates a fresh layout and takes only the inner keyboard view from it;
    		// the numeric keyboard also gets the "search" argument, and the letter keyboard does
    		// not.
    		View convertView = (View)vi.inflate(R.layout.numkeyboard_layout,null);;
    		QcNumKeyboardLayout layoutKeyboard = (QcNumKeyboardLayout)convertView.findViewById(R.id.linear_numkeyboard);
    		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    		layoutKeyboard.initializeKeyboar(convertView,this.m_editInput,"search");
    		// Emptying the container first leaves exactly one keyboard inside it after each
    		// switch.
    		m_layoutKeyboard.removeAllViews();
    		m_layoutKeyboard.addView(layoutKeyboard, lp);	
    	}else{
    		View convertView = (View)vi.inflate(R.layout.engkeyboard_layout,null);
    		QcCharKeyboardLayout layoutKeyboard = (QcCharKeyboardLayout)convertView.findViewById(R.id.linear_engkeyboard);
    		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    		layoutKeyboard.initializeKeyboar(convertView,this.m_editInput);
    		m_layoutKeyboard.removeAllViews();
    		m_layoutKeyboard.addView(layoutKeyboard, lp);	
    	}
    }
    
    
    
    protected void initStockList()
    {
    	// Called at the end of onCreate, after the adapter exists, so the screen opens on the
    	// stored history.
    	ArrayList<QcStockInfo> ayStock = QcConfigHelper.getHistoryStock();
    	m_adapterList.setStockList(ayStock);
    	m_adapterList.notifyDataSetChanged();
    }
    
    
     @Override
    public void onUpdateData(Object obj, int nRequestType) {
    	
    }
    
	@Override
	public void onExitActivity() {
		// Result code 2 with an empty intent marks an exit without a choice, as against code 1 for
		// a chosen stock.
		Intent intent = new Intent();
		setResult(2, intent);
		KeyShowHelper.instance.initKeyState(true);
		finish();
	}
}
