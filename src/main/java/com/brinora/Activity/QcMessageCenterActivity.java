/*
 * Lists messages fetched from the server and opens the full text of a tapped message in the detail
 * screen. onCreate shows a progress dialog and starts a LoadDataThread with a message tagged
 * LOADAREADATA. The handler then closes the dialog, parses the reply into maps with "content" and
 * "time" keys, and binds them to the list. A null reply is shown as a network failure.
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
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.brinora.QcDataHelper;
import com.brinora.QcRequestHelper;
import com.brinora.R;
import com.brinora.Util.LoadDataThread;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息中心
 */
public class QcMessageCenterActivity extends QcBaseActivity {
	private ListView messageList;
	/**
	 * Tag the handler uses to recognise the reply to the message-list load.
	 */
	private final int LOADAREADATA = 1021;
	private ArrayList<HashMap<String, String>> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_center_layout);
		showProgressDialog("正在加载数据。。。");
		String teacherUrl = QcRequestHelper.getMessageRequest();
		Message msg = handler.obtainMessage();
		msg.what = LOADAREADATA;
		initDate(teacherUrl, handler, msg);

		// The reply is handled on the main thread only after onCreate returns, so messageList is
		// assigned before refresh can use it.
		messageList = (ListView) findViewById(R.id.message_list);
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				@SuppressWarnings("unchecked")
				HashMap<String, String> message = (HashMap<String, String>) parent.getItemAtPosition(position);
				Intent i = new Intent(QcMessageCenterActivity.this, QcMessageCenterDetailActivity.class);
				i.putExtra("content", message.get("content"));
				startActivity(i);
			}
		});

	}

	/**
	 * Left empty because this screen gets its data only through handler.
	 */
	@Override
	public void onUpdateData(Object data, int nRequestType) {
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.obj == null) {
				dismissProgressDialog();
				showToast("连接网络失败，请打开网络！");
			} else {
				switch (msg.what) {
				case LOADAREADATA:
					dismissProgressDialog();
					list = QcDataHelper.extracMessageListData((String) msg.obj);
					refresh(list);
					break;
				}
			}
		}
	};

	/**
	 * 加载数据
	 * 
	 * @param url
	 * @param stockHandler
	 * @param msg
	 */
	private void initDate(String url, Handler stockHandler, Message msg) {
		new LoadDataThread(url, stockHandler, msg).start();
	}

	protected void refresh(ArrayList<HashMap<String, String>> list) {
		// Binds each map's "content" and "time" values to the title and time views of a row.
		messageList.setAdapter(new SimpleAdapter(this, list,
				R.layout.sjpj_list_item, new String[] { "content", "time" },
				new int[] { R.id.sjpj_list_title, R.id.sjpj_list_time }));
	}

	private void showToast(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}
}
