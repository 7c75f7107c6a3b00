/*
 * Shows the risk notice with no title bar, closes when confirm is tapped, and reports each resume
 * and pause to the analytics agent.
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
 * 风险提示页面：首次启动首页时自动打开，也可从"更多"中打开。点确定关闭。
 */
public class QcRiskActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The title bar is removed first because features cannot be requested once content is set.
		setContentView(R.layout.risk_layout);

		Button btnConfirm = (Button) findViewById(R.id.confirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This is paired with the onPause call below so the analytics session covers only the
		// visible time.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
