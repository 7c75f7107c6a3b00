/*
 * Shows the message text passed in the "content" extra, prefixed with two ideographic spaces as an
 * indent; a null or empty text shows a toast instead. onResume and onPause report the screen to
 * the analytics agent.
 */
package com.brinora.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.brinora.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 消息详情
 */
public class QcMessageCenterDetailActivity extends Activity {
	private TextView messagetv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_detail_layout);

		String message = getIntent().getStringExtra("content");
		messagetv = (TextView) findViewById(R.id.message_detail_txt);
		if (message != null && !"".equals(message)) {
			messagetv.setText("\u3000\u3000" + message);
		} else {
			Toast.makeText(this, "暂时无数据", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 友盟统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
