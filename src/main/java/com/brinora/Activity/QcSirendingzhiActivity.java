/*
 * Shows a static screen from sirendingzhi_layout with a return button that finishes the activity;
 * onUpdateData ignores any asynchronous results.
 */
package com.brinora.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.brinora.R;

public class QcSirendingzhiActivity extends QcBaseActivity {
	protected Button m_return;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sirendingzhi_layout);
		
		m_return = (Button) findViewById(R.id.ib_return);
		m_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QcSirendingzhiActivity.this.finish();
			}
			
		});
	}

	// 异步请求后的数据更新接口方法
	public void onUpdateData(Object data, int nRequestType) {
	}
}
