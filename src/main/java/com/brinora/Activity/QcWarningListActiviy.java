/*
 * Lists the user's stock price warnings and lets rows be removed. requestWarningList fetches the
 * list on a worker thread, fills newsData on the UI thread and rebinds the list layout. The
 * adapter is given the handler, and a message with what 1 and a stock code triggers a delete
 * followed by a reload through the same method.
 */
package com.brinora.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Toast;

import com.brinora.Adapter.WarningAdapter;
import com.brinora.Layout.QcBaseListLayout;
import com.brinora.Model.BaseList;
import com.brinora.Model.StockWarningItem;
import com.brinora.QcRequestHelper;
import com.brinora.R;
import com.brinora.Util.LogFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class QcWarningListActiviy extends QcBaseActivity {
	private QcBaseListLayout warningList;
	protected WarningAdapter warningAdapter = null;
	private BaseList newsData = new BaseList();
	private Context m_Context;

	public static void launch(Context c, Intent it) {
		c.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		m_Context = this;
		// A duration of 0 equals Toast.LENGTH_SHORT.
		Toast.makeText(m_Context, "左右滑动可以删除预警", 0).show();
		setContentView(R.layout.warning_list_layout);
		warningList = (QcBaseListLayout) findViewById(R.id.warning_lv);
		warningAdapter = new WarningAdapter(this,
				R.layout.warning_list_item_layout, handler);
		warningAdapter.setTgAssetData(newsData);
		warningList.setAdapter(warningAdapter);
		warningList.bindLinearLayout();

		checkUnReceivedCount(-1);

		// A null code means load only, with no delete.
		requestWarningList(null);

	}

	/**
	 * 处理删除预警的消息
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				String code = (String) msg.obj;
				requestWarningList(code);
				break;
			}
		}

	};

	private void requestWarningList(final String code) {
		showProgressDialog("正在加载数据……");
		new Thread(new Runnable() {
			@Override
			public void run() {

				if (code != null) {
					String deleteResult = QcRequestHelper.deleteStockWarning(code);
					// Only a reply of "1" counts as a successful delete. Any other reply leaves
					// the rows as they are, shows a toast, dismisses the dialog and returns before
					// reloading.
					if (!"1".equals(deleteResult)) {
						((Activity) m_Context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(m_Context, "删除预警失败", 0).show();
								dismissProgressDialog();
							}
						});
						return;
					}
					// Rows are cleared only after a successful delete so the reload replaces them.
					// The first load, with a null code, appends to the initially empty list.
					newsData.m_ay.clear();
				}

				final ArrayList<StockWarningItem> stockWarningItems = QcRequestHelper.getStockWarning();

				LogFactory.d(null, Arrays.toString(stockWarningItems.toArray()));
				((Activity) m_Context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Rows are added on the UI thread before bindLinearLayout redraws. Each
						// warning becomes a map with name, code, price and setPrice keys.
						for (int i = 0; i < stockWarningItems.size(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("name", stockWarningItems.get(i).name);
							map.put("code", stockWarningItems.get(i).code);
							map.put("price", stockWarningItems.get(i).price);
							map.put("setPrice", stockWarningItems.get(i).setPrice);
							newsData.m_ay.add(map);
						}
						warningList.bindLinearLayout();
						dismissProgressDialog();
					}
				});
			}
		}).start();

	}

	@Override
	public void onUpdateData(Object object, int nRequestType) {

	}
}
