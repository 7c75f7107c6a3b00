/*
 * Fetches a list of QcEventRate entries on a LoadDataThread and shows them through SjpjAdapter.
 * The thread gets a prepared message whose what is LOADAREADATA, and handler turns its string
 * payload into the list with QcDataHelper.extractSjpjListData. Tapping a row opens
 * QcPSDetailActivity with that entry under "eventRate". Exiting opens QcHomePageActivity before
 * the base class exit runs.
 */
package com.brinora.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.brinora.Adapter.SjpjAdapter;
import com.brinora.Model.QcEventRate;
import com.brinora.QcDataHelper;
import com.brinora.QcRequestHelper;
import com.brinora.R;
import com.brinora.Util.LoadDataThread;

import java.util.ArrayList;

public class QcProductStrategyActivity extends QcBaseActivity{
	private ListView psListView;
	private ArrayList<QcEventRate> sjpjList;
	
	private final int LOADAREADATA = 1111;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.product_strategy);
		
		
		String areaUrl = QcRequestHelper.getSjpjRequest();
		
		handler.obtainMessage();
		// This message goes to the thread with what already set, so handler can recognise the
		// reply by LOADAREADATA.
		final Message msg = handler.obtainMessage();
		msg.what = LOADAREADATA;
		
		// Both paths of handler that handle a reply dismiss this dialog.
		showProgressDialog("数据正在加载中...");
		// handler belongs to the main thread, so its handleMessage cannot run until onCreate
		// returns, and by then psListView has been assigned for refreshList.
		initDate(areaUrl, handler, msg);
		
		psListView = (ListView)findViewById(R.id.product_strategy_list);
		psListView.setDivider(null);
		
		psListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				QcEventRate erEventRate = (QcEventRate) parent.getItemAtPosition(position);
				Intent i = new Intent(QcProductStrategyActivity.this, QcPSDetailActivity.class);
				i.putExtra("eventRate", erEventRate);
				startActivity(i);
			}
		});
		
	}
	
	/**
	 * A null payload means the load failed and shows a toast. A non-null payload with a what other
	 * than LOADAREADATA leaves the dialog showing.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj == null) {
				dismissProgressDialog();
				
				showToast("连接网络失败，请重新刷新！");
				
			} else {
				 switch (msg.what) {
			        case LOADAREADATA:
			        	dismissProgressDialog();
			        	sjpjList = QcDataHelper.extractSjpjListData((String) msg.obj);
			        	refreshList(sjpjList);
			            break;
	             }
			}
		 };
	};
	
	@Override
	public void onUpdateData(Object data, int nRequestType) {
		
	}
	/**
	 * Each refresh builds a new adapter over the given list rather than updating the old one.
	 */
	private void refreshList(ArrayList<QcEventRate> date) {
		SjpjAdapter sjpj = new SjpjAdapter(date, this);
		psListView.setAdapter(sjpj);
		
	}
	private void initDate(String url, Handler stockHandler, Message msg) {
		LoadDataThread thread = new LoadDataThread(url, stockHandler, msg);
		thread.start();
	}
	
	private void showToast(String content) {
	    Toast.makeText(this, content,
	            Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onExitActivity() {
		Intent newIntent = new Intent();
		newIntent.setClass(this, QcHomePageActivity.class);
   		startActivity(newIntent);
		super.onExitActivity();
	}

}
