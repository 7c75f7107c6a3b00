/*
 * Shows the help page with no title bar, closes when the return button is tapped, and reports each
 * resume and pause to the analytics agent.
 */
package com.brinora.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.brinora.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 帮助页面（"更多"中的帮助），显示使用说明，点返回关闭。
 */
public class QcHelpActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar has to be dropped before setContentView, because a window feature cannot
		// be requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help_layout);

		Button btnReturn = (Button) findViewById(R.id.ib_return);
		btnReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics agent gets one onResume for each onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
